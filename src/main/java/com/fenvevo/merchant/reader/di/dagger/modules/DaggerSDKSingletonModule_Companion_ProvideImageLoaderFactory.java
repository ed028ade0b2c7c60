/*
 * Dagger factory that builds the image loader from a Context and an OkHttpClient supplied by two
 * other providers. Each create call makes a new factory holding those providers. Each get asks
 * both providers again and hands the pair to the module companion.
 */
package com.fenvevo.merchant.reader.di.dagger.modules;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ImageLoader get() {
    // Java evaluates arguments left to right, so the context provider is always queried before the
    // HTTP client provider.
    return provideImageLoader(contextProvider.get(), okHttpClientProvider.get());
  }

  public static DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory create(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(contextProvider, okHttpClientProvider);
  }

  /**
   * Usable without a factory instance when both dependencies are already at hand; the companion's
   * result goes through Preconditions.b before being returned.
   */
  public static ImageLoader provideImageLoader(Context context, OkHttpClient okHttpClient) {
    ImageLoader imageLoader = DaggerSDKSingletonModule.Companion.provideImageLoader(context, okHttpClient);
    Preconditions.b(imageLoader);
    return imageLoader;
  }
}
