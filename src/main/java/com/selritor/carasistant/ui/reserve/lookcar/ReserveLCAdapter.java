/*
 * Renders each ReserveData as a row with text, an avatar and a set of thumbnails, and reports taps
 * through one E_Listener. getView reuses rows through a ViewHolder kept in each row's tag map,
 * rebuilds the thumbnail ImageViews on every bind, and routes row and image clicks to
 * notifyDemoEvent. Thumbnail sizes depend on width, which is measured once, from the first image
 * container to reach pre-draw, and the list is then redrawn. timeTOString shortens each entry's
 * time for display.
 */
package com.selritor.carasistant.ui.reserve.lookcar;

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

public class ReserveLCAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReserveData> list;
	private ReserveData newsDta;
	/**
	 * Shared by all rows, so only one measurement of the image container is ever taken.
	 */
	private boolean hasMeasured = false;
	private boolean needImage = true;
	private ImageView img;
	private ImgsData imgs;
	/**
	 * Width of the image container in pixels; it stays 0 until the pre-draw callback measures it.
	 */
	int width;
	ViewHolder holder = null;

	public ReserveLCAdapter(Context mContext, List<ReserveData> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public ReserveLCAdapter(Context mContext, List<ReserveData> list,
			boolean needImage) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.needImage = needImage;
	}

	/**
	 * Only one listener is kept, so a second call to addEListener replaces the first.
	 */
	E_Listener dl;

	public void addEListener(E_Listener dls) {
		this.dl = dls;
	}

	public void notifyDemoEvent(E_Event event) {
		// Events are dropped when no listener has been added.
		if (dl != null)
			dl.demoEvent(event);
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

	private SimpleDateFormat format;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.news_list_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.content);
			holder.dealerName = (TextView) convertView
					.findViewById(R.id.dealerName);
			holder.tx_Time = (TextView) convertView
					.findViewById(R.id.tx_Time);
			holder.realName = (TextView) convertView.findViewById(R.id.realName);
			holder.imgBtn = (ImageView) convertView.findViewById(R.id.imgBtn);
			holder.repLayout1 = (LinearLayout) convertView
					.findViewById(R.id.repLiner1);
			holder.repLayout2 = (LinearLayout) convertView
					.findViewById(R.id.repLiner2);
			holder.imgLiner = (LinearLayout) convertView
					.findViewById(R.id.imgLiner);
			ViewTreeObserver vto = holder.imgLiner.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// The first pre-draw stores the measured width and calls refresh, so rows
					// bound before measuring are rebound with sized thumbnails. Returning true
					// lets the draw go ahead.
					if (!hasMeasured) {
						width = holder.imgLiner.getMeasuredWidth();
						System.out.println("width" + width);
						hasMeasured = true;
						refresh();
					}
					return true;
				}

			});

			// The tag map's "data" entry is replaced with the bound entry later in getView.
			Map<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			convert.put("data", newsDta);
			convertView.setTag(convert);
		} else {
			Map<String, Object> tmap = (HashMap<String, Object>) convertView
					.getTag();
			holder = (ViewHolder) tmap.get("type");
		}
		// Reads the clicked view's tag map. The type "img" sends the ImageView as the event
		// source. A row's type is its ViewHolder, which sends the string "convertView" that the
		// activity checks for.
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> tagMap = (HashMap<String, Object>) v.getTag();
				String type = tagMap.get("type").toString();
				ReserveData reData = (ReserveData) tagMap.get("data");
				if (type.equals("img"))
					notifyDemoEvent(new E_Event(v, reData));
				else
					notifyDemoEvent(new E_Event("convertView", reData));
			}
		};
		// This local entry hides the field of the same name for the rest of getView.
		ReserveData newsDta = list.get(position);

		holder.content.setText(newsDta.getContent());
		holder.dealerName.setText(newsDta.getBrand()+"-"+newsDta.getDealer().getShortname()); 
		holder.tx_Time.setText(timeTOString(newsDta.getInTime())); 
		holder.realName.setText(newsDta.getMember().getRealName());
		AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
				holder.imgBtn, newsDta.getMember().getAvatar(), true);

		if (imgs == null) {
			imgs = new ImgsData();
		}
		// 图片被回收
		if (holder.repLayout1 != null)
			holder.repLayout1.removeAllViews();
		if (holder.repLayout2 != null)
			holder.repLayout2.removeAllViews();
		System.out.println("宽+=" + holder.imgLiner.getWidth());
		// Reused rows had their old thumbnails removed above, so each bind starts from empty
		// containers.
		if (newsDta.getImgs() != null) {
			// With several images, the first three go into repLayout1 and the rest into
			// repLayout2. Each is sized to a third of width less the 3-pixel side margins: width
			// 318 gives (318-18)/3 = 100 wide and (int)(100 × 0.757…) = 75 high.
			if (newsDta.getImgs().size() > 1) {
				for (int i = 0; i < newsDta.getImgs().size(); i++) {
					imgs = newsDta.getImgs().get(i);
					img = new ImageView(mContext);
					// The id is the image's index; the activity uses it to pick the image from the
					// entry's list.
					img.setId(i);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					lp.setMargins(3, 3, 3, 3);
					// 图片的宽高比控制
					lp.height = (int) (((width - 18) / 3) * 0.7571428571428571);
					lp.width = (width - 18) / 3;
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
					// Typing the tag "img" makes the click handler send the ImageView itself as
					// the event source.
					Map<String, Object> imgs = new HashMap<String, Object>();
					imgs.put("type", "img");
					imgs.put("data", newsDta);
					img.setTag(imgs);
					img.setOnClickListener(ocl);
				}
			} else {
				// A single image goes into repLayout1 with 5-pixel margins and only its layout
				// weight, with no computed size.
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
					imgs.put("type", "img");
					imgs.put("data", newsDta);
					img.setTag(imgs);
					img.setOnClickListener(ocl);
				}
			}
		}

		// The row's own tag map is updated with this entry, so a row tap reports the entry now
		// shown.
		Map<String, Object> tag = (HashMap<String, Object>) convertView
				.getTag();
		tag.put("type", holder);
		tag.put("data", newsDta);
		convertView.setTag(tag);

		convertView.setOnClickListener(ocl);
		return convertView;
	}

	class ViewHolder { // 自定义控件集合
		TextView content;
		TextView dealerName;
		TextView tx_Time;
		LinearLayout repLayout1;
		LinearLayout repLayout2;
		LinearLayout imgLiner;
		TextView realName;
		ImageView imgBtn;
	}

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
		if (month == "11" || month == "12" || month == "10")
			format = new SimpleDateFormat("MM-dd HH:mm");
		else
			format = new SimpleDateFormat("M-dd HH:mm");
		return format.format(date);
	};

	public void refresh() {
		// Called from the pre-draw callback after measuring and from the activity after each page
		// is added.
		notifyDataSetChanged();
	}
}
