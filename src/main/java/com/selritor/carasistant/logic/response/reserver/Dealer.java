/*
 * Holds a dealer's id, short name, address and brand background as strings. It is Serializable so
 * it can be stored or passed whole inside a Serializable ReserveData.
 */
package com.selritor.carasistant.logic.response.reserver;

import java.io.Serializable;

/**
 * A 4S shop (dealer).
 */
public class Dealer implements Serializable {
	private static final long serialVersionUID = 545363681616962640L;
	private String id;
	private String shortname;
	private String address;
	private String brandBg;

	public String getId() {
		return id;
	}

	public String getShortname() {
		return shortname;
	}

	public String getAddress() {
		return address;
	}

	public String getBrandBg() {
		return brandBg;
	}
}
