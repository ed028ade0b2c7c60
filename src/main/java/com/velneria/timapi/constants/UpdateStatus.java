package com.velneria.timapi.constants;

/**
 * UpdateStatus constants of the terminal API; protocol/constants/sixml/UpdateStatus maps them to their SIXml values.
 */
public enum UpdateStatus {
    RUNNING_NO_REBOOT,
    RUNNING_REBOOT,
    UP_TO_DATE;
}
