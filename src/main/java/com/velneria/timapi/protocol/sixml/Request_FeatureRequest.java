/*
 * Models a SIXML request with function group Status and function FeatureRequest that holds only
 * the shared header attributes. The no-arg constructor presets those values. toXmlNode writes the
 * non-null ones onto a childless sixml:Request node, and the XmlNode constructor, reached through
 * the nested Factory, reads them back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * No element fields exist, so the serialized request never has children.
 */
public class Request_FeatureRequest extends SixmlMessage
{
	// Attributes
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;


    //
    // Constructor
    //
    public Request_FeatureRequest()
    {
    	// Presets used only for new outgoing requests; XML parsing and copying take both values
    	// from their source.
    	setFunctionGroup("Status");
    	setFunction("FeatureRequest");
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
        // A null sequence number produces no attribute, while any set value, including 0, is
        // written in decimal.
        if (m_SequenceNumber != null) { xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString()); }
        
        return xmlNode;
    }
    
    //
    // Clone
    //

    public Request_FeatureRequest(Request_FeatureRequest obj)
    {
        // After super(obj) the fields are copied by reference, which is fine because Strings and
        // Longs are immutable.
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

    public Request_FeatureRequest(XmlNode xmlNode)
    {
        
    	// Attributes
    	if (xmlHasAttribute(xmlNode, "FunctionGroup")) { m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup"); }
    	if (xmlHasAttribute(xmlNode, "Function")) { m_Function = xmlGetAttribute(xmlNode, "Function"); }
        // The empty-string check stops Long.parseLong from throwing on SequenceNumber=""; that
        // case yields 0, and "9" yields 9.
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
    		// The returned object is a FeatureRequest typed as SixmlMessage, built only from the
    		// node's attributes.
    		return new Request_FeatureRequest(xmlNode);
    	}
    }
}
