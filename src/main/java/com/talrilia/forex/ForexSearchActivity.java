/*
 * Search screen for forex instruments. Each edit of the search field clears searchList, refills it
 * by filtering ForexBaseInfoUtil.forexList through LocalSearchFilter, and posts message 0 to
 * msgHandler, which pushes the list into LocalSearchAdapter. Tapping a row splits that row's
 * comma-joined string into a currency and a code and opens ExchangeRateDetailActivity. Which
 * fields are used depends on SharedPreferencesManager.getNewSearch. The soft keyboard stays hidden
 * until the field is tapped, and scrolling or a key-up hides it again. changeNightMode styles the
 * screen from the stored day or night setting after initView has created the list, and onStop
 * saves the recent-stock list.
 */
package com.talrilia.forex;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrilia.forex.activity.basic.LocalSearchFilter;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemSearchActivity;
import com.talrilia.forex.adapter.LocalSearchAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.util.ForexBaseInfoUtil;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ForexSearchActivity extends SystemSearchActivity {
	private ListView listView;
	private ImageView searchCloseBtn;
	/**
	 * One list instance is shared with the adapter and returned by getSearchList; it is cleared
	 * and refilled on every text change rather than replaced.
	 */
	private List<String> searchList = new ArrayList<String>();
	private LocalSearchAdapter adapter;
	/**
	 * Trimmed copy of the latest field text, updated in afterTextChanged.
	 */
	public String searchtext = "";
	protected LinearLayout topbarbg;
	private ImageView iv_textClose;

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// The keyboard starts hidden and only appears when the field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		// This must follow initView, because the night and day scenes use listView and
		// searchCloseBtn.
		changeNightMode();

	}
	private void initView() {
		searchCloseBtn = (ImageView) findViewById(R.id.searchCloseBtn);
		searchCloseBtn.setOnClickListener(this);
		iv_textClose = (ImageView)findViewById(R.id.iv_textClose);
		iv_textClose.setOnClickListener(this);
		searchTextView = (EditText) findViewById(R.id.searchTextView);
		topbarbg = (LinearLayout) findViewById(R.id.topbar2);
		// With TYPE_NULL, focus does not raise the keyboard; onClick calls setKeyboardActive(true)
		// instead.
		searchTextView.setInputType(InputType.TYPE_NULL);
		searchTextView.addTextChangedListener(searchtextwatcher);
		searchTextView.setOnClickListener(this);
		// The watcher is already attached, so this fires afterTextChanged with empty text. That
		// clears the list and posts message 0, which the handler runs after initView returns, when
		// adapter is set.
		searchTextView.setText(null);
		// 添加listview
		listView = (ListView) this.findViewById(R.id.searchListView);
		adapter = new LocalSearchAdapter(this, searchList, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnScrollListener(onScrollListener);
	}
	
	public void changeNightMode() {
		try {
			ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
			// A stored value of -1 selects night styling, and any other value selects day styling.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				if (topbarbg != null) {
					topbarbg.setBackgroundResource(R.drawable.yj_topbarback);
				}
				if (content != null) {
					content.setBackgroundResource(R.color.color_yj_bg);
				}
				nightModeScene();
			} else {
				if (topbarbg != null) {
					topbarbg.setBackgroundResource(R.drawable.topbarback);
				}
				if (content != null) {
					content.setBackgroundResource(R.color.color_normal_bg);
				}
				dayModeScene();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchCloseBtn:
			setKeyboardActive(false);
			finish();
			break;
		case R.id.searchTextView:
			setKeyboardActive(true);
			break;
		case R.id.iv_textClose:
			searchTextView.setText("");
			break;
		default:
			break;
		}
		// The base class also receives every click after the local handling.
		super.onClick(v);
	}

	/**
	 * @Title: searchtextwatcher
	 * @Description: 监听输入框字符改变，实时查询列表
	 */
	private TextWatcher searchtextwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing first means empty text leaves an empty list. For example, typing a code
			// refills the list, and deleting back to "" empties it and closes the toast.
			searchList.clear();
			if (!"".equals(s.toString())) {
				LocalSearchFilter.filter(ForexBaseInfoUtil.forexList, searchList, s);
			}
			// The "no such code" toast appears only when non-empty text matched nothing; any other
			// result closes a toast left showing.
			if (!"".equals(s.toString()) && searchList.size() < 1) {
				ToastBasic.showToast("无此商品代码");
			} else {
				ToastBasic.closeToast();
			}
			searchtext = s.toString().trim();
			// The adapter refresh is posted rather than done inline, so it runs on a later pass of
			// the main loop.
			Message m = new Message();
			m.what = 0;
			msgHandler.sendMessage(m);
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so adapter updates happen on the UI thread.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The same list instance is handed to the adapter each time, then
					// notifyDataSetChanged redraws the rows.
					adapter.setitems(searchList);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getForexSearchInterfaceImpl();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * 列表数据源
	 */
	public List<String> getSearchList() {
		return searchList;
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			// The size check stops a tap on a row index beyond the current list from throwing.
			if (searchList != null && index < searchList.size()) {
				try {
					if (SharedPreferencesManager.getNewSearch()){
						// In this format field 3 is the code wrapped in one character on each
						// side: for "\"ABC\"", substring(1, length-1) gives ABC. Fields 7 and 8
						// are rejoined with a comma after dropping the first character of 7 and
						// the last two of 8, then parsed as a JSON array whose first element is
						// the currency.
						String []result=searchList.get(index).split(",");
						Bundle bundle = new Bundle();
						JSONArray array = new JSONArray(result[7].substring(1)+","+result[8].substring(0,result[8].length()-2));
						bundle.putString("currency", array.getString(0));
						String stockCode=result[3].substring(1,result[3].length()-1);
						bundle.putString("code", stockCode);
						bundle.putInt("pos", -1);
						moveNextActivityAddBundle(ExchangeRateDetailActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
					}else {
						// In this format the fields are used as they are: field 2 is the code and
						// field 4 is the currency.
						String []result=searchList.get(index).split(",");
						Bundle bundle = new Bundle();
						bundle.putString("currency", result[4]);
						bundle.putString("code", result[2]);
						bundle.putInt("pos", -1);
						moveNextActivityAddBundle(ExchangeRateDetailActivity.class, bundle, Utility.DEFAULT_MOVETYEP);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any change of scroll state closes an open keyboard, so it does not cover the
			// results.
			if (isKeyboardActive()) {
				setKeyboardActive(false);
			}
		}
		public void onScroll(AbsListView view, int firstvisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 屏蔽菜单键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the menu key keeps any options menu from opening on this screen.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isFlag = true;

		// A volume key-up returns true and does nothing else. Otherwise, when the keyboard is
		// open, the first key-up only hides it and is consumed.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

		} else if (isKeyboardActive()) {
			setKeyboardActive(false);
		} else {
			isFlag = super.onKeyUp(keyCode, event);
		}
		return isFlag;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The recent list is persisted each time the screen stops, whether or not a row was
		// opened.
		Utility.saveStockRecent(this, "ZXG", Utility.getSaveStockRecent(Utility.shareStockRecent));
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
	public void setViewsProperty2() {
		
	}
	public void nightModeScene() {
		if (searchCloseBtn != null) {
			searchCloseBtn.setBackgroundResource(R.drawable.yj_back);
		}
		// Night mode makes these backgrounds partly translucent (180 and 160 out of 255), and day
		// mode restores 255, which is opaque.
		findViewById(R.id.ll_search_all).getBackground().setAlpha(180);
		findViewById(R.id.search_head).getBackground().setAlpha(160);
		// BitmapDrawable(InputStream) decodes the bitmap in its constructor, so the stream can be
		// closed right after; a failure on close is ignored.
		InputStream is = this.getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try { is.close(); } catch (Exception e) { }
		listView.setDivider(bmpDraw);
		// The divider height is set explicitly to 2 pixels, the same in day mode.
		listView.setDividerHeight(2);
	}
	public void dayModeScene() {
		if (searchCloseBtn != null) {
			searchCloseBtn.setBackgroundResource(R.drawable.back);
		}
		findViewById(R.id.ll_search_all).getBackground().setAlpha(255);
		findViewById(R.id.search_head).getBackground().setAlpha(255);
		InputStream is = this.getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try { is.close(); } catch (Exception e) { }
		listView.setDivider(bmpDraw);
		listView.setDividerHeight(2);
	}
}
