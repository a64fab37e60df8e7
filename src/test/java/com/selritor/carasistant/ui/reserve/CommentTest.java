/*
 * Drives InfDetailActivity for one post, built from the POST JSON, and checks its comments as the
 * list shows them. The newest comment always sits in row 0. A reply carries its target's name
 * ahead of the text. The field's hint shows whether the next comment is a reply or a plain
 * comment. openPost runs before each test and leaves the first 10 comments loaded, and the tests
 * that write anything call logIn first.
 */
package com.selritor.carasistant.ui.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.ui.replace.LoginNewActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * Commenting on a post, replying to a comment and deleting one's own comment.
 */
public class CommentTest extends AppTestBase {
	/**
	 * Set afresh by openPost before every test, so no test sees another's activity or views.
	 */
	private InfDetailActivity detail;
	private ListView comments;
	private EditText field;

	@Before
	public void openPost() {
		// StaticValues.cityId is static and outlives a single test, so each setup sets it again
		// rather than relying on an earlier test.
		StaticValues.cityId = "310100";
		// The post is parsed into a ReserveData so it can travel to the activity as the "res"
		// extra.
		ReserveData post = new Gson().fromJson(POST, ReserveData.class);
		detail = open(InfDetailActivity.class, new Intent().putExtra("res", post));
		comments = detail.findViewById(R.id.inf_listview);
		field = detail.findViewById(R.id.reply_content);
		// Every test starts from the same loaded first page of 10 comments.
		waitFor(() -> rows(comments) == 10);
	}

	/**
	 * Sends text as the user would, then waits until row 0 shows it. The check uses endsWith
	 * because a reply's row puts a "回复name :" prefix before the text.
	 */
	private void send(String text) {
		// the user has tapped into the field (Robolectric's activity keeps its own focus record)
		field.requestFocus();
		shadowOf(detail).setCurrentFocus(field);
		field.setText(text);
		detail.findViewById(R.id.reply_btn).performClick();
		waitFor(() -> text(row(comments, 0), R.id.content).endsWith(text));
	}

	@Test
	public void commentAndReplyShowOnThePost() {
		logIn("zhangsan", "abc123");
		send("还有现车吗");
		// The new comment is shown under 张三, not under the login name zhangsan.
		assertEquals("张三", text(row(comments, 0), R.id.username));

		// a tap on someone else's comment makes the next one a reply to them
		row(comments, 1).performClick();
		assertEquals("回复:李四", field.getHint().toString());
		send("周末去看车");
		// The reply is prefixed with its target, and the earlier comment has moved down to row 1.
		assertEquals("回复李四 :周末去看车", text(row(comments, 0), R.id.content));
		assertEquals("还有现车吗", text(row(comments, 1), R.id.content));
	}

	@Test
	public void closingTheKeyboardDropsTheReplyTarget() {
		logIn("zhangsan", "abc123");
		row(comments, 1).performClick();
		View page = detail.findViewById(R.id.inf_Relative);
		// the keyboard shows (the screen shrinks), then hides again
		page.layout(0, 0, 320, 200);
		page.layout(0, 0, 320, 470);
		// Once the height is back at 470 the reply target is dropped, so the hint returns to "评论".
		assertEquals("评论", field.getHint().toString());
		send("只是评论");
		// An exact match here proves the comment went out with no reply prefix.
		assertEquals("只是评论", text(row(comments, 0), R.id.content));
	}

	@Test
	public void commentingLoggedOutOpensTheLoginAndAnEmptyCommentSendsNothing() {
		field.setText("在吗");
		detail.findViewById(R.id.reply_btn).performClick();
		// While logged out, a tap with text starts LoginNewActivity instead of sending.
		assertEquals(LoginNewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		logIn("zhangsan", "abc123");
		field.setText("");
		detail.findViewById(R.id.reply_btn).performClick();
		// With an empty field, no dialog is set and the list is unchanged: row 0 is still the
		// newest seeded comment.
		assertNull(detail.dialog);
		assertEquals("评论12", text(row(comments, 0), R.id.content));
	}

	@Test
	public void ownCommentCanBeDeleted() {
		logIn("zhangsan", "abc123");
		send("这条要删掉");
		// Tapping one's own comment, now in row 0, brings up a dialog. Answering YES removes it,
		// and the seeded "评论12" returns to the top.
		row(comments, 0).performClick();
		answerDialog(YES);
		waitFor(() -> text(row(comments, 0), R.id.content).equals("评论12"));
	}
}
