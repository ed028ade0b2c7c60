/*
 * Models a request message that the code labels NonFinTransaction/InitTransaction. It converts
 * between Java fields and a sixml:Request XML element. Each optional field is either null, and so
 * left out of the XML, or held as a string, number, flag or nested object. toXmlNode writes the
 * fields out, the XmlNode constructor reads them back, and the nested Factory lets shared factory
 * code build the message from a parsed node. A copy constructor duplicates the nested objects so
 * that two requests never share them.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_InitTransaction
	extends SixmlMessage
{
	/**
	 * A null in any of these fields means the value is absent: toXmlNode skips it, and the XmlNode
	 * constructor leaves it null when the attribute or child is missing.
	 */
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Amount m_Amount = null;
	private AmountOther m_AmountOther = null;
	private TransactionData m_TransactionData = null;
	/**
	 * Boxed so it can hold three states: null omits the element, true is written as "1" and false
	 * as "0".
	 */
	private Boolean m_DisplayAmountFlag = null;
	private String m_Language = null;
	private String m_FunctionHint = null;
	private ResourceParameterList m_ResourceParameterList = null;
	private ResourceData m_ResourceData = null;

	public Amount getAmount()
	{
		return m_Amount;
	}

	public AmountOther getAmountOther()
	{
		return m_AmountOther;
	}

	public Boolean getDisplayAmountFlag()
	{
		return m_DisplayAmountFlag;
	}

	/**
	 * Holds "InitTransaction" after the no-argument constructor, but whatever the node carried, or
	 * null, after the XmlNode constructor.
	 */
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

	public String getFunctionHint()
	{
		return m_FunctionHint;
	}

	public String getLanguage()
	{
		return m_Language;
	}

	public ResourceData getResourceData()
	{
		return m_ResourceData;
	}

	public ResourceParameterList getResourceParameterList()
	{
		return m_ResourceParameterList;
	}

	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	public TransactionData getTransactionData()
	{
		return m_TransactionData;
	}

	public void setAmount(Amount value)
	{
		m_Amount = value;
	}

	public void setAmountOther(AmountOther value)
	{
		m_AmountOther = value;
	}

	public void setDisplayAmountFlag(Boolean value)
	{
		m_DisplayAmountFlag = value;
	}

	public void setFunction(String value)
	{
		m_Function = value;
	}

	public void setFunctionGroup(String value)
	{
		m_FunctionGroup = value;
	}

	public void setFunctionHint(String value)
	{
		m_FunctionHint = value;
	}

	public void setLanguage(String value)
	{
		m_Language = value;
	}

	public void setResourceData(ResourceData value)
	{
		m_ResourceData = value;
	}

	public void setResourceParameterList(ResourceParameterList value)
	{
		m_ResourceParameterList = value;
	}

	public void setSequenceNumber(Long value)
	{
		m_SequenceNumber = value;
	}

	public void setTransactionData(TransactionData value)
	{
		m_TransactionData = value;
	}

	/**
	 * Adapter for the shared factory interface. It only forwards the node to the XmlNode
	 * constructor, so any parsing rule lives there.
	 */
	public static class Factory
			implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node) {
			return new Request_InitTransaction(node);
		}
	}
	
	/**
	 * Builds a fresh element on each call, so later changes to the fields do not touch nodes
	 * returned earlier. Nested objects are handed to xmlAddChild, which decides how they are
	 * written.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node; 
	
		 node = new XmlNode("sixml:Request");
		
		// Written on every call, even when every field is null, so the output always carries the
		// sixml namespace declaration.
		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		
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
		
		// Children are appended in this fixed order (Amount, AmountOther, TransactionData,
		// DisplayAmountFlag, Language, FunctionHint, ResourceParameterList, ResourceData).
		// Reordering these blocks changes the element order in the output.
		if (m_Amount != null)
		{
			xmlAddChild(node, "sixml:Amount", m_Amount);
		}

		if (m_AmountOther != null)
		{
			xmlAddChild(node, "sixml:AmountOther", m_AmountOther);
		}

		if (m_TransactionData != null)
		{
			xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
		}

		if (m_DisplayAmountFlag != null)
		{
			xmlAddChild(node, "sixml:DisplayAmountFlag", (m_DisplayAmountFlag ? "1" : "0"));
		}

		if (m_Language != null)
		{
			xmlAddChild(node, "sixml:Language",  m_Language);
		}

		if (m_FunctionHint != null)
		{
			xmlAddChild(node, "sixml:FunctionHint",  m_FunctionHint);
		}

		if (m_ResourceParameterList != null)
		{
			xmlAddChild(node, "sixml:ResourceParameterList", m_ResourceParameterList);
		}

		if (m_ResourceData != null)
		{
			xmlAddChild(node, "sixml:ResourceData", m_ResourceData);
		}

		return node;
	}
	
	/**
	 * Only the identifying pair is preset here. Every other field, including SequenceNumber, stays
	 * null until a setter is called.
	 */
	public Request_InitTransaction() 
	{
		setFunctionGroup("NonFinTransaction");
		setFunction("InitTransaction");
	}
	
	/**
	 * The strings, Long and Boolean are immutable, so sharing them with src is harmless. Each
	 * mutable nested object is rebuilt through its own copy constructor, so editing the copy
	 * leaves src unchanged.
	 */
	public Request_InitTransaction(Request_InitTransaction src) 
	{
		super(src);
		
		m_FunctionGroup = src.m_FunctionGroup;
		m_Function = src.m_Function;
		m_SequenceNumber = src.m_SequenceNumber;
		m_Amount = src.m_Amount != null ? new Amount(src.m_Amount) : null;
		m_AmountOther = src.m_AmountOther != null ? new AmountOther(src.m_AmountOther) : null;
		m_TransactionData = src.m_TransactionData != null ? new TransactionData(src.m_TransactionData) : null;
		m_DisplayAmountFlag = src.m_DisplayAmountFlag;
		m_Language = src.m_Language;
		m_FunctionHint = src.m_FunctionHint;
		m_ResourceParameterList = src.m_ResourceParameterList != null ? new ResourceParameterList(src.m_ResourceParameterList) : null;
		m_ResourceData = src.m_ResourceData != null ? new ResourceData(src.m_ResourceData) : null;
	}

	/**
	 * Unlike the no-argument constructor, this one presets nothing: FunctionGroup and Function
	 * stay null if the node lacks those attributes.
	 */
	public Request_InitTransaction(XmlNode node) 
	{
		if(xmlHasAttribute(node,"FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node,"FunctionGroup");

		if(xmlHasAttribute(node,"Function"))
			m_Function = xmlGetAttribute(node,"Function");

		// An empty attribute yields 0, so SequenceNumber="" reads as 0 and SequenceNumber="42" as
		// 42. A non-numeric value makes Long.parseLong throw NumberFormatException.
		if(xmlHasAttribute(node,"SequenceNumber"))
			m_SequenceNumber = (!xmlGetAttribute(node,"SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node,"SequenceNumber")) : 0);

		if(xmlHasChild(node,"sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(node,"sixml:Amount"));

		if(xmlHasChild(node,"sixml:AmountOther"))
			m_AmountOther = new AmountOther(xmlGetChild(node,"sixml:AmountOther"));

		if(xmlHasChild(node,"sixml:TransactionData"))
			m_TransactionData = new TransactionData(xmlGetChild(node,"sixml:TransactionData"));

		// Only the exact text "1" gives true. "0", "true" and an empty element all give false, so
		// the flag is not null whenever the child exists.
		if(xmlHasChild(node,"sixml:DisplayAmountFlag"))
			m_DisplayAmountFlag = xmlGetChild(node,"sixml:DisplayAmountFlag").getTextContent().equals("1");

		if(xmlHasChild(node,"sixml:Language"))
			m_Language = xmlGetChild(node,"sixml:Language").getTextContent();

		if(xmlHasChild(node,"sixml:FunctionHint"))
			m_FunctionHint = xmlGetChild(node,"sixml:FunctionHint").getTextContent();

		if(xmlHasChild(node,"sixml:ResourceParameterList"))
			m_ResourceParameterList = new ResourceParameterList(xmlGetChild(node,"sixml:ResourceParameterList"));

		if(xmlHasChild(node,"sixml:ResourceData"))
			m_ResourceData = new ResourceData(xmlGetChild(node,"sixml:ResourceData"));
	}

}
