package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.huawei.android.pushagent.PushReceiver;
import cn.jpush.android.api.JPushInterface;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An article push (type 40) from either push service reaches the app's receiver, shows a notification, and
 * opening it shows that article in the reader, also when the app's process is gone (through Splash).
 */
@RunWith(RobolectricTestRunner.class)
public class PushArticleTest {
	/** The shipped news with two pushed articles added (in no list). */
	static String news() throws Exception {
		return PushTestSupport.shipped("news.tsv")
			+ "190001\t\t1\t\t非农数据超预期\t摘要\t\t快讯社\t10\tUSDCNY\t5\t1\t<p>非农就业人数大增。</p>\n"
			+ "190002\t\t1\t\t欧央行宣布降息\t摘要\t\t快讯社\t20\tEURUSD\t5\t1\t<p>欧央行下调利率25个基点。</p>\n";
	}

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void eachServicesArticlePushOpensThatArticle() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", news()));
		PushTestSupport.newProcess();
		host.startApp();

		JPushInterface.deliverMessage(host.app, "", "非农快讯", "{\"msg\":40,\"pid\":\"190001\"}", "m1");
		PushTestSupport.awaitNotification(host, "非农快讯").contentIntent.send();
		final NewsDetailActivity2 first = host.runUntil(NewsDetailActivity2.class, 30000);
		assertTrue(page(first, "非农数据超预期").contains("<p>非农就业人数大增。</p>"));
		assertEquals("新闻推送", ((TextView) first.findViewById(R.id.toptext)).getText().toString());

		PushReceiver.deliverMessage(host.app, "{\"msg\":40,\"alert\":\"降息快讯\",\"pid\":\"190002\"}".getBytes("UTF-8"), "m2");
		Notification huawei = PushTestSupport.awaitNotification(host, "降息快讯");
		View shown = huawei.contentView.apply(host.app, null);
		assertEquals("降息快讯", ((TextView) shown.findViewById(R.id.notificationText)).getText().toString());
		huawei.contentIntent.send();
		host.runUntil(() -> host.current() instanceof NewsDetailActivity2 && host.current() != first, 30000);
		assertTrue(page((NewsDetailActivity2) host.current(), "欧央行宣布降息").contains("<p>欧央行下调利率25个基点。</p>"));
	}

	@Test
	public void aPushOpenedAfterTheProcessEndedGoesThroughSplashToTheArticle() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", news()));
		PushTestSupport.newProcess();
		host.startApp();
		PushReceiver.deliverMessage(host.app, "{\"msg\":40,\"alert\":\"降息快讯\",\"pid\":\"190002\"}".getBytes("UTF-8"), "m2");
		PushTestSupport.awaitNotification(host, "降息快讯");

		PushTestSupport.processEnds(host);
		PushTestSupport.find(host, "降息快讯").contentIntent.send();
		host.runUntil(() -> host.screens.size() == 3 && host.current() instanceof NewsDetailActivity2, 30000);
		// the tapped page (a new process has not measured the screen) hands over to Splash, which opens the article
		assertTrue(host.screens.get(0).get().isFinishing());
		assertTrue(host.screens.get(1).get() instanceof Splash);
		NewsDetailActivity2 reader = (NewsDetailActivity2) host.current();
		assertTrue(page(reader, "欧央行宣布降息").contains("<p>欧央行下调利率25个基点。</p>"));

		// back from a pushed article opens the main screen, which was not running
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.runUntil(ExchangeRateActivity.class, 30000);
		assertTrue(reader.isFinishing());
	}

	/** The HTML the reader's WebView was last given, once it holds the text. */
	private String page(NewsDetailActivity2 reader, final String text) throws Exception {
		final WebView web = (WebView) reader.findViewById(R.id.contentWebView);
		host.runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text), 30000);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}
}
