/*
 * Opens the app-recommendation web page from the settings screen and fetches the same URL from the
 * backend to read its HTML. It then sends the page's first link to the web view client and checks
 * the installer intent points at a file holding the bytes UpdateTest.putPackage placed on the
 * server.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 我 → 应用推荐 shows the backend replacement's page of the maker's other apps; tapping one that is not
 * installed downloads its package from the backend and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	/**
	 * StarForex matches the appname in the expected page URL, so its own row must be left out of
	 * the page.
	 */
	static final String APPS = "name\ttitle\tsummary\turl\n"
			+ "StarForex\t外汇行情\t外汇行情与资讯\thttp://download.fxnews.example/forex.apk?start=com.talrilia.forex\n"
			+ "StarGold\t黄金行情\t贵金属报价\thttp://download.fxnews.example/gold.apk?start=com.talrilia.gold\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void listsTheOtherAppsAndDownloadsOne() throws Exception {
		host = new AppHost(AppHost.data("apps.tsv", APPS));
		// These bytes are compared with the downloaded file at the end.
		byte[] gold = "gold package 1.2".getBytes("UTF-8");
		UpdateTest.putPackage(host, "gold.apk", gold);
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		set.findViewById(R.id.app_recommend).performClick();
		TalriliaAppsActivity apps = host.runUntil(TalriliaAppsActivity.class, 30000);
		WebView web = (WebView) apps.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://m.portal.example/3g/apks.php?appname=StarForex&night=0", url);
		String page = LoginTest.fetch(url);
		assertTrue(page, page.contains("黄金行情"));
		assertFalse(page, page.contains("外汇行情"));

		// 6 is the length of href=". The first link must be the gold package, because the page
		// omits the app's own row.
		int href = page.indexOf("href=\"") + 6;
		String link = page.substring(href, page.indexOf('"', href));
		// A true return means the app handles the link itself rather than loading it in the web
		// view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent install = UpdateTest.installer(host);
		// The installer intent's data path names the downloaded file, which must match byte for
		// byte.
		assertArrayEquals(gold, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
