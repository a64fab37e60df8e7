/*
 * Gives Robolectric tests a fresh StubServer and reset app state before each test, plus helpers
 * that drive screens the way a member would. Requests run on background threads, so helpers that
 * wait for an answer go through waitFor, which runs the main looper until a condition holds.
 * openNext records the intent it follows so that returnResult can hand a result back to the right
 * request. offline and failingOnce move the proxy port away, and useAsProxy brings it back.
 */
package com.selritor.carasistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.stub.StubServer;
import com.selritor.carasistant.ui.replace.LoginNewActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts a fresh server stand-in for each test, points the app's requests at it, and starts the
 * app's shared state anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;
	/** The seed's first post of 上海市, as the feed hands it on. */
	protected static final String POST = "{\"id\":\"301\",\"content\":\"新车到店\",\"inTime\":\"2014-05-01 12:30:00\",\"brand\":\"奥迪A4L\","
			+ "\"dealer\":{\"id\":\"201\",\"shortname\":\"上海奥迪4S店\",\"address\":\"上海\",\"brandBg\":\"\"},"
			+ "\"member\":{\"id\":\"101\",\"realName\":\"张伟\",\"avatar\":\"\",\"phone\":\"13900000001\",\"star\":\"4\"},"
			+ "\"imgs\":[{\"id\":\"1\",\"imgSmall\":\"\",\"imgLarge\":\"\"}]}";

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0);
		server.useAsProxy();
		// Granted before any screen opens, so code that needs it does not meet a refusal.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// These statics outlive a test in the same JVM, so each is reset by hand; otherwise a
		// login or city from one test would carry into the next.
		StaticValues.token = null;
		StaticValues.username = null;
		StaticValues.avatar = null;
		StaticValues.nickname = null;
		StaticValues.cityId = null;
		StaticValues.name = null;
		StaticValues.rollQuery = false;
		StaticValues.isActivityOn = false;
		StaticValues.callneed = false;
		StaticValues.reserveData = null;
		StaticValues.gridlist = null;
		StaticValues.list = null;
		StaticValues.gridBoolean = true;
		StaticValues.price = null;
		StaticValues.strId = null;
		StaticValues.brandDataList.clear();
		// HandlerMap's shared map is emptied too, so nothing kept by an earlier test's screens
		// remains in it.
		HandlerMap.handlerMap.clear();
	}

	@After
	public void stopServer() {
		// Runs after every test, even a failed one, so each test's server is stopped.
		server.stop();
	}

	/**
	 * Points the app's requests at a port where nothing listens, as when the network is down;
	 * server.useAsProxy() brings the stand-in back.
	 */
	protected static void offline() {
		System.setProperty("http.proxyPort", "1");
	}

	/**
	 * Comes back to a screen that others covered, as the back key does: it is paused and resumed.
	 */
	protected static void comeBackTo(Activity screen) {
		// The instrumentation runs the lifecycle callbacks, so code in onPause and onResume runs
		// as it would on a device.
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(screen);
		instrumentation.callActivityOnResume(screen);
	}

	/**
	 * Runs the main looper until the condition holds, as the requests answer on other threads.
	 */
	protected void waitFor(BooleanSupplier condition) {
		// Ten seconds of real time; each round idles the looper for 100 ms of emulated time and
		// sleeps 20 ms, so the loop makes at most about 500 rounds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Checked once more after the loop, so a condition met in the last round passes and a
		// timeout fails with this message.
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	/**
	 * Starts the screen as the app does, and shows it.
	 */
	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass replaces any component the intent named but keeps its extras; setup runs
		// create, start and resume and makes the screen visible.
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Opens the screen that the given one started last, with the intent it started it with.
	 */
	protected <T extends Activity> T openNext(Activity from, Class<T> screen) {
		// The start may come from a handler after a network answer, so it is awaited; peek leaves
		// it in place, and the next line takes it off the queue.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		lastStarted = intent;
		assertTrue("no screen was started", intent != null);
		// The actual class name is the failure message, so a wrong screen is named.
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
		return open(screen, intent);
	}

	private Intent lastStarted;

	/**
	 * Hands the result of the screen opened last by openNext back to the screen that started it.
	 */
	protected void returnResult(Activity to, Activity from) {
		// receiveResult finds the request code from the intent that started the screen, then calls
		// onActivityResult with the code and data the opened screen set.
		shadowOf(to).receiveResult(lastStarted, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/**
	 * Logs in on the app's own login screen.
	 */
	protected void logIn(String username, String password) {
		LoginNewActivity login = open(LoginNewActivity.class, new Intent());
		((TextView) login.findViewById(R.id.edit_username)).setText(username);
		((TextView) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		// The login screen finishes itself, so the wait ends once the login answer has been
		// handled.
		waitFor(() -> login.isFinishing());
	}

	/**
	 * The rows of a list, footers left out.
	 */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	/**
	 * Row i of a list, as its adapter draws it.
	 */
	protected static View row(ListView list, int i) {
		// A new view each time, with no convertView, so it needs no layout; a click on it reaches
		// only the view's own listeners.
		return list.getAdapter().getView(i, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Scrolls a list to its last row, as a finger would, and lets it settle.
	 */
	protected void scrollToEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		// A height of 100000 AT_MOST lets every row be laid out, so getLastVisiblePosition reaches
		// the last row: 25 rows of 80 px need only 2000 px.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		// The listener the screen set is read from AbsListView's private field and told the list
		// came to rest, which is when the screens check for the end.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** What the app tells when the network is down. */
	protected static final String NETWORK_DOWN = "网络连接失败，请检查网络";

	/**
	 * Takes a step while the network is down, waits until the app tells so, and brings the
	 * stand-in back.
	 */
	protected void failingOnce(Runnable step) {
		// Cleared first so an earlier toast with the same text cannot end the wait.
		ShadowToast.reset();
		offline();
		step.run();
		waitFor(() -> NETWORK_DOWN.equals(ShadowToast.getTextOfLatestToast()));
		server.useAsProxy();
	}

	/**
	 * Scrolls a list to its end while the network is down, then again once it is back.
	 */
	protected void scrollToEndFailingOnce(AbsListView list) {
		failingOnce(() -> scrollToEnd(list));
		scrollToEnd(list);
	}

	/**
	 * Pulls a list down as a finger does on the screen: it lands on the list's first row, moves
	 * 300 px down and lets go.
	 */
	protected static void pullDown(Activity screen, ListView list) {
		View first = list.getChildAt(0);
		int[] at = new int[2];
		first.getLocationInWindow(at);
		float x = at[0] + first.getWidth() / 2f, y = at[1] + first.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Dispatched through the screen as a real touch, so MyListView's dispatchTouchEvent sees
		// the DOWN even though the row takes it.
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 30 px, 20 ms apart, before the lift 300 px below the landing point,
			// which is past the 60 dp threshold at any density under 5.
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + 300, 0));
	}

	/**
	 * Presses a button of the dialog shown last.
	 */
	protected static void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static final int YES = DialogInterface.BUTTON_POSITIVE;
}
