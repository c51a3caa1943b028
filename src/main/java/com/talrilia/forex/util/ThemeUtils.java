package com.talrilia.forex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.talrilia.forex.R;

/**
 * Day and night sets of theme colours and drawables, looked up by slot number. The night set is
 * chosen when night is true.
 */
public class ThemeUtils {

	public static int getColor(Resources resources, int slot, boolean night) {
		return resources.getColor(getColorRes(slot, night));
	}

	public static int getColor(Context context, int slot, boolean night) {
		return getColor(context.getResources(), slot, night);
	}

	public static Drawable getDrawable(Resources resources, int slot, boolean night) {
		return resources.getDrawable(getDrawableRes(slot, night));
	}

	/**
	 * Drawable slots: 4 list divider, 31 list item selector, 33 pop-up cancel button.
	 */
	public static int getDrawableRes(int slot, boolean night) {
		switch (slot) {
		case 4:
			return night ? R.drawable.yj_divider : R.drawable.divider;
		case 31:
			return night ? R.drawable.night_list_item_bg : R.drawable.list_item_bg;
		case 33:
			return night ? R.drawable.night_sharecancelbtn : R.drawable.sharecancelbtn;
		default:
			throw new IllegalArgumentException("no theme drawable " + slot);
		}
	}

	/**
	 * Colour slots: 0 page background, 5 list background, 6 unread title, 8 news time, 9 read
	 * title, 24 pull-to-refresh text, 28 group header background, 29 group header text, 30 pop-up
	 * text.
	 */
	private static int getColorRes(int slot, boolean night) {
		switch (slot) {
		case 0:
			return night ? R.color.color_yj_bg : R.color.color_normal_bg;
		case 5:
			return night ? R.color.yj_color_drgable_listview_bg : R.color.color_drgable_listview_bg;
		case 6:
			return night ? R.color.color_yj_titleFont : R.color.color_title_rj;
		case 8:
			return night ? R.color.color_yj_font_color : R.color.color_newslist_item_time;
		case 9:
			return night ? R.color.color_yj_font_color : R.color.color_title_readed_rj;
		case 24:
			return night ? R.color.color_yj_font_color : R.color.color_listitemword_gray;
		case 28:
			return night ? R.color.yj_color_listview_title_bg : R.color.color_listview_title_bg;
		case 29:
			return night ? R.color.yj_color_drgable_listview_name : R.color.color_drgable_listview_name;
		case 30:
			return night ? R.color.color_yj_titleFont : R.color.color_dark_text;
		default:
			throw new IllegalArgumentException("no theme colour " + slot);
		}
	}
}
