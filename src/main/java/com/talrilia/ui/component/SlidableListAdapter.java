/*
 * An abstract adapter base for lists whose rows pair a fixed column block with a
 * sideways-scrolling block. Subclasses supply the row layout id and the header layout id. Two of
 * the three constructors call setViewsProperty from the base class. The protected headView,
 * isDataNull and slidableListView fields are left for subclasses to fill and are exposed through
 * getters.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.forex.activity.basic.SystemBasicAdapter;

import java.util.List;

public abstract class SlidableListAdapter extends SystemBasicAdapter {

    /**
     * 标题头对象
     */
	protected SlidableListItem headView = null;
	protected Context mContext = null;
	
    /**
     * 无数据判断
     */
	protected boolean isDataNull = false;
	
	protected SlidableListView slidableListView = null;
	
	/**
	 * Unlike the other two constructors, this one hands the ListView to the base class and does
	 * not call setViewsProperty.
	 */
	public SlidableListAdapter(Context context, List<?> objects, ListView mListView) {
        super(context, objects, mListView);
        this.mContext = context;
    }
	public SlidableListAdapter(Context context, List<?> objects) {
		super(context, objects, null);
		this.mContext = context;
		setViewsProperty();
	}
	
	/**
	 * The SlidableListView is kept only in this class; the base class receives null.
	 */
	public SlidableListAdapter(Context context , List<?>objects ,SlidableListView mListView ){
		super(context , objects , null);
		this.mContext = context;
		this.slidableListView = mListView;
		setViewsProperty();
	}

	/**
	 * 具体显示何种布局
	 */
	public abstract int getItemLayoutID();

	/**
	 * 标题头的布局id
	 */
	public abstract int getHeadLayoutID();

	@Override
	public long getItemId(int position) {
		// Each row id equals its position, so ids change when rows are inserted or removed.
		return position;
	}
	
	/**
	 * 获取标题头，扩展该类可使用该方法
	 */
	public  SlidableListItem getSlidableListHead(){
		return headView;
	}
	
	/**
	 * 提供给外部使用，判断是否应该显示无数据界面
	 * 
	 * @return true 无数据，false 有数据
	 */
	public boolean isDataNull() {
		return isDataNull;
	}
}
