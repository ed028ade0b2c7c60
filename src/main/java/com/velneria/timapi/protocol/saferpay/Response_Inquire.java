package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * An Inquire response: transaction data, payment means and optional currency conversion data.
 */
public class Response_Inquire extends SaferpayMessage {
	private ResponseHeader m_ResponseHeader = null;
	private Transaction m_Transaction = null;
	private PaymentMeans m_PaymentMeans = null;
	private Dcc m_Dcc = null;

    public Response_Inquire() {
    }

    /**
     * All four nested objects are copied through their own copy constructors, so the copy shares
     * none of them with the source. Null fields stay null.
     */
    public Response_Inquire(final Response_Inquire _source) {
        super(_source);

        m_ResponseHeader = (_source.m_ResponseHeader == null) ? null : new ResponseHeader(_source.m_ResponseHeader);
		m_Transaction = (_source.m_Transaction == null) ? null : new Transaction(_source.m_Transaction);
		m_PaymentMeans = (_source.m_PaymentMeans == null) ? null : new PaymentMeans(_source.m_PaymentMeans);
		m_Dcc = (_source.m_Dcc == null) ? null : new Dcc(_source.m_Dcc);
    }

	/**
	 * Returns Dynamic currency conversion information
	 * @return Dcc
	 */
	public Dcc getDcc() {
		return m_Dcc;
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
	 * Returns Transaction status, amount etc.
	 * @return Transaction
	 */
	public Transaction getTransaction() {
		return m_Transaction;
	}

	/**
	 * Sets Dynamic currency conversion information
	 * @param _sDcc
	 */
	public void setDcc(Dcc _sDcc) {
        m_Dcc = _sDcc;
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
	 * Sets Transaction status, amount etc.
	 * @param _sTransaction
	 */
	public void setTransaction(Transaction _sTransaction) {
        m_Transaction = _sTransaction;
	}

    /**
     * Transaction and PaymentMeans are parsed without a jsonHasChild check. Only Dcc is optional
     * and stays null when absent.
     */
    public Response_Inquire(final JsonNode _sNode) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(_sNode, "ResponseHeader"));
        m_Transaction = new Transaction(jsonGetChild(_sNode, "Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(_sNode, "PaymentMeans"));
        if (jsonHasChild(_sNode, "Dcc"))
            m_Dcc = new Dcc(jsonGetChild(_sNode, "Dcc"));
    }

    @Override
    public JsonNode toJsonNode() {
        final JsonNode sNode = new JsonNode("Response");

        jsonAddChild(sNode, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(sNode, "Transaction", m_Transaction);
        jsonAddChild(sNode, "PaymentMeans", m_PaymentMeans);
        // Dcc is omitted when null, mirroring the optional read in the constructor.
        if (m_Dcc != null)
            jsonAddChild(sNode, "Dcc", m_Dcc);

        return sNode;
    }
}
