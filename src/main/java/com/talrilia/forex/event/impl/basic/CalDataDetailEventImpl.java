/*
 * Serves a CalDataDetailActivity. History rows go to its mHandler as message 1. Chart data from
 * the history-line request is parsed into an image entity and set on the activity. The back and
 * search buttons finish the activity or open SearchActivity.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.talrilia.forex.CalDataDetailActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.SearchActivity;
import com.talrilia.forex.data.entity.IEntityData;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 财经日历详情
 */
public class CalDataDetailEventImpl {

	private CalDataDetailActivity mActivity;
	
	/**
	 * handler
	 * 说明://所有网络访问的返回值操作
	 * @param activity 调用所在的activity
	 * @param requestID 区分网络加载的ID
	 * @param dataList 获得的数据列表
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		this.mActivity = (CalDataDetailActivity) activity;
		
		mActivity.networkError(requestID, state);
		
		// A null or empty result closes the dialog, shows the no-data toast and logs, whatever the
		// request ID.
		if(null == dataList || dataList.isEmpty()){
			mActivity.closeDialog(0);
			ToastBasic.showToast(R.string.no_calendar_data);
			DebugLog.log(logTag() + "onDataRefeshHandle:暂无数据");
		}else{
			// History rows are sent unparsed as msg.obj, and the handler owns closing any dialog
			// for this path.
			if(requestID == R.string.COMMAND_FCALDATAHISTORY){
				ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>)dataList ;
				Message msg = Message.obtain() ;
				msg.what = 1;
				msg.obj = mList ;
				mActivity.mHandler.sendMessage(msg) ;
			}else if(requestID == R.string.COMMAND_CAL_HISTORY_LINE){
				if (dataList != null && dataList.size() != 0) {
					// The whole dataList is converted into one IEntityData. An empty entity only
					// closes the dialog. Otherwise the entity is set before the dialog closes.
					IEntityData mImageEntity=ServiceImageDataContextParseUtil.getCalImageEntity(dataList);
					if (mImageEntity.size()==0) {
						mActivity.closeDialog(0);
					} else {
						mActivity.setImageEntity(mImageEntity);
						mActivity.closeDialog(0);
					}
				}else {
					mActivity.closeDialog(0);
				}
			}
		}
	
	}
	
	/**
	 * 点击事件
	 * 按钮事件监听
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickBack(View view, HashMap<String, Object> param) {
		mActivity = (CalDataDetailActivity) param.get("activity");
		mActivity.finish();		
	}
	
	
	/**
	 * 点击事件
	 * 按钮事件监听
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickSearch(View view, HashMap<String, Object> param) {
		mActivity = (CalDataDetailActivity) param.get("activity");
		Bundle bundle = new Bundle();
		// searchType 0 is put in the bundle for SearchActivity to read.
		bundle.putInt("searchType", 0);
		mActivity.moveNextActivityAddBundle(SearchActivity.class, bundle,
				Utility.DEFAULT_MOVETYEP);
	}
	
	/**
	 * 信息日志--文本内容
	 * 
	 * @return
	 */
	private String logTag() {
		return ("CalDataDetailEventImpl ");
	}

}
