/*
 * Converts a third-party app data notification between an object and a sixml:Notification element.
 * The no-arg constructor presets FunctionGroup "NonFinTransaction" and Function
 * "ThirdPartyAppData". toXmlNode writes those attributes and the payload child only when they are
 * non-null, and the XmlNode constructor reads the same names back. The nested Factory wraps the
 * XmlNode constructor behind the common factory interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_ThirdPartyAppData
extends SixmlMessage
{

	private String m_FunctionGroup;
	private String m_Function;
	private ThirdPartyAppPayload m_ThirdPartyAppPayload;


public Notification_ThirdPartyAppData()
{
	m_FunctionGroup = null;
	m_Function = null;
	m_ThirdPartyAppPayload = null;
	setFunctionGroup("NonFinTransaction");
	setFunction("ThirdPartyAppData");
}

public String getFunction()
{
	return m_Function;
}

public String getFunctionGroup()
{
	return m_FunctionGroup;
}

/**
 * Returns the stored payload object itself, not a copy.
 */
public ThirdPartyAppPayload getThirdPartyAppPayload()
{
	return m_ThirdPartyAppPayload;
}

public void setFunction(String Function)
{
	m_Function = Function;
}

public void setFunctionGroup(String FunctionGroup)
{
	m_FunctionGroup = FunctionGroup;
}

public void setThirdPartyAppPayload(ThirdPartyAppPayload ThirdPartyAppPayload)
{
	m_ThirdPartyAppPayload = ThirdPartyAppPayload;
}


	public XmlNode toXmlNode()
	{
		XmlNode xn = new XmlNode("sixml:Notification");
		xmlSetAttribute(xn, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(xn, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(xn, "Function", m_Function);
		}
		// A null payload yields a notification that carries its attributes only.
		if (m_ThirdPartyAppPayload != null) {
			xmlAddChild(xn, "sixml:ThirdPartyAppPayload", m_ThirdPartyAppPayload);
		}
		return xn;
	}

/**
 * The payload is copied through its own copy constructor, so the new message does not share it
 * with the source.
 */
public Notification_ThirdPartyAppData(final Notification_ThirdPartyAppData o)
{
	super(o);
	m_FunctionGroup = o.m_FunctionGroup;
	m_Function = o.m_Function;
	m_ThirdPartyAppPayload = o.m_ThirdPartyAppPayload != null ? new ThirdPartyAppPayload(o.m_ThirdPartyAppPayload) : null;
}

/**
 * Absent attributes stay null here rather than taking the no-arg defaults.
 */
public Notification_ThirdPartyAppData(final XmlNode xn)
{
	m_FunctionGroup = null;
	m_Function = null;
	m_ThirdPartyAppPayload = null;
	// Reading attributes 
	if (xmlHasAttribute(xn, "FunctionGroup")) {
		m_FunctionGroup = xmlGetAttribute(xn, "FunctionGroup");
	}
	if (xmlHasAttribute(xn, "Function")) {
		m_Function = xmlGetAttribute(xn, "Function");
	}
	// Reading child elements 
	if (xmlHasChild(xn, "sixml:ThirdPartyAppPayload")) {
		XmlNode e = xmlGetChild(xn, "sixml:ThirdPartyAppPayload");
		m_ThirdPartyAppPayload = new ThirdPartyAppPayload(e);
	}
}

		public static class Factory
			implements SixmlMessageFactories.Factory
		{
			@Override
			public SixmlMessage createMessage(XmlNode xn)
			{
				return new Notification_ThirdPartyAppData(xn);
			}
		}

}
