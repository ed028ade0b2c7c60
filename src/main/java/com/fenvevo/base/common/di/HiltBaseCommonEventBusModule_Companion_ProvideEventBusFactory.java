/*
 * Supplies a shared EventBus through the javax.inject Provider interface: both get and the static
 * provideEventBus ask the module companion for the bus, pass it to b_2.b, and return it.
 */
package com.fenvevo.base.common.di;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import r5.b_2;

public final class HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory implements Provider<EventBus> {
  @Override
  public EventBus get() {
    return provideEventBus();
  }

  public static HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory create() {
    return InstanceHolder.getInstance();
  }

  public static EventBus provideEventBus() {
    EventBus eventBus = HiltBaseCommonEventBusModule.Companion.provideEventBus();
    b_2.b(eventBus);
    return eventBus;
  }

  /**
   * Holds one factory object, created when this holder class is first loaded, so every create call
   * returns that same object; the factory keeps no state.
   */
  public static final class InstanceHolder {
    private static final HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory INSTANCE = new HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory();

    public static HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
