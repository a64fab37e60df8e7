/*
 * Feeds a list with InfDetailData rows, each showing an avatar loaded in the background, the
 * content, the username and the time. A row is reused through a tag map that holds its ViewHolder
 * under "type" and its item under "data". getView rewrites both entries on every bind. The row's
 * click listener reads them back and passes an E_Event to the one listener set through
 * addEListener.
 */
package com.selritor.carasistant.ui.replace.inbox;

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

public class InboxAdapter extends BaseAdapter {

	private Context mContext;

	private List<InfDetailData> list;

	/**
	 * A field rather than a local, reassigned on every getView call; only the value set in the
	 * current call is used.
	 */
	ViewHolder holder = null;

	private ImageView img;

	private InfDetailData newsDta;

	private ImgsData imgs;

	E_Listener dl;

	/**
	 * Keeps a single listener; a later call replaces the earlier one.
	 */
	public void addEListener(E_Listener dls) {
		dl = dls;
	}

	/**
	 * With no listener registered, the event is dropped.
	 */
	public void notifyDemoEvent(E_Event event) {
		if (dl != null) {
			dl.demoEvent(event);
		}
	}

	public InboxAdapter(Context mContext, List<InfDetailData> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.infdetail_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.content);
			holder.img = (ImageView) convertView.findViewById(R.id.inf_img);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			Map<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			convert.put("data", newsDta);
			convertView.setTag(convert);
		} else {
			// A recycled row still carries the map built above, so its holder comes from the
			// "type" entry without any findViewById lookups.
			holder = (ViewHolder) ((HashMap) convertView.getTag()).get("type");
		}
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> tagMap = (HashMap) v.getTag();
				// The click source becomes the view itself only when the "type" entry's string is
				// "img"; otherwise the event source is the string "convertView", which the
				// listener matches on.
				String type = tagMap.get("type").toString();
				InfDetailData reData = (InfDetailData) tagMap.get("data");
				if (type.equals("img")) {
					notifyDemoEvent(new E_Event(v, reData));
				} else {
					notifyDemoEvent(new E_Event("convertView", reData));
				}
			}
		};
		newsDta = list.get(index);
		AsyncImageLoader.getInstance(mContext).displayBitmap(
				mContext,
				holder.img,
				newsDta.getAvatar(),
				true);
		holder.content.setText(newsDta.getContent());
		holder.username.setText(newsDta.getUsername());
		holder.time.setText(newsDta.getInTime());
		// An item whose toId is anything but "0" has its plain content replaced by an HTML line: a
		// reply label, a blue first-person marker, then the content.
		if(!newsDta.getToId().equals("0"))
		{
			Spanned fromHtml = Html.fromHtml("回复"+"<font color='#83BCF4'>我</font> :"
					+ newsDta.getContent());
			holder.content.setText(fromHtml);
		}
		
		// The map is updated on every bind, so the "data" entry names the item now shown in this
		// reused row, which the click listener reads.
		Map<String, Object> convert = (HashMap) convertView.getTag();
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
		TextView username;
		TextView content;
		TextView time;
		ImageView img;
		TextView reply;
	}
}
