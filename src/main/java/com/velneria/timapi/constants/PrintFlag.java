package com.velneria.timapi.constants;

/**
 * PrintFlag constants of the terminal API; protocol/constants/sixml/PrintFlag maps them to their SIXml values.
 */
public enum PrintFlag {
    SUPPRESS_ECR_INFO,
    SUPPRESS_EFT_INFO,
    SUPPRESS_FOOTER,
    SUPPRESS_HEADER,
    SUPPRESS_SIGNATURE;
}
