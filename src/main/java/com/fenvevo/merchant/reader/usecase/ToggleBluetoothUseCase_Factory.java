/*
 * Builds ToggleBluetoothUseCase objects around a BluetoothHelper that is resolved from an injected
 * provider each time get() is called. Because the factory holds that provider, create() makes a
 * new factory per call.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.helpers.BluetoothHelper;

import javax.inject.Provider;

public final class ToggleBluetoothUseCase_Factory implements Provider<ToggleBluetoothUseCase> {
  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  public ToggleBluetoothUseCase_Factory(Provider<BluetoothHelper> bluetoothHelperProvider) {
    this.bluetoothHelperProvider = bluetoothHelperProvider;
  }

  @Override
  public ToggleBluetoothUseCase get() {
    // Each call builds a new use case and fetches the helper again; whether that returns the same
    // BluetoothHelper depends on the provider.
    return newInstance(bluetoothHelperProvider.get());
  }

  public static ToggleBluetoothUseCase_Factory create(
      Provider<BluetoothHelper> bluetoothHelperProvider) {
    return new ToggleBluetoothUseCase_Factory(bluetoothHelperProvider);
  }

  public static ToggleBluetoothUseCase newInstance(BluetoothHelper bluetoothHelper) {
    return new ToggleBluetoothUseCase(bluetoothHelper);
  }
}
