/*
 * Shows a paged list of evaluations under a header that gives their count and average grade.
 * InitData requests page pageNo through RequestEntityFactory, and the reply arrives as a Message
 * on allEvaHandler. Code 94 carries an EvaPage, which is merged into list and shown through
 * addReplaceData. Pull-to-refresh resets to page 1 with shuaxin set. Scrolling to the last row
 * requests pageNo + 1 and keeps isLoadingMore set until that page is shown. The footer loading
 * view stays attached while list holds fewer than totalCount items.
 */
package com.selritor.carasistant.ui.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.evalution.EvaData;
import com.selritor.carasistant.logic.response.evalution.EvaPage;
import com.selritor.carasistant.ui.StartRequestFragment;
import com.selritor.carasistant.ui.uicomponent.MyListView;

import java.util.ArrayList;
import java.util.List;

public class AllEvaFragment extends StartRequestFragment {
	private MyListView listView;
	private EvaAdapter newsAdapter;
	private TextView gradeTxt, gradeCount;
	View v;
	private TextView noNews;
	boolean shuaxin = false;
	boolean isLoadingMore = false;
	boolean isAddFootView = false;
	private int totalCount = 0;
    private EvaPage evaPage;
	private List<EvaData> list;
	private LinearLayout linearLayout_loading_ptv;
	private View loadView;
	private ProgressBar loadMoreProgressbar;
	private int pageNo = 1;
	private long refleshTime = 0;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.news_frag, container, false);
		loadView = inflater.inflate(R.layout.ui_add_more_view, null);
		loadMoreProgressbar = (ProgressBar) loadView
				.findViewById(R.id.progressBar_loading);
		linearLayout_loading_ptv = (LinearLayout) v
				.findViewById(R.id.linearLayout_loading_ptv);
		list = new ArrayList<EvaData>();
		gradeTxt = (TextView) v.findViewById(R.id.grade_txt);
		gradeCount = (TextView) v.findViewById(R.id.grade_count);
		noNews = (TextView) v.findViewById(R.id.no_news_text);
		InitData();

		return v;
	}

	private void InitData() {
		// A request goes out only when refreshing, when fewer than totalCount items are held, or
		// when nothing is held yet. For example, 20 held of 25 sends one, while 25 of 25 without a
		// refresh sends none. With no token, nothing is sent.
		if (shuaxin || list.size() < totalCount || list.size() == 0) {
			System.out.println("--------------66666666666");
			if(StaticValues.token != null)
			{
				RequestEntityFactory.getInstance().EvaFramEntity(
						StaticValues.token, pageNo, ConnectionConstant.PAGESIZE);
				
			}	

		}
	}

	@Override
	public void onDetach() {
		// Drops this fragment's entry from the shared HandlerMap, then clears list and sets it to
		// null. The page branches in allEvaHandler test list for null before using it.
		if (HandlerMap.handlerMap.containsKey("allNewsKey")) {
			HandlerMap.handlerMap.remove("allNewsKey");
		}
		super.onDetach();
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	private void addReplaceData() {
		// Only the first call finds the list view, builds the adapter over the same list object
		// this fragment mutates, and installs the listeners. Later calls only reset the load state
		// and refresh.
		if (listView == null) {
			listView = (MyListView) v.findViewById(R.id.message_listview);
			newsAdapter = new EvaAdapter(mContext, list);
			linearLayout_loading_ptv.setVisibility(View.GONE);
			// The footer goes in before setAdapter because older ListView versions reject
			// addFooterView once an adapter is set. addFootView catches that exception.
			if (list.size() < totalCount) {
				addFootView();
			}
			listView.setAdapter(newsAdapter);
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							// After a one-second pause, the flags are set and InitData runs on the
							// background thread. The new rows arrive later through allEvaHandler,
							// and onPostExecute only ends the refresh animation on the UI thread.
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
					// 判断是否滚到到底部
					StaticValues.isShowHeadLoadView = false;
					if (view.getFirstVisiblePosition() == 0) {
						System.out
								.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
										+ view.getLastVisiblePosition());

						StaticValues.isShowHeadLoadView = true;
						view.setSelection(0);
					}

					// getCount includes a footer view, so this fires once the footer row is
					// visible. isLoadingMore is set before the thread starts, so later scroll
					// events cannot request another page until addReplaceData clears it.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& (!isLoadingMore)) {
						isLoadingMore = true;
						new Thread() {
							public void run() {
								pageNo = pageNo + 1;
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
		// Each arrival of data ends the load-more state and re-adds the footer if items remain.
		isLoadingMore = false;
		if (list.size() < totalCount) {
			addFootView();
		}
		newsAdapter.refresh();

	}

	protected void addFootView() {
		if (!isAddFootView) {
			try {
				listView.addFooterView(loadView);
				isAddFootView = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void removeFootView() {

		if (isAddFootView) {
			// The flag is cleared only when removal succeeds, so a failed removal also keeps
			// addFootView from adding a second footer.
			if (listView.removeFooterView(loadView)) {
				isAddFootView = false;
			}
			;
		}
		;

	}

	public Handler allEvaHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 94:
                evaPage = (EvaPage) msg.obj;
                gradeCount.setText("(共收到"+evaPage.getTotalCount()+"份评价)");
                // The stored grade is doubled for display. For example, a grade of 4.5 shows as
                // 9.0.
                gradeTxt.setText("平均"+StaticValues.grade*2.0+"分");
				totalCount = evaPage.getTotalCount();

				// A refresh reply clears the held items before the page is merged.
				if (shuaxin) {
					shuaxin = false;
					list.clear();
				}
				if (isLoadingMore) {
					removeFootView();
				}

				if (totalCount <= 0) {
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}

				// A first page replaces the held items, and later pages append. If onDetach
				// already set list to null, a first page becomes the new list without building
				// views, and later pages are dropped.
				if (evaPage.isFirstPage()) {
					if (list != null) {
						list.clear();
						list.addAll(evaPage.getList());
						addReplaceData();
					} else {
						list = evaPage.getList();

					}
				} else {
					if (list != null) {

						list.addAll(evaPage.getList());
						addReplaceData();
					}

				}

				// 判断当前界面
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
				if (evaPage.isLastPage()) {

				}
				break;
			// Codes 79, 2, 3 and 4 all show the error toast and the empty-state text, and hide the
			// list if it was built.
			case 79:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				if (listView != null) listView.setVisibility(View.GONE);
				break;

			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case 2:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				if (listView != null) listView.setVisibility(View.GONE);
				break;
			case 3:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				if (listView != null) listView.setVisibility(View.GONE);
				break;
            case 4:
                ToastManager.ErrorRequestToast(mContext);
                noNews.setVisibility(View.VISIBLE);
                if (listView != null) listView.setVisibility(View.GONE);
                break;
			// Restarts from the first page with a fresh request.
			case 80:
				pageNo = 1;
				InitData();
				break;
			default:
				break;
			}
		}

	};

}
