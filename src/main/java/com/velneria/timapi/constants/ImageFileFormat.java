package com.velneria.timapi.constants;

/**
 * ImageFileFormat constants of the terminal API; protocol/constants/sixml/ImageFileFormat maps them to their SIXml values.
 */
public enum ImageFileFormat {
    BMP,
    JPEG,
    PNG;
}
