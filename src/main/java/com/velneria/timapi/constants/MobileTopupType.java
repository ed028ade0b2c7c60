package com.velneria.timapi.constants;

/**
 * MobileTopupType constants of the terminal API.
 */
public enum MobileTopupType {

}
