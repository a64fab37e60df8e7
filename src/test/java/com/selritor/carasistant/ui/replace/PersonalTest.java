/*
 * Covers the account tab for a logged-in member. Each test logs in, opens the tab and waits until
 * the message count shows, which marks that the counts have loaded. The tests then go through the
 * inbox, the intended-car list and the personal settings. Each finished screen's result goes back
 * through returnResult, so the tab and lists refresh as they would on a device. Changes saved on
 * the server, such as a new name, avatar or password, are checked again by logging in afresh.
 */
package com.selritor.carasistant.ui.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.ui.message.DetailSettingActivity;
import com.selritor.carasistant.ui.message.PasswordActivity;
import com.selritor.carasistant.ui.message.UpdateNameActivity;
import com.selritor.carasistant.ui.replace.inbox.InboxActivity;
import com.selritor.carasistant.ui.reserve.InfDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tab 2 for a member: the counts, the inbox, intended cars and the personal
 * settings.
 */
public class PersonalTest extends AppTestBase {
	private ReplaceActivity mine;

	@Before
	public void logInAndOpenTab() {
		StaticValues.cityId = "310100";
		logIn("zhangsan", "abc123");
		mine = open(ReplaceActivity.class, new Intent());
		waitFor(() -> mine.findViewById(R.id.messageCount).getVisibility() == View.VISIBLE);
	}

	/**
	 * A hidden view reads as an empty string, so a count that is not shown compares as absent
	 * rather than as leftover text.
	 */
	private String shown(Activity screen, int id) {
		TextView view = screen.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	@Test
	public void tabShowsTheMessageAndNewsCounts() {
		assertEquals("5", shown(mine, R.id.messageCount));
		assertEquals("2", shown(mine, R.id.newsCount));
		// The plain message icon stays gone while the count is shown.
		assertEquals(View.GONE, mine.findViewById(R.id.messageImg).getVisibility());
	}

	@Test
	public void inboxOpensAMessagesPostAndClears() {
		// the tabs make tab 1 first, which measures the screen for the posts' pictures
		open(com.selritor.carasistant.ui.reserve.ReserveActivity.class, new Intent());
		mine.findViewById(R.id.inbox_layout).performClick();
		InboxActivity inbox = openNext(mine, InboxActivity.class);
		ListView messages = inbox.findViewById(R.id.message_listview);
		// The inbox lists five messages. Opening the first one loads the post it replies to.
		waitFor(() -> rows(messages) == 5);
		assertEquals("回复我 :3系还有现车吗", text(row(messages, 0), R.id.content));
		assertEquals("回复我 :评论10", text(row(messages, 1), R.id.content));

		row(messages, 0).performClick();
		InfDetailActivity post = openNext(inbox, InfDetailActivity.class);
		TextView content = post.findViewById(R.id.inf_content);
		waitFor(() -> content.getText().toString().equals("宝马3系新款到店，欢迎试驾"));

		// The clear button empties the list and shows the empty note. Handing the inbox's result
		// back makes the tab drop its message count.
		inbox.findViewById(R.id.btnOK).performClick();
		waitFor(() -> rows(messages) == 0);
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.no_news_text).getVisibility());
		inbox.finish();
		returnResult(mine, inbox);
		waitFor(() -> mine.findViewById(R.id.messageCount).getVisibility() == View.GONE);
	}

	/**
	 * Adds one intended car the way a user does: the brand groups, then one brand's car list, then
	 * the car whose type name equals series. group indexes the brand groups, and brand indexes the
	 * cell in that group's grid. The car list finishes once a car is picked, and the results go
	 * back two screens, innermost first.
	 */
	private void addIntendedCar(YiXActivity yix, int group, int brand, String series) {
		yix.findViewById(R.id.btnOK).performClick();
		BrandActivity brands = openNext(yix, BrandActivity.class);
		ListView groups = brands.findViewById(R.id.brand_listview);
		waitFor(() -> rows(groups) == 5);
		GridView grid = row(groups, group).findViewById(R.id.brand_grid);
		grid.getAdapter().getView(brand, null, grid).performClick();
		CxReplaceActivity cars = openNext(brands, CxReplaceActivity.class);
		ListView list = cars.findViewById(R.id.message_listview);
		// Only the loaded rows are searched, so series must be among the cars the list first
		// loads.
		waitFor(() -> rows(list) > 0);
		for (int i = 0; i < rows(list); i++) {
			View car = row(list, i);
			if (text(car, R.id.cx_typename).equals(series)) {
				car.findViewById(R.id.news).performClick();
			}
		}
		waitFor(() -> cars.isFinishing());
		returnResult(brands, cars);
		returnResult(yix, brands);
	}

	@Test
	public void intendedCarsAddOpenAndRemove() {
		mine.findViewById(R.id.yix_layout).performClick();
		YiXActivity yix = openNext(mine, YiXActivity.class);
		ListView list = yix.findViewById(R.id.message_listview);
		waitFor(() -> rows(list) == 1);
		assertEquals("奥迪A4L", text(row(list, 0), R.id.cx_typename));
		// The member starts with one intended car that has two news items.
		assertEquals("2", text(row(list, 0), R.id.newsCount));

		// 热门品牌, A, B, D, F: 宝马 is the first of B, 大众 the third of the hot brands
		addIntendedCar(yix, 2, 0, "宝马X5");
		waitFor(() -> rows(list) == 2);
		addIntendedCar(yix, 0, 2, "大众朗逸");
		waitFor(() -> rows(list) == 3);
		// New cars are appended, so the second car added sits at index 2.
		assertEquals("大众朗逸", text(row(list, 2), R.id.cx_typename));

		// Opening the third car's news and pressing its button removes that car. Once the result
		// is back, two rows remain, with the first car added at index 1.
		row(list, 2).findViewById(R.id.news).performClick();
		ReplaceYiXActivity news = openNext(yix, ReplaceYiXActivity.class);
		ListView posts = news.findViewById(R.id.message_listview);
		waitFor(() -> rows(posts) == 3);
		assertEquals("大众朗逸首付两万开回家", text(row(posts, 0), R.id.content));
		news.findViewById(R.id.btnOK).performClick();
		waitFor(() -> news.isFinishing());
		returnResult(yix, news);
		waitFor(() -> rows(list) == 2);
		assertEquals("宝马X5", text(row(list, 1), R.id.cx_typename));
	}

	@Test
	public void settingsChangeNameAvatarPasswordAndLogOut() {
		mine.findViewById(R.id.imgBtn).performClick();
		DetailSettingActivity settings = openNext(mine, DetailSettingActivity.class);

		settings.findViewById(R.id.nickname_layout).performClick();
		UpdateNameActivity name = openNext(settings, UpdateNameActivity.class);
		((TextView) name.findViewById(R.id.username)).setText("老张");
		name.findViewById(R.id.btnOK).performClick();
		waitFor(() -> name.isFinishing());
		returnResult(settings, name);
		assertEquals("老张", ((TextView) settings.findViewById(R.id.username)).getText().toString());

		settings.findViewById(R.id.avatar_layout).performClick();
		// Item 1 of the avatar dialog starts the camera. An 8 by 8 bitmap under the data extra
		// comes back as the camera's result, and the upload ends with StaticValues.avatar set to
		// the server's avatar address.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(settings).getNextStartedActivity();
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		waitFor(() -> StaticValues.avatar != null && StaticValues.avatar.startsWith("http://das.carapp.example/img/avatar-1-"));

		settings.findViewById(R.id.password_layout).performClick();
		PasswordActivity password = openNext(settings, PasswordActivity.class);
		((TextView) password.findViewById(R.id.edit_origin_password)).setText("wrong1");
		((TextView) password.findViewById(R.id.edit_password)).setText("xyz789");
		((TextView) password.findViewById(R.id.edit_password_again)).setText("xyz789");
		password.findViewById(R.id.submit).performClick();
		// The server refuses a wrong current password and the screen stays open. Correcting that
		// field alone is enough for the second submit.
		waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) password.findViewById(R.id.edit_origin_password)).setText("abc123");
		password.findViewById(R.id.submit).performClick();
		waitFor(() -> password.isFinishing());

		// The token is kept so it can be put back after logout, to show that the server has
		// dropped it.
		String oldToken = StaticValues.token;
		settings.findViewById(R.id.logout).performClick();
		// Logout asks for confirmation. Yes clears the token and finishes settings, whose result
		// shows the login row on the tab again.
		answerDialog(YES);
		waitFor(() -> settings.isFinishing());
		returnResult(mine, settings);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
		assertEquals(null, StaticValues.token);

		// the stand-in no longer knows the old token; the new password logs in with the new name
		StaticValues.token = oldToken;
		YiXActivity stale = open(YiXActivity.class, new Intent());
		// A member screen opened with the dropped token closes itself.
		waitFor(() -> stale.isFinishing());
		// The new password, name and avatar all come back from a fresh login, so they were stored
		// on the server, not only in StaticValues.
		logIn("zhangsan", "xyz789");
		assertNotNull(StaticValues.token);
		assertEquals("老张", StaticValues.nickname);
		assertTrue(StaticValues.avatar.startsWith("http://das.carapp.example/img/avatar-1-"));
	}
}
