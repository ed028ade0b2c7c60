package com.alnolix.pclservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.bridge.LocalBinder;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the terminal vendor's PCL service: an Android service that links a paired
 * Bluetooth (or USB) terminal through a native library and offers it on a local TCP port (the
 * "dynamic bridge"). Neither the library nor a terminal is here, so this service binds and takes
 * its settings but never reports the bridge as connected; a TIM terminal in PCL mode therefore
 * never connects. The TIM SDK reaches terminals over TCP instead (ConnectionMode.ON_FIX_IP).
 */
public class PclService extends Service {

    /** Bridge mode of the PCL library; 3 means bridges are added per port by the caller. */
    public static int bridgeMode = 3;

    private int bridgePort = -1;
    private int exchangeWaitTime1us;

    @Override
    public IBinder onBind(Intent intent) {
        LocalBinder binder = new LocalBinder();
        binder.ref = new WeakReference<>(this);
        return binder;
    }

    /**
     * Asks for a bridge on the local port. Returns -4 (bridge initialization failed): there is no
     * terminal link to bridge.
     */
    public int AddDynamicBridge(int port, int flags) {
        bridgePort = port;
        return -4;
    }

    public void SetExchangeWaitTime1us(int waitTime) {
        exchangeWaitTime1us = waitTime;
    }

    /**
     * Starts the link to the terminal; without a terminal nothing happens and no state change is
     * broadcast.
     */
    public void startLink() {
    }
}
