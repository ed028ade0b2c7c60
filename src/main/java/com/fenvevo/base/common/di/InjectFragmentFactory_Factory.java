/*
 * Creates InjectFragmentFactory objects from a map that links each Fragment class to a provider
 * for that fragment; get resolves the map from its own provider and passes it to the constructor.
 */
package com.fenvevo.base.common.di;

import androidx.fragment.app.Fragment;

import java.util.Map;

import javax.inject.Provider;

public final class InjectFragmentFactory_Factory implements Provider<InjectFragmentFactory> {
  private final Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> providerMapProvider;

  @Override
  public InjectFragmentFactory get() {
    // The map is fetched anew on each call, so each InjectFragmentFactory receives whatever map
    // the provider returns at that moment.
    return newInstance(providerMapProvider.get());
  }

  public InjectFragmentFactory_Factory(
      Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> providerMapProvider) {
    this.providerMapProvider = providerMapProvider;
  }

  public static InjectFragmentFactory_Factory create(
      Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> providerMapProvider) {
    return new InjectFragmentFactory_Factory(providerMapProvider);
  }

  public static InjectFragmentFactory newInstance(
      Map<Class<? extends Fragment>, Provider<Fragment>> providerMap) {
    return new InjectFragmentFactory(providerMap);
  }
}
