/*
 * Models an administrative receipt request that adds an optional ReceiptRequestType, held as plain
 * text, to the FunctionGroup, Function and SequenceNumber attributes. toXmlNode writes the
 * attributes first and then the type as a sixml:ReceiptRequestType child element. The node
 * constructor reverses this, taking the child's text content. The nested Factory builds the
 * message from an XmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ReceiptRequest extends SixmlMessage
{
	private String		m_FunctionGroup	= null;
	private String		m_Function		= null;
	private Long		m_SequenceNumber= null;
	/**
	 * This stays null unless it is set or parsed, and while it is null no ReceiptRequestType
	 * element is written.
	 */
	private String		m_ReceiptRequestType	= null;

	public Request_ReceiptRequest()
	{
		this.setFunctionGroup("Admin");
		this.setFunction("ReceiptRequest");
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public String getReceiptRequestType() {
		return m_ReceiptRequestType;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public void setFunction(String m_Function) {
		this.m_Function = m_Function;
	}

	public void setFunctionGroup(String m_FunctionGroup) {
		this.m_FunctionGroup = m_FunctionGroup;
	}

	public void setReceiptRequestType(String m_ReceiptRequestType) {
		this.m_ReceiptRequestType = m_ReceiptRequestType;
	}

	public void setSequenceNumber(Long m_SequenceNumber) {
		this.m_SequenceNumber = m_SequenceNumber;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode xml = new XmlNode("sixml:Request");
		xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");
		if(m_FunctionGroup != null)
			xmlSetAttribute(xml, "FunctionGroup", m_FunctionGroup);
		if(m_Function != null)
			xmlSetAttribute(xml, "Function", m_Function);
		if(m_SequenceNumber != null)
			xmlSetAttribute(xml, "SequenceNumber", m_SequenceNumber.toString());
		// The type goes out as element text, not as an attribute like the three fields above, so
		// parsing must read it back with getTextContent.
		if(m_ReceiptRequestType != null)
			xmlAddChild(xml, "sixml:ReceiptRequestType", m_ReceiptRequestType);

		return xml;
	}

	//copy constructor
	public Request_ReceiptRequest(Request_ReceiptRequest obj)
	{
		super(obj);

		m_FunctionGroup = obj.m_FunctionGroup;
		m_Function = obj.m_Function;
		m_SequenceNumber = obj.m_SequenceNumber;
		m_ReceiptRequestType = obj.m_ReceiptRequestType;

	}

	//node constructor
	public Request_ReceiptRequest(XmlNode xml)
	{
		// Only fields found in the node are assigned, and because this uses super() rather than
		// this(), group and function stay null when they are absent.
		super();

		if(xmlHasAttribute(xml, "FunctionGroup"))
			m_FunctionGroup = (xmlGetAttribute(xml, "FunctionGroup"));
		if(xmlHasAttribute(xml, "Function"))
			m_Function = (xmlGetAttribute(xml, "Function"));
		// An empty SequenceNumber gives 0, and a non-numeric one makes Long.parseLong throw
		// NumberFormatException.
		if(xmlHasAttribute(xml, "SequenceNumber"))
			m_SequenceNumber = (!(xmlGetAttribute(xml, "SequenceNumber")).isEmpty() ?
				Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0L);

		if(xmlHasChild(xml, "sixml:ReceiptRequestType"))
			m_ReceiptRequestType = (xmlGetChild(xml, "sixml:ReceiptRequestType").getTextContent());
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_ReceiptRequest(node);
		}
	}
}
