package com.selritor.carasistant.logic.response.userinfo;

import com.selritor.carasistant.logic.response.ApiResponse;

/**
 * Response wrapping one UsreInfoData under info; the field stays null until set.
 */
public class UserInfoResponse extends ApiResponse {
	private static final long serialVersionUID = 8803069043647510339L;

	private UsreInfoData info;

	public UsreInfoData getInfo() {
		return info;
	}

	public void setInfo(UsreInfoData info) {
		this.info = info;
	}

}
