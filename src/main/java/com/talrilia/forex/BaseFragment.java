package com.talrilia.forex;

import android.support.v4.app.Fragment;

/**
 * Base of the pages shown in the InvestEduActivity pager. A page loads its data again when the
 * pager selects it, through DelayLoad().
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Called by the activity when the page becomes the selected page.
	 */
	public abstract void DelayLoad();
}
