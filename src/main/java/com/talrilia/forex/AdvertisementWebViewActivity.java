/*
 * Shows a web page whose title, URL and news id arrive as intent extras, and lets the user share
 * it. initView sets up the WebView and a client that intercepts navigation. That client hands pay
 * links and app-launch intents to other apps, runs PayTask payment pages on a worker thread, and
 * reloads other http pages with a Referer header. A bottom back button and the hardware back key
 * move through or close the page. A share button opens a grid whose positions pick SMS, email,
 * WeChat or Weibo sharing of the current url. Page views and resume/pause are reported to
 * MobclickAgent.
 */
package com.talrilia.forex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.talrilia.forex.activity.basic.PopGridView;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.weixin.WeiXinUtils;
import com.talrilia.ui.component.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertisementWebViewActivity extends Activity {
	/**
	 * Labels parallel to ItemsImage; getGridData indexes both arrays by the same position, so they
	 * must keep equal length, and each position maps to a case in shareClickListener.
	 */
	private static String[] ItemsText = new String[] { "", "", "", "", "","", "" };
	private static Integer[] ItemsImage = new Integer[] {R.drawable.share_hx,R.drawable.share_sina,R.drawable.share_tencent,
		R.drawable.share_wx,R.drawable.share_pyq, R.drawable.share_sms, R.drawable.share_mail };
	
	private PopGridView popGridView;
	private ProgressWebView webView;
	/**
	 * Empty defaults keep initView's url.endsWith from failing. A missing extra can still leave
	 * null here, which the share methods check for.
	 */
	private String title = "";
	/**
	 * URL地址
	 */
	private String url = "";
	/**
	 * Passed on as the news id when sharing to WeChat and Weibo.
	 */
	private String news_pid = "";
	/**底部返回 分享按钮**/
	private ImageView bottomBack,bottomShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断当前显示模式
		if (Utility.DAYNIGHT_MODE == -1) { // 夜间一级主题
			// The theme is set before setContentView so the inflated layout picks up the day or
			// night styling.
			this.setTheme(R.style.yjAppTheme);
		}else{ // 日间主题
			this.setTheme(R.style.dayAppTheme);
		} 
		setContentView(R.layout.advertisement_detail);
		try{
			Bundle bundle = null;
			Intent intent = getIntent();
			bundle = intent.getExtras();
			if (bundle == null) {
				// With no extras the activity returns before initView, leaving every view field
				// unbound and webView null; onDestroy's null check covers this case.
				return;
			}
			title = bundle.getString("title");
			url = bundle.getString("url");
			Log.i("url------------",url);
			news_pid = bundle.getString("news_pid");
		}catch(Exception exception){
			exception.printStackTrace();
			// Any failure while reading extras resets all three fields, so initView loads an empty
			// URL.
			title = "";
			url = "";
			news_pid = "";
		}
		initView();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// The decor view's children are removed first so the WebView is detached from the window
		// before destroy() is called.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		if (null != webView) {
			webView.removeAllViews();
			try {
				webView.destroy();
			} catch (Throwable ex) {

			}
			webView = null;
		}
		super.onDestroy();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		webView = (ProgressWebView) findViewById(R.id.webview);
		bottomBack = (ImageView) findViewById(R.id.bottom_back);
		bottomShare = (ImageView) findViewById(R.id.bottom_share);
		// The URL load is issued before the settings below are applied. The cache mode depends on
		// the URL: "news/a.html" gets LOAD_CACHE_ELSE_NETWORK, while "pay.aspx?id=3" gets
		// LOAD_NO_CACHE.
		webView.loadUrl(url);
		if(url.endsWith(".html")){
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else{
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true); // 支持缩放
		webView.getSettings().setUseWideViewPort(true);
		
		// Returning true means the WebView does not load the URL itself. Each intercepted URL is
		// also stored in the url field, so the share actions share the last navigated address.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				AdvertisementWebViewActivity.this.url = url;
				Log.i("", "====++++++"+AdvertisementWebViewActivity.this.url);
				if(AdvertisementWebViewActivity.this.url.startsWith("weixin://wap/pay?")){
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(AdvertisementWebViewActivity.this.url));
						startActivity(intent);
						return true;
					} catch (ActivityNotFoundException e) {
					}
				}else{
					// The intent: URI is parsed, marked BROWSABLE and stripped of component and
					// selector, so it resolves only to activities that accept browsable intents.
					// If parsing or launching fails, the http checks below still run.
					if (parseScheme(AdvertisementWebViewActivity.this.url)){
						 try {
				                Intent intent = Intent.parseUri(AdvertisementWebViewActivity.this.url,
				                        Intent.URI_INTENT_SCHEME);
				                intent.addCategory(Intent.CATEGORY_BROWSABLE);
				                intent.setComponent(null);
				                intent.setSelector(null);
				                startActivity(intent);
				                return true;
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
					}
					try {
						// Any http or https URL enters this branch; every other scheme returns
						// true and is neither loaded nor launched.
						if (url.startsWith("http") || url.startsWith("https")) {
							final PayTask task = new PayTask(AdvertisementWebViewActivity.this);
							// A non-empty result means the URL is a PayTask payment page. h5Pay
							// runs on a new thread because it blocks, and the returned page is
							// loaded back on the UI thread, where WebView calls belong.
							String ex = task.fetchOrderInfoFromH5PayUrl(url);
							if (!TextUtils.isEmpty(ex)) {
								System.out.println("paytask:::::" + AdvertisementWebViewActivity.this.url);
								final String orderInfo = ex;
								Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {
										System.out.println("payTask:::" + orderInfo);
										final H5PayResultModel result = task.h5Pay(orderInfo, true);
										if (!TextUtils.isEmpty(result.getReturnUrl())) {
											AdvertisementWebViewActivity.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													view.loadUrl(result.getReturnUrl());
												}
											});
										}
									}
								});
								thread.start();
								return true;
							}else{
								// Ordinary pages are reloaded with a fixed Referer header;
								// returning true stops the default load, so each page loads once.
								@SuppressWarnings("serial")
								Map<String, String >extraHeaders = new HashMap<String, String>(){{
								    put("Referer","https://pay.portal.example");
								}};
								view.loadUrl(url, extraHeaders);
								return true;
							}
						}else{
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Reached when the weixin hand-off found no app or an exception was caught,
				// letting the WebView try the URL itself.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Paired with onPageEnd in onPageFinished so each URL is reported as one page
				// view.
				MobclickAgent.onPageStart(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				MobclickAgent.onPageEnd(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				// 证书错误时不继续加载
				super.onReceivedSslError(view, handler, error);
			}
		});
		/**底部返回**/
		bottomBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the current page's URL contains the login page path, the back button closes
				// the activity instead of returning to the page before the login.
				if (webView.canGoBack()) {
					WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
					WebHistoryItem currentItem = copyBackForwardList.getCurrentItem();
					
					if(currentItem.getUrl().contains("login.portal.example/h5/login.aspx")){
						AdvertisementWebViewActivity.this.finish();
					}else{
						webView.goBack();
					}
				}else{
					finish();
				}
			}
		});
		/**底部分享**/
		bottomShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareAction();
			}
		});
	}
	
	public boolean parseScheme(String url) {
		if(url.contains("platformapi/startapp")||(url.contains("platformapi") && url.contains("startapp"))){
			return true;
		}else{
			return false;
		}
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history present, both branches finish the activity, so the back key never steps
		// back in the page. Without history the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			 WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
			 WebHistoryItem currentItem = copyBackForwardList.getCurrentItem();
			 
			 if(currentItem.getUrl().contains("login.portal.example/h5/login.aspx")){
					this.finish();
				}else{
					this.finish();
				}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	

	/**
	 * Positions 0 to 2 all open Weibo sharing, 3 and 4 send to WeChat with 0 and 1, 5 is SMS and 6
	 * is email; the popup is dismissed after any choice.
	 */
	private AdapterView.OnItemClickListener shareClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				switch (position) {
				
				case 0:
					moveToWeiboShare();
					break;
					
				case 1:
					moveToWeiboShare();
					break;
					
				case 2:
					moveToWeiboShare();
					break;
					
				case 3:
					moveToWeiXinShare(0);
					break;
					
				case 4:
					moveToWeiXinShare(1);
					break;
					
				case 5:
					moveToSmsShare();
					break;
					
				case 6:
					moveToEmailShare();
					break;
				}
			if (popGridView != null)
				popGridView.dismiss();
		}
	};
	
	private void onShareAction(){
		// The popup is created once and reused, but the night mode is applied on every show
		// because it may change between shows.
		if (popGridView == null) { // 分享选择菜单未实例化

			popGridView = new PopGridView(this, getGridData());
			popGridView.setOnItemClickListener(shareClickListener);
		}
			popGridView.onNightModeChange(Utility.DAYNIGHT_MODE == -1);
			popGridView.showAtLocation(bottomShare, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds one map per grid cell with "item_image" and "item_text" keys; both branches of the
	 * mode check pick the same image.
	 */
	private static List<HashMap<String, Object>> getGridData() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		for (int ii = 0; ii < ItemsText.length; ii++) {
			HashMap<String, Object> map = new HashMap<String, Object>(2);

			map.put("item_image",
					Utility.DAYNIGHT_MODE == -1 ? ItemsImage[ii] : ItemsImage[ii]);
			map.put("item_text", ItemsText[ii]);
			data.add(map);
		}
		return data;
	}

	/**
	 * 短信分享
	 */
	public void moveToSmsShare() {
		// url can be null when the intent lacked the "url" extra; the empty-string default does
		// not cover that case.
		if (url == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else {
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("sms_body", title + "\n"
					+ CommonUtils.getNewShareUrl(url) + "");
			startActivity(intent);

		}
	}

	/**
	 * 邮件分享
	 */
	public void moveToEmailShare() {
		if (url == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else {
			Uri emailToUri = Uri.parse("mailto:");
			Intent intent = new Intent(Intent.ACTION_SEND, emailToUri);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT,
					CommonUtils.getNewShareUrl(url) + "");
			// The chooser lets the user pick a mail app for the ACTION_SEND intent.
			startActivity(Intent.createChooser(intent, ""));
		}

	}

	public void moveToWeiXinShare(int isFirends) {
		if (url == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else {
			// isFirends is the 0 or 1 the share grid passed for positions 3 and 4.
			WeiXinUtils.sendToWeiXin(this, title, null, CommonUtils.getNewShareUrl(url), news_pid,isFirends);

		}
	}

	/**
	 * 微博分享
	 */
	public void moveToWeiboShare() {
		if (url == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, WeiboShareActivity.class);
			Bundle b = new Bundle();
			b.putString("title", title);
			b.putString("url", url);
			b.putString("", null);
			b.putString("newsId", news_pid);
			// content starts null and is set to an empty string when CommonUtils.isNull reports it
			// null, so WeiboShareActivity receives that value.
			String content = null;
			if( CommonUtils.isNull(content)){
				content = ""; 
			}
			b.putString("content", content);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

}
