/*
 * Extends ApiResponse with one MemberAuth under memberAuth; the class only holds the reference and
 * does no checks when it is set.
 */
package com.selritor.carasistant.logic.response.responselogin;

import com.selritor.carasistant.logic.response.ApiResponse;

/**
 * 登录
 * 
 * 
 */
public class LoginResponse extends ApiResponse {
	private static final long serialVersionUID = 2932292278867261528L;
	private MemberAuth memberAuth;

	public MemberAuth getMemberAuth() {
		return memberAuth;
	}

	public void setMemberAuth(MemberAuth memberAuth) {
		this.memberAuth = memberAuth;
	}

}
