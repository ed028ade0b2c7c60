package com.velneria.timapi.constants;

/**
 * ConnectionMode constants of the terminal API.
 */
public enum ConnectionMode {
    BROADCAST,
    INTENT,
    NONE,
    ON_FIX_IP,
    PCL;
}
