/*
 * Has the same shape as the replace package's ImgsData but is a separate type, so lists of one
 * cannot be assigned to the other.
 */
package com.selritor.carasistant.logic.response.reserver;

import java.io.Serializable;

/**
 * One picture of a post: small and large URL.
 */
public class ImgsData implements Serializable {
	private static final long serialVersionUID = 968196408185819179L;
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
