/*
 * Holds one picture as two URL strings. It is Serializable with a fixed serialVersionUID, so
 * serialized copies stay readable as long as the fields do not change.
 */
package com.selritor.carasistant.logic.response.replace;

import java.io.Serializable;

/**
 * One picture of one's own post: small and large URL.
 */
public class ImgsData implements Serializable {
	private static final long serialVersionUID = 2080241222855773941L;
	private String id;
	private String imgSmall;
	private String imgLarge;

	public String getId() {
		return id;
	}

	public String getImgSmall() {
		return imgSmall;
	}

	public String getImgLarge() {
		return imgLarge;
	}
}
