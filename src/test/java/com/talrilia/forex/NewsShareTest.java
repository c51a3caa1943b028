/*
 * Tests each entry of the reader's share grid. share opens the popup grid and taps an item by
 * index, and link asks the reader for the article's share URL. send waits until the compose
 * screen's button accepts taps, and resume drives pause and resume on a screen when the one above
 * it finishes. Static sign-in, favourites, WeChat API and weibo names are reset before each test.
 * Results are checked on the server's shares.tsv, on toasts or on the intents that are started.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.weixin.WeiXinUtils;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader's share grid. The own weibo composes in WeiboShareActivity and posts through the backend
 * replacement (NEWS_COMMAND_SHARE_NEWS); WeChat friends and moments hand the article's title and link to the
 * WeChat stand-in (or say WeChat is missing), SMS and mail to their intents.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsShareTest {
	/**
	 * Title of article 180001, the first list row, which every test shares.
	 */
	static final String TITLE = "人民币中间价小幅上调";

	private AppHost host;

	@Before
	public void newProcess() {
		Utility.loginType = 0;
		FavNewsUtils.clearFavNews();
		// Static fields kept between tests are set back to the same starting values each time.
		WeiXinUtils.api = null;
		WeiboShareLoginActivity.sina_name = null;
		WeiboShareLoginActivity.tencent_name = "";
	}

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/** Opens the share grid of the reader and taps item i (0 own weibo, 1 Sina, 2 Tencent, 3 WeChat, 4 moments, 5 SMS, 6 mail). */
	static void share(NewsDetailActivity2 reader, int i) {
		reader.findViewById(R.id.btm_share).performClick();
		// The grid lives in a PopupWindow, fetched from the application's shadow as the latest one
		// shown.
		PopupWindow pop = shadowOf(reader.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.pop_grid_gridView);
		assertEquals("分享到", ((TextView) pop.getContentView().findViewById(R.id.pop_grid_title)).getText().toString());
		// A null view is passed because only the position i is used.
		grid.performItemClick(null, i, i);
	}

	/** The top screen has finished: Android resumes the one under it. */
	static void resume(AppHost host, Activity under) throws Exception {
		host.step();
		// Finds the given activity's controller among the host's screens and takes it through
		// pause and then resume.
		for (ActivityController<? extends Activity> c : host.screens) {
			if (c.get() == under) c.pause().resume();
		}
	}

	/** Taps the share button once the screen allows it (a second after it opens). */
	static void send(AppHost host, WeiboShareActivity compose) throws Exception {
		// Polling until the button is clickable avoids a tap that would do nothing.
		host.runUntil(() -> compose.findViewById(R.id.sharebtn).isClickable(), 10000);
		compose.findViewById(R.id.sharebtn).performClick();
	}

	private String link(NewsDetailActivity2 reader) {
		// Built from the open article's id and URL, as the reader builds its shared text.
		return reader.getShareUrl(reader.news.getId(), reader.news.getUrl());
	}

	@Test
	public void postsToTheOwnWeiboThroughTheBackend() throws Exception {
		host = new AppHost(AppHost.data("users.tsv", LoginTest.USERS, "news.tsv", NewsReaderTest.NEWS));
		NewsDetailActivity2 reader = NewsCommentTest.signedInReader(host, R.id.btm_pinglun);
		share(reader, 0);
		final WeiboShareActivity compose = host.runUntil(WeiboShareActivity.class, 10000);
		String text = ((TextView) compose.findViewById(R.id.shareweibo_edit)).getText().toString();
		// The compose text starts with the title followed directly by the link, with no separator.
		assertTrue(text, text.startsWith(TITLE + link(reader)));
		assertEquals("trader", SettingsTest.text(compose, R.id.hexunname));

		send(host, compose);
		host.runUntil(() -> "示例微博分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		host.runUntil(compose::isFinishing, 10000);
		String shares = new String(Files.readAllBytes(new File(host.server.dataDir(), "shares.tsv").toPath()), "UTF-8");
		// The server records the share under user 20001 with the composed text.
		assertTrue(shares, shares.contains("20001\t" + TITLE + link(reader)));
	}

	@Test
	public void signedOutTheOwnWeiboAsksForTheLogin() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NewsReaderTest.NEWS));
		NewsDetailActivity2 reader = NewsReaderTest.openRow(host, 0);
		NewsReaderTest.page(host, reader, TITLE);
		share(reader, 0);
		// Without a sign-in, the own-weibo item leads to the login screen.
		host.runUntil(LoginActivity.class, 10000);
	}

	@Test
	public void handsTheArticleToWeChatSmsAndMail() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NewsReaderTest.NEWS));
		NewsDetailActivity2 reader = NewsReaderTest.openRow(host, 0);
		NewsReaderTest.page(host, reader, TITLE);

		share(reader, 3);
		// No WeChat package is installed at first, so item 3 only shows a toast.
		assertEquals("您的手机还未安装微信", ShadowToast.getTextOfLatestToast());

		// WeChat installed: friends and moments get the title and link
		PackageInfo wx = new PackageInfo();
		// Registering a package with this name and SDK metadata makes the app see WeChat as
		// installed.
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = "com.tencent.mm";
		wx.applicationInfo.metaData = new Bundle();
		wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x21020001);
		shadowOf(host.app.getPackageManager()).installPackage(wx);
		shadowOf(reader).clearNextStartedActivities();
		for (int item = 3; item <= 4; item++) {
			share(reader, item);
			Intent sent = shadowOf(host.app).getNextStartedActivity();
			assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
			assertEquals(TITLE, sent.getStringExtra("_wxobject_title"));
			assertEquals(link(reader), sent.getStringExtra("_wxwebpageobject_webpageUrl"));
			// Scene 0 is used for item 3 (friends) and 1 for item 4 (moments).
			assertEquals(item == 3 ? 0 : 1, sent.getIntExtra("_wxapi_scene", -1));
		}

		share(reader, 5);
		Intent sms = shadowOf(reader).getNextStartedActivity();
		// The SMS body is the title, a newline, then the link.
		assertEquals(TITLE + "\n" + link(reader), sms.getStringExtra("sms_body"));

		share(reader, 6);
		// Mail goes through a chooser; the mail intent itself is the chooser's EXTRA_INTENT.
		Intent mail = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(TITLE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text begins with the title and the link on separate lines, and more may follow.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(TITLE + "\n" + link(reader) + "\n"));
	}

	@Test
	public void theOlderReaderSharesToAWeiboThatNeedsBinding() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NewsReaderTest.NEWS));
		// The intent from NewsTopicTest.calendarRow opens the older reader, NewsDetailActivity, on
		// article 180001.
		host.startApp().startActivity(NewsTopicTest.calendarRow(host, 0, new String[] {"180001"}, new String[] {""}));
		NewsDetailActivity reader = host.runUntil(NewsDetailActivity.class, 20000);
		host.runUntil(() -> NewsTopicTest.text(reader, R.id.newstitle).equals(TITLE), 20000);
		reader.findViewById(R.id.share).performClick();
		// Calls the context-menu handler directly with item id 1.
		reader.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(1)); // 分享到微博
		WeiboShareActivity compose = host.runUntil(WeiboShareActivity.class, 10000);
		String text = ((TextView) compose.findViewById(R.id.shareweibo_edit)).getText().toString();
		assertTrue(text, text.startsWith(TITLE + reader.getShareUrl("180001", reader.news.getUrl())));
		assertEquals("新浪微博未绑定", SettingsTest.text(compose, R.id.sinaname));

		send(host, compose);
		// With no bound account the send is refused with a toast. The bind button then opens the
		// binding screen.
		assertEquals("请先绑定并开启要分享的微博", ShadowToast.getTextOfLatestToast());
		compose.findViewById(R.id.sinablind).performClick();
		assertEquals("绑定新浪微博", SettingsTest.text(host.runUntil(WeiboShareLoginActivity.class, 10000), R.id.toptext));
	}
}
