package com.talrilia.forex.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The result list of the search screen; a plain ListView.
 */
public class SearchListView extends ListView {

	public SearchListView(Context context) {
		super(context);
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
