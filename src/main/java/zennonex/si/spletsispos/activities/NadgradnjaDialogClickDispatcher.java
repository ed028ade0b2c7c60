/*
 * Dialog click listener bound to a Nadgradnja settings fragment; the case number picks which of
 * the fragment's two static positive-button handlers gets the fragment, dialog and button.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;

public final class NadgradnjaDialogClickDispatcher implements DialogInterface.OnClickListener {

    public final SettingsActivity.NadgradnjaPreferenceFragment fragment;
    public final int caseIndex;

    public NadgradnjaDialogClickDispatcher(SettingsActivity.NadgradnjaPreferenceFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.caseIndex) {
            case 0:
                SettingsActivity.NadgradnjaPreferenceFragment.onUpdateDialog2Positive(this.fragment, dialog, which);
                break;
            // Every index except 0, negatives included, runs onUpdateDialogPositive.
            default:
                SettingsActivity.NadgradnjaPreferenceFragment.onUpdateDialogPositive(this.fragment, dialog, which);
        }
    }
}
