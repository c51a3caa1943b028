/*
 * Drives the feedback screen, reached from the settings screen, inside an AppHost whose backend
 * starts from the TSV data given to it. After each action the tests read feedback.tsv back from
 * the server's data directory. FEEDBACK holds only the header, so any row found there later was
 * written by the app. openFeedback, dialogMessage and feedbackRows are shared by the three tests,
 * and each test's host is stopped by the @After hook.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback from 我 → 问题反馈 reaches the backend replacement, which stores it; an empty content is
 * refused; the settings screen marks an unread reply to the signed-in user's feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	/**
	 * Only the header row. The unread-reply test appends one row in this same column order, with
	 * reply filled and read set to 0.
	 */
	static final String FEEDBACK = "id\tuid\taccount\tkind\tcontent\temail\tdevice\tversion\tat\treply\tread\n";

	private AppHost host;

	@After
	public void stop() {
		// host stays null when a test fails before assigning it. JUnit makes a new instance for
		// every test, so nothing carries over.
		if (host != null) host.stop();
	}

	@Test
	public void feedbackIsStoredByTheBackend() throws Exception {
		host = new AppHost(AppHost.data("feedback.tsv", FEEDBACK));
		ProblemActivity problem = openFeedback();
		((EditText) problem.findViewById(R.id.content)).setText("日历页希望增加提醒");
		((EditText) problem.findViewById(R.id.emailText)).setText("me@example.com");
		problem.findViewById(R.id.commit).performClick();
		// The success text is shown in an AlertDialog. dialogMessage returns null until a dialog
		// exists, and the equals call on the literal then gives false instead of throwing.
		host.runUntil(() -> "提交成功，感谢您对我们的工作的支持！".equals(dialogMessage()), 10000);
		String stored = feedbackRows();
		// Content and email must sit side by side between tabs. The id, uid and device columns are
		// not checked.
		assertTrue(stored, stored.contains("\t日历页希望增加提醒\tme@example.com\t"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// One step lets the dialog button's handler run before the finishing check.
		host.step();
		assertTrue(problem.isFinishing());
	}

	@Test
	public void anEmptyContentIsRefused() throws Exception {
		host = new AppHost(AppHost.data("feedback.tsv", FEEDBACK));
		ProblemActivity problem = openFeedback();
		((EditText) problem.findViewById(R.id.content)).setText("   ");
		problem.findViewById(R.id.commit).performClick();
		// A fixed number of steps is used because nothing is expected to change, so there is no
		// condition to wait for.
		for (int i = 0; i < 10; i++) host.step();
		assertEquals("反馈内容不能为空", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// The file must still equal the bare header byte for byte.
		assertEquals(FEEDBACK, feedbackRows());
		assertFalse(problem.isFinishing());
	}

	@Test
	public void anUnreadReplyIsMarkedOnTheSettingsScreen() throws Exception {
		// uid 20001 is the user in LoginTest.USERS, so this reply belongs to the account signed in
		// below.
		host = new AppHost(AppHost.data("users.tsv", LoginTest.USERS, "feedback.tsv", FEEDBACK
				+ "1\t20001\ttrader\taddOnlineMessage:1\t图表太小\t\t\t1.0\t\t已放大图表，谢谢。\t0\n"));
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		// While signed out the counter stays hidden, even though the unread reply exists.
		assertEquals(View.GONE, set.findViewById(R.id.msg_new_counter).getVisibility());
		SetActivity signedIn = LoginTest.signIn(host, set, "trader", "pips2024");
		host.runUntil(() -> signedIn.findViewById(R.id.msg_new_counter).getVisibility() == View.VISIBLE, 10000);
	}

	private ProblemActivity openFeedback() throws Exception {
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		set.findViewById(R.id.feed_back_btn).performClick();
		return host.runUntil(ProblemActivity.class, 30000);
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// android.R.id.message is the platform's text view for an AlertDialog's message.
		return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
	}

	private String feedbackRows() throws Exception {
		// Decoded as UTF-8 so the Chinese content can be matched.
		return new String(Files.readAllBytes(new File(host.server.dataDir(), "feedback.tsv").toPath()), "UTF-8");
	}
}
