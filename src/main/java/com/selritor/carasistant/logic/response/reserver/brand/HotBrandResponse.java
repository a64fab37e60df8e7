/*
 * Extends ApiResponse with a list of BrandAllData entries; the setter keeps the given list
 * reference and the getter returns that same reference, or null.
 */
package com.selritor.carasistant.logic.response.reserver.brand;

import com.selritor.carasistant.logic.response.ApiResponse;

import java.util.List;

/**
 * 热门品牌
 * 
 */
public class HotBrandResponse extends ApiResponse {
	private static final long serialVersionUID = 6772961195730497794L;
	private List<BrandAllData> list;

	public List<BrandAllData> getList() {
		return list;
	}

	public void setList(List<BrandAllData> list) {
		this.list = list;
	}

}
