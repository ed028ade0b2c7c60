/*
 * Models an error reply as a sixml:Response: the same header attributes as the other responses,
 * plus an optional error text and several optional nested child structures. The node constructor
 * reads header fields from attributes and the rest from named child elements, handing each nested
 * child to that type's own node constructor. toXmlNode reverses this, writing the attributes first
 * and then the children in a fixed order. Unlike the other responses here, the default constructor
 * presets no function group or function. The copy constructor builds new nested objects rather
 * than sharing the source's.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_Error extends SixmlMessage
{
	//fields
	private String m_FunctionGroup;
	private String m_Function;
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	private TimeDate m_TimeStamp;
	private String m_ErrorMessage;
	/**
	 * The nested structures are held as objects, not text; each one stays null when its child
	 * element was absent.
	 */
	private NativeError m_NativeError;
	private PpInfo m_PpInfo;
	private AdditionalErrorInfoList m_AdditionalErrorInfoList;
	private PrintData m_PrintData;
	private Basket m_Basket;

	//constructor
	public Response_Error()
	{
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_ErrorMessage = null;
		m_NativeError = null;
		m_PpInfo = null;
		m_AdditionalErrorInfoList = null;
		m_PrintData = null;
		// No FunctionGroup or Function default is set here, so toXmlNode leaves those attributes
		// out until the setters are called.
		m_Basket = null;
	}

	//copy-constructor
	public Response_Error(Response_Error other)
	{
		super(other);
		
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_ErrorMessage = null;
		m_NativeError = null;
		m_PpInfo = null;
		m_AdditionalErrorInfoList = null;
		m_PrintData = null;
		m_Basket = null;
		
		// Strings, Long values and the TimeDate are assigned by reference; the nested objects
		// below get new instances instead.
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		m_ErrorMessage = other.m_ErrorMessage;
		
		// Each nested object is rebuilt through its own copy constructor only when present. A null
		// in the source stays null, and the two messages never hold the same nested instance.
		if (other.m_NativeError != null)
			m_NativeError = new NativeError(other.m_NativeError);
		
		if (other.m_PpInfo != null)
			m_PpInfo = new PpInfo(other.m_PpInfo);
		
		if (other.m_AdditionalErrorInfoList != null)
			m_AdditionalErrorInfoList = new AdditionalErrorInfoList(other.m_AdditionalErrorInfoList);
		
		if (other.m_PrintData != null)
			m_PrintData = new PrintData(other.m_PrintData);
		
		if (other.m_Basket != null)
			m_Basket = new Basket(other.m_Basket);
		
	}

	//constructor from XML node
	public Response_Error(XmlNode node)
	{
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_ErrorMessage = null;
		m_NativeError = null;
		m_PpInfo = null;
		m_AdditionalErrorInfoList = null;
		m_PrintData = null;
		m_Basket = null;
		
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		
		// Example: "" is read as 0, "17" as 17, and a missing attribute leaves null. Non-numeric
		// text throws NumberFormatException from Long.parseLong, which aborts construction.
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
		
		// The pattern matches the one toXmlNode formats with, keeping the time stamp in one
		// textual form both ways.
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		
		
		// The error text is taken from the child element's text content, not from an attribute,
		// which matches how toXmlNode writes it as a text child.
		if (xmlHasChild(node, "sixml:ErrorMessage"))
			m_ErrorMessage = xmlGetChild(node, "sixml:ErrorMessage").getTextContent();

		
		// Each nested child is handed whole to its type's node constructor, which parses that
		// subtree. A missing child leaves the field null.
		if (xmlHasChild(node, "sixml:NativeError"))
			m_NativeError = new NativeError(xmlGetChild(node, "sixml:NativeError"));

		
		if (xmlHasChild(node, "sixml:PpInfo"))
			m_PpInfo = new PpInfo(xmlGetChild(node, "sixml:PpInfo"));

		
		if (xmlHasChild(node, "sixml:AdditionalErrorInfoList"))
			m_AdditionalErrorInfoList = new AdditionalErrorInfoList(xmlGetChild(node, "sixml:AdditionalErrorInfoList"));

		
		if (xmlHasChild(node, "sixml:PrintData"))
			m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));

		
		if (xmlHasChild(node, "sixml:Basket"))
			m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));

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
	
	public String getErrorMessage()
	{
		return m_ErrorMessage;
	}
	
	public NativeError getNativeError()
	{
		return m_NativeError;
	}
	
	public PpInfo getPpInfo()
	{
		return m_PpInfo;
	}
	
	public AdditionalErrorInfoList getAdditionalErrorInfoList()
	{
		return m_AdditionalErrorInfoList;
	}
	
	public PrintData getPrintData()
	{
		return m_PrintData;
	}
	
	public Basket getBasket()
	{
		return m_Basket;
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
	
	public void setErrorMessage(String errorMessage)
	{
		this.m_ErrorMessage = errorMessage;
	}
	
	public void setNativeError(NativeError nativeError)
	{
		this.m_NativeError = nativeError;
	}
	
	public void setPpInfo(PpInfo ppInfo)
	{
		this.m_PpInfo = ppInfo;
	}
	
	public void setAdditionalErrorInfoList(AdditionalErrorInfoList additionalErrorInfoList)
	{
		this.m_AdditionalErrorInfoList = additionalErrorInfoList;
	}
	
	public void setPrintData(PrintData printData)
	{
		this.m_PrintData = printData;
	}
	
	public void setBasket(Basket basket)
	{
		this.m_Basket = basket;
	}

	//to-xml-node method
	public XmlNode toXmlNode()
	{
		XmlNode nd = new XmlNode("sixml:Response");
		
		// The namespace declaration is written unconditionally, so even a message with every field
		// null serializes to a sixml:Response carrying this attribute.
		xmlSetAttribute(nd, "xmlns:sixml", "http://www.worldline.com/");
		
		if (m_FunctionGroup != null)
			xmlSetAttribute(nd, "FunctionGroup", m_FunctionGroup);
		
		if (m_Function != null)
			xmlSetAttribute(nd, "Function", m_Function);
		
		// An empty SequenceNumber or ResultCode read earlier was stored as 0 and is written back
		// as "0".
		if (m_SequenceNumber != null)
			xmlSetAttribute(nd, "SequenceNumber", m_SequenceNumber.toString());
		
		if (m_ResultCode != null)
			xmlSetAttribute(nd, "ResultCode", m_ResultCode.toString());
		
		if (m_TimeStamp != null)
			xmlSetAttribute(nd, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		
		
		// Children are appended in this fixed order, after all attributes and only for non-null
		// fields. The error message goes in as a text child, while the nested objects below use
		// the overload that takes the object itself.
		if (m_ErrorMessage != null)
			xmlAddChild(nd, "sixml:ErrorMessage", m_ErrorMessage);
		
				
		if (m_NativeError != null)
			xmlAddChild(nd, "sixml:NativeError", m_NativeError);
		
				
		if (m_PpInfo != null)
			xmlAddChild(nd, "sixml:PpInfo", m_PpInfo);
		
				
		if (m_AdditionalErrorInfoList != null)
			xmlAddChild(nd, "sixml:AdditionalErrorInfoList", m_AdditionalErrorInfoList);
		
				
		if (m_PrintData != null)
			xmlAddChild(nd, "sixml:PrintData", m_PrintData);
		
				
		if (m_Basket != null)
			xmlAddChild(nd, "sixml:Basket", m_Basket);
		
		
		return nd;
	}
	/**
	 * Lets generic dispatch code build an error response from a parsed node; each call returns a
	 * new instance.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{		
		public SixmlMessage createMessage(XmlNode node)
		{		
			return new Response_Error(node);
		}
	}
}
