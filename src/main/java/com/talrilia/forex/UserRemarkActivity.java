/*
 * Shows a fixed rating page in a WebView with a back button. The WebViewClient keeps navigation
 * inside the view and wraps each load in dialog 0. onResume and onPause report the screen to the
 * analytics agent as a pair.
 */
package com.talrilia.forex;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SystemBasicActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

public class UserRemarkActivity extends SystemBasicActivity {
	private Button back;
	private WebView webView;

	public View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.userremark);
		TextView toptext = (TextView) findViewById(R.id.toptext);
		toptext.setText("用户评分");
		// 获得界面对象
		back=(Button) findViewById(R.id.btnback);
		back.setOnClickListener(backListener);
		back.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.remarkWebView);
		// Loaded without a network check; a failure only reaches onReceivedError below.
		String url = "http://zhushou.360.cn/detail/index/soft_id/2846?recrefer=SE_D_%E5%92%8C%E8%AE%AF%E5%9F%BA%E9%87%91";
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps followed links inside this WebView instead of passing them
				// to another app.
				return false;
			}

			// 加载开始时调用
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Dialog 0 opened here is closed by closeDialog(0) in onPageFinished.
				showDialog(0);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeDialog(0);
			}

			// 加载出错调用
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Hides the WebView and shows the network message; no reload is attempted.
				view.setVisibility(View.INVISIBLE);
				Utility.showInfo(UserRemarkActivity.this, getText(
						R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
			}
		});
	}

	public void setViewsProperty2() {
	}

	/**
	 * 功 能 重载Activity的onResume方法，用于统计页面访问
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent can time how long this screen
		// is open.
		MobclickAgent.onResume(this);
	}

	/**
	 * 功 能 重载Activity的onPause方法，用于统计页面访问
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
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

	/**
	 * 功 能 获取是否注册消息广播
	 * 
	 * @return 注册广播：true;不注册广播：false
	 */
	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	/**
	 * 功 能 获取Activity是否需要自动刷新线程
	 */
	@Override
	public boolean isNeedBindService() {
		return false;
	}

	/**
	 * 功 能 获取是否是MainActivity
	 */
	@Override
	public boolean isMainActivity() {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Either a first back press or a long press finishes the screen with a fade, so the
		// WebView's history is never stepped back; other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
