/*
 * Routes request results and button taps for the calendar day list screen. onDataRefeshHandle
 * first passes the request state to the screen. It then reverses the returned list in place and
 * posts it to the screen's handler, with code 1 for data rows and 2 for event rows. A null or
 * empty list instead closes the dialog and shows a no-data toast. The click handlers each take the
 * screen from the "activity" entry of their map and make one call on it: finish, open search, go
 * to the previous or next item, rebuild the list, or open the month calendar.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.talrilia.forex.CalendarActivity;
import com.talrilia.forex.CalendarDayDataListActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.SearchActivity;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 描述：财经日历信息列表界面事件处理类
 *
 */
public class CalendarDayDataListEventImpl {
	
	/**
	 * Holds the last screen passed in, but every method reassigns it from its own argument before
	 * use, so no state carries between calls.
	 */
	private CalendarDayDataListActivity activity;
	
	public void onDataRefeshHandle(Activity activityArg, int requestID, int state, ArrayList<?> dataList, boolean isRefresh){
		activity = (CalendarDayDataListActivity) activityArg;
		// This runs before the list check, so the screen sees the request state even when no rows
		// came back.
		activity.networkError(requestID, state);
		
		if (dataList != null && !dataList.isEmpty()) {
			// The caller's list is reversed in place, so the handler receives rows last-first:
			// rows a, b, c arrive as c, b, a.
			Collections.reverse(dataList);
			// Request IDs are string resource IDs used as command codes. An ID that matches
			// neither command posts nothing.
			if (requestID == R.string.COMMAND_FCALDATALIST) {
				ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) dataList;
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mList;
				// sendMessage only queues the message, so the list is handled later on the
				// handler's thread, not inside this call.
				activity.mHandler.sendMessage(msg);
				
			} else if (requestID == R.string.COMMAND_FCALEVENTLIST) {
				ArrayList<FCalEventDataContext> mList = (ArrayList<FCalEventDataContext>) dataList;
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = mList;
				activity.mHandler.sendMessage(msg);
			}
		} else {
			activity.closeDialog(0);
			ToastBasic.showToast(R.string.no_calendar_data);
			DebugLog.log(getLogTag() +"onDataRefeshHandle:暂无数据");
		}
	}
	
	/**
	 * param must hold the screen under "activity"; a missing entry makes this call fail with a
	 * NullPointerException.
	 */
	public void onClickBack(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListActivity) param.get("activity");
		activity.finish();
	}
	
	public void onClickSearch(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListActivity) param.get("activity");
		
		final Bundle bundle = new Bundle();
		// The search screen receives the screen's current search type under "searchType".
		bundle.putInt("searchType",activity.getSearchType());
		
		activity.moveNextActivityAddBundle(SearchActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
	}
	
	public void onClickPrev(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListActivity) param.get("activity");
		activity.prev();
	}
	
	public void onClickNext(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListActivity) param.get("activity");
		activity.next();
	}
	
	/**
	 * The data button and the event button both end in the same initListView call; nothing here
	 * tells the two apart.
	 */
	public void clickDataBtn(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListActivity) param.get("activity");
		activity.initListView();		
	}
	
	public void clickEventBtn(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListActivity) param.get("activity");
		activity.initListView();
	}

	public void onClickToday(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListActivity) param.get("activity");
		// Opens the month calendar screen with no bundle.
		activity.moveNextActivity(CalendarActivity.class, null,Utility.DEFAULT_MOVETYEP);
	}
	
	private String getLogTag() {
		return "CalendarDayDataListEventImpl ";
	}
}
