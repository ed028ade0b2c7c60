package listeners;

/**
 * Stand-in for SwipeRevealLayout.DragStateChangeListener of swipe-reveal-layout 1.4.1 (JCenter only),
 * under the name the tree's SwipeDragCallback casts to: told each new state of a row.
 */
public interface SwipeStateListener {
    void onStateChanged(int state);
}
