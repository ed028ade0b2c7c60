/*
 * Dagger factory for the analytics provider from the analytics stub module's companion, built the
 * same way as the flag factory. It has no dependencies, keeps one shared factory instance, and has
 * a static provide method that get forwards to.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs;

import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory implements Provider {
  @Override
  public MixpanelAnalyticsProvider get() {
    return provideMixpanelAnalyticsProvider();
  }

  public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  /**
   * Callable directly without a factory. Each call goes to the companion again, since nothing here
   * caches the provider it returns, and the value is passed to Preconditions.b first.
   */
  public static MixpanelAnalyticsProvider provideMixpanelAnalyticsProvider() {
    MixpanelAnalyticsProvider mixpanelAnalyticsProvider = DaggerSDKAnalyticsStubModule.Companion.provideMixpanelAnalyticsProvider();
    Preconditions.b(mixpanelAnalyticsProvider);
    return mixpanelAnalyticsProvider;
  }

  public static final class InstanceHolder {
    /**
     * Created once, when the JVM first initializes this holder through getInstance, so repeated
     * create calls hand back the same object.
     */
    private static final DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory INSTANCE = new DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory();

    private InstanceHolder() {}

    public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
