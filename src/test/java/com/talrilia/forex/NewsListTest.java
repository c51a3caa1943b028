/*
 * Tests the news list activity against news.tsv tables built from helpers. row formats one line in
 * HEAD's column order, channel seeds a run of articles for one channel, and rows reads titles back
 * by rendering each adapter position whose item is a NewsList. openNews starts the app and waits
 * until the first-start list reaches a given count, with the ad row included in that count. Tests
 * then switch tabs, tap rows, press the more footer, watch the focus pictures or cut the network
 * to get the stored list.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.talrilia.forex.data.entity.NewsList;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The news list (资讯), which the app opens on top of the quote screen on first start: each channel tab lists
 * its articles from the backend replacement with the ad row at index 5, "more" loads the next page, the focus
 * pictures page through, and the list is kept in SQLite so that it shows again without the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
	/**
	 * Header of news.tsv. Every row must supply these thirteen columns in this order, which row
	 * does.
	 */
	static final String HEAD = "id\tchannels\tsubtype\tspecial\ttitle\tabstract\timg\tmedia\tage\tcodes\timportant\tpush\tbody\n";
	/**
	 * Expected title of the ad row. No test's news.tsv contains it, and it is absent when ads.tsv
	 * is given with only its header.
	 */
	static final String AD = "黄金实盘口绝班";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/** A news.tsv row: published age minutes ago. */
	static String row(String id, String channels, String subtype, String special, String title, String img, int age, String codes, String body) {
		// Fixed columns: abstract 摘要, media 测试社, important 0 and push 0.
		return id + "\t" + channels + "\t" + subtype + "\t" + special + "\t" + title + "\t摘要\t" + img + "\t测试社\t" + age + "\t" + codes + "\t0\t0\t" + body + "\n";
	}

	/** count articles "PREFIX n" in the channel, newest first, ids from firstId. */
	static String channel(String channel, String prefix, int firstId, int count) {
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			// Article i gets id firstId+i, subtype 1, no picture or codes and an age of i*10
			// minutes. For example, firstId 1000 and i 3 give id 1003, title 要闻3 and age 30. The
			// rising ages are why prefix1 lists first.
			rows.append(row("" + (firstId + i), channel, "1", "", prefix + i, "", i * 10, "", "<p>" + prefix + i + "的正文。</p>"));
		}
		return rows.toString();
	}

	/** The titles of the list's rows as the list draws them. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Returns empty before the list has an adapter, so runUntil polls can call it while the
		// list is still loading.
		if (list.getAdapter() == null) return rows;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter positions include headers and footers; only positions holding a NewsList,
			// which includes the ad, are read.
			if (!(list.getItemAtPosition(i) instanceof NewsList)) continue;
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return rows;
	}

	static List<String> titles(String prefix, int from, int to) {
		List<String> titles = new ArrayList<String>();
		// Inclusive at both ends: titles("要闻", 1, 5) gives the five names 要闻1 to 要闻5.
		for (int i = from; i <= to; i++) titles.add(prefix + i);
		return titles;
	}

	/** Starts the app and returns the news list it opens on first start, once it shows n rows. */
	static NewsActivity openNews(AppHost host, final int n) throws Exception {
		host.startApp();
		// Longer timeout than elsewhere, covering app start-up before the list appears.
		NewsActivity news = host.runUntil(NewsActivity.class, 30000);
		final ListView list = (ListView) news.findViewById(R.id.list);
		host.runUntil(() -> rows(list).size() == n, 30000);
		return news;
	}

	@Test
	public void channelTabsListTheirArticlesWithTheAdRow() throws Exception {
		// 要闻 is the tab shown on start, so its six articles plus the ad make the 7 rows awaited.
		host = new AppHost(AppHost.data("news.tsv", HEAD + channel("100098426", "要闻", 1000, 6) + channel("101710857", "黄金", 2000, 7)));
		NewsActivity news = openNews(host, 7);
		final ListView list = (ListView) news.findViewById(R.id.list);
		List<String> expected = titles("要闻", 1, 5);
		expected.add(AD);
		expected.add("要闻6");
		// The ad takes index 5, which moves 要闻6 to index 6.
		assertEquals(expected, rows(list));

		// The channel id doubles as the tab's view id.
		news.findViewById(101710857).performClick();
		// Polls the first title rather than the count, because the list is refilled in place.
		host.runUntil(() -> rows(list).get(0).equals("黄金1"), 20000);
		expected = titles("黄金", 1, 5);
		expected.add(AD);
		expected.addAll(titles("黄金", 6, 7));
		assertEquals(expected, rows(list));
		assertEquals(true, news.findViewById(101710857).isSelected());

		// A row below the ad opens its own article, and a swipe the next one.
		NewsDetailActivity2 reader = NewsReaderTest.tapRow(host, news, 6);
		assertTrue(NewsReaderTest.page(host, reader, "<h1>黄金").contains("<h1>黄金6</h1>"));
		NewsReaderTest.fling(reader, 280, 40);
		NewsReaderTest.page(host, reader, "<h1>黄金7</h1>");
	}

	@Test
	public void aTabTooShortForTheAdListsItsArticles() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", HEAD + channel("100098426", "要闻", 1000, 6) + channel("101710857", "黄金", 2000, 3)));
		NewsActivity news = openNews(host, 7);
		final ListView list = (ListView) news.findViewById(R.id.list);
		news.findViewById(101710857).performClick();
		// With three articles there are fewer than five rows ahead of where the ad would go, so no
		// ad row appears at all.
		host.runUntil(() -> rows(list).equals(titles("黄金", 1, 3)), 20000);
	}

	@Test
	public void withoutAnAdTheSixthRowIsItsArticle() throws Exception {
		// ads.tsv with only its header leaves the server without an ad, so index 5 holds 要闻6.
		host = new AppHost(AppHost.data("news.tsv", HEAD + channel("100098426", "要闻", 1000, 7), "ads.tsv", "place\tid\ttitle\turl\timg\tfrom\tto\n"));
		NewsActivity news = openNews(host, 7);
		assertEquals(titles("要闻", 1, 7), rows((ListView) news.findViewById(R.id.list)));
		NewsDetailActivity2 reader = NewsReaderTest.tapRow(host, news, 5);
		assertTrue(NewsReaderTest.page(host, reader, "<h1>要闻").contains("<h1>要闻6</h1>"));
	}

	@Test
	public void moreLoadsTheNextPageUntilThereIsNoMore() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", HEAD + channel("100098426", "要闻", 1000, 23)));
		// Of 23 articles, the first page shows 20 plus the ad: 21 rows.
		NewsActivity news = openNews(host, 21);
		final ListView list = (ListView) news.findViewById(R.id.list);
		more(list);
		host.runUntil(() -> rows(list).size() == 24, 20000);
		// Indices 20 to 23 span the page boundary. 要闻20 is the last first-page row (the ad shifts
		// it by one), and 要闻21 to 要闻23 are the second page.
		assertEquals(titles("要闻", 20, 23), rows(list).subList(20, 24));

		more(list);
		// Another more finds nothing: the footer is removed, a toast says so and the count stays
		// at 24.
		host.runUntil(() -> list.getFooterViewsCount() == 0, 20000);
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(24, rows(list).size());
	}

	/** Taps the list's "more" footer. */
	static void more(ListView list) {
		// The footer is the adapter's last position; building its view and clicking its button
		// acts like a tap.
		View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		foot.findViewById(R.id.btnMore).performClick();
	}

	@Test
	public void focusPicturesPageThrough() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", HEAD + channel("100098426", "要闻", 1000, 5),
				"focus.tsv", "channel\tid\ttitle\timg\turl\tisnews\tplatform\n"
						+ "100098426\t1001\t焦点一\thttp://img.fxnews.example/news/n1.jpg\t\t1\tA,I\n"
						+ "100098426\t1002\t只给苹果\thttp://img.fxnews.example/news/n3.jpg\t\t1\tI\n"
						+ "100098426\t9101\t焦点二\thttp://img.fxnews.example/ad/focus_class.jpg\thttp://m.fxnews.example/promo/class.html\t0\tA\n"));
		NewsActivity news = openNews(host, 6);
		View focus = ((ListView) news.findViewById(R.id.list)).findViewById(R.id.focuspicRelativeLayout);
		final TextView title = (TextView) focus.findViewById(R.id.title);
		assertEquals("焦点一", title.getText().toString());
		// Halving the dot layout's child count gives the number of pictures, 2.
		assertEquals(2, ((android.view.ViewGroup) focus.findViewById(R.id.dotLayout)).getChildCount() / 2);
		// The pager advances by itself, to 焦点二 and then back to 焦点一, each within 15 s.
		host.runUntil(() -> title.getText().toString().equals("焦点二"), 15000);
		host.runUntil(() -> title.getText().toString().equals("焦点一"), 15000);
	}

	@Test
	public void theCachedListShowsWithoutTheServer() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", HEAD + channel("100098426", "要闻", 1000, 6)));
		final NewsActivity news = openNews(host, 7);
		// Stopping the server and clearing the active network leave the reopened list with no way
		// to load online.
		host.stop();
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		// The news tab starts a fresh NewsActivity, and the poll waits for an instance other than
		// the first.
		news.findViewById(R.id.news).performClick();
		host.runUntil(() -> host.current() instanceof NewsActivity && host.current() != news, 20000);
		final NewsActivity again = (NewsActivity) host.current();
		final ListView list = (ListView) again.findViewById(R.id.list);
		host.runUntil(() -> rows(list).size() == 7, 20000);
		List<String> expected = titles("要闻", 1, 5);
		expected.add(AD);
		expected.add("要闻6");
		assertEquals(expected, rows(list));
		// The toast shows that the list came from the offline path.
		assertEquals(again.getString(R.string.using_offline_data), ShadowToast.getTextOfLatestToast());
	}
}
