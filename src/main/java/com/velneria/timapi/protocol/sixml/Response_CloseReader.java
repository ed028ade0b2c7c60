package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Message class for Response/CloseReader.
 */
public class Response_CloseReader extends SixmlMessage
{
	/**
	 * Initialize a Response_CloseReader instance with default values.
	 */
	public Response_CloseReader()
	{
		super();
	
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;

		// This fixed Admin/CloseReader pair identifies the response. Only the no-argument
		// constructor sets it; the XmlNode constructor takes these values from the parsed
		// attributes alone.
		setFunctionGroup( "Admin" );
		setFunction( "CloseReader" );
	}

	/**
	 * Get Response_CloseReader field 'FunctionGroup'.
	 * 
	 * @return Response_CloseReader field 'FunctionGroup'.
	 */
	@Override
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	/**
	 * Set Response_CloseReader field 'FunctionGroup'.
	 *
	 * @param FunctionGroup Response_CloseReader field 'FunctionGroup'.
	 */
	public void setFunctionGroup(String FunctionGroup)
	{
		m_FunctionGroup = FunctionGroup;
	}
	
	private String	m_FunctionGroup;

	/**
	 * Get Response_CloseReader field 'Function'.
	 * 
	 * @return Response_CloseReader field 'Function'.
	 */
	@Override
	public String getFunction()
	{
		return m_Function;
	}

	/**
	 * Set Response_CloseReader field 'Function'.
	 *
	 * @param Function Response_CloseReader field 'Function'.
	 */
	public void setFunction(String Function)
	{
		m_Function = Function;
	}
	
	private String	m_Function;

	/**
	 * Get Response_CloseReader field 'SequenceNumber'.
	 * 
	 * @return Response_CloseReader field 'SequenceNumber'.
	 */
	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	/**
	 * Set Response_CloseReader field 'SequenceNumber'.
	 *
	 * @param SequenceNumber Response_CloseReader field 'SequenceNumber'.
	 */
	public void setSequenceNumber(Long SequenceNumber)
	{
		m_SequenceNumber = SequenceNumber;
	}
	
	private Long	m_SequenceNumber;

	/**
	 * Get Response_CloseReader field 'ResultCode'.
	 * 
	 * @return Response_CloseReader field 'ResultCode'.
	 */
	@Override
	public Long getResultCode()
	{
		return m_ResultCode;
	}

	/**
	 * Set Response_CloseReader field 'ResultCode'.
	 *
	 * @param ResultCode Response_CloseReader field 'ResultCode'.
	 */
	public void setResultCode(Long ResultCode)
	{
		m_ResultCode = ResultCode;
	}
	
	private Long	m_ResultCode;

	/**
	 * Get Response_CloseReader field 'TimeStamp'.
	 * 
	 * @return Response_CloseReader field 'TimeStamp'.
	 */
	public TimeDate getTimeStamp()
	{
		return m_TimeStamp;
	}

	/**
	 * Set Response_CloseReader field 'TimeStamp'.
	 *
	 * @param TimeStamp Response_CloseReader field 'TimeStamp'.
	 */
	public void setTimeStamp(TimeDate TimeStamp)
	{
		m_TimeStamp = TimeStamp;
	}
	
	private TimeDate	m_TimeStamp;

	/**
	 * Build the node that represents the Response_CloseReader.
	 *
	 * @return a xmlNode instance that represents the Response_CloseReader.
	 *
	 * @see XmlNode
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode xmlNode = new XmlNode("sixml:Response");
	
		// The element name uses the sixml prefix, so this namespace declaration has to sit on the
		// same element.
		xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
	
		// A null field is left out of the node, not written as an empty attribute. The same holds
		// for every optional field below.
		if (m_FunctionGroup != null)
		{
			xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
		}
	
		if (m_Function != null)
		{
			xmlSetAttribute(xmlNode, "Function", m_Function);
		}
	
		if (m_SequenceNumber != null)
		{
			xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
		}
	
		if (m_ResultCode != null)
		{
			xmlSetAttribute(xmlNode, "ResultCode", m_ResultCode.toString());
		}
	
		if (m_TimeStamp != null)
		{
			// This pattern must match the one used in the XmlNode constructor, or a serialized
			// TimeStamp will not parse back.
			xmlSetAttribute(xmlNode, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
	
		return xmlNode;
	}

	/**
	 * Copy constructor.
	 *
	 * @param source Response_CloseReader instance from which to copy attributes.
	 */
	public Response_CloseReader(Response_CloseReader source)
	{
		super(source);
	
		// String and Long are immutable, so sharing them is harmless. TimeStamp, though, is the
		// same TimeDate object as in source.
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_ResultCode = source.m_ResultCode;
		m_TimeStamp = source.m_TimeStamp;
	}

	/**
	 * Build a Response_CloseReader instance from an XML node.
	 *
	 * @param xmlNode is the xml node which contains all the data of a Response_CloseReader
	 */
	public Response_CloseReader(XmlNode xmlNode)
	{
		// An attribute missing from the node leaves its field null. FunctionGroup and Function get
		// no Admin/CloseReader default on this path.
		if(xmlHasAttribute(xmlNode, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if(xmlHasAttribute(xmlNode, "Function")) {
			m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if(xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// An empty attribute becomes 0. Non-numeric text makes Long.parseLong throw
			// NumberFormatException.
			m_SequenceNumber = !xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : Long.valueOf(0);
		}
		if(xmlHasAttribute(xmlNode, "ResultCode")) {
			m_ResultCode = !xmlGetAttribute(xmlNode, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "ResultCode")) : Long.valueOf(0);
		}
		if(xmlHasAttribute(xmlNode, "TimeStamp")) {
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xmlNode,"TimeStamp"));
		}
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		/** 
		 * {@inheritDoc}
		 */
		@Override
		public SixmlMessage createMessage(XmlNode xmlNode)
		{
			return new Response_CloseReader(xmlNode);
		}
	}
}
