package com.velneria.timapi.constants;

/**
 * BrandMode constants of the terminal API; protocol/constants/sixml/BrandMode maps them to their SIXml values.
 */
public enum BrandMode {
    ALL,
    OFF,
    SELECTED;
}
