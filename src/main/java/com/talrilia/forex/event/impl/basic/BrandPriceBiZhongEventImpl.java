/*
 * Passes bank or currency list results to a BrandPriceBiZhongActivity through setBankList.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;

import com.talrilia.forex.BrandPriceBiZhongActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.data.resolver.impl.BankContext;

import java.util.ArrayList;

/**
 * 币种兑换事件处理类。
 */
public class BrandPriceBiZhongEventImpl{
	private BrandPriceBiZhongActivity mActivity;
	

	
	/**
	 * handler
	 * 说明://所有网络访问的返回值操作
	 * @param activity 调用所在的activity
	 * @param requestID 区分网络加载的ID
	 * @param dataList 获得的数据列表
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		this.mActivity = (BrandPriceBiZhongActivity) activity;
		mActivity.networkError(requestID, state);
		// Only a null list closes dialog 0. An empty list still reaches setBankList when the
		// request ID matches.
		if(null == dataList ){
			mActivity.closeDialog(0);
		}else{
			ArrayList<BankContext> mList;
			if((requestID == R.string.COMMAND_BRAND_BANKLIST ||requestID == R.string.COMMAND_BRAND_CURRLIST)){
				mList = (ArrayList<BankContext>)dataList ;
				mActivity.setBankList(mList);
			}
		}
	
	}

}
