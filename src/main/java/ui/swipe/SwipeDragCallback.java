package ui.swipe;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import listeners.SwipeStateListener;

// swipeLayout.s holds the drag edge: 1 left, 2 right, 4 top, 8 bottom.
public final class SwipeDragCallback extends ViewDragHelper.Callback {
    public final SwipeRevealLayout swipeLayout;

    public SwipeDragCallback(SwipeRevealLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // Taken before the switch so the listener fires only when n actually changes.
        final int prevState = swipeLayout.n;

        switch (state) {
            case 1:
                swipeLayout.n = 4;
                break;

            case 0:
                if (swipeLayout.s == 1
                        || swipeLayout.s == 2) {

                    if (swipeLayout.a.getLeft() == swipeLayout.c.left) {
                        swipeLayout.n = 0;
                    } else {
                        swipeLayout.n = 2;
                    }

                } else {
                    if (swipeLayout.a.getTop() == swipeLayout.c.top) {
                        swipeLayout.n = 0;
                    } else {
                        swipeLayout.n = 2;
                    }
                }
                break;
        }

        // Skipped while j is true; tryCaptureView clears j at the start of each capture attempt.
        if (swipeLayout.z != null && !swipeLayout.j && prevState != swipeLayout.n) {
            ((SwipeStateListener) swipeLayout.z).onStateChanged(swipeLayout.n);
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // In mode 1 the second child is moved along with the dragged view.
        if (swipeLayout.p == 1) {
            // Horizontal edges shift b by dx, vertical edges by dy, so b moves by the same delta
            // as the dragged view.
            if (swipeLayout.s == 1
                    || swipeLayout.s == 2) {

                swipeLayout.b.offsetLeftAndRight(dx);
            } else {
                swipeLayout.b.offsetTopAndBottom(dy);
            }
        }

        if (swipeLayout.a.getLeft() != swipeLayout.q || swipeLayout.a.getTop() != swipeLayout.r) {
            swipeLayout.getClass();
        }

        swipeLayout.q = swipeLayout.a.getLeft();
        swipeLayout.r = swipeLayout.a.getTop();

        ViewCompat.postInvalidateOnAnimation(swipeLayout);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // If m is 0, a b result of 0 satisfies both flags on an axis; the flag tested first wins.
        final boolean xOpen = SwipeRevealLayout.b(swipeLayout, (int) xvel) >= swipeLayout.m;
        final boolean xClose = SwipeRevealLayout.b(swipeLayout, (int) xvel) <= -swipeLayout.m;
        final boolean yOpen = SwipeRevealLayout.b(swipeLayout, (int) yvel) <= -swipeLayout.m;
        final boolean yClose = SwipeRevealLayout.b(swipeLayout, (int) yvel) >= swipeLayout.m;

        final int left = SwipeRevealLayout.c(swipeLayout);
        final int top = SwipeRevealLayout.d(swipeLayout);

        // Edges 1 and 8 map the open flag to f(true) and close to e(true); edges 2 and 4 map them
        // the other way.
        switch (swipeLayout.s) {
            case 1:
                if (xOpen) {
                    swipeLayout.open(true);
                } else if (xClose) {
                    swipeLayout.close(true);
                } else {
                    // Without a decisive velocity, a's left (1), right (2), top (4) or bottom (8)
                    // is compared with left or top.
                    if (swipeLayout.a.getLeft() < left) {
                        swipeLayout.close(true);
                    } else {
                        swipeLayout.open(true);
                    }
                }
                break;

            case 2:
                if (xOpen) {
                    swipeLayout.close(true);
                } else if (xClose) {
                    swipeLayout.open(true);
                } else {
                    if (swipeLayout.a.getRight() < left) {
                        swipeLayout.open(true);
                    } else {
                        swipeLayout.close(true);
                    }
                }
                break;

            case 4:
                if (yOpen) {
                    swipeLayout.close(true);
                } else if (yClose) {
                    swipeLayout.open(true);
                } else {
                    if (swipeLayout.a.getTop() < top) {
                        swipeLayout.close(true);
                    } else {
                        swipeLayout.open(true);
                    }
                }
                break;

            case 8:
                if (yOpen) {
                    swipeLayout.open(true);
                } else if (yClose) {
                    swipeLayout.close(true);
                } else {
                    if (swipeLayout.a.getBottom() < top) {
                        swipeLayout.open(true);
                    } else {
                        swipeLayout.close(true);
                    }
                }
                break;

            default:
                return;
        }
    }

    @Override
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        // While l is true, neither edge drags nor tryCaptureView capture anything.
        if (swipeLayout.l) {
            return;
        }

        // Only the edge opposite the drag edge starts a capture, e.g. s 2 with edgeFlags 1;
        // combined flags such as 3 never match.
        boolean edgeStartLeft = (swipeLayout.s == 2)
                && (edgeFlags == 1);

        boolean edgeStartRight = (swipeLayout.s == 1)
                && (edgeFlags == 2);

        boolean edgeStartTop = (swipeLayout.s == 8)
                && (edgeFlags == 4);

        boolean edgeStartBottom = (swipeLayout.s == 4)
                && (edgeFlags == 8);

        if (edgeStartLeft || edgeStartRight || edgeStartTop || edgeStartBottom) {
            swipeLayout.x.captureChildView(swipeLayout.a, pointerId);
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Cleared before the l check, so it resets even when capture is refused.
        swipeLayout.j = false;

        if (swipeLayout.l) {
            return false;
        }

        // Whatever child was touched, a is captured through x, and false is returned for child
        // itself.
        swipeLayout.x.captureChildView(swipeLayout.a, pointerId);

        return false;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Keeps a within b's width of c.left: with c.left 0 and width 120, s 2 clamps -150 to -120
        // and 30 to 0.
        switch (swipeLayout.s) {
            case 2:
                return Math.max(
                        Math.min(left, swipeLayout.c.left),
                        swipeLayout.c.left - swipeLayout.b.getWidth()
                );

            case 1:
                return Math.max(
                        Math.min(left, swipeLayout.c.left + swipeLayout.b.getWidth()),
                        swipeLayout.c.left
                );

            default:
                return child.getLeft();
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Mirrors the horizontal clamp using b's height and c.top.
        switch (swipeLayout.s) {
            case 8:
                return Math.max(
                        Math.min(top, swipeLayout.c.top),
                        swipeLayout.c.top - swipeLayout.b.getHeight()
                );

            case 4:
                return Math.max(
                        Math.min(top, swipeLayout.c.top + swipeLayout.b.getHeight()),
                        swipeLayout.c.top
                );

            default:
                return child.getTop();
        }
    }

}
