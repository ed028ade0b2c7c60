/*
 * Mutable holder of one transaction's fields, each read and written only through a matching getter
 * and setter pair with no checks or conversion. Most fields are typed Object, so any value can be
 * stored and the caller must test its runtime type before casting, or a ClassCastException
 * follows. Only iTransactionStatus and sTransactionReference are Strings, the same two names that
 * ValuWebhookResponse carries. With no constructor declared, every field starts as null.
 */
package si.zennonex.blagajna.valu;

public class TransactionData {
    /**
     * Object-typed fields: each getter hands back exactly the reference last given to its setter,
     * whatever its type, or null if it was never set.
     */
    private Object dAmount;
    private Object dtTransactionCompletedTime;
    private Object dtTransactionStartTime;
    private Object gExternalTransactionId;
    private Object iAuthorize;
    private Object iCurrency;
    /**
     * Typed String, unlike most of its neighbours, so its getter and setter take and return String
     * without any cast.
     */
    private String iTransactionStatus;
    private Object iTransactionType;
    private Object lOriginalTransactionId;
    private Object lTransactionId;
    private String sTransactionReference;
    private Object sTransactionStatusDescription;
    private Object sTransactionTypeDescription;
    private Object smsisdn;
    
    /**
     * Getter names keep each field's lowercase prefix right after get (getdAmount, getiCurrency),
     * except the two dt fields and smsisdn, whose first letter is capitalised.
     */
    public Object getDtTransactionCompletedTime() {
        return dtTransactionCompletedTime;
    }
    
    public Object getDtTransactionStartTime() {
        return dtTransactionStartTime;
    }

    public Object getSmsisdn() {
        return smsisdn;
    }

    public Object getdAmount() {
        return dAmount;
    }
    
    public Object getgExternalTransactionId() {
        return gExternalTransactionId;
    }
    
    public Object getiAuthorize() {
        return iAuthorize;
    }

    public Object getiCurrency() {
        return iCurrency;
    }
    
    public String getiTransactionStatus() {
        return iTransactionStatus;
    }

    public Object getiTransactionType() {
        return iTransactionType;
    }

    public Object getlOriginalTransactionId() {
        return lOriginalTransactionId;
    }

    public Object getlTransactionId() {
        return lTransactionId;
    }

    public String getsTransactionReference() {
        return sTransactionReference;
    }
    
    public Object getsTransactionStatusDescription() {
        return sTransactionStatusDescription;
    }

    public Object getsTransactionTypeDescription() {
        return sTransactionTypeDescription;
    }

    /**
     * Setters overwrite the field without validation; passing null clears it.
     */
    public void setDtTransactionCompletedTime(Object dtTransactionCompletedTime) {
        this.dtTransactionCompletedTime = dtTransactionCompletedTime;
    }
    
    public void setDtTransactionStartTime(Object dtTransactionStartTime) {
        this.dtTransactionStartTime = dtTransactionStartTime;
    }
    
    public void setSmsisdn(Object smsisdn) {
        this.smsisdn = smsisdn;
    }
    
    public void setdAmount(Object dAmount) {
        this.dAmount = dAmount;
    }
    
    public void setgExternalTransactionId(Object gExternalTransactionId) {
        this.gExternalTransactionId = gExternalTransactionId;
    }
    
    public void setiAuthorize(Object iAuthorize) {
        this.iAuthorize = iAuthorize;
    }

    public void setiCurrency(Object iCurrency) {
        this.iCurrency = iCurrency;
    }
    
    /**
     * Takes a String, so a status held as a number must be converted by the caller first.
     */
    public void setiTransactionStatus(String iTransactionStatus) {
        this.iTransactionStatus = iTransactionStatus;
    }

    public void setiTransactionType(Object iTransactionType) {
        this.iTransactionType = iTransactionType;
    }

    public void setlOriginalTransactionId(Object lOriginalTransactionId) {
        this.lOriginalTransactionId = lOriginalTransactionId;
    }

    public void setlTransactionId(Object lTransactionId) {
        this.lTransactionId = lTransactionId;
    }

    public void setsTransactionReference(String sTransactionReference) {
        this.sTransactionReference = sTransactionReference;
    }
    
    public void setsTransactionStatusDescription(Object sTransactionStatusDescription) {
        this.sTransactionStatusDescription = sTransactionStatusDescription;
    }

    public void setsTransactionTypeDescription(Object sTransactionTypeDescription) {
        this.sTransactionTypeDescription = sTransactionTypeDescription;
    }
}
