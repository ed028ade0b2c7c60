/*
 * Converts a VAS info status notification between an object and a sixml:Notification element. The
 * no-arg constructor presets FunctionGroup "Status" and Function "VasInfo". toXmlNode writes those
 * attributes and the checkout information child only when they are non-null, and the XmlNode
 * constructor reads the same names back into a fresh VasCheckoutInformation. The nested Factory
 * wraps that constructor behind the common factory interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_VasInfo
extends SixmlMessage
{

	private String m_FunctionGroup;
	private String m_Function;
	private VasCheckoutInformation m_VasCheckoutInformation;


public Notification_VasInfo()
{
	m_FunctionGroup = null;
	m_Function = null;
	m_VasCheckoutInformation = null;
	setFunctionGroup("Status");
	setFunction("VasInfo");
}

public String getFunction()
{
	return m_Function;
}

public String getFunctionGroup()
{
	return m_FunctionGroup;
}

public VasCheckoutInformation getVasCheckoutInformation()
{
	return m_VasCheckoutInformation;
}

public void setFunction(String Function)
{
	m_Function = Function;
}

public void setFunctionGroup(String FunctionGroup)
{
	m_FunctionGroup = FunctionGroup;
}

/**
 * Stores the reference as given; null removes the child from later output.
 */
public void setVasCheckoutInformation(VasCheckoutInformation VasCheckoutInformation)
{
	m_VasCheckoutInformation = VasCheckoutInformation;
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
		if (m_VasCheckoutInformation != null) {
			xmlAddChild(xn, "sixml:VasCheckoutInformation", m_VasCheckoutInformation);
		}
		return xn;
	}

public Notification_VasInfo(final Notification_VasInfo o)
{
	super(o);
	m_FunctionGroup = o.m_FunctionGroup;
	m_Function = o.m_Function;
	// Copied through its own copy constructor, so the new message owns a separate instance.
	m_VasCheckoutInformation = o.m_VasCheckoutInformation != null ? new VasCheckoutInformation(o.m_VasCheckoutInformation) : null;
}

/**
 * Fields whose attribute or child is absent stay null, because the no-arg defaults are not applied
 * on this path.
 */
public Notification_VasInfo(final XmlNode xn)
{
	m_FunctionGroup = null;
	m_Function = null;
	m_VasCheckoutInformation = null;
	// Reading attributes 
	if (xmlHasAttribute(xn, "FunctionGroup")) {
		m_FunctionGroup = xmlGetAttribute(xn, "FunctionGroup");
	}
	if (xmlHasAttribute(xn, "Function")) {
		m_Function = xmlGetAttribute(xn, "Function");
	}
	// Reading child elements 
	if (xmlHasChild(xn, "sixml:VasCheckoutInformation")) {
		XmlNode e = xmlGetChild(xn, "sixml:VasCheckoutInformation");
		m_VasCheckoutInformation = new VasCheckoutInformation(e);
	}
}

		public static class Factory
			implements SixmlMessageFactories.Factory
		{
			@Override
			public SixmlMessage createMessage(XmlNode xn)
			{
				return new Notification_VasInfo(xn);
			}
		}

}
