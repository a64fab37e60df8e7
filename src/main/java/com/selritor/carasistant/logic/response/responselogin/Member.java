/*
 * Holds the logged-in member. Its id is an int, unlike the String id of reserver.Member, and its
 * fields have the same names and types as the login fields in StaticValues.
 */
package com.selritor.carasistant.logic.response.responselogin;

/**
 * The logged-in member.
 */
public class Member {
	private int id;
	private String username;
	private String nickname;
	private boolean validation;
	private boolean weibo;
	private boolean tqq;
	private String avatar;

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isValidation() {
		return validation;
	}

	public boolean isWeibo() {
		return weibo;
	}

	public boolean isTqq() {
		return tqq;
	}

	public String getAvatar() {
		return avatar;
	}
}
