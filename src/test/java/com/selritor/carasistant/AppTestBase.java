package com.selritor.carasistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts a fresh server stand-in for each test, points the app's requests at it, and starts the
 * app's shared state anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0);
		server.useAsProxy();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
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
		HandlerMap.handlerMap.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds, as the requests answer on other threads.
	 */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	/**
	 * Starts the screen as the app does, and shows it.
	 */
	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
