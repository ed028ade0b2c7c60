/*
 * Models an inquiry request made of a header, a terminal id and a transaction reference.
 * toJsonNode writes all three, and the JsonNode constructor reads all three without presence
 * checks. The copy constructor rebuilds the header and reference and shares the unchangeable Long
 * id.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_Inquire extends SaferpayMessage {
    private RequestHeader m_RequestHeader = null;
    private Long m_TerminalId = null;
    private TransactionReference m_TransactionReference = null;
    
    public Request_Inquire() {
    }
    
    public RequestHeader getRequestHeader(){
        return m_RequestHeader;
    }
    public Long getTerminalId(){
        return m_TerminalId;
    }
    public TransactionReference getTransactionReference(){
        return m_TransactionReference;
    }

    public void setRequestHeader(RequestHeader value){
        m_RequestHeader = value;
    }
    public void setTerminalId(Long value){
        m_TerminalId = value;
    }
    public void setTransactionReference(TransactionReference value){
        m_TransactionReference = value;
    }

    @Override
    public JsonNode toJsonNode(){
        JsonNode r = new JsonNode("Request");
        jsonAddChild(r, "RequestHeader", m_RequestHeader);
        jsonAddChild(r, "TerminalId", m_TerminalId);
        jsonAddChild(r, "TransactionReference", m_TransactionReference);
        return r;
    }

    /**
     * Header and reference are rebuilt through their copy constructors so the copy owns its own
     * instances; null parts stay null.
     */
    public Request_Inquire(Request_Inquire other){
        super(other);
        
        m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null;
        m_TerminalId = other.m_TerminalId;
        m_TransactionReference = other.m_TransactionReference != null ? new TransactionReference(other.m_TransactionReference) : null;
    }

    public Request_Inquire(JsonNode r){
        m_RequestHeader = new RequestHeader(jsonGetChild(r, "RequestHeader"));
        // Unboxing and then reboxing the id means a null value raises NullPointerException and a
        // non-Long value raises ClassCastException.
        m_TerminalId = (long) (Long) jsonGetChild(r, "TerminalId").getValue();
        m_TransactionReference = new TransactionReference(jsonGetChild(r, "TransactionReference"));
    }
}
