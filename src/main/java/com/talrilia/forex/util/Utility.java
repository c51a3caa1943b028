/*
 * Static toolkit and process-wide state for the app's screens: it caches device, screen, version
 * and network details in public static fields and persists watch-list data and user flags in
 * SharedPreferences. `initDeviceInfo` and `initInfo` fill the device fields, which later calls
 * such as `getSoftUpdate` read, so they have to run first. Watch lists live in `LocalStockData`
 * vectors: `initStockRecent` rebuilds one from a stored `;`-separated string and
 * `getSaveStockRecent` with `saveStockRecent` writes it back in the same order. UI messages pass
 * through the static `handler`: `showInfo` stores the activity and message in static fields and
 * posts a message id. `remarkTimer` counts down on a timer thread before posting the review prompt
 * to that same handler.
 */
package com.talrilia.forex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.talrilia.forex.R;
import com.talrilia.forex.Splash;
import com.talrilia.forex.UserRemarkActivity;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicActivity;
import com.talrilia.forex.activity.basic.SystemInfo;
import com.talrilia.forex.com.AlertCommonDialogConfig;
import com.talrilia.forex.com.ApplicationDialogUtils;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.com.data.request.HuaweiPushRegisterPackage;
import com.talrilia.forex.com.data.request.UserAnalysisDataPackage;
import com.talrilia.forex.com.data.request.UserIDRequestPackage;
import com.talrilia.forex.data.resolver.impl.ExchangeRateContext;
import com.talrilia.forex.data.resolver.impl.LocalStockData;
import com.talrilia.forex.data.resolver.impl.User;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and `getInstance` only hands out a lazily created object that carries no
 * state of its own.
 */
public class Utility {
	public static final int ASIAN_STOCK_MARKET_TYPE = 0;
	public static final int EUROPE_STOCK_MARKET_TYPE = 1;
	public static final int MIDDLE_EAST_STOCK_MARKET_TYPE = 2;
	public static final int AFRICA_STOCK_MARKET_TYPE = 3;
	public static final int AMERICAN_STOCK_MARKET_TYPE = 4;
	public static final String CANCLE_OFFLINE = "com.talrilia.action.CANCLE_OFFLINE";
	public static final String NEWS_TITLE_ACTION = "com.talrilia.forex.action.NEWS_TITLE_ACTION";
	public static final String MY_ACTION = "com.talrilia.forex.action.MY_ACTION";
	public static final String NEWS_TITLE_PUSH_ACTION = "com.talrilia.forex.action.NEWS_PUSH_TITLE_ACTION";
	public static final String SPECIAL_NEWS_TITLE_ACTION = "com.talrilia.forex.action.SPECIAL_NEWS_TITLE_ACTION";
	public static final String ICID = "9D9E6FA7B78840A1";
	public static final int NO_NETWORK = 0;
	/** 推送退出 */
	public static final String PUSH_EXIT_ACTION = "com.talrilia.action.forex.push.exit";
	public static final int REG_SUCCESS = 200;
	public static final int REG_EMPTY_USERNAME = 101;
	public static final int REG_EMPTY_PASSWORD = 102;
	public static final int REG_EMPTY_EMAIL = 103;
	public static final int REG_EMPTY_MOBILE = 104;
	public static final int REG_EXIST_USERNAME = 105;
	public static final int REG_EXIST_MOBILE = 108;
	public static final int REG_EXIST_EMAIL = 107;
	public static final int REG_OTHER_ERROR = 109;

	/**
	 * Countdown start for `remarkTimer`, counted in timer ticks rather than milliseconds. At one
	 * tick per 1000 ms the task runs 181 times (timeCount falls 180, 179 … 0, then -1) before the
	 * prompt check, which is about three minutes.
	 */
	private static final int remarkTime = 3 * 60;
	/**
	 * Cap for the `runNum` counter that the two `saveUserRemarkFlag` overloads raise, and the
	 * threshold `getUserRemarkFlag` requires. The counter starts at 1, so two save calls reach it.
	 */
	private static final int RUN_NUM = 3;
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_ERROR = -1;
	/**
	 * Handler message id for the review prompt. Id 0 on the same handler shows the network message
	 * through `showCustomeDialog`.
	 */
	private static final int REMARK_MES = 1;
	public static final int SOFTNOTICEDIALOG = 100;

	public static final byte SEARCHBYSTR = 0;
	public static final byte SEARCHBYNUM = 1;
	/** 数据缓存类型 */
	public static final int DOWN_SCALE_TASK = 1;
	public static final int DOWN_PHOTO_HOME_TASK = 2;
	public static final int DOWN_PHOTO_CONTENT_TASK = 3;
	public static final int DOWN_VIDEO_HOME_TASK = 4;
	public static final int colorBlue = 0xFF58A7F1;
	public static final int colorSearchBlue = 0xFF1E74E5;
	public static final int colorRed = 0xFF982D26;
	public static final int colorGreen = 0xFF00ff00;
	public static final int colorYellow = 0xFFFFBE10;
	public static final int colorGray = 0xFFBAC9E1;
	public static final int colorBlack = 0xFF000000;
	public static final int colorWhite = 0xFFFFFFFF;

	public static int stockNameSubLength;

	/**
	 * Filled by `initInfo`/`initDeviceInfo` and left empty when no telephony manager is available.
	 * `LEVEL` and `DEVICEVERSION` are set only by `initDeviceInfo`.
	 */
	public static String DEVICE, DEVICEID, DEVICEVERSION, LEVEL;
	public static String SNAPCOOKIE, USERKEY, USER_TOKEN, STATECOOKIE;
	/**
	 * Reference time for `getMill`, set by `setMill`. While it is still 0, `getMill` measures from
	 * the epoch.
	 */
	public static long MILL;
	/**
	 * Zero means the package version has not been read yet, and `initInfo` reads it again while
	 * that holds.
	 */
	public static int VERSIONCODE = 0;
	public static String VERSIONNAME;
	public static boolean isShowDialog = false;
	public static boolean isSendDeviced = true;// 是否发送了设备唯一标识
	public static String MACADD = "";
	public static boolean PhoneStatBoo = false;
	public static String PRODUCTID = "1031";
	public static String OS = "Android";
	public static String CHANNEL = "TalriliaWAP";
	/**
	 * Set by `sendUserAnalysisRequest`: "1" when a new user id had to be fetched from the server,
	 * "0" when one was already stored.
	 */
	public static String ENTER = "0";
	public static String SCREEN;// 屏幕分辨率
	public static String ip;
	public static int widthBottomMenuButton = 96;
	public static int heightBottomMenuButton = 75;
	public static double proportionBottomMenuButton = 1.2;
	public static int splashTag = 1;
	public static int updateTag = 0;
	public static int SPLASH_DISPLAY_LENGHT = 500; // 延迟为0.5秒
	/**
	 * A zero in this field or in the screen fields below means the display has not been measured,
	 * which makes `initInfo` measure it again.
	 */
	public static int systemWidth = 0;
	public static int systemHeight = 0;
	public static int screenWidth;
	public static int screenHeight;
	public static float density = 0;
	public static final int FONT_SIZE_SMALL = 16; // 小号字体
	public static final int FONT_SIZE_MIDDLE = 20; // 中号字体
	public static final int FONT_SIZE_BIG = 24; // 大号字体
	public static final int FONT_SIZE_SUPER_BIG = 28; // 超大号字体
	public static final int NEWS_LIST_LIMIT = 20; // 列表页句子数

	public static final int STR_FS = 0; // 分时
	public static final int STR_K_5 = 1; // 5分钟
	public static final int STR_K_15 = 2; // 15分钟
	public static final int STR_K_30 = 3; // 30分钟
	public static final int STR_K_H = 4; // 小时
	public static final int STR_K_D = 5; // 日
	public static final int STR_K_W = 6; // 周
	public static final int STR_K_W_FQ = 7;
	public static final int STR_K_W_HFQ = 8;
	public static final int STR_K_M = 9;
	public static final int STR_K_4H = 18; // 4小时
	public static final int STR_CAL = 100; // 日历

	public static int OPTION_NET_HTTP = 0;
	public static int OPTION_NET_CMWAP_PROXY = 1;
	/**
	 * Written by `checkNetwork`: `OPTION_NET_HTTP` on Wi-Fi, `OPTION_NET_CMWAP_PROXY` on
	 * GPRS/EDGE/CDMA with a "3gwap"/"cmwap" access point name, and -1 for every other connected
	 * case. It is left unchanged when no network is active.
	 */
	public static int systemConnection = -1;
	public static int DEFAULT_MOVETYEP = 0;
	public static int IMAGE_MOVETYPE = 1;
	public static PhoneStateListener pl;
	public static TelephonyManager phoneMgr;
	static Utility instance = null;
	public static String netWorkType;
	public static final int RANKINGREQUESTP = 0;
	public static final int RANKINGREQUESTN = 1;
	public static final int STOCKRANKINGREQUESTN = 0;
	public static final int STOCKRANKINGREQUESTP = 1;
	public static final int STOCKRANKINGREQUESTCJL = 5;
	public static final int STOCKRANKINGREQUESTPRICE = 4;
	public static final int STOCKRANKINGREQUESHY = 248;

	public static int PHONE_WIDTH = 480;
	public static int PHONE_HEIGHT = 800;

	public static String FeedbackSuccess = "success";
	public static String FeedbackFailed = "failed";

	/**
	 * 分享是否开启
	 */
	public static boolean isOpenTalriliaWeiBo = true;
	public static boolean isOpenSinaWeiBo = true;
	public static boolean isOpenQQWeiBo = true;

	/** 保存字体大小 */
	public static int[] newsFonts = { FONT_SIZE_SMALL, FONT_SIZE_MIDDLE, FONT_SIZE_BIG, FONT_SIZE_SUPER_BIG };

	/** 保存字体信息 */
	public static String[] newsFontsInfo = { "小号字体", "中号字体", "大号字体", "超大号字体" };
	/**
	 * Must hold one of the four `FONT_SIZE_*` values. Any other value makes `getFontIndex` report
	 * 1 and `getFontClassName` return an empty class.
	 */
	public static int fontSize = FONT_SIZE_MIDDLE;
	public static final String[][] keyChar = { { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" },
			{ "A", "S", "D", "F", "G", "H", "J", "K", "L" }, { "Z", "X", "C", "V", "B", "N", "M", } };

	/**
	 * Numeric keypad layout of five rows of four keys. The prefix keys insert several digits at
	 * once, and the last rows carry the action labels.
	 */
	public static final String[][] keyNum = { { "600", "1", "2", "3" }, { "601", "4", "5", "6" },
			{ "300", "7", "8", "9" }, { "000", "00", "0", "删除" }, { "abc", "隐藏", "清空", "确定" } };
	/**
	 * Written by `showInfo` and read when `handler` processes message 0. A second `showInfo`
	 * before the first message is handled replaces both values, so the earlier message is shown
	 * with the later activity and text.
	 */
	public static Activity activity = null;
	public static String message = "";
	public static SystemInfo systeminfo = null;
	public static Calendar selCalendar;

	public static User userinfo = null;

	public static int loginType;
	public static String tmid = null;
	public static boolean isSendUpdateRequest = false;// 是否发送了登录请求或者登录成功
	public static boolean isShowLandspaceInfo = true;
	public static boolean isMogoShow = true;
	public static boolean isMogoShow2 = true;
	/**
	 * Non-null while a review countdown is running. `remarkTimer` checks it so that no second
	 * countdown starts, and the task clears it when it finishes.
	 */
	static private TimerTask aaTimerTask;
	public static DialogBasic dialog = new DialogBasic();
	public static int imageFontSize = 11;
	public static int DAYNIGHT_MODE = 1;
	public static boolean noPhotoFlag = false;
	public static boolean noPhotoModel = false;
	public static boolean isFirestInstall = false;// 标识是否是第一次安装
	public static ArrayList<ExchangeRateContext> mystockdatalist = new ArrayList<ExchangeRateContext>();
	/**
	 * Shared watch list, kept with the most recently added item at index 0 (see `addStockRecent`).
	 * `swapStockRecentItem` and `getStockIndexByInner` count positions from its end.
	 */
	public static Vector<LocalStockData> shareStockRecent = new Vector<LocalStockData>();

	public static int guideMyStockEditType = -1;
	public static boolean isDebug = false;
	public static boolean isLive = true;

	public static boolean isNetWork = false;
	public static Toast netToast;
	public static boolean isSubMenuVisible = false;
	public static boolean ISCONNECTED = true;

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized Utility getInstance() {
		if (instance == null) {
			instance = new Utility();
		}
		return instance;
	}

	/**
	 * 显示位数
	 * 
	 * @return
	 */
	public static String formatStr(String str, int len) {
		// Forces the part after the first '.' to exactly len digits, truncating rather than
		// rounding: ("1.23456", 2) gives "1.23" and ("1.5", 3) gives "1.500". A string with no '.'
		// is returned whole without adding decimals ("12" stays "12"). Text after a second '.' is
		// dropped ("1.2.3", 2 gives "1.20"), and "." alone splits to an empty array and gives "".
		String temStr = "";

		if (CommonUtils.isNull(str)) {
			temStr = "";
		} else {
			String[] args = str.split("\\.");
			if (args != null && args.length != 0) {
				if (args.length == 1) {
					temStr = args[0];
				} else {
					String str1 = args[1];
					if (str1.length() >= len) {
						str1 = str1.substring(0, len);
					} else {
						for (int j = str1.length(); j < len; j++) {
							str1 = str1 + "0";
						}
					}
					temStr = args[0] + "." + str1;
				}

			} else {
				temStr = "";
			}
		}
		return temStr;
	}

	/**
	 * 精度抹平
	 * 
	 * @param str
	 * @param len
	 * @return
	 * @throws NumberFormatException
	 */
	public static String strRound(String str, int len) {
		// Rounds half-up to len decimals: ("2.345", 2) gives "2.35" and ("1", 2) gives "1.00". The
		// Double parse is only a validity test, so non-numeric text comes back unchanged. Text
		// that Double accepts but BigDecimal does not, such as "NaN" or "1f", passes the test and
		// then throws NumberFormatException from the BigDecimal constructor.
		if (CommonUtils.isNull(str)) {
			return "";
		} else {
			try {
				@SuppressWarnings("unused")
				double dd = Double.parseDouble(str);
			} catch (NumberFormatException e) {
				return str;
			}
			return new BigDecimal(str).setScale(len, BigDecimal.ROUND_HALF_UP).toString();
		}

	}

	/**
	 * 获取APK下载时用于连接的InputStream
	 * 
	 * @param dataurl
	 *            下载路径
	 * @return 返回InputStream
	 */

	public static InputStream getDataStream(String dataurl) {
		// Returns the open response stream only for HTTP 200, leaving the connection for the
		// caller to read and close. Other status codes, a malformed URL and I/O errors all give
		// null.
		InputStream inStream = null;
		HttpURLConnection urlCon = null;
		try {
			URL infoUrl = new URL(dataurl);
			URLConnection connection = infoUrl.openConnection();
			// Only the connect phase is bounded to 30 s; no read timeout is set.
			connection.setConnectTimeout(30000);
			urlCon = (HttpURLConnection) connection;
			// Calling `getResponseCode` sends the request, so the status is known before any
			// stream is handed out.
			if (urlCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inStream = urlCon.getInputStream();
			} else {
				urlCon.disconnect();
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
			if (urlCon != null) {
				urlCon.disconnect();
			}
		}
		return inStream;
	}

	/**
	 * 获取手机的IP地址
	 * 
	 * @return
	 */
	public static String getPhoneIp() {
		// Walks the interfaces in enumeration order and returns the first IPv4 address that is not
		// loopback. It returns "" when none is found or when anything throws, including a null
		// interface enumeration, which fails inside the try.
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * 描述：华为新闻单独开通推送服务.
	 * 
	 * @param recall_status
	 *            the recall status
	 */
	public static void requesHuaweiNewsPush(String recall_status) {
		// Sends the push-registration package only when `tmid` is set; failures of the network
		// call are swallowed.
		if (!CommonUtils.isNull(tmid)) {
			HuaweiPushRegisterPackage rquestContext = new HuaweiPushRegisterPackage(R.string.COMMAND_HUAWEI_PUSH_REGISTER, recall_status);
			try {
				Network.processPackage(rquestContext);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 *            上下文对象
	 * @return
	 */
	public static String getNetWorkType(Context context) {
		// Returns "wifi", the name of one of the listed mobile subtypes, or "未知" when no network
		// is active. Other connection types and unlisted subtypes fall through to "", so callers
		// may see an empty string even while connected.
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		String type = "";
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = "wifi";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // mobile network
				int subType = info.getSubtype();

				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
					type = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					type = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					type = "EVDO_0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					type = "EVDO_A";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					type = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					type = "HSDPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					type = "HSPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					type = "HSUPA";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					type = "UMTS";
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					type = "EHRPD";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					type = "EVDO_B";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					type = "HSPAP";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					type = "IDEN";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					type = "LTE";
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					type = "UNKNOWN";
					break;
				default:
					break;
				}
			}

		} else {
			type = "未知";
		}
		return type;

	}

	public static boolean deleteStockRecent(String code, Vector<LocalStockData> vector) {
		// Removes only the first element whose code matches and returns true. Later duplicates
		// stay in the vector. Null or empty input returns false.
		if (code == null || "".equals(code) || vector == null)
			return false;
		int count = vector.size();
		for (int ii = 0; ii < count; ii++) {
			String temp = vector.elementAt(ii).getCode();
			if (code.equals(temp)) {
				vector.remove(ii);
				return true;
			}
		}
		return false;
	}

	/**
	 * 从缓存里获得sd
	 * 
	 * @param code
	 * @param vector
	 * @return
	 */
	public static LocalStockData getLocalStockInRecent(String code, Vector<LocalStockData> vector) {
		// Returns the first element with the given code, or null when there is none or the input
		// is null or empty.
		if (code == null || "".equals(code) || vector == null) {
			return null;
		}
		int count = vector.size();
		for (int ii = 0; ii < count; ii++) {
			String temp = vector.elementAt(ii).getCode();
			if (code.equals(temp)) {
				return vector.get(ii);
			}
		}
		return null;
	}

	/**
	 * 按代码从后往前查找所在位置
	 * 
	 * @param shareStockRecent
	 * @param inner
	 * @return 找不到时返回-1
	 */

	public static int getStockIndexByInner(Vector<LocalStockData> shareStockRecent, String inner) {
		// The position is counted from the end of the vector. With three items, a match at index 2
		// returns 0 and a match at index 0 returns 2, so the result lines up with the indices
		// `swapStockRecentItem` takes.
		if (shareStockRecent == null || shareStockRecent.isEmpty() || CommonUtils.isNull(inner)) {
			return -1;
		}
		int size = shareStockRecent.size();
		int j = 0;
		for (int i = size - 1; i >= 0; i--, j++) {
			String temp = shareStockRecent.get(i).getCode();
			if (!"".equals(temp) && inner.equals(temp))
				return j;
		}
		return -1;
	}

	public static boolean isNetworkConnected() {
		// Reports true without checking when there is no current activity or it is finishing.
		// `CheckNetwork` answers false in those failure cases instead.
		boolean connected = true;
		Activity act = ResourceManagerUtils.getActivity();
		if (act != null && !act.isFinishing()) {
			ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isAvailable()) {
				connected = false;
			}
		}
		return connected;
	}

	public static ArrayList<ExchangeRateContext> getStockDataContextInRecent(Vector<LocalStockData> vector) {
		// Copies only code and name into new context objects, keeping vector order. An empty or
		// null vector gives null, not an empty list.
		if (vector == null || vector.isEmpty()) {
			return null;
		}
		ArrayList<ExchangeRateContext> resultList = new ArrayList<ExchangeRateContext>();
		for (int i = 0; i < vector.size(); i++) {
			ExchangeRateContext sdc = new ExchangeRateContext();
			sdc.setCode(vector.get(i).getCode());
			sdc.setName(vector.get(i).getName());
			resultList.add(sdc);
		}
		return resultList;
	}

	/**
	 * 编码命令获取代码\名称
	 * 
	 * @param vector
	 * 
	 * @return
	 */
	public static String getStockRecent(Vector<LocalStockData> vector) {
		// Joins the codes with commas, last element first, and returns null for an empty vector.
		// An element with an empty code leaves an extra comma. For example, codes [A, B, ""] give
		// ",B,A", and the trims below reduce it to "B,A", while [A, "", C] gives "C,,A", which is
		// kept as is.
		StringBuffer sb = new StringBuffer();
		String tempStr;
		if (vector.size() > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				LocalStockData elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					sb.append(elementStr.getCode());
					if (ii != 0)
						sb.append(",");
				}
			}
			tempStr = sb.toString();
			// Both checks look at the snapshot `tempStr`, so the end check still finds the last
			// comma after the first character has been removed from `sb`.
			if (tempStr.startsWith(",")) {
				sb.deleteCharAt(0);
			}
			if (tempStr.endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
		return null;
	}

	public static void initStockRecent(Activity activity, Vector<LocalStockData> vector, String sharePreName) {
		// Clears the vector and rebuilds it from the `;`-separated string stored under name +
		// "_STR", reading tokens from last to first. For a stored "C;B;A" the vector becomes [A,
		// B, C], the inverse of `getSaveStockRecent`. A missing key yields "", which splits to one
		// empty token, so the vector ends up empty. Tokens that `createInstance` rejects are
		// skipped.
		SharedPreferences sp = activity.getSharedPreferences(sharePreName, Activity.MODE_PRIVATE);
		if (sp != null) {
			String browseData = sp.getString(sharePreName + "_STR", "");
			String[] browseStrs = browseData.split(";");
			if (browseStrs != null && browseStrs.length != 0) {
				vector.removeAllElements();
				for (int ii = browseStrs.length - 1; ii >= 0; ii--) {
					if (browseStrs[ii] != null && !"".equals(browseStrs[ii])) {
						LocalStockData sd = LocalStockData.createInstance(browseStrs[ii]);
						if (sd != null) {
							vector.addElement(sd);
						}
					}
				}
			}
			if ("ZXG".equals(sharePreName)) {
			} else if ("NewBrowse".equals(sharePreName)) {
			}
		}
	}

	/**
	 * 加入自选商品
	 * 
	 * @param sd
	 * @param vector
	 * @param isMyNotice
	 */
	public static String addStockRecent(LocalStockData sd, Vector<LocalStockData> vector, boolean isMyNotice) {
		// Returns one of three status strings. A duplicate, judged by `LocalStockData.equals`,
		// stops the add with "已有本只股票". The watch list (isMyNotice false) holds at most 200 items
		// and takes new ones at index 0. The notice list holds at most 10 and appends at the end.
		// A full list or any exception returns the failure text.
		String state = "添加失败";
		try {
			if (sd == null || "".equals(sd.getCode()) || vector == null)
				return state;
			int count = vector.size();
			LocalStockData temp = null;
			for (int ii = 0; ii < count; ii++) {
				temp = vector.elementAt(ii);
				if (sd.equals(temp)) {
					state = "已有本只股票";
					return state;
				}
			}
			if (!isMyNotice) {
				if (vector.size() >= 200) {
					return state;
				}
				vector.add(0, sd);
			} else {
				if (vector.size() >= 10) {
					return state;
				}
				vector.addElement(sd);
				state = "添加成功";
				return state;
			}
			state = "添加成功";
		} catch (Exception e) {
		}
		return state;
	}

	/**
	 * 交换自选商品
	 * 
	 * @param from
	 * @param to
	 */
	public static void swapStockRecentItem(int from, int to) {
		// Works on the shared `shareStockRecent` with indices counted from its end. Example: [A,
		// B, C] reversed is [C, B, A]; moving 0 to 2 gives [B, A, C], and reversing back gives [C,
		// A, B]. Both indices must be in range, or the exception leaves the vector in reversed
		// order.
		if (shareStockRecent == null || shareStockRecent.size() <= 0)
			return;
		Collections.reverse(shareStockRecent); // 逆转
		LocalStockData strObj = shareStockRecent.remove(from);
		shareStockRecent.add(to, strObj);
		Collections.reverse(shareStockRecent); // 逆转回来
	}

	/**
	 * 保存自选商品
	 * 
	 * @param vector
	 * @return
	 */
	public static String getSaveStockRecent(Vector<LocalStockData> vector) {
		// Joins each element's `toString` with ';' from last to first, so [A, B, C] becomes
		// "C;B;A", which `initStockRecent` reads back as [A, B, C]. An empty vector gives null.
		StringBuffer sb = new StringBuffer();
		LocalStockData elementStr;
		if (vector.size() > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr.toString())) {
					sb.append(elementStr.toString());
					if (ii != 0)
						sb.append(";");
				}
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * Returns the raw stored string, "" when nothing was saved.
	 */
	public static String getSaveStockRecent(Activity activity, String shareProName) {
		SharedPreferences sp = activity.getSharedPreferences(shareProName, Activity.MODE_PRIVATE);
		return sp.getString(shareProName + "_STR", "");
	}

	public static boolean isHaveStock(String code, Vector<LocalStockData> vector) {
		// Matches on code only, unlike `addStockRecent`, which uses element equality.
		boolean b = false;
		if (code == null || "".equals(code) || vector == null)
			return b;
		int count = vector.size();
		LocalStockData temp = null;
		for (int ii = 0; ii < count; ii++) {
			temp = vector.elementAt(ii);
			String tempData = temp.getCode();
			if (code.equals(tempData)) {
				b = true;
				break;
			}
		}
		return b;
	}

	public static void saveStockRecent(Activity activity, String shareProName, String saveContent) {
		// `commit` writes synchronously, so the data is on disk when this returns.
		SharedPreferences sp = activity.getSharedPreferences(shareProName, Activity.MODE_PRIVATE);
		sp.edit().putString(shareProName + "_STR", saveContent).commit();
	}

	/**
	 * 描述：保存软件提示标志.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void saveSoftNotice(Activity activity) {
		// The flag only ever moves to "1". `getSoftNotice` reports "0" until this has run once.
		SharedPreferences sp = activity.getSharedPreferences("talrilia_softnotice", Activity.MODE_PRIVATE);
		sp.edit().putString("softnotice", "1").commit();
	}

	/**
	 * 描述：获取软件提示标志.
	 * 
	 * @param activity
	 *            the activity
	 * @return the soft notice
	 */
	public static String getSoftNotice(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("talrilia_softnotice", Activity.MODE_PRIVATE);
		String updateData = "0";
		if (sp != null) {
			updateData = sp.getString("softnotice", "0");
		}
		return updateData;
	}

	/**
	 * 描述：保存用户点评标志.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void saveUserRemarkFlag(Activity activity, boolean flag) {
		// Counts one more run but stores the counter only while it stays at or below 3. Stored 1
		// becomes 2, 2 becomes 3, and at 3 it stays 3. The flag is then written in a separate
		// commit; false stops `getUserRemarkFlag` from ever returning true again.
		SharedPreferences sp = activity.getSharedPreferences("talrilia_remark_info", Activity.MODE_PRIVATE);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			runNum++;
			if (runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}
			sp.edit().putBoolean("isShow", flag).commit();
		}
	}

	/**
	 * 
	 * 描述：设置列表股票颜色.
	 * 
	 * @param text
	 *            the text
	 * @return the stock text color
	 */
	public static int getStockTextColor(String text) {
		// Returns 1 for a positive nonzero number, -1 for a negative one, and 0 otherwise. "+0.00"
		// gives 0, "-1.2" gives -1, and "1.5" gives 1. Text that does not parse, such as "abc",
		// "1.5%" or a lone "-", leaves f at 0 and so gives 0.
		int flag = 0;
		if (text == null || TextUtils.isEmpty(text)) {
			return flag;
		}
		float f = 0;
		if (text.startsWith("+")) {
			String subStr = text.substring(1);
			try {
				f = Float.parseFloat(subStr);
			} catch (Exception e) {
			}
			if (f != 0) {
				flag = 1;
			}
		} else if (text.startsWith("-")) {
			String subStr = text.substring(1);
			try {
				f = Float.parseFloat(subStr);
			} catch (Exception e) {
			}
			if (f != 0) {
				flag = -1;
			}
		} else {
			try {
				f = Float.parseFloat(text);
			} catch (Exception e) {
			}
			if (f != 0) {
				flag = 1;
			}
		}
		return flag;
	}

	public static void saveUserRemarkFlag(Activity activity) {
		// Same capped run counter as the other overload, but leaves the `isShow` flag untouched.
		SharedPreferences sp = activity.getSharedPreferences("talrilia_remark_info", Activity.MODE_PRIVATE);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			runNum++;
			if (runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}
		}
	}

	/**
	 * 描述：获取用户点评标志.
	 * 
	 * @param activity
	 *            the activity
	 * @return whether the remark dialog should be shown
	 */
	public static boolean getUserRemarkFlag(Activity activity) {
		// True only when `isShow` is still true (true by default) and the run counter has reached
		// 3. A fresh install reads 1 and gets false, and after two save calls it gets true unless
		// a dialog button has written false.
		SharedPreferences sp = activity.getSharedPreferences("talrilia_remark_info", Activity.MODE_PRIVATE);
		boolean flag = false;
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			boolean isShow = sp.getBoolean("isShow", true);
			if (isShow && runNum >= RUN_NUM) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	// 字符串分割
	public static String[] split(String source, String split, boolean isSplitEmptyStr) {
		// Example: "a,,b," on "," gives ["a", "", "b", ""] when empty pieces are kept and ["a",
		// "b"] when they are not. Null or empty source gives null. The separator must not be
		// empty: `indexOf("")` returns 0 on every pass, the remainder never shrinks, and the loop
		// does not end.
		if (source == null || source.equals("")) {
			return null;
		}
		String elementA = "";
		String tempStr = source;
		Vector<String> str = new Vector<String>();
		int i;
		int endIndex;
		while ((endIndex = tempStr.indexOf(split)) != -1) {
			elementA = tempStr.substring(0, endIndex);
			if (elementA == null || elementA.equals("")) {
				if (isSplitEmptyStr) {
					str.addElement("");
				}
			} else {
				str.addElement(elementA);
			}
			i = endIndex + split.length();
			tempStr = tempStr.substring(i);
		}
		if (tempStr == null || tempStr.equals("")) {
			if (isSplitEmptyStr) {
				str.addElement("");
			}
		} else {
			str.addElement(tempStr);
		}
		String[] strs = new String[str.size()];
		str.copyInto(strs);
		return strs;
	}

	/**
	 * 显示网络提示框或提示信息
	 * 
	 * @param activity
	 * @param resultStr
	 * @param initCode
	 */
	public static void showCustomeDialog(Activity activity, String resultStr, String initCode) {
		// On the splash screen, before its network check is marked done, this builds a two-button
		// dialog whose handlers are given by method name. Everywhere else it shows a toast
		// instead. The dialog text is the fixed no-network sentence because the later `setMessage`
		// call replaces `resultStr`.
		if (activity instanceof Splash && !Splash.isCheckNetwork) {
			ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
			AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
			alertConfig.setTitle("提示信息");
			alertConfig.setMessage(resultStr);
			alertConfig.setYesButton("连接");
			alertConfig.setNoButton("取消");
			alertConfig.setMessage("当前没有可用网络,请检查网络设置");
			alertConfig.setYesButtonClickName("onClickOK");
			HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
			viewHashMapObj.put("activity", activity);
			alertConfig.setYesButtonClickMethodParam(viewHashMapObj);

			if (activity instanceof Splash) {
				alertConfig.setNoButtonClickName("onClickNO");
				alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
			}
			try {
				alertConfig.setEventClickobj(EventInterfaceFactory.getDialogInterface());
			} catch (ApplicationException e) {
			}
			dialogUtils.createCustomDialog(alertConfig, activity);
		} else {
			// The previous toast is cancelled and replaced so that only one network toast is
			// visible. When `initCode` is given, the toast appears only if it equals the current
			// activity's `toString`, so a message aimed at a screen that has since been left is
			// dropped.
			Utility.ISCONNECTED = true;
			if (netToast == null) {
				netToast = Toast.makeText(activity, resultStr, Toast.LENGTH_LONG);
			} else {
				netToast.cancel();
				netToast = Toast.makeText(activity, resultStr, Toast.LENGTH_LONG);
			}
			// 移除上一次显示的内容
			activity.removeDialog(0);
			activity.removeDialog(1);
			if (!CommonUtils.isNull(initCode)) {
				String temp = ResourceManagerUtils.getActivity().toString();
				if (initCode.equals(temp)) {
					netToast.show();
				}
			} else {
				netToast.show();
			}
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class,
	 * which must therefore be a thread with a Looper, normally the main thread. All dialogs posted
	 * through it are built there.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only ids 1 and 0 do anything; other ids are ignored. For id 0, `obj` is passed on as
			// the `initCode` that restricts the toast to one screen.
			switch (msg.what) {
			case REMARK_MES:
				userRemarkDialog();
				break;
			case 0:
				String temp = "";
				if (msg.obj != null) {
					temp = String.valueOf(msg.obj);
				}
				showCustomeDialog(activity, message, temp);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public static void showInfo(Activity activity, String message, int what) {
		// Does nothing for a null or finishing activity. Otherwise it stores activity and message
		// for `handler` and posts the id, so the dialog or toast is shown later on the handler's
		// thread.
		if (activity != null && !activity.isFinishing()) {
			Utility.activity = activity;
			Utility.message = message;
			Message msg = new Message();
			msg.what = what;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Variant that attaches temp, normally an activity's `toString`, so that `showCustomeDialog`
	 * only toasts while that screen is current.
	 */
	public static void showInfo(Activity activity, String message, String temp, int what) {
		if (activity != null && !activity.isFinishing()) {
			Utility.activity = activity;
			Utility.message = message;
			Message msg = new Message();
			msg.what = what;
			msg.obj = temp;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 信号检测程序
	 */
	public static boolean checkNetwork(Activity activity, TelephonyManager mgr) {
		// Returns false when no network is active or, on a non-Wi-Fi network, when `mgr` is null.
		// Otherwise it returns true and records the connection mode in `systemConnection`.
		// Example: Wi-Fi gives 0, GPRS with extra info "cmwap" gives 1, and LTE still returns true
		// but sets -1.
		boolean isConnection = true;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			isConnection = false;
		} else {
			if (info.getTypeName().equalsIgnoreCase("WIFI")) {
				systemConnection = OPTION_NET_HTTP;
			} else {
				if (mgr == null) {
					isConnection = false;
				} else {
					int netType = mgr.getNetworkType();
					String extraInfo = info.getExtraInfo();
					if (netType == TelephonyManager.NETWORK_TYPE_GPRS || netType == TelephonyManager.NETWORK_TYPE_EDGE
							|| netType == TelephonyManager.NETWORK_TYPE_CDMA) {
						if (extraInfo == null || "".equals(extraInfo)) {
							systemConnection = -1;
						} else {
							if ("3gwap".equalsIgnoreCase(extraInfo)
									|| "cmwap".equalsIgnoreCase(extraInfo)) {
								systemConnection = OPTION_NET_CMWAP_PROXY;
							} else {
								systemConnection = -1;
							}
						}
					} else {
						systemConnection = -1;
					}
				}
			}
		}
		return isConnection;
	}

	/**
	 * 询问当前网路状态
	 * 
	 * @param context
	 * @return 1 表示WiFi 2 表示GPRS 3 表示没有可用网络
	 */
	public static int isWIFIConnection(Context context) {
		// Wi-Fi that is available but still connecting returns 2, the same as a mobile connection,
		// because the Wi-Fi case also requires `isConnected`.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		// 有可用网络
		if (netInfo != null && netInfo.isAvailable() && netInfo.isConnectedOrConnecting()) {
			// 有可用网络是wifi
			if ("WIFI".equalsIgnoreCase(netInfo.getTypeName()) && netInfo.isConnected()) {
				return 1;
			}
			return 2;
		}
		// 没有可用网络
		return 3;
	}

	/**
	 * 描述：检查网络是否可用.
	 * 
	 * @param context
	 *            the context
	 * @return true, if successful
	 */
	public static boolean CheckNetwork(Context context) {
		// Any exception, including a context that yields no connectivity service, results in
		// false.
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager.getActiveNetworkInfo() != null) {
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception e) {

		}
		return flag;
	}

	/**
	 * 弹到网络设置提示框.
	 * 
	 * @param context
	 *            the context
	 */
	public static void alertNotActiveNetDialog(final Context context) {
		// The positive button opens the system wireless settings through the given context. The
		// negative button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("没有可用网络");
		builder.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 判断SD卡是否可用
	 * 
	 * @return
	 */
	public static boolean isAvaiableSpace(Activity activity) {
		// Shows a toast in every branch: low space, the free megabytes, or storage not mounted.
		boolean ishasSpace = false;
		String sdString = Environment.getExternalStorageState();
		if (sdString.equals(Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			// Block size and count are stored in long variables before they are multiplied, so
			// large cards do not overflow int arithmetic.
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Space is counted in whole megabytes: 1200 free blocks of 4096 bytes are 4,915,200
			// bytes, which is 4 MB and so under the 5 MB mark. Returns true only when mounted with
			// at least 5 MB; unmounted storage and low space both give false.
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			if (availableSpare < 5) {
				Toast.makeText(activity, "sd卡可用空间小于5MB,可能会安装失败。", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "sd卡可用空间" + availableSpare + "MB", Toast.LENGTH_LONG).show();
				// 存储空间可用
				ishasSpace = true;
			}
		} else {
			Toast.makeText(activity, "sd卡不可用,可能会安装失败。", Toast.LENGTH_LONG).show();
		}
		return ishasSpace;
	}

	public static void isSpace() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long AllSize = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		long freeMb = availableBlocks * blockSize / 1024 / 1024;
		long totalMb = AllSize * blockSize / 1024 / 1024;
	}

	/**
	 * 描述：用户点评弹出框.
	 */
	public static void userRemarkDialog() {
		// Uses whatever activity `ResourceManagerUtils` reports as current and returns early if it
		// is finishing. The "later" button writes nothing, so the prompt can come back on a later
		// countdown. The other two buttons set `isShow` to false.
		if (ResourceManagerUtils.getActivity().isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ResourceManagerUtils.getActivity());
		builder.setMessage(R.string.remarkinfo);
		builder.setPositiveButton(R.string.afterremark, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNeutralButton(R.string.goremark, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The current activity must be a SystemBasicActivity, because the fallback
				// navigation below uses its `moveNextActivity`.
				SystemBasicActivity tempActivity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.talrilia.forex"));
					tempActivity.startActivity(intent);
					saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
				} catch (Exception e) {
					// Reached when starting the view intent throws, for example when no app
					// handles it; the in-app review screen opens instead.
					tempActivity.moveNextActivity(UserRemarkActivity.class, null, Utility.DEFAULT_MOVETYEP);
					saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
				}
			}
		});
		builder.setNegativeButton(R.string.noremark, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
			}
		});
		builder.create().show();
	}

	/**
	 * 描述：设置定时器显示用户点评.
	 */
	public static void remarkTimer() {
		// Starts a countdown only when none is pending. After about 181 one-second ticks the task
		// cancels itself, clears `aaTimerTask` so that a later call can start again, and checks
		// the stored flag on the timer thread. It posts `REMARK_MES` so that the dialog is built
		// on the handler's thread rather than the timer thread.
		int period = 1000;
		if (period != 0) {
			if (aaTimerTask == null) {
				int periodMs = period;
				Timer aTimer = new Timer();
				aaTimerTask = new TimerTask() {
					int timeCount = remarkTime;

					@Override
					public void run() {
						if (timeCount < 0) {
							aaTimerTask.cancel();
							aaTimerTask = null;
							timeCount = remarkTime;
							boolean isShowRemarkDialog = getUserRemarkFlag(ResourceManagerUtils.getActivity());
							if (isShowRemarkDialog) {
								Message msg = Message.obtain();
								msg.what = REMARK_MES;
								handler.sendMessage(msg);
							}
						} else {
							timeCount--;
						}
					}
				};
				aTimer.schedule(aaTimerTask, 0, periodMs);
			}
		}
	}

	/**
	 * 发送用户统计数据
	 */
	public static void sendUserAnalysisRequest(int switchValue, Activity activity) {
		// switchValue 0 sends the type-0 statistics package unless `isTrace2` says it was already
		// done, and then records it. Any other value first makes sure a user id exists, fetching
		// and storing one when none is saved, and then sends the type-1 package. The "done" marks
		// are written only after `processPackage` returns, so a request that throws leaves them
		// unwritten and the next call tries again.
		try {
			if (switchValue == 0) {
				if (!SharedPreferencesManager.isTrace2(activity)) {
					UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(R.string.COMMAND_USERANALYSIS, 0);
					Network.processPackage(UserAnalysisPackage);
					SharedPreferencesManager.writeSharedPreferencesUserDate2(activity);
				}
			} else {
				if (!SharedPreferencesManager.isTrace(activity)) {
					USERKEY = SharedPreferencesManager.readPreferencesUserId(activity);
					if (USERKEY == null || "".equals(USERKEY)) {
						Utility.ENTER = "1";
						UserIDRequestPackage userIDPackage = new UserIDRequestPackage(R.string.COMMAND_USERID_REQUEST);
						Network.processPackage(userIDPackage);
						// The fetched id is whatever the request package exposes as data after
						// processing. If it is empty, the statistics request below is skipped.
						USERKEY = (String) userIDPackage.getData();
						SharedPreferencesManager.writePreferencesUserId(activity);
					} else {
						Utility.ENTER = "0";
					}
					if (USERKEY != null && !"".equals(USERKEY)) {
						UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(R.string.COMMAND_USERANALYSIS, 1);
						Network.processPackage(UserAnalysisPackage);
						SharedPreferencesManager.writeSharedPreferencesUserDate(activity);
					}
				}
			}
		} catch (Exception e) {

		}
	}


	/**
	 * 功能：从URL获取图片
	 */
	public static Bitmap getUrlBitmap(String url) {
		// Returns null for a malformed URL. On an I/O error the exception is printed and the
		// still-null bitmap is returned, and the result is also null when the body is not a
		// decodable image. No timeouts are set on this connection.
		URL imageUrl = null;
		Bitmap bitmap = null;
		try {
			imageUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 功能：转成XX:XX:XX
	 */
	public static String formatMiliLongToString(Long mili) {
		// Formats the clock time in GMT+8 whatever the device zone is. 3,600,000 ms gives
		// "09:00:00". Null or 0 gives "00:00:00" directly instead of the "08:00:00" the formatter
		// would produce.
		String temp = "";
		SimpleDateFormat format;
		if (mili == null || 0 == mili)
			return "00:00:00";
		Date date = new Date(mili);
		format = new SimpleDateFormat("HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		temp = format.format(date);
		return temp;
	}

	/**
	 * 功能：转成xx-xx xx:xx格式
	 */
	public static String formatMiliLongToStringDate(Long mili) {
		// Uses the device's default time zone, unlike `formatMiliLongToString`, so the same
		// instant can show a different hour in the two formats.
		String temp = "";
		if (mili == null || 0 == mili)
			return "00-00 00:00";
		Date date = new Date(mili);
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		temp = format.format(date);
		return temp;
	}

	/**
	 * 功能：计算刷新时间
	 */
	public static String getMill() {
		// Elapsed time since `MILL`, worded by `getTime`. `setMill` must have run first, or the
		// gap is measured from the epoch and comes out in thousands of days.
		long mill = System.currentTimeMillis();
		mill = mill - MILL;
		return "上次刷新时间：" + getTime(mill);
	}

	/**
	 * 功能：存储离线时刷新时间 取得上次刷新时间
	 */
	public static void setMill(Context context, boolean flag) {
		// Offline (flag true) restores the stored refresh time; online stamps the current time.
		if (flag) {// 离线
			MILL = SharedPreferencesManager.readSharedPreferences4(context);
		} else {
			MILL = System.currentTimeMillis();
		}

	}

	/**
	 * 功能：将毫秒转换成 xx分钟前 xx小时前 xx天前
	 */
	public static String getTime(long time) {
		// Works in whole seconds with integer division: 59,999 ms gives "刚刚", 150,000 ms gives
		// "2分钟前", 7,200,000 ms gives "2小时前", and 90,000,000 ms gives "1天前". A negative gap also
		// falls under "刚刚".
		String temp = "";
		long l = time / 1000;

		if (l < 60) {
			temp = "刚刚";
		} else if (l >= 60 && l < 60 * 60) {
			temp = l / 60 + "分钟前";
		} else if (l >= 60 * 60 && l < 60 * 60 * 24) {
			temp = l / (60 * 60) + "小时前";
		} else {
			temp = l / (60 * 60 * 24) + "天前";
		}
		return temp;
	}

	/**
	 * 描述：保存软件更新数据.
	 * 
	 * @param context
	 *            the context
	 * @param updateData
	 *            the update data
	 */
	public static void saveSoftUpdateData(Context context, String updateData) {
		SharedPreferences sp = context.getSharedPreferences("talrilia_softupdate", Activity.MODE_PRIVATE);
		sp.edit().putString("softupdate", updateData).commit();
	}

	/**
	 * 描述：获取软件更新数据.
	 * 
	 * @param activity
	 *            the activity
	 * @return the soft update data
	 */
	public static String getSoftUpdateData(Activity activity) {
		// A missing value comes back as the four-letter string "null", not as Java null; the
		// method returns Java null only when `sp` is null.
		SharedPreferences sp = activity.getSharedPreferences("talrilia_softupdate", Activity.MODE_PRIVATE);
		String updateData = null;
		if (sp != null)
			updateData = sp.getString("softupdate", "null");
		return updateData;
	}

	/**
	 * 字符串分割
	 * 
	 * @param source
	 * @param split
	 * @return
	 */
	public static String[] split(String source, String split) {
		// Unlike the three-argument split, empty pieces are always kept, including a trailing one:
		// "a,,b," on "," gives ["a", "", "b", ""]. An empty separator returns the whole source as
		// the single element instead of looping.
		if (isNull(source))
			return null;
		if (isNull(split))
			return new String[] { source };
		Vector<String> vector = new Vector<String>();
		int startIndex = 0;
		for (;;) {
			int endIndex = source.indexOf(split, startIndex);
			if (endIndex == -1)
				break;
			vector.add(source.substring(startIndex, endIndex));
			startIndex = endIndex + split.length();
		}
		if (startIndex <= source.length())
			vector.add(source.substring(startIndex));

		return vector.toArray(new String[vector.size()]);
	}

	/**
	 * 验证字符串是否为空
	 * 
	 * @param checkStr
	 *            当前需要验证的字符串
	 * @return 空为true 正常为false
	 */
	public static boolean isNull(String checkStr) {
		// Only null and zero length count as empty; whitespace-only text does not.
		boolean isNull = false;
		if (checkStr == null) {
			isNull = true;
		} else {
			if (checkStr.length() == 0) {
				isNull = true;
			}
		}
		return isNull;
	}

	/**
	 * 转utf8
	 * 
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public static String toUTF8Str(byte[] source) throws Exception {
		// Null bytes give null rather than an empty string; `toUTFStr` below decodes the same way.
		try {
			return source != null ? new String(source, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}

	/**
	 * 转gbk
	 * 
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public static String toGBKStr(byte[] source) throws Exception {
		try {
			return source != null ? new String(source, "GBK") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported GBK Encoding Exception" + e);
		}
	}

	/***
	 * utf
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static String toUTFStr(byte[] data) throws Exception {
		try {
			return data != null ? new String(data, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported GBK Encoding Exception" + e);
		}
	}

	/**
	 * 验证email
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmail(String str) {
		String reg = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		return str.matches(reg);
	}

	/**
	 * 验证手机号码是否正确
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts 11 digits whose first three are 130–139, 150–159 except 154, 180, or 185–189.
		// The class `[^4,\D]` excludes 4, the comma and non-digits. "13800000000" passes;
		// "15400000000" and "18100000000" fail. Null input throws.
		String reg = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		return mobiles.matches(reg);
	}

	/**
	 * 描述：从URL中获取文件名称.
	 * 
	 * @param url
	 *            the url
	 * @return the file name from url
	 */
	public static String getFileNameFromUrl(String url) {
		// With no '/', `lastIndexOf` gives -1 and the whole string comes back. A trailing '/'
		// gives "". Query strings are kept as part of the name.
		if (TextUtils.isEmpty(url))
			return "";
		int index = url.lastIndexOf("/");
		return url.substring(index + 1);
	}

	/**
	 * 获取中文名称的字体大小
	 * 
	 * @return
	 */
	public static String getFontSizeChinese() {
		// Any `fontSize` outside the four constants falls back to "中".
		String fontSize_text = "中";
		switch (Utility.fontSize) {
		case FONT_SIZE_MIDDLE:
			fontSize_text = "中";
			break;
		case FONT_SIZE_BIG:
			fontSize_text = "大";
			break;
		case FONT_SIZE_SMALL:
			fontSize_text = "小";
			break;
		case FONT_SIZE_SUPER_BIG:
			fontSize_text = "超大";
			break;
		}
		return fontSize_text;
	}

	/**
	 * 描述：设置新闻内容的字体.
	 * 
	 * @param changeTag
	 *            -1表示变小,1表示变大
	 * @param webView
	 *            the web view
	 * @param newsFontToast
	 *            the toast to cancel
	 */
	public static void setNewsFont(int changeTag, final WebView webView, Toast newsFontToast) {
		// Moves one step through `newsFonts`. Example: size 20 (index 1) with changeTag 1 becomes
		// 24, and the page's `changeFont` script is called with "font_large". A step past either
		// end returns before the font, page or toast is touched, so nothing changes. A null
		// `newsFontToast` throws inside the try and is only printed.
		int fontIndex = getFontIndex();
		fontIndex += changeTag;
		if (fontIndex < 0) {
			return;
		} else if (fontIndex >= newsFonts.length) {
			fontIndex = newsFonts.length - 1;
			return;
		} else {
			Utility.fontSize = newsFonts[fontIndex];
		}
		webView.loadUrl("javascript:changeFont('" + Utility.getFontClassName() + "')");
		try {
			newsFontToast.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastBasic.showToast(newsFontsInfo[fontIndex]);
	}

	/**
	 * 描述：获取当前字体大小的索引号.
	 * 
	 * @return the font index
	 */
	public static int getFontIndex() {
		// Inverse of `setFontSize`; sizes outside the four constants report the middle index 1.
		int fontIndex = 1;
		switch (Utility.fontSize) {
		case Utility.FONT_SIZE_SUPER_BIG:
			fontIndex = 3;
			break;
		case Utility.FONT_SIZE_BIG:
			fontIndex = 2;
			break;
		case Utility.FONT_SIZE_MIDDLE:
			fontIndex = 1;
			break;
		case Utility.FONT_SIZE_SMALL:
			fontIndex = 0;
			break;
		}
		return fontIndex;
	}

	/**
	 * 描述：设置当前字体大小.
	 * 
	 * @param poi
	 *            the new font size
	 */
	public static void setFontSize(int poi) {
		// Maps the `newsFonts` index back to a size; indices outside 0..3 reset to the middle
		// size.
		switch (poi) {
		case 0:
			Utility.fontSize = Utility.FONT_SIZE_SMALL;
			break;
		case 1:
			Utility.fontSize = Utility.FONT_SIZE_MIDDLE;
			break;
		case 2:
			Utility.fontSize = Utility.FONT_SIZE_BIG;
			break;
		case 3:
			Utility.fontSize = Utility.FONT_SIZE_SUPER_BIG;
			break;
		default:
			Utility.fontSize = Utility.FONT_SIZE_MIDDLE;
			break;
		}
	}

	/**
	 * 根据字体大小，返回字体大小的style类名称
	 * 
	 * @return
	 */
	public static String getFontClassName() {
		// The middle size maps to an empty class name, so the page falls back to its default
		// style.
		String fontStyle = "";
		switch (fontSize) {
		case Utility.FONT_SIZE_SMALL:
			fontStyle = "font_small";
			break;
		case Utility.FONT_SIZE_MIDDLE:
			fontStyle = "";
			break;
		case Utility.FONT_SIZE_BIG:
			fontStyle = "font_large";
			break;
		case Utility.FONT_SIZE_SUPER_BIG:
			fontStyle = "font_largex";
			break;
		}
		return fontStyle;
	}

	/**
	 * 描述：通过反射调用系统拨号.
	 * 
	 * @param activity
	 *            the activity
	 * @param number
	 *            the phone number
	 */
	public static void dial(Activity activity, String number) {
		// Looks up the hidden `getITelephony` accessor on TelephonyManager and then the `dial`
		// method on the object it returns, both through reflection. When either lookup or call
		// fails in one of the caught ways, the error is printed and nothing is dialed.
		Class<TelephonyManager> c = TelephonyManager.class;
		Method getITelephonyMethod = null;
		try {
			getITelephonyMethod = c.getDeclaredMethod("getITelephony", (Class[]) null);
			getITelephonyMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (getITelephonyMethod == null) {
			return;
		}
		try {
			TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			Object iTelephony = getITelephonyMethod.invoke(tManager, (Object[]) null);
			Method dial = iTelephony.getClass().getDeclaredMethod("dial", String.class);
			dial.invoke(iTelephony, number);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前时间 yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String getFormatTime() {
		// Formats in the device's default time zone.
		Long mili = System.currentTimeMillis();
		if (mili == null || 0 == mili)
			return "";
		Date date = new Date(mili);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 获取软件更新的下载地址
	 * 
	 * @param url
	 *            请求地址模板，LEVEL、MACHINE、SCREEN会被替换
	 * @return 下载地址，失败时返回null
	 */
	public static String getSoftUpdate(String url) {
		// Replaces the LEVEL, MACHINE and SCREEN placeholders in that order; for example, a
		// 480×800 display gives "480_800". `LEVEL` and `DEVICE` must already be set by
		// `initDeviceInfo`, because `String.replace` with a null replacement throws, and this line
		// is outside the try.
		String requestUrl = url.replace("LEVEL", LEVEL).replace("MACHINE", DEVICE).replace("SCREEN", systemWidth + "_" + systemHeight);
		HttpURLConnection conn = null;
		InputStream is = null;
		DataInputStream dis = null;
		try {
			URL updateUrl = new URL(requestUrl);
			conn = (HttpURLConnection) updateUrl.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			// Reading the status sends the GET. Anything other than 200 returns null, and the
			// finally block still closes the connection.
			int requestCode = conn.getResponseCode();
			Log.v("", "requestCode = " + requestCode);
			if (HttpURLConnection.HTTP_OK != requestCode) {
				return null;
			}
			Map<String, List<String>> map = conn.getHeaderFields();
			if (map != null) {
				for (String key : map.keySet()) {
					Log.v("", key + "--->" + map.get(key));
				}
			}
			is = conn.getInputStream();
			dis = new DataInputStream(is);
			byte[] data = getData(dis);
			// The body is decoded as GBK before JSON parsing; a body in another charset could
			// garble non-ASCII text but not the ASCII keys that `parseUrl` reads.
			String jsonData = new String(data, "gbk");
			Log.v("", "jsonData = " + jsonData);
			return parseUrl(jsonData);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 读取输入流中的全部数据
	 */
	private static byte[] getData(DataInputStream is) throws Exception {
		// Reads in 4096-byte chunks until end of stream and keeps the whole body in memory.
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
		int size;
		while ((size = is.read(buffer)) != -1) {
			bos.write(buffer, 0, size);
		}
		return bos.toByteArray();
	}

	/**
	 * 从返回的json中取出下载地址
	 */
	private static String parseUrl(String responseData) {
		// Expects a body shaped like {"data":[{"down_url":"..."}]} and returns the first item's
		// `down_url`. A missing key, an empty array or a body that is not JSON throws
		// JSONException and gives null.
		try {
			return new JSONObject(responseData).getJSONArray("data").getJSONObject(0).getString("down_url");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 描述：获取设备信息.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void initInfo(Activity activity) {
		// Each block below runs only when its cached fields are missing, so repeated calls cost
		// little and the values last for the process. This block sets the device id and the model
		// name with its spaces removed, but not `LEVEL` or `DEVICEVERSION`, which only
		// `initDeviceInfo` sets.
		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID)) {
			Object objTemp = activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}
			if (phoneMgr != null) {
				DEVICEID = phoneMgr.getDeviceId();
				DEVICE = Build.MODEL;
				DEVICE = DEVICE.replace(" ", "");
			} else {
				DEVICEID = "";
				DEVICE = "";
			}
		}
		if (CommonUtils.isNull(SCREEN) || imageFontSize == 0 || systemWidth == 0 || systemHeight == 0 || density == 0 || screenWidth == 0 || screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			systemWidth = dm.widthPixels; // 宽度
			systemHeight = dm.heightPixels; // 高度
			density = dm.density; // 密度
			Drawable drawable = activity.getResources().getDrawable(android.R.drawable.stat_sys_phone_call);
			screenWidth = systemWidth;
			// Usable height is estimated by subtracting the intrinsic height of a system
			// status-bar icon from the display height.
			screenHeight = systemHeight - drawable.getIntrinsicHeight();
			SCREEN = systemWidth + "*" + systemHeight; // 屏幕分辨率
			// Scales a 12-unit size by density and rounds it: density 1.5 gives (int)(18 + 0.5) =
			// 18.
			imageFontSize = (int) (12 * dm.density + 0.5f);
		}
		// 用于取得渠道号的相关信息
		if (CommonUtils.isNull(CHANNEL) || CommonUtils.isNull(VERSIONNAME) || VERSIONCODE == 0) {
			PackageManager manager = activity.getPackageManager();
			try {
				// The result is not used, but the call throws when the package cannot be found,
				// which skips the rest of this block through the catch.
				activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				CHANNEL = ChannelUtils.getChannel(activity); // 取得渠道号
				Log.i("23232323232323232323232323", CHANNEL);
				if (CHANNEL != null) {
					CHANNEL = CHANNEL.replace(" ", "");
				}
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				VERSIONNAME = info.versionName; // 版本名称
				VERSIONCODE = info.versionCode; // 版本号
				// Version name and code are written to preferences only when the lookups above
				// succeed.
				new SharedPreferencesManager().writeInfo(VERSIONNAME, VERSIONCODE);
			} catch (Exception e) {
			}
		}

		if (CommonUtils.isNull(MACADD)) {
			WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				try {
					MACADD = info.getMacAddress();
					// Colons are encoded as %3A, the URL-encoded form. A null MAC address throws
					// here and leaves `MACADD` as "".
					MACADD = MACADD.replaceAll(":", "%3A");
				} catch (Exception e) {
					MACADD = "";
				}
			}
		}
	}

	/**
	 * 描述：获取设备相应系统等信息.
	 */
	public static void initDeviceInfo(Context context) {
		// Fills `LEVEL` and `DEVICEVERSION` as well, so `getSoftUpdate` needs this method rather
		// than `initInfo` alone. Without a telephony manager those two stay unset. An empty device
		// id falls back to the secure ANDROID_ID setting.
		if (phoneMgr == null) {
			Object objTemp = context.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}
		}
		if (CommonUtils.isNull(LEVEL) || CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID) || CommonUtils.isNull(DEVICEVERSION)) {
			if (phoneMgr != null) {
				DEVICEID = phoneMgr.getDeviceId();
				DEVICE = Build.MODEL;
				DEVICE = DEVICE.replace(" ", "");
				DEVICEVERSION = Build.VERSION.RELEASE;
				LEVEL = Build.VERSION.SDK;
			} else {
				DEVICEID = "";
				DEVICE = "";
			}
			if (CommonUtils.isNull(DEVICEID)) {
				DEVICEID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
	}

	/**
	 * 描述：返回登录CooKie.
	 * 
	 * @param userToken
	 *            the user token
	 * @param snapCookie
	 *            the snap cookie
	 * @param loginStateCookie
	 *            the login state cookie
	 * @return login cookie
	 */
	public static String getLoginCookie(String userToken, String snapCookie, String loginStateCookie) {
		// All three values are required; otherwise the result is "". Example: ("a", "b", "c")
		// gives "userToken=a;SnapCookie=b;LoginStateCookie=c".
		StringBuffer cookie = new StringBuffer();
		if (!CommonUtils.isNull(userToken) && !CommonUtils.isNull(snapCookie) && !CommonUtils.isNull(loginStateCookie)) {
			cookie.append("userToken").append("=").append(userToken).append(";").append("SnapCookie").append("=").append(snapCookie).append(";")
					.append("LoginStateCookie").append("=").append(loginStateCookie);
		}
		return cookie.toString();
	}

	/**
	 * 获取Android当前版本的SDK版本
	 * 
	 * @return
	 */
	public static int getAndroidSDKVersion() {
		// Parses the SDK level string and returns 0 if parsing fails.
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 校验是否包含emoji特殊字符
	 * 
	 * @param source
	 * @return
	 */
	public static boolean containsEmoji(String source) {
		// Returns true as soon as one char fails isEmojiCharacter, so only a string with a char
		// outside the accepted ranges gives true.
		if (CommonUtils.isNull(source)) {
			return false;
		}
		int len = source.length();
		for (int i = 0; i < len; i++) {
			// The string is walked in UTF-16 chars. A character outside the basic plane arrives as
			// two surrogate chars in 0xD800–0xDFFF, which lie outside the accepted ranges, so such
			// characters make this return true.
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 筛选掉系统中的emoji表情
	 * 
	 * @param codePoint
	 * @return
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// True means the char is kept: NUL, tab, LF, CR, and the ranges 0x20–0xD7FF and
		// 0xE000–0xFFFD. Surrogates and other control chars return false.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	/**
	 * 发送分享内容时过滤掉emoji表情
	 * 
	 * @param source
	 * @return
	 */
	public static String filterEmoji(String source) {
		// Keeps only chars that `isEmojiCharacter` accepts. "a😀b" loses the emoji's two surrogate
		// chars and becomes "ab". If every char is rejected, `buf` is never created and the
		// original string is returned unchanged.
		if (containsEmoji(source)) {
			StringBuilder buf = null;
			int len = source.length();
			for (int i = 0; i < len; i++) {
				char codePoint = source.charAt(i);
				if (isEmojiCharacter(codePoint)) {
					if (buf == null) {
						buf = new StringBuilder(source.length());
					}
					buf.append(codePoint);
				}
			}
			if ((buf == null) || (buf.length() == len)) {
				return source;
			} else {
				return buf.toString();
			}
		} else {
			return source;
		}
	}

	/**
	 * Returns false for every listener.
	 */
	public static boolean ShareCheckNetwork(View.OnClickListener onClickListener) {
		return false;
	}
}
