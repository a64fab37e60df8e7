/*
 * Holds one page of InfoData with its paging flags. getList returns the field itself, so edits to
 * the returned list change this page.
 */
package com.selritor.carasistant.logic.response.reserver;

import java.util.List;

/**
 * One page of an agent's posts with its paging flags.
 */
public class InfoPage {
	private int totalCount;
	private boolean firstPage;
	private boolean lastPage;
	private List<InfoData> list;

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public List<InfoData> getList() {
		return list;
	}
}
