package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.talrilia.forex.image.basic.TimeImageView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A quote row opens the pair's chart screen: its quote header, the minute and K-line charts drawn from the
 * backend replacement's data, the indicators, related news, and adding to / removing from the watchlist.
 * Another app opens a pair's chart through Splash.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteChartTest {
	/** Two past days of USDCNY: day bars 7.0000 -> 7.0000 and 7.0000 -> 7.1003, then today's quote. */
	static final String SERIES = "code\tcloses\nUSDCNY\t7.0000,7.1003\nEURUSD\t1.0900,1.0918\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) QuoteListsTest.close(host);
	}

	@Test
	public void aQuoteRowOpensItsChart() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QuoteListsTest.QUOTES, "series.tsv", SERIES));
		ExchangeRateActivity main = QuoteListsTest.quotes(host);
		final ListView list = (ListView) main.findViewById(R.id.list);
		host.runUntil(() -> StartTest.rows(list).size() == 2, 30000);
		list.performItemClick(list.getChildAt(0), 0, 0);
		final ExchangeRateDetailActivity d = host.runUntil(ExchangeRateDetailActivity.class, 30000);
		assertEquals("美元人民币", text(d, R.id.toptext));
		assertEquals("USDCNY", text(d, R.id.subtext));
		host.runUntil(() -> "7.2345".equals(text(d, R.id.newpriceTV)), 30000);
		assertEquals("7.2400", text(d, R.id.maxpriceTV));
		assertEquals("7.0987", text(d, R.id.minpriceTV));
		assertEquals("7.1003", text(d, R.id.closepriceTV));

		// The minute chart's price scale is centred on the last close: its middle line, 0.00%, is 7.1003.
		final TimeImageView chart = (TimeImageView) d.findViewById(R.id.timeImageView);
		host.runUntil(() -> prices(drawn(chart)).size() >= 5, 30000);
		assertEquals(drawn(chart).toString(), 7.1003, prices(drawn(chart)).get(2), 1e-6);

		// Day K-line: the scale runs from the lowest low of the bars to today's high; the last bar is dated today.
		d.findViewById(R.id.btn02).performClick();
		host.runUntil(() -> drawn(chart).contains("7.24") && drawn(chart).contains("6.9542"), 30000);
		assertTrue(drawn(chart).toString(), drawn(chart).contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

		// Indicators: a tap on the indicator row opens the picker; each choice draws its values.
		String[] picked = { "K:", "DEA", "RSI6:", "BIAS6:", "CCI:" };
		for (int i = 0; i < picked.length; i++) {
			Rect target = chart.getTargetRect();
			tap(chart, target.centerX(), target.centerY());
			for (int k = 0; k < 5; k++) host.step();
			PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
			ListView items = (ListView) popup.getContentView().findViewById(R.id.contentListView);
			items.performItemClick(null, i, i);
			final String prefix = picked[i];
			try {
				host.runUntil(() -> startsWith(drawn(chart), prefix), 10000);
			} catch (AssertionError e) {
				throw new AssertionError(prefix + " not in " + drawn(chart));
			}
		}

		// Related news of the pair (the shipped news data has USDCNY articles).
		final ListView news = (ListView) d.findViewById(R.id.list);
		host.runUntil(() -> news.getAdapter().getCount() > 1, 30000);

		// Watchlist: add, then remove.
		d.findViewById(R.id.addStock).performClick();
		assertEquals("已添加至自选", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.addStock).performClick();
		assertEquals("已删除自选", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.addStock).performClick();

		// Back to the quotes: 自选 shows the pair.
		d.findViewById(R.id.btm_back).performClick();
		host.step();
		main = (ExchangeRateActivity) host.current();
		main.findViewById(R.id.btn06).performClick();
		final ListView mine = (ListView) main.findViewById(R.id.list);
		host.runUntil(() -> StartTest.rows(mine).equals(java.util.Arrays.asList("美元人民币 USDCNY 7.2345")), 30000);
	}

	@Test
	public void anotherAppOpensAPairsChart() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QuoteListsTest.QUOTES, "series.tsv", SERIES));
		host.startApp();
		Intent intent = host.launcherIntent().putExtra("from", "news").putExtra("currency", "欧元美元").putExtra("code", "EURUSD");
		host.launch(intent);
		final ExchangeRateDetailActivity d = host.runUntil(ExchangeRateDetailActivity.class, 30000);
		assertEquals("欧元美元", text(d, R.id.toptext));
		host.runUntil(() -> "1.0900".equals(text(d, R.id.newpriceTV)), 30000);
		assertEquals(View.GONE, d.findViewById(R.id.btn_next).getVisibility());
		// Back opens the quote lists (which then open the start page the user chose, here the news).
		final int opened = host.screens.size();
		d.findViewById(R.id.btm_back).performClick();
		host.runUntil(() -> host.screens.size() > opened && host.screens.get(opened).get() instanceof ExchangeRateActivity, 30000);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts a view draws. */
	static List<String> drawn(View v) {
		final List<String> texts = new ArrayList<String>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		v.draw(canvas);
		return texts;
	}

	/** The plain numbers among drawn texts (the price scale). */
	static List<Double> prices(List<String> texts) {
		List<Double> prices = new ArrayList<Double>();
		for (String t : texts) {
			if (t.matches("\\d+\\.\\d+")) prices.add(Double.parseDouble(t));
		}
		return prices;
	}

	static boolean startsWith(List<String> texts, String prefix) {
		for (String t : texts) {
			if (t.trim().startsWith(prefix)) return true;
		}
		return false;
	}

	static void tap(View v, int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
