/*
 * Passes calendar search replies to SearchResultActivity's handler as messages. A data search
 * sends what 1 and an event search sends what 2, each with the list as obj. A null or empty reply
 * sends what 0 with no object, and networkError is reported first for every reply.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.forex.R;
import com.talrilia.forex.SearchResultActivity;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;

import java.util.ArrayList;

public class SearchResultEventImpl {
	private SearchResultActivity activity;
	
	public void onDataRefeshHandle(Activity mActivity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (SearchResultActivity)mActivity;
		activity.networkError(requestID, state);
		if (dataList == null || dataList.isEmpty()) {
			// The empty message has what 0, which the handler can read as "no results".
			Message message = Message.obtain();
			activity.mHandler.sendMessage(message);
			return;
		}
		if (requestID == R.string.COMMAND_CAL_DATA_SEARCH){
			// The list is forwarded as is under an unchecked cast; element types are not checked
			// here, and any other request id with data sends nothing.
			ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>)dataList;
			Message message = Message.obtain();
			message.what = 1;
			message.obj = mList;
			activity.mHandler.sendMessage(message);
		}else if (requestID == R.string.COMMAND_CAL_EVENT_SEARCH){
			ArrayList<FCalEventDataContext> mList = (ArrayList<FCalEventDataContext>)dataList;
			Message message = Message.obtain();
			message.what = 2;
			message.obj = mList;
			activity.mHandler.sendMessage(message);
		}
	}

}
