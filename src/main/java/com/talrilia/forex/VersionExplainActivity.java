/*
 * Shows the installed version and checks stored update data for a newer one. At setup a background
 * thread runs checkUpdate, which parses the saved record, picks a download address by channel and
 * compares versions. When the record is newer, checkUpdate posts message 1 to msgHandler on the UI
 * thread, which relabels the button. The check button first refreshes the saved record from the
 * network in softupdate and sets checkflag, so the later checkUpdate also opens the upgrade dialog
 * or reports that the version is current. Confirming the dialog deletes old packages and then
 * starts the download.
 */
package com.talrilia.forex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationDialogUtils;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.SoftwareUpdate;
import com.talrilia.forex.network.Network;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.io.File;

/**
 * 功 能 版本说明界面
 */
public class VersionExplainActivity extends SystemMenuActivity {

	private int version;// 当前版本号

	/**
	 * Dotless integer form of the offered version; passed to dialog and saved to preferences.
	 */
	private int newversion;

	/**
	 * False during the automatic check at setup; a button press sets it true so checkUpdate's
	 * result shows the dialog or the up-to-date toast.
	 */
	private boolean checkflag;

	private TextView tv1, tv2, tv3, tv4, versionView;

	private String updateUrl;

	private Button checkbtn;
	private View line;

	private AlertDialog.Builder builder;

	public FrameLayout viewmode;

	public View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Set on the background thread before the message is sent, and read by msgHandler for the
	 * button label.
	 */
	private String versioncheck;

	public View.OnClickListener checkListener = new View.OnClickListener() {
		public void onClick(View v) {
			boolean flag = Utility
					.CheckNetwork(getApplicationContext());
			if (!flag) {
				ToastBasic.showToast(R.string.networkInfo);
			} else {
				// Set before the thread starts, so the checkUpdate call at the end of softupdate
				// sees it.
				checkflag = true;
				softupdate();
				
			}
		}
	};
	
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	private String channel;


	/**
	 * 功 能 根据版本检查结果更新界面，并在需要时弹出更新对话框
	 */
	Handler msgHandler = new Handler() {
		// Runs on the thread that created this Handler, the UI thread for an activity field, so
		// the button text can be changed here. Message 1 carries the dialog text, the version
		// string and the dotless integer; the dialog opens only after a button-triggered check.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					checkbtn.setText("更新到 " + versioncheck);
					Bundle data = msg.getData();
					String versionName = data.getString("VersionName");
					String versionCode = data.getString("VersionCode");
					int version = data.getInt("Version");
					if (checkflag == true) {
						dialog(versionName, versionCode,version);
					}
					break;
				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 功 能 设置界面元素的属性 线程 根据请求返回的字符串数据 更新界面数据
	 */
	public void setViewsProperty() {
		setContentView(R.layout.versionexplain);
		super.setViewsProperty();
		checkbtn = (Button) findViewById(R.id.versioncheck);
		line = findViewById(R.id.divider);
		checkbtn.setOnClickListener(checkListener);
		checkflag = false;
		toptext.setText("版本说明");
		tv1 = (TextView) findViewById(R.id.tv);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(backListener);

		versionView = (TextView) findViewById(R.id.version);
		versionView.setText(Utility.VERSIONNAME);
		// The first check runs off the UI thread, reads only the stored record and runs with
		// checkflag false, so it can only relabel the button.
		new Thread(new Runnable(){

			@Override
			public void run() {
				checkUpdate();
			}
			
		}).start();
	}

	private void softupdate() {
		// 更新提示
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtils.d("service softupdate ", "start....");
				// Skips the request when Utility.systemConnection is -1, but still runs
				// checkUpdate on the stored record.
				if (Utility.systemConnection != -1) {

					SoftwareUpdate su = new SoftwareUpdate(
							R.string.COMMAND_SOFT_UPDATE);
					String responseData = null;
					try {
						Network.processPackage(su);
						// If the request throws, responseData stays null and nothing is saved, so
						// the older stored record is the one checked.
						responseData = String.valueOf(su.getData());
					} catch (Exception ex) {
					}
					LogUtils.d("service softupdate ", responseData);
					if (!CommonUtils.isNull(responseData))
						Utility.saveSoftUpdateData(getApplicationContext(),
								responseData);
				}
				LogUtils.d("service softupdate ", "end....");
				checkUpdate();
			}
		}).start();

	}

	/***
	 * 功能：版本更新对话框 有更新信息：用户确认处理
	 * 
	 * @param versionName
	 * @param versionCode
	 * @param version
	 */
	protected void dialog(String versionName, String versionCode, int version) {
		// The builder is created once and reused, and each call replaces its message and buttons.
		// The new version number is saved before the dialog is shown, whatever the user then
		// chooses.
		int saveNewVersion = version;
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(this);
			}

			builder.setMessage(versionName);
			builder.setTitle("提示");
			builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					/** ←←←自动更新应用程序部分↓↓↓ **/
					dialog.dismiss();
					// Deletion runs on its own thread, so the download can start before it ends.
					removeOldApk();
					ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
					dialogUtils.showDownLoadProgressDialog(
							VersionExplainActivity.this, updateUrl);
				}
			});

			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			saveSoftNewVersionData(VersionExplainActivity.this, saveNewVersion);
			builder.create().show();
		} catch (Exception e) {

		}

	}

	/**
	 * 功能：删除原始的新版本安装包
	 */
	private void removeOldApk() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Deletes two fixed package names in the external storage root, then each entry
				// there whose name starts with the app's package prefix. File.delete fails on a
				// non-empty folder, and listFiles can return null, which the loop condition
				// checks.
				String path = Environment.getExternalStorageDirectory()
						.toString();
				File file = new File(path, "forex.apk");
				if (file.exists()) {
					file.delete();
					file = null;
				}
				file = new File(path, "TalriliaForex.apk");
				if (file.exists()) {
					file.delete();
					file = null;
				}
				file = new File(path);
				if ((file.exists()) && (file.isDirectory())) {
					File[] fs = file.listFiles();
					for (int i = 0; fs != null && i < fs.length; i++) {
						if (fs[i].getName().startsWith("com.talrilia.forex"))
							fs[i].delete();
					}
					fs = null;
					file = null;
				}
			}
		}).start();
	}

	/**
	 * 功 能 检测是否有软件更新 如果有弹出软件更新提示
	 */
	private void checkUpdate() {
		try {
			String updateResult = Utility
					.getSoftUpdateData(this);
			// A record equal to the text null is skipped, so no message is sent.
			if (!"null".equals(updateResult)) {
				// Fields read: [0] version string, [2] default download address, [3] dialog text,
				// [4] channel, [5] argument for a channel lookup.
				String[] updateStr = CommonUtils.split(
						updateResult, "$|");
				// Dots are removed before parsing, so 3.2.1 becomes 321. A non-numeric part throws
				// NumberFormatException, which the outer catch absorbs, so no message is sent.
				version = Integer
						.parseInt(Utility.VERSIONNAME
								.replace(".", ""));
				newversion = Integer.parseInt(updateStr[0]
						.replace(".", ""));
				try {
					// With more than four fields the channel decides. The first substring test
					// tries Utility.getSoftUpdate on field 5 and falls back to field 2 on null,
					// and every other channel uses field 2. If field 5 is absent, the inner catch
					// also falls back to field 2.
					if (updateStr.length > 4) {
						// 判断下载渠道，按渠道下载对应的渠道安装包
						channel = updateStr[4];
						if (channel.indexOf("360") != -1) {
							// 360渠道下载
							updateUrl = Utility.getSoftUpdate(updateStr[5]);
							if (null == updateUrl) {
								updateUrl = updateStr[2];
							}
						} else if (channel.indexOf("wap") != -1) {
							// wap渠道下载
							updateUrl = updateStr[2];
						} else {
							// 官网下载
							updateUrl = updateStr[2];
						}
					} else {
						updateUrl = updateStr[2];
					}
				} catch (Exception ex) {
					updateUrl = updateStr[2];
					ex.printStackTrace();
				}
				// Versions are compared part by part, not as dotless integers: 2.1.0 against 2.10
				// gives -1 because 1 < 10, although both become 210 without dots.
				if (compareVersion(Utility.VERSIONNAME, updateStr[0]) < 0) {
					if (updateUrl != null) {
						Message m = new Message();
						m.what = 1;
						Bundle data = new Bundle();
						data.putString("VersionName", updateStr[3]);
						versioncheck = updateStr[0];
						data.putString("VersionCode", updateStr[0]);
						data.putInt("Version", newversion);
						m.setData(data);
						msgHandler.sendMessage(m);

					}

				} else {
					// Toast only after a button-triggered check, so the automatic check stays
					// silent.
					if (checkflag == true) {
						ToastBasic.showToast("您当前使用的是最新版本");
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 功 能 按点分段比较两个版本号
	 */
	static int compareVersion(String a, String b) {
		// Missing parts count as 0, so 1.2 equals 1.2.0, and 1.2 against 1.2.1 returns -1 at the
		// third part. Each part goes through Integer.parseInt, so a non-numeric part throws
		// NumberFormatException.
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * 功 能 向sharedpreferences中保存上次版本号
	 * 
	 * @param context
	 *            环境
	 * @param newVersion
	 *            版本号
	 */
	private void saveSoftNewVersionData(Context context, int newVersion) {
		// Stored under the key newVersion in a private preferences file; commit writes
		// synchronously, and here it runs on the UI thread through dialog.
		SharedPreferences sp = context.getSharedPreferences(
				"talrilia_soft_newVersion", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("newVersion", newVersion);
		editor.commit();
	}

	/**
	 * 功 能 向sharedpreferences中获取上次更新版本号
	 */
	private int getNewVersionData(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"talrilia_soft_newVersion", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("newVersion", -1);
	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}
	@Override
	public void nightModeScene() {
		line.setBackgroundResource(R.color.color_yj_divider);
		ColorStateList cs = getResources().getColorStateList(R.color.color_yj_font_color);
		versionView.setTextColor(cs);
		// Night mode lowers the button background alpha to 150 of 255; dayModeScene restores it to
		// 250.
		checkbtn.getBackground().setAlpha(150);
		tv1.setTextColor(cs);
		tv2.setTextColor(cs);
		tv3.setTextColor(cs);
		tv4.setTextColor(cs);
	}

	@Override
	public void dayModeScene() {
		// Resets the divider and every text colour that nightModeScene changed, then restores the
		// button alpha.
		line.setBackgroundResource(R.drawable.divider);
		ColorStateList cs = getResources().getColorStateList(R.color.color_stockInfoFont);
		versionView.setTextColor(cs);
		tv1.setTextColor(cs);
		tv2.setTextColor(cs);
		tv3.setTextColor(cs);
		tv4.setTextColor(cs);
		checkbtn.getBackground().setAlpha(250);
	}

	@Override
	public void clearData() {

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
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
	public boolean isMainActivity() {
		return false;
	}
}
