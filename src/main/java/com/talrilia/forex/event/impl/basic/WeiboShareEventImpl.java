/*
 * Handles the share screen's clicks and the server reply to a share request, forwarding each to
 * the WeiboShareActivity it receives. The share button resets the activity's three per-target
 * share flags and appends a fixed download notice to the trimmed text. It sends the picture path
 * only when that path is longer than five characters. The reply handler reads a result code and a
 * message from the returned list and closes the share dialog as success or failure. Two separate
 * timestamps keep the share button and the picture button from acting on repeated presses.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.talrilia.forex.R;
import com.talrilia.forex.WeiboShareActivity;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiboShareEventImpl {
	WeiboShareActivity activity;
	public long lastTime = 0;


	/**
	 * A code of "1" means success. Any other code, including null, reads element 1 as the failure
	 * message, so a failure reply must carry at least two elements.
	 */
	@SuppressWarnings({ "unchecked" })
	public void onDataRefeshHandle(final android.app.Activity ac,int requestID,int state,ArrayList<?> arrayList,boolean isRefresh) {
		activity = (WeiboShareActivity)ac; 
		if (requestID == R.string.NEWS_COMMAND_SHARE_NEWS) {
			ArrayList<String> result = (ArrayList<String>)arrayList;
			String resultCode = result.get(0);
			if ("1".equals(resultCode)) {//分享成功
				activity.weiboCloseDialog(2, true, null);
				Log.d("sharestate", "和讯微博分享成功");
			}else {
				String resultCode1 = result.get(1);
				activity.weiboCloseDialog(2, false, resultCode1);
				Log.d("sharestate", "和讯微博分享失败："+resultCode1);
			}
		}
	}
	
	
	public void onClickSinablind(View v, HashMap<String,Object> params){
		activity = (WeiboShareActivity)params.get("activity");
		// blindWeibo receives 0 here, 1 from the QQ button and 2 from the Hexun button.
		activity.blindWeibo(0);
    }
	
	public void onClickQqblind(View v, HashMap<String,Object> params){
		activity = (WeiboShareActivity)params.get("activity");
		activity.blindWeibo(1);
    }
	
	public void onClickHexunblind(View v, HashMap<String,Object> params){
		activity = (WeiboShareActivity)params.get("activity");
		activity.blindWeibo(2);
    }
	
	public void onClickSharebtn(View v, HashMap<String,Object> params){//分享按钮
		long linshi = System.currentTimeMillis();
		// Uses the same 300 ms two-way gap as the settings screen, with lastTime stamped on every
		// press.
		if (linshi - lastTime > 300 || linshi-lastTime < -300 ) {
			activity = (WeiboShareActivity)params.get("activity");
			
			activity.shareSina = false;
			activity.shareTencent = false;
			activity.shareTalrilia = false;
			
			String addStr = " 。下载和讯客户端：http://download.example/md/"; 
			// A path of five characters or fewer, such as an empty one, is treated as no picture
			// and sent as an empty string.
			if (activity.picpath.length() > 5) {
				activity.shareWeibo(activity.shareweibo_edit.getText().toString().trim()+addStr, activity.picpath);
			}else {
				activity.shareWeibo(activity.shareweibo_edit.getText().toString().trim()+addStr, "");
			}
		}
		lastTime = linshi;
	}
	
	
	public void onClickBack(View v, HashMap<String,Object> params){
		activity = (WeiboShareActivity)params.get("activity");
		activity.finish();
	}
	
	private long lastClickTime;
	public void onClickShareweibo_image(View v, HashMap<String,Object> params){
		activity = (WeiboShareActivity)params.get("activity");
		final long curClickTime = System.currentTimeMillis();
		// Has its own lastClickTime with a 400 ms gap, stamped only when a press is accepted. A
		// press exactly 400 ms later passes.
		if (curClickTime - lastClickTime >= 400) {
			lastClickTime = curClickTime;
			Utility.dialog.initDialog(activity, "提醒", activity.getResources().getString(R.string.cancel_pic_for_share), "确定", "取消", "cancel_share");
		}
	}
	
	public void onClickAddtext(View v, HashMap<String,Object> params){
		activity = (WeiboShareActivity)params.get("activity");
		activity.setCheckBox();
		
	}
}
