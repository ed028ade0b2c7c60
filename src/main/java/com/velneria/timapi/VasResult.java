package com.velneria.timapi;

import java.util.List;

/**
 * Result of a provide-VAS-result request: the value-added-service information lists the terminal returned (null when it returned none).
 */
public class VasResult {
    private final List<VasInformationList> vasInformationList;

    public VasResult(List<VasInformationList> vasInformationList) {
        this.vasInformationList = vasInformationList;
    }

    public List<VasInformationList> getVasInformationList() {
        return vasInformationList;
    }

    @Override
    public String toString() {
        return "VasResult(" + vasInformationList + ")";
    }
}
