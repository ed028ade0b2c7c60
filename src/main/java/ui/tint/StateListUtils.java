package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Color state list utilities.
 *
 */
public class StateListUtils {
  @NonNull public static final String TAG = StateListUtils.class.getSimpleName();

  /**
   * These state sets are passed to getColorForState, so their order follows that API.
   */
  @NonNull
  public static final int[] PRESSED_STATE = new int[] {android.R.attr.state_pressed};
  @NonNull
  public static final int[] SELECTED_PRESSED_STATE =
      new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
  @NonNull
  public static final int[] SELECTED_STATE = new int[] {android.R.attr.state_selected};
  @NonNull
  public static final int[] ENABLED_PRESSED_STATE =
      new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  /**
   * Static helpers only; there are no instances.
   */
  private StateListUtils() {}

  /**
   * On API 22 to 27, logs a warning when the default color is transparent while the
   * enabled-pressed color is not.
   *
   * @param stateList given {@link ColorStateList}.
   * @return given parameter {@link ColorStateList} or a transparent color state list if null.
   */
  @NonNull
  public static ColorStateList ensureNonTransparentDefault(@Nullable ColorStateList stateList) {
    // A null list becomes a transparent list, so callers always get a non-null result.
    if (stateList == null) {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
    int sdkInt = Build.VERSION.SDK_INT;
    // Warns only on API 22 to 27, when the default is transparent but enabled-pressed is not. The
    // list is never changed, and outside that range nothing is checked.
    if (sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1 && sdkInt <= Build.VERSION_CODES.O_MR1 &&
        Color.alpha(stateList.getDefaultColor()) == 0 &&
        Color.alpha(stateList.getColorForState(ENABLED_PRESSED_STATE, Color.TRANSPARENT)) != 0) {
      Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish "
          + "ripple animations.");
    }
    return stateList;
  }

  /**
   * Checks whether the provided state set contains both enabled and active states. Returns true if
   * it contains both, false otherwise.
   *
   * @param stateSet set of states.
   *
   * @return true if contains both states, false otherwise.
   */
  public static boolean hasEnabledAndActiveState(@NonNull int[] stateSet) {
    boolean enabled = false;
    boolean active = false;
    // Order in the array does not matter, and any one of focused, pressed or hovered counts as
    // active.
    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        enabled = true;
      } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed ||
          state == android.R.attr.state_hovered) {
        active = true;
      }
    }
    // An empty set returns false.
    return enabled && active;
  }
}
