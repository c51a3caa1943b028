/*
 * Turns article HTML into plain text with line breaks, and strips spaces and line breaks out of
 * short text; null input yields an empty string.
 */
package com.talrilia.forex.util;

public class Filter {
	public static String htmlFilter(String content) {
		if (content == null)
			return "";
		// Style and script blocks are removed before the generic tag strip so their inner text
		// goes too, and br and closing p become newlines first so paragraph breaks survive; runs
		// of three or more newlines shrink to two, e.g. "a\n\n\nb" becomes "a\n\nb".
		return content
				.replaceAll(
						"(<(?i)hexunmpbanner>\\d</(?i)hexunmpbanner>)", "")
				.replaceAll("(<(?i)style[\\s\\S]*?<\\/(?i)style>)", "")
				.replaceAll("(<(?i)script[\\s\\S]*?<\\/(?i)script>)", "")
				.replaceAll("<(?i)br>", "\n").replaceAll("<(?i)br/>", "\n")
				.replaceAll("</(?i)p>", "\n")
				.replaceAll("(\\(<(?i)a[^\\)]*\\))", "")
				.replaceAll("(<[^>]*>)", "").replaceAll("&nbsp;", " ")
				.replaceAll("&quot;", "\"")
				.replaceAll("\n{3,}", "\n\n").trim();
	}
	public static String WeiXinFilter(String content){
		if(content==null)
			return "";
		return content.replaceAll("(^[ \u3000]*|[ \u3000]*$)", "")//头尾空格
				.replaceAll("\n", "")//回车
				.replaceAll(" ", "")//空格
				.trim();
	}
}
