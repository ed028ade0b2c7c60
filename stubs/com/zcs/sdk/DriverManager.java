package com.zcs.sdk;

import com.zcs.base.SmartPosJni;

import device.Printer;

/**
 * Stand-in for the ZCS SDK's entry point: one device, whose printer runs on the SmartPosJni
 * stand-in.
 */
public class DriverManager {

    private static DriverManager instance;

    private final SmartPosJni posJni = new SmartPosJni();

    public static synchronized DriverManager getInstance() {
        if (instance == null) {
            instance = new DriverManager();
        }
        return instance;
    }

    public Printer getPrinter() {
        return Printer.getInstance(posJni);
    }
}
