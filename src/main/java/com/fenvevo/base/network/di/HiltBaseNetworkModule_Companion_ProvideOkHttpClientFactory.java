package com.fenvevo.base.network.di;

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.network.helper.BypassSSLHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
  private final Provider<BypassSSLHelper> bypassSSLHelperProvider;

  private final Provider<OtelOkhttpFactory> otelOkhttpFactoryProvider;

  private final Provider<ConfigProvider> configProvider;

  public HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory(
      Provider<BypassSSLHelper> bypassSSLHelperProvider,
      Provider<OtelOkhttpFactory> otelOkhttpFactoryProvider,
      Provider<ConfigProvider> configProvider) {
    this.bypassSSLHelperProvider = bypassSSLHelperProvider;
    this.otelOkhttpFactoryProvider = otelOkhttpFactoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(bypassSSLHelperProvider.get(), otelOkhttpFactoryProvider.get(), configProvider.get());
  }

  public static HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory create(
      Provider<BypassSSLHelper> bypassSSLHelperProvider,
      Provider<OtelOkhttpFactory> otelOkhttpFactoryProvider,
      Provider<ConfigProvider> configProvider) {
    return new HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory(bypassSSLHelperProvider, otelOkhttpFactoryProvider, configProvider);
  }

  public static OkHttpClient provideOkHttpClient(BypassSSLHelper bypassSSLHelper,
      OtelOkhttpFactory otelOkhttpFactory, ConfigProvider configProvider) {
    return Preconditions.checkNotNullFromProvides(HiltBaseNetworkModule.Companion.provideOkHttpClient(bypassSSLHelper, otelOkhttpFactory, configProvider));
  }
}
