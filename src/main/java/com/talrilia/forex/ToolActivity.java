/*
 * Shows a web-based tool page in a WebView under the shared menu frame. It keeps the last followed
 * address in currurl, so each resume and each manual refresh reloads that page rather than the
 * start address. The WebViewClient opens and closes a loading dialog, times pages for analytics,
 * and switches between the WebView and the base class's refresh page. A loadFailed flag carries a
 * failure from the error callback to the finish callback. Bottom-menu buttons open other screens,
 * and the more button toggles the top menu through the static isRepeatClick flag, which onResume
 * resets.
 */
package com.talrilia.forex;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.InvestEduActivity;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

/**
 * 功 能 :工具页面 (网页做的)
 */
public class ToolActivity extends SystemMenuActivity {

	private WebView webView;

	/**
	 * Foreground alpha for night mode on the Drawable scale of 0 to 255; 130 is about half
	 * opacity.
	 */
	private final int VIEWMODEALPHA = 130;

	/**
	 * Static, so one value is shared by every instance of this screen; onResume sets it to true,
	 * and each more-button click flips it to choose a branch.
	 */
	public static boolean isRepeatClick = false;
	
	private FrameLayout viewmode;// 日夜切换模式图层

	// 返回按钮：网页可后退时后退，否则关闭页面
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnback:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 功 能 设置界面元素的属性
	 */
	public void setViewsProperty() {
		// 设置ContentView的Layout
		setContentView(R.layout.tool_layout);
		super.setViewsProperty();
		toptext.setText("和讯工具");
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(btnClickListener);
		refreshView.setBackgroundResource(R.drawable.load_error_data);
		viewmode = (FrameLayout) findViewById(R.id.viewmode);
		// 获取网页实体
		webView = (WebView) findViewById(R.id.remarkWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		// No cache, so every load, including reloads of currurl, is fetched from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		paijia.setBackgroundResource(R.drawable.m_bprices);
		paijia.setTextColor(cson);
		webView.setWebViewClient(new WebViewClient() {
			// Reset when each page starts and set by onReceivedError, so if onPageFinished runs
			// after a failed load it leaves the refresh page showing instead of revealing the
			// WebView.
			private boolean loadFailed = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Records each link the user follows so doRefresh and onResume reload it;
				// returning false lets the WebView load the address itself. Addresses given to
				// loadUrl do not pass through here, so currurl changes only on in-page navigation.
				currurl = url;
				Log.i("url====", url);
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MobclickAgent.onPageStart(url);
				super.onPageStarted(view, url, favicon);
				loadFailed = false;
				// Dialog 0 opened here is closed by closeDialog(0) in onPageFinished.
				showDialog(0);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Ends the analytics timing started in onPageStarted for the same address; an
				// address ending in /index.html also starts a separate timing under the fixed name
				// index.html.
				MobclickAgent.onPageEnd(url);
				if (null != url && url.endsWith("/index.html")) {
					MobclickAgent.onPageStart("index.html");
				}
				if (!loadFailed) {
					hideRefreshPage();
				}
				closeDialog(0);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Hides the WebView and shows the refresh page so the user can retry through
				// doRefresh; the flag set below stops onPageFinished from reversing this.
				view.setVisibility(View.INVISIBLE);
				Utility.showInfo(ToolActivity.this, getText(
						R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
				showRefreashPage();
				loadFailed = true;
			}
		});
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
				moveNextActivity(InvestEduActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			}
		});

		btmore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Always called first with the menu shown and the more button selected, then the
				// flag picks a branch. After onResume the flag is true, so the first click clears
				// it, keeps the top menu visible and gives the price button its default style. The
				// next click finds it false, sets it true, hides the menu and switches the more
				// and price buttons to their other styles.
				setMoreMenuVisibility(true, false, true);
				if (isRepeatClick) {
					isRepeatClick = false;
					rl_top_menu.setVisibility(View.VISIBLE);
					paijia.setBackgroundResource(R.drawable.m_bprice);
					paijia.setTextColor(csdefault);
				} else {
					isRepeatClick = true;
					rl_top_menu.setVisibility(View.GONE);
					setMoreMenuVisibility(false, true, false);
					paijia.setBackgroundResource(R.drawable.m_bprices);
					paijia.setTextColor(cson);
				}
			}
		});
	}

	/**
	 * 功 能 显示刷新页面
	 */
	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		// GONE, unlike INVISIBLE, also frees the WebView's layout space for the refresh page.
		webView.setVisibility(View.GONE);
	}

	/**
	 * 功 能 隐藏刷新页面
	 */
	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		// Called from onPageFinished only when the load did not fail.
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * 功 能 重新刷新
	 */
	@Override
	protected void doRefresh() {
		// Reloads only when a network is present; otherwise a toast is shown and the base refresh
		// step is skipped.
		if (Utility.CheckNetwork(this)) {
			webView.loadUrl(currurl);
			super.doRefresh();
		} else {
			ToastBasic.showToast(R.string.no_active_network);
		}
	}

	private String toolurl = "http://tool.forex.example/fxapp/wh1.php?header=none";

	/**
	 * Must be declared after toolurl: field initializers run in declaration order, so declaring
	 * this first would copy null.
	 */
	private String currurl = toolurl;

	/**
	 * 功 能 重载Activity的onResume方法，用于加载当前网页
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Utility.CheckNetwork(this)) {
			// Runs on every resume, so returning from another screen reloads the last followed
			// link; without a network the refresh page is shown instead.
			webView.loadUrl(currurl);
		} else {
			showRefreashPage();
			ToastBasic.showToast(R.string.no_active_network);
		}
		// Resets the more-button state on each resume: flag true, top menu hidden and more button
		// unselected, which is the state the first click expects.
		isRepeatClick=true;
		setMoreMenuVisibility(false, true, false);
		// A new chrome client replaces the previous one on each resume; its onReceivedTitle sends
		// the page title as the value of an analytics event.
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				MobclickAgent.onEvent(ToolActivity.this, getString(R.string.OnClickBrandPrice), title);
			}


			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				currurl = url;
				return false;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MobclickAgent.onPageStart(url);
				showDialog(0);
			}

			public void onPageFinished(WebView view, String url) {
				MobclickAgent.onPageEnd(url);
				if (null != url && url.endsWith("/index.html")) {
					MobclickAgent.onPageStart("index.html");
				}
				hideRefreshPage();
				closeDialog(0);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.setVisibility(View.INVISIBLE);
				Utility.showInfo(ToolActivity.this, getText(
						R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
				showRefreashPage();
			}
		});
	}

	/**
	 * 功 能 设置右侧菜单隐藏显示
	 * 
	 * @param isVis
	 *            是否显示顶部菜单
	 * @param iscus
	 *            未使用
	 * @param isselectSet
	 *            更多按钮是否为选中样式
	 */
	private void setMoreMenuVisibility(boolean isVis, boolean iscus,
			boolean isselectSet) {
		if (isVis) {
			rl_top_menu.setVisibility(View.VISIBLE);
		} else {
			rl_top_menu.setVisibility(View.GONE);
		}
		if (isselectSet) {
			btmore.setBackgroundResource(R.drawable.iconmore_s);
			btmore.setTextColor(cson);
		} else {
			btmore.setBackgroundResource(R.drawable.iconmore);
			btmore.setTextColor(csdefault);
		}
	}

	private void setwebview() {// 适应分辨率
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int screenDensity = metrics.densityDpi;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		TextSize tessize = TextSize.NORMAL;
		LogUtils.d("toolactivity", "screenDensity:" + screenDensity);
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			tessize = TextSize.NORMAL;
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
		if (Utility.systemWidth == 540) {
			zoomDensity = ZoomDensity.CLOSE;
			tessize = TextSize.LARGEST;
		}
		if (Utility.systemWidth == 720 && Utility.systemHeight == 1280) {
			zoomDensity = ZoomDensity.MEDIUM;
			tessize = TextSize.LARGER;
		}
		webView.getSettings().setDefaultZoom(zoomDensity);
		webView.getSettings().setTextSize(tessize);
	}

	@Override
	public byte getMenuID() {
		return 3;
	}

	/**
	 * 功 能 用于设置界面元素监听事件
	 */
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * 功 能 实现接口
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	/**
	 * 监听Back键按下事件, 如果按下Back键返回上一页网页
	 * 
	 * @param keyCode
	 *            当前按下键盘按键的键值
	 * @param event
	 *            当前按下键盘按键的事件对象
	 * @return true:已返回上一页网页，不退出当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first event of a back press steps back in web history; repeats from a held key,
		// other keys, and a back press with no history go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}
	
	@Override
	public void nightModeScene() {
		// Dims the overlay layer above the page; dayModeScene sets alpha 0, which makes the layer
		// fully transparent again.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
}
