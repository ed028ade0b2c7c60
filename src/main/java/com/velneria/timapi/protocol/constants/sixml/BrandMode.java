/*
 * Translates the API's brand mode enum to and from the protocol strings "All", "Selected" and
 * "Off" through two static hash maps kept as exact mirrors.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class BrandMode {

    private static final Map<com.velneria.timapi.constants.BrandMode, String> javaToSixInstance = new HashMap<>();

    static {
        javaToSixInstance.put(com.velneria.timapi.constants.BrandMode.ALL, "All");
        javaToSixInstance.put(com.velneria.timapi.constants.BrandMode.SELECTED, "Selected");
        javaToSixInstance.put(com.velneria.timapi.constants.BrandMode.OFF, "Off");
    }

    /**
     * Keys are the wire spellings, so any new mode needs an entry here as well as in the map
     * above.
     */
    private static final Map<String, com.velneria.timapi.constants.BrandMode> sixToJavaInstance = new HashMap<>();

    static {
        sixToJavaInstance.put("All", com.velneria.timapi.constants.BrandMode.ALL);
        sixToJavaInstance.put("Selected", com.velneria.timapi.constants.BrandMode.SELECTED);
        sixToJavaInstance.put("Off", com.velneria.timapi.constants.BrandMode.OFF);
    }

    // Empty constructor
    private BrandMode() {
    }

    /**
     * A null or unmapped constant gives null.
     */
    public static String convert(com.velneria.timapi.constants.BrandMode javaValue) {
        return javaToSixInstance.get(javaValue);
    }

    /**
     * String matching is exact and case-sensitive, so "all" or a null argument returns null.
     */
    public static com.velneria.timapi.constants.BrandMode convertIfValid(String sixmlValue) {
        if (sixToJavaInstance.containsKey(sixmlValue)) {
            return convert(sixmlValue);
        } else {
            return null;
        }
    }

    /**
     * Gives the same answers as convertIfValid, because no mapped value is null and an unknown
     * string also yields null.
     */
    public static com.velneria.timapi.constants.BrandMode convert(String sixmlValue) {
        return sixToJavaInstance.get(sixmlValue);
    }
}
