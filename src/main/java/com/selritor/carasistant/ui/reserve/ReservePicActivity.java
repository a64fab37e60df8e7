/*
 * Shows the large image of one ImgsData passed in the launching intent under "img", loading it
 * through AsyncImageLoader; tapping the surrounding layout closes the screen.
 */
package com.selritor.carasistant.ui.reserve;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.logic.response.reserver.ImgsData;

public class ReservePicActivity extends FragmentActivity{
	ImageView image;
	private Context mContext;
	private ImgsData imgs;
    RelativeLayout replace_pic;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
    	 // Keeps the soft keyboard hidden on this screen.
    	 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	 setContentView(R.layout.rep_pic);
    	 mContext=this;
    	 // Precondition: the intent carries extras holding an ImgsData under the key "img".
    	 imgs = (ImgsData) getIntent().getExtras().get("img");
    	 replace_pic=(RelativeLayout)findViewById(R.id.jiepai_rl_pic);
		 replace_pic.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	 image=(ImageView)findViewById(R.id.ivImage);
		 AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, image, imgs.getImgLarge(), true);
    }
}
