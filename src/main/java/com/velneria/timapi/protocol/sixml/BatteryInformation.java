/*
 * BatteryInformation holds an optional battery level and an optional charging flag, which travel
 * as attributes of a sixml:BatteryInformation element. A null field means the attribute is absent:
 * toXmlNode skips it, and the XmlNode constructor leaves the field null when the attribute is
 * missing.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class BatteryInformation extends SixmlContainer {
    private Long m_BatteryLevel;
    private Boolean m_BatteryChargingFlag;

    public BatteryInformation() {
        m_BatteryLevel = null;
        m_BatteryChargingFlag = null;
    }

    public Boolean getBatteryChargingFlag() {
        return m_BatteryChargingFlag;
    }

    public Long getBatteryLevel() {
        return m_BatteryLevel;
    }

    public void setBatteryChargingFlag(Boolean aBatteryChargingFlag) {
        m_BatteryChargingFlag = aBatteryChargingFlag;
    }

    public void setBatteryLevel(Long aBatteryLevel) {
        m_BatteryLevel = aBatteryLevel;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode xNode = new XmlNode("sixml:BatteryInformation");

        if (m_BatteryLevel != null) {
            xmlSetAttribute(xNode, "BatteryLevel", m_BatteryLevel.toString());
        }

        if (m_BatteryChargingFlag != null) {
            // The flag is written as "1" or "0", the form the XmlNode constructor reads back.
            xmlSetAttribute(xNode, "BatteryChargingFlag", (m_BatteryChargingFlag ? "1" : "0"));
        }

        return xNode;
    }

    public BatteryInformation(BatteryInformation aBatteryInformation) {
        super(aBatteryInformation);

        // Long and Boolean are immutable, so sharing the source's values is enough for an
        // independent copy.
        m_BatteryLevel = aBatteryInformation.m_BatteryLevel;
        m_BatteryChargingFlag = aBatteryInformation.m_BatteryChargingFlag;
    }

    public BatteryInformation(XmlNode xNode) {
        m_BatteryLevel = null;
        m_BatteryChargingFlag = null;

        if (xmlHasAttribute(xNode, "BatteryLevel")) {
            // An empty attribute gives a level of 0, BatteryLevel="85" gives 85, and non-numeric
            // text throws NumberFormatException.
            m_BatteryLevel = ("".equals(xmlGetAttribute(xNode, "BatteryLevel"))) ? 0 : Long.parseLong(xmlGetAttribute(xNode, "BatteryLevel"));
        }

        if (xmlHasAttribute(xNode, "BatteryChargingFlag")) {
            // Only the exact string "1" is true; "0", "true" or any other value reads as false.
            m_BatteryChargingFlag = xmlGetAttribute(xNode, "BatteryChargingFlag").equals("1");
        }
    }

}
