/*
 * Binds a list of InfoData entries to rows of agent_list_item for a ListView. Each row's header is
 * filled from the shared StaticValues.reserveData, and when StaticValues.agent is set the row also
 * shows the entry's text, time, author and thumbnail images. getView inflates or recycles a row
 * and keeps its ViewHolder and current entry in a tag map. One click listener handles taps on
 * images, the reference-reply area and the whole row, and forwards an E_Event to the single
 * registered E_Listener. The image grid depends on a width measured once before the first draw,
 * after which refresh() rebuilds the rows.
 */
package com.selritor.carasistant.ui.reserve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.bitmapCache.AsyncImageLoader;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.logic.response.reserver.ImgsData;
import com.selritor.carasistant.logic.response.reserver.InfoData;
import com.selritor.carasistant.util.E_Event;
import com.selritor.carasistant.util.E_Listener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentListAdapter extends BaseAdapter{
	private List<InfoData> list;//列表数据源
    private Context mContext;//上下文视图对象	
    private SimpleDateFormat format;
    /**
     * Single event receiver; addEListener replaces any earlier one rather than adding to a list.
     */
    E_Listener dl;
    public AgentListAdapter(Context context, List<InfoData> list) {
        mContext = context;
        this.list = list;
    }
    public AgentListAdapter(Context context, List<InfoData> list,boolean flag) {
        mContext = context;
        this.list = list;
        this.needImage = flag;
    }   
    
    public void addEListener(E_Listener dls)
    {
        dl=dls;
    }
    //回调接口
  	public void notifyDemoEvent(E_Event oe)
  	{
  		// Events are dropped silently when no listener has been registered.
  		if(dl!=null)
  		dl.demoEvent(oe);
  	}
    
    @Override  
    public int getCount() { 
    	 // AgentListActivity puts one blank row in the list for an agent without entries.
    	 return list.size();
         
    }  
  
    @Override  
    public Object getItem(int position) {  
        return null;  
    } 
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
    /**
     * Entry bound by the most recent getView call, shared by all rows, so click handlers read
     * their entry from tag maps instead of this field.
     */
    private  InfoData newsDta;//参考回复

    private ImageView img;//主评论图片控件
    /**
     * Measured width of the image layout in pixels; stays 0 until the first pre-draw pass, and the
     * thumbnail sizes are derived from it.
     */
    int width;//重新适应后图片的宽
    private ImgsData imgs;

    /**
     * Set after the first measurement so only one refresh happens, even though a pre-draw listener
     * is added for each inflated row.
     */
    private boolean hasMeasured = false;//是否已测量宽度
    private boolean needImage = true;//是否有图
    
    /**
     * Adapter-wide and reassigned on every getView call; the pre-draw listener reads whichever row
     * it points to when it fires.
     */
    ViewHolder holder=null;//ListView布局定义
    
    class ViewHolder{ 
    	TextView content;
        ImageView imgBtn;
        TextView username;//参考回复标题
        TextView shortname;//经销商名称
        TextView star;//星级评价
        TextView dealerName;
        TextView tx_Time;
        TextView realName;
        ImageView imgButton;
        RelativeLayout relative2;//参考回复
        LinearLayout liner;
        LinearLayout linerTop;//Top
        LinearLayout repLayout1;
        LinearLayout repLayout2;
        LinearLayout imgLiner;//主评论图片布局
        View view1;
    } 
    
	@Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        if(convertView == null) {  
            convertView = LayoutInflater.from(mContext).inflate(R.layout.agent_list_item, null);  
            
            holder=new ViewHolder();
//            问题内容
            holder.content=(TextView) convertView.findViewById(R.id.content);
//            回复时间
            holder.tx_Time=(TextView) convertView.findViewById(R.id.tx_Time);
//            用户名称
            holder.realName=(TextView) convertView.findViewById(R.id.realName);
//          用户图像
            holder.imgBtn = (ImageView) convertView.findViewById(R.id.imgBtn);
//          参考回复对话框
            holder.imgButton = (ImageView) convertView.findViewById(R.id.img_button);
            holder.username= (TextView) convertView.findViewById(R.id.username);
            holder.shortname= (TextView) convertView.findViewById(R.id.shortname);
            holder.star= (TextView) convertView.findViewById(R.id.star);
            
            holder.repLayout1 = (LinearLayout) convertView.findViewById(R.id.repLiner1);
            holder.repLayout2= (LinearLayout) convertView.findViewById(R.id.repLiner2);
            holder.view1=convertView.findViewById(R.id.view3);
            holder.imgLiner = (LinearLayout) convertView.findViewById(R.id.imgLiner);
            holder.relative2 = (RelativeLayout) convertView.findViewById(R.id.relative2);
            holder.liner = (LinearLayout) convertView.findViewById(R.id.liner);
            holder.linerTop=(LinearLayout) convertView.findViewById(R.id.Liner_top);
            
            //首次绘制前测量图片布局宽度，然后刷新列表
            ViewTreeObserver vto = holder.imgLiner.getViewTreeObserver();
				// Returning true lets the draw proceed; refresh() makes the list call getView
				// again so the grids are laid out with the now-known width.
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						public boolean onPreDraw() {
							if (!hasMeasured) {
								width = holder.imgLiner.getMeasuredWidth();
								System.out.println("width"+width);
								hasMeasured = true;
								refresh();
							}
							return true;
						}
					});
            // Keeps the holder under "type" so a recycled view can find it again; the "data" entry
            // is replaced later in the agent branch.
            Map<String,Object> convert = new HashMap<String,Object>();
            convert.put("type", holder);
        	convert.put("data", newsDta);
            convertView.setTag(convert);
        }else {
        	 holder = (ViewHolder) ((HashMap<String, Object>) convertView.getTag()).get("type");   
        }
        // For the row itself the "type" tag is the ViewHolder, whose toString matches neither
        // string, so row taps fall through to the "convertView" event. Image taps pass the tapped
        // view, the other taps pass a label string.
        View.OnClickListener ocl=new View.OnClickListener() {
			 public void onClick(View v) {
	        		Map<String, Object> tagMap = (HashMap<String,Object>)v.getTag();
	        		 String type = tagMap.get("type").toString();
            	    InfoData reData=(InfoData) tagMap.get("data");
                    if(type.equals("img"))//回复的图片
                    {
                    	notifyDemoEvent(new E_Event(v,reData));
                    }
                    else if(type.equals("relative2")){//参考回复
                    	notifyDemoEvent(new E_Event("relative2",reData));
                    }
                    else{//convertView
                    	notifyDemoEvent(new E_Event("convertView",reData));
                    }
					
				}
		   };
        
	      // Runs on every bind; it makes the first entry type 1, which is what shows its liner
	      // section below.
	      list.get(0).setType(1);//标记详情
		  newsDta=list.get(position);
		 
  	    // The dealer view hides the top bar, time and divider, fills only the header, and sets no
  	    // content or row click.
  	    if(!StaticValues.agent)//经销商
  	    {
  	    	holder.linerTop.setVisibility(View.GONE);
 			holder.tx_Time.setVisibility(View.GONE);
 			holder.view1.setVisibility(View.GONE);
  	    	AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, holder.imgButton,
  					StaticValues.reserveData.getMember().getAvatar(), true);
  			holder.username.setText(StaticValues.reserveData.getMember().getRealName());
  			holder.shortname.setText(StaticValues.reserveData.getDealer().getShortname());
  			holder.star.setText(StaticValues.reserveData.getMember().getStar());
  			AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, holder.imgBtn,
  					StaticValues.reserveData.getMember().getAvatar(), true); 
        	  
  			Map<String,Object>  relative2=new HashMap<String,Object>();
            relative2.put("type", "relative2");
            relative2.put("data", newsDta);
  		    holder.relative2.setTag(relative2);
  		    holder.relative2.setOnClickListener(ocl);
  		   
  	    }else{
        	  AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, holder.imgButton,
  					StaticValues.reserveData.getMember().getAvatar(), true);
  			holder.username.setText(StaticValues.reserveData.getMember().getRealName());
  			holder.shortname.setText(StaticValues.reserveData.getDealer().getShortname());
  			holder.star.setText(StaticValues.reserveData.getMember().getStar());
  			AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, holder.imgBtn,
  					StaticValues.reserveData.getMember().getAvatar(), true); 
        	  holder.content.setText(newsDta.getContent());//设置问题内容
        	  holder.tx_Time.setText(timeTOString(newsDta.getInTime()));//设置留言时间
        	  holder.realName.setText(newsDta.getMember());//经销商名称
  		    if(newsDta.getType()==1){
  		    	holder.liner.setVisibility(View.VISIBLE);
   		    	}else{
   		    		holder.liner.setVisibility(View.GONE);
   		    	}
  		    
  			if (imgs==null) {
					 imgs= new ImgsData();
				}//参考回复图片对象
		    
	  		   // Recycled rows still hold the previous entry's image views; clearing both rows
	  		   // first keeps them from piling up.
	  		   if (holder.repLayout1 != null) {
  				holder.repLayout1.removeAllViews();
  			  }
	  		 if (holder.repLayout2 != null) {
	  	  				holder.repLayout2.removeAllViews();
	  	  			  }
	  		System.out.println("宽+="+holder.imgLiner.getWidth());
	  		 if(newsDta.getImgs()!=null){
	  		// With more than one image, each thumbnail gets a third of the measured width after 18
	  		// px for margins. A width of 318 gives (318-18)/3 = 100 px wide and (int)(100 ×
	  		// 0.7571428571428571) = 75 px high. The first three go in repLayout1 and the rest in
	  		// repLayout2.
	  		if( newsDta.getImgs().size()>1)
	  		{
	  			for (int i = 0; i < newsDta.getImgs().size(); i++) {
	  			  imgs=newsDta.getImgs().get(i);
	  			img= new ImageView(mContext);			
	  			 img.setId(i);
	           	 img.setScaleType(ImageView.ScaleType.FIT_XY);
	           	 LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
	  			 lp.setMargins(3, 3, 3,3);
	  			 lp.height=(int) (((width-18)/3)*0.7571428571428571);
	  			lp.width=(width-18)/3;
	           	 img.setLayoutParams(lp);//设置图片大小
	           	 if(i<3){
	           	 AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, img,
	           			imgs.getImgSmall(), true);
	           	    holder.repLayout1.addView(img);
		  				System.out.println("宽++"+holder.repLayout1.getWidth());
 		  		  }
		       else {
		    	   AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, img,
		           			imgs.getImgSmall(), true);
	           	 holder.repLayout2.addView(img);	
			  				}	 
		       // This map shadows the ImgsData field only inside the loop body; the next
		       // iteration's assignment targets the field again.
		       Map<String,Object>  imgs=new HashMap<String,Object>();
	             imgs.put("type", "img");
	             imgs.put("data", newsDta);
	          	 img.setTag(imgs);
        		 img.setOnClickListener(ocl);
		       }
	  	    }else{
	  		  // A single image keeps wrap-content size with weight 1 and wider margins,
	  		  // independent of the measured width.
	  		  for (int i = 0; i < newsDta.getImgs().size(); i++) {
	  			  imgs=newsDta.getImgs().get(i);
	  			img= new ImageView(mContext);			
	  			 img.setId(i);
	           	 img.setScaleType(ImageView.ScaleType.FIT_XY);
	           	 LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
	  			 lp.setMargins(5, 5, 5,5);
	           	 img.setLayoutParams(lp);//设置图片大小
	           	AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, img,
		           			imgs.getImgSmall(), true);
	           	 holder.repLayout1.addView(img);	
		       Map<String,Object>  imgs=new HashMap<String,Object>();
	             imgs.put("type", "img");
	             imgs.put("data", newsDta);
	          	 img.setTag(imgs);
      		 img.setOnClickListener(ocl);
		       }	
		    }
	  		 }//参考回复 
	  		 
	  		// Re-tagged on each bind so a recycled row reports its current entry.
	  		Map<String,Object>  relative2=new HashMap<String,Object>();
            relative2.put("type", "relative2");
            relative2.put("data", newsDta);
  		   holder.relative2.setTag(relative2);
  		   holder.relative2.setOnClickListener(ocl);
	 		
	 		// Reuses the map created at inflation, replacing the stale "data" with the current
	 		// entry before the row click handler reads it.
	 		Map<String,Object> convert = (HashMap<String, Object>) convertView.getTag();
            convert.put("type", holder);
            convert.put("data", newsDta);
            convertView.setTag(convert);
           
            convertView.setOnClickListener(ocl);
          
        } 
        return convertView;  
    } 
	//转换为月-日 时:分格式
	public String timeTOString(String time){  
		  // Expects "yyyy-MM-dd HH:mm:ss"; if parsing fails, the stack trace is printed and the
		  // current time is formatted instead.
		  SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		  Date date = new Date();
		  String times = null;
		  try{
		      date = inputFormat.parse(time);
		  }catch(ParseException e){
		      e.printStackTrace();
		  }
		  String month = monthFormat.format(date);	         
		  if(month == "11" || month== "12" || month == "10"){
			  format= new SimpleDateFormat("MM-dd HH:mm");
		  }else{
			  // The single-letter M pattern prints a month without a leading zero, while the day
			  // keeps two digits.
			  format= new SimpleDateFormat("M-dd HH:mm");
		  }
		  times = format.format(date);
		  return times;
	}


	/**
	 * Called from the pre-draw listener once the width is known, so the list rebinds every visible
	 * row.
	 */
	public void refresh() {
		notifyDataSetChanged();
	
	}
    
}
