/*
 * Carries the spec version and request id of a response header and maps them to and from a
 * JsonNode named "ResponseHeader", with a copy constructor for duplicates.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class ResponseHeader extends SaferpayContainer {
    private String m_RequestId   = null;
    private String m_SpecVersion = null;

    public ResponseHeader() {
        super();
    }
    public String getRequestId() {
        return m_RequestId;
    }
    public String getSpecVersion() {
        return m_SpecVersion;
    }
    public void setRequestId(String requestId) {
        m_RequestId = requestId;
    }
    public void setSpecVersion(String specVersion) {
        m_SpecVersion = specVersion;
    }
    @Override
    public JsonNode toJsonNode() {
        JsonNode node = new JsonNode("ResponseHeader");
        jsonAddChild(node,"SpecVersion",m_SpecVersion);
        jsonAddChild(node,"RequestId",m_RequestId);
        return(node);
    }
    public ResponseHeader(ResponseHeader other) {
        super(other);
        // Both values are immutable Strings, so copying the references gives an independent copy.
        m_SpecVersion = other.m_SpecVersion;
        m_RequestId = other.m_RequestId;
    }
    public ResponseHeader(JsonNode node) {
        // Both children are read with no presence check and cast to String.
        m_SpecVersion = (String) jsonGetChild(node,"SpecVersion").getValue();
        m_RequestId = (String) jsonGetChild(node,"RequestId").getValue();
    }
}
