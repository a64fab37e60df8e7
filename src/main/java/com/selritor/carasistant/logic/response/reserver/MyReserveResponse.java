/*
 * Extends ApiResponse with one ReservePage under page; the setter stores the reference without
 * checks, so null is allowed.
 */
package com.selritor.carasistant.logic.response.reserver;

import com.selritor.carasistant.logic.response.ApiResponse;

public class MyReserveResponse extends ApiResponse {
	private static final long serialVersionUID = -2740577249733410916L;
	private ReservePage page;

	public ReservePage getPage() {
		return page;
	}

	public void setPage(ReservePage page) {
		this.page = page;
	}

}
