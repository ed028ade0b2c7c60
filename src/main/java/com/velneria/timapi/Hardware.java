/*
 * Immutable record describing one hardware component: its type, serial number, product and
 * firmware versions, security status, production and last cleaning dates, the imsi, imei and iccid
 * strings, a hardware address and a description. All values are set once by the constructor and
 * read back through getters; toString lists every field.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.HardwareType;
import com.velneria.timapi.constants.SecurityStatus;

/**
 * All fields are final and there are no setters, so the references held never change after
 * construction, though the TimeDate objects stay shared with whoever passed them in.
 */
public class Hardware {

    private final HardwareType hardwareType;
    private final String serialNumber;
    private final TimeDate productionDate;
    private final String productVersion;
    private final String firmwareVersion;
    private final SecurityStatus securityStatus;
    private final TimeDate lastCleaningDate;
    private final String imsi;
    private final String imei;
    private final String iccid;
    private final String hardwareAddress;
    private final String hardwareDescription;

    /**
     * Each getter returns the stored value unchanged; any of them may be null because the
     * constructor checks none of its arguments.
     */
    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public String getHardwareAddress() {
        return this.hardwareAddress;
    }

    public String getHardwareDescription() {
        return this.hardwareDescription;
    }

    public HardwareType getHardwareType() {
        return this.hardwareType;
    }

    public String getIccid() {
        return this.iccid;
    }

    public String getImei() {
        return this.imei;
    }

    public String getImsi() {
        return this.imsi;
    }

    public TimeDate getLastCleaningDate() {
        return this.lastCleaningDate;
    }

    public String getProductVersion() {
        return this.productVersion;
    }

    public TimeDate getProductionDate() {
        return this.productionDate;
    }

    public SecurityStatus getSecurityStatus() {
        return this.securityStatus;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Stores each argument as given; the twelve parameters are positional and many are Strings, so
     * two swapped String arguments still compile.
     */
    public Hardware(HardwareType hardwareType, String serialNumber, TimeDate productionDate,
            String productVersion, String firmwareVersion,
            SecurityStatus securityStatus, TimeDate lastCleaningDate, String imsi,
            String imei, String iccid, String hardwareAddress,
            String hardwareDescription) {

        this.hardwareType = hardwareType;
        this.serialNumber = serialNumber;
        this.productionDate = productionDate;
        this.productVersion = productVersion;
        this.firmwareVersion = firmwareVersion;
        this.securityStatus = securityStatus;
        this.lastCleaningDate = lastCleaningDate;
        this.imsi = imsi;
        this.imei = imei;
        this.iccid = iccid;
        this.hardwareAddress = hardwareAddress;
        this.hardwareDescription = hardwareDescription;
    }

    /**
     * Produces canonicalName(hardwareType=… serialNumber=… …) with fields separated by single
     * spaces; null fields print as "null". Using getClass() makes a subclass print its own name.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(this.getClass().getCanonicalName())
                .append("(hardwareType=")
                .append(this.hardwareType)
                .append(" serialNumber=")
                .append(this.serialNumber)
                .append(" productionDate=")
                .append(this.productionDate)
                .append(" productVersion=")
                .append(this.productVersion)
                .append(" firmwareVersion=")
                .append(this.firmwareVersion)
                .append(" securityStatus=")
                .append(this.securityStatus)
                .append(" lastCleaningDate=")
                .append(this.lastCleaningDate)
                .append(" imsi=")
                .append(this.imsi)
                .append(" imei=")
                .append(this.imei)
                .append(" iccid=")
                .append(this.iccid)
                .append(" hardwareAddress=")
                .append(this.hardwareAddress)
                .append(" hardwareDescription=")
                .append(this.hardwareDescription)
                .append(")")
                .toString();
    }
}
