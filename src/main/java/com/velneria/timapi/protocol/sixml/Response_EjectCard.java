/*
 * Represents the sixml:Response message whose function group is preset to Admin and whose function
 * is preset to EjectCard, with five nullable header values: group, function, sequence number,
 * result code and time stamp. An instance comes from the no-argument constructor, from a copy, or
 * from a parsed XmlNode through the nested Factory, and toXmlNode turns the fields back into a
 * sixml:Response element. A field left null is skipped on output, and an attribute absent on input
 * leaves its field null, so absence survives a read-then-write round trip.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_EjectCard extends SixmlMessage
{
	//fields
	private String m_FunctionGroup;
	private String m_Function;
	/**
	 * Null means the attribute was absent; an empty attribute is read as 0 instead.
	 */
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	private TimeDate m_TimeStamp;

	//constructor
	public Response_EjectCard()
	{
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		
		// The presets go through the setters after the nulling above, so a new message writes
		// FunctionGroup="Admin" and Function="EjectCard". The node constructor applies no presets
		// and takes only what the XML holds.
		setFunctionGroup("Admin");
		setFunction("EjectCard");
	}

	//copy-constructor
	public Response_EjectCard(Response_EjectCard other)
	{
		super(other);
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		// The same TimeDate instance is assigned here, not a new one.
		m_TimeStamp = other.m_TimeStamp;
	}

	//constructor from XML node
	public Response_EjectCard(XmlNode node)
	{
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		
		// Example: SequenceNumber="42" gives 42, SequenceNumber="" gives 0, and a missing
		// attribute leaves null. Text that is not a decimal long makes Long.parseLong throw
		// NumberFormatException out of this constructor.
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
		
		// This pattern is the same one toXmlNode formats with, so a parsed time stamp is written
		// back in the same form.
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		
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

	//to-xml-node method
	public XmlNode toXmlNode()
	{
		XmlNode nd = new XmlNode("sixml:Response");
		
		// The namespace declaration is written unconditionally, so even a message with every field
		// null gives a sixml:Response carrying this one attribute.
		xmlSetAttribute(nd, "xmlns:sixml", "http://www.worldline.com/");
		
		if (m_FunctionGroup != null)
			xmlSetAttribute(nd, "FunctionGroup", m_FunctionGroup);
		
		if (m_Function != null)
			xmlSetAttribute(nd, "Function", m_Function);
		
		// Numbers are written with Long.toString, so a value read from an empty attribute goes
		// back out as "0", not as an empty string.
		if (m_SequenceNumber != null)
			xmlSetAttribute(nd, "SequenceNumber", m_SequenceNumber.toString());
		
		if (m_ResultCode != null)
			xmlSetAttribute(nd, "ResultCode", m_ResultCode.toString());
		
		if (m_TimeStamp != null)
			xmlSetAttribute(nd, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		
		return nd;
	}
	/**
	 * Lets generic dispatch code build this type from a parsed node without calling its
	 * constructor directly; each call returns a new instance.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{		
		public SixmlMessage createMessage(XmlNode node)
		{		
			return new Response_EjectCard(node);
		}
	}
}
