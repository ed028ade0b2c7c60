package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Admin request that opens dialog mode. The optional flag asks for it to be opened silently.
 */
public class Request_OpenDialogMode extends SixmlMessage
{
	 /** Initialise fields with default constructor.
		 */
		public Request_OpenDialogMode()
		{
			// Field initializers have already run after super(), so the defaults set next are the
			// values the object keeps.
			super();

			setFunctionGroup("Admin");
			setFunction("OpenDialogMode");
		}
		// Attributes
		private String m_FunctionGroup = null;
		private String m_Function = null;
		private Long m_SequenceNumber = null;
		private Boolean m_SilentFlag = null;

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

		/**
		 * True in case the dialog mode shall be opened silently.
		 * @return SilentFlag
		 */
		public Boolean getSilentFlag()
		{
			return m_SilentFlag;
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
		 * True in case the dialog mode shall be opened silently.
		 * @param silentFlag SilentFlag
		 */
		public void setSilentFlag(Boolean silentFlag)
		{
			m_SilentFlag = silentFlag;
		}

		@Override
		public XmlNode toXmlNode()
		{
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
			if (m_SilentFlag != null)
			{
				// The flag is sent as a child element holding "1" for true and "0" for false. A
				// null flag writes no element at all.
				xmlAddChild(node, "sixml:SilentFlag", m_SilentFlag ? "1" : "0");
			}
			return node;
		}

		public Request_OpenDialogMode(final Request_OpenDialogMode other)
		{
			super(other);
			m_FunctionGroup = other.m_FunctionGroup;
			m_Function = other.m_Function;
			m_SequenceNumber = other.m_SequenceNumber;
			// Every field is an immutable value, so copying field by field gives an independent
			// object.
			m_SilentFlag = other.m_SilentFlag;
		}

		/**
		 * Only the no-argument constructor applies the Admin/OpenDialogMode defaults. Attributes
		 * missing from the node stay null here.
		 */
		public Request_OpenDialogMode(final XmlNode node)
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
				// Empty text gives 0. Non-numeric or out-of-range text throws
				// NumberFormatException.
				m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
			}
			if (xmlHasChild(node, "sixml:SilentFlag"))
			{
				// Only the exact text "1" reads as true. "0", "true", an empty element or "1" with
				// surrounding whitespace all read as false.
				m_SilentFlag = xmlGetChild(node, "sixml:SilentFlag").getTextContent().equals("1");
			}
		}

		public static class Factory implements SixmlMessageFactories.Factory
		{

			@Override
			public SixmlMessage createMessage(final XmlNode node)
			{
				return new Request_OpenDialogMode(node);
			}
		}
	}
