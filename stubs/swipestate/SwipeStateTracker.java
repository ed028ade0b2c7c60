package swipestate;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.Map;

import listeners.SwipeStateListener;

import ui.swipe.SynchronizedCache;

/**
 * Stand-in for the state listener that ViewBinderHelper of swipe-reveal-layout 1.4.1 (JCenter only)
 * gives each bound row: keeps the row's state under its key and, when only one row may be open,
 * closes the others once a second one opens. The helper's maps are the tree's SynchronizedCache.
 */
public class SwipeStateTracker implements SwipeStateListener {
    private final SynchronizedCache helper;
    private final String key;
    private final SwipeRevealLayout layout;

    public SwipeStateTracker(SynchronizedCache helper, String key, SwipeRevealLayout layout) {
        this.helper = helper;
        this.key = key;
        this.layout = layout;
    }

    @Override
    public void onStateChanged(int state) {
        helper.states.put(key, state);
        if (helper.openOnlyOne) {
            closeOthers();
        }
    }

    private void closeOthers() {
        synchronized (helper.lock) {
            int open = 0;
            for (int state : helper.states.values()) {
                if (state == SwipeRevealLayout.STATE_OPEN || state == SwipeRevealLayout.STATE_OPENING) {
                    open++;
                }
            }
            if (open > 1) {
                for (Map.Entry<String, Integer> entry : helper.states.entrySet()) {
                    if (!entry.getKey().equals(key)) {
                        entry.setValue(SwipeRevealLayout.STATE_CLOSE);
                    }
                }
                for (Object other : helper.layouts.values()) {
                    if (other != layout) {
                        ((SwipeRevealLayout) other).close(true);
                    }
                }
            }
        }
    }
}
