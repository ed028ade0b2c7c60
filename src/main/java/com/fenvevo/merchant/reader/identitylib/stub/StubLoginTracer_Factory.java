/*
 * Serves StubLoginTracer instances, building a new one on each get or newInstance call, while
 * create always returns the same factory object, which is held in InstanceHolder.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubLoginTracer_Factory implements Provider<StubLoginTracer> {
    @Override
    public StubLoginTracer get() {
        return newInstance();
    }

    public static StubLoginTracer_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StubLoginTracer newInstance() {
        return new StubLoginTracer();
    }

    public static final class InstanceHolder {
        private static final StubLoginTracer_Factory INSTANCE = new StubLoginTracer_Factory();

        private InstanceHolder() {}
    }
}
