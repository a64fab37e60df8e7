/*
 * Fills the grid for one section of brands: each cell shows a brand's name and an image loaded
 * through the shared BitmapAsyn from ConnectionConstant.BRANDFILE. Tapping a cell starts
 * CxReplaceActivity for result with request code 100, passing the brand's id, image and name as
 * extras. The context must be an Activity, since it is cast to start that screen, and its
 * onActivityResult gets the answer.
 */
package com.selritor.carasistant.ui.replace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.logic.handler.BitmapAsyn;
import com.selritor.carasistant.logic.response.reserver.brand.BrandAllData;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	private Context mContext;
	List<BrandAllData>  brandList;
	private BitmapAsyn bitmapAsyn;

	public GridAdapter(Context context, BitmapAsyn bitmapAsyn,
			List<BrandAllData> brandList) {
		this.bitmapAsyn = bitmapAsyn;
		mContext = context;
		this.brandList = brandList;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return (brandList != null?brandList.size():0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid_item, null);

		}
		TextView brandTextView = (TextView) convertView
				.findViewById(R.id.brand_text);
		ImageView brandImage = (ImageView) convertView
				.findViewById(R.id.brand_img);
		
		brandTextView.setText(brandList.get(position).getName());
		// Clears the image before the async load so a reused cell does not show the brand it held
		// before.
		brandImage.setImageDrawable(null);
		bitmapAsyn.AsynSetBitmap(brandImage, brandList.get(position).getImg(), ConnectionConstant.BRANDFILE);
		
		// A final copy is needed for the anonymous listener to capture the position.
		final int po = position;
		// Set again on every bind, so a reused cell opens the brand at its current position.
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext , CxReplaceActivity.class);
				Bundle b = new Bundle();
				// CxReplaceActivity reads "brandid" for its request and "brandname" for its title.
				b.putString("brandid", brandList.get(po).getId());
				b.putString("imgurl", brandList.get(po).getImg());
				b.putString("brandname", brandList.get(po).getName());
				intent.putExtras(b);
				((Activity) mContext).startActivityForResult(intent, 100);
			}
		});
		
		return convertView;
	}

}
