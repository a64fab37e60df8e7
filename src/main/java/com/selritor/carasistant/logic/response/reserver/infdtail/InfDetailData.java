/*
 * Holds a comment as strings. toId and fromId are strings, so a test for "0" must use equals
 * rather than ==.
 */
package com.selritor.carasistant.logic.response.reserver.infdtail;

import java.io.Serializable;

/**
 * A comment on a post, or a reply (toId other than "0").
 */
public class InfDetailData implements Serializable {
	private static final long serialVersionUID = 8490539026135319669L;
	private String id;
	private String newsId;
	private String fromId;
	private String toId;
	private String username;
	private String toUsername;
	private String avatar;
	private String content;
	private String inTime;

	public String getId() {
		return id;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getFromId() {
		return fromId;
	}

	public String getToId() {
		return toId;
	}

	public String getUsername() {
		return username;
	}

	public String getToUsername() {
		return toUsername;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getInTime() {
		return inTime;
	}
}
