/*
 * Lists the user's feedback threads in a WebView and opens a thread in ProblemFeedbackDetail when
 * its link is tapped. Opening this screen finishes any live ProblemFeedbackNoLogin instance and
 * clears its static reference. Every onResume rebuilds the list URL from the user id, the
 * URL-encoded account name, a 0/1 night-mode flag and Utility.PRODUCTID, then loads it. The
 * WebView client intercepts links to the thread-detail page and parses the feedbackId query
 * parameter. The submit button starts ProblemFeedbackLogin to begin a new thread.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

import java.net.URLEncoder;

public class ProblemFeedbackItems extends SystemMenuActivity {
	private ImageView backBtn;
	private boolean isNight;
	private Button submitNewFeedback;
	private WebView FeedbackItemsWebView;
	private String uName,account,userId;
	private View divider;
	private RelativeLayout bottomSubmit;
	/**
	 * Sent to the page as the nightMode query value: 1 for night, 0 otherwise, and set in
	 * onResume.
	 */
	private int NightMode = 0;
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.feedbackitems);
		super.setViewsProperty();
		if(ProblemFeedbackNoLogin.instance != null){
			ProblemFeedbackNoLogin.instance.finish();
			ProblemFeedbackNoLogin.instance = null;
		}
		toptext.setText("用户反馈");
		backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		submitNewFeedback = (Button) findViewById(R.id.submitNewFeedback);
		submitNewFeedback.setOnClickListener(this);
		FeedbackItemsWebView = (WebView) findViewById(R.id.FeedbackItemsWebView);
		FeedbackItemsWebView.addJavascriptInterface(this, "javatojs");
		FeedbackItemsWebView.getSettings().setJavaScriptEnabled(true);
		FeedbackItemsWebView.getSettings().setDatabaseEnabled(true);
		FeedbackItemsWebView.setWebViewClient(new WebViewClient() {
			/**
			 * 点击反馈条目时，取出feedbackId并跳转到反馈详情页
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true below, for detail links and also for a null or empty URL, stops
				// the list page from navigating itself.
				if(url!= null && !CommonUtils.isNull(url)){
					if(url.startsWith("http://m.portal.example/feedback/showOnlineM.php")){
						String feedbackId = null;
						try {
							// For "...?feedbackId=42&x=1", the split on "?" gives
							// "feedbackId=42&x=1" and the split on "&" gives "feedbackId=42" and
							// "x=1", so feedbackId becomes "42". A later matching pair overwrites
							// an earlier one. A URL with no "?" throws, which is caught, so the
							// detail screen still opens with a null id.
							String[] temp = url.split("\\?");
							String[] tempPar = temp[1].split("\\&");
							for(int i=0;i<tempPar.length;i++){
								if(tempPar[i].contains("feedbackId=")){
									feedbackId = tempPar[i].split("=")[1];
								}
							}
						} catch (Exception e) {}
						Intent jumpIntent = new Intent(ProblemFeedbackItems.this,ProblemFeedbackDetail.class);
						jumpIntent.putExtra("targetUrl", url);
						jumpIntent.putExtra("feedbackId", feedbackId);
						startActivity(jumpIntent);
					}else{
						// Any other link gets the default handling, so it loads inside this
						// WebView.
						return super.shouldOverrideUrlLoading(view, url);
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			/**
			 * 按键事件监听,
			 */
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}
			

		});
		divider = findViewById(R.id.divider);
		bottomSubmit = (RelativeLayout)findViewById(R.id.bottomSubmit);
	}
    @Override
    public void nightModeScene() {
        divider.setBackgroundColor(Color.parseColor("#111111"));
        submitNewFeedback.setBackgroundResource(R.drawable.feedback_login_yj);
        submitNewFeedback.setTextColor(Color.parseColor("#090921"));
        backBtn.setBackgroundResource(R.drawable.feedback_back_yj);
        bottomSubmit.setBackgroundColor(Color.parseColor("#292929"));
        FeedbackItemsWebView.setBackgroundColor(Color.parseColor("#111111"));
    }

    @Override
    public void dayModeScene() {
        divider.setBackgroundColor(Color.parseColor("#b2b2b2"));
        submitNewFeedback.setBackgroundResource(R.drawable.feedback_login);
        submitNewFeedback.setTextColor(Color.parseColor("#2b61c0"));
        backBtn.setBackgroundResource(R.drawable.feedback_back);
        bottomSubmit.setBackgroundColor(Color.parseColor("#ededed"));
        FeedbackItemsWebView.setBackgroundColor(Color.parseColor("#ffffff"));
    }
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.backBtn:
			this.finish();
			break;
		case R.id.submitNewFeedback:
			Intent jumpIntent = new Intent(this,ProblemFeedbackLogin.class);
			startActivity(jumpIntent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			if(Utility.userinfo != null){
				uName = Utility.userinfo.getUsername();
				// URLEncoder turns characters unsafe in a query into escapes, for example a space
				// into "+", so the name can be placed in the URL.
				account = URLEncoder.encode(uName,"UTF-8");
				userId = Utility.userinfo.getUserid();
			}else{
				SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
				sharedPreferencesManager.readSharedPreferences("user_info");
				// A null stored user name makes toString throw. The catch below then only prints
				// the error, and the list page is not loaded.
				uName = sharedPreferencesManager.getUserName().toString().trim();
				account = URLEncoder.encode(uName,"UTF-8");
				userId = String.valueOf(sharedPreferencesManager.getUserID());
			}
			// -1 表示夜间模式
			if(SharedPreferencesManager.getDayNightMode() == -1){
				NightMode=1;
			}else{
				NightMode=0;
			}
			// Building the URL here instead of at setup picks up a login or a day/night change
			// made while another screen was in front.
			FeedbackItemsWebView.loadUrl("http://m.portal.example/feedback/messages.php?uid="+userId+"&account="+account+"&nightMode="+NightMode+"&productId="+Utility.PRODUCTID);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	public void clearData() {
		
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
	public boolean isRegisterExitReceiver() {
		return false;
	}
}
