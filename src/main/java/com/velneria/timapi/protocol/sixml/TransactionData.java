/*
 * Holds the values of one transaction as numbers, text, Boolean flags, two dates and a nested
 * AllowedAppList, and maps them to and from a sixml:TransactionData node. The XML constructor
 * reads four values from attributes (AcqId, AcqTransRef, AppExpirationDate, CardRef) and all
 * others from child elements. toXmlNode writes each non-null field back in the same place, so both
 * methods must change together. Every field is optional: a missing attribute or element leaves
 * null, and null is not written.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class TransactionData extends SixmlContainer {
    /**
     * AcqId and TransRef are held as numbers, while AcqTransRef and TrmTransRef are held as text.
     * Each keeps the type the XML constructor parses it to.
     */
    private Long m_AcqId;
    private String m_AcqTransRef;
    private Long m_AgeToCheck;
    private Long m_AllowedAccounts;
    /**
     * This is the only nested container among the fields, and the copy constructor copies it
     * deeply.
     */
    private AllowedAppList m_AllowedAppList;
    /**
     * AppExpirationDate travels as an attribute and TrxOriginalDate as a child element, but both
     * use the pattern yyyyMMdd'T'HHmmssZ.
     */
    private TimeDate m_AppExpirationDate;
    private String m_AuthCode;
    private String m_CardRef;
    /**
     * Held as a Long, so digits are kept but leading zeros are not: element text 012 is parsed to
     * 12 and written back as 12.
     */
    private Long m_Cvc2;
    /**
     * Each Boolean field has three states: null when not given, false and true.
     */
    private Boolean m_DccAllowed;
    private Boolean m_DeferredAuthInd;
    private Long m_EcrSeqCounter;
    /**
     * ForcePosEntryModes and AllowedAccounts are single Long values read from element text. No
     * range or bit checks apply, so any value Long.parseLong accepts is kept.
     */
    private Long m_ForcePosEntryModes;
    private Boolean m_InstallmentAllowed;
    private Boolean m_MultiCurrencyFlag;
    private Long m_NGVClearingDelay;
    private String m_NGVMode;
    private Boolean m_PartialApprovalAllowed;
    private String m_PhoneAuthCode;
    private Boolean m_TipAllowed;
    private String m_TokenPan;
    private String m_TokenPanType;
    private Long m_TransRef;
    private Long m_TransSeq;
    private String m_TransactionReason;
    private String m_TrmTransRef;
    private TimeDate m_TrxOriginalDate;

    public TransactionData() {
    }

    /**
     * All fields except AllowedAppList are assigned directly. Strings and Longs are immutable, and
     * each TimeDate is a reference shared between the copy and the original.
     */
    public TransactionData(TransactionData other) {
        super(other);
        m_AcqId = other.m_AcqId;
        m_AcqTransRef = other.m_AcqTransRef;
        m_AgeToCheck = other.m_AgeToCheck;
        m_AllowedAccounts = other.m_AllowedAccounts;
        m_AllowedAppList = (other.m_AllowedAppList != null) ? new AllowedAppList(other.m_AllowedAppList) : null;
        m_AppExpirationDate = other.m_AppExpirationDate;
        m_AuthCode = other.m_AuthCode;
        m_CardRef = other.m_CardRef;
        m_Cvc2 = other.m_Cvc2;
        m_DccAllowed = other.m_DccAllowed;
        m_DeferredAuthInd = other.m_DeferredAuthInd;
        m_EcrSeqCounter = other.m_EcrSeqCounter;
        m_ForcePosEntryModes = other.m_ForcePosEntryModes;
        m_InstallmentAllowed = other.m_InstallmentAllowed;
        m_MultiCurrencyFlag = other.m_MultiCurrencyFlag;
        m_NGVClearingDelay = other.m_NGVClearingDelay;
        m_NGVMode = other.m_NGVMode;
        m_PartialApprovalAllowed = other.m_PartialApprovalAllowed;
        m_PhoneAuthCode = other.m_PhoneAuthCode;
        m_TipAllowed = other.m_TipAllowed;
        m_TokenPan = other.m_TokenPan;
        m_TokenPanType = other.m_TokenPanType;
        m_TransRef = other.m_TransRef;
        m_TransSeq = other.m_TransSeq;
        m_TransactionReason = other.m_TransactionReason;
        m_TrmTransRef = other.m_TrmTransRef;
        m_TrxOriginalDate = other.m_TrxOriginalDate;
    }

    /**
     * Each value is read only when present. The attribute and element names here must match those
     * toXmlNode writes, or values vanish on a round trip.
     */
    public TransactionData(XmlNode node) {
        if (xmlHasAttribute(node, "AcqId")) {
            // An empty attribute gives 0, so AcqId "7" gives 7 and AcqId "" gives 0. Non-numeric
            // text makes Long.parseLong throw NumberFormatException out of the constructor, so one
            // bad value fails the whole parse.
            m_AcqId = !xmlGetAttribute(node, "AcqId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "AcqId")) : 0L;
        }
        if (xmlHasAttribute(node, "AcqTransRef")) {
            m_AcqTransRef = xmlGetAttribute(node, "AcqTransRef");
        }
        if (xmlHasChild(node, "sixml:AgeToCheck")) {
            // Numbers in child elements follow the same rule as attributes: an empty AgeToCheck
            // element gives 0, a missing one null, and non-numeric text throws.
            m_AgeToCheck = !xmlGetChild(node, "sixml:AgeToCheck").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:AgeToCheck").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:AllowedAccounts")) {
            m_AllowedAccounts = !xmlGetChild(node, "sixml:AllowedAccounts").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:AllowedAccounts").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:AllowedAppList")) {
            // The AllowedAppList child is handed whole to its own constructor, which parses its
            // inner structure.
            m_AllowedAppList = new AllowedAppList(xmlGetChild(node, "sixml:AllowedAppList"));
        }
        if (xmlHasAttribute(node, "AppExpirationDate")) {
            // The attribute text must match yyyyMMdd'T'HHmmssZ, the same pattern toXmlNode formats
            // with.
            m_AppExpirationDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "AppExpirationDate"));
        }
        if (xmlHasChild(node, "sixml:AuthCode")) {
            // Text fields keep the element text as it is, even an empty string. That value is
            // non-null, so toXmlNode writes it back.
            m_AuthCode = xmlGetChild(node, "sixml:AuthCode").getTextContent();
        }
        if (xmlHasAttribute(node, "CardRef")) {
            m_CardRef = xmlGetAttribute(node, "CardRef");
        }
        if (xmlHasChild(node, "sixml:Cvc2")) {
            m_Cvc2 = !xmlGetChild(node, "sixml:Cvc2").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:Cvc2").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:DccAllowed")) {
            // Boolean.parseBoolean gives true only for the text true, in any letter case. Any
            // other text, such as 1, yes or an empty element, gives false rather than null or an
            // error; every flag below is read the same way.
            m_DccAllowed = Boolean.parseBoolean(xmlGetChild(node, "sixml:DccAllowed").getTextContent());
        }
        if (xmlHasChild(node, "sixml:DeferredAuthInd")) {
            m_DeferredAuthInd = Boolean.parseBoolean(xmlGetChild(node, "sixml:DeferredAuthInd").getTextContent());
        }
        if (xmlHasChild(node, "sixml:EcrSeqCounter")) {
            m_EcrSeqCounter = !xmlGetChild(node, "sixml:EcrSeqCounter").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:EcrSeqCounter").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:ForcePosEntryModes")) {
            m_ForcePosEntryModes = !xmlGetChild(node, "sixml:ForcePosEntryModes").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:ForcePosEntryModes").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:InstallmentAllowed")) {
            m_InstallmentAllowed = Boolean.parseBoolean(xmlGetChild(node, "sixml:InstallmentAllowed").getTextContent());
        }
        if (xmlHasChild(node, "sixml:MultiCurrencyFlag")) {
            m_MultiCurrencyFlag = Boolean.parseBoolean(xmlGetChild(node, "sixml:MultiCurrencyFlag").getTextContent());
        }
        if (xmlHasChild(node, "sixml:NGVClearingDelay")) {
            m_NGVClearingDelay = !xmlGetChild(node, "sixml:NGVClearingDelay").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:NGVClearingDelay").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:NGVMode")) {
            // NGVMode stays text, while NGVClearingDelay just above it is parsed as a number.
            m_NGVMode = xmlGetChild(node, "sixml:NGVMode").getTextContent();
        }
        if (xmlHasChild(node, "sixml:PartialApprovalAllowed")) {
            m_PartialApprovalAllowed = Boolean.parseBoolean(xmlGetChild(node, "sixml:PartialApprovalAllowed").getTextContent());
        }
        if (xmlHasChild(node, "sixml:PhoneAuthCode")) {
            m_PhoneAuthCode = xmlGetChild(node, "sixml:PhoneAuthCode").getTextContent();
        }
        if (xmlHasChild(node, "sixml:TipAllowed")) {
            m_TipAllowed = Boolean.parseBoolean(xmlGetChild(node, "sixml:TipAllowed").getTextContent());
        }
        if (xmlHasChild(node, "sixml:TokenPan")) {
            m_TokenPan = xmlGetChild(node, "sixml:TokenPan").getTextContent();
        }
        if (xmlHasChild(node, "sixml:TokenPanType")) {
            m_TokenPanType = xmlGetChild(node, "sixml:TokenPanType").getTextContent();
        }
        if (xmlHasChild(node, "sixml:TransRef")) {
            m_TransRef = !xmlGetChild(node, "sixml:TransRef").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:TransRef").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:TransSeq")) {
            m_TransSeq = !xmlGetChild(node, "sixml:TransSeq").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:TransSeq").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:TransactionReason")) {
            m_TransactionReason = xmlGetChild(node, "sixml:TransactionReason").getTextContent();
        }
        if (xmlHasChild(node, "sixml:TrmTransRef")) {
            m_TrmTransRef = xmlGetChild(node, "sixml:TrmTransRef").getTextContent();
        }
        if (xmlHasChild(node, "sixml:TrxOriginalDate")) {
            // Unlike AppExpirationDate, this date comes from element text rather than an
            // attribute, parsed with the same pattern.
            m_TrxOriginalDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetChild(node, "sixml:TrxOriginalDate").getTextContent());
        }
    }

    public Long getAcqId() {
        return m_AcqId;
    }

    public void setAcqId(Long value) {
        m_AcqId = value;
    }

    public String getAcqTransRef() {
        return m_AcqTransRef;
    }

    public void setAcqTransRef(String value) {
        m_AcqTransRef = value;
    }

    public Long getAgeToCheck() {
        return m_AgeToCheck;
    }

    public void setAgeToCheck(Long value) {
        m_AgeToCheck = value;
    }

    public Long getAllowedAccounts() {
        return m_AllowedAccounts;
    }

    public void setAllowedAccounts(Long value) {
        m_AllowedAccounts = value;
    }

    public AllowedAppList getAllowedAppList() {
        return m_AllowedAppList;
    }

    public void setAllowedAppList(AllowedAppList value) {
        m_AllowedAppList = value;
    }

    /**
     * Returns the stored TimeDate itself, and a copy made with the copy constructor returns this
     * same instance.
     */
    public TimeDate getAppExpirationDate() {
        return m_AppExpirationDate;
    }

    public void setAppExpirationDate(TimeDate value) {
        m_AppExpirationDate = value;
    }

    public String getAuthCode() {
        return m_AuthCode;
    }

    public void setAuthCode(String value) {
        m_AuthCode = value;
    }

    public String getCardRef() {
        return m_CardRef;
    }

    public void setCardRef(String value) {
        m_CardRef = value;
    }

    public Long getCvc2() {
        return m_Cvc2;
    }

    public void setCvc2(Long value) {
        m_Cvc2 = value;
    }

    /**
     * Returns null when the flag was never given, so callers unboxing it to boolean must check for
     * null first.
     */
    public Boolean getDccAllowed() {
        return m_DccAllowed;
    }

    public void setDccAllowed(Boolean value) {
        m_DccAllowed = value;
    }

    public Boolean getDeferredAuthInd() {
        return m_DeferredAuthInd;
    }

    public void setDeferredAuthInd(Boolean value) {
        m_DeferredAuthInd = value;
    }

    public Long getEcrSeqCounter() {
        return m_EcrSeqCounter;
    }

    public void setEcrSeqCounter(Long value) {
        m_EcrSeqCounter = value;
    }

    public Long getForcePosEntryModes() {
        return m_ForcePosEntryModes;
    }

    public void setForcePosEntryModes(Long value) {
        m_ForcePosEntryModes = value;
    }

    public Boolean getInstallmentAllowed() {
        return m_InstallmentAllowed;
    }

    public void setInstallmentAllowed(Boolean value) {
        m_InstallmentAllowed = value;
    }

    public Boolean getMultiCurrencyFlag() {
        return m_MultiCurrencyFlag;
    }

    public void setMultiCurrencyFlag(Boolean value) {
        m_MultiCurrencyFlag = value;
    }

    public Long getNGVClearingDelay() {
        return m_NGVClearingDelay;
    }

    public void setNGVClearingDelay(Long value) {
        m_NGVClearingDelay = value;
    }

    public String getNGVMode() {
        return m_NGVMode;
    }

    public void setNGVMode(String value) {
        m_NGVMode = value;
    }

    public Boolean getPartialApprovalAllowed() {
        return m_PartialApprovalAllowed;
    }

    public void setPartialApprovalAllowed(Boolean value) {
        m_PartialApprovalAllowed = value;
    }

    public String getPhoneAuthCode() {
        return m_PhoneAuthCode;
    }

    public void setPhoneAuthCode(String value) {
        m_PhoneAuthCode = value;
    }

    public Boolean getTipAllowed() {
        return m_TipAllowed;
    }

    public void setTipAllowed(Boolean value) {
        m_TipAllowed = value;
    }

    public String getTokenPan() {
        return m_TokenPan;
    }

    public void setTokenPan(String value) {
        m_TokenPan = value;
    }

    public String getTokenPanType() {
        return m_TokenPanType;
    }

    public void setTokenPanType(String value) {
        m_TokenPanType = value;
    }

    public Long getTransRef() {
        return m_TransRef;
    }

    public void setTransRef(Long value) {
        m_TransRef = value;
    }

    public Long getTransSeq() {
        return m_TransSeq;
    }

    public void setTransSeq(Long value) {
        m_TransSeq = value;
    }

    public String getTransactionReason() {
        return m_TransactionReason;
    }

    public void setTransactionReason(String value) {
        m_TransactionReason = value;
    }

    public String getTrmTransRef() {
        return m_TrmTransRef;
    }

    public void setTrmTransRef(String value) {
        m_TrmTransRef = value;
    }

    public TimeDate getTrxOriginalDate() {
        return m_TrxOriginalDate;
    }

    public void setTrxOriginalDate(TimeDate value) {
        m_TrxOriginalDate = value;
    }

    /**
     * Builds a new node on each call and leaves the object's fields unchanged.
     */
    @Override
    public XmlNode toXmlNode() {
        // Children appear in the order of the calls below. The position of the attribute calls
        // among them does not affect the child order.
        XmlNode node = new XmlNode("sixml:TransactionData");
        if (m_AcqId != null) {
            // Numbers are written with String.valueOf, so a value parsed from an empty attribute
            // comes back as 0 rather than empty.
            xmlSetAttribute(node, "AcqId", String.valueOf(m_AcqId));
        }
        if (m_AcqTransRef != null) {
            xmlSetAttribute(node, "AcqTransRef", m_AcqTransRef);
        }
        if (m_AgeToCheck != null) {
            xmlAddChild(node, "sixml:AgeToCheck", String.valueOf(m_AgeToCheck));
        }
        if (m_AllowedAccounts != null) {
            xmlAddChild(node, "sixml:AllowedAccounts", String.valueOf(m_AllowedAccounts));
        }
        if (m_AllowedAppList != null) {
            // The nested list is passed as a container for xmlAddChild to serialise, while the
            // other children are passed as text.
            xmlAddChild(node, "sixml:AllowedAppList", m_AllowedAppList);
        }
        if (m_AppExpirationDate != null) {
            // AppExpirationDate is written as an attribute, matching where the XML constructor
            // reads it.
            xmlSetAttribute(node, "AppExpirationDate", m_AppExpirationDate.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (m_AuthCode != null) {
            xmlAddChild(node, "sixml:AuthCode", m_AuthCode);
        }
        if (m_CardRef != null) {
            // CardRef goes out as an attribute, the last of the four alongside AcqId, AcqTransRef
            // and AppExpirationDate.
            xmlSetAttribute(node, "CardRef", m_CardRef);
        }
        if (m_Cvc2 != null) {
            xmlAddChild(node, "sixml:Cvc2", String.valueOf(m_Cvc2));
        }
        if (m_DccAllowed != null) {
            // Flags are written as the text true or false, which the XML constructor reads back as
            // the same value.
            xmlAddChild(node, "sixml:DccAllowed", String.valueOf(m_DccAllowed));
        }
        if (m_DeferredAuthInd != null) {
            xmlAddChild(node, "sixml:DeferredAuthInd", String.valueOf(m_DeferredAuthInd));
        }
        if (m_EcrSeqCounter != null) {
            xmlAddChild(node, "sixml:EcrSeqCounter", String.valueOf(m_EcrSeqCounter));
        }
        if (m_ForcePosEntryModes != null) {
            xmlAddChild(node, "sixml:ForcePosEntryModes", String.valueOf(m_ForcePosEntryModes));
        }
        if (m_InstallmentAllowed != null) {
            xmlAddChild(node, "sixml:InstallmentAllowed", String.valueOf(m_InstallmentAllowed));
        }
        if (m_MultiCurrencyFlag != null) {
            xmlAddChild(node, "sixml:MultiCurrencyFlag", String.valueOf(m_MultiCurrencyFlag));
        }
        if (m_NGVClearingDelay != null) {
            xmlAddChild(node, "sixml:NGVClearingDelay", String.valueOf(m_NGVClearingDelay));
        }
        if (m_NGVMode != null) {
            xmlAddChild(node, "sixml:NGVMode", m_NGVMode);
        }
        if (m_PartialApprovalAllowed != null) {
            xmlAddChild(node, "sixml:PartialApprovalAllowed", String.valueOf(m_PartialApprovalAllowed));
        }
        if (m_PhoneAuthCode != null) {
            xmlAddChild(node, "sixml:PhoneAuthCode", m_PhoneAuthCode);
        }
        if (m_TipAllowed != null) {
            xmlAddChild(node, "sixml:TipAllowed", String.valueOf(m_TipAllowed));
        }
        if (m_TokenPan != null) {
            // The token fields, like the other text fields, are written without conversion.
            xmlAddChild(node, "sixml:TokenPan", m_TokenPan);
        }
        if (m_TokenPanType != null) {
            xmlAddChild(node, "sixml:TokenPanType", m_TokenPanType);
        }
        if (m_TransRef != null) {
            xmlAddChild(node, "sixml:TransRef", String.valueOf(m_TransRef));
        }
        if (m_TransSeq != null) {
            xmlAddChild(node, "sixml:TransSeq", String.valueOf(m_TransSeq));
        }
        if (m_TransactionReason != null) {
            xmlAddChild(node, "sixml:TransactionReason", m_TransactionReason);
        }
        if (m_TrmTransRef != null) {
            xmlAddChild(node, "sixml:TrmTransRef", m_TrmTransRef);
        }
        if (m_TrxOriginalDate != null) {
            // Formats with the same pattern the XML constructor parses with, so the written text
            // can be parsed back.
            xmlAddChild(node, "sixml:TrxOriginalDate", m_TrxOriginalDate.format("yyyyMMdd'T'HHmmssZ"));
        }
        return node;
    }
}
