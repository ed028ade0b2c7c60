/*
 * Wraps the response to a batch close, which carries only a response header, and maps it to and
 * from a JsonNode named "Response", with a copy constructor that duplicates the header.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Response_BatchClose extends SaferpayMessage {
    private ResponseHeader     m_ResponseHeader = null;

    public Response_BatchClose() {
        super();
    }
    public ResponseHeader getResponseHeader() {
        return m_ResponseHeader;
    }
    public void setResponseHeader(ResponseHeader responseHeader) {
        m_ResponseHeader = responseHeader;
    }
    @Override
    public JsonNode toJsonNode() {
        JsonNode node = new JsonNode("Response");
        jsonAddChild(node,"ResponseHeader",m_ResponseHeader);
        return(node);
    }
    public Response_BatchClose(Response_BatchClose other) {
        super(other);
        // A null header stays null; otherwise a new ResponseHeader is copied from the source.
        m_ResponseHeader = (other.m_ResponseHeader != null) ? new ResponseHeader(other.m_ResponseHeader) : null;
    }
    public Response_BatchClose(JsonNode node) {
        // The header child is read without a presence check.
        m_ResponseHeader = new ResponseHeader(jsonGetChild(node,"ResponseHeader"));
    }
}
