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
		setSoftwareLayer();
	}

	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoftwareLayer();
	}

	/**
	 * WaterLineView2.onDraw builds its drawing cache, which draws the view again. With a layer the
	 * cache counts as valid while it is drawn, so that inner draw does not build it once more (on a
	 * hardware-accelerated window without one the two calls would recurse without end).
	 */
	private void setSoftwareLayer() {
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
}
