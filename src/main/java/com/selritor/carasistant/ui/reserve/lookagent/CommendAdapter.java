/*
 * Feeds the recommendation list with every entry of a list it shares with the caller, showing
 * avatar, real name, content and the dealer's short name. Each row's tag is a map holding its
 * ViewHolder under "type" and its entry under "data". A row click reads that map and reports the
 * entry through notifyDemoEvent to the listener registered with addEListener. AgentActivity uses
 * that listener to open the agent screen.
 */
package com.selritor.carasistant.ui.reserve.lookagent;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommendAdapter extends BaseAdapter{

	private Context mContext;
	private List<ReserveData> list;
	/**
	 * Optional listener; events are dropped when it is null.
	 */
	E_Listener dl;
	public void addEListener(E_Listener dls) {
		dl = dls;
	}
	public void notifyDemoEvent(E_Event event) {
		if (dl != null) {
			dl.demoEvent(event);
		}
	}
	public CommendAdapter(Context mContext,List<ReserveData> list) {
		this.mContext=mContext;
		this.list=list;
	}
	@Override
	public int getCount() {
		// Counts the whole shared list, so rows appended by the caller show up after refresh.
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
	private ReserveData newsDta;
	private ImgsData imgs;
	private ImageView img;
	ViewHolder holder=null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.infdetail_item, null);
			holder=new ViewHolder();
			holder.content=(TextView) convertView.findViewById(R.id.content);
			holder.img=(ImageView) convertView.findViewById(R.id.inf_img);
			holder.username=(TextView) convertView.findViewById(R.id.username);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			Map<String, Object>convert=new HashMap<String, Object>();
			convert.put("type", holder);
			// newsDta still holds the previously bound entry or null here; the binding below
			// overwrites "data" before the view is returned.
			convert.put("data", newsDta);
			convertView.setTag(convert);
		}else{
			Map<String, Object>tagMap=(HashMap<String, Object>) convertView.getTag();
			holder=(ViewHolder) tagMap.get("type");
		}
		// "type" holds the ViewHolder, whose toString never equals "img", so row clicks take the
		// second branch with "convertView" as the event source.
		View.OnClickListener ocl=new View.OnClickListener() {
			
			@Override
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
		
			newsDta= list.get(position);
			AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,holder.img,newsDta.getMember().getAvatar(),true);
			holder.content.setText(newsDta.getContent());
			holder.username.setText(newsDta.getMember().getRealName());
			holder.time.setText(newsDta.getDealer().getShortname());
			
			// The same tag map is updated on every bind so "data" names the entry now shown, which
			// the click listener reads.
			Map<String, Object>convert=(HashMap<String, Object>) convertView.getTag();
			convert.put("type", holder);
			convert.put("data", newsDta);
			convertView.setTag(convert);
			// The row itself gets the listener, so its tag (the map) is what onClick receives.
			convertView.setOnClickListener(ocl);
		return convertView;
	}
	class ViewHolder{
		ImageView img;
		TextView username;
		TextView time;
		TextView content;
		TextView reply;
	}
	/***
	 * 刷新数据
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
}
