/*
 * Models a reconciliation request whose only payload is an optional ReconciliationParameters
 * object nested under the request element. toXmlNode writes FunctionGroup, Function and
 * SequenceNumber as attributes and passes the parameters object to xmlAddChild as a
 * sixml:ReconciliationParameters child. The node constructor rebuilds it by handing that child
 * node to the ReconciliationParameters constructor. The copy constructor builds a separate
 * parameters instance, and the nested Factory turns a parsed XmlNode into this message.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reconciliation extends SixmlMessage
{
	private String		m_FunctionGroup	= null;
	private String		m_Function		= null;
	private Long		m_SequenceNumber= null;
	/**
	 * Null means the request carries no parameters element.
	 */
	private ReconciliationParameters		m_ReconciliationParameters	= null;

	public Request_Reconciliation()
	{
		this.setFunctionGroup("Admin");
		this.setFunction("Reconciliation");
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public ReconciliationParameters getReconciliationParameters() {
		return m_ReconciliationParameters;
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

	public void setReconciliationParameters(ReconciliationParameters m_ReconciliationParameters) {
		this.m_ReconciliationParameters = m_ReconciliationParameters;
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
		if(m_ReconciliationParameters != null)
			xmlAddChild(xml, "sixml:ReconciliationParameters", m_ReconciliationParameters);

		return xml;
	}

	//copy constructor
	public Request_Reconciliation(Request_Reconciliation obj)
	{
		super(obj);

		m_FunctionGroup = obj.m_FunctionGroup;
		m_Function = obj.m_Function;
		m_SequenceNumber = obj.m_SequenceNumber;
		// The copy gets a new ReconciliationParameters built from the source's instance rather
		// than the same reference, and a null source field stays null. The String and Long fields
		// are immutable, so sharing them is enough.
		m_ReconciliationParameters = (obj.m_ReconciliationParameters != null ? new ReconciliationParameters(obj.m_ReconciliationParameters) : null);

	}

	//node constructor
	public Request_Reconciliation(XmlNode xml)
	{
		super();

		if(xmlHasAttribute(xml, "FunctionGroup"))
			m_FunctionGroup = (xmlGetAttribute(xml, "FunctionGroup"));
		if(xmlHasAttribute(xml, "Function"))
			m_Function = (xmlGetAttribute(xml, "Function"));
		// An empty SequenceNumber becomes 0, and a non-numeric value throws NumberFormatException.
		if(xmlHasAttribute(xml, "SequenceNumber"))
			m_SequenceNumber = (!(xmlGetAttribute(xml, "SequenceNumber")).isEmpty() ?
				Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0L);

		// Parsing of the nested element is left to the ReconciliationParameters constructor that
		// takes an XmlNode.
		if(xmlHasChild(xml, "sixml:ReconciliationParameters"))
			m_ReconciliationParameters = new ReconciliationParameters(xmlGetChild(xml, "sixml:ReconciliationParameters"));
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_Reconciliation(node);
		}
	}
}
