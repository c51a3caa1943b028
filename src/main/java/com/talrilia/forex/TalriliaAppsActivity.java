/*
 * Shows a web page of companion apps in a WebView and turns its .apk links into app launches or
 * downloads. The page address gets a day/night query flag, and page loads show a loading dialog
 * that closes when the page finishes or after an 8-second timer. For a link that reaches
 * intercept, the "start" parameter is read as a package name. isInstallation launches that
 * package's entry activity if it is installed; otherwise a download progress dialog opens for the
 * link. Background threads and the timer post numbered messages to msgHandler, which changes
 * dialogs and visibility on the main thread. JavaScript confirm, alert and prompt calls are shown
 * as native dialogs.
 */
package com.talrilia.forex;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationDialogUtils;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.network.CheckNetwork;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class TalriliaAppsActivity extends SystemMenuActivity {
	/**
	 * Set by onReceivedError; message 4 reloads this URL when the user taps refresh.
	 */
	private String failUrl = "";
	private static final String STOCK_PACKAGE = "com.talrilia.stock";
	private static final String GOLD_PACKAGE = "com.talrilia.metal";
	private static final String NEWSHD_PACKAGE = "com.talrilia.newsHD";
	private static final String WEIBO_PACKAGE = "com.talrilia.weibo";
	private static final String JGDP_PACKAGE = "com.talrilia.report";
	private WebView webview;
	private ImageView refreshImageView;
	/**
	 * Caps manual reloads: checkCurrentNet schedules a reload only while count is below 2, and
	 * doUpdateVisitedHistory resets it to 0.
	 */
	private int count = 0;
	public static final int MSG_TOKEN = 1;
	private int changeFlag, changeFlag2;
	private int mode2 = 0;
	/**
	 * Set by checkCurrentNet and cleared by the thread that message 2 starts, so one refresh tap
	 * leads to at most one delayed visibility restore.
	 */
	private boolean threadFlag;
	private Timer timer;
	/**
	 * setViewsProperty appends the night flag (0 or 1), and onPageFinished replaces it with the
	 * last finished URL.
	 */
	private String currenturi = "http://m.portal.example/3g/apks.php?appname=StarForex&night=";

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public void clearData() {

	}

	@Override
	public void setViewsProperty() {
		try {
			// toptext and backBtn are inherited fields and are used only after the superclass
			// setup runs.
			setContentView(R.layout.hexunapps);
			super.setViewsProperty();

			toptext.setText("星辰客户端下载");
			count = 0;
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			refreshImageView = (ImageView) findViewById(R.id.iv_refresh);
			refreshImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkCurrentNet();
				}
			});

			// 夜间模式
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				mode2 = 1;
			} else {
				mode2 = 0;
			}

			currenturi = currenturi + mode2;
			changeFlag2 = mode2;
			webview = (WebView) findViewById(R.id.webview);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			// 能用缓存则用缓存，否则从网络加载
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// 修改javascript 对话框，启用document.getElementById("id").value 类似方法
			webview.setWebChromeClient(new MyWebChromeClient());
			if (currenturi != null) {
				webview.loadUrl(currenturi);
			}
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {
						// Returning true keeps the WebView from navigating to a link that
						// intercept handled; any exception falls back to default loading.
						if (intercept(url)) {
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return super.shouldOverrideUrlLoading(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if (timer != null) {
						timer.cancel();
					}
					// Each page start cancels the previous timer and schedules a daemon timer that
					// posts message 5 after 8000 ms, so the loading dialog closes even if the page
					// never finishes.
					timer = new Timer(true);
					timer.schedule(new TimerTask() {
						public void run() {
							Message message = new Message();
							message.what = 5;
							msgHandler.sendMessage(message);
						}
						// delay=8秒执行task,period=无限长并且没有和任务联系的引用，没有确凿的办法获取它
					}, 8000L, Long.MAX_VALUE);
					showDialog(0);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Cancelling the timer here stops the 8-second fallback once the page has
					// finished.
					currenturi = url;
					super.onPageFinished(view, url);
					if (timer != null) {
						timer.cancel();
					}

					closeDialog(0);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description,
						String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// Remembered so that a refresh can reload the page that failed; the WebView is
					// swapped for the refresh image.
					failUrl = failingUrl;
					setWebViewVisible(false);
				}

				public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
					super.doUpdateVisitedHistory(view, url, isReload);
					count = 0;
				};
			});

			checkNet();

			if (ishasNet) {
				new Thread(new Runnable() {
					public void run() {
						// The connection probe runs off the main thread, and only while
						// Utility.systemConnection is still -1.
						if (Utility.systemConnection == -1) {
							CheckNetwork cnw = new CheckNetwork();
							cnw.startCheckNetwork();
							if (cnw.isOver()) {
								int systemConnection = Utility.systemConnection;
							}
						}
					}
				}).start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息处理：刷新网络状态、重载失败页面、关闭加载对话框
	 */
	Handler msgHandler = new Handler() {

		// Codes: 2 closes the dialog and, with network and threadFlag set, posts 3 after 5 s; 3
		// shows the WebView if the network flag is set; 4 reloads failUrl; 5 cancels the timer and
		// closes the dialog. Exceptions are swallowed so a bad message cannot stop later ones.
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case 2:
					closeDialog(0);
					if (ishasNet && threadFlag) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// Clearing the flag once this thread starts means later
									// message 2 posts do nothing more until checkCurrentNet sets
									// it again.
									threadFlag = false;
									Thread.sleep(5000);
									System.out.println("run");
									Message m = new Message();
									m.what = 3;
									msgHandler.sendMessage(m);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}).start();

					}
					break;

				case 3:
					setWebViewVisible(ishasNet);
					break;

				case 4:
					webview.loadUrl(failUrl);
					break;
				case 5:
					if (timer != null) {
						timer.cancel();
					}
					closeDialog(0);
					break;

				default:
					break;

				}

			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 检查网络状况
	 */
	void checkNet() {
		// ishasNet is static, so this result is shared by every instance and read later by
		// msgHandler.
		ishasNet = Utility.CheckNetwork(this);
		if (!ishasNet) {
			ToastBasic.showToast(R.string.no_active_network);
		}
	}

	/**
	 * 检查网络状况
	 * 
	 */
	void checkCurrentNet() {
		// Trace of a first tap with network: count goes 0 to 1 and threadFlag is set. After 1 s,
		// message 4 reloads failUrl, and timerPb's message 2 closes the dialog. 5 s later, message
		// 3 shows the WebView. On a third tap with no history update, count is 2 and no reload is
		// scheduled.
		checkNet();
		if (ishasNet) {
			if (count < 2) {
				count++;
				threadFlag = true;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							Message m = new Message();
							m.what = 4;
							msgHandler.sendMessage(m);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} else {
			ToastBasic.showToast(R.string.no_active_network);
		}
		// The WebView stays hidden, whatever the network state, until message 3 or a later error
		// handler changes visibility.
		webview.setVisibility(View.GONE);
		refreshImageView.setVisibility(View.VISIBLE);
		timerPb();
	}

	/**
	 * Shows loading dialog 0 and posts message 2 after one second to close it.
	 */
	void timerPb() {
		showDialog(0);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					Message m = new Message();
					m.what = 2;
					msgHandler.sendMessage(m);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Keeps exactly one of the WebView and the refresh image visible.
	 */
	void setWebViewVisible(boolean flag) {
		if (flag) {
			webview.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.GONE);
		} else {
			webview.setVisibility(View.GONE);
			refreshImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * Returns true only if the package is found and its activity starts. A missing package leaves
	 * packInfo null, and a failed launch is caught; both return false.
	 */
	private boolean isInstallation(String pakcageName) {
		boolean flag = false;
		PackageInfo packInfo = null;
		try {
			packInfo = getPackageManager().getPackageInfo(pakcageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packInfo != null) {
			ComponentName com = null;// 控制组建类
			Intent intent = new Intent();
			// The default entry is the package name plus ".Splash", so "com.talrilia.stock"
			// launches "com.talrilia.stock.Splash"; the branches below override this for other
			// packages.
			String runActivityName = pakcageName + ".Splash";
			if (GOLD_PACKAGE.equals(pakcageName)) {
				runActivityName = "com.talrilia.activity.Splash";
			} else if (NEWSHD_PACKAGE.equals(pakcageName)) {
				runActivityName = "com.talrilia.newsHD.activity.StockViewGroupActivity";
			} else if (WEIBO_PACKAGE.equals(pakcageName)) {
				runActivityName = "com.talrilia.weibo.TalriliaActivity";
			} else if (JGDP_PACKAGE.equals(pakcageName)) {
				runActivityName = "com.talrilia.report.Splash";
				// Report package builds with a version code below 12 use a different entry
				// activity.
				if (packInfo.versionCode < 12) {
					runActivityName = "com.talrilia.report.Report";
				}
			} else if (STOCK_PACKAGE.equals(pakcageName)) {
			}

			try {
				com = new ComponentName(pakcageName, runActivityName);
				intent.setComponent(com);
				startActivity(intent);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	public String nid;

	// 拦截apk文件请求
	public boolean intercept(String url) {
		// Any URL containing ".apk" returns true even when nothing is launched or downloaded, so
		// the WebView never loads it itself.
		boolean flag = false;
		if (url.contains(".apk")) {
			flag = true;
			String param = null;
			String[] urlArray = url.split("\\?");
			if (urlArray.length >= 2) {
				param = urlArray[1];
			}
			if (TextUtils.isEmpty(param)) {
				return flag;
			}
			// Trace for "x.apk?start=com.talrilia.stock&b=1": downUrl is "x.apk" and param is
			// "start=com.talrilia.stock&b=1". The first part holds "start" and splits into two
			// pieces, so "com.talrilia.stock" goes to isInstallation.
			String downUrl = urlArray[0];
			urlArray = param.split("&");
			if (urlArray == null || urlArray.length <= 0) {
				return flag;
			}
			for (int i = 0; i < urlArray.length; i++) {
				if (urlArray[i].contains("start")) {
					String[] subArray = urlArray[i].split("=");
					// A value that itself contains "=" splits into more than two pieces and is
					// skipped.
					if (subArray != null && subArray.length == 2) {
						if (!isInstallation(subArray[1])) {

							if (!Utility.CheckNetwork(TalriliaAppsActivity.this)) {
								ToastBasic.showToast(R.string.no_active_network);
								return flag;
							}

							ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
							dialogUtils.showDownLoadProgressDialog(this, downUrl);
						}

					}
					// Only the first parameter containing "start" is examined.
					break;
				}
			}
			return flag;
		}
		return flag;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent records the session.
		MobclickAgent.onResume(this);
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		try {
			// Back always closes the activity instead of going back in WebView history.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, so these flags are shared by all instances of the activity.
	 */
	public static boolean isInit = false;
	public static boolean ishasNet;
	public static boolean isCheckNetwork = true;

	final class MyWebChromeClient extends WebChromeClient {
		/**
		 * The OK button cancels the result, so the script sees false, and then reads the message
		 * as a wrapped link. It drops the first 4 and the last 7 characters; for a 20-character
		 * message, that leaves characters 4 to 12. Messages shorter than 11 characters open
		 * nothing.
		 */
		public boolean onJsConfirm(WebView view, String ur, final String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("").setMessage(message).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
							if (message.length() < 11) {
								return;
							}
							// 截取链接
							String url1 = message.substring(4);
							String url2 = url1.substring(0, url1.length() - 7);
							Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
							it.setAction("android.intent.action.VIEW");
							startActivity(it);
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			// Consumes every key, so back does not dismiss the dialog; only the buttons or a
			// cancel event end it.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}

		// 覆盖默认的window.alert展示界面
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// The result is confirmed right after show, so the script continues without waiting
			// for the user. setCancelable(false) and the key listener together leave the OK button
			// as the only way to close it.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("").setMessage(message).setPositiveButton("确定", null);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			result.confirm();
			return true;
		}

		// 修改javascript 对话框，启用document.getElementById("id").value 类似方法
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				final JsPromptResult result) {
			// The field is prefilled with the script's default value. OK confirms with the typed
			// text and cancel cancels; keys are consumed, so only the buttons close the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("").setMessage(message);
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			builder.setView(et);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm(et.getText().toString());
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
	}

}
