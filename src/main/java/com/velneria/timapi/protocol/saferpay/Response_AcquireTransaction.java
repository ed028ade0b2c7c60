/*
 * Models the response to an acquire-transaction call: a response header, the transaction and the
 * payment means, each a nested container. toJsonNode writes all three under a "Response" node, and
 * the JsonNode constructor reads them back by the same child names. The copy constructor
 * duplicates each nested container.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Response_AcquireTransaction extends SaferpayMessage {
    private ResponseHeader     m_ResponseHeader = null;
    private Transaction        m_Transaction    = null;
    private PaymentMeans       m_PaymentMeans   = null;

    public Response_AcquireTransaction() {
        super();
    }
    public PaymentMeans getPaymentMeans() {
        return m_PaymentMeans;
    }
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }
    public Transaction getTransaction() {
        return m_Transaction;
    }
    public void setPaymentMeans(PaymentMeans paymentMeans) {
        m_PaymentMeans = paymentMeans;
    }
    public void setResponseHeader(ResponseHeader responseHeader) {
        m_ResponseHeader = responseHeader;
    }
    public void setTransaction(Transaction transaction) {
        m_Transaction = transaction;
    }
    @Override
    public JsonNode toJsonNode() {
        // All three children go to jsonAddChild whether or not they are null, unlike the optional
        // parts of the authorize responses.
        JsonNode node = new JsonNode("Response");
        jsonAddChild(node,"ResponseHeader",m_ResponseHeader);
        jsonAddChild(node,"Transaction",m_Transaction);
        jsonAddChild(node,"PaymentMeans",m_PaymentMeans);
        return(node);
    }
    public Response_AcquireTransaction(Response_AcquireTransaction other) {
        super(other);
        // A non-null nested part is replaced by a new instance from its copy constructor; a null
        // part stays null rather than failing.
        m_ResponseHeader = (other.m_ResponseHeader != null) ? new ResponseHeader(other.m_ResponseHeader) : null;
        m_Transaction = (other.m_Transaction != null) ? new Transaction(other.m_Transaction) : null;
        m_PaymentMeans = (other.m_PaymentMeans != null) ? new PaymentMeans(other.m_PaymentMeans) : null;
    }
    public Response_AcquireTransaction(JsonNode node) {
        // No child is treated as optional here: each is fetched with jsonGetChild and handed to
        // the nested type's JsonNode constructor.
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node,"ResponseHeader"));
        m_Transaction = new Transaction(jsonGetChild(node,"Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node,"PaymentMeans"));
    }
}
