/*
 * Converts a wake-up status notification between an object and a sixml:Notification element. It
 * carries only its FunctionGroup and Function attributes and no child elements. The no-arg
 * constructor presets "Status" and "WakeUp", toXmlNode writes whichever of the two is non-null,
 * and the XmlNode constructor reads them back. The nested Factory wraps that constructor behind
 * the common factory interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_WakeUp
extends SixmlMessage
{

	private String m_FunctionGroup;
	private String m_Function;


public Notification_WakeUp()
{
	m_FunctionGroup = null;
	m_Function = null;
	setFunctionGroup("Status");
	setFunction("WakeUp");
}

public String getFunction()
{
	return m_Function;
}

public String getFunctionGroup()
{
	return m_FunctionGroup;
}

public void setFunction(String Function)
{
	m_Function = Function;
}

public void setFunctionGroup(String FunctionGroup)
{
	m_FunctionGroup = FunctionGroup;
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
		return xn;
	}

public Notification_WakeUp(final Notification_WakeUp o)
{
	super(o);
	m_FunctionGroup = o.m_FunctionGroup;
	m_Function = o.m_Function;
}

/**
 * Child elements of the node are ignored, and a missing attribute leaves its field null instead of
 * the no-arg default.
 */
public Notification_WakeUp(final XmlNode xn)
{
	m_FunctionGroup = null;
	m_Function = null;
	// Reading attributes 
	if (xmlHasAttribute(xn, "FunctionGroup")) {
		m_FunctionGroup = xmlGetAttribute(xn, "FunctionGroup");
	}
	if (xmlHasAttribute(xn, "Function")) {
		m_Function = xmlGetAttribute(xn, "Function");
	}
}

		public static class Factory
			implements SixmlMessageFactories.Factory
		{
			@Override
			public SixmlMessage createMessage(XmlNode xn)
			{
				return new Notification_WakeUp(xn);
			}
		}

}
