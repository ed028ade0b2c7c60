/*
 * Holds the sixml:Response message for SendCardCommand in the Dialog group: the header attributes
 * plus an optional CommandResponseList child. toXmlNode emits only the non-null fields, and the
 * XmlNode constructor parses them back, leaving missing parts null. The copy constructor rebuilds
 * the list through its own copy constructor. The nested Factory turns a parsed node into an
 * instance.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_SendCardCommand extends SixmlMessage
{
	//attributes
	private String m_FunctionGroup;
	private String m_Function;
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	private TimeDate m_TimeStamp;
	
	//contained objects
	private CommandResponseList m_CommandResponseList;
	
	//Constructor
	public Response_SendCardCommand()
	{
		super();
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_CommandResponseList = null;
		// The defaults are Dialog and SendCardCommand, set only by this constructor. The XmlNode
		// constructor leaves these fields null when the attributes are absent.
		setFunctionGroup("Dialog");
		setFunction("SendCardCommand");

	}
	
	//Getters & Setters
	public CommandResponseList getCommandResponseList()
	{
		return m_CommandResponseList;
	}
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
	public void setCommandResponseList(CommandResponseList commandResponseList)
	{
		m_CommandResponseList = commandResponseList;
	}
	public void setFunction(String function)
	{
		m_Function = function;
	}
	public void setFunctionGroup(String functionGroup)
	{
		m_FunctionGroup = functionGroup;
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
		// The namespace attribute is set unconditionally; the header attributes follow only for
		// non-null fields.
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
			// Written as the decimal text of the long, e.g. 7 becomes "7".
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
		// The command response list is the only child element, and it is omitted when null.
		if (m_CommandResponseList != null)
		{
			xmlAddChild(node, "sixml:CommandResponseList", m_CommandResponseList);
		}
		return node;
	}
		
	public Response_SendCardCommand(Response_SendCardCommand other)
	{
		super(other);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_CommandResponseList = null;
		
		// The strings, Longs and TimeDate are shared by reference with other. The list is rebuilt
		// so that the copy holds its own instance.
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		m_CommandResponseList = (other.m_CommandResponseList != null)? new CommandResponseList(other.m_CommandResponseList) : null;
	}
	
	public Response_SendCardCommand(XmlNode node)
	{
		super();
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_CommandResponseList = null;
		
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
			// An attribute that is present but empty becomes 0L. For example, ResultCode="" reads
			// as 0 and is written back as "0". Non-numeric text throws NumberFormatException.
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
			// The text must match the same yyyyMMdd'T'HHmmssZ pattern that toXmlNode uses.
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		}
		if ( xmlHasChild(node, "sixml:CommandResponseList") )
		{
			// The child element is handed to CommandResponseList to parse its own contents.
			m_CommandResponseList = new CommandResponseList( xmlGetChild(node, "sixml:CommandResponseList"));
		}
	}
	
	//factory Class
	public static class Factory implements SixmlMessageFactories.Factory
	{
		/**
		 * Each call parses node into a new Response_SendCardCommand.
		 */
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Response_SendCardCommand(node);
		}
	}
}
