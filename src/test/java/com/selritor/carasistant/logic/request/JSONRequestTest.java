package com.selritor.carasistant.logic.request;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.logic.response.frontcity.CityData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JSONRequestTest extends AppTestBase {
	private final List<Message> received = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			received.add(Message.obtain(msg));
		}
	};

	private void sendCityRequest() {
		JSONRequest request = new JSONRequest(handler, new RequestURL().getApiUrl(1001),
				RuntimeEnvironment.getApplication(), 1001);
		request.setParamsters(RequestEntityFactory.getInstance().frontCityFramEntity());
		request.getJSONResponse();
		waitFor(() -> !received.isEmpty());
	}

	@Test
	public void cityRequestBringsTheCities() {
		sendCityRequest();
		assertEquals(5, received.get(0).what);
		@SuppressWarnings("unchecked")
		List<CityData> cities = (List<CityData>) received.get(0).obj;
		assertEquals("上海市", cities.get(0).getName());
		assertEquals("310100", cities.get(0).getId());
		assertEquals(3, cities.size());
	}

	@Test
	public void serverNotListeningIsAConnectionError() {
		server.stop();
		sendCityRequest();
		assertEquals(1, received.get(0).what);
	}
}
