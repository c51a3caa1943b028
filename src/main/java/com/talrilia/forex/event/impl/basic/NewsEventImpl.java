/*
 * Turns news-list server replies into data held on the NewsActivity, then signals its handler to
 * redraw. A first-page reply does three things: it parses headline items under "frame" elements
 * from the raw XML, keeps only those whose platform is unset or contains "A", and rebuilds
 * newsList plus three index lists of id, subtype and url on the activity, then posts message 1. A
 * load-more reply appends its items and their id, subtype and url to those same lists and posts 2,
 * or posts 3 when the page is empty. A collection reply goes to FavNewsUtils, and button clicks
 * pass a view's id and Integer tag to showList.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.talrilia.forex.NewsActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.impl.XmlDataContext;
import com.talrilia.forex.data.resolver.impl.XmlPullHandler;
import com.talrilia.forex.data.resolver.impl.XmlPullUtil;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewsEventImpl {
	
	private NewsActivity mActivity;
	private ArrayList<NewsList> list = new ArrayList<NewsList>();
	/**
	 * Headline items from the last first-page reply, after platform filtering; it is kept on this
	 * instance between calls.
	 */
	private ArrayList<NewsList> focusList;
	
	/**
	 * Buffers for one load-more page's ids, subtypes and urls; they are emptied on each load-more
	 * reply and then appended to the activity's lists, so those lists stay index-aligned with
	 * newsList.
	 */
	private ArrayList<String> newsMoreMirror;
	private ArrayList<String> newsMoreMirrorSubtype;
	private ArrayList<String> newsMoreMirrorUrl;
	
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> data, boolean isRefresh) {
		mActivity = (NewsActivity) activity;
		// Runs before the empty check, so the activity sees the request id and state for every
		// reply, empty ones included.
		mActivity.networkError(requestID, state);
		// A null or empty reply only closes dialog 0; no message reaches myHandler, so the list
		// view is not told to change.
		if (data==null||data.size() == 0) {
			mActivity.closeDialog(0);
			return;
		}
		else{
			switch(requestID)
			{
			case R.string.COMMAND_NEWS_NEWSLIST:
				try {
					XmlPullHandler pullHandler = new XmlPullHandler();
					// Maps XML tag names to NewsList field names; "subtype" and "subType" both
					// fill the same field, and "abstract" becomes newsAbstract.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", "id");
					map.put("title", "title");
					map.put("url", "url");
					map.put("img", "img");
					map.put("time", "time");
					map.put("subtype", "subtype");
					map.put("subType", "subtype");
					map.put("abstract", "newsAbstract");
					map.put("isnews", "isnews");
					map.put("isout", "isout");
					map.put("platform", "platform");
					map.put("pics", "pics");
					map.put("pics_abstract", "picsAbstract");
					map.put("lineType", "lineType");
					map.put("lineImg", "lineImg");

					// Only the first element is read as the raw XML holder; any other type there
					// throws ClassCastException, and the catch below then closes the dialog.
					XmlDataContext xmlDataContext=(XmlDataContext)data.get(0);
					
					if(xmlDataContext!=null&&!CommonUtils.isNull(xmlDataContext.getXml())){
						//解析焦点新闻列表
						focusList = XmlPullUtil.getXmlListFromString(xmlDataContext.getXml(), NewsList.class, "frame", map);
							if(focusList!=null&&focusList.size()>0){
								Iterator<NewsList> iterator = focusList.iterator();
								while(iterator.hasNext()){
									NewsList focusNews = iterator.next();
									// Contains is a substring test, so "AB" is kept while "B" is
									// removed; an item with null platform is always kept.
									if(null != focusNews.getPlatform() && !focusNews.getPlatform().contains("A")){
										iterator.remove();
									}
								}
							}
					}
					// When the XML is empty, focusList is not reassigned here, so the activity
					// receives the list from an earlier reply on this instance, or null.
					mActivity.focusList = focusList;
					
					list = pullHandler.getNewsList(data);
					
					// Existing mirror lists are cleared rather than replaced, so a refresh
					// restarts them at index 0 in step with the new list.
					if(mActivity.newsMirror == null){
						mActivity.newsMirror = new ArrayList<String>();
					}else{
						mActivity.newsMirror.clear();
					}
					
					if(mActivity.newsMirrorSubtype == null){
						mActivity.newsMirrorSubtype = new ArrayList<String>();
					}else{
						mActivity.newsMirrorSubtype.clear();
					}
					
					if(mActivity.newsMirrorurl == null){
						mActivity.newsMirrorurl = new ArrayList<String>();
					}else{
						mActivity.newsMirrorurl.clear();
					}
					
					for (NewsList n : list) {
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("id", n.getId());
						item.put("title", n.getTitle());
						item.put("time", n.getTime());
						item.put("newsAbstract", n.getNewsAbstract());
						
						//记录已获取新闻的索引
						mActivity.newsMirror.add(n.getId());
						mActivity.newsMirrorSubtype.add(n.getSubtype());
						mActivity.newsMirrorurl.add(n.getUrl());
					}
					
					mActivity.newsList = list;
					
					Utility.setMill(activity,false);
					Message msg = mActivity.myHandler.obtainMessage();
					// What 1 marks a fresh first page; the load-more branch uses 2 for appended
					// items and 3 for an empty page.
					msg.what = 1;
					mActivity.myHandler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
					mActivity.closeDialog(0);
				}
				break;
			case R.string.COMMAND_NEWS_NEWSLISTMORE:
				try {
					XmlPullHandler pullHandler = new XmlPullHandler();
					// Clearing the old page does not touch newsList, because addAll copied its
					// item references earlier.
					if(mActivity.moreList != null){
						mActivity.moreList.clear();
					}
					
					mActivity.moreList = pullHandler.getNewsList(data);
					
					// An empty page posts 3 and returns before newsList or any mirror list
					// changes.
					if((mActivity.moreList == null)||(mActivity.moreList.size()== 0)){
						Message moremsg = mActivity.myHandler.obtainMessage();
						moremsg.what = 3;
						mActivity.myHandler.sendMessage(moremsg);
						return;
						
					}
					
					// If no first page has loaded yet, this page becomes the start of newsList.
					if(mActivity.newsList == null){
						mActivity.newsList = new ArrayList<NewsList>();
			    	}
					
					mActivity.newsList.addAll(mActivity.moreList);
					
					//加载更多时追加映射
					if(newsMoreMirror == null){
						newsMoreMirror = new ArrayList<String>();
					}else{
						newsMoreMirror.clear();
					}
					
					if(newsMoreMirrorSubtype == null){
						newsMoreMirrorSubtype = new ArrayList<String>();
					}else{
						newsMoreMirrorSubtype.clear();
					}
					
					if(newsMoreMirrorUrl == null){
						newsMoreMirrorUrl = new ArrayList<String>();
					}else{
						newsMoreMirrorUrl.clear();
					}
			    	
					for (NewsList n : mActivity.moreList) {
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("id", n.getId());
						item.put("title", n.getTitle());
						item.put("time", n.getTime());
						item.put("img", n.getImg());
						
						newsMoreMirror.add(n.getId());
						newsMoreMirrorSubtype.add(n.getSubtype());
						newsMoreMirrorUrl.add(n.getUrl());
					}
					
					// Appending in the same order as the addAll above keeps index i of all three
					// lists on newsList item i; for example, 20 items followed by a page of 10
					// gives 30 entries in each.
					mActivity.newsMirror.addAll(newsMoreMirror);
					mActivity.newsMirrorSubtype.addAll(newsMoreMirrorSubtype);
					mActivity.newsMirrorurl.addAll(newsMoreMirrorUrl);
					
					Message moremsg = mActivity.myHandler.obtainMessage();
					moremsg.what = 2;
					mActivity.myHandler.sendMessage(moremsg);
					return;
				} catch (Exception e) {
					// A failure here only prints the trace; no dialog is closed and no message is
					// posted.
					e.printStackTrace();
				}
				break;
			case R.string.COMMAND_NEWS_GET_COLLECTION:
				if(data!=null&&data.size()>0){
					// The first element must be the raw collection String; it is parsed with the
					// flag false.
					FavNewsUtils.parseServerFavNews((String)data.get(0), false);
				}
				break;
			default:
				break;
			}
			
		}
	}
	
	/**
	 * A view id of -1 marks the "more" view and does nothing; any other id goes to showList with
	 * its tag, which must be an Integer, because a null tag throws when unboxed.
	 */
	public void onClickButton(View v, HashMap<String, Object> map) {
		mActivity = (NewsActivity) map.get("activity");
		boolean isMore = false;
		int tag = 0;
		int id = v.getId();
		tag = (Integer) v.getTag();
		if(-1==id){
			isMore = true;
		}
		if(!isMore){
			mActivity.showList(id, tag);
		}
	}
	
}
