/*
 * Shows one dealer's page: a header with short name, address, brand logo and background image,
 * then a list of the dealer's members. onCreate binds the views, reads the "res" extra and calls
 * InitData, which requests dealer data and names allNewsHandler as the callback. The handler turns
 * each result code into a toast, a jump to login or, for dealer data, a refresh of the header and
 * of the member list. The member list is one ArrayList shared with ShopAdapter, refilled in place,
 * and stretched to full height so it scrolls with the page. Tapping a row stores that member in
 * StaticValues.reserveData and opens AgentListActivity.
 */
package com.selritor.carasistant.ui.reserve.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.reserver.ImgsData;
import com.selritor.carasistant.logic.response.reserver.InfoData;
import com.selritor.carasistant.logic.response.reserver.Member;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.logic.response.reserver.infdtail.InfDetailData;
import com.selritor.carasistant.logic.response.reserver.shop.ShopDealer;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.replace.LoginNewActivity;
import com.selritor.carasistant.ui.reserve.AgentListActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;
import com.selritor.carasistant.util.KeyboardLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ShopActivity extends StartRequestActivity {
	
	private ImageView back;
	private ImageView img_button;	 
	private Context mContext;
	
	private TextView titleText;
	private LinearLayout linearLayout_loading_ptv;
	private MyListView listView;
	private ShopAdapter newsAdapter;
	private ImgsData imgs;
	private InfoData infoData;
	/**
	 * Same instance handed to ShopAdapter, so clearing and refilling it in place is how new
	 * members reach the adapter.
	 */
	private List<Member> list;
	private InfDetailData infDetailData;
	private Member  member;
	private ShopDealer shopDealer;
	ViewGroup vg;
	LinearLayout ll,repLayout1,repLayout2;
	private EditText replyContent;
	private ReserveData reData;
	private int pageNo=1;
	
	private TextView shortName,address;
	private ImageView img,brandImg;
	private View loadView;
	private ProgressBar  loadMoreProgressbar;
	KeyboardLayout infRelayout;
	int height;
	boolean shuaxin=false;
	boolean isLoadingMore =false;
	boolean isAddFootView=false;
	private ScrollView scrollView;
	private int totalCount=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		this.mContext = ShopActivity.this;
		linearLayout_loading_ptv = (LinearLayout)findViewById(R.id.linearLayout);
		list = new ArrayList<Member>();
		InitTextView();
		// Expects the starting Intent to carry an InfoData under "res"; the value is cast
		// directly.
		infoData=(InfoData) getIntent().getExtras().get("res");
		height= this.getWindowManager().getDefaultDisplay().getHeight();
		InitData();
}
	public void InitTextView() {
		img=(ImageView) findViewById(R.id.img);
		brandImg=(ImageView) findViewById(R.id.brand_img);
		titleText=(TextView) findViewById(R.id.title);
		scrollView=(ScrollView) findViewById(R.id.dp_sv);
		shortName=(TextView) findViewById(R.id.shortName);
		address=(TextView) findViewById(R.id.address);
		titleText.setText("4S店");
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			
				ShopActivity.this.finish();
			}
			
		});
		
	}
	
	/**
	 * The first call binds the list view, builds the adapter over the shared list, hides the
	 * loading layout and registers rls. Every call then re-measures the list height and notifies
	 * the adapter.
	 */
	private void addReplaceData(){
		
		if(listView==null){
			listView = (MyListView) findViewById(R.id.inf_listview);
			listView.setDividerHeight(3);
			newsAdapter = new ShopAdapter(mContext, list);
			linearLayout_loading_ptv.setVisibility(View.GONE);
			newsAdapter.addEListener(rls);
			listView.setAdapter(newsAdapter);
			setListViewHeightBasedOnChildren(listView);
			// Posted so the scroll runs after the layout pass that grows the list; otherwise the
			// page can open scrolled down.
			scrollView.post(new Runnable() {
				   public void run() {
				    scrollView.scrollTo(0, 0);
				   }
				  });
			
		}
		setListViewHeightBasedOnChildren(listView);
		newsAdapter.refresh();

	}
	
	 /**
	  * Reads the dealer id from the global StaticValues.reserveData, so reserveData and its dealer
	  * must be set before this activity starts.
	  */
	 private void InitData(){
		System.out.println("--------------66666666666");
		List<NameValuePair> parameter= RequestEntityFactory.getInstance().InfoDealerFramEntity(StaticValues.reserveData.getDealer().getId());
		this.StartNetRequest(parameter, ConnectionConstant.INFODEALERREQUEST, allNewsHandler, mContext);
	}
	 /**
	  * Receives the request's outcome in msg.what; for dealer data (109) msg.obj carries the
	  * parsed ShopDealer.
	  */
	 public Handler allNewsHandler = new Handler() {
		 
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				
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
					
					break;
				// Token no longer valid: shows a toast and opens the login screen with
				// istopersonal set to 0, leaving this activity on the stack.
				case 31://登录超时
					ToastManager.TokenDisableToast(mContext);
					Intent intent = new Intent(mContext,LoginNewActivity.class);
					Bundle b=new Bundle();	
					b.putInt("istopersonal", 0);
					intent.putExtras(b);
					mContext.startActivity(intent);
					break;
				// Resets paging to page 1, requests the dealer data again, clears the reply field
				// and hides the soft keyboard.
				case 100:
					shuaxin=true;
					pageNo=1;
					
					InitData();
					
					replyContent.setText("");
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_LONG).show();
					break;
				// Fills the header texts, then lets AsyncImageLoader fetch the brand logo and the
				// background image into their views.
				case 109:// 经销商信息
					shopDealer=(ShopDealer) msg.obj;
					shortName.setText(shopDealer.getDealer().getShortname());
					address.setText(shopDealer.getDealer().getAddress());
					
					AsyncImageLoader.getInstance(mContext).displayBitmap(
							mContext,brandImg,
							shopDealer.getBrand().getImg(), true);
				
					AsyncImageLoader.getInstance(mContext).displayBitmap(
							mContext,img,
							shopDealer.getDealer().getBrandBg(),true);
					
					// list is created in onCreate, so members are copied into that same instance;
					// addReplaceData then creates the adapter on the first response or refreshes
					// it on later ones.
					if(list!=null){
						list.clear();
						list.addAll(shopDealer.getMembers());
						addReplaceData();
					}else{
					
						list  = shopDealer.getMembers();
					}
					// An empty member list hides the list view; otherwise the adapter is told the
					// data changed.
					if(list!=null&&list.size()!=0){
					if(newsAdapter==null){
						addReplaceData();
					}else{
						newsAdapter.notifyDataSetChanged();
						
					}
					
				}else{
					
					listView.setVisibility(View.GONE);
					
				}
				break;
				
		}
	}
};
	/**
	 * Called by ShopAdapter with the tapped row's Member. The member goes both into the shared
	 * reserveData, for later screens, and into the Intent as the "shop" extra.
	 */
	E_Listener rls = new E_Listener() {

		public void demoEvent(E_Event e) {

			member=(Member) e.getObject();
			
			Intent i=new Intent();
			i.setClass(mContext, AgentListActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("shop", member);
			StaticValues.reserveData.setMember(member);
			i.putExtras(b);
			startActivity(i);
			
		}

	};
	/**
	 * Adds the "load more" footer with its progress bar at most once; isAddFootView guards against
	 * adding it twice.
	 */
	protected void addFootView(){
		
		
		if(!this.isAddFootView){
			try{
				loadView = getLayoutInflater().inflate(R.layout.ui_add_more_view,null);
				loadMoreProgressbar = (ProgressBar)loadView.findViewById(R.id.progressBar_loading);
				listView.addFooterView(loadView);
				this.isAddFootView=true;
			}catch(Exception e){e.printStackTrace();}
		}
	}
	protected void removeFootView(){
		// The flag is cleared only when the list view reports that it actually removed the footer.
		if(isAddFootView){
			if(listView.removeFooterView(loadView)){
				this.isAddFootView=false;
			}
		}
	}
	 private int index=0;

	    /**
	     * Sizes the list view to show every row, so the enclosing ScrollView does all the
	     * scrolling. Each row is built through the adapter and measured with unspecified width and
	     * height. The total adds one divider for each gap between rows. Example: 3 rows of 100 px
	     * with the divider height of 3 set in addReplaceData give 300 + 3 × 2 = 306 px.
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
	            View listItem = listAdapter.getView(i, null, listView);
	            listItem.measure(0, 0); // 计算子项View 的宽高
	            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	        }

	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = listView.getDividerHeight() * (listAdapter.getCount() - 1) + totalHeight;
	        // listView.getDividerHeight()获取子项间分隔符占用的高度
	        // params.height最后得到整个ListView完整显示需要的高度
	        listView.setLayoutParams(params);
	    }
}
