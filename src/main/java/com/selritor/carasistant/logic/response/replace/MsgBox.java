/*
 * Both counts are strings, so they must be parsed before any arithmetic or comparison with zero.
 */
package com.selritor.carasistant.logic.response.replace;

/**
 * Counts of unread messages and of new posts for intended cars.
 */
public class MsgBox {
	private String messageCount;
	private String newsCount;

	public String getMessageCount() {
		return messageCount;
	}

	public String getNewsCount() {
		return newsCount;
	}
}
