package com.velneria.timapi.constants;

/**
 * AdditionalInfoItem constants of the terminal API.
 */
public enum AdditionalInfoItem {
    ADDITIONAL_INFORMATION,
    CAR_NUMBER,
    COST_CENTER,
    DRIVER_CODE,
    EMPLOYEE_NO,
    FLEET_ID,
    LICENSE_PLATE,
    MILEAGE,
    PROJECT_NO,
    REFERENCE;
}
