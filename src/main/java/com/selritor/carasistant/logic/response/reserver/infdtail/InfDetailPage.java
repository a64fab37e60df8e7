/*
 * Holds one page of comments with its paging flags; getList hands out the field itself.
 */
package com.selritor.carasistant.logic.response.reserver.infdtail;

import java.util.List;

/**
 * One page of comments with its paging flags.
 */
public class InfDetailPage {
	private int totalCount;
	private boolean firstPage;
	private boolean lastPage;
	private List<InfDetailData> list;

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public List<InfDetailData> getList() {
		return list;
	}
}
