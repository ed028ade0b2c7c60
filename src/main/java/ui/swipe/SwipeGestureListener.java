/*
 * Marks a SwipeRevealLayout as scrolling during scrolls and flings, and once its distance to the
 * closest edge reaches minDistRequestDisallowParent, stops the parent from intercepting touches.
 * onDown resets both isScrolling and triggered; onScroll and onFling return false.
 */
package ui.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SwipeRevealLayout layout;
    /**
     * Latches within one gesture; only onDown clears it.
     */
    public boolean triggered = false;

    public SwipeGestureListener(SwipeRevealLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        layout.isScrolling = false;
        triggered = false;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        layout.isScrolling = true;

        if (layout.getParent() != null) {
            boolean shouldDisallowParent = false;

            // Once the distance reaches layout.minDistRequestDisallowParent, the parent stays blocked
            // until the next down event.
            if (!triggered && SwipeRevealLayout.getDistToClosestEdge(layout) >= layout.minDistRequestDisallowParent)
                triggered = true;

            if (triggered) {
                shouldDisallowParent = true;
            }

            // Sent on every scroll: false before the threshold lets the parent keep intercepting,
            // true afterwards.
            layout.getParent().requestDisallowInterceptTouchEvent(shouldDisallowParent);
        }

        return false;
    }

    @Override
    public boolean onFling(
            MotionEvent e1,
            MotionEvent e2,
            float velocityX,
            float velocityY
    ) {
        layout.isScrolling = true;

        return false;
    }

}
