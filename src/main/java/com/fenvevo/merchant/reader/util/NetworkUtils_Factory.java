/*
 * Supplies NetworkUtils instances built from an EndpointResolver and an OkHttpClient. Each is
 * taken from its own provider when get() is called and passed through newInstance to the
 * constructor.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.helpers.EndpointResolver;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkUtils_Factory implements Provider {
  private final Provider<EndpointResolver> endpointResolverProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkUtils_Factory(Provider<EndpointResolver> endpointResolverProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.endpointResolverProvider = endpointResolverProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkUtils get() {
    // Both providers are queried on every call, so each get() returns a fresh NetworkUtils; any
    // sharing of the client comes from the provider's own scoping.
    return newInstance(endpointResolverProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkUtils_Factory create(Provider<EndpointResolver> endpointResolverProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkUtils_Factory(endpointResolverProvider, okHttpClientProvider);
  }

  public static NetworkUtils newInstance(EndpointResolver endpointResolver, OkHttpClient okHttpClient) {
    return new NetworkUtils(endpointResolver, okHttpClient);
  }
}
