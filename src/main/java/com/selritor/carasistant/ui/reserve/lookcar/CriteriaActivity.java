/*
 * Shows a criteria screen where a price is picked from the R.array.price list and brands are
 * toggled in a grid, with state kept in StaticValues so it survives leaving and reopening the
 * screen. Opening the brand section either requests the city's brands (when
 * StaticValues.gridBoolean is set) and fills the grid in allNewsHandler, or reuses
 * StaticValues.list. Taps on grid cells reach els through CriteriaAdapter, which adds or removes
 * the brand in StaticValues.gridlist. Leaving by the back image or back key copies the price text
 * into StaticValues.price and finishes with result code 111.
 */
package com.selritor.carasistant.ui.reserve.lookcar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.reserver.BrandData;
import com.selritor.carasistant.logic.response.reserver.CityBrandResponse;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 条件设置页面
 */

public class CriteriaActivity extends StartRequestActivity implements
		android.view.View.OnClickListener {
	private ImageView back;
	private TextView price;
	private RelativeLayout priceLayout;
	private RelativeLayout brandLayout;
	private CheckBox checkBox;
	private GridView gridView;
	private CriteriaAdapter adapter;
	private Context mContext;
	/**
	 * True while the brand grid is closed, so the next tap on the brand row or checkbox opens it;
	 * false once it is open or restored with earlier selections.
	 */
	private boolean check = true;
	private TextView title;
	private CityBrandResponse cityBrandResponse;
	private BrandData brandData;
	private BrandData newsDta;
	
	/**
	 * 选择事件监听
	 */
	E_Listener els = new E_Listener() {	
		@Override
		public void demoEvent(E_Event e) {
			// Toggles one brand: a selected item gets the plain background, its flag cleared and
			// its gridlist entry removed; an unselected one is highlighted, flagged and appended
			// to gridlist. The isSelect flag decides which, so it must match gridlist membership,
			// which CriteriaAdapter.getView restores when binding.
			newsDta = (BrandData)e.getObject();
			View v = (RelativeLayout) e.getSource();
			// gridlist may still be null on the first selection, because InitTextView only creates
			// StaticValues.list.
			if(StaticValues.gridlist==null){
				StaticValues.gridlist=new ArrayList<BrandData>();
				
			}
			if(newsDta.isSelect()){
				v.setBackgroundResource(R.drawable.layout_bg);
				newsDta.setSelect(false);
				for(int i = 0 ; i < StaticValues.gridlist.size(); i ++ ){
					if(newsDta.getId()==StaticValues.gridlist.get(i).getId()){
						StaticValues.gridlist.remove(i);
					}
				}
			}else{
				v.setBackgroundColor(Color.parseColor("#87CEFA"));
				newsDta.setSelect(true);
				StaticValues.gridlist.add(newsDta);

			}

		}
	};
	int index=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_criteria);
		this.mContext=this;
		InitViews();
		
	}
	@Override
	public void InitViews() {
		InitTextView();
	}
	/**
	 * 初始化
	 */
	public void InitTextView(){
     // Created empty here so an adapter built before the first request returns gets an empty list
     // rather than null.
     if(StaticValues.list==null){
    	 StaticValues.list=new ArrayList<BrandData>();
     }
       title=(TextView)findViewById(R.id.title);
       title.setText("设置条件");
       checkBox=(CheckBox)findViewById(R.id.checkBox1);
       checkBox.setOnClickListener(this);
		priceLayout=(RelativeLayout)findViewById(R.id.price_layout);
		brandLayout=(RelativeLayout)findViewById(R.id.brand_layout);
		gridView=(GridView)findViewById(R.id.GridView1);
		price=(TextView)findViewById(R.id.price);
    	// Restores the price chosen on an earlier visit; it is written back only on leaving.
    	price.setText(StaticValues.price);
    	back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		// Earlier selections are still in gridlist, so the grid is rebuilt from the cached brand
		// list and check is cleared, making the next tap close it.
		if(StaticValues.gridlist!=null&&StaticValues.gridlist.size()>0){
			check=false;
			checkBox.setChecked(true);
			adapter = new CriteriaAdapter(mContext, StaticValues.list);
			adapter.addEListener(els);
			gridView.setAdapter(adapter);
			adapter.refresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The dialog only changes the TextView; the value reaches StaticValues.price here or
			// in onKeyDown, and the caller sees result code 111.
			StaticValues.price=price.getText().toString();
			CriteriaActivity.this.setResult(111);
			finish();
			break;
		case R.id.price_layout:
			new AlertDialog.Builder(mContext)    
			.setTitle("选择价格")  
			.setItems(R.array.price, new DialogInterface.OnClickListener() {  
			 @Override
			 public void onClick(DialogInterface dialog, int which) {  
			 // which is the tapped row's index, so it indexes the same array the dialog listed.
			 String[] aryShop = getResources().getStringArray(R.array.price); //返回用户选择的值  
			 price.setText(aryShop[which]);
			 }   
			 })   
			 .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			 @Override
			 public void onClick(DialogInterface dialog, int which) {  
			 dialog.dismiss();  
			 }   
			 }).show();  
			break;
			
		case R.id.brand_layout:
			if(check){
				gridView.setVisibility(View.VISIBLE);
				checkBox.setChecked(true);
				// gridBoolean is cleared before the request, so later opens reuse
				// StaticValues.list instead of fetching again; a failed request sets it again.
				// Results arrive in allNewsHandler.
				if(StaticValues.gridBoolean){
					StaticValues.gridBoolean=false;
					List<NameValuePair> parameter = RequestEntityFactory.getInstance().BrandCityEntity(StaticValues.cityId);
					this.StartNetRequest(parameter, ConnectionConstant.BRANDCITREQUEST, allNewsHandler,mContext);
								
				}else{
					adapter = new CriteriaAdapter(mContext, StaticValues.list);
					adapter.addEListener(els);
					gridView.setAdapter(adapter);
					adapter.refresh();	
				}
				
				// Cleared even while the request is pending, so a second tap closes the grid
				// instead of starting another request.
				check=false;
			}else{
				// Closing the grid drops every selection: each item's isSelect flag is reset
				// before gridlist is emptied, since these items also sit in StaticValues.list and
				// would otherwise toggle wrongly the next time the grid opens.
				if(StaticValues.gridlist!=null){
					for(int i=0;i<StaticValues.gridlist.size();i++){	
						StaticValues.gridlist.get(i).setSelect(false);	
					}
					StaticValues.gridlist.clear();
				}
			
				gridView.setVisibility(View.GONE);
				checkBox.setChecked(false);
				check=true;
			}
			break;
		case R.id.checkBox1:
			// Same open and close logic as the brand row, so the checkbox and the row keep the
			// grid and check in step.
			if(check){
				gridView.setVisibility(View.VISIBLE);
				checkBox.setChecked(true);
				if(StaticValues.gridBoolean){
					StaticValues.gridBoolean=false;
					List<NameValuePair> parameter = RequestEntityFactory.getInstance().BrandCityEntity(StaticValues.cityId);
					this.StartNetRequest(parameter, ConnectionConstant.BRANDCITREQUEST, allNewsHandler,mContext);
								
				}else{
					adapter = new CriteriaAdapter(mContext, StaticValues.list);
					adapter.addEListener(els);
					gridView.setAdapter(adapter);
					adapter.refresh();	
				}
				
				check=false;
			}else{
				if(StaticValues.gridlist!=null){
					for(int i=0;i<StaticValues.gridlist.size();i++){	
						StaticValues.gridlist.get(i).setSelect(false);	
					}
					StaticValues.gridlist.clear();
				}
			
				gridView.setVisibility(View.GONE);
				checkBox.setChecked(false);
				check=true;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Receives the outcome of the brand request started in onClick; msg.what selects the case.
	 */
	public Handler allNewsHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Every failure code sets gridBoolean again, so the next opening of the grid repeats
			// the request.
			case 0:
				// 超时
				ToastManager.TimeoutToast(mContext);
				StaticValues.gridBoolean=true;
				break;
			case 1:
				// 网络错误
				ToastManager.NetWorkErrorToast(mContext);
				StaticValues.gridBoolean=true;
				break;
			case 2:
			case 3:
			case 4:
			case 79:
				ToastManager.ErrorRequestToast(mContext);
				StaticValues.gridBoolean=true;
				break;
			case 99:
				// 成功
				StaticValues.list=(List<BrandData>) msg.obj;
				adapter = new CriteriaAdapter(mContext, StaticValues.list);
				adapter.addEListener(els);
				gridView.setAdapter(adapter);
				adapter.refresh();
				break;
			default:
				break;
			}
		}

	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// Saves the price and result like the back image; the event is still passed to super
		// afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			StaticValues.price=price.getText().toString();
			CriteriaActivity.this.setResult(111);
			finish();
		}

		
		return super.onKeyDown(keyCode, event); 
	}

}
