/*
 * Three failure callbacks, each receiving the request code and an error string.
 */
package com.selritor.carasistant.http.connection;

public interface IHttpCallback {

	public void onError(int requestCode, String errorString);

	public void onTimeOut(int requestCode, String errorString);

	public void onConnError(int requestCode, String errorString);
}
