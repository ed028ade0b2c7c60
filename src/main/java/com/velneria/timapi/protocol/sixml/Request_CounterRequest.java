/*
 * Represents a counter request in the Admin group as a "sixml:Request" element and converts it in
 * both directions. The no-argument constructor presets the routing values, and the setters fill in
 * the rest. toXmlNode writes each non-null field as an attribute or a child element. The nested
 * Factory turns received XML back into an object through the XmlNode constructor, and a copy
 * constructor duplicates an existing request.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_CounterRequest extends SixmlMessage
{
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private String m_CounterType = null;
    
    /**
     * Only this constructor fills in "Admin" and "CounterRequest". The copy and XML constructors
     * take those values from their source instead.
     */
    public Request_CounterRequest()
    {
        this.setFunctionGroup("Admin");
        this.setFunction("CounterRequest");
    }
    
    public String getCounterType()
    {
        return m_CounterType;
    }

    public String getFunction()
    {
        return m_Function;
    }

    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }

    public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }


    public void setCounterType(String p_Value)
    {
        m_CounterType = p_Value;
    }

    public void setFunction(String p_Value)
    {
        m_Function = p_Value;
    }

    public void setFunctionGroup(String p_Value)
    {
        m_FunctionGroup = p_Value;
    }

    public void setSequenceNumber(Long p_Value)
    {
        m_SequenceNumber = p_Value;
    }


    /**
     * Null fields are left out entirely, so a fresh request with no sequence number or counter
     * type yields only the namespace declaration plus the FunctionGroup and Function attributes.
     */
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:Request");
        
        // Written every time because every element name used here carries the "sixml:" prefix,
        // which needs this binding.
        this.xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
                
        if(m_FunctionGroup != null)
        {
            this.xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }
                
        if(m_Function != null)
        {
            this.xmlSetAttribute(node, "Function", m_Function);
        }
                
        if(m_SequenceNumber != null)
        {
            this.xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        }
                
        if(m_CounterType != null)
        {
            this.xmlAddChild(node, "sixml:CounterType", m_CounterType);
        }
            
        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory
    {
        public SixmlMessage createMessage(XmlNode p_Node)
        {
            return new Request_CounterRequest(p_Node);
        }
    }

    public Request_CounterRequest(Request_CounterRequest p_Request)
    {
        super(p_Request);
        m_FunctionGroup = p_Request.m_FunctionGroup;
        m_Function = p_Request.m_Function;
        m_SequenceNumber = p_Request.m_SequenceNumber;
        m_CounterType = p_Request.m_CounterType;
    }

    /**
     * A field stays null when its attribute or child is absent, so a parsed request never receives
     * the defaults of the no-argument constructor.
     */
    public Request_CounterRequest(XmlNode p_Node)
    {
        if(this.xmlHasAttribute(p_Node, "FunctionGroup") == true)
        {
            m_FunctionGroup = this.xmlGetAttribute(p_Node, "FunctionGroup");
        }
        
        if(this.xmlHasAttribute(p_Node, "Function") == true)
        {
            m_Function = this.xmlGetAttribute(p_Node, "Function");
        }
        
        if(this.xmlHasAttribute(p_Node, "SequenceNumber") == true)
        {
            // An empty attribute becomes 0 rather than null, and "17" parses to 17. Non-numeric
            // text such as "x" makes Long.parseLong throw NumberFormatException out of the
            // constructor.
            m_SequenceNumber = (this.xmlGetAttribute(p_Node, "SequenceNumber").isEmpty() == false) ? Long.parseLong(this.xmlGetAttribute(p_Node, "SequenceNumber")) : 0;
        }
        
        if(this.xmlHasChild(p_Node, "sixml:CounterType") == true)
        {
            m_CounterType = this.xmlGetChild(p_Node, "sixml:CounterType").getTextContent();
        }
    }
}
