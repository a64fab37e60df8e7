/*
 * Holds one page of ReserveData with its paging flags. getList returns the field itself, not a
 * copy.
 */
package com.selritor.carasistant.logic.response.reserver;

import java.util.List;

/**
 * One page of posts with its paging flags.
 */
public class ReservePage {
	private int totalCount;
	private boolean firstPage;
	private boolean lastPage;
	private List<ReserveData> list;

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public List<ReserveData> getList() {
		return list;
	}
}
