/*
 * Handles two responses for the news detail screen. A detail response is parsed with
 * DetailPullHandler into activity.news. A special-news list is parsed with XmlPullHandler into
 * activity.specialnewslist plus three parallel lists of ids, subtypes and urls. The result is
 * reported through setNewsDetailData, with 0 for a missing or unparsable response and a success
 * constant otherwise.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;

import com.talrilia.forex.NewsDetailActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.impl.DetailPullHandler;
import com.talrilia.forex.data.resolver.impl.XmlPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailEventImpl {
	private NewsDetailActivity mActivity;
	/**
	 * Keeps the last parsed special list; the method parameter has the same name, so this field is
	 * reached through this.list.
	 */
	private ArrayList<NewsList> list = new ArrayList<NewsList>();
	
	public void onDataRefeshHandle(Activity act,int requestID, int pageID, ArrayList<? > list,
			boolean isNightMode){
		mActivity = (NewsDetailActivity)act;
		
		if(R.string.COMMAND_NEWS_NEWSDETAIL == requestID){
			if(list == null){
				mActivity.setNewsDetailData(0);
			}else{
				DetailPullHandler pullhandler = new DetailPullHandler();
				mActivity.news = pullhandler.getNewsDetail(list);
				if(mActivity.news == null){
					mActivity.setNewsDetailData(0);
				}else{
					mActivity.setNewsDetailData(NewsDetailActivity.NEWSDETAIL_SUCCESS);
				}
				
		}
		}else if(R.string.COMMAND_NEWS_NEWSSPECIALNEWSLIST == requestID){
			if(list==null){
				mActivity.setNewsDetailData(0);
			}else{
				XmlPullHandler pullHandler=new XmlPullHandler();
				this.list=pullHandler.getNewsList(list);
				if(this.list!=null){
					
					// The three lists are kept index-aligned: entry i in each one comes from item
					// i of the parsed list.
					if (mActivity.specialNewsMirror == null) {
						mActivity.specialNewsMirror = new ArrayList<String>();
					} else {
						mActivity.specialNewsMirror.clear();
					}
					if (mActivity.specialNewsMirrorSubtype == null) {
						mActivity.specialNewsMirrorSubtype = new ArrayList<String>();
					} else {
						mActivity.specialNewsMirrorSubtype.clear();
					}
					if (mActivity.specialNewsMirrorurl == null) {
						mActivity.specialNewsMirrorurl = new ArrayList<String>();
					}else {
						mActivity.specialNewsMirrorurl.clear();
					}
					for(NewsList obj:this.list){
						HashMap<String,Object> map=new HashMap<String, Object>();
						map.put("id", obj.getId());
						map.put("title", obj.getTitle());
						map.put("time", obj.getTime());
						mActivity.specialNewsMirror.add(obj.getId());
						mActivity.specialNewsMirrorSubtype.add(obj.getSubtype());
						mActivity.specialNewsMirrorurl.add(obj.getUrl());
					}
					// The activity receives the same list instance, not a copy.
					mActivity.specialnewslist = this.list;
					mActivity.setNewsDetailData(NewsDetailActivity.SPECIALNEWSLIST_SUCCESS);
				}else{
					mActivity.setNewsDetailData(0);
				}
			}
		}
	
	}
}
