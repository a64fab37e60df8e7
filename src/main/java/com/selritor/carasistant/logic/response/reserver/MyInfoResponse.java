/*
 * Extends ApiResponse with one InfoResponse under info, kept exactly as passed to setInfo, null
 * included.
 */
package com.selritor.carasistant.logic.response.reserver;

import com.selritor.carasistant.logic.response.ApiResponse;

public class MyInfoResponse extends ApiResponse {
	private static final long serialVersionUID = -2740577249733410916L;
	private InfoResponse info;

	public InfoResponse getInfo() {
		return info;
	}

	public void setInfo(InfoResponse info) {
		this.info = info;
	}

}
