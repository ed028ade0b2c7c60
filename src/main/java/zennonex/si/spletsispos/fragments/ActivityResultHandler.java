/*
 * Routes an activity result to one of two fragment handlers, chosen by the mode fixed at
 * construction. Mode 0 casts the fragment to RacunPreviewFragment and calls handleNewRacunResult;
 * any other mode casts it to TransakcijaFragment and calls handleNapitninaResult.
 */
package zennonex.si.spletsispos.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

public final class ActivityResultHandler implements ActivityResultCallback {
    public final int mode;
    public final Fragment fragment;

    public ActivityResultHandler(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // Every nonzero mode takes the default branch, so the fragment passed in must match its
        // mode or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                ((RacunPreviewFragment) fragment).handleNewRacunResult((ActivityResult) result);
                return;
            default:
                ((TransakcijaFragment) fragment).handleNapitninaResult((ActivityResult) result);
                return;
        }
    }
}
