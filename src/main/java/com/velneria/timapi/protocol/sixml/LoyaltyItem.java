/*
 * Describes one item in a loyalty transaction: two optional string attributes, the item id and
 * product description, plus up to six optional nested objects for amount, quantity, total,
 * discount list, coupon list and product display info. toXmlNode writes each non-null field,
 * strings as attributes and objects as named child elements. The XmlNode constructor reads back
 * each attribute or child only if present and builds nested objects through their own XmlNode
 * constructors. Every field defaults to null, so a fresh instance yields a sixml:LoyaltyItem node
 * with nothing added to it. The copy constructor copies each nested object through that object's
 * copy constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * \brief loyalty data of an item
 *
 * Data for an item related to a loyalty transaction.
 */
public class LoyaltyItem
    extends SixmlContainer
{
    /**
     * Null means "not set" for every field; toXmlNode and the XmlNode constructor both rely on
     * that to decide whether an attribute or child is present.
     */
    private String m_ItemId = null;
    private String m_ProdDescription = null;
    private Amount m_Amount = null;
    private ItemQuantity m_ItemQuantity = null;
    private AmountTotal m_AmountTotal = null;
    private LoyaltyDiscountList m_LoyaltyDiscountList = null;
    private LoyaltyCouponList m_LoyaltyCouponList = null;
    private DisplayProductInfo m_DisplayProductInfo = null;

    /** default ctor */
    public LoyaltyItem() {
    }
    /** getter for attribute ItemId */
    public String getItemId() {
        return m_ItemId;
    }
    /** getter for attribute ProdDescription */
    public String getProdDescription() {
        return m_ProdDescription;
    }
    /** getter for attribute Amount */
    public Amount getAmount() {
        return m_Amount;
    }
    /** getter for attribute ItemQuantity */
    public ItemQuantity getItemQuantity() {
        return m_ItemQuantity;
    }
    /** getter for attribute AmountTotal */
    public AmountTotal getAmountTotal() {
        return m_AmountTotal;
    }
    /** getter for attribute LoyaltyDiscountList */
    public LoyaltyDiscountList getLoyaltyDiscountList() {
        return m_LoyaltyDiscountList;
    }
    /** getter for attribute LoyaltyCouponList */
    public LoyaltyCouponList getLoyaltyCouponList() {
        return m_LoyaltyCouponList;
    }
    /** getter for attribute DisplayProductInfo */
    public DisplayProductInfo getDisplayProductInfo() {
        return m_DisplayProductInfo;
    }
    /** setter for attribute ItemId */
    public void setItemId(String itemId) {
        m_ItemId = itemId;
    }
    /** setter for attribute ProdDescription */
    public void setProdDescription(String prodDescription) {
        m_ProdDescription = prodDescription;
    }
    /** setter for attribute Amount */
    public void setAmount(Amount amount) {
        // The object is stored by reference, not copied, so later changes the caller makes to it
        // are visible here and in the next toXmlNode call.
        m_Amount = amount;
    }
    /** setter for attribute ItemQuantity */
    public void setItemQuantity(ItemQuantity itemQuantity) {
        m_ItemQuantity = itemQuantity;
    }
    /** setter for attribute AmountTotal */
    public void setAmountTotal(AmountTotal amountTotal) {
        m_AmountTotal = amountTotal;
    }
    /** setter for attribute LoyaltyDiscountList */
    public void setLoyaltyDiscountList(LoyaltyDiscountList loyaltyDiscountList) {
        m_LoyaltyDiscountList = loyaltyDiscountList;
    }
    /** setter for attribute LoyaltyCouponList */
    public void setLoyaltyCouponList(LoyaltyCouponList loyaltyCouponList) {
        m_LoyaltyCouponList = loyaltyCouponList;
    }
    /** setter for attribute DisplayProductInfo */
    public void setDisplayProductInfo(DisplayProductInfo displayProductInfo) {
        m_DisplayProductInfo = displayProductInfo;
    }
    /** convert to XmlNode */
    public XmlNode toXmlNode() {
    XmlNode n;

        n = new XmlNode("sixml:LoyaltyItem");

        if (m_ItemId != null) {
            xmlSetAttribute(n, "ItemId", m_ItemId);
        }
        if (m_ProdDescription != null) {
            xmlSetAttribute(n, "ProdDescription", m_ProdDescription);
        }
        if (m_Amount != null) {
            // Children are appended in a fixed order: Amount, ItemQuantity, AmountTotal,
            // LoyaltyDiscountList, LoyaltyCouponList, DisplayProductInfo; reordering these
            // statements changes the element order in the produced node.
            xmlAddChild(n, "sixml:Amount", m_Amount);
        }
        if (m_ItemQuantity != null) {
            xmlAddChild(n, "sixml:ItemQuantity", m_ItemQuantity);
        }
        if (m_AmountTotal != null) {
            xmlAddChild(n, "sixml:AmountTotal", m_AmountTotal);
        }
        if (m_LoyaltyDiscountList != null) {
            xmlAddChild(n, "sixml:LoyaltyDiscountList", m_LoyaltyDiscountList);
        }
        if (m_LoyaltyCouponList != null) {
            xmlAddChild(n, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
        }
        if (m_DisplayProductInfo != null) {
            xmlAddChild(n, "sixml:DisplayProductInfo", m_DisplayProductInfo);
        }
        return n;
    }
    /** copy ctor */
    public LoyaltyItem(final LoyaltyItem src) {
        super(src);
        // Strings are shared as they are because String is immutable; each nested object below is
        // copied through its own copy constructor, so the new item does not alias the source's
        // children.
        m_ItemId = src.m_ItemId;
        m_ProdDescription = src.m_ProdDescription;
        m_Amount = src.m_Amount != null ? new Amount(src.m_Amount) : null;
        m_ItemQuantity =
            src.m_ItemQuantity != null ? new ItemQuantity(src.m_ItemQuantity) : null;
        m_AmountTotal =
            src.m_AmountTotal != null ? new AmountTotal(src.m_AmountTotal) : null;
        m_LoyaltyDiscountList =
            src.m_LoyaltyDiscountList != null
                ? new LoyaltyDiscountList(src.m_LoyaltyDiscountList)
                : null;
        m_LoyaltyCouponList =
            src.m_LoyaltyCouponList != null
                ? new LoyaltyCouponList(src.m_LoyaltyCouponList)
                : null;
        m_DisplayProductInfo =
            src.m_DisplayProductInfo != null
                ? new DisplayProductInfo(src.m_DisplayProductInfo)
                : null;
    }
    /** ctor from XmlNode */
    public LoyaltyItem(final XmlNode n) {
        if (xmlHasAttribute(n, "ItemId")) {
            m_ItemId = xmlGetAttribute(n, "ItemId");
        }
        if (xmlHasAttribute(n, "ProdDescription")) {
            m_ProdDescription = xmlGetAttribute(n, "ProdDescription");
        }
        // Each child is parsed only when xmlHasChild finds it, so a missing element leaves the
        // field null instead of handing a missing node to the nested constructor.
        if (xmlHasChild(n, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(n, "sixml:Amount"));
        }
        if (xmlHasChild(n, "sixml:ItemQuantity")) {
            m_ItemQuantity = new ItemQuantity(xmlGetChild(n, "sixml:ItemQuantity"));
        }
        if (xmlHasChild(n, "sixml:AmountTotal")) {
            m_AmountTotal = new AmountTotal(xmlGetChild(n, "sixml:AmountTotal"));
        }
        // The two list children are built by their own XmlNode constructors, which read their own
        // entries from the child node passed in.
        if (xmlHasChild(n, "sixml:LoyaltyDiscountList")) {
            m_LoyaltyDiscountList =
                new LoyaltyDiscountList(xmlGetChild(n, "sixml:LoyaltyDiscountList"));
        }
        if (xmlHasChild(n, "sixml:LoyaltyCouponList")) {
            m_LoyaltyCouponList =
                new LoyaltyCouponList(xmlGetChild(n, "sixml:LoyaltyCouponList"));
        }
        if (xmlHasChild(n, "sixml:DisplayProductInfo")) {
            m_DisplayProductInfo =
                new DisplayProductInfo(xmlGetChild(n, "sixml:DisplayProductInfo"));
        }
    }
}
