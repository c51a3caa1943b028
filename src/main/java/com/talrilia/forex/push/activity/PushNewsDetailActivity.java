/*
 * Shows one pushed news article and lets the reader page through related articles, then share the
 * current one. Opening (setViewsProperty) and a new push intent (onNewIntent) both resolve the
 * article id, first from PushNotificationUtil.msg_nid and then from preferences, record a
 * statistics event and request the detail through getNews. Results come back as Message codes
 * posted by setNewsDetailData to listHandler. The handler fills the title, time, source, body and
 * image or a special-topic list, and writes the data to the local databases when a list row
 * exists. Page turns move pos through newsMirror and use isLeftScroll to pick the slide-in
 * animation that the handler plays for every result after the first.
 */
package com.talrilia.forex.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.NewsSpecialActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.WeiboShareActivity;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.BasicImageLoader;
import com.talrilia.forex.adapter.BasicImageLoader.ImageCallback;
import com.talrilia.forex.adapter.SpecialNewsAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.com.data.request.HXNewsDetailPackage;
import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.db.sqlite.NewsDetailDB;
import com.talrilia.forex.db.sqlite.NewsListDB;
import com.talrilia.forex.db.sqlite.SpecialListDB;
import com.talrilia.forex.db.sqlite.factory.NewsDetailDBFactory;
import com.talrilia.forex.db.sqlite.factory.NewsListDBFactory;
import com.talrilia.forex.db.sqlite.factory.SpecialListDBFactory;
import com.talrilia.forex.db.sqlite.modle.BaseEntity;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.push.PushNotificationUtil;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.Filter;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.PushStatistics;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.weixin.WeiXinUtils;
import com.talrilia.ui.component.MyZoomTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own touch listener for the article container and its own click listener for the back
 * and share buttons.
 */
public class PushNewsDetailActivity extends SystemMenuActivity implements
		OnTouchListener, android.view.View.OnClickListener {
	/**
	 * 请求新闻详情成功
	 */
	public static final int NEWSDETAIL_SUCCESS = 1;
	/**
	 * Message.what codes handled by listHandler. Besides these, 0 shows a network error with the
	 * refresh page, 2 shows a generic error, 6 retries when the network is back and 7 resizes the
	 * title.
	 */
	public static final int VIDEONEWSDETAIL_SUCCESS = 3;
	public static final int SPECIALNEWSLIST_SUCCESS = 5;

	// 推送接口
	private static String news_pid;
	/**
	 * Static, so it is shared by all instances; it is read from the "type" extra. Values 2 and 3
	 * block page turns while offline, and 3 also triggers the offline-file check.
	 */
	private static int activityType;
	/**
	 * Static flag recording whether TITLE_SIZE and SUB_TITLE_SIZE currently include the
	 * increments, so that changeTitleSize adds or removes them only once.
	 */
	protected static boolean isBigTitle = false;
	protected static final float TITLE_CHANGE_SIZE = 3;
	/**
	 * Recomputed from the screen width by doAdaptiveTitle on every onResume, then adjusted in
	 * place by changeTitleSize.
	 */
	protected static float TITLE_SIZE;
	protected static float SUB_TITLE_SIZE;
	protected static final float SUB_TITLE_CHANGE_SIZE = 1;
	public static boolean closead = false;

	private TextView newstitle, newstime, newsmedia;
	private MyZoomTextView newstext;
	private TextView toptext;
	private ImageView img;
	private Button back;
	private ImageView share;
	private ScrollView newsview;
	/**
	 * Index into newsMirror of the article on screen; showPreNews and showNextNews keep it within
	 * 0 to size-1.
	 */
	private int pos;
	private String news_id, news_subtype, url, currentnews_pid;
	/**
	 * Ids of the articles the reader can page through, taken from the "mirror" extra; pos selects
	 * the current one.
	 */
	public ArrayList<String> newsMirror;
	public ArrayList<String> newsMirrorSubtype;
	public ArrayList<String> newsMirrorurl;
	private Animation leftIn, leftOut, rightIn, rightOut;
	private ImageButton adBanner, closeadbanner;
	private int totalSize;
	/**
	 * Written by onScroll and read by onFling; horizontal flings turn pages only while it is true.
	 */
	private boolean isFlingcolumn = false;
	private String top = "";
	private boolean isHaveOffDataInNewsMore = false;
	/**
	 * Target thumbnail size, also baked into the thumbnail URL. Static, so the last initView call
	 * sets it for all instances.
	 */
	private static int imgWidth, imgHeight;
	private RelativeLayout mContainer;
	/**
	 * Direction of the last page turn: true after next, false after previous. It selects rightIn
	 * or leftIn when the new content arrives.
	 */
	private boolean isLeftScroll = true;
	/**
	 * The first handled result skips the slide-in animation and clears this flag; every later
	 * result animates.
	 */
	private boolean isFirstAccess = true;

	/**
	 * Special-topic entries handed to the adapter and written to SpecialListDB when
	 * SPECIALNEWSLIST_SUCCESS arrives.
	 */
	public ArrayList<NewsList> specialnewslist = new ArrayList<NewsList>();
	private ListView specialNewsListView;
	private SpecialNewsAdapter specialNewsAdapter;
	/**
	 * Reset to false by every dispatchGetData. While isWebView is true, paging back resets and
	 * hides the special list instead of sliding the container out.
	 */
	private boolean isWebView, isSpecialView;
	public ArrayList<String> specialNewsMirror;
	public ArrayList<String> specialNewsMirrorSubtype;
	public ArrayList<String> specialNewsMirrorurl;
	public BasicImageLoader imageLoader;
	/**
	 * Holds the bitmap returned synchronously by loadNewsDetailBitmap, if any.
	 */
	private Bitmap cachedImage;
	private Bitmap bitmap;
	private Bitmap newBitmap;
	/**
	 * Article rendered by listHandler and read by both share paths, which refuse to share while it
	 * is null.
	 */
	public NewsEntity news;
	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public void clearData() {
	}

	@Override
	public void setViewsProperty() {
		// The layout must be set before the base setup and before initView, because their view
		// lookups depend on it.
		this.setContentView(R.layout.newsdetail);
		super.setViewsProperty();
		ViceMainActivity();
		
		// The id from the notification wins. When CommonUtils.isNull rejects it, the id saved in
		// preferences is used and written back to msg_nid, so later readers such as doRefresh see
		// the same value.
		currentnews_pid = PushNotificationUtil.msg_nid;
		if(CommonUtils.isNull(currentnews_pid)){
			currentnews_pid = SharedPreferencesManager.readPushNewsId(this);
			PushNotificationUtil.msg_nid = currentnews_pid;
		}
		// initDeviceInfo fills the Utility fields that the statistics call reads, so it must come
		// first.
		Utility.initDeviceInfo(this);
		PushStatistics.getInstance().addStatistiscs("AT0004",
				Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE,
				Utility.OS, Utility.DEVICEVERSION, Utility.getFormatTime(),
				currentnews_pid);
		
		MobclickAgent.onEvent(PushNewsDetailActivity.this,
				getString(R.string.EnterPushNewsDetail));

		// initView must run before dispatchGetData, which uses share, specialNewsListView and the
		// animations. imageLoader must exist before any success message renders an image.
		initView();
		imageLoader = new BasicImageLoader();
		toptext.setText("新闻推送");
		dispatchGetData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when the existing activity receives a new push. It repeats the id resolution and
		// statistics but calls getNews directly, so pos, the animations and the special-list
		// visibility stay as they were.
		super.onNewIntent(intent);
		LogUtils.d("pushpage", "newspush onNewIntent...");
		
		currentnews_pid = PushNotificationUtil.msg_nid;
		if(CommonUtils.isNull(currentnews_pid)){
			currentnews_pid = SharedPreferencesManager.readPushNewsId(this);
			PushNotificationUtil.msg_nid = currentnews_pid;
		}
		Utility.initDeviceInfo(this);
		PushStatistics.getInstance().addStatistiscs("AT0004",
				Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE,
				Utility.OS, Utility.DEVICEVERSION, Utility.getFormatTime(),
				currentnews_pid);
		
		getNews(currentnews_pid);
	}
	private long scrollTime;
	private long time1;
	private long time2;
	private GestureDetector mGestureDetector;

	private void initView() {
		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
		// setFillAfter keeps the container at the animation's end position, so after a slide-out
		// it stays off screen until listHandler plays a slide-in.
		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);
		mContainer = (RelativeLayout) findViewById(R.id.view_container);
		mContainer.setOnTouchListener((OnTouchListener) this);
		specialNewsListView = (ListView) findViewById(R.id.specialnewslistview);
		specialNewsListView.setOnItemClickListener(specialItemClickListener);
		toptext = (TextView) findViewById(R.id.toptext);
		back = (Button) findViewById(R.id.btnback);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		newsview = (ScrollView) findViewById(R.id.newsview);
		newstitle = (TextView) findViewById(R.id.newstitle);
		newstime = (TextView) findViewById(R.id.newstime);
		newsmedia = (TextView) findViewById(R.id.newsmedia);
		share = (ImageView) findViewById(R.id.share);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);
		// Registration lets share.showContextMenu() open the menu that onCreateContextMenu builds.
		this.registerForContextMenu(share);
		refreshView.setBackgroundResource(R.drawable.load_error_news);

		newstext = (MyZoomTextView) findViewById(R.id.newstext);
		newstext.initView(this, 1);
		img = (ImageView) findViewById(R.id.img);
		// For example, a 480 px wide screen gives 432 x 324, a 4:3 box at 90% of the width.
		imgWidth = (int) (Utility.screenWidth * 0.9);
		imgHeight = (int) (imgWidth * 0.75);
		LogUtils.d("log", "subtype" + news_subtype);
		mGestureDetector = new GestureDetector(getApplicationContext(),
				new GestureScrollListener());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reapplied on every resume because the font size may have been changed while the page was
		// paused; doAdaptiveTitle then rebuilds the title sizes from scratch.
		newstext.setTextSize(Utility.fontSize);
		doAdaptiveTitle();
	}

	@Override
	public void getInitBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			news_id = bundle.getString("id");
			news_subtype = bundle.getString("subtype");
			url = bundle.getString("url");
			currentnews_pid = bundle.getString("pid");
			pos = bundle.getInt("pos");
			activityType = bundle.getInt("type");
			newsMirror = bundle.getStringArrayList("mirror");
			newsMirrorSubtype = bundle.getStringArrayList("mirrorsubtype");
			newsMirrorurl = bundle.getStringArrayList("mirrorurl");
			top = bundle.getString("top");
			totalSize = newsMirror.size();
			if (3 == activityType) {
				isHaveOffDataInNewsMore = isHaveOfflineData();
			}
		}
	}

	private boolean isHaveOfflineData() {
		// True when the offline news-list file for the current id, read with argument "0", has any
		// content.
		String result = FileUtils.readOfflineNewsListFile(currentnews_pid, "0");
		return (result != null && result.length() > 0) ? true : false;
	}

	/**
	 * Base sizes depend on the width: up to 320 px gives 20/15, 720 px or more gives 18/13, and
	 * widths in between give 20/15 with more top padding. For example, 720 px with font size 28
	 * yields 18+3=21 and 13+1=14.
	 */
	private void doAdaptiveTitle() {
		if (Utility.screenWidth <= 320) {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 10, 15, 0);
		} else if (Utility.screenWidth >= 720) {
			TITLE_SIZE = 18;
			SUB_TITLE_SIZE = 13;
			newstitle.setPadding(15, 10, 15, 0);
		} else {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 15, 15, 0);
		}

		// Font sizes other than 16, 20, 24 and 28 leave isBigTitle as it was.
		switch (Utility.fontSize) {
		case 16:
		case 20:
			isBigTitle = false;
			break;
		case 24:
		case 28:
			isBigTitle = true;
			break;
		}

		if (isBigTitle) {
			TITLE_SIZE = TITLE_SIZE + TITLE_CHANGE_SIZE;
			SUB_TITLE_SIZE = SUB_TITLE_SIZE + SUB_TITLE_CHANGE_SIZE;
		}
		newstitle.setTextSize(TITLE_SIZE);
		newstime.setTextSize(SUB_TITLE_SIZE);
		newsmedia.setTextSize(SUB_TITLE_SIZE);
	}

	public void showPreNews() {
		// Offline turning is refused only for types 2 and 3; other types go on and let getNews
		// show the refresh page.
		if (!CheckNetwork()) {
			if (2 == activityType || 3 == activityType) {
				ToastBasic.showToast(R.string.net_error);
				return;
			}
		}
		// At the first article a toast is shown and nothing else changes. Otherwise the slide-out
		// runs, except in list view, and the new id is fetched; listHandler later plays leftIn
		// because isLeftScroll is false.
		if (pos > 0) {
			pos--;
			currentnews_pid = newsMirror.get(pos);
			isLeftScroll = false;
			rightOut.setDuration(500);
			if (isWebView) {
				// Posted so that the reset to the top runs after the list has been laid out.
				specialNewsListView.post(new Runnable() {
					public void run() {
						specialNewsListView.setSelection(0);
					}
				});
				specialNewsListView.setVisibility(View.INVISIBLE);
				newsview.setVisibility(View.VISIBLE);
			} else {
				mContainer.startAnimation(rightOut);
			}
			dispatchGetData();
		} else {
			showToast(3);
		}
	}

	public void showNextNews() {
		if (!CheckNetwork()) {
			if (2 == activityType || 3 == activityType) {
				ToastBasic.showToast(R.string.net_error);
				return;
			}
		}
		// For example, with five ids and pos 4 the toast saying this is the last article is shown;
		// otherwise pos moves on and the next id is fetched.
		if (pos < newsMirror.size() - 1) {
			pos++;
			currentnews_pid = newsMirror.get(pos);
			isLeftScroll = true;
			leftOut.setDuration(500);
			if (!isWebView) {
				mContainer.startAnimation(leftOut);
			}
			dispatchGetData();
		} else {
			showToast(2);
		}
	}

	/**
	 * Separates horizontal page-turn swipes from vertical reading scrolls. Every callback returns
	 * false, so the events are never consumed here.
	 */
	private class GestureScrollListener extends SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float proportion = 0;
			// A zero horizontal velocity is ignored, which avoids the division. A ratio above 0.7
			// counts as too steep: vx 1000 with vy 800 gives 0.8 and is rejected.
			if (!(velocityX == 0)) {
				proportion = Math.abs(velocityY) / Math.abs(velocityX);
				LogUtils.d("webview1", "onFling proportion" + proportion);
				if (proportion > 0.7) { // 水平翻页不是水平的
					return false;
				}
				if (!isFlingcolumn) {
					return false;
				}
				LogUtils.d("webview1", "onFling velocityX" + velocityX);
				// 求滑动时间
				float time = (float) (e2.getEventTime() - e2.getDownTime()) / 1000;
				LogUtils.d("webview1", "e2.getEventTime()" + time);
				if ((velocityX * time) > 100) {
					showPreNews();
					return false;
				} else if ((velocityX * time) <= -100) {
					showNextNews();
					return false;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			LogUtils.e("onScroll", "Y:"+Math.abs(distanceY)+":X="+Math.abs(distanceX));
			// Float division, so a zero X distance gives Infinity and counts as vertical. A steep
			// step stamps time1, a small mostly horizontal step (under 40 px) stamps time2 with
			// the current time, and any other mostly horizontal step sets time2 ten seconds past
			// time1. isFlingcolumn is true only when time2 minus time1 is at least 10000 ms, so a
			// vertical scroll within the last ten seconds blocks page turns.
			if((Math.abs(distanceY)/Math.abs(distanceX)) > 0.6) {
				time1 = System.currentTimeMillis();
			} else if (((Math.abs(distanceX)) > Math.abs(distanceY)) && (Math.abs(distanceX) < 40)) {
				time2 = System.currentTimeMillis();
			} else if ((Math.abs(distanceX)/Math.abs(distanceY)) > 0.6 ) { // 水平翻页不是水平的
				time2 = time1 + 10005;
			}
			if (((time2 - time1) / 1000) < 10) {
				isFlingcolumn = false;
			} else {
				isFlingcolumn = true;
			}
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			LogUtils.e("onSingleTapConfirmed", "true");
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			LogUtils.e("onSingleTabUp", "true");
			return super.onSingleTapUp(e);
		}

	}

	/**
	 * Messages go through listHandler, which was created on the thread that built the activity, so
	 * callers on other threads can report results safely.
	 */
	public void setNewsDetailData(int index) {
		Message m = new Message();
		m.what = index;
		listHandler.sendMessage(m);
	}

	/**
	 * Set by message 6 when the retry finds no network, and cleared by refreashCurrentPage. While
	 * it is true, dispatchGetData slides the container back in and WeiXin sharing is refused.
	 */
	private boolean isShowRefresh = false;
	Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the progress dialog opened by getNews, whatever the outcome.
			closeDialog(0);
			if (!isFirstAccess) {
				mContainer.setVisibility(View.VISIBLE);
				if (isLeftScroll) {
					rightIn.setDuration(300);
					mContainer.startAnimation(rightIn);
				} else {
					leftIn.setDuration(300);
					mContainer.startAnimation(leftIn);
				}
			} else {
				isFirstAccess = false;
			}
			switch (msg.what) {
			case 0:
				showToast(0);
				newsview.setVisibility(View.INVISIBLE);
				showRefreashPage();
				break;
			case NEWSDETAIL_SUCCESS:
				// Cached data is refreshed only when online, not during offline download, and only
				// if NewsListDB already holds a row for news_pid.
				if (Utility.isNetWork && !OfflineDownloadService.isOfflineDownload) {
					NewsListDB newsListDB = new NewsListDBFactory()
							.createIntance(PushNewsDetailActivity.this);
					BaseEntity list = newsListDB.queryByNewsID(news_pid);
					if (list != null) {// 列表存在数据才可以更新
						NewsDetailDB newsDetailDB = new NewsDetailDBFactory()
								.createIntance(PushNewsDetailActivity.this);
						newsDetailDB.updateData(news_pid, news);
					}
				}

				// Posted so that the scroll reset happens after the new text has been laid out.
				Runnable r = new Runnable() {
					@Override
					public void run() {
						newsview.scrollTo(0, 0);
					}
				};
				newsview.post(r);

				mContainer.setVisibility(View.VISIBLE);
				newsview.setVisibility(View.VISIBLE);
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());

				newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				refreshLayout.setVisibility(View.GONE);
				// The image field may hold several URLs separated by '|'; only the first is used
				// for the download. A local file sized to imgHeight is tried first, and the
				// placeholder shows until a bitmap is set.
				if (news.getImg() != null && !"".equals(news.getImg())) {
					bitmap = FileUtils.getBitmapFile(news.getImg(), imgHeight);
					img.setImageResource(R.drawable.newsdetaildefaultbg);
					img.setVisibility(View.VISIBLE);
					if (bitmap == null) {
						String[] sz = news.getImg().split("\\|");
						String resurl = sz[0];
						// 将原图地址转为带"_宽x高"后缀的缩略图地址
						resurl = resurl.replace("http://",
								"http://img.news.example/");
						// Inserts the size before the extension, for example "p.jpg" becomes
						// "p_432x324.jpg". The URL must contain a dot, or substring receives -1.
						resurl = resurl.substring(0, resurl.lastIndexOf("."))
								+ "_" + imgWidth + "x" + imgHeight
								+ resurl.substring(resurl.lastIndexOf("."));
						// The tag records the URL expected for this article; the callback applies
						// a bitmap only if its URL still matches, so a late load for a previous
						// article is dropped.
						img.setTag(resurl);
						cachedImage = imageLoader.loadNewsDetailBitmap(resurl,
								new ImageCallback() {
									public void imageLoaded(Bitmap imageBitmap,
											String imageUrl) {
										if (imageUrl.equals(String.valueOf(img.getTag()))) {
											if (imageBitmap != null
													&& !imageBitmap
															.isRecycled()) {
												try {
													img.setImageBitmap(imageBitmap);
												} catch (Exception e) {
													img.setImageResource(R.drawable.newsdetaildefaultbg);
												}
											} else {
												img.setImageResource(R.drawable.newsdetaildefaultbg);
											}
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
					// Shows whichever bitmap was found, locally or from the loader's return value,
					// skipping recycled ones; a failure falls back to the placeholder.
					if (bitmap != null) {
						if (!bitmap.isRecycled()) {
							try {
								img.setImageBitmap(bitmap);
							} catch (Exception e) {
								img.setImageResource(R.drawable.newsdetaildefaultbg);
							}
						}
					}
				} else {
					img.setVisibility(View.GONE);
				}
				showNewsIndex();
				break;
			case 2:
				showToast(1);
				newsview.setVisibility(View.INVISIBLE);
				break;
			// Renders like NEWSDETAIL_SUCCESS, but without the database update, and the image gets
			// a centered marker from addMarkToImageMap.
			case VIDEONEWSDETAIL_SUCCESS:// 视频新闻的数据请求返回
				newsview.scrollTo(0, 0);
				newsview.setVisibility(View.VISIBLE);
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());

				newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				mContainer.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);

				if (news.getImg() != null && !"".equals(news.getImg())) {
					bitmap = FileUtils.getBitmapFile(news.getImg(), imgHeight);
					img.setImageResource(R.drawable.newsdetaildefaultbg);
					img.setVisibility(View.VISIBLE);
					if (bitmap == null) {
						String[] sz = news.getImg().split("\\|");
						String resurl = sz[0];
						// 将原图地址转为带"_宽x高"后缀的缩略图地址
						resurl = resurl.replace("http://",
								"http://img.news.example/");
						resurl = resurl.substring(0, resurl.lastIndexOf("."))
								+ "_" + imgWidth + "x" + imgHeight
								+ resurl.substring(resurl.lastIndexOf("."));
						img.setTag(resurl);
						cachedImage = imageLoader.loadNewsDetailBitmap(resurl,
								new ImageCallback() {
									public void imageLoaded(Bitmap imageBitmap,
											String imageUrl) {
										if (imageUrl.equals(String.valueOf(img.getTag()))) {
											if (imageBitmap != null) {
												try {
													img.setImageBitmap(addMarkToImageMap(
															imageBitmap, 0, 0));
												} catch (Exception e) {
													img.setImageResource(R.drawable.newsdetaildefaultbg);
												}
											} else {
												img.setImageResource(R.drawable.newsdetaildefaultbg);
											}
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
					if (bitmap != null) {
						try {
							img.setImageBitmap(addMarkToImageMap(bitmap, 0, 0));
						} catch (Exception e) {
							img.setImageResource(R.drawable.newsdetaildefaultbg);
						}
					}
				} else {
					img.setVisibility(View.GONE);
				}
				showNewsIndex();
				break;
			case SPECIALNEWSLIST_SUCCESS:
				// Existence is checked with news_pid, but the special list is stored under the id
				// at newsMirror[pos].
				if (Utility.isNetWork
						&& !OfflineDownloadService.isOfflineDownload) {
					// 根据pushId,判断新闻ID是否还存在
					NewsListDB newsListDB = new NewsListDBFactory()
							.createIntance(PushNewsDetailActivity.this);
					BaseEntity list = newsListDB.queryByNewsID(news_pid);
					if (list != null) {// 列表存在数据才可以更新
						SpecialListDB specialDB = new SpecialListDBFactory()
								.createIntance(PushNewsDetailActivity.this);
						specialDB.updateData(newsMirror.get(pos),
								specialnewslist);
					}
				}
				// The adapter is built once; later results replace its items and turn off its
				// default image.
				if (specialNewsAdapter == null) {
					specialNewsAdapter = new SpecialNewsAdapter(
							PushNewsDetailActivity.this, specialnewslist,
							specialNewsListView);
					specialNewsListView.setAdapter(specialNewsAdapter);
				} else {
					specialNewsAdapter.isShowDefaultImg = false;
					specialNewsAdapter.setitems(specialnewslist);
					specialNewsAdapter.notifyDataSetChanged();
				}
				refreshLayout.setVisibility(View.GONE);
				specialNewsListView.setVisibility(View.VISIBLE);
				showNewsIndex();
				break;
			case 6:// 推送页面网络出错刷新
				if (CheckNetwork()) {
					refreashCurrentPage();
				} else {
					mContainer.clearAnimation();
					isShowRefresh = true;
					ToastBasic.showToast("获取数据异常，请检查网络设置");
				}
				break;
			case 7:
				changeTitleSize();
				break;
			}

			super.handleMessage(msg);
		}
	};

	private void showNewsIndex() {
	}

	/**
	 * Clears the refresh state, then reloads the current id.
	 */
	public void refreashCurrentPage() {
		refreshLayout.setVisibility(View.GONE);
		isShowRefresh = false;
		refreshLayout.setClickable(false);
		dispatchGetData();
	}

	private void dispatchGetData() {
		// When a refresh page is flagged after the first load, the container slides back in with
		// the refresh layout visible before the new request goes out.
		if (refreshLayout != null && isShowRefresh) {
			refreshLayout.setVisibility(View.GONE);
		}
		if (!isFirstAccess && isShowRefresh) {
			mContainer.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.VISIBLE);
			if (isLeftScroll) {
				rightIn.setDuration(300);
				mContainer.startAnimation(rightIn);
			} else {
				leftIn.setDuration(300);
				mContainer.startAnimation(leftIn);
			}
		}
		// The request is made first; then the article mode is restored: share visible, both view
		// flags cleared and the special list hidden.
		getNews(currentnews_pid);
		share.setVisibility(View.VISIBLE);
		isWebView = false;
		isSpecialView = false;
		specialNewsListView.setVisibility(View.INVISIBLE);
	}

	public void getNews(String newsid) {
		// news_pid is static and later read by listHandler for database lookups, so it must be set
		// before the request. Offline, no request is sent and the refresh page appears. Online,
		// the id is saved, progress dialog 0 opens, and a detail package is queued through the
		// base class.
		news_pid = newsid;
		Utility.isNetWork = CheckNetwork();
		if(!Utility.isNetWork){
			ToastBasic.showToast(R.string.no_active_network);
			showRefreashPage();
		}else{			
			SharedPreferencesManager.writeSharedPreferences3(this,
					news_pid);
			showDialog(0);
					HXNewsDetailPackage context = new HXNewsDetailPackage(
							R.string.COMMAND_NEWS_NEWSDETAIL, news_pid);
					addRequestToRequestCache(context);
		}
	}
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	// 推送接口
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewsDetailPushInterface();
	}

	public void moveToWeiboShare() {
		if (!CheckNetwork()) {
			ToastBasic.showToast(R.string.networkInfo);
		} else {
			if (news == null) {
				ToastBasic.showToast("无分享数据");
			} else {
				Intent intent = new Intent();
				intent.setClass(PushNewsDetailActivity.this,
						WeiboShareActivity.class);
				Bundle bundle = new Bundle();
				String picPath = "";
				String picurl = "";
				// A picture is attached only when the image field is longer than 5 characters,
				// storage is mounted and the offline image file exists; otherwise empty strings
				// are sent.
				if (news != null && news.getImg() != null && news.getImg().length() > 5) {
					if (Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						String path = Environment.getExternalStorageDirectory()
								.toString().concat(
										"/.com.talrilia.forex/offline/newsimg/");
						File imageDir = new File(
								path
										+ FileUtils
												.getOfflinefileNameFromUrl(news
														.getImg()));
						if (imageDir.exists()) {
							picPath = path
									+ FileUtils
											.getOfflinefileNameFromUrl(news
													.getImg());
							picurl = news.getImg();
						}
					}
				}
				bundle.putString("picurl", picurl);
				bundle.putString("picpath", picPath);
				bundle.putString("title", news.getTitle());
				bundle.putString("url", news.getUrl());
				bundle.putBoolean("issinavideo", false);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img:
			// A tap on the image only shows a toast when offline, for subtype "4" or that exact
			// id; it does nothing else.
			if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || "108405032".equalsIgnoreCase(currentnews_pid)) {
				if (!CheckNetwork()) {
					ToastBasic.showToast(R.string.net_error);
				}
			}
			break;
		case R.id.btnback:
			back();
			break;
		case R.id.share:
			showContextMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves through the push exit broadcast rather than calling finish directly.
	 */
	public void back() {
	    Intent i = new Intent().setAction("com.talrilia.action.forex.push.exit");
	    sendBroadcast(i);
	}
	// 为放置快速点击
	long lastTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same broadcast path and is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showContextMenu() {
		long linshi = System.currentTimeMillis();
		// A call within 300 ms of the previous one, in either direction, is ignored; lastTime
		// moves on every call, so rapid taps keep extending the block. For example, taps at 1000
		// and 1200 ms open the menu once.
		if (linshi - lastTime > 300 || linshi - lastTime < -300) {
			if (Utility.CheckNetwork(this)) {
				share.showContextMenu();
			} else {
				ToastBasic.showToast(R.string.no_active_network);
			}
		}
		lastTime = linshi;
	}

	/** 弹出菜单事件 **/
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Only the share view gets a menu; item ids 1 and 2 are matched in onContextItemSelected.
		if (v == this.findViewById(R.id.share)) {
			menu.setHeaderTitle("分享");
			menu.add(Menu.NONE, 1, 0, "分享到微博");
			menu.add(Menu.NONE, 2, 0, "分享到微信");
		}
	}

	/** 菜单分享事件 **/
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			this.moveToWeiboShare();
			break;
		case 2:
			moveToWeiXinShare();
			break; 
		}
		return true;
	}

	public void moveToWeiXinShare() {
		// 微信分享
		if (news == null || isShowRefresh) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		WeiXinUtils.sendToWeiXin(this, news.getTitle(), news.getContent(),
				news.getImg(), news.getUrl(), 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Saves the current font size so that onResume and other pages see the same value.
		SharedPreferencesManager.writeFontSize(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared local service is released only when ExchangeRateActivity.isInit is false.
		if (!ExchangeRateActivity.isInit) {
			ResourceManagerUtils.setLocalService(null);
		}
	}

	/**
	 * Codes 0 to 3 map to fixed messages, and other codes show nothing. Exceptions are printed,
	 * not thrown.
	 */
	private void showToast(int order) {
		try {
			switch (order) {
			case 0:
				ToastBasic.showToast("获取数据异常，请检查网络设置");
				break;
			case 1:
				ToastBasic.showToast("获取数据异常!");
				break;
			case 2:
				ToastBasic.showToast("已经是最后一条了");
				break;
			case 3:
				ToastBasic.showToast("已经是第一条了");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean onTouchEvent = false;
		try {
			// An exception during dispatch is printed, and the event is reported as not handled.
			onTouchEvent = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return onTouchEvent;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Touches no child handled are forwarded to the article container.
		return mContainer.onTouchEvent(event);
	}

	/**
	 * Adds or removes the increments once, guarded by isBigTitle. For example, moving from size 20
	 * to 24 raises the title from 20 to 23 and the subtitle from 15 to 16. Other font sizes change
	 * nothing.
	 */
	public void changeTitleSize() {
		switch (Utility.fontSize) {
		case 16:
		case 20:
			if (isBigTitle) {
				TITLE_SIZE = TITLE_SIZE - TITLE_CHANGE_SIZE;
				newstitle.setTextSize(TITLE_SIZE);

				SUB_TITLE_SIZE = SUB_TITLE_SIZE - SUB_TITLE_CHANGE_SIZE;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = false;
			}
			break;
		case 24:
		case 28:
			if (!isBigTitle) {
				TITLE_SIZE = TITLE_SIZE + TITLE_CHANGE_SIZE;
				newstitle.setTextSize(TITLE_SIZE);

				SUB_TITLE_SIZE = SUB_TITLE_SIZE + SUB_TITLE_CHANGE_SIZE;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = true;
			}
			break;
		}

	}

	private void startNextAnim() {
		if (!isFirstAccess) {
			mContainer.setVisibility(View.VISIBLE);
			if (isLeftScroll) {
				rightIn.setDuration(300);
				mContainer.startAnimation(rightIn);
			} else {
				leftIn.setDuration(300);
				mContainer.startAnimation(leftIn);
			}
		} else {
			isFirstAccess = false;
		}
	}

	private OnItemClickListener specialItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Nothing happens until specialNewsMirror is set. The first entry is skipped when its
			// id is null or shorter than two characters. The receiver must read the exact keys
			// used here, including "poi" and "mirrourl".
			if (specialNewsMirror != null) {
				if (position == 0) {
					String nid = specialNewsMirror.get(position);
					if (nid == null || nid.length() < 2) {
						return;
					}
				}
				Intent intent = new Intent();
				intent.setClass(PushNewsDetailActivity.this,
						NewsSpecialActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("poi", position);
				bundle.putStringArrayList("mirror", specialNewsMirror);
				bundle.putStringArrayList("mirrorsubtype",
						specialNewsMirrorSubtype);
				bundle.putStringArrayList("mirrourl", specialNewsMirrorurl);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}
	};

	/**
	 * Immutable bitmaps are copied to a mutable RGB_565 bitmap so the canvas can draw on them;
	 * mutable ones are drawn on in place. The marker is centered: a 432x324 image with a 64x64
	 * marker puts it at (184, 130).
	 */
	private Bitmap addMarkToImageMap(Bitmap bitmap, int imagetype, int x) {
		int height;
		newBitmap = bitmap;
		height = newBitmap.getHeight();
		int width = newBitmap.getWidth();
		boolean mutable = newBitmap.isMutable();
		if (!mutable) {
			newBitmap = bitmap.copy(Config.RGB_565, true);
		}
		Canvas canvas = new Canvas(newBitmap);
		Drawable start = getResources().getDrawable(R.drawable.bigstart);
		BitmapDrawable starttamp = (BitmapDrawable) start;
		Bitmap startbitmap = starttamp.getBitmap();
		int startheight = startbitmap.getHeight();
		int startwidth = startbitmap.getWidth();
		Paint startPaint = new Paint();
		// 在图片中央绘制标记
		canvas.drawBitmap(startbitmap, (width - startwidth) / 2,
				(height - startheight) / 2, startPaint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return newBitmap;
	}

	
	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public boolean isRegisterPushExitReceiver() {
		return true;
	}
	
	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		// Keeps the article view hidden whenever the base class shows the refresh page.
		newsview.setVisibility(View.GONE);
	}
	
	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		// Restores the article view when the base class hides the refresh page.
		newsview.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void doRefresh() {
		// Offline, only a toast is shown. Online, an empty current id falls back to the
		// notification id before reloading.
		if(Utility.CheckNetwork(this)){
			if(CommonUtils.isNull(currentnews_pid)){
				currentnews_pid = PushNotificationUtil.msg_nid;
			}
			getNews(currentnews_pid);
			super.doRefresh();
		}else{
			ToastBasic.showToast(R.string.no_active_network);
		}
	}
	
	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	/**
	 * 网络检查
	 */
	private boolean CheckNetwork() {
	
		// False when no network is active; otherwise the result is the active network's
		// isAvailable value.
		boolean flag = false;
		
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

}
