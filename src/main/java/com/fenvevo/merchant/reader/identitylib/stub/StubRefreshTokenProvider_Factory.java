/*
 * Supplies StubRefreshTokenProvider instances without any dependencies: get and newInstance
 * construct a fresh object per call, and create returns the one factory instance that
 * InstanceHolder builds on first use.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubRefreshTokenProvider_Factory implements Provider<StubRefreshTokenProvider> {
    @Override
    public StubRefreshTokenProvider get() {
        return newInstance();
    }

    public static StubRefreshTokenProvider_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StubRefreshTokenProvider newInstance() {
        return new StubRefreshTokenProvider();
    }

    public static final class InstanceHolder {
        private static final StubRefreshTokenProvider_Factory INSTANCE = new StubRefreshTokenProvider_Factory();

        private InstanceHolder() {}
    }
}
