/*
 * Opens SearchActivity from the feed's btnOK and checks that each keyword replaces the previous
 * results rather than adding to them. This holds on the posts tab and, after title2 is tapped, on
 * the agents tab. It also checks that empty post results do not keep the agents from showing when
 * the tab changes before the answers are handled.
 */
package com.selritor.carasistant.ui.reserve;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.ui.reserve.search.SearchActivity;

import org.junit.Test;

/**
 * Searching posts and agents; each keyword gives its own results.
 */
public class SearchTest extends AppTestBase {

	private SearchActivity openSearch() {
		StaticValues.cityId = "310100";
		ReserveActivity feed = open(ReserveActivity.class, new Intent());
		feed.findViewById(R.id.btnOK).performClick();
		return openNext(feed, SearchActivity.class);
	}

	@Test
	public void eachKeywordFindsItsPostsAndAgents() {
		SearchActivity search = openSearch();
		EditText keyword = search.findViewById(R.id.search_edit);

		keyword.setText("奥迪");
		search.findViewById(R.id.search_image).performClick();
		ListView posts = search.findViewById(R.id.search_listview);
		// "奥迪" gives 4 posts.
		waitFor(() -> rows(posts) == 4);
		assertEquals("奥迪A4L置换补贴一万", text(row(posts, 3), R.id.content));

		keyword.setText("宝马");
		search.findViewById(R.id.search_image).performClick();
		// The same ListView drops from 4 rows to 3, so the new keyword's results replace the old
		// ones.
		waitFor(() -> rows(posts) == 3);
		assertEquals("宝马3系新款到店，欢迎试驾", text(row(posts, 0), R.id.content));

		search.findViewById(R.id.title2).performClick();
		ListView agents = search.findViewById(R.id.agent_listview);
		// The agents tab searches with the current keyword, "宝马", and finds two agents.
		waitFor(() -> rows(agents) == 2);
		assertEquals("刘洋", text(row(agents, 1), R.id.realName));
		assertEquals("上海宝马4S店", text(row(agents, 1), R.id.shortName));

		keyword.setText("陈");
		search.findViewById(R.id.search_image).performClick();
		// A new keyword searched while on the agents tab refreshes the agents, now a single match.
		waitFor(() -> rows(agents) == 1);
		assertEquals("陈静", text(row(agents, 0), R.id.realName));
	}

	@Test
	public void noPostsFoundAfterSwitchingToAgentsStillShowsTheAgents() throws Exception {
		SearchActivity search = openSearch();
		((EditText) search.findViewById(R.id.search_edit)).setText("陈");
		search.findViewById(R.id.search_image).performClick();
		// the agents tab is picked before the (empty) post results arrive
		search.findViewById(R.id.title2).performClick();
		Thread.sleep(1000); // both answers are in before the screen handles either
		ListView agents = search.findViewById(R.id.agent_listview);
		// The agent list still fills even though the post search came back empty.
		waitFor(() -> rows(agents) == 1);
		assertEquals("陈静", text(row(agents, 0), R.id.realName));
	}
}
