/*
 * Collects a star rating from 1 to 5 and a text comment for the item whose id arrives as the
 * intent extra "id", then sends them with StartNetRequest under COMMENTADDREQUEST. Star taps
 * update the star field, the star backgrounds and a label. The submit button builds its parameters
 * from whatever state those taps left. updateHandler receives the outcome as a message code and
 * closes the screen with result code 789 on success.
 */
package com.selritor.carasistant.ui.reserve;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class ReserverAgentActivity extends StartRequestActivity implements
		OnClickListener {

	private ImageButton star1, star2,star3,star4,star5;
	private ImageView backButton;
	private EditText username, content;
	private TextView titleText;
	private TextView starName;
	private Button btnOK;
	private String name, starid;
	/**
	 * Defaults to 5, so submitting without tapping a star sends "5".
	 */
	private int star=5;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserver_agent);
		mContext = this;
		// Sent as the last request parameter; the launching intent must supply extras with this
		// key.
		starid=getIntent().getExtras().getString("id");
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("评价经纪人");
		star1 = (ImageButton) findViewById(R.id.star1);
		star2 = (ImageButton) findViewById(R.id.star2);
		star3 = (ImageButton) findViewById(R.id.star3);
		star4 = (ImageButton) findViewById(R.id.star4);
		star5 = (ImageButton) findViewById(R.id.star5);
		
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		
		starName= (TextView) findViewById(R.id.star_name);
		content = (EditText) findViewById(R.id.content);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setText("提交");
		btnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		// Each star case sets only the backgrounds of star2 to star5, so star1 keeps the look from
		// the layout; stars up to the tapped one get starsel2x and the rest star2x, e.g. tapping
		// star3 selects star2 and star3 and clears star4 and star5.
		case R.id.star1:
			star2.setBackgroundResource(R.drawable.star2x);
			star3.setBackgroundResource(R.drawable.star2x);
			star4.setBackgroundResource(R.drawable.star2x);
			star5.setBackgroundResource(R.drawable.star2x);
			star=1;
			starName.setText("讨厌");
			break;
		case R.id.star2:
			star2.setBackgroundResource(R.drawable.starsel2x);
			star3.setBackgroundResource(R.drawable.star2x);
			star4.setBackgroundResource(R.drawable.star2x);
			star5.setBackgroundResource(R.drawable.star2x);
			star=2;
			starName.setText("不喜欢");
			break;
		case R.id.star3:
			star2.setBackgroundResource(R.drawable.starsel2x);
			star3.setBackgroundResource(R.drawable.starsel2x);
			star4.setBackgroundResource(R.drawable.star2x);
			star5.setBackgroundResource(R.drawable.star2x);
			star=3;
			starName.setText("一般");
			break;
		case R.id.star4:
			star2.setBackgroundResource(R.drawable.starsel2x);
			star3.setBackgroundResource(R.drawable.starsel2x);
			star4.setBackgroundResource(R.drawable.starsel2x);
			star5.setBackgroundResource(R.drawable.star2x);
			star=4;
			starName.setText("喜欢");
			break;
		case R.id.star5:
			star2.setBackgroundResource(R.drawable.starsel2x);
			star3.setBackgroundResource(R.drawable.starsel2x);
			star4.setBackgroundResource(R.drawable.starsel2x);
			star5.setBackgroundResource(R.drawable.starsel2x);
			star=5;
			starName.setText("棒极了");
			break;
		case R.id.btnOK:
			// Parameters come from the token in StaticValues, the comment text, the rating as a
			// string (3 becomes "3") and starid; each tap on the button starts another request.
			List<NameValuePair> parameter = RequestEntityFactory.getInstance()
					.CommendAddFramEntity(StaticValues.token, content.getText().toString(), star+"", starid);

			StartNetRequest(parameter, ConnectionConstant.COMMENTADDREQUEST,
					updateHandler, mContext);
			break;
		}
	}
	/**
	 * Receives the outcome of the request started in onClick: codes 0 to 4 show an error toast and
	 * leave the screen open, and any code not listed is ignored.
	 */
	public Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 处理当访问服务器异常的消息
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case 2:
				ToastManager.ErrorRequestToast(mContext);
				break;
			case 3:
				ToastManager.ErrorRequestToast(mContext);
				break;
			case 4:
				ToastManager.ErrorRequestToast(mContext);
				break;
			// Success: thanks the user, passes result code 789 to the calling activity and closes.
			case 99:
				ToastManager.ShowToast(mContext, "感谢你对经纪人的理解和支持");
				setResult(789);
				finish();
				break;
			}
		}
	};

}
