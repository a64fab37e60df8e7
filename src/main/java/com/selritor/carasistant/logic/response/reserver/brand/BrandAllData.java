/*
 * Holds a brand with its index letter. cname is the one field that can be reassigned after
 * reading.
 */
package com.selritor.carasistant.logic.response.reserver.brand;

/**
 * A brand with the letter (cname) it is listed under.
 */
public class BrandAllData {
	private String id;
	private String name;
	private String img;
	private String cname;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}
}
