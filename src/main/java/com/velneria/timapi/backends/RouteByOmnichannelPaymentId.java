/*
 * Routing rule that pairs optional criteria on source, acquirer ID, reference type and transaction
 * type with a required Backend. matches() reports whether a given OmnichannelReference and
 * transaction type meet every criterion that is set. A null criterion, or -1 for the acquirer ID,
 * acts as a wildcard, and the rule cannot change after construction.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.constants.TransactionType;

/**
 * Used to match an OmnichannelReference and forward the request to a Backend.
 */
public class RouteByOmnichannelPaymentId {
    private final OmnichannelReference.SourceID sourceID;
    private final long acqID;
    private final OmnichannelReference.ReferenceType refType;
    private final TransactionType transactionType;
    private final Backend backend;

    public RouteByOmnichannelPaymentId(OmnichannelReference.SourceID sourceID, long acqID, OmnichannelReference.ReferenceType refType, TransactionType transactionType, Backend backend) {
        // Only the backend is required; every criterion may be null, or -1 for the acquirer ID, so
        // a rule can be made to match any reference.
        if (backend == null) {
            throw new IllegalArgumentException("backend is null");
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

    public OmnichannelReference.ReferenceType getRefType() {
        return refType;
    }

    public OmnichannelReference.SourceID getSourceID() {
        return sourceID;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Returns true iff the given OmnichannelReference and TransactionType matches the rule represented by
     * this object.
     */
    public boolean matches(final OmnichannelReference omnichannelReference, final TransactionType type) {
        // When a criterion is set, equals is called on the reference's getter result, so that
        // getter must not return null here.
        if (sourceID != null && !omnichannelReference.getSourceID().equals(sourceID)) {
            return false;
        }
        if (acqID != -1 && omnichannelReference.getAcqID() != acqID) {
            return false;
        }
        if (refType != null && !omnichannelReference.getRefType().equals(refType)) {
            return false;
        }
        // The check is skipped when either side is null, so a caller passing a null type matches a
        // rule even if the rule names a transaction type.
        if (type != null && transactionType != null && type != transactionType) {
            return false;
        }
        return true;
    }
}
