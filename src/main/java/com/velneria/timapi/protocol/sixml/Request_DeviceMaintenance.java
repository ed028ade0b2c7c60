/*
 * Models a SIXML request with function group Remote and function DeviceMaintenance that carries
 * one optional maintenance type string. The no-arg constructor presets group and function, setters
 * fill the rest, and toXmlNode writes non-null fields into a sixml:Request node. The XmlNode
 * constructor and its Factory wrapper read those names back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Null fields are omitted from the generated XML, so clearing a setter value removes it from the
 * request.
 */
public class Request_DeviceMaintenance extends SixmlMessage
{
	// Attributes
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;

	// Elements
    private String m_MaintenanceType = null;

    //
    // Constructor
    //
    public Request_DeviceMaintenance()
    {
    	// These defaults apply only to this constructor; a message built from XML keeps whatever
    	// attributes the node had, or null.
    	setFunctionGroup("Remote");
    	setFunction("DeviceMaintenance");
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
    public String getMaintenanceType()
    {
        return m_MaintenanceType;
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
    public void setMaintenanceType(String value)
    {
        m_MaintenanceType = value;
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
        // Long.toString gives plain decimal text, so 15 becomes "15", which the XML constructor
        // parses back to 15.
        if (m_SequenceNumber != null) { xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString()); }

        // Sub-elements
        if (m_MaintenanceType != null) { xmlAddChild(xmlNode, "sixml:MaintenanceType", m_MaintenanceType); }
        
        return xmlNode;
    }
    
    //
    // Clone
    //

    public Request_DeviceMaintenance(Request_DeviceMaintenance obj)
    {
        // All fields are immutable Strings or Longs, so after super(obj) sharing the references
        // gives an independent copy.
        super(obj);
        m_FunctionGroup = obj.m_FunctionGroup; 
        m_Function = obj.m_Function;
        m_SequenceNumber = obj.m_SequenceNumber;
        m_MaintenanceType = null;
        m_FunctionGroup = obj.m_FunctionGroup; 
        m_Function = obj.m_Function;
        m_SequenceNumber = obj.m_SequenceNumber;
        m_MaintenanceType = obj.m_MaintenanceType; 
    }

    //
    // Constructor
    //

    public Request_DeviceMaintenance(XmlNode xmlNode)
    {
        
    	// Attributes
    	if (xmlHasAttribute(xmlNode, "FunctionGroup")) { m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup"); }
    	if (xmlHasAttribute(xmlNode, "Function")) { m_Function = xmlGetAttribute(xmlNode, "Function"); }
        // An empty SequenceNumber becomes 0; non-numeric text makes Long.parseLong throw
        // NumberFormatException.
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) { m_SequenceNumber = xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")); }

        // Sub-elements
        if (xmlHasChild(xmlNode, "sixml:MaintenanceType")) { m_MaintenanceType = xmlGetChild(xmlNode, "sixml:MaintenanceType").getTextContent(); }
    }

	//
	// Factory
	//

    public static class Factory implements SixmlMessageFactories.Factory
    {
    	@Override
    	public SixmlMessage createMessage(XmlNode xmlNode)
    	{
    		// Lets code that holds only a parsed node get a typed DeviceMaintenance message.
    		return new Request_DeviceMaintenance(xmlNode);
    	}
    }
}
