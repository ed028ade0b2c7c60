/*
 * Holds a refund error reply: an optional error id, an optional list of Errors, and an optional
 * RefundResult. All three are written by toJsonNode only when non-null, and all three are read
 * back by the JsonNode constructor only when their key is present. A null list and an empty list
 * therefore stay distinct across a round trip: a null list writes no "errors" node, while an empty
 * list writes an empty one that parses back as an empty list. The copy constructor duplicates the
 * list entries and the refund result.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;

public class Response_Error_Refund extends com.velneria.timapi.protocol.OgoneMessage {
    // private, get/set
    private String m_ErrorId;
    private java.util.List<Errors> m_Errors;
    private RefundResult m_RefundResult;

    public Response_Error_Refund() {
        m_ErrorId = null;
        m_Errors = null;
        m_RefundResult = null;
    }

    public String getErrorId() {
        return m_ErrorId;
    }

    public java.util.List<Errors> getErrors() {
        return m_Errors;
    }

    public RefundResult getRefundResult() {
        return m_RefundResult;
    }

    public void setErrorId(String value) {
        m_ErrorId = value;
    }

    public void setErrors(java.util.List<Errors> value) {
        m_Errors = value;
    }

    public void setRefundResult(RefundResult value) {
        m_RefundResult = value;
    }

    // jsonNode: now do serialization
    @Override
    public JsonNode toJsonNode() {
        JsonNode ret = new JsonNode("Response");
        {
            if (m_ErrorId != null) {
                jsonAddChild(ret, "errorId", m_ErrorId);
            }
            // The null check makes the whole "errors" node optional. An empty but non-null list
            // still produces an "errors" node with no children.
            if (m_Errors != null) {
                // jsonNode: write the whole list
                {
                    JsonNode listNode = new JsonNode("errors");
                    listNode.setIsDictionary(false);
                    for (Errors listItem : m_Errors) {
                        jsonAddListChild(listNode, listItem);
                    }
                    ret.getChildren().add(listNode);
                }
            }
            if (m_RefundResult != null) {
                jsonAddChild(ret, "refundResult", m_RefundResult);
            }
        }
        return ret;
    }

    // copy constructor
    public Response_Error_Refund(Response_Error_Refund other) {
        super(other);
        // The fields are cleared before copying, so a null list or null refund result in the
        // source leaves the copy's field null.
        m_ErrorId = null;
        m_Errors = null;
        m_RefundResult = null;
        m_ErrorId = other.m_ErrorId;
        // jsonNode: copy over whole list
        if (other.m_Errors != null) {
            m_Errors = new java.util.ArrayList<Errors>();
            // Entries are copied one by one with Errors' copy constructor, keeping their order,
            // and null entries are kept as null.
            for (Errors otherItem : other.m_Errors) {
                // jsonNode: now check for item null
                Errors myItem = (otherItem != null) ? new Errors(otherItem) : null;
                m_Errors.add(myItem);
            }
        }
        // The refund result is rebuilt through RefundResult's copy constructor rather than shared
        // with the source.
        m_RefundResult = other.m_RefundResult != null ? new RefundResult(other.m_RefundResult) : null;
    }

    public Response_Error_Refund(JsonNode node) {
        m_ErrorId = null;
        m_Errors = null;
        m_RefundResult = null;
        if (jsonHasChild(node, "errorId"))
            m_ErrorId = ((String) (jsonGetChild(node, "errorId").getValue()));
        // The list is created only when the "errors" key exists. For example, a node with
        // "errorId" but no "errors" yields a null list, while "errors" with zero children yields
        // an empty list.
        if (jsonHasChild(node, "errors")) {
            // jsonNode: build whole list
            m_Errors = new java.util.ArrayList<Errors>();
            for (JsonNode listNode : jsonGetChild(node, "errors").getChildren()) {
                m_Errors.add(new Errors(listNode));
            }
        }
        if (jsonHasChild(node, "refundResult"))
            m_RefundResult = new RefundResult(jsonGetChild(node, "refundResult"));
    }

}
