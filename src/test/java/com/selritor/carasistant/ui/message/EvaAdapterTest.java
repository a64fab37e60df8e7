/*
 * Checks EvaAdapter.getTimeDiff by dating a review a given number of milliseconds before now. For
 * example, 90 minutes shows as 1 hour and 50 hours as 2 days, so each age is floored in its
 * largest unit.
 */
package com.selritor.carasistant.ui.message;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/**
 * How long ago a review was written, as its row shows it.
 */
public class EvaAdapterTest {

	private static String shownFor(long ago) {
		return EvaAdapter.getTimeDiff(new Date(System.currentTimeMillis() - ago));
	}

	@Test
	public void theAgeCountsFromNowInItsLargestUnit() {
		assertEquals("30秒前", shownFor(30500));
		assertEquals("1小时前", shownFor(90 * 60 * 1000L));
		assertEquals("10小时前", shownFor(10 * 3600 * 1000L));
		assertEquals("2天前", shownFor(50 * 3600 * 1000L));
	}
}
