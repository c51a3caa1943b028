/*
 * Base list adapter that keeps its own ArrayList copy of the rows and leaves row building to
 * subclasses. A subclass names a layout through setLayoutName(). getViewInLayout then reads the
 * string resource of that name, which holds comma-separated view id names. It looks up each id by
 * reflection over R's inner classes, finds that view in the row, tags it with its name and returns
 * a name-to-view map.
 */
package com.talrilia.forex.activity.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talrilia.forex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SystemBasicAdapter extends BaseAdapter{
	protected Context context;
	protected LayoutInflater mInflater;
	/**
	 * A new ArrayList filled from the caller's list, so later adds or removes on the caller's list
	 * do not change the rows shown here.
	 */
	public List<Object> items; // 普通列表
	protected ListView listView; // 所属列表
	protected int resourceId; // 资源id
	protected HashMap<String, View> viewHashMapObj = null;
	
	/**
	 * With this constructor resourceId stays 0.
	 */
	public SystemBasicAdapter(Context c, List<?> items, ListView l) {
		this.context = c;
		mInflater = LayoutInflater.from(context);
		this.items = new ArrayList<Object>();
		this.items.addAll(items);
		this.listView = l;
	}

	public SystemBasicAdapter(Context c, List<?> items, ListView l, int resourseId) {
		this.context = c;
		mInflater = LayoutInflater.from(context);
		this.items = new ArrayList<Object>();
		this.items.addAll(items);
		this.listView = l;
		this.resourceId = resourseId;
	}
	
	public abstract void setViewsProperty();

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Clears the rows, then notifies so the attached list view redraws with zero rows.
	 */
	public void removeAll() {
		if (items != null) {
			items.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * A null argument is ignored and keeps the current rows. Unlike removeAll this does not call
	 * notifyDataSetChanged, so callers must notify after swapping data.
	 */
	public void setitems(List<?> items) {
		if (items != null) {
			if (this.items != null) {
				this.items.clear();
			} else {
				this.items = new ArrayList<Object>();
			}
			this.items.addAll(items);
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		return convertView;
	}

	public class ViewHolder {
		
	}
	
	/**
	 * Returns the text before the first underscore, e.g. "item_quote_row" gives "item"; a name
	 * with no underscore comes back whole.
	 */
	protected String getLayoutRoot(String layoutName){
		return layoutName.split("_")[0];
	}
	
	public abstract String setLayoutName();
	
	// 通过反射在R的内部类中查找资源id，找不到内部类时返回-1
	protected final int getResourceId(String innerClass, String fieldName)
            throws Exception {
        int id = -1;
        Class<?>[] classInR = R.class.getClasses();
        // Built as the binary name of the nested class, e.g. "com.talrilia.forex.R$id" when
        // innerClass is "id", to match Class.getName().
        String innerClassName = R.class.getPackage().getName() + ".R$" + innerClass;
        for (int ii = 0, numClassInR = classInR.length; ii < numClassInR; ii++) {
        	Class<?> tempClass = classInR[ii];
            if (tempClass.getName().equals(innerClassName)) {
                try {
                    // The fields are static, so getInt ignores its object argument. A missing
                    // field is rethrown with the R path in the message.
                    id = tempClass.getField(fieldName).getInt(fieldName);
                } catch (Exception e) {
                    throw new Exception("not find R." + innerClass + "." + fieldName);
                }
            }
        }
        return id;
    }
	
	// 布局名对应的字符串资源中保存以逗号分隔的控件id名
	protected final HashMap<String, View> getViewInLayout(View convertView) throws Exception {
        HashMap<String, View> viewHashMap = null;
        // Throws if R.string has no entry named after setLayoutName().
        int id = getResourceId("string", setLayoutName());
        String[] viewNames = context.getString(id).split(",");
        if (viewNames != null && viewNames.length > 0) {
            viewHashMap = new HashMap<String, View>();
            String viewName;
            int viewId;
            View view;
            int viewNum = viewNames.length;
            for (int ii = 0; ii < viewNum; ii++) {
                viewName = viewNames[ii];
                // Names are not trimmed, so "a, b" looks up " b" and throws. The > 0 check only
                // skips the -1 returned when no R$id class exists.
                viewId = getResourceId("id", viewNames[ii]);
                if (viewId > 0) {
                	view = convertView.findViewById(viewId);
                	// The tag lets shared handlers tell views apart by their id name.
                	view.setTag(viewName);
                    viewHashMap.put(viewName, view);
                }
            }
            return viewHashMap;
        }
        return viewHashMap;
    }
}
