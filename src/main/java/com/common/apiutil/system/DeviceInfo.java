package com.common.apiutil.system;

import android.os.Build;

import com.common.apiutil.util.SystemUtil;

/**
 * 设备信息
 * <p>
 * 例：
 * <pre>
 * {@code
 * DeviceInfo.getSerialNumber();
 * }
 * </pre>
 */
public class DeviceInfo {
    /**
     * 获取 CPU 序列号
     * @return CPU Serial Number
     */
    public static String getCPUSerialNumber() {
        // The property getters pass "unknown" as the fallback, the same value getSerialNumber
        // returns when Build.SERIAL is null.
        return SystemUtil.getProperty("ro.boot.cpu.serialno", "unknown");
    }

    /**
     * 获取硬件版本号
     * @return Hardware version
     */
    public static String getHardwareVersion() {
        return SystemUtil.getProperty("ro.hardware.version", "unknown");
    }

    /**
     * 获取 Part Number
     * @return Part Number
     */
    public static String getPartNumber() {
        return SystemUtil.getProperty("ro.part.number", "unknown");
    }

    /**
     * 获取产品序列号
     * @return Product Serial Number
     */
    public static String getSerialNumber() {
        // A null Build.SERIAL is mapped to "unknown", so this method never returns null.
        return Build.SERIAL == null ? "unknown" : Build.SERIAL;
    }
}
