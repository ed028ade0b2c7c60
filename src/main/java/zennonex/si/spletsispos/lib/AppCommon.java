/*
 * Static helpers for activities: device and screen measurement, immersive fullscreen handling,
 * orientation locking, and saving or loading Serializable objects in app-private files.
 * prepareDeviceData fills the public static fields. prepareFullscreenOnCreate and
 * prepareFullscreenOnFocusChanged read currentApiVersion, so prepareDeviceData has to run first;
 * until then the version is 0 and both methods do nothing. hideSystemNavigation reads the SDK
 * level directly and has no such dependency. The two file helpers log exceptions instead of
 * throwing them.
 */
package zennonex.si.spletsispos.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;

public class AppCommon {

    private static final String TAG = AppCommon.class.getSimpleName();

    /**
     * Real display size in pixels, including the areas under the system bars, as set by
     * prepareDeviceData; both fields are 0 until it runs.
     */
    public static int screenWidth;

    public static int screenHeight;

    /**
     * Approximate diagonal in inches, computed from the pixel size and the physical dpi of each
     * axis.
     */
    public static double screenInches;

    public static int currentApiVersion;

    /**
     * Screen size in density-independent pixels, derived from the pixel size by prepareDeviceData.
     */
    public static int dpiWidth;

    public static int dpiHeight;

    /**
     * Starts true and is cleared by prepareDeviceData when the device reports a hardware menu or
     * back key; emulator builds are forced back to true.
     */
    public static boolean hasNavigationBar = true;

    /**
     * Returns the deserialized object from the named file in the app's files directory, or null
     * when the file is missing, empty, unreadable or not deserializable. The whole file is read
     * into a byte array sized from its length and then decoded with ObjectInputStream. A missing
     * file reports length 0, so both cases take the early return.
     */
    public static Serializable loadFormFile(Context mcContext, String fileName) {
        Serializable form = null;

        try {
            File dir = mcContext.getFilesDir();
            File file = new File(dir, fileName);

            int size = (int) file.length();

            if (!file.exists() || size == 0) {
                return null;
            } else {
                byte[] bytes = new byte[size];

                FileInputStream fis = new FileInputStream(file);
                try {
                    fis.read(bytes);
                } finally {
                    fis.close();
                }

                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

                ObjectInputStream ois = new ObjectInputStream(bais);
                form = (Serializable) ois.readObject();
            }

        } catch (Exception e) {
            Log.e(TAG, "Napaka pri deserializaciji:" + fileName, e);
        }

        return form;
    }

    public static void prepareDeviceData(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        currentApiVersion = Build.VERSION.SDK_INT;

        // Having either a hardware menu key or a hardware back key is taken to mean there is no
        // on-screen navigation bar.
        if (!hasMenuKey && !hasBackKey) {
            Log.i("LoginActivity", "Navigation bar: DA");
        } else {
            hasNavigationBar = false;
            Log.i("LoginActivity", "Navigation bar: NE");
        }

        String product = Build.PRODUCT;
        // Product names containing sdk, or equal to vbox86tp, override the key check.
        if ((product != null && product.indexOf("sdk") > -1) || "vbox86tp".equals(product)) {
            hasNavigationBar = true;
            Log.i("LoginActivity", "EMULATOR Navigation bar: DA");
        }

        Log.i("LoginActivity", "Build product: " + product);
        Log.i("LoginActivity", "Release version: " + Build.VERSION.RELEASE);
        Log.i("LoginActivity", String.format("Build version: %d", currentApiVersion));

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


        Point size = new Point();
        // getRealSize gives the full display size including system decorations, unlike getSize.
        display.getRealSize(size);

        screenWidth = size.x;

        screenHeight = size.y;


        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        // The int pixel count divided by the float dpi is float division. For 1080x1920 at 480 dpi
        // on both axes, the sides are 2.25 and 4.0 inches and the diagonal sqrt(5.0625 + 16) is
        // about 4.59.
        double xInches = Math.pow(screenWidth / metrics.xdpi, 2.0);

        double yInches = Math.pow(screenHeight / metrics.ydpi, 2.0);

        screenInches = Math.sqrt(xInches + yInches);

        Log.i("debug", String.format("Screen x=%d y=%d", screenWidth, screenHeight));

        Log.d("debug", "Screen inches : " + screenInches);

        float density = context.getResources().getDisplayMetrics().density;

        // Pixels are converted to dp by dividing by the density and truncating: with 1080 px and
        // density 2.625, (1080 - 0.5) / 2.625 is about 411.2, which is stored as 411.
        dpiWidth = (int) ((screenWidth - 0.5f) / density);

        dpiHeight = (int) ((screenHeight - 0.5f) / density);

        float scaledDensity = metrics.scaledDensity;

        Log.i("LoginActivity", String.format("DPI: %dx%d - %f", dpiWidth, dpiHeight, scaledDensity));

        // Each values resource bucket defines its own R.integer.resource, so this number shows
        // which qualifier directory was chosen; it is only logged.
        int resourceId = context.getResources().getInteger(R.integer.resource);

        String message = "Resource used for values: ";

        switch (resourceId) {
            case 1:
                message += "normal (Phone portrait only)";
                break;

            case 2:
                message += "sw590dp-land (7\" tabled)";
                break;

            case 3:
                message += "sw790dp-land (10\" tabled)";
                break;

            case 4:
                message += "sw590dp-port (7\" tabled)";
                break;

            default:
                message += "N/A";
        }

        Log.i("LoginActivity", message);
    }

    public static void prepareFullscreenOnCreate(final Activity activity) {

        // The flags are captured once, so the listener below restores exactly the same set.
        final int flags = fullscreenFlags();

        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);

            final View decorView = activity.getWindow().getDecorView();

            // When the system clears the fullscreen flag, for example after the user reveals the
            // bars, the listener reapplies all the flags to return to immersive mode.
            decorView.setOnSystemUiVisibilityChangeListener
                    (new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(flags);
                            }
                        }
                    });
        }
    }

    /**
     * Reapplies the fullscreen flags each time the window gains focus; losing focus leaves the
     * current state as it is.
     */
    public static void prepareFullscreenOnFocusChanged(Activity activity, boolean hasFocus) {

        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            activity.getWindow().getDecorView().setSystemUiVisibility(fullscreenFlags());
        }
    }

    /**
     * The LAYOUT flags let content lay out behind the bars and stay stable while they appear and
     * disappear. HIDE_NAVIGATION and FULLSCREEN hide the bars, and IMMERSIVE_STICKY makes a swipe
     * show them only temporarily.
     */
    private static int fullscreenFlags() {

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        return flags;
    }


    /**
     * The lock is on by default when pref_orientation_lock has never been set. While locked, a
     * true R.bool.isTablet selects portrait and any other value selects landscape; when unlocked,
     * orientation is left to the system.
     */
    public static void prepareView(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());

        boolean lock = prefs.getBoolean("pref_orientation_lock", true);

        if (lock) {
            boolean tabletSize = activity.getResources().getBoolean(R.bool.isTablet);

            if (tabletSize) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Serializes the object fully into memory before opening the file, so a serialization failure
     * leaves any existing file untouched. openFileOutput in MODE_PRIVATE then replaces the
     * previous contents, and failures are logged but not reported to the caller.
     */
    public static void storeToFile(Context mcContext, Serializable obj, String filename) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            ObjectOutputStream oop = new ObjectOutputStream(baos);
            oop.writeObject(obj);
            oop.flush();

            FileOutputStream fos = mcContext.openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                fos.write(baos.toByteArray());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Napaka pri serializaciji:" + filename, e);
        }
    }

    /**
     * Acts only while the window has focus. From API 30 the WindowInsetsController hides the
     * status and navigation bars and lets a swipe show them briefly; earlier versions get the same
     * flag set that fullscreenFlags builds.
     */
    public static void hideSystemNavigation(Activity activity, boolean focused) {
        if (focused) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController insetsController = activity.getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }
}
