/*
 * Home screen of the replace section. On creation it tries auto-login from shared preferences,
 * binds the views and, if a token is then present, requests mailbox counts; brandHandler turns
 * each count into either a number badge or a plain icon. Login state lives in StaticValues, so
 * onCreate, InitTextView and onActivityResult all read username, avatar and token from there
 * rather than from this class. Clicks start login, settings, inbox and the other screens for a
 * result, and onActivityResult then updates the header or repeats the mailbox request according to
 * the result code it gets back.
 */
package com.selritor.carasistant.ui.replace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.replace.MsgBox;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.message.DetailSettingActivity;
import com.selritor.carasistant.ui.replace.inbox.InboxActivity;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class ReplaceActivity extends StartRequestActivity implements
		View.OnClickListener {

	/**
	 * Static so that ReplaceAdapter can read widthPixels to size its thumbnails; it stays null
	 * until InitViews runs on this activity, and the adapter dereferences it without a check.
	 */
	public static DisplayMetrics dm;
	private Context mContext;
	private Button btnOK;
	private TextView userName;// 用户名
	private ViewPager mPager;// 页卡数据
	private TextView messagecount, newscount;// 消息数，消息条数
	private TextView phone;

	private ImageView messageImg;// 消息图片
	private ImageView newsImg;// 资讯图片

	private LinearLayout imgname;// 图片线性布局
	private TextView titleText;// 主页标题
	private RelativeLayout loginLayout, inboxLayout, yixLayout;// 登录
	private ImageView imgButton, imgBtn;

	/**
	 * Holds the most recent mailbox reply; it stays null until brandHandler receives one.
	 */
	private MsgBox msgBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replace);
		mContext = this;

		StaticValues.rollQuery = false;
		// Runs before InitViews and the token check, so whatever it leaves in StaticValues is what
		// the header and the request decision see.
		new SharedPreferencesUtil().AutoLogin(mContext);
		InitViews();
		// Without a token no request is sent, and the badge and icon views keep their layout
		// defaults.
		if (StaticValues.token != null) {
			List<NameValuePair> parameters = RequestEntityFactory.getInstance()
					.MsgboxMainFramEntity(StaticValues.token,
							StaticValues.cityId);// 获取到用户的信息
			// brandHandler acts only on a message whose what is 110 and whose obj is a MsgBox; any
			// other message is ignored.
			StartNetRequest(parameters, ConnectionConstant.MSGBOXMAINREQUEST, brandHandler,
					mContext);
		}
	}

	// 根据文件路径获取Bitmap
	public static Bitmap getLocalBitmap(String url) {
		// Returns null when the file cannot be opened or decoded, and callers pass that null
		// straight to setImageBitmap; try-with-resources closes the stream on both paths.
		Bitmap bitmap = null;
		try (FileInputStream fis = new FileInputStream(url)) {
			bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Created as a field initializer on the thread that builds the activity, so messages are
	 * handled on that thread's looper and can update the views directly.
	 */
	public Handler brandHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 110:// 信箱数据返回

				msgBox = (MsgBox) msg.obj;

				// Counts arrive as strings. "0" shows the plain icon, and any other value, for
				// example "3", is written into the badge with the icon hidden. The two views
				// always flip together, so exactly one of them is visible.
				if (!msgBox.getMessageCount().equals("0")) {
					messagecount.setText(msgBox.getMessageCount());
					messagecount.setVisibility(View.VISIBLE);
					messageImg.setVisibility(View.GONE);
				} else {
					messagecount.setVisibility(View.GONE);
					messageImg.setVisibility(View.VISIBLE);
				}
				// Same toggle for the news badge and its icon.
				if (!msgBox.getNewsCount().equals("0")) {
					newscount.setText(msgBox.getNewsCount());
					newscount.setVisibility(View.VISIBLE);
					newsImg.setVisibility(View.GONE);

				} else {
					newscount.setVisibility(View.GONE);
					newsImg.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化所有控件
	 */
	@Override
	public void InitViews() {
		InitTextView();
		// The publish screen sizes its picture thumbnails from the screen width kept here.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * 初始化控件
	 */
	private void InitTextView() {
		imgButton = (ImageView) findViewById(R.id.img_button);
		loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		inboxLayout = (RelativeLayout) findViewById(R.id.inbox_layout);
		messagecount = (TextView) findViewById(R.id.messageCount);
		newscount = (TextView) findViewById(R.id.newsCount);
		messageImg = (ImageView) findViewById(R.id.messageImg);
		newsImg = (ImageView) findViewById(R.id.newsImg);
		inboxLayout.setOnClickListener(this);
		imgBtn = (ImageView) findViewById(R.id.imgBtn);
		imgBtn.setOnClickListener(this);
		yixLayout = (RelativeLayout) findViewById(R.id.yix_layout);
		userName = (TextView) findViewById(R.id.username);
		yixLayout.setOnClickListener(this);
		btnOK = (Button) findViewById(R.id.btnOK);// 新资讯
		btnOK.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(R.string.rep_title);
		imgname = (LinearLayout) findViewById(R.id.img_name);
		phone = (TextView) findViewById(R.id.phone);
		btnOK.setOnClickListener(this);
		loginLayout.setOnClickListener(this);

		System.out.println("cacacausername");
		// Only the username decides whether the logged-in header replaces the login prompt; the
		// avatar is handled separately below.
		if (StaticValues.username != null) {
			// 若用户已登录则不显示“点击登录”字样与图片
			loginLayout.setVisibility(View.GONE);
			imgname.setVisibility(View.VISIBLE);
			userName.setText(StaticValues.username);// 用户名称
			// A non-empty avatar with the imgbutton flag set goes to AsyncImageLoader. Otherwise
			// any non-null avatar is opened as a local file path, which gives a null bitmap if the
			// path cannot be read.
			if (StaticValues.avatar != null && !"".equals(StaticValues.avatar)
					&& StaticValues.imgbutton) {
				AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
						imgButton, StaticValues.avatar, true);
			} else if (StaticValues.avatar != null) {
				Bitmap bitmap = getLocalBitmap(StaticValues.avatar);
				imgButton.setImageBitmap(bitmap);
			}

		}
	}

	/**
	 * 数据综合页面监听
	 */
	@Override
	public void onClick(View v) {
		// Every target is started for a result so that onActivityResult can refresh the screen on
		// return. onActivityResult branches only on resultCode, so the request codes 1, 2 and 3
		// used here do not change what happens.
		switch (v.getId()) {
		case R.id.imgBtn:// 若点击的是登录图标
			Intent im = new Intent();
			im.setClass(mContext, DetailSettingActivity.class);
			startActivityForResult(im, 2);
			break;

		case R.id.login_layout:// 若点击的是点击登录
			Intent i = new Intent();
			i.setClass(mContext, LoginNewActivity.class);
			startActivityForResult(i, 2);
			break;

		case R.id.inbox_layout:// 若用户选择消息中心
			// The inbox and YiX entries need a token; without one the login screen opens instead,
			// with the same request code as the login prompt.
			if (StaticValues.token == null) {
				Intent it = new Intent();
				it.setClass(mContext, LoginNewActivity.class);
				startActivityForResult(it, 2);
			} else {
				Intent inbox = new Intent();
				inbox.setClass(mContext, InboxActivity.class);
				startActivityForResult(inbox, 3);
			}
			break;

		case R.id.yix_layout:
			if (StaticValues.token == null) {
				// 未登录则先调转至登录界面
				Intent it = new Intent();
				it.setClass(mContext, LoginNewActivity.class);
				startActivityForResult(it, 2);
			} else {
				// 已登录则进入对应界面
				Intent yix = new Intent();
				yix.setClass(mContext, YiXActivity.class);
				startActivityForResult(yix, 3);
			}
			break;

		case R.id.btnOK:
			Intent intent = new Intent();
			intent.setClass(mContext, NewsReplaceActivity.class);
			// The shared cxPagelist is emptied before the news screen starts, so that screen sees
			// no entries left in it.
			if (StaticValues.cxPagelist != null) {
				StaticValues.cxPagelist.clear();
			}
			startActivityForResult(intent, 1);
			break;

		}
	}

	/**
	 * 页面暂停友盟
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 页面初始友盟
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 登录页返回此页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	
		// 222 shows the logged-in header. The name is rewritten only when it is non-empty, and the
		// avatar follows the same rule as in InitTextView.
		if (resultCode == 222) {
			loginLayout.setVisibility(View.GONE);
			imgname.setVisibility(View.VISIBLE);
			if (StaticValues.username != null
					&& !"".equals(StaticValues.username)) {
				userName.setText(StaticValues.username);
			}
			if (StaticValues.avatar != null && !"".equals(StaticValues.avatar)
					&& StaticValues.imgbutton) {
				AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
						imgButton, StaticValues.avatar, true);
			} else if (StaticValues.avatar != null) {
				Bitmap bitmap = getLocalBitmap(StaticValues.avatar);
				imgButton.setImageBitmap(bitmap);
			}

		} else if (resultCode == 333) {
			// 333 brings back the login prompt and hides the name block; the name text and the
			// avatar image are left unchanged.
			loginLayout.setVisibility(View.VISIBLE);// 进入登录
			imgname.setVisibility(View.GONE);
		} else if (resultCode == 444) {
			// 444 repeats the mailbox request with the current token and city, and the badges
			// refresh through brandHandler.
			List<NameValuePair> parameters = RequestEntityFactory.getInstance()
					.MsgboxMainFramEntity(StaticValues.token,
							StaticValues.cityId);
			StartNetRequest(parameters, ConnectionConstant.MSGBOXMAINREQUEST, brandHandler,
					mContext);
		}
		// The base method is called after the updates, for every result code, including codes not
		// matched above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
