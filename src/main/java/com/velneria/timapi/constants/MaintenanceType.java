package com.velneria.timapi.constants;

/**
 * MaintenanceType constants of the terminal API; protocol/constants/sixml/MaintenanceType maps them to their SIXml values.
 */
public enum MaintenanceType {
    CALIBRATE_TOUCH_SCREEN,
    CLEAN_READERS,
    TRANSMIT_TELD;
}
