package com.velneria.timapi.constants;

/**
 * HardwareType constants of the terminal API; protocol/constants/sixml/HardwareType maps them to their SIXml values.
 */
public enum HardwareType {
    BLUETOOTH_ADAPTER,
    CONTACTLESS_READER,
    CONTACT_READER,
    EFT_APPLICATION,
    LAN_ADAPTER,
    MAG_STRIPE_READER,
    MOBILE_ADAPTER,
    PIN_PAD,
    TERMINAL,
    WIFI_ADAPTER;
}
