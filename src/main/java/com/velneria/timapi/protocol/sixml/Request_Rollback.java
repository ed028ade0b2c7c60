package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Rollback request in the FinTransaction function group. It carries only attributes and no child
 * elements. The fields are set to null where they are declared, so the constructors do not need to
 * clear them.
 */
public class Request_Rollback extends SixmlMessage {
    /**
     * Class represents the Factory.Factory creates a Request_Rollback SixMl message from an XML Node. 
     */
    public static class Factory implements SixmlMessageFactories.Factory{
        /**
         * createMessage Creates a Request_Rollback SixMl message from an XML Node.
         * @param xml The XML Request_Rollback node.
         */
        @Override
		public SixmlMessage createMessage(XmlNode xml)
        {
            // Delegates to the XML constructor. The node's Function and FunctionGroup are not
            // checked.
            return new Request_Rollback(xml);
        }
    }

    /**
     * Attribute part of the SixML message. Name of the message function.
     */
    private String m_Function = null;

    /**
     * Attribute part of the SixML message. Name of the message's function group.
     */
    private String m_FunctionGroup = null;

    /**
     * Attribute part of the Rollback Request. Repeat counter of the request.
     */
    private Long m_Repeat = null;

    /**
     * Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     */
    private Long m_SequenceNumber = null;

    /**
     * Initializes a new instance of the Request_Rollback class.
     */
    public Request_Rollback() {
        // Only this constructor sets these defaults. A request parsed from XML keeps the node's
        // attributes, or null where they are absent.
        setFunctionGroup("FinTransaction");
        setFunction("Rollback");
    }

    /**
     * Clones an instance of the Request_Rollback class.
     * @param other The other Request_Rollback instance to clone.
     */
    public Request_Rollback(Request_Rollback other) {
        // All four fields are Strings or Longs, which cannot change once created, so copying the
        // references gives an independent clone.
        super(other);
        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
        this.m_Repeat = other.m_Repeat;
    }

    /**
     * Creates a new request from its XML representation.
     * @param xml The XML that is represented by the request.
     */
    public Request_Rollback(XmlNode xml) {
        if (xmlHasAttribute(xml, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        }
        if (xmlHasAttribute(xml, "Function")) {
            this.m_Function = xmlGetAttribute(xml, "Function");
        }
        if (xmlHasAttribute(xml, "SequenceNumber")) {
            this.m_SequenceNumber = !xmlGetAttribute(xml, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
        }
        if (xmlHasAttribute(xml, "Repeat")) {
            // An empty Repeat attribute becomes 0, not null. For example, "" gives 0 and "2" gives
            // 2. Text that is not a number throws NumberFormatException. A missing attribute
            // leaves Repeat null.
            this.m_Repeat = !xmlGetAttribute(xml, "Repeat").isEmpty() ? Long.parseLong(xmlGetAttribute(xml, "Repeat")) : 0;
        }
    }

    /**
     * getFunction Attribute part of the SixML message. Name of the message function.
     * @return the Function
     */
    @Override
	public String getFunction() {
        return m_Function;
    }

    /**
     * getFunctionGroup Attribute part of the SixML message. Name of the message's function group.
     * @return the FunctionGroup
     */
    @Override
	public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    /**
     * getRepeat Attribute part of the Rollback Request. Repeat counter of the request.
     * @return the Repeat
     */
    public Long getRepeat() {
        // Returns null when the request had no Repeat attribute. This is distinct from 0, which
        // can come from an empty attribute.
        return m_Repeat;
    }

    /**
     * getSequenceNumber Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     * @return the SequenceNumber
     */
    @Override
	public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    /**
     * setFunction Attribute part of the SixML message. Name of the message function.
     * @param function the Function to set
     */
    public void setFunction(String function) {
        this.m_Function = function;
    }

    /**
     * setFunctionGroup Attribute part of the SixML message. Name of the message's function group.
     * @param functionGroup the FunctionGroup to set
     */
    public void setFunctionGroup(String functionGroup) {
        this.m_FunctionGroup = functionGroup;
    }

    /**
     * setRepeat Attribute part of the Rollback Request. Repeat counter of the request.
     * @param repeat the Repeat to set
     */
    public void setRepeat(Long repeat) {
        this.m_Repeat = repeat;
    }

    /**
     * setSequenceNumber Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     * @param sequenceNumber the SequenceNumber to set
     */
    public void setSequenceNumber(Long sequenceNumber) {
        this.m_SequenceNumber = sequenceNumber;
    }

    /**
     * toXmlNode Serializes the Request to an XML representation.
     * @return The Request XML.
     */
    @Override
	public XmlNode toXmlNode()
    {
        // Only attributes are written: FunctionGroup, Function, SequenceNumber and Repeat, each
        // one only when it is not null.
        XmlNode xml = new XmlNode("sixml:Request");
        xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");
         if (this.m_FunctionGroup != null) {
             xmlSetAttribute(xml, "FunctionGroup", this.m_FunctionGroup);
        }
         if (this.m_Function != null) {
             xmlSetAttribute(xml, "Function", this.m_Function);
        }
         if (this.m_SequenceNumber != null) {
             xmlSetAttribute(xml, "SequenceNumber", this.m_SequenceNumber.toString());
        }
         if (this.m_Repeat != null) {
             // Repeat is written in decimal. A value parsed from an empty attribute comes back as
             // "0".
             xmlSetAttribute(xml, "Repeat", this.m_Repeat.toString());
        }
        return xml;
    }
}
