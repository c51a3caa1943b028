/*
 * Turns a DataPackage into an HTTP request. processPackage builds a URL from the package's request
 * ID, then passes the URL and package to an HttpClient method chosen by the package's request
 * method string. Each URL is a scheme, a host constant and a path, except when
 * Utility.systemConnection equals OPTION_NET_CMWAP_PROXY: then the CMWAP_PROXY prefix replaces
 * both scheme and host. getUrl returns only the host for an ID, which is the part the proxy form
 * leaves out. The two local-search commands also rewrite the shared static DATA_URL, so getUrl's
 * answer for them depends on the last non-proxy local-search call.
 */
package com.talrilia.forex.network;

import com.talrilia.forex.R;
import com.talrilia.forex.WeiboShareLoginActivity;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.GoldImagePackage;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.Utility;

/**
 * 向平台发送访问命令
 */
public class Network {
	public static final String RD_URL = "wiapi.fxnews.example";
	public static final String LOG_URL = "app.utrack.fxnews.example";
	public static final String TEST_URL = "wiapi.fxnews.example";
	public static final String TEST_FEEDBACK = "wiapi.fxnews.example";
	public static final String WIAPI_URL = "wiapi.fxnews.example";
	/**
	 * Not final, because the two local-search cases overwrite it on each non-proxy call and getUrl
	 * reads it back. One of its two values carries a path segment after the host, so the appended
	 * /forex/... path lands under that segment.
	 */
	public static String DATA_URL = "commlist.hermes.fxnews.example/download";
	public static final String WAPI_URL = "wapi.fxnews.example";
	public static final String WAPSERVER_URL = "info.wiapi.fxnews.example";
	public static final String FOREX_IMG_URL = "quote.forex.fxnews.example";
	public static final String FOREX_QUOTES_URL = "forex.wiapi.fxnews.example";
	public static final String FUTURES_IMG_URL = "quote.futures.fxnews.example";

	// 登录注册
	public static final String LOGINANDREG_URL = "reg.fxnews.example";
	public static final String LOGINANDREG_URL2 = "reg.tool.fxnews.example";
	// 数据分析
	public static final String LOGINANALYSIS = "app.utrack.fxnews.example";
	// 免登录
	public static final String AULOGIN_URL = "reg.tool.fxnews.example";
	// 新闻评论列表
	public static final String NEWS_COMMENT_LIST = "comment.tool.fxnews.example";
	// 新闻评论列表
	public static final String NEWS_COMMENT_LIST_URL = "/Comment/GetComment.do";
	// 回复评论
	public static final String REPLY_COMMENT_URL = "/Comment/PostComment.do";
	// 赞评论
	public static final String PRAISE_COMMENT_URL = "/Comment/praise.do";
	// 微博分享
	public static final String SHARE_WEIBO = "api.t.fxnews.example";
	// 历史新闻接口
	public static final String NEWS_LISHITUISONG_URL = "/Api_tipsList.cc";
	// 数据分析
	public static final String LOGINANALYSIS_URL = "/pubinterface/io/fileinterface.aspx";
	// 专题列表
	public static final String SPECIALNEWS_LIST = "wap.fxnews.example";
	// 获取收藏的url
	public static final String NEWS_GET_COLLECTION = "wiapi.fxnews.example";
	// 获取收藏的url
	public static final String NEWS_GET_COLLECTION_URL2 = "/news/collectnews.php?ActionRoller=DownloadPage&cid=forex";
	// 下载收藏
	public static final String NEWS_GET_COLLECTION_URL = "/news/collectnews.php?ActionRoller=Download&cid=forex";
	// 新建收藏
	public static final String NEWS_ADD_COLLECTION_URL = "/news/collectnews.php?ActionRoller=Add&cid=forex";
	// 删除收藏
	public static final String NEWS_DEL_COLLECTION_URL = "/news/collectnews.php?ActionRoller=Delete&cid=forex";
	/**
	 * Unlike the host constants, this carries its own scheme, so proxy branches append the path
	 * straight after it. The command's host is then not in the URL at all; getUrl supplies it
	 * separately.
	 */
	public static final String CMWAP_PROXY = "http://10.0.0.172";
	public static final String PUSH_URL = "mtrack.fxnews.example";
	
	/**
	 * These paths already carry their action as a query string, and the feedback cases append them
	 * unchanged.
	 */
	public static final String FEEDBACK_ADDONLINEMESSAGE = "/feedbackv2.php?action=addOnlineMessage";

	public static final String FEEDBACK_ADDLEAVEMESSAGE = "/feedbackv2.php?action=addLeaveMessage";

	public static final String FEEDBACK_ADDREPLY = "/feedbackv2.php?action=addReply";
	
	/**
	 * Unlike the three paths above, this one has no query string.
	 */
	public static final String FEEDBACK_GETISREADE = "/feedbackv2.php";

	/**
	 * 网络传输数据处理
	 * 
	 * @param pkg
	 *            数据包
	 */
	public static void processPackage(DataPackage pkg) throws Exception {
		// Any failure is printed and rethrown, so callers still receive it. This includes the
		// ClassCastException from a non-GoldImagePackage sent with a chart command.
		try {
			// Request IDs are string resource IDs from R used as command codes; getUrl switches on
			// the same IDs.
			int requestID = pkg.getRequestID();
			// Stays empty when no case matches, and the check after the switch turns that into an
			// exception.
			StringBuffer url = new StringBuffer();
			switch (requestID) {
			// 外汇基本代码--------------------------
			case R.string.COMMAND_FOREX_BASECODE:
			case R.string.COMMAND_FOREX_CROSSCODE:
			case R.string.COMMAND_FOREX_ALLCODE:
				// This proxy test is repeated in every case. Under the proxy, only the path is
				// appended after CMWAP_PROXY.
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(FOREX_QUOTES_URL);
				url.append("/gb/forex/sortlist");
				break;
			// 外汇基本代码--------------------------
			case R.string.COMMAND_FOREX_BASECODE2:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(FOREX_QUOTES_URL);
				// Same URL as COMMAND_RATE_LIST.
				url.append("/gb/forex/quotelist");
				break;
			// 华为推送
			case R.string.COMMAND_HUAWEI_PUSH_REGISTER:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(PUSH_URL);
				// Uses the same host as COMMAND_NEWS_PUSH, with a different path.
				url.append("/track/jforex.php");
				break;
			// 本地搜索数据获取-------------------------
			case R.string.COMMAND_LAYOUT_LOCALSEARCH:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else {
					// The preference is read on every call, so a change applies from the next
					// request. False selects the first literal; true restores DATA_URL's initial
					// value.
					if (!SharedPreferencesManager.getNewSearch()) {
						DATA_URL = "data.wiapi.fxnews.example";
					} else {
						DATA_URL = "commlist.hermes.fxnews.example/download";
					}
					// DATA_URL may end in a path segment, so the sub.txt.gz path is appended after
					// it.
					url.append("http://").append(DATA_URL);
				}
				// Under the proxy, DATA_URL is not rewritten, so this logs whatever an earlier
				// call left.
				DebugLog.log("DATA_URL2:" + DATA_URL);
				url.append("/forex/sub.txt.gz");
				break;
			// Same host choice as COMMAND_LAYOUT_LOCALSEARCH, but fetches all.txt.gz instead of
			// sub.txt.gz.
			case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else {
					if (!SharedPreferencesManager.getNewSearch())
						DATA_URL = "data.wiapi.fxnews.example";
					else
						DATA_URL = "commlist.hermes.fxnews.example/download";
					url.append("http://").append(DATA_URL);
				}

				DebugLog.log("DATA_URL:" + DATA_URL);
				url.append("/forex/all.txt.gz");
				break;
			// 汇率报--------------------------
			case R.string.COMMAND_RATE_LIST:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(FOREX_QUOTES_URL);
				url.append("/gb/forex/quotelist");
				break;
			// 相关新闻
			case R.string.COMMAND_RELATED_NEWS:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/news/forexnews.php");
				break;
			// 经济历史走势曲线接口
			case R.string.COMMAND_CAL_HISTORY_LINE:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/calendar/fdata_chart.php");
				break;
			// 经济数据搜索
			case R.string.COMMAND_CAL_DATA_SEARCH:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/calendar/fdata_search.php");
				break;
			// 经济事件搜索
			case R.string.COMMAND_CAL_EVENT_SEARCH:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/calendar/fevent_search.php");
				break;
			// K线图
			case R.string.COMMAND_LAYOUT_KLINE:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(FOREX_QUOTES_URL);
				// Same host as the minute-chart cases; only the path differs.
				url.append("/gb/forex/kline");
				break;
			// 历史数据
			case R.string.COMMAND_FCALDATAHISTORY:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/calendar/fdata_history.php");
				break;
			// 事件
			case R.string.COMMAND_FCALEVENTLIST:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/calendar/fevent.php");
				break;
			// 数据
			case R.string.COMMAND_FCALDATALIST:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/calendar/fdata.php");
				break;
			// 黄金白银接口
			case R.string.COMMAND_GOLD_DATA:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/hq/metal.php");
				break;
			// 登录接口
			case R.string.COMMAND_LOGIN:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("https://").append(LOGINANDREG_URL);
				url.append("/wapreg/login.aspx");
				break;
				// 登录接口2
			case R.string.COMMAND_LOGIN2:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("https://").append(LOGINANDREG_URL2);
				// Device ID and MAC are concatenated into the query without escaping. If
				// Utility.DEVICEID is null, Java string concatenation inserts the text "null".
				url.append("/wapreg/checklogin.aspx?fromhost=HX_Mobile_1031&imei="
								+ Utility.DEVICEID + "&mac=" + Utility.MACADD);
				break;
			// Registration shares the login host but uses a different path.
			case R.string.COMMAND_REG:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("https://").append(LOGINANDREG_URL);
				url.append("/fxclient/mobilereg.aspx");
				break;
			// 分享新闻的接口
			case R.string.NEWS_COMMAND_SHARE_NEWS:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(SHARE_WEIBO);
				// The path ends in "?", so the key becomes the first query parameter.
				url.append("/article/new.xml?");
				url.append("appKey").append("=").append(WeiboShareLoginActivity.HEXUNAPPKEY);
				break;
			// 外汇分时图接口
			case R.string.COMMAND_LAYOUT_RT:
			// Both minute-chart IDs fall through to one URL.
			case R.string.COMMAND_LAYOUT_RT_FIRST:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(FOREX_QUOTES_URL);
				url.append("/gb/forex/minute");
				break;
			case R.string.COMMAND_NEWS_NEWSSPECIALNEWSLIST:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(SPECIALNEWS_LIST);
				// The version segment and page name are appended separately, giving
				// "/2.0/special_mobile_interface.jsp".
				url.append("/2.0/").append("special_mobile_interface.jsp");
				break;
			case R.string.COMMAND_NEWS_NEWSDETAIL2:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(WAPI_URL);
				url.append("/Api_newsDetail.cc");
				break;
			// Uses WIAPI_URL, unlike COMMAND_NEWS_NEWSDETAIL2, which uses WAPI_URL.
			case R.string.COMMAND_NEWS_NEWSDETAIL22:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(WIAPI_URL);
				url.append("/news/gethtml2.0.php");
				break;
			case R.string.COMMAND_NEWS_NEWSDETAIL:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(WIAPI_URL);
				url.append("/news/getcont.php");
				break;
			case R.string.COMMAND_NEWS_NEWSLIST:
			// The first page and further pages use the same URL.
			case R.string.COMMAND_NEWS_NEWSLISTMORE:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(WAPI_URL);
				url.append("/Api_newsXml_v1.cc");
				break;
				// 获取收藏的url
			case R.string.COMMAND_NEWS_GET_COLLECTION2:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(NEWS_GET_COLLECTION);
				url.append(NEWS_GET_COLLECTION_URL2);
				break;
			case R.string.COMMAND_NEWS_GET_COLLECTION:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(NEWS_GET_COLLECTION);
				url.append(NEWS_GET_COLLECTION_URL);
				break;
			// 新增收藏的url
			case R.string.COMMAND_NEWS_ADD_COLLECTION:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(NEWS_GET_COLLECTION);
				url.append(NEWS_ADD_COLLECTION_URL);
				break;
			// 删除收藏的url
			case R.string.COMMAND_NEWS_DEL_COLLECTION:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(NEWS_GET_COLLECTION);
				url.append(NEWS_DEL_COLLECTION_URL);
				break;
			// 用户反馈信息接口
			case R.string.COMMAND_FEEDBACK:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_FEEDBACK);
				url.append("/feedback");
				break;
			// The four feedback-message commands share the TEST_FEEDBACK host and append the
			// matching FEEDBACK_* path.
			case R.string.COMMAND_FEEDBACK_ONLINE:
				if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_FEEDBACK);
				url.append(FEEDBACK_ADDONLINEMESSAGE);
			break;
			case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE:
				if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_FEEDBACK);
				url.append(FEEDBACK_ADDLEAVEMESSAGE);
			break;
			case R.string.COMMAND_FEEDBACK_REPLY:
				if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_FEEDBACK);
				url.append(FEEDBACK_ADDREPLY);
			break;
			case R.string.COMMAND_FEEDBACK_GETISREAD:
				if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_FEEDBACK);
				url.append(FEEDBACK_GETISREADE);
			break;
			// 检查软件更新接口
			case R.string.COMMAND_SOFT_UPDATE:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/version");
				break;
			// 生成内容查询数据分析接口接口
			case R.string.COMMAND_USERANALYSIS2:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(LOG_URL);
				// COMMAND_USERANALYSIS2 and COMMAND_LOGINANALYSIS append the same path; LOG_URL
				// and LOGINANALYSIS hold the same host.
				url.append(LOGINANALYSIS_URL);
				break;
			// 登录数据分析接口
			case R.string.COMMAND_LOGINANALYSIS:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(LOGINANALYSIS);
				url.append(LOGINANALYSIS_URL);
				break;

			// 客户端生成私钥接口
			case R.string.COMMAND_USERID_REQUEST:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/userkey");
				break;
			// 数据分析接口
			case R.string.COMMAND_USERANALYSIS:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(LOGINANALYSIS);
				// Same host as the analysis commands above, with its own path.
				url.append("/mobile/log.aspx");
				break;
			// 银行基本信息接口
			case R.string.COMMAND_BRAND_CURRLIST:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/hq/getcurrlist.php");
				break;
			// 银行代码接口
			case R.string.COMMAND_BRAND_BANKLIST:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(RD_URL);
				// RD_URL holds the same host as TEST_URL used by the neighbouring bank cases.
				url.append("/hq/getbanklist.php");
				break;
			// 实时报价接口
			case R.string.COMMAND_BRAND_PRICE:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/hq/quote_bank.php");
				break;
			// 实时外汇报价接口
			case R.string.COMMAND_CURRENCY_BRAND_PRICE:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				url.append("/hq/quote_curr.php");
				break;
			case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				// Same host as the other /hq/ commands.
				url.append("/hq/gis.php");
				break;
			// 历史推送接口
			case R.string.COMMAND_LISHI_TUISONG:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(WAPI_URL);
				// Same host as COMMAND_NEWS_NEWSDETAIL2 and the news list.
				url.append(NEWS_LISHITUISONG_URL);
				break;
			// 新闻评论列表
			case R.string.COMMAND_NEWS_COMMENT_LIST:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(NEWS_COMMENT_LIST);
				// The comment list, reply and praise commands share one host.
				url.append(NEWS_COMMENT_LIST_URL);
				break;
			// 回复评论
			case R.string.COMMAND_REPLY_COMMENT:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(NEWS_COMMENT_LIST);
				url.append(REPLY_COMMENT_URL);
				break;
			// 赞评论
			case R.string.COMMAND_COMMENT_PRAISE:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(NEWS_COMMENT_LIST);
				url.append(PRAISE_COMMENT_URL);
				break;
			case R.string.COMMAND_NEWS_PUSH:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(PUSH_URL);
				// Same host as COMMAND_HUAWEI_PUSH_REGISTER, with a different path.
				url.append("/mtrack/track");
				break;
			case R.string.COMMAND_FOREX_RT:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(FOREX_IMG_URL);
				// The path literal ends in "x", which goes directly in front of the code.
				url.append("/ForexXML/QTMI/QTMI_5_x");
				GoldImagePackage rtgoldPackage = (GoldImagePackage) pkg;
				// The code is lowercased but not trimmed. For example, "EURUSD" gives
				// ".../QTMI_5_xeurusd.xml".
				url.append(rtgoldPackage.getCode().toLowerCase());
				url.append(".xml");
				break;
			case R.string.COMMAND_FUTURES_RT:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(FUTURES_IMG_URL);
				// No "x" precedes the code here, unlike the forex case.
				url.append("/FuturesXML/QTMI/QTMI_5_");
				GoldImagePackage futuresrtgoldPackage = (GoldImagePackage) pkg;
				url.append(futuresrtgoldPackage.getCode().toLowerCase());
				url.append(".xml");
				break;
			case R.string.COMMAND_FOREX_KL:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				// The cast runs after the host is appended; a package of another class throws
				// here.
				GoldImagePackage goldPackage2 = (GoldImagePackage) pkg;
				url.append("/hq/forexxml.php?code=x");
				// The code is lowercased and trimmed, and the path supplies the leading "x". For
				// example, " GBPUSD " gives "code=xgbpusd".
				url.append(goldPackage2.getCode().toLowerCase().trim());
				url.append("&type=");
				// Types 5, 6 and 9 select daily data with time 1, 7 and 30; types 1 to 4 select
				// minute data with time 5, 15, 30 and 60. For example, type 3 gives
				// "&type=m&time=30". Any other type leaves "type=" empty.
				if (goldPackage2.getType() == 5)
					url.append("d&time=1");
				else if (goldPackage2.getType() == 6)
					url.append("d&time=7");
				else if (goldPackage2.getType() == 9)
					url.append("d&time=30");
				else if (goldPackage2.getType() == 1)
					url.append("m&time=5");
				else if (goldPackage2.getType() == 2)
					url.append("m&time=15");
				else if (goldPackage2.getType() == 3)
					url.append("m&time=30");
				else if (goldPackage2.getType() == 4)
					url.append("m&time=60");
				break;
			case R.string.COMMAND_FUTURES_KL:
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					url.append(CMWAP_PROXY);
				else
					url.append("http://").append(TEST_URL);
				GoldImagePackage impPackage = (GoldImagePackage) pkg;
				// No "x" precedes the code here, unlike COMMAND_FOREX_KL.
				url.append("/hq/futuresxml.php?code=");
				url.append(impPackage.getCode().toLowerCase().trim());
				url.append("&type=");
				// Same type mapping as the forex case. For example, type 6 gives "&type=d&time=7".
				if (impPackage.getType() == 5)
					url.append("d&time=1");
				else if (impPackage.getType() == 6)
					url.append("d&time=7");
				else if (impPackage.getType() == 9)
					url.append("d&time=30");
				else if (impPackage.getType() == 1)
					url.append("m&time=5");
				else if (impPackage.getType() == 2)
					url.append("m&time=15");
				else if (impPackage.getType() == 3)
					url.append("m&time=30");
				else if (impPackage.getType() == 4)
					url.append("m&time=60");
				break;
			// Unknown IDs leave url empty, which the check below rejects. For example, ID 255
			// gives "error request 0xff".
			default:
				break;
			}
			// 错误的命令请求
			if (CommonUtils.isNull(url.toString().trim()))
				throw (new Exception("error request 0x"
						+ Integer.toHexString(requestID)));
			// A new client is made for each package, so nothing in this method is shared between
			// calls.
			HttpClient httpClient = new HttpClient();
			// 发送GET请求
			if (("GET").equals(pkg.getRequestMethod())) {
				// Calling equals on the constant keeps a null request method from throwing; null
				// reaches the POST branch.
				httpClient.httpGet(url.toString(), pkg);
			} else if (("HTTPSGET").equals(pkg.getRequestMethod())) {
				// The proxy prefix is plain http, so an HTTPS GET falls back to httpGet under the
				// proxy.
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					httpClient.httpGet(url.toString(), pkg);
				} else {
					// Only this branch uses httpsGet, so an https URL sent with method "GET" still
					// goes through httpGet.
					httpClient.httpsGet(url.toString(), pkg);
				}

			}
			// 发送分享的接口
			else if (("SHARE").equals(pkg.getRequestMethod())) {

				// The preferences file must be read before getUserName can return the stored name.
				SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager();
				mSharedPreferencesManager
						.readSharedPreferences("user_infohunt");// 读取配置文件
				// The user name goes in as the second argument and an empty string fills the
				// third.
				httpClient.httpPostShare(url.toString(),
						mSharedPreferencesManager.getUserName(), "", pkg);
			}
			// 发送POST请求
			else {
				// Any method other than GET, HTTPSGET or SHARE is sent as POST.
				httpClient.httpPost(url.toString(), pkg);
			}
		} catch (Exception ce) {
			// The trace is printed before rethrowing, so the caller may log the same failure
			// again.
			ce.printStackTrace();
			throw ce;
		}
	}

	/**
	 * 根据命令ID获得服务器主机地址,未知命令返回null
	 */
	public static String getUrl(int requestID) {
		// Stays null for any ID without a case below.
		String url = null;
		switch (requestID) {
		// All three comment commands map to the comment host, matching processPackage.
		case R.string.COMMAND_NEWS_COMMENT_LIST:
			url = NEWS_COMMENT_LIST;
			break;
		case R.string.COMMAND_REPLY_COMMENT:
			url = NEWS_COMMENT_LIST;
			break;
		case R.string.COMMAND_COMMENT_PRAISE:
			url = NEWS_COMMENT_LIST;
			break;
		case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
		case R.string.COMMAND_SOFT_UPDATE:
		case R.string.COMMAND_USERID_REQUEST:
		case R.string.COMMAND_NEWS_NEWSLIST:
		case R.string.COMMAND_NEWS_NEWSLISTMORE:
		case R.string.COMMAND_CAL_HISTORY_LINE:
		case R.string.COMMAND_CAL_EVENT_SEARCH:
		case R.string.COMMAND_CAL_DATA_SEARCH:
		case R.string.COMMAND_RELATED_NEWS:
		case R.string.COMMAND_FCALDATAHISTORY:
		case R.string.COMMAND_FCALEVENTLIST:
		case R.string.COMMAND_FCALDATALIST:
		case R.string.COMMAND_GOLD_DATA:
		case R.string.COMMAND_FUTURES_KL:
		case R.string.COMMAND_FOREX_KL:
		case R.string.COMMAND_CURRENCY_BRAND_PRICE:
		case R.string.COMMAND_BRAND_PRICE:
		case R.string.COMMAND_BRAND_BANKLIST:
		case R.string.COMMAND_NEWS_NEWSDETAIL:
		case R.string.COMMAND_NEWS_NEWSDETAIL22:
		case R.string.COMMAND_FEEDBACK:
			// RD_URL holds the same string as TEST_URL, WIAPI_URL and TEST_FEEDBACK, which
			// processPackage uses for most of these IDs.
			url = RD_URL;
			break;
		case R.string.COMMAND_FOREX_BASECODE:
		case R.string.COMMAND_FOREX_CROSSCODE:
		case R.string.COMMAND_FOREX_ALLCODE:
		case R.string.COMMAND_FOREX_BASECODE2:
		case R.string.COMMAND_RATE_LIST:
		case R.string.COMMAND_LAYOUT_RT:
		case R.string.COMMAND_LAYOUT_RT_FIRST:
		case R.string.COMMAND_LAYOUT_KLINE:
			// These match the quote host that processPackage uses for the same IDs.
			url = FOREX_QUOTES_URL;
			break;
		case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
		case R.string.COMMAND_LAYOUT_LOCALSEARCH:
			// Returns DATA_URL as last set by processPackage; before any non-proxy local-search
			// call, it is the initial value.
			url = DATA_URL;
			break;
		case R.string.COMMAND_NEWS_NEWSDETAIL2:
		case R.string.COMMAND_LISHI_TUISONG:
			// Both IDs use WAPI_URL in processPackage as well.
			url = WAPI_URL;
			break;
		case R.string.COMMAND_NEWS_NEWSSPECIALNEWSLIST:
			url = SPECIALNEWS_LIST;
			break;
		case R.string.COMMAND_LOGINANALYSIS:
		case R.string.COMMAND_USERANALYSIS2:
		case R.string.COMMAND_USERANALYSIS:
			// LOG_URL holds the same string as LOGINANALYSIS, which processPackage uses for two of
			// these IDs.
			url = LOG_URL;
			break;
		case R.string.NEWS_COMMAND_SHARE_NEWS:
			url = SHARE_WEIBO;
			break;
		case R.string.COMMAND_LOGIN:
		case R.string.COMMAND_REG:
			// Login and registration share one host; COMMAND_LOGIN2 uses the second login host.
			url = LOGINANDREG_URL;
			break;
		case R.string.COMMAND_LOGIN2:
			url = LOGINANDREG_URL2;
			break;
		case R.string.COMMAND_NEWS_PUSH:
		case R.string.COMMAND_HUAWEI_PUSH_REGISTER:
			// Both push IDs use PUSH_URL, as in processPackage.
			url = PUSH_URL;
			break;
		case R.string.COMMAND_NEWS_ADD_COLLECTION:
		case R.string.COMMAND_NEWS_DEL_COLLECTION:
		case R.string.COMMAND_NEWS_GET_COLLECTION2:
		case R.string.COMMAND_NEWS_GET_COLLECTION:
			// All four collection IDs resolve to the collection host.
			url = NEWS_GET_COLLECTION;
			break;
		case R.string.COMMAND_FEEDBACK_ONLINE:
		case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE:
		case R.string.COMMAND_FEEDBACK_REPLY:
		case R.string.COMMAND_FEEDBACK_GETISREAD:
			// The four feedback-message IDs share TEST_FEEDBACK.
			url = TEST_FEEDBACK;
			break;
		case R.string.COMMAND_FOREX_RT:
			// The chart image IDs map to their own quote image hosts.
			url = FOREX_IMG_URL;
			break;
		case R.string.COMMAND_FUTURES_RT:
			url = FUTURES_IMG_URL;
			break;
		}
		// Only the host is returned, with no scheme, path or query.
		return url;
	}

}
