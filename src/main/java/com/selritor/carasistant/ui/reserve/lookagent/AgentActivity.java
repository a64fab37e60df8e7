/*
 * Shows up to three agents in a grid and, below it, a paged list of recommendations, both filled
 * from network replies handled by allNewsHandler. onCreate asks only for the agent list for
 * StaticValues.cityId. A non-empty agent reply (105) fills the grid and calls InitData to ask for
 * page pageNo of the list. Each list page (93) is merged into commendlist, and addReplaceData
 * builds the list view on first use, then resizes it and refreshes it. Reaching the bottom of the
 * scroll view or of the list sets isLoadingMore, raises pageNo and asks for the next page; a
 * failed reply undoes both.
 */
package com.selritor.carasistant.ui.reserve.lookagent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.logic.response.reserver.ReservePage;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.reserve.AgentListActivity;
import com.selritor.carasistant.ui.reserve.search.SearchActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AgentActivity extends StartRequestActivity implements View.OnClickListener{

	private Context mContext;
	/**
	 * noNews is made visible only when commendlist is still empty after a page reply, and the list
	 * view is then hidden.
	 */
	private TextView noNews,title;//没有信息提示，标题
	private ImageView back;
	private ImageButton btnOK;
	private MyListView listView;
	private View loadView; 
	/**
	 * Page number sent by InitData, starting at 1; each load-more raises it before the request,
	 * and a failed reply lowers it again.
	 */
	private int pageNo=1;
	private ProgressBar loadMoreProgressbar;
	//评论列表数据模型
	private CommendAdapter newsAdapter;
	private LinearLayout linearLayout_loading_ptv;
	/**
	 * Agent entries from reply 105, handed to AgentAdapter for the grid.
	 */
	private List<ReserveData> list;
	/**
	 * Merged pages backing newsAdapter; null until the first page arrives, then cleared and
	 * refilled on a first page and appended to on later ones.
	 */
	private List<ReserveData>commendlist;
	private AgentAdapter adapter;
	private GridView gridView;
	private ReserveData reserveData;
	/**
	 * When set, the next page reply empties commendlist before merging and resets this flag.
	 */
	boolean shuaxin=false;
	/**
	 * True while a next-page request is in flight; both scroll triggers check it so only one
	 * request runs at a time.
	 */
	boolean isLoadingMore=false;
	//请求回来的所有新闻资讯实体对象
	private ReservePage reservePage;
	/**
	 * True while loadView is attached as the list footer, so the footer is added at most once and
	 * removed only when present.
	 */
	boolean isAddFootView=false;
	private ScrollView scrollView;
	/**总评论数*/
	private int totalCount=0;
	/**
	 * Codes 0 to 4 and 79 show a toast and undo a pending load-more. 93 carries one page of the
	 * list as a ReservePage, and 105 carries the agent list.
	 */
	public Handler allNewsHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A page that fails (0 to 4, 79) is asked for again by the next scroll to the end.
			if((msg.what<=4||msg.what==79)&&isLoadingMore){
				isLoadingMore=false;
				pageNo--;
			}
			switch (msg.what) {
			case 2:
         		ToastManager.ErrorRequestToast(mContext);
				break;
			case 1:
				ToastManager.NetWorkErrorToast(mContext);;
				break;
			case 0:
				ToastManager.TimeoutToast(mContext);;
				break;
			case 3:
				ToastManager.ErrorRequestToast(mContext);
				break;
				//评论列表返回
			case 93:
				reservePage=(ReservePage) msg.obj;
                noNews.setVisibility(View.GONE);
                totalCount=reservePage.getTotalCount();
    			if(shuaxin){
    				shuaxin=false;
    				commendlist.clear();
    			}
    			if(isLoadingMore){
    				removeFootView();
    			}
    			if(totalCount<=0){
    				linearLayout_loading_ptv.setVisibility(View.GONE);
    			}
    			if(listView!=null){
    				listView.setVisibility(View.VISIBLE);
    			}
    			// On the very first reply commendlist is still null and simply takes the page's
    			// list, and the emptiness check below then builds the view. Later first pages
    			// refill the same list object, so newsAdapter keeps pointing at it.
    			if(reservePage.isFirstPage()){
    				if(commendlist!=null){
    					commendlist.clear();
    					commendlist.addAll(reservePage.getList());
    					addReplaceData();
    				}else{
    					commendlist=reservePage.getList();
    				}
    			}else{
    				// A later page that arrives while commendlist is still null is not kept.
    				if(commendlist!=null){
    					commendlist.addAll(reservePage.getList());
    					addReplaceData();
    				}
    			}
    			if (commendlist==null||commendlist.size()==0) {
    				noNews.setVisibility(View.VISIBLE);
    				if(listView!=null){
    					listView.setVisibility(View.GONE);
    				}
				}else{
					// A null newsAdapter means the list view has not been built yet, so
					// addReplaceData creates it; otherwise notifying the adapter is enough.
					if (newsAdapter==null) {
						addReplaceData();
					}else{
						newsAdapter.notifyDataSetChanged();
					}
				}
    			reservePage.isLastPage();
				break;
			case 4:
			case 79:
				ToastManager.ErrorRequestToast(mContext);
				break;
				//经纪人列表返回
			case 105:
				// Only a non-empty agent list fills the grid and starts the first list request, so
				// after an empty reply no list page is asked for.
				list=(List<ReserveData>) msg.obj;
				if (list==null||list.size()==0) {
					break;
				}else{
					adapter=new AgentAdapter(mContext, list);
					gridView.setAdapter(adapter);
					InitData();
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_agent);
		mContext=this;
		linearLayout_loading_ptv=(LinearLayout) findViewById(R.id.linearLayout_loading_ptv);
		InitTextView();
		// Only the agent list is requested here; the first list page is requested from that
		// reply's handling.
		List<NameValuePair> parameter=RequestEntityFactory.getInstance().InfoGoldFramEntity(StaticValues.cityId);
		StartNetRequest(parameter, ConnectionConstant.INFOGOLDREQUEST, allNewsHandler, mContext);
	}
	public void InitTextView(){
		if (StaticValues.list==null) {
			StaticValues.list=new ArrayList<>();
		}
		noNews=(TextView) findViewById(R.id.no_news_text);
		title=(TextView) findViewById(R.id.title);
		title.setText("找经纪人");
		gridView=(GridView) findViewById(R.id.GridView1);
		back=(ImageView) findViewById(R.id.back);
		scrollView=(ScrollView) findViewById(R.id.dp_sv);
		//给各个控件添加点击事件后的处理
		back.setOnClickListener(this);
		btnOK=(ImageButton) findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setOnClickListener(this);
	}

	/**
	 * Sends the city id and pageNo as a string; the reply comes back to allNewsHandler, where a
	 * failure during load-more lowers pageNo again.
	 */
	public void InitData() {
		String page = pageNo+"";
		List<NameValuePair> parameter=RequestEntityFactory.getInstance().InfoCommendFramEntity(StaticValues.cityId,page);
		StartNetRequest(parameter, ConnectionConstant.INFORECOMMENDREQUEST, allNewsHandler, mContext);
	}
	/**
	 * isAddFootView is cleared only if the list view reports the footer removed, so addFootView
	 * cannot attach a second copy.
	 */
	protected void removeFootView(){
		if(isAddFootView){
			if(listView.removeFooterView(loadView)){
			isAddFootView=false;
				    	}
						}
	}
	/**
	 * Row clicks from CommendAdapter arrive here carrying their ReserveData, which is passed to
	 * AgentListActivity as the serializable extra "res".
	 */
	E_Listener rls = new E_Listener() {

		@Override
		public void demoEvent(E_Event e) {

			reserveData = (ReserveData) e.getObject();

			Intent i=new Intent();
			i.setClass(mContext, AgentListActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("res", reserveData);
			i.putExtras(b);
			AgentActivity.this.startActivity(i);
		}
	};
	/**
	 * The first call looks up the list view, binds newsAdapter to commendlist and installs the two
	 * load-more triggers. Every call then clears isLoadingMore, adds the footer while items
	 * remain, resizes the list and refreshes the adapter.
	 */
	private void addReplaceData() {
		if(listView==null){
			listView = (MyListView) findViewById(R.id.inf_listview);
			listView.setDividerHeight(3);
			newsAdapter=new CommendAdapter(mContext, commendlist);
			linearLayout_loading_ptv.setVisibility(View.GONE);
			// With totalCount 25 and 20 items merged, 20 < 25 adds the footer; once all 25 are
			// merged it is not added again.
			if(commendlist.size()<totalCount){
				addFootView();
			}
			newsAdapter.addEListener(rls);
			listView.setAdapter(newsAdapter);
			setListViewHeightBasedOnChildren(listView);
			//获取焦点移到最上方
			scrollView.post(new Runnable() {     
			    @Override   
			    public void run() {   
			        scrollView.scrollTo(0,0);   
			    }   
			});  
			//处理scrollview滑动到底
			    scrollView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Counts move events, so a tap with no movement never starts a load.
						switch(event.getAction()){ 
						case MotionEvent.ACTION_MOVE:
						    index++;
							break;
						default:
							break;
						}

					// With a child 2000 px tall, a viewport 1200 px high and scrollY 800, 2000 <=
					// 800 + 1200 holds, so the next page is requested.
					if(event.getAction()==MotionEvent.ACTION_UP&&index>0){
					    index=0;
						ScrollView s = (ScrollView) v;   
					    //获取ScrollView的子View，高度为整个listview的高度 
					    View view = s.getChildAt(0);   
					    //scrollview滑动到底部，加载更多
					    if(view.getMeasuredHeight() <= s.getScrollY() + s.getHeight()){
					        // One flag shared by both load paths prevents a second request until
					        // addReplaceData or a failed reply clears it.
					        if(isLoadingMore==false)
					           {
					        	isLoadingMore=true;
				        	new Thread(){
				        		public void run() {
				        			pageNo++;
				        			InitData();
				        		};
				        	}.start();
					           }
					       }
						}
						// Returning false leaves the event unconsumed, so the scroll view still
						// scrolls normally.
						return false;
					}
					});
			// Second trigger: runs on every scroll state change of the list itself.
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					//设置是否滑动到listview顶部
					StaticValues.isShowHeadLoadView = false;
					//view.getFirstVisiblePosition()==0表示已经移到listview的顶部了.第一个可显示的索引
					if (view.getFirstVisiblePosition()==0) {
						System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"+view.getLastVisiblePosition());
						StaticValues.isShowHeadLoadView = true;
						//设置listview的焦点回到顶部
						view.setSelection(0);
					}
					//view.getLastVisiblePosition()==view.getCount()-1表示到最后一个item了
					if(view.getLastVisiblePosition()==view.getCount()-1&&isLoadingMore==false){
			        	isLoadingMore=true;
				        	new Thread(){
				        		public void run() {
				        			pageNo++;
			        				InitData();
				        		};
				        	}.start();
					}
				}

				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}

			});
		}
		
		// Reached only after a page has been merged, which ends the load-more that asked for it.
		isLoadingMore=false;
		if(commendlist.size()<totalCount){
			addFootView();
		}
		setListViewHeightBasedOnChildren(listView);
		newsAdapter.refresh();
	}
	/**
	 * Number of move events since the last qualifying touch-up; reset to 0 on each such up.
	 */
	int index=0;
	/**
	 * Inflates a new footer with a progress bar and attaches it; an inflate or add failure is
	 * caught and printed rather than thrown.
	 */
	protected void addFootView()
	  {
	    if (this.isAddFootView)
	      return;
	    try
	    {
	      this.loadView = getLayoutInflater().inflate(R.layout.ui_add_more_view, null);
	      this.loadMoreProgressbar = ((ProgressBar)this.loadView.findViewById(R.id.progressBar_loading));
	      this.listView.addFooterView(this.loadView);
	      this.isAddFootView = true;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  }
	
	/**
	 * The list sits inside a ScrollView, so it is given the full height of its content: each row
	 * is built, measured without limits and the heights summed, and the scroll view does the
	 * scrolling.
	 */
	public void setListViewHeightBasedOnChildren(MyListView listView) {   
		// 获取ListView对应的Adapter   
		ListAdapter listAdapter = listView.getAdapter();   
		if (listAdapter == null) {   
			return;   
		}    
		int totalHeight = 0;    
		int len = listAdapter.getCount(); 
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);  
			// 计算子项View 的宽高    
			listItem.measure(0, 0);   
			// 统计所有子项的总高度    
			totalHeight += listItem.getMeasuredHeight();  
		}     
		ViewGroup.LayoutParams params = listView.getLayoutParams();    
		// listView.getDividerHeight()获取子项间分隔符占用的高度   
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight+(listView.getDividerHeight()*(listAdapter.getCount()-1));   
		listView.setLayoutParams(params);
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// back closes the screen; btnOK opens SearchActivity.
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.btnOK:
			Intent i=new Intent();
			i.setClass(mContext, SearchActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

}
