/*
 * Feeds a GridView with BrandData cells, each showing the brand name and, unless built with
 * needImage false, an image loaded by BitmapAsyn. Cells whose id appears in StaticValues.gridlist
 * are highlighted and their item marked selected, so the selection survives rebinding and new
 * adapters. A tap changes no state here; it is passed as an E_Event carrying the cell view and the
 * item to the one registered E_Listener, which does the toggling.
 */
package com.selritor.carasistant.ui.reserve.lookcar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.logic.handler.BitmapAsyn;
import com.selritor.carasistant.logic.response.reserver.BrandData;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.List;

public class CriteriaAdapter extends BaseAdapter {
	// 上下文
	private Context mContext;
	private List<BrandData> list;
	//对象-图片
	private  BitmapAsyn bitmapAsyn;	
	private boolean hasMeasured = false;
	private  boolean needImage = true;
	boolean bSelect=true;
	ViewHolder holder = null ;
	boolean isSelect=false;

	public CriteriaAdapter(Context mContext, List<BrandData> list) {
		this.mContext = mContext;
		this.list = list;
		bitmapAsyn = new BitmapAsyn(mContext);
	}
	public CriteriaAdapter(Context mContext, List<BrandData> list,boolean needImage) {
		this.mContext = mContext;
		this.list = list;
		this.needImage=needImage;
		bitmapAsyn = new BitmapAsyn(mContext);
		
	}

	E_Listener demoListener;
	/**
	 * Keeps a single listener; a later call replaces the earlier one, and with none set taps are
	 * ignored.
	 */
	public void addEListener(E_Listener dls) {

		demoListener = dls;

	}

	public void notifyDemoEvent(E_Event event) {
		if (demoListener != null)
			demoListener.demoEvent(event);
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
	private BrandData newsDta;
	int width;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{

		// Recycled cells carry their ViewHolder as a tag; a fresh cell is inflated only when none
		// is given.
		if(convertView!=null&&convertView.getTag()!=null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
			holder=new ViewHolder();
			holder.brandText = (TextView) convertView.findViewById(R.id.brand_text);
			holder.brandImg = (ImageView)convertView.findViewById(R.id.brand_img);
			holder.gridLayout = (RelativeLayout)convertView.findViewById(R.id.grid_layout);
			convertView.setTag(holder);
		}
	
		newsDta=list.get(position);

		final int pos = position;
		// Cleared first so a recycled cell does not keep the previous brand's image while the new
		// one loads, or when images are off.
		holder.brandImg.setImageDrawable(null);	
		if (needImage) {
			bitmapAsyn.AsynSetBitmap(holder.brandImg,newsDta.getImg(), ConnectionConstant.BRANDFILE);
		}
    	holder.brandText.setText(newsDta.getName());
    	
    	isSelect=newsDta.isSelect();
		// Cells are highlighted when the item's id is in gridlist. The item is also marked
		// selected, so the next tap deselects it. Any other cell gets the plain background.
		holder.gridLayout.setBackgroundResource(R.drawable.layout_bg);
		if(StaticValues.gridlist!=null){
			for(int i=0;i<StaticValues.gridlist.size();i++){
	    		BrandData gridItem = StaticValues.gridlist.get(i);
	    		if(gridItem.getId().equals(newsDta.getId())){
	    			holder.gridLayout.setBackgroundColor(Color.parseColor("#87CEFA"));
					newsDta.setSelect(true);
					break;
	    		}else{
	    			holder.gridLayout.setBackgroundResource(R.drawable.layout_bg);
	    		}
	    	}	
		}
		holder.gridLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				// Reads the item by pos at tap time because newsDta is a field overwritten by
				// every later getView call.
				notifyDemoEvent(new E_Event(v, list.get(pos)));
			}
		});
		return convertView;
	}

	class ViewHolder {
		RelativeLayout gridLayout;
		TextView brandText;
		ImageView brandImg;
	}
	
	public void refresh(){
		this.notifyDataSetChanged();
	}
}
