/*
 * Shows the car models of one brand; the caller passes the brand's id and name as the extras
 * "brandid" and "brandname". The model list arrives as message 96 and is bound to a CxAdapter; an
 * empty reply shows the no-news text instead. Choosing a model sends a target-car-set request with
 * the token, car id and city id from StaticValues. A 103 reply sets result 999 and closes, which
 * BrandActivity passes on as 998. Pause and resume are reported to the Umeng MobclickAgent.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CxReplaceActivity extends StartRequestActivity implements View.OnClickListener{
	
	private ListView listView;
	private List<CxPage> list;
	private ViewPager mPager;
	private CxAdapter newsAdapter;
	private TextView noNews;
	private Context mContext;
	private Button btnOK;
	private ArrayList<Fragment> fragmentsList;  //Fragment集合
	private TextView titleText;
	private ImageView backButton;
	
	private List<CxPage> cxPagelist;
	private CxPage cxPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_replace);
		
		this.listView = (ListView) this.findViewById(R.id.message_listview);
		
		noNews = ((TextView) findViewById(R.id.no_news_text));
		
		mContext = this;
		
		InitViews();
		InitData();
		
	}
	
	@Override
	public void InitViews() {
		InitTextView();
		
	}
	
	private void InitTextView(){
		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title);
		// Needs extras on the starting intent, as GridAdapter supplies them.
		titleText.setText(getIntent().getExtras().getString("brandname"));
		backButton.setOnClickListener(this);
	}
	
	private void InitData(){
		System.out.println("--------------66666666666");
		// A missing "brandid" becomes the text "null" through the string concatenation.
		List<NameValuePair> parameter = RequestEntityFactory.getInstance().CxFramEntity(""+getIntent().getExtras().get("brandid"));
		StartNetRequest(parameter, ConnectionConstant.CXREQUEST, allNewsHandler, mContext);
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		// Ends the screen with the same 999 result as a successful target-car-set reply.
		case R.id.btnOK:
			setResult(999);
			finish();
			break;
		default:
			break;
		}
	}
	
	//网络请求监听
	public Handler allNewsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 96: {
				if (list != null) {
					// Empties the previous reply's list, which the old adapter still holds, before
					// the new reply replaces it.
					list.clear();
				}
				list = (List<CxPage>) msg.obj;
				// The early return leaves the old adapter on the hidden list view and shows only
				// the empty text.
				if ((list == null) || (list.size() == 0)) {
					noNews.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					return;
				}
				noNews.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// A new adapter is built per reply and gets the selection listener, so taps on
				// models reach els.
				newsAdapter = new CxAdapter(mContext, list);
				newsAdapter.addEListener(els);
				listView.setAdapter(newsAdapter);
				break;
			}
			/************* 网络请求超时Error **********/
			case 0: {
				// Code 0 is treated as a request timeout and code 1 as a network failure. Each
				// only shows a toast and leaves the current list as it is.
				ToastManager.TimeoutToast(mContext);
				break;
			}
			/********* 网络故障 Error **************/
			case 1: {
				ToastManager.NetWorkErrorToast(mContext);
				break;
			}
			case 2:
			case 3:
			case 4:
			case 79: {
				// These codes also hide the list, so an error shows the empty text rather than
				// stale models.
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			}
			case 103:
				// The 999 result tells BrandActivity that a model was chosen, so it closes too.
				setResult(999);
				finish();
				break;
			}
		}
	};
	
	//事件监听
		E_Listener els=new E_Listener() {
			@Override
			public void demoEvent(E_Event e) {
				// The event object is the CxPage stored in the tapped row's tag, so its car id is
				// the model chosen.
				cxPage=(CxPage) e.getObject();
				e.getSource().toString();
				List<NameValuePair> parameter=RequestEntityFactory.getInstance().TargetCarSetFramEntity(StaticValues.token, cxPage.getCarId()+"", StaticValues.cityId);
				// The reply goes to the same handler, where 103 ends the screen.
				StartNetRequest(parameter,ConnectionConstant.TARGETCARSETREQUEST,allNewsHandler,mContext);
			}
		};

	/*
	 * 统计工具
	 * 
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Called after super, paired with the MobclickAgent.onResume call below so each visit to
		// the screen is counted.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
