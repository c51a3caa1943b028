/*
 * Runs a six-tab market-quotes screen: three paged forex lists (basic, cross, all), a gold menu, a
 * world-market menu and a watchlist, all in one activity. Forex tabs send a ForexBaseCrossPackage
 * through doRequestRateInfo. The returned page goes to setAdapterData, is reordered on a
 * single-thread executor by SortThread, and is drawn once mHandler gets REFRESH_DATA_NOTIFICATION
 * on the UI thread. The gold and world tabs first show a fixed menu in mlist; tapping a row
 * requests a sub-list, whose reply is checked and shown by setGoldAdapter or setWorldMarketAdapter
 * through the same handler. CurrTab, start, cur_pos and the static isSorting flag are shared by
 * listeners, the sort worker and reply callbacks, and their values decide which branch each
 * callback takes.
 */
package com.talrilia.forex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.forex.activity.basic.InvestEduActivity;
import com.talrilia.forex.activity.basic.ListViewBasic;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.ExchRateListAdapter;
import com.talrilia.forex.adapter.GoldDataListAdapter;
import com.talrilia.forex.adapter.WorldMarketListAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.ForexBaseCrossPackage;
import com.talrilia.forex.com.data.request.GoldDataPackage;
import com.talrilia.forex.com.data.request.GoldImagePackage;
import com.talrilia.forex.com.data.request.HuaweiPushRegisterPackage;
import com.talrilia.forex.com.data.request.HwPushPackage;
import com.talrilia.forex.com.data.request.LoginPackage;
import com.talrilia.forex.com.data.request.LoginPackage2;
import com.talrilia.forex.com.data.request.WorldMarketPackage;
import com.talrilia.forex.data.resolver.impl.ExchangeRateContext;
import com.talrilia.forex.data.resolver.impl.GoldDataContext;
import com.talrilia.forex.data.resolver.impl.WorldMarketDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.event.impl.basic.ExchangeRateEventImpl;
import com.talrilia.forex.listener.SortListener;
import com.talrilia.forex.network.CheckNetwork3gwap;
import com.talrilia.forex.network.Network;
import com.talrilia.forex.push.PushNotificationUtil;
import com.talrilia.forex.push.SharedPrefHelper;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.DisplayUtil;
import com.talrilia.forex.util.ForexBaseInfoUtil;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements SortListener so that the adapters registered with setSortListener in initView can
 * call back into sort(). Widgets used here but not declared, such as toptext, backBtn, btmore,
 * refreshView and hangqing, come from SystemMenuActivity.
 */
public class ExchangeRateActivity extends SystemMenuActivity implements  SortListener{

	/**
	 * Tab indices kept in CurrTab. btn05_TAB is the world-market menu and btn06_TAB is the
	 * watchlist, which uses request code "305" and the MyStockEditActivity button.
	 */
	public static final int BASE_TAB = 0;
	public static final int CROSS_TAB = 1;
	public static final int ALL_TAB = 2;
	public static final int GOLD_TAB = 3;
	public static final int btn05_TAB = 4;
	public static final int btn06_TAB = 5;
	/**
	 * Ordered code list read by the default sort. doDefaultSort or doDefaultSort2 rebuilds it just
	 * before each default-order pass in SortThread.
	 */
	private List<String> SORT_STR = null;
	/**
	 * Per-tab lists checked by doDefaultSort. While one is null or empty, SORT_STR is reloaded
	 * from that tab's string resource.
	 */
	private List<String> BASE_SORT_STR = null;
	private List<String> CROSS_SORT_STR = null;
	private List<String> ALL_SORT_STR = null;
	private List<String> ALL_SORT_STR2 = null;

	//消息类型
	public static final int MSG_TOKEN = 1;
	/**
	 * 是有排序，所有等接收到返回后，再刷新列表
 	 */
	private static boolean isSorting = false;
	/**
	 * Public static so other screens can set it; nothing in this class reads it.
	 */
	public static boolean isClearZXG = false;//是否去删除了自选股
	/**
	 * Set by requestData to record whether the first request went out with a network. onResume
	 * requests the watchlist again only while it is false.
	 */
	private static boolean isFirstHaveNet = false;//第一次有网在请求列表
	/**
	 * Becomes true once requestData sends a request while online. Until then, setViewsProperty
	 * shows the loading toast and starts push registration, and requestData shows the no-network
	 * alert.
	 */
	public static boolean isInit = false;
	/**
	 * Text colours for the menu rows drawn by MyAdapter and MyAdapter2, loaded in
	 * setViewsProperty. The yj_ variant is used when the day/night mode reads -1.
	 */
	public static ColorStateList  name_cs;
	public static ColorStateList yj_name_cs;
	private LinearLayout subbar;

	/**
	 * Menu list shared by the gold and world tabs. Its adapter switches between MyAdapter and
	 * MyAdapter2 with the tab.
	 */
	private ListView mlist;
	private MyAdapter myAdapter;
	private MyAdapter2 myAdapter2;
	/**
	 * Gold menu labels. Index i pairs with GLOD_MAIN_ITEM_VALUE[i], the request parameter and
	 * expected pid, and with Glod_MAIN_LIST_TYPE[i], the adapter type, so all three arrays must
	 * keep the same order and length. Example: row 1 sends "7" and uses type 2; row 6 sends "3"
	 * and uses type 7.
	 */
	private final static String[] GLOD_MAIN_ITEM_NAME = {"上海黄金交易所",  
		"国际贵金属", "纸黄金", "实物黄金", "货币贵金属", "纽约商品交易所-美期金", "上海期货交易所"};
	/**
	 * World-market menu labels, paired by index with GLOD_MAIN_ITEM_VALUE2, the market type sent
	 * in WorldMarketPackage.
	 */
	private final static String[] GLOD_MAIN_ITEM_NAME2 = {"亚洲股市行情", "美洲股市行情", "欧洲股市行情", "中东股市行情",
		"非洲股市行情"};
	private final static String[] GLOD_MAIN_ITEM_VALUE = {"1", "7","2", "4", "5", "6", "3"};
	private final static String[] GLOD_MAIN_ITEM_VALUE2 = {"0", "4","1", "2", "3"};
	private final static int[] Glod_MAIN_LIST_TYPE = {1, 2, 3, 4, 5, 6, 7};
	private final static int[] Glod_MAIN_LIST_TYPE2 = {1, 2, 3, 4, 5};
	/**
	 * View states stored in curr_gold_tab and applied by showGoldView. REFRESH uses the
	 * pull-to-refresh list, NO_REFRESH the plain list, and the ...2 states belong to the world
	 * tab.
	 */
	private static final byte GOLD_MAIN_LIST_TAG = 0;
	private static final byte GOLD_REFRESH_LIST_TAG = 1;
	private static final byte GOLD_NO_REFRESH_LIST_TAG = 2;
	 private static final byte GOLD_MAIN_LIST_TAG2 = 3;
	 private static final byte GOLD_NO_REFRESH_LIST_TAG2 = 4;
	/**
	 * Last state passed to showGoldView. back() reads it to decide whether a sub-list is open.
	 */
	private byte curr_gold_tab;
	/**
	 * Menu row last tapped on the gold or world tab. It indexes the item arrays of the current
	 * tab, and the sort code gives value 6 special handling.
	 */
	private int cur_pos;
	private SlidableListView goldlist_refresh;
	private SlidableListView goldlist_no_refresh;
	
	/**
	 * When true, SortThread orders forex rows by a configured code list instead of by a column
	 * value.
	 */
	public static boolean isDefaultSort = true;
	/**
	 * Set from outside when returning from watchlist editing; onResume then restores isDefaultSort
	 * and clears this flag.
	 */
	public static boolean isDefaultSortEdit = false;//自选股回来上一个页面默认排序是否恢复成拖拽状态
	/**
	 * One-thread pool, so sort passes run one at a time in submission order. The same SortThread
	 * object is resubmitted for each pass.
	 */
	private ExecutorService sortExecutor;
	private SortThread sortThread;
	private LayoutInflater inflater;
	private GoldDataListAdapter goldDataListAdapter_no_refresh;
	private GoldDataListAdapter goldDataListAdapter_refresh;
	public  WorldMarketListAdapter worldMarketAdapter;

	/**
	 * Message codes for mHandler. Sort and reply paths post these so that adapters are touched
	 * only on the UI thread.
	 */
	private static final int REFRESH_DATA_NOTIFICATION = 0x02;
	private static final int REFRESH_GOLDDATA_NOTIFICATION = 0x03;
	private static final int REFRESH_GOLDDATA_NOTIFICATION2 = 0x04;
	/**
	 * Last sort chosen on the gold tab; -1 means none. setGoldAdapter applies it again to fresh
	 * data when cur_pos is 6.
	 */
	public int gold_sortType;
	/**
	 * Direction paired with gold_sortType; ForexComparator and GoldComparator read 1 as descending
	 * and 0 as ascending.
	 */
	public int gold_requestType;
	/**
	 * Set in setViewsProperty and returned by getInstance.
	 */
	public static ExchangeRateActivity instance;
	private ImageView no_add;
	private TextView no_add_tv;
	/**
	 * Static, so the selected tab outlives this activity instance. It starts at 5, the watchlist
	 * tab.
	 */
	public static int CurrTab = 5;
	private Button basicBtn;
	private Button crossBtn;
	private Button allBtn;
	private Button goldBtn;
	private Button btn05;
	private Button btn06;
	private SlidableListView listview;//外汇列表
	private ExchRateListAdapter adapter;
	/**
	 * Rows of the forex page on show. It is static and shared by the adapter, SortThread and
	 * itemClickListener. setAdapterData replaces it outright, while SortThread reorders it in
	 * place.
	 */
	public static List<ExchangeRateContext> mlistData = new ArrayList<ExchangeRateContext>();
	/**
	 * Scratch lists for the default sort: rows whose code is in SORT_STR, and all other rows in
	 * arrival order.
	 */
	public static List<ExchangeRateContext> newsmlistData = new ArrayList<ExchangeRateContext>();
	public static List<ExchangeRateContext> newsmlistDataOther = new ArrayList<ExchangeRateContext>();
	/**
	 * Watchlist rows rebuilt from Utility.shareStockRecent in onResume and emptied by hideMyStock.
	 */
	public static  ArrayList<ExchangeRateContext> mystockdatalist = new ArrayList<ExchangeRateContext>();//自选股	
	private LinearLayout gold_layout;//货币界面整个布局
	/**
	 * Rows of the open gold sub-list. Both gold adapters are built with this list, and
	 * setGoldAdapter replaces it before posting a refresh.
	 */
	private List<GoldDataContext> goldlistData = new ArrayList<GoldDataContext>();
	/**
	 * Rows of the open world-market sub-list. onRefreshGoldAdapterData2 builds a new
	 * WorldMarketListAdapter from it.
	 */
	private List<WorldMarketDataContext> goldlistData2 = new ArrayList<WorldMarketDataContext>();
	/**
	 * Last world-market request. setWorldMarketAdapter compares its market type with the selected
	 * row before showing a reply.
	 */
	private WorldMarketPackage goldDP; 
	private RelativeLayout noMyStockLayout; //没自选股界面
	/**
	 * Scroll positions recorded by listViewOnScrollListener to detect the bottom or top of a forex
	 * page.
	 */
	private int lastItem=0;
	private int visibleItemCount=0;
	private int totalItemCount=0;
	private int firstVisibleItem=0;
	/**
	 * Offset of the forex page on show, moved in steps of 100. A tab button press resets it to 0,
	 * and setAdapterData takes it from the reply.
	 */
	public int start=0;//外汇基本，外汇交叉,外汇全部页面请求的起始位置
	public int startchange=0;
	/**
	 * Dimension strings chosen by screen width in setMarketSize.
	 */
	private String[] sizes1;
	/**
	 * Toggle for the more-menu button. onResume resets it to true, and each btmore tap flips it.
	 */
	public static boolean  isRepeatClick =false;

	public static int morenewsn=1;
	
	 /**
	  * Tracks scrolling on the forex list so that, once scrolling stops, a page at its end loads
	  * the next or previous 100 rows.
	  */
	 private AbsListView.OnScrollListener  listViewOnScrollListener =new AbsListView.OnScrollListener()
	 {

		public void onScroll(AbsListView view, int firstVisibleIte, int visibleItemCoun,int totalItemCoun) 
		{
			try
			{
				// Gold, world and watchlist tabs leave these counters unchanged.
				if(CurrTab==BASE_TAB||CurrTab==CROSS_TAB||CurrTab==ALL_TAB)//外汇基本,外汇交叉，外汇全部
				{
					visibleItemCount=visibleItemCoun;
				    lastItem = firstVisibleItem+visibleItemCount-1;
				    firstVisibleItem=firstVisibleIte;
				    totalItemCount=totalItemCoun;
				    
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			try
			{

				// lastItem must be above 0, so no paging happens before a scroll callback has
				// reported the list's rows.
				if((CurrTab==BASE_TAB||CurrTab==CROSS_TAB||CurrTab==ALL_TAB)  &&lastItem>0&&adapter!=null)//外汇基本,外汇交叉，外汇全部
				{
					if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)//滑动结束
					{
						// The list is at its bottom when the first visible row equals total minus
						// visible. Example: with 100 rows and 10 visible, first=90 requests offset
						// start+100.
						if(firstVisibleItem==totalItemCount-visibleItemCount)
						{
							// start is not changed here. setAdapterData takes the new value from
							// the reply, so a failed request leaves the page as it was.
							doRequestRateInfo(CurrTab, start+100);
							
						}
						else if(firstVisibleItem==0&&start>0)
						{
							doRequestRateInfo(CurrTab,start-100);
							
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		 
	 };
	 


	/**
	 * Opens the detail screen for a forex row, passing its name, code and position. The size check
	 * skips taps that land beyond the current data.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() 
	{
		public void onItemClick(AdapterView<?> view, View itemView,
				int pos, long id) 
		{
			try
			{
				if (mlistData != null&&pos < mlistData.size()) 
				{
					ExchangeRateContext erdc = mlistData.get( pos);
					Bundle bundle = new Bundle();
					bundle.putString("currency", erdc.getName());// name
					bundle.putString("code", erdc.getCode());// code
					bundle.putInt("pos",pos);

					moveNextActivityAddBundle( ExchangeRateDetailActivity.class,bundle,Utility.DEFAULT_MOVETYEP);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Taps on the gold or world menu. Each resets both sub-lists and their adapters, requests the
	 * chosen market and shows the progress dialog; the reply reaches setGoldAdapter or
	 * setWorldMarketAdapter. cur_pos is stored first because those callbacks check replies against
	 * it.
	 */
	private AdapterView.OnItemClickListener goldItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> view, View itemView,
				int pos, long id) 
		{
			try
			{
				if(CurrTab==GOLD_TAB)
				{
					MobclickAgent.onEvent(ExchangeRateActivity.this, getString(R.string.OnClickForexType), "黄金行情页");
					if(!Utility.CheckNetwork(ExchangeRateActivity.this))
					{
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
					// Positions outside the value array, including -1, do nothing, so
					// GLOD_MAIN_ITEM_VALUE[pos] stays in range.
					if(pos==-1||pos>=GLOD_MAIN_ITEM_VALUE.length)
					{	
						return;
					}
					goldlist_refresh.reset();
					goldlist_no_refresh.reset();
					findViewById(R.id.btnLayout).setVisibility(View.GONE);
					cur_pos=pos;
					// Clears any earlier column sort, so a new sub-list starts in server order.
					gold_sortType=-1;
					gold_requestType=0;
					goldDataListAdapter_refresh.reset();
					goldDataListAdapter_no_refresh.reset();
					if(goldlistData!=null){
						goldlistData.clear();
					}
					goldlist_no_refresh.setAdapter(goldDataListAdapter_no_refresh);
					goldlistData=new ArrayList<GoldDataContext>();
					// Drawing with zero rows opens the sub-list view at once. 0 is not above a
					// positive list height, so the no-refresh list is chosen until data arrives.
					onRefreshGoldAdapterData();
					DataPackage goldDP = new GoldDataPackage(R.string.COMMAND_GOLD_DATA, GLOD_MAIN_ITEM_VALUE[pos]);
					addRequestToRequestCache(goldDP);
					showDialog(0);
				}
				else if(CurrTab==btn05_TAB)
				{
					MobclickAgent.onEvent(ExchangeRateActivity.this, getString(R.string.OnClickForexType), "全球行情页");
					
					if(!Utility.CheckNetwork(ExchangeRateActivity.this))
					{
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
					if(pos==-1||pos>=GLOD_MAIN_ITEM_VALUE2.length)
					{	
						return;
					}
					// On the world tab the forex list is hidden and the plain list uses
					// worldMarketAdapter instead of a gold adapter.
					listview.setVisibility(View.GONE);
					goldlist_refresh.reset();
					goldlist_no_refresh.reset();
					cur_pos=pos;
					gold_sortType=-1;
					gold_requestType=0;
					goldDataListAdapter_refresh.reset();
					goldDataListAdapter_no_refresh.reset();
				      
					goldlist_no_refresh.setAdapter(worldMarketAdapter);
					// Assigned to the field, not a local, so setWorldMarketAdapter can match the
					// reply against this request.
					goldDP = new WorldMarketPackage(R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT, GLOD_MAIN_ITEM_VALUE2[pos]);
					addRequestToRequestCache(goldDP);
					showDialog(0);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Chart navigation for the pull-to-refresh gold list. Its positions are one higher than
	 * goldlistData indexes, hence pos-1; goldHQ2ItemClickListener uses pos directly.
	 */
	private AdapterView.OnItemClickListener goldHQ1ItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) 
		{
			try
			{
				// World-market rows reuse goldlist_no_refresh but have no chart screen, so taps
				// are ignored there.
				if(CurrTab==btn05_TAB)
				{
					return;
				}
				if(!Utility.CheckNetwork(ExchangeRateActivity.this))
				{
					ToastBasic.showToast(R.string.no_active_network);
					return;
				}
				if(goldlistData==null||pos-1>=goldlistData.size())
				{
					return;
				}

				GoldDataContext gdc = null;
				Integer iPid = null;
				try {
					gdc = goldlistData.get(pos - 1);
					iPid = Integer.valueOf(gdc.getPid());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				Bundle bundle = new Bundle();
				// pid 7 rows open the forex chart command with fld_name and pass only the first
				// two rows, which setGoldAdapter puts in front for cur_pos 1. pid 3 rows use the
				// futures command and pass the whole list.
				if (iPid == 7) {
					GoldImagePackage initRequestPackage = new GoldImagePackage(R.string.COMMAND_FOREX_RT, gdc.getPid(), gdc.getFld_name(), gdc.getCode(),0);
					initRequestPackage.setNeedRefresh(true);
					bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
					bundle.putString("name", gdc.getFld_name());
					bundle.putString("code", gdc.getCode());
					bundle.putInt("pos", pos-1);
					bundle.putSerializable("initRequest",
							initRequestPackage);
					GoldImageViewActivity.totalGoldList.clear();
					GoldImageViewActivity.totalGoldList.add(goldlistData.get(0));
					GoldImageViewActivity.totalGoldList.add(goldlistData.get(1));
				}
				else if (iPid == 3) {
					GoldImagePackage initRequestPackage = new GoldImagePackage(R.string.COMMAND_FUTURES_RT, gdc.getPid(), gdc.getName(), gdc.getCode(),0);
					initRequestPackage.setNeedRefresh(true);
					bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
					bundle.putString("name", gdc.getName());
					bundle.putString("code", gdc.getCode());
					bundle.putInt("pos", pos-1);
					bundle.putSerializable("initRequest",
							initRequestPackage);
					GoldImageViewActivity.totalGoldList.clear();
					GoldImageViewActivity.totalGoldList.addAll(goldlistData);
				}
				// Hands the local service to ResourceManagerUtils before the chart screen starts.
				ResourceManagerUtils.setLocalService(localService);
				// Navigation happens only for pid 3, or for pid 7 at index 0 or 1. Example: a pid
				// 7 row at index 2 builds a bundle but stays on this screen.
				if((( iPid == 7 && pos-1 == 0 )|| ( iPid == 7 && pos-1 == 1 ))|| iPid==3){
				moveNextActivityAddBundle(
						GoldImageViewActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	 /**
	  * Same chart navigation as goldHQ1ItemClickListener for the plain gold list, whose positions
	  * equal goldlistData indexes.
	  */
	 private AdapterView.OnItemClickListener goldHQ2ItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) 
		{
			try
			{
				if(CurrTab==btn05_TAB)
				{
					return;
				}
				if(!Utility.CheckNetwork(ExchangeRateActivity.this))
				{
					ToastBasic.showToast(R.string.no_active_network);
					 return;
				}
				if(goldlistData==null||pos>=goldlistData.size())
				{
					return;
				}

				GoldDataContext gdc = goldlistData.get(pos);
				Integer iPid = Integer.valueOf(gdc.getPid());
				Bundle bundle = new Bundle();
				if (iPid == 7) {
					GoldImagePackage initRequestPackage = new GoldImagePackage(R.string.COMMAND_FOREX_RT, gdc.getPid(), gdc.getFld_name(), gdc.getCode(),0);
					initRequestPackage.setNeedRefresh(true);
					bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
					bundle.putString("name", gdc.getFld_name());
					bundle.putString("code", gdc.getCode());
					bundle.putInt("pos", pos);
					bundle.putSerializable("initRequest",
							initRequestPackage);
					GoldImageViewActivity.totalGoldList.clear();
					GoldImageViewActivity.totalGoldList.add(goldlistData.get(0));
					GoldImageViewActivity.totalGoldList.add(goldlistData.get(1));
				}
				else if (iPid == 3) {
					GoldImagePackage initRequestPackage = new GoldImagePackage(R.string.COMMAND_FUTURES_RT, gdc.getPid(), gdc.getName(), gdc.getCode(),0);
					initRequestPackage.setNeedRefresh(true);
					bundle.putInt("pid", Integer.valueOf(gdc.getPid()));
					bundle.putString("name", gdc.getName());
					bundle.putString("code", gdc.getCode());
					bundle.putInt("pos", pos);
					bundle.putSerializable("initRequest",
							initRequestPackage);
					GoldImageViewActivity.totalGoldList.clear();
					GoldImageViewActivity.totalGoldList.addAll(goldlistData);
				}
				ResourceManagerUtils.setLocalService(localService);
				if((( iPid == 7 && pos == 0 )|| ( iPid == 7 && pos == 1 ))|| iPid==3){
				moveNextActivityAddBundle(
						GoldImageViewActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
				}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
	};
	
	/**
	 * Builds the screen once. It sets the layout and instance, logs in again from stored
	 * credentials, starts push registration on the first visit, builds the views, loads the
	 * watchlist and sends the first request. Any exception is printed and reported through
	 * MobclickAgent.
	 */
	@Override
	public void setViewsProperty() {
		try
		{
			setContentView(R.layout.exchrate_layout);
			super.setViewsProperty();
			this.isMainActive = true;
			instance = this;
			firstbtn.setVisibility(View.VISIBLE);
			inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			worldMarketAdapter =new WorldMarketListAdapter(ExchangeRateActivity.this, new ArrayList<WorldMarketDataContext>());
			Utility.initDeviceInfo(this);
			name_cs = getResources().getColorStateList(R.color.color_drgable_listview_name);
			yj_name_cs = getResources().getColorStateList(R.color.yj_color_drgable_listview_name); 
			SharedPreferencesManager sharedPreferencesManager=new SharedPreferencesManager();
			sharedPreferencesManager.readSharedPreferences("user_infohunt");
			sharedPreferencesManager.readSharedPreferences("user_info");
			String username=sharedPreferencesManager.oldUserName;
			String oldPassWord=sharedPreferencesManager.oldPassWord;
			// Both a stored username and password send a LoginPackage. Otherwise a user whose
			// state is 1 sends LoginPackage2, and anyone else sends no login.
			if(!username.equals("")&&!oldPassWord.equals("")){
				LoginPackage pack = new LoginPackage(R.string.COMMAND_LOGIN, username, oldPassWord);
				addRequestToRequestCache(pack);
			}else if(Utility.userinfo!=null&&Utility.userinfo.getState()==1){
				LoginPackage2 loginPackage=new LoginPackage2(R.string.COMMAND_LOGIN2);
				addRequestToRequestCache(loginPackage);
			}
	        // Runs only until requestData has gone online once, since isInit is static and
	        // survives new instances.
	        if(!isInit)
	        {
	        	ToastBasic.showToast("数据获取中...");
	        	userRemark();
				// JPush setup and the registration-ID lookup run on a new thread, off the UI
				// thread.
				new Thread(new Runnable() {
					public void run() 
					{
						String devicetoken="";
						try 
						{
							JPushInterface.init(getApplicationContext());
							devicetoken = JPushInterface.getRegistrationID(getApplicationContext());
						} catch (Exception e) 
						{
							e.printStackTrace();
						}
						PushNotificationUtil.isOpenPush=SharedPreferencesManager.readNewsPushFlag(ExchangeRateActivity.this);
					  // isSendDeviced is true only when a non-empty registration ID came back.
					  if (devicetoken!=null&&!devicetoken.equals("")) 
					  {
						Utility.isSendDeviced=true;
					  }else{
						Utility.isSendDeviced=false;
					  }
					
					// With no token, the registration ID is asked for again. Otherwise the device
					// is registered for push only when the news-push flag, isSendDeviced and the
					// stored push setting are all true.
					if(CommonUtils.isNull(devicetoken))
					{
						//请求注册到推送服务
						JPushInterface.getRegistrationID(getApplicationContext());
					} 
					else if(PushNotificationUtil.isOpenPush&&Utility.isSendDeviced&&SharedPreferencesManager.readIsPush(ExchangeRateActivity.this))//打开推送
					{
						Utility.tmid=devicetoken;
						//请求注册到推送服务
						HuaweiPushRegisterPackage pack = new HuaweiPushRegisterPackage(R.string.COMMAND_HUAWEI_PUSH_REGISTER, "enabled");
						
						pack.setAppname(getString(R.string.app_name));
						pack.setAppversion(Utility.VERSIONNAME);
						pack.setDeviceuid(Utility.DEVICEID);
						pack.setDevicetoken(devicetoken);
						pack.setDevicename(Utility.DEVICE);
						pack.setDevicemodel(Utility.OS);
						pack.setDeviceversion(Utility.DEVICEVERSION);
						pack.setClientid(Utility.PRODUCTID);
					
						addRequestToRequestCache(pack);
						DebugLog.log("aaaa");
						Log.i("devicetoken", "==== registered");
					}
				}}).start();

	        }
	          // mlistData is static, so rows from an earlier instance are cleared before initView
	          // hands the list to a new adapter.
	          if(mlistData!=null){
				mlistData.clear();
			  }
			  // initView must come before requestData, which can call showRefreashPage and so
			  // touch listview.
			  initView();
			  Utility.initStockRecent(ExchangeRateActivity.this,Utility.shareStockRecent, "ZXG");
		      requestData();
		      initLocalSearchInfo();
			  CheckNetwork3gwap cn = new CheckNetwork3gwap(this,Utility.phoneMgr);
			  cn.startCheck();	
			}
			catch(Exception e)
			{
				e.printStackTrace();
				MobclickAgent.reportError(ExchangeRateActivity.this, Log.getStackTraceString(e));
			}
		
	}
	

	/**
	 * Resends the request for the current tab and page unless a sort pass is running.
	 */
	public void sendOriginalData()
	{
		if(!isSorting)
		{
			doRequestRateInfo( CurrTab, start);//请求外汇基本信息
		}
	}
	
	/**
	 * Takes a returned forex page. Its last element is read only for getStart() and then removed,
	 * and the rest is sorted with the adapter's current sort. Example: a reply with start 200
	 * while start is 100 sets start to 200, empties the adapter, shows a toast for page 3
	 * (200/100+1) and scrolls to the top.
	 */
	public void setAdapterData(ArrayList<?> dataList)
	{
		try
		{
			// Replies are dropped during a sort pass, so the list being reordered is not replaced.
			if(isSorting)
			{
				return;
			}
			if(dataList!=null)
			{
				mlistData = (List<ExchangeRateContext>) dataList;
				ExchangeRateContext  context=mlistData.get(mlistData.size()-1);
				int tmpStart=context.getStart();
				 if(tmpStart!=start)
				  {
					start=tmpStart;
					adapter.setitems(null);
					adapter.notifyDataSetChanged();
					ToastBasic.showToast("第"+(start/100+1)+"页");
					listview.backTop();//手动切页后移动滚动条到顶部
				  }
				 mlistData.remove(mlistData.size()-1);//移除最后一条数据
				 // The UI is not updated here; SortThread posts REFRESH_DATA_NOTIFICATION when the
				 // pass ends.
				 sort(adapter.sortType, adapter.requestType);
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the UI thread from mHandler. It hides the error page, sets isFirstNetError to true,
	 * gives the sorted mlistData to the adapter and closes the progress dialog.
	 */
	private void onRefreshAdapterData() 
	{
		try
		{
			if(isRefreshViewShow())
			{
				hideRefreshPage();
			}
			if(!ExchangeRateEventImpl.isFirstNetError)
			{
				ExchangeRateEventImpl.isFirstNetError = true;
			}
			adapter.setitems(mlistData);
			adapter.notifyDataSetChanged();
			closeDialog(0);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * isVis shows or hides the top menu, and isselectSet gives btmore its selected or default
	 * background and text colour.
	 */
	private void setMoreMenuVisibility(boolean isVis,boolean iscus,boolean isselectSet)
	{
		if(isVis)
		{
			rl_top_menu.setVisibility(View.VISIBLE);
		}
		else
		{
			rl_top_menu.setVisibility(View.GONE);
		}
		if(isselectSet)
		{
			btmore.setBackgroundResource(R.drawable.iconmore_s);
			btmore.setTextColor(cson);
		}
		else
		{
			btmore.setBackgroundResource(R.drawable.iconmore);
			btmore.setTextColor(csdefault);
		}
	}


	/**
	 * Warns when offline, re-attaches the bottom-bar click handlers, repairs the selected tab for
	 * the current network state, reloads the watchlist, and on the first start opens the stored
	 * start page.
	 */
	@Override
	public void onResume() {
		try
		{
			if(!Utility.CheckNetwork(this))
			{
				ToastBasic.showToast(R.string.no_active_network);
			}
			super.onResume();
			MobclickAgent.onEvent(this, getString(R.string.OnClickModuleType), "默认模块");
			MobclickAgent.onEvent(this, getString(R.string.OnClickForexType), "默认行情频道");
			calendar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					moveNextActivity(CalendarDayDataListActivity.class,null,Utility.DEFAULT_MOVETYEP);
					MobclickAgent.onEvent(ExchangeRateActivity.this, getString(R.string.OnClickModuleType), "财经日历");
				}
				
			});
			set.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					moveNextActivity(SetActivity.class, null, Utility.DEFAULT_MOVETYEP);
					MobclickAgent.onEvent(ExchangeRateActivity.this, getString(R.string.OnClickModuleType), "我");
				}
				
			});
			
			btmore.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					setMoreMenuVisibility(true, false,true);//显示更多界面
					MobclickAgent.onEvent(ExchangeRateActivity.this, getString(R.string.OnClickModuleType),"更多");
					// With isRepeatClick true, as onResume leaves it, a tap keeps the menu shown
					// and flips the flag. The next tap hides it and restores hangqing's selected
					// look, so taps alternate.
					if(isRepeatClick)
					{
						isRepeatClick=false;
						rl_top_menu.setVisibility(View.VISIBLE);
						hangqing.setBackgroundResource(R.drawable.m_exchrate);
						hangqing.setTextColor(csdefault);
					}
					else
					{
						isRepeatClick=true;
						rl_top_menu.setVisibility(View.GONE);
						setMoreMenuVisibility(false, true, false);
						hangqing.setBackgroundResource(R.drawable.m_exchrates);
						hangqing.setTextColor(cson);
					}
				}
			});

			tool.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					moveNextActivity(InvestEduActivity.class, null, Utility.DEFAULT_MOVETYEP);
					MobclickAgent.onEvent(ExchangeRateActivity.this, getString(R.string.OnClickModuleType),"换算工具");
				}
				
			});
			isRepeatClick=true;//初始化为true
			setMoreMenuVisibility(false, true, false);//默认为false
			 boolean isNetActive=Utility.CheckNetwork(this);
			try 
			{
				// Online on the watchlist tab before any online request has been sent, the
				// watchlist is requested now. Offline on any tab other than the watchlist or gold,
				// the basic button is highlighted, CurrTab becomes the watchlist and the error
				// page is shown.
				if (isNetActive && !isFirstHaveNet
						&& CurrTab == btn06_TAB) {
					doRequestRateInfo(btn06_TAB,start);
				}else if ((isNetActive && CurrTab!= btn06_TAB) || !isNetActive) 
				{
					if (!isNetActive && CurrTab!= btn06_TAB && CurrTab!=GOLD_TAB) {
						initBtn();
						CurrTab = btn06_TAB;
						ToastBasic.showToast(R.string.no_active_network);
						showRefreashPage();
					} else if (!isNetActive && CurrTab==BASE_TAB) {
						ToastBasic.showToast(R.string.no_active_network);
					}
				}
				// A non-empty watchlist is shown and rebuilt from Utility.shareStockRecent. An
				// empty one simulates a tap on the basic tab, so the user lands on data instead of
				// an empty list.
				if (CurrTab== btn06_TAB) {

					if (Utility.shareStockRecent != null
							&& !Utility.shareStockRecent.isEmpty()) 
					{
						showMyStock();
						mystockdatalist = Utility.getStockDataContextInRecent(Utility.shareStockRecent);
						// Returning from watchlist editing switches back to default order once;
						// clearing the flag afterwards stops later resumes from forcing it again.
						if (isDefaultSortEdit) {
							isDefaultSort = true;
						}
						adapter.notifyDataSetChanged();
						if (isDefaultSortEdit) {
							isDefaultSortEdit = false;
						}
					} else 
					{
						basicBtn.performClick();//手动模拟点击基本按键
						closeDialog(0);
					}
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			hangqing.setBackgroundResource(R.drawable.m_exchrates);
			hangqing.setTextColor(cson);
			// First start only. If a stored news version exists and is at least VERSIONCODE, the
			// stored start mode picks the page: -1 stores 0, and 1 to 4 tap the matching bottom
			// button. Otherwise start mode 2 and the version are stored and the news page opens.
			if(SharedPreferencesManager.getIsFirstStart())
			{
				SharedPreferencesManager.setIsFirstStart(this, false);
				int newsVersion=SharedPreferencesManager.readNewsVersion(this);
				if(newsVersion!=0&&newsVersion>=Utility.VERSIONCODE)
				{
					if(SharedPreferencesManager.getStartMode()==-1)
					{
						SharedPreferencesManager.setStartMode(this, 0);
					}
					else
					{
						switch(SharedPreferencesManager.getStartMode())
						{
							case 0:
								break;
							case 1:
								paijia.performClick();
								break;
							case 2:
								news.performClick();
								break;
							case 3:
								rili.performClick();
								break;
							case 4:
								tool.performClick();
								break;
						}
					}
				}
				else
				{
					SharedPreferencesManager.setStartMode(this, 2);
					SharedPreferencesManager.writeNewsVersion(this);
					Utility.isShowDialog=true;
					news.performClick();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 隐藏自选股界面
	 */
	public void hideMyStock()
	{
		// Empties the watchlist in place when it exists, so holders of the same list see it empty,
		// then shows the empty-state layout.
		if(mystockdatalist==null)
		{
			mystockdatalist = new ArrayList<ExchangeRateContext>();
		}
		else
		{
			mystockdatalist.clear();
		}
		noMyStockLayout.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
	}

	/**
	 * 显示没自选股界面
	 */
	public void showNoMyStockLayout()
	{
		// Switches to the empty-state layout only when the watchlist has no rows and its list is
		// on screen.
		if (mystockdatalist.size() <= 0&&listview.isShown())
		{
			listview.setVisibility(View.GONE);
			noMyStockLayout.setVisibility(View.VISIBLE);

		}
	}

	public void requestData()
	{
		// Offline, it shows the alert on the first visit and always shows the refresh page.
		// Online, it marks the screen initialised and requests the current tab at the current
		// offset.
		if(!Utility.CheckNetwork(this))
		{
			if(!isInit)//说明第一次进入这个页面
			{
			   Utility.alertNotActiveNetDialog(this);//第一次进入
			}
			showRefreashPage();
			isFirstHaveNet = false;
		}
		else
		{
			isInit = true;
			isFirstHaveNet = true;
			showDialog(0);
			doRequestRateInfo(CurrTab, start);
		}
	}
	
	// 获取当前的tab并请求数据
	public void changeTagToRequestData(int tag) 
	{
		try
		{
			// Stores the tab first, because doRequestRateInfo and the later callbacks branch on
			// CurrTab. Forex tabs request at the current start, the watchlist at 0, and gold and
			// world only show their menu without a request.
			CurrTab = tag;
			toptext.setText("行情中心");
			if((CurrTab != GOLD_TAB)&&(CurrTab!=btn05_TAB)&&(CurrTab!=btn06_TAB))
			{
				backBtn.setVisibility(View.GONE);
				showDialog(0);
				gold_layout.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				doRequestRateInfo(CurrTab, start);
			}
			else if(CurrTab== GOLD_TAB)
			{
				MobclickAgent.onEvent(this, getString(R.string.OnClickForexType),"黄金");
				gold_layout.setVisibility(View.VISIBLE);
				mlist.setAdapter(myAdapter);
				showGoldView(GOLD_MAIN_LIST_TAG);
				hideRefreshPage();
				listview.setVisibility(View.GONE);
				
			}
			 else if(CurrTab== btn05_TAB)
			{
				MobclickAgent.onEvent(this, getString(R.string.OnClickForexType),"全球");
				gold_layout.setVisibility(View.VISIBLE);
				mlist.setAdapter(myAdapter2);
				showGoldView(GOLD_MAIN_LIST_TAG2);
				hideRefreshPage();
				listview.setVisibility(View.GONE);
				// Only the world tab needs stockNameSubLength, so it is computed here.
				setMarketSize();
			}
			
			else if(CurrTab== btn06_TAB)
			{
				backBtn.setVisibility(View.GONE);
				showDialog(0);
				gold_layout.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				doRequestRateInfo(CurrTab,0);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets Utility.stockNameSubLength once, while it is 0, from element 51 of an array picked by
	 * screen width: under 300 uses r240_320, 300–449 r320_480, 450–500 r480_800, above 500
	 * r640_960. Example: width 720 reads r640_960.
	 */
	void setMarketSize() {
		int []Sizes={R.array.r480_854,R.array.r480_800,R.array.r240_320,R.array.r320_480,R.array.r640_960,R.array.r240_400};
		 if(Utility.stockNameSubLength==0)
		   {
				  if(Utility.systemWidth<300)
					 {
						 sizes1=getResources().getStringArray(Sizes[2]);//240*320
					 }
					 else if(Utility.systemWidth>=300&&Utility.systemWidth<450)
					 {
						 sizes1=getResources().getStringArray(Sizes[3]);//320*480
					 }
					 else if(Utility.systemWidth>=450&&Utility.systemWidth<=500)
					 {
						 sizes1=getResources().getStringArray(Sizes[1]);//480*800
					 }
					 else if(Utility.systemWidth>500)
					 {
						 sizes1=getResources().getStringArray(Sizes[4]);//640*960
					 }
					 Utility.stockNameSubLength=Integer.valueOf(sizes1[51]);
		   }             
    }
	
	/**
	 * Hides all three lists, stores the state, then shows the list, title and back button for that
	 * state. Gold sub-lists whose value is 7 or 3 get the chart click listener; for example,
	 * cur_pos 1 ("7") gets it and cur_pos 0 ("1") does not.
	 */
	private void showGoldView(byte gold_tab)
	{
	
		mlist.setVisibility(View.GONE);
		goldlist_refresh.setVisibility(View.GONE);
		goldlist_no_refresh.setVisibility(View.GONE);
		curr_gold_tab=gold_tab;
		switch(curr_gold_tab)
		{
		case GOLD_MAIN_LIST_TAG:
			toptext.setText("行情中心");
			mlist.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.GONE);
			break;
		case GOLD_REFRESH_LIST_TAG:
			toptext.setText(GLOD_MAIN_ITEM_NAME[cur_pos]);
			goldlist_refresh.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			if(Integer.valueOf( GLOD_MAIN_ITEM_VALUE[cur_pos])==7 ||Integer.valueOf( GLOD_MAIN_ITEM_VALUE[cur_pos])==3)
			{
				goldlist_refresh.setOnItemClickListener(goldHQ1ItemClickListener);
			}
			break;
		case GOLD_NO_REFRESH_LIST_TAG:
			toptext.setText(GLOD_MAIN_ITEM_NAME[cur_pos]);
			goldlist_no_refresh.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			if(Integer.valueOf( GLOD_MAIN_ITEM_VALUE[cur_pos])==7 ||Integer.valueOf( GLOD_MAIN_ITEM_VALUE[cur_pos])==3)
			{
				goldlist_no_refresh.setOnItemClickListener(goldHQ2ItemClickListener);
			}
			break;
		case GOLD_MAIN_LIST_TAG2:
			toptext.setText("行情中心");
			mlist.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.GONE);
			break;
		case GOLD_NO_REFRESH_LIST_TAG2:
			toptext.setText(GLOD_MAIN_ITEM_NAME2[cur_pos]);
			goldlist_no_refresh.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			break;	
		}
}
	public static ExchangeRateActivity  getInstance()
	{
		return instance;
	}
	/**
	 * 根据当前激活的TAB来请求不同的数据
	 * 
	 * @param flag
	 */
	private void doRequestRateInfo(int flag, int start) {
		ExchangeRateEventImpl.isFirstNetError = true;
		DataPackage forexContext = null;
		try {
			switch (flag) {
			case BASE_TAB:
				forexContext = new ForexBaseCrossPackage(
						R.string.COMMAND_FOREX_BASECODE, "303",start);
				MobclickAgent.onEvent(this, getString(R.string.OnClickForexType),"基本");
				break;
			case CROSS_TAB:
				forexContext = new ForexBaseCrossPackage(
						R.string.COMMAND_FOREX_CROSSCODE, "304",start);
				MobclickAgent.onEvent(this, getString(R.string.OnClickForexType),"交叉");
				break;
			case ALL_TAB:
				forexContext = new ForexBaseCrossPackage(
						R.string.COMMAND_FOREX_ALLCODE, "302",start);
				MobclickAgent.onEvent(this, getString(R.string.OnClickForexType),"所有");
				break;
			case btn06_TAB:
				forexContext = new ForexBaseCrossPackage(R.string.COMMAND_FOREX_BASECODE2,"305",start);
				MobclickAgent.onEvent(this, getString(R.string.OnClickForexType),"自选");
				break;
			}
		} catch (Exception e) 
		{
		}
		if (forexContext != null) 
		{
			// needRefresh is set on every request built here before it is queued.
			forexContext.setNeedRefresh(true);
			addRequestToRequestCache(forexContext);
		}
	}

	
	/**
	 * 初始化本地股票数据信息
	 */
	public void initLocalSearchInfo()
	{
		try
		{
			new Thread(new Runnable() {
				public void run() 
				{
					ForexBaseInfoUtil forexBaseInfo=new ForexBaseInfoUtil();
					forexBaseInfo.init();
					forexBaseInfo.updateStockBaseInfoFromService();
				}
			}).start();
		}
		catch(Exception e)
		{
			
		}
    
   }



	/**
	 * 显示自选股界面
	 */
	private void showMyStock() {
		try {
			noMyStockLayout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gives the basic tab the selected look and every other tab button the unselected colour for
	 * the current day/night mode. It does not change CurrTab.
	 */
	private void initBtn() {
		basicBtn.setTextColor(Color.WHITE);
		basicBtn.setSelected(true);
		ColorStateList darkColor;
		if(SharedPreferencesManager.getDayNightMode()== -1)
		{
			darkColor = getResources().getColorStateList(R.color.yj_minitabcolorselector);
		}
		else
		{
			darkColor = getResources().getColorStateList(R.color.minitabcolorselector);

		}
		crossBtn.setTextColor(darkColor);
		crossBtn.setSelected(false);
		allBtn.setTextColor(darkColor);
		allBtn.setSelected(false);
		goldBtn.setTextColor(darkColor);
		goldBtn.setSelected(false);
		btn05.setTextColor(darkColor);
		btn05.setSelected(false);
		btn06.setTextColor(darkColor);
		btn06.setSelected(false);
	}
	

	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
		Utility.ISCONNECTED = true;
		// Clearing isSorting lets setAdapterData and sendOriginalData accept data again after the
		// screen returns.
		isSorting = false;
		ExchangeRateEventImpl.isFirstNetError=true;
	}
	

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Marks the main screen inactive again; setViewsProperty set the flag on creation.
		this.isMainActive = false;
	}
	
	/**
	 * Finds the views and wires the tab buttons, the forex list with its adapter and scroll
	 * listener, the two gold lists, the menu list and the sort executor.
	 */
	private void initView() {
		toptext.setText("行情中心");
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				back();
			}
			
		});
		noMyStockLayout = (RelativeLayout) findViewById(R.id.noMyStockLayout);
		// =============================================================
		no_add = (ImageView) findViewById(R.id.no_add);
		no_add_tv = (TextView) findViewById(R.id.no_add_tv);
		no_add.setOnClickListener(btnLintener);
		// =============================================================
		btn06 = (Button) findViewById(R.id.btn06);
		// Each tag is a method name that btnOnClickListener dispatches through eventHandlerProxy,
		// so a tag must match a method of the exchange-rate event interface.
		btn06.setTag("clickbtn06");
		btn06.setOnClickListener(btnOnClickListener);
		basicBtn = (Button) findViewById(R.id.btn01);
		basicBtn.setTag("clickBasicBtn");
		basicBtn.setOnClickListener(btnOnClickListener);
		btn06.setTextColor(Color.WHITE);
		btn06.setSelected(true);
		crossBtn = (Button) findViewById(R.id.btn02);
		crossBtn.setTag("clickCrossBtn");
		crossBtn.setOnClickListener(btnOnClickListener);
		allBtn = (Button) findViewById(R.id.btn03);
		allBtn.setTag("clickAllBtn");
		allBtn.setOnClickListener(btnOnClickListener);
		goldBtn = (Button) findViewById(R.id.btn04);
		goldBtn.setTag("clickGoldBtn");
		goldBtn.setOnClickListener(btnOnClickListener);
		btn05 = (Button) findViewById(R.id.btn05);
		btn05.setTag("clickbtn05");
		btn05.setOnClickListener(btnOnClickListener);
		// ================================================================
		search.setVisibility(View.VISIBLE);
		search.setTag("clickSearchBtn");
		search.setOnClickListener(btnOnClickListener);
		// =================================================================
		listview = (SlidableListView) findViewById(R.id.list);
		subbar = (LinearLayout)findViewById(R.id.subbar);
		// The adapter starts with the static mlistData; onRefreshAdapterData gives it the current
		// list after each sort.
		adapter = new ExchRateListAdapter(this, mlistData, listview);
		adapter.setSortListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(itemClickListener);
		if(SharedPreferencesManager.getDayNightMode()== -1)
		{
			getResources().getColorStateList(R.color.yj_minitabcolorselector);
		}
		else
		{
			getResources().getColorStateList(R.color.minitabcolorselector);

		}
		// The watchlist tab keeps its own refresh-page background; the other tabs use the quotes
		// error image.
		if(CurrTab!=btn06_TAB)
		{
			refreshView.setBackgroundResource(R.drawable.load_error_hangqing);
		}
		sortExecutor = Executors.newFixedThreadPool(1);
		// 贵金属
		gold_layout = (LinearLayout)findViewById(R.id.gold_layout);
		mlist = (ListView) findViewById(R.id.mlist);
		myAdapter = new MyAdapter();
		myAdapter2 = new MyAdapter2();
		//默认显示
		if(CurrTab==GOLD_TAB)
		{
			mlist.setAdapter(myAdapter);
		}
		else if(CurrTab==btn05_TAB)
		{
			mlist.setAdapter(myAdapter2);
		}
		mlist.setOnItemClickListener(goldItemClickListener);
		
		firstbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				MobclickAgent.onEvent(ExchangeRateActivity.this, getString(R.string.OnClickForexType),"自选编辑");
				moveNextActivity(MyStockEditActivity.class, null, Utility.DEFAULT_MOVETYEP);
			}
		});
		
		
		//有刷新的实时黄金行情列表
		goldlist_refresh = (SlidableListView) findViewById(R.id.goldlist_refresh);
		goldDataListAdapter_refresh = new GoldDataListAdapter(
				ExchangeRateActivity.this, goldlistData, goldlist_refresh);
		goldDataListAdapter_refresh.setSortListener(ExchangeRateActivity.this);
		goldlist_refresh.setAdapter(goldDataListAdapter_refresh);
		// Pulling down runs GetListDataTask, which sends the gold request for the current row
		// again.
		ListViewBasic.OnRefreshListener onRefreshListener = new ListViewBasic.OnRefreshListener() {		
			public void onRefresh() {	
		
				new GetListDataTask().execute();
			}
		};
		goldlist_refresh.setOnRefreshListener(onRefreshListener);
		
		//无刷新的实时黄金行情列表
		goldlist_no_refresh = (SlidableListView) findViewById(R.id.goldlist_no_refresh);
		// Both gold adapters start with the same goldlistData; onRefreshGoldAdapterData hands
		// fresh rows to whichever list it shows.
		goldDataListAdapter_no_refresh = new GoldDataListAdapter(
				ExchangeRateActivity.this, goldlistData, goldlist_no_refresh);
		goldDataListAdapter_no_refresh.setSortListener(ExchangeRateActivity.this);
		goldlist_no_refresh.setAdapter(goldDataListAdapter_no_refresh);
		listview.setOnScrollListener(listViewOnScrollListener);
	}
	
	@Override
	public byte getMenuID() {
		return 0;
	}

	@Override
	public String SetViewOnClickListener() 
	{
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException 
	{
		// Event interface that the base class's eventHandlerProxy calls with the button tags set
		// in initView.
		return EventInterfaceFactory.getExchangeRateInterface();
	}

	@Override
	public boolean isRegisterReceiver() 
	{
		return true;
	}

	@Override
	public boolean isNeedBindService() 
	{
		return true;
	}

	@Override
	public boolean isMainActivity() 
	{
		return true;
	}

	/**
	 * 按条件弹出评价提示，并保存标记
	 */
	private void userRemark()
	{
		boolean isShowRemarkDialog=Utility.getUserRemarkFlag(this);
		if(isShowRemarkDialog)
		{
			Utility.remarkTimer();
		}
		Utility.saveUserRemarkFlag(this);
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	/**
	 * Queues a sort pass for the current tab on sortExecutor. The executor and worker are created
	 * if missing. On the gold tab the choice is also kept in gold_sortType and gold_requestType so
	 * setGoldAdapter can apply it to later data.
	 */
	@Override
	public void sort(int sortType, int requestType)
	{
		try
		{
			// For cur_pos 6, sortType -1 makes the worker request fresh server data, so the
			// progress dialog is shown until that reply arrives.
			if(cur_pos==6&&sortType==-1)
			{
				showDialog(0);
			}
			if(GOLD_TAB==CurrTab)
			{
				gold_sortType=sortType;
				gold_requestType=requestType;
			}
			if(sortExecutor==null)
			{
				sortExecutor = Executors.newFixedThreadPool(1);
			}
			if(sortThread==null)
			{
				sortThread = new SortThread();
			}
			// The parameters are written into the one shared worker object before submission, so a
			// pass read from the queue uses the latest values set.
			sortThread.setRequestParams(sortType, requestType);
			sortExecutor.submit(sortThread);
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Created on the UI thread with the activity, so messages posted by SortThread and by the
	 * reply callbacks update views on the main thread.
	 */
	public Handler mHandler = new Handler() 
	{

		public void handleMessage(Message msg) 
		{
			int what = msg.what;
			switch (what) 
			{
			case REFRESH_DATA_NOTIFICATION:
				onRefreshAdapterData();
				break;
			case REFRESH_GOLDDATA_NOTIFICATION:
				onRefreshGoldAdapterData();
				break;
			case REFRESH_GOLDDATA_NOTIFICATION2:
				onRefreshGoldAdapterData2();
				break;
		    // A registration token sent as msg.obj registers the device for push when the
		    // news-push flag is on and the token is not empty.
		    case MSG_TOKEN:
		    	String devicetoken= String.valueOf(msg.obj);
		    	if(PushNotificationUtil.isOpenPush&&!CommonUtils.isNull(devicetoken))//打开推送
				{
		    		HuaweiPushRegisterPackage pack = new HuaweiPushRegisterPackage(R.string.COMMAND_HUAWEI_PUSH_REGISTER, "enabled");
					
					pack.setAppname(getString(R.string.app_name));
					pack.setAppversion(Utility.VERSIONNAME);
					pack.setDeviceuid(Utility.DEVICEID);
					pack.setDevicetoken(devicetoken);
					pack.setDevicename(Utility.DEVICE);
					pack.setDevicemodel(Utility.OS);
					pack.setDeviceversion(Utility.DEVICEVERSION);
					pack.setClientid(Utility.PRODUCTID);
				
					addRequestToRequestCache(pack);
				}
		    	break;
			}
		}
	};
	/**
	 * On message 0 it stores the token from msg.obj in shared preferences and Utility.tmid, reads
	 * the news-push flag again, and enables news push when isSendDeviced is set.
	 */
	public Handler huaweiHandler=new Handler() 
	  {
		 @Override
		public void handleMessage(Message msg)
		  {
			int what=msg.what;
			switch (what) 
			{
				case 0: 
				{
					String token=String.valueOf(msg.obj);
					try 
					{
						SharedPrefHelper.putString("deviceToken", token);
						Utility.tmid=token;
						PushNotificationUtil.isOpenPush=SharedPreferencesManager.readNewsPushFlag(ExchangeRateActivity.this);
						if(PushNotificationUtil.isOpenPush&&Utility.isSendDeviced)
						{
							Utility.requesHuaweiNewsPush("enabled");
						}
					} catch (Exception e) 
					{
					}
					break;
				}
			   }
			}
			
	  };
	@Override
	protected void doRefresh() 
	{
		// Offline shows a toast; otherwise the base refresh runs and the current tab and page are
		// requested again.
		if(!Utility.CheckNetwork(this))
		{
			ToastBasic.showToast(R.string.no_active_network);
		}
		else
		{
			super.doRefresh();
			doRequestRateInfo(CurrTab,start);//点击执行刷新操作
		}
	}
	@Override
	protected void showRefreashPage() {
		// The error page and the forex list are never shown together; hideRefreshPage makes the
		// list visible again.
		super.showRefreashPage();
		listview.setVisibility(View.GONE);
	}
	
	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		listview.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}
	
	
	/**
	 * Orders forex rows by the numeric attribute for sortType. An empty string counts as 0,
	 * requestType 1 sorts descending and 0 ascending, and any other value treats all rows as
	 * equal. Example: "1.30" and "1.25" with requestType 1 give compare(1.30, 1.25) = 1, so the
	 * higher value comes first.
	 */
	class ForexComparator implements Comparator<ExchangeRateContext>
	{
		private int  sortType;
		private int  requestType;
		
		ForexComparator (int type,int reType)
		{
			sortType = type;
			requestType = reType;
		}
		public int compare(ExchangeRateContext context1,ExchangeRateContext context2) 
		{
			if(null ==context1 ||context2 ==null)
			{
				return 1;
			}
			// Set on every comparison; SortThread clears it when the pass ends.
			isSorting = true;
			int i =0;
			//获取排序属性
			float p1 = 0,p2 = 0;
			String str1 = context1.getAttributeBySortType(sortType);
			String str2 = context2.getAttributeBySortType(sortType);
			if(!"".equals(str1) )
			{ 
				p1 = Float.parseFloat(str1);
			}
			if(!"".equals(str2) )
			{
				p2= Float.parseFloat(str2);
			}
			if(requestType == 1)//从大到小
			{
				  i = Float.compare(p2, p1);
			}
			else if(requestType == 0)//从小到大
			{
				i = Float.compare(p1, p2);
			}
			return i;
		}
		
	}
	/**
	 * Orders rows by the position of their code in sortList, with listed codes before unlisted
	 * ones. SortThread uses it only on rows whose code is in the list, so there the order is by
	 * ascending list index. Example: list [X, Y] puts row Y after row X.
	 */
	class ForexDefaultSort implements Comparator<ExchangeRateContext>
 	{
		private List<String> sortList;
		ForexDefaultSort (List<String> sortCodeList)
		{
 			this.sortList = sortCodeList;
 		}
		public int compare(ExchangeRateContext context1, ExchangeRateContext context2) {
			try{
				int i = 1;
				if(null ==context1 ||context2 ==null)
				{
					return i;
				}
				
				isSorting = true;
				//获取排序属性
				String code1 = context1.getCode();
				String code2 = context2.getCode();
				int index1 = sortList.indexOf(code1);
				int index2 = sortList.indexOf(code2);
				if(index1==-1&& index2!=-1)
				{
					i = 1;
				}else if(index1!=-1&&index2==-1)
				{
					i = -1;
				}else if(index1==-1&&index2==-1)
				{
					 if (index1 > index2) 
					 {
						 i = -1;
					 } 
					 else {
						 i = 1;
					 }
				}
				else if(index1!=-1&&index2!=-1)
				{
					 if (index1 > index2) 
					 {
						 i = 1;
					 } 
					 else {
						 i = -1;
					 }
				}
				return i; 
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			return -1; 
		}
	}
	/**
	 * Fills SORT_STR for the current tab by splitting a string resource on commas, so "a,b,c"
	 * becomes [a, b, c]. The watchlist tab uses the same resource as the all tab.
	 */
	public void doDefaultSort()
	{
		if(CurrTab==BASE_TAB)
		{
			
			if(BASE_SORT_STR==null||BASE_SORT_STR.size()==0)
			{
				SORT_STR = Arrays.asList(this.getResources().getString(R.string.basesort).split(","));
			}
		}
		else if(CurrTab==CROSS_TAB)
		{
			if(CROSS_SORT_STR==null||CROSS_SORT_STR.size()==0){
				SORT_STR = Arrays.asList(this.getResources().getString(R.string.crosssort).split(","));
			}
		}
		else if(CurrTab==ALL_TAB)
		{	
			if(ALL_SORT_STR==null||ALL_SORT_STR.size()==0){
				SORT_STR = Arrays.asList(this.getResources().getString(R.string.allsort).split(","));
			}
		}else if(CurrTab== btn06_TAB)
		{	
			if(ALL_SORT_STR2==null||ALL_SORT_STR2.size()==0){
				SORT_STR = Arrays.asList(this.getResources().getString(R.string.allsort).split(","));
			}
		}
	}

	/**
	 * Uses the watchlist's codes in their stored order, so the default watchlist order follows the
	 * saved list.
	 */
	public void doDefaultSort2()
	{
		SORT_STR =new ArrayList<String>() ;
		for (int i = 0; i < Utility.shareStockRecent.size(); i++) 
		{
			SORT_STR.add(Utility.shareStockRecent.get(i).getCode());
		}
	}

	private String requestPush(int requestId, String devicetoken, String pushbadge, String pushalert, String pushsound)
	{
		// Builds an HwPushPackage and sends it directly through Network.processPackage instead of
		// the request cache; errors are printed and the result is null.
		HwPushPackage hpp = new HwPushPackage(requestId, devicetoken, pushbadge, pushalert, pushsound);
		try
		{
			Network.processPackage(hpp);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Worker submitted to sortExecutor; it is used as a Runnable, not started as a thread. run is
	 * synchronized, so one pass at a time holds the object.
	 */
	private class SortThread extends Thread
	{
		private int sortType;
		private int requestType;

		public SortThread()
		{
			LogUtils.d("SortThread", "初始化");
		}
		
		public void setRequestParams(int sortType,int requestType)
		{
			this.sortType = sortType;
			this.requestType = requestType;
		}
		
		@Override
		public synchronized void run() 
		{
			try {
				// Every tab except gold reorders mlistData. Default order splits the rows into
				// codes found in SORT_STR, sorted by list position, and the rest in arrival order.
				// Example: SORT_STR [X, Y] and rows Y, Z, X become X, Y, Z.
				if (GOLD_TAB != CurrTab) 
				{
					if(isDefaultSort) //默认排序
					{
						if(btn06_TAB==CurrTab)
						{
							doDefaultSort2();
						}
						else
						{
							doDefaultSort();
						}
						newsmlistData.clear();
						newsmlistDataOther.clear();
						for(int i=0;i<mlistData.size();i++)
						{
							if(SORT_STR.contains(mlistData.get(i).getCode()))
							{
								newsmlistData.add(mlistData.get(i));
							}
							else
							{
								newsmlistDataOther.add(mlistData.get(i)); 
							}
						}
						Collections.sort(newsmlistData,new ForexDefaultSort(SORT_STR));
						// mlistData is refilled in place, so the adapter's reference to the same
						// list sees the new order.
						mlistData.clear();
						mlistData.addAll(newsmlistData);
						mlistData.addAll(newsmlistDataOther);
					}
					else
					{
						Collections.sort(mlistData,new ForexComparator(sortType,requestType));
					}
					// Cleared before posting, so replies arriving after the refresh are accepted
					// again.
					isSorting = false;
					mHandler.sendEmptyMessage(REFRESH_DATA_NOTIFICATION);
				} 
				else if (cur_pos == 6) 
				{
					if (sortType != -1) 
					{
						Collections.sort(goldlistData, new GoldComparator(
								sortType, requestType));
						isSorting = false;
						mHandler.sendEmptyMessage(REFRESH_GOLDDATA_NOTIFICATION);
					} 
					else {
						DataPackage goldDP = new GoldDataPackage(
								R.string.COMMAND_GOLD_DATA, GLOD_MAIN_ITEM_VALUE[cur_pos]);
						addRequestToRequestCache(goldDP);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				isSorting = false;
				// On failure the flag is still cleared and the matching list is redrawn, so the
				// screen does not wait on a pass that ended early.
				mHandler.sendEmptyMessage(GOLD_TAB != CurrTab ? REFRESH_DATA_NOTIFICATION : REFRESH_GOLDDATA_NOTIFICATION);
			}
		}
	}

	/**
	 * 黄金列表数据刷新
	*/
	private void onRefreshGoldAdapterData() 
	{
		try
		{
	    if(isRefreshViewShow())
		{
			hideRefreshPage();
		}
		if(!ExchangeRateEventImpl.isFirstNetError)
		{
			ExchangeRateEventImpl.isFirstNetError = true;
		}
		int list_height = mlist.getHeight();//整个列表高
		int title_height = DisplayUtil.dip2px(35, getResources().getDisplayMetrics().scaledDensity);//标题高
		int item_height = DisplayUtil.dip2px(50, getResources().getDisplayMetrics().scaledDensity);//item的高
		list_height = list_height - title_height + 151;
		if(Utility.systemWidth==1080){
			list_height+=220;
		}	
		
		if(goldlistData.size()*item_height > list_height)
		{
			showGoldView(GOLD_REFRESH_LIST_TAG);
			// Glod_MAIN_LIST_TYPE[cur_pos] tells the adapter which row type to draw for the
			// selected market.
			goldDataListAdapter_refresh.setItems(Glod_MAIN_LIST_TYPE[cur_pos], goldlistData);
			goldlist_refresh.showListView();
			goldlist_refresh.setUpdateTime(System.currentTimeMillis());
			goldDataListAdapter_refresh.notifyDataSetInvalidated();
		}
		else
		{
			showGoldView(GOLD_NO_REFRESH_LIST_TAG);
			goldDataListAdapter_no_refresh.setItems(Glod_MAIN_LIST_TYPE[cur_pos], goldlistData);
			goldDataListAdapter_no_refresh.notifyDataSetChanged();
		}
	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 *全球行情数据刷新
	*/
		private void onRefreshGoldAdapterData2() 
		{
			try
			{
				
			 if(isRefreshViewShow())
				 
			{
					hideRefreshPage();
			}
			
			if(!ExchangeRateEventImpl.isFirstNetError)
			{
				ExchangeRateEventImpl.isFirstNetError = true;
			}
			int list_height =mlist.getHeight();//整个列表高
			int title_height = DisplayUtil.dip2px(35, getResources().getDisplayMetrics().scaledDensity);//标题高
		    int	item_height = DisplayUtil.dip2px(50, getResources().getDisplayMetrics().scaledDensity);//item的高
			 list_height = list_height - title_height + 151;
			//全球行情

					worldMarketAdapter =new WorldMarketListAdapter(ExchangeRateActivity.this, goldlistData2);
					goldlist_no_refresh.setAdapter(worldMarketAdapter);
					worldMarketAdapter.notifyDataSetChanged();
			showGoldView(GOLD_NO_REFRESH_LIST_TAG2);//根据当前显示标签的ID调用setVisibility（）方法显示当前的可视组件
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same numeric ordering as ForexComparator, applied to gold rows: empty counts as 0,
	 * requestType 1 is descending and 0 is ascending.
	 */
	class GoldComparator implements Comparator<GoldDataContext> {

		private int sortType;
		private int requestType;

		GoldComparator(int type, int reType) {
			sortType = type;
			requestType = reType;
		}
		public int compare(GoldDataContext context1, GoldDataContext context2) {
			if (null == context1 || context2 == null) {
				return 1;
			}
			isSorting = true;
			int i = 0;
			// 获取排序属性
			float p1 = 0, p2 = 0;
			String str1 = context1.getAttributeBySortType(sortType);
			String str2 = context2.getAttributeBySortType(sortType);
			if (!"".equals(str1)) {
				p1 = Float.parseFloat(str1);
			}
			if (!"".equals(str2)) {
				p2 = Float.parseFloat(str2);
			}
			if (requestType == 1)// 从大到小
			{
				i = Float.compare(p2, p1);
			} else if (requestType == 0)// 从小到大
			{
				i = Float.compare(p1, p2);
			}

			return i;
		}
	}
	
	/**
	 * Holds the title and row layout of a menu row so getView finds them once per inflated view.
	 */
	class ViewHolder{
		TextView title;
		LinearLayout listitem;
	}


	/**
	 * 黄金主列表适配器
	 */
	class MyAdapter extends BaseAdapter {

		public int getCount() {
			return GLOD_MAIN_ITEM_NAME.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			//获取到每个组件的实例
			if(view==null){
				view = inflater.inflate(R.layout.menulistitem, null);
				ViewHolder holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.TextView01);
				holder.listitem = (LinearLayout) view.findViewById(R.id.listitem);
				view.setTag(holder);
			}
			ViewHolder holder = (ViewHolder)view.getTag();						
			holder.title.setText(GLOD_MAIN_ITEM_NAME[position]);
			if(SharedPreferencesManager.getDayNightMode()== -1)
			{
				holder.title.setTextColor(yj_name_cs);
				holder.listitem.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			}
			else
			{

				holder.title.setTextColor(name_cs);
				holder.listitem.setBackgroundResource(R.color.color_drgable_listview_bg);
			}

			return view;
		}
	}

	
	/**
	 * Draws the fixed world-market menu from GLOD_MAIN_ITEM_NAME2, with the same row layout and
	 * colours as MyAdapter.
	 */
	class MyAdapter2 extends BaseAdapter {

		public int getCount() {
			return GLOD_MAIN_ITEM_NAME2.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if(view==null){
				view = inflater.inflate(R.layout.menulistitem, null);
				holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.TextView01);
				holder.listitem = (LinearLayout) view.findViewById(R.id.listitem);
				view.setTag(holder);
			}
			holder = (ViewHolder) view.getTag();						
			holder.title.setText(GLOD_MAIN_ITEM_NAME2[position]);
			if(SharedPreferencesManager.getDayNightMode()== -1)
			{
				holder.title.setTextColor(yj_name_cs);
				holder.listitem.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			}
			else
			{
				holder.title.setTextColor(name_cs);
				holder.listitem.setBackgroundResource(R.color.color_drgable_listview_bg);
			}

			return view;
		}
	}
	
	/**
	 * Accepts a gold reply only if the pid of its first row matches the selected menu value; other
	 * replies return early and leave the dialog open for the matching one. For cur_pos 1, "auusd"
	 * is moved to index 0 and "agusd" to index 1, the two rows the chart listeners open for pid 7.
	 */
	public void setGoldAdapter(ArrayList<?> dataList)
	{
		try
		{
		if (dataList != null && !dataList.isEmpty())
		{
			GoldDataContext gdc = (GoldDataContext) dataList.get(0);
			String pid = gdc.getPid();

			if (!GLOD_MAIN_ITEM_VALUE[cur_pos].equals(pid))
			{
				return;
			}
			goldlistData = (List<GoldDataContext>) dataList;
			List<GoldDataContext> temp = new ArrayList<GoldDataContext>();
			temp.addAll(goldlistData);
			if (cur_pos == 1) {
				for (int i = 0; i < goldlistData.size(); i++) {
					GoldDataContext g = goldlistData.get(i);
					if (g.code.equals("auusd")) {
						temp.remove(g);
						temp.add(0, g);
						break;
					}
				}
				for (int i = 0; i < goldlistData.size(); i++) {
					GoldDataContext g = goldlistData.get(i);
					if (g.code.equals("agusd")) {
						temp.remove(g);
						temp.add(1, g);
						break;
					}
				}
				goldlistData = temp;
			}

			// A kept column sort on cur_pos 6 goes through sort(), whose worker posts the refresh.
			// Other rows refresh at once in server order.
			if (cur_pos == 6
					&& gold_sortType != -1) {
				sort(gold_sortType, gold_requestType);
			} else {
				mHandler.sendEmptyMessage(REFRESH_GOLDDATA_NOTIFICATION);

			}
		}
		closeDialog(0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置全球行情数据显示
	 * @param dataList
	 */
	public void setWorldMarketAdapter(ArrayList<?> dataList)
	{
		try
		{
		if (dataList != null && !dataList.isEmpty())
		{
			WorldMarketDataContext gdc = (WorldMarketDataContext) dataList.get(0);

			if (!GLOD_MAIN_ITEM_VALUE2[cur_pos].equals(goldDP.getMarketType()))
			{
				return;
			}
			goldlistData2 = (List<WorldMarketDataContext>) dataList;
			mHandler.sendEmptyMessage(REFRESH_GOLDDATA_NOTIFICATION2);
			findViewById(R.id.btnLayout).setVisibility(View.GONE);
		}
		closeDialog(0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
   }

	@Override
	public void clearData()
	{
		// Returns to the watchlist tab and stops the sort executor, ending running or queued
		// passes. It then empties the list and adapter and restores default order.
		CurrTab = btn06_TAB;
		if(sortExecutor !=null)
		{
			sortExecutor.shutdownNow();//关闭上次创建的线程
		}
		try
		{
			if(mlistData !=null)
			{
				mlistData.removeAll(mlistData);
			}
			if(adapter !=null)
			{
			adapter.removeAll();
			}
		}
		catch(Exception e)
		{
			
		}
		isDefaultSort = true;
	}
	
	/*
	 * 从黄金或全球的子列表返回主列表，已处理时返回true
	 */
	public boolean back() {
		if (CurrTab == GOLD_TAB) {
			if (curr_gold_tab == GOLD_REFRESH_LIST_TAG
					|| curr_gold_tab == GOLD_NO_REFRESH_LIST_TAG) {
				showGoldView(GOLD_MAIN_LIST_TAG);
				findViewById(R.id.btnLayout).setVisibility(View.VISIBLE);
				return true;
			}

		}else if (CurrTab == btn05_TAB) {
			if (curr_gold_tab == GOLD_NO_REFRESH_LIST_TAG2
					) {
				showGoldView(GOLD_MAIN_LIST_TAG);
				findViewById(R.id.btnLayout).setVisibility(View.VISIBLE);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first event of a held back key is checked against back(); repeats and other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (back()) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	/**
	 * 下拉刷新
	 *
	 */
	private class GetListDataTask extends AsyncTask<Void, Void, String[]> 
	{
		@Override
		protected String[] doInBackground(Void... params) 
		{
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) 
		{
    
			if(cur_pos==-1 || cur_pos >= GLOD_MAIN_ITEM_VALUE.length){
				return;
			}
			DataPackage goldDP = new GoldDataPackage(
					R.string.COMMAND_GOLD_DATA, GLOD_MAIN_ITEM_VALUE[cur_pos]);
			addRequestToRequestCache(goldDP);
			
			super.onPostExecute(result);
		}
	}

	/**
	 * Switches the views to night colours. mlist's divider is decoded from a raw resource into a
	 * BitmapDrawable before the stream is closed; adapterNotify then redraws rows whose colours
	 * depend on the mode.
	 */
	@Override
	public void nightModeScene() {
		try
		{
			basicBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
			no_add.setBackgroundResource(R.drawable.yj_no_add);
			crossBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
			allBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
			goldBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
			btn05.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
			btn06.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
			ColorStateList cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
			basicBtn.setTextColor(cs);
			crossBtn.setTextColor(cs);
			no_add_tv.setTextColor(cs);
			goldBtn.setTextColor(cs);
			btn05.setTextColor(cs);
			btn06.setTextColor(cs);
			allBtn.setTextColor(cs);
			listview.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			listview.setDivider(R.drawable.yj_divider);
			goldlist_refresh.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			goldlist_refresh.setDivider(R.drawable.yj_divider);
			goldlist_no_refresh.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			goldlist_no_refresh.setDivider(R.drawable.yj_divider);
			
			InputStream is=getResources().openRawResource(R.drawable.yj_divider);
			BitmapDrawable bmpDraw=new BitmapDrawable(is);
			is.close();
			mlist.setDivider(bmpDraw);
			subbar.setBackgroundResource(R.color.yj_color_nav_bg);
			mlist.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			adapterNotify();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	
		
	}

	/**
	 * Day counterpart of nightModeScene, with the same widgets, divider decoding and final
	 * adapterNotify.
	 */
	@Override
	public void dayModeScene() {
		try
		{
			ColorStateList cs = getResources().getColorStateList(R.color.minitabcolorselector);
			basicBtn.setTextColor(cs);
			crossBtn.setTextColor(cs);
			allBtn.setTextColor(cs);
			goldBtn.setTextColor(cs);
			no_add_tv.setTextColor(cs);
			btn05.setTextColor(cs);
			btn06.setTextColor(cs);
			no_add.setBackgroundResource(R.drawable.no_add);
			basicBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
			allBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
			goldBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
			btn05.setBackgroundResource(R.drawable.hqheadbtnseletor);
			btn06.setBackgroundResource(R.drawable.hqheadbtnseletor);
			crossBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
			listview.setBackgroundResource(R.color.color_drgable_listview_bg);
			listview.setDivider(R.drawable.divider);
			goldlist_refresh.setBackgroundResource(R.color.color_drgable_listview_bg);
			goldlist_refresh.setDivider(R.drawable.divider);
			goldlist_no_refresh.setBackgroundResource(R.color.color_drgable_listview_bg);
			goldlist_no_refresh.setDivider(R.drawable.divider);
			subbar.setBackgroundResource(R.color.color_nav_bg);
			mlist.setBackgroundResource(R.color.color_drgable_listview_bg);
			InputStream is=getResources().openRawResource(R.drawable.divider);
			BitmapDrawable bmpDraw=new BitmapDrawable(is);
			is.close();
			mlist.setDivider(bmpDraw);
			adapterNotify();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Redraws every adapter that exists so its rows pick up the current colours; the
	 * pull-to-refresh gold adapter is invalidated instead of notified.
	 */
	private void adapterNotify(){
		if(myAdapter!=null){
			myAdapter.notifyDataSetChanged();
		}
		if(myAdapter2!=null){
			myAdapter2.notifyDataSetChanged();
		}
		if(worldMarketAdapter!=null){
			worldMarketAdapter.notifyDataSetChanged();
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		if(goldDataListAdapter_no_refresh!=null){
			goldDataListAdapter_no_refresh.notifyDataSetChanged();
		}
		if(goldDataListAdapter_refresh!=null){
			goldDataListAdapter_refresh.notifyDataSetInvalidated();
		}
	}
	/**
	 * The empty-watchlist image opens the search screen.
	 */
	View.OnClickListener btnLintener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.no_add) {
				
				MobclickAgent.onEvent(ExchangeRateActivity.this, getString(R.string.OnClickForexType),"搜索");
				moveNextActivity(
						ForexSearchActivity.class, true, Utility.DEFAULT_MOVETYEP);
			}
		}
	};
	
	/**
	 * Handles the tab buttons and search. A tap on the tab already shown is ignored. Offline,
	 * every button except search shows a toast and stops. Tab buttons reset start to 0, highlight
	 * themselves and show the watchlist edit button only on btn06. The view's tag is then run as a
	 * method through eventHandlerProxy, with this activity passed under "activity".
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				if ((v.getId() == R.id.btn01 && CurrTab == BASE_TAB)
						|| (v.getId() == R.id.btn02 && CurrTab == CROSS_TAB)
						|| (v.getId() == R.id.btn03 && CurrTab == ALL_TAB)
						|| (v.getId() == R.id.btn04 && CurrTab == GOLD_TAB)
						|| (v.getId() == R.id.btn05 && CurrTab == btn05_TAB)
						|| (v.getId() == R.id.btn06 && CurrTab == btn06_TAB)) {
					return;
				}
				if (!Utility.CheckNetwork(ExchangeRateActivity.this)) {
					if (v.getId() != R.id.search) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
				}
				
				ColorStateList darkColor;
				if(SharedPreferencesManager.getDayNightMode()==-1){
					darkColor = getResources().getColorStateList(R.color.yj_minitabcolorselector);
				}else{
					darkColor = getResources().getColorStateList(R.color.minitabcolorselector);				
				}

				if (v.getId() == R.id.btn01 || v.getId() == R.id.btn02
						|| v.getId() == R.id.btn03 || v.getId() == R.id.btn04||v.getId() == R.id.btn05||v.getId() == R.id.btn06) 
				{
					start=0;
					basicBtn.setTextColor(darkColor);
					basicBtn.setSelected(false);
					crossBtn.setTextColor(darkColor);
					crossBtn.setSelected(false);
					allBtn.setTextColor(darkColor);
					allBtn.setSelected(false);
					goldBtn.setTextColor(darkColor);
					goldBtn.setSelected(false);
					btn05.setTextColor(darkColor);
					btn05.setSelected(false);
					btn06.setTextColor(darkColor);
					btn06.setSelected(false);
					Button btn = (Button) v;
					btn.setSelected(true);
					btn.setTextColor(Color.WHITE);
					if(v.getId()!=R.id.btn06)
					{
						firstbtn.setVisibility(View.GONE);
						noMyStockLayout.setVisibility(View.GONE);//隐藏没自选股界面	
					}
					else
					{
						firstbtn.setVisibility(View.VISIBLE);
					}
				}
				Object obj = v.getTag();
				if (null != obj) {
					String methodName = String.valueOf(obj);
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("activity", ExchangeRateActivity.this);
					try {
						eventHandlerProxy(v, methodName, param,
								getEventHandlerInterface());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
}
