/*
 * Models the response to an authorize call: three parts that are always handled (header,
 * transaction, payment means) and four optional ones (Payer, RegistrationResult, ThreeDs and Dcc).
 * An optional part stays null unless it is set or present in the incoming JsonNode. toJsonNode
 * writes an optional part only when it is non-null, so a missing part stays missing through a
 * round trip via the tree. The copy constructor duplicates every non-null part.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Response_Authorize extends SaferpayMessage {
    private ResponseHeader     m_ResponseHeader     = null;
    private Transaction        m_Transaction        = null;
    private PaymentMeans       m_PaymentMeans       = null;
    /**
     * Payer, RegistrationResult, ThreeDs and Dcc are optional: null means the matching child is
     * absent in the JSON form.
     */
    private Payer              m_Payer              = null;
    private RegistrationResult m_RegistrationResult = null;
    private ThreeDs            m_ThreeDs            = null;
    private Dcc                m_Dcc                = null;

    public Response_Authorize() {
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
    public RegistrationResult getRegistrationResult() {
        return m_RegistrationResult;
    }
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }
    public ThreeDs getThreeDs() {
        return m_ThreeDs;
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
    public void setRegistrationResult(RegistrationResult registrationResult) {
        m_RegistrationResult = registrationResult;
    }
    public void setResponseHeader(ResponseHeader responseHeader) {
        m_ResponseHeader = responseHeader;
    }
    public void setThreeDs(ThreeDs threeDs) {
        m_ThreeDs = threeDs;
    }
    public void setTransaction(Transaction transaction) {
        m_Transaction = transaction;
    }
    @Override
    public JsonNode toJsonNode() {
        // The first three children are written unconditionally and the rest only when set. For
        // example, with only Dcc set among the optional fields, jsonAddChild is called four times:
        // header, transaction, payment means, Dcc.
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
        if (m_ThreeDs != null) {
            jsonAddChild(node,"ThreeDs",m_ThreeDs);
        }
        if (m_Dcc != null) {
            jsonAddChild(node,"Dcc",m_Dcc);
        }
        return(node);
    }
    public Response_Authorize(Response_Authorize other) {
        super(other);
        // Each of the seven parts is copied through its own copy constructor when non-null, so the
        // new message does not share these nested objects with other.
        m_ResponseHeader = (other.m_ResponseHeader != null) ? new ResponseHeader(other.m_ResponseHeader) : null;
        m_Transaction = (other.m_Transaction != null) ? new Transaction(other.m_Transaction) : null;
        m_PaymentMeans = (other.m_PaymentMeans != null) ? new PaymentMeans(other.m_PaymentMeans) : null;
        m_Payer = (other.m_Payer != null) ? new Payer(other.m_Payer) : null;
        m_RegistrationResult = (other.m_RegistrationResult != null) ? new RegistrationResult(other.m_RegistrationResult) : null;
        m_ThreeDs = (other.m_ThreeDs != null) ? new ThreeDs(other.m_ThreeDs) : null;
        m_Dcc = (other.m_Dcc != null) ? new Dcc(other.m_Dcc) : null;
    }
    public Response_Authorize(JsonNode node) {
        // Required parts are read with no presence check. Each optional part is built only if
        // jsonHasChild finds it; otherwise its field keeps its null initializer.
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node,"ResponseHeader"));
        m_Transaction = new Transaction(jsonGetChild(node,"Transaction"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node,"PaymentMeans"));
        // A node holding ResponseHeader, Transaction, PaymentMeans and ThreeDs yields a message
        // whose Payer, RegistrationResult and Dcc are null and whose ThreeDs is set.
        if (jsonHasChild(node,"Payer")) {
            m_Payer = new Payer(jsonGetChild(node,"Payer"));
        }
        if (jsonHasChild(node,"RegistrationResult")) {
            m_RegistrationResult = new RegistrationResult(jsonGetChild(node,"RegistrationResult"));
        }
        if (jsonHasChild(node,"ThreeDs")) {
            m_ThreeDs = new ThreeDs(jsonGetChild(node,"ThreeDs"));
        }
        if (jsonHasChild(node,"Dcc")) {
            m_Dcc = new Dcc(jsonGetChild(node,"Dcc"));
        }
    }
}
