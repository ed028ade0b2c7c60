package com.zcs.base;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the ZCS SmartPos native interface (the Z100's built-in thermal printer, reached by
 * JNI on the device). The printer is present and ready, with the narrow 384-dot head; each bitmap
 * sent is kept as printed (one bit a dot, 48 bytes a row), and a cut closes the receipt.
 */
public class SmartPosJni {

    public static final int PRINT_WIDTH_BYTES = 48;

    private final ByteArrayOutputStream printing = new ByteArrayOutputStream();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int cuts;

    public int sdkSysInit() {
        return 0;
    }

    public int sdkGetDeviceplatformTag() {
        return 0;
    }

    public int sdkPrnStatus() {
        return 0;
    }

    /** info[0]'s low nibble 0: the narrow head. */
    public int sdkPrnGetInfo(byte[] info) {
        for (int i = 0; i < info.length; i++) {
            info[i] = 0;
        }
        info[1] = 1;
        return 0;
    }

    public synchronized int sdkPrnBitmap(byte[] data, int len) {
        printing.write(data, 0, len);
        return 0;
    }

    public synchronized int sdkPrnCutter(byte mode) {
        byte[] receipt = printing.toByteArray();
        printed.write(receipt, 0, receipt.length);
        printing.reset();
        cuts++;
        return 0;
    }

    public int sdkZ91mVoltsOff() {
        return 0;
    }

    public int sdkZ91mVoltsOn() {
        return 0;
    }

    /** The dot rows sent so far, cut or not. */
    public synchronized int getPrintedRows() {
        return (printed.size() + printing.size()) / PRINT_WIDTH_BYTES;
    }

    public synchronized int getCuts() {
        return cuts;
    }
}
