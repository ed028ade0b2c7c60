/*
 * Builds UsbPlugAndPlayController, the widest consumer here, from seven providers. Three of them
 * produce types with factories in this package: the toast helper, the connect use case and the
 * check use case. So get() may trigger several nested constructions, for example connect, then
 * toggle and enable, then the enable use case's two inputs. create() and the constructor only
 * store providers, and all resolution happens in get(), in parameter order.
 */
package com.fenvevo.merchant.reader.plugandplay;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;

import javax.inject.Provider;

public final class UsbPlugAndPlayController_Factory implements Provider<UsbPlugAndPlayController> {
  private final Provider<FeatureUtils> featureUtilsProvider;

  /**
   * Despite the name, this is a Provider of ConfigProvider. Call get() on it to reach the config.
   */
  private final Provider<ConfigProvider> configProvider;

  /**
   * The controller receives this directly and also indirectly through the check use case. Whether
   * both see the same instance depends on the upstream provider's scoping.
   */
  private final Provider<SoloUsbIdentifier> soloUsbIdentifierProvider;

  /**
   * When this is UsbPlugAndPlayToastHelper_Factory, each resolution builds a new helper with its
   * own Context and dispatcher lookup.
   */
  private final Provider<UsbPlugAndPlayToastHelper> toastHelperProvider;

  /**
   * Resolving this can build the whole connect chain, including the toggle and enable use cases.
   */
  private final Provider<ConnectUSBCardReaderUseCase> connectUSBCardReaderUseCaseProvider;

  private final Provider<CheckUsbPermissionsUseCase> checkUsbPermissionsUseCaseProvider;

  /**
   * A Provider of CoroutinesDispatcherProvider. The toast helper may receive its own separate
   * resolution of the same type.
   */
  private final Provider<CoroutinesDispatcherProvider> dispatcherProvider;

  public UsbPlugAndPlayController_Factory(Provider<FeatureUtils> featureUtilsProvider,
      Provider<ConfigProvider> configProvider,
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider,
      Provider<UsbPlugAndPlayToastHelper> toastHelperProvider,
      Provider<ConnectUSBCardReaderUseCase> connectUSBCardReaderUseCaseProvider,
      Provider<CheckUsbPermissionsUseCase> checkUsbPermissionsUseCaseProvider,
      Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    this.featureUtilsProvider = featureUtilsProvider;
    this.configProvider = configProvider;
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
    this.toastHelperProvider = toastHelperProvider;
    this.connectUSBCardReaderUseCaseProvider = connectUSBCardReaderUseCaseProvider;
    this.checkUsbPermissionsUseCaseProvider = checkUsbPermissionsUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public UsbPlugAndPlayController get() {
    // Java evaluates these seven arguments left to right, so feature flags and config resolve
    // before any nested use case is built. A failure in one upstream stops the rest from being
    // resolved.
    return newInstance(featureUtilsProvider.get(), configProvider.get(), soloUsbIdentifierProvider.get(), toastHelperProvider.get(), connectUSBCardReaderUseCaseProvider.get(), checkUsbPermissionsUseCaseProvider.get(), dispatcherProvider.get());
  }

  /**
   * Parameter order here must match the constructor and get(). All seven types differ, so a swap
   * is caught at compile time.
   */
  public static UsbPlugAndPlayController_Factory create(
      Provider<FeatureUtils> featureUtilsProvider, Provider<ConfigProvider> configProvider,
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider,
      Provider<UsbPlugAndPlayToastHelper> toastHelperProvider,
      Provider<ConnectUSBCardReaderUseCase> connectUSBCardReaderUseCaseProvider,
      Provider<CheckUsbPermissionsUseCase> checkUsbPermissionsUseCaseProvider,
      Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new UsbPlugAndPlayController_Factory(featureUtilsProvider, configProvider, soloUsbIdentifierProvider, toastHelperProvider, connectUSBCardReaderUseCaseProvider, checkUsbPermissionsUseCaseProvider, dispatcherProvider);
  }

  /**
   * Lets tests or callers pass concrete collaborators without wrapping them in providers.
   */
  public static UsbPlugAndPlayController newInstance(FeatureUtils featureUtils,
      ConfigProvider configProvider, SoloUsbIdentifier soloUsbIdentifier,
      UsbPlugAndPlayToastHelper toastHelper, ConnectUSBCardReaderUseCase connectUSBCardReaderUseCase,
      CheckUsbPermissionsUseCase checkUsbPermissionsUseCase,
      CoroutinesDispatcherProvider dispatcherProvider) {
    return new UsbPlugAndPlayController(featureUtils, configProvider, soloUsbIdentifier, toastHelper, connectUSBCardReaderUseCase, checkUsbPermissionsUseCase, dispatcherProvider);
  }
}
