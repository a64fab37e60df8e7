/*
 * Extends ApiResponse with a list of ReserveData entries from the reserver package; the list is
 * held by reference and returned unchanged by getList.
 */
package com.selritor.carasistant.logic.response.reserver.agent;

import com.selritor.carasistant.logic.response.ApiResponse;
import com.selritor.carasistant.logic.response.reserver.ReserveData;

import java.util.List;

public class AgentResponse extends ApiResponse{
	private static final long serialVersionUID = 6772961195730497794L;
	private List<ReserveData> list;
	public List<ReserveData> getList() {
		return list;
	}
	public void setList(List<ReserveData> list) {
		this.list = list;
	}
	
}
