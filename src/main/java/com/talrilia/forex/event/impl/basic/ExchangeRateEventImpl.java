/*
 * Routes server results for ExchangeRateActivity's tabs and its login chain, and turns tab buttons
 * into changeTagToRequestData calls with tab indexes 0 to 5. onDataRefeshHandle first reports
 * network state. With data and a network, it chains the login, second-login and favourites
 * requests through Utility.userinfo, then fills whichever adapter belongs to the current tab. With
 * no data it falls back to the activity's original data and closes dialog 0.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.view.View;

import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.ForexSearchActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.com.data.request.LoginPackage2;
import com.talrilia.forex.com.data.request.MyNewsCollectionPackge;
import com.talrilia.forex.data.resolver.impl.User;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeRateEventImpl {
	private ExchangeRateActivity mActivity;
	/**
	 * Static, so every instance shares it; it is passed to networkError on each result.
	 */
	public static boolean isFirstNetError = true;

	

	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		mActivity = (ExchangeRateActivity)activity;

		mActivity.networkError(requestID, state, isFirstNetError);
		// A null or empty list takes the fallback branch. Any other size is processed below.
		if (dataList != null && dataList.size() > 0) {
			// With data but no network, nothing below is applied and the dialog is not closed
			// here.
			if (Utility.CheckNetwork(mActivity)) {
				// Login steps run in order. A LOGIN result stores the user in Utility.userinfo and
				// queues LOGIN2 with its token. A LOGIN2 result with state 1 queues the favourites
				// request, whose cookie string reads userinfo, so a LOGIN result must have arrived
				// first.
				if(requestID == R.string.COMMAND_LOGIN){
					Utility.userinfo = (User) dataList.get(0);
					LoginPackage2 loginPackage = new LoginPackage2(R.string.COMMAND_LOGIN2, Utility.userinfo.getUsertoken());
					mActivity.addRequestToRequestCache(loginPackage);
				}
				if (R.string.COMMAND_LOGIN2 == requestID && dataList != null
						&& dataList.size() > 0) {
					User user = (User) dataList.get(0);
					if (user.getState() == 1) {
						MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(
								R.string.COMMAND_NEWS_GET_COLLECTION,
								"userToken=" + Utility.userinfo.getUsertoken()
										+ ";loginStateCookie="
										+ Utility.userinfo.getLoginStateCookie()
										+ ";snapCookie="
										+ Utility.userinfo.getSnapCookie());
						mActivity.addRequestToRequestCache(collectionPackge);
					}
				}

				if (R.string.COMMAND_NEWS_GET_COLLECTION == requestID
						&& dataList != null && dataList.size() > 0) {
					// Favourites arrive as a single String in the first element.
					FavNewsUtils.parseServerFavNews((String) dataList.get(0),
							false);
				}
				
				// Gold and world-market results are drawn only while tab 3 or tab 4 is current.
				if(requestID == R.string.COMMAND_GOLD_DATA) {
					if(ExchangeRateActivity.CurrTab == 3){
						mActivity.setGoldAdapter(dataList);
					}
				} else if (requestID == R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT) {
					if(ExchangeRateActivity.CurrTab == 4){
						mActivity.setWorldMarketAdapter(dataList);
					}
				} else if (requestID == R.string.COMMAND_FOREX_BASECODE2
						|| requestID == R.string.COMMAND_FOREX_BASECODE
						|| requestID == R.string.COMMAND_FOREX_CROSSCODE
						|| requestID == R.string.COMMAND_FOREX_ALLCODE) {

					DebugLog.log("COMMAND_FOREX_BASECODE");
					// ignore results that belong to a tab other than the current one
					if (requestID == R.string.COMMAND_FOREX_BASECODE2
							&& ExchangeRateActivity.CurrTab != 5
							|| (requestID == R.string.COMMAND_FOREX_BASECODE&& ExchangeRateActivity.CurrTab != 0)
							|| (requestID == R.string.COMMAND_FOREX_CROSSCODE && ExchangeRateActivity.CurrTab != 1)
							|| (requestID == R.string.COMMAND_FOREX_ALLCODE && ExchangeRateActivity.CurrTab != 2))
						return;

					// List size decides the search mode for the base list. Example: more than 13
					// items with the flag false resets both IsNewSearch flags, reloads local
					// search info and sets the flag true. 6 to 13 items with the flag true does
					// the reverse. 5 or fewer items leave everything as is.
					if (requestID == R.string.COMMAND_FOREX_BASECODE) {
						if (dataList.size() > 13) {
							if (!SharedPreferencesManager.getNewSearch()) {
								SharedPreferencesManager.setIsNewSearch(ResourceManagerUtils.getAppContext(), false);
								SharedPreferencesManager.setIsNewSearch2(ResourceManagerUtils.getAppContext(), false);
								mActivity.initLocalSearchInfo();
							}
							SharedPreferencesManager.setNewSearch(activity,true);
						} else if (dataList.size() > 5) {
							if (SharedPreferencesManager.getNewSearch()) {
								SharedPreferencesManager.setIsNewSearch(ResourceManagerUtils.getAppContext(), false);
								SharedPreferencesManager.setIsNewSearch2(ResourceManagerUtils.getAppContext(), false);
								mActivity.initLocalSearchInfo();
							}
							SharedPreferencesManager.setNewSearch(activity,false);
						}
					}
					mActivity.setAdapterData(dataList);
				}
			}
		} else {
			// An empty my-stock result on tab 5 hides that section; every other empty result
			// restores the original data.
			if(requestID == R.string.COMMAND_FOREX_BASECODE2) {
				if(ExchangeRateActivity.CurrTab == 5 ){
					mActivity.hideMyStock();
				} else{
					mActivity.sendOriginalData();
				}
			} else{
				mActivity.sendOriginalData();
			}
			mActivity.closeDialog(0);
		}
	}

	public void clickTipBtn(View v,HashMap<String,Object> param)
	{
		// Unlike the other click handlers, this one skips a missing activity rather than casting
		// it.
		Object activity = param.get("activity");
		if(activity != null){
			mActivity = (ExchangeRateActivity)activity;
			mActivity.moveNextActivity(SetActivity.class, null, Utility.DEFAULT_MOVETYEP);
		}
		
	}
	
	public void clickSearchBtn(View v,HashMap<String,Object> param){
		
		mActivity = (ExchangeRateActivity)param.get("activity");
		mActivity.moveNextActivity(ForexSearchActivity.class, true, Utility.DEFAULT_MOVETYEP);
	}
	
	public void clickBasicBtn(View v,HashMap<String,Object> param)
	{
		
		mActivity = (ExchangeRateActivity)param.get("activity");
		mActivity.changeTagToRequestData(0);
		
		
	}
	

	public void clickCrossBtn(View v,HashMap<String,Object> param)
	{
		mActivity = (ExchangeRateActivity)param.get("activity");
		mActivity.changeTagToRequestData(1);
	
	}
	
	public void clickAllBtn(View v,HashMap<String,Object> param)
	{

		mActivity = (ExchangeRateActivity)param.get("activity");
		mActivity.changeTagToRequestData(2);
	
	}
	public void clickGoldBtn(View v,HashMap<String,Object> param){
		mActivity = (ExchangeRateActivity)param.get("activity");
		
		mActivity.changeTagToRequestData(3);
	}
	
	
	/**
	 * btn05 and btn06 open tabs 4 and 5, the world-market and BASECODE2 tabs tested in
	 * onDataRefeshHandle.
	 */
	public void clickbtn05(View v,HashMap<String,Object> param)
	{
		mActivity = (ExchangeRateActivity)param.get("activity");
		mActivity.changeTagToRequestData(4);
	}
	public void clickbtn06(View v,HashMap<String,Object> param)
	{
		
		mActivity = (ExchangeRateActivity)param.get("activity");
		mActivity.changeTagToRequestData(5);
	
	}

	
}
