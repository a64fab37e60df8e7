/*
 * Lets the user pick a city from a list fetched from the server, and goes straight to MainActivity
 * when a city id is saved and no extras were passed. onCreate reads the saved id and picks a
 * branch, then InitViews sets the title and InitDate starts the city request. loginHandler
 * receives the reply and fills cityLv through LoginAdapter, whose tap events reach city_els.
 * city_els stores the chosen city and then either returns result 444 or opens MainActivity,
 * depending on wel.
 */
package com.selritor.carasistant.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.frontcity.CityData;
import com.selritor.carasistant.logic.response.frontcity.CityPage;
import com.selritor.carasistant.ui.ProgressActivity;
import com.selritor.carasistant.ui.main.MainActivity;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 城市选择页面
 * 
 */
public class LoginActivity extends ProgressActivity implements View.OnClickListener {
	private final int sinaWeibo = 1;
	private final int tenxunWeibo = 2;
	private final String PURPOSE = "purpose";
	/**
	 * Stays "tt" unless extras carry WEL. Any value other than "touch_layout" sends the user to
	 * MainActivity after a pick.
	 */
	private String wel = "tt";
	private final int pur_rege = 1;
	private final int pur_for = 2;
	private final int pur_nph = 3;
	private int istopersonal = 0;
	private TextView titleText;
	private ImageView backButton;
	private Context mContext;
	private ListView cityLv;
	private List<CityData> list;
	private CityPage cityPage;
	private CityData cityData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The keyboard stays hidden when the page opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		cityLv = (ListView) findViewById(R.id.city_lv);
		mContext = LoginActivity.this;
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// A null cityId means no city has been saved yet.
		SharedPreferences preferences = LoginActivity.this.getSharedPreferences("cityId", Context.MODE_PRIVATE);
		StaticValues.cityId = preferences.getString("cityId", null);
		// Extras take priority over a saved city, so a caller that passes WEL sees the list even
		// when a city is stored. With no extras and no saved city, the stored data is cleared.
		if (bundle != null) 
		{
			wel = bundle.getString("WEL");
		}else if (StaticValues.cityId != null) 
		{
			// finish() does not end onCreate, so InitViews below still runs and starts the city
			// request.
			Intent intent2 = new Intent();
			intent2.setClass(mContext, MainActivity.class);
			startActivity(intent2);
			this.finish();
		}else
		{
			new SharedPreferencesUtil().ClearData(mContext);
		}
		InitViews();

	}

	@Override
	public void InitViews() {
		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("城市选择");
		backButton.setVisibility(View.GONE);
		InitDate();
	}

	/**
	 * 初始化服务器数据
	 */
	public void InitDate() {
		List<NameValuePair> parameter = RequestEntityFactory.getInstance().frontCityFramEntity();
		// The reply arrives as a Message to loginHandler. The request type decides which pending
		// jsRequest StartNetRequest replaces.
		StartNetRequest(parameter, ConnectionConstant.FRONTCITYREQUEST, loginHandler, mContext);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every reply closes the loading dialog first, whatever its code.
			DismissDialog();

			// Codes 0 to 4 and 6 only show a toast and leave the list as it was. Code 24 closes
			// the page.
			switch (msg.what) {
			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case 2:
			case 3:
			case 4:
				ToastManager.ErrorRequestToast(mContext);
				break;
			case 5:
				// Code 5 carries the parsed city list in msg.obj. A null or empty list hides the
				// list view instead of binding an empty adapter.
				list = (List<CityData>) msg.obj;
				if (list == null || list.size() == 0)
					cityLv.setVisibility(View.GONE);
				else {
					cityLv.setVisibility(View.VISIBLE);
					// A new adapter is built for each reply, so the listener has to be attached
					// again each time.
					cityAdapter = new LoginAdapter(mContext, list);
					cityAdapter.addEListener(city_els);
					cityLv.setAdapter(cityAdapter);
				}
				break;
			case 6:
				ToastManager.ShowToast(mContext,
						mContext.getString(R.string.network_loginfail));
				break;
			case 24:
				finish();
				break;
			}
		};
	};

	private LoginAdapter cityAdapter;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);

		// super runs first, then every key is reported as handled.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	E_Listener city_els = new E_Listener() {

		@Override
		public void demoEvent(E_Event ev) {
			cityData = (CityData) ev.getObject();
			// "touch_layout" means the page was opened to change city: the choice is saved and
			// result 444 goes back to the caller. Otherwise MainActivity is opened. Both branches
			// store the id and name in StaticValues and the "cityId" preferences, committing each
			// key separately; the city is also kept where AutoLogin reads it.
			new SharedPreferencesUtil().setCity(mContext, cityData.getName(), cityData.getId());
			// When extras exist, wel comes from the WEL extra, so those callers must supply WEL
			// for wel to hold a string here.
			if (wel.equals("touch_layout")) {
				StaticValues.cityId = cityData.getId();
				SharedPreferences preferences = LoginActivity.this
						.getSharedPreferences("cityId", Context.MODE_PRIVATE);
				preferences.edit().putString("cityId", cityData.getId()).commit();
				preferences.edit().putString("cityName", cityData.getName()).commit();
				StaticValues.name = cityData.getName();
				setResult(444);
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, MainActivity.class);
				StaticValues.cityId = cityData.getId();
				SharedPreferences preferences = LoginActivity.this
						.getSharedPreferences("cityId", Context.MODE_PRIVATE);
				preferences.edit().putString("cityName", cityData.getName()).commit();
				preferences.edit().putString("cityId", cityData.getId()).commit();
				StaticValues.name = cityData.getName();
				startActivity(intent);
				finish();
			}
		}
	};

}
