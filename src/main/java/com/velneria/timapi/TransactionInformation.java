package com.velneria.timapi;

import com.velneria.timapi.constants.AgeCheckResult;
import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.constants.MerchantAction;
import com.velneria.timapi.constants.PosEntryMode;

/**
 * Transaction information contains additional TIM information about the executed transaction.
 *
 */
public class TransactionInformation { 
	/**
	 * All fields are final and assigned only in the constructor, so an instance does not change
	 * after creation apart from the objects its fields refer to.
	 */
	private final PosEntryMode posEntryMode;
	private final Cvm cvm;
	private final MerchantAction merchantAction;
	private final String authCode;
	private final TimeDate timeStamp;
	private final Long transRef;
	private final Long transSeq;
	/**
	 * acqId is a primitive and always holds a number, whereas transRef, transSeq and personOid are
	 * wrappers that may be null.
	 */
	private final long acqId;
	private final SignatureInformation signatureInformation;
	private final String trmTransRef;
	private final String acqTransRef;
	private final String sixTrxRefNum;
	private final String cardholder;
	private final String clientIdentifier;
	private final String accountNumber;
	private final Long personOid;
	private final String cardId;
	private final Boolean ngvUsedFlag;
	private final String omnichannelPaymentId;
	private final String schemeTrxId;
	private final AgeCheckResult ageCheckResult;
	private final String ownRisk2Outcome;

    /**
     * Takes 22 positional arguments, many of them adjacent Strings, so swapping two of them still
     * compiles. Callers must follow the declared order exactly. No argument is validated.
     */
    public TransactionInformation(PosEntryMode posEntryMode, Cvm cvm,    MerchantAction merchantAction, 
			String authCode,  TimeDate timeStamp, Long transRef, Long transSeq, long acqId, SignatureInformation signatureInformation,
			String trmTransRef, String acqTransRef, String sixTrxRefNum, String cardholder, String clientIdentifier, String accountNumber,
			Long personOid, String cardId, Boolean ngvUsedFlag, String omnichannelPaymentId, String schemeTrxId, AgeCheckResult ageCheckResult, String ownRisk2Outcome) {
		this.posEntryMode = posEntryMode;
		this.cvm = cvm;
		this.merchantAction = merchantAction;
		this.authCode = authCode;
		this.timeStamp = timeStamp;
		this.transRef = transRef;
		this.transSeq = transSeq;
		this.acqId = acqId;
		this.signatureInformation = signatureInformation;
		this.trmTransRef = trmTransRef;
		this.acqTransRef = acqTransRef;
		this.sixTrxRefNum = sixTrxRefNum;
		this.cardholder = cardholder;
		this.clientIdentifier = clientIdentifier;
		this.accountNumber = accountNumber;
		this.personOid = personOid;
		this.cardId = cardId;
		this.ngvUsedFlag = ngvUsedFlag;
		this.omnichannelPaymentId = omnichannelPaymentId;
		this.schemeTrxId = schemeTrxId;
		this.ageCheckResult = ageCheckResult;
		this.ownRisk2Outcome= ownRisk2Outcome;
    }

    /**
     * Returns the result of the age check.
     * 
     * @return age check result or null. 
     */
    public AgeCheckResult getAgeCheckResult() {
		return ageCheckResult;
	}

    /**
     * Returns the account number or null.
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Returns the acquirer identifier of the transaction event.
     */
	public long getAcqId() {
		// Returns a primitive, so unlike getTransRef and getTransSeq it never returns null.
		return acqId;
	}
	/**
     * Returns the acquirer transaction reference of the transaction event.
     */
	public String getAcqTransRef() {
		return acqTransRef;
	}
	
        public String getAuthCode() {
            return authCode;
        }
	
        public String getCardId() {
            return cardId;
        }
        
        /**
         * Returns the cardholder field; the accessor name and the field name differ.
         */
        public String getCardholderName() {
            return cardholder;
        }
        
    
	/**
	 * Returns the client identifier.
	 */
    public String getClientIdentifier() {
		return clientIdentifier;
	}

	/**
	 * Returns the customer verification method.
	 */
	public Cvm getCvm() {
		return cvm;
	}

	/**
     * Returns the action to execute in the merchant host application.
     * 
     */
	public MerchantAction getMerchantAction() {
        return merchantAction;
    }

	/**
	 * Returns if a NGV was used for the booked amount transactions.
	 */
    public Boolean getNGVUsedFlag() {
		return ngvUsedFlag;
	}
    
    /**
	 * Returns the unique identifier of a payment of an Omnichannel shopping basket/payment.
	 */
    public String getOmnichannelPaymentId() {
		return omnichannelPaymentId;
	}

	/**
     * Returns the outcome of the own risk management.
     */
    public String getOwnRisk2Outcome() {
		return ownRisk2Outcome;
	}

	/**
	 * Returns the <code>personOid</code> of an Omnichannel shopping basket/payment.
	 */
	public Long getPersonOid() {
		return personOid;
	}

	/**
     * Returns the point of sale (POS) entry mode to which the card information was transferred.
     *
     * @return the POS entry mode
     */
	public PosEntryMode getPosEntryMode() {
        return posEntryMode;
    }
	
	/**
     * Returns the scheme transaction id.
     */
	public String getSchemeTrxId() {
		return this.schemeTrxId;
	}

	public SignatureInformation getSignatureInformation() {
        return signatureInformation;
    }

    /**
     * Returns the unique id assigned to the transaction or null if not set.
     */
	public String getSixTrxRefNum() {
        return sixTrxRefNum;
    }
	
    /**
     * Gets the time stamp of the transaction.
     *
     * @return the time stamp
     */
	public TimeDate getTimeStamp() {
        return timeStamp;
    }

	/**
     * Returns the transaction reference.
     *
     * @return the transaction reference
     */
    
	public Long getTransRef() {
        return transRef;
    }

	/**
	 * Returns the TIM terminal sequence reference.
	 * 
	 * @return the TIM terminal sequence reference
	 */
    
    public Long getTransSeq() {
        return transSeq;
    }

    /**
     * Returns the transaction reference of the terminal.
     * 
     * @return terminal transaction reference or null if none has been set.
     */
	public String getTrmTransRef() {
        return trmTransRef;
    }

	@Override
	public String toString() {
        // Lists every field by name, so a new field needs adding here as well as to the
        // constructor and a getter.
        return this.getClass().getCanonicalName() + "(posEntryMode=" + posEntryMode + " cvm=" + cvm + " merchantAction=" + merchantAction + " authCode=" + authCode
                + " timeStamp=" + timeStamp + " transRef=" + transRef + " transSeq=" + transSeq + " acqId=" + acqId
                + " signatureInformation=" + signatureInformation + " trmTransRef=" + trmTransRef + " acqTransRef=" + acqTransRef + " sixTrxRefNum=" + sixTrxRefNum 
                + " cardholder=" + cardholder + " clientIdentifier=" + clientIdentifier + " accountNumber=" + accountNumber + " personOid="
                + personOid + " cardId="  + cardId + " ngvUsedFlag=" + ngvUsedFlag + " omnichannelPaymentId=" + omnichannelPaymentId 
                + " schemeTrxId=" + schemeTrxId + " ageCheckResult=" + ageCheckResult + " ownRisk2Outcome=" + ownRisk2Outcome +")";
	}

}
