/*
 * Holds a get-payment error reply: an error id plus a list of Errors entries. toJsonNode writes
 * the id and then the list as an "errors" child node. The JsonNode constructor reads both back and
 * rebuilds the list item by item. The copy constructor copies the list element by element, so the
 * copy never shares the source's list object.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;

public class Response_Error_GetPayment extends com.velneria.timapi.protocol.OgoneMessage {
    // private, get/set
    private String m_ErrorId;
    private java.util.List<Errors> m_Errors;

    public Response_Error_GetPayment() {
        m_ErrorId = null;
        m_Errors = null;
    }

    public String getErrorId() {
        return m_ErrorId;
    }

    public java.util.List<Errors> getErrors() {
        return m_Errors;
    }

    public void setErrorId(String value) {
        m_ErrorId = value;
    }

    public void setErrors(java.util.List<Errors> value) {
        m_Errors = value;
    }

    // jsonNode: now do serialization
    @Override
    public JsonNode toJsonNode() {
        JsonNode ret = new JsonNode("Request");
        {
            jsonAddChild(ret, "errorId", m_ErrorId);
            // jsonNode: write the whole list
            {
                // setIsDictionary(false) marks the "errors" node as a list rather than a keyed
                // dictionary, and its children follow the iteration order of m_Errors.
                JsonNode listNode = new JsonNode("errors");
                listNode.setIsDictionary(false);
                for (Errors listItem : m_Errors) {
                    jsonAddListChild(listNode, listItem);
                }
                ret.getChildren().add(listNode);
            }
        }
        return ret;
    }

    // copy constructor
    public Response_Error_GetPayment(Response_Error_GetPayment other) {
        super(other);
        m_ErrorId = other.m_ErrorId;
        // jsonNode: copy over whole list
        if (other.m_Errors != null) {
            m_Errors = new java.util.ArrayList<Errors>();
            for (Errors otherItem : other.m_Errors) {
                // jsonNode: now check for item null
                Errors myItem = (otherItem != null) ? new Errors(otherItem) : null;
                m_Errors.add(myItem);
            }
        }
    }

    public Response_Error_GetPayment(JsonNode node) {
        m_ErrorId = ((String) (jsonGetChild(node, "errorId").getValue()));
        // jsonNode: build whole list
        m_Errors = new java.util.ArrayList<Errors>();
        for (JsonNode listNode : jsonGetChild(node, "errors").getChildren()) {
            m_Errors.add(new Errors(listNode));
        }
    }

}
