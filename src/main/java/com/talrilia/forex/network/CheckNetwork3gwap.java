/*
 * Warns the user when the phone is on a 3G network through an access point named 3gwap. startCheck
 * runs the check on a new thread; on a match it posts message 0 to mHandler, which shows a dialog
 * on the handler's thread whose positive button opens the system APN settings.
 */
package com.talrilia.forex.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class CheckNetwork3gwap
{
	private TelephonyManager phoneMgr;
	private Context context;
	private AlertDialog.Builder builder;
	
	public CheckNetwork3gwap(Context context, TelephonyManager phoneMgr)
	{
		this.context = context;
		this.phoneMgr = phoneMgr;
	}
	
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * this object; that thread must have one, and the dialog is shown there.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					showNetworkInfoDialog();
					break;
				default:;
			}
		}
	};
	
	/**
	 * 检查移动网络
	 */
	public void startCheck()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				checkNetwork();
			}
		}).start();
	}
	
	private void checkNetwork()
	{
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active or usable network means nothing to warn about, so the check ends silently.
			if (info == null || !info.isAvailable())
			{
				return;
			}
			if (phoneMgr == null)
			{
				return;
			}
			
			// Only UMTS, HSDPA, EVDO_0 and EVDO_A count as 3G here; the access point name comes
			// from the network's extra info.
			int simType = phoneMgr.getNetworkType();
			String simName = info.getExtraInfo();
			// 判断是3g网络&&wap
			if ((simType == TelephonyManager.NETWORK_TYPE_UMTS 
					|| simType == TelephonyManager.NETWORK_TYPE_HSDPA 
					|| simType == TelephonyManager.NETWORK_TYPE_EVDO_0 
					|| simType == TelephonyManager.NETWORK_TYPE_EVDO_A)
					&& simName != null && !"".equals(simName) 
					&& "3gwap".equalsIgnoreCase(simName))
			{
				// 提示
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	private void showNetworkInfoDialog()
	{
		try
		{
			// The builder is kept across calls; each call sets title, message and buttons again
			// before creating a new dialog.
			if (builder == null)
			{
				builder = new AlertDialog.Builder(context);
			}
			builder.setTitle("提示");
			builder.setMessage("您的网络接入点为3gwap,建议您切换到3gnet,以便更好的使用汇盈外汇服务,谢谢!");
			builder.setPositiveButton("网络设置", new AlertDialog.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					context.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new AlertDialog.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		catch (Exception e)
		{
		}
	}
}
