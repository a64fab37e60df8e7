/*
 * List adapter that turns each ReplaceData into a row showing the read count, the content, a
 * formatted time and a strip of thumbnail images. Each row view keeps a map as its tag, holding
 * the ViewHolder under "type" and the current item under "data"; each thumbnail carries its own
 * map with type "img". One click listener serves both rows and thumbnails and forwards the item to
 * the single registered E_Listener, passing the clicked view for an image and the string
 * "convertView" for a row.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.logic.response.replace.ImgsData;
import com.selritor.carasistant.logic.response.replace.ReplaceData;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplaceAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReplaceData> list;
	private ImageView img;
	private boolean needImage = true;
	private ImgsData imgs;
	E_Listener dl;
	private SimpleDateFormat format;
	private ReplaceData newsDta ;
	public ReplaceAdapter(Context mContext, List<ReplaceData> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	public ReplaceAdapter(Context mContext, List<ReplaceData> list,
			boolean needImage) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.needImage = needImage;
	}

	/**
	 * Only one listener is kept, so a later call replaces the earlier one, and events are dropped
	 * while none is set.
	 */
	public void addEListener(E_Listener dls) {
		dl = dls;
	}

	public void notifyDemoEvent(E_Event event) {
		if (dl != null) {
			dl.demoEvent(event);
		}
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
		// Ids are plain positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A fresh row gets a new tag map. A recycled row reuses its map, which is overwritten
		// further down with this position's holder and item so that clicks report the row's
		// current data.
		if (convertView == null) {
			// 初始化ItemView和ViewHolder
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.rep_list_item, null);
			holder = new ViewHolder();
			holder.repLayout = (LinearLayout) convertView
					.findViewById(R.id.repLiner);
			holder.repTime = (TextView) convertView
					.findViewById(R.id.rep_time);
			holder.repcontent = (TextView) convertView
					.findViewById(R.id.rep_content);
			holder.repcount = (TextView) convertView
					.findViewById(R.id.rep_count);
			Map<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			convert.put("data", newsDta);
			convertView.setTag(convert);
		} else {
			holder = (ViewHolder) ((HashMap<String, Object>) convertView
					.getTag()).get("type");
		}
		// The listener reads the tag of the view that was clicked, so one instance handles both
		// cases. For a row, "type" is the ViewHolder, whose toString is never "img"; for a
		// thumbnail, it is "img".
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> tagMap = (HashMap<String, Object>) v.getTag();
				String type = tagMap.get("type").toString();
				ReplaceData reData =  (ReplaceData) tagMap.get("data");
				if (type.equals("img")) {
					notifyDemoEvent(new E_Event(v, reData));
				} else {
					notifyDemoEvent(new E_Event("convertView", reData));
				}
			}
		};
		if(imgs == null){
			imgs = new ImgsData();
		}
		newsDta = list.get(position);
		
		holder.repcount.setText("阅读("+newsDta.getReadCount()+")");
		holder.repcontent.setText(newsDta.getContent());
		holder.repTime.setText(timeTOString(newsDta.getInTime()));
		// Thumbnails left over from an earlier use of a recycled row are removed first; otherwise
		// each reuse would add more images.
		if(holder.repLayout != null){
			holder.repLayout.removeAllViews();
		}
		for (int i = 0; i < newsDta.getImgs().size(); i++) {
			imgs = newsDta.getImgs().get(i);

			img = new ImageView(mContext);
			img.setId(i);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// 图片布局参数
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			lp.setMargins(3, 3, 3, 3);
			// Square side is (widthPixels - 36) / 6. For example, a 720-pixel-wide screen gives
			// 684 / 6 = 114 pixels, plus 3-pixel margins on every side.
			lp.height = (ReplaceActivity.dm.widthPixels-36)/6;
			lp.width = (ReplaceActivity.dm.widthPixels-36)/6;
			img.setLayoutParams(lp);
			AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, img,
					imgs.getImgSmall(), true);
			holder.repLayout.addView(img);

			// This local map shadows the imgs field for the rest of the loop body; its "img" type
			// is what makes ocl send the image view.
			Map<String, Object> imgs = new HashMap<String, Object>();
			imgs.put("type", "img");
			imgs.put("data", newsDta);
			img.setTag(imgs);
			img.setOnClickListener(ocl);
		}
		Map<String, Object> convert = (HashMap<String, Object>) convertView
				.getTag();
		convert.put("type", holder);
		convert.put("data", newsDta);
		convertView.setTag(convert);
		convertView.setOnClickListener(ocl);
		return convertView;
	}
	/**
	 * Parses the "yyyy-MM-dd HH:mm:ss" form. If parsing fails, the error is printed and the
	 * current time is formatted instead. The result keeps only the month, day, hour and minute.
	 */
	public String timeTOString(String time) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		Date d = new Date();
		try {
			d = inputFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String month = monthFormat.format(d);
		if(month == "11"||month == "12"||month == "10"){
			 format = new SimpleDateFormat("MM-dd HH:mm");

		}else{
			 format = new SimpleDateFormat("M-dd HH:mm");

		}
		return format.format(d);
	}
	class ViewHolder {
		LinearLayout repLayout;
		TextView repTime;
		TextView repcontent, repcount;
	
	}

	/**
	 * Opens the URL content on the calling thread and decodes it into a Bitmap. An error while
	 * opening is only printed, and the stream is closed afterwards only if it was opened.
	 */
	public static Bitmap loadImageFromUrl(String urlStr) {

		InputStream i = null;
		try {
			URL url = new URL(urlStr);
			i = (InputStream) url.getContent();

		} catch (Exception e) {
			e.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeStream(i);
		if (i != null) {
			try {
				i.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public void refresh() {
		notifyDataSetChanged();
	}
}
