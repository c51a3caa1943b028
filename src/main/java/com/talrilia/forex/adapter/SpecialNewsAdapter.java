/*
 * Binds special-topic news items to list rows, and shows the first item in a separate top layout
 * when it has an image. getView inflates or reuses a row, fills the shared viewholder through
 * setViewsProperty and sizes new rows in doSelfAdaptive. setListViewContent then picks which of
 * the two containers is visible and fills it. The top image loads through BasicImageLoader, and a
 * late result finds its view by its URL tag. The list is hidden unless it holds more than two
 * items.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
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
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;

import java.util.List;

/**
 * 专题列表adapter
 * 
 */

public class SpecialNewsAdapter extends SystemBasicAdapter
{

	/** 摘要列表的item高度，小分辨率 */
	public static final int SMALL_PIX_VIEW_HEIGHT      = 55;

	/** 摘要列表的item高度，大分辨率 */
	public static final int NORMAL_PIX_VIEW_HEIGHT     = 96;

	/** 摘要列表的item高度，超大分辨率 */
	public static final int BIG_PIX_VIEW_HEIGHT        = 115;

	/** 标题列表的item高度，小分辨率 */
	public static final int SMALL_BIG_PIX_VIEW_HEIGHT = 74;

	/**
	 * Holder for the row being bound; getView sets it on each call before setViewsProperty,
	 * setListViewContent and doSelfAdaptive read it.
	 */
	public SpecialNewsAdapter.ViewHolder viewholder;

	public boolean                  isShowDefaultImg      = false;

	public BasicImageLoader         imageLoader;

	public SpecialNewsAdapter(Context context, List<?> items, ListView lv)
	{
		super(context, items, lv);
		isShowDefaultImg = false;
		if (isNeedImageLoader())
		{
			imageLoader = new BasicImageLoader();
		}
	}

	/**
	 * 设置layout文件名称
	 */
	@Override
	public String setLayoutName()
	{
		return "specialnewslist_layout";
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
		// Both containers are looked up for every row because a recycled row may be shown in
		// either form. The top image comes from the "topimg" key.
		viewholder.item_container = (RelativeLayout) viewHashMapObj.get("item_container");
		viewholder.title = (TextView) viewHashMapObj.get("title");
		viewholder.item_container0 = (RelativeLayout) viewHashMapObj.get("item_container0");
		viewholder.title0 = (TextView) viewHashMapObj.get("title0");
		viewholder.time = (TextView) viewHashMapObj.get("time");
		viewholder.imgtop = (ImageView) viewHashMapObj.get("topimg");
		viewholder.img = (ImageView) viewHashMapObj.get("img");
		viewholder.newsgo = (ImageView) viewHashMapObj.get("newsgo");

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Errors while inflating or building the holder are swallowed, and errors while binding
		// content are only printed, so a failing item leaves its row as it was.
		try
		{
			int listviewlayoutid = this.getResourceId("layout", this.getLayoutRoot(setLayoutName()));
			// A null convertView means a new row whose holder is built and stored as its tag. A
			// recycled row fetches its holder back from that tag instead.
			if (convertView == null)
			{
				convertView = mInflater.inflate(listviewlayoutid, null);

				viewHashMapObj = this.getViewInLayout(convertView);

				viewholder = new SpecialNewsAdapter.ViewHolder();
				this.setViewsProperty();
				convertView.setTag(viewholder);
				if (isSelfAdapter())
				{
					doSelfAdaptive(convertView);
				}
			}
			else
			{
				viewholder = (SpecialNewsAdapter.ViewHolder) convertView.getTag();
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

		return convertView;

	}

	/**
	 * Only the title color depends on read state and the mode value -1. Every case sets it, so a
	 * recycled row never keeps an old color.
	 */
	public void setListViewContent(List<?> datalist, int position)
	{
		NewsList tmpNews = (NewsList) datalist.get(position);

		ColorStateList yj_readedColor = context.getResources().getColorStateList(R.color.color_title_readed_rj);

		if (SharedPreferencesManager.isRead(context, tmpNews.getId()))
		{
			if (SharedPreferencesManager.getDayNightMode() == -1)
			{
				viewholder.title.setTextColor(yj_readedColor);
			}
			else {
			viewholder.title.setTextColor(0xFFBCBBBB);
			}
		}
		else
		{
			if (SharedPreferencesManager.getDayNightMode() == -1)
			{
				viewholder.title.setTextColor(0xFF999999);
			}
			else
			{
				viewholder.title.setTextColor(0xFF383838);
			}

		}

		viewholder.title.setText(tmpNews.getTitle());
		viewholder.id = tmpNews.getId();
		viewholder.time.setText(tmpNews.getTime());
		// The time text is filled but kept invisible, so it still takes up its space in the row.
		viewholder.time.setVisibility(View.INVISIBLE);
		String url = tmpNews.getImg();

		// Only position 0 with a non-blank image URL uses the top layout: item_container is hidden
		// and item_container0 is shown. title0 appears only for titles of two or more characters.
		// Every other row, including position 0 without an image, takes the else branch, which
		// restores the normal container.
		if (position == 0 && url != null && !"".equals(url) && url.trim().length() != 0)
		{
			viewholder.item_container.setVisibility(View.GONE);
			viewholder.item_container0.setVisibility(View.VISIBLE);
			if (tmpNews.getTitle() != null && tmpNews.getTitle().length() >= 2)
			{
				viewholder.title0.setVisibility(View.VISIBLE);
				viewholder.title0.setText(tmpNews.getTitle());
			}
			else
			{
				viewholder.title0.setVisibility(View.GONE);
			}
			LogUtils.d("newslist", "列表图片  URL:" + url);
			viewholder.imgtop.setVisibility(View.VISIBLE);
			// The URL tag goes on imgtop before the request so the callback can find it. If the
			// row has been recycled for another URL, the tag no longer matches and the late image
			// is dropped.
			viewholder.imgtop.setTag(url);

			if (isShowDefaultImg)
			{
				viewholder.img.setImageResource(R.drawable.nbtnbg_l_normal2);
			}
			else
			{
				// loadSpecialNewsListBitmap returns a ready bitmap or null. A null or recycled
				// bitmap shows the nbtnbg_l_normal2 drawable, both here and in the callback.
				Bitmap cachedImage = imageLoader.loadSpecialNewsListBitmap(url, new BasicImageLoader.ImageCallback()
				{
					public void imageLoaded(Bitmap imageBitmap, String imageUrl)
					{
						ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
						if (imageViewByTag != null)
						{
							if (imageBitmap == null || imageBitmap.isRecycled())
								imageViewByTag.setImageResource(R.drawable.nbtnbg_l_normal2);
							else
								imageViewByTag.setImageBitmap(imageBitmap);
						}
					}
				});

				if (cachedImage == null || cachedImage.isRecycled())
				{
					viewholder.imgtop.setImageResource(R.drawable.nbtnbg_l_normal2);
				}
				else
				{
					viewholder.imgtop.setImageBitmap(cachedImage);
				}
			}

		}
		else
		{
			viewholder.imgtop.setVisibility(View.GONE);
			viewholder.item_container.setVisibility(View.VISIBLE);
			viewholder.item_container0.setVisibility(View.GONE);
		}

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
		// Sets the height of item_container in pixels from Utility.screenWidth, checking the
		// widest threshold first. A width of 720 gives 115 with title size 17, 480 gives 96, 400
		// gives 74 with time size 15 and a 70-pixel image, and below 320 gives 55 with the top
		// image also 55 high. Only item_container is resized; item_container0 keeps the height
		// from its layout.
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.item_container);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
		if (Utility.screenWidth >= 640)
		{
			param.height = BIG_PIX_VIEW_HEIGHT;
			viewholder.title.setTextSize(17);
		}
		else if (Utility.screenWidth >= 480)
		{
			param.height = NORMAL_PIX_VIEW_HEIGHT;
		}
		else if (Utility.screenWidth >= 320)
		{
			param.height = SMALL_BIG_PIX_VIEW_HEIGHT;
			viewholder.time.setTextSize(15);
			RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			imgParam.setMargins(0, 5, 0, 5);
			imgParam.width = 70;
			viewholder.img.setLayoutParams(imgParam);
		}
		else
		{
			param.height = SMALL_PIX_VIEW_HEIGHT;
			viewholder.time.setTextSize(15);
			RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			imgParam.setMargins(0, 5, 0, 5);
			imgParam.width = 70;
			viewholder.img.setLayoutParams(imgParam);
			RelativeLayout.LayoutParams imgTopParam = (RelativeLayout.LayoutParams) viewholder.imgtop.getLayoutParams();
			imgTopParam.height = SMALL_PIX_VIEW_HEIGHT;
			viewholder.imgtop.setLayoutParams(imgTopParam);
		}

		layout.setLayoutParams(param);

	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		// items is read without a null check, so the list passed to the constructor must not be
		// null.
		if (items.size() > 2)
		{
			listView.setVisibility(View.VISIBLE);
		}
		else
		{
			listView.setVisibility(View.INVISIBLE);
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

		ImageView      img;

		ImageView      imgtop;

		ImageView      newsgo;

	}

}
