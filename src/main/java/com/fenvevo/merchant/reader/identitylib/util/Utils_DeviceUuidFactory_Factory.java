/*
 * Supplies Utils.DeviceUuidFactory objects: each get fetches a Context from the injected provider
 * and passes it to newInstance, which constructs a new DeviceUuidFactory every time.
 */
package com.fenvevo.merchant.reader.identitylib.util;

import android.content.Context;

import javax.inject.Provider;

public final class Utils_DeviceUuidFactory_Factory implements Provider<Utils.DeviceUuidFactory> {
    private final Provider<Context> contextProvider;

    public Utils_DeviceUuidFactory_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Utils.DeviceUuidFactory get() {
        return newInstance(contextProvider.get());
    }

    public static Utils_DeviceUuidFactory_Factory create(Provider<Context> contextProvider) {
        return new Utils_DeviceUuidFactory_Factory(contextProvider);
    }

    public static Utils.DeviceUuidFactory newInstance(Context context) {
        return new Utils.DeviceUuidFactory(context);
    }
}
