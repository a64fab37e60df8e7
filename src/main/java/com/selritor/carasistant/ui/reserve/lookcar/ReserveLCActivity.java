/*
 * Shows a paged list of car reservation entries fetched over the network, with a filter screen
 * that narrows them by price range and by a set of selected ids. onCreate builds the views,
 * criteriaReserve turns the shared filter state in StaticValues into low/high bounds and a
 * comma-joined id string, and InitData sends a page request whose reply arrives at allNewsHandler.
 * The handler merges each page into list and calls addReplaceData, which wires the list view and
 * its listeners on first use and then redraws. pageNo, shuaxin, isLoadingMore and isAddFootView
 * are shared by the handler, the listeners and the request path, so they must change together.
 */
package com.selritor.carasistant.ui.reserve.lookcar;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.reserver.ImgsData;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.logic.response.reserver.ReservePage;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.replace.LoginNewActivity;
import com.selritor.carasistant.ui.reserve.InfDetailActivity;
import com.selritor.carasistant.ui.reserve.ReservePicActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ReserveLCActivity extends StartRequestActivity implements
		View.OnClickListener {
	private ProgressBar loadMoreProgressbar;
	/**
	 * Set by pull-to-refresh and by a new filter. It makes InitData send a request even when the
	 * list is full, and it makes the handler clear the list before adding the reply.
	 */
	boolean shuaxin = false;
	boolean isLoadingMore = false;
	/**
	 * Tracks whether the loading footer is attached, so addFootView adds it only once and
	 * removeFootView removes only what was added.
	 */
	boolean isAddFootView = false;
	private View loadView;

	/**
	 * Static and public; it is filled by InitWidth with the default display's metrics.
	 */
	public static DisplayMetrics dm;
	private Button btnOk;
	private ImageView backButton;
	private TextView titleText; 
	private MyListView listView;
	private ReserveLCAdapter newsAdapter;
	private List<ReserveData> list;
	private TextView noNews;
	private Context mContext;
	private LinearLayout linearLayout_loading_ptv;
	/**
	 * Total entry count from the last page reply. While list.size() is below it, more pages remain
	 * and the footer stays shown.
	 */
	private int totalCount = 0;
	/**
	 * One-based page number. It is raised on a scroll to the end and reset to 1 on refresh, on a
	 * new filter and on code 80.
	 */
	private int pageNo = 1;
	private ReservePage callPage;
	private ReserveData reData;
	/**
	 * Price bounds sent with each request. criteriaReserve sets them from StaticValues.price and
	 * leaves them unchanged when that value is null.
	 */
	String low = null;
	String high = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserver_lc);
		linearLayout_loading_ptv = (LinearLayout) this
				.findViewById(R.id.linearLayout_loading_ptv);
		list = new ArrayList<ReserveData>();

		noNews = (TextView) findViewById(R.id.no_news_text);
		mContext = this;
		InitViews();
	}

	@Override
	public void InitViews() {
		InitTextView();
		InitData();
		InitWidth();
	}

	/**
	 * 屏幕宽度
	 */
	public void InitWidth() {
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	private void InitTextView() {
		btnOk = (Button) findViewById(R.id.btnOK);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setText("过滤");
		btnOk.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(R.string.look_car);

		// 获取strID,和区间
		criteriaReserve();
	}

	private void InitData() {
		// A request goes out only when refreshing, when fewer entries than totalCount are held, or
		// when nothing is held. For example, with 20 of 20 loaded and no refresh, nothing is sent.
		if (shuaxin || list.size() < totalCount || list.size() == 0) {
			System.out.println("--------------66666666666");

			// The request carries the page number, page size, city id, both price bounds, the
			// joined ids, the token and three nulls.
			List<NameValuePair> parameter = RequestEntityFactory.getInstance()
					.InformationFramEntity(pageNo, ConnectionConstant.PAGESIZE, StaticValues.cityId, low, high,
							StaticValues.strId, StaticValues.token, null, null,
							null);

			StartNetRequest(parameter, ConnectionConstant.INFORMATIONREQUEST, allNewsHandler, mContext);
		}
	}

	/**
	 * Runs after each successful page is merged. On the first call listView is null, so it binds
	 * the view, creates the adapter over this same list object, hides the loading layout and
	 * installs the refresh and scroll listeners. Every call then clears isLoadingMore, adds the
	 * footer while more entries remain, and redraws.
	 */
	private void addReplaceData() {

		if (listView == null) {
			listView = (MyListView) findViewById(R.id.message_listview);
			listView.setDividerHeight(3);
			// The adapter keeps this list reference, so the handler changes the list in place with
			// clear and addAll instead of replacing it.
			newsAdapter = new ReserveLCAdapter(mContext, list);
			linearLayout_loading_ptv.setVisibility(View.GONE);

			if (list.size() < totalCount) {
				addFootView();
			}
			newsAdapter.addEListener(rls);
			listView.setAdapter(newsAdapter);
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// Waits one second off the main thread, then asks for page 1 with shuaxin set,
					// so the reply replaces the old entries.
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
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// The head loading view is allowed only while the first row is visible; at the
					// top the list is also snapped to position 0.
					StaticValues.isShowHeadLoadView = false;
					if (view.getFirstVisiblePosition() == 0) {
						System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
								+ view.getLastVisiblePosition());
						StaticValues.isShowHeadLoadView = true;
						view.setSelection(0);
					}
					// isLoadingMore keeps repeated scroll events at the bottom from starting more
					// than one page request. addReplaceData clears it when a page has been added,
					// and a failed reply clears it too.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isLoadingMore) {

						isLoadingMore = true;
						new Thread() {
							public void run() {
								// pageNo is raised on this worker thread before InitData reads it
								// into the request.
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
		// Cleared only after the new page is in list, so the next scroll to the end can fetch
		// again.
		isLoadingMore = false;

		// For example, with totalCount 45 and 20 entries held, the footer is added.
		if (list.size() < totalCount) {
			addFootView();
		}
		newsAdapter.refresh();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnOK:
			Intent i = new Intent();
			i.setClass(mContext, CriteriaActivity.class);
			startActivityForResult(i, 100);
			break;
		}
	}

	/**
	 * 添加监听事件
	 */
	E_Listener rls = new E_Listener() {

		@Override
		public void demoEvent(E_Event e) {
			reData = (ReserveData) e.getObject();
			Object o = e.getSource();
			if (e.getSource().toString().equals("convertView")) {// 详细界面跳转
				Intent i = new Intent();
				i.setClass(ReserveLCActivity.this, InfDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("res", reData);
				i.putExtras(b);
				startActivity(i);
			} else {// 图片点击事件
				ImageView iv = (ImageView) o;
				// The adapter sets each thumbnail's id to its index in the entry's image list, so
				// the id selects the image.
				int i = iv.getId();
				ImgsData imgs = reData.getImgs().get(i);

				// -----------传递大图-----------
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

	/**
	 * 页面消息处理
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
			case 93:
				// 获取数据并填充
				callPage = (ReservePage) msg.obj;
				noNews.setVisibility(View.GONE);
				totalCount = callPage.getTotalCount();
				// On a refresh the list is emptied first, so the reply replaces the old entries
				// instead of extending them.
				if (shuaxin) {
					shuaxin = false;
					list.clear();
				}
				if (isLoadingMore) {
					// The footer is detached here, and addReplaceData reattaches it if entries
					// still remain.
					removeFootView();
				}
				if (totalCount <= 0) {
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}
				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
				}
				// The first page replaces the content in place, and later pages are appended; both
				// then go through addReplaceData.
				if (callPage.isFirstPage()) {
					if (list != null) {
						list.clear();
						list.addAll(callPage.getList());
						addReplaceData();
					} else
						list = callPage.getList();
				} else {
					if (list != null) {
						list.addAll(callPage.getList());
						addReplaceData();
					}
				}

				// An empty result shows the no-data text and hides the list.
				if ((list != null) && (list.size() != 0)) {

					if (newsAdapter == null) {
						addReplaceData();
					} else {
						newsAdapter.notifyDataSetChanged();
					}
				} else {
					noNews.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

				callPage.isLastPage();
				break;

			case 31:
				// Shows the token toast, then opens the login screen.
				ToastManager.TokenDisableToast(mContext);

				Intent intent = new Intent(mContext, LoginNewActivity.class);
				Bundle b = new Bundle();
				// 0，这是这个activty 不是 登录完之后到personal界面的。
				b.putInt("istopersonal", 0);
				intent.putExtras(b);
				mContext.startActivity(intent);
				break;
			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case 2:
			case 3:
			case 4:
			case 79:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;
			case 80:
				// Asks for page 1 again with the current filters; shuaxin is left as it is.
				pageNo = 1;
				InitData();
				break;
			}
		}

	};

	@Override
	protected void onPause() {
		
		super.onPause();
		// Reports the pause to Umeng analytics, paired with the onResume call below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 添加加载进度条
	 */
	protected void addFootView() {
		// Inflates a fresh footer with a progress bar only when none is attached. An exception is
		// printed and leaves isAddFootView false.
		if (!isAddFootView) {
			try {
				loadView = getLayoutInflater().inflate(R.layout.ui_add_more_view,
						null);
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
	 * 删除加载进度条
	 */
	protected void removeFootView() {
		if (isAddFootView) {
			// The flag is cleared only when the list view confirms that the footer was removed.
			if (listView.removeFooterView(loadView)) {
				isAddFootView = false;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 111 from the filter screen rebuilds the criteria and reloads from page 1
		// with shuaxin set; other results change nothing here.
		if (resultCode == 111) {
			criteriaReserve();
			shuaxin = true;
			pageNo = 1;

			InitData();
			removeFootView();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 过滤条件设定
	 */
	public void criteriaReserve() {
		// Each known price label maps to string bounds, for example "10万-20万" gives low "10" and
		// high "20". An unknown label clears both bounds.
		if (StaticValues.price != null) {

			if (StaticValues.price.equals("10万以下")) {
				low = "0";
				high = "10";
			} else if (StaticValues.price.equals("10万-20万")) {
				low = "10";
				high = "20";
			} else if (StaticValues.price.equals("20万-30万")) {
				low = "20";
				high = "30";
			} else if (StaticValues.price.equals("30万-50万")) {
				low = "30";
				high = "50";
			} else if (StaticValues.price.equals("50万-100万")) {
				low = "50";
				high = "100";
			} else if (StaticValues.price.equals("100万以上")) {
				low = "100";
				high = "5000";
			} else {
				low = null;
				high = null;
			}
		}

		// Rebuilt on every call from the ids in gridlist, joined by commas; for example, ids 3 and
		// 7 give "3,7". It stays null when gridlist is null or empty.
		StaticValues.strId = null;
		if (StaticValues.gridlist != null) {
			for (int i = 0; i < StaticValues.gridlist.size(); i++) {
				if (i == 0) {
					StaticValues.strId = StaticValues.gridlist.get(i).getId();
				} else {
					StaticValues.strId = StaticValues.strId + ","
							+ StaticValues.gridlist.get(i).getId();
				}
			}

		}

	}
}
