/*
 * Builds and parses a request whose function group is "Status" and whose function is
 * "HardwareInformation". It has only three header attributes and no children. The no-argument
 * constructor fills in group and function for sending, and toXmlNode writes the non-null fields as
 * attributes. The XmlNode constructor reads them back, so a request built, serialized and parsed
 * again keeps its header.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_HardwareInformation extends SixmlMessage
{
	public Request_HardwareInformation()
	{
		super();
		
		this.setFunctionGroup("Status");
		this.setFunction(FUNCTION_HARDWARE_INFORMATION);
	}
	
	@Override
	public String getFunction()
	{
		return m_Function;
	}
	
	@Override
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}
	
	public void setFunction(String Function)
	{
		m_Function = Function;
	}
	
	public void setFunctionGroup(String FunctionGroup)
	{
		m_FunctionGroup = FunctionGroup;
	}
	
	public void setSequenceNumber(Long SequenceNumber)
	{
		m_SequenceNumber = SequenceNumber;
	}
	
	/**
	 * The namespace attribute is always set, while the other three are written only when their
	 * fields are non-null. A sequence number that was never set therefore leaves no SequenceNumber
	 * attribute in the output.
	 */
	@Override
	public XmlNode toXmlNode() 
	{
		XmlNode result = new XmlNode(NODE_REQUEST);		
		
		this.xmlSetAttribute(result, ATTR_XMLNS_SIXML, XMLNS_SIXML);	
		
		if (m_FunctionGroup != null)
			this.xmlSetAttribute(result, ATTR_FUNCTION_GROUP, m_FunctionGroup);
		
		if (m_Function != null)
			this.xmlSetAttribute(result, ATTR_FUNCTION, m_Function);
		
		if (m_SequenceNumber != null)
			this.xmlSetAttribute(result, ATTR_SEQUENCE_NUMBER, m_SequenceNumber.toString());		
			
		return result;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(final XmlNode xmlNode)
        {
            return new Request_HardwareInformation(xmlNode);
        }
    }
	
	/**
	 * Strings and Long are immutable, so sharing the references leaves copy and source
	 * independent.
	 */
	public Request_HardwareInformation(Request_HardwareInformation other)
    {
        super(other);

        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
    }

    /**
     * Nothing is defaulted here: missing attributes leave their fields null. SequenceNumber ""
     * becomes 0 and "8" becomes 8, while non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    public Request_HardwareInformation(final XmlNode xmlNode)
    {
        if (this.xmlHasAttribute(xmlNode, ATTR_FUNCTION_GROUP))
            this.m_FunctionGroup = this.xmlGetAttribute(xmlNode, ATTR_FUNCTION_GROUP);

        if (this.xmlHasAttribute(xmlNode, ATTR_FUNCTION))
            this.m_Function = this.xmlGetAttribute(xmlNode, ATTR_FUNCTION);

        if (this.xmlHasAttribute(xmlNode, ATTR_SEQUENCE_NUMBER))
            this.m_SequenceNumber = !this.xmlGetAttribute(xmlNode, ATTR_SEQUENCE_NUMBER).isEmpty() ? 
                Long.parseLong(this.xmlGetAttribute(xmlNode, ATTR_SEQUENCE_NUMBER)) : 0L;
    }
	

    private static final String NODE_REQUEST = "sixml:Request";

    private static final String ATTR_XMLNS_SIXML = "xmlns:sixml";
    private static final String ATTR_FUNCTION_GROUP = "FunctionGroup";
    private static final String ATTR_FUNCTION = "Function";
    private static final String ATTR_SEQUENCE_NUMBER = "SequenceNumber";

    private static final String XMLNS_SIXML = "http://www.worldline.com/";

    private static final String FUNCTION_HARDWARE_INFORMATION = "HardwareInformation";

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
}
