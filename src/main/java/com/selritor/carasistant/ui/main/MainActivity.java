/*
 * Hosts the main screen as three tabs, each an embedded activity, switched by a radio group. On
 * creation it stores the device id in StaticValues, may start RollQueryService, clears two
 * notifications and sets StaticValues.isActivityOn, which onDestroy resets. initTab wires the
 * radio group to the TabHost, and onCheckedChanged maps each radio button id to a tab tag.
 * isServiceRunning reports whether a service with a given class name is running.
 */
package com.selritor.carasistant.ui.main;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.service.RollQueryService;
import com.selritor.carasistant.ui.message.MessageActivity;
import com.selritor.carasistant.ui.replace.ReplaceActivity;
import com.selritor.carasistant.ui.reserve.ReserveActivity;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class MainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup group;
	private TabHost tabHost;
	public static final String TAB_ITEM_1 = "tabItem1";
	public static final String TAB_ITEM_2 = "tabItem2";
	public static final String TAB_ITEM_3 = "tabItem3";
	private RadioButton radioButton1, radioButton2, radioButton3;
	private final int CHECKFIRSTUSE = 10001;
	private final int DELAYTIME = 1000;
	private boolean isFirstLogin = false;
	private Context mContext;
	private final String className = "com.chexie.carasistantservice.service.RollQueryService";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.tabbar);
		// The device id is kept in the shared StaticValues.imei field so other screens can read it
		// without going back to TelephonyManager.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);  //取出IMEI
		StaticValues.imei = tm.getDeviceId();
		isFirstLogin = new SharedPreferencesUtil().checkFirstUse(mContext);
        // The polling service is started only when StaticValues.check is set. Calling startService
        // on a service that is already running does not create a second instance.
        if(StaticValues.check)
        {
            Intent myIntent = new Intent(mContext, RollQueryService.class);  
            System.out.println("RollQueryService");
            startService(myIntent);  
        }
		// Clears any notifications posted under ids 8080 and 994 when this screen opens.
		cancelNotification();  
		// Stays true from here until onDestroy, so other code can tell whether this screen exists.
		StaticValues.isActivityOn = true;
		initTab();
		UmengUpdateAgent.update(this);

	}

	public void initTab() {
		group = (RadioGroup) this.findViewById(R.id.main_radio);
		// The listener is attached before any button is checked, and tabHost is assigned before
		// the setChecked call below. As a result, that first check already runs onCheckedChanged
		// and selects the matching tab.
		group.setOnCheckedChangeListener(this);
		radioButton1 = (RadioButton) this.findViewById(R.id.radio_button_reserve);
		radioButton2 = (RadioButton) this.findViewById(R.id.radio_button_replacement);
		radioButton3 = (RadioButton) this.findViewById(R.id.radio_button_message);
		tabHost = getTabHost();
		TabHost.TabSpec tabItem1 = tabHost.newTabSpec(TAB_ITEM_1);
		TabHost.TabSpec tabItem2 = tabHost.newTabSpec(TAB_ITEM_2);
		TabHost.TabSpec tabItem3 = tabHost.newTabSpec(TAB_ITEM_3);
		// Each tag must match a constant used in onCheckedChanged, because tabs are selected only
		// by tag.
		tabItem1.setIndicator(TAB_ITEM_1).setContent(
				new Intent(this, ReserveActivity.class));
		tabItem2.setIndicator(TAB_ITEM_2).setContent(
				new Intent(this, ReplaceActivity.class));
		tabItem3.setIndicator(TAB_ITEM_3).setContent(
				new Intent(this, MessageActivity.class));
		tabHost.addTab(tabItem1);
		tabHost.addTab(tabItem2);
		tabHost.addTab(tabItem3);
		// With StaticValues.rollQuery false the reserve tab opens first. With it true, the
		// replacement tab opens first.
		if (!StaticValues.rollQuery) {
			radioButton1.setChecked(true);
		} else {
			radioButton2.setChecked(true);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.radio_button_reserve:
			tabHost.setCurrentTabByTag(TAB_ITEM_1);
			break;

		case R.id.radio_button_replacement:
			tabHost.setCurrentTabByTag(TAB_ITEM_2);
			break;

		case R.id.radio_button_message:
			tabHost.setCurrentTabByTag(TAB_ITEM_3);
			break;
		}
	}
	/**
	 * Scans every running service that ActivityManager reports and returns true on the first exact
	 * match of the class name. An empty list gives false.
	 */
	public boolean isServiceRunning(String className) {
		boolean  isRunning = false;  
	    ActivityManager activityManager = (ActivityManager)  
	    getSystemService(Context.ACTIVITY_SERVICE);  
	    List<ActivityManager.RunningServiceInfo> serviceList   
	            = activityManager.getRunningServices(Integer.MAX_VALUE);  
	    if (!(serviceList.size()>0)) {  
	        return false;  
	    }  
	    for (int i=0; i<serviceList.size(); i++) {  
	        if (serviceList.get(i).service.getClassName().equals(className)) {  
	            isRunning = true;  
	            break;  
	        }  
	    }  
	    return isRunning;  
	}  
	private void cancelNotification() {  
		NotificationManager noManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		noManager.cancel(8080);  
        noManager.cancel(994);  
	}
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        // Reset so that StaticValues.isActivityOn reports this screen as gone.
        StaticValues.isActivityOn = false;
    }  
}
