/*
 * The update flow runs against the test server. version.properties describes a newer release, and
 * putPackage puts the package file under the server's apk directory. The first test opens 我 → 版本说明
 * and clicks the check button twice, first to fetch and then to show the offer. It then closes the
 * dialog, exits and restarts, and accepts the offer Splash shows. installer() then polls the
 * started activities for the install intent, and the downloaded bytes are compared. The second
 * test uses the default data and expects the latest-version toast with an unchanged button.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import com.talrilia.forex.util.Utility;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我 → 版本说明 asks the backend replacement for the newest version (SOFT_UPDATE) and offers it; at the next
 * start Splash offers it too, and 确定 downloads the package from the backend and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * The notes text is what the dialogs are matched on, and the url's file name matches the one
	 * the test stores with putPackage.
	 */
	static final String NEWER = "version=2.0\ndate=2024-06-01\nurl=http://download.fxnews.example/forex-2.0.apk\n"
			+ "notes=2.0版：新增价格提醒\nchannel=official\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		host = new AppHost(AppHost.data("version.properties", NEWER));
		byte[] apk = "forex 2.0 package".getBytes("UTF-8");
		putPackage(host, "forex-2.0.apk", apk);
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		VersionExplainActivity version = openVersionNotes(set);
		assertEquals("1.0", SettingsTest.text(version, R.id.version));
		version.findViewById(R.id.versioncheck).performClick();
		// The first click only starts the request. The loop waits until Utility has stored update
		// data, where the text "null" means none yet, and the next click then shows the offer.
		host.runUntil(() -> !"null".equals(Utility.getSoftUpdateData(version)), 10000);
		version.findViewById(R.id.versioncheck).performClick();
		host.runUntil(() -> "2.0版：新增价格提醒".equals(FeedbackTest.dialogMessage()), 10000);
		// With a newer version known, the check button's label names it.
		assertEquals("更新到 2.0", SettingsTest.text(version, R.id.versioncheck));
		// The neutral button closes the offer; the later restart must still show it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		host.step();

		SettingsTest.exit(host, set);
		host.launch(host.launcherIntent());
		// Matching both the notes and the positive button's text 确 定, with its space, tells
		// Splash's offer apart from other dialogs.
		host.runUntil(() -> "2.0版：新增价格提醒".equals(FeedbackTest.dialogMessage())
				&& "确 定".equals(String.valueOf(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText())), 30000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = installer(host);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's data is a local file path; its bytes must equal what the server was given,
		// so the whole download is checked.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void theNewestVersionIsSaidToBeCurrent() throws Exception {
		host = new AppHost(AppHost.data());
		VersionExplainActivity version = openVersionNotes(SettingsTest.openSet(host, host.startApp()));
		version.findViewById(R.id.versioncheck).performClick();
		host.runUntil(() -> !"null".equals(Utility.getSoftUpdateData(version)), 10000);
		version.findViewById(R.id.versioncheck).performClick();
		// With no newer version the second click gives a toast, and the button keeps its 检查更新
		// label.
		host.runUntil(() -> "您当前使用的是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertEquals("检查更新", SettingsTest.text(version, R.id.versioncheck));
	}

	private VersionExplainActivity openVersionNotes(SetActivity set) throws Exception {
		set.findViewById(R.id.set_ll_version).performClick();
		return host.runUntil(VersionExplainActivity.class, 30000);
	}

	/** A package the backend replacement serves under apk/. */
	static void putPackage(AppHost host, String name, byte[] bytes) throws Exception {
		File dir = new File(host.server.dataDir(), "apk");
		// The result of mkdirs is ignored, since the directory may already exist.
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), bytes);
	}

	/** Runs the app until it hands a downloaded package to the installer, and returns that intent. */
	static Intent installer(AppHost host) throws Exception {
		// Wall-clock deadline of 10 s. Each pass sleeps 20 ms so background download threads can
		// run, then advances the main looper by 100 ms so posted work runs.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getNextStartedActivity hands out recorded starts one at a time, so other started
			// screens are passed over until an ACTION_VIEW arrives.
			Intent next = shadowOf(host.app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) return next;
		}
		throw new AssertionError("no package handed to the installer");
	}
}
