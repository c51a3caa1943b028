/*
 * Drives the push history screen end to end against the backend replacement. news() writes a news
 * table whose ages place pushes in the today, yesterday and earlier groups. openHistory() walks
 * from the start screen to the list and waits for its first page, and shown() flattens the adapter
 * into one string to compare. The tests click rows, tap the "more" row, pull to refresh after
 * rewriting the data file, or clear every push flag. Each test keeps its own AppHost in a field so
 * stop() can end it after the test, whether it passed or failed.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings → push history (NewsHistoryActivity): the pushed articles of the backend in the groups today,
 * yesterday and earlier, 20 a page with a "more" row, pull to refresh, and a row opens its article.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHistoryTest {
	/**
	 * row() must give its 13 cells in this order, because the empty-history test edits the push
	 * cell by its place before the body.
	 */
	static final String HEAD = "id\tchannels\tsubtype\tspecial\ttitle\tabstract\timg\tmedia\tage\tcodes\timportant\tpush\tbody\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/** A news row of the first list channel published age minutes ago. */
	static String row(String id, String title, int age, boolean pushed) {
		// age is in minutes before now; the cell after the important flag 1 is the push flag, so
		// only rows with pushed true count as pushes.
		return id + "\t100098426\t1\t\t" + title + "\t摘要\t\t快讯社\t" + age + "\t\t1\t" + (pushed ? "1" : "0") + "\t<p>" + title + "正文。</p>\n";
	}

	/** Two pushes today, one yesterday, 20 earlier, and an article that was not pushed. */
	static String news() {
		Calendar now = Calendar.getInstance();
		// Minutes since midnight fix the ages relative to today's midnight: at 09:30 it is 570, so
		// the yesterday row's age is 1290 minutes, which is noon yesterday.
		int sinceMidnight = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		StringBuilder rows = new StringBuilder(HEAD);
		rows.append(row("191001", "今日推送一", 1, true)).append(row("191002", "今日推送二", 2, true));
		rows.append(row("191003", "未推送的文章", 3, false));
		rows.append(row("191004", "昨日推送", sinceMidnight + 720, true));
		// Ages start three days before today's midnight and grow by i, so 以往推送0 is the newest and
		// comes first.
		for (int i = 0; i < 20; i++) rows.append(row(String.valueOf(191100 + i), "以往推送" + i, sinceMidnight + 3 * 1440 + i, true));
		return rows.toString();
	}

	@Test
	public void theHistoryGroupsThePushesByDayAndARowOpensItsArticle() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", news()));
		ExpandableListView list = openHistory();
		// A page holds 20 pushes (2 + 1 + 17), so the earlier group stops at 以往推送16 and ends with
		// the more row.
		assertEquals("今天 [今日推送一, 今日推送二] 昨天 [昨日推送] 以往 [以往推送0, 以往推送1, 以往推送2, 以往推送3, 以往推送4, 以往推送5, "
				+ "以往推送6, 以往推送7, 以往推送8, 以往推送9, 以往推送10, 以往推送11, 以往推送12, 以往推送13, 以往推送14, 以往推送15, 以往推送16, 更多]",
				shown(list));

		// Group 1, child 0 is 昨日推送; the reader shows its body through loadDataWithBaseURL.
		click(list, 1, 0);
		NewsDetailActivity2 reader = host.runUntil(NewsDetailActivity2.class, 30000);
		final WebView web = (WebView) reader.findViewById(R.id.contentWebView);
		host.runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>昨日推送正文。</p>"), 30000);
	}

	@Test
	public void moreLoadsTheNextPageAndPullingReloadsTheFirst() throws Exception {
		host = new AppHost(AppHost.data("news.tsv", news()));
		final ExpandableListView list = openHistory();
		// Children 0 to 16 of group 2 are articles, so child 17 is the more row, which loads page
		// 2 with the last three.
		click(list, 2, 17);
		host.runUntil(() -> shown(list).endsWith("以往推送17, 以往推送18, 以往推送19]"), 30000);

		// a new push arrives at the backend; pulling the list down reloads page 1
		java.nio.file.Files.write(new java.io.File(host.server.dataDir(), "news.tsv").toPath(),
				(news() + row("191005", "刚刚推送", 0, true)).getBytes("UTF-8"));
		// The pull goes to the parent, the pull-to-refresh wrapper, since the list is its inner
		// refreshable view.
		pull((View) list.getParent());
		host.runUntil(() -> shown(list).startsWith("今天 [刚刚推送, 今日推送一, 今日推送二] 昨天 [昨日推送]"), 30000);
		// The reload fetches page 1 again: 3 today + 1 yesterday + 16 earlier = 20, so the earlier
		// group ends at 以往推送15.
		assertTrue(shown(list).endsWith("以往推送15, 更多]"));
	}

	@Test
	public void anEmptyHistoryShowsTheEmptyPage() throws Exception {
		// Every row's push cell becomes 0, so nothing counts as pushed and the error layout shows
		// instead of the list.
		host = new AppHost(AppHost.data("news.tsv", news().replace("\t1\t<p>", "\t0\t<p>")));
		openHistory();
		final NewsHistoryActivity history = host.runUntil(NewsHistoryActivity.class, 1000);
		host.runUntil(() -> history.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE, 30000);
		assertEquals(View.GONE, history.findViewById(R.id.lishiListView).getVisibility());
	}

	/** From the start: the "more" overlay → settings → push history, once its first page shows. */
	private ExpandableListView openHistory() throws Exception {
		PushTestSupport.newProcess();
		host.startApp();
		View screen = host.current().getWindow().getDecorView();
		screen.findViewById(R.id.btmore).performClick();
		screen.findViewById(R.id.set).performClick();
		host.runUntil(SetActivity.class, 30000).findViewById(R.id.ll_push_message).performClick();
		NewsHistoryActivity history = host.runUntil(NewsHistoryActivity.class, 30000);
		final ExpandableListView list = ((PullToRefreshExpandableListView) history.findViewById(R.id.lishiListView)).getRefreshableView();
		// The wait ends on rows in the first group or on the error layout, so the empty-history
		// test can use it too.
		host.runUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0 || history.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE, 30000);
		return list;
	}

	/** The groups as shown: each title, then its rows' titles (or "更多" for the row that loads more). */
	static String shown(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder text = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// A null convert view makes the adapter build new views, giving the texts it binds
			// now.
			TextView group = (TextView) adapter.getGroupView(g, true, null, list);
			List<String> rows = new ArrayList<String>();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				rows.add(row.findViewById(R.id.itemMore).getVisibility() == View.VISIBLE ? "更多"
						: ((TextView) row.findViewById(R.id.newsTitle)).getText().toString());
			}
			text.append(g == 0 ? "" : " ").append(group.getText()).append(" ").append(rows);
		}
		return text.toString();
	}

	private void click(ExpandableListView list, int group, int child) throws Exception {
		// performItemClick takes a flat position counting group and child rows alike, so the
		// packed group/child position is converted first.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(list.getExpandableListAdapter().getChildView(group, child, false, null, list), flat, 0);
		host.step();
	}

	/** Pulls the view down by 300 px and lets go. */
	private void pull(View view) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then moves to 150 and 310 before lifting: a 300 px pull in two steps.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 310, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 310, 0));
		host.step();
	}
}
