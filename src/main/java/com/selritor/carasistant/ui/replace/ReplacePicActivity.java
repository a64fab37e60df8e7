/*
 * Full-screen viewer that shows the large version of the single ImgsData passed in the intent
 * extras under "img", loading it through AsyncImageLoader. Tapping the surrounding layout closes
 * the screen, and the soft keyboard stays hidden while it is open.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.logic.response.replace.ImgsData;

public class ReplacePicActivity extends FragmentActivity {


	ImageView image;
	private ImgsData imgs;
	RelativeLayout replace_pic;
	private Context mContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 getWindow().setSoftInputMode(
				 WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.rep_pic);
		mContext = this;
		// The extras must carry "img". Without extras, getExtras returns null and the get call
		// fails; without the key, imgs is null and the later getImgLarge call fails.
		imgs = (ImgsData) getIntent().getExtras().get("img");
		replace_pic = (RelativeLayout) findViewById(R.id.jiepai_rl_pic);
		replace_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		image = (ImageView) findViewById(R.id.ivImage);
		AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, image,
				imgs.getImgLarge(), true);

	}
}
