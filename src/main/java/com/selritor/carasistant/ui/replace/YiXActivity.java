/*
 * Lists the member's intended cars for the current city from one request, and lets the member open
 * one or add another. onCreate sets the result, builds the views and sends the request. The answer
 * comes to yixHandler on the main thread, which fills a new CxAdapter whose row clicks reach els.
 * Both screens this one starts are awaited with a result, and a 998 from either sends the request
 * again.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.replace.chex.CxPage;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.replace.LoginNewActivity;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 意向车型: the member's intended cars in the city with their new-post counts. A row opens its
 * news, the add button picks a new one by brand and series. Returns 444 so that the counts of
 * the personal tab are read again.
 */
public class YiXActivity extends StartRequestActivity implements View.OnClickListener {
	private Context mContext;
	private ListView listView;
	private TextView noNews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_replace);
		mContext = this;
		// Set before anything can finish the screen, so the back button, a system back and the
		// forced logout all hand 444 to the caller.
		setResult(444);
		InitViews();
		InitData();
	}

	@Override
	public void InitViews() {
		listView = (ListView) findViewById(R.id.message_listview);
		noNews = (TextView) findViewById(R.id.no_news_text);
		((TextView) findViewById(R.id.title)).setText("意向车型");
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setText("添加");
		btnOK.setOnClickListener(this);
	}

	private void InitData() {
		// Uses the token and city held in StaticValues at the moment of the call, so a reload
		// after 998 picks up any change to them.
		List<NameValuePair> parameter = RequestEntityFactory.getInstance().TargetListFramEntity(
				StaticValues.token, StaticValues.cityId);
		StartNetRequest(parameter, ConnectionConstant.TARGETCARLISTREQUEST, yixHandler, mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnOK:
			startActivityForResult(new Intent(mContext, BrandActivity.class), 1);
			break;
		}
	}

	public Handler yixHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 96: {
				@SuppressWarnings("unchecked")
				List<CxPage> list = (List<CxPage>) msg.obj;
				// A null or empty list shows the no-news text in place of the list; any earlier
				// adapter is then left on the hidden list.
				boolean empty = list == null || list.size() == 0;
				noNews.setVisibility(empty ? View.VISIBLE : View.GONE);
				listView.setVisibility(empty ? View.GONE : View.VISIBLE);
				if (!empty) {
					// A fresh adapter for each answer, so a reload replaces the rows rather than
					// adding to them.
					CxAdapter adapter = new CxAdapter(mContext, list);
					adapter.addEListener(els);
					listView.setAdapter(adapter);
				}
				break;
			}
			// As JSONRequestTest shows, 0 follows a timeout and 1 a failed connection.
			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			// 31 comes with the token-disabled toast: the login screen opens with istopersonal 0
			// and this screen closes, still returning 444.
			case 31:
				ToastManager.TokenDisableToast(mContext);
				Intent login = new Intent(mContext, LoginNewActivity.class);
				login.putExtra("istopersonal", 0);
				startActivity(login);
				finish();
				break;
			default:
				ToastManager.ErrorRequestToast(mContext);
				break;
			}
		}
	};

	E_Listener els = new E_Listener() {
		@Override
		public void demoEvent(E_Event e) {
			Intent intent = new Intent(mContext, ReplaceYiXActivity.class);
			// The row's CxPage rides in the intent, so CxPage has to be Serializable or Parcelable
			// for a putExtra overload to take it.
			intent.putExtra("cxPage", (CxPage) e.getObject());
			startActivityForResult(intent, 2);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts, so a 998 from the brand pick or from a car's news both reload
		// the list.
		if (resultCode == 998) {
			InitData();
		}
	}
}
