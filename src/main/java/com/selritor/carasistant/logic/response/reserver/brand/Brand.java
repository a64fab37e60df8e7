/*
 * Holds the full brand list in the order it is received; this class does no sorting.
 */
package com.selritor.carasistant.logic.response.reserver.brand;

import java.util.List;

/**
 * All brands, ordered by cname.
 */
public class Brand {
	private List<BrandAllData> list;

	public List<BrandAllData> getList() {
		return list;
	}
}
