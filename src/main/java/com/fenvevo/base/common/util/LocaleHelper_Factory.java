/*
 * Builds LocaleHelper objects for dependency injection from a UserDetailsProvider provider. create
 * wraps that provider; each get asks it for a value and passes it to newInstance, which calls the
 * LocaleHelper constructor directly.
 */
package com.fenvevo.base.common.util;

import com.fenvevo.base.common.config.UserDetailsProvider;

import javax.inject.Provider;

public final class LocaleHelper_Factory implements Provider {
  private final Provider<UserDetailsProvider> userDetailsProvider;

  public LocaleHelper_Factory(final Provider<UserDetailsProvider> userDetailsProvider) {
    this.userDetailsProvider = userDetailsProvider;
  }

  @Override
  public LocaleHelper get() {
    // The provider is asked again on every call rather than once at construction.
    return newInstance(userDetailsProvider.get());
  }

  public static LocaleHelper_Factory create(
      final Provider<UserDetailsProvider> userDetailsProvider) {
    return new LocaleHelper_Factory(userDetailsProvider);
  }

  public static LocaleHelper newInstance(UserDetailsProvider userDetailsProvider) {
    return new LocaleHelper(userDetailsProvider);
  }
}
