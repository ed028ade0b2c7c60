/*
 * Dagger factory that derives the UserDetailsProvider from an IdentityModel. The factory keeps
 * only the provider of the identity model, so every get call fetches the model afresh. It passes
 * that model to the singleton module's companion and returns the result after Preconditions.b.
 */
package com.fenvevo.merchant.reader.di.dagger.modules;

import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory implements Provider {
  private final Provider<IdentityModel> identityModelProvider;

  /**
   * Holds the provider rather than a model instance, which leaves when and how often the model is
   * made up to that provider.
   */
  public DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory(
      Provider<IdentityModel> identityModelProvider) {
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public UserDetailsProvider get() {
    return provideUserDetailsProvider(identityModelProvider.get());
  }

  /**
   * Returns a new factory on each call; unlike the parameterless factories, there is no shared
   * instance.
   */
  public static DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory create(
      Provider<IdentityModel> identityModelProvider) {
    return new DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory(identityModelProvider);
  }

  public static UserDetailsProvider provideUserDetailsProvider(IdentityModel identityModel) {
    UserDetailsProvider userDetailsProvider = DaggerSDKSingletonModule.Companion.provideUserDetailsProvider(identityModel);
    Preconditions.b(userDetailsProvider);
    return userDetailsProvider;
  }
}
