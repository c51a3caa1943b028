/*
 * Routes request results and taps for the day list screen reached from a date picked on the
 * calendar. onDataRefeshHandle reports the request state, reverses a non-empty list in place and
 * queues it on the screen's handler. Data rows go as code 1 and event rows as code 2. A null or
 * empty list instead ends in a closed dialog, a toast and a log line. The click handlers take the
 * screen from their map's "activity" entry, then finish it, open search, step back or forward, or
 * rebuild the list.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.talrilia.forex.CalendarDayDataListSubActivity;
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
 * 描述：财经日历信息于本周或下周列表中的列表界面事件处理类
 *
 */
public class CalendarDayDataListSubEventImpl {
	
	/**
	 * Reassigned from each method's argument, so calls never depend on a previous one having run.
	 */
	private CalendarDayDataListSubActivity activity;
	
	public void onDataRefeshHandle(Activity activityArg, int requestID, int state, ArrayList<?> dataList, boolean isRefresh){
		activity = (CalendarDayDataListSubActivity) activityArg;
		// The request state is passed on before any list handling, so an error reaches the screen
		// even with no rows.
		activity.networkError(requestID, state);
		
		if (dataList != null && !dataList.isEmpty()) {
			// Reversing mutates the list the caller passed in; four rows 1, 2, 3, 4 become 4, 3,
			// 2, 1 before posting.
			Collections.reverse(dataList);
			
			if (requestID == R.string.COMMAND_FCALDATALIST) {
				ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) dataList;
				// Message.obtain reuses a pooled Message, and sendMessage hands it to the
				// handler's queue for later delivery.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mList;
				activity.mHandler.sendMessage(msg);
			} else if (requestID == R.string.COMMAND_FCALEVENTLIST) {
				ArrayList<FCalEventDataContext> mList = (ArrayList<FCalEventDataContext>) dataList;
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = mList;
				activity.mHandler.sendMessage(msg);
			}
		} else {
			// The empty case closes dialog 0 itself, since no queued message will follow.
			activity.closeDialog(0);
			ToastBasic.showToast(R.string.no_calendar_data);
			DebugLog.log(getLogTag() +"onDataRefeshHandle:暂无数据");
		}
	}
	
	public void onClickBack(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListSubActivity) param.get("activity");
		// The map must contain the screen under "activity", or the finish call throws a
		// NullPointerException.
		activity.finish();
	}
	
	public void onClickSearch(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListSubActivity) param.get("activity");
		
		final Bundle bundle = new Bundle();
		// The screen's search type goes to the search screen under the key "searchType".
		bundle.putInt("searchType",activity.getSearchType());
		
		activity.moveNextActivityAddBundle(SearchActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
	}
	
	public void onClickPrev(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListSubActivity) param.get("activity");
		activity.prev();
	}
	
	public void onClickNext(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListSubActivity) param.get("activity");
		activity.next();
	}
	
	public void clickDataBtn(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListSubActivity) param.get("activity");
		// The data and event taps both rebuild the list through initListView; the button pressed
		// is not passed on.
		activity.initListView();		
	}
	
	public void clickEventBtn(View view, HashMap<String, Object> param) {
		activity = (CalendarDayDataListSubActivity) param.get("activity");
		activity.initListView();
	}
	
	private String getLogTag() {
		return "CalendarDayDataListSubEventImpl ";
	}
}
