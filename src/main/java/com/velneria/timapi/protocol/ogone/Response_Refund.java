/*
 * Holds a successful refund reply with the same four optional fields as RefundResponse and
 * RefundResult: refund output, status, status output and id. It differs from them in that it
 * extends OgoneMessage instead of OgoneContainer and serializes under a root named "Response".
 * Null fields are skipped on output, and absent keys stay null on input.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;

public class Response_Refund extends com.velneria.timapi.protocol.OgoneMessage {
    // private, get/set
    private RefundOutput m_RefundOutput;
    private String m_Status;
    private StatusOutput m_StatusOutput;
    private String m_Id;

    public Response_Refund() {
        m_RefundOutput = null;
        m_Status = null;
        m_StatusOutput = null;
        m_Id = null;
    }

    public String getId() {
        return m_Id;
    }

    public RefundOutput getRefundOutput() {
        return m_RefundOutput;
    }

    public String getStatus() {
        return m_Status;
    }

    public StatusOutput getStatusOutput() {
        return m_StatusOutput;
    }

    public void setId(String value) {
        m_Id = value;
    }

    public void setRefundOutput(RefundOutput value) {
        m_RefundOutput = value;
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
        // The children below are added only when set, so an instance with only an id becomes a
        // "Response" node with a single "id" child.
        JsonNode ret = new JsonNode("Response");
        {
            if (m_RefundOutput != null) {
                jsonAddChild(ret, "refundOutput", m_RefundOutput);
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
    public Response_Refund(Response_Refund other) {
        super(other);
        // RefundOutput and StatusOutput are rebuilt through their copy constructors when present,
        // so the copy holds separate instances. A null in the source is copied as null.
        m_RefundOutput = other.m_RefundOutput != null ? new RefundOutput(other.m_RefundOutput) : null;
        m_Status = other.m_Status;
        m_StatusOutput = other.m_StatusOutput != null ? new StatusOutput(other.m_StatusOutput) : null;
        m_Id = other.m_Id;
    }

    public Response_Refund(JsonNode node) {
        m_RefundOutput = null;
        m_Status = null;
        m_StatusOutput = null;
        m_Id = null;
        // Every key is guarded by jsonHasChild, so a node holding any subset of the four keys
        // parses without touching the missing ones. A non-String "status" or "id" value makes the
        // cast throw ClassCastException.
        if (jsonHasChild(node, "refundOutput"))
            m_RefundOutput = new RefundOutput(jsonGetChild(node, "refundOutput"));
        if (jsonHasChild(node, "status"))
            m_Status = ((String) (jsonGetChild(node, "status").getValue()));
        if (jsonHasChild(node, "statusOutput"))
            m_StatusOutput = new StatusOutput(jsonGetChild(node, "statusOutput"));
        if (jsonHasChild(node, "id"))
            m_Id = ((String) (jsonGetChild(node, "id").getValue()));
    }

}
