package com.talrilia.forex.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * App dialogs: the update download with its progress, and the configured two-button dialog.
 */
public class ApplicationDialogUtils {

	/**
	 * Downloads the package at url with a progress dialog, to external storage (app files folder
	 * without a card) as "com.talrilia.forex.apk", the name the update screens clear on their
	 * next run, then opens the installer. A failure closes the dialog and shows a toast.
	 */
	public void showDownLoadProgressDialog(final Activity activity, final String url) {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle("正在下载");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
		dialog.setMax(100);
		dialog.show();
		File dir = FileUtils.isSDCardMounted() ? Environment.getExternalStorageDirectory()
				: activity.getFilesDir();
		final File apk = new File(dir, "com.talrilia.forex.apk");
		new Thread(new Runnable() {
			public void run() {
				boolean done = false;
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(url.trim()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					int total = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int size;
					int count = 0;
					while ((size = in.read(buffer)) != -1) {
						out.write(buffer, 0, size);
						count += size;
						if (total > 0) {
							final int percent = (int) (count * 100L / total);
							activity.runOnUiThread(new Runnable() {
								public void run() {
									dialog.setProgress(percent);
								}
							});
						}
					}
					out.close();
					in.close();
					// The installer runs as another user: a package in the app files folder must be
					// readable by it.
					apk.setReadable(true, false);
					done = true;
				} catch (Exception e) {
					LogUtils.e("showDownLoadProgressDialog", e.getMessage());
				} finally {
					closeQuietly(out);
					closeQuietly(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
				final boolean success = done;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (success) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						} else {
							Toast.makeText(activity, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * An AlertDialog from config. Each button calls the public method of that name with
	 * (DialogInterface, HashMap) on config's eventClickobj, passing that button's map; a button
	 * without a method name only closes the dialog, and one without a label is left out.
	 */
	public void createCustomDialog(final AlertCommonDialogConfig config, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(config.getTitle());
		builder.setMessage(config.getMessage());
		builder.setCancelable(false);
		if (config.getYesButton() != null) {
			builder.setPositiveButton(config.getYesButton(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					invoke(config.getEventClickobj(), config.getYesButtonClickName(), dialog,
							config.getYesButtonClickMethodParam());
				}
			});
		}
		if (config.getNoButton() != null) {
			builder.setNegativeButton(config.getNoButton(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					invoke(config.getEventClickobj(), config.getNoButtonClickName(), dialog,
							config.getNoButtonClickMethodParam());
				}
			});
		}
		builder.create().show();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				LogUtils.e("showDownLoadProgressDialog", e.getMessage());
			}
		}
	}

	private void invoke(Object target, String methodName, DialogInterface dialog,
			HashMap<String, Object> param) {
		if (target == null || CommonUtils.isNull(methodName)) {
			dialog.dismiss();
			return;
		}
		try {
			Method method = target.getClass().getMethod(methodName,
					new Class[] { DialogInterface.class, HashMap.class });
			method.invoke(target, new Object[] { dialog, param });
		} catch (Exception e) {
			LogUtils.e("createCustomDialog", methodName + " " + e.getMessage());
		}
	}
}
