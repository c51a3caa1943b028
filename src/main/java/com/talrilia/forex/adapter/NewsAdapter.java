package com.talrilia.forex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicAdapter;
import com.talrilia.forex.data.resolver.impl.EntityData;

import java.util.List;

public class NewsAdapter extends SystemBasicAdapter {

	public NewsAdapter(Context context, List<?> objs, ListView lv) {
		super(context, objs,lv);
	}

	@Override
	public String setLayoutName() {
		return "fundnewsitem_layout";
	}

	@Override
	public void setViewsProperty() {

	}

	private NewsAdapter.ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup par) {

		try {
			
			int selRoot = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(selRoot, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new NewsAdapter.ViewHolder();

				holder.time = (TextView) viewHashMapObj.get("time");
				holder.title = (TextView) viewHashMapObj.get("title");
				holder.newsgo = (ImageView) viewHashMapObj.get("newsgo");

				convertView.setTag(holder);
			} else {
				holder = (NewsAdapter.ViewHolder) convertView.getTag();
			}
			EntityData entry = (EntityData) items.get(position);
			if (SharedPreferencesManager.isRead(context, entry.getNewsId())) {
				holder.title.setTextColor(0xFFBCBBBB);
				holder.newsgo.setBackgroundResource(R.drawable.go_normal0);
			} else {
				holder.newsgo.setBackgroundResource(R.drawable.go_normal);
				holder.title.setTextColor(0xFF000000);
			}
			holder.time.setText(entry.getTime());
			holder.title.setText(entry.getTitle());
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return super.getView(position, convertView, par);
	}

	public void refreshData(List<?> data) {

		if (items != null && items.size() > 0) {
			items.clear();
		}
		setitems(data);
		notifyDataSetChanged();

	}

	@Override
	public void setitems(List<?> objs) {
		items.addAll(objs);
		notifyDataSetChanged();
	}

	class ViewHolder {

		TextView time;
		TextView title;
		ImageView newsgo;

	}

	public void clearData() {
		if (items != null) {
			items.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (items.size() > 2) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
		}
	}
}
