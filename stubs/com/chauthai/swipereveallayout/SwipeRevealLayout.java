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
 * SwipeGestureListener) and its styleable (SwipeRevealLayoutStyleable); the fields keep the one-letter
 * names those callbacks and PostavkaRacunaAdapter use.
 */
public class SwipeRevealLayout extends ViewGroup {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    /** Main view, secondary view, and the main view's closed rect. */
    public View a;
    public View b;
    public final Rect c = new Rect();
    private final Rect mainOpen = new Rect();
    private final Rect secondaryClose = new Rect();
    private final Rect secondaryOpen = new Rect();
    /** Distance in px a scroll must cover before the parent may no longer intercept. */
    public int g = 0;
    /** Set by abort; the state listener is not told of the state reached meanwhile. */
    public boolean j = false;
    /** Set while a scroll or fling gesture runs. */
    public boolean k = false;
    /** Drag locked. */
    public volatile boolean l = false;
    /** Fling velocity in dp per second that opens or closes at once. */
    public int m = 300;
    /** One of the STATE_ constants. */
    public int n = STATE_CLOSE;
    /** Mode: 0 normal, 1 the secondary view moves with the main view. */
    public int p = 0;
    /** Main view's left and top when last moved. */
    public int q = 0;
    public int r = 0;
    /** Drag edge: 1 left, 2 right, 4 top, 8 bottom. */
    public int s = 1;
    public final ViewDragHelper x;
    public SwipeStateListener z;
    /** Layout passes so far; the binder asks for a new one while it is below 2. */
    public int A = 0;

    private final GestureDetectorCompat gestureDetector;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, SwipeRevealLayoutStyleable.SwipeRevealLayout, 0, 0);
            s = ta.getInteger(SwipeRevealLayoutStyleable.SwipeRevealLayout_dragEdge, 1);
            m = ta.getInteger(SwipeRevealLayoutStyleable.SwipeRevealLayout_flingVelocity, 300);
            p = ta.getInteger(SwipeRevealLayoutStyleable.SwipeRevealLayout_mode, 0);
            g = ta.getDimensionPixelSize(SwipeRevealLayoutStyleable.SwipeRevealLayout_minDistRequestDisallowParent, dpToPx(1));
            ta.recycle();
        }
        x = ViewDragHelper.create(this, 1.0f, new SwipeDragCallback(this));
        x.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
        gestureDetector = new GestureDetectorCompat(context, new SwipeGestureListener(this));
    }

    public void setDragStateChangeListener(SwipeStateListener listener) {
        z = listener;
    }

    public void setLockDrag(boolean lock) {
        l = lock;
    }

    public void open(boolean animation) {
        j = false;
        if (animation) {
            n = STATE_OPENING;
            x.smoothSlideViewTo(a, mainOpen.left, mainOpen.top);
        } else {
            n = STATE_OPEN;
            x.abort();
            a.layout(mainOpen.left, mainOpen.top, mainOpen.right, mainOpen.bottom);
            b.layout(secondaryOpen.left, secondaryOpen.top, secondaryOpen.right, secondaryOpen.bottom);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void close(boolean animation) {
        j = false;
        if (animation) {
            n = STATE_CLOSING;
            x.smoothSlideViewTo(a, c.left, c.top);
        } else {
            n = STATE_CLOSE;
            x.abort();
            a.layout(c.left, c.top, c.right, c.bottom);
            b.layout(secondaryClose.left, secondaryClose.top, secondaryClose.right, secondaryClose.bottom);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /** Distance of the main view from the nearest of its closed and open positions. */
    public static int a(SwipeRevealLayout layout) {
        int pivot;
        switch (layout.s) {
            case 1:
                pivot = layout.c.left + layout.b.getWidth();
                return Math.min(layout.a.getLeft() - layout.c.left, pivot - layout.a.getLeft());
            case 2:
                pivot = layout.c.right - layout.b.getWidth();
                return Math.min(layout.a.getRight() - pivot, layout.c.right - layout.a.getRight());
            case 4:
                pivot = layout.c.top + layout.b.getHeight();
                return Math.min(layout.a.getBottom() - pivot, pivot - layout.a.getTop());
            default:
                pivot = layout.c.bottom - layout.b.getHeight();
                return Math.min(layout.c.bottom - layout.a.getBottom(), layout.a.getBottom() - pivot);
        }
    }

    /** px to dp. */
    public static int b(SwipeRevealLayout layout, int px) {
        DisplayMetrics metrics = layout.getResources().getDisplayMetrics();
        return (int) (px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /** Horizontal halfway point between closed and open. */
    public static int c(SwipeRevealLayout layout) {
        return layout.s == 1 ? layout.c.left + layout.b.getWidth() / 2 : layout.c.right - layout.b.getWidth() / 2;
    }

    /** Vertical halfway point between closed and open. */
    public static int d(SwipeRevealLayout layout) {
        return layout.s == 4 ? layout.c.top + layout.b.getHeight() / 2 : layout.c.bottom - layout.b.getHeight() / 2;
    }

    private int dpToPx(int dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return (int) (dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            b = getChildAt(0);
            a = getChildAt(1);
        } else if (getChildCount() == 1) {
            a = getChildAt(0);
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
        j = false;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = Math.max(r - l - getPaddingRight(), 0);
        int bottomEdge = Math.max(bottom - t - getPaddingBottom(), 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (s == 2 && child == b) {
                child.layout(Math.max(right - w, left), top, right, Math.min(top + h, bottomEdge));
            } else if (s == 8 && child == b) {
                child.layout(left, Math.max(bottomEdge - h, top), Math.min(left + w, right), bottomEdge);
            } else {
                child.layout(left, top, Math.min(left + w, right), Math.min(top + h, bottomEdge));
            }
        }
        if (a != null && b != null) {
            c.set(a.getLeft(), a.getTop(), a.getRight(), a.getBottom());
            secondaryClose.set(b.getLeft(), b.getTop(), b.getRight(), b.getBottom());
            int dx = s == 1 ? b.getWidth() : s == 2 ? -b.getWidth() : 0;
            int dy = s == 4 ? b.getHeight() : s == 8 ? -b.getHeight() : 0;
            mainOpen.set(c.left + dx, c.top + dy, c.right + dx, c.bottom + dy);
            if (p == 1) {
                secondaryOpen.set(secondaryClose);
                secondaryClose.offset(-dx, -dy);
                b.layout(secondaryClose.left, secondaryClose.top, secondaryClose.right, secondaryClose.bottom);
            } else {
                secondaryOpen.set(secondaryClose);
            }
            if (n == STATE_OPEN) {
                a.layout(mainOpen.left, mainOpen.top, mainOpen.right, mainOpen.bottom);
                b.layout(secondaryOpen.left, secondaryOpen.top, secondaryOpen.right, secondaryOpen.bottom);
            }
            q = a.getLeft();
            r = a.getTop();
        }
        A++;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        x.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (l) {
            return super.onInterceptTouchEvent(ev);
        }
        x.processTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        boolean settling = x.getViewDragState() == ViewDragHelper.STATE_SETTLING;
        boolean idleAfterScroll = x.getViewDragState() == ViewDragHelper.STATE_IDLE && k;
        return settling || idleAfterScroll;
    }

    @Override
    public void computeScroll() {
        if (x.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
