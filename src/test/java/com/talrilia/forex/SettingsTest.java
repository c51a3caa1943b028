package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.talrilia.forex.util.Utility;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen (我). The font size, night mode and push switch chosen there are stored and
 * still apply after the app is closed through the exit dialog and started again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static final int NIGHT_BG = 0xFF1C2230;

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
		Utility.fontSize = Utility.FONT_SIZE_MIDDLE; // a static: the next test's app starts with the default
	}

	@Test
	public void fontNightModeAndPushSwitchStayAfterARestart() throws Exception {
		host = new AppHost(AppHost.data());
		SetActivity set = openSet(host, host.startApp());
		assertEquals("中", text(set, R.id.font_info));
		set.findViewById(R.id.setlayout2).performClick();
		set.findViewById(R.id.big_font_layout).performClick();
		set.findViewById(R.id.btnback).performClick();
		assertEquals("大", text(set, R.id.font_info));
		tap(set.findViewById(R.id.splitbutton2));
		tap(set.findViewById(R.id.splitbutton));
		for (int i = 0; i < 20; i++) host.step();

		exit(host, set);
		Utility.fontSize = Utility.FONT_SIZE_MIDDLE; // a new process starts with the default size
		host.launch(host.launcherIntent());
		SetActivity again = openSet(host, host.runUntil(ExchangeRateActivity.class, 30000));
		assertEquals("大", text(again, R.id.font_info));
		assertEquals(NIGHT_BG, background(again));
		assertEquals(true, ReflectionHelpers.getField(again.findViewById(R.id.splitbutton2), "isChecked"));
		assertEquals(false, ReflectionHelpers.getField(again.findViewById(R.id.splitbutton), "isChecked"));
	}

	/** 我 in the "more" overlay of a screen with the bottom menu. */
	static SetActivity openSet(AppHost host, Activity screen) throws Exception {
		screen.findViewById(R.id.btmore).performClick();
		screen.findViewById(R.id.set).performClick();
		SetActivity set = host.runUntil(SetActivity.class, 30000);
		host.step();
		return set;
	}

	/** Back on a top screen, then 确定 in the exit dialog: every screen closes. */
	static void exit(AppHost host, Activity top) throws Exception {
		top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
		for (int i = 0; i < host.screens.size(); i++) {
			Activity a = host.screens.get(i).get();
			assertTrue(a + " still open", a.isFinishing() || a.isDestroyed());
		}
	}

	/** A finger tap on a switch. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The colour behind the screen's content. */
	static int background(Activity a) {
		return ((ColorDrawable) a.findViewById(android.R.id.content).getBackground()).getColor();
	}
}
