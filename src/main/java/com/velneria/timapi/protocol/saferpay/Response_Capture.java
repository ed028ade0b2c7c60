package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.TimeDate;

/**
 * A Capture response. Date and Invoice are optional in both directions, unlike Cancel where Date
 * is required.
 */
public class Response_Capture extends SaferpayMessage {
	private ResponseHeader m_ResponseHeader = null;
	private String m_CaptureId = null;
	private String m_Status = null;
	private TimeDate m_Date = null;
	private Invoice m_Invoice = null;

    public Response_Capture() {
    }

    /**
     * ResponseHeader and Invoice get their own copies. Date is shared by reference with the
     * source, and Strings are immutable.
     */
    public Response_Capture(final Response_Capture _source) {
        super(_source);

        m_ResponseHeader = (_source.m_ResponseHeader == null) ? null : new ResponseHeader(_source.m_ResponseHeader);
		m_CaptureId = _source.m_CaptureId;
		m_Status = _source.m_Status;
		m_Date = _source.m_Date;
		m_Invoice = (_source.m_Invoice == null) ? null : new Invoice(_source.m_Invoice);
    }

	/**
	 * Returns Unique ID for capture.
	 * @return String
	 */
	public String getCaptureId() {
		return m_CaptureId;
	}

	/**
	 * Returns Date of response creation
	 * @return TimeDate
	 */
	public TimeDate getDate() {
		return m_Date;
	}

	/**
	 * Returns Descriptive information for account statement.
	 * @return Invoice
	 */
	public Invoice getInvoice() {
		return m_Invoice;
	}

	/**
	 * Returns ResponseHeader
	 * @return ResponseHeader
	 */
	public ResponseHeader getResponseHeader() {
		return m_ResponseHeader;
	}

	/**
	 * Returns Capture status
	 * @return String
	 */
	public String getStatus() {
		return m_Status;
	}

	/**
	 * Sets Unique ID for capture.
	 * @param _sCaptureId
	 */
	public void setCaptureId(String _sCaptureId) {
        m_CaptureId = _sCaptureId;
	}

	/**
	 * Sets Date of response creation
	 * @param _sDate
	 */
	public void setDate(TimeDate _sDate) {
        m_Date = _sDate;
	}

	/**
	 * Sets Descriptive information for account statement.
	 * @param _sInvoice
	 */
	public void setInvoice(Invoice _sInvoice) {
        m_Invoice = _sInvoice;
	}

	/**
	 * Sets ResponseHeader
	 * @param _sResponseHeader
	 */
	public void setResponseHeader(ResponseHeader _sResponseHeader) {
        m_ResponseHeader = _sResponseHeader;
	}

	/**
	 * Sets Capture status
	 * @param _sStatus
	 */
	public void setStatus(String _sStatus) {
        m_Status = _sStatus;
	}

    /**
     * CaptureId and Status are read unconditionally. Date and Invoice remain null when their keys
     * are absent.
     */
    public Response_Capture(final JsonNode _sNode) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(_sNode, "ResponseHeader"));
        m_CaptureId = (String) jsonGetChild(_sNode, "CaptureId").getValue();
        m_Status = (String) jsonGetChild(_sNode, "Status").getValue();

        if (jsonHasChild(_sNode, "Date"))
            m_Date = new TimeDate("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String) jsonGetChild(_sNode, "Date").getValue());
        if (jsonHasChild(_sNode, "Invoice"))
            m_Invoice = new Invoice(jsonGetChild(_sNode, "Invoice"));
    }

    @Override
    public JsonNode toJsonNode() {
        final JsonNode sNode = new JsonNode("Response");

        jsonAddChild(sNode, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(sNode, "CaptureId", m_CaptureId);
        jsonAddChild(sNode, "Status", m_Status);
        // Optional fields are skipped when null, so a response parsed without Date or Invoice is
        // written back without them too.
        if (m_Date != null)
            jsonAddChild(sNode, "Date", m_Date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        if (m_Invoice != null)
            jsonAddChild(sNode, "Invoice", m_Invoice);

        return sNode;
    }
}
