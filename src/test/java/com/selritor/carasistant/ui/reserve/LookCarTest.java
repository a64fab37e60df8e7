/*
 * Reaches ReserveLCActivity through the feed's lc_btn and checks that its list follows the
 * criteria picked in CriteriaActivity. The price range comes from a dialog, and the brand comes
 * from a grid. The test hands CriteriaActivity's result code back to the list itself with
 * receiveResult, and only then does the list reload, down to the 5 matching cars. It also checks
 * that a failed page, or a failed brand list, is asked for again.
 */
package com.selritor.carasistant.ui.reserve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.ui.reserve.lookcar.CriteriaActivity;
import com.selritor.carasistant.ui.reserve.lookcar.ReserveLCActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Looking at cars with a price range and brands.
 */
public class LookCarTest extends AppTestBase {

	/**
	 * Opens "look at cars" from the feed, with its first page shown.
	 */
	private ReserveLCActivity openCars() {
		StaticValues.cityId = "310100";
		ReserveActivity feed = open(ReserveActivity.class, new Intent());
		feed.findViewById(R.id.lc_btn).performClick();
		ReserveLCActivity cars = openNext(feed, ReserveLCActivity.class);
		ListView list = cars.findViewById(R.id.message_listview);
		waitFor(() -> rows(list) == 10);
		return cars;
	}

	@Test
	public void priceAndBrandFilterTheCars() {
		ReserveLCActivity cars = openCars();
		ListView list = cars.findViewById(R.id.message_listview);

		cars.findViewById(R.id.btnOK).performClick();
		// peekNextStartedActivity leaves the intent in the started queue, unlike
		// getNextStartedActivity. The reference is kept so the same intent can be passed to
		// receiveResult below.
		Intent filter = shadowOf(cars).peekNextStartedActivity();
		CriteriaActivity criteria = openNext(cars, CriteriaActivity.class);
		criteria.findViewById(R.id.price_layout).performClick();
		// Item 1 of the price dialog is the "10万-20万" range, as the next line checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("10万-20万", ((TextView) criteria.findViewById(R.id.price)).getText().toString());
		criteria.findViewById(R.id.brand_layout).performClick();
		GridView brands = criteria.findViewById(R.id.GridView1);
		waitFor(() -> brands.getAdapter() != null);
		assertEquals(3, brands.getAdapter().getCount());
		// Three brands are offered for this city. The row at position 2 is built straight from the
		// adapter, and its grid_layout is clicked to pick 大众.
		android.view.View dazhong = brands.getAdapter().getView(2, null, brands);
		assertEquals("大众", text(dazhong, R.id.brand_text));
		dazhong.findViewById(R.id.grid_layout).performClick();
		criteria.findViewById(R.id.back).performClick();
		// The result goes back with null data, so the list gets only the result code from this
		// delivery.
		shadowOf(cars).receiveResult(filter, shadowOf(criteria).getResultCode(), null);

		// Price and brand together leave 5 cars. The first and fourth are 大众 models.
		waitFor(() -> rows(list) == 5);
		assertEquals("大众朗逸首付两万开回家", text(row(list, 0), R.id.content));
		assertEquals("帕萨特周末团购", text(row(list, 3), R.id.content));
	}

	@Test
	public void aFailedPageOrBrandListIsAskedForAgain() {
		ReserveLCActivity cars = openCars();
		ListView list = cars.findViewById(R.id.message_listview);
		scrollToEndFailingOnce(list);
		waitFor(() -> rows(list) == 12);

		cars.findViewById(R.id.btnOK).performClick();
		CriteriaActivity criteria = openNext(cars, CriteriaActivity.class);
		// The first tap on the brand row has its brand request fail, which leaves the grid empty.
		failingOnce(() -> criteria.findViewById(R.id.brand_layout).performClick());
		// the brand row closes the empty grid, then opens it again
		criteria.findViewById(R.id.brand_layout).performClick();
		criteria.findViewById(R.id.brand_layout).performClick();
		GridView brands = criteria.findViewById(R.id.GridView1);
		// The retry fills the grid with the same three brands.
		waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 3);
	}
}
