package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's ViewCompat (com.android.support:support-v4 22.2.1, which no
 * registry serves), for the two members that the Iconify widgets (IconButton, IconTextView) call
 * while they draw. Both hand over to the framework, as support-v4 does on the API levels the app runs on.
 */
public class ViewCompat {

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
