/*
 * The tests drive the quote screen's search keypad, the 自选 tab and the watchlist editor against
 * quote data from the test server. type() presses keys and, because the instrument list loads in
 * the background, keeps retyping the last key until the search list matches. key() finds a keypad
 * button by its label. rows() and editRows() read the visible rows of the search and editor lists,
 * and drag() sends a down/move/up sequence to reorder editor rows.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen's keypad filters the instrument list the backend replacement sends; a choice opens its
 * chart and the add button puts it in 自选. The watchlist editor reorders and deletes, and 自选 shows the
 * result.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {
	private AppHost host;

	@After
	public void stop() {
		// Teardown goes through QuoteListsTest.close, shared with the quote list tests.
		if (host != null) QuoteListsTest.close(host);
	}

	@Test
	public void theKeypadFiltersTheBackendsListAndAddsToTheWatchlist() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QuoteListsTest.QUOTES, "series.tsv", QuoteChartTest.SERIES));
		ExchangeRateActivity main = QuoteListsTest.quotes(host);
		final ForexSearchActivity s = search(main);
		final ListView found = (ListView) s.findViewById(R.id.searchListView);
		// The bundled list also holds EURGBP and EURCNY; the backend's list has only these two.
		type(s, found, "EUR", Arrays.asList("EURUSD 欧元美元", "EURJPY 欧元日元"));

		// Row 1 is EURJPY; adding it is why 自选 later shows only EURJPY.
		found.getChildAt(1).findViewById(R.id.search_btnLayout).performClick();
		assertEquals("已添加至自选", ShadowToast.getTextOfLatestToast());

		// Row 0, EURUSD, opens its chart; the chart's latest price loads in the background, so it
		// is polled for.
		found.performItemClick(found.getChildAt(0), 0, 0);
		final ExchangeRateDetailActivity d = host.runUntil(ExchangeRateDetailActivity.class, 30000);
		assertEquals("欧元美元", QuoteChartTest.text(d, R.id.toptext));
		host.runUntil(() -> "1.0900".equals(QuoteChartTest.text(d, R.id.newpriceTV)), 30000);
		d.findViewById(R.id.btm_back).performClick();
		s.findViewById(R.id.searchCloseBtn).performClick();

		// btn06 switches the main screen to 自选, where the one added instrument shows its price to
		// four decimals.
		main.findViewById(R.id.btn06).performClick();
		final ListView mine = (ListView) main.findViewById(R.id.list);
		host.runUntil(() -> StartTest.rows(mine).equals(Arrays.asList("欧元日元 EURJPY 163.5500")), 30000);
	}

	@Test
	public void noMatchLeavesTheListEmpty() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QuoteListsTest.QUOTES));
		final ForexSearchActivity s = search(QuoteListsTest.quotes(host));
		final ListView found = (ListView) s.findViewById(R.id.searchListView);
		// J matches two instruments. Adding Q gives JQ, which matches none, so the list empties
		// while the typed text stays.
		type(s, found, "J", Arrays.asList("EURJPY 欧元日元", "GBPJPY 英镑日元"));
		key(s, "Q");
		host.step();
		assertEquals("JQ", ((TextView) s.findViewById(R.id.searchTextView)).getText().toString());
		assertEquals(Arrays.asList(), rows(found));
	}

	@Test
	public void anEmptyWatchlistOffersTheSearch() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QuoteListsTest.QUOTES));
		final ExchangeRateActivity main = QuoteListsTest.quotes(host);
		main.findViewById(R.id.btn06).performClick();
		// With an empty watchlist the empty-state layout is shown, and its add button leads to the
		// search screen.
		host.runUntil(() -> main.findViewById(R.id.noMyStockLayout).isShown(), 30000);
		main.findViewById(R.id.no_add).performClick();
		host.runUntil(ForexSearchActivity.class, 30000);
	}

	@Test
	public void theEditorReordersAndDeletes() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QuoteListsTest.QUOTES));
		ExchangeRateActivity main = QuoteListsTest.quotes(host);
		ForexSearchActivity s = search(main);
		final ListView found = (ListView) s.findViewById(R.id.searchListView);
		type(s, found, "U", Arrays.asList("USDCNY 美元人民币", "EURUSD 欧元美元", "EURJPY 欧元日元"));
		// All three matches are added, in row order USDCNY, EURUSD, EURJPY.
		for (int i = 0; i < 3; i++) found.getChildAt(i).findViewById(R.id.search_btnLayout).performClick();
		s.findViewById(R.id.searchCloseBtn).performClick();
		main.findViewById(R.id.btn06).performClick();
		final ListView mine = (ListView) main.findViewById(R.id.list);
		// The watchlist lists them as EURJPY, EURUSD, USDCNY, the reverse of the order they were
		// added.
		host.runUntil(() -> QuoteListsTest.codes(mine).equals(Arrays.asList("EURJPY", "EURUSD", "USDCNY")), 30000);

		main.findViewById(R.id.firstbtn).performClick(); // 编辑
		MyStockEditActivity edit = host.runUntil(MyStockEditActivity.class, 30000);
		final ListView list = (ListView) edit.findViewById(R.id.mystocklist);
		// One step lets the editor's list lay out its rows before they are read.
		host.step();
		assertEquals(Arrays.asList("EURJPY", "EURUSD", "USDCNY"), editRows(list));
		// Drag EURJPY by its handle onto the second row.
		drag(list, 0, 1);
		host.step();
		assertEquals(Arrays.asList("EURUSD", "EURJPY", "USDCNY"), editRows(list));
		// Delete USDCNY: the minus sign, then 删除.
		list.getChildAt(2).findViewById(R.id.btnmystockedit).performClick();
		host.step();
		list.getChildAt(2).findViewById(R.id.delbtn).performClick();
		host.step();
		assertEquals(Arrays.asList("EURUSD", "EURJPY"), editRows(list));

		// After back, the edited list appears in a new ExchangeRateActivity, not in main, so the
		// wait requires a different instance on top.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		QuoteListsTest.endFinished(host);
		host.runUntil(() -> host.current() instanceof ExchangeRateActivity && host.current() != main, 30000);
		final ListView after = (ListView) host.current().findViewById(R.id.list);
		// The codes must match the edited order, EURUSD then EURJPY, with USDCNY gone.
		host.runUntil(() -> QuoteListsTest.codes(after).equals(Arrays.asList("EURUSD", "EURJPY")), 30000);
	}

	/** The search button of the quote screen's top bar. */
	ForexSearchActivity search(ExchangeRateActivity main) throws Exception {
		main.findViewById(R.id.searchs).performClick();
		return host.runUntil(ForexSearchActivity.class, 30000);
	}

	/**
	 * Types the text on the keypad until the list shows the expected rows: the instrument list comes from the
	 * backend in the background, so while it is not there yet the last key is deleted and typed again.
	 */
	void type(final ForexSearchActivity s, final ListView found, final String text, final List<String> expected) throws Exception {
		// Every character is typed once before polling; e.g. "EUR" presses E, U, R.
		for (int i = 0; i < text.length(); i++) key(s, text.substring(i, i + 1));
		final String last = text.substring(text.length() - 1);
		// Each failed poll presses 删除 and then the last key again, so the filter reruns on
		// whatever list has arrived by then; for EUR that is 删除, R, repeated until the rows match
		// or 30 s pass.
		host.runUntil(() -> {
			if (rows(found).equals(expected)) return true;
			key(s, "删除");
			key(s, last);
			return false;
		}, 30000);
	}

	/** Taps the keypad key with the label. */
	static void key(ForexSearchActivity s, String label) {
		// The keypad is taken as a group of rows, each a group of Buttons; the first key whose
		// label equals the text is clicked.
		ViewGroup keypad = (ViewGroup) s.findViewById(R.id.keyboardId);
		for (int i = 0; i < keypad.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) keypad.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				Button key = (Button) row.getChildAt(j);
				if (label.equals(key.getText().toString())) {
					key.performClick();
					return;
				}
			}
		}
		// Reached only when no key has that label.
		throw new AssertionError("no key " + label);
	}

	/** Search rows: code and name. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView code = (TextView) list.getChildAt(i).findViewById(R.id.forex_code);
			// Children without a forex_code view are skipped.
			if (code == null) continue;
			rows.add(code.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.forex_name)).getText());
		}
		return rows;
	}

	/** Editor rows: the codes. */
	static List<String> editRows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			String code = ((TextView) list.getChildAt(i).findViewById(R.id.mystockcode)).getText().toString();
			// Drops the first and last character of the shown code, leaving the bare code that the
			// assertions compare.
			rows.add(code.substring(1, code.length() - 1));
		}
		return rows;
	}

	/** Drags a row by its handle (R.id.icon) onto another row. */
	static void drag(ListView list, int from, int to) {
		View row = list.getChildAt(from);
		View handle = row.findViewById(R.id.icon);
		// x is the handle's horizontal centre, taken from its left edge within its parent; y and
		// y2 are the vertical centres of the source and target rows in list coordinates.
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		float y2 = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down on the handle, one move to the target row's centre 100 ms later, and up 100 ms
		// after that, all at the same x.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y2, 0));
	}
}
