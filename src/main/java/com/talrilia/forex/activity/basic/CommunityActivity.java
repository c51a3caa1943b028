/*
 * Hosts one WebView inside the SystemMenuActivity menu shell. It starts at a fixed page and
 * records each link it follows in currurl, so onResume and doRefresh reload the last page. The
 * WebViewClient hides the back button only on the start page and shows a dialog while each page
 * loads. When a load fails, it swaps the WebView for the base class's refresh page. The hardware
 * back key and the on-screen back button step through WebView history before leaving, two header
 * tabs restyle themselves, and the day/night hooks dim the page through a foreground overlay.
 */
package com.talrilia.forex.activity.basic;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrilia.forex.CalendarDayDataListActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：投顾活动
 */
public class CommunityActivity extends SystemMenuActivity implements
		OnClickListener{

	/** 更多菜单按钮的点击状态 */
	public static boolean isRepeatClick = false;
	
	/**
	 * Header tabs. The first restyles both tabs and then finishes this activity; the second only
	 * restyles them.
	 */
	private TextView tv_News, tv_InvestEdu;

	private WebView webView;
	private FrameLayout viewmode;
	/**
	 * Drawable alpha (0–255) set on viewmode's foreground in night mode; day mode puts it back to
	 * 0 so the page is not dimmed.
	 */
	private final int VIEWMODEALPHA = 130;

	/**
	 * toolurl is the start page, the one on which the back button is hidden; currurl begins there
	 * and is replaced on every followed link, so reloads return to the page the user last opened.
	 */
	private String toolurl = "http://www.stockvideo.example/usstocks_sqvideo";
	private String currurl = toolurl;

	@Override
	public byte getMenuID() {
		return 6;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void setViewsProperty() {

		// ****************基类中需要的数据********************* //

		// 设置基本布局
		setContentView(R.layout.tool_layout);
		// 调用父类最基础的设置
		super.setViewsProperty();

		// Both tabs come from tool_layout and are cast to Button. News starts in the topback
		// color, and the education tab starts highlighted with white text and the yjrighttopn
		// background.
		tv_News = (Button) findViewById(R.id.tv_bijia);
		tv_News.setVisibility(View.VISIBLE);

		tv_News.setTextColor(getResources().getColor(R.color.topback));
		tv_News.setText("资讯");
		tv_News.setOnClickListener(this);
		tv_InvestEdu = (Button) findViewById(R.id.tv_paijia);
		tv_InvestEdu.setTextColor(getResources().getColor(R.color.white));
		tv_InvestEdu.setBackgroundResource(R.drawable.yjrighttopn);
		tv_InvestEdu.setVisibility(View.VISIBLE);
		tv_InvestEdu.setText("投教");
		tv_InvestEdu.setOnClickListener(this);
		
		// 主标题
		toptext.setVisibility(View.GONE);

		/** 返回按钮 */
		backBtn.setOnClickListener(btnClickListener);

		// 加载错误图标
		refreshView.setBackgroundResource(R.drawable.load_error_data);

		// Overlay frame whose foreground alpha nightModeScene and dayModeScene change.
		viewmode = (FrameLayout) findViewById(R.id.viewmode);

		webView = (WebView) findViewById(R.id.remarkWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
		// *************************** 设置webview缓存模式         *************************** //
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 此处设置当用webview访问连接时，所有网络跳转均有webview处理
		webView.setWebViewClient(new WebViewClient() {
			// Cleared on each page start and set by onReceivedError, so that when onPageFinished
			// runs after a failed load it leaves the refresh page showing instead of hiding it.
			private boolean loadFailed = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the link itself once currurl has saved it.
				// The start-page test is exact string equality, so the same page with another
				// query or trailing slash shows the back button.
				currurl = url;
				if(url.equals(toolurl)){
					backBtn.setVisibility(View.GONE);
				}else{
					backBtn.setVisibility(View.VISIBLE);
				}
				return false;
			}

			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadFailed = false;
				if(url.equals(toolurl)){
					backBtn.setVisibility(View.GONE);
				}else{
					backBtn.setVisibility(View.VISIBLE);
				}
				// Dialog id 0 is opened here and closed with the same id in onPageFinished.
				showDialog(0);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(url.equals(toolurl)){
					backBtn.setVisibility(View.GONE);
				}else{
					backBtn.setVisibility(View.VISIBLE);
				}
				// Hides the refresh page only when this load had no error.
				if (!loadFailed) {
					hideRefreshPage();
				}
				closeDialog(0);
			}

			/***
			 * 当请求数据错误时，调用的方法
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				
				// The WebView is hidden and the refresh page shown; a retry from there goes
				// through doRefresh, which reloads currurl.
				loadFailed = true;
				view.setVisibility(View.INVISIBLE);
				Utility.showInfo(CommunityActivity.this,
						getText(R.string.networkInfo).toString(), 0);
				showRefreashPage();
			};
		});

		// Menu buttons inherited from the base class; each opens its screen through
		// moveNextActivity with the default transition.
		calendar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveNextActivity(CalendarDayDataListActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			}
		});

		set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveNextActivity(SetActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				Log.i("设置", "我点击了设置");
			}
		});

		tool.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveNextActivity(CommunityActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			}
		});

		// Each click first shows the top menu and gives btmore its selected style, then flips
		// isRepeatClick. If it was true, the menu stays open and news takes its default style. If
		// it was false, the menu is hidden, btmore goes back to default and news takes its
		// selected style. onResume sets it to true, so the first click after a resume leaves the
		// menu open.
		btmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMoreMenuVisibility(true, false, false);
				if (isRepeatClick) {

					isRepeatClick = false;

					rl_top_menu.setVisibility(View.VISIBLE);
					news.setBackgroundResource(R.drawable.m_news);
					news.setTextColor(csdefault);
				} else {

					isRepeatClick = true;
					rl_top_menu.setVisibility(View.GONE);
					setMoreMenuVisibility(false, true, true);
					news.setBackgroundResource(R.drawable.m_newss);
					news.setTextColor(cson);
				}
			}
		});

	}

	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		// The refresh page and the WebView are never shown together; hideRefreshPage undoes this.
		webView.setVisibility(View.GONE);
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void doRefresh() {
		/** 当没有检测到网络时，提示用户设置网络 */
		if (Utility.CheckNetwork(this)) {
			// Offline, neither the reload nor the base doRefresh runs; only a toast is shown.
			webView.loadUrl(currurl);
			super.doRefresh();
		} else {
			ToastBasic.showToast(R.string.no_active_network);
		}
	}

	/**************************************************************************
	 * 设置按钮的click事件
	 **************************************************************************/
	private OnClickListener btnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnback:// 返回按钮事件
				// Walks WebView history first and finishes the activity only when there is nothing
				// to go back to.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			}
		}
	};

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// 全部走webView
		return null;
	}

	/**************************************
	 * 方法描述:请求连接为每个界面的webview不同
	 **************************************/
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another screen reloads the last visited page,
		// not the start page.
		if (Utility.CheckNetwork(this)) {
			webView.loadUrl(currurl);
		} else {
			showRefreashPage();
			ToastBasic.showToast(R.string.no_active_network);
		}
		
		MobclickAgent.onResume(this);
		
		/** 恢复更多菜单Icon的位置 */
		isRepeatClick = true;
		// Puts the more-menu in its closed state: top menu hidden, btmore in its default style,
		// isRepeatClick true.
		setMoreMenuVisibility(false, false, true);
	}

	/**
	 * isVis shows or hides the top menu. isselectSet true gives btmore its default icon and color,
	 * false its selected ones.
	 */
	private void setMoreMenuVisibility(boolean isVis, boolean iscus,
			boolean isselectSet) {

		if (isVis) {
			rl_top_menu.setVisibility(View.VISIBLE);
		} else {
			rl_top_menu.setVisibility(View.GONE);
		}

		if (isselectSet) {
			btmore.setBackgroundResource(R.drawable.iconmore);
			btmore.setTextColor(csdefault);
		} else {
			btmore.setBackgroundResource(R.drawable.iconmore_s);
			btmore.setTextColor(cson);
		}

	}

	/**
	 * Picks a zoom and text size from screen density, then lets the screen size override them. For
	 * example, a 720x1280 high-density screen first gets FAR/NORMAL, then the size check turns it
	 * into MEDIUM/LARGER. A 540-wide screen always ends at CLOSE/LARGEST.
	 */
	private void setwebview() {
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		WebSettings.TextSize tessize = WebSettings.TextSize.NORMAL;
		LogUtils.d("toolactivity", "screenDensity:" + screenDensity);
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			tessize = WebSettings.TextSize.NORMAL;
			LogUtils.d("newsdetail", "LOW");
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			LogUtils.d("newsdetail", "MEDIUM");
			break;
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
			zoomDensity = ZoomDensity.FAR;
			LogUtils.d("newsdetail", "HIGH");
			break;
		}
		if (Utility.systemWidth==540) {
			zoomDensity = ZoomDensity.CLOSE;
			tessize = WebSettings.TextSize.LARGEST;
		}
		if (Utility.systemWidth == 720 && Utility.systemHeight == 1280) {
			zoomDensity = ZoomDensity.MEDIUM;
			tessize = WebSettings.TextSize.LARGER;
		}
		webView.getSettings().setDefaultZoom(zoomDensity);
		webView.getSettings().setTextSize(tessize);
	}

	public boolean isRegisterReceiver() {
		return false;
	}

	public boolean isNeedBindService() {
		return false;
	}

	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A repeat count of 0 means only the first event of a held back key goes back a page; key
		// repeats, other keys, and back at the start of history go to the base class.
		boolean status;
		/** 判断返回键是否点击，如果返回键点击且能后退则返回上一页 */
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
				&& webView.canGoBack()) {
			webView.goBack();
			status = true;
		} else {
			status = super.onKeyDown(keyCode, event);
		}

		return status;
	}

	@Override
	public void clearData() {
		
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		// Both tabs share this handler with the base class's onClick, which runs first.
		switch (v.getId()) {
		case R.id.tv_bijia:
			if(SharedPreferencesManager.getDayNightMode()==-1){
				tv_News.setBackgroundResource(R.drawable.yjlefttopn);
			}else{
				tv_News.setBackgroundResource(R.drawable.yjlefttopn);
			}
			tv_InvestEdu.setTextColor(getResources().getColor(R.color.topback));
			tv_InvestEdu.setBackgroundResource(R.drawable.righttop);
			tv_News.setTextColor(getResources().getColor(R.color.white));
			// After restyling, the news tab closes this activity.
			finish();
			break;
		// The education tab restyles the tabs but does not navigate.
		case R.id.tv_paijia://投教
			if(SharedPreferencesManager.getDayNightMode()==-1){
				tv_InvestEdu.setBackgroundResource(R.drawable.yjlefttopn);
			}else{
				tv_InvestEdu.setBackgroundResource(R.drawable.yjlefttopn);
			}
			tv_News.setTextColor(getResources().getColor(R.color.topback));
			tv_News.setBackgroundResource(R.drawable.righttop);
			tv_InvestEdu.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean isNeedRefreshView() {
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void nightModeScene() {
		// Dims the page by setting the overlay's foreground to VIEWMODEALPHA; dayModeScene clears
		// it again.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}
	
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
}
