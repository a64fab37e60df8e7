/*
 * Shows a loading dialog built from R.layout.loading and hides it again, for pages whose network
 * requests come from StartRequestActivity. A back press inside the dialog clears isLoading,
 * cancels the pending jsRequest if a load was marked, and dismisses the dialog.
 */
package com.selritor.carasistant.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.selritor.carasistant.R;

/**
 * 
 * 每个基本页面是否要自定义loading进度
 */
public class ProgressActivity extends StartRequestActivity{

	public Dialog dialog;
	
	public boolean isLoading = false;

	/**
	 * 自定义进度对话框
	 * 
	 * @param mContext
	 */
	public void ShowDialog(Context mContext) {

		dialog = new Dialog(mContext, R.style.loading);

		View view = LayoutInflater.from(mContext).inflate(R.layout.loading, null);

		dialog.setContentView(view);
		dialog.setCancelable(true);

		// Only the first back press (repeat count 0) acts. Returning false leaves the key
		// unconsumed, so the dialog's own back handling still runs.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (isLoading) {
						isLoading = false;
						if (jsRequest != null) {
							jsRequest.cancelRequestTask();
						}
					}
					dialog.dismiss();
				}
				return false;
			}
		});

		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	/**
	 * 取消自定义进度对话框
	 * 
	 */
	public void DismissDialog() {
		isLoading = false;
		// dialog stays null until ShowDialog first runs.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		DismissDialog();
	}
}
