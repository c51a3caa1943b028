/*
 * Shows the paged results of a financial calendar search, listing either indicator data or
 * economic events depending on the request ID in the incoming FCalSearchPackage. setViewsProperty
 * builds the list and its "more" footer, refreshData clears the lists and queues page 1 through
 * addRequestToRequestCache, and getMoreNews raises the page number and queues the next page.
 * Replies arrive at mHandler: what 1 appends indicator rows, and what 2 turns event rows into
 * NewsList entries plus three parallel mirror lists. The first reply of each kind creates the
 * adapter and later replies refresh it. The static morenewsn page counter and getMoreInProgress
 * flag tie the footer, the scroll listener and the handler together.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SearchListView;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.DayFinaDataAdapter;
import com.talrilia.forex.adapter.NewsAdapter1;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.FCalSearchPackage;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.data.resolver.impl.FCalEventDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends SystemMenuActivity {
	/**
	 * A first page with at least this many rows keeps the footer visible; the scroll listener uses
	 * the same page size as a literal 20.
	 */
	public static final int PAGE_COUNT = 20;
	/**
	 * Static, so it is shared by every instance; set when a "more" request is queued and cleared
	 * by mHandler on any reply and by refreshData, so repeated footer clicks queue only one
	 * request.
	 */
	private static boolean getMoreInProgress = false;
	/**
	 * Set to 1 whenever the footer is shown for paging and reset to 0 by getMoreNews.
	 */
	public static int morenews = 0;
	/**
	 * Current page number, starting at 1: refreshData resets it, getMoreNews increments it, and
	 * mHandler uses a value above 1 to tell a "more" reply from a first page.
	 */
	public static int morenewsn = 1;
	private Button btnMore;
	private FCalSearchPackage context;
	private DayFinaDataAdapter dataAdapter;// 指标数据适配器
	private String end_time;
	public NewsAdapter1 eventAdapter;// 财经事件数据适配器
	private RelativeLayout layoutFoot;
	private LinearLayout listContent;
	private View listFoot;// 底部listView
	private SearchListView listview;
	private ProgressBar progressMore;

	private int requestID;
	private String start_time;

	/**
	 * Index of the last visible list position, kept current by onScroll.
	 */
	private int lastItem = 0;
	private List<FCalDatDataContext> mlistData = new ArrayList<FCalDatDataContext>();
	private ArrayList<NewsList> newsList = new ArrayList<NewsList>();
	/**
	 * These three lists hold the id, subtype and url of each event element in reply order and are
	 * passed whole to the detail screen along with the tapped position.
	 */
	public ArrayList<String> newsMirror = new ArrayList<String>();
	public ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
	public ArrayList<String> newsMirrorurl = new ArrayList<String>();

	private View.OnClickListener showMoreData = new View.OnClickListener() {
		public void onClick(View v) {
			// Stores the connectivity result in the shared Utility.isNetWork before deciding, and
			// only requests the next page when no earlier request is still waiting for its reply.
			Utility.isNetWork = CheckNetwork();
			if (!Utility.isNetWork) {
				ToastBasic.showToast("无网络连接，请检查网络设置!");
			} else if (!getMoreInProgress) {
				getMoreInProgress = true;
				morenews = 1;
				showProgressMore();
				getMoreNews();
				showFooter();
			}
		}
	};

	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first visible 15 with 6 rows visible gives lastItem 15 + 6 - 1 = 20.
			lastItem = firstVisibleItem + visibleItemCount - 1;

		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Shows the footer once scrolling stops with the last visible position at or past the
			// end of the loaded pages; on page 1 that needs lastItem >= 20, the position just
			// after 20 rows.
			if (lastItem > 0
					&& (eventAdapter != null || dataAdapter != null)
					&& lastItem >= morenewsn * 20
					&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				morenews = 1;
				showFooter();
			}
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Clicks on the footer have a position past the data, so each branch checks the
			// position against the list size first.
			if (context != null) {
				if (context.getRequestID() == R.string.COMMAND_CAL_DATA_SEARCH) {
					// 财经指标
					if (mlistData != null && mlistData.size() > pos) {
						FCalDatDataContext data = mlistData.get(pos);
						// An indicator row lacking either URL field has no detail page, so the
						// click only shows a toast.
						if (CommonUtils.isNull(data.getUrld())
								|| CommonUtils.isNull(data.getUrll())) {
							ToastBasic.showToast("抱歉,该数据没有正文页");
							return;
						}
						Bundle bundle = new Bundle();
						bundle.putString("title", data.getTitle());
						bundle.putString("ecotarget", data.getEcotarget());
						bundle.putString("id", data.getId());
						moveNextActivityAddBundle(CalDataDetailActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);
					}
				} else if (context.getRequestID() == R.string.COMMAND_CAL_EVENT_SEARCH) {
					// 财经事件
					if (newsList == null || newsList.size() <= pos) {
						return;
					}

					if (CommonUtils.isNull(newsList.get(pos).getId())) {
						ToastBasic.showToast("抱歉，该事件没有正文页");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(SearchResultActivity.this,
							NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					// The detail screen gets the tapped position and the mirror lists so it can
					// relate this item to the rest of the results.
					bundle.putString("top", "财经事件"); // 传递参数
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
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}
		}
	};

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			// Any reply, even an empty one, clears the pending flag so a new "more" request can be
			// made.
			getMoreInProgress = false;
			listContent.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);

			if (msg.obj != null) {
				switch (what) {
				case 1:// 财经数据
					closeDialog(0);// 关闭进度框
					// Unchecked cast: a what of 1 must carry an ArrayList of FCalDatDataContext.
					ArrayList<FCalDatDataContext> mList = (ArrayList<FCalDatDataContext>) msg.obj;
					if (mlistData == null) {
						mlistData = new ArrayList<FCalDatDataContext>();
					}
					// New rows are appended, so the adapter, which holds this same list, shows all
					// loaded pages after setitems and notify.
					mlistData.addAll(mList);

					if (dataAdapter == null) {

						dataAdapter = new DayFinaDataAdapter(
								SearchResultActivity.this, mlistData, listview);
						listview.setAdapter(dataAdapter);
						// An empty first page leaves the list invisible.
						if (mlistData != null && mlistData.size() >= 1) {
							listview.setVisibility(View.VISIBLE);
						} else {
							listview.setVisibility(View.INVISIBLE);
						}
						// A short first page means there is nothing more to fetch: 12 rows is
						// below 20, so the footer is removed instead.
						if (mlistData.size() >= PAGE_COUNT) {
							showFooter();
						} else
							listview.removeFooterView(listFoot);

					} else { // 不是第一次更新表格数据
						dataAdapter.setitems(mlistData);
						dataAdapter.notifyDataSetChanged();

					}

					// For a later page the button text is restored and the footer kept; for page 1
					// the list is scrolled back to the top.
					if (morenewsn > 1) {
						hideProgressMore();
						showFooter();
					} else {

						listview.setSelection(0);
					}
					break;
				case 2:
					// 财经事件
					closeDialog(0);// 关闭进度框
					ArrayList<FCalEventDataContext> tepList = (ArrayList<FCalEventDataContext>) msg.obj;
					if (newsList == null) {
						new ArrayList<NewsList>();
					}
					if (newsMirror == null) {
						newsMirror = new ArrayList<String>();
					}
					if (newsMirrorSubtype == null) {
						newsMirrorSubtype = new ArrayList<String>();
					}
					if (newsMirrorurl == null) {
						newsMirrorurl = new ArrayList<String>();
					}
					// Every element, null or not, adds one entry to each mirror list (empty
					// strings for nulls), while newsList only gains an entry for non-null
					// elements.
					for (int i = 0; i < tepList.size(); i++) {
						FCalEventDataContext eventData = tepList.get(i);
						if (eventData != null) {
							NewsList news = new NewsList();
							news.setId(eventData.getNewsid());
							String country = eventData.getCountry();
							if (!CommonUtils.isNull(country)) {
								// Example: country "US" and title "CPI" give the title "[US]CPI";
								// an empty country adds no prefix.
								country = "[" + country + "]";
							} else {
								country = "";
							}
							news.setTitle(country + eventData.getTitle());
							news.setTime(eventData.getPromptdate());
							news.setImportant(eventData.getImportant());
							news.setNewsId(eventData.getNewsid());
							newsList.add(news);
							newsMirror.add(news.getId());
							newsMirrorSubtype.add(news.getSubtype());
							newsMirrorurl.add(news.getUrl());
						} else {
							newsMirror.add("");
							newsMirrorSubtype.add("");
							newsMirrorurl.add("");
						}
					}

					if (eventAdapter == null) {

						eventAdapter = new NewsAdapter1(
								SearchResultActivity.this, newsList, listview);
						listview.setAdapter(eventAdapter);
						if (newsList != null && newsList.size() != 0) {
							listview.setVisibility(View.VISIBLE);
						} else {
							listview.setVisibility(View.INVISIBLE);
						}
						// Same full-page rule as for indicator data: fewer than 20 events removes
						// the footer.
						if (newsList.size() >= PAGE_COUNT) {
							showFooter();
						} else
							listview.removeFooterView(listFoot);

					} else { // 不是第一次更新表格数据
						eventAdapter.isShowDefaultImg = false;
						eventAdapter.setitems(newsList);
						eventAdapter.notifyDataSetChanged();

					}

					if (morenewsn > 1) {
						hideProgressMore();
						showFooter();
					} else {

						listview.setSelection(0);
					}
					break;
				default:
					break;
				}
			} else {// 暂无数据

				// With no rows on a later page the paging footer is taken away; with none on page
				// 1 the whole list is hidden.
				if (morenewsn > 1) {
					hideProgressMore();
					ToastBasic.showToast("无更多数据");
					hideFooter();
					// An exception thrown while removing the footer is ignored, so the dialog is
					// still closed after it.
					try {
						listview.removeFooterView(listFoot);
					} catch (Exception e) {
					}
					closeDialog(0);// 关闭进度框
				} else {
					listview.setVisibility(View.GONE);
					ToastBasic.showToast(R.string.no_calendar_data);
					DebugLog.log(getLogTag() + "mHandler:暂无数据");
					closeDialog(0);// 关闭进度框
				}
				return;
			}
		}
	};

	/**
	 * doInBackground does no work; onPostExecute runs on the UI thread, calls Utility.setMill and
	 * reloads the list from page 1.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		protected String[] doInBackground(Void... params) {
			return null;
		}

		protected void onPostExecute(String[] result) {
			Utility.setMill(SearchResultActivity.this, false);
			refreshList();
			super.onPostExecute(result);
		}

	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getSearchResultInterface();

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
	public void setViewsProperty() {
		// The layout must be set before super.setViewsProperty and initView, which look up views
		// in it; initView also uses the inherited backBtn and refreshView.
		setContentView(R.layout.search_result_layout);
		super.setViewsProperty();
		initView();
		ToastBasic.initToast(this);
		// initRequest must be a FCalSearchPackage or this cast fails; the header then shows the
		// start and end dates joined by "至".
		context = (FCalSearchPackage) initRequest;
		requestID = context.getRequestID();
		toptext.setText(context.getSt() + "至" + context.getEt());


	}

	private void initView() {
		((TextView) findViewById(R.id.toptext)).setText("搜索结果");
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		listview = (SearchListView) findViewById(R.id.list);
		listview.setOnScrollListener(listViewOnScrollListener);
		listview.setOnItemClickListener(itemClickListener);
		// The footer is inflated once and reused, and both the button and its surrounding layout
		// trigger the same "more" listener.
		listFoot = LayoutInflater.from(this)
				.inflate(R.layout.list_foot, null);
		layoutFoot = (RelativeLayout) listFoot
				.findViewById(R.id.layoutListFoot);
		progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
		progressMore.setVisibility(View.GONE);
		// 获取更多按钮
		btnMore = (Button) listFoot.findViewById(R.id.btnMore);
		btnMore.setText(getString(R.string.btn_more));
		btnMore.setOnClickListener(showMoreData);

		layoutFoot.setOnClickListener(showMoreData);
		// The footer is added here, before mHandler sets any adapter, and stays hidden until data
		// arrives.
		listview.addFooterView(listFoot);
		refreshView.setBackgroundResource(R.drawable.load_error_news);

		listContent = (LinearLayout) findViewById(R.id.listcontent);

		hideFooter();
	}

	@Override
	public void onResume() {
		// Pushes the current list into whichever adapter exists, checking the indicator adapter
		// first.
		if (dataAdapter != null) {
			dataAdapter.setitems(mlistData);
			dataAdapter.notifyDataSetChanged();
		} else if (eventAdapter != null) {
			eventAdapter.setitems(newsList);
			eventAdapter.notifyDataSetChanged();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Removing the footer before adding it again keeps the list from holding it twice.
	 */
	public void refreshList() {
		try {

			listview.removeFooterView(listFoot);
			listview.addFooterView(listFoot);
			showFooter();

		} catch (Exception e) {
			e.printStackTrace();
		}
		Utility.isNetWork = CheckNetwork();
		if (!Utility.isNetWork) {
			ToastBasic.showToast("无网络连接，请检查网络设置!");
		} else {
			refreshData();// 刷新数据
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// The lists are replaced rather than cleared, so an existing adapter keeps showing the old
		// rows until the next reply passes it the new list through setitems.
		if (mlistData != null && !mlistData.isEmpty()) {
			mlistData = new ArrayList<FCalDatDataContext>();
		}
		if (newsList != null && !newsList.isEmpty()) {
			newsList = new ArrayList<NewsList>();
		}
		newsMirror = new ArrayList<String>();
		newsMirrorSubtype = new ArrayList<String>();
		newsMirrorurl = new ArrayList<String>();
		// Resets paging so the queued request asks for page 1.
		getMoreInProgress = false;
		morenewsn = 1;
		context.setPage(morenewsn);
		addRequestToRequestCache(context);// 添加这个请求到请求队列
	}

	/**
	 * Mutates the same request object and queues it again: from page 1 the next request asks for
	 * page 2.
	 */
	private void getMoreNews() {
		morenews = 0;
		morenewsn += 1;

		context.setPage(morenewsn);
		addRequestToRequestCache(context);// 添加这个请求到请求队列
	}

	private void showProgressMore() {
		btnMore.setText(getString(R.string.progress_getdata));
		progressMore.setVisibility(View.VISIBLE);
	}

	private void showFooter() {
		listFoot.setVisibility(View.VISIBLE);
		listview.setFooterDividersEnabled(true);
	}

	private String getLogTag() {
		return "SearchResultActivity ";
	}

	private void hideProgressMore() {
		btnMore.setText(getString(R.string.btn_more));
		progressMore.setVisibility(View.GONE);
	}

	private void hideFooter() {
		listFoot.setVisibility(View.GONE);
	}

	/**
	 * Returns false when there is no active network, otherwise whether the active network is
	 * available.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();

		return flag;
	}

	@Override
	public void clearData() {
		if (mlistData != null)
			mlistData.clear();
		if (newsList != null)
			newsList.clear();
		if (dataAdapter != null) {
			dataAdapter.clearData();
			dataAdapter = null;
		}
		if (eventAdapter != null) {
			eventAdapter.clearData();
			eventAdapter = null;
		}
	}

	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		listContent.setVisibility(View.GONE);
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		listContent.setVisibility(View.VISIBLE);
	}

	@Override
	protected void doRefresh() {
		if (Utility.CheckNetwork(this)) {
			refreshData();
			super.doRefresh();
		} else {
			ToastBasic.showToast(R.string.no_active_network);
		}
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public void nightModeScene() {
		InputStream is = getResources().openRawResource(
				R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		listview.setDivider(bmpDraw);
	}

	@Override
	public void dayModeScene() {
		InputStream is = getResources().openRawResource(
				R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		listview.setDivider(bmpDraw);
	}

}
