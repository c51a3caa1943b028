package com.talrilia.forex.data.resolver.impl;

import android.view.View;

import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.ForexSearchActivity;
import com.talrilia.forex.MyStockEditActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Click handlers of the watchlist editor (MyStockEditActivity), by view tag. The param map holds
 * the screen under "activity". The list itself is saved by the screen's onStop.
 */
public class MyStockEditEventImpl {

	private MyStockEditActivity activity;

	public void onClickBack(View view, HashMap<String, Object> param) {
		activity = (MyStockEditActivity) param.get("activity");
		activity.finish();
	}

	/**
	 * Editing finished: back to the quotes, as the back key does.
	 */
	public void onClickDone(View view, HashMap<String, Object> param) {
		activity = (MyStockEditActivity) param.get("activity");
		activity.moveNextActivity(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}

	/**
	 * New entries are added from the search screen.
	 */
	public void onClickAdd(View view, HashMap<String, Object> param) {
		activity = (MyStockEditActivity) param.get("activity");
		activity.moveNextActivity(ForexSearchActivity.class, true, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}

	public void onClickSearch(View view, HashMap<String, Object> param) {
		activity = (MyStockEditActivity) param.get("activity");
		MobclickAgent.onEvent(activity, activity.getString(R.string.OnClickForexType), "搜索");
		activity.moveNextActivity(ForexSearchActivity.class, true, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
}
