package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import com.talrilia.forex.util.Utility;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in from the settings screen against the users the backend replacement holds, see the user
 * there (still after a restart, through LOGIN2), sign out; a wrong password is refused; a new account is made on
 * the registration page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	static final String USERS = "userid\tusername\tpassword\temail\tmobile\n"
			+ "20001\ttrader\tpips2024\ttrader@example.com\t13900000001\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void signsInShowsTheUserAndSignsOut() throws Exception {
		host = new AppHost(AppHost.data("users.tsv", USERS));
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		assertEquals("尚未登录", SettingsTest.text(set, R.id.login_info));
		set = signIn(host, set, "trader", "pips2024");
		assertEquals("trader", SettingsTest.text(set, R.id.login_info));
		assertEquals("注销", SettingsTest.text(set, R.id.go));
		assertEquals("trader", prefs("user_infohunt").getString("USERNAME", ""));
		assertFalse(prefs("user_infohunt").getAll().toString().contains("pips2024"));
		assertFalse(prefs("user_info").getAll().toString().contains("pips2024"));

		set.findViewById(R.id.go).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.runUntil(() -> Utility.userinfo == null, 10000);
		assertEquals("尚未登录", SettingsTest.text(set, R.id.login_info));
		assertEquals("", prefs("user_infohunt").getString("USERNAME", "?"));
	}

	@Test
	public void staysSignedInAfterARestart() throws Exception {
		host = new AppHost(AppHost.data("users.tsv", USERS));
		SetActivity set = signIn(host, SettingsTest.openSet(host, host.startApp()), "trader", "pips2024");
		SettingsTest.exit(host, set);
		Utility.userinfo = null; // a static: a new process starts without it
		host.launch(host.launcherIntent());
		SetActivity again = SettingsTest.openSet(host, host.runUntil(ExchangeRateActivity.class, 30000));
		host.runUntil(() -> "trader".equals(SettingsTest.text(again, R.id.login_info)), 10000);
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		host = new AppHost(AppHost.data("users.tsv", USERS));
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		set.findViewById(R.id.setlayout).performClick();
		LoginActivity login = host.runUntil(LoginActivity.class, 30000);
		submit(login, "trader", "pips2023");
		host.runUntil(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertFalse(login.isFinishing());
		assertEquals(-1, Utility.userinfo.getState());
	}

	@Test
	public void registersOnTheRegistrationPageAndSignsIn() throws Exception {
		host = new AppHost(AppHost.data("users.tsv", USERS));
		SetActivity set = SettingsTest.openSet(host, host.startApp());
		set.findViewById(R.id.setlayout).performClick();
		host.runUntil(LoginActivity.class, 30000).findViewById(R.id.btnregister).performClick();
		RegistActivityWeb reg = host.runUntil(RegistActivityWeb.class, 30000);
		String url = shadowOf((WebView) reg.findViewById(R.id.webview)).getLastLoadedUrl();
		String page = fetch(url);
		assertTrue(page, page.contains("name=\"username\"") && page.contains("name=\"password\""));
		// the user fills in the page's form and sends it; the answer's script hands the name to the app
		String done = fetch(url.substring(0, url.indexOf('?')) + "?username=newbie&password=fx2024&email=new%40example.com&mobile=");
		assertTrue(done, done.contains("javatojs.RegDialog(\"newbie\")"));
		// the page's script reaches the app through its bridge, which is not the screen itself
		Object bridge = shadowOf((WebView) reg.findViewById(R.id.webview)).getJavascriptInterface("javatojs");
		assertFalse(bridge instanceof android.app.Activity);
		bridge.getClass().getMethod("RegDialog", String.class).invoke(bridge, "newbie");
		LoginActivity login = host.runUntil(LoginActivity.class, 10000);
		assertTrue(reg.isFinishing());
		submit(login, "newbie", "fx2024");
		host.runUntil(login::isFinishing, 10000);
		SetActivity signedIn = host.runUntil(SetActivity.class, 10000);
		host.runUntil(() -> "newbie".equals(SettingsTest.text(signedIn, R.id.login_info)), 10000);
	}

	/** Opens the login screen from 我, signs in and returns the settings screen the app goes back to. */
	static SetActivity signIn(AppHost host, SetActivity set, String name, String password) throws Exception {
		set.findViewById(R.id.setlayout).performClick();
		LoginActivity login = host.runUntil(LoginActivity.class, 30000);
		submit(login, name, password);
		host.runUntil(login::isFinishing, 10000);
		SetActivity again = host.runUntil(SetActivity.class, 10000);
		host.runUntil(() -> name.equals(SettingsTest.text(again, R.id.login_info)), 10000);
		return again;
	}

	static void submit(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		EditText pw = (EditText) login.findViewById(R.id.password_et);
		pw.requestFocus();
		shadowOf(login).setCurrentFocus(pw); // Robolectric's activity keeps its own focus record
		pw.setText(password);
		login.findViewById(R.id.btnlogin).performClick();
	}

	/** What the backend replacement answers for a page the app's web view loads. */
	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return page;
	}

	private android.content.SharedPreferences prefs(String name) {
		return host.app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
