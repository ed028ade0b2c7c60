/*
 * Models a reconfiguration request: three attributes on a sixml:Request element plus an optional
 * ReconfigParameters child. The no-argument constructor presets the group and function, and
 * toXmlNode serializes only non-null fields. The node constructor restores each field it finds and
 * leaves absent ones null. The Factory lets a caller holding an XmlNode create this message.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reconfig extends SixmlMessage
{
	private String		m_FunctionGroup	= null;
	private String		m_Function		= null;
	private Long		m_SequenceNumber= null;
	/**
	 * This is optional, and when it is null no sixml:ReconfigParameters child is written.
	 */
	private ReconfigParameters		m_ReconfigParameters	= null;

	public Request_Reconfig()
	{
		this.setFunctionGroup("Admin");
		this.setFunction("Reconfig");
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public ReconfigParameters getReconfigParameters() {
		return m_ReconfigParameters;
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

	public void setReconfigParameters(ReconfigParameters m_ReconfigParameters) {
		this.m_ReconfigParameters = m_ReconfigParameters;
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
		// The parameters object is added after the attributes are set, and the object itself is
		// passed, so its conversion is left to xmlAddChild.
		if(m_ReconfigParameters != null)
			xmlAddChild(xml, "sixml:ReconfigParameters", m_ReconfigParameters);

		return xml;
	}

	//copy constructor
	public Request_Reconfig(Request_Reconfig obj)
	{
		super(obj);

		m_FunctionGroup = obj.m_FunctionGroup;
		m_Function = obj.m_Function;
		m_SequenceNumber = obj.m_SequenceNumber;
		// The copy gets a new ReconfigParameters built from the source's instance rather than the
		// same reference, and null stays null.
		m_ReconfigParameters = (obj.m_ReconfigParameters != null ? new ReconfigParameters(obj.m_ReconfigParameters) : null);

	}

	//node constructor
	public Request_Reconfig(XmlNode xml)
	{
		// super() leaves group and function null if the node lacks those attributes.
		super();

		if(xmlHasAttribute(xml, "FunctionGroup"))
			m_FunctionGroup = (xmlGetAttribute(xml, "FunctionGroup"));
		if(xmlHasAttribute(xml, "Function"))
			m_Function = (xmlGetAttribute(xml, "Function"));
		// An empty SequenceNumber becomes 0L and "7" becomes 7, while non-numeric text throws
		// NumberFormatException.
		if(xmlHasAttribute(xml, "SequenceNumber"))
			m_SequenceNumber = (!(xmlGetAttribute(xml, "SequenceNumber")).isEmpty() ?
				Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0L);

		if(xmlHasChild(xml, "sixml:ReconfigParameters"))
			m_ReconfigParameters = new ReconfigParameters(xmlGetChild(xml, "sixml:ReconfigParameters"));
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_Reconfig(node);
		}
	}
}
