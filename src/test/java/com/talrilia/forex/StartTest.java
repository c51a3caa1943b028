/*
 * Both tests run the whole app in an AppHost over a test server whose data files each test
 * supplies. The first serves a quote table, waits until the main screen's list shows two filled
 * rows, prints them and saves a screenshot. The second stops the server before start and expects
 * the news screen's refresh control and a timeout toast. rows() reads the visible rows and is
 * reused by other tests.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app starts at Splash (first use: the guide) and opens the main quote screen with the basic quotes of
 * the backend replacement. Also the README's start command: it prints the screen's rows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	/**
	 * Tab-separated table with a header row; the test waits for exactly two shown rows, USDCNY and
	 * EURUSD, so EURJPY is not expected on this screen.
	 */
	static final String QUOTES = "code\tname\tblocks\tweight\topen\tprice\tlastclose\thigh\tlow\tspread\tstatus\n"
			+ "USDCNY\t美元人民币\t303,302\t10000\t7.1012\t7.2345\t7.1003\t7.2400\t7.0987\t0.0012\t1\n"
			+ "EURUSD\t欧元美元\t303,302\t10000\t1.0921\t1.0936\t1.0918\t1.0952\t1.0904\t0.0002\t1\n"
			+ "EURJPY\t欧元日元\t304,302\t100\t163.20\t163.55\t163.10\t163.80\t162.90\t0.03\t1\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void startsAtSplashAndShowsTheBasicQuotes() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QUOTES));
		final ExchangeRateActivity main = host.startApp();
		final ListView list = (ListView) main.findViewById(R.id.list);
		// Quotes arrive in the background, so the list is polled for up to 30 s instead of read at
		// once.
		host.runUntil(() -> rows(list).size() == 2, 30000);
		System.out.println("SCREEN " + main.getClass().getSimpleName());
		for (String row : rows(list)) System.out.println("ROW " + row);
		AppHost.screenshot(main, "start");
		// The shown price is the table's price column, 7.2345, not open or last close.
		assertEquals("美元人民币 USDCNY 7.2345", rows(list).get(0));
		assertEquals("欧元美元 EURUSD 1.0936", rows(list).get(1));
	}

	@Test
	public void withTheServerDownTheNewsListGetsTheTimeoutState() throws Exception {
		host = new AppHost(AppHost.data());
		// Stopping the server before start makes every request fail.
		host.server.stop();
		host.startApp();
		final NewsActivity news = host.runUntil(NewsActivity.class, 30000);
		// The visible refresh control marks the failed load; only after it appears is the latest
		// toast checked.
		host.runUntil(() -> news.findViewById(R.id.refresh).getVisibility() == View.VISIBLE, 30000);
		assertEquals("数据请求超时，请重新加载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** The rows the list shows: name, code and latest price. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// getChildCount covers only the children currently laid out, so rows scrolled off screen
		// are not read.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.fundnameTV);
			// Children with no name view or an empty name are skipped, so only filled quote rows
			// are returned.
			if (name == null || name.getText().length() == 0) continue;
			rows.add(name.getText() + " " + ((TextView) row.findViewById(R.id.codeTV)).getText() + " "
					+ ((TextView) row.findViewById(R.id.newpriceTV)).getText());
		}
		return rows;
	}
}
