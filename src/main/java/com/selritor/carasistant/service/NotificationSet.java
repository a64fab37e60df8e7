/*
 * Posts one status-bar notification for the app when setNotification is called with a non-null
 * context, picking one of two fixed texts by the type argument. Every call also sets the shared
 * StaticValues.rollQuery flag to true and points the tap action at MainActivity. It always uses
 * notification id 8080, so a new post replaces the previous one instead of stacking.
 */
package com.selritor.carasistant.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.ui.main.MainActivity;

public class NotificationSet {
	private Context mContext;

	public NotificationSet(Context context) {
		this.mContext = context;
	}

	public void setNotification(String content, String type) {

		if (mContext != null) {
			NotificationManager noManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification=new Notification(R.drawable.ic_launcher,mContext.getString(R.string.car_asistant_message), System.currentTimeMillis());
			// Adds the default sound and removes the notification once the user taps it.
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			StaticValues.rollQuery = true;
			Intent notificationIntent = new Intent(mContext, MainActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
					notificationIntent, 0);
			// Only the exact string "0" selects the new-message text; any other type, such as "1",
			// gets the news text, and a null type throws here.
			if (type.equals("0")) {
				notification = Notification.Builder.recoverBuilder(mContext, notification).setContentTitle(mContext.getString(R.string.car_asistant_message)).setContentText("收到新的消息").setContentIntent(contentIntent).build();
			} else {
				notification = Notification.Builder.recoverBuilder(mContext, notification).setContentTitle(mContext.getString(R.string.car_asistant_message)).setContentText("意向车型有新资讯").setContentIntent(contentIntent).build();
			}
			noManager.notify(8080, notification);
		}
	}

}
