/*
 * Turns a push payload string into a system notification. showNotify parses the text into a
 * PushEntity and passes it to getNotification. That method picks one of two reusable notification
 * objects by message type (40 news, 41 day data, 42 week data, 43 week events), sets where a tap
 * leads, and records the type and id or time in static fields and preferences. showNotify then
 * queues a statistics message on a main-looper handler, fills in the text and time, and posts the
 * result under the single ID notifyid. Because the static fields are shared between calls, the
 * handler reads whatever values the latest getNotification stored.
 */
package com.talrilia.forex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.talrilia.forex.NewsDetailActivity2;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.PushEntity;
import com.talrilia.forex.push.activity.PushCalendarDayDataListActivity;
import com.talrilia.forex.push.activity.PushCalendarWeekDataListActivity;
import com.talrilia.forex.util.DateUtils;
import com.talrilia.forex.util.PushStatistics;
import com.talrilia.forex.util.Utility;

public class PushNotificationUtil {
    /**
     * Used for the calendar types 41 to 43; it is created once on first use and then modified on
     * each push.
     */
    private static Notification mNotification;
    /**
     * Used for type 40 news pushes, and reused in the same way.
     */
    private static Notification newsNotification;
    /**
     * Cached from the first context passed in; showNotify relies on getNotification having set it
     * before it calls cancel and notify.
     */
    private static NotificationManager mNotificationManager;
	private static Context mContext;
	//推送开关
	public static boolean isOpenPush=true;
	//消息ID
	 private final static int notifyid = 10311031;
	//消息类型
	public static int MSG_TYPE=-1;
	//财经日历日数据时间
	public static String fday_data_time;
	//财经日历周数据时间
	public static String fweek_data_time;
	//财经日历周事件时间
	public static String fweek_event_time;
	//新闻编号
	public static String msg_nid;

    /**
     * 获取Notification
     * @param context
     * @param pushEntity
     * @return
     */
    public static Notification getNotification(Context context,PushEntity pushEntity){
        // Stays null for a null entity or an unknown type, which makes showNotify skip the
        // display.
        Notification mNoti = null;
        if(pushEntity==null){
            return mNoti;
        }
		int msgType = pushEntity.getMsg();
		String notifyStr = pushEntity.getAlert();
        //获取syscontext，初始化NotificationManager
        if(mContext==null){
            mContext=context;
        }
        if (mNotificationManager==null){
            mNotificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Built the same way as the calendar notification below; because each is created only
        // once, settings applied here carry over to later pushes.
        if(newsNotification==null) {//第一次创建
			newsNotification = new Notification();
			newsNotification.icon = context.getApplicationInfo().icon;//自定义图标
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_notification);
			remoteViews.setImageViewResource(R.id.noticationImage, context.getApplicationInfo().icon);
			newsNotification.contentView = remoteViews;
			newsNotification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动取消
			newsNotification.defaults |= Notification.DEFAULT_SOUND;//声音提示
        }
        if(mNotification==null) {//第一次创建
            mNotification = new Notification();
			mNotification.icon = context.getApplicationInfo().icon;//自定义图标
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_notification);
            remoteViews.setImageViewResource(R.id.noticationImage,context.getApplicationInfo().icon);
            mNotification.contentView = remoteViews;
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动取消
            mNotification.defaults |= Notification.DEFAULT_SOUND;//声音提示
        }
		// With request code 0 and FLAG_UPDATE_CURRENT, a PendingIntent for the same activity is
		// updated rather than duplicated, so types 42 and 43 share one.
		switch (msgType) {
			case 40: //新闻快讯 推送
		    	Intent fx_edity_naws = new Intent(context, NewsDetailActivity2.class);
				Bundle b=new Bundle();
				b.putBoolean("ishistory2", true);
			    fx_edity_naws.putExtras(b);
			    fx_edity_naws.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, fx_edity_naws,PendingIntent.FLAG_UPDATE_CURRENT);
			    mNoti =newsNotification;
			    newsNotification.contentIntent =contentIntent;
			    MSG_TYPE=40;
			    // The news id is copied into the pushJG package's PushNotificationUtil and also
			    // persisted.
			    msg_nid=pushEntity.getPid();
			    com.talrilia.forex.pushJG.PushNotificationUtil.msg_nid = msg_nid;
			    SharedPreferencesManager.writePushNewsId(context, PushNotificationUtil.msg_nid);
				break;
			case 41://日数据推送
		    	Intent fx_edity_d = new Intent(context,PushCalendarDayDataListActivity.class);
			    fx_edity_d.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	PendingIntent fx_edity_d_contentIntent = PendingIntent.getActivity(context, 0, fx_edity_d,PendingIntent.FLAG_UPDATE_CURRENT);
			    mNoti = mNotification;
			    mNotification.contentIntent = fx_edity_d_contentIntent;
			    MSG_TYPE=41;
			    // The time strings for 41, 42 and 43 each go into their own field; the statistics
			    // handler later prefixes them with FDT_, FDN_ or FEN_.
			    fday_data_time=pushEntity.getTime();
			    SharedPreferencesManager.writePushNewsDayTime(context, fday_data_time);
				break;
			case 42: //周数据推送
		    	Intent fx_edity_w = new Intent(context,PushCalendarWeekDataListActivity.class);
			    fx_edity_w.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	PendingIntent fx_edity_w_data_contentIntent = PendingIntent.getActivity(context, 0, fx_edity_w,PendingIntent.FLAG_UPDATE_CURRENT);
			    mNoti = mNotification;
			    mNotification.contentIntent = fx_edity_w_data_contentIntent;
			    MSG_TYPE=42;
			    fweek_data_time=pushEntity.getTime();
			    SharedPreferencesManager.writePushNewsWeekDataTime(context, fweek_data_time);
				break;
			case 43://周事件推送
		    	Intent fx_edity_e = new Intent(context,PushCalendarWeekDataListActivity.class);
			    fx_edity_e.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	PendingIntent fx_edity_w_event_contentIntent = PendingIntent.getActivity(context, 0, fx_edity_e,PendingIntent.FLAG_UPDATE_CURRENT);
			    mNoti = mNotification;
			    mNotification.contentIntent = fx_edity_w_event_contentIntent;
			    MSG_TYPE=43;
			    fweek_event_time=pushEntity.getTime();
			    SharedPreferencesManager.writePushNewsWeekEventTime(context, fweek_event_time);
				break;
		}
        // Runs for every type, so an unrecognised type rewrites the last known MSG_TYPE, or -1 if
        // none has been set.
        SharedPreferencesManager.writePushNewsType(context, PushNotificationUtil.MSG_TYPE);
        if(mNoti!=null) {
            // when and tickerText are stamped on the reused object each time, overwriting the
            // values from the previous push.
            mNoti.when = System.currentTimeMillis();
            mNoti.tickerText = notifyStr;
        }
         return mNoti;
    }

    /**
     * Handles what == 0 by sending an AT0003 statistics record whose source comes from the static
     * type fields; any other what value is ignored.
     */
    static class MyHandler extends Handler
    {
    	private Context context;

    	public MyHandler(Looper looper, Context c)
    	{
    		super(looper);
    		context = c;
    	}

    	@Override
		public void handleMessage(Message msg)
    	{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
			    	// For example, MSG_TYPE 42 with fweek_data_time "0915" gives source
			    	// "FDN_0915"; type 40 uses the bare news id instead.
			    	String source=null;
			    	// The device fields are refreshed first, because the statistics call reads
			    	// them from Utility's statics.
			    	Utility.initDeviceInfo(context);	
			    	if(MSG_TYPE==41){
			           source="FDT_"+fday_data_time;
			    	}else if(MSG_TYPE==42){
			    		source="FDN_"+fweek_data_time;
			    	}else if(MSG_TYPE==43){
			    		source="FEN_"+fweek_event_time;
			    	}else if(MSG_TYPE==40){
			    		source=msg_nid;
			    	}
					PushStatistics.getInstance().addStatistiscs("AT0003",
							Utility.PRODUCTID,Utility.DEVICEID,Utility.DEVICE,Utility.OS,Utility.DEVICEVERSION,
							Utility.getFormatTime(),source);
					break;
			}
		}
    }

    public static void showNotify(Context context,String pushMsg)
    {
        // Null or empty text, as judged by CommonUtils.isNull, and payloads that PushEntity cannot
        // parse are dropped without any notice.
        if(!CommonUtils.isNull(pushMsg))
        {
            PushEntity pushEntity=PushEntity.createIntance(pushMsg);
            if(pushEntity!=null){
                 Notification isshow=getNotification(context,pushEntity);
				if(isshow!=null){
					// The statistics message is handled on the main Looper, which is always running.
					MyHandler sysHandler = new MyHandler(Looper.getMainLooper(),context);
					// The message is queued, so it runs after this method returns and reads the
					// static fields as they are at that moment.
					Message msg = sysHandler.obtainMessage(0, Integer.valueOf(0));
					sysHandler.sendMessage(msg);
					isshow.defaults |= Notification.DEFAULT_SOUND;//声音提示
					// The text and time are written into the shared RemoteViews on each call,
					// replacing the previous push's content.
					isshow.contentView.setTextViewText(R.id.notificationText,  pushEntity.getAlert());
					isshow.contentView.setTextViewText(R.id.notificationTime, DateUtils.formatMiliLongToStringDate());
					mNotificationManager.cancel(notifyid);
					mNotificationManager.notify(notifyid, isshow);
				}
            }
        }
    }
}
