/*
 * Immutable wrapper that carries the terminal's network settings from a system information request
 * to the listener.
 */
package com.velneria.timapi;

/**
 * Result of a system information request.
 */
public class SystemInformationResponse {
    private final NetworkInformation networkInformation;

    public SystemInformationResponse(NetworkInformation networkInformation) {
        this.networkInformation = networkInformation;
    }

    public NetworkInformation getNetworkInformation() {
        return networkInformation;
    }

    @Override
    public String toString() {
        return "SystemInformationResponse(" + networkInformation + ")";
    }
}
