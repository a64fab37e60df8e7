/*
 * Takes a mobile number, asks the server to send a verification code for one of four purposes, and
 * on success opens PasswordActivity with the purpose, the number and istopersonal. The Next button
 * has a click listener only while the TextWatcher accepts the number, and onClick sends only while
 * isLoading is false, setting it before the request. phoneHandler is registered in HandlerMap as
 * "phonekey" so PasswordActivity can close this screen with message 24 once it succeeds; onDestroy
 * removes the entry.
 */
package com.selritor.carasistant.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.ui.ProgressActivity;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;
import com.selritor.carasistant.util.commonutil.StringUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class PhoneActivity extends ProgressActivity implements OnClickListener{
	private Context mContext ;
	private ImageView backButton ;
	private TextView titleText ; 
	private Button functionButton ;
	private Button nextButton ;
	private EditText phone ; 
	private String phoneNo ;
	private int phoneType  ;
	private final String PURPOSE = "purpose" ;
	private final int pur_rege = 1 ;
	private final int pur_for = 2 ;
	private final int pur_nph = 3 ;
	private final int pur_weibo = 4 ;
	private int istopersonal = 0 ;
	
	public Handler phoneHandler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			// Runs before the switch, so the progress dialog from onClick closes on every reply,
			// unknown codes included.
			DismissDialog() ;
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
			case 9:  // code sent, continue to the password screen
				// Forwards the phoneNo captured in onClick, so edits to the field after pressing
				// Next do not change the number sent on.
				Intent intent = new Intent(mContext, PasswordActivity.class);
				Bundle b = new Bundle() ;
				b.putInt(PURPOSE, phoneType);
				b.putString("phone", phoneNo);
				b.putInt("istopersonal", istopersonal);
				intent.putExtras(b);
				startActivity(intent);
				break;
			case 8: 
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_phone_used));
				break;
			case 11:
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_phone_unused));
				break;
			case 10: 
				ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_phone_fail));
				break;
			case 24: 
				// Sent by PasswordActivity after a register, bind or reset succeeds, so going back
				// does not return here.
				finish();
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilphone);
		mContext = this ;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Runs before the extras are read, which is fine because it does not use phoneType.
		InitViews() ;
		Intent i = getIntent() ;
		Bundle b = i.getExtras() ;
		// Expects the launching intent to carry extras; a missing "purpose" reads as 0, which
		// matches no branch in onClick.
		phoneType = b.getInt(PURPOSE) ; 
		if(b.containsKey("istopersonal")){
			istopersonal = b.getInt("istopersonal") ;
		}
		HandlerMap.handlerMap.put("phonekey", phoneHandler);
	}
	

	
	@Override
	public void InitViews() {
		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title) ;
		phone = (EditText) findViewById(R.id.edit_phone);
		nextButton = (Button) findViewById(R.id.next);
		titleText.setText(R.string.personal_phone_check);
		backButton.setOnClickListener(this);
		phone.addTextChangedListener(textWatcher);
		// Next starts greyed and without a listener until the watcher accepts a number.
		nextButton.setTextColor(mContext.getResources().getColor(R.color.shape_price_stroke));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId() ;
		switch (id) {
		case R.id.back:
			finish() ;
			break;
		case R.id.next:
			if(!isLoading){
				String phoneNum = phone.getText().toString();
				isLoading = true ;
				phoneNo = phoneNum ;
				ShowDialog(mContext) ;
				List<NameValuePair> parameter = null ;
				// Only the forgotten-password purpose sends "reset"; registration and both binding
				// purposes send "register".
				if(pur_rege == phoneType){
					parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNum, "register") ;
				}
				if(pur_for == phoneType){
					parameter= RequestEntityFactory.getInstance().PhoneEntity(phoneNum, "reset") ;
				}
				if(pur_nph == phoneType){
					parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNum, "register") ;
				}
				if(pur_weibo == phoneType){
					parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNum, "register") ;
				}
				StartNetRequest(parameter, ConnectionConstant.PHONEREQUEST, phoneHandler, mContext);
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onDestroy() {
		if(!StaticValues.validation){
			new SharedPreferencesUtil().ClearData(mContext);
		}
		
		// Removing the entry makes PasswordActivity's containsKey checks skip this screen once it
		// is gone.
		if(HandlerMap.handlerMap.containsKey("phonekey")){
			HandlerMap.handlerMap.remove("phonekey");
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result of super is discarded and true is returned for every key, reporting each one
		// as handled.
		super.onKeyDown(keyCode, event) ;
		return true ;
	}
	
	// enables the next button only for a valid mobile number
	private TextWatcher textWatcher = new TextWatcher(){   
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {  
        }  
          
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
        }  
          
        @Override  
        public void afterTextChanged(Editable s) {  
        	// Input shorter than 11 characters always disables Next; at 11 or more, isMobileNO
        	// decides, e.g. 10 digits stays grey while 11 digits that pass isMobileNO turn the
        	// button white and clickable.
        	if(s != null && s.length() >= 11){
        		if(new StringUtil().isMobileNO(s.toString())){
        			nextButton.setOnClickListener(PhoneActivity.this);
                	nextButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.reserver_btn));
                	nextButton.setTextColor(mContext.getResources().getColor(R.color.white));
        		}else{
        			nextButton.setOnClickListener(null);
                	nextButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.next_bg));
                	nextButton.setTextColor(mContext.getResources().getColor(R.color.shape_price_stroke));
        		}
            	
            }else{
            	nextButton.setOnClickListener(null);
            	nextButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.next_bg));
            	nextButton.setTextColor(mContext.getResources().getColor(R.color.shape_price_stroke));
            }
        }  
    };
}
