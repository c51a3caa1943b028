/*
 * Turns taps on the calendar screen into moves to other screens. Each handler reads the screen
 * from the "activity" entry of its map and does nothing when that entry is absent. Single-day
 * moves, from the today button or a tapped cell, send the day list screen a "dateStr" in
 * yyyy-MM-dd form. They also send a "title" made of the yyyy.MM.dd date plus weekday text. Week
 * moves (this, last and next week) send the week list screen a "firstDateStr" and a "lastDateStr",
 * both in yyyy-MM-dd form. The other handlers open the date picker, open the settings screen, or
 * close the calendar.
 */
package com.talrilia.forex.event.impl.basic;

import android.os.Bundle;
import android.view.View;

import com.talrilia.forex.CalendarActivity;
import com.talrilia.forex.CalendarDayDataListSubActivity;
import com.talrilia.forex.CalendarWeekDataListActivity;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.util.DateUtils;
import com.talrilia.forex.util.Utility;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 描述：财经日历界面事件处理类
 *
 */
public class CalendarEventImpl {
	
	/**
	 * 功能：选择时间处理事件
	 * @param view
	 * @param param HashMap<String, Object> 参数包容器
	 * 			activity CalendarActivity  财经日历界面对象
	 */
	public void clickSelectTimeBtn(View view, HashMap<String, Object> param){
		CalendarActivity activity;
		Object obj = param.get("activity");
		if(obj!=null){
			activity = (CalendarActivity) obj;
			// The screen shows the picker itself; this handler only forwards the tap.
			activity.showDatePickerDialog();			
		}
	}
	
	/**
	 * 功能：今天处理事件
	 * @param view
	 * @param param HashMap<String, Object> 参数包容器
	 * 			activity CalendarActivity  财经日历界面对象
	 */
	public void clickTodayBtn(View view, HashMap<String, Object> param){
		CalendarActivity activity;
		Object obj = param.get("activity");
		if(obj!=null){
			activity = (CalendarActivity) obj;
			// Calendar.getInstance gives the current moment in the default time zone, so "today"
			// follows the device clock.
			Calendar calSelected = Calendar.getInstance();
			final Bundle bundle = new Bundle();
			
			// This key uses the same yyyy-MM-dd form that clickDayCell sends, so the day list
			// screen gets one date shape from both routes.
			String dateStr = DateUtils.formatDateStr(calSelected,"yyyy-MM-dd");
			String weekStr = DateUtils.getWeekOfDate(calSelected);
			// The title joins the dotted date and the weekday text with a single space.
			String title = DateUtils.formatDateStr(calSelected,"yyyy.MM.dd") +" " +weekStr;
			
			bundle.putString("dateStr", dateStr);
			bundle.putString("title", title);
			activity.moveNextActivityAddBundle(CalendarDayDataListSubActivity.class, bundle ,Utility.DEFAULT_MOVETYEP);
		}
	}
	
	/**
	 * 功能：本周处理事件
	 * @param view
	 * @param param HashMap<String, Object> 参数包容器
	 * 			activity CalendarActivity  财经日历界面对象
	 */
	public void clickThisWeekBtn(View view, HashMap<String, Object> param){
		CalendarActivity activity;
		Object obj = param.get("activity");
		if(obj!=null){
			activity = (CalendarActivity) obj;
			// Both bounds come from DateUtils and are formatted to yyyy-MM-dd. The week list
			// screen receives only these two strings, not the Calendar objects.
			Calendar firstCal = DateUtils.getThisWeekFirstDayTemp();
			Calendar lastCal = DateUtils.getThisWeekLastDayTemp();
			final Bundle bundle = new Bundle();
			
			String firstDateStr = DateUtils.formatDateStr(firstCal,"yyyy-MM-dd");
			String lastDateStr = DateUtils.formatDateStr(lastCal,"yyyy-MM-dd");
			
			// The week list screen reads these two keys; the same pair is filled by the last-week
			// and next-week handlers.
			bundle.putString("firstDateStr", firstDateStr);
			bundle.putString("lastDateStr", lastDateStr);
			activity.moveNextActivityAddBundle(CalendarWeekDataListActivity.class, bundle ,Utility.DEFAULT_MOVETYEP);
		}
	}
	
	/**
	 * 功能：上周处理事件
	 * @param view
	 * @param param HashMap<String, Object> 参数包容器
	 * 			activity CalendarActivity  财经日历界面对象
	 */
	public void clickLastWeekBtn(View view, HashMap<String, Object> param){
		CalendarActivity activity;
		Object obj = param.get("activity");
		if(obj!=null){
			activity = (CalendarActivity) obj;
			// This builds the same bundle layout as clickThisWeekBtn, with no extra key saying
			// which week it is.
			Calendar firstCal = DateUtils.getLastWeekFirstDayTemp();
			Calendar lastCal = DateUtils.getLastWeekLastDayTemp();
			final Bundle bundle = new Bundle();
			
			String firstDateStr = DateUtils.formatDateStr(firstCal,"yyyy-MM-dd");
			String lastDateStr = DateUtils.formatDateStr(lastCal,"yyyy-MM-dd");
			
			bundle.putString("firstDateStr", firstDateStr);
			bundle.putString("lastDateStr", lastDateStr);
			activity.moveNextActivityAddBundle(CalendarWeekDataListActivity.class, bundle ,Utility.DEFAULT_MOVETYEP);
			
		}
	}
	
	/**
	 * 功能：下周处理事件
	 * @param view
	 * @param param HashMap<String, Object> 参数包容器
	 * 			activity CalendarActivity  财经日历界面对象
	 */
	public void clickNextWeekBtn(View view, HashMap<String, Object> param){
		CalendarActivity activity;
		Object obj = param.get("activity");
		if(obj!=null){
			activity = (CalendarActivity) obj;
			// The next-week bounds come from getNextWeekFirstDay and getNextWeekLastDay, while the
			// other two week handlers use the Temp methods.
			Calendar firstCal = DateUtils.getNextWeekFirstDay();
			Calendar lastCal = DateUtils.getNextWeekLastDay();
			final Bundle bundle = new Bundle();
			
			String firstDateStr = DateUtils.formatDateStr(firstCal,"yyyy-MM-dd");
			String lastDateStr = DateUtils.formatDateStr(lastCal,"yyyy-MM-dd");
			
			bundle.putString("firstDateStr", firstDateStr);
			bundle.putString("lastDateStr", lastDateStr);
			activity.moveNextActivityAddBundle(CalendarWeekDataListActivity.class, bundle ,Utility.DEFAULT_MOVETYEP);
		}
	}
	
	/**
	 * 功能：日历表格中某一天点时事件处理方法
	 * @param view
	 * @param param HashMap<String, Object> 参数包容器
	 * 			activity CalendarActivity  财经日历界面对象
	 * 			calSelected Calendar       选定的日历对像
	 */
	public void clickDayCell(View view, HashMap<String, Object> param){
		CalendarActivity activity;
		Object obj = param.get("activity");
		if(obj!=null){
			activity = (CalendarActivity) obj;
			// Both map entries must be present, and a tap with no "calSelected" is ignored. The
			// value must be a Calendar, or the cast throws a ClassCastException.
			obj = param.get("calSelected");
			if(obj!=null){
				Calendar calSelected = (Calendar)obj;
				// This builds the same bundle as clickTodayBtn, but for the tapped date rather
				// than the current one.
				final Bundle bundle = new Bundle();
				
				String dateStr = DateUtils.formatDateStr(calSelected,"yyyy-MM-dd");
				String weekStr = DateUtils.getWeekOfDate(calSelected);
				String title = DateUtils.formatDateStr(calSelected,"yyyy.MM.dd") +" " +weekStr;
				
				bundle.putString("dateStr", dateStr);
				bundle.putString("title", title);
				activity.moveNextActivityAddBundle(CalendarDayDataListSubActivity.class, bundle ,Utility.DEFAULT_MOVETYEP);
			}
		}
	}
	
	/**
	 * 功能： 提示按钮点时事件处理方法
	 * @param view
	 * @param param HashMap<String, Object> 参数包容器
	 * 			activity CalendarActivity  财经日历界面对象
	 */
	public void clickTipBtn(View view, HashMap<String, Object> param){
		CalendarActivity mActivity;
		Object obj = param.get("activity");
		if(obj!=null){
			mActivity = (CalendarActivity) obj;
			// Opens the settings screen with no bundle.
			mActivity.moveNextActivity(SetActivity.class, null, Utility.DEFAULT_MOVETYEP);
		}
	}
	
	/**
	 * Closes the calendar screen, and does nothing when the map holds no screen.
	 */
	public void clickBackBtn(View view, HashMap<String, Object> param){
		CalendarActivity mActivity;
		Object obj = param.get("activity");
		if(obj!=null){
			mActivity = (CalendarActivity) obj;
			mActivity.finish();
		}
	}
	
}
