package com.talrilia.forex.image.basic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.talrilia.forex.com.ResourceManagerUtils;

import java.util.HashMap;

/**
 * Helpers for the long-price charts (IEntityData) of the quote detail and calendar detail
 * screens.
 */
public class ImageUtil {

	/** draw type of the minute chart */
	static final int DRAW_TYPE_RT = 0;
	/** draw type of every K-line period */
	static final int DRAW_TYPE_KLINE = 1;
	/** image type and draw type of the calendar indicator history chart */
	static final int DRAW_TYPE_CALENDAR = 100;

	/** decoded chart bitmaps by resource id; the charts ask for them on every draw */
	private static HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	/**
	 * The bitmap of a drawable resource of the app. A drawable that is not an image file (a shape,
	 * a colour) is drawn into a bitmap of its own size, 1 x 1 when it has none.
	 */
	public static Bitmap getBitmap(int resId) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null) {
			Resources res = ResourceManagerUtils.getAppContext().getResources();
			bitmap = BitmapFactory.decodeResource(res, resId);
			if (bitmap == null) {
				Drawable drawable = res.getDrawable(resId);
				int width = Math.max(1, drawable.getIntrinsicWidth());
				int height = Math.max(1, drawable.getIntrinsicHeight());
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				drawable.setBounds(0, 0, width, height);
				drawable.draw(new Canvas(bitmap));
			}
			bitmaps.put(resId, bitmap);
		}
		return bitmap;
	}

	/**
	 * Chart draw type of an image type (the detail screen's curCommand): 0 and 19 are minute
	 * charts and keep their value, 100 is the calendar chart, every other value is a K-line period
	 * (1 to 4 minutes, 5 day, 6 week, 9 month, 18 four hours) and draws as 1.
	 */
	public static int getDrawType(int imageType) {
		switch (imageType) {
		case DRAW_TYPE_RT:
		case 19:
			return imageType;
		case DRAW_TYPE_CALENDAR:
			return DRAW_TYPE_CALENDAR;
		default:
			return DRAW_TYPE_KLINE;
		}
	}

	/**
	 * Height of one text line of the paint.
	 */
	public static int getLineHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.bottom - fm.top);
	}

	/**
	 * A price kept as a long with {@code point} decimals, as text: 15000 with point 4 gives
	 * "1.5000", -25 with point 2 gives "-0.25".
	 */
	public static String utilFuncIntToPrice(long value, int point) {
		if (point <= 0) {
			return String.valueOf(value);
		}
		long scale = 1;
		for (int i = 0; i < point; i++) {
			scale *= 10;
		}
		long abs = Math.abs(value);
		String fraction = String.valueOf(abs % scale);
		while (fraction.length() < point) {
			fraction = "0" + fraction;
		}
		return (value < 0 ? "-" : "") + (abs / scale) + "." + fraction;
	}

	/**
	 * Width in pixels of {@code text} at text size {@code textSize}.
	 */
	public static int getStringWeight(String text, int textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return (int) Math.ceil(paint.measureText(text));
	}
}
