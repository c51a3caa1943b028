/*
 * Exercises the calendar search from the day list against the data handed to AppHost. One test
 * builds 22 matching indicators from yesterday. It checks that results come 20 at a time until the
 * footer button loads the rest, that a result row opens its detail, and that a single match is
 * listed. The other test switches to the events tab first. It then checks that a blank keyword is
 * refused, that a country keyword finds its event, and that a keyword nothing contains brings the
 * no-data note.
 */
package com.talrilia.forex;

import static com.talrilia.forex.CalendarDayTest.await;
import static com.talrilia.forex.CalendarDayTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching the calendar from the day list: indicators or events between two dates (yesterday and today
 * unless changed) that contain a keyword, 20 a page (a single match listed too); an empty keyword is refused, no
 * match says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarSearchTest {
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void findsIndicatorsPageByPage() throws Exception {
		// 22 indicators named 非农 yesterday, one with earlier releases.
		StringBuilder data = new StringBuilder(CalendarDayTest.DATA);
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < 22; i++) {
			// With i = 7 this adds id 9007, day -1, time 10:07, title 非农指标07 and ecotarget NFP07,
			// and the matching expected row is "非农指标07 | <yesterday> 10:07".
			data.append(String.format("%d\t-1\t10:%02d\t美国\t非农指标%02d\tNFP%02d\t3\t1\t1\t1\t万人\n", 9000 + i, i, i, i));
			expected.add(String.format("非农指标%02d | %s 10:%02d", i, date(-1), i));
		}
		// Only NFP00 gets an earlier release, so only its result row has a detail page to open.
		host = new AppHost(AppHost.data("calendar_data.tsv", data.toString(), "calendar_history.tsv", "ecotarget\tday\treal\texpect\nNFP00\t-30\t1\t1\n"));
		CalendarDayDataListActivity day = CalendarDayTest.openDayList(host);
		day.findViewById(R.id.searchs).performClick();
		SearchActivity search = host.runUntil(SearchActivity.class, 30000);
		assertEquals("数据：", ((TextView) search.findViewById(R.id.TextView01)).getText().toString());
		// The default range runs from yesterday to today, which covers all 22 indicators at day
		// -1.
		assertEquals(date(-1), ((TextView) search.findViewById(R.id.start_time)).getText().toString());
		assertEquals(date(0), ((TextView) search.findViewById(R.id.end_time)).getText().toString());
		((EditText) search.findViewById(R.id.content)).setText("非农");
		search.findViewById(R.id.btn01).performClick();

		SearchResultActivity result = host.runUntil(SearchResultActivity.class, 30000);
		ListView list = (ListView) result.findViewById(R.id.list);
		// The first page holds the first 20 expected rows, 非农指标00 to 非农指标19, in ascending time
		// order.
		await(host, () -> rows(list, R.id.title, R.id.timeVal), expected.subList(0, 20));
		assertEquals(date(-1) + "至" + date(0), ((TextView) result.findViewById(R.id.toptext)).getText().toString());

		// The footer's button asks for the next page.
		result.findViewById(R.id.btnMore).performClick();
		// After the second page the list holds all 22 rows.
		await(host, () -> rows(list, R.id.title, R.id.timeVal), expected);

		// Row 0 is 非农指标00, the indicator with history, so the click starts the detail screen with
		// its ecotarget.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(host.app).getNextStartedActivity();
		assertEquals(CalDataDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("NFP00", detail.getStringExtra("ecotarget"));

		// A single match is listed too.
		result.findViewById(R.id.btnback).performClick();
		((EditText) search.findViewById(R.id.content)).setText("非农指标21");
		search.findViewById(R.id.btn01).performClick();
		SearchResultActivity one = host.runUntil(SearchResultActivity.class, 30000);
		ListView oneList = (ListView) one.findViewById(R.id.list);
		await(host, () -> rows(oneList, R.id.title), Arrays.asList("非农指标21"));
		assertEquals(View.VISIBLE, oneList.getVisibility());
	}

	@Test
	public void findsEventsAndRefusesAnEmptyKeyword() throws Exception {
		host = new AppHost(AppHost.data("calendar_events.tsv", CalendarDayTest.EVENTS));
		CalendarDayDataListActivity day = CalendarDayTest.openDayList(host);
		// The events tab is chosen before searching, so the search screen opens in events mode
		// with the 事件： label.
		day.findViewById(R.id.btn02).performClick();
		day.findViewById(R.id.searchs).performClick();
		SearchActivity search = host.runUntil(SearchActivity.class, 30000);
		assertEquals("事件：", ((TextView) search.findViewById(R.id.TextView01)).getText().toString());
		EditText keyword = (EditText) search.findViewById(R.id.content);

		// An empty (or blank) keyword: a note, no search.
		keyword.setText(" \u3000");
		search.findViewById(R.id.btn01).performClick();
		// One step lets the click's work run before checking that nothing started.
		host.step();
		assertNull(shadowOf(host.app).getNextStartedActivity());
		assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());

		// A keyword matching a country: its event, which opens its article.
		keyword.setText("美国");
		search.findViewById(R.id.btn01).performClick();
		SearchResultActivity result = host.runUntil(SearchResultActivity.class, 30000);
		ListView list = (ListView) result.findViewById(R.id.list);
		// Both events fall in the yesterday-to-today range, but only 今日事件甲 is listed under 美国.
		await(host, () -> rows(list, R.id.title, R.id.time), Arrays.asList("[美国]今日事件甲 | " + date(0) + " 00:00"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent article = shadowOf(host.app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("180001", article.getStringExtra("id"));

		// A keyword nothing contains: "no data".
		result.findViewById(R.id.btnback).performClick();
		keyword.setText("无此事件");
		search.findViewById(R.id.btn01).performClick();
		SearchResultActivity none = host.runUntil(SearchResultActivity.class, 30000);
		// The result screen opens before its data arrives, so the test waits for the note.
		host.runUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals(0, rows((ListView) none.findViewById(R.id.list), R.id.title).size());
	}

	/**
	 * Formats the day that many days from today as yyyy-MM-dd, the form the search fields and
	 * result rows show.
	 */
	private static String date(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}
}
