/*
 * Horizontal scroller that swaps two arrow images to show which directions can still scroll. Both
 * images and the content width must be set through the setters before the first scroll, because
 * onScrollChanged uses them directly.
 */
package com.talrilia.forex.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.talrilia.forex.R;

public class HScrollView extends HorizontalScrollView {

	private ImageView leftImage, rightImage;

	private int maxWidth;

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftImage(ImageView leftImage) {
		this.leftImage = leftImage;
	}

	public void setRightImage(ImageView rightImage) {
		this.rightImage = rightImage;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		int currentX = getScrollX();

		// For example, with maxWidth 1000 and a 400-wide view, X 0 dims the left arrow, X 600 or
		// more dims the right, and anything in between lights both.
		if (currentX <= 0) {
			leftImage.setImageResource(R.drawable.left_not_glide);
			rightImage.setImageResource(R.drawable.right_glide);
		} else if (currentX >= maxWidth - getMeasuredWidth()) {
			leftImage.setImageResource(R.drawable.left_glide);
			rightImage.setImageResource(R.drawable.right_not_glide);
		} else {
			leftImage.setImageResource(R.drawable.left_glide);
			rightImage.setImageResource(R.drawable.right_glide);
		}

	}

}
