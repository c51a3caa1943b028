package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A row of the gold tab opens its chart: the minute chart and each K-line period are drawn from the backend
 * replacement's data, and previous/next move between the category's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldChartTest {
	static final String GOLD = "pid\tcode\tname\tfld_name\tfld_type\topen\tprice\tlastclose\thigh\tlow\tspread\tdigits\n"
			+ "7\tagusd\t伦敦银\t伦敦银\tXAG\t22.85\t23.12\t22.80\t23.25\t22.71\t0.03\t2\n"
			+ "7\tauusd\t伦敦金\t伦敦金\tXAU\t2031.50\t2045.30\t2030.80\t2051.00\t2026.40\t0.5\t2\n";
	/** Day bars of auusd: 2000 -> 2000 (high 2001.60, low 1998.40), 2000 -> 2030.80 (high 2044.74, low 1986.06), today. */
	static final String SERIES = "code\tcloses\nauusd\t2000.00,2030.80\nagusd\t22.00,22.80\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) QuoteListsTest.close(host);
	}

	@Test
	public void aGoldRowOpensItsChartForEachPeriod() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QuoteListsTest.QUOTES, "gold.tsv", GOLD, "series.tsv", SERIES));
		ExchangeRateActivity main = QuoteListsTest.quotes(host);
		main.findViewById(R.id.btn04).performClick();
		host.step();
		((ListView) main.findViewById(R.id.mlist)).performItemClick(null, 1, 1); // 国际贵金属
		final ListView gold = (ListView) main.findViewById(R.id.goldlist_no_refresh);
		// Gold first, then silver.
		host.runUntil(() -> QuoteListsTest.texts(gold, R.id.TextView01, R.id.TextView02).equals(Arrays.asList("伦敦金 2045.30", "伦敦银 23.12")), 30000);
		gold.performItemClick(null, 0, 0);

		final GoldImageViewActivity g = host.runUntil(GoldImageViewActivity.class, 30000);
		assertEquals("伦敦金", QuoteChartTest.text(g, R.id.toptext));
		host.runUntil(() -> "2045.30".equals(QuoteChartTest.text(g, R.id.newPrice_v_tv)), 30000);
		final View chart = g.findViewById(R.id.timeImageView);
		// The minute chart's scale is centred on the last close and stays within today's high (the session's points
		// so far depend on the time of day: just after 08:00 there is only the open).
		host.runUntil(() -> QuoteChartTest.prices(QuoteChartTest.drawn(chart)).size() >= 3, 30000);
		List<Double> scale = QuoteChartTest.prices(QuoteChartTest.drawn(chart));
		assertTrue(scale.toString(), scale.contains(2030.80) && Collections.max(scale) <= 2051.00);

		// Day, week and month bars all span the lowest low of the past days to today's high.
		for (int id : new int[] { R.id.day_btn, R.id.week_btn, R.id.month_btn }) {
			g.findViewById(id).performClick();
			final int btn = id;
			host.runUntil(() -> !g.findViewById(btn).isEnabled() && QuoteChartTest.drawn(chart).contains("2051.00")
					&& QuoteChartTest.drawn(chart).contains("1986.06"), 30000);
		}
		// 更多 -> 5分钟: minute bars inside the days' range.
		final List<String> monthly = QuoteChartTest.drawn(chart);
		g.findViewById(R.id.more_btn).performClick();
		host.step();
		((ListView) shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.contentListView)).performItemClick(null, 0, 0);
		host.runUntil(() -> "5分钟".equals(QuoteChartTest.text(g, R.id.more_btn)) && !QuoteChartTest.drawn(chart).equals(monthly)
				&& QuoteChartTest.prices(QuoteChartTest.drawn(chart)).size() >= 3, 30000);
		// The first five numbers are the price scale (indicator values follow).
		assertWithin(QuoteChartTest.prices(QuoteChartTest.drawn(chart)).subList(0, 5), 1986.06, 2051.00);

		// Next: the silver chart.
		g.findViewById(R.id.btn_next).performClick();
		host.runUntil(() -> "伦敦银".equals(QuoteChartTest.text(g, R.id.toptext)) && "23.12".equals(QuoteChartTest.text(g, R.id.newPrice_v_tv)), 30000);
		g.findViewById(R.id.btn_pre).performClick();
		host.runUntil(() -> "伦敦金".equals(QuoteChartTest.text(g, R.id.toptext)) && "2045.30".equals(QuoteChartTest.text(g, R.id.newPrice_v_tv)), 30000);
	}

	@Test
	public void aFuturesRowOpensItsChart() throws Exception {
		String gold = GOLD + "3\tAU2412\t沪金2412\t沪金2412\tAU2412\t479.10\t481.02\t478.76\t482.40\t478.20\t0.02\t2\n"
				+ "3\tAG2412\t沪银2412\t沪银2412\tAG2412\t5912\t5960\t5905\t5978\t5890\t1\t0\n";
		host = new AppHost(AppHost.data("quotes.tsv", QuoteListsTest.QUOTES, "gold.tsv", gold, "series.tsv", "code\tcloses\nAU2412\t470.00,478.76\n"));
		ExchangeRateActivity main = QuoteListsTest.quotes(host);
		main.findViewById(R.id.btn04).performClick();
		host.step();
		((ListView) main.findViewById(R.id.mlist)).performItemClick(null, 6, 6); // 上海期货交易所
		final ListView rows = (ListView) main.findViewById(R.id.goldlist_no_refresh);
		host.runUntil(() -> QuoteListsTest.texts(rows, R.id.TextView01, R.id.TextView02).size() == 2, 30000);
		rows.performItemClick(null, 0, 0);
		final GoldImageViewActivity g = host.runUntil(GoldImageViewActivity.class, 30000);
		assertEquals("沪金2412", QuoteChartTest.text(g, R.id.toptext));
		host.runUntil(() -> "481.02".equals(QuoteChartTest.text(g, R.id.newPrice_v_tv)), 30000);
		// Futures have no month bars.
		assertEquals(View.GONE, g.findViewById(R.id.month_btn).getVisibility());
		final View chart = g.findViewById(R.id.timeImageView);
		host.runUntil(() -> QuoteChartTest.prices(QuoteChartTest.drawn(chart)).size() >= 3, 30000);
		// Day bars: 470 -> 470, 470 -> 478.76 (high 482.65, low 466.11), today (high 482.40).
		g.findViewById(R.id.day_btn).performClick();
		host.runUntil(() -> QuoteChartTest.drawn(chart).contains("482.65") && QuoteChartTest.drawn(chart).contains("466.11"), 30000);
	}

	static void assertWithin(List<Double> prices, double low, double high) {
		assertTrue(prices.toString(), prices.size() >= 3);
		for (double p : prices) assertTrue(prices.toString(), p >= low - 1e-6 && p <= high + 1e-6);
	}
}
