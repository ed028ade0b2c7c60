package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mobile top-up values of a mobile issuer
 *             
 * <p>
 * Sixml message:
 * <code>
 * &lt;sixml:Response FunctionGroup="Admin" Function="MobileTopupIssuerInfo" SequenceNumber="SequenceNumber" ResultCode="ResultCode" TimeStamp="TimeStamp"&gt;
 *   &lt;sixml:MobileTopupValueList&gt;../&lt;/sixml:MobileTopupValueList&gt;
 * &lt;/sixml:Response&gt;
 * </code>
 * </p>
 *
 */
public class Response_MobileTopupIssuerInfo extends SixmlMessage
{
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;
    private MobileTopupValueList m_MobileTopupValueList = null;

    /**
     * Function (see function group)
     * <p>Default value: MobileTopupIssuerInfo</p>
     * @return Function (see function group), returns <code>null</code> if not set
     */
    @Override
    public String getFunction()
    {
        return m_Function;
    }

    /**
     * Function group of the message
     * <p>Default value: Admin</p>
     * @return Function group of the message, returns <code>null</code> if not set
     */
    @Override
    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }

    /**
     * List of mobile top-up values
     * @return List of mobile top-up values, returns <code>null</code> if not set
     */
    public MobileTopupValueList getMobileTopupValueList()
    {
        return m_MobileTopupValueList;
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
     * Sets List of mobile top-up values
     * @param m List of mobile top-up values
     */
    public void setMobileTopupValueList(MobileTopupValueList m)
    {
        m_MobileTopupValueList = m;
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

        // Emitted unconditionally, whatever fields are set.
        xmlSetAttribute(elem, "xmlns:sixml", "http://www.worldline.com/");

        // Null fields are skipped, so clearing a field with its setter removes its attribute from
        // the output.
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
        // Written as a child element. A null list means no element at all, not an empty one.
        if(m_MobileTopupValueList != null)
        {
            xmlAddChild(elem, "sixml:MobileTopupValueList", m_MobileTopupValueList);
        }

        return elem;
    }

    /**
     * Default constructor.
     * Required values are set with defaults.
     */
    public Response_MobileTopupIssuerInfo()
    {
        // These defaults name this message type. The XML constructor leaves them unset.
        setFunctionGroup("Admin");
        setFunction("MobileTopupIssuerInfo");
    }

    /**
     * Clone constructor.
     */
    public Response_MobileTopupIssuerInfo(Response_MobileTopupIssuerInfo other)
    {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_ResultCode = other.m_ResultCode;
        m_TimeStamp = other.m_TimeStamp;
        // A new MobileTopupValueList is made from the other's, so the two messages do not hold the
        // same list object. The remaining fields, TimeDate included, are shared references.
        m_MobileTopupValueList = (other.m_MobileTopupValueList != null) ? new MobileTopupValueList(other.m_MobileTopupValueList) : null;
    }

    /**
     * Create message from XML content
     */
    public Response_MobileTopupIssuerInfo(XmlNode xml)
    {
        // The defaults from the no-argument constructor are not applied here. Missing attributes
        // leave their fields null.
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
            // An empty attribute yields 0, not null. Long.parseLong throws NumberFormatException
            // for non-numeric text or for values beyond the long range.
            m_SequenceNumber = (!xmlGetAttribute(xml, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
        }
        if(xmlHasAttribute(xml, "ResultCode"))
        {
            // Same empty and invalid handling as the sequence number.
            m_ResultCode = (!xmlGetAttribute(xml, "ResultCode").isEmpty()) ? Long.parseLong(xmlGetAttribute(xml, "ResultCode")) : 0;
        }
        if(xmlHasAttribute(xml, "TimeStamp"))
        {
            // The pattern has to stay identical to the one toXmlNode formats with. Otherwise,
            // timestamps produced by toXmlNode no longer parse back.
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xml, "TimeStamp"));
        }
        if(xmlHasChild(xml, "sixml:MobileTopupValueList"))
        {
            // The list is parsed from its child element by its own constructor. When the child is
            // missing, the field stays null and getMobileTopupValueList returns null.
            m_MobileTopupValueList = new MobileTopupValueList(xmlGetChild(xml, "sixml:MobileTopupValueList"));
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
            // Builds a new message from the node on each call.
            return new Response_MobileTopupIssuerInfo(xml);
        }
    }
}
