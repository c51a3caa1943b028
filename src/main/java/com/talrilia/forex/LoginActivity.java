/*
 * Runs the sign-in screen. setViewsProperty inflates the layout, wires the buttons and text
 * watchers, and prefills fields from a just-finished registration or from saved preferences. Login
 * and register taps pack their inputs into a map and hand it to the handler object from
 * setEventHandlerInterface. The static flags isLogining and isPopToast throttle repeated taps; a
 * Handler's timed messages set and clear them, and the text watchers and clearData reset them. The
 * write and clear methods persist or reset the account under the same preference name that
 * readSharedPreferences loads, and the day and night methods restyle views found at setup.
 */
package com.talrilia.forex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LoginActivity extends SystemMenuActivity {

	private String editName;
	private String editPassword;
	/**
	 * Loaded from preferences at setup, then overwritten from the checkbox on each login tap;
	 * writeSharedPreferences saves whatever value it holds at that moment.
	 */
	private boolean autoLogin;
	private EditText editname, editpassword;
	private Button btnregister, btnlogin;
	private CheckBox autologin;
	private long userId;
	private String username;
	private LinearLayout login_ll,pass_ll;
	private TextView login_tv,hxlg_tv,pass_tv;
	private View divider;
	private TextView loginnotice0,loginnotice1, loginnotice2, loginnotice3;
	private Button hexunlogo, sinalogo, tencentlogo;
    /**
     * Day and night text colors, loaded in setViewsProperty; dayModeScene and nightModeScene use
     * them, so they need setup to have run first.
     */
    private ColorStateList cs,yj_cs;
	
	@Override
	public void setViewsProperty() {
		// The layout is set before the base setup, and the inherited toptext and backBtn are
		// touched only after that call.
		setContentView(R.layout.hexunlogin);
		super.setViewsProperty();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Toasts are initialised here before any showToast call and released again in onDestroy.
		ToastBasic.initToast(this);
		login_ll=(LinearLayout)findViewById(R.id.login_ll);
		pass_ll=(LinearLayout)findViewById(R.id.pass_ll);
		toptext.setText("登录");
		
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(loginbackListener);

		editname = (EditText) findViewById(R.id.login_name);
		login_tv = (TextView) findViewById(R.id.login_tv);
		hxlg_tv = (TextView) findViewById(R.id.hxlg_tv);
		pass_tv = (TextView) findViewById(R.id.pass_tv);
		editname.addTextChangedListener(nameWatcher);

		editpassword = (EditText) findViewById(R.id.password_et);
		divider = findViewById(R.id.divider);
		editpassword.addTextChangedListener(passwordWatcher);

		// Prefill the user name left behind by a finished registration
		if (RegistActivityWeb.username != null
				&& RegistActivityWeb.username.length() > 0) {
			editname.setText(RegistActivityWeb.username);
			editpassword.requestFocus();
		}
		
		yj_cs=getResources().getColorStateList(R.color.color_yj_font_color);
		cs=this.getResources().getColorStateList(R.color.color_drgable_listview_gyan);

		autologin = (CheckBox) findViewById(R.id.autologin);
		btnlogin = (Button) findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(btnloginListener);

		btnregister = (Button) findViewById(R.id.btnregister);
		btnregister.setOnClickListener(btnregisterListener);

		loginnotice3 = (TextView) findViewById(R.id.loginnotice3);
		loginnotice2 = (TextView) findViewById(R.id.loginnotice2);
		loginnotice1 = (TextView) findViewById(R.id.loginnotice1);
		loginnotice0 = (TextView) findViewById(R.id.loginnotice0);
		loginnotice3.setOnClickListener(emailListener);

		hexunlogo = (Button) findViewById(R.id.hexunlogo);
		sinalogo = (Button) findViewById(R.id.sinalogo);
		tencentlogo = (Button) findViewById(R.id.tencentlogo);

		hexunlogo.setOnClickListener(weiboListener);
		sinalogo.setOnClickListener(weiboListener);
		tencentlogo.setOnClickListener(weiboListener);

		// Preferences are read last, so a saved auto-login flag replaces any name prefilled from
		// registration and also checks the box.
		readSharedPreferences();
		if (autoLogin) {
			editname.setText(editName);
			editpassword.setText(editPassword);
			autologin.setChecked(autoLogin);
		}

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLoginInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	private View.OnClickListener btnregisterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String methodName = "onClickRegist";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", LoginActivity.this);
			try {
				// The handler method is named by a string in this call; any exception is only
				// printed and the screen stays open.
				LoginActivity.this.eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener emailListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sendEmail();

		}
	};

	private View.OnClickListener weiboListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each of the three buttons opens the same web screen with only the title and url
			// extras differing; any other view id does nothing.
			if (R.id.hexunlogo == v.getId()) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this,
						CommonWebviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "微博");
				bundle.putString("url",
						"http://microblog.example/1000000/home.aspx?vt=2");
				intent.putExtras(bundle);

				startActivity(intent);
			} else if (R.id.sinalogo == v.getId()) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this,
						CommonWebviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "微博");
				bundle.putString("url",
						"http://weibo.com/u/1000000000");
				intent.putExtras(bundle);

				startActivity(intent);

			} else if (R.id.tencentlogo == v.getId()) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this,
						CommonWebviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "微博");
				bundle.putString(
						"url",
						"http://w2h.3g.qq.com/g/s?p=http%3A%2F%2Fti.3g.qq.com%2Fg%2Fs%3Faid%3Dh%26hu%3Dtmoblile");
				intent.putExtras(bundle);

				startActivity(intent);

			}

		}

	};

	private View.OnClickListener btnloginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			boolean netActive = Utility.CheckNetwork(getApplicationContext());

			// Checks run in order: network first, then the throttle flag, and only then input
			// validation and the login call.
			if (!netActive) {
				ToastBasic.showToast(R.string.networkInfo);
				// Message 1 sets isLogining and queues message 2 to clear it 2000 ms later, so for
				// about two seconds after an offline tap further taps take the next branch.
				handler.sendEmptyMessage(1);
			} else if (isLogining) {
				// isPopToast allows one toast per two seconds. For example, if a tap at 0.5 s
				// shows the toast and queues its reset for 2.5 s, a tap at 1 s shows nothing.
				if (!isPopToast) {
					isPopToast = true;
					ToastBasic.showToast(R.string.username_or_psw_error);
					handler.sendEmptyMessageDelayed(3, 2000L);
				}

			} else {
				// Values are trimmed, so a name of only spaces becomes "" and fails the empty
				// check below.
				editName = editname.getText().toString().trim();
				editPassword = editpassword.getText().toString().trim();

				autoLogin = autologin.isChecked();

				if (editName.equals("")) {
					ToastBasic.showToast(R.string.sets_account_not_null);
					
				} else if (editPassword.equals("")) {
					ToastBasic.showToast(R.string.sets_psw_not_null);
				} else {
					String methodName = "onClickLogin";
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("activity", LoginActivity.this);
					param.put("editName", editName);
					param.put("editPassword", editPassword);
					// These four keys are the whole input the login handler gets; autoLogin is a
					// boxed Boolean taken from the checkbox at tap time.
					param.put("autoLogin", autoLogin);
					try {
						LoginActivity.this.eventHandlerProxy(v, methodName,
								param, getEventHandlerInterface());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

	};

	public View.OnClickListener loginbackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			returnback();
		}

	};
	
	/**
	 * Static, so the flag is shared by every instance of this screen and can be read from outside;
	 * clearData and the text watchers reset it.
	 */
	public static boolean isLogining;
	private static boolean isPopToast;
	/**
	 * Created with no Looper argument, it runs on the thread that builds the activity, the same
	 * thread as the click and text callbacks that read these flags.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isLogining = true;
				sendEmptyMessageDelayed(2, 2000L);
				break;
			case 2:
				isLogining = false;
				break;
			case 3:
				isPopToast=false;
				break;
			}
		};
	};



	TextWatcher nameWatcher = new TextWatcher() {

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
			// Any edit to the name clears the throttle, so the next tap goes straight to
			// validation instead of waiting out the two seconds.
			if (isLogining) {
				isLogining = false;
			}
		}

	};
	TextWatcher passwordWatcher = new TextWatcher() {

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
			// Mirrors the name watcher, so editing either field lifts the throttle.
			if (isLogining) {
				isLogining = false;
			}
		}
	};

	private void sendEmail() {

		// The message/rfc822 type narrows the chooser to apps that handle mail.
		Intent i = new Intent(Intent.ACTION_SEND);

		i.setType("message/rfc822");

		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getResources().getString(R.string.loginnotice3) });
	
        i.putExtra(Intent.EXTRA_SUBJECT, "和讯外汇客户端");

		try {
			// When no app can take the intent, the exception is caught and a toast is shown
			// instead.
			startActivity(Intent.createChooser(i, "请选择邮件客户端软件"));
		} catch (ActivityNotFoundException e) {
			ToastBasic.showToast("尚未安装邮件客户端");
		}

	}

	private void readSharedPreferences() {

		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences("user_infohunt");
		// Only the name and the auto-login flag are loaded here; the name is trimmed before use.
		editName = sharedPreferencesManager.getUserName().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();

	}

	/**
	 * The user id is stored from the signed-in user; the token passed in is stored as given.
	 */
	public void writeSharedPreferences(String userToken, String userName) {
		// A fresh manager is filled field by field and written in one call at the end.
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.setUserName(userName);
		sharedPreferencesManager.setAutoLogin(autoLogin);
		// Utility.userinfo must be set before this call, and a user id that is not a decimal
		// number makes parseLong throw NumberFormatException out of this method.
		sharedPreferencesManager.setUserID(Long.parseLong(Utility.userinfo.getUserid()));
		sharedPreferencesManager.setUserToken(userToken);
		sharedPreferencesManager.setState(Utility.userinfo.getState());
		sharedPreferencesManager.setSnapCookie(Utility.userinfo.getSnapCookie());
		sharedPreferencesManager.setStateCookie(Utility.userinfo.getLoginStateCookie());

		// Same preference name as readSharedPreferences and clearSharedPreferences, so all three
		// act on one stored record.
		sharedPreferencesManager.writeSharedPreferences("user_infohunt");
	}

	public void clearSharedPreferences() {

		// Blanks the name, turns auto-login off and zeroes the id, so the next setup finds
		// autoLogin false and leaves both fields unfilled.
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.setUserName("");
		sharedPreferencesManager.setAutoLogin(false);
		sharedPreferencesManager.setUserID(0L);
		sharedPreferencesManager.writeSharedPreferences("user_infohunt");
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key calls returnback and then still hands the event to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnback();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void returnback() {
		// Login opened from the settings page goes back there
		if (Utility.loginType == 2) {
			// Moves to the settings screen and resets its static flag after the move call.
			moveNextActivity(SetActivity.class, null, Utility.DEFAULT_MOVETYEP);
			SetActivity.isMoreReturnToFirstPage = false;
		}
		// Runs in every case, and the overridden finish then resets the shared state through
		// clearData.
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls are paired here and in onPause.
		MobclickAgent.onResume(this);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard on every resume, using the name field's window token.
		imm.hideSoftInputFromWindow(editname.getWindowToken(), 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		// The toast is closed before the base teardown runs.
		ToastBasic.closeBasicToast();
		super.onDestroy();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// clearData runs after every finish. It empties the registration name so the next setup
		// skips prefill because of the length check, and it resets both throttle flags.
		clearData();
	}

	@Override
	public void clearData() {
		RegistActivityWeb.username = "";
		isLogining = false;
		isPopToast = false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void nightModeScene() {
		// Night mode swaps backgrounds and text colors and sets button alpha to 150 out of 255.
		// loginnotice3 keeps its color in both modes.
		login_ll.setBackgroundResource(R.drawable.yj_input);
		divider.setBackgroundResource(R.drawable.yj_divider);
		pass_ll.setBackgroundResource(R.drawable.yj_input);
		login_tv.setTextColor(yj_cs);
		loginnotice2.setTextColor(yj_cs);
		loginnotice1.setTextColor(yj_cs);
		loginnotice0.setTextColor(yj_cs);
		hxlg_tv.setTextColor(yj_cs);
		editname.setTextColor(yj_cs);
		pass_tv.setTextColor(yj_cs);
		editpassword.setTextColor(yj_cs);
		btnlogin.getBackground().setAlpha(150);
		btnregister.getBackground().setAlpha(150);
		hexunlogo.getBackground().setAlpha(150);
		sinalogo.getBackground().setAlpha(150);
		tencentlogo.getBackground().setAlpha(150);
	}

	@Override
	public void dayModeScene() {
		// Restores the day drawables and colors and raises button alpha to 250, nearly opaque.
		login_ll.setBackgroundResource(R.drawable.input);
		divider.setBackgroundResource(R.drawable.divider);
		pass_ll.setBackgroundResource(R.drawable.input);
		login_tv.setTextColor(cs);
		hxlg_tv.setTextColor(cs);
		pass_tv.setTextColor(cs);
		editpassword.setTextColor(cs);
		loginnotice2.setTextColor(cs);
		loginnotice0.setTextColor(cs);
		editname.setTextColor(cs);
		loginnotice1.setTextColor(cs);
		btnlogin.getBackground().setAlpha(250);
		btnregister.getBackground().setAlpha(250);
		hexunlogo.getBackground().setAlpha(250);
		sinalogo.getBackground().setAlpha(250);
		tencentlogo.getBackground().setAlpha(250);
	}

}
