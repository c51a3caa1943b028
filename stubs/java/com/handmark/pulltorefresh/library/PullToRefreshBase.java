/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh), which no package
 * registry serves: a small working pull-to-refresh. A vertical LinearLayout holds the refreshable
 * view; pulling down while that view is at its top shows the header, and letting go past
 * PULL_DISTANCE_DP starts the refresh, which lasts until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_DISTANCE_DP = 60;

	private T mRefreshableView;
	private LoadingLayout mHeader;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private float mDownY;
	private boolean mPulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new LoadingLayout(context);
		mHeader.setVisibility(View.GONE);
		mRefreshableView = createRefreshableView(context, attrs);
		addHeader(mHeader);
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Puts the header above the refreshable view. */
	protected void addHeader(View header) {
		addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return mHeader;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	/** Ends the refresh after delayMillis. */
	public void onRefreshComplete(int delayMillis) {
		postDelayed(new Runnable() {
			public void run() {
				onRefreshComplete();
			}
		}, delayMillis);
	}

	private boolean isReadyForPull() {
		return !mRefreshing && !mRefreshableView.canScrollVertically(-1);
	}

	private float pullDistance() {
		return PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull()
				&& ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			mPulling = true;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float distance = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = isReadyForPull();
			return mPulling;
		case MotionEvent.ACTION_MOVE:
			if (mPulling) {
				mHeader.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
				// Unlike the library, which scrolls the header in with the finger and switches to
				// release once the pull passes the header's own height, this only shows or hides
				// the header at once and compares against the fixed PULL_DISTANCE_DP.
				mHeader.setState(distance > pullDistance() ? LoadingLayout.RELEASE : LoadingLayout.PULL);
			}
			return mPulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				// The library starts a refresh only when a refresh listener is set, and a cancel
				// past the threshold also starts one; here only an up past the distance starts it,
				// with or without a listener.
				if (ev.getAction() == MotionEvent.ACTION_UP && distance > pullDistance()) {
					mRefreshing = true;
					mHeader.setVisibility(View.VISIBLE);
					mHeader.setState(LoadingLayout.REFRESHING);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh(this);
					}
				} else {
					mHeader.setVisibility(View.GONE);
				}
				return true;
			}
			return false;
		}
		return mPulling;
	}

	/** The header: a state line and, once set, the last-updated line. */
	static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		static final int PULL = 0;
		static final int RELEASE = 1;
		static final int REFRESHING = 2;
		private static final String[] LABELS = { "下拉刷新", "松开刷新", "正在刷新..." };

		private TextView mLabel;
		private TextView mSubLabel;

		LoadingLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			setPadding(0, pad, 0, pad);
			mLabel = new TextView(context);
			mSubLabel = new TextView(context);
			mSubLabel.setVisibility(View.GONE);
			addView(mLabel);
			addView(mSubLabel);
			setState(PULL);
		}

		void setState(int state) {
			mLabel.setText(LABELS[state]);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			mSubLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
		}

		public void setTextColor(int color) {
			mLabel.setTextColor(color);
			mSubLabel.setTextColor(color);
		}
	}
}
