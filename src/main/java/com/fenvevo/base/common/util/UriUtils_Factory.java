package com.fenvevo.base.common.util;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata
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
public final class UriUtils_Factory implements Provider<UriUtils> {
  @Override
  public UriUtils get() {
    return newInstance();
  }

  public static UriUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UriUtils newInstance() {
    return new UriUtils();
  }

  public static final class InstanceHolder {
    private static final UriUtils_Factory INSTANCE = new UriUtils_Factory();

    private InstanceHolder() {
    }
  }
}
