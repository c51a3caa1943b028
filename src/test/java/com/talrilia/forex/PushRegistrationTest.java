package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import cn.jpush.android.api.JPushInterface;
import com.huawei.android.pushagent.PushReceiver;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen registers the device for push with the backend (the JPush registration id, then the
 * Huawei token when it arrives); the settings switch stops JPush and, with the Huawei token kept from the start,
 * tells the backend push is off or on again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void theMainScreenRegistersAndTheSwitchStopsAndResumesPush() throws Exception {
		host = new AppHost(AppHost.data());
		Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		PushTestSupport.newProcess();
		ExchangeRateActivity main = host.startApp();
		final String jpushId = JPushInterface.getRegistrationID(host.app);
		assertFalse(jpushId.isEmpty());
		host.runUntil(() -> device("devicetoken").equals(jpushId), 30000);
		assertEquals("enabled", device("pushalert"));
		assertEquals("a1b2c3d4e5f60718", device("deviceuid"));

		// the Huawei service hands its token to the app's receiver: the main screen registers it too
		PushReceiver.getToken(host.app);
		final String hwToken = host.app.getSharedPreferences("huawei_push_standin", Context.MODE_PRIVATE).getString("token", "");
		host.runUntil(() -> device("devicetoken").equals(hwToken) && device("pushalert").equals("enabled"), 30000);

		main.findViewById(R.id.btmore).performClick();
		main.findViewById(R.id.set).performClick();
		final View pushSwitch = host.runUntil(SetActivity.class, 30000).findViewById(R.id.splitbutton);

		// off: JPush stops, and the backend gets push disabled for the token that came at the start
		tap(pushSwitch);
		assertFalse(JPushInterface.deliverMessage(host.app, "", "a", "{\"msg\":40,\"pid\":\"1\"}", "m1"));
		host.runUntil(() -> device("devicetoken").equals(hwToken) && device("pushalert").equals("disabled"), 30000);
		assertEquals(1, PushTestSupport.table(host, "devices.tsv").size());
		host.runUntil(() -> PushTestSupport.table(host, "track.tsv").toString().contains("action=AT0002&clientid="), 30000);
		assertTrue(PushTestSupport.table(host, "track.tsv").toString().contains("source=switch+off"));

		// on: JPush resumes and the backend gets push enabled
		tap(pushSwitch);
		assertTrue(JPushInterface.deliverMessage(host.app, "", "a", "{\"msg\":40,\"pid\":\"1\"}", "m2"));
		host.runUntil(() -> device("devicetoken").equals(hwToken) && device("pushalert").equals("enabled"), 30000);
		host.runUntil(() -> PushTestSupport.table(host, "track.tsv").toString().contains("action=AT0001&clientid="), 30000);
	}

	/** A column of the backend's push registration of this device ("" when there is none). */
	private String device(String column) throws Exception {
		List<Map<String, String>> rows = PushTestSupport.table(host, "devices.tsv");
		return rows.isEmpty() ? "" : rows.get(rows.size() - 1).get(column);
	}

	private void tap(View view) throws Exception {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.step();
	}
}
