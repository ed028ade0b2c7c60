package com.velneria.timapi.constants;

/**
 * RemoteFunctions constants of the terminal API; protocol/constants/sixml/RemoteFunctions maps them to their SIXml values.
 */
public enum RemoteFunctions {
    DEVICE_MAINTENANCE,
    SCREENSHOT;
}
