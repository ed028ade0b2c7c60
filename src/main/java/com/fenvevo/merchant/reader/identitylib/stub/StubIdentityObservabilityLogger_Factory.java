/*
 * Provides StubIdentityObservabilityLogger instances through the Provider interface: get delegates
 * to newInstance, so every request yields a new logger, and create returns the single factory kept
 * in InstanceHolder, which is initialised the first time that holder is touched.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubIdentityObservabilityLogger_Factory implements Provider<StubIdentityObservabilityLogger> {
    @Override
    public StubIdentityObservabilityLogger get() {
        return newInstance();
    }

    public static StubIdentityObservabilityLogger_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StubIdentityObservabilityLogger newInstance() {
        return new StubIdentityObservabilityLogger();
    }

    public static final class InstanceHolder {
        private static final StubIdentityObservabilityLogger_Factory INSTANCE = new StubIdentityObservabilityLogger_Factory();

        private InstanceHolder() {}
    }
}
