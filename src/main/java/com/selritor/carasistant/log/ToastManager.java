/*
 * Shows short toasts for request outcomes, with text taken from string resources. Each method
 * needs a context whose thread has a Looper, normally the main thread. The expired-login variant
 * also clears the stored preferences before it shows its message.
 */
package com.selritor.carasistant.log;

import android.content.Context;
import android.widget.Toast;

import com.selritor.carasistant.R;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;

/**
 * The toasts that every screen's handler shows for its requests.
 */
public class ToastManager {

	/**
	 * The text is shown as given, with LENGTH_SHORT.
	 */
	public static void ShowToast(Context mContext, String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	public static void TimeoutToast(Context mContext) {
		ShowToast(mContext, mContext.getString(R.string.network_timeout));
	}

	public static void NetWorkErrorToast(Context mContext) {
		ShowToast(mContext, mContext.getString(R.string.network_error));
	}

	public static void ErrorRequestToast(Context mContext) {
		ShowToast(mContext, mContext.getString(R.string.network_request_error));
	}

	/**
	 * The login has expired: tells the user and drops the stale login, so that the login screen
	 * opened next asks for it again.
	 */
	public static void TokenDisableToast(Context mContext) {
		// The clearing happens before the toast, so it runs even if showing the toast fails.
		new SharedPreferencesUtil().ClearData(mContext);
		ShowToast(mContext, mContext.getString(R.string.token_disable));
	}
}
