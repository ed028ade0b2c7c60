/*
 * Holds one snapshot of a terminal's reported state: display lines, five status enums, three
 * flags, and optional card data and final amount, all in final fields. It converts to and from a
 * TimSavedState tree. createSavedState writes a group named terminalStatus with keyed values and
 * child groups, and the TimSavedState constructor reads the same keys back. A round trip works
 * only while both sides use matching names. The child groups for display content, card data and
 * final amount are written only when the value is non-null.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.CardReaderStatus;
import com.velneria.timapi.constants.ConnectionStatus;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.SleepModeStatus;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.internal.TimSavedState;

import java.util.ArrayList;
import java.util.List;

public class TerminalStatus {
	/**
	 * Copied on construction, but getDisplayContent hands out this list itself, so changes made
	 * through the getter alter this object and what createSavedState later writes.
	 */
	private final List<String> displayContent;
	private final ConnectionStatus connectionStatus;
	private final ManagementStatus managementStatus;
	private final CardReaderStatus cardReaderStatus;
	private final TransactionStatus transactionStatus;
	private final SleepModeStatus sleepModeStatus;
	private final boolean receiptInformation;
	private final CardData cardData;
	private final boolean swUpdateAvailable;
	private final AmountFinal finalAmount;
	private final boolean ownRisk2ActivationStatus;

	public TerminalStatus(List<String> displayContent, ConnectionStatus connectionStatus, ManagementStatus managementStatus, CardReaderStatus cardReaderStatus, TransactionStatus transactionStatus,
			SleepModeStatus sleepModeStatus, boolean receiptInformation, CardData cardData, boolean swUpdateAvailable, AmountFinal finalAmount, boolean ownRisk2ActivationStatus) {
		// new ArrayList throws NullPointerException on a null list, so this constructor needs
		// non-null display lines; a null field can arise only through the saved-state constructor.
		this.displayContent = new ArrayList<>(displayContent);
		this.connectionStatus = connectionStatus;
		this.managementStatus = managementStatus;
		this.cardReaderStatus = cardReaderStatus;
		this.transactionStatus = transactionStatus;
		this.sleepModeStatus = sleepModeStatus;
		this.receiptInformation = receiptInformation;
		this.cardData = cardData;
		this.swUpdateAvailable = swUpdateAvailable;
		this.finalAmount = finalAmount;
		this.ownRisk2ActivationStatus = ownRisk2ActivationStatus;
	}
	/**
	 * Writes each value under the key the saved-state constructor reads it from; adding a field
	 * means adding it in both places with the same name and type.
	 */
	public TimSavedState createSavedState() {
		TimSavedState state = new TimSavedState("terminalStatus");
		// Display lines go into a child group holding one "line" entry per string; the group is
		// left out entirely when the field is null.
		if (displayContent != null) {
			TimSavedState contentState = new TimSavedState("displayContent");
			contentState.addStrings("line", displayContent);
			state.addSavedState(contentState);
		}
		state.addEnum("connectionStatus", connectionStatus);
		state.addEnum("managementStatus", managementStatus);
		state.addEnum("cardReaderStatus", cardReaderStatus);
		state.addEnum("transactionStatus", transactionStatus);
		state.addEnum("sleepModeStatus", sleepModeStatus);
		state.addBoolean("receiptInformation", receiptInformation);
		// CardData picks its own group name here, while the restoring constructor looks it up
		// under cardData, so the two names have to agree for a round trip.
		if (cardData != null)
			state.addSavedState(cardData.createSavedState());
		state.addBoolean("swUpdateAvailable", swUpdateAvailable);
		// Unlike card data, the group name is passed in explicitly, matching the finalAmount key
		// read on restore.
		if (finalAmount != null)
			state.addSavedState(finalAmount.createSavedState("finalAmount"));
		state.addBoolean("ownRisk2ActivationStatus", ownRisk2ActivationStatus);
		return state;
	}
	public CardData getCardData() {
		return cardData;
	}
	public CardReaderStatus getCardReaderStatus() {
		return cardReaderStatus;
	}
	public ConnectionStatus getConnectionStatus() {
		return connectionStatus;
	}
	public List<String> getDisplayContent() {
		return displayContent;
	}
	public AmountFinal getFinalAmount() {
		return finalAmount;
	}
	public ManagementStatus getManagementStatus() {
		return managementStatus;
	}
	public boolean getOwnRisk2ActivationStatus() {
		return ownRisk2ActivationStatus;
	}
	public SleepModeStatus getSleepModeStatus() {
		return sleepModeStatus;
	}
	public boolean getSwUpdateAvailable() {
		return swUpdateAvailable;
	}
	public TransactionStatus getTransactionStatus() {
		return transactionStatus;
	}
	public boolean isReceiptInformation() {
		return receiptInformation;
	}
	public String toString() {
		return "" +
				getClass().getCanonicalName() +
				"(" +
				"displayContent=" + displayContent +
				" connectionStatue=" + connectionStatus +
				" managementStatus=" + managementStatus +
				" cardReaderStatus=" + cardReaderStatus +
				" transactionStatus=" + transactionStatus +
				" sleepModeStatus=" + sleepModeStatus +
				" receiptInformation=" + receiptInformation +
				" cardData=" + cardData +
				" swUpdateAvailable=" + swUpdateAvailable +
				" finalAmount=" + finalAmount +
				" ownRisk2ActivationStatus=" + ownRisk2ActivationStatus +
				")";
	}
	/**
	 * Rebuilds a status from a group shaped like createSavedState's output; each anonymous loader
	 * turns one child group into its value, here the repeated line entries into a list, and card
	 * data and final amount through their own saved-state constructors.
	 */
	public TerminalStatus(TimSavedState savedState) {
		this.displayContent = savedState.getSavedState("displayContent", new TimSavedState.SavedStateLoader<List<String>>() {
			public List<String> load(TimSavedState savedState) {
				return savedState.allString("line");
			}
		});
		this.connectionStatus = savedState.getEnum("connectionStatus", ConnectionStatus.class);
		this.managementStatus = savedState.getEnum("managementStatus", ManagementStatus.class);
		this.cardReaderStatus = savedState.getEnum("cardReaderStatus", CardReaderStatus.class);
		this.transactionStatus = savedState.getEnum("transactionStatus", TransactionStatus.class);
		this.sleepModeStatus = savedState.getEnum("sleepModeStatus", SleepModeStatus.class);
		this.receiptInformation = savedState.getBoolean("receiptInformation");
		this.cardData = savedState.getSavedState("cardData", new TimSavedState.SavedStateLoader<CardData>() {
			public CardData load(TimSavedState savedState) {
				return new CardData(savedState);
			}
		});
		this.swUpdateAvailable = savedState.getBoolean("swUpdateAvailable");
		this.finalAmount = savedState.getSavedState("finalAmount", new TimSavedState.SavedStateLoader<AmountFinal>() {
			public AmountFinal load(TimSavedState savedState) {
				return new AmountFinal(savedState);
			}
		});
		this.ownRisk2ActivationStatus = savedState.getBoolean("ownRisk2ActivationStatus");
	}
}
