package ui.swipe;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

// swipeLayout.dragEdge holds the drag edge: 1 left, 2 right, 4 top, 8 bottom.
public final class SwipeDragCallback extends ViewDragHelper.Callback {
    public final SwipeRevealLayout swipeLayout;

    public SwipeDragCallback(SwipeRevealLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // Taken before the switch so the listener fires only when state actually changes.
        final int prevState = swipeLayout.state;

        switch (state) {
            case ViewDragHelper.STATE_DRAGGING:
                swipeLayout.state = SwipeRevealLayout.STATE_DRAGGING;
                break;

            case ViewDragHelper.STATE_IDLE:
                if (swipeLayout.dragEdge == 1
                        || swipeLayout.dragEdge == 2) {

                    if (swipeLayout.mainView.getLeft() == swipeLayout.mainClose.left) {
                        swipeLayout.state = SwipeRevealLayout.STATE_CLOSE;
                    } else {
                        swipeLayout.state = SwipeRevealLayout.STATE_OPEN;
                    }

                } else {
                    if (swipeLayout.mainView.getTop() == swipeLayout.mainClose.top) {
                        swipeLayout.state = SwipeRevealLayout.STATE_CLOSE;
                    } else {
                        swipeLayout.state = SwipeRevealLayout.STATE_OPEN;
                    }
                }
                break;
        }

        // Skipped while aborted is true; tryCaptureView clears it at the start of each capture attempt.
        if (swipeLayout.dragStateChangeListener != null && !swipeLayout.aborted && prevState != swipeLayout.state) {
            swipeLayout.dragStateChangeListener.onStateChanged(swipeLayout.state);
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // In mode 1 the second child is moved along with the dragged view.
        if (swipeLayout.mode == 1) {
            // Horizontal edges shift secondaryView by dx, vertical edges by dy, so it moves by the
            // same delta as the dragged view.
            if (swipeLayout.dragEdge == 1
                    || swipeLayout.dragEdge == 2) {

                swipeLayout.secondaryView.offsetLeftAndRight(dx);
            } else {
                swipeLayout.secondaryView.offsetTopAndBottom(dy);
            }
        }

        if (swipeLayout.mainView.getLeft() != swipeLayout.lastMainLeft || swipeLayout.mainView.getTop() != swipeLayout.lastMainTop) {
            swipeLayout.getClass();
        }

        swipeLayout.lastMainLeft = swipeLayout.mainView.getLeft();
        swipeLayout.lastMainTop = swipeLayout.mainView.getTop();

        ViewCompat.postInvalidateOnAnimation(swipeLayout);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // If minFlingVelocity is 0, a pxToDp result of 0 satisfies both flags on an axis; the flag tested first wins.
        final boolean xOpen = SwipeRevealLayout.pxToDp(swipeLayout, (int) xvel) >= swipeLayout.minFlingVelocity;
        final boolean xClose = SwipeRevealLayout.pxToDp(swipeLayout, (int) xvel) <= -swipeLayout.minFlingVelocity;
        final boolean yOpen = SwipeRevealLayout.pxToDp(swipeLayout, (int) yvel) <= -swipeLayout.minFlingVelocity;
        final boolean yClose = SwipeRevealLayout.pxToDp(swipeLayout, (int) yvel) >= swipeLayout.minFlingVelocity;

        final int left = SwipeRevealLayout.getHalfwayPivotHorizontal(swipeLayout);
        final int top = SwipeRevealLayout.getHalfwayPivotVertical(swipeLayout);

        // Edges 1 and 8 map the open flag to open(true) and close to close(true); edges 2 and 4 map them
        // the other way.
        switch (swipeLayout.dragEdge) {
            case 1:
                if (xOpen) {
                    swipeLayout.open(true);
                } else if (xClose) {
                    swipeLayout.close(true);
                } else {
                    // Without a decisive velocity, mainView's left (1), right (2), top (4) or bottom (8)
                    // is compared with left or top.
                    if (swipeLayout.mainView.getLeft() < left) {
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
                    if (swipeLayout.mainView.getRight() < left) {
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
                    if (swipeLayout.mainView.getTop() < top) {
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
                    if (swipeLayout.mainView.getBottom() < top) {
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
        // While lockDrag is true, neither edge drags nor tryCaptureView capture anything.
        if (swipeLayout.lockDrag) {
            return;
        }

        // Only the edge opposite the drag edge starts a capture, e.g. dragEdge 2 with edgeFlags 1;
        // combined flags such as 3 never match.
        boolean edgeStartLeft = (swipeLayout.dragEdge == 2)
                && (edgeFlags == ViewDragHelper.EDGE_LEFT);

        boolean edgeStartRight = (swipeLayout.dragEdge == 1)
                && (edgeFlags == ViewDragHelper.EDGE_RIGHT);

        boolean edgeStartTop = (swipeLayout.dragEdge == 8)
                && (edgeFlags == ViewDragHelper.EDGE_TOP);

        boolean edgeStartBottom = (swipeLayout.dragEdge == 4)
                && (edgeFlags == ViewDragHelper.EDGE_BOTTOM);

        if (edgeStartLeft || edgeStartRight || edgeStartTop || edgeStartBottom) {
            swipeLayout.dragHelper.captureChildView(swipeLayout.mainView, pointerId);
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Cleared before the lockDrag check, so it resets even when capture is refused.
        swipeLayout.aborted = false;

        if (swipeLayout.lockDrag) {
            return false;
        }

        // Whatever child was touched, mainView is captured through dragHelper, and false is returned for child
        // itself.
        swipeLayout.dragHelper.captureChildView(swipeLayout.mainView, pointerId);

        return false;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Keeps mainView within secondaryView's width of mainClose.left: with mainClose.left 0 and
        // width 120, dragEdge 2 clamps -150 to -120 and 30 to 0.
        switch (swipeLayout.dragEdge) {
            case 2:
                return Math.max(
                        Math.min(left, swipeLayout.mainClose.left),
                        swipeLayout.mainClose.left - swipeLayout.secondaryView.getWidth()
                );

            case 1:
                return Math.max(
                        Math.min(left, swipeLayout.mainClose.left + swipeLayout.secondaryView.getWidth()),
                        swipeLayout.mainClose.left
                );

            default:
                return child.getLeft();
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Mirrors the horizontal clamp using secondaryView's height and mainClose.top.
        switch (swipeLayout.dragEdge) {
            case 8:
                return Math.max(
                        Math.min(top, swipeLayout.mainClose.top),
                        swipeLayout.mainClose.top - swipeLayout.secondaryView.getHeight()
                );

            case 4:
                return Math.max(
                        Math.min(top, swipeLayout.mainClose.top + swipeLayout.secondaryView.getHeight()),
                        swipeLayout.mainClose.top
                );

            default:
                return child.getTop();
        }
    }

}
