/*
 * Binds a list of InfDetailData rows to infdetail_item views, showing each row's avatar, content,
 * user name and time, and writing reply rows with a colored "reply to" prefix. Each row view's tag
 * is a HashMap with the ViewHolder under "type" and the bound row under "data". getView rebuilds
 * that map's data entry on every bind so that row clicks see the current row. Clicks are turned
 * into E_Events and passed to the one listener set by addEListener.
 */
package com.selritor.carasistant.ui.reserve;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.logic.response.reserver.ImgsData;
import com.selritor.carasistant.logic.response.reserver.infdtail.InfDetailData;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfDetailAdapter extends BaseAdapter {

	private List<InfDetailData> list;
	private Context mContext;
	/**
	 * Shared across getView calls; it is reassigned from the tag or a new inflate before every
	 * use.
	 */
	ViewHolder holder = null;
	E_Listener dl;
	/**
	 * The row most recently bound; shared by every getView call.
	 */
	private InfDetailData newsDta;
	private ImgsData imgs;
	private ImageView img;
	
	/**
	 * Holds only one listener, so a second call replaces the first.
	 */
	public void addEListener(E_Listener dls) {
		this.dl = dls;
	}

	// 通知事件监听
	public void notifyDemoEvent(E_Event event) {
		// With no listener set, click events are dropped.
		if (dl != null)
			dl.demoEvent(event);
	}

	public InfDetailAdapter(Context context, List<InfDetailData> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.infdetail_item, null);
			holder = new ViewHolder();
			holder.content  = (TextView) convertView.findViewById(R.id.content);
			holder.img = (ImageView) convertView.findViewById(R.id.inf_img);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			// A HashMap is needed because later reads cast the tag to HashMap.
			Map<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			// Here newsDta still holds the previous row, or null on the first bind; the entry is
			// overwritten further down once this row is known.
			convert.put("data", newsDta);
			convertView.setTag(convert);
		} else {
			HashMap<String, Object> convert = (HashMap<String, Object>) convertView
					.getTag();
			holder = (ViewHolder) convert.get("type");
		}
		// Reads the clicked view's tag map and sends the view as the event source for "img",
		// otherwise the string "convertView".
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, Object> tagMap = (HashMap<String, Object>) v.getTag();
				String type = tagMap.get("type").toString();
				InfDetailData reData = (InfDetailData) tagMap.get("data");
				if (type.equals("img")) {
					
					notifyDemoEvent(new E_Event(v, reData));
					
				} else {
					
					notifyDemoEvent(new E_Event("convertView", reData));
				}
			}

		};
		newsDta = this.list.get(position);
		AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, holder.img,
				newsDta.getAvatar(), true);
		holder.content.setText(newsDta.getContent());
		holder.username.setText(newsDta.getUsername());
		holder.time.setText(newsDta.getInTime());
		// A to-id other than "0" marks a reply, e.g. toUsername "abc" and content "ok" become the
		// prefix, "abc" in light blue, then " :ok".
		if(!newsDta.getToId().equals("0")){
			Spanned fromHtml = Html.fromHtml("回复<font color='#83BCF4'>"+newsDta.getToUsername()+"</font> :"+newsDta.getContent());
			holder.content.setText(fromHtml);
		}
		
		
		// Updates the same tag map, so a reused view points its click at this row, not the one it
		// showed before.
		HashMap<String, Object> convert = (HashMap<String, Object>) convertView
				.getTag();
		convert.put("type", holder);
		convert.put("data", newsDta);
		convertView.setTag(convert);
		convertView.setOnClickListener(ocl);
		 
		return convertView;
	}

	public void refresh() {

		notifyDataSetChanged();
	}

	
	class ViewHolder {
		TextView content;
		ImageView img;
		TextView username;
		TextView time;
		TextView reply;
	}

}
