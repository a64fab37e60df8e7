/*
 * Login screen that checks the typed username and password, sends a login request and handles the
 * reply in loginHandler. On success it saves the returned MemberAuth to shared preferences and
 * StaticValues, then either returns result 222 or messages a coupon screen, depending on the
 * istopersonal extra. loginHandler is put in HandlerMap under "loginkey" in onCreate and removed
 * in onDestroy, so other screens can message this one while it lives. The register and btnOK
 * buttons open PhoneActivity with a purpose extra.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.responselogin.MemberAuth;
import com.selritor.carasistant.ui.ProgressActivity;
import com.selritor.carasistant.ui.login.PhoneActivity;
import com.selritor.carasistant.ui.message.DetailSettingActivity;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoginNewActivity extends ProgressActivity implements
		OnClickListener {

		
	private ImageView backButton;
	private Button registerButton;
	private Button loginButton;
	private TextView titleText;
	private EditText passwordEdit;
	private EditText usernameEdit;
	private Button functionButton;
	private Button btnOk;
	private LinearLayout sinaLayout;
	private LinearLayout tenxunLayout;
	private final int sinaWeibo= 1;
	private final int tenxunWeibo = 2;
	private Context mContext;
	/**
	 * Extra key for the purpose code sent to PhoneActivity: register sends pur_rege and btnOK
	 * sends pur_for.
	 */
	private final String PURPOSE="purpose";
	private final int pur_rege=1;
	private final int pur_for=2;
	private final int pur_nph=3;
	/**
	 * Read from the launching intent and stays 0 when that extra is absent. It picks the step
	 * after a validated login: 0 sets result 222, 1 and 2 message coupon handlers. Register also
	 * passes it on to PhoneActivity.
	 */
	private int istopersonal=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext=this;
		// A held token means the user is already logged in, so the flow moves to
		// DetailSettingActivity and this screen finishes.
		if(StaticValues.token!=null){
			Intent intent=new Intent();
			intent.setClass(mContext, DetailSettingActivity.class);
			startActivity(intent);
			finish();
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null && bundle.containsKey("istopersonal")){
			istopersonal = bundle.getInt("istopersonal"); 	
		}
		// PasswordActivity closes this screen (24) or clears it (25) through this key.
		HandlerMap.handlerMap.put("loginkey", loginHandler);

		InitViews();
	}
	
	@Override
	public void InitViews(){
		// btnOK is relabelled and made visible, and onClick treats it as the forgot-password
		// entry.
		btnOk=(Button)this.findViewById(R.id.btnOK);
		registerButton = (Button)this.findViewById(R.id.register);		
		registerButton.setOnClickListener(this);
		btnOk.setText("忘记密码");
		btnOk.setOnClickListener(this);
		btnOk.setVisibility(View.VISIBLE);
		loginButton = (Button)this.findViewById(R.id.login);
		backButton = (ImageView)this.findViewById(R.id.back);
		titleText = (TextView)this.findViewById(R.id.title);
		usernameEdit = (EditText)this.findViewById(R.id.edit_username);
		passwordEdit = (EditText)this.findViewById(R.id.edit_password);
		titleText.setText(R.string.login);
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		
		switch (id) {
		case R.id.login:
			
			String username=usernameEdit.getText().toString();			
			String password=passwordEdit.getText().toString();
			// The username is checked first, so if both fields are empty only username_null is
			// shown. Each break leaves the switch without sending a request.
			if(username!=null && !"".equals(username)){
				if(password==null || "".equals(password)){
					ToastManager.ShowToast(mContext,mContext.getString(R.string.password_null));
					break;
				}
			}
			else{
				ToastManager.ShowToast(mContext,mContext.getString(R.string.username_null));
				break;
			}
			
			//进行用户登陆请求
			if(!isLoading){
				// Set before the request, so taps while it is set send no second request.
				isLoading = true;
				ShowDialog(mContext);
				List<NameValuePair> requestEntity = RequestEntityFactory.getInstance().LoginEntity(username, password);
				// The reply arrives in loginHandler, where message.what selects the outcome.
				StartNetRequest(requestEntity, ConnectionConstant.LOGINREQUEST, loginHandler, mContext);
				
				MobclickAgent.onEvent(mContext, "TrackLoginClick");
			}
			
			break;
			
		case R.id.register :
			Intent intent = new Intent(mContext, PhoneActivity.class);
			
			Bundle bundle = new Bundle();			
			bundle.putInt(PURPOSE,pur_rege);
			bundle.putInt("istopersonal",istopersonal);
			intent.putExtras(bundle);
			
			startActivity(intent);

			MobclickAgent.onEvent(mContext, "TrackRegisterClick");
			break;
	
		case R.id.back:
			this.finish();
			break;
			
		case R.id.btnOK:
			// Unlike register, this intent carries no istopersonal extra.
			Intent nph=new Intent(mContext,PhoneActivity.class);
			Bundle nphb=new Bundle();
			nphb.putInt(PURPOSE,pur_for);
			nph.putExtras(nphb);
			startActivity(nph);
			MobclickAgent.onEvent(mContext, "TrackForgotPassword");
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Every message dismisses the progress dialog first, including 24 and 25 from
	 * PasswordActivity. Codes 0 to 4 and 6 only show toasts: 0 is timeout, 1 is network error, 2
	 * to 4 are request errors and 6 is login failure. Code 5 carries the MemberAuth.
	 */
	public Handler loginHandler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			DismissDialog();
			switch (message.what) {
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
				//登陆结果
				MemberAuth memberAuth=(MemberAuth)message.obj;
				// The session is stored in preferences before avatar and username are copied into
				// StaticValues.
				new SharedPreferencesUtil().SetSharePreference(memberAuth,mContext);
				
				StaticValues.avatar = memberAuth.getMember().getAvatar();
				StaticValues.username = memberAuth.getMember().getUsername(); 
				
				// An unvalidated account still logs in but gets the not-bound toast and result 222
				// whatever istopersonal is.
				if(!StaticValues.validation){
					ToastManager.ShowToast(mContext,mContext.getString(R.string.personal_phone_notbind));
					setResult(222);
					finish();
				}else{
				
					if(istopersonal==0){
						setResult(222);
						finish();
					}
					if(istopersonal==1){
						// Message 89 is sent only if that screen's handler is still in HandlerMap.
						if(HandlerMap.handlerMap.containsKey("myCouponKey"))
							HandlerMap.handlerMap.get("myCouponKey").sendEmptyMessage(89);
					}

					if(istopersonal==2){
						if(HandlerMap.handlerMap.containsKey("couponDetailKey"))
							HandlerMap.handlerMap.get("couponDetailKey").sendEmptyMessage(89);
					}
				}
				
				// Runs after every branch above. With istopersonal 1 or 2 the screen closes
				// without setting a result.
				finish();    
				StaticValues.imgbutton=true;
				break;
				
			case 25:
				if(usernameEdit!=null){
					usernameEdit.setText("");
				}
				
				if(passwordEdit!=null){
					passwordEdit.setText("");
				}
				break;
			case 24:
				finish();
				break;
			case 6:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.network_loginfail));
			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the key stops other screens from messaging a destroyed activity.
		HandlerMap.handlerMap.remove("loginkey");
	}
	
}
