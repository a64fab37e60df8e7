/*
 * Shows a brand picker whose rows are sections of brands held in the shared
 * StaticValues.brandDataList. On create it reuses that list if it already has sections; otherwise
 * it asks for the hot brands. When the hot brands arrive (message 66), they are relabelled, stored
 * as the first section, and the full brand list is requested. That list (message 102) is split
 * into sections and bound. When a started model screen returns 999, this screen also closes and
 * reports 998 to its caller.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.reserver.brand.BrandAllData;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BrandActivity extends StartRequestActivity implements View.OnClickListener{
	private TextView title;
	private ImageView back;
	private ListView brandList = null;
	/**
	 * Created once and kept, so later refreshes only need notifyDataSetChanged on the same shared
	 * list.
	 */
	BrandAdapter brandAdapter = null;
	List<BrandAllData> hotBrandList;
	List<BrandAllData> AllBrandList;
	/**
	 * Name of the section currently being filled while the full list is split; it starts at "A"
	 * and keeps its last value between replies.
	 */
	String cname="A";
	private Context mContext;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand);
		mContext=this;
		brandList=(ListView)this.findViewById(R.id.brand_listview);
		title=(TextView) findViewById(R.id.title);
		title.setText("选择品牌");
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		RequestBrandHot();
		
	}
	private void RequestBrandHot() {
		// A non-empty cached list skips both network calls, so sections loaded earlier in the
		// process are shown at once.
		if(StaticValues.brandDataList.size()>0){
			InitData();
		}else{
			List<NameValuePair> parameters = RequestEntityFactory.getInstance().BrandHotsEntity();
			StartNetRequest(parameters,ConnectionConstant.BRANDHOTSREQUEST,brandHandler,mContext);
		}
	}
	private void InitData() {
		if(StaticValues.brandDataList==null||StaticValues.brandDataList.size()==0){
			return;
		}
		if(brandAdapter==null){
			brandAdapter = new BrandAdapter(StaticValues.brandDataList,mContext);
		}
		
		// Runs even when the adapter already exists, so the list view is always bound after the
		// data is ready.
		brandList.setAdapter(brandAdapter);
	}
	private void Reflash() {
		if(brandList==null||StaticValues.brandDataList==null||StaticValues.brandDataList.size()==0){
			return;
		}
		if(brandAdapter==null){
			brandAdapter = new BrandAdapter(StaticValues.brandDataList,mContext);
			brandList.setAdapter(brandAdapter);
		}else {
			brandAdapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	public Handler brandHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Hot brands must come first: they are inserted at index 0, or become the only
			// section, before the full list is requested, so they head the picker.
			case 66:
				hotBrandList = (List<BrandAllData>) msg.obj;
				if (hotBrandList != null && hotBrandList.size() > 0) {
					// Every hot brand gets the hot-brand label as its cname, so BrandAdapter shows
					// that label as the section title.
					setCname(hotBrandList);
					if(StaticValues.brandDataList!=null){
						StaticValues.brandDataList.add(0,hotBrandList);
						List<NameValuePair> parameters = RequestEntityFactory.getInstance().BrandHotsEntity();
						StartNetRequest(parameters,ConnectionConstant.BRANDALLREQUEST,brandHandler,mContext);
					}else {
						StaticValues.brandDataList=new ArrayList<List<BrandAllData>>();
						StaticValues.brandDataList.add(hotBrandList);
						List<NameValuePair> parameters = RequestEntityFactory.getInstance().BrandHotsEntity();
						StartNetRequest(parameters,ConnectionConstant.BRANDALLREQUEST,brandHandler,mContext);
					}
				}
				break;

			case 102:
				AllBrandList=(List<BrandAllData>) msg.obj;
				List<BrandAllData> temp=new ArrayList<BrandAllData>();				
				// Groups only consecutive runs of equal cname, so the reply must be ordered by
				// cname to get one section per name. For A, A, B the sections are [A, A] then [B].
				// If the first item is not "A", an empty section is added first, and BrandAdapter
				// shows it with a blank title and no grid.
				for(int i=0;i<AllBrandList.size();i++){
					if(cname.equals(AllBrandList.get(i).getCname())){
						temp.add(AllBrandList.get(i));
					}else{
						StaticValues.brandDataList.add(temp);
						cname=AllBrandList.get(i).getCname();
						temp=new ArrayList<BrandAllData>();
						temp.add(AllBrandList.get(i));
					}
				}
				// The last run never meets a differing name inside the loop, so it is appended
				// here.
				StaticValues.brandDataList.add(temp);
				InitData();
				break;
			case 65:
				if(StaticValues.brandDataList!=null&&StaticValues.brandDataList.size()>0){
					Reflash();
				}
				break;
			}
		}
	};
	private void setCname(List<BrandAllData> hotBrandList) {
		for (BrandAllData brandData : hotBrandList) {
			brandData.setCname(mContext.getString(R.string.hot_brand));
		}
	}
	//事件监听
	E_Listener els=new E_Listener() {
		@Override
		public void demoEvent(E_Event e) {
			AllBrandList=(List<BrandAllData>) e.getObject();
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 999) {
			// Passes the model screen's success on to this screen's own caller as 998 and closes
			// the picker.
			setResult(998);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
