/*
 * Listener type with one callback, demoEvent, that receives an E_Event.
 */
package com.selritor.carasistant.util;

import java.util.EventListener;

/**
 * 
 * 自定义事件监听接口
 * 
 * E_Listener
 *
 */

public interface E_Listener extends EventListener {
	public void demoEvent(E_Event event);
}
