/*
 * Stands for com.flipboard.bottomsheet.BottomSheetLayout of Flipboard's bottomsheet library (no
 * registry here serves it). The receipt screen's layout (fragment_racun) holds one and the code
 * calls none of its own members, so it is the plain frame that the library's layout extends.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
