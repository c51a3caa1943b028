/*
 * Runs the detail screen for one exchange rate: a quote header, a time-share or K-line chart drawn
 * by TimeImageView and WaterLineView, a paged list of related news, and a WebView tool page that
 * replaces the chart area. Work starts in setViewsProperty, which reads the intent extras, builds
 * the views and queues the first rate, chart and news requests through addRequestToRequestCache.
 * Replies arrive either as messages on mHandler (news pages, end of news, quote) or through
 * setImageEntity (chart data). curCommand and curCodeIndex are the shared state: the first picks
 * time-share versus K-line requests, and the second picks the entry of
 * ExchangeRateActivity.mlistData that prev/next and horizontal swipes move through. Orientation
 * changes rebuild the chart geometry through screenChange.
 */
package com.talrilia.forex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.RelateNewsAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.ForexImagePackage;
import com.talrilia.forex.com.data.request.RateListPackage;
import com.talrilia.forex.com.data.request.RelatedNewsPackage;
import com.talrilia.forex.data.entity.IEntityData;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.impl.ExchangeRateContext;
import com.talrilia.forex.data.resolver.impl.LocalStockData;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.image.basic.ImageUtil;
import com.talrilia.forex.image.basic.TimeImageView;
import com.talrilia.forex.image.basic.WaterLineView;
import com.talrilia.forex.util.DisplayUtil;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Detail activity built on SystemMenuActivity; it fills in that base class's hooks
 * (setViewsProperty, doRefresh, the day/night scene methods and the registration flags near the
 * end) and keeps the chart, quote and news state for the currency named by `code`.
 */
public class ExchangeRateDetailActivity extends SystemMenuActivity {
	/**
	 * Set in setViewsProperty before initView, because the PullSelectMenu constructor and
	 * getBodyRect multiply dp values by its density, for example 240 dp times 2.0 gives a 480 px
	 * portrait chart.
	 */
	protected DisplayMetrics displayMetrics;

	/**
	 * Third argument of every COMMAND_LAYOUT_RT chart request; K_LINE_REQUESTS plays the same part
	 * for every COMMAND_LAYOUT_KLINE request.
	 */
	public static final int MINUTE_REQUESTS = -1440;
	public static final int K_LINE_REQUESTS = -240;

	private Button contentTitleView;
	private ListView listView;
	protected WaterLineView waterLineView;
	protected TimeImageView timeImageView;
	private RelativeLayout landTopLay;
	private TextView buypriceTV, sellpriceTV, buypriceValue, sellpriceValue, zbTitle;
	private TextView btn_pre, btn_next;
	// 自选功能
	private ImageView addStock;
	public ImageView btm_back, btm_search, btm_tool;
	private TextView newpriceTV, newpriceTV2, riseTV, riseTV2, markupTV, markupTV2, openpriceTV, openpriceTV2,
			closepriceTV, closepriceTV2, maxpriceTV, maxpriceTV2, minpriceTV, minpriceTV2, time, toptext2, stockNameView,
			riseView_, markUpView_, newPriceView_;
	private ImageView arrowView, arrowView_;
	public TextView moreTv;
	private TextView btn01, btn02, btn03, btn04;
	private TextView selectBtn;
	private LinearLayout newpriceTitle, newpriceTitleTemp, bottom_ll, relatedNewsLay2;
	private LinearLayout ll_scr, ll_tool;
	private LinearLayout infoLayout, btnLayout;
	private RelativeLayout targetBtn, periodBtnLayout;
	private TextView targetTV;
	private FrameLayout viewmode;

	private LinearLayout moreLinearLayout, topnav, topnav2, bottom_navi;

	/**
	 * Font size used by calcViewRect and stringWidth when measuring text, so the axis widths are
	 * computed with the same size the chart uses.
	 */
	private int textSize = Utility.imageFontSize;
	/**
	 * Font size for the buy/sell labels in the landscape header; setViewsProperty lowers it to 10
	 * on screens at most 400 px high, before initView applies it.
	 */
	protected int fiveDishFontSize = 11;
	private WebView webView;// 网页
	/**
	 * Holds a Configuration orientation value; the initial 1 is ORIENTATION_PORTRAIT, and onKeyUp
	 * tests for 2, ORIENTATION_LANDSCAPE.
	 */
	protected int screenType = 1;// 屏幕类型

	/**
	 * Reset to 1 together with oldScale whenever the chart's draw state is cleared.
	 */
	private float oldDist = 1f;

	private float oldScale = 1f;

	/**
	 * Start argument passed only by K-line requests made from the period popup; the bottom tabs
	 * and prev/next send requests without it.
	 */
	private String start = "22121206000000";

	/**
	 * periodStrs, commandIds and the first five periodBtnIds are parallel by popup row: picking
	 * row 2, "30分钟", sets curCommand to commandIds[2] = 3 and periodIndex to 2.
	 */
	public String[] periodStrs = { "5分钟", "15分钟", "30分钟", "60分钟", "4小时" };
	public String[] targetStrs = { "KDJ", "MACD", "RSI", "BIAS", "CCI" };
	public int[] commandIds = { 1, 2, 3, 4, 18 };
	/**
	 * 0 selects the time-share request (COMMAND_LAYOUT_RT); any other value is sent as the K-line
	 * type. Values come from the bottom-tab tags (0, 5, 6, 9) or from commandIds.
	 */
	private int curCommand = 0;

	/**
	 * Same order as targetStrs and targetBtnIds, so one index picks the label, the landscape
	 * button and the onKLineAnalyse command together.
	 */
	private int[] targetIds = { R.string.COMMAND_KL_KDJ,
			R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_RSI,
			R.string.COMMAND_KL_BIAS, R.string.COMMAND_KL_CCI };

	/**
	 * Text colour and background colour applied to the selected bottom tab; recomputed from the
	 * day/night mode before each selection.
	 */
	int color = 0xff999999;
	int backColor = 0xff616161;
	int backResource = 0;
	/**
	 * periodIndex indexes this array: 0 to 4 match the popup periods, 5 is time-share, 6 to 8 are
	 * day, week and month. btn01 to btn04 set periodIndex to 5 to 8, so rotating after tapping
	 * btn03 highlights weekBtn.
	 */
	int[] periodBtnIds = { R.id.m5Btn, R.id.m15Btn, R.id.m30Btn, R.id.m60Btn,
			R.id.m4hBtn, R.id.fsBtn, R.id.dayBtn, R.id.weekBtn, R.id.monthBtn };
	/**
	 * targetIndex indexes this array when onConfigurationChanged highlights the indicator button
	 * in landscape.
	 */
	int[] targetBtnIds = { R.id.kdjBtn, R.id.macdBtn, R.id.rsiBtn,
			R.id.biasBtn, R.id.cciBtn };
	/**
	 * The two tab headers toggled by selected(int); setViewsProperty starts with periodBtn
	 * highlighted.
	 */
	int[] analyseIds = { R.id.periodBtn, R.id.targetBtn };

	/**
	 * Popup mode shared by PullSelectMenu, ContentAdapter and itemListener: 0 lists periods, 1
	 * lists indicators, and -1 means the popup has not been filled yet.
	 */
	private int tag = -1;

	/**
	 * 5 is the time-share slot in periodBtnIds; setViewsProperty resets it to 5 on every start.
	 */
	private int periodIndex = 5;

	/**
	 * Starts at 1, the MACD entry of targetStrs and targetBtnIds.
	 */
	private int targetIndex = 1;

	private TextView emptyLine;

	/**
	 * Position of the shown currency in ExchangeRateActivity.mlistData; -1 leaves prev/next
	 * unwired and turns off swipe switching in onTouchEvent. A missing "pos" extra reads as 0.
	 */
	private int curCodeIndex;
	/**
	 * Size of ExchangeRateActivity.mlistData captured once in setViewsProperty; next() stops at
	 * switchSize - 1.
	 */
	private int switchSize;
	private boolean isClick = false;
	boolean isCancleIndex;
	// 相关新闻
	private PullSelectMenu trendTypeSelect;
	private ListView relatedListView;
	public RelateNewsAdapter eventAdapter;
	private RelativeLayout layoutFoot;
	private View listFoot;
	private ProgressBar progressMore;
	private Button btnMore;
	/**
	 * Pages of related news appended in arrival order; prev/next set it to null and the
	 * UPDATE_NEWS_LIST handler recreates it.
	 */
	private ArrayList<NewsList> newsList = new ArrayList<NewsList>();
	/**
	 * Page number of the last requested news page; getMoreNews increments it, and HIDE_FOOTER_VIEW
	 * acts only once it is above 1.
	 */
	private int news_page = 1;

	/**
	 * newsMirror, newsMirrorSubtype and newsMirrorurl get one entry per received news item, with
	 * empty strings for null items, so their index matches the list position handed to
	 * NewsDetailActivity2.
	 */
	public ArrayList<String> newsMirror = new ArrayList<String>();
	public ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
	public ArrayList<String> newsMirrorurl = new ArrayList<String>();

	/**
	 * Page size sent with every related-news request.
	 */
	private static final int RELATE_NEWS_COUNT = 20;

	public String currency;
	public String code;
	/**
	 * Opening price string from the last quote, kept as a field by
	 * updateView(ExchangeRateContext).
	 */
	public String kaipan;

	/**
	 * null means no chart data is held; setImageEntity compares new data against it to decide
	 * whether the draw state must be reset.
	 */
	private IEntityData imageEntity;// 当前显示的数据
	/**
	 * Cached chart area; setting it to null makes getBodyRect measure the layout again on its next
	 * call.
	 */
	private Rect bodyLayoutRect; // 显示图形的区域
	protected boolean allImageRectBoo = false;
	/**
	 * Vertical offset subtracted from raw touch Y values so they can be tested against
	 * bodyLayoutRect, whose origin is (0, 0).
	 */
	private int absoluteY; // 触摸点的偏移量
	/**
	 * Backing list for ContentAdapter, cleared and refilled by exchangeLineType each time the
	 * popup opens.
	 */
	private List<String> strList = new ArrayList<String>();
	/**
	 * Popup row width, half the screen; itemHeight is in dp and is multiplied by density wherever
	 * it is used.
	 */
	private int itemWidth;

	private int itemHeight;
	private Toast toast;

	private GestureDetector mGestureDetector;

	/**
	 * Foreground alpha for the viewmode layer in night mode; dayModeScene sets it to 0.
	 */
	private final int VIEWMODEALPHA = 130; // 风格2时的viewmode的透明度

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.exchange_detail_layout);
		super.setViewsProperty();
		try {
			ViceMainActivity();
			// Fixed state is reset here so a reused instance starts on time-share (curCommand 0,
			// periodIndex 5) with MACD as the indicator.
			displayMetrics = getResources().getDisplayMetrics();
			darkColor = getResources().getColorStateList(R.color.color_dark_text);
			isClick = false;
			curCommand = 0;
			periodIndex = 5;
			targetIndex = 1;
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				currency = bundle.getString("currency");
				code = bundle.getString("code");
				curCodeIndex = bundle.getInt("pos");
			}

			// Read once; the bound used by next() and the end-icon checks does not follow later
			// changes to mlistData.
			switchSize = ExchangeRateActivity.mlistData.size();
			if (Utility.systemHeight <= 400)
				fiveDishFontSize = 10;
			initView();
			initRelatedView();
			// Opening from a news item hides the prev/next buttons, so only swipes can change
			// currency.
			String from = bundle.getString("from");
			if (from != null && from.equals("news")) {
				btn_pre.setVisibility(View.GONE);
				btn_next.setVisibility(View.GONE);
			}
			// Highlights the period tab, then applies the layout for the current orientation;
			// onConfigurationChanged ends in screenChange, which sizes the chart area for that
			// orientation.
			selected(R.id.periodBtn);
			onConfigurationChanged(getResources().getConfiguration());
			// Created after initView attached touchListener to the chart, so touchListener reads
			// this field on each touch.
			mGestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
			// Quote request keyed by "FOREX" plus the code; the reply is shown through the
			// UDATE_EXCHANGE_VIEW message.
			DataPackage context = new RateListPackage(R.string.COMMAND_RATE_LIST, "FOREX" + code);
			context.setNeedRefresh(true);
			addRequestToRequestCache(context);
			// Colour lists used by updateView(ExchangeRateContext): red for a rise, green for a
			// fall, cslGyan for no change or missing data.
			cslRed = getResources().getColorStateList(R.color.color_drgable_listview_red);
			cslGreen = getResources().getColorStateList(R.color.color_drgable_listview_green);
			cslGyan = getResources().getColorStateList(R.color.color_drgable_listview_gyan);

			// Built once per instance and reused; it shows only an image pointing out that the
			// chart can be viewed in landscape.
			if (verInfoToast == null) {
				verInfoToast = Toast.makeText(ExchangeRateDetailActivity.this, "", Toast.LENGTH_LONG);
				verInfoToast.setGravity(Gravity.CENTER, 0, 0);
				ImageView imageCodeProject = new ImageView(ExchangeRateDetailActivity.this);
				imageCodeProject.setImageResource(R.drawable.changeimg);
				verInfoToast.setView(imageCodeProject);
			}
			// Waits one second, then shows the landscape hint when the screen is portrait and a
			// network is present; Utility.isShowLandspaceInfo is cleared first, so the hint
			// appears once while that flag stays false.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					// 竖屏且有网络时提示一次可横屏查看
					if (screenType == Configuration.ORIENTATION_PORTRAIT
							&& Utility.CheckNetwork(getApplicationContext()) && Utility.isShowLandspaceInfo) {
						Utility.isShowLandspaceInfo = false;
						verInfoToast.show();
					}
				}
			});
			thread.start();
			refreshView.setBackgroundResource(R.drawable.load_error_data);
			viewmode = (FrameLayout) this.findViewById(R.id.viewmode);
			webView = (WebView) this.findViewById(R.id.remarkWebView);
			// JavaScript on and caching off, so each tool page load fetches fresh content.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					currurl = url;
					return false;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					currurl = url;
					// A loading dialog is shown for each page start and closed in onPageFinished.
					showDialog(0);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					hideRefreshPage();
					closeDialog(0);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					view.setVisibility(View.INVISIBLE);
					Utility.showInfo(ExchangeRateDetailActivity.this, getText(R.string.networkInfo).toString(), 0);
					showRefreashPage();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		webView.setVisibility(View.GONE);
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void doRefresh() {
		if (Utility.CheckNetwork(this)) {
			webView.loadUrl(currurl);
			super.doRefresh();
		} else {
			ToastBasic.showToast(R.string.no_active_network);
		}
	}

	/**
	 * Starting page of the tool view; replaced by every URL the WebView starts or is asked to
	 * load.
	 */
	private String currurl = "http://tools.forex.example/fxapp/wh1.php?header=none";

	/**
	 * True while the tool WebView replaces the chart; back presses then walk the web history
	 * before restoring the chart.
	 */
	private boolean toolflg = false;// 标记工具

	/**
	 * Routes a click by the view's tag: the tag string is passed as a method name to
	 * eventHandlerProxy along with this activity in the param map. Views without a tag do nothing,
	 * and exceptions from the handler are dropped.
	 */
	private View.OnClickListener otherOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null) {
				String methodName = String.valueOf(obj);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", ExchangeRateDetailActivity.this);
				try {
					eventHandlerProxy(v, methodName, param, getEventHandlerInterface());// 事件处理入口
				} catch (Exception e) {

				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		try {
			MobclickAgent.onEvent(this, getString(R.string.EnterFenShi));
			MobclickAgent.onEvent(this, getString(R.string.OnClickForexType), "外汇详情页");
		} catch (Exception ee) {

		}

		if (newsList != null && !newsList.isEmpty() && eventAdapter != null) {
			eventAdapter.setitems(newsList);
			eventAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Finds and wires every view of the page, sets day/night colours, builds the popup menu and
	 * ends by queuing the first time-share request. It must run after displayMetrics and
	 * fiveDishFontSize are set.
	 */
	private void initView() {
		// 底部导航初始化
		bottom_navi = (LinearLayout) this.findViewById(R.id.bottom_navi);
		bottom_ll = (LinearLayout) this.findViewById(R.id.bottom_ll);
		LinearLayout.LayoutParams menubgParams = (LinearLayout.LayoutParams) bottom_navi.getLayoutParams();
		// Height scales with screen width at 126/800: a 720 px wide screen gives 720 * 126 / 800 =
		// 113 px; navHeight keeps the same value.
		menubgParams.height = Utility.screenWidth * 126 / 800;
		navHeight = menubgParams.height;
		bottom_navi.setLayoutParams(menubgParams);
		// 头部文件部分 外汇首页的和周趋势的
		toptext2 = (TextView) findViewById(R.id.toptext2);
		btm_back = (ImageView) findViewById(R.id.btm_back);
		btm_search = (ImageView) findViewById(R.id.btm_search);
		btm_tool = (ImageView) findViewById(R.id.btm_tool);
		backBtn.setVisibility(View.GONE);
		btm_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In tool mode back first walks the WebView history; when there is none it
				// restores the chart layout and unlocks orientation.
				if (toolflg) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						toolflg = false;
						topnav.setVisibility(View.VISIBLE);
						ll_scr.setVisibility(View.VISIBLE);
						btnLayout.setVisibility(View.VISIBLE);
						infoLayout.setVisibility(View.VISIBLE);
						topnav2.setVisibility(View.GONE);
						ll_tool.setVisibility(View.GONE);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
				} else
				// 处理返回的依据
				if (Splash.isFrom.equals("news")) {
					Splash.isFrom = "";
					moveNextActivity(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);

				} else {
					finish();
				}
			}

		});
		// The top search view is hidden but gets the same tag as btm_search, so both route to
		// "clickSearchBtn".
		search.setVisibility(View.GONE);
		search.setTag("clickSearchBtn");
		search.setOnClickListener(otherOnClickListener);
		btm_search.setTag("clickSearchBtn");
		btm_search.setOnClickListener(otherOnClickListener);
		btm_tool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tool mode needs a network; it locks portrait, hides the chart parts and loads
				// currurl. The second network check shows the refresh page if the network drops in
				// between.
				if (!Utility.CheckNetwork(ExchangeRateDetailActivity.this)) {
					ToastBasic.showToast(R.string.networkInfo);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					toolflg = true;
					topnav.setVisibility(View.GONE);
					ll_scr.setVisibility(View.GONE);
					btnLayout.setVisibility(View.GONE);
					infoLayout.setVisibility(View.GONE);
					topnav2.setVisibility(View.VISIBLE);
					ll_tool.setVisibility(View.VISIBLE);

					if (Utility.CheckNetwork(ExchangeRateDetailActivity.this)) {
						webView.loadUrl(currurl);
					} else {
						showRefreashPage();
						ToastBasic.showToast(R.string.no_active_network);
					}
				}

			}
		});
		// 自选btn
		addStock = (ImageView) findViewById(R.id.addStock);
		// Icon shows whether the code is already in the saved stock list.
		if (Utility.isHaveStock(code, Utility.shareStockRecent)) {
			addStock.setBackgroundResource(R.drawable.deletestock);
		} else {
			addStock.setBackgroundResource(R.drawable.addstock);
		}
		toast = Toast.makeText(ExchangeRateDetailActivity.this, "", Toast.LENGTH_LONG);
		addStock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Adds or removes the code; a toast appears only when the add returns "添加成功" or
				// the delete returns true, but the icon switches either way.
				if (!Utility.isHaveStock(code, Utility.shareStockRecent)) {
					// 自选--保存数据文件操作
					LocalStockData sd = new LocalStockData();
					sd.setCode(code);
					sd.setName(currency);
					String str = Utility.addStockRecent(sd, Utility.shareStockRecent, false);
					if ("添加成功".equals(str)) {
						toast.setText("已添加至自选");
						toast.show();
					}
					addStock.setBackgroundResource(R.drawable.deletestock);
				} else {

					boolean boo = Utility.deleteStockRecent(code, Utility.shareStockRecent);
					if (boo) {
						toast.setText("已删除自选");
						toast.show();
					}
					addStock.setBackgroundResource(R.drawable.addstock);

				}
			}

		});

		// 头部文件部分
		subText = (TextView) findViewById(R.id.subtext);
		// Title sizes by screen height: 1920 px and up gives 15/11, 1280 to 1919 gives 18/14,
		// below that 16/12, so a 1280 px screen gets the largest title.
		if (Utility.systemHeight >= 1920) {
			toptext.setTextSize(15);
			subText.setTextSize(11);
		} else if (Utility.systemHeight >= 1280) {
			toptext.setTextSize(18);
			subText.setTextSize(14);
		} else {
			toptext.setTextSize(16);
			subText.setTextSize(12);
		}
		// The same rename is repeated in next() and prev() so the title stays consistent when
		// switching.
		if (currency.equals("100日元人民币"))
			currency = "日元人民币";
		toptext.setText(currency);
		subText.setVisibility(View.VISIBLE);
		subText.setText(code);

		newpriceTitle = (LinearLayout) findViewById(R.id.newpriceTitle);
		newpriceTitleTemp = (LinearLayout) findViewById(R.id.newpriceTitleTemp);
		// With a network the live price header is shown, otherwise the placeholder header.
		if (Utility.CheckNetwork(this)) {
			newpriceTitle.setVisibility(View.VISIBLE);
			newpriceTitleTemp.setVisibility(View.GONE);
		} else {
			newpriceTitle.setVisibility(View.GONE);
			newpriceTitleTemp.setVisibility(View.VISIBLE);
		}
		// Prev/next are wired only when a list position was given; at position 0 or the last
		// position the "n" icons mark the end.
		if (curCodeIndex != -1) {
			btn_next = (TextView) findViewById(R.id.btn_next);
			btn_next.setVisibility(View.VISIBLE);
			btn_next.setTag("onClickNext");
			btn_next.setOnClickListener(otherOnClickListener);
			btn_pre = (TextView) findViewById(R.id.btn_pre);
			btn_pre.setVisibility(View.VISIBLE);
			btn_pre.setTag("onClickPrev");
			btn_pre.setOnClickListener(otherOnClickListener);
			if (curCodeIndex == 0) {
				btn_pre.setBackgroundResource(R.drawable.upn);
			} else if (curCodeIndex == switchSize - 1) {
				btn_next.setBackgroundResource(R.drawable.downn);
			}
		}

		riseTV2 = (TextView) findViewById(R.id.riseTV2);
		markupTV2 = (TextView) findViewById(R.id.markupTV2);
		newpriceTV2 = (TextView) findViewById(R.id.newpriceTV2);
		openpriceTV2 = (TextView) findViewById(R.id.openpriceTV2);
		closepriceTV2 = (TextView) findViewById(R.id.closepriceTV2);
		maxpriceTV2 = (TextView) findViewById(R.id.maxpriceTV2);
		minpriceTV2 = (TextView) findViewById(R.id.minpriceTV2);
		time = (TextView) findViewById(R.id.time);

		// Bottom tab tags become curCommand in btnOnClickListener: 0 is time-share, 5, 6 and 9 are
		// K-line types. btn01 starts selected and disabled so it cannot be re-requested.
		btn01 = (TextView) findViewById(R.id.btn01);
		btn01.setTag(0);
		btn01.setOnClickListener(btnOnClickListener);
		btn01.setTextColor(0xffffffff);
		btn01.setSelected(true);
		btn01.setEnabled(false);
		selectBtn = btn01;
		btn02 = (TextView) findViewById(R.id.btn02);
		btn02.setTag(5);
		btn02.setOnClickListener(btnOnClickListener);
		btn03 = (TextView) findViewById(R.id.btn03);
		btn03.setTag(6);
		btn03.setOnClickListener(btnOnClickListener);
		btn04 = (TextView) findViewById(R.id.btn04);
		btn04.setTag(9);
		btn04.setOnClickListener(btnOnClickListener);
		moreLinearLayout = (LinearLayout) findViewById(R.id.pullSelect);
		relatedNewsLay2 = (LinearLayout) findViewById(R.id.relatedNewsLay2);
		topnav = (LinearLayout) findViewById(R.id.topnav);
		topnav2 = (LinearLayout) findViewById(R.id.topnav2);

		topnav2.setVisibility(View.GONE);
		ll_tool = (LinearLayout) findViewById(R.id.ll_tool);
		ll_scr = (LinearLayout) findViewById(R.id.ll_scr);
		ll_tool.setVisibility(View.GONE);
		moreLinearLayout.setOnClickListener(btnOnClickListener);
		moreTv = (TextView) findViewById(R.id.moreTv);
		// Any text other than "更多" means a popup period was chosen, so all four tabs are
		// deselected and re-enabled. btnOnClickListener sets "更多" after picking a tab, which
		// leaves its new selection alone.
		moreTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (!"更多".equals(text) && selectBtn != null) {
					selectBtn.setSelected(false);
					selectBtn.setTextColor(darkColor);
					selectBtn.setEnabled(true);
					int colorFont;
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						colorFont = 0xff999999;
					} else {
						colorFont = 0xff383838;
					}
					btn01.setTextColor(colorFont);
					btn01.setEnabled(true);
					btn01.setSelected(false);
					btn01.setBackgroundDrawable(null);
					btn02.setTextColor(colorFont);
					btn02.setEnabled(true);
					btn02.setSelected(false);
					btn02.setBackgroundDrawable(null);
					btn03.setTextColor(colorFont);
					btn03.setEnabled(true);
					btn03.setSelected(false);
					btn03.setBackgroundDrawable(null);
					btn04.setTextColor(colorFont);
					btn04.setEnabled(true);
					btn04.setSelected(false);
					btn04.setBackgroundDrawable(null);

				}
			}
		});
		// Day/night text colour: mode -1 uses 0xff999999, anything else 0xff383838; the same rule
		// recurs in the selection methods.
		int colorFont;

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			colorFont = 0xff999999;

		} else {
			colorFont = 0xff383838;
		}
		btn01.setTextColor(colorFont);
		btn02.setTextColor(colorFont);
		btn03.setTextColor(colorFont);
		btn04.setTextColor(colorFont);
		moreTv.setTextColor(colorFont);
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			color = 0xff999999;
			backColor = 0xff616161;
			backResource = R.drawable.yj_targetbtnselected;
		} else {
			color = 0xffffffff;
			backColor = 0xff616161;
			backResource = R.drawable.targetbtnselected;
		}
		selectBtn.setTextColor(color);
		selectBtn.setBackgroundColor(backColor);

		// Must be set before PullSelectMenu is built, since its constructor sizes the list and
		// title from these values.
		itemWidth = Utility.screenWidth / 2;
		itemHeight = 40;
		// The constructor also fills the contentTitleView and listView fields, which
		// nightModeScene and dayModeScene repaint later.
		trendTypeSelect = new PullSelectMenu(R.layout.exch_detail_menu);
		waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
		timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
		timeImageView.setIsShowAverageLine(true);
		// All chart touches go to the gesture detector created at the end of setViewsProperty.
		timeImageView.setOnTouchListener(touchListener);
		periodBtnLayout = (RelativeLayout) findViewById(R.id.periodBtnLayout);
		// Each layout's tag is a method name handed to eventHandlerProxy by
		// trendTypeClickListener, so a tag must match a handler method name.
		periodBtnLayout.setOnClickListener(trendTypeClickListener);
		periodBtnLayout.setTag("periodBtnLayout");

		targetBtn = (RelativeLayout) findViewById(R.id.targetBtnLayout);
		targetBtn.setOnClickListener(trendTypeClickListener);
		targetBtn.setTag("targetBtnLayout");

		targetTV = (TextView) findViewById(R.id.targetBtn);

		RelativeLayout fsBtnLayout = (RelativeLayout) findViewById(R.id.fsBtnLayout);
		fsBtnLayout.setOnClickListener(trendTypeClickListener);
		fsBtnLayout.setTag("fsBtnLayout");

		RelativeLayout m5BtnLayout = (RelativeLayout) findViewById(R.id.m5BtnLayout);
		m5BtnLayout.setOnClickListener(trendTypeClickListener);
		m5BtnLayout.setTag("m5BtnLayout");

		RelativeLayout m15BtnLayout = (RelativeLayout) findViewById(R.id.m15BtnLayout);
		m15BtnLayout.setOnClickListener(trendTypeClickListener);
		m15BtnLayout.setTag("m15BtnLayout");

		RelativeLayout m30BtnLayout = (RelativeLayout) findViewById(R.id.m30BtnLayout);
		m30BtnLayout.setOnClickListener(trendTypeClickListener);
		m30BtnLayout.setTag("m30BtnLayout");

		RelativeLayout m60BtnLayout = (RelativeLayout) findViewById(R.id.m60BtnLayout);
		m60BtnLayout.setOnClickListener(trendTypeClickListener);
		m60BtnLayout.setTag("m60BtnLayout");

		RelativeLayout m4hBtnLayout = (RelativeLayout) findViewById(R.id.m4hBtnLayout);
		m4hBtnLayout.setOnClickListener(trendTypeClickListener);
		m4hBtnLayout.setTag("m4hBtnLayout");

		RelativeLayout dayBtnLayout = (RelativeLayout) findViewById(R.id.dayBtnLayout);
		dayBtnLayout.setOnClickListener(trendTypeClickListener);
		dayBtnLayout.setTag("dayBtnLayout");

		RelativeLayout weekBtnLayout = (RelativeLayout) findViewById(R.id.weekBtnLayout);
		weekBtnLayout.setOnClickListener(trendTypeClickListener);
		weekBtnLayout.setTag("weekBtnLayout");

		RelativeLayout monthBtnLayout = (RelativeLayout) findViewById(R.id.monthBtnLayout);
		monthBtnLayout.setOnClickListener(trendTypeClickListener);
		monthBtnLayout.setTag("monthBtnLayout");

		RelativeLayout volBtnLayout = (RelativeLayout) findViewById(R.id.volBtnLayout);
		volBtnLayout.setOnClickListener(trendTypeClickListener);
		volBtnLayout.setTag("volBtnLayout");

		RelativeLayout kdjBtnLayout = (RelativeLayout) findViewById(R.id.kdjBtnLayout);
		kdjBtnLayout.setOnClickListener(trendTypeClickListener);
		kdjBtnLayout.setTag("kdjBtnLayout");

		RelativeLayout macdBtnLayout = (RelativeLayout) findViewById(R.id.macdBtnLayout);
		macdBtnLayout.setOnClickListener(trendTypeClickListener);
		macdBtnLayout.setTag("macdBtnLayout");

		RelativeLayout rsiBtnLayout = (RelativeLayout) findViewById(R.id.rsiBtnLayout);
		rsiBtnLayout.setOnClickListener(trendTypeClickListener);
		rsiBtnLayout.setTag("rsiBtnLayout");

		RelativeLayout biasBtnLayout = (RelativeLayout) findViewById(R.id.biasBtnLayout);
		biasBtnLayout.setOnClickListener(trendTypeClickListener);
		biasBtnLayout.setTag("biasBtnLayout");

		RelativeLayout cciBtnLayout = (RelativeLayout) findViewById(R.id.cciBtnLayout);
		cciBtnLayout.setOnClickListener(trendTypeClickListener);
		cciBtnLayout.setTag("cciBtnLayout");

		buypriceTV = (TextView) findViewById(R.id.buypriceTV);
		buypriceTV.setTextSize(fiveDishFontSize);
		sellpriceTV = (TextView) findViewById(R.id.sellpriceTV);

		sellpriceTV.setTextSize(fiveDishFontSize);
		buypriceValue = (TextView) findViewById(R.id.buypriceValue);

		buypriceValue.setTextSize(fiveDishFontSize);
		sellpriceValue = (TextView) findViewById(R.id.sellpriceValue);

		sellpriceValue.setTextSize(fiveDishFontSize);
		zbTitle = (TextView) findViewById(R.id.zbtitle);

		zbTitle.setTextSize(fiveDishFontSize);
		newpriceTV = (TextView) findViewById(R.id.newpriceTV);
		arrowView = (ImageView) findViewById(R.id.arrowView);
		riseTV = (TextView) findViewById(R.id.riseTV);
		markupTV = (TextView) findViewById(R.id.markupTV);
		openpriceTV = (TextView) findViewById(R.id.openpriceTV);
		closepriceTV = (TextView) findViewById(R.id.closepriceTV);
		maxpriceTV = (TextView) findViewById(R.id.maxpriceTV);
		minpriceTV = (TextView) findViewById(R.id.minpriceTV);
		stockNameView = (TextView) findViewById(R.id.stockNameView);
		stockNameView.setText((currency + "(" + code + ")"));

		newPriceView_ = (TextView) findViewById(R.id.newPriceView_);
		riseView_ = (TextView) findViewById(R.id.riseView_);
		markUpView_ = (TextView) findViewById(R.id.markUpView_);
		arrowView_ = (ImageView) findViewById(R.id.arrowView_);

		// First chart load: time-share with curCommand 0; the result reaches setImageEntity.
		showDialog(0);
		ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_RT, code, MINUTE_REQUESTS,
				curCommand);
		context.setNeedRefresh(true);
		addRequestToRequestCache(context);

	}

	/**
	 * Builds the related-news list with a "more" footer and requests page 1. The footer is added
	 * before setAdapter, which older ListView versions require.
	 */
	private void initRelatedView() {
		emptyLine = (TextView) findViewById(R.id.emptyLine);
		relatedListView = (ListView) findViewById(R.id.list);
		listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		layoutFoot = (RelativeLayout) listFoot.findViewById(R.id.layoutListFoot);
		progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
		progressMore.setVisibility(View.GONE);
		btnMore = (Button) listFoot.findViewById(R.id.btnMore);
		btnMore.setText(getString(R.string.btn_more));
		btnMore.setOnClickListener(showMoreData);
		layoutFoot.setOnClickListener(showMoreData);

		relatedListView.addFooterView(listFoot);
		listFoot.setVisibility(View.VISIBLE);
		relatedListView.setFooterDividersEnabled(true);
		eventAdapter = new RelateNewsAdapter(this, newsList, relatedListView);
		relatedListView.setAdapter(eventAdapter);
		relatedListView.setOnItemClickListener(listviewItemClick);
		// Sizes the list to its full content height so it does not scroll on its own.
		setListViewHeightBasedOnChildren(relatedListView);
		ToastBasic.initToast(ExchangeRateDetailActivity.this);

		news_page = 1;
		RelatedNewsPackage contxt = new RelatedNewsPackage(R.string.COMMAND_RELATED_NEWS, code, RELATE_NEWS_COUNT,
				news_page);
		addRequestToRequestCache(contxt);

	}

	/**
	 * Sets the draw type from curCommand and recomputes the chart areas; screenChange calls it
	 * after clearing bodyLayoutRect.
	 */
	private void initWaterLineView() {

		int drawType = ImageUtil.getDrawType(curCommand);
		waterLineView.setDrawType(drawType);

		calcViewRect(drawType);

	}

	/**
	 * Splits the chart area into a left price-axis strip, a right edge, a centre plot and a bottom
	 * label strip. Draw types 0 and 19 start the plot half a text line from the top and end it at
	 * the bottom strip; other types start it below the period button bitmap plus 5 px and end it 4
	 * px above the strip's bottom.
	 */
	private void calcViewRect(int timetype) {
		this.bodyLayoutRect = getBodyRect();
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Rect leftRect = new Rect(this.bodyLayoutRect);
		Rect rightRect = new Rect(this.bodyLayoutRect);
		Rect centerRect = new Rect(this.bodyLayoutRect);
		Rect bottomRect = new Rect(this.bodyLayoutRect);
		int padding = DisplayUtil.dip2px(3, getResources().getDisplayMetrics().scaledDensity);
		int bottom_padding = DisplayUtil.dip2px(6, getResources().getDisplayMetrics().scaledDensity);
		if (timetype != 0 && timetype != 19) {

			leftRect.left = padding;
			leftRect.right = this.getMarkRectWidth();
			rightRect.left = this.bodyLayoutRect.right - padding;
			bottomRect.left = leftRect.right;
			// With a body bottom of 480, a line height of 20 and bottom_padding of 12, the bottom
			// strip spans 448 to 468; the plot then ends at 464 for K-lines, or at 448 for types 0
			// and 19.
			bottomRect.top = this.bodyLayoutRect.bottom - ImageUtil.getLineHeight(paint) - bottom_padding;
			bottomRect.bottom = this.bodyLayoutRect.bottom - bottom_padding;
			bottomRect.right = this.bodyLayoutRect.right;
			centerRect.left = leftRect.right;
			centerRect.right = rightRect.left;

			centerRect.top = ImageUtil.getBitmap(R.drawable.periodbtn).getHeight() + 5;
			centerRect.bottom = bottomRect.bottom - 4;

		} else {

			leftRect.left = padding;
			leftRect.right = this.getMarkRectWidth();
			rightRect.left = this.bodyLayoutRect.right - padding;
			bottomRect.left = leftRect.right;
			bottomRect.top = this.bodyLayoutRect.bottom - ImageUtil.getLineHeight(paint) - bottom_padding;
			bottomRect.bottom = this.bodyLayoutRect.bottom - bottom_padding;
			bottomRect.right = this.bodyLayoutRect.right;
			centerRect.left = leftRect.right;
			centerRect.right = rightRect.left;
			centerRect.top = ImageUtil.getLineHeight(paint) / 2;
			centerRect.bottom = bottomRect.top;

		}
		waterLineView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
		timeImageView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);

	}

	/**
	 * Measured once and cached until bodyLayoutRect is set to null. Landscape uses the display
	 * height minus the top table and analysis bar; portrait uses a fixed 240 dp. The frame holding
	 * the chart is resized to match, then the rect is inset by 1 px on each side.
	 */
	private Rect getBodyRect() {

		if (bodyLayoutRect == null) {

			Display display = getWindowManager().getDefaultDisplay();
			int statusBarHeight = (int) Math.ceil(25 * displayMetrics.density); // 状态条高度
			int heightTopbar = topbarbg.getLayoutParams().height;
			// infoLayout and btnLayout are first assigned here, and the tool-mode and back
			// handlers later toggle them, so getBodyRect must have run before those handlers.
			infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
			int infoHeight = infoLayout.getLayoutParams().height;
			btnLayout = (LinearLayout) findViewById(R.id.btnLayout);

			int btnHeight = btnLayout.getLayoutParams().height;
			landTopLay = (RelativeLayout) findViewById(R.id.topTable);

			int landTopLayHeight = landTopLay.getLayoutParams().height;

			RelativeLayout analyseLayout = (RelativeLayout) findViewById(R.id.analyseLayout);
			int analyseHeight = analyseLayout.getLayoutParams().height;
			int rectWidth = display.getWidth();
			int rectHeight = display.getHeight();
			if (screenType == Configuration.ORIENTATION_LANDSCAPE) {

				// 1:图形下面的分隔线
				rectHeight = rectHeight - landTopLayHeight - analyseHeight;
				absoluteY = landTopLayHeight + analyseHeight + 1;

			} else {
				// At density 2.0 this gives 480 px, and absoluteY becomes 50 (status bar) + info
				// height + 1 + top bar + button bar.
				rectHeight = (int) Math.ceil(240 * displayMetrics.density);
				absoluteY = statusBarHeight + infoHeight + 1 + heightTopbar + btnHeight;
			}
			bodyLayoutRect = new Rect(0, 0, rectWidth, rectHeight);
			findViewById(R.id.imageFrameLayout).getLayoutParams().height = bodyLayoutRect.height();
			findViewById(R.id.imageFrameLayout).getLayoutParams().width = bodyLayoutRect.width();
			bodyLayoutRect.inset(1, 1);
		}
		return bodyLayoutRect;
	}

	/**
	 * Pixel width of the sample "买入 0.0000" at the given text size, measured through a throwaway
	 * TextView so the size is scaled as a TextView would scale it.
	 */
	protected int getRightRect(int textSize) {
		TextView textView = new TextView(ExchangeRateDetailActivity.this);
		textView.setTextSize(textSize);
		StringBuffer sb = new StringBuffer();
		sb.append("买入 0.0000");
		return ImageUtil.getStringWeight(sb.toString(), (int) textView.getTextSize());
	}

	/**
	 * Width of the left axis. With no data it fits "0000.00" plus padding on both sides; with data
	 * it fits the formatted maximum price with one extra leading digit plus one padding, so the
	 * widest label fits.
	 */
	private int getMarkRectWidth() {
		int i = 0;
		int padding = DisplayUtil.dip2px(3, getResources().getDisplayMetrics().scaledDensity);
		if (imageEntity == null) {
			i = this.stringWidth("0000.00") + padding * 2;
		} else {
			String maxPrice = "0" + ImageUtil.utilFuncIntToPrice(imageEntity.maxPrice(), imageEntity.getPoint());

			i = this.stringWidth(maxPrice) + padding;
		}
		return i;
	}

	/**
	 * Adds 2 px of slack to the measured width; null or empty text gives just 2.
	 */
	private int stringWidth(String text) {
		if (text == null || "".equals(text)) {
			return 2;
		} else {

			Paint paint = new Paint();
			paint.setTextSize(textSize);

			return (int) paint.measureText(text) + 2;
		}

	}

	/**
	 * Drops the chart data and redraws an empty chart, but keeps the cached body rect and leaves
	 * waterLineView alone, unlike resetDrawState.
	 */
	public void clearDrawState() {
		if (imageEntity != null) {
			this.imageEntity = null;
			this.oldDist = 1f;
			this.oldScale = 1f;
			timeImageView.resetDrawState();
			timeImageView.invalidate();
		}
	}

	/**
	 * null data is ignored. Data of the same image type as the current one keeps the zoom and
	 * index state and only refreshes; anything else resets state and the cached layout first.
	 */
	public void setImageEntity(IEntityData newImageEntity) {
		if (newImageEntity != null) {
			boolean isSame;
			if (this.imageEntity == null) {
				isSame = false;
			} else {
				isSame = imageEntityEquals(this.imageEntity, newImageEntity);
			}
			if (!isSame) {
				resetDrawState();
			}
			this.imageEntity = newImageEntity;

			if (isSame) {
				updateView(true);
			} else {
				updateView(false);
			}
		}
	}

	/**
	 * Clears the data, the zoom values and the cached rect, and resets both views, so the next
	 * calcViewRect measures the layout again. It does nothing when no data is held.
	 */
	private void resetDrawState() {
		if (imageEntity != null) {
			this.imageEntity = null;
			this.oldDist = 1f;
			this.oldScale = 1f;
			this.bodyLayoutRect = null;
			waterLineView.resetDrawState();
			timeImageView.resetDrawState();
		}
	}

	/**
	 * 更新View,提交绘制
	 */
	private void updateView(boolean isSame) {
		if (!isSame) {
			int imageType = ImageUtil.getDrawType(imageEntity.imageType());
			waterLineView.setDrawType(imageType);
			timeImageView.setDrawType(imageType);
			calcViewRect(imageType);
			timeImageView.setImageData(imageEntity, isSame);
			timeImageView.invalidate();
		} else {
			int imageType = ImageUtil.getDrawType(imageEntity.imageType());
			waterLineView.setDrawType(imageType);
			timeImageView.setDrawType(imageType);
			calcViewRect(imageType);
			timeImageView.setImageData(imageEntity, isSame);
			timeImageView.postInvalidate();
		}
	}

	/**
	 * Data counts as the same when both are present, the old set is not empty while the new one
	 * has items, and the image types match. Old size 0 with new size 120 gives false, which forces
	 * a reset.
	 */
	public static boolean imageEntityEquals(IEntityData oldData, IEntityData newData) {
		boolean result = false;
		if (oldData == null || newData == null) {
			return result;
		} else if (oldData.size() == 0 && newData.size() != 0) {
			return result;
		} else {

			result = oldData.imageType() == newData.imageType();
			return result;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setScreenType(newConfig.orientation);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			MobclickAgent.onEvent(this, getString(R.string.OnClickForexType), "外汇详情页-横屏");

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// 先关闭弹出的选择菜单
			trendTypeSelect.dismiss();

			topbarbg.setVisibility(View.GONE);
			bottom_navi.setVisibility(View.GONE);
			findViewById(R.id.infoLayout).setVisibility(View.GONE);
			findViewById(R.id.btnLayout).setVisibility(View.GONE);
			findViewById(R.id.relatedNewsLay).setVisibility(View.GONE);
			findViewById(R.id.bottom).setVisibility(View.GONE);
			findViewById(R.id.topTable).setVisibility(View.VISIBLE);
			findViewById(R.id.analyseLayout).setVisibility(View.VISIBLE);
			// Re-highlights the period last picked, for example periodIndex 6 lights dayBtn.
			selected(periodBtnIds[periodIndex], true);
			changeTargetBtn();
			timeImageView.setHorizontalBoo(true);
			selected(targetBtnIds[targetIndex], false);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			topbarbg.setVisibility(View.VISIBLE);
			bottom_navi.setVisibility(View.VISIBLE);
			findViewById(R.id.infoLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.btnLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.relatedNewsLay).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.topTable).setVisibility(View.GONE);
			findViewById(R.id.analyseLayout).setVisibility(View.GONE);
			timeImageView.setHorizontalBoo(false);
		}
		screenChange();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In landscape the back key is consumed and a "竖屏返回" toast shown, so back does not leave
		// the page while rotated.
		if (2 == screenType) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ToastBasic.showToast("竖屏返回");
				return true;
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Clearing the cached rect forces getBodyRect to measure the new orientation; the index line
	 * is turned off and the chart redrawn with the current data.
	 */
	protected void screenChange() {
		bodyLayoutRect = null;
		initWaterLineView();
		timeImageView.setDrawIndexLine(false);
		timeImageView.setImageData(imageEntity, false);
		timeImageView.invalidate();
	}

	public void setScreenType(int screenType) {
		this.screenType = screenType;
	}

	public void setTargetDescription(String targetDescription) {
		timeImageView.setTargetDescription(targetDescription);
	}

	/**
	 * In time-share mode (curCommand 0) the indicator button is disabled and greyed; otherwise its
	 * text colour depends on whether it has a background.
	 */
	public void changeTargetBtn() {
		if (getCurCommand() == 0) {
			targetBtn.setEnabled(false);
			targetTV.setTextColor(0xff828282);
		} else {
			targetBtn.setEnabled(true);
			if (targetTV.getBackground() != null) {
				targetTV.setTextColor(0xffffffff);
			} else {
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					targetTV.setTextColor(0xff999999);
				} else {
					targetTV.setTextColor(0xff383838);
				}
			}
		}
	}

	/**
	 * Highlights btnId within the period or indicator group and stores its position in periodIndex
	 * or targetIndex; every other button in the group loses its background. An id not in the group
	 * clears all of them and leaves the index unchanged.
	 */
	public void selected(int btnId, boolean periodBoo) {

		int[] tempBtnIds = null;
		if (periodBoo) {
			tempBtnIds = periodBtnIds;
		} else {
			tempBtnIds = targetBtnIds;
		}
		for (int ii = 0; ii < tempBtnIds.length; ii++) {
			if (tempBtnIds[ii] == btnId) {
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					((TextView) findViewById(btnId)).setTextColor(0xff999999);
					findViewById(btnId).setBackgroundResource(R.drawable.yj_targetbtnselected);
				} else {
					((TextView) findViewById(btnId)).setTextColor(0xffffffff);
					findViewById(btnId).setBackgroundResource(R.drawable.targetbtnselected);
				}

				if (periodBoo) {
					periodIndex = ii;
				} else {
					targetIndex = ii;
				}
			} else {
				findViewById(tempBtnIds[ii]).setBackgroundDrawable(null);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					((TextView) findViewById(tempBtnIds[ii])).setTextColor(0xff999999);
				} else {
					((TextView) findViewById(tempBtnIds[ii])).setTextColor(0xff383838);
				}

			}

		}
	}

	/**
	 * Highlights one of the two analysis tabs, clears the other, and sets fake bold on both.
	 */
	public void selected(int viewId) {
		for (int ii = 0; ii < analyseIds.length; ii++) {
			if (analyseIds[ii] == viewId) {

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					findViewById(viewId).setBackgroundResource(R.drawable.yj_rtbtnselected);
					((TextView) findViewById(viewId)).setTextColor(0xff999999);
				} else {
					findViewById(viewId).setBackgroundResource(R.drawable.rtbtnselected2);

					((TextView) findViewById(viewId)).setTextColor(0xffffffff);
				}

			} else {
				findViewById(analyseIds[ii]).setBackgroundDrawable(null);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					((TextView) findViewById(analyseIds[ii])).setTextColor(0xff999999);
				} else {
					((TextView) findViewById(analyseIds[ii])).setTextColor(0xff383838);
				}

			}
			((TextView) findViewById(analyseIds[ii])).getPaint().setFakeBoldText(true);
		}
	}

	/**
	 * Does nothing when viewId is already the selected tab; otherwise it resets all four tabs and
	 * selects the one found by id, disabling it.
	 */
	public void selectedBtn(int viewId) {
		if (selectBtn.getId() != viewId) {
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				color = 0xff999999;
				backColor = 0xff616161;
				backResource = R.drawable.yj_targetbtnselected;
			} else {
				color = 0xffffffff;
				backColor = 0xff616161;
				backResource = R.drawable.targetbtnselected;
			}
			int colorFont;
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				colorFont = 0xff999999;
			} else {
				colorFont = 0xff383838;
			}
			btn01.setTextColor(colorFont);
			btn01.setEnabled(true);
			btn01.setSelected(false);
			btn01.setBackgroundDrawable(null);
			btn02.setTextColor(colorFont);
			btn02.setEnabled(true);
			btn02.setSelected(false);
			btn02.setBackgroundDrawable(null);
			btn03.setTextColor(colorFont);
			btn03.setEnabled(true);
			btn03.setSelected(false);
			btn03.setBackgroundDrawable(null);
			btn04.setTextColor(colorFont);
			btn04.setEnabled(true);
			btn04.setSelected(false);
			btn04.setBackgroundDrawable(null);
			selectBtn = (TextView) findViewById(viewId);
			selectBtn.setSelected(true);
			selectBtn.setEnabled(false);
			selectBtn.setTextColor(color);
			selectBtn.setBackgroundColor(backColor);
		}
	}

	private ColorStateList cslRed, cslGreen, cslGyan, darkColor;
	private Toast verInfoToast;

	/**
	 * Handles the four bottom tabs and the "more" box. Without a network nothing happens. The
	 * "more" box opens the period popup. A tab click resets all tabs, selects the clicked one,
	 * maps it to periodIndex 5 to 8, resets moreTv to "更多" and requests data for the tab's tag.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (!Utility.CheckNetwork(ExchangeRateDetailActivity.this)) {
				ToastBasic.showToast(R.string.networkInfo);
				return;
			}
			if (v.getId() == R.id.pullSelect) {
				trendTypeSelect.exchangeLineType(0);
			} else {
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					color = 0xff999999;
					backColor = 0xff616161;
					backResource = R.drawable.yj_targetbtnselected;
				} else {
					color = 0xffffffff;
					backColor = 0xff616161;
					backResource = R.drawable.targetbtnselected;
				}
				int colorFont = 0;
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					colorFont = 0xff999999;

				} else {
					colorFont = 0xff383838;
				}

				if (v.getId() == R.id.btn01 || v.getId() == R.id.btn02 || v.getId() == R.id.btn03
						|| v.getId() == R.id.btn04) {
					btn01.setTextColor(colorFont);
					btn01.setEnabled(true);
					btn01.setSelected(false);
					btn01.setBackgroundDrawable(null);
					btn02.setTextColor(colorFont);
					btn02.setEnabled(true);
					btn02.setSelected(false);
					btn02.setBackgroundDrawable(null);
					btn03.setTextColor(colorFont);
					btn03.setEnabled(true);
					btn03.setSelected(false);
					btn03.setBackgroundDrawable(null);
					btn04.setTextColor(colorFont);
					btn04.setEnabled(true);
					btn04.setSelected(false);
					btn04.setBackgroundDrawable(null);
					selectBtn = (TextView) v;
					selectBtn.setEnabled(false);
					selectBtn.setSelected(true);
					selectBtn.setTextColor(color);
					selectBtn.setBackgroundColor(backColor);

					switch (v.getId()) {
					case R.id.btn01:
						periodIndex = 5;
						break;
					case R.id.btn02:
						periodIndex = 6;
						break;
					case R.id.btn03:
						periodIndex = 7;
						break;
					case R.id.btn04:
						periodIndex = 8;
						break;
					default:
						break;
					}

					moreTv.setText("更多");
				}

				Object obj = v.getTag();
				if (obj != null) {

					showDialog(0);
					// The tag is cast to Integer, so every view routed here with a tag must carry
					// an int tag.
					curCommand = (Integer) obj;
					ForexImagePackage context = null;
					if (curCommand == 0) {
						context = new ForexImagePackage(R.string.COMMAND_LAYOUT_RT, code, MINUTE_REQUESTS, curCommand);
						context.setNeedRefresh(true);
						addRequestToRequestCache(context);
						// Returning to time-share shows the period tab again if the indicator tab
						// was open.
						if (!findViewById(R.id.periodLayout).isShown()) {
							selected(R.id.periodBtn);
							findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
							findViewById(R.id.targetLayout).setVisibility(View.GONE);
						}
					} else {
						// 获取K线数据
						context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, code, K_LINE_REQUESTS, curCommand);
						context.setNeedRefresh(true);
						addRequestToRequestCache(context);
					}
				}
			}
		}
	};

	/**
	 * Full-screen popup with a title button and a list; its constructor also fills the outer
	 * contentTitleView and listView fields. Tapping the dimmed area outside the list closes it.
	 */
	class PullSelectMenu {
		private PopupWindow popupWindow;
		private LinearLayout parent;

		public PullSelectMenu(int layoutID) {
			View view = LayoutInflater.from(ExchangeRateDetailActivity.this).inflate(layoutID, null);
			RelativeLayout content = (RelativeLayout) view.findViewById(R.id.popMenuLayout);
			content.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			contentTitleView = (Button) view.findViewById(R.id.contentTitle);
			listView = (ListView) view.findViewById(R.id.contentListView);
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				contentTitleView.setBackgroundResource(R.drawable.yj_topbarback);
				contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				listView.setBackgroundResource(R.color.color_yj_bg2);
				// The divider is decoded from the raw resource stream and the stream closed right
				// after, for each day/night branch.
				InputStream is = getResources().openRawResource(R.drawable.yj_divider);
				BitmapDrawable bmpDraw = new BitmapDrawable(is);
				closeStream(is);
				listView.setDivider(bmpDraw);
			} else {
				contentTitleView.setBackgroundResource(R.drawable.topbarback);
				contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				listView.setBackgroundResource(R.color.color_normal_bg2);
				InputStream is = getResources().openRawResource(R.drawable.divider);
				BitmapDrawable bmpDraw = new BitmapDrawable(is);
				closeStream(is);
				listView.setDivider(bmpDraw);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(params);
			contentTitleView.setMinimumWidth(itemWidth - 2);
			contentTitleView.setMinimumHeight((int) (itemHeight * displayMetrics.density));
			contentAdapter = new ContentAdapter(ExchangeRateDetailActivity.this);
			listView.setAdapter(contentAdapter);
			listView.setOnItemClickListener(itemListener);
			// Fills the screen; an empty BitmapDrawable background is set, which PopupWindow needs
			// on older platforms for outside touches and the back key to dismiss it.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		public void showAsDropDown() {

			popupWindow.showAtLocation(timeImageView, Gravity.CENTER, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void dismiss() {
			popupWindow.dismiss();
		}

		ContentAdapter contentAdapter;

		/**
		 * Sets the outer tag before filling strList, since ContentAdapter and itemListener read
		 * tag. A value other than 0 or 1 shows an empty list.
		 */
		public void exchangeLineType(int tagArg) {
			ExchangeRateDetailActivity.this.tag = tagArg;
			strList.clear();
			if (tag == 0) {
				contentTitleView.setText("K线周期");
				Collections.addAll(strList, periodStrs);
			} else if (tag == 1) {
				contentTitleView.setText("技术指标");
				Collections.addAll(strList, targetStrs);
			}
			contentAdapter.notifyDataSetChanged();
			showAsDropDown();
		}
	}

	/**
	 * Builds a new TextView for each row. The row equal to periodIndex or targetIndex is drawn in
	 * the highlight colour, so after a bottom tab sets periodIndex to 5 to 8 no period row is
	 * highlighted.
	 */
	private class ContentAdapter extends BaseAdapter {
		private Context context;

		public ContentAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return strList.size();
		}

		public Object getItem(int position) {
			return strList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(context);
			int nomalColor = 0xff999999;
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				nomalColor = 0xff696969;
			}
			if (tag == 0) {
				if (periodIndex == position) {
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						textView.setTextColor(0xff999999);
					} else {

						textView.setTextColor(0xff000000);
					}
				} else {
					textView.setTextColor(nomalColor);
				}
			} else if (tag == 1) {
				if (targetIndex == position) {
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						textView.setTextColor(0xff999999);
					} else {
						textView.setTextColor(0xff000000);
					}

				} else {
					textView.setTextColor(nomalColor);

				}
			}
			textView.setText(strList.get(position));
			textView.setWidth(itemWidth);
			textView.setHeight((int) (itemHeight * displayMetrics.density));
			textView.setGravity(Gravity.CENTER);
			return textView;
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Always consumes the event after feeding the gesture detector, so the chart view handles
		// none of the touches itself.
		public boolean onTouch(View v, MotionEvent event) {

			mGestureDetector.onTouchEvent(event);

			return true;
		}
	};

	/**
	 * 先交给 onTouchEvent 处理左右滑动切换，未处理时再正常分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		try {
			if (onTouchEvent(ev)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		if (screenType != Configuration.ORIENTATION_PORTRAIT || curCodeIndex == -1) {
			result = super.onTouchEvent(event);
			return result;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				t_x0 = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				t_x1 = event.getX();
				boolean isScroll = Math.abs(t_x1 - t_x0) > (Utility.screenWidth / 2);
				if (isScroll && !timeImageView.isDrawIndexLine()) {
					if (t_x1 > t_x0) {// 向右滑动
						prev();
					} else {// 向左滑动
						next();
					}
					return true;
				}
				break;
			}
			result = super.onTouchEvent(event);
			return result;
		}
	}

	/**
	 * X positions of the last ACTION_DOWN and ACTION_UP, compared on the up event.
	 */
	float t_x0, t_x1;

	/**
	 * Moves to the following list entry unless already at the last one. It updates the arrows,
	 * title and code, requests chart data of the current kind, restarts related news from page 1,
	 * clears the mirror lists, hides the news list until a page arrives, requests the quote and
	 * refreshes the stock icon.
	 */
	public void next() {
		if (curCodeIndex != switchSize - 1) {
			curCodeIndex++;
			if (curCodeIndex == switchSize - 1) {
				btn_next.setBackgroundResource(R.drawable.downn);
			} else if (SharedPreferencesManager.getDayNightMode() == -1) {
				btn_next.setBackgroundResource(R.drawable.yj_down);
			} else {
				btn_next.setBackgroundResource(R.drawable.down);
			}
			if (curCodeIndex == 0) {
				btn_pre.setBackgroundResource(R.drawable.upn);
			} else if (SharedPreferencesManager.getDayNightMode() == -1) {
				btn_pre.setBackgroundResource(R.drawable.yj_up);
			} else {
				btn_pre.setBackgroundResource(R.drawable.up);
			}
			code = ExchangeRateActivity.mlistData.get(curCodeIndex).getCode();
			currency = ExchangeRateActivity.mlistData.get(curCodeIndex).getName();
			subText.setText(code);
			if (currency.equals("100日元人民币"))
				currency = "日元人民币";
			toptext.setText(currency);
			stockNameView.setText((currency + "(" + code + ")"));
			showDialog(0);
			ForexImagePackage context = null;
			if (curCommand == 0) {
				context = new ForexImagePackage(R.string.COMMAND_LAYOUT_RT, code, MINUTE_REQUESTS, curCommand);
				context.setNeedRefresh(true);
				addRequestToRequestCache(context);
			} else {
				// 获取K线数据
				context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, code, K_LINE_REQUESTS, curCommand);
				context.setNeedRefresh(true);
				addRequestToRequestCache(context);
			}

			news_page = 1;
			// Set to null rather than cleared; the UPDATE_NEWS_LIST handler creates a new list
			// when the first page of the new currency arrives.
			newsList = null;
			RelatedNewsPackage contxt = new RelatedNewsPackage(R.string.COMMAND_RELATED_NEWS, code,
					RELATE_NEWS_COUNT, news_page);
			addRequestToRequestCache(contxt);
			if (newsMirror != null) {
				newsMirror.removeAll(newsMirror);
			}
			if (newsMirrorSubtype != null) {
				newsMirrorSubtype.removeAll(newsMirrorSubtype);
			}
			if (newsMirrorurl != null) {
				newsMirrorurl.removeAll(newsMirrorurl);
			}
			relatedListView.setVisibility(View.GONE);
			DataPackage rateList = new RateListPackage(R.string.COMMAND_RATE_LIST, "FOREX" + code);
			rateList.setNeedRefresh(true);
			addRequestToRequestCache(rateList);
			if (Utility.isHaveStock(code, Utility.shareStockRecent)) {
				addStock.setBackgroundResource(R.drawable.deletestock);
			} else {
				addStock.setBackgroundResource(R.drawable.addstock);
			}

		}

	}

	/**
	 * Same steps as next() toward the previous entry, stopping at index 0.
	 */
	public void prev() {
		if (curCodeIndex != 0) {
			curCodeIndex--;
			if (curCodeIndex == switchSize - 1) {
				btn_next.setBackgroundResource(R.drawable.downn);
			} else if (SharedPreferencesManager.getDayNightMode() == -1) {
				btn_next.setBackgroundResource(R.drawable.yj_down);
			} else {
				btn_next.setBackgroundResource(R.drawable.down);
			}
			if (curCodeIndex == 0) {
				btn_pre.setBackgroundResource(R.drawable.upn);
			} else if (SharedPreferencesManager.getDayNightMode() == -1) {
				btn_pre.setBackgroundResource(R.drawable.yj_up);
			} else {
				btn_pre.setBackgroundResource(R.drawable.up);
			}
			code = ExchangeRateActivity.mlistData.get(curCodeIndex).getCode();
			currency = ExchangeRateActivity.mlistData.get(curCodeIndex).getName();
			subText.setText(code);
			if (currency.equals("100日元人民币"))
				currency = "日元人民币";
			toptext.setText(currency);
			stockNameView.setText((currency + "(" + code + ")"));
			showDialog(0);
			ForexImagePackage context = null;
			if (curCommand == 0) {
				context = new ForexImagePackage(R.string.COMMAND_LAYOUT_RT, code, MINUTE_REQUESTS, curCommand);
				context.setNeedRefresh(true);
				addRequestToRequestCache(context);
			} else {
				// 获取K线数据
				context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, code, K_LINE_REQUESTS, curCommand);
				context.setNeedRefresh(true);
				addRequestToRequestCache(context);
			}
			news_page = 1;
			newsList = null;
			RelatedNewsPackage contxt = new RelatedNewsPackage(R.string.COMMAND_RELATED_NEWS, code,
					RELATE_NEWS_COUNT, news_page);
			addRequestToRequestCache(contxt);
			if (newsMirror != null) {
				newsMirror.removeAll(newsMirror);
			}
			if (newsMirrorSubtype != null) {
				newsMirrorSubtype.removeAll(newsMirrorSubtype);
			}
			if (newsMirrorurl != null) {
				newsMirrorurl.removeAll(newsMirrorurl);
			}
			relatedListView.setVisibility(View.GONE);
			DataPackage rateList = new RateListPackage(R.string.COMMAND_RATE_LIST, "FOREX" + code);
			rateList.setNeedRefresh(true);
			addRequestToRequestCache(rateList);
			if (Utility.isHaveStock(code, Utility.shareStockRecent)) {
				addStock.setBackgroundResource(R.drawable.deletestock);
			} else {
				addStock.setBackgroundResource(R.drawable.addstock);
			}

		}

	}

	public ExchangeRateDetailActivity() {
		super();
	}

	/**
	 * Gesture handling for the chart. Raw screen coordinates minus absoluteY are tested against
	 * bodyLayoutRect; view-local coordinates are used for the zoom and indicator hit areas.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		public GestureListener() {
			super();
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (screenType == Configuration.ORIENTATION_PORTRAIT) {

				if (bodyLayoutRect.contains((int) e.getRawX(), (int) e.getRawY() - absoluteY)) {
					timeImageView.setDrawIndexLine(false);
					timeImageView.invalidate();
				}
			} else {
				if (bodyLayoutRect.contains((int) e.getRawX(), (int) e.getRawY() - absoluteY)) {
					timeImageView.setDrawIndexLine(false);
					timeImageView.invalidate();
				}
			}
			return true;
		}

		// 响应轻触屏幕事件,点击事件触发，先后触发Down和Up事件；
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if (event != null) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int index;
				if (curCommand != 0) {
					if (isInRect(timeImageView.getZoomInRect(), x, y)) {
						timeImageView.changeKLineWidth(1);
						return true;
					} else if (isInRect(timeImageView.getZoomOutRect(), x, y)) {
						timeImageView.changeKLineWidth(-1);
						return true;
					} else if (isInRect(timeImageView.getTargetRect(), x, y)) {// 技术指标区域
						trendTypeSelect.exchangeLineType(1);
						return true;
					}
				}

				if (timeImageView.isDrawIndexLine()) {
					if (bodyLayoutRect.contains((int) event.getRawX(), (int) event.getRawY() - absoluteY)) {
						timeImageView.setDrawIndexLine(false);
						timeImageView.invalidate();
					}
					return true;

				} else {// 没有坐标
					index = touchAreaCheck((int) event.getRawX(), (int) event.getRawY() - absoluteY);
					if (index >= 0) {
						if (event.getPointerCount() != 1) {

							return false;
						}
						x = (int) event.getRawX();
						y = (int) event.getRawY() - absoluteY;
						touchMoveIndex(x, y);
					}
					return true;

				}

			}

			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			if (timeImageView.isDrawIndexLine()) {
				if (e1 != null && e2 != null) {
					if (e1.getPointerCount() > 1) {
						return false;

					}

					int index = touchAreaCheck((int) e2.getRawX(), (int) e2.getRawY() - absoluteY);

					if (index >= 0) {

						ExchangeRateDetailActivity.this.onScrollEvent((int) e1.getX(), (int) e1.getRawY() - absoluteY,
								(int) e2.getRawX(), (int) e2.getRawY() - absoluteY);
					}
				} else {

					return false;

				}
			}

			return true;
		}
	}

	/**
	 * Negative results mean the point is outside every touch area of the chart.
	 */
	private int touchAreaCheck(int x, int y) {

		return timeImageView.getTouchArea(x, y);
	}

	/**
	 * Negative indexes mean the point maps to no bar, and the index is not moved.
	 */
	private void touchMoveIndex(int x, int y) {

		int index = timeImageView.pos2Index(x, y);
		if (index > -1) {

			timeImageView.moveIndex(index);
		}
	}

	private boolean isInRect(Rect rect, int x, int y) {
		if (rect == null) {
			return false;
		} else {
			return rect.contains(x, y);
		}

	}

	private void onScrollEvent(int x1, int y1, int x2, int y2) {
		timeImageView.onScroll(x1, y1, x2, y2);
	}

	public int getCurCommand() {
		return curCommand;
	}

	public void setCurCommand(int curCommand) {
		this.curCommand = curCommand;
	}

	/**
	 * Turns on the indicator line for menuItemId, only when the chart draw type is 1; unknown ids
	 * do nothing.
	 */
	public void onKLineAnalyse(int menuItemId) {
		if (timeImageView.getDrawType() == 1) {
			switch (menuItemId) {

			case R.string.COMMAND_KL_VOL:
				timeImageView.setDrawVolLine(true);
				break;
			case R.string.COMMAND_KL_KDJ:
				timeImageView.setDrawKDJLine(true);
				break;
			case R.string.COMMAND_KL_MACD:
				timeImageView.setDrawMacdLine(true);
				break;
			case R.string.COMMAND_KL_RSI:
				timeImageView.setDrawRSILine(true);
				break;
			case R.string.COMMAND_KL_BIAS:
				timeImageView.setDrawBiasLine(true);
				break;
			case R.string.COMMAND_KL_CCI:
				timeImageView.setDrawCCILine(true);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sums the measured height of every adapter row and adds dividers between them: three rows of
	 * 100 px with 2 px dividers gives 304 px. getAdapter returns the footer-wrapping adapter, so
	 * the footer row is counted too.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
		listView.setFocusable(false);
	}

	/**
	 * Period row: a new command stores the index, sends a K-line request with `start` and sets
	 * moreTv, whose watcher then deselects the bottom tabs. Indicator row: a new index switches
	 * the indicator line. Repeated choices skip the request, and the popup closes in every case.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (tag == 0) {
				if (curCommand != commandIds[position]) {
					periodIndex = position;
					curCommand = commandIds[position];
					timeImageView.setKlDescription(periodStrs[position]);
					int tmptype = curCommand;
					ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, code, start,
							K_LINE_REQUESTS, tmptype);
					context.setNeedRefresh(true);
					addRequestToRequestCache(context);
					if (strList != null && position < strList.size()) {
						moreTv.setText(strList.get(position));
					}
					showDialog(0);
				}
			} else if (tag == 1) {
				if (targetIndex != position) {
					targetIndex = position;
					timeImageView.setTargetDescription(targetStrs[position]);
					onKLineAnalyse(targetIds[position]);
					timeImageView.postInvalidate();
				}
			}
			trendTypeSelect.dismiss();
		}
	};

	/**
	 * Requests the next news page when a network is present; the footer shows a progress state
	 * until a reply message arrives.
	 */
	private View.OnClickListener showMoreData = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Utility.isNetWork = Utility.CheckNetwork(ExchangeRateDetailActivity.this);
			if (!Utility.isNetWork) {
				ToastBasic.showToast("无网络连接，请检查网络设置!");
			} else {

				showProgressMore();
				getMoreNews();

			}

		}
	};

	/**
	 * Message codes handled by mHandler: a news page, no more news, and a new quote.
	 */
	private static final int UPDATE_NEWS_LIST = 1;
	private static final int HIDE_FOOTER_VIEW = 2;
	private static final int UDATE_EXCHANGE_VIEW = 3;

	/**
	 * UPDATE_NEWS_LIST appends a non-empty page to newsList and the mirror lists, re-adds the
	 * footer on page 1, refreshes the adapter and list height and restores the footer; an empty
	 * page only shows the list. HIDE_FOOTER_VIEW removes the footer and shows "无更多数据", but only
	 * after page 1. UDATE_EXCHANGE_VIEW shows the live header and fills in the quote.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case UPDATE_NEWS_LIST:
				relatedListView.setVisibility(View.VISIBLE);
				emptyLine.setVisibility(View.GONE);
				ArrayList<NewsList> mList = (ArrayList<NewsList>) msg.obj;
				if (newsList == null) {
					newsList = new ArrayList<NewsList>();
				}
				if (mList != null && !mList.isEmpty()) {

					if (newsMirror == null) {
						newsMirror = new ArrayList<String>();
					}
					if (newsMirrorSubtype == null) {
						newsMirrorSubtype = new ArrayList<String>();
					}
					if (newsMirrorurl == null) {
						newsMirrorurl = new ArrayList<String>();
					}
					for (int j = 0; j < mList.size(); j++) {
						NewsList newsObj = mList.get(j);
						if (newsObj != null) {

							newsMirror.add(newsObj.getId());
							newsMirrorSubtype.add(newsObj.getSubtype());
							newsMirrorurl.add(newsObj.getUrl());
						} else {
							newsMirror.add("");
							newsMirrorSubtype.add("");
							newsMirrorurl.add("");
						}
					}

					if (news_page == 1) {
						try {
							// 先删除在添加底部view
							relatedListView.removeFooterView(listFoot);
							relatedListView.addFooterView(listFoot);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					newsList.addAll(mList);

					eventAdapter.setitems(newsList);
					eventAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(relatedListView);
					hideProgressMore();
					showFooter();
				}

				break;
			case HIDE_FOOTER_VIEW:
				// 隐藏footer和上拉加载更多
				if (news_page > 1) {

					relatedListView.setVisibility(View.VISIBLE);
					emptyLine.setVisibility(View.GONE);
					hideProgressMore();
					hideFooter();
					// 把底部file从list中移除，移除该空间
					try {
						relatedListView.removeFooterView(listFoot);
					} catch (Exception e) {
						e.printStackTrace();
					}
					setListViewHeightBasedOnChildren(relatedListView);

					ToastBasic.showToast("无更多数据");
				}

				break;
			case UDATE_EXCHANGE_VIEW:
				if (msg.obj != null) {
					ExchangeRateContext erContext = (ExchangeRateContext) msg.obj;
					newpriceTitle.setVisibility(View.VISIBLE);
					newpriceTitleTemp.setVisibility(View.GONE);
					updateView(erContext);

				}

				break;

			default:
				break;
			}

		}

	};

	/**
	 * Shows the footer and its dividers; used after each page is appended.
	 */
	private void showFooter() {
		listFoot.setVisibility(View.VISIBLE);
		relatedListView.setFooterDividersEnabled(true);
	}

	/**
	 * Footer button text switches to the loading text while the spinner shows; hideProgressMore
	 * restores both.
	 */
	private void showProgressMore() {

		btnMore.setText(getString(R.string.progress_getdata));
		progressMore.setVisibility(View.VISIBLE);
	}

	private void hideProgressMore() {

		btnMore.setText(getString(R.string.btn_more));
		progressMore.setVisibility(View.GONE);
	}

	/**
	 * Opens the tapped news item. Taps within 500 ms of the last accepted one, and positions
	 * outside newsList such as the footer row, are ignored. Items without an id show a toast. The
	 * mirror lists are passed with it so the detail page can move between items.
	 */
	private AdapterView.OnItemClickListener listviewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

			// 按钮快速点击判断
			if (isFastDoubleClick()) {
				return;
			}
			// 处理新闻列表为null的情况
			if ((newsList == null || newsList.size() == 0)
					|| (pos < 0 || pos > (newsList.size() - 1))) {
				return; // 点击最后一条或为空之后不作操作
			}
			NewsList news_list = newsList.get(pos);
			if (news_list == null || CommonUtils.isNull(news_list.getId())) {
				ToastBasic.showToast("该新闻没有正文页");
				return;
			}

			Intent intent = new Intent();
			intent.setClass(ExchangeRateDetailActivity.this, NewsDetailActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromwhere", "ExchangeRateDetailActivity");
			bundle.putString("top", "相关新闻");
			bundle.putString("id", newsList.get(pos).getId());

			bundle.putString("pid", "");
			bundle.putInt("pos", pos);
			bundle.putString("subtype", newsList.get(pos).getSubtype());
			bundle.putString("url", newsList.get(pos).getUrl());
			bundle.putStringArrayList("mirror", newsMirror);
			bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
			bundle.putStringArrayList("mirrorurl", newsMirrorurl);
			intent.putExtras(bundle);
			ExchangeRateDetailActivity.this.startActivity(intent);

			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		}
	};

	/**
	 * Increments the page before requesting, so page numbers go 2, 3 and so on after the initial
	 * page 1.
	 */
	private void getMoreNews() {
		news_page++;

		RelatedNewsPackage contxt = new RelatedNewsPackage(R.string.COMMAND_RELATED_NEWS, code,
				RELATE_NEWS_COUNT, news_page);
		addRequestToRequestCache(contxt);

	}

	private void hideFooter() {
		listFoot.setVisibility(View.GONE);
		relatedListView.setFooterDividersEnabled(false);
	}

	/**
	 * Colours the price, change and change-percent views by the sign of `zhangdie`: leading "-" is
	 * green with a fall arrow, "0" or "0.0000" is cslGyan with no arrow, anything else red with a
	 * rise arrow. Open, high and low are coloured against the previous close, then all values are
	 * written with "--" for missing ones.
	 */
	private void updateView(ExchangeRateContext erContext) {

		String zhangdie = erContext.getZhangdie();
		String zhangdief = erContext.getZhangdiefu();
		String newprice = erContext.getPrice();
		String zuoshouprice = erContext.getLastClose();
		kaipan = erContext.getOpen();
		String highPrice = erContext.getHigh();
		String minprice = erContext.getLow();

		if (!CommonUtils.isNull(zhangdie)) {
			if (zhangdie.startsWith("-")) {
				newpriceTV.setTextColor(cslGreen);
				newPriceView_.setTextColor(cslGreen);
				markupTV.setTextColor(cslGreen);
				markUpView_.setTextColor(cslGreen);
				riseTV.setTextColor(cslGreen);
				riseView_.setTextColor(cslGreen);
				arrowView.setBackgroundResource(R.drawable.arrow_fall);
				arrowView_.setBackgroundResource(R.drawable.arrow_fall);

			} else if ("0".equals(zhangdie) || "0.0000".equals(zhangdie)) {
				newpriceTV.setTextColor(cslGyan);
				newPriceView_.setTextColor(cslGyan);
				markupTV.setTextColor(cslGyan);
				markUpView_.setTextColor(cslGyan);
				riseTV.setTextColor(cslGyan);
				riseView_.setTextColor(cslGyan);
				arrowView.setBackgroundDrawable(null);
				arrowView_.setBackgroundDrawable(null);

			} else {
				newpriceTV.setTextColor(cslRed);
				newPriceView_.setTextColor(cslRed);
				markupTV.setTextColor(cslRed);
				markUpView_.setTextColor(cslRed);
				riseTV.setTextColor(cslRed);
				riseView_.setTextColor(cslRed);
				arrowView.setBackgroundResource(R.drawable.arrow_rise);
				arrowView_.setBackgroundResource(R.drawable.arrow_rise);
			}
		} else {
			newpriceTV.setTextColor(cslGyan);
			newPriceView_.setTextColor(cslGyan);
			markupTV.setTextColor(cslGyan);
			markUpView_.setTextColor(cslGyan);
			riseTV.setTextColor(cslGyan);
			riseView_.setTextColor(cslGyan);
			arrowView.setBackgroundDrawable(null);
			arrowView_.setBackgroundDrawable(null);
		}

		int colorflag = compareWithZuoshou(zuoshouprice, kaipan);
		if (!CommonUtils.isNull(kaipan)) {
			if (colorflag == 0) {
				openpriceTV.setTextColor(cslGyan);
			} else if (-1 == colorflag) {
				openpriceTV.setTextColor(cslGreen);
			} else {
				openpriceTV.setTextColor(cslRed);
			}
		} else {
			openpriceTV.setTextColor(cslGyan);
		}

		colorflag = compareWithZuoshou(zuoshouprice, highPrice);
		if (!CommonUtils.isNull(highPrice)) {
			if (colorflag == 0) {
				maxpriceTV.setTextColor(cslGyan);
			} else if (-1 == colorflag) {
				maxpriceTV.setTextColor(cslGreen);
			} else {
				maxpriceTV.setTextColor(cslRed);
			}
		} else {
			maxpriceTV.setTextColor(cslGyan);
		}
		maxpriceTV.setText(highPrice);

		colorflag = compareWithZuoshou(zuoshouprice, minprice);
		if (!CommonUtils.isNull(minprice)) {
			if (colorflag == 0) {
				minpriceTV.setTextColor(cslGyan);
			} else if (-1 == colorflag) {
				minpriceTV.setTextColor(cslGreen);
			} else {
				minpriceTV.setTextColor(cslRed);
			}
		} else {
			minpriceTV.setTextColor(cslGyan);
		}
		// 添加内容
		if (!CommonUtils.isNull(newprice)) {
			if (newprice.startsWith("-")) {
				newpriceTV.setText("--");
				newPriceView_.setText("--");
			} else {
				newpriceTV.setText(newprice);
				newPriceView_.setText(newprice);
			}
		} else {
			newpriceTV.setText("--");
			newPriceView_.setText("--");
		}

		if (!CommonUtils.isNull(zhangdie)) {
			if (!zhangdie.startsWith("-") && !zhangdie.startsWith("+")) {
				zhangdie = "+" + zhangdie;
			}
			markupTV.setText(zhangdie);
			markUpView_.setText(zhangdie);
		} else {
			markupTV.setText("--");
			markUpView_.setText("--");
		}

		if (!CommonUtils.isNull(zhangdief)) {

			// Percent text: "0.35" becomes "+0.35%", "-0.12" becomes "-0.12%" and "0.00" becomes
			// "0.00%".
			if (!zhangdief.startsWith("-") && !"0.00".equals(zhangdief)) {
				zhangdief = "+" + zhangdief + "%";
			} else if ("0.00".equals(zhangdief)) {
				zhangdief = zhangdief + "%";
			} else {
				zhangdief = zhangdief + "%";
			}

			riseTV.setText(zhangdief);
			riseView_.setText(zhangdief);
		} else {
			riseTV.setText("--");
			riseView_.setText("--");
		}
		if (!CommonUtils.isNull(kaipan)) {
			openpriceTV.setText(kaipan);
		} else {
			openpriceTV.setText("--");
		}

		if (!CommonUtils.isNull(zuoshouprice)) {
			closepriceTV.setText(zuoshouprice);
		} else {
			closepriceTV.setText("--");
		}
		if (!CommonUtils.isNull(highPrice)) {
			maxpriceTV.setText(highPrice);
		} else {
			maxpriceTV.setText("--");
		}
		if (!CommonUtils.isNull(minprice)) {
			minpriceTV.setText(minprice);
		} else {
			minpriceTV.setText("--");
		}
	}

	/**
	 * Returns -1 when data2 is below data1 (the previous close), which callers paint green, and 1
	 * when above, painted red. Equal, missing or unparsable values give 0. Previous close 6.50
	 * with open 6.48 gives -1.
	 */
	private int compareWithZuoshou(String data1, String data2) {
		int result = 0;// 相等
		if (!CommonUtils.isNull(data1) && !CommonUtils.isNull(data2)) {
			try {
				float d1 = Float.parseFloat(data1);
				float d2 = Float.parseFloat(data2);
				if (d1 == d2) {
					result = 0;// 相等
				} else if (d1 > d2) {
					result = -1;
				} else {
					result = 1;
				}
			} catch (NumberFormatException e) {
				result = 0;
			}
		}
		return result;

	}

	// 防止快速点击
	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	long lastClickTime;

	/**
	 * Today's date as yyyyMMdd followed by six zeros, a 14-character string in the same layout as
	 * `start`.
	 */
	public String currentStarttime() {
		Calendar cal = Calendar.getInstance();
		DateFormat dft = new SimpleDateFormat("yyyyMMdd");
		String time_part1 = dft.format(cal.getTime());
		return time_part1 + "000000";
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public void clearData() {
		if (newsList != null) {
			newsList.removeAll(newsList);
		}
		if (eventAdapter != null) {
			eventAdapter.removeAll();

		}
		if (newsMirror != null) {
			newsMirror.removeAll(newsMirror);
		}
		if (newsMirrorSubtype != null) {
			newsMirrorSubtype.removeAll(newsMirrorSubtype);
		}
		if (newsMirrorurl != null) {
			newsMirrorurl.removeAll(newsMirrorurl);
		}
	}

	@Override
	public void onBackPressed() {

		try {
			if (toolflg) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					toolflg = false;
					topnav.setVisibility(View.VISIBLE);
					ll_scr.setVisibility(View.VISIBLE);
					btnLayout.setVisibility(View.VISIBLE);
					infoLayout.setVisibility(View.VISIBLE);
					topnav2.setVisibility(View.GONE);
					ll_tool.setVisibility(View.GONE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

				}
			} else
			// 处理返回的依据
			if (Splash.isFrom.equals("news")) {
				Splash.isFrom = "";
				moveNextActivity(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);

			} else {
				super.onBackPressed();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getExchangeRateDetailInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utility.saveStockRecent(this, "ZXG", Utility.getSaveStockRecent(Utility.shareStockRecent));
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	/**
	 * Same tag-to-method routing as otherOnClickListener, used by the chart period and indicator
	 * layouts.
	 */
	private View.OnClickListener trendTypeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null) {
				String methodName = String.valueOf(obj);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", ExchangeRateDetailActivity.this);
				try {
					eventHandlerProxy(v, methodName, param, getEventHandlerInterface());// 事件处理入口
				} catch (Exception e) {

				}
			}
		}
	};

	@Override
	public void nightModeScene() {
		if (topnav2 != null) {
			topnav2.setBackgroundResource(R.drawable.yj_topbarback);
		}
		if (toptext2 != null) {
			toptext2.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
		}
		findViewById(R.id.topTable).setBackgroundResource(R.color.yj_color_image_head);

		findViewById(R.id.infoLayout).setBackgroundResource(R.color.yj_color_image_head);
		findViewById(R.id.btnLayout).setBackgroundResource(R.color.yj_color_nav_bg);
		findViewById(R.id.btm_div).setBackgroundResource(R.color.yj_color_btm_div);
		bottom_ll.setBackgroundResource(R.color.yj_color_btm);
		findViewById(R.id.analyseLayout).setBackgroundResource(R.color.yj_color_listview_title_bg);
		findViewById(R.id.imageFrameLayout).setBackgroundResource(R.color.color_yj_bg);
		moreTv.setBackgroundResource(R.drawable.yj_pullselect_bg);
		emptyLine.setBackgroundResource(R.drawable.yj_input);

		moreTv.setTextColor(getResources().getColor(R.color.yj_color_drgable_listview_name));

		findViewById(R.id.topView).setBackgroundResource(R.drawable.yj_divider);
		findViewById(R.id.topView2).setBackgroundResource(R.drawable.yj_divider);
		newpriceTV.setTextColor(0xff999999);// 新价
		riseTV.setTextColor(0xff999999);
		emptyLine.setTextColor(0xff999999);
		markupTV.setTextColor(0xff999999);
		openpriceTV.setTextColor(0xff999999);
		closepriceTV.setTextColor(0xff999999);
		maxpriceTV.setTextColor(0xff999999);
		minpriceTV.setTextColor(0xff999999);

		riseTV2.setTextColor(0xff999999);
		time.setTextColor(0xff999999);
		markupTV2.setTextColor(0xff999999);
		btnMore.setTextColor(0xff999999);
		newpriceTV2.setTextColor(0xff999999);
		openpriceTV2.setTextColor(0xff999999);
		closepriceTV2.setTextColor(0xff999999);
		maxpriceTV2.setTextColor(0xff999999);
		minpriceTV2.setTextColor(0xff999999);
		stockNameView.setTextColor(0xff999999);
		riseView_.setTextColor(0xff999999);
		markUpView_.setTextColor(0xff999999);

		timeImageView.nightModeScene();
		waterLineView.nightModeScene();

		InputStream is = this.getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		closeStream(is);
		listView.setDivider(bmpDraw);
		relatedListView.setDivider(bmpDraw);
		contentTitleView.setBackgroundResource(R.drawable.yj_topbarback);
		contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
		listView.setBackgroundResource(R.color.color_yj_bg2);
		relatedNewsLay2.setBackgroundResource(R.drawable.yj_input);
		findViewById(R.id.dividinglineverticalscreenleft).setBackgroundResource(R.drawable.yj_divider);
		findViewById(R.id.volseparate).setBackgroundResource(R.drawable.yj_divider);
		findViewById(R.id.horheadseparate).setBackgroundResource(R.drawable.yj_divider);
		findViewById(R.id.dividinglineverticalscreenright).setBackgroundResource(R.drawable.yj_divider);
		if (curCodeIndex == switchSize - 1) {
			btn_next.setBackgroundResource(R.drawable.downn);
		} else {
			btn_next.setBackgroundResource(R.drawable.yj_down);
		}
		if (curCodeIndex == 0) {
			btn_pre.setBackgroundResource(R.drawable.upn);
		} else {
			btn_pre.setBackgroundResource(R.drawable.yj_up);
		}

		viewmode.getForeground().setAlpha(VIEWMODEALPHA);// viewmode的透明度

	}

	@Override
	public void dayModeScene() {

		if (topnav2 != null) {
			topnav2.setBackgroundResource(R.drawable.topbarback);
		}
		if (toptext2 != null) {
			toptext2.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
		}
		findViewById(R.id.topTable).setBackgroundResource(R.color.color_nav_bg);

		findViewById(R.id.infoLayout).setBackgroundResource(R.color.color_nav_bg);
		findViewById(R.id.btnLayout).setBackgroundResource(R.color.color_listview_title_bg);
		findViewById(R.id.analyseLayout).setBackgroundResource(R.color.color_listview_title_bg);
		findViewById(R.id.imageFrameLayout).setBackgroundResource(R.color.color_normal_bg);
		findViewById(R.id.btm_div).setBackgroundResource(R.color.color_btm_div);
		bottom_ll.setBackgroundResource(R.color.color_btm);
		moreTv.setBackgroundResource(R.drawable.pullselect_bg);
		moreTv.setTextColor(0xff383838);
		emptyLine.setBackgroundResource(R.drawable.input);

		findViewById(R.id.topView).setBackgroundResource(R.drawable.divider);
		findViewById(R.id.topView2).setBackgroundResource(R.drawable.divider);
		newpriceTV.setTextColor(0xff383838);// 新价
		riseTV.setTextColor(0xff383838);
		time.setTextColor(0xff383838);
		time.setTextColor(0xff383838);

		markupTV.setTextColor(0xff383838);
		openpriceTV.setTextColor(0xff383838);
		closepriceTV.setTextColor(0xff383838);
		maxpriceTV.setTextColor(0xff383838);
		btnMore.setTextColor(0xff383838);
		minpriceTV.setTextColor(0xff383838);

		emptyLine.setTextColor(0xff383838);
		riseTV2.setTextColor(0xff383838);
		markupTV2.setTextColor(0xff383838);
		newpriceTV2.setTextColor(0xff383838);
		openpriceTV2.setTextColor(0xff383838);
		closepriceTV2.setTextColor(0xff383838);
		maxpriceTV2.setTextColor(0xff383838);
		minpriceTV2.setTextColor(0xff383838);
		stockNameView.setTextColor(0xff383838);
		riseView_.setTextColor(0xff383838);
		markUpView_.setTextColor(0xff383838);

		timeImageView.dayModeScene();
		waterLineView.dayModeScene();

		contentTitleView.setBackgroundResource(R.drawable.topbarback);
		relatedNewsLay2.setBackgroundResource(R.drawable.input);
		contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
		listView.setBackgroundResource(R.color.color_normal_bg2);

		InputStream is = this.getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		closeStream(is);
		listView.setDivider(bmpDraw);
		relatedListView.setDivider(bmpDraw);
		findViewById(R.id.dividinglineverticalscreenleft).setBackgroundResource(R.drawable.divider);
		findViewById(R.id.horheadseparate).setBackgroundResource(R.drawable.divider);
		findViewById(R.id.volseparate).setBackgroundResource(R.drawable.divider);
		findViewById(R.id.dividinglineverticalscreenright).setBackgroundResource(R.drawable.divider);

		if (curCodeIndex == switchSize - 1) {
			btn_next.setBackgroundResource(R.drawable.downn);
		} else {
			btn_next.setBackgroundResource(R.drawable.down);
		}
		if (curCodeIndex == 0) {
			btn_pre.setBackgroundResource(R.drawable.upn);
		} else {
			btn_pre.setBackgroundResource(R.drawable.up);
		}

		viewmode.getForeground().setAlpha(0);// viewmode的透明度

	}

	/**
	 * Closes a resource stream after its bitmap is decoded, ignoring IOException.
	 */
	private static void closeStream(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
