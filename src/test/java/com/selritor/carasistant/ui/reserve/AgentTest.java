/*
 * Covers the agent screens against the server for the city that is set. openAgents runs before
 * each test and once more mid-test; it reopens AgentActivity and refreshes agents and top.
 * openTopAgent opens a top agent's page and waits until its posts load. From that page the tests
 * reach a post's detail, a call intent, a rating and the agent's shop, and chosenStars draws the
 * star views to count how many show as chosen.
 */
package com.selritor.carasistant.ui.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.ui.replace.LoginNewActivity;
import com.selritor.carasistant.ui.reserve.lookagent.AgentActivity;
import com.selritor.carasistant.ui.reserve.shop.ShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Finding agents, an agent's page, rating an agent and their 4S shop.
 */
public class AgentTest extends AppTestBase {
	/**
	 * Both fields are replaced whenever openAgents runs, so the helpers always act on the latest
	 * list screen.
	 */
	private AgentActivity agents;
	private GridView top;

	@Before
	public void openAgents() {
		StaticValues.cityId = "310100";
		agents = open(AgentActivity.class, new Intent());
		top = agents.findViewById(R.id.GridView1);
		waitFor(() -> top.getAdapter() != null);
	}

	private AgentListActivity openTopAgent(int i) {
		// The click goes to the cell's grid_layout view, built straight from the adapter, so the
		// handler must sit on that inner view.
		top.getAdapter().getView(i, null, top).findViewById(R.id.grid_layout).performClick();
		AgentListActivity page = openNext(agents, AgentListActivity.class);
		ListView posts = page.findViewById(R.id.message_listview);
		waitFor(() -> rows(posts) > 0);
		return page;
	}

	@Test
	public void topAndRecommendedAgentsOfTheCity() {
		// Three top agents. The recommended list loads five rows first and two more on scrolling
		// to its end.
		assertEquals(3, top.getAdapter().getCount());
		assertEquals("张伟", text(top.getAdapter().getView(0, null, top), R.id.brand_text));
		assertEquals("陈静", text(top.getAdapter().getView(1, null, top), R.id.brand_text));
		ListView recommended = agents.findViewById(R.id.inf_listview);
		waitFor(() -> rows(recommended) == 5);
		assertEquals("李娜", text(row(recommended, 1), R.id.username));
		assertEquals("奥迪Q5限时特价，送全年保养", text(row(recommended, 1), R.id.content));
		scrollToEnd(recommended);
		waitFor(() -> rows(recommended) == 7);
		assertEquals("赵磊", text(row(recommended, 6), R.id.username));
	}

	@Test
	public void aRecommendedPageThatFailedIsAskedForAgain() {
		ListView recommended = agents.findViewById(R.id.inf_listview);
		waitFor(() -> rows(recommended) == 5);
		// The first request for the next page fails. The list asks again and ends with the same
		// seven rows as a load that never failed.
		scrollToEndFailingOnce(recommended);
		waitFor(() -> rows(recommended) == 7);
	}

	@Test
	public void agentPageShowsTheirPostsOpensOneAndCallsThem() {
		AgentListActivity page = openTopAgent(0);
		ListView posts = page.findViewById(R.id.message_listview);
		assertEquals(2, rows(posts));
		assertEquals("张伟", text(row(posts, 0), R.id.username));
		assertEquals("奥迪Q5少量现车", text(row(posts, 1), R.id.content));

		row(posts, 1).performClick();
		InfDetailActivity detail = openNext(page, InfDetailActivity.class);
		TextView content = detail.findViewById(R.id.inf_content);
		waitFor(() -> content.getText().toString().equals("奥迪Q5少量现车"));

		// Tapping the contact area asks first. Only after yes does a dial intent start with the
		// agent's number.
		page.findViewById(R.id.reply_content).performClick();
		answerDialog(YES);
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals("tel:13900000101", dial.getDataString());
	}

	@Test
	public void callingFromAPostWhoseDetailFailedDoesNothing() {
		AgentListActivity page = openTopAgent(0);
		// Going offline after the page has loaded makes the detail request fail with the network
		// toast. The call button then opens neither a dialog nor a dial intent, because no detail
		// arrived.
		offline();
		row((ListView) page.findViewById(R.id.message_listview), 1).performClick();
		InfDetailActivity detail = openNext(page, InfDetailActivity.class);
		waitFor(() -> NETWORK_DOWN.equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.call_btn).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ratingAnAgentCountsInTheirStars() {
		AgentListActivity page = openTopAgent(0);
		page.findViewById(R.id.reply_btn).performClick();
		// Rating needs a login. Without one, the button starts the login screen instead.
		assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		logIn("zhangsan", "abc123");
		page.findViewById(R.id.reply_btn).performClick();
		ReserverAgentActivity rate = openNext(page, ReserverAgentActivity.class);
		// The rating screen starts at five stars. Tapping a star selects it and every star before
		// it, so star3 gives 3.
		assertEquals(5, chosenStars(rate));
		rate.findViewById(R.id.star2).performClick();
		assertEquals(2, chosenStars(rate));
		rate.findViewById(R.id.star3).performClick();
		assertEquals(3, chosenStars(rate));
		assertEquals("一般", ((TextView) rate.findViewById(R.id.star_name)).getText().toString());
		((TextView) rate.findViewById(R.id.content)).setText("回复很及时");
		rate.findViewById(R.id.btnOK).performClick();
		waitFor(() -> rate.isFinishing());
		assertEquals("感谢你对经纪人的理解和支持", ShadowToast.getTextOfLatestToast());

		// the seed's 5 stars and this 3 make 4, which puts 张伟 second among the top agents
		openAgents();
		assertEquals("张伟", text(top.getAdapter().getView(1, null, top), R.id.brand_text));
		AgentListActivity again = openTopAgent(1);
		assertEquals("4.0", text(row((ListView) again.findViewById(R.id.message_listview), 0), R.id.star));
	}

	/**
	 * How many of the five stars the screen draws in the chosen colour.
	 */
	private int chosenStars(ReserverAgentActivity rate) {
		// Idling the looper first lets pending layout and image updates land, so the widths and
		// drawables are current.
		shadowOf(Looper.getMainLooper()).idle();
		// The reference colour is the pixel at 16,16 of the chosen-star drawable. A star counts
		// only when its centre pixel matches it exactly, and NATIVE graphics mode on the test
		// gives real pixels.
		int chosen = BitmapFactory.decodeResource(rate.getResources(), R.drawable.starsel2x).getPixel(16, 16);
		int count = 0;
		for (int id : new int[] { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 }) {
			View star = rate.findViewById(id);
			// Each star is drawn into a bitmap of its laid-out size. A zero width or height would
			// make createBitmap throw, so layout must have run.
			Bitmap shown = Bitmap.createBitmap(star.getWidth(), star.getHeight(), Bitmap.Config.ARGB_8888);
			star.draw(new Canvas(shown));
			count += shown.getPixel(star.getWidth() / 2, star.getHeight() / 2) == chosen ? 1 : 0;
		}
		return count;
	}

	@Test
	public void shopShowsItsAgentsAndOpensAnother() {
		AgentListActivity page = openTopAgent(0);
		// The shop is reached from the relative2 area of the agent's first post.
		row((ListView) page.findViewById(R.id.message_listview), 0).findViewById(R.id.relative2).performClick();
		ShopActivity shop = openNext(page, ShopActivity.class);
		TextView name = shop.findViewById(R.id.shortName);
		waitFor(() -> name.getText().toString().equals("上海奥迪4S店"));
		assertEquals("上海市徐汇区漕溪路1号", ((TextView) shop.findViewById(R.id.address)).getText().toString());
		ListView members = shop.findViewById(R.id.inf_listview);
		assertEquals(2, rows(members));
		assertEquals("李娜", text(row(members, 1), R.id.username));

		row(members, 1).performClick();
		AgentListActivity other = openNext(shop, AgentListActivity.class);
		ListView posts = other.findViewById(R.id.message_listview);
		waitFor(() -> rows(posts) == 2);
		assertEquals("奥迪A4L置换补贴一万", text(row(posts, 1), R.id.content));
		assertTrue(text(row(posts, 0), R.id.username).equals("李娜"));

		// back on the first agent's page, it is still theirs and calls them
		comeBackTo(page);
		assertEquals("张伟", text(row((ListView) page.findViewById(R.id.message_listview), 0), R.id.username));
		page.findViewById(R.id.reply_content).performClick();
		answerDialog(YES);
		assertEquals("tel:13900000101", shadowOf(page).getNextStartedActivity().getDataString());
	}
}
