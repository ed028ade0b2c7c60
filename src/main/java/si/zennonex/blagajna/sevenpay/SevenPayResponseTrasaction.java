/*
 * Holds a payment app's JSON reply, with fields bound by Jackson names and accessors generated by
 * Lombok's @Data. The @JsonIgnore helpers read values nested in additionalData and return an empty
 * string instead of null, so callers can use them without null checks. A missing error code
 * becomes -1. rawData is not a constructor parameter, so it is only filled through its generated
 * setter.
 */
package si.zennonex.blagajna.sevenpay;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import lombok.Data;

@Data
public class SevenPayResponseTrasaction {

    /**
     * Keeps only the last four characters, so "1234567890" becomes "7890". A value of four or
     * fewer characters comes back unchanged, and null gives null. The one caller checks for null
     * before calling.
     */
    private static String getLastFourDigits(String cardRetRef) {
        if (cardRetRef == null) {
            return null;
        }
        if (cardRetRef.length() > 4) {
            cardRetRef = cardRetRef.substring(cardRetRef.length() - 4);
        }
        return cardRetRef;
    }

    @JsonProperty("partnerID")
    private String partnerID;
    @JsonProperty("senderAppID")
    private String senderAppID;
    @JsonProperty("version")
    private String version;
    @JsonProperty("ecrID")
    private Integer ecrID;
    @JsonProperty("sequenceNumber")
    private Integer sequenceNumber;
    @JsonProperty("transactionType")
    private Integer transactionType;
    @JsonProperty("transactionAmount")
    private Integer transactionAmount;
    @JsonProperty("amountCurrency")
    private Integer amountCurrency;
    @JsonProperty("actionResult")
    private Integer actionResult;
    @JsonProperty("timestamp")
    private Date timestamp;
    @JsonProperty("additionalData")
    private AdditionalData additionalData;

    private String rawData;

    public SevenPayResponseTrasaction() {
    }

    public SevenPayResponseTrasaction(String partnerID, String senderAppID, String version, Integer ecrID, Integer sequenceNumber, Integer transactionType, Integer transactionAmount, Integer amountCurrency, Integer actionResult, Date timestamp, AdditionalData additionalData) {
        this.partnerID = partnerID;
        this.senderAppID = senderAppID;
        this.version = version;
        this.ecrID = ecrID;
        this.sequenceNumber = sequenceNumber;
        this.transactionType = transactionType;
        this.transactionAmount = transactionAmount;
        this.amountCurrency = amountCurrency;
        this.actionResult = actionResult;
        this.timestamp = timestamp;
        this.additionalData = additionalData;
    }

    @JsonIgnore
    public boolean success() {
        // Only an actionResult of exactly 0 counts as success; null and any other code mean
        // failure.
        return (actionResult != null) && 0 == actionResult;
    }

    @JsonIgnore
    public String cardDigitsOrEmpty() {
        // Returns "" when there is no additionalData or card number; otherwise only the last four
        // characters, so "4111111111111111" yields "1111".
        return (additionalData != null && additionalData.getCardNumber() != null ? getLastFourDigits(additionalData.getCardNumber()) : "");
    }

    @JsonIgnore
    public String cardTypeOrEmpty() {
        return (additionalData != null && additionalData.getCardType() != null ? additionalData.getCardType() : "");
    }

    @JsonIgnore
    public String merchantCodeOrEmpty() {
        return (additionalData != null && additionalData.getMerchantID() != null ? additionalData.getMerchantID() : "");
    }

    @JsonIgnore
    public String transactionCodeOrEmpty() {
        return (additionalData != null && additionalData.getTransactionCryptogram() != null ? additionalData.getTransactionCryptogram() : "");
    }

    @JsonIgnore
    public String transactionIdOrEmpty() {
        return (additionalData != null && additionalData.getGuid() != null ? additionalData.getGuid() : "");
    }

    public int getErrorCodeOrDefault() {
        // Falls back to -1 when additionalData or its response code is null. Unlike the helpers
        // above, this one carries no @JsonIgnore.
        return (additionalData != null && additionalData.getResponseCode() != null ? additionalData.getResponseCode() : -1);
    }

}
