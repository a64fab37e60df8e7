/*
 * Exercises the account tab's login, registration and password reset, each entered from the login
 * screen that the tab's login row opens. openTab sets a city and opens the tab before every test,
 * and the helpers type into fields by id and start the phone-number step. The server's smsCode
 * returns the last code sent to a number, so the tests fill in the code field as a user who got
 * the text would. A registered number and an unknown number are tried first, to check the
 * refusals.
 */
package com.selritor.carasistant.ui.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.ui.login.PasswordActivity;
import com.selritor.carasistant.ui.login.PhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 2's account jobs: logging in, registering by phone and resetting a forgotten
 * password.
 */
public class AccountTest extends AppTestBase {
	/**
	 * The tab is opened fresh for each test. Screens started from it report back through
	 * returnResult.
	 */
	private ReplaceActivity mine;

	@Before
	public void openTab() {
		StaticValues.cityId = "310100";
		mine = open(ReplaceActivity.class, new Intent());
	}

	private LoginNewActivity openLogin() {
		mine.findViewById(R.id.login_layout).performClick();
		return openNext(mine, LoginNewActivity.class);
	}

	/**
	 * Sets text on a TextView found under the given root. Callers pass a screen's decor view, so
	 * the id must exist in that window.
	 */
	private void type(View screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	@Test
	public void loginShowsTheNameOnTheTab() {
		LoginNewActivity login = openLogin();
		type(login.getWindow().getDecorView(), R.id.edit_username, "zhangsan");
		type(login.getWindow().getDecorView(), R.id.edit_password, "abc123");
		login.findViewById(R.id.login).performClick();
		// A successful login finishes its screen. Only then is its result handed to the tab, which
		// hides the login row and shows the name.
		waitFor(() -> login.isFinishing());
		returnResult(mine, login);
		assertEquals(View.GONE, mine.findViewById(R.id.login_layout).getVisibility());
		assertEquals("zhangsan", ((TextView) mine.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void loginTellsAnEmptyNameAndAWrongPassword() {
		LoginNewActivity login = openLogin();
		// With both fields empty, the check fires before any request, so the toast is already
		// there without waiting.
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login.getWindow().getDecorView(), R.id.edit_username, "zhangsan");
		type(login.getWindow().getDecorView(), R.id.edit_password, "wrong1");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(StaticValues.token);
		assertTrue(!login.isFinishing());
	}

	/**
	 * The button id picks the flow that the phone step serves, registration or reset. Clicking
	 * next sends the number.
	 */
	private PhoneActivity askCode(LoginNewActivity login, int button, String phone) {
		login.findViewById(button).performClick();
		PhoneActivity step = openNext(login, PhoneActivity.class);
		type(step.getWindow().getDecorView(), R.id.edit_phone, phone);
		step.findViewById(R.id.next).performClick();
		return step;
	}

	@Test
	public void registerWithTheTextedCodeLogsTheNewAccountIn() {
		LoginNewActivity login = openLogin();
		PhoneActivity used = askCode(login, R.id.register, "13800000001");
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// Finishing the refused step leaves the login screen on top, so the next askCode opens a
		// fresh phone step.
		used.finish();

		PhoneActivity step = askCode(login, R.id.register, "13911112222");
		PasswordActivity password = openNext(step, PasswordActivity.class);
		String first = server.smsCode("13911112222");
		// the countdown has run out: a new code is sent and only it counts
		password.passwordHandler.sendEmptyMessage(12);
		// Idling the main looper delivers message 12 before retry is clicked, so the resend is
		// enabled by then.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		password.findViewById(R.id.retry).performClick();
		// Waiting until the code differs from the first one confirms the resend went out before
		// the code is read.
		waitFor(() -> !first.equals(server.smsCode("13911112222")));
		View page = password.getWindow().getDecorView();
		type(page, R.id.edit_vercode, server.smsCode("13911112222"));
		type(page, R.id.edit_password, "pass123");
		type(page, R.id.edit_password_again, "pass124");
		password.findViewById(R.id.submit).performClick();
		// The mismatch is refused at once, without a request, so the toast can be read right away.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(page, R.id.edit_password_again, "pass123");
		password.findViewById(R.id.submit).performClick();

		// A finished registration closes all three screens of the flow and leaves the new account
		// logged in, named by its phone number.
		waitFor(() -> password.isFinishing() && login.isFinishing() && step.isFinishing());
		assertEquals("13911112222", StaticValues.username);
		assertNotNull(StaticValues.token);
		ReplaceActivity tab = open(ReplaceActivity.class, new Intent());
		assertEquals("13911112222", ((TextView) tab.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void thePasswordScreenOfTheSettingsResendsTheCodeToo() {
		com.selritor.carasistant.ui.message.PasswordActivity password = open(
				com.selritor.carasistant.ui.message.PasswordActivity.class,
				new Intent().putExtra("purpose", 1).putExtra("phone", "13911113333"));
		// the countdown has run out
		password.passwordHandler.sendEmptyMessage(12);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		password.findViewById(R.id.retry).performClick();
		waitFor(() -> server.smsCode("13911113333") != null);
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		LoginNewActivity login = openLogin();
		PhoneActivity unknown = askCode(login, R.id.btnOK, "13900009999");
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		unknown.finish();

		PhoneActivity step = askCode(login, R.id.btnOK, "13800000002");
		PasswordActivity password = openNext(step, PasswordActivity.class);
		View page = password.getWindow().getDecorView();
		// The code is read straight after the phone step, so the first text for this number is the
		// one that counts.
		type(page, R.id.edit_vercode, server.smsCode("13800000002"));
		type(page, R.id.edit_password, "newpw8");
		type(page, R.id.edit_password_again, "newpw8");
		password.findViewById(R.id.submit).performClick();
		waitFor(() -> password.isFinishing());
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(step.isFinishing());

		// Logging in with the new password proves the reset reached the server. The account behind
		// this number goes by a different user name.
		logIn("lisi", "newpw8");
		assertNotNull(StaticValues.token);
	}
}
