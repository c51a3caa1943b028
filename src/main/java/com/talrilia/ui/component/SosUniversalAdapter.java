package com.talrilia.ui.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.HashMap;

/**
 * Adapter of a sectioned list with a pinned section header (SosUniversalListView). Subclasses
 * build the rows in getAmazingView; getView then lets them show or hide each row's own section
 * header (shown on the first row of a section) and separator line (hidden on the last row of a
 * section). When the last row is shown, onNextPageRequested is called with the next page number.
 */
public abstract class SosUniversalAdapter extends BaseAdapter implements SectionIndexer {

	static final int PINNED_HEADER_GONE = 0;
	static final int PINNED_HEADER_VISIBLE = 1;
	static final int PINNED_HEADER_PUSHED_UP = 2;

	/** open (true) or folded (false) state of each section, by section index */
	protected HashMap<Integer, Boolean> expandStateMap = new HashMap<Integer, Boolean>();

	protected SosUniversalListView listview;

	private int page = 1;
	/** row count at the last page request, so one count asks only once */
	private int requestedAtCount = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View res = getAmazingView(position, convertView, parent);
		if (position == getCount() - 1 && requestedAtCount != getCount()) {
			requestedAtCount = getCount();
			page++;
			onNextPageRequested(page);
		}
		int section = getSectionForPosition(position);
		boolean displaySectionHeader = getPositionForSection(section) == position;
		boolean displaySeparatedLine = getLastPositionForSection(section) - 1 != position;
		bindSectionHeader(res, position, displaySectionHeader, displaySeparatedLine);
		return res;
	}

	/**
	 * How the pinned header looks while {@code position} is the first visible row: pushed up by
	 * the next section's header when the row is the last of its section.
	 */
	int getPinnedHeaderState(int position) {
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		int section = getSectionForPosition(position);
		if (section < 0) {
			return PINNED_HEADER_GONE;
		}
		if (getLastPositionForSection(section) - 1 == position && section < getSections().length - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	/**
	 * Asked for page {@code page} when the last row is shown.
	 */
	protected abstract void onNextPageRequested(int page);

	/**
	 * Shows or hides the section header inside a row.
	 */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	/**
	 * Shows or hides the section header and the separator line inside a row.
	 */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader,
			boolean displaySeparatedLine);

	/**
	 * Builds the row at {@code position}.
	 */
	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/**
	 * The pinned header of {@code section} was tapped.
	 */
	public abstract void headerViewClick(int section);

	/**
	 * Fills the pinned header for the first visible row {@code position}; {@code alpha} runs
	 * from 255 down while the header is pushed up.
	 */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	/**
	 * Position just past the last row of {@code section}.
	 */
	public abstract int getLastPositionForSection(int section);
}
