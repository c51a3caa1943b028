package com.talrilia.forex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter that inflates one layout for group views and one
 * for child views, and leaves filling them to subclasses through
 * bindGroupView() and bindChildView().
 */
public abstract class HXBaseExpandableListAdapter<E> extends
		BaseExpandableListAdapter {
	
	/**
	 * Lock used to modify the content of the data
	 */
	private final Object mLock = new Object();	
	
	/**
	 * Contains the context the adapter was created with
	 */
    private Context mContext;
    
    /**
     * Layout Id inflated by getGroupView()
     */
    private int mGroupLayoutId;
    
    /**
     * Layout Id inflated by getChildView()
     */
    private int mChildLayoutId;
    
    /**
     * Contains the group data to fill the ExpandList
     */
    private List<?> mGroupData;
    
    /**
     * Contains one list of child objects per group
     */
    private List<List<E>> mChildData;
    
    // Object used to inflate group and child views
    private LayoutInflater mInflater;
    
    /**
     * Constructor
     * @param context  returned by {@code getContext()}
     * @param groupLayoutId  layout inflated by getGroupView()
     * @param childLayoutId  layout inflated by getChildView()
     * @param groupData  data to fill in group view
     * @param childData  data to fill in child view, an empty list per group if null
     */
    public HXBaseExpandableListAdapter (Context context, 
    									int groupLayoutId, 
    									int childLayoutId,
    									List<?> groupData,
    									List<List<E>> childData) {
    	mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mGroupLayoutId = groupLayoutId;
        mChildLayoutId = childLayoutId;
        mGroupData = groupData;
        
        // A null childData becomes one empty list per group, so mChildData is never null after
        // construction and has one entry per group at that time.
        mChildData = (childData == null) ? getEmptyChildData(groupData) : childData;
    }
	
    /**
     * Constructor
     * @param context  returned by {@code getContext()}
     * @param groupLayoutId  layout inflated by getGroupView()
     * @param childLayoutId  layout inflated by getChildView()
     * @param groupData  data to fill in group view
     */
    public HXBaseExpandableListAdapter (Context context, 
    									int groupLayoutId, 
    									int childLayoutId,
    									List<?> groupData) {
    	this(context, groupLayoutId, childLayoutId, groupData, null);
    }
    
    /** 
     * Called by the constructor when no child data is given.
     * 
     * @param groupData group data passed to the constructor
     * @return a list holding one empty list for each group
     * 
     */
    List<List<E>> getEmptyChildData(List<?> groupData) {
    	// groupData must not be null here; an empty list gives an empty result.
    	final int count = groupData.size();
    	
    	List<List<E>> emptyChildData = new ArrayList<List<E>>();
    	
    	for (int ii = 0; ii < count; ii++) {
    		emptyChildData.add(new ArrayList<E>());
    	}
    	
    	return emptyChildData;
    }
    
    /** 
     * Replaces the child items of a group with {@code newItems} and
     * notifies that the data set changed.
     * 
     * @param newItems  items to be added, must not be null.
     * 
     */
	public void addAll(int whichChild, List<E> newItems) {
		// Clears the group's children first, then adds.
		this.addAll(whichChild, newItems, true);
	}
	
	/** 
     * Adds {@code newItems} to the end of the child items of a group, clearing
     * them first if {@code clear} is true, and notifies that the data set changed.
     * Groups out of range are ignored.
     * 
     * @param newItems  items to be added, must not be null.
     * 
     */
	public void addAll(int whichChild, List<E> newItems, boolean clear) {
		// The lock covers only the change to a child list. notifyDataSetChanged() runs outside it,
		// and the getters read without it.
		synchronized (mLock) {
			// whichChild is a group index. Values outside 0..getGroupCount()-1 change nothing but
			// still trigger a notify.
			if (whichChild >= 0 && whichChild < this.getGroupCount()) {
				if (clear)
					mChildData.get(whichChild).clear();
				
				// newItems must not be null. Its elements are added to the group's own list, so
				// later changes to newItems do not show up here.
				mChildData.get(whichChild).addAll(newItems);
			}
		}
		
		this.notifyDataSetChanged();
	}
	
	/** 
    * Return the {@code Context}
    * 
    */
	public Context getContext() {
		return mContext;
	}
	
	/** 
    * Return the {@code List<?> mGroupData}
    * 
    */
	public List<?> getGroupData() {
		// Returns the list itself, not a copy. Changes made through it bypass mLock and need a
		// notify.
		return mGroupData;
	}

	/** 
    * Return the {@code List<List<E>> mChildData}
    * 
    */
	public List<List<E>> getChildData() {
		// Returns the live child lists. Each group index must keep an entry here.
		return mChildData;
	}
	
	/** {@inheritDoc} */
	@Override
	public int getGroupCount() {
		// The count comes from mGroupData, so mChildData needs at least as many entries. A group
		// added without a child list makes getChildrenCount() throw for that group.
		return mGroupData.size();
	}

	/** {@inheritDoc}
	 * 
	 * Size of {@code mChildData.get(whichGroup)}
	 * 
	 */
	@Override
	public int getChildrenCount(int whichGroup) {
		return (mChildData == null) ? 0 : mChildData.get(whichGroup).size();
	}

	/** {@inheritDoc}
	 * 
	 * Group object is {@code mGroupData.get(groupPosition)} 
	 * 
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	/** {@inheritDoc} 
	 * 
	 * Child object is {@code mChildData.get(whichGroup).get(whichChild)}
	 */
	@Override
	public E getChild(int whichGroup, int whichChild) {
		return (mChildData == null) ? null :  mChildData.get(whichGroup).get(whichChild);
	}

	/** {@inheritDoc} 
	 * 
	 * Simply return {@code groupPosition} as group id.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/** {@inheritDoc} 
	 * 
	 * Simply return {@code childPosition} as child id.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/** {@inheritDoc} 
	 * Return always true 
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * {@inheritDoc} 
	 * 
	 * Inflates the group layout unless a view can be reused, then binds it.
	 */
	@Override
	public View getGroupView(int groupPosition, 
							 boolean isExpanded, 
							 View convertView, 
							 ViewGroup parent) {
		View v;

        // A reused view is passed on as it is, still holding another group's data, so
        // bindGroupView() must set every field.
        if (convertView == null) {
            v = mInflater.inflate(mGroupLayoutId, parent, false);
        } else {
            v = convertView;
        }
        
        bindGroupView(v, getGroup(groupPosition), groupPosition, isExpanded);
        
		return v;
	}

	@Override
	public View getChildView(int groupPosition, 
							 int childPosition, 
							 boolean isLastChild,
							 View convertView, 
							 ViewGroup parent) {
		View v;

        // A reused view is passed on as it is, still holding another child's data, so
        // bindChildView() must set every field.
        if (convertView == null) {
            v = mInflater.inflate(mChildLayoutId, parent, false);
        } else {
            v = convertView;
        }
        
        bindChildView(v, getChild(groupPosition, childPosition), 
        					groupPosition, childPosition, isLastChild);
        
		return v;
	}
	
	/** 
     * Bind group view with group object.
     * 
     * @param view  group view to be filled, never null.
     * @param group  group object at {@code groupPosition}.
     * @param groupPosition  position of the group.
     * @param isExpanded - Whether the group is expanded.
     * 
     */
	abstract public void bindGroupView(View view, Object group, int groupPosition, boolean isExpanded);
	
	/** 
     * Bind child view with child object.
     * 
     * @param view  child view to be filled, never null.
     * @param child  child object, null when there is no child data.
     * @param groupPosition  position of the group.
     * @param childPosition  position of the child within the group.
     * @param isLastChild Whether the child is the last child within the group
     */
	abstract public void bindChildView(View view, E child, int groupPosition, int childPosition, boolean isLastChild);
}
