/*
 * Shows one day of an economic calendar, opened from a push notification, with a data tab and an
 * event tab sharing one ListView. Setup records a push statistic and requests today's data list.
 * mHandler takes message what 1 with data rows and what 2 with event rows, fills the matching
 * adapter and attaches it to the list. selectID tracks the active tab and decides which request,
 * adapter, error image and item click are used. A horizontal swipe moves selectCal one day and
 * reloads the active tab. Clicks on tagged views call the handler method named by the tag through
 * eventHandlerProxy.
 */
package com.talrilia.forex.push.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.CalDataDetailActivity;
import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.NewsDetailActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.DayFinaDataAdapter;
import com.talrilia.forex.adapter.NewsAdapter1;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.FCalDataPackage;
import com.talrilia.forex.com.data.request.FCalEventPackage;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.push.PushNotificationUtil;
import com.talrilia.forex.util.DateUtils;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.PushStatistics;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 外汇推送要闻 经济日历
 */
public class PushCalendarDayDataListActivity extends SystemMenuActivity {

	private LinearLayout btnLayout;// 顶部按钮


	/**
	 * Minimum horizontal travel in pixels before a swipe counts; read from ViewConfiguration in
	 * initView.
	 */
	private int mTouchSlop;
	/**
	 * Position of the last ACTION_DOWN, compared with the ACTION_UP position to measure a swipe.
	 */
	private float mDownX;
	private float mDownY;
	/**
	 * True while super.dispatchTouchEvent runs, so a second onTouchEvent call for the same event
	 * skips the swipe logic and cannot change the day twice.
	 */
	private boolean mDispatching;

	// title
	private RelativeLayout rl_top_menu;

	private View divideView;

	private ListView listView;
	private LinearLayout bottomLayout;// 底部搜索、导航等

	/**
	 * Text shown in toptext: "yyyy.MM.dd" plus the weekday, or the time of the first data row once
	 * data arrives.
	 */
	private String title; // 标题

	private Button dataBtn;// 数据、事件按钮
	private Button eventBtn;

	private TextView nextBtn;// 下一天
	private TextView preBtn;// 上一天
	private Button search;// 搜索

	/**
	 * View id of the active tab: btn01 for data, btn02 for events; starts as dataBtn's id.
	 */
	private int selectID;// 按钮ID

	private Calendar calSelected; // 选择的日历
	/**
	 * Day being shown, built by parsing a "yyyy-MM-dd" string, so it holds midnight of that day;
	 * prev and next shift it.
	 */
	private Calendar selectCal; // 选择的日历

	private DataPackage contxt;

	/**
	 * Rows for the data tab; mHandler replaces it with a non-empty response, and initListView
	 * replaces it with a new empty list on a day change.
	 */
	private List<FCalDatDataContext> mlistData = new ArrayList<FCalDatDataContext>();// 数据
	/**
	 * Event rows; mHandler clears and refills this same list, while initListView swaps in a new
	 * one.
	 */
	private ArrayList<NewsList> newsList = new ArrayList<NewsList>();// 数据

	private DayFinaDataAdapter dataAdapter;
	public NewsAdapter1 eventAdapter;

	/**
	 * Parallel to newsList: each event row adds its news id here and an empty string to the
	 * subtype and url lists; all three go to NewsDetailActivity.
	 */
	public ArrayList<String> newsMirror = new ArrayList<String>();
	public ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
	public ArrayList<String> newsMirrorurl = new ArrayList<String>();
	
	@Override
	public void setViewsProperty() {
		this.setContentView(R.layout.cale_day_layout);
		super.setViewsProperty();
		
		// initView must run before requestData, which writes the title into toptext and, when
		// offline, calls showRefreashPage, which hides listView.
		initView();

		ViceMainActivity();
		requestData();
		
		Utility.initDeviceInfo(this);
		// When the shared push time is empty it is read from preferences before being used in the
		// "FDT_" label of the statistic.
		if(CommonUtils.isNull(PushNotificationUtil.fday_data_time)){
			PushNotificationUtil.fday_data_time  = SharedPreferencesManager.readPushNewsDayTime(this);
		}
		PushStatistics.getInstance().addStatistiscs("AT0004",
				Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE,
				Utility.OS, Utility.DEVICEVERSION, Utility.getFormatTime(),
				"FDT_"+PushNotificationUtil.fday_data_time);
	
		MobclickAgent.onEvent(this,getString(R.string.EnterPushDayList));
	}

	/**
	 * 初始化
	 */
	private void initView() {
		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		// Default error image; showRefreashPage replaces it according to the active tab.
		refreshView.setBackgroundResource(R.drawable.load_error_news);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setTag("onClickBack");
		backBtn.setOnClickListener(otherOnClickListener);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		rl_top_menu = (RelativeLayout) findViewById(R.id.rl_top_menu);
		// The bottom bar and the top menu are hidden on this screen.
		bottomLayout.setVisibility(View.GONE);
		rl_top_menu.setVisibility(View.GONE);
		
		divideView = findViewById(R.id.divideView);

		
		// The data tab starts selected: white text, and disabled so it cannot be tapped again;
		// selectID is set to match.
		dataBtn = (Button) findViewById(R.id.btn01);
		dataBtn.setTag("clickDataBtn");
		dataBtn.setOnClickListener(btnOnClickListener);
		dataBtn.setTextColor(Color.WHITE);
		dataBtn.setSelected(true);
		dataBtn.setEnabled(false);
		selectID = dataBtn.getId();

		eventBtn = (Button) findViewById(R.id.btn02);
		eventBtn.setTag("clickEventBtn");
		eventBtn.setOnClickListener(btnOnClickListener);

		// listView
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(listviewItemClick);

		// Both adapters are built once around the field lists and the shared ListView; only one is
		// attached at a time.
		dataAdapter = new DayFinaDataAdapter(this, mlistData, listView);
		eventAdapter = new NewsAdapter1(this, newsList, listView);
		listView.setAdapter(dataAdapter);

	}

	/**
	 * 查询条件是有默认值的
	 */
	private void requestData() {

		calSelected = Calendar.getInstance();
		// Today's date is used as both the start and the end of the requested range.
		String date = DateUtils.formatDateStr(calSelected, "yyyy-MM-dd");
		String week = DateUtils.getWeekOfDate(calSelected);
		title = DateUtils.formatDateStr(calSelected, "yyyy.MM.dd") + " "
				+ week;

		// Parsing the formatted string back drops the time of day, giving the base that prev and
		// next step from.
		selectCal = DateUtils.getCalendar(date, "yyyy-MM-dd");
		
		toptext.setText(title);

		// Offline, only a toast and the error page appear; selectCal is already set, so a later
		// refresh or swipe can load.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
			showRefreashPage();
		} else {
			// Dialog 0 stays open until mHandler calls closeDialog(0).
			showDialog(0);
			contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, date,
					date);
			addRequestToRequestCache(contxt);
		}

	}

	@Override
	public void onResume() {
		// Rebinds the active tab's current list to its adapter, because the field may now point to
		// a different list object.
		if (R.id.btn01 == selectID) {
			if (dataAdapter != null) {
				dataAdapter.setitems(mlistData);
				dataAdapter.notifyDataSetChanged();
			}
		} else if (R.id.btn02 == selectID) {
			if (eventAdapter != null) {
				eventAdapter.setitems(newsList);
				eventAdapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
			}
		}

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The local service is cleared only while ExchangeRateActivity is not initialized.
		if (ExchangeRateActivity.isInit == false) {
			ResourceManagerUtils.setLocalService(null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new push reusing this activity records the statistic again and resets to today and the
		// data tab; unlike first setup, there is no network check and no preference read.
		super.onNewIntent(intent);
		ViceMainActivity();
		Utility.initDeviceInfo(this);
		PushStatistics.getInstance().addStatistiscs("AT0004",
				Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE,
				Utility.OS, Utility.DEVICEVERSION, Utility.getFormatTime(),
				"FDT_"+PushNotificationUtil.fday_data_time);
		
		// This local variable shadows the field, so the field calSelected keeps its earlier value.
		Calendar calSelected = Calendar.getInstance();
		String date = DateUtils.formatDateStr(calSelected, "yyyy-MM-dd");
		String week = DateUtils.getWeekOfDate(calSelected);
		title = DateUtils.formatDateStr(calSelected, "yyyy.MM.dd") + " "
				+ week;


		selectCal = DateUtils.getCalendar(date, "yyyy-MM-dd");

		selectID = dataBtn.getId();
		dataBtn.setSelected(true);
		dataBtn.setEnabled(false);
		dataBtn.setTextColor(Color.WHITE);
		eventBtn.setSelected(false);
		eventBtn.setEnabled(true);
		// Mode -1 picks the yj_ selector, the same one nightModeScene applies.
		eventBtn.setTextColor(getResources().getColorStateList(SharedPreferencesManager.getDayNightMode() == -1
				? R.color.yj_minitabcolorselector : R.color.minitabcolorselector));
		toptext.setText(title);
		showDialog(0);
		contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, date,
				date);
		addRequestToRequestCache(contxt);
	}


	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	/**
	 * 事件绑定
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ColorStateList csl;
			if(SharedPreferencesManager.getDayNightMode() == -1){
				csl = getResources().getColorStateList(R.color.yj_minitabcolorselector);
			}else{
				csl = getResources().getColorStateList(R.color.minitabcolorselector);
			}
			if (v.getId() == R.id.btn01 || v.getId() == R.id.btn02) {
				dataBtn.setTextColor(csl);
				dataBtn.setSelected(false);
				dataBtn.setEnabled(true);

				eventBtn.setTextColor(csl);
				eventBtn.setSelected(false);
				eventBtn.setEnabled(true);

				Button selecctBtn = (Button) v;
				selecctBtn.setSelected(true);
				selecctBtn.setEnabled(false);
				selecctBtn.setTextColor(Color.WHITE);
			}
			Object tag = v.getTag();
			if (tag != null) {
				selectID = v.getId();
				String methodName = String.valueOf(tag);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("activity", PushCalendarDayDataListActivity.this);
				try {
					eventHandlerProxy(v, methodName, map,
							getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		}

	};
	private View.OnClickListener otherOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null) {
				String methodName = String.valueOf(tag);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("activity", PushCalendarDayDataListActivity.this);
				try {
					eventHandlerProxy(v, methodName, map,
							getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * 接受Handler消息
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// What 1 carries data rows and what 2 carries event rows; other codes are ignored, and
			// both listed cases close the loading dialog.
			switch (msg.what) {
			case 1:
				closeDialog(0);
				ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) msg.obj;
				// A null or empty response keeps the current mlistData, which is an empty list
				// after a day change, and keeps the date title.
				if (mList != null && !mList.isEmpty()) {
					mlistData = mList;
					title = mlistData.get(0).getTime();
					toptext.setText(title);
				}
				dataAdapter.setitems(mlistData);
				// Setting the adapter again makes the data tab the one shown and redraws the list.
				listView.setAdapter(dataAdapter);
				break;
			case 2:
				closeDialog(0);
				ArrayList<FCalEventDataContext> tepList = (ArrayList<FCalEventDataContext>) msg.obj;

				// The old events and mirror lists are cleared only when new events arrive.
				if (tepList != null && !tepList.isEmpty()) {
					newsList.clear();

					newsMirror.clear();
					newsMirrorSubtype.clear();
					newsMirrorurl.clear();
				}

				for (int i = 0; i < tepList.size(); i++) {
					FCalEventDataContext data = tepList
							.get(i);
					// Null entries are skipped in all four lists, so the mirror lists keep one
					// entry per row in newsList order.
					if (data != null) {
						NewsList newsList1 = new NewsList();
						newsList1.setId(data.getNewsid());
						String country = data.getCountry();
						if (!CommonUtils.isNull(country)) {
							// For example, country "US" and title "CPI" give the row title
							// "[US]CPI"; an empty country adds no prefix.
							country = "[" + country + "]";
						} else {
							country = "";
						}
						newsList1.setTitle(country + data.getTitle());
						newsList1.setTime(data.getPromptdate());
						newsList.add(newsList1);
						newsMirror.add(data.getNewsid());
						newsMirrorSubtype.add("");
						newsMirrorurl.add("");
					}
				}
				eventAdapter.setitems(newsList);
				listView.setAdapter(eventAdapter);
				break;
			default:
				break;
			}
		}
	};


	/**
	 * 列表单击
	 */
	private AdapterView.OnItemClickListener listviewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			if (selectID == dataBtn.getId()) {
				if (mlistData != null && mlistData.size() > pos) {
					FCalDatDataContext date = mlistData
							.get(pos);
					if (CommonUtils.isNull(date.getUrld())
							|| CommonUtils.isNull(date.getUrll())) {
						ToastBasic.showToast("抱歉,该数据没有正文页 ");
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("title", date.getTitle());
						bundle.putString("ecotarget", date.getEcotarget());
						bundle.putString("id", date.getId());
						moveNextActivityAddBundle(CalDataDetailActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);

					}
				}
			} else if (selectID == eventBtn.getId()) {
				if (CommonUtils.isNull(newsList.get(pos).getId())) {
					ToastBasic.showToast("抱歉，该事件没有正文页");
				} else {
					Intent intent = new Intent();
					intent.setClass(PushCalendarDayDataListActivity.this,
							NewsDetailActivity.class);
					Bundle b = new Bundle();
					b.putString("top", "财经事件");
					b.putString("id",
							newsList.get(pos).getId());
					b.putString("pid", "");
					
					// pos and the mirror lists are passed together. The handler fills only the id,
					// title and time of each row; subtype and url are read from the row as they
					// are.
					b.putInt("pos", pos);
					b.putString("subtype",
							newsList.get(pos).getSubtype());
					b.putString("url",
							newsList.get(pos).getUrl());
					b.putStringArrayList("mirror", newsMirror);
					b.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
					b.putStringArrayList("mirrorurl", newsMirrorurl);
					b.putBoolean("dis_glide", true);
					intent.putExtras(b);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}
		}
	};

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Supplies the object whose methods the view tags name in eventHandlerProxy.
		return EventInterfaceFactory.getCalendarDayDataListPushInterface();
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
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public boolean isRegisterPushExitReceiver() {
		return true;
	}

	/**
	 * 上一天
	 */
	public void prev() {
		// Calendar carries across months and years; for example, March 1 minus one day gives the
		// last day of February.
		selectCal.add(Calendar.DAY_OF_MONTH, -1);
		initListView();
	}

	/**
	 * 下一天
	 */
	public void next() {
		selectCal.add(Calendar.DAY_OF_MONTH, 1);
		initListView();
	}

	/**
	 * Reloads the active tab for selectCal, or shows the error page when offline.
	 */
	public void initListView() {
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
			showRefreashPage();
		} else {
			hideRefreshPage();
			if (selectID == dataBtn.getId()) {
				// A fresh empty list hides the old day's rows while the request is pending. The
				// inactive tab's adapter is emptied because its rows belong to the previous day.
				mlistData = new ArrayList<FCalDatDataContext>();
				dataAdapter.setitems(mlistData);
				requestCalDate();
				eventAdapter.clearData();
			} else if (selectID == eventBtn.getId()) {
				newsList = new ArrayList<NewsList>();
				eventAdapter.setitems(newsList);
				requestCalEvent();
				dataAdapter.clearData();
			}
		}
	}

	/**
	 * 查询经济数据
	 */
	public void requestCalDate() {
		// The day is used as both ends of the range, and the adapter is attached before the
		// request so this tab shows while loading.
		String date = DateUtils.formatDateStr(selectCal, "yyyy-MM-dd");
		title = DateUtils.formatDateStr(selectCal, "yyyy.MM.dd") + " "
				+ DateUtils.getWeekOfDate(selectCal);
		toptext.setText(title);
		listView.setAdapter(dataAdapter);
		contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, date, date);
		showDialog(0);
		addRequestToRequestCache(contxt);
	}

	/**
	 * 查询经济事件
	 */
	public void requestCalEvent() {
		// Same as requestCalDate, but it uses the event package and command and the event adapter.
		String date = DateUtils.formatDateStr(selectCal, "yyyy-MM-dd");
		title = DateUtils.formatDateStr(selectCal, "yyyy.MM.dd") + " "
				+ DateUtils.getWeekOfDate(selectCal);
		toptext.setText(title);
		listView.setAdapter(eventAdapter);
		contxt = new FCalEventPackage(R.string.COMMAND_FCALEVENTLIST, date,
				date);
		showDialog(0);
		addRequestToRequestCache(contxt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDispatching) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			float upX = ev.getX();
			float upY = ev.getY();
			float offsetX = (upX - mDownX);
			float offsetY = (upY - mDownY);
			// 左右滑动
			if (Math.abs(offsetX) > 2 * Math.abs(offsetY)
					&& Math.abs(offsetX) > mTouchSlop) {
				if (offsetX > 0) {
					prev();
				} else {
					next();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Swipe detection runs before any child view sees the event, so it works over the ListView
		// too.
		boolean consumed = onTouchEvent(ev);

		mDispatching = true;
		boolean handled = consumed ? true : super.dispatchTouchEvent(ev);
		mDispatching = false;
		return handled;
	}

	/**
	 * 获取按钮类别
	 * 
	 * @return 搜索类型：数据，事件
	 */
	public int getSearchType() {

		// Returns 0 for the data tab, 1 for the event tab and -1 for any other selectID.
		return (selectID == dataBtn.getId() ? 0 : selectID == eventBtn.getId() ? 1
				: -1);
	}

	public void back() {
		LogUtils.e("onClick back", "true");
		// Sends the push-exit broadcast action rather than finishing this activity here.
		Intent intent = new Intent().setAction("com.talrilia.action.forex.push.exit");
		sendBroadcast(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for Back stops the default handling, so only the broadcast in back()
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void clearData() {
		if (dataAdapter != null) {
			dataAdapter.clearData();
		}
		if (eventAdapter != null) {
			eventAdapter.clearData();
		}
		// removeAll with the list itself empties it in place, after both adapters are cleared.
		if (mlistData != null)
			mlistData.removeAll(mlistData);
		if (newsList != null)
			newsList.removeAll(newsList);
	}

	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		listView.setVisibility(View.GONE);
		// Picks the error image for the active tab; any other selectID keeps the current image.
		if (R.id.btn01 == selectID) {
			refreshView.setBackgroundResource(R.drawable.load_error_data);
		} else if (R.id.btn02 == selectID) {
			refreshView.setBackgroundResource(R.drawable.load_error_event);
		}
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void doRefresh() {
		// Offline, only a toast appears; online, the active tab reloads before the base refresh
		// runs.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			initListView();
			super.doRefresh();
		}
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public void nightModeScene() {
		btnLayout.setBackgroundResource(R.color.yj_color_nav_bg);
		dataBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		eventBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		divideView.setBackgroundResource(R.drawable.yj_trade_list_title_bg);
		ColorStateList cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
		dataBtn.setTextColor(cs);
		eventBtn.setTextColor(cs);
		// BitmapDrawable decodes the stream in its constructor, so the stream can be closed before
		// the drawable is used as the divider.
		InputStream getin = getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(getin);
		try {
			getin.close();
		} catch (IOException e) {
		}
		listView.setDivider(bmpDraw);
	}

	@Override
	public void dayModeScene() {
		// Mirrors nightModeScene with the day colors, button backgrounds, title background and
		// divider.
		btnLayout.setBackgroundResource(R.color.color_nav_bg);
		ColorStateList cs = getResources().getColorStateList(R.color.minitabcolorselector);
		dataBtn.setTextColor(cs);
		eventBtn.setTextColor(cs);
		dataBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
		eventBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
		divideView.setBackgroundResource(R.drawable.trade_list_title_bg);
		InputStream getin = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(getin);
		try {
			getin.close();
		} catch (IOException e) {
		}
		listView.setDivider(bmpDraw);
	}
	
}
