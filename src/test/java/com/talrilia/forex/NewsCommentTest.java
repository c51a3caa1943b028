/*
 * Signs in through an article's comment button, opens NewsCommentComplexActivity and renders every
 * adapter row into a string. The tests then post a comment, reply and praise, and check
 * comments.tsv and praises.tsv in the server's data directory. A reload must show what was stored,
 * and an empty or over-long comment must not be sent. Static state that would survive between
 * tests in one JVM is reset before each test.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.Utility;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The comments of an article (NewsCommentComplexActivity from the reader, signed in): hot and newest
 * comments from the backend replacement; a comment, a reply and a praise are stored there and show on the next
 * load; an empty or too long comment is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentTest {
	/**
	 * Comment 1 belongs to article 180001, the one opened, and is the only one listed. Comment 2
	 * is on another article and never appears.
	 */
	static final String COMMENTS = "id\tarticleid\tuserid\tusername\tparentid\tcontent\tat\tage\tip\n"
			+ "1\t180001\t10002\t交易员小王\t0\t中间价连续上调。\t\t20\t127.0.0.1\n"
			+ "2\t180012\t10002\t交易员小王\t0\t金价还能涨吗？\t\t40\t127.0.0.1\n";
	/**
	 * One earlier praise of comment 1 by user 10003, so it starts at ♥1.
	 */
	static final String PRAISES = "commentid\tuserid\n1\t10003\n";

	private AppHost host;

	@Before
	public void newProcess() {
		// statics: a new process starts without them
		Utility.loginType = 0;
		// Favourites kept in memory by an earlier test would otherwise leak into this one.
		FavNewsUtils.clearFavNews();
	}

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	/** Opens the first article of the news list and signs in as trader through the comment button. */
	static NewsDetailActivity2 signedInReader(AppHost host, int button) throws Exception {
		NewsDetailActivity2 reader = NewsReaderTest.openRow(host, 0);
		NewsReaderTest.page(host, reader, "人民币中间价小幅上调");
		// The button is clicked while signed out, which leads to LoginActivity.
		reader.findViewById(button).performClick();
		LoginActivity login = host.runUntil(LoginActivity.class, 30000);
		LoginTest.submit(login, "trader", "pips2024");
		// The reader is returned once the login screen has finished.
		host.runUntil(login::isFinishing, 10000);
		return reader;
	}

	static NewsCommentComplexActivity openComments(AppHost host, NewsDetailActivity2 reader) throws Exception {
		reader.findViewById(R.id.btm_pinglun).performClick();
		NewsCommentComplexActivity comments = host.runUntil(NewsCommentComplexActivity.class, 10000);
		// Comments load asynchronously, so the test waits until the adapter has rows.
		host.runUntil(() -> comments.adapter.getCount() > 0, 10000);
		return comments;
	}

	/** The rows as the user sees them: "#title", "-note", or "name: text (reply note) ♥count". */
	static List<String> rows(NewsCommentComplexActivity comments) {
		ListView list = (ListView) comments.findViewById(R.id.commentListView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < comments.adapter.getCount(); i++) {
			// Each row is built fresh from the adapter, so rows beyond the visible part of the
			// list are included too.
			View row = comments.adapter.getView(i, null, list);
			// The row kinds are checked in order: section title, empty-list note, then a comment.
			if (row.findViewById(R.id.CommentTitleLinear).getVisibility() == View.VISIBLE) {
				rows.add("#" + text(row, R.id.CommentTitleTip));
			} else if (row.findViewById(R.id.noCommentButton).getVisibility() == View.VISIBLE) {
				rows.add("-" + text(row, R.id.noCommentButton));
			} else {
				// The reply note appears only when replyTip is visible.
				String reply = row.findViewById(R.id.replyTip).getVisibility() == View.VISIBLE ? " (" + text(row, R.id.replyTip) + ")" : "";
				rows.add(text(row, R.id.userName) + ": " + text(row, R.id.commentCotentValue) + reply + " ♥" + text(row, R.id.praiseNum));
			}
		}
		return rows;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void send(NewsCommentComplexActivity comments, String text) {
		comments.findViewById(R.id.reply_btn).performClick();
		((TextView) comments.findViewById(R.id.comment_edit)).setText(text);
		comments.findViewById(R.id.comment_send).performClick();
	}

	private String data(String file) throws Exception {
		File f = new File(host.server.dataDir(), file);
		// A missing file reads as "", so before and after comparisons still work when it was never
		// written.
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	@Test
	public void listsPostsRepliesAndPraisesComments() throws Exception {
		host = new AppHost(AppHost.data("users.tsv", LoginTest.USERS, "news.tsv", NewsReaderTest.NEWS, "comments.tsv", COMMENTS,
				"praises.tsv", PRAISES));
		NewsDetailActivity2 reader = signedInReader(host, R.id.btm_pinglun);
		final NewsCommentComplexActivity comments = openComments(host, reader);
		// Comment 1 appears under both the hot and the newest heading.
		assertEquals("[#热门评论, 交易员小王: 中间价连续上调。 ♥1, #最新评论, 交易员小王: 中间价连续上调。 ♥1]", rows(comments).toString());

		send(comments, "人民币还会走强");
		host.runUntil(() -> rows(comments).contains("trader: 人民币还会走强 ♥0"), 10000);
		// The stored row must carry article 180001, userid 20001 and parentid 0.
		assertTrue(data("comments.tsv"), data("comments.tsv").contains("\t180001\t20001\ttrader\t0\t人民币还会走强\t"));

		// reply to the hot comment, then praise it
		ListView list = (ListView) comments.findViewById(R.id.commentListView);
		// Position 0 is the 热门评论 title, so 1 is the hot comment.
		comments.adapter.getView(1, null, list).findViewById(R.id.replyLinear).performClick();
		((TextView) comments.findViewById(R.id.comment_edit)).setText("同意");
		comments.findViewById(R.id.comment_send).performClick();
		host.runUntil(() -> rows(comments).contains("trader: 同意 (回复 交易员小王) ♥0"), 10000);

		comments.adapter.getView(1, null, list).findViewById(R.id.praiseLinear).performClick();
		// The count rises in the list at once, checked without waiting, before the stored praise
		// shows up.
		assertEquals("交易员小王: 中间价连续上调。 ♥2", rows(comments).get(1));
		host.runUntil(() -> data("praises.tsv").contains("1\t20001"), 10000);

		// the next load shows what was stored
		comments.finish();
		// Finishing and reopening forces a fresh load from the server.
		NewsCommentComplexActivity again = openComments(host, reader);
		// The six rows are two titles, the hot comment and three newest comments, newest first:
		// the reply, the new comment, then comment 1.
		host.runUntil(() -> rows(again).size() == 6, 10000);
		assertEquals("[#热门评论, 交易员小王: 中间价连续上调。 ♥2, #最新评论, trader: 同意 (回复 交易员小王) ♥0, "
				+ "trader: 人民币还会走强 ♥0, 交易员小王: 中间价连续上调。 ♥2]", rows(again).toString());
	}

	@Test
	public void anEmptyOrTooLongCommentIsNotSent() throws Exception {
		host = new AppHost(AppHost.data("users.tsv", LoginTest.USERS, "news.tsv", NewsReaderTest.NEWS, "comments.tsv", COMMENTS,
				"praises.tsv", PRAISES));
		NewsCommentComplexActivity comments = openComments(host, signedInReader(host, R.id.btm_pinglun));
		String before = data("comments.tsv");

		send(comments, "");
		StringBuilder tooLong = new StringBuilder();
		// 501 characters trigger the 超过字数限制 toast and label asserted below.
		for (int i = 0; i < 501; i++) tooLong.append('汇');
		send(comments, tooLong.toString());
		assertEquals("超过字数限制", ShadowToast.getTextOfLatestToast());
		assertEquals("超过字数限制", ((TextView) comments.findViewById(R.id.words)).getText().toString());
		// Twenty steps give any request time to reach the server before the file is compared.
		for (int i = 0; i < 20; i++) host.step();
		assertEquals(before, data("comments.tsv"));
		// Four rows, the same as when the screen opened.
		assertEquals(4, rows(comments).size());
	}
}
