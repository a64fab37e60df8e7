/*
 * Binds ReserveData records from a list shared with the caller into news_list_item rows, loading
 * the avatar and thumbnails through AsyncImageLoader. Each bind fills in the content, brand and
 * dealer short name, a reformatted time and the member's name, then rebuilds the row's thumbnails
 * in repLayout1 and repLayout2. Row and thumbnail clicks go through one listener that reads the
 * clicked view's tag map and raises an E_Event to the listener set by addEListener. The width of
 * imgLiner is measured once, at the first pre-draw, and a refresh follows so that thumbnails can
 * be sized from it.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ReplaceYiXAdapter extends BaseAdapter {
	/**
	 * Set after the first pre-draw measurement, so every later pre-draw skips it.
	 */
	private boolean hasMeasured = false;
	private boolean needImage = true;
	/**
	 * Reassigned on every getView; the pre-draw listener reads this field when it fires, not the
	 * holder from the call that registered it.
	 */
	ViewHolder holder = null;
	private Context mContext;
	private List<ReserveData> list;
	private ReserveData newsDta;
	private ImageView img;
	private ImgsData imgs;

	public ReplaceYiXAdapter(Context mContext, List<ReserveData> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public ReplaceYiXAdapter(Context mContext, List<ReserveData> list,
			boolean needImage) {
		this.mContext = mContext;
		this.list = list;
		this.needImage = needImage;
	}

	/**
	 * Holds one listener; addEListener replaces any earlier one, and notifyDemoEvent drops events
	 * while none is set.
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

	public int getCount() {
		// The list is the caller's object, so changes the caller makes appear after
		// notifyDataSetChanged.
		return list.size();
	}

	public Object getItem(int position) {
		return null;

	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stays 0 until the first pre-draw measurement.
	 */
	int width;
	private SimpleDateFormat format;

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.news_list_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.content);
			holder.dealerName = (TextView) convertView
					.findViewById(R.id.dealerName);
			holder.tx_Time = (TextView) convertView.findViewById(R.id.tx_Time);
			holder.realName = (TextView) convertView
					.findViewById(R.id.realName);
			holder.imgBtn = (ImageView) convertView.findViewById(R.id.imgBtn);
			holder.repLayout1 = (LinearLayout) convertView
					.findViewById(R.id.repLiner1);
			holder.repLayout2 = (LinearLayout) convertView
					.findViewById(R.id.repLiner2);
			holder.imgLiner = (LinearLayout) convertView
					.findViewById(R.id.imgLiner);
			// Pre-draw fires after layout and before drawing, when the measured width is known;
			// returning true lets drawing go ahead.
			ViewTreeObserver vto = holder.imgLiner.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!hasMeasured) {
						width = holder.imgLiner.getMeasuredWidth(); // 获取imgLiner的实际宽度
						System.out.println("width" + width);
						hasMeasured = true;
						refresh();
					}
					return true;
				}
			});
			Map<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			// This reads the newsDta field; the row's own record replaces it in the tag further
			// down.
			convert.put("data", newsDta);
			convertView.setTag(convert);
		} else {
			holder = (ViewHolder) ((HashMap<String, Object>) convertView
					.getTag()).get("type");
		}
		// 此处定义一个匿名的OnClickListener
		android.view.View.OnClickListener ocl = new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Map<String, Object> tagMap = (HashMap<String, Object>) v.getTag();
				final String type = tagMap.get("type").toString();
				final ReserveData reData = (ReserveData) tagMap.get("data");
				if (type.equals("img")) {
					notifyDemoEvent(new E_Event(v, reData));
				} else {
					notifyDemoEvent(new E_Event("convertView", reData));
				}

			}
		};
		ReserveData newsDta = list.get(position);
		holder.content.setText(newsDta.getContent());
		holder.dealerName.setText(newsDta.getBrand() + "-"
				+ newsDta.getDealer().getShortname());
		holder.tx_Time.setText(timeTOString(newsDta.getInTime()));
		holder.realName.setText(newsDta.getMember().getRealName());
		AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
				holder.imgBtn, newsDta.getMember().getAvatar(), true);

		if (imgs == null) {
			imgs = new ImgsData();
		}
		// A recycled row still holds thumbnails from its last bind, so they are cleared before new
		// ones are added.
		if (holder.repLayout1 != null) {
			holder.repLayout1.removeAllViews();
		}
		if (holder.repLayout2 != null) {
			holder.repLayout2.removeAllViews();
		}
		System.out.println("宽+=" + holder.imgLiner.getWidth());
		if (newsDta.getImgs() != null) {
			// With several images, the first three go into repLayout1 and the rest into
			// repLayout2, each (width-18)/3 wide and that times 0.7571428571428571 tall; a width
			// of 678 gives 220 by 166.
			if (newsDta.getImgs().size() > 1) {
				for (int i = 0; i < newsDta.getImgs().size(); i++) {
					imgs = newsDta.getImgs().get(i);
					img = new ImageView(mContext);
					// The id is the image's index in getImgs, which the activity reads back to
					// choose the picture.
					img.setId(i);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					
				      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
				                      LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
				              
				              lp.setMargins(3, 3, 3, 3);
				             //这里是对大小进行动态的赋值
				              lp.height = (int) ((width-18)/3*0.7571428571428571);
				              lp.width = (width-18)/3;
				              img.setLayoutParams(lp);					

					if (i < 3) {
						AsyncImageLoader.getInstance(mContext).displayBitmap(
								mContext, img, imgs.getImgSmall(), true);
						holder.repLayout1.addView(img);
					} else {
						AsyncImageLoader.getInstance(mContext).displayBitmap(
								mContext, img, imgs.getImgSmall(), true);
						holder.repLayout2.addView(img);
					}
					// This local map hides the imgs field and becomes the thumbnail's tag, marking
					// it as an image of this row.
					Map<String, Object> imgs = new HashMap<String, Object>();
					imgs.put("type", "img"); // 标志位
					imgs.put("data", newsDta);
					img.setTag(imgs);
					img.setOnClickListener(ocl);
				}
			} else {
				// With one image, it gets weight 1 and 5-pixel margins in repLayout1 and no fixed
				// size.
				for (int i = 0; i < newsDta.getImgs().size(); i++) {
					imgs = newsDta.getImgs().get(i);
					img = new ImageView(mContext);
					img.setId(i);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

					lp.setMargins(5, 5, 5, 5);
					img.setLayoutParams(lp);
					AsyncImageLoader.getInstance(mContext).displayBitmap(
							mContext, img, imgs.getImgSmall(), true);
					holder.repLayout1.addView(img);

					Map<String, Object> imgs = new HashMap<String, Object>();
					imgs.put("type", "img"); // 标志位
					imgs.put("data", newsDta);
					img.setTag(imgs);
					img.setOnClickListener(ocl);
				}
			}

		}

		@SuppressWarnings("unchecked")
		Map<String, Object> tagMap = ((HashMap<String, Object>) convertView
				.getTag());
		// The tag is rewritten on every bind, so a click on a recycled row reports that row's
		// current record.
		tagMap.put("type", holder); // 放入控件
		tagMap.put("data", newsDta);
		convertView.setTag(tagMap);
		convertView.setOnClickListener(ocl);

		return convertView;
	}

	/**
	 * Parses the "yyyy-MM-dd HH:mm:ss" input; on a parse failure, date keeps the current time. The
	 * month then selects "MM-dd HH:mm", which keeps a leading zero on the month, or "M-dd HH:mm",
	 * which drops it.
	 */
	public String timeTOString(String time) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		Date date = new Date();
		try {
			date = inputFormat.parse(time);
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
	 * Called after the width is measured so that rows are bound again with the real width.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView content;
		public TextView dealerName;
		public TextView tx_Time;
		public TextView realName;
		public ImageView imgBtn;
		public LinearLayout imgLiner;
		public LinearLayout repLayout1, repLayout2;
	}
}
