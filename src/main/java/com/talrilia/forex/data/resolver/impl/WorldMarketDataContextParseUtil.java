/*
 * Turns an XML string into a list of WorldMarketDataContext records using an XmlPullParser event
 * loop. Each table element starts a record tagged with the caller's request id, and known child
 * field elements fill it from their text. The closing table tag appends the record to the list.
 * Any exception is swallowed, so the caller gets the list as built up to that point, or null if
 * the parser could not be created or the input string was null.
 */
package com.talrilia.forex.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WorldMarketDataContextParseUtil {

	private static final String FLD_HIGH = "fld_high"; // 最高
	private static final String FLD_LOW = "fld_low"; // 最低
	private static final String FLD_RATE = "fld_rate"; // 涨跌幅
	private static final String FLD_CHANGE = "fld_change"; // 涨跌额
	private static final String FLD_INDEX = "fld_index"; // 国家
	private static final String FLD_VALUE = "fld_value"; // 最新价
	private static final String FLD_TIME = "fld_time"; // 时间
	private static final String fld_area = "fld_area"; // 地区
	private static final String TABLE = "table"; // 表格

	/**
	 * Walks the events once and builds the result in worldMarketList; dataContext holds the record
	 * between its table start and end tags.
	 */
	public static ArrayList<WorldMarketDataContext> parse(String xmlStr,
			int requestID) {
		StringReader sr = null;
		ArrayList<WorldMarketDataContext> worldMarketList = null;
		WorldMarketDataContext dataContext = null;
		try {
			sr = new StringReader(xmlStr);
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(sr);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String localName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so a well-formed document with
					// no table elements yields an empty list rather than null.
					worldMarketList = new ArrayList<WorldMarketDataContext>();
					break;
				case XmlPullParser.START_TAG:
					localName = xmlPullParser.getName();
					if (TABLE.equals(localName)) {
						dataContext = new WorldMarketDataContext(requestID);
					} else if (FLD_INDEX.equals(localName)) {
						// Field tags outside a table are ignored because dataContext is null
						// there.
						if (dataContext != null) {
							dataContext.setStockName(xmlPullParser.nextText());
						}
					} else if (FLD_TIME.equals(localName)) {
						if (dataContext != null) {
							dataContext.setTime(xmlPullParser.nextText());
						}
					} else if (FLD_VALUE.equals(localName)) {
						if (dataContext != null) {
							dataContext.setNewprice(xmlPullParser.nextText());
						}
					} else if (FLD_CHANGE.equals(localName)) {
						if (dataContext != null) {
							dataContext.setRise(xmlPullParser.nextText());
						}
					} else if (FLD_RATE.equals(localName)) {
						if (dataContext != null) {
							dataContext.setMarkup(xmlPullParser.nextText());
						}
					} else if (FLD_HIGH.equals(localName)) {
						if (dataContext != null) {
							dataContext.setMixPrice(xmlPullParser.nextText());
						}
					} else if (FLD_LOW.equals(localName)) {
						if (dataContext != null) {
							dataContext.setMinPrice(xmlPullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					if (TABLE.equals(localName)) {
						if (dataContext != null) {
							// Resetting dataContext to null makes field tags between two tables
							// ignored until the next table opens.
							worldMarketList.add(dataContext);
							dataContext = null;
						}
					}
					break;
				default:
					break;
				}
				// In the field branches, nextText has already moved the parser onto that field's
				// end tag, so this next() steps past it.
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
		} finally {
			if (sr != null) {
				sr.close();
			}
		}
		return worldMarketList;
	}
}
