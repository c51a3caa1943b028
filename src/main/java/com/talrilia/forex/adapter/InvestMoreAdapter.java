/*
 * Shows a plain list of InvestFragmentItem titles, each with a 15 dp video-play icon and colours
 * chosen by SharedPreferencesManager.getDayNightMode(). Rows reuse a holder stored in the view
 * tag. The list is changed through setdata, adddata and cleanList and redrawn with
 * notifyDataSetChanged(ListView, boolean), which can first trim it to LIMIT_SIZE items from the
 * end.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.data.entity.InvestFragmentItem;
import com.talrilia.forex.util.DisplayUtil;

import java.util.List;

/*更多下拉列表的适配器*/
public class InvestMoreAdapter extends BaseAdapter {
	// 固定大小
	public static final int LIMIT_SIZE = 20;
	private LayoutInflater m_inflater = null;
	private List<InvestFragmentItem> m_items;
	private Context m_Context;
	
	public InvestMoreAdapter(Context context, List<InvestFragmentItem> list) {
		m_inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_items = list;
		
		setM_Context(context);
	}
		
	/**
	 * Takes the given list as is, including null or empty, and does not copy it.
	 */
	public void setdata(List<InvestFragmentItem> items) {
		m_items = items;
	}


	/**
	 * Appends into the caller's own list object; nothing happens if either list is null.
	 */
	public void adddata(List<InvestFragmentItem> items) {
		if (items != null && m_items != null) {
			m_items.addAll(items);
		}

	}

	/** 删除 */
	private void cutdata() {
		// 获取数据长度
		int length;
		if (m_items == null) {
			length = 0;
		} else {
			length = m_items.size();
		}

		// Keeps only the first LIMIT_SIZE items, e.g. 23 items lose the last 3.
		if (length > LIMIT_SIZE) {
			for (int j = length; j > LIMIT_SIZE; j--) {
				m_items.remove(j - 1);
			}
		}
	}

	/**
	 * Makes a zero-distance smooth scroll, trims if isCut is true, then asks the ListView to
	 * redraw.
	 */
	public void notifyDataSetChanged(ListView listView, boolean isCut) {
		listView.smoothScrollBy(0, 0);
		if (isCut) {
			cutdata();
		}
		super.notifyDataSetChanged();
	}

	/** 销毁 */
	public void destory() {
		// The list must be non-null here, and after this setdata must supply a list before
		// getCount or getView runs again.
		m_items.clear();
		m_items = null;
	}

	public List<InvestFragmentItem> getData() {
		return m_items;
	}

	/** 清空列表 */
	public void cleanList() {
		if (m_items != null && m_items.size() > 0) {
			m_items.clear();
		}
	}

	/**
	 * Needs a non-null list, unlike InvestFragmentAdapter.getCount.
	 */
	public int getCount() {
		return m_items.size();
	}

	public Object getItem(int position) {
		return m_items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListUSStocksViewHolder holder = null;

		// Every row uses one layout, so any tagged view can be reused; the title and colours below
		// are set again on each call.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ListUSStocksViewHolder) convertView.getTag();
		} else {
			convertView = m_inflater.inflate(R.layout.list_item_investmore, null);
			holder = new ListUSStocksViewHolder(convertView);
			convertView.setTag(holder);
		}

		final InvestFragmentItem cm = m_items.get(position);

		holder.popular.setText(cm.getTitle());
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			holder.viewmode.setBackgroundColor(m_Context.getResources().getColor(R.color.color_yj_bg));
			holder.popular.setTextColor(m_Context.getResources().getColor(R.color.color_yj_font_color));
		} else {
			holder.viewmode.setBackgroundColor(m_Context.getResources().getColor(R.color.white));
			holder.popular.setTextColor(m_Context.getResources().getColor(R.color.night_color_normal_bg2));
		}
		// Bounds are set to 15 dp square because setCompoundDrawables uses the drawable's bounds
		// as its size.
		Drawable drawable = m_Context.getResources().getDrawable(R.drawable.video_play);
		int imageSize = DisplayUtil.dip2px(15, DisplayUtil
				.getPhoneDensity(m_Context));
		drawable.setBounds(0, 0, imageSize, imageSize);
		holder.popular.setCompoundDrawables(drawable, null, null, null);
		
		return convertView;
	}

	static class ListUSStocksViewHolder {
		RelativeLayout viewmode;
		TextView popular;

		public ListUSStocksViewHolder(View convertView) {
			viewmode = (RelativeLayout) convertView.findViewById(R.id.viewmode);
			popular = (TextView) convertView.findViewById(R.id.tv_popular);
		}

	}

	public Context getM_Context() {
		return m_Context;
	}


	public void setM_Context(Context m_Context) {
		this.m_Context = m_Context;
	}


}
