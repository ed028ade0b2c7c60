/*
 * Models a request message that the code labels FinTransaction/LoadVoucher. It converts between
 * fields and a sixml:Request XML element. Fields left null are left out by toXmlNode and stay null
 * when the XmlNode constructor finds no matching attribute or child. The nested Factory passes
 * parsed nodes to that constructor, and the copy constructor rebuilds the nested objects.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_LoadVoucher
	extends SixmlMessage
{
	/**
	 * Null means absent, both in the output of toXmlNode and after parsing a node without the
	 * item.
	 */
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Amount m_Amount = null;
	private TransactionData m_TransactionData = null;
	private MerchantOptionList m_MerchantOptionList = null;
	private String m_Language = null;

	public Amount getAmount()
	{
		return m_Amount;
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

	public String getLanguage()
	{
		return m_Language;
	}

	public MerchantOptionList getMerchantOptionList()
	{
		return m_MerchantOptionList;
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

	public void setFunction(String value)
	{
		m_Function = value;
	}

	public void setFunctionGroup(String value)
	{
		m_FunctionGroup = value;
	}

	public void setLanguage(String value)
	{
		m_Language = value;
	}

	public void setMerchantOptionList(MerchantOptionList value)
	{
		m_MerchantOptionList = value;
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
	 * Forwards to the XmlNode constructor, so the factory and direct parsing behave the same way.
	 */
	public static class Factory
			implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node) {
			return new Request_LoadVoucher(node);
		}
	}
	
	/**
	 * Creates a new element on each call, always with the namespace attribute. The attributes and
	 * the four possible children are added only for non-null fields.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node; 
	
		 node = new XmlNode("sixml:Request");
		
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
		
		// Fixed child order: Amount, TransactionData, MerchantOptionList, Language.
		if (m_Amount != null)
		{
			xmlAddChild(node, "sixml:Amount", m_Amount);
		}

		if (m_TransactionData != null)
		{
			xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
		}

		if (m_MerchantOptionList != null)
		{
			xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
		}

		if (m_Language != null)
		{
			xmlAddChild(node, "sixml:Language",  m_Language);
		}

		return node;
	}
	
	/**
	 * Only FunctionGroup and Function are preset, and the rest start null.
	 */
	public Request_LoadVoucher() 
	{
		setFunctionGroup("FinTransaction");
		setFunction("LoadVoucher");
	}
	
	/**
	 * Rebuilds Amount, TransactionData and MerchantOptionList, and shares the immutable strings
	 * and Long.
	 */
	public Request_LoadVoucher(Request_LoadVoucher src) 
	{
		super(src);
		
		m_FunctionGroup = src.m_FunctionGroup;
		m_Function = src.m_Function;
		m_SequenceNumber = src.m_SequenceNumber;
		m_Amount = src.m_Amount != null ? new Amount(src.m_Amount) : null;
		m_TransactionData = src.m_TransactionData != null ? new TransactionData(src.m_TransactionData) : null;
		m_MerchantOptionList = src.m_MerchantOptionList != null ? new MerchantOptionList(src.m_MerchantOptionList) : null;
		m_Language = src.m_Language;
	}

	/**
	 * No defaults are applied here, so missing FunctionGroup or Function attributes leave those
	 * fields null.
	 */
	public Request_LoadVoucher(XmlNode node) 
	{
		if(xmlHasAttribute(node,"FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node,"FunctionGroup");

		if(xmlHasAttribute(node,"Function"))
			m_Function = xmlGetAttribute(node,"Function");

		// "" becomes 0 and "15" becomes 15. Non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		if(xmlHasAttribute(node,"SequenceNumber"))
			m_SequenceNumber = (!xmlGetAttribute(node,"SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node,"SequenceNumber")) : 0);

		if(xmlHasChild(node,"sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(node,"sixml:Amount"));

		if(xmlHasChild(node,"sixml:TransactionData"))
			m_TransactionData = new TransactionData(xmlGetChild(node,"sixml:TransactionData"));

		if(xmlHasChild(node,"sixml:MerchantOptionList"))
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node,"sixml:MerchantOptionList"));

		if(xmlHasChild(node,"sixml:Language"))
			m_Language = xmlGetChild(node,"sixml:Language").getTextContent();
	}

}
