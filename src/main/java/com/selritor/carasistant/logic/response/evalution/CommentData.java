/*
 * Extends ApiResponse with one MyEvaResponse under comments, read and written through a plain
 * getter and setter, and null until set.
 */
package com.selritor.carasistant.logic.response.evalution;

import com.selritor.carasistant.logic.response.ApiResponse;

public class CommentData extends ApiResponse {
	private static final long serialVersionUID = 5242127544649165946L;
	private MyEvaResponse comments;

	public MyEvaResponse getComments() {
		return comments;
	}

	public void setComments(MyEvaResponse comments) {
		this.comments = comments;
	}

}
