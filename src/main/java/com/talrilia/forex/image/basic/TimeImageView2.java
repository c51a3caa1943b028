/*
 * A custom Android View that draws two kinds of price chart from an IEntityData2 series: an
 * intraday line chart, optionally with an average-price line, open-interest line and volume bars,
 * and a candlestick (K-line) chart with 5/10/20 moving averages and a lower panel showing either
 * MACD or volume. onDraw first runs drawImage for the main chart and axis labels, then
 * drawIndexLine for the crosshair, then drawInfo for the tooltip box and header and footer text,
 * so the overlays land on top. Callers must supply the rectangles through setDrawRect and the
 * chart kind through setDrawType before setImageData, because the layout maths and the
 * moving-average and MACD preparation read imageRect and drawType. The K-line window state
 * (kLineWidth, kLineNum, kLineIndexOffset and the visible extremes) is shared by drawing and by
 * the touch handlers, which update it before calling invalidate.
 */
package com.talrilia.forex.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.IElementData2;
import com.talrilia.forex.data.entity.IEntityData2;
import com.talrilia.forex.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 分时、K线画面
 */
public class TimeImageView2 extends View {

	/**
	 * The one Paint reused by every drawing step; drawImage and drawInfo reset it, and each step
	 * sets its own anti-aliasing, colour, style and text size before drawing.
	 */
	private Paint paint;

	/**
	 * leftRect holds the price labels, rightRect the percentage labels and imageRect the chart
	 * itself; setDrawRect assigns them, and nearly every layout calculation reads imageRect.
	 */
	private Rect leftRect;
	private Rect rightRect;
	private Rect imageRect;
	private Rect bottomRect;
	/**
	 * The codes 0, 18 and 19 select the commodity intraday chart and 1 the commodity K-line; the
	 * other accepted values are the R.string command ids compared below, and resetDrawState sets
	 * -1, which matches no case.
	 */
	private int drawType = 0; // 画图类型
	private int textSize = Utility.imageFontSize;
	private int klInfoTextSize = Utility.imageFontSize + 2;

	/**
	 * Index into imageData of the crosshair and tooltip; whenever the crosshair is off, it is
	 * pinned to the last element so the tooltip and moving-average header show the newest point.
	 */
	private int indexPosi; // 中间指示线所在位置
	private boolean isDrawIndexLine = false; // 是否画指示线

	/** 放大缩小按钮区域 */
	private Rect zoomOutRect, zoomInRect;
	/** 实时线画笔 */
	private static Paint fallVolLinearPaint, rtLinearPaint, riseVolLinearPaint;

	/**
	 * Colours are stored as packed ARGB ints and passed straight to Paint.setColor.
	 */
	private int RTPriceLineColor = -16483130; // 实时价格颜色
	private int CalChartPriceLineColor = Color.parseColor("#A52A2A");
	private int RTAveragePriceLineColor = -1490785; // 均价颜色
	private int indexLineColor = -13290187; // 指示线颜色
	private int borderColor = -583977660; // 边框颜色
	private boolean isShowAverageLine = false;

	/** K线 */
	private int kLineIndexOffset; // K线index偏移 (画面最左边K线Index)
	/**
	 * Pixel width of one candle slot; changeKLineWidth keeps it between 4 and 16 in steps of 2,
	 * and scaleKLineWidth between 4 and imageRect.width() / 15.
	 */
	private int kLineWidth = 8; // 实时宽度8px
	/**
	 * Number of candle slots that fit the chart, imageRect.width() / kLineWidth; for example, 480
	 * px at width 8 gives 60 slots.
	 */
	private int kLineNum; // 画面能放下K线个数
	// 管理各条均价线的数组
	private Map<String, double[]> averageMap = null;
	/**
	 * These extremes cover only the visible candles and their moving averages; calcKLineCurrentMax
	 * recomputes them after every scroll, zoom or data change so the price axis fits the window.
	 */
	private double kMaxPrice; // KLine所有K中最大值
	private double kMinPrice; // KLine所有K中最小值
	private double kQuanMax; // KLine所有成交量最大值
	private int colorAvlData5 = -16396338;// 5日均线颜色
	private int colorAvlData10 = -348849;// 10日均线
	private int colorAvlData20 = -3407668;// 20日均线
	/**
	 * True puts MACD in the lower K-line panel; false puts volume bars there. setDrawVolLine and
	 * setDrawMacdLine switch between the two.
	 */
	private boolean isDrawMacdLine = true;
	private Map<String, double[]> macdMap = null;

	/** 屏幕类型 */
	private int screenType;

	private String klDescription = "日线"; // 该Image对应""KLine header 显示 K线类型描述
	private String targetDescription = "MACD";// 该Image对应""KLine header 显示 技术指标描述
	private String fqDescription = "除权";// 该Image对应""KLine header 显示 复权方式描述
	private boolean isHorizontalBoo;// 是否横版
	/**
	 * A single Path reused for every fill segment; getRtPath resets it before each use, so no Path
	 * is allocated per point.
	 */
	private Path rtPath;

	/**
	 * Together with lastScrollStartX, lets onScroll turn an absolute drag distance into the change
	 * since the previous scroll event.
	 */
	private int lastScrollKLineNum; // 当前KLine滚动状态所属K线个数
	private int lastScrollStartX; // 开始滚动的起始X坐标

	/**
	 * drawKLineInfo reads this to show a disabled zoom-out bitmap at the minimum width (1) or a
	 * disabled zoom-in bitmap at the maximum width (2).
	 */
	private int klStep = 0;// 0 为中间步长 1为最小步长 2 为最大步长

	private IEntityData2 imageData;

	/**
	 * Creates the shared Paint and caches the screen type, which the futures intraday layout and
	 * the K-line info layout use to adjust their heights and text sizes.
	 */
	public TimeImageView2(Context context) {
		super(context);
		if (paint == null) {
			paint = new Paint();
		}
		screenType = ImageUtil2.screenType();
	}

	public TimeImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (paint == null) {
			paint = new Paint();
		}
		screenType = ImageUtil2.screenType();
	}
	
	/**
	 * Nothing is drawn until non-empty data is set; any exception thrown while drawing is caught
	 * and printed, so a bad frame leaves a partly drawn chart instead of ending the app.
	 */
	@Override
    protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
		if (imageData != null && imageData.size() > 0) {
			try {
				drawImage(canvas);
				drawIndexLine(canvas);
				drawInfo(canvas);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
    }
	
	/**
	 * 总的绘画入口。switch 方式调用其他画各部分类型
	 */
	private void drawImage(final Canvas canvas) {
		// Clears whatever the previous frame left on the shared paint before the chart for the
		// current drawType is picked.
		paint.reset();
		switch (drawType) {
		// The three commodity intraday codes share one drawing path; each intraday kind draws its
		// centre chart first and then its left and right label columns.
		case 0:
		case 18:
		case 19:
			// 大宗商品 实时
			drawRT(canvas);
			drawRTLeft(canvas);
			drawRTRight(canvas);
			break;
		case R.string.COMMAND_FOREX_RT:
			// 外汇交易 实时
			drawFOREXRT(canvas);
			drawFOREXRTLeft(canvas);
			drawFOREXRTRight(canvas);
			break;
		case R.string.COMMAND_FUTURES_RT:
			//期货，保证金实时
			drawFUTURESRT(canvas);
			drawFUTURESRTLeft(canvas);
			drawFUTURESRTRight(canvas);
			break;
		case 1:
			// 大宗商品 K线图
			drawKLine(canvas);
			break;
		case R.string.COMMAND_FOREX_KL:
			//外汇交易 K线图
			drawKLine(canvas);
			break;
		case R.string.COMMAND_FUTURES_KL:
			//期货，保证金K线
			drawKLine(canvas);
			break;
		default:
			break;
		}
	}

	/**
	 * 指示线、指示信息等到绘制不像绘制主图的需要放入这个方法，这样可以绘制在最上层
	 */
	private void drawInfo(final Canvas canvas) {
		// Overlay text is drawn after the crosshair so it covers the line. Only code 0 among the
		// commodity intraday codes gets the tooltip here; 18 and 19 fall to default.
		paint.reset();
		switch (drawType) {
		case 0:
			drawRTInfo(canvas);
			break;
		case R.string.COMMAND_FOREX_RT:
			drawRTInfo(canvas);
			break;
		case R.string.COMMAND_FUTURES_RT:
			drawRTInfo(canvas);
			break;
		case 1:
			drawKLineInfo(canvas);
			break;
		case R.string.COMMAND_FOREX_KL:
			drawKLineInfo(canvas);
			break;
		case R.string.COMMAND_FUTURES_KL:
			drawKLineInfo(canvas);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 外汇--实时图-中间画面
	 * 
	 * @param canvas
	 */
	private void drawFOREXRT(Canvas canvas) {
		// Maps each close to a y coordinate in a chart area 2 px shorter than imageRect: y = top +
		// h - (close - min) * h / range. For example, with top 10, h 200, min 1.10, max 1.20 and
		// close 1.15, the offset is 100 and y is 110.
		paint.setAntiAlias(true);
		paint.setColor(RTPriceLineColor);
		paint.setTextSize(textSize);

		// rtLinearPaint is static and cached, so the first call after a reset builds the gradient
		// from the current imageRect, and later frames reuse it.
		rtLinearPaint = getRTLinearPaint();
		// 价格书图区域高度, 留1像素边框，
		int chartAreaHeight = imageRect.height() - 2;
		
		// Starting both at -1 makes the lastY > 0 tests skip the first point, which has no segment
		// before it.
		int lastX = -1;
		int lastY = -1;
		
		// 最大最小值
		double maxSubMin = getMaxSubMin();
		for (int i = 0; i < imageData.size(); i++) {
			paint.setAntiAlias(true);
			// X坐标
			int x = index2PosX(i);
			// 当前点所对应的Y坐标
			double temp = (imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
			int y = imageRect.top + chartAreaHeight - (int) temp;
			
			// 画价格线
			if (lastY > 0) {
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y, lastX, lastY, paint);
			}
			
			// 画价格背景（渐变实现)
            if (rtLinearPaint != null) {
                // Each segment between neighbouring points is filled as a quadrilateral down to
                // the bottom of the chart area, shifted 1 px right and down so it does not cover
                // the price line.
                if (lastY > 0) {
                	Path path = getRtPath();
                	path .moveTo(lastX + 1, lastY + 1);
            		path .lineTo(x + 1, y + 1);
            		path .lineTo(x + 1, imageRect.top + chartAreaHeight);
            		path .lineTo(lastX + 1, imageRect.top + chartAreaHeight);
            		path .close();
            		canvas.drawPath(path, rtLinearPaint);
                }
            }
			lastX = x;
			lastY = y;
		}
	}

	/**
	 * 外汇--实时图--左边画面
	 * 
	 * @param canvas
	 */
	private void drawFOREXRTLeft(Canvas canvas) {

		// Draws five price labels on the left: the maximum at the top, max - range/4 at one
		// quarter, the midpoint at half, min + range/4 at three quarters and the minimum at the
		// bottom. Each loop runs only for ii = 1.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		int chartAreaHeight = imageRect.height() - 2;

		// 计算文字显示高度
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());

		// 最大，平均，最小值
		double maxPrice = getMaxPrice();
		double minPrice = getMinPrice();
		double averagePrice = (maxPrice + minPrice) / 2;

		double maxSubMin = getMaxSubMin();

		
		// 价格边线文字
		paint.setColor(-6804186);
		// Subtracting 6 from the font height moves the baseline up so the top label stays inside
		// the chart area.
		ImageUtil2.drawText(ImageUtil2.formatDouble(maxPrice), leftRect.left, imageRect.top + fontHeight - 6, paint, canvas);

		int ii;
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(ImageUtil2.formatDouble(maxPrice - ii * (maxSubMin / 4)), leftRect.left, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}
		
		// Day/night mode -1 picks one grey and any other value picks another; this colour pattern
		// repeats for neutral text throughout the file.
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}

		ImageUtil2.drawText(ImageUtil2.formatDouble(averagePrice), leftRect.left, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);

		paint.setColor(-14783988);
		for (ii = 1; ii < 2; ii++) {
			// With ii = 1, (4 - ii) * h / 4 places this label three quarters of the way down,
			// mirroring the upper quarter label.
			ImageUtil2.drawText(ImageUtil2.formatDouble(minPrice + ii * (maxSubMin / 4)), leftRect.left, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}
		// 最小价格
		ImageUtil2.drawText(ImageUtil2.formatDouble(minPrice), leftRect.left, imageRect.top + chartAreaHeight, paint, canvas);

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
	}

	/**
	 * 外汇--实时图--右边画面
	 * 
	 * @param canvas
	 */
	private void drawFOREXRTRight(Canvas canvas) {
		// Labels the right side with each level's percentage change from the previous close. The
		// value passed to int2Percentage is the change times 100 * 1000 over the close; for
		// example, max 1.02 against close 1.00 gives 2000.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		double maxPrice = getMaxPrice();
		double maxSubMin = getMaxSubMin();

		// 昨日收盘价
		double closePrice = imageData.lastClosePrice();

		// 书图区域高度
		int chartAreaHeight = imageRect.height() - 2;

		// 计算文字显示高度
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());

		paint.setColor(-6804186);
		double markUp = 0;
		// A non-positive previous close leaves the percentage at 0 rather than dividing by it.
		if (closePrice > 0) {
			markUp = (maxPrice - closePrice) * 100 * 1000 / closePrice;
		}
		String markUpStr = ImageUtil2.int2Percentage((long) markUp);

		// 线条对应的百分比
		String[] markUpArray = new String[1];
		
		int ii;
		for (ii = 1; ii < 2; ii++) {
			double temp_long = maxPrice - ii * (maxSubMin / 4);
			if (closePrice > 0) {
				markUpArray[ii - 1] = ImageUtil2.int2Percentage((long) ((temp_long - closePrice) * 100 * 1000 / closePrice));
			} else {
				markUpArray[ii - 1] = "0.00%";
			}
		}
		
		int padding = 3;
		float startX = rightRect.left + padding;

		// The top and bottom labels both draw markUpStr, and the two quarter labels both draw
		// markUpArray[0], while the midline is fixed at "0.00%".
		ImageUtil2.drawText(markUpStr, startX, imageRect.top + fontHeight - 4, paint, canvas);
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(markUpArray[ii - 1], startX, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}

		// 价格涨跌百分比从0.00开始显示
		ImageUtil2.drawText("0.00%", startX, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);

		// 下方涨跌百分比线
		paint.setColor(-14783988);
		
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
		
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(markUpArray[ii - 1], startX, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		ImageUtil2.drawText(markUpStr, startX, imageRect.top + chartAreaHeight - 2, paint, canvas);
	}

	/**
	 * 期货-保证金--实时图-中间画面
	 * 
	 * @param canvas
	 */
	private void drawFUTURESRT(Canvas canvas) {
		// Splits the usable height, which is imageRect minus the middle strip and a screen-type
		// padding, into 4/6 for price and 2/6 for volume. For example, 300 px gives 200 px for
		// price and 100 px for volume. drawFUTURESRTLeft, drawFUTURESRTRight and drawIndexLine
		// repeat this arithmetic, so the four must change together.
		paint.setAntiAlias(true);
		paint.setColor(RTPriceLineColor);
		paint.setTextSize(textSize);

		rtLinearPaint = getRTLinearPaint();		
		int height = imageRect.height() - ImageUtil2.getRTMidLineHieght(paint);
		if (screenType == 5) {
			height = height - 10;
		} else if (screenType == 4) {
			height = height - 8;
		} else if (screenType == 7) {
			height = height -10;
		} else if (screenType == 6) {
			height = height -10;
		}
		int chartAreaHeight = height * 4 / 6; // 价格画图区域高度
		int volumnAreaHeight = height * 2 / 6; // 成交量区域高度
		
        // X,Y坐标
		int lastX = -1;
		int lastY = -1;
		// lastY1 (average) and lastY3 (open interest) are kept separately from lastY, because
		// those lines skip non-positive points and join across the gaps.
		int lastY1 = -1;
		int lastY3 = -1;
		double maxSubMin = getMaxSubMin();
		double maxSubMinVH = imageData.maxVh() - imageData.minVh();
		// A flat open-interest series would give a zero range, so 1 is used to keep the division
		// finite.
		maxSubMinVH = (maxSubMinVH == 0.0 ? 1 : maxSubMinVH);
		for (int i = 0; i < imageData.size(); i++) {
			paint.setAntiAlias(true);
			// X方向
			int x = index2PosX(i);

			// 画价格分时线
			double temp = (imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
			// Clamping at 0 keeps any close below the minimum on the bottom edge of the price area
			// instead of in the volume area.
			temp = Math.max(0, temp);
			int y = imageRect.top + chartAreaHeight - (int) temp;
			if (lastY > 0) {
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y, lastX, lastY, paint);
			}
			// 画价格线背景（渐变实现)
			if (rtLinearPaint != null) {
				if(lastY>0){
					Path path = getRtPath();
					path .moveTo(lastX + 1, lastY + 1);
					path .lineTo(x + 1, y + 1);
					path .lineTo(x + 1, imageRect.top + chartAreaHeight);
					path .lineTo(lastX + 1, imageRect.top + chartAreaHeight);
					path .close();
					canvas.drawPath(path, rtLinearPaint);
				}
			}
			
			// 画价格均线
			if (imageData.elementAt(i).getAverage() > 0) {
				int y1 = imageRect.top+chartAreaHeight-(int)((imageData.elementAt(i).getAverage() - getMinPrice()) * chartAreaHeight / maxSubMin);
				if (lastY1 > 0) {
					paint.setColor(RTAveragePriceLineColor);
					canvas.drawLine(x, y1, lastX, lastY1, paint);
				}
				lastY1 = y1;
			}
			
			// 画持仓量线
			if (imageData.elementAt(i).getVH() > 0) {
				// Open interest uses only the upper half of the volume area: its minimum sits at
				// the panel's middle and its maximum at the panel's top. With a 100 px panel, the
				// minimum maps to bottom - 50 and the maximum to bottom - 100.
				int y3 = imageRect.bottom -volumnAreaHeight/2 - (int)((imageData.elementAt(i).getVH() - imageData.minVh()) * volumnAreaHeight/(2*maxSubMinVH));
				if (lastY3 > 0) {
					paint.setColor(RTAveragePriceLineColor);
					canvas.drawLine(x, y3, lastX, lastY3, paint);
				}
				lastY3 = y3;
			}
			
			lastX = x; //x坐标
			lastY = y;

			// 成交量
			if (imageData.elementAt(i).getVol() > 0) {
				// Each volume bar is a vertical line from the bottom, scaled so the largest volume
				// in the series fills the whole 2/6 panel.
				int y2 = imageRect.bottom - (int) (imageData.elementAt(i).getVol() * volumnAreaHeight / getVoltotalMaxPrice());
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y2, x, imageRect.bottom, paint);
			}
		}
	}
	
	/**
	 * 期货-保证金--实时图--左边画面
	 * 
	 * @param canvas
	 */
	private void drawFUTURESRTLeft(Canvas canvas) {

		// Uses the same height split as drawFUTURESRT, so the price labels line up with the
		// plotted 4/6 area and the volume labels line up with the bottom 2/6.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		int height = imageRect.height() - ImageUtil2.getRTMidLineHieght(paint);
		if (screenType == 5) {
			height = height - 10;
		} else if (screenType == 4) {
			height = height - 8;
		} else if (screenType == 7) {
			height = height -10;
		} else if (screenType == 6) {
			height = height -10;
		}
		int chartAreaHeight = height * 4 / 6; // 价格画图区域高度
		int volumnAreaHeight = height * 2 / 6; // 成交量区域高度

		// 计算文字显示高度
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());
		// 最大，平均，最小值
		double maxPrice = getMaxPrice();
		double minPrice = getMinPrice();
		double averagePrice = (maxPrice + minPrice) / 2;

		double maxSubMin = getMaxSubMin();
		
		// 价格边线文字
		paint.setColor(-6804186);
		ImageUtil2.drawText(ImageUtil2.formatDouble(maxPrice), leftRect.left, imageRect.top + fontHeight - 6, paint, canvas);

		int ii;
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(ImageUtil2.formatDouble(maxPrice - ii * (maxSubMin / 4)), leftRect.left, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}

		ImageUtil2.drawText(ImageUtil2.formatDouble(averagePrice), leftRect.left, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);

		paint.setColor(-14783988);
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(ImageUtil2.formatDouble(minPrice + ii * (maxSubMin / 4)), leftRect.left, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}
		// 最小价格
		ImageUtil2.drawText(ImageUtil2.formatDouble(minPrice), leftRect.left, imageRect.top + chartAreaHeight, paint, canvas);

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
		
		// 成交量最大值
		ImageUtil2.drawText(ImageUtil2.utilFuncLongToVol(getVoltotalMaxPrice().longValue()), leftRect.right - paint.measureText(ImageUtil2.utilFuncLongToVol(getVoltotalMaxPrice().longValue())) - 6,
				imageRect.bottom - volumnAreaHeight + fontHeight - 6, paint, canvas);

		// 成交量中间值
		for (ii = 1; ii < 3; ii++) {
			// Gives 2/3 and then 1/3 of the largest volume, placed at those heights of the panel;
			// a maximum of 900 yields 600 and 300.
			long volTemp = (3 - ii) * getVoltotalMaxPrice().longValue() / 3L;
			ImageUtil2.drawText(ImageUtil2.utilFuncLongToVol(volTemp), leftRect.right - paint.measureText(ImageUtil2.utilFuncLongToVol(volTemp)) - 6,
					imageRect.bottom - (3 - ii) * volumnAreaHeight / 3 + (fontHeight >> 1) - 3, paint, canvas);
		}

		ImageUtil2.drawText("成交", leftRect.right - paint.measureText("成交") - 6, imageRect.bottom - 1, paint, canvas);

	}
	
	/**
	 * 期货-保证金--实时图--右边画面
	 * 
	 * @param canvas
	 */
	private void drawFUTURESRTRight(Canvas canvas) {
		// Right column: percentage labels for the price area as in drawFOREXRTRight, then
		// open-interest labels for the volume panel, ending with "持仓" at the bottom.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		double maxPrice = getMaxPrice();
		double maxSubMin = getMaxSubMin();

		// 昨日收盘价
		double closePrice = imageData.lastClosePrice();

		int height = imageRect.height() - ImageUtil2.getRTMidLineHieght(paint);
		if (screenType == 5) {
			height = height - 10;
		} else if (screenType == 4) {
			height = height - 8;
		} else if (screenType == 7) {
			height = height -10;
		} else if (screenType == 6) {
			height = height -10;
		}
		int chartAreaHeight = height * 4 / 6; // 价格画图区域高度
		int volumnAreaHeight = height * 2 / 6; // 成交量区域高度
		// 计算文字显示高度
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());

		paint.setColor(-6804186);
		double markUp = 0;
		if (closePrice > 0) {
			markUp = (maxPrice - closePrice) * 100 * 1000 / closePrice;
		}
		String markUpStr = ImageUtil2.int2Percentage((long) markUp);

		// 线条对应的百分比
		String[] markUpArray = new String[1];
		
		int ii;
		for (ii = 1; ii < 2; ii++) {
			double temp_long = maxPrice - ii * (maxSubMin / 4);
			if (closePrice > 0) {
				markUpArray[ii - 1] = ImageUtil2.int2Percentage((long) ((temp_long - closePrice) * 100 * 1000 / closePrice));
			} else {
				markUpArray[ii - 1] = "0.00%";
			}
		}

		int padding = 3;
		float startX = rightRect.left + padding;

		ImageUtil2.drawText(markUpStr, startX, imageRect.top + fontHeight - 4, paint, canvas);
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(markUpArray[ii - 1], startX, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
		
		// 价格涨跌百分比从0.00开始显示
		ImageUtil2.drawText("0.00%", startX, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);

		// 下方涨跌百分比线
		paint.setColor(-14783988);
		
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(markUpArray[ii - 1], startX, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		ImageUtil2.drawText(markUpStr, startX, imageRect.top + chartAreaHeight - 2, paint, canvas);
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}  

		// 持仓量，只显示到个位，不要有小数点
		ImageUtil2.drawText(ImageUtil2.utilFuncLongToVol((long)imageData.maxVh()), startX,
				imageRect.bottom - volumnAreaHeight + fontHeight - 6, paint, canvas);

		// 持仓量中间值
		double temp = (imageData.maxVh() - imageData.minVh()) * 2;
		for (ii = 1; ii < 3; ii++) {
			long volTemp = (long) (imageData.maxVh() - ii * temp / 3);
			ImageUtil2.drawText(ImageUtil2.utilFuncLongToVol(volTemp), startX, 
					imageRect.bottom - (3 - ii) * volumnAreaHeight / 3 + (fontHeight >> 1) - 3, paint, canvas);
		}

		ImageUtil2.drawText("持仓", startX, imageRect.bottom - 1, paint, canvas);

	}
	/**
	 * 大宗商品实时图：中间画面
	 * 
	 * @param canvas
	 */
	private void drawRT(final Canvas canvas) {

		// Commodity intraday line and gradient fill, using the same mapping as drawFOREXRT but
		// with a chart area only 1 px shorter than imageRect.
		paint.setAntiAlias(true);
		paint.setColor(RTPriceLineColor);
		paint.setTextSize(textSize);

		int lastX = -1, lastY = -1;

		// 画图区
		int chartAreaHeight = imageRect.height() - 1;

		//最大值与最小值之间的差
		Double maxSubMin = getMaxSubMin();
		rtLinearPaint = getRTLinearPaint();
		for (int i = 0; i < imageData.size(); i++) {
			// Writes one log line for each point on each frame, giving the point's timestamp and
			// index.
			Log.i("", imageData.elementAt(i).getTimestamp() + ":" + i);
			paint.setAntiAlias(true);
			int x = index2PosX(i);

			// 画价格分时线
			Double temp = (imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
			int y = imageRect.top + chartAreaHeight - temp.intValue();
			// 第一个点lastY为-1,不显示
			if (lastY > 0) {
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y, lastX, lastY, paint);
			}

			// 画价格线背景（渐变实现)
			if (rtLinearPaint != null) {
				if(lastY>0){		
					Path path = getRtPath();
					path .moveTo(lastX + 1, lastY + 1);
					path .lineTo(x + 1, y + 1);
					path .lineTo(x + 1, imageRect.top + chartAreaHeight);
					path .lineTo(lastX + 1, imageRect.top + chartAreaHeight);
					path .close();
					canvas.drawPath(path, rtLinearPaint);
				}				
			}
			lastX = x;
			lastY = y;
		}
	}
	
	/**
	 * 大宗商品-- 实时图--左边画面
	 * 
	 * @param canvas
	 */
	private void drawRTLeft(Canvas canvas) {
		// Left price labels for the commodity intraday chart, positioned from a chart height 2 px
		// shorter than imageRect, as in drawFOREXRTLeft.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		// 最大，平均，最小值
		Double maxPrice = getMaxPrice();
		Double minPrice = getMinPrice();
		Double averagePrice = (maxPrice + minPrice) / 2;

		int chartAreaHeight = imageRect.height()-1 - 1; // 价格区域高度
		
		Double maxSubMin = getMaxSubMin();

		// 计算文字显示高度
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());

		paint.setColor(-6804186);

		// 最大值
		ImageUtil2.drawText(ImageUtil2.formatDouble(maxPrice), leftRect.left, imageRect.top + fontHeight - 6, paint, canvas);

		// 中间值
		int ii;
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(ImageUtil2.formatDouble(maxPrice - ii * (maxSubMin / 4)), leftRect.left, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
		
		ImageUtil2.drawText(ImageUtil2.formatDouble(averagePrice), leftRect.left, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
		
		paint.setColor(-14783988);
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(ImageUtil2.formatDouble(minPrice + ii * (maxSubMin / 4)), leftRect.left, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		// 最小价格
		ImageUtil2.drawText(ImageUtil2.formatDouble(minPrice), leftRect.left, imageRect.top + chartAreaHeight, paint, canvas);

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
		
	}
	
	/**
	 * 大宗商品实时图：右边画面
	 * 
	 * @param canvas
	 */
	private void drawRTRight(Canvas canvas) {
		// Unlike the forex and futures versions, these percentage labels are drawn inside
		// imageRect and right-aligned 3 px from its right edge, and they are positioned from the
		// full imageRect height.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		// 最大，最小值
		Double maxPrice = getMaxPrice();

		Double maxSubMin = getMaxSubMin();
		Double closePrice = imageData.lastClosePrice();
		int chartAreaHeight = imageRect.height();
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());

		paint.setColor(-6804186);

		// 百分比
		Double markUp = 0D;
		// A previous close of zero or less leaves the top and bottom labels at 0 and the quarter
		// labels at "0.00%".
		if (closePrice > 0) {
			markUp = (maxPrice - closePrice) * 100 * 1000 / closePrice;
		}
		String markUpStr = ImageUtil2.int2Percentage(markUp.longValue());

		// 线条对应的百分比
		String[] markUpArray = new String[1];
		Double temp_long = 0D;

		int ii;

		for (ii = 1; ii < 2; ii++) {
			temp_long = maxPrice - ii * (maxSubMin / 4);
			if (closePrice > 0) {
				markUpArray[ii - 1] = ImageUtil2.int2Percentage((long) ((temp_long - closePrice) * 100 * 1000 / closePrice));
			} else {
				markUpArray[ii - 1] = "0.00%";
			}
		}

		int padding = 3;
		ImageUtil2.drawText(markUpStr, imageRect.right - paint.measureText(markUpStr) - padding, imageRect.top + fontHeight - 4, paint, canvas);
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(markUpArray[ii - 1], imageRect.right - paint.measureText(markUpArray[ii - 1]) - padding,
					imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
		
		// 价格涨跌百分比从0.00开始显示
		ImageUtil2.drawText("0.00%", imageRect.right - paint.measureText("0.00%") - padding, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);

		// 下方涨跌百分比线
		paint.setColor(-14783988);
		
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(markUpArray[ii - 1], imageRect.right - paint.measureText(markUpArray[ii - 1]) - padding, imageRect.top + (4 - ii) * chartAreaHeight / 4
					+ (fontHeight >> 1) - 3, paint, canvas);
		}
		ImageUtil2.drawText(markUpStr, imageRect.right - paint.measureText(markUpStr) - padding, imageRect.top + chartAreaHeight - 2, paint, canvas);
	}
	
	/**
	 * 大宗商品实时图提示线信息
	 * 
	 * @param canvas
	 */
	private void drawRTInfo(Canvas canvas) {
		// 价格
		double closePrice = imageData.elementAt(indexPosi).getClose();
		double lastPrice = imageData.lastClosePrice();
		double vol = imageData.elementAt(indexPosi).getVol();

		int left = imageRect.left;
		int top = imageRect.top;
		
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	
		if (isDrawIndexLine) {
			// 时间
			String time = ImageUtil2.formatDate(imageData.elementAt(indexPosi).getTimestamp());
			if (time != null && !"".equals(time)) {
				// Keeps only the last five characters of the formatted date for the box title.
				time = time.substring(time.length() - 5);
				// 价格
				String closePriceStr = ImageUtil2.formatDouble(closePrice);
				if (CommonUtils.isNull(closePriceStr)) {
					closePriceStr = "--";
				}
				// 涨跌幅度
				Double zhangdie = closePrice - lastPrice;
				String zhangdieStr = ImageUtil2.formatDouble(zhangdie);
				if (CommonUtils.isNull(zhangdieStr)) {
					zhangdieStr = "--";
				}
				
				// 涨跌百分百
				String markUp = "0.00%";
				if (lastPrice > 0) {
					markUp = ImageUtil2.int2Percentage((long) ((closePrice - lastPrice) * 100 * 1000 / lastPrice));
				}
				
				// 计算提示信息最大宽度
				int maxWidth = 0;

				// 时间
				paint.setTextSize(textSize);
				paint.setAntiAlias(true);
				maxWidth = (int) paint.measureText(time);

				// 价格
				maxWidth = Math.max(maxWidth, (int) paint.measureText(closePriceStr));

				// 涨跌
				maxWidth = Math.max(maxWidth, (int) paint.measureText(zhangdieStr));

				// 百分比
				maxWidth = Math.max(maxWidth, (int) paint.measureText(markUp));

				// The box is as wide as the widest value plus the width of a label. Labels are
				// drawn from the left edge and values are right-aligned, so both fit on one row.
				maxWidth += (int) paint.measureText("开盘: ") + 1;

				Rect temp = new Rect();
				temp.top = imageRect.top;
				// 宽度为最大宽度
				if (index2PosX(indexPosi) > imageRect.centerX()) {
					temp.left = imageRect.left;
					temp.right = temp.left + maxWidth + 2;
				} else {
					temp.left = imageRect.right - maxWidth - 2;
					temp.right = imageRect.right;
				}
				// The box is five line heights tall: title, price, change, percentage and, for
				// futures only, volume.
				temp.bottom = imageRect.top + ImageUtil2.getLineHeight(paint) * 5;

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-7829368);
				} else {
					paint.setColor(-16777216);
				}
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(temp, paint);

				// Shrinking by 1 px before the fill keeps the stroked border visible around the
				// filled background.
				temp.inset(1, 1);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-16777216);
				} else {
					paint.setColor(-285212673);
				}
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(temp, paint);

				int startX = temp.left;
				int startY = temp.top + ImageUtil2.getFontHeight(paint.getFontMetrics()) - 2;

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-16777216);
				} else {
					paint.setColor(-1513240);
				}
				paint.setStyle(Paint.Style.FILL);
				// Paints the title row in its own shade and underlines it, so the time reads as a
				// header above the value rows.
				canvas.drawRect(temp.left, temp.top, temp.right, startY + 2, paint);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-7829368);
				} else {
					paint.setColor(-16777216);
				}
				canvas.drawLine(temp.left, startY + 2, temp.right, startY + 2, paint);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-6710887);
				} else {
					paint.setColor(-13092808);
				}
				paint.setStyle(Paint.Style.FILL);
				ImageUtil2.drawText(time, temp.left + (temp.width() - (int) paint.measureText(time)) / 2, startY, paint, canvas);
				startY += ImageUtil2.getLineHeight(paint);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-6710887);
				} else {
					paint.setColor(-13092808);
				}
				ImageUtil2.drawText("价格:", startX, startY, paint, canvas);
				// The value colour comes from the sign of the change against the previous close,
				// so price, change and percentage are coloured alike.
				paint.setColor(ImageUtil2.utilFuncGetPriceColor(closePrice - lastPrice));
				ImageUtil2.drawText(closePriceStr, temp.right - (int) paint.measureText(closePriceStr), startY, paint, canvas);
				startY += ImageUtil2.getLineHeight(paint);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-6710887);
				} else {
					paint.setColor(-13092808);
				}
				ImageUtil2.drawText("涨跌:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil2.utilFuncGetPriceColor(closePrice - lastPrice));
				ImageUtil2.drawText(zhangdieStr, temp.right - (int) paint.measureText(zhangdieStr), startY, paint, canvas);
				startY += ImageUtil2.getLineHeight(paint);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-6710887);
				} else {
					paint.setColor(-13092808);
				}
				ImageUtil2.drawText("涨幅:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil2.utilFuncGetPriceColor(closePrice - lastPrice));
				ImageUtil2.drawText(markUp, temp.right - (int) paint.measureText(markUp), startY, paint, canvas);
				startY += ImageUtil2.getLineHeight(paint);

				// 期货 实时分时 成交量
				if (imageData.getRequestID() == R.string.COMMAND_FUTURES_RT) {
					String volStr = ImageUtil2.utilFuncLongToVol((long) vol);
					int strLength = (int) paint.measureText(volStr) + 1;
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						paint.setColor(-6710887);
					} else {
						paint.setColor(-13092808);
					}
					ImageUtil2.drawText("成交量:", startX, startY, paint, canvas);
					ImageUtil2.drawText(volStr, temp.right - strLength, startY, paint, canvas);
				}
			}
		}
	}

	/**
	 * 大宗商品 K线图-中间画面
	 * 
	 * @param canvas
	 */
	private void drawKLine(Canvas canvas) {

		// 画K线
		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		int KLineWidthDiv2 = kLineWidth / 2;
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		// 均价与量所在高度
		int averagePriceInfoHeight = ImageUtil2.getKLMidLineHieght(paint) * 2;
		// K线图区域高度
		int chartAreaHeight = (imageRect.height() - averagePriceInfoHeight) * 4 / 6 - 2;
		int volumeAreaHeight = (imageRect.height() - averagePriceInfoHeight) * 2 / 6;
		if (ImageUtil2.screenType() == 5) {
			volumeAreaHeight = volumeAreaHeight - 10;
		} else if (ImageUtil2.screenType() == 6) {
			volumeAreaHeight = volumeAreaHeight - 40;
		} else if (ImageUtil2.screenType() == 7) {
			volumeAreaHeight = volumeAreaHeight - 30;
		}
		double maxSubMin = getMaxSubMin();
		// Sharing one lastX among the three moving averages works because they always advance
		// together in the loop below.
		int lastX = -1, lastY5 = -1, lastY10 = -1, lastY20 = -1;

		// 均线数据
		double[] initAverageData5 = null, 
				initAverageData10 = null, 
				initAverageData20 = null;
		if(averageMap != null){
			initAverageData5 = averageMap.get("5");// 5日均线
			initAverageData10 = averageMap.get("10");// 10日均线
			initAverageData20 = averageMap.get("20");// 20日均线
		}

		// Macd Vol数据
		double[] dea = null, diff = null, macd = null, macdMaxMix = null;
		double max = 0;
		double mix = 0;
		int macdAverageY = 0;
		int deaX = -1, deaY = -1, diffX = -1, diffY = -1;

		if (isDrawMacdLine) {
			// The MACD zero line divides the lower panel in proportion to the absolute extremes of
			// MACD, DEA and DIF. With a 120 px panel, max 3 and |min| 1, the first branch puts it
			// at bottom - 30, leaving 90 px above it for positive values.
			if (macdMap != null) {
				// Macd,vol数据
				dea = macdMap.get("dea");
				diff = macdMap.get("diff");
				macd = macdMap.get("macd");
				macdMaxMix = macdMap.get("macdMaxMix");
				double[] deaMaxMix = macdMap.get("deaMaxMix");
				double[] diffMaxMix = macdMap.get("diffMaxMix");

				// These reads assume all three extreme arrays are present, which getInitMacdData
				// ensures for any non-empty data.
				max = macdMaxMix[0];
				mix = macdMaxMix[1];
				max = Math.max(max, deaMaxMix[0]);
				mix = Math.min(mix, deaMaxMix[1]);
				max = Math.max(max, diffMaxMix[0]);
				mix = Math.min(mix, diffMaxMix[1]);
				max = Math.abs(max);
				mix = Math.abs(mix);
				if (max > mix) {
					macdAverageY = imageRect.bottom - volumeAreaHeight + (int) (volumeAreaHeight * max / (max + mix));
				} else {
					// Mirrors the first branch: with max 1 and |min| 3 it puts the zero line at
					// bottom - 90, leaving 30 px above it and 90 px below it.
					macdAverageY = imageRect.bottom - (int) (volumeAreaHeight * mix / (max + mix));
				}
			}
		}

		for (int ii = firstIndex; ii <= lastIndex; ii++) {
			// X坐标
			int x = index2PosX(ii);

			// Y坐标
			int heightY = (int) (imageRect.top + chartAreaHeight - (imageData.elementAt(ii).getHigh() - getMinPrice()) * chartAreaHeight / maxSubMin);
			int openY = (int) (imageRect.top + chartAreaHeight - (imageData.elementAt(ii).getOpen() - getMinPrice()) * chartAreaHeight / maxSubMin);
			int lowY = (int) (imageRect.top + chartAreaHeight - (imageData.elementAt(ii).getLow() - getMinPrice()) * chartAreaHeight / maxSubMin);
			int closeY = (int) (imageRect.top + chartAreaHeight - (imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin);

			// 5日均线
			if (initAverageData5 != null && initAverageData10 != null && initAverageData20 != null) {
				int avgY5 = -1;
				if (initAverageData5[ii] >= 0) {
					avgY5 = (int) (imageRect.top + chartAreaHeight - (initAverageData5[ii] - getMinPrice()) * chartAreaHeight / maxSubMin);
				}
				// 10日均线
				int avgY10 = -1;
				if (initAverageData10[ii] >= 0) {
					avgY10 = (int) (imageRect.top + chartAreaHeight - (initAverageData10[ii] - getMinPrice()) * chartAreaHeight / maxSubMin);
				}
				// 20日均线
				int avgY20 = -1;
				if (initAverageData20[ii] >= 0) {
					avgY20 = (int) (imageRect.top + chartAreaHeight - (initAverageData20[ii] - getMinPrice()) * chartAreaHeight / maxSubMin);
				}

				if (lastY5 > 0) {
					paint.setColor(colorAvlData5);
					canvas.drawLine(x, avgY5, lastX, lastY5, paint);
				}
				if (lastY10 > 0) {
					paint.setColor(colorAvlData10);
					canvas.drawLine(x, avgY10, lastX, lastY10, paint);
				}
				if (lastY20 > 0) {
					paint.setColor(colorAvlData20);
					canvas.drawLine(x, avgY20, lastX, lastY20, paint);
				}
				
				lastX = x;
				lastY5 = avgY5;
				lastY10 = avgY10;
				lastY20 = avgY20;
				
			}

			//价升
			double openSubClose = imageData.elementAt(ii).getOpen() - imageData.elementAt(ii).getClose();
			double closeSubLast = -1;
			
			// 红柱子,空心柱子
			paint.setStyle(Paint.Style.STROKE);
			if (openSubClose < 0) {
				paint.setColor(-6804186);
				// For width 8 at x = 100, the body spans x from 97 to 103, leaving a 1 px gap each
				// side. A zero body height is replaced by 1 so a doji still shows a line.
				canvas.drawRect(x - KLineWidthDiv2 + 1, closeY + 1, x - KLineWidthDiv2 + 1 + kLineWidth - 2, closeY + (openY - closeY == 0 ? 1 : (openY - closeY)),
						paint);
				//上下影线
				canvas.drawLine(x, heightY, x, closeY, paint);
				canvas.drawLine(x, lowY, x, openY, paint);
			}
			//价跌
			else if(openSubClose > 0){
				paint.setColor(-14783988);
				canvas.drawRect(x - KLineWidthDiv2 + 1, openY + 1, x - KLineWidthDiv2 + 1 + kLineWidth - 2, openY + ((closeY - openY) == 0 ? 1 :(closeY - openY)), 
						paint);
				// Falling candles are stroked and then filled in the same colour, so they appear
				// solid, while rising candles stay hollow.
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(x - KLineWidthDiv2 + 1, openY, x - KLineWidthDiv2 + 1 + kLineWidth - 2, openY +((closeY - openY) == 0 ? 1 : (closeY - openY)),
						paint);
				canvas.drawLine(x, heightY, x, openY, paint);
				canvas.drawLine(x, lowY, x, closeY, paint);
			}
			//价平
			else {
				
				// For an unchanged candle, the colour comes from the close against the previous
				// candle's close, and a horizontal tick replaces the body.
				closeSubLast = imageData.elementAt(ii).getClose() - imageData.elementAt(ii).getPreClose();
				
				// 上涨
				if (closeSubLast >= 0) {
					paint.setColor(-6804186);
				}
				// 下跌
				else {
					paint.setColor(-14783988);
				}
				canvas.drawLine(x - KLineWidthDiv2 + 1, openY + 1, x + KLineWidthDiv2 - 1, openY + 1, paint);
				canvas.drawLine(x, heightY, x, lowY, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			
			//macd
			if (isDrawMacdLine) {
				// 柱状线
				paint.setColor(ImageUtil2.utilFuncGetPriceColor(macd[ii]));
				// Each histogram bar starts at the zero line and has length macd * panelHeight /
				// (max + |min|); with a 120 px panel and a range of 4, a value of 1 gives 30 px.
				canvas.drawLine(x, macdAverageY, x, macdAverageY - (int) (volumeAreaHeight * macd[ii] / (max + mix)), paint);
				// dea
				int tempDeaY = macdAverageY - (int) (volumeAreaHeight * dea[ii] / (max + mix));
				if (deaY > 0) {
					paint.setColor(colorAvlData10);
					canvas.drawLine(x, tempDeaY, deaX, deaY, paint);
				}
				deaX = x; // 坐标
				deaY = tempDeaY;
				// diff
				int tempDiffY = macdAverageY - (int) (volumeAreaHeight * diff[ii] / (max + mix));
				if (diffY > 0) {
					paint.setColor(colorAvlData20);
					canvas.drawLine(x, tempDiffY, diffX, diffY, paint);
				}
				diffX = x;
				diffY = tempDiffY;
			}
			//vol
			else {
				// The volume bars are scaled to kQuanMax, the largest volume among the visible
				// candles, so the tallest visible bar fills the panel.
				double tempVol = getVoltotalMaxPrice();
				tempVol = tempVol <= 0 ? 0 : tempVol;
				if (tempVol > 0) {
					int volY = imageRect.bottom - (int) (imageData.elementAt(ii).getVol() * volumeAreaHeight / tempVol);
				
					// 价跌
					if (openSubClose > 0) {
						// 画实心柱状线
						paint.setColor(-14783988);
						paint.setStyle(Paint.Style.FILL);
						// A falling bar is drawn filled and 1 px wider on the left, while a rising
						// bar is a stroked outline.
						canvas.drawRect(x - KLineWidthDiv2, volY, x - KLineWidthDiv2 + 1 + kLineWidth - 2, imageRect.bottom, paint);
					}
					// 价升
					else if (openSubClose < 0) {
						paint.setColor(-6804186);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(x - KLineWidthDiv2 + 1, volY + 1, x - KLineWidthDiv2 + 1 + kLineWidth - 3, imageRect.bottom, paint);
					}
					else{
						// 上涨
						if (closeSubLast >= 0) {
							paint.setColor(-6804186);
							paint.setStyle(Paint.Style.STROKE);
						}
						// 下跌
						else {
							paint.setColor(-14783988);
							paint.setStyle(Paint.Style.FILL);
						}
						canvas.drawRect(x - KLineWidthDiv2 + 1, volY, x - KLineWidthDiv2 + 1 + kLineWidth- 2, imageRect.bottom, paint);
					}
				}			
			}
		}
		
		//左侧画面
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		// 最大，平均，最小值
		double maxPrice = getMaxPrice();
		double minPrice = getMinPrice();
		double averagePrice = (maxPrice + minPrice) / 2;
		// 计算文字显示高度
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());
		// 最大值

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
		ImageUtil2.drawText(ImageUtil2.formatDouble(maxPrice), leftRect.left + 1, imageRect.top + fontHeight - 6, paint, canvas);

		// 中间值
		int ii;
		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(ImageUtil2.formatDouble(maxPrice - ii * (maxSubMin / 4)), leftRect.left + 1, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1)
					- 3, paint, canvas);
		}

		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}

		ImageUtil2.drawText(ImageUtil2.formatDouble(averagePrice), leftRect.left + 1, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);

		for (ii = 1; ii < 2; ii++) {
			ImageUtil2.drawText(ImageUtil2.formatDouble(minPrice + ii * (maxSubMin / 4)), leftRect.left + 1, imageRect.top + (4 - ii) * chartAreaHeight / 4
					+ (fontHeight >> 1) - 3, paint, canvas);
		}

		// 最小价格
		ImageUtil2.drawText(ImageUtil2.formatDouble(minPrice), leftRect.left + 1, imageRect.top + chartAreaHeight, paint, canvas);

		// 成交量最大值
		if (!isDrawMacdLine) {
			
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-6710887);
			} else {
				paint.setColor(-13092808);
			}
			
			double volMax = getVoltotalMaxPrice();
			String volStr = ImageUtil2.utilFuncLongToVol((long) volMax);
			// With volume in the lower panel, the labels show the visible maximum at the top, 2/3
			// and 1/3 of it, and "0" at the bottom, all right-aligned in leftRect.
			ImageUtil2.drawText(volStr, leftRect.right - paint.measureText(volStr) - 2, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);

			// 成交量中间值
			for (ii = 1; ii < 3; ii++) {
				double volTemp = (3 - ii) * getVoltotalMaxPrice() / 3;
				String volStr1 = ImageUtil2.utilFuncLongToVol((long) volTemp);
				ImageUtil2.drawText(volStr1, leftRect.right - paint.measureText(volStr1) - 2, imageRect.bottom - (3 - ii) * volumeAreaHeight / 3 + (fontHeight >> 1) - 4, paint, canvas);

			}	
			ImageUtil2.drawText("0", leftRect.right - paint.measureText("0") - 2, imageRect.bottom, paint, canvas);

		} else {
			// dea,diff,macd最大值
			if (macdMaxMix != null) {
				
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-6710887);
				} else {
					paint.setColor(-13092808);
				}
				
				String maxStr = ImageUtil2.formatDouble(max);
				String mixStr = ImageUtil2.formatDouble(mix);

				ImageUtil2.drawText(maxStr, leftRect.right - paint.measureText(maxStr) - 2, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);

				// 0——macd柱状线中间线
				int y = macdAverageY + (fontHeight >> 1);
				if (y > imageRect.bottom - fontHeight) {
					y = imageRect.bottom - fontHeight - 2;
				} else if (y < imageRect.bottom - volumeAreaHeight + fontHeight - 4) {
					y = y + (fontHeight);
				}
				ImageUtil2.drawText("0", leftRect.right - paint.measureText("0") - 2, y, paint, canvas);

				// mix holds the absolute value of the minimum, so the minus sign is added back for
				// the bottom label.
				if (!mixStr.startsWith("-")) {
					mixStr = "-" + mixStr;
				}
				ImageUtil2.drawText(mixStr, leftRect.right - paint.measureText(mixStr) - 2, imageRect.bottom, paint, canvas);

			}
		}
	}

	/**
	 * 大宗商品 K线图-指示线 -顶部画面 大宗商品K线图-指示线 -底部画面
	 * 
	 * @param canvas
	 */
	private void drawKLineInfo(Canvas canvas) {

		// Draws the K-line overlays: the middle-strip background, the zoom buttons, the OHLC
		// tooltip, the moving-average header, the MACD or volume readout and the first and last
		// visible timestamps. It also positions zoomInRect and zoomOutRect, which callers read
		// through the getters to hit-test taps.
		Bitmap midBg,zoominBg,zoomoutBg,zoominNoBg,zoomoutNoBg;
		// 均价线背景、放大缩小按钮图片
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			midBg = ImageUtil.getBitmap(R.drawable.yj_klmidbg);
			zoominBg = ImageUtil.getBitmap(R.drawable.yj_zoomin);
			zoomoutBg = ImageUtil.getBitmap(R.drawable.yj_zoomout);
			zoominNoBg = ImageUtil.getBitmap(R.drawable.yj_zoomin_no);
			zoomoutNoBg = ImageUtil.getBitmap(R.drawable.yj_zoomout_no);
		} else {
			midBg = ImageUtil.getBitmap(R.drawable.klmidbg);
			zoominBg = ImageUtil.getBitmap(R.drawable.zoomin);
			zoomoutBg = ImageUtil.getBitmap(R.drawable.zoomout);
			zoominNoBg = ImageUtil.getBitmap(R.drawable.zoomin_no);
			zoomoutNoBg = ImageUtil.getBitmap(R.drawable.zoomout_no);
		}
		
		// Same split as drawKLine: two middle strips are removed and the rest is divided 4/6 and
		// 2/6; midRect, timeRect and targetRect are laid out in the gap between the price area and
		// the lower panel.
		int height = imageRect.height() - ImageUtil2.getKLMidLineHieght(paint) * 2;

		// 计算文字显示高度
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());

		int intMidRect = 0, intTargetRect = 0, intTimeRect = 0;

		// 顶部画面K线类型描述
		Rect topRect = new Rect();
		topRect.top = 0;
		topRect.left = 0;
		topRect.bottom = imageRect.top - 5;
		topRect.right = imageRect.right;

		// 中间画面书图类型描述
		Rect midRect = new Rect();
		// 画均价线画面
		midRect.left = 0;
		midRect.right = imageRect.right;
		midRect.top = imageRect.top + height * 4 / 6;

		if (ImageUtil2.screenType() == 5) {
			intMidRect = 15;
			intTargetRect = -15;
		} else if (ImageUtil2.screenType() == 6) {
			intTimeRect = -15;
		} else if (ImageUtil2.screenType() == 7) {
			intTimeRect = -15;
		}

		midRect.bottom = imageRect.bottom - height * 2 / 6 + intMidRect;
		Rect timeRect = new Rect();

		timeRect.left = imageRect.left;
		timeRect.right = imageRect.right;
		timeRect.top = midRect.top + intTimeRect;
		timeRect.bottom = midRect.centerY();

		Rect targetRect = new Rect();
		targetRect.left = imageRect.left;
		targetRect.right = imageRect.right;
		targetRect.top = timeRect.bottom + intTargetRect;
		targetRect.bottom = midRect.bottom;

		// 均价线区域背景
		for (int ii = 0; ii < targetRect.right; ii++) {
			canvas.drawBitmap(midBg, ii, targetRect.top, null);
		}

		// 放大缩小矩形区域
		if (zoomOutRect == null) {
			zoomOutRect = new Rect();
		}
		// The zoom-out button is placed at the right edge and zoom-in directly to its left, both 5
		// px above the target strip; on screen types 1 to 3 the bitmaps are drawn 2 px lower than
		// these rects.
		zoomOutRect.right = midRect.right;
		zoomOutRect.left = midRect.right - zoomoutBg.getWidth();
		zoomOutRect.top = targetRect.top -5;
		zoomOutRect.bottom = zoomOutRect.top + zoomoutBg.getHeight();

		if (zoomInRect == null) {
			zoomInRect = new Rect();
		}
		zoomInRect.right = zoomOutRect.left;
		zoomInRect.left = zoomInRect.right - zoominBg.getWidth();
		zoomInRect.top = targetRect.top -5;
		zoomInRect.bottom = zoomInRect.top + zoominBg.getHeight();

		int bitmapY = zoomOutRect.top, overHeight = 0, avgSize = klInfoTextSize;
		// Screen-type tweaks to the header text size, the vertical offset of the readout and the
		// button y position.
		if (screenType == 1) {
			paint.setTextSize(8);
			overHeight = 4;
			avgSize = Utility.imageFontSize + 1;
			bitmapY += 2;
		} else if (screenType == 2) {
			overHeight = 2;
			avgSize = Utility.imageFontSize + 1;
			bitmapY += 2;
		} else if (screenType == 3) {
			overHeight = 2;
			paint.setTextSize(12);
			avgSize = Utility.imageFontSize;
			bitmapY += 2;
		} else if (screenType == 4) {
			paint.setTextSize(18);
		} else if (screenType == 5) {
			if (Utility.systemWidth <= 580) {
				overHeight = 2;
				paint.setTextSize(18);
			} else {
				paint.setTextSize(22);
			}
		}

		// 画放大缩小图片
		if (klStep == 1) {
			canvas.drawBitmap(zoomoutNoBg, zoomOutRect.left, bitmapY, null);
		} else {
			canvas.drawBitmap(zoomoutBg, zoomOutRect.left, bitmapY, null);
		}
		if (klStep == 2) {
			canvas.drawBitmap(zoominNoBg, zoomInRect.left, bitmapY, null);
		} else {
			canvas.drawBitmap(zoominBg, zoomInRect.left, bitmapY, null);
		}
		
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
		paint.setAntiAlias(true);

		// 显示线xy坐标
		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		int startX = imageRect.left;
		int startY;

		// 显示时间
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);

		paint.setStyle(Paint.Style.FILL);

		// 当日，5日，周K时间格式，【按时间】
		boolean isShowTime = false;
		// 画指示框
		if (isDrawIndexLine) {
			int timeType = imageData.getTimeType();
			// Time types 1 to 4 format the tooltip date with the time type passed along; any other
			// type uses the default format.
			if (timeType == 1 || timeType == 2 || timeType == 3 || timeType == 4) {
				isShowTime = true;
			} else {
				isShowTime = false;
			}

			String day = "", heightPriceStr = "", closePriceStr = "", openPriceStr = "", lowPriceStr = "", markUp = "";
			double yesterDaySp = 0;
			double heightPrice = 0, closePrice = 0, openPrice = 0, lowPrice = 0, yesterDataClose = 0;
			
			// 日期，高低开收值
			if (isShowTime) {
				day = ImageUtil2.formatDate(imageData.elementAt(indexPosi).getTimestamp(), timeType);
			} else {
				day = ImageUtil2.formatDate(imageData.elementAt(indexPosi).getTimestamp());
			}
			
			heightPrice = imageData.elementAt(indexPosi).getHigh();
			closePrice = imageData.elementAt(indexPosi).getClose();
			openPrice = imageData.elementAt(indexPosi).getOpen();
			lowPrice = imageData.elementAt(indexPosi).getLow();
			yesterDataClose = imageData.elementAt(indexPosi).getPreClose();

			// 期货，近几日，近几月
			if (imageData.getRequestID() == R.string.COMMAND_FUTURES_KL && (indexPosi-1)>=0) {
				yesterDaySp = imageData.elementAt(indexPosi-1).getSP();
				if (yesterDaySp > 0	&& (imageData.getTimeType() == 5 || imageData.getTimeType() == 6)) {
					yesterDataClose = yesterDaySp;
				}
			}

			paint.setTextSize(textSize);
			paint.setAntiAlias(true);

			heightPriceStr = ImageUtil2.formatDouble(heightPrice);
			closePriceStr = ImageUtil2.formatDouble(closePrice);
			openPriceStr = ImageUtil2.formatDouble(openPrice);
			lowPriceStr = ImageUtil2.formatDouble(lowPrice);
			// 计算百分比
			markUp = ImageUtil2.int2Percentage((long) ((closePrice - yesterDataClose) * 100 * 1000 / yesterDataClose));


			int maxWidth = 0;

			maxWidth = (int) paint.measureText(day);

			maxWidth = Math.max(maxWidth, (int) paint.measureText("高:" + heightPriceStr));

			maxWidth = Math.max(maxWidth, (int) paint.measureText("收:" + closePriceStr));

			maxWidth = Math.max(maxWidth, (int) paint.measureText("开:" + openPriceStr));

			maxWidth = Math.max(maxWidth, (int) paint.measureText("低:" + lowPriceStr));

			maxWidth = Math.max(maxWidth, (int) paint.measureText("涨:" + markUp));
			
			Rect temp = new Rect();
			temp.top = imageRect.top;
			// 宽度为最大宽度
			if (index2PosX(indexPosi) > imageRect.centerX()) {
				temp.left = imageRect.left;
				temp.right = temp.left + maxWidth + 2;
			} else {
				temp.left = imageRect.right - maxWidth - 2;
				temp.right = imageRect.right;
			}
			// Six rows: date, open, high, low, close and percentage change, each coloured against
			// the chosen base.
			temp.bottom = imageRect.top + ImageUtil2.getLineHeight(paint) * 6;
		
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-7829368);
			} else {
				paint.setColor(-16777216);
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(temp, paint);

			temp.inset(1, 1);
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-285212672);
			} else {
				paint.setColor(-268435457);
			}
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(temp, paint);

			startX = temp.left;
			startY = temp.top + ImageUtil2.getFontHeight(paint.getFontMetrics()) - 2;

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-285212672);
			} else {
				paint.setColor(-1513240);
			}
			canvas.drawRect(temp.left, temp.top, temp.right, startY + 2, paint);

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-7829368);
			} else {
				paint.setColor(-16777216);
			}
			canvas.drawLine(temp.left, startY + 3, temp.right, startY + 3, paint);

			// 标题 日期
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-6710887);
			} else {
				paint.setColor(-13092808);
			}
			// Unlike the intraday tooltip, the date here is right-aligned in the title row rather
			// than centred.
			ImageUtil2.drawText(day, temp.right - (int) paint.measureText(day), startY, paint, canvas);
			startY += ImageUtil2.getLineHeight(paint);

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-6710887);
			} else {
				paint.setColor(-13092808);
			}
			ImageUtil2.drawText("开:", startX, startY, paint, canvas);
			paint.setColor(ImageUtil2.utilFuncGetPriceColor(openPrice - yesterDataClose));
			ImageUtil2.drawText(openPriceStr, temp.right - (int) paint.measureText(openPriceStr), startY, paint, canvas);
			startY += ImageUtil2.getLineHeight(paint);

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-6710887);
			} else {
				paint.setColor(-13092808);
			}
			ImageUtil2.drawText("高:", startX, startY, paint, canvas);
			paint.setColor(ImageUtil2.utilFuncGetPriceColor(heightPrice - yesterDataClose));
			ImageUtil2.drawText(heightPriceStr, temp.right - (int) paint.measureText(heightPriceStr), startY, paint, canvas);
			startY += ImageUtil2.getLineHeight(paint);

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-6710887);
			} else {
				paint.setColor(-13092808);
			}
			ImageUtil2.drawText("低:", startX, startY, paint, canvas);
			paint.setColor(ImageUtil2.utilFuncGetPriceColor(lowPrice - yesterDataClose));
			ImageUtil2.drawText(lowPriceStr, temp.right - (int) paint.measureText(lowPriceStr), startY, paint, canvas);
			startY += ImageUtil2.getLineHeight(paint);

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-6710887);
			} else {
				paint.setColor(-13092808);
			}
			ImageUtil2.drawText("收:", startX, startY, paint, canvas);
			paint.setColor(ImageUtil2.utilFuncGetPriceColor(closePrice - yesterDataClose));
			ImageUtil2.drawText(closePriceStr, temp.right - (int) paint.measureText(closePriceStr), startY, paint, canvas);
			startY += ImageUtil2.getLineHeight(paint);

			
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-6710887);
			} else {
				paint.setColor(-13092808);
			}
			ImageUtil2.drawText("涨:", startX, startY, paint, canvas);
			paint.setColor(ImageUtil2.utilFuncGetPriceColor(closePrice - yesterDataClose));
			ImageUtil2.drawText(markUp, temp.right - (int) paint.measureText(markUp), startY, paint, canvas);
			
		}

		// 顶部画面
		int avgY = topRect.bottom;
		// The header shows each moving average at the crosshair index, or "--" while that index is
		// still inside the average's first period, where the value is -1.
		if (averageMap != null){
			if (averageMap.size() > 0) {
				startX = imageRect.left;
				String temp;

				// 画均价信息
				paint.setTextSize(avgSize);
				paint.setColor(colorAvlData5);
				
				if (averageMap.get("5")[indexPosi] >= 0) {
					temp = "M5:" + ImageUtil2.formatDouble(averageMap.get("5")[indexPosi]);
				} else {
					temp = "M5:--";
				}
				ImageUtil2.drawText(temp, startX, avgY, paint, canvas);
				startX += paint.measureText(temp) + 5;
	
				paint.setTextSize(avgSize);
				paint.setColor(colorAvlData10);
				if (averageMap.get("10")[indexPosi] >= 0) {
					temp = "M10:" + ImageUtil2.formatDouble(averageMap.get("10")[indexPosi]);
				} else {
					temp = "M10:--";
				}
				ImageUtil2.drawText(temp, startX, avgY, paint, canvas);
				startX += paint.measureText(temp) + 5;
	
				paint.setTextSize(avgSize);
				paint.setColor(colorAvlData20);
				if (averageMap.get("20")[indexPosi] >= 0) {
					temp = "M20:" + ImageUtil2.formatDouble(averageMap.get("20")[indexPosi]);
				} else {
					temp = "M20:--";
				}
				ImageUtil2.drawText(temp, startX, avgY, paint, canvas);
			}
		}

		// Y坐标
		int targetY = ImageUtil2.getInRectMidY(targetRect, fontHeight) - overHeight;

		// X坐标
		startX = leftRect.left + 5;
		if (screenType == 1){
			klInfoTextSize = Utility.imageFontSize + 1;
		}else if(screenType == 2){
			klInfoTextSize = Utility.imageFontSize + 1;
		}else if(screenType == 3){
			klInfoTextSize = Utility.imageFontSize;
			targetY = targetY - 5;
		}else if(screenType == 4){
		}else if(screenType == 5){
			targetY = targetY - 4;	
		}else if(screenType == 6){
			targetY = targetY + 17;
		}else if(screenType == 7){
			targetY = targetY + 19;
		}

		// 画macd,vol信息
		String temp;
		if (isDrawMacdLine) {
			if (macdMap != null) {
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData10);
				// Values are laid out left to right on one baseline, each starting where the
				// previous measured string ended.
				temp = "DEA : " + ImageUtil2.formatDouble(macdMap.get("dea")[indexPosi]);
				ImageUtil2.drawText(temp, startX, targetY, paint, canvas);
				startX += paint.measureText(temp);
	
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData20);
				temp = " DIF : " + ImageUtil2.formatDouble(macdMap.get("diff")[indexPosi]);
				ImageUtil2.drawText(temp, startX, targetY, paint, canvas);
				startX += paint.measureText(temp);
	
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData5);
				temp = " MACD : " + ImageUtil2.formatDouble(macdMap.get("macd")[indexPosi]);
				ImageUtil2.drawText(temp, startX, targetY, paint, canvas);
			}

		} else {
			paint.setTextSize(klInfoTextSize);
			
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(-6710887);
			} else {
				paint.setColor(-13092808);
			}
			
			Double vol = imageData.elementAt(indexPosi).getVol();
			String volStr = "量 : " + ImageUtil2.utilFuncLongToVol(vol.longValue());
			ImageUtil2.drawText(volStr, startX, targetY, paint, canvas);
		}

		paint.setTextSize(klInfoTextSize);
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			paint.setColor(-6710887);
		} else {
			paint.setColor(-13092808);
		}
		paint.setAntiAlias(true);
		
		// 画左下角时间坐标
		String startTime = imageData.elementAt(firstIndex).getTimestamp();
		String endTime = imageData.elementAt(lastIndex).getTimestamp();
		// An 8-character timestamp beginning with "20" is shown as yyyy-MM-dd; any other
		// 8-character timestamp is split as MM-dd HH:mm. Other lengths are drawn unchanged.
		if (startTime.length() == 8) {
			if (startTime.startsWith("20")) { // 日线显示yyyy-MM-dd
				startTime = startTime.substring(0, 4) + "-" + startTime.substring(4, 6) + "-" + startTime.substring(6, 8);
			} else { // 分钟显示 MM-dd HH:mm
				startTime = startTime.substring(0, 2) + "-" + startTime.substring(2, 4) + " " + startTime.substring(4, 6) + ":" + startTime.substring(6, 8);
			}
		}
		if (endTime.length() == 8) {
			// The end time checks the reformatted startTime, so both ends follow the pattern
			// chosen for the start.
			if (startTime.startsWith("20")) { // 日线显示yyyy-MM-dd
				endTime = endTime.substring(0, 4) + "-" + endTime.substring(4, 6) + "-" + endTime.substring(6, 8);
			} else { // 分钟显示 MM-dd HH:mm
				endTime = endTime.substring(0, 2) + "-" + endTime.substring(2, 4) + " " + endTime.substring(4, 6) + ":" + endTime.substring(6, 8);
			}
		}
		
		paint.setTextSize(textSize);
		ImageUtil2.drawText(startTime, timeRect.left, timeRect.top + (ImageUtil2.getLineHeight(paint) / 2), paint, canvas);
		ImageUtil2.drawText(endTime, timeRect.right - paint.measureText(endTime), timeRect.top + (ImageUtil2.getLineHeight(paint) / 2), paint, canvas);
	}

	/**
	 * 画十字线
	 * 
	 * @param canvas
	 */
	private void drawIndexLine(Canvas canvas) {

		// Draws the crosshair through the close at indexPosi. midHeight must match the height each
		// chart kind removed for its middle strip, otherwise the horizontal line misses the
		// plotted price.
		if (imageData == null || imageData.size() == 0)
			return;
		if (isDrawIndexLine) {
			paint.setTextSize(textSize);
			if (getIndexPosi() >= 0) {
				int addHeight = 0;
				int midHeight = ImageUtil2.getRTMidLineHieght(paint);
				// The K-line price area is 2 px shorter than 4/6 of the remaining height, and
				// addHeight -2 ends the upper vertical line at that same edge.
				if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL){
					// 保证macd没有完全显示在画面内而多加的高度
					addHeight = -2;
					midHeight = ImageUtil2.getKLMidLineHieght(paint) * 2;
				}else if(drawType == R.string.COMMAND_FUTURES_RT){
					// Adds the same screen-type padding that drawFUTURESRT subtracts, so
					// index2PosY uses the same price area height as the chart.
					if (screenType == 5) {
						midHeight = midHeight + 10;
					} else if (screenType == 4) {
						midHeight = midHeight + 8;
					} else if (screenType == 6 || screenType == 7) {
						midHeight = midHeight + 10;
					}
				}

				// X0,Y0为交叉点的坐标
				int x = index2PosX(getIndexPosi());
				int y = index2PosY(getIndexPosi(), midHeight);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(-6710887);
				} else {
					paint.setColor(indexLineColor);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(textSize);
				// Only code 0 and forex intraday get a full-height vertical line; all other kinds
				// split it into the price part and the lower-panel part, leaving the middle strip
				// clear.
				if (drawType == 0 || drawType == R.string.COMMAND_FOREX_RT) {
				    // 竖线贯穿整个画面
					canvas.drawLine(x, imageRect.top, x, imageRect.top + imageRect.height(), paint);
				} else {
					canvas.drawLine(x, imageRect.top, x, imageRect.top + (imageRect.height() - midHeight) * 4 / 6 + addHeight, paint);
					canvas.drawLine(x, imageRect.bottom, x, imageRect.bottom - (imageRect.height() - midHeight) * 2 / 6, paint);
				}

				canvas.drawLine(imageRect.left, y, imageRect.right, y, paint);
			}
		}

	}

	/**
	 * 触点参数(x,y) ，返回Index索引
	 */
	public int pos2Index(int x, int y) {
		// Returns -1 for a touch outside the chart area, which onScroll treats as "do not move".
		if (imageData != null && imageRect.contains(x, y)) {
			return posX2Index(x);
		} else {
			return -1;
		}
	}

	/**
	 * 触点参数(x,y) ，返回触点区域
	 * 
	 * @return -1 ：其他区域， 0:中间区域，1:K线下方指标区域
	 */
	public int getTouchArea(int x, int y) {

		// For K-line charts the top 4/6 of (height - 25) counts as the price area (0) and the
		// bottom 2/6 as the indicator panel (1); a touch on the 25 px band between them returns
		// -1.
		if (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) {
			// K线区域
			if (imageRect.contains(x, y)) {
				if (imageRect.top < y && y < imageRect.top + (imageRect.height() - 25) * 4 / 6) {
					return 0;
				} else if (imageRect.bottom > y && y > imageRect.bottom - (imageRect.height() - 25) * 2 / 6) {
					return 1;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		} else {
			// 分时
			if (imageRect.contains(x, y)) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * 输入参数 x ：X坐标 输出参数 outp ： 输出参数,值为所在Index索引
	 */
	private int posX2Index(int x) {

		int outP;
		switch (drawType) {
		case 0:
		case R.string.COMMAND_FOREX_RT:
		case R.string.COMMAND_FUTURES_RT:
			// Intraday x is proportional over the full session capacity, not the current size;
			// with width 480 and capacity 240, a touch 100 px in maps to index 50.
			outP = (x - imageRect.left) * imageData.capability() / imageRect.width();
			break;
		case 1:
		case R.string.COMMAND_FOREX_KL:
		case R.string.COMMAND_FUTURES_KL:
			// Inverts index2PosX's slot-centre formula; with width 8, a touch 37 px in gives (37 -
			// 4) / 8 = 4 slots past kLineIndexOffset. Integer division truncates toward zero, so
			// the left edge maps to the offset itself.
			outP = (x - imageRect.left - kLineWidth / 2) / kLineWidth + kLineIndexOffset;
			break;
		default:
			outP = -1;
			break;
		}
		return outP;
	}

	/**
	 * Index索引，输出 X坐标
	 */
	private int index2PosX(int index) {

		// K-line points sit at slot centres (left + (index - offset) * width + width/2), while
		// intraday points sit at left + width * index / capacity, so a partial session fills only
		// part of the width.
		return (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) ? imageRect.left + (index - kLineIndexOffset)* kLineWidth + kLineWidth / 2
						: imageRect.left + imageRect.width() * index / imageData.capability();
	}

	/** 根据index获取Y坐标 */
	private int index2PosY(int index, int midHeight) {

		// Recomputes the crosshair's y for a close using the same price area height as the
		// matching chart, with min and max from getMinPrice and getMaxPrice.
		Double maxSubMin = getMaxSubMin();
		int charAreaHeight;
		Double temp;
		if (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) {
			charAreaHeight = (imageRect.height() - midHeight) * 4 / 6;
			temp = (imageData.elementAt(index).getClose() - getMinPrice()) * charAreaHeight / maxSubMin;

		} else if (drawType == R.string.COMMAND_FUTURES_RT) {
			charAreaHeight = (imageRect.height() - midHeight) * 4 / 6;
			temp = (imageData.elementAt(index).getClose() - getMinPrice()) * charAreaHeight / maxSubMin;
		} else {
			charAreaHeight = imageRect.height();
			temp = (imageData.elementAt(index).getClose() - getMinPrice()) * charAreaHeight / maxSubMin;
		}

		return imageRect.top + charAreaHeight - temp.intValue();
	}

	/** 设置画布大小 **/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the sizes from both measure specs whatever their mode, so the view takes all the
		// space its parent offers.
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**************************** 外汇、大宗商品切换 **************************************/
	/** 设置图像数据 */
	public void setImageData(IEntityData2 imageData_, boolean isSame) {

		// A null argument is ignored and the previous data stays.
		if (imageData_ == null) {
			return;
		}
		imageData = imageData_;
		if (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) {
			// The cached maps are cleared and set to null first, because getInitAverageData and
			// getInitMacdData return the existing map whenever the field is non-null and would
			// otherwise keep the old series.
			if (averageMap != null) {
				averageMap.clear();
				averageMap = null;
			}
			averageMap = getInitAverageData();

			if (macdMap != null) {
				macdMap.clear();
				macdMap = null;
			}
			if (isDrawMacdLine) {
				macdMap = getInitMacdData();
			}
			// New data (isSame false) resets the width and zoom step and jumps to the newest
			// candles; a refresh of the same series keeps the scroll position and only recomputes
			// the visible extremes.
			if (!isSame) {
				kLineWidth = 8;
				klStep = 0;
				initKLine();
			} else {
				calcKLineCurrentMax();
			}
		} else if (!isDrawIndexLine) {
			// For intraday charts, only the crosshair index needs updating, and only while the
			// crosshair is off.
			indexPosi = imageData.size() - 1;
		}
	}

	public boolean isDrawMacdLine() {
		return isDrawMacdLine;
	}

	public void setDrawMacdLine(boolean isDrawMacdLine) {

		// Turning MACD on builds the MACD data if it is missing and redraws; turning it off only
		// changes the flag and takes effect on the next redraw.
		if (this.isDrawMacdLine && isDrawMacdLine){
			return;
		}else{
			this.isDrawMacdLine = isDrawMacdLine;
			if (this.isDrawMacdLine && macdMap == null) {
				macdMap = getInitMacdData();
			}
			if (this.isDrawMacdLine) {
				this.invalidate();
			}
		}
	}

	public void setDrawVolLine(boolean isDrawVolLine) {

		// Acts only when switching from MACD to volume; passing false never switches back.
		if (isDrawMacdLine && isDrawVolLine) {
			isDrawMacdLine = false;
			this.invalidate();
		}
	}

	/** K线初始化 */
	private void initKLine() {
		// Fits the window to the newest candles. With 100 candles and 60 slots, the last index is
		// 99 and the offset is 40, showing indices 40 to 99; a crosshair index further back than
		// the window is pulled to the window's first index.
		if (!isDrawIndexLine) {
			indexPosi = imageData.size() - 1;
		}
		if (indexPosi < 0) {
			indexPosi = 0;
		}
		int size = imageData.size() - 1;// 最后一条K线的Index

		kLineNum = imageRect.width() / kLineWidth;

		int tempIndex = size - indexPosi;
		if (tempIndex >= kLineNum) {
			indexPosi = size - kLineNum + 1;
		}
		kLineIndexOffset = size - kLineNum + 1;

		// With fewer candles than slots, the offset would be negative, so the data starts at the
		// left edge instead.
		if (kLineIndexOffset < 0) {
			kLineIndexOffset = 0;
		}
		calcKLineCurrentMax();
	}

	/** 返回指示线所在位置 */
	public int getIndexPosi() {
		return indexPosi;
	}

	/** 设置指示线所在位置 */
	public void setIndexPosi(int indexPosi) {
		this.indexPosi = indexPosi;
	}

	public boolean isDrawIndexLine() {
		return isDrawIndexLine;
	}

	/** 设置是否有指示线 */
	public void setDrawIndexLine(boolean isDraw) {
		// Turning the crosshair off moves the index back to the last element, so the tooltip and
		// header show the newest point again.
		if (isDraw && isDrawIndexLine) {
			return;
		} else {
			isDrawIndexLine = isDraw;
			if (!isDrawIndexLine && imageData != null) {
				if (imageData.size() >= 1) {
					indexPosi = imageData.size() - 1;
				}
			}
		}
	}

	/** 设置指示线移动到新的index */
	public void moveIndex(int newIndex) {

		// Clamps the target to the data and shows the crosshair there. Choosing the index already
		// selected just turns the crosshair on and redraws.
		if (imageData != null) {
			if (newIndex > imageData.size() - 1) {
				newIndex = imageData.size() - 1;
			} else if (newIndex < 0) {
				newIndex = 0;
			}

			if (newIndex == indexPosi) {
				setDrawIndexLine(true);
				this.invalidate();
			} else {

				if ( drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) {
					// Moving past either edge of the window pages it by half a window. For
					// example, with 60 slots and an offset of 40, index 100 moves the offset to
					// 70, capped so the window never runs past the last candle.
					if ((newIndex - kLineNum + 1) > kLineIndexOffset) {
						kLineIndexOffset += kLineNum / 2;
						if (kLineIndexOffset > imageData.size() - kLineNum) {
							kLineIndexOffset = imageData.size() - kLineNum;
						}
						calcKLineCurrentMax();
					} else if (newIndex < kLineIndexOffset) {
						kLineIndexOffset -= kLineNum / 2;
						if (kLineIndexOffset < 0) {
							kLineIndexOffset = 0;
						}
						calcKLineCurrentMax();
					}
					indexPosi = newIndex;
				} else {
					// For intraday charts the crosshair moves only onto points that have a
					// timestamp.
					if (imageData.elementAt(newIndex).getTimestamp() != null) {
						IElementData2 ie = imageData.elementAt(newIndex);
						if (ie != null) {
							indexPosi = newIndex;
						}
					}
				}
				setDrawIndexLine(true);
				this.invalidate();
			}
		}
	}

	/** 处理滚动 */
	public void onScroll(int x1, int y1, int x2, int y2) {

		// On K-line charts a drag moves the crosshair while it is shown and otherwise pans the
		// window; on intraday charts it always moves the crosshair.
		if (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) {
			if (isDrawIndexLine) {
				// 指示线移动模式
				int index = pos2Index(x2, y2);
				if (index > -1) {

					moveIndex(index);
				}
			} else {
				// 切换到显示K线模式
				if (imageData.size() > kLineNum) {
					// A new gesture is detected by a changed start x, which resets the counted
					// slots. Each event then applies only the change in whole slots since the
					// previous event: at width 8, drags of 35 px and then 50 px shift the offset
					// by 4 and then 2. Dragging right moves toward older candles.
					if (lastScrollStartX != x1) { // 每次开始重新计算值
						lastScrollStartX = x1;
						lastScrollKLineNum = 0;
					}
					int scrollKLineNum = (x2 - x1) / kLineWidth;
					if (scrollKLineNum != lastScrollKLineNum) {
						int sub = scrollKLineNum - lastScrollKLineNum;
						kLineIndexOffset -= sub;
						lastScrollKLineNum = scrollKLineNum;

						if (kLineIndexOffset > imageData.size() - kLineNum) {
							kLineIndexOffset = imageData.size() - kLineNum;
						}
						if (kLineIndexOffset < 0) {
							kLineIndexOffset = 0;
						}

						calcKLineCurrentMax();
						int firstIndex = getFirstIndex();
						int lastIndex = getLastIndex();
						// Keeps the crosshair index inside the new window, so the tooltip shows a
						// visible candle.
						if (indexPosi < firstIndex) {
							indexPosi = firstIndex;
						}
						if (indexPosi > lastIndex) {
							indexPosi = lastIndex;
						}
						invalidate();
					}
				}
			}
		} else {
			// 分时
			int index = pos2Index(x2, y2);
			if (index > -1) {

				moveIndex(index);
			}
		}

	}

	/**
	 * 输入参数 leftrect ：左边矩形 rightrect ：右边矩形 centerrect ：中间矩形 bottomrect ：底部矩形
	 */
	public void setDrawRect(Rect leftrect, Rect rightrect, Rect centerrect, Rect bottomrect) {
		// Stores the given Rect objects themselves, so the caller's later changes to them move the
		// chart on the next draw.
		rightRect = rightrect;
		leftRect = leftrect;
		imageRect = centerrect;
		bottomRect = bottomrect;
	}

	/** 返回画图类型 */
	public int getDrawType() {
		return drawType;
	}

	/** 设置画图类型 */
	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	public boolean isShowAverageLine() {
		return isShowAverageLine;
	}

	public void setIsShowAverageLine(boolean isShow) {
		if (isShowAverageLine && isShow) {
			return;
		} else {
			isShowAverageLine = isShow;
		}
	}

	/**
	 * 缩放K线，每次进行2px调整，最大到16，最小为4
	 * 
	 * @param step
	 *            +1为放大 一个刻度，-1为缩小一个刻度
	 */
	public void changeKLineWidth(int step) {
		// A zoom button step: width 6 with step -1 becomes 4 and sets klStep to 1, disabling
		// zoom-out; 16 sets 2. A step past either limit changes nothing. initKLine then jumps the
		// window back to the newest candles.
		if (imageData == null) {
			return;
		}

		if (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) {
			if (kLineWidth + step * 2 >= 4 && kLineWidth + step * 2 <= 16) {
				if (kLineWidth + step * 2 == 4) {
					klStep = 1;
				} else if (kLineWidth + step * 2 == 16) {
					klStep = 2;
				} else {
					klStep = 0;
				}
				kLineWidth += step * 2;
				initKLine();
				invalidate();
			}
		}
	}

	public Rect getZoomInRect() {
		return zoomInRect;
	}

	public Rect getZoomOutRect() {
		return zoomOutRect;
	}

	/**
	 * 缩放K线，
	 * 
	 * @param index
	 *            缩放由哪条Index开始
	 * @param scale
	 *            缩放比例
	 */
	public void scaleKLineWidth(int index, float scale) {

		if (imageData == null) {
			return;
		}

		if (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) {
			// Pinch zoom keeps the given candle, or the one at the centre when index is -1, in the
			// middle of the window. For example, width 8 × 1.3 truncates to 10, giving 48 slots on
			// 480 px, and index 120 then gives an offset of 120 - 24 + 1 = 97.
			if (index == -1) { // index为-1使用默认的中间点
				index = posX2Index(imageRect.centerX());
			}
			if (index > imageData.size() - 1) {
				// 防止数据越界
				index = indexPosi;
			}

			int width = (int) (kLineWidth * scale);
			if (width < 4)
				width = 4;
			// The upper bound keeps at least 15 candles on screen.
			if (width > imageRect.width() / 15)
				width = imageRect.width() / 15;

			// Scales that round back to the current width change nothing and do not redraw.
			if (kLineWidth != width) {
				kLineWidth = width;
				kLineNum = imageRect.width() / kLineWidth;

				// index在中间位置显示
				kLineIndexOffset = index - kLineNum / 2 + 1;
				if (kLineIndexOffset > imageData.size() - kLineNum) {
					kLineIndexOffset = imageData.size() - kLineNum;
				}
				if (kLineIndexOffset < 0) {
					kLineIndexOffset = 0;
				}

				calcKLineCurrentMax();
				invalidate();
			}
		}
	}

	/**
	 * 移动平均线指标（5、10、20日均线）
	 * 
	 * @return 计算数据的点，周期之前无数据
	 */
	private Map<String, double[]> getInitAverageData() {

		// Returns the cached map when one exists; otherwise it builds the 5, 10 and 20 period
		// simple moving averages of the closes. Empty data yields null.
		Map<String, double[]> map = null;
		if (imageData != null && imageData.size() != 0) {
			if (averageMap == null) {
				// 获取总数据
				int size = imageData.size();
				double[] allClosePrice = new double[size];
				for (int ii = 0; ii < size; ii++) {
					allClosePrice[ii] = imageData.elementAt(ii).getClose();
				}

				map = new HashMap<String, double[]>();

				map.put("5", calcAverageData(allClosePrice, 5));// 5日均线
				map.put("10", calcAverageData(allClosePrice, 10));// 10日均线
				map.put("20", calcAverageData(allClosePrice, 20));// 20日均线
			} else {
				map = averageMap;
			}
		}

		return map;
	}

	/************************************************************************** MA 恒生MA指标 */
	/**
	 * 
	 * @param data
	 *            参数，在MA算法的应用体现在，主要是其中的period，也就是趋势形成的时间周期
	 *            ；period的数值越大，表示趋势也就越平滑也越稳定，由于均线的平滑性，就不容易出现过早、过于 频繁的买入卖出点，这就会带来一定的滞后性
	 *            。period的数值较小，则能够快速紧跟着价格形成趋势
	 * @return
	 */
	@SuppressWarnings("unused")
	private double[] MA(double[] data, int para) {
		// Same simple moving average as calcAverageData, including the -1 entries before the first
		// full period.
		double[] average = new double[data.length];

		for (int ii = 0; ii < data.length; ii++) {
			if (ii >= (para - 1)) {
				double p = 0;
				for (int i = ii - para + 1; i <= ii; i++) {
					p = p + data[i];
				}
				average[ii] = p / para;
			} else {
				average[ii] = -1;
			}
		}
		return average;
	}

	/************************************************************************** AVGDEV 恒生AVGDEV指标 */
	@SuppressWarnings("unused")
	private double[] avgdev(double[] tp, double[] avg14, int para) {
		// Mean absolute deviation of tp from avg14[ii] over the last para values, with -1 before
		// the first full window.
		double[] average = new double[tp.length];
		for (int ii = 0; ii < tp.length; ii++) {
			double avg = avg14[ii];
			if (ii >= (para - 1)) {
				double p = 0;
				for (int i = ii - para + 1; i <= ii; i++) {
					p = p + Math.abs((tp[i] - avg));// 取绝对值
				}
				average[ii] = p / para;
			} else {
				average[ii] = -1;
			}
		}
		return average;
	}

	/**
	 * 计算数据均线参数
	 * 
	 * @param data
	 *            数据
	 * @param para
	 *            参数
	 * @return 数据
	 */
	private double[] calcAverageData(double[] data, int para) {
		// Simple moving average of the last para values; earlier indices get -1, which drawKLine
		// and calcKLineCurrentMax treat as missing. For example, data 1 to 6 with para 5 gives -1,
		// -1, -1, -1, 3, 4. Each entry re-sums its window.
		double[] average = new double[data.length];

		for (int ii = 0; ii < data.length; ii++) {
			if (ii >= (para - 1)) {
				double p = 0;
				for (int i = ii - para + 1; i <= ii; i++) {
					p = p + data[i];
				}
				average[ii] = p / para;
			} else {
				average[ii] = -1;
			}
		}
		return average;
	}

	/**************************************** MACD指标 ************************************************************/
	private Map<String, double[]> getInitMacdData() {
		// Builds DIF (short EMA minus long EMA), DEA (DIF smoothed with a weight of 2/10) and the
		// histogram 2 * (DIF - DEA) from the closes, plus the extreme values drawKLine uses to
		// place the zero line. Both EMAs are seeded with the first close.
		Map<String, double[]> map = null;

		if (imageData != null && imageData.size() != 0) {
			if (macdMap == null) {

				// 收盘价
				double[] data = new double[imageData.size()];

				for (int ii = 0; ii < imageData.size(); ii++) {
					data[ii] = imageData.elementAt(ii).getClose();
				}
				// DIF的值 DIF： EMA（CLOSE，SHORT）-EMA（CLOSE，LONG）。
				double[] t0 = new double[data.length];
				// DEA的值 ：DIF的M日指数移动平均
				double[] t1 = new double[data.length];
				// 柱状线的值 2*(DIFF-DEA)
				double[] t2 = new double[data.length];

				// ema 指数平滑移动平均线
				double[] t3 = new double[data.length];
				double[] t4 = new double[data.length];

				// 初始化赋值 0-1 N日指数平滑移动平均=[当日指数值 × 2 + (N -
				// 1)日指数移动平均值] ÷（N + 1）。
				t3[0] = data[0];
				t4[0] = data[0];

				double kL12 = 0.1538, kL26 = 0.0741;
				for (int i = 1; i < data.length; i++) {
					// This test reduces to data[i] != 0, so a zero close leaves that EMA entry at
					// 0, and the next entry continues from that 0.
					if (t3[i - 1] + (data[i] - t3[i - 1]) != 0) {
						t3[i] = data[i] * kL12 + (1 - kL12) * t3[i - 1];
					}
					if (t4[i - 1] + (data[i] - t4[i - 1]) != 0) {
						t4[i] = data[i] * kL26 + (1 - kL26) * t4[i - 1];
					}
				}

				// 0-1 短期周期和长期周期的价格的指数移动平均值的差额。
				for (int j = 0; j < data.length; j++) {
					if (t3[j] - t4[j] != 0) {
						// DIF keeps the full precision of the EMA difference. A difference of
						// exactly 0 leaves the entry at its default 0.
						t0[j] = t3[j] - t4[j];
					}
				}

				// 0-2 DEA:DIF的9日平均.0-1 DIF的m日指数移动平均值。
				// 计算DEA
				if (t0[0] != 0) {
					t1[0] = t0[0];
				}
				// 按公式计算
				for (int ii = 1; ii < data.length; ii++) {
					if ((t1[ii - 1] + (t0[ii] - t1[ii - 1])) != 0) {
						t1[ii] = t1[ii - 1] + (t0[ii] - t1[ii - 1]) * 2 / (10);
					}
				}

				// 0-2 0-1 短期周期和长期周期的价格的指数移动平均值的差额的m日指数移动平均值。
				for (int jj = 0; jj < data.length; jj++) {
					if (t0[jj] - t1[jj] != 0) {
						t2[jj] = (t0[jj] - t1[jj]) * 2;// (2*(DIFF-DEA)
					}
				}

				map = new HashMap<String, double[]>();
				map.put("diff", t0);
				map.put("dea", t1);
				map.put("macd", t2);

				// Each extreme array is [max, min] of one series; drawKLine combines all three, so
				// the lower panel fits all three lines.
				double[] deaMaxMix = getMaxMix(t0);
				double[] diffMaxMix = getMaxMix(t1);
				double[] macdMaxMix = getMaxMix(t2);

				if (deaMaxMix != null) {
					map.put("deaMaxMix", deaMaxMix);
				}
				if (diffMaxMix != null) {
					map.put("diffMaxMix", diffMaxMix);
				}
				if (macdMaxMix != null) {
					map.put("macdMaxMix", macdMaxMix);
				}
			} else {
				map = macdMap;
			}
		}

		return map;
	}

	/** 获取最大最小值 */
	private double[] getMaxMix(double[] data) {

		// Returns {max, min}, or null for a null or empty array.
		double[] maxMix;
		if (data == null || data.length == 0) {
			maxMix = null;

		} else {
			maxMix = new double[] { data[0], data[0] };

			for (int ii = 1; ii < data.length; ii++) {
				maxMix[0] = Math.max(maxMix[0], data[ii]);
				maxMix[1] = Math.min(maxMix[1], data[ii]);
			}
		}
		return maxMix;
	}

	/************************************************************************** XHIS RSI */
	private static int getA(final int n, final int index, final long[] datas) {
		// Sums the positive steps over the n moves ending at index, so index must be at least n to
		// stay inside the array; getB does the same for the falling steps, returned as a positive
		// amount.
		int value = 0;
		for (int i = 0; i <= n - 1; i++) {
			long data = datas[index - i];
			long preData = datas[index - i - 1];
			int tmp = (int) (data - preData);
			if (tmp > 0) {
				value += tmp;
			}
		}
		return value;
	}
	private static int getB(final int n, final int index, final long[] datas) {
		int value = 0;
		for (int i = 0; i <= n - 1; i++) {
			long data = datas[index - i];
			long preData = datas[index - i - 1];
			int tmp = (int) (data - preData);
			if (tmp < 0) {
				value += tmp;
			}
		}
		return -value;
	}

	/**
	 * 恒生RSI指标
	 * 
	 * @param n
	 * @param closePrices
	 *            收盘价,long类型，放大100倍
	 * @return 返回值RSI*100
	 */
	private static int[] getLongResult(final int n, final long[] closePrices) {
		// RSI scaled by 100 * 100: gains of 30 and losses of 10 give 30 * 10000 / 40 = 7500. The
		// first n entries are -1, no movement gives 0, and n larger than the series gives null.
		if (closePrices == null || n > closePrices.length) {
			return null;
		}
		int[] data = new int[closePrices.length];
		for (int i = 0; i < n; i++) {
			data[i] = -1;
		}
		for (int i = n; i < closePrices.length; i++) {
			int tempA = getA(n, i, closePrices);
			int tempB = getB(n, i, closePrices);
			if (tempA + tempB == 0) {
				data[i] = 0;
			} else {
				data[i] = (int) (tempA * 100L * 100L / (tempA + tempB));
			}
		}

		return data;
	}

	/**
	 * Returns the view to an empty state: no draw type, no crosshair, default width, no data or
	 * cached indicators, and no cached gradient paints. The paint fields are static, so other
	 * instances also rebuild their gradient on their next draw.
	 */
	public void resetDrawState() {
		drawType = -1;
		paint.reset();
		indexPosi = -1;
		isDrawIndexLine = false;
		isShowAverageLine = true;
		kLineIndexOffset = 0;
		kLineWidth = 8;
		kLineNum = 0;

		if (averageMap != null) {
			averageMap.clear();
			averageMap = null;
		}

		if (macdMap != null) {
			macdMap.clear();
			macdMap = null;
		}

		if (imageData != null) {
			imageData = null;
		}

		lastScrollKLineNum = 0;
		lastScrollStartX = -1;

		// 重置线性色块
		rtLinearPaint = null;
		fallVolLinearPaint = null;
		riseVolLinearPaint = null;

		System.gc();

	}

	/** 当前画面最大最小值之差，为0时返回1 */
	private Double getMaxSubMin() {
		// Price range of the current view, replaced by 1 when flat so the coordinate maps never
		// divide by zero; max 1.20 and min 1.10 give 0.10.
		Double maxSubMin = getMaxPrice() - getMinPrice();
		maxSubMin = maxSubMin == 0 ? 1 : maxSubMin;
		return maxSubMin;
	}

	/** 获取当前画面第一条K线Index */
	private int getFirstIndex() {
		// posX2Index(left) already equals the offset, because -width/2 truncates to 0; the max
		// also keeps the result from falling below the offset.
		int firstIndex = posX2Index(imageRect.left);
		firstIndex = Math.max(firstIndex, kLineIndexOffset);
		return firstIndex;
	}

	/** 获取当前画面最后一条K线Index */
	private int getLastIndex() {

		// Takes the smallest of three bounds: the slot under the right edge, the last slot of the
		// window and the last data index. With 480 px at width 8, the first two both give offset +
		// 59.
		int lastIndex = posX2Index(imageRect.right);
		lastIndex = Math.min(lastIndex, kLineIndexOffset + kLineNum - 1);
		lastIndex = Math.min(lastIndex, imageData.size() - 1);
		return lastIndex;
	}

	/** 当前价格最大值 */
	private Double getMaxPrice() {
		// 画图类型处理
		return (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) ? kMaxPrice
				: imageData.maxPrice();
	}

	/** 当前价格最小值 */
	private Double getMinPrice() {

		// K-line charts use the window-specific extremes from calcKLineCurrentMax; intraday charts
		// use the extremes of the whole series.
		return (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL || drawType == R.string.COMMAND_FUTURES_KL) ? kMinPrice
				: imageData.minPrice();
	}

	/** 当前成交量最大值 */
	private Double getVoltotalMaxPrice() {
		// 画图类型处理
		return (drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
				|| drawType == R.string.COMMAND_FUTURES_KL) ? kQuanMax : imageData.maxVol();
	}
	
	/**
	 * 计算K线最大最小值，及成交量最大值
	 */
	private void calcKLineCurrentMax() {
		// Starts from the first visible candle and widens the range over every visible candle's
		// high, low and open. Moving averages widen the maximum directly, since a -1 value can
		// never exceed it, but they lower the minimum only when non-negative, so -1 never enters
		// the range.
		if (imageData.size() == 0) {
			return;
		}

		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		IElementData2 element = imageData.elementAt(firstIndex);
		kMaxPrice = element.getHigh();
		kMinPrice = element.getLow();
		kQuanMax = element.getVol();

		// 均线数据
		double[] initAverageData5 = null, initAverageData10 = null, initAverageData20 = null;
		if (getInitAverageData() != null) {
			initAverageData5 = this.averageMap.get("5");// 5日均线
			initAverageData10 = averageMap.get("10");// 10日均线
			initAverageData20 = averageMap.get("20");// 20日均线
		}

		for (int ii = firstIndex; ii <= lastIndex; ii++) {

			element = imageData.elementAt(ii);
			kMaxPrice = Math.max(kMaxPrice, element.getHigh());
			kMaxPrice = Math.max(kMaxPrice, element.getOpen());

			kMinPrice = Math.min(kMinPrice, element.getLow());
			kMinPrice = Math.min(kMinPrice, element.getOpen());

			// 均线最大最小值，需要单独处理，否则均线过大时，导致K线显示太细
			if (initAverageData5 != null && initAverageData10 != null && initAverageData20 != null) {
				kMaxPrice = Math.max(kMaxPrice, Math.max(Math.max(initAverageData5[ii], initAverageData10[ii]), initAverageData20[ii]));
				if (initAverageData5[ii] >= 0) {
					kMinPrice = Math.min(kMinPrice, initAverageData5[ii]);
				}
				if (initAverageData10[ii] >= 0) {
					kMinPrice = Math.min(kMinPrice, initAverageData10[ii]);
				}
				if (initAverageData20[ii] >= 0) {
					kMinPrice = Math.min(kMinPrice, initAverageData20[ii]);
				}
			}
			kQuanMax = Math.max(kQuanMax, element.getVol());
		}
	}

	/** 设置字体大小 **/
	public void setTextSize(int textSize_) {
		textSize = textSize_;
	}

	/** 获取实时图数据线背景Paint */
	private Paint getRTLinearPaint() {
		// Built once and kept in a static field until resetLinearPaint or resetDrawState clears
		// it. The vertical gradient runs over the top 6/9 of imageRect with three identical colour
		// stops, and CLAMP extends the end colour below that.
		if (rtLinearPaint == null && imageRect!=null) {
			rtLinearPaint = new Paint();
			// 创建渐变
			Shader mShader = new LinearGradient(0, imageRect.top, 0, imageRect.top + imageRect.height() * 6 / 9, new int[] {
					546151856, 546151856, 546151856 }, null, Shader.TileMode.CLAMP);
			rtLinearPaint.setShader(mShader);
			rtLinearPaint.setStyle(Paint.Style.FILL);
			rtLinearPaint.setAlpha(230);
		}
		return rtLinearPaint;
	}

	/********************** 外汇Rt、大宗商品 Rt、 大宗商品KL图、外汇KL图标题描述 **********************/
	/***
	 * 重置背景色线性paint
	 */
	public void resetLinearPaint() {
		// Lets callers force the gradient to be rebuilt, for example after the chart rectangle
		// changes.
		rtLinearPaint = null;
		fallVolLinearPaint = null;
		riseVolLinearPaint = null;
	}

	/***
	 * 设置K线Title描述
	 * 
	 * @param des
	 */
	public void setKlDescription(String des) {
		this.klDescription = des;
	}

	/***
	 * 设置技术指标 Title描述
	 * 
	 * @param des
	 */
	public void setTargetDescription(String des) {
		this.targetDescription = des;
	}

	/***
	 * 设置复权方式 Title描述
	 * 
	 * @param des
	 */
	public void setFqDescription(String des) {
		this.fqDescription = des;
	}

	/***
	 * 设置横竖版标记
	 * 
	 * @param b
	 *            true-横版，false-竖版
	 */
	public void setHorizontalBoo(boolean b) {
		this.isHorizontalBoo = b;
	}

	/**
	 * Rt实时图，数据线背景路径
	 **/
	private Path getRtPath() {
		// Reuses one Path and clears it each time, so every fill segment starts with an empty
		// path.
		if (rtPath == null) {
			rtPath = new Path();
		} else {
			rtPath.reset();
		}
		return rtPath;
	}

	/**
	 * 绘制虚线
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 * @param canvas 
	 */
	@SuppressWarnings("unused")
	private void drawDottedLine(int startX,int startY, int endX, int endY,final Canvas canvas){
		// Draws a dashed straight line in borderColor with 3 px dashes and 3 px gaps, using its
		// own Paint so the shared paint is untouched.
		Paint tempPaint = new Paint();
		tempPaint.setStyle(Paint.Style.STROKE);
		tempPaint.setColor(borderColor);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(endX, endY);
		PathEffect effects = new DashPathEffect(new float[]{3,3,3,3},1);
		tempPaint.setPathEffect(effects);
		canvas.drawPath(path, tempPaint);
	}
	
	/**切换日间模式**/
	public void dayModeScene(){
	}

	/**切换夜间模式**/
	public void nightModeScene(){
	}
}
