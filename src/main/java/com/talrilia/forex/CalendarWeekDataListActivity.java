/*
 * Shows one week of financial calendar entries in two pinned-header lists, economic data and
 * events, switched by two tab buttons. The date range comes from the starting intent. initData
 * turns it into one day section per date, newest first, held in the static WeekFinanceData titles
 * and composerss arrays that both adapters read. Each request is queued as a data or event package
 * through addRequestToRequestCache, and results arrive at mHandler, which groups them into those
 * day sections and refreshes the matching list. Horizontal swipes call prev or next, which move
 * the range by seven days and request again. Tab and toolbar clicks are routed by their tag string
 * to the handler interface from EventInterfaceFactory.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.WeekFinaDataAdapter;
import com.talrilia.forex.adapter.WeekFinaEventAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.FCalDataPackage;
import com.talrilia.forex.com.data.request.FCalEventPackage;
import com.talrilia.forex.data.entity.WeekFinanceData;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.util.DateUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.FastScrollView;
import com.talrilia.ui.component.SosUniversalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarWeekDataListActivity extends SystemMenuActivity {
	private SosUniversalListView dataList;
	private SosUniversalListView eventList;
	private FastScrollView listContent;
	/**
	 * The last request package sent. onResume and the item click listener read its request ID to
	 * decide which list and which item type are current, so it must be replaced on every request.
	 */
	private DataPackage context;
	private String firstDateStr;
	private Calendar firstCal;
	private Calendar lastCal;
	private String lastDateStr;
	private LinearLayout btnLayout;

	/**
	 * Three parallel lists rebuilt by fillEvent, one entry per non-null event: the news id, then
	 * an empty subtype and an empty url. An event's pos is its index into them, and all three are
	 * handed whole to the news detail screen.
	 */
	public ArrayList<String> newsMirror = new ArrayList<String>();
	public ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
	public ArrayList<String> newsMirrorurl = new ArrayList<String>();
	WeekFinaDataAdapter dataAdapter;
	WeekFinaEventAdapter eventAdapter;

	private Button dataBtn;
	private Button eventBtn;
	/**
	 * Minimum horizontal travel, in pixels, before onTouchEvent treats a gesture as a week swipe.
	 */
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private String title;
	/**
	 * View id of the selected tab. It starts as btn01, and the click listener only ever sets it to
	 * btn01 or btn02. It decides which list is shown, requested and cleared.
	 */
	private int selectID;

	@Override
	public void setViewsProperty() {
		// The layout is set before anything else so that every findViewById below resolves inside
		// cale_week_layout.
		setContentView(R.layout.cale_week_layout);
		super.setViewsProperty();
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		refreshView.setBackgroundResource(R.drawable.load_error_data);

		backBtn.setVisibility(View.VISIBLE);
		// Each tag is the name of a handler method that the click listeners pass to
		// eventHandlerProxy, so renaming a tag changes which handler runs.
		backBtn.setTag("onClickBack");
		backBtn.setOnClickListener(otherOnClickListener);
		search.setVisibility(View.VISIBLE);
		search.setTag("onClickSearch");
		search.setOnClickListener(otherOnClickListener);
		btn_pre.setVisibility(View.VISIBLE);
		btn_pre.setTag("onClickPrev");
		btn_pre.setOnClickListener(btnOnClickListener);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setTag("onClickNext");
		btn_next.setOnClickListener(btnOnClickListener);

		// The data tab starts out selected, disabled and white, the same state the click listener
		// gives a newly chosen tab. Being disabled keeps it from being clicked again.
		dataBtn = (Button) findViewById(R.id.btn01);
		dataBtn.setTag("clickDataBtn");
		dataBtn.setOnClickListener(btnOnClickListener);
		dataBtn.setTextColor(Color.WHITE);
		dataBtn.setSelected(true);
		dataBtn.setEnabled(false);
		selectID = R.id.btn01;
		eventBtn = (Button) findViewById(R.id.btn02);
		eventBtn.setTag("clickEventBtn");
		eventBtn.setOnClickListener(btnOnClickListener);

		dataList = (SosUniversalListView) findViewById(R.id.list);
		View view = LayoutInflater.from(this).inflate(R.layout.item_composer_header,
				dataList, false);
		TextView tView = (TextView) view.findViewById(R.id.header);
		// A day/night mode of -1 picks the night colour for the pinned header, the same test the
		// other mode checks in this class use.
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			tView.setBackgroundResource(R.color.yj_color_nav_bg2);
		} else {
			tView.setBackgroundResource(R.color.color_nav_bg2);
		}
		dataList.setPinnedHeaderView(view);
		dataList.setAdapter(dataAdapter = new WeekFinaDataAdapter(CalendarWeekDataListActivity.this,
				dataList));
		dataList.setDivider(null);
		dataList.setDividerHeight(0);
		dataList.setOnItemClickListener(listviewItemClick);

		eventList = (SosUniversalListView) findViewById(R.id.list1);
		View view2 = LayoutInflater.from(this).inflate(R.layout.item_composer_header,
				eventList, false);
		TextView tView2 = (TextView) view2.findViewById(R.id.header);
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			tView2.setBackgroundResource(R.color.yj_color_nav_bg2);
		} else {
			tView2.setBackgroundResource(R.color.color_nav_bg2);
		}
		eventList.setPinnedHeaderView(view2);
		eventList.setAdapter(eventAdapter = new WeekFinaEventAdapter(CalendarWeekDataListActivity.this,
				eventList));
		eventList.setDivider(null);
		eventList.setDividerHeight(0);
		eventList.setOnItemClickListener(listviewItemClick);
		listContent = (FastScrollView) findViewById(R.id.listcontent);
		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);

		// Both extras are expected as yyyy-MM-dd. The title shows them as yyyy.MM.dd-yyyy.MM.dd.
		// The day sections are built before the first request so that the adapters have one
		// section per day to fill.
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			firstDateStr = b.getString("firstDateStr");
			firstCal = DateUtils.getCalendar(firstDateStr, "yyyy-MM-dd");
			lastDateStr = b.getString("lastDateStr");
			lastCal = DateUtils.getCalendar(lastDateStr, "yyyy-MM-dd");
			title = DateUtils.formatDateStr(firstCal, "yyyy.MM.dd") + "-"
					+ DateUtils.formatDateStr(lastCal, "yyyy.MM.dd");
			toptext.setText(title);
		}
		initData();
		requestData();

	}

	/**
	 * Used only for the first load, so it always asks for the data list, which matches the
	 * initially selected tab. Without a network it shows the refresh page instead of queuing a
	 * request.
	 */
	private void requestData() {
		if (!Utility.CheckNetwork(CalendarWeekDataListActivity.this)) {
			ToastBasic.showToast(R.string.no_active_network);
			showRefreashPage();
		} else {
			showDialog(0);
			context = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, firstDateStr, lastDateStr);
			addRequestToRequestCache(context);
		}
	}

	/**
	 * 根据传递过来的日期，从大到小填充星期数据
	 * 
	 */
	private void initData() {
		// The function reads the firstDateStr and lastDateStr fields, so callers must update them
		// before calling it, as prev and next do.
		Calendar firstCaltmp = DateUtils.getCalendar(firstDateStr, "yyyy-MM-dd");
		Calendar lastCaltmp = DateUtils.getCalendar(lastDateStr, "yyyy-MM-dd");
		// The day count sets the size of both tables. With a count of 6 there are 7 titles, made
		// from consecutive days starting at firstDateStr: countDays moves firstCaltmp on to the
		// last date, and the add below moves it back.
		int range = DateUtils.countDays(firstCaltmp, lastCaltmp);
		firstCaltmp.add(Calendar.DAY_OF_MONTH, -range);
		range++;
		String[] title = new String[range];
		title[0] = DateUtils.formatDateStr(firstCaltmp, "MM月dd日") + " " + DateUtils.getWeekOfDate(firstCaltmp);
		for (int i = 1; i < range; i++) {
			firstCaltmp.add(Calendar.DAY_OF_MONTH, 1);
			title[i] = DateUtils.formatDateStr(firstCaltmp, "MM月dd日") + " " + DateUtils.getWeekOfDate(firstCaltmp);
		}
		// Reverses the titles so the newest day comes first. With 7 days, title[0] (the first day)
		// ends up in title2[6], and the last day ends up in title2[0].
		String[] title2 = new String[range];
		int tmp = title.length;
		for (int i = 0; i < title.length; i++) {
			title2[--tmp] = title[i];
		}
		WeekFinanceData.titles = title2;
		// Each day gets one placeholder Object, so a day with no results still shows its header
		// with a single row until fillData or fillEvent replaces that row.
		WeekFinanceData.composerss = new Object[range][];
		for (int i = 0; i < WeekFinanceData.composerss.length; i++) {
			WeekFinanceData.composerss[i] = new Object[] { new Object() };
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Only the adapter of the most recent request kind is notified, based on the ID stored in
		// context.
		if (context != null) {
			if (context.getRequestID() == R.string.COMMAND_FCALDATALIST) {
				if (dataAdapter != null) {
					dataAdapter.notifyDataSetChanged();
				}
			} else if (context.getRequestID() == R.string.COMMAND_FCALEVENTLIST) {
				if (eventAdapter != null) {
					eventAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public byte getMenuID() {
		return 2;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getCalendarWeekDataListInterface();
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
	 * 点击事件
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ColorStateList darkColor = null;
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				darkColor = getResources().getColorStateList(R.color.yj_minitabcolorselector);
			} else {
				darkColor = getResources().getColorStateList(R.color.minitabcolorselector);
			}
			// Selecting a tab resets both buttons to the normal, clickable state with the mode's
			// colour selector. It then marks the clicked one selected, disabled and white. Other
			// buttons that share this listener, such as prev and next, skip this block and are
			// only dispatched by tag.
			if (v.getId() == R.id.btn01 || v.getId() == R.id.btn02) {
				dataBtn.setSelected(false);
				dataBtn.setEnabled(true);
				dataBtn.setTextColor(darkColor);
				eventBtn.setSelected(false);
				eventBtn.setEnabled(true);
				eventBtn.setTextColor(darkColor);
				Button btn = (Button) v;
				btn.setSelected(true);
				btn.setEnabled(false);
				btn.setTextColor(Color.WHITE);
				selectID = v.getId();
			}
			Object obj = v.getTag();
			if (null != obj) {
				String methodName = String.valueOf(obj);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", CalendarWeekDataListActivity.this);
				try {
					eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		dataList.setVisibility(View.GONE);
		eventList.setVisibility(View.GONE);
		// Both lists are hidden, and the error image matches the selected tab: the data image for
		// btn01, the event image for btn02.
		if (R.id.btn01 == selectID) {
			refreshView.setBackgroundResource(R.drawable.load_error_data);
		} else if (R.id.btn02 == selectID) {
			refreshView.setBackgroundResource(R.drawable.load_error_event);
		}
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		// Only the selected tab's list is made visible again.
		if (R.id.btn01 == selectID) {
			dataList.setVisibility(View.VISIBLE);
			eventList.setVisibility(View.GONE);
		} else if (R.id.btn02 == selectID) {
			eventList.setVisibility(View.VISIBLE);
			dataList.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新按钮
	 */
	@Override
	protected void doRefresh() {
		if (!Utility.CheckNetwork(CalendarWeekDataListActivity.this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			// The new request is queued before the inherited refresh step runs. Without a network,
			// only a toast is shown and the refresh page stays.
			doRequestData();
			super.doRefresh();
		}

	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	private View.OnClickListener otherOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Object obj = v.getTag();
			if (null != obj) {
				String methodName = String.valueOf(obj);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", CalendarWeekDataListActivity.this);
				try {
					eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	/**
	 * 往前翻页
	 */
	public void prev() {
		// The range is moved as Calendar objects and then copied back into the strings, because
		// initData and the request packages read the string fields.
		firstCal.add(Calendar.DAY_OF_MONTH, -7);
		lastCal.add(Calendar.DAY_OF_MONTH, -7);
		firstDateStr = DateUtils.formatDateStr(firstCal, "yyyy-MM-dd");
		lastDateStr = DateUtils.formatDateStr(lastCal, "yyyy-MM-dd");
		doRequestData();
	}

	/**
	 * 往后翻页
	 */
	public void next() {
		firstCal.add(Calendar.DAY_OF_MONTH, 7);
		lastCal.add(Calendar.DAY_OF_MONTH, 7);
		firstDateStr = DateUtils.formatDateStr(firstCal, "yyyy-MM-dd");
		lastDateStr = DateUtils.formatDateStr(lastCal, "yyyy-MM-dd");
		doRequestData();
	}

	public void doRequestData() {
		if (!Utility.CheckNetwork(CalendarWeekDataListActivity.this)) {
			ToastBasic.showToast(R.string.no_active_network);
			showRefreashPage();
		} else {
			hideRefreshPage();
			// The selected tab's adapter is pointed at the current WeekFinanceData sections before
			// the new request. The other tab's adapter is emptied, so switching tabs always needs
			// a fresh request.
			if (selectID == dataBtn.getId()) {
				dataAdapter.setItem(WeekFinanceData.getAllData());
				requestCalDate();
				eventAdapter.removeAll();
			} else if (selectID == eventBtn.getId()) {
				eventAdapter.setItem(WeekFinanceData.getAllData());
				requestCalEvent();
				dataAdapter.removeAll();
			}
		}
	}

	/**
	 * 重新请求数据
	 */
	public void requestCalDate() {
		// This rebuilds empty day sections for the current range, updates the header text and
		// re-attaches the adapter with all sections expanded. Only then is the data package queued
		// behind a progress dialog.
		initData();
		String firstDateStrShow = DateUtils.formatDateStr(firstCal, "yyyy.MM.dd");
		String lastDateStrShow = DateUtils.formatDateStr(lastCal, "yyyy.MM.dd");
		title = firstDateStrShow + "-" + lastDateStrShow;
		toptext.setText(title);
		dataAdapter.setAllExpand();
		dataList.setAdapter(dataAdapter);
		context = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, firstDateStr, lastDateStr);
		showDialog(0);
		addRequestToRequestCache(context);
	}

	/**
	 * 重新请求数据
	 */
	public void requestCalEvent() {
		// This is the same sequence as requestCalDate, but it uses the event adapter and an event
		// package, so mHandler's event case answers it.
		initData();
		String firstDateStrShow = DateUtils.formatDateStr(firstCal, "yyyy.MM.dd");
		String lastDateStrShow = DateUtils.formatDateStr(lastCal, "yyyy.MM.dd");
		title = firstDateStrShow + "-" + lastDateStrShow;
		toptext.setText(title);
		eventAdapter.setAllExpand();
		eventList.setAdapter(eventAdapter);
		context = new FCalEventPackage(R.string.COMMAND_FCALEVENTLIST, firstDateStr, lastDateStr);
		showDialog(0);
		addRequestToRequestCache(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP: {

			float x = ev.getX();
			float y = ev.getY();
			float offsetX = x - mDownX;
			float offsetY = y - mDownY;
			mDownX = x;
			mDownY = y;
			// A swipe counts only when horizontal travel exceeds both twice the vertical travel
			// and the touch slop. For example, dx 120 and dy 50 with a slop of 16 counts, and
			// since dx is positive it goes back a week. A dx of 80 with a dy of 50 does not count.
			if (Math.abs(offsetX) > Math.abs(offsetY) * 2 && Math.abs(offsetX) > mTouchSlop) {
				if (offsetX > 0) {
					prev();
				} else {
					next();
				}
			}
			break;
		}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes through swipe detection before the views get it. An event is kept from
		// the views only when onTouchEvent returns true.
		if (onTouchEvent(ev)) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * 当前选中的类型：0 数据，1 事件，-1 其他
	 */
	public int getSearchType() {
		if (selectID == dataBtn.getId()) {
			return 0;
		} else if (selectID == eventBtn.getId()) {
			return 1;
		} else {
			return -1;
		}
	}

	/**
	 * 按日期分组填充数据
	 * 
	 * @param mList
	 */
	private void fillData(ArrayList<FCalDatDataContext> mList) {
		// Runs of consecutive items with the same time become one day section, found through
		// getTitleIndex. For times A, A, B, section idx(A) becomes [a1, a2] when B arrives, and
		// idx(B) becomes [b1] after the loop. Items for one day must be adjacent, because a later
		// run for the same day replaces the earlier one. Days with no items keep their
		// placeholder.
		String timeTemp = "";
		int index = -1;
		List<FCalDatDataContext> tList = new ArrayList<FCalDatDataContext>();
		for (int i = 0; i < mList.size(); i++) {
			FCalDatDataContext fdc = mList.get(i);
			if (fdc != null) {
				String time = fdc.getTime();
				if (timeTemp.equals(time)) {
					tList.add(fdc);
				} else {
					if (index != -1) {
						WeekFinanceData.composerss[index] = tList.toArray();
					}
					timeTemp = time;
					index = WeekFinanceData.getTitleIndex(timeTemp);
					tList = new ArrayList<FCalDatDataContext>();
					tList.add(fdc);
				}
			}
		}
		// The last run is never followed by a time change, so it is stored here.
		if (index != -1) {
			WeekFinanceData.composerss[index] = tList.toArray();
		}
	}

	/**
	 * 按日期分组填充事件
	 * 
	 * @param mList
	 */
	private void fillEvent(ArrayList<FCalEventDataContext> mList) {
		String timeTemp = "";
		int index = -1;
		int j = 0;
		List<FCalEventDataContext> tList = new ArrayList<FCalEventDataContext>();
		// The mirror lists are cleared first so that positions start at 0 and line up with this
		// result set.
		this.newsMirror.clear();
		this.newsMirrorSubtype.clear();
		this.newsMirrorurl.clear();
		for (int i = 0; i < mList.size(); i++) {
			FCalEventDataContext fdc = mList.get(i);
			if (fdc != null) {
				// j counts only non-null events, so pos matches the event's index in the mirror
				// lists. If the item at index 1 is null, the item at index 2 gets pos 1.
				fdc.setPos(j);
				this.newsMirror.add(fdc.getNewsid());
				this.newsMirrorSubtype.add("");
				this.newsMirrorurl.add("");
				String time = fdc.getTime();
				if (timeTemp.equals(time)) {
					tList.add(fdc);
				} else {
					if (index != -1) {
						WeekFinanceData.composerss[index] = tList.toArray();
					}
					timeTemp = time;
					tList = new ArrayList<FCalEventDataContext>();
					index = WeekFinanceData.getTitleIndex(timeTemp);
					tList.add(fdc);
				}
				j = j + 1;
			}
		}
		if (index != -1) {
			WeekFinanceData.composerss[index] = tList.toArray();
		}
	}

	private AdapterView.OnItemClickListener listviewItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
			// The clicked row position indexes WeekFinanceData's flattened data, so it relies on
			// the list rows matching that flattened order. The branch follows the last request's
			// ID, not the selected tab.
			List<Object> list = WeekFinanceData.getFlattenedData();
			if (list != null && list.size() > pos) {
				Object obj = list.get(pos);
				if (context.getRequestID() == R.string.COMMAND_FCALDATALIST) {
					if (obj instanceof FCalDatDataContext) {
						FCalDatDataContext data = (FCalDatDataContext) obj;
						// A data item opens CalDataDetailActivity only when both urld and urll are
						// non-null. Otherwise a toast says the item has no detail page.
						if (CommonUtils.isNull(data.getUrld()) || CommonUtils.isNull(data.getUrll())) {
							ToastBasic.showToast("抱歉,该数据没有正文页 ");
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("title", data.getTitle());
							bundle.putString("ecotarget", data.getEcotarget());
							bundle.putString("id", data.getId());
							moveNextActivityAddBundle(CalDataDetailActivity.class, bundle,
									Utility.DEFAULT_MOVETYEP);
						}

					}
				} else if (context.getRequestID() == R.string.COMMAND_FCALEVENTLIST) {
					if (obj instanceof FCalEventDataContext) {
						FCalEventDataContext event = (FCalEventDataContext) obj;
						// An event opens NewsDetailActivity only when it has a news id. The screen
						// receives the event's pos together with the three mirror lists.
						if (CommonUtils.isNull(event.getNewsid())) {
							ToastBasic.showToast("抱歉，该事件没有正文页");
						} else {
							Intent intent = new Intent();
							intent.setClass(CalendarWeekDataListActivity.this, NewsDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("top", "财经事件");
							bundle.putString("id", event.getNewsid());
							bundle.putString("pid", "");
							bundle.putInt("pos", event.getPos());
							bundle.putString("subtype", "");
							bundle.putString("url", "");
							bundle.putStringArrayList("mirror", CalendarWeekDataListActivity.this.newsMirror);
							bundle.putStringArrayList("mirrorsubtype", CalendarWeekDataListActivity.this.newsMirrorSubtype);
							bundle.putStringArrayList("mirrorurl", CalendarWeekDataListActivity.this.newsMirrorurl);
							bundle.putBoolean("dis_glide", true);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
					}
				}
			}
		}
	};

	/**
	 * 清除数据
	 */
	@Override
	public void clearData() {
		if (dataAdapter != null) {
			dataAdapter.removeAll();
		}
		if (eventAdapter != null) {
			eventAdapter.removeAll();
		}
		if (newsMirror != null) {
			// Removing a list's contents from itself leaves it empty.
			newsMirror.removeAll(newsMirror);
		}
		if (newsMirrorSubtype != null) {
			newsMirrorSubtype.removeAll(newsMirrorSubtype);
		}
		if (newsMirrorurl != null) {
			newsMirrorurl.removeAll(newsMirrorurl);
		}
	}

	@Override
	public void nightModeScene() {
		// Night and day mode apply the colour selector to both tabs alike. The selected tab
		// therefore takes its colour from the selector here rather than the plain white the click
		// listener sets.
		dataBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		eventBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		ColorStateList cs = getResources().getColorStateList(R.color.yj_minitabcolorselector);
		dataBtn.setTextColor(cs);
		eventBtn.setTextColor(cs);
		btnLayout.setBackgroundResource(R.color.yj_color_nav_bg);
	}

	@Override
	public void dayModeScene() {
		ColorStateList cs = getResources().getColorStateList(R.color.minitabcolorselector);
		dataBtn.setTextColor(cs);
		eventBtn.setTextColor(cs);
		dataBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
		eventBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
		btnLayout.setBackgroundResource(R.color.color_nav_bg);
	}
	
	public Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// What 1 carries the data result list and what 2 carries the event result list. An
			// empty or null list leaves the placeholder sections in place, but the list is still
			// refreshed and shown, and the dialog is closed on every path.
			case 1:
				ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) msg.obj;
				if (mList != null && !mList.isEmpty()) {
					fillData(mList);
				} else {
					closeDialog(0);
				}
				dataAdapter.setItem(WeekFinanceData.getAllData());
				dataAdapter.notifyDataSetChanged();
				eventList.setVisibility(View.GONE);
				dataList.setVisibility(View.VISIBLE);
				closeDialog(0);
				break;
			case 2:
				ArrayList<FCalEventDataContext> eList = (ArrayList<FCalEventDataContext>) msg.obj;
				if (eList != null && !eList.isEmpty()) {
					fillEvent(eList);
				} else {
					closeDialog(0);
				}
				eventAdapter.setItem(WeekFinanceData.getAllData());
				eventAdapter.notifyDataSetChanged();
				eventList.setVisibility(View.VISIBLE);
				dataList.setVisibility(View.GONE);
				closeDialog(0);
				break;
			}
		}
	};
}
