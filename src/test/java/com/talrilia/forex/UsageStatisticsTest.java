package com.talrilia.forex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Every screen reports each resume and pause to the usage statistics (USERANALYSIS2) with the user state:
 * "2" and user 0 without a valid login, "0" and the user id with one. The JPush and Umeng calls before it run.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageStatisticsTest {
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void eachResumeAndPauseIsReportedWithoutAUser() throws Exception {
		host = new AppHost(AppHost.data());
		PushTestSupport.newProcess(); // nobody logged in
		host.startApp();
		host.runUntil(() -> reports().size() >= 3, 30000); // Splash, the main screen and the news list resumed
		for (int i = 0; i < 10; i++) host.step();
		for (String query : reports()) assertTrue(query, query.contains("&logstate=2&custid=0&"));

		// the user leaves the app and comes back to the screen on top
		ActivityController<? extends Activity> top = host.screens.get(host.screens.size() - 1);
		final int before = reports().size();
		top.pause();
		host.runUntil(() -> reports().size() == before + 1, 30000);
		top.resume();
		host.runUntil(() -> reports().size() == before + 2, 30000);
		assertTrue(reports().get(before + 1).contains("&logstate=2&custid=0&"));
	}

	@Test
	public void aStoredLoginIsReportedWithItsUser() throws Exception {
		host = new AppHost(AppHost.data());
		PushTestSupport.newProcess();
		host.app.getSharedPreferences("user_infohunt", Context.MODE_PRIVATE).edit().putLong("USERID", 4242L)
				.putString("USERNAME", "demo").putInt("STATE", 1).commit();
		host.startApp();
		host.runUntil(() -> reports().toString().contains("&logstate=0&custid=4242&"), 30000);
	}

	/** The queries of the usage reports the backend got, in order. */
	private List<String> reports() throws Exception {
		List<String> queries = new ArrayList<String>();
		for (Map<String, String> row : PushTestSupport.table(host, "track.tsv")) {
			if (row.get("path").equals("/pubinterface/io/fileinterface.aspx")) queries.add(row.get("query"));
		}
		return queries;
	}
}
