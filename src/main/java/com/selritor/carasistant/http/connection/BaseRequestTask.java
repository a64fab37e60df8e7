/*
 * Collects an entire response body into memory before handing it on as one string. ConnectionTask
 * does the connection and reports failures, and this subclass only reads a successful body.
 */
package com.selritor.carasistant.http.connection;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A request whose answer is text: the whole body goes to IRequestCallback.onReceiveData.
 */
public class BaseRequestTask extends ConnectionTask {
	private final IRequestCallback callback;

	/**
	 * The bound makes one object serve both roles: ConnectionTask reports errors to it and this
	 * class delivers the body to it.
	 */
	public <T extends IRequestCallback & IHttpCallback> BaseRequestTask(T callback, String url, Context context) {
		super(callback, url, context);
		this.callback = callback;
	}

	@Override
	protected void receive(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		if (!cancel) {
			// The body is always decoded as UTF-8, whatever charset the server declares; a cancel
			// that arrives during reading suppresses delivery.
			callback.onReceiveData(body.toString("UTF-8"));
		}
	}
}
