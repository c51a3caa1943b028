package com.talrilia.forex;

import static com.talrilia.forex.CalendarDayTest.await;
import static com.talrilia.forex.CalendarDayTest.dayTitle;
import static com.talrilia.forex.CalendarDayTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import com.talrilia.ui.component.CalendarView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The calendar by month and week. From the day list's "today" button the month grid opens; a tapped day
 * and a date from the date picker each open that day's list; 本周 and 下周 open the week's lists by day.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthWeekTest {
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	private CalendarActivity openMonth() throws Exception {
		host = new AppHost(AppHost.data("calendar_data.tsv", CalendarDayTest.DATA, "calendar_events.tsv", CalendarDayTest.EVENTS));
		CalendarDayDataListActivity day = CalendarDayTest.openDayList(host);
		day.findViewById(R.id.today).performClick();
		return host.runUntil(CalendarActivity.class, 30000);
	}

	@Test
	public void aTappedDayAndAPickedDateShowThatDay() throws Exception {
		CalendarActivity month = openMonth();
		// A day of this month other than today (yesterday, or tomorrow on the 1st) and the other one for the picker.
		Calendar today = Calendar.getInstance();
		int cellOffset = today.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1;
		int pickedOffset = -cellOffset;
		String[] titles = { "昨日指标甲", "明日指标丁" };

		tapDay(month, (CalendarView) month.findViewById(R.id.caleView), cellOffset);
		CalendarDayDataListSubActivity cell = host.runUntil(CalendarDayDataListSubActivity.class, 30000);
		ListView cellList = (ListView) cell.findViewById(R.id.list);
		await(host, () -> rows(cellList, R.id.title), Arrays.asList(titles[cellOffset < 0 ? 0 : 1]));
		assertEquals(dayTitle(cellOffset), ((TextView) cell.findViewById(R.id.toptext)).getText().toString());
		cell.findViewById(R.id.btnback).performClick();

		// The date picker's date goes to the day list that shows it (not to today's list).
		Calendar picked = Calendar.getInstance();
		picked.add(Calendar.DATE, pickedOffset);
		month.findViewById(R.id.selectTimeBtn).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CalendarDayDataListSubActivity pickedDay = host.runUntil(CalendarDayDataListSubActivity.class, 30000);
		ListView pickedList = (ListView) pickedDay.findViewById(R.id.list);
		await(host, () -> rows(pickedList, R.id.title), Arrays.asList(titles[pickedOffset < 0 ? 0 : 1]));
		assertEquals(dayTitle(pickedOffset), ((TextView) pickedDay.findViewById(R.id.toptext)).getText().toString());
	}

	@Test
	public void theWeekButtonsShowTheWeeksRowsByDay() throws Exception {
		CalendarActivity month = openMonth();
		month.findViewById(R.id.thisWeek_btn).performClick();
		CalendarWeekDataListActivity week = host.runUntil(CalendarWeekDataListActivity.class, 30000);
		ListView data = (ListView) week.findViewById(R.id.list);
		SimpleDateFormat dot = new SimpleDateFormat("yyyy.MM.dd");
		assertEquals(dot.format(weekDay(0, Calendar.MONDAY).getTime()) + "-" + dot.format(weekDay(0, Calendar.SUNDAY).getTime()),
				((TextView) week.findViewById(R.id.toptext)).getText().toString());
		// Today's section: its header, then its indicators latest first; next week's indicator is not listed.
		String todayHeader = new SimpleDateFormat("MM月dd日").format(new java.util.Date()) + " " + dayTitle(0).split(" ")[1];
		host.runUntil(() -> weekRows(data).contains(todayHeader + " | 今日指标丙"), 20000);
		List<String> rows = weekRows(data);
		int headers = 0;
		for (String row : rows) if (row.contains(" | ")) headers++;
		assertEquals(7, headers);
		assertEquals("今日指标乙", rows.get(rows.indexOf(todayHeader + " | 今日指标丙") + 1));
		assertFalse(rows.toString().contains("下周指标戊"));

		// The events tab of the week: today's event opens its article.
		week.findViewById(R.id.btn02).performClick();
		ListView events = (ListView) week.findViewById(R.id.list1);
		host.runUntil(() -> weekRows(events).contains(todayHeader + " | 今日事件甲"), 20000);
		int pos = weekRows(events).indexOf(todayHeader + " | 今日事件甲");
		events.performItemClick(events.getAdapter().getView(pos, null, events), pos, pos);
		Intent article = shadowOf(host.app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("180001", article.getStringExtra("id"));

		// 下周: next week's indicator under its day.
		week.findViewById(R.id.btnback).performClick();
		month.findViewById(R.id.nextWeek_btn).performClick();
		CalendarWeekDataListActivity next = host.runUntil(CalendarWeekDataListActivity.class, 30000);
		ListView nextData = (ListView) next.findViewById(R.id.list);
		Calendar inAWeek = Calendar.getInstance();
		inAWeek.add(Calendar.DATE, 7);
		String header = new SimpleDateFormat("MM月dd日").format(inAWeek.getTime()) + " " + dayTitle(7).split(" ")[1];
		host.runUntil(() -> weekRows(nextData).contains(header + " | 下周指标戊"), 20000);
		assertFalse(weekRows(nextData).toString().contains("今日指标"));

		// A swipe to the left over the title moves one week on.
		TextView top = (TextView) next.findViewById(R.id.toptext);
		int[] at = new int[2];
		top.getLocationInWindow(at);
		float x = at[0] + top.getWidth() - 1, y = at[1] + top.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		next.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - 150, y, 0));
		assertEquals(dot.format(weekDay(2, Calendar.MONDAY).getTime()) + "-" + dot.format(weekDay(2, Calendar.SUNDAY).getTime()),
				top.getText().toString());
	}

	/** The Monday or Sunday of the week so many weeks from this one (weeks run Monday to Sunday). */
	private static Calendar weekDay(int weeks, int day) {
		Calendar cal = Calendar.getInstance();
		int fromMonday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		cal.add(Calendar.DATE, -fromMonday + weeks * 7 + (day == Calendar.SUNDAY ? 6 : 0));
		return cal;
	}

	/** The week list's rows: a section's header where the row shows it, then the row's title or "-" for a day without rows. */
	static List<String> weekRows(ListView list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		if (adapter == null) return rows;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView header = (TextView) row.findViewById(R.id.header);
			String title = row.findViewById(R.id.dataArea).getVisibility() == View.VISIBLE
					? ((TextView) row.findViewById(R.id.title)).getText().toString() : "-";
			rows.add(header.getVisibility() == View.VISIBLE ? header.getText() + " | " + title : title);
		}
		return rows;
	}

	/** Taps the month grid's cell of the day so many days from today. */
	private void tapDay(CalendarActivity month, CalendarView grid, int offset) throws Exception {
		host.runUntil(() -> grid.getWidth() > 0, 10000);
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1 + offset;
		float cw = grid.getWidth() / 7f;
		float wh = Math.min(cw / 2, grid.getHeight() / 13f);
		float ch = (grid.getHeight() - wh) / 6;
		int[] at = new int[2];
		grid.getLocationInWindow(at);
		float x = at[0] + cw * (cell % 7 + 0.5f);
		float y = at[1] + wh + ch * (cell / 7 + 0.5f);
		long t = SystemClock.uptimeMillis();
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
