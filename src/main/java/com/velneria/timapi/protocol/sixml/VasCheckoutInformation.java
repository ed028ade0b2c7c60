/*
 * Groups checkout data, all carried as child elements rather than attributes: an optional flag, an
 * optional loyalty information list, an optional loyalty coupon list, and any number of
 * VasInformationList entries. The XmlNode constructor builds each nested object from its sub-node
 * through that type's XmlNode constructor, and toXmlNode hands the nested objects to xmlAddChild.
 * The copy constructor copies deeply through each nested type's copy constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class VasCheckoutInformation extends SixmlContainer {
    
    private Boolean m_ProvideBasketFlag = null;
    
    private LoyaltyInformationList m_LoyaltyInformationList = null;
    
    private LoyaltyCouponList m_LoyaltyCouponList = null;
    
    /**
     * Final and created empty, so it is never null. There is no setter, so callers add or remove
     * entries through the live list that the getter returns.
     */
    private final List<VasInformationList> m_VasInformationList = new ArrayList<VasInformationList>();
    
    
    public LoyaltyCouponList getLoyaltyCouponList() {
        return m_LoyaltyCouponList;
    }
    
    public LoyaltyInformationList getLoyaltyInformationList() {
        return m_LoyaltyInformationList;
    }
    
    public Boolean getProvideBasketFlag() {
        return m_ProvideBasketFlag;
    }
    
    public List<VasInformationList> getVasInformationList() {
        return m_VasInformationList;
    }
    
    public void setLoyaltyCouponList(final LoyaltyCouponList loyaltyCouponList) {
        m_LoyaltyCouponList = loyaltyCouponList;
    }
    
    public void setLoyaltyInformationList(final LoyaltyInformationList loyaltyInformationList) {
        m_LoyaltyInformationList = loyaltyInformationList;
    }
    
    public void setProvideBasketFlag(final Boolean provideBasketFlag) {
        m_ProvideBasketFlag = provideBasketFlag;
    }
    
    public VasCheckoutInformation() {
        
    }
    
    public VasCheckoutInformation(final XmlNode _xNode) {
        if (xmlHasChild(_xNode, "sixml:ProvideBasketFlag")) {
            // The flag is a child element whose text must be exactly "1" for true; any other text,
            // including an empty element, gives false.
            m_ProvideBasketFlag = xmlGetChild(_xNode, "sixml:ProvideBasketFlag").getTextContent().equals("1");
        }
        if (xmlHasChild(_xNode, "sixml:LoyaltyInformationList")) {
            m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(_xNode, "sixml:LoyaltyInformationList"));
        }
        if (xmlHasChild(_xNode, "sixml:LoyaltyCouponList")) {
            m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(_xNode, "sixml:LoyaltyCouponList"));
        }
        // Matching children are converted in the order xmlGetChildren returns them. When there are
        // none, the list stays empty rather than null.
        for (final XmlNode _xSubNode : this.xmlGetChildren(_xNode, "sixml:VasInformationList")) {
            m_VasInformationList.add(new VasInformationList(_xSubNode));
        }
    }
    
    @Override
    public XmlNode toXmlNode() {
        final XmlNode _xNode = new XmlNode("sixml:VasCheckoutInformation");
        // Children are emitted in a fixed order: the flag, the two optional lists, then one
        // VasInformationList element per entry in list order. An empty list adds no elements.
        if (m_ProvideBasketFlag != null) {
            this.xmlAddChild(_xNode, "sixml:ProvideBasketFlag", (m_ProvideBasketFlag) ? "1" : "0");
        }
        if (m_LoyaltyInformationList != null) {
            this.xmlAddChild(_xNode, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
        }
        if (m_LoyaltyCouponList != null) {
            this.xmlAddChild(_xNode, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
        }
        for (final VasInformationList el : m_VasInformationList) {
            this.xmlAddChild(_xNode, "sixml:VasInformationList", el);
        }
        return _xNode;
    }
    
    public VasCheckoutInformation(final VasCheckoutInformation _other) {
        super(_other);
        m_ProvideBasketFlag = _other.m_ProvideBasketFlag;
        // Nested objects are rebuilt through their copy constructors, so the copy shares no
        // mutable child with the source. Null list entries stay null, which keeps the list's size
        // and positions.
        m_LoyaltyInformationList = (_other.m_LoyaltyInformationList != null) ? new LoyaltyInformationList(_other.m_LoyaltyInformationList) : null;
        m_LoyaltyCouponList = (_other.m_LoyaltyCouponList != null) ? new LoyaltyCouponList(_other.m_LoyaltyCouponList) : null;
        for (final VasInformationList el : _other.m_VasInformationList) {
            m_VasInformationList.add(el != null ? new VasInformationList(el) : null);
        }
    }
}
