/*
 * Models a Balance request that carries only the function group, function and sequence number, all
 * as attributes of a sixml:Request root. The no-argument constructor presets the group and
 * function. The XmlNode constructor copies whichever of the three attributes exist. toXmlNode
 * writes back only the non-null ones. The nested Factory builds the message from an XmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Balance request of function group Admin.
 */
public class Request_Balance extends SixmlMessage {

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;

    public Request_Balance() {
        super();
        // These defaults exist only for this constructor; a parsed message keeps null when the
        // attribute is absent.
        setFunctionGroup("Admin");
        setFunction("Balance");
    }

    public Request_Balance(Request_Balance xmlMessage) {
        super(xmlMessage);
        this.m_FunctionGroup = xmlMessage.m_FunctionGroup;
        this.m_Function = xmlMessage.m_Function;
        this.m_SequenceNumber = xmlMessage.m_SequenceNumber;
    }

    public Request_Balance(XmlNode xmlMessage) {
        super();
        if (xmlHasAttribute(xmlMessage, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(xmlMessage, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlMessage, "Function")) {
            this.m_Function = xmlGetAttribute(xmlMessage, "Function");
        }
        if (xmlHasAttribute(xmlMessage, "SequenceNumber")) {
            // Empty text yields 0. Other text must parse as a long, so "15" yields 15 and "abc"
            // throws NumberFormatException.
            this.m_SequenceNumber = (xmlGetAttribute(xmlMessage, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(xmlGetAttribute(xmlMessage, "SequenceNumber"));
        }
    }

    /**
    * @return property: Function
    */
    @Override
    public String getFunction() {
        return this.m_Function;
    }
    
    /**
    * @return property: FunctionGroup
    */
    @Override
    public String getFunctionGroup() {
        return this.m_FunctionGroup;
    }
    
    /**
    * @return property: SequenceNumber
    */
    @Override
    public Long getSequenceNumber() {
        return this.m_SequenceNumber;
    }
    
    @Override
    public XmlNode toXmlNode() {
        
        XmlNode root = new XmlNode("sixml:Request"); 
        // The namespace attribute is always written, so a message with all three fields null still
        // produces a root element.
        xmlSetAttribute(root, "xmlns:sixml", "http://www.worldline.com/");

        
        if (m_FunctionGroup != null) {
            xmlSetAttribute(root, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(root, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            xmlSetAttribute(root, "SequenceNumber", String.valueOf(m_SequenceNumber));
        }
        return root;
    }
    
    /**
    * @param function property: Function
    */
    public void setFunction(String function) {
        this.m_Function = function;
    }
    
    /**
    * @param functionGroup property: FunctionGroup
    */
    public void setFunctionGroup(String functionGroup) {
        this.m_FunctionGroup = functionGroup;
    }
    
    /**
     * No validation; null drops the SequenceNumber attribute from toXmlNode output.
     */
    public void setSequenceNumber(Long sequenceNumber) {
        this.m_SequenceNumber = sequenceNumber;
    }
    
    public static class Factory implements SixmlMessageFactories.Factory {
        
        @Override
        public SixmlMessage createMessage(XmlNode xmlMessage) {
            // Uses the XmlNode constructor, so absent attributes stay null.
            return new Request_Balance(xmlMessage);
        }
    }
}
