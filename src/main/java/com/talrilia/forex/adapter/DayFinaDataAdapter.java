/*
 * Renders economic calendar rows from FCalDatDataContext items: a title, a subtitle built from
 * actual, expected and previous values, a time, and a go button shown only when the item has a
 * link. Text sizes are picked once per inflated row from Utility.systemHeight. Colours are picked
 * on each bind from the item's read state, its importance and the day/night mode. An exception in
 * getView is printed and the view is returned as it stands.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicAdapter;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.Utility;

import java.util.List;

public class DayFinaDataAdapter extends SystemBasicAdapter {


	private ColorStateList normalColor;
	/**
	 * Red colour loaded once in the constructor and used for titles whose importance is "5",
	 * whether read or not.
	 */
	private ColorStateList importantColor;

	public DayFinaDataAdapter(Context context, List<?> objects, ListView listView) {
		super(context, objects, listView);
		normalColor = context.getResources().getColorStateList(
				R.color.color_dark_text);
		importantColor = context.getResources().getColorStateList(
				R.color.color_red_text);
	}
	
	class ViewHolder {

		TextView titleTv;
		TextView subTitle;
		TextView timeTv;
		Button goBtn;

	}
	
	@Override
	public String setLayoutName() {
		return null;
	}
	
	@Override
	public void setViewsProperty() {
	
	}
	/**
	 * Converts pixels to sp by dividing by scaledDensity and rounding half up through truncation;
	 * for example, 42px at a scaledDensity of 3.0 gives 14 + 0.5, which truncates to 14.
	 */
	public int px2sp(float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cale_day_data_item, null);

				holder = new ViewHolder();

				holder.titleTv = (TextView) convertView.findViewById(R.id.title);
				DebugLog.log(px2sp(holder.titleTv.getTextSize()));
				holder.subTitle = (TextView) convertView.findViewById(R.id.subtitle);
				holder.timeTv = (TextView) convertView.findViewById(R.id.timeVal);
				// Sizes are set only when a row is inflated, so recycled rows keep them. The bands
				// are: at least 1500, 1201 to 1499, 800 to 1200, 320 to 799, and below 320. Units
				// mix px and sp; for example, a height of 1280 gives a 15sp title and 22px time
				// and leaves the subtitle size unchanged.
				if (Utility.systemHeight >= 1500) {
					holder.timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29);
					holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				}else if (Utility.systemHeight>1200) {
					holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					holder.timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
				}
				else if (Utility.systemHeight >= 800) {
					holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					holder.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					holder.timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				}
				else if(Utility.systemHeight >= 320) {
					holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
					holder.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					holder.timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
				}else{
					holder.timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
				}
				
				
				holder.goBtn = (Button) convertView.findViewById(R.id.gonew);
				
				
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			if (items != null && items.size() > position) {

				FCalDatDataContext temp = (FCalDatDataContext) items.get(position);
				if (temp != null) {
					String text = temp.getTitle();
					String important = temp.getImportant(); 
					if (CommonUtils.isNull(text)) {
						text = "--";
					}
					ColorStateList nomalColor = context.getResources().getColorStateList(
							R.color.color_dark_text);
					ColorStateList yj_normalColor = context.getResources().getColorStateList(
							R.color.color_title_rj);
					ColorStateList yj_readedColor = context.getResources().getColorStateList(
							R.color.color_title_readed_rj);
					ColorStateList readedColor = context.getResources().getColorStateList(
							R.color.color_light_text);
					
					// Read items get dimmed colours and the go_normal0 button image, unread items
					// get stronger colours and go_normal; in both cases importance "5" keeps the
					// title red.
					if (SharedPreferencesManager.isRead(context,temp.getId())){
						if ("5".equals(important)) {
							holder.titleTv.setTextColor(importantColor);
						}else if(SharedPreferencesManager.getDayNightMode() == -1){
							holder.titleTv.setTextColor(yj_readedColor);
						}else{
							holder.titleTv.setTextColor(0xffBCBBBB);
						}
						
						
						if(SharedPreferencesManager.getDayNightMode() == -1){
							holder.subTitle.setTextColor(yj_readedColor);
							holder.timeTv.setTextColor(yj_readedColor);
						}else{
							holder.subTitle.setTextColor(0xffBCBBBB);
							holder.timeTv.setTextColor(0xffBCBBBB);
						}
						holder.goBtn.setBackgroundResource(R.drawable.go_normal0);
					}else {
						if ("5".equals(important)) {
							holder.titleTv.setTextColor(importantColor);
						}else if(SharedPreferencesManager.getDayNightMode() == -1){
							holder.titleTv.setTextColor(0xff999999);
						}else{
							holder.titleTv.setTextColor(0xff383838);
						}
						
						
						if(SharedPreferencesManager.getDayNightMode() == -1){
							holder.subTitle.setTextColor(0xff999999);
							holder.timeTv.setTextColor(0xff999999);
						}else{
							holder.subTitle.setTextColor(0xff383838);
							holder.timeTv.setTextColor(0xff383838);
						}
						holder.goBtn.setBackgroundResource(R.drawable.go_normal);
					}
					
					
					holder.titleTv.setText(text);
					// INVISIBLE rather than GONE, so the row layout keeps the button's space when
					// there is no link.
					if(CommonUtils.isNull( temp.getUrld())){
						holder.goBtn.setVisibility(View.INVISIBLE);
					}else{
						holder.goBtn.setVisibility(View.VISIBLE);
					}
					// Each placeholder is replaced in turn, with "--" for a missing value; for
					// example, no actual value, expected "1.2" and previous "1.0" produce "--",
					// "1.2" and "1.0" in the three slots.
					String subTitle = "实际: REAL_TAG 预期: EXCEPT_TAG 前值: FONT_TAG";

					text = temp.getRealdata();

					if (CommonUtils.isNull(text)) {
						text = "--";
					}
					subTitle = subTitle.replace("REAL_TAG", text);
					text = temp.getExpectdata();

					if (CommonUtils.isNull(text)) {
						text = "--";
					}
					subTitle = subTitle.replace("EXCEPT_TAG", text);
					text = temp.getBeforedata();

					if (CommonUtils.isNull(text)) {
						text = "--";
					}

					subTitle = subTitle.replace("FONT_TAG", text);

					holder.subTitle.setText(subTitle);
					text = temp.getPromptdate();

					if (CommonUtils.isNull(text)) {
						text = "--";
					}

					holder.timeTv.setText(text);
				}

			}
			// The background is set on every bind, including rows whose item is missing.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				convertView.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.color_yj_bg));
			} else {
				convertView.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.color_normal_bg));
		}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	
	/**
	 * Empties the backing list in place without notifying, so the list view changes only after a
	 * later notify call.
	 */
	public void clearData() {
		if (items != null) {
			items.clear();
		}

	}
}
