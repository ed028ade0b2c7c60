/*
 * Holds a NonFinTransaction/ProvideVasResult request that carries any number of VasInformationList
 * entries, and maps it to and from a sixml:Request XmlNode. The header fields work through
 * setters, but the entries have no setter: callers add them to the list returned by the getter.
 * toXmlNode, the XmlNode constructor and the copy constructor all walk that list in order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Request_ProvideVasResult extends SixmlMessage {

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) { return new Request_ProvideVasResult(node); }
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    /**
     * Final and created empty, so it is never null; its contents change only through the list
     * returned by the getter.
     */
    private final List<VasInformationList> m_VasInformationList = new ArrayList<VasInformationList>();

    public Request_ProvideVasResult() {
        setFunctionGroup("NonFinTransaction");
        setFunction("ProvideVasResult");
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing entries here changes what
     * toXmlNode writes.
     */
    public List<VasInformationList> getVasInformationList() {
        return m_VasInformationList;
    }

    public void setFunction(String function) {
        m_Function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        m_SequenceNumber = sequenceNumber;
    }

    /**
     * Writes one child element per list entry, in list order, after the header attributes. An
     * empty list produces no child elements at all.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");

        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");

        if (this.m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", this.m_FunctionGroup);
        }

        if (this.m_Function != null) {
            xmlSetAttribute(node, "Function", this.m_Function);
        }

        if (this.m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", this.m_SequenceNumber.toString());
        }

        for (VasInformationList cur : this.m_VasInformationList) {
            xmlAddChild(node, "sixml:VasInformationList", cur);
        }

        return node;
    }

    public Request_ProvideVasResult(Request_ProvideVasResult source) {
        super(source);
        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        // Each entry is rebuilt through VasInformationList's copy constructor, while null entries
        // stay null, so the copy has the same size and positions as the source.
        for (VasInformationList cur : source.m_VasInformationList) {
            m_VasInformationList.add(cur != null ? new VasInformationList(cur) : null);
        }
    }

    public Request_ProvideVasResult(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // An empty attribute becomes 0; any other non-numeric text makes Long.parseLong throw.
            m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
        }
        // Appends every matching child in document order; for example, three such children give a
        // list of three entries, and none leaves it empty.
        for (XmlNode cur : xmlGetChildren(node, "sixml:VasInformationList")) {
            m_VasInformationList.add(new VasInformationList(cur));
        }
    }
}
