/*
 * Carries the sixml:Response whose function group is preset to Status and whose function is preset
 * to FeatureRequest. It holds the common header attributes plus an optional Features structure, a
 * terminal id as text, and an optional LogProviders structure. An instance is built empty with
 * those presets, copied, or parsed from an XmlNode via the nested Factory, and toXmlNode writes it
 * back out with null fields omitted. Attributes carry the header, while the three payload values
 * travel as child elements; the two structures are parsed and written by their own types.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_FeatureRequest extends SixmlMessage
{
	//fields
	private String m_FunctionGroup;
	private String m_Function;
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	private TimeDate m_TimeStamp;
	private Features m_Features;
	private String m_TerminalId;
	private LogProviders m_LogProviders;

	//constructor
	public Response_FeatureRequest()
	{
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_Features = null;
		m_TerminalId = null;
		m_LogProviders = null;
		
		// The presets are applied after all fields are nulled, so they are the only non-null
		// values in a new instance.
		setFunctionGroup("Status");
		setFunction("FeatureRequest");
	}

	//copy-constructor
	public Response_FeatureRequest(Response_FeatureRequest other)
	{
		super(other);
		
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_Features = null;
		m_TerminalId = null;
		m_LogProviders = null;
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		
		// Features and LogProviders get new instances through their copy constructors when
		// present. The terminal id string and the header values are assigned directly, so those
		// references are shared with the source.
		if (other.m_Features != null)
			m_Features = new Features(other.m_Features);
		
		m_TerminalId = other.m_TerminalId;
		
		if (other.m_LogProviders != null)
			m_LogProviders = new LogProviders(other.m_LogProviders);
		
	}

	//constructor from XML node
	public Response_FeatureRequest(XmlNode node)
	{
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_Features = null;
		m_TerminalId = null;
		m_LogProviders = null;
		
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		
		// Example: "" becomes 0 and "5" becomes 5, while a missing attribute leaves null.
		// Non-numeric text throws NumberFormatException from Long.parseLong.
		if (xmlHasAttribute(node, "SequenceNumber"))
			if (!xmlGetAttribute(node, "SequenceNumber").isEmpty())
				m_SequenceNumber = Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
			else
				m_SequenceNumber = (long)0; // empty attribute is read as zero
		
		if (xmlHasAttribute(node, "ResultCode"))
			if (!xmlGetAttribute(node, "ResultCode").isEmpty())
				m_ResultCode = Long.parseLong(xmlGetAttribute(node, "ResultCode"));
			else
				m_ResultCode = (long)0; // empty attribute is read as zero
		
		// Uses the same pattern as toXmlNode, so the time stamp is parsed and written in one form.
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		
		
		if (xmlHasChild(node, "sixml:Features"))
			m_Features = new Features(xmlGetChild(node, "sixml:Features"));

		
		// The terminal id is plain text from the child element, unlike the two structured children
		// around it, which are parsed by their own constructors.
		if (xmlHasChild(node, "sixml:TerminalId"))
			m_TerminalId = xmlGetChild(node, "sixml:TerminalId").getTextContent();

		
		if (xmlHasChild(node, "sixml:LogProviders"))
			m_LogProviders = new LogProviders(xmlGetChild(node, "sixml:LogProviders"));

	}

	//getter and setter methods
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}
	
	public String getFunction()
	{
		return m_Function;
	}
	
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}
	
	public Long getResultCode()
	{
		return m_ResultCode;
	}
	
	public TimeDate getTimeStamp()
	{
		return m_TimeStamp;
	}
	
	public Features getFeatures()
	{
		return m_Features;
	}
	
	public String getTerminalId()
	{
		return m_TerminalId;
	}
	
	public LogProviders getLogProviders()
	{
		return m_LogProviders;
	}

	public void setFunctionGroup(String functionGroup)
	{
		this.m_FunctionGroup = functionGroup;
	}
	
	public void setFunction(String function)
	{
		this.m_Function = function;
	}
	
	public void setSequenceNumber(Long sequenceNumber)
	{
		this.m_SequenceNumber = sequenceNumber;
	}
	
	public void setResultCode(Long resultCode)
	{
		this.m_ResultCode = resultCode;
	}
	
	public void setTimeStamp(TimeDate timeStamp)
	{
		this.m_TimeStamp = timeStamp;
	}
	
	public void setFeatures(Features features)
	{
		this.m_Features = features;
	}
	
	public void setTerminalId(String terminalId)
	{
		this.m_TerminalId = terminalId;
	}
	
	public void setLogProviders(LogProviders logProviders)
	{
		this.m_LogProviders = logProviders;
	}

	//to-xml-node method
	public XmlNode toXmlNode()
	{
		XmlNode nd = new XmlNode("sixml:Response");
		
		// The namespace declaration is written unconditionally, so an instance with all fields
		// null still serializes to an element carrying this attribute.
		xmlSetAttribute(nd, "xmlns:sixml", "http://www.worldline.com/");
		
		if (m_FunctionGroup != null)
			xmlSetAttribute(nd, "FunctionGroup", m_FunctionGroup);
		
		if (m_Function != null)
			xmlSetAttribute(nd, "Function", m_Function);
		
		// Because an empty attribute was read as 0, it comes back out as "0" here rather than as
		// an empty value.
		if (m_SequenceNumber != null)
			xmlSetAttribute(nd, "SequenceNumber", m_SequenceNumber.toString());
		
		if (m_ResultCode != null)
			xmlSetAttribute(nd, "ResultCode", m_ResultCode.toString());
		
		if (m_TimeStamp != null)
			xmlSetAttribute(nd, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		
		
		// Children follow the attributes in this order, each only when non-null: Features, then
		// TerminalId as a text child, then LogProviders.
		if (m_Features != null)
			xmlAddChild(nd, "sixml:Features", m_Features);
		
				
		if (m_TerminalId != null)
			xmlAddChild(nd, "sixml:TerminalId", m_TerminalId);
		
				
		if (m_LogProviders != null)
			xmlAddChild(nd, "sixml:LogProviders", m_LogProviders);
		
		
		return nd;
	}
	/**
	 * Lets generic dispatch code build this response from a parsed node without knowing its
	 * constructor; each call returns a new instance.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{		
		public SixmlMessage createMessage(XmlNode node)
		{		
			return new Response_FeatureRequest(node);
		}
	}
}
