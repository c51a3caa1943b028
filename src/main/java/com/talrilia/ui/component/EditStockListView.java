package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talrilia.forex.R;

/**
 * List whose rows can be dragged to a new place. A drag starts when a row is touched on its drag
 * handle (the view with id R.id.icon); the row follows the finger, and on release
 * DropListener.drop(from, to) gets the row's old position and the position it was dropped on.
 * The listener reorders the data; the list itself changes nothing.
 */
public class EditStockListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;

	/** position of the row being dragged, -1 when no drag is running */
	private int dragPos = -1;
	private View dragView;
	private int downY;
	private Rect tempRect = new Rect();

	public EditStockListView(Context context) {
		super(context);
	}

	public EditStockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		this.dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != INVALID_POSITION) {
				View row = getChildAt(pos - getFirstVisiblePosition());
				View handle = row.findViewById(R.id.icon);
				if (handle != null && handle.getVisibility() == View.VISIBLE) {
					// The handle's bounds in list coordinates.
					handle.getDrawingRect(tempRect);
					offsetDescendantRectToMyCoords(handle, tempRect);
					if (tempRect.contains(x, y)) {
						dragPos = pos;
						dragView = row;
						downY = y;
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPos == -1) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragView.setTranslationY(y - downY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragView.setTranslationY(0);
			int from = dragPos;
			dragPos = -1;
			dragView = null;
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				int to = dropPosition(y);
				dropListener.drop(from, to);
			}
			break;
		}
		return true;
	}

	/**
	 * The row under the finger; above the first row gives the first visible row, below the last
	 * gives the last visible row.
	 */
	private int dropPosition(int y) {
		for (int i = 0; i < getChildCount(); i++) {
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return getLastVisiblePosition();
	}
}
