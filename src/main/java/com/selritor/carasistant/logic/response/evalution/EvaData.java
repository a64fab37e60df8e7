/*
 * Holds one rating as three strings; none of them, including the time, is parsed.
 */
package com.selritor.carasistant.logic.response.evalution;

/**
 * One rating of an agent.
 */
public class EvaData {
	private String nickname;
	private String content;
	private String inTime;

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}

	public String getInTime() {
		return inTime;
	}
}
