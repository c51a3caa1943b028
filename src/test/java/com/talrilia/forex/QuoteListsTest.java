package com.talrilia.forex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.talrilia.ui.component.SlidableListAdapter;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The quote lists of the main screen. Each tab shows its own rows from the backend replacement, a column
 * header sorts the rows, the quotes refresh while the screen is in front, and the gold and world tabs open a
 * category's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {
	static final String HEAD = "code\tname\tblocks\tweight\topen\tprice\tlastclose\thigh\tlow\tspread\tstatus\n";
	static final String QUOTES = HEAD
			+ "USDCNY\t美元人民币\t303,302\t10000\t7.1012\t7.2345\t7.1003\t7.2400\t7.0987\t0.0012\t1\n"
			+ "EURUSD\t欧元美元\t303,302\t10000\t1.0921\t1.0900\t1.0918\t1.0952\t1.0890\t0.0002\t1\n"
			+ "EURJPY\t欧元日元\t304,302\t100\t163.20\t163.55\t163.10\t163.80\t162.90\t0.03\t1\n"
			+ "GBPJPY\t英镑日元\t304,302\t100\t190.10\t189.00\t190.00\t190.50\t188.90\t0.03\t1\n";
	static final String GOLD = "pid\tcode\tname\tfld_name\tfld_type\topen\tprice\tlastclose\thigh\tlow\tspread\tdigits\n"
			+ "1\tAUTD\t黄金T+D\t黄金T+D\tAu(T+D)\t478.2\t480.15\t477.9\t481.3\t477.5\t0.2\t2\n"
			+ "1\tAGTD\t白银T+D\t白银T+D\tAg(T+D)\t5890\t5932\t5885\t5950\t5870\t2\t0\n"
			+ "2\tPAPER\t纸黄金\t纸黄金\tAu\t470.0\t471.00\t469.0\t472.0\t468.0\t0.5\t2\n";
	static final String WORLD = "at\tname\topen\tvalue\tlastclose\thigh\tlow\n"
			+ "0\t日经225\t38200.5\t38450.2\t38150.1\t38520.7\t38110.3\n"
			+ "4\t道琼斯\t39000\t39100\t38950\t39200\t38900\n"
			+ "4\t纳斯达克\t16000\t16100.5\t15950\t16200\t15900\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) close(host);
	}

	/** Closes the screens (the app keeps its tab and list state in statics, reset as its screens are destroyed). */
	static void close(AppHost host) {
		for (int i = host.screens.size() - 1; i >= 0; i--) {
			try {
				host.screens.get(i).close();
			} catch (RuntimeException e) {
				// already destroyed
			}
		}
		host.stop();
	}

	@Test
	public void eachTabShowsItsRowsAndAColumnSortsThem() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QUOTES));
		final ExchangeRateActivity main = quotes(host);
		final ListView list = (ListView) main.findViewById(R.id.list);
		host.runUntil(() -> StartTest.rows(list).size() == 2, 30000);

		main.findViewById(R.id.btn02).performClick();
		host.runUntil(() -> StartTest.rows(list).equals(Arrays.asList("欧元日元 EURJPY 163.5500", "英镑日元 GBPJPY 189.0000")), 30000);

		main.findViewById(R.id.btn03).performClick();
		host.runUntil(() -> StartTest.rows(list).size() == 4, 30000);
		assertEquals("美元人民币 USDCNY 7.2345", StartTest.rows(list).get(0));

		// 涨幅: the first tap sorts the smallest change first, the second the largest first.
		head(list).findViewById(R.id.zhangfuBtn).performClick();
		host.runUntil(() -> codes(list).equals(Arrays.asList("GBPJPY", "EURUSD", "EURJPY", "USDCNY")), 10000);
		head(list).findViewById(R.id.zhangfuBtn).performClick();
		host.runUntil(() -> codes(list).equals(Arrays.asList("USDCNY", "EURJPY", "EURUSD", "GBPJPY")), 10000);
	}

	@Test
	public void quotesRefreshWhileTheScreenIsInFront() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QUOTES));
		final ExchangeRateActivity main = quotes(host);
		final ListView list = (ListView) main.findViewById(R.id.list);
		host.runUntil(() -> StartTest.rows(list).size() == 2, 30000);
		Files.write(new File(host.server.dataDir(), "quotes.tsv").toPath(),
				QUOTES.replace("\t7.2345\t", "\t7.3001\t").getBytes("UTF-8"));
		host.runUntil(() -> StartTest.rows(list).contains("美元人民币 USDCNY 7.3001"), 30000);
	}

	@Test
	public void goldAndWorldTabsShowACategorysRows() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QUOTES, "gold.tsv", GOLD, "world.tsv", WORLD));
		final ExchangeRateActivity main = quotes(host);
		final ListView list = (ListView) main.findViewById(R.id.list);
		host.runUntil(() -> StartTest.rows(list).size() == 2, 30000);

		main.findViewById(R.id.btn04).performClick();
		ListView menu = (ListView) main.findViewById(R.id.mlist);
		host.step();
		menu.performItemClick(null, 0, 0); // 上海黄金交易所
		final ListView gold = (ListView) main.findViewById(R.id.goldlist_no_refresh);
		host.runUntil(() -> texts(gold, R.id.TextView01, R.id.TextView02).equals(Arrays.asList("黄金T+D 480.15", "白银T+D 5932")), 30000);
		assertEquals("上海黄金交易所", ((TextView) main.findViewById(R.id.toptext)).getText().toString());

		main.findViewById(R.id.btn05).performClick();
		host.step();
		menu.performItemClick(null, 1, 1); // 美洲股市行情
		host.runUntil(() -> texts(gold, R.id.stockname, R.id.price).equals(Arrays.asList("道琼斯 39100.00", "纳斯达克 16100.50")), 30000);
	}

	/**
	 * Starts the app and comes back to the quote screen: on first use the app opens the news on top of it, and the
	 * user taps 行情 in the bottom menu.
	 */
	static ExchangeRateActivity quotes(AppHost host) throws Exception {
		final ExchangeRateActivity first = host.startApp();
		host.runUntil(NewsActivity.class, 30000).findViewById(R.id.hangqing).performClick();
		host.runUntil(() -> host.current() instanceof ExchangeRateActivity && host.current() != first, 30000);
		return (ExchangeRateActivity) host.current();
	}

	/** Ends the life of screens that finished (the system stops and destroys them; the host only records finish()). */
	static void endFinished(AppHost host) {
		for (org.robolectric.android.controller.ActivityController<? extends android.app.Activity> c : host.screens) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) c.close();
		}
	}

	static View head(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return ((SlidableListAdapter) a).getSlidableListHead();
	}

	static List<String> codes(ListView list) {
		List<String> codes = new ArrayList<String>();
		for (String row : StartTest.rows(list)) codes.add(row.split(" ")[1]);
		return codes;
	}

	/** The shown rows of a list as "name price" from the two text views. */
	static List<String> texts(ListView list, int nameId, int priceId) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(nameId);
			if (name == null || name.getText().length() == 0) continue;
			rows.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(priceId)).getText());
		}
		return rows;
	}
}
