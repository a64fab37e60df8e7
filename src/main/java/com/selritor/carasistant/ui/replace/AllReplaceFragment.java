/*
 * Shows a paged, pull-to-refresh list of ReplaceData items with delete and image-view actions.
 * allNewsHandler takes result codes. Code 95 brings a ReplacePage, which is merged into list and
 * bound through addReplaceData; 98 confirms a delete and reloads page one; 31 opens LoginActivity.
 * The handler, scroll listener and refresh task share the fields shuaxin, pageNo, totalCount,
 * isLoadingMore and isAddFootView. addReplaceData builds the list view, adapter and listeners only
 * once, and later calls only update the footer and the adapter.
 */
package com.selritor.carasistant.ui.replace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.replace.ImgsData;
import com.selritor.carasistant.logic.response.replace.ReplaceData;
import com.selritor.carasistant.logic.response.replace.ReplacePage;
import com.selritor.carasistant.ui.StartRequestFragment;
import com.selritor.carasistant.ui.login.LoginActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

public class AllReplaceFragment extends StartRequestFragment {

	private LinearLayout linearLayout_loading_ptv;
	private View loadView;
	private MyListView listView;
	/**
	 * Set by the refresh paths; the next page result clears it and empties list first.
	 */
	boolean shuaxin = false;
	/**
	 * Lets the scroll listener start only one next-page load until addReplaceData resets it.
	 */
	boolean isLoadingMore = false;
	/**
	 * Records whether loadView is attached as the list footer, so it is added or removed once.
	 */
	boolean isAddFootView = false;
	private int totalCount = 0;
	/**
	 * Page index starting at 1; refresh paths reset it and the scroll listener increments it.
	 */
	private int pageNo = 1;
	private long refleshTime = 0;
	private List<ReplaceData> list;
	private ReplaceAdapter newsAdapter;
	private ReplacePage replacePage;
	private ReplaceData reData;
	View v;
	private TextView noNews;
	private ProgressBar loadMoreProgressbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.rep_frag, container, false);

		noNews = (TextView) v.findViewById(R.id.no_news_text);
		// Footer view shown while more pages remain; it is inflated without a parent so it can be
		// attached to the list later.
		loadView = inflater.inflate(R.layout.ui_add_more_view, null);
		loadMoreProgressbar = (ProgressBar) loadView
				.findViewById(R.id.progressBar_loading);
		linearLayout_loading_ptv = (LinearLayout) v
				.findViewById(R.id.linearLayout_loading_ptv);
		list = new ArrayList<ReplaceData>();
		InitData();
		return v;
	}

	private void InitData() {
		// With totalCount 25 and 20 items held, the load goes ahead; at 25 of 25 it stops unless
		// shuaxin is set. An empty list always passes, so the first call runs while totalCount is
		// still 0.
		if (shuaxin || list.size() < totalCount || list.size() == 0) {
			System.out.println("--------------66666666666");
			if (StaticValues.token != null) {
				RequestEntityFactory.getInstance().REPLACEFramEntity(
						StaticValues.token, pageNo, ConnectionConstant.PAGESIZE);
			}
		}

	}

	@Override
	public void onDetach() {
		// Drops the "allNewsKey" entry from the shared HandlerMap before detaching, then releases
		// list.
		if (HandlerMap.handlerMap.containsKey("allNewsKey")) {
			HandlerMap.handlerMap.remove("allNewsKey");
		}
		super.onDetach();
		if (list != null) {
			list.clear();
			list = null;

		}
	}

	public void refresh() {
		pageNo = 1;
		shuaxin = true;
		InitData();
	}

	public Handler allNewsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 95:
				replacePage = (ReplacePage) msg.obj;
				totalCount = replacePage.getTotalCount();
				// A pending refresh clears the old items, so the new page replaces them instead of
				// being appended.
				if (shuaxin) {
					shuaxin = false;
					list.clear();
				}

				if (isLoadingMore) {
					removeFootView();
				}

				if (totalCount > 0) {
					noNews.setVisibility(View.GONE);
				} else {
					linearLayout_loading_ptv.setVisibility(View.GONE);
					noNews.setVisibility(View.VISIBLE);
				}
				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
				}

				// The first page replaces the contents and later pages are appended: page 1 with
				// 20 items then page 2 with 5 leaves 25. If list is null, a first page adopts the
				// page's own list.
				if (replacePage.isFirstPage()) {
					if (list != null) {
						list.clear();
						list.addAll(replacePage.getList());
						addReplaceData(replacePage);
					} else {
						list = replacePage.getList();
					}

				} else {
					if (list != null) {
						list.addAll(replacePage.getList());
						addReplaceData(replacePage);
					}
				}

				// If no adapter exists yet, addReplaceData builds one; otherwise the adapter is
				// told the data changed.
				if (list != null && list.size() != 0) {
					if (newsAdapter == null) {
						addReplaceData(replacePage);
					} else {
						newsAdapter.notifyDataSetChanged();
					}
				} else {
					noNews.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

				replacePage.isLastPage();

				break;

			// Codes 79 and 2 to 4 show the request-error toast and show the empty-message text in
			// place of the list.
			case 79:
			case 2:
			case 3:
			case 4:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				if (listView != null) {
					listView.setVisibility(View.GONE);
				}
				break;
			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			// After a delete, reload from page one as a refresh, so the old items are cleared
			// before the new page is added.
			case 98:
				Toast.makeText(mContext, "删除资讯成功", Toast.LENGTH_SHORT).show();
				shuaxin = true;
				pageNo = 1;
				InitData();

				break;
			case 31:
				ToastManager.TokenDisableToast(mContext);
				Intent intent = new Intent(mContext, LoginActivity.class);
				Bundle b = new Bundle();
				b.putInt("istopersonal", 0);
				intent.putExtras(b);
				mContext.startActivity(intent);
				break;
			// Reloads page one without setting shuaxin; the isFirstPage branch still replaces the
			// list contents.
			case 80:
				pageNo = 1;
				InitData();
				break;

			default:

			}
		}

	};

	private void addReplaceData(ReplacePage replacePage) {
		// Views, adapter and listeners are created only while listView is still null.
		if (listView == null) {
			listView = (MyListView)  v.findViewById(R.id.message_listview);
			newsAdapter = new ReplaceAdapter(mContext, list);
			linearLayout_loading_ptv.setVisibility(View.GONE);

			if (list.size() < totalCount) {
				addFootView();
			}
			newsAdapter.addEListener(rls);
			listView.setAdapter(newsAdapter);
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// Waits one second on a background thread, then resets to page one.
					// onPostExecute runs on the UI thread to notify the adapter and end the
					// refresh.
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
					// At the top, the header-loading flag is set again and the list is pinned at
					// position 0.
					StaticValues.isShowHeadLoadView = false;
					if (view.getFirstVisiblePosition() == 0) {
						System.out.println("aaaaaaaaaaaaaaaaaa"
								+ "+view.getLastVisiblePosition()"
								+ view.getLastVisiblePosition());
						StaticValues.isShowHeadLoadView = true;
						view.setSelection(0);
					}
					// A next-page load starts when the last visible position is the final one and
					// no load is running; for example, with getCount() 21, position 20 starts page
					// 2.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isLoadingMore) {
						isLoadingMore = true;
						new Thread() {
							@Override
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
		// Clears the load guard and re-adds the footer while fewer items are held than the page's
		// total, for example 20 of 25.
		isLoadingMore = false;
		if (list.size() < replacePage.getTotalCount()) {
			addFootView();
		}
		newsAdapter.refresh();
	}

	/**
	 * If the event source's toString is "convertView", a confirm dialog for deleting that item
	 * opens. Any other source is an ImageView whose id selects an entry in the item's image list,
	 * which ReplacePicActivity then shows.
	 */
	E_Listener rls = new E_Listener() {

		@Override
		public void demoEvent(E_Event e) {
			// Kept in a field so the dialog's later click deletes the item chosen here.
			reData = (ReplaceData) e.getObject();
			Object o = e.getSource();
			if(e.getSource().toString().equals("convertView")){
				AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle("  确定删除？")
				.setMessage("您确定删除该条资讯吗？")
				.setPositiveButton("确定", 	 new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (StaticValues.token != null) {
							RequestEntityFactory.getInstance().DELREPLACEEntity(
									StaticValues.token, reData.getId());
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
			}else{
				ImageView iv=(ImageView)o;
				int i=iv.getId();
				// The view's id is used directly as the index into getImgs().
				ImgsData imgs=reData.getImgs().get(i);
				Intent intent = new Intent();
				intent.setClass(mContext, ReplacePicActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("img", imgs);
				intent.putExtras(b);
				startActivity(intent);
				System.out.println(imgs.getId());
			}
			
				}
	};

	/**
	 * Adds the footer at most once; the flag is set only if addFooterView did not throw.
	 */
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

	/**
	 * The flag is cleared only when removeFooterView reports that the view was removed.
	 */
	protected void removeFootView() {
		if (isAddFootView) {
			if (listView.removeFooterView(loadView)) {
				isAddFootView = false;
			}
		}
	}

}
