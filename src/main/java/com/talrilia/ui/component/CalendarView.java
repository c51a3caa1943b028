package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.util.DateUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Month grid: a row of weekday names (Monday first) over six weeks of day cells. Days of the
 * neighbouring months are greyed, today is marked. load() shows the current month, nextMonth()
 * and preMonth() move by one month; each time UpdateCalenDarListener.update gets the month as
 * "yyyy.MM" (e.g. "2014.03"). Tapping a day cell calls DayCellListener.OnDayCellClick with that
 * day.
 */
public class CalendarView extends View {

	public interface UpdateCalenDarListener {
		void update(String dateStr);
	}

	public interface DayCellListener {
		void OnDayCellClick(View v, Calendar calSelected);
	}

	private static final String[] WEEK_NAMES = { "一", "二", "三", "四", "五", "六", "日" };
	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	private DayCellListener dayCellListener;
	private UpdateCalenDarListener updateCalenDarListener;

	/** first day of the month shown */
	private Calendar monthCal;
	/** the 42 days of the grid, starting with the Monday on or before the 1st */
	private Calendar[] cells = new Calendar[ROWS * COLUMNS];
	private int pressedCell = -1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context) {
		super(context);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDayCellListener(DayCellListener listener) {
		this.dayCellListener = listener;
	}

	public void setUpdateCalenDarListener(UpdateCalenDarListener listener) {
		this.updateCalenDarListener = listener;
	}

	/**
	 * Shows the current month.
	 */
	public void load() {
		monthCal = Calendar.getInstance(Locale.CHINA);
		showMonth();
	}

	public void nextMonth() {
		if (monthCal == null) {
			load();
			return;
		}
		monthCal.add(Calendar.MONTH, 1);
		showMonth();
	}

	public void preMonth() {
		if (monthCal == null) {
			load();
			return;
		}
		monthCal.add(Calendar.MONTH, -1);
		showMonth();
	}

	private void showMonth() {
		monthCal.set(Calendar.DAY_OF_MONTH, 1);
		Calendar day = (Calendar) monthCal.clone();
		// Back to the Monday on or before the 1st: Sunday (1) goes back 6 days, Monday (2) 0.
		int offset = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		day.add(Calendar.DAY_OF_MONTH, -offset);
		for (int i = 0; i < cells.length; i++) {
			cells[i] = (Calendar) day.clone();
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		pressedCell = -1;
		if (updateCalenDarListener != null) {
			updateCalenDarListener.update(DateUtils.formatDateStr(monthCal, "yyyy.MM"));
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Square cells plus a half-height weekday row.
			height = resolveSize(width / COLUMNS * ROWS + width / COLUMNS / 2, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	private float cellWidth() {
		return (float) getWidth() / COLUMNS;
	}

	private float weekRowHeight() {
		return Math.min(cellWidth() / 2, getHeight() / (ROWS * 2 + 1f));
	}

	private float cellHeight() {
		return (getHeight() - weekRowHeight()) / ROWS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (monthCal == null) {
			return;
		}
		boolean isNight = SharedPreferencesManager.getDayNightMode() == -1;
		int textColor = isNight ? 0xff999999 : 0xff383838;
		int otherMonthColor = isNight ? 0xff4d4d4d : 0xffc8c8c8;
		int lineColor = isNight ? 0xff333333 : 0xffe0e0e0;
		int todayColor = 0xffd7473b;
		int pressedColor = isNight ? 0xff333333 : 0xffdde8f5;

		float cw = cellWidth();
		float ch = cellHeight();
		float wh = weekRowHeight();
		Calendar today = Calendar.getInstance(Locale.CHINA);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(wh * 0.5f);
		paint.setColor(textColor);
		for (int i = 0; i < COLUMNS; i++) {
			canvas.drawText(WEEK_NAMES[i], cw * i + cw / 2, wh / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}

		paint.setTextSize(Math.min(cw, ch) * 0.4f);
		for (int i = 0; i < cells.length; i++) {
			Calendar day = cells[i];
			float left = cw * (i % COLUMNS);
			float top = wh + ch * (i / COLUMNS);
			boolean inMonth = day.get(Calendar.MONTH) == monthCal.get(Calendar.MONTH);
			boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
			if (i == pressedCell) {
				paint.setColor(pressedColor);
				canvas.drawRect(left, top, left + cw, top + ch, paint);
			}
			if (isToday) {
				paint.setColor(todayColor);
				canvas.drawCircle(left + cw / 2, top + ch / 2, Math.min(cw, ch) * 0.38f, paint);
				paint.setColor(0xffffffff);
			} else {
				paint.setColor(inMonth ? textColor : otherMonthColor);
			}
			canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), left + cw / 2,
					top + ch / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}

		paint.setColor(lineColor);
		for (int r = 0; r <= ROWS; r++) {
			float y = wh + ch * r;
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
	}

	/**
	 * Index of the day cell under (x, y), or -1.
	 */
	private int cellAt(float x, float y) {
		if (monthCal == null || y < weekRowHeight() || x < 0 || x >= getWidth()) {
			return -1;
		}
		int row = (int) ((y - weekRowHeight()) / cellHeight());
		int column = (int) (x / cellWidth());
		if (row >= ROWS || column >= COLUMNS) {
			return -1;
		}
		return row * COLUMNS + column;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedCell = cellAt(event.getX(), event.getY());
			invalidate();
			return pressedCell != -1;
		case MotionEvent.ACTION_UP:
			int cell = cellAt(event.getX(), event.getY());
			if (cell != -1 && cell == pressedCell && dayCellListener != null) {
				dayCellListener.OnDayCellClick(this, (Calendar) cells[cell].clone());
			}
			pressedCell = -1;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			pressedCell = -1;
			invalidate();
			return true;
		}
		return true;
	}
}
