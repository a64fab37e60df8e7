/*
 * Extends ApiResponse with one ShopDealer under dealerInfo, kept as the exact reference given to
 * setDealerInfo, null included.
 */
package com.selritor.carasistant.logic.response.reserver.shop;

import com.selritor.carasistant.logic.response.ApiResponse;

public class MyShopResponse extends ApiResponse {
	private static final long serialVersionUID = -2740577249733410916L;
	private ShopDealer dealerInfo;

	public ShopDealer getDealerInfo() {
		return dealerInfo;
	}

	public void setDealerInfo(ShopDealer dealerInfo) {
		this.dealerInfo = dealerInfo;
	}
}
