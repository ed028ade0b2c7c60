/*
 * View click listener that hands the clicked view, together with the fragment, edit field,
 * preferences, preference and dialog wrapper captured at construction, to the fragment's
 * onSumupNameDialogClick handler.
 */
package zennonex.si.spletsispos.activities;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;

public final class PaymentViewClickListener implements View.OnClickListener {

    public final SettingsActivity.PaymentPreferenceFragment fragment;
    public final EditText editText;
    public final SharedPreferences preferences;
    public final Preference preference;
    public final ImmersiveDialog immersiveDialog;

    /**
     * Takes the same five values as PaymentDialogShowListener, in the same order, but onClick
     * passes them on in yet another order.
     */
    public PaymentViewClickListener(SharedPreferences preferences, Preference preference, EditText editText, ImmersiveDialog immersiveDialog, SettingsActivity.PaymentPreferenceFragment fragment) {
        this.fragment = fragment;
        this.editText = editText;
        this.preferences = preferences;
        this.preference = preference;
        this.immersiveDialog = immersiveDialog;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.PaymentPreferenceFragment.onSumupNameDialogClick(this.fragment, this.editText, this.preferences, this.preference, this.immersiveDialog, view);
    }
}
