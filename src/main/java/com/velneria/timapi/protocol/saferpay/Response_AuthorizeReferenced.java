/*
 * Models the response to a referenced authorize call, holding a header, transaction and payment
 * means plus an optional Payer and Dcc. It has the same shape as the direct authorize response
 * except that Dcc takes the place of RegistrationResult. Serialization writes optional parts only
 * when set and parsing reads them only when present. The copy constructor duplicates each non-null
 * part.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Response_AuthorizeReferenced extends SaferpayMessage {
    private ResponseHeader     m_ResponseHeader     = null;
    private Transaction        m_Transaction        = null;
    private PaymentMeans       m_PaymentMeans       = null;
    /**
     * Payer and Dcc are optional; they stay null when not set or not present in the parsed node.
     */
    private Payer              m_Payer              = null;
    private Dcc                m_Dcc                = null;

    public Response_AuthorizeReferenced() {
        super();
    }
    public Dcc getDcc() {
        return m_Dcc;
    }
    public Payer getPayer() {
        return m_Payer;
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
    public void setDcc(Dcc dcc) {
        m_Dcc = dcc;
    }
    public void setPayer(Payer payer) {
        m_Payer = payer;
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
        // For example, with Payer null and Dcc set, jsonAddChild is called for ResponseHeader,
        // Transaction, PaymentMeans and Dcc, in that order.
        JsonNode node = new JsonNode("Response");
        jsonAddChild(node,"ResponseHeader",m_ResponseHeader);
        jsonAddChild(node,"Transaction",m_Transaction);
        jsonAddChild(node,"PaymentMeans",m_PaymentMeans);
        if (m_Payer != null) {
            jsonAddChild(node,"Payer",m_Payer);
        }
        if (m_Dcc != null) {
            jsonAddChild(node,"Dcc",m_Dcc);
        }
        return(node);
    }
    public Response_AuthorizeReferenced(Response_AuthorizeReferenced other) {
        super(other);
        // New nested instances come from the copy constructor of each part; null parts are carried
        // over as null.
        m_ResponseHeader = (other.m_ResponseHeader != null) ? new ResponseHeader(other.m_ResponseHeader) : null;
        m_Transaction = (other.m_Transaction != null) ? new Transaction(other.m_Transaction) : null;
        m_PaymentMeans = (other.m_PaymentMeans != null) ? new PaymentMeans(other.m_PaymentMeans) : null;
        m_Payer = (other.m_Payer != null) ? new Payer(other.m_Payer) : null;
        m_Dcc = (other.m_Dcc != null) ? new Dcc(other.m_Dcc) : null;
    }
    public Response_AuthorizeReferenced(JsonNode node) {
        // The three required children are fetched without a jsonHasChild check, while Payer and
        // Dcc are built only when present.
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node,"ResponseHeader"));
        m_Transaction = new Transaction(jsonGetChild(node,"Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node,"PaymentMeans"));
        if (jsonHasChild(node,"Payer")) {
            m_Payer = new Payer(jsonGetChild(node,"Payer"));
        }
        if (jsonHasChild(node,"Dcc")) {
            m_Dcc = new Dcc(jsonGetChild(node,"Dcc"));
        }
    }
}
