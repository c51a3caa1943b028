package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.talrilia.forex.data.entity.IEntityData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * An indicator's detail from the day list: the table of its releases (newest first) and the chart of
 * their values (oldest to newest); an indicator without history has no detail page. The screen is drawn too
 * (target/calendar_detail.png), as the chart's grid draws its own cache while it is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalDataDetailTest {
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void aDataRowOpensItsHistoryTableAndChart() throws Exception {
		host = new AppHost(AppHost.data("calendar_data.tsv", CalendarDayTest.DATA, "calendar_history.tsv", CalendarDayTest.HISTORY));
		CalendarDayDataListActivity day = CalendarDayTest.openDayList(host);
		ListView data = (ListView) day.findViewById(R.id.list);
		CalendarDayTest.await(host, () -> CalendarDayTest.rows(data, R.id.title), Arrays.asList("今日指标丙", "今日指标乙"));

		// 今日指标丙 has no earlier releases: no detail page, a note instead.
		data.performItemClick(data.getChildAt(0), 0, 0);
		assertNull(shadowOf(host.app).getNextStartedActivity());
		assertEquals("抱歉,该数据没有正文页 ", ShadowToast.getTextOfLatestToast());

		data.performItemClick(data.getChildAt(1), 1, 1);
		CalDataDetailActivity detail = host.runUntil(CalDataDetailActivity.class, 30000);
		assertEquals("今日指标乙", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		LinearLayout table = (LinearLayout) detail.findViewById(R.id.content);
		host.runUntil(() -> tableRows(table).size() == 3, 20000);
		assertEquals(Arrays.asList(date(0) + " | 00:00 | 2.1 | 2.0 | 1.8", date(-30) + " | 00:00 | 1.8 | 1.7 | 1.5",
				date(-60) + " | 00:00 | 1.5 | 1.6 | "), tableRows(table));

		// The chart: the three values from the oldest release on, each under the month before its release.
		View chart = detail.findViewById(R.id.timeImageView);
		host.runUntil(() -> ReflectionHelpers.getField(chart, "entity") != null, 20000);
		IEntityData values = ReflectionHelpers.getField(chart, "entity");
		assertEquals(3, values.size());
		assertEquals(period(-60), values.elementAt(0).getTimestamp());
		assertEquals(15000, values.elementAt(0).getClose());
		assertEquals(18000, values.elementAt(1).getClose());
		assertEquals(period(0), values.elementAt(2).getTimestamp());
		assertEquals(21000, values.elementAt(2).getClose());
		AppHost.screenshot(detail, "calendar_detail");
	}

	/** The table's rows: date, time, actual, expected and previous value. */
	private static List<String> tableRows(LinearLayout table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			if (!(table.getChildAt(i) instanceof LinearLayout)) continue;
			List<String> cells = new ArrayList<String>();
			texts(table.getChildAt(i), cells);
			rows.add(String.join(" | ", cells));
		}
		return rows;
	}

	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}

	private static String date(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	private static String period(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		cal.add(Calendar.MONTH, -1);
		return new SimpleDateFormat("yyyy-MM").format(cal.getTime());
	}
}
