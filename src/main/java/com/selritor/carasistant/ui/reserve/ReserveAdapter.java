/*
 * Binds a list of ReserveData entries to rows of news_list_item and forwards taps to one
 * registered E_Listener as E_Event objects. Each row shows text, the member avatar and a grid of
 * thumbnails. Rows are recycled through a HashMap tag that holds the ViewHolder under "type" and
 * the row's ReserveData under "data". Each thumbnail gets its own map whose "type" is the string
 * "img", and that is how the shared click listener tells the two apart. Thumbnail sizes depend on
 * the width field, which stays 0 until the first pre-draw pass measures the image container and
 * calls refresh so the visible rows are bound again.
 */
package com.selritor.carasistant.ui.reserve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.logic.response.reserver.ImgsData;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveAdapter extends BaseAdapter {
	private List<ReserveData> list;
	private Context mContext;

	private SimpleDateFormat format;
	private ReserveData newsDta;
	ViewHolder holder = null;

	private ImageView img;
	private ImgsData imgs;
	int width;
	E_Listener dl;
	/**
	 * Set by the first pre-draw callback of any row and never reset, so width is measured only
	 * once for the life of the adapter.
	 */
	private boolean hasMeasured = false;

	/**
	 * When false, rows skip the thumbnail block; only the three-argument constructor can change it
	 * from true.
	 */
	private boolean needImage=true;

	public ReserveAdapter(Context mContext, List<ReserveData> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public ReserveAdapter(Context mContext, List<ReserveData> list,boolean needImage) {
		this.mContext = mContext;
		this.list = list;
		this.needImage=needImage;
	}

	/**
	 * Only one listener is kept: a later call replaces the earlier one, and null makes
	 * notifyDemoEvent do nothing.
	 */
	public void addEListener(E_Listener dls) {
		this.dl = dls;
	}

	public void notifyDemoEvent(E_Event de) {
		if (dl != null) {
			dl.demoEvent(de);
		}
	}

	@Override
	public int getCount() {
		// The caller's list is held by reference, so changes to it show up after refresh; list
		// must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when there is nothing to recycle, so the pre-draw listener and
		// the tag map are attached once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.news_list_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.dealerName = (TextView) convertView
					.findViewById(R.id.dealerName);
			holder.tx_Time = (TextView) convertView.findViewById(R.id.tx_Time);
			holder.realName = (TextView) convertView.findViewById(R.id.realName);
			holder.imgBtn = (ImageView) convertView.findViewById(R.id.imgBtn);
			
			holder.repLayout1 = (LinearLayout) convertView.findViewById(R.id.repLiner1);
			holder.repLayout2 = (LinearLayout) convertView.findViewById(R.id.repLiner2);
			holder.imgLiner = (LinearLayout) convertView.findViewById(R.id.imgLiner);
			ViewTreeObserver vto = holder.imgLiner.getViewTreeObserver(); 
			// The callback reads imgLiner through the adapter-wide holder field, so the width
			// comes from whichever row was bound most recently; returning true lets the draw go
			// ahead.
			vto.addOnPreDrawListener(new OnPreDrawListener() { 
	            @Override 
	            public boolean onPreDraw() { 
	                if (!hasMeasured) { 
	                    width = holder.imgLiner.getMeasuredWidth(); 
	                    System.out.println("width"+width);
	                    hasMeasured = true; 
	                    // Rebinding after the width is known makes the grid sizes below use the
	                    // real container width instead of 0.
	                    refresh();
	                }
	                return true; 
	            } 
	        });
			
			Map<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			convert.put("data", newsDta);
			convertView.setTag(convert);
		} else {
			// Recycled rows take the holder from the tag instead of repeating the findViewById
			// calls.
			holder = (ViewHolder) ((HashMap<String, Object>) convertView
					.getTag()).get("type");
		}
		// Shared by the row and its thumbnails: a thumbnail tag has type "img" and the event
		// carries the tapped view, while a row tag's type is the ViewHolder, so it falls to the
		// else branch and sends the string "convertView".
		OnClickListener ocl = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> tagMap = (HashMap<String, Object>) v.getTag();
				String type = tagMap.get("type").toString();
				ReserveData reData= (ReserveData) tagMap.get("data");
				if(type.equals("img")){
					notifyDemoEvent(new E_Event(v,reData));
				}else{
					notifyDemoEvent(new E_Event("convertView",reData));
				}
				
			}

		};
		ReserveData newsDta = list.get(position);

		holder.content.setText(newsDta.getContent());
		holder.dealerName.setText(newsDta.getBrand()+"-"+newsDta.getDealer().getShortname());
		holder.tx_Time.setText(timeTOString(newsDta.getInTime()));
		holder.realName.setText(newsDta.getMember().getRealName());
		AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, holder.imgBtn, newsDta.getMember().getAvatar(), true);
		if (imgs == null) {
			imgs = new ImgsData();
		}
		// A recycled row still holds the thumbnails of its previous item, so both rows are emptied
		// before new ones are added.
		if(holder.repLayout1!=null){
			holder.repLayout1.removeAllViews();
		}
		if(holder.repLayout2!=null){
			holder.repLayout2.removeAllViews();
		}
		System.out.println("宽+="+holder.imgLiner.getWidth());
		if (needImage && newsDta.getImgs() != null) {
			// Two or more images form a grid: indexes 0 to 2 go into repLayout1 and the rest into
			// repLayout2.
			if(newsDta.getImgs().size()>1){
				for (int i = 0; i < newsDta.getImgs().size(); i++) {
					imgs = newsDta.getImgs().get(i);
					img = new ImageView(mContext);
					img.setId(i);
					img.setScaleType(ScaleType.FIT_XY);
					LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					lp.setMargins(3, 3, 3, 3);
					// Example: a width of 378 gives (378-18)/3 = 120 pixels wide and
					// (int)(120*0.7571428571428571) = 90 high; the integer division happens before
					// the multiply.
					lp.height=(int) (((width-18)/3)*0.7571428571428571);
					lp.width=(width-18)/3;
					img.setLayoutParams(lp);

					if (i < 3) {
						AsyncImageLoader.getInstance(mContext).displayBitmap(
								mContext, img, imgs.getImgSmall(), true);
						holder.repLayout1.addView(img);
						System.out.println("宽++"+holder.repLayout1.getWidth());
					} else {
						AsyncImageLoader.getInstance(mContext).displayBitmap(
								mContext, img, imgs.getImgSmall(), true);
						holder.repLayout2.addView(img);
					}
					Map<String, Object> imgs = new HashMap<String, Object>();
					imgs.put("type", "img");
					imgs.put("data", newsDta);
					img.setTag(imgs);
					img.setOnClickListener(ocl);
				}
			}else{
				// With exactly one image each view keeps WRAP_CONTENT with weight 1 and 5-pixel
				// margins; an empty image list adds nothing.
				for (int i = 0; i < newsDta.getImgs().size(); i++) {
					imgs = newsDta.getImgs().get(i);
					img = new ImageView(mContext);
					img.setId(i);
					img.setScaleType(ScaleType.FIT_XY);
					LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					lp.setMargins(5, 5, 5, 5);
					img.setLayoutParams(lp);
					AsyncImageLoader.getInstance(mContext).displayBitmap(
							mContext, img, imgs.getImgSmall(), true);
					holder.repLayout1.addView(img);
					Map<String, Object> imgs = new HashMap<String, Object>();
					imgs.put("type", "img");
					imgs.put("data", newsDta);
					img.setTag(imgs);
					img.setOnClickListener(ocl);
				}
			}
		}
		
		// The tag map made at inflation is updated in place, so a tap on a recycled row reports
		// the item it now shows.
		Map<String, Object> convert = (HashMap<String, Object>) convertView
				.getTag();
		convert.put("type", holder);
		convert.put("data", newsDta);
		convertView.setTag(convert);
		convertView.setOnClickListener(ocl);
		return convertView;

	}

	@SuppressLint("SimpleDateFormat")
	public String timeTOString(String times) {
		// New formatters are built on each call, and the input must match this pattern to be
		// parsed.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		Date date = new Date();
		try {
			date = inputFormat.parse(times);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String month = monthFormat.format(date);
		if (month == "11" || month == "12" || month == "10") {
			format = new SimpleDateFormat("MM-dd HH:mm");
		} else {
			format = new SimpleDateFormat("M-dd HH:mm");
		}
		return format.format(date);
	}

	/**
	 * 修改后刷新listview数据
	 * 
	 */
	public void refresh() {
		// Rebinds the visible rows through getView; the pre-draw listener calls it once width is
		// known.
		notifyDataSetChanged();
	}

	// 内部类
	class ViewHolder {
		ImageView imgBtn;
		TextView dealerName;
		TextView tx_Time;
		TextView realName;
		TextView content;
		LinearLayout repLayout1;
		LinearLayout repLayout2;
		LinearLayout imgLiner;
	}
}
