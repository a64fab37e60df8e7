/*
 * Passes JSON bodies to JsonParseManager's parse methods together with a Handler on the main
 * looper. It records each message's what, then runs the looper so the posted messages arrive. The
 * tests compare those codes for success, for specific failure codes, and for bodies that are empty
 * or not JSON at all.
 */
package com.selritor.carasistant.util.json;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the parsers tell a server's answers apart: success, the failure codes the screens read, and
 * answers that are not what they expect.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParseManagerTest {
	/**
	 * Message codes in arrival order. JUnit builds a fresh instance for each test method, so every
	 * test starts with an empty list.
	 */
	private final List<Integer> what = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			what.add(msg.what);
		}
	};

	/**
	 * Parses one body, then idles the main looper so the posted message is handled. It removes the
	 * first code, so each call reads only its own answer. remove(0) throws if no message arrived.
	 */
	private int smsAnswer(String body) {
		JsonParseManager.getInstance().ParsePhoneResponse(body, handler);
		shadowOf(Looper.getMainLooper()).idle();
		return what.remove(0);
	}

	@Test
	public void smsCodeAnswersByCode() {
		assertEquals(9, smsAnswer("{\"code\":\"1\"}"));
		assertEquals(8, smsAnswer("{\"code\":\"300000\"}"));
		assertEquals(11, smsAnswer("{\"code\":\"100111\"}"));
		assertEquals(10, smsAnswer("{\"code\":\"0\"}"));
		// An empty object and a body that is not JSON both give the same code.
		assertEquals(4, smsAnswer("{}"));
		assertEquals(4, smsAnswer("not json"));
	}

	@Test
	public void listAnswersTellAnExpiredLoginFromOtherFailures() {
		JsonParseManager.getInstance().ParseInformationResponse("{\"code\":\"100102\"}", handler);
		JsonParseManager.getInstance().ParseInformationResponse("{\"code\":\"0\"}", handler);
		// idleFor also runs messages due within the next second, not only the ones already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The expired-login code and a plain failure give different codes, in call order.
		assertEquals(31, (int) what.get(0));
		assertEquals(57, (int) what.get(1));
	}

	@Test
	public void passwordAnswersTellSuccessFromFailure() {
		JsonParseManager.getInstance().ParseResetPasswordResponse("{\"code\":\"1\"}", handler);
		JsonParseManager.getInstance().ParseResetPasswordResponse("{\"code\":\"0\"}", handler);
		JsonParseManager.getInstance().ParseUpdatePasswordResponse("{\"code\":\"1\"}", handler);
		JsonParseManager.getInstance().ParseUpdatePasswordResponse("{\"code\":\"0\"}", handler);
		shadowOf(Looper.getMainLooper()).idle();
		// The codes follow the call order: reset success, reset failure, update success, update
		// failure.
		assertEquals("[18, 19, 14, 15]", what.toString());
	}
}
