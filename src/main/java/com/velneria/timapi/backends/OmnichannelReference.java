/*
 * Immutable value holder: all four fields are final and set only by the constructor, with no
 * validation, so null source, type or reference values are stored as given.
 */
package com.velneria.timapi.backends;

/**
 * Reference consisting of source, acquirer ID, reference type and reference value.
 */
public class OmnichannelReference {
    public enum ReferenceType {
        REFTYPE_PAYMENT_ID
    }

    public enum SourceID {
        SOURCE_SIX, SOURCE_EP2, SOURCE_SPECIAL
    }

    private final long acqID;
    private final ReferenceType refType;
    private final SourceID sourceID;
    private final String reference;

    public OmnichannelReference(SourceID sourceID, long acqID, ReferenceType refType, String reference) {
        this.sourceID = sourceID;
        this.acqID = acqID;
        this.refType = refType;
        this.reference = reference;
    }

    public static String checkPaymentIdForOmnichannelCompatibility(String paymentId) {
        // Only the first two characters are examined. A paymentId shorter than two characters
        // makes substring throw StringIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        final String prefix = paymentId.substring(0, 2);
        switch (prefix) {
            case "90":
                return "Ogone";
            default:
                // Any prefix other than the single listed one yields null.
                return null;
        }
    }

    public long getAcqID() {
        return acqID;
    }

    public ReferenceType getRefType() {
        return refType;
    }

    public String getReference() {
        return reference;
    }

    public SourceID getSourceID() {
        return sourceID;
    }
}
