/*
 * Runs a keyword search over two tabs and shows the results in one of two pull-to-refresh list
 * views; each tab has its own list, page number, total and footer. Tapping the search image or a
 * tab calls InitData, which sends a request for the current tab's page to allNewsHandler. Reply
 * code 93 feeds the first tab and code 107 the second. The handler merges each page into its list,
 * then calls addReplaceData or addSearchData, which build their list view on first use and
 * afterwards only refresh it. The refresh flags and page numbers must be set before InitData runs,
 * because the reply handling reads them.
 */
package com.selritor.carasistant.ui.reserve.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.selritor.carasistant.ui.reserve.AgentListActivity;
import com.selritor.carasistant.ui.reserve.InfDetailActivity;
import com.selritor.carasistant.ui.reserve.ReserveAdapter;
import com.selritor.carasistant.ui.reserve.ReservePicActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SearchActivity extends StartRequestActivity implements View.OnClickListener {

	private MyListView listView, agentListView;
	private SearchAdapter searchAdapter;
	private ReserveAdapter newsAdapter;
	private Context mContext;

	/**
	 * shuaxin and shuaxin2 mark that the next reply for the first or second tab must replace that
	 * tab's list rather than extend it; the handler clears each flag once it has done so.
	 */
	boolean shuaxin = false, shuaxin2 = false;
	boolean isLoadingMore = false;
	private View loadView, loadView1;
	boolean isAddFootView = false;
	private ProgressBar loadMoreProgressbar;

	/**
	 * isLoadingMore1 and isAddFootView1 do for the second tab what isLoadingMore and isAddFootView
	 * do for the first.
	 */
	boolean isLoadingMore1 = false;
	boolean isAddFootView1 = false;
	private List<ReserveData> list; 
	private List<ReserveData> list2; 
	private ReserveData reserveData;
	private ReserveData reData;
	private ReservePage callPage, agentPage;
	/**
	 * totalCount and pageNo belong to the first tab, totalCount1 and pageNo1 to the second. Each
	 * total is taken from the latest reply and decides whether a footer is shown and whether
	 * another page is requested.
	 */
	private int totalCount = 0,totalCount1= 0, pageSize = ConnectionConstant.PAGESIZE, pageNo = 1,pageNo1 = 1;
	private List<ReserveData> agentlist;
	private ImageView backButton, back, searchImg;
	private TextView titleText,titleText2;
	private TextView noNews;
	private EditText searchEdit;
	/**
	 * 0 selects the first tab (list, listView) and 1 the second (agentlist, agentListView);
	 * InitData and the handler branch on it.
	 */
	private int title = 0;
	/**
	 * Filled with the display metrics by InitWidth; being static, it holds whatever the last
	 * instance read.
	 */
	public static DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserver_rh);
		
		// Both lists are created once here and the adapters are built on these same instances, so
		// while they are non-null the handler fills them in place.
		list = new ArrayList<ReserveData>();
		agentlist = new ArrayList<ReserveData>();
		noNews = (TextView) findViewById(R.id.no_news_text);
		mContext = this;
		InitViews();



	}

	@Override
	public void InitViews() {
		InitTextView();
		InitWidth(); 
		
	}

	public void InitWidth() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
	}

	private void InitTextView(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText2 = (TextView) findViewById(R.id.title2);
		titleText.setOnClickListener(this);
		titleText2.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchImg = (ImageView) findViewById(R.id.search_image);
		searchImg.setOnClickListener(this);
	}
	
	/**
	 * Does nothing while the search box is empty. Otherwise a request goes out only when the tab
	 * is being refreshed, its list holds fewer rows than the last reported total, or the list is
	 * still empty. For example, with totalCount 25 and 20 rows loaded, a scroll to the end sends
	 * pageNo 2, while at 25 of 25 nothing is sent. Both tabs post to allNewsHandler, which tells
	 * the replies apart by message code.
	 */
	private void InitData() {
		if (!searchEdit.getText().toString().equals("")&& !searchEdit.getText().toString().equalsIgnoreCase("")) {
			if (title == 0) { 
				if ((shuaxin) || (list.size() < totalCount)||(list.size() == 0)) {
					System.out.println("--------------55555555555");
					// The first tab sends the page number, the fixed page size, the city and token
					// from StaticValues and the keyword; the null arguments are left unset.
					List<NameValuePair> parameter = RequestEntityFactory.getInstance().InformationFramEntity(
							pageNo, ConnectionConstant.PAGESIZE, StaticValues.cityId, null, null, null,
							StaticValues.token, null, searchEdit.getText().toString(), null);
					StartNetRequest(parameter, ConnectionConstant.INFORMATIONREQUEST, allNewsHandler,
							mContext);
				}
			} else {
				if ((shuaxin2) || (agentlist.size() < totalCount1)||(agentlist.size() == 0)) {
					System.out.println("--------------66666666666");
					// The second tab's search sends only the city, page number, page size and
					// keyword, with no token.
					List<NameValuePair> parameter = RequestEntityFactory.getInstance().InfoSearchFramEntity(
							StaticValues.cityId, pageNo1, pageSize, searchEdit.getText().toString());
					StartNetRequest(parameter, ConnectionConstant.INFOSEARCHREQUEST, allNewsHandler,
							mContext);
				}
			}
		}
	}
	
	
	
	/**
	 * Called from the handler after each first-tab page is merged. The first call finds the list
	 * view, hides the other tab's view and wires up the adapter, pull-to-refresh and scroll-to-end
	 * paging. Later calls skip that block; they only clear isLoadingMore, add the footer again
	 * while rows remain and refresh the adapter.
	 */
	private void addReplaceData() {
		if (listView == null) {
			
			listView = (MyListView) findViewById(R.id.search_listview); 
			listView.setVisibility(View.VISIBLE);
			if (agentListView != null) {
				agentListView.setVisibility(View.GONE);
			}

			listView.setDividerHeight(3);
			newsAdapter = new ReserveAdapter(mContext, list);
			if (list.size() < totalCount) {
				addFootView();
			}
			newsAdapter.addEListener(rls);
			listView.setAdapter(newsAdapter);

			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
				public void onRefresh() {
					// The refresh waits one second off the UI thread, then returns to page 1 with
					// shuaxin set, so the reply replaces the list instead of appending to it.
					new AsyncTask<Void, Void, Void>() {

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

						protected void onPostExecute(Void result) {
							newsAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							StaticValues.isShowHeadLoadView = true;

						}
					}.execute(null, null, null);
				}
			});

			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				// 已经停止滚动
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

					StaticValues.isShowHeadLoadView = false;

					// At the top of the list, the shared StaticValues flag allows the header
					// loading view again.
					if (view.getFirstVisiblePosition() == 0) {
						System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
								+ view.getLastVisiblePosition());
						StaticValues.isShowHeadLoadView = true;
						view.setSelection(0);
					}

					// Reaching the last row loads the next page; isLoadingMore blocks more
					// triggers until addReplaceData clears it after the reply, or a failure does.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isLoadingMore) {
						isLoadingMore = true;
						new Thread() {
							@Override
							public void run() {
								// The page number moves ahead before the request; on a failure
								// reply the handler moves it back.
								pageNo++;
								InitData();
							};
						}.start();
					}
				}

				// 正在滚动中
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});
		}
		// Getting here means a page reply arrived, so the next scroll to the end may load again.
		isLoadingMore = false;
		if (list.size() < totalCount) {
			addFootView();
		}

		newsAdapter.refresh();
	}

	/**
	 * Same steps as addReplaceData for the second tab, using agentListView, searchAdapter,
	 * agentlist, shuaxin2, pageNo1 and isLoadingMore1. Row clicks go to the res listener.
	 */
	private void addSearchData() {
		if (agentListView == null) {
			
			agentListView = (MyListView) findViewById(R.id.agent_listview);
			agentListView.setVisibility(View.VISIBLE);
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}

			agentListView.setDividerHeight(3);
			searchAdapter = new SearchAdapter(mContext, agentlist);
			if (agentlist.size() < totalCount1) {
				addFootView1();
			}
			searchAdapter.addEListener(res);
			agentListView.setAdapter(searchAdapter);

			agentListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
				public void onRefresh() {
					new AsyncTask<Void, Void, Void>() {

						protected Void doInBackground(Void... params) {
							try {
								Thread.sleep(1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							shuaxin2 = true;
							pageNo1 = 1;
							InitData();
							return null;
						}

						protected void onPostExecute(Void result) {
							searchAdapter.notifyDataSetChanged();
							agentListView.onRefreshComplete();
							StaticValues.isShowHeadLoadView1 = true;

						}
					}.execute(null, null, null);
				}
			});

			agentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				// 已经停止滚动
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

					StaticValues.isShowHeadLoadView1 = false;

					if (view.getFirstVisiblePosition() == 0) {
						System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"
								+ view.getLastVisiblePosition() + "bbbbbbbbbbb="
								+ (view.getCount() + 0));
						StaticValues.isShowHeadLoadView1 = true;
						view.setSelection(0);
					}

					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isLoadingMore1) {
						isLoadingMore1 = true;
						new Thread() {
							@Override
							public void run() {
								pageNo1++;
								InitData();
							};
						}.start();
					}
				}

				// 正在滚动中
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});
		}
		isLoadingMore1 = false;
		if (agentlist.size() < totalCount1) {
			addFootView1();

		}
		searchAdapter.refresh();
	}

	/**
	 * Receives every reply sent by StartNetRequest. msg.what selects the case, and for codes 93
	 * and 107 msg.obj is cast to a ReservePage.
	 */
	public Handler allNewsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A page that fails (0 to 4, 79) is asked for again by the next scroll to the end.
			if (msg.what <= 4 || msg.what == 79) {
				if (isLoadingMore) {
					isLoadingMore = false;
					pageNo--;
				}
				if (isLoadingMore1) {
					isLoadingMore1 = false;
					pageNo1--;
				}
			}
			switch (msg.what) {
			case 1:
				ToastManager.NetWorkErrorToast(mContext);

				break;
			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
			// A rejected token shows a toast and opens the login screen with istopersonal set to
			// 0; both lists are left as they are.
			case 31:
				ToastManager.TokenDisableToast(mContext);
				Intent intent = new Intent(mContext, LoginNewActivity.class);
				Bundle b = new Bundle();
				b.putInt("istopersonal", 0);
				intent.putExtras(b);
				mContext.startActivity(intent);
				break; 
			case 93:
				callPage = (ReservePage) msg.obj;
				noNews.setVisibility(View.GONE);
				// The total is read from every reply, so the footer and paging checks follow the
				// most recent count.
				totalCount = callPage.getTotalCount();
				if (shuaxin) {
					shuaxin = false;
					list.clear();
				}
				// During a load-more the footer is removed here; addReplaceData adds it back if
				// rows still remain.
				if (isLoadingMore) {
					removeFootView();
				}

				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
					if (agentListView != null) {
						agentListView.setVisibility(View.GONE);
					}
				}

				// A first page always replaces the list's contents, whether or not shuaxin was
				// set; later pages are appended. addReplaceData runs only while the first tab is
				// selected, so a reply that arrives after a tab switch updates the data but not
				// the view.
				if (callPage.isFirstPage()) {
					if (list != null) {
						list.clear();
						list.addAll(callPage.getList());
						if (title == 0) {
							addReplaceData();
						}
					} else {
						list = callPage.getList();
					}
				} else {
					if (list != null) {
						list.addAll(callPage.getList());
						if (title == 0) {
							addReplaceData();
						}
					}
				}

				// An empty result shows the no-news text in place of the list.
				if ((list == null || list.size() == 0)) {
					noNews.setVisibility(View.VISIBLE);
					if (listView != null) {
						listView.setVisibility(View.GONE);
					}
				} else {

					if (newsAdapter == null) {

						if (title == 0) {
							addReplaceData();
						}
					} else {
						newsAdapter.notifyDataSetChanged();
					}

				}
				callPage.isLastPage();
				break;
			// Same steps as case 93, applied to agentPage, agentlist, totalCount1 and the second
			// tab's view, with title 1 required before addSearchData runs.
			case 107:
				agentPage = (ReservePage) msg.obj;
				noNews.setVisibility(View.GONE);
				totalCount1 = agentPage.getTotalCount();
				if (shuaxin2) {
					shuaxin2 = false;
					agentlist.clear();
				}
				if (isLoadingMore1) {
					removeFootView1();
				}

				if (agentListView != null) {
					agentListView.setVisibility(View.VISIBLE);
					if (listView != null) {
						listView.setVisibility(View.GONE);
					}
				}

				if (agentPage.isFirstPage()) {
					if (agentlist != null) {
						agentlist.clear();
						agentlist.addAll(agentPage.getList());
						if (title == 1) {
							addSearchData();
						}
					} else {
						agentlist = agentPage.getList();
					}
				} else {
					if (agentlist != null) {
						agentlist.addAll(agentPage.getList());
						if (title == 1) {
							addSearchData();
						}
					}
				}

				if ((agentlist == null || agentlist.size() == 0)) {
					noNews.setVisibility(View.VISIBLE);
					if (agentListView != null) {
						agentListView.setVisibility(View.GONE);
					}
				} else {

					if (searchAdapter == null) {

						if (title == 1) {
							addSearchData();
						}
					} else {
						searchAdapter.notifyDataSetChanged();
					}

				}
				break;
			// These failure codes show a toast and hide both lists behind the no-news text; the
			// page numbers were already moved back above.
			case 2:
			case 3:
			case 4:
			case 79:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				if (listView != null) {
					listView.setVisibility(View.GONE);
				}
				if (agentListView != null) {
					agentListView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles clicks from the first tab's ReserveAdapter. A source of "convertView" opens
	 * InfDetailActivity for the row. Any other source is cast to an ImageView whose view id is
	 * used as the index into the row's images, and that image opens in ReservePicActivity.
	 */
	E_Listener rls = new E_Listener() {
		@Override
		public void demoEvent(E_Event e) {

			reData = (ReserveData) e.getObject();
			Object o = e.getSource();
			if (e.getSource().toString().equals("convertView")) {
				Intent i = new Intent();
				i.setClass(mContext, InfDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("res", reData);
				i.putExtras(b);
				startActivity(i);

			} else {
				ImageView iv = (ImageView) o;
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
	

	/**
	 * Every click from SearchAdapter opens AgentListActivity with the clicked row, whatever the
	 * event's source.
	 */
	E_Listener res = new E_Listener() {
		@Override
		public void demoEvent(E_Event e) {

			reserveData = (ReserveData) e.getObject();
			Intent i = new Intent();
			i.setClass(mContext, AgentListActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("res", reserveData);
			i.putExtras(b);
			startActivity(i);
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		// Switching tabs sets the new tab's refresh flag, returns it to page 1, swaps the button
		// backgrounds and fetches. Tapping the tab already shown does nothing.
		case R.id.title:
			if (title != 0) {
				if (agentListView != null) {
					agentListView.setVisibility(View.GONE);
				}
				shuaxin = true;
				pageNo = 1;
				titleText.setBackgroundResource(R.drawable.blbutton2x);
				titleText2.setBackgroundResource(R.drawable.brbutton2x);
				title = 0;
				InitData();
			}
			break;
		case R.id.title2:
			if (title != 1) {
				if (listView != null) {
					listView.setVisibility(View.GONE);
				}
				shuaxin2 = true;
				pageNo1 = 1;
				titleText.setBackgroundResource(R.drawable.albutton2x);
				titleText2.setBackgroundResource(R.drawable.arbutton2x);
				title = 1;
				InitData();
			}
			break;
		case R.id.search_image: 
			System.out.println("111111111111"); 
			// A new keyword starts both tabs again from their first page.
			shuaxin = shuaxin2 = true;
			pageNo = pageNo1 = 1;
			InitData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reports the pause to the Umeng analytics session; onResume reports the matching resume.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	/**
	 * isAddFootView keeps the footer from being added twice. loadMoreProgressbar is a shared field
	 * that addFootView1 also assigns; each tab keeps its own footer view.
	 */
	protected void addFootView() {

		if (!isAddFootView) {
			try {
				loadView = getLayoutInflater().inflate(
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

	/**
	 * isAddFootView is cleared only when the list view confirms the footer was removed. If the
	 * removal fails, the flag stays set and addFootView will not add a second footer.
	 */
	protected void removeFootView() {

		if (isAddFootView) {
			if (listView.removeFooterView(loadView)) {
				isAddFootView = false;
			}
		}

	}

	/**
	 * Same as addFootView for the second tab; after this call, loadMoreProgressbar points into
	 * loadView1.
	 */
	protected void addFootView1() {

		if (!isAddFootView1) {
			try {
				loadView1 = getLayoutInflater().inflate(
						R.layout.ui_add_more_view, null);
				loadMoreProgressbar = (ProgressBar) loadView1
						.findViewById(R.id.progressBar_loading);
				agentListView.addFooterView(loadView1);
				isAddFootView1 = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void removeFootView1() {

		if (isAddFootView1) {
			if (agentListView.removeFooterView(loadView1)) {
				isAddFootView1 = false;
			}
		}

	}
}
