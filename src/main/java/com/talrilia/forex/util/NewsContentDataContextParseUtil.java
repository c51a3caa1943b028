package com.talrilia.forex.util;

import com.talrilia.forex.data.resolver.impl.NewsContentDataContext;
import com.talrilia.forex.data.resolver.impl.XmlDataContext;

import java.util.ArrayList;

/**
 * Reads the pushed-news history answer (COMMAND_LISHI_TUISONG): an XmlUtills document whose records
 * have the fields id, title, place and newsTime.
 */
public class NewsContentDataContextParseUtil {

	private static final String[] FIELDS = { "id", "title", "place", "newsTime" };

	/**
	 * data holds the answer's XmlDataContext. A document that does not parse gives an empty list.
	 */
	public static ArrayList<NewsContentDataContext> getNewsContentList(ArrayList<?> data) {
		XmlDataContext context = (XmlDataContext) data.get(0);
		try {
			return XmlUtills.parse(context.getXml(), NewsContentDataContext.class, FIELDS);
		} catch (Exception e) {
			LogUtils.e("getNewsContentList", e.getMessage());
			return new ArrayList<NewsContentDataContext>();
		}
	}
}
