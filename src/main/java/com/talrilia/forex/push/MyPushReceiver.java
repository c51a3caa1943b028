/*
 * Receives callbacks from the Huawei push agent. A new device token is saved in preferences and
 * handed to the exchange-rate screen's handler. Each incoming payload is decoded as UTF-8 and
 * passed to PushNotificationUtil.showNotify, which displays it.
 */
package com.talrilia.forex.push;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.util.LogUtils;
import com.huawei.android.pushagent.PushReceiver;

public class MyPushReceiver extends PushReceiver
{
	private final static String TAG = "ForexPush";

	@Override
	public void onToken(Context context, String token)
	{
		Log.i(TAG, "token="+token);

		// init must run before putString, because the helper's put methods do nothing until its
		// preferences are set. Any exception is swallowed here, including one raised when no
		// activity instance is available.
		try
		{
			SharedPrefHelper.init(context);
			SharedPrefHelper.putString("deviceToken", token);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = token;
			ExchangeRateActivity.getInstance().mHandler.sendMessageDelayed(msg, 1);
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	public boolean canExit()
	{
		return false;
	}

	@Override
	public void onPushMsg(Context context, byte[] msg, String msgId)
	{
        try
        {
            // Decoding can throw for a null payload; the catch below logs the error and shows
            // nothing.
            String pushMsg = new String(msg, "UTF-8");
            LogUtils.d(TAG, "pushMsg="+pushMsg);
			PushNotificationUtil.showNotify(context,pushMsg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

}
