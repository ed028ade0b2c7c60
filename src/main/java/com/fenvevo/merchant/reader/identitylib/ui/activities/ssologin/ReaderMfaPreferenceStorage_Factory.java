/*
 * Creates ReaderMfaPreferenceStorage instances from a PreferenceStorageBuilder provider: the
 * builder is resolved anew on each get and passed to newInstance, so each call yields a separate
 * storage object.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import com.fenvevo.base.common.storage.PreferenceStorageBuilder;

import javax.inject.Provider;

public final class ReaderMfaPreferenceStorage_Factory implements Provider<ReaderMfaPreferenceStorage> {
    private final Provider<PreferenceStorageBuilder> preferenceStorageBuilderProvider;

    public ReaderMfaPreferenceStorage_Factory(
            Provider<PreferenceStorageBuilder> preferenceStorageBuilderProvider) {
        this.preferenceStorageBuilderProvider = preferenceStorageBuilderProvider;
    }

    @Override
    public ReaderMfaPreferenceStorage get() {
        // The builder is fetched at call time rather than at construction, so the provider decides
        // whether different storages share one builder.
        return newInstance(preferenceStorageBuilderProvider.get());
    }

    public static ReaderMfaPreferenceStorage_Factory create(
            Provider<PreferenceStorageBuilder> preferenceStorageBuilderProvider) {
        return new ReaderMfaPreferenceStorage_Factory(preferenceStorageBuilderProvider);
    }

    public static ReaderMfaPreferenceStorage newInstance(
            PreferenceStorageBuilder preferenceStorageBuilder) {
        return new ReaderMfaPreferenceStorage(preferenceStorageBuilder);
    }
}
