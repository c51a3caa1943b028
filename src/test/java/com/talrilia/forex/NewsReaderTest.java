/*
 * Tests the article reader by reading the HTML it hands its WebView through Robolectric's shadow
 * instead of rendering it. page polls until that HTML contains a given text. openRow and tapRow
 * open an article from the news list, and next waits for a new reader stacked on the old one.
 * fling and pinch build raw touch streams and dispatch them to the activity. NEWS seeds five
 * channel articles and three that belong only to topic 180003. The font size is static, so stop
 * resets it after each test.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import com.talrilia.forex.util.Utility;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The article reader (NewsDetailActivity2) opened from a list row or a focus picture: the article from the
 * backend replacement in the HTML template (title, time, source, body, related news), swipe to the next article,
 * pinch for a bigger font, a related-news link, and a special topic's list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsReaderTest {
	/**
	 * Picture URL of the first article; the reader's HTML embeds it verbatim.
	 */
	static final String PICTURE = "http://img.talrilia.com/wxcms/ad/n1.jpg";
	/**
	 * The five channel rows (ages 10 to 50) list in that order. The last three have no channel and
	 * name 180003 in the special column, so they show only in that topic's list.
	 */
	static final String NEWS = NewsListTest.HEAD
			+ NewsListTest.row("180001", "100098426", "1", "", "人民币中间价小幅上调", PICTURE, 10, "USDCNY", "<p>中间价报7.1003。</p>")
			+ NewsListTest.row("180002", "100098426", "1", "", "欧元区通胀回落", "", 20, "EURUSD", "<p>通胀低于预期。</p>")
			+ NewsListTest.row("180003", "100098426", "9", "", "专题：央行议息", "", 30, "", "<p>专题。</p>")
			+ NewsListTest.row("180011", "100098426", "1", "", "离岸人民币走强", "", 40, "USDCNY", "<p>离岸人民币走强。</p>")
			+ NewsListTest.row("180012", "100098426", "1", "", "金价上涨", "", 50, "", "<p>金价上涨。</p>")
			+ NewsListTest.row("180004", "", "1", "180003", "美联储维持利率不变", "", 60, "USDJPY", "<p>美联储维持利率不变。</p>")
			+ NewsListTest.row("180005", "", "1", "180003", "日本央行维持宽松", "", 70, "USDJPY", "<p>日元走弱。</p>")
			+ NewsListTest.row("180006", "", "1", "180003", "欧洲央行按兵不动", "", 80, "", "<p>欧洲央行按兵不动。</p>");
	/**
	 * One focus picture pointing at article 180002, so tapping it opens 欧元区通胀回落.
	 */
	static final String FOCUS = "channel\tid\ttitle\timg\turl\tisnews\tplatform\n"
			+ "100098426\t180002\t焦点：欧元区通胀回落\thttp://img.fxnews.example/news/n3.jpg\t\t1\tA\n";

	private AppHost host;

	@After
	public void stop() {
		// The pinch test enlarges this static size; resetting it keeps later tests on the middle
		// size.
		Utility.fontSize = Utility.FONT_SIZE_MIDDLE;
		if (host != null) host.stop();
	}

	/** The HTML the reader's WebView was last given, once it holds the text. */
	static String page(AppHost host, Activity reader, final String text) throws Exception {
		final WebView web = (WebView) reader.findViewById(R.id.contentWebView);
		// The last load is null before the first one. The text check waits past earlier loads,
		// such as the previous article after a swipe.
		host.runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text), 20000);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Opens row i of the news list (the app opens it on first start) in the reader. */
	static NewsDetailActivity2 openRow(AppHost host, int i) throws Exception {
		// openNews waits for 6 rows: the five channel articles of NEWS plus the ad.
		return tapRow(host, NewsListTest.openNews(host, 6), i);
	}

	static NewsDetailActivity2 tapRow(AppHost host, NewsActivity news, int i) throws Exception {
		ListView list = (ListView) news.findViewById(R.id.list);
		// Header views come first among adapter positions, so i is shifted by their count; i
		// itself counts the ad row.
		int pos = i + list.getHeaderViewsCount();
		// Passing the position as the id too makes the list's item listener fire as a tap would.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return host.runUntil(NewsDetailActivity2.class, 20000);
	}

	@Test
	public void aRowOpensItsArticleAndASwipeTheNext() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		NewsDetailActivity2 reader = openRow(host, 0);
		String html = page(host, reader, "人民币中间价小幅上调");
		assertTrue(html, html.contains("<h1>人民币中间价小幅上调</h1>"));
		assertTrue(html, html.contains("测试社"));
		// The picture is inserted as its own paragraph directly before the body.
		assertTrue(html, html.contains("<p><img src=\"" + PICTURE + "\"></p><p>中间价报7.1003。</p>"));
		// The title bar shows the channel name.
		assertEquals("要闻", ((android.widget.TextView) reader.findViewById(R.id.toptext)).getText().toString());

		// A swipe from x 280 to x 40 moves to the next article in list order.
		fling(reader, 280, 40);
		html = page(host, reader, "欧元区通胀回落");
		assertTrue(html, html.contains("<p>通胀低于预期。</p>"));
	}

	@Test
	public void pinchingOutEnlargesTheFont() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		NewsDetailActivity2 reader = openRow(host, 0);
		// At the middle size the body class holds no font class, just the space.
		assertTrue(page(host, reader, "人民币中间价小幅上调").contains("<body class=\" \">"));
		pinch(reader, 60, 200);
		WebView web = (WebView) reader.findViewById(R.id.contentWebView);
		// The pinch calls changeFont in the page's script instead of reloading the page.
		assertEquals("javascript:changeFont('font_large')", shadowOf(web).getLastLoadedUrl());

		fling(reader, 280, 40);
		// The larger size carries over, and the next article's HTML is built with font_large on
		// the body.
		assertTrue(page(host, reader, "欧元区通胀回落").contains("<body class=\" font_large\">"));
	}

	@Test
	public void aRelatedNewsLinkOpensThatArticle() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		NewsDetailActivity2 reader = openRow(host, 0);
		String html = page(host, reader, "相关新闻");
		// Captures the id passed to onTjNewsAction and the anchor text of the related-news link.
		Matcher link = Pattern.compile("onTjNewsAction\\('(\\d+)'\\)\">([^<]+)</a>").matcher(html);
		assertTrue(html, link.find());
		assertEquals("180011", link.group(1));
		assertEquals("离岸人民币走强", link.group(2));

		WebView web = (WebView) reader.findViewById(R.id.contentWebView);
		((NewsDetailActivity2.JsValueCallback) shadowOf(web).getJavascriptInterface("javatojs")).onTjNewsAction(link.group(1));
		NewsDetailActivity2 related = next(host, reader);
		assertTrue(page(host, related, "离岸人民币走强").contains("<p>离岸人民币走强。</p>"));
	}

	@Test
	public void aFocusPictureOpensItsArticle() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS, "focus.tsv", FOCUS));
		NewsActivity news = NewsListTest.openNews(host, 6);
		ListView list = (ListView) news.findViewById(R.id.list);
		// The first focus picture is found in the pager by its tag, 0.
		list.findViewById(R.id.viewPager).findViewWithTag(0).performClick();
		NewsDetailActivity2 reader = host.runUntil(NewsDetailActivity2.class, 20000);
		assertTrue(page(host, reader, "欧元区通胀回落").contains("<p>通胀低于预期。</p>"));
	}

	@Test
	public void aTopicRowListsItsArticles() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		// Row 2 is the topic 专题：央行议息 (subtype 9). Its reader shows a list of the topic's three
		// articles.
		final NewsDetailActivity2 reader = openRow(host, 2);
		final ListView topic = (ListView) reader.findViewById(R.id.specialnewslistview);
		host.runUntil(() -> topic.getVisibility() == View.VISIBLE && topic.getAdapter() != null, 20000);
		assertEquals(java.util.Arrays.asList("美联储维持利率不变", "日本央行维持宽松", "欧洲央行按兵不动"), titles(topic));

		// Position 1 opens 日本央行维持宽松 in a new reader on top.
		topic.performItemClick(topic.getAdapter().getView(1, null, topic), 1, 1);
		NewsDetailActivity2 article = next(host, reader);
		assertTrue(page(host, article, "日本央行维持宽松").contains("<p>日元走弱。</p>"));
	}

	@Test
	public void anArticleTheServerLacksShowsTheRetryPage() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NEWS));
		NewsActivity news = NewsListTest.openNews(host, 6);
		// Emptying news.tsv after the list has loaded leaves the tapped article missing on the
		// server. The reader then shows its refresh view and hides the article view.
		java.nio.file.Files.write(new java.io.File(host.server.dataDir(), "news.tsv").toPath(), NewsListTest.HEAD.getBytes("UTF-8"));
		final NewsDetailActivity2 reader = tapRow(host, news, 0);
		host.runUntil(() -> reader.findViewById(R.id.refresh).getVisibility() == View.VISIBLE, 20000);
		assertEquals(View.GONE, reader.findViewById(R.id.newsview).getVisibility());
	}

	/** The reader screen opened on top of the given one. */
	static NewsDetailActivity2 next(final AppHost host, final NewsDetailActivity2 reader) throws Exception {
		// Compares identity with the old reader, so a new instance of the same class is awaited.
		host.runUntil(() -> host.current() instanceof NewsDetailActivity2 && host.current() != reader, 20000);
		return (NewsDetailActivity2) host.current();
	}

	static java.util.List<String> titles(ListView list) {
		java.util.List<String> titles = new java.util.ArrayList<String>();
		// Unlike NewsListTest.rows, every position is read, and each must have a title view.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	/** A quick horizontal swipe across the screen from x0 to x1. */
	static void fling(Activity a, float x0, float x1) {
		// Five moves 20 ms apart, 100 ms in all, along y 200. With 280 to 40 this is a 240 px
		// swipe to the left.
		long down = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, 200, 0));
		for (int i = 1; i <= 5; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, 200, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x1, 200, 0));
	}

	/** Two fingers moving apart from distance d0 to d1 around the screen's middle. */
	static void pinch(Activity a, float d0, float d1) {
		long down = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(two(down, down, MotionEvent.ACTION_DOWN, d0, 1));
		// The second finger goes down with pointer index 1 shifted into the action.
		a.dispatchTouchEvent(two(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), d0, 2));
		// A single move widens the gap from d0 to d1. With 60 and 200 the fingers go from x
		// 130/190 to 60/260.
		a.dispatchTouchEvent(two(down, down + 30, MotionEvent.ACTION_MOVE, d1, 2));
		a.dispatchTouchEvent(two(down, down + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), d1, 2));
		a.dispatchTouchEvent(two(down, down + 50, MotionEvent.ACTION_UP, d1, 1));
	}

	private static MotionEvent two(long down, long time, int action, float distance, int count) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Pointer 0 sits left of x 160 and pointer 1 right of it, each half the distance away;
			// ids equal indices.
			coords[i].x = 160 + (i == 0 ? -distance / 2 : distance / 2);
			coords[i].y = 200;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// The remaining arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
		// edgeFlags 0, source 0 and flags 0.
		return MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
