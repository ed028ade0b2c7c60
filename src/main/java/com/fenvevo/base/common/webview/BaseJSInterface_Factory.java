package com.fenvevo.base.common.webview;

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
public final class BaseJSInterface_Factory implements Provider<BaseJSInterface> {
  @Override
  public BaseJSInterface get() {
    return newInstance();
  }

  public static BaseJSInterface_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BaseJSInterface newInstance() {
    return new BaseJSInterface();
  }

  public static final class InstanceHolder {
    private static final BaseJSInterface_Factory INSTANCE = new BaseJSInterface_Factory();

    private InstanceHolder() {
    }
  }
}
