/*
 * Shows the history of pushed news in a pull-to-refresh expandable list with three groups: today,
 * yesterday and earlier. requestData records the page number and queues a request package. setData
 * receives each page of results and sorts the items into the three groups by their place code.
 * Page 1 replaces the list, and later pages are appended. curPage and pageNum decide whether the
 * last group ends with a virtual "more" row; tapping that row requests the next page. mNewsList
 * holds every item loaded so far and feeds the empty check and the id list passed to the detail
 * screen.
 */
package com.talrilia.forex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.HXBaseExpandableListAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.data.request.FundLiShiTuiSongPackge;
import com.talrilia.forex.data.resolver.impl.NewsContentDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.tencent.QStrOperate;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.DisplayUtils;
import com.talrilia.forex.util.ThemeUtils;
import com.talrilia.forex.util.ToastBasic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsHistoryActivity extends SystemMenuActivity {

	/**
	 * Group order must match getChildData: position 0 is today, 1 is yesterday, 2 is earlier.
	 */
	public final static String[] GROUP_TITLE = new String[] {"今天", "昨天", "以往" };

	private final static String LISHI_TUISONG_PID = "148761817";
	/**
	 * Place codes run opposite to group positions: "2" goes to group 0, "1" to group 1 and "0" to
	 * group 2.
	 */
	private final static String PLACE_BEFORE = "0";
	private final static String PLACE_YESTERDAY = "1";
	private final static String PLACE_TODAY = "2";

	private PullToRefreshExpandableListView mRefreshListView;
	private LishiTuisongAdapter mLishiTuisongAdapter;
	/**
	 * Holds every item loaded since the last page-1 result, in arrival order. The empty check and
	 * getIdList read it.
	 */
	private List<NewsContentDataContext> mNewsList = new ArrayList<NewsContentDataContext>();
	/**
	 * Time in milliseconds of the last successful setData, or 0 before any load, in which case the
	 * pull label is left unchanged.
	 */
	private long lastUpdate;
	private RelativeLayout errorLayout;
	/**
	 * curPage is the page last requested, and pageNum is the highest page that may be reached. The
	 * "more" row shows while curPage < pageNum.
	 */
	private int curPage = 1;
	private int pageNum = 5;
	/**
	 * Holds only the most recent page; bindChildView reads it for logging.
	 */
	private ArrayList<NewsContentDataContext> newsListall = new ArrayList<NewsContentDataContext>();
	
	@Override
	public byte getMenuID() {
		return -1;
	}
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.newshistory);
		super.setViewsProperty();
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewsHistoryActivity.this.finish();
				
			}
		});
		findViewById(R.id.searchs).setVisibility(View.GONE);
		toptext.setText("历史推送");
		
		errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
		errorLayout.setVisibility(View.GONE);
		// Tapping the error layout retries page 1 with the progress dialog.
		errorLayout.setOnClickListener(refreshLintener);

		mLishiTuisongAdapter = new LishiTuisongAdapter(NewsHistoryActivity.this, R.layout.trade_broken_item_header, R.layout.newsitme2, GROUP_TITLE);

		mRefreshListView =(PullToRefreshExpandableListView)findViewById(R.id.lishiListView);
		// Passing null hides the default expand arrows, since the groups are always kept expanded.
		mRefreshListView.getRefreshableView().setGroupIndicator(null);
		mRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		mRefreshListView.getRefreshableView().setFooterDividersEnabled(false);

		mRefreshListView.getRefreshableView().setAdapter(mLishiTuisongAdapter);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// When offline, the pull animation is ended at once; otherwise the spinner would
				// keep running with no request behind it.
				if(CheckNetwork() == false){
					ToastBasic.showToast(R.string.net_error);
					mRefreshListView.onRefreshComplete();
				} else {
					// The label shows the previous update time while the new request runs.
					if(lastUpdate > 0){
						mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间 : " + QStrOperate.getTimeState(String.valueOf(lastUpdate)));
					}
					// A pull reloads page 1 without a dialog, so setData replaces the whole list.
					requestData(1, false);
				}
			}
		});
		
		mRefreshListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// getChild returns null for the "more" slot past the real children of the last
				// group.
				NewsContentDataContext ndc = mLishiTuisongAdapter.getChild(groupPosition, childPosition);
				if(ndc == null){
					// the "more" item at the end of the last group loads the next page
					boolean isLastGroup = (groupPosition + 1) == mLishiTuisongAdapter.getGroupCount();
					boolean isLastChild = (childPosition + 1) == mLishiTuisongAdapter.getChildrenCount(groupPosition);
					// Only the "more" slot in the last group pages forward, and only while more
					// pages are allowed.
					if(isLastGroup && isLastChild && isShowMoreItem()) {
						curPage++;
						requestData(curPage, true);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(NewsHistoryActivity.this, NewsDetailActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", ndc.getId());
					bundle.putBoolean("ishistory", true);
					// The position is flattened across groups, e.g. group 1, child 2 with 3 items
					// in today gives 5.
					bundle.putInt("pos", (int)mLishiTuisongAdapter.getChildId(groupPosition, childPosition));
					bundle.putInt("fromActivity", 2);
					// The id list is in mNewsList arrival order; getIdList builds a new list on
					// each call.
					bundle.putSerializable("list", (Serializable) getIdList());
					bundle.putSerializable("listsize", getIdList().size());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				return true;
			}
		});
		
		// The first load requests page 1 and shows the progress dialog.
		requestData(1, true);
	}
	
	private boolean CheckNetwork() {
		// The result is false when there is no active network; otherwise it is the active
		// network's availability.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean ret = false;
		if (cm.getActiveNetworkInfo() != null)
			ret = cm.getActiveNetworkInfo().isAvailable();
		return ret;
	}
	
	private View.OnClickListener refreshLintener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(CheckNetwork() == false){
				ToastBasic.showToast(R.string.net_error);
				mRefreshListView.onRefreshComplete();
				return;
			}
			requestData(1, true); 
		}
	};
	
	private List<String> getIdList() {
		List<String> tmpList = new ArrayList<String>();
		for(NewsContentDataContext ndc : mNewsList) {
			tmpList.add(ndc.getId());
		}
		return tmpList;
	}

	/**
	 * Shows dialog 0 if asked, stores the page in curPage, then queues the request package. The
	 * "20" matches the full-page size that setData checks.
	 */
	private void requestData(int page, boolean isShowProgress) {
		if(isShowProgress) {
			showDialog(0);
		}
		curPage = page;
		FundLiShiTuiSongPackge fundLiShiTuiSongPackge = new FundLiShiTuiSongPackge(R.string.COMMAND_LISHI_TUISONG, "4", "20", new StringBuilder(String.valueOf(curPage)).toString()); 
		addRequestToRequestCache(fundLiShiTuiSongPackge);
	}
	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLiShiTuiSongInterface();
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
	public void clearData() {
		
	}
	
	@Override
	public void nightModeScene() {
		onNightModeChange(true);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		changeNightMode();
		if(CheckNetwork() == false){
			ToastBasic.showToast(R.string.net_error);
		}
	}
	
	/**
	 * Needs setViewsProperty to have run, because mRefreshListView is used without a null check;
	 * only the adapter is checked.
	 */
	public void onNightModeChange(boolean isNightMode) {
		Resources resources = getResources();
		
		findViewById(R.id.lishituisong_layout).setBackgroundColor(ThemeUtils.getColor(resources, 0, isNightMode));
		mRefreshListView.getLoadingLayoutProxy().setTextColor(ThemeUtils.getColor(resources, 24, isNightMode));
		ExpandableListView listView = mRefreshListView.getRefreshableView();
		listView.setBackgroundColor(ThemeUtils.getColor(resources, 5, isNightMode));
		listView.setChildDivider(ThemeUtils.getDrawable(resources, 4, isNightMode));
		listView.setSelector(ThemeUtils.getDrawableRes(31, isNightMode));
		
		if (mLishiTuisongAdapter != null) {
			mLishiTuisongAdapter.onNightModeChange(isNightMode);
		}
	}
	
	@Override
	public void dayModeScene() {
		onNightModeChange(false);
	}
	
	@Override
	public boolean isNeedRefreshView() {
		return false;
	}
	
	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	/**
	 * The error shows only when nothing was loaded before and the new page is empty too. For
	 * example, an empty page 2 after a full page 1 keeps the list visible. mNewsList is checked
	 * before the new page is appended.
	 */
	private boolean checkForEmptyError(List<NewsContentDataContext> newsList) {
		boolean isShowEmptyError = false;
		
		if(mNewsList.size() == 0 && (newsList == null || newsList.size() == 0)) {
			isShowEmptyError = true;
		}
		
		Log.i("mNewsList", "====" + mNewsList);
		
		if(isShowEmptyError) {
			mRefreshListView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			mRefreshListView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
		
		return isShowEmptyError;
	}
	
	/**
	 * Items whose place code matches none of the three codes fall into no group and are not shown.
	 */
	private List<NewsContentDataContext> getChildData(int groupPosition, List<NewsContentDataContext> newsList) {
		List<NewsContentDataContext> childData = new ArrayList<NewsContentDataContext>();
		
		for(NewsContentDataContext ndc : newsList) {
			if(groupPosition == 0) {
				if(PLACE_TODAY.equalsIgnoreCase(ndc.getPlace())) {
					childData.add(ndc);
				}
			} else if(groupPosition == 1) {
				if(PLACE_YESTERDAY.equalsIgnoreCase(ndc.getPlace())) {
					childData.add(ndc);
				}
			} else {
				if(PLACE_BEFORE.equalsIgnoreCase(ndc.getPlace())) {
					childData.add(ndc);
				}
			}
		}
		
		return childData;
	}
		
	private boolean isShowMoreItem() {
		// For example, curPage 2 with pageNum 5 shows the row; a page 3 of 12 items sets pageNum
		// to 3 and hides it.
		return curPage < pageNum;
	}
	
	/**
	 * news must be non-null, because size() is called before any null check.
	 */
	public void setData(ArrayList<NewsContentDataContext> news) {
		// A short page marks the last page. A full page 1 resets the cap to 5, so a pull after the
		// list ran out makes paging possible again.
		if(news.size() < 20){
			pageNum = curPage;
		} else if(curPage == 1){
			pageNum = 5;
		}
		newsListall.clear();
		newsListall.addAll(news);
		if(!checkForEmptyError(news)) {
			if(news != null && news.size() > 0) {
				// replace whether page is 1
				boolean replace = curPage == 1;
				
				if(replace) {
					mNewsList.clear();
				}
				
				mNewsList.addAll(news);

				// Groups are filled after mNewsList is cleared or extended, with the same replace
				// flag, so the adapter and mNewsList stay in step.
				mLishiTuisongAdapter.addAll(0, getChildData(0, news), replace);
				mLishiTuisongAdapter.addAll(1, getChildData(1, news), replace);
				mLishiTuisongAdapter.addAll(2, getChildData(2, news), replace);

				mRefreshListView.getRefreshableView().expandGroup(0);
				mRefreshListView.getRefreshableView().expandGroup(1);
				mRefreshListView.getRefreshableView().expandGroup(2);
			}
			
			// The timestamp is updated whenever the empty error is not shown, even if this page
			// was empty.
			lastUpdate = System.currentTimeMillis();
			mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间 : " + QStrOperate.getTimeState(String.valueOf(lastUpdate)));
			// Ends the pull animation only when a pull started this load.
			if(mRefreshListView.isRefreshing()) mRefreshListView.onRefreshComplete();
		} 
	}
	
	/**
	 * The group data is the three titles; each group's child list comes from the base adapter. The
	 * last group may carry one extra virtual child with no data.
	 */
	private class LishiTuisongAdapter extends HXBaseExpandableListAdapter<NewsContentDataContext> {

		public boolean isNight = false;

		public LishiTuisongAdapter(Context context, int groupResource, int childResource, String[] groupData) {
			super(context, groupResource, childResource, Arrays.asList(groupData));
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 before any data has been added.
			if(getChildData() == null) {
				return 0;
			}
			int count = getChildData().get(groupPosition).size();
			// one extra "more" item at the end of the last group
			if(groupPosition + 1 == getGroupCount() && isShowMoreItem()) {
				count++;
			}
			return count;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Sums the real children of all earlier groups, so the virtual "more" slot never
			// shifts later ids.
			int lastGroupItemCount = 0;
			for(int ii = 0, size = groupPosition; ii < size; ii++) {
				lastGroupItemCount += getChildData().get(ii).size();
			}
			return childPosition + lastGroupItemCount;
		}
		
		@Override
		public NewsContentDataContext getChild(int groupPosition, int childPosition) {
			if(getChildData() == null) {
				return null;
			}
			// Only the last group has the extra slot, so an out-of-range index is turned into null
			// only there.
			if(groupPosition + 1 == getGroupCount()) {
				int realChildrenCount = getChildData().get(groupPosition).size();
				if(childPosition >= realChildrenCount)
					return null;
			}
			return getChildData().get(groupPosition).get(childPosition);
		}

		@Override
		public void bindGroupView(View convertView, Object group, int groupPosition, boolean isExpanded) {
			// The group row layout is expected to be a TextView at its root.
			TextView groupTextView = (TextView)convertView;
			groupTextView.setText(String.valueOf(group));
			groupTextView.setTextColor(ThemeUtils.getColor(NewsHistoryActivity.this.getResources(), 29, isNight));
			groupTextView.setBackgroundColor(ThemeUtils.getColor(NewsHistoryActivity.this.getResources(), 28, isNight));
		}

		@Override
		public void bindChildView(View convertView, NewsContentDataContext data, int groupPosition, int childPosition, boolean isLastChild) {
			// The holder is cached in the view tag, so the child views are looked up once per
			// recycled row.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder == null) {
				holder = new ViewHolder();
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
				holder.titleView = (TextView) convertView.findViewById(R.id.newsTitle);
				holder.titleSpaceView = (TextView) convertView.findViewById(R.id.titleSpace);
				holder.abstractView = (TextView) convertView.findViewById(R.id.newsAbstract);
				holder.newsTimeView = (TextView) convertView.findViewById(R.id.newsTime);
				holder.itemMoreView = (TextView) convertView.findViewById(R.id.itemMore);
				convertView.setTag(holder);
			}
			// A null item is the "more" row: the news layout is hidden and only the more text is
			// shown.
			if(data == null) {
				holder.itemLayout.setVisibility(View.GONE);
				DebugLog.log("newsListall.size():"+newsListall.size());
				DebugLog.log("VISIBLE");
				holder.itemMoreView.setVisibility(View.VISIBLE);
			} else {
				DebugLog.log("gone");
				String newsId = data.getId();
				holder.titleView.setText(data.getTitle());
				Resources resources = NewsHistoryActivity.this.getResources();
				// Read items get a different title color from unread ones, chosen by the stored
				// read state for the id.
				if(SharedPreferencesManager.isRead(NewsHistoryActivity.this, newsId)) {
					holder.titleView.setTextColor(ThemeUtils.getColor(resources, 9, isNight));
				} else {
					holder.titleView.setTextColor(ThemeUtils.getColor(resources, 6, isNight));
				}
				holder.titleSpaceView.setVisibility(View.VISIBLE);
				// Spacer height is 10dp converted to pixels for this screen.
				holder.titleSpaceView.getLayoutParams().height = DisplayUtils.dip2px(NewsHistoryActivity.this, 10);
				holder.newsTimeView.setVisibility(View.VISIBLE);
				holder.abstractView.setVisibility(View.GONE);
				holder.newsTimeView.setTextColor(ThemeUtils.getColor(resources, 8, isNight));
				holder.newsTimeView.setText(data.getNewsTime());
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			}
		}

		/**
		 * Stores the mode for later binds and redraws the visible rows.
		 */
		public void onNightModeChange(boolean isNightMode) {
			this.isNight = isNightMode;
			notifyDataSetChanged();
		}
	}
	
	public final class ViewHolder {
		LinearLayout itemLayout;
		TextView titleView;
		TextView titleSpaceView;
		TextView abstractView;
		TextView newsTimeView;
		TextView itemMoreView;
	}
}
