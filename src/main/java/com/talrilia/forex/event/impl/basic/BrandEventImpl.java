/*
 * Handles network results and item clicks for a news page that includes focus images, writing
 * everything into fields of a BrokerActivity. A first-page request parses focus items and news
 * items, rebuilds the activity's id, subtype and url mirror lists, and posts message 1 to its
 * handler. A more-page request appends items and mirrors and posts 2, or posts 3 when nothing came
 * back. A collection request hands the raw string to FavNewsUtils. Clicks forward the view id and
 * its Integer tag to showList.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.talrilia.forex.BrokerActivity;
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

/**
 * 焦点图事件类
 */
public class BrandEventImpl {
	
	/**
	 * This field is reassigned on every call from the activity passed in, so the last caller's
	 * activity wins.
	 */
	private BrokerActivity mActivity;
	
	/**
	 * These are scratch lists for one more-page. They are cleared and refilled each time, then
	 * appended to the activity's mirrors.
	 */
	private ArrayList<String> newsMoreMirror;
	private ArrayList<String> newsMoreMirrorSubtype;
	private ArrayList<String> newsMoreMirrorUrl;
	

	private ArrayList<NewsList> list = new ArrayList<NewsList>();
	/**
	 * This holds the filtered focus items from the latest first-page response and is published to
	 * mActivity.focusList.
	 */
	private ArrayList<NewsList> focusList ;
	
	
	/**
	 * 数据加载的消息处理
	 * @param activity
	 * @param requestID
	 * @param state
	 * @param dataList
	 * @param isRefresh
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		this.mActivity = (BrokerActivity) activity;
		
		// networkError is called before any data check, so it runs even when data did arrive.
		mActivity.networkError(requestID, state);
		
		// A null or empty list only closes dialog 0. No request ID is dispatched and no handler
		// message is sent.
		if(null == dataList || 0 == dataList.size()){
			mActivity.closeDialog(0);
		}else{
			
			switch (requestID) {
			
			
			case R.string.COMMAND_NEWS_NEWSLIST://首页新闻列表接口
				
				
				try {
					XmlPullHandler pullHandler=new XmlPullHandler();
					HashMap<String,String> nodeMap=new HashMap<String, String>();
					// The map links XML tag names to NewsList field names. Both "subtype" and
					// "subType" map to subtype, so either spelling fills it.
					nodeMap.put("id", "id");
					nodeMap.put("title", "title");
					nodeMap.put("url", "url");
					nodeMap.put("img", "img");
					nodeMap.put("time", "time");
					nodeMap.put("subtype", "subtype");
					nodeMap.put("subType", "subtype");
					nodeMap.put("abstract", "newsAbstract");
					nodeMap.put("isnews", "isnews");
					nodeMap.put("isout", "isout");
					nodeMap.put("platform", "platform");
					nodeMap.put("pics", "pics");
					nodeMap.put("pics_abstract", "picsAbstract");
					nodeMap.put("lineType", "lineType");
					nodeMap.put("lineImg", "lineImg");

					// The first element must be an XmlDataContext. Any other type throws
					// ClassCastException, which the catch below turns into closeDialog(0).
					XmlDataContext xdc = (XmlDataContext) dataList.get(0);
					if (xdc != null && !CommonUtils.isNull(xdc.getXml())) {
						// Only "frame" nodes become focus items. The regular news list is parsed
						// separately from the whole dataList at the pullHandler step.
						focusList = XmlPullUtil
								.getXmlListFromString(xdc.getXml(),
										NewsList.class, "frame", nodeMap);
						if (focusList != null && focusList.size() > 0) {
							// 去掉不属于本平台("A")的焦点图
							Iterator<NewsList> iterator = focusList.iterator();
							while (iterator.hasNext()) {
								NewsList news = iterator.next();
								// Items whose platform is non-null and lacks "A" are removed, and
								// null platforms are kept. For example, "AI" stays and "I" goes.
								if (news.getPlatform() != null
										&& !news.getPlatform().contains("A")) {
									iterator.remove();
								}
							}
						}
					}
					
					list = pullHandler.getNewsList(dataList);
					mActivity.focusList = focusList;
					
					
					// The three mirror lists are reset so they hold only this page's items.
					if (mActivity.newsMirror == null) {
						mActivity.newsMirror = new ArrayList<String>();
					} else {
						mActivity.newsMirror.clear();
					}
					
					if (mActivity.newsMirrorSubtype == null) {
						mActivity.newsMirrorSubtype = new ArrayList<String>();
					} else {
						mActivity.newsMirrorSubtype.clear();
					}
					
					if (mActivity.newsMirrorurl == null) {
						mActivity.newsMirrorurl = new ArrayList<String>();
					} else {
						mActivity.newsMirrorurl.clear();
					}
					
					
					
					for (NewsList data : list) {

						
						HashMap<String,Object>news=new HashMap<String,Object>();
						news.put("id", data.getId());
						news.put("title", data.getTitle());
						news.put("time", data.getTime());
						news.put("newsAbstract", data.getNewsAbstract());
						
						// Id, subtype and url are appended together for each item, so index i in
						// all three mirrors refers to newsList item i.
						mActivity.newsMirror.add(data.getId());
						
						mActivity.newsMirrorSubtype.add(data.getSubtype());
						mActivity.newsMirrorurl.add(data.getUrl());
					}
					mActivity.newsList = list;
					
					
					Utility.setMill(activity, false);
					// Handler message 1 tells the activity that the first page is ready. It is
					// sent only after newsList and the mirrors are set.
					Message msg = mActivity.myHandler.obtainMessage();
					msg.what = 1;
					mActivity.myHandler.sendMessage(msg);
				}catch (Exception e) {
					e.printStackTrace();
					mActivity.closeDialog(0);
				}
				break;
				
			case R.string.COMMAND_NEWS_NEWSLISTMORE:
				try {
					//把xml在实体对象化
					XmlPullHandler morepullHandler=new XmlPullHandler();
					// The old moreList is emptied and then replaced by the newly parsed list.
					if (mActivity.moreList != null) {
						mActivity.moreList.clear();
					}
					mActivity.moreList = morepullHandler.getNewsList(dataList);
					//判断是否有更多，当获取不到更多数据时，需要给予提示
					if (mActivity.moreList != null && !(mActivity.moreList.size()==0)) {//有翻页，加载更多，把加载更多数据加在list中,通知handler。
						if(mActivity.newsList == null) {
							mActivity.newsList = new ArrayList<NewsList>();
						}
						
						mActivity.newsList.addAll(mActivity.moreList);
						
						
						if (newsMoreMirror == null) {
							newsMoreMirror = new ArrayList<String>();
						} else {
							newsMoreMirror.clear();
						}
						
						if (newsMoreMirrorSubtype == null) {
							newsMoreMirrorSubtype = new ArrayList<String>();
						} else {
							newsMoreMirrorSubtype.clear();
						}
						
						if (newsMoreMirrorUrl == null) {
							newsMoreMirrorUrl = new ArrayList<String>();
						} else {
							newsMoreMirrorUrl.clear();
						}
						
						for (NewsList more : mActivity.moreList) {

							HashMap<String,Object>news=new HashMap<String,Object>();
							news.put("id", more.getId());
							news.put("title", more.getTitle());
							news.put("time", more.getTime());
							news.put("img", more.getImg());
							
							newsMoreMirror.add(more.getId());
							
							newsMoreMirrorSubtype.add(more.getSubtype());
							newsMoreMirrorUrl.add(more.getUrl());
						}
						
						// Appending these mirrors after newsList.addAll keeps index i aligned
						// across newsList and the three activity mirrors.
						mActivity.newsMirror.addAll(newsMoreMirror);
						mActivity.newsMirrorSubtype.addAll(newsMoreMirrorSubtype);
						mActivity.newsMirrorurl.addAll(newsMoreMirrorUrl);
						
						
						Message moremsg = mActivity.myHandler.obtainMessage();
						moremsg.what = 2;
						mActivity.myHandler.sendMessage(moremsg);
					}else {
						Message moremsg = mActivity.myHandler.obtainMessage();
						moremsg.what = 3;
						mActivity.myHandler.sendMessage(moremsg);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case R.string.COMMAND_NEWS_GET_COLLECTION:
				if (dataList != null && dataList.size() > 0) {
					// The first element is taken as the raw String response and parsed with false
					// as the second argument.
					FavNewsUtils.parseServerFavNews((String) dataList.get(0),false);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 点击事件
	 * @param view
	 * @param param
	 */
	public void onClickButton(View view, HashMap<String, Object> param) {
		this.mActivity = (BrokerActivity) param.get("activity");
		int viewId  = view.getId();
		// The view's tag must be an Integer; a null or non-Integer tag throws here.
		int index = (Integer)view.getTag();
		
		
		// A view id of -1 (View.NO_ID) skips showList.
		boolean isException = -1 == viewId ;
		
		if(!isException) {
			mActivity.showList(viewId,index);
		}
		
	}
}
