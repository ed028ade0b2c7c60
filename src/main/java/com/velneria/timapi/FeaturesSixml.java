/*
 * Holds a terminal's SIXml capabilities, fixed at construction: nine sets of enum constants, three
 * Support levels and fourteen flags. It converts them to and from a TimSavedState under a
 * caller-given key, for which Features uses "sixml". The restoring constructor and
 * createSavedState use the same twenty-six keys, each spelled like its field, so renaming a key on
 * one side alone breaks the round trip. Eight of the sets are EnumSets saved and read through the
 * enum-set calls, while protocolLevels is a general Set written and read as a list of enums.
 * Twelve of the fields have accessors.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.ThirdPartyApps;
import com.velneria.timapi.internal.TimSavedState;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * SIXml protocol features of a terminal, as its feature request answered.
 */
public class FeaturesSixml {
    /**
     * Whether a three-state feature is off, offered or required.
     */
    public enum Support {
        /**
         * DISABLED is the fallback passed for all three Support fields when restoring, so a
         * missing entry reads as a feature that is off.
         */
        DISABLED,
        SUPPORTED,
        MANDATORY
    }

    /**
     * The EnumSet fields keep the sets as passed, not copies, and the getters return them
     * unchanged, so a caller that modifies a returned set changes this object and what
     * createSavedState later writes.
     */
    private final EnumSet<AdminFunctions> adminFunctions;
    private final Support autoCommit;
    private final Support autoShiftManagement;
    private final Support autoShutterManagement;
    /**
     * All fourteen boolean flags are restored with false as their fallback, so a state without a
     * flag's key reads as that feature being absent.
     */
    private final boolean requestRepetition;
    /**
     * Holds FinancialTransactions constants although its name ends in Functions; it is saved and
     * restored under the key "financialFunctions".
     */
    private final EnumSet<FinancialTransactions> financialFunctions;
    private final EnumSet<Guides> guides;
    private final EnumSet<NonFinancialTransactions> nonFinancialFunctions;
    /**
     * Declared as Set rather than EnumSet, so the main constructor accepts any Set implementation;
     * after a restore it is always a HashSet.
     */
    private final Set<ProtocolLevel> protocolLevels;
    private final boolean sleepTimer;
    private final EnumSet<StatusFunctions> statusFunctions;
    private final EnumSet<DialogFunctions> dialogFunctions;
    private final boolean allowClosedCardInsertion;
    private final boolean fastNotificationMode;
    private final boolean persistentState;
    private final boolean ep2ReferencedTransactions;
    private final boolean ep2DeferredAuthorisation;
    private final boolean deferredAuthorisation;
    private final boolean ep2CredentialOnFile;
    private final boolean credentialOnFile;
    private final EnumSet<RemoteFunctions> remoteFunctions;
    private final boolean customInitTransactionScreen;
    private final boolean wakeUp;
    private final boolean longEcrInfoSupported;
    private final boolean swUpdateInformation;
    private final EnumSet<ThirdPartyApps> thirdPartyApps;

    /**
     * Takes all twenty-six values positionally in field order; several booleans and EnumSets sit
     * side by side, so swapped arguments of the same type compile without error. Nothing is
     * checked or copied here.
     */
    public FeaturesSixml(EnumSet<AdminFunctions> adminFunctions, Support autoCommit, Support autoShiftManagement, Support autoShutterManagement, boolean requestRepetition, EnumSet<FinancialTransactions> financialFunctions, EnumSet<Guides> guides, EnumSet<NonFinancialTransactions> nonFinancialFunctions, Set<ProtocolLevel> protocolLevels, boolean sleepTimer, EnumSet<StatusFunctions> statusFunctions, EnumSet<DialogFunctions> dialogFunctions, boolean allowClosedCardInsertion, boolean fastNotificationMode, boolean persistentState, boolean ep2ReferencedTransactions, boolean ep2DeferredAuthorisation, boolean deferredAuthorisation, boolean ep2CredentialOnFile, boolean credentialOnFile, EnumSet<RemoteFunctions> remoteFunctions, boolean customInitTransactionScreen, boolean wakeUp, boolean longEcrInfoSupported, boolean swUpdateInformation, EnumSet<ThirdPartyApps> thirdPartyApps) {
        this.adminFunctions = adminFunctions;
        this.autoCommit = autoCommit;
        this.autoShiftManagement = autoShiftManagement;
        this.autoShutterManagement = autoShutterManagement;
        this.requestRepetition = requestRepetition;
        this.financialFunctions = financialFunctions;
        this.guides = guides;
        this.nonFinancialFunctions = nonFinancialFunctions;
        this.protocolLevels = protocolLevels;
        this.sleepTimer = sleepTimer;
        this.statusFunctions = statusFunctions;
        this.dialogFunctions = dialogFunctions;
        this.allowClosedCardInsertion = allowClosedCardInsertion;
        this.fastNotificationMode = fastNotificationMode;
        this.persistentState = persistentState;
        this.ep2ReferencedTransactions = ep2ReferencedTransactions;
        this.ep2DeferredAuthorisation = ep2DeferredAuthorisation;
        this.deferredAuthorisation = deferredAuthorisation;
        this.ep2CredentialOnFile = ep2CredentialOnFile;
        this.credentialOnFile = credentialOnFile;
        this.remoteFunctions = remoteFunctions;
        this.customInitTransactionScreen = customInitTransactionScreen;
        this.wakeUp = wakeUp;
        this.longEcrInfoSupported = longEcrInfoSupported;
        this.swUpdateInformation = swUpdateInformation;
        this.thirdPartyApps = thirdPartyApps;
    }

    public FeaturesSixml(TimSavedState state) {
        // Each EnumSet read passes EnumSet.noneOf of that field's own enum class as its fallback,
        // a new empty set for each read, so a state without that key restores as no functions of
        // that kind.
        adminFunctions = state.getEnumSet("adminFunctions", AdminFunctions.class, EnumSet.noneOf(AdminFunctions.class));
        autoCommit = state.getEnum("autoCommit", Support.class, Support.DISABLED);
        autoShiftManagement = state.getEnum("autoShiftManagement", Support.class, Support.DISABLED);
        autoShutterManagement = state.getEnum("autoShutterManagement", Support.class, Support.DISABLED);
        requestRepetition = state.getBoolean("requestRepetition", false);
        financialFunctions = state.getEnumSet("financialFunctions", FinancialTransactions.class, EnumSet.noneOf(FinancialTransactions.class));
        guides = state.getEnumSet("guides", Guides.class, EnumSet.noneOf(Guides.class));
        nonFinancialFunctions = state.getEnumSet("nonFinancialFunctions", NonFinancialTransactions.class, EnumSet.noneOf(NonFinancialTransactions.class));
        // protocolLevels is read without a fallback argument; whatever allEnum returns for the key
        // is copied into a new HashSet, which also drops any repeated level.
        protocolLevels = new HashSet<>(state.allEnum("protocolLevels", ProtocolLevel.class));
        sleepTimer = state.getBoolean("sleepTimer", false);
        statusFunctions = state.getEnumSet("statusFunctions", StatusFunctions.class, EnumSet.noneOf(StatusFunctions.class));
        dialogFunctions = state.getEnumSet("dialogFunctions", DialogFunctions.class, EnumSet.noneOf(DialogFunctions.class));
        allowClosedCardInsertion = state.getBoolean("allowClosedCardInsertion", false);
        fastNotificationMode = state.getBoolean("fastNotificationMode", false);
        persistentState = state.getBoolean("persistentState", false);
        ep2ReferencedTransactions = state.getBoolean("ep2ReferencedTransactions", false);
        ep2DeferredAuthorisation = state.getBoolean("ep2DeferredAuthorisation", false);
        deferredAuthorisation = state.getBoolean("deferredAuthorisation", false);
        ep2CredentialOnFile = state.getBoolean("ep2CredentialOnFile", false);
        credentialOnFile = state.getBoolean("credentialOnFile", false);
        remoteFunctions = state.getEnumSet("remoteFunctions", RemoteFunctions.class, EnumSet.noneOf(RemoteFunctions.class));
        customInitTransactionScreen = state.getBoolean("customInitTransactionScreen", false);
        wakeUp = state.getBoolean("wakeUp", false);
        longEcrInfoSupported = state.getBoolean("longEcrInfoSupported", false);
        swUpdateInformation = state.getBoolean("swUpdateInformation", false);
        thirdPartyApps = state.getEnumSet("thirdPartyApps", ThirdPartyApps.class, EnumSet.noneOf(ThirdPartyApps.class));
    }

    /**
     * Returns a new child state named by the caller's key, so Features can nest it; that key must
     * match the one Features later hands to getSavedState.
     */
    public TimSavedState createSavedState(String key) {
        TimSavedState state = new TimSavedState(key);
        state.addEnumSet("adminFunctions", adminFunctions);
        state.addEnum("autoCommit", autoCommit);
        state.addEnum("autoShiftManagement", autoShiftManagement);
        state.addEnum("autoShutterManagement", autoShutterManagement);
        state.addBoolean("requestRepetition", requestRepetition);
        state.addEnumSet("financialFunctions", financialFunctions);
        state.addEnumSet("guides", guides);
        state.addEnumSet("nonFinancialFunctions", nonFinancialFunctions);
        // Copies the set into an ArrayList for addEnums, so the saved order follows the set's
        // iteration order, which a HashSet does not fix; a restore rebuilds a HashSet, so that
        // order has no effect on the result.
        state.addEnums("protocolLevels", new ArrayList<>(protocolLevels));
        state.addBoolean("sleepTimer", sleepTimer);
        state.addEnumSet("statusFunctions", statusFunctions);
        state.addEnumSet("dialogFunctions", dialogFunctions);
        state.addBoolean("allowClosedCardInsertion", allowClosedCardInsertion);
        state.addBoolean("fastNotificationMode", fastNotificationMode);
        state.addBoolean("persistentState", persistentState);
        state.addBoolean("ep2ReferencedTransactions", ep2ReferencedTransactions);
        state.addBoolean("ep2DeferredAuthorisation", ep2DeferredAuthorisation);
        state.addBoolean("deferredAuthorisation", deferredAuthorisation);
        state.addBoolean("ep2CredentialOnFile", ep2CredentialOnFile);
        state.addBoolean("credentialOnFile", credentialOnFile);
        state.addEnumSet("remoteFunctions", remoteFunctions);
        state.addBoolean("customInitTransactionScreen", customInitTransactionScreen);
        state.addBoolean("wakeUp", wakeUp);
        state.addBoolean("longEcrInfoSupported", longEcrInfoSupported);
        state.addBoolean("swUpdateInformation", swUpdateInformation);
        state.addEnumSet("thirdPartyApps", thirdPartyApps);
        return state;
    }

    public EnumSet<AdminFunctions> getAdminFunctions() {
        return adminFunctions;
    }

    /**
     * Returns one of three Support values rather than a boolean, so a check for SUPPORTED alone
     * misses MANDATORY.
     */
    public Support getAutoCommit() {
        return autoCommit;
    }

    public boolean getRequestRepetition() {
        return requestRepetition;
    }

    public EnumSet<FinancialTransactions> getFinancialFunctions() {
        return financialFunctions;
    }

    public EnumSet<NonFinancialTransactions> getNonFinancialFunctions() {
        return nonFinancialFunctions;
    }

    /**
     * Returns the Set itself; after a restore it is a HashSet, so iterating it gives the levels in
     * no fixed order.
     */
    public Set<ProtocolLevel> getProtocolLevels() {
        return protocolLevels;
    }

    public EnumSet<StatusFunctions> getStatusFunctions() {
        return statusFunctions;
    }

    public EnumSet<DialogFunctions> getDialogFunctions() {
        return dialogFunctions;
    }

    public boolean getPersistentState() {
        return persistentState;
    }

    public EnumSet<RemoteFunctions> getRemoteFunctions() {
        return remoteFunctions;
    }

    public boolean getWakeUp() {
        return wakeUp;
    }

    public boolean getLongEcrInfoSupported() {
        return longEcrInfoSupported;
    }

}
