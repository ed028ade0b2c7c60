/*
 * Holds the card details of a SIXml CardData element and converts them between XmlNode form and
 * typed Java fields. The XmlNode constructor reads each value from an attribute or a sixml: child
 * element: hex text becomes byte arrays, digit text becomes Long or Integer, and the expiry text
 * becomes a TimeDate. toXmlNode writes the same names in the same places, so a parsed node can be
 * written back out. Each scalar field stays null when its value is absent and is then left out of
 * the output. The track data list starts empty instead, and the copy constructor gives each copy
 * its own track list and loyalty list.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;
import java.util.ArrayList;
import java.util.List;

public class CardData extends SixmlContainer {
    private String m_Acc;
    private String m_AccountType;
    private String m_AdditionalCardData;
    private String m_Aid;
    /**
     * Raw bytes of the sixml:Asrpd element; in the XML they travel as hex text, converted by
     * ConversionHelper in both directions.
     */
    private byte[] m_Asrpd;
    private String m_BrandName;
    /**
     * Read from and written to the CardCountryCode attribute, whereas m_TerminalCountryCode uses a
     * child element; keep that difference when changing either field.
     */
    private Long m_CardCountryCode;
    /**
     * Parsed from and formatted to the CardExpiryDate attribute, both with the pattern
     * yyyyMMdd'T'HHmmssZ.
     */
    private TimeDate m_CardExpiryDate;
    private String m_CardNumber;
    /**
     * Bytes from the hex text of sixml:CardNumberEnc. m_CardNumberEncKeyIndex is read and written
     * separately, so either one can be present without the other.
     */
    private byte[] m_CardNumberEnc;
    private Long m_CardNumberEncKeyIndex;
    private String m_CardNumberPrintable;
    private String m_CardNumberPrintableCardholder;
    private String m_CardProductType;
    private String m_CardRef;
    /**
     * Non-null after every constructor, since an absent element gives an empty list; toXmlNode and
     * the copy constructor iterate it without a null check.
     */
    private List<CardTrackData> m_CardTrackData;
    private Long m_CardType;
    private String m_Cardholder;
    private String m_EmvPar;
    private String m_Language;
    private LoyaltyInformationList m_LoyaltyInformationList;
    /**
     * The only Integer among the numeric fields, which are otherwise Long. It is parsed with
     * Integer.parseInt, so text beyond the int range throws NumberFormatException.
     */
    private Integer m_PosEntryMode;
    private String m_ProcessingDisposition;
    private String m_TenderName;
    private Long m_TerminalCountryCode;
    private String m_TokenPan;
    private String m_TokenPanType;
    private String m_Uid;

    /**
     * Leaves every optional field null, meaning absent, and gives the track list an empty
     * ArrayList so entries can be added and serialised at once.
     */
    public CardData() {
        m_CardTrackData = new ArrayList<>();
    }

    /**
     * Strings and boxed numbers are immutable, so sharing them is enough. The two byte arrays and
     * the TimeDate are assigned by reference, so the copy and the source hold the same objects.
     */
    public CardData(CardData other) {
        super(other);
        m_Acc = other.m_Acc;
        m_AccountType = other.m_AccountType;
        m_AdditionalCardData = other.m_AdditionalCardData;
        m_Aid = other.m_Aid;
        m_Asrpd = other.m_Asrpd;
        m_BrandName = other.m_BrandName;
        m_CardCountryCode = other.m_CardCountryCode;
        m_CardExpiryDate = other.m_CardExpiryDate;
        m_CardNumber = other.m_CardNumber;
        m_CardNumberEnc = other.m_CardNumberEnc;
        m_CardNumberEncKeyIndex = other.m_CardNumberEncKeyIndex;
        m_CardNumberPrintable = other.m_CardNumberPrintable;
        m_CardNumberPrintableCardholder = other.m_CardNumberPrintableCardholder;
        m_CardProductType = other.m_CardProductType;
        m_CardRef = other.m_CardRef;
        // A new list with a copy of each entry, so adding to or editing the track data of one
        // CardData leaves the other untouched.
        m_CardTrackData = new ArrayList<>();
        for (CardTrackData item : other.m_CardTrackData) {
            m_CardTrackData.add(new CardTrackData(item));
        }
        m_CardType = other.m_CardType;
        m_Cardholder = other.m_Cardholder;
        m_EmvPar = other.m_EmvPar;
        m_Language = other.m_Language;
        // Copied only when present; a null list stays null and does not become an empty one.
        m_LoyaltyInformationList = (other.m_LoyaltyInformationList != null) ? new LoyaltyInformationList(other.m_LoyaltyInformationList) : null;
        m_PosEntryMode = other.m_PosEntryMode;
        m_ProcessingDisposition = other.m_ProcessingDisposition;
        m_TenderName = other.m_TenderName;
        m_TerminalCountryCode = other.m_TerminalCountryCode;
        m_TokenPan = other.m_TokenPan;
        m_TokenPanType = other.m_TokenPanType;
        m_Uid = other.m_Uid;
    }

    /**
     * Ignores the node's own name and looks only at its attributes and sixml: children. Any value
     * that is missing leaves its field null.
     */
    public CardData(XmlNode node) {
        if (xmlHasChild(node, "sixml:Acc")) {
            m_Acc = xmlGetChild(node, "sixml:Acc").getTextContent();
        }
        if (xmlHasChild(node, "sixml:AccountType")) {
            m_AccountType = xmlGetChild(node, "sixml:AccountType").getTextContent();
        }
        if (xmlHasChild(node, "sixml:AdditionalCardData")) {
            m_AdditionalCardData = xmlGetChild(node, "sixml:AdditionalCardData").getTextContent();
        }
        if (xmlHasAttribute(node, "Aid")) {
            m_Aid = xmlGetAttribute(node, "Aid");
        }
        if (xmlHasChild(node, "sixml:Asrpd")) {
            // hexStringToByte turns the element text into bytes; toXmlNode reverses this with
            // byteToHexString.
            m_Asrpd = ConversionHelper.hexStringToByte(xmlGetChild(node, "sixml:Asrpd").getTextContent());
        }
        if (xmlHasAttribute(node, "BrandName")) {
            m_BrandName = xmlGetAttribute(node, "BrandName");
        }
        if (xmlHasAttribute(node, "CardCountryCode")) {
            // An empty attribute gives 0 rather than null, so after parsing an empty value and "0"
            // cannot be told apart. Text that is not a decimal number, such as "75x", throws
            // NumberFormatException out of the constructor.
            m_CardCountryCode = !xmlGetAttribute(node, "CardCountryCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "CardCountryCode")) : 0L;
        }
        if (xmlHasAttribute(node, "CardExpiryDate")) {
            // The attribute text goes to TimeDate with the same pattern that toXmlNode uses to
            // format it.
            m_CardExpiryDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "CardExpiryDate"));
        }
        if (xmlHasChild(node, "sixml:CardNumber")) {
            m_CardNumber = xmlGetChild(node, "sixml:CardNumber").getTextContent();
        }
        if (xmlHasChild(node, "sixml:CardNumberEnc")) {
            m_CardNumberEnc = ConversionHelper.hexStringToByte(xmlGetChild(node, "sixml:CardNumberEnc").getTextContent());
        }
        if (xmlHasChild(node, "sixml:CardNumberEncKeyIndex")) {
            // Same empty-means-zero rule as the country code: an element with empty text yields
            // 0L.
            m_CardNumberEncKeyIndex = !xmlGetChild(node, "sixml:CardNumberEncKeyIndex").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:CardNumberEncKeyIndex").getTextContent()) : 0L;
        }
        if (xmlHasAttribute(node, "CardNumberPrintable")) {
            m_CardNumberPrintable = xmlGetAttribute(node, "CardNumberPrintable");
        }
        if (xmlHasChild(node, "sixml:CardNumberPrintableCardholder")) {
            m_CardNumberPrintableCardholder = xmlGetChild(node, "sixml:CardNumberPrintableCardholder").getTextContent();
        }
        if (xmlHasAttribute(node, "CardProductType")) {
            m_CardProductType = xmlGetAttribute(node, "CardProductType");
        }
        if (xmlHasAttribute(node, "CardRef")) {
            m_CardRef = xmlGetAttribute(node, "CardRef");
        }
        // This constructor does not run the no-argument one, so the list must be created here as
        // well.
        m_CardTrackData = new ArrayList<>();
        // Collects every sixml:CardTrackData child in the order xmlGetChildren returns them, each
        // parsed into its own CardTrackData.
        for (XmlNode child : xmlGetChildren(node, "sixml:CardTrackData")) {
            m_CardTrackData.add(new CardTrackData(child));
        }
        if (xmlHasChild(node, "sixml:CardType")) {
            // For example, <sixml:CardType>3</sixml:CardType> gives 3L, while an element with
            // empty text gives 0L.
            m_CardType = !xmlGetChild(node, "sixml:CardType").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:CardType").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:Cardholder")) {
            m_Cardholder = xmlGetChild(node, "sixml:Cardholder").getTextContent();
        }
        if (xmlHasChild(node, "sixml:EmvPar")) {
            m_EmvPar = xmlGetChild(node, "sixml:EmvPar").getTextContent();
        }
        if (xmlHasChild(node, "sixml:Language")) {
            m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
        }
        if (xmlHasChild(node, "sixml:LoyaltyInformationList")) {
            m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(node, "sixml:LoyaltyInformationList"));
        }
        if (xmlHasChild(node, "sixml:PosEntryMode")) {
            // Parsed as an int with the same empty-means-zero rule, giving 0 for empty text.
            m_PosEntryMode = !xmlGetChild(node, "sixml:PosEntryMode").getTextContent().isEmpty() ? Integer.parseInt(xmlGetChild(node, "sixml:PosEntryMode").getTextContent()) : 0;
        }
        if (xmlHasChild(node, "sixml:ProcessingDisposition")) {
            m_ProcessingDisposition = xmlGetChild(node, "sixml:ProcessingDisposition").getTextContent();
        }
        if (xmlHasAttribute(node, "TenderName")) {
            m_TenderName = xmlGetAttribute(node, "TenderName");
        }
        if (xmlHasChild(node, "sixml:TerminalCountryCode")) {
            // Empty text maps to 0L here too, even though this number is an element rather than an
            // attribute like CardCountryCode.
            m_TerminalCountryCode = !xmlGetChild(node, "sixml:TerminalCountryCode").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:TerminalCountryCode").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:TokenPan")) {
            m_TokenPan = xmlGetChild(node, "sixml:TokenPan").getTextContent();
        }
        if (xmlHasChild(node, "sixml:TokenPanType")) {
            m_TokenPanType = xmlGetChild(node, "sixml:TokenPanType").getTextContent();
        }
        if (xmlHasChild(node, "sixml:Uid")) {
            m_Uid = xmlGetChild(node, "sixml:Uid").getTextContent();
        }
    }

    public String getAcc() {
        return m_Acc;
    }

    public void setAcc(String value) {
        m_Acc = value;
    }

    public String getAccountType() {
        return m_AccountType;
    }

    public void setAccountType(String value) {
        m_AccountType = value;
    }

    public String getAdditionalCardData() {
        return m_AdditionalCardData;
    }

    public void setAdditionalCardData(String value) {
        m_AdditionalCardData = value;
    }

    public String getAid() {
        return m_Aid;
    }

    public void setAid(String value) {
        m_Aid = value;
    }

    /**
     * Returns the stored array itself, so changing its bytes changes this object.
     */
    public byte[] getAsrpd() {
        return m_Asrpd;
    }

    /**
     * Keeps the caller's array, so later changes to it show up in the next toXmlNode output.
     */
    public void setAsrpd(byte[] value) {
        m_Asrpd = value;
    }

    public String getBrandName() {
        return m_BrandName;
    }

    public void setBrandName(String value) {
        m_BrandName = value;
    }

    public Long getCardCountryCode() {
        return m_CardCountryCode;
    }

    public void setCardCountryCode(Long value) {
        m_CardCountryCode = value;
    }

    public TimeDate getCardExpiryDate() {
        return m_CardExpiryDate;
    }

    public void setCardExpiryDate(TimeDate value) {
        m_CardExpiryDate = value;
    }

    public String getCardNumber() {
        return m_CardNumber;
    }

    public void setCardNumber(String value) {
        m_CardNumber = value;
    }

    public byte[] getCardNumberEnc() {
        return m_CardNumberEnc;
    }

    public void setCardNumberEnc(byte[] value) {
        m_CardNumberEnc = value;
    }

    public Long getCardNumberEncKeyIndex() {
        return m_CardNumberEncKeyIndex;
    }

    public void setCardNumberEncKeyIndex(Long value) {
        m_CardNumberEncKeyIndex = value;
    }

    public String getCardNumberPrintable() {
        return m_CardNumberPrintable;
    }

    public void setCardNumberPrintable(String value) {
        m_CardNumberPrintable = value;
    }

    public String getCardNumberPrintableCardholder() {
        return m_CardNumberPrintableCardholder;
    }

    public void setCardNumberPrintableCardholder(String value) {
        m_CardNumberPrintableCardholder = value;
    }

    public String getCardProductType() {
        return m_CardProductType;
    }

    public void setCardProductType(String value) {
        m_CardProductType = value;
    }

    public String getCardRef() {
        return m_CardRef;
    }

    public void setCardRef(String value) {
        m_CardRef = value;
    }

    /**
     * Returns the live list; entries added or removed through it appear in toXmlNode and in later
     * copies.
     */
    public List<CardTrackData> getCardTrackData() {
        return m_CardTrackData;
    }

    /**
     * Stores the list as given, without copying it. toXmlNode and the copy constructor loop over
     * it, so it must not be null.
     */
    public void setCardTrackData(List<CardTrackData> value) {
        m_CardTrackData = value;
    }

    public Long getCardType() {
        return m_CardType;
    }

    public void setCardType(Long value) {
        m_CardType = value;
    }

    public String getCardholder() {
        return m_Cardholder;
    }

    public void setCardholder(String value) {
        m_Cardholder = value;
    }

    public String getEmvPar() {
        return m_EmvPar;
    }

    public void setEmvPar(String value) {
        m_EmvPar = value;
    }

    public String getLanguage() {
        return m_Language;
    }

    public void setLanguage(String value) {
        m_Language = value;
    }

    public LoyaltyInformationList getLoyaltyInformationList() {
        return m_LoyaltyInformationList;
    }

    public void setLoyaltyInformationList(LoyaltyInformationList value) {
        m_LoyaltyInformationList = value;
    }

    public Integer getPosEntryMode() {
        return m_PosEntryMode;
    }

    public void setPosEntryMode(Integer value) {
        m_PosEntryMode = value;
    }

    public String getProcessingDisposition() {
        return m_ProcessingDisposition;
    }

    public void setProcessingDisposition(String value) {
        m_ProcessingDisposition = value;
    }

    public String getTenderName() {
        return m_TenderName;
    }

    public void setTenderName(String value) {
        m_TenderName = value;
    }

    public Long getTerminalCountryCode() {
        return m_TerminalCountryCode;
    }

    public void setTerminalCountryCode(Long value) {
        m_TerminalCountryCode = value;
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

    public String getUid() {
        return m_Uid;
    }

    public void setUid(String value) {
        m_Uid = value;
    }

    /**
     * Builds a sixml:CardData element from the non-null fields only, putting each value back into
     * the attribute or child element the XmlNode constructor reads. Parsing and then serialising
     * keeps every field, except that empty numeric text comes back as "0".
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:CardData");
        // Fields are emitted in alphabetical order of their names, so attributes and child
        // elements are interleaved rather than grouped; XmlNode keeps attributes in insertion
        // order.
        if (m_Acc != null) {
            xmlAddChild(node, "sixml:Acc", m_Acc);
        }
        if (m_AccountType != null) {
            xmlAddChild(node, "sixml:AccountType", m_AccountType);
        }
        if (m_AdditionalCardData != null) {
            xmlAddChild(node, "sixml:AdditionalCardData", m_AdditionalCardData);
        }
        if (m_Aid != null) {
            xmlSetAttribute(node, "Aid", m_Aid);
        }
        if (m_Asrpd != null) {
            xmlAddChild(node, "sixml:Asrpd", ConversionHelper.byteToHexString(m_Asrpd));
        }
        if (m_BrandName != null) {
            xmlSetAttribute(node, "BrandName", m_BrandName);
        }
        if (m_CardCountryCode != null) {
            // Written in decimal with String.valueOf; for example, 123L becomes "123".
            xmlSetAttribute(node, "CardCountryCode", String.valueOf(m_CardCountryCode));
        }
        if (m_CardExpiryDate != null) {
            // Formatted with the pattern the constructor parses with, so a parsed expiry date is
            // written back in the same layout.
            xmlSetAttribute(node, "CardExpiryDate", m_CardExpiryDate.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (m_CardNumber != null) {
            xmlAddChild(node, "sixml:CardNumber", m_CardNumber);
        }
        if (m_CardNumberEnc != null) {
            xmlAddChild(node, "sixml:CardNumberEnc", ConversionHelper.byteToHexString(m_CardNumberEnc));
        }
        if (m_CardNumberEncKeyIndex != null) {
            xmlAddChild(node, "sixml:CardNumberEncKeyIndex", String.valueOf(m_CardNumberEncKeyIndex));
        }
        if (m_CardNumberPrintable != null) {
            xmlSetAttribute(node, "CardNumberPrintable", m_CardNumberPrintable);
        }
        if (m_CardNumberPrintableCardholder != null) {
            xmlAddChild(node, "sixml:CardNumberPrintableCardholder", m_CardNumberPrintableCardholder);
        }
        if (m_CardProductType != null) {
            xmlSetAttribute(node, "CardProductType", m_CardProductType);
        }
        if (m_CardRef != null) {
            xmlSetAttribute(node, "CardRef", m_CardRef);
        }
        // Adds one sixml:CardTrackData child per list entry, in list order; an empty list adds
        // none.
        for (CardTrackData item : m_CardTrackData) {
            xmlAddChild(node, "sixml:CardTrackData", item);
        }
        if (m_CardType != null) {
            xmlAddChild(node, "sixml:CardType", String.valueOf(m_CardType));
        }
        if (m_Cardholder != null) {
            xmlAddChild(node, "sixml:Cardholder", m_Cardholder);
        }
        if (m_EmvPar != null) {
            xmlAddChild(node, "sixml:EmvPar", m_EmvPar);
        }
        if (m_Language != null) {
            xmlAddChild(node, "sixml:Language", m_Language);
        }
        if (m_LoyaltyInformationList != null) {
            xmlAddChild(node, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
        }
        if (m_PosEntryMode != null) {
            // For example, a node whose PosEntryMode text was empty was read as 0, so this writes
            // <sixml:PosEntryMode>0</sixml:PosEntryMode>.
            xmlAddChild(node, "sixml:PosEntryMode", String.valueOf(m_PosEntryMode));
        }
        if (m_ProcessingDisposition != null) {
            xmlAddChild(node, "sixml:ProcessingDisposition", m_ProcessingDisposition);
        }
        if (m_TenderName != null) {
            xmlSetAttribute(node, "TenderName", m_TenderName);
        }
        if (m_TerminalCountryCode != null) {
            xmlAddChild(node, "sixml:TerminalCountryCode", String.valueOf(m_TerminalCountryCode));
        }
        if (m_TokenPan != null) {
            xmlAddChild(node, "sixml:TokenPan", m_TokenPan);
        }
        if (m_TokenPanType != null) {
            xmlAddChild(node, "sixml:TokenPanType", m_TokenPanType);
        }
        if (m_Uid != null) {
            xmlAddChild(node, "sixml:Uid", m_Uid);
        }
        return node;
    }
}
