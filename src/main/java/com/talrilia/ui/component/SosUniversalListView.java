package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sectioned list whose current section title stays pinned at the top (the view given to
 * setPinnedHeaderView, filled by the SosUniversalAdapter). The next section's header pushes it
 * up. Tapping the pinned header calls the adapter's headerViewClick with its section. A scroll
 * listener set from outside still gets every scroll event.
 */
public class SosUniversalListView extends ListView {

	private View headerView;
	private boolean headerViewVisible;
	private int headerViewWidth;
	private int headerViewHeight;

	private SosUniversalAdapter adapter;
	private OnScrollListener outerScrollListener;

	private float downX;
	private float downY;
	private boolean isHeaderTouch;
	private int touchSlop;

	public SosUniversalListView(Context context) {
		super(context);
		init(context);
	}

	public SosUniversalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (outerScrollListener != null) {
					outerScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				configureHeaderView(firstVisibleItem - getHeaderViewsCount());
				if (outerScrollListener != null) {
					outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outerScrollListener = l;
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		// The row under the header draws its own edge.
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof SosUniversalAdapter) {
			this.adapter = (SosUniversalAdapter) adapter;
		} else {
			this.adapter = null;
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerViewWidth = headerView.getMeasuredWidth();
			headerViewHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerViewWidth, headerViewHeight);
			configureHeaderView(getFirstVisiblePosition() - getHeaderViewsCount());
		}
	}

	/**
	 * Places and fills the pinned header for the first visible row {@code position}.
	 */
	private void configureHeaderView(int position) {
		if (headerView == null || adapter == null) {
			return;
		}
		int state = adapter.getPinnedHeaderState(position);
		switch (state) {
		case SosUniversalAdapter.PINNED_HEADER_GONE:
			headerViewVisible = false;
			break;
		case SosUniversalAdapter.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(headerView, position, 255);
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerViewWidth, headerViewHeight);
			}
			headerViewVisible = true;
			break;
		case SosUniversalAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				break;
			}
			int bottom = firstView.getBottom();
			int y;
			int alpha;
			if (bottom < headerViewHeight) {
				// The last row of the section is leaving: the header moves up with it.
				y = bottom - headerViewHeight;
				alpha = 255 * (headerViewHeight + y) / headerViewHeight;
			} else {
				y = 0;
				alpha = 255;
			}
			adapter.configurePinnedHeader(headerView, position, alpha);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerViewWidth, headerViewHeight + y);
			}
			headerViewVisible = true;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null && headerViewVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	/**
	 * The pinned header is not a child view: a tap on it goes to the adapter, a drag starting on
	 * it scrolls the list as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			isHeaderTouch = headerView != null && headerViewVisible && adapter != null
					&& downY >= headerView.getTop() && downY < headerView.getBottom();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHeaderTouch && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
				isHeaderTouch = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isHeaderTouch) {
				isHeaderTouch = false;
				int section = adapter.getSectionForPosition(getFirstVisiblePosition() - getHeaderViewsCount());
				if (section >= 0) {
					// The touch is ended for the list, so no row gets the tap.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					adapter.headerViewClick(section);
					return true;
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
