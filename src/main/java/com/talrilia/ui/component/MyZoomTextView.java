/*
 * A text view whose font size steps through four fixed sizes in response to a two-finger pinch.
 * initView must be called before any touch, because doSize broadcasts through the stored context.
 * Each pinch changes the size by at most one step. When a size is applied, it is also written to
 * the shared Utility.fontSize and announced by a broadcast whose action depends on whether the
 * context is a NewsSpecialActivity. Lifting a finger shows a toast naming the current shared size.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrilia.forex.NewsSpecialActivity;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

/**
 * 自定义textview,可以自定义触摸缩放字号
 */

public class MyZoomTextView extends TextView {

	private Context context;
	/**
	 * Parallel to sizeInfo: the label at index i describes the size at index i, and getFontIndex
	 * maps the shared size to that index.
	 */
	private static final float sizes[] = { 16, 20, 24, 28 };
	private static final String[] sizeInfo = new String[] { "小号字体", "中号字体", "大号字体", "超大号字体" };
	float textSize;
	float scale;
	/**
	 * Distance between the first two fingers, recorded when the second finger goes down and used
	 * as the baseline for the pinch.
	 */
	float oldDist;
	/** 是否完成修改字号 */
	private boolean isFinishChangeFont = false;

	public MyZoomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(Context context, float scale) {
		this.context = context;
		textSize = Utility.fontSize;
		this.scale = scale;
	}

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consume = false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			ToastBasic.showToast(sizeInfo[getFontIndex()]);
			consume = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers 20 px apart or closer do not start a zoom, so the mode stays as it was.
			if (oldDist > 20f) {
				mode = ZOOM;
				isFinishChangeFont = false;
			}
			consume = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				// isFinishChangeFont allows only one step per pinch and is cleared at the next
				// second-finger press.
				if (!isFinishChangeFont) {

					float newDist = spacing(event);
					// The spread must change by more than 30 px. With oldDist 100, moving past 130
					// enlarges the text and moving under 70 shrinks it.
					if (newDist > oldDist + 30) {
						zoomOut();
						isFinishChangeFont = true;
					}
					if (newDist < oldDist - 30) {
						zoomIn();
						isFinishChangeFont = true;
					}
					consume = true;
				}
			}
			break;
		}
		return consume;
	}

	/**
	 * 计算字体对应默认显示字号的下标
	 */
	private int getFontIndex() {
		LogUtils.i("shang", "size:" + Utility.fontSize);
		int index = 1;
		// Any shared size other than the four listed maps to index 1, the medium label.
		switch (Utility.fontSize) {
		case 16:
			index = 0;
			break;
		case 20:
			index = 1;
			break;
		case 24:
			index = 2;
			break;
		case 28:
			index = 3;
			break;
		default:
			index = 1;
			break;
		}
		return index;
	}

	/**
	 * Moves up one step. At 28 it returns without applying anything. A value not in the list falls
	 * through to doSize, which then finds no match.
	 */
	private void zoomOut() {
		if (textSize == 16) {
			textSize = 20;
		} else if (textSize == 20) {
			textSize = 24;
		} else if (textSize == 24) {
			textSize = 28;
		} else if (textSize == 28) {
			return;
		}
		doSize();
	}

	private void doSize() {
		int length = sizes.length;
		// Applies only when textSize exactly equals an entry of sizes. With scale 3, zoomIn from
		// 20 gives 17, which matches nothing, so nothing is applied, yet textSize stays 17.
		for (int i = 0; i < length; i++) {
			if (sizes[i] == textSize) {
				setTextSize(textSize);
				Utility.fontSize = (int) textSize;
				Intent intent = new Intent();
				if (context instanceof NewsSpecialActivity) {
					intent.setAction("com.talrilia.forex.action.SPECIAL_NEWS_TITLE_ACTION");
				} else {
					intent.setAction("com.talrilia.forex.action.NEWS_TITLE_ACTION");
				}
				context.sendBroadcast(intent);
				break;
			}
		}
	}

	private void zoomIn() {
		// Steps down by scale and never below 16. With scale 4, 24 becomes 20, which matches an
		// entry and is applied.
		textSize -= scale;
		if (textSize < 16) {
			textSize = 16;
		}
		doSize();
	}

	/**
	 * Euclidean distance between pointer 0 and pointer 1, so it is only valid while two fingers
	 * are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
