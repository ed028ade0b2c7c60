package com.velneria.timapi.constants;

/**
 * AdminFunctions constants of the terminal API; protocol/constants/sixml/AdminFunctions maps them to their SIXml values.
 */
public enum AdminFunctions {
    ACTIVATE,
    ACTIVATE_SERVICE_MENU,
    BALANCE,
    CHANGE_SETTINGS,
    CLOSE_DIALOG_MODE,
    CLOSE_MAINTENANCE_WINDOW,
    CLOSE_READER,
    COUNTER_REQUEST,
    DCC_RATES,
    DEACTIVATE,
    EJECT_CARD,
    LOGIN,
    LOGOUT,
    MOBILE_TOPUP_ISSUER_INFO,
    OPEN_DIALOG_MODE,
    OPEN_MAINTENANCE_WINDOW,
    OPEN_READER,
    REBOOT,
    RECEIPT_REQUEST,
    RECONCILIATION,
    RECONFIG,
    SOFTWARE_UPDATE,
    START_READER_CLEANING,
    TRANSMIT_LOG;
}
