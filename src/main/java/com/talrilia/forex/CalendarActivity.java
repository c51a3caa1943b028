/*
 * Displays a month calendar screen with four quick-range buttons, a date-picker button and month
 * navigation through header buttons or horizontal flings. Clicks on tagged views and taps on day
 * cells go to eventHandlerProxy under a handler method name. Each call also carries a parameter
 * map holding this activity, and the handler object comes from EventInterfaceFactory. Confirming a
 * date in the picker opens CalendarDayDataListSubActivity with that date's string and title. The
 * calendar view reports its displayed month back through update, which writes it into the header
 * text. The day and night scene hooks restyle the range buttons and the sub-bar.
 */
package com.talrilia.forex;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.util.DateUtils;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.CalendarView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class CalendarActivity extends SystemMenuActivity implements CalendarView.UpdateCalenDarListener{
	/**
	 * Shared between showDatePickerDialog, which opens the picker at its value, and
	 * dateSetListener, which overwrites it, so the picker reopens at the last confirmed date.
	 */
	Calendar dateCal;

	private Button todayBtn, thisWeekBtn, lastWeekBtn, nextWeekBtn;

	private CalendarView calendarView;
	
	private LinearLayout subbar;

	@Override
	public void setViewsProperty() {
		// The layout has to be set first, because every findViewById call below searches it.
		setContentView(R.layout.calendar_layout);
		super.setViewsProperty();
		dateCal = Calendar.getInstance(Locale.CHINA);
		
		btn_pre.setVisibility(View.VISIBLE);
		btn_next.setVisibility(View.VISIBLE);
		btn_pre.setOnClickListener(monthBtnListener);
		btn_next.setOnClickListener(monthBtnListener);
		subbar = (LinearLayout) findViewById(R.id.subbar);

		calendarView = (CalendarView) findViewById(R.id.caleView);
		// Both listeners are attached before load, so any callback raised while loading already
		// reaches this activity.
		calendarView.setDayCellListener(dayCellListener);
		calendarView.setUpdateCalenDarListener(this);
		calendarView.load();

		todayBtn = (Button) findViewById(R.id.today_btn);
		thisWeekBtn = (Button) findViewById(R.id.thisWeek_btn);
		lastWeekBtn = (Button) findViewById(R.id.lastWeek_btn);
		nextWeekBtn = (Button) findViewById(R.id.nextWeek_btn);

		// the tag holds the name of the event handler method to invoke
		todayBtn.setOnClickListener(btnOnClickListener);
		todayBtn.setTag("clickTodayBtn");
		thisWeekBtn.setOnClickListener(btnOnClickListener);
		thisWeekBtn.setTag("clickThisWeekBtn");
		lastWeekBtn.setOnClickListener(btnOnClickListener);
		lastWeekBtn.setTag("clickLastWeekBtn");
		nextWeekBtn.setOnClickListener(btnOnClickListener);
		nextWeekBtn.setTag("clickNextWeekBtn");
		View selectTimeBtn = findViewById(R.id.selectTimeBtn);
		selectTimeBtn.setOnClickListener(btnOnClickListener);
		selectTimeBtn.setTag("clickSelectTimeBtn");

		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(btnOnClickListener);
		backBtn.setTag("clickBackBtn");
		// Today starts highlighted, matching the single-selection rule that btnOnClickListener
		// keeps among the four range buttons.
		todayBtn.setSelected(true);
		todayBtn.setTextColor(Color.WHITE);

		// dispatchTouchEvent passes every event through this detector, so it must exist before
		// touches arrive.
		mGestureDetector = new GestureDetector(getApplicationContext(),
				new GestureListener());
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getCalendarInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public void update(String dateStr) {
		// A null header view or an empty date string leaves the header text unchanged.
		if(toptext!=null && !CommonUtils.isNull(dateStr))
			toptext.setText(dateStr);
	}
	
	private GestureDetector mGestureDetector;

	int deltaX = 0;
	int deltaY = 0;
	int downX;
	int downY;
	boolean columnScroll;
	
	// horizontal fling switches the displayed month
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			
			// Only a fling that is more horizontal than vertical changes the month. For example,
			// velocityX -1200 and velocityY 300 is a left fling and advances the month, while
			// velocityX 200 and velocityY -900 does nothing.
			if (velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
				calendarView.nextMonth();
			} else if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
				calendarView.preMonth();
			}

			// Returns true even when no month changed, so the fling still counts as consumed.
			return true;
		}

	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent e) {  
        // With SimpleOnGestureListener defaults, down and move events are not reported as handled
        // and fall through. The up event that ends a fling returns true here, so child views never
        // receive that release.
        if( mGestureDetector.onTouchEvent(e))  
            return true;  
        return super.onTouchEvent(e);  
    }    

	// feed every touch to the gesture detector before the child views see it
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Because an event consumed here returns early, a day cell under a fling does not get the
		// release and the fling is not delivered to it as a tap.
		if (onTouchEvent(ev))
			return true;
		return super.dispatchTouchEvent(ev);
	}

	private View.OnClickListener monthBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The ids are those of the header buttons that the parent class supplies as btn_pre
			// and btn_next.
			if(v.getId()==R.id.btn_pre){
				calendarView.preMonth();
			}else if(v.getId()==R.id.btn_next){
				calendarView.nextMonth();
			}
		}
	};

	public void showDatePickerDialog() {
		MyDatePickerDialog d = new MyDatePickerDialog(this, dateSetListener,
				dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH),
				dateCal.get(Calendar.DAY_OF_MONTH));
		d.show();
	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String methodName;
			Object object = v.getTag();
			// Views without a tag are ignored, because the tag is the only source of the handler
			// name.
			if (object != null) {
				methodName = String.valueOf(object);

				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", CalendarActivity.this);
				
				ColorStateList btnCsl;
				// A mode value of -1 picks the same text selector that nightModeScene applies; any
				// other value picks the one dayModeScene applies.
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					btnCsl = getResources().getColorStateList(R.color.yj_minitabcolorselector);
				}else {
					btnCsl = getResources().getColorStateList(R.color.minitabcolorselector);
				}
				// Only the four range buttons take part in the exclusive highlight, so the
				// date-picker and back buttons keep their look when clicked.
				if (v.getId() == R.id.today_btn
						|| v.getId() == R.id.thisWeek_btn
						|| v.getId() == R.id.lastWeek_btn
						|| v.getId() == R.id.nextWeek_btn) {
					
					todayBtn.setTextColor(btnCsl);
					todayBtn.setSelected(false);
					thisWeekBtn.setTextColor(btnCsl);
					thisWeekBtn.setSelected(false);
					lastWeekBtn.setTextColor(btnCsl);
					lastWeekBtn.setSelected(false);
					nextWeekBtn.setTextColor(btnCsl);
					nextWeekBtn.setSelected(false);
					
					// The cast holds because these four ids are the ones looked up into Button
					// fields.
					Button btn = (Button)v;
					btn.setSelected(true);
					btn.setTextColor(Color.WHITE);
				}

				// Any exception from the handler is logged, and the highlight change above
				// remains.
				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
					Log.e("CalendarActivity", "event handler " + methodName + " failed", e);
				}

			}

		}
	};

	private CalendarView.DayCellListener dayCellListener = new CalendarView.DayCellListener() {

		@Override
		public void OnDayCellClick(View v, Calendar calSelected) {
			String methodName;

			// Day taps always go to one fixed handler name, and the map also carries the tapped
			// day's Calendar under calSelected.
			methodName = "clickDayCell";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", CalendarActivity.this);
			param.put("calSelected", calSelected);

			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
				Log.e("CalendarActivity", "event handler " + methodName + " failed", e);
			}
		}
	};

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based like Calendar.MONTH, so it is stored as is. Index 2, for
			// instance, formats as 03 in the date string.
			dateCal.set(Calendar.YEAR, year);
			dateCal.set(Calendar.MONTH, monthOfYear);
			dateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			Bundle bundle = new Bundle();
			// The date string uses dashes while the title uses dots followed by the weekday text,
			// and both go to the next screen in the bundle.
			String dateStr = DateUtils.formatDateStr(dateCal, "yyyy-MM-dd");
			String weekStr = DateUtils.getWeekOfDate(dateCal);
			String title = DateUtils.formatDateStr(dateCal, "yyyy.MM.dd") + " " + weekStr;

			bundle.putString("dateStr", dateStr);
			bundle.putString("title", title);

			moveNextActivityAddBundle(CalendarDayDataListSubActivity.class,
					bundle, Utility.DEFAULT_MOVETYEP);
		}
	};

	public class MyDatePickerDialog extends DatePickerDialog {

		public MyDatePickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			// Relabels the positive button while keeping the dialog as its click listener, so
			// confirming still delivers the date to the callback. The themed constructor below
			// keeps the default label.
			this.setButton("确定", this);
		}

		public MyDatePickerDialog(Context context, int theme,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		}
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library sees when this screen starts and
		// stops.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void nightModeScene() {
		// Setting the text colour on all four buttons also replaces the plain white set on the
		// selected one, so from then on the selector alone colours the selected state.
		ColorStateList btnCsl = getResources().getColorStateList(R.color.yj_minitabcolorselector);
		thisWeekBtn.setTextColor(btnCsl);
		todayBtn.setTextColor(btnCsl);
		lastWeekBtn.setTextColor(btnCsl);
		nextWeekBtn.setTextColor(btnCsl);
		
		thisWeekBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor2);
		todayBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor2);
		lastWeekBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor2);
		nextWeekBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor2);
		
		subbar.setBackgroundResource(R.color.yj_color_nav_bg);
	}

	@Override
	public void dayModeScene() {
		
		// Both scenes use the same button background; only the text selector and the sub-bar
		// colour differ between them.
		ColorStateList btnCsl = getResources().getColorStateList(R.color.minitabcolorselector);
		thisWeekBtn.setTextColor(btnCsl);
		todayBtn.setTextColor(btnCsl);
		lastWeekBtn.setTextColor(btnCsl);
		nextWeekBtn.setTextColor(btnCsl);
		
		thisWeekBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor2);
		todayBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor2);
		lastWeekBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor2);
		nextWeekBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor2);
		
		subbar.setBackgroundResource(R.color.color_nav_bg);
	}

}
