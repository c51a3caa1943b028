/*
 * Handles responses for the second news detail screen. Two detail command ids parse the article,
 * set the save flag from the local favorites, fill an HTML template and load it into the WebView.
 * The special-news list builds the same parallel id, subtype and url lists as the first detail
 * screen. Add and delete collection replies go to onFavNewsAction, and a get-collection reply
 * refreshes the favorites and the save flag. FavNewsUtils is the shared favorites cache, and
 * activity.news must already be set for the favorite handling.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.widget.Toast;

import com.talrilia.forex.NewsDetailActivity2;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.impl.DetailPullHandler;
import com.talrilia.forex.data.resolver.impl.XmlPullHandler;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.HtmlTemplateUtils;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailEventImpl2 {
	private NewsDetailActivity2 mActivity;
	private ArrayList<NewsList> list = new ArrayList<NewsList>();
	
	public void onDataRefeshHandle(Activity act,int requestID, int pageID, ArrayList<? > list,
			boolean isNightMode){
		mActivity = (NewsDetailActivity2)act;
		
		if(R.string.COMMAND_NEWS_NEWSDETAIL2 == requestID || R.string.COMMAND_NEWS_NEWSDETAIL22 == requestID){
			if(list == null){
				mActivity.setNewsDetailData(0);
			}else{
				DetailPullHandler pullhandler = new DetailPullHandler();
				mActivity.news = pullhandler.getNewsDetail(list);
				if(mActivity.news == null){
					mActivity.setNewsDetailData(0);
				}else{
					// The save indicator is set from the local favorites cache before the page is
					// rendered.
					mActivity.setSave(FavNewsUtils.isFavNews(mActivity.news.getId()));
					HashMap<String,String> maps = new HashMap<String, String>();
					
					int dayNightMode = SharedPreferencesManager.getDayNightMode();
					// -1 is the night mode
					String res = dayNightMode == -1 ? "night"
							: "";
					maps.put("{{theme}}", res);
					maps.put("{{fontClass}}", Utility.getFontClassName());
					maps.put("{{title}}", mActivity.news.getTitle());
					maps.put("{{ptime}}", mActivity.news.getCreatetime());
					maps.put("{{source}}", mActivity.news.getMedia());
					maps.put("{{body}}", mActivity.news.getContent());
					// The keys are the literal placeholders to replace in the template.
					String htmlStr = HtmlTemplateUtils.processHtmlTemplate(act, maps);
					
					mActivity.setNewsDetailData(mActivity.NEWSDETAIL_SUCCESS);
					// With a null base URL the page loads with about:blank as its base.
					mActivity.webView.loadDataWithBaseURL(null, htmlStr, "text/html","UTF-8",null);
					mActivity.closeDialog(0);
				}
				
		}
		}else if(R.string.COMMAND_NEWS_NEWSSPECIALNEWSLIST == requestID){
			if(list==null){
				mActivity.setNewsDetailData(0);
			}else{
				XmlPullHandler pullHandler=new XmlPullHandler();
				this.list=pullHandler.getNewsList(list);
				if(this.list!=null){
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
					mActivity.specialnewslist = this.list;
					mActivity.setNewsDetailData(mActivity.SPECIALNEWSLIST_SUCCESS);
				}else{
					mActivity.setNewsDetailData(0);
				}
			}
		}else if(R.string.COMMAND_NEWS_ADD_COLLECTION == requestID){
			onFavNewsAction(mActivity, requestID, list);
		} else if (R.string.COMMAND_NEWS_DEL_COLLECTION == requestID) {
			onFavNewsAction(mActivity, requestID, list);
		} else if (requestID == R.string.COMMAND_NEWS_GET_COLLECTION && list != null && list.size() > 0) {
			FavNewsUtils.parseServerFavNews((String)list.get(0), false);
			if (mActivity.news != null) {
				mActivity.setSave(FavNewsUtils.isFavNews(mActivity.news.getId()));
			}
		}
	
	}

	/**
	 * Reads the server's reply string for add or delete and updates the favorites cache only on
	 * success. Toasts report success, the 200-item limit on add, or an expired login. The save
	 * flag is then set from the result, and the dialog is closed on every path, including an empty
	 * reply.
	 */
	public void onFavNewsAction(NewsDetailActivity2 activity, int requestID, ArrayList<?> list) {
		if (list == null || list.size() <= 0) {
			activity.closeDialog(0);
			return;
		}
		
		String str = (String) list.get(0);
		if (requestID == R.string.COMMAND_NEWS_ADD_COLLECTION) {
			boolean result = FavNewsUtils.isAdSuccess(str);
			if (result) {
				FavNewsUtils.addFavNews(activity.news);
				Toast.makeText(activity, "已添加收藏", Toast.LENGTH_SHORT).show();
			} else if (FavNewsUtils.isAdFull(str)) {
				Toast.makeText(activity, "添加超出200条上限", Toast.LENGTH_SHORT).show();
			} else if (FavNewsUtils.isNotLogin(str)) {
				Toast.makeText(activity, "用户登录信息过期", Toast.LENGTH_SHORT).show();
			}
			// A failed add leaves the article shown as not saved.
			activity.setSave(result);
		} else if (requestID == R.string.COMMAND_NEWS_DEL_COLLECTION) {
			boolean result = FavNewsUtils.isDltSuccess(str);
			if (result) {
				FavNewsUtils.delFavNews(activity.news);
				Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else if (FavNewsUtils.isNotLogin(str)) {
				Toast.makeText(activity, "用户登录信息过期", Toast.LENGTH_SHORT).show();
			}
			// Inverted for delete: a successful delete gives result true, so setSave(false); a
			// failed delete keeps it shown as saved.
			activity.setSave(!result);
		}
		
		activity.closeDialog(0);
	}
}
