/*
 * Logs in, then swaps the running StubServer for a fresh instance on a port the system picks, so
 * the token the app holds is unknown to the backend. Opening the feed sends a request that comes
 * back as expired. The test then checks the toast, that the token is gone both from StaticValues
 * and from the carshare preferences, and that a login screen is left open and titled for login.
 */
package com.selritor.carasistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.stub.StubServer;
import com.selritor.carasistant.ui.replace.LoginNewActivity;
import com.selritor.carasistant.ui.reserve.ReserveActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A request answered "login expired" tells the user, drops the stale login and opens the
 * login screen.
 */
public class ExpiredLoginTest extends AppTestBase {

	@Test
	public void expiredLoginIsDroppedAndTheLoginScreenOpens() throws Exception {
		StaticValues.cityId = "310100";
		logIn("zhangsan", "abc123");
		// the backend restarts and forgets its logins
		server.stop();
		server = new StubServer(0);
		server.useAsProxy();

		ReserveActivity feed = open(ReserveActivity.class, new Intent());
		LoginNewActivity login = openNext(feed, LoginNewActivity.class);
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(StaticValues.token);
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("carshare", Context.MODE_PRIVATE).contains("token"));
		assertFalse(login.isFinishing());
		assertEquals("登录", ((TextView) login.findViewById(R.id.title)).getText().toString());
	}
}
