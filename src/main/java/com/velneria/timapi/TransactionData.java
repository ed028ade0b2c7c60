package com.velneria.timapi;

import com.velneria.timapi.constants.AllowedAccounts;
import com.velneria.timapi.constants.NgvMode;
import com.velneria.timapi.constants.TokenPanType;
import com.velneria.timapi.constants.TransactionReason;
import com.velneria.timapi.internal.TimSavedState;

import java.util.EnumSet;
import java.util.List;

/**
 * Optional data for a transaction. Instances of this class are mutable to the extent
 * that all options can be changed.
 */
public class TransactionData {

    /**
     * Every option held as a wrapper type uses null for "not set". Only ngvClearingDelay and
     * saferpayRecurring are primitives, so they always carry a value: 0 and false when never set.
     */
    private Boolean dccAllowed = null;

	private TimeDate trxOriginalDate = null;

	private java.lang.Long ecrSeqCounter = null;

	private java.lang.Boolean partialApprovalAllowed = null; 
	
	private java.lang.Long transRef = null; 
	
	private java.lang.Long transSeq = null; 

	private java.lang.String cardRef = null; 

	private java.lang.Long acqId = null; 
	
	private java.lang.String acqTransRef = null; 

	private java.lang.String trmTransRef = null;

	private java.lang.Boolean tipAllowed = null;

	private java.lang.String phoneAuthCode = null;

    private java.lang.String language = null;

    private java.lang.String sixTrxRefNum = null;

	private String saferpayAlias;

	private java.lang.Boolean multiCurrencyFlag = null;

	private NgvMode ngvMode = null;

	/**
	 * Hours, per the accessor docs. 0 is both the field default and the default the loading
	 * constructor uses when the key is absent.
	 */
	private int ngvClearingDelay = 0;

	private java.lang.Long cvc2 = null;

    private TimeDate appExpirationDate = null;

    private java.lang.Boolean installmentAllowed = null;

	private java.lang.Boolean deferredAuthInd = null;

	private TransactionReason transactionReason = null;

	/**
	 * Held only in memory. createSavedState does not write it, so an instance rebuilt from a saved
	 * state has it null.
	 */
	private EnumSet<AllowedAccounts> allowedAccounts = null;
	
	private String tokenPan = null;
	
	private TokenPanType tokenPanType = null;
	
	private String omnichannelPaymentId = null;
	
	private String omnichannelMerchantId = null;
	
	private java.lang.Long ageToCheck = null;
	
	private String authCode = null;

	private java.lang.Integer forcePosEntryModes = null;

    /**
     * Neither written by createSavedState nor read by the loading constructor, so it is null after
     * a save and reload.
     */
    private List<String> allowedAppList = null;

	private boolean saferpayRecurring;

	private List<SubTransaction> subTransactions;

	public TransactionData() {}

    /**
     * Writes each option under a fixed key name, and the constructor taking a TimSavedState reads
     * the same keys. A key renamed here must be renamed there too, and states saved under the old
     * name will no longer yield that value.
     */
    public TimSavedState createSavedState() {
        TimSavedState state = new TimSavedState("transactionData");

        state.addBoolean("dccAllowed", dccAllowed);

        // Nested dates are added only when present, so a null date leaves no entry under its name
        // rather than an empty one.
        if (trxOriginalDate != null) {
            state.addSavedState(trxOriginalDate.createSavedState("trxOriginalDate"));
        }

        state.addLong("ecrSeqCounter", ecrSeqCounter);

        state.addBoolean("partialApprovalAllowed", partialApprovalAllowed);

        state.addLong("transRef", transRef);

        state.addLong("transSeq", transSeq);

        state.addString("cardRef", cardRef);

        state.addLong("acqId", acqId);

        state.addString("acqTransRef", acqTransRef);

        state.addString("trmTransRef", trmTransRef);

        state.addBoolean("tipAllowed", tipAllowed);

        state.addString("phoneAuthCode", phoneAuthCode);

        state.addString("language", language);

        state.addBoolean("multiCurrencyFlag", multiCurrencyFlag);

        state.addEnum("ngvMode", ngvMode);

        // Written unconditionally, since the primitive cannot be null.
        state.addInteger("ngvClearingDelay", ngvClearingDelay);

        state.addString("sixTrxRefNum", sixTrxRefNum);

		state.addString("saferpayAlias", saferpayAlias);
		// Always written as true or false, never as "not set".
		state.addBoolean("saferpayRecurring", saferpayRecurring);

		state.addLong("cvc2", cvc2);

        if (appExpirationDate != null) {
            state.addSavedState(appExpirationDate.createSavedState("appExpirationDate"));
        }

        state.addBoolean("installmentAllowed", installmentAllowed);

        state.addBoolean("deferredAuthInd", deferredAuthInd);

        state.addEnum("transactionReason", transactionReason);

        // A null list writes no container at all, while an empty list writes an empty
        // "subTransactions" container. Each element adds its own nested state in list order.
        if (subTransactions != null) {
            TimSavedState subTransactionsState = new TimSavedState("subTransactions");

            for (SubTransaction st : subTransactions) {
                // The loading constructor collects children named "subTransaction", so the name
                // SubTransaction.createSavedState gives its state must stay in step with that.
                subTransactionsState.addSavedState(st.createSavedState());
            }

            state.addSavedState(subTransactionsState);
        }
        
        //allowedAccounts is not saved

        state.addString("tokenPan", tokenPan);

        state.addEnum("tokenPanType", tokenPanType);

        state.addString("omnichannelPaymentId", omnichannelPaymentId);

        state.addString("omnichannelMerchantId", omnichannelMerchantId);

        state.addLong("ageToCheck", ageToCheck);

        state.addString("authCode", authCode);

        state.addInteger("forcePosEntryModes", forcePosEntryModes);
        return state;
    }
    
	/**
	 * returns the Acquirer identifier 
	 * @return Acquirer identifier or null if not set.
	 */
	public java.lang.Long getAcqId() {
		return acqId;
	}
	
	/**
	 * returns the Acquirer transaction reference number 
	 * @return Acquirer transaction reference number or null if not set.
	 */
	public String getAcqTransRef() {
		return acqTransRef;
	}

	/**
	 * Return the age to check
	 * @return The age to check
	 */
	public java.lang.Long getAgeToCheck() {
		return ageToCheck;
	}

	/**
	 * Return the bit field allowedAccounts
	 * @return The bit field allowedAccounts
	 */
	public EnumSet<AllowedAccounts> getAllowedAccounts() {
		return allowedAccounts;
	}

    /**
     * Returns the apps allowed for application selection. @see setAllowedAppList
     *
     * @return The list of allowed apps or null if no restriction was set.
     */
    public List<String> getAllowedAppList() {
        return allowedAppList;
    }

    /**
     * Returns the expiration date for the application. 
     * 
     * @return the expiration date of the application
     */
    public TimeDate getAppExpirationDate() {
        return appExpirationDate;
    }

    /**
	 * Return the Authorization code.
	 * @return The Authorization code
	 */
	public String getAuthCode() {
		return authCode;
	}

    /**
     * Return the card reference. 
     */
    public String getCardRef() {
        return cardRef;
    }

    /**
	 * Return the CVC2 value
	 * @return The CVC2 value
	 */
	public java.lang.Long getCvc2() {
		return cvc2;
	}

    /**
     * returns if dcc is allowed 
     * @return dccAllowed
     */
    public Boolean getDccAllowed() {
        return dccAllowed;
    }

    /**
	 * Get the Deferred Authorization Indicator
	 * @return The Deferred Authorization Indicator
	 */
	public java.lang.Boolean getDeferredAuthInd() {
		return deferredAuthInd; }

    /**
     * Returns the ecr sequence counter
     *
     * @return ECR Sequence counter.
     */
    public java.lang.Long getEcrSeqCounter() {
        return ecrSeqCounter;
    }

    /**
     * Return the force POS entry modes.
     * @return The POS entry modes
     */
    public java.lang.Integer getForcePosEntryModes() {
        return forcePosEntryModes;
    }

    /**
	 * Returns the installmentAllowed flag
	 * @return The installmentAllowed flag
	 */
	public java.lang.Boolean getInstallmentAllowed() {
		return installmentAllowed;
	}

	/**
	 * Returns the user interface language
	 * @return The user interface language
	 */
	public String getLanguage() {
		return language;
	}
	
	/**
	 * Returns the multi-currency flag
	 * @return The multi-currency flag
	 */
	public java.lang.Boolean getMultiCurrencyFlag() {
		return multiCurrencyFlag;
	}

    /**
     * Returns the NGV clearing delay in hours.
     * @return the NGV clearing delay in hours
     */
    public int getNGVClearingDelay() {
        return ngvClearingDelay;
    }

    /**
     * Returns the NGV mode.
     * @return the NGV mode or null if not set
     */
    public NgvMode getNGVMode() {
        return ngvMode;
    }

    /**
     * Returns the omnichannelMerchantId if it was set. 
     */
    public String getOmnichannelMerchantId() {
		return omnichannelMerchantId;
	}

    /**
     * Returns the omnichannelPaymentId if it was set. 
     */
    public String getOmnichannelPaymentId() {
		return omnichannelPaymentId;
	}

    /**
     * returns if partial approval is allowed.
     * @return true, if partial approval is allowed, false otherwise
     */
	public java.lang.Boolean getPartialApprovalAllowed() {
		return partialApprovalAllowed;
	}

	/**
	 * Returns the phone authorization code
	 * @return The phone authorization code
	 */
	public String getPhoneAuthCode() {
		return phoneAuthCode;
	}

    /**
     * If set this is the alias of the card  
     */
    public String getSaferpayAlias() {
        return saferpayAlias;
    }

	/**
	 * Unlike the other flags this is a primitive, so it reports false rather than null when never
	 * set.
	 */
	public boolean getSaferpayRecurring() {
		return saferpayRecurring;
	}

    /**
     * Returns the unique id assigned to the transaction or null if not set.
     *
     * @return the unique transaction reference number
     */
    public String getSixTrxRefNum() {
        return sixTrxRefNum;
    }
    
    /**
     * @return the subTransactions
     */
    public List<SubTransaction> getSubTransactions() {
        return subTransactions;
    }
    
	public java.lang.Boolean getTipAllowed() {
        return tipAllowed;
}

	/**
	 * Return the tokenPan if it was set.
	 * 
	 * @return the tokenPan
	 */
	public String getTokenPan() {
		return tokenPan;
	}
	
	/**
	 * Returns the type of the tokenPan that was set. 
	 * 
	 * @return the tokenPan type
	 */
	public TokenPanType getTokenPanType() {
		return tokenPanType;
	}

	/**
	 * @return the transRef as set in the transaction data or null if it was not set or cleared explicitly
	 */
	public java.lang.Long getTransRef() {
		return transRef;
	}

	/**
	 * @return the transSeq as set in the transaction data or null if it was not set.
	 */
	public java.lang.Long getTransSeq() {
		return transSeq;
	}
	
	/**
	 * Returns the transactionReason
	 * @return The transactionReason
	 */
	public TransactionReason getTransactionReason() {
		return transactionReason;
	}

    /**
     * Returns the transaction reference of the terminal.
     * 
     * @return terminal transaction reference or null if none has been set.
     */
	public String getTrmTransRef() {
		return trmTransRef;
	}

	/**
	 * Returns the trxOriginalDate
	 * @return The original date and time of the transaction
	 */
	public TimeDate getTrxOriginalDate() {
		return trxOriginalDate;
	}

	/**
	 * Sets the Acquirer identifier to acqId
	 * @param acqId Acquirer identifier
	 */
	public void setAcqId(java.lang.Long acqId) {
		this.acqId = acqId;
	}
	
	
	/**
	 * @param acqTransRef the transaction reference to set
	 */
	public void setAcqTransRef(String acqTransRef) {
		this.acqTransRef = acqTransRef;
	}


	/**
	 * Sets the age to check
	 * @param ageToCheck The age to check
	 */
	public void setAgeToCheck(java.lang.Long ageToCheck) {
		this.ageToCheck = ageToCheck;
	}

	/**
	 * Sets the bit field allowedAccounts
	 * @param allowedAccounts The bit field allowedAccounts
	 */
	public void setAllowedAccounts(EnumSet<AllowedAccounts> allowedAccounts) {
		// The set is stored as given, not copied, so later changes by the caller show through
		// getAllowedAccounts.
		this.allowedAccounts = allowedAccounts;
	}

    /**
     * Allows to restrict the allowed app list.
     *
     * @param allowedAppList the apps allowed for application selection or null if no restriction should be used.
     */
    public void setAllowedAppList(List<String> allowedAppList) {
        // Stored as given, not copied, so the caller's later edits to the list change what
        // getAllowedAppList returns.
        this.allowedAppList = allowedAppList;
    }

    /**
     * Set the expiration date for the application. 
     * 
     * @param appExpirationDate the date when this application expires
     */
    public void setAppExpirationDate(TimeDate appExpirationDate) {
        this.appExpirationDate = appExpirationDate;
    }

    /**
     * Sets the Authorization code
     * @param authCode the Authorization code
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Sets the card reference.   
     * @param cardRef the reference to the card that was previously authorized 
     */
    public void setCardRef(String cardRef) {
        this.cardRef = cardRef;
    }

    /**
	 * Sets the CVC2 value
	 * @param cvc2 CVC2 value
	 */
	public void setCvc2(java.lang.Long cvc2) {
		this.cvc2 = cvc2;
	}

    /**
     * Sets if dcc is allowed or not. 
     * @param dccAllowed whether dcc is allowed
     */
    public void setDccAllowed(Boolean dccAllowed) {
        this.dccAllowed = dccAllowed;
    }

    /**
	 * Set the Deferred Authorization Indicator
	 * @param deferredAuthInd Deferred Authorization Indicator
	 */
	public void setDeferredAuthInd(java.lang.Boolean deferredAuthInd) {
		this.deferredAuthInd = deferredAuthInd; 
	}

	public void setEcrSeqCounter(java.lang.Long ecrSeqCounter) {
		this.ecrSeqCounter = ecrSeqCounter;
	}

    /**
     * Forces the given POS entry modes.
     * @param forcePosEntryModes Forced POS entry modes or null.
     */
    public void setForcePosEntryModes(java.lang.Integer forcePosEntryModes) {
        this.forcePosEntryModes = forcePosEntryModes;
    }

    /**
	 * Sets the installmentAllowed flag to allow or disallow installment transactions
	 * @param installmentAllowed Set the installmentAllowed flag
	 */
	public void setInstallmentAllowed(java.lang.Boolean installmentAllowed) {
        this.installmentAllowed = installmentAllowed;
	}

	/**
	 * Sets the user interface language
	 * @param language User interface language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	
	/**
	 * Sets the multi-currency flag
	 * @param multiCurrencyFlag Multi-currency flag
	 */
	public void setMultiCurrencyFlag(java.lang.Boolean multiCurrencyFlag) {
		this.multiCurrencyFlag = multiCurrencyFlag;
	}

    /**
     * Sets the NGV clearing delay in hours
     * @param clearingDelay the delay in hours
     */
    public void setNGVClearingDelay(int clearingDelay) {
        this.ngvClearingDelay = clearingDelay;
    }

    /**
     * Set the NGV mode, that shall be used for this transaction.
     * @param ngvMode the NGV mode in which the transaction shall be executed, or null
     */
    public void setNGVMode(NgvMode ngvMode) {
        this.ngvMode = ngvMode;
    }
    
    /**
     * Sets the omnichannelMerchantId
     */
	public void setOmnichannelMerchantId(String omnichannelMerchantId) {
		this.omnichannelMerchantId = omnichannelMerchantId;
	}

    /**
     * Sets the omnichannelPaymentId
     */
	public void setOmnichannelPaymentId(String omnichannelPaymentId) {
		this.omnichannelPaymentId = omnichannelPaymentId;
	}

    /**
     * sets whether partial approval is allowed.
     * @param partialApprovalAllowed true, if partial approval is allowed, false otherwise
     */
	public void setPartialApprovalAllowed(java.lang.Boolean partialApprovalAllowed) {
		this.partialApprovalAllowed = partialApprovalAllowed;
	}

    /**
     * Sets the phone authorization code
     * @param phoneAuthCode phoneAuthCode
     */
    public void setPhoneAuthCode(String phoneAuthCode) {
        this.phoneAuthCode = phoneAuthCode;
    }

	public void setSaferpayAlias(String saferpayAlias) {
		this.saferpayAlias = saferpayAlias;
	}

	public void setSaferpayRecurring(boolean saferpayRecurring) {
		this.saferpayRecurring = saferpayRecurring;
	}

    /**
     * Sets the unique id assigned to the transaction.
     *
     * @param sixTrxRefNum the unique transaction reference number or null
     */
    public void setSixTrxRefNum(String sixTrxRefNum) {
        this.sixTrxRefNum = sixTrxRefNum;
    }

    /**
     * @param subTransactions the subTransactions to set
     */
    public void setSubTransactions(List<SubTransaction> subTransactions) {
        // Stored as given, not copied. Elements added to the list afterwards are included by
        // createSavedState.
        this.subTransactions = subTransactions;
    }
    
	/**
	 * Sets whether tipAllowed is allowed or not
	 * @param tipAllowed Set tipAllowed 
	 */
        public void setTipAllowed(Boolean tipAllowed) {
            this.tipAllowed = tipAllowed;
        }
    
	/**
	 * Sets the tokenPan, or null if not set. 
	 * 
	 * @param tokenPan the tokenPan. 
	 */
	public void setTokenPan(String tokenPan) {
		this.tokenPan = tokenPan;
	}

	/**
	 * Sets the type of the tokenPan if tokenPan was set. 
	 * 
	 * @param tokenPanType the tokenPan type
	 */
	public void setTokenPanType(TokenPanType tokenPanType) {
		this.tokenPanType = tokenPanType;
	}


	/**
	 * Change or clear the transaction reference of the caller.
	 * 
	 * @param transRef the transaction reference or null to clear
	 */
	public void setTransRef(java.lang.Long transRef) {
		this.transRef = transRef;
	}

	/**
	 * @param transSeq the newly set transaction sequence number or null to clear.
	 */
	public void setTransSeq(java.lang.Long transSeq) {
		this.transSeq = transSeq;
	}

	/**
	 * Sets the transactionReason
	 * @param transactionReason Transaction reason
	 */
	public void setTransactionReason(TransactionReason transactionReason) {
		this.transactionReason = transactionReason;
	}

    /**
     * Sets the transaction reference of the terminal.
     *
     * @param trmTransRef the transaction reference to set
     */
	public void setTrmTransRef(String trmTransRef) {
		this.trmTransRef = trmTransRef;
	}

	/**
	 * Sets the trxOriginalDate
	 * @param trxOriginalDate Original date and time of the transaction
	 */
	public void setTrxOriginalDate(TimeDate trxOriginalDate) {
		this.trxOriginalDate = trxOriginalDate;
	}

	@Override
	public String toString() {
        return this.getClass().getCanonicalName() + "(dccAllowed=" + dccAllowed +  " trxOriginalDate=" + trxOriginalDate + " ecrSeqCounter=" + ecrSeqCounter + " partialApprovalAllowed=" + partialApprovalAllowed
                + " transRef=" + transRef + " transSeq=" + transSeq
                + " cardRef=" + cardRef 
                + " acqId=" + acqId + " acqTransRef=" + acqTransRef + " trmTransRef=" + trmTransRef + " tipAllowed=" + tipAllowed + " phoneAuthCode=" + phoneAuthCode
                + " language=" + language 
                + " multiCurrencyFlag=" + multiCurrencyFlag + " ngvMode=" + ngvMode + " ngvClearingDelay=" +  ngvClearingDelay
                + " sixTrxRefNum=" + sixTrxRefNum
				+ " saferpayAlias=" + saferpayAlias
				+ " saferpayRecurring=" + saferpayRecurring
                + " cvc2=" + cvc2
                + " appExpirationDate=" + appExpirationDate
                + " installmentAllowed=" + installmentAllowed
    			+ " deferredAuthInd=" + deferredAuthInd
    			+ " transactionReason=" + transactionReason
                + " subTransactions=" + subTransactions
        		+ " allowedAccounts=" + allowedAccounts
				+ " tokenPan=" + tokenPan
				+ " tokenPanType=" + tokenPanType
				+ " omnichannelPaymentId=" + omnichannelPaymentId
				+ " omnichannelMerchantId=" + omnichannelMerchantId
				+ " ageToCheck=" + ageToCheck
				+ " authCode=" + authCode
				+ " forcePosEntryModes=" + forcePosEntryModes
                + " allowedAppList=" + allowedAppList + ")";
	}
	   
	/**
	 * Builds the acquirer transaction reference from acqId and seqNo and sets it.
	 * @param acqId Acquirer identifier
	 * @param seqNo Sequence number.
	 */
   public void setAcqTransRef(long acqId, int seqNo)
   {
      // Negatives are rejected because %d would embed a minus sign in the reference, e.g. acqId
      // -123 would pad to "-0000000123".
      if( acqId < 0 || seqNo < 0 )
         throw new IllegalArgumentException();
      // acqId is zero-padded to 11 digits after the "01" prefix, and seqNo is appended unpadded.
      // For example, acqId 123 and seqNo 45 give "01" + "00000000123" + "45" = "010000000012345".
      // The length therefore varies with seqNo's digit count, and an acqId longer than 11 digits
      // is not cut. Only acqTransRef is set; the acqId field keeps its value.
      this.setAcqTransRef(String.format("01%011d%d", acqId, seqNo));
   }

   /**
    * Builds "<kind>:<paymentMeanId>:1:<trxId>", with kind 1 for ids 100000 through 199999
    * inclusive and 2 for every other id, negatives included. For example, 150000 and "A7" give
    * "1:150000:1:A7", and 99999 gives "2:99999:1:A7". A null trxId is formatted as the text
    * "null". The field is written directly, bypassing setSixTrxRefNum(String).
    */
   public void setSixTrxRefNum(long paymentMeanId, String trxId) {
       if ((paymentMeanId >= 100000) && (paymentMeanId <= 199999)) {
           this.sixTrxRefNum = String.format("1:%d:1:%s", paymentMeanId, trxId);
       } else {
           this.sixTrxRefNum = String.format("2:%d:1:%s", paymentMeanId, trxId);
       }
   }

	// copy constructor
	public TransactionData(TransactionData utd) {
		// Shallow copy: TimeDate, EnumSet and List values are shared with utd, so mutating
		// allowedAccounts or allowedAppList through one instance changes the other. A null utd
		// throws NullPointerException here.
		this.dccAllowed = utd.dccAllowed;
		this.trxOriginalDate = utd.trxOriginalDate;
		this.ecrSeqCounter = utd.ecrSeqCounter;
		this.partialApprovalAllowed = utd.partialApprovalAllowed;
		this.transRef = utd.transRef; 
		this.transSeq = utd.transSeq; 
		this.cardRef = utd.cardRef;
		this.acqId = utd.acqId; 
		this.acqTransRef = utd.acqTransRef; 
		this.trmTransRef = utd.trmTransRef; 
		this.tipAllowed = utd.tipAllowed;
		this.phoneAuthCode = utd.phoneAuthCode;
		this.language = utd.language;
		this.sixTrxRefNum = utd.sixTrxRefNum;
		this.saferpayAlias = utd.saferpayAlias;
		this.saferpayRecurring = utd.saferpayRecurring;
		this.multiCurrencyFlag = utd.multiCurrencyFlag;
		this.ngvMode = utd.ngvMode;
		this.ngvClearingDelay = utd.ngvClearingDelay;
		this.cvc2 = utd.cvc2;
        this.appExpirationDate = utd.appExpirationDate; 
        this.installmentAllowed = utd.installmentAllowed;
		this.deferredAuthInd = utd.deferredAuthInd;
		this.transactionReason = utd.transactionReason;
		this.subTransactions = utd.subTransactions;
		this.allowedAccounts = utd.allowedAccounts;
		this.tokenPan = utd.tokenPan;
		this.tokenPanType = utd.tokenPanType;
		this.omnichannelPaymentId = utd.omnichannelPaymentId;
		this.omnichannelMerchantId = utd.omnichannelMerchantId;
		this.ageToCheck = utd.ageToCheck;
		this.authCode = utd.authCode;
		this.forcePosEntryModes = utd.forcePosEntryModes;
        this.allowedAppList = utd.allowedAppList;
	}

    /**
     * Rebuilds an instance from a state written by createSavedState, using the same key names.
     * allowedAccounts and allowedAppList are not read, so they stay null.
     */
    public TransactionData(TimSavedState state) {
        // One loader serves both trxOriginalDate and appExpirationDate, which createSavedState
        // writes in the same TimeDate form.
        TimSavedState.SavedStateLoader<TimeDate> timeDateLoader = new TimSavedState.SavedStateLoader<TimeDate>() {
            @Override
            public TimeDate load(TimSavedState state) {
                return new TimeDate(state);
            }
        };
        
        dccAllowed = state.getBoolean("dccAllowed");

        trxOriginalDate = state.getSavedState("trxOriginalDate", timeDateLoader);

        ecrSeqCounter = state.getLong("ecrSeqCounter");

        partialApprovalAllowed = state.getBoolean("partialApprovalAllowed");

        transRef = state.getLong("transRef");

        transSeq = state.getLong("transSeq");

        cardRef = state.getString("cardRef");

        acqId = state.getLong("acqId");

        acqTransRef = state.getString("acqTransRef");

        trmTransRef = state.getString("trmTransRef");

        tipAllowed = state.getBoolean("tipAllowed");

        phoneAuthCode = state.getString("phoneAuthCode");

        language = state.getString("language");

        multiCurrencyFlag = state.getBoolean("multiCurrencyFlag");

        ngvMode = state.getEnum("ngvMode", NgvMode.class);

        // This default and the one for saferpayRecurring match the field defaults, so a state
        // lacking these keys yields the same values as a new instance.
        ngvClearingDelay = state.getInteger("ngvClearingDelay", 0);

        sixTrxRefNum = state.getString("sixTrxRefNum");

        saferpayAlias = state.getString("saferpayAlias");

		saferpayRecurring = state.getBoolean("saferpayRecurring", false);

		cvc2 = state.getLong("cvc2");

        appExpirationDate = state.getSavedState("appExpirationDate", timeDateLoader);

        installmentAllowed = state.getBoolean("installmentAllowed");

        deferredAuthInd = state.getBoolean("deferredAuthInd");

        transactionReason = state.getEnum("transactionReason", TransactionReason.class);

        // Reads the container written by createSavedState and turns each child state back into a
        // SubTransaction, keeping their order.
        subTransactions = state.getSavedState("subTransactions", new TimSavedState.SavedStateLoader<List<SubTransaction>>() {
            @Override
            public List<SubTransaction> load(TimSavedState state) {
              return state.allSavedState("subTransaction", new TimSavedState.SavedStateLoader<SubTransaction>() {
                  @Override
                  public SubTransaction load(TimSavedState state) {
                      return new SubTransaction(state);
                  }
              });
            }
        });
        
		tokenPan = state.getString("tokenPan");
       
		tokenPanType = state.getEnum("tokenPanType", TokenPanType.class);

		omnichannelPaymentId = state.getString("omnichannelPaymentId");

		omnichannelMerchantId = state.getString("omnichannelMerchantId");

        ageToCheck = state.getLong("ageToCheck");

        authCode  = state.getString("authCode");

        forcePosEntryModes  = state.getInteger("forcePosEntryModes");

    }
}
