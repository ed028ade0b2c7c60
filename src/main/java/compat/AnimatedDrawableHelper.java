package compat;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;

/**
 * Calls on AnimatedVectorDrawable that exist from API 23 on, kept in one class.
 */
public final class AnimatedDrawableHelper {

    private AnimatedDrawableHelper() {
    }

    public static boolean unregisterAnimationCallback(AnimatedVectorDrawable drawable, Animatable2.AnimationCallback callback) {
        return drawable.unregisterAnimationCallback(callback);
    }
}
