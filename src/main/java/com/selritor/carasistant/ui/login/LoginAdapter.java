/*
 * Binds each CityData name into a city_list_item row and turns a row tap into an E_Event carrying
 * that row's CityData for the listener. Each row's tag is a map holding its ViewHolder and, under
 * "pld", its current city.
 */
package com.selritor.carasistant.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.logic.response.frontcity.CityData;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginAdapter extends BaseAdapter {

	private Context mContext;
	private List<CityData> list;
	/**
	 * Only one listener is kept: addEListener replaces any earlier one, and taps are ignored while
	 * none is set.
	 */
	E_Listener dl;

	public void addEListener(E_Listener dls) {
		dl = dls;
	}

	public void notifyDemoEvent(E_Event ev) {
		if (dl != null) {
			dl.demoEvent(ev);
		}
	}

	public LoginAdapter(Context mContext, List<CityData> list) {
		this.mContext = mContext;
		this.list = list;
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

	private CityData cityData;
	ViewHolder holder = null;
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row takes its holder from the tag map instead of looking up the TextView
		// again.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) ((HashMap<String, Object>) convertView.getTag())
					.get("holder");
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.city_list_item, null);
			holder = new ViewHolder();
			holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("holder", holder);
			m.put("pld", "");
			convertView.setTag(m);
		}
		cityData = list.get(position);
		// The listener reads the city from the tapped view's tag rather than from the cityData
		// field, because that field holds whichever row was bound last.
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> m = (HashMap<String, Object>) v.getTag();
				notifyDemoEvent(new E_Event(v, (CityData) m.get("pld")));
			}
		};

		holder.cityName.setText(cityData.getName());
		Map<String, Object> m = (HashMap<String, Object>) convertView.getTag();
		// Overwriting "pld" on every bind keeps a recycled row pointing at its new city. The empty
		// string put in at creation is replaced before the row is returned.
		m.put("pld", cityData);
		convertView.setTag(m);
		convertView.setOnClickListener(ocl);

		return convertView;
	}

	class ViewHolder {

		TextView cityName;
		Button btnImg;
	}

}
