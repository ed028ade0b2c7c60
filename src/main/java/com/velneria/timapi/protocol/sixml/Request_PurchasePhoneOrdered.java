/*
 * Models a phone-ordered purchase request: it is built empty, copied, or parsed from an XmlNode,
 * and serialized by toXmlNode into a sixml:Request element. It has the same fields as
 * Request_PurchasePhoneAuthorized except that it carries no AmountTip. Null fields stand for
 * absent attributes or children in both directions. The nested Factory hands parsed nodes to the
 * parsing constructor.
 */
package com.velneria.timapi.protocol.sixml;

public class Request_PurchasePhoneOrdered extends com.velneria.timapi.protocol.SixmlMessage
{
    private String m_FunctionGroup;
    private String m_Function;
    /**
     * Boxed so that null can mean "not present"; an empty value in parsed XML becomes 0 instead.
     */
    private Long m_SequenceNumber;
    private Long m_UsrId;
    private Amount m_Amount;
    private TransactionData m_TransactionData;
    private MerchantOptionList m_MerchantOptionList;
    private CustomerData m_CustomerData;
    private String m_Language;
    private Basket m_Basket;

    /**
     * Presets the function group "FinTransaction" and the function "PurchasePhoneOrdered"; all
     * other fields start null and are left out of the XML until set.
     */
    public Request_PurchasePhoneOrdered()
    {
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_UsrId = null;
        this.m_Amount = null;
        this.m_TransactionData = null;
        this.m_MerchantOptionList = null;
        this.m_CustomerData = null;
        this.m_Language = null;
        this.m_Basket = null;
        setFunctionGroup("FinTransaction");
        setFunction("PurchasePhoneOrdered");
    }

    public Request_PurchasePhoneOrdered(Request_PurchasePhoneOrdered other)
    {
        // Copies the base-class state first.
        super(other);
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_UsrId = null;
        this.m_Amount = null;
        this.m_TransactionData = null;
        this.m_MerchantOptionList = null;
        this.m_CustomerData = null;
        this.m_Language = null;
        this.m_Basket = null;
        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
        this.m_UsrId = other.m_UsrId;
        // Each nested part is duplicated through its copy constructor, so the two requests can be
        // edited independently; the Strings and Longs are shared because they are immutable.
        this.m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
        this.m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
        this.m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
        this.m_CustomerData = other.m_CustomerData != null ? new CustomerData(other.m_CustomerData) : null;
        this.m_Language = other.m_Language;
        this.m_Basket = other.m_Basket != null ? new Basket(other.m_Basket) : null;
    }

    /**
     * Leaves FunctionGroup and Function null when the node lacks those attributes, because no
     * defaults are applied on this path.
     */
    public Request_PurchasePhoneOrdered(com.velneria.timapi.protocol.XmlNode xmlNode)
    {
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_UsrId = null;
        this.m_Amount = null;
        this.m_TransactionData = null;
        this.m_MerchantOptionList = null;
        this.m_CustomerData = null;
        this.m_Language = null;
        this.m_Basket = null;
        if (xmlHasAttribute(xmlNode, "FunctionGroup"))
        {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function"))
        {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        if (xmlHasAttribute(xmlNode, "SequenceNumber"))
        {
            // With an empty attribute, the int 0 widens to long and is boxed, so SequenceNumber=""
            // becomes 0 and is written back later as "0". Text that is not a number throws
            // NumberFormatException out of the constructor.
            m_SequenceNumber = !xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0 ;
        }
        if (xmlHasChild(xmlNode, "sixml:UsrId"))
        {
            // The UsrId element text follows the same rule: empty gives 0, and non-numeric text
            // throws.
            m_UsrId = !xmlGetChild(xmlNode, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(xmlNode, "sixml:UsrId").getTextContent()) : 0 ;
        }
        if (xmlHasChild(xmlNode, "sixml:Amount"))
        {
            m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
        }
        if (xmlHasChild(xmlNode, "sixml:TransactionData"))
        {
            m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData"));
        }
        if (xmlHasChild(xmlNode, "sixml:MerchantOptionList"))
        {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlNode, "sixml:MerchantOptionList"));
        }
        if (xmlHasChild(xmlNode, "sixml:CustomerData"))
        {
            m_CustomerData = new CustomerData(xmlGetChild(xmlNode, "sixml:CustomerData"));
        }
        if (xmlHasChild(xmlNode, "sixml:Language"))
        {
            // An empty Language element yields an empty string, not null, so it is written back as
            // an empty element.
            m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
        }
        if (xmlHasChild(xmlNode, "sixml:Basket"))
        {
            m_Basket = new Basket(xmlGetChild(xmlNode, "sixml:Basket"));
        }
    }

    @Override
    public com.velneria.timapi.protocol.XmlNode toXmlNode()
    {
        // The element order in the output follows the order of the calls below, after the
        // attributes; keep new children in their intended place.
        com.velneria.timapi.protocol.XmlNode xmlResult = new com.velneria.timapi.protocol.XmlNode("sixml:Request");
        // Declares the sixml prefix used by every element name written here.
        xmlSetAttribute(xmlResult, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null)
        {
            xmlSetAttribute(xmlResult, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null)
        {
            xmlSetAttribute(xmlResult, "Function", m_Function);
        }
        if (m_SequenceNumber != null)
        {
            xmlSetAttribute(xmlResult, "SequenceNumber", m_SequenceNumber.toString());
        }
        if (m_UsrId != null)
        {
            xmlAddChild(xmlResult, "sixml:UsrId", m_UsrId.toString());
        }
        if (m_Amount != null)
        {
            xmlAddChild(xmlResult, "sixml:Amount", m_Amount);
        }
        if (m_TransactionData != null)
        {
            xmlAddChild(xmlResult, "sixml:TransactionData", m_TransactionData);
        }
        if (m_MerchantOptionList != null)
        {
            xmlAddChild(xmlResult, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        if (m_CustomerData != null)
        {
            xmlAddChild(xmlResult, "sixml:CustomerData", m_CustomerData);
        }
        if (m_Language != null)
        {
            xmlAddChild(xmlResult, "sixml:Language", m_Language);
        }
        if (m_Basket != null)
        {
            xmlAddChild(xmlResult, "sixml:Basket", m_Basket);
        }
        return xmlResult;
    }

    //getter for data in 'this'
    public Amount getAmount()
    {
        // Like the other getters, hands back the stored object itself, so edits made through it
        // change the later XML output.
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
    @Override
    public String getFunction()
    {
        // Can be null if the request was parsed from a node without a Function attribute.
        return m_Function;
    }
    @Override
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
    @Override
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

    public void setAmount(Amount _value)
    {
        // Like the other setters, keeps the given reference without copying or checking it; null
        // drops the element from the output.
        this.m_Amount = _value;
    }
    public void setBasket(Basket _value)
    {
        this.m_Basket = _value;
    }
    public void setCustomerData(CustomerData _value)
    {
        this.m_CustomerData = _value;
    }
    public void setFunction(String _value)
    {
        // Replaces the preset; toXmlNode writes the current value, or no Function attribute when
        // it is null.
        this.m_Function = _value;
    }
    public void setFunctionGroup(String _value)
    {
        this.m_FunctionGroup = _value;
    }
    public void setLanguage(String _value)
    {
        this.m_Language = _value;
    }
    public void setMerchantOptionList(MerchantOptionList _value)
    {
        this.m_MerchantOptionList = _value;
    }
    public void setSequenceNumber(Long _value)
    {
        // Null omits the SequenceNumber attribute from the output.
        this.m_SequenceNumber = _value;
    }
    public void setTransactionData(TransactionData _value)
    {
        this.m_TransactionData = _value;
    }
    public void setUsrId(Long _value)
    {
        this.m_UsrId = _value;
    }

    public static class Factory implements SixmlMessageFactories.Factory
    {
        public com.velneria.timapi.protocol.SixmlMessage createMessage(com.velneria.timapi.protocol.XmlNode xmlNode)
        {
            // Uses the parsing constructor, so its empty-to-0 rule and its NumberFormatException
            // apply to every message created here.
            return new Request_PurchasePhoneOrdered(xmlNode);
        }
    }
}
