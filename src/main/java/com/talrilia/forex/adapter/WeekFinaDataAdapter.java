/*
 * Binds list rows to FCalDatDataContext entries, each showing a title, actual, expected and
 * previous values, a time and a button. getAmazingView inflates the item layout or reuses a
 * recycled one through the ViewHolder kept in the view's tag, and sizes text by
 * Utility.systemHeight. It then colours every text field by whether
 * SharedPreferencesManager.isRead reports the entry's id and by what getDayNightMode returns. The
 * viewholder field is shared between calls and is reassigned for each row before use. Items that
 * are null or of another type show the empty line instead of the data area.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SosUniversalListView;

import java.util.ArrayList;

public class WeekFinaDataAdapter extends SosSpecAdapter {
	
	protected LayoutInflater mInflater;
	private ColorStateList normalColor;
	/**
	 * Title colours for entries whose importance is "5": importantColor when the entry is unread,
	 * importantColor2 when it has been read.
	 */
	private ColorStateList importantColor;
	private ColorStateList importantColor2;
	/**
	 * Holder of the row being bound. getAmazingView reassigns it on every call, either to a new
	 * holder or to the recycled view's tag, before any of its fields are touched.
	 */
	private ViewHolder viewholder;
	
	public WeekFinaDataAdapter(Context context, SosUniversalListView lv) {
		super(context, lv);
		// Starts the all list inherited from SosSpecAdapter as an empty ArrayList.
		all = new ArrayList<>();
		mInflater = LayoutInflater.from(context);
		normalColor = context.getResources().getColorStateList(R.color.color_dark_text);
		importantColor = context.getResources().getColorStateList(R.color.color_red_text);
		importantColor2 = context.getResources().getColorStateList(R.color.color_red_text2);
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		try{
			// A view is inflated only when there is none to recycle. The holder is stored in its
			// tag so that later calls skip the findViewById lookups.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_week_data, null);
				viewholder = new ViewHolder();
				viewholder.dataArea=(RelativeLayout)convertView.findViewById(R.id.dataArea);
				viewholder.title=(TextView)convertView.findViewById(R.id.title);
				
				viewholder.actualVal=(TextView)convertView.findViewById(R.id.actualVal);
				viewholder.actualTitle=(TextView)convertView.findViewById(R.id.actualTitle);
				viewholder.expectedTitle=(TextView)convertView.findViewById(R.id.expectedTitle);
				viewholder.frontTitle=(TextView)convertView.findViewById(R.id.frontTitle);
				viewholder.expectedVal=(TextView)convertView.findViewById(R.id.expectedVal);
				viewholder.frontVal=(TextView)convertView.findViewById(R.id.frontVal);
				
				viewholder.timeVal=(TextView)convertView.findViewById(R.id.timeVal);
				
				// Text sizes are fixed once per inflated view from the screen height: the time in
				// raw pixels, the title in sp. For example, a height of 1280 takes the second
				// branch (22 px, 15 sp), while exactly 1200 falls to the third (12 px, 14 sp).
				// Below 320 only the time is resized, and the title keeps its layout size.
				if(Utility.systemHeight>=1500){
					viewholder.timeVal.setTextSize(TypedValue.COMPLEX_UNIT_PX,29);
					viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					
				}else if(Utility.systemHeight>1200){
					viewholder.timeVal.setTextSize(TypedValue.COMPLEX_UNIT_PX,22);
					viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					
				}else if(Utility.systemHeight>=800){
					viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
					viewholder.timeVal.setTextSize(TypedValue.COMPLEX_UNIT_PX,12);
					
				}else if(Utility.systemHeight>=320){
					viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
					viewholder.timeVal.setTextSize(TypedValue.COMPLEX_UNIT_PX,10);
				}else{
					viewholder.timeVal.setTextSize(TypedValue.COMPLEX_UNIT_PX,18);
				}
				
				viewholder.emptyLine=(LinearLayout)convertView.findViewById(R.id.emptyLine);
				viewholder.gonew=(Button)convertView.findViewById(R.id.gonew);
				convertView.setTag(viewholder);
				
			}else{
				viewholder=(ViewHolder)convertView.getTag();
			}
		}catch(Exception e){}
		
		Object obj = getItem(position);
		// Only FCalDatDataContext items fill the data area. The button is made visible here and
		// hidden again below when the entry has no urld.
		if(obj!=null&&(obj instanceof FCalDatDataContext)){
			viewholder.dataArea.setVisibility(View.VISIBLE);
			viewholder.emptyLine.setVisibility(View.GONE);
			viewholder.gonew.setVisibility(View.VISIBLE);
			
			context.getResources().getColorStateList(R.color.color_dark_text);

			context.getResources().getColorStateList(R.color.color_title_rj);
			
			ColorStateList yj_readedColor = context.getResources()
					.getColorStateList(R.color.color_title_readed_rj);
			context.getResources().getColorStateList(R.color.color_light_text);
			
			FCalDatDataContext composer =  (FCalDatDataContext)getItem(position);
			String important = composer.getImportant();
			// Importance is compared as a string. Every row takes the read and mode colours, then an
			// important row's title takes the important colour.
			if(SharedPreferencesManager.isRead(context, composer.getId())){
				// When getDayNightMode() returns -1, read entries take the color_title_readed_rj
				// list; any other mode uses a fixed ARGB literal. Each branch sets all seven
				// fields, so a recycled view never keeps the colours of its previous row.
				if(SharedPreferencesManager.getDayNightMode()==-1){
					viewholder.title.setTextColor(yj_readedColor);
					viewholder.actualTitle.setTextColor(yj_readedColor);
					viewholder.expectedTitle.setTextColor(yj_readedColor);
					viewholder.frontTitle.setTextColor(yj_readedColor);
					viewholder.expectedVal.setTextColor(yj_readedColor);
					viewholder.actualVal.setTextColor(yj_readedColor);
					viewholder.frontVal.setTextColor(yj_readedColor);
				}else{
					viewholder.title.setTextColor(0xffbcbbbb);
					viewholder.actualTitle.setTextColor(0xffbcbbbb);
					viewholder.expectedTitle.setTextColor(0xffbcbbbb);
					viewholder.frontTitle.setTextColor(0xffbcbbbb);
					viewholder.expectedVal.setTextColor(0xffbcbbbb);
					viewholder.actualVal.setTextColor(0xffbcbbbb);
					viewholder.frontVal.setTextColor(0xffbcbbbb);
				}
				// The button background follows the read state too: go_normal0 for read entries,
				// go_normal for unread ones.
				viewholder.gonew.setBackgroundResource(R.drawable.go_normal0);
			}else{
				if(SharedPreferencesManager.getDayNightMode()==-1){
					viewholder.title.setTextColor(0xff999999);
					viewholder.actualTitle.setTextColor(0xff999999);
					viewholder.expectedTitle.setTextColor(0xff999999);
					viewholder.frontTitle.setTextColor(0xff999999);
					viewholder.expectedVal.setTextColor(0xff999999);
					viewholder.actualVal.setTextColor(0xff999999);
					viewholder.frontVal.setTextColor(0xff999999);
					
				}else{
					viewholder.title.setTextColor(0xff383838);
					viewholder.actualTitle.setTextColor(0xff383838);
					viewholder.expectedTitle.setTextColor(0xff383838);
					viewholder.frontTitle.setTextColor(0xff383838);
					viewholder.expectedVal.setTextColor(0xff383838);
					viewholder.actualVal.setTextColor(0xff383838);
					viewholder.frontVal.setTextColor(0xff383838);
				}
				viewholder.gonew.setBackgroundResource(R.drawable.go_normal);
			}
			// This runs after the shared colouring, so only the title changes. isRead is checked
			// again to choose between the two important colours.
			if("5".equals(important)){//重要情报
				if(SharedPreferencesManager.isRead(context, composer.getId())){
					viewholder.title.setTextColor(importantColor2);
				}else{
					viewholder.title.setTextColor(importantColor);
				}
			}
			// 设置数据
			viewholder.title.setText(composer.getTitle());
			viewholder.actualVal.setText(composer.getRealdata());
			viewholder.expectedVal.setText(composer.getExpectdata());
			viewholder.frontVal.setText(composer.getBeforedata());
			viewholder.timeVal.setText(composer.getPromptdate());
			
			String newsId = composer.getUrld();
			// The button is hidden when CommonUtils.isNull reports no urld, overriding the VISIBLE
			// set at the top of this branch.
			if(CommonUtils.isNull(newsId)){
				viewholder.gonew.setVisibility(View.GONE);
			}else{
				viewholder.gonew.setVisibility(View.VISIBLE);
			}
			
		}else{
			// Placeholder row: the data area and the button are hidden, and only the empty line
			// shows.
			viewholder.dataArea.setVisibility(View.GONE);
			viewholder.emptyLine.setVisibility(View.VISIBLE);
			viewholder.gonew.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so a recycled convertView needs no new lookups.
	 */
	class ViewHolder {
		RelativeLayout dataArea;
		TextView title;
		
		TextView actualVal;
		TextView actualTitle;
		TextView expectedTitle;
		TextView frontTitle;
		TextView expectedVal;
		TextView frontVal;
		TextView timeVal;
		
		LinearLayout emptyLine;
		Button gonew;
	}
}
