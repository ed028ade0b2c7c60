/*
 * Holds the sixml:Response message for a Rollback in the FinTransaction group: header attributes,
 * an optional Repeat attribute and an optional PrintData child. toXmlNode writes out the non-null
 * fields, and the XmlNode constructor reads them back. The copy constructor duplicates a message
 * with a newly built PrintData. A null field stands for an absent attribute or child in both
 * directions, and the nested Factory builds the message from a parsed node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_Rollback extends SixmlMessage
{
	//attributes
	private String m_FunctionGroup;
	private String m_Function;
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	private TimeDate m_TimeStamp;
	/**
	 * Numeric attribute handled like SequenceNumber: null when absent, 0 when present but empty.
	 */
	private Long m_Repeat;
	
	//contained objects
	private PrintData m_PrintData;
	
	//Constructor
	public Response_Rollback()
	{
		super();
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_Repeat = null;
		m_PrintData = null;
		// Only the no-argument constructor sets these defaults. A message parsed from a node keeps
		// null here when the attributes are missing.
		setFunctionGroup("FinTransaction");
		setFunction("Rollback");
	}
	
	//Getters & Setters
	@Override
	public String getFunction()
	{
		return m_Function;
	}
	@Override
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}
	public PrintData getPrintData()
	{
		return m_PrintData;
	}
	public Long getRepeat()
	{
		return m_Repeat;
	}
	@Override
	public Long getResultCode()
	{
		return m_ResultCode;
	}
	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}
	public TimeDate getTimeStamp()
	{
		return m_TimeStamp;
	}
	public void setFunction(String function)
	{
		m_Function = function;
	}
	public void setFunctionGroup(String functionGroup)
	{
		m_FunctionGroup = functionGroup;
	}
	public void setPrintData(PrintData printData)
	{
		m_PrintData = printData;
	}
	public void setRepeat(Long repeat)
	{
		m_Repeat = repeat;
	}
	public void setResultCode(Long resultCode)
	{
		m_ResultCode = resultCode;
	}
	public void setSequenceNumber(Long sequenceNumber)
	{
		m_SequenceNumber = sequenceNumber;
	}
	public void setTimeStamp(TimeDate timeStamp)
	{
		m_TimeStamp = timeStamp;
	}

	//Methods
	public XmlNode toXmlNode()
	{
		// Each attribute below is emitted only when its field is non-null. The xmlns:sixml
		// attribute is added in every case.
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null)
		{
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null)
		{
			xmlSetAttribute(node, "Function", m_Function);
		}
		if ( m_SequenceNumber != null )
		{
			xmlSetAttribute(node, "SequenceNumber", String.valueOf(m_SequenceNumber.longValue()));
		}
		if ( m_ResultCode != null )
		{
			xmlSetAttribute(node, "ResultCode", String.valueOf(m_ResultCode.longValue()));
		}
		if (m_TimeStamp != null)
		{
			xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
		// Repeat is the last attribute written, and PrintData is the only child element.
		if ( m_Repeat != null )
		{
			xmlSetAttribute(node, "Repeat", String.valueOf(m_Repeat.longValue()));
		}
		if (m_PrintData != null)
		{
			xmlAddChild(node, "sixml:PrintData", m_PrintData);
		}
		return node;
	}
		
	public Response_Rollback(Response_Rollback other)
	{
		super(other);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_Repeat = null;
		m_PrintData = null;
		
		// The scalar fields and the TimeDate are shared by reference with other. Only PrintData is
		// rebuilt through its copy constructor.
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		m_Repeat = other.m_Repeat;
		m_PrintData = (other.m_PrintData != null)? new PrintData(other.m_PrintData) : null;
	}
	
	public Response_Rollback(XmlNode node)
	{
		super();
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_Repeat = null;
		m_PrintData = null;
		
		if ( xmlHasAttribute(node, "FunctionGroup") )
		{
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if ( xmlHasAttribute(node, "Function") )
		{
			m_Function = xmlGetAttribute(node, "Function");
		}
		if ( xmlHasAttribute(node, "SequenceNumber") )
		{
			// An empty attribute gives 0L instead of null. A non-numeric value makes
			// Long.parseLong throw NumberFormatException.
			m_SequenceNumber = ( !xmlGetAttribute(node, "SequenceNumber").isEmpty() ) ?
				Long.parseLong( xmlGetAttribute(node, "SequenceNumber") ) : 0L;
		}
		if ( xmlHasAttribute(node, "ResultCode") )
		{
			m_ResultCode = ( !xmlGetAttribute(node, "ResultCode").isEmpty() ) ?
				Long.parseLong( xmlGetAttribute(node, "ResultCode") ) : 0L;
		}
		if ( xmlHasAttribute(node, "TimeStamp") )
		{
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		}
		// Same empty-to-zero rule: Repeat="" yields 0L, and Repeat="3" yields 3L.
		if ( xmlHasAttribute(node, "Repeat") )
		{
			m_Repeat = ( !xmlGetAttribute(node, "Repeat").isEmpty() ) ?
				Long.parseLong( xmlGetAttribute(node, "Repeat") ) : 0L;
		}
		if ( xmlHasChild(node, "sixml:PrintData") )
		{
			m_PrintData = new PrintData( xmlGetChild(node, "sixml:PrintData"));
		}
	}
	
	//factory Class
	public static class Factory implements SixmlMessageFactories.Factory
	{
		/**
		 * Each call parses node into a new Response_Rollback.
		 */
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Response_Rollback(node);
		}
	}
}
