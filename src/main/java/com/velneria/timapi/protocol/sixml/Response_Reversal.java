/*
 * Holds one sixml:Response message whose FunctionGroup and Function default to FinTransaction and
 * Reversal. Besides the header attributes, it carries optional transaction information, three
 * kinds of amount, two disclaimer texts, print data and customer data. The XmlNode constructor
 * reads a received element into the fields, toXmlNode writes them back out, and the copy
 * constructor duplicates a message together with its nested parts. A null field means the matching
 * attribute or child element is absent, both when reading and when writing. The nested Factory
 * builds this class from a parsed node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_Reversal extends SixmlMessage
{
	//attributes
	private String m_FunctionGroup;
	private String m_Function;
	/**
	 * Null when the attribute is absent; an attribute that is present but empty is read as 0.
	 */
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	/**
	 * Written and parsed with the pattern yyyyMMdd'T'HHmmssZ.
	 */
	private TimeDate m_TimeStamp;
	
	//contained objects
	private TransactionInformation m_TransactionInformation;
	private Amount m_Amount;
	private AmountDcc m_AmountDcc;
	private AmountSaldo m_AmountSaldo;
	/**
	 * Kept as the plain text content of its child element, not as a nested object like the fields
	 * around it.
	 */
	private String m_DccDisclaimer;
	private String m_Disclaimer;
	private PrintData m_PrintData;
	private CustomerData m_CustomerData;
	
	//Constructor
	public Response_Reversal()
	{
		super();
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_TransactionInformation = null;
		m_Amount = null;
		m_AmountDcc = null;
		m_AmountSaldo = null;
		m_DccDisclaimer = null;
		m_Disclaimer = null;
		m_PrintData = null;
		m_CustomerData = null;
		// These are set after the nulling above, so a newly built message already carries its
		// FunctionGroup and Function. The XmlNode constructor does not do this, so a parsed
		// message keeps null here when the attributes are missing.
		setFunctionGroup("FinTransaction");
		setFunction("Reversal");
	}
	
	//Getters & Setters
	public Amount getAmount()
	{
		return m_Amount;
	}
	public AmountDcc getAmountDcc()
	{
		return m_AmountDcc;
	}
	public AmountSaldo getAmountSaldo()
	{
		return m_AmountSaldo;
	}
	public CustomerData getCustomerData()
	{
		return m_CustomerData;
	}
	public String getDccDisclaimer()
	{
		return m_DccDisclaimer;
	}
	public String getDisclaimer()
	{
		return m_Disclaimer;
	}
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
	public PrintData getPrintData()
	{
		return m_PrintData;
	}
	@Override
	public Long getResultCode()
	{
		return m_ResultCode;
	}
	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}
	public TimeDate getTimeStamp()
	{
		return m_TimeStamp;
	}
	public TransactionInformation getTransactionInformation()
	{
		return m_TransactionInformation;
	}
	public void setAmount(Amount amount)
	{
		m_Amount = amount;
	}
	public void setAmountDcc(AmountDcc amountDcc)
	{
		m_AmountDcc = amountDcc;
	}
	public void setAmountSaldo(AmountSaldo amountSaldo)
	{
		m_AmountSaldo = amountSaldo;
	}
	public void setCustomerData(CustomerData customerData)
	{
		m_CustomerData = customerData;
	}
	public void setDccDisclaimer(String dccDisclaimer)
	{
		m_DccDisclaimer = dccDisclaimer;
	}
	public void setDisclaimer(String disclaimer)
	{
		m_Disclaimer = disclaimer;
	}
	public void setFunction(String function)
	{
		m_Function = function;
	}
	public void setFunctionGroup(String functionGroup)
	{
		m_FunctionGroup = functionGroup;
	}
	public void setPrintData(PrintData printData)
	{
		m_PrintData = printData;
	}
	public void setResultCode(Long resultCode)
	{
		m_ResultCode = resultCode;
	}
	public void setSequenceNumber(Long sequenceNumber)
	{
		m_SequenceNumber = sequenceNumber;
	}
	public void setTimeStamp(TimeDate timeStamp)
	{
		m_TimeStamp = timeStamp;
	}
	public void setTransactionInformation(TransactionInformation transactionInformation)
	{
		m_TransactionInformation = transactionInformation;
	}
	
	//Methods
	public XmlNode toXmlNode()
	{
		// The namespace attribute is added unconditionally; the others are added only for non-null
		// fields. A default-built message with nothing else set therefore gets only xmlns:sixml,
		// FunctionGroup and Function.
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null)
		{
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null)
		{
			xmlSetAttribute(node, "Function", m_Function);
		}
		if ( m_SequenceNumber != null )
		{
			// Written as the plain decimal of the long, e.g. 42 becomes "42".
			xmlSetAttribute(node, "SequenceNumber", String.valueOf(m_SequenceNumber.longValue()));
		}
		if ( m_ResultCode != null )
		{
			xmlSetAttribute(node, "ResultCode", String.valueOf(m_ResultCode.longValue()));
		}
		if (m_TimeStamp != null)
		{
			xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
		// Children follow a fixed order: transaction information, the three amounts, the two
		// disclaimers, print data, then customer data.
		if (m_TransactionInformation != null)
		{
			xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
		}
		if (m_Amount != null)
		{
			xmlAddChild(node, "sixml:Amount", m_Amount);
		}
		if (m_AmountDcc != null)
		{
			xmlAddChild(node, "sixml:AmountDcc", m_AmountDcc);
		}
		if (m_AmountSaldo != null)
		{
			xmlAddChild(node, "sixml:AmountSaldo", m_AmountSaldo);
		}
		if (m_DccDisclaimer != null)
		{
			// The disclaimers are passed as strings rather than as message objects, matching the
			// text-content read in the XmlNode constructor.
			xmlAddChild(node, "sixml:DccDisclaimer", m_DccDisclaimer);
		}
		if (m_Disclaimer != null)
		{
			xmlAddChild(node, "sixml:Disclaimer", m_Disclaimer);
		}
		if (m_PrintData != null)
		{
			xmlAddChild(node, "sixml:PrintData", m_PrintData);
		}
		if (m_CustomerData != null)
		{
			xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
		}
		return node;
	}
		
	public Response_Reversal(Response_Reversal other)
	{
		super(other);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_TransactionInformation = null;
		m_Amount = null;
		m_AmountDcc = null;
		m_AmountSaldo = null;
		m_DccDisclaimer = null;
		m_Disclaimer = null;
		m_PrintData = null;
		m_CustomerData = null;
		
		// Strings, Longs and the TimeDate are shared by reference with other. The nested parts
		// below are rebuilt through their own copy constructors, so the copy holds new instances
		// of them, and a null part stays null.
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		m_TransactionInformation = (other.m_TransactionInformation != null)? new TransactionInformation(other.m_TransactionInformation) : null;
		m_Amount = (other.m_Amount != null)? new Amount(other.m_Amount) : null;
		m_AmountDcc = (other.m_AmountDcc != null)? new AmountDcc(other.m_AmountDcc) : null;
		m_AmountSaldo = (other.m_AmountSaldo != null)? new AmountSaldo(other.m_AmountSaldo) : null;
		m_DccDisclaimer = other.m_DccDisclaimer;
		m_Disclaimer = other.m_Disclaimer;
		m_PrintData = (other.m_PrintData != null)? new PrintData(other.m_PrintData) : null;
		m_CustomerData = (other.m_CustomerData != null)? new CustomerData(other.m_CustomerData) : null;
	}
	
	public Response_Reversal(XmlNode node)
	{
		super();
		// Every field starts null and is filled only from what the node contains.
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_TransactionInformation = null;
		m_Amount = null;
		m_AmountDcc = null;
		m_AmountSaldo = null;
		m_DccDisclaimer = null;
		m_Disclaimer = null;
		m_PrintData = null;
		m_CustomerData = null;
		
		if ( xmlHasAttribute(node, "FunctionGroup") )
		{
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if ( xmlHasAttribute(node, "Function") )
		{
			m_Function = xmlGetAttribute(node, "Function");
		}
		if ( xmlHasAttribute(node, "SequenceNumber") )
		{
			// An attribute that is present but empty becomes 0L rather than null. For example,
			// SequenceNumber="" gives 0, which toXmlNode later writes as "0". A non-numeric value
			// makes Long.parseLong throw NumberFormatException.
			m_SequenceNumber = ( !xmlGetAttribute(node, "SequenceNumber").isEmpty() ) ?
				Long.parseLong( xmlGetAttribute(node, "SequenceNumber") ) : 0L;
		}
		if ( xmlHasAttribute(node, "ResultCode") )
		{
			m_ResultCode = ( !xmlGetAttribute(node, "ResultCode").isEmpty() ) ?
				Long.parseLong( xmlGetAttribute(node, "ResultCode") ) : 0L;
		}
		if ( xmlHasAttribute(node, "TimeStamp") )
		{
			// The text must match yyyyMMdd'T'HHmmssZ, the same pattern toXmlNode writes.
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		}
		if ( xmlHasChild(node, "sixml:TransactionInformation") )
		{
			m_TransactionInformation = new TransactionInformation( xmlGetChild(node, "sixml:TransactionInformation"));
		}
		if ( xmlHasChild(node, "sixml:Amount") )
		{
			m_Amount = new Amount( xmlGetChild(node, "sixml:Amount"));
		}
		if ( xmlHasChild(node, "sixml:AmountDcc") )
		{
			m_AmountDcc = new AmountDcc( xmlGetChild(node, "sixml:AmountDcc"));
		}
		if ( xmlHasChild(node, "sixml:AmountSaldo") )
		{
			m_AmountSaldo = new AmountSaldo( xmlGetChild(node, "sixml:AmountSaldo"));
		}
		if ( xmlHasChild(node, "sixml:DccDisclaimer") )
		{
			// Only the child's text content is kept.
			m_DccDisclaimer = xmlGetChild(node, "sixml:DccDisclaimer").getTextContent();
		}
		if ( xmlHasChild(node, "sixml:Disclaimer") )
		{
			m_Disclaimer = xmlGetChild(node, "sixml:Disclaimer").getTextContent();
		}
		if ( xmlHasChild(node, "sixml:PrintData") )
		{
			m_PrintData = new PrintData( xmlGetChild(node, "sixml:PrintData"));
		}
		if ( xmlHasChild(node, "sixml:CustomerData") )
		{
			m_CustomerData = new CustomerData( xmlGetChild(node, "sixml:CustomerData"));
		}
	}
	
	//factory Class
	public static class Factory implements SixmlMessageFactories.Factory
	{
		/**
		 * Each call parses node into a new Response_Reversal.
		 */
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Response_Reversal(node);
		}
	}
}
