package com.velneria.timapi.constants;

/**
 * ProcessingDisposition constants of the terminal API; protocol/constants/sixml/ProcessingDisposition maps them to their SIXml values.
 */
public enum ProcessingDisposition {
    ON_ECR,
    ON_EFT;
}
