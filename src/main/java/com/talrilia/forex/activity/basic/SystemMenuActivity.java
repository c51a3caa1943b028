/*
 * Base activity that sets up the shared top bar, the bottom menu, the refresh panel and the
 * broadcast-driven exit and night-mode handling for its subclasses. A subclass calls
 * setViewsProperty after its layout is set. That method caches header views, registers an
 * ExitReceiver on the shared action and, when getMenuID is not MENUID_NULL, sizes the bottom bar,
 * wires its buttons and highlights the current entry. The shared action carries a "msg" extra: "1"
 * finishes every activity holding a registered receiver, and NIGHTMODEBROADCAST re-skins each one
 * through changeNightMode. onDestroy calls clearData and then unregisters both receivers.
 */
package com.talrilia.forex.activity.basic;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.BrandPriceActivity;
import com.talrilia.forex.BrokerActivity;
import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.NewsActivity;
import com.talrilia.forex.NewsDetailActivity2;
import com.talrilia.forex.R;
import com.talrilia.forex.Splash;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.event.impl.basic.ExchangeRateEventImpl;
import com.talrilia.forex.push.activity.PushCalendarDayDataListActivity;
import com.talrilia.forex.push.activity.PushCalendarWeekDataListActivity;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.MyRefreshImageView;

/**
 * 系统主菜单
 * 
 * 
 */
public abstract class SystemMenuActivity extends SystemBasicActivity implements View.OnClickListener {
	/**
	 * 底部菜单高度
	 */
	protected int navHeight;
	/**
	 * Registered for the shared action on every call to setViewsProperty, whatever
	 * isRegisterExitReceiver returns; onDestroy unregisters it.
	 */
	private ExitReceiver receiver;
	/**
	 * Stays null unless isRegisterPushExitReceiver returns true, so onDestroy checks it before
	 * unregistering.
	 */
	private PushExitReceiver pushReceiver;
	/** 菜单ID常量：无菜单 */
	protected static final byte MENUID_NULL = -1;
	/** 菜单ID常量：行情 */
	protected static final byte MENUID_HANGQING = 0;
	/** 菜单ID常量：牌价 */
	protected static final byte MENUID_PAIJIA = 1;
	/** 菜单ID常量：日历 */
	protected static final byte MENUID_RILI = 2;
	/** 菜单ID常量：工具 */
	protected static final byte MENUID_TOOL = 3;
	/** 菜单ID常量：更多 */
	protected static final byte MENUID_MORE = 5;
	/** 菜单ID常量：新闻 */
	protected static final byte MENUID_NEWS = 6;
	/**
	 * 菜单ID常量：设置. changeMenu has no case for it (nor for MENUID_TOOL or MENUID_MORE), so a page
	 * with this ID shows every bottom entry in the default style.
	 */
	protected static final byte MENUID_SET = 7;
	/** 菜单视图 */
	public RelativeLayout rl_top_menu;
	/** 主菜单布局 */
	public LinearLayout ll_top_menu;
	/** 行情 */
	public Button hangqing;
	/** 牌价 */
	public Button paijia;
	/** 日历 */
	public Button rili;
	/** 更多 */
	public Button btmore;
	/** 设置 */
	public Button set;
	/** 工具 */
	public Button tool;
	/**
	 * Only these bottom-bar buttons get a click listener: hangqing, paijia, rili and news;
	 * calendar is looked up and nothing more.
	 */
	public Button calendar;
	public Button news;
	/**
	 * Looked up in every layout, with or without a bottom menu, and re-skinned by changeNightMode.
	 */
	public Button search;
	/** 设置菜单颜色 */
	public ColorStateList csdefault;
	/**
	 * Text colour of the highlighted entry; csdefault colours the other entries.
	 */
	public ColorStateList cson;
	/** 展示当前菜单项 */
	private byte currentMenuID;
	/** 头部：背景图层 */
	protected RelativeLayout topbarbg;
	/** 头部：标题文字 */
	protected TextView toptext;
	/** 头部：上一个按钮 */
	protected TextView btn_pre;
	/** 头部：下一个按钮 */
	protected TextView btn_next;
	/** 头部：返回按钮 */
	public Button backBtn;
	/** 头部：离线按钮 */
	public Button btnoffline;

	public TextView firstbtn;

	public Button today;

	public TextView shareBtn;

	protected TextView subText;

	public ImageView share;
	/**
	 * Looked up here, but changeNightMode does not restyle it.
	 */
	protected ImageView saveImg;
	/** 广播Action：夜间模式广播 */
	protected static final String NIGHTMODEBROADCAST = "NIGHTMODEBROADCAST";
	/** 通用刷新页 */
	protected LinearLayout refreshLayout;
	protected ImageView refreshView;
	/**
	 * Both refresh views share refreshClickListener, so tapping either one runs doRefresh.
	 */
	protected MyRefreshImageView refreshViewSelf;

	/**
	 * 设置视图属性
	 */
	public void setViewsProperty() {
		// These colours must be loaded before changeMenu runs further down, because it applies
		// them.
		csdefault = getResources().getColorStateList(R.color.menu_default_color);
		cson = getResources().getColorStateList(R.color.white);
		// Cached once here, so onClick and changeMenu use the ID the page reported at setup time.
		currentMenuID = getMenuID();
		ToastBasic.initToast(this);
		// Each call registers a new receiver and overwrites the field, so onDestroy can unregister
		// only the latest one; call this method once per activity.
		receiver = new ExitReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrilia.forex.action.MY_ACTION");
		registerReceiver(receiver, filter);
		// 单独为推送新闻添加广播接收器
		if (isRegisterPushExitReceiver()) {
			// Listens on the push-exit action that onClick broadcasts from the push calendar and
			// push news pages.
			pushReceiver = new PushExitReceiver();
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("com.talrilia.action.forex.push.exit");
			registerReceiver(pushReceiver, filter1);
		}
		// findViewById returns null for views missing from the current layout; changeNightMode
		// therefore null-checks each header field before using it.
		topbarbg = (RelativeLayout) findViewById(R.id.topbar2);
		toptext = (TextView) findViewById(R.id.toptext);
		subText = (TextView) findViewById(R.id.subtext);
		backBtn = (Button) findViewById(R.id.btnback);
		btnoffline = (Button) findViewById(R.id.btnoffline);
		firstbtn = (TextView) findViewById(R.id.firstbtn);
		shareBtn = (TextView) findViewById(R.id.sharebtn);
		today = (Button) findViewById(R.id.today);
		share = (ImageView) findViewById(R.id.share);
		search = (Button) findViewById(R.id.searchs);
		btn_pre = (TextView) findViewById(R.id.btn_pre);
		btn_next = (TextView) findViewById(R.id.btn_next);
		saveImg = (ImageView) findViewById(R.id.saveImg);
		/** 设置底部菜单 */
		if (currentMenuID != MENUID_NULL) {
			// 1.找到底部菜单父级视图
			rl_top_menu = (RelativeLayout) findViewById(R.id.rl_top_menu);
			ll_top_menu = (LinearLayout) findViewById(R.id.ll_top_menu);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_top_menu.getLayoutParams();
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_top_menu.getLayoutParams();
			// 2.计算底部菜单高度、宽度，根据标准切图计算，PS上800宽度，高度126
			if (Utility.screenWidth > 1080) {
				// Height keeps the 800:126 design ratio and the width is two fifths of the screen;
				// at 1080 px wide that gives 1080*126/800 = 170 px high and 1080*2/5 = 432 px
				// wide. The LayoutParams objects are changed in place.
				params2.height = Utility.screenWidth * 126 / 800;
				params.width = Utility.screenWidth * 2 / 5;
			} else {
				params2.height = Utility.screenWidth * 126 / 800;
				params.width = Utility.screenWidth * 2 / 5;
			}
			// 3.初始化
			btmore = (Button) findViewById(R.id.btmore);
			set = (Button) findViewById(R.id.set);
			set.setText(R.string.set_title);
			tool = (Button) findViewById(R.id.tool);
			// The tool button stays in the layout but is hidden, and no click listener is set on
			// it.
			tool.setVisibility(View.GONE); // 隐藏工具按钮
			calendar = (Button) findViewById(R.id.calendar);
			hangqing = (Button) findViewById(R.id.hangqing);
			paijia = (Button) findViewById(R.id.paijia);
			rili = (Button) findViewById(R.id.rili);
			news = (Button) findViewById(R.id.news);
			// 4.设置监听
			hangqing.setOnClickListener(this);
			// Only these four buttons are wired, and onClick's switch handles exactly these IDs.
			news.setOnClickListener(this);
			rili.setOnClickListener(this);
			paijia.setOnClickListener(this);
			// 5.根据父级菜单视图的高度，设置底部菜单背景
			LinearLayout btmnav = (LinearLayout) findViewById(R.id.ll_bottom_navi);
			RelativeLayout.LayoutParams menubgParams = (RelativeLayout.LayoutParams) btmnav.getLayoutParams();
			// This uses the same 800:126 ratio as params2.height above. At 1440 px both are
			// 1440*126/800 = 226 px high.
			menubgParams.height = Utility.screenWidth * 126 / 800;
			// Subclasses can read navHeight to lay out content above the bottom bar.
			navHeight = menubgParams.height;

			// Setting the params again makes the new height take effect on btmnav.
			btmnav.setLayoutParams(menubgParams);
			// 6.变更当前页菜单样式
			changeMenu();
		}
		// 初始化刷新页
		if (isNeedRefreshView()) {
			refreshLayout = (LinearLayout) findViewById(R.id.refresh);
			refreshView = (ImageView) findViewById(R.id.refresh_view);
			refreshView.setOnClickListener(refreshClickListener);
			refreshViewSelf = (MyRefreshImageView) findViewById(R.id.self_refresh_view);
			refreshViewSelf.setOnClickListener(refreshClickListener);
		}
	}

	/**
	 * 按键事件回调(菜单)
	 */
	public void onClick(View v) {
		// Any view that uses this activity as its listener arrives here; an ID with no case still
		// reaches the push-exit check below.
		int id = v.getId();
		switch (id) {
		case R.id.hangqing:
			// Tapping the entry for the page already shown returns early, so nothing opens and the
			// push-exit broadcast is not sent.
			if (currentMenuID != MENUID_HANGQING) {
				moveNextActivity(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			}
			return;
		case R.id.paijia:
			if (currentMenuID != MENUID_PAIJIA) {
				moveNextActivity(BrandPriceActivity.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			}
			return;
		case R.id.news:
			// News and rili have no current-page guard and always open their activity.
			moveNextActivity(NewsActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.rili:
			moveNextActivity(BrokerActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		}
		// 如果希望点击底部按键实现跳转，需要发一个广播，通知日历Push相关列表页退出Activity
		if (this instanceof PushCalendarDayDataListActivity || this instanceof PushCalendarWeekDataListActivity
		        || (this instanceof NewsDetailActivity2 && ishistory2)) {
			// The PushExitReceiver of each activity registered for this action runs its own exit
			// handling.
			Intent intent1 = new Intent().setAction("com.talrilia.action.forex.push.exit");
			sendBroadcast(intent1);
		}
	}

	/**
	 * 改变主菜单样式，突出当前页对应的菜单项
	 */
	private void changeMenu() {
		// Every entry is first reset to its default icon and colour, so only the case below ends
		// up highlighted.
		hangqing.setBackgroundResource(R.drawable.m_exchrate);
		rili.setBackgroundResource(R.drawable.m_broker);
		paijia.setBackgroundResource(R.drawable.m_bprice);
		news.setBackgroundResource(R.drawable.m_news);

		hangqing.setTextColor(csdefault);
		rili.setTextColor(csdefault);
		paijia.setTextColor(csdefault);
		news.setTextColor(csdefault);

		// IDs with no case, such as MENUID_TOOL, MENUID_MORE and MENUID_SET, leave all four
		// entries in the default style.
		switch (currentMenuID) {
		case MENUID_HANGQING:
			hangqing.setBackgroundResource(R.drawable.m_exchrates);
			hangqing.setTextColor(cson);
			break;
		case MENUID_PAIJIA:
			paijia.setBackgroundResource(R.drawable.m_bprices);
			paijia.setTextColor(cson);
			break;
		case MENUID_RILI:
			rili.setBackgroundResource(R.drawable.c_broker);
			rili.setTextColor(cson);
			break;
		case MENUID_NEWS:
			news.setBackgroundResource(R.drawable.m_newss);
			news.setTextColor(cson);
			break;
		}
	}
	
	/**
	 * 是否注册推送退出广播
	 */
	public boolean isRegisterPushExitReceiver() {
		// Default is no push receiver; subclasses return true to have setViewsProperty register
		// PushExitReceiver.
		return false;
	}

	/**
	 * 当前页对应的菜单ID
	 */
	public abstract byte getMenuID();

	/**
	 * 内部类-接收退出广播
	 * 
	 * 
	 */
	public class ExitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Starts as an empty string so the comparisons below never run on null when the extra
			// is absent.
			String msg = "";
			if (intent.getStringExtra("msg") != null) {
				msg = intent.getStringExtra("msg");
			}
			// "1" is what the exit dialog sends, so confirming exit finishes every activity that
			// registered this receiver.
			if (msg.equalsIgnoreCase("1")) {
				SystemMenuActivity.this.finish();
			}
			// Called for every message, including "1" after finish() was requested, because
			// finish() does not stop this method.
			reciverBrocastForOnLineDown(msg, intent);
			// Sent by sendNightMode, so a theme change reaches every open page; any exception from
			// re-skinning is printed and ignored.
			if (msg.equalsIgnoreCase(NIGHTMODEBROADCAST)) {
				try {
					changeNightMode();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	public class PushExitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Before finishing, a new ExchangeRateActivity is opened so the user does not leave
			// with nothing on screen.
			if (!isMainActive) {
				// 当结束通知相关的推送页后，
				// 1、如果发送通知时主页面不在栈中（isMainActive为false），则进入汇率页面
				moveNextActivity(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
				isViceMainActivity = false;
			}
			//2、如果isMainActive为true，不作进一步处理
			Splash.isNeedMoveToPushNews=false;
			// This always finishes the activity, whichever branch ran above.
			SystemMenuActivity.this.finish();
		}

	}

	/**
	 * 清空进程中的数据
	 */
	public abstract void clearData();

	/**
	 * 注册退出广播
	 * 
	 * @return true代表activity注册
	 */
	public abstract boolean isRegisterExitReceiver();

	public void onResume() {
		super.onResume();
		// When CommonUtils.isNull reports both device values empty, the app restarts at Splash
		// with a cleared task and System.exit ends the current process.
		if (CommonUtils.isNull(Utility.DEVICE) && CommonUtils.isNull(Utility.DEVICEID)) {
			Intent intent = new Intent(this, Splash.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			System.exit(0);
		}
	}

	public void onPause() {
		super.onPause();
		ToastBasic.closeToast();
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.v("SystemMenuActivity", getClass().getSimpleName() + " ondestory...");
		// clearData runs before the receivers are unregistered.
		clearData();
		// If setViewsProperty never ran, receiver was never registered and unregisterReceiver
		// throws; the empty catch lets destruction finish.
		try {
			unregisterReceiver(receiver);
			receiver = null;
			if (pushReceiver != null) {
				unregisterReceiver(pushReceiver);
				pushReceiver = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 弹出退出对话框
	 * 
	 */
	private void showTips() {
		// Shown by onKeyDown on back; cancelling only closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		        .setTitle(getResources().getString(R.string.notice))
		        .setMessage(getResources().getString(R.string.exitnotice))
		        .setPositiveButton(getResources().getString(R.string.confirm),
		                new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
				                Utility.isMogoShow = true;
				                Utility.isMogoShow2 = true;
				                if (Utility.netToast != null) {
					                Utility.netToast.cancel();
				                }
				                dialog.dismiss();
				                Utility.isShowLandspaceInfo = true;
				                // Sends the "1" message that each ExitReceiver handles by
				                // finishing its activity; favourite news is cleared after the
				                // broadcast is sent.
				                Intent intent = new Intent().setAction("com.talrilia.forex.action.MY_ACTION");
				                intent.putExtra("msg", "1");
				                sendBroadcast(intent);
				                FavNewsUtils.clearFavNews();
			                }
		                })
		        .setNegativeButton(getResources().getString(R.string.cancel),
		                new DialogInterface.OnClickListener() {
			                // This listener does nothing; the dialog closes on its own when the
			                // button is pressed.
			                public void onClick(DialogInterface dialog, int which) {
			                }
		                }).create();
		alertDialog.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = true;
		// Only the first back event (repeat count 0) on a page whose isRegisterExitReceiver
		// returns true shows the dialog and is consumed by returning true. Held-key repeats and
		// every other key go to the superclass.
		if (((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) && isRegisterExitReceiver()) {
			showTips();
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}

	public void sendNightMode() {
		Intent intent = new Intent().setAction("com.talrilia.forex.action.MY_ACTION");
		intent.putExtra("msg", NIGHTMODEBROADCAST);
		sendBroadcast(intent);
	}

	public void changeNightMode() {
		try {
			// The root content view's background is switched too, so the page background follows
			// the theme.
			ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
			// -1 表示夜间模式
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				// Only -1 selects night mode; every other stored value falls to the day branch.
				// Both branches restyle the same thirteen views, so switching back fully restores
				// them.
				if (topbarbg != null)
					topbarbg.setBackgroundResource(R.drawable.yj_topbarback);
				if (toptext != null)
					toptext.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				if (subText != null)
					subText.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				if (btn_pre != null)
					btn_pre.setBackgroundResource(R.drawable.yj_up);
				if (btn_next != null)
					btn_next.setBackgroundResource(R.drawable.yj_down);
				if (search != null)
					search.setBackgroundResource(R.drawable.yj_search);
				if (backBtn != null)
					backBtn.setBackgroundResource(R.drawable.yj_back);
				if (btnoffline != null)
					btnoffline.setBackgroundResource(R.drawable.yj_topbar_offline);
				if (firstbtn != null)
					firstbtn.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				if (shareBtn != null)
					shareBtn.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				if (today != null)
					today.setBackgroundResource(R.drawable.yj_calendarday);
				if (share != null)
					share.setBackgroundResource(R.drawable.yj_photo_share);
				if (content != null)
					content.setBackgroundResource(R.color.color_yj_bg);

				// Hook for subclasses to restyle their own views after the shared ones; any
				// exception is swallowed by the catch below.
				nightModeScene();
			} else {
				if (topbarbg != null)
					topbarbg.setBackgroundResource(R.drawable.topbarback);
				if (search != null)
					search.setBackgroundResource(R.drawable.search);
				if (toptext != null)
					toptext.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				if (share != null)
					share.setBackgroundResource(R.drawable.photo_share);
				if (btnoffline != null)
					btnoffline.setBackgroundResource(R.drawable.topbar_offline);
				if (subText != null)
					subText.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				if (btn_pre != null)
					btn_pre.setBackgroundResource(R.drawable.up);
				if (btn_next != null)
					btn_next.setBackgroundResource(R.drawable.down);
				if (backBtn != null)
					backBtn.setBackgroundResource(R.drawable.back);
				if (today != null)
					today.setBackgroundResource(R.drawable.calendarday);
				if (firstbtn != null)
					firstbtn.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				if (shareBtn != null)
					shareBtn.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				if (content != null)
					content.setBackgroundResource(R.color.color_normal_bg);

				// Day-mode counterpart of nightModeScene.
				dayModeScene();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void setViewsProperty2() {
		// Applies the saved theme to the views cached in setViewsProperty.
		changeNightMode();
	}

	/**
	 * Empty by default; subclasses override this and dayModeScene to restyle page-specific views.
	 */
	public void nightModeScene() {

	}

	public void dayModeScene() {

	}

	/**
	 * 如果希望在进程重要的Activity响应广播，需要覆盖此方法
	 * 
	 * @param msg
	 * @param intent
	 */
	public void reciverBrocastForOnLineDown(String msg, Intent intent) {

	}

	/**
	 * Only the listed data commands react: -100 shows a toast and the refresh panel, -102 shows
	 * only the panel, and any other state or ID is ignored.
	 */
	public void networkError(int requestID, int state) {
		switch (requestID) {
		case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
		case R.string.COMMAND_BRAND_PRICE:
		case R.string.COMMAND_CURRENCY_BRAND_PRICE:
		case R.string.COMMAND_NEWS_NEWSLIST:
		case R.string.COMMAND_NEWS_NEWSDETAIL:
		case R.string.COMMAND_NEWS_NEWSDETAIL2:
		case R.string.COMMAND_NEWS_NEWSDETAIL22:
		case R.string.COMMAND_FCALDATALIST:
		case R.string.COMMAND_FCALEVENTLIST:
		case R.string.COMMAND_FCALDATAHISTORY:
		case R.string.COMMAND_CAL_DATA_SEARCH:
		case R.string.COMMAND_CAL_EVENT_SEARCH:
		case R.string.COMMAND_CAL_HISTORY_LINE:
			// -100：请求超时；-102：无可用网络
			if (state == -100) {
				// showRefreashPage does nothing when refreshLayout is null, which is the case when
				// isNeedRefreshView returned false.
				ToastBasic.showToast("数据请求超时，请重新加载");
				showRefreashPage();
			} else if (state == -102) {
				showRefreashPage();
			}
			break;
		}
	}

	public void networkError(int requestID, int state, boolean mIsFirstNetError) {
		// Runs only when the caller passes true, and only for the code-list commands below.
		if (mIsFirstNetError) {
			switch (requestID) {
			case R.string.COMMAND_FOREX_BASECODE:
			case R.string.COMMAND_FOREX_CROSSCODE:
			case R.string.COMMAND_FOREX_ALLCODE:
			case R.string.COMMAND_FOREX_BASECODE2:
				if (state == -100) {
					closeDialog(0);
					// Both handled states close dialog 0 and clear the static first-error flag;
					// only -102 also shows the no-network toast.
					ExchangeRateEventImpl.isFirstNetError = false;
				} else if (state == -102) {
					closeDialog(0);
					ToastBasic.showToast(R.string.no_active_network);
					ExchangeRateEventImpl.isFirstNetError = false;
				}
				break;
			}
		}

	}

	/**
	 * 刷新页面，当前仅到加载数据。通常子类在监听器中需要调用（@see #refreshClickListener）
	 */
	protected void doRefresh() {
		// Default refresh only shows dialog 0 and hides the panel; a subclass overrides this to
		// send its request again.
		showDialog(0);
		hideRefreshPage();
	}

	/**
	 * Created with the object, so it already exists when setViewsProperty attaches it to the
	 * refresh views.
	 */
	private android.view.View.OnClickListener refreshClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			doRefresh();
		}
	};

	protected void showRefreashPage() {
		// Null check covers pages whose isNeedRefreshView returned false.
		if (refreshLayout != null) {
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void hideRefreshPage() {
		if (refreshLayout != null) {
			refreshLayout.setVisibility(View.GONE);
		}
	}

	protected boolean isRefreshViewShow() {
		// Unlike show and hide, this has no null check: it needs isNeedRefreshView to be true and
		// setViewsProperty to have run.
		return refreshLayout.getVisibility() == View.VISIBLE;
	}

	public abstract boolean isNeedRefreshView();
}
