/*
 * Shows a paged list of posts for one agent, with buttons to call the agent and to reply. onCreate
 * reads the agent from the intent extras. InitData then sends a page request whose reply reaches
 * allNewsHandler, and on success (what 107) addReplaceData builds the list view and adapter the
 * first time it runs. Pull-to-refresh and scrolling to the last row send more requests from worker
 * threads; shuaxin, isLoadingMore and pageNo coordinate them. The agent is also held in
 * StaticValues.reserveData, which other screens change and onResume puts back.
 */
package com.selritor.carasistant.ui.reserve;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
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
import com.selritor.carasistant.logic.response.reserver.InfoData;
import com.selritor.carasistant.logic.response.reserver.InfoPage;
import com.selritor.carasistant.logic.response.reserver.InfoResponse;
import com.selritor.carasistant.logic.response.reserver.Member;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.replace.LoginNewActivity;
import com.selritor.carasistant.ui.reserve.lookagent.AgentActivity;
import com.selritor.carasistant.ui.reserve.lookcar.ReserveLCActivity;
import com.selritor.carasistant.ui.reserve.shop.ShopActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AgentListActivity extends StartRequestActivity implements
		View.OnClickListener {

	private LinearLayout replyBtn;

	private LinearLayout replyContent;

	private Member member;

	private ReserveData reserveData;

	private TextView titleText;

	private ImageView back;

	private TextView noNews;

	private ImageView backButton;

	private MyListView listView;

	private AgentListAdapter newsAdapter;

	/**
	 * Set by pull-to-refresh; the next successful reply clears the list before adding the new
	 * first page, then sets this back to false.
	 */
	boolean shuaxin = false;

	private InfoData reData;

	private List<InfoData> list;

	private Context mContext;
	
	private String id;
	
	 private LinearLayout linearLayout_loading_ptv;

	 private View loadView;
	 

	 private InfoPage callPage;
	 private InfoResponse infoResponse;
	 
	 boolean isLoadingMore = false;
		private ProgressBar loadMoreProgressbar;
		/**
		 * True while the load-more footer is attached, so it is never added twice or removed when
		 * absent.
		 */
		boolean isAddFootView = false;
		/**
		 * Item count reported by the server; InitData and addReplaceData compare it with
		 * list.size() to tell whether more pages remain.
		 */
		private int totalCount = 0;
		/**
		 * Screen metrics filled by InitWidth; static, so every instance of this activity shares
		 * them.
		 */
		public static DisplayMetrics dm;

	/**
	 * Page to request; load-more raises it before sending and a failed reply lowers it again, so 2
	 * becomes 1 again after a timeout.
	 */
	private int pageNo=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent);
		linearLayout_loading_ptv = (LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		// Created before InitViews because the adapter is later built on this same list object, so
		// changes to the list show up after a refresh.
		list = new ArrayList<InfoData>();
		noNews = (TextView) findViewById(R.id.no_news_text);
		mContext = this;
		InitViews();
	}

	@Override
	public void InitViews() {
		InitTextView();
		// Runs after InitTextView because the request needs the id taken from the extras.
		InitData();
		InitWidth();
	}

	public void InitWidth() {

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	private void InitTextView() {
		back = (ImageView) findViewById(R.id.back);
		replyBtn = (LinearLayout) findViewById(R.id.reply_btn);
		replyBtn.setOnClickListener(this);
		replyContent = (LinearLayout) findViewById(R.id.reply_content);
		replyContent.setOnClickListener(this);
		back.setOnClickListener(this);
		 // A "res" extra replaces the shared reserveData and supplies the id and member; a "shop"
		 // extra is read afterwards, so when both are present the shop's member and id win.
		 if(this.getIntent().getExtras().get("res")!=null){
			 StaticValues.reserveData=(ReserveData)this.getIntent().getExtras().get("res");
			id= StaticValues.reserveData.getMember().getId();
			member = StaticValues.reserveData.getMember();
		 }
			if (this.getIntent().getExtras().get("shop") != null) {
				member = (Member) this.getIntent().getExtras().get("shop");
				id=member.getId();
			}
		// Kept so onResume can restore the shared reserveData after other screens change it.
		reserveData = StaticValues.reserveData;
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("经济人");
	}

	private void InitData() {
		// Requests a page when refreshing, when the list is empty, or when it holds fewer items
		// than the server reported; with totalCount 25, a list of 20 sends a request and a list of
		// 25 does not.
		if (shuaxin || list.size() < totalCount||list.size()==0) {
			System.out.println("--------------66666666666");
			List<NameValuePair> parameter = RequestEntityFactory.getInstance()
					.InformationFramEntity(id,pageNo,ConnectionConstant.PAGESIZE);
			// Called on the main thread at start and from worker threads when paging or
			// refreshing; in each case the reply is delivered to allNewsHandler.
			this.StartNetRequest(parameter, ConnectionConstant.INFOINFOREQUEST, allNewsHandler, mContext);
		}
	}


	/**
	 * Created at field init on the main thread, so its messages are handled on the main thread,
	 * where touching the views is allowed.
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
			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;
			case 0:
				ToastManager.TimeoutToast(mContext);
				break;

			case 107:
				infoResponse=(InfoResponse)msg.obj;
				callPage=infoResponse.getPage();
				noNews.setVisibility(View.GONE);
					StaticValues.agent=true;
					// Updated on every success, so later paging checks use the server's latest
					// count.
					totalCount=callPage.getTotalCount();
					if (shuaxin) {
						shuaxin = false;
						list.clear();
					}
					// The footer is removed during a load-more reply; addReplaceData adds it back
					// if more pages remain.
					if (isLoadingMore)
						removeFootView();
					if (totalCount <= 0)
						linearLayout_loading_ptv.setVisibility(View.GONE);
					if (listView != null)
						listView.setVisibility(View.VISIBLE);
					// A first page replaces the list's contents instead of appending, so a refresh
					// or a reload through case 80 does not duplicate items.
					if (callPage.isFirstPage()) {/*当前页为第一页*/
						if (list != null) {
							if(totalCount>0)
							{
								list.clear();
								list.addAll(callPage.getList());
								addReplaceData();
							}
							else
							{
								// With no items on the server, one empty InfoData is kept so the
								// adapter still has a row, and StaticValues.agent is set to false
								// to mark this case.
								InfoData	infoData=new  InfoData();
								list.clear();
								list.add(infoData);
								StaticValues.agent=false;
								addReplaceData();
							}
							

						} else {

							list = callPage.getList();
						}

					} else {//当前页不是第一页
						// Later pages are appended to the rows already shown.
						if (list != null) {
							list.addAll(callPage.getList());
							addReplaceData();
						}

					}

					// The list is non-empty whenever the earlier branches ran with a non-null
					// list, so this mostly picks between building the adapter and notifying it.
					if (list == null||list.size()==0) {
						noNews.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else if (newsAdapter == null)
						addReplaceData();
					else
						newsAdapter.notifyDataSetChanged();

					callPage.isLastPage();
				break;
			case 2:
			case 3:
			case 4:
			case 79:
				ToastManager.ErrorRequestToast(mContext);
				noNews.setVisibility(View.VISIBLE);
				break;

			case 80:
				// Starts over from the first page.
				pageNo=1;
				InitData();
				break;
				
			case 31:
				ToastManager.TokenDisableToast(mContext);
				// When the token is reported invalid, opens the login screen with istopersonal set
				// to 0.
				Intent intent = new Intent(mContext, LoginNewActivity.class);
				Bundle b = new Bundle();
				b.putInt("istopersonal", 0);
				intent.putExtras(b);
				mContext.startActivity(intent);
				break;
			}
		}

	};

	/**
	 * Handles taps from the adapter rows: the event source names the target, a whole row or
	 * "relative2"; any other source is an ImageView.
	 */
	E_Listener rls=new E_Listener() {
				
				@Override
				public void demoEvent(E_Event e) {
					reData = (InfoData) e.getObject();
					Object o = e.getSource();
					String str = e.getSource().toString();
					if (str.equals("convertView")) {
						Intent i = new Intent();
						i.setClass(AgentListActivity.this, InfDetailActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("agentlist", reData);
						b.putSerializable("member", infoResponse.getMember());
						i.putExtras(b);
						startActivity(i);
					} else if (str.equals("relative2")) {
						Intent i = new Intent();
						i.setClass(AgentListActivity.this,
								ShopActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("res", reData);
						i.putExtras(b);
						startActivity(i);
					} else {
						// The tapped image view's id is used as an index into the item's image
						// list, so id 2 opens the third ImgsData.
						ImageView iv = (ImageView) o;
						int i = iv.getId();
						ImgsData imgs = reData.getImgs().get(i);
						Intent intent = new Intent();
						intent.setClass(mContext,
								ReservePicActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("img", imgs);
						intent.putExtras(b);
						startActivity(intent);
						System.out.println(imgs.getId());
					}
				}
			};

			/**
			 * 显示底部加载更多视图
			 */
			protected void addFootView() {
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
			 * 移除底部加载更多视图
			 */
			protected void removeFootView() {
				if (isAddFootView) {
					// The flag is cleared only if the list actually removed the footer.
					if (listView.removeFooterView(loadView))
						isAddFootView = false;
				}
			}

			private void addReplaceData() {
				// The list view, adapter and listeners are set up only on the first call; later
				// calls only update the footer and refresh.
				if (listView == null) {
					listView = (MyListView) findViewById(R.id.message_listview);
					listView.setDividerHeight(3);
					newsAdapter = new AgentListAdapter(mContext, list);
					linearLayout_loading_ptv.setVisibility(View.GONE);
					// Shows the footer only while the server holds more items than the list.
					if (list.size() < totalCount)
						addFootView();
					newsAdapter.addEListener(rls);
					listView.setAdapter(newsAdapter);
					listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

						@Override
						public void onRefresh() {
							// The refresh request is sent from the background thread after a
							// one-second pause. onPostExecute ends the pull gesture before the
							// reply arrives; the reply is applied later through handler case 107.
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									try {
										Thread.sleep(1000);
									} catch (Exception e) {
										e.printStackTrace();
									}
									shuaxin = true;	
									pageNo=1;
									InitData();
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									newsAdapter.notifyDataSetChanged();
									listView.onRefreshComplete();
									StaticValues.isShowHeadLoadView = true;
								}

							}.execute((Void) null, null, null);
						}
					});
					listView.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							StaticValues.isShowHeadLoadView = false;
							// At the top of the list the header loading view is allowed again and
							// the selection is pinned to the first row.
							if (view.getFirstVisiblePosition() == 0) {
								System.out.println("aaaaaaaaaaaaaaaaaa"
										+ "+view.getLastVisiblePosition()"
										+ view.getLastVisiblePosition());
								StaticValues.isShowHeadLoadView = true;
								view.setSelection(0);
							}
							// Reaching the last row starts one next-page request. isLoadingMore
							// blocks more requests until addReplaceData clears it on the next
							// success response, or a failed reply does.
							if (view.getLastVisiblePosition() == view.getCount() - 1) {

								if (!isLoadingMore) {
									isLoadingMore = true;
									new Thread() {
										public void run() {
											// Both the page increment and the request run on this
											// thread; allNewsHandler undoes the increment if the
											// request fails.
											pageNo++;
											InitData();
										}
									}.start();
								}
							}
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {

						}
					});
				}

				// Any successful reply ends a load-more, so the next scroll to the end can request
				// another page.
				isLoadingMore = false;
				if(list.size() < totalCount)
					addFootView();
				newsAdapter.refresh();
			}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.reply_content:
			// A call needs a login only when StaticValues.callneed is set and there is no token;
			// without callneed, the call goes ahead with a null token.
			if (StaticValues.callneed&&StaticValues.token==null) {
				Intent it = new Intent();
				it.setClass(mContext, LoginNewActivity.class);
				startActivityForResult(it, 2);
			} else {
				// Sends request 1025 before the dialog, so it is sent even if the user then
				// cancels. Uses StaticValues.reserveData, which onResume sets back to this page's
				// agent.
				List<NameValuePair> parameter = RequestEntityFactory
				.getInstance().NewcallFramEntity(StaticValues.token,
						StaticValues.reserveData.getDealer().getId());
				this.StartNetRequest(parameter, ConnectionConstant.NEWCALLREQUEST, allNewsHandler, mContext);
				AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("  确定拨打?")
						.setMessage("拨打电话"+StaticValues.reserveData.getMember().getPhone()+"?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
						        // Places the call directly with ACTION_CALL to the agent's phone
						        // from the shared reserveData.
						        Intent intent=  new Intent( Intent.ACTION_CALL,Uri.parse("tel:"+StaticValues.reserveData.getMember().getPhone()) );
						        mContext.startActivity(intent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).create();
				alertDialog.show();
				
			}
			
			break;
		case R.id.reply_btn:
			// Replying always requires a token; without one, the login screen opens with request
			// code 2.
			if (StaticValues.token==null) {
				Intent it = new Intent();
				it.setClass(mContext, LoginNewActivity.class);
				startActivityForResult(it, 2);
			} else {
				Intent ir = new Intent();
				ir.setClass(mContext, ReserverAgentActivity.class);
				ir.putExtra("id", this.id);
				// The agent id is passed on so the reply goes to this agent; the screen is started
				// with request code 789.
				startActivityForResult(ir, 789);
			}
			break;
		case R.id.lc_btn:
			Intent i = new Intent();
			i.setClass(mContext, ReserveLCActivity.class);
			startActivity(i);
			break;
		case R.id.agent_btn:
			Intent i1 = new Intent();
			i1.setClass(mContext, AgentActivity.class);
			startActivity(i1);
			break;
		case R.id.back:
			finish();
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call so the analytics library can track time spent
		// on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Other agents' pages and the shop change StaticValues.reserveData, which the list header
		// and the call read; this page's agent is put back.
		if (reserveData != null && member != null) {
			StaticValues.reserveData = reserveData;
			reserveData.setMember(member);
		}
		MobclickAgent.onResume(this);
	}

}
