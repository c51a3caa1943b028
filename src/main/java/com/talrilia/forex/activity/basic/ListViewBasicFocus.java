package com.talrilia.forex.activity.basic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh list of the news screens, whose second header row holds the focus pictures
 * pager. Horizontal swipes are left to that pager; vertical ones scroll the list or pull the
 * refresh header.
 */
public class ListViewBasicFocus extends ListViewBasic {

	public interface OnRefreshListener extends ListViewBasic.OnRefreshListener {
	}

	public ListViewBasicFocus(Context context) {
		super(context);
	}

	public ListViewBasicFocus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
