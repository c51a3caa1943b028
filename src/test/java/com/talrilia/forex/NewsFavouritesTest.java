/*
 * Drives the favourites flow end to end under Robolectric. Each test builds an AppHost over seeded
 * TSV tables and steps it with runUntil until a screen or condition appears. It then checks both
 * what the list shows and what the server wrote to favourites.tsv. titles renders every adapter
 * row to read the titles back, openFavourites reaches the list from the settings screen, and pull
 * builds a pull-to-refresh gesture. Static login type and favourites are reset before each test,
 * and the host is stopped after each.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.Utility;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader's favourite button adds and removes the article for the signed-in user at the backend
 * replacement; 我 → 我的收藏 (MyNewsCollectionActivity) lists the favourites 20 a page, pulls to refresh and
 * opens each in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFavouritesTest {
	/**
	 * Created inside each test because each seeds different data; it stays null until then, which
	 * is why stop checks it.
	 */
	private AppHost host;

	@Before
	public void newProcess() {
		// Static fields outlive a single test in the same JVM, so both are reset here to start
		// each test from the same state.
		Utility.loginType = 0;
		FavNewsUtils.clearFavNews();
	}

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/**
	 * Builds each row's view afresh through the adapter instead of reading the visible children,
	 * so rows off screen count too. Positions whose view has no newsTitle are skipped. Tests call
	 * it repeatedly inside runUntil polls.
	 */
	static List<String> titles(MyNewsCollectionActivity favourites) {
		// The pull-to-refresh wrapper holds the real ListView, and the adapter must be read from
		// that inner list.
		ListView list = ((PullToRefreshListView) favourites.findViewById(R.id.newsListView)).getRefreshableView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.newsTitle);
			if (title != null) titles.add(title.getText().toString());
		}
		return titles;
	}

	private MyNewsCollectionActivity openFavourites(SetActivity set) throws Exception {
		// The tap starts the list activity; runUntil waits up to ten seconds for it to be current
		// and returns it.
		set.findViewById(R.id.ll_shoucang).performClick();
		return host.runUntil(MyNewsCollectionActivity.class, 10000);
	}

	private String favourites() throws Exception {
		// Reads the server's table straight from its data directory, so assertions see what the
		// backend stored rather than what the app shows.
		return new String(Files.readAllBytes(new File(host.server.dataDir(), "favourites.tsv").toPath()), "UTF-8");
	}

	@Test
	public void addsListsOpensAndRemovesAFavourite() throws Exception {
		// favourites.tsv is seeded with one row for user 20001 (article 180012) and one for user
		// 10001. The list must later show only 20001's row next to the new one.
		host = new AppHost(AppHost.data("users.tsv", LoginTest.USERS, "news.tsv", NewsReaderTest.NEWS,
				"favourites.tsv", "userid\tnewsid\ttitle\ttime\n20001\t180012\t金价上涨\t\n10001\t180002\t欧元区通胀回落\t\n"));
		NewsDetailActivity2 reader = NewsCommentTest.signedInReader(host, R.id.btm_shoucang);
		reader.findViewById(R.id.btm_shoucang).performClick();
		host.runUntil(() -> "已添加收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The new row is keyed by user 20001 and article 180001, with the title copied in.
		assertTrue(favourites(), favourites().contains("20001\t180001\t人民币中间价小幅上调\t"));

		reader.findViewById(R.id.btm_back).performClick();
		// Back returns to the news list and openSet moves to settings. The user name must show
		// there before the favourites entry is used.
		SetActivity set = SettingsTest.openSet(host, host.runUntil(NewsActivity.class, 10000));
		host.runUntil(() -> "trader".equals(SettingsTest.text(set, R.id.login_info)), 10000);
		final MyNewsCollectionActivity list = openFavourites(set);
		// Two rows: the freshly added article first, then the seeded 金价上涨. The row belonging to
		// user 10001 is not listed.
		host.runUntil(() -> titles(list).size() == 2, 10000);
		assertEquals("[人民币中间价小幅上调, 金价上涨]", titles(list).toString());

		// a row opens its article, whose button takes it off the favourites again
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.newsListView)).getRefreshableView();
		// The adapter holds one untitled row ahead of the favourites, so position 2 is the second
		// title, 金价上涨.
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		NewsDetailActivity2 article = host.runUntil(NewsDetailActivity2.class, 10000);
		NewsReaderTest.page(host, article, "<h1>金价上涨</h1>");
		// opened from the favourites, the article shares like any other
		NewsShareTest.share(article, 5);
		// Item 5 is SMS; the first line of its body is the article title.
		assertEquals("金价上涨", org.robolectric.Shadows.shadowOf(article).getNextStartedActivity().getStringExtra("sms_body").split("\n")[0]);
		article.findViewById(R.id.btm_shoucang).performClick();
		host.runUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// Checked on the server file: no row for article 180012 remains for any user.
		assertFalse(favourites(), favourites().contains("\t180012\t"));
		// Finishing the reader returns to the favourites list, which is still open and is
		// refreshed by pulling instead of being reopened.
		article.finish();

		pull(((PullToRefreshListView) list.findViewById(R.id.newsListView)));
		host.runUntil(() -> titles(list).size() == 1, 10000);
		assertEquals("[人民币中间价小幅上调]", titles(list).toString());
		// Once the reload has finished, the pull-to-refresh view must also have left its
		// refreshing state.
		assertFalse(((PullToRefreshListView) list.findViewById(R.id.newsListView)).isRefreshing());
	}

	@Test
	public void showsTwentyAPageAndMoreOnRequest() throws Exception {
		StringBuilder rows = new StringBuilder("userid\tnewsid\ttitle\ttime\n");
		// 21 favourites with ids 190001 to 190021 (zero-padded below 10) and titles 收藏1 to 收藏21:
		// one more than a page.
		for (int i = 1; i <= 21; i++) rows.append("20001\t1900").append(i < 10 ? "0" : "").append(i).append("\t收藏").append(i).append("\t\n");
		host = new AppHost(AppHost.data("users.tsv", LoginTest.USERS, "favourites.tsv", rows.toString()));
		final MyNewsCollectionActivity list = openFavourites(LoginTest.signIn(host, SettingsTest.openSet(host, host.startApp()), "trader", "pips2024"));
		// The first page holds 20 rows listed from 收藏21 down to 收藏2, the reverse of file order.
		host.runUntil(() -> titles(list).size() == 20, 10000);
		assertEquals("收藏21", titles(list).get(0));
		assertEquals("收藏2", titles(list).get(19));

		// The footer's more button fetches the second page, which holds only 收藏1 and appends it at
		// index 20.
		list.getFootView().findViewById(R.id.itemMore).performClick();
		host.runUntil(() -> titles(list).size() == 21, 10000);
		assertEquals("收藏1", titles(list).get(20));
	}

	@Test
	public void signedOutTheListOffersSignIn() throws Exception {
		// Only users.tsv is seeded and nobody signs in.
		host = new AppHost(AppHost.data("users.tsv", LoginTest.USERS));
		MyNewsCollectionActivity list = openFavourites(SettingsTest.openSet(host, host.startApp()));
		// One step is enough for the empty panel and the sign-in button to show.
		host.step();
		assertEquals(View.VISIBLE, list.findViewById(R.id.noCollectRel).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.dengLuBtn).getVisibility());
		list.findViewById(R.id.dengLuBtn).performClick();
		host.runUntil(LoginActivity.class, 10000);
	}

	/** Pulls the view down by 300 px and lets go. */
	private void pull(View view) throws Exception {
		// All events share one down time. y goes 10, 150, 310 (300 px in total) at 50 ms steps,
		// and the release comes at the same point.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 310, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 310, 0));
		// One step lets the release start the reload; the caller then polls for its result.
		host.step();
	}
}
