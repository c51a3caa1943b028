package com.talrilia.forex.data.resolver.impl;

import android.util.Xml;

import com.talrilia.forex.util.XmlUtills;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks records of one element name out of a larger document, e.g. the focus pictures of a news
 * list answer:
 * <pre>
 * &lt;doc&gt;
 *   &lt;frame&gt;&lt;id&gt;7&lt;/id&gt;&lt;title&gt;...&lt;/title&gt;&lt;abstract&gt;...&lt;/abstract&gt;&lt;platform&gt;A,I&lt;/platform&gt;&lt;/frame&gt;
 *   &lt;news&gt;...&lt;/news&gt;
 * &lt;/doc&gt;
 * </pre>
 * Every element named itemTag, wherever it is, is one record. map goes from the tag of a child
 * element of the record to the bean field it fills (e.g. "abstract" -&gt; "newsAbstract"); the text
 * is set through XmlUtills.setValue, so fields the bean has no setter for are skipped, and child
 * tags not in map are ignored. A malformed document ends the reading: the records completed before
 * the fault are returned.
 */
public class XmlPullUtil {

	public static <T> ArrayList<T> getXmlListFromString(String xml, Class<T> clazz, String itemTag,
			HashMap<String, String> map) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			T record = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (itemTag.equals(name)) {
						record = clazz.newInstance();
					} else if (record != null && map.containsKey(name)) {
						XmlUtills.setValue(record, map.get(name), parser.nextText());
					}
				} else if (eventType == XmlPullParser.END_TAG && record != null
						&& itemTag.equals(parser.getName())) {
					list.add(record);
					record = null;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
