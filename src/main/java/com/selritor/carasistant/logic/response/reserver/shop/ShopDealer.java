/*
 * Groups a dealer, its brand and its agents, reusing the reserver package's Dealer, BrandData and
 * Member. The class itself is not Serializable.
 */
package com.selritor.carasistant.logic.response.reserver.shop;

import com.selritor.carasistant.logic.response.reserver.BrandData;
import com.selritor.carasistant.logic.response.reserver.Dealer;
import com.selritor.carasistant.logic.response.reserver.Member;
import java.util.List;

/**
 * A 4S shop with its brand and its agents.
 */
public class ShopDealer {
	private Dealer dealer;
	private BrandData brand;
	private List<Member> members;

	public Dealer getDealer() {
		return dealer;
	}

	public BrandData getBrand() {
		return brand;
	}

	public List<Member> getMembers() {
		return members;
	}
}
