/*
 * Reacts to connectivity broadcasts only while an offline download runs and
 * SetActivity.localService exists, asking that service to recheck the network.
 */
package com.talrilia.forex.offlinedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrilia.forex.SetActivity;
import com.talrilia.forex.util.LogUtils;

/**
 * 网络状态广播接收者，主要用在离线下载中
 */
public class ConnectBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(SetActivity.localService != null)
		{
			LogUtils.e("NetChangedRecever","isOffDowning" + OfflineDownloadService.isOffDowning);
			if(OfflineDownloadService.isOffDowning)
			{
				LogUtils.e("NetChangedRecever","true");
				ConnectivityManager connectMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
				if (mNetworkInfo != null)
				{
					LogUtils.d("NetChangedRecever", intent.getAction()
							+ mNetworkInfo.describeContents()
							+ mNetworkInfo.getTypeName() + "[" + "]");
				}
				// Settled states trigger checkNetChange: connected, or neither connected nor
				// connecting. A network that is still connecting is ignored until a later
				// broadcast.
				if (mNetworkInfo != null && (mNetworkInfo.isConnected() || !mNetworkInfo.isConnectedOrConnecting()))
				{
					SetActivity.localService.checkNetChange();
				}
				else
				{
					// With no active network at all, message 6 goes to the service's handler after
					// 3000 ms instead.
					if(mNetworkInfo == null && SetActivity.localService != null && SetActivity.localService.myHandler != null)
					{
						SetActivity.localService.myHandler.sendEmptyMessageDelayed(6, 3000);	//延迟3s
					}
				}
			}
		}
	}
}
