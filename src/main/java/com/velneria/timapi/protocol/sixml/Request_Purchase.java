/*
 * Holds a FinTransaction/Purchase request and maps it to and from a sixml:Request XmlNode. The
 * request has header attributes, a user id, a language string and several optional nested parts
 * such as the amount, transaction data, customer data, basket, tip, coupons and discount. Every
 * field starts null, and only non-null fields reach the XML. A caller therefore sets just what the
 * purchase needs. The XmlNode constructor reads the same shape back, and the copy constructor
 * gives each nested part its own new instance.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Purchase extends SixmlMessage {

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) { return new Request_Purchase(node); }
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    /**
     * Unlike SequenceNumber, this value is serialized as the text of a child element, not as an
     * attribute.
     */
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private CustomerData m_CustomerData = null;
    /**
     * A plain string written and read as the text of a child element, with no parsing or checking.
     */
    private String m_Language = null;
    private Basket m_Basket = null;
    private AmountTip m_AmountTip = null;
    private LoyaltyCouponList m_LoyaltyCouponList = null;
    private AmountDiscount m_AmountDiscount = null;

    /**
     * Only this constructor presets FunctionGroup and Function; the XmlNode constructor sets them
     * only from attributes that are present.
     */
    public Request_Purchase() {
        setFunctionGroup("FinTransaction");
        setFunction("Purchase");
    }

    public Amount getAmount() {
        return m_Amount;
    }

    public AmountDiscount getAmountDiscount() {
        return m_AmountDiscount;
    }

    public AmountTip getAmountTip() {
        return m_AmountTip;
    }

    public Basket getBasket() {
        return m_Basket;
    }

    public CustomerData getCustomerData() {
        return m_CustomerData;
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public String getLanguage() {
        return m_Language;
    }

    public LoyaltyCouponList getLoyaltyCouponList() {
        return m_LoyaltyCouponList;
    }

    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public Long getUsrId() {
        return m_UsrId;
    }

    public void setAmount(Amount amount) {
        m_Amount = amount;
    }

    public void setAmountDiscount(AmountDiscount amountDiscount) {
        m_AmountDiscount = amountDiscount;
    }

    public void setAmountTip(AmountTip amountTip) {
        m_AmountTip = amountTip;
    }

    public void setBasket(Basket basket) {
        m_Basket = basket;
    }

    public void setCustomerData(CustomerData customerData) {
        m_CustomerData = customerData;
    }

    public void setFunction(String function) {
        m_Function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    public void setLanguage(String language) {
        m_Language = language;
    }

    public void setLoyaltyCouponList(LoyaltyCouponList loyaltyCouponList) {
        m_LoyaltyCouponList = loyaltyCouponList;
    }

    public void setMerchantOptionList(MerchantOptionList merchantOptionList) {
        m_MerchantOptionList = merchantOptionList;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        m_SequenceNumber = sequenceNumber;
    }

    public void setTransactionData(TransactionData transactionData) {
        m_TransactionData = transactionData;
    }

    public void setUsrId(Long usrId) {
        m_UsrId = usrId;
    }

    /**
     * Children are added in the fixed order of the statements below, from UsrId through
     * AmountDiscount, so reordering them changes the element order of the produced document.
     * Attributes always precede the children, and any null field is skipped.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");

        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");

        if (this.m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", this.m_FunctionGroup);
        }

        if (this.m_Function != null) {
            xmlSetAttribute(node, "Function", this.m_Function);
        }

        if (this.m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", this.m_SequenceNumber.toString());
        }

        if (this.m_UsrId != null) {
            // The number is converted with toString, so a user id of 5 becomes the element text
            // "5".
            xmlAddChild(node, "sixml:UsrId", this.m_UsrId.toString());
        }

        if (this.m_Amount != null) {
            xmlAddChild(node, "sixml:Amount", this.m_Amount);
        }

        if (this.m_TransactionData != null) {
            xmlAddChild(node, "sixml:TransactionData", this.m_TransactionData);
        }

        if (this.m_MerchantOptionList != null) {
            xmlAddChild(node, "sixml:MerchantOptionList", this.m_MerchantOptionList);
        }

        if (this.m_CustomerData != null) {
            xmlAddChild(node, "sixml:CustomerData", this.m_CustomerData);
        }

        if (this.m_Language != null) {
            // The language string is written verbatim as element text.
            xmlAddChild(node, "sixml:Language", this.m_Language);
        }

        if (this.m_Basket != null) {
            xmlAddChild(node, "sixml:Basket", this.m_Basket);
        }

        if (this.m_AmountTip != null) {
            xmlAddChild(node, "sixml:AmountTip", this.m_AmountTip);
        }

        if (this.m_LoyaltyCouponList != null) {
            xmlAddChild(node, "sixml:LoyaltyCouponList", this.m_LoyaltyCouponList);
        }

        if (this.m_AmountDiscount != null) {
            xmlAddChild(node, "sixml:AmountDiscount", this.m_AmountDiscount);
        }

        return node;
    }

    /**
     * Long and String fields are shared because they are immutable. Each nested part is rebuilt
     * through its own copy constructor when present, so edits to the copy do not reach the source,
     * and a null part stays null.
     */
    public Request_Purchase(Request_Purchase source) {
        super(source);
        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        m_UsrId = source.m_UsrId;
        m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
        m_TransactionData = source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
        m_MerchantOptionList = source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList) : null;
        m_CustomerData = source.m_CustomerData != null ? new CustomerData(source.m_CustomerData) : null;
        m_Language = source.m_Language;
        m_Basket = source.m_Basket != null ? new Basket(source.m_Basket) : null;
        m_AmountTip = source.m_AmountTip != null ? new AmountTip(source.m_AmountTip) : null;
        m_LoyaltyCouponList = source.m_LoyaltyCouponList != null ? new LoyaltyCouponList(source.m_LoyaltyCouponList) : null;
        m_AmountDiscount = source.m_AmountDiscount != null ? new AmountDiscount(source.m_AmountDiscount) : null;
    }

    /**
     * Each part is fetched by its element name, not by its position. A missing attribute or child
     * leaves that field null, so absent parts are not written again when the message is
     * re-serialized.
     */
    public Request_Purchase(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
        }
        if (xmlHasChild(node, "sixml:UsrId")) {
            // Empty element text becomes 0, so an empty UsrId and "0" read the same, and "17"
            // gives 17. Non-numeric text throws NumberFormatException.
            m_UsrId = xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty() ? 0L : Long.parseLong(xmlGetChild(node, "sixml:UsrId").getTextContent());
        }
        if (xmlHasChild(node, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        }
        if (xmlHasChild(node, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
        }
        if (xmlHasChild(node, "sixml:MerchantOptionList")) {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
        }
        if (xmlHasChild(node, "sixml:CustomerData")) {
            m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
        }
        if (xmlHasChild(node, "sixml:Language")) {
            // Taken verbatim as text content, unparsed, matching how toXmlNode writes it.
            m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
        }
        if (xmlHasChild(node, "sixml:Basket")) {
            // Nested parts are built by their own node constructors from the matching subtree, as
            // is done for Amount, TransactionData and the others.
            m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
        }
        if (xmlHasChild(node, "sixml:AmountTip")) {
            m_AmountTip = new AmountTip(xmlGetChild(node, "sixml:AmountTip"));
        }
        if (xmlHasChild(node, "sixml:LoyaltyCouponList")) {
            m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(node, "sixml:LoyaltyCouponList"));
        }
        if (xmlHasChild(node, "sixml:AmountDiscount")) {
            m_AmountDiscount = new AmountDiscount(xmlGetChild(node, "sixml:AmountDiscount"));
        }
    }
}
