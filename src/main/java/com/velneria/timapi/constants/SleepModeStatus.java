package com.velneria.timapi.constants;

/**
 * SleepModeStatus constants of the terminal API; protocol/constants/sixml/SleepModeStatus maps them to their SIXml values.
 */
public enum SleepModeStatus {
    ENTERING_SLEEP,
    WAKING_UP;
}
