/*
 * Feeds the agent grid with at most the first three entries of the given list, each cell showing
 * the member's avatar and real name. Avatars load through BitmapAsyn unless the three-argument
 * constructor turns images off. Tapping a cell opens AgentListActivity with that entry as the
 * serializable extra "res", which needs mContext to be an Activity. The E_Listener hooks only
 * forward events when a listener is set.
 */
package com.selritor.carasistant.ui.reserve.lookagent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.logic.handler.BitmapAsyn;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.ui.reserve.AgentListActivity;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.List;

public class AgentAdapter extends BaseAdapter{

	private Context mContext;
	private List<ReserveData> list;
	private BitmapAsyn bitmapAsyn;
	/**
	 * Optional listener; notifyDemoEvent passes events to it and does nothing when none is set.
	 */
	E_Listener dl;
	int width;
	private boolean hasMeasured = false;
	public void addEListener(E_Listener dls) {
		dl = dls;
	}
	public void notifyDemoEvent(E_Event event) {
		if (dl != null) {
			dl.demoEvent(event);
		}
	}

	/*
	 * 是否需要加载图片
	 * 
	 */
	private boolean needImage= true;
	public AgentAdapter(Context mContext,List<ReserveData> list) {
		this.mContext=mContext;
		this.list=list;
		bitmapAsyn=new BitmapAsyn(mContext);
	}
	public AgentAdapter(Context mContext,List<ReserveData> list, boolean needImage) {
		this.mContext=mContext;
		this.list=list;
		this.needImage = needImage;
		bitmapAsyn=new BitmapAsyn(mContext);
	}
	@Override
	public int getCount() {
		// 最多显示3项
		int listNum= list.size()<=3?list.size():3;
		return listNum;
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
	/**
	 * Shared field, overwritten with the current cell's holder on each getView call.
	 */
	ViewHolder holder=null;
	boolean bSelect=true;
	boolean isSelect=false;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		newsDta= list.get(position);
		// A recycled view without a tag is inflated again, because the holder is read from the
		// tag.
		if(convertView==null||convertView.getTag()==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.agent_item, null);
			holder=new ViewHolder();
			holder.brandText=(TextView) convertView.findViewById(R.id.brand_text);
			holder.brandImg=(ImageView) convertView.findViewById(R.id.brand_img);
			holder.gridLayout=(RelativeLayout) convertView.findViewById(R.id.grid_layout);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Captured for the click listener, which reads the list entry at click time.
		final int po = position;
		// Clears a recycled cell's old avatar so another agent's picture is not shown while the
		// new one loads.
		holder.brandImg.setImageDrawable(null);
		if (needImage) {
			bitmapAsyn.AsynSetBitmap(holder.brandImg, newsDta.getMember().getAvatar(), ConnectionConstant.BRANDFILE);
		}
		holder.brandText.setText(newsDta.getMember().getRealName());
		// A new listener is set on every bind and replaces the old one, so a reused cell opens the
		// entry it currently shows.
		holder.gridLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(mContext, 
						AgentListActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("res", list.get(po));
				i.putExtras(b);
				((Activity)mContext).startActivity(i);
			}
		});
		return convertView;
	}
	class ViewHolder{
		ImageView brandImg;
		LinearLayout liner_agent;
		TextView brandText;
		RelativeLayout gridLayout;
	}
	/***
	 * 刷新数据
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
}
