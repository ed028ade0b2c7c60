/*
 * Represents a DccRates request in the Admin group that carries only the FunctionGroup and
 * Function routing attributes plus an optional SequenceNumber, with no child elements. toXmlNode
 * writes the non-null attributes onto a "sixml:Request" element. The nested Factory parses
 * received nodes through the XmlNode constructor, and a copy constructor duplicates a request.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_DccRates extends SixmlMessage
{
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    
    /**
     * Presets "Admin" and "DccRates", leaving only the sequence number for the caller to set.
     */
    public Request_DccRates()
    {
        this.setFunctionGroup("Admin");
        this.setFunction("DccRates");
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
     * If all three fields are null, the result is a bare element holding only the namespace
     * declaration.
     */
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:Request");
        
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
            
        return node;
    }

    /**
     * Delegates to the XmlNode constructor, so a received node is read with the same rules as
     * below.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        public SixmlMessage createMessage(XmlNode p_Node)
        {
            return new Request_DccRates(p_Node);
        }
    }

    /**
     * All three fields are String or Long, which are immutable, so copying the references is
     * enough.
     */
    public Request_DccRates(Request_DccRates p_Request)
    {
        super(p_Request);
        m_FunctionGroup = p_Request.m_FunctionGroup;
        m_Function = p_Request.m_Function;
        m_SequenceNumber = p_Request.m_SequenceNumber;
    }

    /**
     * Missing attributes leave their fields null, and no "Admin" or "DccRates" default is applied
     * on this path.
     */
    public Request_DccRates(XmlNode p_Node)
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
            // An empty attribute yields 0, and "3" yields 3. Non-numeric text throws
            // NumberFormatException.
            m_SequenceNumber = (this.xmlGetAttribute(p_Node, "SequenceNumber").isEmpty() == false) ? Long.parseLong(this.xmlGetAttribute(p_Node, "SequenceNumber")) : 0;
        }
    }
}
