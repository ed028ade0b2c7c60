/*
 * Models a SIXML request with function group Admin and function EjectCard that carries only the
 * shared attributes and no child elements. The no-arg constructor presets group and function, and
 * toXmlNode emits an empty sixml:Request with those attributes. The XmlNode constructor and its
 * Factory rebuild it from such a node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Only the three header attributes exist; a null attribute is left out of the output.
 */
public class Request_EjectCard extends SixmlMessage
{
	// Attributes
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;


    //
    // Constructor
    //
    public Request_EjectCard()
    {
    	// Applied only here; the XmlNode constructor leaves group and function null when the node
    	// lacks them.
    	setFunctionGroup("Admin");
    	setFunction("EjectCard");
    }

	//
    // Getters
    //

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

    //
    // Setters
    //

    public void setFunction(String value)
    {
        m_Function = value;
    }
    public void setFunctionGroup(String value)
    {
        m_FunctionGroup = value;
    }
    public void setSequenceNumber(Long value)
    {
        m_SequenceNumber = value;
    }
    
    //
    // Public methods
    //

    @Override
    public XmlNode toXmlNode()
    {
    	// Root
    	XmlNode xmlNode = new XmlNode("sixml:Request");

        // Attributes
        xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) { xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup); }
        if (m_Function != null) { xmlSetAttribute(xmlNode, "Function", m_Function); }
        // The sequence number is omitted entirely when null rather than written as 0.
        if (m_SequenceNumber != null) { xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString()); }
        
        return xmlNode;
    }
    
    //
    // Clone
    //

    public Request_EjectCard(Request_EjectCard obj)
    {
        // Every field is an immutable String or Long, so copying references after super(obj) is
        // enough for an independent copy.
        super(obj);
        m_FunctionGroup = obj.m_FunctionGroup; 
        m_Function = obj.m_Function;
        m_SequenceNumber = obj.m_SequenceNumber;
        m_FunctionGroup = obj.m_FunctionGroup; 
        m_Function = obj.m_Function;
        m_SequenceNumber = obj.m_SequenceNumber; 
    }

    //
    // Constructor
    //

    public Request_EjectCard(XmlNode xmlNode)
    {
        
    	// Attributes
    	if (xmlHasAttribute(xmlNode, "FunctionGroup")) { m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup"); }
    	if (xmlHasAttribute(xmlNode, "Function")) { m_Function = xmlGetAttribute(xmlNode, "Function"); }
        // An empty attribute maps to 0, and text such as "12" to 12; anything non-numeric throws
        // NumberFormatException.
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) { m_SequenceNumber = xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")); }
    }

	//
	// Factory
	//

    public static class Factory implements SixmlMessageFactories.Factory
    {
    	@Override
    	public SixmlMessage createMessage(XmlNode xmlNode)
    	{
    		// Delegates to the XmlNode constructor, so the result reflects the node's attributes,
    		// not the defaults.
    		return new Request_EjectCard(xmlNode);
    	}
    }
}
