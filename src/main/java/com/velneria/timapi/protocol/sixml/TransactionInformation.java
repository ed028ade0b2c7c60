/*
 * Holds the transaction details carried in a sixml:TransactionInformation element and converts
 * them both ways. The XmlNode constructor reads each known child element or attribute that is
 * present, toXmlNode writes back every field that is not null, and the copy constructor duplicates
 * an instance. Every field is a nullable reference, and null marks a value as absent, so parsing
 * and then serializing keeps absent entries absent. AcqId, AcqTransRef and TimeStamp live in
 * attributes of the element and all other values in child elements. SignatureInformation is a
 * nested container converted by its own class.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class TransactionInformation extends SixmlContainer {
    /**
     * Fields start null in the no-argument constructor and stay null unless a setter or the
     * parsing constructor fills them; toXmlNode skips each null field.
     */
    private String m_AccountNumber;
    private Long m_AcqId;
    private String m_AcqTransRef;
    private Integer m_AgeCheckResult;
    private String m_AuthCode;
    private String m_CardId;
    private String m_ClientIdentifier;
    private String m_Cvm;
    private String m_MerchantAction;
    private Boolean m_NGVUsedFlag;
    private String m_OmnichannelPaymentId;
    private String m_OwnRisk2Outcome;
    private Long m_PersonOid;
    private Integer m_PosEntryMode;
    private String m_SchemeTrxId;
    /**
     * Nested container: the copy constructor gives each copy its own instance, while the getter
     * and setter pass the reference through unchanged.
     */
    private SignatureInformation m_SignatureInformation;
    /**
     * Read from and written to the TimeStamp attribute with the same pattern, yyyyMMdd'T'HHmmssZ.
     */
    private TimeDate m_TimeStamp;
    private Long m_TransRef;
    private Long m_TransSeq;
    private String m_TrmTransRef;

    public TransactionInformation() {
    }

    /**
     * Copies every field of other after the SixmlContainer copy constructor has run; strings and
     * boxed numbers are immutable, so sharing them between the two objects is harmless.
     */
    public TransactionInformation(TransactionInformation other) {
        super(other);
        m_AccountNumber = other.m_AccountNumber;
        m_AcqId = other.m_AcqId;
        m_AcqTransRef = other.m_AcqTransRef;
        m_AgeCheckResult = other.m_AgeCheckResult;
        m_AuthCode = other.m_AuthCode;
        m_CardId = other.m_CardId;
        m_ClientIdentifier = other.m_ClientIdentifier;
        m_Cvm = other.m_Cvm;
        m_MerchantAction = other.m_MerchantAction;
        m_NGVUsedFlag = other.m_NGVUsedFlag;
        m_OmnichannelPaymentId = other.m_OmnichannelPaymentId;
        m_OwnRisk2Outcome = other.m_OwnRisk2Outcome;
        m_PersonOid = other.m_PersonOid;
        m_PosEntryMode = other.m_PosEntryMode;
        m_SchemeTrxId = other.m_SchemeTrxId;
        // Copied through its own copy constructor so that the two TransactionInformation objects
        // do not share one nested SignatureInformation; null stays null.
        m_SignatureInformation = (other.m_SignatureInformation != null) ? new SignatureInformation(other.m_SignatureInformation) : null;
        // Unlike SignatureInformation, the TimeDate reference is shared, so both objects point at
        // the same instance.
        m_TimeStamp = other.m_TimeStamp;
        m_TransRef = other.m_TransRef;
        m_TransSeq = other.m_TransSeq;
        m_TrmTransRef = other.m_TrmTransRef;
    }

    /**
     * Parses the node field by field: an entry missing from the node leaves its field null, and
     * the node's own name is not checked. Numeric entries go through Long.parseLong or
     * Integer.parseInt, so text that is not a decimal number, or is out of range, throws
     * NumberFormatException and no object is created.
     */
    public TransactionInformation(XmlNode node) {
        if (xmlHasChild(node, "sixml:AccountNumber")) {
            m_AccountNumber = xmlGetChild(node, "sixml:AccountNumber").getTextContent();
        }
        if (xmlHasAttribute(node, "AcqId")) {
            // An AcqId attribute that is present but empty yields 0 instead of null, so an empty
            // attribute gives 0L and toXmlNode later writes AcqId as 0, while the text 1234 gives
            // 1234L.
            m_AcqId = !xmlGetAttribute(node, "AcqId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "AcqId")) : 0L;
        }
        if (xmlHasAttribute(node, "AcqTransRef")) {
            m_AcqTransRef = xmlGetAttribute(node, "AcqTransRef");
        }
        if (xmlHasChild(node, "sixml:AgeCheckResult")) {
            // Child text follows the same empty-to-zero rule, so an empty AgeCheckResult element
            // becomes 0; the child is looked up twice, once for the test and once for parsing.
            m_AgeCheckResult = !xmlGetChild(node, "sixml:AgeCheckResult").getTextContent().isEmpty() ? Integer.parseInt(xmlGetChild(node, "sixml:AgeCheckResult").getTextContent()) : 0;
        }
        if (xmlHasChild(node, "sixml:AuthCode")) {
            m_AuthCode = xmlGetChild(node, "sixml:AuthCode").getTextContent();
        }
        if (xmlHasChild(node, "sixml:CardId")) {
            m_CardId = xmlGetChild(node, "sixml:CardId").getTextContent();
        }
        if (xmlHasChild(node, "sixml:ClientIdentifier")) {
            m_ClientIdentifier = xmlGetChild(node, "sixml:ClientIdentifier").getTextContent();
        }
        if (xmlHasChild(node, "sixml:Cvm")) {
            m_Cvm = xmlGetChild(node, "sixml:Cvm").getTextContent();
        }
        if (xmlHasChild(node, "sixml:MerchantAction")) {
            m_MerchantAction = xmlGetChild(node, "sixml:MerchantAction").getTextContent();
        }
        if (xmlHasChild(node, "sixml:NGVUsedFlag")) {
            // Boolean.parseBoolean never throws: only the text true, in any letter case, gives
            // true, and anything else, including empty text or yes, gives false, which toXmlNode
            // then writes back as false.
            m_NGVUsedFlag = Boolean.parseBoolean(xmlGetChild(node, "sixml:NGVUsedFlag").getTextContent());
        }
        if (xmlHasChild(node, "sixml:OmnichannelPaymentId")) {
            m_OmnichannelPaymentId = xmlGetChild(node, "sixml:OmnichannelPaymentId").getTextContent();
        }
        if (xmlHasChild(node, "sixml:OwnRisk2Outcome")) {
            m_OwnRisk2Outcome = xmlGetChild(node, "sixml:OwnRisk2Outcome").getTextContent();
        }
        if (xmlHasChild(node, "sixml:PersonOid")) {
            // PersonOid, PosEntryMode, TransRef and TransSeq follow the same rule: empty text
            // becomes 0, and any other text must parse as a number.
            m_PersonOid = !xmlGetChild(node, "sixml:PersonOid").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:PersonOid").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:PosEntryMode")) {
            m_PosEntryMode = !xmlGetChild(node, "sixml:PosEntryMode").getTextContent().isEmpty() ? Integer.parseInt(xmlGetChild(node, "sixml:PosEntryMode").getTextContent()) : 0;
        }
        if (xmlHasChild(node, "sixml:SchemeTrxId")) {
            m_SchemeTrxId = xmlGetChild(node, "sixml:SchemeTrxId").getTextContent();
        }
        if (xmlHasChild(node, "sixml:SignatureInformation")) {
            // The nested element is handed whole to the SignatureInformation XmlNode constructor.
            m_SignatureInformation = new SignatureInformation(xmlGetChild(node, "sixml:SignatureInformation"));
        }
        if (xmlHasAttribute(node, "TimeStamp")) {
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
        }
        if (xmlHasChild(node, "sixml:TransRef")) {
            m_TransRef = !xmlGetChild(node, "sixml:TransRef").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:TransRef").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:TransSeq")) {
            m_TransSeq = !xmlGetChild(node, "sixml:TransSeq").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:TransSeq").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:TrmTransRef")) {
            m_TrmTransRef = xmlGetChild(node, "sixml:TrmTransRef").getTextContent();
        }
    }

    public String getAccountNumber() {
        return m_AccountNumber;
    }

    /**
     * Setters accept any value, including null; passing null drops that entry from the next
     * toXmlNode output.
     */
    public void setAccountNumber(String value) {
        m_AccountNumber = value;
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

    public Integer getAgeCheckResult() {
        return m_AgeCheckResult;
    }

    public void setAgeCheckResult(Integer value) {
        m_AgeCheckResult = value;
    }

    public String getAuthCode() {
        return m_AuthCode;
    }

    public void setAuthCode(String value) {
        m_AuthCode = value;
    }

    public String getCardId() {
        return m_CardId;
    }

    public void setCardId(String value) {
        m_CardId = value;
    }

    public String getClientIdentifier() {
        return m_ClientIdentifier;
    }

    public void setClientIdentifier(String value) {
        m_ClientIdentifier = value;
    }

    public String getCvm() {
        return m_Cvm;
    }

    public void setCvm(String value) {
        m_Cvm = value;
    }

    public String getMerchantAction() {
        return m_MerchantAction;
    }

    public void setMerchantAction(String value) {
        m_MerchantAction = value;
    }

    public Boolean getNGVUsedFlag() {
        return m_NGVUsedFlag;
    }

    public void setNGVUsedFlag(Boolean value) {
        m_NGVUsedFlag = value;
    }

    public String getOmnichannelPaymentId() {
        return m_OmnichannelPaymentId;
    }

    public void setOmnichannelPaymentId(String value) {
        m_OmnichannelPaymentId = value;
    }

    public String getOwnRisk2Outcome() {
        return m_OwnRisk2Outcome;
    }

    public void setOwnRisk2Outcome(String value) {
        m_OwnRisk2Outcome = value;
    }

    public Long getPersonOid() {
        return m_PersonOid;
    }

    public void setPersonOid(Long value) {
        m_PersonOid = value;
    }

    public Integer getPosEntryMode() {
        return m_PosEntryMode;
    }

    public void setPosEntryMode(Integer value) {
        m_PosEntryMode = value;
    }

    public String getSchemeTrxId() {
        return m_SchemeTrxId;
    }

    public void setSchemeTrxId(String value) {
        m_SchemeTrxId = value;
    }

    public SignatureInformation getSignatureInformation() {
        return m_SignatureInformation;
    }

    public void setSignatureInformation(SignatureInformation value) {
        m_SignatureInformation = value;
    }

    public TimeDate getTimeStamp() {
        return m_TimeStamp;
    }

    public void setTimeStamp(TimeDate value) {
        m_TimeStamp = value;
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

    public String getTrmTransRef() {
        return m_TrmTransRef;
    }

    public void setTrmTransRef(String value) {
        m_TrmTransRef = value;
    }

    /**
     * Builds a new node on each call, adding child elements in the order of the checks below.
     * Numbers and the flag are written with String.valueOf, so TransRef 42L becomes the text 42
     * and NGVUsedFlag true becomes true.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:TransactionInformation");
        if (m_AccountNumber != null) {
            xmlAddChild(node, "sixml:AccountNumber", m_AccountNumber);
        }
        if (m_AcqId != null) {
            xmlSetAttribute(node, "AcqId", String.valueOf(m_AcqId));
        }
        if (m_AcqTransRef != null) {
            xmlSetAttribute(node, "AcqTransRef", m_AcqTransRef);
        }
        if (m_AgeCheckResult != null) {
            xmlAddChild(node, "sixml:AgeCheckResult", String.valueOf(m_AgeCheckResult));
        }
        if (m_AuthCode != null) {
            xmlAddChild(node, "sixml:AuthCode", m_AuthCode);
        }
        if (m_CardId != null) {
            xmlAddChild(node, "sixml:CardId", m_CardId);
        }
        if (m_ClientIdentifier != null) {
            xmlAddChild(node, "sixml:ClientIdentifier", m_ClientIdentifier);
        }
        if (m_Cvm != null) {
            xmlAddChild(node, "sixml:Cvm", m_Cvm);
        }
        if (m_MerchantAction != null) {
            xmlAddChild(node, "sixml:MerchantAction", m_MerchantAction);
        }
        if (m_NGVUsedFlag != null) {
            xmlAddChild(node, "sixml:NGVUsedFlag", String.valueOf(m_NGVUsedFlag));
        }
        if (m_OmnichannelPaymentId != null) {
            xmlAddChild(node, "sixml:OmnichannelPaymentId", m_OmnichannelPaymentId);
        }
        if (m_OwnRisk2Outcome != null) {
            xmlAddChild(node, "sixml:OwnRisk2Outcome", m_OwnRisk2Outcome);
        }
        if (m_PersonOid != null) {
            xmlAddChild(node, "sixml:PersonOid", String.valueOf(m_PersonOid));
        }
        if (m_PosEntryMode != null) {
            xmlAddChild(node, "sixml:PosEntryMode", String.valueOf(m_PosEntryMode));
        }
        if (m_SchemeTrxId != null) {
            xmlAddChild(node, "sixml:SchemeTrxId", m_SchemeTrxId);
        }
        if (m_SignatureInformation != null) {
            // The nested container itself is passed to xmlAddChild rather than a text value.
            xmlAddChild(node, "sixml:SignatureInformation", m_SignatureInformation);
        }
        if (m_TimeStamp != null) {
            // Written with the same pattern that the parsing constructor reads.
            xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (m_TransRef != null) {
            xmlAddChild(node, "sixml:TransRef", String.valueOf(m_TransRef));
        }
        if (m_TransSeq != null) {
            xmlAddChild(node, "sixml:TransSeq", String.valueOf(m_TransSeq));
        }
        if (m_TrmTransRef != null) {
            xmlAddChild(node, "sixml:TrmTransRef", m_TrmTransRef);
        }
        return node;
    }
}
