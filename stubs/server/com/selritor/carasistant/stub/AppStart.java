package com.selritor.carasistant.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host for the start command (README): starts the server stand-in on 127.0.0.1, points
 * the app at it as its HTTP proxy, launches the manifest's launcher activity in Robolectric and
 * prints the cities its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(0);
		server.useAsProxy();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
			ListView cities = (ListView) screen.findViewById(screen.getResources().getIdentifier("city_lv", "id", screen.getPackageName()));
			long end = System.currentTimeMillis() + 15000;
			while (cities.getAdapter() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			ListAdapter shown = cities.getAdapter();
			if (shown == null) {
				throw new AssertionError("the city list did not load");
			}
			System.out.println(launcher.getSimpleName() + " shows:");
			int cityName = screen.getResources().getIdentifier("city_name", "id", screen.getPackageName());
			for (int i = 0; i < shown.getCount(); i++) {
				System.out.println("  " + ((TextView) shown.getView(i, null, cities).findViewById(cityName)).getText());
			}
		} finally {
			server.stop();
		}
	}
}
