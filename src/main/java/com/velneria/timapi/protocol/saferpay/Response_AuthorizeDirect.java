/*
 * Models the response to a direct authorize call. Header, transaction and payment means are always
 * written and read, while Payer and RegistrationResult are optional. An optional part is null when
 * absent: toJsonNode skips null optional parts, and the JsonNode constructor fills one only when
 * jsonHasChild reports it, so the two methods agree on which children may be missing. The copy
 * constructor rebuilds each non-null part.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Response_AuthorizeDirect extends SaferpayMessage {
    private ResponseHeader     m_ResponseHeader     = null;
    private Transaction        m_Transaction        = null;
    private PaymentMeans       m_PaymentMeans       = null;
    /**
     * Payer and RegistrationResult are the optional parts; null stands for a missing child in the
     * JSON form.
     */
    private Payer              m_Payer              = null;
    private RegistrationResult m_RegistrationResult = null;

    public Response_AuthorizeDirect() {
        super();
    }
    public Payer getPayer() {
        return m_Payer;
    }
    public PaymentMeans getPaymentMeans() {
        return m_PaymentMeans;
    }
    public RegistrationResult getRegistrationResult() {
        return m_RegistrationResult;
    }
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }
    public Transaction getTransaction() {
        return m_Transaction;
    }
    public void setPayer(Payer payer) {
        m_Payer = payer;
    }
    public void setPaymentMeans(PaymentMeans paymentMeans) {
        m_PaymentMeans = paymentMeans;
    }
    public void setRegistrationResult(RegistrationResult registrationResult) {
        m_RegistrationResult = registrationResult;
    }
    public void setResponseHeader(ResponseHeader responseHeader) {
        m_ResponseHeader = responseHeader;
    }
    public void setTransaction(Transaction transaction) {
        m_Transaction = transaction;
    }
    @Override
    public JsonNode toJsonNode() {
        // The child names match the ones the JsonNode constructor looks up. With neither optional
        // part set, jsonAddChild runs three times.
        JsonNode node = new JsonNode("Response");
        jsonAddChild(node,"ResponseHeader",m_ResponseHeader);
        jsonAddChild(node,"Transaction",m_Transaction);
        jsonAddChild(node,"PaymentMeans",m_PaymentMeans);
        if (m_Payer != null) {
            jsonAddChild(node,"Payer",m_Payer);
        }
        if (m_RegistrationResult != null) {
            jsonAddChild(node,"RegistrationResult",m_RegistrationResult);
        }
        return(node);
    }
    public Response_AuthorizeDirect(Response_AuthorizeDirect other) {
        super(other);
        // Non-null parts are copied through their copy constructors and null ones stay null, so
        // copying a message without a Payer gives a copy without a Payer.
        m_ResponseHeader = (other.m_ResponseHeader != null) ? new ResponseHeader(other.m_ResponseHeader) : null;
        m_Transaction = (other.m_Transaction != null) ? new Transaction(other.m_Transaction) : null;
        m_PaymentMeans = (other.m_PaymentMeans != null) ? new PaymentMeans(other.m_PaymentMeans) : null;
        m_Payer = (other.m_Payer != null) ? new Payer(other.m_Payer) : null;
        m_RegistrationResult = (other.m_RegistrationResult != null) ? new RegistrationResult(other.m_RegistrationResult) : null;
    }
    public Response_AuthorizeDirect(JsonNode node) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node,"ResponseHeader"));
        m_Transaction = new Transaction(jsonGetChild(node,"Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node,"PaymentMeans"));
        // Missing optional children are skipped rather than fetched, which leaves the field null;
        // the three required children above have no such check.
        if (jsonHasChild(node,"Payer")) {
            m_Payer = new Payer(jsonGetChild(node,"Payer"));
        }
        if (jsonHasChild(node,"RegistrationResult")) {
            m_RegistrationResult = new RegistrationResult(jsonGetChild(node,"RegistrationResult"));
        }
    }
}
