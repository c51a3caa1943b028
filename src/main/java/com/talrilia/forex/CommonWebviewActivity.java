/*
 * Shows a web page whose address comes from the intent's "url" extra, under the base activity's
 * top bar. getInitBundle reads the extras into url and title. setViewsProperty sets the layout and
 * calls init, which shows dialog 0 and starts loading. The WebViewClient keeps every navigation
 * inside this WebView, puts the loaded page's title in the top bar, and closes dialog 0 when the
 * page finishes or fails. onNewIntent reads the extras and runs init again, so a reused instance
 * loads the new address, and the night and day hooks dim or clear a foreground overlay.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.umeng.analytics.MobclickAgent;

/**
 * 常用功能webview
 */
public class CommonWebviewActivity extends SystemMenuActivity {

	/**
	 * Set in setViewsProperty before init runs, because initWebview dereferences it straight away.
	 */
	private WebView webview;
	public FrameLayout viewmode;
	/**
	 * Filled by getInitBundle; a missing key gives null, and an exception while reading resets
	 * both to empty.
	 */
	private String url = "",title = "";
	/**
	 * Foreground alpha out of 255 used in night mode: 130 dims the content by about half, while
	 * day mode sets 0, which makes the overlay fully transparent.
	 */
	public static final int VIEWMODEALPHA = 130;
	@Override
	public void setViewsProperty() {
		// The layout must be in place before the super call and the findViewById lookups below, or
		// those lookups find no views.
		setContentView(R.layout.hexunregist);
		super.setViewsProperty();
		// The title stays blank until onPageFinished replaces it with the page's own title.
		toptext.setText(null);
		backBtn.setOnClickListener(backl);
		
		webview = (WebView) findViewById(R.id.webview);
		init();
	}

	/**
	 * Runs on first setup and again from onNewIntent, so each run reopens dialog 0 and reloads
	 * url.
	 */
	private void init() {
		viewmode = (FrameLayout) findViewById(R.id.viewmode);
		toptext.setSingleLine(true);
		// Padding of 60 on each side plus a middle ellipsis keeps a long page title on one line,
		// cut in the middle.
		toptext.setPadding(60, 0, 60, 0);
		toptext.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		// Dialog 0 stays up until the client calls closeDialog(0) in onPageFinished or
		// onReceivedError.
		this.showDialog(0);
		initWebview();
	}

	/**
	 * 初始化webview
	 */
	private void initWebview() {
		webview.loadUrl(url);
		// LOAD_NO_CACHE makes each load go to the network instead of reusing cached responses.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The top bar uses the document title reported by the WebView, not the "title"
				// extra.
				toptext.setText(view.getTitle());
				closeDialog(0);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				closeDialog(0);
				webview.setVisibility(View.INVISIBLE);
				Toast.makeText(CommonWebviewActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * The back button only finishes the activity; any exception thrown by finish is ignored.
	 */
	private View.OnClickListener backl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				finish();
			} catch (Exception e) {

			}
		}
	};

	/**
	 * 获取页面传值
	 */
	@Override
	public void getInitBundle() {
		try {
			// getExtras is null when the intent carries no extras, and url and title then keep
			// their current values.
			Bundle bunlde = getIntent().getExtras();
			if (bunlde != null) {
				title = bunlde.getString("title");
				url = bunlde.getString("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
			title = "";
			url = "";
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * 重新定义id
	 */
	public byte getMenuID() {
		return -1;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reads the new intent's extras and re-runs init(), which shows the loading dialog again and
		// loads the new url.
		setIntent(intent);
		// getInitBundle reads getIntent(), so it must run after setIntent to see the new extras.
		getInitBundle();
		init();
		super.onNewIntent(intent);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}
	
	public boolean isRegisterExitReceiver(){
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking: each onResume is paired with the onPause below.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void nightModeScene() {
		// viewmode is looked up in init, so this needs init to have run first.
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
}
