/*
 * Extends ApiResponse with a single ReserveData value under news, reusing the reserver package's
 * type; the field is null until setNews stores a reference.
 */
package com.selritor.carasistant.logic.response.reserver.news;

import com.selritor.carasistant.logic.response.ApiResponse;
import com.selritor.carasistant.logic.response.reserver.ReserveData;

public class MyNewsResponse extends ApiResponse {
	private static final long serialVersionUID = -2740577249733410916L;
	private ReserveData news;

	public ReserveData getNews() {
		return news;
	}

	public void setNews(ReserveData news) {
		this.news = news;
	}
}
