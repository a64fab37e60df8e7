/*
 * Holds one car series with all fields as strings, including price and newsCount. It is
 * Serializable with a fixed serialVersionUID, and StaticValues keeps a shared list of these in
 * cxPagelist.
 */
package com.selritor.carasistant.logic.response.replace.chex;

import java.io.Serializable;

/**
 * A car series (车型), as an intended car with its new-post count.
 */
public class CxPage implements Serializable {
	private static final long serialVersionUID = 892723338049442008L;
	private String id;
	private String carId;
	private String typeName;
	private String img;
	private String price;
	private String newsCount;

	public String getId() {
		return id;
	}

	public String getCarId() {
		return carId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getNewsCount() {
		return newsCount;
	}
}
