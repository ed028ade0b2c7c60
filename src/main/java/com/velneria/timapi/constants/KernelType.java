package com.velneria.timapi.constants;

/**
 * KernelType constants of the terminal API; protocol/constants/sixml/KernelType maps them to their SIXml values.
 */
public enum KernelType {
    EMV_CONTACT,
    ENTRY_POINT,
    KERNEL1,
    KERNEL2,
    KERNEL3,
    KERNEL4,
    KERNEL5,
    KERNEL6,
    KERNEL7,
    KERNEL8,
    KERNEL_PURE;
}
