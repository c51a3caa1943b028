/*
 * Routes request results and taps for the week list screen opened from a push. onDataRefeshHandle
 * reverses the returned list in place and queues it on the screen's handler. Data rows go as code
 * 1 and event rows as code 2. The click handlers read the screen from the map's "activity" entry.
 * They leave through back(), open search, request data or event rows separately, or step to the
 * previous or next range.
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
import com.talrilia.forex.push.activity.PushCalendarWeekDataListActivity;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 类名：CalendarWeekDataListPushEventImpl
 * 描述：推送本周或下周列表界面事件处理类
 * 
 * 
 */
public class CalendarWeekDataListPushEventImpl {

	/**
	 * Overwritten from each method's argument, so it carries nothing between calls.
	 */
	private PushCalendarWeekDataListActivity activity;
	
	public void onDataRefeshHandle(Activity activityArg, int requestID, int state, ArrayList<?> dataList, boolean isRefresh){
		activity = (PushCalendarWeekDataListActivity) activityArg;
		
		// The state argument is not read here; the list goes straight to reversal and posting,
		// whatever its length.
		Collections.reverse(dataList);
		
		if (requestID == R.string.COMMAND_FCALDATALIST) {
			ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) dataList;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = mList;
			// The handler runs later on its own thread's queue, and it must treat msg.obj as
			// FCalDatDataContext rows for code 1.
			activity.mHandler.sendMessage(msg);
		} else if (requestID == R.string.COMMAND_FCALEVENTLIST) {
			ArrayList<FCalEventDataContext> mList = (ArrayList<FCalEventDataContext>) dataList;
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = mList;
			// Code 2 carries FCalEventDataContext rows. A requestID matching neither command sends
			// no message.
			activity.mHandler.sendMessage(msg);
		}
	}
	
	public void onClickBack(View view, HashMap<String, Object> param) {
		activity = (PushCalendarWeekDataListActivity) param.get("activity");
		// This screen leaves through its back() method rather than finish().
		activity.back();
	}
	
	public void onClickSearch(View view, HashMap<String, Object> param) {
		activity = (PushCalendarWeekDataListActivity) param.get("activity");
		
		final Bundle bundle = new Bundle();
		bundle.putInt("searchType",activity.getSearchType());
		
		activity.moveNextActivityAddBundle(SearchActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
	}
	
	public void clickDataBtn(View view, HashMap<String, Object> param) {
		activity = (PushCalendarWeekDataListActivity) param.get("activity");
		// Unlike the other list screens, the data and event buttons here start separate requests,
		// requestCalDate and requestCalEvent.
		activity.requestCalDate();		
	}
	
	public void clickEventBtn(View view, HashMap<String, Object> param) {
		activity = (PushCalendarWeekDataListActivity) param.get("activity");
		activity.requestCalEvent();
	}
	
	public void onClickPrev(View view, HashMap<String, Object> param) {
		activity = (PushCalendarWeekDataListActivity) param.get("activity");
		activity.prev();
	}
	
	public void onClickNext(View view, HashMap<String, Object> param) {
		activity = (PushCalendarWeekDataListActivity) param.get("activity");
		activity.next();
	}
}
