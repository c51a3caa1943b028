package com.talrilia.forex.image.basic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid and time axis under the TimeImageView charts of the quote detail and calendar detail
 * screens; the same view as WaterLineView2.
 */
public class WaterLineView extends WaterLineView2 {

	public WaterLineView(Context context) {
		super(context);
	}

	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
