package com.alnolix.pclservice;

import app.bridge.ConnectivityChecker;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.alnolix.pclutilities.IpTerminal;
import com.alnolix.pclutilities.LogLevel;
import com.alnolix.pclutilities.Logger2;
import com.alnolix.pclutilities.PclUtilities;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/******************************************************************************************/
/* Periodically sends a CONNECT message over UDP */
/******************************************************************************************/
class SendConnectIpTerminals extends Thread
{
    /**
     * Splits on ':' and parses each part as hex into a six-byte array. Fewer than six parts leave
     * the trailing bytes 0, more than six throw ArrayIndexOutOfBoundsException, and a non-hex part
     * throws NumberFormatException. For example, "ff" gives 255, stored as byte -1 (0xff).
     */
    public static byte[] parseMac(String mac) {
        mac = mac.toLowerCase();

        String[] macAddr = mac.split(":");
        byte[] hexMacAddr = new byte[6];
        for(int i = 0; i < macAddr.length; i++) {
            hexMacAddr[i] = Integer.valueOf(Integer.parseInt(macAddr[i], 16)).byteValue();
        }
        return hexMacAddr;
    }

    /*when true, no CONNECT message is sent*/
    public boolean disabled;

    /*the android context in which this app is running*/
    public Context context;
    /*the name of this device*/
    public String deviceName;
    /*the mac address sent in the CONNECT message*/
    public String macAddress;
    /* the ip address to which we will send this CONNECT message */
    public InetAddress address;
    /*set to true to have this thread stop (at next iteration)*/
    public volatile boolean stopped;
    /*The Pcl Utilities object, used to look up the known IP terminals*/
    public PclUtilities utilities;

    /**
     * Fields are assigned directly after construction and before start().
     */
    public SendConnectIpTerminals() {}

    /**
     * Return the first site-local IPv4 address of this device as an integer whose lowest byte
     * is the first part of the address, the next byte the second part, etc.
     *
     * @return (long) local IP address, 0 if none is found
     */
    public final long localIpAsLong()
    {
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces)
            {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs)
                {
                    // Loopback and public addresses are skipped; only private-range addresses
                    // count.
                    if (!addr.isSiteLocalAddress())
                        continue;

                    String sAddr = addr.getHostAddress();
                    // IPv6 host addresses always contain ':', so this keeps IPv4 only.
                    boolean isIPv4 = sAddr.indexOf(':') < 0;

                    if (isIPv4)
                    {
                        String[] bytes = sAddr.split("\\.");
                        long localIpAsLong = 0;

                        for (int i = 0; i < bytes.length; ++i)
                        {
                            int current = Integer.parseInt(bytes[i]);
                            localIpAsLong += current * Math.pow(256, i);
                        }
                        return localIpAsLong;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // A failure while listing interfaces is logged, and the method then returns 0.
            Log.d(this.getClass().getName(), "Error:" + ex);
        }

        return 0;
    }

    /**
     * Resolve the address to which the CONNECT message is sent
     *
     * @param c The application context
     * @param targetName The host or ip address to which we want to connect. If null, or if it
     *                   cannot be resolved, the wifi broadcast address is used.
     * @return (InetAddress) the resolved address, or null if the broadcast address cannot be built
     */
    public final InetAddress resolveAddress(Context c, final String targetName) {
        // A literal IP string resolves without a lookup. A name that does not resolve falls
        // through to the broadcast address.
        if (targetName != null) { // in case it's an ip address we catch the exception
            try {
                return InetAddress.getByName(targetName);
            } catch (UnknownHostException e) {
                Logger2.warnException("PCLSERVICELIB_2.22.00", e);
            }
        }

        WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        int ipAddress = dhcp.ipAddress;
        int netmask = dhcp.netmask;

        int broadcast = (ipAddress & netmask) | ~netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            // The lowest byte becomes quads[0], so the octet order is kept.
            quads[k] = (byte) ((broadcast >> k * 8) & 0xff);
        }
        try {
            return InetAddress.getByAddress(quads);
        } catch (UnknownHostException e) {
            Log.i(this.getClass().getName(), "Error" + e);
            return null;
        }
    }

    @Override
    public final void run() {
        DatagramSocket serverSocket = null;
        int i = 0;

        // Context, name and mac are read once at start. The address field is read on every pass
        // and may be replaced below.
        final Context ctx = context;
        final String name = deviceName;
        final String mac = macAddress;
        while (!stopped) {
            try {
                // Skipped passes still go through finally, so they also sleep 500 ms. Resetting i
                // means the broadcast fallback needs consecutive reachable passes.
                if (disabled || !ConnectivityChecker.isNetworkAvailable(ctx)) {
                    i = 0;
                    continue;
                }

                // A new socket is created each pass and closed in finally.
                serverSocket = new DatagramSocket();

                long elapsedTime = System.currentTimeMillis();
                // Blocks for up to 500 ms. The counter reaches the fallback on the seventh
                // consecutive reachable pass.
                if (address.isReachable(500)) {
                    // reachable but still not connected after several tries: fall back to broadcast
                    if (i++ > 5) {
                        Logger2.log(LogLevel.INF, "PCLSERVICELIB_2.22.00", "reachable address does not connect. Trying broadcast");
                        address = resolveAddress(ctx, null);
                        serverSocket.setBroadcast(true);
                        i = 0;
                    }
                } else {
                    Logger2.log(LogLevel.INF, "PCLSERVICELIB_2.22.00", address.getHostAddress() + " unreachable");

                    // Refresh address from known terminal ips
                    Iterator<IpTerminal> ipTerminalIterator = utilities.getIpTerminals().iterator();
                    while (ipTerminalIterator.hasNext()) {
                        IpTerminal ipTerminal = ipTerminalIterator.next();
                        // The first known terminal with the same MAC whose IP resolves becomes the
                        // target and is activated. An unresolvable IP moves on to the next
                        // terminal.
                        if (mac.equals(ipTerminal.getMacAddress())) {
                            Logger2.debug("PCLSERVICELIB_2.22.00", "same mac address found: " + ipTerminal);

                            try {
                                address = InetAddress.getByName(ipTerminal.getIpAddress());
                                ipTerminal.activate();
                                break;
                            } catch (java.net.UnknownHostException ex) {
                                Logger2.warnException("PCLSERVICELIB_2.22.00", ex);
                            }
                        }
                    }
                    // Any unreachable pass restarts the count toward the broadcast fallback.
                    i = 0;
                }

                Log.w("PCLSERVICELIB_2.22.00", "isreachable " + (System.currentTimeMillis() - elapsedTime));
                int outbufLen[] = new int[1];
                byte[] buf = new byte[200];
                // The cast keeps the low 32 bits, so an address whose last octet is 128 or more
                // becomes a negative int. 0 is sent when no address is found.
                int localIpLong = (int) localIpAsLong();
                byte[] byteMacAddress = parseMac(mac);
                // The encoded byte count is passed, so characters that encode to several bytes
                // are counted in full.
                boolean res = encodeConnectRequestC(localIpLong, name.getBytes(), name.getBytes().length, byteMacAddress, byteMacAddress.length, 0, buf, outbufLen);
                Logger2.debug("PCLSERVICELIB_2.22.00", "encodeConnectRequest:name=%s mac=%s to %s", name, mac, address.getHostAddress());
                // Only the first outbufLen[0] bytes of buf, as set by the native encoder, are sent
                // to UDP port 65004.
                if (res)
                    serverSocket.send(new DatagramPacket(buf, outbufLen[0], address, 65004));
                else
                    throw new Exception("Unable to encode TLV_Tree");

            } catch (InterruptedException e) {
                // The interrupt flag is kept, so the following sleep ends the loop.
                interrupt();
                Log.e("PCLSERVICELIB_2.22.00", Log.getStackTraceString(e));
            } catch (Exception e) {
                Log.e("PCLSERVICELIB_2.22.00", Log.getStackTraceString(e));
            } finally {
                if (serverSocket != null) {
                    serverSocket.close();
                    serverSocket = null;
                }

                try {
                    // Pause between passes, including skipped and failed ones.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    interrupt();
                    stopped = true;
                    Log.w("PCLSERVICELIB_2.22.00", Log.getStackTraceString(e));
                }
            }
        }
    }

    //Native methods
    native private boolean encodeConnectRequestC(int ipv4LocalAddr, byte[] brandName, int brandNameLen, byte[] macAddress, int macAddressLen, int tcpReceptionPort, byte[] outBuffer, int[] outBufferLen);
}
