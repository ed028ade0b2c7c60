package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Loyalty data response
 *             
 * <p>
 * Sixml message:
 * <code>
 * &lt;sixml:Response FunctionGroup="NonFinTransaction" Function="LoyaltyData" SequenceNumber="SequenceNumber" ResultCode="ResultCode" TimeStamp="TimeStamp"&gt;
 *   &lt;sixml:CardData&gt;../&lt;/sixml:CardData&gt;
 * &lt;/sixml:Response&gt;
 * </code>
 * </p>
 *
 */
public class Response_LoyaltyData extends SixmlMessage
{
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;
    private CardData m_CardData = null;

    /**
     * See description of CardData
     * @return See description of CardData, returns <code>null</code> if not set
     */
    public CardData getCardData()
    {
        return m_CardData;
    }

    /**
     * Function (see function group)
     * <p>Default value: LoyaltyData</p>
     * @return Function (see function group), returns <code>null</code> if not set
     */
    @Override
    public String getFunction()
    {
        return m_Function;
    }

    /**
     * Function group of the message
     * <p>Default value: NonFinTransaction</p>
     * @return Function group of the message, returns <code>null</code> if not set
     */
    @Override
    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }

    /**
     * General result code
     * @return General result code, returns <code>null</code> if not set
     */
    @Override
    public Long getResultCode()
    {
        return m_ResultCode;
    }

    /**
     * Message sequence number
     * @return Message sequence number, returns <code>null</code> if not set
     */
    @Override
    public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }

    /**
     * Timestamp of the message
     * <p>Format: YYYYMMDD[T]HHMMSS[+ or -] ZZZZ</p>
     * @return Timestamp of the message, returns <code>null</code> if not set
     */
    public TimeDate getTimeStamp()
    {
        return m_TimeStamp;
    }

    /**
     * Sets See description of CardData
     * @param c See description of CardData
     */
    public void setCardData(CardData c)
    {
        m_CardData = c;
    }

    /**
     * Sets Function (see function group)
     * @param f Function (see function group)
     */
    public void setFunction(String f)
    {
        m_Function = f;
    }

    /**
     * Sets Function group of the message
     * @param f Function group of the message
     */
    public void setFunctionGroup(String f)
    {
        m_FunctionGroup = f;
    }

    /**
     * Sets General result code
     * @param r General result code
     */
    public void setResultCode(Long r)
    {
        m_ResultCode = r;
    }

    /**
     * Sets Message sequence number
     * @param n Message sequence number
     */
    public void setSequenceNumber(Long n)
    {
        m_SequenceNumber = n;
    }

    /**
     * Sets Timestamp of the message
     * <p>Format: YYYYMMDD[T]HHMMSS[+ or -] ZZZZ</p>
     * @param d Timestamp of the message
     */
    public void setTimeStamp(TimeDate d)
    {
        m_TimeStamp = d;
    }

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode elem = new XmlNode("sixml:Response");

        // The namespace declaration is present on every output, even with all fields null.
        xmlSetAttribute(elem, "xmlns:sixml", "http://www.worldline.com/");

        if(m_FunctionGroup != null)
        {
            xmlSetAttribute(elem, "FunctionGroup", m_FunctionGroup);
        }
        if(m_Function != null)
        {
            xmlSetAttribute(elem, "Function", m_Function);
        }
        if(m_SequenceNumber != null)
        {
            xmlSetAttribute(elem, "SequenceNumber", m_SequenceNumber.toString());
        }
        if(m_ResultCode != null)
        {
            xmlSetAttribute(elem, "ResultCode", m_ResultCode.toString());
        }
        if(m_TimeStamp != null)
        {
            xmlSetAttribute(elem, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        // The card data is written as a nested element after all attributes. A null field omits it
        // entirely.
        if(m_CardData != null)
        {
            xmlAddChild(elem, "sixml:CardData", m_CardData);
        }

        return elem;
    }

    /**
     * Default constructor.
     * Required values are set with defaults.
     */
    public Response_LoyaltyData()
    {
        // These defaults name the message type. Parsing from XML does not apply them.
        setFunctionGroup("NonFinTransaction");
        setFunction("LoyaltyData");
    }

    /**
     * Clone constructor.
     */
    public Response_LoyaltyData(Response_LoyaltyData other)
    {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_ResultCode = other.m_ResultCode;
        m_TimeStamp = other.m_TimeStamp;
        // Unlike the other fields, CardData gets a new object built from the other's, so the clone
        // does not share that instance. The TimeDate is still a shared reference.
        m_CardData = (other.m_CardData != null) ? new CardData(other.m_CardData) : null;
    }

    /**
     * Create message from XML content
     */
    public Response_LoyaltyData(XmlNode xml)
    {
        // No defaults here. The group and function stay null when their attributes are missing,
        // unlike with the default constructor.
        if(xmlHasAttribute(xml, "FunctionGroup"))
        {
            m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        }
        if(xmlHasAttribute(xml, "Function"))
        {
            m_Function = xmlGetAttribute(xml, "Function");
        }
        if(xmlHasAttribute(xml, "SequenceNumber"))
        {
            // An empty attribute becomes 0. Text Long.parseLong cannot parse, including values
            // beyond the long range, throws NumberFormatException.
            m_SequenceNumber = (!xmlGetAttribute(xml, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
        }
        if(xmlHasAttribute(xml, "ResultCode"))
        {
            // The result code follows the same rule: empty text gives 0, and invalid text throws.
            m_ResultCode = (!xmlGetAttribute(xml, "ResultCode").isEmpty()) ? Long.parseLong(xmlGetAttribute(xml, "ResultCode")) : 0;
        }
        if(xmlHasAttribute(xml, "TimeStamp"))
        {
            // This must match the pattern toXmlNode writes, so that the timestamp reads back
            // unchanged.
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xml, "TimeStamp"));
        }
        if(xmlHasChild(xml, "sixml:CardData"))
        {
            // CardData is built from its child node by its own constructor. When the child is
            // absent, the field stays null.
            m_CardData = new CardData(xmlGetChild(xml, "sixml:CardData"));
        }
    }

    /**
     * Sixml factory. This can be registered to the message listener to
     * automatically create this object.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode xml)
        {
            // Each call returns a new message parsed from the given node.
            return new Response_LoyaltyData(xml);
        }
    }
}
