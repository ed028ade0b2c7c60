/*
 * Routing rule for SixTransactionReference values that keeps optional match criteria plus a
 * required Backend. matches() returns true only if each criterion that is set equals the
 * corresponding value of the reference. Null criteria, or an acquirer ID of -1, act as wildcards.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.constants.TransactionType;

/**
 * Used to match an SixTransactionReference and forward the request to a Backend.
 *
 */
public class RouteBySixTrxRefNum {
    private SixTransactionReference.SourceID sourceID = null;
    /**
     * The constructor overwrites every field initializer, so -1 here only shows the wildcard value
     * that matches() checks for.
     */
    private long acqID = -1;
    private SixTransactionReference.ReferenceType refType = null;
    private TransactionType transactionType = null;
    private Backend backend = null;

    public RouteBySixTrxRefNum(SixTransactionReference.SourceID sourceID, long acqID, SixTransactionReference.ReferenceType refType, TransactionType transactionType, Backend backend) {
        if (backend == null) {
            throw new IllegalArgumentException();
        }

        this.sourceID = sourceID;
        this.acqID = acqID;
        this.refType = refType;
        this.transactionType = transactionType;
        this.backend = backend;
    }

    public long getAcqID() {
        return acqID;
    }

    public Backend getBackend() {
        return backend;
    }

    public SixTransactionReference.ReferenceType getRefType() {
        return refType;
    }

    public SixTransactionReference.SourceID getSourceID() {
        return sourceID;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Returns true iff the given SixTransactionReference and transactionType matches the rule represented by this object.
     */
    public boolean matches(final SixTransactionReference sixTransactionReference, TransactionType transactionType) {
        // Compared with != rather than equals, so a reference with a null source simply fails the
        // match instead of throwing.
        if (sourceID != null && sixTransactionReference.getSourceID() != sourceID) {
            return false;
        }
        if (acqID != -1 && sixTransactionReference.getAcqID() != acqID) {
            return false;
        }
        if (refType != null && sixTransactionReference.getRefType() != refType) {
            return false;
        }
        // The parameter shadows the field, hence this.transactionType; as with the rule's own
        // criteria, a null argument skips this check.
        if (this.transactionType != null && transactionType != null && this.transactionType != transactionType) {
            return false;
        }
        return true;
    }
}
