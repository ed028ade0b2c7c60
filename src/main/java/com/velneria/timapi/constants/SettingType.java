package com.velneria.timapi.constants;

/**
 * SettingType constants of the terminal API; protocol/constants/sixml/SettingType maps them to their SIXml values.
 */
public enum SettingType {
    ALERT_TONES,
    DISPLAY_BRIGHTNESS,
    DISPLAY_CONTRAST,
    KEYPAD_TONES,
    LANGUAGE,
    OWN_RISK2ACTIVATION,
    POWER_MANAGEMENT_MODE;
}
