package com.velneria.timapi.constants;

/**
 * StatusFunctions constants of the terminal API; protocol/constants/sixml/StatusFunctions maps them to their SIXml values.
 */
public enum StatusFunctions {
    APPLICATION_INFORMATION,
    CHANGE_LANGUAGE,
    CONFIGURATION_CHANGED,
    ERROR,
    FEATURE_REQUEST,
    HARDWARE_INFORMATION,
    KEEP_ALIVE,
    KEY_PRESS,
    LICENSE_CHANGED,
    SYSTEM_INFORMATION,
    TERMINAL_STATUS,
    TRANSACTION_INFO_REQUEST,
    VAS_INFO,
    WAKE_UP;
}
