package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.data.entity.NewsList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An ad / H5 page opens the page it is given (from Splash's ad for a returning user, from the news list's ad
 * row and focus pictures), shares it through the share grid, and hands pay links to the Alipay stand-in, which leaves
 * them unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPageTest {
	static final String AD = "http://promo.forexapp.example/autumn.html";
	static final String AD_IMG = "http://img.fxnews.example/ad/news_ad.png";
	static final String ROW_AD = "http://promo.forexapp.example/class.html";
	static final String FOCUS_AD = "http://promo.forexapp.example/focus.html";
	static final String ADS = "place\tid\ttitle\turl\timg\tfrom\tto\n"
			+ "splash\t9101\t秋季理财节\t" + AD + "\thttp://img.fxnews.example/ad/splash.jpg\t-1\t1\n"
			+ "news\t9102\t外汇课堂\t" + ROW_AD + "\t" + AD_IMG + "\t-1\t1\n";
	static final String FOCUS = "channel\tid\ttitle\timg\turl\tisnews\tplatform\n"
			+ "100098426\t180001\t人民币中间价小幅上调\thttp://img.fxnews.example/news/n1.jpg\t\t1\tA\n"
			+ "100098426\t9103\t读懂汇率报价\thttp://img.fxnews.example/ad/focus_class.jpg\t" + FOCUS_AD + "\t0\tA\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/** A returning user (no guide) starts the app, and taps Splash's ad once it shows. */
	private AdvertisementWebViewActivity openSplashAd() throws Exception {
		host = new AppHost(AppHost.data("ads.tsv", ADS));
		SharedPreferencesManager.writePreferencesFirstUse(host.app);
		Activity splash = host.launch(host.launcherIntent());
		// the network answers within Splash's 3-second wait for the ad: run the main looper without moving its clock
		long end = System.currentTimeMillis() + 30000;
		while (splash.findViewById(R.id.relaLayout_time).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		splash.findViewById(R.id.splashback).performClick();
		return host.runUntil(AdvertisementWebViewActivity.class, 30000);
	}

	@Test
	public void withoutASplashAdTheQuotesOpenOnce() throws Exception {
		host = new AppHost(AppHost.data());
		SharedPreferencesManager.writePreferencesFirstUse(host.app);
		Activity splash = host.launch(host.launcherIntent());
		host.runUntil(splash::isFinishing, 30000);
		for (int i = 0; i < 40; i++) host.step(); // past Splash's 3-second wait
		int quotes = 0;
		for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : host.screens) {
			if (screen.get() instanceof ExchangeRateActivity) quotes++;
		}
		assertEquals(1, quotes);
	}

	@Test
	public void theSplashAdOpensItsPageAndSharesIt() throws Exception {
		AdvertisementWebViewActivity page = openSplashAd();
		assertEquals(AD, InvestEduTest.loadedUrl(page));

		page.findViewById(R.id.bottom_share).performClick();
		PopupWindow pop = shadowOf(host.app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.pop_grid_gridView);
		assertEquals(7, grid.getAdapter().getCount());
		grid.performItemClick(null, 5, 5); // SMS
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals("秋季理财节\n" + AD, sms.getStringExtra("sms_body"));
		assertFalse(pop.isShowing());
	}

	@Test
	public void theNewsListsAdRowAndFocusPictureOpenTheirPages() throws Exception {
		host = new AppHost(AppHost.data("ads.tsv", ADS, "focus.tsv", FOCUS));
		host.startApp();
		final NewsActivity news = host.runUntil(NewsActivity.class, 30000);
		final ListView list = (ListView) news.findViewById(R.id.list);
		// the ad row is the sixth of the list, after the pull header and the focus pictures
		host.runUntil(() -> list.getCount() > 7 && AD_IMG.equals(((NewsList) list.getItemAtPosition(7)).getImg()), 30000);
		list.performItemClick(null, 7, 0);
		assertEquals(ROW_AD, InvestEduTest.loadedUrl(host.runUntil(AdvertisementWebViewActivity.class, 30000)));
		host.current().findViewById(R.id.bottom_back).performClick();
		host.runUntil(() -> host.current() == news, 30000);

		// the focus picture of the ad (index 1 of the pictures)
		ViewPager focus = (ViewPager) news.findViewById(R.id.viewPager);
		View picture = focus.findViewWithTag(1);
		picture.performClick();
		assertEquals(FOCUS_AD, InvestEduTest.loadedUrl(host.runUntil(AdvertisementWebViewActivity.class, 30000)));
	}

	@Test
	public void payLinksGoToTheStandInAndStayUnpaid() throws Exception {
		AdvertisementWebViewActivity page = openSplashAd();
		WebView web = (WebView) page.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// a web link: the stand-in finds no order to pay, so the page loads with the pay portal as referrer
		String cashier = "https://pay.portal.example/h5/cashier?order=77";
		assertTrue(client.shouldOverrideUrlLoading(web, cashier));
		assertEquals(cashier, shadowOf(web).getLastLoadedUrl());
		assertEquals("https://pay.portal.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

		// a WeChat pay link goes to the app that handles it
		String wx = "weixin://wap/pay?prepayid=77";
		assertTrue(client.shouldOverrideUrlLoading(web, wx));
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(wx, intent.getDataString());

		// any other scheme is swallowed
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		assertEquals(cashier, shadowOf(web).getLastLoadedUrl());
	}
}
