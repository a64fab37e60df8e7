/*
 * Drives the app's start. LoginActivity, launched with ACTION_MAIN, first lists the cities;
 * picking one starts MainActivity and finishes the list. A later launch skips straight to
 * MainActivity because a city was already chosen. The second test reads which activity backs
 * MainActivity's current tab as each radio button is checked.
 */
package com.selritor.carasistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.ui.login.LoginActivity;
import com.selritor.carasistant.ui.main.MainActivity;
import com.selritor.carasistant.ui.message.MessageActivity;
import com.selritor.carasistant.ui.replace.ReplaceActivity;
import com.selritor.carasistant.ui.reserve.ReserveActivity;

import org.junit.Test;

/**
 * The city list on the first start, the tabs after it, and switching tabs.
 */
public class StartTest extends AppTestBase {

	@Test
	public void firstStartShowsTheCitiesAndAPickOpensTheTabs() {
		LoginActivity login = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
		ListView cities = login.findViewById(R.id.city_lv);
		// The adapter is set only once the cities have loaded, so the count and the rows are read
		// after it appears. Three cities come back here.
		waitFor(() -> cities.getAdapter() != null);
		assertEquals(3, cities.getAdapter().getCount());
		// Position 1 is the second city. Its own row view is clicked, so the pick must be handled
		// by a listener on that view, not by the ListView's item click.
		android.view.View beijing = cities.getAdapter().getView(1, null, cities);
		assertEquals("北京市", ((TextView) beijing.findViewById(R.id.city_name)).getText().toString());

		beijing.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());

		// The second launch relies on the chosen city persisting across activity instances. It
		// must start MainActivity and finish without showing the list.
		LoginActivity again = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	/**
	 * Resolves the activity class behind the current tab from the tab spec's content intent,
	 * reached through Robolectric shadows.
	 */
	private static String tabScreen(MainActivity main) {
		return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void eachTabButtonShowsItsTab() {
		MainActivity main = open(MainActivity.class, new Intent());
		// Tab 1 is the default. Checking a radio button switches the tab, and checking the first
		// button again returns to it.
		assertEquals(ReserveActivity.class.getName(), tabScreen(main));
		((RadioButton) main.findViewById(R.id.radio_button_replacement)).setChecked(true);
		assertEquals(ReplaceActivity.class.getName(), tabScreen(main));
		((RadioButton) main.findViewById(R.id.radio_button_message)).setChecked(true);
		assertEquals(MessageActivity.class.getName(), tabScreen(main));
		((RadioButton) main.findViewById(R.id.radio_button_reserve)).setChecked(true);
		assertEquals(ReserveActivity.class.getName(), tabScreen(main));
	}
}
