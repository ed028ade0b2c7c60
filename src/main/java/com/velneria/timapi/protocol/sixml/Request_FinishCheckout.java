/*
 * Builds and parses a request whose function group is "NonFinTransaction" and whose function is
 * "FinishCheckout". It carries only three header attributes and no child elements. The no-argument
 * constructor fills in group and function, and toXmlNode writes each non-null header value as an
 * attribute of a request element. The XmlNode constructor reads those attributes back, so an
 * outgoing request that is serialized and parsed again keeps the same header.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_FinishCheckout extends SixmlMessage
{
	public Request_FinishCheckout()
	{
		super();
		
		this.setFunctionGroup("NonFinTransaction");
		this.setFunction(FUNCTION_FINISH_CHECKOUT);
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
	 * The namespace declaration is written on every call. Each header attribute is added only when
	 * its field is non-null, so an unset sequence number produces no attribute at all rather than
	 * an empty one.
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
            return new Request_FinishCheckout(xmlNode);
        }
    }
	
	/**
	 * All three fields hold immutable String or Long values, so copying the references is enough
	 * to give the copy its own state.
	 */
	public Request_FinishCheckout(Request_FinishCheckout other)
    {
        super(other);

        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
    }

    /**
     * This constructor sets no defaults, so any attribute missing from the node leaves its field
     * null. An empty SequenceNumber becomes 0, "17" becomes 17, and text that is not a decimal
     * number makes Long.parseLong throw NumberFormatException.
     */
    public Request_FinishCheckout(final XmlNode xmlNode)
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

    private static final String FUNCTION_FINISH_CHECKOUT = "FinishCheckout";

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
}
