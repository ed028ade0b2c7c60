/*
 * Carries a hardware component's descriptive data as twelve optional XML attributes of a
 * sixml:Hardware node, with no text content or child nodes. Every field starts null, and null
 * means the attribute is absent: toXmlNode skips null fields, and the node constructor assigns
 * only the attributes it finds. Ten fields pass through as strings unchanged. The two dates are
 * converted between TimeDate and a yyyyMMdd string, so a round trip carries only year, month and
 * day.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Node that describes a hardware component and its identifying attributes.
 */
public class Hardware extends SixmlContainer {
    /**
     * Null marks a field as unset. The string fields keep whatever text the node carried, with no
     * length or format check in this class.
     */
    private String m_HardwareType = null;
    private String m_SerialNumber = null;
    /**
     * Both date fields are exchanged in the yyyyMMdd pattern: eight digits, four for the year,
     * then two for the month and two for the day.
     */
    private TimeDate m_ProductionDate = null;
    private String m_ProductVersion = null;
    private String m_FirmwareVersion = null;
    private String m_SecurityStatus = null;
    private TimeDate m_LastCleaningDate = null;
    private String m_Imei = null;
    private String m_Imsi = null;
    private String m_Iccid = null;
    private String m_HardwareAddress = null;
    private String m_HardwareDescription = null;

    public String getFirmwareVersion() {
        return m_FirmwareVersion;
    }

    public String getHardwareAddress() {
        return m_HardwareAddress;
    }

    public String getHardwareDescription() {
        return m_HardwareDescription;
    }

    public String getHardwareType() {
        return m_HardwareType;
    }

    public String getIccid() {
        return m_Iccid;
    }

    public String getImei() {
        return m_Imei;
    }

    public String getImsi() {
        return m_Imsi;
    }

    public TimeDate getLastCleaningDate() {
        return m_LastCleaningDate;
    }

    public String getProductVersion() {
        return m_ProductVersion;
    }

    public TimeDate getProductionDate() {
        return m_ProductionDate;
    }

    public String getSecurityStatus() {
        return m_SecurityStatus;
    }

    public String getSerialNumber() {
        return m_SerialNumber;
    }

    public void setFirmwareVersion(String value) {
        m_FirmwareVersion = value;
    }

    public void setHardwareAddress(String value) {
        m_HardwareAddress = value;
    }

    public void setHardwareDescription(String value) {
        m_HardwareDescription = value;
    }

    public void setHardwareType(String value) {
        m_HardwareType = value;
    }

    public void setIccid(String value) {
        m_Iccid = value;
    }

    public void setImei(String value) {
        m_Imei = value;
    }

    public void setImsi(String value) {
        m_Imsi = value;
    }

    public void setLastCleaningDate(TimeDate value) {
        m_LastCleaningDate = value;
    }

    public void setProductVersion(String value) {
        m_ProductVersion = value;
    }

    public void setProductionDate(TimeDate value) {
        m_ProductionDate = value;
    }

    public void setSecurityStatus(String value) {
        m_SecurityStatus = value;
    }

    public void setSerialNumber(String value) {
        m_SerialNumber = value;
    }

    /**
     * Compose an xml node from this object.
     */
    @Override
    public XmlNode toXmlNode() {
        // Attributes are added in field order and only for non-null fields, so an empty Hardware
        // yields a bare sixml:Hardware element. Setting a field to null is how a caller drops its
        // attribute from the output.
        XmlNode node = new XmlNode("sixml:Hardware");
        if (m_HardwareType != null)
            xmlSetAttribute(node, "HardwareType", m_HardwareType);
        if (m_SerialNumber != null)
            xmlSetAttribute(node, "SerialNumber", m_SerialNumber);
        // The TimeDate is formatted with the same yyyyMMdd pattern the node constructor parses,
        // which keeps writing and reading consistent for both date attributes.
        if (m_ProductionDate != null)
            xmlSetAttribute(node, "ProductionDate", m_ProductionDate.format("yyyyMMdd"));
        if (m_ProductVersion != null)
            xmlSetAttribute(node, "ProductVersion", m_ProductVersion);
        if (m_FirmwareVersion != null)
            xmlSetAttribute(node, "FirmwareVersion", m_FirmwareVersion);
        if (m_SecurityStatus != null)
            xmlSetAttribute(node, "SecurityStatus", m_SecurityStatus);
        if (m_LastCleaningDate != null)
            xmlSetAttribute(node, "LastCleaningDate", m_LastCleaningDate.format("yyyyMMdd"));
        if (m_Imei != null)
            xmlSetAttribute(node, "Imei", m_Imei);
        if (m_Imsi != null)
            xmlSetAttribute(node, "Imsi", m_Imsi);
        if (m_Iccid != null)
            xmlSetAttribute(node, "Iccid", m_Iccid);
        if (m_HardwareAddress != null)
            xmlSetAttribute(node, "HardwareAddress", m_HardwareAddress);
        if (m_HardwareDescription != null)
            xmlSetAttribute(node, "HardwareDescription", m_HardwareDescription);
        return node;
    }

    /**
     * Create a deep copy of the specified object.
     */
    public Hardware(Hardware o) {
        // Each of the twelve fields is assigned from o, so toXmlNode on the copy emits the same
        // attributes as on o.
        super(o);
        m_HardwareType = o.m_HardwareType;
        m_SerialNumber = o.m_SerialNumber;
        m_ProductionDate = o.m_ProductionDate;
        m_ProductVersion = o.m_ProductVersion;
        m_FirmwareVersion = o.m_FirmwareVersion;
        m_SecurityStatus = o.m_SecurityStatus;
        m_LastCleaningDate = o.m_LastCleaningDate;
        m_Imei = o.m_Imei;
        m_Imsi = o.m_Imsi;
        m_Iccid = o.m_Iccid;
        m_HardwareAddress = o.m_HardwareAddress;
        m_HardwareDescription = o.m_HardwareDescription;
    }

    /**
     * Initialize this object from the specified xml node.
     */
    public Hardware(XmlNode node) {
        // Attributes missing from the node leave their fields null, so parsing and then writing
        // reproduces exactly the attributes that were present. A text attribute that is present
        // but empty is kept as an empty string, not null.
        super();
        if (xmlHasAttribute(node, "HardwareType"))
            m_HardwareType = xmlGetAttribute(node, "HardwareType");
        if (xmlHasAttribute(node, "SerialNumber"))
            m_SerialNumber = xmlGetAttribute(node, "SerialNumber");
        // TimeDate parses the attribute text against yyyyMMdd, so the value must follow that
        // eight-digit pattern. Unlike the numeric attributes in FinalAmount, an empty
        // ProductionDate gets no 0 fallback and is passed to the parser as is.
        if (xmlHasAttribute(node, "ProductionDate"))
            m_ProductionDate = new TimeDate("yyyyMMdd", xmlGetAttribute(node, "ProductionDate"));
        if (xmlHasAttribute(node, "ProductVersion"))
            m_ProductVersion = xmlGetAttribute(node, "ProductVersion");
        if (xmlHasAttribute(node, "FirmwareVersion"))
            m_FirmwareVersion = xmlGetAttribute(node, "FirmwareVersion");
        if (xmlHasAttribute(node, "SecurityStatus"))
            m_SecurityStatus = xmlGetAttribute(node, "SecurityStatus");
        // Parsed the same way as ProductionDate above.
        if (xmlHasAttribute(node, "LastCleaningDate"))
            m_LastCleaningDate = new TimeDate("yyyyMMdd", xmlGetAttribute(node, "LastCleaningDate"));
        if (xmlHasAttribute(node, "Imei"))
            m_Imei = xmlGetAttribute(node, "Imei");
        if (xmlHasAttribute(node, "Imsi"))
            m_Imsi = xmlGetAttribute(node, "Imsi");
        if (xmlHasAttribute(node, "Iccid"))
            m_Iccid = xmlGetAttribute(node, "Iccid");
        if (xmlHasAttribute(node, "HardwareAddress"))
            m_HardwareAddress = xmlGetAttribute(node, "HardwareAddress");
        if (xmlHasAttribute(node, "HardwareDescription"))
            m_HardwareDescription = xmlGetAttribute(node, "HardwareDescription");
    }

    /**
     * Create a new empty Hardware.
     */
    public Hardware() {
    }
}
