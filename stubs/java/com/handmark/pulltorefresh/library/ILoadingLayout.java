/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh), which no package
 * registry serves: the header shown while pulling and refreshing.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setTextColor(int color);
}
