/*
 * Lists car models, showing each one's name, image, price prefixed with "e:" and a count badge. A
 * tap on a row's news area sends an E_Event with source "convertView" to the one registered
 * listener, carrying the data stored in the clicked view's tag. Each row view's tag is a map:
 * "type" holds the ViewHolder and "data" holds the CxPage last bound to it.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.logic.response.replace.chex.CxPage;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxAdapter extends BaseAdapter {
	private Context mContext;
	private List<CxPage> list;
	private CxPage cxPage;
	/**
	 * A field rather than a local: each getView call assigns it before using it, taking it from
	 * the new views or from the reused view's tag.
	 */
	ViewHolder holder = null;
	boolean isSelect=false;

	E_Listener dl;

	/**
	 * Only one listener is kept; a second call replaces the first.
	 */
	public void addEListener(E_Listener dls) {
		dl = dls;
	}

	public void notifyDemoEvent(E_Event event) {
		if(dl!=null){
			dl.demoEvent(event);
		}
		
	}
	public CxAdapter(Context mContext, List<CxPage> list) {
		this.mContext = mContext;
		this. list = list;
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

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cx_list_item, null);
			holder = new ViewHolder();
			holder.news = (LinearLayout) convertView.findViewById(R.id.news);
			holder.img = (ImageView) convertView.findViewById(R.id.cx_img);
			holder.cxTypeName = (TextView) convertView.findViewById(R.id.cx_typename);
			holder.price=(TextView) convertView.findViewById(R.id.cx_price);
			holder.newsCount = (TextView) convertView.findViewById(R.id.newsCount);
			
			Map<String, Object> convert = new HashMap<String, Object>();
			convert.put("type", holder);
			// At this point cxPage still holds the previously bound item, or null on the first
			// call. The entry is overwritten below, once the current item is known.
			convert.put("data", cxPage);
			convertView.setTag(convert);
		} else {
			Map<String, Object> tagMap = (HashMap<String, Object>) convertView.getTag();
			holder = (ViewHolder) tagMap.get("type");
		}

		cxPage = this.list.get(position);

		holder.cxTypeName.setText(cxPage.getTypeName());
		
		// Resets to the launcher icon first, so a reused row does not keep the previous model's
		// picture while the new one loads.
		holder. img.setImageResource(R.drawable.ic_launcher);// 设置默认图片
		AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
				holder.img, cxPage.getImg(), true);
		
		holder.price.setText("e:"+ cxPage.getPrice());
		// A null or "0" count hides the badge. Any other string is shown as it is.
		if (cxPage.getNewsCount()== null||cxPage.getNewsCount().equals("0")) {
			holder.newsCount.setVisibility(View.GONE);
		} else {
			holder.newsCount.setVisibility(View.VISIBLE);
			holder.newsCount.setText(""+ (cxPage.getNewsCount()));
		}
		/******************** 参数存放 ****************/
		Map<String, Object> convert = (HashMap<String, Object>) convertView.getTag();
		// Rewritten on every bind so the tag map holds the item this row now shows, not the one it
		// was created for.
		convert.put("type", holder);
		convert.put("data", cxPage);
		convertView.setTag(convert);
		/****************** 新闻条目监听 ******************/
		holder.news.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				/******************* 读取参数 *******************/
				Map<String, Object> tagMap= (HashMap<String, Object>) v.getTag();
				tagMap.get("type").toString();
				// Reads the item from the tag when clicked rather than capturing position.
				CxPage reData = (CxPage) tagMap.get("data");
				notifyDemoEvent(new E_Event("convertView", reData));
			}

		});
		
		return convertView;
	}

	class ViewHolder {
		public LinearLayout news;
		public TextView cxTypeName;
		public TextView price;
		public TextView newsCount;
		public ImageView img;
	}

}
