/*
 * Holds the reply to a cancel request: a response header, a transaction reference, an optional
 * order id and a creation time. Instances come from parsing a JsonNode, from the copy constructor,
 * or from the no-argument constructor plus setters. toJsonNode writes the same fields back under a
 * node named Response, and uses the same timestamp pattern the parser reads, so a parsed date goes
 * back out in the same form.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.TimeDate;

public class Response_Cancel extends SaferpayMessage {
	private ResponseHeader m_ResponseHeader = null;
	private String m_TransactionId = null;
	private String m_OrderId = null;
	private TimeDate m_Date = null;

    public Response_Cancel() {
    }

    public Response_Cancel(final Response_Cancel _source) {
        super(_source);

        // The header gets a fresh object from its own copy constructor, while the strings and the
        // TimeDate are the same references the source holds.
        m_ResponseHeader = (_source.m_ResponseHeader == null) ? null : new ResponseHeader(_source.m_ResponseHeader);
		m_TransactionId = _source.m_TransactionId;
		m_OrderId = _source.m_OrderId;
		m_Date = _source.m_Date;
    }

	/**
	 * Returns Date of response creation
	 * @return TimeDate
	 */
	public TimeDate getDate() {
		return m_Date;
	}

	/**
	 * Returns OrderId transmitted in request.
	 * @return String
	 */
	public String getOrderId() {
		return m_OrderId;
	}

	/**
	 * Returns ResponseHeader
	 * @return ResponseHeader
	 */
	public ResponseHeader getResponseHeader() {
		return m_ResponseHeader;
	}

	/**
	 * Returns Unique transaction reference
	 * @return String
	 */
	public String getTransactionId() {
		return m_TransactionId;
	}

	/**
	 * Sets Date of response creation
	 * @param _sDate
	 */
	public void setDate(TimeDate _sDate) {
        m_Date = _sDate;
	}

	/**
	 * Sets OrderId transmitted in request.
	 * @param _sOrderId
	 */
	public void setOrderId(String _sOrderId) {
        m_OrderId = _sOrderId;
	}

	/**
	 * Sets ResponseHeader
	 * @param _sResponseHeader
	 */
	public void setResponseHeader(ResponseHeader _sResponseHeader) {
        m_ResponseHeader = _sResponseHeader;
	}

	/**
	 * Sets Unique transaction reference
	 * @param _sTransactionId
	 */
	public void setTransactionId(String _sTransactionId) {
        m_TransactionId = _sTransactionId;
	}

    /**
     * Only OrderId is checked with jsonHasChild; the header, TransactionId and Date are read
     * unconditionally, and each String cast needs the child's value to be a string.
     */
    public Response_Cancel(final JsonNode _sNode) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(_sNode, "ResponseHeader"));
        m_TransactionId = (String) jsonGetChild(_sNode, "TransactionId").getValue();

        if (jsonHasChild(_sNode, "OrderId"))
            m_OrderId = (String) jsonGetChild(_sNode, "OrderId").getValue();
        m_Date = new TimeDate("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String) jsonGetChild(_sNode, "Date").getValue());
    }

    @Override
    public JsonNode toJsonNode() {
        final JsonNode sNode = new JsonNode("Response");

        jsonAddChild(sNode, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(sNode, "TransactionId", m_TransactionId);
        if (m_OrderId != null)
            jsonAddChild(sNode, "OrderId", m_OrderId);
        // m_Date must be set before this call because format is called on it without a null check,
        // while a null OrderId is just left out.
        jsonAddChild(sNode, "Date", m_Date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));

        return sNode;
    }
}
