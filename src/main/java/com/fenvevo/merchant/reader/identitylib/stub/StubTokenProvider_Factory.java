/*
 * Produces a new StubTokenProvider on each get or newInstance call, and through create exposes a
 * single shared factory that is stored in InstanceHolder and created only when first requested.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubTokenProvider_Factory implements Provider<StubTokenProvider> {
    @Override
    public StubTokenProvider get() {
        return newInstance();
    }

    public static StubTokenProvider_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StubTokenProvider newInstance() {
        return new StubTokenProvider();
    }

    public static final class InstanceHolder {
        private static final StubTokenProvider_Factory INSTANCE = new StubTokenProvider_Factory();

        private InstanceHolder() {}
    }
}
