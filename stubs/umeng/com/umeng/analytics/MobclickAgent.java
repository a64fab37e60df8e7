/*
 * Umeng's real agent records these events and session times and reports them to Umeng's servers,
 * but nothing is recorded or sent here.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics, which is not rebuilt here: each call the app makes does nothing.
 */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
