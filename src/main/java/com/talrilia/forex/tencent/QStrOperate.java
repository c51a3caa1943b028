package com.talrilia.forex.tencent;

import com.talrilia.forex.util.Utility;

public class QStrOperate {

	/**
	 * Not null and not "".
	 */
	public static boolean hasValue(String str) {
		return str != null && !"".equals(str);
	}

	/**
	 * How long ago a time (epoch milliseconds as text) was: "刚刚", "x分钟前", "x小时前" or "x天前".
	 */
	public static String getTimeState(String time) {
		return Utility.getTime(System.currentTimeMillis() - Long.parseLong(time));
	}
}
