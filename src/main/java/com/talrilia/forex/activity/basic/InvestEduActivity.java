/*
 * Shows a three-tab screen whose pages are fragments in a ViewPager, with a one-tab-wide cursor
 * image that slides under the selected tab label. setViewsProperty inflates the layout, sizes the
 * cursor, builds the pager through initFragment and wires the top toggle buttons and the inherited
 * bottom-menu buttons. A page change, whether by swipe or tab tap, runs
 * MyOnPageChangeListener.onPageSelected. That method animates the cursor from the old page to the
 * new one, recolours the labels through setTextViewColors and calls DelayLoad on the matching
 * fragment through refreshUI. The static isRepeatClick flag and setMoreMenuVisibility together
 * switch the "more" menu open and closed; onResume resets both to closed.
 */
package com.talrilia.forex.activity.basic;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.forex.CalendarDayDataListActivity;
import com.talrilia.forex.InvestFragmentTl;
import com.talrilia.forex.InvestFragmentVl;
import com.talrilia.forex.InvestFragmentVs;
import com.talrilia.forex.R;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.adapter.MyFragmentPagerAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.util.DisplayUtil;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 投教主界面
 *
 */
public class InvestEduActivity extends SystemMenuActivity implements View.OnClickListener {
	/**
	 * Static, so every instance of this activity shares it. When true, the next tap on btmore
	 * opens rl_top_menu; when false, the next tap closes it.
	 */
	public static boolean isRepeatClick = false;//通用标记
	private LinearLayout ll_toptitle_layout,invest_toplayout;
	private TextView tv_News,//资讯导航
					 tv_InvestEdu;//投教导航
	private TextView tv_tlive, tv_vstrategy, tv_vlive;
	private ImageView m_ivCursor;// 动画图片
	private Matrix matrix;
	/**
	 * Width in pixels of the invest_red bitmap, read in initImageDate and used again in
	 * onPageSelected to work out the cursor step.
	 */
	private int bmpW;// 动画图片宽度
	private ViewPager pager;
	
	private FrameLayout viewmode;
	private final int VIEWMODEALPHA = 130;
	
	private ArrayList<Fragment> mViews;

	private InvestFragmentTl fragment1;
	private InvestFragmentVs fragment2;
	private InvestFragmentVl fragment3;
	
	private View view_line;
	
	
	@Override
	public void setViewsProperty() {
		// The content view is set first so that every findViewById below resolves against
		// investedu_layout.
		setContentView(R.layout.investedu_layout);
		super.setViewsProperty();
		viewmode = (FrameLayout)this.findViewById(R.id.viewmode);
		invest_toplayout = (LinearLayout)this.findViewById(R.id.invest_toptitle);
		view_line = findViewById(R.id.view_ln);
		
		tv_News = (Button) this.findViewById(R.id.tv_bijia);
		tv_News.setVisibility(View.VISIBLE);
		tv_News.setTextColor(this.getResources().getColor(R.color.topback));
		tv_News.setText("资讯");
		tv_News.setOnClickListener(this);
		
		tv_InvestEdu = (Button) this.findViewById(R.id.tv_paijia);
		tv_InvestEdu.setTextColor(this.getResources().getColor(R.color.white));
		tv_InvestEdu.setBackgroundResource(R.drawable.yjrighttopn);
		tv_InvestEdu.setVisibility(View.VISIBLE);
		tv_InvestEdu.setText("投教");
		tv_InvestEdu.setOnClickListener(this);
		toptext.setVisibility(View.GONE);
		
		tv_tlive = (TextView) this.findViewById(R.id.market_tv_mystocks);
		tv_tlive.setOnClickListener(this);// 文字直播

		tv_vstrategy = (TextView) this.findViewById(R.id.market_tv_usstocks);
		tv_vstrategy.setOnClickListener(this);// 视频策略
		
		tv_vlive = (TextView) this.findViewById(R.id.market_tv_ETF);
		tv_vlive.setOnClickListener(this);// 视频直播
		
		m_ivCursor = (ImageView) findViewById(R.id.contacts_iv_cursor);
		ViewGroup.LayoutParams para = m_ivCursor.getLayoutParams();
		// Makes the cursor one third of the display width, so it spans exactly one of the three
		// tabs. Its height is 1dp converted to pixels for the screen density.
		para.width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth() / 3;
		para.height = DisplayUtil.dip2px(1,getResources().getDisplayMetrics().density);
		m_ivCursor.setLayoutParams(para);
		// Besides building the matrix, initImageDate stores bmpW and offset, which onPageSelected
		// reads later.
		matrix = initImageDate();
		pager = (ViewPager) findViewById(R.id.contacts_viewpage);
		m_ivCursor.setImageMatrix(matrix);// 设置动画初始位置
		// Must come after pager is assigned above, because initFragment sets the adapter and
		// listener on it.
		initFragment();
		
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveNextActivity(SetActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				MobclickAgent.onEvent(InvestEduActivity.this, getString(R.string.OnClickModuleType),"我");
				Log.i("设置","我点击了设置");
			}
		});

		calendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveNextActivity(CalendarDayDataListActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				MobclickAgent.onEvent(InvestEduActivity.this, getString(R.string.OnClickModuleType),"财经日历");
			}
		});
		
		// Passes this same activity class to moveNextActivity.
		tool.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveNextActivity(InvestEduActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			}
		});

		btmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trace after onResume, where isRepeatClick is true. The first tap shows the menu
				// with btmore selected, then clears the flag. The second tap hides the menu,
				// restores btmore's default style, highlights news and sets the flag back to true.
				setMoreMenuVisibility(true,false,false);
				MobclickAgent.onEvent(InvestEduActivity.this, getString(R.string.OnClickModuleType),"更多");
				if(isRepeatClick){
					isRepeatClick = false;
					rl_top_menu.setVisibility(View.VISIBLE);
					news.setBackgroundResource(R.drawable.m_news);
					news.setTextColor(csdefault);
				}else{
					isRepeatClick = true;
					rl_top_menu.setVisibility(View.GONE);
					setMoreMenuVisibility(false,true,true);
					news.setBackgroundResource(R.drawable.m_newss);
					news.setTextColor(cson);
				}
			}
		});
		
		
		
	}

	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
	}
	
	@Override
	protected void doRefresh() {
		// When offline, only a toast is shown and the superclass refresh is skipped.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			super.doRefresh();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When offline, the refresh page is shown in addition to the toast.
		if (!Utility.CheckNetwork(this)) {
			showRefreashPage();
			ToastBasic.showToast(R.string.no_active_network);
		}
		// Each resume returns the menu to its closed state: the flag is set so the next btmore tap
		// opens it, and setMoreMenuVisibility hides rl_top_menu with btmore in its default style.
		isRepeatClick = true;
		setMoreMenuVisibility(false,false,true);
	}

	
	
	/**
	 * isVis shows or hides rl_top_menu. isselectSet true gives btmore its default icon and colour,
	 * and false gives it the selected ones. iscus is not read.
	 */
	private void setMoreMenuVisibility(boolean isVis,boolean iscus,boolean isselectSet){
		if (isVis)
			rl_top_menu.setVisibility(View.VISIBLE);
		else
			rl_top_menu.setVisibility(View.GONE);
		
		if(isselectSet){
		btmore.setBackgroundResource(R.drawable.iconmore);
		btmore.setTextColor(csdefault);
		}else{
		btmore.setBackgroundResource(R.drawable.iconmore_s);
		btmore.setTextColor(cson);
		}
	}
	
	@Override
	public byte getMenuID() {
		return 6;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public void clearData() {
		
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

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	
	
	@Override
	public void nightModeScene() {
		invest_toplayout.setBackgroundResource(R.color.yj_color_nav_bg);
		view_line.setBackgroundColor(this.getResources().getColor(R.color.black));
	}
	
	@Override
	public void dayModeScene() {
		// Only day mode clears the foreground alpha of viewmode to 0; nightModeScene leaves the
		// foreground as it is.
		viewmode.getForeground().setAlpha(0);
		invest_toplayout.setBackgroundResource(R.color.color_nav_bg);
		view_line.setBackgroundColor(this.getResources().getColor(R.color.white));
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.market_tv_mystocks:
			/**文字直播*/
			// setCurrentItem fires onPageSelected only when the page actually changes, so the
			// colors and load here run only for tapping the tab already shown.
			if (pager.getCurrentItem() == 0) {
				setTextViewColors(0);
				refreshUI(0);
			}
			pager.setCurrentItem(0);
			break;
		case R.id.market_tv_usstocks:
			/**视频策略*/
			if (pager.getCurrentItem() == 1) {
				setTextViewColors(1);
				refreshUI(1);
			}
			pager.setCurrentItem(1);
			break;
		case R.id.market_tv_ETF:
			/**视频直播*/
			if (pager.getCurrentItem() == 2) {
				setTextViewColors(2);
				refreshUI(2);
			}
			pager.setCurrentItem(2);
			break;
		case R.id.tv_bijia:
			// Restyles the two toggle buttons and then closes this activity with finish().
			if (SharedPreferencesManager.getDayNightMode()==-1) {
				tv_News.setBackgroundResource(R.drawable.yjlefttopn);
			}else {
				tv_News.setBackgroundResource(R.drawable.yjlefttopn);
			}
			tv_InvestEdu.setTextColor(getResources().getColor(R.color.topback));
			tv_InvestEdu.setBackgroundResource(R.drawable.righttop);
			tv_News.setTextColor(getResources().getColor(R.color.white));
			finish();
			break;
		// Restyles the toggle buttons so that tv_InvestEdu is the highlighted one; no navigation
		// happens.
		case R.id.tv_paijia:
			if (SharedPreferencesManager.getDayNightMode()==-1) {
				tv_InvestEdu.setBackgroundResource(R.drawable.yjlefttopn);
			}else {
				tv_InvestEdu.setBackgroundResource(R.drawable.yjlefttopn);
			}
			tv_News.setTextColor(getResources().getColor(R.color.topback));
			tv_News.setBackgroundResource(R.drawable.righttop);
			tv_InvestEdu.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	
	
	/**
	 * flog picks the highlighted label (0, 1 or 2) and logs a matching analytics event. Any other
	 * value changes nothing. When getDayNightMode returns -1, the alternate pair of selected and
	 * unselected colours is used.
	 */
	private void setTextViewColors(int flog){
		int selected = R.color.red;
		int unsel = R.color.black;
		if (SharedPreferencesManager.getDayNightMode()==-1) {
			selected = R.color.color_drgable_listview_red;
			unsel = R.color.color_yj_font_color;
		}
		switch (flog) {
		case 0:
			MobclickAgent.onEvent(InvestEduActivity.this, getString(R.string.OnClickInvestEduType),"文字直播");
			tv_tlive.setTextColor(getResources().getColor(selected));
			tv_vstrategy.setTextColor(getResources().getColor(unsel));
			tv_vlive.setTextColor(getResources().getColor(unsel));
			break;
		case 1:
			MobclickAgent.onEvent(InvestEduActivity.this, getString(R.string.OnClickInvestEduType),"视频策略");
			tv_tlive.setTextColor(getResources().getColor(unsel));
			tv_vstrategy.setTextColor(getResources().getColor(selected));
			tv_vlive.setTextColor(getResources().getColor(unsel));
			break;
		case 2:
			MobclickAgent.onEvent(InvestEduActivity.this, getString(R.string.OnClickInvestEduType),"视频直播");
			tv_tlive.setTextColor(getResources().getColor(unsel));
			tv_vstrategy.setTextColor(getResources().getColor(unsel));
			tv_vlive.setTextColor(getResources().getColor(selected));
			break;
		}
	}
	
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号

	/** 初始化动画 */
	private Matrix initImageDate() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.invest_red).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the bitmap inside the first third of the screen. Example: a screen width of 1080
		// and a bmpW of 120 give (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		return matrix;

	}

	/** 初始化Fragment */
	private void initFragment() {
		mViews = new ArrayList<Fragment>();
		fragment1 = new InvestFragmentTl();
		fragment2 = new InvestFragmentVs();
		fragment3 = new InvestFragmentVl();
		mViews.add(fragment1);
		mViews.add(fragment2);
		mViews.add(fragment3);
	    // Pages 0, 1 and 2 map to fragment1, fragment2 and fragment3 in the order they were added,
	    // which refreshUI and setTextViewColors rely on.
	    pager.setAdapter(new MyFragmentPagerAdapter(this.getSupportFragmentManager(), mViews));
		pager.setCurrentItem(0);
		// Colours the first tab directly, because no page listener is attached yet to do it.
		setTextViewColors(0);
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
		// Attached last, so the setCurrentItem(0) above fires no onPageSelected and no DelayLoad
		// call comes from setup.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	/**
	 * ViewPager切换监听
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int index) {
			// One step equals the width of one tab. Example: offset 120 and bmpW 120 give 360.
			// Moving from page 0 to page 2 then translates the cursor from 0 to 720.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			// Updated only after the animation is built, because the start position needs the
			// previous index.
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			m_ivCursor.startAnimation(animation);
			
			setTextViewColors(index);
			refreshUI(index);
		}
	}
	
	/** 刷新UI */
	private void refreshUI(int code) {
		// Triggers the deferred load of the fragment for the given page; any other code does
		// nothing.
		switch (code) {
		case 0:
			/** 文字直播 */
			fragment1.DelayLoad();
			break;
		case 1:
			/** 视频策略 */
			fragment2.DelayLoad();
			break;
		case 2:
			/** 视频直播 */
			fragment3.DelayLoad();
			break;
		}
	}
	
	
}
