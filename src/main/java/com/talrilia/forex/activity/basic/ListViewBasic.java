/*
 * Extends ListView with a four-state pull-to-refresh header; only changeHeaderViewByState changes
 * the state, and it updates the header views to match. The header's top padding does the showing
 * and hiding: minus its height hides it, and during a drag it follows the pull distance.
 * onTouchEvent drives DONE to PULL_TO_REFRESH to RELEASE_TO_REFRESH and, on lifting the finger, to
 * REFRESHING. The list stays in REFRESHING until the caller invokes onRefreshComplete.
 */
package com.talrilia.forex.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilia.forex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with pull-to-refresh. setOnRefreshListener adds the refresh header (layout
 * pull_to_refresh_header) as list position 0; it is kept hidden by a negative top padding. When
 * the list is at its top, pulling down shows the header; letting go once it is fully shown calls
 * OnRefreshListener.onRefresh() and keeps it shown until onRefreshComplete().
 */
public class ListViewBasic extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** the header moves half as far as the finger */
	private static final int RATIO = 2;

	private OnRefreshListener refreshListener;
	private View refreshHeader;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once before any layout, with unspecified specs, to get the header's natural height;
	 * both the hidden padding and the release threshold depend on it.
	 */
	private int headerHeight;

	private int state = DONE;
	/**
	 * isTracking and startY describe the current pull: they are set at the first DOWN or MOVE seen
	 * while the list is at its top and cleared on UP or CANCEL.
	 */
	private boolean isTracking;
	private int startY;

	public ListViewBasic(Context context) {
		super(context);
	}

	public ListViewBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Only the first call builds the header; later calls just replace the listener, so the
		// header is never added twice.
		if (refreshHeader == null) {
			refreshHeader = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, this, false);
			arrowImageView = (ImageView) refreshHeader.findViewById(R.id.pull_to_refresh_image);
			progressBar = (ProgressBar) refreshHeader.findViewById(R.id.pull_to_refresh_progress);
			tipsTextView = (TextView) refreshHeader.findViewById(R.id.pull_to_refresh_text);
			lastUpdatedTextView = (TextView) refreshHeader.findViewById(R.id.pull_to_refresh_updated_at);
			refreshHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerHeight = refreshHeader.getMeasuredHeight();
			// Added as a non-selectable header, so it is list position 0, which setSelection(0)
			// relies on.
			addHeaderView(refreshHeader, null, false);
			changeHeaderViewByState(DONE);
		}
	}

	/**
	 * Ends a refresh: the header is hidden again.
	 */
	public void onRefreshComplete() {
		// Does nothing before setOnRefreshListener, because changeHeaderViewByState returns early
		// while there is no header.
		changeHeaderViewByState(DONE);
	}

	/**
	 * Shows the time of the last refresh in the header.
	 */
	public void setUpdateTime(long time) {
		if (lastUpdatedTextView != null) {
			// Uses the default locale and time zone and shows month-day hour:minute.
			lastUpdatedTextView.setText("更新于 " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing, touches only scroll the list; pull tracking resumes after
		// onRefreshComplete.
		if (refreshHeader == null || state == REFRESHING) {
			return super.onTouchEvent(event);
		}
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isAtTop()) {
				isTracking = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE can start tracking too, for a gesture that began lower in the list and
			// scrolled it back to the top.
			if (!isTracking && isAtTop()) {
				isTracking = true;
				startY = y;
			}
			if (isTracking) {
				// Example: a finger 240 px below startY gives a distance of 120; with a 100 px
				// header that reaches RELEASE_TO_REFRESH and a top padding of 20.
				int distance = (y - startY) / RATIO;
				// Entering PULL_TO_REFRESH here lets the block below handle the same event.
				if (state == DONE && distance > 0) {
					changeHeaderViewByState(PULL_TO_REFRESH);
				}
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					if (distance <= 0) {
						changeHeaderViewByState(DONE);
					} else {
						if (distance >= headerHeight && state == PULL_TO_REFRESH) {
							changeHeaderViewByState(RELEASE_TO_REFRESH);
						} else if (distance < headerHeight && state == RELEASE_TO_REFRESH) {
							changeHeaderViewByState(PULL_TO_REFRESH);
						}
						// The padding grows from minus headerHeight at distance 0 to 0 at full
						// height, then adds space above the header.
						setHeaderTopPadding(distance - headerHeight);
						setSelection(0);
						// While pulling the list itself does not scroll.
						return true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTracking = false;
			// CANCEL counts like UP, so a cancelled gesture in RELEASE_TO_REFRESH also starts a
			// refresh, while a release short of full height snaps the header back.
			if (state == RELEASE_TO_REFRESH) {
				changeHeaderViewByState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				changeHeaderViewByState(DONE);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean isAtTop() {
		// The list counts as at its top when its first position is visible and its first child is
		// not above the top padding; an empty list always counts.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setHeaderTopPadding(int top) {
		refreshHeader.setPadding(refreshHeader.getPaddingLeft(), top, refreshHeader.getPaddingRight(),
				refreshHeader.getPaddingBottom());
	}

	private void changeHeaderViewByState(int newState) {
		if (refreshHeader == null) {
			return;
		}
		state = newState;
		switch (state) {
		case DONE:
			// Only DONE hides the header again; the two pull states leave the padding to
			// onTouchEvent.
			setHeaderTopPadding(-headerHeight);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			// The arrow flips to show that releasing now will refresh.
			arrowImageView.setRotation(180);
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			// Zero padding keeps the whole header visible while the refresh runs.
			setHeaderTopPadding(0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
	}
}
