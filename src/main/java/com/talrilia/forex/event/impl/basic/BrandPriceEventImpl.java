/*
 * Handles the price page. Price results and per-currency results reach the activity's mHandler as
 * messages 1 and 2, with the list in obj. A row click shows a dialog and queues a per-currency
 * request, and the tool button opens ToolActivity.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.talrilia.forex.BrandPriceActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.ToolActivity;
import com.talrilia.forex.com.data.request.CurrencyBrandPricePackage;
import com.talrilia.forex.data.resolver.impl.BrandPriceDataContext;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 牌价事件处理类。
 */
public class BrandPriceEventImpl{
	private BrandPriceActivity mActivity;
	

	
	/**
	 * handler
	 * 说明://所有网络访问的返回值操作
	 * @param activity 调用所在的activity
	 * @param requestID 区分网络加载的ID
	 * @param dataList 获得的数据列表
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		this.mActivity = (BrandPriceActivity) activity;
		mActivity.networkError(requestID, state);
		if(null == dataList ){
			mActivity.closeDialog(0);
		}else{
			// Both request IDs forward the same list type. Only msg.what (1 or 2) tells the
			// handler which kind of result arrived.
			if(requestID == R.string.COMMAND_BRAND_PRICE) {
				DebugLog.i("COMMAND_BRAND_PRICE");
				@SuppressWarnings("unchecked")
				ArrayList<BrandPriceDataContext> mList = (ArrayList<BrandPriceDataContext>)dataList ;
				Message msg = Message.obtain() ;
				msg.what = 1 ;
				msg.obj = mList;
				mActivity.mHandler.sendMessage(msg) ;
			} else if(requestID == R.string.COMMAND_CURRENCY_BRAND_PRICE) {
				DebugLog.i("COMMAND_CURRENCY_BRAND_PRICE");
				@SuppressWarnings("unchecked")
				ArrayList<BrandPriceDataContext> mList = (ArrayList<BrandPriceDataContext>)dataList ;
				Message msg = Message.obtain() ;
				msg.what = 2 ;
				msg.obj = mList;
				mActivity.mHandler.sendMessage(msg) ;
			}
			
		
		}
	
	}
	
	/**
	 * Returns silently when the activity or entity is missing. Otherwise it shows dialog 0 and
	 * queues COMMAND_CURRENCY_BRAND_PRICE for the entity's id, whose result comes back as message
	 * 2.
	 */
	public void clickSwitLayout(View view, HashMap<String, Object> param){
		Object obj = param.get("activity");
		Object entity = param.get("entity");
		if(obj == null || entity == null)
			return ;
		mActivity = (BrandPriceActivity)obj ;
		BrandPriceDataContext bdc = (BrandPriceDataContext)entity ;
		mActivity.showDialog(0);
		mActivity.addRequestToRequestCache(new CurrencyBrandPricePackage(R.string.COMMAND_CURRENCY_BRAND_PRICE, bdc.getId()));
	}
	
	/**
	 * Returns silently when no activity is in param. Otherwise it navigates with the default move
	 * type.
	 */
	public void clickToolBtn(View view, HashMap<String, Object> param){
		Object obj = param.get("activity");
		if(obj == null )
			return ;
		mActivity = (BrandPriceActivity)obj ;
		mActivity.moveNextActivity(ToolActivity.class,null, Utility.DEFAULT_MOVETYEP);
	}

}
