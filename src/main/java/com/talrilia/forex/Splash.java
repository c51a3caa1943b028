/*
 * Runs the app's launch screen: it sets up device, storage, font, push and network state, and then
 * decides where the user goes next. With no network it posts message 2, which routes on a worker
 * thread. Otherwise a background update check either shows an update dialog or calls moveToGrid.
 * moveToGrid routes to push-news screens, the first-use guide, the exchange-rate detail, or the
 * splash ad. The ad step races a server request against a 3000 ms timeout (message 4), and the
 * shared isNotNet flag lets only the first of them show the cached image with a 3-second countdown
 * or go straight to ExchangeRateActivity.
 */
package com.talrilia.forex;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicActivity;
import com.talrilia.forex.adapter.BasicImageLoadUtils;
import com.talrilia.forex.com.ApplicationDialogUtils;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.network.CheckNetwork;
import com.talrilia.forex.push.PushNotificationUtil;
import com.talrilia.forex.push.activity.PushCalendarDayDataListActivity;
import com.talrilia.forex.push.activity.PushCalendarWeekDataListActivity;
import com.talrilia.forex.util.HttpUtils;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Splash extends SystemBasicActivity {

	/** 是否需要执行网络检查 默认需要  */
	public static boolean isCheckNetwork = true;
	/** 是否网络连接，默认没有可用网络 */
	public static boolean isConnectNetwork = false;
	
	/**
	 * When true, moveToGrid and newTaskToInit route by PushNotificationUtil.MSG_TYPE instead of
	 * the normal flow, then reset it to false.
	 */
	public static boolean isNeedMoveToPushNews = false;
	
	/**
	 * Holds the "from" extra of the launching intent, stored just before forwarding that bundle to
	 * ExchangeRateDetailActivity.
	 */
	public static String isFrom = "";
	
	public static Splash instance = null;
	/**
	 * Fifth field of the update answer; it decides which field supplies updateUrl.
	 */
	private String channel;
	

	
	@Override
	public void setViewsProperty() {
		// Order matters: isCheckNetwork is first set true and then replaced by the result of
		// Utility.checkNetwork, which splashMoveNextActivity reads. Any exception is only logged,
		// so the steps after the failing one, including receiver registration, are skipped.
		try{
			//设置布局
			setContentView(R.layout.splash);
			/** 获取设备唯一识别码 */
			Utility.initDeviceInfo(this);
			/** SD卡缓存初始化  */
			Utility.initInfo(this);
			/** 轻量级信息提示框   */
			ToastBasic.initToast(this);
			/** 设置是否需要再次点击进入系统标记 */
			SharedPreferencesManager.setIsFirstStart(this, true);
			/**添加桌面快捷方式*/
			addSelfShortcut();
			isCheckNetwork=true;
			//是否需要初始化行情数据库
			NewsActivity.isInit=false;
			/** 主页面网络状态标示符 */
			Utility.ISCONNECTED = true;
			/** 程序加载标示符赋值为1 */
			Utility.splashTag = 1;
			/** 重新读取字体 */
			SharedPreferencesManager.readFontSize(this);
			/** 判断是否是测试版本,并且记录使用次数及使用时间 */
			if(!SharedPreferencesManager.isTrace(this))
			{
				SharedPreferencesManager.writeSharedPreferences31(this);
			}
			SharedPreferencesManager.readWeiboShare(this);
			//获取推送设置状态
			PushNotificationUtil.isOpenPush = SharedPreferencesManager.readNewsPushFlag(this);
			/** 检测网络状态 */
			isCheckNetwork = Utility.checkNetwork(this, Utility.phoneMgr);
			/** 注册退出广播接收器 */
			registExitReceiver();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 退出广播接收器
	 */
	private ExitReceiver receiver;
	
	/**
	 * 注册广播接收器
	 */
	private void registExitReceiver(){
		// The instance is kept in a field so onDestroy unregisters the same receiver.
		receiver = new ExitReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrilia.forex.action.MY_ACTION");
		this.registerReceiver(receiver, filter);
	}
	
	/**
	 * 广播接收器，收到 msg 为 "1" 时关闭本页面
	 */
	public class ExitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = "";
			if (intent.getStringExtra("msg") != null) {
				msg = intent.getStringExtra("msg");
			}
			if (msg.equalsIgnoreCase("1")) {
				Splash.this.finish();
			}
		}
	}
	
	/**
	 * onDestroy()中去掉注册
	 */
	@Override
	protected void onDestroy() {
		// Unregisters before the base class tears down, so no broadcast reaches a destroyed
		// activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public void splashMoveNextActivity() {	
		// Without network, message 2 fires after half of SPLASH_DISPLAY_LENGHT and runs
		// newTaskToInit, so the update check and the ad step are skipped.
		if(!isCheckNetwork){
			msgHandler.sendEmptyMessageDelayed(2, Utility.SPLASH_DISPLAY_LENGHT / 2);
			
		}else{
			// Starts the connection probe and the update check in parallel; neither thread waits
			// for the other.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A value of -1 for systemConnection means no connection type is known yet, so
					// a probe is run; the result of isOver is not used here.
					if(Utility.systemConnection == -1){
						CheckNetwork cnw=new CheckNetwork();
						cnw.startCheckNetwork();
						cnw.isOver();
					}
					
				}
			}).start();
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					/**  检查版本更新 */
					checkUpdate();
				}
			}).start();
		}
	}
	
	/**
	 * 
	 * @Title: moveToGrid
	 * @Description: 显示下一个页面 指南页面或者 主页面
	 */
	public void moveToGrid() {
		
		// 点击通知栏进入到相应的新闻
		if (Splash.isNeedMoveToPushNews) {
			// -1 means the type is not yet known, so it is reloaded from preferences. 41 opens the
			// day list, 42 or 43 the week list, and 40 NewsDetailActivity2. Any other value starts
			// nothing, but the flag is still cleared and the page finished.
			if(PushNotificationUtil.MSG_TYPE == -1) {
				PushNotificationUtil.MSG_TYPE = SharedPreferencesManager.readPushNewsType(Splash.this);
			}		
			if(PushNotificationUtil.MSG_TYPE == 41) {
				moveNextActivity(PushCalendarDayDataListActivity.class, null, Utility.DEFAULT_MOVETYEP);
			} else if(PushNotificationUtil.MSG_TYPE == 42 || PushNotificationUtil.MSG_TYPE == 43) {		
				moveNextActivity(PushCalendarWeekDataListActivity.class, null, Utility.DEFAULT_MOVETYEP);
			} else if(PushNotificationUtil.MSG_TYPE == 40) {
				moveNextActivity(NewsDetailActivity2.class, null, Utility.DEFAULT_MOVETYEP, true);
			}
			isNeedMoveToPushNews = false;
			finish();
		}else {
			try {
				int firstNum = SharedPreferencesManager.readPreferencesFirstUse(Splash.this);
				// A count below 1 means the guide was never shown. The use is recorded after the
				// guide is started, so the next launch takes the else branch. This branch does not
				// finish the splash.
				if (firstNum < 1) {
					moveNextActivity(FundGuideActivity.class, true,
					Utility.DEFAULT_MOVETYEP);
					SharedPreferencesManager.writePreferencesFirstUse(Splash.this);
				} else {
					//  下面的判断用来检测此Activity是否是通过别的Activity开启的，如果是，则直接跳转到行情内容详情
					Bundle bundle = getIntent().getExtras();
					// The whole incoming bundle is forwarded, so the detail screen receives every
					// extra the caller supplied.
					if (bundle != null && bundle.getString("from") != null) {
						isFrom = bundle.getString("from");
						moveNextActivityAddBundle(ExchangeRateDetailActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
					} else {
						SplashAD();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while reading preferences or extras falls back to the ad step.
				SplashAD();
			}
		}
	}

	// 显示开屏广告页
	public void SplashAD() {
		// Queued 3 messages are removed before sending, so repeated calls made before the handler
		// runs collapse into one aDInit.
		closeDialog(0);
		msgHandler.removeMessages(3);
		msgHandler.sendEmptyMessage(3);
	}
	
	/**
	 * 
	 * @Description: 界面跳转
	 * @param targetActivityClass
	 * @param context 初始化参数
	 * @param moveType 跳转类型 EG:Utility.DEFAULT_MOVETYEP
	 */
	@Override
	public void moveNextActivity2(Class<?> targetActivityClass, DataPackage context, int moveType) {
		// FLAG_ACTIVITY_CLEAR_TOP is added only when the simple class name is GridActivity or
		// MainActivity. A non-null DataPackage travels under the "initRequest" key.
		// DEFAULT_MOVETYEP fades, IMAGE_MOVETYPE slides, and any other type keeps the system
		// animation. Exceptions are only logged.
		try{
			Intent intent = new Intent();
			/** 设置activity只进行实例化一次 */
			if(targetActivityClass.getSimpleName().toString().equals("GridActivity") || targetActivityClass.getSimpleName().toString().equals("MainActivity")) 
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			/** 如果请求参数不为空 */
			if(context != null){
				/** 初始化请求包 **/
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest",context);
				intent.putExtras(bundle);
			}
			intent.setClass(this, targetActivityClass);
			startActivity(intent);
			
			//跳转动画効果
			if(Utility.DEFAULT_MOVETYEP == moveType){
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}else if (Utility.IMAGE_MOVETYPE == moveType) {
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void setViewsProperty2() {}
	
	protected void dialog(String versionName,String versionCode) {
		// 删除旧的安装包
		removeOldApk();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message text is the update answer's fourth field, passed in as versionName.
		builder.setMessage(versionName);
		builder.setTitle("提示");
		builder.setPositiveButton("确 定", positiveButtonListener);
		builder.setNegativeButton("取 消", negativeButtonListener);
		final AlertDialog alertDialog = builder.create();
		// The dialog cannot be cancelled. For key codes 84, 82 and 4 the key listener shows it
		// again and consumes the event, so the user must press a button.
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == 84 || keyCode == 82 || keyCode == 4){
					alertDialog.show();
					return true;
				}else{
					return false;
				}
			}});
		alertDialog.show();
	}

	/**
	 * Starts the download with updateUrl, which checkUpdate set before posting message 1.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {		
			dialog.dismiss();
			ApplicationDialogUtils dialogUtils=new ApplicationDialogUtils();
			dialogUtils.showDownLoadProgressDialog(Splash.this, updateUrl);
		}
	};

	/**
	 * Declining the update continues the normal launch routing.
	 */
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			moveToGrid();
		}
	};

	private void removeOldApk() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Targets the root of external storage. The two fixed file names and every entry
				// whose name starts with the package prefix are deleted, and delete results are
				// ignored.
				String path=Environment.getExternalStorageDirectory().toString();
				// 删除早期版本apk
				File file = new File(path, "forex.apk");
				if (file.exists()) {
					file.delete();
				}
				
				// 删除早期版本apk
				File file1 = new File(path, "ForexApp.apk");
				if (file1.exists()) {
					file1.delete();
				}

				// 删除版本更新
				File fileTmp = new File(path);
				if (fileTmp.exists() &&fileTmp.isDirectory()) {
					File[] files = fileTmp.listFiles();
					// The files != null check covers listFiles returning null when the directory
					// cannot be read.
					for (int i = 0; files != null && i < files.length; i++) {
						if (files[i].getName().startsWith("com.talrilia.forex")) {
							files[i].delete();
						}
					}
				}
			}
		}).start();
	}
	
	private void checkUpdate(){
		try{
			String updateResult = Utility.getSoftUpdateData(this);
			// The literal text "null" means the server has no update information, so routing goes
			// on directly.
			if("null".equals(updateResult)){ 
				moveToGrid();
			}else{
				// Fields by index: 0 is the remote version, 2 the default download URL, 3 the
				// message text, 4 the channel, and 5 the input for Utility.getSoftUpdate.
				String[] updateStr = CommonUtils.split(updateResult, "$|");
				
				try{
					//判斷渠道决定更新地址
					if(updateStr.length > 4){
						channel = updateStr[4];
						if(channel.indexOf("360") != -1){
							updateUrl = Utility.getSoftUpdate(updateStr[5]);
							if(updateUrl == null)
								updateUrl = updateStr[2];
						}else if(channel.indexOf("wap") != -1){
							updateUrl = updateStr[2];
						}else{
							updateUrl = updateStr[2];
						}
					}else{
						updateUrl = updateStr[2];
					}
				}catch(Exception e){
					// If the answer has fewer than three fields, this line throws again. The outer
					// catch then sends the user on via moveToGrid.
					updateUrl = updateStr[2];
					e.printStackTrace();
				}
				// A negative result means the local VERSIONNAME is older than field 0. The dialog
				// is posted to msgHandler because this method runs on a worker thread.
				if(VersionExplainActivity.compareVersion(Utility.VERSIONNAME, updateStr[0]) < 0){
					if(updateUrl != null){
						Message m = new Message();
						m.what = 1;
						Bundle data = new Bundle();
						data.putString("VersionName",updateStr[3]);
						data.putString("VersionCode",updateStr[0]);
						m.setData(data);
						msgHandler.sendMessage(m);
					}
				}else{
					moveToGrid();
				}
			}
		}catch(Exception e){
			moveToGrid();
		}
	}
	/**
	 * 
	 * @Title: newTaskToInit
	 * @Description: 启动一个新线程初始化
	 */
	private void newTaskToInit(){
		// Same routing as moveToGrid, but without the ad step: the default target is
		// ExchangeRateActivity, and the first-use, push and default branches each finish the
		// splash. It runs on a new thread and is reached through message 2 when there is no
		// network.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int firstNum = SharedPreferencesManager.readPreferencesFirstUse(Splash.this);
				if (firstNum < 1) {
					moveNextActivity(FundGuideActivity.class, true,
					Utility.DEFAULT_MOVETYEP);
					SharedPreferencesManager.writePreferencesFirstUse(Splash.this);
					finish();
				} else {
					// 点击通知栏进入到相应的新闻
					if (Splash.isNeedMoveToPushNews) {
						if(PushNotificationUtil.MSG_TYPE == -1) {
							PushNotificationUtil.MSG_TYPE = SharedPreferencesManager.readPushNewsType(Splash.this);
						}			
						if(PushNotificationUtil.MSG_TYPE == 41) {
							moveNextActivity(PushCalendarDayDataListActivity.class, null, Utility.DEFAULT_MOVETYEP);
						} else if(PushNotificationUtil.MSG_TYPE == 42 || PushNotificationUtil.MSG_TYPE == 43) {		
							moveNextActivity(PushCalendarWeekDataListActivity.class, null, Utility.DEFAULT_MOVETYEP);
						} else if (PushNotificationUtil.MSG_TYPE == 40){
							moveNextActivity(NewsDetailActivity2.class, null, Utility.DEFAULT_MOVETYEP, true);
						}
						
						finish();
						isNeedMoveToPushNews = false;
					} else {
						//  下面的判断用来检测此Activity是否是通过别的Activity开启的，如果是，则直接跳转到行情内容详情
						Bundle bundle = getIntent().getExtras();
						if (bundle != null && bundle.getString("from") != null) {
							isFrom = bundle.getString("from");
							moveNextActivityAddBundle(ExchangeRateDetailActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
						} else {
							moveNextActivity(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
						}
						finish();
					}
				}
			}
		}).start();
	}
	
	/** 下载升级信息 */
	private String updateUrl;
	/** 提示升级信息 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Bundle data = msg.getData();
					String versionName=data.getString("VersionName");
					String versionCode=data.getString("VersionCode");
					Utility.isAvaiableSpace(Splash.this);
					dialog(versionName,versionCode);
					break;
				case 2:
					newTaskToInit();
					break;
				case 3://获取开屏广告
					aDInit();
					break;
				case 4:
					// isNotNet is the one-shot gate shared with getServerDataHandler and getUrl.
					// If the server answer has already taken over, message 4 does nothing.
					// Otherwise a cached image gets the 3-second countdown, and without one the
					// user goes straight to ExchangeRateActivity.
					if(isNotNet){
						isNotNet=false;
						
						File imageDir = new File(path + "starting_up");
						if (imageDir.exists()) {
							//启动时间倒计时
							new TimeCountDownTask(tvTimer, 3).execute();
							setImgView(path + "starting_up");
							relaLayoutTime.setVisibility(View.VISIBLE);
						} else {
							moveNextActivity2(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
							isLeave=true;
							finish();
						}
					} else {
						return;
					}
					break;
				}	
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	// 主要用作接口回调传递参数
	public interface ImageCallback {
		public void imageLoaded(String result);
	}

	// 主要用作接口回调传递参数
	public interface ImageLoadback {
		public void imageLoaded(Bitmap result);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}
	@Override
	public boolean isNeedBindService() {
		return false;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		ToastBasic.closeToast();
	}
	@Override
	public void onResume() {
		// A new listener replaces Utility.pl on every resume. It listens only when
		// Utility.phoneMgr is non-null.
		super.onResume();
		MobclickAgent.onResume(this);
		/** 监听电话连接,无流量断开网络 */
		Utility.pl = new PhoneStateListener(){
			@Override
			public void onDataConnectionStateChanged(int state) {
				super.onDataConnectionStateChanged(state);
					switch(state){
					case TelephonyManager.DATA_CONNECTED :
						// When PhoneStatBoo is set, the network state is checked again. If the
						// type is still -1 after a probe, the networkInfo toast is shown from the
						// worker thread.
						if(Utility.PhoneStatBoo){
							Utility.checkNetwork(Splash.this, Utility.phoneMgr);
							new Thread(new Runnable() {
								@Override
								public void run() {
									if(Utility.systemConnection == -1){
										CheckNetwork cnw = new CheckNetwork();
										cnw.startCheckNetwork();
										if(cnw.isOver() 
												&& Utility.systemConnection == -1)
											Utility.showInfo(Splash.this, getText(R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
									}
								}
							}).start();
						}
						break;
					case TelephonyManager.DATA_DISCONNECTED:
						// On losing mobile data, the connection type falls back to
						// OPTION_NET_HTTP.
						Utility.systemConnection = Utility.OPTION_NET_HTTP;
						break;
					}
			}
		};
		if(Utility.phoneMgr != null)
			Utility.phoneMgr.listen(Utility.pl,PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}
	
	//开屏广告图片存放位置
	String path=Environment.getExternalStorageDirectory().toString()+"/.com.talrilia.news/offline/startingUp/";
	public TextView tvTimer;
	public ImageView load;
	public ImageView splashAdsameLay;
	/**
	 * Image address chosen by screen width in getUrl.
	 */
	private String url = "";
	/**
	 * adUrl, adInfoId and adInfotitle are what a click on the image opens; the new* fields hold
	 * the values just parsed from the server.
	 */
	private String adUrl;
	private String adInfoId;
	private String adInfotitle;
	/*** 网络上获取的URL存在外面  */
	private String newUrl; 
	/*** 网络上获取的adInfoId存在外面  */
	private String newAdInfoId; 
	/*** 网络上获取的adInfotitle存在外面  */
	private String newAdInfotitle; 
	/*** 标识是否已离开本页面  */
	private boolean isLeave=false; 
	
	/*** 跳过广告的relativeLayout */
	public RelativeLayout relaLayoutTime;
	/*** 保存URL的sp */
	private SharedPreferences sp;
	/***仅处理一次的标识 */
	private boolean isNotNet=true; 
	
	private void aDInit(){
		// Views are looked up here rather than during setup, so they are only used after message 3
		// has run.
		tvTimer = (TextView) findViewById(R.id.tv_time);
		load= (ImageView) findViewById(R.id.splashback);
		relaLayoutTime= (RelativeLayout) findViewById(R.id.relaLayout_time);	
		getData();
		
		relaLayoutTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The skip bar leaves at once. isLeave stops the running countdown from moving on
				// again.
				moveNextActivity2(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
				isLeave=true;
				finish();
			}
		});
	}
	/**
	 * 获取SharedPreferences 文件，
	 * 去获取服务器数据
	 */
	private void getData(){
		sp = Splash.this.getSharedPreferences("AdInfo", MODE_PRIVATE);
		// The timeout is posted before the request starts, so a slow or failing request still
		// moves on after 3000 ms.
		msgHandler.sendEmptyMessageDelayed(4, 3000);
		//获取字符串请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs on a worker thread, and its text returns to the main thread
				// through getServerDataHandler.
				Message msg = getServerDataHandler.obtainMessage();
				String requestString = HttpUtils.getStringByUrl("http://api.forexapp.example/Api_openAdInfo.cc?appId=4 ", "UTF-8",null,false);
				msg.obj=requestString;
				getServerDataHandler.sendMessage(msg);
			}
		}).start();

	}
	
	 private Handler getServerDataHandler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg) {
                String requestString= (String)msg.obj;
                // An answer that CommonUtils.isNull rejects gets the same cached-image-or-leave
                // fallback as message 4, behind the same gate.
                if (!CommonUtils.isNull(requestString)) {//解析获取的数据
                	getUrl(requestString);
				} else {//数据不正确
					if(isNotNet){
						isNotNet=false;
						File imageDir = new File(path + "starting_up");
						if (imageDir.exists()) {
							//启动时间倒计时
							new TimeCountDownTask(tvTimer, 3).execute();						
							setImgView(path + "starting_up");
							relaLayoutTime.setVisibility(View.VISIBLE);
						} else {
							moveNextActivity2(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
							isLeave=true;
							finish();
						}
					}
				}
	        }
	    };

	/**
	 * 
	 * 解析图片url
	 * @return void
	 */
	public void getUrl(String requestString) {
		// Width above 900 selects img_480_854, 601 to 900 selects img_720_1280, and anything else
		// selects img_1080_1920. For example, a width of 720 reads the img_720_1280 tag.
		String name;
		if(Utility.systemWidth > 900){
			name = "img_480_854";
		}else if(Utility.systemWidth > 600){
			name = "img_720_1280";
		}else{
			name = "img_1080_1920";
		}
		try {
			StringReader read = new StringReader(requestString);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(read);
			int eventType = xmlPullParser.getEventType();		
			// Only start tags are handled, and a repeated tag overwrites the earlier value. A
			// parse error is logged, and fields filled before it are kept.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();
					if (tagName.equalsIgnoreCase(name)) {
						url = xmlPullParser.nextText().trim();
					} else if (tagName.equalsIgnoreCase("url")) {
						newUrl = xmlPullParser.nextText().trim();
					} else if (tagName.equalsIgnoreCase("title")) {
						newAdInfotitle = xmlPullParser.nextText().trim();
					} else if (tagName.equalsIgnoreCase("id")) {
						newAdInfoId = xmlPullParser.nextText().trim();
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With a title, the new image downloads in the background; when saved, it is shown and its
		// link, id and title go to the "AdInfo" preferences. Until then, clicks use the values
		// stored for the previous ad, read below.
		if(!CommonUtils.isNull(newAdInfotitle)){
			//友盟自定义事件	
			MobclickAgent.onEvent(this, getString(R.string.OnClickModuleType), "开屏广告页");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("页面名称", "启动页");
			map.put("广告链接", newUrl);
			MobclickAgent.onEvent(this, getString(R.string.AD), map);
		
			loadBitmap(url, new ImageCallback() {
				@Override
				public void imageLoaded(String result) {
					setImgView(path + "starting_up");
					if(sp != null){
						sp.edit().putString("ad_url", newUrl).commit();
						sp.edit().putString("ad_id", newAdInfoId).commit();
						sp.edit().putString("ad_title", newAdInfotitle).commit();
						adUrl=newUrl;
						Log.i("adUrl","====="+adUrl);
						Log.i("newUrl","====="+newUrl);
						adInfoId=newAdInfoId;
						adInfotitle=newAdInfotitle;
						relaLayoutTime.setVisibility(View.VISIBLE);
					}
				}
			});	
			
			// If the timeout already took over, this returns early, which also skips attaching the
			// image click listener.
			if(!isNotNet){
				return;
			}else{
				isNotNet=false;
			}
			//启动时间倒计时
			new TimeCountDownTask(tvTimer, 3).execute();
			adUrl=sp.getString("ad_url", "");
			adInfoId=sp.getString("ad_id", "");
			adInfotitle=sp.getString("ad_title", "");
			File imageDir = new File(path + "starting_up");
			if (imageDir.exists()) {
				setImgView(path + "starting_up");
				relaLayoutTime.setVisibility(View.VISIBLE);
			}	
		}else{
			// Without a title only the link is stored, and the user is sent to
			// ExchangeRateActivity.
			sp.edit().putString("ad_url", newUrl).commit();
			adUrl=newUrl;
			// As above: only the first of this answer and the 3-second wait moves on.
			if(!isNotNet){
				return;
			}
			isNotNet=false;
			moveNextActivity2(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
			isLeave=true;
			finish();
		}
				
		load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				Intent intent =new Intent();
				// A click works only while the skip bar is visible and a link exists.
				// ExchangeRateActivity starts first and the web view on top of it, so going back
				// from the ad lands on the main screen.
				if(relaLayoutTime.getVisibility() == View.VISIBLE && !CommonUtils.isNull(adUrl)){
					intent.setClass(Splash.this, AdvertisementWebViewActivity.class);
					Bundle bundle =new Bundle();
					bundle.putString("title", adInfotitle);
					bundle.putString("url", adUrl);
					bundle.putString("news_pid", adInfoId);
					intent.putExtras(bundle);
					moveNextActivity2(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
					startActivity(intent);
					isLeave=true;
					finish();
				}
			}
		});
	}
		
	/**
	 * @param imageUrl
	 *            图片的URL地址
	 * @param imageCallback
	 *            回调接口
	 * @return void
	 * @Title: loadBitmap
	 * @Description: 获取图片并存入sdcard
	 */
	private void loadBitmap(final String imageUrl,
			final ImageCallback imageCallback) {
		// The handler belongs to the calling main thread, so imageCallback runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((String) message.obj);
			}
		};
		//获取图片并压缩 
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The image is fetched scaled to the screen size, and isLeave is passed along.
					Bitmap bitmap = BasicImageLoadUtils.getBitmapFromUrl(imageUrl, Utility.systemWidth, Utility.systemHeight,isLeave);
					//进入保存图片环节
					if (bitmap != null) {
						// 判断保存目录是否存在
						File imageDir = new File(path);
						if (!imageDir.exists()) {
							imageDir.mkdirs();
						}
						Bitmap bitmaptemp = bitmap;
						String name = "starting_up";
						File myCaptureFile = new File(imageDir, name);
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(myCaptureFile));
						// Quality 100 JPEG overwrites path/starting_up. The callback fires only
						// after a successful compress, so a failed download or write leaves the
						// old file and sends no callback.
						if (bitmaptemp.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
							bos.flush();
							bos.close();
							if (bitmaptemp != null && !bitmaptemp.isRecycled()) {
								bitmaptemp.recycle();
								LogUtils.d("recycle",
										"bitmap is recycled?"
												+ bitmaptemp.isRecycled());
								Message message = handler.obtainMessage(0, name);
								handler.sendMessage(message);
								System.gc();
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
		
	/**
	 * @Title: setImgView
	 * @Description: 设置开屏图片
	 */
	private void setImgView(String url) {
		getBitmapFile(url, new ImageLoadback() {			
			@Override
			public void imageLoaded(Bitmap result) {
				// A null bitmap sends the user on; a decoded one is shown and the skip bar
				// revealed.
				if(result !=null){		
					relaLayoutTime.setVisibility(View.VISIBLE);
					load.setImageBitmap(result);
				}else{
					moveNextActivity2(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
					isLeave=true;
				}		
			}
		});
	}
			
	/*
	 * @Title: getBitmapFile
	 * @Description: 获取SD卡图片并展示
	 */
	public static Bitmap getBitmapFile(final String imageUrl, final ImageLoadback imageCallback) {
		// Returns null without calling back when external storage is not mounted or the file is
		// missing. Otherwise the bitmap is both returned and delivered through a handler created
		// on the caller's thread, which needs a Looper.
		Bitmap bitmap = null;
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {// 执行回调
				imageCallback.imageLoaded((Bitmap) message.obj);
			}
		};
		//判断SD卡是否存在
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}

		// 根据url获取文件，判断是否存在
		File imageDir = new File(imageUrl);
		if (!imageDir.exists()) {		
			return null;
		}

		//  进入读取SD内的图片
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			// The bounds pass only fills the size fields. With inSampleSize 1, the second decode
			// loads the image at full resolution.
			options.inJustDecodeBounds = true; 
			BitmapFactory.decodeFile(imageUrl, options);
			options.inJustDecodeBounds = false; 
			int be = 1;
			options.inSampleSize = be;
			bitmap = BitmapFactory.decodeFile(imageUrl, options);
			Message message = handler.obtainMessage(0, bitmap);
			handler.sendMessage(message);
			
		} catch (Exception e) {	
		}

		return bitmap;
	}
	
	/**
	 * 倒计时
	 */
	private class TimeCountDownTask extends AsyncTask<Void, Void, Boolean> {

		TextView time;
		int limit_time=0;

		TimeCountDownTask(TextView textView,int limit_time) {
			time = textView;
			this.limit_time=limit_time;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			while (limit_time > 0) {
				msgHandler.post(new Runnable() {
					public void run() {
						time.setText("跳过广告（"+limit_time+"秒）");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				limit_time--;
			}
			if(!isLeave){
				moveNextActivity2(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
				finish();
			}
			return null;
		}
	}

	private void addSelfShortcut() { 
		 try {
			  // A stored code of 0 (first install) or one below Utility.VERSIONCODE (an upgrade)
			  // recreates the shortcut. The new code is then recorded, so later launches skip
			  // this.
			  int versionCode = SharedPreferencesManager.readSharedPreferences(this);
			   //初次安装，添加快捷方式,如果升级则覆盖
			   if(versionCode <=0 || versionCode < Utility.VERSIONCODE){
			    delShortcut();
			    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			    // 快捷方式的名称
			    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
			      getResources().getString(R.string.app_name));
			    Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
			      R.drawable.logo);
			    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			    shortcut.putExtra("duplicate", false); // 不允许重复创建
			    Intent intent = new Intent(Intent.ACTION_MAIN);
			    // The shortcut launches this Splash activity by its full class name.
			    intent.setComponent(new ComponentName(getPackageName(), getPackageName()+".Splash"));
			    intent.addCategory(Intent.CATEGORY_LAUNCHER);
			    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			    // 发送广播以创建快捷方式
			    sendBroadcast(shortcut);
				SharedPreferencesManager.writeSharedPreferences(this);
			   }
		 } catch (Exception ex) {
		  
		 }
	   
	  }
	/**
	 * 删除快捷方式
	 */
	private void delShortcut() {  
	    // Names the same title and component as the created shortcut, so the launcher can match
	    // and remove the old one.
	    Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");  
	    String title = getString(R.string.app_name);  
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);  
	    String appClass = getPackageName() + "." + getLocalClassName();  
	    ComponentName comp = new ComponentName(getPackageName(), appClass);  
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(comp));
	    sendBroadcast(shortcut);  
	}  
}
