/*
 * Models the cancel request as a mutable holder of a request header and a transaction reference.
 * toJsonNode writes both into a node named "Request", and the JsonNode constructor reads both back
 * from such a node. The copy constructor duplicates each part through that part's own copy
 * constructor.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_Cancel extends SaferpayMessage {
    private RequestHeader m_RequestHeader = null;
    private TransactionReference m_TransactionReference = null;
    
    public Request_Cancel() {
    }
    
    public RequestHeader getRequestHeader(){
        return m_RequestHeader;
    }
    public TransactionReference getTransactionReference(){
        return m_TransactionReference;
    }

    public void setRequestHeader(RequestHeader value){
        m_RequestHeader = value;
    }
    public void setTransactionReference(TransactionReference value){
        m_TransactionReference = value;
    }

    @Override
    public JsonNode toJsonNode(){
        JsonNode r = new JsonNode("Request");
        jsonAddChild(r, "RequestHeader", m_RequestHeader);
        jsonAddChild(r, "TransactionReference", m_TransactionReference);
        return r;
    }

    /**
     * Deep copy: each non-null part is rebuilt with its own copy constructor, so edits to the
     * copy's parts leave the source untouched, and a null part stays null.
     */
    public Request_Cancel(Request_Cancel other){
        super(other);
        
        m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null;
        m_TransactionReference = other.m_TransactionReference != null ? new TransactionReference(other.m_TransactionReference) : null;
    }

    /**
     * Both children are read without a jsonHasChild check, so this constructor treats them as
     * always present.
     */
    public Request_Cancel(JsonNode r){
        m_RequestHeader = new RequestHeader(jsonGetChild(r, "RequestHeader"));
        m_TransactionReference = new TransactionReference(jsonGetChild(r, "TransactionReference"));
    }
}
