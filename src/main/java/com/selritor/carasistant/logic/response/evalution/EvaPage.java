/*
 * Holds one page of ratings with read-only getters. getList hands out the field itself, so
 * changing the returned list changes the page.
 */
package com.selritor.carasistant.logic.response.evalution;

import java.util.List;

/**
 * One page of ratings with its paging flags.
 */
public class EvaPage {
	private int totalCount;
	private boolean firstPage;
	private boolean lastPage;
	private List<EvaData> list;

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public List<EvaData> getList() {
		return list;
	}
}
