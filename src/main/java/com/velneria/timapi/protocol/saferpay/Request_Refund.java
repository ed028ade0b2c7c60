/*
 * Models a refund request. A header, refund details and a reference to the capture being refunded
 * are always serialized, and a pending notification is included only when set. toJsonNode and the
 * JsonNode constructor mirror this: the notification is written only when non-null and read only
 * when the node has that child. The copy constructor deep-copies every non-null part.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_Refund extends SaferpayMessage {
    private RequestHeader m_RequestHeader = null;
    private Refund m_Refund = null;
    private CaptureReference m_CaptureReference = null;
    private PendingNotification m_PendingNotification = null;
    
    public Request_Refund() {
    }
    
    public CaptureReference getCaptureReference(){
        return m_CaptureReference;
    }
    public PendingNotification getPendingNotification(){
        return m_PendingNotification;
    }
    public Refund getRefund(){
        return m_Refund;
    }
    public RequestHeader getRequestHeader(){
        return m_RequestHeader;
    }

    public void setCaptureReference(CaptureReference value){
        m_CaptureReference = value;
    }
    public void setPendingNotification(PendingNotification value){
        m_PendingNotification = value;
    }
    public void setRefund(Refund value){
        m_Refund = value;
    }
    public void setRequestHeader(RequestHeader value){
        m_RequestHeader = value;
    }

    @Override
    public JsonNode toJsonNode(){
        JsonNode r = new JsonNode("Request");
        // Children appear in the order of these calls: header, refund, capture reference, then the
        // optional notification.
        jsonAddChild(r, "RequestHeader", m_RequestHeader);
        jsonAddChild(r, "Refund", m_Refund);
        jsonAddChild(r, "CaptureReference", m_CaptureReference);
        if (m_PendingNotification != null) 
            jsonAddChild(r, "PendingNotification", m_PendingNotification);
        return r;
    }

    /**
     * Each part is rebuilt with its own copy constructor, so the new request can be changed
     * without touching the source.
     */
    public Request_Refund(Request_Refund other){
        super(other);
        
        m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null;
        m_Refund = other.m_Refund != null ? new Refund(other.m_Refund) : null;
        m_CaptureReference = other.m_CaptureReference != null ? new CaptureReference(other.m_CaptureReference) : null;
        m_PendingNotification = other.m_PendingNotification != null ? new PendingNotification(other.m_PendingNotification) : null;
    }

    public Request_Refund(JsonNode r){
        // Only PendingNotification is checked with jsonHasChild; the other three are read as
        // required.
        m_RequestHeader = new RequestHeader(jsonGetChild(r, "RequestHeader"));
        m_Refund = new Refund(jsonGetChild(r, "Refund"));
        m_CaptureReference = new CaptureReference(jsonGetChild(r, "CaptureReference"));
        if (jsonHasChild(r, "PendingNotification")) 
            m_PendingNotification = new PendingNotification(jsonGetChild(r, "PendingNotification"));
    }
}
