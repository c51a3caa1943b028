/*
 * Routes request results and taps for the week list screen. onDataRefeshHandle reports the request
 * state to the screen. It then reverses the returned list in place and posts it to the screen's
 * handler, with code 1 for data rows and 2 for event rows. The click handlers take the screen from
 * the map's "activity" entry. They finish it, open search, request data again, or move to the
 * previous or next range.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.talrilia.forex.CalendarWeekDataListActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.SearchActivity;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 描述：本周或下周列表界面事件处理类
 *
 */
public class CalendarWeekDataListEventImpl {

	/**
	 * Reassigned at the start of every method, so it holds only the screen of the current call.
	 */
	private CalendarWeekDataListActivity activity;
	
	public void onDataRefeshHandle(Activity activityArg, int requestID, int state, ArrayList<?> dataList, boolean isRefresh){
		activity = (CalendarWeekDataListActivity) activityArg;
		activity.networkError(requestID, state);
		
		// Lists of any length, empty ones included, are reversed and posted. No no-data toast is
		// raised from this class.
		Collections.reverse(dataList);
		
		// msg.what tells the handler how to read msg.obj: 1 means FCalDatDataContext rows and 2
		// means FCalEventDataContext rows. Any other requestID posts nothing.
		if (requestID == R.string.COMMAND_FCALDATALIST) {
			ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) dataList;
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
	}
	
	public void onClickBack(View view, HashMap<String, Object> param) {
		// The map must hold the screen under "activity", or this call throws a
		// NullPointerException.
		activity = (CalendarWeekDataListActivity) param.get("activity");
		activity.finish();
	}
	
	public void onClickSearch(View view, HashMap<String, Object> param) {
		activity = (CalendarWeekDataListActivity) param.get("activity");
		
		final Bundle bundle = new Bundle();
		// The search screen receives the screen's current search type under "searchType".
		bundle.putInt("searchType",activity.getSearchType());
		
		activity.moveNextActivityAddBundle(SearchActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
	}
	
	public void clickDataBtn(View view, HashMap<String, Object> param) {
		activity = (CalendarWeekDataListActivity) param.get("activity");
		// The data and event buttons both call the same doRequestData; neither passes which button
		// was tapped.
		activity.doRequestData();		
	}
	
	public void clickEventBtn(View view, HashMap<String, Object> param) {
		activity = (CalendarWeekDataListActivity) param.get("activity");
		activity.doRequestData();
	}
	
	public void onClickPrev(View view, HashMap<String, Object> param) {
		activity = (CalendarWeekDataListActivity) param.get("activity");
		activity.prev();
	}
	
	public void onClickNext(View view, HashMap<String, Object> param) {
		activity = (CalendarWeekDataListActivity) param.get("activity");
		activity.next();
	}
}
