/*
 * Immutable pair of a list type and a map from information type to string value, set once in the
 * constructor and returned unchanged by the getters.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.VasInfoListType;
import com.velneria.timapi.constants.VasInfoType;
import java.util.Map;

/**
 * One value-added-service information list: its type and the values by information type.
 */
public class VasInformationList {
    private final VasInfoListType vasInfoListType;
    private final Map<VasInfoType, String> vasInformation;

    /**
     * The map is stored by reference, not copied, so later changes the caller makes to it show
     * through getVasInformation.
     */
    public VasInformationList(VasInfoListType vasInfoListType, Map<VasInfoType, String> vasInformation) {
        this.vasInfoListType = vasInfoListType;
        this.vasInformation = vasInformation;
    }

    public VasInfoListType getVasInfoListType() {
        return vasInfoListType;
    }

    /**
     * Returns that same map object, so changes made by a caller also change what toString and
     * other readers see.
     */
    public Map<VasInfoType, String> getVasInformation() {
        return vasInformation;
    }

    @Override
    public String toString() {
        return "VasInformationList(" + vasInfoListType + ", " + vasInformation + ")";
    }
}
