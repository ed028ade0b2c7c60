/*
 * Models a login request and converts it to and from a sixml:Request XML element. The no-argument
 * constructor presets the function group and function, and callers fill the other fields through
 * setters. toXmlNode writes each non-null field: the three header values as attributes, the other
 * five as child elements. The XmlNode constructor reads the same attributes and children back, and
 * the nested Factory reaches that constructor through the SixmlMessageFactories.Factory interface.
 * The copy constructor gives the copy its own option-list instances.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Login extends SixmlMessage {
	/**
	 * Every field starts null, and toXmlNode leaves out any null field, so null means the value is
	 * not sent at all rather than sent empty.
	 */
	private String         m_FunctionGroup;
	private String         m_Function;
	private Long           m_SequenceNumber;
	private String         m_PosId;
	private String         m_IntegratorId;
	private ProtocolOptionList m_ProtocolOptionList;
	private PrintOptionList    m_PrintOptionList;
	private Long           m_ManufacturerFlags;

	public Request_Login() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_PosId = null;
		m_IntegratorId = null;
		m_ProtocolOptionList = null;
		m_PrintOptionList = null;
		m_ManufacturerFlags = null;
		// These defaults go through the public setters, so a caller can still overwrite them
		// before serialising; toXmlNode writes whatever the fields hold at that moment.
		setFunctionGroup("Admin");
		setFunction("Login");
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public String getIntegratorId() {
		return m_IntegratorId;
	}

	public Long getManufacturerFlags() {
		return m_ManufacturerFlags;
	}

	public String getPosId() {
		return m_PosId;
	}

	public PrintOptionList getPrintOptionList() {
		return m_PrintOptionList;
	}

	public ProtocolOptionList getProtocolOptionList() {
		return m_ProtocolOptionList;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public void setFunction(String function) {
		m_Function = function;
	}

	public void setFunctionGroup(String functionGroup) {
		m_FunctionGroup = functionGroup;
	}

	public void setIntegratorId(String integratorId) {
		m_IntegratorId = integratorId;
	}

	public void setManufacturerFlags(Long manufacturerFlags) {
		m_ManufacturerFlags = manufacturerFlags;
	}

	public void setPosId(String posId) {
		m_PosId = posId;
	}

	public void setPrintOptionList(PrintOptionList printOptionList) {
		m_PrintOptionList = printOptionList;
	}

	public void setProtocolOptionList(ProtocolOptionList protocolOptionList) {
		m_ProtocolOptionList = protocolOptionList;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode n = new XmlNode("sixml:Request");
		// The namespace declaration is written whatever the field values are, so the sixml prefix
		// on the element and its children resolves even when every field is null.
		xmlSetAttribute(n,"xmlns:sixml","http://www.worldline.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(n,"FunctionGroup",m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(n,"Function",m_Function);
		}
		if (m_SequenceNumber != null) {
			// Numbers are written in decimal through Long.toString; for example, 42 becomes the
			// attribute text "42".
			xmlSetAttribute(n,"SequenceNumber",m_SequenceNumber.toString());
		}
		// Children are appended in a fixed order: PosId, IntegratorId, ProtocolOptionList,
		// PrintOptionList, ManufacturerFlags.
		if (m_PosId != null) {
			xmlAddChild(n,"sixml:PosId",m_PosId);
		}
		if (m_IntegratorId != null) {
			xmlAddChild(n,"sixml:IntegratorId",m_IntegratorId);
		}
		if (m_ProtocolOptionList != null) {
			// The option lists are passed to xmlAddChild as objects rather than as text, so how
			// each one serialises decides the child's content.
			xmlAddChild(n,"sixml:ProtocolOptionList",m_ProtocolOptionList);
		}
		if (m_PrintOptionList != null) {
			xmlAddChild(n,"sixml:PrintOptionList",m_PrintOptionList);
		}
		if (m_ManufacturerFlags != null) {
			xmlAddChild(n,"sixml:ManufacturerFlags",m_ManufacturerFlags.toString());
		}
		return n;
	}

	public Request_Login(Request_Login o) {
		super(o);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_PosId = null;
		m_IntegratorId = null;
		m_ProtocolOptionList = null;
		m_PrintOptionList = null;
		m_ManufacturerFlags = null;
		m_FunctionGroup = o.m_FunctionGroup;
		m_Function = o.m_Function;
		m_SequenceNumber = o.m_SequenceNumber;
		m_PosId = o.m_PosId;
		m_IntegratorId = o.m_IntegratorId;
		// Strings and Longs are immutable, so copying their references is enough. Each option list
		// is rebuilt through its own copy constructor, so the copy does not hold the source's list
		// instances.
		m_ProtocolOptionList = (o.m_ProtocolOptionList == null ? null : new ProtocolOptionList(o.m_ProtocolOptionList));
		m_PrintOptionList = (o.m_PrintOptionList == null ? null : new PrintOptionList(o.m_PrintOptionList));
		m_ManufacturerFlags = o.m_ManufacturerFlags;
	}

	/**
	 * This constructor applies no defaults: a node without FunctionGroup or Function attributes
	 * leaves those fields null, and toXmlNode will then omit them as well.
	 */
	public Request_Login(XmlNode n) {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_PosId = null;
		m_IntegratorId = null;
		m_ProtocolOptionList = null;
		m_PrintOptionList = null;
		m_ManufacturerFlags = null;
		if (xmlHasAttribute(n,"FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(n,"FunctionGroup");
		}
		if (xmlHasAttribute(n,"Function")) {
			m_Function = xmlGetAttribute(n,"Function");
		}
		if (xmlHasAttribute(n,"SequenceNumber")) {
			// An empty attribute becomes 0L rather than null. Any other non-numeric text makes
			// Long.parseLong throw NumberFormatException, which leaves this constructor. For
			// example, "" gives 0 and "17" gives 17.
			m_SequenceNumber = (xmlGetAttribute(n,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(n,"SequenceNumber")));
		}
		if (xmlHasChild(n,"sixml:PosId")) {
			m_PosId = xmlGetChild(n,"sixml:PosId").getTextContent();
		}
		if (xmlHasChild(n,"sixml:IntegratorId")) {
			m_IntegratorId = xmlGetChild(n,"sixml:IntegratorId").getTextContent();
		}
		if (xmlHasChild(n,"sixml:ProtocolOptionList")) {
			m_ProtocolOptionList = new ProtocolOptionList(xmlGetChild(n, "sixml:ProtocolOptionList"));
		}
		if (xmlHasChild(n,"sixml:PrintOptionList")) {
			m_PrintOptionList = new PrintOptionList(xmlGetChild(n, "sixml:PrintOptionList"));
		}
		if (xmlHasChild(n,"sixml:ManufacturerFlags")) {
			// Uses the same empty-to-zero rule as SequenceNumber: an empty element yields 0L, "5"
			// yields 5, and text such as "abc" throws NumberFormatException.
			m_ManufacturerFlags = (xmlGetChild(n,"sixml:ManufacturerFlags").getTextContent().isEmpty() ? 0L : Long.parseLong(xmlGetChild(n,"sixml:ManufacturerFlags").getTextContent()));
		}
	}

	public static class Factory implements SixmlMessageFactories.Factory {

		@Override
		public SixmlMessage createMessage(XmlNode n) {
			// Delegates straight to the XmlNode constructor, so any parsing exception comes out of
			// this call.
			return new Request_Login(n);
		}
	}
}
