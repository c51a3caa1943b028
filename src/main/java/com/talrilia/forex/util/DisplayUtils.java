package com.talrilia.forex.util;

import android.content.Context;

/**
 * dip to pixels with the context's screen density.
 */
public class DisplayUtils {

	public static int dip2px(Context context, int dipValue) {
		return DisplayUtil.dip2px(dipValue, DisplayUtil.getPhoneDensity(context));
	}
}
