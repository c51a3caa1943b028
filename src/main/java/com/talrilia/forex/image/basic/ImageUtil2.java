package com.talrilia.forex.image.basic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;

import com.talrilia.forex.util.Utility;

import java.text.DecimalFormat;

/**
 * Helpers for the double-price charts (IEntityData2) of TimeImageView2 and the gold chart screen.
 */
public class ImageUtil2 {

	/** price rise, fall and flat colours of the charts */
	private static final int COLOR_RISE = -6804186;
	private static final int COLOR_FALL = -14783988;
	private static final int COLOR_FLAT = -13092808;

	/**
	 * Draws {@code text} with its baseline at y; null draws nothing.
	 */
	public static void drawText(String text, int x, int y, Paint paint, Canvas canvas) {
		drawText(text, (float) x, y, paint, canvas);
	}

	public static void drawText(String text, float x, int y, Paint paint, Canvas canvas) {
		if (text != null) {
			canvas.drawText(text, x, y, paint);
		}
	}

	/**
	 * A price with two to four decimals: 1234.5 gives "1234.50", 6.54321 gives "6.5432". Not a
	 * number gives "--".
	 */
	public static String formatDouble(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "--";
		}
		return new DecimalFormat("0.00##").format(value);
	}

	public static String formatDouble(Double value) {
		if (value == null) {
			return "--";
		}
		return formatDouble(value.doubleValue());
	}

	/**
	 * Height of one text line of the paint.
	 */
	public static int getLineHeight(Paint paint) {
		FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.bottom - fm.top);
	}

	/**
	 * Height of the text of the given metrics, ascent to descent.
	 */
	public static int getFontHeight(FontMetrics fm) {
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * A volume as text: below 10 000 as it is, then in 万 (ten thousands) and 亿 (hundred
	 * millions) with two decimals: 123456 gives "12.35万".
	 */
	public static String utilFuncLongToVol(long vol) {
		if (Math.abs(vol) >= 100000000L) {
			return new DecimalFormat("0.00").format(vol / 100000000.0) + "亿";
		} else if (Math.abs(vol) >= 10000L) {
			return new DecimalFormat("0.00").format(vol / 10000.0) + "万";
		}
		return String.valueOf(vol);
	}

	/**
	 * Screen class by width in pixels: 1 up to 240, 2 up to 320, 3 up to 480, 4 up to 540, 5 up to
	 * 720, 6 up to 1080, 7 wider.
	 */
	public static int screenType() {
		int width = Utility.systemWidth;
		if (width <= 240) {
			return 1;
		} else if (width <= 320) {
			return 2;
		} else if (width <= 480) {
			return 3;
		} else if (width <= 540) {
			return 4;
		} else if (width <= 720) {
			return 5;
		} else if (width <= 1080) {
			return 6;
		}
		return 7;
	}

	/**
	 * A change given in thousandths of a percent as text: 5000 gives "5.00%", -1234 gives
	 * "-1.23%".
	 */
	public static String int2Percentage(long value) {
		return new DecimalFormat("0.00").format(value / 1000.0) + "%";
	}

	/**
	 * Rise colour for a positive change, fall colour for a negative one, flat colour for 0.
	 */
	public static int utilFuncGetPriceColor(double change) {
		if (change > 0) {
			return COLOR_RISE;
		} else if (change < 0) {
			return COLOR_FALL;
		}
		return COLOR_FLAT;
	}

	public static int utilFuncGetPriceColor(long change) {
		return utilFuncGetPriceColor((double) change);
	}

	/**
	 * Height of the band between the price and volume areas of a minute chart: one text line and
	 * a little room.
	 */
	public static int getRTMidLineHieght(Paint paint) {
		return getLineHeight(paint) + 4;
	}

	/**
	 * Height of each of the two text lines (times, indicator values) between the price and
	 * indicator areas of a K-line chart.
	 */
	public static int getKLMidLineHieght(Paint paint) {
		return getLineHeight(paint) + 2;
	}

	/**
	 * A chart timestamp as text. Digits only: "HHmm" and "HHmmss" give "HH:mm"; 8 digits give
	 * "yyyy-MM-dd" when they start with "20", else they are "MMddHHmm" and give "MM-dd HH:mm";
	 * 12 and 14 digits ("yyyyMMddHHmm[ss]") give "yyyy-MM-dd HH:mm". Anything else is returned as
	 * it is. Minute timestamps therefore always end in "HH:mm".
	 */
	public static String formatDate(String time) {
		if (time == null) {
			return "";
		}
		String s = time.trim();
		if (!s.matches("\\d+")) {
			return s;
		}
		switch (s.length()) {
		case 4:
		case 6:
			return s.substring(0, 2) + ":" + s.substring(2, 4);
		case 8:
			if (s.startsWith("20")) {
				return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
			}
			return s.substring(0, 2) + "-" + s.substring(2, 4) + " " + s.substring(4, 6) + ":" + s.substring(6, 8);
		case 12:
		case 14:
			return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " " + s.substring(8, 10)
					+ ":" + s.substring(10, 12);
		default:
			return s;
		}
	}

	/**
	 * For minute K-lines (time types 1 to 4) the date and time "MM-dd HH:mm"; other time types as
	 * formatDate(time).
	 */
	public static String formatDate(String time, int timeType) {
		String s = formatDate(time);
		if (timeType >= 1 && timeType <= 4 && s.length() == 16 && s.charAt(4) == '-') {
			return s.substring(5);
		}
		return s;
	}

	/**
	 * Baseline that centres text of height {@code fontHeight} vertically in {@code rect}.
	 */
	public static int getInRectMidY(Rect rect, int fontHeight) {
		return rect.top + (rect.height() + fontHeight) / 2 - fontHeight / 5;
	}
}
