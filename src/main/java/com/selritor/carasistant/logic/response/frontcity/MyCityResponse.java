/*
 * Adds the list of cities to the shared code field. getList returns the field itself, not a copy,
 * and it holds whatever was filled in, whatever the code says.
 */
package com.selritor.carasistant.logic.response.frontcity;

import com.selritor.carasistant.logic.response.ApiResponse;
import java.util.List;

/**
 * Response carrying the list of sale cities.
 */
public class MyCityResponse extends ApiResponse {
	private static final long serialVersionUID = 8842514861359412280L;
	private List<CityData> list;

	public List<CityData> getList() {
		return list;
	}
}
