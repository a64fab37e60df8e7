/*
 * Adapts a list of Member objects into rows showing each member's avatar and real name. The list
 * reference comes from the caller and is read live, so changes made by the caller appear after
 * notifyDataSetChanged. Each row view carries a map tag holding its ViewHolder under "type" and
 * its current Member under "data". A click reads the Member back from that tag and passes it to
 * the registered E_Listener as an E_Event.
 */
package com.selritor.carasistant.ui.reserve.shop;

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
import com.selritor.carasistant.logic.response.reserver.Member;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopAdapter extends BaseAdapter {
	private Context mContext;
	private List<Member> list;
	/**
	 * Member bound most recently; reassigned in every getView before the row's tag is finalised.
	 */
	private Member newsDta;
	private ImageView img;
	ViewHolder holder = null;
	
	private ImgsData imgs;
	public ShopAdapter(Context mContext,List<Member> list){
		this.mContext=mContext;
		this.list=list;
		
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Uses the row position as its id, so ids are not stable when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_item, null);
			
			holder = new ViewHolder();
			holder.username = (TextView)convertView.findViewById(R.id.username);
			holder.img=(ImageView) convertView.findViewById(R.id.inf_img);
			Map<String, Object>convert=new HashMap<String, Object>();
			convert.put("type", holder);
			// On first inflation this stores the previously bound member, which is overwritten
			// with the correct one further down before the view is returned.
			convert.put("data", newsDta);
			convertView.setTag(convert);
		} else {
			// Recycled rows reuse the holder saved in their tag map, avoiding repeated
			// findViewById calls.
			holder = (ViewHolder) ((HashMap<String, Object>)convertView.getTag()).get("type");
		}
		// The listener reads the Member from the clicked view's tag at click time, so a recycled
		// row reports the member it currently shows.
		android.view.View.OnClickListener ocl=new android.view.View.OnClickListener() {
			
			
			public void onClick(View v) {
				Map<String, Object> tagMap=(HashMap<String,Object>)v.getTag();
				tagMap.get("type").toString();
				Member reData=(Member) tagMap.get("data");
				notifyDemoEvent(new E_Event("convertView", reData));
			}
		};
		newsDta = list.get(position);
		
		AsyncImageLoader.getInstance(mContext).displayBitmap(
				mContext,holder.img,
				newsDta.getAvatar(), true);
		holder.username.setText(newsDta.getRealName());
		
		// The tag map is updated in place, so "data" always matches the position just bound.
		final Map<String, Object> convert=(HashMap<String,Object>)convertView.getTag();
		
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
	
		TextView username;
		ImageView img;
		
	}
	E_Listener dl;
	/**
	 * Holds a single listener; a second call replaces the first.
	 */
	public void addEListener(E_Listener dls){
		
		this.dl=dls;
		
	}
/**
 * Does nothing when no listener has been registered.
 */
public void notifyDemoEvent(E_Event event) {
		if (dl != null) {
			dl.demoEvent(event);
		}
	}

}
