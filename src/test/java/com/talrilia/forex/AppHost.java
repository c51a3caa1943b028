package com.talrilia.forex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.service.basic.SystemBasicLocalDataService;
import com.talrilia.server.BackendServer;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the part of Android for the tests: starts the backend replacement, binds the app's services, builds each
 * activity the app starts (Robolectric only records them) and lets the main looper and background work run.
 */
public final class AppHost {
	public final BackendServer server;
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	public AppHost(File data) throws Exception {
		server = BackendServer.start(data);
		server.installProxy();
		// The device is on Wi-Fi.
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
		org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
		bind(SystemBasicLocalDataService.class);
		bind(OfflineDownloadService.class);
	}

	private void bind(Class<? extends Service> cls) {
		Service service = Robolectric.buildService(cls).create().get();
		Intent intent = new Intent(app, cls);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
	}

	/** Starts the launcher activity the way the launcher does. */
	public Activity launch(Intent intent) throws Exception {
		return open(intent);
	}

	/** The launcher's intent for Splash. */
	public Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, Splash.class.getName());
	}

	/** Starts the app from Splash as a first-time user does (through the guide) and returns the main quote screen. */
	public ExchangeRateActivity startApp() throws Exception {
		launch(launcherIntent());
		runUntil(FundGuideActivity.class, 30000).findViewById(R.id.iv_enter).performClick();
		return runUntil(ExchangeRateActivity.class, 30000);
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** The newest screen that is not finishing. */
	public Activity current() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (!screens.get(i).get().isFinishing()) return screens.get(i).get();
		}
		return null;
	}

	/** Runs the app until a screen of the class is open (or the time runs out), opening the screens it starts. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T runUntil(Class<T> cls, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			for (int i = screens.size() - 1; i >= 0; i--) {
				Activity a = screens.get(i).get();
				if (cls.isInstance(a) && !a.isFinishing()) return (T) a;
			}
		}
		throw new AssertionError("no " + cls.getSimpleName() + " within " + millis + " ms; showing " + current());
	}

	/** Lets background threads work, then runs the main looper 100 ms on and opens any started screens. */
	public void step() throws Exception {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next;
		ShadowApplication sa = shadowOf(app);
		while ((next = sa.getNextStartedActivity()) != null) {
			if (next.getComponent() != null) open(next);
		}
	}

	/** Runs until the condition holds. */
	public void runUntil(java.util.concurrent.Callable<Boolean> done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			if (done.call()) return;
		}
		throw new AssertionError("condition not met within " + millis + " ms; showing " + current());
	}

	/** A copy of the backend replacement's shipped data, with the given files (name, content, ...) replaced. */
	public static File data(String... files) throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("backend").toFile();
		copy(new File("stubs/server/data"), dir);
		for (int i = 0; i < files.length; i += 2) {
			java.nio.file.Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes("UTF-8"));
		}
		return dir;
	}

	private static void copy(File from, File to) throws Exception {
		to.mkdirs();
		for (File f : from.listFiles()) {
			if (f.isDirectory()) copy(f, new File(to, f.getName()));
			else java.nio.file.Files.copy(f.toPath(), new File(to, f.getName()).toPath());
		}
	}

	/** Draws the window of the screen into target/NAME.png. */
	public static void screenshot(Activity a, String name) throws Exception {
		android.view.View v = a.getWindow().getDecorView();
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		java.io.FileOutputStream out = new java.io.FileOutputStream("target/" + name + ".png");
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	public void stop() {
		server.stop();
	}
}
