/*
 * Supplies the nested LoginViewModel.Factory type, not LoginViewModel itself, from five providers:
 * a FirebaseWrapper, an OptimizelyAnalyticsClient, an AppAuthRequestConfigProvider, an
 * AuthProvider and an IdentityObservabilityLogger. get() resolves the five in that order and
 * passes them through newInstance to the LoginViewModel.Factory constructor. Only the stored
 * providers are held, in final fields, so each get() call pulls fresh values and builds a separate
 * LoginViewModel.Factory.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import auth.AuthProvider;

import analytics.OptimizelyAnalyticsClient;

import com.fenvevo.base.analytics.observability.FirebaseWrapper;
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.AppAuthRequestConfigProvider;

import javax.inject.Provider;

public final class LoginViewModel_Factory_Factory implements Provider<LoginViewModel.Factory> {
  private final Provider<FirebaseWrapper> firebaseWrapperProvider;

  private final Provider<OptimizelyAnalyticsClient> optimizelyAnalyticsProvider;

  private final Provider<AppAuthRequestConfigProvider> appAuthRequestConfigProvider;

  /**
   * Holds a Provider of AuthProvider; its get() result is the AuthProvider passed as the fourth
   * constructor argument, which is also named authRequestProvider there.
   */
  private final Provider<AuthProvider> authRequestProvider;

  private final Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider;

  public LoginViewModel_Factory_Factory(Provider<FirebaseWrapper> firebaseWrapperProvider,
      Provider<OptimizelyAnalyticsClient> optimizelyAnalyticsProvider,
      Provider<AppAuthRequestConfigProvider> appAuthRequestConfigProvider,
      Provider<AuthProvider> authRequestProvider,
      Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider) {
    this.firebaseWrapperProvider = firebaseWrapperProvider;
    this.optimizelyAnalyticsProvider = optimizelyAnalyticsProvider;
    this.appAuthRequestConfigProvider = appAuthRequestConfigProvider;
    this.authRequestProvider = authRequestProvider;
    this.identityObservabilityLoggerProvider = identityObservabilityLoggerProvider;
  }

  public static LoginViewModel_Factory_Factory create(
      Provider<FirebaseWrapper> firebaseWrapperProvider,
      Provider<OptimizelyAnalyticsClient> optimizelyAnalyticsProvider,
      Provider<AppAuthRequestConfigProvider> appAuthRequestConfigProvider,
      Provider<AuthProvider> authRequestProvider,
      Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider) {
    return new LoginViewModel_Factory_Factory(firebaseWrapperProvider, optimizelyAnalyticsProvider, appAuthRequestConfigProvider, authRequestProvider, identityObservabilityLoggerProvider);
  }

  /**
   * Builds the view model factory straight from the five objects; the argument order here must
   * follow the LoginViewModel.Factory constructor, though the distinct parameter types turn any
   * mix-up into a compile error.
   */
  public static LoginViewModel.Factory newInstance(FirebaseWrapper firebaseWrapper,
      OptimizelyAnalyticsClient optimizelyAnalyticsClient,
      AppAuthRequestConfigProvider appAuthRequestConfigProvider, AuthProvider authRequestProvider,
      IdentityObservabilityLogger identityObservabilityLogger) {
    return new LoginViewModel.Factory(firebaseWrapper, optimizelyAnalyticsClient, appAuthRequestConfigProvider, authRequestProvider, identityObservabilityLogger);
  }

  /**
   * If the Firebase wrapper provider throws, none of the later four providers is consulted and no
   * factory is returned.
   */
  @Override
  public LoginViewModel.Factory get() {
    return newInstance(firebaseWrapperProvider.get(), optimizelyAnalyticsProvider.get(), appAuthRequestConfigProvider.get(), authRequestProvider.get(), identityObservabilityLoggerProvider.get());
  }
}
