/*
 * Shows one economic-calendar indicator: a trend chart drawn by a WaterLineView and a
 * TimeImageView on top, and below it a table of dated rows with published, expected and previous
 * values. setViewsProperty builds the views, reads the id, title and ecotarget extras from the
 * launching Intent, opens a progress dialog and queues a chart request and a history request keyed
 * by ecotarget. A history list posted to mHandler with what == 1 rebuilds the table and closes the
 * dialog. Chart data passed to setImageEntity resizes the chart rectangles and redraws the chart.
 * doRefresh sends the same two requests again.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.FCalDatChartPackage;
import com.talrilia.forex.com.data.request.FCalDataHistoryPackage;
import com.talrilia.forex.data.entity.IEntityData;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.image.basic.ImageUtil;
import com.talrilia.forex.image.basic.TimeImageView;
import com.talrilia.forex.image.basic.WaterLineView;
import com.talrilia.forex.util.DisplayUtil;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class CalDataDetailActivity extends SystemMenuActivity {
	private LinearLayout				content;
	private LinearLayout				sp_ll;															// 标题栏

	private String						title;
	private String						id;
	private TextView					titleTv;
	private String						ecotarget;
	/** 时间 */
	private TextView					timeTitle;
	/** 公布值 */
	private TextView					actualTitle;
	/** 前值 */
	private TextView					frontTitle;
	/** 预测值 */
	private TextView					expectedTitle;
	/** 适配后的字体大小 */
	private float						fontSize;
	/**
	 * Text size used only for Paint measurement in calcViewRect and stringWidth; table cells use
	 * fontSize instead.
	 */
	private int							textSize					= Utility.imageFontSize;
	/**
	 * Holds the last non-empty history list; when mHandler receives a null or empty list it keeps
	 * this one and redraws the table from it.
	 */
	private ArrayList<FCalDatDataContext>	mlistData			= new ArrayList<FCalDatDataContext>();

	/** 屏幕像素 */
	protected DisplayMetrics			displayMetrics;
	/**
	 * Filled once by getBodyRect and cached, so the chart area and the trend layout size are fixed
	 * after the first calculation.
	 */
	private Rect						bodyLayoutRect;
	private LinearLayout				contentlayout;
	/**
	 * Stays null until setImageEntity gets a non-null entity; until then getMarkRectWidth sizes
	 * the price column from a sample string.
	 */
	private IEntityData					imageEntity;
	protected WaterLineView				waterLineView;
	protected TimeImageView				timeImageView;
	ColorStateList						darkColor;
	@Override
	public void setViewsProperty() {
		// The layout is set before the superclass call and initView, because initView looks up its
		// views by id in this layout.
		setContentView(R.layout.cale_data_detail_layout);
		super.setViewsProperty();
		displayMetrics = getResources().getDisplayMetrics();
		initView();

		Intent i = getIntent();
		Bundle bd = i.getExtras();

		// Without extras, id, title and ecotarget stay null, and both requests are still queued
		// with a null ecotarget.
		if (bd != null) {
			id = bd.getString("id");
			title = bd.getString("title");
			ecotarget = bd.getString("ecotarget");
			TextView tv = (TextView) findViewById(R.id.title);
			tv.setText(title);
		}
		// Dialog 0 is closed by mHandler once the history rows have been built.
		showDialog(0);
		doRequest();
		SharedPreferencesManager.writeSharedPreferences3(this, id);
	}

	/**
	 * 发起网络请求
	 */
	private void doRequest() {
		// Both requests carry the same ecotarget; only the command resource id tells the
		// chart-line request from the history request.
		FCalDatChartPackage fcdc = new FCalDatChartPackage(R.string.COMMAND_CAL_HISTORY_LINE, ecotarget);
		addRequestToRequestCache(fcdc);
		FCalDataHistoryPackage fcdh = new FCalDataHistoryPackage(R.string.COMMAND_FCALDATAHISTORY, ecotarget);
		addRequestToRequestCache(fcdh);

	}

	private void initView() {
		toptext.setText("财经数据");
		titleTv = (TextView) findViewById(R.id.title);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setTag("onClickBack");
		backBtn.setOnClickListener(btnOnClickListener);
		refreshView.setBackgroundResource(R.drawable.load_error_news);
		content = (LinearLayout) findViewById(R.id.content);
		sp_ll = (LinearLayout) findViewById(R.id.sp_ll);
		timeTitle = (TextView) findViewById(R.id.time);
		actualTitle = (TextView) findViewById(R.id.actualTitle);
		expectedTitle = (TextView) findViewById(R.id.expectedTitle);
		frontTitle = (TextView) findViewById(R.id.frontTitle);
		// Only the exact widths 240, 540 and 1080 are special-cased; 12 and 11 are used as given,
		// without scaledDensity, while any other width, such as 720, converts 8 sp by
		// scaledDensity.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 根据屏幕宽度适配字体大小
		if (Utility.screenWidth == 240) {
			fontSize = DisplayUtil.sp2px(20.0F, dm.scaledDensity);
		} else if (Utility.screenWidth == 1080) {
			fontSize = 12.0F;
		} else if (Utility.screenWidth == 540){
			fontSize = 11.0F;
		}else{
			fontSize = DisplayUtil.sp2px(8.0F, dm.scaledDensity);
		}
		
		waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
		timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
		// Must run after both chart views are found, since calcViewRect hands its rectangles to
		// each of them.
		initWaterLineView();
		darkColor = getResources().getColorStateList(R.color.color_dark_text);
		contentlayout = (LinearLayout) findViewById(R.id.contentlayout);
	}
	private void initWaterLineView() {
		// calcViewRect fills the four rectangles only when the draw type equals 100; for any other
		// type each one stays a copy of the full body rect.
		int timetype = ImageUtil.getDrawType(100);
		waterLineView.setDrawType(timetype);
		calcViewRect(timetype);
	}
	/**
	 * 计算限图位置
	 * 
	 * @param timetype
	 */
	private void calcViewRect(int timetype) {
		bodyLayoutRect = getBodyRect();
		Paint paint = new Paint();
		paint.setTextSize(textSize);

		// The body is split into a price column on the left, a thin margin strip on the right, a
		// one-line axis strip at the bottom and the chart between them. For example, if m is 9 and
		// getMarkRectWidth returns 120, left spans 9 to 120 and content spans 120 to right.left.
		Rect left = new Rect(bodyLayoutRect);
		Rect right = new Rect(bodyLayoutRect);
		Rect content = new Rect(bodyLayoutRect);
		Rect bottom = new Rect(bodyLayoutRect);

		int m = DisplayUtil.dip2px(3.0F, getResources().getDisplayMetrics().scaledDensity);
		int m1 = DisplayUtil.dip2px(6.0F, getResources().getDisplayMetrics().scaledDensity);
		if (timetype == 100) {
			left.left = m;
			left.right = getMarkRectWidth();

			right.left = bodyLayoutRect.right - m;

			bottom.left = left.right;
			bottom.top = bodyLayoutRect.bottom - ImageUtil.getLineHeight(paint) - m1;
			bottom.bottom = bodyLayoutRect.bottom - m1;
			bottom.right = bodyLayoutRect.right;

			content.left = left.right;
			content.right = right.left;

			// The content top is measured from 0, not from the inset body top, which leaves one
			// text line of space above the chart.
			content.top = ImageUtil.getLineHeight(paint);
			content.bottom = bottom.top;
		}

		// Both views get the same rectangles, so the time axis and the line chart stay aligned.
		waterLineView.setDrawRect(left, right, content, bottom);
		timeImageView.setDrawRect(left, right, content, bottom);
	}
	/**
	 * 得到用于绘图的工作区域
	 * 
	 * @return
	 */
	private Rect getBodyRect() {
		int dx;
		int dy;
		// Runs only on the first call. Width is the display width and height is 240 dp rounded up:
		// at density 2.0 that is 480 px, and after the 1 px inset a 1080 px wide display gives
		// (1,1)-(1079,479).
		if (bodyLayoutRect == null) {
			Display display = getWindowManager().getDefaultDisplay();
			dx = display.getWidth(); // 得到屏幕宽度
			dy = display.getHeight();
			dy = (int) Math.ceil(240 * displayMetrics.density);
			bodyLayoutRect = new Rect(0, 0, dx, dy);
			findViewById(R.id.trendLayout).getLayoutParams().height = bodyLayoutRect.height();
			findViewById(R.id.trendLayout).getLayoutParams().width = bodyLayoutRect.width();
			bodyLayoutRect.inset(1, 1);
		}
		return bodyLayoutRect;

	}
	/**
	 * The price column is as wide as the wider of the formatted max and min prices, plus a 3 dp
	 * margin on each side.
	 */
	private int getMarkRectWidth() {
		int n = DisplayUtil.dip2px(3.0F, getResources().getDisplayMetrics().scaledDensity);
		if (imageEntity == null) {
			return stringWidth("0000.00") + n * 2;
		}
		String sMaxPrice = ImageUtil.utilFuncIntToPrice(imageEntity.maxPrice(), imageEntity.getPoint());
		String sMinPrice = ImageUtil.utilFuncIntToPrice(imageEntity.minPrice(), imageEntity.getPoint());
		int nMaxWidth = Math.max(stringWidth(sMaxPrice), stringWidth(sMinPrice));
		return nMaxWidth + n * 2;
	}
	/**
	 * Returns 2 plus the measured width at textSize; a null or empty string gives just 2.
	 */
	private int stringWidth(String s) {
		int x = 2;
		if (s == null || "".equals(s)) {
			return x;
		}
		Paint p = new Paint();
		p.setTextSize(textSize);
		x += (int) p.measureText(s);
		return x;
	}

	/**
	 * One table row: full width, horizontal, with 8 dp of padding above and below.
	 */
	private LinearLayout createRowLinearLayout() {
		LinearLayout rowLinearLayout = new LinearLayout(this);
		ViewGroup.LayoutParams llParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowLinearLayout.setLayoutParams(llParam);
		rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		int n = DisplayUtil.dip2px(8.0F, getResources().getDisplayMetrics().scaledDensity);
		rowLinearLayout.setPadding(0, n, 0, n);
		return rowLinearLayout;
	}

	/**
	 * First cell of a row: date above time, with 3 dp of left padding.
	 */
	private LinearLayout createFirstColumnLayout() {
		LinearLayout rowLinearLayout = new LinearLayout(this);
		ViewGroup.LayoutParams llParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowLinearLayout.setLayoutParams(llParam);
		rowLinearLayout.setOrientation(LinearLayout.VERTICAL);
		rowLinearLayout.setGravity(Gravity.LEFT);
		int n = DisplayUtil.dip2px(3.0F, getResources().getDisplayMetrics().scaledDensity);
		rowLinearLayout.setPadding(n,0, 0, 0);
		return rowLinearLayout;
	}

	/**
	 * Each cell takes the width of its header view so the columns line up with the headers. A
	 * day/night mode of -1 selects the same grey that nightModeScene uses; any other value selects
	 * the dark text of dayModeScene.
	 */
	private TextView createTextView(int width, String text, int gravity) {
		TextView textview = new TextView(this);
		ViewGroup.LayoutParams llParam = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT);
		textview.setLayoutParams(llParam);
		textview.setText(text);
		textview.setTextSize(fontSize);
		/** 白天黑夜切换 */
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			textview.setTextColor(0xff999999);
		} else {
			textview.setTextColor(0xff383838);
		}
		textview.setGravity(gravity);
		return textview;
	}
	/**
	 * A full-width divider 1 px high whose background follows the same -1 day/night test as the
	 * cells.
	 */
	private View createHorizontalLine() {
		View hLineView = new View(this);
		ViewGroup.LayoutParams llParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		hLineView.setLayoutParams(llParam);
		hLineView.setBackgroundResource(R.drawable.calendar_hor_line);
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			hLineView.setBackgroundResource(R.drawable.yj_divider);
		} else {
			hLineView.setBackgroundResource(R.drawable.divider);
		}
		return hLineView;
	}

	/**
	 * Dispatches on the view's tag string (backBtn uses "onClickBack") and passes this activity
	 * under the key "activity"; views without a tag are ignored, and handler exceptions are
	 * printed and swallowed.
	 */
	private View.OnClickListener	btnOnClickListener		= new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															Object obj = v.getTag();
															if (obj != null) {
																String sEventHandlerStr = String.valueOf(obj);
																HashMap<String, Object> paramMap = new HashMap<String, Object>();
																paramMap.put("activity", CalDataDetailActivity.this);
																try {
																	eventHandlerProxy(v, sEventHandlerStr, paramMap, getEventHandlerInterface());
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}
													};

	@Override
	public boolean isMainActivity() {
		return false;
	}

	public Handler	mHandler	= new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message message) {

			int nMessageWhat = message.what;
			switch (nMessageWhat) {
			case 1:
				ArrayList<FCalDatDataContext>	mListTemp = (ArrayList<FCalDatDataContext>) (message.obj);
				if(null != mListTemp && !mListTemp.isEmpty()){
					mlistData = mListTemp;
				}
				// The table is rebuilt from scratch on each message, so earlier rows are never
				// duplicated.
				content.removeAllViews();
				// Counts the rows added, so a divider goes before every row except the first; null
				// entries are skipped and add neither a row nor a divider.
				int flag = 0;
				for (int i = 0; i < mlistData.size(); i++) {
					FCalDatDataContext fc = mlistData.get(i);
					if (fc != null) {
						if (flag != 0) {
							View v1 = createHorizontalLine();
							content.addView(v1);
						}
						LinearLayout ll = createRowLinearLayout();
						LinearLayout ll1 = createFirstColumnLayout();
						String temp;
						String time = "";
						String data = "";
						if (!CommonUtils.isNull(fc.getPromptdate())) {
							temp = fc.getPromptdate();
							// A value like "A B" gives data "A" and time "B", and any further
							// parts are dropped; a value without a space leaves both empty, so the
							// first column shows one blank text view.
							String[] s = temp.split(" ");
							if (s != null && s.length > 1) {
								data = s[0];
								time = s[1];
							}

						}
						TextView tv1 = createTextView(timeTitle.getWidth(), data, Gravity.LEFT);
						ll1.addView(tv1);

						// The time line is added only when present, so rows without a time have a
						// single-line first column.
						if (!CommonUtils.isNull(time)) {
							TextView tv11 = createTextView(timeTitle.getWidth(), time, Gravity.LEFT);
							ll1.addView(tv11);
						}

						ll.addView(ll1);

						String realdata = fc.getRealdata();
						// Cells are added in the order published, expected, previous, each sized
						// by its matching header.
						TextView tv2 = createTextView(actualTitle.getWidth(), realdata, Gravity.CENTER);
						ll.addView(tv2);
						String expectdata = fc.getExpectdata();
						TextView tv3 = createTextView(expectedTitle.getWidth(), expectdata, Gravity.CENTER);
						ll.addView(tv3);
						String beforedata = fc.getBeforedata();
						TextView tv4 = createTextView(frontTitle.getWidth(), beforedata, Gravity.CENTER);
						ll.addView(tv4);
						content.addView(ll);
						flag++;
					}
				}
				// Runs even when the list is empty, so the progress dialog never stays open after
				// a history message.
				CalDataDetailActivity.this.closeDialog(0);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public byte getMenuID() {
		return 2;
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return EventInterfaceFactory.getCalDataDetailInterface();
	}

	@Override
	public String SetViewOnClickListener() {

		return null;
	}
	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	/**
	 * A null entity is ignored and the previous one is kept. The entity is stored before
	 * calcViewRect so that getMarkRectWidth measures its real max and min prices; only
	 * timeImageView receives the data, while waterLineView gets just the draw type and rectangles.
	 */
	public void setImageEntity(IEntityData Img) {
		if (Img == null)
			return;
		imageEntity = Img;
		int nImageType = ImageUtil.getDrawType(imageEntity.imageType());
		waterLineView.setDrawType(nImageType);
		timeImageView.setDrawType(nImageType);
		calcViewRect(nImageType);
		timeImageView.setImageData(Img, false);
		timeImageView.invalidate();
	}
	// 清空列表数据
	@Override
	public void clearData() {
		if (mlistData != null) {
			mlistData.removeAll(mlistData);
		}
	}
	/**
	 * While the refresh page is shown the content is hidden, and hideRefreshPage shows it again.
	 */
	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		contentlayout.setVisibility(View.GONE);
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		contentlayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void doRefresh() {
		// With no network only a toast is shown; otherwise both requests are queued again before
		// the superclass refresh runs.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			doRequest();
			super.doRefresh();

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; the onResume call is paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void nightModeScene() {
		// Uses the same grey as createTextView in night mode; an exception, such as one from a
		// field that is not yet assigned, is printed and ignored.
		try{
		timeTitle.setTextColor(0xff999999);
		actualTitle.setTextColor(0xff999999);
		expectedTitle.setTextColor(0xff999999);
		frontTitle.setTextColor(0xff999999);
		titleTv.setTextColor(0xff999999);
		sp_ll.setBackgroundResource(R.color.yj_color_nav_bg);
		timeImageView.nightModeScene();
		waterLineView.nightModeScene();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dayModeScene() {
		// Mirror of nightModeScene with the dark text color and the day navigation background.
		try{
		timeTitle.setTextColor(0xff383838);
		actualTitle.setTextColor(0xff383838);
		expectedTitle.setTextColor(0xff383838);
		frontTitle.setTextColor(0xff383838);
		titleTv.setTextColor(0xff383838);
		sp_ll.setBackgroundResource(R.color.color_nav_bg);
		timeImageView.dayModeScene();
		waterLineView.dayModeScene();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
