/*
 * Base class for page-turn animations: it holds the view size, the drag start and current touch
 * point, the turn direction and whether the turn is being abandoned, while subclasses draw and
 * build the scroll. ReadView writes these through the setters during a gesture, then calls
 * startScroll with its Scroller, and each later scroller position comes back through
 * setTouchPoint.
 */
package com.evrotia.zeroreader.read.anim;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.widget.Scroller;

import com.evrotia.zeroreader.read.page.PageView;

/**
 * 实现动画的提供类，将每种动画的实现以及画图方式的不同通过Provider的方式暴露给Widget层
 */
public abstract class AnimationProvider {
    //动画时长
    public int animationDuration = 400;
    public float touchOffset;
    //当前触摸点的坐标保存对象
    public PointF touchPoint;
    /**
     * Drag start position, written only by setDownPoint.
     */
    public float downX, downY;

    public int cornerX, cornerY;
    //当前的方向为上下左右那个方向
    public enum Direction{
        /**
         * Only up and down are vertical; none, next and pre count as horizontal.
         */
        none(true),
        next(true),
        pre(true),
        up(false),
        down(false);
        private Direction(boolean IsHorizontal){
            this.IsHorizontal = IsHorizontal;
        }
        public final boolean IsHorizontal;
    }

    public enum Animation{
        none, curl, slide, shift;
    }
    public Direction direction;
    /**
     * getDirection and setDirection read and write this private field, not the public direction
     * field above.
     */
    private Direction animationDirection = Direction.none;
    /**
     * ReadView sets this to true exactly when it marks a turn as cancelled, and to false when the
     * turn should complete.
     */
    private boolean finishing = false;
    public int viewWidth,viewHeight;
    public PageView pageView;

    /**
     * w and h are the pixel size the subclass draws into; ReadView passes the full display size.
     */
    public AnimationProvider(int w, int h,PageView pageView) {
        touchPoint = new PointF();
        viewWidth = w;
        viewHeight = h;
        this.pageView= pageView;
    }

    public abstract void startFlip(boolean isNext);
    public abstract void drawAnimation(Canvas canvas);
    public abstract void drawStatic(Canvas canvas);


    public abstract void startScroll(Scroller scroller);

    public boolean isFinishing(){
        return finishing;
    }
    public Direction getDirection(){
        return animationDirection;
    }

    public void setFinishing(boolean finishing){
        this.finishing = finishing;
    }

    public void setDirection(Direction dir){
        animationDirection = dir;
    }

    public void setDownPoint(float x, float y) {
        downX = x;
        downY = y;
    }

    /**
     * Writes into the single PointF made in the constructor, so code holding touchPoint sees each
     * update.
     */
    public void setTouchPoint(float x, float y) {
        touchPoint.x = x;
        touchPoint.y = y;
    }
}
