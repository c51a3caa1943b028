/*
 * Stores and reads the app's small persisted settings through Android SharedPreferences, each
 * group in its own named file: login and session data, the last used account, news-push state,
 * Weibo binding tokens, display modes, version markers and daily visit dates. Most methods are
 * static and take a Context, or use the static ResourceManagerUtils.activity or the application
 * context, so the files are reached from anywhere in the app. Several readers copy what they load
 * into static fields of Utility, PushNotificationUtil or WeiboShareLoginActivity, and several
 * writers save the current value of those statics, so the static must be set before its writer is
 * called. The instance methods keep the user session in fields that readSharedPreferences(String)
 * fills and writeSharedPreferences(String) saves; the setters must run before a write, and a read
 * must run before the getters return saved values.
 */
package com.talrilia.forex.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talrilia.forex.WeiboShareLoginActivity;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.data.resolver.impl.User;
import com.talrilia.forex.push.PushNotificationUtil;
import com.talrilia.forex.sina.AccessToken;
import com.talrilia.forex.sina.Oauth2AccessTokenHeader;
import com.talrilia.forex.sina.Weibo;
import com.talrilia.forex.tencent.OAuthV2;
import com.talrilia.forex.tencent.OAuthV2Client;
import com.talrilia.forex.util.Utility;
import com.tencent.mm.sdk.platformtools.Log;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.Calendar;

/**
 * 操作SharedPreferences工具类
 */
public class SharedPreferencesManager {

	/**
	 * Passed together with the stored Sina token when readWeiboShare builds the AccessToken given
	 * to Weibo.getInstance().
	 */
	private static final String CONSUMER_SECRET = "YOUR_SINA_CONSUMER_SECRET";
	private static String preferencesFileNameSC = "talrilia_sc";
	private static String preferencesFileUpdateSC = "talrilia_update_sc";
	private static String preferencesUserId = "userId";
	private static String preferencesUserDate = "userDate";
	/**
	 * One file holding several independent keys: "init", "initversion", "ispush" and
	 * "nophotomode".
	 */
	private static String initPreferencesFile = "talrilia_initPreferencesFile0";
	private static String preferencesPushFile = "pushNewsInfo";
	private static String preferencesFileName3 = "fundread_id";
	private static String preferencesFirstUse = "firstUse_g";
	private static String preferencesRateCodeListFile = "rate_code_list";
	private final static String rateCrossCodeList = "crosscodelist";
	private final static String rateBaseCodeList = "basecodelist";
	private static String preferencesAttentionTalrilia = "attention_talrilia_weibo";
	private static String preferencesFileName4 = "offline_mill";

	/**
	 * Despite its name, this file also holds the start mode and every first-start and new-search
	 * flag, each under its own key.
	 */
	private static String preferenceDayNightFile = "day_night_file";
	/**
	 * Used both as the file name and as the key inside it, so the font size is stored under
	 * "font_size" in the file "font_size".
	 */
	private static final String FONT_SIZE = "font_size";

	/**
	 * Name of the file only; the flag itself is stored under the key "push_on".
	 */
	private static final String PUSH_ON = "news_push";

	//记录离线收市的毫秒是否已经保存过,如果没有保存过，不能提示数据不是最新的！
	public static boolean isHaveMill = true;

	/**
	 * Holds Sina and Tencent tokens and nicknames, plus the Sina uid and token expiry time.
	 */
	private static String preferencesFileNameWeiboShare = "weibo_share";

	private String preferencesFileName;

	/**
	 * Loaded from and saved to "user_infohunt" under USERNAME; also copied into
	 * WeiboShareLoginActivity.talrilia_name on every read and write of that file.
	 */
	private String userName = ""; // 用户名

	/**
	 * Filled only from the "user_info" file, as the account that was last used to log in.
	 */
	public String oldUserName = ""; // 上次用户名

	/**
	 * Holds the decrypted password; it is "" when nothing was stored or decryption failed.
	 */
	public String oldPassWord = "";// 上次用户密码

	private boolean autoLogin = false; // 是否自动登录

	private String userToken = "";

	private String snapCookie = "";

	private String stateCookie = "";

	/**
	 * Persisted as the int STATE and also copied into the User built on load; 0 when absent.
	 */
	private int state = 0;

	/**
	 * Read with a default of 0, so 0 means no stored user id.
	 */
	private long userID; // 用户ID

	private String mySecurity = ""; // 我的用户定制板块数据

	private String news_AdImg = ""; // 新闻客户端广告图片URL

	/**
	 * 读取mysecurity_info，user_info，user_infohunt
	 *
	 */
	public void readSharedPreferences(String preferencesFileName) {
		// 我的定制
		if ("mysecurity_info".equals(preferencesFileName.trim())) {
			// 获取Activity中的SharedPreferences
			Context context = ResourceManagerUtils.getAppContext();
			// 得到数据库中的myse_info
			SharedPreferences read = context.getSharedPreferences("mysecurity_info", Activity.MODE_PRIVATE);
			// 赋值给本类中的变量，在其他Activity中只能调用本类中的成员变量，才能得到用户SP中的信息。
			mySecurity = read.getString("MYSECURITY", "");
		} else if ("user_infohunt".equals(preferencesFileName.trim())) {
			// Every field of the stored session is loaded into this instance before the shared
			// User is built, so the getters and Utility.userinfo agree after this call.
			Context context = ResourceManagerUtils.getAppContext();
			SharedPreferences read = context.getSharedPreferences("user_infohunt", Activity.MODE_PRIVATE);
			userID = read.getLong("USERID", 0);
			userName = read.getString("USERNAME", "");
			// A missing AUTOLOGIN key counts as true here, while the "user_info" logout branch
			// writes false.
			autoLogin = read.getBoolean("AUTOLOGIN", true);
			state = read.getInt("STATE", 0);
			userToken = read.getString("USERTOKEN", "");
			snapCookie = read.getString("SNAPCOOKIE", "");
			stateCookie = read.getString("STATECOOKIE", "");
			// Published to shared statics so other screens see the token and the name without
			// holding this instance.
			Utility.USER_TOKEN = userToken;
			WeiboShareLoginActivity.talrilia_name = userName;
			User user = new User();
			user.setUserid(userID + "");
			user.setUsername(userName);
			user.setUsertoken(userToken);
			user.setSnapCookie(snapCookie);
			user.setLoginStateCookie(stateCookie);
			// Builds one cookie-style session string from the three stored values, e.g. snap "s1",
			// state "c2", token "t3" give "SnapCookie=s1;LoginStateCookie=c2;UserToken=t3".
			user.setSession("SnapCookie=" + user.getSnapCookie() + ";LoginStateCookie=" + user.getLoginStateCookie() + ";UserToken=" + user.getUsertoken());
			user.setState(state);
			Utility.userinfo = user;
		} else if ("user_info".equals(preferencesFileName.trim())) {// 上次帐户信息
			// Any other file name matches no branch and leaves all fields unchanged; a null name
			// throws at trim().
			Context context = ResourceManagerUtils.getAppContext();
			SharedPreferences read = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
			// getSharedPreferences returns an object even for an empty file, so in practice the
			// keys fall back to "".
			if(read != null) {
				oldUserName = read.getString("USERNAME", "");
				// An empty stored password skips decryption and yields "".
				oldPassWord = decrypt(read.getString("PASSWORD", ""));
			} else {
				oldUserName = "";
				oldPassWord = "";
			}
		}
	}

	/**
	 * 写入mysecurity_info，user_info，user_infohunt
	 *
	 */
	public void writeSharedPreferences(String preferencesFileName) {
		// Saves whatever the fields hold at call time, so setMySecurity and the other setters must
		// be called first.
		if ("mysecurity_info".equals(preferencesFileName.trim())) {
			Context context = ResourceManagerUtils.getAppContext();
			SharedPreferences mysecurity = context.getSharedPreferences("mysecurity_info", Activity.MODE_PRIVATE);
			Editor editor = mysecurity.edit();
			editor.putString("MYSECURITY", mySecurity);
			editor.commit();
		} else if ("user_infohunt".equals(preferencesFileName.trim())) {
			// The whole session is written in one editor and one synchronous commit, so a reader
			// never sees half of an update.
			Context context = ResourceManagerUtils.getAppContext();
			SharedPreferences user = context.getSharedPreferences("user_infohunt", Activity.MODE_PRIVATE);
			Editor editor = user.edit();
			editor.putLong("USERID", userID);
			editor.putString("USERNAME", userName);
			editor.putBoolean("AUTOLOGIN", autoLogin);
			editor.putString("USERTOKEN", userToken);
			editor.putString("SNAPCOOKIE", snapCookie);
			editor.putInt("STATE", state);
			editor.putString("STATECOOKIE", stateCookie);
			// The statics are refreshed before commit, so they change even if the commit returns
			// false, which is not checked.
			Utility.USER_TOKEN = userToken;
			WeiboShareLoginActivity.talrilia_name = userName;
			editor.commit();
			Log.i("snapCookie====", "------");
		} else if ("user_info".equals(preferencesFileName.trim())) {// 用户退出登录
			// Logout branch: overwrites the last-account data with empty values instead of
			// removing the keys, so later reads get "", false and 0.
			Context context = ResourceManagerUtils.getAppContext();
			SharedPreferences user = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
			Editor editor = user.edit();
			editor.putString("USERNAME", "");
			editor.putString("PASSWORD", "");
			editor.putBoolean("AUTOLOGIN", false);
			editor.putLong("USERID", 0);
			editor.putString("USERTOKEN", "");
			editor.commit();
			Log.i("snapCookie====", "1------");
		}
	}

	
	/**
	 * Stores one name and code pair in "infonamecode"; each call replaces the previous pair.
	 */
	public void writeInfo(String name, int code) {
			Context context = ResourceManagerUtils.getAppContext();
			SharedPreferences mysecurity = context.getSharedPreferences("infonamecode", Activity.MODE_PRIVATE);
			Editor editor = mysecurity.edit();
			editor.putString("infoname", name);
			editor.putInt("infocode", code);
			editor.commit();
			Log.i("snapCookie====", "2------");
	}
	
	/**
	 * 保存推送相关的键值
	 * @param context
	 * @param key
	 * @param value
	 */
	public void writeHpush(Context context,String key,String value) {
		// Stores any key and value in the "hexunpush" file; a key written twice keeps only the
		// last value.
		SharedPreferences user = context.getSharedPreferences("hexunpush", Activity.MODE_PRIVATE);
		Editor editor = user.edit();
		editor.putString(key, value);	
		editor.commit();
		Log.i("snapCookie====", "3------");
	}

	/**
	 * 读取sc
	 * 
	 * @param context
	 * @return sc
	 */
	public static int readSharedPreferences(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences read = context.getSharedPreferences(preferencesFileUpdateSC, Activity.MODE_PRIVATE);
		// 得到数据库中的updatesc
		int sc = read.getInt("sc", -1);
		// -1 means the key was never written; once saved it holds Utility.VERSIONCODE as written
		// by writeSharedPreferences(Context).
		return sc;
	}

	/**
	 * 保存sc
	 * 
	 * @param context
	 */
	public static void writeSharedPreferences(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences user = context.getSharedPreferences(preferencesFileUpdateSC, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = user.edit();
		// 存储当前的sc
		editor.putInt("sc", Utility.VERSIONCODE);
		// 提交存储
		editor.commit();
		Log.i("snapCookie====", "4------");
	}

	/**
	 * 写入白天黑夜模式
	 * 
	 * @param context
	 */
	public static void writeDayNightMode(Context context, int modeFlag) {
		// The mode is kept as a string, so getDayNightMode has to parse it back to an int.
		SharedPreferences write = context.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		Editor editor = write.edit();
		editor.putString("daynightmode", String.valueOf(modeFlag));
		editor.commit();
		Log.i("snapCookie====", "5------");
	}

	/**
	 * 读取白天黑夜模式
	 */
	public static int getDayNightMode() {
		// Reads through ResourceManagerUtils.activity, which must already be set before this call.
		SharedPreferences read = ResourceManagerUtils.activity.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		String result = read.getString("daynightmode", "1");
		// Defaults to mode 1 when nothing was saved; a stored value that is not a decimal integer
		// would throw NumberFormatException.
		return Integer.valueOf(result);
	}

	/**
	 * 设置启动模式
	 * 
	 * @param context
	 */
	public static void setStartMode(Context context, int modeFlag) {
		// Same file as the day/night mode, but its own "startmode" key, also stored as a string.
		SharedPreferences write = context.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		Editor editor = write.edit();
		editor.putString("startmode", String.valueOf(modeFlag));
		editor.commit();
		Log.i("snapCookie====", "6------");
	}

	/**
	 * 读取启动模式
	 */
	public static int getStartMode() {
		SharedPreferences read = ResourceManagerUtils.activity.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		String result = read.getString("startmode", "-1");
		// -1 is returned when no start mode was ever set.
		return Integer.valueOf(result);
	}

	/**
	 * 设置是否是第一次被启动
	 * 
	 * @param context
	 */
	public static void setIsFirstStart(Context context, boolean modeFlag) {
		// Stored as a boolean, unlike the two modes above, so it is read back with getBoolean.
		SharedPreferences write = context.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		Editor editor = write.edit();
		editor.putBoolean("isfirststart", modeFlag);
		editor.commit();
		Log.i("snapCookie====", "7------");
	}

	/**
	 * 获取是否是第一次被启动
	 */
	public static boolean getIsFirstStart() {
		SharedPreferences read = ResourceManagerUtils.activity.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		// false when never written, so the first-start state exists only after setIsFirstStart has
		// been called.
		return read.getBoolean("isfirststart", false);
	}


	/**
	 *  是否是第一次查看
	 *
	 * @param context
	 */
	public static void setNewSearch(Context context, boolean modeFlag) {
		// Flag under "isnewsearch"; unlike the neighbouring flags its reader defaults to true.
		SharedPreferences write = context.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		Editor editor = write.edit();
		editor.putBoolean("isnewsearch", modeFlag);
		editor.commit();
		Log.i("snapCookie====", "8------");
	}

	/**
	 * Returns true until setNewSearch stores another value.
	 */
	public static boolean getNewSearch() {
		SharedPreferences read = ResourceManagerUtils.activity.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		return read.getBoolean("isnewsearch", true);
	}

	/**
	 * 是否是新查看历史电话会议
	 *
	 * @param context
	 */
	public static void setIsNewSearch(Context context, boolean modeFlag) {
		// Separate key "isfirstnewsearch", independent of "isnewsearch".
		SharedPreferences write = context.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		Editor editor = write.edit();
		editor.putBoolean("isfirstnewsearch", modeFlag);
		editor.commit();
		Log.i("snapCookie====", "9------");
	}

	/**
	 * Returns false until setIsNewSearch stores true.
	 */
	public static boolean getIsNewSearch() {
		SharedPreferences read = ResourceManagerUtils.activity.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		return read.getBoolean("isfirstnewsearch", false);
	}

	/**
	 * 是否是新查看电话会议汇总
	 * @param context
	 */
	public static void setIsNewSearch2(Context context, boolean modeFlag) {
		// Third independent flag, "isfirstnewsearch2", in the same file.
		SharedPreferences write = context.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		Editor editor = write.edit();
		editor.putBoolean("isfirstnewsearch2", modeFlag);
		editor.commit();
		Log.i("snapCookie====", "10------");
	}

	/**
	 * Returns false until setIsNewSearch2 stores true.
	 */
	public static boolean getIsNewSearch2() {
		SharedPreferences read = ResourceManagerUtils.activity.getSharedPreferences(preferenceDayNightFile, Activity.MODE_PRIVATE);
		return read.getBoolean("isfirstnewsearch2", false);
	}

	/**
	 * 读取init
	 * 
	 * @param context
	 * @return init
	 */
	public static int readInitPreferencesFile(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences read = context.getSharedPreferences(initPreferencesFile,Activity.MODE_PRIVATE);
		// 得到数据库中的init
		int sc = read.getInt("init", 0);
		// 0 until writeInitPreferencesFile stores the current Utility.VERSIONCODE under "init".
		return sc;
	}

	/**
	 * 保存init
	 * 
	 * @param context
	 */
	public static void writeInitPreferencesFile(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences user = context.getSharedPreferences(initPreferencesFile,Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = user.edit();
		// 存储当前的版本号
		editor.putInt("init", Utility.VERSIONCODE);
		// 提交存储
		editor.commit();
		Log.i("snapCookie====", "11------");
	}

	/**
	 * 获取userid
	 * @param context
	 * @return
	 */
	public static String readPreferencesUserId(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences read = context.getSharedPreferences(preferencesUserId, Activity.MODE_PRIVATE);
		// 得到数据库中的userId
		return read.getString("userId", "");
	}

	/**
	 * 保存userid
	 * @param context
	 */
	public static void writePreferencesUserId(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences user = context.getSharedPreferences(preferencesUserId, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = user.edit();
		// 存储当前的userId
		editor.putString("userId", Utility.USERKEY);
		// 提交存储
		editor.commit();
		Log.i("snapCookie====", "12------");
	}

	/**
	 * 判断是否为当天的用户
	 * @param context
	 * @return
	 */
	public static boolean isTrace(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences read = context.getSharedPreferences(preferencesUserDate, Activity.MODE_PRIVATE);
		// Compares the saved string with today's value built by getCurrentDate, so a date saved on
		// any other day gives false.
		String date = read.getString("date", "");
		// An empty stored date never matches, because getCurrentDate always returns digits.
		return date.equals(getCurrentDate());
	}

	/**
	 * 保存当天用户的信息
	 * @param context
	 */
	public static void writeSharedPreferencesUserDate(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences user = context.getSharedPreferences(preferencesUserDate, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = user.edit();
		// 存储当前日期
		editor.putString("date", getCurrentDate());
		// 提交存储
		editor.commit();
		Log.i("snapCookie====", "13------"+getCurrentDate());
	}

	/**
	 * 判断是否为当天的用户
	 * @param context
	 * @return
	 */
	public static boolean isTrace2(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences read = context.getSharedPreferences(preferencesUserDate, Activity.MODE_PRIVATE);
		// Same test as isTrace but on the separate key "date1", so the two daily markers are set
		// and checked independently.
		String date = read.getString("date1", "");
		return date.equals(getCurrentDate());
	}

	/**
	 * 保存当天用户的信息
	 * @param context
	 */
	public static void writeSharedPreferencesUserDate2(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences user = context.getSharedPreferences(preferencesUserDate, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = user.edit();
		// 存储当前日期
		editor.putString("date1", getCurrentDate());
		// 提交存储
		editor.commit();
		Log.i("snapCookie====", "14------");
	}

	/**
	 * 加密关键字
	 *
	 * @param password
	 * @return 返回加密后的密码
	 */
	private String encrypt(String password) {
		// Any exception from SimpleCrypto is swallowed and "" is returned instead.
		String encryptingCode = "";
		try {
			encryptingCode = SimpleCrypto.encrypt("a", password);
		} catch (Exception e) {
		}
		return encryptingCode;
	}

	/**
	 * 解密
	 *
	 * @return 返回原密码
	 */
	private String decrypt(String password) {
		String decryptingCode = "";
		// An empty input is returned as "" without calling SimpleCrypto; a decryption failure also
		// yields "".
		if (!"".equals(password)) {
			try {
				decryptingCode = SimpleCrypto.decrypt("a", password);
			} catch (Exception e) {

			}
		}

		return decryptingCode;
	}

	/**
	 * 记录已阅读的基金快讯id
	 * 
	 * @param context
	 * @param id
	 */
	public static void writeSharedPreferences3(Context context, String id) {
		// Null or empty ids are ignored, so no empty entry is appended.
		if (id != null && id.length() > 0) {
			SharedPreferences read = context.getSharedPreferences(preferencesFileName3, Activity.MODE_PRIVATE);
			// Each id is appended after a comma, so the list always starts with one: "" then id 12
			// gives ",12", then id 34 gives ",12,34". Adding the same id again appends it a second
			// time.
			String ids = read.getString("ids", "") + "," + id;
			Editor editor = read.edit();
			editor.putString("ids", ids);
			editor.commit();
		}
	}

	/**
	 * 清空已阅读的基金快讯id
	 * 
	 */
	public static void writeSharedPreferences31(Context context) {
		// Resets the read-id list to "", so isRead returns false for every id afterwards.
		SharedPreferences read = context.getSharedPreferences(preferencesFileName3, Activity.MODE_PRIVATE);
		Editor editor = read.edit();
		editor.putString("ids", "");
		editor.commit();
	}

	/**
	 * Stores the current wall-clock time in milliseconds under "mill".
	 */
	public static void writeSharedPreferences4(Context context) {
		SharedPreferences read = context.getSharedPreferences(preferencesFileName4, Activity.MODE_PRIVATE);
		Editor editor = read.edit();
		editor.putLong("mill", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Reads the saved time; if none was saved the current time is returned instead.
	 */
	public static long readSharedPreferences4(Context context) {
		SharedPreferences read = context.getSharedPreferences(preferencesFileName4, Activity.MODE_PRIVATE);
		// The current time doubles as the default, which lets the next check tell whether a value
		// was stored.
		long milltemp = System.currentTimeMillis();
		long mill = read.getLong("mill", milltemp);
		// A missing key returns exactly milltemp, so the equality means no time was saved and
		// isHaveMill is cleared; this method never sets it back to true.
		if(mill == milltemp) {
			isHaveMill = false;
		}
		return mill;
	}

	/**
	 * 判断该用户是否阅读过该基金快讯
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static boolean isRead(Context context, String id) {
		// A null or empty id is reported as unread.
		if (id != null && id.length() > 0) {
			SharedPreferences read = context.getSharedPreferences(preferencesFileName3, Activity.MODE_PRIVATE);
			String ids = read.getString("ids", "");
			// A trailing comma is added so every id is wrapped by commas and partial matches fail:
			// ",12,34" becomes ",12,34,", which contains ",34," but not ",3,".
			if ((ids + ",").contains("," + id + ","))
				return true;
		}
		return false;
	}

	/**
	 * 密码转换
	 *
	 * @return 转换后的密码
	 */
	public static String passwordFormat(String password) {
		// A null password throws NullPointerException at the first contains call.
		String formatPassword = password;
		if (formatPassword.contains("#")) {
			// Percent-encodes "#" so it survives inside a URL, e.g. "a#b" becomes "a%23b".
			formatPassword = formatPassword.replaceAll("#", "%23");
		}

		if (formatPassword.contains("+")) {
			// "+" is a regex metacharacter, so it is matched with the class "[+]"; "a+b" becomes
			// "a%2Bb".
			formatPassword = formatPassword.replaceAll("[+]", "%2B");
		}

		return formatPassword;
	}

	/**
	 * 获取userName
	 *
	 * @return
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 设置userName
	 *
	 * @param
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 获取autoLogin
	 *
	 * @return
	 */
	public boolean isAutoLogin() {
		return autoLogin;
	}

	/**
	 * 设置autoLogin
	 *
	 * @param
	 */
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	/**
	 * 获取userID
	 *
	 * @return
	 */
	public long getUserID() {
		return userID;
	}

	/**
	 * 设置userID
	 *
	 * @param userID
	 */
	public void setUserID(long userID) {
		this.userID = userID;
	}

	/**
	 * 获取MySecurity
	 *
	 * @return
	 */
	public String getMySecurity() {
		return mySecurity;
	}

	/**
	 * 获取userToken
	 * @return
	 */
	public String getUserToken() {
		return userToken;
	}

	/**
	 * 设置用户token
	 * @param userToken
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public void setStateCookie(String stateCookie) {
		this.stateCookie = stateCookie;
	}

	/**
	 * 设置MySecurity
	 *
	 * @param mySecurity
	 */
	public void setMySecurity(String mySecurity) {
		this.mySecurity = mySecurity;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getOldUserName() {
		return oldUserName;
	}

	public void setOldUserName(String oldUserName) {
		this.oldUserName = oldUserName;
	}

	public String getOldPassWord() {
		return oldPassWord;
	}

	public void setOldPassWord(String oldPassWord) {
		this.oldPassWord = oldPassWord;
	}

	/**
	 * 获取当前日期的数字格式化(无符号)
	 *
	 */
	private static String getCurrentDate() {
		StringBuffer date = new StringBuffer();
		Calendar c = Calendar.getInstance();
		// Year, zero-based month and day are joined with no padding or separator; e.g. day 5 of
		// March adds "2" then "5" after the year.
		String year = Integer.toString(c.get(Calendar.YEAR));
		// 月份从0开始
		String month = Integer.toString(c.get(Calendar.MONTH));
		String day = Integer.toString(c.get(Calendar.DATE));
		// Both the writers and the isTrace checks use this same format, so comparisons stay
		// consistent with each other.
		date.append(year).append(month).append(day);
		return date.toString().trim();
	}

	/**
	 * 获取FirstUse状态
	 * @param context
	 * @return
	 */
	public static int readPreferencesFirstUse(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesFirstUse, Activity.MODE_PRIVATE);
		// 得到数据库中的fisrtUse
		int firstUse = sp.getInt("fisrtUse", 0);
		// 0 until writePreferencesFirstUse stores 1 under the key "fisrtUse", spelled as written.
		return firstUse;
	}

	/**
	 * 保存获取FirstUse状态
	 * @param context
	 */
	public static void writePreferencesFirstUse(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesFirstUse, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = sp.edit();
		// 存储FirstUse状态
		editor.putInt("fisrtUse", 1);
		// 提交存储
		editor.commit();
	}

	/**
	 * 保存字体大小
	 * @param context
	 */
	public static void writeFontSize(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences preferences = context.getSharedPreferences(FONT_SIZE, Activity.MODE_PRIVATE);
		// 得到编辑器
		preferences.edit().putString(FONT_SIZE, String.valueOf(Utility.fontSize)).commit();
	}

	/**
	 * 记录是否关注和讯微热点
	 * @param context
	 * @return
	 */
	public static boolean readCareTalriliaWeibo(Context context,int id) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesAttentionTalrilia, Activity.MODE_PRIVATE);
		// 得到数据库中的关注状态
		boolean attentionTalrilia = sp.getBoolean("attentionTalrilia"+id, true);
		// Each id has its own key, e.g. id 3 uses "attentionTalrilia3". An id never written counts as
		// followed (true).
		return attentionTalrilia;
	}

	/**
	 * 保存是否关注和讯微热点
	 * @param context
	 */
	public static void writeCareTalriliaWeibo(Context context,boolean flag,int id) {
		// 获取Activity中的SharedPreferences,对于不同的微热点，保存为不同的键
		SharedPreferences sp = context.getSharedPreferences(preferencesAttentionTalrilia, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = sp.edit();
		// 存储
		editor.putBoolean("attentionTalrilia"+id, flag).commit();
	}

	/**
	 * 读取字体大小
	 * @param context
	 * @return fontSize
	 */
	public static int readFontSize(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences preferences = context.getSharedPreferences(FONT_SIZE, Activity.MODE_PRIVATE);
		// 得到数据库中的字体大小
		String size = preferences.getString(FONT_SIZE, String.valueOf(Utility.fontSize));
		// The current Utility.fontSize is the default, so with nothing saved the static is kept;
		// otherwise the saved size replaces it. A non-numeric stored value would throw
		// NumberFormatException.
		Utility.fontSize = Integer.parseInt(size);
		return Utility.fontSize;
	}

	/**
	 * 保存推送信息是否开启
	 * @param context
	 */
	public static void writeNewsPushFlag(Context context) {
		// Saves PushNotificationUtil.isOpenPush, so that static must be set before calling this.
		SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON, Activity.MODE_PRIVATE);
		pushSf.edit().putBoolean("push_on", PushNotificationUtil.isOpenPush).commit();
	}

	/**
	 * 读取推送信息是否开启
	 * @param context
	 * @return isOpenPush
	 */
	public static boolean readNewsPushFlag(Context context) {
		SharedPreferences sf = context.getSharedPreferences(PUSH_ON, Activity.MODE_PRIVATE);
		// Defaults to true when never saved, and mirrors the loaded value into
		// PushNotificationUtil.isOpenPush.
		PushNotificationUtil.isOpenPush = sf.getBoolean("push_on", true);
		return PushNotificationUtil.isOpenPush;
	}

	/**
	 * 写入用户绑定账号文件
	 * @param context
	 */
	public static void writeWeiboShare(Context context,int type,String token) {
		SharedPreferences read = context.getSharedPreferences(preferencesFileNameWeiboShare, Activity.MODE_PRIVATE);
		Editor editor = read.edit();
		// Type 0 stores the Sina token, type 1 the Tencent token; any other type commits an edit
		// that changes nothing.
		switch (type) {
		case 0:
			editor.putString("sina_token", token);
			break;
		case 1:
			editor.putString("tencent_token", token);
			break;

		default:
			break;
		}
		editor.commit();
	}

	/**
	 * 写入用户绑定账号文件
	 * @param context
	 */
	public static void writeWeiboShare(Context context,int type,String token,long uid,long expiresTime) {
		SharedPreferences read = context.getSharedPreferences(preferencesFileNameWeiboShare, Activity.MODE_PRIVATE);
		Editor editor = read.edit();
		// Type 0 also saves the Sina uid and expiry time and updates
		// WeiboShareLoginActivity.sina_uid; type 1 stores only the Tencent token.
		switch (type) {
		case 0:
			editor.putString("sina_token", token);
			editor.putLong("sina_uid", uid);
			editor.putLong("sina_expiresTime", expiresTime);
			WeiboShareLoginActivity.sina_uid = uid;
			break;
		case 1:
			editor.putString("tencent_token", token);
			break;

		default:
			break;
		}
		editor.commit();
	}

	/**
	 * 写入用户昵称
	 */
	public static void writeWeiboUserName(Context context,int type,String name) {
		SharedPreferences read = context.getSharedPreferences(preferencesFileNameWeiboShare, Activity.MODE_PRIVATE);
		Editor editor = read.edit();
		// Type 0 is the Sina nickname, type 1 the Tencent nickname; other types write nothing.
		switch (type) {
		case 0:
			editor.putString("sina_username", name);
			break;
		case 1:
			editor.putString("tencent_username", name);
			break;

		default:
			break;
		}
		editor.commit();
	}

	/**
	 * 获取新浪的token
	 * @param
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		// Builds a Sina token object only from stored values: "" token and 0 expiry when nothing
		// was saved.
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(preferencesFileNameWeiboShare, Context.MODE_APPEND);
		token.setToken(pref.getString("sina_token", ""));
		token.setExpiresTime(pref.getLong("sina_expiresTime", 0));
		return token;
	}

	/**
	 * Loads both bindings from "weibo_share" into static WeiboShareLoginActivity fields and the
	 * Sina and Tencent clients; a failure anywhere is printed and stops the remaining steps.
	 */
	public static void readWeiboShare(Context context) {
		try {
			SharedPreferences read = context.getSharedPreferences(preferencesFileNameWeiboShare, Activity.MODE_PRIVATE);
			String token = read.getString("sina_token", "");
			WeiboShareLoginActivity.sina_name = read.getString("sina_username", "");
			try {
				// sina_uid is normally a long, but a value stored as a string makes getLong throw
				// ClassCastException.
				WeiboShareLoginActivity.sina_uid = read.getLong("sina_uid", 0);
			} catch (ClassCastException e) {
				// Parses the string form instead; a non-numeric string throws and is swallowed by
				// the next catch, leaving sina_uid unchanged.
				WeiboShareLoginActivity.sina_uid = Long.valueOf(read.getString("sina_uid", "0"));
			}catch (Exception e) {
			}
			// Installs the stored Sina token on the shared Weibo instance, even when the token is
			// "".
			AccessToken accessToken = new AccessToken(token, CONSUMER_SECRET);
			com.talrilia.forex.sina.Utility.setAuthorization(new Oauth2AccessTokenHeader());
			Weibo.getInstance().setAccessToken(accessToken);

			WeiboShareLoginActivity.tencent_name = read.getString("tencent_username", "");
			token = read.getString("tencent_token", "");
			// A new OAuthV2 replaces any earlier one, so the Tencent client id and secret are set
			// again before the stored token is parsed into it.
			WeiboShareLoginActivity.oAuth = new OAuthV2(WeiboShareLoginActivity.redirectUri);
			WeiboShareLoginActivity.oAuth.setClientId(WeiboShareLoginActivity.clientId);
			WeiboShareLoginActivity.oAuth.setClientSecret(WeiboShareLoginActivity.clientSecret);
			OAuthV2Client.parseAccessTokenAndOpenId(token, WeiboShareLoginActivity.oAuth);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否已申请微博token
	 * @param
	 */
	public static boolean isHaveToken(Context context,int type) {
		// Returns true only when the chosen token is non-empty: type 0 Sina, type 1 Tencent, type
		// 2 the app's own login; any other type returns false.
		SharedPreferences read = context.getSharedPreferences(preferencesFileNameWeiboShare, Activity.MODE_PRIVATE);
		switch (type) {
		case 0:
			String token = read.getString("sina_token", "");
			if(null!=token && token.length()>0)
				return true;
			break;
		case 1:
			token = read.getString("tencent_token", "");
			if(null!=token && token.length()>0)
				return true;
			break;
		case 2:
			// Type 2 tests the stored USERNAME in "user_infohunt" rather than a token.
			SharedPreferences user = context.getSharedPreferences("user_infohunt", Activity.MODE_PRIVATE);
			token = user.getString("USERNAME", "");
			// Side effect: type 2 also refreshes Utility.USER_TOKEN from storage, whether or not a
			// name is found.
			Utility.USER_TOKEN = user.getString("USERTOKEN", "");
			if(null!=token && token.length()>0)
				return true;
			break;
		default:
			break;
		}
		return false;
	}


	/**
	 * 用于保存本地查看过的推送信息newsid
	 */
	public static void writePushNewsId(Context context,String newsId) {
		// Keeps only the latest news id; each call overwrites the previous one.
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = sp.edit();
		// 存储当前的newsId
		editor.putString("newsId", newsId);
		// 提交存储
		editor.commit();
	}

	/**
	 * 获取newsId
	 * @param context
	 * @return
	 */
	public static String readPushNewsId(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到数据库中的newsId
		return sp.getString("newsId", "");
	}

	/**
	 * 获取周一至周五,公布前，财经日历推送更新时间
	 * @param context
	 * @return
	 */
	public static String readPushNewsWeekEventTime(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到数据库中的weekEventTime
		return sp.getString("weekEventTime", "");
	}

	/**
	 * 保存周一至周五,公布前，财经日历推送更新时间
	 * @param context
	 */
	public static void writePushNewsWeekEventTime(Context context,String weekEventTime) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = sp.edit();
		// 存储当前的weekEventTime
		editor.putString("weekEventTime", weekEventTime);
		// 提交存储
		editor.commit();
	}

	/**
	 * 获取周一至周五,非公布前，财经日历推送更新时间
	 * @param context
	 * @return
	 */
	public static String readPushNewsWeekDataTime(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到数据库中的weekDataTime
		return sp.getString("weekDataTime", "");
	}

	/**
	 * 保存周一至周五,非公布前，财经日历推送更新时间
	 * @param context
	 */
	public static void writePushNewsWeekDataTime(Context context,String weekDataTime) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = sp.edit();
		// 存储当前的weekDataTime
		editor.putString("weekDataTime", weekDataTime);
		// 提交存储
		editor.commit();
	}

	/**
	 * 获取周末汇率推送更新时间
	 * @param context
	 * @return
	 */
	public static String readPushNewsDayTime(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到数据库中的dayTime
		return sp.getString("dayTime", "");
	}

	/**
	 * 保存周末汇率推送更新时间
	 * @param context
	 */
	public static void writePushNewsDayTime(Context context,String dayTime) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = sp.edit();
		// 存储当前的dayTime
		editor.putString("dayTime", dayTime);
		// 提交存储
		editor.commit();
	}

	/**
	 * 读取推送币种
	 * @param context
	 * @return
	 */
	public static String readBiZhong(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到数据库中的币种
		String name = sp.getString("bizhong", "美元,日元,欧元,英镑,澳大利亚元,加拿大元,瑞士法郎,港币,新台币,韩元,泰国铢,澳门元,林吉特,卢布,南非兰特,新西兰元,菲律宾比索,新加坡元,瑞典克朗,丹麦克朗,挪威克朗");
		// With nothing saved, returns the built-in comma-separated list of 21 currency names;
		// writeBiZhong replaces the whole list.
		return name;
	}

	/**
	 * 保存推送币种
	 * @param context
	 */
	public static void writeBiZhong(Context context,String name) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = sp.edit();
		// 存储当前的币种
		editor.putString("bizhong", name);
		// 提交存储
		editor.commit();
	}

	/**
	 * 记录是来自哪一类推送
	 * @param context
	 * @return
	 */
	public static int readPushNewsType(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到数据库中的newsType
		int type = sp.getInt("newsType", -1);
		// -1 means no push type has been recorded.
		return type;
	}

	/**
	 * 保存是来自哪一类推送
	 * @param context
	 */
	public static void writePushNewsType(Context context,int newsType) {
		// 获取Activity中的SharedPreferences
		SharedPreferences sp = context.getSharedPreferences(preferencesPushFile, Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = sp.edit();
		// 存储当前的newsType
		editor.putInt("newsType", newsType);
		// 提交存储
		editor.commit();
	}

	/**
	 * 读取sharedPreferences中的版本号
	 * 
	 * @param context
	 * @return versionCode
	 */
	public static int readNewsVersion(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences read = context.getSharedPreferences(initPreferencesFile,Activity.MODE_PRIVATE);
		// 得到sharedPreferences中的versionCode
		int versionCode = read.getInt("initversion", 0);
		// Separate from the "init" key in the same file; 0 until writeNewsVersion saves
		// Utility.VERSIONCODE.
		return versionCode;
	}

	/**
	 * 保存当前的versionCode
	 * 
	 * @param context
	 */
	public static void writeNewsVersion(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences user = context.getSharedPreferences(initPreferencesFile,Activity.MODE_PRIVATE);
		// Saves the current Utility.VERSIONCODE, so a later readNewsVersion returns that value.
		Editor editor = user.edit();
		// 存储当前的versioncode
		editor.putInt("initversion", Utility.VERSIONCODE);
		// 提交存储
		editor.commit();
	}


	/**
	 * 获取是否显示推送文件
	 * 
	 * @param context
	 * @return ispush
	 */
	public static boolean readIsPush(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences read = context.getSharedPreferences(initPreferencesFile,Activity.MODE_PRIVATE);
		// 得到sharedPreferences中的ispush
		boolean ispush = read.getBoolean("ispush", true);
		// Defaults to true when never saved.
		return ispush;
	}
	/**
	 * 保存是否显示推送文件
	 */
	public static void writeIsPush(boolean ispush) {
		// 获取Activity中的SharedPreferences
		SharedPreferences user = ResourceManagerUtils.activity.getSharedPreferences(initPreferencesFile,Activity.MODE_PRIVATE);
		// Uses ResourceManagerUtils.activity instead of a passed Context, so that static must be
		// set before calling.
		Editor editor = user.edit();
		// 存储ispush
		editor.putBoolean("ispush", ispush);
		// 提交存储
		editor.commit();
	}
	

	/**
	 * Reads the no-image flag and copies it into Utility.noPhotoModel; writeNoPhotoMode does not
	 * update that static.
	 */
	public static boolean readNoPhotoMode(Context context) {
		// 获取Activity中的SharedPreferences
		SharedPreferences read = context.getSharedPreferences(initPreferencesFile, Activity.MODE_PRIVATE);
		// 得到sharedPreferences中的无图模式
		Utility.noPhotoModel = read.getBoolean("nophotomode", false);//加载时默认为有图模式
		// Returns the value just copied into the static, so caller and static agree.
		return Utility.noPhotoModel;
	}

	/**
	 * 写入无图模式
	 * 
	 * @param context
	 */
	public static void writeNoPhotoMode(Context context, boolean modeFlag) {
		// Only persists the flag; Utility.noPhotoModel changes at the next readNoPhotoMode call.
		SharedPreferences write = context.getSharedPreferences(initPreferencesFile, Activity.MODE_PRIVATE);
		Editor editor = write.edit();
		editor.putBoolean("nophotomode", modeFlag);
		editor.commit();
	}

	/**
	 * 获取新闻客户端开机广告图片URL
	 *
	 * @param context
	 * @return adImgUrl 开机广告图片的URL
	 */
	public static String getAdImgUrl(Context context) {
		// 获取Activity的SharedPreferences
		SharedPreferences read = context.getSharedPreferences("adimgurl", Activity.MODE_PRIVATE);
		// 得到sharedPreferences中的adimgurl
		String adimgurl = read.getString("adimgurl", "");
		// "" means no start-up image URL has been saved.
		return adimgurl;
	}
	/**
	 * 保存获取新闻客户端开机广告图片URL
	 * @param context
	 */
	public static void saveAdImgUrl(Context context,String imgurl) {
		// 获取Activity中的SharedPreferences
		SharedPreferences user = context.getSharedPreferences("adimgurl",
				Activity.MODE_PRIVATE);
		// 得到编辑器
		Editor editor = user.edit();
		// 存储当前的adimgurl
		editor.putString("adimgurl", imgurl);
		// 提交存储
		editor.commit();
	}

}
