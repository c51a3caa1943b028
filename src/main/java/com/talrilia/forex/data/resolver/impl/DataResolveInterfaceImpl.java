/*
 * Turns the raw payload of a DataPackage into a typed result list, picking a parser by the
 * package's request ID. getData is the entry point: it switches on the request ID, calls one
 * private parser, and turns any exception a parser throws into a logged message and an empty list,
 * so malformed payloads never reach the caller as exceptions. Parsers use XmlPullParser, org.json,
 * XmlUtills field mapping, or plain indexOf/substring tag scanning, and most return null when
 * CommonUtils.isNull judges the payload empty. The second login parser also replaces the static
 * Utility.userinfo and, on success, stores the user fields through SharedPreferencesManager.
 */
package com.talrilia.forex.data.resolver.impl;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.ActivityRequestContext;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.ForexImagePackage;
import com.talrilia.forex.com.data.request.GoldDataPackage;
import com.talrilia.forex.com.data.request.GoldImagePackage;
import com.talrilia.forex.data.entity.ImageEntity;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.DataResolveInterface;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.util.XmlUtills;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no instance state; each parser reads only the package it is given, apart from the login
 * path that writes shared static user data.
 */
public class DataResolveInterfaceImpl implements DataResolveInterface {
	public static final String COMPARTB = ",";
	public static final String COMPARTA = ";";

	public DataResolveInterfaceImpl() {

	}

	public DataPackage getRequestPackage(ActivityRequestContext request) {
		DataPackage dataPackage = null;
		if (request == null) {
			return dataPackage;
		}
		request.getRequestID();
		return dataPackage;
	}

	/**
	 * Three outcomes reach the caller: null for a null package, an empty list for an unhandled
	 * request ID or any exception, and otherwise whatever the chosen parser returns, which may
	 * itself be null. The element type differs per request ID, so callers must cast elements
	 * according to the ID they sent.
	 */
	public ArrayList<?> getData(DataPackage dataPackage)  {
		ArrayList<?> result = new ArrayList<Object>();
		if (dataPackage == null) {
			return null;
		}
		int requestId = dataPackage.getRequestID();
		try {
			// Case labels are R.string resource IDs, so a package is handled only when its request
			// ID equals one of these resource values; several IDs share one parser where their
			// payloads have the same shape.
			switch (requestId) {
			case R.string.COMMAND_NEWS_NEWSLIST:
			case R.string.COMMAND_NEWS_NEWSLISTMORE:
			case R.string.COMMAND_NEWS_NEWSDETAIL:
			case R.string.COMMAND_NEWS_NEWSDETAIL2:
			case R.string.COMMAND_NEWS_NEWSDETAIL22:
			case R.string.COMMAND_NEWS_NEWSSPECIALNEWSLIST:
				// These news commands get no parsing here; the payload is wrapped as raw XML text
				// for later handling.
				return getXmlDataContext(requestId, dataPackage);
			case R.string.COMMAND_RELATED_NEWS:
				return getRelatedNewsList(requestId, dataPackage);
			case R.string.NEWS_COMMAND_SHARE_NEWS:
				return getShareNewsData(requestId, dataPackage);
			case R.string.COMMAND_LOGIN:
				return getLoginResult(requestId, dataPackage);
			case R.string.COMMAND_LOGIN2:
				return getLoginResult2(requestId, dataPackage);
			case R.string.COMMAND_REG:
				return getRegisterResult(requestId, dataPackage);
			case R.string.COMMAND_CAL_DATA_SEARCH:
			case R.string.COMMAND_FCALDATALIST:
				return getFCalDataList(requestId, dataPackage);
			case R.string.COMMAND_CAL_EVENT_SEARCH:
			case R.string.COMMAND_FCALEVENTLIST:
				return getFCalEventList(requestId, dataPackage);
			case R.string.COMMAND_FCALDATAHISTORY:
				return getFCalDataHistoryList(requestId, dataPackage);
			case R.string.COMMAND_CAL_HISTORY_LINE:
				return getFCalDataHistoryChart(requestId, dataPackage);
			case R.string.COMMAND_BRAND_PRICE:
				return getBrandPriceResult(requestId, dataPackage);
			case R.string.COMMAND_CURRENCY_BRAND_PRICE:
				return getCurrencyBrandPriceResult(requestId, dataPackage);
			case R.string.COMMAND_BRAND_CURRLIST:
			case R.string.COMMAND_BRAND_BANKLIST:
				return getBankList(requestId, dataPackage);
			case R.string.COMMAND_FEEDBACK:
				return getFeedbackResult(requestId, dataPackage);
			case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
				return arrayToWorldMarketList(requestId, dataPackage);
			case R.string.COMMAND_LISHI_TUISONG:
				return getXmlDataContext(requestId, dataPackage);
			// Comment-reply and comment-list payloads are JSON whose revdata field holds a second
			// JSON document.
			case R.string.COMMAND_REPLY_COMMENT:
				return getReplyCommentResult(requestId, dataPackage);
			case R.string.COMMAND_NEWS_COMMENT_LIST:
				return getNewsComments(requestId, dataPackage);
			case R.string.COMMAND_LAYOUT_KLINE:
			case R.string.COMMAND_LAYOUT_RT_FIRST:
			case R.string.COMMAND_LAYOUT_RT:
				// These three layout commands get the payload stripped and kept as text, while the
				// forex and futures chart commands below are parsed into ImageEntity objects.
				return arrayToStockImageBeanList(requestId, dataPackage);
			case R.string.COMMAND_FOREX_RT:
				return getForexRTList(requestId, dataPackage);
			case R.string.COMMAND_FOREX_KL:
				return getForexKLList(requestId, dataPackage);
			case R.string.COMMAND_FUTURES_RT:
				return getFuturesRTList(requestId, dataPackage);
			case R.string.COMMAND_FUTURES_KL:
				return getFuturesKLList(requestId, dataPackage);
			case R.string.COMMAND_GOLD_DATA:
				return getGoldDataList(requestId, dataPackage);
			case R.string.COMMAND_FOREX_BASECODE:
			case R.string.COMMAND_FOREX_BASECODE2:
			case R.string.COMMAND_FOREX_ALLCODE:
			case R.string.COMMAND_FOREX_CROSSCODE:
				return getRateList(requestId, dataPackage);
			case R.string.COMMAND_RATE_LIST:
				return getRateInfo(requestId, dataPackage);
	
			// Collection commands all return the trimmed raw payload as a one-element list.
			case R.string.COMMAND_NEWS_GET_COLLECTION://获取收藏信息
				return getDefaultResult(requestId, dataPackage);
			case R.string.COMMAND_NEWS_GET_COLLECTION2:
				return getDefaultResult(requestId, dataPackage);
			case R.string.COMMAND_NEWS_ADD_COLLECTION://添加收藏信息
				return getDefaultResult(requestId, dataPackage);
			case R.string.COMMAND_NEWS_DEL_COLLECTION://删除收藏信息
				return getDefaultResult(requestId, dataPackage);
			case R.string.COMMAND_FEEDBACK_ONLINE:
				// Feedback commands return the raw payload untrimmed, unlike the collection
				// commands above.
				return getFeedBackResponse(requestId, dataPackage);
			case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE://留言信息
				return getFeedBackResponse(requestId, dataPackage);
			case R.string.COMMAND_FEEDBACK_REPLY:
				return getFeedBackResponse(requestId, dataPackage);
			case R.string.COMMAND_FEEDBACK_GETISREAD:
				return getFeedBackResponse(requestId, dataPackage);
			}
		} catch (Exception e) {
			// Also catches ClassCastException from parsers that cast the package or its data, so a
			// package of the wrong subclass yields an empty list rather than a crash.
			LogUtils.e("getData erro", e.getMessage());
		}
		// Reached for unmatched IDs and after a caught exception; either way the caller sees an
		// empty list, which differs from the null some parsers return for an empty payload.
		return result;
	}

	/**
	 * Pull-parses repeated data elements, each holding code and name children, into BankContext
	 * entries; for example <data><code>A</code><name>B</name></data> gives one entry with code A
	 * and name B. Tag names match case-insensitively, and any parser error is printed and returns
	 * null instead of reaching getData.
	 */
	private ArrayList<BankContext> getBankList(int requestId,
			DataPackage dataPackage) throws Exception {
		String xml = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(xml)) {
			return null;
		}
		ArrayList<BankContext> result = null;
		// Placeholder only; a fresh BankContext is created at each data start tag and is added to
		// the list only at the matching end tag.
		BankContext bankContext = new BankContext();
		boolean startEntryElementFlag = false;
		try {
			StringReader reader = new StringReader(xml);
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			boolean isDone = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The first event from a new parser is START_DOCUMENT, so the list exists
					// before any tag is seen and a document without data elements returns an empty
					// list.
					result = new ArrayList<BankContext>();
					break;
				case XmlPullParser.START_TAG:
					String nodeName = xmlPullParser.getName();
					if (nodeName.equalsIgnoreCase("data")) {
						bankContext = new BankContext();
						// The flag confines code and name handling to the inside of a data
						// element; the same tag names elsewhere are ignored.
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if (nodeName.equalsIgnoreCase("code")) {
							// nextText moves the parser to the matching end tag, so the loop never
							// sees END_TAG for code or name and the flag stays set.
							String data = xmlPullParser.nextText();
							bankContext.setCode(data);
						} else if (nodeName.equalsIgnoreCase("name")) {
							String data = xmlPullParser.nextText();
							bankContext.setName(data);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("data")
							&& startEntryElementFlag) {
						// Adding on the end tag rather than the start tag means an entry is stored
						// only once its children, if present, have been read.
						result.add(bankContext);
						
						startEntryElementFlag = false;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * The data is cast to String, so a non-String payload throws ClassCastException and getData
	 * returns an empty list.
	 */
	private ArrayList<String> getFeedBackResponse(int requestId,
			DataPackage dataPackage) throws Exception {
		String result = (String) dataPackage.getData();
		if (CommonUtils.isNull(result)) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(result);
		return list;
	}

	private ArrayList<String> getDefaultResult(int requestId,
			DataPackage dataPackage) throws Exception {
		// String.valueOf turns a null payload into the text "null" before the empty check.
		String result = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(result)) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>(1);
		list.add(result.trim());
		return list;
	}

	/**
	 * Expects a JSON object with an integer status and a string revdata that is itself JSON
	 * carrying msg, paging counts and two comment arrays. Only status 1 yields a list, holding one
	 * NewsCommentContext; status 0, any other status, or an empty revdata return null. Because msg
	 * is read before status is checked, a status 0 reply without msg throws and getData returns an
	 * empty list.
	 */
	private ArrayList<NewsCommentContext> getNewsComments(int requestId,
			DataPackage dataPackage) throws Exception {
		String result = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(result)) {
			return null;
		}
		JSONObject jObject = new JSONObject(result);
		ArrayList<NewsCommentContext> list = new ArrayList<NewsCommentContext>();
		NewsCommentContext entity = new NewsCommentContext();
		int status = jObject.getInt("status");
		entity.setStatus(status);
		String revdata = jObject.getString("revdata");
		if (CommonUtils.isNull(revdata)) {
			return null;
		}
		// revdata arrives as a string, so it is parsed as a second JSON document rather than read
		// with getJSONObject.
		JSONObject contextObject = new JSONObject(revdata);
		String msg = contextObject.getString("msg");
		entity.setMsg(msg);
		if (status == 0) {
			return null;
		} else if (status == 1) {
			int pagesize = contextObject.getInt("pagesize");
			int pagenum = contextObject.getInt("pagenum");
			int commentcount = contextObject.getInt("commentcount");
			entity.setPagesize(pagesize);
			entity.setPagenum(pagenum);
			entity.setCommentcount(commentcount);
			String top5articledataValue = contextObject.getString("top5articledata");
			String articledata = contextObject.getString("articledata");
			// Flag 1 marks the top5articledata entries and 0 the articledata entries; either list
			// may be null when its array is empty or holds the literal text null.
			ArrayList<CommentCotentEntity> top5articledatas=getCommentCotents(top5articledataValue,1);
			ArrayList<CommentCotentEntity> articledatas=getCommentCotents(articledata,0);
			
			entity.setHotComments(top5articledatas);
			entity.setNomalComments(articledatas);
			list.add(entity);
		} else {
			return null;
		}
		return list;
	}

	/**
	 * Builds one CommentCotentEntity per array element, tagging each with flag. Every listed key
	 * is required; a missing key or a non-integer ispraise or praisecount makes JSONObject throw,
	 * which ends the whole getData call with an empty list. The literal text null is treated the
	 * same as an empty value.
	 */
	private ArrayList<CommentCotentEntity> getCommentCotents(String articledata,int flag) throws Exception{
		if(CommonUtils.isNull(articledata)||"null".equals(articledata)){
			return null;
		}
		JSONArray array = new JSONArray(articledata);
		if(array==null||array.length()==0)return null;
		ArrayList<CommentCotentEntity> articleList = new ArrayList<CommentCotentEntity>();
	    
		for (int i=0; i<array.length(); i++) {
			String username=array.getJSONObject(i).getString("username");
			int ispraise=array.getJSONObject(i).getInt("ispraise");
			String id=array.getJSONObject(i).getString("id");
			String content=array.getJSONObject(i).getString("content");
			String userid=array.getJSONObject(i).getString("userid");
			String postip=array.getJSONObject(i).getString("postip");
			String parentid=array.getJSONObject(i).getString("parentid");
			String poststr=array.getJSONObject(i).getString("poststr");
			String parentuserid=array.getJSONObject(i).getString("parentuserid");
			String posttime=array.getJSONObject(i).getString("posttime");
			int praisecount=array.getJSONObject(i).getInt("praisecount");
			String parentusername=array.getJSONObject(i).getString("parentusername");
			String logo=array.getJSONObject(i).getString("logo");
			CommentCotentEntity entity=new CommentCotentEntity();
			entity.setComment_Classification(flag);//精彩点评或者最新点评
			entity.setUsername(username);
			entity.setIspraise(ispraise);
			entity.setId(id);
			entity.setContent(content);
			entity.setUserid(userid);
			entity.setPostip(postip);
			entity.setParentid(parentid);
			entity.setPoststr(poststr);
			entity.setParentuserid(parentuserid);
			entity.setPosttime(posttime);
			entity.setPraisecount(praisecount);
			entity.setParentusername(parentusername);
			entity.setLogo(logo);
			articleList.add(entity);
			
		}
		return articleList;
	}
	
	/**
	 * Same envelope as getNewsComments, but revdata holds msg, isshow and a nested data object
	 * whose seven string fields describe the posted reply. Only status 1 yields a one-element
	 * list; status 0 and any other value return null.
	 */
	private ArrayList<ReplyCommentContext> getReplyCommentResult(int requestId,
			DataPackage dataPackage) throws Exception {
		String result = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(result)) {
			return null;
		}
		JSONObject jObject = new JSONObject(result);
		ArrayList<ReplyCommentContext> list = new ArrayList<ReplyCommentContext>();
		ReplyCommentContext entity = new ReplyCommentContext();

		int status = jObject.getInt("status");
		entity.setStatus(status);
		if (status == 0) {
			return null;
		} else if (1 == status) {
			// revdata is fetched as a string and reparsed, while data inside it must be a real
			// JSON object, read with getJSONObject.
			String revdataValue = jObject.getString("revdata");
			JSONObject revdataObject = new JSONObject(revdataValue);
			String msg =revdataObject.getString("msg");
			String isshow =revdataObject.getString("isshow");
			JSONObject dataObject =revdataObject.getJSONObject("data");
			String id =dataObject.getString("id");
			String userid =dataObject.getString("userid");
			String username =dataObject.getString("username");
			String posttime =dataObject.getString("posttime");
			String poststr=dataObject.getString("poststr");
			String logo=dataObject.getString("logo");
			String postip=dataObject.getString("postip");

			entity.setMsg(msg);
			entity.setIsshow(isshow);
			entity.setId(id);
			entity.setUserid(userid);
			entity.setUsername(username);
			entity.setPosttime(posttime);
			entity.setPoststr(poststr);
			entity.setLogo(logo);
			entity.setPostip(postip);
			list.add(entity);
		} else {
			return null;
		}
		return list;
	}

	private ArrayList<WorldMarketDataContext> arrayToWorldMarketList(
			int requestId, DataPackage dataPackage) throws Exception {
		// toString, unlike String.valueOf in the other parsers, throws NullPointerException on a
		// null payload, which getData turns into an empty list.
		String xml = dataPackage.getData().toString();
		ArrayList<WorldMarketDataContext> result = null;
		if (xml == null || "".equals(xml)) {
			return result;
		} else {
			// Parsing is delegated together with the request ID, so the helper decides how to
			// treat each world-market command.
			result = WorldMarketDataContextParseUtil.parse(xml, requestId);
		}
		
		return result;
	}


	/**
	 * The four ImageEntity parsers share one shape and differ only in the last constructor
	 * argument (572 here, then 240, 240 and 1440) and in which ImageEntity parse method fills the
	 * bean. Each copies pid, name, code and type from the package onto the bean, lets the parse
	 * method fill it in place, and returns it as a one-element list.
	 */
	private ArrayList<?> getFuturesRTList(int requestId, DataPackage dataPackage)
			throws Exception {
		String result = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(result)) {
			return null;
		}
		// Requires a GoldImagePackage; any other DataPackage subclass throws ClassCastException,
		// caught in getData.
		GoldImagePackage pkg = (GoldImagePackage) dataPackage;
		ImageEntity bean = new ImageEntity(pkg.getRequestID(), pkg.getPid(),
				pkg.getType(), 572);
		bean.setPid(pkg.getPid());
		bean.setName(pkg.getName());
		bean.setCode(pkg.getCode());
		bean.setTimeType(pkg.getType());
		ImageEntity.parseFuturesRTData(result, bean);
		ArrayList<ImageEntity> list = new ArrayList<ImageEntity>(1);
		list.add(bean);
		return list;
	}

	/**
	 * Same flow as getFuturesRTList, with 240 as the last constructor argument and
	 * parseFuturesKLData filling the bean.
	 */
	private ArrayList<?> getFuturesKLList(int requestId, DataPackage dataPackage)
			throws Exception {
		String result = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(result)) {
			return null;
		}
		GoldImagePackage pkg = (GoldImagePackage) dataPackage;
		ImageEntity bean = new ImageEntity(pkg.getRequestID(), pkg.getPid(),
				pkg.getType(), 240);
		bean.setPid(pkg.getPid());
		bean.setName(pkg.getName());
		bean.setCode(pkg.getCode());
		bean.setTimeType(pkg.getType());
		ImageEntity.parseFuturesKLData(result, bean);
		ArrayList<ImageEntity> list = new ArrayList<ImageEntity>(1);
		list.add(bean);
		return list;
	}

	/**
	 * Same flow again, with 240 and parseForexKLData; the package must still be a
	 * GoldImagePackage.
	 */
	private ArrayList<?> getForexKLList(int requestId, DataPackage dataPackage)
			throws Exception {
		String result = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(result)) {
			return null;
		}
		GoldImagePackage pkg = (GoldImagePackage) dataPackage;
		ImageEntity bean = new ImageEntity(pkg.getRequestID(), pkg.getPid(),
				pkg.getType(), 240);
		bean.setPid(pkg.getPid());
		bean.setName(pkg.getName());
		bean.setCode(pkg.getCode());
		bean.setTimeType(pkg.getType());
		ImageEntity.parseForexKLData(result, bean);
		ArrayList<ImageEntity> list = new ArrayList<ImageEntity>(1);
		list.add(bean);
		return list;
	}

	/**
	 * Same flow, with 1440 and parseForexRTData.
	 */
	private ArrayList<?> getForexRTList(int requestId, DataPackage dataPackage)
			throws Exception {
		String result = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(result)) {
			return null;
		}
		GoldImagePackage pkg = (GoldImagePackage) dataPackage;
		ImageEntity bean = new ImageEntity(pkg.getRequestID(), pkg.getPid(),
				pkg.getType(), 1440);
		bean.setPid(pkg.getPid());
		bean.setName(pkg.getName());
		bean.setCode(pkg.getCode());
		bean.setTimeType(pkg.getType());
		ImageEntity.parseForexRTData(result, bean);
		ArrayList<ImageEntity> list = new ArrayList<ImageEntity>(1);
		list.add(bean);
		return list;
	}

	/**
	 * Needs a GoldDataPackage; its pid is passed with the payload to GoldDataContext.parseData,
	 * which builds the whole list.
	 */
	private ArrayList<?> getGoldDataList(int requestId, DataPackage dataPackage)
			throws Exception {
		String result = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(result)) {
			return null;
		}
		GoldDataPackage pkg = (GoldDataPackage) dataPackage;
		ArrayList<GoldDataContext> list = GoldDataContext.parseData(result,
				pkg.getPid());
		return list;
	}

	/**
	 * Expects a JSON object wrapped in one leading and two trailing characters; substring(1,
	 * length - 2) removes them, so ({"Data":[[["a","b"]]]}); becomes the bare object. Payloads of
	 * three characters or fewer return null before stripping. The first element of Data must be an
	 * array of rows, and each row an array of positional values turned into one
	 * ExchangeRateContext.
	 */
	private ArrayList<?> getRateInfo(int requestId, DataPackage dataPackage)
			throws Exception {
		ArrayList<ExchangeRateContext> result = null;
		String xml = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(xml) || xml.length() <= 3) {
			return result;
		}
		int length = xml.length();
		xml = xml.substring(1, length - 2);
		JSONObject jObject = new JSONObject(xml);
		JSONArray jA1 = jObject.getJSONArray("Data");
		// An empty Data array or an empty first element leaves result null.
		if (jA1.length() != 0) {
			JSONArray jA2 = (JSONArray) jA1.get(0);
			if (jA2.length() != 0) {
				int dataLength = jA2.length();
				// dataLength - 1 is only the starting capacity; the list still grows to hold all
				// dataLength rows.
				result = new ArrayList<ExchangeRateContext>(dataLength - 1);
				for (int i = 0; i < dataLength; i++) {
					JSONArray ja = jA2.getJSONArray(i);
					// An empty row makes parseRateInfoContext return null, so the list can contain
					// null elements.
					ExchangeRateContext erc = parseRateInfoContext(ja);
					result.add(erc);
				}
			}
		}
		return result;
	}

	/**
	 * Maps row positions 0 to 12 onto setters in a fixed order; positions past 12 are ignored and
	 * a short row leaves later fields unset, so a four-value row sets only priceWeight, code, name
	 * and price.
	 */
	private ExchangeRateContext parseRateInfoContext(JSONArray jarray)
			throws JSONException {
		ExchangeRateContext exchangeRateInfo = null;
		if (jarray == null || jarray.length() == 0) {
			return exchangeRateInfo;
		}
		String data;
		exchangeRateInfo = new ExchangeRateContext();
		int len = jarray.length();
		for (int i = 0; i < len; i++) {
			data = jarray.getString(i);
			switch (i) {
			case 0:
				exchangeRateInfo.setPriceWeight(data);
				break;
			case 1:
				exchangeRateInfo.setCode(data);
				break;
			case 2:
				exchangeRateInfo.setName(data);
				break;
			case 3:
				exchangeRateInfo.setPrice(data);
				break;
			case 4:
				exchangeRateInfo.setZhangdiefu(data);
				break;
			case 5:
				exchangeRateInfo.setZhangdie(data);
				break;
			case 6:
				exchangeRateInfo.setOpen(data);
				break;
			case 7:
				exchangeRateInfo.setLastClose(data);
				break;
			case 8:
				exchangeRateInfo.setHigh(data);
				break;
			case 9:
				exchangeRateInfo.setLow(data);
				break;
			case 10:
				exchangeRateInfo.setBuyPrice(data);
				break;
			case 11:
				exchangeRateInfo.setSellPrice(data);
				break;
			case 12:
				exchangeRateInfo.setDateTime(data);
				break;
			}
		}
		return exchangeRateInfo;
	}

	/**
	 * Same stripping and row parsing as getRateInfo, but a nonempty result gets one extra element
	 * after the rows, so n rows produce a list of size n + 1 and consumers must treat the last
	 * element separately.
	 */
	private ArrayList<?> getRateList(int requestId, DataPackage dataPackage)
			throws Exception {
		ArrayList<ExchangeRateContext> result = null;
		String xml = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(xml) || xml.length() <= 3) {
			return result;
		}
		int length = xml.length();
		xml = xml.substring(1, length - 2);
		JSONObject jObject = new JSONObject(xml);
		JSONArray jA1 = jObject.getJSONArray("Data");
		if (jA1.length() != 0) {
			JSONArray jA2 = (JSONArray) jA1.get(0);
			if (jA2.length() != 0) {
				int dataLength = jA2.length();
				dataPackage.getStart();
				result = new ArrayList<ExchangeRateContext>(dataLength - 1);
				for (int i = 0; i < dataLength; i++) {
					JSONArray ja = jA2.getJSONArray(i);
					ExchangeRateContext erc = parseRateContext(ja);
					result.add(erc);
				}
				// trailing entry carries the request's start offset
				ExchangeRateContext magicContext = new ExchangeRateContext();
				magicContext.setStart(dataPackage.getStart());
				result.add(magicContext);
			}
		}
		return result;
	}

	/**
	 * Same column mapping as parseRateInfoContext; a change in column order has to be made in both
	 * methods.
	 */
	private ExchangeRateContext parseRateContext(JSONArray jarray)
			throws JSONException {
		ExchangeRateContext exchangeRateInfo = null;
		if (jarray == null || jarray.length() == 0) {
			return exchangeRateInfo;
		}
		String data;
		exchangeRateInfo = new ExchangeRateContext();
		int len = jarray.length();
		for (int i = 0; i < len; i++) {
			data = jarray.getString(i);
			switch (i) {
			case 0:
				exchangeRateInfo.setPriceWeight(data);
				break;
			case 1:
				exchangeRateInfo.setCode(data);
				break;
			case 2:
				exchangeRateInfo.setName(data);
				break;
			case 3:
				exchangeRateInfo.setPrice(data);
				break;
			case 4:
				exchangeRateInfo.setZhangdiefu(data);
				break;
			case 5:
				exchangeRateInfo.setZhangdie(data);
				break;
			case 6:
				exchangeRateInfo.setOpen(data);
				break;
			case 7:
				exchangeRateInfo.setLastClose(data);
				break;
			case 8:
				exchangeRateInfo.setHigh(data);
				break;
			case 9:
				exchangeRateInfo.setLow(data);
				break;
			case 10:
				exchangeRateInfo.setBuyPrice(data);
				break;
			case 11:
				exchangeRateInfo.setSellPrice(data);
				break;
			case 12:
				exchangeRateInfo.setDateTime(data);
				break;
			}
		}
		return exchangeRateInfo;
	}

	/**
	 * Maps the payload through XmlUtills.parse with the field names id, title and time into
	 * NewsList objects; the cast requires that parse return an ArrayList, and a null list from it
	 * leaves the result null.
	 */
	private ArrayList<?> getRelatedNewsList(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<NewsList> result = null;
		String xml = String.valueOf(dataPackage.getData());
		final String[] fields = { "id", "title", "time" };
		if (!CommonUtils.isNull(xml)) {
			List<?> list = XmlUtills.parse(xml, NewsList.class, fields);
			if (list != null) {
				result = (ArrayList<NewsList>) list;
			}
		}
		return result;
	}

	private ArrayList<FeedbackDataContext> getFeedbackResult(int requestId,
			DataPackage dataPackage) throws Exception {
		// The cast to String means a non-String payload throws and getData returns an empty list.
		String xml = (String) dataPackage.getData();
		ArrayList<FeedbackDataContext> result = new ArrayList<FeedbackDataContext>(
				1);
		FeedbackDataContext data = new FeedbackDataContext(requestId);
		// Never returns null: an empty payload is replaced with the text failed, so the caller
		// always gets exactly one FeedbackDataContext to inspect.
		if (CommonUtils.isNull(xml)) {
			xml = "failed";
		}
		data.setFeedBackResult(xml);
		result.add(data);
		return result;
	}

	/**
	 * Parses price rows with six named fields including code and currency;
	 * getCurrencyBrandPriceResult below uses the same entity with bank in place of those two
	 * fields.
	 */
	private ArrayList<BrandPriceDataContext> getBrandPriceResult(int requestId,
			DataPackage dataPackage) throws Exception {
		ArrayList<BrandPriceDataContext> result = null;
		String xml = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(xml)) {
			Class<BrandPriceDataContext> clazz = BrandPriceDataContext.class;
			final String[] fields = { "code", "currency", "cenPrice",
					"buyPrice1", "buyPrice2", "sellPrice" };
			List<?> list = XmlUtills.parse(xml, clazz, fields);
			if (list != null) {
				result = (ArrayList<BrandPriceDataContext>) list;
			}

		}
		return result;
	}

	private ArrayList<BrandPriceDataContext> getCurrencyBrandPriceResult(
			int requestId, DataPackage dataPackage) throws Exception {
		ArrayList<BrandPriceDataContext> result = null;
		String xml = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(xml)) {
			Class<BrandPriceDataContext> clazz = BrandPriceDataContext.class;
			final String[] fields = { "bank", "cenPrice", "buyPrice1",
					"buyPrice2", "sellPrice" };
			List<?> list = XmlUtills.parse(xml, clazz, fields);
			if (list != null) {
				result = (ArrayList<BrandPriceDataContext>) list;
			}
		}
		return result;
	}

	/**
	 * The second array, here just time, goes to the four-argument XmlUtills.parse overload
	 * alongside the per-entry field names; the data search and list commands share this parser.
	 */
	private ArrayList<?> getFCalDataList(int requestId, DataPackage dataPackage)
			throws Exception {
		ArrayList<?> result = null;
		String xml = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(xml)) {
			Class<FCalDatDataContext> clazz = FCalDatDataContext.class;
			final String[] fields = { "id", "title", "country", "ecotarget",
					"ischart", "urld", "urll", "promptdate", "realdata",
					"expectdata", "beforedata", "important" };

			final String[] comFields = { "time" };
			List<?> list = XmlUtills.parse(xml, clazz, fields, comFields);
			if (list != null) {
				result = (ArrayList<?>) list;
			}
		}
		return result;
	}

	/**
	 * Same as getFCalDataList with event fields, including newsid, and the same extra time name.
	 */
	private ArrayList<?> getFCalEventList(int requestId, DataPackage dataPackage)
			throws Exception {
		ArrayList<?> result = null;
		String xml = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(xml)) {
			Class<FCalEventDataContext> clazz = FCalEventDataContext.class;
			final String[] fields = { "id", "title", "country", "newsid",
					"promptdate", "important" };
			final String[] comFields = { "time" };
			List<?> list = XmlUtills.parse(xml, clazz, fields, comFields);
			if (list != null) {
				result = (ArrayList<?>) list;
			}
		}
		return result;
	}

	/**
	 * Reuses FCalDatDataContext but asks XmlUtills only for the four history value fields, with no
	 * extra name array.
	 */
	private ArrayList<?> getFCalDataHistoryList(int requestId,
			DataPackage dataPackage) throws Exception {
		ArrayList<?> result = null;
		String xml = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(xml)) {
			Class<FCalDatDataContext> clazz = FCalDatDataContext.class;
			final String[] fields = { "promptdate", "realdata", "expectdata",
					"beforedata" };
			List<?> list = XmlUtills.parse(xml, clazz, fields);
			if (list != null) {
				result = (ArrayList<?>) list;
			}
		}
		return result;
	}

	/**
	 * Builds FCalDatChartContext entries from period and realdata, passing title, country and unit
	 * as the extra name array.
	 */
	private ArrayList<?> getFCalDataHistoryChart(int requestId,
			DataPackage dataPackage) throws Exception {
		ArrayList<?> result = null;
		String xml = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(xml)) {
			Class<FCalDatChartContext> clazz = FCalDatChartContext.class;
			final String[] fields = { "period", "realdata" };
			final String[] commandFields = { "title", "country", "unit" };
			List<?> list = XmlUtills.parse(xml, clazz, fields, commandFields);
			if (list != null) {
				result = (ArrayList<?>) list;
			}
		}
		return result;
	}

	/**
	 * Performs no empty check, so a null payload is stored as the text null; the result is always
	 * one XmlDataContext tagged with the request ID.
	 */
	private ArrayList<XmlDataContext> getXmlDataContext(int requestId,
			DataPackage dataPackage) throws Exception {
		ArrayList<XmlDataContext> imageData = new ArrayList<XmlDataContext>(1);
		XmlDataContext result = new XmlDataContext(requestId);
		String xml = String.valueOf(dataPackage.getData());
		result.setXml(xml);
		imageData.add(result);
		return imageData;
	}

	/**
	 * Scans the reply with indexOf instead of an XML parser: the value of each tag is the text
	 * after its opening tag up to the next '<'. For "<error>0</error><userid>42</userid>..." the
	 * state becomes 0 and the userid 42. With no error tag, or an error tag but no userid tag, the
	 * state is set to -1 and nothing else is read.
	 */
	private ArrayList<User> getLoginResult(int requestId, DataPackage dataPackage)
			throws Exception {
		String xml = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(xml)) {
			return null;
		}
		int index;
		User loginRes = new User(dataPackage.getRequestID());
		ArrayList<User> list = new ArrayList<User>(1);
		index = xml.indexOf("<error>");
		if (index != -1) {
			int errorIndex = xml.indexOf('<', "<error>".length() + index);
			if (errorIndex != -1) {
				// Integer.parseInt throws NumberFormatException for a non-numeric error value,
				// which getData turns into an empty list.
				loginRes.setState(Integer.parseInt(xml.substring(index
						+ "<error>".length(), errorIndex)));
			}
			LogUtils.d("getLoginInfo", "error:" + loginRes.getState());
			int useridIndex = xml.indexOf("<userid>");
			if (useridIndex != -1) {
				int userIdEndIndex = xml.indexOf('<', "<userid>".length()
						+ useridIndex);
				if (userIdEndIndex != -1) {
					loginRes.setUserid(xml.substring(useridIndex
							+ "<userid>".length(), userIdEndIndex));
				}
				LogUtils.d("getLoginInfo", "userid:" + loginRes.getUserid());
				int usernameIndex = xml.indexOf("<username>");
				if (usernameIndex != -1) {
					int userNameEndIndex = xml.indexOf('<', "<username>"
							.length() + usernameIndex);
					if (userNameEndIndex != -1) {
						String name = xml.substring(usernameIndex
								+ "<username>".length(), userNameEndIndex);
						if (name != null) {
							try {
								// The username is percent-decoded as GBK; if decoding fails the
								// raw text is kept and only a debug line is logged.
								name = URLDecoder.decode(name, "GBK");
							} catch (Exception e) {
								LogUtils.d("getLoginInfo",
										"username:decode failed！");
							}
							loginRes.setUsername(name);
						}
					}
					LogUtils.d("getLoginInfo",
							"username:" + loginRes.getUsername());
				}
				int usertokenIndex = xml.indexOf("<cookie>");
				if (usertokenIndex != -1) {
					int userTokenEndIndex = xml.indexOf('<',
							"<cookie>".length() + usertokenIndex);
					if (userTokenEndIndex != -1) {
						loginRes.setUsertoken(xml.substring(usertokenIndex
								+ "<cookie>".length(), userTokenEndIndex));
					}
					// Only whether a token exists is logged, never the token text.
					LogUtils.d("getLoginInfo",
							"usertoken:" + (loginRes.getUsertoken() == null ? null : "***"));
				}
				// snapCookie and loginStateCookie are taken between their opening and closing
				// tags, so both pairs must be present; a missing tag gives indexOf -1, substring
				// throws, and getData returns an empty list.
				loginRes.setSnapCookie(xml.substring(xml
						.indexOf("<snapCookie>") + "<snapCookie>".length(), xml
						.indexOf("</snapCookie>")));
				String statecookieString = xml.substring(xml
						.indexOf("<loginStateCookie>")
						+ "<loginStateCookie>".length(), xml
						.indexOf("</loginStateCookie>"));
				// An empty loginStateCookie leaves the user's field unset.
				if (statecookieString != null && !statecookieString.equals("")) {
					loginRes.setLoginStateCookie(statecookieString);
				}
				list.add(loginRes);
			} else {
				loginRes.setState(-1);
				list.add(loginRes);
			}
		} else {
			loginRes.setState(-1);
			list.add(loginRes);
		}
		return list;
	}

	/**
	 * Success requires the islogin value to be exactly True, case-sensitive; any other text gives
	 * state -1. On success the userid, username, token, snapCookie and loginStateCookie tags must
	 * all be present as open and close pairs or substring throws. Unlike getLoginResult, the User
	 * is built without the request ID, and a failed GBK decode of the username throws instead of
	 * keeping the raw text.
	 */
	private ArrayList<User> getLoginResult2(int requestId,
			DataPackage dataPackage) throws Exception {
		String xml = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(xml)) {
			return null;
		}
		ArrayList<User> list = new ArrayList<User>(1);
		User user = new User();
		// The islogin tag pair is required even for a failed login; without it substring throws
		// before any state is set.
		int flag = (xml.substring(xml.indexOf("<islogin>")
				+ "<islogin>".length(), xml.indexOf("</islogin>"))
				.equals("True")) ? 1 : -1;
		if (flag == 1) {
			user.setUserid(xml
					.substring(xml.indexOf("<userid>") + "<userid>".length(),
							xml.indexOf("</userid>")));
			String nameTmp = xml.substring(
					xml.indexOf("<username>") + "<username>".length(),
					xml.indexOf("</username>"));
			nameTmp = URLDecoder.decode(nameTmp, "gbk");
			user.setUsername(nameTmp);
			user.setUsertoken(xml.substring(
					xml.indexOf("<token>") + "<token>".length(),
					xml.indexOf("</token>")));
			user.setState(1);
			user.setSnapCookie(xml.substring(xml
					.indexOf("<snapCookie>") + "<snapCookie>".length(), xml
					.indexOf("</snapCookie>")));
			String statecookieString = xml.substring(xml
					.indexOf("<loginStateCookie>")
					+ "<loginStateCookie>".length(), xml
					.indexOf("</loginStateCookie>"));
			if (statecookieString != null && !statecookieString.equals("")) {
				user.setLoginStateCookie(statecookieString);
			}
			// This write happens before Utility.userinfo is replaced, using a fresh manager on
			// which this method has set no user fields.
			SharedPreferencesManager sp = new SharedPreferencesManager();
			sp.writeSharedPreferences("user_info");
		} else if (flag == -1) {
			user.setState(-1);
		}
		// The global user is replaced for failed logins as well, but only a successful login is
		// saved, as save2SharedPreferences needs the userid to parse as a long.
		Utility.userinfo = user;
		if (flag == 1) {
			save2SharedPreferences();
		}
		list.add(user);
		return list;
	}
	/**
	 * Copies the current Utility.userinfo into SharedPreferencesManager with auto-login turned on,
	 * so it must run after that field is assigned. Long.parseLong throws NumberFormatException for
	 * a userid that is not a whole number; the exception reaches getData, which returns an empty
	 * list even though Utility.userinfo has already been replaced.
	 */
	private void save2SharedPreferences(){
		SharedPreferencesManager sp = new SharedPreferencesManager();
		sp.setAutoLogin(true);
		sp.setUserID(Long.parseLong(Utility.userinfo.getUserid()));
		sp.setState(Utility.userinfo.getState());
		sp.setUserName(Utility.userinfo.getUsername());
		sp.setUserToken(Utility.userinfo.getUsertoken());
		sp.setSnapCookie(Utility.userinfo.getSnapCookie());
		sp.setStateCookie(Utility.userinfo.getLoginStateCookie());
		sp.writeSharedPreferences("user_infohunt");
	}

	/**
	 * Same tag scanning as getLoginResult, keyed on a state tag: state 200 also reads userid and
	 * usertoken, any other state returns just the state, and a reply with no state tag gets state
	 * 109. For "<state>200</state><userid>7</userid><usertoken>t</usertoken>" the result has state
	 * 200, userid 7 and token t.
	 */
	private ArrayList<User> getRegisterResult(int requestId,
			DataPackage dataPackage) throws Exception {
		String xml = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(xml)) {
			return null;
		}
		int index;
		User registerRes = new User(dataPackage.getRequestID());
		ArrayList<User> list = new ArrayList<User>(1);
		index = xml.indexOf("<state>");
		if (index != -1) {
			int errorIndex = xml.indexOf('<', "<state>".length() + index);
			// If no '<' follows the state value, the state keeps whatever the User constructor
			// set.
			if (errorIndex != -1) {
				registerRes.setState(Integer.parseInt(xml.substring(index
						+ "<state>".length(), errorIndex)));
			}
			LogUtils.d("getRegisterInfo", "state:" + registerRes.getState());
			// Only 200 counts as success here; userid and usertoken are each optional and left
			// unset when their tag is missing.
			if (registerRes.getState() != 200) {
				list.add(registerRes);
			} else {
				int useridIndex = xml.indexOf("<userid>");
				if (useridIndex != -1) {
					int userIdEndIndex = xml.indexOf('<',
							"<userid>".length() + useridIndex);
					if (userIdEndIndex != -1) {
						registerRes.setUserid(xml.substring(useridIndex
								+ "<userid>".length(), userIdEndIndex));
					}
					LogUtils.d("getRegisterInfo",
							"userid:" + registerRes.getUserid());
				} 
				int usertokenIndex = xml.indexOf("<usertoken>");
				if (usertokenIndex != -1) {
					int userTokenEndIndex = xml.indexOf('<',
							"<usertoken>".length() + usertokenIndex);
					if (userTokenEndIndex != -1) {
						registerRes.setUsertoken(xml.substring(usertokenIndex
								+ "<usertoken>".length(), userTokenEndIndex));
					}
					LogUtils.d("getRegisterInfo",
							"usertoken:" + (registerRes.getUsertoken() == null ? null : "***"));
				}
				list.add(registerRes);
			}
		} else {
			registerRes.setState(109);
			list.add(registerRes);
		}
		return list;
	}

	/**
	 * Returns a two-element list: the text of is_success, then the text of status_code. Both tag
	 * pairs are required and there is no empty check, so a null payload or a missing tag throws
	 * and getData returns an empty list.
	 */
	private ArrayList<String> getShareNewsData(int requestID,
			DataPackage dataPackage) throws Exception {
		String xml = (String) dataPackage.getData();
		ArrayList<String> result = new ArrayList<String>(1);
		String isSuccess = xml.substring(
				xml.indexOf("<is_success>") + "<is_success>".length(),
				xml.indexOf("</is_success>"));
		result.add(isSuccess);
		String realName = xml.substring(
				xml.indexOf("<status_code>") + "<status_code>".length(),
				xml.indexOf("</status_code>"));
		result.add(realName);
		return result;
	}

	/**
	 * Applies the same strip of one leading and two trailing characters as the rate parsers and
	 * stores the remaining text unparsed, together with the type from the package, which must be a
	 * ForexImagePackage. Payloads of three characters or fewer return null.
	 */
	private ArrayList<ServiceImageDataContext> arrayToStockImageBeanList(
			int requestId, DataPackage dataPackage) throws Exception {
		ArrayList<ServiceImageDataContext> result = null;
		String xml = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(xml) && xml.length() > 3) {
			ServiceImageDataContext imageData = new ServiceImageDataContext(
					requestId);
			int len = xml.length();
			xml = xml.substring(1, len - 2);
			imageData.setData(xml);
			imageData.setTimetype(((ForexImagePackage) dataPackage).getType());
			result = new ArrayList<ServiceImageDataContext>(1);
			result.add(imageData);
		}
		return result;
	}

	private static final boolean isEmptyArray(String[] arr) {
		return arr == null || arr.length == 0;
	}

	private static String[] matcherMBrackets(String str) {
		if (CommonUtils.isNull(str)) {
			return null;
		}
		String[] com = null;
		Pattern p = Pattern.compile(".*?\\[(.*?)\\].*?");
		Matcher m = p.matcher(str);
		List<String> list = new ArrayList<String>();
		while (m.find()) {
			list.add(m.group(1));
		}
		com = new String[list.size()];
		Collections.reverse(list);
		return list.toArray(com);
	}

}
