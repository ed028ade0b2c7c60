package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Pre-authorization request in the FinTransaction group. It carries the amount, merchant options,
 * customer and transaction data, the display language and whether the card is retained.
 */
public class Request_PreAuthorization extends SixmlMessage
{
	 /** Initialise fields with default constructor.
		 */
		public Request_PreAuthorization()
		{
			super();
			// These fields have no initializers. The assignments run after super() and before the
			// defaults set below.
			m_FunctionGroup = null;
			m_Function = null;
			m_SequenceNumber = null;
			m_UsrId = null;
			m_Amount = null;
			m_MerchantOptionList = null;
			m_CustomerData = null;
			m_TransactionData = null;
			m_Language = null;
			m_RetainCardFlag = null;

			setFunctionGroup("FinTransaction");
			setFunction("PreAuthorization");
		}
		// Attributes
		private String m_FunctionGroup;
		private String m_Function;
		private Long m_SequenceNumber;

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

		// Elements
		private Long m_UsrId;
		private Amount m_Amount;
		private MerchantOptionList m_MerchantOptionList;
		private CustomerData m_CustomerData;
		private TransactionData m_TransactionData;
		private String m_Language;
		private Boolean m_RetainCardFlag;

		/**
		 * Numeric user ID
		 * @return UsrID
		 */
		public Long getUsrId()
		{
			return m_UsrId;
		}

		/**
		 * Pre authorization amount
		 * @return Amount
		 */
		public Amount getAmount()
		{
			return m_Amount;
		}

		/**
		 * Option list
		 * @return MerchantOptionList
		 */
		public MerchantOptionList getMerchantOptionList()
		{
			return m_MerchantOptionList;
		}

		/**
		 * Customer data
		 * @return CustomerData
		 */
		public CustomerData getCustomerData()
		{
			return m_CustomerData;
		}

		/**
		 * Transaction data
		 * @return TransactionData
		 */
		public TransactionData getTransactionData()
		{
			return m_TransactionData;
		}

		/**
		 * Language in which texts in dialog shall be displayed
		 * @return Language
		 */
		public String getLanguage()
		{
			return m_Language;
		}

		/**
		 * Indicates whether presented card shall be retained after transaction
		 * @return RetainCardFlag
		 */
		public Boolean getRetainCardFlag()
		{
			return m_RetainCardFlag;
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
		 * Numeric user ID
		 * @param usrId UsrID
		 */
		public void setUsrId(Long usrId)
		{
			m_UsrId = usrId;
		}

		/**
		 * Pre authorization amount
		 * @param amount Amount
		 */
		public void setAmount(Amount amount)
		{
			m_Amount = amount;
		}

		/**
		 * Option list
		 * @param merchantOptionList MerchantOptionList
		 */
		public void setMerchantOptionList(MerchantOptionList merchantOptionList)
		{
			m_MerchantOptionList = merchantOptionList;
		}

		/**
		 * Customer data
		 * @param customerData CustomerData
		 */
		public void setCustomerData(CustomerData customerData)
		{
			m_CustomerData = customerData;
		}

		/**
		 * Transaction data
		 * @param transactionData TransactionData
		 */
		public void setTransactionData(TransactionData transactionData)
		{
			m_TransactionData = transactionData;
		}

		/**
		 * Language in which texts in dialog shall be displayed
		 * @param language Language
		 */
		public void setLanguage(String language)
		{
			m_Language = language;
		}

		/**
		 * Indicates whether presented card shall be retained after transaction
		 * @param retainCardFlag RetainCardFlag
		 */
		public void setRetainCardFlag(Boolean retainCardFlag)
		{
			m_RetainCardFlag = retainCardFlag;
		}

		@Override
		public XmlNode toXmlNode()
		{
			// Children are appended in the order UsrId, Amount, MerchantOptionList, CustomerData,
			// TransactionData, Language, RetainCardFlag. Reordering these blocks changes the
			// element order in the output. Null fields produce no element.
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
			if (m_UsrId != null)
			{
				// The user ID is written as decimal text, for example 1234 becomes "1234".
				xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
			}
			if (m_Amount != null)
			{
				xmlAddChild(node, "sixml:Amount", m_Amount);
			}
			if (m_MerchantOptionList != null)
			{
				xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
			}
			if (m_CustomerData != null)
			{
				xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
			}
			if (m_TransactionData != null)
			{
				xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
			}
			if (m_Language != null)
			{
				xmlAddChild(node, "sixml:Language", m_Language);
			}
			if (m_RetainCardFlag != null)
			{
				// true is sent as "1" and false as "0".
				xmlAddChild(node, "sixml:RetainCardFlag", m_RetainCardFlag ? "1" : "0");
			}
			return node;
		}

		public Request_PreAuthorization(final Request_PreAuthorization other)
		{
			super(other);
			m_FunctionGroup = null;
			m_Function = null;
			m_SequenceNumber = null;
			m_UsrId = null;
			m_Amount = null;
			m_MerchantOptionList = null;
			m_CustomerData = null;
			m_TransactionData = null;
			m_Language = null;
			m_RetainCardFlag = null;

			m_FunctionGroup = other.m_FunctionGroup;
			m_Function = other.m_Function;
			m_SequenceNumber = other.m_SequenceNumber;
			m_UsrId = other.m_UsrId;
			// The four nested entities are copied through their own copy constructors, so the
			// clone does not hold the source's instances. The Long, String and Boolean values are
			// immutable and are shared.
			m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
			m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
			m_CustomerData = other.m_CustomerData != null ? new CustomerData(other.m_CustomerData) : null;
			m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
			m_Language = other.m_Language;
			m_RetainCardFlag = other.m_RetainCardFlag;
		}

		public Request_PreAuthorization(final XmlNode node)
		{
			// Every field starts as null, so anything missing from the node stays null. The
			// FinTransaction/PreAuthorization defaults are not applied when parsing.
			m_FunctionGroup = null;
			m_Function = null;
			m_SequenceNumber = null;
			m_UsrId = null;
			m_Amount = null;
			m_MerchantOptionList = null;
			m_CustomerData = null;
			m_TransactionData = null;
			m_Language = null;
			m_RetainCardFlag = null;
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
				// An empty attribute gives 0. Non-numeric or out-of-range text throws
				// NumberFormatException.
				m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
			}
			if (xmlHasChild(node, "sixml:UsrId"))
			{
				// Follows the same rule as the sequence number: "" becomes 0 and "1234" becomes
				// 1234. Any other non-numeric text throws NumberFormatException.
				m_UsrId = xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty() ? 0 : Long.parseLong(xmlGetChild(node, "sixml:UsrId").getTextContent());
			}
			if (xmlHasChild(node, "sixml:Amount"))
			{
				m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
			}
			if (xmlHasChild(node, "sixml:MerchantOptionList"))
			{
				m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
			}
			if (xmlHasChild(node, "sixml:CustomerData"))
			{
				m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
			}
			if (xmlHasChild(node, "sixml:TransactionData"))
			{
				m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
			}
			if (xmlHasChild(node, "sixml:Language"))
			{
				// The text is kept as it is, so an empty element gives "" rather than null.
				m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
			}
			if (xmlHasChild(node, "sixml:RetainCardFlag"))
			{
				// Only the exact text "1" means true. Any other content, including "true", reads
				// as false.
				m_RetainCardFlag = xmlGetChild(node, "sixml:RetainCardFlag").getTextContent().equals("1");
			}
		}

		public static class Factory implements SixmlMessageFactories.Factory
		{

			@Override
			public SixmlMessage createMessage(final XmlNode node)
			{
				// Builds the message straight from the received node. The FunctionGroup and
				// Function attributes are not checked against this class.
				return new Request_PreAuthorization(node);
			}
		}
	}
