/*
 * Shows one post with its author, text, time and images, and below it a paged comment list that
 * the user can extend, reply to or delete from, plus a call button for the poster. The intent
 * decides how it starts: a full ReserveData under "res" is drawn at once, while "inbox" or
 * "agentlist" carry only an id, and the post arrives later as message 108. Every request here
 * reports back to the single allNewsHandler, which switches on msg.what. Paging state lives in
 * pageNo, totalCount, list, isLoadingMore and shuaxin, and the reply target is held in the shared
 * StaticValues.toId.
 */
package com.selritor.carasistant.ui.reserve;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.selritor.carasistant.logic.response.reserver.infdtail.InfDetailPage;
import com.selritor.carasistant.ui.ProgressActivity;
import com.selritor.carasistant.ui.replace.LoginNewActivity;
import com.selritor.carasistant.ui.uicomponent.MyListView;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;
import com.selritor.carasistant.util.KeyboardLayout;
import com.selritor.carasistant.util.KeyboardLayout.onKybdsChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 资讯详情Activity
 */
public class InfDetailActivity extends ProgressActivity {

	/**
	 * One-based page number for the comment request. It is raised before a load-more request,
	 * lowered again if that request fails, and reset to 1 after a reply or delete.
	 */
	private int pageNo = 1;
	/**
	 * Set after a successful reply or delete. It lets InitData send even when the list looks
	 * complete, and the next page response clears the list and resets this flag.
	 */
	boolean shuaxin = false;
	/**
	 * Guards load-more so that scrolling keeps only one page request outstanding. It is cleared in
	 * addReplaceData or on a failed response.
	 */
	boolean isLoadingMore = false;
	/**
	 * Tracks whether loadView is attached as the list footer, so addFootView and removeFootView
	 * never add or remove it twice.
	 */
	boolean isAddFootView = false;
	private Context mContext;
	private MyListView listView;// 获取列表对象
	/**
	 * Total comment count reported by the last page response. InitData keeps asking for pages
	 * while list holds fewer than this.
	 */
	private int totalCount = 0;
	private View loadView;
	private ProgressBar loadMoreProgressbar;
	private LinearLayout linearLayout_loading_ptv;// 控制屏幕中间的加载动画线性布局
	/**
	 * Backing data for newsAdapter. It is cleared and refilled in place, so the adapter built on
	 * this instance sees each change.
	 */
	private List<InfDetailData> list;
	private InfDetailAdapter newsAdapter;
	private ReserveData reData;
	private InfoData infoData;
	
	
	private TextView titleText;
	private TextView noNews;// 无记录
	private ImageView back;
	private Button replyBtn;// 回复按钮
	private EditText replyContent;// 回复内容
	private TextView userName;
	private TextView inf_time;
	private ImageView img_button;
	private ImageView img;//图片
	private TextView inf_content;
	LinearLayout repLayout1;
	LinearLayout repLayout2;
	KeyboardLayout infRelayout;
	/**
	 * Post id. The comment list, reply and detail requests all use it, so it must be set before
	 * InitData runs.
	 */
	private String reDataId;// 预定id
	/**
	 * Number shown and dialled by the call button. It comes from the post's member, or from the
	 * passed Member on the agent list path.
	 */
	private String reDataPhone;// 预定电话
	private InfDetailData infDetailData;
	private ImgsData imgs;
	private InfDetailPage infDetailPage;
	private ScrollView scrollView;
	private ImageButton callBtn;
	LinearLayout ll;
	int height;
	ViewGroup vg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inf_detail);
		this.mContext = this;
		linearLayout_loading_ptv = (LinearLayout) this.findViewById(R.id.linearLayout);
		list = new ArrayList<InfDetailData>();
		// 初始化控件及申明变量
		InitTextView();
		height = this.getWindowManager().getDefaultDisplay().getHeight();
		// 网络请求，获取资讯详情列表
		InitData();
	}

	/**
	 * 初始化控件
	 */
	public void InitTextView() {
		// Besides finding views, this reads the intent extras. "res" draws the post at once, while
		// "inbox" and "agentlist" only set the id and ask for the detail. Each extra that is
		// present runs its own block.
		inf_time = (TextView) this.findViewById(R.id.inf_time);

		infRelayout = (KeyboardLayout) this.findViewById(R.id.inf_Relative);
		infRelayout.setOnkbdStateListener(new onKybdsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				// The keyboard closed. Clearing toId here means the next reply is a
				// plain comment, not a reply to the user picked in rls.
				case KeyboardLayout.KEYBOARD_STATE_HIDE:
					// 键盘收起时恢复评论提示
					replyContent.setHint("评论");
					StaticValues.toId = null;
					break;
				default:
					break;
				}
			}
		});

		repLayout1 = (LinearLayout) this.findViewById(R.id.repLiner1);
		repLayout2 = (LinearLayout) this.findViewById(R.id.repLiner2);
		titleText = (TextView) this.findViewById(R.id.title);
		scrollView = (ScrollView) this.findViewById(R.id.dp_sv);
		replyContent = (EditText) this.findViewById(R.id.reply_content);
		replyBtn = (Button) this.findViewById(R.id.reply_btn);
		titleText.setText("资讯详情");
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InfDetailActivity.this.finish();
			}
		});
		replyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a token the login screen opens instead, and the typed text stays in the
				// box.
				if (StaticValues.token == null) {
					Intent it = new Intent();
					it.setClass(mContext, LoginNewActivity.class);
					startActivityForResult(it, 2);
				} else {
					// Only an exactly empty string is skipped, so text made of spaces is still
					// sent. toId is null for a plain comment, or holds the chosen user's id after
					// a tap handled in rls. Success comes back as message 100.
					if (!replyContent.getText().toString().equals("")) {
						// 回复，网络请求
						ShowDialog(mContext);
						List<NameValuePair> parameter = RequestEntityFactory
								.getInstance().AddFrontNewsFramEntity(
										StaticValues.token,
										replyContent.getText().toString(),
										StaticValues.toId, reDataId);
						StartNetRequest(parameter, ConnectionConstant.FRONTNEWSADDREQUEST, allNewsHandler, mContext);
					}
				}
			}
		});
		
		noNews = (TextView) this.findViewById(R.id.no_news_text);
		img_button = (ImageView) this.findViewById(R.id.img_button);
		img_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(mContext, AgentListActivity.class);
				Bundle b = new Bundle();
				// For a post opened by id, reData stays null until message 108 arrives, so this
				// extra can be null before then.
				b.putSerializable("res", reData);
				i.putExtras(b);
				startActivity(i);
			}
		});
		userName = (TextView) this.findViewById(R.id.username);
		userName.requestFocus();
		inf_content = (TextView) this.findViewById(R.id.inf_content);
		ll =(LinearLayout) this.findViewById(R.id.group);
		/**
		 * 资讯详情
		 */
		if (this.getIntent().getExtras().get("res") != null) {
			reData = (ReserveData) this.getIntent().getExtras().get("res");
			reDataId = reData.getId();
			reDataPhone = reData.getMember().getPhone();
			newsDetail();
		}
		/**
		 * 站内信详情
		 */
		if (this.getIntent().getExtras().get("inbox") != null) {
			infDetailData = (InfDetailData) this.getIntent().getExtras().get(
					"inbox");
			// The inbox entry carries only the post id. The post itself is drawn when message 108
			// arrives.
			reDataId = infDetailData.getNewsId();
			List<NameValuePair> parameter = RequestEntityFactory
					.getInstance().NewsDetailFramEntity(StaticValues.token,
							infDetailData.getNewsId());
			StartNetRequest(parameter, ConnectionConstant.NEWSDETAILREQUEST, allNewsHandler, mContext);
		}
		/**
		 * 从经纪人列表进入
		 */
		if (this.getIntent().getExtras().get("agentlist") != null) {
			infoData = (InfoData) this.getIntent().getExtras().get("agentlist");
			Member member =  (Member) this.getIntent().getExtras().get("member");
			// The agent list passes the post and its member separately, so the phone comes from
			// the Member extra. reData itself is only set by message 108.
			reDataId = infoData.getId();
			reDataPhone = member.getPhone();
			List<NameValuePair> parameter = RequestEntityFactory
					.getInstance().NewsDetailFramEntity(StaticValues.token,
							infoData.getId());
			StartNetRequest(parameter, ConnectionConstant.NEWSDETAILREQUEST, allNewsHandler, mContext);
		}
		// 拨打电话
		callBtn = (ImageButton) this.findViewById(R.id.call_btn);
		callBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login screen is forced only when callneed is set and there is no token.
				// Otherwise request 1025 goes out before the confirm dialog, so it is sent even if
				// the user cancels. A post opened by id does nothing until its detail (108) is in.
				if (StaticValues.callneed == true && StaticValues.token == null) {
					Intent it = new Intent();
					it.setClass(mContext, LoginNewActivity.class);
					startActivityForResult(it, 2);
				} else if (reData != null) {
					// The call request carries the dealer id of the post.
					List<NameValuePair> parameter = RequestEntityFactory
							.getInstance().NewcallFramEntity(StaticValues.token, reData.getDealer().getId());
					StartNetRequest(parameter, ConnectionConstant.NEWCALLREQUEST, allNewsHandler, mContext);
					AlertDialog alertDialog = new AlertDialog.Builder(mContext)
					.setTitle("  确定拨打?")
					.setMessage("拨打电话" + reDataPhone + "?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ACTION_CALL dials directly instead of opening the dialer, and it
							// needs the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + reDataPhone));
							mContext.startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					alertDialog.show();
				}
				
				
			}
		});
	}

	/**
	 * 显示资讯详情内容
	 */
	public void newsDetail() {
		// Needs reData to be set. It is used on the "res" path and again when message 108 delivers
		// the post. The avatar goes into img_button, which also opens the agent list.
		AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, img_button,
				reData.getMember().getAvatar(), true);
		userName.setText(reData.getMember().getRealName());
		inf_content.setText(reData.getContent());
		inf_time.setText(reData.getInTime());
		lookImg();
	}

	/**
	 * 显示资讯图片
	 */

	public void lookImg() {
		// A null image list shows nothing. With two or more images, each gets a fixed
		// third-of-screen size: the first three go in repLayout1 and all later ones in repLayout2.
		// A single image goes alone into repLayout1.
		if (reData.getImgs() != null) {
			if(reData.getImgs().size() > 1){
				for (int i = 0; i < reData.getImgs().size(); i++) {
					imgs = reData.getImgs().get(i);
					img = new ImageView(mContext);
					// The view id is the image index, which the click handler reads back to find
					// the ImgsData to open.
					img.setId(i);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, 1.0f);
					lp.setMargins(3, 3, 3, 3);
					// The width is a third of the screen less 32 pixels, divided as ints before
					// the scale is applied. At 1080 pixels wide, (1080 - 32) / 3 = 349, and 349 ×
					// 0.7571428571428571 = 264.24, which truncates to 264.
					lp.height = (int) ((ReserveActivity.dm.widthPixels - 32) / 3 * 0.7571428571428571);
					lp.width = (ReserveActivity.dm.widthPixels - 32) / 3;
					img.setLayoutParams(lp);
					if (i < 3) {
						AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
								img, imgs.getImgSmall(), true);
						repLayout1.addView(img);
					} else {
						AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
								img, imgs.getImgSmall(), true);
						repLayout2.addView(img);
					}
					Map<String, Object> imgs = new HashMap<String, Object>();
					imgs.put("type", "img");
					imgs.put("data", reData);
					img.setTag(imgs);
					img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The index comes from the clicked view's id rather than the loop, so
							// each image opens its own full view.
							int i = v.getId();
							ImgsData imgs = reData.getImgs().get(i);
							Intent intent = new Intent();
							intent.setClass(mContext,
									ReservePicActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("img", imgs);
							intent.putExtras(b);
							startActivity(intent);
						}
					});
				}
			}else{
				for (int i = 0; i < reData.getImgs().size(); i++) {
					imgs = reData.getImgs().get(i);
					img = new ImageView(mContext);
					img.setId(i);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, 1.0f);
					lp.setMargins(5, 5, 5, 5);
					// A single image keeps wrap-content size with weight 1, at wider margins,
					// instead of the fixed third-of-screen size.
					img.setLayoutParams(lp);
					AsyncImageLoader.getInstance(mContext).displayBitmap(mContext,
							img, imgs.getImgSmall(), true);
					repLayout1.addView(img);
					Map<String, Object> imgs = new HashMap<String, Object>();
					imgs.put("type", "img");
					imgs.put("data", reData);
					img.setTag(imgs);
					img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int i = v.getId();
							ImgsData imgs = reData.getImgs().get(i);
							Intent intent = new Intent();
							intent.setClass(mContext,
									ReservePicActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("img", imgs);
							intent.putExtras(b);
							startActivity(intent);
						}
					});
				}
			}
		}
	}
	

	/**
	 * 
	 * 方法描述：加载数据到列表显示
	 * @返回值类型：void
	*/
	private void addReplaceData(){
		// 如果为空，则初始化列表
		if (listView == null) {
			// The first call builds the list, adapter and listeners once. Later calls skip this
			// block and only refresh.
			listView = (MyListView) this.findViewById(R.id.inf_listview);
			listView.setDividerHeight(3);
			newsAdapter = new InfDetailAdapter(mContext, this.list);// 适配器关联数据源
			linearLayout_loading_ptv.setVisibility(View.GONE); 
			// The footer is added before setAdapter, which older ListView versions require for
			// footers to show.
			if(list.size()<totalCount){
				addFootView();
			} 
			newsAdapter.addEListener(rls);// 注册条目事件监听
			listView.setAdapter(newsAdapter);
			// The list sits inside scrollView, so it is given the full height of its rows and the
			// ScrollView does the scrolling.
			setListViewHeightBasedOnChildren(listView);
			//滚动置顶
			scrollView.post(new Runnable() {
	            public void run() {
	            	scrollView.scrollTo(0, 0);
	            }
	        });
			//滑动到最下面自动加载更多
			scrollView.setOnTouchListener(new OnTouchListener() {  
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {  
	                switch (event.getAction()) {  
	                case MotionEvent.ACTION_MOVE: {  
	                    // index counts move events in the current gesture, so a plain tap (down
	                    // then up with no move) never triggers a load.
	                    index++;  
	                    break;  
	                }  
	                }  
	  
	                if (event.getAction() == MotionEvent.ACTION_UP  
	                        && index > 0) {  
	                    // 每次抬起手指清零  
	                    index = 0;  
	  
	                    // 类型转化  
	                    ScrollView sv = (ScrollView) v;  
	  
	                    // 得到滚动视图的子视图  
	                    View childView = sv.getChildAt(0);  
	  
	                    // The view is at the bottom when the child's height is no more than the
	                    // scroll offset plus the visible height. For example, child 2000, scrollY
	                    // 1200 and height 800 give 2000 <= 2000, so a page is loaded.
	                    if (childView.getMeasuredHeight() <= sv.getScrollY()  
	                            + sv.getHeight()) {  
	                        // 滚动到底部时，View的实际高度就是ScrollView的滚动距离＋ScrollView的高度  
	                    	if (!isLoadingMore) {
	            				// The flag is set before the thread starts so repeated gestures or
	            				// scroll events queue only one load. It is cleared at the end of
	            				// addReplaceData, or by a failed reply.
	            				isLoadingMore = true;
	            				// pageNo++ and InitData run on a new thread, so the request starts
	            				// off the main thread. The result is delivered to allNewsHandler
	            				// as for any request.
	            				new Thread() {

	            					@Override
	            					public void run() {
	            						pageNo++;// 当前页数+1
	            						InitData();
	            					}
	            				}.start();
	            			}
	                    }
	                }  
	                // Returning false leaves the event to the ScrollView, so normal scrolling
	                // still works.
	                return false;  
	            }  
	        });  
			// 设置滚动翻页
			listView.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// isShowHeadLoadView is shared through StaticValues. After a scroll state
					// change it is true only when the list's first row is visible.
					StaticValues.isShowHeadLoadView = false;
					if (view.getFirstVisiblePosition() == 0) {// 首个可见行是第一行，则显示刷新
						System.out.println("aaaaaaaaaaaaaaaaaa+view.getLastVisiblePosition()"+view.getLastVisiblePosition());
						StaticValues.isShowHeadLoadView = true;
						view.setSelection(0);
					}
					// Reaching the last row starts the same single load-more as the ScrollView
					// bottom check. isLoadingMore keeps the two from both firing.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!isLoadingMore) {
							isLoadingMore = true;
							new Thread() {

								@Override
								public void run() {
									pageNo++;// 当前页数+1
									InitData();
								}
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
		// This runs on every call: it clears the load-more guard, re-adds the footer if more
		// comments remain, and resizes the list to the new rows. For example, totalCount 25 with
		// 20 loaded keeps the footer.
		isLoadingMore = false;
		if(list.size()<totalCount){
			addFootView();
		} 
		setListViewHeightBasedOnChildren(listView);
		newsAdapter.refresh();
	} 
	
	/**
	 * 
	 * 方法描述：设置下拉加载更多的动画
	 * @返回值类型：void
	*/
	protected void addFootView() {
		if (!isAddFootView) {
			try {
				// Any failure while adding the footer is only printed. isAddFootView then stays
				// false, so a later call tries again.
				loadView=getLayoutInflater().inflate(R.layout.ui_add_more_view, null);
				loadMoreProgressbar=(ProgressBar) loadView.findViewById(R.id.progressBar_loading);
				listView.addFooterView(loadView);
				isAddFootView = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * 方法描述：移除下拉加载更多的动画
	 * @返回值类型：void
	*/
	protected void removeFootView() {
		if (isAddFootView) {
			// The flag is cleared only if the list reports that the footer was actually removed.
			if (listView.removeFooterView(loadView)) {
				isAddFootView = false;
			}
		}
	}
	
	/**
	 * 根据子项高度设置列表高度
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(MyListView listView) {
	    // Once a footer exists, getAdapter returns the footer-wrapping adapter, so the footer row
	    // is measured and counted too.
	    ListAdapter listAdapter = listView.getAdapter(); 
	    if (listAdapter == null) {
	        // pre-condition  
	        return; 
	    }
	    
	    int totalHeight = 0;  
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  
	        View listItem = listAdapter.getView(i, null, listView);  
	        // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. For
	        // example, three rows of 100 pixels with divider height 3 give 300 + 3 × 2 = 306.
	        listItem.measure(0, 0);  
	        totalHeight += listItem.getMeasuredHeight();  
	    }  
	  
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight  
	            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	    listView.setLayoutParams(params);
	}

	/**
	 * 请求资讯评论列表
	 */
	private void InitData() {
		// A page request is sent only when a refresh is pending, fewer comments are held than the
		// server's total, or none are held yet. For example, 20 of 25 sends, while 25 of 25 sends
		// nothing.
		if(shuaxin || list.size()<totalCount || list.size() ==0){
			System.out.println("--------------66666666666");
			List<NameValuePair> parameter = RequestEntityFactory
					.getInstance().InfDetailFramEntity(
							pageNo, ConnectionConstant.PAGESIZE, reDataId);
			StartNetRequest(parameter, ConnectionConstant.FRONTNEWSREQUEST, allNewsHandler, mContext);
		}
	}
	
	/** 刷新界面的handler */
	public Handler allNewsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Called for every message, whichever request produced it.
			DismissDialog();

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
			case 3:
			case 4:
			case 79:
				ToastManager.ErrorRequestToast(mContext);
				// The no-record text is shown on these errors even when comments are already
				// listed.
				noNews.setVisibility(View.VISIBLE);
				break;
			case 31:
			{
				ToastManager.TokenDisableToast(mContext);
				Intent intent = new Intent(mContext,LoginNewActivity.class);
				Bundle b = new Bundle();
				// The login screen is started without waiting for a result, with istopersonal set
				// to 0.
				b.putInt("istopersonal", 0);
				intent.putExtras(b);
				mContext.startActivity(intent);// 跳转到登录界面
			}
				break;
			case 93:
			{						
				infDetailPage = (InfDetailPage) msg.obj;
				noNews.setVisibility(View.GONE);
				// Message 93 carries one page of comments. totalCount is refreshed from each page,
				// so InitData's guard follows the server's current count.
				totalCount = infDetailPage.getTotalCount();
				// After a reply or delete, the list is cleared here so the first page replaces it.
				if(shuaxin){
					shuaxin = false;
					list.clear();
				}
				// The footer is removed before addReplaceData, which adds it back if list is still
				// short of totalCount.
				if (isLoadingMore) {
					removeFootView();
				}
				if (totalCount <= 0) {
					linearLayout_loading_ptv.setVisibility(View.GONE);
				}
				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
				}
				// 当前页
				if (infDetailPage.isFirstPage()) {
					if (list != null) {// 首次获取数据
						list.clear();
						list.addAll(infDetailPage.getList()); 
						// 首页数据反馈 
						addReplaceData();
					} else {
						list = infDetailPage.getList();
					}
				} else { // 加载更多,list不为空
					if (list != null) {
						list.addAll(infDetailPage.getList());
						addReplaceData();
					}
				}
				// An empty result hides the list and shows the no-record text.
				if (list == null || list.size() == 0) {
					noNews.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					// 当前页有数据
					if (newsAdapter == null) {// 如果页面第一次刷新，list为空，数据获取完成，执行下面方法
						addReplaceData();
					} else {
						newsAdapter.notifyDataSetChanged();
					}
				} 
				infDetailPage.isLastPage();
						 
				break;
			}
			case 100:
			{
				// Message 100 is a posted reply: reload from page 1, clear the box and hide the
				// keyboard. shuaxin makes InitData send even if the counts already match.
				shuaxin = true;
				pageNo = 1;
				InitData();
				replyContent.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_LONG).show();	
				break;
			}
			case 101:
				// Message 101 is a deleted comment. It reloads from page 1 the same way.
				shuaxin = true;
				pageNo = 1;
				InitData();
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();		
			break;
			case 108:
				// Message 108 is the post detail for the inbox and agent list paths. It fills
				// reData and the phone, then draws the post.
				reData = (ReserveData) msg.obj;
				reDataPhone = reData.getMember().getPhone();
				newsDetail();
				break;
			}
		}

	};
	
	/**
	 * Receives item events from newsAdapter, and only those whose source is "convertView" act. Own
	 * comments (fromId matching StaticValues.id) offer delete. Others switch the reply box to
	 * answer that user by setting StaticValues.toId.
	 */
	E_Listener rls = new E_Listener() {

		@Override
		public void demoEvent(E_Event e) {
			// infDetailData is shared with the inbox path and overwritten by each tap, so the
			// delete dialog acts on the most recently tapped comment when confirmed.
			infDetailData = (InfDetailData) e.getObject();
			if(e.getSource().toString().equals("convertView")){
				// StaticValues.id + "" turns the id into a string so it can be compared with
				// fromId.
				if(infDetailData.getFromId().equals(StaticValues.id + "")){
					// 消息提示框
					AlertDialog alertDialog = new AlertDialog.Builder(mContext)
							.setTitle("  确定删除？")
							.setMessage("您确定删除该条资讯吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 删除评论请求
									List<NameValuePair> parameter = RequestEntityFactory
											.getInstance().DelFrontNewsFramEntity(
													StaticValues.token, infDetailData.getId());
									// Success comes back as message 101.
									StartNetRequest(parameter, ConnectionConstant.FRONTNEWSDELREQUEST, allNewsHandler, mContext);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();
					alertDialog.show();
				}else{
					replyContent.setHint("回复:"+infDetailData.getUsername());
					StaticValues.toId = infDetailData.getFromId();
					replyContent.requestFocus();
					((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(replyContent,0);
				}
			}
		}
	};
	
	/**
	 * Move-event counter for the ScrollView touch listener. It is reset to 0 on each finger lift
	 * that follows a move.
	 */
	private int index = 0;  
}
