package com.velneria.timapi;

import com.velneria.timapi.constants.KernelType;
import com.velneria.timapi.constants.SettingType;

import java.util.List;

/**
 * Result of a hardware information request. The collections are read-only views over the caller's
 * list and maps, not copies, so later changes to those show through.
 */
public class HardwareInformationResponse {

    private final List<Hardware> hardwares;
    private final java.util.Map<KernelType, String> kernelVersions;
    private final java.util.Map<SettingType, String> settings;
    private final java.util.Map<String, String> statistics;
    /**
     * These fields are package-private, so code in com.velneria.timapi can read them directly.
     */
    final int batteryLevel;
    final boolean batteryCharging;

    /**
     * @return the battery level.
     */
    public int getBatteryLevel() {
        return this.batteryLevel;
    }

    /**
     * The list of hardware components of which information is provided.
     * 
     * @return An unmodifiable list of hardware objects.
     */
    public List<Hardware> getHardwares() {
        return this.hardwares;
    }

    /**
     * @return An unmodifiable map that associates kernel types with versions.
     */
    public java.util.Map<KernelType, String> getKernelVersions() {
        return this.kernelVersions;
    }

    /**
     * @return An unmodifiable map that associates setting types with values.
     */
    public java.util.Map<SettingType, String> getSettings() {
        return this.settings;
    }

    /**
     * @return An unmodifiable map of statistics.
     */
    public java.util.Map<String, String> getStatistics() {
        return this.statistics;
    }

    /**
     * @return True when the battery is charging.
     */
    public boolean isBatteryCharging() {
        return this.batteryCharging;
    }

    public HardwareInformationResponse(
            List<Hardware> hardwares,
            java.util.Map<KernelType, String> kernelVersions,
            java.util.Map<SettingType, String> settings,
            java.util.Map<String, String> statistics, int batteryLevel,
            boolean batteryCharging) {

        // A null list or map throws NullPointerException here, because the unmodifiable wrappers
        // reject null.
        this.hardwares = java.util.Collections.unmodifiableList(hardwares);
        this.kernelVersions = java.util.Collections.unmodifiableMap(kernelVersions);
        this.settings = java.util.Collections.unmodifiableMap(settings);
        this.statistics = java.util.Collections.unmodifiableMap(statistics);
        this.batteryLevel = batteryLevel;
        this.batteryCharging = batteryCharging;
    }

    /**
     * The battery level and charging state are not included in this output.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(this.getClass().getCanonicalName())
                .append("(hardwares=")
                .append(this.hardwares)
                .append(" kernelVersions=")
                .append(this.kernelVersions)
                .append(" settings=")
                .append(this.settings)
                .append(" statistics=")
                .append(this.statistics)
                .append(")")
                .toString();
    }
}
