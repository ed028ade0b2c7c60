/*
 * Mirrors a styleable attribute array for SwipeRevealLayout: each index constant gives the
 * position of its R.attr entry in the array, e.g. mode is at index 3.
 */
package ui.swipe;

import com.landenia.mobilepos.R;

public final class SwipeRevealLayoutStyleable {
    private SwipeRevealLayoutStyleable() {
    }

    public static final int SwipeRevealLayout_dragEdge = 0;
    public static final int SwipeRevealLayout_flingVelocity = 1;
    public static final int SwipeRevealLayout_minDistRequestDisallowParent = 2;
    public static final int SwipeRevealLayout_mode = 3;
    public static final int[] SwipeRevealLayout = new int[]{R.attr.dragEdge, R.attr.flingVelocity, R.attr.minDistRequestDisallowParent, R.attr.mode};
}
