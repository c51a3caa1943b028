/*
 * Drives the app through AppHost with a news feed of two channels, opens the broker screen from
 * the news screen's bottom button, and checks the broker channel's rows, the screen title and the
 * reader opened by one row. The host is kept in a field so the @After method can stop it even when
 * the test fails.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom menu's brokers tab (经纪商) lists the broker column's news, and a row opens in the reader. */
@RunWith(RobolectricTestRunner.class)
public class BrokerNewsTest {
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void theBrokersTabListsTheBrokerColumn() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", NewsListTest.HEAD + NewsListTest.channel("100098426", "要闻", 1000, 5)
				+ NewsListTest.channel("154553566", "经纪商", 3000, 6)));
		NewsActivity news = NewsListTest.openNews(host, 6);
		news.findViewById(R.id.rili).performClick();
		BrokerActivity broker = host.runUntil(BrokerActivity.class, 20000);
		final ListView list = (ListView) broker.findViewById(R.id.list);
		// Six broker items plus one ad row make seven.
		host.runUntil(() -> NewsListTest.rows(list).size() == 7, 20000);
		// The expected order puts the ad row after the fifth broker title and before the sixth.
		java.util.List<String> expected = NewsListTest.titles("经纪商", 1, 5);
		expected.add(NewsListTest.AD);
		expected.add("经纪商6");
		assertEquals(expected, NewsListTest.rows(list));
		assertEquals("经纪商", ((TextView) broker.findViewById(R.id.toptext)).getText().toString());

		// Adapter positions count header views, so this is the second broker row whatever the
		// header count.
		int pos = 1 + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		NewsDetailActivity2 reader = host.runUntil(NewsDetailActivity2.class, 20000);
		// Position 1 is the second row, so the reader shows 经纪商2.
		assertTrue(NewsReaderTest.page(host, reader, "<h1>经纪商2</h1>").contains("<p>经纪商2的正文。</p>"));
	}
}
