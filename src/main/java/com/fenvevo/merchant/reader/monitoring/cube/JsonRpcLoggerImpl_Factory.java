/*
 * Builds a JsonRpcLoggerImpl from four dependencies held as providers. create() and the
 * constructor only store the providers. Nothing is resolved until get(), which pulls each
 * dependency and hands all four to newInstance. The argument order must match the
 * JsonRpcLoggerImpl constructor: observability, login toggle, Gson, environment.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import com.google.gson.Gson;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class JsonRpcLoggerImpl_Factory implements Provider<JsonRpcLoggerImpl> {
  /**
   * Stored unresolved so its creation is deferred until a logger is actually requested.
   */
  private final Provider<ObservabilityProvider> observabilityProvider;

  private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  public JsonRpcLoggerImpl_Factory(Provider<ObservabilityProvider> observabilityProvider,
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<Gson> gsonProvider, Provider<EnvironmentHandler> environmentHandlerProvider) {
    this.observabilityProvider = observabilityProvider;
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.gsonProvider = gsonProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public JsonRpcLoggerImpl get() {
    // Java evaluates arguments left to right, so the upstream providers are asked in field order.
    // Each get() builds a new logger unless an upstream provider caches.
    return newInstance(observabilityProvider.get(), identityAuthLoginToggleProvider.get(), gsonProvider.get(), environmentHandlerProvider.get());
  }

  /**
   * Only wraps the providers. A null provider is not rejected here and would fail later, in get().
   */
  public static JsonRpcLoggerImpl_Factory create(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<Gson> gsonProvider, Provider<EnvironmentHandler> environmentHandlerProvider) {
    return new JsonRpcLoggerImpl_Factory(observabilityProvider, identityAuthLoginToggleProvider, gsonProvider, environmentHandlerProvider);
  }

  /**
   * Static so a caller holding concrete dependencies can build the logger without providers.
   */
  public static JsonRpcLoggerImpl newInstance(ObservabilityProvider observabilityProvider,
      IdentityAuthLoginToggle identityAuthLoginToggle, Gson gson,
      EnvironmentHandler environmentHandler) {
    return new JsonRpcLoggerImpl(observabilityProvider, identityAuthLoginToggle, gson, environmentHandler);
  }
}
