/*
 * Covers the settings tab. Picking a new city updates that tab and, through shared state, the feed
 * opened earlier and its brand filter. Each info row opens TouchActivity with its own title and
 * page, and only the back key closes that page. brandsOffered walks the same screens a user does
 * to read the brand grid, so its result depends on the city that is current when it runs.
 */
package com.selritor.carasistant.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.ui.login.LoginActivity;
import com.selritor.carasistant.ui.reserve.ReserveActivity;
import com.selritor.carasistant.ui.reserve.lookcar.CriteriaActivity;
import com.selritor.carasistant.ui.reserve.lookcar.ReserveLCActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Tab 3: changing the city and the info pages.
 */
public class SettingsTest extends AppTestBase {

	@Test
	public void changedCityShowsOnTheTabInTheFeedAndInTheCarFilter() {
		StaticValues.cityId = "310100";
		ReserveActivity feed = open(ReserveActivity.class, new Intent());
		ListView posts = feed.findViewById(R.id.message_listview);
		// The feed's first page has ten rows, and scrolling to the end loads two more, twelve in
		// all for this city.
		waitFor(() -> rows(posts) == 10);
		scrollToEnd(posts);
		waitFor(() -> rows(posts) == 12);
		// Read before the change, so the smaller list later on proves the filter follows the city.
		assertEquals("[奥迪, 宝马, 大众]", brandsOffered(feed));
		MessageActivity settings = open(MessageActivity.class, new Intent());
		assertEquals("上海市", ((TextView) settings.findViewById(R.id.cityname)).getText().toString());
		settings.findViewById(R.id.touch_layout).performClick();
		LoginActivity cities = openNext(settings, LoginActivity.class);
		ListView list = cities.findViewById(R.id.city_lv);
		waitFor(() -> list.getAdapter() != null);
		// Row 1 is the second city. returnResult hands the list's result back to settings, and
		// that is what changes the city name shown.
		row(list, 1).performClick();
		returnResult(settings, cities);
		assertEquals("北京市", ((TextView) settings.findViewById(R.id.cityname)).getText().toString());

		// tab 1, open since the start, shows the new city's posts, and its filter the new brands
		waitFor(() -> rows(posts) == 1);
		assertEquals("北京奥迪A4L特惠", text(row(posts, 0), R.id.content));
		assertEquals("[奥迪]", brandsOffered(feed));
	}

	/**
	 * The brands that the look-at-cars filter offers, reached from the feed as a user does.
	 */
	private String brandsOffered(ReserveActivity feed) {
		// Each step uses openNext on the screen just opened, so the screens must be reached in
		// this order: feed, car list, filter, brand grid.
		feed.findViewById(R.id.lc_btn).performClick();
		ReserveLCActivity cars = openNext(feed, ReserveLCActivity.class);
		cars.findViewById(R.id.btnOK).performClick();
		CriteriaActivity filter = openNext(cars, CriteriaActivity.class);
		filter.findViewById(R.id.brand_layout).performClick();
		GridView grid = filter.findViewById(R.id.GridView1);
		// The grid gets its adapter once the brands load. Cells are built from the adapter, so
		// every brand is read, even ones off screen.
		waitFor(() -> grid.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(text(grid.getAdapter().getView(i, null, grid), R.id.brand_text));
		}
		return names.toString();
	}

	@Test
	public void eachInfoPageOpensWithItsTitleAndAddress() {
		MessageActivity settings = open(MessageActivity.class, new Intent());
		// rows and pages run in parallel: the i-th row must open a page with the i-th title and
		// address.
		int[] rows = { R.id.my_detail_layout, R.id.detail_layout, R.id.wuyou_layout, R.id.received_layout, R.id.xieyi_layout };
		String[][] pages = { { "关于车助理", "http://portal.example/info/mobile/about.html" },
				{ "我是汽车经济人", "http://portal.example/info/mobile/salestart.html" },
				{ "用车无忧——用车易", "http://portal.example/info/mobile/yongcheyi/about.html" },
				{ "给软件提意见", "http://portal.example/user/comment?key=ar100" },
				{ "用户协议", "http://portal.example/info/service/carassistant/userlicense.html" } };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			TouchActivity page = openNext(settings, TouchActivity.class);
			assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.title)).getText().toString());
			assertEquals(pages[i][1], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		}
	}

	@Test
	public void onlyTheBackKeyLeavesAnInfoPage() {
		MessageActivity settings = open(MessageActivity.class, new Intent());
		settings.findViewById(R.id.my_detail_layout).performClick();
		TouchActivity page = openNext(settings, TouchActivity.class);
		// A key other than back goes first, to show that the page ignores it rather than closing
		// on any key.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}
}
