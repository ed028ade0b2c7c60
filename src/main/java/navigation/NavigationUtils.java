package navigation;

import android.app.Activity;
import android.content.Intent;

import io.flutter.embedding.android.FlutterActivity;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * Moves between the main screens.
 */
public final class NavigationUtils {

    private NavigationUtils() {
    }

    /** Back to the Flutter side's main page (the login) under this screen, dropping the screens above it. */
    public static void openMainPage(Activity activity) {
        Intent intent = FlutterActivity.withCachedEngine(BlagajnaPos.FLUTTER_ENGINE_ID).build(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** The register has no valid licence: says so; the user can only leave. */
    public static void showAccessDenied(Activity activity) {
        new ImmersiveDialog.Builder(activity)
                .setMessage(R.string.licence_invalid_subtitle)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

    /** Shows the access-denied state on the main screen, bringing it up first. */
    public static void handleAccessDenied(Activity activity) {
        if (activity instanceof MainActivity) {
            showAccessDenied(activity);
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ACCESS_DENIED", Boolean.TRUE);
            activity.startActivity(intent);
        }
    }
}
