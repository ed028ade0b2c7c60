/*
 * Creates StubMigrationRepository objects for injection: get calls newInstance every time, so no
 * repository is ever reused, whereas the factory itself is a single shared instance that create
 * returns from InstanceHolder.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubMigrationRepository_Factory implements Provider<StubMigrationRepository> {
    @Override
    public StubMigrationRepository get() {
        return newInstance();
    }

    public static StubMigrationRepository_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StubMigrationRepository newInstance() {
        return new StubMigrationRepository();
    }

    public static final class InstanceHolder {
        private static final StubMigrationRepository_Factory INSTANCE = new StubMigrationRepository_Factory();

        private InstanceHolder() {}
    }
}
