/*
 * Base of the response types: every answer carries a code string, and isSuccess compares it with
 * ConnectionConstant.RESULT_SUCCESS.
 */
package com.selritor.carasistant.logic.response;

import com.selritor.carasistant.http.ConnectionConstant;

import java.io.Serializable;

/**
 * The envelope of every answer: code is ConnectionConstant.RESULT_SUCCESS on success, else the
 * server's error code.
 */
public class ApiResponse implements Serializable {
	private static final long serialVersionUID = 4169327710938716372L;
	private String code;

	public String getCode() {
		return code;
	}

	/**
	 * False, not a throw, when the answer has no code.
	 */
	public boolean isSuccess() {
		// Calling equals on the constant makes a null code give false. The comparison is exact, so
		// a code that differs by case or spacing is not a success.
		return ConnectionConstant.RESULT_SUCCESS.equals(code);
	}
}
