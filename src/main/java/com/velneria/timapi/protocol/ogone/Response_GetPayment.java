/*
 * Holds a get-payment reply with five optional parts: hosted checkout output, payment output,
 * status string, status output and payment id. Every part starts null, is written by toJsonNode
 * only when set, and is read by the JsonNode constructor only when its key exists. The nested
 * output objects are converted through their own JsonNode constructors, and the copy constructor
 * creates them afresh through their copy constructors. The two string fields are shared as they
 * are.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;

public class Response_GetPayment extends com.velneria.timapi.protocol.OgoneMessage {
    // private, get/set
    private HostedCheckoutSpecificOutput m_HostedCheckoutSpecificOutput;
    private PaymentOutput m_PaymentOutput;
    private String m_Status;
    private StatusOutput m_StatusOutput;
    private String m_Id;

    public Response_GetPayment() {
        // All five fields start null, so a fresh instance serializes to a root node with no
        // children until the setters fill it.
        m_HostedCheckoutSpecificOutput = null;
        m_PaymentOutput = null;
        m_Status = null;
        m_StatusOutput = null;
        m_Id = null;
    }

    public HostedCheckoutSpecificOutput getHostedCheckoutSpecificOutput() {
        return m_HostedCheckoutSpecificOutput;
    }

    public String getId() {
        return m_Id;
    }

    public PaymentOutput getPaymentOutput() {
        return m_PaymentOutput;
    }

    public String getStatus() {
        return m_Status;
    }

    public StatusOutput getStatusOutput() {
        return m_StatusOutput;
    }

    public void setHostedCheckoutSpecificOutput(HostedCheckoutSpecificOutput value) {
        m_HostedCheckoutSpecificOutput = value;
    }

    public void setId(String value) {
        m_Id = value;
    }

    public void setPaymentOutput(PaymentOutput value) {
        m_PaymentOutput = value;
    }

    public void setStatus(String value) {
        m_Status = value;
    }

    public void setStatusOutput(StatusOutput value) {
        m_StatusOutput = value;
    }

    // jsonNode: now do serialization
    @Override
    public JsonNode toJsonNode() {
        JsonNode ret = new JsonNode("Request");
        {
            // Children are added in the order of the checks below, and each field that is null is
            // skipped. For example, if only status and id are set, the node holds just "status"
            // and "id".
            if (m_HostedCheckoutSpecificOutput != null) {
                jsonAddChild(ret, "hostedCheckoutSpecificOutput", m_HostedCheckoutSpecificOutput);
            }
            if (m_PaymentOutput != null) {
                jsonAddChild(ret, "paymentOutput", m_PaymentOutput);
            }
            if (m_Status != null) {
                jsonAddChild(ret, "status", m_Status);
            }
            if (m_StatusOutput != null) {
                jsonAddChild(ret, "statusOutput", m_StatusOutput);
            }
            if (m_Id != null) {
                jsonAddChild(ret, "id", m_Id);
            }
        }
        return ret;
    }

    // copy constructor
    public Response_GetPayment(Response_GetPayment other) {
        super(other);
        // Each nested output object that is non-null is rebuilt through its copy constructor, so
        // the copy does not share those instances with the source. Status and id are shared as
        // they are.
        m_HostedCheckoutSpecificOutput = other.m_HostedCheckoutSpecificOutput != null ? new HostedCheckoutSpecificOutput(
                other.m_HostedCheckoutSpecificOutput) : null;
        m_PaymentOutput = other.m_PaymentOutput != null ? new PaymentOutput(other.m_PaymentOutput) : null;
        m_Status = other.m_Status;
        m_StatusOutput = other.m_StatusOutput != null ? new StatusOutput(other.m_StatusOutput) : null;
        m_Id = other.m_Id;
    }

    public Response_GetPayment(JsonNode node) {
        // Resetting every field first means any key missing from the node leaves the matching
        // field null.
        m_HostedCheckoutSpecificOutput = null;
        m_PaymentOutput = null;
        m_Status = null;
        m_StatusOutput = null;
        m_Id = null;
        // The hosted checkout child is passed whole to HostedCheckoutSpecificOutput's JsonNode
        // constructor, which parses its contents.
        if (jsonHasChild(node, "hostedCheckoutSpecificOutput"))
            m_HostedCheckoutSpecificOutput = new HostedCheckoutSpecificOutput(
                    jsonGetChild(node, "hostedCheckoutSpecificOutput"));
        if (jsonHasChild(node, "paymentOutput"))
            m_PaymentOutput = new PaymentOutput(jsonGetChild(node, "paymentOutput"));
        // The cast throws ClassCastException if the "status" value is not a String. The same
        // applies to "id".
        if (jsonHasChild(node, "status"))
            m_Status = ((String) (jsonGetChild(node, "status").getValue()));
        if (jsonHasChild(node, "statusOutput"))
            m_StatusOutput = new StatusOutput(jsonGetChild(node, "statusOutput"));
        if (jsonHasChild(node, "id"))
            m_Id = ((String) (jsonGetChild(node, "id").getValue()));
    }

}
