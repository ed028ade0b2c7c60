/*
 * Models a "Dialog"/"ShowDialog" response that can be built empty, copied from another instance,
 * or parsed from an XmlNode. toXmlNode writes a sixml:Response element. The header values become
 * attributes, and ResourceInformation becomes a child element. The XmlNode constructor reads those
 * same attribute and child names back. Any field may be null, and null fields are left out of the
 * output. The nested Factory lets generic code build this type from a parsed node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_ShowDialog extends SixmlMessage {
	//variables
	private ResourceInformation m_ResourceInformation;
	private TimeDate m_TimeStamp;
	private Long m_SequenceNumber;
	private Long m_ResultCode;
	private String m_FunctionGroup;
	private String m_Function;
	//methods
	//    Functionality:    Initialize attributes
		public Response_ShowDialog() {
			m_FunctionGroup = null;
				m_Function = null;
				m_SequenceNumber = null;
				m_ResultCode = null;
				m_TimeStamp = null;
				m_ResourceInformation = null;
				setFunctionGroup("Dialog");
				setFunction("ShowDialog");

		}
		
	@Override
	public String getFunction() {
			return m_Function;
	}

	@Override
	public String getFunctionGroup() {
			return m_FunctionGroup;
	}

	public ResourceInformation getResourceInformation() {
			return m_ResourceInformation;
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

	public void setResourceInformation(final ResourceInformation _resourceInformation) {
			m_ResourceInformation = _resourceInformation;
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
			// Attributes are added in a fixed order, each only when its field is non-null. A
			// message made with the no-argument constructor and nothing else set therefore carries
			// only the namespace, FunctionGroup and Function attributes.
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
				// Uses the same pattern the XML constructor parses with: date digits, a literal T,
				// time digits and a zone offset.
				xmlSetAttribute(xmlnode, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
			}
			if (m_ResourceInformation != null) {
				xmlAddChild(xmlnode, "sixml:ResourceInformation", m_ResourceInformation);
			}
			return xmlnode;
	}
	
				
	/**
	 * Header values are copied by reference, so the TimeDate object is shared with the source.
	 * ResourceInformation instead goes through its own copy constructor rather than being shared.
	 */
	public Response_ShowDialog(final Response_ShowDialog _source) {
		super(_source);
				m_FunctionGroup = null;
				m_Function = null;
				m_SequenceNumber = null;
				m_ResultCode = null;
				m_TimeStamp = null;
				m_ResourceInformation = null;
			
				m_FunctionGroup = _source.m_FunctionGroup;
				m_Function = _source.m_Function;
				m_SequenceNumber = _source.m_SequenceNumber;
				m_ResultCode = _source.m_ResultCode;
				m_TimeStamp = _source.m_TimeStamp;
				m_ResourceInformation = _source.m_ResourceInformation != null ? new ResourceInformation(_source.m_ResourceInformation) : null;
	}
	
	/**
	 * Every field starts null, so any attribute or child missing from the node leaves its field
	 * null rather than defaulted.
	 */
	public Response_ShowDialog(XmlNode _node)
    {
    	
    		m_FunctionGroup = null;
    		m_Function = null;
    		m_SequenceNumber = null;
    		m_ResultCode = null;
    		m_TimeStamp = null;
    		m_ResourceInformation = null;
    	
        
        if (xmlHasAttribute(_node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(_node, "FunctionGroup");
        }

        if (xmlHasAttribute(_node, "Function")) {
            m_Function = xmlGetAttribute(_node, "Function");
        }
        
        if (xmlHasAttribute(_node, "SequenceNumber")) {
            // An empty attribute becomes 0 rather than null, and non-numeric text makes
            // Long.parseLong throw NumberFormatException. For example, SequenceNumber="" gives 0
            // and "42" gives 42.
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

        if (xmlHasChild(_node, "sixml:ResourceInformation")) {
        		m_ResourceInformation = new ResourceInformation(xmlGetChild(_node,"sixml:ResourceInformation"));
        }
    }
        
    //factory
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage(XmlNode _node) {
            // Delegates to the XmlNode constructor, so the parsing rules and exceptions are
            // exactly those of that constructor.
            return new Response_ShowDialog(_node);
        }
    }
}
