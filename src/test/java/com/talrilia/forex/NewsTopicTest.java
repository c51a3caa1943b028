/*
 * Robolectric tests that open the news readers through AppHost, with its data set to the news
 * table from NewsReaderTest.NEWS. Each test starts the app, then launches NewsDetailActivity with
 * an intent shaped like a calendar event row. It then polls with runUntil until the screen exists
 * and its views hold text, because the readers fill their views after start. The first test checks
 * the text fields of one article. The second opens an entry that shows a list of articles, clicks
 * a row and checks that NewsSpecialActivity flings between neighbouring articles. Each test keeps
 * its host in a field so that stop() can shut it down afterwards.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older reader (NewsDetailActivity), which calendar event rows open, shows the article as text; a
 * topic entry shows the topic's articles, which open in the topic reader (NewsSpecialActivity) that swipes
 * through them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTopicTest {
	/**
	 * Set by each test; it stays null if a test fails before building its host, which is why
	 * stop() checks it.
	 */
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/** The intent a calendar event row starts the reader with, for entry pos of the rows' article ids and urls. */
	static Intent calendarRow(AppHost host, int pos, String[] ids, String[] urls) {
		// All three mirror lists are built from the same arrays, so they have one entry per id,
		// and pos selects the entry that opens. For example, pos 1 with ids {"180001", "180004"}
		// opens 180004 and puts both ids in "mirror".
		Bundle bundle = new Bundle();
		bundle.putString("top", "财经事件");
		bundle.putString("id", ids[pos]);
		bundle.putString("pid", "");
		bundle.putInt("pos", pos);
		bundle.putString("subtype", "");
		bundle.putString("url", urls[pos]);
		bundle.putStringArrayList("mirror", new ArrayList<String>(Arrays.asList(ids)));
		// nCopies gives one empty subtype per id, so this list is as long as "mirror" and
		// "mirrorurl".
		bundle.putStringArrayList("mirrorsubtype", new ArrayList<String>(java.util.Collections.nCopies(ids.length, "")));
		bundle.putStringArrayList("mirrorurl", new ArrayList<String>(Arrays.asList(urls)));
		bundle.putBoolean("dis_glide", true);
		return new Intent(host.app, NewsDetailActivity.class).putExtras(bundle);
	}

	/**
	 * Casts the view to TextView. An id that is missing or is not a text view makes this throw
	 * instead of returning text.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aCalendarEventOpensItsArticle() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NewsReaderTest.NEWS));
		// Position 1 with empty urls, so the reader is given id 180004 and no address.
		host.startApp().startActivity(calendarRow(host, 1, new String[] {"180001", "180004"}, new String[] {"", ""}));
		final NewsDetailActivity reader = host.runUntil(NewsDetailActivity.class, 20000);
		// The title is filled after the screen starts, so the assertions below wait for it to be
		// non-empty; reading it earlier would see an empty string.
		host.runUntil(() -> text(reader, R.id.newstitle).length() > 0, 20000);
		assertEquals("美联储维持利率不变", text(reader, R.id.newstitle));
		assertEquals("来源：测试社", text(reader, R.id.newsmedia));
		assertEquals("美联储维持利率不变。\n\n", text(reader, R.id.newstext));
		assertEquals("财经事件", text(reader, R.id.toptext));
		assertEquals(View.VISIBLE, reader.findViewById(R.id.newsview).getVisibility());
	}

	@Test
	public void aTopicListsItsArticlesAndTheTopicReaderSwipesThroughThem() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NewsReaderTest.NEWS));
		// A single entry, 180003, given with a url; for this entry the reader shows the topic list
		// view instead of article text.
		host.startApp().startActivity(calendarRow(host, 0, new String[] {"180003"}, new String[] {"http://news.fxnews.example/180003.html"}));
		NewsDetailActivity reader = host.runUntil(NewsDetailActivity.class, 20000);
		final ListView topic = (ListView) reader.findViewById(R.id.specialnewslistview);
		// Waits for the list to be visible and to have an adapter, since titles() reads through
		// the adapter.
		host.runUntil(() -> topic.getVisibility() == View.VISIBLE && topic.getAdapter() != null, 20000);
		assertEquals(Arrays.asList("美联储维持利率不变", "日本央行维持宽松", "欧洲央行按兵不动"), NewsReaderTest.titles(topic));

		// Clicks position 1 with id 1, the second title, 日本央行维持宽松.
		topic.performItemClick(topic.getAdapter().getView(1, null, topic), 1, 1);
		final NewsSpecialActivity special = host.runUntil(NewsSpecialActivity.class, 20000);
		// Waits for this exact title, not just a non-empty one, so the checks below read the
		// clicked article.
		host.runUntil(() -> text(special, R.id.newstitle).equals("日本央行维持宽松"), 20000);
		assertEquals("新闻专题", text(special, R.id.toptext));
		assertEquals("日元走弱。\n\n", text(special, R.id.newstext));

		// These arguments move to the next title in list order, the third row. The reversed
		// arguments below return to the second.
		NewsReaderTest.fling(special, 280, 40);
		host.runUntil(() -> text(special, R.id.newstitle).equals("欧洲央行按兵不动"), 20000);
		NewsReaderTest.fling(special, 40, 280);
		host.runUntil(() -> text(special, R.id.newstitle).equals("日本央行维持宽松"), 20000);
	}
}
