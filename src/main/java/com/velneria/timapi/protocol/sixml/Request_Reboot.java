/*
 * Models a reboot request as a sixml:Request element that carries only the attributes
 * FunctionGroup, Function and SequenceNumber. The no-argument constructor presets the group and
 * function, and toXmlNode writes each non-null field as an attribute. The node constructor reads
 * them back, and the nested Factory lets code holding only an XmlNode get this message through
 * SixmlMessageFactories.Factory.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reboot extends SixmlMessage
{
	private String		m_FunctionGroup	= null;
	private String		m_Function		= null;
	private Long		m_SequenceNumber= null;

	public Request_Reboot()
	{
		this.setFunctionGroup("Admin");
		this.setFunction("Reboot");
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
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

		return xml;
	}

	//copy constructor
	public Request_Reboot(Request_Reboot obj)
	{
		super(obj);

		m_FunctionGroup = obj.m_FunctionGroup;
		m_Function = obj.m_Function;
		m_SequenceNumber = obj.m_SequenceNumber;

	}

	//node constructor
	public Request_Reboot(XmlNode xml)
	{
		// This calls super() rather than this(), so group and function stay null when their
		// attributes are absent, and toXmlNode then leaves them out.
		super();

		if(xmlHasAttribute(xml, "FunctionGroup"))
			m_FunctionGroup = (xmlGetAttribute(xml, "FunctionGroup"));
		if(xmlHasAttribute(xml, "Function"))
			m_Function = (xmlGetAttribute(xml, "Function"));
		// An empty SequenceNumber gives 0 and "42" gives 42, while non-numeric text makes
		// Long.parseLong throw NumberFormatException.
		if(xmlHasAttribute(xml, "SequenceNumber"))
			m_SequenceNumber = (!(xmlGetAttribute(xml, "SequenceNumber")).isEmpty() ?
				Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0L);

	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_Reboot(node);
		}
	}
}
