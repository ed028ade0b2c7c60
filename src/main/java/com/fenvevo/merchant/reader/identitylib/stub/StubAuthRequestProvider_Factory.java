/*
 * Supplies StubAuthRequestProvider objects to injection code: get and newInstance build a fresh
 * instance on every call, while create hands back one shared factory that InstanceHolder creates
 * the first time it is accessed.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubAuthRequestProvider_Factory implements Provider<StubAuthRequestProvider> {
    @Override
    public StubAuthRequestProvider get() {
        return newInstance();
    }

    public static StubAuthRequestProvider_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StubAuthRequestProvider newInstance() {
        return new StubAuthRequestProvider();
    }

    public static final class InstanceHolder {
        private static final StubAuthRequestProvider_Factory INSTANCE = new StubAuthRequestProvider_Factory();

        private InstanceHolder() {}
    }
}
