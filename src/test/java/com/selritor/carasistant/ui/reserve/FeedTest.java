/*
 * Opens ReserveActivity for city 310100 and checks its post list. The first page has 10 rows.
 * Scrolling to the end loads a second page that brings it to 12, and a pull-down reloads the first
 * page. From the first post, the tests reach its detail and paged comments, its full-size picture,
 * and the call button, which asks for a login first. A page request that fails once must still end
 * at the full row count, both in the feed and in a post's comments. openFirstPost is the shared
 * way into the detail screen, and it returns only once that screen has its first 10 comments.
 */
package com.selritor.carasistant.ui.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.ui.replace.LoginNewActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * Tab 1's feed: paging and refresh, a post's detail and comments, a picture and
 * calling the seller.
 */
public class FeedTest extends AppTestBase {
	private ReserveActivity feed;
	private ListView list;

	@Before
	public void openFeed() {
		StaticValues.cityId = "310100";
		feed = open(ReserveActivity.class, new Intent());
		list = feed.findViewById(R.id.message_listview);
		// Every test starts with the feed's first 10 rows loaded.
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void feedPagesAndRefreshes() {
		assertEquals("奥迪A4L到店现车，最高优惠3万", text(row(list, 0), R.id.content));
		assertEquals("奥迪A4L-上海奥迪4S店", text(row(list, 0), R.id.dealerName));
		assertEquals("张伟", text(row(list, 0), R.id.realName));
		scrollToEnd(list);
		// Reaching 12 rows means the second page added two posts, so row 11 is the last post.
		waitFor(() -> rows(list) == 12);
		assertEquals("朗逸周末特卖", text(row(list, 11), R.id.content));
		pullDown(feed, list);
		// The pull-down reloads from the first page, so the list drops back to 10 rows instead of
		// keeping the second page. Its top row is the same first post as before.
		waitFor(() -> rows(list) == 10);
		assertEquals("奥迪A4L到店现车，最高优惠3万", text(row(list, 0), R.id.content));
	}

	@Test
	public void aPageThatFailedIsAskedForAgainOnTheNextScroll() {
		// The next page is made to fail once. The rows still reach 12, because a later scroll asks
		// for the same page again rather than skipping it.
		scrollToEndFailingOnce(list);
		waitFor(() -> rows(list) == 12);

		ListView comments = openFirstPost().findViewById(R.id.inf_listview);
		scrollToEndFailingOnce(comments);
		waitFor(() -> rows(comments) == 12);
	}

	/**
	 * Taps the feed's first row and takes the InfDetailActivity it started. It waits for the first
	 * 10 comments, so every caller starts from a loaded list.
	 */
	private InfDetailActivity openFirstPost() {
		row(list, 0).performClick();
		InfDetailActivity detail = openNext(feed, InfDetailActivity.class);
		ListView comments = detail.findViewById(R.id.inf_listview);
		waitFor(() -> rows(comments) == 10);
		return detail;
	}

	@Test
	public void postShowsItsDetailAndPagesItsComments() {
		InfDetailActivity detail = openFirstPost();
		assertEquals("奥迪A4L到店现车，最高优惠3万", text(detail.getWindow().getDecorView(), R.id.inf_content));
		ListView comments = detail.findViewById(R.id.inf_listview);
		// Comments come newest first: row 0 is "评论12", and row 2 is a reply, shown with its "回复张三
		// :" prefix.
		assertEquals("评论12", text(row(comments, 0), R.id.content));
		assertEquals("李四", text(row(comments, 0), R.id.username));
		assertEquals("回复张三 :评论10", text(row(comments, 2), R.id.content));
		scrollToEnd(comments);
		waitFor(() -> rows(comments) == 12);
		// After paging, the oldest shown comment, "评论1", is row 11, the last of the 12.
		assertEquals("回复张三 :评论1", text(row(comments, 11), R.id.content));
	}

	@Test
	public void pictureOpensFullSize() {
		LinearLayout thumbnails = row(list, 0).findViewById(R.id.repLiner1);
		// The first post carries two thumbnails. Tapping the second one opens ReservePicActivity.
		assertEquals(2, thumbnails.getChildCount());
		thumbnails.getChildAt(1).performClick();
		ReservePicActivity picture = openNext(feed, ReservePicActivity.class);
		ImageView image = picture.findViewById(R.id.ivImage);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		// Checks the width of the decoded bitmap, so the test knows the full-size image was
		// actually loaded and not just a placeholder drawable.
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// A tap on the picture's layout closes the picture screen.
		picture.findViewById(R.id.jiepai_rl_pic).performClick();
		assertTrue(picture.isFinishing());
	}

	@Test
	public void callingTheSellerAsksForALoginFirstThenDials() {
		// the feed has read the server's "login before calling" setting beside its first page
		assertTrue(StaticValues.callneed);
		InfDetailActivity detail = openFirstPost();
		detail.findViewById(R.id.call_btn).performClick();
		// Because the setting is on, a logged-out tap on the call button starts the login screen
		// rather than dialing.
		assertEquals(LoginNewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		logIn("zhangsan", "abc123");
		detail.findViewById(R.id.call_btn).performClick();
		// Once logged in, the tap asks for confirmation. Only after YES does it start ACTION_CALL
		// with the seller's tel: URI.
		answerDialog(YES);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", dial.getAction());
		assertEquals("tel:13900000101", dial.getDataString());
	}
}
