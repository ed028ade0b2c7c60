/*
 * Amount-adjustment notification, sent as a sixml:Notification whose FunctionGroup and Function
 * default to "FinTransaction" and "AmtAdjustment". Besides those two attributes it holds up to
 * four optional child elements: amount, coupon list, discount and loyalty information list. Each
 * child is parsed by handing its node to that type's XmlNode constructor and is written back
 * through xmlAddChild. The copy constructor deep-copies each nested object, while getters and
 * setters hand out and store live references. The nested Factory builds instances from parsed
 * nodes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_AmtAdjustment extends SixmlMessage {

    private String m_FunctionGroup;
    private String m_Function;
    private Amount m_Amount;
    private LoyaltyCouponList m_LoyaltyCouponList;
    private AmountDiscount m_AmountDiscount;
    private LoyaltyInformationList m_LoyaltyInformationList;

    public Notification_AmtAdjustment() {
        m_FunctionGroup = null;
        m_Function = null;
        m_Amount = null;
        m_LoyaltyCouponList = null;
        m_AmountDiscount = null;
        m_LoyaltyInformationList = null;
        // The defaults are applied only here. The XmlNode constructor takes the attributes as
        // found, so a parsed node without a Function attribute yields a null Function.
        setFunctionGroup("FinTransaction");
        setFunction("AmtAdjustment");
    }

    public Notification_AmtAdjustment(XmlNode xmlNode) {

        m_FunctionGroup = null;
        m_Function = null;
        m_Amount = null;
        m_LoyaltyCouponList = null;
        m_AmountDiscount = null;
        m_LoyaltyInformationList = null;
        if (this.xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = this.xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (this.xmlHasAttribute(xmlNode, "Function")) {
            m_Function = this.xmlGetAttribute(xmlNode, "Function");
        }
        // An absent child leaves its field null and builds no nested object. That null later makes
        // toXmlNode skip the child.
        if (this.xmlHasChild(xmlNode, "sixml:Amount")) {
            m_Amount = new Amount(this.xmlGetChild(xmlNode, "sixml:Amount"));
        }
        if (this.xmlHasChild(xmlNode, "sixml:LoyaltyCouponList")) {
            m_LoyaltyCouponList = new LoyaltyCouponList(this.xmlGetChild(xmlNode, "sixml:LoyaltyCouponList"));
        }
        if (this.xmlHasChild(xmlNode, "sixml:AmountDiscount")) {
            m_AmountDiscount = new AmountDiscount(this.xmlGetChild(xmlNode, "sixml:AmountDiscount"));
        }
        if (this.xmlHasChild(xmlNode, "sixml:LoyaltyInformationList")) {
            m_LoyaltyInformationList = new LoyaltyInformationList(this.xmlGetChild(xmlNode, "sixml:LoyaltyInformationList"));
        }
    }

    public Notification_AmtAdjustment(Notification_AmtAdjustment notification_AmtAdjustment) {
        super(notification_AmtAdjustment);
        m_FunctionGroup = null;
        m_Function = null;
        m_Amount = null;
        m_LoyaltyCouponList = null;
        m_AmountDiscount = null;
        m_LoyaltyInformationList = null;
        m_FunctionGroup = notification_AmtAdjustment.m_FunctionGroup;
        m_Function = notification_AmtAdjustment.m_Function;
        // The nested objects are mutable containers, so each one is rebuilt through its copy
        // constructor; edits to the copy then do not reach the source. A null source field stays
        // null.
        m_Amount = (notification_AmtAdjustment.m_Amount != null ? new Amount(notification_AmtAdjustment.m_Amount) : null);
        m_LoyaltyCouponList = (notification_AmtAdjustment.m_LoyaltyCouponList != null ? new LoyaltyCouponList(notification_AmtAdjustment.m_LoyaltyCouponList) : null);
        m_AmountDiscount = (notification_AmtAdjustment.m_AmountDiscount != null ? new AmountDiscount(notification_AmtAdjustment.m_AmountDiscount) : null);
        m_LoyaltyInformationList = (notification_AmtAdjustment.m_LoyaltyInformationList != null ? new LoyaltyInformationList(notification_AmtAdjustment.m_LoyaltyInformationList) : null);
    }

    /**
     * Returns the live object, not a copy. Changing the returned Amount changes what the next
     * toXmlNode call writes.
     */
    public Amount getAmount() {
        return m_Amount;
    }

    public AmountDiscount getAmountDiscount() {
        return m_AmountDiscount;
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public LoyaltyCouponList getLoyaltyCouponList() {
        return m_LoyaltyCouponList;
    }

    public LoyaltyInformationList getLoyaltyInformationList() {
        return m_LoyaltyInformationList;
    }

    public void setAmount(Amount amount) {
        m_Amount = amount;
    }

    public void setAmountDiscount(AmountDiscount amountDiscount) {
        m_AmountDiscount = amountDiscount;
    }

    public void setFunction(String function) {
        m_Function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    public void setLoyaltyCouponList(LoyaltyCouponList loyaltyCouponList) {
        m_LoyaltyCouponList = loyaltyCouponList;
    }

    public void setLoyaltyInformationList(LoyaltyInformationList loyaltyInformationList) {
        m_LoyaltyInformationList = loyaltyInformationList;
    }

    public XmlNode toXmlNode() {
        // The root tag is the same sixml:Notification used by the other notification classes
        // shown; only the FunctionGroup and Function attributes set this kind apart.
        XmlNode xmlNode = new XmlNode("sixml:Notification");
        this.xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            this.xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            this.xmlSetAttribute(xmlNode, "Function", m_Function);
        }
        // Children are added in this fixed sequence (amount, coupon list, discount, loyalty list),
        // whatever order the setters were called in.
        if (m_Amount != null) {
            this.xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
        }
        if (m_LoyaltyCouponList != null) {
            this.xmlAddChild(xmlNode, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
        }
        if (m_AmountDiscount != null) {
            this.xmlAddChild(xmlNode, "sixml:AmountDiscount", m_AmountDiscount);
        }
        if (m_LoyaltyInformationList != null) {
            this.xmlAddChild(xmlNode, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
        }
        return xmlNode;
    }

    /**
     * The Factory delegates to the XmlNode constructor, so no defaults are filled in for
     * attributes the node lacks.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        public SixmlMessage createMessage(XmlNode xmlNode) {
            return new Notification_AmtAdjustment(xmlNode);
        }
    }

}
