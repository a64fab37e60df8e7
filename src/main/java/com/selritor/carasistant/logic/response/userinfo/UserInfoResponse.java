package com.selritor.carasistant.logic.response.userinfo;

import com.selritor.carasistant.logic.response.ApiResponse;

/**
 * Response wrapping one UserInfoData under info; the field stays null until set.
 */
public class UserInfoResponse extends ApiResponse {
	private static final long serialVersionUID = 8803069043647510339L;

	private UserInfoData info;

	public UserInfoData getInfo() {
		return info;
	}

	public void setInfo(UserInfoData info) {
		this.info = info;
	}

}
