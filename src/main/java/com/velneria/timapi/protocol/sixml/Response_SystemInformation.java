/*
 * Holds the reply to a Status/SystemInformation request and converts it to and from an XmlNode
 * tree. A message comes from one of three places: the no-argument constructor, which presets the
 * function identifiers; the XML constructor, reached directly or through the nested Factory; or a
 * copy of another message. toXmlNode writes the same attributes and child elements back out. Every
 * field may be null, and null means the attribute or child is absent, so reading a node and
 * writing it again keeps absent items absent.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Response message of the Status/SystemInformation function
 */
public class Response_SystemInformation extends SixmlMessage {

	/**
	 * Factory for Response_SystemInformation messages
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
        /* (non-Javadoc)
         * @see com.velneria.timapi.protocol.sixml.SixmlMessageFactories.Factory#createMessage(com.velneria.timapi.protocol.XmlNode)
         */
		public SixmlMessage createMessage(XmlNode node)  {
		    // Delegates to the XML constructor, so any parse failure there, such as a non-numeric
		    // SequenceNumber, propagates out of createMessage.
		    return new Response_SystemInformation(node);
		}
	}
	
	/**
	 * Each field stays null when its attribute or child element is missing, and toXmlNode skips
	 * every null field.
	 */
	private String						m_FunctionGroup;
	private String						m_Function;
	private Long							m_SequenceNumber;
	private Long							m_ResultCode;
	private TimeDate					m_TimeStamp;
	private ConfigData				m_ConfigData;
	private NetworkInformation	m_NetworkInformation;
	
	public Response_SystemInformation() {
		super();
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_ConfigData = null;
		m_NetworkInformation = null;
		// Only this constructor presets the identifiers. The XML constructor copies them from the
		// node and leaves them null if the attributes are absent.
		setFunctionGroup("Status");
		setFunction("SystemInformation");
	}
	
	/** 
	 * creates Response_SystemInformation object from a given one
	 */
	public Response_SystemInformation(final Response_SystemInformation other) {
		super(other);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_ConfigData = null;
		m_NetworkInformation = null;

		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		// ConfigData and NetworkInformation are copied through their own copy constructors, so
		// changing the copy's children leaves the source untouched. The TimeDate reference is
		// shared with the source.
		m_ConfigData = other.m_ConfigData != null ? new ConfigData(other.m_ConfigData) : null;
		m_NetworkInformation = other.m_NetworkInformation != null ? new NetworkInformation(other.m_NetworkInformation) : null;
	}
	
	/** 
	 * creates Response_SystemInformation object from XML node
	 */
	public Response_SystemInformation(final XmlNode node) {
		super();
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_ConfigData = null;
		m_NetworkInformation = null;

		if (xmlHasAttribute(node, "FunctionGroup"))	
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");					
		if (xmlHasAttribute(node, "Function"))	
			m_Function = xmlGetAttribute(node, "Function");					
		// An empty attribute gives 0 rather than null. Any other value goes through
		// Long.parseLong, so "42" gives 42 and a non-numeric value throws NumberFormatException;
		// ResultCode below follows the same rule.
		if (xmlHasAttribute(node, "SequenceNumber"))	
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));					
		if (xmlHasAttribute(node, "ResultCode"))	
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));					
		// Parsed with the same pattern that toXmlNode formats with, so a timestamp read here is
		// written back in the same layout.
		if (xmlHasAttribute(node, "TimeStamp"))	
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));					
		if (xmlHasChild(node, "sixml:ConfigData"))
			m_ConfigData = new ConfigData(xmlGetChild(node, "sixml:ConfigData"));
		if (xmlHasChild(node, "sixml:NetworkInformation"))
			m_NetworkInformation = new NetworkInformation(xmlGetChild(node, "sixml:NetworkInformation"));
	}
	
	public ConfigData getConfigData() {
		return m_ConfigData;				
	}
	
	public String getFunction() {
		return m_Function;				
	}

	public String getFunctionGroup() {
		return m_FunctionGroup;				
	}

	public NetworkInformation getNetworkInformation() {
		return m_NetworkInformation;				
	}

	public Long getResultCode() {
		return m_ResultCode;				
	}

	public Long getSequenceNumber() {
		return m_SequenceNumber;				
	}

	public TimeDate getTimeStamp() {
		return m_TimeStamp;				
	}

	/**
	 * Stores the given object by reference; only the copy constructor makes a separate copy.
	 */
	public void setConfigData(final ConfigData ConfigData) {
		m_ConfigData = ConfigData;
	}

	public void setFunction(final String function) {
		m_Function = function;
	}

	public void setFunctionGroup(final String functionGroup) {
		m_FunctionGroup = functionGroup;
	}

	public void setNetworkInformation(final NetworkInformation NetworkInformation) {
		m_NetworkInformation = NetworkInformation;
	}

	public void setResultCode(final Long resultCode) {
		m_ResultCode = resultCode;
	}

	public void setSequenceNumber(final Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	public void setTimeStamp(final TimeDate timeStamp) {
		m_TimeStamp = timeStamp;
	}

    @Override
    public XmlNode toXmlNode() {
		XmlNode rootXmlNode =  new XmlNode( "sixml:Response");
		// The root declares the namespace for the sixml prefix, which every attribute-bearing root
		// and child element here uses.
		xmlSetAttribute(rootXmlNode, "xmlns:sixml", "http://www.worldline.com/");
		
		if (m_FunctionGroup != null)
			xmlSetAttribute(rootXmlNode, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(rootXmlNode, "Function", m_Function);				
		if (m_SequenceNumber != null)
			xmlSetAttribute(rootXmlNode, "SequenceNumber", m_SequenceNumber.toString());
		if (m_ResultCode != null)
			xmlSetAttribute(rootXmlNode, "ResultCode", m_ResultCode.toString());				
		if (m_TimeStamp != null)
			xmlSetAttribute(rootXmlNode, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));				
		// Children are appended in this fixed order, ConfigData before NetworkInformation, whereas
		// the XML constructor looks each one up by name.
		if (m_ConfigData != null)
			xmlAddChild(rootXmlNode, "sixml:ConfigData", m_ConfigData);
		if (m_NetworkInformation != null)
			xmlAddChild(rootXmlNode, "sixml:NetworkInformation", m_NetworkInformation);
		
		// A new tree is built on each call, so changes to the returned node do not reach the
		// message.
		return rootXmlNode;
		
	}	
		
}
