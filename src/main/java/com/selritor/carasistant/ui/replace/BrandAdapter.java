/*
 * Binds one row per section of the list of lists. Each row shows the cname of its first item as a
 * header and a grid of that section's brands. All the grids share one BitmapAsyn. The adapter
 * keeps the list it is given rather than a copy, so sections added to that list appear after
 * notifyDataSetChanged.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.logic.handler.BitmapAsyn;
import com.selritor.carasistant.logic.response.reserver.brand.BrandAllData;
import com.selritor.carasistant.ui.uicomponent.MyGridView;

import java.util.List;

public class BrandAdapter extends BaseAdapter {

	private Context mContext;
	List<List<BrandAllData>> brandList;
	private BitmapAsyn bitmapAsyn;

	public BrandAdapter(List<List<BrandAllData>> brandList, Context context) {
		this.brandList = brandList;
		mContext = context;
		bitmapAsyn = new BitmapAsyn(mContext);
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list counts as zero rows.
		if (brandList != null) {
			count = count + brandList.size();
		}
		return count;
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
					R.layout.brand_item, null);
		}
		TextView titleText = (TextView) convertView
				.findViewById(R.id.title_text);
		MyGridView brandGrid = (MyGridView) convertView
				.findViewById(R.id.brand_grid);
		List<BrandAllData> list = brandList.get(position);
		if (list != null&&list.size()!=0) {
			titleText.setText(list.get(0).getCname());
			// A new GridAdapter is made on every bind, so a reused row always shows the grid of
			// its current section.
			GridAdapter gridAdapter = new GridAdapter(mContext, bitmapAsyn,
					list);
			brandGrid.setAdapter(gridAdapter);
			brandGrid.setVisibility(View.VISIBLE);
		} else {
			// Empty or null sections blank the reused title and hide the grid rather than keeping
			// the old row's content.
			titleText.setText("");
			brandGrid.setVisibility(View.GONE);
		}
		return convertView;
	}
}
