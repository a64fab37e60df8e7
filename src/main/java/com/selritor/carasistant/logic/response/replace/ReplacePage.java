/*
 * Holds one page of posts with its paging flags. getList returns the field itself, so edits to the
 * returned list change this page.
 */
package com.selritor.carasistant.logic.response.replace;

import java.util.List;

/**
 * One page of one's own posts with its paging flags.
 */
public class ReplacePage {
	private int totalCount;
	private boolean firstPage;
	private boolean lastPage;
	private List<ReplaceData> list;

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public List<ReplaceData> getList() {
		return list;
	}
}
