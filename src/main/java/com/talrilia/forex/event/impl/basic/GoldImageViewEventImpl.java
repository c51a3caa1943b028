/*
 * Takes chart responses for the gold image screen (real-time and K-line, for forex and futures)
 * and passes the first ImageEntity to the activity's handler as message 0. Every path ends by
 * closing the progress dialog, including empty lists and unknown request ids.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.os.Message;

import com.talrilia.forex.GoldImageViewActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.data.entity.ImageEntity;

import java.util.ArrayList;

public class GoldImageViewEventImpl {
	private GoldImageViewActivity mActivity;
	public void onDataRefeshHandle(Activity act,int requestID, int pageID, ArrayList<? > list,
			boolean isNightMode){
		mActivity = (GoldImageViewActivity)act;
		switch(requestID){
			case R.string.COMMAND_FOREX_RT:
			case R.string.COMMAND_FUTURES_RT:
			case R.string.COMMAND_FOREX_KL:
			case R.string.COMMAND_FUTURES_KL:
				if(list == null || list.size() == 0){
					mActivity.closeDialog(0);
					return;
				}else{
					// The list is assumed to hold ImageEntity items for these four commands.
					ArrayList<ImageEntity> listDatas=(ArrayList<ImageEntity>) list;
					if(listDatas!=null&&listDatas.size()>0){
						ImageEntity milist=listDatas.get(0);
						// Message.obtain takes a message from the pool, and the handler processes
						// it on its own looper thread.
						Message msg=Message.obtain();
						msg.what=0;
						msg.obj=milist;
						mActivity.mHandler.sendMessage(msg);
					}
				}
			break;
		}
		mActivity.closeDialog(0);
	}
}
