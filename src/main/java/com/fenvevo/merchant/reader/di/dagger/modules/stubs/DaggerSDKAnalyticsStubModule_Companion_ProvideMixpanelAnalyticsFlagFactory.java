/*
 * Dagger factory for the analytics flag taken from the analytics stub module's companion. With no
 * dependencies, create always returns the one instance in InstanceHolder, and get just forwards to
 * the static provide method.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs;

import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory implements Provider {
  @Override
  public MixpanelAnalyticsFlag get() {
    return provideMixpanelAnalyticsFlag();
  }

  public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * Every call asks the companion anew and this factory caches nothing, so whether the same flag
   * comes back each time is up to the companion. The value passes through Preconditions.b before
   * it is returned.
   */
  public static MixpanelAnalyticsFlag provideMixpanelAnalyticsFlag() {
    MixpanelAnalyticsFlag mixpanelAnalyticsFlag = DaggerSDKAnalyticsStubModule.Companion.provideMixpanelAnalyticsFlag();
    Preconditions.b(mixpanelAnalyticsFlag);
    return mixpanelAnalyticsFlag;
  }

  public static final class InstanceHolder {
    private static final DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory INSTANCE = new DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory();

    private InstanceHolder() {}

    public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory getInstance() {
      return INSTANCE;
    }
  }
}
