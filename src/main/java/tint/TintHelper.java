/*
 * Sets a view's background tint list through ViewCompat, which also covers API levels older than
 * the View method.
 */
package tint;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Tints a view's background.
 */
public final class TintHelper {

    private TintHelper() {
    }

    public static void setTintList(View view, ColorStateList tint) {
        ViewCompat.setBackgroundTintList(view, tint);
    }
}
