/*
 * Shows a splash image, then immediately posts message 1 to myHandler, which opens
 * ExchangeRateActivity and finishes this screen. On resume it also finishes the earlier Splash
 * screen held in a static field, and the back key is swallowed while this screen is shown.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrilia.forex.activity.basic.SystemBasicActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.util.Utility;

public class SplashAD extends SystemBasicActivity {


	public ImageView splashAdsameLay;
	private static final Handler mHandler = new Handler();

	@Override
	public void setViewsProperty() {
		try {
		setContentView(R.layout.splashnews);
		closeDialog(0);
		// Removing any pending message 1 before sending one leaves only a single navigation
		// queued.
		myHandler.removeMessages(1);
		myHandler.sendEmptyMessage(1);
		// Errors while showing the image are only printed, so navigation still proceeds.
		showMogoFullAD();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showMogoFullAD() { 
		try {
			splashAdsameLay = (ImageView) findViewById(R.id.splah_adsameLay);
			splashAdsameLay.setVisibility(View.VISIBLE);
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
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a still-pending message 1 so a destroyed screen does not navigate.
		myHandler.removeMessages(1);
	}

	 
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// Passes no request package, so the next screen gets no "initRequest" extra.
				moveNextActivity2(ExchangeRateActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes a first back press and a long back press; every other key goes to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Closes the preceding Splash screen and clears the static reference so it is finished
			// only once.
			if (Splash.instance != null) {
				Splash.instance.finish();
				Splash.instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void moveNextActivity2(Class<?> targetActivityClass,
			DataPackage context, final int moveType) {
		try {
		Intent intent = new Intent();
		// 在栈中查找该activity，如果在栈中，则会清除在其顶端的所有activity。
		if (targetActivityClass.getSimpleName().toString()
				.equals("GridActivity")
				|| targetActivityClass.getSimpleName().toString()
						.equals("MainActivity")) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (context != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", context);
			intent.putExtras(bundle);
		}
		intent.setClass(this, targetActivityClass);
		startActivity(intent);
		// The transition animation is chosen by move type; any other type keeps the default
		// transition.
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setViewsProperty2() {
		
	}
}
