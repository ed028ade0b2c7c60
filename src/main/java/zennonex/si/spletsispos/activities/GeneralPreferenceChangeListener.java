/*
 * Forwards each preference change to the general fragment's broadcast-device handler; its boolean
 * result tells Android whether to store the new value.
 */
package zennonex.si.spletsispos.activities;

import android.preference.Preference;

public final class GeneralPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        return SettingsActivity.GeneralPreferenceFragment.onBroadcastDeviceChange(changedPreference, newValue);
    }
}
