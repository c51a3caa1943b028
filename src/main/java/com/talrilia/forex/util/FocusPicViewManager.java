/*
 * Builds a looping image carousel from a list of news items: setData creates one ImageView per
 * item plus a row of page dots, the pager adapter maps a large virtual page range back onto those
 * views, and a Timer advances the page every five seconds. The timer task runs on a background
 * thread and only posts a message; mHandler changes the page on the thread whose Looper it was
 * created on, and skips the change when the page changed within the last few seconds. Selecting a
 * page updates the title and the highlighted dot, and tapping an image opens either a news detail
 * screen or an ad web page, depending on the item's isnews value. setData stops playback before
 * rebuilding and restarts it afterwards.
 */
package com.talrilia.forex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.AdvertisementWebViewActivity;
import com.talrilia.forex.NewsDetailActivity2;
import com.talrilia.forex.R;
import com.talrilia.forex.adapter.BasicImageLoader;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FocusPicViewManager implements View.OnClickListener {
	private List<NewsList> m_dataSource;
	private BasicImageLoader imageLoader;
	private List<View> pageViews;
	private ViewPager viewPager;
	private RelativeLayout focuspicRelativeLayout;
	private ImagePagerAdapter imgAdapter;
	private RelativeLayout content;
	private LinearLayout dotLayout;
	/**
	 * One dot per original item; this array is shorter than pageViews when two items are doubled
	 * to four pages.
	 */
	private ImageView[] imageViews;
	private Context mContext;
	/** 轮播时间 */
	private static final int PLAY_CYCLE = 5000;
	/** 定时轮播定时器 */
	private Timer playTimer;
	/** 轮播定时器任务 */
	private PlayTimerTask playTimerTask;
	/**
	 * Time of the last page selection in milliseconds; it stays 0 until the first selection, so
	 * the first timer tick always advances.
	 */
	private long updatel;
	private TextView title;
	private View view;
	private String tabNames;

	public View getView() {
		return view;
	}

	public FocusPicViewManager(Context context, String tabname) {
		mContext = context;
		tabNames = tabname;
		LayoutInflater mInflater = (LayoutInflater) mContext
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new BasicImageLoader();
		view = mInflater.inflate(R.layout.focuspic, null, false);
		focuspicRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.focuspicRelativeLayout);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(0);
		dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
		pageViews = new ArrayList<View>();

		imgAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(imgAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		content = (RelativeLayout) view.findViewById(R.id.content);
		// An alpha of 80 out of 255 makes the title bar's background translucent over the image.
		content.getBackground().setAlpha(80);

		title = (TextView) view.findViewById(R.id.title);
	}

	public void hide() {
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) focuspicRelativeLayout
				.getLayoutParams();
		// Setting zero height as well as GONE collapses the carousel so it takes no room in its
		// parent; show() replaces these params to undo it.
		textParams.height = 0;
		focuspicRelativeLayout.setLayoutParams(textParams);
		view.setVisibility(View.GONE);
	}

	public void show() {
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		focuspicRelativeLayout.setLayoutParams(textParams);

		RelativeLayout.LayoutParams textParams1 = (RelativeLayout.LayoutParams) content
				.getLayoutParams();
		// Pins the title bar to the bottom edge of the image area with no margins.
		textParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textParams1.alignWithParent = true;
		textParams1.setMargins(0, 0, 0, 0);
		content.setLayoutParams(textParams1);
		view.setVisibility(View.VISIBLE);
	}

	public void setData(List<NewsList> dataSource) {
		// Playback is stopped first so no timer tick moves the pager while its views are being
		// rebuilt.
		stopPlay();
		viewPager.removeAllViews();
		m_dataSource = dataSource;
		if (pageViews != null) {
			pageViews.clear();
		} else {
			pageViews = new ArrayList<View>();
		}

		dotLayout.removeAllViews();

		// With no items the carousel stays empty and playback stays stopped.
		if ((m_dataSource == null) || (m_dataSource.size() == 0)) {
			return;
		}

		int size = m_dataSource.size();

		imageViews = new ImageView[size];
		for (int ii = 0; ii < imageViews.length; ii++) {
			ImageView dotImg = new ImageView(mContext);
			// Each dot is 10x10 pixels and is followed by a 5 pixel spacer.
			dotImg.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			imageViews[ii] = dotImg;
			if (ii == 0) {
				// 默认选中第一张图片
				imageViews[ii].setImageResource(R.drawable.dot_focused);
			} else {
				imageViews[ii].setImageResource(R.drawable.dot);
			}
			dotLayout.addView(imageViews[ii]);
			View spaceView = new View(mContext);
			spaceView.setLayoutParams(new LinearLayout.LayoutParams(5, 10));
			dotLayout.addView(spaceView);
		}

		// Two items are doubled in the caller's own list, so [A, B] becomes [A, B, A, B] and gives
		// four pages; the dots stay at two, and onPageSelected folds page index 3 back to dot 1.
		if (size == 2) {
			m_dataSource.addAll(m_dataSource);
		}

		size = m_dataSource.size();

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(10,
				ViewGroup.LayoutParams.FILL_PARENT);
		for (int i = 0; i < size; i++) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(layoutParams);
			LogUtils.d("pics", "width=" + iv.getWidth());
			// The index tag is what instantiateItem finds views by and what onClick uses to pick
			// the item.
			iv.setTag(i);
			iv.setOnClickListener(this);
			pageViews.add(iv);
			loadPic(iv, m_dataSource.get(i).getImg());
		}
		String titleStr = m_dataSource.get(0).getTitle();
		title.setText(titleStr);
		// Detaching and reattaching the adapter forces the pager to drop its old pages and ask for
		// new ones.
		viewPager.setAdapter(null);
		viewPager.setAdapter(imgAdapter);
		// Starts in the middle of the virtual range: 3 pages give position 150 of 300, and 150 % 3
		// = 0 shows the first image, leaving room to swipe both ways.
		viewPager.setCurrentItem(pageViews.size() * 50);
		imgAdapter.notifyDataSetChanged();
		if (size > 1) {
			startPlay();
		}
	}

	private void loadPic(final ImageView imageView, String url) {
		// The image height comes from the pager's layout params, and 180 is used when that height
		// is 0.
		int imgHeight = viewPager.getLayoutParams().height;
		LogUtils.d("pics", "imgHeight=" + imgHeight + ";" + "width="
				+ imageView.getWidth());
		if (imgHeight == 0) {
			imgHeight = 180;
		}
		// A local file is tried first; otherwise the placeholder shows while the loader fetches
		// the image and the callback sets it later, unless the loader returns a cached bitmap
		// right away.
		Bitmap bitmap = FileUtils.getBitmapFile(url, imgHeight);
		if (bitmap == null) {
			imageView.setImageResource(R.drawable.newsdetaildefaultbg);
			Bitmap cachedImage = imageLoader.loadNewsDetailBitmap(url,
					new BasicImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap, String u) {
							if (imageBitmap != null
									&& !imageBitmap.isRecycled()) {
								try {
									imageView.setImageBitmap(imageBitmap);
								} catch (Exception e) {
									imageView.setImageResource(R.drawable.newsdetaildefaultbg);
								}
							} else {
								imageView.setImageResource(R.drawable.newsdetaildefaultbg);
							}
						}
					});
			if (cachedImage != null) {
				bitmap = cachedImage;
			}
			LogUtils.d("recycle", "get bitmap from url" + imgHeight);
		} else {
			LogUtils.d("recycle", "get bitmap from sdcard" + imgHeight);
		}
		// A recycled bitmap is not set here, and a failure while setting falls back to the
		// placeholder.
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				imageView.setImageResource(R.drawable.newsdetaildefaultbg);
			}
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A single page or none is not looped; more pages get 100 virtual copies each, so the
			// pager can scroll a long way in either direction.
			return pageViews.size() <= 1 ? pageViews.size() : pageViews.size() * 100;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged re-instantiate every page after setData.
			return POSITION_NONE;
		}

		/**
		 * Views are not removed here, so each page view stays attached once added and is reused
		 * for every virtual position that maps to it.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// Folds a virtual position onto a real view, e.g. 151 % 3 = 1; the tag lookup keeps a
			// view from being added to the pager twice.
			int pos = arg1 % pageViews.size();

			if (((ViewPager) arg0).findViewWithTag(pos) == null) {
				((ViewPager) arg0).addView(pageViews.get(pos));
			}

			return pageViews.get(pos);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			if (pageViews.size() > 0) {
				// Folds the position the same way the adapter does; a second modulo by the dot
				// count handles the doubled two-item case, so page 3 lights dot 1.
				int i = position % pageViews.size();
				String titleStr = m_dataSource.get(i).getTitle();
				title.setText(titleStr);
				if (i >= imageViews.length) {
					i = i % imageViews.length;
				}
				for (int ii = 0; ii < imageViews.length; ii++) {
					if (i != ii) {
						imageViews[ii].setImageResource(R.drawable.dot);
					} else {
						imageViews[ii].setImageResource(R.drawable.dot_focused);
					}
				}
				// Recording the time here lets the handler skip auto-advance right after any page
				// change, including the changes it makes itself.
				updatel = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			int position = ((Integer) v.getTag()).intValue();
			// The tag is an index into m_dataSource, which after doubling holds the item for every
			// page.
			if (position < m_dataSource.size()) {
				NewsList news = m_dataSource.get(position);
				// An isnews of "1" opens the news detail screen and casts the context to Activity,
				// so that branch needs an Activity context; "0" with a URL records an analytics
				// event and opens the ad web page; "2" and any other value do nothing.
				if (("1").equals(news.getIsnews())) {
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					intent.setClass(mContext, NewsDetailActivity2.class);
					bundle.putString("id", news.getId());
					bundle.putInt("pos", 0);// 传入新闻栏目标识
					bundle.putString("subtype", news.getSubtype());
					bundle.putString("url", news.getUrl());
					bundle.putBoolean("wapi", true);
					bundle.putBoolean("focusNews", true);
					bundle.putString("top", tabNames);

					intent.putExtras(bundle);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (("2").equals(news.getIsnews())) {

				} else if (("0").equals(news.getIsnews())) {
					if (!CommonUtils.isNull(news.getUrl())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("页面名称", tabNames + "Banner图");
						map.put("广告链接", news.getUrl());
						MobclickAgent.onEvent(mContext,mContext.getString(com.talrilia.forex.R.string.AD), map);
						Intent intent = new Intent();
						intent.setClass(mContext,AdvertisementWebViewActivity.class
								);
						Bundle bundle = new Bundle();
						bundle.putString("title", news.getTitle());
						bundle.putString("news_pid", news.getNewsId());
						bundle.putString("url", news.getUrl());
						Log.i("url-222", news.getUrl());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}

				}
			}
		}
	}

	public void startPlay() {
		// Nothing is scheduled for a single page; the first tick comes after one full PLAY_CYCLE,
		// and later ticks follow every PLAY_CYCLE milliseconds.
		if (pageViews.size() > 1) {
			playTimer = new Timer();
			playTimerTask = new PlayTimerTask();
			playTimer.schedule(playTimerTask, PLAY_CYCLE, PLAY_CYCLE);
			LogUtils.i("pics", "start play...");
		}
	}

	public void stopPlay() {
		// Cancels both the Timer and its task and clears the fields, so startPlay can build fresh
		// ones; when nothing is running, this only logs.
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
		if (playTimerTask != null) {
			playTimerTask.cancel();
			playTimerTask = null;
		}
		LogUtils.i("pics", "stop play...");
	}

	/**
	 * 轮播定时器任务
	 */
	private class PlayTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts message 0 and leaves all view work to
			// mHandler.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed
	 * this manager.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				long playl = System.currentTimeMillis();
				// Whole seconds since the last page change; time > 2 needs at least 3000 ms, so
				// 2999 ms gives 2 and the tick is skipped.
				long time = (playl - updatel) / 1000;
				LogUtils.i("pics", "time=" + time);
				if (time > 2) {
					int currentPois = viewPager.getCurrentItem();
					currentPois++;
					// Past the last virtual page the position jumps back to the middle, size * 50,
					// which maps to the first image.
					if (currentPois >= imgAdapter.getCount()) {
						currentPois = pageViews.size() * 50;
					}
					if (currentPois < Integer.MAX_VALUE) {
						viewPager.setCurrentItem(currentPois);
					}
				}
				break;
			}
		}
	};
}
