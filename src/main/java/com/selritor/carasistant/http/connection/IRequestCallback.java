package com.selritor.carasistant.http.connection;

/**
 * 连接回调接口 在回调方法里面进行数据解析及更新UI
 * 
 * 
 */
public interface IRequestCallback {
	/**
	 * 请求成功时的回调方法
	 * 
	 * @param data
	 *            服务器返回的数据
	 */
	public void onReceiveData(String data);

}
