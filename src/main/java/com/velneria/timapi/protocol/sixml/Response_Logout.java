package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Logout response
 *             
 * <p>
 * Sixml message:
 * <code>
 * &lt;sixml:Response FunctionGroup="Admin" Function="Logout" SequenceNumber="SequenceNumber" ResultCode="ResultCode" TimeStamp="TimeStamp"/&gt;
 * </code>
 * </p>
 *
 */
public class Response_Logout extends SixmlMessage
{
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_ResultCode = null;
    private TimeDate m_TimeStamp = null;

    /**
     * Function (see function group)
     * <p>Default value: Logout</p>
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

    /**
     * Builds a new node on every call and leaves the message itself unchanged.
     */
    @Override
    public XmlNode toXmlNode()
    {
        XmlNode elem = new XmlNode("sixml:Response");

        // Always emitted, regardless of which fields are set.
        xmlSetAttribute(elem, "xmlns:sixml", "http://www.worldline.com/");

        // Null fields produce no attribute. This message has no child elements.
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

        return elem;
    }

    /**
     * Default constructor.
     * Required values are set with defaults.
     */
    public Response_Logout()
    {
        // These defaults name the message type. The XML constructor does not set them.
        setFunctionGroup("Admin");
        setFunction("Logout");
    }

    /**
     * Clone constructor.
     */
    public Response_Logout(Response_Logout other)
    {
        // Only references are copied, so both messages then hold the same TimeDate instance.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_ResultCode = other.m_ResultCode;
        m_TimeStamp = other.m_TimeStamp;
    }

    /**
     * Create message from XML content
     */
    public Response_Logout(XmlNode xml)
    {
        // Only attributes present in the XML are read. Nothing falls back to "Admin" or "Logout",
        // so missing ones stay null.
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
            // Empty text becomes 0 rather than null. Text that Long.parseLong cannot read, or a
            // number beyond the long range, throws NumberFormatException.
            m_SequenceNumber = (!xmlGetAttribute(xml, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
        }
        if(xmlHasAttribute(xml, "ResultCode"))
        {
            // Handled the same way as the sequence number.
            m_ResultCode = (!xmlGetAttribute(xml, "ResultCode").isEmpty()) ? Long.parseLong(xmlGetAttribute(xml, "ResultCode")) : 0;
        }
        if(xmlHasAttribute(xml, "TimeStamp"))
        {
            // Uses the exact pattern toXmlNode formats with. Both must change together for parsing
            // and output to agree.
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xml, "TimeStamp"));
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
            // Each call parses a new, separate message from the given node.
            return new Response_Logout(xml);
        }
    }
}
