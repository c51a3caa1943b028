package com.talrilia.forex.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the record documents of the list commands into beans.
 * <p>
 * Format: the root element holds one child element per record (any name, e.g. &lt;item&gt;), and
 * each record holds one child element per field, named exactly as the field:
 * <pre>
 * &lt;data&gt;&lt;time&gt;2024-01-05&lt;/time&gt;
 *   &lt;item&gt;&lt;id&gt;1&lt;/id&gt;&lt;title&gt;CPI&lt;/title&gt;&lt;/item&gt;
 *   &lt;item&gt;&lt;id&gt;2&lt;/id&gt;&lt;title&gt;PMI&lt;/title&gt;&lt;/item&gt;
 * &lt;/data&gt;
 * </pre>
 * Fields a record lacks stay unset, and elements not named in fields are ignored. comFields are
 * direct children of the root (not records), e.g. &lt;time&gt;; their text is set on every record.
 * When a comField occurs more than once (a week answer with one &lt;time&gt; per day), each value is
 * set on the records that follow it, and the first one also on the records before it.
 * <p>
 * A value is set through the bean's public setX(String) (X = the field with its first letter upper
 * case), or setX(int) with Integer.parseInt; a field without such a setter is skipped. Beans are
 * made by their public no-arg constructor. A malformed document makes parse throw.
 */
public class XmlUtills {

	public static <T> ArrayList<T> parse(String xml, Class<T> clazz, String[] fields)
			throws Exception {
		return parse(xml, clazz, fields, null);
	}

	public static <T> ArrayList<T> parse(String xml, Class<T> clazz, String[] fields,
			String[] comFields) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		List<String> fieldList = Arrays.asList(fields);
		List<String> comList = comFields == null ? new ArrayList<String>() : Arrays.asList(comFields);
		// latest value of each comField, and how many records already carry it
		HashMap<String, String> comValues = new HashMap<String, String>();
		HashMap<String, Integer> comSetCount = new HashMap<String, Integer>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		T record = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (parser.getDepth() == 2) {
					if (comList.contains(name)) {
						String value = parser.nextText();
						Integer from = comSetCount.get(name);
						for (int i = from == null ? 0 : from; i < list.size(); i++) {
							setValue(list.get(i), name, value);
						}
						comSetCount.put(name, list.size());
						comValues.put(name, value);
					} else {
						record = clazz.newInstance();
					}
				} else if (parser.getDepth() == 3 && record != null && fieldList.contains(name)) {
					setValue(record, name, parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == 2 && record != null) {
				list.add(record);
				for (Map.Entry<String, String> entry : comValues.entrySet()) {
					setValue(record, entry.getKey(), entry.getValue());
					comSetCount.put(entry.getKey(), list.size());
				}
				record = null;
			}
			eventType = parser.next();
		}
		return list;
	}

	/**
	 * Calls bean.setField(value) (first letter of field upper case) if the bean has it, taking a
	 * String or an int.
	 */
	public static void setValue(Object bean, String field, String value) throws Exception {
		String setter = "set" + field.substring(0, 1).toUpperCase() + field.substring(1);
		for (Method method : bean.getClass().getMethods()) {
			if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
				Class<?> type = method.getParameterTypes()[0];
				if (type == String.class) {
					method.invoke(bean, value);
					return;
				} else if (type == int.class) {
					method.invoke(bean, Integer.parseInt(value.trim()));
					return;
				}
			}
		}
	}
}
