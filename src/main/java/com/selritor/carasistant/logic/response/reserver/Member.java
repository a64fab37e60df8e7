/*
 * Holds an agent as strings, including star and phone, which are not parsed. It is a different
 * type from responselogin.Member.
 */
package com.selritor.carasistant.logic.response.reserver;

import java.io.Serializable;

/**
 * An agent (经纪人) as the server describes them.
 */
public class Member implements Serializable {
	private static final long serialVersionUID = 7674918311415852851L;
	private String id;
	private String realName;
	private String avatar;
	private String phone;
	private String star;

	public String getId() {
		return id;
	}

	public String getRealName() {
		return realName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPhone() {
		return phone;
	}

	public String getStar() {
		return star;
	}
}
