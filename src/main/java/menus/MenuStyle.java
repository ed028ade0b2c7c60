package menus;

import android.annotation.SuppressLint;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Styles an inflated options menu: items that move to the overflow keep their icons.
 */
public final class MenuStyle {

    private MenuStyle() {
    }

    @SuppressLint("RestrictedApi")
    public static void apply(Menu menu) {
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
    }
}
