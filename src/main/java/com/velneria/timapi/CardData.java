/*
 * Holds the details of one card as final fields: entry mode, the card number in several forms,
 * expiry date, track data, loyalty entries, country codes and token values. One of two
 * constructors sets them once, and only getters expose them. createSavedState flattens the fields
 * into a TimSavedState tree keyed by field name, with child states for the expiry date, the track
 * list and the loyalty map. The TimSavedState constructor reads those same keys back, so a rename
 * on one side breaks restoring on the other. toString renders all the fields on one line.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.AccountType;
import com.velneria.timapi.constants.CardProductType;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ProcessingDisposition;
import com.velneria.timapi.constants.TokenPanType;
import com.velneria.timapi.internal.TimSavedState;

import java.util.Collections;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardData {

	private final PosEntryMode posEntryMode;

	private final String aid;
	private final String acc;
	private final String cardNumber;
	private final String cardNumberPrintable;
	private final String cardNumberPrintableCardholder;
	private final byte[] cardNumberEnc;
	/**
	 * A primitive int, unlike the Integer and Long fields, so it holds a number even when nothing
	 * was supplied and cannot distinguish "absent" from 0.
	 */
	private final int cardNumberEncKeyIndex;
	private final TimeDate cardExpiryDate;
	private final String brandName;
	private final String tenderName;

	/**
	 * The first constructor stores this as an unmodifiable view, so callers of getCardTrackDatas
	 * cannot add or remove tracks through it.
	 */
	private final List<CardTrackData> cardTrackDatas;

	/**
	 * Maps a loyalty key to its raw byte value; the saved-state form stores each entry as a
	 * separate child with "key" and "value".
	 */
	private final Map<String, byte[]> loyaltyInformation;

	private final String cardRef;
	private final ProcessingDisposition processingDisposition;

	private final String language;

	private final Integer cardCountryCode;
	private final Integer terminalCountryCode;

	private final String uid;

	private final byte[] asrpd;

	private final CardProductType cardProductType;
	private final Long cardType;
	private final String cardholder;
	private final AccountType accountType;
	private final String emvPar;

	private final String tokenPan;
	private final TokenPanType tokenPanType;

	private final String additionalCardData;


	/**
	 * Writes each field under a key equal to its field name into a state named "cardData". The
	 * restoring constructor asks for exactly these keys, so keep the two lists in step when adding
	 * or renaming a field.
	 */
	public TimSavedState createSavedState() {
		final TimSavedState state = new TimSavedState("cardData");
		state.addEnum("posEntryMode", posEntryMode);
		state.addString("aid", aid);
		state.addString("acc", acc);
		state.addString("cardNumber", cardNumber);
		state.addString("cardNumberPrintable", cardNumberPrintable);
		state.addString("cardNumberPrintableCardholder", cardNumberPrintableCardholder);
		state.addBytes("cardNumberEnc", cardNumberEnc);
		state.addInteger("cardNumberEncKeyIndex", cardNumberEncKeyIndex);
		// The three nested values are added only when non-null, so a saved state may lack the
		// "cardExpiryDate", "cardTrackDatas" or "loyaltyInformation" child.
		if (cardExpiryDate != null) {
			state.addSavedState(cardExpiryDate.createSavedState("cardExpiryDate"));
		}
		state.addString("brandName", brandName);
		state.addString("tenderName", tenderName);
		if (cardTrackDatas != null) {
			// The wrapper is named "cardTrackDatas" and its children are named "cardTrackData" by
			// CardTrackData.createSavedState; the restoring constructor looks up both names, so
			// changing either breaks loading of the track list.
			final TimSavedState cardTrackDatasState = new TimSavedState("cardTrackDatas");
			for (final CardTrackData cardTrackData : cardTrackDatas) {
				cardTrackDatasState.addSavedState(cardTrackData.createSavedState());
			}
			state.addSavedState(cardTrackDatasState);
		}
		if (loyaltyInformation != null) {
			final TimSavedState loyaltyInformationState = new TimSavedState("loyaltyInformation");
			// Entries are written in the map's entry-set order, which for a HashMap is not stable,
			// so saved states of equal maps may order children differently.
			for (final Map.Entry<String, byte[]> entry : loyaltyInformation.entrySet()) {
				// Each entry becomes its own child, named like the wrapper, because the loader
				// collects all "loyaltyInformation" children inside the outer "loyaltyInformation"
				// state and pairs their "key" and "value".
				final TimSavedState savedState = new TimSavedState("loyaltyInformation");
				savedState.addString("key", entry.getKey());
				savedState.addBytes("value", entry.getValue());
				loyaltyInformationState.addSavedState(savedState);
			}
			state.addSavedState(loyaltyInformationState);
		}
		state.addString("cardRef", cardRef);
		state.addEnum("processingDisposition", processingDisposition);
		state.addString("language", language);
		state.addInteger("cardCountryCode", cardCountryCode);
		state.addInteger("terminalCountryCode", terminalCountryCode);
		state.addString("uid", uid);
		state.addBytes("asrpd", asrpd);
		state.addEnum("cardProductType", cardProductType);
		state.addLong("cardType", cardType);
		state.addString("cardholder", cardholder);
		state.addEnum("accountType", accountType);
		state.addString("emvPar", emvPar);
		state.addString("tokenPan", tokenPan);
		state.addEnum("tokenPanType", tokenPanType);
		state.addString("additionalCardData", additionalCardData);
		return state;
	}

	public String getAcc() {
		return acc;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public String getAdditionalCardData() {
		return additionalCardData;
	}

	public String getAid() {
		return aid;
	}

	public byte[] getAsrpd() {
		return asrpd;
	}

	public String getBrandName() {
		return brandName;
	}

	public Integer getCardCountryCode() {
		return cardCountryCode;
	}

	public TimeDate getCardExpiryDate() {
		return cardExpiryDate;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public byte[] getCardNumberEnc() {
		return cardNumberEnc;
	}

	public int getCardNumberEncKeyIndex() {
		return cardNumberEncKeyIndex;
	}

	public String getCardNumberPrintable() {
		return cardNumberPrintable;
	}

	public String getCardNumberPrintableCardholder() {
		return cardNumberPrintableCardholder;
	}

	public CardProductType getCardProductType() {
		return cardProductType;
	}

	public String getCardRef() {
		return cardRef;
	}

	public List<CardTrackData> getCardTrackDatas() {
		return cardTrackDatas;
	}

	public Long getCardType() {
		return cardType;
	}

	public String getCardholder() {
		return cardholder;
	}

	public String getEmvPar() {
		return emvPar;
	}

	public String getLanguage() {
		return language;
	}

	public Map<String, byte[]> getLoyaltyInformation() {
		return loyaltyInformation;
	}

	/**
	 * Returns the same map instance as getLoyaltyInformation.
	 */
	public Map<String, byte[]> getLoyaltyInformations() {
		return loyaltyInformation;
	}

	public PosEntryMode getPosEntryMode() {
		return posEntryMode;
	}

	public ProcessingDisposition getProcessingDisposition() {
		return processingDisposition;
	}

	public String getTenderName() {
		return tenderName;
	}

	public Integer getTerminalCountryCode() {
		return terminalCountryCode;
	}

	public String getTokenPan() {
		return tokenPan;
	}

	public TokenPanType getTokenPanType() {
		return tokenPanType;
	}

	public String getUid() {
		return uid;
	}

	@Override
	public String toString() {
		// Produces "<canonical class name>(posEntryMode=... aid=... ...)" with space-separated
		// pairs. Strings go through quotedOrNull, byte arrays are shown as hex, lists and maps go
		// through ConversionHelper.toString, and enums, numbers and the expiry date use their own
		// toString, where StringBuilder prints a null as "null".
		final StringBuilder builder = new StringBuilder();
		builder.append(getClass().getCanonicalName());
		builder.append("(posEntryMode=").append(posEntryMode);
		builder.append(" aid=").append(ConversionHelper.quotedOrNull(aid));
		builder.append(" acc=").append(ConversionHelper.quotedOrNull(acc));
		builder.append(" cardNumber=").append(ConversionHelper.quotedOrNull(cardNumber));
		builder.append(" cardNumberPrintable=").append(ConversionHelper.quotedOrNull(cardNumberPrintable));
		builder.append(" cardNumberPrintableCardholder=").append(ConversionHelper.quotedOrNull(cardNumberPrintableCardholder));
		builder.append(" cardNumberEnc=").append(ConversionHelper.byteOrNullToHexString(cardNumberEnc));
		builder.append(" cardNumberEncKeyIndex=").append(cardNumberEncKeyIndex);
		builder.append(" cardExpiryDate=").append(cardExpiryDate);
		builder.append(" brandName=").append(ConversionHelper.quotedOrNull(brandName));
		builder.append(" tenderName=").append(ConversionHelper.quotedOrNull(tenderName));
		builder.append(" cardTrackDatas=").append(ConversionHelper.toString(cardTrackDatas));
		builder.append(" loyaltyInformation=").append(ConversionHelper.toString(loyaltyInformation));
		builder.append(" cardRef=").append(ConversionHelper.quotedOrNull(cardRef));
		builder.append(" processingDisposition=").append(processingDisposition);
		builder.append(" language=").append(ConversionHelper.quotedOrNull(language));
		builder.append(" cardCountryCode=").append(cardCountryCode);
		builder.append(" terminalCountryCode=").append(terminalCountryCode);
		builder.append(" uid=").append(ConversionHelper.quotedOrNull(uid));
		builder.append(" asrpd=").append(ConversionHelper.byteOrNullToHexString(asrpd));
		builder.append(" cardProductType=").append(cardProductType);
		builder.append(" cardType=").append(cardType);
		builder.append(" cardholder=").append(ConversionHelper.quotedOrNull(cardholder));
		builder.append(" accountType=").append(accountType);
		// These last four values are appended directly without quoting, so a null shows as "null"
		// and a string shows without delimiters.
		builder.append(" emvPar=").append(emvPar);
		builder.append(" tokenPan=").append(tokenPan);
		builder.append(" tokenPanType=").append(tokenPanType);
		builder.append(" additionalCardData=").append(additionalCardData);
		builder.append(")");
		return builder.toString();
	}

	/**
	 * Stores every argument as given. Only the track list and the loyalty map are wrapped, and
	 * byte arrays and the expiry date are kept by reference.
	 */
	public CardData(PosEntryMode posEntryMode, String aid, String acc,
			String cardNumber, String cardNumberPrintable,
			String cardNumberPrintableCardholder, byte[] cardNumberEnc,
			int cardNumberEncKeyIndex, TimeDate cardExpiryDate,
			String brandName, String tenderName,
			List<CardTrackData> cardTrackDatas,
			Map<String, byte[]> loyaltyInformation, String cardRef,
			ProcessingDisposition processingDisposition, String language,
			Integer cardCountryCode, Integer terminalCountryCode, String uid,
			byte[] asrpd, CardProductType cardProductType, Long cardType,
			String cardholder, AccountType accountType, String emvPar,
			String tokenPan, TokenPanType tokenPanType,
			String additionalCardData) {
		this.posEntryMode = posEntryMode;
		this.aid = aid;
		this.acc = acc;
		this.cardNumber = cardNumber;
		this.cardNumberPrintable = cardNumberPrintable;
		this.cardNumberPrintableCardholder = cardNumberPrintableCardholder;
		this.cardNumberEnc = cardNumberEnc;
		this.cardNumberEncKeyIndex = cardNumberEncKeyIndex;
		this.cardExpiryDate = cardExpiryDate;
		this.brandName = brandName;
		this.tenderName = tenderName;
		// Collections.unmodifiableList and unmodifiableMap return views, so later changes the
		// caller makes to its own list or map still show through the getters, while writes through
		// the getters throw UnsupportedOperationException.
		this.cardTrackDatas = Collections.unmodifiableList(cardTrackDatas);
		this.loyaltyInformation = Collections.unmodifiableMap(loyaltyInformation);
		this.cardRef = cardRef;
		this.processingDisposition = processingDisposition;
		this.language = language;
		this.cardCountryCode = cardCountryCode;
		this.terminalCountryCode = terminalCountryCode;
		this.uid = uid;
		this.asrpd = asrpd;
		this.cardProductType = cardProductType;
		this.cardType = cardType;
		this.cardholder = cardholder;
		this.accountType = accountType;
		this.emvPar = emvPar;
		this.tokenPan = tokenPan;
		this.tokenPanType = tokenPanType;
		this.additionalCardData = additionalCardData;
	}

	/**
	 * Rebuilds the object from a state written by createSavedState, reading the same keys. Nested
	 * values are turned back into objects by SavedStateLoader callbacks handed to getSavedState.
	 */
	public CardData(TimSavedState state) {
		posEntryMode = state.getEnum("posEntryMode", PosEntryMode.class);
		aid = state.getString("aid");
		acc = state.getString("acc");
		cardNumber = state.getString("cardNumber");
		cardNumberPrintable = state.getString("cardNumberPrintable");
		cardNumberPrintableCardholder = state.getString("cardNumberPrintableCardholder");
		cardNumberEnc = state.getBytes("cardNumberEnc");
		cardNumberEncKeyIndex = state.getInteger("cardNumberEncKeyIndex");
		cardExpiryDate = state.getSavedState("cardExpiryDate", new TimSavedState.SavedStateLoader<TimeDate>() {
			@Override
			public TimeDate load(final TimSavedState state) {
				return new TimeDate(state);
			}
		});
		brandName = state.getString("brandName");
		tenderName = state.getString("tenderName");
		// Loads in two levels: the "cardTrackDatas" wrapper, then every "cardTrackData" child
		// inside it, each rebuilt by CardTrackData's saved-state constructor.
		cardTrackDatas = state.getSavedState("cardTrackDatas", new TimSavedState.SavedStateLoader<List<CardTrackData>>() {
			@Override
			public List<CardTrackData> load(final TimSavedState state) {
				return state.allSavedState("cardTrackData", new TimSavedState.SavedStateLoader<CardTrackData>() {
					@Override
					public CardTrackData load(final TimSavedState state) {
						return new CardTrackData(state);
					}
				});
			}
		});
		loyaltyInformation = state.getSavedState("loyaltyInformation", new TimSavedState.SavedStateLoader<Map<String, byte[]>>() {
			@Override
			public Map<String, byte[]> load(final TimSavedState state) {
				// Rebuilt as a plain HashMap. If two children share a key, put keeps the later
				// one, so the entries "a"->x and then "a"->y restore as "a"->y.
				final Map<String, byte[]> result = new HashMap<String, byte[]>();
				for (final TimSavedState savedState : state.allSavedState("loyaltyInformation")) {
					result.put(savedState.getString("key"), savedState.getBytes("value"));
				}
				return result;
			}
		});
		cardRef = state.getString("cardRef");
		processingDisposition = state.getEnum("processingDisposition", ProcessingDisposition.class);
		language = state.getString("language");
		cardCountryCode = state.getInteger("cardCountryCode");
		terminalCountryCode = state.getInteger("terminalCountryCode");
		uid = state.getString("uid");
		asrpd = state.getBytes("asrpd");
		cardProductType = state.getEnum("cardProductType", CardProductType.class);
		cardType = state.getLong("cardType");
		cardholder = state.getString("cardholder");
		accountType = state.getEnum("accountType", AccountType.class);
		emvPar = state.getString("emvPar");
		tokenPan = state.getString("tokenPan");
		tokenPanType = state.getEnum("tokenPanType", TokenPanType.class);
		additionalCardData = state.getString("additionalCardData");
	}

}
