/*
 * Hosts a registration web page in a WebView inside the shared menu-activity frame, and goes to
 * the login screen once the page's script reports a new user name. setViewsProperty shows progress
 * dialog 0 and loads the page, and the WebViewClient closes that dialog when the page finishes or
 * fails. RegDialog is the only method page script can call; it keeps the name in the static
 * username field, opens LoginActivity and finishes. The back key also leads to LoginActivity, and
 * onDestroy wipes the WebView cache and every cookie.
 */
package com.talrilia.forex;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

//注册
public class RegistActivityWeb extends SystemMenuActivity {

    private WebView webview;
    /**
     * Static, so the last registered name outlives this activity instance; it starts empty.
     */
    public static String username = "";
    /**
     * Frame whose foreground alpha dims the whole screen in night mode.
     */
    public FrameLayout viewmode;

    @Override
    public void setViewsProperty() {
        // The layout is set before the base setup runs, and toptext and backBtn are used only
        // after that setup.
        setContentView(R.layout.hexunregist);
        super.setViewsProperty();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        viewmode=(FrameLayout)findViewById(R.id.viewmode);
        toptext.setText("注册");
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Dialog 0 stays up until onPageFinished or onReceivedError closes it.
        showDialog(0);
        webview = (WebView) findViewById(R.id.webview);
        initWebview();
    }

    private void initWebview() {
        webview.loadUrl("https://reg.portal.example/RegWap2012/regforclient.aspx?client=android&fromhost=HX_Mobile_1031");
        // No cache, and no saved passwords or form data, so what is typed into the form is not
        // kept by the WebView.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setSaveFormData(false);
        // The page's script reaches RegDialog alone, not the whole activity.
        webview.addJavascriptInterface(new Object() {
            // Page script calls this as javatojs.RegDialog(name).
            public void RegDialog(String username) {
                RegistActivityWeb.this.RegDialog(username);
            }
        }, "javatojs");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView instead of an outside browser; returning
                // true tells WebView the load is already handled.
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                closeDialog(0);
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                closeDialog(0);
                // The WebView is hidden so its error page is not shown, leaving only the
                // network-error toast.
                webview.setVisibility(View.INVISIBLE);
                Toast.makeText(RegistActivityWeb.this, "抱歉，网络连接错误！ ", Toast.LENGTH_LONG).show();
            }

            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                // A certificate error of any kind stops the load rather than letting it go on.
                handler.cancel();
            }
        });

    }

    /**
     * The activity finishes after starting LoginActivity with no payload, so back does not return
     * to the filled form.
     */
    public void RegDialog(String username) {
        ToastBasic.showToast("注册成功，用户名：" + username);
        RegistActivityWeb.username = username;
        moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
        finish();

    }

    @Override
    public String SetViewOnClickListener() {
        return null;
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return null;
    }

    @Override
    public boolean isRegisterReceiver() {
        return false;
    }

    @Override
    public boolean isRegisterExitReceiver() {
        return false;
    }

    // 返回键跳转到登录页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) and goes to login; every other key falls through to the base
        // handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveNextActivity(LoginActivity.class, null,
                    Utility.DEFAULT_MOVETYEP);
            finish();
            return flag;
        } else {
            return super.onKeyDown(keyCode, event);
        }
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
    public byte getMenuID() {
        return -1;
    }

    @Override
    public boolean isNeedRefreshView() {
        return false;
    }

    @Override
    public void clearData() {

    }

    @Override
    protected void onDestroy() {
        try{
			if (webview != null) {
				webview.clearCache(true);
				// Cookies are removed through CookieManager after CookieSyncManager is created;
				// any exception is swallowed so super.onDestroy still runs.
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				
			}
        }catch(Exception e){       	
		}
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here is paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	public void nightModeScene() {
		// Alpha 150 of 255 dims the page; dayModeScene sets 0, which makes the foreground fully
		// transparent.
		viewmode.getForeground().setAlpha(150);
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
}
