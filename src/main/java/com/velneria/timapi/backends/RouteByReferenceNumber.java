package com.velneria.timapi.backends;

/**
 * Used to match an TrmTransRef and forward the request to a Backend.
 *
 */
public class RouteByReferenceNumber {
    /**
     * Both initial values are always replaced by the constructor.
     */
    private TrmTransRef.ReferenceType referenceType = null;
    private Backend backend = null;

    /**
     * Creates a new {@code RouteByReferenceNumber}
     * @param referenceType The reference type to match
     * @param backend The backend to forward the message to
     * @exception IllegalArgumentException if referenceType or backend is null
     */
    public RouteByReferenceNumber(final TrmTransRef.ReferenceType referenceType, final Backend backend) {
        // Both values are required, so this rule always names a concrete reference type.
        if (referenceType == null || backend == null) {
            throw new IllegalArgumentException();
        }
        this.referenceType = referenceType;
        this.backend = backend;
    }

    public Backend getBackend() {
        return backend;
    }

    public TrmTransRef.ReferenceType getReferenceType() {
        return referenceType;
    }

    /**
     * Returns true iff the given TrmTransRef matches the rule represented by this object.
     */
    public boolean matches(final TrmTransRef trmTransRef) {
        // A reference whose type is null never matches. A null trmTransRef throws
        // NullPointerException.
        return trmTransRef.getType() == referenceType;
    }
}
