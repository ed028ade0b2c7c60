/*
 * Models a capture request with a header and a transaction reference that are always serialized,
 * plus four optional parts: amount, Billpay, Partial and pending notification. toJsonNode and the
 * JsonNode constructor mirror each other. An optional part is written only when it is non-null and
 * read only when the node has that child, so a round trip keeps absent parts null. The copy
 * constructor deep-copies every non-null part.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_Capture extends SaferpayMessage {
    private RequestHeader m_RequestHeader = null;
    private TransactionReference m_TransactionReference = null;
    private Amount m_Amount = null;
    private Billpay m_Billpay = null;
    private Partial m_Partial = null;
    private PendingNotification m_PendingNotification = null;
    
    public Request_Capture() {
    }
    
    /**
     * Getters hand out the stored object itself, not a copy, so changing it changes this request;
     * the copy constructor gives an independent instance.
     */
    public Amount getAmount(){
        return m_Amount;
    }
    public Billpay getBillpay(){
        return m_Billpay;
    }
    public Partial getPartial(){
        return m_Partial;
    }
    public PendingNotification getPendingNotification(){
        return m_PendingNotification;
    }
    public RequestHeader getRequestHeader(){
        return m_RequestHeader;
    }
    public TransactionReference getTransactionReference(){
        return m_TransactionReference;
    }

    public void setAmount(Amount value){
        m_Amount = value;
    }
    public void setBillpay(Billpay value){
        m_Billpay = value;
    }
    public void setPartial(Partial value){
        m_Partial = value;
    }
    public void setPendingNotification(PendingNotification value){
        m_PendingNotification = value;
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
        // Header and reference go out unconditionally, while the four fields below are guarded so
        // that an unset one produces no child at all.
        jsonAddChild(r, "RequestHeader", m_RequestHeader);
        jsonAddChild(r, "TransactionReference", m_TransactionReference);
        if (m_Amount != null) 
            jsonAddChild(r, "Amount", m_Amount);
        if (m_Billpay != null) 
            jsonAddChild(r, "Billpay", m_Billpay);
        if (m_Partial != null) 
            jsonAddChild(r, "Partial", m_Partial);
        if (m_PendingNotification != null) 
            jsonAddChild(r, "PendingNotification", m_PendingNotification);
        return r;
    }

    /**
     * Each part is rebuilt through its own copy constructor, so the copy shares no part object
     * with the source; null parts remain null.
     */
    public Request_Capture(Request_Capture other){
        super(other);
        
        m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null;
        m_TransactionReference = other.m_TransactionReference != null ? new TransactionReference(other.m_TransactionReference) : null;
        m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
        m_Billpay = other.m_Billpay != null ? new Billpay(other.m_Billpay) : null;
        m_Partial = other.m_Partial != null ? new Partial(other.m_Partial) : null;
        m_PendingNotification = other.m_PendingNotification != null ? new PendingNotification(other.m_PendingNotification) : null;
    }

    public Request_Capture(JsonNode r){
        // Header and reference are read with no presence check. Each optional part stays null
        // unless jsonHasChild finds it, which matches what toJsonNode wrote.
        m_RequestHeader = new RequestHeader(jsonGetChild(r, "RequestHeader"));
        m_TransactionReference = new TransactionReference(jsonGetChild(r, "TransactionReference"));
        if (jsonHasChild(r, "Amount")) 
            m_Amount = new Amount(jsonGetChild(r, "Amount"));
        if (jsonHasChild(r, "Billpay")) 
            m_Billpay = new Billpay(jsonGetChild(r, "Billpay"));
        if (jsonHasChild(r, "Partial")) 
            m_Partial = new Partial(jsonGetChild(r, "Partial"));
        if (jsonHasChild(r, "PendingNotification")) 
            m_PendingNotification = new PendingNotification(jsonGetChild(r, "PendingNotification"));
    }
}
