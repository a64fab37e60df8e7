/*
 * Drives JSONRequest directly for the city list, request type 1001, and records every message its
 * handler is sent. The tests check the what each outcome sends: 5 with the cities, 2 for an HTTP
 * error status, 0 for a timeout, 1 when nothing listens, and nothing after a cancel.
 */
package com.selritor.carasistant.logic.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.logic.response.frontcity.CityData;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JSONRequestTest extends AppTestBase {
	private final List<Message> received = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied, as the looper recycles the message once handleMessage returns.
			received.add(Message.obtain(msg));
		}
	};

	private JSONRequest sendCityRequest() {
		return send(new RequestURL().getApiUrl(1001));
	}

	private JSONRequest send(String url) {
		JSONRequest request = new JSONRequest(handler, url, RuntimeEnvironment.getApplication(), 1001);
		request.setParamsters(RequestEntityFactory.getInstance().frontCityFramEntity());
		request.getJSONResponse();
		return request;
	}

	@Test
	public void cityRequestBringsTheCities() {
		sendCityRequest();
		waitFor(() -> !received.isEmpty());
		assertEquals(5, received.get(0).what);
		@SuppressWarnings("unchecked")
		List<CityData> cities = (List<CityData>) received.get(0).obj;
		assertEquals("上海市", cities.get(0).getName());
		assertEquals("310100", cities.get(0).getId());
		assertEquals(3, cities.size());
	}

	@Test
	public void failuresAreToldByKind() throws Exception {
		// an HTTP error status
		send("http://das.carapp.example/front/no/such/path");
		waitFor(() -> !received.isEmpty());
		// remove leaves the list empty, so the next wait is for the next answer.
		assertEquals(2, received.remove(0).what);

		// a server that takes the connection and never answers
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			int timer = StaticValues.timer;
			// Shortened so the timeout comes well inside waitFor's ten seconds, and put back in
			// finally because it is shared.
			StaticValues.timer = 300;
			try {
				sendCityRequest();
				waitFor(() -> !received.isEmpty());
				assertEquals(0, received.remove(0).what);
			} finally {
				StaticValues.timer = timer;
			}
		}

		// nothing listening
		server.stop();
		sendCityRequest();
		waitFor(() -> !received.isEmpty());
		assertEquals(1, received.remove(0).what);
	}

	@Test
	public void cancelledRequestTellsNothing() throws Exception {
		sendCityRequest().cancelRequestTask();
		// A real second lets the request's thread end; idling then delivers anything it posted.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(received.isEmpty());
	}
}
