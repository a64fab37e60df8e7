/*
 * Holds one brand as read from the server plus a select flag. select is the only field that can
 * change after reading and starts false.
 */
package com.selritor.carasistant.logic.response.reserver;

/**
 * A brand sold in the city; select is the filter's own state.
 */
public class BrandData {
	private String id;
	private String name;
	private String img;
	private boolean select;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
