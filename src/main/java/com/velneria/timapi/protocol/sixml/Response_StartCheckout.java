/*
 * Models a "NonFinTransaction"/"StartCheckout" response that carries only the common header values
 * and no payload. The no-argument constructor presets the function names, and the copy constructor
 * duplicates another instance field by field. The XmlNode constructor parses attributes from a
 * received element. toXmlNode writes those values back as attributes of a sixml:Response element
 * that has no child elements. The nested Factory creates instances from parsed nodes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_StartCheckout extends SixmlMessage {
	//variables
	private TimeDate m_TimeStamp;
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	private String m_FunctionGroup;
	private String m_Function;
	//methods
	//    Functionality:    Initialize attributes
		public Response_StartCheckout() {
			m_FunctionGroup = null;
				m_Function = null;
				m_SequenceNumber = null;
				m_ResultCode = null;
				m_TimeStamp = null;
				setFunctionGroup("NonFinTransaction");
				setFunction("StartCheckout");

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

	@Override
	public XmlNode toXmlNode() {
			// Produces an element with attributes only; each attribute after the namespace is
			// written only when its field is non-null.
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
				// The pattern matches the one used when parsing TimeStamp in the XML constructor.
				xmlSetAttribute(xmlnode, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
			}
			return xmlnode;
	}
	
				
	/**
	 * All fields are assigned by reference, so the TimeDate object is shared between the source
	 * and the copy.
	 */
	public Response_StartCheckout(final Response_StartCheckout _source) {
		super(_source);
				m_FunctionGroup = null;
				m_Function = null;
				m_SequenceNumber = null;
				m_ResultCode = null;
				m_TimeStamp = null;
			
				m_FunctionGroup = _source.m_FunctionGroup;
				m_Function = _source.m_Function;
				m_SequenceNumber = _source.m_SequenceNumber;
				m_ResultCode = _source.m_ResultCode;
				m_TimeStamp = _source.m_TimeStamp;
	}
	
	/**
	 * FunctionGroup and Function are not preset here. A node missing those attributes produces a
	 * message whose names are null.
	 */
	public Response_StartCheckout(XmlNode _node)
    {
    	
    		m_FunctionGroup = null;
    		m_Function = null;
    		m_SequenceNumber = null;
    		m_ResultCode = null;
    		m_TimeStamp = null;
    	
        
        if (xmlHasAttribute(_node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(_node, "FunctionGroup");
        }

        if (xmlHasAttribute(_node, "Function")) {
            m_Function = xmlGetAttribute(_node, "Function");
        }
        
        if (xmlHasAttribute(_node, "SequenceNumber")) {
            // Maps an empty attribute to 0 and parses any other text with Long.parseLong, which
            // throws NumberFormatException for non-digits.
            m_SequenceNumber = !xmlGetAttribute(_node, "SequenceNumber").isEmpty() ? Long.parseLong( xmlGetAttribute(_node, "SequenceNumber")) : 0;
        }
        
        if (xmlHasAttribute(_node, "ResultCode")) {
            m_ResultCode = !xmlGetAttribute(_node, "ResultCode").isEmpty() ? Long.parseLong( xmlGetAttribute(_node, "ResultCode")) : 0;
        }
        
        if (xmlHasAttribute(_node, "TimeStamp")) {
            // TimeDate receives the raw attribute text and the same pattern that toXmlNode formats
            // with.
            m_TimeStamp = new TimeDate(
                    "yyyyMMdd'T'HHmmssZ",
                    xmlGetAttribute(_node, "TimeStamp"));
        }

    }
        
    //factory
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode _node) {
            // Delegates to the XmlNode constructor.
            return new Response_StartCheckout(_node);
        }
    }
}
