package com.talrilia.forex.util;

import android.content.Context;

/**
 * Unit conversion by a given density (DisplayMetrics.density or scaledDensity).
 */
public class DisplayUtil {

	/**
	 * dip to pixels, rounded: 35 at density 1.5 gives 53.
	 */
	public static int dip2px(float dipValue, float scale) {
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * sp to pixels by the font scale (DisplayMetrics.scaledDensity).
	 */
	public static float sp2px(float spValue, float fontScale) {
		return spValue * fontScale;
	}

	public static float getPhoneDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
