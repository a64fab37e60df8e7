/*
 * Extends ApiResponse with one ReplacePage under page, stored and returned as given, null
 * included.
 */
package com.selritor.carasistant.logic.response.replace;

import com.selritor.carasistant.logic.response.ApiResponse;

public class MyReplaceResponse extends ApiResponse {
	private static final long serialVersionUID = -2740577249733410916L;
	private ReplacePage page;

	public ReplacePage getPage() {
		return page;
	}

	public void setPage(ReplacePage page) {
		this.page = page;
	}
}
