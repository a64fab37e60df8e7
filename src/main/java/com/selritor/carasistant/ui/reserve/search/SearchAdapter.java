/*
 * Adapter for the second search tab: each row shows a member's real name, the dealer's short name
 * and the member's avatar, which is loaded through AsyncImageLoader. Each row view's tag is a map
 * holding its ViewHolder under "type" and its current ReserveData under "data", and getView
 * rewrites both on every bind. A row click reads that tag and sends an E_Event to the single
 * listener set by addEListener.
 */
package com.selritor.carasistant.ui.reserve.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.logic.response.reserver.ImgsData;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReserveData> list;
	private SimpleDateFormat format;
	int width;
	private boolean hasMeasured = false;
	private ReserveData newsDta;
	private boolean needImage = true;
	private ImageView img;
	private ImgsData imgs;
	/**
	 * Shared by all calls to getView, which sets it again for each row before use, so it only ever
	 * holds the last row bound.
	 */
	ViewHolder holder = null;

	public SearchAdapter(Context context, List<ReserveData> list) {
		this.mContext = context;
		this.list = list;
	}

	public SearchAdapter(Context context, List<ReserveData> list, boolean needImage) {
		this.mContext = context;
		this.list = list;
		this.needImage = needImage;
	}
	
	/**
	 * Only one listener is kept; calling addEListener again replaces it.
	 */
	E_Listener dl;

	public void addEListener(E_Listener dls) {
		dl = dls;
	}

	public void notifyDemoEvent(E_Event str) {
		if (dl != null) {
			dl.demoEvent(str);
		}
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_list_item, null);
			holder = new ViewHolder();
			holder.shortName = (TextView) convertView.findViewById(R.id.shortName);
			holder.realName = (TextView) convertView.findViewById(R.id.realName);
			holder.imgBtn = (ImageView) convertView.findViewById(R.id.cx_img); 
			holder.star= (TextView) convertView.findViewById(R.id.star);		

			// On first inflation, "data" holds the newsDta field rather than this row's item; it
			// is overwritten below before the view is returned.
			Map<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			convert.put("data", this.newsDta);
			convertView.setTag(convert);
		} else {
			holder = (ViewHolder) ((HashMap<String, Object>) convertView.getTag()).get("type");
		}

		// The click reads the tag at click time, so a recycled view reports the row it currently
		// shows. "type" holds the ViewHolder, whose toString is never "img", so these clicks go
		// out with the source "convertView".
		android.view.View.OnClickListener ocl = new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Map<String, Object> tagMap = (HashMap<String, Object>) v.getTag();
				String type = tagMap.get("type").toString();
				ReserveData reData = (ReserveData) tagMap.get("data");

				if (type.equals("img")) {
					notifyDemoEvent(new E_Event(v, reData));
				} else {
					notifyDemoEvent(new E_Event("convertView", reData));
				}

			}
		};

		ReserveData newsDta = list.get(position);
		
		
		holder.realName.setText(newsDta.getMember().getRealName());
		holder.shortName.setText(newsDta.getDealer().getShortname());
		
		AsyncImageLoader.getInstance(mContext).displayBitmap(
				mContext, holder.imgBtn, newsDta.getMember().getAvatar(),
				true);

		// The existing tag map is reused, with its "data" entry pointed at this position's item.
		Map<String, Object> convert = (HashMap<String, Object>) convertView.getTag();
		convert.put("type", holder);
		convert.put("data", newsDta);
		convertView.setTag(convert);

		convertView.setOnClickListener(ocl);

		return convertView;
	}


	public void refresh() {
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView realName, shortName,star;
		ImageView imgBtn;
	}
}
