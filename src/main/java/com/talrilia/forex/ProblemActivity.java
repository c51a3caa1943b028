/*
 * Feedback form screen where the user enters an optional email address and a message of up to 500
 * characters, then submits both. setViewsProperty sets the layout, wires the text watchers and
 * click handlers, and reads device and version details. The email watcher re-validates on every
 * edit and stores the trimmed address in result, with the outcome in checkedBoolean. The commit
 * button requires non-empty content and then passes content, result and this activity in a map to
 * eventHandlerProxy under the method name "onClickCommit". The handler comes from
 * EventInterfaceFactory.getProblemInterface.
 */
package com.talrilia.forex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 问题反馈
 * 
 */
public class ProblemActivity extends SystemMenuActivity implements View.OnClickListener {
	private LinearLayout problempage;
	private RelativeLayout emailrl;
	private TextView  tvtitle, notice;
	private EditText emailText, content;
	private String model, imei, release;
	private int softwareVersionCode;
	private String softwareVersionName;
	private TelephonyManager tm;
	private Button commit;
	private TextView mEmailCheck;
	/**
	 * Holds the trimmed email text last checked by checkInputFormat; it stays "" until the email
	 * field is edited.
	 */
	private String result = "";
	public Boolean checkedBoolean = true;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.problem);
		super.setViewsProperty();
		ToastBasic.initToast(this);
		
		toptext.setText("问题反馈");
		notice = (TextView) findViewById(R.id.notice);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		// The soft keyboard stays hidden when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		emailrl = (RelativeLayout) findViewById(R.id.emailrl);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		emailText = (EditText) findViewById(R.id.emailText);
		mEmailCheck = (TextView) findViewById(R.id.mail_check);
		emailText.addTextChangedListener(emailWatcher);
		tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// If the named package is not installed, the exception is swallowed, so
		// softwareVersionName stays null and softwareVersionCode stays 0.
		try {
			softwareVersionName = getPackageManager().getPackageInfo(
					"com.talrilia.fund", 0).versionName;
			softwareVersionCode = getPackageManager().getPackageInfo(
					"com.talrilia.fund", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		model = android.os.Build.MODEL;
		imei = tm.getDeviceId();
		release = android.os.Build.VERSION.RELEASE;
		content = (EditText) findViewById(R.id.content);
		content.addTextChangedListener(contentWatcher);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		LogUtils.e("model", model + " 1  " + imei + "  2  " + release + "  3");
	}

	/**
	 * A valid address hides the mail_check warning and returns true. An empty field shows the
	 * warning with whatever text it last held. Any other text, such as "abc", sets the
	 * illegal-format message, shows it and returns false.
	 */
	protected Boolean checkInputFormat() {
		result = emailText.getText().toString().trim();
		
		if (result==null) {
			return false;
		} else {
			if (Utility.isEmail(result)) {
				mEmailCheck.setVisibility(View.GONE);
				return true;
			} else {
				if(result.length()==0){
					mEmailCheck.setVisibility(View.VISIBLE);
					return false;
				}else{
					mEmailCheck.setText(getResources().getString(R.string.formate_illegal));
					mEmailCheck.setVisibility(View.VISIBLE);
					return false;
				}
			}
		}

	}

	@Override
	public String SetViewOnClickListener() {

		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getProblemInterface();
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

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 监听事件触发
	private android.view.View.OnClickListener commitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (CommonUtils.isNull(content.getText().toString().trim())) {
				ToastBasic.showToast(R.string.content_not_null);
			} else {
				String methodName = "onClickCommit";
				HashMap param = new HashMap();
				param.put("content", content.getText().toString().trim());
				param.put("activity", ProblemActivity.this);
				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		}
	};
	
	// 内容部分字数小于500
	TextWatcher contentWatcher = new TextWatcher() {
		// Latest text seen by the callbacks below, read in afterTextChanged to test the length.
		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Pasting 620 characters deletes positions 500 to 620 and leaves the cursor at 500.
			// The setText call fires this watcher again, but the text is now exactly 500 long, so
			// it does not loop.
			if (temp.length() > 500) {
				s.delete(500, s.length());
				content.setText(s);
				content.setSelection(500);
			}
		}
	};

	// 监听邮箱输入内容的变化
	TextWatcher emailWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		  // Runs on every keystroke, so checkedBoolean and result always match the current field
		  // contents.
		  checkedBoolean = checkInputFormat();
		  // A blank field hides the warning that checkInputFormat has just shown, so clearing the
		  // address does not leave an error on screen.
		  if(s.length()==0){
			  mEmailCheck.setVisibility(View.GONE);
		  }
		}
	};

	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			// Only content is required here. checkedBoolean is not consulted, so the email sent is
			// whatever result last held, including "" or an address that failed the format check.
			if (CommonUtils.isNull(content.getText().toString().trim())) {
				ToastBasic.showToast(R.string.content_not_null);
			} else {
				String methodName = "onClickCommit";
				HashMap param = new HashMap();
				param.put("content", content.getText().toString().trim());
				param.put("email", result);
				param.put("activity", ProblemActivity.this);
				// Exceptions from the event handler are caught and discarded, so a failed submit
				// gives no feedback on screen.
				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btnback:
			finish();
			break;
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
		ToastBasic.closeToast();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // A first press or a long press of Back closes the screen with a fade animation, and
		 // returning true consumes the key. Other repeated Back events fall through to the
		 // superclass.
		 if ((keyCode == KeyEvent.KEYCODE_BACK
	                && event.getRepeatCount() == 0)
	                || (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
	            finish();
	            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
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
	public void nightModeScene() {
		emailrl.setBackgroundResource(R.drawable.yj_input);
		content.setBackgroundResource(R.drawable.yj_input);
		ColorStateList cs = getResources().getColorStateList(R.color.color_yj_font_color);
		notice.setTextColor(cs);
		emailText.setTextColor(cs);
		content.setTextColor(cs);
		tvtitle.setTextColor(cs);
		// Alpha runs from 0 to 255, so 150 dims the commit button in night mode, while
		// dayModeScene uses 250 for a nearly opaque button.
		commit.getBackground().setAlpha(150);
	}

	@Override
	public void dayModeScene() {
		emailrl.setBackgroundResource(R.drawable.input);
		content.setBackgroundResource(R.drawable.input);
		ColorStateList cs = getResources().getColorStateList(R.color.color_drgable_listview_gyan);
		notice.setTextColor(cs);
		emailText.setTextColor(cs);
		content.setTextColor(cs);
		tvtitle.setTextColor(cs);
		commit.getBackground().setAlpha(250);
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}
}
