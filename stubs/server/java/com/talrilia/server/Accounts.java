// The backend replacement (a stand-in for the app's servers, which can't be had): users and what they post.
package com.talrilia.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Login, registration, favourites, comments, feedback, sharing and push registration, kept in the
 * data folder: users.tsv (userid, username, password, email, mobile), sessions.tsv (token, snap,
 * state, userid: one row per login), favourites.tsv (userid, newsid, title, time),
 * comments.tsv (id, articleid, userid, username, parentid, content, at: epoch ms, or age: minutes
 * ago for shipped rows, ip), praises.tsv (commentid, userid), feedback.tsv (id, uid, account,
 * kind, content, email, device, version, at, reply, read), shares.tsv, devices.tsv (push
 * registrations) and track.tsv (statistics calls). A user is known by any of the cookies a login
 * gave (userToken, snapCookie, loginStateCookie, or the bare token).
 */
class Accounts {
	static final String[] USERS = { "userid", "username", "password", "email", "mobile" };
	static final String[] SESSIONS = { "token", "snap", "state", "userid" };
	static final String[] FAVOURITES = { "userid", "newsid", "title", "time" };
	static final String[] COMMENTS = { "id", "articleid", "userid", "username", "parentid", "content", "at", "age", "ip" };
	static final String[] PRAISES = { "commentid", "userid" };
	static final String[] FEEDBACK = { "id", "uid", "account", "kind", "content", "email", "device", "version", "at",
			"reply", "read" };
	static final String[] SHARES = { "userid", "content", "image", "at" };
	static final String[] DEVICES = { "deviceuid", "devicetoken", "appname", "appversion", "pushalert", "clientid", "at" };
	static final String[] TRACK = { "path", "query", "at" };
	/** Most favourites a user may keep. */
	static final int MAX_FAVOURITES = 200;
	/**
	 * Every comment answer, whether listed or just posted, carries this one avatar address; no
	 * picture is kept per user.
	 */
	static final String LOGO = "http://img.fxnews.example/avatar.png";

	private final Data data;
	private final SecureRandom random = new SecureRandom();

	Accounts(Data data) {
		this.data = data;
	}

	// ---- users and sessions

	private Map<String, String> userByName(String name) {
		for (Map<String, String> user : data.table("users.tsv")) {
			if (user.get("username").equalsIgnoreCase(name.trim())) {
				return user;
			}
		}
		return null;
	}

	/** The user a request's cookies (or its basic authorization) belong to, or null. */
	Map<String, String> userOf(Req req) {
		List<Map<String, String>> sessions = data.table("sessions.tsv");
		for (String value : req.cookies().values()) {
			for (Map<String, String> session : sessions) {
				if (value.length() > 0 && (value.equals(session.get("token")) || value.equals(session.get("snap"))
						|| value.equals(session.get("state")))) {
					return data.first("users.tsv", "userid", session.get("userid"));
				}
			}
		}
		String auth = req.header("authorization");
		if (auth != null && auth.startsWith("Basic ")) {
			// Only the user name before the colon is looked up here. The password after it is
			// ignored, so any password passes for a name that exists in users.tsv.
			String pair = new String(java.util.Base64.getDecoder().decode(auth.substring(6).trim()), Data.UTF8);
			return userByName(pair.contains(":") ? pair.substring(0, pair.indexOf(':')) : pair);
		}
		return null;
	}

	private Map<String, String> newSession(Map<String, String> user) {
		Map<String, String> session = new LinkedHashMap<String, String>();
		session.put("token", hex());
		session.put("snap", hex());
		session.put("state", hex());
		session.put("userid", user.get("userid"));
		data.append("sessions.tsv", SESSIONS, session.get("token"), session.get("snap"), session.get("state"),
				user.get("userid"));
		return session;
	}

	private Map<String, String> sessionOf(Map<String, String> user, Req req) {
		for (Map<String, String> session : data.where("sessions.tsv", "userid", user.get("userid"))) {
			if (req.cookies().containsValue(session.get("token")) || req.cookies().containsValue(session.get("snap"))
					|| req.cookies().containsValue(session.get("state"))) {
				return session;
			}
		}
		return newSession(user);
	}

	private String hex() {
		byte[] bytes = new byte[12];
		random.nextBytes(bytes);
		StringBuilder out = new StringBuilder();
		for (byte b : bytes) {
			out.append(String.format("%02x", b & 0xff));
		}
		return out.toString();
	}

	private static String gbk(String text) {
		try {
			return URLEncoder.encode(text, "GBK");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/** https /wapreg/login.aspx?username=(GBK)&password=&loginauto=&refer=&fromhost=: error 1 is success. */
	Resp login(Req req) {
		Map<String, String> user = userByName(req.param("username", "GBK"));
		if (user == null || !user.get("password").equals(req.param("password"))) {
			return Resp.xml("<result><error>2</error><msg>用户名或密码错误</msg></result>");
		}
		Map<String, String> session = newSession(user);
		return Resp.xml("<result><error>1</error>" + Data.el("userid", user.get("userid"))
				+ Data.el("username", gbk(user.get("username"))) + Data.el("cookie", session.get("token"))
				+ Data.el("snapCookie", session.get("snap")) + Data.el("loginStateCookie", session.get("state"))
				+ "</result>");
	}

	/** https /wapreg/checklogin.aspx (cookie SnapCookie, LoginStateCookie): is the login still good? */
	Resp checkLogin(Req req) {
		Map<String, String> user = userOf(req);
		if (user == null) {
			return Resp.text("<result><islogin>False</islogin></result>", "GBK");
		}
		Map<String, String> session = sessionOf(user, req);
		return Resp.text("<result><islogin>True</islogin>" + Data.el("userid", user.get("userid"))
				+ Data.el("username", gbk(user.get("username"))) + Data.el("token", session.get("token"))
				+ Data.el("snapCookie", session.get("snap")) + Data.el("loginStateCookie", session.get("state"))
				+ "</result>", "GBK");
	}

	/**
	 * https /fxclient/mobilereg.aspx?username=(GBK)&password=&email=&mobile=: state 200 registered,
	 * 105 name taken, 107 e-mail taken, 108 mobile taken, 109 incomplete.
	 */
	synchronized Resp register(Req req) {
		String name = req.param("username", "GBK").trim();
		String password = req.param("password");
		String email = orNothing(req.param("email"));
		String mobile = orNothing(req.param("mobile"));
		int state = refusal(name, password, email, mobile);
		if (state != 200) {
			return Resp.xml("<result>" + Data.el("state", String.valueOf(state)) + "</result>");
		}
		Map<String, String> session = addUser(name, password, email, mobile);
		return Resp.xml("<result><state>200</state>" + Data.el("userid", session.get("userid"))
				+ Data.el("usertoken", session.get("token")) + "</result>");
	}

	/**
	 * https /RegWap2012/regforclient.aspx?client=&fromhost=: the registration page the client shows in
	 * its web view. Its form comes back here (UTF-8); a new account's answer hands the name to the
	 * client (javatojs.RegDialog), a refused one shows the reason above the form again.
	 */
	synchronized Resp registerPage(Req req) {
		String note = "";
		if (req.has("username")) {
			String name = req.param("username").trim();
			String email = orNothing(req.param("email"));
			String mobile = orNothing(req.param("mobile"));
			int state = refusal(name, req.param("password"), email, mobile);
			if (state == 200) {
				addUser(name, req.param("password"), email, mobile);
				return html("<p>注册成功</p><script>javatojs.RegDialog(" + Data.json(name) + ");</script>");
			}
			note = "<p>" + (state == 105 ? "用户名已被注册" : state == 107 ? "邮箱已被注册" : state == 108 ? "手机号已被注册"
					: "请填写用户名和密码") + "</p>";
		}
		return html(note + "<form method=\"get\" action=\"" + req.path + "\">"
				+ "<p>用户名 <input name=\"username\"/></p><p>密码 <input type=\"password\" name=\"password\"/></p>"
				+ "<p>邮箱 <input name=\"email\"/></p><p>手机 <input name=\"mobile\"/></p>"
				+ "<p><input type=\"submit\" value=\"注册\"/></p></form>");
	}

	private static Resp html(String body) {
		return new Resp(200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>注册</title></head><body>"
				+ body + "</body></html>").getBytes(Data.UTF8));
	}

	/** A form field the app may send as the text "null": "" then. */
	private static String orNothing(String value) {
		return value.trim().equals("null") ? "" : value.trim();
	}

	/** 200 when the account can be made; else 105 name taken, 107 e-mail taken, 108 mobile taken, 109 incomplete. */
	private int refusal(String name, String password, String email, String mobile) {
		int state = 200;
		for (Map<String, String> user : data.table("users.tsv")) {
			if (state == 200 && user.get("username").equalsIgnoreCase(name)) {
				state = 105;
			} else if (state == 200 && email.length() > 0 && user.get("email").equalsIgnoreCase(email)) {
				state = 107;
			} else if (state == 200 && mobile.length() > 0 && user.get("mobile").equals(mobile)) {
				state = 108;
			}
		}
		if (name.length() == 0 || password.length() == 0) {
			state = 109;
		}
		return state;
	}

	/** Stores the new user and returns its first session. */
	private Map<String, String> addUser(String name, String password, String email, String mobile) {
		int maxId = 10000;
		for (Map<String, String> user : data.table("users.tsv")) {
			maxId = Math.max(maxId, Data.toInt(user.get("userid"), 0));
		}
		String id = String.valueOf(maxId + 1);
		data.append("users.tsv", USERS, id, name, password, email, mobile);
		return newSession(data.first("users.tsv", "userid", id));
	}

	/** /userkey?mos=&ua=&uid=&app=: the statistics key of a device. */
	Resp userKey(Req req) {
		String seed = req.param("uid") + "/" + req.param("app");
		// The statistics key is worked out locally from the hash code of "uid/app" rather than
		// stored. The same uid and app therefore always give the same key: "UK" followed by eight
		// upper-case hex digits.
		return Resp.text("UK" + String.format("%08x", seed.hashCode()).toUpperCase());
	}

	// ---- favourites

	/**
	 * /news/collectnews.php?ActionRoller=Download|DownloadPage|Add|Delete (cookie: the login, and
	 * for Add/Delete newsid, newstitle, newstime). Download gives a JSON array, DownloadPage
	 * (pn counted from 0) {"news":[20 a page],"total":n}; both NODATA when empty. Add gives ADSUCCESS or ADEXCEED,
	 * Delete DLTSUCCESS or DLTFAIL; without a login NOTLOGIN.
	 */
	synchronized Resp collections(Req req) {
		Map<String, String> user = userOf(req);
		if (user == null) {
			return Resp.text("NOTLOGIN");
		}
		String action = req.param("ActionRoller");
		String uid = user.get("userid");
		List<Map<String, String>> favourites = data.where("favourites.tsv", "userid", uid);
		Collections.reverse(favourites);
		if ("Add".equals(action) || "Delete".equals(action)) {
			String newsid = req.cookie("newsid") == null ? "" : req.cookie("newsid");
			Map<String, String> found = null;
			for (Map<String, String> fav : favourites) {
				if (fav.get("newsid").equalsIgnoreCase(newsid)) {
					found = fav;
				}
			}
			if ("Add".equals(action)) {
				if (newsid.length() == 0) {
					return Resp.text("ADFAIL");
				}
				if (found == null && favourites.size() >= MAX_FAVOURITES) {
					return Resp.text("ADEXCEED");
				}
				if (found == null) {
					String title = req.cookie("newstitle") == null ? "" : Req.decode(req.cookie("newstitle"), Data.UTF8);
					data.append("favourites.tsv", FAVOURITES, uid, newsid, title,
							req.cookie("newstime") == null ? "" : req.cookie("newstime"));
				}
				return Resp.text("ADSUCCESS");
			}
			if (found == null) {
				return Resp.text("DLTFAIL");
			}
			List<Map<String, String>> rest = new ArrayList<Map<String, String>>();
			for (Map<String, String> fav : data.table("favourites.tsv")) {
				if (!(uid.equals(fav.get("userid")) && fav.get("newsid").equalsIgnoreCase(newsid))) {
					rest.add(fav);
				}
			}
			data.rewrite("favourites.tsv", FAVOURITES, rest);
			return Resp.text("DLTSUCCESS");
		}
		if (favourites.isEmpty()) {
			return Resp.text("NODATA");
		}
		boolean paged = "DownloadPage".equals(action);
		int page = Math.max(0, req.intParam("pn", 0));
		StringBuilder array = new StringBuilder("[");
		int from = paged ? page * 20 : 0;
		int to = paged ? Math.min(favourites.size(), from + 20) : favourites.size();
		for (int i = from; i < to; i++) {
			Map<String, String> fav = favourites.get(i);
			array.append(i == from ? "" : ",").append(
					Data.obj("newsid", fav.get("newsid"), "newstitle", fav.get("title"), "newstime", fav.get("time")));
		}
		array.append(']');
		return Resp.text(paged ? "{\"news\":" + array + ",\"total\":" + favourites.size() + "}" : array.toString());
	}

	// ---- comments

	private static long postedAt(Map<String, String> comment) {
		String at = comment.get("at");
		if (at != null && at.length() > 0) {
			return Long.parseLong(at);
		}
		return Data.minutesAgo(Data.toInt(comment.get("age"), 0)).getTimeInMillis();
	}

	private String commentJson(Map<String, String> c, Map<String, Map<String, String>> byId,
			List<Map<String, String>> praises, String viewer) {
		int count = 0;
		boolean mine = false;
		for (Map<String, String> praise : praises) {
			if (praise.get("commentid").equals(c.get("id"))) {
				count++;
				mine |= praise.get("userid").equals(viewer);
			}
		}
		Map<String, String> parent = byId.get(c.get("parentid"));
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(postedAt(c));
		return "{" + Data.json("username") + ":" + Data.json(c.get("username")) + ",\"ispraise\":" + (mine ? 1 : 0) + ","
				+ Data.json("id") + ":" + Data.json(c.get("id")) + "," + Data.json("content") + ":"
				+ Data.json(c.get("content")) + "," + Data.json("userid") + ":" + Data.json(c.get("userid")) + ","
				+ Data.json("postip") + ":" + Data.json(c.get("ip")) + "," + Data.json("parentid") + ":"
				+ Data.json(parent == null ? "0" : c.get("parentid")) + "," + Data.json("poststr") + ":"
				+ Data.json(parent == null ? "" : parent.get("content")) + "," + Data.json("parentuserid") + ":"
				+ Data.json(parent == null ? "" : parent.get("userid")) + "," + Data.json("posttime") + ":"
				+ Data.json(Data.format(at, "yyyy-MM-dd HH:mm:ss")) + ",\"praisecount\":" + count + ","
				+ Data.json("parentusername") + ":" + Data.json(parent == null ? "" : parent.get("username")) + ","
				+ Data.json("logo") + ":" + Data.json(LOGO) + "}";
	}

	/**
	 * /Comment/GetComment.do?commentsource=&articlesource=&articleid=&pagesize=&pagenum=: status 1
	 * and revdata, a JSON text with the five most praised comments and a page of the newest.
	 */
	Resp comments(Req req) {
		String article = req.param("articleid").trim();
		int size = Math.max(1, req.intParam("pagesize", 20));
		int page = Math.max(1, req.intParam("pagenum", 1));
		Map<String, String> viewer = userOf(req);
		final List<Map<String, String>> praises = data.table("praises.tsv");
		Map<String, Map<String, String>> byId = new LinkedHashMap<String, Map<String, String>>();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : data.table("comments.tsv")) {
			byId.put(c.get("id"), c);
			if (c.get("articleid").equals(article)) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(postedAt(b), postedAt(a));
			}
		});
		final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Map<String, String> praise : praises) {
			Integer n = counts.get(praise.get("commentid"));
			counts.put(praise.get("commentid"), n == null ? 1 : n + 1);
		}
		List<Map<String, String>> hot = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : list) {
			if (counts.containsKey(c.get("id"))) {
				hot.add(c);
			}
		}
		Collections.sort(hot, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return counts.get(b.get("id")) - counts.get(a.get("id"));
			}
		});
		String uid = viewer == null ? "" : viewer.get("userid");
		StringBuilder top = new StringBuilder("[");
		for (int i = 0; i < hot.size() && i < 5; i++) {
			top.append(i == 0 ? "" : ",").append(commentJson(hot.get(i), byId, praises, uid));
		}
		StringBuilder newest = new StringBuilder("[");
		for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
			newest.append(newest.length() == 1 ? "" : ",").append(commentJson(list.get(i), byId, praises, uid));
		}
		String revdata = "{\"msg\":\"ok\",\"pagesize\":" + size + ",\"pagenum\":" + page + ",\"commentcount\":"
				+ list.size() + ",\"top5articledata\":" + Data.json(top.append(']').toString()) + ",\"articledata\":"
				+ Data.json(newest.append(']').toString()) + "}";
		return Resp.json("{\"status\":1,\"revdata\":" + Data.json(revdata) + "}");
	}

	/** POST /Comment/PostComment.do (commentsource, articlesource, comment, articleid, url, title, parentid). */
	synchronized Resp postComment(Req req) {
		Map<String, String> user = userOf(req);
		String content = req.param("comment").trim();
		if (user == null || content.length() == 0) {
			return Resp.json("{\"status\":0,\"revdata\":" + Data.json(Data.obj("msg", user == null ? "请先登录" : "评论内容为空"))
					+ "}");
		}
		int max = 0;
		for (Map<String, String> c : data.table("comments.tsv")) {
			max = Math.max(max, Data.toInt(c.get("id"), 0));
		}
		String id = String.valueOf(max + 1);
		long now = System.currentTimeMillis();
		String parent = req.param("parentid").trim();
		data.append("comments.tsv", COMMENTS, id, req.param("articleid").trim(), user.get("userid"), user.get("username"),
				parent.length() == 0 ? "0" : parent, content, String.valueOf(now), "", "127.0.0.1");
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(now);
		String body = Data.obj("id", id, "userid", user.get("userid"), "username", user.get("username"), "posttime",
				Data.format(at, "yyyy-MM-dd HH:mm:ss"), "poststr", content, "logo", LOGO, "postip", "127.0.0.1");
		String revdata = "{\"msg\":\"ok\",\"isshow\":\"1\",\"data\":" + body + "}";
		return Resp.json("{\"status\":1,\"revdata\":" + Data.json(revdata) + "}");
	}

	/** /Comment/praise.do?commentsource=&commentid=: one praise per user and comment. */
	synchronized Resp praise(Req req) {
		Map<String, String> user = userOf(req);
		String comment = req.param("commentid").trim();
		if (user == null || data.first("comments.tsv", "id", comment) == null) {
			return Resp.json("{\"status\":0,\"revdata\":" + Data.json(Data.obj("msg", user == null ? "请先登录" : "没有这条评论"))
					+ "}");
		}
		int count = 0;
		boolean done = false;
		for (Map<String, String> praise : data.where("praises.tsv", "commentid", comment)) {
			count++;
			done |= praise.get("userid").equals(user.get("userid"));
		}
		if (!done) {
			data.append("praises.tsv", PRAISES, comment, user.get("userid"));
			count++;
		}
		return Resp.json("{\"status\":1,\"revdata\":" + Data.json("{\"msg\":\"ok\",\"praisecount\":" + count + "}") + "}");
	}

	// ---- sharing

	/**
	 * POST (multipart: content, image) /article/new.xml?appKey=: posts to the user's own weibo.
	 * Without cookie or authorization it asks for basic authorization, as the app's sender answers.
	 */
	Resp share(Req req) {
		Map<String, String> user = userOf(req);
		if (user == null && req.header("authorization") == null && req.cookies().isEmpty()) {
			return Resp.status(401, "login required").header("WWW-Authenticate", "Basic realm=\"weibo\"");
		}
		String content = req.parts.containsKey("content") ? req.parts.get("content") : req.param("content");
		if (user == null) {
			return Resp.xml("<result><is_success>0</is_success><status_code>请先登录</status_code></result>");
		}
		if (content.trim().length() == 0) {
			return Resp.xml("<result><is_success>0</is_success><status_code>内容为空</status_code></result>");
		}
		// Sharing only appends a row to shares.tsv, and nothing is sent on to any other service.
		// The image is kept as a 1 or 0 flag saying whether a part named image came in; its bytes
		// are not stored.
		data.append("shares.tsv", SHARES, user.get("userid"), content, req.parts.containsKey("image") ? "1" : "0",
				String.valueOf(System.currentTimeMillis()));
		return Resp.xml("<result><is_success>1</is_success><status_code>200</status_code></result>");
	}

	// ---- feedback

	/** POST /feedback (content, pid, versionName, device, deviceId, os, email): "success" or "failed". */
	synchronized Resp feedback(Req req) {
		String content = req.param("content").trim();
		if (content.length() == 0 || content.equals("null")) {
			return Resp.text("failed");
		}
		storeFeedback(req, "feedback", "", "");
		return Resp.text("success");
	}

	/**
	 * /feedbackv2.php?action=getIsRead&uid= gives "1" while a reply to the user's feedback is
	 * unread; POSTs of action addOnlineMessage, addLeaveMessage and addReply give "1" when stored.
	 */
	synchronized Resp feedbackV2(Req req) {
		String action = req.param("action");
		if ("getIsRead".equals(action)) {
			for (Map<String, String> row : data.where("feedback.tsv", "uid", req.param("uid").trim())) {
				if (row.get("reply").length() > 0 && !"1".equals(row.get("read"))) {
					return Resp.text("1");
				}
			}
			return Resp.text("0");
		}
		if (req.param("content").trim().length() == 0) {
			return Resp.text("0");
		}
		if ("addReply".equals(action)) {
			if (data.first("feedback.tsv", "id", req.param("feedbackId").trim()) == null) {
				return Resp.text("0");
			}
			storeFeedback(req, "reply:" + req.param("feedbackId").trim(), "", req.param("account"));
			return Resp.text("1");
		}
		if ("addOnlineMessage".equals(action) || "addLeaveMessage".equals(action)) {
			storeFeedback(req, action + ":" + req.param("questionType"), req.param("uid"), req.param("account"));
			return Resp.text("1");
		}
		System.err.println("[backend] unknown feedback action " + req.url());
		return Resp.text("0");
	}

	private void storeFeedback(Req req, String kind, String uid, String account) {
		int max = 0;
		for (Map<String, String> row : data.table("feedback.tsv")) {
			max = Math.max(max, Data.toInt(row.get("id"), 0));
		}
		// The reply and read columns start empty and "0". Nothing in this class writes a reply
		// into them, so getIsRead only reports "1" for rows whose reply was filled into
		// feedback.tsv by other means.
		data.append("feedback.tsv", FEEDBACK, String.valueOf(max + 1), uid, account, kind, req.param("content"),
				req.param("email"), req.param("device"), req.param("versionName"), String.valueOf(System.currentTimeMillis()),
				"", "0");
	}

	// ---- push and statistics

	/** /track/jforex.php?task=register&appname=&appversion=&deviceuid=&devicetoken=&...: "1" when stored. */
	synchronized Resp pushRegister(Req req) {
		if (!"register".equals(req.param("task")) || req.param("deviceuid").length() == 0) {
			return Resp.text("0");
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.table("devices.tsv")) {
			if (!row.get("deviceuid").equals(req.param("deviceuid"))) {
				rows.add(row);
			}
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("deviceuid", req.param("deviceuid"));
		row.put("devicetoken", req.param("devicetoken"));
		row.put("appname", req.param("appname"));
		row.put("appversion", req.param("appversion"));
		row.put("pushalert", req.param("pushalert"));
		row.put("clientid", req.param("clientid"));
		row.put("at", String.valueOf(System.currentTimeMillis()));
		rows.add(row);
		data.rewrite("devices.tsv", DEVICES, rows);
		return Resp.text("1");
	}

	/** Statistics (/pubinterface/io/fileinterface.aspx, /mobile/log.aspx, /mtrack/track): noted in track.tsv. */
	Resp track(Req req) {
		// Statistics calls are only noted with their path, query and time, and the answer is
		// always "1".
		data.append("track.tsv", TRACK, req.path, req.query, String.valueOf(System.currentTimeMillis()));
		return Resp.text("1");
	}
}
