/*
 * Stand-in for the WeChat Open SDK, which no package registry serves. The handle asks the package
 * manager whether WeChat (package com.tencent.mm) is installed, reads its SDK level from that
 * app's meta-data, and hands a share to it by starting its entry activity with the content as
 * extras. Without WeChat on the device it reports the app as not installed and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	static final String WX_PACKAGE = "com.tencent.mm";
	static final String WX_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
	static final String WX_SDK_VERSION = "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {
		private Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		public boolean registerApp(String appId) {
			this.appId = appId;
			return isWXAppInstalled();
		}

		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		public int getWXAppSupportAPI() {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(WX_PACKAGE, PackageManager.GET_META_DATA);
				return info.metaData == null ? 0 : info.metaData.getInt(WX_SDK_VERSION, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return 0;
			}
		}

		public boolean sendReq(SendMessageToWX.Req req) {
			if (!isWXAppInstalled()) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(WX_PACKAGE, WX_ENTRY);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("_wxapi_appid", appId);
			intent.putExtra("_wxapi_transaction", req.transaction);
			intent.putExtra("_wxapi_scene", req.scene);
			WXMediaMessage msg = req.message;
			intent.putExtra("_wxobject_title", msg.title);
			intent.putExtra("_wxobject_description", msg.description);
			intent.putExtra("_wxobject_thumbdata", msg.thumbData);
			if (msg.mediaObject instanceof WXWebpageObject) {
				intent.putExtra("_wxwebpageobject_webpageUrl", ((WXWebpageObject) msg.mediaObject).webpageUrl);
			} else if (msg.mediaObject instanceof WXImageObject) {
				intent.putExtra("_wximageobject_imagePath", ((WXImageObject) msg.mediaObject).imagePath);
			}
			context.startActivity(intent);
			return true;
		}
	}
}
