/*
 * Builds ConnectUSBCardReaderUseCase from a setup controller, two sibling use cases and an event
 * bus wrapper. Two inputs have their own factories in this package,
 * ToggleSoloUsbModeUseCase_Factory and EnableCardReaderPaymentOptionUseCase_Factory. When those
 * are the providers passed in, one get() here pulls a chain: the toggle use case needs a Context,
 * and the enable use case needs a ReaderConfigurationModel and an rpcReaderManager. Nothing in
 * that chain is built until get().
 */
package com.fenvevo.merchant.reader.plugandplay;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;

import javax.inject.Provider;

public final class ConnectUSBCardReaderUseCase_Factory implements Provider<ConnectUSBCardReaderUseCase> {
  private final Provider<CardReaderSetupController> cardReaderSetupControllerProvider;

  /**
   * Resolved only on get(). Each resolution may build a new toggle use case, depending on the
   * provider.
   */
  private final Provider<ToggleSoloUsbModeUseCase> toggleSoloUsbModeUseCaseProvider;

  /**
   * May itself be a factory with further dependencies, so resolving it can trigger more
   * construction.
   */
  private final Provider<EnableCardReaderPaymentOptionUseCase> enableCardReaderPaymentOptionUseCaseProvider;

  private final Provider<EventBusWrapper> eventBusWrapperProvider;

  public ConnectUSBCardReaderUseCase_Factory(
      Provider<CardReaderSetupController> cardReaderSetupControllerProvider,
      Provider<ToggleSoloUsbModeUseCase> toggleSoloUsbModeUseCaseProvider,
      Provider<EnableCardReaderPaymentOptionUseCase> enableCardReaderPaymentOptionUseCaseProvider,
      Provider<EventBusWrapper> eventBusWrapperProvider) {
    this.cardReaderSetupControllerProvider = cardReaderSetupControllerProvider;
    this.toggleSoloUsbModeUseCaseProvider = toggleSoloUsbModeUseCaseProvider;
    this.enableCardReaderPaymentOptionUseCaseProvider = enableCardReaderPaymentOptionUseCaseProvider;
    this.eventBusWrapperProvider = eventBusWrapperProvider;
  }

  @Override
  public ConnectUSBCardReaderUseCase get() {
    // Arguments are evaluated left to right. The setup controller is resolved first and the event
    // bus last, with any nested factories running in that order.
    return newInstance(cardReaderSetupControllerProvider.get(), toggleSoloUsbModeUseCaseProvider.get(), enableCardReaderPaymentOptionUseCaseProvider.get(), eventBusWrapperProvider.get());
  }

  /**
   * Only stores the four providers. A circular or failing dependency shows up at get(), not here.
   */
  public static ConnectUSBCardReaderUseCase_Factory create(
      Provider<CardReaderSetupController> cardReaderSetupControllerProvider,
      Provider<ToggleSoloUsbModeUseCase> toggleSoloUsbModeUseCaseProvider,
      Provider<EnableCardReaderPaymentOptionUseCase> enableCardReaderPaymentOptionUseCaseProvider,
      Provider<EventBusWrapper> eventBusWrapperProvider) {
    return new ConnectUSBCardReaderUseCase_Factory(cardReaderSetupControllerProvider, toggleSoloUsbModeUseCaseProvider, enableCardReaderPaymentOptionUseCaseProvider, eventBusWrapperProvider);
  }

  /**
   * Four distinct types, so a reordered call fails to compile rather than miswiring.
   */
  public static ConnectUSBCardReaderUseCase newInstance(
      CardReaderSetupController cardReaderSetupController,
      ToggleSoloUsbModeUseCase toggleSoloUsbModeUseCase,
      EnableCardReaderPaymentOptionUseCase enableCardReaderPaymentOptionUseCase,
      EventBusWrapper eventBusWrapper) {
    return new ConnectUSBCardReaderUseCase(cardReaderSetupController, toggleSoloUsbModeUseCase, enableCardReaderPaymentOptionUseCase, eventBusWrapper);
  }
}
