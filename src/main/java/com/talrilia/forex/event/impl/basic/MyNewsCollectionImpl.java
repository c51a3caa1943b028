/*
 * Handles the collected-news response. FavNewsUtils parses the server string and keeps the parsed
 * list and page count, and these are then handed to the activity. Afterwards activity.newsMirror
 * is rebuilt as the ids of those items, in the same order.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;

import com.talrilia.forex.MyNewsCollectionActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.util.FavNewsUtils;

import java.util.ArrayList;

public class MyNewsCollectionImpl {
	private MyNewsCollectionActivity myNewsCollectionActivity;
	
	public void onDataRefeshHandle(Activity act,int requestID, int pageID, ArrayList<? > list,
			boolean isNightMode){
		myNewsCollectionActivity = (MyNewsCollectionActivity)act;
		switch(requestID){
		case R.string.COMMAND_NEWS_GET_COLLECTION2:
			myNewsCollectionActivity.closeDialog(0);
			// Stays null when the response is empty, and that null is what gets parsed.
			String str = null;
			if(list != null && list.size() > 0){
				str = (String) list.get(0);
			}
			FavNewsUtils.parseServerFavNews(str, true);			
			myNewsCollectionActivity.setData(requestID,
					FavNewsUtils.getFavNewsArray(), myNewsCollectionActivity.pageindex, FavNewsUtils.getPagecount());
			myNewsCollectionActivity.closeDialog(0);
			
			if( myNewsCollectionActivity.newsMirror == null){
				 myNewsCollectionActivity.newsMirror = new ArrayList<String>();
			}else{
				// Reuses the existing list; clearing it drops ids left over from an earlier
				// response.
				myNewsCollectionActivity.newsMirror.clear();
			}
			
			// Returning here leaves the mirror empty but present, never null.
			if(FavNewsUtils.getFavNewsArray() == null || FavNewsUtils.getFavNewsArray().size() == 0){
				return;
			}
			
			for (NewsEntity object : FavNewsUtils.getFavNewsArray()) {
				
				myNewsCollectionActivity.newsMirror.add(object.getId());
			}
			break;
		}
	}
}
