/*
 * Scrolls a single child view in both directions. Touch moves are applied at once with scrollBy
 * after clamping to the child's bounds. A finger release, or a call to smoothScrollTo, instead
 * hands the motion to a Scroller, and computeScroll reads and clamps its positions on each redraw.
 * Touch events go into a VelocityTracker from down to up, and the velocity measured at release,
 * negated, becomes the fling speed. The last touch coordinates are kept between events, so each
 * move scrolls by the distance since the previous one.
 */
package de.greenrobot.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import unnamed.TouchListener;

/**
 * Frame layout hosting a single child that can be scrolled and flung horizontally and vertically.
 */
public class BiScrollView extends FrameLayout {

    /**
     * Optional and may stay null; it is only told of ACTION_DOWN events.
     */
    private TouchListener touchListener;

    public BiScrollView(Context context) {
        super(context);
        init();
    }

    public BiScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Scroller scroller;

    /**
     * Shared by all three constructors; the Scroller created here holds the fling and
     * smooth-scroll state that computeScroll reads back.
     */
    private void init() {
        scroller = new Scroller(getContext());
        setWillNotDraw(false);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Sets the {@link TouchListener} that is notified when a touch gesture starts.
     * 
     * @param touchListener
     */
    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Created lazily on the first event of a gesture and recycled on ACTION_UP, so each gesture
     * measures its own velocity.
     */
    private VelocityTracker velocityTracker;

    public boolean onTouchEvent(MotionEvent event) {
        // A down touch starting on a screen edge is refused; returning false on ACTION_DOWN means
        // the rest of that gesture is not delivered to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any running fling or smooth scroll, so the content does not
                // keep moving under the finger.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                lastTouchY = y;

                if (touchListener != null) {
                    touchListener.handleTouch(event);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                // The delta is previous minus current position, so a finger moving left gives a
                // positive deltaX and scrolls the content forward; for example, lastTouchX 120 and
                // x 100 give deltaX 20.
                final int deltaX = (int) (lastTouchX - x);
                final int deltaY = (int) (lastTouchY - y);
                lastTouchX = x;
                lastTouchY = y;

                scrollBy(clampScrollX(deltaX), clampScrollY(deltaY));
                break;

            case MotionEvent.ACTION_UP:
                final VelocityTracker vt = velocityTracker;
                // Units of 1000 give pixels per second; the velocity is negated below because
                // finger motion to the left must increase the scroll position.
                vt.computeCurrentVelocity(1000);
                final int initVelocityX = (int) vt.getXVelocity();
                final int initVelocityY = (int) vt.getYVelocity();

                if (getChildCount() > 0) {
                    fling(-initVelocityX, -initVelocityY);
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        return true;
    }

    /**
     * Keeps an absolute position within 0..range-viewport, and returns 0 when the child is no
     * larger than the viewport or the position is negative; for example, viewport 480, range 800
     * and position 400 give 320, while position -10 gives 0.
     */
    private int clampScrollPosition(final int position, final int viewport, final int range) {
        int clampedPos = position;
        if (viewport < range && clampedPos >= 0) {
            if (viewport + clampedPos > range) {
                clampedPos = range - viewport;
            }
        } else {
            clampedPos = 0;
        }
        return clampedPos;
    }

    /**
     * Turns a requested horizontal delta into one that stays in bounds. A leftward delta stops at
     * scroll 0, and a rightward one stops where the child's right edge meets the view's right
     * padding; for example, scrollX 50 and deltaX -80 give -50. A positive delta needs a child to
     * exist.
     */
    private int clampScrollX(int deltaX) {
        int curScrollX = getScrollX();
        int clampedDeltaX = deltaX;
        if (clampedDeltaX + curScrollX < 0) {
            clampedDeltaX = -curScrollX;
        }

        if (clampedDeltaX > 0) {
            final int localDisplayWidth = getWidth() - getPaddingRight();
            final int localContentWidth = getChildAt(0).getRight();
            final int localDistanceToRight = localContentWidth - curScrollX - localDisplayWidth;
            // A child narrower than the view leaves no distance, so it does not scroll forward.
            clampedDeltaX = Math.min(Math.max(0, localDistanceToRight), clampedDeltaX);
        }
        return clampedDeltaX;
    }

    /**
     * Vertical counterpart of clampScrollX, bounded by the child's bottom edge and the bottom
     * padding; for example, height 800 with no padding, child bottom 1000, scrollY 150 and delta
     * 100 leave a distance of 50, so the delta becomes 50.
     */
    private int clampScrollY(int deltaY) {
        int curScrollY = getScrollY();
        int clampedDeltaY = deltaY;

        if (clampedDeltaY + curScrollY < 0) {
            clampedDeltaY = -curScrollY;
        }

        if (clampedDeltaY > 0) {
            final int localDisplayHeight = getHeight() - getPaddingBottom();
            final int localContentHeight = getChildAt(0).getBottom();
            final int localDistanceToBottom = localContentHeight - curScrollY - localDisplayHeight;
            clampedDeltaY = Math.min(Math.max(0, localDistanceToBottom), clampedDeltaY);
        }
        return clampedDeltaY;
    }

    /**
     * Starts a Scroller fling from the current position, limited to 0..child size minus padded
     * view size. If the child is smaller, the maximum is negative, and computeScroll then holds
     * the position at 0. invalidate triggers the redraw that runs computeScroll.
     */
    public void fling(int velocityX, int velocityY) {
        if (getChildCount() > 0) {
            final int width = getWidth() - getPaddingRight() - getPaddingLeft();
            final int childWidth = getChildAt(0).getWidth();
            final int height = getHeight() - getPaddingBottom() - getPaddingTop();
            final int childHeight = getChildAt(0).getHeight();
            scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, childWidth - width, 0, childHeight - height);
            invalidate();
        }
    }

    /**
     * Puts the target's centre at the view's centre, shifted by the offsets; getLeft and the like
     * are relative to the target's own parent. For example, left 300, right 500, view width 400
     * and offset 0 give x = 400 - 200 = 200.
     */
    public void centerOnView(View targetView, int offsetX, int offsetY) {
        final int centerX = (targetView.getLeft() + targetView.getRight()) / 2;
        final int centerY = (targetView.getTop() + targetView.getBottom()) / 2;
        smoothScrollTo(centerX - getWidth() / 2 + offsetX, centerY - getHeight() / 2 + offsetY);
    }

    /**
     * All four addView overloads refuse a second child, which keeps the single-child rule that the
     * scroll code relies on.
     */
    public void addView(View child) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("HorizontalScrollView can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("HorizontalScrollView can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("HorizontalScrollView can host only one direct child");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("HorizontalScrollView can host only one direct child");
        }
        super.addView(child, params);
    }

    /**
     * The distance is clamped by the same rules as dragging, so a target outside the child's
     * bounds stops at the edge.
     */
    public void smoothScrollTo(int x, int y) {
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();
        final int dx = clampScrollX(x - scrollX);
        final int dy = clampScrollY(y - scrollY);
        scroller.startScroll(scrollX, scrollY, dx, dy);
        invalidate();
    }

    /**
     * Called while drawing; each pass advances the Scroller, clamps its position to the child and
     * posts another redraw until computeScrollOffset reports the animation finished.
     */
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (getChildCount() > 0) {
                y = clampScrollPosition(y, getHeight() - getPaddingBottom() - getPaddingTop(), getChildAt(0)
                        .getHeight());
                x = clampScrollPosition(x, getWidth() - getPaddingRight() - getPaddingLeft(), getChildAt(0).getWidth());
            }
            scrollTo(x, y);
            postInvalidate();
        }
    }

    /**
     * Position of the previous touch event, used to turn each move into a relative scroll.
     */
    private float lastTouchX;
    private float lastTouchY;
}
