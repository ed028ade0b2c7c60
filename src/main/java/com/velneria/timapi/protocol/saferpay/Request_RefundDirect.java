/*
 * Holds the fields of a direct refund request (request header, terminal id, refund and payment
 * means) and converts them to and from a JsonNode tree rooted at "Request". Setters fill the
 * fields for sending and toJsonNode builds the tree from them. The JsonNode constructor reads such
 * a tree back, and the copy constructor makes a duplicate with new nested containers.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_RefundDirect extends SaferpayMessage {
    private RequestHeader     m_RequestHeader = null;
    private Long              m_TerminalId    = null;
    private Refund            m_Refund        = null;
    private PaymentMeans      m_PaymentMeans  = null;

    public Request_RefundDirect() {
        super();
    }
    public PaymentMeans getPaymentMeans() {
        return m_PaymentMeans;
    }
    public Refund getRefund() {
        return m_Refund;
    }
    public RequestHeader getRequestHeader() {
        return m_RequestHeader;
    }
    public Long getTerminalId() {
        return m_TerminalId;
    }
    public void setPaymentMeans(PaymentMeans paymentMeans) {
        m_PaymentMeans = paymentMeans;
    }
    public void setRefund(Refund refund) {
        m_Refund = refund;
    }
    public void setRequestHeader(RequestHeader requestHeader) {
        m_RequestHeader = requestHeader;
    }
    public void setTerminalId(Long terminalId) {
        m_TerminalId = terminalId;
    }
    @Override
    public JsonNode toJsonNode() {
        JsonNode node = new JsonNode("Request");
        jsonAddChild(node,"RequestHeader",m_RequestHeader);
        jsonAddChild(node,"TerminalId",m_TerminalId);
        jsonAddChild(node,"Refund",m_Refund);
        jsonAddChild(node,"PaymentMeans",m_PaymentMeans);
        return(node);
    }
    public Request_RefundDirect(Request_RefundDirect other) {
        super(other);
        // Each non-null nested container gets a new instance from its own copy constructor; a null
        // one stays null instead of failing.
        m_RequestHeader = (other.m_RequestHeader != null) ? new RequestHeader(other.m_RequestHeader) : null;
        // The terminal id is a Long, which is immutable, so sharing the reference is enough.
        m_TerminalId = other.m_TerminalId;
        m_Refund = (other.m_Refund != null) ? new Refund(other.m_Refund) : null;
        m_PaymentMeans = (other.m_PaymentMeans != null) ? new PaymentMeans(other.m_PaymentMeans) : null;
    }
    public Request_RefundDirect(JsonNode node) {
        // Every child is read without a jsonHasChild check, and the TerminalId value is cast to
        // Long, so a value of any other type throws ClassCastException.
        m_RequestHeader = new RequestHeader(jsonGetChild(node,"RequestHeader"));
        m_TerminalId = (Long) jsonGetChild(node,"TerminalId").getValue();
        m_Refund = new Refund(jsonGetChild(node,"Refund"));
        m_PaymentMeans = new PaymentMeans(jsonGetChild(node,"PaymentMeans"));
    }
}
