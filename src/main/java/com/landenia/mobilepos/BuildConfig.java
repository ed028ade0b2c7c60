package com.landenia.mobilepos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from default config.
  public static final String APPLICATION_ID = "com.landenia.mobilepos";
  public static final String BUILD_DATE = "27.10.2026";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 167;
  public static final String VERSION_NAME = "1.1.9";
  // Fields from product flavor: highApi
  public static final String FLAVOR_api = "highApi";
  // Fields from product flavor: si
  public static final String FLAVOR_country = "si";
  // Fields from all flavors
  public static final String FLAVOR = "highApiSi";
}
