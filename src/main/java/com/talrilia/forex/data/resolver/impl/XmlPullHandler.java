/*
 * Parses news XML into NewsList items, either from a stream read as UTF-8 or from a string, using
 * two identical pull-parser loops. A news element opens an item, and child elements id, title,
 * time, img, subtype, url and abstract (matched case-insensitively) fill it. The closing news tag
 * adds the item to the result. getNewsList and getNewsFocusList take the XML from the first
 * element of a list, which must be an XmlDataContext. The result list, the current item and the
 * in-entry flag are instance fields shared by both overloads and kept between calls.
 */
package com.talrilia.forex.data.resolver.impl;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsList;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPullHandler {

	private String kStartElementName = "doc";
	private String kEntryElementName = "news";
	private String kIdElementName = "id";
	private String kTitleElementName = "title";
	private String kTimeElementName = "time";
	private String kImgElementName = "img";
	private String kSubtypeElementName = "subtype";
	private String kUrlElementName = "url";
	private String newsAbstract = "abstract";
	/**
	 * Each parse replaces this list at the document start and returns it even after an exception,
	 * so a failed parse can return a partial list, or the list left by an earlier call (or null)
	 * if it fails before the document start.
	 */
	private ArrayList<NewsList> newsList = null;
	private NewsList news = null;
	/**
	 * True between a news start tag and its end tag; child fields are read, and the item is added
	 * on close, only while it is set.
	 */
	private Boolean startEntryElementFlag = false;

	public ArrayList<NewsList> getNewsList(ArrayList<?> arrayList) {
		// Only the first element is used; an empty list throws IndexOutOfBoundsException. The
		// method returns null when the context or its XML is empty according to
		// CommonUtils.isNull.
		XmlDataContext dataContext = (XmlDataContext) arrayList.get(0);
		ArrayList<NewsList> newsList = null;
		if (dataContext != null && !CommonUtils.isNull(dataContext.getXml())) {
			newsList = this.parse(dataContext.getXml());
		}
		return newsList;
	}

	public ArrayList<NewsList> getNewsFocusList(ArrayList<?> arrayList) {
		// Behaves exactly like getNewsList.
		XmlDataContext dataContext = (XmlDataContext) arrayList.get(0);
		ArrayList<NewsList> newsList = null;
		if (dataContext != null && !CommonUtils.isNull(dataContext.getXml())) {
			newsList = this.parse(dataContext.getXml());
		}
		return newsList;
	}

	/**
	 * 解析
	 */
	public ArrayList<NewsList> parse(InputStream inStream) {
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(inStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String localName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					newsList = new ArrayList<NewsList>();
					break;
				case XmlPullParser.START_TAG:
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kStartElementName)) {
					} else if (localName.equalsIgnoreCase(kEntryElementName)) {
						news = new NewsList();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if (localName.equalsIgnoreCase(kIdElementName)) {
							String id = xmlPullParser.nextText();
							news.setId(id);
							// An empty id drops the item: clearing the flag stops further fields
							// from being read and keeps the news end tag from adding it. The
							// continue skips next(), so the loop handles the START_TAG event again
							// with the parser on the id end tag. That matches no branch now that
							// the flag is clear, and the following pass moves on.
							if (CommonUtils.isNull(id)) {
								startEntryElementFlag = false;
								continue;
							}
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							String title = xmlPullParser.nextText();
							news.setTitle(title);
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							String time = xmlPullParser.nextText();
							news.setTime(time);
						} else if (localName.equalsIgnoreCase(kImgElementName)) {
							String img = xmlPullParser.nextText();
							news.setImg(img);
						} else if (localName.equalsIgnoreCase(kSubtypeElementName)) {
							String subtype = xmlPullParser.nextText();
							news.setSubtype(subtype);
						} else if (localName.equalsIgnoreCase(kUrlElementName)) {
							String url = xmlPullParser.nextText();
							news.setUrl(url);
						} else if (localName.equalsIgnoreCase(newsAbstract)) {
							String newsAbstract = xmlPullParser.nextText();
							news.setNewsAbstract(newsAbstract);
						}

					}
					break;
				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)
							&& startEntryElementFlag) {
						// Only items whose flag survived, meaning they had a non-empty id or no id
						// element at all, reach the list.
						newsList.add(news);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	/**
	 * 解析
	 */
	public ArrayList<NewsList> parse(String inStream) {
		try {
			// Same loop as the InputStream overload, reading from the string instead; a null
			// string makes StringReader throw, which is caught, and the field's current list is
			// returned.
			StringReader sr = new StringReader(inStream);
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(sr);
			int eventType = xmlPullParser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String localName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					newsList = new ArrayList<NewsList>();
					break;
				case XmlPullParser.START_TAG:
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kStartElementName)) {
					} else if (localName.equalsIgnoreCase(kEntryElementName)) {
						news = new NewsList();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if (localName.equalsIgnoreCase(kIdElementName)) {
							String id = xmlPullParser.nextText();
							news.setId(id);
							// Same empty-id rule as the stream overload: the item is dropped and
							// the loop revisits the current event before advancing.
							if (CommonUtils.isNull(id)) {
								startEntryElementFlag = false;
								continue;
							}
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							String title = xmlPullParser.nextText();
							news.setTitle(title);
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							String time = xmlPullParser.nextText();
							news.setTime(time);
						} else if (localName.equalsIgnoreCase(kImgElementName)) {
							String img = xmlPullParser.nextText();
							news.setImg(img);
						} else if (localName.equalsIgnoreCase(kSubtypeElementName)) {
							String subtype = xmlPullParser.nextText();
							news.setSubtype(subtype);
						} else if (localName.equalsIgnoreCase(kUrlElementName)) {
							String url = xmlPullParser.nextText();
							news.setUrl(url);
						} else if (localName.equalsIgnoreCase(newsAbstract)) {
							String newsAbstract = xmlPullParser.nextText();
							news.setNewsAbstract(newsAbstract);
						}

					}
					break;
				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)
							&& startEntryElementFlag) {
						newsList.add(news);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}
}
