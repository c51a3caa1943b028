package com.talrilia.forex.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.data.entity.IElementData;
import com.talrilia.forex.data.entity.IElementData2;
import com.talrilia.forex.data.entity.IEntityData;
import com.talrilia.forex.data.entity.IEntityData2;
import com.talrilia.forex.util.Utility;

/**
 * Minute / K-line chart of the quote detail screen and indicator history chart of the calendar
 * detail screen, for long-price data (IEntityData). It is TimeImageView2 fed through a view of the
 * data as doubles (prices divided by 10^getPoint()), with two additions:
 * <ul>
 * <li>draw type 100 (ImageUtil.getDrawType of a calendar chart): a line of the values with the
 * highest, middle and lowest value on the left and the first and last period below;</li>
 * <li>K-line indicators KDJ (9,3,3), RSI (6,12,24), BIAS (6,12,24) and CCI (14) in the lower area
 * besides TimeImageView2's volume and MACD, with their values at the index line in the text row
 * above that area (getTargetRect, the area a tap on switches the indicator).</li>
 * </ul>
 */
public class TimeImageView extends TimeImageView2 {

	private static final int INDEX_NONE = 0;
	private static final int INDEX_KDJ = 1;
	private static final int INDEX_RSI = 2;
	private static final int INDEX_BIAS = 3;
	private static final int INDEX_CCI = 4;

	/** indicator line colours, the same as the 5, 10 and 20 average lines */
	private static final int[] LINE_COLORS = { -16396338, -348849, -3407668 };

	private int CalChartPriceLineColor = Color.parseColor("#A52A2A");

	private Rect leftRect;
	private Rect imageRect;
	private Rect bottomRect;
	private int drawType = 0;
	private int textSize = Utility.imageFontSize;

	/** the data as given (calendar chart) and as doubles (TimeImageView2, indicators) */
	private IEntityData entity;
	private IEntityData2 imageData;

	private int indexType = INDEX_NONE;
	/** lines of the current indicator over all K-lines, NaN where not defined; built on demand */
	private double[][] indexLines;

	private Paint paint = new Paint();

	public TimeImageView(Context context) {
		super(context);
	}

	public TimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置图像数据 */
	public void setImageData(IEntityData data, boolean isSame) {
		if (data == null) {
			return;
		}
		entity = data;
		imageData = new EntityData2(data);
		indexLines = null;
		super.setImageData(imageData, isSame);
	}

	@Override
	public void setDrawRect(Rect leftrect, Rect rightrect, Rect centerrect, Rect bottomrect) {
		leftRect = leftrect;
		imageRect = centerrect;
		bottomRect = bottomrect;
		super.setDrawRect(leftrect, rightrect, centerrect, bottomrect);
	}

	@Override
	public void setDrawType(int drawType) {
		this.drawType = drawType;
		super.setDrawType(drawType);
	}

	@Override
	public void resetDrawState() {
		super.resetDrawState();
		drawType = -1;
		entity = null;
		imageData = null;
		indexLines = null;
	}

	@Override
	public void setDrawVolLine(boolean isDrawVolLine) {
		if (isDrawVolLine) {
			indexType = INDEX_NONE;
		}
		super.setDrawVolLine(isDrawVolLine);
	}

	@Override
	public void setDrawMacdLine(boolean isDrawMacdLine) {
		if (isDrawMacdLine) {
			indexType = INDEX_NONE;
		}
		super.setDrawMacdLine(isDrawMacdLine);
	}

	public void setDrawKDJLine(boolean isDraw) {
		setIndexType(INDEX_KDJ, isDraw);
	}

	public void setDrawRSILine(boolean isDraw) {
		setIndexType(INDEX_RSI, isDraw);
	}

	public void setDrawBiasLine(boolean isDraw) {
		setIndexType(INDEX_BIAS, isDraw);
	}

	public void setDrawCCILine(boolean isDraw) {
		setIndexType(INDEX_CCI, isDraw);
	}

	private void setIndexType(int type, boolean isDraw) {
		if (isDraw) {
			if (indexType != type) {
				indexType = type;
				indexLines = null;
			}
			// TimeImageView2 draws volume under the indicator; that area is covered below.
			super.setDrawVolLine(true);
			invalidate();
		} else if (indexType == type) {
			indexType = INDEX_NONE;
			invalidate();
		}
	}

	/**
	 * The indicator text row of a K-line chart (between the time row and the lower area), or null
	 * when no K-line chart is set up.
	 */
	public Rect getTargetRect() {
		if (imageRect == null || drawType != ImageUtil.DRAW_TYPE_KLINE) {
			return null;
		}
		// Worked out as TimeImageView2.drawKLineInfo does, with a freshly reset paint.
		Paint p = new Paint();
		int height = imageRect.height() - ImageUtil2.getKLMidLineHieght(p) * 2;
		int intMidRect = 0, intTargetRect = 0;
		if (ImageUtil2.screenType() == 5) {
			intMidRect = 15;
			intTargetRect = -15;
		}
		int midTop = imageRect.top + height * 4 / 6;
		int midBottom = imageRect.bottom - height * 2 / 6 + intMidRect;
		// The time row is the upper half of the band, the text row below it.
		int timeBottom = (midTop + midBottom) >> 1;
		return new Rect(imageRect.left, timeBottom + intTargetRect, imageRect.right, midBottom);
	}

	/**
	 * The lower (volume / MACD) area of a K-line chart, as TimeImageView2.drawKLine lays it out.
	 */
	private Rect getIndexAreaRect() {
		Paint p = new Paint();
		p.setTextSize(textSize);
		int averagePriceInfoHeight = ImageUtil2.getKLMidLineHieght(p) * 2;
		int volumeAreaHeight = (imageRect.height() - averagePriceInfoHeight) * 2 / 6;
		int screenType = ImageUtil2.screenType();
		if (screenType == 5) {
			volumeAreaHeight -= 10;
		} else if (screenType == 6) {
			volumeAreaHeight -= 40;
		} else if (screenType == 7) {
			volumeAreaHeight -= 30;
		}
		return new Rect(imageRect.left, imageRect.bottom - volumeAreaHeight, imageRect.right, imageRect.bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawType == ImageUtil.DRAW_TYPE_CALENDAR) {
			if (entity != null && entity.size() > 0 && imageRect != null) {
				drawCalendarChart(canvas);
			}
			return;
		}
		if (drawType == ImageUtil.DRAW_TYPE_KLINE && indexType != INDEX_NONE && imageData != null
				&& imageData.size() > 0 && imageRect != null) {
			Rect area = getIndexAreaRect();
			Rect target = getTargetRect();
			int screenType = ImageUtil2.screenType();
			int infoTextSize = screenType <= 2 ? Utility.imageFontSize + 1
					: (screenType == 3 ? Utility.imageFontSize : Utility.imageFontSize + 2);
			int textY = getTargetTextY(target, screenType);
			Paint p = new Paint();
			p.setTextSize(infoTextSize);
			Paint.FontMetrics fm = p.getFontMetrics();
			int zoomLeft = getZoomInRect() != null ? getZoomInRect().left : target.centerX();
			Rect textArea = new Rect(0, textY + (int) fm.ascent - 1, zoomLeft, textY + (int) Math.ceil(fm.descent) + 1);
			Rect lowerArea = new Rect(0, Math.max(area.top - 2, target.bottom), getWidth(), getHeight());

			// TimeImageView2 draws everything but its own lower area and its text about it.
			canvas.save();
			canvas.clipOutRect(lowerArea);
			canvas.clipOutRect(textArea);
			super.onDraw(canvas);
			canvas.restore();

			drawIndex(canvas, area, textArea, textY, infoTextSize);
			return;
		}
		super.onDraw(canvas);
	}

	/**
	 * Baseline of the indicator text, as TimeImageView2.drawKLineInfo places it.
	 */
	private int getTargetTextY(Rect target, int screenType) {
		int fontHeight = ImageUtil2.getFontHeight(new Paint().getFontMetrics());
		int overHeight = 0;
		if (screenType == 1) {
			overHeight = 4;
		} else if (screenType == 2 || screenType == 3) {
			overHeight = 2;
		} else if (screenType == 5 && Utility.systemWidth <= 580) {
			overHeight = 2;
		}
		int y = ImageUtil2.getInRectMidY(target, fontHeight) - overHeight;
		if (screenType == 3) {
			y -= 5;
		} else if (screenType == 5) {
			y -= 4;
		} else if (screenType == 6) {
			y += 17;
		} else if (screenType == 7) {
			y += 19;
		}
		return y;
	}

	/**
	 * Draws the current indicator: its lines over the visible K-lines in {@code area} with the
	 * highest and lowest value on the left, and its values at the index line in {@code textArea}.
	 */
	private void drawIndex(Canvas canvas, Rect area, Rect textArea, int textY, int infoTextSize) {
		boolean isNight = SharedPreferencesManager.getDayNightMode() == -1;
		int textColor = isNight ? -6710887 : -13092808;
		if (indexLines == null) {
			indexLines = calcIndexLines();
		}
		int size = imageData.size();

		// The text row gets its background back before the values are written on it.
		Bitmap midBg = ImageUtil.getBitmap(isNight ? R.drawable.yj_klmidbg : R.drawable.klmidbg);
		Rect target = getTargetRect();
		canvas.save();
		canvas.clipRect(textArea);
		for (int ii = textArea.left; ii < textArea.right; ii++) {
			canvas.drawBitmap(midBg, ii, target.top, null);
		}
		canvas.restore();

		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(infoTextSize);
		int index = Math.max(0, Math.min(getIndexPosi(), size - 1));
		String[] names = getIndexNames();
		int startX = leftRect.left + 5;
		for (int l = 0; l < indexLines.length; l++) {
			double value = indexLines[l][index];
			String text = (l == 0 ? "" : " ") + names[l] + ":" + (Double.isNaN(value) ? "--" : ImageUtil2.formatDouble(value));
			paint.setColor(LINE_COLORS[l]);
			ImageUtil2.drawText(text, startX, textY, paint, canvas);
			startX += paint.measureText(text);
		}

		// Visible K-lines and their x positions, found through pos2Index.
		int y = imageRect.centerY();
		int first = pos2Index(imageRect.left, y);
		int last = Math.min(pos2Index(imageRect.right - 1, y), size - 1);
		if (first < 0 || last < first) {
			return;
		}
		int firstStep = -1;
		int step = 0;
		int prev = first;
		for (int x = imageRect.left + 1; x < imageRect.right; x++) {
			int i = pos2Index(x, y);
			if (i != prev) {
				if (firstStep < 0) {
					firstStep = x;
				} else {
					step = x - firstStep;
					break;
				}
				prev = i;
			}
		}
		if (step <= 0) {
			return;
		}
		int firstX = firstStep - step; // centre of the first visible K-line

		double max = -Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		for (int l = 0; l < indexLines.length; l++) {
			for (int i = first; i <= last; i++) {
				double v = indexLines[l][i];
				if (!Double.isNaN(v)) {
					max = Math.max(max, v);
					min = Math.min(min, v);
				}
			}
		}
		if (max < min) {
			return;
		}
		if (max == min) {
			max = min + 1;
		}
		for (int l = 0; l < indexLines.length; l++) {
			paint.setColor(LINE_COLORS[l]);
			int lastX = -1, lastY = -1;
			for (int i = first; i <= last; i++) {
				double v = indexLines[l][i];
				if (Double.isNaN(v)) {
					lastX = -1;
					continue;
				}
				int x = firstX + (i - first) * step;
				int vy = area.bottom - (int) ((v - min) * area.height() / (max - min));
				if (lastX >= 0) {
					canvas.drawLine(lastX, lastY, x, vy, paint);
				}
				lastX = x;
				lastY = vy;
			}
		}

		// Highest and lowest value, on the left as TimeImageView2 labels volume.
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());
		String maxStr = ImageUtil2.formatDouble(max);
		String minStr = ImageUtil2.formatDouble(min);
		ImageUtil2.drawText(maxStr, leftRect.right - paint.measureText(maxStr) - 2, area.top + fontHeight - 4, paint, canvas);
		ImageUtil2.drawText(minStr, leftRect.right - paint.measureText(minStr) - 2, area.bottom, paint, canvas);

		// The index line's lower part, which the covered area hid.
		if (isDrawIndexLine() && getIndexPosi() >= first && getIndexPosi() <= last) {
			int x = firstX + (getIndexPosi() - first) * step;
			paint.setColor(isNight ? -6710887 : -13290187);
			canvas.drawLine(x, area.bottom, x, area.top, paint);
		}
	}

	private String[] getIndexNames() {
		switch (indexType) {
		case INDEX_KDJ:
			return new String[] { "K", "D", "J" };
		case INDEX_RSI:
			return new String[] { "RSI6", "RSI12", "RSI24" };
		case INDEX_BIAS:
			return new String[] { "BIAS6", "BIAS12", "BIAS24" };
		default:
			return new String[] { "CCI" };
		}
	}

	private double[][] calcIndexLines() {
		int n = imageData.size();
		double[] close = new double[n];
		double[] high = new double[n];
		double[] low = new double[n];
		for (int i = 0; i < n; i++) {
			IElementData2 e = imageData.elementAt(i);
			close[i] = e.getClose();
			high[i] = e.getHigh();
			low[i] = e.getLow();
		}
		switch (indexType) {
		case INDEX_KDJ:
			return kdj(close, high, low, 9);
		case INDEX_RSI:
			return new double[][] { rsi(close, 6), rsi(close, 12), rsi(close, 24) };
		case INDEX_BIAS:
			return new double[][] { bias(close, 6), bias(close, 12), bias(close, 24) };
		default:
			return new double[][] { cci(close, high, low, 14) };
		}
	}

	/**
	 * KDJ: RSV = (close - lowest low) / (highest high - lowest low) * 100 over n K-lines (fewer at
	 * the start), K = (2K' + RSV) / 3, D = (2D' + K) / 3, J = 3K - 2D, K and D starting at 50.
	 */
	private static double[][] kdj(double[] close, double[] high, double[] low, int n) {
		int size = close.length;
		double[] k = new double[size];
		double[] d = new double[size];
		double[] j = new double[size];
		double lastK = 50, lastD = 50;
		for (int i = 0; i < size; i++) {
			double hh = high[i];
			double ll = low[i];
			for (int m = Math.max(0, i - n + 1); m <= i; m++) {
				hh = Math.max(hh, high[m]);
				ll = Math.min(ll, low[m]);
			}
			double rsv = hh == ll ? 50 : (close[i] - ll) / (hh - ll) * 100;
			lastK = (2 * lastK + rsv) / 3;
			lastD = (2 * lastD + lastK) / 3;
			k[i] = lastK;
			d[i] = lastD;
			j[i] = 3 * lastK - 2 * lastD;
		}
		return new double[][] { k, d, j };
	}

	/**
	 * RSI: smoothed rise / smoothed absolute change * 100, smoothing SMA(x, n, 1); defined from
	 * the n-th change on, 0 when nothing moved.
	 */
	private static double[] rsi(double[] close, int n) {
		double[] r = new double[close.length];
		double up = 0, all = 0;
		for (int i = 0; i < close.length; i++) {
			if (i == 0) {
				r[i] = Double.NaN;
				continue;
			}
			double diff = close[i] - close[i - 1];
			up = (Math.max(diff, 0) + (n - 1) * up) / n;
			all = (Math.abs(diff) + (n - 1) * all) / n;
			if (i < n) {
				r[i] = Double.NaN;
			} else {
				r[i] = all == 0 ? 0 : up / all * 100;
			}
		}
		return r;
	}

	/**
	 * BIAS: (close - n-average) / n-average * 100, defined from the n-th K-line on.
	 */
	private static double[] bias(double[] close, int n) {
		double[] b = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			if (i < n - 1) {
				b[i] = Double.NaN;
				continue;
			}
			double sum = 0;
			for (int m = i - n + 1; m <= i; m++) {
				sum += close[m];
			}
			double ma = sum / n;
			b[i] = ma == 0 ? Double.NaN : (close[i] - ma) / ma * 100;
		}
		return b;
	}

	/**
	 * CCI: (TP - n-average of TP) / (0.015 * mean absolute deviation of TP), TP = (high + low +
	 * close) / 3; defined from the n-th K-line on, 0 when TP did not move.
	 */
	private static double[] cci(double[] close, double[] high, double[] low, int n) {
		int size = close.length;
		double[] tp = new double[size];
		double[] c = new double[size];
		for (int i = 0; i < size; i++) {
			tp[i] = (high[i] + low[i] + close[i]) / 3;
			if (i < n - 1) {
				c[i] = Double.NaN;
				continue;
			}
			double sum = 0;
			for (int m = i - n + 1; m <= i; m++) {
				sum += tp[m];
			}
			double ma = sum / n;
			double dev = 0;
			for (int m = i - n + 1; m <= i; m++) {
				dev += Math.abs(tp[m] - ma);
			}
			dev = dev / n;
			c[i] = dev == 0 ? 0 : (tp[i] - ma) / (0.015 * dev);
		}
		return c;
	}

	/**
	 * Calendar indicator history: frame and quarter lines, the values as a line with dots,
	 * highest / middle / lowest value in the left column and the first and last period below.
	 */
	private void drawCalendarChart(Canvas canvas) {
		boolean isNight = SharedPreferencesManager.getDayNightMode() == -1;
		int textColor = isNight ? -6710887 : -13092808;
		int gridColor = isNight ? 0xff5b5b5b : 0xdd313544;
		int point = entity.getPoint();
		long max = entity.maxPrice();
		long min = entity.minPrice();
		int n = entity.size();

		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(gridColor);
		canvas.drawRect(imageRect, paint);
		Paint dashPaint = new Paint();
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setColor(gridColor);
		dashPaint.setPathEffect(new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1));
		for (int i = 1; i < 4; i++) {
			int y = imageRect.top + imageRect.height() * i / 4;
			Path path = new Path();
			path.moveTo(imageRect.left, y);
			path.lineTo(imageRect.right, y);
			canvas.drawPath(path, dashPaint);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		int fontHeight = ImageUtil2.getFontHeight(paint.getFontMetrics());
		ImageUtil2.drawText(ImageUtil.utilFuncIntToPrice(max, point), leftRect.left, imageRect.top + fontHeight, paint, canvas);
		ImageUtil2.drawText(ImageUtil.utilFuncIntToPrice((max + min) / 2, point), leftRect.left,
				imageRect.centerY() + fontHeight / 2, paint, canvas);
		ImageUtil2.drawText(ImageUtil.utilFuncIntToPrice(min, point), leftRect.left, imageRect.bottom, paint, canvas);

		String firstTime = entity.elementAt(0).getTimestamp();
		String lastTime = entity.elementAt(n - 1).getTimestamp();
		int timeY = (bottomRect != null ? bottomRect.top : imageRect.bottom) + fontHeight;
		ImageUtil2.drawText(firstTime, imageRect.left, timeY, paint, canvas);
		if (n > 1 && lastTime != null) {
			ImageUtil2.drawText(lastTime, imageRect.right - paint.measureText(lastTime), timeY, paint, canvas);
		}

		paint.setColor(CalChartPriceLineColor);
		paint.setStrokeWidth(2);
		float radius = Math.max(2, textSize / 6f);
		int lastX = -1, lastY = -1;
		for (int i = 0; i < n; i++) {
			IElementData e = entity.elementAt(i);
			int x = n == 1 ? imageRect.centerX() : imageRect.left + (int) ((long) imageRect.width() * i / (n - 1));
			int y = max == min ? imageRect.centerY()
					: imageRect.bottom - (int) ((e.getClose() - min) * imageRect.height() / (max - min));
			if (lastX >= 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, radius, paint);
			lastX = x;
			lastY = y;
		}
	}

	/**
	 * The long-price data seen as doubles for TimeImageView2: prices are divided by
	 * 10^getPoint(), volumes stay as they are. Time type is the image type, with the four-hour
	 * K-line (18) counted as a minute K-line (4) so its dates show the time. Fields the long data
	 * does not have read 0.
	 */
	private static class EntityData2 implements IEntityData2 {

		private static final long serialVersionUID = 1L;

		private IEntityData data;
		private double scale;

		EntityData2(IEntityData data) {
			this.data = data;
			this.scale = Math.pow(10, data.getPoint());
		}

		private static double parse(String s) {
			try {
				return Double.parseDouble(s);
			} catch (Exception e) {
				return 0;
			}
		}

		public int getRequestID() {
			return 0;
		}

		public String getPid() {
			return data.stockMarkt();
		}

		public String getName() {
			return data.stockName();
		}

		public String getCode() {
			return data.stockCode();
		}

		public int getTimeType() {
			return data.imageType() == 18 ? 4 : data.imageType();
		}

		public String getTM() {
			return data.dateTime();
		}

		public double getLP() {
			return parse(data.newPrice());
		}

		public double getBP() {
			return 0;
		}

		public double getBV() {
			return 0;
		}

		public double getSP() {
			return 0;
		}

		public double getSV() {
			return 0;
		}

		public double getPR() {
			return parse(data.newPrice());
		}

		public double getPC() {
			return lastClosePrice();
		}

		public double getOP() {
			return parse(data.openPrice());
		}

		public double getHI() {
			return parse(data.highPrice());
		}

		public double getLO() {
			return parse(data.lowPrice());
		}

		public double getPS() {
			return parse(data.closeSettlement());
		}

		public double getVO() {
			return parse(data.vol());
		}

		public double getAM() {
			return parse(data.turnover());
		}

		public double getOD() {
			return parse(data.openInterestVol());
		}

		public double getOV() {
			return 0;
		}

		public double getCV() {
			return 0;
		}

		public double getVA() {
			return 0;
		}

		public double getUP() {
			return parse(data.rise());
		}

		public double getRise() {
			return parse(data.rise());
		}

		public double getMarkUp() {
			return parse(data.markUp());
		}

		public double getVH() {
			return 0;
		}

		public double getST() {
			return 0;
		}

		public int size() {
			return data.size();
		}

		public int capability() {
			return data.capability();
		}

		public IElementData2 elementAt(int index) {
			return new ElementData2(data.elementAt(index), scale);
		}

		public double lastClosePrice() {
			return data.lastClosePrice() / scale;
		}

		public boolean isSHFEContinueTrade() {
			return false;
		}

		public double maxPrice() {
			return data.maxPrice() / scale;
		}

		public double minPrice() {
			return data.minPrice() / scale;
		}

		public double maxVol() {
			return data.maxVol();
		}

		public double maxVh() {
			return 0;
		}

		public double minVh() {
			return 0;
		}
	}

	/**
	 * One long-price point seen as doubles.
	 */
	private static class ElementData2 implements IElementData2 {

		private static final long serialVersionUID = 1L;

		private IElementData element;
		private double scale;

		ElementData2(IElementData element, double scale) {
			this.element = element;
			this.scale = scale;
		}

		public String getTimestamp() {
			return element.getTimestamp();
		}

		public String getDT() {
			return element.getTimestamp();
		}

		public double getPR() {
			return getClose();
		}

		public double getPC() {
			return getPreClose();
		}

		public double getOP() {
			return getOpen();
		}

		public double getHI() {
			return getHigh();
		}

		public double getLO() {
			return getLow();
		}

		public double getCP() {
			return getClose();
		}

		public double getVO() {
			return getVol();
		}

		public double getAM() {
			return 0;
		}

		public double getSP() {
			return 0;
		}

		public double getOV() {
			return 0;
		}

		public double getCV() {
			return 0;
		}

		public double getAP() {
			return getAverage();
		}

		public double getVH() {
			return 0;
		}

		public double getOpen() {
			return element.getOpen() / scale;
		}

		public double getHigh() {
			return element.getHigh() / scale;
		}

		public double getLow() {
			return element.getLow() / scale;
		}

		public double getClose() {
			return element.getClose() / scale;
		}

		public double getPreClose() {
			return element.getPreClose() / scale;
		}

		public double getVol() {
			return element.getVol();
		}

		public double getAverage() {
			return element.getAverage() / scale;
		}
	}
}
