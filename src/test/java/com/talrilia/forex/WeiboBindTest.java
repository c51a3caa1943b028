/*
 * The tests run the account binding from 我 through WeiboShareLoginActivity, checking the settings
 * screen, the weibo_share preferences and the share compose screen. Before each test, static
 * values that would otherwise carry over between tests in one JVM are reset: the login type, saved
 * favourite news and both account names. The first test binds a Sina account, shares a news item,
 * which fails and closes the compose screen, then unbinds and finds that sharing leads back to
 * binding. The second test checks that an empty account name is refused.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.Utility;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我 → account binding → a Sina weibo account through WeiboShareLoginActivity and the sign-in stand-in; the
 * settings and the share screen show the bound account, sharing to it meets the unreachable weibo service, and
 * unbinding clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindTest {
	private AppHost host;

	@Before
	public void newProcess() {
		Utility.loginType = 0;
		FavNewsUtils.clearFavNews();
		WeiboShareLoginActivity.sina_name = null;
		WeiboShareLoginActivity.tencent_name = "";
	}

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	private SetActivity openBinding() throws Exception {
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		set.findViewById(R.id.account_layout).performClick();
		return set;
	}

	/**
	 * Binding stores the account name and tokens here; the tests read sina_username, sina_token
	 * and tencent_token.
	 */
	private SharedPreferences stored() {
		return host.app.getSharedPreferences("weibo_share", Context.MODE_PRIVATE);
	}

	@Test
	public void bindsShowsAndUnbindsASinaAccount() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NewsReaderTest.NEWS));
		SetActivity set = openBinding();
		// Before binding, the Sina button reads 绑定; once bound it reads 注销.
		assertEquals("绑定", SettingsTest.text(set, R.id.sina_bind_btn));
		set.findViewById(R.id.sina_bind_btn).performClick();
		WeiboShareLoginActivity bind = host.runUntil(WeiboShareLoginActivity.class, 10000);
		assertEquals("绑定新浪微博", SettingsTest.text(bind, R.id.toptext));
		((TextView) bind.findViewById(R.id.login_name)).setText("fx_trader");
		bind.findViewById(R.id.btnlogin).performClick();
		// The bind screen confirms with a toast as soon as login is clicked.
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The settings screen is resumed before its texts are read, because the bind screen was on
		// top of it.
		NewsShareTest.resume(host, set);
		assertEquals("fx_trader", SettingsTest.text(set, R.id.sinaname));
		assertEquals("注销", SettingsTest.text(set, R.id.sina_bind_btn));
		assertEquals("fx_trader", stored().getString("sina_username", ""));

		// the share screen shows the account; the weibo service can't be reached
		set.findViewById(R.id.news).performClick();
		NewsActivity news = host.runUntil(NewsActivity.class, 10000);
		// The news list is polled until all six rows from NEWS are shown before the first is
		// opened.
		host.runUntil(() -> NewsListTest.rows((android.widget.ListView) news.findViewById(R.id.list)).size() == 6, 30000);
		NewsDetailActivity2 reader = NewsReaderTest.tapRow(host, news, 0);
		NewsReaderTest.page(host, reader, NewsShareTest.TITLE);
		// Share option 1 is the Sina target; with an account bound, it opens the compose screen.
		NewsShareTest.share(reader, 1);
		WeiboShareActivity compose = host.runUntil(WeiboShareActivity.class, 10000);
		assertEquals("fx_trader", SettingsTest.text(compose, R.id.sinaname));
		assertEquals("已绑定", SettingsTest.text(compose, R.id.sinablind));
		NewsShareTest.send(host, compose);
		// The weibo service cannot be reached, so sending ends in the failure toast, and the
		// compose screen then finishes by itself.
		host.runUntil(() -> "新浪微博分享失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
		host.runUntil(compose::isFinishing, 10000);

		// unbinding clears it
		set.findViewById(R.id.sina_bind_btn).performClick();
		// The positive button confirms the unbind dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
		assertEquals("", SettingsTest.text(set, R.id.sinaname));
		assertEquals("绑定", SettingsTest.text(set, R.id.sina_bind_btn));
		assertEquals("", stored().getString("sina_token", ""));
		// With no account bound, the same share option opens the binding screen again instead of
		// compose.
		NewsShareTest.share(reader, 1);
		host.runUntil(WeiboShareLoginActivity.class, 10000);
	}

	@Test
	public void anEmptyAccountNameIsRefused() throws Exception {
		host = new AppHost(AppHost.data());
		SetActivity set = openBinding();
		set.findViewById(R.id.qq_bind_btn).performClick();
		WeiboShareLoginActivity bind = host.runUntil(WeiboShareLoginActivity.class, 10000);
		assertEquals("绑定腾讯微博", SettingsTest.text(bind, R.id.toptext));
		// Login is clicked with the name field left empty.
		bind.findViewById(R.id.btnlogin).performClick();
		assertEquals("请输入微博帐号", ShadowToast.getTextOfLatestToast());
		// The refusal keeps the bind screen open and stores no tencent token.
		assertFalse(bind.isFinishing());
		assertEquals("", stored().getString("tencent_token", ""));
	}
}
