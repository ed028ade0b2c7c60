/*
 * Inflates the main activity layout under Robolectric and checks that the navigation drawer has
 * entries and action views at fixed positions.
 */
package com.landenia.mobilepos;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main screen's layout under the app's theme, with the drawer entries MainActivity reaches by position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainLayoutTest {

    @Test
    public void mainScreenInflatesWithDrawerEntriesWhereMainActivityLooks() {
        // The application context is wrapped in AppTheme because the Material NavigationView in
        // this layout needs theme attributes to inflate.
        View main = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.activity_main, null);
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Positions are fixed, so inserting or moving a drawer entry shifts these indexes and
        // fails the test. getItem(6) only succeeds when the menu has at least seven top-level
        // entries.
        assertNotNull(drawer.getItem(2).getActionView().findViewById(R.id.chkNewVersionCounter));
        assertNotNull(drawer.getItem(4).getSubMenu().getItem(3).getActionView().findViewById(R.id.fursMenuBadge));
        assertNotNull(drawer.getItem(6));
    }
}
