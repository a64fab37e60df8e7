/*
 * Base of the request tasks: run opens the connection, posts the form built from paramsters,
 * checks the status and passes a 200 body to the subclass's receive. Callers set paramsters, the
 * request type and the timer, then call sendTaskReq, which hands the task to TaskHandle's thread
 * pool. cancelTask sets a volatile flag that every reporting step checks and interrupts the pool
 * thread. Each failure callback gets the request type back, so one callback can serve several
 * requests.
 */
package com.selritor.carasistant.http.connection;

import android.content.Context;

import com.selritor.carasistant.http.threadpool.TaskHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One HTTP call off the main thread. The paramsters go out as a POSTed form; the answer goes to
 * receive, and a failure to the IHttpCallback: a timeout, a connection that could not be made,
 * or an HTTP error status. A cancelled task reports nothing.
 */
public abstract class ConnectionTask implements Runnable {
	/**
	 * A null list sends an empty form body.
	 */
	public List<NameValuePair> paramsters;
	protected final String url;
	protected final Context context;
	private final IHttpCallback httpCallback;
	/**
	 * Echoed unchanged to every failure callback; it stays 0 when never set.
	 */
	private int requestType;
	/**
	 * Used for both the connect and the read timeout; left at 0 it means no timeout at all for
	 * HttpURLConnection.
	 */
	private int timer;
	private TaskHandle handle;
	protected volatile boolean cancel;

	protected ConnectionTask(IHttpCallback httpCallback, String url, Context context) {
		this.httpCallback = httpCallback;
		this.url = url;
		this.context = context;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	/**
	 * The task is submitted at once and may start before this returns, so paramsters, requestType
	 * and timer must already be set.
	 */
	public TaskHandle sendTaskReq() {
		handle = new TaskHandle(this);
		return handle;
	}

	/**
	 * The flag is set before the interrupt, so a run that wakes from a blocked read sees it and
	 * reports nothing.
	 */
	public void cancelTask() {
		cancel = true;
		if (handle != null) {
			handle.cancel();
		}
	}

	/**
	 * Takes the body of a successful answer.
	 */
	protected abstract void receive(InputStream in) throws IOException;

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timer);
			conn.setReadTimeout(timer);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// Checked only after the status arrives, so a cancel during the upload still
			// suppresses all reporting.
			if (cancel) {
				return;
			}
			// Any status other than 200, including other 2xx codes, is reported as an error and
			// its body is never read.
			if (status != HttpURLConnection.HTTP_OK) {
				httpCallback.onError(requestType, status + " " + conn.getResponseMessage());
				return;
			}
			InputStream in = conn.getInputStream();
			try {
				receive(in);
			} finally {
				in.close();
			}
		} catch (SocketTimeoutException e) {
			if (!cancel) {
				httpCallback.onTimeOut(requestType, e.toString());
			}
		} catch (IOException e) {
			if (!cancel) {
				httpCallback.onConnError(requestType, e.toString());
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Builds an application/x-www-form-urlencoded body: for example, the pairs ("a", "1 2") and
	 * ("b", null) give "a=1+2&b=", because URLEncoder turns spaces into '+' and a null value
	 * leaves only the name and '='.
	 */
	private String form() throws IOException {
		StringBuilder sb = new StringBuilder();
		if (paramsters != null) {
			for (NameValuePair pair : paramsters) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}
}
