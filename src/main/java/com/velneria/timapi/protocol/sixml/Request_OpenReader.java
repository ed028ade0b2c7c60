package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Admin request that opens the card reader. It has no payload beyond the routing attributes and
 * the sequence number.
 */
public class Request_OpenReader extends SixmlMessage
{
	 /** Initialise fields with default constructor.
		 */
		public Request_OpenReader()
		{
			// Field initializers run after super() and before these setters, so the defaults are
			// kept.
			super();

			setFunctionGroup("Admin");
			setFunction("OpenReader");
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
			// Null attributes are omitted, while the namespace declaration is always present.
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

		public Request_OpenReader(final Request_OpenReader other)
		{
			super(other);
			m_FunctionGroup = other.m_FunctionGroup;
			m_Function = other.m_Function;
			// All three fields are immutable values, so a plain copy keeps the two objects
			// independent.
			m_SequenceNumber = other.m_SequenceNumber;
		}

		/**
		 * The OpenReader defaults are not applied when parsing, so missing attributes remain null.
		 */
		public Request_OpenReader(final XmlNode node)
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
				// An empty attribute yields 0, not null. Text that is not a decimal long throws
				// NumberFormatException.
				m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
			}
		}

		public static class Factory implements SixmlMessageFactories.Factory
		{

			@Override
			public SixmlMessage createMessage(final XmlNode node)
			{
				return new Request_OpenReader(node);
			}
		}
	}
