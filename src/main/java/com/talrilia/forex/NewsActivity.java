/*
 * Shows a tabbed news list. It has a horizontal strip of channel buttons built from TAB_NAMES and
 * listIds, a pull-to-refresh list with a focus-picture header, and a footer that loads more.
 * setViewsProperty builds the views, binds OfflineDownloadService and asks for the first channel.
 * getNewsList then either queues a network request through addRequestToRequestCache or, with no
 * network, loads cached rows from NewsListDB in setLocalNewsData. myHandler does the rendering:
 * case 1 inserts an ad row at index 5, stores the list and fills NewsAdapter0, and cases 2 and 3
 * finish paging. A separate handler drives offline download and cache cleaning, while static
 * fields such as tagIndex, morenewsn and fileSize are shared by every instance.
 */
package com.talrilia.forex;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.InvestEduActivity;
import com.talrilia.forex.activity.basic.ListViewBasicFocus;
import com.talrilia.forex.activity.basic.ListViewBasicFocus.OnRefreshListener;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemInfo;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.NewsAdapter0;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.HXNewsListPackage;
import com.talrilia.forex.com.data.request.MyNewsCollectionPackge;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.db.sqlite.JDBCThread;
import com.talrilia.forex.db.sqlite.NewsListDB;
import com.talrilia.forex.db.sqlite.factory.NewsListDBFactory;
import com.talrilia.forex.db.sqlite.modle.NewsListDBEntity;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.FocusPicViewManager;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NewsActivity extends SystemMenuActivity implements OnClickListener {

	/**
	 * Tab labels. Index i here pairs with listIds[i], because initNavigation walks both arrays
	 * with the same i, so the two arrays must keep the same length and order.
	 */
	public static final String[] TAB_NAMES = new String[] {"要闻","汇闻录", "人民币", "外币", "市场", "黄金", "央行","分析","指标" };
	/**
	 * Channel ids sent with list requests. They also become the tab buttons' view ids and, through
	 * listIds[tagIndex], the key under which NewsListDB stores and reads a channel's cached rows.
	 */
	public static final int[] listIds = { 100098426,143620691,127999317, 100238210, 100221507, 101710857, 100221513, 100238156,132007587};
	/**
	 * Index into TAB_NAMES and listIds for the channel on screen. initView resets it to 0,
	 * showList sets it, and btnOnClickListener compares it with a tapped button's tag to skip
	 * reloading the same tab.
	 */
	public static int tagIndex = 0; 
	/**
	 * Set to 1 when the footer is shown for paging and back to 0 as soon as getMoreNews sends the
	 * request.
	 */
	public static int morenews = 0; 
	/**
	 * Current page number, reset to 1 for every fresh list and raised before each more-request.
	 * onScrollStateChanged assumes 20 rows per page, so on page 2 the footer appears once the last
	 * visible position reaches 40.
	 */
	public static int morenewsn = 1; 
	/**
	 * showMoreData only starts a page request while this is false.
	 */
	private static boolean getMoreInProgress = false;
	/**
	 * Which state the bottom "more" button toggles into. true means the next tap shows the top
	 * menu and unhighlights the news button, and onResume sets it back to true.
	 */
	public static boolean isRepeatClick = false;
	public NewsAdapter0 adapter;
	public ArrayList<NewsList> newsList;
	// 更多栏
	public ArrayList<NewsList> moreList;
	// 焦点图栏
	public ArrayList<NewsList> focusList;
	public static boolean isInit = false;
	/**
	 * Bound download service, stored statically. It stays null until onServiceConnected runs and
	 * returns to null on disconnect, and offdown does nothing while it is null.
	 */
	public static OfflineDownloadService localService = null;
	/**
	 * The three mirror lists are parallel: entry k of each describes the same article.
	 * setLocalNewsData rebuilds them together in list order, and itemClickListener hands them to
	 * the detail page.
	 */
	public ArrayList<String> newsMirror;// 文章id的镜像
	public ArrayList<String> newsMirrorSubtype;// 文章SubType的镜像
	public ArrayList<String> newsMirrorurl; // 文章url的镜像
	/**
	 * Raised while the offline folder is being measured or deleted. The handler lowers it when a
	 * delete reports success or failure.
	 */
	public static boolean isCleaningFlag = false;
	/**
	 * Size of the offline folder in megabytes, filled in on a background thread. doOffLineDown
	 * clears the folder before downloading when this is 50 or more.
	 */
	public static double fileSize = 0;
	/**
	 * Tab count. Multiplied by nbtnWidth it gives the full strip width used to decide whether the
	 * scroll arrows show the glide image.
	 */
	private int nbtnNum = TAB_NAMES.length;
	/**
	 * Message codes for handler. Code 100, which has no constant, asks for the no-network dialog.
	 */
	private static final int OFFLINE_DOWN_PROGRESS = 2;// 一键缓存显示下载进度  
	private static final int DEL_CACHE_SUCCESS = 3;// 清理缓存成功
	private static final int DEL_CACHE_FAILED = 4;// 清理缓存失败
	private static final int DEL_PRE_CACHE_SUCCESS = 5;// 清理缓存成功后开始下载
	// 当前显示页面的数量index
	private int lastItem = 0;
	/**
	 * Width in pixels left for the tab strip between the two arrow buttons; computed in initView.
	 */
	private int scrollWidth;
	/**
	 * true only while GetDataTask.onPostExecute runs refreshList. setLocalNewsData reads it to
	 * choose the pull-refresh toast over the first-load toast.
	 */
	public boolean isPullRefresh = false;
	public boolean isRefreash = false;
	private int nbtnWidth;
	private boolean lockRefresh = false;
	private FocusPicViewManager focusPicViewManager;
	/**
	 * Channel id of the list on screen. showFooter shows nothing while it is 0, and the same id
	 * goes into more-requests and detail-page extras.
	 */
	private int currentnpid;
	/**
	 * Index of the selected tab, recorded on tap so onResume can restore the selection after
	 * rebuilding button colors.
	 */
	private int currentbtn = 0;

	private Button btnMore;
	private Button[] buttons;
	private Button firstBtn;
	private ImageButton hsvlb;
	private HorizontalScrollView hsvnav;
	private ImageButton hsvrb;
	private RelativeLayout layoutFoot;
	private View listFoot;
	private View listHead;
	private ListViewBasicFocus listview;
	private ProgressBar progressMore;
	private LinearLayout scrollLinearLayout;
	private RelativeLayout scrolllayout;
	private TextView tv_InvestEdu;
	private TextView tv_News;

	/**
	 * Ad image and target URLs are written by the fetch thread in sendRequestWithHttpClient and
	 * read on the UI thread when the ad row is inserted or tapped.
	 */
	private String  m_ADImgUrl;
	private String m_ADToPage;
	/**
	 * Ensures at most one ad row is inserted into a loaded list. It is reset by
	 * sendRequestWithHttpClient and by tab taps, so the next render may insert again.
	 */
	private Boolean isSetAD = false;
	
	@Override
	public void setViewsProperty() {
		// The layout is set first so that the findViewById calls in initView and the base class
		// resolve against this screen.
		setContentView(R.layout.news_layout);
		super.setViewsProperty();
		try {
			initView();
			// Rescans when the size is still 0, meaning never measured or no SD card, or when a
			// download is running and the stored size may be out of date.
			if (fileSize == 0 || OfflineDownloadService.isOffDowning) {
				getOfflineFileSize();
			}
			SharedPreferencesManager.writeSharedPreferencesUserDate(this);
			// Binding is asynchronous. localService stays null until serviceConnection fires, so
			// offline download taps before then are ignored.
			bindService();

			// Shows the loading dialog and asks for the ad and the first page. The dialog is
			// closed by myHandler case 1 or directly on the offline path.
			requestData();

			calendar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					moveNextActivity(CalendarDayDataListActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					MobclickAgent.onEvent(NewsActivity.this, getString(R.string.OnClickModuleType), "财经日历");
				}
			});

			// Toggles the top menu. With isRepeatClick true the menu is shown and the news button
			// unhighlighted; otherwise the menu is hidden again and the news button highlighted.
			// The first setMoreMenuVisibility call is overridden in the else branch.
			btmore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setMoreMenuVisibility(true, false, true);
					
					MobclickAgent.onEvent(NewsActivity.this, getString(R.string.OnClickModuleType), "更多");
					
					if (isRepeatClick) {
							isRepeatClick =  false;
							// 0 is View.VISIBLE and 8 is View.GONE in these setVisibility calls.
							rl_top_menu.setVisibility(0);
							news.setBackgroundResource(R.drawable.m_news);
							news.setTextColor(csdefault);
							
					} else {
							isRepeatClick = true;
							rl_top_menu.setVisibility(8);
							setMoreMenuVisibility(false, true, false);
							news.setBackgroundResource(R.drawable.m_newss);
							news.setTextColor(cson);
					}
				}
			});
			
			set.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					moveNextActivity(SetActivity.class, null,Utility.DEFAULT_MOVETYEP);
					MobclickAgent.onEvent(NewsActivity.this, getString(R.string.OnClickModuleType), "我");
				}
			});
			
			tool.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					moveNextActivity(InvestEduActivity.class, null,Utility.DEFAULT_MOVETYEP);
					// 添加到事件分析中的模块点击量
					MobclickAgent.onEvent(NewsActivity.this, getString(R.string.OnClickModuleType), "换算工具");
				}
			});
			
			MobclickAgent.onEvent(NewsActivity.this, getString(R.string.OnClickModuleType), "资讯");
			MobclickAgent.onEvent(NewsActivity.this, getString(R.string.OnClickNewsType), "默认资讯频道");
			
			// For a logged-in user (state 1), queues a request for saved news. The request carries
			// the user token and the two login cookies joined into one semicolon-separated string.
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) { //登陆
				MyNewsCollectionPackge contxt = new MyNewsCollectionPackge(
						R.string.COMMAND_NEWS_GET_COLLECTION, "userToken="
								+ Utility.userinfo.getUsertoken()
								+ ";loginStateCookie="
								+ Utility.userinfo.getLoginStateCookie()
								+ ";snapCookie=" + Utility.userinfo.getSnapCookie());
				addRequestToRequestCache(contxt);
			}
			// One-time tip. The flag is cleared before the dialog is built, so it appears once per
			// run unless something sets it again, and the user must press the button to close it.
			if (Utility.isShowDialog) {
				Utility.isShowDialog = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("        尊敬的示例用户，首页是可以自定义修改的，您可以通过设置-自定义首页，设定您所需的首页。");
				builder.setPositiveButton("我知道了",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}

				});
				AlertDialog alertDialog = builder.create();
				//对话框不能取消显示
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
			
			
		} catch (Exception e) {
			// Any failure during setup is only printed, so listeners registered after the failing
			// step stay unset.
			e.printStackTrace();
		}
	}
	
	/**
	 * isVis shows or hides the top menu, and isselectSet picks the highlighted or plain icon and
	 * text color for the more button.
	 */
	private void setMoreMenuVisibility(boolean isVis,boolean iscus,boolean isselectSet){
		if(isVis){
			rl_top_menu.setVisibility(0);
		}else{
			rl_top_menu.setVisibility(8);
		}
		
		if(isselectSet){
				btmore.setBackgroundResource(R.drawable.iconmore_s);
				btmore.setTextColor(cson);
		}else{
			btmore.setBackgroundResource(R.drawable.iconmore);
			btmore.setTextColor(csdefault);
		}
		
	}

	/**
	 * Sets up the two header tabs, the channel strip sized to the screen, the list with its
	 * focus-picture header and more-footer, and the no-data image. Exceptions are only printed.
	 */
	private void initView() {
		try {
			
			//资讯
			tv_News = (Button) findViewById(R.id.tv_bijia);
			tv_News.setVisibility(View.VISIBLE);
			tv_News.setTextColor(getResources().getColor(R.color.white));
			tv_News.setBackgroundResource(R.drawable.righttop);
			tv_News.setText("资讯");
			tv_News.setOnClickListener(this);
			//投教
			tv_InvestEdu = (Button) findViewById(R.id.tv_paijia);
			tv_InvestEdu.setTextColor(getResources().getColor(R.color.topback));
			tv_InvestEdu.setVisibility(View.VISIBLE);
			tv_InvestEdu.setText("投教");
			tv_InvestEdu.setOnClickListener(this);
			
			toptext.setVisibility(View.GONE);
			tagIndex = 0;
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				tv_News.setBackgroundResource(R.drawable.yjrighttopn);
			} else {
				tv_News.setBackgroundResource(R.drawable.yjrighttopn);
			}
			btnoffline.setOnClickListener(offlineBtnClickListener);
			scrolllayout = (RelativeLayout) findViewById(R.id.scrolllayout);
			hsvlb = (ImageButton) findViewById(R.id.hsvlb);
			hsvrb = (ImageButton) findViewById(R.id.hsvrb);
			hsvnav = (HorizontalScrollView) findViewById(R.id.hsvnav);
			scrollLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
			registerForContextMenu(hsvnav);
			hsvnav.setSmoothScrollingEnabled(true);
			initHorzonTalScrollView();
			// 第一个按钮
			firstBtn = (Button) findViewById(R.id.firstBtn);
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

			// Example: a 720 px screen with 40 px arrow buttons at density 2 gives ceil(12) = 12,
			// so scrollWidth = 720 - 80 - 24 = 616. That makes each tab (616 - 4) / 4 = 153 px
			// wide, so four tabs fit and nine tabs (1377 px) need scrolling.
			int rectWidth = display.getWidth();
			scrollWidth = rectWidth
					- hsvrb.getLayoutParams().width
					* 2
					- ((int) Math.ceil(displayMetrics.density * 6)) * 2;
			nbtnWidth = (scrollWidth - 4) / 4;// 每个按钮的宽度
			firstBtn.setLayoutParams(new LayoutParams(nbtnWidth,
					LayoutParams.MATCH_PARENT));
			// Must run after firstBtn gets its width, because initNavigation copies that width to
			// every tab.
			initNavigation();

			listview = (ListViewBasicFocus) findViewById(R.id.list);

			listview.setOnScrollListener(listViewOnScrollListener);
			// GetDataTask does nothing in the background; the reload happens in onPostExecute on
			// the UI thread.
			listview.setOnRefreshListener(new OnRefreshListener() {
				public void onRefresh() {
					new GetDataTask().execute();
				}
			});
			listview.setOnItemClickListener(itemClickListener);

			// The focus-picture header is added before the adapter, which myHandler sets later.
			// Header rows shift adapter positions, and itemClickListener subtracts 2 to account
			// for that.
			listHead = getLayoutInflater().inflate(
					R.layout.newsviewpager_listview_head, null);
			
			focusPicViewManager = new FocusPicViewManager(this,TAB_NAMES[tagIndex]);
			LinearLayout viewHeadContainer = (LinearLayout) listHead
					.findViewById(R.id.ll_head);
			viewHeadContainer.addView(focusPicViewManager.getView());
			listview.addHeaderView(listHead);

			listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot,null);
			layoutFoot = (RelativeLayout) listFoot.findViewById(R.id.layoutListFoot);
			
			progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
			progressMore.setVisibility(View.GONE);
			
			btnMore = (Button) listFoot.findViewById(R.id.btnMore);
			btnMore.setText(getString(R.string.btn_more));
			// Both the button and its surrounding layout start the more-request, so a tap anywhere
			// on the footer works.
			btnMore.setOnClickListener(showMoreData);
			layoutFoot.setOnClickListener(showMoreData);

			refreshView.setImageResource(R.drawable.load_error_data);
			ToastBasic.initToast(NewsActivity.this);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order: loading dialog, ad fetch on its own thread, then page 1 of the current channel with
	 * isFirst true, so the offline path shows the "using offline data" toast.
	 */
	private void requestData() {
		// 显示loading效果
		showDialog(0);
		
		//adv广告
		sendRequestWithHttpClient();
		// 获取标题和第一页的新闻数据
		getNewsList(listIds[tagIndex], true);
	}

	/**
	 * Reloads the current channel with a fresh ad fetch. isFirst is false, so no first-load toast
	 * is shown.
	 */
	public void refreshList(){
		//adv广告
		sendRequestWithHttpClient();
		getNewsList(currentnpid, false);
	}
	
	/**
	 * Records the channel and its tab index, then reloads. tagIndex decides the DB key and the tab
	 * name used in later analytics and detail extras.
	 */
	public void showList(int newsId, int indexArg) {
		currentnpid = newsId;
		tagIndex = indexArg;
		getNewsList(currentnpid, false);
	}

	/**
	 * Starts a channel from page 1. Offline, it hides the focus pictures, renders cached rows and
	 * closes the dialog itself. Online, it queues a page-1 request, and the dialog stays up until
	 * myHandler case 1.
	 */
	private void getNewsList(int titlePId, boolean isFirst) {
		morenewsn = 1;
		currentnpid = titlePId;
		try {
			// Removing before adding keeps exactly one footer, even when case 3 in myHandler has
			// already removed it.
			listview.removeFooterView(listFoot);
			listview.addFooterView(listFoot);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utility.isNetWork = CheckNetwork();
		if (!Utility.isNetWork) {
			focusPicViewManager.hide();
			setLocalNewsData(titlePId, isFirst);
			closeDialog(0);
		} else {
			DataPackage contxt = new HXNewsListPackage(
					R.string.COMMAND_NEWS_NEWSLIST, titlePId, morenewsn);
			addRequestToRequestCache(contxt);

		}

	}
	
	/**
	 * Builds one RelativeLayout per tab, as wide as firstBtn, with a button 80% as wide centered
	 * in it. Each button's id is its listIds value and its tag is its index, which
	 * btnOnClickListener reads back.
	 */
	private void initNavigation() {
		if (scrollLinearLayout == null) {
			scrollLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
		}
		scrollLinearLayout.removeAllViews();
		if (TAB_NAMES.length > 0) {
			buttons = new Button[TAB_NAMES.length];
			int btnWidth = firstBtn.getLayoutParams().width;
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					(int) (btnWidth * 0.8), LayoutParams.MATCH_PARENT);
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					2, LayoutParams.MATCH_PARENT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			for (int i = 0; i < TAB_NAMES.length; i++) {
				RelativeLayout relativeLayout = new RelativeLayout(this);
				relativeLayout.setLayoutParams(new LayoutParams(btnWidth,
						LayoutParams.MATCH_PARENT));

				Button btn = new Button(this);// 标题按钮
				btn.setId(listIds[i]);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						firstBtn.getTextSize());
				btn.setText(TAB_NAMES[i]);
				btn.setOnClickListener(btnOnClickListener);
				// Only the first tab starts selected, which matches tagIndex being reset to 0 in
				// initView.
				if (i == 0) {
					btn.setSelected(true);
				}
				// 判断是否是夜间模式
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					ColorStateList cs = getResources().getColorStateList(
							R.color.yj_minitabcolorselector);
					btn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
					btn.setTextColor(cs);
				} else {
					ColorStateList cs = getResources().getColorStateList(
							R.color.minitabcolorselector);
					btn.setBackgroundResource(R.drawable.hqheadbtnseletor);
					btn.setTextColor(cs);
				}
				btn.setTag(i);
				relativeLayout.addView(btn, lp1);
				buttons[i] = btn;

				scrollLinearLayout.addView(relativeLayout);
			}
			// The right arrow shows the glide image only when the tabs are wider than the strip,
			// for example 153 * 9 = 1377 > 616.
			if (nbtnWidth * nbtnNum > scrollWidth) {
				hsvrb.setBackgroundResource(R.drawable.right_glide);
			} else {
				hsvrb.setBackgroundResource(R.drawable.right_not_glide);
			}
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
        if (!Utility.CheckNetwork(this)) {
            if(listview.getVisibility() == View.GONE){
            	setLocalNewsData(currentnpid, false);
            }
        } else {
        	if(listview.getVisibility() == View.GONE){
        		getNewsList(currentnpid, false);
        	}
        }
		
		isRepeatClick =  true;
		setMoreMenuVisibility(false, true, false);
		news.setBackgroundResource(R.drawable.m_newss);
		news.setTextColor(cson);
		
		if (adapter != null) {
			// Images are enabled again on resume; myHandler later sets this from
			// Utility.noPhotoFlag.
			adapter.isShowDefaultImg = false;
		}
		if (newsList != null && adapter != null) {
			adapter.setitems(newsList);
			adapter.notifyDataSetChanged();
		}

		for (int i = 0; i < TAB_NAMES.length; i++) {
			// Rebuilds tab colors in case the day-night mode changed while another screen was
			// open, then restores the selection from currentbtn.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				ColorStateList cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
				buttons[i].setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
				buttons[i].setTextColor(cs);
			} else {
				ColorStateList cs = getResources().getColorStateList(R.color.minitabcolorselector);
				buttons[i].setBackgroundResource(R.drawable.hqheadbtnseletor);
				buttons[i].setTextColor(cs);
			}
			
			if (i == currentbtn) {
				buttons[i].setSelected(true);
			} else {
				buttons[i].setSelected(false);
			}
		}
	}

	/**
	 * 自定义下拉刷新下面的数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * isPullRefresh is true only around refreshList, so a cache load during this call shows
		 * the pull-refresh toast. setMill(false) records the refresh as manual.
		 */
		@Override
		protected void onPostExecute(String[] result) {
			isPullRefresh = true;
			// 设置手动刷新
			Utility.setMill(NewsActivity.this, false);
			refreshList();
			isPullRefresh = false;
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}
	}

	private void initHorzonTalScrollView() {
		// Returning false lets the scroll view still handle the gesture. During a move the arrows
		// update right away; on release they update after 800 ms, so a fling has time to settle
		// first.
		hsvnav.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_MOVE:
					detectScrollXAtTime();
					break;
				case MotionEvent.ACTION_UP:
					detectScrollXDelayed();
					break;
				}
				return false;
			}

			public void detectScrollXAtTime() {
				// postAtTime takes an absolute uptime, so 10 is already past and the check runs on
				// the next pass of the message loop.
				new Handler().postAtTime(new Runnable() {
					@Override
					public void run() {
						int scrollX = hsvnav.getScrollX();

						DebugLog.log(logTag()
								+ "detectScrollXAtTime() scrollX:" + scrollX);
						// The left arrow shows the glide image once the strip is scrolled past
						// half a tab, for example scrollX > 76 when tabs are 153 px wide.
						if (scrollX > nbtnWidth / 2) {
							hsvlb.setBackgroundResource(R.drawable.left_glide);
						} else {
							hsvlb.setBackgroundResource(R.drawable.left_not_glide);
						}
						DebugLog.log(logTag()
								+ "detectScrollXAtTime() hsvnav.getWidth(): "
								+ hsvnav.getWidth());
						// The right arrow shows the glide image while there is more strip to the
						// right. With 1377 px of tabs in a 616 px view, that holds until scrollX
						// reaches 761.
						if (scrollX < nbtnWidth * nbtnNum - hsvnav.getWidth()) {
							hsvrb.setBackgroundResource(R.drawable.right_glide);
						} else {
							hsvrb.setBackgroundResource(R.drawable.right_not_glide);
						}
					}
				}, 10);
			}

			public void detectScrollXDelayed() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						int scrollX = hsvnav.getScrollX();
						if (scrollX > nbtnWidth / 2) {
							hsvlb.setBackgroundResource(R.drawable.left_glide);
						} else {
							hsvlb.setBackgroundResource(R.drawable.left_not_glide);
						}
						if (scrollX < nbtnWidth * nbtnNum - hsvnav.getWidth()) {
							hsvrb.setBackgroundResource(R.drawable.right_glide);
						} else {
							hsvrb.setBackgroundResource(R.drawable.right_not_glide);
						}

					}
				}, 800);
			}

		});
	}

	/**
	 * 最上面Button的Click事件
	 */
	private OnClickListener btnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (buttons == null || buttons.length == 0) {
				return;
			}
			if (v.getTag() == null) {
				return;
			}
			int pid = (Integer) v.getTag();
			int id_temp = -1;

			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].getTag() != null) {
					id_temp = (Integer) buttons[i].getTag();
					if (id_temp == pid) {
						buttons[i].setSelected(true);
						currentbtn = i;
					} else {
						buttons[i].setSelected(false);
					}
				}
			}
			if (tagIndex == pid) {
				return;
			}
			String methodName = "onClickButton";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", NewsActivity.this);
			morenewsn = 1;
			if (newsList != null) {
				// Tab ids are listIds values and never -1, so a tab tap always drops the old list.
				if (-1 != v.getId()) {
					newsList = null;
				}
			}
			showDialog(0);

			if (isSetAD) {
				isSetAD =  false;
			}
			
			try {
				String btnOnclick_tagName = getString(R.string.OnClickNewsType);
				// tagIndex has not been updated in this listener, so the event names the tab that
				// was showing before the tap.
				MobclickAgent.onEvent(NewsActivity.this, btnOnclick_tagName,TAB_NAMES[tagIndex]);
			} catch (Exception e) {
			}

			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
				// A failure in the event handler ends the click silently, which can leave the
				// loading dialog open.
				return;
			}
		}
	};

	private OnClickListener offlineBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			offdown();
		}
	};

	private OnScrollListener listViewOnScrollListener = new OnScrollListener() {
		// 数据加载完成后,当滚动条滚动时调用。
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Example: first visible 15 with 6 visible rows gives lastItem 20.
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}

		// 滑动状态改变事件
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// scrollState 0 is SCROLL_STATE_IDLE. The footer appears only after scrolling stops
			// with the last visible position at or beyond morenewsn * 20.
			if (lastItem > 0) {
				if (adapter != null) {
					if (lastItem >= morenewsn * 20 && scrollState == 0) {
						morenews = 1;
						showFooter();
					}
				}
			}
		}
	};

	// 显示更多
	private void showFooter() {
		// With no channel id yet there is nothing to page, so the footer stays hidden.
		if (currentnpid != 0) {
			listFoot.setVisibility(View.VISIBLE);
			listview.setFooterDividersEnabled(true);
		}

	}

	// 隐藏显示更多
	private void hideFooter() {
		listFoot.setVisibility(View.GONE);
		listview.setFooterDividersEnabled(false);
	}
	
	private OnClickListener showMoreData = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 更多新闻
			Utility.isNetWork = CheckNetwork();
			getNoPhotoFlag();
			if (!Utility.isNetWork) {
				ToastBasic.showToast(R.string.no_active_network);
			} else {
				if (!getMoreInProgress) {
					getNoPhotoFlag();
					morenews = 1;
					showProgressMore();
					getMoreNews(currentnpid);
					showFooter();
				}
			}
		}
	};

	private void showProgressMore() {
		btnMore.setText(getString(R.string.progress_getdata));
		progressMore.setVisibility(View.VISIBLE);
	}

	private void hideProgressMore() {
		btnMore.setText(getString(R.string.btn_more));
		progressMore.setVisibility(View.GONE);
	}

	private void getMoreNews(int news_id) {
		morenews = 0;
		// The page number is raised before the request, so the first more-tap after a fresh load
		// asks for page 2.
		morenewsn++;
		DataPackage contxt = new HXNewsListPackage(
				R.string.COMMAND_NEWS_NEWSLISTMORE, news_id, morenewsn);
		addRequestToRequestCache(contxt);

	}

	/**
	 * true only when an active network exists and reports itself available; no active network
	 * gives false.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Case 1 renders a whole list. Focus pictures are shown only when images are allowed
			// and focusList has items, and they are hidden again when offline.
			switch (msg.what) {
			case 1:
				closeDialog(0);
				if (!Utility.noPhotoFlag && focusList != null && focusList.size() > 0) {
					focusPicViewManager.setData(focusList);
					focusPicViewManager.show();
				} else {
					focusPicViewManager.hide();
				}

				listview.onRefreshComplete();

				listview.setUpdateTime(System.currentTimeMillis());

				if (!Utility.isNetWork) {
					focusPicViewManager.hide();
					
				}
				
				// 在列表第6项插入广告图
				if (m_ADImgUrl != null && newsList != null && newsList.size() >= 5 && !isSetAD) {
					isSetAD = true;
					NewsList adList = new NewsList();
					adList.setImg(m_ADImgUrl);
					newsList.add(5,adList);
					
					Log.i("广告图片链接+嵌入成功bbbb", newsList.get(5).getImg());
				} else {
					if (m_ADImgUrl == null) {
						Log.i("广告图片为空", "null");
					}
					if (newsList == null) {
						Log.i("新闻列表为空", "kong list");
					}

				}

				//更新新闻列表
				if (Utility.isNetWork && !OfflineDownloadService.isOffDowning && !JDBCThread.isWritingToDB()) {
					// 把抓取的数据插入到数据库里
					NewsListDB newsListDB = new NewsListDBFactory()
							.createIntance(NewsActivity.this);
					newsListDB.updateData(String.valueOf(listIds[tagIndex]),
							newsList);
				}

				// The first render creates the adapter and keeps the list invisible for fewer than
				// 2 rows. Later renders reuse the adapter and jump to position 1.
				if (adapter == null) {
					adapter = new NewsAdapter0(NewsActivity.this,newsList, listview, Utility.noPhotoFlag);
					listview.setAdapter(adapter);
					if (newsList == null || newsList.size() < 2) {
						listview.setVisibility(View.INVISIBLE);
					} else {
						if(isRefreshViewShow()){
							hideRefreshPage();
						}
						listview.setVisibility(View.VISIBLE);
					}
				} else {
					adapter.isShowDefaultImg = Utility.noPhotoFlag;
					adapter.setitems(newsList);
					
					adapter.notifyDataSetChanged();
					listview.setSelection(1);
					
					if(isRefreshViewShow()){
						hideRefreshPage();
					}
				}

				break;
			case 2:
				// Case 2 redraws after a page was appended and assumes the adapter from an earlier
				// case-1 render exists.
				adapter.isShowDefaultImg = Utility.noPhotoFlag;
				adapter.setitems(newsList);
				adapter.notifyDataSetChanged();
				hideProgressMore();
				showFooter();
				break;
			case 3:
				// Case 3 means no further pages. The footer is removed entirely until the next
				// getNewsList adds it back.
				try {
					hideProgressMore();
					ToastBasic.showToast("无更多数据");
					hideFooter();
					listview.removeFooterView(listFoot);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		// The item is read from the list's own adapter before positions are shifted. Subtracting 2
		// turns an adapter position into a newsList index, so tapping position 7 gives index 5,
		// the ad slot.
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			try {
				Adapter adapter = parent.getAdapter();
				NewsList obj = (NewsList) adapter
						.getItem(position);
				position = position - 2;
				
				// An index beyond the end of newsList is ignored.
				if (newsList.size() < position) {
					return;
				}
				Log.i("newsList", "====" + newsList);
				MobclickAgent.onEvent(NewsActivity.this, getString(R.string.OnClickCertainNewsType),TAB_NAMES[tagIndex]);
				
				Intent intent = new Intent();
				// Index 5 is where the ad row is inserted into newsList, so that row (the one without
				// an article id) opens the ad page instead of an article.
				if (position == 5 && obj.getId() == null) {
					//广告图片被点击
					MobclickAgent.onEvent(NewsActivity.this, getString(R.string.OnClickNewsType),"列表广告图");
					
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("页面名称",TAB_NAMES[tagIndex] + "列表页");
					map.put("广告链接",m_ADToPage);
					MobclickAgent.onEvent(NewsActivity.this, getString(R.string.AD),map);

					intent.setClass(NewsActivity.this, AdvertisementWebViewActivity.class);
				
					Bundle bundle = new Bundle();
					bundle.putString("title", obj.getTitle());
					bundle.putString("news_pid", obj.getNewsId());
					bundle.putString("url", m_ADToPage);
					
					intent.putExtras(bundle);
					
				} else {			
				
					intent.setClass(NewsActivity.this, NewsDetailActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putString("fromwhere", "NewsActivity");
					bundle.putString("top", TAB_NAMES[tagIndex]);
					bundle.putString("id", obj.getId());
					Log.i("title", "id====" + obj.getTitle());
					bundle.putString("specialTitle", obj.getTitle());
					Log.i("title", "specialTitle====" + obj.getTitle());
					bundle.putString("pid", currentnpid + "");
					Log.i("title", "pid====" + currentnpid);
					// The detail page gets the article's place in the mirror lists, found by id,
					// plus the three mirrors so it can page through neighbors.
					bundle.putInt("pos", newsMirror.indexOf(obj.getId())); // the ad row has no mirror entry
					Log.i("title", "pos====" + position);
					bundle.putString("subtype", obj.getSubtype());
					Log.i("title", "subtype====" + obj.getSubtype());
					bundle.putString("url", obj.getUrl());
					Log.i("title", "url====" + obj.getUrl());
					bundle.putStringArrayList("mirror", newsMirror); // 文章id的镜像
					Log.i("title", "mirror====" + newsMirror);
					bundle.putStringArrayList("mirrorsubtype",
							newsMirrorSubtype); // 文章SubType的镜像
					Log.i("title", "mirrorsubtype====" + newsMirrorSubtype);
					bundle.putStringArrayList("mirrorurl", newsMirrorurl); // 文章url的镜像
					Log.i("title", "mirrorurl====" + newsMirrorurl);

					intent.putExtras(bundle);
					Log.i("position", "====!!!55555");
					
					//点击新闻详情页
					MobclickAgent.onEvent(NewsActivity.this, getString(R.string.OnClickNewsType),"新闻详情页");
				}

				startActivity(intent);

				// Fade animations replace the default transition for both screens.
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 获取离线文件大小
	 */
	private void getOfflineFileSize() {

		if (!FileUtils.isSDCardMounted()) {
			fileSize = 0;
		} else {
			isCleaningFlag = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					String path = Environment.getExternalStorageDirectory()
							.toString() + "/.com.talrilia.forex/offline/";
					File file = new File(path);
					double t = 0;
					try {
						t = FileUtils.getFileSize(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
					fileSize = Double.valueOf(t / (1024 * 1024));
					DebugLog.log(logTag() + " getOfflineFileSize() fileSize: "
							+ fileSize + "M");
				}
			}).start();
		}
	}

	/**
	 * On connect it keeps the service statically and shares it through Utility.systeminfo; on
	 * disconnect only the static field is cleared.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			localService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			localService = ((OfflineDownloadService.LocalBinder) service)
					.getService();
			SystemInfo systeminfo = Utility.systeminfo;
			systeminfo.setLocalService(localService);
		}
	};

	/**
	 * Runs on the UI thread for broadcasts and cleanup threads. At 100 percent or more the
	 * download is stopped. A delete made before a download resets the size and starts the
	 * download. Exceptions are printed before the base handler runs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case OFFLINE_DOWN_PROGRESS:
					int progress = (Integer) msg.obj;
					LogUtils.e("accept", progress + "");
					if (progress >= 100) {
						cancelOffdown();
					}
					LogUtils.d("KLINE", "fdasfsa ok 完毕。。。");
					break;
				case DEL_CACHE_SUCCESS:
					isCleaningFlag = false;
					ToastBasic.showToast("清理完毕");
					fileSize = 0;
					break;
				case DEL_PRE_CACHE_SUCCESS:
					fileSize = 0;
					startOffLineDown();
					break;
				case DEL_CACHE_FAILED:
					isCleaningFlag = false;
					ToastBasic.showToast("清理失败!");
					break;
				case 100:
					Utility.alertNotActiveNetDialog(getApplicationContext());
					break;
				} // end of switch (msg.what)
			} // end of try
			catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}// end of method

	};

	/**
	 * Stops the service's download and clears the static flag, but only when the service is bound.
	 */
	public void cancelOffdown() {
		if (localService != null) {
			localService.stopOfflineDownload();
			OfflineDownloadService.isOfflineDownload = false;
		}

	}

	@Override
	public String SetViewOnClickListener() {
		// These overrides answer flags that the base activity reads: receivers are registered, a
		// service is bound, and this is not the main screen.
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;// 注册广播监听器(没注册不用去)
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * 接收离线下载广播
	 */
	@Override
	public void reciverBrocastForOnLineDown(String msg, Intent intent) {
		// 判断进度
		int precent = 0;
		// A message of "2" carries a percentage in the "pre" extra; "3" signals a network problem.
		// Both are passed to the handler so the UI work runs on the main thread.
		if (msg.equalsIgnoreCase("2")) {

			precent = intent.getIntExtra("pre", 0);
			Message message = handler.obtainMessage();
			message.what = OFFLINE_DOWN_PROGRESS;
			message.obj = precent;
			handler.sendMessage(message);

		} else if (msg.equalsIgnoreCase("3")) {
			int flag = intent.getIntExtra("netFlag", 1);
			LogUtils.e("broadcast access", flag + "");
			Message message = handler.obtainMessage();
			message.what = 100;
			message.obj = precent;
			handler.sendMessage(message);
		}
	}

	/**
	 * The rows are read under listIds[tagIndex], not under newspid. Each cached entity becomes a
	 * NewsList, the three mirrors are rebuilt in the same order, and case 1 renders through
	 * myHandler. With nothing cached, the no-data page is shown instead.
	 */
	private void setLocalNewsData(int newspid, boolean isFirst) {
		// 从数据库读取缓存的新闻列表
		NewsListDB newsListDB = new NewsListDBFactory().createIntance(this);
		NewsListDBEntity[] entityArray = (NewsListDBEntity[]) newsListDB
				.queryByColumnID(String.valueOf(listIds[tagIndex]));

		if (entityArray != null && entityArray.length > 0) {
			showDataPage();
			newsList = new ArrayList<NewsList>();
			for (int i = 0; i < entityArray.length; i++) {
				NewsList newlist = new NewsList();
				newlist.setId(entityArray[i].getNewsID());
				newlist.setTitle(entityArray[i].getTitle());
				newlist.setTime(entityArray[i].getTime());
				newlist.setImg(entityArray[i].getImg());
				newlist.setSubtype(entityArray[i].getSubtype());
				newlist.setNewsAbstract(entityArray[i].getNewsAbstract());
				newlist.setUrl(entityArray[i].getUrl());
				Log.i("entityArray", "====" + entityArray[i].getUrl());
				newsList.add(newlist);
			}

			if (newsMirror == null) {
				newsMirror = new ArrayList<String>();
			} else {
				newsMirror.clear();
			}

			if (newsMirrorSubtype == null) {
				newsMirrorSubtype = new ArrayList<String>();
			} else {
				newsMirrorSubtype.clear();
			}

			if (newsMirrorurl == null) {
				newsMirrorurl = new ArrayList<String>();
			} else {
				newsMirrorurl.clear();
			}

			for (NewsList data : newsList) {
				HashMap<String, Object> news = new HashMap<String, Object>();
				news.put("id", data.getId());
				news.put("title", data.getTitle());
				news.put("time", data.getTime());
				newsMirror.add(data.getId());
				newsMirrorSubtype.add(data.getSubtype());
				newsMirrorurl.add(data.getUrl());
			}
			// Records that this list came from the cache rather than a manual refresh.
			Utility.setMill(this, true); // 自动读取缓存
			Message msg = myHandler.obtainMessage();
			msg.what = 1;
			myHandler.sendMessage(msg);

			// A pull refresh gets the offline toast and clears its own flag. A first load gets the
			// using-offline-data toast, and other loads get none.
			if (isPullRefresh) {
				SharedPreferencesManager.isHaveMill = true;
				ToastBasic.showToast(getString(R.string.offlinetoast1));
				isPullRefresh = false;
			} else {
				if (isFirst) {
					ToastBasic.showToast(R.string.using_offline_data);
				}
			}
			lockRefresh = false;

		} else {
			showRefreash();
		}

	}

	/**
	 * Leaves the list GONE, the state onResume checks to retry loading.
	 */
	public void showRefreash() {
		ToastBasic.showToast(R.string.no_active_network);
		listview.setVisibility(View.GONE);
		showRefreashPage();
	}

	public void showDataPage() {
		refreshLayout.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	@Override
	public byte getMenuID() {
		return 6;
	}

	private String logTag() {
		return "NewsActivity ";
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed. The result only says whether the bind was
	 * started.
	 */
	private boolean bindService() {
		Intent serviceIntent = new Intent(NewsActivity.this,
				OfflineDownloadService.class);
		boolean result = bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		LogUtils.d("bindService", "bind Service");
		return result;
	}

	/**
	 * Clears the download flag before unbinding, so a later startOffLineDown will start again.
	 */
	private void unbindService() {
		LogUtils.d("KLINE", "111111newsactivity is isOfflineDownload false;");
		OfflineDownloadService.isOfflineDownload = false;// 退出置为未下载
		unbindService(serviceConnection);
	}

	public void offdown() {

		// Returns without a message while the service is unbound or the settings screen is
		// cleaning.
		if (localService == null || SetActivity.isCleaningFlag) {
			return;
		}
		if (OfflineDownloadService.isOffDowning) {
			ToastBasic.showToast(R.string.offline_download);
			return;
		}
		int netWorkFlag = Utility.isWIFIConnection(getApplicationContext());
		
		if (netWorkFlag == 1) { // wifi连接网络
			SetActivity.isWiFiOffDown = true;
			ToastBasic.showToast(R.string.offline_download);
			doOffLineDown();
		} else if (netWorkFlag == 2) { // 非wifi连接网络
			SetActivity.isWiFiOffDown = false;
			alertNotWiFiDialog();
		} else if (netWorkFlag == 3) { // 无可用网络
			SetActivity.isWiFiOffDown = false;
			Utility.alertNotActiveNetDialog(NewsActivity.this);
		}
	}

	public void doOffLineDown() {

		// A folder of 50 MB or more is cleared first and the download starts after
		// DEL_PRE_CACHE_SUCCESS; at 49.9 MB the download starts at once.
		if (!FileUtils.isSDCardMounted()) {
			ToastBasic.showToast("离线下载失败，请插入SD卡！");
		} else {
			SetActivity.isCleanedClear = false;

			if (fileSize >= 50.0) {// 大于50M时
				delOfflineFile(true);// 先清空文件再去下载
			} else {
				// 小于50M时直接开始下载
				startOffLineDown();
			}

		}

	}

	/**
	 * Deletion runs on a thread and reports through handler codes. isPreDown picks
	 * DEL_PRE_CACHE_SUCCESS, which goes on to download, or DEL_CACHE_SUCCESS, which only shows a
	 * toast.
	 */
	public void delOfflineFile(final boolean isPreDown) {

		if (!FileUtils.isSDCardMounted()) {
			handler.sendEmptyMessage(DEL_CACHE_FAILED);
		} else {
			final String path = Environment.getExternalStorageDirectory()
					.toString() + "/.com.talrilia.forex/offline/";
			if (isPreDown) {
				ToastBasic.showToast("缓存过大,自动清理完毕后将自动下载...");
			} else {
				ToastBasic.showToast("正在清理中...");
			}
			isCleaningFlag = true;
			final File file = new File(path);
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						boolean flag = delSDFile(file);
						if (flag) {
							if (isPreDown) {
								handler.sendEmptyMessage(DEL_PRE_CACHE_SUCCESS);
							} else {
								handler.sendEmptyMessage(DEL_CACHE_SUCCESS);
							}
						} else {
							handler.sendEmptyMessage(DEL_CACHE_FAILED);
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void startOffLineDown() {

		// The static flag keeps repeat calls from starting a second download while one is marked
		// active.
		if (!OfflineDownloadService.isOfflineDownload) {
			localService.startOfflineDownload(getApplicationContext());
			OfflineDownloadService.isOfflineDownload = true;
		}
	}

	/**
	 * Deletes files recursively and leaves the directories in place. It returns true once storage
	 * is mounted and the walk ends without an exception, including when the folder does not exist.
	 */
	private boolean delSDFile(File file) {
		boolean flag = false;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				if (file.exists()) {

					File[] tempList = file.listFiles();
					for (int i = 0; i < tempList.length; i++) {
						if (tempList[i].isDirectory()) {
							delSDFile(tempList[i]);
						} else {
							tempList[i].delete();
							LogUtils.d("filepath", tempList[i].getPath() + "删除！");
						}
					}
				}
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	public void alertNotWiFiDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(NewsActivity.this);
		builder.setMessage("当前为非WIFI网络连接，离线下载会消耗较多流量，确定要继续吗?");
		builder.setTitle("提示");
		// Confirming continues with the same size check and download as a Wi-Fi start.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doOffLineDown();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void changedayNightMode() {
		// Redraws rows in the new mode, then recolors the footer for night (-1) or day.
		adapter.notifyDataSetChanged();
		
		if ( SharedPreferencesManager.getDayNightMode() == -1) {
			listFoot.setBackgroundResource(R.color.color_subtopbar_unselect_rj);
			btnMore.setTextColor(getResources().getColor(R.color.color_title_rj));
		} else {
			listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
			btnMore.setTextColor(getResources().getColor(R.color.color_content));
		}
	
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public void clearData() {

		if(adapter != null){
			adapter.removeAll();
		};
		if (newsList != null) {
			newsList.removeAll(newsList);
		};
		if(moreList !=null){
			moreList.removeAll(moreList);
		};
		if(newsMirror != null){
			newsMirror.removeAll(newsMirror);
		};
		if(newsMirrorSubtype != null){
			newsMirrorSubtype.removeAll(newsMirrorSubtype);
		};
		if(newsMirrorurl != null){
			newsMirrorurl.removeAll(newsMirrorurl);
		};
		
		try {
			unbindService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void doRefresh() {
		// When online it reloads the current channel as a first load, so an offline fallback would
		// show the first-load toast.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			getNewsList(listIds[tagIndex], true);
			super.doRefresh();
		}
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		listview.setVisibility(View.VISIBLE);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
        return  EventInterfaceFactory.getNewsInterface();
 	}

	@Override
	public void nightModeScene() {
		// The divider bitmap is decoded from the raw stream, which is closed afterwards; a failed
		// close is ignored.
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		listview.setDivider(bmpDraw);
		scrolllayout.setBackgroundResource(R.color.yj_color_nav_bg);
	}

	@Override
	public void dayModeScene() {
		scrolllayout.setBackgroundResource(R.color.color_nav_bg);
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		listview.setDivider(bmpDraw);
		
	}

	@Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	/**
	 * 请求广告数据，并在新闻列表中嵌入广告图
	 */
	private void sendRequestWithHttpClient() {
		if (isSetAD) {
			isSetAD = false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient httpCient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet("http://ad.example/?_ajax=hxforex&action=getad");
				try {
					HttpResponse httpResponse = httpCient.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
						Log.i("广告数据", response);
						JSONObject obj = new JSONObject(response);
						if (obj != null && obj.getInt("errorCode") == 0) {
							m_ADToPage = obj.getJSONObject("rs").getJSONObject("android")
									.getString("url");
							m_ADImgUrl = obj.getJSONObject("rs").getJSONObject("android")
									.getString("imageurl");
							String hisurl = SharedPreferencesManager.getAdImgUrl(NewsActivity.this);
							// The saved image URL is replaced when it is empty or differs from the
							// new one.
							if (hisurl.isEmpty() || !hisurl.isEmpty() && !hisurl.equals(m_ADImgUrl)) {
								SharedPreferencesManager.saveAdImgUrl(NewsActivity.this, m_ADImgUrl);
							}
						}
						// The list and the flag belong to the UI thread, so the ad row is inserted there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (m_ADImgUrl != null && newsList != null && newsList.size() >= 5 && !isSetAD) {
									NewsList adList = new NewsList();
									adList.setImg(m_ADImgUrl);
									newsList.add(5, adList);
									isSetAD = true;
									Log.i("广告图片链接+嵌入成功aaaa", newsList.get(5).getImg());
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The connection manager is shut down whether the request succeeded or failed.
					httpCient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_bijia:
			MobclickAgent.onEvent(this, getString(R.string.OnClickModuleType), "资讯");
			tv_News.setBackgroundResource(R.drawable.yjlefttopn);
			tv_InvestEdu.setTextColor(getResources().getColor(R.color.topback));
			tv_InvestEdu.setBackgroundResource(R.drawable.righttop);
			tv_News.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.tv_paijia:
			moveNextActivity(InvestEduActivity.class, null, Utility.DEFAULT_MOVETYEP);
			MobclickAgent.onEvent(this, getString(R.string.OnClickModuleType), "投教");
			break;
		default:
			break;
		}
	}

}
