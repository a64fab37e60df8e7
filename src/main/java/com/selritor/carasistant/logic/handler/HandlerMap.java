/*
 * Keeps a static registry of Handlers by string key, so one screen can post messages to another.
 * DetailSettingActivity registers under its key in onCreate and removes it in onDestroy, so a
 * lookup for a closed screen returns null.
 */
package com.selritor.carasistant.logic.handler;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * The handlers of the screens that others send messages to, by key ("phonekey", "loginkey", ...).
 */
public class HandlerMap {
	public static Map<String, Handler> handlerMap = new HashMap<String, Handler>();
}
