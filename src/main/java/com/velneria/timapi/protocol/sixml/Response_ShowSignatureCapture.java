/*
 * Models a "Dialog"/"ShowSignatureCapture" response holding the common header values plus an
 * optional SignatureInformation. The no-argument constructor presets the function names, the copy
 * constructor duplicates another instance, and the XmlNode constructor parses a received element.
 * toXmlNode produces a sixml:Response element with the header as attributes and
 * SignatureInformation as a child. The XmlNode constructor reads back the same names. The nested
 * Factory lets generic code create this type from a node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_ShowSignatureCapture extends SixmlMessage {
	//variables
	private SignatureInformation m_SignatureInformation;
	private TimeDate m_TimeStamp;
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	private String m_FunctionGroup;
	private String m_Function;
	//methods
	//    Functionality:    Initialize attributes
		public Response_ShowSignatureCapture() {
			m_FunctionGroup = null;
				m_Function = null;
				m_SequenceNumber = null;
				m_ResultCode = null;
				m_TimeStamp = null;
				m_SignatureInformation = null;
				setFunctionGroup("Dialog");
				setFunction("ShowSignatureCapture");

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

	public SignatureInformation getSignatureInformation() {
			return m_SignatureInformation;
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

	public void setSignatureInformation(final SignatureInformation _signatureInformation) {
			m_SignatureInformation = _signatureInformation;
	}

	public void setTimeStamp(final TimeDate _timeStamp) {
			m_TimeStamp = _timeStamp;
	}

	@Override
	public XmlNode toXmlNode() {
			// Optional values are emitted only when non-null, in a fixed order, with
			// SignatureInformation appended last as a child element.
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
				// The TimeStamp pattern here must stay identical to the one passed to TimeDate in
				// the XML constructor, or written values would no longer parse back.
				xmlSetAttribute(xmlnode, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
			}
			if (m_SignatureInformation != null) {
				xmlAddChild(xmlnode, "sixml:SignatureInformation", m_SignatureInformation);
			}
			return xmlnode;
	}
	
				
	/**
	 * Strings, Longs and the TimeDate are assigned by reference. The TimeDate is therefore the
	 * same object in both messages, while SignatureInformation is rebuilt through its copy
	 * constructor.
	 */
	public Response_ShowSignatureCapture(final Response_ShowSignatureCapture _source) {
		super(_source);
				m_FunctionGroup = null;
				m_Function = null;
				m_SequenceNumber = null;
				m_ResultCode = null;
				m_TimeStamp = null;
				m_SignatureInformation = null;
			
				m_FunctionGroup = _source.m_FunctionGroup;
				m_Function = _source.m_Function;
				m_SequenceNumber = _source.m_SequenceNumber;
				m_ResultCode = _source.m_ResultCode;
				m_TimeStamp = _source.m_TimeStamp;
				m_SignatureInformation = _source.m_SignatureInformation != null ? new SignatureInformation(_source.m_SignatureInformation) : null;
	}
	
	/**
	 * Fields stay null unless the node supplies them; in particular, FunctionGroup and Function
	 * are not preset here.
	 */
	public Response_ShowSignatureCapture(XmlNode _node)
    {
    	
    		m_FunctionGroup = null;
    		m_Function = null;
    		m_SequenceNumber = null;
    		m_ResultCode = null;
    		m_TimeStamp = null;
    		m_SignatureInformation = null;
    	
        
        if (xmlHasAttribute(_node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(_node, "FunctionGroup");
        }

        if (xmlHasAttribute(_node, "Function")) {
            m_Function = xmlGetAttribute(_node, "Function");
        }
        
        if (xmlHasAttribute(_node, "SequenceNumber")) {
            // Reads the attribute twice, once to test for empty text and once to parse it. Empty
            // text yields 0, digits such as "7" yield 7, and other text throws
            // NumberFormatException.
            m_SequenceNumber = !xmlGetAttribute(_node, "SequenceNumber").isEmpty() ? Long.parseLong( xmlGetAttribute(_node, "SequenceNumber")) : 0;
        }
        
        if (xmlHasAttribute(_node, "ResultCode")) {
            m_ResultCode = !xmlGetAttribute(_node, "ResultCode").isEmpty() ? Long.parseLong( xmlGetAttribute(_node, "ResultCode")) : 0;
        }
        
        if (xmlHasAttribute(_node, "TimeStamp")) {
            m_TimeStamp = new TimeDate(
                    "yyyyMMdd'T'HHmmssZ",
                    xmlGetAttribute(_node, "TimeStamp"));
        }

        if (xmlHasChild(_node, "sixml:SignatureInformation")) {
        		// The child node is handed whole to SignatureInformation's node constructor, which
        		// does its own parsing.
        		m_SignatureInformation = new SignatureInformation(xmlGetChild(_node,"sixml:SignatureInformation"));
        }
    }
        
    //factory
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode _node) {
            // Builds the message from the node through the XmlNode constructor.
            return new Response_ShowSignatureCapture(_node);
        }
    }
}
