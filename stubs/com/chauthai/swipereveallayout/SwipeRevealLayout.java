/*
 * Lays out the first child as the secondary view and the last as the main view, and after each
 * layout, when both exist, records the main view's closed rect and its open rect, which is the
 * closed rect shifted by the secondary view's width or height toward the drag edge. open and close
 * move the main view between these rects either at once or by a ViewDragHelper slide that
 * computeScroll keeps stepping. Touches go to both the gesture detector and the drag helper, whose
 * callbacks in ui.swipe read the public fields. Unless drag is locked, the layout intercepts only
 * while the helper settles or when it is idle after a scroll.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import listeners.SwipeStateListener;

import ui.swipe.SwipeDragCallback;
import ui.swipe.SwipeGestureListener;
import ui.swipe.SwipeRevealLayoutStyleable;

/**
 * Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout of swipe-reveal-layout 1.4.1, which
 * only JCenter served. A row whose main view (the last child) slides over the secondary view (the
 * first child) to open it. The tree holds its drag and gesture callbacks (ui/swipe/SwipeDragCallback,
 * SwipeGestureListener) and its styleable (SwipeRevealLayoutStyleable); the fields, named after the
 * library's, are public for those callbacks and PostavkaRacunaAdapter.
 */
public class SwipeRevealLayout extends ViewGroup {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    /** Main view, secondary view, and the main view's closed rect. */
    public View mainView;
    public View secondaryView;
    public final Rect mainClose = new Rect();
    private final Rect mainOpen = new Rect();
    private final Rect secondaryClose = new Rect();
    private final Rect secondaryOpen = new Rect();
    /** Distance in px a scroll must cover before the parent may no longer intercept. */
    public int minDistRequestDisallowParent = 0;
    /** Set by abort; the state listener is not told of the state reached meanwhile. */
    public boolean aborted = false;
    /** Set while a scroll or fling gesture runs. */
    public boolean isScrolling = false;
    /** Drag locked. */
    public volatile boolean lockDrag = false;
    /** Fling velocity in dp per second that opens or closes at once. */
    public int minFlingVelocity = 300;
    /** One of the STATE_ constants. */
    public int state = STATE_CLOSE;
    /** Mode: 0 normal, 1 the secondary view moves with the main view. */
    public int mode = 0;
    /** Main view's left and top when last moved. */
    public int lastMainLeft = 0;
    public int lastMainTop = 0;
    /** Drag edge: 1 left, 2 right, 4 top, 8 bottom. */
    public int dragEdge = 1;
    public final ViewDragHelper dragHelper;
    public SwipeStateListener dragStateChangeListener;
    /** Layout passes so far; the binder asks for a new one while it is below 2. */
    public int onLayoutCount = 0;

    private final GestureDetectorCompat gestureDetector;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, SwipeRevealLayoutStyleable.SwipeRevealLayout, 0, 0);
            dragEdge = ta.getInteger(SwipeRevealLayoutStyleable.SwipeRevealLayout_dragEdge, 1);
            minFlingVelocity = ta.getInteger(SwipeRevealLayoutStyleable.SwipeRevealLayout_flingVelocity, 300);
            mode = ta.getInteger(SwipeRevealLayoutStyleable.SwipeRevealLayout_mode, 0);
            minDistRequestDisallowParent = ta.getDimensionPixelSize(SwipeRevealLayoutStyleable.SwipeRevealLayout_minDistRequestDisallowParent, dpToPx(1));
            ta.recycle();
        }
        dragHelper = ViewDragHelper.create(this, 1.0f, new SwipeDragCallback(this));
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
        gestureDetector = new GestureDetectorCompat(context, new SwipeGestureListener(this));
    }

    public void setDragStateChangeListener(SwipeStateListener listener) {
        dragStateChangeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void open(boolean animation) {
        aborted = false;
        if (animation) {
            state = STATE_OPENING;
            dragHelper.smoothSlideViewTo(mainView, mainOpen.left, mainOpen.top);
        } else {
            state = STATE_OPEN;
            dragHelper.abort();
            mainView.layout(mainOpen.left, mainOpen.top, mainOpen.right, mainOpen.bottom);
            secondaryView.layout(secondaryOpen.left, secondaryOpen.top, secondaryOpen.right, secondaryOpen.bottom);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void close(boolean animation) {
        aborted = false;
        if (animation) {
            state = STATE_CLOSING;
            dragHelper.smoothSlideViewTo(mainView, mainClose.left, mainClose.top);
        } else {
            state = STATE_CLOSE;
            dragHelper.abort();
            mainView.layout(mainClose.left, mainClose.top, mainClose.right, mainClose.bottom);
            secondaryView.layout(secondaryClose.left, secondaryClose.top, secondaryClose.right, secondaryClose.bottom);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /** Distance of the main view from the nearest of its closed and open positions. */
    public static int getDistToClosestEdge(SwipeRevealLayout layout) {
        int pivot;
        switch (layout.dragEdge) {
            case 1:
                pivot = layout.mainClose.left + layout.secondaryView.getWidth();
                return Math.min(layout.mainView.getLeft() - layout.mainClose.left, pivot - layout.mainView.getLeft());
            case 2:
                pivot = layout.mainClose.right - layout.secondaryView.getWidth();
                return Math.min(layout.mainView.getRight() - pivot, layout.mainClose.right - layout.mainView.getRight());
            case 4:
                pivot = layout.mainClose.top + layout.secondaryView.getHeight();
                return Math.min(layout.mainView.getBottom() - pivot, pivot - layout.mainView.getTop());
            default:
                pivot = layout.mainClose.bottom - layout.secondaryView.getHeight();
                return Math.min(layout.mainClose.bottom - layout.mainView.getBottom(), layout.mainView.getBottom() - pivot);
        }
    }

    /** px to dp. */
    public static int pxToDp(SwipeRevealLayout layout, int px) {
        DisplayMetrics metrics = layout.getResources().getDisplayMetrics();
        return (int) (px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /** Horizontal halfway point between closed and open. */
    public static int getHalfwayPivotHorizontal(SwipeRevealLayout layout) {
        return layout.dragEdge == 1 ? layout.mainClose.left + layout.secondaryView.getWidth() / 2 : layout.mainClose.right - layout.secondaryView.getWidth() / 2;
    }

    /** Vertical halfway point between closed and open. */
    public static int getHalfwayPivotVertical(SwipeRevealLayout layout) {
        return layout.dragEdge == 4 ? layout.mainClose.top + layout.secondaryView.getHeight() / 2 : layout.mainClose.bottom - layout.secondaryView.getHeight() / 2;
    }

    private int dpToPx(int dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return (int) (dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(child.getMeasuredWidth(), width);
            height = Math.max(child.getMeasuredHeight(), height);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        aborted = false;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = Math.max(r - l - getPaddingRight(), 0);
        int bottomEdge = Math.max(bottom - t - getPaddingBottom(), 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (dragEdge == 2 && child == secondaryView) {
                child.layout(Math.max(right - w, left), top, right, Math.min(top + h, bottomEdge));
            } else if (dragEdge == 8 && child == secondaryView) {
                child.layout(left, Math.max(bottomEdge - h, top), Math.min(left + w, right), bottomEdge);
            } else {
                child.layout(left, top, Math.min(left + w, right), Math.min(top + h, bottomEdge));
            }
        }
        if (mainView != null && secondaryView != null) {
            mainClose.set(mainView.getLeft(), mainView.getTop(), mainView.getRight(), mainView.getBottom());
            secondaryClose.set(secondaryView.getLeft(), secondaryView.getTop(), secondaryView.getRight(), secondaryView.getBottom());
            int dx = dragEdge == 1 ? secondaryView.getWidth() : dragEdge == 2 ? -secondaryView.getWidth() : 0;
            int dy = dragEdge == 4 ? secondaryView.getHeight() : dragEdge == 8 ? -secondaryView.getHeight() : 0;
            mainOpen.set(mainClose.left + dx, mainClose.top + dy, mainClose.right + dx, mainClose.bottom + dy);
            if (mode == 1) {
                secondaryOpen.set(secondaryClose);
                secondaryClose.offset(-dx, -dy);
                secondaryView.layout(secondaryClose.left, secondaryClose.top, secondaryClose.right, secondaryClose.bottom);
            } else {
                secondaryOpen.set(secondaryClose);
            }
            if (state == STATE_OPEN) {
                mainView.layout(mainOpen.left, mainOpen.top, mainOpen.right, mainOpen.bottom);
                secondaryView.layout(secondaryOpen.left, secondaryOpen.top, secondaryOpen.right, secondaryOpen.bottom);
            }
            lastMainLeft = mainView.getLeft();
            r = mainView.getTop();
        }
        onLayoutCount++;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return super.onInterceptTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        boolean settling = dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING;
        boolean idleAfterScroll = dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && isScrolling;
        return settling || idleAfterScroll;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
