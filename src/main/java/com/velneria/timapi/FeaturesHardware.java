/*
 * Holds eight on/off hardware capabilities and the list of supported display languages, all fixed
 * at construction, and converts them to and from a TimSavedState under a key the caller chooses;
 * Features passes "hardware". Each value is written and read under a key spelled like its field,
 * and the round trip depends on both sides keeping those spellings equal.
 */
package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;
import java.util.Arrays;

/**
 * Hardware features of a terminal, as its feature request answered.
 */
public class FeaturesHardware {
    private final boolean displayCardholderInstalled;
    private final boolean displayMerchantInstalled;
    private final boolean printerInstalled;
    private final boolean settingDisplayBrightness;
    private final boolean settingDisplayContrast;
    private final boolean settingTonesAlert;
    private final boolean settingTonesKeypad;
    private final boolean settingPowerManagementMode;
    /**
     * Stored as the caller's array, not a copy, so later changes the caller makes to that array
     * also change this object and what createSavedState writes.
     */
    private final String[] supportedDisplayLanguages;

    public FeaturesHardware(boolean displayCardholderInstalled, boolean displayMerchantInstalled, boolean printerInstalled, boolean settingDisplayBrightness, boolean settingDisplayContrast, boolean settingTonesAlert, boolean settingTonesKeypad, boolean settingPowerManagementMode, String[] supportedDisplayLanguages) {
        this.displayCardholderInstalled = displayCardholderInstalled;
        this.displayMerchantInstalled = displayMerchantInstalled;
        this.printerInstalled = printerInstalled;
        this.settingDisplayBrightness = settingDisplayBrightness;
        this.settingDisplayContrast = settingDisplayContrast;
        this.settingTonesAlert = settingTonesAlert;
        this.settingTonesKeypad = settingTonesKeypad;
        this.settingPowerManagementMode = settingPowerManagementMode;
        this.supportedDisplayLanguages = supportedDisplayLanguages;
    }

    /**
     * Each flag is read with false as its fallback, so a state missing a key restores as a
     * terminal without that capability. The languages become a fresh array built from all entries
     * under their key, keeping the order allString gives.
     */
    public FeaturesHardware(TimSavedState state) {
        displayCardholderInstalled = state.getBoolean("displayCardholderInstalled", false);
        displayMerchantInstalled = state.getBoolean("displayMerchantInstalled", false);
        printerInstalled = state.getBoolean("printerInstalled", false);
        settingDisplayBrightness = state.getBoolean("settingDisplayBrightness", false);
        settingDisplayContrast = state.getBoolean("settingDisplayContrast", false);
        settingTonesAlert = state.getBoolean("settingTonesAlert", false);
        settingTonesKeypad = state.getBoolean("settingTonesKeypad", false);
        settingPowerManagementMode = state.getBoolean("settingPowerManagementMode", false);
        supportedDisplayLanguages = state.allString("supportedDisplayLanguages").toArray(new String[0]);
    }

    public TimSavedState createSavedState(String key) {
        TimSavedState state = new TimSavedState(key);
        state.addBoolean("displayCardholderInstalled", displayCardholderInstalled);
        state.addBoolean("displayMerchantInstalled", displayMerchantInstalled);
        state.addBoolean("printerInstalled", printerInstalled);
        state.addBoolean("settingDisplayBrightness", settingDisplayBrightness);
        state.addBoolean("settingDisplayContrast", settingDisplayContrast);
        state.addBoolean("settingTonesAlert", settingTonesAlert);
        state.addBoolean("settingTonesKeypad", settingTonesKeypad);
        state.addBoolean("settingPowerManagementMode", settingPowerManagementMode);
        // Needs a non-null array, since Arrays.asList throws NullPointerException on a null array;
        // an empty array writes an empty list, which restores as an empty array.
        state.addStrings("supportedDisplayLanguages", Arrays.asList(supportedDisplayLanguages));
        return state;
    }

}
