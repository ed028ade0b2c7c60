/*
 * When the check-mark animation ends, this callback detaches itself from the drawable and, 200 ms
 * later, posts a RacunRunnableDispatch on the fragment's checkMark view. hideView is the static
 * route for hiding that view.
 */
package zennonex.si.spletsispos.racun;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import compat.AnimatedDrawableHelper;

class CheckMarkAnimationCallback extends Animatable2.AnimationCallback {
    final AnimatedVectorDrawable animatedVectorDrawable;
    final RacunFragment fragment;

    public CheckMarkAnimationCallback(RacunFragment fragment, AnimatedVectorDrawable animatedVectorDrawable) {
        this.fragment = fragment;
        this.animatedVectorDrawable = animatedVectorDrawable;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        // After unregistering, this callback is no longer told about later runs of the same
        // drawable.
        AnimatedDrawableHelper.unregisterAnimationCallback(this.animatedVectorDrawable, this);
        // The 200 ms delay leaves the finished check mark on screen briefly before the dispatch
        // runs.
        this.fragment.checkMark.postDelayed(new RacunRunnableDispatch(this, 4), 200L);
    }

    /**
     * Static bridge to the private hideCheckMark for callers that hold only the callback.
     */
    public static void hideView(CheckMarkAnimationCallback callback) {
        callback.hideCheckMark();
    }

    private void hideCheckMark() {
        // GONE, so the check mark also stops taking layout space.
        this.fragment.checkMark.setVisibility(View.GONE);
    }
}
