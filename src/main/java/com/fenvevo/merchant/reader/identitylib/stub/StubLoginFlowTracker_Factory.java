/*
 * Hands out StubLoginFlowTracker objects: get and newInstance construct a new tracker each time,
 * and create returns one stateless factory shared through InstanceHolder's lazily initialised
 * static field.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubLoginFlowTracker_Factory implements Provider<StubLoginFlowTracker> {
    @Override
    public StubLoginFlowTracker get() {
        return newInstance();
    }

    public static StubLoginFlowTracker_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StubLoginFlowTracker newInstance() {
        return new StubLoginFlowTracker();
    }

    public static final class InstanceHolder {
        private static final StubLoginFlowTracker_Factory INSTANCE = new StubLoginFlowTracker_Factory();

        private InstanceHolder() {}
    }
}
