/*
 * Shows the broker news column as a scrollable list, with a row of category tabs, a focus-picture
 * header, pull-to-refresh, a "load more" footer and an ad row placed at index 5. Data enters
 * through getNewsList: with no network it reads the local database in setLocalNewsData and posts
 * message 1 to myHandler; with a network it queues a list request whose results this class renders
 * through myHandler. myHandler renders the list, inserts the ad, stores the list in the database
 * and pages further results in. The activity also binds the offline download service and measures
 * and clears the offline cache through the second handler. Static fields such as tagIndex,
 * morenewsn, fileSize, isCleaningFlag and localService hold state shared across instances.
 */
package com.talrilia.forex;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrilia.forex.activity.basic.InvestEduActivity;
import com.talrilia.forex.activity.basic.ListViewBasicFocus;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemInfo;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.NewsAdapter0;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.HXNewsListPackage;
import com.talrilia.forex.com.data.request.MyNewsCollectionPackge;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.db.sqlite.JDBCThread;
import com.talrilia.forex.db.sqlite.NewsListDB;
import com.talrilia.forex.db.sqlite.factory.NewsListDBFactory;
import com.talrilia.forex.db.sqlite.modle.NewsListDBEntity;
import com.talrilia.forex.event.factory.BrokerInterfaceFactory;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.FocusPicViewManager;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 经纪商新闻列表页
 */
public class BrokerActivity extends SystemMenuActivity {

    /**
     * Tab labels, parallel to listIds: entry i labels the tab whose column id is listIds[i], and
     * nbtnNum and the buttons array are sized from this length. Index 9 is the broker tab the
     * activity opens on.
     */
    public static final String[] TAB_NAMES = new String[] {
            "要闻",
            "汇闻录",
            "人民币",
            "外币",
            "市场",
            "黄金",
            "央行",
            "分析",
            "指标",
            "经纪商",
    };
    /**
     * Column ids in the same order as TAB_NAMES. Each one becomes the view id of its tab button,
     * and listIds[tagIndex] is the key under which a column's news is stored in and read from the
     * local database, so both arrays must keep the same length.
     */
    public static final int[] listIds = new int[] {
            100098426,
            143620691,//汇闻录
            127999317,
            100238210,
            100221507,
            101710857,
            100221513,
            100238156,
            132007587,
            154553566//经纪商
    };
    /**
     * Static, so it is shared by every instance. initView sets it to 9 and showList overwrites it,
     * and it indexes TAB_NAMES and listIds everywhere else.
     */
    public static int tagIndex = 0;// 当前tab页
    /**
     * Set to 1 when the footer is shown or another page is asked for, and reset to 0 by
     * getMoreNews just before it sends the request.
     */
    public static int morenews = 0;
    /**
     * Page number of the list. getNewsList and a tab change reset it to 1, and getMoreNews raises
     * it before requesting. The scroll listener expects 20 rows per page: on page 2 the footer
     * appears only once the last visible index reaches 40.
     */
    public static int morenewsn = 1;
    /**
     * Checked by the footer click handler, which ignores a tap while this is true.
     */
    private static boolean getMoreInProgress = false;
    /**
     * Toggled by the "more" button to switch between the top menu shown and the broker state
     * shown. onResume sets it to true.
     */
    public static boolean isRepeatClick = false;
    /**
     * Set by serviceConnection when the binding completes and cleared to null on disconnect.
     * offdown and cancelOffdown do nothing while it is null.
     */
    public static OfflineDownloadService localService;
    /**
     * 存放要闻新闻列表显示数据集合
     */
    public ArrayList<NewsList> newsList;
    /**
     * 存放焦点图显示数据集合
     */
    public ArrayList<NewsList> focusList;
    /**listview的"加载更多"的数据集合*/
    public ArrayList<NewsList> moreList;
    /**
     * Created on the first message 1 in myHandler. Later loads only swap its items, so any code
     * that calls it before the first load must check for null.
     */
    public NewsAdapter0 adapter;

    /**
     * Pull-to-refresh list. Its GONE state means the error page replaced it, which onResume uses
     * as the cue to reload.
     */
    private ListViewBasicFocus listview;
    private View listFoot;

    private FocusPicViewManager focusPicViewManager;

    /**
     * 新闻类目导航栏
     */
    private HorizontalScrollView hsvnav;
    /**
     * Left and right arrow images at the ends of the tab strip. Their backgrounds switch between a
     * glide and a not-glide drawable depending on whether the strip can scroll further that way.
     */
    private ImageButton hsvlb,hsvrb;
    /**
     * Template button from the layout. initView sizes it, and initNavigation copies its width and
     * text size onto every generated tab.
     */
    private Button firstBtn;
    private Button btnMore;
    // 平均button宽
    private int nbtnWidth;
    // 滚动部分总宽
    private int scrollWidth;
    // button数
    private int nbtnNum = TAB_NAMES.length;
    // 导航栏目
    private LinearLayout scrollLinearLayout;
    // 下方加载更多进度条
    private ProgressBar progressMore;
    /**
     * Click target wrapping the footer. It shares the showMoreData listener with btnMore, so a tap
     * anywhere on the footer loads the next page.
     */
    private RelativeLayout layoutFoot;
    /**
     * Container of the tab strip. initView hides it, and the day and night scene methods recolour
     * its background.
     */
    private RelativeLayout scrolllayout;
    // 新闻额外参数
    public ArrayList<String> newsMirror;
    public ArrayList<String> newsMirrorSubtype;
    public ArrayList<String> newsMirrorurl;
    private View listHead;
    /**
     * Index of the last row visible on screen. Header rows count in this index, and onScroll keeps
     * it current for onScrollStateChanged.
     */
    private int lastItem = 0;

    /**
     * True only while GetDataTask.onPostExecute runs refreshList. setLocalNewsData runs
     * synchronously when offline, so it sees true and shows the pull-refresh toast.
     */
    public boolean isPullRefresh=false;
    public boolean isRefreash=false;
    /**
     * Cleared by setLocalNewsData once local data has been shown.
     */
    private boolean lockRefresh=false;

    /**
     * Column id now on screen. It is used for "load more" requests and passed to the detail page
     * as "pid", and while it is 0 showFooter leaves the footer hidden.
     */
    private int currentnpid;
    /**
     * Index of the selected tab button. It starts at 9, the broker tab, so that onResume reselects
     * it after restyling the tabs.
     */
    private int currentbtn = 9;
    /**
     * Ad target address and ad image address read from the ad response. The image address falls
     * back to the value saved in preferences.
     */
    private String m_ADToPage;
    private String m_ADImgUrl;
    /**
     * True once an ad row sits in the current newsList. Both insertion paths run on the main
     * thread and check it first, so a list gets only one ad row. sendRequestWithHttpClient and a
     * tab change reset it.
     */
    private Boolean isSetAD = false;
    private Button[] buttons;

    /**
     * setContentView must run before super.setViewsProperty and initView, because both look up
     * views of this layout through findViewById.
     */
    @Override
    public void setViewsProperty() {
        setContentView(R.layout.news_layout);
        super.setViewsProperty();
        try {
            initView();

            //如果没有获取成功或者正在离线更新
            if (fileSize == 0.0 || OfflineDownloadService.isOffDowning) {
                getOfflineFileSize();// 计算文件大小
            }
            SharedPreferencesManager.writeSharedPreferencesUserDate(this);
            // 获取服务
            bindService();
            // Posted with a 5 ms delay so that it runs after the first layout pass.
            // HorizontalScrollView clamps scrollTo to its range, so 2000 scrolls to the right end
            // where the broker tab sits, and the arrows are set to match.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsvnav.scrollTo(2000, 2000);
                    hsvrb.setBackgroundResource(R.drawable.right_not_glide);
                    hsvlb.setBackgroundResource(R.drawable.left_glide);
                }
            }, 5);

             /*日历*/
            calendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveNextActivity(CalendarDayDataListActivity.class, null,  Utility.DEFAULT_MOVETYEP);
                    MobclickAgent.onEvent(BrokerActivity.this, getString(R.string.OnClickModuleType),
                            "财经日历");
                }
            });

            /*更多*/
            btmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMoreMenuVisibility(true, false, true);
                    MobclickAgent.onEvent(BrokerActivity.this, getString(R.string.OnClickModuleType),
                            "更多");
                    // A first tap hides the top menu and marks the broker item as selected. The
                    // next tap shows the menu again and restores the default style, and onResume
                    // sets the flag to true to start a new cycle.
                    if (isRepeatClick) {
                        isRepeatClick = false;
                        rl_top_menu.setVisibility(View.VISIBLE);
                        rili.setBackgroundResource(R.drawable.m_broker);
                        rili.setTextColor(csdefault);
                    } else {
                        isRepeatClick = true;
                        rl_top_menu.setVisibility(View.GONE);
                        setMoreMenuVisibility(false, true, false);
                        rili.setBackgroundResource(R.drawable.c_broker);
                        rili.setTextColor(cson);
                    }
                }
            });

            /*我*/
            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveNextActivity(SetActivity.class, null, Utility.DEFAULT_MOVETYEP);
                    MobclickAgent.onEvent(BrokerActivity.this, getString(R.string.OnClickModuleType),
                            "我");
                }
            });

            tool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveNextActivity(InvestEduActivity.class, null, Utility.DEFAULT_MOVETYEP);
                    MobclickAgent.onEvent(BrokerActivity.this, getString(R.string.OnClickModuleType),
                            "换算工具");
                }
            });
            // Logs that the broker module was opened.
            MobclickAgent.onEvent(this, getString(R.string.OnClickModuleType), "经纪商");
            //判断用户状态
            if(Utility.userinfo!=null){
                if(Utility.userinfo.getState()==1){//登录
                    MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION, "userToken=" + Utility.userinfo.getUsertoken() + ";loginStateCookie="
                            + Utility.userinfo.getLoginStateCookie() + ";snapCookie=" + Utility.userinfo.getSnapCookie());
                    addRequestToRequestCache(collectionPackge);
                }
            }
            // The flag is cleared before the dialog is built, so the hint about customising the
            // home page shows only once. setCancelable(false) lets only the button close it.
            if(Utility.isShowDialog){
                Utility.isShowDialog = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("        尊敬的示例用户，首页是可以自定义修改的，您可以通过设置-自定义首页，设定您所需的首页。");
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            // Any failure during setup is only printed, so the screen can stay partly set up.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is GONE only after showRefreash, so a reload happens only when the error page
        // was showing: from the database when offline, from the server otherwise.
        if (!Utility.CheckNetwork(this)) {
            if (listview.getVisibility() == View.GONE) {
                setLocalNewsData(currentnpid, false);
            }
        } else {
            if (listview.getVisibility() == View.GONE) {
                getNewsList(currentnpid, false);
            }
        }
        // Loads the broker column (listIds[9]) on every resume and restores the bottom-bar state
        // that marks the broker item as current.
        showList(154553566, 9);
        isRepeatClick = true;
        setMoreMenuVisibility(false, true, false);
        rili.setBackgroundResource(R.drawable.c_broker);
        rili.setTextColor(cson);
        news.setBackgroundResource(R.drawable.m_news);
        news.setTextColor(csdefault);
        // Clears the default-image mode and redraws the existing rows, so images reappear after
        // the user returns from another screen.
        if(adapter!=null){
            adapter.isShowDefaultImg = false;
        }
        if(newsList!=null && adapter!=null){
            adapter.setitems(newsList);
            adapter.notifyDataSetChanged();
        }

        // Restyles every tab for the current mode: mode -1 picks the yj_ resources, the same
        // prefix nightModeScene uses. Only the button at currentbtn ends up selected.
        for (int i = 0; i < TAB_NAMES.length; i++) {
            //设置按钮颜色
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                ColorStateList cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
                buttons[i].setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
                buttons[i].setTextColor(cs);
            } else {
                ColorStateList cs = getResources().getColorStateList(R.color.minitabcolorselector);
                buttons[i].setBackgroundResource(R.drawable.hqheadbtnseletor);
                buttons[i].setTextColor(cs);
            }

            if (i == currentbtn) {
                buttons[i].setSelected(true);
            } else {
                buttons[i].setSelected(false);
            }
        }
    }

    /**
     * isVis shows or hides the top menu, and isselectSet picks the highlighted or plain style of
     * the "more" button. iscus is not read here.
     */
    private void setMoreMenuVisibility(boolean isVis, boolean iscus, boolean isselectSet) {
        if (isVis) {
            rl_top_menu.setVisibility(View.VISIBLE);
        } else {
            rl_top_menu.setVisibility(View.GONE);
        }

        if (isselectSet) {
            btmore.setBackgroundResource(R.drawable.iconmore_s);
            btmore.setTextColor(cson);
        } else {
            btmore.setBackgroundResource(R.drawable.iconmore);
            btmore.setTextColor(csdefault);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        try {
            toptext.setText("经纪商");
            // tagIndex must be 9 before FocusPicViewManager is built below, because its label
            // comes from TAB_NAMES[tagIndex].
            tagIndex = 9;
            btnoffline.setVisibility(View.VISIBLE);
            btnoffline.setOnClickListener(offlineBtnClickListener);
            scrolllayout = (RelativeLayout) findViewById(R.id.scrolllayout);
            scrolllayout.setVisibility(View.GONE);
            hsvlb = (ImageButton) findViewById(R.id.hsvlb);
            hsvrb = (ImageButton) findViewById(R.id.hsvrb);
            hsvnav = (HorizontalScrollView) findViewById(R.id.hsvnav);

            scrollLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
            // Registers the tab strip for a context menu on long press.
            registerForContextMenu(hsvnav);// 注册上下文菜单

            hsvnav.setSmoothScrollingEnabled(true);
            initHorzonTalScrollView();// 滚动条滚动检测
            firstBtn = (Button) findViewById(R.id.firstBtn);
            // 根据屏幕宽度求出滚动部分宽度
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            int rectWidth = display.getWidth();
            // 减去两侧箭头按钮和两侧各6dp的间距
            scrollWidth = rectWidth - hsvrb.getLayoutParams().width * 2 - ((int) Math.ceil(6.0f * displayMetrics.density)) * 2;
            // Four tabs share the visible width. With the 616 above, (616 − 4) / 4 = 153 px per
            // tab, so ten tabs (1530 px) need scrolling.
            nbtnWidth = (scrollWidth - 4) / 4;

            // initNavigation reads this width back from the layout params, so this call must come
            // before initNavigation.
            firstBtn.setLayoutParams(new ViewGroup.LayoutParams(nbtnWidth, ViewGroup.LayoutParams.FILL_PARENT));
            // 初始化listview
            listview = (ListViewBasicFocus) findViewById(R.id.list);
            listview.setOnScrollListener(listViewOnScrollListener);
            // Pull-to-refresh starts GetDataTask, whose onPostExecute reloads on the main thread.
            listview.setOnRefreshListener(new ListViewBasicFocus.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new GetDataTask().execute();
                }
            });
            listview.setOnItemClickListener(itemClickListener);

            // 焦点图初始化
            listHead = super.getLayoutInflater().inflate(R.layout.newsviewpager_listview_head, null);
            focusPicViewManager = new FocusPicViewManager(this, TAB_NAMES[tagIndex]);

            LinearLayout viewHeadContainer = (LinearLayout) listHead.findViewById(R.id.ll_head);
            viewHeadContainer.addView(focusPicViewManager.getView());
            listview.addHeaderView(listHead);

            // add footer
            listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
            layoutFoot = (RelativeLayout) listFoot.findViewById(R.id.layoutListFoot);

            progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
            progressMore.setVisibility(View.GONE);

            btnMore = (Button) listFoot.findViewById(R.id.btnMore);
            btnMore.setText(getString(R.string.btn_more));
            btnMore.setOnClickListener(showMoreData);
            layoutFoot.setOnClickListener(showMoreData);
            refreshView.setImageResource(R.drawable.load_error_data);

            // 导航初始化
            initNavigation();
            ToastBasic.initToast(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the wait dialog, starts the ad fetch and loads the current tab with isFirst true, so
     * offline data brings the "using offline data" toast.
     */
    private void requestData() {
        //显示进度条
        showDialog(0);
        sendRequestWithHttpClient();
        Log.i("requestData()请求新闻数据","getNewsList++++广告数据");
        getNewsList(listIds[tagIndex], true);
    }

    /**
     * Used by pull-to-refresh: fetches the ad again and reloads the column now shown.
     */
    public void refreshList() {
        sendRequestWithHttpClient();
         getNewsList(currentnpid, false);
    }

    /**
     * 显示列表
     *
     * @param npid 当前参数
     * @param index 当前索引
     */
    public void showList(int npid, int index) {
        sendRequestWithHttpClient();
        this.currentnpid = npid;
        this.tagIndex = index;
        // 从服务端获取数据
        getNewsList(currentnpid, false);

    }
    /**
     * 获取新闻列表数据，无网络时读取本地数据
     * @param titlePId 栏目id
     * @param isFirst 是否首次加载
     */
    private void getNewsList(int titlePId, boolean isFirst) {
        morenewsn = 1;
        this.currentnpid = titlePId;
        try {
            // Removing before adding keeps exactly one footer. The footer comes back even after
            // message 3 removed it on a column with no more pages.
            listview.removeFooterView(listFoot);
            listview.addFooterView(listFoot);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        Utility.isNetWork = this.CheckNetwork();
        if (!Utility.isNetWork) {
            focusPicViewManager.hide();
            setLocalNewsData(titlePId, isFirst);
            closeDialog(0);

        } else {

            // 请求获取新闻列表数据
            DataPackage contxt = new HXNewsListPackage(R.string.COMMAND_NEWS_NEWSLIST, titlePId, 1);
            addRequestToRequestCache(contxt);
        }
    }

    /**
     * 初始化Navigation
     */
    private void initNavigation() {
        if (scrollLinearLayout == null) {
            scrollLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
        }
        scrollLinearLayout.removeAllViews();// 移除全部
        // 实例化一个按钮数组
        if (TAB_NAMES.length > 0) {
            buttons = new Button[TAB_NAMES.length];
            int btnWidth = firstBtn.getLayoutParams().width;
            // A single LayoutParams instance is shared by every button added below.
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (btnWidth * 0.80), RelativeLayout.LayoutParams.FILL_PARENT);
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(2, RelativeLayout.LayoutParams.FILL_PARENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            for (int i = 0; i < TAB_NAMES.length; i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, ViewGroup.LayoutParams.FILL_PARENT));
                Button btn = new Button(this);
                btn.setId(listIds[i]);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstBtn.getTextSize());
                btn.setText(TAB_NAMES[i]);

                btn.setOnClickListener(btnOnClickListener);
                if (i == 0) {
                    btn.setSelected(true);
                }
                if (SharedPreferencesManager.getDayNightMode() == -1) {
                    ColorStateList cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
                    btn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
                    btn.setTextColor(cs);
                } else {
                    ColorStateList cs = getResources().getColorStateList(R.color.minitabcolorselector);
                    btn.setBackgroundResource(R.drawable.hqheadbtnseletor);
                    btn.setTextColor(cs);
                }
                btn.setTag(Integer.valueOf(i));

                relativeLayout.addView(btn, lp1);

                buttons[i] = btn;
                scrollLinearLayout.addView(relativeLayout);
            }
            // Lights the right arrow when the tabs are wider than the visible strip. Example: 10 ×
            // 153 = 1530 > 616 lights it.
            if (nbtnWidth * nbtnNum > scrollWidth) {
                hsvrb.setBackgroundResource(R.drawable.right_glide);
            } else {
                hsvrb.setBackgroundResource(R.drawable.right_not_glide);
            }
        }
    }

    /**
     * 横向滚动条监听
     */
    private void initHorzonTalScrollView() {
        // Returning false lets the HorizontalScrollView still scroll on these touches. The
        // listener only updates the arrows: during a drag and again 800 ms after the finger lifts,
        // once a fling has settled.
        hsvnav.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        detectScrollXDelayed();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        detectScrollXAtTime();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                return false;
            }

            /**
             * 设置上下页按钮状态
             */
            public void detectScrollXAtTime() {
                // postAtTime takes an uptime, so an uptime of 10 ms has already passed and the
                // runnable runs on the next turn of the message loop.
                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        int scrollX = hsvnav.getScrollX();
                        DebugLog.log(logTag() + "detectScrollXAtTime() scrollX:" + scrollX);
                        // The left arrow lights once the strip has scrolled past half a tab, for
                        // example past 76 px when tabs are 153 px wide.
                        if (scrollX > nbtnWidth / 2) {
                            hsvlb.setBackgroundResource(R.drawable.left_glide);
                        } else {
                            hsvlb.setBackgroundResource(R.drawable.left_not_glide);
                        }
                        DebugLog.log(logTag() + "detectScrollXAtTime() hsvnav.getWidth(): " + hsvnav.getWidth());
                        // The right arrow stays lit until scrollX reaches the total tab width
                        // minus the view width: 1530 − 616 = 914 in the example.
                        if (scrollX < nbtnWidth * nbtnNum - hsvnav.getWidth()) {
                            hsvrb.setBackgroundResource(R.drawable.right_glide);
                        } else {
                            hsvrb.setBackgroundResource(R.drawable.right_not_glide);
                        }
                    }
                }, 10);
            }

            /**
             * 滚动结束后设置上下箭头状态
             */
            public void detectScrollXDelayed() {
                // Repeats the arrow check 800 ms after the finger lifts, when a fling has usually
                // come to rest.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int scrollX = hsvnav.getScrollX();
                        if (scrollX > nbtnWidth / 2) {
                            hsvlb.setBackgroundResource(R.drawable.left_glide);
                        } else {
                            hsvlb.setBackgroundResource(R.drawable.left_not_glide);
                        }
                        if (scrollX < nbtnWidth * nbtnNum - hsvnav.getWidth()) {
                            hsvrb.setBackgroundResource(R.drawable.right_glide);
                        } else {
                            hsvrb.setBackgroundResource(R.drawable.right_not_glide);
                        }
                    }
                }, 800);
            }
        });
    }

    /**
     * These overrides set flags the base activity reads: it registers receivers, binds a service
     * and shows a refresh view, this is not the main activity, and its menu id is 6.
     */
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
    public String SetViewOnClickListener() {
        return null;
    }

    @Override
    public byte getMenuID() {
        return 6;
    }

    /**
     * Only shows the footer once a column is loaded, that is when currentnpid is not 0.
     */
    private void showFooter() {
        if (currentnpid != 0) {
            listFoot.setVisibility(View.VISIBLE);
            listview.setFooterDividersEnabled(true);
        }
    }

    /**
     * 显示更多新闻
     *
     * @param news_id 新闻id
     */
    private void getMoreNews(int news_id) {
        morenews = 0;
        morenewsn++;
        DataPackage contxt = new HXNewsListPackage(R.string.COMMAND_NEWS_NEWSLISTMORE, news_id, morenewsn);
        addRequestToRequestCache(contxt);

    }

    /**
     * Turns the footer button into a loading state. hideProgressMore undoes it.
     */
    private void showProgressMore() {
        btnMore.setText(getString(R.string.progress_getdata));
        progressMore.setVisibility(View.VISIBLE);
    }

    /**
     * Reports true only when an active network exists and reports itself available. With no active
     * network it returns false.
     */
    private boolean CheckNetwork() {
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() != null)
            flag = cwjManager.getActiveNetworkInfo().isAvailable();
        return flag;
    }

    private void hideProgressMore() {
        btnMore.setText(getString(R.string.btn_more));
        progressMore.setVisibility(View.GONE);
    }

    /**
     * Hides the footer without detaching it, so showFooter can bring it back.
     */
    private void hideFooter() {
        listFoot.setVisibility(View.GONE);
        listview.setFooterDividersEnabled(false);
    }

    /**
     * 离线下载按钮事件
     */
    private View.OnClickListener offlineBtnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            offdown();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 新闻tab标签点击监听
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttons == null || buttons.length == 0 || (null == v.getTag())) {
                return;
            }

            int pid = (Integer) v.getTag();
            // 设置新闻模块各标签页的点击背景
            for (int i = 0; i < buttons.length; i++) {


                if(null != buttons[i].getTag()){
                    int id_temp = (Integer) buttons[i].getTag();
                    if(id_temp == pid){
                        buttons[i].setSelected(true);
                        currentbtn = i;
                    }else{
                        buttons[i].setSelected(false);
                    }
                }
            }

            // 同一标签页不需要重复点击去加载数据
            if(tagIndex != pid){
                String methodName = "onClickButton";
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("activity", BrokerActivity.this);
                // Before dispatch the page number resets and the current list is dropped, since
                // tab ids are column ids and never -1. The wait dialog shows, and isSetAD is
                // cleared so the new list can get its own ad row.
                morenewsn = 1;// 请求新闻列表时：点击新闻某个标签页时设置为第一页
                if (newsList != null) {
                    //如果要闻列表不为空，有页面点击时才指定为空
                    if (-1 != v.getId()) {
                        newsList = null;
                    }
                }
                showDialog(0);//主动获取数据时提示请等待的进度条
                if(isSetAD){
                    isSetAD=false;
                }
                //统计友盟
                try {
                    MobclickAgent.onEvent(BrokerActivity.this, getString(R.string.OnClickNewsType),TAB_NAMES[tagIndex]);
                } catch (Exception e) {

                }
                try {
                    // The click is handed to the "onClickButton" handler of the interface that
                    // setEventHandlerInterface supplies, with this activity as the "activity"
                    // parameter. Failures in it, and in the analytics call above, are ignored.
                    eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * Action "2" carries the download percentage in extra "pre" (default 0) and goes to the
     * handler as OFFLINE_DOWN_PROGRESS. Action "3" sends message 100, which shows the no-network
     * dialog. Any other action is ignored.
     */
    @Override
    public void reciverBrocastForOnLineDown(String action, Intent intent) {
        int precent = 0;
        if (action.equalsIgnoreCase("2")) {
            precent = intent.getIntExtra("pre", 0);
            Message message = handler.obtainMessage();
            message.what = OFFLINE_DOWN_PROGRESS;
            message.obj = precent;
            handler.sendMessage(message);
        } else if (action.equalsIgnoreCase("3")) {
            int flag = intent.getIntExtra("netFlag", 1);
            LogUtils.e("broadcast access", flag+"");
                Message message = handler.obtainMessage();
                message.what = 100;
                message.obj = precent;
                handler.sendMessage(message);
        }

    }

    /**
     * "离线更新"取消
     */
    public void cancelOffdown() {
        if (localService != null) {
            localService.stopOfflineDownload();
            OfflineDownloadService.isOfflineDownload = false;
        }
    }
    //跳转详细新闻
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                Object obj = (NewsList) parent.getAdapter().getItem(position);
                //减去列表头部的偏移，得到新闻列表中的位置

                int realPosition = position-2;
                if(newsList.size()>= realPosition){

                    Log.i("newsList","===="+newsList);
                    //点击事件，统计某用户点击某个要闻小模块的次数
                    MobclickAgent.onEvent(BrokerActivity.this, getString(R.string.OnClickCertainNewsType),TAB_NAMES[tagIndex]);
                    Intent intent = new Intent();
                     // Index 5 is the slot where the ad row is inserted (newsList.add(5, ...)).
                     // That row (the one without an article id) opens m_ADToPage in an external
                     // viewer instead of the detail page.
                     if(realPosition == 5 && ((NewsList) obj).getId() == null){
                         //点击广告要闻，不进入新闻详情，而是跳转到推荐网页
                         intent.setAction(Intent.ACTION_VIEW);
                         intent.addCategory(Intent.CATEGORY_DEFAULT);
                         intent.setData(Uri.parse(m_ADToPage));
                         MobclickAgent.onEvent(BrokerActivity.this, getString(R.string.OnClickBrokers),"banner广告图");
                     }else{
                         //点击普通要闻，进入相应要闻详情(NewsDetailActivity2)
                         MobclickAgent.onEvent(BrokerActivity.this, getString(R.string.OnClickBrokers),"新闻详情页");
                         intent.setClass(BrokerActivity.this, NewsDetailActivity2.class);
                         Bundle bundle = new Bundle();
                         bundle.putString("top", TAB_NAMES[tagIndex]);
                         bundle.putString("id", ((NewsList) obj).getId());
                         Log.i("title","id===="+((NewsList) obj).getTitle());
                         bundle.putString("specialTitle", ((NewsList) obj).getTitle());
                         Log.i("title","specialTitle===="+((NewsList) obj).getTitle());
                         bundle.putString("pid", currentnpid + "");
                         Log.i("title","pid===="+currentnpid);
                         // pos is the index of this article's id in newsMirror, or -1 when the id
                         // is not there. The detail page receives it alongside the three mirror
                         // lists.
                         bundle.putInt("pos", newsMirror.indexOf(((NewsList) obj).getId())); // the ad row has no mirror entry
                         Log.i("title","pos===="+realPosition);
                         bundle.putString("subtype", (((NewsList) obj)).getSubtype());
                         Log.i("title","subtype===="+((NewsList) obj).getSubtype());
                         bundle.putString("url", (((NewsList) obj)).getUrl());
                         Log.i("title","url===="+((NewsList) obj).getUrl());
                         bundle.putStringArrayList("mirror", newsMirror);
                         Log.i("title","mirror===="+newsMirror);
                         bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
                         Log.i("title","mirrorsubtype===="+newsMirrorSubtype);
                         bundle.putStringArrayList("mirrorurl", newsMirrorurl);
                         Log.i("title","mirrorurl===="+newsMirrorurl);
                         intent.putExtras(bundle);
                     }
                    // The fade transition is applied right after startActivity, to both the ad
                    // link and the detail page.
                    BrokerActivity.this.startActivity(intent);
                    BrokerActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 滚动到底部加载更多数据
     */
    private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Index of the last visible row, header rows included. Example: first visible 12 with
            // 10 rows visible gives 21.
            lastItem = firstVisibleItem + visibleItemCount - 1;// 当前最后显示索引
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Shows the footer only when scrolling stops at or past the end of the current pages.
            // With morenewsn = 1 a lastItem of 21 meets the 20 threshold, and on page 2 the
            // threshold becomes 40.
            if ((lastItem > 0) && (adapter != null) && (lastItem >= morenewsn * 20)
                    && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                morenews = 1;
                showFooter();
            }
        }
    };

    /**
     *滑动到底部加载更多数据按钮的点击事件
     */
    private View.OnClickListener showMoreData = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Refreshes the network flag and the no-photo setting first, so the next page is drawn
            // with the current image mode. Offline, only a toast is shown.
            Utility.isNetWork = CheckNetwork();
            getNoPhotoFlag();
            if (!Utility.isNetWork) {
                ToastBasic.showToast(R.string.no_active_network);
            } else {
                // Switches the footer to loading, requests the next page of the column now shown
                // and keeps the footer visible.
                if (!getMoreInProgress) {
                    getNoPhotoFlag();
                    morenews = 1;
                    showProgressMore();
                    getMoreNews(currentnpid);
                    showFooter();
                }

            }
        }
    };

    /**
     * 下拉刷新任务
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            isPullRefresh = true;
            // Marks the refresh as coming from pull-to-refresh before reloading. setLocalNewsData
            // later calls setMill with true.
            Utility.setMill(BrokerActivity.this, false);
            refreshList();
            isPullRefresh = false;
            super.onPostExecute(result);
        }
    }

    @Override
    public boolean isNeedRefreshView() {
        return true;
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // Supplies the interface that btnOnClickListener hands tab clicks to through
        // getEventHandlerInterface.
        return BrokerInterfaceFactory.getNewsInterface();
    }

    /**
     * Prefix for the scroll and cache-size debug logs.
     */
    private String logTag() {
        return "NewsActivity ";
    }

    @Override
    public boolean isRegisterExitReceiver() {
        return true;
    }

    /**
     * The BitmapDrawable constructor decodes the whole stream, so the stream can be closed before
     * the divider is applied. A failure to close is ignored.
     */
    @Override
    public void dayModeScene(){
        scrolllayout.setBackgroundResource(R.color.color_nav_bg);
        //设置分割线
        InputStream is = this.getResources().openRawResource(R.drawable.divider);
        BitmapDrawable bmpDraw = new BitmapDrawable(is);
        try {
            is.close();
        } catch (IOException e) {
        }
        listview.setDivider(bmpDraw);
    }

    /**
     * Same as dayModeScene with the yj_ colour and divider.
     */
    @Override
    public void nightModeScene(){
        // 夜间模式导航栏底色
        scrolllayout.setBackgroundResource(R.color.yj_color_nav_bg);

        InputStream is = this.getResources().openRawResource(R.drawable.yj_divider);
        BitmapDrawable bmpDraw = new BitmapDrawable(is);
        try {
            is.close();
        } catch (IOException e) {
        }
        listview.setDivider(bmpDraw);
    }

    /**
     * Redraws the rows and recolours the footer and its button for the current mode. Mode -1 takes
     * the _rj colours.
     */
    public void changedayNightMode() {

            adapter.notifyDataSetChanged();

        if (SharedPreferencesManager.getDayNightMode() == -1) {
            listFoot.setBackgroundResource(R.color.color_subtopbar_unselect_rj);
            btnMore.setTextColor(getResources().getColor(R.color.color_title_rj));
        } else {
            listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
            btnMore.setTextColor(getResources().getColor(R.color.color_content));
        }
    }

    /**
     * 绑定动态服务
     */
    private boolean bindService() {
        Intent service = new Intent(this, com.talrilia.forex.offlinedownload.OfflineDownloadService.class);
        boolean result = bindService(service, serviceConnection, BIND_AUTO_CREATE);
        LogUtils.d("bindService", "bind Service");
        return result;
    }

    /**
     * Clears the download-running flag before unbinding. unbindService throws when nothing is
     * bound, which clearData catches.
     */
    private void unbindService() {
        LogUtils.d("KLINE", "111111newsactivity is isOfflineDownload false;");
        OfflineDownloadService.isOfflineDownload = false;
        unbindService(serviceConnection);
    }

    /**
     * 动态服务连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            localService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            localService = ((OfflineDownloadService.LocalBinder) service)
                    .getService();
            SystemInfo systeminfo = Utility.systeminfo;
            SystemInfo.setLocalService(localService);
        }
    };

    /**
     * Does nothing while the service is unbound or SetActivity is clearing the cache. A download
     * already running only brings a toast. Otherwise network type 1 (Wi-Fi) starts at once, 2
     * (other network) asks first, and 3 (none) shows the no-network dialog.
     */
    public void offdown() {
        if (localService != null && !SetActivity.isCleaningFlag) {
            if (OfflineDownloadService.isOffDowning) {
                ToastBasic.showToast(R.string.offline_download);
            } else {
                int netWorkFlag = Utility
                        .isWIFIConnection(getApplicationContext());
                if (netWorkFlag == 1) {
                    SetActivity.isWiFiOffDown = true;
                    ToastBasic.showToast(R.string.offline_download);
                    doOffLineDown();
                } else if (netWorkFlag == 2) {
                    SetActivity.isWiFiOffDown = false;
                    alertNotWiFiDialog();

                } else if (netWorkFlag == 3) {
                    SetActivity.isWiFiOffDown = false;
                    Utility.alertNotActiveNetDialog(this);
                }
            }

        }
    }
    /**
     * Runs on the main thread and handles both the download progress broadcasts and the results of
     * the cache-clearing thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case OFFLINE_DOWN_PROGRESS:
                        int progress = (Integer) msg.obj;
                        LogUtils.e("accept", progress +"");
                        // At 100% the download is stopped and marked finished so that a later one
                        // can start.
                        if (progress >= 100) {
                            cancelOffdown();
                        }

                        LogUtils.d("KLINE", "fdasfsa ok 完毕。。。");
                        break;
                    // A finished clear resets fileSize to 0 so that the next download does not
                    // clear again, and ends the cleaning state.
                    case DEL_CACHE_SUCCESS:
                        isCleaningFlag = false;
                        ToastBasic.showToast("清理完毕");
                        fileSize = 0.0;
                        break;
                    case DEL_CACHE_FAILED:
                        isCleaningFlag = false;
                        ToastBasic.showToast("清理失败!");
                        break;

                    // Clearing done on the way to a download: the size is reset and the download
                    // started, which ends the chain begun in doOffLineDown.
                    case DEL_PRE_CACHE_SUCCESS:
                        fileSize = 0.0;
                        startOffLineDown();
                        break;
                    // Message 100 comes from broadcast action "3" and shows the no-network dialog.
                    case 100:
                        Utility.alertNotActiveNetDialog(getApplicationContext());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passed on to the base Handler after the switch, whatever case ran.
            super.handleMessage(msg);
        }
    };
    /**
     * 离线更新
     */
    public void doOffLineDown() {
        if (!FileUtils.isSDCardMounted()) {
            ToastBasic.showToast("离线下载失败，请插入SD卡！");
        } else {
            SetActivity.isCleanedClear = false;
            if (fileSize >= 50) {
                delOfflineFile(true);
            } else {
                startOffLineDown();
            }
        }
    }

    /**
     * The static flag keeps a second tap from starting a second download. localService must
     * already be bound, which offdown checks before this path is reached.
     */
    public void startOffLineDown() {
        if (!OfflineDownloadService.isOfflineDownload) {
            localService.startOfflineDownload(getApplicationContext());
            OfflineDownloadService.isOfflineDownload = true;
        }
    }

    /**
     * Confirming runs doOffLineDown on the current network. Cancelling only closes the dialog.
     */
    public void alertNotWiFiDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage("当前为非WIFI网络连接，离线下载会消耗较多流量，确定要继续吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doOffLineDown();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Without mounted storage, failure is reported through the handler. Otherwise a toast matching
     * the reason is shown, the cleaning flag is set before the worker starts, and the worker sends
     * one of three results to the handler so that the follow-up runs on the main thread. isPreDown
     * picks the result that goes on to start the download.
     */
    public void delOfflineFile(final boolean isPreDown) {
        if (!FileUtils.isSDCardMounted()) {
            handler.sendEmptyMessage(DEL_CACHE_FAILED);
        } else {
            final String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.forex/offline/";
            if(isPreDown){
                ToastBasic.showToast("缓存过大,自动清理完毕后将自动下载...");
            }else{
                ToastBasic.showToast("正在清理中...");
            }


        isCleaningFlag = true;
            File file = new File(path);
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean flag = delSDFile(file);
                        if (flag) {
                            if(isPreDown){
                                handler.sendEmptyMessage(DEL_PRE_CACHE_SUCCESS);
                            }else{
                                handler.sendEmptyMessage(DEL_CACHE_SUCCESS);
                            }
                        } else {
                            handler.sendEmptyMessage(DEL_CACHE_FAILED);
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the folder tree depth first. Files are deleted but directories themselves stay.
     * Returns true whenever storage is mounted, even if some deletes fail, and false on an
     * exception or unmounted storage.
     */
    private boolean delSDFile(File file) {
        boolean flag = false;
        try {
            if (android.os.Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState())) {
                if (file.exists()) {
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            delSDFile(files[i]);
                        } else {
                            files[i].delete();
                            LogUtils.d("filepath", files[i].getPath() + "删除！");
                        }
                    }
                }
                flag = true;
            }

        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Message codes for the handler. They must differ from each other and from 100.
     * OFFLINE_DOWN_PROGRESS also matches broadcast action "2".
     */
    private static final int OFFLINE_DOWN_PROGRESS = 2;
    private static final int DEL_CACHE_SUCCESS = 3;
    private static final int DEL_CACHE_FAILED = 4;
    private static final int DEL_PRE_CACHE_SUCCESS = 5;
    /**
     * Static, so the cleaning state and the cache size in megabytes are shared with every instance
     * and with SetActivity.
     */
    public static boolean isCleaningFlag;
    public static double fileSize;
    public static boolean isInit;

    /**
     * The cache size in bytes is divided by 1048576 to give megabytes: 52,428,800 bytes gives
     * 50.0, which is enough for doOffLineDown to clear first. The value is written from the worker
     * thread, and a failed measure leaves it at 0.
     */
    private void getOfflineFileSize() {
        if (!FileUtils.isSDCardMounted()) {
            fileSize = 0.0;
        } else {
            isCleaningFlag = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.forex/offline/";
                    File file = new File(path);
                    double size = 0;
                    try {
                        size = FileUtils.getFileSize(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fileSize = Double.valueOf(size / 1048576);

                    DebugLog.log(logTag() + " getOfflineFileSize() fileSize: " + fileSize + "M");
                }
            }).start();
        }
    }

    /**
     * 清除数据
     */
    @Override
    public void clearData() {
        // removeAll(list) with the list itself empties it. The adapter, page data and mirror lists
        // are all emptied, then the service is unbound, and an unbind failure is only printed.
        if (adapter != null) {
            adapter.removeAll();
        }
        if (newsList != null) {
            newsList.removeAll(newsList);
        }
        if (moreList != null) {
            moreList.removeAll(moreList);
        }
        if (newsMirror != null) {
            newsMirror.removeAll(newsMirror);
        }
        if (newsMirrorSubtype != null) {
            newsMirrorSubtype.removeAll(newsMirrorSubtype);
        }
        if (newsMirrorurl != null) {
            newsMirrorurl.removeAll(newsMirrorurl);
        }

        try {
            unbindService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doRefresh() {
        if (!Utility.CheckNetwork(this)) {
            ToastBasic.showToast(R.string.no_active_network);
        } else {
            getNewsList(listIds[tagIndex], true);
            super.doRefresh();
        }
    }

    /**
     * Swaps the list for the error page. Because the list is then GONE, onResume reloads the
     * column.
     */
    public void showRefreash() {
        ToastBasic.showToast(R.string.no_active_network);
        listview.setVisibility(View.GONE);
        showRefreashPage();
    }

    @Override
    protected void hideRefreshPage() {
        super.hideRefreshPage();
        listview.setVisibility(View.VISIBLE);
    }

    /**
     * 显示取本地数据的ui
     */
    public void showDataPage(){
        refreshLayout.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
    }

    /**
     * 设置取本地数据
     *
     * @param newspid
     * @param isFirst
     */
    private void setLocalNewsData(int newspid, boolean isFirst) {
        NewsListDB newsListDB = new NewsListDBFactory().createIntance(this);
        NewsListDBEntity[] entityArray = (NewsListDBEntity[]) newsListDB.queryByColumnID(String.valueOf(listIds[tagIndex]));
        if (entityArray != null && entityArray.length > 0) {
            showDataPage();
            newsList = new ArrayList<>();
            for (int i=0;i<entityArray.length;i++){
                NewsList newlist = new NewsList();
                newlist.setId(entityArray[i].getNewsID());
                newlist.setTitle(entityArray[i].getTitle());
                newlist.setTime(entityArray[i].getTime());
                newlist.setImg(entityArray[i].getImg());
                newlist.setSubtype(entityArray[i].getSubtype());
                newlist.setNewsAbstract(entityArray[i].getNewsAbstract());
                newlist.setUrl(entityArray[i].getUrl());
                Log.i("entityArray","===="+entityArray[i].getUrl());
                newsList.add(newlist);
            }
            if (newsMirror == null) {
                newsMirror = new ArrayList<String>();
            } else {
                newsMirror.clear();
            }

            if (newsMirrorSubtype == null) {
                newsMirrorSubtype = new ArrayList<String>();
            } else {
                newsMirrorSubtype.clear();
            }

            if (newsMirrorurl == null) {
                newsMirrorurl = new ArrayList<String>();
            } else {
                newsMirrorurl.clear();
            }
            for (NewsList data : newsList) {
                HashMap<String, Object> news = new HashMap<String, Object>();
                news.put("id", data.getId());
                news.put("title", data.getTitle());
                news.put("time", data.getTime());
                newsMirror.add(data.getId());
                newsMirrorSubtype.add(data.getSubtype());
                newsMirrorurl.add(data.getUrl());
            }
            // Marks the data as coming from the local store before rendering, the reverse of the
            // false that GetDataTask sets.
            Utility.setMill(BrokerActivity.this, true);
            Message msg = myHandler.obtainMessage();
            msg.what = 1;
            myHandler.sendMessage(msg);
            if (isPullRefresh) {
                SharedPreferencesManager.isHaveMill = true;
                ToastBasic.showToast(getString(R.string.offlinetoast1));
                isPullRefresh = false;
            } else if (isFirst) {
                ToastBasic.showToast(R.string.using_offline_data);
            }
            lockRefresh = false;

        } else {
            showRefreash();
        }
    }

    /**
     * 请求广告数据，并把广告插入新闻列表
     */
    private void sendRequestWithHttpClient() {
        if (isSetAD) {
            isSetAD = false;
        }
        // The request runs on a worker thread because network calls are not allowed on the main
        // thread. The ad row is inserted back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet("http://ads.example/?_ajax=hxforex&action=getad");
                try {
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                        Log.i("广告数据", response);
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && obj.getInt("errorCode") == 0) {
                            m_ADToPage = obj.getJSONObject("rs").getJSONObject("android").getString("url");
                            m_ADImgUrl = obj.getJSONObject("rs").getJSONObject("android").getString("imageurl");
                            String hisurl = SharedPreferencesManager.getAdImgUrl(BrokerActivity.this);
                            // 广告图片地址有变化时才保存
                            if (hisurl.isEmpty() || !hisurl.isEmpty() && !hisurl.equals(m_ADImgUrl)) {
                                SharedPreferencesManager.saveAdImgUrl(BrokerActivity.this, m_ADImgUrl);
                            }
                        }
                        m_ADImgUrl = SharedPreferencesManager.getAdImgUrl(BrokerActivity.this);
                        // The list and the flag belong to the UI thread, so the ad row is inserted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // List.add(5, ...) accepts index 5 only when newsList holds at least 5
                                // items (index equal to size appends), as in myHandler case 1.
                                if (m_ADImgUrl != null && newsList != null && newsList.size() >= 5 && !isSetAD) {
                                    NewsList adList = new NewsList();
                                    adList.setImg(m_ADImgUrl);
                                    newsList.add(5, adList);
                                    isSetAD = true;
                                    Log.i("广告网络请求成功！", newsList.get(5).getImg());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection manager is shut down in finally, so the client is released
                    // whether the request succeeds or fails.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    //获取界面数据
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 列表已更新
                case 1:
                    // Closes the wait dialog and shows the focus pictures only when images are
                    // allowed and the list has any. Offline they are hidden again after the
                    // refresh is marked complete.
                    closeDialog(0);

                    // 解析焦点图数据成功，显示焦点图
                    if (!Utility.noPhotoFlag && focusList != null && focusList.size() > 0) {
                        focusPicViewManager.setData(focusList);
                        focusPicViewManager.show();
                    } else {
                        focusPicViewManager.hide();
                    }
                    listview.onRefreshComplete();
                    listview.setUpdateTime(System.currentTimeMillis());
                    if (!Utility.isNetWork) {
                        focusPicViewManager.hide();
                    }
                    // Whichever of this handler and the ad thread runs second sees isSetAD already
                    // true, so a list holds at most one ad row, at index 5.
                    m_ADImgUrl = SharedPreferencesManager.getAdImgUrl(BrokerActivity.this);
                    if (m_ADImgUrl != null && newsList != null && newsList.size() >= 5 && !isSetAD) {
                        isSetAD=true;
                        //定义广告的NewsList
                        NewsList ADlist = new NewsList();
                        ADlist.setImg(m_ADImgUrl);
                        newsList.add(5, ADlist);
                        Log.i("广告图片链接+嵌入成功bbbb",newsList.get(5).getImg());
                    } else {
                        if(m_ADImgUrl == null){
                            Log.i("广告图片为空","null");
                        }
                        if(newsList == null){
                            Log.i("新闻列表为空","kong list");
                        }

                    }
                    // 新闻写数据库
                    if (Utility.isNetWork && !OfflineDownloadService.isOffDowning && !JDBCThread.isWritingToDB())  {
                        NewsListDB newsListDB = new NewsListDBFactory().createIntance(BrokerActivity.this);
                        newsListDB.updateData(String.valueOf(listIds[tagIndex]), newsList);
                    }

                    // The first load creates the adapter. A list with fewer than two rows leaves
                    // the view INVISIBLE, not GONE, so onResume does not take it for the error
                    // page.
                    if (adapter == null) {
                        adapter = new NewsAdapter0(BrokerActivity.this, newsList,listview, Utility.noPhotoFlag);
                        listview.setAdapter(adapter);
                        if (newsList == null || newsList.size() < 2) {

                            listview.setVisibility(View.INVISIBLE);
                        } else{
                            if(isRefreshViewShow()){
                                hideRefreshPage();
                            }
                            listview.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Later loads swap the items in the existing adapter. setSelection(1)
                        // jumps to the first row after the top header.
                        adapter.isShowDefaultImg = Utility.noPhotoFlag;
                        adapter.setitems(newsList);
                        adapter.notifyDataSetChanged();
                        listview.setSelection(1);

                        if((isRefreshViewShow())){
                            hideRefreshPage();

                        }

                    }
                    break;

                // 加载下一页数据
                case 2:
                    // The adapter takes the whole newsList again, so the next page must already be
                    // in it when message 2 arrives. The footer then leaves its loading state.
                    adapter.isShowDefaultImg = Utility.noPhotoFlag;
                    adapter.setitems(newsList);
                    adapter.notifyDataSetChanged();
                    hideProgressMore();
                    showFooter();
                    break;

                // No further pages: the user is told and the footer is hidden and detached until
                // the next getNewsList adds it back.
                case 3:
                    try {
                        hideProgressMore();
                        ToastBasic.showToast("无更多数据");
                        hideFooter();
                        listview.removeFooterView(listFoot);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
