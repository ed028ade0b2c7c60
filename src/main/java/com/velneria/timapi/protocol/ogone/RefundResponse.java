/*
 * Holds a refund response's output, status string, status output and id, and converts it to and
 * from a JsonNode tree whose root is named "refundResponse". Every field starts null. toJsonNode
 * writes only the fields that are set, and the JsonNode constructor reads only the keys that are
 * present, so a missing key and a null field correspond in both directions. Nested RefundOutput
 * and StatusOutput values are built and copied through their own constructors, while the string
 * fields are shared as they are.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;

public class RefundResponse extends com.velneria.timapi.protocol.OgoneContainer {
    // private, get/set
    private RefundOutput m_RefundOutput;
    private String m_Status;
    private StatusOutput m_StatusOutput;
    private String m_Id;

    public RefundResponse() {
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
        // Each optional child is added only when its field is non-null, so a fresh instance
        // serializes to an empty "refundResponse" node.
        JsonNode ret = new JsonNode("refundResponse");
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
    public RefundResponse(RefundResponse other) {
        super(other);
        // The nested objects are rebuilt through their copy constructors, so the copy holds its
        // own RefundOutput and StatusOutput instances rather than the source's. A null child in
        // the source stays null.
        m_RefundOutput = other.m_RefundOutput != null ? new RefundOutput(other.m_RefundOutput) : null;
        m_Status = other.m_Status;
        m_StatusOutput = other.m_StatusOutput != null ? new StatusOutput(other.m_StatusOutput) : null;
        m_Id = other.m_Id;
    }

    public RefundResponse(JsonNode node) {
        m_RefundOutput = null;
        m_Status = null;
        m_StatusOutput = null;
        m_Id = null;
        // All fields are reset to null first, so any key absent from the node leaves its field
        // null, just as the no-argument constructor does.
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
