package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The economic calendar by day, opened from the main screen's "more" overlay: today's indicators and
 * events of the backend replacement, the previous and next day, and an event row opening its article.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDayTest {
	/** Indicators (day = days from today; the actual value is only sent once its time has passed). */
	static final String DATA = "id\tday\ttime\tcountry\ttitle\tecotarget\timportant\texpect\tbefore\treal\tunit\n"
			+ "7001\t-1\t10:00\t美国\t昨日指标甲\tT_A\t3\t1.0\t0.9\t1.1\t%\n"
			+ "7002\t0\t00:00\t中国\t今日指标乙\tT_B\t5\t2.0\t1.8\t2.1\t%\n"
			+ "7003\t0\t00:01\t欧元区\t今日指标丙\tT_C\t3\t0.5\t0.4\t0.6\t%\n"
			+ "7004\t1\t10:00\t英国\t明日指标丁\tT_D\t3\t3.0\t2.9\t3.1\t%\n"
			+ "7005\t7\t10:00\t日本\t下周指标戊\tT_E\t3\t4.0\t3.9\t\t%\n";
	static final String EVENTS = "id\tday\ttime\tcountry\ttitle\tnewsid\timportant\n"
			+ "8001\t0\t00:00\t美国\t今日事件甲\t180001\t3\n"
			+ "8002\t-1\t20:00\t日本\t昨日事件乙\t180002\t3\n";
	/** Earlier releases of T_B, which give it a detail page. */
	static final String HISTORY = "ecotarget\tday\treal\texpect\n"
			+ "T_B\t-60\t1.5\t1.6\n"
			+ "T_B\t-30\t1.8\t1.7\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void showsTheDaysIndicatorsAndEventsAndStepsThroughDays() throws Exception {
		host = new AppHost(AppHost.data("calendar_data.tsv", DATA, "calendar_events.tsv", EVENTS, "calendar_history.tsv", HISTORY));
		CalendarDayDataListActivity day = openDayList(host);
		ListView data = (ListView) day.findViewById(R.id.list);
		ListView events = (ListView) day.findViewById(R.id.list1);
		TextView title = (TextView) day.findViewById(R.id.toptext);

		// Today's indicators, latest first, with actual, expected and previous values.
		await(host, () -> rows(data, R.id.title, R.id.subtitle, R.id.timeVal), Arrays.asList(
				"今日指标丙 | 实际: 0.6 预期: 0.5 前值: 0.4 | 00:01",
				"今日指标乙 | 实际: 2.1 预期: 2.0 前值: 1.8 | 00:00"));
		assertEquals(dayTitle(0), title.getText().toString());

		// The events tab: today's event with its country; its row opens the article.
		day.findViewById(R.id.btn02).performClick();
		await(host, () -> rows(events, R.id.title, R.id.time), Arrays.asList("[美国]今日事件甲 | 00:00"));
		assertEquals(View.VISIBLE, events.getVisibility());
		events.performItemClick(events.getChildAt(0), 0, 0);
		Intent article = shadowOf(host.app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("180001", article.getStringExtra("id"));

		// Back to the indicators, the day before, then two days on: tomorrow's value is not out yet.
		day.findViewById(R.id.btn01).performClick();
		await(host, () -> rows(data, R.id.title), Arrays.asList("今日指标丙", "今日指标乙"));
		day.findViewById(R.id.btn_pre).performClick();
		await(host, () -> rows(data, R.id.title, R.id.subtitle), Arrays.asList("昨日指标甲 | 实际: 1.1 预期: 1.0 前值: 0.9"));
		assertEquals(dayTitle(-1), title.getText().toString());
		day.findViewById(R.id.btn_next).performClick();
		await(host, () -> rows(data, R.id.title), Arrays.asList("今日指标丙", "今日指标乙"));
		day.findViewById(R.id.btn_next).performClick();
		await(host, () -> rows(data, R.id.title, R.id.subtitle), Arrays.asList("明日指标丁 | 实际: -- 预期: 3.0 前值: 2.9"));
		assertEquals(dayTitle(1), title.getText().toString());
	}

	/** From the start: the main screen's "more" overlay, then its calendar button. */
	static CalendarDayDataListActivity openDayList(AppHost host) throws Exception {
		ExchangeRateActivity main = host.startApp();
		main.findViewById(R.id.btmore).performClick();
		main.findViewById(R.id.calendar).performClick();
		return host.runUntil(CalendarDayDataListActivity.class, 30000);
	}

	/** The title the day screens show for the day so many days from today: "yyyy.MM.dd 周X". */
	static String dayTitle(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy.MM.dd").format(cal.getTime()) + " "
				+ new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" }[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Each row of the list as the list draws it: the texts of the given views, joined by " | ". */
	static List<String> rows(ListView list, int... ids) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		if (adapter == null) return rows;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			StringBuilder text = new StringBuilder();
			for (int id : ids) {
				View v = row.findViewById(id);
				if (v == null) continue;
				if (text.length() > 0) text.append(" | ");
				text.append(((TextView) v).getText());
			}
			if (text.length() > 0) rows.add(text.toString());
		}
		return rows;
	}

	/** Runs the app until the rows read are the expected ones (or 20 s have passed), then compares them. */
	static void await(AppHost host, Callable<List<String>> read, List<String> expected) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !expected.equals(read.call())) {
			host.step();
		}
		assertEquals(expected, read.call());
	}
}
