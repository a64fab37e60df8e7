/*
 * Holds the member's real name and city as plain strings, with no setters.
 */
package com.selritor.carasistant.logic.response.userinfo;

/**
 * The member's own details.
 */
public class UserInfoData {
	private String realname;
	private String city;

	public String getRealname() {
		return realname;
	}

	public String getCity() {
		return city;
	}
}
