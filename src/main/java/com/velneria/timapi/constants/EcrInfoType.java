package com.velneria.timapi.constants;

/**
 * EcrInfoType constants of the terminal API; protocol/constants/sixml/EcrInfoType maps them to their SIXml values.
 */
public enum EcrInfoType {
    ECR_APPLICATION,
    EFT_API,
    EFT_MODULE,
    OS;
}
