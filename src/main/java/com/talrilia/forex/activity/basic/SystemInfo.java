/*
 * Gathers device and app facts from an Activity in initSystemInfo: display size, a status-bar
 * height estimate, device id, model, app uid, and the channel and version name. getAppInfo then
 * joins them into a logging URL. initSystemInfo must run first, because resolution is null until
 * then and device is still null. The class also holds a static offline download service reference
 * that all callers share.
 */
package com.talrilia.forex.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.util.LogUtils;

public class SystemInfo{
	
	private TelephonyManager phoneMgr;
	private int systemWidth;
	private int systemHeight;
	private int screenHeight;
	private int screenWidth;
	private String deviceID;
	private String device;
	private Activity activity;
	/**
	 * Set in initSystemInfo as width*height text, e.g. "1080*1920".
	 */
	private StringBuffer resolution;//分辨率
	private int statusBarHeight;
	private ApplicationInfo info;
	private int UID;
	private long RxBytes;
	private long TxBytes;
	private long TotalRxBytes;
	private long TotalTxBytes;
	private String[] size;
	
	private String userkey;//用户名
	/**
	 * Stays empty unless setInfo reads it from the manifest meta-data.
	 */
	private String channel="";//渠道号
	private String mos="Android";//操作系统
	private String softid="1003";//软件id
	private String softver="";//版本
	private StringBuffer appInfo;
	//离线下载服务的全局变量
	private static OfflineDownloadService localService;
	
	public static OfflineDownloadService getLocalService() {
		return localService;
	}
	public static void setLocalService(OfflineDownloadService localService) {
		SystemInfo.localService = localService;
	}
	
	/**
	 * Worked example: a 1080x1920 display with a 38 px phone-call icon gives screenHeight 1882,
	 * statusBarHeight 38 and resolution "1080*1920". The resolution uses the full system height,
	 * not screenHeight.
	 */
	public void initSystemInfo(Activity activity){
		getUID(activity);
		setActivity(activity);
		DisplayMetrics dm = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		setSystemWidth(dm.widthPixels);
		setSystemHeight(dm.heightPixels);
		Drawable phoneCallIcon = activity.getResources().getDrawable(android.R.drawable.stat_sys_phone_call);
		setScreenWidth(getSystemWidth());
		// The intrinsic height of the status-bar phone icon stands in for the status bar height
		// and is subtracted from the display height.
		setScreenHeight(getSystemHeight() - phoneCallIcon.getIntrinsicHeight());
		setStatusBarHeight(phoneCallIcon.getIntrinsicHeight());
		resolution=new StringBuffer();
		resolution.append(getScreenWidth()).append("*").append(getSystemHeight());
		LogUtils.e("分辨率", ""+resolution);
		phoneMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and throws SecurityException without it.
		setDeviceID(phoneMgr.getDeviceId());
		// setDevice removes spaces, e.g. "Pixel 4" becomes "Pixel4", before it goes into the ua
		// parameter.
		setDevice(Build.MODEL);
		setInfo(activity);
	}
	
	/**
	 * A NameNotFoundException is only printed, so channel and softver keep their earlier values,
	 * which start empty.
	 */
	private void setInfo(Activity a){//获取渠道号和版本
		try {
			ApplicationInfo appInfo = a.getPackageManager().getApplicationInfo(a.getPackageName(),PackageManager.GET_META_DATA);
			//根据渠道名添加渠道号
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
			// Spaces are removed so the channel can go straight into the query string.
			channel = channel.replace(" ", "");
			//根据包名，来获取版本号
			PackageInfo info = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
			softver = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Values are appended without URL encoding, so each must already be valid query text. Before
	 * initSystemInfo, ua and screen are written as "null".
	 */
	public String getAppInfo(String userkey,String switchs,String enter){
		appInfo=new StringBuffer();
		appInfo.append("http://tracker.example/mobile/log.aspx?").append("channel=").append(channel)
				.append("&mos=").append(mos).append("&softid=").append(softid)
				.append("&softver=").append(softver)
				.append("&ua=").append(device)
				.append("&screen=").append(resolution);
		appInfo.append("&userkey=").append(userkey).
				append("&switch=").append(switchs).append("&enter=").append(enter);
		// trim only strips leading and trailing whitespace; spaces inside values stay.
		return appInfo.toString().trim();
	}
	
	private void getUID(Context context){
		context.getPackageManager();
		info = context.getApplicationInfo();
		// The uid comes from the app's own ApplicationInfo, which is also kept in info.
		UID=info.uid;
	}

	public int getSystemWidth() {
		return systemWidth;
	}

	public void setSystemWidth(int systemWidth) {
		this.systemWidth = systemWidth;
	}

	public int getSystemHeight() {
		return systemHeight;
	}

	public void setSystemHeight(int systemHeight) {
		this.systemHeight = systemHeight;
	}


	public int getScreenWidth() {
		return screenWidth;
	}


	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}


	public int getScreenHeight() {
		return screenHeight;
	}


	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}


	public String getDeviceID() {
		return deviceID;
	}


	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}


	public String getDevice() {
		return device;
	}


	public void setDevice(String device) {
		// A null model throws NullPointerException here.
		this.device = device.replace(" ", "");
	}


	public Activity getActivity() {
		return activity;
	}


	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public String getResolution(){
		// Throws NullPointerException if called before initSystemInfo has built resolution.
		return resolution.toString().trim();
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}

	public ApplicationInfo getInfo() {
		return info;
	}

	public void setInfo(ApplicationInfo info) {
		this.info = info;
	}

	public int getUID() {
		return UID;
	}

	public void setUID(int uID) {
		UID = uID;
	}

	public long getRxBytes() {
		return RxBytes;
	}

	public void setRxBytes(long rxBytes) {
		RxBytes = rxBytes;
	}

	public long getTxBytes() {
		return TxBytes;
	}

	public void setTxBytes(long txBytes) {
		TxBytes = txBytes;
	}

	public long getTotalRxBytes() {
		return TotalRxBytes;
	}

	public void setTotalRxBytes(long totalRxBytes) {
		TotalRxBytes = totalRxBytes;
	}

	public long getTotalTxBytes() {
		return TotalTxBytes;
	}

	public void setTotalTxBytes(long totalTxBytes) {
		TotalTxBytes = totalTxBytes;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

}
