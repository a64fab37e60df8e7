/*
 * Logs a member in through the city and login screens, clears the in-memory login as a restart
 * would, then runs RollQueryService with its clock set and looks for notification 8080. The member
 * chosen decides the text, while the hour and isActivityOn decide whether anything is posted. The
 * tap intent is then opened to see which tab it shows.
 */
package com.selritor.carasistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.ui.login.LoginActivity;
import com.selritor.carasistant.ui.main.MainActivity;
import com.selritor.carasistant.ui.replace.ReplaceActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * New messages while the app is in the background give a notification. The service's
 * package is instrumented, so that the time it reads is the emulated clock that the tests set.
 */
@Config(instrumentedPackages = "com.selritor.carasistant.service")
public class NotificationTest extends AppTestBase {

	/**
	 * The member picks 上海市 and logs in; then the app's process is gone, as after a restart.
	 */
	private void pickCityLogInAndLeave(String username) {
		LoginActivity cities = open(LoginActivity.class, new Intent());
		ListView list = cities.findViewById(R.id.city_lv);
		waitFor(() -> list.getAdapter() != null);
		row(list, 0).performClick();
		logIn(username, "abc123");
		// Only what the login left outside these fields can let the service find the member.
		StaticValues.token = null;
		StaticValues.cityId = null;
		StaticValues.isActivityOn = false;
	}

	/**
	 * Moves the service's clock on to the given day and hour of January 1970: in an instrumented
	 * class System.currentTimeMillis() reads the emulated clock, which only runs forward.
	 */
	private static void clockAt(int day, int hour) {
		Calendar at = Calendar.getInstance();
		// clear zeroes every field first, so minutes, seconds and milliseconds are 0; the fields
		// are read in the JVM's default time zone.
		at.clear();
		at.set(1970, Calendar.JANUARY, day, hour, 0, 0);
		// The step is the target minus the current uptime, which the instrumented service reads as
		// the time; with the zone at UTC, day 2 hour 10 is 34 h, 122,400,000 ms. Each call has to
		// name a later time than the last.
		ShadowSystemClock.advanceBy(Duration.ofMillis(at.getTimeInMillis() - SystemClock.uptimeMillis()));
	}

	private NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification runService(long wait) {
		ServiceController<RollQueryService> service = Robolectric.buildService(RollQueryService.class).create();
		long end = System.currentTimeMillis() + wait;
		// Ends when 8080 is posted or, for a null result, once wait ms of real time pass; a wait
		// over 10000 would hit waitFor's own deadline.
		waitFor(() -> shadowOf(notifications()).getNotification(8080) != null || System.currentTimeMillis() > end);
		service.destroy();
		return shadowOf(notifications()).getNotification(8080);
	}

	@Test
	public void newMessagesInTheBackgroundGiveANotificationThatOpensTab2() throws Exception {
		pickCityLogInAndLeave("zhangsan");
		clockAt(2, 10);
		Notification note = runService(8000);
		assertEquals("收到新的消息", note.extras.getString(Notification.EXTRA_TEXT));

		// The intent saved in the PendingIntent, which says which screen a tap opens.
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		MainActivity main = open(MainActivity.class, tap);
		// The tab shown first is the one holding ReplaceActivity.
		assertEquals(ReplaceActivity.class.getName(),
				shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void onlyNewsForIntendedCarsGiveTheNewsText() {
		pickCityLogInAndLeave("wangwu");
		clockAt(2, 19);
		assertEquals("意向车型有新资讯", runService(8000).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void noNotificationOutsideTheHoursOrWhileTheAppIsOn() {
		pickCityLogInAndLeave("zhangsan");
		// Hour 21 gives nothing. The second run is at a later time, as the clock cannot go back,
		// and within the hours, so only isActivityOn stops it.
		clockAt(2, 21);
		assertNull(runService(2500));
		clockAt(3, 10);
		StaticValues.isActivityOn = true;
		assertNull(runService(2500));
	}
}
