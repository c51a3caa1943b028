/*
 * Runs the settings screen: a main list plus sub-panels for font size, start page and account
 * binding, with the visible panel tracked in the static viewType. Back presses and the back button
 * return to the main list through subViewToMore. Most rows carry a string tag that
 * layoutClickListener logs and hands to eventHandlerProxy together with this activity. The screen
 * also binds OfflineDownloadService for offline downloads, keeps the cache size in the static
 * fileSize (counted on a one-thread executor), and toggles news push through JPush and
 * requestHuawei. Worker threads and download broadcasts never touch views directly; they post
 * message codes to handler, which updates the UI on the main thread.
 */
package com.talrilia.forex;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.forex.activity.basic.InvestEduActivity;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemInfo;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.FeedBackIsRead;
import com.talrilia.forex.com.data.request.HuaweiPushRegisterPackage;
import com.talrilia.forex.com.data.request.LoginPackage2;
import com.talrilia.forex.com.data.request.MyNewsCollectionPackge;
import com.talrilia.forex.db.sqlite.JDBCThread;
import com.talrilia.forex.db.sqlite.NewsListDB;
import com.talrilia.forex.db.sqlite.factory.NewsListDBFactory;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.network.Network;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.push.MyPushReceiver;
import com.talrilia.forex.push.PushNotificationUtil;
import com.talrilia.forex.push.SharedPrefHelper;
import com.talrilia.forex.tencent.UserAPI;
import com.talrilia.forex.util.DBUtils;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.PushStatistics;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SlipButton;
import com.talrilia.ui.component.SlipButton.OnChangedListener;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends SystemMenuActivity {
    /**
     * Account type codes accepted by bindWeibo; unBindWeibo handles only SINAWEIBO and QQWEIBO.
     * Their values 0 and 1 match the account index that unBindWeibo passes to
     * SharedPreferencesManager and that changeBlindState passes to isHaveToken.
     */
    public static final int SINAWEIBO = 0;

    public static final int QQWEIBO = 1;

    public static final int HEXUNWEIBO = 2;

    /**
     * Panels of the screen: accountSetLayout is the main list, fontsSetLayout and fontsSetLayout2
     * are the font-size and start-page pickers, and accountBindLayout is the binding page. Only
     * the main list or one sub-panel is made visible at a time.
     */
    private ScrollView accountSetLayout;

    private ScrollView fontsSetLayout;

    private ScrollView fontsSetLayout2;

    private ScrollView accountBindLayout;

    private LinearLayout bottomLayout;

    private LinearLayout feed_back_btn, mark_us, weiboacc_layout, app_recommend;

    private LinearLayout newer_guider_ll;

    private LinearLayout setlayout2, setlayout22;

    private LinearLayout account_layout, guider_layout, version_layout, offline_ll;

    private LinearLayout news_push_ll, font_ll, font_ll2, cache_ll, night_mode_ll, nophoto_ll;

    private RelativeLayout sina_weibo_layout, qq_weibo_layout, font_set_layout, font_set_layout2;

    private LinearLayout ll_push_message;

    private RelativeLayout smallFontLayout;

    private RelativeLayout normalFontLayout;

    private RelativeLayout bigFontLayout;

    private RelativeLayout superFontLayout;

    private RelativeLayout smallFontLayout2;

    private RelativeLayout normalFontLayout2;

    private RelativeLayout bigFontLayout2;

    private RelativeLayout superFontLayout2;

    private RelativeLayout superFontLayout22;

    private LinearLayout tes_btn;

    private TextView tes_tv;

    public boolean autoLogin;

    private TextView username, apprecommend_tv, night_mode_info;

    private TextView loginInfo;

    private TextView sinaname;

    private TextView qqname;

    private TextView smallRedDot;

    private TextView smallFont, smallFont2;

    private TextView normalFont, normalFont2;

    private TextView bigFont, bigFont2;

    private TextView superFont, superFont2, superFont22;

    /**
     * Four font rows in position order 0 to 3, matching the positions returned by getFontPoi. The
     * array length also sizes fontViews and fontViewsv, so adding a row means adding a case to
     * both setup loops.
     */
    private int[] fontLayoutIds = new int[]{R.id.small_font_layout, R.id.normal_font_layout,
            R.id.big_font_layout, R.id.super_font_layout};

    /**
     * Five start-page rows; a row's position in this array is the value stored by doFontSet2
     * through setStartMode. Position 2 is super_font_layout2 and position 3 is big_font_layout2,
     * and the setup loop assigns the same order.
     */
    private int[] fontLayoutIds2 = new int[]{R.id.small_font_layout2, R.id.normal_font_layout2,
            R.id.super_font_layout2, R.id.big_font_layout2, R.id.super_font_layout22};

    private TextView font_tv, font_tv2, mark_tv, version_tv, feed_back_tv, newer_guider_tv, push_tv, shoucang_tv, weiboacc_tv;

    private LinearLayout ll_shoucang;

    private TextView fontInfo, font_info;

    private RelativeLayout setlayout;

    private LinearLayout setlayout0;

    private LinearLayout setlayout1;

    private Button sinaBindBtn;

    private Button qqBindBtn;

    private Button go;

    private Button sina_bind_btn, qq_bind_btn;

    /**
     * Static, so it is shared by every instance; setLoginView(2) clears it the first time a
     * logged-in view is shown.
     */
    public static boolean isFirstLogin = true;

    /**
     * Index of the highlighted font row, derived from Utility.fontSize by getFontPoi. It is used
     * directly as an index into fontViews, so it must stay within 0 to 3.
     */
    private int currentPoi = 1;

    /**
     * Index of the highlighted start-page row, read from SharedPreferencesManager.getStartMode.
     * doFontSet2 uses it as an index into fontViews2, so a stored value outside 0 to 4 would fail
     * there.
     */
    private int currentPoi2 = 1;

    /**
     * Filled by the setup loops at the same index as the rows in the id arrays, so that doFontSet
     * and doFontSet2 can restyle a row by its index alone.
     */
    private TextView[] fontViews = new TextView[fontLayoutIds.length];

    private TextView[] fontViews2 = new TextView[fontLayoutIds2.length];

    private ImageView smallFontv;

    private ImageView normalFontv;

    private ImageView bigFontv;

    private ImageView superFontv;

    private ImageView smallFont2v;

    private ImageView normalFont2v;

    private ImageView bigFont2v;

    private ImageView superFont2v;

    private ImageView superFont22v;

    private ImageView[] fontViewsv = new ImageView[fontLayoutIds.length];

    private ImageView[] fontViews2v = new ImageView[fontLayoutIds2.length];

    private SlipButton sb, sb2, splitbutton_nophoto;

    /**
     * Read and then set to true by returnToFirstView on every onResume. The first resume after it
     * is false keeps the current panel, and every later resume returns to the main list.
     */
    public static boolean isMoreReturnToFirstPage = false;

    private ImageView sinaLogo;

    private ImageView hexunlogo;

    private ImageView qqLogo;

    private ImageView iv_divider1, iv_divider2, iv_divider3, iv_divider4, iv_divider5, iv_divider66;

    private ImageView iv_divider11, iv_divider22, iv_divider33, iv_divider44, iv_divider55;

    /**
     * Static panel state: 0 is the main list, 1 is either the font panel or the start-page panel,
     * and 2 is the binding panel. back, onKeyDown and subViewToMore branch on it, and
     * subViewToMore resets it to 0.
     */
    private static int viewType;

    /**
     * Created once and reused. It is submitted to readSizeExcetor as a Runnable, so its run method
     * executes on the executor's worker and the Thread itself is never started.
     */
    private Thread fileThread;

    private ProgressBar downBar;

    private ImageButton close_dwon;

    private TextView offlinename, cleanname;

    /**
     * Static cache size in megabytes, shared across instances. FileThread computes it, handler
     * message 6 displays it, a successful clean sets it to zero, and a value of 50 or more makes
     * doOffLineDown clean before it downloads.
     */
    public static double fileSize;

    private RelativeLayout progressLayout;

    private TextView account_tv;

    /**
     * Last download percentage received through OFFLINE_DOWN_PROGRESS. cancelOffdown resets it to
     * 0.
     */
    private static int progress;

    /**
     * Message codes for handler. Besides these constants, 1 carries a login result, 6 shows the
     * cache size, 100 to 104 come from setLoginView and the network broadcast, and CHANGESB
     * reverts the push switch.
     */
    private static final int OFFLINE_DOWN_PROGRESS = 2;

    private static final int DEL_CACHE_SUCCESS = 3;

    private static final int DEL_CACHE_FAILED = 4;

    private static final int DEL_PRE_CACHE_SUCCESS = 5;

    private static final int CANCLE_DOWN_PROGRESS = 7;

    public static boolean isSDKChanged;

    public static boolean isWiFiOffDown;

    public static boolean cancleOffDown = false;

    /**
     * Set after a user-triggered clean and cleared when a download starts or is cancelled. While
     * it is true, the next setViewsProperty recounts the cache instead of showing the stored
     * fileSize.
     */
    public static boolean isCleanedClear = false;

    /**
     * Bound service instance, filled in onServiceConnected and set to null on disconnect. It is
     * static, so other instances and SystemInfo see the same reference.
     */
    public static OfflineDownloadService localService;

    /**
     * Records in clearData whether a download was still running when the screen was cleared, so
     * that the next setup recounts the cache size.
     */
    private static boolean isOutInOfflinDowning = false;

    /**
     * A single worker thread, so cache counts run one at a time and in submission order. clearData
     * shuts it down with shutdownNow.
     */
    private ExecutorService readSizeExcetor;

    /**
     * True while a cache count or a delete is in progress. startOffLineDown refuses to start while
     * it is set; handler messages 3, 4, 5 and 6 clear it.
     */
    public static boolean isCleaningFlag;

    /**
     * Display template for the cache label; the '#' is replaced by the size with two decimals, for
     * example "0.00" after a clean.
     */
    private static String currentCacheNum = "当前已缓存大小#M";

    private TextView login_info, loginfo_tv;

    /**
     * Message code posted by requestHuawei when registration fails, so that handler can put the
     * push switch back.
     */
    private final int CHANGESB = 201;

    /**
     * Text color lists: cs for day mode and yj_cs for night mode, loaded in setViewsProperty and
     * applied in dayModeScene and nightModeScene.
     */
    private ColorStateList cs, yj_cs;

    /**
     * Toggle for the "more" menu button. onResume sets it to true, so the first tap on btmore
     * after a resume opens the menu and the next tap closes it.
     */
    public static boolean isRepeatClick = false;

    /**
     * Builds the whole screen. setContentView runs first so that every findViewById below resolves
     * against set_layout. The method then wires the rows to layoutClickListener through string
     * tags, starts or skips a cache count, highlights the current font and start-page rows, sets
     * up the push, night-mode and no-photo switches and the bottom menu buttons, and finally binds
     * the offline download service. toptext, backBtn, calendar, btmore, set, tool, rl_top_menu,
     * cson and csdefault are not declared in this class and are inherited.
     */
    @Override
    public void setViewsProperty() {
        // 标识设置页
        setContentView(R.layout.set_layout);
        super.setViewsProperty();

        //界面控件
        account_tv = (TextView) findViewById(R.id.account_tv);
        font_tv = (TextView) findViewById(R.id.font_tv);
        iv_divider1 = (ImageView) findViewById(R.id.iv_divider1);
        iv_divider2 = (ImageView) findViewById(R.id.iv_divider2);
        iv_divider3 = (ImageView) findViewById(R.id.iv_divider3);
        iv_divider4 = (ImageView) findViewById(R.id.iv_divider4);
        iv_divider5 = (ImageView) findViewById(R.id.iv_divider5);

        iv_divider11 = (ImageView) findViewById(R.id.iv_divider11);
        iv_divider22 = (ImageView) findViewById(R.id.iv_divider22);
        iv_divider33 = (ImageView) findViewById(R.id.iv_divider33);
        iv_divider44 = (ImageView) findViewById(R.id.iv_divider44);
        iv_divider55 = (ImageView) findViewById(R.id.iv_divider55);
        iv_divider66 = (ImageView) findViewById(R.id.iv_divider66);

        normalFontv = (ImageView) findViewById(R.id.normal_fontv);
        normalFont2v = (ImageView) findViewById(R.id.normal_font2v);

        smallFontv = (ImageView) findViewById(R.id.small_fontv);
        smallFont2v = (ImageView) findViewById(R.id.small_font2v);

        bigFontv = (ImageView) findViewById(R.id.big_fontv);
        bigFont2v = (ImageView) findViewById(R.id.big_font2v);

        superFontv = (ImageView) findViewById(R.id.super_fontv);
        superFont2v = (ImageView) findViewById(R.id.super_font2v);
        superFont22v = (ImageView) findViewById(R.id.super_font22v);
        font_tv2 = (TextView) findViewById(R.id.font_tv2);
        mark_tv = (TextView) findViewById(R.id.mark_tv);
        apprecommend_tv = (TextView) findViewById(R.id.apprecommend_tv);
        smallRedDot = (TextView) findViewById(R.id.msg_new_counter);
        feed_back_tv = (TextView) findViewById(R.id.feed_back_tv);
        // font_info and fontInfo both point to the same view, so styling either one changes the
        // same label.
        font_info = (TextView) findViewById(R.id.font_info);
        fontInfo = (TextView) findViewById(R.id.font_info);
        newer_guider_tv = (TextView) findViewById(R.id.newer_guider_tv);
        version_tv = (TextView) findViewById(R.id.version_tv);

        push_tv = (TextView) findViewById(R.id.push_tv);
        shoucang_tv = (TextView) findViewById(R.id.shoucang_tv);
        night_mode_info = (TextView) findViewById(R.id.night_mode_info);
        weiboacc_tv = (TextView) findViewById(R.id.weiboacc_tv);

        login_info = (TextView) findViewById(R.id.login_info);
        loginfo_tv = (TextView) findViewById(R.id.loginfo_tv);

        offline_ll = (LinearLayout) findViewById(R.id.offline_ll);
        night_mode_ll = (LinearLayout) findViewById(R.id.night_mode_ll);
        font_ll = (LinearLayout) findViewById(R.id.font_ll);
        font_ll2 = (LinearLayout) findViewById(R.id.font_ll2);
        cache_tv = (TextView) findViewById(R.id.cache_tv);
        news_push_info = (TextView) findViewById(R.id.news_push_info);

        cache_ll = (LinearLayout) findViewById(R.id.cache_ll);
        news_push_ll = (LinearLayout) findViewById(R.id.news_push_ll);
        toptext.setText(this.getString(R.string.set_title));
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);

        // 返回按钮
        backBtn = (Button) findViewById(R.id.btnback);
        backBtn.setOnClickListener(backClickListener);
        // 设置页主容器
        accountSetLayout = (ScrollView) findViewById(R.id.account_set_layout);
        // 设置页字体大小容器
        fontsSetLayout = (ScrollView) findViewById(R.id.fonts_set_layout);
        fontsSetLayout2 = (ScrollView) findViewById(R.id.fonts_set_layout2);
        // 设置页绑定微博容器
        accountBindLayout = (ScrollView) findViewById(R.id.accounts_bind_layout);

        app_recommend = (LinearLayout) findViewById(R.id.app_recommend);
        // The tag string is the method name that layoutClickListener passes to eventHandlerProxy;
        // renaming a tag changes which handler runs.
        app_recommend.setTag("onClickApp_recommend");
        app_recommend.setOnClickListener(layoutClickListener);

        yj_cs = getResources().getColorStateList(R.color.color_yj_font_color);
        cs = getResources().getColorStateList(R.color.color_drgable_listview_gyan);

        feed_back_btn = (LinearLayout) findViewById(R.id.feed_back_btn);
        newer_guider_ll = (LinearLayout) findViewById(R.id.newer_guider_ll);
        feed_back_btn.setTag("onClickFeed_back_btn");
        feed_back_btn.setOnClickListener(layoutClickListener);

        mark_us = (LinearLayout) findViewById(R.id.mark_us);
        weiboacc_layout = (LinearLayout) findViewById(R.id.weiboacc_layout);
        ll_push_message = (LinearLayout) findViewById(R.id.ll_push_message);
        mark_us.setTag("onClickMark_us");
        mark_us.setOnClickListener(layoutClickListener);

        account_layout = (LinearLayout) findViewById(R.id.account_layout);
        account_layout.setTag("onClickAccount_layout");
        account_layout.setOnClickListener(layoutClickListener);

        guider_layout = (LinearLayout) findViewById(R.id.newer_guider_btn);
        guider_layout.setTag("onClickGuider_layout");
        guider_layout.setOnClickListener(layoutClickListener);

        version_layout = (LinearLayout) findViewById(R.id.set_ll_version);
        version_layout.setTag("onClickVersion_layout");
        version_layout.setOnClickListener(layoutClickListener);

        setlayout2 = (LinearLayout) findViewById(R.id.setlayout2);
        setlayout22 = (LinearLayout) findViewById(R.id.setlayout22);
        setlayout2.setTag("onClickSetlayout2");
        setlayout2.setOnClickListener(layoutClickListener);
        setlayout22.setTag("onClickSetlayout22");
        setlayout22.setOnClickListener(layoutClickListener);

        ll_shoucang = (LinearLayout) findViewById(R.id.ll_shoucang);
        ll_shoucang.setTag("onClickShouCang");
        ll_shoucang.setOnClickListener(layoutClickListener);

        // Created anew on each setup because clearData may have shut the previous executor down.
        readSizeExcetor = Executors.newFixedThreadPool(1);
        offlinename = (TextView) findViewById(R.id.offlinename);

        cleanname = (TextView) findViewById(R.id.cleannum);
        // The cache is recounted after a clean, when no size is known yet (0), when the screen was
        // left during a download, or when isSDKChanged is set. Otherwise message 6 simply displays
        // the static fileSize from the previous count.
        if (isCleanedClear || fileSize == 0 || isOutInOfflinDowning || isSDKChanged) {
            getOfflineFileSize();
        } else {
            // 显示已缓存大小
            handler.sendEmptyMessage(6);
        }
        // Loads Utility.fontSize before getFontPoi reads it a few steps later; reversing the two
        // calls would highlight a row for a stale size.
        SharedPreferencesManager.readFontSize(this);
        // 离线下载进度
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        sina_weibo_layout = (RelativeLayout) findViewById(R.id.sina_weibo_layout);
        qq_weibo_layout = (RelativeLayout) findViewById(R.id.qq_weibo_layout);
        font_set_layout = (RelativeLayout) findViewById(R.id.font_set_layout);
        font_set_layout2 = (RelativeLayout) findViewById(R.id.font_set_layout2);
        downBar = (ProgressBar) findViewById(R.id.progress_down);

        setlayout0 = (LinearLayout) findViewById(R.id.setlayout0);
        setlayout0.setTag("onClickSetlayout0");
        setlayout0.setOnClickListener(layoutClickListener);

        setlayout1 = (LinearLayout) findViewById(R.id.setlayout1);
        // This row is hidden but still gets its tag and listener, so showing it needs no further
        // wiring.
        setlayout1.setVisibility(View.GONE);
        setlayout1.setTag("onClickSetlayout1");
        setlayout1.setOnClickListener(layoutClickListener);

        close_dwon = (ImageButton) findViewById(R.id.close_dwon);
        close_dwon.setTag("onClickClose_dwon");
        close_dwon.setOnClickListener(layoutClickListener);

        // 获取当前设置的字体大小类型
        currentPoi = getFontPoi();

        currentPoi2 = SharedPreferencesManager.getStartMode();

        // Shows the name of the current font size taken from Utility.
        fontInfo.setText(Utility.getFontSizeChinese());
        // 初始化字体选项
        int grayColor = getResources().getColor(R.color.color_light_text);
        // Each pass finds one row, tags it, stores its text and check icon in fontViews and
        // fontViewsv at index i, and styles it. For example, with fontSize 24, currentPoi is 2, so
        // the big row turns red and bold with its icon visible, while the other three turn gray
        // with their icons gone.
        for (int i = 0, len = fontLayoutIds.length; i < len; i++) {
            switch (i) {
                case 0:
                    smallFontLayout = (RelativeLayout) this.findViewById(R.id.small_font_layout);
                    smallFontLayout.setTag("onClickSmall_font_layout");
                    smallFontLayout.setOnClickListener(layoutClickListener);
                    smallFont = (TextView) findViewById(R.id.small_font);
                    fontViews[0] = smallFont;

                    fontViewsv[0] = smallFontv;

                    if (i == currentPoi) {
                        smallFont.setTextColor(0xFF990000);
                        smallFont.getPaint().setFakeBoldText(true);
                        smallFontv.setVisibility(View.VISIBLE);
                    } else {
                        smallFont.setTextColor(grayColor);
                        smallFontv.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    normalFontLayout = (RelativeLayout) this.findViewById(R.id.normal_font_layout);
                    normalFontLayout.setTag("onClickNormal_font_layout");
                    normalFontLayout.setOnClickListener(layoutClickListener);
                    normalFont = (TextView) findViewById(R.id.normal_font);
                    fontViews[1] = normalFont;
                    fontViewsv[1] = normalFontv;
                    if (i == currentPoi) {
                        normalFont.setTextColor(0xFF990000);
                        normalFont.getPaint().setFakeBoldText(true);
                        normalFontv.setVisibility(View.VISIBLE);
                    } else {
                        normalFont.setTextColor(grayColor);
                        normalFontv.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    bigFontLayout = (RelativeLayout) this.findViewById(R.id.big_font_layout);
                    bigFontLayout.setTag("onClickBig_font_layout");
                    bigFontLayout.setOnClickListener(layoutClickListener);
                    bigFont = (TextView) findViewById(R.id.big_font);
                    fontViews[2] = bigFont;
                    fontViewsv[2] = bigFontv;
                    if (i == currentPoi) {
                        bigFont.setTextColor(0xFF990000);
                        bigFont.getPaint().setFakeBoldText(true);
                        bigFontv.setVisibility(View.VISIBLE);
                    } else {
                        bigFont.setTextColor(grayColor);
                        bigFontv.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    superFontLayout = (RelativeLayout) this.findViewById(R.id.super_font_layout);
                    superFontLayout.setTag("onClickSuper_font_layout");
                    superFontLayout.setOnClickListener(layoutClickListener);
                    superFont = (TextView) findViewById(R.id.super_font);
                    fontViews[3] = superFont;
                    fontViewsv[3] = superFontv;
                    if (i == currentPoi) {
                        superFont.setTextColor(0xFF990000);
                        superFont.getPaint().setFakeBoldText(true);
                        superFontv.setVisibility(View.VISIBLE);
                    } else {
                        superFont.setTextColor(grayColor);
                        superFontv.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // Same pattern for the five start-page rows, compared against currentPoi2. The index i
        // stored here is what doFontSet2 later persists, so the case order must match
        // fontLayoutIds2.
        for (int i = 0, len = fontLayoutIds2.length; i < len; i++) {
            switch (i) {
                case 0:
                    smallFontLayout2 = (RelativeLayout) this.findViewById(R.id.small_font_layout2);
                    smallFontLayout2.setTag("onClickSmall_font_layout2");
                    smallFontLayout2.setOnClickListener(layoutClickListener);
                    smallFont2 = (TextView) findViewById(R.id.small_font2);
                    fontViews2[0] = smallFont2;

                    fontViews2v[0] = smallFont2v;

                    if (i == currentPoi2) {
                        smallFont2.setTextColor(0xFF990000);
                        smallFont2.getPaint().setFakeBoldText(true);
                        smallFont2v.setVisibility(View.VISIBLE);
                    } else {
                        smallFont2.setTextColor(grayColor);
                        smallFont2v.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    normalFontLayout2 = (RelativeLayout) this.findViewById(R.id.normal_font_layout2);
                    normalFontLayout2.setTag("onClickNormal_font_layout2");
                    normalFontLayout2.setOnClickListener(layoutClickListener);
                    normalFont2 = (TextView) findViewById(R.id.normal_font2);
                    fontViews2[1] = normalFont2;
                    fontViews2v[1] = normalFont2v;
                    if (i == currentPoi2) {
                        normalFont2.setTextColor(0xFF990000);
                        normalFont2.getPaint().setFakeBoldText(true);
                        normalFont2v.setVisibility(View.VISIBLE);
                    } else {
                        normalFont2.setTextColor(grayColor);
                        normalFont2v.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    superFontLayout2 = (RelativeLayout) this.findViewById(R.id.super_font_layout2);
                    superFontLayout2.setTag("onClickSuper_font_layout2");
                    superFontLayout2.setOnClickListener(layoutClickListener);
                    superFont2 = (TextView) findViewById(R.id.super_font2);
                    fontViews2[2] = superFont2;
                    fontViews2v[2] = superFont2v;
                    if (i == currentPoi2) {
                        superFont2.setTextColor(0xFF990000);
                        superFont2.getPaint().setFakeBoldText(true);
                        superFont2v.setVisibility(View.VISIBLE);
                    } else {
                        superFont2.setTextColor(grayColor);
                        superFont2v.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    bigFontLayout2 = (RelativeLayout) this.findViewById(R.id.big_font_layout2);
                    bigFontLayout2.setTag("onClickBig_font_layout2");
                    bigFontLayout2.setOnClickListener(layoutClickListener);
                    bigFont2 = (TextView) findViewById(R.id.big_font2);
                    fontViews2[3] = bigFont2;
                    fontViews2v[3] = bigFont2v;
                    if (i == currentPoi2) {
                        bigFont2.setTextColor(0xFF990000);
                        bigFont2.getPaint().setFakeBoldText(true);
                        bigFont2v.setVisibility(View.VISIBLE);
                    } else {
                        bigFont2.setTextColor(grayColor);
                        bigFont2v.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    superFontLayout22 = (RelativeLayout) this.findViewById(R.id.super_font_layout22);
                    superFontLayout22.setTag("onClickSuper_font_layout22");
                    superFontLayout22.setOnClickListener(layoutClickListener);
                    superFont22 = (TextView) this.findViewById(R.id.super_font22);
                    fontViews2[4] = superFont22;
                    fontViews2v[4] = superFont22v;
                    if (i == currentPoi2) {
                        superFont22.setTextColor(0xFF990000);
                        superFont22.getPaint().setFakeBoldText(true);
                        superFont22v.setVisibility(View.VISIBLE);
                    } else {
                        superFont22.setTextColor(grayColor);
                        superFont22v.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // Opens the push history list and logs an analytics event.
        ll_push_message.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickSet), "推送历史");
                moveNextActivity(NewsHistoryActivity.class, null, Utility.DEFAULT_MOVETYEP);
            }
        });

        sb = (SlipButton) findViewById(R.id.splitbutton);
        sb2 = (SlipButton) findViewById(R.id.splitbutton2);
        // Stored mode -1 means night and 1 means day, and the switch is checked in night mode. Any
        // other stored value leaves the switch in its default state.
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            sb2.setCheck(true);
        } else if (SharedPreferencesManager.getDayNightMode() == 1) {
            sb2.setCheck(false);
        }

        // Loads the saved push flag into the shared PushNotificationUtil.isOpenPush before the
        // switch is drawn, so the switch and the flag start out equal.
        PushNotificationUtil.isOpenPush = SharedPreferencesManager.readNewsPushFlag(this);
        sb.setCheck(PushNotificationUtil.isOpenPush);
        sb.SetOnChangedListener(new OnChangedListener() {

            @Override
            public void OnChanged(boolean CheckState) {
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickSet), "推送设置页");
                // With no network the change is refused and the switch is reset to the previous
                // isOpenPush, because the remote registration below could not be updated.
                boolean flag = Utility.CheckNetwork(getApplicationContext());
                if (!flag) {
                    ToastBasic.showToast(R.string.cannot_change_push);
                    sb.setCheck(PushNotificationUtil.isOpenPush);
                } else {
                    try {
                        PushNotificationUtil.isOpenPush = CheckState;
                        SharedPreferencesManager.writeNewsPushFlag(SetActivity.this);
                        // Refreshes the device fields, which requestHuawei later copies into the
                        // registration package.
                        Utility.initDeviceInfo(SetActivity.this);

                        // Falls back to the JPush registration id when tmid is empty. If tmid is
                        // still null after that, neither branch runs, so the flag is saved but
                        // JPush is neither resumed nor stopped.
                        if (CommonUtils.isNull(Utility.tmid)) {
                            Utility.tmid = JPushInterface.getRegistrationID(getApplicationContext());
                        }
                        // Enabling resumes JPush and registers "enabled"; disabling stops JPush
                        // and registers "disabled". requestHuawei reverts the switch through
                        // CHANGESB if the server call fails.
                        if (Utility.tmid != null && PushNotificationUtil.isOpenPush) {
                            JPushInterface.resumePush(getApplicationContext());
                            // enabled
                            requestHuawei("enabled");
                        } else if (Utility.tmid != null && !PushNotificationUtil.isOpenPush) {
                            // disabled
                            JPushInterface.stopPush(getApplicationContext());
                            requestHuawei("disabled");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        sb2.SetOnChangedListener(new OnChangedListener() {

            @Override
            public void OnChanged(boolean CheckState) {
                // Checked means night, stored as -1; unchecked means day, stored as 1, which
                // matches how the switch was initialized above.
                if (CheckState) {
                    SharedPreferencesManager.writeDayNightMode(SetActivity.this, -1);
                } else {
                    SharedPreferencesManager.writeDayNightMode(SetActivity.this, 1);
                }
                // The mode is written before changeNightMode and sendNightMode run, so the stored
                // value already reflects the switch when they are called.
                changeNightMode();
                sendNightMode();

            }
        });
        // 无图提示初始化
        nophoto_ll = (LinearLayout) findViewById(R.id.nophoto_ll);
        nophoto_info = (TextView) findViewById(R.id.nophoto_info);
        splitbutton_nophoto = (SlipButton) findViewById(R.id.splitbutton_nophoto);
        splitbutton_nophoto.setCheck(Utility.noPhotoModel);
        splitbutton_nophoto.SetOnChangedListener(new OnChangedListener() {

            @Override
            public void OnChanged(boolean CheckState) {
                // Persists the no-photo choice and updates the in-memory Utility.noPhotoModel, so
                // the change takes effect without a reload.
                SharedPreferencesManager.writeNoPhotoMode(SetActivity.this, CheckState);
                Utility.noPhotoModel = CheckState;
            }
        });
        setlayout = (RelativeLayout) findViewById(R.id.setlayout);
        setlayout.setTag("onClickSetlayout");
        setlayout.setOnClickListener(layoutClickListener);

        username = (TextView) findViewById(R.id.username);
        loginInfo = (TextView) findViewById(R.id.login_info);
        sinaname = (TextView) findViewById(R.id.sinaname);
        qqname = (TextView) findViewById(R.id.qqname);
        sinaBindBtn = (Button) findViewById(R.id.sina_bind_btn);
        qqBindBtn = (Button) findViewById(R.id.qq_bind_btn);
        sinaLogo = (ImageView) findViewById(R.id.sinalogo);
        hexunlogo = (ImageView) findViewById(R.id.hexunlogo);
        qqLogo = (ImageView) findViewById(R.id.qqlogo);
        go = (Button) findViewById(R.id.go);
        go.setTag("onClickGo");
        go.setOnClickListener(layoutClickListener);

        sina_bind_btn = (Button) findViewById(R.id.sina_bind_btn);
        sina_bind_btn.setTag("onClickSina_bind_btn");
        sina_bind_btn.setOnClickListener(layoutClickListener);

        qq_bind_btn = (Button) findViewById(R.id.qq_bind_btn);
        qq_bind_btn.setTag("onClickQq_bind_btn");
        qq_bind_btn.setOnClickListener(layoutClickListener);
        tes_btn = (LinearLayout) findViewById(R.id.tes_btn);
        // The internal version row appears only when the string resource tes equals "true".
        if ("true".equals(getString(R.string.tes))) {
            tes_btn.setVisibility(View.VISIBLE);
        }
        tes_tv = (TextView) findViewById(R.id.tes_tv);
        tes_tv.setText("内部版本号：" + Utility.VERSIONNAME + "_" + getString(R.string.tesime));
        // 添加财经日历
        calendar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                moveNextActivity(CalendarDayDataListActivity.class, null, Utility.DEFAULT_MOVETYEP);
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickModuleType), "财经日历");
            }
        });
        // 添加更多
        btmore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the menu with the "more" button unselected, then either keeps it open or
                // closes it based on isRepeatClick. On the open path the set button gets its
                // selected look (m_sets and cson); on the close path the menu is hidden, "more"
                // gets its selected icon, and the set button returns to its default look.
                setMoreMenuVisibility(true, false, true);
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickModuleType), "更多");
                if (isRepeatClick) {
                    isRepeatClick = false;
                    rl_top_menu.setVisibility(View.VISIBLE);
                    set.setBackgroundResource(R.drawable.m_sets);
                    set.setTextColor(cson);
                } else {
                    isRepeatClick = true;
                    rl_top_menu.setVisibility(View.GONE);
                    setMoreMenuVisibility(false, true, false);
                    set.setBackgroundResource(R.drawable.m_set);
                    set.setTextColor(csdefault);
                }
            }
        });
        // 添加设置
        set.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting SetActivity from within itself is done through moveNextActivity, as for
                // the other menu targets.
                moveNextActivity(SetActivity.class, null, Utility.DEFAULT_MOVETYEP);
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickModuleType), "我");
            }
        });
        // 添加换算工具
        tool.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                moveNextActivity(InvestEduActivity.class, null, Utility.DEFAULT_MOVETYEP);
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickModuleType), "换算工具");
            }
        });

        // Binding the download service is the last setup step; localService stays null until
        // onServiceConnected runs.
        bindService();
        try {
            MobclickAgent.onEvent(this, getString(R.string.OnClickModuleType), "我");
        } catch (Exception e) {
        }
    }

    /**
     * isVis shows or hides rl_top_menu. When isselectSet is true, btmore gets the plain icon and
     * csdefault; when it is false, btmore gets the highlighted icon and cson.
     */
    private void setMoreMenuVisibility(boolean isVis, boolean iscus, boolean isselectSet) {
        if (isVis) {
            rl_top_menu.setVisibility(View.VISIBLE);
        } else {
            rl_top_menu.setVisibility(View.GONE);
        }
        if (isselectSet) {
            btmore.setBackgroundResource(R.drawable.iconmore);
            btmore.setTextColor(csdefault);
        } else {
            btmore.setBackgroundResource(R.drawable.iconmore_s);
            btmore.setTextColor(cson);
        }
    }

    @Override
    public String SetViewOnClickListener() {
        return null;
    }

    private void getOfflineFileSize() {
        // Message 6 is posted on both branches, so the last known size shows at once. A new count
        // is queued only while no offline download is running.
        if (OfflineDownloadService.isOfflineDownload) {
            handler.sendEmptyMessage(6);
        } else {
            handler.sendEmptyMessage(6);
            // Reused across calls. Because the executor has one thread, counts that are requested
            // back to back run one after another rather than in parallel.
            if (fileThread == null) {
                fileThread = new FileThread();
            }

            if (readSizeExcetor == null) {
                readSizeExcetor = Executors.newFixedThreadPool(1);
            }
            // 数据库写入中时不统计缓存大小
            if (!JDBCThread.isWritingToDB()) {
                // isCleaningFlag stays true from the moment the count is queued until message 6
                // arrives, which keeps startOffLineDown from starting a download mid-count. When
                // the database is being written, no count is queued; the flag is left unset and
                // only the earlier message 6 is shown.
                isCleaningFlag = true;
                readSizeExcetor.submit(fileThread);
            }
        }
    }

    /**
     * 统计离线图片与数据库的缓存大小
     */
    private class FileThread extends Thread {
        FileThread() {
        }

        /**
         * Sums the bytes in the offline image folder and, when the database has news rows, the
         * bytes in the app's databases folder. Both totals are converted to megabytes by dividing
         * by 1048576 (2^20). For example, 31457280 image bytes give 30.0 and 2097152 database
         * bytes add 2.0, for a total of 32.0, shown as "32.00".
         */
        public void run() {
            String path = Environment.getExternalStorageDirectory().toString()
                    + "/.com.talrilia.forex/offline/newsimg/";
            File file = new File(path);
            double t = 0;
            try {
                t = FileUtils.getFileSize(file);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // fileSize is written here on the worker thread and read on the main thread when
            // message 6 is handled.
            fileSize = (Double.valueOf(t / 1048576));
            // This is a relative path built from the package name; the databases folder is counted
            // only if it exists.
            String db_path = "data/data/" + getPackageName() + "/databases/";
            File db_file = new File(db_path);
            if (db_file.exists()) {
                NewsListDBFactory factory = new NewsListDBFactory();
                NewsListDB newsListDB = factory.createIntance(SetActivity.this);
                // queryAll returning null leaves only the image size in fileSize, so an empty news
                // database counts as nothing.
                if (newsListDB.queryAll() == null) {
                    fileSize += 0.0;
                } else {
                    try {
                        t = FileUtils.getFileSize(db_file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fileSize += (Double.valueOf(t / 1048576));
                }
            }

            // Tells the main thread to display the new total and clear isCleaningFlag.
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Resets the account row to the logged-out state and marks the Talrilia account as open to bind
     * again.
     */
    public void setCheckOut() {
        username.setText("帐号：");
        loginInfo.setText("尚未登录");
        go.setBackgroundResource(R.drawable.go_normal);
        go.setText("");
        Utility.isOpenTalriliaWeiBo = true;
    }

    /**
     * Clears the stored token (an empty string and two zero longs), the stored user name and the
     * static name for the given account, marks the account as open to bind, then redraws both rows
     * through changeBlindState. Types other than 0 and 1 are ignored.
     */
    public void unBindWeibo(int type) {
        switch (type) {
            case SINAWEIBO:
                SharedPreferencesManager.writeWeiboShare(this, 0, "", 0L, 0L);
                SharedPreferencesManager.writeWeiboUserName(this, 0, "");
                WeiboShareLoginActivity.sina_name = "";
                Utility.isOpenSinaWeiBo = true;
                changeBlindState();
                break;
            case QQWEIBO:
                SharedPreferencesManager.writeWeiboShare(this, 1, "", 0L, 0L);
                SharedPreferencesManager.writeWeiboUserName(this, 1, "");
                WeiboShareLoginActivity.tencent_name = "";
                Utility.isOpenQQWeiBo = true;
                changeBlindState();
                break;
        }
    }

    /**
     * Sina and QQ open WeiboShareLoginActivity with the extra "type" set to 0 or 1. HEXUNWEIBO
     * opens LoginActivity after setting Utility.loginType to 3, which that screen reads from the
     * shared Utility. All three branches use a fade transition.
     */
    public void bindWeibo(int type) {
        switch (type) {
            case SINAWEIBO:
                Intent intent = new Intent();
                intent.setClass(this, WeiboShareLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case QQWEIBO:
                Intent intent1 = new Intent();
                intent1.setClass(this, WeiboShareLoginActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 1);
                intent1.putExtras(bundle2);
                startActivity(intent1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // No bundle is passed here; the login mode travels only through the static
            // Utility.loginType.
            case HEXUNWEIBO:
                Intent intent3 = new Intent();
                intent3.setClass(this, LoginActivity.class);
                Utility.loginType = 3;
                startActivity(intent3);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /***
     * 事件处理
     **/
    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // Supplies the object that layoutClickListener passes to eventHandlerProxy, which resolves
        // the tag method names against it.
        return EventInterfaceFactory.getSetInterface();
    }

    /**
     * Flags read by the base activity: register broadcast receivers, bind a service, and do not
     * act as the main activity.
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

    /**
     * On the main list the activity finishes; inside any sub-panel it returns to the main list
     * instead.
     */
    public void back() {
        if (viewType == 0) {
            finish();
        } else {
            subViewToMore();
        }
    }

    /**
     * 创建单击按钮的监听器
     */
    private OnClickListener backClickListener = new OnClickListener() {
        // 添加单击事件
        public void onClick(View v) {
            // The back button is visible only inside sub-panels, so it always returns to the main
            // list.
            subViewToMore();
        }
    };

    /**
     * Shows the main list again and hides whichever sub-panel viewType names, then hides the back
     * button, shows the bottom menu and resets viewType to 0.
     */
    public void subViewToMore() {

        LogUtils.e("subViewToMore", "true");
        toptext.setText(this.getResources().getString(R.string.set_title));
        accountSetLayout.setVisibility(View.VISIBLE);

        // viewType 1 covers both the font panel and the start-page panel, so both are hidden
        // regardless of which one was open.
        if (1 == viewType) {
            fontsSetLayout.setVisibility(View.GONE);
            fontsSetLayout2.setVisibility(View.GONE);
            fontInfo.setText(Utility.getFontSizeChinese());
            // The label is drawn 4 units smaller than the article size; with fontSize 18 the label
            // uses 14.
            fontInfo.setTextSize(Utility.fontSize - 4);
            // The chosen font size is written to preferences when the font panel is left, after
            // doFontSet has updated Utility through setFontSize.
            SharedPreferencesManager.writeFontSize(SetActivity.this);

        } else if (2 == viewType) {
            accountBindLayout.setVisibility(View.GONE);

        }
        bottomLayout.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.GONE);
        viewType = 0;

    }

    /**
     * 转到账号绑定页
     */
    public void toAccountBindView() {
        // Sets viewType 2, so back and onKeyDown return here to the main list. Reading the stored
        // preferences first matters because login depends on the autoLogin flag they set.
        LogUtils.e("toAccountBindView", "true");
        accountSetLayout.setVisibility(View.GONE);
        accountBindLayout.setVisibility(View.VISIBLE);
        toptext.setText(getApplicationContext().getResources().getString(
                R.string.more_bind_account));
        backBtn.setVisibility(View.VISIBLE);
        viewType = 2;
        readSharedPreferences();
        login();
    }

    /**
     * 显示字体选择部分，隐藏帐号设置部分
     */
    public void setFontSize() {
        // Uses viewType 1, the same value as the start-page panel, which subViewToMore treats as a
        // single case.
        MobclickAgent.onEvent(this, getString(R.string.OnClickSet), "字号选择页");
        accountSetLayout.setVisibility(View.GONE);
        fontsSetLayout.setVisibility(View.VISIBLE);
        toptext.setText(this.getString(R.string.choose_font_size));
        backBtn.setVisibility(View.VISIBLE);
        viewType = 1;

    }

    /**
     * Opens the start-page picker. It also sets viewType 1, so leaving it runs the font branch of
     * subViewToMore, which hides both panels and writes the font size.
     */
    public void setFontSize2() {
        Log.i("aaaaaa", "默认首选页选择页" + currentPoi2 + SharedPreferencesManager.getStartMode());
        MobclickAgent.onEvent(this, getString(R.string.OnClickSet), "默认首选页选择页");
        accountSetLayout.setVisibility(View.GONE);
        fontsSetLayout2.setVisibility(View.VISIBLE);
        toptext.setText("选择启动页");
        backBtn.setVisibility(View.VISIBLE);
        viewType = 1;

    }

    /**
     * index must be 0 to 3. A tap on the row that is already selected does nothing.
     */
    public void doFontSet(int index) {
        //更改个人设置页字体大小
        if (index != currentPoi) {

            // The new row gets the highlight color, bold text and its icon; the old row loses all
            // three. currentPoi is updated only afterwards, because it still names the old row up
            // to this point. For example, from currentPoi 1 a tap on index 2 highlights the big
            // row, grays the normal row and stores size position 2.
            int grayId = getResources().getColor(R.color.color_light_text);

            fontViews[index].setTextColor(0xFF990000);
            fontViews[index].getPaint().setFakeBoldText(true);
            fontViewsv[index].setVisibility(View.VISIBLE);

            fontViewsv[currentPoi].setVisibility(View.GONE);
            fontViews[currentPoi].setTextColor(grayId);
            fontViews[currentPoi].getPaint().setFakeBoldText(false);
            currentPoi = index;
            //保存字体大小
            Utility.setFontSize(currentPoi);
        }
    }

    /**
     * Same swap for the start-page rows, with index 0 to 4. Unlike the font choice, the start page
     * is persisted right away through setStartMode rather than when the panel is left.
     */
    public void doFontSet2(int index) {
        //更改启动页选择
        if (index != currentPoi2) {

            int grayId = getResources().getColor(R.color.color_light_text);

            fontViews2[index].setTextColor(0xFF990000);
            fontViews2[index].getPaint().setFakeBoldText(true);
            fontViews2[currentPoi2].setTextColor(grayId);
            fontViews2[currentPoi2].getPaint().setFakeBoldText(false);

            fontViews2v[index].setVisibility(View.VISIBLE);
            fontViews2v[currentPoi2].setVisibility(View.GONE);
            currentPoi2 = index;
            //保存启动页设置
            SharedPreferencesManager.setStartMode(this, currentPoi2);

        }
    }

    /**
     * Maps the pixel size to a row position: 16 gives 0, 18 gives 1, 24 gives 2 and 28 gives 3.
     * Any other size, such as 20, falls back to 1, the normal row.
     */
    private int getFontPoi() {
        // 获取字体大小的类型
        int poi = 1;
        switch (Utility.fontSize) {
            case 16:
                poi = 0;
                break;
            case 18:
                poi = 1;
                break;
            case 24:
                poi = 2;
                break;
            case 28:
                poi = 3;
                break;
            default:
                poi = 1;
                break;

        }
        return poi;
    }

    /**
     * Redraws both account rows from whether a token is stored, with index 0 for Sina and 1 for
     * QQ. Unbound rows show the unbound logo, "绑定", an empty name and a false tag. Bound rows show
     * the bound logo (dimmed to alpha 150 in night mode and full 255 otherwise), "注销", a true tag,
     * and a name lookup.
     */
    public void changeBlindState() {
        if (!SharedPreferencesManager.isHaveToken(this, 0)) {
            sinaLogo.setImageResource(R.drawable.weibo_sina_unblinded);
            sinaBindBtn.setText("绑定");
            // The boolean tag under the key R.string.weibobind records the bound state on the
            // button itself.
            sinaBindBtn.setTag(R.string.weibobind, false);
            sinaname.setText("");
        } else {
            sinaLogo.setImageResource(R.drawable.weibo_sina_blinded);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                sinaLogo.getDrawable().setAlpha(150);
            } else {
                sinaLogo.getDrawable().setAlpha(255);
            }
            sinaBindBtn.setText("注销");
            sinaBindBtn.setTag(R.string.weibobind, true);
            getSinaWiboName();
        }

        if (!SharedPreferencesManager.isHaveToken(this, 1)) {
            qqLogo.setImageResource(R.drawable.weibo_tx_unblinded);
            qqBindBtn.setText("绑定");
            qqBindBtn.setTag(R.string.weibobind, false);
            qqname.setText("");

        } else {
            qqLogo.setImageResource(R.drawable.weibo_tx_blinded);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                qqLogo.getDrawable().setAlpha(150);
            } else {
                qqLogo.getDrawable().setAlpha(255);
            }

            qqBindBtn.setText("注销");
            qqBindBtn.setTag(R.string.weibobind, true);
            getQQWeiboName();
        }
    }

    /**
     * Receives the result of the Sina user lookup. The view work is posted with runOnUiThread
     * because the callback may arrive on a non-UI thread. An I/O failure is ignored and an API
     * error is only logged, so in both cases the label stays as it was.
     */
    private RequestListener getSinaWeiboNameListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String sinanamestring = "";
                    try {
                        // The name is read from the top-level "name" field. A parse failure leaves
                        // the empty string, which is still stored and shown.
                        JSONObject user = new JSONObject(response);
                        sinanamestring = user.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WeiboShareLoginActivity.sina_name = sinanamestring;
                    sinaname.setText(WeiboShareLoginActivity.sina_name);
                    SharedPreferencesManager.writeWeiboUserName(SetActivity.this, 0, WeiboShareLoginActivity.sina_name);
                    LogUtils.d("sharestate", "新浪微博成功获取用户名：" + sinanamestring);
                }

            });

        }

        @Override
        public void onIOException(IOException e) {

        }

        @Override
        public void onError(WeiboException e) {
            LogUtils.d("sharestate",
                    "新浪微博获取用户名失败：" + e.getStatusCode() + ".." + e.getMessage());
        }
    };

    /**
     * Reloads the saved Sina state when the static name is null. A non-empty name is shown
     * directly; otherwise a UsersAPI lookup runs with the stored access token and sina_uid, and
     * getSinaWeiboNameListener fills in the label later.
     */
    private void getSinaWiboName() {
        try {
            if (WeiboShareLoginActivity.sina_name == null) {
                try {
                    SharedPreferencesManager.readWeiboShare(this);
                    LogUtils.d("sina_name", "sina_name:" + WeiboShareLoginActivity.sina_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty name means a bound account whose name is not cached, which triggers a
            // network lookup on each call until one succeeds.
            if (WeiboShareLoginActivity.sina_name != null && WeiboShareLoginActivity.sina_name.length() > 0) {
                sinaname.setText(WeiboShareLoginActivity.sina_name);
            } else {
                UsersAPI userApi = new UsersAPI(SharedPreferencesManager.readAccessToken(this));
                userApi.show(WeiboShareLoginActivity.sina_uid, getSinaWeiboNameListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects tencent_name to be non-null. When it is empty, the name is fetched with userAPI.info
     * on a new thread, saved and shown. Any failure is logged and leaves the label
     * unchanged.
     */
    private void getQQWeiboName() {
        // This check throws if tencent_name is null, which is why the method expects it to be set.
        if (WeiboShareLoginActivity.tencent_name.length() > 0) {
            qqname.setText(WeiboShareLoginActivity.tencent_name);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserAPI userAPI = new UserAPI("2.a");
                    try {
                        String response = userAPI.info(WeiboShareLoginActivity.oAuth, "json");
                        JSONObject user = new JSONObject(response);
                        // The name is nested in the "data" object of the response; it is kept in
                        // the static field and the preferences before being shown.
                        JSONObject data = user.getJSONObject("data");
                        WeiboShareLoginActivity.tencent_name = data.getString("name");
                        SharedPreferencesManager.writeWeiboUserName(SetActivity.this, 1,
                                WeiboShareLoginActivity.tencent_name);
                        // The request runs on a plain worker thread, so the label update has to be
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qqname.setText(WeiboShareLoginActivity.tencent_name);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after both success and a caught failure, so the connection is always
                    // released.
                    userAPI.shutdownConnection();
                }
            }).start();
        }
    }

    /**
     * 根据登录状态刷新登录视图
     *
     * @return void
     */
    private void login() {
        // Acts only when there is no user or the user's state is -1; a logged-in user is drawn by
        // onResume through setLoginView(2).
        if (Utility.userinfo == null || Utility.userinfo.getState() == -1) {
            // With auto-login and a network the view goes to type 1; without a network a toast
            // appears and type 0 is used. Both map to messages that show "尚未登录".
            if (autoLogin) {
                boolean flag = Utility.CheckNetwork(getApplicationContext());
                if (!flag) {
                    ToastBasic.showToast(R.string.networkInfo);
                    setLoginView(0);
                } else {
                    setLoginView(1);
                }
            } else {
                setLoginView(0);
            }
        }
    }

    /**
     * 通过handler异步刷新UI界面
     */
    private Handler handler = new Handler() {
        // Created on the main thread together with the activity, so its messages run there. Every
        // exception from a case is caught and logged, so a failing update never reaches the
        // looper.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // A login result arrives in the bundle as "state" and "name"; state 1 shows
                    // the name with the logout button, and any other state resets the row through
                    // setCheckOut.
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle = msg.getData();
                        int state = bundle.getInt("state");
                        String name = bundle.getString("name");
                        if (state == 1) {
                            loginInfo.setText(name);
                            go.setBackgroundResource(R.drawable.set_btn_select);
                            go.setText("注销");
                        } else {
                            setCheckOut();
                        }
                        break;
                    // After a clean requested by the user, the label is set to "0.00", fileSize to
                    // zero, and isCleanedClear makes the next setup count again.
                    case DEL_CACHE_SUCCESS:
                        isCleaningFlag = false;
                        ToastBasic.showToast("清理完毕");
                        cleanname.setText(currentCacheNum.replace("#", "0.00"));
                        fileSize = 0.0;
                        isCleanedClear = true;
                        break;
                    case DEL_CACHE_FAILED:
                        isCleaningFlag = false;
                        ToastBasic.showToast("清理失败!");
                        break;
                    // isCleaningFlag is cleared before startOffLineDown runs, because that method
                    // refuses to start while the flag is set.
                    case DEL_PRE_CACHE_SUCCESS:
                        isCleaningFlag = false;
                        cleanname.setText(currentCacheNum.replace("#", "0.00"));
                        fileSize = 0.0;
                        startOffLineDown();
                        break;
                    // Formats fileSize to two decimals; for example, 3.14159 appears as
                    // "当前已缓存大小3.14M". This message also clears isSDKChanged, so the next setup can
                    // reuse the shown value.
                    case 6:
                        // 显示已缓存大小
                        isCleaningFlag = false;
                        isSDKChanged = false;
                        String result = String.format("%.2f", Double.valueOf(fileSize));
                        cleanname.setText(currentCacheNum.replace("#", result));
                        break;
                    // The percentage arrives boxed in msg.obj. Reaching 100 runs cancelOffdown,
                    // which stops the service, recounts the cache and restores the row.
                    case OFFLINE_DOWN_PROGRESS:
                        progress = ((Integer) msg.obj).intValue();
                        LogUtils.e("accept", "" + progress);
                        downBar.setProgress(progress);
                        if (progress >= 100) {
                            cancelOffdown();
                        }
                        break;
                    // The database writer is stopped before the download is cancelled.
                    case CANCLE_DOWN_PROGRESS:
                        JDBCThread.getInstance(SetActivity.this).stopThread();
                        cancelOffdown();
                        break;
                    // Codes 101, 102 and 104 all show "尚未登录". Code 103 reads Utility.userinfo, so
                    // it must only be sent while a user is present, as onResume does.
                    case 101:
                        loginInfo.setText("尚未登录");
                        break;
                    case 102:
                        loginInfo.setText("尚未登录");
                        break;
                    case 103:
                        loginInfo.setText(Utility.userinfo.getUsername());
                        go.setBackgroundResource(R.drawable.set_btn_select);
                        go.setTextColor(Color.BLACK);
                        go.setText("注销");
                        break;
                    case 104:
                        loginInfo.setText("尚未登录");
                        break;
                    // Raised for the network broadcast "3"; it shows the platform's no-network
                    // dialog.
                    case 100:
                        Utility.alertNotActiveNetDialog(getApplicationContext());
                        break;
                    // currentalert is true when the failed request tried to enable push. The
                    // switch, the shared flag and the stored preference are therefore all set back
                    // to off, and the reverse happens for a failed disable.
                    case CHANGESB:
                        try {
                            Bundle data = new Bundle();
                            data = msg.getData();
                            boolean currentalert = data.getBoolean("currentalert");
                            if (currentalert) {

                                PushNotificationUtil.isOpenPush = false;
                                sb.setCheck(false);
                                sb.invalidate();
                                SharedPreferencesManager.writeNewsPushFlag(SetActivity.this);
                            } else {

                                PushNotificationUtil.isOpenPush = true;
                                sb.setCheck(true);
                                sb.invalidate();
                                SharedPreferencesManager.writeNewsPushFlag(SetActivity.this);
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passes the message on to the base Handler after the switch, including for codes that
            // no case handles.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The private unbindService also clears OfflineDownloadService.isOfflineDownload before
     * releasing the connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService();

    }

    /**
     * Refreshes the parts that may have changed while the screen was hidden: font highlighting,
     * login rows and server requests, download progress, the font label, the binding rows and the
     * visible panel.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Recomputed from the current Utility.fontSize before the rows are restyled. This loop
        // changes only the text color and boldness, not the check icons.
        currentPoi = getFontPoi();

        int grayColor = getResources().getColor(R.color.color_light_text);
        for (int i = 0, len = fontLayoutIds.length; i < len; i++) {
            switch (i) {
                case 0:
                    smallFontLayout = (RelativeLayout) this.findViewById(R.id.small_font_layout);
                    smallFontLayout.setTag("onClickSmall_font_layout");
                    smallFontLayout.setOnClickListener(layoutClickListener);
                    smallFont = (TextView) findViewById(R.id.small_font);
                    fontViews[0] = smallFont;
                    if (i == currentPoi) {
                        smallFont.setTextColor(0xFF990000);
                        smallFont.getPaint().setFakeBoldText(true);
                    } else {
                        smallFont.setTextColor(grayColor);

                    }
                    break;
                case 1:
                    normalFontLayout = (RelativeLayout) this.findViewById(R.id.normal_font_layout);
                    normalFontLayout.setTag("onClickNormal_font_layout");
                    normalFontLayout.setOnClickListener(layoutClickListener);
                    normalFont = (TextView) findViewById(R.id.normal_font);
                    fontViews[1] = normalFont;
                    if (i == currentPoi) {
                        normalFont.setTextColor(0xFF990000);
                        normalFont.getPaint().setFakeBoldText(true);
                    } else {
                        normalFont.setTextColor(grayColor);
                    }
                    break;
                case 2:
                    bigFontLayout = (RelativeLayout) this.findViewById(R.id.big_font_layout);
                    bigFontLayout.setTag("onClickBig_font_layout");
                    bigFontLayout.setOnClickListener(layoutClickListener);
                    bigFont = (TextView) findViewById(R.id.big_font);
                    fontViews[2] = bigFont;
                    if (i == currentPoi) {
                        bigFont.setTextColor(0xFF990000);
                        bigFont.getPaint().setFakeBoldText(true);
                    } else {
                        bigFont.setTextColor(grayColor);
                    }
                    break;
                case 3:
                    superFontLayout = (RelativeLayout) this.findViewById(R.id.super_font_layout);
                    superFontLayout.setTag("onClickSuper_font_layout");
                    superFontLayout.setOnClickListener(layoutClickListener);
                    superFont = (TextView) this.findViewById(R.id.super_font);
                    fontViews[3] = superFont;
                    if (i == currentPoi) {
                        superFont.setTextColor(0xFF990000);
                        superFont.getPaint().setFakeBoldText(true);
                    } else {
                        superFont.setTextColor(grayColor);
                    }
                    break;


            }

        }

        MobclickAgent.onEvent(this, getString(R.string.OnClickSet), "我的列表页");
        // A logged-in user (state 1) gets a fresh login request queued through the base class.
        if (Utility.userinfo != null && Utility.userinfo != null && Utility.userinfo.getState() == 1) {
            LoginPackage2 loginPackage = new LoginPackage2(R.string.COMMAND_LOGIN2);
            addRequestToRequestCache(loginPackage);
        }
        // These two lines leave the menu closed and prime the btmore toggle so that its first tap
        // opens the menu.
        isRepeatClick = true;
        setMoreMenuVisibility(false, true, false);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // When a download is already running, the progress bar replaces the offline row and starts
        // from the service's last percentage.
        if (OfflineDownloadService.isOffDowning) {
            progressLayout.setVisibility(View.VISIBLE);
            offlinename.setVisibility(View.GONE);
            downBar.setProgress(OfflineDownloadService.download_precent);
        }
        if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
            setLoginView(2);
        }

        // Reloads the stored size so that the label matches any change made on another screen; the
        // label is drawn 4 units smaller than the article size.
        SharedPreferencesManager.readFontSize(this);
        if (fontInfo != null) {
            fontInfo.setTextSize(Utility.fontSize - 4);
            fontInfo.setText(Utility.getFontSizeChinese());
        }
        changeBlindState();
        // Must run after the views are refreshed: from the second resume on, this returns the
        // screen to the main list.
        returnToFirstView();
        // For a logged-in user this queues a favorites request carrying the token and cookies as
        // "userToken=...;loginStateCookie=...;snapCookie=...", and a request for the feedback read
        // state. Otherwise the red badge is hidden.
        if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
            // 增加是否有更新的回复提醒
            MyNewsCollectionPackge collectionPackge = new MyNewsCollectionPackge(
                    R.string.COMMAND_NEWS_GET_COLLECTION, "userToken="
                    + Utility.userinfo.getUsertoken()
                    + ";loginStateCookie="
                    + Utility.userinfo.getLoginStateCookie() + ";snapCookie="
                    + Utility.userinfo.getSnapCookie());

            addRequestToRequestCache(collectionPackge);

            FeedBackIsRead ReplyPackge = new FeedBackIsRead(
                    R.string.COMMAND_FEEDBACK_GETISREAD,
                    Utility.userinfo.getUserid(),
                    Utility.userinfo.getUsername());
            try {
                addRequestToRequestCache(ReplyPackge);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            smallRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an Html.ImageGetter whose source strings are drawable resource ids written as decimal
     * numbers. A source that is not numeric makes parseInt throw NumberFormatException.
     */
    public Html.ImageGetter getImageGetterInstance() {

        Html.ImageGetter imgGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable d = null;
                // 根据id从资源文件中获取图片对象
                d = getResources().getDrawable(id);
                int height = 40;
                int width = 50;

                // setBounds takes left, top, right and bottom, so with left 20, top 30, right 50
                // and bottom 40 the drawable spans 30 by 10 pixels.
                d.setBounds(20, 30, width, height);
                return d;
            }
        };

        return imgGetter;
    }

    private void returnToFirstView() {
        try {
            if (isMoreReturnToFirstPage) {
                Log.d("returnToFirstView", "yes");
                subViewToMore();
            } else {
                Log.d("returnToFirstView", "no");
            }
            // Set after every call, so only a resume that finds the flag false keeps the open
            // sub-panel.
            isMoreReturnToFirstPage = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("returnToFirstView", "no");
        }
    }

    /**
     * Maps a view type to a handler code: 0 to 101, 1 to 102, 2 to 103 (which also clears
     * isFirstLogin), and 3 to 104. Any other type sends a message with code 0, which no case
     * handles. Routing through handler lets callers on any thread request the change.
     */
    public void setLoginView(int type) {
        Message m = new Message();
        switch (type) {
            case 0:
                m.what = 101;
                break;
            case 1:
                m.what = 102;
                break;
            case 2:
                if (isFirstLogin) {
                    isFirstLogin = false;
                }
                m.what = 103;
                break;
            case 3:
                m.what = 104;
                break;
        }
        handler.sendMessage(m);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The boolean result only reports
     * whether binding started; localService arrives later in onServiceConnected.
     */
    private boolean bindService() {
        boolean result = false;
        Intent serviceIntent = new Intent(this, OfflineDownloadService.class);
        result = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        LogUtils.d("bindService", "bind Service");
        return result;
    }

    private void unbindService() {
        // The download flag is cleared before unbinding, so the next count or start does not see a
        // stale running state.
        OfflineDownloadService.isOfflineDownload = false;
        unbindService(serviceConnection);
    }

    /**
     * 初始化连接事件
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Clearing the reference here makes cancelOffdown skip its work until the service
        // reconnects.
        public void onServiceDisconnected(ComponentName name) {
            localService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to OfflineDownloadService.LocalBinder, which requires the service
            // to run in the same process as this activity.
            localService = ((OfflineDownloadService.LocalBinder) service).getService();
            SystemInfo systeminfo = Utility.systeminfo;
            // The same instance is shared with SystemInfo so that other screens can reach the
            // service.
            SystemInfo.setLocalService(localService);
        }
    };

    private OnClickListener layoutClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // Views without a tag are ignored.
            if (obj == null) {
                return;
            }
            // Some tags also log an analytics event with a readable label. Every tagged view then
            // goes through eventHandlerProxy with a map whose "activity" entry is this instance,
            // so the handler can call back into methods such as doFontSet or subViewToMore.
            String methodName = String.valueOf(obj);
            if (methodName.equals("onClickAccount_layout")) {
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickSet), "账号管理");
            } else if (methodName.equals("onClickGuider_layout")) {
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickSet), "新手指引");
            } else if (methodName.equals("onClickVersion_layout")) {
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickSet), "版本说明");
            } else if (methodName.equals("onClickApp_recommend")) {
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickSet), "应用推荐");
            } else if (methodName.equals("onClickShouCang")) {
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickSet), "我的收藏页");
            } else if (methodName.equals("onClickShouCang")) {
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickSet), "我的收藏页");
            } else if (methodName.equals("onClickFeed_back_btn")) {
                MobclickAgent.onEvent(SetActivity.this, getString(R.string.OnClickSet), "问题反馈页");
            }
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("activity", SetActivity.this);

            try {
                // Any exception from dispatch is discarded, so a tag with no handler, or a handler
                // that throws, leaves the screen unchanged.
                eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
            } catch (Exception e) {
            }
        }
    };

    /**
     * An SD card is required. A cache of 50 MB or more is cleaned first, and the download then
     * starts from handler message 5; a smaller cache starts at once. For example, 62.30 MB leads
     * to a clean and 12.00 MB to an immediate start.
     */
    public void doOffLineDown() {
        if (!FileUtils.isSDCardMounted()) {
            ToastBasic.showToast("离线下载失败，请插入SD卡！");
        } else {
            isCleanedClear = false;
            if (fileSize >= 50) {
                delOfflineFile(true);
            } else {
                startOffLineDown();

            }
        }
    }

    /**
     * Does nothing while the service is unbound. Otherwise it stops the download, queues a
     * recount, shows the offline row again and resets the bar to 0.
     */
    public void cancelOffdown() {
        if (localService != null) {
            localService.stopOfflineDownload();
            OfflineDownloadService.isOfflineDownload = false;
            getOfflineFileSize();
            offlinename.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            progress = 0;
            downBar.setProgress(progress);
            isCleanedClear = false;
        }
    }

    /**
     * isPreDown chooses the toast text and the success message: 5 starts a download afterwards,
     * while 3 only reports the clean. A missing SD card reports failure through message 4 without
     * deleting anything.
     */
    public void delOfflineFile(final boolean isPreDown) {
        if (!FileUtils.isSDCardMounted()) {
            handler.sendEmptyMessage(DEL_CACHE_FAILED);
        } else {
            final String path = Environment.getExternalStorageDirectory().toString()
                    + "/.com.talrilia.forex/offline/newsimg/";
            if (isPreDown) {
                ToastBasic.showToast("缓存过大,自动清理完毕后将自动下载...");
            } else {
                ToastBasic.showToast("正在清理中...");
            }
            // Set on the calling thread before the worker starts, so a download cannot begin while
            // files are being deleted.
            isCleaningFlag = true;
            final File file = new File(path);
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both steps always run, and the clean counts as successful only when the
                        // file delete and the database clear both return true.
                        boolean flag = delSDFile(file);
                        boolean flag1 = DBUtils.clearDBData(SetActivity.this);
                        if (flag == true && flag1 == true) {
                            if (isPreDown) {
                                handler.sendEmptyMessage(DEL_PRE_CACHE_SUCCESS);
                                return;
                            }
                            handler.sendEmptyMessage(DEL_CACHE_SUCCESS);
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
     * Starts only when no download is flagged and no count or clean is in progress; a second call
     * during a download does nothing. It requires localService to be connected, since the call
     * below has no null check.
     */
    public void startOffLineDown() {
        if (!OfflineDownloadService.isOfflineDownload && !isCleaningFlag) {
            localService.startOfflineDownload(getApplicationContext());
            OfflineDownloadService.isOfflineDownload = true;
            offlinename.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除离线文件夹下的所有文件
     */
    private boolean delSDFile(File file) {
        // Deletes files recursively but keeps every directory. The result is true whenever
        // external storage is mounted, even if the folder is missing or a single delete fails; it
        // is false when storage is not mounted or an exception occurs.
        boolean flag = false;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                if (file.exists()) {
                    File[] fileArray = file.listFiles();
                    for (int i = 0, len = fileArray.length; i < len; i++) {
                        if (fileArray[i].isDirectory()) {
                            delSDFile(fileArray[i]);
                        } else {
                            fileArray[i].delete();
                            LogUtils.d("filepath", fileArray[i].getPath() + "删除！");
                        }
                    }
                }
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Asks for confirmation before downloading over a non-WiFi connection; only the positive
     * button calls doOffLineDown.
     */
    public void alertNotWiFiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this);
        builder.setMessage("当前为非WIFI网络连接，离线下载会消耗较多流量，确定要继续吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doOffLineDown();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 从本地配置读取用户信息
     *
     * @return void
     */
    private void readSharedPreferences() {
        // Reads the "user_infohunt" preference set. editName is trimmed, and autoLogin decides how
        // login draws the row.
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
        sharedPreferencesManager.readSharedPreferences("user_infohunt");
        editName = sharedPreferencesManager.getUserName().toString().trim();
        autoLogin = sharedPreferencesManager.isAutoLogin();
    }

    public String editPassword;

    public String editName;

    /**
     * Handles download broadcasts by their string code, compared case-insensitively: "2" reports
     * progress from the "pre" extra (default 0), "3" reports a network problem, "4" cancels, and
     * "8" asks for a recount. Each case goes through handler, so the UI changes happen in
     * handleMessage.
     */
    @Override
    public void reciverBrocastForOnLineDown(String msg, Intent intent) {
        int precent = 0;
        if (msg.equalsIgnoreCase("2")) {
            precent = intent.getIntExtra("pre", 0);
            android.os.Message message = handler.obtainMessage();
            message.what = OFFLINE_DOWN_PROGRESS;
            message.obj = Integer.valueOf(precent);
            handler.sendMessage(message);
        } else if (msg.equalsIgnoreCase("3")) {
            // netFlag is only logged; message 100 is sent whatever its value.
            int flag = intent.getIntExtra("netFlag", 1);
            LogUtils.e("broadcast access", "" + flag);
            android.os.Message message = handler.obtainMessage();
            message.what = 100;
            message.obj = Integer.valueOf(precent);
            handler.sendMessage(message);
        } else if (msg.equalsIgnoreCase("4")) {
            handler.sendEmptyMessage(CANCLE_DOWN_PROGRESS);
        } else if (msg.equalsIgnoreCase("8")) {
            getOfflineFileSize();
        }
    }

    /**
     * In a sub-panel, a first or long press of the back key returns to the main list and consumes
     * the event. On the main list, and for other keys, the base class handles it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        if (viewType == 0) {
            onKeyDown = super.onKeyDown(keyCode, event);
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            subViewToMore();
            onKeyDown = true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.isLongPress())) {
            subViewToMore();
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }


    @Override
    public byte getMenuID() {
        return 7;
    }

    private TextView news_push_info;

    private TextView cache_tv;

    private TextView nophoto_info;

    @Override
    public boolean isRegisterExitReceiver() {
        return true;
    }

    /**
     * Pushes the new push state to the server on a worker thread, using the stored deviceToken.
     * When no token is stored yet, MyPushReceiver.getToken is asked for one and no request is sent
     * this time.
     */
    private void requestHuawei(String state) {
        SharedPrefHelper.init(this);
        final String devicetoken = SharedPrefHelper.getString("deviceToken", "");
        final String f_state = state;
        if (CommonUtils.isNull(devicetoken)) {
            MyPushReceiver.getToken(this);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HuaweiPushRegisterPackage pack = new HuaweiPushRegisterPackage(R.string.COMMAND_HUAWEI_PUSH_REGISTER, f_state);
                    pack.setAppname(getString(R.string.app_name));
                    pack.setAppversion(Utility.VERSIONNAME);
                    pack.setDeviceuid(Utility.DEVICEID);
                    pack.setDevicetoken(devicetoken);
                    pack.setDevicename(Utility.DEVICE);
                    pack.setDevicemodel(Utility.OS);
                    pack.setDeviceversion(Utility.DEVICEVERSION);
                    pack.setClientid(Utility.PRODUCTID);
                    boolean currentalert = false;
                    // currentalert is true for "enabled", so a failure leads handler to switch
                    // push back off, and false for "disabled", which switches it back on.
                    if ("disabled".equals(f_state)) {
                        currentalert = false;
                    } else
                        currentalert = true;
                    try {
                        // Sends the package synchronously on this worker thread; a state of 200
                        // counts as success.
                        Network.processPackage(pack);

                        // On success a statistics record marks the switch as on or off according
                        // to the current shared flag.
                        if (pack.getState() == 200) {
                            if (PushNotificationUtil.isOpenPush) {
                                PushStatistics.getInstance().addStatistiscs("AT0001", Utility.PRODUCTID,
                                        Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION,
                                        Utility.getFormatTime(), "switch on");
                            } else {
                                PushStatistics.getInstance().addStatistiscs("AT0002", Utility.PRODUCTID,
                                        Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION,
                                        Utility.getFormatTime(), "switch off");
                            }
                        } else {
                            // A non-200 state and an exception are handled the same way: a toast,
                            // then CHANGESB with currentalert, so handler restores the switch.
                            ToastBasic.showToast("网络不稳定，请稍后再试");
                            android.os.Message message = handler.obtainMessage();
                            message.what = CHANGESB;
                            Bundle data = new Bundle();
                            data.putBoolean("currentalert", currentalert);
                            message.setData(data);
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastBasic.showToast("网络不稳定，请稍后再试");
                        android.os.Message message = handler.obtainMessage();
                        message.what = CHANGESB;
                        Bundle data = new Bundle();
                        data.putBoolean("currentalert", currentalert);
                        message.setData(data);
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }
    }

    /**
     * Resets per-session flags, records in isOutInOfflinDowning whether a download was still
     * running, and stops the size executor. shutdownNow also interrupts a count in progress.
     */
    @Override
    public void clearData() {
        autoLogin = false;
        isCleaningFlag = false;
        if (OfflineDownloadService.isOffDowning) {
            isOutInOfflinDowning = true;
        } else {
            isOutInOfflinDowning = false;
        }
        readSizeExcetor.shutdownNow();
    }

    @Override
    public boolean isNeedRefreshView() {
        return false;
    }

    /**
     * Night styling: rows get the yj_input background, the picker panels get yjitem, dividers turn
     * black, text uses yj_cs, and the logo and bind buttons are dimmed to alpha 150.
     */
    @Override
    public void nightModeScene() {
        hexunlogo.getDrawable().setAlpha(150);
        account_tv.setBackgroundResource(R.drawable.yj_input);
        sina_weibo_layout.setBackgroundResource(R.drawable.yj_input);
        setlayout.setBackgroundResource(R.drawable.yj_input);
        weiboacc_layout.setBackgroundResource(R.drawable.yj_input);
        offline_ll.setBackgroundResource(R.drawable.yj_input);
        cache_ll.setBackgroundResource(R.drawable.yj_input);
        news_push_ll.setBackgroundResource(R.drawable.yj_input);
        nophoto_ll.setBackgroundResource(R.drawable.yj_input);
        nophoto_info.setTextColor(yj_cs);
        night_mode_ll.setBackgroundResource(R.drawable.yj_input);
        font_ll.setBackgroundResource(R.drawable.yj_input);
        font_ll2.setBackgroundResource(R.drawable.yj_input);
        mark_tv.setBackgroundResource(R.drawable.yj_input);
        apprecommend_tv.setBackgroundResource(R.drawable.yj_input);
        qq_weibo_layout.setBackgroundResource(R.drawable.yj_input);
        feed_back_tv.setBackgroundResource(R.drawable.yj_input);
        newer_guider_ll.setBackgroundResource(R.drawable.yj_input);
        version_tv.setBackgroundResource(R.drawable.yj_input);
        version_tv.setTextColor(yj_cs);
        tes_tv.setBackgroundResource(R.drawable.yj_input);
        tes_tv.setTextColor(yj_cs);
        push_tv.setBackgroundResource(R.drawable.yj_input);
        shoucang_tv.setBackgroundResource(R.drawable.yj_input);

        font_set_layout.setBackgroundResource(R.color.yjitem);
        font_set_layout2.setBackgroundResource(R.color.yjitem);

        iv_divider1.setImageResource(R.color.black);
        iv_divider2.setImageResource(R.color.black);
        iv_divider3.setImageResource(R.color.black);
        iv_divider4.setImageResource(R.color.black);
        iv_divider5.setImageResource(R.color.black);

        iv_divider11.setImageResource(R.color.black);
        iv_divider22.setImageResource(R.color.black);
        iv_divider33.setImageResource(R.color.black);
        iv_divider44.setImageResource(R.color.black);
        iv_divider55.setImageResource(R.color.black);
        iv_divider66.setImageResource(R.color.black);
        account_tv.setTextColor(yj_cs);
        username.setTextColor(yj_cs);
        qqname.setTextColor(yj_cs);
        sinaname.setTextColor(yj_cs);
        login_info.setTextColor(yj_cs);
        weiboacc_tv.setTextColor(yj_cs);

        offlinename.setTextColor(yj_cs);
        cache_tv.setTextColor(yj_cs);
        news_push_info.setTextColor(yj_cs);
        font_tv.setTextColor(yj_cs);
        font_tv2.setTextColor(yj_cs);
        loginfo_tv.setTextColor(yj_cs);
        font_info.setTextColor(yj_cs);
        mark_tv.setTextColor(yj_cs);
        apprecommend_tv.setTextColor(yj_cs);
        feed_back_tv.setTextColor(yj_cs);
        newer_guider_tv.setTextColor(yj_cs);
        night_mode_info.setTextColor(yj_cs);
        push_tv.setTextColor(yj_cs);
        shoucang_tv.setTextColor(yj_cs);

        sina_bind_btn.getBackground().setAlpha(150);
        qq_bind_btn.getBackground().setAlpha(150);
    }

    /**
     * Day styling, the reverse of nightModeScene: input backgrounds, white picker panels,
     * rjdivider dividers, cs text and alpha 250. mark_tv and apprecommend_tv keep the yj_cs text
     * color in both modes.
     */
    @Override
    public void dayModeScene() {
        hexunlogo.getDrawable().setAlpha(250);
        account_tv.setBackgroundResource(R.drawable.input);
        sina_weibo_layout.setBackgroundResource(R.drawable.input);
        setlayout.setBackgroundResource(R.drawable.input);
        weiboacc_layout.setBackgroundResource(R.drawable.input);
        offline_ll.setBackgroundResource(R.drawable.input);
        qq_weibo_layout.setBackgroundResource(R.drawable.input);
        font_set_layout.setBackgroundResource(R.color.white);
        font_set_layout2.setBackgroundResource(R.color.white);

        cache_ll.setBackgroundResource(R.drawable.input);
        news_push_ll.setBackgroundResource(R.drawable.input);
        night_mode_ll.setBackgroundResource(R.drawable.input);
        font_ll.setBackgroundResource(R.drawable.input);
        font_ll2.setBackgroundResource(R.drawable.input);
        mark_tv.setBackgroundResource(R.drawable.input);
        apprecommend_tv.setBackgroundResource(R.drawable.input);
        feed_back_tv.setBackgroundResource(R.drawable.input);
        newer_guider_ll.setBackgroundResource(R.drawable.input);
        version_tv.setBackgroundResource(R.drawable.input);
        version_tv.setTextColor(cs);
        tes_tv.setBackgroundResource(R.drawable.input);
        tes_tv.setTextColor(cs);
        push_tv.setBackgroundResource(R.drawable.input);
        shoucang_tv.setBackgroundResource(R.drawable.input);

        iv_divider1.setImageResource(R.color.rjdivider);
        iv_divider2.setImageResource(R.color.rjdivider);
        iv_divider3.setImageResource(R.color.rjdivider);
        iv_divider4.setImageResource(R.color.rjdivider);
        iv_divider5.setImageResource(R.color.rjdivider);

        iv_divider11.setImageResource(R.color.rjdivider);
        iv_divider22.setImageResource(R.color.rjdivider);
        iv_divider33.setImageResource(R.color.rjdivider);
        iv_divider44.setImageResource(R.color.rjdivider);
        iv_divider55.setImageResource(R.color.rjdivider);
        iv_divider66.setImageResource(R.color.rjdivider);
        account_tv.setTextColor(cs);
        qqname.setTextColor(cs);
        sinaname.setTextColor(cs);
        username.setTextColor(cs);
        weiboacc_tv.setTextColor(cs);
        offlinename.setTextColor(cs);
        login_info.setTextColor(cs);
        cache_tv.setTextColor(cs);
        news_push_info.setTextColor(cs);
        night_mode_info.setTextColor(cs);
        font_tv.setTextColor(cs);
        font_tv2.setTextColor(cs);
        loginfo_tv.setTextColor(cs);
        font_info.setTextColor(cs);
        mark_tv.setTextColor(yj_cs);
        apprecommend_tv.setTextColor(yj_cs);
        feed_back_tv.setTextColor(cs);
        newer_guider_tv.setTextColor(cs);
        push_tv.setTextColor(cs);
        shoucang_tv.setTextColor(cs);

        sina_bind_btn.getBackground().setAlpha(250);
        qq_bind_btn.getBackground().setAlpha(250);

        nophoto_ll.setBackgroundResource(R.drawable.input);
        nophoto_info.setTextColor(cs);
    }
}
