/*
 * Shows a pushed financial-calendar week as a list grouped by day, in one of two modes: economic
 * data or events. The push message type (42 or 43), read in setViewsProperty and onNewIntent,
 * picks the mode, the adapter and the first request; prev and next shift the range by seven days
 * and request again. Each new request resets the shared static WeekFinanceData groups through
 * initData, and mHandler fills them from the result list and refreshes the matching adapter.
 * contxt holds the latest request, and item clicks, navigation and getSearchType all read its
 * request ID to know the current mode.
 */
package com.talrilia.forex.push.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.forex.CalDataDetailActivity;
import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.NewsDetailActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.WeekFinaDataAdapter;
import com.talrilia.forex.adapter.WeekFinaEventAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.FCalDataPackage;
import com.talrilia.forex.com.data.request.FCalEventPackage;
import com.talrilia.forex.data.entity.WeekFinanceData;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.push.PushNotificationUtil;
import com.talrilia.forex.util.DateUtils;
import com.talrilia.forex.util.PushStatistics;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SosUniversalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 推送 财经日历周数据/周事件页面
 */
public class PushCalendarWeekDataListActivity extends SystemMenuActivity {

	/**
	 * Latest request sent; its request ID (COMMAND_FCALDATALIST or COMMAND_FCALEVENTLIST) is the
	 * single record of which mode the screen is in, so methods that read it expect it to have been
	 * set first.
	 */
	private DataPackage contxt;

	WeekFinaDataAdapter dataAdapter;

	WeekFinaEventAdapter eventAdapter;

	/**
	 * Parallel lists filled by fillEvent: index j in each belongs to the j-th non-null event, the
	 * same number stored with setPos, so NewsDetailActivity can match the clicked "pos" against
	 * them.
	 */
	public ArrayList<String> newsMirror = new ArrayList<String>();
	public ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
	public ArrayList<String> newsMirrorurl = new ArrayList<String>();
	private Button dataBtn;
	private Button eventBtn;
	private LinearLayout btnLayout;
	private Calendar firstCal, lastCal;
	private TextView prevTv, nextTv;
	private SosUniversalListView listView;
	private Button search;
	private String title;
	
	/**
	 * Range as "yyyy-MM-dd" strings, kept in step with firstCal and lastCal whenever those change;
	 * initData and every request package read these strings, not the Calendars.
	 */
	private String firstDateStr, lastDateStr;
    private int mTouchSlop;  

	/**
	 * Tab click handler: styles the clicked tab as the active one, then hands its tag to the event
	 * handler as a method name.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ColorStateList darkColor = null;
			// A day/night mode of -1 selects the yj_ resources, the same set nightModeScene
			// applies.
			if(SharedPreferencesManager.getDayNightMode()==-1){
				darkColor = getResources().getColorStateList( R.color.yj_minitabcolorselector);
			}else{
				darkColor = getResources().getColorStateList( R.color.minitabcolorselector);
			} 
			// Resets both tabs to the normal selectable state before marking the clicked one, so
			// exactly one tab ends up selected, disabled and white (-1 is 0xFFFFFFFF); a disabled
			// tab also cannot be clicked again.
			if(v.getId() == R.id.btn01 || v.getId() == R.id.btn02){
				dataBtn.setTextColor(darkColor);
					dataBtn.setSelected(false);
				dataBtn.setEnabled(true);
				eventBtn.setTextColor(darkColor);
				eventBtn.setSelected(false);
				eventBtn.setEnabled(true);
				Button btn = (Button)v;
				btn.setSelected(true);
				btn.setEnabled(false);
				btn.setTextColor(-1);
			}
			// The tag ("clickDataBtn" or "clickEventBtn", set in setViewsProperty) names the
			// handler method, with this activity passed under the "activity" key; any failure in
			// the proxy is only printed.
			if (v.getTag() != null) {
				String methodName = String.valueOf(v.getTag());
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", PushCalendarWeekDataListActivity.this);
				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Same tag dispatch as the tab listener but without touching tab styling; used for the back
	 * button, whose tag is "onClickBack".
	 */
	private View.OnClickListener otherOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				String methodName = String.valueOf(v.getTag());
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", PushCalendarWeekDataListActivity.this);
				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Takes loaded lists by msg.what: 1 for data rows, 2 for event rows. An empty or null list
	 * leaves the placeholders from initData in place, and either way the adapter is re-bound to
	 * WeekFinanceData.getAllData() and the dialog closed.
	 */
	public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) msg.obj;
                    if (mList == null || mList.isEmpty()) {
                          closeDialog(0);
                    } else {
                    	// fillData writes into the composerss slots created by initData, so
                    	// initData must have run for the same range before this result is handled.
                    	fillData(mList);
                    }
            		dataAdapter.setItem(WeekFinanceData.getAllData());
            		dataAdapter.notifyDataSetChanged();
                    closeDialog(0);
                    break;
                case 2:
                    @SuppressWarnings("unchecked")
                    ArrayList<FCalEventDataContext> eList = (ArrayList<FCalEventDataContext>) msg.obj;
                    if (eList == null || eList.isEmpty()) {
                        closeDialog(0);
                    } else {
                    	fillEvent(eList);
                    }
            		eventAdapter.setItem(WeekFinanceData.getAllData());
            		eventAdapter.notifyDataSetChanged();
                    closeDialog(0);
                    break;
                default:
                    break;
            }
        }
    };

    
	@Override
	public void setViewsProperty() {
		// The layout is set before anything else so the findViewById calls below resolve inside
		// cale_week_layout.
		setContentView(R.layout.cale_week_layout);
		super.setViewsProperty();
		ViceMainActivity();
		 mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop(); 
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setTag("onClickBack");
		backBtn.setOnClickListener(otherOnClickListener);

		dataBtn = (Button) findViewById(R.id.btn01);
		dataBtn.setTag("clickDataBtn");
		dataBtn.setOnClickListener(btnOnClickListener);
		eventBtn = (Button) findViewById(R.id.btn02);
		eventBtn.setTag("clickEventBtn");
		eventBtn.setOnClickListener(btnOnClickListener);
		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);


		listView = (SosUniversalListView) findViewById(R.id.list);

		// The header row is inflated with the list as parent but not attached, then handed to the
		// list as its pinned header; its background follows the day/night mode.
		View view = LayoutInflater.from(this).inflate(R.layout.item_composer_header, listView, false);
		TextView tView = (TextView) view.findViewById(R.id.header);
		if(SharedPreferencesManager.getDayNightMode()==-1){
			tView.setBackgroundResource(R.color.yj_color_nav_bg2);
		}else{
			tView.setBackgroundResource(R.color.color_nav_bg2);
		}

		listView.setPinnedHeaderView(view);
		dataAdapter = new WeekFinaDataAdapter(this, listView);
		eventAdapter = new WeekFinaEventAdapter(this, listView);
		// The divider is removed here; nightModeScene and dayModeScene install a bitmap divider
		// later.
		listView.setDivider(null);//android:divider="@null"
		listView.setDividerHeight(0);

		listView.setOnItemClickListener(listviewItemClick);

		// The starting range comes from DateUtils.getNextWeekFirstDay and getNextWeekLastDay; the
		// top title shows it as "yyyy.MM.dd-yyyy.MM.dd".
		firstCal = DateUtils.getNextWeekFirstDay();
		lastCal = DateUtils.getNextWeekLastDay();
		firstDateStr = DateUtils.formatDateStr(firstCal, "yyyy-MM-dd");
		lastDateStr = DateUtils.formatDateStr(lastCal, "yyyy-MM-dd");

		title = DateUtils.formatDateStr(firstCal, "yyyy.MM.dd") + "-" + DateUtils.formatDateStr(lastCal, "yyyy.MM.dd");
		
		toptext.setText(title);
		// Placeholder day groups are built before the request is queued, so the adapter has one
		// group per day even if no result arrives.
		initData();
		showDialog(0);
		
		Utility.initDeviceInfo(this);
		// -1 means the static message type has not been set in this process, so it is restored
		// from shared preferences.
		if(PushNotificationUtil.MSG_TYPE==-1){			
				PushNotificationUtil.MSG_TYPE=SharedPreferencesManager.readPushNewsType(this);
		}

		// Type 42 opens the data tab and 43 the event tab; each records a statistics entry tagged
		// "FDN_" or "FEN_" plus the push time, which is also restored from preferences when empty.
		// Any other type sets neither an adapter nor contxt, so no request is queued.
		if (PushNotificationUtil.MSG_TYPE == 42) {
			if(CommonUtils.isNull(PushNotificationUtil.fweek_data_time)){
				PushNotificationUtil.fweek_data_time=SharedPreferencesManager.readPushNewsWeekDataTime(this);
			}
			PushStatistics.getInstance().addStatistiscs("AT0004",
					Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS,
					Utility.DEVICEVERSION, Utility.getFormatTime(),
					"FDN_" + PushNotificationUtil.fweek_data_time);
			
			MobclickAgent.onEvent(this, getString(R.string.EnterPushWeekData));
			dataBtn.setTextColor(-1);
			dataBtn.setSelected(true);
			dataBtn.setEnabled(false);
			listView.setAdapter(dataAdapter);
			contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, firstDateStr, lastDateStr);
		
		} else if (PushNotificationUtil.MSG_TYPE == 43) {
			if(CommonUtils.isNull(PushNotificationUtil.fweek_event_time)){
				PushNotificationUtil.fweek_event_time=SharedPreferencesManager.readPushNewsWeekEventTime(this);
			}
			PushStatistics.getInstance().addStatistiscs("AT0004",
					Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS,
					Utility.DEVICEVERSION, Utility.getFormatTime(),
					"FEN_" + PushNotificationUtil.fweek_event_time);
			
			MobclickAgent.onEvent(this, getString(R.string.EnterPushWeekEvent));

			// In event mode the data tab is given plain black text (0xff000000) and the event tab
			// white, with the event tab marked selected and disabled.
			dataBtn.setTextColor(0xff000000);
			eventBtn.setTextColor(-1);
			eventBtn.setSelected(true);
			eventBtn.setEnabled(false);
			listView.setAdapter(eventAdapter);
			contxt = new FCalDataPackage(R.string.COMMAND_FCALEVENTLIST, firstDateStr, lastDateStr);
		}
		// Queues only when a type branch above built a request.
		if (contxt != null) {
			addRequestToRequestCache(contxt);
		}
		
	}

	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Called when the activity is reused for a new push: both tabs are reset to unselected
		// black text and the mode is chosen again from MSG_TYPE. The week range and day groups are
		// not rebuilt; the request uses the current firstDateStr and lastDateStr.
		super.onNewIntent(intent);
		showDialog(0);
		Utility.initDeviceInfo(this);
		dataBtn.setTextColor(0xff000000);
		dataBtn.setSelected(false);
		dataBtn.setEnabled(true);
		eventBtn.setTextColor(0xff000000);
		eventBtn.setSelected(false);
		eventBtn.setEnabled(true);
		
		
		if (PushNotificationUtil.MSG_TYPE == 42) {
			if(CommonUtils.isNull(PushNotificationUtil.fweek_data_time)){
				PushNotificationUtil.fweek_data_time=SharedPreferencesManager.readPushNewsWeekDataTime(this);
			}
			PushStatistics.getInstance().addStatistiscs("AT0004",
					Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS,
					Utility.DEVICEVERSION, Utility.getFormatTime(),
					"FDN_" + PushNotificationUtil.fweek_data_time);
			
			dataBtn.setTextColor(-1);
			dataBtn.setSelected(true);
			dataBtn.setEnabled(false);
			listView.setAdapter(dataAdapter);
			contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, firstDateStr, lastDateStr);
		
		} else if (PushNotificationUtil.MSG_TYPE == 43) {
			if(CommonUtils.isNull(PushNotificationUtil.fweek_event_time)){
				PushNotificationUtil.fweek_event_time=SharedPreferencesManager.readPushNewsWeekEventTime(this);
			}
			PushStatistics.getInstance().addStatistiscs("AT0004",
					Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS,
					Utility.DEVICEVERSION, Utility.getFormatTime(),
					"FEN_" + PushNotificationUtil.fweek_event_time);
			

			eventBtn.setTextColor(-1);
			eventBtn.setSelected(true);
			eventBtn.setEnabled(false);
			listView.setAdapter(eventAdapter);
			contxt = new FCalDataPackage(R.string.COMMAND_FCALEVENTLIST, firstDateStr, lastDateStr);
		}
		// If MSG_TYPE matches neither branch, contxt still holds the previous request, which is
		// queued again here.
		if (contxt != null) {
			addRequestToRequestCache(contxt);
		}
		
	}
	
	
	// Builds one title and one placeholder group per day of the current range
	private void initData() {
		// The range is parsed back from the date strings into fresh Calendars, so the adds below
		// never move firstCal or lastCal.
		Calendar firstCaltmp = DateUtils.getCalendar(firstDateStr, "yyyy-MM-dd");
		Calendar lastCaltmp = DateUtils.getCalendar(lastDateStr, "yyyy-MM-dd");
		int range = DateUtils.countDays(firstCaltmp, lastCaltmp);
		// The start is moved back by range days and the array holds range + 1 entries. For
		// example, if countDays returns 6, seven titles are built, the first 6 days before
		// firstDateStr and each later one a day after the one before, each as "MM月dd日" plus the
		// weekday.
		firstCaltmp.add(Calendar.DAY_OF_MONTH, -range);
		range += 1;
		String[] title = new String[range];
		title[0] = DateUtils.formatDateStr(firstCaltmp, "MM月dd日") + " " + DateUtils.getWeekOfDate(firstCaltmp);
		
		for (int i = 1; i < range; i++) {
			firstCaltmp.add(Calendar.DAY_OF_MONTH, 1);
			title[i] = DateUtils.formatDateStr(firstCaltmp, "MM月dd日") + " " + DateUtils.getWeekOfDate(firstCaltmp);
		}
		// Both arrays are static in WeekFinanceData and are replaced wholesale, so results from a
		// previous week are dropped.
		WeekFinanceData.titles = title;
		WeekFinanceData.composerss = new Object[range][];
		// Each day gets a one-element array holding a bare Object, so every group has one entry
		// before data arrives; the item click handler ignores these because they fail its
		// instanceof checks.
		for (int i = 0; i < WeekFinanceData.composerss.length; i++) {
			Object[] emptyContext = new Object[1];
			emptyContext[0] = new Object();
			WeekFinanceData.composerss[i] = emptyContext;
		}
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
		return EventInterfaceFactory.getCalendarWeekDataListPushInterface();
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
	 * Maps the clicked position onto WeekFinanceData.getFlattenedData(), so it expects list
	 * positions to match that flattened order. Positions beyond the list and placeholder entries
	 * do nothing.
	 */
	private AdapterView.OnItemClickListener listviewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
			List<Object> list = WeekFinanceData.getFlattenedData();
			if (list != null && list.size() > pos) {
				Object obj = list.get(pos);
				// In data mode a row opens CalDataDetailActivity with its title and ecotarget.
				if (contxt.getRequestID() == R.string.COMMAND_FCALDATALIST) {
					if (obj instanceof FCalDatDataContext) {
						FCalDatDataContext data = (FCalDatDataContext) obj;
						Bundle bundle = new Bundle();
						bundle.putString("title", data.getTitle());
						bundle.putString("ecotarget", data.getEcotarget());
						moveNextActivityAddBundle(CalDataDetailActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
					}
				} else if (contxt.getRequestID() == R.string.COMMAND_FCALEVENTLIST) {
					if (obj instanceof FCalEventDataContext) {
						FCalEventDataContext event = (FCalEventDataContext) obj;
						// An event with no news id shows a toast instead of opening a page.
						if(CommonUtils.isNull(event.getNewsid())){
							ToastBasic.showToast("抱歉，该事件没有正文页");
						}else{
							Intent intent = new Intent();
							intent.setClass(PushCalendarWeekDataListActivity.this, NewsDetailActivity.class);
							Bundle bundle = new Bundle();
							// The detail page gets the event's pos plus the three mirror lists
							// built by fillEvent; the subtype and url lists hold "" for every
							// entry.
							bundle.putString("top", "财经事件");
                        	    bundle.putString("id", event.getNewsid());
                        	    bundle.putString("pid", "");
                        	    bundle.putInt("pos", event.getPos());
                    			bundle.putString("subtype", "");
                    			bundle.putString("url", "");
	                			bundle.putStringArrayList("mirror", PushCalendarWeekDataListActivity.this.newsMirror);
	                			bundle.putStringArrayList("mirrorsubtype", PushCalendarWeekDataListActivity.this.newsMirrorSubtype);
	                			bundle.putStringArrayList("mirrorurl", PushCalendarWeekDataListActivity.this.newsMirrorurl);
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
	 * Splits the result into runs of consecutive rows sharing the same time string, and stores
	 * each run in the day slot from WeekFinanceData.getTitleIndex. Rows with equal times must be
	 * adjacent: a repeated time later in the list replaces the earlier run in that slot. Example:
	 * times A, A, B give composerss[index(A)] = [a1, a2] when B starts, then composerss[index(B)]
	 * = [b1] after the loop.
	 */
	private void fillData(ArrayList<FCalDatDataContext> mList) {
		String timeTemp = "";
        int index = -1;
        List<FCalDatDataContext> tList = new ArrayList<FCalDatDataContext>();
        for (int i = 0; i < mList.size(); i++) {
            FCalDatDataContext fdc = mList.get(i);
            // Null rows are skipped and do not break the current run.
            if (fdc != null) {
                String time = fdc.getTime();
                // timeTemp starts as "", so the first row normally opens a new run; a row whose
                // time is "" would instead join a run with index -1 and not be stored.
                if (timeTemp.equals(time)) {
                    tList.add(fdc);
                } else {
                    // A run is written only when its time matched a title, so rows for days
                    // outside the titles are dropped.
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
        // The last run is not followed by a time change, so it is stored here after the loop.
        if (index != -1) {
            WeekFinanceData.composerss[index] = tList.toArray();
        }
        
	}

	/**
	 * Same grouping as fillData, with each non-null event also given a running pos j that indexes
	 * the three mirror lists.
	 */
	private void fillEvent(ArrayList<FCalEventDataContext> mList) {
		String timeTemp = "";
        int index = -1;
        List<FCalEventDataContext> tList = new ArrayList<FCalEventDataContext>();
      	// The mirror lists are cleared first so their indexes restart at 0 and match the pos
      	// values set below.
      	newsMirror.clear();
      	newsMirrorSubtype.clear();
      	newsMirrorurl.clear();
      	int j=0;
        for (int i = 0; i < mList.size(); i++) {
            FCalEventDataContext fdc = mList.get(i);
            if (fdc != null) {
            	fdc.setPos(j);
            	newsMirror.add(fdc.getNewsid());
            	newsMirrorSubtype.add("");
            	newsMirrorurl.add("");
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
                // j counts only non-null events, so pos and the mirror indexes skip nothing even
                // when the input has null entries.
                j++;
            }
        }
        if (index != -1) {
            WeekFinanceData.composerss[index] = tList.toArray();
        }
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
	 * Moves both ends back seven days, refreshes the date strings, then reloads in the mode
	 * recorded by contxt.
	 */
	public void prev() {
		firstCal.add(Calendar.DAY_OF_MONTH, -7);
		lastCal.add(Calendar.DAY_OF_MONTH, -7);
		firstDateStr = DateUtils.formatDateStr(firstCal, "yyyy-MM-dd");
		lastDateStr = DateUtils.formatDateStr(lastCal, "yyyy-MM-dd");
		if (contxt.getRequestID() == R.string.COMMAND_FCALDATALIST) {
			requestCalDate();
		} else if (contxt.getRequestID() == R.string.COMMAND_FCALEVENTLIST) {
			requestCalEvent();
		}
	}

	/**
	 * Same as prev but seven days forward.
	 */
	public void next() {
		firstCal.add(Calendar.DAY_OF_MONTH, 7);
		lastCal.add(Calendar.DAY_OF_MONTH, 7);
		firstDateStr = DateUtils.formatDateStr(firstCal, "yyyy-MM-dd");
		lastDateStr = DateUtils.formatDateStr(lastCal, "yyyy-MM-dd");
		if (contxt.getRequestID() == R.string.COMMAND_FCALDATALIST) {
			requestCalDate();
		} else if (contxt.getRequestID() == R.string.COMMAND_FCALEVENTLIST) {
			requestCalEvent();
		}
	}

	/**
	 * Rebuilds the empty day groups for the new range before queuing the request, so the old
	 * week's rows are gone before the data result comes back to mHandler; setAllExpand is called
	 * before the adapter is bound again.
	 */
	public void requestCalDate() {
		initData();
		String firstDateStrShow = DateUtils.formatDateStr(firstCal, "yyyy.MM.dd");
		String lastDateStrShow = DateUtils.formatDateStr(lastCal, "yyyy.MM.dd");
		title = firstDateStrShow + "-" + lastDateStrShow;
		toptext.setText(title);
		dataAdapter.setAllExpand();
		listView.setAdapter(dataAdapter);
		contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, firstDateStr, lastDateStr);
		showDialog(0);
		addRequestToRequestCache(contxt);
	}

	/**
	 * Event-mode counterpart of requestCalDate; this one sends an FCalEventPackage.
	 */
	public void requestCalEvent() {
		initData();
		String firstDateStrShow = DateUtils.formatDateStr(firstCal, "yyyy.MM.dd");
		String lastDateStrShow = DateUtils.formatDateStr(lastCal, "yyyy.MM.dd");
		title = firstDateStrShow + "-" + lastDateStrShow;
		toptext.setText(title);
		eventAdapter.setAllExpand();
		listView.setAdapter(eventAdapter);
		contxt = new FCalEventPackage(R.string.COMMAND_FCALEVENTLIST, firstDateStr, lastDateStr);
		showDialog(0);
		addRequestToRequestCache(contxt);
	}

	
	private float mDownX;  
	private float mDownY;
	
	@Override  
	public boolean onTouchEvent(MotionEvent ev) {  
		return super.onTouchEvent(ev);
	}  
	
	@Override  
	public boolean dispatchTouchEvent ( MotionEvent ev ) {   
         return super.dispatchTouchEvent ( ev );  
	}

	/**
	 * Reports the current mode from contxt: 0 for data, 1 for events, -1 for any other request.
	 */
	public int getSearchType() {
		if (contxt.getRequestID() == R.string.COMMAND_FCALDATALIST){
			return 0;
		}else if (contxt.getRequestID() == R.string.COMMAND_FCALEVENTLIST){
			return 1;
		}
		return -1;
	}

	
	/**
	 * Sends the push-exit broadcast action; this activity reports isRegisterPushExitReceiver as
	 * true.
	 */
	public void back() {
		Intent intent = new Intent().setAction("com.talrilia.action.forex.push.exit");
	    sendBroadcast(intent);
	}
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed (returns true) and only triggers back(); any other key uses the default
		// handling.
		boolean state = true;
        switch (keyCode){
        case KeyEvent.KEYCODE_BACK:
        	back();
            break;
        default:
            state = super.onKeyDown(keyCode, event);
        }
        return state;
    }

	@Override
	public void clearData() {
		
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public void onResume() {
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
		// The local service reference is cleared only when ExchangeRateActivity.isInit is not
		// true.
		super.onDestroy();
		if(ExchangeRateActivity.isInit!=true){
			ResourceManagerUtils.setLocalService(null);
		}
	}
 

	@Override
	public void nightModeScene() {

			dataBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
			eventBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);

			ColorStateList cs = getResources().getColorStateList( R.color.yj_minitabcolorselector);
			dataBtn.setTextColor(cs);
			eventBtn.setTextColor(cs);

			btnLayout.setBackgroundResource(R.color.yj_color_nav_bg);

		// The divider bitmap is decoded from a raw resource stream, which is closed in finally
		// even if decoding throws.
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		try {
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			listView.setDivider(bmpDraw);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


	}

	@Override
	public void dayModeScene() {

			ColorStateList cs = getResources().getColorStateList( R.color.minitabcolorselector);
			dataBtn.setTextColor(cs);
			eventBtn.setTextColor(cs);
			dataBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
			eventBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);

			btnLayout.setBackgroundResource(R.color.color_nav_bg);

		// The stream is closed right after decoding, before the drawable is set as the divider.
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		listView.setDivider(bmpDraw);
	}

	
}
