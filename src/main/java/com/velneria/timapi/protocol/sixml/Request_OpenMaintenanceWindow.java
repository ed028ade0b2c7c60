package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Admin request that opens a maintenance window. It carries only the routing attributes and a
 * sequence number, with no child elements.
 */
public class Request_OpenMaintenanceWindow extends SixmlMessage
{
	/** Initialise fields with default constructor.
	 */
	public Request_OpenMaintenanceWindow()
	{
		// The defaults set below survive because field initializers run right after super().
		super();

		setFunctionGroup("Admin");
		setFunction("OpenMaintenanceWindow");
	}
	// Attributes
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;

	/**
	 * The function group that the called function belongs to.
	 * @return FunctionGroup
	 */
	@Override
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	/**
	 * The function that is being called.
	 * @return Function
	 */
	@Override
	public String getFunction()
	{
		return m_Function;
	}

	/**
	 * Sequence number to assign a response to its request.
	 * @return SequenceNumber
	 */
	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	// Helper methods
	/**
	 * The function group that the called function belongs to.
	 * @param functionGroup FunctionGroup
	 */
	public void setFunctionGroup(String functionGroup)
	{
		m_FunctionGroup = functionGroup;
	}

	/**
	 * The function that is being called.
	 * @param function Function
	 */
	public void setFunction(String function)
	{
		m_Function = function;
	}

	/**
	 * Sequence number to assign a response to its request.
	 * @param sequenceNumber SequenceNumber
	 */
	public void setSequenceNumber(Long sequenceNumber)
	{
		m_SequenceNumber = sequenceNumber;
	}

	@Override
	public XmlNode toXmlNode()
	{
		// Each attribute is written only when set. A message parsed from a node without them
		// serializes back without them.
		final XmlNode node = new XmlNode("sixml:Request");
		xmlSetAttribute(node, "xmlns:sixml", "http://sixml.vendor.example/");
		if (m_FunctionGroup != null)
		{
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null)
		{
			xmlSetAttribute(node, "Function", m_Function);
		}
		if (m_SequenceNumber != null)
		{
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		}
		return node;
	}

	public Request_OpenMaintenanceWindow(final Request_OpenMaintenanceWindow other)
	{
		super(other);
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		// Strings and Long are immutable, so sharing them with the source is enough for a copy.
		m_SequenceNumber = other.m_SequenceNumber;
	}

	/**
	 * No defaults are applied here. Attributes absent from the node stay null.
	 */
	public Request_OpenMaintenanceWindow(final XmlNode node)
	{
		if (xmlHasAttribute(node, "FunctionGroup"))
		{
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if (xmlHasAttribute(node, "Function"))
		{
			m_Function = xmlGetAttribute(node, "Function");
		}
		if (xmlHasAttribute(node, "SequenceNumber"))
		{
			// An empty attribute gives 0, for example "" becomes 0 and "7" becomes 7. Non-numeric
			// text throws NumberFormatException.
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		}
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{

		@Override
		public SixmlMessage createMessage(final XmlNode node)
		{
			return new Request_OpenMaintenanceWindow(node);
		}
	}
}
