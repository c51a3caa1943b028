/*
 * Shows one feedback thread in a WebView and lets the signed-in user post a reply to it. The page
 * address and thread id come from the "targetUrl" and "feedbackId" intent extras set by the screen
 * that opens this one. The page is reloaded on every onResume. Submitting builds a FeedBackReply
 * from the typed text, the account name and the feedback id, and queues it with
 * addRequestToRequestCache. The account name comes from Utility.userinfo when present and from the
 * "user_info" shared preferences otherwise. Day and night modes recolor the backgrounds, the input
 * field and the submit button.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.FeedBackReply;
import com.talrilia.forex.event.impl.basic.ProblemFeedbackDetailEventImpl;
import com.talrilia.forex.util.Utility;

public class ProblemFeedbackDetail extends SystemMenuActivity {
	
	private ImageView backBtn;
	private EditText editText;
	private Button submitFeedback;
	private String targetUrl;
	private String feedbackId;
	private WebView FeedbackDetailWebView;
	private String content,account;
	private View divider;
    private RelativeLayout feedbackdetail_bg,bottomSubmit;
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.feedbackdetail);
		super.setViewsProperty();
		Intent intent = getIntent();
		targetUrl = intent.getStringExtra("targetUrl");
		// Either extra is null if the launching intent did not set it.
		feedbackId = intent.getStringExtra("feedbackId");
		
		toptext.setText("反馈详情");
		editText = (EditText) findViewById(R.id.content);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		submitFeedback = (Button) findViewById(R.id.submitFeedback);
		submitFeedback.setOnClickListener(this);
		FeedbackDetailWebView = (WebView) findViewById(R.id.FeedbackDetailWebView);
		// Exposes this activity to page scripts under the name "javatojs"; on newer API levels
		// only methods annotated with @JavascriptInterface are reachable.
		FeedbackDetailWebView.addJavascriptInterface(this, "javatojs");
		FeedbackDetailWebView.getSettings().setJavaScriptEnabled(true);
		FeedbackDetailWebView.getSettings().setDatabaseEnabled(true);
		// Every callback defers to the default behavior. Installing a client at all keeps followed
		// links inside this WebView instead of passing them to an external browser.
		FeedbackDetailWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);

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
		feedbackdetail_bg = (RelativeLayout) findViewById(R.id.feedbackdetail_bg);
		divider = findViewById(R.id.divider);
		bottomSubmit = (RelativeLayout) findViewById(R.id.bottomSubmit);
	}
	@Override
	public void nightModeScene() {
		feedbackdetail_bg.setBackgroundColor(Color.parseColor("#111111"));
		FeedbackDetailWebView.setBackgroundColor(Color.parseColor("#111111"));
		divider.setBackgroundColor(Color.parseColor("#111111"));
		editText.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		backBtn.setBackgroundResource(R.drawable.feedback_back_yj);
		submitFeedback.setBackgroundResource(R.drawable.feedback_login_yj);
		bottomSubmit.setBackgroundColor(Color.parseColor("#292929"));
		editText.setTextColor(Color.parseColor("#7e7e7e"));
		submitFeedback.setTextColor(Color.parseColor("#090921"));
	}
	@Override
	public void dayModeScene() {
		feedbackdetail_bg.setBackgroundColor(Color.parseColor("#ffffff"));
		FeedbackDetailWebView.setBackgroundColor(Color.parseColor("#ffffff"));
		divider.setBackgroundColor(Color.parseColor("#b2b2b2"));
		editText.setBackgroundResource(R.drawable.feedback_edite_bg);
		backBtn.setBackgroundResource(R.drawable.feedback_back);
		submitFeedback.setBackgroundResource(R.drawable.feedback_login);
		editText.setTextColor(Color.parseColor("#333333"));
		bottomSubmit.setBackgroundColor(Color.parseColor("#ededed"));
		submitFeedback.setTextColor(Color.parseColor("#2b61c0"));
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.backBtn:
			this.finish();
			break;
		case R.id.submitFeedback:
			content = editText.getEditableText().toString();
			if(CommonUtils.isNull(content)){
				Toast.makeText(this, "请输入问题内容", Toast.LENGTH_SHORT).show();
			}else{
				// The in-memory user takes priority. The shared-preferences copy is read only when
				// it is absent, and it must return a non-null name, or toString throws here.
				if(Utility.userinfo != null){
					account = Utility.userinfo.getUsername();
				}else{
					SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
					sharedPreferencesManager.readSharedPreferences("user_info");
					account = sharedPreferencesManager.getUserName().toString().trim();
				}
				FeedBackReply ReplyPackge = new FeedBackReply(R.string.COMMAND_FEEDBACK_REPLY, content, account, feedbackId);
				try {
					// Failures while queuing are only printed. The typed text is not cleared
					// either way.
					addRequestToRequestCache(ReplyPackge);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here instead of in setViewsProperty refreshes the thread each time the screen
		// returns to the front, for example after a reply was posted.
		FeedbackDetailWebView.loadUrl(targetUrl);
	}
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new ProblemFeedbackDetailEventImpl();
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
