/*
 * Immutable holder for a terminal's four network addresses as strings: set once in the
 * constructor, read back through the getters and joined by toString.
 */
package com.velneria.timapi;

/**
 * Network settings of a terminal: IP address, mask, gateway and DNS server.
 */
public class NetworkInformation {
    private final String terminalIp;
    private final String terminalIpMask;
    private final String terminalIpGw;
    private final String terminalIpDns;

    /**
     * The strings are stored as given; nothing parses or validates them, so any format, an empty
     * string or null passes through.
     */
    public NetworkInformation(String terminalIp, String terminalIpMask, String terminalIpGw, String terminalIpDns) {
        this.terminalIp = terminalIp;
        this.terminalIpMask = terminalIpMask;
        this.terminalIpGw = terminalIpGw;
        this.terminalIpDns = terminalIpDns;
    }

    public String getTerminalIp() {
        return terminalIp;
    }

    public String getTerminalIpMask() {
        return terminalIpMask;
    }

    public String getTerminalIpGw() {
        return terminalIpGw;
    }

    public String getTerminalIpDns() {
        return terminalIpDns;
    }

    @Override
    public String toString() {
        // Prints IP, mask, gateway and DNS in that order.
        return "NetworkInformation(" + terminalIp + ", " + terminalIpMask + ", " + terminalIpGw + ", " + terminalIpDns + ")";
    }
}
