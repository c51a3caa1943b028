package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Container for the week lists. Every list inside it gets a fast-scroll thumb; with a
 * SectionIndexer adapter the thumb shows the section title while it is dragged.
 */
public class FastScrollView extends FrameLayout {

	public FastScrollView(Context context) {
		super(context);
	}

	public FastScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		enableFastScroll(this);
	}

	private void enableFastScroll(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView) {
				((AbsListView) child).setFastScrollEnabled(true);
			} else if (child instanceof ViewGroup) {
				enableFastScroll((ViewGroup) child);
			}
		}
	}
}
