package com.velneria.timapi.constants;

/**
 * ManagementStatus constants of the terminal API; protocol/constants/sixml/ManagementStatus maps them to their SIXml values.
 */
public enum ManagementStatus {
    CLOSED,
    DIALOG,
    OPEN;
}
