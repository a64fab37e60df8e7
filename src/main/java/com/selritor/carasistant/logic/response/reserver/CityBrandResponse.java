/*
 * Extends ApiResponse with a list of BrandData entries held by reference; getList returns null
 * until setList has been called.
 */
package com.selritor.carasistant.logic.response.reserver;

import com.selritor.carasistant.logic.response.ApiResponse;

import java.util.List;

/**
 * 城市品牌
 * 
 */
public class CityBrandResponse extends ApiResponse {
	private static final long serialVersionUID = 6772961195730497794L;
	private List<BrandData> list;

	public List<BrandData> getList() {
		return list;
	}

	public void setList(List<BrandData> list) {
		this.list = list;
	}

}
