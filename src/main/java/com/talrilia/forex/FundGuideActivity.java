/*
 * Shows a swipeable series of full-screen guide images, one page and one indicator dot per entry
 * of GUIDE_PAGES. onCreate fills the flipper and the dot row, then routes touches that no child
 * view consumed to a gesture detector. Each fling moves the flipper and then calls showPage, which
 * redraws the dots and shows the enter image only on the last page. Both the enter image and a
 * leftward fling on the last page end in finishGuide, which decides whether to open the quote
 * screen before closing.
 */
package com.talrilia.forex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * 新手指南：左右滑动翻看指南页，最后一页点击进入。
 * Splash opens it on first use with extra "boo" true, and then it goes on to the quote screen;
 * opened from the settings screen it only closes.
 */
public class FundGuideActivity extends Activity {
	/**
	 * The array order is the page order, and its length fixes the last-page index used by the
	 * fling handler and showPage.
	 */
	private static final int[] GUIDE_PAGES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
			R.drawable.guide4, R.drawable.guide5 };
	private ViewFlipper flipper;
	private LinearLayout dotLayout;
	private ImageView enterView;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guidehelp);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);
		dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
		enterView = (ImageView) findViewById(R.id.iv_enter);
		for (int i = 0; i < GUIDE_PAGES.length; i++) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(GUIDE_PAGES[i]);
			flipper.addView(page);
			// The dots start without an image; showPage sets them, so it must run after this loop,
			// as it does at the end of onCreate.
			dotLayout.addView(new ImageView(this));
		}
		enterView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishGuide();
			}
		});
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A negative velocityX means the finger moved right to left; any other fling,
				// including zero velocity, goes back one page unless the first page is already
				// shown.
				if (velocityX < 0) {
					// 向左滑：下一页，最后一页再滑则进入
					if (flipper.getDisplayedChild() == GUIDE_PAGES.length - 1) {
						finishGuide();
					} else {
						flipper.showNext();
					}
				} else if (flipper.getDisplayedChild() > 0) {
					flipper.showPrevious();
				}
				// Runs after every fling, even when the page did not change.
				showPage();
				return true;
			}
		});
		showPage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no view in the window consumed.
		return gestureDetector.onTouchEvent(event);
	}

	// 更新圆点，最后一页显示进入按钮
	private void showPage() {
		int current = flipper.getDisplayedChild();
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i)).setImageResource(i == current ? R.drawable.dot_focused : R.drawable.dot);
		}
		// With five pages, only displayed child 4 shows the enter image.
		enterView.setVisibility(current == GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
	}

	private void finishGuide() {
		// Without the extra, the default false makes this a plain close.
		if (getIntent().getBooleanExtra("boo", false)) {
			Intent intent = new Intent(this, ExchangeRateActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an ExchangeRateActivity already in the task,
			// clearing the screens above it, instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		finish();
	}
}
