/*
 * Holds sixteen payment flags and one age-check level, all fixed at construction, and turns them
 * into a TimSavedState under a caller-given key or back again; Features passes "payment" as that
 * key. The restoring constructor and createSavedState name the same seventeen keys, each spelled
 * like its field, and a round trip depends on the two lists staying in step. Within this class six
 * flags have accessors; the others are reachable only through the saved state.
 */
package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;

/**
 * Payment features of a terminal, as its feature request answered.
 */
public class FeaturesPayment {
    /**
     * How the terminal supports age checks.
     */
    public enum AgeCheckSupport {
        /**
         * NOT_SUPPORTED is the fallback passed when restoring ageCheckSupport, so a state without
         * that key reads as no age-check support.
         */
        NOT_SUPPORTED,
        ONLY_AGE_CHECK,
        TRANSACTION_AGE_CHECK
    }

    private final boolean dcc;
    private final boolean declinedReceipts;
    private final boolean partialApproval;
    private final boolean partialCommit;
    private final boolean ep2Available;
    private final boolean ep2Dcc;
    private final boolean ep2DeclinedReceipts;
    private final boolean ep2MultiAccountSelection;
    private final boolean ep2MultiContractSelection;
    private final boolean ep2Installment;
    private final boolean ep2GiftcardFunctions;
    private final boolean ep2OwnRisk2;
    private final boolean accountSelection;
    private final boolean mcr;
    private final boolean surcharge;
    /**
     * The only non-boolean payment feature; the main constructor stores whatever it is given, null
     * included.
     */
    private final AgeCheckSupport ageCheckSupport;
    private final boolean ctapAvailable;

    /**
     * Takes the seventeen values positionally in field order; with fifteen booleans ahead of the
     * enum, two swapped flags still compile, so callers must keep the order exactly.
     */
    public FeaturesPayment(boolean dcc, boolean declinedReceipts, boolean partialApproval, boolean partialCommit, boolean ep2Available, boolean ep2Dcc, boolean ep2DeclinedReceipts, boolean ep2MultiAccountSelection, boolean ep2MultiContractSelection, boolean ep2Installment, boolean ep2GiftcardFunctions, boolean ep2OwnRisk2, boolean accountSelection, boolean mcr, boolean surcharge, AgeCheckSupport ageCheckSupport, boolean ctapAvailable) {
        this.dcc = dcc;
        this.declinedReceipts = declinedReceipts;
        this.partialApproval = partialApproval;
        this.partialCommit = partialCommit;
        this.ep2Available = ep2Available;
        this.ep2Dcc = ep2Dcc;
        this.ep2DeclinedReceipts = ep2DeclinedReceipts;
        this.ep2MultiAccountSelection = ep2MultiAccountSelection;
        this.ep2MultiContractSelection = ep2MultiContractSelection;
        this.ep2Installment = ep2Installment;
        this.ep2GiftcardFunctions = ep2GiftcardFunctions;
        this.ep2OwnRisk2 = ep2OwnRisk2;
        this.accountSelection = accountSelection;
        this.mcr = mcr;
        this.surcharge = surcharge;
        this.ageCheckSupport = ageCheckSupport;
        this.ctapAvailable = ctapAvailable;
    }

    /**
     * Reads each value by the key createSavedState writes it under; every boolean read passes
     * false as its fallback, so a state lacking a flag's key restores with that feature off.
     */
    public FeaturesPayment(TimSavedState state) {
        dcc = state.getBoolean("dcc", false);
        declinedReceipts = state.getBoolean("declinedReceipts", false);
        partialApproval = state.getBoolean("partialApproval", false);
        partialCommit = state.getBoolean("partialCommit", false);
        ep2Available = state.getBoolean("ep2Available", false);
        ep2Dcc = state.getBoolean("ep2Dcc", false);
        ep2DeclinedReceipts = state.getBoolean("ep2DeclinedReceipts", false);
        ep2MultiAccountSelection = state.getBoolean("ep2MultiAccountSelection", false);
        ep2MultiContractSelection = state.getBoolean("ep2MultiContractSelection", false);
        ep2Installment = state.getBoolean("ep2Installment", false);
        ep2GiftcardFunctions = state.getBoolean("ep2GiftcardFunctions", false);
        ep2OwnRisk2 = state.getBoolean("ep2OwnRisk2", false);
        accountSelection = state.getBoolean("accountSelection", false);
        mcr = state.getBoolean("mcr", false);
        surcharge = state.getBoolean("surcharge", false);
        ageCheckSupport = state.getEnum("ageCheckSupport", AgeCheckSupport.class, AgeCheckSupport.NOT_SUPPORTED);
        ctapAvailable = state.getBoolean("ctapAvailable", false);
    }

    /**
     * Returns a new child state named by the caller's key; each key string here must be spelled
     * exactly as in the restoring constructor, or that value comes back as its fallback on
     * restore.
     */
    public TimSavedState createSavedState(String key) {
        TimSavedState state = new TimSavedState(key);
        state.addBoolean("dcc", dcc);
        state.addBoolean("declinedReceipts", declinedReceipts);
        state.addBoolean("partialApproval", partialApproval);
        state.addBoolean("partialCommit", partialCommit);
        state.addBoolean("ep2Available", ep2Available);
        state.addBoolean("ep2Dcc", ep2Dcc);
        state.addBoolean("ep2DeclinedReceipts", ep2DeclinedReceipts);
        state.addBoolean("ep2MultiAccountSelection", ep2MultiAccountSelection);
        state.addBoolean("ep2MultiContractSelection", ep2MultiContractSelection);
        state.addBoolean("ep2Installment", ep2Installment);
        state.addBoolean("ep2GiftcardFunctions", ep2GiftcardFunctions);
        state.addBoolean("ep2OwnRisk2", ep2OwnRisk2);
        state.addBoolean("accountSelection", accountSelection);
        state.addBoolean("mcr", mcr);
        state.addBoolean("surcharge", surcharge);
        state.addEnum("ageCheckSupport", ageCheckSupport);
        state.addBoolean("ctapAvailable", ctapAvailable);
        return state;
    }

    /**
     * Reports only the DCC flag; the ep2 form is a separate field with its own key and accessor,
     * canEp2Dcc, and within this class neither is derived from the other.
     */
    public boolean canDcc() {
        return dcc;
    }

    public boolean canDeclinedReceipts() {
        return declinedReceipts;
    }

    public boolean canEp2Dcc() {
        return ep2Dcc;
    }

    public boolean canEp2DeclinedReceipts() {
        return ep2DeclinedReceipts;
    }

    public boolean canEp2MultiAccountSelection() {
        return ep2MultiAccountSelection;
    }

    public boolean canEp2OwnRisk2() {
        return ep2OwnRisk2;
    }

}
