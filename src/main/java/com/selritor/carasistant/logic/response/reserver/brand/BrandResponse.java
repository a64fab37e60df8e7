/*
 * Extends ApiResponse with one Brand value under brands, stored and returned as given and null
 * until set.
 */
package com.selritor.carasistant.logic.response.reserver.brand;

import com.selritor.carasistant.logic.response.ApiResponse;

public class BrandResponse extends ApiResponse {
	private static final long serialVersionUID = -6773472757024482673L;

	private Brand brands;

	public Brand getBrands() {
		return brands;
	}

	public void setBrands(Brand brands) {
		this.brands = brands;
	}

}
