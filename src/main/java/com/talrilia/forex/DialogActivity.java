/*
 * Shown when offline downloading meets a network change, and asks the user whether to keep
 * downloading on a non-WiFi connection. onCreate binds OfflineDownloadService, stops any running
 * offlineDownload task and opens the alert. Confirm clears the WiFi and cancel flags and resumes
 * the download through the bound service. Cancel, Back and Home stop it through the service. The
 * service reference arrives asynchronously in onServiceConnected, so every use checks it for null,
 * and onDestroy unbinds and resets isShowing.
 */
package com.talrilia.forex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;

public class DialogActivity extends Activity {
	/**
	 * Stays null until onServiceConnected runs and goes back to null on disconnect; a button
	 * pressed before the bind completes therefore skips the service call.
	 */
	private OfflineDownloadService localService;
	/**
	 * Static, so it is shared by all instances; onDestroy resets it to false.
	 */
	public static boolean isShowing =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogactivity);
		// Binding is asynchronous: localService is only set later, in onServiceConnected.
		bindService();
		// 换网的时候要先把任务停掉
		if (OfflineDownloadService.offlineDownload!=null) {
			OfflineDownloadService.offlineDownload.stop();
		}
		alertWifiChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowing = false;
		// Pairs with the bind made in onCreate so the connection is released when the dialog
		// closes.
		unbindService();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			localService = null;
			Toast.makeText(DialogActivity.this, "Service Failed.",
					Toast.LENGTH_LONG).show();
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the service's binder to be OfflineDownloadService.LocalBinder,
			// which is how this in-process service hands out its instance.
			localService = ((OfflineDownloadService.LocalBinder) service)
					.getService();
			// Publishes the bound service through Utility.systeminfo so other code can reach it.
			Utility.systeminfo.setLocalService(localService);
		}
	};

	private boolean bindService() {
		Intent i = new Intent(this, OfflineDownloadService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the return value only says
		// whether the bind request was accepted.
		boolean status = bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
		LogUtils.d("bindService", "bind Service");
		return status;
	}

	private void unbindService() {
		unbindService(serviceConnection);
		LogUtils.d("unbindService", "unbindService from ");
	}

	private void alertWifiChanged() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您正在切换到非WIFI网络，离线下载会消耗较多流量，确定要继续吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flags are cleared before the resume call; finish only schedules
						// destruction, so the remaining lines of this handler still run.
						SetActivity.isWiFiOffDown = false;
						SetActivity.cancleOffDown = false;
						OfflineDownloadService.netChangedFlag = false;
						dialog.dismiss();
						finish();
						if (localService != null) {
							localService.resumeOfflineDownload();
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel stops the download through the service once it is connected; the
						// running task was already stopped in onCreate.
						if (localService != null) {
							localService.stopOfflineDownload();
						}
						dialog.dismiss();
						finish();
					}
				});
		builder.create().show();
	}
	/**
	 * 当前界面点击home键 会停止离线下载
	 */
	public boolean onKeyDown (int keyCode, KeyEvent event)   {
		// Back and Home both stop the download, close the screen and consume the key; every other
		// key goes to the default handling.
		boolean isFlag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME) {
			if (localService != null) {
				localService.stopOfflineDownload();
			}
			finish();
			isFlag = true;
		} else {
			isFlag = super.onKeyDown(keyCode,event);
		}
		return isFlag;
	}
	
}
