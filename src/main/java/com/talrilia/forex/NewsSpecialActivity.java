/*
 * Shows one article from an ordered list of news IDs handed over in the launch extras, and lets
 * the user swipe sideways to step through that list. getInitBundle reads the list and start
 * position, setViewsProperty builds the views and calls getNews, which either rebuilds the article
 * from the local detail table when offline or shows a dialog and queues a detail request. Results
 * arrive as message codes posted to mHandler, which plays the slide-in animation, fills the views
 * and loads a scaled image. Touches go first to the zoomable body text, then to a gesture detector
 * whose fling test calls showNextNews or showPreNews. Title sizes live in static fields, set by
 * doAdaptiveTitle and adjusted by changeTitleSize.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicActivity;
import com.talrilia.forex.adapter.BasicImageLoader;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.HXNewsDetailPackage;
import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.db.sqlite.JDBCThread;
import com.talrilia.forex.db.sqlite.NewsDetailDB;
import com.talrilia.forex.db.sqlite.SpecialListDB;
import com.talrilia.forex.db.sqlite.factory.NewsDetailDBFactory;
import com.talrilia.forex.db.sqlite.factory.SpecialListDBFactory;
import com.talrilia.forex.db.sqlite.modle.BaseEntity;
import com.talrilia.forex.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.Filter;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.MyRefreshImageView;
import com.talrilia.ui.component.MyZoomTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsSpecialActivity extends SystemBasicActivity implements
		View.OnTouchListener, View.OnClickListener {

	/**
	 * When the body font is 24 or 28, the title grows by 3 and the time and source lines grow by
	 * 1.
	 */
	protected static final float TITLE_CHANGE_SIZE = 3.0f;
	protected static final float SUB_TITLE_CHANGE_SIZE = 1.0f;
	/**
	 * These values are static, so every instance shares them. doAdaptiveTitle resets them on each
	 * onResume, and isBigTitle records whether the increase is already applied, so it is added or
	 * removed only once.
	 */
	protected static float TITLE_SIZE;
	protected static float SUB_TITLE_SIZE;
	protected static boolean isBigTitle = false;
	private Button back;
	private ImageView img;
	private RelativeLayout mContainer;
	private ScrollView newsview;
	private TextView newstitle, newstime, newsmedia;
	private MyZoomTextView newstext;
	private TextView toptext;
	private MyRefreshImageView refreshView;
	private ImageView share;

	private LinearLayout refreshLayout;
	private Animation leftOut, leftIn, rightIn, rightOut;
	/**
	 * Set in initView to 90% of the screen width, with the height at three quarters of that; a
	 * 480-wide screen gives 432 by 324.
	 */
	private static int imgWidth;
	private static int imgHeight;
	public NewsEntity news;
	private Bitmap bitmap; // news img
	private MyZoomTextReceiver myReceiver;
	public static final int NEWSDETAIL_SUCCESS = 1;
	private GestureDetector mGestureDetector;
	/**
	 * These are parallel lists, each indexed by pos: article IDs, their subtypes and their URLs.
	 */
	private ArrayList<String> newsMirror;
	private ArrayList<String> newsMirrorSubtype;
	private ArrayList<String> newsMirrorurl;
	/**
	 * The index into newsMirror of the article on screen; showNextNews and showPreNews keep it
	 * between 0 and size - 1.
	 */
	private int pos;
	private int totalSize;
	private String newsId;
	/**
	 * Timestamps written by onScroll; their gap decides whether a horizontal fling may change the
	 * article.
	 */
	private long time1, time2;
	/**
	 * The first result skips the slide-in animation, because nothing slid out before it.
	 */
	private boolean isFirstAccess = true;// 判断首次进入新闻正文

	/**
	 * Every message closes the loading dialog and starts the slide-in, whatever its code.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			closeDialog(0);

			startNextAnim();
			switch (msg.what) {
			// Code 6 is a retry from the refresh view, which gets this handler in initView. With
			// no network the animation is cancelled and the method returns early, so
			// super.handleMessage is skipped.
			case 6:
				if (Utility.CheckNetwork(NewsSpecialActivity.this)) {
					refreashCurrentPage();
				} else {
					mContainer.clearAnimation();
					ToastBasic.showToast(R.string.net_error);
					return;
				}

				break;
			// Code 0 is a failed load: the article area is hidden and the tap-to-refresh layout is
			// shown.
			case 0:
				ToastBasic.showToast(R.string.net_error);
				newsview.setVisibility(View.INVISIBLE);
				showRefreashPage();
				break;
			case NEWSDETAIL_SUCCESS:

				// A fresh article is written back to the detail table only when online, with no
				// offline download running and no pending database write, and only for IDs already
				// in the special list table.
				if (Utility.isNetWork
						&& !OfflineDownloadService.isOffDowning
						&& !JDBCThread.isWritingToDB()) {
					SpecialListDB db = new SpecialListDBFactory()
							.createIntance(NewsSpecialActivity.this);
					BaseEntity entity = db.queryByNewsID(newsMirror.get(pos));
					if (entity != null) {// 先判断当前新闻是否在列表中存在
						NewsDetailDB newsDetail = new NewsDetailDBFactory()
								.createIntance(NewsSpecialActivity.this);
						newsDetail.updateData(newsMirror.get(pos), news);
					}
				}
				// The scroll reset is posted so it runs after the new text is laid out; scrolling
				// at once could keep the old offset.
				newsview.post(new Runnable() {

					public void run() {
						newsview.scrollTo(0, 0);
					}
				});
				mContainer.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				newsview.setVisibility(View.VISIBLE);
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());
				// The two trailing newlines leave space below the last paragraph.
				newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				if ((news.getImg() == null) || ("".equals(news.getImg()))) {
					img.setVisibility(View.GONE);

				} else {
					// A local file is tried first, scaled to imgHeight; the placeholder shows
					// until a bitmap is set.
					bitmap = FileUtils.getBitmapFile(news.getImg(), imgHeight);
					img
							.setImageResource(R.drawable.newsdetaildefaultbg);
					img.setVisibility(View.VISIBLE);
					if (bitmap == null) {
						String pics = news.getImg();
						// The image field may hold several URLs separated by "|"; only the first
						// is used. The host is rewritten, then the size is inserted before the
						// extension, so ".../a.jpg" at 432 by 324 becomes ".../a_432x324.jpg".
						String[] imgdata = pics.split("\\|");
						String imgUrl = imgdata[0];
						imgUrl = imgUrl.replace("http://",
								"http://minimg.example/");
						imgUrl = imgUrl
								.substring(0, imgUrl.lastIndexOf("."))
								+ "_"
								+ imgWidth
								+ "x" + imgHeight
								+ imgUrl.substring(imgUrl.lastIndexOf("."));
						// The tag records which URL the view is waiting for, so a late callback
						// for an article already swiped away is ignored.
						img.setTag(imgUrl);
						// The loader can return an already cached bitmap at once; otherwise the
						// callback sets the image when the download ends, with the placeholder for
						// null, recycled or failing bitmaps.
						cachedImage = imageLoader.loadNewsDetailBitmap(imgUrl,
								new BasicImageLoader.ImageCallback() {

									@Override
									public void imageLoaded(
											Bitmap imageBitmap, String imageUrl) {
										if (imageUrl.equals(String.valueOf(img
												.getTag()))) {
											if (imageBitmap != null
													&& !imageBitmap
															.isRecycled()) {
												try {
													img
															.setImageBitmap(imageBitmap);
												} catch (Exception e) {
													img
															.setImageResource(R.drawable.newsdetaildefaultbg);
												}
											} else {
												img
														.setImageResource(R.drawable.newsdetaildefaultbg);
											}
										}

									}
								});
						if (cachedImage != null) {
							bitmap = cachedImage;
						}

						LogUtils.d("recycle", "get bitmap from url"
								+ imgHeight);
					} else {
						LogUtils.d("recycle", "get bitmap from sdcard"
								+ imgHeight);
					}

					// Applies the bitmap from the file or from the loader cache; if setting it
					// throws, the placeholder is used.
					if (bitmap != null && !bitmap.isRecycled()) {
						try {
							img.setImageBitmap(bitmap);
						} catch (Exception e) {
							img
									.setImageResource(R.drawable.newsdetaildefaultbg);
						}
					}
				}
				// After each successful load, pops a position indicator such as "3/10".
				showNewsIndex();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	private Bitmap cachedImage;
	public BasicImageLoader imageLoader;
	private boolean isFlingcolumn = false;
	private boolean isLeftScroll = true;

	/**
	 * Wraps a result code in a message so the view updates run on the handler's thread; 1 means
	 * the article in news is ready, 0 means failure.
	 */
	public void setNewsDetailData(int index) {
		Message m = new Message();
		m.what = index;
		mHandler.sendMessage(m);
	}

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.newsdetail);
		LogUtils.e("NewsSpecial", "onCreate");
		initView();
		imageLoader = new BasicImageLoader();
		// Loads the article chosen by newsId, which getInitBundle must already have set.
		getNews(newsId);

	}

	private void initView() {
		toptext = (TextView) findViewById(R.id.toptext);
		toptext.setText("新闻专题");
		back = (Button) findViewById(R.id.btnback);
		back.setVisibility(View.VISIBLE);
		// The tag is a method name: onClick passes it to eventHandlerProxy, which routes the click
		// to the event handler interface.
		back.setTag("onClickBack");
		back.setOnClickListener(this);
		share = (ImageView) findViewById(R.id.share);
		share.setTag("onClickShare");
		share.setOnClickListener(this);
		share.setVisibility(View.VISIBLE);
		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);
		// The image box is 90% of the screen wide with a 4:3 ratio; the same size goes into the
		// image URL.
		imgWidth = (int) (Utility.screenWidth * 0.9);
		imgHeight = (int) (imgWidth * 0.75);
		img = (ImageView) findViewById(R.id.img);
		mContainer = (RelativeLayout) findViewById(R.id.view_container);
		mContainer.setVisibility(View.VISIBLE);
		newsview = (ScrollView) findViewById(R.id.newsview);
		newsview.setVisibility(View.VISIBLE);
		newstitle = (TextView) findViewById(R.id.newstitle);
		newstime = (TextView) findViewById(R.id.newstime);
		newsmedia = (TextView) findViewById(R.id.newsmedia);
		newstext = (MyZoomTextView) findViewById(R.id.newstext);
		newstext.initView(this, 1.0f);
		// The detector is fed from dispatchTouchEvent, not from a view listener.
		mGestureDetector = new GestureDetector(this, new GestureScrollListener());

		refreshLayout = (LinearLayout) findViewById(R.id.refresh);
		refreshView = (MyRefreshImageView) findViewById(R.id.self_refresh_view);
		refreshView.setImageResource(R.drawable.load_error_news);
		refreshView.setVisibility(View.VISIBLE);
		// The refresh view posts to mHandler, whose case 6 retries loading.
		refreshView.setHandler(mHandler);

		// 注册广播接收者

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrilia.forex.action.SPECIAL_NEWS_TITLE_ACTION");
		myReceiver = new MyZoomTextReceiver();
		// This receiver is unregistered in clearData, which onDestroy calls.
		registerReceiver(myReceiver, filter);
	}

	/**
	 * Picks base sizes from the screen width, then adds the increases for large body fonts. For
	 * example, width 720 with font 24 gives a title of 18 + 3 = 21 and sublines of 13 + 1 = 14. A
	 * font size other than 16, 20, 24 or 28 leaves isBigTitle unchanged.
	 */
	private void doAdaptiveTitle() {
		// 根据不同分辨率设置标题字体大小
		if (Utility.screenWidth <= 320) {
			TITLE_SIZE = 20.0f;
			SUB_TITLE_SIZE = 15.0f;
			newstitle.setPadding(15, 10, 15, 0);
		} else if (Utility.screenWidth >= 720) {
			TITLE_SIZE = 18.0f;
			SUB_TITLE_SIZE = 13.0f;
			newstitle.setPadding(15, 10, 15, 0);
		} else {
			// 480,540
			TITLE_SIZE = 20.0f;
			SUB_TITLE_SIZE = 15.0f;
			newstitle.setPadding(15, 15, 15, 0);
		}

		// 根据正文尺寸设置标题尺寸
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
			TITLE_SIZE += TITLE_CHANGE_SIZE;
			SUB_TITLE_SIZE += SUB_TITLE_CHANGE_SIZE;
		}
		newstitle.setTextSize(TITLE_SIZE);
		newstime.setTextSize(SUB_TITLE_SIZE);
		newsmedia.setTextSize(SUB_TITLE_SIZE);
	}

	/**
	 * If the first ID is null or shorter than two characters, it is removed from all three lists
	 * and pos is lowered by one. This keeps pos on the same article: pos 3 with such an entry at
	 * index 0 becomes 2. Exceptions here are printed and ignored.
	 */
	@Override
	public void getInitBundle() {
		Bundle bundle = getIntent().getExtras();
		pos = bundle.getInt("poi");
		newsMirror = bundle.getStringArrayList("mirror");
		newsMirrorSubtype = bundle.getStringArrayList("mirrorsubtype");
		newsMirrorurl = bundle.getStringArrayList("mirrorurl");
		try {
			if (newsMirror != null && newsMirror.size() > 0) {
				String firstNewsID = newsMirror.get(0);
				if (firstNewsID == null || firstNewsID.length() < 2) {
					newsMirror.remove(0);
					pos--;
					if (newsMirrorSubtype != null
							&& newsMirrorSubtype.size() > 0) {
						newsMirrorSubtype.remove(0);
					}
					if (newsMirrorurl != null && newsMirrorurl.size() > 0) {
						newsMirrorurl.remove(0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The current ID and the total are read after trimming, so the "n/total" indicator counts
		// only real entries.
		newsId = newsMirror.get(pos);
		totalSize = newsMirror.size();
	}

	/**
	 * pos is zero-based, so pos 0 of 5 shows as "1/5".
	 */
	private void showNewsIndex() {
		StringBuffer sb = new StringBuffer();
		sb.append((pos + 1)).append("/").append(totalSize);
		ToastBasic.popSelfToastView(this, sb.toString().trim());
	}

	/**
	 * Slides the page out to the left over 500 ms while the next article loads. isLeftScroll tells
	 * startNextAnim to bring the new page in from the right. At the last entry only a toast is
	 * shown.
	 */
	public void showNextNews() {
		if (pos < newsMirror.size() - 1) {
			pos++;
			isLeftScroll = true;
			leftOut.setDuration(500);
			mContainer.startAnimation(leftOut);
			getNews(newsMirror.get(pos));
		} else {
			showToast(2);
		}
	}

	/**
	 * Mirrors showNextNews: it slides out to the right, and at index 0 it shows the first-item
	 * toast instead.
	 */
	public void showPreNews() {
		if (pos > 0) {
			isLeftScroll = false;
			pos--;
			rightOut.setDuration(500);
			mContainer.startAnimation(rightOut);
			getNews(newsMirror.get(pos));
		} else {
			showToast(3);
		}
	}

	/**
	 * Saves the ID to preferences and refreshes the global network flag. Offline, it looks up the
	 * ID at pos in the detail table, copies the row into a new NewsEntity and posts code 1; if no
	 * row exists, it animates, shows a toast and offers the refresh page. Online, it shows the
	 * dialog and queues a detail request; the reply is handled outside this class.
	 */
	public void getNews(String newid) {
		newsId = newid;

		// 设置新闻id
		SharedPreferencesManager.writeSharedPreferences3(this, newsId);
		Utility.isNetWork = Utility.CheckNetwork(this);
		if (!Utility.isNetWork) {
			NewsDetailDB newsdetaildb = new NewsDetailDBFactory()
					.createIntance(this);
			BaseEntity dbentity = newsdetaildb.queryByNewsID(newsMirror
					.get(pos));
			if (dbentity != null) {
				NewsDetailDBEntitiy newsdetaildbentity = (NewsDetailDBEntitiy) dbentity;
				news = new NewsEntity();
				news.setId(newsdetaildbentity.getNewsID());
				news.setContent(newsdetaildbentity.getContent());
				news.setCreatetime(newsdetaildbentity.getDate());
				news.setImg(newsdetaildbentity.getPicture());
				news.setMedia(newsdetaildbentity.getMedia());
				news.setMvideourl(newsdetaildbentity.getMvideo());
				news.setTitle(newsdetaildbentity.getTitle());
				news.setUrl(newsdetaildbentity.getUrl());
				if (news == null) {
					setNewsDetailData(0);
				} else {
					LogUtils.d("rdata1", news.getContent());
					LogUtils.d("rdata", "新闻详文------");
					setNewsDetailData(1);
					return;
				}
			} else {
				startNextAnim();
				ToastBasic.showToast(R.string.net_error);
				showRefreashPage();

			}

		} else {
			this.showDialog(0);
			HXNewsDetailPackage contxt = new HXNewsDetailPackage(
					R.string.COMMAND_NEWS_NEWSDETAIL, newsId);
			addRequestToRequestCache(contxt);
		}

	}

	/**
	 * The first call only clears isFirstAccess. Later calls slide the container in from the side
	 * opposite to where the old page left.
	 */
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

	@Override
	public void onPause() {
		super.onPause();
		// Saves the current body font size so it is kept when the screen is left.
		MobclickAgent.onPause(this);
		SharedPreferencesManager.writeFontSize(this);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * onClick uses this interface to look up the handler methods named by view tags.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getSpecialNewsDetailInterface();
	}

	/**
	 * Decides whether a sideways fling changes the article, based on its angle and on what
	 * onScroll recorded.
	 */
	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A zero horizontal velocity is skipped to avoid dividing by zero. A ratio of 0.7 or
			// less means a mostly horizontal fling. Velocity times gesture duration approximates
			// the distance: 400 px/s over 0.3 s gives 120, which is over 100, so the previous
			// article opens; -120 opens the next one.
			if (velocityX != 0) {
				float proportion = Math.abs(velocityY) / Math.abs(velocityX);
				LogUtils.d("webview1", "onFling proportion" + proportion);

				if (!(proportion > 0.7) && isFlingcolumn) {
					LogUtils.d("webview1", "onFling velocityX" + velocityX);
					float time = (e2.getEventTime() - e2.getDownTime()) / 1000f;
					LogUtils.d("webview1", "e2.getEventTime()" + time);
					if (velocityX * time > 100) {
						showPreNews();
					} else if (velocityX * time <= -100) {
						showNextNews();
					}
				}
			}
			return false;
		}

		/**
		 * A mostly vertical move stamps time1, and a small horizontal move (under 40 px) stamps
		 * time2. Otherwise a mostly horizontal move sets time2 to 10.005 s after time1. Flinging
		 * is allowed only when the gap is at least 10 whole seconds, so a small sideways move
		 * within 10 s of vertical scrolling blocks page changes. A large sideways move sets the
		 * gap to 10 s and allows them.
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			if (Math.abs(distanceY) / Math.abs(distanceX) > 0.6) {

				time1 = System.currentTimeMillis();

			} else if (Math.abs(distanceX) > Math.abs(distanceY)
					&& Math.abs(distanceX) < 40) {

				time2 = System.currentTimeMillis();
			} else if (Math.abs(distanceX) / Math.abs(distanceY) > 0.6) {
				time2 = time1 + 10005;

			}

			if ((time2 - time1) / 1000 < 10) {
				isFlingcolumn = false;
			} else {
				isFlingcolumn = true;
			}

			return false;
		}
	}

	@Override
	public void setViewsProperty2() {

	}

	/**
	 * The zoomable text sees each event first; the gesture detector sees it only if the text did
	 * not consume it. Normal dispatch runs only when both decline, and an exception there is
	 * printed and reported as unconsumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		if (!(newstext.onTouchEvent(ev) || mGestureDetector.onTouchEvent(ev))) {
			try {
				result = super.dispatchTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed elsewhere are forwarded to the article container.
		super.onTouchEvent(event);
		return mContainer.onTouchEvent(event);
	}

	/**
	 * Needs a network and a loaded article. A local image path and URL are sent only when external
	 * storage is mounted, the image field is longer than 5 characters and the offline image file
	 * exists; otherwise both are sent as empty strings.
	 */
	public void moveToWeiboShare() {
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.networkInfo);
		} else if (news == null) {
			ToastBasic.showToast("无分享数据");
		} else {
			Intent intent = new Intent();
			intent.setClass(this, WeiboShareActivity.class);
			Bundle bundle = new Bundle();
			// picpath
			String picPath = "";
			String picurl = "";
			// picurl
			if (news != null && news.getImg() != null
					&& news.getImg().length() > 5
					&& Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory()
						.toString()
						+ "/.com.talrilia.forex/offline/newsimg/";
				File imageDir = new File(path
						+ FileUtils.getOfflinefileNameFromUrl(news.getImg()));
				if (imageDir.exists()) {
					picPath = path
							+ FileUtils.getOfflinefileNameFromUrl(news
									.getImg());
					picurl = news.getImg();
				}
			}
			bundle.putString("picurl", picurl);
			bundle.putString("picpath", picPath);
			// title
			bundle.putString("title", news.getTitle());
			// url
			bundle.putString("url", getShareUrl(news.getId(), news.getUrl()));
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * @description 获取新闻分享后的地址
	 */
	public String getShareUrl(String newsid, String newsurl) {
		// A non-empty article ID makes CommonUtils.getNewShareUrl build the URL from the article
		// URL; otherwise the raw URL is returned unchanged.
		String temp;
		if (newsid != null && newsid.length() > 0) {
			temp = CommonUtils.getNewShareUrl(newsurl);

			LogUtils.d("newswap", temp);
		} else {
			temp = newsurl;
			LogUtils.d("newshttp", temp);
		}
		return temp;

	}

	/**
	 * Frees the image loader, both bitmaps, the shared toast and the broadcast receiver. All steps
	 * share one try block, so an exception skips the steps after it.
	 */
	public void clearData() {
		try {
			if (imageLoader != null) {
				imageLoader.clear();
				imageLoader = null;
			}

			if (news != null) {
				news = null;
			}

			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}

			if (cachedImage != null && !cachedImage.isRecycled()) {
				cachedImage.recycle();
				cachedImage = null;
			}
			if (ToastBasic.toast3 != null) {
				ToastBasic.toast3.cancel();
				ToastBasic.toast3 = null;
			}
			unregisterReceiver(myReceiver);
			myReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so the receiver registered in initView is released when the
		// activity ends.
		clearData();

	}

	/**
	 * Hides the refresh layout and reloads the current ID; reached from the handler's retry code
	 * 6.
	 */
	public void refreashCurrentPage() {
		refreshLayout.setVisibility(View.GONE);
		refreshLayout.setClickable(false);
		getNews(newsId);
	}

	/**
	 * The refresh layout becomes visible and clickable so the user can retry.
	 */
	public void showRefreashPage() {
		closeDialog(0);
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setClickable(true);
	}

	/**
	 * 
	 * @param type
	 *            0网络错误 1获取数据异常 2最后一条 3第一条
	 */
	private void showToast(int type) {
		// Codes 0 to 3 match the javadoc above; any other code shows nothing. Toast errors are
		// printed and ignored.
		switch (type) {
		case 0:
			try {
				ToastBasic.showToast(R.string.net_error);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				ToastBasic.showToast("获取数据异常!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				ToastBasic.showToast("已经是最后一条了");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				ToastBasic.showToast("已经是第一条了");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;

		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reapplies the saved body font and recomputes title sizes, so a font change made
		// elsewhere shows on return.
		newstext.setTextSize(Utility.fontSize);
		doAdaptiveTitle();
	}

	/**
	 * Adjusts the title sizes step by step instead of recomputing them, and isBigTitle makes each
	 * change apply only once. At font 20 with title 20, switching to 28 gives 23, and switching
	 * back to 16 restores 20.
	 */
	public void changeTitleSize() {
		// 根据字体大小设置标题尺寸
		switch (Utility.fontSize) {
		case 16:
		case 20:
			if (isBigTitle) {
				TITLE_SIZE -= TITLE_CHANGE_SIZE;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE -= SUB_TITLE_CHANGE_SIZE;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = false;
			}
			break;
		case 24:
		case 28:
			if (!isBigTitle) {
				TITLE_SIZE += TITLE_CHANGE_SIZE;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE += SUB_TITLE_CHANGE_SIZE;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = true;
			}
			break;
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
		// Views without a tag are ignored. The tag string is the handler method name, the map
		// passes this activity, and any exception from the call is swallowed.
		Object obj = v.getTag();
		if (obj != null) {
			String methodName = String.valueOf(obj);
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", this);
			try {
				eventHandlerProxy(v, methodName, param,
						this.getEventHandlerInterface());
			} catch (final Exception e) {
			}
		}
	}
}
