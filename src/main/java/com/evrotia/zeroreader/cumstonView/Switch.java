/*
 * Drawable-based toggle switch built on CompoundButton. onMeasure sizes it from the thumb and
 * track drawables, onLayout places the switch rectangle at the right edge using vertical gravity,
 * and onDraw paints the track for the side the thumb is on plus the thumb clipped inside the
 * track. Touches move through three modes in onTouchEvent: idle, pressed on the thumb, and
 * dragging once movement passes touch slop. Releasing a drag settles the state by fling velocity
 * or by which half the thumb is in. State changes go to a custom listener, along with a fromUser
 * flag that is only set during toggle and drag commits.
 */
package com.evrotia.zeroreader.cumstonView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

public class Switch extends CompoundButton {

    private Drawable thumbDrawable;
    private int thumbTextPadding;
    private Drawable trackDrawable;
    private Drawable trackOnDrawable;
    private Drawable trackOffDrawable;

    private int switchLeft;
    private int switchTop;
    private int switchRight;
    private int switchBottom;
    private int switchMinWidth;
    private int switchPadding;
    private int switchWidth;
    private int switchHeight;
    private int thumbWidth;

    private float touchX;
    private float touchY;
    private int touchMode;
    private int touchSlop;
    private float thumbPosition;
    private int minFlingVelocity;
    /**
     * Obtained once per view and fed every touch event. It is cleared when a gesture ends without
     * a drag.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    /**
     * Shared scratch rectangle that both drawables' getPadding calls overwrite, so it only holds
     * valid data right after such a call.
     */
    private final Rect contentPadding = new Rect();

    /**
     * True only while toggle or setCheckedByUser runs; setChecked passes it to the listener.
     */
    private boolean fromUser;
    private OnCheckedChangeListener listener;

    public Switch(Context context) {
        super(context);
        initSwitch();
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwitch();
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSwitch();
    }

    /**
     * EXACTLY returns the spec size, while AT_MOST and UNSPECIFIED keep the measured size.
     * onMeasure uses this for the height as well.
     */
    public static int resolveWidth(int measuredWidth, int measureSpec) {
        int resSize = measuredWidth;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                resSize = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return resSize;
    }

    private void setCheckedByUser(boolean check) {
        fromUser = true;
        setChecked(check);
        fromUser = false;
    }

    /**
     * Sends a cancelled copy of the event to CompoundButton's handler, which ends its press
     * tracking so a drag does not also count as a click.
     */
    private void cancelTouch(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Hit area is the thumb widened by touchSlop on every side. For example, with switchLeft 100,
     * thumbPosition 20.4 and slop 8, the left edge is 100+20-8=112.
     */
    private boolean hitThumb(float x, float y) {
        thumbDrawable.getPadding(contentPadding);

        int thumbTop = switchTop - touchSlop;
        int thumbLeft = switchLeft + (int) (thumbPosition + 0.5f) - touchSlop;
        int thumbRight = thumbLeft + thumbWidth + contentPadding.left + contentPadding.right + touchSlop;
        int thumbBottom = switchBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }

    /**
     * On ACTION_UP while enabled, a fling faster than minFlingVelocity picks the side (a rightward
     * fling means checked); otherwise the thumb's half decides. On cancel, or when disabled, the
     * current state is applied again, which snaps the thumb back to its end.
     */
    private void stopDrag(MotionEvent event) {
        touchMode = 0;

        final boolean isUp = event.getAction() == MotionEvent.ACTION_UP;
        final boolean isEnabled = isEnabled();
        final boolean commitChange = isUp && isEnabled;

        cancelTouch(event);

        if (commitChange) {
            // Units of 1000 give pixels per second, the same units as the scaled minimum fling
            // velocity.
            velocityTracker.computeCurrentVelocity(1000);
            float xVel = velocityTracker.getXVelocity();
            boolean check;
            if (Math.abs(xVel) > minFlingVelocity) {
                check = xVel > 0;
            } else {
                check = getTargetCheckedState();
            }
            setCheckedByUser(check);
        } else {
            setCheckedByUser(isChecked());
        }
    }

    private boolean getTargetCheckedState() {
        // The halfway point uses integer division; with a range of 41 it is 20, so a thumb at 20.0
        // counts as checked.
        return thumbPosition >= getThumbScrollRange() / 2;
    }

    /**
     * Thumb travel is the track width minus the thumb width and the track's side padding; it is 0
     * when there is no track.
     */
    private int getThumbScrollRange() {
        if (trackDrawable == null) {
            return 0;
        }
        trackDrawable.getPadding(contentPadding);
        return switchWidth - thumbWidth - contentPadding.left - contentPadding.right;
    }

    private void setThumbPosition(boolean checked) {
        thumbPosition = checked ? getThumbScrollRange() : 0;
    }

    public void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        final int[] myDrawableState = getDrawableState();

        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }

        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }

        invalidate();
    }

    /**
     * Called after the super constructor; re-applying isChecked() through the override selects a
     * track and sets the thumb position.
     */
    public void initSwitch() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        fromUser = false;

        refreshDrawableState();
        setChecked(isChecked());
    }

    @Override
    public int getCompoundPaddingLeft() {
        // Both compound paddings add switchWidth, which keeps any text clear of a switch-sized
        // strip on each side.
        int padding = super.getCompoundPaddingLeft() + switchWidth;
        return padding;
    }

    @Override
    public int getCompoundPaddingRight() {
        int padding = super.getCompoundPaddingRight() + switchWidth;
        return padding;
    }

    public int getSwitchMinWidth() {
        return switchMinWidth;
    }

    public int getSwitchPadding() {
        return switchPadding;
    }

    public Drawable getThumbDrawable() {
        return thumbDrawable;
    }

    public int getThumbTextPadding() {
        return thumbTextPadding;
    }

    public Drawable getTrackDrawable() {
        return trackDrawable;
    }

    public Drawable getTrackOffDrawable() {
        return trackOffDrawable;
    }

    public Drawable getTrackOnDrawable() {
        return trackOnDrawable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int switchLeft = this.switchLeft;
        int switchTop = this.switchTop;
        int switchRight = this.switchRight;
        int switchBottom = this.switchBottom;

        // The track follows the thumb's position rather than the checked state, so during a drag
        // it flips when the thumb crosses halfway. If the chosen drawable is null, whichever one
        // is set is used.
        trackDrawable = getTargetCheckedState() ? trackOnDrawable : trackOffDrawable;
        if (trackDrawable == null) {
            trackDrawable = trackOnDrawable;
        }
        if (trackDrawable == null) {
            trackDrawable = trackOffDrawable;
        }
        // Triggers drawableStateChanged, which gives the newly chosen track the current drawable
        // state.
        refreshDrawableState();
        trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        trackDrawable.draw(canvas);

        canvas.save();

        trackDrawable.getPadding(contentPadding);
        switchLeft += contentPadding.left;
        // Clips to the track's padded interior so the thumb cannot paint outside it.
        canvas.clipRect(switchLeft, switchTop, switchRight - contentPadding.right, switchBottom);

        thumbDrawable.getPadding(contentPadding);
        // Thumb bounds are widened by the thumb's own padding on each side around the rounded
        // position.
        final int thumbLeft = switchLeft - contentPadding.left + (int) (thumbPosition + 0.5f);
        final int thumbRight = switchLeft + (int) (thumbPosition + 0.5f) + thumbWidth + contentPadding.right;
        thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
        thumbDrawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout resets the thumb to the end that matches the checked state.
        setThumbPosition(isChecked());

        int switchLeft;
        int switchRight;
        switchRight = getWidth() - getPaddingRight();
        switchLeft = switchRight - switchWidth;
        int switchTop;
        int switchBottom;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                // For example, paddingTop 0, height 100, paddingBottom 0 and switchHeight 40 give
                // top 50-20=30 and bottom 70.
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
        }

        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring needs a thumb drawable and at least one track drawable; a missing current
        // track is picked from the on and off drawables here.
        if (trackDrawable == null) {
            trackDrawable = getTargetCheckedState() ? trackOnDrawable : trackOffDrawable;
            if (trackDrawable == null) {
                trackDrawable = trackOnDrawable;
            }
            if (trackDrawable == null) {
                trackDrawable = trackOffDrawable;
            }
            refreshDrawableState();
        }

        // Thumb width includes thumbTextPadding on both sides.
        thumbWidth = thumbDrawable.getIntrinsicWidth() + thumbTextPadding * 2;
        switchWidth = trackDrawable.getIntrinsicWidth();

        switchWidth = resolveWidth(switchWidth, widthMeasureSpec);

        switchHeight = Math.max(trackDrawable.getIntrinsicHeight(), thumbDrawable.getIntrinsicHeight());
        switchHeight = resolveWidth(switchHeight, heightMeasureSpec);

        // The measured size is only the switch itself; text and view padding are not added.
        setMeasuredDimension(switchWidth, switchHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);

        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                // A press only arms dragging when the view is enabled and the press lands on the
                // thumb. The event still falls through to super so normal press and click handling
                // continues.
                if (isEnabled() && hitThumb(x, y)) {
                    touchMode = 1;
                    touchX = x;
                    touchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (touchMode) {
                    case 1:
                        float x = event.getX();
                        float y = event.getY();
                        // Once movement passes the slop, dragging starts, the parent is told not
                        // to intercept, and the event is consumed.
                        if (Math.abs(x - touchX) > touchSlop || Math.abs(y - touchY) > touchSlop) {
                            touchMode = 2;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            touchX = x;
                            touchY = y;
                            return true;
                        }
                        break;
                    case 2:
                        x = event.getX();

                        float dragPos = thumbPosition + (x - touchX);

                        // The new position is clamped to [0, range]. touchX only advances when the
                        // position changes, so past either end the anchor stays at the last x that
                        // moved the thumb.
                        float newPos = Math.max(0, Math.min(dragPos, getThumbScrollRange()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            touchX = x;
                            invalidate();
                        }
                        return true;
                    default:break;

                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                // Only a real drag is settled here. A plain tap resets the mode and goes to super,
                // whose click handling calls toggle.
                if (touchMode == 2) {
                    stopDrag(event);
                    return true;
                }
                touchMode = 0;
                velocityTracker.clear();
                break;
            }
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {

        // The track is picked from the new value before the change, so state refresh and redraw
        // use the matching drawable.
        trackDrawable = checked ? trackOnDrawable : trackOffDrawable;
        if (trackDrawable == null) {
            trackDrawable = trackOnDrawable;
        }
        if (trackDrawable == null) {
            trackDrawable = trackOffDrawable;
        }
        refreshDrawableState();


        // Runs before super.setChecked, while isChecked() still holds the old value, so the
        // listener fires only on a real change.
        if (isChecked() != checked && listener != null) {
            listener.onCheckedChanged(this, checked, fromUser);
        }
        super.setChecked(checked);

        setThumbPosition(isChecked());
        invalidate();
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        this.listener = listener;
        // An empty click listener makes the view clickable, so taps reach performClick and toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void setSwitchMinWidth(int pixels) {
        switchMinWidth = pixels;
        requestLayout();
    }

    public void setSwitchPadding(int pixels) {
        switchPadding = pixels;
        requestLayout();
    }

    public void setThumbDrawable(Drawable thumb) {
        thumbDrawable = thumb;
        requestLayout();
    }

    public void setThumbResource(int id) {
        setThumbDrawable(getContext().getResources().getDrawable(id));
    }

    public void setThumbTextPadding(int pixels) {
        thumbTextPadding = pixels;
        requestLayout();
    }

    public void setTrackDrawable(Drawable track) {
        trackDrawable = track;
        requestLayout();
    }

    public void setTrackOffDrawable(Drawable trackOffDrawable) {
        this.trackOffDrawable = trackOffDrawable;
        // As in onDraw, the side is chosen by thumb position, with a fallback to whichever track
        // is non-null.
        trackDrawable = getTargetCheckedState() ? trackOnDrawable : trackOffDrawable;
        if (trackDrawable == null) {
            trackDrawable = trackOnDrawable;
        }
        if (trackDrawable == null) {
            trackDrawable = trackOffDrawable;
        }
        requestLayout();
    }

    public void setTrackOffResource(int id) {
        setTrackOffDrawable(getContext().getResources().getDrawable(id));
    }

    public void setTrackOnDrawable(Drawable trackOnDrawable) {
        this.trackOnDrawable = trackOnDrawable;
        trackDrawable = getTargetCheckedState() ? trackOnDrawable : trackOffDrawable;
        if (trackDrawable == null) {
            trackDrawable = trackOnDrawable;
        }
        if (trackDrawable == null) {
            trackDrawable = trackOffDrawable;
        }
        requestLayout();
    }

    public void setTrackOnResource(int id) {
        setTrackOnDrawable(getContext().getResources().getDrawable(id));
    }

    public void setTrackResource(int id) {
        setTrackDrawable(getContext().getResources().getDrawable(id));
    }

    @Override
    public void toggle() {
        // Marks click-driven toggles as user changes for the listener.
        fromUser = true;
        super.toggle();
        fromUser = false;
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Accepting the thumb and track lets their invalidations redraw this view.
        return super.verifyDrawable(who) || (who == thumbDrawable) || (who == trackDrawable);
    }

    /**
     * Names for the touchMode values, which onTouchEvent and stopDrag write as the literals 0, 1
     * and 2.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESSED = 1;
    private static final int STATE_DRAGGING = 2;

    /**
     * Unlike the platform listener, this one also reports whether a touch or click caused the
     * change.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, boolean isChangeByUser);
    }
}
