package com.talrilia.forex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that inflates one layout for every row and leaves filling it to subclasses
 * through bindView(). The single-list twin of HXBaseExpandableListAdapter.
 */
public abstract class HXBaseAdapter<T> extends BaseAdapter {

	/**
	 * Lock used to modify the content of the data
	 */
	private final Object mLock = new Object();

	private Context mContext;

	/**
	 * Layout Id inflated by getView()
	 */
	private int mItemLayoutId;

	private List<T> mData = new ArrayList<T>();

	private LayoutInflater mInflater;

	public HXBaseAdapter(Context context, int itemLayoutId) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemLayoutId = itemLayoutId;
	}

	/**
	 * Adds {@code newItems} to the end of the rows, clearing them first if {@code clear} is true,
	 * and notifies that the data set changed.
	 */
	public void addAll(List<T> newItems, boolean clear) {
		synchronized (mLock) {
			if (clear)
				mData.clear();
			mData.addAll(newItems);
		}
		this.notifyDataSetChanged();
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates the item layout unless a view can be reused, then binds it. A reused view still
	 * holds another row's data, so bindView() must set every field.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = mInflater.inflate(mItemLayoutId, parent, false);
		} else {
			v = convertView;
		}
		bindView(position, v);
		return v;
	}

	/**
	 * Bind the row view with the item at {@code position}.
	 */
	abstract public void bindView(int position, View view);
}
