/*
 * Binds NewsList entries into text-only rows holding a title, a time and an arrow icon, coloured
 * by read state and mode. getView inflates the named layout once per new row, caches a holder in
 * the tag and sets text sizes through setViewsProperty, then setListViewContent fills the row.
 * Titles of entries with a URL get an inline icon, rendered through Html.fromHtml and
 * getImageGetterInstance. As in the other adapter, viewholder is overwritten on each getView call
 * and the list is hidden while it holds two items or fewer.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicAdapter;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.util.Utility;

import java.util.List;

/**
 * 新闻列表，无缩略图
 */
public class NewsAdapter1 extends SystemBasicAdapter {
	public ViewHolder viewholder;
	/**
	 * 图片默认时加载的图片文件，默认时不显示
	 */
	public boolean isShowDefaultImg = false;

	/**
	 * The resource lookups here are not wrapped, so a failure propagates to the caller.
	 */
	public NewsAdapter1(Context context, List<?> datalist, ListView lv) {

		super(context, datalist, lv);

		isShowDefaultImg = false;
		if (isNeedImageLoader()) {
			imageLoader = new BasicImageLoader();
		}
		normalColor = context.getResources().getColorStateList(R.color.color_dark_text);
		importantColor = context.getResources().getColorStateList(R.color.color_red_text);

	}

	public BasicImageLoader imageLoader;
	private ColorStateList normalColor;
	/**
	 * Title colour for entries whose important value is "5" and that have no inline icon.
	 */
	private ColorStateList importantColor;

	@Override
	public String setLayoutName() {
		return "newslist1_layout";
	}

	/**
	 * 
	 * 是否加载图片
	 * 
	 * 
	 */
	public boolean isNeedImageLoader() {
		return true;
	}

	@Override
	public void setViewsProperty() {
		viewholder.title = (TextView) viewHashMapObj.get("title");
		viewholder.time = (TextView) viewHashMapObj.get("time");
		// 按屏幕高度设置title、time字号
		if (Utility.systemHeight >= 1500) {
			viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29);
			viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}else if(Utility.systemHeight>1200)
		{
			viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
		} else if (Utility.systemHeight>=800){
			viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
		}else if(Utility.systemHeight>=320){
			viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
		}else{
			viewholder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
		}
		viewholder.newsgo = (ImageView) viewHashMapObj.get("newsgo");
		viewholder.item_divider = (LinearLayout) viewHashMapObj.get("item_divider");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 将资源文件设置的layout读取进来，并缓存
		try {
			int layoutResID = this.getResourceId("layout",
					this.getLayoutRoot(setLayoutName()));
			// Sizing happens in setViewsProperty only for new rows and stays with the view when it
			// is recycled.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = getViewInLayout(convertView);
				viewholder = new ViewHolder();
				setViewsProperty();
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		try {
			setListViewContent(items, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return convertView;
	}

	/**
	 * Colours are reloaded on every bind, and the local normalColor shadows the field. Read rows
	 * in mode -1 use the readed colour for title and time, and other cases use fixed values. There
	 * is no try block, so exceptions reach getView's handler.
	 */
	public void setListViewContent(List<?> datalist, int position) {
		NewsList tmpNews = (NewsList) datalist.get(position);
		ColorStateList normalColor = context.getResources().getColorStateList(R.color.color_dark_text);
		ColorStateList yj_normalColor = context.getResources().getColorStateList(R.color.color_title_rj);
		ColorStateList yj_readedColor = context.getResources().getColorStateList(
				R.color.color_title_readed_rj);
		ColorStateList readedTimeColor = context.getResources().getColorStateList(
				R.color.color_light_text);
		if (SharedPreferencesManager.isRead(context, tmpNews.getId())) {
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				viewholder.title.setTextColor(yj_readedColor);
				viewholder.time.setTextColor(yj_readedColor);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
				}
			else {
				viewholder.title.setTextColor(0xffbcbbbb);
				viewholder.time.setTextColor(readedTimeColor);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
			}
		} else {
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				viewholder.title.setTextColor(0xff999999);
				viewholder.time.setTextColor(0xff999999);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
			}
			else {
				viewholder.title.setTextColor(0xff383838);
				viewholder.time.setTextColor(0xff383838);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal);
			}
		}

		// A URL longer than five characters appends an inline icon. Its src is the drawable id in
		// decimal, which the ImageGetter parses back. The title is escaped and then goes through
		// Html.fromHtml, and the important colour is not applied.
		if (tmpNews.getUrl() != null && tmpNews.getUrl().length() > 5) {
			// htmlEncode escapes markup characters in the title, so a title such as "A & B"
			// becomes "A &amp; B" and still shows as "A & B". Only the appended img tag is read as
			// markup.
			String ht = TextUtils.htmlEncode(String.valueOf(tmpNews.getTitle())) + " " + "<img src='"
					+ R.drawable.newsicon + "' />";
			viewholder.title.setText(Html.fromHtml(ht,
					getImageGetterInstance(), null));
		} else {
			if ("5".equals(tmpNews.getImportant())) {
				viewholder.title.setTextColor(importantColor);
			}
			viewholder.title.setText(tmpNews.getTitle());
		}
		viewholder.time.setText(tmpNews.getTime());
		viewholder.id = tmpNews.getId();
		
		// The arrow's visibility follows getNewsId, a value separate from the getId used for read
		// state.
		String newsId = tmpNews.getNewsId();
		if(!CommonUtils.isNull(newsId)){
			viewholder.newsgo.setVisibility(View.VISIBLE);
		} else {
			viewholder.newsgo.setVisibility(View.GONE);
		}
	}

	/**
	 * Same getter as in the other adapter: the src is parsed as a drawable id and the bounds are
	 * picked by exact system size, with && binding tighter than ||.
	 */
	public Html.ImageGetter getImageGetterInstance() {

		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				int id;
				id = Integer.parseInt(source);

				// 根据id从资源文件中获取图片对象
				Drawable d = context.getResources().getDrawable(id);
				int height=0;
				int width=0;
				if (Utility.systemHeight == 320 && Utility.systemWidth == 240
						|| Utility.systemWidth == 320
						&& Utility.systemHeight == 240) {
					height = 12;
					width = 18;
				} else if (Utility.systemHeight == 320
						&& Utility.systemWidth == 480
						|| Utility.systemHeight == 480
						&& Utility.systemWidth == 320) {
					height = 19;
					width = 26;
				} else {
					height = 28;
					width = 43;
				}
				// 按屏幕分辨率设置图片的高宽
				d.setBounds(0, 0, width, height);

				return d;
			}
		};

		return imgGetter;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		String id;
		ImageView newsgo;
		LinearLayout item_divider;
	}

	private boolean isSelfAdapter() {
		return true;
	}

	/**
	 * Only fetches the row's layout params and prints the position and title length; it changes no
	 * view, and a null title throws.
	 */
	private void doSelfAdaptive1(View convertView, List<?> datalist,
			int position) {// 分级自适应
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.item_container);
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) layout.getLayoutParams();
		NewsList tmpNews = (NewsList) datalist.get(position);
	    String title = tmpNews.getTitle();
	    System.out.println(position+":"+title.length());
	}

	/**
	 * Row heights in raw pixels, picked by doSelfAdaptive from the screen width.
	 */
	public static final int BIG_PIX_VIEW_HEIGHT = 115;
	public static final int NORMAL_PIX_VIEW_HEIGHT = 96;
	public static final int SMALL_BIG_PIX_VIEW_HEIGHT = 74;
	public static final int SMALL_PIX_VIEW_HEIGHT = 55;
	/**
	 * 自适应屏幕大小，调整字体，调整列表项高度
	 * 
	 * @param convertView
	 */
	private void doSelfAdaptive(View convertView, List<?> datalist, int position) {
		// For example, a width of 500 fails >= 640 and matches >= 480, giving a height of 96. The
		// cast needs the row container to sit in a LinearLayout.
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.item_container);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
		if (Utility.screenWidth >= 640) {
			param.height = BIG_PIX_VIEW_HEIGHT;
			viewholder.title.setTextSize(17);
		} else if (Utility.screenWidth >= 480) {
			param.height = NORMAL_PIX_VIEW_HEIGHT;
		} else if (Utility.screenWidth >= 320) {
			param.height = SMALL_BIG_PIX_VIEW_HEIGHT;
		} else {
			param.height = SMALL_PIX_VIEW_HEIGHT;
		}
		layout.setLayoutParams(param);
	}

	@Override
	public void notifyDataSetChanged() {
		// Three or more items show the list; zero to two make it INVISIBLE. A null list leaves
		// visibility unchanged.
		super.notifyDataSetChanged();
		if (items != null) {
			if (items.size() > 2) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Clears in place without notifying, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void clearData() {
		if (items != null) {
			items.clear();
		}
	}
}
