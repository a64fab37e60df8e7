/*
 * Shows the replies to the member's comments in pages that grow as the list is scrolled and start
 * over when it is pulled down. Every request goes through InitData with the current pageNo and
 * answers to inboxHandler, which merges pages into the one list the adapter reads; the clear
 * button sends its own request to the same handler. pageNo, totalCount and isLoadingMore are
 * shared by the scroll listener and the handler, and together decide whether another page is asked
 * for.
 */
package com.selritor.carasistant.ui.replace.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.reserver.infdtail.InfDetailData;
import com.selritor.carasistant.logic.response.reserver.infdtail.InfDetailPage;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.replace.LoginNewActivity;
import com.selritor.carasistant.ui.reserve.InfDetailActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 消息中心: the replies to the member's comments, page by page. A row opens the post it is on;
 * the clear button empties the inbox. Returns 444 so that the counts of the personal tab are read
 * again.
 */
public class InboxActivity extends StartRequestActivity implements View.OnClickListener {
	private Context mContext;
	private MyListView listView;
	private TextView noNews;
	/**
	 * The adapter holds this very list, so it is only ever cleared and added to, never replaced,
	 * and notifyDataSetChanged is enough to redraw it.
	 */
	private final List<InfDetailData> list = new ArrayList<InfDetailData>();
	private InboxAdapter adapter;
	private int pageNo = 1;
	/**
	 * Reported by the server with each page; paging stops once the list holds this many rows.
	 */
	private int totalCount = 0;
	/**
	 * Set when a next page is asked for and cleared when a page arrives, so a second scroll to the
	 * end in the meantime sends nothing.
	 */
	private boolean isLoadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserver_lc);
		mContext = this;
		setResult(444);
		InitViews();
		InitData();
	}

	@Override
	public void InitViews() {
		noNews = (TextView) findViewById(R.id.no_news_text);
		((TextView) findViewById(R.id.title)).setText("消息中心");
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setText("清空");
		btnOK.setOnClickListener(this);
		listView = (MyListView) findViewById(R.id.message_listview);
		adapter = new InboxAdapter(mContext, list);
		adapter.addEListener(els);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Back to the first page; its answer is marked first and so replaces the rows.
				pageNo = 1;
				InitData();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The last row in sight loads the next page, one request at a time.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && list.size() < totalCount
						&& !isLoadingMore) {
					isLoadingMore = true;
					// Example: with page 1 loaded, 10 rows shown and a totalCount of 25, reaching
					// the end asks for page 2; once 25 rows are in, it asks for nothing.
					pageNo++;
					InitData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	private void InitData() {
		List<NameValuePair> parameter = RequestEntityFactory.getInstance().UserMsgFramEntity(
				StaticValues.token, pageNo, ConnectionConstant.PAGESIZE);
		StartNetRequest(parameter, ConnectionConstant.USERMSGREQUEST, inboxHandler, mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnOK:
			List<NameValuePair> parameter = RequestEntityFactory.getInstance()
					.UserMsgClearFramEntity(StaticValues.token);
			StartNetRequest(parameter, ConnectionConstant.USERMSGCLEARREQUEST, inboxHandler, mContext);
			break;
		}
	}

	public Handler inboxHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 93: {
				InfDetailPage page = (InfDetailPage) msg.obj;
				totalCount = page.getTotalCount();
				// The first page replaces what was shown, as after a pull; later pages append.
				if (page.isFirstPage()) {
					list.clear();
				}
				list.addAll(page.getList());
				isLoadingMore = false;
				// Lets the list take the next pull to refresh.
				listView.onRefreshComplete();
				showList();
				break;
			}
			// 104 answers the clear request: the rows are dropped here without a reload, and a
			// zero total stops paging.
			case 104:
				list.clear();
				totalCount = 0;
				showList();
				break;
			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case 31:
				ToastManager.TokenDisableToast(mContext);
				Intent login = new Intent(mContext, LoginNewActivity.class);
				login.putExtra("istopersonal", 0);
				startActivity(login);
				finish();
				break;
			default:
				ToastManager.ErrorRequestToast(mContext);
				break;
			}
		}
	};

	private void showList() {
		// Only the no-news text is toggled; the list stays visible, empty.
		noNews.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	E_Listener els = new E_Listener() {
		@Override
		public void demoEvent(E_Event e) {
			Intent intent = new Intent(mContext, InfDetailActivity.class);
			// The reply's InfDetailData goes to the detail screen as the inbox extra; nothing is
			// awaited back.
			intent.putExtra("inbox", (InfDetailData) e.getObject());
			startActivity(intent);
		}
	};
}
