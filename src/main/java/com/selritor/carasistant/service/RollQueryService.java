/*
 * Background service that periodically asks the server for message-box counts and turns a non-zero
 * count into a notification. onCreate builds a Timer and schedules one repeating task on it;
 * onDestroy cancels both. Each run skips while StaticValues.isActivityOn is true or outside the
 * time window, otherwise it may auto-login, then sends a request built with the shared token and
 * city id, handing rollQueryHandler to JSONRequest. The handler reads a MsgBox from what 110 and
 * prefers the message count over the news count.
 */
package com.selritor.carasistant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.logic.request.JSONRequest;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.request.RequestURL;
import com.selritor.carasistant.logic.response.replace.MsgBox;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class RollQueryService extends Service {
	private Timer timer;
	private TimerTask changeTask = null;
	/**
	 * Period in seconds; multiplied by 1000 when scheduling, 86400 gives 24 hours between runs.
	 */
	private final int sleepTime = 86400;
	/**
	 * Window bounds are minutes after midnight: 540 is 09:00 and endTime 1200 is 20:00, both
	 * inclusive.
	 */
	private int startTime = 540;
	private String maxId = null;
	private int endTime = 1200;// 判断消息滚动的时间
	JSONRequest jsRequest = null;
	NotificationSet notificationSet = null;
	/**
	 * Passed to schedule as milliseconds, so 20 * 60 = 1200 delays the first run by 1.2 seconds.
	 */
	private final int defaultDelayTime = 20 * 60;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		// The timer has to exist before startLiveTimer, which schedules on it.
		startLiveTimer();
	}

	@Override
	public void onDestroy() {
		if (changeTask != null) {
			changeTask.cancel();
			changeTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/*
	 * 开启资讯定时滚动定时器
	 */
	public void startLiveTimer() {
		changeTask = new TimerTask() {
			@Override
			public void run() {
				if (!StaticValues.isActivityOn) {
					System.out.println("StaticValues.isActivityOn22222222");
					Calendar mCalendar = Calendar.getInstance();
					mCalendar.setTimeInMillis(System.currentTimeMillis());
					int nowHour = mCalendar.get(Calendar.HOUR_OF_DAY);
					int minute = mCalendar.get(Calendar.MINUTE);
					// Example: 14:30 gives 14*60+30 = 870, inside 540..1200, so a request goes
					// out; 20:01 gives 1201 and is skipped.
					if (nowHour * 60 + minute <= endTime
							&& nowHour * 60 + minute >= startTime) {
						// The request below is built right after this, reading StaticValues.token
						// again whether or not a token was obtained.
						if (StaticValues.token == null) {
							new SharedPreferencesUtil().AutoLogin(RollQueryService.this);
						}
						System.out.println("RollQueryService111111111111111111");
						List<NameValuePair> parameters = RequestEntityFactory.getInstance()
								.MsgboxMainFramEntity(StaticValues.token,StaticValues.cityId);
						StartNetRequest(parameters,
								ConnectionConstant.MSGBOXMAINREQUEST,
								rollQueryHandler, RollQueryService.this);
					}
				}

			}
		};
		timer.schedule(changeTask, defaultDelayTime, sleepTime * 1000);
		/*
		 * 第一个参数 changeTask 要定时执行的代码 第二个参数 defaultDelayTime 启动后延迟的执行时间 第三个参数
		 * sleepTime 循环执行代码的间隔时间
		 */
	}
	
	/**
	 * 滚动消息推送
	 */
	public Handler rollQueryHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 110:
				MsgBox rollContent = (MsgBox) msg.obj;
				if (rollContent != null) {
					String message = rollContent.getMessageCount();
					String news = rollContent.getNewsCount();
					// Checked again because the activity may have come up between sending the
					// request and handling the response.
					if (!StaticValues.isActivityOn) {
						if (notificationSet == null) {
							notificationSet = new NotificationSet(
									RollQueryService.this);
						}
						// Messages win; the news count is checked only when messages are exactly
						// "0". Both are compared as strings, so a null count throws.
						if (!message.equals("0")) {
							notificationSet.setNotification(message, "0");
						} else if (!news.equals("0")) {
							notificationSet.setNotification(news, "1");
						}
					}
				}

				break;
			case 88:
				break;
			default:
				break;
			}

		};
	};
	
	
	/**
	 * 开始网络请求的操作封装
	 * 
	 * @param parameter
	 *            请求参数
	 * @param requestType
	 *            请求类型
	 * @param handler
	 *            对应的handler
	 */
	public void StartNetRequest(List<NameValuePair> parameter, int requestType,
			Handler handler, Context mcontext) {
		RequestURL br = new RequestURL();
		String httpUrl = br.getApiUrl(requestType);
		// Cancels the earlier request before replacing it, so jsRequest always refers to the
		// newest one.
		if (jsRequest != null) {
			jsRequest.cancelRequestTask();
		}
		jsRequest = new JSONRequest(rollQueryHandler, httpUrl, RollQueryService.this,
				requestType);
		jsRequest.setParamsters(parameter);
		jsRequest.getJSONResponse();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks Android to recreate the service after the system kills it; the intent
		// itself is not used.
		return START_STICKY;
	}

}
