package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Login status
 *             
 * <p>
 * Sixml message:
 * <code>
 * &lt;sixml:Response FunctionGroup="Admin" Function="Login" SequenceNumber="SequenceNumber" ResultCode="ResultCode" TimeStamp="TimeStamp"&gt;
 *   &lt;sixml:ManagementStatus&gt;../&lt;/sixml:ManagementStatus&gt;
 * &lt;/sixml:Response&gt;
 * </code>
 * </p>
 *
 */
public class Response_Login extends SixmlMessage
{
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;
    private String m_ManagementStatus = null;

    /**
     * Function (see function group)
     * <p>Default value: Login</p>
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
     * Management status
     * @return Management status, returns <code>null</code> if not set
     */
    public String getManagementStatus()
    {
        return m_ManagementStatus;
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
     * Sets Management status
     * @param m Management status
     */
    public void setManagementStatus(String m)
    {
        m_ManagementStatus = m;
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

        // The namespace declaration is written on every call, even when all fields are null.
        xmlSetAttribute(elem, "xmlns:sixml", "http://www.worldline.com/");

        // Each null field is left out of the output, so setting a field to null through its setter
        // removes it from the XML.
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
        if(m_ManagementStatus != null)
        {
            xmlAddChild(elem, "sixml:ManagementStatus", m_ManagementStatus);
        }

        return elem;
    }

    /**
     * Default constructor.
     * Required values are set with defaults.
     */
    public Response_Login()
    {
        // These defaults identify the message type. The XML constructor does not set them.
        setFunctionGroup("Admin");
        setFunction("Login");
    }

    /**
     * Clone constructor.
     */
    public Response_Login(Response_Login other)
    {
        // Fields are assigned by reference, so the clone and the original share the same TimeDate
        // object.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_ResultCode = other.m_ResultCode;
        m_TimeStamp = other.m_TimeStamp;
        m_ManagementStatus = other.m_ManagementStatus;
    }

    /**
     * Create message from XML content
     */
    public Response_Login(XmlNode xml)
    {
        // No defaults are applied here, unlike the default constructor. An attribute missing from
        // the XML leaves its field null, so a parsed message may return null from getFunctionGroup
        // or getFunction.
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
            // An empty attribute is read as 0, not null. Any other text that Long.parseLong
            // rejects, including a number outside the long range, throws NumberFormatException out
            // of the constructor.
            m_SequenceNumber = (!xmlGetAttribute(xml, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
        }
        if(xmlHasAttribute(xml, "ResultCode"))
        {
            // Same rule as the sequence number: empty text yields 0, and non-numeric or
            // overflowing text throws.
            m_ResultCode = (!xmlGetAttribute(xml, "ResultCode").isEmpty()) ? Long.parseLong(xmlGetAttribute(xml, "ResultCode")) : 0;
        }
        if(xmlHasAttribute(xml, "TimeStamp"))
        {
            // Parsed with the same pattern toXmlNode writes, so a timestamp survives a round trip.
            // Changing one pattern without the other breaks that.
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xml, "TimeStamp"));
        }
        if(xmlHasChild(xml, "sixml:ManagementStatus"))
        {
            // Kept as the child's text content. When the child is missing, the field stays null.
            m_ManagementStatus = xmlGetChild(xml, "sixml:ManagementStatus").getTextContent();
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
            return new Response_Login(xml);
        }
    }
}
