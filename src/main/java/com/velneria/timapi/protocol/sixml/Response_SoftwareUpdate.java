/*
 * Models an "Admin"/"SoftwareUpdate" response made of the common header values plus an optional
 * UpdateStatus text. Unlike the other payloads, UpdateStatus is a plain String. It is written as a
 * child element holding that string and read back from the child's text content. Instances come
 * from the no-argument constructor with preset function names, from the copy constructor, or from
 * an XmlNode via the constructor or the nested Factory.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_SoftwareUpdate extends SixmlMessage {
	//variables
	private String m_UpdateStatus;
	private TimeDate m_TimeStamp;
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	private String m_FunctionGroup;
	private String m_Function;
	//methods
	//    Functionality:    Initialize attributes
		public Response_SoftwareUpdate() {
			m_FunctionGroup = null;
				m_Function = null;
				m_SequenceNumber = null;
				m_ResultCode = null;
				m_TimeStamp = null;
				m_UpdateStatus = null;
				setFunctionGroup("Admin");
				setFunction("SoftwareUpdate");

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
	public Long getResultCode() {
			return m_ResultCode;
	}

	@Override
	public Long getSequenceNumber() {
			return m_SequenceNumber;
	}

	public TimeDate getTimeStamp() {
			return m_TimeStamp;
	}

	public String getUpdateStatus() {
			return m_UpdateStatus;
	}

	public void setFunction(final String _function) {
			m_Function = _function;
	}

	public void setFunctionGroup(final String _functionGroup) {
			m_FunctionGroup = _functionGroup;
	}

	public void setResultCode(final Long _resultCode) {
			m_ResultCode = _resultCode;
	}

	public void setSequenceNumber(final Long _sequenceNumber) {
			m_SequenceNumber = _sequenceNumber;
	}

	public void setTimeStamp(final TimeDate _timeStamp) {
			m_TimeStamp = _timeStamp;
	}

	public void setUpdateStatus(final String _updateStatus) {
			m_UpdateStatus = _updateStatus;
	}

	@Override
	public XmlNode toXmlNode() {
			// Each optional value appears only when non-null. UpdateStatus is the only child
			// element and is added after all attributes.
			XmlNode xmlnode = new XmlNode("sixml:Response");
			xmlSetAttribute(xmlnode, "xmlns:sixml", "http://www.worldline.com/");
			if (m_FunctionGroup != null) {
				xmlSetAttribute(xmlnode, "FunctionGroup", m_FunctionGroup);
			}
			if (m_Function != null) {
				xmlSetAttribute(xmlnode, "Function", m_Function);
			}
			if (m_SequenceNumber != null) {
				xmlSetAttribute(xmlnode, "SequenceNumber", m_SequenceNumber.toString());
			}
			if (m_ResultCode != null) {
				xmlSetAttribute(xmlnode, "ResultCode", m_ResultCode.toString());
			}
			if (m_TimeStamp != null) {
				xmlSetAttribute(xmlnode, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
			}
			if (m_UpdateStatus != null) {
				// Passes the raw string as the child's content, which the XML constructor recovers
				// with getTextContent.
				xmlAddChild(xmlnode, "sixml:UpdateStatus", m_UpdateStatus);
			}
			return xmlnode;
	}
	
				
	/**
	 * Every field is a String, Long or TimeDate reference, and all are assigned directly. The new
	 * message therefore shares the source's TimeDate object.
	 */
	public Response_SoftwareUpdate(final Response_SoftwareUpdate _source) {
		super(_source);
				m_FunctionGroup = null;
				m_Function = null;
				m_SequenceNumber = null;
				m_ResultCode = null;
				m_TimeStamp = null;
				m_UpdateStatus = null;
			
				m_FunctionGroup = _source.m_FunctionGroup;
				m_Function = _source.m_Function;
				m_SequenceNumber = _source.m_SequenceNumber;
				m_ResultCode = _source.m_ResultCode;
				m_TimeStamp = _source.m_TimeStamp;
				m_UpdateStatus = _source.m_UpdateStatus;
	}
	
	/**
	 * Starts from all-null fields, so anything absent from the node stays null, including the
	 * function names.
	 */
	public Response_SoftwareUpdate(XmlNode _node)
    {
    	
    		m_FunctionGroup = null;
    		m_Function = null;
    		m_SequenceNumber = null;
    		m_ResultCode = null;
    		m_TimeStamp = null;
    		m_UpdateStatus = null;
    	
        
        if (xmlHasAttribute(_node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(_node, "FunctionGroup");
        }

        if (xmlHasAttribute(_node, "Function")) {
            m_Function = xmlGetAttribute(_node, "Function");
        }
        
        if (xmlHasAttribute(_node, "SequenceNumber")) {
            // Empty text gives 0, a numeric string is parsed as a long, and any other text throws
            // NumberFormatException out of this constructor.
            m_SequenceNumber = !xmlGetAttribute(_node, "SequenceNumber").isEmpty() ? Long.parseLong( xmlGetAttribute(_node, "SequenceNumber")) : 0;
        }
        
        if (xmlHasAttribute(_node, "ResultCode")) {
            m_ResultCode = !xmlGetAttribute(_node, "ResultCode").isEmpty() ? Long.parseLong( xmlGetAttribute(_node, "ResultCode")) : 0;
        }
        
        // Parses with the same pattern toXmlNode formats with.
        if (xmlHasAttribute(_node, "TimeStamp")) {
            m_TimeStamp = new TimeDate(
                    "yyyyMMdd'T'HHmmssZ",
                    xmlGetAttribute(_node, "TimeStamp"));
        }

        if (xmlHasChild(_node, "sixml:UpdateStatus")) {
        		// Takes the child's text content. An empty child element gives the empty string
        		// rather than null.
        		m_UpdateStatus = xmlGetChild(_node,"sixml:UpdateStatus").getTextContent();
        }
    }
        
    //factory
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode _node) {
            // Delegates to the XmlNode constructor.
            return new Response_SoftwareUpdate(_node);
        }
    }
}
