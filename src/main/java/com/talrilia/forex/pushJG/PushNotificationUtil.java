/*
 * Turns a push payload into a system notification and records which push arrived. showNotify
 * parses the payload into a PushEntity, and getNotification picks the target screen from the
 * entity's message code. getNotification also stores the news id or data time in static fields, in
 * the same-named fields of com.talrilia.forex.push.PushNotificationUtil and in shared preferences.
 * showNotify then posts the result under one fixed id. The context, notification manager and two
 * Notification objects are static, created on the first call and reused afterwards. The
 * single-argument showNotify also queues a MyHandler message that reports a statistics event built
 * from those static fields.
 */
package com.talrilia.forex.pushJG;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrilia.forex.NewsDetailActivity2;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.PushEntity;
import com.talrilia.forex.push.activity.PushCalendarDayDataListActivity;
import com.talrilia.forex.push.activity.PushCalendarWeekDataListActivity;
import com.talrilia.forex.util.PushStatistics;
import com.talrilia.forex.util.Utility;

public class PushNotificationUtil {

    /**
     * Each post first cancels and then notifies under this one id, so a new push replaces the
     * previous notification instead of stacking.
     */
    private static final int notifyid = 10311031;
    /**
     * Set on the first call only; later calls never replace it.
     */
    private static Context mContext;
    /**
     * Reused for codes 41 to 43 and built only once, so each push overwrites the intent, text and
     * time of the same object.
     */
    private static Notification mNotification;
    /**
     * Reused for code 40 and filled in the same way as mNotification.
     */
    private static Notification newsNotification;

    private static NotificationManager mNotificationManager;

    /**
     * The last news id and data times, one per message type; MyHandler reads them when it builds
     * the statistics source.
     */
    public static String msg_nid;
    public static String fday_data_time;
    public static String fweek_data_time;
    public static String fweek_event_time;

    public static boolean isOpenPush = true;
    /**
     * Stays -1 until a push with code 40 to 43 arrives; a code outside that range leaves the
     * previous value in place.
     */
    public static int MSG_TYPE = -1;

    // Message types: 40 news, 41 day data, 42 week data, 43 week events
    public static Notification getNotification(Context context,
            PushEntity pushEntity) {
        // A null entity returns before any static state is created or changed.
        if (pushEntity == null) {
            return null;
        }
        int msg = pushEntity.getMsg();
        String message = pushEntity.getAlert();
        if (mContext == null) {
            mContext = context;
        }
        // Fetched only once; showNotify uses this field directly after getNotification returns.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification mNotify = null;

        // Uses the app icon, auto-cancel so a tap dismisses it, and the default sound.
        if (newsNotification == null) {
            newsNotification = new Notification();
            newsNotification.icon = context.getApplicationInfo().icon;
            newsNotification.flags = newsNotification.flags
                    | Notification.FLAG_AUTO_CANCEL;
            newsNotification.defaults = newsNotification.defaults
                    | Notification.DEFAULT_SOUND;
            newsNotification.when = System.currentTimeMillis();
        }

        if (mNotification == null) {
            mNotification = new Notification();
            mNotification.icon = context.getApplicationInfo().icon;
            mNotification.flags = mNotification.flags
                    | Notification.FLAG_AUTO_CANCEL;
            mNotification.defaults = mNotification.defaults
                    | Notification.DEFAULT_SOUND;
            mNotification.when = System.currentTimeMillis();
        }
        PendingIntent contentIntent = null;
        Intent startIntent = null;
        // No default branch: for any other code mNotify and contentIntent stay null, so null is
        // returned and nothing is posted.
        switch (msg) {
            case 40:
                startIntent = new Intent(context, NewsDetailActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("ishistory2", true);
                startIntent.putExtras(bundle);
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so a tap
                // delivers the extras just set.
                contentIntent = PendingIntent.getActivity(context, 0,
                        startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                newsNotification.contentIntent = contentIntent;
                mNotify = newsNotification;
                MSG_TYPE = 40;
                msg_nid = pushEntity.getPid();
                // Persisted so the news id is still available after the process restarts.
                SharedPreferencesManager.writePushNewsId(context, msg_nid);
                break;
           
            case 41:
                Intent notificationIntent = new Intent(context,PushCalendarDayDataListActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent = PendingIntent.getActivity(context,0, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
                mNotification.contentIntent = contentIntent;
                mNotify = mNotification;
                MSG_TYPE = 41;
                // The time is kept in three places: this field, the same field in the other push
                // class, and preferences.
                fday_data_time = pushEntity.getTime();
                com.talrilia.forex.push.PushNotificationUtil.fday_data_time = fday_data_time;
                SharedPreferencesManager.writePushNewsDayTime(context, fday_data_time);
                break;
            case 42:
                notificationIntent = new Intent(context,PushCalendarWeekDataListActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent = PendingIntent.getActivity(context,0, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
                mNotification.contentIntent = contentIntent;
                mNotify = mNotification;
                MSG_TYPE = 42;
                fweek_data_time = pushEntity.getTime();
                com.talrilia.forex.push.PushNotificationUtil.fweek_data_time = fweek_data_time;
                SharedPreferencesManager.writePushNewsWeekDataTime(context, fweek_data_time);
                break;
            case 43:
                notificationIntent = new Intent(context,PushCalendarWeekDataListActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent = PendingIntent.getActivity(context,0, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
                mNotification.contentIntent = contentIntent;
                mNotify = mNotification;
                MSG_TYPE = 43;
                fweek_event_time = pushEntity.getTime();
                com.talrilia.forex.push.PushNotificationUtil.fweek_event_time = fweek_event_time;
                SharedPreferencesManager.writePushNewsWeekEventTime(context, fweek_event_time);
                break;
        }
        // Splash and the calendar push screens read the Huawei path's fields, so this push's go there too.
        com.talrilia.forex.push.PushNotificationUtil.MSG_TYPE = MSG_TYPE;
        // Written even when the code was unknown, in which case it is the earlier type or -1.
        SharedPreferencesManager.writePushNewsType(context, MSG_TYPE);
        if (mNotify != null) {
            // The timestamp is refreshed here because the reused objects still hold the time from
            // when they were created.
            mNotify.when = System.currentTimeMillis();
            mNotify.tickerText = message;
            mNotify.setLatestEventInfo(context, "示例资讯", message, contentIntent);
        }
        // Runs even when the news notification is returned, so mNotification's text always follows
        // the latest push.
        mNotification.setLatestEventInfo(context, "示例资讯", message, contentIntent);
        return mNotify;
    }

    public static void showNotify(Context context, String message) {
        if (CommonUtils.isNull(message)) {
            return;
        }
        // A null result from parsing ends the call silently.
        PushEntity pushEntity = PushEntity.createIntance(message);
        if (pushEntity == null) {
            return;
        }
        Notification mMotification = getNotification(context, pushEntity);
        if (mMotification != null) {
            // A thread that already has a looper keeps using it. A thread without one would never
            // handle the message, so the main looper is used there.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            // The message is handled later on that looper, so the handler reads MSG_TYPE and the
            // time fields at that moment.
            MyHandler myHandler = new MyHandler(looper, context);
            // what 0 is the only value handleMessage acts on.
            Message mm = myHandler.obtainMessage(0, 0);
            myHandler.sendMessage(mm);

            mNotificationManager.cancel(notifyid);
            mNotificationManager.notify(notifyid, mMotification);
        }
    }

    /**
     * Same flow as the one-argument version with extras passed to the parser, but it queues no
     * statistics message.
     */
    public static void showNotify(Context context, String message, String extras) {
        if (CommonUtils.isNull(message)) {
            return;
        }
        PushEntity pushEntity = PushEntity.createIntance(message, extras);
        if (pushEntity == null) {
            return;
        }
        Notification mMotification = getNotification(context, pushEntity);
        if (mMotification != null) {

            mNotificationManager.cancel(notifyid);
            mNotificationManager.notify(notifyid, mMotification);
        }
    }

    /**
     * Reports a push-received statistics event on the looper it was created with.
     */
    static class MyHandler extends Handler {
        private Context context;

        public MyHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // Fills the Utility device fields that the statistics call below reads.
                    Utility.initDeviceInfo(context);
                    // Stays null for MSG_TYPE -1. For example, MSG_TYPE 42 with fweek_data_time
                    // "0930" gives "FDN_0930".
                    String source = null;
                    if (MSG_TYPE == 41) {
                        source = "FDT_" + fday_data_time;
                    }
                    else if (MSG_TYPE == 42) {
                        source = "FDN_" + fweek_data_time;
                    }
                    else if (MSG_TYPE == 43) {
                        source = "FEN_" + fweek_event_time;
                    }
                    else if (MSG_TYPE == 40) {
                        source = msg_nid;
                    }
                    // Event code AT0003 with device details, the current formatted time and the
                    // source built above.
                    PushStatistics.getInstance().addStatistiscs(
                            "AT0003",
                            Utility.PRODUCTID,
                            Utility.DEVICEID,
                            Utility.DEVICE,
                            Utility.OS,
                            Utility.DEVICEVERSION,
                            Utility.getFormatTime(),
                            source);
                }
                    break;
                default:
                    break;
            }
        }

    }

}
