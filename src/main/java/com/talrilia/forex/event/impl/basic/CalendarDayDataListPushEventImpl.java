/*
 * Routes request results and button taps for the calendar day list screen opened from a push. The
 * data path matches the other day list handlers. The request state goes to the screen, and the
 * list is reversed in place. It is then queued on the screen's handler as code 1 for data rows or
 * 2 for event rows. An absent or empty list closes the dialog, shows a toast and logs instead.
 * Each tap handler reads the screen from the map's "activity" entry and makes one call on it.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.talrilia.forex.R;
import com.talrilia.forex.SearchActivity;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;
import com.talrilia.forex.push.activity.PushCalendarDayDataListActivity;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 类名：CalendarDayDataListPushEventImpl
 * 描述：推送财经日历信息列表界面事件处理类
 * 
 *
 */
public class CalendarDayDataListPushEventImpl {
	
	/**
	 * Overwritten at the start of every method, so it only names the screen of the current call.
	 */
	private PushCalendarDayDataListActivity activity;
	
	public void onDataRefeshHandle(Activity activityArg, int requestID, int state, ArrayList<?> dataList, boolean isRefresh){
		activity = (PushCalendarDayDataListActivity) activityArg;
		// The request state is reported whatever the list holds, including when it is null.
		activity.networkError(requestID, state);
		
		if (dataList != null && !dataList.isEmpty()) {
			// The list's own order is changed here, and the caller keeps holding the same reversed
			// object.
			Collections.reverse(dataList);
			if (requestID == R.string.COMMAND_FCALDATALIST) {
				ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) dataList;
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mList;
				// The receiving handler must read msg.obj as FCalDatDataContext rows when what is
				// 1.
				activity.mHandler.sendMessage(msg);
				
			} else if (requestID == R.string.COMMAND_FCALEVENTLIST) {
				ArrayList<FCalEventDataContext> mList = (ArrayList<FCalEventDataContext>) dataList;
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = mList;
				// Code 2 pairs with FCalEventDataContext rows. Any other requestID falls through
				// both branches, and no message is posted.
				activity.mHandler.sendMessage(msg);
			}
		} else {
			// Dialog 0 is closed here because no list message will follow to end the loading step.
			activity.closeDialog(0);
			ToastBasic.showToast(R.string.no_calendar_data);
			DebugLog.log(getLogTag() +"onDataRefeshHandle:暂无数据");
		}
	}
	
	public void onClickBack(View view, HashMap<String, Object> param) {
		activity = (PushCalendarDayDataListActivity) param.get("activity");
		// This screen leaves through its own back() method rather than finish().
		activity.back();
	}
	
	public void onClickSearch(View view, HashMap<String, Object> param) {
		activity = (PushCalendarDayDataListActivity) param.get("activity");
		
		final Bundle bundle = new Bundle();
		bundle.putInt("searchType",activity.getSearchType());
		
		activity.moveNextActivityAddBundle(SearchActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
	}
	
	public void onClickPrev(View view, HashMap<String, Object> param) {
		activity = (PushCalendarDayDataListActivity) param.get("activity");
		activity.prev();
	}
	
	public void onClickNext(View view, HashMap<String, Object> param) {
		activity = (PushCalendarDayDataListActivity) param.get("activity");
		activity.next();
	}
	
	public void clickDataBtn(View view, HashMap<String, Object> param) {
		activity = (PushCalendarDayDataListActivity) param.get("activity");
		// Both tab buttons trigger initListView with no argument, so the screen's own state
		// decides what it shows.
		activity.initListView();		
	}
	
	public void clickEventBtn(View view, HashMap<String, Object> param) {
		activity = (PushCalendarDayDataListActivity) param.get("activity");
		activity.initListView();
	}
	
	private String getLogTag() {
		return "CalendarDayDataListPushEventImpl ";
	}
	
}
