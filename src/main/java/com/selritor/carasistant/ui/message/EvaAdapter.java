/*
 * Binds each EvaData in a caller-owned list to an eva_list_item row showing the nickname, the
 * content and how long ago it was posted. The adapter keeps the caller's list reference, so
 * getCount reflects later changes once refresh or notifyDataSetChanged is called. timeTOString
 * parses the post time, and getTimeDiff turns it into a relative label.
 */
package com.selritor.carasistant.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.logic.response.evalution.EvaData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class EvaAdapter extends BaseAdapter {
	private Context mContext;
	private List<EvaData> list;
	private EvaluationActivity activity;
	private boolean needImage = true;

	public EvaAdapter(Context mContext, List<EvaData> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public EvaAdapter(Context mContext, List<EvaData> list, boolean needImage) {
		this.mContext = mContext;
		this.list = list;
		this.needImage = needImage;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers read items from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and the three text views are looked up again on
		// every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.eva_list_item, null);
		}
		TextView evaTime = (TextView) convertView.findViewById(R.id.eva_time);
		TextView evaContent = (TextView) convertView.findViewById(R.id.eva_content);
		TextView evaName = (TextView) convertView.findViewById(R.id.eva_name);

		final EvaData newsDta = list.get(position);
		evaName.setText(newsDta.getNickname());
		evaContent.setText(newsDta.getContent());
					

		evaTime.setText(getTimeDiff(timeTOString(newsDta.getInTime())));		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}
	public java.util.Date timeTOString(String time)
	{
		// Expects text in the form yyyy-MM-dd HH:mm:ss. On a ParseException the current time is
		// returned instead, so getTimeDiff shows a label of about zero seconds.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date date = new java.util.Date();
		try {
			 date = inputFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
		
	}
	/**
	 * Turns the gap from the current time into the coarsest matching unit: months, 3/2/1 weeks,
	 * days, hours, minutes or seconds.
	 */
	public static String getTimeDiff(java.util.Date date) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MONTH , cal.getTime().getMonth());  //得到月 
		// Milliseconds between now and the given time. A time in the future gives a negative
		// value, which falls through to the seconds label.
		long diffValue = cal.getTime().getTime() - date.getTime(); 
		String string ;
		// The bounds are exclusive, so exactly 60000 ms reads as 60秒前. Examples: 75 days gives
		// 2月前, 10 days gives 1周前, 25 hours gives 1天前, and 90 minutes gives 1小时前.
		if(diffValue > 30L*24*3600*1000)
		{
		string = ((int)Math.floor(diffValue/(30L*24*3600*1000)) +"月前"); 
		}
		else if (diffValue > 3*7*24*3600*1000)
		{
			string = "3周前";
		}
		else if(diffValue > 2*7*24*3600*1000)
		{
			string =  "2周前";
		
		}
		else if(diffValue > 1*7*24*3600*1000)
		{
			string =  "1周前";
			
		}
		else if(diffValue > 24*3600*1000)
		{
			string =  ((int)Math.floor(diffValue/(float)(24*3600*1000)) +"天前");
		
		}
		else if(diffValue > 3600*1000)
		{
			string = ((int)Math.floor(diffValue/(float)(3600*1000)) +"小时前");
		}
		else if(diffValue > 60*1000)
		{
			string =( (int)Math.floor(diffValue/(60*1000)) +"分钟前"); 
			
		}
		else
		{
			string = ( (int)Math.floor(diffValue/1000) +"秒前"); 
		}
		
		return string; 
		
	}


	public void refresh() {
		this.notifyDataSetChanged();// 刷新Adapter内容
	}
}
