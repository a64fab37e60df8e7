/*
 * Collects a verification code and a new password, or the old and new password, for one of five
 * purposes read from the launching intent, and submits them as one network request whose result
 * comes back to passwordHandler. The purpose code decides the title, which input groups are shown,
 * whether the 60-second resend countdown starts, and which request entity is built. A
 * java.util.Timer task runs off the main thread and only posts messages 13 (tick) and 12 (done);
 * the handler alone changes the retry button. After a successful register or bind the handler
 * stores the returned MemberAuth, signals other screens through the shared HandlerMap and routes
 * the user on via ControlLoginOK.
 */
package com.selritor.carasistant.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.responselogin.MemberAuth;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;
import com.selritor.carasistant.util.commonutil.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class PasswordActivity extends StartRequestActivity implements OnClickListener{

	/**
	 * Set to this in onCreate; both the handler and the timer task read it, so neither may run
	 * before onCreate.
	 */
	private Context mContext ;
	private RelativeLayout verCodeRelative; 
	private LinearLayout originLinearLayout; 
	private LinearLayout confirmLinearLayout; 
	private ImageView backButton ;
	private TextView titleText ; 
	private Button functionButton ;
	private Button submitButton ;
	private Button retryButton ;
	private EditText verCodeEdit ;
	private EditText originPasswordEdit ;
	private EditText newPasswordEdit ;
	private EditText newPasswordAgainEdit ;
	private String phoneNo ;
	/**
	 * Purpose code from the "purpose" extra; if the extra is absent it stays 0, which matches none
	 * of the pur_ constants, so InitViews sets no title and starts no countdown.
	 */
	private int phoneType  ;
	private final String PURPOSE = "purpose" ;
	/**
	 * Values 1 to 4 match the constants PhoneActivity forwards under the same key; value 5 has no
	 * counterpart there.
	 */
	private final int pur_rege = 1 ;
	private final int pur_for = 2 ;
	private final int pur_nph = 3 ;
	private final int pur_weibo = 4 ;
	private final int pur_modi = 5 ;
	/**
	 * Replaced on every startLiveTimer call; handler case 12 and onDestroy cancel it.
	 */
	private Timer timer ;
	private TimerTask changeTask = null ;
	/**
	 * Read by ControlLoginOK: 0 opens LoginActivity after success, 1 and 2 notify a coupon screen.
	 */
	private int istopersonal = 0 ;
	
	/**
	 * Created as a field, so it runs on the thread that builds the activity and may touch views.
	 * Codes 0 to 4 are generic request errors, 9 and 10 report a resent code, 12 and 13 drive the
	 * countdown, and 14 to 23 are success/failure pairs for each kind of submit.
	 */
	public Handler passwordHandler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			switch (msg.what) { 
			case 0:  //连接超时显示
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:  //连接错误显示
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case 2:  
			case 3:  
			case 4:  
				ToastManager.ErrorRequestToast(mContext);
				break;
			case 9:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_phone_send));
				break;
			case 10:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_phone_fail));
				break;
			case 12:  // countdown finished
				// Both are cancelled because once totaltime reaches 0 the task posts 12 again
				// every second until stopped.
				if(timer != null){
					timer.cancel();
				}
				if(changeTask != null){
					changeTask.cancel();
				}
				retryButton.setText(R.string.personal_cercode_again1);
				retryButton.setClickable(true);
				// Re-attaches the listener that onClick removed, so the retry button only works
				// again after a full countdown.
				retryButton.setOnClickListener(PasswordActivity.this);
				retryButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.register_btn));
				break;
			case 13:  // countdown tick
				// msg.obj is the text the timer task built, such as the retry prefix followed by "
				// 60".
				String timerString = (String) msg.obj ;
				retryButton.setText(timerString);
				break;
			case 14:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_update_success));
                finish();
				break;
			case 15:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_update_fail));
				break;
			case 16:  // registration succeeded
				//数据存入SP
				new SharedPreferencesUtil().SetSharePreference((MemberAuth) msg.obj, mContext);
				if(HandlerMap.handlerMap.containsKey("loginkey")){
					HandlerMap.handlerMap.get("loginkey").sendEmptyMessage(24);
				}
				if(HandlerMap.handlerMap.containsKey("phonekey")){
					HandlerMap.handlerMap.get("phonekey").sendEmptyMessage(24);
				}
				ControlLoginOK() ;
				MobclickAgent.onEvent(mContext, "TrackRegisterCompelet");
				finish();
				break;
			case 17:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_register_fail));
				break;
			case 18:  // password reset succeeded
				// A reset saves no auth and skips ControlLoginOK; it sends 25 rather than 24 to
				// the login screen.
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_reset_success));
				finish();
				if(HandlerMap.handlerMap.containsKey("loginkey")){
					HandlerMap.handlerMap.get("loginkey").sendEmptyMessage(25);
				}
				if(HandlerMap.handlerMap.containsKey("phonekey")){
					HandlerMap.handlerMap.get("phonekey").sendEmptyMessage(24);
				}
				finish();
				break;
			case 19:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_reset_fail));
				break;
			case 20:  // phone binding succeeded
				//数据存入SP
				new SharedPreferencesUtil().SetSharePreference((MemberAuth) msg.obj, mContext);
				if(HandlerMap.handlerMap.containsKey("phonekey")){
					HandlerMap.handlerMap.get("phonekey").sendEmptyMessage(24);
				}
				ControlLoginOK() ;
				MobclickAgent.onEvent(mContext, "TrackOldUserRegisterCompelet");
				finish();
				break;
			case 21:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_bind_fail));
				break;
			case 22:  // third-party binding succeeded
				//数据存入SP
				new SharedPreferencesUtil().SetSharePreference((MemberAuth) msg.obj, mContext);
				if(HandlerMap.handlerMap.containsKey("loginkey")){
					HandlerMap.handlerMap.get("loginkey").sendEmptyMessage(24);
				}
				if(HandlerMap.handlerMap.containsKey("phonekey")){
					HandlerMap.handlerMap.get("phonekey").sendEmptyMessage(24);
				}
				ControlLoginOK() ;
				finish();
				
				break;
			case 23:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_thirdbind_fail));
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_activity);
		mContext = this ;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent() ;
		Bundle bundle = intent.getExtras() ;
		// With no extras, phoneType and istopersonal keep 0 and phoneNo stays null.
		if(bundle != null){
			if(bundle.containsKey(PURPOSE)){
				phoneType = bundle.getInt(PURPOSE) ;
			}
			if(bundle.containsKey("phone")){
				phoneNo = bundle.getString("phone") ;
			}
			if(bundle.containsKey("istopersonal")){
				istopersonal = bundle.getInt("istopersonal") ;
			}
		}
		// Must follow the extras read, because InitViews branches on phoneType.
		InitViews() ;
	}

	@Override
	public void InitViews() {
		backButton = (ImageView) findViewById(R.id.back);
		submitButton =(Button) findViewById(R.id.submit) ;
		retryButton = (Button) findViewById(R.id.retry) ;
		titleText = (TextView) findViewById(R.id.title) ;
		verCodeRelative = (RelativeLayout) findViewById(R.id.pass_vercode) ;
		originLinearLayout = (LinearLayout) findViewById(R.id.origin_password);
		confirmLinearLayout = (LinearLayout) findViewById(R.id.pasaword_confirm);
		verCodeEdit = (EditText) findViewById(R.id.edit_vercode) ;
		originPasswordEdit = (EditText) findViewById(R.id.edit_origin_password) ;
		newPasswordEdit = (EditText) findViewById(R.id.edit_password) ;
		newPasswordAgainEdit = (EditText) findViewById(R.id.edit_password_again) ;
		// The retry button starts with no listener and not clickable; only handler case 12 enables
		// it.
		retryButton.setText(R.string.personal_cercode_again1);
		retryButton.setClickable(false);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		if(pur_rege == phoneType){
			titleText.setText(R.string.register);
			// The countdown starts at once because PhoneActivity only opens this screen after the
			// first code request succeeded.
			startLiveTimer() ;
		}
		if(pur_for == phoneType){
			titleText.setText(R.string.personal_moddif_password);
			startLiveTimer() ;
		}
		if(pur_nph == phoneType){
			titleText.setText(R.string.personal_bind_phone);
			// Binding a phone hides the confirm group; SendRequests reads only the code for this
			// purpose.
			confirmLinearLayout.setVisibility(View.GONE);
			startLiveTimer() ;
		}
		if(pur_weibo == phoneType){
			titleText.setText(R.string.personal_bind_phone);
			startLiveTimer() ;
		}
		if(pur_modi == phoneType){
			titleText.setText(R.string.personal_update_password);
			// Modifying swaps the code field for the original-password field and starts no
			// countdown.
			verCodeRelative.setVisibility(View.GONE);
			originLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId() ;
		switch (id) {
		case R.id.back:
			finish() ;
			break;
		case R.id.submit:
			SendRequests() ;
			break;
		case R.id.retry:
			// Detaching the listener before restarting stops repeated taps from starting a second
			// timer or request during the countdown.
			retryButton.setClickable(false);
			retryButton.setOnClickListener(null);
			retryButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.register_btn_press));
			startLiveTimer() ;
			ResendMessage() ;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a new Timer and task on each call. With a 1000 ms delay and period, ticks 1 to 60
	 * show 60 down to 1, and the 61st, about 61 s in, posts 12.
	 */
	public void startLiveTimer(){
		timer = new Timer();
    	changeTask=new TimerTask(){
            // Kept in the task instance, so each restart counts from 60 again.
            int totaltime=60;
            @Override
            public void run() {
                if(totaltime>0){
                	// Runs on the timer thread, so it only builds the string and hands it to the
                	// handler.
                	String timerString = mContext.getString(R.string.personal_cercode_again2)+" "+totaltime ;
                	totaltime -- ;
                	passwordHandler.sendMessage(passwordHandler.obtainMessage(13, timerString));
                	
                }else{
                	passwordHandler.sendEmptyMessage(12);
                }
            }
        };
        timer.schedule(changeTask, 1000L, 1000L);
	}
	
	/**
	 * Resends the code with the same purpose word PhoneActivity used: "reset" for a forgotten
	 * password, "register" for the other purposes.
	 */
	private void ResendMessage(){
		List<NameValuePair> parameter = null ;
		if(pur_rege == phoneType){
			parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNo, "register") ;
		}
		if(pur_for == phoneType){
			parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNo, "reset") ;
		}
		if(pur_nph == phoneType){
			parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNo, "register") ;
		}
		if(pur_weibo == phoneType){
			parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNo, "register") ;
		}
		StartNetRequest(parameter, ConnectionConstant.PHONEREQUEST, passwordHandler, mContext);
	}
	
	/**
	 * Checks run in a fixed order; the first failure shows its toast and returns without sending.
	 * For modify: original, new and repeated password non-empty, equal, then validationPassword
	 * and checkPassword. Otherwise the code must be non-empty; binding a phone stops there, and
	 * the others apply the same new-password checks.
	 */
	private void SendRequests(){
		List<NameValuePair> parameter = null ;
		// Registration sends 1029 and a reset 1031; every other purpose sends 0.
		int requestType = 0 ;
		if(pur_modi == phoneType){
			String originPassString = originPasswordEdit.getText().toString();
			String newPassString = newPasswordEdit.getText().toString();
			String newPassAgainString = newPasswordAgainEdit.getText().toString();
			if(originPassString == null || originPassString.length() == 0){
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noorigin_password));
				return ;
			}
			if(newPassString == null || newPassString.length() == 0){
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_no_password));
				return ;
			}
			if(newPassAgainString == null || newPassAgainString.length() == 0){
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noagain_password));
				return ;
			}
			if(!newPassAgainString.equals(newPassString)){
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noequal_password));
				return ;
			}
			if(!StringUtil.validationPassword(newPassString)){
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_password_number));
				return ;
			}
			if(!StringUtil.checkPassword(newPassString)){
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_password_toosimple));
				return ;
			}
			// requestType stays 0 for a password update.
			parameter = RequestEntityFactory.getInstance().UpdatePassEntity(originPassString, newPassString);
			
		}else{
			String verCodeString = verCodeEdit.getText().toString();
			if(verCodeString == null || verCodeString.length() == 0){
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_no_vercode));
				return ;
			}
			if(pur_nph == phoneType){
				 parameter = RequestEntityFactory.getInstance().PhoneBindEntity(phoneNo, verCodeString) ;
			}else{
				String newPassString = newPasswordEdit.getText().toString();
				String newPassAgainString = newPasswordAgainEdit.getText().toString();
				if(newPassString == null || newPassString.length() == 0){
					ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_no_password));
					return ;
				}
				if(newPassAgainString == null || newPassAgainString.length() == 0){
					ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noagain_password));
					return ;
				}
				if(!newPassAgainString.equals(newPassString)){
					ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noequal_password));
					return ;
				}
				if(!StringUtil.validationPassword(newPassString)){
					ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_password_number));
					return ;
				}
				
				if(!StringUtil.checkPassword(newPassString)){
					ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_password_toosimple));
					return ;
				}
				// Register and reset build the same entity and differ only in requestType;
				// third-party binding keeps 0.
				if(pur_rege == phoneType){
					requestType = ConnectionConstant.PHONEREGREQUEST ;
					parameter = RequestEntityFactory.getInstance().PhoneRegeEntity(phoneNo, verCodeString, newPassString) ;
				}
				if(pur_for == phoneType){
					requestType = ConnectionConstant.RESETPASSWORDREQUEST ;
					parameter = RequestEntityFactory.getInstance().PhoneRegeEntity(phoneNo, verCodeString, newPassString) ;
				}
				if(pur_weibo == phoneType){
					parameter = RequestEntityFactory.getInstance().THIRDBINDEntity(phoneNo, verCodeString, newPassString) ;
				}
			}
			
		}
		// One call serves every purpose; the result reaches passwordHandler as one of the codes
		// above.
		StartNetRequest(parameter, requestType, passwordHandler, mContext);
	}
	
	/**
	 * Routes the user after a register or bind succeeds. An istopersonal value other than 0, 1 or
	 * 2 does nothing, and 1 or 2 send 89 only if that coupon screen is registered.
	 */
	public void ControlLoginOK() {
    	if(istopersonal == 0){
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
    	}
    	if(istopersonal == 1 && HandlerMap.handlerMap.containsKey("myCouponKey")){
    		HandlerMap.handlerMap.get("myCouponKey").sendEmptyMessage(89);
    	}
    	if(istopersonal == 2 && HandlerMap.handlerMap.containsKey("couponDetailKey")){
    		HandlerMap.handlerMap.get("couponDetailKey").sendEmptyMessage(89);
    	}
	}
	
	@Override
	protected void onDestroy() {
		// When StaticValues.validation is false, stored preferences are cleared as the screen
		// closes.
		if(!StaticValues.validation){
			new SharedPreferencesUtil().ClearData(mContext);
		}
		// Timer.cancel discards its scheduled task, so no more ticks are posted to a finished
		// activity.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}

}
