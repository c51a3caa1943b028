/*
 * Shows the signed-in user's saved news items as a paged pull-to-refresh list, with an empty-state
 * panel, a login prompt and an offline refresh page. setViewsProperty builds the views and asks
 * for page 0. refreshNewsList queues a request only when a user with state 1 is present, and the
 * reply comes back through setData, which fills or extends newsList and manages the "load more"
 * footer. onResume, the refresh page and the public static isChange flags cause later reloads of
 * page 0. nightModeScene and dayModeScene restyle the list and pick the empty-state image from the
 * login and favourites state.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.MyCollectionAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.MyNewsCollectionPackge;
import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.tencent.QStrOperate;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.ThemeUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页
 */
public class MyNewsCollectionActivity extends SystemMenuActivity implements
		View.OnClickListener {
	private PullToRefreshListView mRefreshListView;
	private RelativeLayout noCollectRel;
	public ImageView searchs;
	private ImageView noCollectImgBg;
	public Button refresh;
	private Button loginBtn;
	/**
	 * Time in epoch milliseconds of the last non-empty reply. It stays 0 until one arrives, and
	 * the pull handler only shows the "last updated" label when it is above 0.
	 */
	private long lastUpdate;

	public ArrayList<String> newsMirror;

	private MyCollectionAdapter mAdapter;
	/**
	 * This same list object is given to MyCollectionAdapter, so clearing or appending here and
	 * then calling notifyDataSetChanged updates the rows.
	 */
	private ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
	/**
	 * True until the first onResume after creation, which only clears it; setViewsProperty has
	 * already requested page 0, so that onResume does not reload.
	 */
	private boolean isInitRequest = true;
	private View mFootView;
	/**
	 * Public and static, so they outlive this instance; onResume resets each one it finds set and
	 * reloads page 0, and onDestroy clears both.
	 */
	public static boolean isChange = false;
	public static boolean isChange2 = false;
	/**
	 * The last page requested. The footer click moves it forward and doRefresh asks for it again.
	 */
	public int pageindex = 0;
	private LinearLayout wodeshoucang_layout;
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.my_news_colletion);
		super.setViewsProperty();
		// mFootView is still null here, so getFootView inflates the footer once and attaches its
		// click handler.
		mFootView = getFootView();
		toptext.setText("我的收藏");
		noCollectRel = (RelativeLayout) findViewById(R.id.noCollectRel);
		noCollectImgBg = (ImageView) findViewById(R.id.noCollectImgBg);
		wodeshoucang_layout= (LinearLayout) findViewById(R.id.wodeshoucang_layout);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		loginBtn = (Button) findViewById(R.id.dengLuBtn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!CheckNetwork()) {
					ToastBasic.showToast(R.string.net_error);
				} else {
					Intent intent = new Intent(MyNewsCollectionActivity.this,
							LoginActivity.class);
					intent.putExtra("toColletion", 1000);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}
		});

		mRefreshListView = (PullToRefreshListView) findViewById(R.id.newsListView);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// 下拉刷新
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 网络未连接
				if (!CheckNetwork()) {
					ToastBasic.showToast(R.string.net_error);
					if (mRefreshListView.isRefreshing()) {
						// Offline pulls end the header animation at once, otherwise the list would
						// stay in the refreshing state.
						mRefreshListView.onRefreshComplete(100);
					}
				} else {
					if (lastUpdate > 0) {
						refreshView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										"上次更新时间 : "
												+ QStrOperate
														.getTimeState(String
																.valueOf(lastUpdate)));
					}
					// A pull always reloads from page 0 without the progress dialog, since the
					// pull header already shows progress.
					refreshNewsList(0, false);
				}

			}
		});
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// 跳转到详情页
					Intent intent = new Intent();
					intent.setClass(MyNewsCollectionActivity.this,
							NewsDetailActivity2.class);
					Bundle mbundle = new Bundle();
					// Positions count the list's header row as 0, so the first news row arrives as
					// position 1 and maps to index 0. An exception from a bad index or anything
					// else in this block is caught and the tap is ignored.
					mbundle.putString("id",
							newsList.get(position - 1).getId());
					mbundle.putBoolean("ishistory", true);
					mbundle.putBoolean("isshoucang", true);
					mbundle.putInt("pos", position - 1);
					mbundle.putString("url", newsList.get(position - 1).getUrl());
					mbundle.putSerializable("listsize", newsList.size());
					intent.putExtras(mbundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} catch (Exception e) {
				}

			}
		});
		mAdapter = new MyCollectionAdapter(MyNewsCollectionActivity.this,
				newsList);
		mRefreshListView.setAdapter(mAdapter);
		// The first load shows progress dialog 0 while the request runs.
		refreshNewsList(0, true);
	}

	/**
	 * Returns true only when there is an active network and it reports itself available; with no
	 * active network it returns false.
	 */
	private boolean CheckNetwork() {
		// 1.网络可用标识
		boolean netState = false;
		ConnectivityManager cwjManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			netState = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return netState;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The panel choice here depends on the locally held favourites array, not on newsList. The
		// login button appears only when there is no user or the user token is empty.
		if (FavNewsUtils.getFavNewsArray() != null
				&& FavNewsUtils.getFavNewsArray().size() != 0) {
			noCollectRel.setVisibility(View.GONE);
			wodeshoucang_layout.setVisibility(View.VISIBLE);
		} else { // 用户信息为空，显示没有登录
			if (Utility.userinfo == null
					|| CommonUtils.isNull(Utility.userinfo.getUsertoken())) {
				loginBtn.setVisibility(View.VISIBLE);
			} else {
				loginBtn.setVisibility(View.GONE);
			}
			noCollectRel.setVisibility(View.VISIBLE);
			wodeshoucang_layout.setVisibility(View.GONE);
		}

		if (isInitRequest) {
			isInitRequest = false;
		} else {
			// Each set flag triggers its own page-0 reload, so if both are set two requests are
			// queued.
			if (isChange) {
				isChange = false;
				refreshNewsList(0, true);
			}
			if (isChange2) {
				isChange2 = false;
				refreshNewsList(0, true);
			}
		}
		// 日夜切换
		changeNightMode();

		// 判断网络，没网则显示下拉刷新界面
		if (!CheckNetwork()) {
			// Being offline overrides the choice above: the empty panel is hidden and the refresh
			// page is shown instead.
			ToastBasic.showToast(R.string.net_error);
			noCollectRel.setVisibility(View.GONE);
			showRefreashPage();
		}
	}



	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * Only replies tagged COMMAND_NEWS_GET_COLLECTION2 are handled. The pageindex parameter hides
	 * the field, so the page number used here comes from the reply.
	 */
	public void setData(int requestId, List<NewsEntity> arrayList,
			int pageindex, int pagecount) {
		if (requestId == R.string.COMMAND_NEWS_GET_COLLECTION2) {
			hideRefreshPage();
			boolean isFirst = false;
			if (pageindex == 0)
				isFirst = true;

			mAdapter.setPageindex(pageindex);
			mAdapter.setPagecount(pagecount);
			if (mRefreshListView.isRefreshing()) {
				mRefreshListView.onRefreshComplete();
			}
			if (arrayList == null || arrayList.size() == 0) {

				// An empty later page keeps the rows already shown. The empty panel appears only
				// for page 0 or when nothing is loaded yet, and the image is swapped by mode
				// either way (-1 is night).
				if (isFirst || newsList.isEmpty()) {
					noCollectRel.setVisibility(View.VISIBLE);
					wodeshoucang_layout.setVisibility(View.GONE);
				}
				// 夜间模式
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					noCollectImgBg.setImageResource(R.drawable.no_collect_y);
				} else {
					noCollectImgBg.setImageResource(R.drawable.collect);
				}
			} else {
				// The time is recorded only when the reply carries items, so empty replies leave
				// the last-updated label unchanged.
				lastUpdate = System.currentTimeMillis();
				mRefreshListView
						.getLoadingLayoutProxy()
						.setLastUpdatedLabel(
								"上次更新时间 : "
										+ QStrOperate.getTimeState(String
												.valueOf(lastUpdate)));

				// Page 0 replaces the list and any later page appends to it. An empty page leaves
				// newsList as it was and switches to the empty-state view only for page 0 or an
				// empty list.
				if (isFirst) {
					newsList.clear();
				}
				newsList.addAll(arrayList);

				mAdapter.notifyDataSetChanged();
				noCollectRel.setVisibility(View.GONE);
				wodeshoucang_layout.setVisibility(View.VISIBLE);
				noCollectRel.setVisibility(View.GONE);
			}

			// With no more pages the footer is dropped. On page 0 with more pages it is removed
			// before being added, so it is never attached twice, and the list scrolls back to the
			// top. Later pages leave the footer as it is.
			if (mAdapter.canRequestMore() == false) {
				mRefreshListView.getRefreshableView()
						.removeFooterView(mFootView);
			} else {
				if (isFirst) {
					mRefreshListView.getRefreshableView().removeFooterView(
							mFootView);
					mRefreshListView.getRefreshableView().addFooterView(
							mFootView);
					mRefreshListView.getRefreshableView().setSelection(0);
				}
			}
		}
	}

	/**
	 * 底部加载更多
	 */
	public View getFootView() {
		// The footer view is created once and reused. Each call re-themes its icon and replaces
		// the click handler on its text.
		if (mFootView == null) {
			mFootView = getLayoutInflater().inflate(R.layout.foot, null);
		}

		ImageView itemMoreiv = (ImageView) mFootView
				.findViewById(R.id.itemMoreiv);
		// 获取当前主题下，存储所有资源的对象
		Resources res = getResources();

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			itemMoreiv.setBackgroundDrawable(ThemeUtils.getDrawable(res,
					4, true));
		} else {
			itemMoreiv.setBackgroundDrawable(ThemeUtils.getDrawable(res,
					4, false));
		}

		TextView itemMore = (TextView) mFootView.findViewById(R.id.itemMore);
		itemMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 网络未连接
				if (!CheckNetwork()) {
					ToastBasic.showToast(R.string.net_error);

				} else {
					// After page 0 a click requests page 1; refreshNewsList then stores that
					// number again as the current page.
					pageindex++;
					refreshNewsList(pageindex, true);
				}
			}
		});
		return mFootView;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMyNewsCollectionInterface();
	}


	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public void nightModeScene() {
		// 获取当前主题下，存储所有资源的对象
		Resources res = getResources();
		findViewById(R.id.wodeshoucang_layout).setBackgroundColor(
				ThemeUtils.getColor(res, 0, true));
		// 获取ListView
		ListView listView = mRefreshListView.getRefreshableView();
		// 设置ListView的背景色
		listView.setBackgroundColor(ThemeUtils.getColor(res,
				5, true));
		// 设置ListView的分割线
		listView.setDivider(ThemeUtils.getDrawable(res,
				4, true));
		// The divider height is 2 pixels, matching dayModeScene.
		listView.setDividerHeight(2);
		// 设置ListView的选定背景色
		listView.setSelector(ThemeUtils
				.getDrawableRes(31, true));

		// 刷新栏字体
		mRefreshListView.getLoadingLayoutProxy().setTextColor(
				ThemeUtils.getColor(res, 24, true));
		// 刷新数据
		mAdapter.onNightModeChange(true);
		// Login state is checked first: without a user or token the login prompt and the night
		// no-login image are shown whatever favourites exist.
		if (Utility.userinfo == null
				|| CommonUtils.isNull(Utility.userinfo.getUsertoken())) {
			wodeshoucang_layout.setVisibility(View.GONE);
			noCollectRel.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
			noCollectImgBg.setImageResource(R.drawable.no_login_collect_y);
		} else {
			loginBtn.setVisibility(View.GONE);
			
			if (FavNewsUtils.getFavNewsArray() != null
					&& FavNewsUtils.getFavNewsArray().size() != 0) {
				wodeshoucang_layout.setVisibility(View.VISIBLE);
				noCollectRel.setVisibility(View.GONE);

			} else {
				wodeshoucang_layout.setVisibility(View.GONE);
				noCollectRel.setVisibility(View.VISIBLE);
			noCollectImgBg.setImageResource(R.drawable.no_collect_y);
			}
		}
		// The login button's style is set in both branches so it matches night mode even while
		// hidden.
		loginBtn.setBackgroundResource(R.drawable.lijidenglu_y_selector);
		ColorStateList cs = getResources()
				.getColorStateList(R.color.lijidenglu_text_y);
		loginBtn.setTextColor(cs);
	}

	@Override
	public void dayModeScene() {
		// 获取当前主题下，存储所有资源的对象
		Resources res = getResources();
		findViewById(R.id.wodeshoucang_layout).setBackgroundColor(
				ThemeUtils.getColor(res, 0, false));
		// 获取ListView
		ListView listView = mRefreshListView.getRefreshableView();
		// 设置ListView的背景色
		listView.setBackgroundColor(ThemeUtils.getColor(res,
				5, false));
		// 设置ListView的分割线
		listView.setDivider(ThemeUtils.getDrawable(res,
				4, false));
		listView.setDividerHeight(2);
		// 设置ListView的选定背景色
		listView.setSelector(ThemeUtils.getDrawableRes(
				31, false));

		// 刷新栏字体
		mRefreshListView.getLoadingLayoutProxy().setTextColor(
				ThemeUtils.getColor(res, 24, false));
		// 刷新数据
		mAdapter.onNightModeChange(false);

		// Same decision as in nightModeScene, but with the day images.
		if (Utility.userinfo == null
				|| CommonUtils.isNull(Utility.userinfo.getUsertoken())) {
			wodeshoucang_layout.setVisibility(View.GONE);
			noCollectRel.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
		noCollectImgBg.setImageResource(R.drawable.no_login_collect);
		} else {
			loginBtn.setVisibility(View.GONE);
			if (FavNewsUtils.getFavNewsArray() != null
					&& FavNewsUtils.getFavNewsArray().size() !=0) {
				wodeshoucang_layout.setVisibility(View.VISIBLE);
				noCollectRel.setVisibility(View.GONE);

			} else {
				wodeshoucang_layout.setVisibility(View.GONE);
				noCollectRel.setVisibility(View.VISIBLE);
			noCollectImgBg.setImageResource(R.drawable.collect);
			}
		}
		loginBtn.setBackgroundResource(R.drawable.lijidenglu_selector);
		ColorStateList cs = getResources().getColorStateList(
				R.color.lijidenglu_text);
		loginBtn.setTextColor(cs);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	private void refreshNewsList(int pageindex, boolean showProsssDlg) {
		// The page is stored before the network check, so doRefresh retries this same page even
		// after an offline failure.
		this.pageindex = pageindex;
		SharedPreferencesManager sm1 = new SharedPreferencesManager();
		// Loads the stored preferences so that sm1.getUserToken below returns the saved token.
		sm1.readSharedPreferences("user_infohunt");
		// 网络未连接,提示
		if (!CheckNetwork()) {
			ToastBasic.showToast(R.string.net_error);
			 showRefreashPage();
			// Closes dialog 0, which showDialog(0) may have opened.
			closeDialog(0);
		} else {
			// 登录状态
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1){
				if (showProsssDlg) {
					showDialog(0);
				}
			
				// The second argument is one string of the form
				// "userToken=…;loginStateCookie=…;snapCookie=…", and the page goes as text, e.g.
				// page 2 becomes "2".
				MyNewsCollectionPackge facebook = new MyNewsCollectionPackge(
						R.string.COMMAND_NEWS_GET_COLLECTION2, "userToken="
								+ sm1.getUserToken() + ";" + "loginStateCookie="
								+ Utility.userinfo.getLoginStateCookie()
								+ ";snapCookie="
								+ Utility.userinfo.getSnapCookie(), pageindex
								+ "");
				// The request is queued with the base class, and its reply is expected back in
				// setData.
				this.addRequestToRequestCache(facebook);
			} else if (mRefreshListView.isRefreshing()) {
				mRefreshListView.onRefreshComplete();
			}

		}
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	protected void showRefreashPage() {
		// refreshViewSelf is made visible before the superclass runs its own showRefreashPage, and
		// the list container is hidden after it.
		refreshViewSelf.setVisibility(View.VISIBLE);
		super.showRefreashPage();
		wodeshoucang_layout.setVisibility(View.GONE);
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
			// Hiding the refresh page always shows the list container again; setData then decides
			// whether the empty panel covers it.
			wodeshoucang_layout.setVisibility(View.VISIBLE);
			
	}
	@Override
	protected void doRefresh() {
		// Retries the last requested page with the progress dialog shown.
		super.doRefresh();
		showDialog(0);
		refreshNewsList(pageindex, true);
	}

	@Override
	public boolean isNeedBindService()
	{
		return true;
	}

	@Override
	public void clearData() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static flags are cleared so a later instance does not reload for changes seen while
		// this one was alive.
		isChange = false;
		isChange2 = false;
		pageindex = 0;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}
}
