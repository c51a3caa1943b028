/*
 * Robolectric tests of the offline download. The host serves news.tsv, built with row(), and a
 * test starts the download from the news list's button or from the settings row. It then polls
 * static flags and the local store until every id in ARTICLES is stored. Helpers change the
 * shadowed network state and storage state, read the download notification, and run the main
 * looper task by task, so the Wi-Fi question can be answered while the download is still running.
 * Static flags on the service, DialogActivity, JDBCThread and SetActivity are shared between
 * tests, so stop() puts them back after each one.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.db.sqlite.JDBCThread;
import com.talrilia.forex.db.sqlite.factory.NewsDetailDBFactory;
import com.talrilia.forex.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The offline download (the news list's offline button, 离线下载 in the settings) fetches every channel's
 * list, the articles, the topics' lists and the pictures from the backend replacement into the local store, and the
 * articles then open with the server gone and no network.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {
	/**
	 * Column names in the order that row() writes its fields.
	 */
	static final String HEAD = "id\tchannels\tsubtype\tspecial\ttitle\tabstract\timg\tmedia\tage\tcodes\timportant\tpush\tbody\n";
	static final String PICTURE = "http://img.talrilia.com/wxcms/ad/n1.jpg";
	static final String BODY_PICTURE = "http://minimg.newsportal.example/newsportalimg/2026/n12_240x180.jpg";

	/**
	 * Fills the columns that no test varies with fixed values: the abstract 摘要, the media 测试社,
	 * empty codes, and 0 for important and push.
	 */
	static String row(String id, String channels, String subtype, String special, String title, String img, int age, String body) {
		return id + "\t" + channels + "\t" + subtype + "\t" + special + "\t" + title + "\t摘要\t" + img + "\t测试社\t" + age + "\t\t0\t0\t" + body + "\n";
	}

	/** 要闻 (the first channel) with a topic of two articles, and one article in 指标 (the last channel). */
	static final String NEWS = HEAD
			+ row("190001", "100098426", "1", "", "央行维持利率不变", PICTURE, 10,
					"<p>央行宣布维持利率不变。</p><p><img src=\"" + BODY_PICTURE + "\" /></p>")
			+ row("190002", "100098426", "9", "", "专题：人民币汇率", "", 20, "<p>专题。</p>")
			+ row("190003", "100098426", "1", "", "欧元区通胀回落", "", 30, "<p>通胀低于预期。</p>")
			+ row("190004", "", "1", "190002", "离岸人民币走强", "http://img.fxnews.example/news/n3.jpg", 40, "<p>离岸人民币走强。</p>")
			+ row("190005", "", "1", "190002", "中间价连续上调", "", 50, "<p>中间价连续上调。</p>")
			+ row("190006", "132007587", "1", "", "美国非农超预期", "", 60, "<p>非农就业增加。</p>")
			+ row("190007", "100098426", "1", "", "金价上涨", "", 70, "<p>金价上涨。</p>")
			+ row("190008", "100098426", "1", "", "日元走弱", "", 80, "<p>日元走弱。</p>")
			+ row("190009", "100098426", "1", "", "美元指数回落", "", 90, "<p>美元指数回落。</p>");
	/**
	 * Every id in NEWS except 190002, the topic entry (subtype 9); allStored() checks exactly
	 * these ids.
	 */
	static final String[] ARTICLES = {"190001", "190003", "190004", "190005", "190006", "190007", "190008", "190009"};

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
		// These flags outlive a test in Robolectric's shared class loader; on a phone the closing screens reset them.
		OfflineDownloadService.isOfflineDownload = false;
		OfflineDownloadService.isOffDowning = false;
		DialogActivity.isShowing = false;
		// So does the database writer: after a finished download it may still wait for work with its flag up, and
		// the exit's System.exit would end it. The next test starts a fresh one.
		ReflectionHelpers.setStaticField(JDBCThread.class, "jdbcThread", null);
		JDBCThread.isWritingToDB = false;
		// The settings screen's static size counter is also shared between tests.
		SetActivity.fileSize = 0;
	}

	/**
	 * Reads the stored copy from the local database by news id, or null when the id was not
	 * stored; the tests use this null to show that nothing was downloaded.
	 */
	static NewsDetailDBEntitiy stored(String id) {
		return (NewsDetailDBEntitiy) new NewsDetailDBFactory().createIntance(org.robolectric.RuntimeEnvironment.getApplication()).queryByNewsID(id);
	}

	static boolean allStored() {
		// Stops at the first id that has no stored copy.
		for (String id : ARTICLES) if (stored(id) == null) return false;
		return true;
	}

	/**
	 * The downloaded pictures are looked up by the last segment of their url under this folder,
	 * for example n1.jpg for PICTURE.
	 */
	static File picture(String name) {
		return new File(Environment.getExternalStorageDirectory(), ".com.talrilia.forex/offline/newsimg/" + name);
	}

	/** Starts the app on a phone with its SD card in and returns the news list it opens on first start, once listed. */
	static NewsActivity openNews(AppHost host) throws Exception {
		// Storage must be reported as mounted; withoutAnSdCardNothingIsDownloaded shows that the
		// download refuses to start when it is removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host.startApp();
		NewsActivity news = host.runUntil(NewsActivity.class, 30000);
		final ListView list = (ListView) news.findViewById(R.id.list);
		// 190009 is the oldest article in 要闻, so waiting for it means the list is complete; the
		// service reference is waited for as well before the button is used.
		host.runUntil(() -> position(list, "190009") >= 0 && NewsActivity.localService != null, 30000);
		return news;
	}

	/**
	 * Rows that are not NewsList entries are skipped, and -1 is returned when no row has the id.
	 */
	static int position(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof NewsList && id.equals(((NewsList) item).getId())) return i;
		}
		return -1;
	}

	static <T extends Activity> T openRow(AppHost host, NewsActivity news, String id, Class<T> screen) throws Exception {
		ListView list = (ListView) news.findViewById(R.id.list);
		int pos = position(list, id);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return host.runUntil(screen, 20000);
	}

	/** The phone loses its network. */
	static void noNetwork(AppHost host) {
		// A null active network is how the shadowed ConnectivityManager reports that there is no
		// connection.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The phone's network becomes a mobile one (connected, not Wi-Fi). */
	static void mobile(AppHost host) {
		// A connected mobile network; it is not TYPE_WIFI, so the app treats it as a non-Wi-Fi
		// connection.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED);
		// Sets the type name field directly, so getTypeName() on this info reports "MOBILE".
		ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** The progress line of the download's notification, or null when it is not shown. */
	static String notice(AppHost host) {
		// Reads the posted notification with id 1234; null means it was never posted or has been
		// cancelled.
		Notification n = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
		if (n == null) return null;
		// Inflates the notification's RemoteViews so the progress text can be read from tvProcess.
		View v = n.contentView.apply(host.app, new FrameLayout(host.app));
		return ((TextView) v.findViewById(R.update_id.tvProcess)).getText().toString();
	}

	/** A newer reader than the given one. */
	static NewsDetailActivity2 next(AppHost host, final Activity before) throws Exception {
		// The topic reader is also a NewsDetailActivity2, so the wait also requires a different
		// instance from before.
		host.runUntil(() -> host.current() instanceof NewsDetailActivity2 && host.current() != before, 20000);
		return (NewsDetailActivity2) host.current();
	}

	@Test
	public void theOfflineButtonStoresTheArticlesThatThenOpenWithoutTheServer() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		NewsActivity news = openNews(host);
		news.findViewById(R.id.btnoffline).performClick();
		// The click sets the flag at once, before any fetch, so it can be checked without stepping
		// the host.
		assertTrue(OfflineDownloadService.isOffDowning);
		// Waits for both conditions, because the flag alone could drop before every row has been
		// written.
		host.runUntil(() -> !OfflineDownloadService.isOffDowning && allStored(), 30000);
		assertTrue(stored("190001").getContent().contains("<p>央行宣布维持利率不变。</p>"));
		assertEquals("离岸人民币走强", stored("190004").getTitle());
		// Pictures may still be arriving after the articles are stored. File.length() is 0 for a
		// file that does not exist, so a missing picture keeps the wait going.
		host.runUntil(() -> picture("n1.jpg").length() > 0 && picture("n12_240x180.jpg").length() > 0 && picture("n3.jpg").length() > 0, 20000);

		// With the server stopped and no network, the reader can only show the stored copy.
		host.server.stop();
		noNetwork(host);
		NewsDetailActivity2 reader = openRow(host, news, "190001", NewsDetailActivity2.class);
		String html = NewsReaderTest.page(host, reader, "央行维持利率不变");
		assertTrue(html, html.contains("<p>央行宣布维持利率不变。</p>"));
		assertTrue(html, html.contains("<img src=\"file://" + picture("n1.jpg").getPath() + "\">"));
		reader.finish();

		// 190002 is the topic entry; its list holds the two rows whose special column is 190002,
		// that is 190004 and 190005, in that order.
		NewsDetailActivity2 topicReader = openRow(host, news, "190002", NewsDetailActivity2.class);
		final ListView topic = (ListView) topicReader.findViewById(R.id.specialnewslistview);
		host.runUntil(() -> topic.getVisibility() == View.VISIBLE && topic.getAdapter() != null, 20000);
		assertEquals(Arrays.asList("离岸人民币走强", "中间价连续上调"), NewsReaderTest.titles(topic));
		// The second row is 190005, which next() then waits for in a new reader.
		topic.performItemClick(topic.getAdapter().getView(1, null, topic), 1, 1);
		assertTrue(NewsReaderTest.page(host, next(host, topicReader), "中间价连续上调").contains("<p>中间价连续上调。</p>"));
	}

	/** 9 channels of 5 articles with pictures: a download long enough to be interrupted. */
	static String manyArticles() {
		StringBuilder rows = new StringBuilder(HEAD);
		for (int c = 0; c < NewsActivity.listIds.length; c++) {
			for (int i = 1; i <= 5; i++) {
				rows.append(row("" + (200000 + c * 100 + i), "" + NewsActivity.listIds[c], "1", "", NewsActivity.TAB_NAMES[c] + i,
						"http://img.fxnews.example/news/n1.jpg", c * 100 + i, "<p>" + NewsActivity.TAB_NAMES[c] + i + "。</p>"));
			}
		}
		return rows.toString();
	}

	/** The last article of the last channel: the download fetches it last. */
	static final String LAST = "" + (200000 + 8 * 100 + 5);

	/** Runs the main looper's tasks one at a time until the condition holds. */
	static void runTasksUntil(Callable<Boolean> done) throws Exception {
		// A wall-clock deadline of 10 s; the assertion fails the test when the condition is still
		// false at that time.
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (!done.call()) {
			assertTrue("condition not met within 10 s", System.currentTimeMillis() < end);
			// When the looper is idle, a 1 ms sleep gives other threads time to post work.
			// Otherwise exactly one task runs before the condition is checked again.
			if (main.isIdle()) Thread.sleep(1);
			else main.runOneTask();
		}
	}

	/** 离线下载 in the settings on Wi-Fi; then the phone moves to a mobile network: the app asks in DialogActivity. */
	static AlertDialog leaveWifiDuringADownload(AppHost host) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		// Waits until the settings screen has its service and is neither cleaning nor writing to
		// the database, before the download row is clicked.
		host.runUntil(() -> SetActivity.localService != null && !SetActivity.isCleaningFlag && !com.talrilia.forex.db.sqlite.JDBCThread.isWritingToDB(), 20000);
		// setlayout0 is the row that starts the offline download.
		set.findViewById(R.id.setlayout0).performClick();
		assertTrue(OfflineDownloadService.isOffDowning);
		assertEquals(View.VISIBLE, set.findViewById(R.id.progressLayout).getVisibility());
		mobile(host);
		// The network change is broadcast by hand, so the app's receivers hear that the connection
		// changed.
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The main looper runs task by task here: the download keeps it busy, and running it idle would let the
		// download end before the question is answered.
		final Intent[] started = new Intent[1];
		// The started intent is kept in a one-element array, because the lambda can only capture
		// effectively final variables.
		runTasksUntil(() -> (started[0] = shadowOf(host.app).getNextStartedActivity()) != null);
		// The dialog screen is built from the captured intent and added to host.screens, so the
		// host also tears it down at the end.
		ActivityController<DialogActivity> screen = Robolectric.buildActivity(DialogActivity.class, started[0]).create();
		host.screens.add(screen);
		final DialogActivity dialog = screen.get();
		// The alert is read only after the dialog screen has its service, which the test reads
		// through reflection.
		runTasksUntil(() -> ReflectionHelpers.getField(dialog, "localService") != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在切换到非WIFI网络，离线下载会消耗较多流量，确定要继续吗?", shadowOf(alert).getMessage().toString());
		return alert;
	}

	@Test
	public void leavingWifiAsksAndCancelStopsTheDownload() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", manyArticles()));
		AlertDialog alert = leaveWifiDuringADownload(host);
		assertTrue(OfflineDownloadService.isOffDowning);
		// While the question is open, the notification still shows progress as 已下载 followed by a
		// percentage.
		assertTrue(notice(host), notice(host).matches("已下载\\d+%"));
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.step();
		assertFalse(OfflineDownloadService.isOffDowning);
		assertNull(notice(host));
		assertTrue(host.current() instanceof SetActivity);
		// Twenty steps give any remaining download work a chance to run; LAST still being absent
		// afterwards shows the download stopped before reaching the end.
		for (int i = 0; i < 20; i++) host.step();
		assertNull(stored(LAST));
	}

	@Test
	public void leavingWifiAsksAndConfirmGoesOnToTheEnd() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", manyArticles()));
		AlertDialog alert = leaveWifiDuringADownload(host);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Sixty seconds, since manyArticles() has many more rows and pictures to fetch than NEWS.
		host.runUntil(() -> !OfflineDownloadService.isOffDowning && stored(LAST) != null, 60000);
		assertEquals("指标5", stored(LAST).getTitle());
		SetActivity set = (SetActivity) host.current();
		// Once the download ends, the settings screen hides its progress line and shows
		// offlinename instead.
		assertEquals(View.GONE, set.findViewById(R.id.progressLayout).getVisibility());
		assertEquals(View.VISIBLE, set.findViewById(R.id.offlinename).getVisibility());
	}

	@Test
	public void onAMobileNetworkTheButtonAsksFirst() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		NewsActivity news = openNews(host);
		mobile(host);
		news.findViewById(R.id.btnoffline).performClick();
		// On a mobile network the button asks first, with a different message from the one shown
		// when Wi-Fi is lost during a download.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前为非WIFI网络连接，离线下载会消耗较多流量，确定要继续吗?", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// After the cancel, five steps pass with no download flag set and no article stored.
		for (int i = 0; i < 5; i++) host.step();
		assertFalse(OfflineDownloadService.isOffDowning);
		assertNull(stored("190001"));

		// A second press asks again; confirming it runs the download through to the end.
		news.findViewById(R.id.btnoffline).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.runUntil(() -> !OfflineDownloadService.isOffDowning && allStored(), 30000);
	}

	@Test
	public void aCacheOf50MbIsClearedAndTheDownloadThenRuns() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File old = picture("old.jpg");
		old.getParentFile().mkdirs();
		java.io.RandomAccessFile cache = new java.io.RandomAccessFile(old, "rw");
		// 50L << 20 is 52,428,800 bytes, 50 MiB, set as the file's length without writing any
		// data.
		cache.setLength(50L << 20);
		cache.close();
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		host.runUntil(() -> SetActivity.localService != null && !SetActivity.isCleaningFlag && !JDBCThread.isWritingToDB(), 20000);
		set.findViewById(R.id.setlayout0).performClick();
		assertEquals("缓存过大,自动清理完毕后将自动下载...", ShadowToast.getTextOfLatestToast());
		// The old picture must be deleted and the download must finish, as the toast announces.
		host.runUntil(() -> !old.exists() && !OfflineDownloadService.isOffDowning && allStored(), 30000);
	}

	@Test
	public void withTheServerDownTheNotificationReportsTheError() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		NewsActivity news = openNews(host);
		// The network is still reported as up, so the download starts and then fails against the
		// stopped server.
		host.server.stop();
		news.findViewById(R.id.btnoffline).performClick();
		host.runUntil(() -> !OfflineDownloadService.isOffDowning, 20000);
		assertEquals("网络连接有错误！", notice(host));
		assertEquals("网络连接有错误,离线下载失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAnSdCardNothingIsDownloaded() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		NewsActivity news = openNews(host);
		// Storage is removed after the list has opened, so only the button's own check is tested.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		news.findViewById(R.id.btnoffline).performClick();
		// One step lets the failure toast post before it is read.
		host.step();
		assertEquals("离线下载失败，请插入SD卡！", ShadowToast.getTextOfLatestToast());
		assertFalse(OfflineDownloadService.isOffDowning);
		assertNull(notice(host));
	}
}
