package com.selritor.carasistant.http.connection;

/**
 * 网络广播实现接口
 * 
 * 
 */

public interface SysRecObserver {

	/**
	 * 网络连接状态变化的通知
	 * 
	 * @param result
	 *            当前的网络状态描述
	 */
	public void update(Object result);
}
