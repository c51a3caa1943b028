/*
 * Lists saved news entries as rows with a title and a time, colouring the title by whether the
 * entry was already read. It also keeps paging state, a zero-based page index and a page count of
 * at least one, which canRequestMore compares to tell whether another page exists. The night flag
 * set by onNightModeChange is read each time a row is bound.
 */
package com.talrilia.forex.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.forex.MyNewsCollectionActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.util.DisplayUtils;
import com.talrilia.forex.util.ThemeUtils;

import java.util.ArrayList;

public class MyCollectionAdapter extends BaseAdapter {
	public final class ViewHolder {
		LinearLayout itemLayout;
		TextView titleView;
		TextView titleSpaceView;
		TextView abstractView;
		TextView newsTimeView;
		TextView itemMoreView;
	}

	private LayoutInflater inflater;
	private MyNewsCollectionActivity activity;
	private ArrayList<NewsEntity> newsList;
	/**
	 * pageindex is zero-based and never negative, and pagecount is never below 1; initPage and the
	 * setters keep both rules.
	 */
	private int pageindex = 0;
	private int pagecount;
	private boolean isNight = false;

	public MyCollectionAdapter(MyNewsCollectionActivity context, ArrayList<NewsEntity> newsList) {
		this.activity = context;
		this.inflater = LayoutInflater.from(context);
		this.newsList = newsList;
		initPage();
	}

	private void initPage() {
		pageindex = 0;
		pagecount = 1;
	}

	/**
	 * 获取页码索引
	 */
	public int getPageindex() {
		return pageindex;
	}

	/**
	 * 设置页码索引
	 */
	public void setPageindex(int pageindex) {
		// Negative values clamp to 0.
		this.pageindex = Math.max(pageindex, 0);
	}

	/**
	 * 获取总页数
	 */
	public int getPagecount() {
		return pagecount;
	}

	/**
	 * 设置总页数
	 */
	public void setPagecount(int pagecount) {
		// Values below 1 clamp to 1, so a single page is the minimum.
		this.pagecount = Math.max(pagecount, 1);
	}

	/**
	 * 是否可以查看下一页
	 */
	public boolean canRequestMore() {
		// True while a later page exists: index 0 of 3 pages gives true and index 2 gives false;
		// with a count of 1 it is false.
		return pageindex < pagecount - 1;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.newsitme2, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
			holder.titleView = (TextView) convertView.findViewById(R.id.newsTitle);
			holder.titleSpaceView = (TextView) convertView.findViewById(R.id.titleSpace);
			holder.abstractView = (TextView) convertView.findViewById(R.id.newsAbstract);
			holder.newsTimeView = (TextView) convertView.findViewById(R.id.newsTime);
			holder.itemMoreView = (TextView) convertView.findViewById(R.id.itemMore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows in range show the entry; otherwise the item layout is hidden and the itemMore view
		// is shown instead.
		if (position < newsList.size() && newsList.size() > 0 && position >= 0) {
			NewsEntity ndc = newsList.get(position);
			String newsId = ndc.getId();

			holder.titleView.setText(ndc.getTitle());
			Resources res = activity.getResources();
			// The read state is looked up by entry id, so the title colour follows
			// SharedPreferencesManager's read record and the night flag.
			if (SharedPreferencesManager.isRead(activity, newsId)) {
				holder.titleView.setTextColor(ThemeUtils.getColor(res, 9, isNight));
			} else {
				holder.titleView.setTextColor(ThemeUtils.getColor(res, 6, isNight));
			}
			// 按照显示条件 决定显示哪个 大的空间隔
			holder.titleSpaceView.setVisibility(View.VISIBLE);
			// The spacer height is reset to 10 dp, converted to pixels, on every bind, and the
			// abstract is always hidden in this list.
			holder.titleSpaceView.getLayoutParams().height = DisplayUtils.dip2px(activity, 10);
			holder.newsTimeView.setVisibility(View.VISIBLE);
			holder.abstractView.setVisibility(View.GONE);
			holder.newsTimeView.setTextColor(ThemeUtils.getColor(res, 8, isNight));
			holder.newsTimeView.setText(ndc.getNewsTime());
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.itemMoreView.setVisibility(View.GONE);
		} else {
			holder.itemLayout.setVisibility(View.GONE);
			holder.itemMoreView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Only stores the flag; rows already on screen keep their colours until getView binds them
	 * again.
	 */
	public void onNightModeChange(boolean isNight) {
		this.isNight = isNight;
	}

}
