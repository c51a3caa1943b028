package com.talrilia.forex;

import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.huawei.android.pushagent.PushReceiver;
import com.talrilia.forex.push.activity.PushCalendarDayDataListActivity;
import com.talrilia.forex.push.activity.PushCalendarWeekDataListActivity;
import com.talrilia.forex.util.DateUtils;
import cn.jpush.android.api.JPushInterface;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A calendar push (41 day data, 42 week data, 43 week events) reaches the app's receiver, shows a
 * notification, and opening it shows the pushed calendar page with the backend's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCalendarTest {
	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void dayAndWeekPushesOpenTheirCalendarPages() throws Exception {
		int nextMonday = PushTestSupport.daysTo(DateUtils.getNextWeekFirstDay());
		host = new AppHost(AppHost.data(
				"calendar_data.tsv", "id\tday\ttime\tcountry\ttitle\tecotarget\timportant\texpect\tbefore\treal\tunit\n"
						+ "7001\t0\t00:01\t美国\t今天的零售销售月率\tUS_RETAIL\t3\t0.3\t0.2\t0.4\t%\n",
				"calendar_events.tsv", "id\tday\ttime\tcountry\ttitle\tnewsid\timportant\n"
						+ "8001\t" + nextMonday + "\t20:00\t欧元区\t下周的央行会议\t180004\t5\n"));
		PushTestSupport.newProcess();
		host.startApp();

		// JPush, type 41: today's data list
		JPushInterface.deliverMessage(host.app, "", "今日数据提醒", "{\"msg\":41,\"time\":\"0930\"}", "m41");
		Notification n = PushTestSupport.awaitNotification(host, "今日数据提醒");
		n.contentIntent.send();
		PushCalendarDayDataListActivity day = host.runUntil(PushCalendarDayDataListActivity.class, 30000);
		final ViewGroup dayList = (ViewGroup) day.findViewById(R.id.list);
		host.runUntil(() -> titles(dayList).contains("今天的零售销售月率"), 30000);

		// JPush, type 43 with no Huawei push before it: the event tab
		JPushInterface.deliverMessage(host.app, "", "本周事件提醒", "{\"msg\":43,\"time\":\"2100\"}", "j43");
		PushCalendarWeekDataListActivity week = openWeek("本周事件提醒");
		assertTrue(week.findViewById(R.id.btn02).isSelected());
		week.finish();

		// Huawei, type 43: next week's events on the event tab
		PushReceiver.deliverMessage(host.app, "{\"msg\":43,\"alert\":\"下周事件提醒\",\"time\":\"2000\"}".getBytes("UTF-8"), "m43");
		week = openWeek("下周事件提醒");
		final ViewGroup weekList = (ViewGroup) week.findViewById(R.id.list);
		host.runUntil(() -> titles(weekList).toString().contains("下周的央行会议"), 30000);
		assertTrue(week.findViewById(R.id.btn02).isSelected());
		week.finish();

		// JPush, type 42 after the Huawei 43: the data tab
		JPushInterface.deliverMessage(host.app, "", "下周数据提醒", "{\"msg\":42,\"time\":\"1000\"}", "j42");
		week = openWeek("下周数据提醒");
		assertTrue(week.findViewById(R.id.btn01).isSelected());

		// each opened push is counted (AT0004) with its calendar time
		host.runUntil(() -> PushTestSupport.table(host, "track.tsv").toString().contains("source=FEN_2000"), 30000);
		assertTrue(PushTestSupport.table(host, "track.tsv").toString().contains("action=AT0004&clientid="));
		assertTrue(PushTestSupport.table(host, "track.tsv").toString().contains("source=FDT_0930"));
		host.runUntil(() -> PushTestSupport.table(host, "track.tsv").toString().contains("source=FDN_1000"), 30000);
	}

	/** Opens the notification of a delivered push and returns the week page it shows. */
	private PushCalendarWeekDataListActivity openWeek(String ticker) throws Exception {
		PushTestSupport.awaitNotification(host, ticker).contentIntent.send();
		return host.runUntil(PushCalendarWeekDataListActivity.class, 30000);
	}

	/** The texts of the rows' title views. */
	static List<String> titles(ViewGroup list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
			if (title != null && title.getVisibility() == View.VISIBLE) titles.add(title.getText().toString());
		}
		return titles;
	}
}
