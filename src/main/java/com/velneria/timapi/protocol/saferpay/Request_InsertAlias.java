/*
 * Models an alias-insertion request holding a header, alias registration data and a transaction
 * reference string. toJsonNode writes all three unconditionally. The JsonNode constructor reads
 * all three without checking that they exist, so every field is treated as required.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_InsertAlias extends SaferpayMessage {
    private RequestHeader m_RequestHeader = null;
    private RegisterAlias m_RegisterAlias = null;
    private String m_SixTransactionReference = null;
    
    public Request_InsertAlias() {
    }
    
    public RegisterAlias getRegisterAlias(){
        return m_RegisterAlias;
    }
    public RequestHeader getRequestHeader(){
        return m_RequestHeader;
    }
    public String getSixTransactionReference(){
        return m_SixTransactionReference;
    }

    public void setRegisterAlias(RegisterAlias value){
        m_RegisterAlias = value;
    }
    public void setRequestHeader(RequestHeader value){
        m_RequestHeader = value;
    }
    public void setSixTransactionReference(String value){
        m_SixTransactionReference = value;
    }

    @Override
    public JsonNode toJsonNode(){
        JsonNode r = new JsonNode("Request");
        jsonAddChild(r, "RequestHeader", m_RequestHeader);
        jsonAddChild(r, "RegisterAlias", m_RegisterAlias);
        jsonAddChild(r, "SixTransactionReference", m_SixTransactionReference);
        return r;
    }

    /**
     * Header and alias data are deep-copied. The reference string is shared, since a String cannot
     * be changed after creation.
     */
    public Request_InsertAlias(Request_InsertAlias other){
        super(other);
        
        m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null;
        m_RegisterAlias = other.m_RegisterAlias != null ? new RegisterAlias(other.m_RegisterAlias) : null;
        m_SixTransactionReference = other.m_SixTransactionReference;
    }

    public Request_InsertAlias(JsonNode r){
        m_RequestHeader = new RequestHeader(jsonGetChild(r, "RequestHeader"));
        m_RegisterAlias = new RegisterAlias(jsonGetChild(r, "RegisterAlias"));
        // The value is cast to String, so a child holding another type fails with
        // ClassCastException, while a null value is kept as null.
        m_SixTransactionReference = (String) jsonGetChild(r, "SixTransactionReference").getValue();
    }
}
