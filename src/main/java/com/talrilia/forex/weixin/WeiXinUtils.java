/*
 * Shares web articles and local images to WeChat through its SDK, using one static IWXAPI that
 * regToWeiXin creates and registers. Each send method first checks that the app is installed and
 * that its supported API level reaches TIMELINE_SUPPORTED_VERSION, showing a toast and returning
 * when either check fails. It then builds a WXMediaMessage with a PNG thumbnail, wraps it in a
 * request tagged by buildTransaction, and passes it to api.sendReq.
 */
package com.talrilia.forex.weixin;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.talrilia.forex.R;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.Filter;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeiXinUtils 
{

	/**
	 * Stays null until regToWeiXin runs; while it is null, isWeiXinInstalled returns false, so
	 * every share reports WeChat as not installed.
	 */
	public static IWXAPI api;
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    public final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    
	/**
	 * 向微信注册您的App
	 * @param activity
	 */
	public static void regToWeiXin(Activity activity)
	{
		// Creates and registers the instance only once per process; later calls, even from another
		// activity, reuse the instance made with the first activity.
		if(api==null)
		{
			LogUtils.d(APP_ID,"微信获取IWXAPI的实例");
			// 通过WXAPIFactory工厂，获取IWXAPI的实例
			api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
			// 将应用的appid注册到微信
			api.registerApp(APP_ID);
		}
	}

	private static boolean isWeiXinInstalled(){
		boolean isWeiXin=false;
		if(api!=null)
		{
			if(api.isWXAppInstalled())
			{
				isWeiXin=true;
			}
			else
			{
				isWeiXin=false;
			}
		}
		return isWeiXin;
	}
	
	/**
	 * Edge length in pixels of the square thumbnail used for image shares.
	 */
	private static final int THUMB_SIZE=100;
	private static final String isNotInstalled="您的手机还未安装微信";
	private static final String WeiXinVersionCheck="该功能需要微信4.0或以上版本";
	private static final String ImgIsNotDownload="抱歉，图片尚未加载完成，请稍后进行微信分享";
	
	
	/**
	 * 分享文章到微信
	 * @param activity
	 * @param title  标题
	 * @param content 内容
	 * @param img  新闻图片URL
	 * @param weburl  网址
	 * @param isshareToFrends  1表示分享到朋友圈,0表示分享给微信好友
	 */
	public static void sendToWeiXin(Activity activity,String title,String content,String img,String weburl,int isshareToFrends) 
	{
		if(!isWeiXinInstalled())
		{
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}
		int wxSdkVersion = api.getWXAppSupportAPI();
		// Only timeline shares (isshareToFrends equal to 1) hit this check; any other value is
		// sent as a chat share.
		if (isshareToFrends==1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) 
		{
       		Toast.makeText(activity, "微信版本低于4.2,不支持分享到朋友圈", Toast.LENGTH_LONG).show();
    		return;
      	}
		
		// Applies the same threshold as the timeline check, but to chat shares as well.
		if(!weiXinVersionCheck())
		{
			ToastBasic.showToast(WeiXinVersionCheck);
			return;
		}
        try
        {
        	// A missing or empty title ends the share without any toast, leaving only a log line.
        	if(title==null||title.length()==0)
        	{
            	LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享,新闻异常");
        		return;
        	}
        	
			LogUtils.d(APP_ID, "发送新闻、视频新闻微信分享");
			
			WXWebpageObject webpage = new WXWebpageObject();
			// The URL is set only when it is longer than five characters; otherwise webpageUrl is
			// left unset.
			if(weburl!=null&&weburl.length()>5)	webpage.webpageUrl = weburl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = getContent(content);
			
			Bitmap thumb=null;
			// Uses the cached offline image when getPath finds one; a short img value, or a path
			// that yields no bitmap, falls back to the app logo.
			if(img!=null&&img.length()>=3)
			{
				thumb = FileUtils.getBitmapFileFromPath(getPath(img),50);
				if(thumb==null)
				{
					thumb=BitmapFactory.decodeResource(activity.getResources(),R.drawable.logo);
				}
			}
			else
			{
				thumb=BitmapFactory.decodeResource(activity.getResources(),R.drawable.logo);
			}
			
			// Passing true recycles the thumbnail once its bytes are taken.
			if(thumb!=null)
				msg.thumbData = bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if(isshareToFrends==1)
    			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			else
				req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	// 检查已安装的微信是否支持所需的接口版本
	private static boolean weiXinVersionCheck()
	{
		boolean isWXAppSupport=false;
		if(api!=null)
		{
			int wxSdkVersion = api.getWXAppSupportAPI();
			if(wxSdkVersion >= TIMELINE_SUPPORTED_VERSION)
				isWXAppSupport=true;
			else
				isWXAppSupport=false;
		}
		return isWXAppSupport;
	}
	
	/**
	 * 分享图片到微信
	 * @param activity
	 * @param imgpath 本地图片路径
	 */
	public static void sendToWeiXin(Activity activity,String imgpath)
	{
		if(!isWeiXinInstalled())
		{
			LogUtils.d(APP_ID, "发送图片微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}
		if(!weiXinVersionCheck())
		{
			ToastBasic.showToast(WeiXinVersionCheck);
			return;
		}
		try
		{
			// A null imgpath makes the File constructor throw a NullPointerException, which the
			// catch below swallows.
			File file=new File(imgpath);
			if(!file.exists())
			{
				LogUtils.d(APP_ID, "发送图片微信分享,图片尚未加载");
				ToastBasic.showToast(ImgIsNotDownload);
			}
			else
			{
				LogUtils.d(APP_ID, "发送图片微信分享");
				WXImageObject imgObj = new WXImageObject();
				imgObj.setImagePath(imgpath);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				Bitmap bmp=FileUtils.getBitmapFileFromPath(imgpath,50);
				if(bmp==null)
				{
					LogUtils.d(APP_ID, "发送图片微信分享,图片无法解码");
					ToastBasic.showToast(ImgIsNotDownload);
					return;
				}
				// Scales to 100x100 whatever the aspect ratio; the decoded original is recycled
				// because only the thumbnail is sent.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = bmpToByteArray(thumbBmp, true);
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				// Image shares always go to a chat, never to the timeline.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Strips HTML and shortens the text for the message description; null input gives an empty
	 * string. A 40-character text keeps its first 29 characters plus "...", while one of exactly
	 * 30 is kept whole.
	 */
	private static String getContent(String newscontent)
	{
		String content = "";
		if(!CommonUtils.isNull(newscontent))
		{
			String s=Filter.htmlFilter(newscontent);
			if(s.length()>30)
				content=Filter.WeiXinFilter(s.substring(0,29))+"...";
			else
				content=Filter.WeiXinFilter(s);
		}
		return content;
	}
	
	private static String getPath(String newsImg)
	{
		String picPath="";
		// Returns an empty path unless external storage is mounted, the URL is longer than five
		// characters, and the cached file already exists.
		if(newsImg!=null&&newsImg.length()>5&&"mounted".equals(Environment.getExternalStorageState()))
		{
			String path=Environment.getExternalStorageDirectory().toString()+"/.com.talrilia.forex/offline/newsimg/";
			File imageDir=new File(path + FileUtils.getOfflinefileNameFromUrl(newsImg));
			if(imageDir.exists())
				picPath=path + FileUtils.getOfflinefileNameFromUrl(newsImg);
		}
		return picPath;
	}
	
	
	public static String buildTransaction(final String type) 
	{
    	// Appends the current time in milliseconds to the type, so "img" at time 12345 gives
    	// "img12345", which lets the SDK tell requests apart.
    	return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }
    	
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) 
	{
    	ByteArrayOutputStream output = new ByteArrayOutputStream();
    	// PNG is lossless, so the quality argument of 100 does not change the output.
    	bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
    	// Recycling here does not lose data, because compress has already written every byte to
    	// the stream.
    	if (needRecycle) 
    	{
    		bmp.recycle();
    	}
    	    	
    	byte[] result = output.toByteArray();
    	try
    	{
    		output.close();
    	}
    	catch (Exception e)
    	{
    		  e.printStackTrace();
    	}
    	
    	return result;
    }
    	
	/**
	 * Reads WeChat's versionName from PackageManager instead of asking the SDK, and returns false
	 * if the package is missing or the version cannot be parsed.
	 */
	private static boolean isSupport(Activity activity)
	{
			try 
    		{
    			PackageManager packageManager = activity.getPackageManager();
    			PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", 0);
    			if(packageInfo!=null)
    			{
    				// Removes the dots and parses the rest as a number, so "4.0" gives 40 and
    				// passes, while "3.9" gives 39 and fails.
    				int version = Integer.parseInt(packageInfo.versionName.replace(".", ""));
    				LogUtils.d("weixint", "version:" + version);
    				if(version>39)
    					return true;
    			}
    		}
    		catch (PackageManager.NameNotFoundException e)
    		{
    			e.printStackTrace();
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		return false;
	}
	
}
