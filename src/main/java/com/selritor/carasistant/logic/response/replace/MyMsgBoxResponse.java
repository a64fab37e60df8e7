/*
 * Extends ApiResponse with a single MsgBox held in messageBox, which stays null until
 * setMessageBox is called; nothing is validated.
 */
package com.selritor.carasistant.logic.response.replace;

import com.selritor.carasistant.logic.response.ApiResponse;

public class MyMsgBoxResponse extends ApiResponse {
	private static final long serialVersionUID = -2740577249733410916L;
	private MsgBox messageBox;

	public MsgBox getMessageBox() {
		return messageBox;
	}

	public void setMessageBox(MsgBox messageBox) {
		this.messageBox = messageBox;
	}

}
