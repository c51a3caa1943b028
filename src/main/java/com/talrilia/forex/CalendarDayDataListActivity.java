/*
 * Shows one day of a finance calendar as two switchable lists, a data list and an event list, with
 * the day kept in selectCal. requestData, prev and next set that day and update the top title;
 * initListView then empties the active list and queues a FCalDataPackage or FCalEventPackage for
 * the day through addRequestToRequestCache. mHandler takes messages with what 1 (data rows) or 2
 * (event entries, turned into NewsList rows plus parallel mirror lists) and fills the matching
 * adapter. selectID holds the active tab button's id and decides which list is reloaded, shown,
 * clicked and which error image appears. Tagged buttons send their tag string and a map holding
 * this activity to eventHandlerProxy.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.InvestEduActivity;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.DayFinaDataAdapter;
import com.talrilia.forex.adapter.NewsAdapter1;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.FCalDataPackage;
import com.talrilia.forex.com.data.request.FCalEventPackage;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.util.DateUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 财经日历 数据/事件列表结果页
 */
public class CalendarDayDataListActivity extends SystemMenuActivity {
	// 财经日历 数据 事件 按钮
	private Button dataBtn, eventBtn ,today;
	private ListView dataList;
	private ListView eventList;
	/**
	 * Each adapter wraps one of the lists below by reference; initListView swaps in a fresh list
	 * through setitems instead of clearing the old one.
	 */
	private DayFinaDataAdapter dataAdapter;
	/**
	 * Attached to eventList only by requestCalEvent or by mHandler case 2, not during setup.
	 */
	public NewsAdapter1 eventAdapter;

	private LinearLayout btnLayout;
	private View divideView;

	/**
	 * The most recent request package; each new request replaces it.
	 */
	private DataPackage contxt;

	/**
	 * Rows of the data tab; replaced by a new empty list on reload and by the handler's list when
	 * a non-empty result arrives.
	 */
	private List<FCalDatDataContext> mlistData = new ArrayList<FCalDatDataContext>();

	/**
	 * Top bar text built as "yyyy.MM.dd" plus the weekday from DateUtils; mHandler case 1
	 * overwrites it with the first row's time.
	 */
	private String title;
	/**
	 * Rows of the event tab, rebuilt by mHandler case 2; its indices line up with the three mirror
	 * lists.
	 */
	private ArrayList<NewsList> newsList = new ArrayList<NewsList>();
	/**
	 * View id of the active tab button, starting as dataBtn's id; compared both with the button
	 * ids and with R.id.btn01/btn02.
	 */
	private int selectID;
	/**
	 * Day being shown; null until requestData or initSelectCal runs, and shifted in place by prev
	 * and next.
	 */
	private Calendar selectCal;

	/** 原数据、镜像数据 生成返回列表 **/
	public ArrayList<String> newsMirror = new ArrayList<String>();
	/**
	 * Holds one entry per event row, always an empty string here, kept index-aligned with newsList
	 * and newsMirror.
	 */
	public ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
	public ArrayList<String> newsMirrorurl = new ArrayList<String>();

	private float mDownX;
	private float mDownY;
	/**
	 * Distance a touch must travel to count as a scroll, read from the system in setViewsProperty.
	 */
	private int mTouchSlop;
	/**
	 * Static, so every instance of this screen shares it; it flips on each click of the more
	 * button and onResume resets it to true.
	 */
	public static boolean isRepeatClick = false;

	@Override
	public void setViewsProperty() {
		// The layout is set first so the findViewById calls below find this screen's views.
		setContentView(R.layout.cale_day_layout);
		super.setViewsProperty();
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		refreshView.setBackgroundResource(R.drawable.load_error_data);
		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
		backBtn.setVisibility(View.GONE);
		// The tag strings on these buttons are what otherOnClickListener passes to
		// eventHandlerProxy; the back button keeps its tag and listener even while hidden.
		backBtn.setTag("onClickBack");
		backBtn.setOnClickListener(otherOnClickListener);
		today = (Button) findViewById(R.id.today);
		today.setVisibility(View.VISIBLE);
		today.setTag("onClickToday");
		today.setOnClickListener(otherOnClickListener);
		search.setVisibility(View.VISIBLE);
		search.setTag("onClickSearch");
		search.setOnClickListener(otherOnClickListener);
		btn_pre.setVisibility(View.VISIBLE);
		btn_pre.setTag("onClickPrev");
		btn_pre.setOnClickListener(otherOnClickListener);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setTag("onClickNext");
		btn_next.setOnClickListener(otherOnClickListener);
		
		divideView = findViewById(R.id.divideView);
		// The data tab starts selected and disabled, so it cannot be clicked again until the event
		// tab is chosen; selectID is set to match.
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

		dataList = (ListView) findViewById(R.id.list);
		// Both lists share one item listener, which uses selectID to decide which list was
		// clicked.
		dataList.setOnItemClickListener(listviewItemClick);
		eventList = (ListView) findViewById(R.id.list1);
		eventList.setOnItemClickListener(listviewItemClick);

		dataAdapter = new DayFinaDataAdapter(this, mlistData, dataList);
		eventAdapter = new NewsAdapter1(this, newsList, eventList);
		dataList.setAdapter(dataAdapter);
		
		// Loads today's data straight away, because the data tab is selected by default.
		requestData();
		
		rili.setBackgroundResource(R.drawable.m_broker);
		rili.setTextColor(csdefault);
		
		/** 更多图标 */
		btmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CalendarDayDataListActivity.this.setMoreMenuVisibility(true, false,true);
				MobclickAgent.onEvent(CalendarDayDataListActivity.this,getString(R.string.OnClickModuleType), "更多");
				if (isRepeatClick) {
					isRepeatClick = false;
					rl_top_menu.setVisibility(View.VISIBLE);
					rili.setBackgroundResource(R.drawable.m_broker);
					rili.setTextColor(csdefault);

					calendar.setBackgroundResource(R.drawable.m_calendars);
					calendar.setTextColor(cson);
				} else {
					isRepeatClick = true;
					rl_top_menu.setVisibility(View.GONE);
					CalendarDayDataListActivity.this.setMoreMenuVisibility(false, true,false);

					calendar.setBackgroundResource(R.drawable.m_calendar);
					calendar.setTextColor(csdefault);
				}
			}
		});
		
		calendar.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Opens this same activity class again, which starts over at today.
				CalendarDayDataListActivity.this.moveNextActivity(CalendarDayDataListActivity.class, null,Utility.DEFAULT_MOVETYEP);
				MobclickAgent.onEvent(CalendarDayDataListActivity.this,getString(R.string.OnClickModuleType), "财经日历");
			}
		});
		
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CalendarDayDataListActivity.this.moveNextActivity(SetActivity.class, null,Utility.DEFAULT_MOVETYEP);
				MobclickAgent.onEvent(CalendarDayDataListActivity.this,getString(R.string.OnClickModuleType), "我");
			}
		});
		
		tool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CalendarDayDataListActivity.this.moveNextActivity(InvestEduActivity.class, null,Utility.DEFAULT_MOVETYEP);
			}
		});  

		// Analytics errors are caught and ignored so they cannot stop setup.
		try {
			MobclickAgent.onEvent(this, getString(R.string.OnClickModuleType), "财经日历");
			MobclickAgent.onEvent(this, getString(R.string.OnClickCalendarType), "默认财经频道");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Views without a tag are ignored. For search, next and previous, the current day is copied to
	 * Utility.selCalendar before dispatch so the handler sees the shown day; exceptions are
	 * printed and swallowed.
	 */
	private View.OnClickListener otherOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object repeatTag = v.getTag();
			if (repeatTag != null) {
				String method = String.valueOf(repeatTag);
				HashMap<String, Object> obj = new HashMap<String, Object>();
				obj.put("activity", CalendarDayDataListActivity.this);
				if (v.getId() == R.id.searchs || v.getId() == R.id.btn_next ||  v.getId() == R.id.btn_pre) {
					Utility.selCalendar = selectCal;
				}
				try {
					CalendarDayDataListActivity.this.eventHandlerProxy(v, method, obj,getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 请求当天的财经数据
	 */
	private void requestData() {
		// Today is formatted to "yyyy-MM-dd" and parsed back by DateUtils, so selectCal holds only
		// the fields in that pattern. The same date string goes into both date arguments of the
		// package. When offline, only the refresh page is shown; no dialog opens and no request is
		// queued.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		String date = simpleDate.format(new Date());
		selectCal = DateUtils.getCalendar(date, "yyyy-MM-dd");
		title = DateUtils.formatDateStr(selectCal,"yyyy.MM.dd") +" "+ DateUtils.getWeekOfDate(selectCal);
		toptext.setText(title);
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
			showRefreashPage();
		} else {
			// Dialog 0 stays up until mHandler calls closeDialog(0) for a result.
			showDialog(0);
			contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, date, date);
			addRequestToRequestCache(contxt);
		}
	}

	/**
	 * isVis shows or hides the top menu; isselectSet true gives the more button its plain icon and
	 * default color, false gives the highlighted icon and the cson color.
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
	
	/**
	 * 上一天
	 */
	public void prev() {
		if (selectCal == null) {
			initSelectCal();
		}
		selectCal.add(Calendar.DATE, -1);
	
		title = DateUtils.formatDateStr(selectCal,"yyyy.MM.dd") +" "+ DateUtils.getWeekOfDate(selectCal);
		// toptext is looked up again if the inherited field is still null.
		if(null==toptext){toptext= (TextView) findViewById(R.id.toptext);}
		toptext.setText(title);
		initListView();
	}
	
	/**
	 * 下一天
	 */
	public void next() {
		if (selectCal == null) {
			initSelectCal();
		}
		selectCal.add(Calendar.DATE, +1);

		title = DateUtils.formatDateStr(selectCal,"yyyy.MM.dd") +" "+ DateUtils.getWeekOfDate(selectCal);
		if(null==toptext){toptext= (TextView) findViewById(R.id.toptext);}
		toptext.setText(title);
		initListView();
	}
	
	private void initSelectCal(){
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		selectCal = DateUtils.getCalendar(simpleDate.format(new Date()), "yyyy-MM-dd");
	}
	
	/**
	 * When online, hides the refresh page, gives the active tab's adapter a fresh empty list,
	 * queues the request and clears the other adapter. If selectID matches neither button, only
	 * the refresh page is hidden.
	 */
	public void initListView() {
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
			showRefreashPage();
		} else {
			this.hideRefreshPage();  
			if ((selectID == dataBtn.getId())) {
				mlistData = new ArrayList<FCalDatDataContext>();
				dataAdapter.setitems(mlistData);
				requestCalDate();
				eventAdapter.clearData();
			} else if ((selectID == eventBtn.getId())) {
				newsList = new ArrayList<NewsList>();
				eventAdapter.setitems(newsList);
				requestCalEvent();
				dataAdapter.clearData();
			}
		}
	}
	
	/**
	 * Formats selectCal both for the request date and for the title, reattaches the data adapter,
	 * then queues the data request behind a progress dialog.
	 */
	public void requestCalDate(){
		String dateStr = DateUtils.formatDateStr(selectCal, "yyyy-MM-dd");
		title = DateUtils.formatDateStr(selectCal,"yyyy.MM.dd") +" "+ DateUtils.getWeekOfDate(selectCal);
		toptext.setText(title);
		dataList.setAdapter(dataAdapter);
		showDialog(0);
		contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST,dateStr, dateStr);
		addRequestToRequestCache(contxt);
	}
	
	/**
	 * Same steps as requestCalDate for the event list, using FCalEventPackage.
	 */
	public void requestCalEvent(){
		String dateStr = DateUtils.formatDateStr(selectCal, "yyyy-MM-dd");
		title = DateUtils.formatDateStr(selectCal,"yyyy.MM.dd") +" "+ DateUtils.getWeekOfDate(selectCal);
		toptext.setText(title);
		eventList.setAdapter(eventAdapter);
		showDialog(0);
		contxt = new FCalEventPackage(R.string.COMMAND_FCALEVENTLIST,dateStr, dateStr);
		addRequestToRequestCache(contxt);
	}

	/**
	 * When offline, only a toast is shown and super.doRefresh is not called.
	 */
	@Override
	protected void doRefresh() {
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			initListView();
			super.doRefresh(); 
		}

	}

	/**
	 * The color list follows the mode: -1 picks the yj_ selector that nightModeScene also uses.
	 * Both tabs are reset, then the clicked one is marked selected, disabled and white. selectID
	 * is updated before dispatch, so anything the handler calls reads the new tab. Exceptions are
	 * swallowed.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ColorStateList cs;
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
			} else {
				cs = getResources().getColorStateList(R.color.minitabcolorselector);
			}
			if (v.getId() == R.id.btn01 || v.getId() == R.id.btn02) {
				dataBtn.setSelected(false);
				dataBtn.setEnabled(true);
				dataBtn.setTextColor(cs);
				eventBtn.setSelected(false);
				eventBtn.setEnabled(true);
				eventBtn.setTextColor(cs);

				((Button) v).setSelected(true);
				((Button) v).setEnabled(false);
				((Button) v).setTextColor(Color.WHITE);
			}
			Object repeatTag = v.getTag();
			if (repeatTag != null) {
				try{
					if (v.getId() == R.id.btn01) {
						MobclickAgent.onEvent(CalendarDayDataListActivity.this,getString(R.string.OnClickCalendarType), "财经数据");
					} else if (v.getId() == R.id.btn02) {
						MobclickAgent.onEvent(CalendarDayDataListActivity.this,getString(R.string.OnClickCalendarType), "财经事件");
					}
				}catch(Exception e){}
				selectID = v.getId();
				String method = String.valueOf(repeatTag);
				HashMap<String, Object> obj = new HashMap<String, Object>();
				obj.put("activity", CalendarDayDataListActivity.this);
				try {
					CalendarDayDataListActivity.this.eventHandlerProxy(v, method, obj,getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Case 1: a null or empty list leaves the current rows and title alone, and the dialog closes
	 * either way.
	 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) msg.obj;
				if (mList != null && !mList.isEmpty()) {
					mlistData = mList;
					title = mlistData.get(0).getTime();
					toptext.setText(title);
					dataAdapter.setitems(mlistData);
					dataList.setAdapter(dataAdapter);
				}
				closeDialog(0);
				break;
			case 2:
				ArrayList<FCalEventDataContext> tepList = (ArrayList<FCalEventDataContext>) msg.obj;
				// The old rows and mirrors are cleared only when the result has entries, so an
				// empty result leaves the previous events in place.
				if (tepList != null && !tepList.isEmpty()) {
					newsList.clear();
					newsMirror.clear();
					newsMirrorSubtype.clear();
					newsMirrorurl.clear();
				}

				for (int i = 0; i < tepList.size(); i++) {
					FCalEventDataContext eventData = tepList.get(i);
					// Null entries are skipped for all four lists at once, which keeps the mirror
					// lists index-aligned with newsList.
					if (eventData != null) {
						NewsList news = new NewsList();
						news.setId(eventData.getNewsid());

						// A non-empty country is wrapped in brackets before the title, so country
						// "US" with title "CPI" becomes "[US]CPI"; an empty one adds nothing.
						String country = eventData.getCountry();
						if (!CommonUtils.isNull(country)) {
							country = "[" + country + "]";
						} else {
							country = "";
						}
						news.setTitle(country + eventData.getTitle());
						news.setTime(eventData.getPromptdate());
						news.setImportant(eventData.getImportant());
						news.setNewsId(eventData.getNewsid());
						
						newsList.add(news); 
						newsMirror.add(eventData.getNewsid());
						newsMirrorSubtype.add("");
						newsMirrorurl.add(""); 
					}
				}
				eventAdapter.setitems(newsList);
				eventList.setAdapter(eventAdapter);
				closeDialog(0);
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener listviewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
			// For data rows, pos is checked against the list size, and the detail screen opens
			// only when both getUrld and getUrll are non-empty.
			if (selectID == dataBtn.getId()) {
				if (mlistData != null && mlistData.size() > pos) {
					FCalDatDataContext data = mlistData.get(pos);
					if (!CommonUtils.isNull(data.getUrld())
							&& !CommonUtils.isNull(data.getUrll())) {
						Bundle bundle = new Bundle();
						bundle.putString("title", data.getTitle());
						bundle.putString("ecotarget", data.getEcotarget());
						bundle.putString("id", data.getId());
						moveNextActivityAddBundle(CalDataDetailActivity.class,bundle, Utility.DEFAULT_MOVETYEP);
					} else {
						ToastBasic.showToast("抱歉,该数据没有正文页 ");
					}
				}
			} else if (selectID == eventBtn.getId()) {
				// For events, the row at pos gives the id, and the three mirror lists go to the
				// detail screen along with pos.
				if (CommonUtils.isNull(newsList.get(pos).getId())) {
					ToastBasic.showToast("抱歉，该事件没有正文页");
				} else {
					Intent intent = new Intent();
					intent.setClass(CalendarDayDataListActivity.this,NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("top", "财经事件");
					bundle.putString("id", newsList.get(pos).getId());
					bundle.putString("pid", "");
					bundle.putInt("pos", pos);

					bundle.putString("subtype", newsList.get(pos).getSubtype());
					bundle.putString("url", newsList.get(pos).getUrl());
					bundle.putStringArrayList("mirror", newsMirror);
					bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
					bundle.putStringArrayList("mirrorurl", newsMirrorurl);
					bundle.putBoolean("dis_glide", true);

					intent.putExtras(bundle);
					CalendarDayDataListActivity.this.startActivity(intent);
					CalendarDayDataListActivity.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		}
	};

	/**
	 * Returns 0 for the data tab, 1 for the event tab and -1 if selectID matches neither.
	 */
	public int getSearchType() {
		return selectID == dataBtn.getId() ? 0 : (selectID == eventBtn.getId()?1:-1);
	}

	@Override
	public byte getMenuID() {
		return 2;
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
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getCalendarDayDataListInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	/**
	 * Empties both adapters, then both lists; removeAll with the list itself removes every
	 * element.
	 */
	@Override
	public void clearData() {
		if (dataAdapter != null) {
			dataAdapter.removeAll();
		}
		if (eventAdapter != null) {
			eventAdapter.removeAll();
		}
		if (mlistData != null) {
			mlistData.removeAll(mlistData);
		}
		if (newsList != null) {
			newsList.removeAll(newsList);
		}
	}

	/**
	 * Hides both lists and shows the error image for the active tab: the data image for btn01, the
	 * event image for btn02.
	 */
	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		dataList.setVisibility(View.GONE);
		eventList.setVisibility(View.GONE);
		if (R.id.btn01 == selectID) {
			refreshView.setBackgroundResource(R.drawable.load_error_data);
		} else if (R.id.btn02 == selectID) {
			refreshView.setBackgroundResource(R.drawable.load_error_event);
		}
	}

	/**
	 * Shows only the active tab's list; if selectID matches neither button, both keep their
	 * visibility.
	 */
	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		if (R.id.btn01 == selectID) {
			dataList.setVisibility(View.VISIBLE);
			eventList.setVisibility(View.GONE);
		} else if (R.id.btn02 == selectID) {
			eventList.setVisibility(View.VISIBLE);
			dataList.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	/**
	 * The divider bitmap is decoded from a raw resource stream, and the stream is closed once the
	 * drawable is built, ignoring close errors; one drawable instance serves both lists.
	 */
	@Override
	public void dayModeScene() {
		btnLayout.setBackgroundResource(R.color.color_nav_bg);
		ColorStateList cs = getResources().getColorStateList(
				R.color.minitabcolorselector);
		dataBtn.setTextColor(cs);
		eventBtn.setTextColor(cs);
		dataBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
		eventBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
		divideView.setBackgroundResource(R.drawable.trade_list_title_bg);

		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		dataList.setDivider(bmpDraw);
		eventList.setDivider(bmpDraw);

	}

	@Override
	public void nightModeScene() {
		// Night version of dayModeScene, using the yj_ resources.
		btnLayout.setBackgroundResource(R.color.yj_color_nav_bg);
		dataBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		eventBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		divideView.setBackgroundResource(R.drawable.yj_trade_list_title_bg);
		ColorStateList cs = getResources().getColorStateList(
				R.color.yj_minitabcolorselector);
		dataBtn.setTextColor(cs);
		eventBtn.setTextColor(cs);

		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		dataList.setDivider(bmpDraw);
		eventList.setDivider(bmpDraw);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Each time the screen resumes, the more menu is closed and isRepeatClick is set to true,
		// and the active tab's adapter is given its current list again, all before super.onResume
		// runs.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		}
		isRepeatClick = true;
		CalendarDayDataListActivity.this.setMoreMenuVisibility(false, true,false); 
		if (R.id.btn01 == selectID) {
			if (dataAdapter != null) {
				dataAdapter.setitems(mlistData);
				dataAdapter.notifyDataSetChanged();
			}
		} else if (R.id.btn02 == selectID) {
			if (eventAdapter != null) {
				eventAdapter.setitems(newsList);
				eventAdapter.notifyDataSetChanged();
				eventList.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// onTouchEvent gets the first chance at every event; if it returns true, child views never
		// receive that event.
		if (onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}
