package zennonex.si.spletsispos.app;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stands in for the system's part of up navigation (Activity.navigateUpTo, which NavUtils and AppCompat's up call):
 * the activity task service, which Robolectric leaves out (its stand-in answers false and does nothing). As the
 * system does with a parent below in the task: the activity finishes and the parent is started with the up intent.
 * Robolectric's own ShadowActivity stays in force for the rest.
 */
@Implements(Activity.class)
public class UpNavigation extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    protected boolean navigateUpTo(Intent upIntent) {
        activity.startActivity(upIntent);
        activity.finish();
        return true;
    }
}
