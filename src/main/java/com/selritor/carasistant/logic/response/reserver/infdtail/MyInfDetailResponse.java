/*
 * Extends ApiResponse with one InfDetailPage under page, stored by reference and left null until
 * setPage runs.
 */
package com.selritor.carasistant.logic.response.reserver.infdtail;

import com.selritor.carasistant.logic.response.ApiResponse;

public class MyInfDetailResponse extends ApiResponse {
	private static final long serialVersionUID = -2740577249733410916L;
	private InfDetailPage page;

	public InfDetailPage getPage() {
		return page;
	}

	public void setPage(InfDetailPage page) {
		this.page = page;
	}

}
