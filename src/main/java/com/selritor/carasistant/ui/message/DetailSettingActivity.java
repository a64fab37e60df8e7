/*
 * Runs the personal-center screen. onCreate registers personHandler in HandlerMap and binds the
 * views, and each row's click opens a picker, another screen or a logout dialog. onActivityResult
 * turns a picked or captured photo into a Base64 PNG upload and refreshes the nickname after an
 * edit. All network answers, including the logout answer, arrive at personHandler, which updates
 * StaticValues, shows the avatar, sets the result for the caller or shows a toast. onDestroy
 * removes the handler from the map.
 */
package com.selritor.carasistant.ui.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.responselogin.MemberAuth;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.util.Base64Encrypt;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人中心: the member's avatar, nickname and password, and logging out. Answers the personal tab
 * with 222 after a change and 333 after logging out.
 */
public class DetailSettingActivity extends StartRequestActivity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult which started activity is answering.
	 */
	public static final int PHOTOGRAPH = 1;// 拍照
	public static final int PHOTORESULT = 3;// 相册
	public static final int NICKNAME = 4;
	private Context mContext;
	private ImageView avatar;
	private TextView nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_setting);
		mContext = this;
		// Registered under this key so other screens can post to this screen; onDestroy removes it
		// again.
		HandlerMap.handlerMap.put("personcenterKey", personHandler);
		InitViews();
	}

	@Override
	public void InitViews() {
		((TextView) findViewById(R.id.title)).setText("个人中心");
		avatar = (ImageView) findViewById(R.id.img_button);
		nickname = (TextView) findViewById(R.id.username);
		nickname.setText(StaticValues.nickname);
		// An empty URL is also skipped by displayBitmap itself; this check only avoids the call.
		if (StaticValues.avatar != null && StaticValues.avatar.length() > 0) {
			AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, avatar, StaticValues.avatar, true);
		}
		// One listener for all five rows; onClick switches on the view id.
		for (int id : new int[] { R.id.back, R.id.avatar_layout, R.id.nickname_layout, R.id.password_layout, R.id.logout }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.avatar_layout:
			new AlertDialog.Builder(mContext).setTitle("选择头像")
					.setItems(R.array.photo, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 of R.array.photo opens the content picker and any other item
							// opens the camera, so the order of that array decides which is which.
							if (which == 0) {
								startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PHOTORESULT);
							} else {
								startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTOGRAPH);
							}
						}
					}).show();
			break;
		case R.id.nickname_layout:
			// Only the result code 123 from this screen is acted on, and then the nickname is read
			// back from StaticValues.
			startActivityForResult(new Intent(mContext, UpdateNameActivity.class).putExtra("name", StaticValues.nickname), NICKNAME);
			break;
		case R.id.password_layout:
			startActivity(new Intent(mContext, PasswordActivity.class).putExtra("purpose", 5));
			break;
		case R.id.logout:
			new AlertDialog.Builder(mContext).setTitle(R.string.personal_user_info_cancel)
					.setMessage(R.string.personal_user_info_confirm_cancel)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Sent only after the user confirms. The answer reaches personHandler,
							// which clears the stored login and closes this screen.
							StartNetRequest(RequestEntityFactory.getInstance().UserInfoEntity(), ConnectionConstant.LOGOUTREQUEST, personHandler, mContext);
						}
					}).setNegativeButton(R.string.cancel, null).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The nickname case is checked first with its own result code; every other case needs
		// RESULT_OK and non-null data.
		if (requestCode == NICKNAME && resultCode == 123) {
			nickname.setText(StaticValues.nickname);
			setResult(222);
		} else if (resultCode == RESULT_OK && data != null) {
			Bitmap bitmap = null;
			try {
				if (requestCode == PHOTORESULT) {
					// A picked image is decoded at full size from its content URI.
					InputStream in = getContentResolver().openInputStream(data.getData());
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} else if (requestCode == PHOTOGRAPH) {
					// Without an output URI, the camera returns only a small Bitmap in the "data"
					// extra.
					bitmap = (Bitmap) data.getExtras().get("data");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 has no effect. The bytes go out
				// Base64-encoded under "avatar", added after the token parameters.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				List<NameValuePair> parameter = RequestEntityFactory.getInstance().AvatarEntity(StaticValues.token);
				parameter.add(new BasicNameValuePair("avatar", Base64Encrypt.getBASE64_byte(out.toByteArray())));
				StartNetRequest(parameter, ConnectionConstant.UPDATEAVATARREQUEST, personHandler, mContext);
			}
		}
	}

	/**
	 * Created during construction on the main thread, so this Handler runs on the main looper and
	 * may touch the views.
	 */
	public Handler personHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 92:
				// The server's new avatar URL replaces the stored one before the image is shown.
				// Result 222 tells the caller its displayed data changed.
				StaticValues.avatar = ((MemberAuth) msg.obj).getMember().getAvatar();
				StaticValues.imgbutton = true;
				AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, avatar, StaticValues.avatar, true);
				setResult(222);
				break;
			// the answer to logging out: the login is dropped whatever the server says of the token
			case 99:
			case 67:
				new SharedPreferencesUtil().ClearData(mContext);
				setResult(333);
				finish();
				break;
			case 24:
				// Closes the screen without setting a result.
				finish();
				break;
			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			// Every what not listed above, whatever its meaning, gets the generic request-error
			// toast.
			default:
				ToastManager.ErrorRequestToast(mContext);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the entry keeps the map from holding a handler of a finished activity.
		HandlerMap.handlerMap.remove("personcenterKey");
	}
}
