/*
 * Handles the news-detail reply and the back and share buttons for NewsSpecialActivity. The detail
 * reply closes the dialog, parses the data with DetailPullHandler into activity.news, and reports
 * either 0 or NEWSDETAIL_SUCCESS through setNewsDetailData.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.view.View;

import com.talrilia.forex.NewsSpecialActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.data.resolver.impl.DetailPullHandler;
import com.talrilia.forex.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsSpecialEventImpl {

	private NewsSpecialActivity activity;
	
	public void onDataRefeshHandle(Activity aty, int requestID, int state, ArrayList<?> object,
			boolean isRefresh) {
		activity = (NewsSpecialActivity) aty;
		if(R.string.COMMAND_NEWS_NEWSDETAIL == requestID){
			activity.closeDialog(0);
			// A null reply and a reply that parses to null both report 0, so the activity sees one
			// failure code for both; an empty but non-null list still goes to the parser.
			if (object == null) {
				activity.setNewsDetailData(0);
				return;
			}else{
				LogUtils.d("rdata", "新闻详文------");
				DetailPullHandler pullHandler = new DetailPullHandler();
				activity.news=pullHandler.getNewsDetail(object);
				if(activity.news==null){
					activity.setNewsDetailData(0);
				}else{
					
					LogUtils.d("rdata1", activity.news.getContent());
					
					LogUtils.d("rdata", "新闻详文------");
					activity.setNewsDetailData(NewsSpecialActivity.NEWSDETAIL_SUCCESS);
				}
			}
		}
	}
	/**
	 * 功能或用途: 
	 * 返回键点击事件处理
     * @param view
     * @param dataMap void
	 */
	public void onClickBack(View view, HashMap<String, Object> dataMap) {
		// The activity comes from the click data map under "activity", not from an earlier reply.
		activity = (NewsSpecialActivity) dataMap.get("activity");
		activity.finish();
	}
	public void onClickShare(View view, HashMap<String, Object> dataMap) {
		activity = (NewsSpecialActivity) dataMap.get("activity");
		activity.moveToWeiboShare();
	}
}
