/*
 * Decodes a successful response body straight into a Bitmap and hands it to the callback, while
 * ConnectionTask makes the connection and reports failures.
 */
package com.selritor.carasistant.http.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A request whose answer is a picture, decoded for BitmapRequestCallback.onReceiveData.
 */
public class BitmapTask extends ConnectionTask {
	private final BitmapRequestCallback callback;

	public <T extends BitmapRequestCallback & IHttpCallback> BitmapTask(T callback, String url, Context context) {
		super(callback, url, context);
		this.callback = callback;
	}

	@Override
	protected void receive(InputStream in) throws IOException {
		// decodeStream returns null for data it cannot decode, and that null is passed to the
		// callback as it is.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (!cancel) {
			callback.onReceiveData(bitmap);
		}
	}
}
