/*
 * Shows one calendar day's financial data and events in two tabs that share one screen.
 * setViewsProperty builds the views and calls requestData, which reads "dateStr" and "title" from
 * the launching intent and queues a data-list request. Results arrive on mHandler as message 1
 * (data) or 2 (events) and fill the matching list. Buttons carry a method-name string in their
 * tag, which the click listeners pass to eventHandlerProxy. prev/next, also fired by horizontal
 * swipes, move selectCal by one day and refetch through initListView for the tab recorded in
 * selectID.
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
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarDayDataListSubActivity extends SystemMenuActivity {
    /**
     * Holds the last request package queued with addRequestToRequestCache; each new request
     * replaces it.
     */
    private DataPackage contxt;

    /**
     * View id of the selected tab: btn01 is data, btn02 is events. It decides which list is
     * reloaded, which detail screen a tap opens, the search type and which error image is shown.
     */
    private int selectID;

    private Button dataBtn;

    private Button eventBtn;

    private ListView dataList;

    private ListView eventList;

    /**
     * Parsed from the "dateStr" extra in requestData and then moved in place by prev and next, so
     * every later request and title follows it.
     */
    private Calendar selectCal;

    private String title;

    private DayFinaDataAdapter dataAdapter;
    /**
     * Backing list of the data tab; message 1 and initListView replace it with a new list rather
     * than editing it.
     */
    private List<FCalDatDataContext> mlistData = new ArrayList<FCalDatDataContext>();

    public NewsAdapter1 eventAdapter;
    /**
     * The three mirror lists below grow in step with this one, one entry per event, so index pos
     * means the same event in all four.
     */
    private ArrayList<NewsList> newsList = new ArrayList<NewsList>();// 事件列表
    public ArrayList<String> newsMirror = new ArrayList<String>();
    public ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
    public ArrayList<String> newsMirrorurl = new ArrayList<String>();

    private LinearLayout btnLayout;// 切换到日间模式改变Layout背景色

    // 菜单按钮单击
    private OnClickListener btnOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            ColorStateList colorList =null;
            // A mode of -1 picks the yj_ selector, the same palette nightModeScene applies, so
            // reset tab text keeps the current theme.
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                colorList = getResources().getColorStateList(R.color.yj_minitabcolorselector);
            } else {
                colorList = getResources().getColorStateList(R.color.minitabcolorselector);
            }
            
            // Only the two tab buttons change state: both are reset to unselected and enabled,
            // then the clicked one is selected, disabled so it can't be clicked again, and drawn
            // in white.
            if (v.getId() == R.id.btn01 || v.getId() == R.id.btn02) {
                dataBtn.setSelected(false);
                dataBtn.setEnabled(true);
                dataBtn.setTextColor(colorList);

                eventBtn.setSelected(false);
                eventBtn.setEnabled(true);
                eventBtn.setTextColor(colorList);

                Button tmpBtn = (Button) v;
                tmpBtn.setSelected(true);
                tmpBtn.setEnabled(false);
                tmpBtn.setTextColor(Color.WHITE);

            }

            Object obj = v.getTag();
            // selectID changes only for views with a tag. Any exception from the proxy call is
            // dropped, so a failed tab action leaves the new selectID in place.
            if (obj != null) {
                selectID = v.getId();
                String methodNames = String.valueOf(obj);
                HashMap<String, Object> gvMap = new HashMap<String, Object>();
                gvMap.put("activity", CalendarDayDataListSubActivity.this);
                try {
                    eventHandlerProxy(v, methodNames, gvMap, getEventHandlerInterface());
                } catch (Exception e) {
                }
            }
        }
    };

    private OnClickListener otherOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                String methodNames = String.valueOf(obj);
                HashMap<String, Object> gvMap = new HashMap<String, Object>();
                gvMap.put("activity", CalendarDayDataListSubActivity.this);
                // Search, next and previous publish the current day into Utility.selCalendar
                // before dispatch, so their handlers see this screen's date.
                if (v.getId() == R.id.searchs || v.getId() == R.id.btn_next || v.getId() == R.id.btn_pre) {
                    Utility.selCalendar = selectCal;
                }
                try {
                    eventHandlerProxy(v, methodNames, gvMap, getEventHandlerInterface());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Data-list response. A null or empty list keeps the previous rows and title;
                // otherwise the title comes from the first item's time.
                case 1:
                    closeDialog(0);
                    ArrayList<FCalDatDataContext> tepList = (ArrayList<FCalDatDataContext>) msg.obj;
                    if (tepList != null && !tepList.isEmpty()) {
                        mlistData = tepList;
                        title = mlistData.get(0).getTime();
                        toptext.setText(title);
                        dataAdapter.setitems(mlistData);
                        dataList.setAdapter(dataAdapter);
                    }
                    break;
                case 2:
                    closeDialog(0);
                    // Event-list response. Old events are cleared only when new ones arrived, so
                    // an empty result shows the previous events again.
                    ArrayList<FCalEventDataContext> eventDataList = (ArrayList<FCalEventDataContext>) msg.obj;
                    if (eventDataList != null && !eventDataList.isEmpty()) {
                        newsList.clear();
                        newsMirror.clear();
                        newsMirrorSubtype.clear();
                        newsMirrorurl.clear();
                    }
                    for (int i = 0; i < eventDataList.size(); i++) {
                        FCalEventDataContext newsContext = eventDataList.get(i);
                        if (null != newsContext) {
                            NewsList newlist = new NewsList();
                            newlist.setId(newsContext.getNewsid());
                            String country = newsContext.getCountry();
                            if (!CommonUtils.isNull(country)) {
                                // A non-empty country is bracketed and prefixed to the title, e.g.
                                // country "US" and title "CPI" give "[US]CPI".
                                country = "[" + country + "]";
                            } else {
                                country = "";
                            }

                            newlist.setTitle(country + newsContext.getTitle());
                            newlist.setTime(newsContext.getPromptdate());
                            newlist.setImportant(newsContext.getImportant());
                            newlist.setNewsId(newsContext.getNewsid());
                            newsList.add(newlist);
                            // Null entries are skipped in all four lists at once, which keeps
                            // their indexes aligned. Subtype and url mirrors get empty strings.
                            newsMirror.add(newsContext.getNewsid());
                            newsMirrorSubtype.add("");
                            newsMirrorurl.add("");
                        }
                    }
                    eventAdapter.setitems(newsList);
                    eventList.setAdapter(eventAdapter);
                    break;
                default:
                    break;
            }
        }
    };

    private OnItemClickListener listviewItemClick = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
            // In the data tab a detail page opens only when both urld and urll are non-empty; the
            // bounds check ignores taps beyond the loaded rows.
            if (selectID == dataBtn.getId()) {
                if (mlistData != null && mlistData.size() > pos) {
                    FCalDatDataContext tmp = mlistData.get(pos);

                    if (!CommonUtils.isNull(tmp.getUrld()) && !CommonUtils.isNull(tmp.getUrll())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", tmp.getTitle());
                        bundle.putString("ecotarget", tmp.getEcotarget());
                        bundle.putString("id", tmp.getId());
                        moveNextActivityAddBundle(CalDataDetailActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
                    } else {
                        ToastBasic.showToast("抱歉,该数据没有正文页");
                    }
                }
            } else if (selectID == eventBtn.getId()) {
                // In the event tab the tapped position indexes newsList directly. The full mirror
                // lists and pos go along so the detail screen gets the whole day's event ids and
                // the tapped index.
                if (!CommonUtils.isNull(newsList.get(pos).getId())) {
                    Intent intent = new Intent();
                    intent.setClass(CalendarDayDataListSubActivity.this, NewsDetailActivity.class);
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
                    // 设置财经日历事件跳转过来的要禁用滑屏
                    bundle.putBoolean("dis_glide", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    ToastBasic.showToast("抱歉，该事件没有正文页");
                }
            }
        }
    };

    @Override
    public void setViewsProperty() {
        setContentView(R.layout.cale_day_sub_layout);
        super.setViewsProperty();
        // System touch slop, the minimum horizontal distance onTouchEvent needs before it treats a
        // gesture as a day change.
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        refreshView.setBackgroundResource(R.drawable.load_error_data);

        backBtn.setVisibility(View.VISIBLE);
        backBtn.setTag("onClickBack");
        backBtn.setOnClickListener(otherOnClickListener);

        search.setVisibility(View.VISIBLE);
        search.setTag("onClickSearch");
        search.setOnClickListener(otherOnClickListener);

        btn_pre.setVisibility(View.VISIBLE);
        btn_pre.setTag("onClickPrev");
        btn_pre.setOnClickListener(otherOnClickListener);

        btn_next.setVisibility(View.VISIBLE);
        btn_next.setTag("onClickNext");
        btn_next.setOnClickListener(otherOnClickListener);

        // The data tab starts in the same selected, disabled, white-text state that
        // btnOnClickListener gives a clicked tab, and selectID matches it.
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
        dataList.setOnItemClickListener(listviewItemClick);
        dataAdapter = new DayFinaDataAdapter(this, mlistData, dataList);

        eventList = (ListView) findViewById(R.id.list1);
        eventAdapter = new NewsAdapter1(this, newsList, eventList);
        // eventList starts on dataAdapter; requestCalEvent swaps in eventAdapter before the first
        // event request.
        eventList.setAdapter(dataAdapter);
        eventList.setOnItemClickListener(listviewItemClick);

        btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        // Runs last because it writes to toptext and needs the lists and adapters above to exist.
        requestData();
    }

    private void requestData() {
        // When offline the refresh page is shown, but title and selectCal are still read from the
        // extras so later day changes work. Only the request is skipped.
        boolean online = Utility.CheckNetwork(this);
        if (!online) {
            showRefreashPage();
        }
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            String strDate = b.getString("dateStr");
            selectCal = DateUtils.getCalendar(strDate, "yyyy-MM-dd");
            title = b.getString("title");
            toptext.setText(title);
            if (online) {
                showDialog(0);
                // The same date string is passed as both date arguments, asking for a single day.
                contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, strDate, strDate);
                addRequestToRequestCache(contxt);
            }
        }
    }

    @Override
    public void onResume() {
        // On return to this screen the selected tab's adapter is given its current list again and
        // redrawn. For events the list is also made visible.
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
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public byte getMenuID() {
        return -1;
    }

    @Override
    public String SetViewOnClickListener() {
        return null;
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return EventInterfaceFactory.getCalendarDayDataListSubInterface();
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
    
    public void prev() {
        // Calendar.add rolls across month and year borders, so moving back from the first of a
        // month lands on the last day of the previous month. The title is the yyyy.MM.dd date plus
        // the weekday from DateUtils.
        selectCal.add(Calendar.DAY_OF_MONTH, -1);
        title = DateUtils.formatDateStr(selectCal, "yyyy.MM.dd") + " " + DateUtils.getWeekOfDate(selectCal);
        toptext.setText(title);
        initListView();
    }

    public void next() {
        selectCal.add(Calendar.DAY_OF_MONTH, 1);
        title = DateUtils.formatDateStr(selectCal, "yyyy.MM.dd") + " " + DateUtils.getWeekOfDate(selectCal);
        toptext.setText(title);
        initListView();
    }

    /**
     * Offline: shows a toast and the refresh page, but selectCal has already moved. Online: gives
     * the selected tab a new empty list, requests that day and clears the other tab's adapter so
     * stale rows from the old day are not kept.
     */
    public void initListView() {
        if (!Utility.CheckNetwork(this)) {
            ToastBasic.showToast(R.string.no_active_network);
            showRefreashPage();
        } else {
            hideRefreshPage();
            if (selectID == dataBtn.getId()) {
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

    public void requestCalDate() {
        String strDate = DateUtils.formatDateStr(selectCal, "yyyy-MM-dd");
        title = DateUtils.formatDateStr(selectCal, "yyyy.MM.dd") + " " + DateUtils.getWeekOfDate(selectCal);
        toptext.setText(title);
        // Reattaches dataAdapter because the list may be cleared or swapped. Visibility is left to
        // hideRefreshPage, which initListView calls first.
        dataList.setAdapter(dataAdapter);
        showDialog(0);
        contxt = new FCalDataPackage(R.string.COMMAND_FCALDATALIST, strDate, strDate);
        addRequestToRequestCache(contxt);
    }

    public void requestCalEvent() {
        String strDate = DateUtils.formatDateStr(selectCal, "yyyy-MM-dd");
        title = DateUtils.formatDateStr(selectCal, "yyyy.MM.dd") + " " + DateUtils.getWeekOfDate(selectCal);
        toptext.setText(title);
        // Unlike requestCalDate, this also shows eventList and hides dataList itself.
        eventList.setAdapter(eventAdapter);
        showDialog(0);
        eventList.setVisibility(View.VISIBLE);
        dataList.setVisibility(View.GONE);
        contxt = new FCalEventPackage(R.string.COMMAND_FCALEVENTLIST, strDate, strDate);
        addRequestToRequestCache(contxt);
    }

    private float mDownX;
    private float mDownY;
    private int mTouchSlop;
    /**
     * Set while super.dispatchTouchEvent runs. Activity dispatch may call onTouchEvent again for
     * events the window did not consume, and this flag stops that second call from detecting the
     * same swipe twice.
     */
    private boolean mInDispatch;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mInDispatch) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();
                float moveX = endX - mDownX;
                float moveY = endY - mDownY;
                // A swipe counts only if it is mostly horizontal (|dx| more than twice |dy|) and
                // longer than the touch slop. For example, dx=-120 and dy=40 passes and calls
                // next(). dx=60 and dy=40 fails because 60 < 80.
                if (Math.abs(moveX) > 2 * Math.abs(moveY)) {
                    if (Math.abs(moveX) > mTouchSlop) {
                        if (moveX > 0) {// 右滑 右边切左边 显示上一个
                            prev();
                        } else if (moveX < 0) {// 左滑 左边切右边 显示下一个
                            next();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // onTouchEvent sees every event first, so swipes are detected even over the lists, which
        // would otherwise consume them. The event stops here only if that call returns true.
        if (onTouchEvent(ev)) {
            return true;
        } else {
            mInDispatch = true;
            try {
                return super.dispatchTouchEvent(ev);
            } finally {
                mInDispatch = false;
            }
        }
    }

    public int getSearchType() {
        // Reports 0 for the data tab, 1 for the event tab and -1 if selectID matches neither.
        int searchType = -1;
        if (selectID == dataBtn.getId()) {
            searchType = 0;
        } else if (selectID == eventBtn.getId()) {
            searchType = 1;
        }
        return searchType;
    }

    @Override
    public void clearData() {
        if (null != dataAdapter) {
            dataAdapter.clearData();
        }
        if (null != eventAdapter) {
            eventAdapter.clearData();
        }
        if (null != mlistData) {
            // Removing a list's own contents from itself empties it while keeping the same list
            // object.
            mlistData.removeAll(mlistData);
        }
        if (null != newsList) {
            newsList.removeAll(newsList);
        }
    }

    @Override
    protected void showRefreashPage() {
        super.showRefreashPage();
        // Both lists are hidden, and the error image matches the selected tab.
        dataList.setVisibility(View.GONE);
        eventList.setVisibility(View.GONE);
        if (R.id.btn01 == selectID) {
            refreshView.setBackgroundResource(R.drawable.load_error_data);
        } else if (R.id.btn02 == selectID) {
            refreshView.setBackgroundResource(R.drawable.load_error_event);
        }
    }

    @Override
    protected void hideRefreshPage() {
        super.hideRefreshPage();
        // Shows only the selected tab's list; this is also how the data list is made visible again
        // after switching days.
        if (R.id.btn01 == selectID) {
            dataList.setVisibility(View.VISIBLE);
            eventList.setVisibility(View.GONE);
        } else if (R.id.btn02 == selectID) {
            eventList.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doRefresh() {
        // When offline only a toast is shown and the refresh page stays. Otherwise the selected
        // tab reloads before the base class refresh runs.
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
        dataBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
        eventBtn.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
        ColorStateList colorList = getResources().getColorStateList(R.color.yj_minitabcolorselector);
        dataBtn.setTextColor(colorList);
        eventBtn.setTextColor(colorList);

        btnLayout.setBackgroundResource(R.color.yj_color_nav_bg);

        // The divider bitmap is decoded from a raw resource stream, which is closed right after
        // decoding; a failed close is ignored. The same drawable is then shared by both lists.
        InputStream nightDivstream = getResources().openRawResource(R.drawable.yj_divider);
        BitmapDrawable bmpDraw = new BitmapDrawable(nightDivstream);
        try {
            nightDivstream.close();
        } catch (IOException e) {
        }
        dataList.setDivider(bmpDraw);
        eventList.setDivider(bmpDraw);

    }

    @Override
    public void dayModeScene() {
        ColorStateList colorList = getResources().getColorStateList(R.color.minitabcolorselector);
        dataBtn.setTextColor(colorList);
        eventBtn.setTextColor(colorList);

        dataBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
        eventBtn.setBackgroundResource(R.drawable.hqheadbtnseletor);
        btnLayout.setBackgroundResource(R.color.color_nav_bg);

        // Same divider steps as nightModeScene, using the day bitmap.
        InputStream dayDivstream = getResources().openRawResource(R.drawable.divider);
        BitmapDrawable bmpDraw = new BitmapDrawable(dayDivstream);
        try {
            dayDivstream.close();
        } catch (IOException e) {
        }
        dataList.setDivider(bmpDraw);
        eventList.setDivider(bmpDraw);

    }

}
