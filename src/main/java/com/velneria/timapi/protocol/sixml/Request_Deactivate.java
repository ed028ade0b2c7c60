/*
 * Represents a Deactivate request in the Admin group, consisting of the FunctionGroup and Function
 * routing attributes and an optional SequenceNumber, with no child elements. toXmlNode emits
 * whichever attributes are non-null on a "sixml:Request" element. The nested Factory rebuilds
 * requests from received nodes through the XmlNode constructor, and the copy constructor
 * duplicates one.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Deactivate extends SixmlMessage
{
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    
    /**
     * Presets "Admin" and "Deactivate". The sequence number stays null until it is set.
     */
    public Request_Deactivate()
    {
        this.setFunctionGroup("Admin");
        this.setFunction("Deactivate");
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
     * Null fields are skipped, so a request whose sequence number was never set serializes without
     * a SequenceNumber attribute.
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
     * Hands the node to the XmlNode constructor, so a received request is read with the same rules
     * as below.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        public SixmlMessage createMessage(XmlNode p_Node)
        {
            return new Request_Deactivate(p_Node);
        }
    }

    /**
     * References are copied directly, which is enough because String and Long values cannot
     * change.
     */
    public Request_Deactivate(Request_Deactivate p_Request)
    {
        super(p_Request);
        m_FunctionGroup = p_Request.m_FunctionGroup;
        m_Function = p_Request.m_Function;
        m_SequenceNumber = p_Request.m_SequenceNumber;
    }

    /**
     * A field is set only when its attribute exists. The constructor defaults are not applied, so
     * absent attributes remain null.
     */
    public Request_Deactivate(XmlNode p_Node)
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
            // Empty text becomes 0, and "8" becomes 8. Non-numeric text throws
            // NumberFormatException.
            m_SequenceNumber = (this.xmlGetAttribute(p_Node, "SequenceNumber").isEmpty() == false) ? Long.parseLong(this.xmlGetAttribute(p_Node, "SequenceNumber")) : 0;
        }
    }
}
