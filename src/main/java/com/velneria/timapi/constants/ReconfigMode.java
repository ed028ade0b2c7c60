package com.velneria.timapi.constants;

/**
 * ReconfigMode constants of the terminal API; protocol/constants/sixml/ReconfigMode maps them to their SIXml values.
 */
public enum ReconfigMode {
    ACQ_INIT,
    FULL_RECONFIG,
    TRM_CONFIG;
}
