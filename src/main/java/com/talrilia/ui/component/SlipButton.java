package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * On/off switch: a rounded track with a round knob, knob right and track coloured when on. A tap
 * flips it; the knob can also be dragged and the switch takes the side it is let go on. Only a
 * change made by the user reaches OnChangedListener; setCheck does not call it.
 */
public class SlipButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	private static final int COLOR_ON = 0xff3d8fe0;
	private static final int COLOR_OFF = 0xffcccccc;
	private static final int COLOR_KNOB = 0xffffffff;

	private boolean isChecked;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	private float downX;
	private float knobX = -1; // knob centre while dragging, -1 when not dragging
	private boolean isDragging;
	private int touchSlop;

	public SlipButton(Context context) {
		super(context);
		init(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	/**
	 * Sets the state without telling the listener.
	 */
	public void setCheck(boolean isChecked) {
		this.isChecked = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = h / 2;
		float minX = left + radius;
		float maxX = left + w - radius;
		float x;
		if (isDragging) {
			x = Math.max(minX, Math.min(maxX, knobX));
		} else {
			x = isChecked ? maxX : minX;
		}
		boolean onSide = x >= (minX + maxX) / 2;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(onSide ? COLOR_ON : COLOR_OFF);
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, radius, radius, paint);

		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(x, top + radius, radius - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			isDragging = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(event.getX() - downX) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				knobX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean newState;
			if (isDragging) {
				// The knob stays on the side of the track where it was let go.
				newState = event.getX() >= getWidth() / 2;
			} else {
				newState = !isChecked;
			}
			isDragging = false;
			knobX = -1;
			if (newState != isChecked) {
				isChecked = newState;
				if (listener != null) {
					listener.OnChanged(isChecked);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			knobX = -1;
			invalidate();
			break;
		}
		return true;
	}
}
