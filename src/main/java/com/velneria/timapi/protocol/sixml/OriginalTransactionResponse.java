/*
 * Models the response data of an earlier transaction as a tree of optional parts. Other protocol
 * objects hold the amounts, card data, print data and error details, while the error message,
 * outcome and DCC disclaimer are plain strings. Function and ResultCode are attributes. An
 * instance is filled from an XML element by the XmlNode constructor, or field by field through the
 * setters, and toXmlNode turns it back into a sixml:OriginalTransactionResponse element. Every
 * field may be null. A null field is treated as "not present": the XML constructor leaves it null
 * when the child or attribute is missing, and toXmlNode writes nothing for it.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class OriginalTransactionResponse extends SixmlContainer {
    /**
     * Each nested field is null unless the matching sixml child element was present or a setter
     * assigned it.
     */
    private AdditionalErrorInfoList m_AdditionalErrorInfoList;
    private AdditionalInfoList m_AdditionalInfoList;
    private Amount m_Amount;
    private AmountDcc m_AmountDcc;
    private AmountDue m_AmountDue;
    private AmountOther m_AmountOther;
    private AmountSaldo m_AmountSaldo;
    private AmountSurcharge m_AmountSurcharge;
    private AmountTip m_AmountTip;
    private Basket m_Basket;
    private CardData m_CardData;
    /**
     * The three String fields hold the raw text content of their child elements, not parsed
     * values.
     */
    private String m_DccDisclaimer;
    private String m_ErrorMessage;
    /**
     * Function and ResultCode travel as attributes of the element itself, unlike every other
     * field, which is a child element.
     */
    private String m_Function;
    private LoyaltyCashbackAmount m_LoyaltyCashbackAmount;
    private NativeError m_NativeError;
    private String m_Outcome;
    private PpInfo m_PpInfo;
    private PrintData m_PrintData;
    /**
     * Three states: null means the attribute was absent, 0 may come from an empty attribute, and
     * any other value was parsed from its digits.
     */
    private Long m_ResultCode;
    private TransactionInformation m_TransactionInformation;

    /**
     * Leaves every field null, so toXmlNode on a fresh instance yields an element with no
     * attributes or children.
     */
    public OriginalTransactionResponse() {
    }

    /**
     * Each non-null nested object is rebuilt through its own copy constructor, so changing a part
     * of the copy does not reach the source. Strings and the Long are immutable, so sharing those
     * references is enough.
     */
    public OriginalTransactionResponse(OriginalTransactionResponse other) {
        super(other);
        m_AdditionalErrorInfoList = (other.m_AdditionalErrorInfoList != null) ? new AdditionalErrorInfoList(other.m_AdditionalErrorInfoList) : null;
        m_AdditionalInfoList = (other.m_AdditionalInfoList != null) ? new AdditionalInfoList(other.m_AdditionalInfoList) : null;
        m_Amount = (other.m_Amount != null) ? new Amount(other.m_Amount) : null;
        m_AmountDcc = (other.m_AmountDcc != null) ? new AmountDcc(other.m_AmountDcc) : null;
        m_AmountDue = (other.m_AmountDue != null) ? new AmountDue(other.m_AmountDue) : null;
        m_AmountOther = (other.m_AmountOther != null) ? new AmountOther(other.m_AmountOther) : null;
        m_AmountSaldo = (other.m_AmountSaldo != null) ? new AmountSaldo(other.m_AmountSaldo) : null;
        m_AmountSurcharge = (other.m_AmountSurcharge != null) ? new AmountSurcharge(other.m_AmountSurcharge) : null;
        m_AmountTip = (other.m_AmountTip != null) ? new AmountTip(other.m_AmountTip) : null;
        m_Basket = (other.m_Basket != null) ? new Basket(other.m_Basket) : null;
        m_CardData = (other.m_CardData != null) ? new CardData(other.m_CardData) : null;
        m_DccDisclaimer = other.m_DccDisclaimer;
        m_ErrorMessage = other.m_ErrorMessage;
        m_Function = other.m_Function;
        m_LoyaltyCashbackAmount = (other.m_LoyaltyCashbackAmount != null) ? new LoyaltyCashbackAmount(other.m_LoyaltyCashbackAmount) : null;
        m_NativeError = (other.m_NativeError != null) ? new NativeError(other.m_NativeError) : null;
        m_Outcome = other.m_Outcome;
        m_PpInfo = (other.m_PpInfo != null) ? new PpInfo(other.m_PpInfo) : null;
        m_PrintData = (other.m_PrintData != null) ? new PrintData(other.m_PrintData) : null;
        m_ResultCode = other.m_ResultCode;
        m_TransactionInformation = (other.m_TransactionInformation != null) ? new TransactionInformation(other.m_TransactionInformation) : null;
    }

    /**
     * Reads each known child or attribute only when it is present. Anything missing stays null,
     * and other children of the element are ignored.
     */
    public OriginalTransactionResponse(XmlNode node) {
        if (xmlHasChild(node, "sixml:AdditionalErrorInfoList")) {
            m_AdditionalErrorInfoList = new AdditionalErrorInfoList(xmlGetChild(node, "sixml:AdditionalErrorInfoList"));
        }
        if (xmlHasChild(node, "sixml:AdditionalInfoList")) {
            m_AdditionalInfoList = new AdditionalInfoList(xmlGetChild(node, "sixml:AdditionalInfoList"));
        }
        if (xmlHasChild(node, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        }
        if (xmlHasChild(node, "sixml:AmountDcc")) {
            m_AmountDcc = new AmountDcc(xmlGetChild(node, "sixml:AmountDcc"));
        }
        if (xmlHasChild(node, "sixml:AmountDue")) {
            m_AmountDue = new AmountDue(xmlGetChild(node, "sixml:AmountDue"));
        }
        if (xmlHasChild(node, "sixml:AmountOther")) {
            m_AmountOther = new AmountOther(xmlGetChild(node, "sixml:AmountOther"));
        }
        if (xmlHasChild(node, "sixml:AmountSaldo")) {
            m_AmountSaldo = new AmountSaldo(xmlGetChild(node, "sixml:AmountSaldo"));
        }
        if (xmlHasChild(node, "sixml:AmountSurcharge")) {
            m_AmountSurcharge = new AmountSurcharge(xmlGetChild(node, "sixml:AmountSurcharge"));
        }
        if (xmlHasChild(node, "sixml:AmountTip")) {
            m_AmountTip = new AmountTip(xmlGetChild(node, "sixml:AmountTip"));
        }
        if (xmlHasChild(node, "sixml:Basket")) {
            m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
        }
        if (xmlHasChild(node, "sixml:CardData")) {
            m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
        }
        // Only the text content of these children is kept. Any attributes or nested elements
        // inside them are not read.
        if (xmlHasChild(node, "sixml:DccDisclaimer")) {
            m_DccDisclaimer = xmlGetChild(node, "sixml:DccDisclaimer").getTextContent();
        }
        if (xmlHasChild(node, "sixml:ErrorMessage")) {
            m_ErrorMessage = xmlGetChild(node, "sixml:ErrorMessage").getTextContent();
        }
        // The attribute string is stored unchanged, including an empty value, which toXmlNode then
        // writes back as an empty attribute.
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasChild(node, "sixml:LoyaltyCashbackAmount")) {
            m_LoyaltyCashbackAmount = new LoyaltyCashbackAmount(xmlGetChild(node, "sixml:LoyaltyCashbackAmount"));
        }
        if (xmlHasChild(node, "sixml:NativeError")) {
            m_NativeError = new NativeError(xmlGetChild(node, "sixml:NativeError"));
        }
        if (xmlHasChild(node, "sixml:Outcome")) {
            m_Outcome = xmlGetChild(node, "sixml:Outcome").getTextContent();
        }
        if (xmlHasChild(node, "sixml:PpInfo")) {
            m_PpInfo = new PpInfo(xmlGetChild(node, "sixml:PpInfo"));
        }
        if (xmlHasChild(node, "sixml:PrintData")) {
            m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
        }
        if (xmlHasAttribute(node, "ResultCode")) {
            // Example: ResultCode="17" gives 17L and ResultCode="" gives 0L. Text that is not a
            // valid long makes Long.parseLong throw NumberFormatException, which aborts the whole
            // constructor.
            m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0L;
        }
        if (xmlHasChild(node, "sixml:TransactionInformation")) {
            m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
        }
    }

    /**
     * The getters return the stored object itself, so a caller that changes it changes this
     * response. The setters store the given reference without copying. Setting null removes that
     * part from the next toXmlNode output.
     */
    public AdditionalErrorInfoList getAdditionalErrorInfoList() {
        return m_AdditionalErrorInfoList;
    }

    public void setAdditionalErrorInfoList(AdditionalErrorInfoList value) {
        m_AdditionalErrorInfoList = value;
    }

    public AdditionalInfoList getAdditionalInfoList() {
        return m_AdditionalInfoList;
    }

    public void setAdditionalInfoList(AdditionalInfoList value) {
        m_AdditionalInfoList = value;
    }

    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount value) {
        m_Amount = value;
    }

    public AmountDcc getAmountDcc() {
        return m_AmountDcc;
    }

    public void setAmountDcc(AmountDcc value) {
        m_AmountDcc = value;
    }

    public AmountDue getAmountDue() {
        return m_AmountDue;
    }

    public void setAmountDue(AmountDue value) {
        m_AmountDue = value;
    }

    public AmountOther getAmountOther() {
        return m_AmountOther;
    }

    public void setAmountOther(AmountOther value) {
        m_AmountOther = value;
    }

    public AmountSaldo getAmountSaldo() {
        return m_AmountSaldo;
    }

    public void setAmountSaldo(AmountSaldo value) {
        m_AmountSaldo = value;
    }

    public AmountSurcharge getAmountSurcharge() {
        return m_AmountSurcharge;
    }

    public void setAmountSurcharge(AmountSurcharge value) {
        m_AmountSurcharge = value;
    }

    public AmountTip getAmountTip() {
        return m_AmountTip;
    }

    public void setAmountTip(AmountTip value) {
        m_AmountTip = value;
    }

    public Basket getBasket() {
        return m_Basket;
    }

    public void setBasket(Basket value) {
        m_Basket = value;
    }

    public CardData getCardData() {
        return m_CardData;
    }

    public void setCardData(CardData value) {
        m_CardData = value;
    }

    public String getDccDisclaimer() {
        return m_DccDisclaimer;
    }

    public void setDccDisclaimer(String value) {
        m_DccDisclaimer = value;
    }

    public String getErrorMessage() {
        return m_ErrorMessage;
    }

    public void setErrorMessage(String value) {
        m_ErrorMessage = value;
    }

    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    public LoyaltyCashbackAmount getLoyaltyCashbackAmount() {
        return m_LoyaltyCashbackAmount;
    }

    public void setLoyaltyCashbackAmount(LoyaltyCashbackAmount value) {
        m_LoyaltyCashbackAmount = value;
    }

    public NativeError getNativeError() {
        return m_NativeError;
    }

    public void setNativeError(NativeError value) {
        m_NativeError = value;
    }

    public String getOutcome() {
        return m_Outcome;
    }

    public void setOutcome(String value) {
        m_Outcome = value;
    }

    public PpInfo getPpInfo() {
        return m_PpInfo;
    }

    public void setPpInfo(PpInfo value) {
        m_PpInfo = value;
    }

    public PrintData getPrintData() {
        return m_PrintData;
    }

    public void setPrintData(PrintData value) {
        m_PrintData = value;
    }

    public Long getResultCode() {
        return m_ResultCode;
    }

    public void setResultCode(Long value) {
        m_ResultCode = value;
    }

    public TransactionInformation getTransactionInformation() {
        return m_TransactionInformation;
    }

    public void setTransactionInformation(TransactionInformation value) {
        m_TransactionInformation = value;
    }

    @Override
    public XmlNode toXmlNode() {
        // Children are appended in the order of the checks below, which is alphabetical by field
        // name. Attributes are set on the element in the same pass, so they do not affect child
        // order.
        XmlNode node = new XmlNode("sixml:OriginalTransactionResponse");
        if (m_AdditionalErrorInfoList != null) {
            xmlAddChild(node, "sixml:AdditionalErrorInfoList", m_AdditionalErrorInfoList);
        }
        if (m_AdditionalInfoList != null) {
            xmlAddChild(node, "sixml:AdditionalInfoList", m_AdditionalInfoList);
        }
        if (m_Amount != null) {
            xmlAddChild(node, "sixml:Amount", m_Amount);
        }
        if (m_AmountDcc != null) {
            xmlAddChild(node, "sixml:AmountDcc", m_AmountDcc);
        }
        if (m_AmountDue != null) {
            xmlAddChild(node, "sixml:AmountDue", m_AmountDue);
        }
        if (m_AmountOther != null) {
            xmlAddChild(node, "sixml:AmountOther", m_AmountOther);
        }
        if (m_AmountSaldo != null) {
            xmlAddChild(node, "sixml:AmountSaldo", m_AmountSaldo);
        }
        if (m_AmountSurcharge != null) {
            xmlAddChild(node, "sixml:AmountSurcharge", m_AmountSurcharge);
        }
        if (m_AmountTip != null) {
            xmlAddChild(node, "sixml:AmountTip", m_AmountTip);
        }
        if (m_Basket != null) {
            xmlAddChild(node, "sixml:Basket", m_Basket);
        }
        if (m_CardData != null) {
            xmlAddChild(node, "sixml:CardData", m_CardData);
        }
        if (m_DccDisclaimer != null) {
            // The string fields use the xmlAddChild overload that takes a String, giving a child
            // element whose text is the value. An empty string still produces the element.
            xmlAddChild(node, "sixml:DccDisclaimer", m_DccDisclaimer);
        }
        if (m_ErrorMessage != null) {
            xmlAddChild(node, "sixml:ErrorMessage", m_ErrorMessage);
        }
        if (m_Function != null) {
            xmlSetAttribute(node, "Function", m_Function);
        }
        if (m_LoyaltyCashbackAmount != null) {
            xmlAddChild(node, "sixml:LoyaltyCashbackAmount", m_LoyaltyCashbackAmount);
        }
        if (m_NativeError != null) {
            xmlAddChild(node, "sixml:NativeError", m_NativeError);
        }
        if (m_Outcome != null) {
            xmlAddChild(node, "sixml:Outcome", m_Outcome);
        }
        if (m_PpInfo != null) {
            xmlAddChild(node, "sixml:PpInfo", m_PpInfo);
        }
        if (m_PrintData != null) {
            xmlAddChild(node, "sixml:PrintData", m_PrintData);
        }
        if (m_ResultCode != null) {
            // String.valueOf renders the Long in decimal, e.g. 17 becomes "17". A value read from
            // an empty attribute is written as "0", not as an empty string.
            xmlSetAttribute(node, "ResultCode", String.valueOf(m_ResultCode));
        }
        if (m_TransactionInformation != null) {
            xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
        }
        // The returned node is newly built on each call. The nested objects supply their own
        // elements through xmlAddChild.
        return node;
    }
}
