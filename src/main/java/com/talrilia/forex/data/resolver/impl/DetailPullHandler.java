/*
 * Turns one news-detail XML document into a NewsEntity using an XmlPullParser. getNewsDetail takes
 * the first element of a resolved data list and hands its XML to a parse overload. The stream and
 * string overloads run the same tag loop. That loop keeps two things in instance fields: the
 * entity being filled, and whether the parser is inside a news element. Both fields persist
 * between calls on the same instance, and any exception during parsing yields null.
 */
package com.talrilia.forex.data.resolver.impl;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsEntity;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description 新闻详情解析
 * @name DetailPullHandler.java
 *
 */
public class DetailPullHandler {
	
	/**
	 * Tag names below are compared with equalsIgnoreCase, so <NEWS> and <news> match alike.
	 */
	private String kStartElementName = "doc";
	
	private String kEntryElementName = "news";
	
	private String kIDElementName = "id";
	
	private String kDateElementName = "date";
	
	private String kMvideourlElementName = "mvideo";
	
	private String kTitleElementName = "title";
	
	private String kMediaElementName = "media";
	
	private String kContentElementName = "content";
	
	private String kImgElementName = "picture";
	
	private String kUrlElementName = "url";
	
	/**
	 * Replaced only when a news element opens and cleared only on an exception, so a document
	 * without a news element returns whatever the previous parse on this instance left here.
	 */
	private NewsEntity news = null;
	
	/**
	 * True between the start and end of a news element; field tags are read only while it is set.
	 */
	private Boolean startEntryElementFlag = false;
	
	String currentData = null;
	
	/**
	 * 新闻详情数据结果 
	 * @param dataList
	 */
	public NewsEntity getNewsDetail(ArrayList<?> dataList) {
		// Only the first list element is used; an empty list throws IndexOutOfBoundsException and
		// an element of another type throws ClassCastException.
		XmlDataContext xmlDataContext = (XmlDataContext)dataList.get(0);
		if(xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXml())) {
			return parse(xmlDataContext.getXml());
		}
		return null;
	}
	
	public NewsEntity parse(InputStream inStream) {
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = pullParserFactory.newPullParser();
			// The stream is decoded with the UTF-8 encoding given here.
			pullParser.setInput(inStream, "UTF-8");
			
			int eventType = pullParser.getEventType();
			boolean done = false;
			// The loop runs until END_DOCUMENT; an exception jumps straight to the catch block.
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String tagName = null;
				switch (eventType) {
					case XmlPullParser.START_TAG:
						tagName = pullParser.getName();
						if(tagName.equalsIgnoreCase(kStartElementName)) {
							// 根节点，无需处理
						}else if(tagName.equalsIgnoreCase(kEntryElementName)) {
							// Each news element starts a new entity, so with two news elements the
							// result holds only the second one's fields.
							news = new NewsEntity();
							startEntryElementFlag = true;
						}else if(startEntryElementFlag) {
							if(tagName.equalsIgnoreCase(kIDElementName)) {
								// nextText returns the element's text and leaves the parser on its
								// END_TAG, so for <id>42</id> setId receives "42" and the
								// following next() steps past that end tag.
								currentData = pullParser.nextText();
								news.setId(currentData);
							}else if (tagName.equalsIgnoreCase(kDateElementName)) {
								currentData = pullParser.nextText();
								news.setCreatetime(currentData);
							}else if(tagName.equalsIgnoreCase(kTitleElementName)) {
								currentData = pullParser.nextText();
								news.setTitle(currentData);
							}else if(tagName.equalsIgnoreCase(kMediaElementName)) {
								currentData = pullParser.nextText();
								news.setMedia(currentData);
							}else if(tagName.equalsIgnoreCase(kContentElementName)) {
								currentData = pullParser.nextText();
								news.setContent(currentData);
							}else if(tagName.equalsIgnoreCase(kImgElementName)) {
								currentData = pullParser.nextText();
								news.setImg(currentData);
							}else if(tagName.equalsIgnoreCase(kMvideourlElementName)) {
								currentData = pullParser.nextText();
								news.setMvideourl(currentData);
							}else if(tagName.equalsIgnoreCase(kUrlElementName)) {
								currentData = pullParser.nextText();
								news.setUrl(currentData);
							}
						}
						
						break;
					case XmlPullParser.END_TAG:
						tagName = pullParser.getName();
	  					// Clearing the flag makes field-named tags that follow the news element,
	  					// such as a second <title> under <doc>, be ignored.
	  					if (tagName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
	  						startEntryElementFlag = false;
	  					}
	  					
						break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			// Any parse failure is printed and null is returned instead of a partial entity.
			e.printStackTrace();
			news = null;
		}
		return news;
	}
	
	/**
	 * Same tag loop as the stream overload, reading already-decoded characters, so no encoding is
	 * passed; changes to field handling must be made in both overloads.
	 */
	public NewsEntity parse(String content) {
		try {
			StringReader stringReader = new StringReader(content);
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = pullParserFactory.newPullParser();
			pullParser.setInput(stringReader);
			
			int eventType = pullParser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String tagName = null;
				switch (eventType) {
					case XmlPullParser.START_TAG:
						tagName = pullParser.getName();
						if(tagName.equalsIgnoreCase(kStartElementName)) {
							// 根节点，无需处理
						}else if(tagName.equalsIgnoreCase(kEntryElementName)) {
							news = new NewsEntity();
							startEntryElementFlag = true;
						}else if(startEntryElementFlag) {
							if(tagName.equalsIgnoreCase(kIDElementName)) {
								currentData = pullParser.nextText();
								news.setId(currentData);
							}else if (tagName.equalsIgnoreCase(kDateElementName)) {
								currentData = pullParser.nextText();
								news.setCreatetime(currentData);
							}else if(tagName.equalsIgnoreCase(kTitleElementName)) {
								currentData = pullParser.nextText();
								news.setTitle(currentData);
							}else if(tagName.equalsIgnoreCase(kMediaElementName)) {
								currentData = pullParser.nextText();
								news.setMedia(currentData);
							}else if(tagName.equalsIgnoreCase(kContentElementName)) {
								currentData = pullParser.nextText();
								news.setContent(currentData);
							}else if(tagName.equalsIgnoreCase(kImgElementName)) {
								currentData = pullParser.nextText();
								news.setImg(currentData);
							}else if(tagName.equalsIgnoreCase(kMvideourlElementName)) {
								currentData = pullParser.nextText();
								news.setMvideourl(currentData);
							}else if(tagName.equalsIgnoreCase(kUrlElementName)) {
								currentData = pullParser.nextText();
								news.setUrl(currentData);
							}
						}
						
						break;
					case XmlPullParser.END_TAG:
						tagName = pullParser.getName();
	  					if (tagName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
	  						startEntryElementFlag = false;
	  					}
	  					
						break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// As in the stream overload, a failure discards any partly filled entity and returns
			// null.
			news = null;
		}
		return news;
	}
}
