/*
 * Groups the hardware, payment and SIXml feature parts and saves or restores them as one
 * TimSavedState with three nested children keyed "hardware", "payment" and "sixml". Each part is
 * built from, and written to, the child of the same key, so those three strings must stay equal on
 * both sides.
 */
package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;

/**
 * The features a terminal reported: hardware, payment and SIXml protocol features.
 */
public class Features {
    private final FeaturesHardware hardware;
    private final FeaturesPayment payment;
    private final FeaturesSixml sixml;

    public Features(FeaturesHardware hardware, FeaturesPayment payment, FeaturesSixml sixml) {
        this.hardware = hardware;
        this.payment = payment;
        this.sixml = sixml;
    }

    /**
     * Hands each part only its own child state, so each part's keys are looked up inside that
     * child and never in this outer state.
     */
    public Features(TimSavedState state) {
        hardware = new FeaturesHardware(state.getSavedState("hardware"));
        payment = new FeaturesPayment(state.getSavedState("payment"));
        sixml = new FeaturesSixml(state.getSavedState("sixml"));
    }

    /**
     * Saved under "features", the name Backend reads it back by.
     */
    public TimSavedState createSavedState() {
        TimSavedState state = new TimSavedState("features");
        state.addSavedState(hardware.createSavedState("hardware"));
        state.addSavedState(payment.createSavedState("payment"));
        state.addSavedState(sixml.createSavedState("sixml"));
        return state;
    }

    public FeaturesPayment getPayment() {
        return payment;
    }

    public FeaturesSixml getSixml() {
        return sixml;
    }
}
