/*
 * Wraps an EventBus into an EventBusWrapper: get resolves the bus from its provider and hands it
 * to newInstance, which calls the constructor.
 */
package com.fenvevo.base.common.eventbus;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class EventBusWrapper_Factory implements Provider<EventBusWrapper> {
  private final Provider<EventBus> eventBusProvider;

  @Override
  public EventBusWrapper get() {
    return newInstance(eventBusProvider.get());
  }

  /**
   * Only the provider is stored; no bus is fetched until get runs.
   */
  public EventBusWrapper_Factory(Provider<EventBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static EventBusWrapper_Factory create(Provider<EventBus> eventBusProvider) {
    return new EventBusWrapper_Factory(eventBusProvider);
  }

  public static EventBusWrapper newInstance(EventBus eventBus) {
    return new EventBusWrapper(eventBus);
  }
}
