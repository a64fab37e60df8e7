/*
 * Lets the user edit their nickname and send it to the server. onCreate fills the field from the
 * "name" extra. onClick either closes the screen or, when the field is non-empty, builds the
 * request pairs from StaticValues.token and passes them to StartNetRequest together with
 * updateHandler. updateHandler turns each result code into a toast; on code 99 it stores the new
 * nickname, sets a result and finishes.
 */
package com.selritor.carasistant.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.ui.StartRequestActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class UpdateNameActivity extends StartRequestActivity implements View.OnClickListener{
	private Context mContext;
	private TextView titleText;
	private ImageView backButton;
	private EditText username;
	private Button btnOK;
	private String name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_name);
		mContext = this;
		backButton = (ImageView) findViewById(R.id.back);
		Intent intent = getIntent();
		// The intent must carry an extras bundle, since getExtras() is dereferenced directly.
		name=intent.getExtras().getString("name");
		username=(EditText)findViewById(R.id.username);
		username.setText(name);
		backButton.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.title);
		titleText.setText("更改昵称");
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setText("保存");
		btnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
				finish();
			break;
		case R.id.btnOK:
			// Only an exactly empty string is rejected; text made only of spaces is sent as typed.
			if(username.getText().toString().equals("")){
				ToastManager.ShowToast(mContext, "请输入昵称！");
			}else{
				List<NameValuePair> UpdateNicknameFramEntity = RequestEntityFactory
						.getInstance().UpdateNicknameFramEntity(
								StaticValues.token,username.getText().toString());
				StartNetRequest(UpdateNicknameFramEntity,
						ConnectionConstant.UPDATENICKNAMEREQUEST, updateHandler, mContext);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Result codes: 0 shows the timeout toast, 1 the network-error toast, 2 to 4 the request-error
	 * toast, and 99 means success. Any other code is ignored.
	 */
	public Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
			case 99:
				ToastManager.ShowToast(mContext, "更改成功");
				// The nickname is read from the field again at reply time, not taken from the
				// request that was sent.
				StaticValues.nickname=username.getText().toString();
				// Result code 123 is what the starting activity receives when this screen
				// finishes.
				UpdateNameActivity.this.setResult(123);
				UpdateNameActivity.this.finish();
				break;
			default:

			}
		}

	};
}
