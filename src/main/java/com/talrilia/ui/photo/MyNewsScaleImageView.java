/*
 * An ImageView that takes its own touch events to pan and pinch-zoom its picture through a Matrix
 * and to detect a single tap. ACTION_DOWN and ACTION_POINTER_DOWN copy the displayed matrix into
 * matrix and savedMatrix, and each move rebuilds matrix from savedMatrix plus the offset or scale
 * since then. A lift that leaves the picture not enlarged restores FIT_CENTER. Horizontal pan
 * limits, the scroll direction and isTransferToChildren are static, so every instance shares them
 * until clearScaleValues resets them. A short tap sends message 4 to the handler given to
 * setHandler, and a rotation shifts the matrix by the offset prepared in midPoint.
 */
package com.talrilia.ui.photo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;

/**
 * Every path through onTouchEvent calls setImageMatrix(matrix), but the result only shows once the
 * scale type is MATRIX, which is set when a pinch starts.
 */
public class MyNewsScaleImageView extends ImageView {

    public MyNewsScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNewsScaleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Logs each redraw, then draws normally.
        LogUtils.e("onDraw", "true");
        super.onDraw(canvas);
    }


    Matrix matrix = new Matrix();     // 单张图片显示的Matrix
    Matrix savedMatrix = new Matrix(); // 移动过程的Matrix



    static final int NONE = 0; // 初始状态
    static final int DRAG = 1;  // 拖动
    static final int ZOOM = 2; // 缩放
    static final int BIG_DRAG = 3; // 放大时_拖动

    /**
     * Moves NONE to DRAG on ACTION_DOWN, to ZOOM when a second finger lands more than 10 px away,
     * back to NONE when a second finger lifts, and to DRAG on ACTION_UP; BIG_DRAG is never
     * assigned here.
     */
    int mode = NONE;

    public ImageView image;
    public boolean isSmall = true; //是否没被放大

    PointF start = new PointF(); // 开始位置
    PointF mid = new PointF(); // 两手指的中点
    float oldDist = 1f; // 手指间距


    private static boolean isVertical = true;//标记当前屏幕方向是否为竖屏
    private static float scaleX = 1f;    //用来设置缩放比例

    private static float leftTempDistance = 0.0f;  //用来记录图片左移的临时距离
    private static float rightTempDistance = 0.0f;  //用来记录图片右移的临时距离
    private static float topTempDistance = 0.0f;  //用来记录图片上移的临时距离
    private static float bottomTempDistance = 0.0f;  //用来记录图片下移的临时距离
    private static float tempXDis = 0.0f;//临时水平距离
    private static float tempYDis = 0.0f;//临时竖直距离
    private static int scrollDirection = 0;//0初始状态；1左右滑动；2上下滑动

    /**
     * Holds the latest snap-back animation started by either isMoveOutScreen overload.
     */
    private TranslateAnimation trans;

    /**
     * X of the last ACTION_DOWN while enlarged; ACTION_UP needs at least 10 px of horizontal
     * travel from it before it updates the horizontal limits.
     */
    private float oldX;

    /**
     * Static and public, so its value is shared by every instance and readable from outside.
     */
    public static boolean isTransferToChildren = false;//当左右滑动进行到一个临界时，将此变量置为false

    /**
     * Receives message 4 after a single tap; while it is null, taps are detected but not reported.
     */
    private Handler adapterHandler;


    /**
     * May be called at any time, since the handler is only read after each touch event.
     */
    public void setHandler(Handler handler) {
        adapterHandler = handler;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                LogUtils.e("MotionEvent.ACTION_DOWN", "true");
                // Starting from the matrix in use for drawing keeps the picture from jumping when
                // matrix control takes over.
                matrix.set(getImageMatrix()); // 将图片显示的 Matrix 设置 savedMatrix
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());

                // The limits are only computed when both are zero, i.e. on the first press after
                // clearScaleValues or after both have been used up. Example: start.x 200, scaleX 2
                // and Utility.screenWidth 1080 give leftTempDistance 200 and rightTempDistance
                // 880.
                if (!isSmall && 0 == leftTempDistance && 0 == rightTempDistance) {       //记录最大左移与右移的移动距离
                    leftTempDistance = start.x * scaleX - start.x;
                    rightTempDistance = (Utility.screenWidth - start.x) * scaleX - (Utility.screenWidth - start.x);
                }
                mode = DRAG;
                isJustDown = false;
                isDoubleDown = false;

                // While enlarged, each press hands gestures to this view again until a drag
                // reaches a limit.
                if (!isSmall) {
                    oldX = event.getX();
                    isTransferToChildren = true;
                }

                break;
            // 设置多点触摸
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtils.e("MotionEvent.ACTION_POINTER_DOWN", "true");
                // Passing true stores the horizontal spread as the baseline for scaleX.
                oldDist = spacing(event, true); // 两点按下时的距离
                // Fingers 10 px apart or closer are ignored, which also keeps newDist / oldDist
                // from dividing by a tiny distance.
                if (oldDist > 10f) {
                    matrix.set(getImageMatrix());
                    savedMatrix.set(matrix);
                    // FIT_CENTER computes its own draw matrix, so MATRIX is needed for the pinch
                    // to show.
                    setScaleType(ScaleType.MATRIX);
                    midPoint(mid, event); // 设置多点放大的中心点
                    mode = ZOOM;
                    isJustDown = false;
                    isDoubleDown = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                LogUtils.e("MotionEvent.ACTION_POINTER_UP", "true");
                // Dropping to one finger while not enlarged snaps back to the fitted picture and
                // clears the zoom flag.
                if (isSmall) {        //如果当前图片没有被放大
                    setScaleType(ScaleType.FIT_CENTER);
                    isPicScale = false;
                    isTransferToChildren = false;
                }
                // With mode NONE, the remaining finger neither drags nor counts as a tap until a
                // new ACTION_DOWN.
                mode = NONE;
                isJustDown = false;
                isDoubleDown = false;
                break;
            // 设置拖拉模式
            case MotionEvent.ACTION_MOVE:
                LogUtils.e("MotionEvent.ACTION_MOVE", "true");
                isJustDown = false;
                // Dragging only pans an enlarged picture; otherwise a single-finger move changes
                // nothing.
                if (mode == DRAG && !isSmall) {
                    matrix.set(savedMatrix);

                    // The offset is always measured from the press point against savedMatrix, so
                    // it does not add up from move to move.
                    float addX = event.getX() - start.x;
                    matrix.postTranslate(addX, event.getY() - start.y);

                    tempXDis = event.getX() - start.x;
                    tempYDis = event.getY() - start.y;

                    // Direction is only set when both offsets are non-zero, so a move with no
                    // vertical change at all leaves scrollDirection as it was.
                    if (0 != tempXDis && 0 != tempYDis) {
                        if (Math.abs(tempXDis) >= Math.abs(tempYDis)) {
                            LogUtils.e("滑动", "左右滑动");
                            scrollDirection = 1;
                            if (tempXDis > 0) {
                                // Dragging right by at least the remaining left limit, e.g. 200 px
                                // with leftTempDistance 200, stops handing gestures to this view.
                                if (tempXDis >= leftTempDistance) {        //不能向右移动
                                    isTransferToChildren = false;
                                }
                            } else if (tempXDis < 0) {     //向左移动
                                // Same rule to the left: once abs(tempXDis) reaches
                                // rightTempDistance the flag is cleared.
                                if (Math.abs(tempXDis) >= rightTempDistance) {
                                    isTransferToChildren = false;
                                }
                            }
                        } else if (Math.abs(tempYDis) > Math.abs(tempXDis)) {
                            LogUtils.e("滑动", "上下滑动");
                            scrollDirection = 2;
                        }
                    }
                }

                // 放大
                else if (mode == ZOOM) {
                    // Passing false also updates scaleX from the horizontal spread.
                    float newDist = spacing(event, false);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Scale is relative to the spread at the second press, e.g. 300 px now
                        // over 150 px then gives 2.
                        float scale = newDist / oldDist; // 得到缩放倍数
                        if (scale >= 1) {
                            isSmall = false;
                            isTransferToChildren = true;
                        } else {
                            // Pinching in marks the image as not enlarged once it is no larger
                            // than fit size, so the next lift restores FIT_CENTER.
                            isSmall = !isLargerThanFit(scale);
                        }
                        isPicScale = true;
                        // Scaling around the midpoint saved at the second press keeps that point
                        // fixed on screen.
                        matrix.postScale(scale, scale, mid.x, mid.y); // 缩放
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.e("MotionEvent.ACTION_UP", "true");

                // A picture that is not enlarged drops its matrix, pinch baseline and scroll
                // direction.
                if (isSmall) {//如果当前图片没有被放大过，就将缩放比例归零
                    setScaleType(ScaleType.FIT_CENTER);
                    oldDist = 1f;

                    scrollDirection = 0;
                    isScaleJustDown = false;
                    isPicScale = false;
                } else if (isPicScale) {            //如果当前图片已经被放大，就判断滑动方向

                    float newX = event.getX();

                    // A horizontal drag of at least 10 px moves the pan budget from one side to
                    // the other. Example: left 200 and right 880 with a 50 px drag right become
                    // left 150 and right 930.
                    if (1 == scrollDirection && Math.abs(newX - oldX) >= 10) {
                        isScaleJustDown = false;

                        if (tempXDis >= 0) {   //处理向右位移
                            leftTempDistance -= tempXDis;
                            // If the drag passes the left limit, only the overshoot is added to
                            // the right and the left is clamped to 0.
                            if (leftTempDistance <= 0) {
                                rightTempDistance += Math.abs(leftTempDistance);
                                leftTempDistance = 0;
                            } else {
                                rightTempDistance += tempXDis;
                            }
                        } else {

                            rightTempDistance -= Math.abs(tempXDis);
                            if (rightTempDistance <= 0) {
                                leftTempDistance += Math.abs(rightTempDistance);
                                rightTempDistance = 0;
                            } else {
                                leftTempDistance += Math.abs(tempXDis);
                            }
                        }
                    } else if (2 == scrollDirection && Math.abs(tempYDis) > 0) {

                        // An upward drag adds to topTempDistance; once it reaches the midpoint's
                        // y, the matrix is shifted by the midpoint minus the lift point and the
                        // direction resets.
                        if (tempYDis < 0) {
                            topTempDistance += Math.abs(tempYDis);
                            bottomTempDistance -= Math.abs(tempYDis);
                            if (topTempDistance >= mid.y) {          //回弹
                                matrix.postTranslate(mid.x - event.getX(), mid.y - event.getY());
                                scrollDirection = 0;
                            }
                        } else if (tempYDis > 0) {
                            bottomTempDistance += tempYDis;
                            topTempDistance -= tempYDis;
                            if (bottomTempDistance >= Utility.screenHeight - mid.y) {
                                matrix.postTranslate(mid.x - event.getX(), mid.y - event.getY());
                                scrollDirection = 0;
                            }
                        }
                        // This branch returns early, so mode stays as it was and no tap message is
                        // sent.
                        setImageMatrix(matrix);
                        return true;        //这里处理滑动偏移
                    } else {
                        isScaleJustDown = true;
                        scrollDirection = 0;
                    }

                }

                // A tap counts only for a single-finger press that ends below y 100 with no scroll
                // direction and, per spacing(event), less than 20 px from the press point.
                if (mode == DRAG && !isDoubleDown && (event.getY() > (100)) && scrollDirection == 0) {       //当滑动距离过小时可以判断为单击事件
                    if (spacing(event)) {
                        isJustDown = true;
                    } else {
                        isJustDown = false;
                    }
                }
                // Resetting to DRAG lets the next sequence start as a drag even if ACTION_DOWN is
                // missed.
                mode = DRAG;
                break;
        }

        setImageMatrix(matrix);
        // The tap is reported after the matrix is applied; isJustDown is cleared by every other
        // action, so one tap sends one message.
        if (adapterHandler != null && isJustDown) {
            adapterHandler.sendEmptyMessage(4);
        }
        return true; // indicate event was handle
    }


    /**
     * Moves the view back inside the screen height with layout, then animates from the old offset
     * to zero. Example: top -40 gives disY -40 and a 500 ms slide down into place.
     */
    private void isMoveOutScreen() {
        int disX = 0, disY = 0;

        Log.e("getHeight", getHeight() + "");
        Log.e("getWidth", getWidth() + "");

        // The upper edge is checked first; the lower edge is only checked when the top is not
        // above the screen.
        if (getHeight() <= Utility.screenHeight || getTop() < 0) {
            if (getTop() < 0) {
                int dis = getTop();
                this.layout(getLeft(), 0, getRight(), 0 + getHeight());
                disY = dis - getTop();
                LogUtils.e("moveOutScreen", "移出屏幕上边界");
            } else if (getBottom() > Utility.screenHeight) {
                disY = getHeight() - Utility.screenHeight + getTop();
                this.layout(getLeft(),
                        Utility.screenHeight - getHeight(), getRight(),
                        Utility.screenHeight);
                LogUtils.e("moveOutScreen", "移出屏幕下边界");
            }
        }

        // TranslateAnimation takes from-X, to-X, from-Y, to-Y, so the view starts where it was and
        // slides to its new place.
        if (disX != 0 || disY != 0) {
            trans = new TranslateAnimation(disX, 0, disY, 0);
            trans.setDuration(500);
            this.startAnimation(trans);
        }

    }


    /**
     * Like the overload above, but with the given screen size and both axes; a view smaller than
     * the screen is kept fully inside, and a larger one must leave no gap at either edge.
     */
    private void isMoveOutScreen(int screenH, int screenW) {

        int disX = 0;
        int disY = 0;

        // Example with screenH 1920 and height 1000: bottom 2000 gives disY 80, and the view is
        // laid out from 920 to 1920.
        if (getHeight() <= screenH) {

            if (getTop() < 0) {
                disY = getTop();
                this.layout(getLeft(), 0, getRight(), 0 + getHeight());
            } else if (getBottom() >= screenH) {
                disY = getHeight() - screenH + getTop();
                this.layout(getLeft(), screenH - getHeight(), getRight(),
                        screenH);
            }
        } else {
            // Y1 above zero is a gap above a tall view; Y2 below zero is a gap under it.
            int Y1 = getTop();
            int Y2 = getHeight() - screenH + getTop();

            if (Y1 > 0) {
                disY = Y1;
                this.layout(getLeft(), 0, getRight(), 0 + getHeight());
            } else if (Y2 < 0) {
                disY = Y2;
                this.layout(getLeft(), screenH - getHeight(), getRight(),
                        screenH);
            }
        }

        // The same rules as for height are applied to width, using the top and bottom as laid out
        // above.
        if (getWidth() <= screenW) {

            LogUtils.d("getLeft", "left:" + this.getLeft());
            LogUtils.d("getRight", "right:" + this.getRight());

            if (this.getLeft() < 0) {
                disX = this.getLeft();
                this.layout(0, this.getTop(), 0 + this.getWidth(),
                        this.getBottom());

            } else if (this.getRight() > screenW) {

                disX = this.getWidth() - screenW + this.getLeft();
                this.layout(screenW - this.getWidth(), this.getTop(), screenW,
                        this.getBottom());

            }
        } else {

            int X1 = this.getLeft();
            int X2 = this.getWidth() - screenW + this.getLeft();

            if (X1 > 0) {
                disX = X1;
                this.layout(0, this.getTop(), 0 + this.getWidth(),
                        this.getBottom());
            } else if (X2 < 0) {
                disX = X2;
                this.layout(screenW - this.getWidth(), this.getTop(), screenW,
                        this.getBottom());
            }
        }

        // One animation covers both axes.
        if (disX != 0 || disY != 0) {
            trans = new TranslateAnimation(disX, 0, disY, 0);
            trans.setDuration(500);
            this.startAnimation(trans);
        }
    }

    /**
     * 清空保存的缩放值
     */
    public static void clearScaleValues() {
        // Zeroing scaleX means the next press while enlarged gives leftTempDistance -start.x until
        // a pinch move sets scaleX again.
        scaleX = 0;
        leftTempDistance = 0;
        rightTempDistance = 0;
        tempXDis = 0;
        tempYDis = 0;
        scrollDirection = 0;
        isTransferToChildren = false;
        topTempDistance = 0;
        bottomTempDistance = 0;
    }


    // 两点的距离
    private float spacing(MotionEvent event, boolean isFirst) {
        // Reads pointers 0 and 1, so it is only called when two fingers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        // The first call keeps the horizontal spread as the baseline; later calls turn the new
        // spread into scaleX.
        if (isFirst) {
            oldXDistance = Math.abs(x);
        } else {
            newXDistance = Math.abs(x);
            // scaleX is the ratio of the horizontal finger spread now to the spread when the
            // second finger came down; it is kept when that spread was zero.
            if (oldXDistance > 0) {
                scaleX = newXDistance / oldXDistance;
            }
        }

        // Returns the straight-line distance between the two fingers.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 判断是否为单击
     */
    private boolean spacing(MotionEvent event) {
        boolean isJustClick = false;
        try {
            float upX = event.getX();
            float upY = event.getY();

            float xx = Math.abs(upX - start.x);
            float yy = Math.abs(upY - start.y);

            // A lift within 20 px of the press point counts as a click.
            if (Math.sqrt(xx * xx + yy * yy) < 20) {
                isJustClick = true;
            } else {
                isJustClick = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isJustClick;
    }

    /**
     * Reports whether savedMatrix's scale times the pinch scale is still above the fit-to-view
     * scale; a missing drawable or one with no intrinsic size gives false.
     */
    private boolean isLargerThanFit(float scale) {
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0
                || getDrawable().getIntrinsicHeight() <= 0) {
            return false;
        }
        float[] values = new float[9];
        savedMatrix.getValues(values);
        // Example: 1080 by 1920 available for a 540 by 960 drawable gives fit 2, so saved scale 3
        // times pinch 0.6 is 1.8 and returns false.
        float fit = Math.min(
                (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / getDrawable().getIntrinsicWidth(),
                (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / getDrawable().getIntrinsicHeight());
        return values[Matrix.MSCALE_X] * scale > fit;
    }

    // 设置中点 多点触摸
    private void midPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers to get the pinch centre.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);

        // Also records the orientation at pinch time and where that centre would map with width
        // and height swapped.
        if (isVertical) {
            isScaleInVertical = 1;

            // Example: with Utility.screenWidth 1080 and screenHeight 1920, a centre at (540, 960)
            // maps to (960, 540).
            float x1 = point.x * Utility.screenHeight / Utility.screenWidth;
            float y1 = point.y * Utility.screenWidth / Utility.screenHeight;
            otherMidPoi = new PointF(x1, y1);
        } else {
            isScaleInVertical = 2;

            float x2 = point.x * Utility.screenWidth / Utility.screenHeight;
            float y2 = point.y * Utility.screenHeight / Utility.screenWidth;
            otherMidPoi = new PointF(x2, y2);
        }

    }

    /**
     * Set on ACTION_UP for a single tap and cleared on every other action.
     */
    private boolean isJustDown;

    /**
     * True from a two-finger start until a finger lifts; it keeps a pinch from counting as a tap.
     */
    private boolean isDoubleDown;
    /**
     * Set by any accepted zoom move and cleared when a lift leaves the picture not enlarged;
     * onConfigurationChanged only acts while it is true.
     */
    public boolean isPicScale;
    /**
     * Horizontal finger spreads written by spacing(event, isFirst) to compute scaleX.
     */
    private float oldXDistance;
    private float newXDistance;

    /**
     * Set by midPoint, so it exists once a pinch has started.
     */
    PointF otherMidPoi;
    private boolean isScaleJustDown;

    /**
     * 1 when the last pinch began in portrait, 2 otherwise.
     */
    private int isScaleInVertical = 1;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only a zoomed picture is moved, and only then is the superclass notified.
        if (isPicScale) {

            int type = getResources().getConfiguration().orientation;

            if (type == Configuration.ORIENTATION_LANDSCAPE) {           //横屏
                LogUtils.e("横屏", "true");
                isVertical = false;

                // Rotating to landscape after a portrait pinch moves by otherMidPoi minus mid; a
                // landscape pinch moves the opposite way.
                if (1 == isScaleInVertical) {
                    matrix.postTranslate(otherMidPoi.x - mid.x, otherMidPoi.y - mid.y);
                } else if (2 == isScaleInVertical) {
                    matrix.postTranslate(mid.x - otherMidPoi.x, mid.y - otherMidPoi.y);
                }


            } else if (type == Configuration.ORIENTATION_PORTRAIT) {    //竖屏
                LogUtils.e("竖屏", "true");
                isVertical = true;

                // Rotating to portrait reverses the landscape shifts, so a round trip returns the
                // matrix to its offset.
                if (1 == isScaleInVertical) {
                    matrix.postTranslate(mid.x - otherMidPoi.x, mid.y - otherMidPoi.y);
                } else if (2 == isScaleInVertical) {
                    matrix.postTranslate(otherMidPoi.x - mid.x, otherMidPoi.y - mid.y);
                }

            }
            setImageMatrix(matrix);
            super.onConfigurationChanged(newConfig);
        }
    }
}
