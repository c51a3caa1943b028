/*
 * Runs a bound Android service that downloads news for offline reading. For each channel ID it
 * fetches the channel list XML, then each article and its images, and for entries of subtype "9"
 * it also fetches a nested special-topic list and that list's articles; XML goes to DBUtils and
 * images go to external storage. startOfflineDownload or resumeOfflineDownload builds an inner
 * OfflineDownload whose four thread pools do the network work, while the nested MyHandler takes
 * numbered messages from those workers to update the progress notification, broadcast progress and
 * report failures. Worker threads and the handler share the progress counters, the overall percent
 * and two completion flags, and a run ends only after both the normal and the special side report
 * finished. A run must be started before workers post messages, because the handler, the
 * notification and the pools are created there; stop() shuts the pools down, so each run needs a
 * fresh OfflineDownload.
 */
package com.talrilia.forex.offlinedownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talrilia.forex.DialogActivity;
import com.talrilia.forex.NewsActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.adapter.BasicImageLoadUtils;
import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.impl.DetailPullHandler;
import com.talrilia.forex.data.resolver.impl.XmlPullHandler;
import com.talrilia.forex.db.sqlite.JDBCThread;
import com.talrilia.forex.util.DBUtils;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 离线下载service
 * 第一步执行startOfflineDownload(Context context)方法
 * 之后多线程下载，取列表ID离线列表
 * 下载所有资讯图片
 * 根据列表ID下载新闻详细内容
 *
 */
public class OfflineDownloadService extends Service{

	/**
	 * Set by resumeOfflineDownload and cleared by startOfflineDownload; the OfflineDownload
	 * constructor reads it to decide whether to reset download_precent to 0.
	 */
	private boolean isResumeDownload = false;
	public static String NEWSTYPE;
	private File tempFile = null;
	public static boolean isOfflineDownload = false;
	/**
	 * Bound to the looper of the thread that called startOfflineDownload; worker threads post to
	 * it, so notification changes and failure handling run one message at a time on that thread.
	 */
	public MyHandler myHandler; 
	/**
	 * Replaced on each start or resume; the handler cases call stop() on whichever instance is
	 * current.
	 */
	public static OfflineDownload offlineDownload; 
	private boolean cancelUpdate = false;
	private int lastNetFlag = 1;  // 上次网络连接类型
	/**
	 * Progress layout inside the notification; each change is written here and re-posted with
	 * nm.notify under the same notificationId, so the one notification is replaced instead of a
	 * new one being added.
	 */
	private RemoteViews views;
	private int notificationId = 1234 ;
	private static NotificationManager nm ;
	private static Notification notification ;
	/**
	 * Count of special-topic entries found so far across all channels; each find increments it and
	 * passes the new value as that list's index, so the last list queued carries an index equal to
	 * the total.
	 */
	private static int  totleSpecialNews = 0;
	/**
	 * Index of the special list currently handled by the single-thread list pool.
	 */
	private static int currentSpecialNews = 0;
	/**
	 * ID of the final entry of the last special list; fetching that article marks the special side
	 * finished.
	 */
	private static String theLastSpecialNewsDetailID = "";
	/**
	 * Holds 1 when the very last entry of the last channel is a special topic and 0 otherwise; the
	 * progress formula subtracts it because that entry has no normal article to finish on.
	 */
	private int isLastSpecialNews = 0;
	/**
	 * Both flags must be true before case 5 ends the run; the special flag starts true and is
	 * cleared only when loadNews finds a special topic.
	 */
	private boolean isSpecialNewsDownloadFinished = false;
	private boolean isNormalNewsDownloadFinished = false;
	/**
	 * Channel count, channel index of the last finished normal article, article count of that
	 * channel, and that article's index; setOfflineDownloadPrecent derives the percent from these
	 * four.
	 */
	private int totlePID = 0;
	private int currentPIDN = 0;
	private int totleID = 0;
	private int currentIDN = 0;
	/**
	 * Overall progress from 0 to 100, static so it can be read from outside the service.
	 */
	public static int download_precent = 0;
	/**
	 * Last percent actually shown; it filters repeats in case 5 and is the base for the
	 * step-of-five rounding.
	 */
	public int download_precenttemp = 0;
	/**
	 * Once true, the failure cases and later progress messages return early, so when many workers
	 * fail together only the first failure message acts.
	 */
	private boolean download_finish = false; //标示下载是否完成
	public static boolean isOffDowning = false; //标示离线下载是否正在下载运行
	/**
	 * Set by checkNetChange: false while on Wi-Fi, true after a switch to mobile data or loss of
	 * network.
	 */
	public static boolean netChangedFlag = false;
	private boolean isNeedShowDialog;
	private Context mContext;
	private String appname;
	/**
	 * Both patterns are run over each article body in offlineDownloadNewsDetail to collect
	 * embedded image URLs; matches of the first are saved as JPEG, matches of the second as PNG.
	 */
	private final String IMGSRC_REG="http://minimg.newsportal.example\"?(.*?)(newsportalimg)(.*?)(240x180)(.*?)(\"|>|\\s+)";
	private String IMGSRC_REG2="http://img.newsportal.example/wxcms/ad/(.*?).(png|jpg)";
	/** 
	 * 设置返回给activity中IBinder的对象
	 */
	private final IBinder localBinder = new LocalBinder();
	/**
	 * Besides returning the service, getService initializes ToastBasic with it, so the
	 * showToastService calls in the handler cases have a context.
	 */
	public class LocalBinder extends Binder{
		public OfflineDownloadService getService(){
			ToastBasic.initToastService(OfflineDownloadService.this);
			return OfflineDownloadService.this;
		}
	}

	/**
	 * Returns the same binder each time; clients cast it to LocalBinder and call getService to
	 * reach methods such as startOfflineDownload.
	 */
	public IBinder onBind(Intent intent) {
		return localBinder;
	}
	


	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	
	/**
	 * Cancellation is posted as message 7 so it runs on the handler's thread; if no run was ever
	 * started, a handler is first created on the caller's looper.
	 */
	public void stopOfflineDownload() {
		
		LogUtils.d("offline0","取消离线下载************************");
		if(myHandler == null){
			myHandler = new MyHandler(Looper.myLooper(), this);
		}
		Message msg = myHandler.obtainMessage(7, "取消离线下载");
		myHandler.sendMessage(msg);
	}

	public void startOfflineDownload(Context context) {
		mContext = context;
		// Without mounted external storage only a toast is shown and no state changes; otherwise
		// the counters are reset, the notification is built and downloading starts.
		if(!FileUtils.isSDCardMounted()){
			ToastBasic.showToastService("离线下载失败，请插入SD卡！");
		}else{
			isLastSpecialNews = 0;
			totleSpecialNews = 0;
			currentSpecialNews = 0;
			theLastSpecialNewsDetailID = "";
			// Starts true so that a run with no special topics can finish on the normal side
			// alone.
			isSpecialNewsDownloadFinished = true;
			isNormalNewsDownloadFinished = false;
			MobclickAgent.onEvent(context, context.getString(R.string.OnClickOfflineDownload));
			isNeedShowDialog = true;
			isResumeDownload = false;
			// Because isResumeDownload was just cleared, the new downloader resets
			// download_precent to 0 and download_finish to false.
			offlineDownload = new OfflineDownload(this); // 离线下载类
			nm = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE); // 获取手机通知栏
			notification =new Notification(); 
		    notification.icon=android.R.drawable.stat_sys_download;
		    appname = getString(R.string.app_name);
		    notification.tickerText=appname+"离线下载";
			notification.when=System.currentTimeMillis();   
			notification.defaults = Notification.DEFAULT_LIGHTS;
		    views = new RemoteViews(getPackageName(),R.layout.offlinedownloadlayout);   
		    notification.contentView=views; 
		    // Tapping the progress notification opens SetActivity.
		    PendingIntent pi=PendingIntent.getActivity(this,0,new Intent(this, SetActivity.class),0); 
		    notification.setLatestEventInfo(this, "", "", pi);
	        nm.notify(notificationId, notification);
			// Created after the notification exists, because case 3 writes into views and posts
			// through nm.
			myHandler = new MyHandler(Looper.myLooper(), this);
			Message msg = myHandler.obtainMessage(3, Integer.valueOf(0));  // 表示下载进度 0%
			myHandler.sendMessage(msg);
			isOffDowning = true;
			downFile(); // 开始下载
		}
	}
	/**
	 * Continues an interrupted run with the handler and notification left from an earlier start.
	 * The flag is set before the downloader is built so download_precent keeps its value, and
	 * resumeDownFile restarts at currentPIDN.
	 */
	public void resumeOfflineDownload() {
		isResumeDownload = true;
		offlineDownload = new OfflineDownload(this); // 离线下载类
		resumeDownFile(); // 开始下载
	}
	private void resumeDownFile() {
		try {
			SharedPreferencesManager.writeSharedPreferences4(this);
			//获取所有离线图片名字
			String iamgeNames = initLocalLoadedBitmap();
			if(offlineDownload.npid!=null&&offlineDownload.npid.length>0){
			    int ipid  = offlineDownload.npid.length;
			    totlePID = ipid;
			    // Starting at currentPIDN redoes that whole channel and skips the earlier ones;
			    // images already on disk are skipped through the name list.
			    for(int i=currentPIDN;i<ipid;i++){
			    	LogUtils.d("offline","下载栏目："+i+"----------");
			        offlineDownload.loadNews(offlineDownload.npid[i],i,iamgeNames);// 参数i为栏目索引
			    }
			}		
		} catch (Exception e) {
			LogUtils.e("stop", "离线下载文件");
			e.printStackTrace();
		}
	
	}
	/**
	 * Queues one loadNews task per channel on the single-thread channel pool, so channel lists are
	 * fetched one after another in ID order and this method returns at once; i becomes the channel
	 * index used in the progress math.
	 */
	private void downFile() {
		try {
			SharedPreferencesManager.writeSharedPreferences4(this);
			//获取所有离线图片名字
			String iamgeNames = initLocalLoadedBitmap();
			if(offlineDownload.npid!=null&&offlineDownload.npid.length>0){
			    int ipid  = offlineDownload.npid.length;
			    totlePID = ipid;
			    for(int i=0;i<ipid;i++){
			    	DebugLog.log("offlineDownload.npid[index]:"+offlineDownload.npid[i]);
			        offlineDownload.loadNews(offlineDownload.npid[i],i,iamgeNames);// 参数i为栏目索引
			    }
			}		
		} catch (Exception e) {
			LogUtils.e("stop", "离线下载文件");
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the names of the files already in the offline image folder, joined by commas, or
	 * null when the folder is missing or empty. For example, files a.jpg and b.png give
	 * "a.jpg,b.png"; loadBitmap checks a name with contains() against this string.
	 */
	private String initLocalLoadedBitmap() {
		String iamgeNames = null;
		File f = new File(Environment.getExternalStorageDirectory().toString()+"/.com.talrilia.forex/offline/newsimg/");
		if(f!=null&&f.exists()){
			File[] files = f.listFiles();
			if(files!=null&&files.length!=0){
				StringBuffer stringBuffer = new StringBuffer();
				int s = files.length;
				for(int j=0;j<s;j++){
					if(j!=(s-1)){
						stringBuffer.append(files[j].getName()+",");
					}else{
						stringBuffer.append(files[j].getName());
					}	
				}
				iamgeNames = stringBuffer.toString();
				if(iamgeNames != null){
					LogUtils.e("iamgeNames", iamgeNames);
				}
			}
		}
		return iamgeNames;
	}
	
	class MyHandler extends Handler{
        private Context context;
        public MyHandler(Looper looper,Context c) {
                super(looper);
                context = c;
        }
        @Override
        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes: 0 toasts msg.obj, 3 shows download_precent, 4 removes the notification, 5
                // reports progress or completion, 6 network error, 7 cancel, 8 network-change
                // dialog, 9 stops the pools, 10 no SD card, 11 timeout.
                if(msg != null)
                switch (msg.what) {
                case 0:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                	break;
                case 3:
                    views.setTextViewText(R.update_id.tvProcess,"已下载"+download_precent+"%");
                    views.setProgressBar(R.update_id.pbDownload, 100, download_precent, false);
		            notification.contentView = views;
		            nm.notify(notificationId, notification);
			    	break;
                case 4:
                	nm.cancel(notificationId);
                	break;
                case 5:
                	try {
                		int pre = (Integer) msg.obj;
                		// Percent values from workers arrive in msg.obj; values after the run is
                		// finished and repeats of the last shown value are dropped, and anything
                		// not a multiple of 5 is dropped as well, so 37 is ignored while 35 is
                		// broadcast with msg "2".
                		if(download_finish||download_precenttemp==pre){
                			return;
                		}
                		LogUtils.e("progressbar",pre+"");
                    	if (pre%5!=0) {   
                          return;
                    	} 
                		Intent intent = new Intent().setAction("com.talrilia.forex.action.MY_ACTION"); 
                		intent.putExtra("msg", "2");
                		intent.putExtra("pre", pre);
                		sendBroadcast(intent);
                    	// Below 100 the notification shows the channel name and article position,
                    	// for example "(10/20)" for currentIDN 9 of totleID 20. At 100 the run
                    	// ends only when both sides are finished; otherwise nothing happens and a
                    	// later message 5 from the special side completes it.
                    	if(pre<100){
                        	String text = appname+" "+offlineDownload.npidname[currentPIDN]+"("+(currentIDN+1)+"/"+totleID+")";
                        	views.setTextViewText(R.update_id.tvappname, text);
                          	views.setTextViewText(R.update_id.tvProcess,"已下载"+pre+"%");
                        	views.setProgressBar(R.update_id.pbDownload, 100, pre, false); 
                			notification.contentView = views;
                			nm.notify(notificationId, notification);
                			download_precenttemp = pre;
                    	}else{
                    		if((isSpecialNewsDownloadFinished&&(isNormalNewsDownloadFinished))){
                        		LogUtils.d("offlineDownloadfinish", "离线下载完成专题："+isSpecialNewsDownloadFinished+"普通："+isNormalNewsDownloadFinished);
                    		ToastBasic.showToastService("离线下载完成");
                    		download_finish = true;
                    		isOffDowning = false;
                    		
                    		views.setTextViewText(R.update_id.tvappname, appname);
                    		views.setViewVisibility(R.update_id.pbDownload, View.GONE);
			        		views.setTextViewText(R.update_id.tvProcess,"离线下载已完成！");
				        	notification.contentView = views;
				        	notification.icon = 0;
				        	nm.notify(notificationId, notification);
				        	
			        		// The pools are stopped before stopSelf so no queued article starts
			        		// after completion.
			        		offlineDownload.stop();
			        		OfflineDownloadService.this.stopSelf();
			        		download_precenttemp = pre;
			        		
		                  }
                    	}
                	}catch (Exception e) {
						LogUtils.e("stop", " 更新下载进度，当进度达到100%时，提示完成");
            			LogUtils.e("stop", download_precent+"");
            			e.printStackTrace();
					}
			    	break;
                case 6:
                	LogUtils.d("download_finish", "is download_finish:"+download_finish);
                	if(download_finish){
                		LogUtils.d("download_finish", "is download_finish:return");
                		return;
                	}
                	ConnectivityManager manager0 = (ConnectivityManager)context
        			.getSystemService(Context.CONNECTIVITY_SERVICE);
        			// Network failure: marks the run finished, shows the error in the
        			// notification, stops all pools and broadcasts msg "4" with pre 100 so
        			// listeners can treat the run as ended.
        			isOfflineDownload = false;
        			isNeedShowDialog = false;
        			download_finish = true;
            		isOffDowning = false;
            		
        			views.setViewVisibility(R.update_id.pbDownload, View.GONE);
        			views.setTextViewText(R.update_id.tvProcess,"网络连接有错误！");
		        	notification.contentView = views;
		        	notification.icon = 0;
		        	nm.notify(notificationId, notification);
		        	
		        	offlineDownload.stop();
	        		ToastBasic.showToastService("网络连接有错误,离线下载失败！");
			        Intent intent2 = new Intent().setAction("com.talrilia.forex.action.MY_ACTION");
            		intent2.putExtra("msg","4");
            		intent2.putExtra("pre", 100);
            		sendBroadcast(intent2);
            		break;
                case 7: //退出or取消离线数据下载or退出
                	isOffDowning = false;
                	// Unlike the failure cases, this case has no download_finish check, so every
                	// cancel resets the percent, removes the notification, stops the pools and
                	// stops the service.
                	download_precent = 0;
                	download_finish=true;
                	if(nm!=null){
                    	nm.cancel(notificationId);
                	}
                	if(offlineDownload!=null){
                		offlineDownload.stop();
                	}
	        		OfflineDownloadService.this.stopSelf();
                	break;
                case 8:   //网络状态变化
                	alertWifiChanged();   //网络连接状态变化提示对话框
                	break;
                case 9:
                	// Stops the pools only; flags and notification are left as they are.
                	offlineDownload.stop();//中途退出
                	break;
                case 10:   //检测无可用SD卡时
                	// Message 10 is posted by article tasks that find storage unmounted; like the
                	// other failures it acts only once per run.
                	if(download_finish){
                		return;
                	}
                	isNeedShowDialog = false;
                	download_finish = true;
            		isOffDowning = false;
        			views.setViewVisibility(R.update_id.pbDownload, View.GONE);
        			views.setTextViewText(R.update_id.tvProcess,"无可用SD卡！");
		        	notification.contentView = views;
		        	notification.icon = 0;
		        	nm.notify(notificationId, notification);
		        	
        			offlineDownload.stop();
       				ToastBasic.showToastService("无可用SD卡,离线下载失败！");
       				Intent intent0 = new Intent().setAction("com.talrilia.forex.action.MY_ACTION");
       				// In addition to the usual failure steps, this case clears
       				// JDBCThread.isWritingToDB and broadcasts msg "2" with pre 100.
       				JDBCThread.isWritingToDB = false;
            		intent0.putExtra("msg","2");
            		intent0.putExtra("pre", 100);
            		sendBroadcast(intent0);
                	break;
                case 11:   //网络超时
                	// Timeout is handled like case 6, but the broadcast carries msg "2".
                	if(download_finish){
                		return;
                	}
         			isOfflineDownload = false;
        			isNeedShowDialog = false;
        			download_finish = true;
            		isOffDowning = false;
        			views.setViewVisibility(R.update_id.pbDownload, View.GONE);
        			views.setTextViewText(R.update_id.tvProcess,"网络超时！");
		        	notification.contentView = views;
		        	notification.icon = 0;
		        	nm.notify(notificationId, notification);
		        	
		        	offlineDownload.stop();
	        		ToastBasic.showToastService("网络超时,离线下载失败！");
			        Intent intent = new Intent().setAction("com.talrilia.forex.action.MY_ACTION");
	        		intent.putExtra("msg","2");
	        		intent.putExtra("pre", 100);
	        		sendBroadcast(intent);
                	break;
                }
        }
	}
	
	private void setOfflineDownloadPrecent(){
		try {
			// pn is the share of finished channels and in is the share of the current channel.
			// Example: 4 channels, channel index 1, article index 9 of 20 gives pn = 100/4 = 25
			// and in = 10*100/80 = 12, a raw value of 37.
			int pn = currentPIDN*100/(totlePID);
	        int in = 0;
			if(currentIDN<=(totleID-1)){
				int id = (currentIDN+1)*100/(totlePID * totleID);
	     		in = id;
			}	
		    // Reaching the final counted index of the last channel gives exactly 100. With totleID
		    // 20 and isLastSpecialNews 1, index 18 gives 19 == 19 and so 100.
		    if((currentPIDN+1)==totlePID&&(currentIDN+1)==(totleID-isLastSpecialNews)){
		    	download_precent = 100;
		    }else{
			    download_precent = pn+in;//（当前下载栏目/总栏目）*100% + （当前下载id/总id）*100%
			    // Rounds the gain above download_precenttemp down to a multiple of 5: a base of 25
			    // and a raw 37 give (12/5)*5 + 25 = 35. A gain under 5 leaves the raw value, which
			    // case 5 then drops unless it is a multiple of 5.
			    if (((download_precent - download_precenttemp)/5)>0) {   //按5的倍数递增
			    	download_precent = (download_precent - download_precenttemp)/5*5+download_precenttemp;
				} 
                if(download_precent > 100){
                	download_precent = 100;
                }
		    }
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
    private void alertWifiChanged(){
       	LogUtils.d("dialoga", "DialogActivity");
       	// The static isShowing flag keeps repeated network-change messages from opening the dialog
       	// more than once while it is flagged as showing.
       	if(!DialogActivity.isShowing){
		   DialogActivity.isShowing = true;
		   Intent it = new Intent(this,DialogActivity.class);
		   it.setFlags(268435456);
		   startActivity(it);
       	}	         
    }
    //检测网络状态并中断下载
    public void checkNetChange() {
    	// Acts only when Wi-Fi-only offline download is enabled. Flag 1 clears netChangedFlag,
    	// flag 2 posts 8 to ask the user, and flag 3 posts 6 to end the run; any other value
    	// changes nothing.
    	if(SetActivity.isWiFiOffDown){  //网络状态监听只有在wifi下才执行
			int  flag = Utility.isWIFIConnection(getApplicationContext());
			LogUtils.e("netChanged", flag+": loadNews");
			if(flag==1){   //WIFI
				netChangedFlag = false;
			}else if(flag==2){  //2G或3G
				netChangedFlag = true;
				myHandler.sendEmptyMessage(8);
			}else if(flag==3){  // 无网络
				netChangedFlag = true;
				myHandler.sendEmptyMessage(6);
			}
		}
	}
    //获取无图模式标识
    public boolean getNoPhotoFlag() {
		// Sets and returns Utility.noPhotoFlag. With no available network it becomes false; on an
		// available non-Wi-Fi network it takes Utility.noPhotoModel; on Wi-Fi it keeps its
		// previous value. The second if-else only reassigns the same value when a network is
		// available. loadBitmap and loadSpecialNewsListBitmap skip every image while the flag is
		// true.
		SharedPreferencesManager.readNoPhotoMode(OfflineDownloadService.this);
		boolean isWifi = false ;
		ConnectivityManager cwjManager = (ConnectivityManager) OfflineDownloadService.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			// 判断是否正在使用WIFI网络
			int netType = info.getType();
			if(ConnectivityManager.TYPE_WIFI == netType){
				isWifi = true;
			}
			if(!isWifi){
				Utility.noPhotoFlag = Utility.noPhotoModel;
			}
 
		}
		if (info != null && info.isAvailable()) {
			if (Utility.noPhotoFlag == true) {
				Utility.noPhotoFlag = true;
			} else {
				Utility.noPhotoFlag = false;
			}
		} else {
			Utility.noPhotoFlag = false;
		}
		return Utility.noPhotoFlag;
    }
 
	/**
	 * Holds one run's pools and endpoints: loadNews runs on the single channel pool, normal
	 * articles on the single executorService0, special lists on the single executorService1, and
	 * special articles on the two-thread executorService2. Normal articles therefore finish in
	 * queue order, so currentIDN rises in order within each channel.
	 */
	public class OfflineDownload {
		//超时断开常量
		public static final int CONNECTION_TIMEOUT = 15000;
		private ExecutorService executorService;// 线程池 栏目线程
		private ExecutorService executorService0;// 线程池  文章线程
		private ExecutorService executorService1;// 线程池 专题文章列表线程
		private ExecutorService executorService2;// 线程池 专题文章线程
		private String specialNewsListUrl = "http://wap.newsportal.example/2.0/special_mobile_interface.jsp?spid=";
		private String newsListUrl = "http://wapi.newsportal.example/Api_newsXml_v1.cc?pid=";// 数据接口
	    private String newsListUrlAppend="&appId=4&pc=20&pn=1&st="; 
	    private String newsUrl;// 数据接口
		private String newsUrlAppend="&imei="; 
		private int imgWidth;   // 图片缩放宽度
		private int imgHeight;  // 图片缩放高度
		public String[] npid ;// 新闻频道id
		public String[] npidname ;// 新闻频道id汉字名
		private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";
		
	    /**
	     * 1048576 bytes; getData throws once the total read reaches this value.
	     */
	    public static final int MAX_DATA_LENGTH = 1024*1024*1; // 1M

		/**
		 * 构造：设置图片缩放宽高，线程池
		 */
		public OfflineDownload(Service offlineDownloadService) {
			// Image size is 90% of the screen width with a 4:3 ratio: a width of 720 gives 648 x
			// 486, and a width below 10 falls back to 350, giving 315 x 236. If systemWidth is 0,
			// both sizes stay 0.
			if (Utility.systemWidth != 0) {
				int w = Utility.systemWidth;
				if (w < 10) {
					w = 350;
				}
				imgWidth = (int) (w * 0.9);
				imgHeight = (int) (imgWidth * 0.75); // 横4比竖3
			}
			
			executorService = Executors.newFixedThreadPool(1); // 栏目下载线程
			executorService0 = Executors.newFixedThreadPool(1);// 新闻下载线程
			executorService1 = Executors.newFixedThreadPool(1);// 专题新闻列表下载线程
			executorService2 = Executors.newFixedThreadPool(2);// 专题文章下载线程
			newsUrl = offlineDownloadService.getString(R.string.detailurl);
			// npid and npidname are filled from parallel arrays, so the channel index passed
			// around as pindex also selects the channel name shown in case 5.
			npid = new String[NewsActivity.listIds.length];
			for (int i = 0; i < npid.length; i++) {
				npid[i] = String.valueOf(NewsActivity.listIds[i]);
			}
			npidname = new String[NewsActivity.TAB_NAMES.length];
			for (int i = 0; i < npidname.length; i++) {
				npidname[i] = NewsActivity.TAB_NAMES[i];
			}
			if(!isResumeDownload){    
			   download_precent = 0;
			   }
			download_finish = false;
		}
        /**
         * 下载新闻文章
         */
		public void loadNewsDetail(final String nid,final String imgUrl,final int pindex,final int nindex,final int ntotle, final String iamgeNames) {
			// Passes a Thread only as a Runnable, so the pool thread runs its run(). Each task
			// checks storage (posting 10 if unmounted), saves the list image, then fetches the
			// article; pindex -100 marks special-topic calls and selects
			// loadSpecialNewsListBitmap. Exceptions are swallowed without posting a message.
			executorService0.submit(new Thread(new Runnable() {
				public void run() {
					try {
						if(!FileUtils.isSDCardMounted()){
							Message msg5 = myHandler.obtainMessage(10, Integer.valueOf(download_precent));
							myHandler.sendMessage(msg5);	
						}else{
							if (imgUrl != null && !"".equals(imgUrl)
									&& imgUrl.trim().length() != 0) {
								if(pindex==-100){
									loadSpecialNewsListBitmap(imgUrl, iamgeNames);
								}else{
									loadBitmap(imgUrl,iamgeNames,false,true);
								}
							}			
							if (nid != null && nid.length() > 0) {
								offlineDownloadNewsDetail(nid,pindex,nindex,ntotle,iamgeNames);
							}
						}
				   } catch (Exception e) {
					}
				}
			}));
		}
        /**
         * 下载专题新闻文章
         */
		public void loadSpecialNewsDetail(final String nid,final String imgUrl,final int pindex,final int nindex,final int ntotle,final String iamgeNames) {
			// Runs on the two-thread special pool; besides the list image, the fetched article is
			// parsed with DetailPullHandler and its header image is saved too.
			executorService2.submit(new Thread(new Runnable() {
				public void run() {
					try {
						if(!FileUtils.isSDCardMounted()){
							Message msg5 = myHandler.obtainMessage(10, Integer.valueOf(download_precent));
							myHandler.sendMessage(msg5);	
						}else{
							if (imgUrl != null && !"".equals(imgUrl)
									&& imgUrl.trim().length() != 0) {
								if(pindex==-100){
									loadSpecialNewsListBitmap(imgUrl, iamgeNames);
								}else{
									loadBitmap(imgUrl,iamgeNames,true,true);
								}
							}			
							if (nid != null && nid.length() > 0) {
								String tmpString = offlineDownloadNewsDetail(nid,pindex,nindex,ntotle,iamgeNames);
								DetailPullHandler handler = new DetailPullHandler();
								NewsEntity mInfo = handler.parse(tmpString);
								if (mInfo.getImg() != null
										&& mInfo.getImg().length() > 0) {
									loadBitmap(mInfo.getImg(),iamgeNames,true,true);
								}
							}		
					  }   
				   } catch (Exception e) {
					}
				}
			}));
		}
        /**
         * 下载专题新闻列表
         */
		public void loadSpecialNewsList(final int currentSpecialNews,final String spid,final String iamgeNames) {
			// Runs on the single list pool, so lists are handled in queue order, and it stores its
			// index in the static currentSpecialNews before fetching. When that index equals the
			// number of lists counted so far, the last entry's ID becomes the end marker. Entries
			// are queued with pindex -100, so they do not move the percent.
			executorService1.submit(new Thread(new Runnable() {
				public void run() {
					ArrayList<NewsList> infos = new ArrayList<NewsList>();
					try {
						OfflineDownloadService.currentSpecialNews = currentSpecialNews;
						String xmlStr = offlineDownloadSpecialNewsList(spid);
						if (xmlStr != null && xmlStr.length() > 0) {
							InputStream inp = new ByteArrayInputStream(
									xmlStr.getBytes());
							XmlPullHandler handler = new XmlPullHandler();
							infos = handler.parse(inp);
						}
						if (infos != null&& infos.size() > 0) {
							int s = infos.size();
							if(OfflineDownloadService.currentSpecialNews == OfflineDownloadService.totleSpecialNews){
								theLastSpecialNewsDetailID = infos.get(s-1).getId().trim();
							}
							
							for (int i = 0; i < s; i++) {
								String nid = infos.get(i).getId();
								String imgUrl = infos.get(i).getImg();
								if(imgUrl!=null&&imgUrl.length()>0){
									LogUtils.d("offspecial:", "专题新闻头图"+imgUrl+"下载："+i);
								}
								loadSpecialNewsDetail(nid,imgUrl,-100,i,s,iamgeNames);
							}
						} else if (OfflineDownloadService.currentSpecialNews == OfflineDownloadService.totleSpecialNews) {
							// An empty last list has no article to end the special side.
							isSpecialNewsDownloadFinished = true;
							// The special side sends message 5 only if the normal side has already
							// reached 100; otherwise the normal side's own 100 message completes
							// the run.
							if (isNormalNewsDownloadFinished) {
								myHandler.sendMessage(myHandler.obtainMessage(5, Integer.valueOf(download_precent)));
							}
						}
					} catch (Exception e) {
						LogUtils.e("stop", "离线下载专题新闻列表");
						e.printStackTrace();
					}
				}
				
			}));
		}

		/**
		 * 下载新闻栏目列表
		 */
		public void loadNews(final String npid,final int pindex,final String iamgeNames) {
			// Fetches and parses one channel list, then makes two passes. The first pass counts
			// special entries and queues their lists, clearing isSpecialNewsDownloadFinished; the
			// second pass queues every normal article on the article pool. Entries with a null or
			// empty ID are skipped in both passes, and the special lists of a channel are queued
			// before its normal articles.
			executorService.submit(new Thread(new Runnable() {
				public void run() {
					  ArrayList<NewsList> infos = new ArrayList<NewsList>();
					  try {
						String xmlStr = offlineDownload(npid);
						if (xmlStr != null && xmlStr.length() > 0) {
							InputStream inp = new ByteArrayInputStream(
									xmlStr.getBytes());
							XmlPullHandler handler = new XmlPullHandler();
							infos = handler.parse(inp);
						}
						DebugLog.log("newsList.size():"+infos.size());
						if (infos != null && infos.size() > 0) {
							int s = infos.size();
							String nid0 = null;
							for (int j = 0; j < s; j++) {
								nid0 = infos.get(j).getId();
								String imgUrl0 = infos.get(j).getImg();
								if (nid0 != null&& nid0.length() > 0) {
									if((infos.get(j).getSubtype()!=null)&&(infos.get(j).getSubtype().equals("9"))){
										OfflineDownloadService.totleSpecialNews+=1;
										isSpecialNewsDownloadFinished = false;
										//专题处理
										loadSpecialNewsList(OfflineDownloadService.totleSpecialNews,nid0,iamgeNames);
									}
								}
							}
							for (int i = 0; i < s; i++) {
								String nid = infos.get(i).getId();
								String imgUrl = infos.get(i).getImg();
								if("172475219".equals(nid)){
									System.out.println("172475219");
								}
								if (nid != null && nid.length() > 0) {		
									if(infos.get(i).getSubtype() != null && infos.get(i).getSubtype().equals("9")){//专题
										//专题处理
										if((i+1)==s&&(pindex+1)==totlePID){
											isLastSpecialNews = 1;
										} 
									}else{//普通新闻处理  执行专题后再执行
										loadNewsDetail(nid,imgUrl,pindex,i,s,iamgeNames);
									}	
								}
							}
						}
					} catch (Exception e) {
						 e.printStackTrace();
					}
				}
			}));
		}
	    
	    
		/**
		 * 下载图片
		 */
		public void loadBitmap(String imageUr,String iamgeNames,boolean isDetail,boolean isJPG) {
			// Skipped in no-photo mode. Quotes left by regex matches are stripped, and the file
			// name comes from FileUtils; if that name occurs in iamgeNames, the download is
			// skipped. Otherwise the image is fetched scaled to imgWidth x imgHeight and saved on
			// a background thread, with isJPG choosing the format.
			if(!Utility.noPhotoFlag){
				try {
					String urlTmp = imageUr.replace("\"","");
					String bitmapName = FileUtils.getOfflinefileNameFromUrl(urlTmp);
					if(iamgeNames!=null&&iamgeNames.contains(bitmapName)){
						LogUtils.e("loadBitmap", bitmapName);
					}else{
						Bitmap bitmap = BasicImageLoadUtils.getBitmapFromUrl(urlTmp,imgWidth,imgHeight,isDetail);// 用缩微图下载
						if(bitmap!=null){
							// 保存到本地目录
							String Path = Environment.getExternalStorageDirectory().toString()+"/.com.talrilia.forex/offline/newsimg/";
							File f = new File(Path);
							if(!f.exists()){
								f.mkdirs();
							}
							storeBitmapToSdcard(bitmap, f, urlTmp,isJPG);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
		/**
		 * 下载专题图片
		 */
		public void loadSpecialNewsListBitmap(String imageUrl,String iamgeNames) {
			// Same steps as loadBitmap, but the URL is used as given, fetched without scaling and
			// always saved as JPEG.
			if(!Utility.noPhotoFlag){
				try {
					String bitmapName = FileUtils.getOfflinefileNameFromUrl(imageUrl);
					if(iamgeNames!=null&&iamgeNames.contains(bitmapName)){
						LogUtils.e("loadBitmap", bitmapName);
					}else{
						Bitmap bitmap = BasicImageLoadUtils.getBitmapFromUrl(imageUrl);
						if(bitmap!=null){
							// 保存到本地目录
							String Path = Environment.getExternalStorageDirectory().toString()+"/.com.talrilia.forex/offline/newsimg/";
							File f = new File(Path);
							if(!f.exists()){
								f.mkdirs();
							}
							storeBitmapToSdcard(bitmap, f, imageUrl,true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 栏目
		 */
		public String offlineDownload(String pid) {
			// Builds the list URL from pid, joins the response lines with no separators and writes
			// the raw XML to the database under pid. It returns the text read, which is empty
			// after a failure, so loadNews then skips parsing.
			String tempUrl = newsListUrl + pid + newsListUrlAppend+"1";
			StringBuffer sb = new StringBuffer();
			InputStream inStream = null;
			HttpURLConnection httpConn = null;
 	        try {
				URL url = new URL(tempUrl);
				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setReadTimeout(CONNECTION_TIMEOUT);
				httpConn = (HttpURLConnection) conn;
				int responseCode = httpConn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					inStream = httpConn.getInputStream();
				}
			    BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inStream));
			    String rLine = "";
			    while ((rLine = bufferReader.readLine()) != null) {
				    sb.append(rLine);
			    }
			    rLine = null;
			    // The database write happens only when reading finished without an exception.
			    DBUtils.writeOfflineNewsList(OfflineDownloadService.this.mContext, pid,sb.toString());
			} catch (ConnectException e0) {
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				LogUtils.e("offlineError", "ConnectException1");
			} catch (SocketTimeoutException e1) {// 网络超时
				Message msg5 = myHandler.obtainMessage(11, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				LogUtils.e("offlineError", "SocketTimeoutException");
			} catch (UnknownHostException e2) {
				LogUtils.e("offlineError", "UnknownHostException");
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e2.printStackTrace();
			} catch (MalformedURLException e2) {
				LogUtils.e("offlineError", "MalformedURLException");
			}catch (IOException e3) {
				LogUtils.e("offlineError", "IOException3");
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e3.printStackTrace();
			} catch (Exception e4) {
				LogUtils.e("offlineError", "Exception");
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e4.printStackTrace();
			} finally {
				closeConnection(inStream, httpConn);
			}
			return sb.toString(); 
		}
		
		/**
		 * 专题列表
		 */
		public String offlineDownloadSpecialNewsList(String spid) {
			// Same flow as offlineDownload, but for one special-topic list, stored with
			// writeOfflineSpecialNewsList under spid.
			String url = specialNewsListUrl + spid+"&w=480";// 480宽度缩微图
			StringBuffer sb = new StringBuffer();
			InputStream inStream = null;
			HttpURLConnection httpConn = null;
			try {
			    URL specialNewsUrl = new URL(url);
			    URLConnection conn = specialNewsUrl.openConnection();
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setReadTimeout(CONNECTION_TIMEOUT);
				httpConn = (HttpURLConnection) conn;
				int responseCode = httpConn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					inStream = httpConn.getInputStream();
				}
			    BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
			    String rLine = "";
			    while ((rLine = br.readLine()) != null) {
			    	sb.append(rLine);
			    }
			    rLine = null;
			    DBUtils.writeOfflineSpecialNewsList(OfflineDownloadService.this.mContext, spid, sb.toString());
			} catch (ConnectException e0) {
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				LogUtils.e("offlineError", "ConnectException2");
			} catch (SocketTimeoutException e1) {// 网络超时
				Message msg5 = myHandler.obtainMessage(11, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				LogUtils.e("offlineError", "SocketTimeoutException");
			}catch (UnknownHostException e2) {
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e2.printStackTrace();
				LogUtils.e("offlineError", "UnknownHostException");
			} catch (MalformedURLException e2) {
				LogUtils.e("offlineError", "MalformedURLException");
			}catch (IOException e3) {
				LogUtils.e("offlineError", "IOException1");
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e3.printStackTrace();
			} catch (Exception e4) {
				LogUtils.e("offlineError", "Exception");
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e4.printStackTrace();
			} finally {
				closeConnection(inStream, httpConn);
			}
			return sb.toString();  // 返回下载文件字符串
		}

		/**
		 * 新闻文章
		 */
		public String offlineDownloadNewsDetail(String nid,int pindex,int nindex,int ntotle,String iamgeNames) {
			// The request carries nid, a source tag and the device ID, which is empty when
			// unknown. Unlike the list fetches, line breaks are kept and blank lines become "\n".
			String xmlUrl = "";
			StringBuffer sb = new StringBuffer();
			String did = "";
			did = Utility.DEVICEID;
			if (did == null || did.length() < 1) {
				did = "";
			}
			xmlUrl = newsUrl + nid +"&from=forexappa"+ newsUrlAppend+did;
			InputStream inStream = null;
			HttpURLConnection httpConn = null;
			try {
				URL url = new URL(xmlUrl);
				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setReadTimeout(CONNECTION_TIMEOUT);
				httpConn = (HttpURLConnection) conn;
				int responseCode = httpConn.getResponseCode();
				// Only an HTTP 200 response is read, scanned for images and stored; the progress
				// step below runs for any response code.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					inStream = httpConn.getInputStream();

					BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inStream));
					String rLine = "";
					while ((rLine = bufferReader.readLine()) != null) {
						if (rLine.length() == 0) {
							sb.append("\n");
						} else {
							sb.append(rLine).append("\n");
						}	
					}
					rLine = null;
					Pattern pattern0 = Pattern.compile(IMGSRC_REG);
					Pattern pattern1 = Pattern.compile(IMGSRC_REG2);
					Matcher matcher0 = pattern0.matcher(sb.toString());
					Matcher matcher1 = pattern1.matcher(sb.toString());
					List<String> listImgUrl0 = new ArrayList<String>();
					List<String> listImgUrl1 = new ArrayList<String>();
					while (matcher0.find()) {
						listImgUrl0.add(matcher0.group());
					}
					while (matcher1.find()) {
						listImgUrl1.add(matcher1.group());
					}
					
					String iamgePath = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.forex/offline/newsimg/";
					String tmpString = sb.toString();
					// Images are loaded one by one on this worker thread, and each save continues
					// on its own thread, so the article is written before all image files exist.
					for (int i = 0; i < listImgUrl0.size(); i++) { 
					    loadBitmap(listImgUrl0.get(i),iamgeNames,true,true);
					}	
					for (int j = 0; j < listImgUrl1.size(); j++) { 
					    loadBitmap(listImgUrl1.get(j),iamgeNames,true,false);
					}
					//写入数据库
					DBUtils.writeOfflineDetail(OfflineDownloadService.this.mContext, nid, tmpString);
				}
				
				// Normal articles update the shared counters and recompute the percent. At 100 the
				// normal side is marked finished, and message 5 is sent only if the special side
				// is also finished; below 100 message 5 is always sent.
				if(pindex!=-100){
					OfflineDownloadService.this.currentPIDN = pindex;
	            	OfflineDownloadService.this.totleID = ntotle;
	            	OfflineDownloadService.this.currentIDN = nindex;
					setOfflineDownloadPrecent();
					if(download_precent==100){
						isNormalNewsDownloadFinished = true;
						LogUtils.d("offlineDownloadfinish", "普通下载完成专题："+ isSpecialNewsDownloadFinished + "普通："+ isNormalNewsDownloadFinished);
					}
					if(((download_precent==100)&&(isSpecialNewsDownloadFinished))||download_precent!=100){
						Message msg5 = myHandler.obtainMessage(5, Integer.valueOf(download_precent));
						myHandler.sendMessage(msg5);
					}
				}else{
					// For a special article, only the marker ID of the last list ends the special
					// side, and message 5 is then sent if the normal side already reached 100.
					if((OfflineDownloadService.currentSpecialNews == OfflineDownloadService.totleSpecialNews)&&(theLastSpecialNewsDetailID.equalsIgnoreCase(nid))){
						isSpecialNewsDownloadFinished = true;
			            LogUtils.d("offlineDownloadfinish", "专题下载完成专题："+ isSpecialNewsDownloadFinished + "普通："+ isNormalNewsDownloadFinished+"当前专题："+ currentSpecialNews + "/"+ totleSpecialNews+"当前ID:"+theLastSpecialNewsDetailID+"/"+nid);
						if(isNormalNewsDownloadFinished){
							Message msg5 = myHandler.obtainMessage(5, Integer.valueOf(download_precent));
							myHandler.sendMessage(msg5);	
			            }
					}
				}			
			} catch (ConnectException e0) {
				LogUtils.e("offlineError", "ConnectException3");
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e0.printStackTrace();
			} catch (SocketTimeoutException e1) {// 网络超时
				LogUtils.e("offlineError", "ConnectException");
				Message msg5 = myHandler.obtainMessage(11, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e1.printStackTrace();
			} catch (UnknownHostException e2) {
				LogUtils.e("offlineError", "ConnectException");
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e2.printStackTrace();
			} catch (MalformedURLException e2) {
				// A malformed URL is logged only, leaving the handler unaware of this article.
				LogUtils.e("offlineError", "MalformedURLException");
				e2.printStackTrace();
			} catch (IOException e3) {
				LogUtils.e("offlineError", "IOException2");
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e3.printStackTrace();
			} catch (Exception e4) {
				LogUtils.e("offlineError", "Exception");
				Message msg5 = myHandler.obtainMessage(6, Integer.valueOf(download_precent));
				myHandler.sendMessage(msg5);
				e4.printStackTrace();
			} finally {
				closeConnection(inStream, httpConn);
			}
			return sb.toString(); // 返回下载文件字符串
		}

		/**
		 * Closes the stream and then disconnects; either may be null when the connection failed
		 * before opening.
		 */
		private void closeConnection(InputStream in, HttpURLConnection conn) {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		
	    /**
	     * Reads the whole stream in 1024-byte chunks and decodes it as GBK; the stream is left
	     * open.
	     */
	    public String InputStreamTOString(InputStream in) throws Exception{
			  
			  ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			  byte[] data = new byte[1024];
			  int count = -1;
			  while((count = in.read(data,0,1024)) != -1)
			    outStream.write(data, 0, count);
			   
			  return new String(outStream.toByteArray(),"GBK");
		  }

		
		/**
		 * Returns null for a null source and wraps an unsupported encoding in a plain Exception
		 * that names the encoding.
		 */
		public String toStr(byte[] source, String enc) throws Exception {
			try {
				return (source != null) ? new String(source, enc) : null;
			} catch (UnsupportedEncodingException e) {
				throw new Exception("Unsupported " + enc + " Encoding Exception" +e);
			}
		}
	    /**
	     * Reads the whole stream into one byte array, returned as a one-element list, and throws
	     * INVALID_DATA_LENGTH_ERRO once the total reaches MAX_DATA_LENGTH. With full 10 KiB reads,
	     * the 103rd read brings the total to 1054720 and throws.
	     */
	    private ArrayList<byte[]> getData(InputStream in) throws Exception{
	        DataInputStream fIn = new DataInputStream(in);
	        int dataLength = 0;
	        byte[] tmpData = new byte[1024*10];
	        int realReadSize;

	        BufferedInputStream bIn = new BufferedInputStream(fIn, 1024*10);
	        ByteArrayOutputStream bOut =
	            new ByteArrayOutputStream(1024*10);
	        ArrayList<byte[]> readResult = new ArrayList<byte[]>();

	        while ((realReadSize = bIn.read(tmpData)) != -1) {
	        	bOut.write(tmpData, 0, realReadSize);
	            dataLength += realReadSize;
	            if (dataLength>= MAX_DATA_LENGTH) {
	                throw new Exception(INVALID_DATA_LENGTH_ERRO);
	            }
	        }

	        readResult.add(bOut.toByteArray());
	        bOut = null;
	        tmpData = null;
	        System.gc();
	        LogUtils.d("getData", "read "
	        		+ String.valueOf(dataLength) + " byte");

	        return readResult;
	    }

	    /**
	     * Decodes each array as GBK and concatenates the results; returns null for a null or empty
	     * list.
	     */
	    public String arrayToStr(ArrayList<byte[]> arr) throws Exception{
	        /*
	         * Check parameter
	         */
	        if (arr == null || arr.isEmpty()) {
	           return null;
	        }

	        StringBuffer sbf = new StringBuffer();
	        for (int ii=0; ii<arr.size(); ii++) {
	        	sbf.append(toStr(arr.get(ii), "GBK"));
	        }
	        
	        return sbf.toString();
	    }
	    
	    /**
	     * A null bitmap is ignored, and a missing directory is created one level deep with mkdir.
	     * Writing happens on a new thread per image at quality 80, which PNG ignores; the bitmap
	     * is recycled only after a successful compress.
	     */
	    public void storeBitmapToSdcard(final Bitmap bitmap,final File dir,final String url,final boolean isJPG) {
	    	  if(bitmap==null){
	    	  		return;
	    	  }
	    	  if(!dir.exists()){
	    		  dir.mkdir();
	    	  }
	    		new Thread(){
	    			public void run() {
	    				Bitmap bitmaptemp = bitmap;
	    				BufferedOutputStream bos = null;
		    	  		try {
		    	  			LogUtils.d("recycle", "store bitmap....");
		    	  			String fileName = getFileNameFromUrl(url);
				    	   	File myCaptureFile=new File(dir, fileName);
				    	   	bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				    	   	Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
				    		if(!isJPG){
				    			compressFormat = Bitmap.CompressFormat.PNG;
				    		}
				    		if(bitmaptemp.compress(compressFormat, 80, bos)){
							    // 将内存中的图片数据写入磁盘
								bos.flush();
							    bos.close();
							    if(bitmaptemp!=null&&!bitmaptemp.isRecycled()){
							    	bitmaptemp.recycle();
							    	LogUtils.d("recycle", "bitmap is recycled?"+bitmaptemp.isRecycled());
							    	System.gc();
							    }
							}
		    	  		} catch (Exception e2) {
		    	  			e2.printStackTrace();
		    	  		} finally {
		    	  			if (bos != null) {
		    	  				try {
		    	  					bos.close();
		    	  				} catch (IOException e) {
		    	  					e.printStackTrace();
		    	  				}
		    	  			}
		    	  		}
	    			}
	    		}.start();
	     }
	  
	    /**
	     * Uses the same FileUtils naming as loadBitmap, so the names saved here match the names
	     * checked against iamgeNames.
	     */
	    public  String getFileNameFromUrl(String url){
	     return FileUtils.getOfflinefileNameFromUrl(url);
	     }
	    
	    /**
	     * shutdownNow interrupts running tasks and drops queued ones, and a shut-down pool rejects
	     * later submissions with RejectedExecutionException, so a new run needs a new
	     * OfflineDownload. Image-saving threads from storeBitmapToSdcard are not in these pools
	     * and keep running.
	     */
	    public void stop() {
			try {
				if(executorService0!=null&&!executorService0.isTerminated()){
					LogUtils.d("offline","executorService0 is Terminated?"+executorService0.isTerminated());
					List<Runnable> runnables = executorService0.shutdownNow();
					LogUtils.d("offline","executorService0 runnables size?"+runnables.size());
					executorService0.shutdownNow();
					LogUtils.d("offline","executorService0 is Terminated?"+executorService0.isTerminated());
				}
				if(executorService!=null&&!executorService.isTerminated()){
					LogUtils.d("offline","executorService is Terminated?"+executorService.isTerminated());
					List<Runnable> runnables = executorService.shutdownNow();
					LogUtils.d("offline","executorService0 runnables size?"+runnables.size());
					executorService.shutdown();
					LogUtils.d("offline","executorService is Terminated?"+executorService.isTerminated());
				}
				if(executorService1!=null&&!executorService1.isTerminated()){
					LogUtils.d("offline","executorService1 is Terminated?"+executorService1.isTerminated());
					List<Runnable> runnables = executorService1.shutdownNow();
					LogUtils.d("offline","executorService1 runnables size?"+runnables.size());
					executorService1.shutdown();
					LogUtils.d("offline","executorService1 is Terminated?"+executorService1.isTerminated());
				}
				if(executorService2!=null&&!executorService2.isTerminated()){
					LogUtils.d("offline","executorService2 is Terminated?"+executorService2.isTerminated());
					List<Runnable> runnables = executorService2.shutdownNow();
					LogUtils.d("offline","executorService2 runnables size?"+runnables.size());
					executorService2.shutdown();
					LogUtils.d("offline","executorService2 is Terminated?"+executorService2.isTerminated());
				}
			} catch (Exception e) {
				LogUtils.e("stop", "关闭线程池");
				e.printStackTrace();
			}
		}
		
		/**
		 * 是否停止
		 */
		private boolean isStop() {
			// Reports true once the channel pool has been shut down by stop().
			return executorService.isShutdown();
		}
	}
	
	
}
