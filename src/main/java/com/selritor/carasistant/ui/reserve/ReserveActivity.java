/*
 * Shows a paged feed of ReserveData in a pull-to-refresh list and opens detail, picture, look-car,
 * agent and search screens from it. onCreate sends a login-check request, then InitData asks for
 * page pageNo. Replies come back to allNewsHandler as message codes. On data, the page is merged
 * into list, and addReplaceData builds the list view once and keeps a "load more" footer while
 * fewer than totalCount rows are held. The flags shuaxin and isLoadingMore and the counter pageNo
 * are shared by the handler, pull-to-refresh, scroll-to-end and InitData, and they decide whether
 * a reply replaces or extends the list.
 */
package com.selritor.carasistant.ui.reserve;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.reserver.ImgsData;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.logic.response.reserver.ReservePage;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.replace.LoginNewActivity;
import com.selritor.carasistant.ui.reserve.lookagent.AgentActivity;
import com.selritor.carasistant.ui.reserve.lookcar.ReserveLCActivity;
import com.selritor.carasistant.ui.reserve.search.SearchActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ReserveActivity extends StartRequestActivity implements
		View.OnClickListener {

	private Context mContext;
	private ImageButton btnOK;
	private RelativeLayout lc_btn;
	private TextView titleText;
	private ImageView backButton;

	/**
	 * Static, so it holds the metrics filled in by the latest InitWidth call.
	 */
	public static DisplayMetrics dm;
	private ReservePage callPage;
	private ReserveAdapter newsAdapter;
	private ReserveData reData;
	private MyListView listView;
	private View loadView;
	private ProgressBar loadMoreProgressbar;
	private LinearLayout linearLayout_loading_ptv;
	private List<ReserveData> list;
	private TextView noNews;

	/**
	 * True while the next data reply must replace the list instead of appending; case 93 clears
	 * it.
	 */
	boolean shuaxin = false;
	/**
	 * True from a scroll-to-end request until addReplaceData or a failed reply clears it.
	 */
	boolean isLoadingMore = false;
	boolean isAddFootView = false;
	/**
	 * Total row count from the latest data reply; InitData and addReplaceData compare list.size()
	 * against it.
	 */
	private int totalCount = 0;
	/**
	 * One-based page for the next request: scroll-to-end raises it, refresh and code 80 reset it
	 * to 1, and a failed load-more lowers it.
	 */
	private int pageNo = 1;

	/**
	 * Codes 0–4 and 79 show a toast, and some also show the empty text; a pending load-more is
	 * undone so that the next scroll asks for that page again. 31 shows the token
	 * toast and opens login. 80 reloads from page 1. 93 delivers a page of data.
	 */
	public Handler allNewsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A page that fails (0 to 4, 79) is asked for again by the next scroll to the end.
			if ((msg.what <= 4 || msg.what == 79) && isLoadingMore) {
				isLoadingMore = false;
				pageNo--;
			}
			switch (msg.what) {
			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case 2:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;
			case 3:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;
			case 4:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;

			case 31:
				ToastManager.TokenDisableToast(mContext);
				Intent intent = new Intent(mContext, LoginNewActivity.class);
				Bundle b = new Bundle();
				b.putInt("istopersonal", 0);
				intent.putExtras(b);
				mContext.startActivity(intent);
				break;
			case 79:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;
			case 80:
				shuaxin = true;
				pageNo = 1;
				InitData();
				break;
			case 93:
				// E.g. totalCount 25 with 10 rows loaded: the footer stays and the next scroll
				// asks for page 2; after 25 rows, InitData sends nothing more.
				callPage = (ReservePage) msg.obj;
				noNews.setVisibility(View.GONE);
				totalCount = callPage.getTotalCount();
				if (shuaxin) {
					shuaxin = false;
					list.clear();
				}
				// The footer is taken off here and added again in addReplaceData if rows are still
				// missing.
				if (isLoadingMore) {
					removeFootView();
				}
				if (totalCount <= 0) {
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}
				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
				}

				// The first page refills the same list object the adapter was built with, since
				// onCreate creates list before any request is sent.
				if (callPage.isFirstPage()) {
					if (list != null) {
						list.clear();
						list.addAll(callPage.getList());
						addReplaceData();
					} else {
						list = callPage.getList();
					}

				} else {
					if (list != null) {
						list.addAll(callPage.getList());
						addReplaceData();
					}
				}
				// If no adapter exists yet, addReplaceData builds one; an empty result shows the
				// empty text and drops the footer.
				if (list != null && list.size() != 0) {
					if (newsAdapter == null) {
						addReplaceData();
					} else {
						newsAdapter.notifyDataSetChanged();
					}
				} else {
					noNews.setVisibility(View.VISIBLE);
					removeFootView();
				}

				callPage.isLastPage();
				break;

			}
		}

	};
	
	/**
	 * Passed to ReserveAdapter. The source "convertView" opens InfDetailActivity with the row;
	 * otherwise the source is an ImageView whose id is used as the image index, e.g. id 2 opens
	 * the third entry of getImgs().
	 */
	E_Listener rls = new E_Listener() {

		@Override
		public void demoEvent(E_Event e) {
			reData = (ReserveData) e.getObject();
			Object source = e.getSource();
			if(e.getSource().toString().equals("convertView")){
				Intent i = new Intent();
				i.setClass(ReserveActivity.this, InfDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("res", reData);
				i.putExtras(b);
				startActivity(i);
			} else {
				ImageView iv = (ImageView) source;
				int i = iv.getId();
				ImgsData imgs = reData.getImgs().get(i);
				Intent intent = new Intent();
				intent.setClass(mContext, ReservePicActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("img", imgs);
				intent.putExtras(b);
				startActivity(intent);
				System.out.println(imgs.getId());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserver);
		mContext = this;

		new SharedPreferencesUtil().AutoLogin(mContext);

		
		linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		list = new ArrayList<ReserveData>();
		noNews = (TextView) findViewById(R.id.no_news_text);
		// Its reply is handled by the same allNewsHandler as the feed data.
		callneed();
		InitViews();
		// Registered so a change of city on the settings tab reloads this feed (80).
		HandlerMap.handlerMap.put("allNewsKey", allNewsHandler);
	}

	@Override
	public void InitViews() {
		InitTextView();
		InitData();
		InitWidth();
	}
	
	public void callneed(){
		List<NameValuePair> parameter = RequestEntityFactory.getInstance()
				.CallneedLoginFramEntity();
		StartNetRequest(parameter,
				ConnectionConstant.CALLNEEDLOGINREQUEST, allNewsHandler,
				mContext);
	}

	public void InitWidth() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
	}

	private RelativeLayout agent_btn;

	private void InitTextView() {

		agent_btn = (RelativeLayout) findViewById(R.id.agent_btn);// 找经纪人
		lc_btn = (RelativeLayout) findViewById(R.id.lc_btn);// 我要看车

		agent_btn.setOnClickListener(this);
		lc_btn.setOnClickListener(this);
		

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(R.string.give_title);
		
		btnOK = (ImageButton) findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setOnClickListener(this);
	}

	/**
	 * Sends a request only when a refresh is pending, fewer than totalCount rows are held, or
	 * nothing is loaded. It runs on the main thread from onCreate and code 80, and on worker
	 * threads from pull-to-refresh and scroll-to-end.
	 */
	private void InitData() {
		if (shuaxin || list.size() < totalCount || list.size() == 0) {
			System.out.println("--------------66666666666");
			List<NameValuePair> parameter = RequestEntityFactory.getInstance()
					.InformationFramEntity(pageNo, ConnectionConstant.PAGESIZE, StaticValues.cityId, null, null, null, StaticValues.token, null, null, null);
			StartNetRequest(parameter,
					ConnectionConstant.INFORMATIONREQUEST,
					allNewsHandler, mContext);

		}

	}

	/**
	 * 添加或替换list
	 */
	private void addReplaceData() {
		// Only the first call builds the list view, adapter and listeners; later calls only update
		// the footer and refresh.
		if (listView == null) {
			listView = (MyListView) findViewById(R.id.message_listview);
			listView.setDividerHeight(3);
			newsAdapter = new ReserveAdapter(mContext, list);
			linearLayout_loading_ptv.setVisibility(View.GONE);
			if (list.size() < totalCount) {
				addFootView();
			}
			newsAdapter.addEListener(rls);
			listView.setAdapter(newsAdapter);
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// Waits one second off the main thread, then queues a page-1 reload; the rows
					// themselves are replaced when the data reply arrives with shuaxin set.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							try {
								Thread.sleep(1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							shuaxin = true;
							pageNo = 1;
							InitData();
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							newsAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							StaticValues.isShowHeadLoadView = true;
						}

					}.execute(null, null, null);
				}
			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// The header loading view is allowed only while the first row is visible.
					StaticValues.isShowHeadLoadView = false;
					if (view.getFirstVisiblePosition() == 0) {
						System.out
								.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
										+ view.getLastVisiblePosition());
						StaticValues.isShowHeadLoadView = true;
						view.setSelection(0);
					}
					// The last visible position counts the footer. isLoadingMore blocks further
					// page requests until addReplaceData or a failed reply clears it.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& !isLoadingMore) {
						isLoadingMore = true;
						new Thread() {
							public void run() {
								pageNo++;
								InitData();
							}
						}.start();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});
		}
		// Clearing the flag lets the next scroll to the end ask for another page.
		isLoadingMore = false;
		// addFootView ignores repeat calls through isAddFootView, so calling it here and during
		// setup adds one footer.
		if (list.size() < totalCount) {
			addFootView();

		}
		newsAdapter.refresh();
	}

	@Override
	public void onClick(View v) {
		// Each of the three buttons opens its own screen; other ids are ignored.
		int id = v.getId();
		switch (id) {
			case R.id.lc_btn:
				Intent i = new Intent();
				i.setClass(mContext, ReserveLCActivity.class);
				startActivity(i);
				break;
			case R.id.agent_btn:
				Intent agentIntent = new Intent();
                agentIntent.setClass(mContext, AgentActivity.class);
                startActivity(agentIntent);
				break;
			case R.id.btnOK:
				Intent searchIntent = new Intent();
                searchIntent.setClass(mContext, SearchActivity.class);
                startActivity(searchIntent);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removed so that HandlerMap no longer holds or posts to this activity's handler after it
		// is destroyed.
		HandlerMap.handlerMap.remove("allNewsKey");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so that the analytics session covers only the time this screen is in
		// front.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	/**
	 * If inflating or adding throws, the error is printed and isAddFootView stays false, so a
	 * later call tries again.
	 */
	protected void addFootView() {
		if (!isAddFootView) {
			try {
				loadView = ReserveActivity.this.getLayoutInflater().inflate(R.layout.ui_add_more_view, null);
				loadMoreProgressbar = (ProgressBar) loadView
						.findViewById(R.id.progressBar_loading);
				listView.addFooterView(loadView);
				isAddFootView = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The flag is cleared only when the list reports that the footer was actually removed.
	 */
	protected void removeFootView() {
		if (isAddFootView) {
			boolean b = listView.removeFooterView(loadView);
			if (b) {
				isAddFootView = false;
			}
		}
	}

}
