/*
 * Fills search-result rows from comma-separated record strings and lets the user add a result to
 * the local list held in Utility.shareStockRecent. getView reads
 * SharedPreferencesManager.getNewSearch() on every call to choose between two record layouts: the
 * newer one holds a quoted code in field 3 and the name inside a JSON fragment split over fields 7
 * and 8, while the older one holds the plain code in field 2 and the name in field 4. Each row
 * tags its ImageView with the split record and its button container with that ImageView.
 * itemListener follows those tags back on click, so both parsers must agree on the layout in
 * force. The activity, toast and holder fields are shared by all rows and the listener.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.ForexSearchActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicAdapter;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.data.resolver.impl.LocalStockData;
import com.talrilia.forex.util.Utility;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class LocalSearchAdapter extends SystemBasicAdapter{
	
	/**
	 * Filled lazily from ResourceManagerUtils.getActivity() by getView and reassigned on each
	 * click; getView reads its resources and searchtext, so a non-ForexSearchActivity there throws
	 * a ClassCastException into getView's catch.
	 */
	private ForexSearchActivity activity; 
	
	/**
	 * One Toast is reused for every message from this adapter and is created the first time a
	 * message is needed.
	 */
	private Toast toast;
	
	/**
	 * Holder of the row most recently bound by getView; setViewsProperty acts on it, so calling
	 * that method before any getView dereferences null.
	 */
	private LocalSearchAdapter.ViewHolder holder = null;
	
	
    
    private Context context;
	
	private ColorStateList name_cs;//白天 代码 的字体颜色
    
    private ColorStateList yj_name_cs;//夜间 代码 的字体颜色
    

	    class ViewHolder{
		  	TextView forexName;
		  	
		  	TextView  forexCode;//股票代码
		    
		    ImageView  imgView;

		    RelativeLayout  imgViewLayout;
		}
	    
	
   public LocalSearchAdapter(Context context, List<?> data, ListView listView){
	   super(context,data,listView);
	   this.context = context;
	   
	   // Both colour lists are read once here, and getView applies one of them per row according
	   // to the day/night setting.
	   name_cs =context.getResources().getColorStateList(R.color.color_drgable_listview_name);
	   yj_name_cs = context.getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
	   
	   
	   
   }
   
   //加一个是否隐藏添加按钮的参数。
   private boolean  isHideAddBtn;
   /**
    * Same setup as the three-argument constructor, which leaves isHideAddBtn false; here the flag
    * comes from the last argument, and true makes getView hide the add button and its container on
    * every row.
    */
   public LocalSearchAdapter(Context context, List<?> data, ListView listView,boolean isshowaddbtn ){
	   super(context,data,listView);
	   this.context = context;
	   
	   name_cs =context.getResources().getColorStateList(R.color.color_drgable_listview_name);
	   yj_name_cs = context.getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
	   
	   
	   this.isHideAddBtn = isshowaddbtn;
	   
   }
	
	/**
	 * Layout name that getView resolves through getLayoutRoot and getResourceId to inflate each
	 * row.
	 */
	@Override
	public String setLayoutName() {
		return "searchitem_layout";
	}

	/**
	 * Applies text size 15, minimum height 30 and left padding 20 to both text views of the
	 * current holder only.
	 */
	@Override
	public void setViewsProperty() {
		
		holder.forexCode.setTextSize(15); // 外汇代码
		
		holder.forexCode.setMinimumHeight(30);
			
		holder.forexCode.setPadding(20, 0, 0, 0);//距离左边的距离
		
		holder.forexName.setTextSize(15); // 外汇名称
		
		holder.forexName.setMinimumHeight(30);
		
		holder.forexName.setPadding(20, 0, 0, 0);//距离左边的距离
		

	}
	
	/**
	 * Click handler for a row's add-button container. It expects v's tag to be the row's ImageView
	 * and that view's tag to be the split record, as getView sets them, and it re-reads
	 * getNewSearch() to parse the record the way getView did. Any exception, for example an index
	 * or JSON error from a malformed record, ends the click with no message.
	 */
	private View.OnClickListener itemListener = new View.OnClickListener()//添加到自选
	  {
	
	    @Override
	    public void onClick(View v) 
	    {
	    	try{
		    	if(SharedPreferencesManager.getNewSearch()){
		    	
		    			//最新的，添加到本地自选股的 入口 。
		    			
		    			//取得 最新的 添加到自选里面的 forexsearchactivity 
		    			activity =(ForexSearchActivity) ResourceManagerUtils.getActivity()  ;
		    			
		    			// The list is capped: with 200 or more entries nothing is added and only
		    			// the limit message is shown.
		    			if(Utility.shareStockRecent.size() >= 200  ){
		    				
		    				if(toast == null){
		    					toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		    				}
		    				  toast.cancel();
		    	              toast.setText("已超过200只，请删除后再添加");
		    	              toast.show();
		  		     
		                 } 
		    			  else { 
		                 //要求加
		                 //得到自选股的code	
		    			  
		 		    	ImageView tempImg = (ImageView) v.getTag(); // 取出绑定的button
		 		    	
		 		    	String[] stockContext = (String[]) tempImg.getTag(); // 取出之前绑定的股票上下文
		 		    	
		 		    	// Drops the first and last characters of field 3, so the 8-character field
		 		    	// "EURUSD" with its quotes becomes the 6-character EURUSD; a field shorter
		 		    	// than 2 characters throws.
		 		    	String stockCode = stockContext[3].substring(1,stockContext[3].length()-1);
		 		    	
		 		    	LocalStockData sd = new LocalStockData();//创建一个本地自选的对象 
		 		    	
		 		    	sd.setCode(stockCode);
		 		    	
		 		    	String addname = "";
		 		    	
		 		    		// Rebuilds JSON array text from field 7 minus its first character, the
		 		    		// comma the split removed, and field 8 minus its last two characters;
		 		    		// element 0 of the parsed array becomes the name.
		 		    		addname =  stockContext[7].substring(1)+","+stockContext[8].substring(0,stockContext[8].length()-2);//7 往右边截取
			 		    	JSONArray ja = new JSONArray(addname);
			 		    	
			 		    	sd.setName(ja.getString(0));//通过转化的json对象 中的NAME 取出来
		 		    	
		 		    	// Only the exact success string returned by addStockRecent changes the
		 		    	// row; any other returned message is ignored here.
		 		    	String message = Utility.addStockRecent(sd, Utility.shareStockRecent,false);
		 		    	
		 		    	//成功
		 		    	if ("添加成功".equals(message)) {
		 		    	    
		 		    		  tempImg.setBackgroundResource(R.drawable.addsuccess); 
					            
		 		    		  // v is the container, so disabling it blocks a second add of the
		 		    		  // same record until getView rebinds the row.
		 		    		  v.setEnabled(false);
		 		    		  
		 		    		 if(toast == null){
				                	 toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
				                  }
		 		    		 
		 		    		  toast.setText("已添加至自选");
				               toast.show();
		 		        } 
		    			  }
		    		}
		    	else{
		    		  //老的，
		    		
		    		//取得 最新的 添加到自选里面的 forexsearchactivity 
		    			activity =(ForexSearchActivity) ResourceManagerUtils.getActivity()  ;
		    			
		    			if(Utility.shareStockRecent.size() >= 200  ){
		    				
		    				if(toast == null){
		    					toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		    				}
		    				  toast.cancel();
		    	              toast.setText("已超过200只，请删除后再添加");
		    	              toast.show();
		  		    		  
		  		     
		                 } 
		    			  else { 
			    		
			    		 		    	
			 		    	ImageView tempImg = (ImageView) v.getTag(); // 取出绑定的button
			 		    	
			 		    	String[] stockContext = (String[]) tempImg.getTag(); // 取出之前绑定的股票上下文
			 		    	
			 		    	// Older layout: fields 2 and 4 are used as code and name with no
			 		    	// stripping.
			 		    	String stockCode = stockContext[2];
			 		    	
			 		    	LocalStockData sd = new LocalStockData();//创建一个本地自选的对象 
			 		    	
			 		    	sd.setCode(stockCode);
		
			 		    	sd.setName(stockContext[4]);//用原来的名称。
			 		    	
			 		    	String message = Utility.addStockRecent(sd, Utility.shareStockRecent,false);
			 		    	
			 		    	//成功
			 		    	if ("添加成功".equals(message)) {
			 		    	    
			 		    		  tempImg.setBackgroundResource(R.drawable.addsuccess); 
						            
			 		    		  v.setEnabled(false);
			 		    		  
			 		    		 if(toast == null){
					                	 toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
					                  }
			 		    		 
			 		    		  toast.setText("已添加至自选");
					               toast.show();

					              
					        } 

			                  
			    			  }
		    		
		    	}
	    		
	    	}catch(Exception e){}
	    	
	     
	    }
	  };
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {

		try {
			// The preference is read per row, so a change takes effect on the next rebind; both
			// branches build the same views and differ only in which fields they read.
			if (SharedPreferencesManager.getNewSearch()) {

				// A holder is created once per inflated row and recovered from the tag when the
				// list recycles the view.
				if (converView == null) {
					int layoutResID = getResourceId("layout",
							getLayoutRoot(setLayoutName()));
					converView = mInflater.inflate(layoutResID, null);

					holder = new LocalSearchAdapter.ViewHolder();

					holder.forexName = (TextView) converView
							.findViewById(R.id.forex_name);// 股票名称

					holder.forexCode = (TextView) converView
							.findViewById(R.id.forex_code);// 股票代码

					holder.imgView = (ImageView) converView
							.findViewById(R.id.forex_arrow);// 添加按钮

					holder.imgViewLayout = (RelativeLayout) converView
							.findViewById(R.id.search_btnLayout);// 添加按钮的外容器

					converView.setTag(holder);
				} else {
					holder = (LocalSearchAdapter.ViewHolder) converView
							.getTag();
				}

				// 搜索的是一个字符串，本地搜索的

				String stockcontext = (String) items.get(position);

				// A plain comma split, so a comma inside a field shifts every later index and
				// breaks the fixed positions 3, 7 and 8 read below.
				String[] contextary = stockcontext.split(",");

				// If the joined text is not a JSON array, JSONArray throws and the catch at the
				// end blanks the row.
				String namejarray = contextary[7].substring(1) + ","
						+ contextary[8].substring(0, contextary[8].length() - 2);

				// 中文
				JSONArray ja = new JSONArray(namejarray);
				holder.forexName.setText(ja.getString(0));

				// Quote-stripped code, shown with the search text highlighted and used below as
				// the key for the added-state check.
				String text = contextary[3].substring(1,
						contextary[3].length() - 1);
 

				//如果不存在
				if (activity == null)
					activity = (ForexSearchActivity) ResourceManagerUtils
							.getActivity();

				SpannableStringBuilder style = new SpannableStringBuilder(text);

				ColorStateList c = activity.getResources()
						.getColorStateList(
								R.color.color_drgable_listview_red);

				CharacterStyle span = new BackgroundColorSpan(
						c.getDefaultColor());
				CharacterStyle foregroundSpan = new ForegroundColorSpan(
						Color.WHITE);

				// Pattern.quote makes the search text match literally, so characters such as '.'
				// or '+' in it are not read as regex syntax.
				Pattern p = Pattern.compile(Pattern.quote(activity.searchtext));
				Matcher m = p.matcher(text);
				// find() runs before the emptiness test: with an empty search text it finds a
				// zero-length match at 0, the test then fails, and no span is set.
				while (m.find() && !activity.searchtext.equals("")) {
					style.setSpan(span, m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(foregroundSpan, m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				holder.forexCode.setText(style);

				// A value of -1 from getDayNightMode selects the night colours; any other value
				// keeps the day ones.
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					holder.forexCode.setTextColor(yj_name_cs);
					holder.forexName.setTextColor(yj_name_cs);
				} else {
					holder.forexCode.setTextColor(name_cs);
					holder.forexName.setTextColor(name_cs);
				}

				// 添加按钮 添加按钮要判断自选中是否存在
				String stockCode = contextary[3].substring(1,
						contextary[3].length() - 1);

				// Codes already in shareStockRecent show the added icon with the container
				// disabled, and others get the add icon enabled; both states are set every time
				// because a recycled row keeps the previous record's state.
				if (Utility.isHaveStock(stockCode, Utility.shareStockRecent)) {

					holder.imgView.setBackgroundResource(R.drawable.addsuccess); 

					holder.imgViewLayout.setEnabled(false);

				} else {

					holder.imgView.setBackgroundResource(R.drawable.add);

					holder.imgViewLayout.setEnabled(true);

				}

				// These two tags are the path itemListener follows from the clicked container back
				// to this record.
				holder.imgView.setTag(contextary); // 将整个的记录咨询绑定到控件上面

				holder.imgViewLayout.setTag(holder.imgView);// 按钮绑定了外层容器

				holder.imgViewLayout.setOnClickListener(itemListener);
				
				// The listener stays attached when the button is hidden, but a GONE view takes no
				// clicks.
				if(isHideAddBtn){
					
					holder.imgView.setVisibility(View.GONE);

					holder.imgViewLayout.setVisibility(View.GONE);
					
				}else{
					
					holder.imgView.setVisibility(View.VISIBLE);

					holder.imgViewLayout.setVisibility(View.VISIBLE);
					
				}

			}
			// 老的
			else {
				if (converView == null) {
					int layoutResID = getResourceId("layout",
							getLayoutRoot(setLayoutName()));
					converView = mInflater.inflate(layoutResID, null);

					holder = new LocalSearchAdapter.ViewHolder();

					holder.forexName = (TextView) converView
							.findViewById(R.id.forex_name);// 外汇名称

					holder.forexCode = (TextView) converView
							.findViewById(R.id.forex_code);// 外汇代码

					holder.imgView = (ImageView) converView
							.findViewById(R.id.forex_arrow);// 添加按钮

					holder.imgViewLayout = (RelativeLayout) converView
							.findViewById(R.id.search_btnLayout);// 添加按钮的外容器

					converView.setTag(holder);
				} else {
					holder = (LocalSearchAdapter.ViewHolder) converView
							.getTag();
				}

				// 搜索的是一个字符串，本地搜索的

				String stockcontext = (String) items.get(position);

				String[] contextary = stockcontext.split(",");

				// Older layout: field 4 is the name as is, and field 2 is both the highlighted
				// code and the key for the added-state check.
				holder.forexName.setText(contextary[4]);
  
				String text = contextary[2];
  

				//如果不存在
				if (activity == null)
					activity = (ForexSearchActivity) ResourceManagerUtils
							.getActivity();

				SpannableStringBuilder style = new SpannableStringBuilder(text);

				ColorStateList c = activity.getResources()
						.getColorStateList(
								R.color.color_drgable_listview_red);

				CharacterStyle span = new BackgroundColorSpan(
						c.getDefaultColor());
				CharacterStyle foregroundSpan = new ForegroundColorSpan(
						Color.WHITE);

				Pattern p = Pattern.compile(Pattern.quote(activity.searchtext));
				Matcher m = p.matcher(text);
				while (m.find() && !activity.searchtext.equals("")) {
					style.setSpan(span, m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(foregroundSpan, m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				holder.forexCode.setText(style);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					holder.forexCode.setTextColor(yj_name_cs);
					holder.forexName.setTextColor(yj_name_cs);
				} else {
					holder.forexCode.setTextColor(name_cs);
					holder.forexName.setTextColor(name_cs);
				}

				// 添加按钮 添加按钮要判断自选中是否存在

				if (Utility.isHaveStock(contextary[2],
						Utility.shareStockRecent)) {

					holder.imgView.setBackgroundResource(R.drawable.addsuccess); 

					holder.imgViewLayout.setEnabled(false);

				} else {

					holder.imgView.setBackgroundResource(R.drawable.add);

					holder.imgViewLayout.setEnabled(true);

				}

				holder.imgView.setTag(contextary); // 将整个的记录咨询绑定到控件上面

				holder.imgViewLayout.setTag(holder.imgView);// 按钮绑定了外层容器

				holder.imgViewLayout.setOnClickListener(itemListener);

				if(isHideAddBtn){
					
					holder.imgView.setVisibility(View.GONE);

					holder.imgViewLayout.setVisibility(View.GONE);
					
				}else{
					
					holder.imgView.setVisibility(View.VISIBLE);

					holder.imgViewLayout.setVisibility(View.VISIBLE);
					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A record that cannot be read leaves no earlier record's content or add button on the row.
			if (converView != null
					&& converView.getTag() instanceof LocalSearchAdapter.ViewHolder) {
				LocalSearchAdapter.ViewHolder failed = (LocalSearchAdapter.ViewHolder) converView
						.getTag();
				failed.forexName.setText("");
				failed.forexCode.setText("");
				failed.imgViewLayout.setEnabled(false);
				failed.imgViewLayout.setVisibility(View.GONE);
			}

		}

		// If inflation itself failed, converView may still be null here, and null is returned.
		return converView;

	}

	

}
