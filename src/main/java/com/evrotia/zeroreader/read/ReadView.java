/*
 * Shows book pages using three full-screen bitmaps (previous, current, next) and hands all drawing
 * to an AnimationProvider, which starts as a curl animation and can be replaced by setPageMode.
 * onTouchEvent turns a drag or a side tap into a direction and a complete-or-cancel decision, asks
 * the PageTouchListener whether that page exists, then starts the provider's scroll on the shared
 * Scroller. computeScroll passes each scroller position back to the provider as the touch point.
 * When the scroll reaches its end, or stopAnimation cuts it short, the bitmaps rotate and the
 * listener is told to move pages unless the turn was cancelled. The listener must be set before
 * touch events or scroll ends arrive, because several paths call it directly.
 */
package com.evrotia.zeroreader.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.evrotia.zeroreader.setting.ReadConfig;
import com.evrotia.zeroreader.read.anim.CoverAnimation;
import com.evrotia.zeroreader.read.anim.CurlAnimation;
import com.evrotia.zeroreader.read.anim.ShiftAnimation;
import com.evrotia.zeroreader.read.anim.SlideAnimation;
import com.evrotia.zeroreader.read.page.PageView;
import com.evrotia.zeroreader.util.ScreenUtils;

import com.evrotia.zeroreader.read.anim.AnimationProvider;

/**
 * 显示书页的View，通过当前设置的AnimationProvider绘制翻页动画
 */
public class ReadView extends View implements PageView {
    public static float defaultScale = 1.0f;
    public Bitmap preBitmap;
    public Bitmap curBitmap;
    public Bitmap nextBitmap;
    private PageTouchListener touchListener;
    /**
     * Shared with the provider through startScroll; computeScroll reads its positions, and
     * isFinished decides whether stopAnimation has anything to cut short.
     */
    public Scroller scroller;
    private AnimationProvider animationProvider;
    private static final String TAG = "BookPageWidget";
    /**
     * Becomes true once a move leaves the touch slop; while false, the gesture is handled as a tap
     * on release.
     */
    private Boolean hasMoved = false;
    /**
     * Direction of the current turn: true for the next page, false for the previous one; it also
     * picks which way swapBitmaps rotates.
     */
    private Boolean isNext = false;
    /**
     * When true, the animation returns the page to its place and the bitmaps are not rotated at
     * the end.
     */
    private Boolean isCancelPage = false;
    /**
     * Set when a drag starts toward a page the listener reports missing, so the release starts no
     * scroll.
     */
    private Boolean pageUnavailable = false;
    /**
     * True while the scroller drives a turn; a new touch checks it to finish the old turn first.
     */
    private boolean isAnimating;
    /**
     * lastX and lastY are reset to zero on down, and both being zero marks the first move past the
     * slop.
     */
    private int downX = 0, downY = 0, lastX = 0, lastY = 0;
    /**
     * Makes onDraw use drawAnimation instead of drawStatic; set on a real drag or a release, and
     * cleared when the scroll ends.
     */
    private Boolean isRunning = false;
    private int bgColor = 0xFFCEC29C;
    private Context context;
    private GestureDetector gestureDetector;
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Keeps the end-of-scroll work in computeScroll to one run per scroll, even if the final
     * position is read again before the next startScroll.
     */
    private boolean scrollFinished = false;
    private boolean flingFast;
    private boolean flingNext;
    /**
     * Set by markPendingStop during an animation; at the end it makes the listener get
     * onPendingFinish instead of a redraw.
     */
    private boolean pendingFinish;
    /**
     * Records the speed and horizontal sign of the last fling, which the ACTION_UP handling reads.
     */
    private GestureDetector.SimpleOnGestureListener flingListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                        float velocityY) {
                    // A horizontal speed whose magnitude exceeds ScreenUtils.dp2px(20f) counts as
                    // fast, whichever way it goes.
                    if (Math.abs(velocityX) > ScreenUtils.dp2px(20f)) {
                        flingFast = true;
                    } else {
                        flingFast = false;
                    }

                    // A rightward fling (positive velocity) means the previous page, matching the
                    // drag rule in onTouchEvent; zero counts as next.
                    if (velocityX > 0) {
                        flingNext = false;
                    } else {
                        flingNext = true;
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            };
    private boolean unusedFlag = false;


    public ReadView(Context context) {
        this(context, null);
    }

    public ReadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // initBitmaps must run first so that screenWidth and screenHeight are set before the
        // provider is built with them.
        initBitmaps();
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        animationProvider = new CurlAnimation(screenWidth, screenHeight, this);
        gestureDetector = new GestureDetector(context, flingListener);
    }

    /**
     * Paints the whole bitmap in the configured reading background, so a page that has not been
     * drawn yet shows that color.
     */
    private void fillBackground(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(ReadConfig.getInstance().getBackgroundColor(context));
    }

    private void initBitmaps() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        dm = new DisplayMetrics();
        // getRealMetrics gives the full display size, including the areas used by system bars, and
        // all three bitmaps use that size.
        wm.getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // RGB_565 has no alpha and uses 2 bytes per pixel; for example, a 1080x2400 display gives
        // 5,184,000 bytes per bitmap.
        curBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        preBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        fillBackground(curBitmap);
        fillBackground(preBitmap);
        fillBackground(nextBitmap);
    }

    @Override
    public void invalidatePage() {
        invalidate();
    }

    /**
     * Ends a running scroll at once and does the same end-of-turn work as computeScroll; it
     * returns early when the scroller is already finished, so nothing is reported twice.
     */
    public void stopAnimation() {
        if (scroller.isFinished()) {
            return;
        }
        scroller.abortAnimation();
        animationProvider.setTouchPoint(scroller.getFinalX(), scroller.getFinalY());

        touchListener.onTouchPosition(scroller.getFinalX(), scroller.getFinalY());
        if (!isCancelPage) {
            // The rotation happens before the listener is asked to move, so getCurBitmap already
            // returns the page that came in.
            swapBitmaps(isNext);
            System.out.println("abortAnimation changeCurIndex ");
            touchListener.onDirectionChanged(isNext);
            if (touchListener != null) {
                if (isNext) {
                    if (touchListener.hasNextPage()) {
                        touchListener.goNextPage();
                    }
                } else {
                    if (touchListener.hasPreviousPage()) {
                        touchListener.goPreviousPage();
                    }
                }
            }
        }
        isRunning = false;
        isAnimating = false;
        scrollFinished = true;
        // A pending stop request takes the place of the redraw; otherwise postInvalidate repaints
        // the settled page.
        if (pendingFinish) {
            if (touchListener != null) {
                touchListener.onPendingFinish();
            }
            pendingFinish = false;
        } else {
            postInvalidate();
        }
        if (touchListener != null) {
            touchListener.onAnimationFinished();
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the scroller is still moving, its current position becomes
        // the provider's touch point.
        if (scroller.computeScrollOffset()) {
            isAnimating = true;
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            animationProvider.setTouchPoint(x, y);
            // Both sides come from the scroller's int positions, so exact equality detects the
            // end; scrollFinished stops this block from running twice.
            if (scroller.getFinalX() == x && scroller.getFinalY() == y && !scrollFinished) {
                if (!isCancelPage) {
                    swapBitmaps(isNext);
                    touchListener.onDirectionChanged(isNext);
                    if (touchListener != null) {
                        if (isNext) {
                            if (touchListener.hasNextPage()) {
                                touchListener.goNextPage();
                            }
                        } else {
                            if (touchListener.hasPreviousPage()) {
                                touchListener.goPreviousPage();
                            }
                        }
                    }
                }
                isRunning = false;
                isAnimating = false;
                scrollFinished = true;
                if (pendingFinish) {
                    // call touch listener when anim finish.
                    if (touchListener != null) {
                        touchListener.onPendingFinish();
                    }
                    pendingFinish = false;
                } else {
                    postInvalidate();
                }

                if (touchListener != null) {
                    touchListener.onAnimationFinished();
                }
            } else {
                // Still moving, so another frame is requested, and computeScroll runs again on
                // that draw.
                postInvalidate();
            }
        }
        super.computeScroll();
    }

    /**
     * 根据isNext的方向来移动不同的bitmap
     *
     * @param isNext 下一页还是上一页
     */
    public void swapBitmaps(boolean isNext) {
        // Going next with cur=A, pre=B, next=C gives cur=C, pre=A, next=B, so the old previous
        // bitmap becomes the spare next slot. Going back gives cur=B, pre=C, next=A.
        if (isNext) {
            Bitmap temp = curBitmap;
            Bitmap temp2 = preBitmap;
            curBitmap = nextBitmap;
            preBitmap = temp;
            nextBitmap = temp2;
        } else {
            Bitmap temp = nextBitmap;
            Bitmap temp2 = curBitmap;
            curBitmap = preBitmap;
            preBitmap = temp;
            nextBitmap = temp2;
        }
    }

    @Override
    public Bitmap getCurBitmap() {
        return curBitmap;
    }

    @Override
    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    @Override
    public Bitmap getPreBitmap() {
        return preBitmap;
    }

    /**
     * Asks to be notified once the running animation finishes.
     *
     * @return true if no animation is running
     */
    public boolean markPendingStop() {
        // Nothing is stored when idle, so on a true result the caller must act itself; the flag is
        // cleared after it fires.
        if (isRunning) {
            pendingFinish = true;
        }
        return !isRunning;
    }

    public boolean isRunning(){
        return isRunning;
    }

    public void simulateTapNext() {

        // The x value is ScreenUtils.getScreenWidth(); anything past two thirds of screenWidth is
        // outside the center band and in the right half, so the tap selects the next page.
        int centerX = ScreenUtils.getScreenWidth();
        int centerY = 500;

        long downTime = SystemClock.uptimeMillis();
        long eventTime = downTime;

        MotionEvent eventDown = MotionEvent.obtain(
                downTime, eventTime, MotionEvent.ACTION_DOWN, centerX, centerY, 0);

        MotionEvent eventUp = MotionEvent.obtain(
                downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, centerX, centerY, 0);

        // With no movement between the two events, hasMoved stays false and the up is handled as a
        // tap.
        onTouchEvent(eventDown);
        onTouchEvent(eventUp);

        eventDown.recycle();
        eventUp.recycle();
    }

    public void simulateTapPrevious() {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = downTime;

        // x = 50 is in the left third for any screenWidth above 150 and in the left half, so the
        // tap asks for the previous page.
        MotionEvent eventDown = MotionEvent.obtain(
                downTime, eventTime, MotionEvent.ACTION_DOWN, 50, 500, 0);

        MotionEvent eventUp = MotionEvent.obtain(
                downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 500, 0);

        onTouchEvent(eventDown);
        onTouchEvent(eventUp);

        eventDown.recycle();
        eventUp.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Fills the whole view with bgColor before the provider draws on top.
        canvas.drawColor(bgColor);
        Log.e("onDraw", "isNext:" + isNext + "          isRuning:" + isRunning);
        if (isRunning) {
            animationProvider.drawAnimation(canvas);
        } else {
            animationProvider.drawStatic(canvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // A touch during a scroll first completes that turn, so each new gesture starts from
        // settled bitmaps.
        if (isAnimating) {
            stopAnimation();
        }

        // The detector sees every event, so flingFast and flingNext are current when ACTION_UP is
        // handled below.
        gestureDetector.onTouchEvent(event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        animationProvider.setTouchPoint(x, y);

        // Resets the gesture state; isCancelPage is not reset here but is set again on the first
        // drag move or on a tap release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            downX = (int) event.getX();
            downY = (int) event.getY();
            lastX = 0;
            lastY = 0;
            hasMoved = false;
            pageUnavailable = false;
            isNext = false;
            isRunning = false;
            flingFast = false;
            animationProvider.setDownPoint(downX, downY);
            Log.e(TAG, "ACTION_DOWN");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (!hasMoved) {//如果在down的时候没有判定为移动
                // Once the finger leaves the slop square on either axis, the gesture stays a drag
                // for the rest of the stroke; with slop 24, a 30-pixel move sets it.
                hasMoved |= Math.abs(downX - x) > slop || Math.abs(downY - y) > slop;
            }

            if (hasMoved) {
                hasMoved = true;
                if (lastX == 0 && lastY == 0) {//如果是刚达到移动阈值的时候
                    Log.e(TAG, "isMove");
                    // The sign of the total travel picks the direction; zero counts as next.
                    if (x - downX > 0) { //如果超过移动阈值后的距离大于0，显示前面上一页
                        isNext = false;
                    } else {
                        isNext = true;
                    }
                    isCancelPage = false;
                    //判断isNext是否成立，若成立则定义动画方向为next
                    if (isNext) {
                        //如果有下一页
                        Boolean isHasNext = touchListener.hasNextPage();
                        animationProvider.setDirection(AnimationProvider.Direction.next);
                        if (!isHasNext) {
                            //如果没有下一页，并且是正向滑动
                            pageUnavailable = true;
                            // Returning here leaves isRunning unset, so nothing animates. lastX
                            // stays zero, so the next move runs this branch again, while
                            // pageUnavailable stays set.
                            return true;
                        }
                    } else {
                        //如果有上一页
                        Boolean isHasPrevious = touchListener.hasPreviousPage();
                        animationProvider.setDirection(AnimationProvider.Direction.pre);
                        if (!isHasPrevious) {
                            pageUnavailable = true;
                            return true;
                        }
                    }
                    Log.e(TAG, "isNext:" + isNext);
                } else {

                    // For next, the test is true while the finger has moved left less than half
                    // the screen. For width 1080 and down at 900, x=700 gives 880 > 540 and
                    // cancels, while x=300 gives 480 and completes.
                    if (isNext) {
                        //如果是next，判断手指当前位置
                        if (screenWidth - downX + x > screenWidth / 2f) {
                            //拖动距离不足半屏时标记为取消翻页
                            isCancelPage = true;
                            animationProvider.setFinishing(true);
                        } else {
                            //否则继续翻页
                            isCancelPage = false;
                            animationProvider.setFinishing(false);
                        }
                    } else {
                        //如果是向前翻
                        if (x < screenWidth / 2f) {
                            //手指在屏幕左半边时标记为取消翻页
                            animationProvider.setFinishing(true);
                            isCancelPage = true;
                        } else {
                            //否则继续翻页
                            animationProvider.setFinishing(false);
                            isCancelPage = false;
                        }
                    }
                    Log.e(TAG, "cancelPage:" + isCancelPage);
                }

                // A recorded nonzero position sends later moves to the cancel-tracking branch
                // above.
                lastX = x;
                lastY = y;
                // isRunning makes onDraw follow the finger with drawAnimation.
                isRunning = true;
                postInvalidate();
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A system cancel after a drag forces the page back; a cancel with no drag ends
            // without a scroll and without onTouchPosition.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (!hasMoved) {
                    return true;
                }
                isCancelPage = true;
                animationProvider.setFinishing(true);
            }
            if (!hasMoved) {
                isCancelPage = false;
                animationProvider.setFinishing(false);
                // Integer division sets the center band; for width 1080 it is 360 to 720, both
                // ends excluded, and a tap there turns no page. Outside it, the release x picks
                // the half.
                if (downX > screenWidth / 3 && downX < screenWidth * 2 / 3) {
                    if (touchListener != null) {
                        touchListener.onCenterTap();
                    }
                    return true;
                } else {
                    if (x < screenWidth / 2) {
                        isNext = false;
                    } else {
                        isNext = true;
                    }

                    //判断isNext是否成立，若成立则定义动画方向为next
                    if (isNext) {
                        //如果有下一页
                        Boolean isHasNext = touchListener.hasNextPage();
                        animationProvider.setDirection(AnimationProvider.Direction.next);
                        if (!isHasNext) {
                            // Returning here starts no scroll and skips onTouchPosition.
                            return true;
                        }
                    } else {
                        //如果有上一页
                        Boolean isHasPrevious = touchListener.hasPreviousPage();
                        animationProvider.setDirection(AnimationProvider.Direction.pre);
                        if (!isHasPrevious) {
                            return true;
                        }
                    }
                }
            }

            // A cancelled drag calls cancel() unless the fling was fast. A fast fling in the
            // drag's own direction overrides the cancel so the turn completes, while a fast fling
            // the other way stays cancelled without calling cancel().
            if (isCancelPage && touchListener != null) {
                if (!flingFast) {
                    //发送cancel消息，等待停止
                    touchListener.cancel();
                } else {
                    //直接调整位置，将动画向前进行。
                    if (flingNext == isNext) {
                        animationProvider.setFinishing(false);
                        isCancelPage = false;
                        flingFast = false;
                    }
                }
            }

            Log.e(TAG, "isNext:" + isNext);
            //无效滑动不执行动画
            if (!pageUnavailable) {
                isRunning = true;
                isAnimating = true;
                scrollFinished = false;
                animationProvider.startScroll(scroller);
                postInvalidate();

            }
        }
        // Reported after every event that reaches this point, with the truncated int position.
        touchListener.onTouchPosition(x, y);

        return true;
    }

    public void setBgColor(int bgColor) {
        // Takes effect on the next onDraw; this method does not invalidate.
        this.bgColor = bgColor;
    }

    /**
     * 设置书籍的动画模式
     *
     * @param pageAnimationMode 动画模式，0为仿真，1为覆盖，2为滑动，3为平移，其他值为仿真
     */
    public void setPageMode(int pageAnimationMode) {
        // Each call builds a new provider, so direction and finishing start from the base defaults
        // (none, false). The size passed is the full display size from initBitmaps.
        switch (pageAnimationMode) {
            case 0:
                animationProvider =
                        new CurlAnimation(screenWidth, screenHeight, this);
                break;
            case 1:
                animationProvider =
                        new CoverAnimation(screenWidth, screenHeight, this);
                break;
            case 2:
                animationProvider =
                        new SlideAnimation(screenWidth, screenHeight, this);
                break;
            case 3:
                animationProvider =
                        new ShiftAnimation(screenWidth, screenHeight, this);
                break;
            default:
                animationProvider =
                        new CurlAnimation(screenWidth, screenHeight, this);
        }
    }

    public void setTouchListener(PageTouchListener l) {
        this.touchListener = l;
    }

    /**
     * Callbacks the view uses to ask whether a page exists and to report page moves, taps and
     * animation state.
     */
    public interface PageTouchListener {

        //是否有下一页
        Boolean hasNextPage();

        //是否有上一页
        Boolean hasPreviousPage();

        //跳转下一页
        void goNextPage();

        //跳转上一页
        void goPreviousPage();

        //取消翻页
        void cancel();

        /**
         * Called after handled touch events and when stopAnimation jumps to the final point, in
         * view pixels.
         */
        void onTouchPosition(float x, float y);

        void onScrollStart();

        /**
         * Called when a turn completes, with the direction the bitmaps were rotated, just before
         * goNextPage or goPreviousPage.
         */
        void onDirectionChanged(boolean isNext);

        /**
         * Called each time a scroll ends by itself or is cut short, including cancelled turns,
         * after onPendingFinish if one was pending.
         */
        void onAnimationFinished();

        /**
         * Called for a tap in the middle third of the width.
         */
        void onCenterTap();

        /**
         * Answers a markPendingStop request that was made while an animation was running.
         */
        void onPendingFinish();

    }

}
