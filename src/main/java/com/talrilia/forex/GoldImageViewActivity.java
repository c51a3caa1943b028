/*
 * Runs the chart screen for one instrument: a price header, period buttons for portrait and
 * landscape, and a drawing area made of WaterLineView2 and TimeImageView2. setViewsProperty sets
 * up the views, reads the starting request, and then calls onConfigurationChanged to lay out the
 * current orientation. A change of period or instrument calls sendRequest to queue a
 * GoldImagePackage, then resetInfoView to post a placeholder entity to mHandler. mHandler accepts
 * an entity only if its request ID and time type match curRequestID and timeType, stores it
 * through setImageEntity and repaints the header. bodyLayoutRect caches the drawing area and must
 * be set to null before initWaterLineView so the area is measured again. Touches pass through
 * GestureListener, which turns raw screen coordinates into area coordinates by subtracting
 * absoluteY.
 */
package com.talrilia.forex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.data.request.GoldImagePackage;
import com.talrilia.forex.data.entity.IEntityData2;
import com.talrilia.forex.data.entity.ImageEntity;
import com.talrilia.forex.data.resolver.impl.GoldDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.image.basic.ImageUtil2;
import com.talrilia.forex.image.basic.TimeImageView2;
import com.talrilia.forex.image.basic.WaterLineView2;
import com.talrilia.forex.util.DisplayUtil;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoldImageViewActivity extends SystemMenuActivity {

	/**
	 * 品种量数据
	 */
	public static List<GoldDataContext> totalGoldList = new ArrayList<GoldDataContext>();

	/**
	 * Picks the command family in sendRequest (7 and 3) and the name getter used in showNext.
	 */
	private int pid;
	private String code;
	private String name;
	/**
	 * Period code carried by the button tags and commandIds; 0 is the real-time case checked
	 * throughout, and resetBtnState knows 0 to 6 and 9.
	 */
	private int timeType;
	/**
	 * Holds a string resource ID that serves as the command key; it is compared with
	 * R.string.COMMAND_* values and is used by mHandler to reject stale entities.
	 */
	private int curRequestID;

	private ListView listView;

	private Button contentTitleView;

	private PullSelectMenu trendTypeSelect;

	private TextView moreBtn;
	private TextView markUp;
	private TextView markUp_h;
	private TextView rise;
	private TextView openPrice;
	private TextView highPrice;
	private TextView lowPrice;
	private TextView rise_h;
	private TextView newPrice;
	private TextView newPrice_h;
	private TextView closePrice;
	private TextView rtBtn, dayBtn, weekBtn, monthBtn;
	private TextView rtBtn_h;
	private TextView k5Btn_h;
	private TextView k15Btn_h;
	private TextView k30Btn_h;
	private TextView k60Btn_h;
	private TextView name_h;
	private ImageView arrow;
	private ImageView arrow_h;
	private TextView dayBtn_h;
	private TextView weekBtn_h;
	private TextView monthBtn_h;
	private LinearLayout layout_h_info;
	private LinearLayout layout_date_select_bar;
	private LinearLayout layout_date_select_bar_h;
	private LinearLayout layout_v_info;
	private LinearLayout layout_image;
	private FrameLayout imageFrameLayout;

	/**
	 * Each of these fields has the same name as its class, so Java resolves a bare name like
	 * TimeImageView2.invalidate() to the field, and the calls reach the instance.
	 */
	private WaterLineView2 WaterLineView2;
	protected TimeImageView2 TimeImageView2;

	/**
	 * Drawing area cached by getBodyRect; null means measure again on the next call.
	 */
	private Rect bodyLayoutRect;
	/**
	 * Null before the first data arrives and again after clearData, clearDrawState or
	 * resetDrawState; getMarkRectWidth and getRightRectWidth fall back to placeholder widths while
	 * it is null.
	 */
	private IEntityData2 imageEntity;
	/**
	 * Popup list sizing: itemWidth is in pixels, and itemHeight is multiplied by
	 * displayMetrics.density wherever it is applied.
	 */
	private int itemWidth;
	private int itemHeight;

	private GestureDetector mGestureDetector;

	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;
	private ColorStateList darkColor;

	/**
	 * The order matters: the content view comes before every findViewById, displayMetrics must be
	 * filled before PullSelectMenu is built, and the three set*Property calls must come before
	 * onConfigurationChanged, which uses trendTypeSelect and TimeImageView2.
	 */
	public void setViewsProperty() {
		setContentView(R.layout.gold_image_layout);
		super.setViewsProperty();
		
		// getBodyRect uses this for the status-bar estimate, and the popup uses it for row
		// heights.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// Same selection colors as nightModeScene for the -1 branch and as dayModeScene otherwise;
		// resetBtnState reapplies them on each call.
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			color = 0xff999999;
			backColor = 0xff616161;
			backResource = R.drawable.yj_targetbtnselected;
		}
		else {
			color = 0xffffffff;
			backColor = 0xff616161;
			backResource = R.drawable.targetbtnselected;
		}
		darkColor = getResources().getColorStateList(R.color.color_dark_text);

		Utility.initInfo(this);

		// Without extras, pid stays 0, name and code stay null and curIndex stays 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			pid = bundle.getInt("pid");
			name = bundle.getString("name");
			code = bundle.getString("code");
			curIndex = bundle.getInt("pos");
		}

		// The starting request ID and period come from the inherited initRequest, not from the
		// extras, and the cast throws ClassCastException if it holds another package type.
		GoldImagePackage imagePackage = (GoldImagePackage) initRequest;
		curRequestID = imagePackage.getRequestID();
		timeType = imagePackage.getType();

		toptext.setText(name);
		subText = (TextView) findViewById(R.id.subtext);

		// These two names show fixed short codes instead of the code extra; setInfoViewProperty
		// and showNext apply the same mapping.
		if ("Ag(T+D)".equals(name)) {
			subText.setText("AGTD");
		} else if ("Au(T+D)".equals(name)) {
			subText.setText("AUTD");
		} else {
			subText.setText(code);
		}
		separate = findViewById(R.id.separate);
		separate2 = findViewById(R.id.separate2);
		separate3 = findViewById(R.id.separate3);
		separate4 = findViewById(R.id.separate4);
		separate5 = findViewById(R.id.separate5);
		separate6 = findViewById(R.id.separate6);
		separate7 = findViewById(R.id.separate7);
		// The subtitle is hidden, but setInfoViewProperty still reads its text to build the
		// landscape name label.
		subText.setVisibility(View.GONE);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn_pre.setVisibility(View.VISIBLE);
		btn_next.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveNextActivity(ForexSearchActivity.class, true, Utility.DEFAULT_MOVETYEP);
			}
		});

		btn_pre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps backwards through totalGoldList, wrapping from the first entry to the
				// last.
				showNext(-1);
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps forward through totalGoldList, wrapping from the last entry to the first.
				showNext(1);
			}
		});

		cslRed = getResources().getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = getResources().getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = getResources().getColorStateList(R.color.color_drgable_listview_gyan);

		setInfoViewProperty();
		setDateSelectedViewProperty();
		setImageViewProperty();

		// Calling this directly at startup applies the visibility, full-screen flag and drawing
		// rectangles for whatever orientation the activity starts in.
		onConfigurationChanged(getResources().getConfiguration());
		mGestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());

		// Built once per activity instance; the toast shows only an image view and has no text.
		if (verInfoToast == null) {
			verInfoToast = Toast.makeText(this, "",Toast.LENGTH_LONG);
			verInfoToast.setGravity(Gravity.CENTER, 0, 0);
			ImageView imageCodeProject = new ImageView(this);
			imageCodeProject.setImageResource(R.drawable.changeimg);
			verInfoToast.setView(imageCodeProject);
		}
		// 竖屏时延时提示一次可横屏查看
		new Thread(new Runnable(){

			// Waits one second off the UI thread, then shows the hint only in portrait
			// (ORIENTATION_PORTRAIT is 1) with a network available; the static Utility flag is
			// cleared first, so the hint appears at most once while that flag stays false.
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				if(screenType==1&&Utility.CheckNetwork(getApplicationContext())&&Utility.isShowLandspaceInfo){
					Utility.isShowLandspaceInfo =false;
					verInfoToast.show();
				}
			}
		}).start();
	}

	public byte getMenuID() {
		return -1;
	}

	public boolean isNeedRefreshView() {
		return false;
	}

	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void clearData() {
		// Drops only the data reference; unlike clearDrawState it does not reset or redraw the
		// chart views.
		imageEntity = null;
	}

	public String SetViewOnClickListener() {
		return null;
	}

	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getGoldImageInterface();
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}


	/**
	 * screenType is stored first because getBodyRect, called later through screenChange, chooses
	 * its height formula from it.
	 */
	public void onConfigurationChanged(Configuration newConfig) {

		screenType = newConfig.orientation;

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 设置成横屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// The period popup is closed when switching to landscape; its trigger button belongs
			// to the portrait bar, which is hidden from here on.
			trendTypeSelect.dismiss();
			findViewById(R.id.navi).setVisibility(View.GONE);
			findViewById(R.id.layout_v_info).setVisibility(View.GONE);
			findViewById(R.id.layout_date_select_bar).setVisibility(View.GONE);

			findViewById(R.id.layout_h_info).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_date_select_bar_h).setVisibility(View.VISIBLE);

			TimeImageView2.setHorizontalBoo(true);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 设置成竖屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			findViewById(R.id.navi).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_v_info).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_date_select_bar).setVisibility(View.VISIBLE);

			findViewById(R.id.layout_h_info).setVisibility(View.GONE);
			findViewById(R.id.layout_date_select_bar_h).setVisibility(View.GONE);

			TimeImageView2.setHorizontalBoo(false);
		}
		// Has to run after the visibility changes above so the drawing area is measured for the
		// layout that is now showing.
		screenChange();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets the button state again, measures the area again and redraws the current entity as new
	 * data (false), with the index line turned off.
	 */
	protected void screenChange() {
		resetBtnState();

		bodyLayoutRect = null;
		initWaterLineView();

		WaterLineView2.invalidate();

		TimeImageView2.setDrawIndexLine(false);
		TimeImageView2.setImageData(imageEntity, false);
		TimeImageView2.invalidate();
	}

	/**
	 * toast关闭
	 * 
	 * @param toast
	 *            Toast
	 */
	public static void toastCancel(Toast toast) {
		// Cancels only when the SDK string parses to a number below 14, cannot be parsed, or is
		// null; for example "10" cancels, while "19" leaves the toast running.
		if (Build.VERSION.SDK != null) {
			try {
				int sysVersionInt = Integer.valueOf(Build.VERSION.SDK.trim());
				if (sysVersionInt < 14) {
					toast.cancel();
				}
			} catch (Exception e) {
				toast.cancel();
			}
		} else {
			toast.cancel();
		}
	}

	private void refreshImageView() {
	}

	/**
	 * IOException from close is ignored, so a failed close does not stop the drawable that was
	 * already decoded.
	 */
	private static void closeStream(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Requires a non-null imageEntity; it is called from mHandler after setImageEntity and from
	 * the mode methods only when an entity exists.
	 */
	private void refreshInfoView() {

		// Numbers appear only when getPR() and getPC() are both positive; the rise-sign block that
		// follows runs in both cases and sets the final color of these six views.
		if (imageEntity.getPR() > 0 && imageEntity.getPC() > 0) {
			newPrice.setText(ImageUtil2.formatDouble(imageEntity.getPR()));
			rise.setText(ImageUtil2.formatDouble(imageEntity.getRise()));
			markUp.setText(ImageUtil2.formatDouble(imageEntity.getMarkUp()) + "%");

			newPrice_h.setText(ImageUtil2.formatDouble(imageEntity.getPR()));
			rise_h.setText(ImageUtil2.formatDouble(imageEntity.getRise()));
			markUp_h.setText(ImageUtil2.formatDouble(imageEntity.getMarkUp()) + "%");
		} else {
			newPrice.setText("--");
			rise.setText("--");
			markUp.setText("--");

			newPrice_h.setText("--");
			rise_h.setText("--");
			markUp_h.setText("--");

			newPrice.setTextColor(Color.BLACK);
			rise.setTextColor(Color.BLACK);
			markUp.setTextColor(Color.BLACK);

			newPrice_h.setTextColor(Color.BLACK);
			rise_h.setTextColor(Color.BLACK);
			markUp_h.setTextColor(Color.BLACK);
		}

		// Positive rise gives cslRed with the rise arrow, negative gives cslGreen with the fall
		// arrow, and zero gives cslGyan with no arrow, in both orientations.
		if (imageEntity.getRise() > 0) {
			newPrice.setTextColor(cslRed);
			rise.setTextColor(cslRed);
			markUp.setTextColor(cslRed);
			arrow.setBackgroundResource(R.drawable.arrow_rise);

			newPrice_h.setTextColor(cslRed);
			rise_h.setTextColor(cslRed);
			markUp_h.setTextColor(cslRed);
			arrow_h.setBackgroundResource(R.drawable.arrow_rise);

		} else if (imageEntity.getRise() < 0) {
			newPrice.setTextColor(cslGreen);
			rise.setTextColor(cslGreen);
			markUp.setTextColor(cslGreen);

			arrow.setBackgroundResource(R.drawable.arrow_fall);

			newPrice_h.setTextColor(cslGreen);
			rise_h.setTextColor(cslGreen);
			markUp_h.setTextColor(cslGreen);

			arrow_h.setBackgroundResource(R.drawable.arrow_fall);
		} else {
			newPrice.setTextColor(cslGyan);
			rise.setTextColor(cslGyan);
			markUp.setTextColor(cslGyan);

			arrow.setBackgroundDrawable(null);

			newPrice_h.setTextColor(cslGyan);
			rise_h.setTextColor(cslGyan);
			markUp_h.setTextColor(cslGyan);

			arrow_h.setBackgroundDrawable(null);
		}

		// A zero value shows "--"; any other value is colored against getPC() by getColor, so an
		// open of 10.5 against 10.2 becomes cslRed.
		if (imageEntity.getOP() == 0) {
			openPrice.setText("--");
			openPrice.setTextColor(Color.BLACK);
		} else {
			openPrice.setText(ImageUtil2.formatDouble(imageEntity.getOP()));
			openPrice.setTextColor(getColor(imageEntity.getOP(), imageEntity.getPC()));
		}

		if (imageEntity.getHI() == 0) {
			highPrice.setText("--");
			highPrice.setTextColor(Color.BLACK);
		} else {
			highPrice.setText(ImageUtil2.formatDouble(imageEntity.getHI()));
			highPrice.setTextColor(getColor(imageEntity.getHI(), imageEntity.getPC()));
		}

		if (imageEntity.getLO() == 0) {
			lowPrice.setText("--");
			lowPrice.setTextColor(Color.BLACK);
		} else {
			lowPrice.setText(ImageUtil2.formatDouble(imageEntity.getLO()));
			lowPrice.setTextColor(getColor(imageEntity.getLO(), imageEntity.getPC()));
		}

		// For the futures commands this slot shows getVO() as volume (the cast to long drops any
		// fraction), matching the title that setInfoViewProperty changes; the other commands show
		// getPC(), or "--" when it is zero.
		if (curRequestID == R.string.COMMAND_FUTURES_RT
				|| curRequestID == R.string.COMMAND_FUTURES_KL) {
			closePrice.setText(ImageUtil2.utilFuncLongToVol((long) imageEntity.getVO()));
		} else {
			if (imageEntity.getPC() == 0) {
				closePrice.setText("--");
			} else {
				closePrice.setText(ImageUtil2.formatDouble(imageEntity.getPC()));
			}
		}
	}

	private TextView openPriceTitle_v_tv;
	private TextView lowPriceTitle_v_tv;
	private TextView highPriceTitle_v_tv;
	private TextView closePriceTitle_v_tv;

	/**
	 * Binds the portrait (_v) and landscape (_h) header views, sets their starting text color for
	 * the current day/night mode, and builds the landscape title as "name(short code)".
	 */
	private void setInfoViewProperty() {
		layout_v_info = (LinearLayout) findViewById(R.id.layout_v_info);
		arrow = (ImageView) findViewById(R.id.arrow_v_img);

		newPrice = (TextView) findViewById(R.id.newPrice_v_tv);
		rise = (TextView) findViewById(R.id.rise_v_tv);
		markUp = (TextView) findViewById(R.id.markUp_v_tv);

		openPriceTitle_v_tv = (TextView) findViewById(R.id.openPriceTitle_v_tv);
		openPrice = (TextView) findViewById(R.id.openPrice_v_tv);

		highPrice = (TextView) findViewById(R.id.highPrice_v_tv);
		highPriceTitle_v_tv = (TextView) findViewById(R.id.highPriceTitle_v_tv);

		lowPrice = (TextView) findViewById(R.id.lowPrice_v_tv);
		lowPriceTitle_v_tv = (TextView) findViewById(R.id.lowPriceTitle_v_tv);

		closePriceTitle_v_tv = (TextView) findViewById(R.id.closePriceTitle_v_tv);
		closePrice = (TextView) findViewById(R.id.closePrice_v_tv);
		
		
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			newPrice.setTextColor(0xff999999);
			rise.setTextColor(0xff999999);
			markUp.setTextColor(0xff999999);
			openPriceTitle_v_tv.setTextColor(0xff999999);
			openPrice.setTextColor(0xff999999);
			highPrice.setTextColor(0xff999999);
			highPriceTitle_v_tv.setTextColor(0xff999999);
			lowPrice.setTextColor(0xff999999);
			lowPriceTitle_v_tv.setTextColor(0xff999999);
			closePriceTitle_v_tv.setTextColor(0xff999999);
			closePrice.setTextColor(0xff999999);
		} else {
			newPrice.setTextColor(0xff383838);
			rise.setTextColor(0xff383838);
			markUp.setTextColor(0xff383838);
			openPriceTitle_v_tv.setTextColor(0xff383838);
			openPrice.setTextColor(0xff383838);
			highPrice.setTextColor(0xff383838);
			highPriceTitle_v_tv.setTextColor(0xff383838);
			lowPrice.setTextColor(0xff383838);
			lowPriceTitle_v_tv.setTextColor(0xff383838);
			closePriceTitle_v_tv.setTextColor(0xff383838);
			closePrice.setTextColor(0xff383838);
		}

		layout_h_info = (LinearLayout) findViewById(R.id.layout_h_info);
		arrow_h = (ImageView) findViewById(R.id.arrow_h_img);
		name_h = (TextView) findViewById(R.id.name_h_tv);

		newPrice_h = (TextView) findViewById(R.id.newPrice_h_tv);
		rise_h = (TextView) findViewById(R.id.rise_h_tv);
		markUp_h = (TextView) findViewById(R.id.markUp_h_tv);

		String tmpText;
		if ("Ag(T+D)".equals(name)) {
			tmpText = "AGTD";
		} else if ("Au(T+D)".equals(name)) {
			tmpText = "AUTD";
		} else {
			tmpText = (String) subText.getText();
		}

		name_h.setText(toptext.getText() + "(" + tmpText + ")");

		// Futures commands reuse the last header slot for volume, so its title is changed here to
		// match refreshInfoView.
		if (curRequestID == R.string.COMMAND_FUTURES_RT
				|| curRequestID == R.string.COMMAND_FUTURES_KL) {
			TextView v = (TextView) findViewById(R.id.closePriceTitle_v_tv);
			v.setText("成交量: ");
		}
	}

	/**
	 * Each button's tag is the timeType it requests. The portrait bar offers tags 0, 5, 6 and 9
	 * plus a "more" popup for 1 to 4, and the landscape bar offers all eight. Month is hidden for
	 * the futures commands; isHasMonth is computed once from the starting request and is not
	 * recomputed by showNext.
	 */
	private void setDateSelectedViewProperty() {
		final boolean isHasMonth = !(curRequestID == R.string.COMMAND_FUTURES_RT || curRequestID == R.string.COMMAND_FUTURES_KL);
		layout_date_select_bar = (LinearLayout) findViewById(R.id.layout_date_select_bar);

		rtBtn = (TextView) findViewById(R.id.rt_btn);
		dayBtn = (TextView) findViewById(R.id.day_btn);
		weekBtn = (TextView) findViewById(R.id.week_btn);
		monthBtn = (TextView) findViewById(R.id.month_btn);
		moreBtn = (TextView) findViewById(R.id.more_btn);

		rtBtn.setTag(0);
		dayBtn.setTag(5);
		weekBtn.setTag(6);
		monthBtn.setTag(9);
		rtBtn.setOnClickListener(onDateSelectedListener);
		dayBtn.setOnClickListener(onDateSelectedListener);
		weekBtn.setOnClickListener(onDateSelectedListener);
		monthBtn.setOnClickListener(onDateSelectedListener);
		moreBtn.setOnClickListener(onDateSelectedListener);
		((TextView) findViewById(R.id.more_btn)).setOnClickListener(onDateSelectedListener);

		layout_date_select_bar_h = (LinearLayout) findViewById(R.id.layout_date_select_bar_h);

		rtBtn_h = (TextView) findViewById(R.id.rt_btn_h);
		k5Btn_h = (TextView) findViewById(R.id.k5_btn_h);
		k15Btn_h = (TextView) findViewById(R.id.k15_btn_h);
		k30Btn_h = (TextView) findViewById(R.id.k30_btn_h);
		k60Btn_h = (TextView) findViewById(R.id.k60_btn_h);
		dayBtn_h = (TextView) findViewById(R.id.day_btn_h);
		weekBtn_h = (TextView) findViewById(R.id.week_btn_h);
		monthBtn_h = (TextView) findViewById(R.id.month_btn_h);

		rtBtn_h.setTag(0);
		k5Btn_h.setTag(1);
		k15Btn_h.setTag(2);
		k30Btn_h.setTag(3);
		k60Btn_h.setTag(4);
		dayBtn_h.setTag(5);
		weekBtn_h.setTag(6);
		monthBtn_h.setTag(9);
		rtBtn_h.setOnClickListener(onDateSelectedListener);
		k5Btn_h.setOnClickListener(onDateSelectedListener);
		k15Btn_h.setOnClickListener(onDateSelectedListener);
		k30Btn_h.setOnClickListener(onDateSelectedListener);
		k60Btn_h.setOnClickListener(onDateSelectedListener);
		dayBtn_h.setOnClickListener(onDateSelectedListener);
		weekBtn_h.setOnClickListener(onDateSelectedListener);
		monthBtn_h.setOnClickListener(onDateSelectedListener);

		monthBtn.setVisibility(isHasMonth ? View.VISIBLE : View.GONE);
		monthBtn_h.setVisibility(isHasMonth ? View.VISIBLE : View.GONE);

		resetBtnState();

		// Half the screen width taken from Utility; PullSelectMenu is built last because its
		// constructor reads itemWidth and itemHeight.
		itemWidth = Utility.screenWidth / 2;
		itemHeight = 40;
		trendTypeSelect = new PullSelectMenu(R.layout.exch_detail_menu);
	}

	/**
	 * Clears every button, then highlights and disables the one that matches timeType so it cannot
	 * send the same request again. It also sets periodIndex for the popup highlight and the "more"
	 * label; for example, timeType 3 gives periodIndex 2, highlights k30Btn_h and shows "30分钟". A
	 * timeType outside the cases leaves every button plain and leaves periodIndex and the label
	 * unchanged.
	 */
	private void resetBtnState() {
		final int defaultColor;

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			defaultColor = 0xff999999;
		} else {
			defaultColor = 0xff383838;
		}

		rtBtn.setSelected(false);
		rtBtn.setEnabled(true);
		rtBtn.setTextColor(defaultColor);
		rtBtn.setBackgroundDrawable(null);

		dayBtn.setSelected(false);
		dayBtn.setEnabled(true);
		dayBtn.setTextColor(defaultColor);
		dayBtn.setBackgroundDrawable(null);

		weekBtn.setSelected(false);
		weekBtn.setEnabled(true);
		weekBtn.setTextColor(defaultColor);
		weekBtn.setBackgroundDrawable(null);

		monthBtn.setSelected(false);
		monthBtn.setEnabled(true);
		monthBtn.setTextColor(defaultColor);
		monthBtn.setBackgroundDrawable(null);

		rtBtn_h.setTextColor(defaultColor);
		rtBtn_h.setBackgroundDrawable(null);

		k5Btn_h.setTextColor(defaultColor);
		k5Btn_h.setBackgroundDrawable(null);

		k15Btn_h.setTextColor(defaultColor);
		k15Btn_h.setBackgroundDrawable(null);

		k30Btn_h.setTextColor(defaultColor);
		k30Btn_h.setBackgroundDrawable(null);

		k60Btn_h.setTextColor(defaultColor);
		k60Btn_h.setBackgroundDrawable(null);

		dayBtn_h.setTextColor(defaultColor);
		dayBtn_h.setBackgroundDrawable(null);

		weekBtn_h.setTextColor(defaultColor);
		weekBtn_h.setBackgroundDrawable(null);

		monthBtn_h.setTextColor(defaultColor);
		monthBtn_h.setBackgroundDrawable(null);

		rtBtn_h.setEnabled(true);
		k5Btn_h.setEnabled(true);
		k15Btn_h.setEnabled(true);
		k30Btn_h.setEnabled(true);
		k60Btn_h.setEnabled(true);
		dayBtn_h.setEnabled(true);
		weekBtn_h.setEnabled(true);
		monthBtn_h.setEnabled(true);		
		
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			color = 0xff999999;
			backColor = 0xff616161;
			backResource = R.drawable.yj_targetbtnselected;
		}
		else {
			color = 0xffffffff;
			backColor = 0xff616161;
			backResource = R.drawable.targetbtnselected;
		}
		
		// Portrait buttons are highlighted with the backColor fill, and landscape buttons with the
		// backResource drawable; minute periods 1 to 4 have no portrait button, so only moreBtn's
		// text reflects them there.
		switch (timeType) {
		case 0: {
			periodIndex = -1;
			rtBtn.setSelected(true);
			rtBtn.setEnabled(false);
			rtBtn.setTextColor(color);
			rtBtn.setBackgroundColor(backColor);

			rtBtn_h.setTextColor(color);
			rtBtn_h.setBackgroundResource(backResource);
			rtBtn_h.setEnabled(false);
			moreBtn.setText("更多");
			break;
		}
		case 1: {
			periodIndex = 0;
			k5Btn_h.setEnabled(false);
			k5Btn_h.setTextColor(color);
			k5Btn_h.setBackgroundResource(backResource);
			moreBtn.setText(periodStrs[0]);
			break;
		}
		case 2: {
			periodIndex = 1;
			k15Btn_h.setTextColor(color);
			k15Btn_h.setEnabled(false);
			k15Btn_h.setBackgroundResource(backResource);
			moreBtn.setText(periodStrs[1]);
			break;
		}
		case 3: {
			periodIndex = 2;
			k30Btn_h.setTextColor(color);
			k30Btn_h.setEnabled(false);
			k30Btn_h.setBackgroundResource(backResource);
			moreBtn.setText(periodStrs[2]);
			break;
		}
		case 4: {
			periodIndex = 3;
			k60Btn_h.setTextColor(color);
			k60Btn_h.setEnabled(false);
			k60Btn_h.setBackgroundResource(backResource);
			moreBtn.setText(periodStrs[3]);
			break;
		}
		case 5: {
			periodIndex = -1;
			dayBtn.setSelected(true);
			dayBtn.setEnabled(false);
			dayBtn.setTextColor(color);
			dayBtn.setBackgroundColor(backColor);

			dayBtn_h.setTextColor(color);
			dayBtn_h.setBackgroundResource(backResource);
			dayBtn_h.setEnabled(false);
			moreBtn.setText("更多");
			break;
		}
		case 6: {
			periodIndex = -1;
			weekBtn.setSelected(true);
			weekBtn.setEnabled(false);
			weekBtn.setTextColor(color);
			weekBtn.setBackgroundColor(backColor);

			weekBtn_h.setTextColor(color);
			weekBtn_h.setBackgroundResource(backResource);
			weekBtn_h.setEnabled(false);
			moreBtn.setText("更多");
			break;
		}
		case 9: {
			periodIndex = -1;
			monthBtn.setSelected(true);
			monthBtn.setEnabled(false);
			monthBtn.setTextColor(color);
			monthBtn.setBackgroundColor(backColor);

			monthBtn_h.setTextColor(color);
			monthBtn_h.setBackgroundResource(backResource);
			monthBtn_h.setEnabled(false);
			moreBtn.setText("更多");
			break;
		}
		}
	}

	/**
	 * Runs while screenType still holds its portrait default, so the first rectangles are portrait
	 * ones until onConfigurationChanged measures again.
	 */
	private void setImageViewProperty() {
		layout_image = (LinearLayout) findViewById(R.id.layout_image);
		imageFrameLayout = (FrameLayout) findViewById(R.id.imageFrameLayout);
		WaterLineView2 = (WaterLineView2) findViewById(R.id.waterLineView);
		TimeImageView2 = (TimeImageView2) findViewById(R.id.timeImageView);

		initWaterLineView();
	}

	/**
	 * Red above the reference, green below it, and gyan when equal; refreshInfoView passes getPC()
	 * as the reference.
	 */
	private ColorStateList getColor(double value, double yd) {
		if (value > yd) {
			return cslRed;
		}
		if (value < yd) {
			return cslGreen;
		}
		return cslGyan;
	}

	/**
	 * pid 7 selects the FOREX pair and pid 3 the FUTURES pair, with RT for timeType 0 and KL with
	 * MACD drawing for other periods; any other pid keeps the previous curRequestID. Shows dialog
	 * 0 before the package is queued.
	 */
	private void sendRequest(boolean needRefresh) {
		if (pid == 7) {
			if (timeType == 0) {
				curRequestID =  R.string.COMMAND_FOREX_RT;
			} else {
				curRequestID =  R.string.COMMAND_FOREX_KL;
				TimeImageView2.setDrawMacdLine(true);
			}
		} else if (pid == 3) {
			if (timeType ==  0) {
				curRequestID =  R.string.COMMAND_FUTURES_RT;
			} else {
				curRequestID =  R.string.COMMAND_FUTURES_KL;
				TimeImageView2.setDrawMacdLine(true);
			}
		}
		GoldImagePackage imagePackage = new GoldImagePackage(curRequestID, String.valueOf(pid), name, code, timeType);
		imagePackage.setNeedRefresh(needRefresh);
		showDialog(0);
		addRequestToRequestCache(imagePackage);
	}

	/**
	 * Position in totalGoldList, seeded from the "pos" extra.
	 */
	private int curIndex;

	/**
	 * Wraps at both ends: with 5 entries, index 4 plus 1 becomes 0, and index 0 minus 1 becomes 4.
	 * The new pid picks which getter supplies the name (7, 3 or 1); for other values the previous
	 * name stays. timeType is kept, so the new instrument opens at the same period.
	 */
	private void showNext(int step) {
		curIndex = curIndex + step;
		if (curIndex < 0) {
			curIndex = totalGoldList.size() - 1;
		}
		if (curIndex > totalGoldList.size() - 1) {
			curIndex = 0;
		}

		GoldDataContext gdc = totalGoldList.get(curIndex);
		if (gdc != null) {
			// Integer.valueOf throws NumberFormatException if getPid() is not numeric.
			pid = Integer.valueOf(gdc.getPid());
			if (pid == 7) {
				name = gdc.getFld_name();
			} else if (pid == 3) {
				name = gdc.getName();
			} else if (pid == 1) {
				name = gdc.getFld_type();
			}
			if (name != null && name.equals("Ag(T+D)")) {
				code = "AGTD";
			} else if (name != null && name.equals("Au(T+D)")) {
				code = "AUTD";
			} else {
				code = gdc.getCode();
			}

			toptext.setText(name);
			name_h.setText(toptext.getText() + "(" + code + ")");

			sendRequest(timeType == 0 ? true : false);
			resetInfoView();
		}
	}

	/**
	 * Posts a new ImageEntity built from the current request ID, pid and timeType; because those
	 * match the current fields, mHandler accepts it and replaces the displayed entity with it.
	 */
	private void resetInfoView() {
		ImageEntity im;
		toptext.setText(name);
		subText.setText(code);
		im = new ImageEntity(curRequestID, String.valueOf(pid), timeType, 240);
		im.setName(name);
		im.setCode(code);
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = im;
		mHandler.sendMessage(msg);
	}

	/**
	 * Uses curRequestID for both the draw type and the layout, and measures again only if
	 * bodyLayoutRect was set to null beforehand.
	 */
	private void initWaterLineView() {
		WaterLineView2.setDrawType(curRequestID);
		calcViewRect(curRequestID);
	}

	/**
	 * Screen Y coordinate at which the drawing area starts; every gesture subtracts it from raw Y.
	 */
	private int absoluteY;

	/**
	 * Computes the area once and caches it. Portrait subtracts a 25-density-unit status bar, the
	 * top bar, the info row and the button bar; landscape subtracts only the two landscape bars.
	 * For example, density 2, a display 1280 high and bars of 96, 120 and 80 give a status bar of
	 * 50, a height of 934 and absoluteY 347. The bar heights come from layout params, so those
	 * bars need fixed heights; the negative MATCH_PARENT and WRAP_CONTENT constants would distort
	 * the result.
	 */
	private Rect getBodyRect() {
		if (bodyLayoutRect == null) {
			Display display = getWindowManager().getDefaultDisplay();
			int statusBarHeight = (int) Math.ceil(25 * displayMetrics.density);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.topbar2);
			int heightTopbar = layout.getLayoutParams().height;

			LinearLayout infoLayout = (LinearLayout) findViewById(R.id.layout_v_info);
			int infoHeight = infoLayout.getLayoutParams().height;

			LinearLayout btnLayout = (LinearLayout) findViewById(R.id.layout_date_select_bar);
			int btnHeight = btnLayout.getLayoutParams().height;

			LinearLayout landTopLay = (LinearLayout) findViewById(R.id.layout_h_info);
			int landTopLayHeight = landTopLay.getLayoutParams().height;
			LinearLayout landBottomLay = (LinearLayout) findViewById(R.id.layout_date_select_bar_h);
			int landBottomLayHeight = landBottomLay.getLayoutParams().height;

			int rectWidth = display.getWidth();
			int rectHeight = display.getHeight();
			if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
				rectHeight = rectHeight - landTopLayHeight - landBottomLayHeight;
				absoluteY = landTopLayHeight + 1;
			} else {
				rectHeight = rectHeight - statusBarHeight - heightTopbar - infoHeight - btnHeight;
				absoluteY = statusBarHeight + heightTopbar + infoHeight + btnHeight + 1;
			}

			bodyLayoutRect = new Rect(0, 0, rectWidth, rectHeight);

			// 详细图改变大小
			imageFrameLayout.getLayoutParams().height = bodyLayoutRect.height();
			imageFrameLayout.getLayoutParams().width = bodyLayoutRect.width();

			bodyLayoutRect.inset(1, 1);
		}
		return bodyLayoutRect;
	}

	/**
	 * Despite its name, the parameter receives request IDs (or 0). The area is split into a left
	 * price axis, a right column, a center plot and a bottom strip. Real-time draws get a right
	 * column measured by getRightRectWidth and, for FOREX_RT only, an extra text line in the
	 * bottom strip. K-line draws use a padding-only right column and start the plot 1.5 text lines
	 * down, for example at 30 when getLineHeight gives 20.
	 */
	private void calcViewRect(int timetype) {
		bodyLayoutRect = getBodyRect();

		Paint paint = new Paint();
		paint.setTextSize(textSize);

		Rect leftRect = new Rect(bodyLayoutRect);
		Rect rightRect = new Rect(bodyLayoutRect);
		Rect centerRect = new Rect(bodyLayoutRect);
		Rect bottomRect = new Rect(bodyLayoutRect);
		// Horizontal padding scales with density, while the bottom padding scales with
		// scaledDensity, so the bottom padding follows the user's font scale.
		int padding = DisplayUtil.dip2px(3F, displayMetrics.density);
		int bottom_padding = DisplayUtil.dip2px(6F, this.getResources().getDisplayMetrics().scaledDensity);

		if (timetype == 0 || timetype == R.string.COMMAND_FOREX_RT || timetype == R.string.COMMAND_FUTURES_RT) {
			leftRect.left = padding;
			leftRect.right = getMarkRectWidth();
			rightRect.left = bodyLayoutRect.right - getRightRectWidth();
			bottomRect.left = leftRect.right;
			bottomRect.top = bodyLayoutRect.bottom - bottom_padding
					- (timetype == R.string.COMMAND_FOREX_RT ? ImageUtil2.getLineHeight(paint) : 0);
			bottomRect.right = rightRect.left;
			bottomRect.bottom = bodyLayoutRect.bottom;
			centerRect.left = leftRect.right;
			centerRect.top = bottom_padding;
			centerRect.right = rightRect.left;
			centerRect.bottom = bottomRect.top;
		} else {
			leftRect.left = padding;
			leftRect.right = getMarkRectWidth();
			rightRect.left = bodyLayoutRect.right - padding;
			bottomRect.left = leftRect.right;
			
			bottomRect.top = bodyLayoutRect.bottom - bottom_padding;
			bottomRect.bottom = bodyLayoutRect.bottom;
			bottomRect.right = bodyLayoutRect.right;
			centerRect.left = leftRect.right;
			centerRect.right = rightRect.left;
			centerRect.top = ImageUtil2.getLineHeight(paint) * 3 / 2;
			centerRect.bottom = bottomRect.top;
		}

		Log.e("centerRect.toString()", centerRect.toString());
		WaterLineView2.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
		TimeImageView2.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
	}

	/**
	 * Measures with the chart text size plus 2 pixels; null or empty text counts as 2.
	 */
	private int stringWidth(String value) {
		if (value == null || "".equals(value)) {
			return 2;
		}

		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return (int) paint.measureText(value) + 2;
	}

	/**
	 * Like resetDrawState, but it keeps bodyLayoutRect and the WaterLineView2 state and redraws
	 * right away; it does nothing while there is no data.
	 */
	public void clearDrawState() {
		if (imageEntity != null) {
			imageEntity = null;
			oldDist = 1;
			oldScale = 1;

			TimeImageView2.resetDrawState();
			TimeImageView2.invalidate();
		}
	}

	/**
	 * Treats new data as a continuation of the old data: neither is null, the old data is not
	 * empty while the new data has entries, the old data is not larger, and time type and code
	 * match (code ignoring case). For example, old 100 points and new 101 points with the same
	 * code give true; old 0 and new 50 give false.
	 */
	public static boolean imageEntityEquals(IEntityData2 oldData, IEntityData2 newData) {
		if (oldData == null || newData == null) {
			return false;
		}
		if (oldData.size() == 0 && newData.size() != 0) {
			return false;
		}
		if (oldData.size() > newData.size()) {
			return false;
		}
		if (oldData.getTimeType() != newData.getTimeType()
				|| !oldData.getCode().equalsIgnoreCase(newData.getCode())) {
			return false;
		}
		return true;
	}

	/**
	 * Null is ignored. For a non-continuation, resetDrawState runs before assignment; it nulls
	 * bodyLayoutRect, so updateView(false) measures again using the new entity's price range.
	 */
	public void setImageEntity(IEntityData2 newEntity) {
		if (newEntity != null) {
			boolean isSame;
			if (imageEntity == null) {
				isSame = false;
			} else {
				isSame = imageEntityEquals(imageEntity, newEntity);
			}
			if (!isSame) {
				resetDrawState();
			}
			imageEntity = newEntity;
			if (isSame) {
				updateView(true);
			}
			else {
				updateView(false);
			}
		}
	}

	/**
	 * The full path reapplies draw types from the entity's own request ID, rebuilds the rectangles
	 * and invalidates both views. The continuation path only hands over the data and uses
	 * postInvalidate.
	 */
	private void updateView(boolean isSame) {
		if (!isSame) {
			WaterLineView2.setDrawType(imageEntity.getRequestID());
			TimeImageView2.setDrawType(imageEntity.getRequestID());
			calcViewRect(imageEntity.getRequestID());

			WaterLineView2.invalidate();

			TimeImageView2.setImageData(imageEntity, isSame);
			TimeImageView2.invalidate();
		} else {
			TimeImageView2.setImageData(imageEntity, isSame);
			TimeImageView2.postInvalidate();
		}
	}

	/**
	 * Resets oldDist and oldScale to 1, drops the cached area and clears both views' drawing
	 * state, but only when data is present.
	 */
	private void resetDrawState() {
		if (imageEntity != null) {
			imageEntity = null;
			oldDist = 1;
			oldScale = 1;
			bodyLayoutRect = null;

			WaterLineView2.resetDrawState();
			TimeImageView2.resetDrawState();
		}
	}

	/**
	 * Width of the widest formatted max, min or midpoint price plus padding on both sides; with no
	 * data, "0000.0000" is the placeholder measure.
	 */
	private int getMarkRectWidth() {
		int padding = DisplayUtil.dip2px(3F, this.getResources().getDisplayMetrics().scaledDensity);
		int width;
		if (imageEntity == null) {
			width = stringWidth("0000.0000") + padding * 2;
		} else {
			String maxPrice = ImageUtil2.formatDouble(imageEntity.maxPrice());
			String minPrice = ImageUtil2.formatDouble(imageEntity.minPrice());
			String midPrice = ImageUtil2
					.formatDouble((imageEntity.maxPrice() + imageEntity.minPrice()) / 2);
			width = stringWidth(maxPrice);
			width = Math.max(width, stringWidth(minPrice));
			width = Math.max(width, stringWidth(midPrice));
			width += padding * 2;
		}
		return width;
	}

	/**
	 * Starts from the width of "10.00%". With a positive last close, it instead takes the widest
	 * of "0.00%" and the two extreme markups, each scaled by 100*1000 before int2Percentage; for
	 * example, max 105 against close 100 passes 5000. Futures real-time also fits the volume
	 * labels, and a single padding is added.
	 */
	private int getRightRectWidth() {
		int padding = DisplayUtil.dip2px(3F, this.getResources().getDisplayMetrics().scaledDensity);
		int width = stringWidth("10.00%");
		if (imageEntity == null) {
			width += padding;
		} else {

			if (imageEntity.lastClosePrice() > 0) {
				
				String maxMarkUp = ImageUtil2.int2Percentage((long) ((imageEntity.maxPrice() - imageEntity.lastClosePrice())
						* 100 * 1000 / imageEntity.lastClosePrice()));
				String minMarkUp = ImageUtil2.int2Percentage((long) ((imageEntity.minPrice() - imageEntity.lastClosePrice())
						* 100 * 1000 / imageEntity.lastClosePrice()));

				width = stringWidth("0.00%");
				width = Math.max(width, stringWidth(maxMarkUp));
				width = Math.max(width, stringWidth(minMarkUp));
			}
			if (imageEntity.getRequestID() == R.string.COMMAND_FUTURES_RT) {
				width = Math.max(width, stringWidth(ImageUtil2.utilFuncLongToVol((long) imageEntity.maxVh())));
				width = Math.max(width, stringWidth(ImageUtil2.utilFuncLongToVol((long) imageEntity.minVh())));
				// The sum is cast to long before halving, so the midpoint volume uses integer
				// division.
				width = Math.max(
						width,
						stringWidth(ImageUtil2.utilFuncLongToVol((long) (imageEntity.maxVh() + imageEntity
								.minVh()) / 2)));
			}
			width += padding;
		}
		return width;
	}

	/**
	 * Selection colors that resetBtnState applies; the mode methods and setViewsProperty switch
	 * them between the day and night values.
	 */
	int color = 0xff999999;
	/**
	 * Taken from Utility when the activity is constructed; stringWidth and calcViewRect both
	 * measure with it.
	 */
	private int textSize = Utility.imageFontSize;

	/**
	 * Stays at portrait until onConfigurationChanged runs.
	 */
	protected int screenType = Configuration.ORIENTATION_PORTRAIT;
	protected DisplayMetrics displayMetrics;
	private float oldDist = 1f;
	private float oldScale = 1.0f;

	/**
	 * The activity sees only touches that no child view consumed; the gesture detector gets them
	 * first and the base class handles the rest.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	private int touchAreaCheck(int x, int y) {
		return TimeImageView2.getTouchArea(x, y);
	}

	/**
	 * A negative index means the point maps to no data, so the cursor stays where it is.
	 */
	private void touchMoveIndex(int x, int y) {
		int index = TimeImageView2.pos2Index(x, y);
		if (index > -1) {
			TimeImageView2.moveIndex(index);
		}
	}

	private void onScrollEvent(int x1, int y1, int x2, int y2) {
		TimeImageView2.onScroll(x1, y1, x2, y2);
	}

	/**
	 * Converts each touch to area coordinates by using raw X unchanged and raw Y minus absoluteY,
	 * which assumes the drawing area starts at screen x 0.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		public GestureListener() {
			super();
		}

		/**
		 * Hides the index line when the double tap falls inside the drawing area; without data it
		 * returns false and the event is not consumed.
		 */
		public boolean onDoubleTap(MotionEvent e) {
			if (imageEntity == null || imageEntity.size() == 0) {
				return false;
			}
			if (screenType == Configuration.ORIENTATION_PORTRAIT) {
				if (bodyLayoutRect.contains((int) (e.getRawX()), (int) (e.getRawY() - absoluteY))) {
					TimeImageView2.setDrawIndexLine(false);
					TimeImageView2.invalidate();
				}
			} else {
				if (bodyLayoutRect.contains((int) (e.getRawX()), (int) (e.getRawY() - absoluteY))) {
					TimeImageView2.setDrawIndexLine(false);
					TimeImageView2.invalidate();
				}
			}
			return true;
		}

		private boolean isInRect(Rect rect, int x, int y) {
			if (rect == null)
				return false;
			return rect.contains(x, y);
		}

		/**
		 * Checked in order: the zoom icons (K-line periods only), then hiding a visible index
		 * line, then moving the index to the tapped point. Each step that acts returns true so
		 * later steps do not run.
		 */
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if (null != event && imageEntity != null && imageEntity.size() != 0) {
				// 如果k线图就检测关于放大缩小图标被点击
				if (timeType != 0) {
					// The zoom test uses getX rather than getRawX, while the later steps use raw
					// coordinates.
					if (isInRect(TimeImageView2.getZoomInRect(), (int) event.getX(), (int) event.getY() - absoluteY)) {
						TimeImageView2.changeKLineWidth(1);
						return true;
					} else if (isInRect(TimeImageView2.getZoomOutRect(), (int) event.getX(),
							(int) event.getY() - absoluteY)) {
						TimeImageView2.changeKLineWidth(-1);
						return true;
					}
				}
				// 是否绘制了指标线
				if (TimeImageView2.isDrawIndexLine()) {
					if (screenType == Configuration.ORIENTATION_PORTRAIT) {
						if (bodyLayoutRect.contains((int) (event.getRawX()), (int) (event.getRawY() - absoluteY))) {
							TimeImageView2.setDrawIndexLine(false);
							TimeImageView2.invalidate();
						}
					} else {
						if (bodyLayoutRect.contains((int) (event.getRawX()), (int) (event.getRawY() - absoluteY))) {
							TimeImageView2.setDrawIndexLine(false);
							TimeImageView2.invalidate();
						}
					}
					return true;
				}
				// A negative area means the tap is outside any touch area; it is consumed without
				// changing anything.
				int index = touchAreaCheck((int) (event.getRawX()), (int) (event.getRawY() - absoluteY));
				if (index < 0) {
					return true;
				}
				if (event.getPointerCount() != 1) {
					return false;
				}

				int x = (int) (event.getRawX());
				int y = (int) (event.getRawY() - absoluteY);
				touchMoveIndex(x, y);

			} else {
				return false;
			}
			return true;
		}

		/**
		 * Scrolling acts only while the index line is shown or for K-line data, ignores gestures
		 * that started with more than one finger, and forwards the start and current points only
		 * when the current point lies in a touch area.
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (imageEntity == null || imageEntity.size() == 0) {
				return false;
			}

			if (TimeImageView2.isDrawIndexLine() || imageEntity.getTimeType() != 0) {
				if (e1 == null || e2 == null) {
					return false;
				}

				if (e1.getPointerCount() > 1) {
					return false;
				}

				int index = touchAreaCheck((int) (e2.getRawX()), (int) (e2.getRawY() - absoluteY));
				if (index >= 0) {
					onScrollEvent((int) e1.getX(), (int) (e1.getRawY() - absoluteY), (int) (e2.getRawX()),
							(int) (e2.getRawY() - absoluteY));
				}
			}
			return true;
		}
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity,
	 * normally the main thread, where it can update views.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					IEntityData2 tempImageEntity = (IEntityData2) msg.obj;

					// Entities left over from an earlier period or instrument fail this test, and
					// are logged and dropped.
					if (tempImageEntity.getRequestID() == curRequestID
							&& tempImageEntity.getTimeType() == timeType) {
						// For an empty entity, resetDrawState clears imageEntity first, so
						// setImageEntity sees null and takes the full relayout path.
						if (tempImageEntity != null && tempImageEntity.size() == 0) {
							resetDrawState();
						}
						setImageEntity(tempImageEntity);
						refreshInfoView();
						refreshImageView();
					} else {
						Log.i("", "垃圾图形数据");
					}
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	/**
	 * Position i pairs with commandIds[i] and with periodIndex i; for example, "15分钟" is position
	 * 1, timeType 2.
	 */
	public String[] periodStrs = { "5分钟", "15分钟", "30分钟", "60分钟" };
	private Toast verInfoToast;

	/**
	 * Full-screen popup with a title and a list; tapping the backdrop dismisses it. It is built
	 * once in setDateSelectedViewProperty and stores the activity's contentTitleView and listView,
	 * which the mode methods restyle later.
	 */
	class PullSelectMenu {
		private LinearLayout parent;
		private PopupWindow popupWindow;

		public PullSelectMenu(int layoutID) {
			View view = LayoutInflater.from(GoldImageViewActivity.this).inflate(layoutID, null);
			RelativeLayout content = (RelativeLayout) view.findViewById(R.id.popMenuLayout);
			content.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismiss();
				}
			});
			contentTitleView = (Button) view.findViewById(R.id.contentTitle);
			listView = (ListView) view.findViewById(R.id.contentListView);
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				contentTitleView.setBackgroundResource(R.drawable.yj_topbarback);
				contentTitleView.setTextColor(getResources().getColorStateList(
						R.color.color_yj_titleFont));
				listView.setBackgroundResource(R.color.color_yj_bg);
				// The divider is decoded from the raw resource stream, which is closed once the
				// drawable exists.
				InputStream is = getResources().openRawResource(R.drawable.yj_divider);

				BitmapDrawable bmpDraw = new BitmapDrawable(is);
				closeStream(is);
				listView.setDivider(bmpDraw);
			}
			else {
				contentTitleView.setBackgroundResource(R.drawable.topbarback);
				contentTitleView.setTextColor(getResources().getColorStateList(
						R.color.color_titleFont));
				listView.setBackgroundResource(R.color.color_normal_bg);
				InputStream is = getResources().openRawResource(R.drawable.divider);

				BitmapDrawable bmpDraw = new BitmapDrawable(is);
				closeStream(is);
				listView.setDivider(bmpDraw);
			}
			

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(params);

			contentTitleView.setMinimumWidth(itemWidth - 2);
			contentTitleView.setMinimumHeight((int) (itemHeight * displayMetrics.density));

			contentAdapter = new ContentAdapter(GoldImageViewActivity.this);
			listView.setAdapter(contentAdapter);

			listView.setOnItemClickListener(itemListener);

			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			
			// Gives the popup a non-null background; on older platform versions PopupWindow needs
			// one to react to outside touches and the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		ContentAdapter contentAdapter;

		/**
		 * Despite the name, the popup is centered over the chart view; focusable and outside-touch
		 * are set after showing and take effect through update().
		 */
		public void showAsDropDown() {
			popupWindow.showAtLocation(TimeImageView2, Gravity.CENTER, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void dismiss() {
			popupWindow.dismiss();
		}

		/**
		 * Fills strList again with the four period labels and refreshes the adapter before
		 * showing, so the rows and the periodIndex highlight are current.
		 */
		public void exchangeLineType(int tagArg) {
			strList.clear();
			contentTitleView.setText("K线周期");
			Collections.addAll(strList, periodStrs);
			contentAdapter.notifyDataSetChanged();
			showAsDropDown();
		}
	}

	/**
	 * Builds a new TextView for every row from strList; the row at periodIndex gets the highlight
	 * color for the current mode.
	 */
	private class ContentAdapter extends BaseAdapter {
		private Context context;

		public ContentAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return strList.size();
		}

		public Object getItem(int position) {

			return strList.get(position);
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(context);
			
			int nomalColor=0xff999999;
			if(SharedPreferencesManager.getDayNightMode() == -1){
				nomalColor=0xff696969;
			}
			
			if (periodIndex == position) {
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					textView.setTextColor(0xff999999);
				} else {
					textView.setTextColor(Color.BLACK);
				}
			} else {
				textView.setTextColor(nomalColor);
			}
			textView.setText(strList.get(position));
			textView.setWidth(itemWidth);
			textView.setHeight((int) (itemHeight * displayMetrics.density));
			textView.setGravity(Gravity.CENTER);
			return textView;
		}
	}

	int backColor = 0xff616161;
	/**
	 * Zero until setViewsProperty or a mode method assigns a drawable.
	 */
	int backResource = 0;

	private View separate;
	private View separate2;
	private View separate3;
	private View separate4;
	private View separate5;
	private View separate6;
	private View separate7;
	private List<String> strList = new ArrayList<String>();
	/**
	 * Maps popup row to timeType: row 0 requests 1, up to row 3 requesting 4.
	 */
	public int[] commandIds = { 1, 2, 3, 4 };
	/**
	 * -1 while no minute period is active, so no popup row is highlighted.
	 */
	public int periodIndex = -1;

	/**
	 * Without a network it only shows a toast. The "more" button opens the popup; any other button
	 * sets timeType from its tag, requests with needRefresh only for real-time, and clears
	 * bodyLayoutRect before initWaterLineView so the area is measured for the new period.
	 */
	private View.OnClickListener onDateSelectedListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (!Utility.CheckNetwork(GoldImageViewActivity.this)) {
				ToastBasic.showToast(R.string.networkInfo);
				return;
			}
			if (v.getId() == R.id.more_btn || v.getId() == R.id.more_btn) {
				trendTypeSelect.exchangeLineType(0);
				return;
			}
			timeType = (Integer) (v.getTag());
			resetBtnState();
			sendRequest(timeType == 0 ? true : false);
			bodyLayoutRect = null;
			initWaterLineView();// 读取时间type重新计算详图区域
			resetInfoView();
		}
	};

	/**
	 * Choosing the period already shown only closes the popup. Otherwise it updates the label and
	 * the K-line description, sends the request, measures the area again and posts a placeholder
	 * entity, then closes the popup.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, // 触发此事件的 AdapterView
				View view, // view 内的一个 View（是 AdapterView 的一个子级 View）
				int position, // 此项在适配器中的位置
				long id // 所点击项的行 id
		) {

			if (timeType != commandIds[position]) {
				timeType = commandIds[position];
				if (strList != null && position < strList.size()) {
					moreBtn.setText(strList.get(position));
				}
				TimeImageView2.setKlDescription(periodStrs[position]);

				resetBtnState();
				sendRequest(false);
				bodyLayoutRect = null;
				initWaterLineView();// 读取时间type重新计算详图区域
				resetInfoView();
			}
			trendTypeSelect.dismiss();
		}
	};
	private Button refreshBtn;

	/**
	 * Must run after setViewsProperty, because it restyles listView and contentTitleView, which
	 * PullSelectMenu assigns. The flat header colors set here are overwritten by refreshInfoView
	 * whenever data is present.
	 */
	@Override
	public void nightModeScene() {
		color = 0xff999999;
		backColor = 0xff616161;
		backResource = R.drawable.yj_targetbtnselected;
		
		findViewById(R.id.layout_v_info).setBackgroundResource(R.color.yj_color_image_head);
		findViewById(R.id.layout_date_select_bar).setBackgroundResource(R.color.yj_color_nav_bg);
		findViewById(R.id.dividinglineleft).setBackgroundResource(R.color.color_yj_divider);
		findViewById(R.id.dividinglineright).setBackgroundResource(R.color.color_yj_divider);
		findViewById(R.id.imageFrameLayout).setBackgroundResource(R.color.color_yj_bg);
		findViewById(R.id.layout_date_select_bar_h).setBackgroundResource(R.color.yj_color_listview_title_bg);
		findViewById(R.id.layout_h_info).setBackgroundResource(R.color.yj_color_listview_title_bg);
		moreBtn.setBackgroundResource(R.drawable.yj_pullselect_bg);
		moreBtn.setTextColor(getResources().getColor(R.color.yj_color_drgable_listview_name));
		separate.setBackgroundResource(R.drawable.yj_divider);
		separate2.setBackgroundResource(R.drawable.yj_divider);
		separate3.setBackgroundResource(R.drawable.yj_divider);
		separate4.setBackgroundResource(R.drawable.yj_divider);
		separate5.setBackgroundResource(R.drawable.yj_divider);
		separate6.setBackgroundResource(R.drawable.yj_divider);
		separate7.setBackgroundResource(R.drawable.yj_divider);
		TimeImageView2.nightModeScene();
		WaterLineView2.nightModeScene();

		newPrice.setTextColor(0xff999999);
		rise.setTextColor(0xff999999);
		markUp.setTextColor(0xff999999);
		openPriceTitle_v_tv.setTextColor(0xff999999);
		openPrice.setTextColor(0xff999999);
		highPrice.setTextColor(0xff999999);
		highPriceTitle_v_tv.setTextColor(0xff999999);
		lowPrice.setTextColor(0xff999999);
		lowPriceTitle_v_tv.setTextColor(0xff999999);
		closePriceTitle_v_tv.setTextColor(0xff999999);
		closePrice.setTextColor(0xff999999);
		name_h.setTextColor(0xff999999);
		newPrice_h.setTextColor(0xff999999);
		rise_h.setTextColor(0xff999999);
		markUp_h.setTextColor(0xff999999);
		
		resetBtnState();
		if (imageEntity != null) {
			refreshInfoView();
		}
		
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		closeStream(is);
		listView.setDivider(bmpDraw);
		contentTitleView.setBackgroundResource(R.drawable.yj_topbarback);
		contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
		listView.setBackgroundResource(R.color.color_yj_bg);
	}

	/**
	 * Mirror of nightModeScene with the day palette; it needs the same setup order, and
	 * refreshInfoView again sets the final price colors when data exists.
	 */
	@Override
	public void dayModeScene() {
		color = 0xffffffff;
		backColor = 0xff616161;
		backResource = R.drawable.targetbtnselected;
		
		
		findViewById(R.id.layout_v_info).setBackgroundResource(R.color.color_nav_bg);
		findViewById(R.id.layout_date_select_bar).setBackgroundResource(R.color.color_listview_title_bg);
		findViewById(R.id.dividinglineleft).setBackgroundResource(R.drawable.toppartline);
		findViewById(R.id.dividinglineright).setBackgroundResource(R.drawable.toppartline);
		findViewById(R.id.imageFrameLayout).setBackgroundResource(R.color.color_normal_bg);
		findViewById(R.id.layout_date_select_bar_h).setBackgroundResource(R.color.color_listview_title_bg);
		findViewById(R.id.layout_h_info).setBackgroundResource(R.color.color_listview_title_bg);
		moreBtn.setBackgroundResource(R.drawable.pullselect_bg);
		moreBtn.setTextColor(0xff383838);
		separate.setBackgroundResource(R.drawable.divider);
		separate2.setBackgroundResource(R.drawable.divider);
		separate3.setBackgroundResource(R.drawable.divider);
		separate4.setBackgroundResource(R.drawable.divider);
		separate5.setBackgroundResource(R.drawable.divider);
		separate6.setBackgroundResource(R.drawable.divider);
		separate7.setBackgroundResource(R.drawable.divider);
		TimeImageView2.dayModeScene();
		WaterLineView2.dayModeScene();

		newPrice.setTextColor(0xff383838);
		rise.setTextColor(0xff383838);
		markUp.setTextColor(0xff383838);
		openPriceTitle_v_tv.setTextColor(0xff383838);
		openPrice.setTextColor(0xff383838);
		highPrice.setTextColor(0xff383838);
		highPriceTitle_v_tv.setTextColor(0xff383838);
		lowPrice.setTextColor(0xff383838);
		lowPriceTitle_v_tv.setTextColor(0xff383838);
		closePriceTitle_v_tv.setTextColor(0xff383838);
		closePrice.setTextColor(0xff383838);
		name_h.setTextColor(0xff383838);
		newPrice_h.setTextColor(0xff383838);
		rise_h.setTextColor(0xff383838);
		markUp_h.setTextColor(0xff383838);
		
		resetBtnState();
		if (imageEntity != null) {
			refreshInfoView();
		}
		
		contentTitleView.setBackgroundResource(R.drawable.topbarback);
		contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
		listView.setBackgroundResource(R.color.color_normal_bg);
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		closeStream(is);
		listView.setDivider(bmpDraw);
	}

}
