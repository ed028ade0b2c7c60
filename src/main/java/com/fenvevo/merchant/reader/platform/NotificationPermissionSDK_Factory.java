/*
 * Creates NotificationPermissionSDK objects with no dependencies. A single factory instance comes
 * from InstanceHolder.
 */
package com.fenvevo.merchant.reader.platform;

import javax.inject.Provider;

public final class NotificationPermissionSDK_Factory implements Provider<NotificationPermissionSDK> {
  @Override
  public NotificationPermissionSDK get() {
    // There is no caching, so two get() calls yield two separate SDK objects.
    return newInstance();
  }

  public static NotificationPermissionSDK_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static NotificationPermissionSDK newInstance() {
    return new NotificationPermissionSDK();
  }

  /**
   * The JVM initializes this class on first use, which makes INSTANCE lazy and built once.
   */
  public static final class InstanceHolder {
    private static final NotificationPermissionSDK_Factory INSTANCE = new NotificationPermissionSDK_Factory();

    private InstanceHolder() {}

    public static NotificationPermissionSDK_Factory getInstance() {
      return INSTANCE;
    }
  }
}
