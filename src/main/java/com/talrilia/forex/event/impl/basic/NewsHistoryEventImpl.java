/*
 * Feeds replies for history push news into NewsHistoryActivity. It closes dialog 0 on every call,
 * and for the history request it parses the data into news content items and passes them to
 * setData.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;

import com.talrilia.forex.NewsHistoryActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.data.resolver.impl.NewsContentDataContext;
import com.talrilia.forex.util.NewsContentDataContextParseUtil;

import java.util.ArrayList;

public class NewsHistoryEventImpl {
	
	private NewsHistoryActivity fundLiShiTuiSongActivity;
	
	/**
	 * 功能或用途: 
	 * 对接口返回数据进行处理
     * @param activity
     * @param requestID
     * @param state
     * @param data
     * @param isRefresh void
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state,ArrayList<?> data, boolean isRefresh) {
		fundLiShiTuiSongActivity = (NewsHistoryActivity) activity;
		fundLiShiTuiSongActivity.closeDialog(0);
		if (requestID == R.string.COMMAND_LISHI_TUISONG) {
			ArrayList<NewsContentDataContext> newsContentList = null;
			// For null or empty data, setData receives null, so the activity has to accept a null
			// list.
			if(data!=null && data.size()>0){
				newsContentList = NewsContentDataContextParseUtil.getNewsContentList(data);
			}
			fundLiShiTuiSongActivity.setData(newsContentList);
		}
	}
}
