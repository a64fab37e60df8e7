/*
 * Shows a paged list of records for the item passed in under the "cxPage" extra, and lets the user
 * remove that item. onCreate reads cxPage, sets the title and the "移除" button, and InitData sends
 * a page request whose reply arrives in allNewsHandler. A code 93 reply merges the page into the
 * shared list, and addReplaceData builds the list view and adapter on its first call and refreshes
 * them on later calls. Pull-to-refresh restarts at page 1, and scrolling to the last row asks for
 * the next page. Taps on rows and thumbnails come back from the adapter through rls and open a
 * detail or picture screen.
 */
package com.selritor.carasistant.ui.replace;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.replace.chex.CxPage;
import com.selritor.carasistant.logic.response.reserver.ImgsData;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.logic.response.reserver.ReservePage;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.reserve.InfDetailActivity;
import com.selritor.carasistant.ui.reserve.ReservePicActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ReplaceYiXActivity extends StartRequestActivity implements
		View.OnClickListener {
	private Context mContext;
	private CxPage cxPage;
	private Button btnOk;
	private ImageView backButton;
	private TextView titleText;
	private MyListView listView;
	private LinearLayout linearLayout_loading_ptv;
	private List<ReserveData> list;
	private ReserveData reData;
	/**
	 * Set by pull-to-refresh; the next page reply clears the list before merging, then resets this
	 * flag.
	 */
	boolean shuaxin = false;
	boolean isLoadingMore = false;
	private View loadView;
	private ProgressBar loadMoreProgressbar;
	private ReplaceYiXAdapter newsAdapter;
	private TextView noNews;
	private ReservePage callPage;
	/**
	 * Records whether the load-more footer is attached, so addFootView adds it at most once and
	 * removeFootView acts only when it is present.
	 */
	boolean isAddFootView = false;

	/**
	 * Server total from the last page reply, compared with list.size() to decide whether more
	 * pages exist; it starts at 0, so the first InitData goes out because the list is empty.
	 */
	private int totalCount = 0;
	private int pageNo = 1; // 当前页
	String low = null;
	String high = null;
	/**
	 * Static, so every instance shares the display metrics filled in by InitWidth.
	 */
	public static DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserver_lc);
		linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		list = new ArrayList<ReserveData>();
		noNews = (TextView) findViewById(R.id.no_news_text);
		mContext = this;
		// The extras must hold "cxPage", because InitViews uses it right away for the title and
		// the request id.
		cxPage = (CxPage) this.getIntent().getExtras().get("cxPage");
		InitViews();
	}

	@Override
	public void InitViews() {
		InitTextView();
		InitData();
		InitWidth();
	}

	public void InitWidth() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	private void InitTextView() {
		btnOk = (Button) findViewById(R.id.btnOK);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setText("移除");
		btnOk.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(cxPage.getTypeName());
	}

	private void InitData() {
		// A request goes out when refreshing, when fewer records are held than the server total,
		// or when none are held; with totalCount 25 and 20 held it sends, and with 25 held it
		// sends only if shuaxin is set.
		if (shuaxin || list.size() < totalCount || list.size() == 0) {
			System.out.println("--------------66666666666" + cxPage.getId());
			// Sends the page number, the page size, the city id, low and high (both null), the
			// token, the item id and the literal "target"; the reply is delivered to
			// allNewsHandler.
			List<NameValuePair> parameter = RequestEntityFactory.getInstance()
					.InformationFramEntity(pageNo, ConnectionConstant.PAGESIZE, StaticValues.cityId,
							low, high, null, StaticValues.token,
							cxPage.getId(), null, "target");
			StartNetRequest(parameter, ConnectionConstant.INFORMATIONREQUEST, allNewsHandler, mContext);
		}
	}

	private void addReplaceData() {
		// Only the first call builds the view, adapter and listeners; later calls skip to the
		// shared tail below.
		if (listView == null) {
			listView = (MyListView) findViewById(R.id.message_listview);
			listView.setDividerHeight(3);
			// The adapter gets this same list object, so the handler's in-place clear and addAll
			// show up on the next notify.
			newsAdapter = new ReplaceYiXAdapter(this.mContext, list);
			linearLayout_loading_ptv.setVisibility(View.GONE);
			if (list.size() < totalCount) {
				addFootView();
			}
			newsAdapter.addEListener(rls);
			listView.setAdapter(newsAdapter);
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

				public void onRefresh() {
					// Sleeps one second off the UI thread, then resets to page 1 with shuaxin set;
					// onPostExecute only ends the refresh animation, and the new rows arrive later
					// through the handler.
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
					StaticValues.isShowHeadLoadView = false;
					// Back at the top row, the header load view is allowed again and the selection
					// is pinned to row 0.
					if (view.getFirstVisiblePosition() == 0) {
						System.out
								.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
										+ view.getLastVisiblePosition());
						StaticValues.isShowHeadLoadView = true;
						view.setSelection(0);
					}
					// Scrolling to the last row loads the next page. isLoadingMore blocks further
					// requests until addReplaceData or a failed reply clears it.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (!isLoadingMore) {
							isLoadingMore = true;
							new Thread() {
								public void run() {
									pageNo++;
									InitData();
								};
							}.start();
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});

		}
		// 每次都刷新界面吧
		isLoadingMore = false;
		// Runs after every page reply, so the footer comes back whenever the server still reports
		// more rows than are held.
		if (list.size() < totalCount) {
			addFootView();
		}
		newsAdapter.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.btnOK:
			// 删除
			List<NameValuePair> parameter = RequestEntityFactory.getInstance()
					.TargetCarDelFramEntity(StaticValues.token, cxPage.getId());
			// Deletes the item identified by cxPage's id; a code 104 reply closes the screen.
			StartNetRequest(parameter, ConnectionConstant.TARGETCARDELREQUEST, allNewsHandler, mContext);
			break;
		}
	}

	protected void addFootView() {
		if (!isAddFootView) {
			// If inflating fails, the flag stays false, so a later call tries again.
			try {
				loadView = this.getLayoutInflater().inflate(
						R.layout.ui_add_more_view, null);
				loadMoreProgressbar = (ProgressBar) loadView
						.findViewById(R.id.progressBar_loading);
				listView.addFooterView(loadView);
				isAddFootView = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	protected void removeFootView() {
		if (isAddFootView) {
			// The flag is cleared only when the list view reports that the footer was removed.
			if (listView.removeFooterView(loadView)) {
				isAddFootView = false;
			}
		}
	}

	// 接受从网络上获取的数据
	@SuppressLint("HandlerLeak")
	public Handler allNewsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Codes 0, 1, 2-4 and 79 show error toasts and undo a pending load-more; 31 opens login
			// with istopersonal 0; 80 reloads from page 1; 93 carries a page; 104 confirms the delete.
			// A page that fails (0 to 4, 79) is asked for again by the next scroll to the end.
			if ((msg.what <= 4 || msg.what == 79) && isLoadingMore) {
				isLoadingMore = false;
				// For example, a scroll raises pageNo from 2 to 3; if that request fails with code
				// 1, pageNo goes back to 2.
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
			case 3:
			case 4:
			case 79:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;
			case 31:
				ToastManager.TokenDisableToast(mContext);
				Intent login = new Intent(mContext, LoginNewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("istopersonal", 0);
				login.putExtras(bundle);
				mContext.startActivity(login);
				break;
			case 80:
				pageNo = 1;
				InitData();
				break;
			case 93: // 返回信息列表
				// msg.obj carries the page for code 93.
				callPage = (ReservePage) msg.obj;
				noNews.setVisibility(View.GONE);

				totalCount = callPage.getTotalCount();

				if (shuaxin == true) {
					shuaxin = false;
					list.clear();
				}
				// The footer is removed while a load-more is pending; addReplaceData adds it back
				// if rows remain.
				if (isLoadingMore) {
					removeFootView();
				}
				if (totalCount <= 0) {
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}

				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
				}

				// A first page replaces the list contents and a later page appends to it; page 1
				// of 10 rows followed by page 2 of 10 rows leaves 20.
				if (callPage.isFirstPage()) {
					if (list != null) {
						list.clear();
						list.addAll(callPage.getList());
						addReplaceData();
					} else {
						list = callPage.getList();
					}
				} else {// 如果不是首页，说明要缓存上次的数据，在此基础上面集合
					if (list != null) {
						list.addAll(callPage.getList());
						addReplaceData();
					}
				}
				// With nothing to show, the empty-text view takes the list's place.
				if (list == null || list.size() == 0) {
					noNews.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					if (newsAdapter == null) {
						addReplaceData();
					} else {
						newsAdapter.notifyDataSetChanged();
					}
				}
				callPage.isLastPage();
				break;
			case 104:
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
				// Returns result code 998 to the caller before closing.
				setResult(998);
				finish();
				break;
			}
		};
	};
	/**
	 * The adapter raises an event whose source is the string "convertView" for a row tap, which
	 * opens the detail screen with the record under "res". Otherwise the source is the tapped
	 * thumbnail, and its id, set by the adapter to the image's index, selects the ImgsData passed
	 * under "img".
	 */
	E_Listener rls = new E_Listener() {
		public void demoEvent(E_Event e) {
			reData = (ReserveData) e.getObject();
			Object o = e.getSource();
			if (e.getSource().toString().equals("convertView")) {
				Intent i = new Intent();
				i.setClass(ReplaceYiXActivity.this, InfDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("res", reData);
				i.putExtras(b);
				startActivity(i);
			} else {
				ImageView iv = (ImageView) o;
				int i = iv.getId();
				final ImgsData imgs = reData.getImgs().get(i);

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
	protected void onPause() {
		super.onPause();
		// Umeng analytics pairs onPause here with onResume below to time the session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
