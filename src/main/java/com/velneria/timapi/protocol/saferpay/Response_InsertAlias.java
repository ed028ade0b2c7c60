/*
 * Holds the reply to an alias insertion: a response header, the stored alias and the payment means
 * it refers to. It is filled by parsing a JsonNode, by the copy constructor or by setters, and
 * toJsonNode writes the three parts back under a node named Response in the same order they are
 * read.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Response_InsertAlias extends SaferpayMessage {
	private ResponseHeader m_ResponseHeader = null;
	private Alias m_Alias = null;
	private PaymentMeans m_PaymentMeans = null;

    public Response_InsertAlias() {
    }

    public Response_InsertAlias(final Response_InsertAlias _source) {
        super(_source);

        // Each nested part is rebuilt through its own copy constructor, and a part that is null in
        // the source stays null in the copy.
        m_ResponseHeader = (_source.m_ResponseHeader == null) ? null : new ResponseHeader(_source.m_ResponseHeader);
		m_Alias = (_source.m_Alias == null) ? null : new Alias(_source.m_Alias);
		m_PaymentMeans = (_source.m_PaymentMeans == null) ? null : new PaymentMeans(_source.m_PaymentMeans);
    }

	/**
	 * Returns Alias
	 * @return Alias
	 */
	public Alias getAlias() {
		return m_Alias;
	}

	/**
	 * Returns Means of payment used in the transaction
	 * @return PaymentMeans
	 */
	public PaymentMeans getPaymentMeans() {
		return m_PaymentMeans;
	}

	/**
	 * Returns ResponseHeader
	 * @return ResponseHeader
	 */
	public ResponseHeader getResponseHeader() {
		return m_ResponseHeader;
	}

	/**
	 * Sets Alias
	 * @param _sAlias
	 */
	public void setAlias(Alias _sAlias) {
        m_Alias = _sAlias;
	}

	/**
	 * Sets Means of payment used in the transaction
	 * @param _sPaymentMeans
	 */
	public void setPaymentMeans(PaymentMeans _sPaymentMeans) {
        m_PaymentMeans = _sPaymentMeans;
	}

	/**
	 * Sets ResponseHeader
	 * @param _sResponseHeader
	 */
	public void setResponseHeader(ResponseHeader _sResponseHeader) {
        m_ResponseHeader = _sResponseHeader;
	}

    /**
     * All three children are read without a jsonHasChild check, so the parser treats each of them
     * as required.
     */
    public Response_InsertAlias(final JsonNode _sNode) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(_sNode, "ResponseHeader"));
        m_Alias = new Alias(jsonGetChild(_sNode, "Alias"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(_sNode, "PaymentMeans"));
    }

    @Override
    public JsonNode toJsonNode() {
        final JsonNode sNode = new JsonNode("Response");

        // There are no null checks here, so any field still null from the no-argument constructor
        // is passed to jsonAddChild as null.
        jsonAddChild(sNode, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(sNode, "Alias", m_Alias);
        jsonAddChild(sNode, "PaymentMeans", m_PaymentMeans);

        return sNode;
    }
}
