/*
 * Shows one news item at a time in a swipeable container: either an article (title, time, source,
 * text and an image) or a topic list, picked from parallel id, subtype and URL lists passed in the
 * launch bundle. dispatchGetData reads the entry at pos and chooses the path. With a network it
 * queues a request package through the base activity; without one it reads the SQLite tables.
 * Results reach listHandler as Message codes, and listHandler fills the views, slides the
 * container back in and pops a pos/total index. Horizontal flings screened by
 * GestureScrollListener move pos back or forward and dispatch again. The mirror lists must be
 * filled by getInitBundle before initView runs, since dispatchGetData indexes them at once.
 */
package com.talrilia.forex;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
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
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.BasicImageLoader;
import com.talrilia.forex.adapter.SpecialNewsAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.HXNewsDetailPackage;
import com.talrilia.forex.com.data.request.HXSpecialNewsListPackage;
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
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.Filter;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.weixin.WeiXinUtils;
import com.talrilia.ui.component.MyRefreshImageView;
import com.talrilia.ui.component.MyZoomTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻详情类
 */
public class NewsDetailActivity  extends SystemMenuActivity implements View.OnTouchListener, View.OnClickListener{
	
	/**
	 * bitmap holds the current article image, from a local file or the loader; newBitmap is the
	 * last bitmap addMarkToImageMap drew on; cachedImage is whatever the loader handed back
	 * immediately.
	 */
	private Bitmap bitmap,newBitmap, cachedImage;
	private Animation leftIn,leftOut,rightIn,rightOut;//设置动画效果
	/**
	 * Written by GestureScrollListener.onScroll and read by onFling; only when it is true can a
	 * fling change the article.
	 */
	private boolean isFlingcolumn = false;
	private GestureDetector mGestureDetector;//手势监听器
	/**
	 * Only top gets the initial ""; the other four stay null until getInitBundle copies them from
	 * the bundle.
	 */
	private String news_id,news_subtype,currentnews_pid, url,top ="";
	public FrameLayout viewmode;
	private ScrollView newsview;//新闻详情布局
	private TextView newstitle, newstime, newsmedia;//新闻标题,时间,来源
	private MyZoomTextView newstext;//新闻内容
	private ImageView divider, divider1, img;//分割线 图片
	private ListView specialNewsListView;
	public BasicImageLoader imageLoader;
	private LinearLayout refreshLayout;//点击刷新
	private MyRefreshImageView refreshView;//点击刷新按钮视图
	/**
	 * Static, so shared by every instance; imgWidth is 90% of the screen width and imgHeight three
	 * quarters of that, e.g. a 720 px screen gives 648 x 486.
	 */
	private static int imgWidth, imgHeight,activityType;//图片长,宽
	private RelativeLayout mContainer;//存放新闻详情视图的容器
	/**
	 * Static id of the item last requested; getNews sets it, getSpecialNewsList sets it only on
	 * the online path, and listHandler uses it as the database key for write-back.
	 */
	private static String news_pid;//新闻id
	public NewsEntity news;//新闻内容实体(新闻id,新闻标题,新闻时间,新闻图片,新闻来源,新闻内容)
	/**
	 * Index into the parallel mirror lists; showPreNews and showNextNews keep it between 0 and
	 * size - 1.
	 */
	private int pos;
	/**
	 * Fixed in getInitBundle from newsMirror.size() and used as the denominator of the index
	 * toast.
	 */
	private int totalSize;
	private boolean isHaveOffDataInNewsMore=false;
	/**
	 * True while the current entry is a topic list; dispatchTouchEvent then skips the newstext
	 * touch handling and sends touches straight to the gesture detector.
	 */
	private boolean isSpecialView;
	/**
	 * Set when an online topic request is sent; showPreNews then scrolls and hides the list
	 * instead of animating the container, and showNextNews skips the slide-out.
	 */
	private boolean isWebView;
	/**
	 * Read from the bundle; when true, touches bypass the gesture detector so swiping never
	 * changes the item, and no index toast is shown.
	 */
	private boolean dis_glide;
	/**
	 * Direction of the last move: true after "next" selects rightIn for the entrance, false after
	 * "previous" selects leftIn.
	 */
	private boolean isLeftScroll = true;//下一条动画
	/**
	 * The first result appears without an entrance animation; listHandler or startNextAnim clears
	 * this flag on first use.
	 */
	private boolean isFirstAccess = true;
	public static boolean closead=false;
	public ArrayList<NewsList> specialnewslist = new ArrayList<NewsList>();//专题新闻结构体
	public ArrayList<String> newsMirror, newsMirrorSubtype, newsMirrorurl;//当前读取的分类新闻列表的唯一标识,来源,网址
	public ArrayList<String> specialNewsMirror, specialNewsMirrorSubtype, specialNewsMirrorurl;//读取某专题新闻内容的唯一标识,来源,网址
	/**
	 * True while the refresh/error page is up; it stops sharing to WeiXin, and dispatchGetData
	 * hides the page and replays the entrance animation when it is true.
	 */
	private boolean isShowRefresh=false;//默认显示主体内容
	private SpecialNewsAdapter specialNewsAdapter;
	protected static final float TITLE_CHANGE_SIZE = 3f;//设置点击更改字体大小时标题的变化大小
	protected static final float SUB_TITLE_CHANGE_SIZE = 1f;//设置点击更改字体大小时副标题的变化大小
	/**
	 * Static title sizes shared by all instances; doAdaptiveTitle recomputes them on every resume
	 * and changeTitleSize shifts them in place.
	 */
	protected static float SUB_TITLE_SIZE;
	protected static float TITLE_SIZE;//设置标题的默认大小
	protected static boolean isBigTitle;//根据选择的字体大小显示标题大小
	
	//新闻详情
	public static final int NEWSDETAIL_SUCCESS = 1;
	//视频新闻详情
	public static final int VIDEONEWSDETAIL_SUCCESS = 3;
	//专题列表
	public static final int SPECIALNEWSLIST_SUCCESS=5;
	
	/**
	 * The content view is set before the base call and initView so the view lookups resolve;
	 * imageLoader is only used inside listHandler, which runs later from the message queue, so
	 * creating it after initView still precedes its first use.
	 */
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.newsdetail);
		super.setViewsProperty();
		initView();
		imageLoader = new BasicImageLoader();//设置图片的框架
		toptext.setText(top);
	}
	
	/**
	 * Looks up the views, loads the four slide animations, creates the gesture detector and then
	 * starts the first load through dispatchGetData before applying the day/night foreground.
	 */
	private void initView()
	{
		//注册分享插件
		WeiXinUtils.regToWeiXin(this);
		
		//设置动画效果
		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
		// Fill-after keeps the container at its slide-out end position until an entrance animation
		// replaces it, so the old article stays off screen while the next one loads.
		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);
		
		mContainer = (RelativeLayout) findViewById(R.id.view_container);//获取新闻详情视图的容器对象
		mContainer.setOnTouchListener(this);
		
		specialNewsListView = (ListView) findViewById(R.id.specialnewslistview);
		specialNewsListView.setOnItemClickListener(specialItemClickListener);
		
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		newsview = (ScrollView) findViewById(R.id.newsview);//详情主体内容
		newstitle = (TextView) findViewById(R.id.newstitle);//设置标题
		newstime = (TextView) findViewById(R.id.newstime);//设置日期
		newsmedia = (TextView) findViewById(R.id.newsmedia);//设置来源
		share.setVisibility(View.VISIBLE);
		viewmode = (FrameLayout) this.findViewById(R.id.viewmode);
		share.setOnClickListener(this);
		registerForContextMenu(share);
		
		refreshLayout = (LinearLayout) findViewById(R.id.refresh);//刷新按钮布局
		divider = (ImageView)findViewById(R.id.divider);
		divider1 = (ImageView)findViewById(R.id.divider1);
		refreshView = (MyRefreshImageView) findViewById(R.id.self_refresh_view);//获取该控件用来自定义异常提示
		refreshView.setVisibility(View.VISIBLE);
		// The refresh view gets listHandler, so its messages use the same what-codes as load
		// results; case 6 there retries the load.
		refreshView.setHandler(listHandler);
		refreshView.setImageResource(R.drawable.load_error_news);
		
		newstext = (MyZoomTextView) findViewById(R.id.newstext);//设置主文字内容
		newstext.initView(this, 1f);
		
		img =(ImageView)findViewById(R.id.img);//图片
		// Example: screenWidth 480 gives imgWidth 432 and imgHeight 324; these sizes also go into
		// the resized image URL built in listHandler.
		imgWidth = (int)(Utility.screenWidth*0.9);
		imgHeight = (int)(imgWidth*0.75);
		// dispatchTouchEvent feeds this detector; its listener turns horizontal flings into
		// showPreNews or showNextNews.
		mGestureDetector = new GestureDetector(this.getApplicationContext(), new GestureScrollListener());//手势监听
		dispatchGetData();//分发事件（请求数据）
		// A mode value of -1 dims the content with the frame's foreground at alpha 80 of 255; any
		// other value makes the foreground fully transparent.
		if(SharedPreferencesManager.getDayNightMode()==-1){
			viewmode.getForeground().setAlpha(80);
		}
		else{
			viewmode.getForeground().setAlpha(0);
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		MobclickAgent.onResume(this);//友盟统计
		// Runs on every resume, so a changed Utility.fontSize is applied to the body text, and
		// then the title sizes are recomputed from it.
		newstext.setTextSize(Utility.fontSize);
		doAdaptiveTitle();//进行适配标题
	}
	/**
	 * 获得初始化时活动带入的参数
	 */
	@Override
	public void getInitBundle() {
		// The mirror lists are parallel: index pos in each gives the id, subtype and URL of one
		// entry. A bundle without "mirror" leaves newsMirror null, and size() then throws.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			news_id = bundle.getString("id");
			news_subtype = bundle.getString("subtype");		
			url = bundle.getString("url");
			currentnews_pid= bundle.getString("pid");
			pos = bundle.getInt("pos");
			activityType=bundle.getInt("type");
			newsMirror =bundle.getStringArrayList("mirror");
			newsMirrorSubtype =bundle.getStringArrayList("mirrorsubtype");
			newsMirrorurl =bundle.getStringArrayList("mirrorurl");
			dis_glide =bundle.getBoolean("dis_glide");
			top =bundle.getString("top");
			totalSize = newsMirror.size();
			
			// Only launch type 3 checks for an offline list file.
			if(3 == activityType)
			{
				isHaveOffDataInNewsMore = isHaveOfflineData();
			}
		}
		
	}
	//-------------离线加载网页时从本地拿数据---------------------
	private void setLocalNewsData(String newspid)
	{
		// Builds specialnewslist from the stored rows for this topic id, refills the three special
		// mirror lists in the same row order, and posts SPECIALNEWSLIST_SUCCESS; if there are no
		// rows it shows the topic error page instead.
		SpecialListDB specialListDB=new SpecialListDBFactory().createIntance(this);
		SpecialListDBEntity []entityArray = (SpecialListDBEntity [])specialListDB.queryByPID(newspid);
		if(entityArray!=null && entityArray.length >0)
		{
			specialnewslist = new ArrayList<NewsList>();
			for (int i = 0; i < entityArray.length; i++) {
				
				NewsList newlist = new NewsList();
				newlist.setId(entityArray[i].getNewsID());
				newlist.setTitle(entityArray[i].getTitle());
				newlist.setTime(entityArray[i].getTime());
				newlist.setImg(entityArray[i].getImg());
				newlist.setSubtype(entityArray[i].getSubtype());
				newlist.setUrl(entityArray[i].getUrl());
				
				specialnewslist.add(newlist);
			}
			refreshView.setVisibility(View.GONE);
			
			// The lists are created on first use and cleared in place afterwards, so each refill
			// leaves them exactly as long as specialnewslist.
			if(specialNewsMirror==null){
				specialNewsMirror=new ArrayList<String>();
			}
			else{
				specialNewsMirror.clear();
			}
			if(specialNewsMirrorSubtype==null)
				specialNewsMirrorSubtype=new ArrayList<String>();
			else
				specialNewsMirrorSubtype.clear();
			if(specialNewsMirrorurl==null)
				specialNewsMirrorurl=new ArrayList<String>();
			else
				specialNewsMirrorurl.clear();
			HashMap<String,Object> news;
			for (NewsList data : specialnewslist) {
				news =new HashMap<String,Object>();
				news.put("id", data.getId());
				news.put("title", data.getTitle());
				news.put("time", data.getTime());
				specialNewsMirror.add(data.getId());
				specialNewsMirrorSubtype.add(data.getSubtype());
				specialNewsMirrorurl.add(data.getUrl());
			}
			
			setNewsDetailData(SPECIALNEWSLIST_SUCCESS);
		}
		else
		{
			// The entrance animation still plays on failure so the container comes back into view
			// before the error page is shown.
			startNextAnim();
			ToastBasic.showToast(R.string.net_error);
			refreshView.setImageResource(R.drawable.load_error_zhuanti);
			refreshView.setVisibility(View.VISIBLE);
			
			showRefreashPage();
		}
	}

	/**
	 * True when the offline list file read for the current category pid (with argument "0") is
	 * non-null and non-empty.
	 */
	private boolean isHaveOfflineData() {
		String result = FileUtils.readOfflineNewsListFile(currentnews_pid,"0");
		if(result!=null && result.length()>0)
			return true;
		else 
			return false;
	}
	
	//-------------根据屏幕大小适配标题-----------------------
	private void doAdaptiveTitle()
	{
		// Base sizes depend on screen width and get +3/+1 for the two larger font settings.
		// Example: width 480 and fontSize 24 give a title of 23 and subtitles of 16; width 720 and
		// fontSize 16 give 18 and 13. A fontSize other than 16/20/24/28 keeps the previous static
		// isBigTitle.
		if(Utility.screenWidth<=320){
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 10, 15, 0);
		}		
		else if(Utility.screenWidth>=720){
			TITLE_SIZE = 18;
			SUB_TITLE_SIZE = 13;
			newstitle.setPadding(15, 10, 15, 0);
		}
		else{
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 15, 15, 0);
		}
		switch(Utility.fontSize){
			case 16:
			case 20: isBigTitle = false;break;
			case 24:
			case 28: isBigTitle = true;break;
		}
		if(isBigTitle){
			TITLE_SIZE += TITLE_CHANGE_SIZE;	
			SUB_TITLE_SIZE += SUB_TITLE_CHANGE_SIZE;
		}
		newstitle.setTextSize(NewsDetailActivity.TITLE_SIZE);//设置标题字体大小
		newstime.setTextSize(NewsDetailActivity.SUB_TITLE_SIZE);//设置时间字体大小
		newsmedia.setTextSize(NewsDetailActivity.SUB_TITLE_SIZE);//设置来源字体大小
	}

	//请求上一条新闻
	public void showPreNews() 
	{
		// Without a network, launch types 2 and 3 block navigation; other types may still move and
		// read cached details.
		if(!CheckNetwork() && (2==activityType || 3==activityType)){
			ToastBasic.showToast(R.string.net_error);
			return;
		}
		// At index 0 nothing moves and the "first item" toast (code 3) is shown.
		if (pos > 0) 
		{
			pos--;
			isLeftScroll=false;
			rightOut.setDuration(500);
			// A topic list is reset to its top and hidden, not slid out, before the previous entry
			// loads.
			if(isWebView)
			{		
				specialNewsListView.post(new Runnable() {				
					@Override
					public void run() {
						specialNewsListView.setSelection(0);
					}
				});
				specialNewsListView.setVisibility(View.INVISIBLE);
			}
			else
			{
				mContainer.startAnimation(rightOut);
			}		
			
			dispatchGetData();
		} else {
			showToast(3);
		}
	}
	
	//请求下一条新闻
	public void showNextNews() 
	{		
		if(!CheckNetwork() && (2==activityType || 3==activityType)){
			ToastBasic.showToast(R.string.net_error);
			return;
		}
		// At the last index nothing moves and the "last item" toast (code 2) is shown.
		if (pos < newsMirror.size() - 1) 
		{
			pos++;
			isLeftScroll=true;
			leftOut.setDuration(500);
			if(!isWebView)//专题独立处理
				mContainer.startAnimation(leftOut);
			dispatchGetData();
		} 
		else 
		{
			showToast(2);
		}
	}
	/**
	 * Results are queued instead of applied directly, so every load path ends in listHandler on
	 * the thread that created the activity.
	 */
	public void setNewsDetailData(int index) 
	{
		Message m = new Message();
		m.what = index;
		listHandler.sendMessage(m);
	}
	//根据当前新闻类型分发数据请求
	private void dispatchGetData()
	{		
		// Entry point for each load: it hides a visible refresh page, then picks the topic path or
		// the article path from the current entry.
		if(refreshLayout!=null && isShowRefresh)
			refreshLayout.setVisibility(View.GONE);
		// After an error page, the container is shown again with the entrance that matches the
		// last direction.
		if(!isFirstAccess && isShowRefresh)
		{
			mContainer.setVisibility(View.VISIBLE);
			isShowRefresh=false;
			if(isLeftScroll){
				rightIn.setDuration(300);			
				mContainer.startAnimation(rightIn);
			}
			else{
				leftIn.setDuration(300);			
				mContainer.startAnimation(leftIn);
			}
		}
		// An entry is treated as a topic when its trimmed URL is longer than 5 characters; null or
		// short URLs take the article path.
		if(newsMirrorurl.get(pos)!=null && newsMirrorurl.get(pos).trim().length()>5)
		{
			getSpecialNewsList(newsMirror.get(pos));
			share.setVisibility(View.GONE);
			isSpecialView = true;
			specialNewsListView.post(new Runnable() {						
					@Override
					public void run() {
						specialNewsListView.setSelection(0);
					}
				});
		}
		else
		{
			// For subtype "4", or for this specific category pid, no request is made here and only
			// the share button is shown.
			if("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) ||
					"108405032".equalsIgnoreCase(currentnews_pid))
			{
				share.setVisibility(View.VISIBLE);
			}
			else
			{
				getNews(newsMirror.get(pos));
				share.setVisibility(View.VISIBLE);				
			}
			isWebView=false;
			isSpecialView =false;
			specialNewsListView.setVisibility(View.INVISIBLE);
		}
	}
	//获取新闻
	public void getNews(String newsId) {		
		// Records the id in preferences, then without a network builds news from the NewsDetailDB
		// row, or shows the error page when there is none. With a network it shows dialog 0 and
		// queues an HXNewsDetailPackage; listHandler's closeDialog(0) dismisses the dialog when a
		// result arrives.
		news_pid = newsId;
		
		SharedPreferencesManager.writeSharedPreferences3(NewsDetailActivity.this, news_pid);
		
		// Utility.isNetWork is shared state; listHandler reads it later to decide whether to write
		// the fetched article back to the database.
		Utility.isNetWork = CheckNetwork();
		if (!Utility.isNetWork) {		
			NewsDetailDB newsDetailDB = new NewsDetailDBFactory().createIntance(this);
			BaseEntity dbentity = newsDetailDB.queryByNewsID(news_pid);
			
			if(dbentity!=null)
			{	
				NewsDetailDBEntitiy newsDetailDBEntity=(NewsDetailDBEntitiy)dbentity;
				news =new NewsEntity();
				news.setId(newsDetailDBEntity.getNewsID());
				news.setContent(newsDetailDBEntity.getContent());
				news.setCreatetime(newsDetailDBEntity.getDate());
				news.setImg(newsDetailDBEntity.getPicture());
				news.setMedia(newsDetailDBEntity.getMedia());
				news.setMvideourl(newsDetailDBEntity.getMvideo());
				news.setTitle(newsDetailDBEntity.getTitle());
				news.setUrl(newsDetailDBEntity.getUrl());
				
				
				if (news == null) {
					setNewsDetailData(0);
				} else {
					LogUtils.d("rdata1", news.getContent());
					LogUtils.d("rdata", "新闻详文------");
					setNewsDetailData(NEWSDETAIL_SUCCESS);
				}
			}
			else
			{
				// With no cached row, the container is brought back, a network toast appears and
				// the article error image is shown on the refresh page.
				startNextAnim();
				ToastBasic.showToast(R.string.net_error);
				refreshView.setImageResource(R.drawable.load_error_news);
				showRefreashPage();
			}
			
		} 
		else 
		{

			showDialog(0);
			HXNewsDetailPackage context = new HXNewsDetailPackage(R.string.COMMAND_NEWS_NEWSDETAIL, news_pid);
			addRequestToRequestCache(context);
		}
	}
	
	//获取专题新闻
	public void getSpecialNewsList(String newsId) {
		
		// Offline, news_pid and isWebView are left unchanged and the stored topic rows are used;
		// online, both are set before the request is queued.
		Utility.isNetWork = CheckNetwork();
		if (!Utility.isNetWork) {	
			SharedPreferencesManager.writeSharedPreferences3(NewsDetailActivity.this, newsId);
			setLocalNewsData(newsId);
		} else {

			showDialog(0);
			news_pid = newsId;
			isWebView=true;
			SharedPreferencesManager.writeSharedPreferences3(NewsDetailActivity.this, news_pid);
			HXSpecialNewsListPackage contxt = new HXSpecialNewsListPackage(R.string.COMMAND_NEWS_NEWSSPECIALNEWSLIST, news_pid,"480");
			addRequestToRequestCache(contxt);
		}
	}
	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewsDetailInterface();
	}
	
	/**
	 * Needs a network and a loaded article; a picture is passed only when the article has an image
	 * URL longer than 5 characters and its offline copy exists on external storage, and otherwise
	 * picurl and picpath stay empty.
	 */
	public void moveToWeiboShare(){

		if (!CheckNetwork()) {
			ToastBasic.showToast(R.string.networkInfo);
			return;
		}
		if(news == null)
		{
			ToastBasic.showToast("无分享数据");
			return;
		}
		
		Intent intent;
		intent = new Intent();
		intent.setClass(this, WeiboShareActivity.class);
		Bundle bundle = new Bundle();
		String picPath = "";
		String picurl = "";
		if(news!=null && news.getImg()!=null && news.getImg().length()>5 )
		{
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // Offline images are looked up under this folder by the file name FileUtils
                // derives from the image URL.
                String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.forex/offline/newsimg/";
                File imageDir = new File(path + FileUtils.getOfflinefileNameFromUrl(news.getImg()));
                if (imageDir.exists()) {
                    picPath = path + FileUtils.getOfflinefileNameFromUrl(news.getImg());
                    picurl = news.getImg();
                }
            }
		}
		bundle.putString("picurl", picurl);
		bundle.putString("picpath", picPath);
		bundle.putString("title", news.getTitle() );
	  	bundle.putString("url",getShareUrl(news.getId(), news.getUrl()));
		bundle.putBoolean("issinavideo", false);
		intent.putExtras(bundle);
		startActivity(intent);
	
	}
	
	
	/**
	 * With a non-empty id the share link is built by CommonUtils.getNewShareUrl from the article
	 * URL (not the id); with a null or empty id the article URL is returned unchanged.
	 */
	public String getShareUrl(String newsid, String newsurl){
	
	
		String url;
		
		if(newsid != null && newsid.length() > 0)
		{
			url = CommonUtils.getNewShareUrl(newsurl);
			LogUtils.d("newswap", url);
				
		}
		else{

			url = newsurl;
			LogUtils.d("newshttp", url);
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
	
	
	//监听按键事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img: // 进入图片播放模式或视频播放器
			// Video-type entries (subtype "4" or the npid_17 category) need a network and start an
			// intent with module id 200 and the video URL; any other entry opens NewsPhotoDetail
			// with a one-element URL array.
			if("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) ||
				getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid))
				{
					if(!CheckNetwork()){
						ToastBasic.showToast(R.string.net_error);
						return;
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("id", 200);//传递视频播放器模块id
					bundle.putString("videourl", news.getMvideourl());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			else
			{
				String imgurl = news.getImg();
				Intent intent = new Intent(this,NewsPhotoDetail.class);
				String[] urls = new String[]{imgurl};
				intent.putExtra("childUrls", urls);
				startActivity(intent);
			}
			break;
			
		case R.id.btnback: // 返回列表
			long linshi = System.currentTimeMillis();
			// Back is ignored within 500 ms of lastTime, which showContextMenu sets, so a back tap
			// right after opening the share menu does not close the screen.
			if((linshi - lastTime) <= 500 && (linshi - lastTime) >= -500)
			{				
			}
			else
			{

				finish();
			}
			break;
			
		case R.id.share:
			showContextMenu();
			break;
		default:
			break;
		}
	}
	
	//响应按键
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Unless dis_glide is set, touches go to the gesture detector when the view is a topic
		// list, the touch is in the top 100 px, or newstext does not consume it. Default dispatch
		// runs only when the detector does not handle the event, and an exception from it is
		// caught and reported as unhandled.
		boolean isDispatch = true;
		if(dis_glide)
		{
			isDispatch = super.dispatchTouchEvent(ev);
		}
		else
		{
			// When newstext consumes the event, the gesture detector and child views skip it and
			// isDispatch stays true.
			if(isSpecialView || (ev.getY()<=100) || !newstext.onTouchEvent(ev))
			{
				if(!mGestureDetector.onTouchEvent(ev))
				{
					try {
						isDispatch = super.dispatchTouchEvent(ev);	
					} catch (Exception e) {
						isDispatch = false;
						e.printStackTrace();
					}
				}
			}
		}
		
		return isDispatch;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
	//手指触动事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity unhandled are passed on to the container view.
		super.onTouchEvent(event);
		return mContainer.onTouchEvent(event);
	}
	
	//专题新闻点击事件
	private AdapterView.OnItemClickListener specialItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if(specialNewsMirror!=null)
			{
				if(position==0){
					String newsId=specialNewsMirror.get(position);
					if(newsId==null || newsId.length()<2)
						return ;
				}
				
				Intent intent = new Intent();
				intent.setClass(NewsDetailActivity.this, NewsSpecialActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("poi", position);
				bundle.putStringArrayList("mirror", specialNewsMirror);
				bundle.putStringArrayList("mirrorsubtype",specialNewsMirrorSubtype);
				bundle.putStringArrayList("mirrourl",specialNewsMirrorurl);
				intent.putExtras(bundle);
				startActivity(intent);
				
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}				
	};
	//显示提示信息
	private void showToast(int type) {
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
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adjusts sizes only when the font setting moves between the small (16/20) and large (24/28)
	 * groups, so repeated calls do not stack. Example: title 20 at font 20, then font 28 gives 23,
	 * and going back to 16 gives 20 again.
	 */
	public void changeTitleSize()
	{
		switch(Utility.fontSize){
			case 16:
			case 20: 
				if(NewsDetailActivity.isBigTitle){
					NewsDetailActivity.TITLE_SIZE -= TITLE_CHANGE_SIZE;
					newstitle.setTextSize(NewsDetailActivity.TITLE_SIZE);
					NewsDetailActivity.SUB_TITLE_SIZE -= SUB_TITLE_CHANGE_SIZE;
					newstime.setTextSize(NewsDetailActivity.SUB_TITLE_SIZE);
					newsmedia.setTextSize(NewsDetailActivity.SUB_TITLE_SIZE);
					NewsDetailActivity.isBigTitle = false;
				}
				break;
			case 24:
			case 28: 
				if(!NewsDetailActivity.isBigTitle)	{
					NewsDetailActivity.TITLE_SIZE += TITLE_CHANGE_SIZE;
					newstitle.setTextSize(NewsDetailActivity.TITLE_SIZE);
					NewsDetailActivity.SUB_TITLE_SIZE += SUB_TITLE_CHANGE_SIZE;
					newstime.setTextSize(NewsDetailActivity.SUB_TITLE_SIZE);
					newsmedia.setTextSize(NewsDetailActivity.SUB_TITLE_SIZE);
					NewsDetailActivity.isBigTitle = true;
				}
				break;
		}
	}
	/**
	 * Same entrance logic as the start of listHandler, for failure paths that show the error page
	 * without posting a message.
	 */
	private void startNextAnim(){
		if(!isFirstAccess)
		{
			mContainer.setVisibility(View.VISIBLE);
			if(isLeftScroll){
				rightIn.setDuration(300);			
				mContainer.startAnimation(rightIn);
			}
			else{
				leftIn.setDuration(300);			
				mContainer.startAnimation(leftIn);
			}
		}
		else isFirstAccess = false;
	}
	/**
	 * Draws the bigstart drawable centred on the image. Example: a 648 x 486 image with a 100 x
	 * 100 mark places it at (274, 193). A mutable input is drawn on directly, so marking the same
	 * bitmap twice draws the mark again in the same spot; an immutable one is first copied as
	 * RGB_565, which has no alpha channel.
	 */
	private Bitmap addMarkToImageMap(Bitmap bitmap,int x,int y){		
		//获取原始图片与水印图片的宽与高  
		newBitmap = bitmap;
	    int height = newBitmap.getHeight();   
	    int width = newBitmap.getWidth();
	    
		if(!newBitmap.isMutable())//不可变位图需复制后才能绘制
		{
		    newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		}

	    //将该图片作为画布
        Canvas canvas = new Canvas(newBitmap);    
	    //在原图中央绘制播放标记
        Drawable start = getResources().getDrawable(R.drawable.bigstart);
        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable starttamp = (BitmapDrawable) start;
        Bitmap startbitmap = starttamp.getBitmap();
        
        int startheight = startbitmap.getHeight();   
	    int startwidth = startbitmap.getWidth();
	    
	    Paint paint = new Paint(); 
	    canvas.drawBitmap(startbitmap, (width-startwidth)/2, (height-startheight)/2, paint);
	    
	    //保存以上操作
	    canvas.save(Canvas.ALL_SAVE_FLAG);
	    canvas.restore();	
		return newBitmap;
	}
	
	/**
	 * Each message first closes dialog 0 and plays the entrance animation (skipped for the first
	 * result), then the what-code chooses between error, article, video article, topic list, retry
	 * and title resize.
	 */
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeDialog(0);
			/**启动出现动画效果*/
			if(!isFirstAccess)
			{
				mContainer.setVisibility(View.VISIBLE);
				if(isLeftScroll){
					rightIn.setDuration(300);			
					mContainer.startAnimation(rightIn);
				}
				else{
					leftIn.setDuration(300);			
					mContainer.startAnimation(leftIn);
				}
			}
			else isFirstAccess = false;
			switch(msg.what)
			{	
			// Code 0 means no data: a network toast, hidden article view and the refresh page.
			case 0:
				showToast(0);
				newsview.setVisibility(View.INVISIBLE);
				showRefreashPage();
				break;
			case NEWSDETAIL_SUCCESS:
				// The fetched article is written back only when online, with no offline download
				// or database write running, and only if NewsListDB already holds this id.
				if(Utility.isNetWork && !OfflineDownloadService.isOffDowning && !JDBCThread.isWritingToDB()){//是否联网并确定不在离线下载时
					NewsListDB newsListDB = new NewsListDBFactory().createIntance(NewsDetailActivity.this);
					if(newsListDB.queryByNewsID(news_pid)!=null){
						NewsDetailDB newsDetailDB = new NewsDetailDBFactory().createIntance(NewsDetailActivity.this);
						newsDetailDB.updateData(news_pid, news);
					}
				}
				// Scrolling is posted so it runs after the new text has been laid out, which
				// brings each article to its top.
				newsview.post(new Runnable() {						
					@Override
					public void run() {
						newsview.scrollTo(0, 0);
					}
				});
				mContainer.setVisibility(View.VISIBLE);
				newsview.setVisibility(View.VISIBLE);
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());
				// Two newlines are added after the body text.
				newstext.setText(Filter.htmlFilter(news.getContent())+"\n\n");//补尾巴
				
				refreshLayout.setVisibility(View.GONE);
				if(news.getImg()!=null && !"".equals(news.getImg())){
					bitmap = FileUtils.getBitmapFile(news.getImg(),imgHeight);//根据URL动取Bitmap
					img.setImageResource(R.drawable.newsdetaildefaultbg);// 默认底图
					img.setVisibility(View.VISIBLE);
					// Utility.noPhotoFlag stops network fetches; an image already cached on disk
					// is still shown.
					if(!Utility.noPhotoFlag && bitmap==null){//本地无缓存时从网络获取图片
						String imgUrl =news.getImg().split("\\|")[0].replace("http://", "http://minimg.example/");
						imgUrl= imgUrl.substring(0, imgUrl.lastIndexOf("."))+"_"+imgWidth+"x"+imgHeight+imgUrl.substring(imgUrl.lastIndexOf("."));
						// The tag holds the latest requested URL; the callback drops results whose
						// URL no longer matches, so a slow image from a previous article is not
						// shown.
						img.setTag(imgUrl);
						cachedImage = imageLoader.loadNewsDetailBitmap(imgUrl, new BasicImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageBitmap, String imageUrl)
							{
								if(imageUrl.equals(String.valueOf(img.getTag())))
								{
									if ((imageBitmap != null) && !(imageBitmap.isRecycled())){
										try{img.setImageBitmap(imageBitmap);}
										catch(Exception error){img.setImageResource(R.drawable.newsdetaildefaultbg);}
								 	}
									else{
										img.setImageResource(R.drawable.newsdetaildefaultbg);
									}
								}
							}
						});
						// The loader may return a cached bitmap right away; it is then shown below
						// without waiting for the callback.
						if (cachedImage != null){
				        	bitmap = cachedImage;
				        }
					}
					if ((bitmap != null) && !(bitmap.isRecycled())){
						try{img.setImageBitmap(bitmap);}
						catch(Exception error){img.setImageResource(R.drawable.newsdetaildefaultbg);}
					}
				}else{
					img.setVisibility(View.GONE);
				}
				
				showNewsIndex();
				break;
			// Code 2 shows a data error toast and hides the article without the refresh page.
			case 2:
				showToast(1);
				newsview.setVisibility(View.INVISIBLE);
				break;
			// Like the article case, but without database write-back or the noPhotoFlag check,
			// scrolling at once, and with the play mark drawn on whichever image is shown.
			case VIDEONEWSDETAIL_SUCCESS:
				newsview.scrollTo(0, 0);

				newsview.setVisibility(View.VISIBLE);
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());
				newstext.setText(Filter.htmlFilter(news.getContent())+"\n\n");//补尾巴
				
				mContainer.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				if(news.getImg()!=null &&  !"".equals(news.getImg())){
					
					bitmap = FileUtils.getBitmapFile(news.getImg(),imgHeight);//根据URL动取Bitmap
					img.setImageResource(R.drawable.newsdetaildefaultbg);// 默认底图
					img.setVisibility(View.VISIBLE);
					if(bitmap==null){//本地无缓存时从网络获取图片
						String imgUrl =news.getImg().split("\\|")[0].replace("http://", "http://minimg.example/");
						imgUrl= imgUrl.substring(0, imgUrl.lastIndexOf("."))+"_"+imgWidth+"x"+imgHeight+imgUrl.substring(imgUrl.lastIndexOf("."));
						img.setTag(imgUrl);
						cachedImage = imageLoader.loadNewsDetailBitmap(imgUrl, new BasicImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageBitmap, String imageUrl)
							{
								if(imageUrl.equals(String.valueOf(img.getTag())))
								{
									if (imageBitmap != null){
										try{img.setImageBitmap(addMarkToImageMap(imageBitmap,0,0));}
										catch(Exception error){img.setImageResource(R.drawable.newsdetaildefaultbg);}
								 	}
									else{
										img.setImageResource(R.drawable.newsdetaildefaultbg);
									}
								}
							}
						});
						if (cachedImage != null){
				        	bitmap = cachedImage;
				        }
						LogUtils.d("recycle", "get bitmap from url" + imgHeight);
					}
					else
					{
						LogUtils.d("recycle", "get bitmap from sdcard" + imgHeight);
					}
					if (bitmap != null){
						try{img.setImageBitmap(addMarkToImageMap(bitmap,0,0));}
						catch(Exception error){img.setImageResource(R.drawable.newsdetaildefaultbg);}
					}
				}else{
					img.setVisibility(View.GONE);
				}
				
				showNewsIndex();
				break;
			// The topic rows are stored under the current mirror id if news_pid is in NewsListDB;
			// the adapter is created once and afterwards reused with the new items.
			case SPECIALNEWSLIST_SUCCESS:
				if(Utility.isNetWork && !OfflineDownloadService.isOfflineDownload){//是否联网并确定不在离线下载时
					NewsListDB newsListDB = new NewsListDBFactory().createIntance(NewsDetailActivity.this);
					if(newsListDB.queryByNewsID(news_pid)!=null){
						SpecialListDB specialDB=new SpecialListDBFactory().createIntance(NewsDetailActivity.this);
						specialDB.updateData(newsMirror.get(pos),specialnewslist);
					}
				}
				if (specialNewsAdapter==null)
				{
					specialNewsAdapter = new SpecialNewsAdapter(NewsDetailActivity.this, specialnewslist,specialNewsListView);
					specialNewsListView.setAdapter(specialNewsAdapter);
				}
				else
				{
					specialNewsAdapter.isShowDefaultImg=false;
					specialNewsAdapter.setitems(specialnewslist);
					specialNewsAdapter.notifyDataSetChanged();
				}
				refreshLayout.setVisibility(View.GONE);
				specialNewsListView.setVisibility(View.VISIBLE);
				showNewsIndex();
				break;
			// Code 6 reloads when a network is available; otherwise it stops the container
			// animation and keeps the refresh state so the next dispatch hides the page.
			case 6:
				if(CheckNetwork()){
					refreashCurrentPage();
				}
				else{
					mContainer.clearAnimation();
					isShowRefresh=true;
					ToastBasic.showToast(R.string.no_active_network);
				}
				break;
			// Code 7 re-runs changeTitleSize for the current font setting.
			case 7:
				changeTitleSize();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Time of the last share tap; showContextMenu and the back handler both compare against it.
	 */
	long lastTime = 0;
	/** 根据点击时间来判断点击事件 */
	public void showContextMenu() {
		long linshi = System.currentTimeMillis();
		// Taps within 300 ms of the previous tap are ignored, and lastTime is updated either way,
		// so a run of rapid taps keeps being ignored.
		if ((linshi - lastTime) <= 300 && (linshi - lastTime) >= -300) {
		} else {
			if (!Utility.CheckNetwork(NewsDetailActivity.this)) {
				ToastBasic.showToast(R.string.no_active_network);
				return;
			}
			// Back stays disabled until onCreateContextMenu re-enables it while building the menu.
			backBtn.setEnabled(false);
			share.showContextMenu();
		}
		lastTime = linshi;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{

		// Item ids 1 and 2 are the ones onContextItemSelected maps to the two share paths.
		if (v == findViewById(R.id.share))
		{
			menu.setHeaderTitle("分享");

			menu.add(0, 1, 0, "分享到微博");

			menu.add(0, 2, 0, "分享到微信");
		}
	
		backBtn.setEnabled(true);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
		case 1:
			//微博分享
			moveToWeiboShare();
			break;
		case 2:
			//微信分享
			moveToWeiXinShare();
			break;
		}
		return true;
	}

	public void moveToWeiXinShare(){
		
		// Sharing needs a loaded article, and is refused while the refresh page is shown.
		if(news!=null &&  ! isShowRefresh)
			WeiXinUtils.sendToWeiXin(this, news.getTitle(), news.getContent(), news.getImg(),
				getShareUrl(news.getId(), news.getUrl()), 0);		
		else{
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}
	/**
	 * Hides the refresh page, then repeats the load for the current pos.
	 */
	public void refreashCurrentPage(){
		refreshLayout.setVisibility(View.GONE);
		isShowRefresh=false;
		refreshLayout.setClickable(false);
		dispatchGetData();
	}
	@Override
	public void showRefreashPage(){
		closeDialog(0);
		newsview.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setClickable(true);
		isShowRefresh=true;
	}
	
	private void showNewsIndex()
	{
		if(!dis_glide){
			StringBuffer sb = new StringBuffer();
			// Example: pos 0 of 12 items pops "1/12".
			sb.append((pos+1)).append("/").append(totalSize);
			ToastBasic.popSelfToastView(this, sb.toString().trim());
		}
	}
	
	/**判断网络是否连接*/
	private boolean CheckNetwork() {
		// Returns false when there is no active network; otherwise it returns whether that network
		// is available.
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}
	
	@Override
	public byte getMenuID() {
		return -1;
	}

	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener 
	{
		/**
		 * time1 marks the last mostly vertical scroll and time2 the last small or steep horizontal
		 * one. Flings stay disabled while the two are less than 10 s apart (integer seconds).
		 * Example: dx 50, dy 10 sets time2 = time1 + 10005, so 10 is not below 10 and flings are
		 * enabled; a vertical scroll within the last 10 s followed by dx 30, dy 5 disables them.
		 */
		private long time1,time2;
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) 
		{
			if(Math.abs(distanceY)/Math.abs(distanceX) > 0.6 )
			{
				time1 = System.currentTimeMillis();
			}
			else if(Math.abs(distanceX)>Math.abs(distanceY)&&Math.abs(distanceX)<40)
			{
				time2 = System.currentTimeMillis();
			}
			else if(Math.abs(distanceX)/Math.abs(distanceY)>0.6)
			{
				time2 = time1+10005;
			}
			if((time2-time1)/1000<10)
				isFlingcolumn = false;
			else
				isFlingcolumn = true;
			return false;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
		{
			if(velocityX!=0){
				float vec = Math.abs(velocityY)/Math.abs(velocityX);
				
				// 纵向与横向速度比不超过0.7时才视为左右切换
				if (vec > 0.7) {
				} else {
					// 速度与滑动时长的乘积超过100时切换新闻
					if (isFlingcolumn) {
						float getlX = (e2.getEventTime()-e2.getDownTime())/1000f;
						
						// 往右
						if (velocityX*(getlX) > 100) {
							showPreNews();
						} else if (velocityX*(getlX) <= -100) { // 往左
							showNextNews();
						}
					}
				}	
			}
			return false;
		}
	}

	@Override
	public boolean isMainActivity() {
		return false;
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
	public void clearData() {
	}
	/**
	 * Swaps both dividers and all four text views to the night drawables and colour list;
	 * dayModeScene below restores the day ones.
	 */
	public void nightModeScene(){
		divider.setBackgroundResource(R.drawable.yj_divider);
		divider1.setBackgroundResource(R.drawable.yj_divider);
		ColorStateList cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
		newstitle.setTextColor(cs);
		newstime.setTextColor(cs);
		newsmedia.setTextColor(cs);
		newstext.setTextColor(cs);
	}
	public void dayModeScene(){
		divider.setBackgroundResource(R.drawable.divider);
		divider1.setBackgroundResource(R.drawable.divider);
		ColorStateList cs = getResources().getColorStateList(R.color.minitabcolorselector);
		newstitle.setTextColor(cs);
		newstime.setTextColor(cs);
		newsmedia.setTextColor(cs);
		newstext.setTextColor(cs);
	}
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("NewsDetailActivity:onDestroy() ");
	};
}
