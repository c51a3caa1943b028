/*
 * Reaches the investor-education pager from NewsActivity and reads the rows laid out in each
 * page's ListView as strings. It also checks which URL an item, its bottom bar or a strategy's
 * more-list opens in AdvertisementWebViewActivity. All the feeds come from one invest.tsv, told
 * apart by its feed column. page, rows and texts read child views only, so a row counts only after
 * it is laid out, and the tests poll until the expected count appears.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.talrilia.forex.activity.basic.InvestEduActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start, NewsActivity's 投教 button opens the investor-education pager, whose three pages list the
 * backend replacement's feeds; an item opens its page, and a strategy's "更多" opens its full list.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestEduTest {
	/**
	 * Every expected URL is this prefix plus a row's path, so the assertions can rebuild them.
	 */
	static final String PAGE = "http://m.fxnews.example/video/";
	static final String IMG = "http://img.fxnews.example/invest/teacher.png";
	/**
	 * In the feed column, text rows go to page 0, live rows to page 2, and section rows carry a
	 * title and catid. Rows whose feed is 191 or 192 are listed under that section on page 1, and
	 * more rows appear on the more screen by pid. As asserted, hours 00:00-23:59 shows 正在直播 and
	 * 00:00-00:00 shows 直播暂停. The row with pid 10 must stay out of pid 9's list.
	 */
	static final String INVEST = "feed\tid\tpid\tcatid\ttitle\tteacher\tteacher_img\timg\turl\tonline\troom\thours\tprice\tmore_url\n"
			+ "text\t1\t\t\t晨间汇评\t赵明\t" + IMG + "\t\t" + PAGE + "text/1\t321\t" + PAGE + "room/1\t00:00-23:59\t\t\n"
			+ "text\t2\t\t\t收盘点评\t钱芳\t" + IMG + "\t\t" + PAGE + "text/2\t45\t" + PAGE + "room/2\t00:00-00:00\t\t\n"
			+ "live\t3\t\t\t非农直播\t孙强\t" + IMG + "\t\t" + PAGE + "live/3\t\t\t00:00-23:59\t\t\n"
			+ "section\t0\t\t191\t今日解盘\t\t\t\t\t\t\t\t\t\n"
			+ "section\t0\t\t192\t系统套课\t\t\t\t\t\t\t\t\t\n"
			+ "191\t4\t9\t191\t欧元走势\t李华\t" + IMG + "\t\t" + PAGE + "4\t\t\t\t\t" + PAGE + "more/9\n"
			+ "191\t11\t\t191\t英镑观察\t李华\t" + IMG + "\t\t" + PAGE + "11\t\t\t\t\t\n"
			+ "192\t5\t\t192\t外汇入门\t周伟\t" + IMG + "\t\t" + PAGE + "5\t\t\t\t88\t\n"
			+ "more\t6\t9\t191\t欧元：利差\t李华\t" + IMG + "\t\t" + PAGE + "6\t\t\t\t\t\n"
			+ "more\t7\t9\t191\t欧元：避险\t李华\t" + IMG + "\t\t" + PAGE + "7\t\t\t\t\t\n"
			+ "more\t8\t10\t191\t日元：央行\t李华\t" + IMG + "\t\t" + PAGE + "8\t\t\t\t\t\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/** From the start: the news screen the app opens on top, its 投教 button, the pager. */
	private InvestEduActivity openInvestEdu() throws Exception {
		// Each test gets a fresh host that holds only invest.tsv.
		host = new AppHost(AppHost.data("invest.tsv", INVEST));
		host.startApp();
		host.runUntil(NewsActivity.class, 30000).findViewById(R.id.tv_paijia).performClick();
		return host.runUntil(InvestEduActivity.class, 30000);
	}

	@Test
	public void theThreePagesListTheirFeeds() throws Exception {
		final InvestEduActivity edu = openInvestEdu();
		// The list fills after an asynchronous load, so the test waits for both text rows before
		// comparing.
		host.runUntil(() -> rows(page(edu, 0)).size() == 2, 30000);
		// text live: teacher, title, popularity and whether the room is live now (hours)
		assertEquals(Arrays.asList("赵明|晨间汇评|人气：321|正在直播", "钱芳|收盘点评|人气：45|直播暂停"), rows(page(edu, 0)));

		edu.findViewById(R.id.market_tv_usstocks).performClick();
		// Five rows are expected: two section titles plus the three lessons under them.
		host.runUntil(() -> rows(page(edu, 1)).size() == 5, 30000);
		// video strategy: the two sections under their titles; a lesson with its price
		assertEquals(Arrays.asList("今日解盘", "欧元走势||李华|观看", "英镑观察||李华|观看", "系统套课", "外汇入门|88|周伟|"), rows(page(edu, 1)));

		edu.findViewById(R.id.market_tv_ETF).performClick();
		host.runUntil(() -> rows(page(edu, 2)).size() == 1, 30000);
		// The live row's hours column is shown in the popularity slot.
		assertEquals(Arrays.asList("孙强|非农直播|00:00-23:59|正在直播"), rows(page(edu, 2)));
	}

	@Test
	public void anItemOpensItsPageAndTheBarItsRoom() throws Exception {
		final InvestEduActivity edu = openInvestEdu();
		host.runUntil(() -> rows(page(edu, 0)).size() == 2, 30000);
		ListView list = page(edu, 0);
		// Position 1 is the second text row, whose url column is PAGE + "text/2".
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(PAGE + "text/2", loadedUrl(host.runUntil(AdvertisementWebViewActivity.class, 30000)));

		host.current().findViewById(R.id.bottom_back).performClick();
		// The test waits until the pager screen is current again before touching its list's
		// children.
		host.runUntil(() -> host.current() == edu, 30000);
		// The bottom bar opens the room column's URL, not the item's url.
		list.getChildAt(0).findViewById(R.id.rl_bottom).performClick();
		assertEquals(PAGE + "room/1", loadedUrl(host.runUntil(AdvertisementWebViewActivity.class, 30000)));
	}

	@Test
	public void moreOpensTheStrategysVideos() throws Exception {
		final InvestEduActivity edu = openInvestEdu();
		edu.findViewById(R.id.market_tv_usstocks).performClick();
		host.runUntil(() -> rows(page(edu, 1)).size() == 5, 30000);
		// a strategy without further videos (no pid) opens nothing
		page(edu, 1).getChildAt(2).findViewById(R.id.rl_bottom).performClick();
		// Child 2 is 英镑观察, which has no pid. One step later the current screen must still be the
		// pager.
		host.step();
		assertEquals(edu, host.current());
		// Child 1 is 欧元走势, the row with pid 9 and a more_url.
		page(edu, 1).getChildAt(1).findViewById(R.id.rl_bottom).performClick();
		final InvestVideoMore more = host.runUntil(InvestVideoMore.class, 30000);
		assertEquals("欧元走势", ((TextView) more.findViewById(R.id.edumore_title)).getText().toString());
		assertEquals("李华", ((TextView) more.findViewById(R.id.edumore_name)).getText().toString());
		final ListView list = (ListView) more.findViewById(R.id.list);
		// only the videos of this strategy (pid 9)
		host.runUntil(() -> texts(list).size() == 2, 30000);
		assertEquals(Arrays.asList("欧元：利差", "欧元：避险"), texts(list));

		// Position 1 is the second pid-9 video, id 7, so the expected URL ends in "7".
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(PAGE + "7", loadedUrl(host.runUntil(AdvertisementWebViewActivity.class, 30000)));
	}

	/** The list of the pager's page: the page views sit side by side, one pager width apart. */
	static ListView page(InvestEduActivity edu, int index) {
		// Pages are matched by position, not by child order. A laid-out page sits at index × pager
		// width from the left, so with a width of 480, page 2 is the child whose left is 960.
		ViewPager pager = (ViewPager) edu.findViewById(R.id.contacts_viewpage);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Zero-width children have not been laid out yet and are skipped.
			if (child.getWidth() > 0 && child.getLeft() == index * pager.getWidth()) return (ListView) child.findViewById(R.id.list);
		}
		// null means the page is not built yet. rows treats that as an empty list, so polling
		// continues.
		return null;
	}

	/** The rows a feed list shows: a section title alone, else name|description|popularity|badge (visible ones). */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Section title rows have no rl_top, so only their name is recorded.
			if (row.findViewById(R.id.rl_top) == null) {
				rows.add(text(row, R.id.tv_name));
				continue;
			}
			rows.add(text(row, R.id.tv_name) + "|" + text(row, R.id.tv_description) + "|" + text(row, R.id.tv_popular) + "|"
					+ text(row, R.id.tv_vlive));
		}
		return rows;
	}

	static List<String> texts(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// On the more screen tv_popular holds each video's title, as the assertions on it
			// show.
			rows.add(text(list.getChildAt(i), R.id.tv_popular));
		}
		return rows;
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// Hidden views give "". That is why a lesson without a price reads "欧元走势||李华|观看".
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	static String loadedUrl(AdvertisementWebViewActivity page) {
		// The URL comes from Robolectric's shadow of the web view, which records the last URL
		// loaded.
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
