/*
 * Models a sixml Notification whose default FunctionGroup and Function are Status and Error, with
 * an optional numeric ResultCode attribute and optional error details as child elements. Instances
 * come from setters, from an incoming XmlNode, or from a copy, and toXmlNode writes them back as a
 * node with null fields left out. ResultCode is the only non-string attribute, so it is the one
 * value converted on both read and write.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_Error extends SixmlMessage {

	// Attributes
	private String m_FunctionGroup = null;
	private String m_Function = null;
	/**
	 * Boxed so that null means the attribute is absent, which stays distinct from a code of zero.
	 */
	private Long m_ResultCode = null;

	// Child Elements
	private AdditionalErrorInfoList m_AdditionalErrorInfoList = null;
	private PpInfo m_PpInfo = null;
	private PrintData m_PrintData = null;
	private String m_ErrorMessage = null;
	private NativeError m_NativeError = null;

	/**
	 * Only this constructor sets the Status/Error defaults; ResultCode stays null until set, so a
	 * fresh instance writes no ResultCode attribute.
	 */
	public Notification_Error() {
		setFunctionGroup("Status");
		setFunction("Error");
	}
	
	public AdditionalErrorInfoList getAdditionalErrorInfoList() {
		return m_AdditionalErrorInfoList;
	}

	public String getErrorMessage() {
		return m_ErrorMessage;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public NativeError getNativeError() {
		return m_NativeError;
	}

	public PpInfo getPpInfo() {
		return m_PpInfo;
	}

	public PrintData getPrintData() {
		return m_PrintData;
	}

	@Override
	public Long getResultCode() {
		return m_ResultCode;
	}

	public void setAdditionalErrorInfoList(AdditionalErrorInfoList _additionalErrorInfoList) {
		m_AdditionalErrorInfoList = _additionalErrorInfoList;
	}

	public void setErrorMessage(String _errorMessage) {
		m_ErrorMessage = _errorMessage;
	}

	public void setFunction(String _function) {
		m_Function = _function;
	}

	public void setFunctionGroup(String _functionGroup) {
		m_FunctionGroup = _functionGroup;
	}

	public void setNativeError(NativeError _nativeError) {
		m_NativeError = _nativeError;
	}

	public void setPpInfo(PpInfo _ppInfo) {
		m_PpInfo = _ppInfo;
	}

	public void setPrintData(PrintData _printData) {
		m_PrintData = _printData;
	}

	public void setResultCode(Long _resultCode) {
		m_ResultCode = _resultCode;
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode xml = new XmlNode("sixml:Notification");
		xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");

		// Attributes
		if (null != m_FunctionGroup) {
			xmlSetAttribute(xml, "FunctionGroup", m_FunctionGroup);
		}
		if (null != m_Function) {
			xmlSetAttribute(xml, "Function", m_Function);
		}
		if (null != m_ResultCode) {
			// Written in decimal through Long.toString, so a code of 0L is sent as "0" rather than
			// omitted.
			xmlSetAttribute(xml, "ResultCode", m_ResultCode.toString());
		}

		// Child Elements
		if (null != m_AdditionalErrorInfoList) {
			xmlAddChild(xml, "sixml:AdditionalErrorInfoList", m_AdditionalErrorInfoList);
		}
		if (null != m_PpInfo) {
			xmlAddChild(xml, "sixml:PpInfo", m_PpInfo);
		}
		if (null != m_PrintData) {
			xmlAddChild(xml, "sixml:PrintData", m_PrintData);
		}
		if (null != m_ErrorMessage) {
			xmlAddChild(xml, "sixml:ErrorMessage", m_ErrorMessage);
		}
		if (null != m_NativeError) {
			xmlAddChild(xml, "sixml:NativeError", m_NativeError);
		}

		return xml;
	}

	/**
	 * The Long and String values are shared since they are immutable; each non-null nested object
	 * is rebuilt through its own copy constructor.
	 */
	public Notification_Error(Notification_Error _other) {
		super(_other);

		// Attributes
		m_FunctionGroup = _other.m_FunctionGroup;
		m_Function = _other.m_Function;
		m_ResultCode = _other.m_ResultCode;

		// Child Elements
		m_AdditionalErrorInfoList = _other.m_AdditionalErrorInfoList != null ? new AdditionalErrorInfoList(_other.m_AdditionalErrorInfoList) : null;
		m_PpInfo = _other.m_PpInfo != null ? new PpInfo(_other.m_PpInfo) : null;
		m_PrintData = _other.m_PrintData != null ? new PrintData(_other.m_PrintData) : null;
		m_ErrorMessage = _other.m_ErrorMessage;
		m_NativeError = _other.m_NativeError != null ? new NativeError(_other.m_NativeError) : null;

	}

	public Notification_Error(XmlNode _xml) {
		super();

		// Attributes
		if (xmlHasAttribute(_xml, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(_xml, "FunctionGroup");
		}
		if (xmlHasAttribute(_xml, "Function")) {
			m_Function = xmlGetAttribute(_xml, "Function");
		}
		if (xmlHasAttribute(_xml, "ResultCode")) {
			// An empty ResultCode becomes 0 instead of reaching Long.parseLong; any other text
			// must be a decimal long, so "42" gives 42L while "abc" throws NumberFormatException
			// out of this constructor. An empty attribute read here is written back as "0".
			m_ResultCode = !xmlGetAttribute(_xml, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(_xml, "ResultCode")) : 0L;
		}

		// Child Elements
		if (xmlHasChild(_xml, "sixml:AdditionalErrorInfoList")) {
			m_AdditionalErrorInfoList = new AdditionalErrorInfoList(xmlGetChild(_xml, "sixml:AdditionalErrorInfoList"));
		}
		if (xmlHasChild(_xml, "sixml:PpInfo")) {
			m_PpInfo = new PpInfo(xmlGetChild(_xml, "sixml:PpInfo"));
		}
		if (xmlHasChild(_xml, "sixml:PrintData")) {
			m_PrintData = new PrintData(xmlGetChild(_xml, "sixml:PrintData"));
		}
		if (xmlHasChild(_xml, "sixml:ErrorMessage")) {
			// The error message is taken as the element's plain text, with no wrapper type.
			m_ErrorMessage = xmlGetChild(_xml, "sixml:ErrorMessage").getTextContent();
		}
		if (xmlHasChild(_xml, "sixml:NativeError")) {
			m_NativeError = new NativeError(xmlGetChild(_xml, "sixml:NativeError"));
		}

	}

	/**
	 * Parses the node directly, so missing FunctionGroup or Function attributes come out null
	 * instead of Status/Error.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		@Override
		public SixmlMessage createMessage(XmlNode _msgNode) {
			return new Notification_Error(_msgNode);
		}
	}
}
