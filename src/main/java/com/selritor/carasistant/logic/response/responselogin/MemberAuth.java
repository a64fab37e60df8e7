/*
 * Holds a token and its member; DetailSettingActivity reads getMember().getAvatar() from one after
 * an avatar upload.
 */
package com.selritor.carasistant.logic.response.responselogin;

/**
 * A login: its token and the member.
 */
public class MemberAuth {
	private String token;
	private Member member;

	public String getToken() {
		return token;
	}

	public Member getMember() {
		return member;
	}
}
