/*
 * Converts a remote screenshot notification between an object and a sixml:Notification XML
 * element. The no-arg constructor presets FunctionGroup and Function, toXmlNode writes only the
 * non-null fields, and the XmlNode constructor reads them back by the same names. The nested
 * Factory wraps that constructor so code holding only the common factory interface can build this
 * type from a node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_Screenshot
extends SixmlMessage
{

	private String m_FunctionGroup;
	private String m_Function;
	private ScreenshotInformation m_ScreenshotInformation;


/**
 * Presets the two attributes that identify this notification, so a new instance serialises with
 * "Remote" and "Screenshot" without further setup.
 */
public Notification_Screenshot()
{
	m_FunctionGroup = null;
	m_Function = null;
	m_ScreenshotInformation = null;
	setFunctionGroup("Remote");
	setFunction("Screenshot");
}

public String getFunction()
{
	return m_Function;
}

public String getFunctionGroup()
{
	return m_FunctionGroup;
}

public ScreenshotInformation getScreenshotInformation()
{
	return m_ScreenshotInformation;
}

public void setFunction(String Function)
{
	m_Function = Function;
}

public void setFunctionGroup(String FunctionGroup)
{
	m_FunctionGroup = FunctionGroup;
}

public void setScreenshotInformation(ScreenshotInformation ScreenshotInformation)
{
	m_ScreenshotInformation = ScreenshotInformation;
}


	/**
	 * Null fields are left out, so clearing one through its setter drops it from the output
	 * instead of writing an empty value.
	 */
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
		if (m_ScreenshotInformation != null) {
			xmlAddChild(xn, "sixml:ScreenshotInformation", m_ScreenshotInformation);
		}
		return xn;
	}

/**
 * The nested screenshot information is copied through its own copy constructor, so edits to the
 * copy leave the source untouched.
 */
public Notification_Screenshot(final Notification_Screenshot o)
{
	super(o);
	m_FunctionGroup = o.m_FunctionGroup;
	m_Function = o.m_Function;
	m_ScreenshotInformation = o.m_ScreenshotInformation != null ? new ScreenshotInformation(o.m_ScreenshotInformation) : null;
}

/**
 * A missing attribute leaves its field null instead of taking the defaults the no-arg constructor
 * sets.
 */
public Notification_Screenshot(final XmlNode xn)
{
	m_FunctionGroup = null;
	m_Function = null;
	m_ScreenshotInformation = null;
	// Reading attributes 
	if (xmlHasAttribute(xn, "FunctionGroup")) {
		m_FunctionGroup = xmlGetAttribute(xn, "FunctionGroup");
	}
	if (xmlHasAttribute(xn, "Function")) {
		m_Function = xmlGetAttribute(xn, "Function");
	}
	// Reading child elements 
	if (xmlHasChild(xn, "sixml:ScreenshotInformation")) {
		XmlNode e = xmlGetChild(xn, "sixml:ScreenshotInformation");
		m_ScreenshotInformation = new ScreenshotInformation(e);
	}
}

		public static class Factory
			implements SixmlMessageFactories.Factory
		{
			@Override
			public SixmlMessage createMessage(XmlNode xn)
			{
				return new Notification_Screenshot(xn);
			}
		}

}
