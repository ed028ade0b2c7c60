/*
 * Represents a Credit request in the FinTransaction group as a "sixml:Request" element. It holds
 * scalar values (sequence number, UsrId, language) alongside nested Amount, TransactionData,
 * MerchantOptionList, CustomerData and Basket objects. The no-argument constructor presets the
 * function group and function. toXmlNode emits each non-null field, and the XmlNode constructor,
 * reached through the nested Factory, reads those fields back. The copy constructor builds fresh
 * nested objects, so a copy and its source hold different instances of them.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Credit extends SixmlMessage
{
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private CustomerData m_CustomerData = null;
    private String m_Language = null;
    private Basket m_Basket = null;
    
    /**
     * Presets "FinTransaction" and "Credit". Everything else starts null and stays out of the XML
     * until it is set.
     */
    public Request_Credit()
    {
        this.setFunctionGroup("FinTransaction");
        this.setFunction("Credit");
    }
    
    public Amount getAmount()
    {
        return m_Amount;
    }

    public Basket getBasket()
    {
        return m_Basket;
    }

    public CustomerData getCustomerData()
    {
        return m_CustomerData;
    }

    public String getFunction()
    {
        return m_Function;
    }

    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }

    public String getLanguage()
    {
        return m_Language;
    }

    public MerchantOptionList getMerchantOptionList()
    {
        return m_MerchantOptionList;
    }

    public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }

    public TransactionData getTransactionData()
    {
        return m_TransactionData;
    }

    public Long getUsrId()
    {
        return m_UsrId;
    }


    public void setAmount(Amount p_Value)
    {
        m_Amount = p_Value;
    }

    public void setBasket(Basket p_Value)
    {
        m_Basket = p_Value;
    }

    public void setCustomerData(CustomerData p_Value)
    {
        m_CustomerData = p_Value;
    }

    public void setFunction(String p_Value)
    {
        m_Function = p_Value;
    }

    public void setFunctionGroup(String p_Value)
    {
        m_FunctionGroup = p_Value;
    }

    public void setLanguage(String p_Value)
    {
        m_Language = p_Value;
    }

    public void setMerchantOptionList(MerchantOptionList p_Value)
    {
        m_MerchantOptionList = p_Value;
    }

    public void setSequenceNumber(Long p_Value)
    {
        m_SequenceNumber = p_Value;
    }

    public void setTransactionData(TransactionData p_Value)
    {
        m_TransactionData = p_Value;
    }

    public void setUsrId(Long p_Value)
    {
        m_UsrId = p_Value;
    }


    /**
     * Scalars become attributes or text children, and nested objects are passed to xmlAddChild
     * whole. Children are appended in a fixed order: UsrId, Amount, TransactionData,
     * MerchantOptionList, CustomerData, Language, Basket. Reordering these blocks changes the
     * element order of the output.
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
                
        if(m_UsrId != null)
        {
            // UsrId goes out as child element text, not as an attribute like SequenceNumber, and
            // the parsing constructor reads it back from that same place.
            this.xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
        }
                
        if(m_Amount != null)
        {
            this.xmlAddChild(node, "sixml:Amount", m_Amount);
        }
                
        if(m_TransactionData != null)
        {
            this.xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        }
                
        if(m_MerchantOptionList != null)
        {
            this.xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
                
        if(m_CustomerData != null)
        {
            this.xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
        }
                
        if(m_Language != null)
        {
            this.xmlAddChild(node, "sixml:Language", m_Language);
        }
                
        if(m_Basket != null)
        {
            this.xmlAddChild(node, "sixml:Basket", m_Basket);
        }
            
        return node;
    }

    /**
     * Builds a request from a received node by delegating to the XmlNode constructor, so the
     * parsing rules there apply unchanged.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        public SixmlMessage createMessage(XmlNode p_Node)
        {
            return new Request_Credit(p_Node);
        }
    }

    /**
     * The String and Long fields are shared by reference, which is enough because both types are
     * immutable. Each nested object that is not null goes through its own type's copy constructor,
     * so the copy holds different Amount, TransactionData, MerchantOptionList, CustomerData and
     * Basket instances from the source. Null nested fields stay null.
     */
    public Request_Credit(Request_Credit p_Request)
    {
        super(p_Request);
        m_FunctionGroup = p_Request.m_FunctionGroup;
        m_Function = p_Request.m_Function;
        m_SequenceNumber = p_Request.m_SequenceNumber;
        m_UsrId = p_Request.m_UsrId;
        m_Amount = (p_Request.m_Amount != null) ? new Amount(p_Request.m_Amount) : null;
        m_TransactionData = (p_Request.m_TransactionData != null) ? new TransactionData(p_Request.m_TransactionData) : null;
        m_MerchantOptionList = (p_Request.m_MerchantOptionList != null) ? new MerchantOptionList(p_Request.m_MerchantOptionList) : null;
        m_CustomerData = (p_Request.m_CustomerData != null) ? new CustomerData(p_Request.m_CustomerData) : null;
        m_Language = p_Request.m_Language;
        m_Basket = (p_Request.m_Basket != null) ? new Basket(p_Request.m_Basket) : null;
    }

    /**
     * Each field is set only when its attribute or child exists, and missing ones stay null. The
     * function group and function are not defaulted here, so a node lacking them produces a
     * request whose toXmlNode omits them.
     */
    public Request_Credit(XmlNode p_Node)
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
            // Empty text gives 0, and "5" gives 5. Any other non-numeric text throws
            // NumberFormatException.
            m_SequenceNumber = (this.xmlGetAttribute(p_Node, "SequenceNumber").isEmpty() == false) ? Long.parseLong(this.xmlGetAttribute(p_Node, "SequenceNumber")) : 0;
        }
        
        if(this.xmlHasChild(p_Node, "sixml:UsrId") == true)
        {
            // Follows the same rule as the sequence number, applied to the child element's text
            // content. For example, an empty "sixml:UsrId" element yields 0.
            m_UsrId = (this.xmlGetChild(p_Node, "sixml:UsrId").getTextContent().isEmpty() == false) ? Long.parseLong(this.xmlGetChild(p_Node, "sixml:UsrId").getTextContent()) : 0;
        }
        
        if(this.xmlHasChild(p_Node, "sixml:Amount") == true)
        {
            // Each nested element is parsed by handing its child node to the matching type's
            // XmlNode constructor.
            m_Amount = new Amount(this.xmlGetChild(p_Node, "sixml:Amount"));
        }
        
        if(this.xmlHasChild(p_Node, "sixml:TransactionData") == true)
        {
            m_TransactionData = new TransactionData(this.xmlGetChild(p_Node, "sixml:TransactionData"));
        }
        
        if(this.xmlHasChild(p_Node, "sixml:MerchantOptionList") == true)
        {
            m_MerchantOptionList = new MerchantOptionList(this.xmlGetChild(p_Node, "sixml:MerchantOptionList"));
        }
        
        if(this.xmlHasChild(p_Node, "sixml:CustomerData") == true)
        {
            m_CustomerData = new CustomerData(this.xmlGetChild(p_Node, "sixml:CustomerData"));
        }
        
        if(this.xmlHasChild(p_Node, "sixml:Language") == true)
        {
            // Taken as raw text content, with no check for emptiness, so an empty element gives an
            // empty string, not null.
            m_Language = this.xmlGetChild(p_Node, "sixml:Language").getTextContent();
        }
        
        if(this.xmlHasChild(p_Node, "sixml:Basket") == true)
        {
            m_Basket = new Basket(this.xmlGetChild(p_Node, "sixml:Basket"));
        }
    }
}
