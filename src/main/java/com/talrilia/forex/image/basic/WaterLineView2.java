/*
 * Draws the frame, grid lines, shaded separator band and time labels for a chart area whose
 * rectangles are supplied by the caller. setDrawRect must be called before anything beyond the
 * plain view is drawn, and setDrawType selects one of three layouts. Each draw fills centerRect
 * with bgColor, then dispatches on drawType to a routine that shares the single paint field and
 * reads the color fields. Those color fields are swapped by dayModeScene and nightModeScene and
 * take effect on the next draw.
 */
package com.talrilia.forex.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.forex.R;
import com.talrilia.forex.util.Utility;

/**
 * 走势图横坐标
 */
public class WaterLineView2 extends View {
    //para
    private Rect rightRect;
    private Rect leftRect;
    /**
     * The area that every routine fills, frames and divides; coordinates of all lines and labels
     * are derived from it.
     */
    private Rect centerRect;
    /**
     * Read only by the forex real-time layout, whose time labels sit one font height below this
     * rectangle's top.
     */
    private Rect bottomRect;
    /**   
     * 交易时间 
     */
    private static String[] tradeTimes_forex = { "8:00", "14:00", "20:00", "2:00", "8:00" };
    /**
     * In both tables the first and last labels are pinned to the chart edges. The forex entries
     * are spaced evenly, while the two inner futures entries are placed using timeSep in
     * drawFuturesRTWaterLine.
     */
    private static String[] tradeTimes_futures = { "21:00", "9:00", "13:30", "15:00" };
    /**   
     * 画图类型
     */
    private int drawType = -1;

    /**   
     * 背景颜色 
     */
    private int mbgColor = 0xfff5f5f5;
    /**
     * bgColor fills all of centerRect, while mbgColor fills the separator band between the upper
     * and lower frames.
     */
    private int bgColor = 0xffffffff;
    /**   
     * 边界颜色 
     */
    private int borderColor = 0xdd313544;
    /**
     * Used for the solid middle grid lines so they differ from the dotted ones.
     */
    private int midborderColor = 0x60313544;
    /**   
     * 水平线颜色 
     */
    private int horizontalLineColor = 0xff313544;
    /**   
     * 分割线颜色 
     */
    private int verticalLineColor = 0xff313544;

    /**   
     * 交易时间颜色 
     */
    private int tradeTimeColor = 0xff383838;

    /**   
     * 字体大小
     */
    private int textSize = Utility.imageFontSize;

    /**   
     * 画笔
     */
    protected Paint paint = new Paint();

    /**
     * Read once when the view is built; drawKLWaterLine instead asks ImageUtil2 again on every
     * draw.
     */
    private int screenType = ImageUtil2.screenType();

    public WaterLineView2(Context context) {
        super(context);
    }

    public WaterLineView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawWaterLine(canvas);
    }


    /**   
     * 根据类型画图
     */
    private void drawWaterLine(Canvas canvas) {
        // Only these two rectangles are checked, so nothing beyond the view's default drawing
        // happens until setDrawRect has run.
        if (rightRect == null || centerRect == null) {
            return;
        }
        // Clears anti-alias, text size and style left over from the previous pass.
        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRect(centerRect, paint);

        paint.setColor(borderColor);
        paint.setStyle(Style.STROKE);

        // drawType holds a string resource id. Both KL ids and the literal 1 select the KL layout,
        // and -1 or any unmatched value leaves only the background fill.
        switch (drawType) {
            case R.string.COMMAND_FOREX_RT:
                drawForexRTWaterLine(canvas);
                break;
            case R.string.COMMAND_FOREX_KL:
                drawKLWaterLine(canvas);
                break;
            case R.string.COMMAND_FUTURES_RT:
                drawFuturesRTWaterLine(canvas);
                break;
            case R.string.COMMAND_FUTURES_KL:
                drawKLWaterLine(canvas);
                break;
            case 1:
                drawKLWaterLine(canvas);
                break;
        }
        buildDrawingCache();
    }

    /**
     * Returns the band between the upper and lower areas. For example, top 0, bottom 300 and
     * height 240 give top 162 and bottom 218.
     */
    private Rect initRect(int height) {
        Rect tempRect = new Rect();
        tempRect.left = centerRect.left;
        tempRect.right = centerRect.right;
        tempRect.top = centerRect.top + height * 4 / 6 + 2 ;
        tempRect.bottom = centerRect.bottom - height * 2 / 6 - 2;
        return tempRect;
    }

    /**
     *外储走势图
     *@param canvas 画布
     */

    private void drawForexRTWaterLine(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);


        canvas.drawRect(centerRect, paint);
        paint.setAntiAlias(false);
        int i = centerRect.top;
        // Splits the area into quarters, and ii == 2 is the solid midline. For example, top 0 and
        // height 200 give y values of 50, 100 and 150.
        for (int ii = 1; ii < 4; ii++) {
            int tmpY = centerRect.top + (centerRect.height() * ii / 4);
            if (ii == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, tmpY, centerRect.right, tmpY, paint);
                continue;
            }
            paint.setColor(borderColor);
            drawDottedLine(centerRect.left, tmpY, centerRect.right, tmpY, canvas);

        }

        // Five labels make four columns, so the interior vertical lines fall at 1/4, 2/4 and 3/4
        // of the width.
        int indexNums = tradeTimes_forex.length - 1;

        int timeY = bottomRect.top + ImageUtil2.getFontHeight(paint.getFontMetrics()) + 1;


        paint.setAntiAlias(false);
        i = centerRect.left;

        for (int ii = 1; ii < indexNums; ii++) {
            int tmpX = centerRect.left + (centerRect.width() * ii / indexNums);

            if (ii == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(tmpX, centerRect.top, tmpX, centerRect.bottom, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(tmpX, centerRect.top, tmpX, centerRect.bottom, canvas);

            }


            // A label is drawn only if 1.5 times its width fits in one column, where the column
            // width comes from integer division. For a 100 px column and a 30 px label, 45 <= 100,
            // so the label is centred on tmpX.
            if (paint.measureText(tradeTimes_forex[ii]) * 1.5 <= (centerRect.width() / indexNums)) {
                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                paint.setStyle(Style.FILL);
                ImageUtil2.drawText(tradeTimes_forex[ii], tmpX - paint.measureText(tradeTimes_forex[ii]) / 2, timeY, paint, canvas);
            }
        }
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setStyle(Style.FILL);
        // The end labels are always drawn. The start label is left-aligned and the end label
        // right-aligned so neither runs past the frame.
        String timeStart = tradeTimes_forex[0];
        String timeEnd = tradeTimes_forex[tradeTimes_forex.length - 1];
        ImageUtil2.drawText(timeStart, centerRect.left, timeY, paint, canvas);
        ImageUtil2.drawText(timeEnd, centerRect.right - paint.measureText(timeEnd), timeY, paint, canvas);
    }

    /**
     *	外储贵金属走势图
     *@param canvas 画布
     */

    private void drawFuturesRTWaterLine(Canvas canvas) {
        paint.setStyle(Style.FILL);              //涉及到中间区域的颜色
        paint.setColor(bgColor);
        paint.setTextSize(textSize);

        // The middle strip measured by ImageUtil2 is taken out of the height, and screen types 4
        // to 7 shrink it further.
        int height = centerRect.height() - ImageUtil2.getRTMidLineHieght(paint);

      if (screenType == 5) {
    	  height -=10;
      } else if (screenType == 4) {
    	  height -=8;
      }else if(screenType==7||screenType==6){
	       height-=10;
      }
        // The band is filled first so the frames stroked afterwards draw over its edges.
        Rect tempRect = initRect(height);

        paint.setColor(mbgColor);
        canvas.drawRect(tempRect, paint);


        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);


        int mainImgHieght = tempRect.top;
        // On 320-pixel-tall systems the upper frame's bottom edge moves down one pixel.
        if(Utility.systemHeight == 320){
            mainImgHieght++;
        }
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, mainImgHieght, paint);
        canvas.drawRect(centerRect.left, tempRect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setAntiAlias(false);
        // The lines are spaced at height/6 and lie within the upper area, which is 4/6 of the
        // height, so ii == 2 is that area's midline.
        for (int ii = 1; ii < 4; ii++) {
            if (ii == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, (centerRect.top + ii * height / 6), centerRect.right, (centerRect.top + ii * height / 6), paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, (centerRect.top + ii * height / 6), centerRect.right, (centerRect.top + ii * height / 6), canvas);

            }
        }

        // Marks thirds of the lower area, and the integer division happens step by step. With
        // height 240, 240/6 = 40, 40*2/3 = 26, so the lines fall at bottom-26 and bottom-52.
        for (int ii = 1; ii <= 2; ii++) {
            drawDottedLine(centerRect.left, centerRect.bottom - height / 6 * 2 / 3 * ii, centerRect.right, centerRect.bottom - height / 6 * 2 / 3 * ii, canvas);
        }

        // The fit test uses a third of the width as the column, even though the line positions
        // come from timeSep.
        int indexNums = tradeTimes_futures.length - 1;
        // The label baseline is centred vertically inside the band.
        int timeY = tempRect.top + tempRect.height() / 2 + ImageUtil2.getFontHeight(paint.getFontMetrics()) / 2;
        int totalTime = 572;
        // Each x value is left + timeSep[i] * width / totalTime. For example, width 286 gives x
        // offsets of 165 for index 1 and 240 for index 2.
        int timeSep[] = {0, 331, 481, totalTime};

        for (int index = 1; index < indexNums; index++) {
            paint.setAntiAlias(false);


            // Each vertical line is drawn in two pieces that skip the band. The solid pieces end 2
            // px closer to the band, matching initRect's margins, and the dotted pieces stop
            // without that margin.
            if (index == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.top,
                        centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.top + height * 4 / 6 + 2, paint);

                canvas.drawLine(centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.bottom - height * 2 / 6 - 2,
                        centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.bottom, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.top,
                        centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.top + height * 4 / 6, canvas);

                drawDottedLine(centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.bottom - height * 2 / 6,
                        centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.bottom, canvas);
            }


            if (paint.measureText(tradeTimes_futures[index]) * 1.5 <= (centerRect.width() / indexNums)) {
                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String time = tradeTimes_futures[index];
                float startX = centerRect.left + timeSep[index] * centerRect.width() / totalTime - paint.measureText(time) / 2;
                // Moves a label 4 px left when twice its width would run past the right edge.
                if (startX + paint.measureText(time) * 2 + 4 > centerRect.right) {
                    startX -= 4;
                }
                // This label alone gets an extra 8 px shift to the left.
                if(time.equals("13:30")){
                    startX -= 8f;
                }
                paint.setStyle(Style.FILL);
                ImageUtil2.drawText(time, startX, timeY, paint, canvas);
            }
        }
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setStyle(Style.FILL);
        String timeStart = tradeTimes_futures[0];
        String timeEnd = tradeTimes_futures[tradeTimes_futures.length - 1];
        ImageUtil2.drawText(timeStart, centerRect.left, timeY, paint, canvas);
        ImageUtil2.drawText(timeEnd, centerRect.right - paint.measureText(timeEnd), timeY, paint, canvas);

    }


    /**   
     *贵金属，主力合约K线走势图
     *@param canvas 画布
     */

    private void drawKLWaterLine(Canvas canvas) {
        paint.setStyle(Style.FILL);
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);

        // Twice the KL mid-line height is removed, so the upper area takes 4/6 of what remains and
        // the lower area 2/6.
        int height = centerRect.height() - 2 * ImageUtil2.getKLMidLineHieght(paint);
        int chartAreaHeight = height * 4 / 6 - 2;
        int volumeAreaHeight = height * 2 / 6;
        // Pushes the band's bottom edge down by 1, 40 or 30 px for screen types 5, 6 and 7, which
        // shortens the lower frame. Other screen types add nothing.
        int intTempRect = 0;
        if (ImageUtil2.screenType() == 5) {
            intTempRect = 1;
        } else if (ImageUtil2.screenType() == 6) {
            intTempRect = 40;
        }else if(ImageUtil2.screenType()==7){
	       intTempRect=30;
        }
        Rect tempRect = null;
        tempRect = new Rect();
        tempRect.left = centerRect.left;
        tempRect.right = centerRect.right;
        // For example, a centerRect height of 300 with a mid-line height of 20 gives height 260, a
        // chart area of 171 and a volume area of 86.
        tempRect.top = centerRect.top + chartAreaHeight;
        tempRect.bottom = centerRect.bottom - volumeAreaHeight + intTempRect;

        canvas.drawRect(tempRect, paint);


        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);

        int mainImgHeight = tempRect.top;
        // The same one-pixel adjustment as the futures layout makes on 320-pixel-tall systems.
        if(Utility.systemHeight == 320){
            mainImgHeight++;
        }

        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, mainImgHeight, paint);
        canvas.drawRect(centerRect.left, tempRect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setAntiAlias(false);
        for (int ii = 1; ii < 4; ii++) {

            if (ii == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + ii * height / 6, centerRect.right,
                        centerRect.top + ii * height / 6, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + ii * height / 6,
                        centerRect.right, centerRect.top + ii * height / 6, canvas);
            }

        }

        // This layout draws no vertical lines or labels.
        paint.setColor(borderColor);
        for (int ii = 1; ii <= 2; ii++) {
            drawDottedLine(centerRect.left, centerRect.bottom - height / 6 * 2 / 3 * ii, centerRect.right, centerRect.bottom - height / 6 * 2 / 3 * ii, canvas);

        }

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size part of each spec is used whatever its mode, so the view takes exactly the
        // space it is offered.
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        super.setMeasuredDimension(measuredWidth, measuredHeight);
    }


    //setMethod
    public void setDrawRect(Rect left, Rect right, Rect center, Rect bottom) {
        // Stores the caller's Rect objects themselves, so later changes to them show up on the
        // next draw. No redraw is requested here.
        this.rightRect = right;
        this.leftRect = left;
        this.centerRect = center;
        this.bottomRect = bottom;
    }

    /**   
     * 设置画图类型
     * @param drawType
     */
    public void setDrawType(int drawType) {
        // Takes effect on the next onDraw, since nothing here invalidates the view.
        this.drawType = drawType;
    }

    /**   
     * 还原画图状态
     */
    public void resetDrawState() {
        // After this call, onDraw fills only the background until a new type is set.
        paint.reset();
        drawType = -1;
    }

    public void setTextSize(int fontSize) {
        // Read by every layout when it sets the paint's text size, starting with the next draw.
        this.textSize = fontSize;
    }

    private void drawDottedLine(int startX, int startY, int endX, int endY, Canvas canvas) {
        // Uses a fresh Paint with borderColor every time, so colors set on the shared paint before
        // a call do not affect dotted lines.
        Paint tempPaint = new Paint();
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setColor(borderColor);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        // Dashes are 3 px on and 3 px off, with the pattern starting 1 px in.
        PathEffect effects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
        tempPaint.setPathEffect(effects);
        canvas.drawPath(path, tempPaint);
    }

    public void nightModeScene() {
        // Both background colors have alpha 0, so the area fill and the band show whatever lies
        // behind the view. The new colors apply from the next draw.
        mbgColor = 0x00000000;
        bgColor = 0x00000000;
        borderColor = 0xff5b5b5b;
        midborderColor = 0xff5b5b5b;
        horizontalLineColor = 0xff5b5b5b;
        verticalLineColor = 0xff5b5b5b;
        tradeTimeColor = 0xff999999;
    }

    public void dayModeScene() {
        // Restores the values the fields start with.
        mbgColor = 0xfff5f5f5;
        bgColor = 0xffffffff;
        borderColor = 0xdd313544;
        midborderColor = 0x60313544;
        horizontalLineColor = 0xff313544;
        verticalLineColor = 0xff313544;

        tradeTimeColor = 0xff383838;
    }
}
