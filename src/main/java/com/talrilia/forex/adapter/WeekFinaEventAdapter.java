/*
 * Binds list rows to FCalEventDataContext entries, each showing a title, a time and a button.
 * getAmazingView inflates the item layout or reuses a recycled one, stores the looked-up views in
 * a ViewHolder tag and sizes text by Utility.systemHeight. It then hands matching items to
 * setListViewContent, which colours and fills the row. setListViewContent writes through the
 * shared viewholder field, so it must run right after getAmazingView has set that field for the
 * same row. getImageGetterInstance separately supplies an Html.ImageGetter that loads drawables by
 * numeric resource id and sizes them for a few small screens.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SosUniversalListView;

import java.util.ArrayList;

public class WeekFinaEventAdapter extends SosSpecAdapter {
	
	protected LayoutInflater mInflater;
	/**
	 * Holder of the row being bound. It is replaced on each getAmazingView call and then read by
	 * setListViewContent.
	 */
	private ViewHolder viewholder;
	
    private BasicImageLoader imageLoader;    
    private boolean isShowDefaultImg = false;
	private ColorStateList normalColor;
	private ColorStateList importantColor;
	
	/**
	 * Colour lists resolved once in the constructor, so binding a row does no lookup for them;
	 * setListViewContent applies yj_readedColor to read entries when the mode is -1.
	 */
	ColorStateList darkColor ;
	ColorStateList yj_darkColor;
	ColorStateList yj_readedColor;
	ColorStateList readedTimeColor;
	
	public WeekFinaEventAdapter(Context context, SosUniversalListView lv) {
		super(context, lv);
		all = new ArrayList<>();
		mInflater = LayoutInflater.from(context);
		imageLoader = new BasicImageLoader();
		
		darkColor=context.getResources().getColorStateList(R.color.color_dark_text);
		yj_darkColor = context.getResources().getColorStateList(R.color.color_title_rj);
		yj_readedColor = context.getResources().getColorStateList(R.color.color_title_readed_rj);
		readedTimeColor = context.getResources().getColorStateList(R.color.color_light_text);
		normalColor = context.getResources().getColorStateList(R.color.color_dark_text);
		importantColor = context.getResources().getColorStateList(R.color.color_red_text);
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		try{
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_week_event, null);
				viewholder = new ViewHolder();
				viewholder.dataArea=(RelativeLayout)convertView.findViewById(R.id.dataArea);
				viewholder.title=(TextView)convertView.findViewById(R.id.title);
				viewholder.title=(TextView)convertView.findViewById(R.id.title);
				viewholder.time=(TextView)convertView.findViewById(R.id.time);
				
				// Text sizes follow the screen height: the time in pixels, the title in sp. For
				// example, a height of 900 lands in the >=800 branch and gives a 12 px time and a
				// 14 sp title. Below 320 only the time is resized.
				if(Utility.systemHeight>=1500){
					viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX,29);
					viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					
				}else if(Utility.systemHeight>1200){
					viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX,22);
					viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					
				}else if(Utility.systemHeight>=800){
					viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
					viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX,12);
					
				}else if(Utility.systemHeight>=320){
					viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
					viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX,10);
				}else{
					viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX,18);
				}
				
				viewholder.emptyLine=(LinearLayout)convertView.findViewById(R.id.emptyLine);
				viewholder.gonew=(Button)convertView.findViewById(R.id.gonew);
				convertView.setTag(viewholder);
			}else{
				viewholder=(ViewHolder)convertView.getTag();
			}
		}catch(Exception e){}
		
		Object obj = getItem(position);
		// Any other item, including null, becomes a placeholder row with only the empty line
		// visible.
		if(obj!=null&&(obj instanceof FCalEventDataContext)){
			viewholder.dataArea.setVisibility(View.VISIBLE);
			viewholder.emptyLine.setVisibility(View.GONE);
			viewholder.gonew.setVisibility(View.VISIBLE);
			
			// obj has already passed the instanceof check, so this cast cannot fail.
			FCalEventDataContext contxt = (FCalEventDataContext)obj;
			setListViewContent(contxt);
		}else{
			viewholder.dataArea.setVisibility(View.GONE);
			viewholder.emptyLine.setVisibility(View.VISIBLE);
			viewholder.gonew.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Colours and fills the current viewholder from one event. Both read branches set the title
	 * colour, the time colour and the button background, so a recycled row keeps nothing from its
	 * previous item.
	 */
	public void setListViewContent(FCalEventDataContext tmpNews) {	
		
		
		// 设置标题及是否已读属性
		if (SharedPreferencesManager.isRead(context, tmpNews.getNewsid())) {
			// A mode of -1 takes the color_title_readed_rj list for read entries; other modes use
			// fixed ARGB literals.
			if(SharedPreferencesManager.getDayNightMode()==-1){
				viewholder.title.setTextColor(yj_readedColor);
				viewholder.time.setTextColor(yj_readedColor);
			}else{
				viewholder.title.setTextColor(0xffbcbbbb);
				viewholder.time.setTextColor(0xffbcbbbb);
			}
			viewholder.gonew.setBackgroundResource(R.drawable.go_normal0);
		} else {
			if(SharedPreferencesManager.getDayNightMode()==-1){
				viewholder.title.setTextColor(0xff999999);
				viewholder.time.setTextColor(0xff999999);
			}else{
				viewholder.title.setTextColor(0xff383838);
				viewholder.time.setTextColor(0xff383838);
			}
			viewholder.gonew.setBackgroundResource(R.drawable.go_normal);
		}
		viewholder.title.setText(tmpNews.getTitle());
		viewholder.time.setText(tmpNews.getPromptdate());
		// The news id is kept on the holder next to the views. Whether CommonUtils.isNull reports
		// it empty also decides whether the button shows.
		viewholder.id=tmpNews.getNewsid();

		String newsId = tmpNews.getNewsid();
		if(!CommonUtils.isNull(newsId)){
			viewholder.gonew.setVisibility(View.VISIBLE);
		}else{
			viewholder.gonew.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		RelativeLayout dataArea;
		TextView title;
		ImageView imgtop;
		TextView time;
		LinearLayout emptyLine;
		String id;
		Button gonew;
	}
	
	
	/**
	 * Returns a new getter on each call. The source string that Html passes in must be a decimal
	 * resource id, because Integer.parseInt throws NumberFormatException for anything else.
	 */
	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = context
						.getResources().getDrawable(id);
				// Default bounds are 43 by 28 pixels. A 240 by 320 screen in either orientation
				// gets 18 by 12, and a 320 by 480 screen in either orientation gets 26 by 19.
				// Other sizes, such as 480 by 800, keep the default.
				int heigth=28;
				int width=43;
				if((Utility.systemHeight == 320 && Utility.systemWidth == 240)||(Utility.systemWidth == 320 && Utility.systemHeight == 240)){
					heigth=12;
					width=18;
				}else if((Utility.systemHeight == 320 && Utility.systemWidth == 480)||(Utility.systemHeight == 480 && Utility.systemWidth == 320)){
					heigth=19;
					width=26;
				}
				d.setBounds(0, 0, width, heigth);
				return d;
			}
		};
		return imgGetter;
	}
}
