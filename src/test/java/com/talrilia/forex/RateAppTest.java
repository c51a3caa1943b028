package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.talrilia.forex.util.Utility;
import java.util.TimerTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Rate the app. From the third start the main screen's prompt (Utility.userRemarkDialog) sends the user
 * to the market; where no market app is installed, 我 → 给我们评分 opens the rating page (UserRemarkActivity).
 * Either way the prompt is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppTest {
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void thePromptOnTheThirdStartOpensTheMarket() throws Exception {
		host = new AppHost(AppHost.data());
		// the run counter as two earlier starts left it
		host.app.getSharedPreferences("talrilia_remark_info", 0).edit().putInt("runNum", 3).commit();
		ExchangeRateActivity.isInit = false; // a static: a new process starts without it
		ExchangeRateActivity main = host.startApp();
		// the prompt's three-minute countdown, tick by tick
		TimerTask countdown = ReflectionHelpers.getStaticField(Utility.class, "aaTimerTask");
		for (int i = 0; i < 200 && ReflectionHelpers.getStaticField(Utility.class, "aaTimerTask") == countdown; i++) countdown.run();
		host.runUntil(() -> "喜欢这个应用吗？给我们打个分吧".equals(FeedbackTest.dialogMessage()), 10000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(host.app).getNextStartedActivity();
		assertEquals("market://details?id=com.talrilia.forex", market.getDataString());
		assertFalse(Utility.getUserRemarkFlag(main));
	}

	@Test
	public void withoutAMarketAppTheRatingPageOpens() throws Exception {
		host = new AppHost(AppHost.data());
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		shadowOf(host.app).checkActivities(true);
		set.findViewById(R.id.mark_us).performClick();
		UserRemarkActivity remark = host.runUntil(UserRemarkActivity.class, 10000);
		assertEquals("用户评分", SettingsTest.text(remark, R.id.toptext));
		String page = shadowOf((WebView) remark.findViewById(R.id.remarkWebView)).getLastLoadedUrl();
		assertEquals("http://zhushou.360.cn/detail/index/soft_id/2846?recrefer=SE_D_%E5%92%8C%E8%AE%AF%E5%9F%BA%E9%87%91", page);
		assertFalse(Utility.getUserRemarkFlag(remark));
	}
}
