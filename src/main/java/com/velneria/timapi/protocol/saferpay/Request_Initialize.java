/*
 * Models a payment initialization request. A header, terminal id, payment and return URLs are
 * always serialized. Optional parts are a config set, payment means, payer, styling, wallet and a
 * list of payment method names. toJsonNode writes an optional part only when it is non-null, and
 * the JsonNode constructor reads it only when present, so absent parts come back null. The method
 * list is emitted last as a non-dictionary node of string entries and is rebuilt by iterating that
 * node's children; the copy constructor deep-copies nested parts and the list.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

import java.util.ArrayList;
import java.util.List;

public class Request_Initialize extends SaferpayMessage {
    private RequestHeader m_RequestHeader = null;
    private String m_ConfigSet = null;
    private Long m_TerminalId = null;
    private Payment m_Payment = null;
    private PaymentMeans m_PaymentMeans = null;
    private Payer m_Payer = null;
    private ReturnUrls m_ReturnUrls = null;
    private Styling m_Styling = null;
    private Wallet m_Wallet = null;
    /**
     * Null means no list was set, and then no PaymentMethods node is written; an empty list still
     * produces an empty PaymentMethods node.
     */
    private List<String> m_PaymentMethods = null;
    
    public Request_Initialize() {
    }
    
    public String getConfigSet(){
        return m_ConfigSet;
    }
    public Payer getPayer(){
        return m_Payer;
    }
    public Payment getPayment(){
        return m_Payment;
    }
    public PaymentMeans getPaymentMeans(){
        return m_PaymentMeans;
    }
    /**
     * Returns the stored list itself, so a caller that modifies it changes this request.
     */
    public List<String> getPaymentMethods(){
        return m_PaymentMethods;
    }
    public RequestHeader getRequestHeader(){
        return m_RequestHeader;
    }
    public ReturnUrls getReturnUrls(){
        return m_ReturnUrls;
    }
    public Styling getStyling(){
        return m_Styling;
    }
    public Long getTerminalId(){
        return m_TerminalId;
    }
    public Wallet getWallet(){
        return m_Wallet;
    }

    public void setConfigSet(String value){
        m_ConfigSet = value;
    }
    public void setPayer(Payer value){
        m_Payer = value;
    }
    public void setPayment(Payment value){
        m_Payment = value;
    }
    public void setPaymentMeans(PaymentMeans value){
        m_PaymentMeans = value;
    }
    public void setPaymentMethods(List<String> value){
        m_PaymentMethods = value;
    }
    public void setRequestHeader(RequestHeader value){
        m_RequestHeader = value;
    }
    public void setReturnUrls(ReturnUrls value){
        m_ReturnUrls = value;
    }
    public void setStyling(Styling value){
        m_Styling = value;
    }
    public void setTerminalId(Long value){
        m_TerminalId = value;
    }
    public void setWallet(Wallet value){
        m_Wallet = value;
    }

    @Override
    public JsonNode toJsonNode(){
        JsonNode r = new JsonNode("Request");
        jsonAddChild(r, "RequestHeader", m_RequestHeader);
        if (m_ConfigSet != null) 
            jsonAddChild(r, "ConfigSet", m_ConfigSet);
        // TerminalId, Payment and ReturnUrls are written with no null check, unlike the guarded
        // optional fields around them.
        jsonAddChild(r, "TerminalId", m_TerminalId);
        jsonAddChild(r, "Payment", m_Payment);
        if (m_PaymentMeans != null) 
            jsonAddChild(r, "PaymentMeans", m_PaymentMeans);
        if (m_Payer != null) 
            jsonAddChild(r, "Payer", m_Payer);
        jsonAddChild(r, "ReturnUrls", m_ReturnUrls);
        if (m_Styling != null) 
            jsonAddChild(r, "Styling", m_Styling);
        if (m_Wallet != null) 
            jsonAddChild(r, "Wallet", m_Wallet);
        if (m_PaymentMethods != null){
            // The list node is built by hand: it is flagged as not a dictionary, each name is
            // added with jsonAddListChild, and the finished node is appended straight to the
            // root's children.
            JsonNode fieldNode = new JsonNode("PaymentMethods");
            fieldNode.setIsDictionary(false);
            for (String child : m_PaymentMethods)
                jsonAddListChild(fieldNode, child);
            r.getChildren().add(fieldNode);
        }
        return r;
    }

    public Request_Initialize(Request_Initialize other){
        super(other);
        
        m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null;
        // String and Long values cannot be changed, so sharing them gives the same result as
        // copying.
        m_ConfigSet = other.m_ConfigSet;
        m_TerminalId = other.m_TerminalId;
        m_Payment = other.m_Payment != null ? new Payment(other.m_Payment) : null;
        m_PaymentMeans = other.m_PaymentMeans != null ? new PaymentMeans(other.m_PaymentMeans) : null;
        m_Payer = other.m_Payer != null ? new Payer(other.m_Payer) : null;
        m_ReturnUrls = other.m_ReturnUrls != null ? new ReturnUrls(other.m_ReturnUrls) : null;
        m_Styling = other.m_Styling != null ? new Styling(other.m_Styling) : null;
        m_Wallet = other.m_Wallet != null ? new Wallet(other.m_Wallet) : null;
        // A fresh ArrayList keeps later add or remove calls on either request from affecting the
        // other; the strings themselves are shared.
        if (other.m_PaymentMethods != null) {
            m_PaymentMethods = new ArrayList<String>();
            for (String child : other.m_PaymentMethods)
               m_PaymentMethods.add(child);
        }
    }

    public Request_Initialize(JsonNode r){
        m_RequestHeader = new RequestHeader(jsonGetChild(r, "RequestHeader"));
        if (jsonHasChild(r, "ConfigSet")) 
            m_ConfigSet = (String) jsonGetChild(r, "ConfigSet").getValue();
        // The stored value must be a non-null Long: a null fails on unboxing with
        // NullPointerException, and any other type fails the cast with ClassCastException.
        m_TerminalId = (long) (Long) jsonGetChild(r, "TerminalId").getValue();
        m_Payment = new Payment(jsonGetChild(r, "Payment"));
        if (jsonHasChild(r, "PaymentMeans")) 
            m_PaymentMeans = new PaymentMeans(jsonGetChild(r, "PaymentMeans"));
        if (jsonHasChild(r, "Payer")) 
            m_Payer = new Payer(jsonGetChild(r, "Payer"));
        m_ReturnUrls = new ReturnUrls(jsonGetChild(r, "ReturnUrls"));
        if (jsonHasChild(r, "Styling")) 
            m_Styling = new Styling(jsonGetChild(r, "Styling"));
        if (jsonHasChild(r, "Wallet")) 
            m_Wallet = new Wallet(jsonGetChild(r, "Wallet"));
        if (jsonHasChild(r, "PaymentMethods")) {
            m_PaymentMethods = new ArrayList<String>();
            // Each child's value is cast to String, so a non-string entry throws
            // ClassCastException.
            for (JsonNode child : jsonGetChild(r, "PaymentMethods").getChildren()){
                m_PaymentMethods.add((String) child.getValue());
            }
        }
    }
}
