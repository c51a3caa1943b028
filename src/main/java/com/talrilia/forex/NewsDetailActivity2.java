/*
 * Shows one news article in a WebView, or a list of articles for a topic, and lets the user step
 * through a list of article ids from the launch bundle by swiping sideways. getInitBundle fills
 * the id lists and mode flags. initView wires the views and calls dispatchGetData, which reads the
 * subtype at pos and either loads an article through getNews or a topic list through
 * getSpecialNewsList. With a network, requests go into the request cache. Offline, rows come from
 * the SQLite tables and are drawn through an HTML template, with image addresses pointed at files
 * in the offline image folder. Results are posted as codes through setNewsDetailData to
 * listHandler, which updates the views, caches text and images, and plays the enter animation,
 * using the shared state pos, isFirstAccess, isLeftScroll and isShowRefresh.
 */
package com.talrilia.forex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.PopGridView;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.BasicImageLoadUtils;
import com.talrilia.forex.adapter.BasicImageLoader;
import com.talrilia.forex.adapter.SpecialNewsAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.HXNewsDetailPackage;
import com.talrilia.forex.com.data.request.HXSpecialNewsListPackage;
import com.talrilia.forex.com.data.request.LoginPackage2;
import com.talrilia.forex.com.data.request.MyNewsCollectionPackge;
import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.db.sqlite.JDBCThread;
import com.talrilia.forex.db.sqlite.NewsDetailDB;
import com.talrilia.forex.db.sqlite.NewsListDB;
import com.talrilia.forex.db.sqlite.SpecialListDB;
import com.talrilia.forex.db.sqlite.factory.NewsDetailDBFactory;
import com.talrilia.forex.db.sqlite.factory.NewsListDBFactory;
import com.talrilia.forex.db.sqlite.factory.SpecialListDBFactory;
import com.talrilia.forex.db.sqlite.modle.BaseEntity;
import com.talrilia.forex.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.forex.db.sqlite.modle.SpecialListDBEntity;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.pushJG.PushNotificationUtil;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.HtmlTemplateUtils;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.PushStatistics;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.weixin.WeiXinUtils;
import com.talrilia.ui.component.MyRefreshImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Touches pass through dispatchTouchEvent: the gesture detector handles swipe navigation and
 * onTouchEvent handles pinch font sizing, before child views such as the WebView see the event.
 */
public class NewsDetailActivity2 extends SystemMenuActivity implements View.OnTouchListener, View.OnClickListener {
	/**
	 * newsMirror and newsMirrorSubtype are read together at index pos, so they must line up entry
	 * for entry; they are used only outside the single-article modes.
	 */
	public ArrayList<String> newsMirror, newsMirrorSubtype, newsMirrorurl;
	/**
	 * Filled by setLocalNewsData from the topic table and handed to a new instance of this
	 * activity when a topic row is tapped.
	 */
	public ArrayList<String> specialNewsMirror, specialNewsMirrorSubtype, specialNewsMirrorurl;
	private String top = "";
	private String fromwhere = "";
	private ListView specialNewsListView;
	private Bitmap bitmap, newBitmap, cachedImage;
	private LinearLayout newsview, refreshLayout, bottom_navi,bottom_ll;
	public NewsEntity news;
	public WebView webView;
	protected Toast toast;
	/**
	 * Message codes for listHandler; the handler also handles 0 (offline with no data), 2 (data
	 * error) and 6 (retry).
	 */
	public final int NEWSDETAIL_SUCCESS = 1;
	public final int VIDEONEWSDETAIL_SUCCESS = 3;
	public final int SPECIALNEWSLIST_SUCCESS = 5;
	private GestureDetector mGestureDetector;
	private boolean isSpecialView;
	private boolean isWebView;
	private MyRefreshImageView refreshView;
	private ImageButton adBanner, closeadbanner;
	private String url;
	private String news_subtype, news_id, news_pid,currentnews_pid;
	private RelativeLayout mContainer;
	private Animation rightIn, rightOut, leftIn, leftOut;
	/**
	 * Index into newsMirror of the entry on screen; showPreNews and showNextNews move it by one,
	 * and showNewsIndex shows it counted from one.
	 */
	private int pos;
	/**
	 * isFlingcolumn is set by onScroll and must be true before onFling will change the article.
	 */
	private boolean isFlingcolumn = false, ishistory = false,
			isrelative = false, isshoucang = false;
	/**
	 * Used as the total in the position toast when ishistory is set, in place of the mirror list
	 * size.
	 */
	private int listsize = 0;

	private SpecialNewsAdapter specialNewsAdapter;

	/**
	 * Set only when activityType is 3, from whether the offline list file for currentnews_pid has
	 * content.
	 */
	private boolean isHaveOffDataInNewsMore = false;

	/**
	 * Chooses the enter animation after a load: true after moving to the next entry plays rightIn,
	 * false after moving back plays leftIn.
	 */
	private boolean isLeftScroll = true;
	/**
	 * While true, the first load skips the enter animation; listHandler or startNextAnim then
	 * clears it, so later loads animate.
	 */
	private boolean isFirstAccess = true;
	public ArrayList<NewsList> specialnewslist = new ArrayList<NewsList>();
	/**
	 * Image addresses found in the current article body; entry 0 is the picture that the share
	 * methods attach.
	 */
	List<String> listImgUrl = new ArrayList<String>(), listImgUrl2 = new ArrayList<String>();
	public boolean closead = false;

	/**
	 * TITLE_SIZE and SUB_TITLE_SIZE are rebuilt from base values in doAdaptiveTitle, and the
	 * change sizes are added when the font setting is large.
	 */
	protected final float TITLE_CHANGE_SIZE = 3;
	protected final float SUB_TITLE_CHANGE_SIZE = 1;
	protected float TITLE_SIZE;
	protected float SUB_TITLE_SIZE;
	protected boolean isBigTitle;
	/**
	 * isShowRefresh is true while the refresh page is shown. isZoom is true from a second finger
	 * going down until the first move that changes the font.
	 */
	private boolean isShowRefresh = false, isZoom = false;
	private PopGridView popGridView;
	/**
	 * Target size for downloaded article images, set in initView to 90% of the screen width with a
	 * 3:4 height.
	 */
	private int imgWidth, imgHeight;
	/**
	 * Matches image addresses in the article body up to a closing quote, a '>' or whitespace;
	 * matches are saved with quotes removed and cached as JPEG.
	 */
	private final String IMGSRC_REG = "http://minimg.hexun.com\"?(.*?)(hexunimg)(.*?)(240x180)(.*?)(\"|>|\\s+)";
	private RelativeLayout container;
	/**
	 * time1 is stamped by mostly vertical scrolls and time2 by mostly horizontal ones; onScroll
	 * compares them to set isFlingcolumn.
	 */
	private long time2, time1, scrollTime;
	/**
	 * Total shown in the position toast; set from the mirror list size, or 1 for focus news.
	 */
	private int totalSize;

	private String specialTitle;
	private int activityType;
	
	/**
	 * When set from the bundle, gesture navigation, pinch zoom and the position toast are all
	 * turned off.
	 */
	private boolean dis_glide;

	/**
	 * Second image pattern; matches are cached as PNG rather than JPEG.
	 */
	private String IMGSRC_REG2 = "http://img.talrilia.com/wxcms/ad/(.*?).(png|jpg)";

	public BasicImageLoader imageLoader;
	/**
	 * Distance between the two fingers when the second one went down; later moves are compared
	 * with it.
	 */
	private float oldDist;

	/**
	 * Share-channel type codes, passed to the token check, to the share login page and to
	 * moveToWeiboShare.
	 */
	public final int SINAWEIBO = 0;
	public final int QQWEIBO = 1;
	public final int HEXUNWEIBO = 2;
	private ImageView btm_back,btm_pinglun,btm_share,btm_shoucang;

	@Override
	public void setViewsProperty() {
		// The layout is set before initView, because initView looks up its views with
		// findViewById.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.newsdetail2);
		super.setViewsProperty();
		initView();
		
		imageLoader = new BasicImageLoader();
		// Push and history entries get a fixed title, which is changed again when opened from
		// favourites; list browsing shows the top extra from the bundle.
		if (ishistory || ishistory2) {
			toptext.setText("新闻推送");
			if (isshoucang) {
				toptext.setText("资讯");
			}
		} else {
			toptext.setText(top);
		}
	}

	private void initView() {
		container = (RelativeLayout) findViewById(R.id.newsdetailall);
		bottom_navi = (LinearLayout) findViewById(R.id.bottom_navi);
		bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
		bottom_navi.setVisibility(View.VISIBLE);
		android.widget.RelativeLayout.LayoutParams menubgParams = (android.widget.RelativeLayout.LayoutParams) bottom_navi
				.getLayoutParams();
		// The bottom bar height scales with screen width, 126 per 800 pixels: a 720-pixel screen
		// gives 720*126/800 = 113 after integer division.
		menubgParams.height = Utility.screenWidth * 126 / 800;
		navHeight = menubgParams.height;
		bottom_navi.setLayoutParams(menubgParams);
		// One Toast is kept and reused by Utility.setNewsFont for each pinch step, instead of
		// creating a new one each time.
		toast = Toast.makeText(NewsDetailActivity2.this, "", Toast.LENGTH_LONG);
		
		WeiXinUtils.regToWeiXin(this);
		
		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);

		// Fill-after keeps each animation's last frame, so the container stays off screen after an
		// out animation until an in animation brings it back.
		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);
		mContainer = (RelativeLayout) findViewById(R.id.view_container);
		// onTouch returns false, so this listener never consumes container touches.
		mContainer.setOnTouchListener(this);
		webView = (WebView) findViewById(R.id.contentWebView);
		// A transparent background lets the layout behind show through the page.
		webView.setBackgroundColor(0);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Cached pages are used when present, even stale ones; the network is used only on a cache
		// miss.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Page script can call javatojs.onTjNewsAction(id) to open a related article through
		// JsValueCallback.
		webView.addJavascriptInterface(new JsValueCallback(), "javatojs");
		showContent();

		specialNewsListView = (ListView) findViewById(R.id.specialnewslistview);
		specialNewsListView.setOnItemClickListener(specialItemClickListener);

		btm_pinglun = (ImageView) findViewById(R.id.btm_pinglun);

		backBtn.setVisibility(View.GONE);
		btm_pinglun.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		newsview = (LinearLayout) findViewById(R.id.newsview);

		share.setVisibility(View.GONE);
		share.setOnClickListener(this);

		saveImg.setVisibility(View.GONE);
		saveImg.setOnClickListener(this);

		
		btm_share = (ImageView)findViewById(R.id.btm_share);
		btm_shoucang = (ImageView)findViewById(R.id.btm_shoucang);
		btm_share.setOnClickListener(this);
		btm_shoucang.setOnClickListener(this);
		// showContextMenu opens the context menu registered here; onCreateContextMenu fills it.
		registerForContextMenu(btm_share);
		
		btm_back = (ImageView)findViewById(R.id.btm_back);
		btm_back.setOnClickListener(this);
		
		refreshLayout = (LinearLayout) findViewById(R.id.refresh);
		refreshView = (MyRefreshImageView) findViewById(R.id.self_refresh_view);
		refreshView.setVisibility(View.VISIBLE);
		// listHandler is handed to the refresh image; message 6 on that handler reloads the
		// current page when the network is up.
		refreshView.setHandler(listHandler);

		refreshView.setImageResource(R.drawable.load_error_news);

		// Example: a 720-pixel screen gives 648 by 486.
		imgWidth = (int) (Utility.screenWidth * 0.9);
		imgHeight = (int) (imgWidth * 0.75);
		// The detector is fed from dispatchTouchEvent, not from a view's touch listener.
		mGestureDetector = new GestureDetector(getApplicationContext(),
				new GestureScrollListener());
		// Starts the first load; dispatchGetData reads pos and the mirror lists, so getInitBundle
		// must have filled them before this runs.
		dispatchGetData();
	}

	/**
	 * Shows the favourite button as pressed when isSave is true and as unpressed otherwise.
	 */
	public void setSave(boolean isSave) {
		if(isSave){
		btm_shoucang.setImageResource(R.drawable.btm_shoucangp);
		}else{
			btm_shoucang.setImageResource(R.drawable.btm_shoucangu);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		this.doAdaptiveTitle();
		SharedPreferencesManager ed = new SharedPreferencesManager();
		ed.readSharedPreferences("user_infohunt");
		// State 1 marks a logged-in user; the favourites list is fetched again with the session
		// values joined as "userToken=...;loginStateCookie=...;snapCookie=...".
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			MyNewsCollectionPackge myCollection = new MyNewsCollectionPackge(
					R.string.COMMAND_NEWS_GET_COLLECTION, "userToken="
							+ Utility.userinfo.getUsertoken()
							+ ";loginStateCookie="
							+ Utility.userinfo.getLoginStateCookie()
							+ ";snapCookie="
							+ Utility.userinfo.getSnapCookie());
			this.addRequestToRequestCache(myCollection);
		}
		// Redraws topic rows that may have changed while the activity was in the background.
		if (specialNewsAdapter != null) {
			specialNewsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SharedPreferencesManager sm2 = new SharedPreferencesManager();
		sm2.readSharedPreferences("user_infohunt");
		// A logged-in user is logged in again on restart by queuing a login request.
		if (Utility.userinfo != null && Utility.userinfo != null
				&& Utility.userinfo.getState() == 1) {
			LoginPackage2 loginPackage = new LoginPackage2(
					R.string.COMMAND_LOGIN2);
			this.addRequestToRequestCache(loginPackage);
		}
	}

	public void showContent() {
		// Posting defers the scroll to the top until after the WebView has laid out its current
		// content.
		webView.post(new Runnable() {

			public void run() {
				webView.scrollTo(0, 0);
			}
		});
	}

	public void getInitBundle() {
		// With no extras, every field keeps its default, and dispatchGetData then has no mirror
		// lists to read.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			news_id = bundle.getString("id");
			ishistory = bundle.getBoolean("ishistory");
			isrelative = bundle.getBoolean("isrelative");
			isshoucang = bundle.getBoolean("isshoucang");
			listsize = bundle.getInt("listsize");
			ishistory2 = bundle.getBoolean("ishistory2");
			focusNews = bundle.getBoolean("focusNews");
			// Push entry: the id comes from the push helper instead of the bundle, and a
			// statistics record and analytics event are sent.
			if (ishistory2) {
				ViceMainActivity();
				news_id = PushNotificationUtil.msg_nid;

				// On a fresh instance currentnews_pid is still unset here, so the saved push id is
				// read and copied into the push helper; the pid extra below then replaces
				// currentnews_pid.
				if(CommonUtils.isNull(currentnews_pid)){
					currentnews_pid = SharedPreferencesManager.readPushNewsId(this);
					PushNotificationUtil.msg_nid = currentnews_pid;
				}
		
				Utility.initDeviceInfo(this);
				PushStatistics.getInstance().addStatistiscs("AT0004", Utility.PRODUCTID, Utility.DEVICEID,
						Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION, Utility.getFormatTime(), currentnews_pid);
				
				MobclickAgent.onEvent(this, getString(R.string.EnterPushNewsDetail));
			}
			news_subtype = bundle.getString("subtype");
			url = bundle.getString("url");
			currentnews_pid = bundle.getString("pid");
			specialTitle = bundle.getString("specialTitle");
			pos = bundle.getInt("pos");
			activityType = bundle.getInt("type");
			
			newsMirror = bundle.getStringArrayList("mirror");
			newsMirrorSubtype = bundle.getStringArrayList("mirrorsubtype");
			newsMirrorurl = bundle.getStringArrayList("mirrorurl");
			dis_glide = bundle.getBoolean("dis_glide");
			fromwhere = bundle.getString("fromwhere");
			top = bundle.getString("top");

			// The position toast divides by the list size; focus news always counts as a single
			// entry.
			if (newsMirror != null) {
				totalSize = newsMirror.size();
			}

			if (focusNews) {
				totalSize = 1;
			}

			// Only type 3 checks for an offline list; the result is kept in
			// isHaveOffDataInNewsMore.
			if (3 == activityType) {
				isHaveOffDataInNewsMore = isHaveOfflineData();
			}
		}

	}

	/**
	 * Offline path for a topic: builds specialnewslist from the stored rows for newspid, refills
	 * the three special mirror lists from it, and posts SPECIALNEWSLIST_SUCCESS; with no rows it
	 * shows the topic error image and the refresh page.
	 */
	private void setLocalNewsData(String newspid) {

		SpecialListDB db = new SpecialListDBFactory().createIntance(this);
		SpecialListDBEntity[] serverEntity = (SpecialListDBEntity[]) db.queryByPID(newspid);
		if (serverEntity != null && serverEntity.length > 0) {
			SpecialListDBEntity dataEntity;
			specialnewslist = new ArrayList<NewsList>();
			for (int i = 0; i < serverEntity.length; i++) {
				NewsList newlist = new NewsList();
				dataEntity = serverEntity[i];
				newlist.setId(dataEntity.getNewsID());
				newlist.setTitle(dataEntity.getTitle());
				newlist.setTime(dataEntity.getTime());
				newlist.setImg(dataEntity.getImg());
				newlist.setSubtype(dataEntity.getSubtype());
				newlist.setUrl(dataEntity.getUrl());
				specialnewslist.add(newlist);
			}
			refreshView.setVisibility(View.GONE);
			// Existing lists are cleared rather than replaced, so each holds only this topic's
			// entries, in row order.
			if (specialNewsMirror == null)
				specialNewsMirror = new ArrayList<String>();
			else
				specialNewsMirror.clear();

			if (specialNewsMirrorSubtype == null)
				specialNewsMirrorSubtype = new ArrayList<String>();
			else
				specialNewsMirrorSubtype.clear();

			if (specialNewsMirrorurl == null)
				specialNewsMirrorurl = new ArrayList<String>();
			else
				specialNewsMirrorurl.clear();

			for (NewsList data : specialnewslist) {
				HashMap<String, Object> news = new HashMap<String, Object>();
				news.put("id", data.getId());
				news.put("title", data.getTitle());
				news.put("time", data.getTime());
				specialNewsMirror.add(data.getId());
				specialNewsMirrorSubtype.add(data.getSubtype());
				specialNewsMirrorurl.add(data.getUrl());
			}
			setNewsDetailData(SPECIALNEWSLIST_SUCCESS);
		} else {
			// The container is animated back in before the error page is shown, since a swipe may
			// have animated it out.
			this.startNextAnim();
			ToastBasic.showToast(R.string.net_error);
			refreshView.setImageResource(R.drawable.load_error_zhuanti);
			refreshView.setVisibility(View.VISIBLE);
			showRefreashPage();
		}
	}

	private boolean isHaveOfflineData() {
		// Returns true only for a non-null, non-empty file; null and "" both give false.
		String result = FileUtils.readOfflineNewsListFile(currentnews_pid, "0");
		return result == null ? false
				: (result.length() > 0 ? true : false);
	}

	private void doAdaptiveTitle() {
		// Screens of 320 pixels or less and mid-size screens share the same base sizes; only 720
		// and wider use smaller ones.
		if (Utility.screenWidth <= 320) {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
		} else if (Utility.screenWidth >= 720) {
			TITLE_SIZE = 18;
			SUB_TITLE_SIZE = 13;
		} else {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
		}
		// Any font size other than 16, 20, 24 or 28 leaves isBigTitle unchanged. Example: a
		// 480-pixel screen with size 24 gives 20+3 = 23 and 15+1 = 16.
		switch (Utility.fontSize) {
		case 16:
		case 20:
			isBigTitle = false;
			break;
		case 24:
		case 28:
			isBigTitle = true;
			break;
		default:
			break;
		}
		if (isBigTitle) {
			TITLE_SIZE += TITLE_CHANGE_SIZE;
			SUB_TITLE_SIZE += SUB_TITLE_CHANGE_SIZE;
		}
	}

	/**
	 * Every message first closes the progress dialog and, unless this is the first load, slides
	 * the container back in from the side chosen by isLeftScroll; then the code picks what to
	 * show.
	 */
	Handler listHandler = new Handler() {

		public void handleMessage(Message msg) {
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
				mContainer.setVisibility(View.VISIBLE);
				newsview.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				// Text and images are cached only when online, with no offline download running
				// and no database write in progress; the offline path in getNews posts this code
				// with isNetWork false, so nothing is cached again.
				if (Utility.isNetWork && !OfflineDownloadService.isOffDowning && !JDBCThread.isWritingToDB()) {
					NewsListDBFactory factory = new NewsListDBFactory();
					factory.createIntance(NewsDetailActivity2.this);
					NewsDetailDBFactory df = new NewsDetailDBFactory();
					NewsDetailDB db = df.createIntance(NewsDetailActivity2.this);	
					db.updateData(news_pid, news);
					String tmpContent = news.getContent();
					// Image addresses are pulled from the body with the two patterns, and each one
					// is fetched and saved to the offline folder unless its file name was already
					// there.
					Pattern p = Pattern.compile(IMGSRC_REG);
					Matcher m = p.matcher(tmpContent);
					Pattern p2 = Pattern.compile(IMGSRC_REG2);
					Matcher m2 = p2.matcher(tmpContent);

					// The lists are cleared first so they hold only this page's URLs. The share
					// methods use entry 0 as the picture.
					listImgUrl.clear();
					listImgUrl2.clear();
					while (m.find()) {
						listImgUrl.add((m.group()).replace("\"", ""));
					}
					while (m2.find()) {
						listImgUrl2.add((m2.group()).replace("\"", ""));
					}

					String offlineImgpath = Environment
							.getExternalStorageDirectory().toString()
							+ "/.com.talrilia.forex/offline/newsimg/";
			

					for (int i = 0; i < listImgUrl.size(); i++) {
						String imageUrl = listImgUrl.get(i);
						// loadedImgNames is the comma-joined list of files in the offline folder,
						// built when the activity was created; loadBitmap skips a name found
						// inside it.
						loadBitmap(imageUrl, loadedImgNames, true, true);
					}

					for (int i = 0; i < listImgUrl2.size(); i++) {
						String imageUrl = listImgUrl2.get(i);
						loadBitmap(imageUrl, loadedImgNames, true, false);
					}
				}
				showNewsIndex();
				break;
			case 2:
				showToast(1);
				newsview.setVisibility(View.INVISIBLE);
				break;
			case VIDEONEWSDETAIL_SUCCESS:
				newsview.setVisibility(View.VISIBLE);
				showNewsIndex();
				break;
			case SPECIALNEWSLIST_SUCCESS:
				// The topic list is stored only when its parent article exists in the list table,
				// keyed by the mirror id at pos.
				if (Utility.isNetWork && !OfflineDownloadService.isOfflineDownload) {
					NewsListDBFactory factory = new NewsListDBFactory();
					NewsListDB adap = factory.createIntance(NewsDetailActivity2.this);
					BaseEntity entity = adap.queryByNewsID(news_pid);
					if (entity != null) {
						SpecialListDBFactory df = new SpecialListDBFactory();
						SpecialListDB db = df.createIntance(NewsDetailActivity2.this);
						db.updateData(newsMirror.get(pos), specialnewslist);
					}
				}
				
				// The adapter is created once; later topic lists reuse it with the default image
				// turned off.
				if(specialNewsAdapter==null){
					specialNewsAdapter = new SpecialNewsAdapter(NewsDetailActivity2.this, specialnewslist, specialNewsListView);
					specialNewsListView.setAdapter(specialNewsAdapter);
				}else{
					specialNewsAdapter.isShowDefaultImg = false;
					specialNewsAdapter.setitems(specialnewslist);
					specialNewsAdapter.notifyDataSetChanged();
				}
				
				refreshLayout.setVisibility(View.GONE);
				specialNewsListView.setVisibility(View.VISIBLE);
				showNewsIndex();
				break;
			// Retry request: reloads when the network is up; otherwise the refresh page stays and
			// isShowRefresh is set again.
			case 6:
				if (CheckNetwork()) {
					refreashCurrentPage();
				} else {
					mContainer.clearAnimation();
					isShowRefresh = true;
					ToastBasic.showToast(R.string.no_active_network);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

    private AdapterView.OnItemClickListener specialItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap on row 0 is ignored when its id is null or shorter than two characters.
            if(specialNewsMirror != null) {
                  if(position == 0){
                	  String newsMirrorstr = specialNewsMirror.get(position);
                	  if(newsMirrorstr == null||newsMirrorstr.length()<2){
                		  return;
                	  } 
                  }
                // Opens a new instance of this activity on the tapped topic entry, with the
                // special lists as its mirror lists and the row index as pos.
                Intent intent = new Intent();

				intent.setClass(NewsDetailActivity2.this, NewsDetailActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putString("top", top);
				bundle.putInt("pos", position);
				bundle.putStringArrayList("mirror", specialNewsMirror);
				bundle.putStringArrayList("mirrorsubtype",specialNewsMirrorSubtype);
				bundle.putStringArrayList("mirrourl", specialNewsMirrorurl);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }

    };

	public void showPreNews() {
		// Offline, types 2 and 3 cannot move to another entry; other types go on and may load from
		// the database.
		if (!CheckNetwork() && (2 == activityType || 3 == activityType)) {
			ToastBasic.showToast(R.string.net_error);
		} else {
			if (pos > 0) {
				pos--;
				// In the topic list view the list is hidden and reset to the top instead of
				// playing the out animation.
				isLeftScroll = false;
				rightOut.setDuration(500);
				if (isWebView) {
					specialNewsListView.post(new Runnable() {  
			            @Override  
			            public void run() {
			            	specialNewsListView.setSelection(0);
			            }  
					});
					specialNewsListView.setVisibility(View.INVISIBLE);
				} else {
					mContainer.startAnimation(rightOut);
				}
				dispatchGetData();
			} else {
				// Type 3 of showToast is the "already the first item" message.
				showToast(3);
			}
		}
	}

	public void showNextNews() {
		if (!CheckNetwork() && (2 == activityType || 3 == activityType)) {
			ToastBasic.showToast(R.string.net_error);
		} else {
			if (newsMirror != null) {
				// The last index is size minus one; when newsMirror is null the "already the last
				// item" message is shown, as at the end of the list.
				if (pos < newsMirror.size() - 1) {
					pos++;
					isLeftScroll = true;
					leftOut.setDuration(500);
					if (!isWebView) {
						mContainer.startAnimation(leftOut);
					}
					dispatchGetData();
				} else {
					showToast(2);
				}
			} else {
				showToast(2);
			}
		}
	}

	/**
	 * 处理数据显示
	 */

	public void setNewsDetailData(int type) {
		// Sent through the handler so the message is handled on listHandler's thread after the
		// current work finishes, not within this call.
		Message m = new Message();
		m.what = type;
		listHandler.sendMessage(m);
	}

	private void dispatchGetData() {
		// Leaving the refresh page: hides it and, except on the first load, slides the container
		// in, then clears isShowRefresh so this happens once.
		if (refreshLayout != null&&isShowRefresh) {
			refreshLayout.setVisibility(View.GONE);
		}
		if (!isFirstAccess&&isShowRefresh) {
			mContainer.setVisibility(View.VISIBLE);
			isShowRefresh = false;
			if (isLeftScroll) {
				rightIn.setDuration(300);
				mContainer.startAnimation(rightIn);
			} else {
				leftIn.setDuration(300);
				mContainer.startAnimation(leftIn);
			}
		}
		// Single-article modes load news_id directly and never read the mirror lists or pos.
		if (ishistory || ishistory2 || isrelative||focusNews) {
			webView.clearView();
			getNews(news_id);
			btm_share.setVisibility(View.VISIBLE);
		} else {
			// Subtype "9" is a topic: the bottom bar and article view are hidden, the topic list
			// is requested, and the list is reset to its first row.
			if (newsMirrorSubtype.get(pos) != null && newsMirrorSubtype.get(pos).trim().equals("9")) {
				backBtn.setVisibility(View.VISIBLE);
				bottom_navi.setVisibility(View.GONE);
				newsview.setVisibility(View.INVISIBLE);
				getSpecialNewsList(newsMirror.get(pos));
				btm_share.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				isSpecialView = true;


				specialNewsListView.post(new Runnable() {  
		            @Override  
		            public void run() {
		            	specialNewsListView.setSelection(0);
		            }  
				});

			} else {
				// For subtype "4" or this pid nothing is loaded here; only the share button is
				// shown.
				if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos))
						|| "108405032".equalsIgnoreCase(currentnews_pid)) {// 如果是视频促新闻
					btm_share.setVisibility(View.VISIBLE);
					
				} else {
					webView.clearView();
					getNews(newsMirror.get(pos));
					btm_share.setVisibility(View.VISIBLE);

				}
				isWebView = false;
				isSpecialView = false;
				// An article entry clears both view flags and hides the topic list.
				specialNewsListView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void getNews(String newsId) {
		// The id is saved to preferences before loading, on both the offline and the online path.
		this.news_pid = newsId;
		SharedPreferencesManager.writeSharedPreferences3(this, news_pid);

		
		// The network check also updates the global Utility.isNetWork, which listHandler reads
		// when deciding whether to cache.
		Utility.isNetWork = CheckNetwork();
		// Offline: the article is rebuilt from the detail table; when external storage is not
		// mounted nothing is shown and no message is posted.
		if (!Utility.isNetWork) {
			NewsDetailDBFactory factory = new NewsDetailDBFactory();
			NewsDetailDB adap = factory.createIntance(this);
			BaseEntity dbentity = adap.queryByNewsID(news_pid);
			if (dbentity != null) {
				NewsDetailDBEntitiy newsDetailEnitity = (NewsDetailDBEntitiy) dbentity;
				news = new NewsEntity();
				news.setId(newsDetailEnitity.getNewsID());
				news.setContent(newsDetailEnitity.getContent());
				news.setCreatetime(newsDetailEnitity.getDate());
				news.setImg(newsDetailEnitity.getPicture());
				news.setMedia(newsDetailEnitity.getMedia());
				Log.i("新闻来源------", newsDetailEnitity.getMedia());
				news.setMvideourl(newsDetailEnitity.getMvideo());
				news.setTitle(newsDetailEnitity.getTitle());
				news.setUrl(newsDetailEnitity.getUrl());
				if (news == null) {
					setNewsDetailData(0);
				} else {
					if (Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						String tmpContent = news.getContent();
						Pattern p = Pattern.compile(IMGSRC_REG);
						Matcher m = p.matcher(tmpContent);
						Pattern p2 = Pattern.compile(IMGSRC_REG2);
						Matcher m2 = p2.matcher(tmpContent);
						listImgUrl.clear();
						listImgUrl2.clear();

						while (m.find()) {
							listImgUrl.add((m.group()).replace("\"", ""));
						}
						while (m2.find()) {
							listImgUrl2.add((m2.group()).replace("\"", ""));
						}

						String offlineImgpath = Environment
								.getExternalStorageDirectory().toString()
								+ "/.com.talrilia.forex/offline/newsimg/";
						
						// 正文中的图片地址替换为离线图片路径
						for(int i=0;i<listImgUrl.size();i++){
							String imageUrl = listImgUrl.get(i);
							String imgName = FileUtils.getOfflinefileNameFromUrl(imageUrl);
							tmpContent = tmpContent.replace(imageUrl, "file://"+offlineImgpath + imgName);
						}
						
						for(int i=0;i<listImgUrl2.size();i++){						
							String newImgUrl = listImgUrl2.get(i);
							String imageUrl = newImgUrl.replace("\"","");
							String imgName = FileUtils.getOfflinefileNameFromUrl(imageUrl);
							tmpContent = tmpContent.replace(imageUrl, "file://"+offlineImgpath + imgName);
						}
						
						// Placeholders in the HTML template are filled from the article; a
						// day/night mode of -1 selects the "night" theme.
						HashMap<String, String> tagValues = new HashMap<String, String>();
						tagValues.put("{{theme}}", SharedPreferencesManager.getDayNightMode() == -1 ? "night" : "");
						tagValues.put("{{fontClass}}", Utility.getFontClassName());
						tagValues.put("{{title}}", news.getTitle());
						tagValues.put("{{ptime}}", news.getCreatetime());
						tagValues.put("{{source}}", news.getMedia());
						tagValues.put("{{body}}", tmpContent);
						
						String htmlData = HtmlTemplateUtils.processHtmlTemplate(this, tagValues);
						
						// The success message is posted before loading, so listHandler shows the
						// views as the page loads.
						setNewsDetailData(NEWSDETAIL_SUCCESS);
						webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
						closeDialog(0);
					}
				}
			} else {
				// No stored article: slide the container back, show the network error and the
				// refresh page with the article error image.
				startNextAnim();
				ToastBasic.showToast(R.string.net_error);
				refreshView.setImageResource(R.drawable.load_error_news);
				showRefreashPage();
			}
		} else {
			showDialog(0);
			// Online: history, related and favourite entries use a different request command from
			// list browsing.
			if (ishistory || isrelative || isshoucang) {
				HXNewsDetailPackage context = new HXNewsDetailPackage(
						R.string.COMMAND_NEWS_NEWSDETAIL22, news_pid);
				this.addRequestToRequestCache(context);
			} else {
				HXNewsDetailPackage context = new HXNewsDetailPackage(
						R.string.COMMAND_NEWS_NEWSDETAIL2, news_pid);
				this.addRequestToRequestCache(context);
				Log.i("news_pid", "news_pid::" + news_pid);
			}

		}
	}

	/**
	 * Keeps the text before the first '|' and returns what follows its last '/': "a/b/c.jpg|x"
	 * gives "c.jpg"; null or empty input gives "".
	 */
	public String getOfflinefileNameFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		} else {
			String[] imgdata = url.split("\\|");
			return imgdata[0].substring(imgdata[0].lastIndexOf("/") + 1)
					.replace("|", "");
		}
	}

	/**
	 * @param newsId
	 *            专题号
	 */
	public void getSpecialNewsList(String newsId) {
		// Offline loads the stored topic through setLocalNewsData; online sets isWebView to mark
		// the topic view and queues the list request.
		Utility.isNetWork = CheckNetwork();
		if (!Utility.isNetWork) {
			SharedPreferencesManager.writeSharedPreferences3(this, newsId);

			setLocalNewsData(newsId);
		} else {
			showDialog(0);
			this.news_pid = newsId;
			isWebView = true;
			
			SharedPreferencesManager.writeSharedPreferences3(this, news_pid);
			
			HXSpecialNewsListPackage contxt = new HXSpecialNewsListPackage(
																			R.string.COMMAND_NEWS_NEWSSPECIALNEWSLIST, news_pid, "480");
			this.addRequestToRequestCache(contxt);
		}
	}

	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * With a non-empty id the share address is built by CommonUtils.getNewShareUrl from the
	 * article URL; otherwise the URL is used unchanged, which may be null.
	 */
	public String getShareUrl(String newsid, String newsurl) {
		String url = "";
		if (newsid != null && newsid.length() > 0) {
			url = CommonUtils.getNewShareUrl(newsurl);
		} else {
			url = newsurl;
		}
		return url;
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

	/**
	 * Time of the last showContextMenu call; the back button and back key ignore presses within
	 * 500 ms of it on either side.
	 */
	long lastTime = 0;

	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btm_back:
				// A push entry closes the whole push stack by broadcast instead of finishing only
				// this screen.
				if(ishistory2){
					back();
				}else{
				long linshi = System.currentTimeMillis();
				if((linshi - lastTime > 500) || (linshi - lastTime < -500)){

					finish();
				}
				}
				break;
			
			
		case R.id.btm_pinglun:

			// Comments need a network and a loaded article; the id must be numeric, or parseLong
			// throws.
			if (!Utility.CheckNetwork(this)) {
				ToastBasic.showToast(R.string.no_active_network);
				return;
			}
			if (news != null) {

				SharedPreferencesManager ed = new SharedPreferencesManager();
				ed.readSharedPreferences("user_infohunt");
				Bundle bundle = new Bundle();
				bundle.putLong("id", Long.parseLong(news.getId()));
				bundle.putString("url", news.getUrl());
				bundle.putString("title", news.getTitle());

				// Without a user token the login page gets the article bundle; otherwise analytics
				// is logged and the comment page opens.
				if (CommonUtils.isNull(ed.getUserToken())) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					if (news != null) {
						MobclickAgent.onEvent(this, getString(R.string.OnClickNewsType), "新闻评论页");
						// 处理新闻评论PV
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("用户ID", Utility.userinfo.getUserid());
						map.put("页面名称", "新闻评论页");
						map.put("产品Id", news.getId());
						map.put("产品类型", "新闻");
						MobclickAgent.onEvent(this, getString(R.string.Comment), map);
						
						Intent intent = new Intent(this, NewsCommentComplexActivity.class);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				}

			}
			break;
			
		case R.id.img:
			// Video entries, by subtype "4" or the npid_17 pid, start an intent with the video
			// URL; other entries open the photo viewer with the article image.
			if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos))
					|| getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {// 如果是视频促新闻

				if (CheckNetwork() == false) {
					ToastBasic.showToast(R.string.net_error);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("id", 200);
					bundle.putString("videourl", news.getMvideourl());
					Log.i("videourl", "" + news.getMvideourl());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				String imgurl = news.getImg();
				Intent intent = new Intent(this, NewsPhotoDetail.class);
				String[] urls = new String[]{imgurl} ;
				intent.putExtra("childUrls", urls);
				startActivity(intent);
			}
			break;
		case R.id.btm_shoucang:
			
			if (!Utility.CheckNetwork(this)) {
				ToastBasic.showToast(R.string.no_active_network);
			} else {
				// Opened from favourites, this marks the favourites list as changed.
				if (isshoucang) {
					MyNewsCollectionActivity.isChange = true;
				}
				if (news != null) {
					SharedPreferencesManager sm = new SharedPreferencesManager();
					sm.readSharedPreferences("user_infohunt");
					// Not logged in: the article is serialised into the login intent. Logged in:
					// it is removed if it is already a favourite, otherwise added.
					if (CommonUtils.isNull(sm.getUserToken())) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("collection", news);
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("collectionBundle", bundle);
						startActivity(intent);
					} else {
						showDialog(0);
						if(FavNewsUtils.isFavNews(news.getId())){
							MyNewsCollectionPackge myCollection = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_DEL_COLLECTION, 
									"userToken=" + Utility.userinfo.getUsertoken() + ";" + "loginStateCookie=" + Utility.userinfo.getLoginStateCookie() 
									+ ";" + "snapCookie=" + Utility.userinfo.getSnapCookie(), news);
							this.addRequestToRequestCache(myCollection);
						}else{
							HashMap<String,String> map = new HashMap<String,String>();
							map.put("用户ID",Utility.userinfo.getUserid());
							map.put("页面名称","新闻正文页");
							map.put("产品Id",news.getId());
							map.put("产品类型","新闻");
							MobclickAgent.onEvent(this, getString(R.string.Collection), map);
							
							MyNewsCollectionPackge myCollection = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_ADD_COLLECTION, 
									"userToken=" + Utility.userinfo.getUsertoken() + ";" + "loginStateCookie=" + Utility.userinfo.getLoginStateCookie() 
									+ ";" + "snapCookie=" + Utility.userinfo.getSnapCookie(), news);
							this.addRequestToRequestCache(myCollection);
						}
					}
				}
			}
			break;
		case R.id.btm_share:
			if (!Utility.CheckNetwork(this)) {
				ToastBasic.showToast(R.string.no_active_network);
			} else {
				onShareAction();
			}
			break;
		case R.id.btnback:
			finish();
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * 结束push推送生成的所有activity
	 */
	public void back(){
		// Activities for which isRegisterPushExitReceiver is true react to this action; here that
		// is true only in push mode.
		Intent intent1=new Intent().setAction("com.talrilia.action.forex.push.exit");
		sendBroadcast(intent1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bx = true;
		// With dis_glide set, events go straight to the normal dispatch with no swipe or pinch
		// handling.
		if (dis_glide) {
			bx = super.dispatchTouchEvent(ev);
		}else{
			// Swipe navigation is checked only in list mode; history, push and related articles
			// skip the detector.
			if ((!ishistory && !ishistory2 && !isrelative) && mGestureDetector.onTouchEvent(ev)) {
				return true;
			}

			// A pinch step in onTouchEvent returns true and is not passed on to the children; an
			// exception during child dispatch is reported as not handled.
			if (!onTouchEvent(ev)) {
				try {
					bx = super.dispatchTouchEvent(ev);
				} catch (Exception e) {
					e.printStackTrace();
					bx = false;
				}
			}
		}
		return bx;
	}

	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			LogUtils.e("onScroll", "Y:" + Math.abs(distanceY) + ":X="
					+ Math.abs(distanceX));
			// Example: dx 50, dy 5 gives 5/50 = 0.1, not vertical; 50 is not under 40; 50/5 = 10 >
			// 0.6, so time2 = time1+10005 and (10005)/1000 = 10 sets isFlingcolumn.
			if (Math.abs(distanceY) / Math.abs(distanceX) > 0.6) {
				time1 = System.currentTimeMillis();
			} else if (Math.abs(distanceX) > Math.abs(distanceY)
					&& Math.abs(distanceX) < 40) {
				time2 = System.currentTimeMillis();
			} else if (Math.abs(distanceX) / Math.abs(distanceY) > 0.6) {
				// Forcing a gap of just over 10 seconds makes the check below treat a strong
				// horizontal move as a column swipe.
				time2 = time1 + 10005;
			}
			// The long division drops fractions: a vertical scroll followed by a small horizontal
			// step 200 ms later gives 0 and clears the flag; when dx and dy are both zero the
			// ratios are NaN and no stamp changes.
			if ((time2 - time1) / 1000 < 10) {
				isFlingcolumn = false;
			} else {
				isFlingcolumn = true;
			}
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A zero horizontal speed is ignored, and a speed ratio above 0.7 counts as vertical,
			// so neither changes the article.
			if (velocityX != 0) {
				float proportion = Math.abs(velocityY) / Math.abs(velocityX);
				LogUtils.d("webview1", "onFling proportion" + proportion);
				if (proportion > 0.7) {

				} else {
					if (isFlingcolumn) {
						// Speed times gesture length in seconds: 800 px/s over 0.2 s gives 160 >
						// 100 and moves to the previous entry; -800 gives -160 and moves to the
						// next.
						float time = (e2.getEventTime() - e2.getDownTime()) / (float) 1000;
						if (velocityX * time > 100) {
							showPreNews();
						} else if (velocityX * time <= -100) {
							showNextNews();
						}
					}
				}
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

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		// ACTION_MASK removes the pointer index bits so second-finger events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			isZoom = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			isZoom = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 双指缩放调整正文字号
			if (isZoom) {
				float newDist = spacing(event);
				// One font step per pinch: the first move that widens or narrows the gap changes
				// the size and clears isZoom; an unchanged gap keeps waiting.
				if (newDist > oldDist) {
					Utility.setNewsFont(1, webView, toast);
					isZoom = false;
				}
				if (newDist < oldDist) {
					Utility.setNewsFont(-1, webView, toast);
					isZoom = false;
				}
				return ret;
			}
			break;
		default:
			break;
		}
		ret = super.onTouchEvent(event);
		return ret;
	}

	private float spacing(MotionEvent event) {
		// Needs two pointers, so it is called only after a second finger is down; fingers 3 and 4
		// pixels apart give 5.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isRegisterPushExitReceiver() {
		// Only push entries take part in the push-exit broadcast.
		return ishistory2;
	}

	// Toast提示:type 0代表提示没网络，1代表获取数据异常，2代表最后一条，3代表第一条，4代表没有正文页
	@SuppressWarnings("static-access")
	private void showToast(int type) {
		// Types 0 to 4 give the no-network, data-error, last-item, first-item and no-body
		// messages; any other type shows nothing.
		try {
			switch (type) {
			case 0:
        		ToastBasic.showToast(R.string.no_active_network);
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
			case 4:
        		ToastBasic.showToast("该新闻没有正文页");
				break;
			default:
				break;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	public String getFileNameFromUrl(String url) {
		return FileUtils.getOfflinefileNameFromUrl(url);
	}

	/**
	 * Saves on a background thread; the bitmap is recycled only after compress succeeds, so
	 * callers must not use it after this call. Quality 80 affects only JPEG.
	 */
	public void storeBitmapToSdcard(final Bitmap bitmap, final File dir, final String url, final boolean isJPG) {
		if (bitmap != null) {
			if (!dir.exists()) {
				dir.mkdir();
			}
			new Thread() {
				public void run() {
					Bitmap bitmaptemp = bitmap;
					try {
						LogUtils.d("recycle", "store bitmap....");
						String name = getFileNameFromUrl(url);
						File myCaptureFile = new File(dir, name);
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(myCaptureFile));
						if (bitmaptemp.compress(isJPG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 80, bos)) {
							bos.flush();
							bos.close();
							if (bitmaptemp != null
									&& !bitmaptemp.isRecycled()) {
								bitmaptemp.recycle(); //记得释放资源，否则会内存溢出
								LogUtils.d("recycle", "bitmap is recycled?"
										+ bitmaptemp.isRecycled());
								System.gc();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	public void loadBitmap(String imageUr, String imgNames, boolean isDetail, boolean isJPG) {
		// Nothing is fetched when Utility.noPhotoFlag is set, and any exception during a fetch is
		// logged and skipped.
		if (!Utility.noPhotoFlag) {
			try {
				String imageUrl = imageUr.replace("\"", "");
				String imgName = FileUtils.getOfflinefileNameFromUrl(imageUrl);
				if (imgNames != null && imgNames.contains(imgName)) {
					LogUtils.e("loadBitmap", imgName);
				} else {
					// The image is fetched scaled to the target size, and stored only if decoding
					// gave a bitmap.
					Bitmap bitmap = BasicImageLoadUtils.getBitmapFromUrl(
							imageUrl, imgWidth, imgHeight,
							isDetail);

					if (bitmap != null) {
						String offlineImgpath = Environment
								.getExternalStorageDirectory().toString()
								+ "/.com.talrilia.forex/offline/newsimg/";
						File imageDir = new File(offlineImgpath);
						if (!imageDir.exists()) {
							imageDir.mkdirs();
						}
						storeBitmapToSdcard(bitmap, imageDir, imageUrl, isJPG);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the folder's file names joined by commas, such as "a.jpg,b.png", or null when the
	 * folder is missing or empty.
	 */
	private String initLocalLoadedBitmap() {
		String str = null;
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + "/.com.talrilia.forex/offline/newsimg/");
		if (file.exists()) {
			File[] fs = file.listFiles();
			if (fs != null && fs.length != 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0, len = fs.length; i < len; i++) {
					if (i != len - 1) {
						sb.append(fs[i].getName()).append(",");
					} else {
						sb.append(fs[i].getName());
					}
				}
				String test;
				if ((test = sb.toString()) != null) {
					LogUtils.e("iamgeNames", test);
				}
				return sb.toString();
			}
		}
		return str;
	}

	/**
	 * Field initialiser, so the folder is scanned once when the instance is created, before
	 * onCreate.
	 */
	String loadedImgNames = initLocalLoadedBitmap();

	private void startNextAnim() {
		// Same enter-animation rule as at the start of listHandler, used on error paths that post
		// no message.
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

	/**
	 * Draws the star drawable in the centre of the image: a 400x300 image with a 60x60 star puts
	 * it at (170, 120). An immutable source is first copied into a mutable RGB_565 bitmap.
	 */
	private Bitmap addMarkToImageMap(Bitmap bitmap, int width, int height) {
		newBitmap = bitmap;
		int bitmapheight = newBitmap.getHeight();
		int bitmapwidth = newBitmap.getWidth();
		if (!newBitmap.isMutable()) {
			// 将bitmap变成可更改的
			newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		}
		// 以newBitmap建立画布
		Canvas canvas = new Canvas(newBitmap);
		Drawable start = getResources().getDrawable(R.drawable.bigstart);
		BitmapDrawable starttamp = (BitmapDrawable) start;
		Bitmap startbitmap = starttamp.getBitmap();
		int startheight = startbitmap.getHeight();
		int startwidth = startbitmap.getWidth();
		Paint paint = new Paint();

		canvas.drawBitmap(startbitmap, (bitmapwidth - startwidth) / 2,
				(bitmapheight - startheight) / 2, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}

	private void showNewsIndex() {
		try {
			// No position toast with dis_glide, push or related entries; for example pos 2 of 10
			// shows "3/10".
			if (!dis_glide && !ishistory2 && !isrelative) {
				StringBuffer sb = new StringBuffer();
				if (ishistory) {
					totalSize = listsize;
				}
				sb.append(pos + 1).append("/").append(totalSize);
				ToastBasic.popSelfToastView(this,sb.toString().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreashCurrentPage() {
		// isShowRefresh is cleared first, so dispatchGetData skips its own slide-in and
		// listHandler plays it when the result arrives.
		refreshLayout.setVisibility(View.GONE);
		isShowRefresh = false;
		refreshLayout.setClickable(false);
		dispatchGetData();
	}

	@Override
	public void showRefreashPage() {
		closeDialog(0);
		newsview.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setClickable(true);
		// While set, the next dispatchGetData hides this page, and sharing to the chat channels is
		// refused.
		isShowRefresh = true;
	}

	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; otherwise the result is whether that network is
		// available.
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}
	
	
	public void showContextMenu() {
		long linshi = System.currentTimeMillis();
		// Calls within 300 ms of the previous one are ignored, but lastTime is updated on every
		// call.
		if((linshi - lastTime > 300) || (linshi - lastTime < -300)){
			if (!Utility.CheckNetwork(this)) {
				ToastBasic.showToast(R.string.no_active_network);
				return;
			}
			// The back button stays disabled until onCreateContextMenu turns it on again.
			backBtn.setEnabled(false);
			btm_share.showContextMenu();
			share.showContextMenu();
		}
		lastTime = linshi;
	}
	
	/**
	 * 上下文菜单
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        
        // Items are added only for the share view; the back button is enabled again for any view.
        if(v == findViewById(R.id.share)){
        	menu.setHeaderTitle("分享");
        	menu.add(0, 1, 0, "微博");
        	menu.add(0, 2, 0, "微信好友");
        	menu.add(0, 3, 0, "短信");
        	menu.add(0, 4, 0, "邮件");
        }

        backBtn.setEnabled(true);
    }

    private List<HashMap<String, Object>> getGridData() {
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    	// Pairs icon and label by index, so ItemsImage must be at least as long as ItemsText.
    	for (int ii = 0; ii < ItemsText.length; ii++) {
            HashMap<String, Object> map = new HashMap<String, Object>(2);
            map.put("item_image", ItemsImage[ii]);
            map.put("item_text", ItemsText[ii]);
            data.add(map);
        }
        return data;
    }

    private AdapterView.OnItemClickListener shareClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        	if (!Utility.CheckNetwork(NewsDetailActivity2.this)) {
    			ToastBasic.showToast(R.string.no_active_network);
    		} else {
                HashMap<String,String> map = null;
                String channel="官网分享";
                // Positions follow the order of ItemsText; the first three channels need a saved
                // token and open a login page without one.
                switch (position) {
				case 0: //和讯微博
					channel = "和讯微博";
					if (!SharedPreferencesManager.isHaveToken(NewsDetailActivity2.this, HEXUNWEIBO)) {
						Intent intent = new Intent();
						intent.setClass(NewsDetailActivity2.this, LoginActivity.class);
						Utility.loginType = 3;
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					} else {
						moveToWeiboShare(HEXUNWEIBO);
					}
					break;
				case 1: //新浪微博
					channel = "新浪微博";
					if (!SharedPreferencesManager.isHaveToken(NewsDetailActivity2.this, SINAWEIBO)) {
						// Before the login page for this channel, stored WebView cookies are
						// removed; a failure there is ignored.
						try{
							CookieSyncManager.createInstance(NewsDetailActivity2.this);
							CookieManager cookieManager = CookieManager.getInstance();
							cookieManager.removeAllCookie();
						}catch(Exception e){
							
						}
						Intent intent = new Intent();
						intent.setClass(NewsDetailActivity2.this, WeiboShareLoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("type", SINAWEIBO);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					} else {
						moveToWeiboShare(SINAWEIBO); 
					}
					break;
				case 2: //腾讯微博
					channel = "QQ微博";
					if (!SharedPreferencesManager.isHaveToken(NewsDetailActivity2.this, QQWEIBO)) {
						Intent intent = new Intent();
						intent.setClass(NewsDetailActivity2.this, WeiboShareLoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("type", QQWEIBO);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					} else {
						moveToWeiboShare(QQWEIBO);
					}
					break;
				case 3: //微信好友
					channel = "微信好友";
					moveToWeiXinShare(0);
					break;
				case 4: //微信朋友圈
					channel = "朋友圈";
					moveToWeiXinShare(1);
					break;
				case 5: //短信
					channel = "短信";
					moveToSmsShare();
					break;	
				case 6: //邮件
					channel = "邮件";
					moveToEmailShare();
					break;	
				default:
					break;
				}
                // 处理新闻分享PV            
                map = new HashMap<String,String>();
        		// The analytics map reads Utility.userinfo, so it expects a logged-in user.
        		map.put("用户ID", Utility.userinfo.getUserid());
        		map.put("分享渠道", channel);
        		if (news != null) map.put("产品Id", news.getId());
                // endsWith means null, "", "Activity" or "NewsActivity" count as news; anything
                // else counts as quotes.
                if (fromwhere == null || "NewsActivity".endsWith(fromwhere)) {
                	map.put("产品类型", "新闻");
                }else{
                	map.put("产品类型", "行情");
                }
                MobclickAgent.onEvent(NewsDetailActivity2.this, getString(R.string.Share), map);
                
        		if (popGridView != null) {
                    popGridView.dismiss();
                }
    		}
        }
    };

    /**
     * Order must match the switch positions in shareClickListener; nightModeScene and dayModeScene
     * swap ItemsImage entries in place.
     */
    private String[] ItemsText= {"和讯微博", "新浪微博", "腾讯微博", "微信好友", "微信朋友圈", "短信", "邮件"};

    private Integer[] ItemsImage = {R.drawable.share_hx, R.drawable.share_sina, R.drawable.share_tencent, R.drawable.share_wx, R.drawable.share_pyq, R.drawable.share_sms, R.drawable.share_mail};

    private void onShareAction() {
        // The grid is built once, so later icon swaps in ItemsImage do not reach it; later calls
        // only update its night mode and show it.
        if(popGridView == null){
        	popGridView = new PopGridView(this, getGridData());
	        popGridView.setOnItemClickListener(shareClickListener);
        }
        popGridView.onNightModeChange(SharedPreferencesManager.getDayNightMode() == -1);
        popGridView.showAtLocation(container, Gravity.BOTTOM, 0, 0);
    }
 
    
	/**
	 * 移动到微信分享界面 0 好友 ;1 朋友圈
	 */
	public void moveToWeiXinShare(int isFirends) {
		// Refused while the refresh page is up, since news may still hold an earlier article.
		if (news == null || isShowRefresh) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		if (news.getTitle() != null && news.getTitle().length() > 0) {
			String picPath = "";
			// The first body image is attached only if its cached file exists; otherwise an empty
			// picture path is sent.
			if (listImgUrl.size() > 0
					&& Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
				String offlineImgpath = Environment
						.getExternalStorageDirectory().toString()
						+ "/.com.talrilia.forex/offline/newsimg/";

				File imageDir = new File(offlineImgpath
						+ FileUtils.getOfflinefileNameFromUrl(listImgUrl.get(0)));
				if (imageDir.exists()) {
					picPath = offlineImgpath
							+ FileUtils.getOfflinefileNameFromUrl(listImgUrl
									.get(0));
				}
			}
			
			WeiXinUtils.sendToWeiXin(this, news.getTitle(), news.getContent(), picPath, getShareUrl(news.getId(), news.getUrl()), isFirends);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}
    
	/**
	 * 移动到微博分享界面 
	 */
	public void moveToWeiboShare(int type) {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(NewsDetailActivity2.this, WeiboShareActivity.class);
		Bundle bundle = new Bundle();
		String picPath = "";
		String picurl = "";
		// picurl and picpath are both set only when the cached first image exists; otherwise both
		// stay empty.
		if (listImgUrl.size() > 0
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			String offlineImgpath = Environment
					.getExternalStorageDirectory().toString()
					+ "/.com.talrilia.forex/offline/newsimg/";

			File imageDir = new File(offlineImgpath
					+ FileUtils
							.getOfflinefileNameFromUrl(listImgUrl
									.get(0)));
			if (imageDir.exists()) {
				picPath = offlineImgpath
						+ FileUtils
								.getOfflinefileNameFromUrl(listImgUrl
										.get(0));
				picurl = listImgUrl.get(0);
			}
		}
		bundle.putString("picurl", picurl);
		bundle.putString("picpath", picPath);
		bundle.putString("title", news.getTitle());
		bundle.putString("url", getShareUrl(news.getId(), news.getUrl()));
		bundle.putBoolean("issinavideo", false);
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
    /**
     * 通过邮件分享
     */
    public void moveToEmailShare() {
    	if(news==null){
    		ToastBasic.showToast(R.string.no_data_for_share);
    		return;
    	}
    	if(news.getTitle()!=null&&news.getTitle().length()>0){
			Intent mIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
			mIntent.setType("text/plain");
			mIntent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
			// The body is the title, the share address and the article HTML turned into plain
			// text, on separate lines.
			mIntent.putExtra(
					Intent.EXTRA_TEXT,
					news.getTitle()
							+ "\n"
							+ getShareUrl(news.getId(),
									news.getUrl())+"\n"+Html.fromHtml(news.getContent())+"\n");
			startActivity(Intent.createChooser(mIntent, "选择邮件客户端"));
		}else{
			ToastBasic.showToast(R.string.no_data_for_share);
		}
    }

    /**
     * 通过短信分享
     */
    public void moveToSmsShare() {
    	if(news==null){
    		ToastBasic.showToast(R.string.no_data_for_share);
    		return;
    	}
		if(news.getTitle()!=null&&news.getTitle().length()>0){

		// The message holds only the title and share address.
		Intent mIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("smsto:"));
		mIntent.setType("vnd.android-dir/mms-sms");
		mIntent.putExtra(
				"sms_body",
				news.getTitle()
						+ "\n"
						+ getShareUrl(news.getId(),
								news.getUrl()));
		startActivity(mIntent);
		}else{
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// Saves the font size, which a pinch may have changed, and closes the position toast.
		SharedPreferencesManager.writeFontSize(this);

		ToastBasic.closeSelfToast();
	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	
	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewsDetailInterface2();
	}

	@Override
	public void nightModeScene() {
		ItemsImage[0] = R.drawable.yj_share_hx;
		ItemsImage[1] = R.drawable.yj_share_sina;
		ItemsImage[2] = R.drawable.yj_share_tencent;
		ItemsImage[3] = R.drawable.yj_share_wx;
		ItemsImage[4] = R.drawable.yj_share_pyq;
		ItemsImage[5] = R.drawable.yj_share_sms;
		ItemsImage[6] = R.drawable.yj_share_mail;
		
		
		bottom_ll.setBackgroundResource(R.color.yj_color_btm);
		findViewById(R.id.btm_div).setBackgroundResource(R.color.yj_color_btm_div);

		// The divider is decoded from the raw resource, and the stream is closed afterwards.
		InputStream is = getResources().openRawResource(R.drawable.yj_divider); 
 	      BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try { is.close(); } catch (IOException e) { }
 	      specialNewsListView.setDivider(bmpDraw);
	}

	@Override
	public void dayModeScene() {
		ItemsImage[0] = R.drawable.share_hx;
		ItemsImage[1] = R.drawable.share_sina;
		ItemsImage[2] = R.drawable.share_tencent;
		ItemsImage[3] = R.drawable.share_wx;
		ItemsImage[4] = R.drawable.share_pyq;
		ItemsImage[5] = R.drawable.share_sms;
		ItemsImage[6] = R.drawable.share_mail;
		
		
		
		bottom_ll.setBackgroundResource(R.color.color_btm);
		findViewById(R.id.btm_div).setBackgroundResource(R.color.color_btm_div);

		InputStream is = getResources().openRawResource(R.drawable.divider); 
 	      BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try { is.close(); } catch (IOException e) { }
 	     specialNewsListView.setDivider(bmpDraw);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean flag = true;
    	//按下的如果是BACK
    	if(ishistory2 && keyCode == KeyEvent.KEYCODE_BACK ){
    		back();
    		return true;
    	}else if(keyCode == KeyEvent.KEYCODE_BACK){

    		long lastTime1 = System.currentTimeMillis();
    		if((lastTime1 - lastTime > 500) || (lastTime1 - lastTime < -500)){

    		finish();
    		}
    		return true;
    	}
    	//否则执行原来的动作
    	else{
    		flag = super.onKeyDown(keyCode, event);
    	}
    	return flag;
	}
    /**
     * Bound as javatojs in initView; onTjNewsAction opens the given id in a new instance marked
     * isrelative, which loads just that article with no swipe navigation or position toast.
     */
    final class JsValueCallback {
		public void onTjNewsAction(String tjNewsId) {
			Log.i("addJavascriptInterface", "执行了");
			Intent intent = new Intent();
			intent.setClass(NewsDetailActivity2.this, NewsDetailActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putString("top", top);
			bundle.putBoolean("isrelative", true);
			bundle.putString("id", tjNewsId);

			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		}
	}

}
