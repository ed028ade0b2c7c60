/*
 * Represents a sixml:Response whose no-argument form presets the Status group and the
 * HardwareInformation function. It carries header attributes and optional battery, hardware,
 * kernel version, settings and statistics children. The XmlNode constructor fills fields only for
 * attributes and children that exist, and toXmlNode writes only the fields that are non-null, so
 * absent parts survive a round trip as absent. The copy constructor duplicates each nested list,
 * and the Factory offers node-based construction through a shared interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_HardwareInformation extends SixmlMessage {
    private String m_FunctionGroup;
    private String m_Function;
    private Long m_SequenceNumber;
    private Long m_ResultCode;
    private TimeDate m_TimeStamp;
    /**
     * Each nested part is null when the source node lacked the matching child, and toXmlNode skips
     * null parts.
     */
    private BatteryInformation m_BatteryInformation;
    private HardwareList m_HardwareList;
    private KernelVersionList m_KernelVersionList;
    private SettingsList m_SettingsList;
    private StatisticsList m_StatisticsList;

    /**
     * Presets only the function group and function, leaving header numbers, timestamp and every
     * list null until set.
     */
    public Response_HardwareInformation() {
        setFunctionGroup("Status");
        setFunction("HardwareInformation");
    }

    /**
     * Each list and the battery information are rebuilt through their own copy constructors, so
     * changing the copy's lists leaves the original untouched. The TimeDate instance is shared
     * rather than duplicated.
     */
    public Response_HardwareInformation(Response_HardwareInformation other) {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_ResultCode = other.m_ResultCode;
        m_TimeStamp = other.m_TimeStamp;
        m_BatteryInformation = (other.m_BatteryInformation != null) ? new BatteryInformation(other.m_BatteryInformation) : null;
        m_HardwareList = (other.m_HardwareList != null) ? new HardwareList(other.m_HardwareList) : null;
        m_KernelVersionList = (other.m_KernelVersionList != null) ? new KernelVersionList(other.m_KernelVersionList) : null;
        m_SettingsList = (other.m_SettingsList != null) ? new SettingsList(other.m_SettingsList) : null;
        m_StatisticsList = (other.m_StatisticsList != null) ? new StatisticsList(other.m_StatisticsList) : null;
    }

    /**
     * No defaults are applied, so FunctionGroup and Function are null if the node lacks them.
     */
    public Response_HardwareInformation(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // Empty text yields 0L while a missing attribute leaves null. Thus "3" gives 3, ""
            // gives 0, and non-numeric text throws NumberFormatException.
            m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L;
        }
        if (xmlHasAttribute(node, "ResultCode")) {
            // The same mapping applies here, so an empty ResultCode is written back as "0" by
            // toXmlNode.
            m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0L;
        }
        if (xmlHasAttribute(node, "TimeStamp")) {
            // The parse pattern must match the format pattern used in toXmlNode for the timestamp
            // to keep the same form across a round trip.
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
        }
        // Each child is looked up by its prefixed name "sixml:..." and handed to the matching
        // type's XmlNode constructor for further parsing.
        if (xmlHasChild(node, "sixml:BatteryInformation")) {
            m_BatteryInformation = new BatteryInformation(xmlGetChild(node, "sixml:BatteryInformation"));
        }
        if (xmlHasChild(node, "sixml:HardwareList")) {
            m_HardwareList = new HardwareList(xmlGetChild(node, "sixml:HardwareList"));
        }
        if (xmlHasChild(node, "sixml:KernelVersionList")) {
            m_KernelVersionList = new KernelVersionList(xmlGetChild(node, "sixml:KernelVersionList"));
        }
        if (xmlHasChild(node, "sixml:SettingsList")) {
            m_SettingsList = new SettingsList(xmlGetChild(node, "sixml:SettingsList"));
        }
        if (xmlHasChild(node, "sixml:StatisticsList")) {
            m_StatisticsList = new StatisticsList(xmlGetChild(node, "sixml:StatisticsList"));
        }
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String value) {
        m_FunctionGroup = value;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value) {
        m_SequenceNumber = value;
    }

    @Override
    public Long getResultCode() {
        return m_ResultCode;
    }

    public void setResultCode(Long value) {
        m_ResultCode = value;
    }

    public TimeDate getTimeStamp() {
        return m_TimeStamp;
    }

    public void setTimeStamp(TimeDate value) {
        m_TimeStamp = value;
    }

    public BatteryInformation getBatteryInformation() {
        return m_BatteryInformation;
    }

    public void setBatteryInformation(BatteryInformation value) {
        m_BatteryInformation = value;
    }

    public HardwareList getHardwareList() {
        return m_HardwareList;
    }

    public void setHardwareList(HardwareList value) {
        m_HardwareList = value;
    }

    public KernelVersionList getKernelVersionList() {
        return m_KernelVersionList;
    }

    public void setKernelVersionList(KernelVersionList value) {
        m_KernelVersionList = value;
    }

    public SettingsList getSettingsList() {
        return m_SettingsList;
    }

    /**
     * The list object is stored by reference without copying, so the caller and this message share
     * it.
     */
    public void setSettingsList(SettingsList value) {
        m_SettingsList = value;
    }

    public StatisticsList getStatisticsList() {
        return m_StatisticsList;
    }

    public void setStatisticsList(StatisticsList value) {
        m_StatisticsList = value;
    }

    /**
     * A new Response node is built on each call with the namespace always set. Children are added
     * in the order of the checks below, starting with BatteryInformation and ending with
     * StatisticsList.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Response");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(node, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", String.valueOf(m_SequenceNumber));
        }
        if (m_ResultCode != null) {
            xmlSetAttribute(node, "ResultCode", String.valueOf(m_ResultCode));
        }
        if (m_TimeStamp != null) {
            xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (m_BatteryInformation != null) {
            xmlAddChild(node, "sixml:BatteryInformation", m_BatteryInformation);
        }
        if (m_HardwareList != null) {
            xmlAddChild(node, "sixml:HardwareList", m_HardwareList);
        }
        if (m_KernelVersionList != null) {
            xmlAddChild(node, "sixml:KernelVersionList", m_KernelVersionList);
        }
        if (m_SettingsList != null) {
            xmlAddChild(node, "sixml:SettingsList", m_SettingsList);
        }
        if (m_StatisticsList != null) {
            xmlAddChild(node, "sixml:StatisticsList", m_StatisticsList);
        }
        return node;
    }

    /**
     * Adapts the XmlNode constructor to SixmlMessageFactories.Factory so generic code can build
     * this response from a parsed node.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Response_HardwareInformation(node);
        }
    }
}
