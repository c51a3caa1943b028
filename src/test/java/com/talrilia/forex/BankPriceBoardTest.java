package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.ui.component.SlidableListAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * The bank price board (牌价 tab). 外汇比价 shows one currency at every bank, 银行牌价 one bank's currencies
 * in the order the user keeps; the currency or bank is picked on its own page, the order is edited on another,
 * and the header sorts by the column chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankPriceBoardTest {
	static final String BANKS = "code\tname\nBC\t中国银行\nICBC\t工商银行\nCCB\t建设银行\n";
	static final String CURRENCIES = "code\tname\nUSD\t美元\nEUR\t欧元\nJPY\t日元\nHKD\t港币\n";
	// ICBC buys no USD cash (empty): the board shows "--" and counts it as 0 when sorting.
	static final String PRICES = "bank\tcurrency\tcen\tbuy1\tbuy2\tsell\n"
			+ "CCB\tUSD\t710.45\t708.67\t703.90\t712.23\n"
			+ "BC\tEUR\t776.33\t774.39\t770.12\t778.27\n"
			+ "BC\tHKD\t90.82\t90.59\t90.09\t91.04\n"
			+ "BC\tUSD\t709.88\t708.11\t704.20\t711.66\n"
			+ "BC\tJPY\t4.73\t4.72\t4.69\t4.74\n"
			+ "ICBC\tUSD\t710.17\t708.39\t\t711.94\n"
			+ "ICBC\tJPY\t4.74\t4.73\t4.70\t4.75\n"
			+ "CCB\tEUR\t776.95\t775.01\t770.73\t778.89\n";

	private AppHost host;

	@Before
	public void start() throws Exception {
		// The board keeps its choices in static fields; each test starts as the app does.
		BrandPriceActivity.curr = "美元";
		BrandPriceActivity.currCode = "USD";
		BrandPriceActivity.bank = "中国银行";
		BrandPriceActivity.bankCode = "BC";
		BrandPriceActivity.isDefaultSort = false;
		host = new AppHost(AppHost.data("banks.tsv", BANKS, "currencies.tsv", CURRENCIES, "prices.tsv", PRICES));
	}

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/** From the start: the 牌价 tab shows USD at every bank; picking 欧元 shows EUR at every bank. */
	@Test
	public void boardShowsTheChosenCurrencyAtEveryBank() throws Exception {
		BrandPriceActivity board = openBoard();
		// by the first buying column (the data's buy2), highest first
		waitRows(board, "中国银行 709.88 704.20 708.11 711.66", "建设银行 710.45 703.90 708.67 712.23", "工商银行 710.17 -- 708.39 711.94");

		board.findViewById(R.id.btn_bijia).performClick();
		BrandPriceBiZhongActivity pick = host.runUntil(BrandPriceBiZhongActivity.class, 30000);
		assertEquals("选择兑换货币", ((TextView) pick.findViewById(R.id.toptext)).getText().toString());
		ListView names = (ListView) pick.findViewById(R.id.brand_listview);
		host.runUntil(() -> names(names).size() == 4, 30000);
		assertEquals(Arrays.asList("美元 ✓", "欧元", "日元", "港币"), names(names));
		choose(names, "欧元");

		waitRows(board, "建设银行 776.95 770.73 775.01 778.89", "中国银行 776.33 770.12 774.39 778.27");
		assertEquals("欧元", ((TextView) board.findViewById(R.id.btn_bijia)).getText().toString());
	}

	/** A picker page lists a single currency too. */
	@Test
	public void aPickerListsASingleCurrency() throws Exception {
		host.stop();
		host = new AppHost(AppHost.data("banks.tsv", BANKS, "currencies.tsv", "code\tname\nUSD\t美元\n", "prices.tsv", PRICES));
		openBoard().findViewById(R.id.btn_bijia).performClick();
		ListView names = (ListView) host.runUntil(BrandPriceBiZhongActivity.class, 30000).findViewById(R.id.brand_listview);
		host.runUntil(() -> names(names).equals(Arrays.asList("美元 ✓")), 30000);
	}

	/** 银行牌价: one bank's currencies in the kept order; another bank is picked; an edited order stays and the board follows. */
	@Test
	public void bankTabFollowsTheChosenBankAndTheEditedOrder() throws Exception {
		BrandPriceActivity board = openBoard();
		host.runUntil(() -> rows(board).size() == 3, 30000);
		board.findViewById(R.id.tv_paijia).performClick();
		// the kept order starts 美元,日元,欧元,...,港币
		waitRows(board, "美元 709.88 704.20 708.11 711.66", "日元 4.73 4.69 4.72 4.74", "欧元 776.33 770.12 774.39 778.27",
				"港币 90.82 90.09 90.59 91.04");

		board.findViewById(R.id.btn_brand).performClick();
		ListView banks = (ListView) host.runUntil(BrandPriceBiZhongActivity.class, 30000).findViewById(R.id.brand_listview);
		host.runUntil(() -> names(banks).size() == 3, 30000);
		assertEquals(Arrays.asList("中国银行 ✓", "工商银行", "建设银行"), names(banks));
		choose(banks, "工商银行");
		waitRows(board, "美元 710.17 -- 708.39 711.94", "日元 4.74 4.70 4.73 4.75");

		board.findViewById(R.id.btn_brand_edit).performClick();
		BrandPriceEditActivity edit = host.runUntil(BrandPriceEditActivity.class, 30000);
		ListView order = (ListView) edit.findViewById(R.id.mystocklist);
		host.runUntil(() -> order.getChildCount() > 3, 30000);
		assertEquals(Arrays.asList("美元", "日元", "欧元"), names(order).subList(0, 3));
		drag(order, 0, 2);
		host.step();
		assertEquals(Arrays.asList("日元", "欧元", "美元"), names(order).subList(0, 3));
		edit.findViewById(R.id.btnback).performClick();
		back();

		assertEquals("日元,欧元,美元,英镑", SharedPreferencesManager.readBiZhong(board).substring(0, 11));
		waitRows(board, "日元 4.74 4.70 4.73 4.75", "美元 710.17 -- 708.39 711.94");
	}

	/** 外汇比价's header: a price column sorts up, then down; the first column goes back to the server's order. */
	@Test
	public void headerSortsByTheChosenColumn() throws Exception {
		BrandPriceActivity board = openBoard();
		host.runUntil(() -> rows(board).size() == 3, 30000);
		ListView list = (ListView) board.findViewById(R.id.list);
		View head = ((SlidableListAdapter) list.getAdapter()).getSlidableListHead();
		head.findViewById(R.id.sellPrice).performClick();
		waitBanks(board, "中国银行", "工商银行", "建设银行");
		head.findViewById(R.id.sellPrice).performClick();
		waitBanks(board, "建设银行", "工商银行", "中国银行");
		head.findViewById(R.id.currencyBtn).performClick();
		waitBanks(board, "建设银行", "中国银行", "工商银行");
	}

	/** Without a network the board offers the refresh page instead of rows; a tap on it, once online, loads them. */
	@Test
	public void withoutNetworkTheBoardOffersARefresh() throws Exception {
		host.startApp();
		NewsActivity news = host.runUntil(NewsActivity.class, 30000);
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(cm);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		news.findViewById(R.id.paijia).performClick();
		BrandPriceActivity board = host.runUntil(BrandPriceActivity.class, 30000);
		for (int i = 0; i < 10; i++) host.step();
		assertEquals(View.VISIBLE, board.findViewById(R.id.refresh).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.list).getVisibility());

		network.setActiveNetworkInfo(wifi);
		board.findViewById(R.id.refresh_view).performClick();
		waitRows(board, "中国银行 709.88 704.20 708.11 711.66", "建设银行 710.45 703.90 708.67 712.23", "工商银行 710.17 -- 708.39 711.94");
		assertEquals(View.GONE, board.findViewById(R.id.refresh).getVisibility());
	}

	private BrandPriceActivity openBoard() throws Exception {
		host.startApp();
		host.runUntil(NewsActivity.class, 30000).findViewById(R.id.paijia).performClick();
		return host.runUntil(BrandPriceActivity.class, 30000);
	}

	/** Taps a row of a picker page by its name; the page finishes and the board gets the pick. */
	private void choose(ListView list, String name) throws Exception {
		int i = names(list).indexOf(name);
		list.performItemClick(list.getChildAt(i), i, i);
		back();
	}

	/** Drags the row at from by its handle onto the row at to. */
	private static void drag(ListView list, int from, int to) {
		View row = list.getChildAt(from);
		View handle = row.findViewById(R.id.icon);
		float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
		float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
		View target = list.getChildAt(to);
		float y2 = target.getTop() + target.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y2, 0));
	}

	/**
	 * Android's part when the newest screen has finished: it is paused and ended, and the screen under it gets its
	 * result and comes back to the front.
	 */
	private void back() throws Exception {
		host.step();
		ActivityController<? extends Activity> done = host.screens.remove(host.screens.size() - 1);
		done.pause().stop().destroy();
		Activity under = host.current();
		for (ActivityController<? extends Activity> c : host.screens) {
			if (c.get() == under) {
				c.pause();
				shadowOf(under).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
						shadowOf(done.get()).getResultIntent());
				c.resume();
			}
		}
	}

	private void waitRows(BrandPriceActivity board, String... expected) throws Exception {
		host.runUntil(() -> rows(board).equals(Arrays.asList(expected)), 30000);
	}

	private void waitBanks(BrandPriceActivity board, String... expected) throws Exception {
		host.runUntil(() -> {
			List<String> banks = new ArrayList<String>();
			for (String row : rows(board)) banks.add(row.split(" ")[0]);
			return banks.equals(Arrays.asList(expected));
		}, 30000);
	}

	/** The board's rows: name, middle price, the two buying columns and the selling price as shown. */
	static List<String> rows(BrandPriceActivity board) {
		ListView list = (ListView) board.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.currencyTV);
			if (name == null || name.getText().length() == 0) continue;
			rows.add(name.getText() + " " + text(row, R.id.cenPriceTV) + " " + text(row, R.id.buyPrice1TV) + " "
					+ text(row, R.id.buyPrice2TV) + " " + text(row, R.id.sellPriceTV));
		}
		return rows;
	}

	/** The names a picker or the edit page lists; a picker's checked row gets " ✓". */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.tv_brand_item);
			if (name == null) name = (TextView) row.findViewById(R.id.mystockname);
			View mark = row.findViewById(R.id.iv_brand_item);
			names.add(name.getText() + (mark != null && mark.getVisibility() == View.VISIBLE ? " ✓" : ""));
		}
		return names;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
