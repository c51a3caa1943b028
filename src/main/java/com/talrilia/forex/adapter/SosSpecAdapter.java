/*
 * Serves a sectioned list from a list of pairs, each holding a section title and that section's
 * items, flattened into one run of positions. getCount, getItem and the section lookups all walk
 * the pairs adding up sizes, so with sizes [3, 2], positions 0–2 belong to section 0 and 3–4 to
 * section 1. Each section's expanded flag lives in expandStateMap. A header click flips it, and
 * notifyDataSetChanged rebinds the rows, which hide their content when their section is collapsed.
 * setItem must run before any lookup, because all starts as null.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.ui.component.SosUniversalAdapter;
import com.talrilia.ui.component.SosUniversalListView;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * Sticky Grouped Listview组件的adapter实现
 * 
 * 
 */
public abstract class SosSpecAdapter extends SosUniversalAdapter
{

	/**
	 * Section data in order: the first of each pair is the header title, the second is the
	 * section's rows.
	 */
	List<Pair<String, List<Object>>> all;

	/**
	 * Section of the most recent pinned-header position, written by configurePinnedHeader.
	 */
	private int                      section;

	protected Context                context;

	public SosSpecAdapter(Context context, SosUniversalListView lv)
	{
		this.context = context;
		this.listview = lv;
	}

	public void setItem(List<Pair<String, List<Object>>> li)
	{
		this.all = li;
	}

	/**
	 * Drops all stored flags, so bindSectionHeader defaults each section to expanded again. It
	 * also creates the map, which bindSectionHeader reads without a null check.
	 */
	public void setAllExpand()
	{
		if (expandStateMap == null)
		{
			expandStateMap = new HashMap<Integer, Boolean>();
		}
		else
		{
			expandStateMap.clear();
		}
	}

	public int getCount()
	{
		int res = 0;
		for (int i = 0; i < all.size(); i++)
		{
			res += all.get(i).second.size();
		}
		return res;
	}

	public Object getItem(int position)
	{
		// With sizes [3, 2], position 4 skips section 0 (count becomes 3) and returns item 1 of
		// section 1. Position 5 or more returns null.
		int count = 0;
		for (int i = 0; i < all.size(); i++)
		{
			if (position >= count && position < count + all.get(i).second.size())
			{
				return all.get(i).second.get(position - count);
			}
			count += all.get(i).second.size();
		}
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	protected void onNextPageRequested(int page)
	{

	}

	/**
	 * A collapsed section hides R.id.content on every row, while header visibility follows only
	 * displaySectionHeader, so a collapsed section's header can still be tapped. The first bind of
	 * a section stores true, which gives the unboxing in onClick a value. The listener captures
	 * this row's section.
	 */
	@Override
	protected void bindSectionHeader(View view, final int position, boolean displaySectionHeader)
	{
		final int section = getSectionForPosition(position);
		if (expandStateMap.get(section) == null)
		{
			expandStateMap.put(section, true);
		}
		boolean tempState = expandStateMap.get(section);
		if (tempState)
		{
			view.findViewById(R.id.content).setVisibility(View.VISIBLE);
		}
		else
		{
			view.findViewById(R.id.content).setVisibility(View.GONE);
		}
		if (displaySectionHeader)
		{
			if (section != 0)
			{
				tempState = !Boolean.FALSE.equals(expandStateMap.get(section - 1));
				int id;
				if (SharedPreferencesManager.getDayNightMode() == -1)
				{
					id = R.color.yj_color_nav_bg2;
				}
				else
				{
					id = R.color.color_nav_bg2;
				}
				if (tempState)
				{
					view.findViewById(R.id.header).setBackgroundResource(id);
				}
				else
				{
					view.findViewById(R.id.header).setBackgroundResource(id);
				}
			}
			view.findViewById(R.id.header).setVisibility(View.VISIBLE);
			TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			int id;
			if (SharedPreferencesManager.getDayNightMode() == -1)
			{
				id = R.color.yj_color_nav_bg2;
			}
			else
			{
				id = R.color.color_nav_bg2;
			}
			lSectionTitle.setBackgroundResource(id);
			lSectionTitle.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					boolean state = expandStateMap.get(section);

					expandStateMap.put(section, !state);

					notifyDataSetChanged();

				}
			});
		}
		else
		{
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader, boolean displaySeparatedLine)
	{
		bindSectionHeader(view, position, displaySectionHeader);
		// The divider uses the yj drawable when the mode value is -1.
		if (displaySeparatedLine)
		{
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
			if (SharedPreferencesManager.getDayNightMode() == -1)
			{
				view.findViewById(R.id.divider).setBackgroundResource(R.drawable.yj_divider);
			}
			else
			{
				view.findViewById(R.id.divider).setBackgroundResource(R.drawable.divider);
			}
		}
		else
		{
			view.findViewById(R.id.divider).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent)
	{
		return convertView;
	}

	@Override
	public void headerViewClick(int section)
	{
		// Toggles the flag the same way the header click does, then moves the list to the
		// section's first position. The section must already have a flag, from bindSectionHeader
		// or an earlier toggle.
		boolean state = expandStateMap.get(section);
		expandStateMap.put(section, !state);
		notifyDataSetChanged();
		listview.setSelection(getPositionForSection(section));
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha)
	{
		TextView lSectionHeader = (TextView) header;
		section = getSectionForPosition(position);
		String[] sections = getSections();
		// A position past the last item gives section -1, and the header text is then left
		// unchanged.
		if (sections != null && sections.length > section && section != -1)
		{
			lSectionHeader.setText(sections[section]);
		}

	}

	@Override
	public int getPositionForSection(int section)
	{
		// Out-of-range sections are clamped: with sizes [3, 2], -1 becomes 0 and 5 becomes section
		// 1, at position 3. An empty list clamps to -1, skips the loop and returns 0.
		if (section < 0)
		{
			section = 0;
		}

		if (section >= all.size())
		{
			section = all.size() - 1;
		}
		int count = 0;

		for (int i = 0; i < all.size(); i++)
		{
			if (section == i)
			{
				return count;
			}
			count += all.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getLastPositionForSection(int section)
	{
		// Clamps the same way but returns one past the section's last position, so section 0 of
		// [3, 2] gives 3.
		if (section < 0)
		{
			section = 0;
		}

		if (section >= all.size())
		{
			section = all.size() - 1;
		}
		int count = 0;

		for (int i = 0; i < all.size(); i++)
		{
			if (section == i)
			{
				return count + all.get(i).second.size();
			}
			count += all.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// Returns -1 when the position lies beyond every section, for example 5 with sizes [3, 2].
		int count = 0;
		for (int i = 0; i < all.size(); i++)
		{
			if (position >= count && position < count + all.get(i).second.size())
			{
				return i;
			}
			count += all.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections()
	{
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++)
		{
			res[i] = all.get(i).first;
		}
		return res;
	}

	/**
	 * 移除列表中全部数据
	 */
	public void removeAll()
	{
		// Empties the shared list in place, so counts are 0 until setItem supplies new data.
		if (all != null)
			all.removeAll(all);
	}
}
