package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Reversal of a mobile top-up in the FinTransaction function group. It is written to and read from
 * a sixml:Request element.
 */
public class Request_MobileTopupReversal extends SixmlMessage
{
	 /** Initialise fields with default constructor.
		 */
		public Request_MobileTopupReversal()
		{
			// Field initializers run after super() returns, so they do not reset the two defaults
			// set below.
			super();

			setFunctionGroup("FinTransaction");
			setFunction("MobileTopupReversal");
		}
		// Attributes
		private String m_FunctionGroup = null;
		private String m_Function = null;
		private Long m_SequenceNumber = null;
		private MobileTopupValue m_MobileTopupValue = null;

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

		// Entities
		/**
		 * Container for the MobileTopup transaction values
		 * @return MobileTopupValue
		 */
		public MobileTopupValue getMobileTopupValue()
		{
			return m_MobileTopupValue;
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

		/**
		 * Container for the MobileTopup transaction values
		 * @param mobileTopupValue MobileTopupValue
		 */
		public void setMobileTopupValue(MobileTopupValue mobileTopupValue)
		{
			m_MobileTopupValue = mobileTopupValue;
		}

		@Override
		public XmlNode toXmlNode()
		{
			// Fields that are null are left out of the element. The namespace declaration is
			// always written.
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
			if (m_MobileTopupValue != null)
			{
				// The top-up values go into a nested child element, not into attributes.
				xmlAddChild(node, "sixml:MobileTopupValue", m_MobileTopupValue);
			}
			return node;
		}

		public Request_MobileTopupReversal(final Request_MobileTopupReversal other)
		{
			super(other);
			m_FunctionGroup = other.m_FunctionGroup;
			m_Function = other.m_Function;
			m_SequenceNumber = other.m_SequenceNumber;
			// The nested container gets its own copy, so changes to the clone do not reach the
			// original. The String and Long values are immutable and are shared.
			m_MobileTopupValue = other.m_MobileTopupValue != null ? new MobileTopupValue(other.m_MobileTopupValue) : null;
		}

		/**
		 * Parsing does not apply the FinTransaction/MobileTopupReversal defaults, so a missing
		 * attribute stays null.
		 */
		public Request_MobileTopupReversal(final XmlNode node)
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
				// An empty attribute gives 0, not null: "" becomes 0 and "42" becomes 42.
				// Non-numeric text or a value outside the long range throws NumberFormatException.
				m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
			}
			if (xmlHasChild(node, "sixml:MobileTopupValue"))
			{
				m_MobileTopupValue = new MobileTopupValue(xmlGetChild(node, "sixml:MobileTopupValue"));
			}
		}

		public static class Factory implements SixmlMessageFactories.Factory
		{

			@Override
			public SixmlMessage createMessage(final XmlNode node)
			{
				// Builds the message from a received node without checking that FunctionGroup and
				// Function match this class.
				return new Request_MobileTopupReversal(node);
			}
		}
	}
