package com.velneria.timapi;

import java.util.List;

/**
 * Result of a provide-VAS-result request: the value-added-service information lists the terminal returned (null when it returned none).
 */
public class VasResult {
    private final List<VasInformationList> vasInformationLists;

    public VasResult(List<VasInformationList> vasInformationLists) {
        this.vasInformationLists = vasInformationLists;
    }

    public List<VasInformationList> getVasInformationLists() {
        return vasInformationLists;
    }

    @Override
    public String toString() {
        return "VasResult(" + vasInformationLists + ")";
    }
}
