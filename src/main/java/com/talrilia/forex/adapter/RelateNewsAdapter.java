/*
 * Binds news list entries to rows of a list view and reuses inflated rows through a view holder.
 * getView inflates the named layout for each new row, fills the holder through setViewsProperty
 * and sizes it by screen width in doSelfAdaptive. setListViewContent then colors and fills the row
 * for the item at that position. The holder lives in the shared viewholder field, so getView must
 * set it before those methods run. Images load through BasicImageLoader, and a late result is
 * matched back to its row by using the image URL as the view tag.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicAdapter;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;

import java.util.List;

/**
 * 
 * 要闻栏新闻列表Item的Adapter
 * 
 * 
 */
public class RelateNewsAdapter extends SystemBasicAdapter
{

	/** 摘要列表的item高度，小分辨率 */
	public static final int SMALL_PIX_VIEW_HEIGHT      = 45;

	/** 摘要列表的item高度，大分辨率 */
	public static final int NORMAL_PIX_VIEW_HEIGHT     = 96;

	/** 摘要列表的item高度，超大分辨率 */
	public static final int BIG_PIX_VIEW_HEIGHT        = 115;

	/** 标题列表的item高度，小分辨率 */
	public static final int SMALL_BIG_PIX_VIEW_HEIGHT = 45;
	
	
	/**
	 * Holder of the row currently being bound. getView replaces it on every call, and
	 * setViewsProperty, setListViewContent and doSelfAdaptive read it instead of taking a
	 * parameter.
	 */
	public RelateNewsAdapter.ViewHolder viewholder;

	private ColorStateList       normalColor;

	private ColorStateList       importantColor;

	/**
	 * When true, rows with an image show the defaultbg drawable and no image is requested.
	 */
	public boolean               isShowDefaultImg      = false;

	public BasicImageLoader      imageLoader;

	public RelateNewsAdapter(Context context, List<?> items, ListView lv)
	{
		super(context, items, lv);
		isShowDefaultImg = false;
		// The loader exists only when isNeedImageLoader returns true; setListViewContent uses it
		// whenever isShowDefaultImg is false.
		if (isNeedImageLoader())
		{
			imageLoader = new BasicImageLoader();
		}
		normalColor = context.getResources().getColorStateList(R.color.color_dark_text);
		// Resolved once per adapter. importantColor replaces the title color of items whose
		// important flag is "5".
		importantColor = context.getResources().getColorStateList(R.color.color_red_text);
	}

	/**
	 * 设置layout文件名称
	 */
	@Override
	public String setLayoutName()
	{
		// Resource name of the row layout; getView turns it into a layout id through getLayoutRoot
		// and getResourceId.
		return "newslist0_layout";
	}

	/**
	 * 是否需要图片缓存
	 */
	public boolean isNeedImageLoader()
	{
		return true;
	}

	@Override
	public void setViewsProperty()
	{
		// Entries come from the map that getViewInLayout built for the freshly inflated row.
		// Clearing the foreground and hiding img gives every new row the same starting state
		// before content is bound.
		viewholder.viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
		viewholder.viewmode.setForeground(null);

		viewholder.title = (TextView) viewHashMapObj.get("title");
		viewholder.time = (TextView) viewHashMapObj.get("time");
		viewholder.time.setVisibility(View.VISIBLE);
		viewholder.img = (ImageView) viewHashMapObj.get("img");
		viewholder.img.setVisibility(View.GONE);
		viewholder.newsgo = (ImageView) viewHashMapObj.get("newsgo");

	}

	/**
	 * Errors during setup in the first block are swallowed, and errors during content binding in
	 * the second are only printed, so one bad item leaves its row partly filled instead of
	 * stopping the list. The background is set on every call because a recycled row keeps whatever
	 * background it was last given.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			int listviewlayoutid = this.getResourceId("layout", this.getLayoutRoot(setLayoutName()));
			// A null convertView means a new row: it is inflated, its holder is built, and the
			// holder is stored as the view's tag so later reuse can fetch it without looking the
			// views up again.
			if (convertView == null)
			{
				convertView = mInflater.inflate(listviewlayoutid, null);

				viewHashMapObj = this.getViewInLayout(convertView);

				viewholder = new RelateNewsAdapter.ViewHolder();
				this.setViewsProperty();
				convertView.setTag(viewholder);
				// doSelfAdaptive runs only for new rows; recycled rows keep the sizes they got
				// when first inflated.
				if (isSelfAdapter())
				{
					doSelfAdaptive(convertView);
				}
			}
			else
			{
				viewholder = (RelateNewsAdapter.ViewHolder) convertView.getTag();
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			setListViewContent(items, position);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The mode value -1 selects the yj background; any other value uses the normal one.
		if (SharedPreferencesManager.getDayNightMode() == -1)
		{
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_yj_bg));
		}
		else
		{
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_normal_bg));
		}
		return convertView;

	}

	/**
	 * Colors depend on two flags: whether the item id is marked read, and whether the mode value
	 * is -1. Each of the four cases sets the title, the time and the arrow, so a recycled row
	 * never keeps a previous item's colors. For example, an unread item with mode 0 gets the
	 * literal dark colors and the go_normal arrow, the only case that uses that arrow.
	 */
	public void setListViewContent(List<?> datalist, int position)
	{
		NewsList tmpNews = (NewsList) datalist.get(position);

		ColorStateList yj_readedColor = context.getResources().getColorStateList(R.color.color_title_readed_rj);
		ColorStateList readedTimeColor = context.getResources().getColorStateList(R.color.color_light_text);

		if (SharedPreferencesManager.isRead(context, tmpNews.getId()))
		{
			if (SharedPreferencesManager.getDayNightMode() == -1)
			{
				viewholder.title.setTextColor(yj_readedColor);
				viewholder.time.setTextColor(yj_readedColor);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
			}
			else
			{
				viewholder.title.setTextColor(0xFFBCBBBB);
				viewholder.time.setTextColor(readedTimeColor);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
			}
		}
		else
		{
			if (SharedPreferencesManager.getDayNightMode() == -1)
			{
				viewholder.title.setTextColor(0xFF999999);
				viewholder.time.setTextColor(0xFF999999);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
			}
			else
			{
				viewholder.title.setTextColor(0xFF383838);
				viewholder.time.setTextColor(0xFF383838);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal);
			}

		}

		// A URL longer than five characters marks an external link. The title is HTML-escaped so
		// its own text is not read as markup. It is then followed by an img tag whose src is the
		// decimal resource id of newsicon, and getImageGetterInstance parses that id back into a
		// drawable.
		if (tmpNews.getUrl() != null && tmpNews.getUrl().length() > 5)
		{// 外链
			String html = TextUtils.htmlEncode(tmpNews.getTitle() == null ? "" : tmpNews.getTitle()) + " " + "<img src='" + R.drawable.newsicon + "' />";
			viewholder.title.setText(Html.fromHtml(html, getImageGetterInstance(), null));
		}
		else
		{
			// Only items that are not links get the important color, and it replaces the read or
			// unread color set above.
			if ("5".equals(tmpNews.getImportant()))
			{
				viewholder.title.setTextColor(importantColor);
			}
			viewholder.title.setText(tmpNews.getTitle());
		}

		viewholder.time.setText(tmpNews.getTime());
		viewholder.id = tmpNews.getId();
		String url = tmpNews.getImg();

		// Null, empty and blank URLs all hide the image view.
		if (url != null && !"".equals(url) && url.trim().length() != 0)
		{
			LogUtils.d("newslist", "列表图片  URL:" + url);
			viewholder.img.setVisibility(View.VISIBLE);
			// The tag must be set before loading because the callback finds its target view by
			// this URL. If the row has since been recycled for another URL, no view matches and
			// the late image is dropped.
			viewholder.img.setTag(url);

			if (isShowDefaultImg)
			{
				viewholder.img.setImageResource(R.drawable.defaultbg);
			}
			else
			{
				// loadBitmap returns a ready bitmap when it has one and otherwise null, and it may
				// call the callback later. Both paths treat a null or recycled bitmap as missing
				// and show defaultbg.
				Bitmap cachedImage = imageLoader.loadBitmap(url, new BasicImageLoader.ImageCallback()
				{
					public void imageLoaded(Bitmap imageBitmap, String imageUrl)
					{
						ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
						if (imageViewByTag != null)
						{
							if (imageBitmap == null || imageBitmap.isRecycled())
							{
								imageViewByTag.setImageResource(R.drawable.defaultbg);
							}
							else
								imageViewByTag.setImageBitmap(imageBitmap);
						}
					}
				});

				if (cachedImage == null || cachedImage.isRecycled())
				{
					viewholder.img.setImageResource(R.drawable.defaultbg);
				}
				else
				{
					viewholder.img.setImageBitmap(cachedImage);
				}
			}

		}
		else
		{
			viewholder.img.setVisibility(View.GONE);
		}

	}

	/**
	 * Html.fromHtml calls this getter for each img tag. The source string must be an integer
	 * resource id, otherwise parseInt throws.
	 */
	public Html.ImageGetter getImageGetterInstance()
	{
		Html.ImageGetter imgGetter = new Html.ImageGetter()
		{
			public Drawable getDrawable(String source)
			{
				int id = Integer.parseInt(source);
				// 根据id从资源文件中获取图片对象
				Drawable d = context.getResources().getDrawable(id);

				// Icon size in pixels is 43 by 28 by default, 18 by 12 on 240x320 screens and 26
				// by 19 on 320x480 screens, in either orientation. The drawable needs bounds to
				// take up space inline in the text.
				int stdHeight = 28, stdwidth = 43;
				if ((Utility.systemHeight == 320 && Utility.systemWidth == 240) || (Utility.systemWidth == 320 && Utility.systemHeight == 240))
				{
					stdHeight = 12;
					stdwidth = 18;
				}
				else if ((Utility.systemHeight == 320 && Utility.systemWidth == 480) || (Utility.systemHeight == 480 && Utility.systemWidth == 320))
				{
					stdHeight = 19;
					stdwidth = 26;
				}
				d.setBounds(0, 0, stdwidth, stdHeight);
				return d;
			}
		};
		return imgGetter;
	}

	/**
	 * 是否使用自适应
	 */
	public boolean isSelfAdapter()
	{
		return true;
	}

	/**
	 * 根据手机分辨率自适应
	 */
	private void doSelfAdaptive(View convertView)
	{
		// Sets row height and text sizes from Utility.screenWidth, checking from widest down so
		// the first matching threshold wins. A width of 720 gives height 115 with title 15 and
		// time 10, 1080 gives 115 with title 14, 480 gives 96 with title 14, and 400 gives 45 with
		// title 13. The height is in pixels, while setTextSize(int) uses scaled pixels. The cast
		// requires the parent of item_container to be a LinearLayout.
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.item_container);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
		if (Utility.screenWidth >= 1080)
		{
			param.height = BIG_PIX_VIEW_HEIGHT;
			viewholder.title.setTextSize(14);
			viewholder.time.setTextSize(10);
		}
		else if (Utility.screenWidth >= 640)
		{
			param.height = BIG_PIX_VIEW_HEIGHT;
			viewholder.title.setTextSize(15);
			viewholder.time.setTextSize(10);
		}
		else if (Utility.screenWidth >= 480)
		{
			viewholder.title.setTextSize(14);
			param.height = NORMAL_PIX_VIEW_HEIGHT;
		}
		else if (Utility.screenWidth >= 320)
		{
			viewholder.title.setTextSize(13);
			param.height = SMALL_BIG_PIX_VIEW_HEIGHT;
			viewholder.time.setTextSize(10);
			RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			imgParam.setMargins(0, 5, 0, 5);
			imgParam.width = 70;
			viewholder.img.setLayoutParams(imgParam);
		}
		else
		{
			param.height = SMALL_PIX_VIEW_HEIGHT;
			viewholder.time.setTextSize(10);
			RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			imgParam.setMargins(0, 5, 0, 5);
			imgParam.width = 70;
			viewholder.img.setLayoutParams(imgParam);
			// This adapter's setViewsProperty never fills imgtop, so the null check keeps this
			// branch from dereferencing it.
			if (viewholder.imgtop != null)
			{
				RelativeLayout.LayoutParams imgTopParam = (RelativeLayout.LayoutParams) viewholder.imgtop.getLayoutParams();
				imgTopParam.height = SMALL_PIX_VIEW_HEIGHT;
				viewholder.imgtop.setLayoutParams(imgTopParam);
			}

		}

		layout.setLayoutParams(param);

	}

	/**
	 * The list becomes visible only with more than two items. With two or fewer it becomes
	 * invisible and still keeps its space, and a null list leaves visibility unchanged.
	 */
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		if (items != null)
		{
			if (items.size() > 2)
			{
				listView.setVisibility(View.VISIBLE);
			}
			else
			{
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Empties the shared list in place without notifying. Call notifyDataSetChanged afterwards so
	 * the rows and the list's visibility update.
	 */
	public void clearData()
	{
		if (items != null)
		{
			items.clear();
		}
	}

	/**
	 * ViewHolder类
	 */
	class ViewHolder
	{

		RelativeLayout item_container;

		TextView       title;

		String         id;

		RelativeLayout item_container0;

		TextView       title0;

		TextView       time;

		FrameLayout    viewmode;

		ImageView      img;

		ImageView      imgtop;

		ImageView      newsgo;

	}

}
