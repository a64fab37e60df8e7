/*
 * Adds nothing to ApiResponse but its own serialVersionUID, so only code and isSuccess are
 * available from it.
 */
package com.selritor.carasistant.logic.response.evalution;

import com.selritor.carasistant.logic.response.ApiResponse;

/**
 * Ratings response; CommentData only holds it.
 */
public class MyEvaResponse extends ApiResponse {
	private static final long serialVersionUID = 3956957380441106266L;
}
