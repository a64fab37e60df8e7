/*
 * Extends ApiResponse with a list of CxPage items; the list reference is stored and returned as
 * is.
 */
package com.selritor.carasistant.logic.response.replace.chex;

import com.selritor.carasistant.logic.response.ApiResponse;

import java.util.List;

public class CxData extends ApiResponse {

	private static final long serialVersionUID = -2019212597207279145L;
	private List<CxPage> list;

	public List<CxPage> getList() {
		return list;
	}

	public void setList(List<CxPage> list) {
		this.list = list;
	}

}
