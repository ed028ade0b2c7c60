/*
 * Stands in for the terminal link on Android: each outgoing protocol message is either answered by
 * an in-memory virtual terminal or passed to another app through an intent, and replies come back
 * through responseReceived. sendMessage drops the leading byte of the frame and parses the XML.
 * answerSendMessage then dispatches by root element and function to the answer builders. A null
 * result sends the text to TerminalAndroid's activity result forwarder instead. Local answers are
 * posted to the main looper and replayed through responseReceived, which adds the leading byte
 * back before handing the frame to the CommListener. The constructor registers the endpoint with
 * the forwarder, and dispose removes it again.
 */
package com.velneria.timapi.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalAndroid;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.CardReaderStatus;
import com.velneria.timapi.constants.ConnectionStatus;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.constants.sixml.FeatureType;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.sixml.DisplayContent;
import com.velneria.timapi.protocol.sixml.Feature;
import com.velneria.timapi.protocol.sixml.Features;
import com.velneria.timapi.protocol.sixml.NativeError;
import com.velneria.timapi.protocol.sixml.Notification;
import com.velneria.timapi.protocol.sixml.Notification_KeepAlive;
import com.velneria.timapi.protocol.sixml.Notification_TerminalStatus;
import com.velneria.timapi.protocol.sixml.PrintData;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.Request;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.Request_Deactivate;
import com.velneria.timapi.protocol.sixml.Request_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_Logout;
import com.velneria.timapi.protocol.sixml.Response_Activate;
import com.velneria.timapi.protocol.sixml.Response_Deactivate;
import com.velneria.timapi.protocol.sixml.Response_Error;
import com.velneria.timapi.protocol.sixml.Response_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Response_Login;
import com.velneria.timapi.protocol.sixml.Response_Logout;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

/**
 * {@linkplain CommEndpoint} for Android-specific 'Intent' communication. This simulates a TIM
 * server communication from the library's perspective.
 */
public class IntentCommEndpoint implements CommEndpoint {
	/**
	 * Used as the source class in every logger entering/exiting call and as the prefix of the
	 * error source string in login error replies.
	 */
	public static final String CLASS_NAME = IntentCommEndpoint.class.getName();

	@NonNull
	private final Terminal terminal;
	@NonNull
	private final CommListener listener;
	/**
	 * Derived per instance in the constructor from the terminal's logger name, so log output
	 * follows that terminal's logging configuration.
	 */
	@NonNull
	private final Logger logger;

	/**
	 * Reported as the terminal id in every status notification, in the feature request reply and
	 * in the activation receipt; nothing in this class changes it.
	 */
	private String terminalId = "00000000";
	/**
	 * Placed both in the activation receipt's ACT_ID item and in the Response_Activate, so the
	 * printed receipt and the reply carry the same counter.
	 */
	private long actSeqCounter = 1;

	/**
	 * The {@linkplain IntentCommEndpoint} communicates via Android intents to another
	 * application.
	 *
	 * @param terminal
	 *            terminal implementation
	 * @param terminalSettings
	 *            terminal settings already in use by current terminal implementation
	 * @param listener
	 *            listener to apply
	 */
	public IntentCommEndpoint(@NonNull final Terminal terminal,
			@NonNull final TerminalSettingsImmutable terminalSettings,
			@NonNull final CommListener listener) {
		// The logger name is the terminal's logger name followed by this package's name with its
		// first Terminal.LOGGER_NAME.length() characters cut off. substring throws if LOGGER_NAME
		// is longer than the package name.
		logger = Logger.getLogger(terminal.getLoggerName()
				+ getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
		logger.entering(CLASS_NAME, "<constructor>");

		this.terminal = terminal;
		this.listener = listener;

		// From here on the forwarder routes activity results to this endpoint; dispose clears the
		// registration by setting it to null.
		TerminalAndroid.getActivityResultForwarder().setEndpoint(this);

		logger.exiting(CLASS_NAME, "<constructor>");
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void connect(boolean finalAttempt) {
		logger.entering(CLASS_NAME, "connect", Boolean.valueOf(finalAttempt));

		// A final attempt leaves the listener untouched. Any other attempt reports a disconnect
		// instead of a connection.
		if (finalAttempt) {
			// nothing to do
		} else {
			// Posted rather than called directly, so listener.disconnected runs later on the main
			// thread, after connect has returned and released this object's lock.
			new Handler(Looper.getMainLooper()).post(listener::disconnected);
		}

		logger.exiting(CLASS_NAME, "connect");
	}

	/** @return not null */
	@NonNull
	public synchronized Intent createIntent(String sixmlMessage) {
		// The action string and the "SIXml-PL3" extra key form the contract with the receiving
		// app; parseResult reads the answer from the same key.
		Intent intent = new Intent("com.worldline.sixml.1.REQUEST");
		intent.putExtra("SIXml-PL3", sixmlMessage);
		return intent;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void disconnect() {
		logger.entering(CLASS_NAME, "disconnect");
		logger.exiting(CLASS_NAME, "disconnect");
	}

	/** {@inheritDoc} */
	@Override
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose()");

		// disconnect takes the lock itself; the forwarder is unregistered afterwards in its own
		// synchronized block, so no responseReceived call can run in between.
		disconnect();
		synchronized (this) {
			TerminalAndroid.getActivityResultForwarder().setEndpoint(null);
		}

		logger.exiting(CLASS_NAME, "dispose()");
	}

	/** @return may be null */
	@Nullable
	public synchronized String parseResult(Intent intent) {
		// Returns null when there is no intent, no extras bundle or no "SIXml-PL3" string; passing
		// that null on to responseReceived makes the listener see a disconnect.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				return bundle.getString("SIXml-PL3");
			}
		}
		return null;
	}

	/**
	 * Handles responses of the terminal. Receives the responses via the registered
	 * {@linkplain ActivityResultForwarder} of the {@linkplain TerminalAndroid} object (see
	 * {@linkplain TerminalAndroid#getActivityResultForwarder()}).
	 *
	 * @param xmlMessage
	 *            the sixml response of the terminal, any response may be sent, command or
	 *            notification, or null
	 */
	public synchronized void responseReceived(@Nullable final String xmlMessage) {
		logger.entering(CLASS_NAME, "responseReceived", xmlMessage);

		try {
			if (xmlMessage != null) {
				// Frames exchanged with the listener carry one leading byte before the UTF-8 XML
				// text. For example, "<a/>" encodes to 4 bytes, and the buffer becomes 5 bytes: 1,
				// '<', 'a', '/', '>'.
				final byte[] apidu = xmlMessage.getBytes(StandardCharsets.UTF_8);

				// The buffer is sized exactly, so array() returns the whole frame without unused
				// tail bytes.
				ByteBuffer buf = ByteBuffer.allocate(apidu.length + 1);
				buf.put((byte) 1);
				buf.put(apidu);

				listener.messageReceived(buf.array());
			} else {
				// A null message is taken as the remote side ending the exchange, not as an error.
				listener.disconnected();
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Receive message failed with exception: ", e);
			// Any exception thrown by the listener while handling the message is reported as an
			// invalid answer. The early return skips the exiting log entry.
			listener.connectionFailed(ResultCode.API_INVALID_ANSWER);
			return;
		}

		logger.exiting(CLASS_NAME, "responseReceived");
	}

	/**
	 * Sends the request or notification to the terminal via Android intent.
	 *
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void sendMessage(final int functionId, final byte[] apdu)
			throws IOException {
		// Reverses the framing of responseReceived: byte 0 is skipped and the rest is decoded as
		// UTF-8. An empty apdu throws here, before the try, so the caller gets an unchecked
		// exception rather than IOException.
		final String sixmlMessage = new String(apdu, 1, apdu.length - 1, StandardCharsets.UTF_8);

		logger.entering(CLASS_NAME, "sendMessage", sixmlMessage);

		try {
			// Virtual messages that have been answered by our memory permanent virtual terminal
			final List<SixmlMessage> virtualAnswer = answerSendMessage(sixmlMessage);

			// Null means the virtual terminal does not handle this message, so the raw XML text
			// goes to the other application.
			if (virtualAnswer == null) {
				TerminalAndroid.getActivityResultForwarder().sendMessage(sixmlMessage);

			} else {
				// Posting to the main looper makes the local answers arrive asynchronously, after
				// sendMessage returns and releases the lock. This mirrors the timing of a real
				// intent round trip, and the listener is not re-entered from inside its own send
				// call.
				new Handler(Looper.getMainLooper())
						.post(() -> IntentCommEndpoint.this.forwardMessages(virtualAnswer));
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Send failed with exception: ", e);
			// Parse and dispatch failures, including DataFormatException from the XML reader,
			// surface as IOException carrying only the exception text; the original exception is
			// not attached as the cause.
			throw new IOException(e.toString());
		}

		logger.exiting(CLASS_NAME, "sendMessage");
	}

	// === private ===

	private final XmlReader xmlReader = new XmlReader();
	/**
	 * Shared by forwardMessages to serialise each virtual answer back into XML text.
	 */
	private final XmlWriter xmlWriter = new XmlWriter();

	/**
	 * Features are appended in call order, so the order of the calls in answerFeatureRequest is
	 * the order of the reply's feature list.
	 */
	private void addFeature(List<Feature> featureList, FeatureType featureType, String value) {
		Feature feature = new Feature();
		feature.setFeatureType(featureType.value);
		feature.setValue(value);
		featureList.add(feature);
	}

	private void addFeature(List<Feature> featureList, FeatureType featureType, int value) {
		addFeature(featureList, featureType, Integer.toString(value));
	}

	private void addFeature(List<Feature> featureList, FeatureType featureType, boolean value) {
		// Booleans are encoded as "1" for true and "0" for false.
		addFeature(featureList, featureType, value ? "1" : "0");
	}

	private void addFeature(
			List<Feature> featureList,
			FeatureType featureType,
			FeaturesSixml.Support value) {
		// DISABLED, SUPPORTED and MANDATORY map to "0", "1" and "2". Any other value falls to the
		// default branch and adds no feature at all.
		switch (value) {
			case DISABLED:
				addFeature(featureList, featureType, 0);
				break;
			case SUPPORTED:
				addFeature(featureList, featureType, 1);
				break;
			case MANDATORY:
				addFeature(featureList, featureType, 2);
				break;
			default:
				break;
		}
	}

	private void addFeatureHex(List<Feature> featureList, FeatureType featureType, int value) {
		// Bitmask features are sent as lowercase hex without leading zeros, e.g. 26 becomes "1a".
		// A negative value becomes eight hex digits in two's complement.
		addFeature(featureList, featureType, Integer.toHexString(value));
	}

	private List<SixmlMessage> answerActivateRequest(Request_Activate requestActivate) {

		// Build receipts

		TimeDate now = new TimeDate();

		Recipient recipient = Recipient.MERCHANT;
		ArrayList<ReceiptItem> receiptItems = new ArrayList<>();

		// These four items supply the values for the FIELD_TRM_ID, FIELD_ACT_ID,
		// FIELD_TIME_STAMP_DATE and FIELD_TIME_STAMP_TIME elements in the activation layout. The
		// same 'now' is also used for the reply's timestamp.
		receiptItems.add(new ReceiptItem(ReceiptItemType.TRM_ID, recipient, terminalId));
		receiptItems.add(new ReceiptItem(ReceiptItemType.ACT_ID, recipient, Long.toString(actSeqCounter)));
		receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, recipient, now.toStringReceiptDate()));
		receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, recipient, now.toStringReceiptTime()));

		// Only a merchant layout is configured in receiptFormatterActivate, so the returned list
		// holds whatever receipts the formatter builds from that layout.
		List<Receipt> intermediateReceipts = receiptFormatterActivate
				.formatReceipt(terminal, new ReceiptItems(ReceiptType.PURCHASE, receiptItems));

		// convert receipts

		PrintData printData = new PrintData();
		// Each formatted receipt is converted into the protocol's receipt type, with its recipient
		// mapped through the protocol Recipient converter.
		for (Receipt ir : intermediateReceipts) {
			com.velneria.timapi.protocol.sixml.Receipt receipt = new com.velneria.timapi.protocol.sixml.Receipt();
			receipt.setRecipient(
					com.velneria.timapi.protocol.constants.sixml.Recipient.convert(ir.getRecipient()));
			receipt.setValue(ir.getValue());
			printData.getReceipt().add(receipt);
		}

		// build messages

		Notification_TerminalStatus status = createBaseStatusNotification();
		// Activation reports both logged in and an open management status, overriding the
		// logged-out and closed defaults of the base notification.
		status.setConnectionStatus(com.velneria.timapi.protocol.constants.sixml.ConnectionStatus.convert(
				ConnectionStatus.LOGGED_IN));
		status.setManagementStatus(com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(
				ManagementStatus.OPEN));

		List<SixmlMessage> result = new ArrayList<>();

		// The status notification is listed first, so forwardMessages delivers it to the listener
		// before the response.
		result.add(status);

		Response_Activate reply = new Response_Activate();
		reply.setResultCode((long) com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(
				ResultCode.OK));
		reply.setTimeStamp(ConvertTimApi2SIXml.convertTimeDate(now));
		// The reply echoes the request's sequence number, which is how the receiver can match the
		// answer to its request.
		reply.setSequenceNumber(requestActivate.getSequenceNumber());
		reply.setActSeqCounter(actSeqCounter);
		reply.setPrintData(printData);
		result.add(reply);

		return result;
	}

	private List<SixmlMessage> answerDeactivateRequest(Request_Deactivate requestDeactivate) {
		// Deactivation keeps the base notification's CLOSED management status and only raises the
		// connection status to logged in.
		Notification_TerminalStatus status = createBaseStatusNotification();
		status.setConnectionStatus(com.velneria.timapi.protocol.constants.sixml.ConnectionStatus.convert(
				ConnectionStatus.LOGGED_IN));

		List<SixmlMessage> result = new ArrayList<>();

		result.add(status);

		Response_Deactivate reply = new Response_Deactivate();
		reply.setResultCode(
				(long) com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(ResultCode.OK));
		reply.setTimeStamp(ConvertTimApi2SIXml.convertTimeDate(new TimeDate()));
		reply.setSequenceNumber(requestDeactivate.getSequenceNumber());
		result.add(reply);

		return result;
	}

	private List<SixmlMessage> answerError(
			long sequenceNumber,
			@NonNull ResultCode resultCode,
			@NonNull final String errorSource,
			@NonNull final String errorMessage) {
		// The reply's result code ends up as the converted resultCode argument, because it is set
		// a second time below and that later call wins.
		Response_Error reply = new Response_Error();
		reply.setResultCode(
				(long) com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(ResultCode.OK));
		reply.setTimeStamp(ConvertTimApi2SIXml.convertTimeDate(new TimeDate()));
		reply.setSequenceNumber(sequenceNumber);
		reply.setResultCode((long) com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(resultCode));
		// The human-readable message is looked up from the result code for this terminal, while
		// the caller's errorMessage text goes into the native error block.
		reply.setErrorMessage(ErrorMessages.getErrorMessage(resultCode, terminal));

		NativeError nativeError = new NativeError();
		nativeError.setErrorSource(errorSource);
		// The native error code copies the reply's final result code, so both fields always agree.
		nativeError.setErrorCode(reply.getResultCode());
		nativeError.setErrorMessage(errorMessage);
		reply.setNativeError(nativeError);

		List<SixmlMessage> result = new ArrayList<>();
		result.add(reply);
		return result;
	}

	private List<SixmlMessage> answerFeatureRequest(Request_FeatureRequest requestFeatureRequest) {
		// Answers a feature request with a fixed capability set, built the same way on every call;
		// nothing depends on the request except the echoed sequence number.
		Response_FeatureRequest reply = new Response_FeatureRequest();
		reply.setResultCode(
				(long) com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(ResultCode.OK));
		reply.setTimeStamp(ConvertTimApi2SIXml.convertTimeDate(new TimeDate()));
		reply.setSequenceNumber(requestFeatureRequest.getSequenceNumber());
		reply.setTerminalId(terminalId);
		Features features = new Features();
		List<Feature> featureList = features.getFeature();

		// The protocol level is sent in decimal, whereas guides and function sets below are
		// bitmasks sent in hex via addFeatureHex.
		addFeature(featureList, FeatureType.SIXML_PROTOCOL_LEVEL,
				com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(
						ProtocolLevel.SIXML_2_2));
		addFeatureHex(featureList, FeatureType.SIXML_GUIDES,
				com.velneria.timapi.protocol.constants.sixml.Guides.convert(EnumSet.of(Guides.RETAIL)));
		// Each EnumSet is converted to a bitmask. These sets declare which functions the virtual
		// terminal advertises, alongside the ones answerSendRequest handles locally.
		addFeatureHex(featureList, FeatureType.SIXML_STATUS_FUNCTIONS,
				com.velneria.timapi.protocol.constants.sixml.StatusFunctions
						.convert(EnumSet.of(StatusFunctions.ERROR,
								StatusFunctions.FEATURE_REQUEST, StatusFunctions.TERMINAL_STATUS)));
		addFeatureHex(featureList, FeatureType.SIXML_ADMIN_FUNCTIONS,
				com.velneria.timapi.protocol.constants.sixml.AdminFunctions
						.convert(EnumSet.of(AdminFunctions.ACTIVATE,
								AdminFunctions.DEACTIVATE, AdminFunctions.LOGIN,
								AdminFunctions.LOGOUT, AdminFunctions.BALANCE)));
		addFeatureHex(featureList, FeatureType.SIXML_FINANCIAL_TRANSACTIONS,
				com.velneria.timapi.protocol.constants.sixml.FinancialTransactions.convert(
						EnumSet.of(FinancialTransactions.PURCHASE,
								FinancialTransactions.REVERSAL)));
		// No non-financial transactions are offered, so this feature is sent as the hex string
		// "0".
		addFeatureHex(featureList, FeatureType.SIXML_NON_FINANCIAL_TRANSACTIONS, 0);

		addFeature(featureList, FeatureType.DEFERRED_AUTHORISATION, false);
		// Auto commit is the only feature sent through the Support overload, so it goes out as
		// "2".
		addFeature(featureList, FeatureType.SIXML_AUTO_COMMIT, FeaturesSixml.Support.MANDATORY);
		addFeature(featureList, FeatureType.SIXML_REQUEST_REPETITION, false);
		addFeature(featureList, FeatureType.SIXML_ALLOW_CLOSED_CARD_INSERTION, false);
		addFeature(featureList, FeatureType.SIXML_PERSISTENT_STATE, true);
		addFeature(featureList, FeatureType.SIXML_CUSTOM_INIT_TRANSACTION_SCREEN, false);
		addFeature(featureList, FeatureType.SIXML_WAKE_UP, false);

		addFeature(featureList, FeatureType.PAYMENT_DCC, false);
		addFeature(featureList, FeatureType.PAYMENT_DECLINED_RECEIPTS, false);
		addFeature(featureList, FeatureType.PAYMENT_PARTIAL_APPROVAL, false);
		addFeature(featureList, FeatureType.PAYMENT_PARTIAL_COMMIT, false);

		addFeature(featureList, FeatureType.EP2_AVAILABLE, true);
		addFeature(featureList, FeatureType.EP2_DCC, false);
		addFeature(featureList, FeatureType.EP2_DECLINED_RECEIPTS, false);
		addFeature(featureList, FeatureType.EP2_INSTALLMENT, false);
		addFeature(featureList, FeatureType.EP2_REFERENCED_TRANSACTIONS, false);
		addFeature(featureList, FeatureType.EP2_DEFERRED_AUTHORISATION, false);
		addFeature(featureList, FeatureType.EP2_CREDENTIAL_ON_FILE, false);

		// Printer and both displays are reported as installed, while none of the hardware settings
		// below are offered.
		addFeature(featureList, FeatureType.HARDWARE_PRINTER_INSTALLED, true);
		addFeature(featureList, FeatureType.HARDWARE_DISPLAY_CARDHOLDER_INSTALLED, true);
		addFeature(featureList, FeatureType.HARDWARE_DISPLAY_MERCHANT_INSTALLED, true);

		addFeature(featureList, FeatureType.HARDWARE_SETTING_DISPLAY_BRIGHTNESS, false);
		addFeature(featureList, FeatureType.HARDWARE_SETTING_DISPLAY_CONTRAST, false);
		addFeature(featureList, FeatureType.HARDWARE_SETTING_TONES_ALERT, false);
		addFeature(featureList, FeatureType.HARDWARE_SETTING_TONES_KEYPAD, false);
		addFeature(featureList, FeatureType.HARDWARE_SETTING_TERMINAL_LANGUAGE, false);
		addFeature(featureList, FeatureType.HARDWARE_SETTING_POWER_MANAGEMENT_MODE, false);

		reply.setFeatures(features);

		List<SixmlMessage> result = new ArrayList<>();
		result.add(reply);
		return result;
	}

	private List<SixmlMessage> answerKeepAlive() {
		List<SixmlMessage> result = new ArrayList<>();
		// A keep-alive notification is answered by sending a new keep-alive notification back.
		result.add(new Notification_KeepAlive());
		return result;
	}

	/** @return login reply, or an error reply if the protocol options do not match */
	private List<SixmlMessage> answerLoginRequest(Request_Login requestLogin) {
		// The expected level is the decimal string of the converted SIXML_2_2 value, which matches
		// how answerFeatureRequest reports the level.
		String expectedProtocolLevel = Integer.toString(
				com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(ProtocolLevel.SIXML_2_2));

		// Only the protocol level and guides options are checked; any other option in the login
		// request is ignored.
		List<ProtocolOption> protocolOptions = requestLogin.getProtocolOptionList().getProtocolOption();
		String protocolLevel = protocolOptionValue(protocolOptions, OptionType.SIXML_PROTOCOL_LEVEL);
		// An absent option gives null and fails the check, with the error text showing 'null'. The
		// comparison is an exact string match, so a value that differs in format, such as extra
		// spaces, is rejected.
		if (protocolLevel == null || !protocolLevel.equals(expectedProtocolLevel)) {
			return answerError(requestLogin.getSequenceNumber(), ResultCode.SIXML_INVALID_REQUEST,
					CLASS_NAME + ".answerLoginRequest",
					"Protocol option 'Protocol Level' invalid: is '" + protocolLevel + "' should be '"
							+ expectedProtocolLevel + "'");
		}

		// Guides are compared as lowercase hex without leading zeros, because Integer.toHexString
		// produces that form. An uppercase or zero-padded value in the request fails the check.
		String expectedGuides = Integer.toHexString(
				com.velneria.timapi.protocol.constants.sixml.Guides.convert(EnumSet.of(Guides.RETAIL)));
		String guides = protocolOptionValue(protocolOptions, OptionType.SIXML_GUIDES);
		if (guides == null || !guides.equals(expectedGuides)) {
			return answerError(requestLogin.getSequenceNumber(), ResultCode.SIXML_INVALID_REQUEST,
					CLASS_NAME + ".answerLoginRequest",
					"Protocol option 'Guides' invalid: is '" + guides + "' should be '" + expectedGuides
							+ "'");
		}

		// --- Reply Login
		Notification_TerminalStatus status = createBaseStatusNotification();
		// A successful login reports logged in but leaves management CLOSED in both the
		// notification and the reply; only activation opens it.
		status.setConnectionStatus(com.velneria.timapi.protocol.constants.sixml.ConnectionStatus.convert(
				ConnectionStatus.LOGGED_IN));

		List<SixmlMessage> result = new ArrayList<>();

		result.add(status);

		Response_Login reply = new Response_Login();
		reply.setResultCode(
				(long) com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(ResultCode.OK));
		reply.setTimeStamp(ConvertTimApi2SIXml.convertTimeDate(new TimeDate()));
		reply.setSequenceNumber(requestLogin.getSequenceNumber());
		reply.setManagementStatus(com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(
				ManagementStatus.CLOSED));
		result.add(reply);

		return result;
	}

	private List<SixmlMessage> answerLogoutRequest(Request_Logout requestLogout) {
		List<SixmlMessage> result = new ArrayList<>();

		// Logout sends the base notification unchanged: logged out, closed, idle, with an empty
		// card reader.
		result.add(createBaseStatusNotification());

		Response_Logout reply = new Response_Logout();
		reply.setResultCode(
				(long) com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(ResultCode.OK));
		reply.setTimeStamp(ConvertTimApi2SIXml.convertTimeDate(new TimeDate()));
		reply.setSequenceNumber(requestLogout.getSequenceNumber());
		result.add(reply);

		return result;
	}

	/** @return <b>null</b> if not supported */
	@Nullable
	private List<SixmlMessage> answerSendMessage(String sixmlMessage) throws DataFormatException {
		// The root element name decides the dispatch; any root other than the two handled ones
		// returns null, and the caller then forwards the message to the other application.
		XmlNode xmlNode = xmlReader.readXml(sixmlMessage);
		String xmlType = xmlNode.getName();
		switch (xmlType) {
			case "sixml:Notification":
				return answerSendNotification(new Notification(xmlNode));
			case "sixml:Request":
				return answerSendRequest(xmlNode, new Request(xmlNode));
			default:
				return null;
		}
	}

	/** @return <b>null</b> if not supported */
	@Nullable
	private List<SixmlMessage> answerSendNotification(Notification notification) {
		// Only keep-alive notifications are answered locally; other notification functions return
		// null and are forwarded.
		switch (Function.withValueIfValid(notification.getFunction())) {
			case KEEP_ALIVE:
				return answerKeepAlive();
			default:
				return null;
		}
	}

	/** @return <b>null</b> if not supported */
	@Nullable
	private List<SixmlMessage> answerSendRequest(XmlNode xmlNode, Request request) {
		// Login, logout, activate, deactivate and feature request are answered here. Each typed
		// request is rebuilt from the same parsed node, and every other function returns null and
		// is forwarded.
		switch (Function.withValueIfValid(request.getFunction())) {
			case LOGIN:
				return answerLoginRequest(new Request_Login(xmlNode));
			case LOGOUT:
				return answerLogoutRequest(new Request_Logout(xmlNode));
			case ACTIVATE:
				return answerActivateRequest(new Request_Activate(xmlNode));
			case DEACTIVATE:
				return answerDeactivateRequest(new Request_Deactivate(xmlNode));
			case FEATURE_REQUEST:
				return answerFeatureRequest(new Request_FeatureRequest(xmlNode));
			default:
				return null;
		}
	}

	/** @return not null */
	@NonNull
	private Notification_TerminalStatus createBaseStatusNotification() {
		// Builds the idle, logged-out, closed defaults that each answer builder starts from,
		// before overriding the connection or management status it needs.
		Notification_TerminalStatus status = new Notification_TerminalStatus();
		status.setCardReaderStatus(com.velneria.timapi.protocol.constants.sixml.CardReaderStatus
				.convert(CardReaderStatus.CARD_READER_EMPTY));
		status.setConnectionStatus(com.velneria.timapi.protocol.constants.sixml.ConnectionStatus
				.convert(ConnectionStatus.LOGGED_OUT));
		status.setManagementStatus(com.velneria.timapi.protocol.constants.sixml.ManagementStatus
				.convert(ManagementStatus.CLOSED));
		status.setTransactionStatus(com.velneria.timapi.protocol.constants.sixml.TransactionStatus
				.convert(TransactionStatus.IDLE));
		status.setTerminalId(terminalId);
		// An empty DisplayContent is attached, so the notification always carries a display block
		// even though nothing is shown.
		status.setDisplayContent(new DisplayContent());
		return status;
	}

	/** @return not null */
	@NonNull
	private static CustomReceiptFormatter createReceiptFormatterActivate() {
		// The merchant layout has a centered title, a blank line, date on the left with time on
		// the right, a blank line, then Trm-Id and Act-Id rows and a closing blank line.
		CustomReceiptFormatter receiptFormatter = new CustomReceiptFormatter();

		ArrayList<CustomReceiptFormatter.LineFormat> printLayoutMerchant =
				new ArrayList<CustomReceiptFormatter.LineFormat>();
		{
			ArrayList<CustomReceiptFormatter.TextElement> text = new ArrayList<>();
			text.add(new CustomReceiptFormatter.TextElement("*** Terminal activation ***",
					CustomReceiptFormatter.TextAlignment.CENTER));
			printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat(text));
		}
		// A LineFormat with no elements produces a blank separator line.
		printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat());
		{
			ArrayList<CustomReceiptFormatter.TextElement> text = new ArrayList<>();
			text.add(new CustomReceiptFormatter.TextElement(
					CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE,
					CustomReceiptFormatter.TextAlignment.LEFT));
			text.add(new CustomReceiptFormatter.TextElement(
					CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME,
					CustomReceiptFormatter.TextAlignment.RIGHT));
			printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat(text));
		}
		printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat());
		{
			ArrayList<CustomReceiptFormatter.TextElement> text = new ArrayList<>();
			text.add(new CustomReceiptFormatter.TextElement("Trm-Id: ",
					CustomReceiptFormatter.TextAlignment.LEFT));
			text.add(new CustomReceiptFormatter.TextElement(
					CustomReceiptFormatter.TextType.FIELD_TRM_ID,
					CustomReceiptFormatter.TextAlignment.RIGHT));
			printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat(text));
		}
		{
			ArrayList<CustomReceiptFormatter.TextElement> text = new ArrayList<>();
			text.add(new CustomReceiptFormatter.TextElement("Act-Id: ",
					CustomReceiptFormatter.TextAlignment.LEFT));
			text.add(new CustomReceiptFormatter.TextElement(
					CustomReceiptFormatter.TextType.FIELD_ACT_ID,
					CustomReceiptFormatter.TextAlignment.RIGHT));
			printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat(text));
		}
		printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat());

		receiptFormatter.setLineFormatsMerchant(printLayoutMerchant);

		return receiptFormatter;
	}

	/** @return not null */
	@NonNull
	private static CustomReceiptFormatter createReceiptFormatterBalance() {
		// The merchant layout starts with a blank line, then a centered "Balance OK" line, a
		// date/time row, and Attendant-Id, ECR-Id and Trm-Id rows.
		CustomReceiptFormatter receiptFormatter = new CustomReceiptFormatter();

		ArrayList<CustomReceiptFormatter.LineFormat> printLayoutMerchant =
				new ArrayList<CustomReceiptFormatter.LineFormat>();
		printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat());
		{
			ArrayList<CustomReceiptFormatter.TextElement> text = new ArrayList<>();
			text.add(new CustomReceiptFormatter.TextElement("Balance OK ",
					CustomReceiptFormatter.TextAlignment.CENTER));
			printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat(text));
		}
		printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat());
		{
			ArrayList<CustomReceiptFormatter.TextElement> text = new ArrayList<>();
			text.add(new CustomReceiptFormatter.TextElement(
					CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE,
					CustomReceiptFormatter.TextAlignment.LEFT));
			text.add(new CustomReceiptFormatter.TextElement(
					CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME,
					CustomReceiptFormatter.TextAlignment.RIGHT));
			printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat(text));
		}
		{
			ArrayList<CustomReceiptFormatter.TextElement> text = new ArrayList<>();
			text.add(new CustomReceiptFormatter.TextElement("Attendant-Id: ",
					CustomReceiptFormatter.TextAlignment.LEFT));
			text.add(new CustomReceiptFormatter.TextElement(
					CustomReceiptFormatter.TextType.USER_ID, CustomReceiptFormatter.TextAlignment.RIGHT));
			printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat(text));
		}
		{
			ArrayList<CustomReceiptFormatter.TextElement> text = new ArrayList<>();
			text.add(new CustomReceiptFormatter.TextElement("ECR-Id: ",
					CustomReceiptFormatter.TextAlignment.LEFT));
			text.add(new CustomReceiptFormatter.TextElement(
					CustomReceiptFormatter.TextType.POS_ID, CustomReceiptFormatter.TextAlignment.RIGHT));
			// This line carries Condition.ECR_INFO, so its output depends on that condition, while
			// the other lines carry no condition.
			printLayoutMerchant
					.add(new CustomReceiptFormatter.LineFormat(CustomReceiptFormatter.Condition.ECR_INFO,
							text));
		}
		{
			ArrayList<CustomReceiptFormatter.TextElement> text = new ArrayList<>();
			text.add(new CustomReceiptFormatter.TextElement("Trm-Id: ",
					CustomReceiptFormatter.TextAlignment.LEFT));
			text.add(new CustomReceiptFormatter.TextElement(
					CustomReceiptFormatter.TextType.FIELD_TRM_ID,
					CustomReceiptFormatter.TextAlignment.RIGHT));
			printLayoutMerchant.add(new CustomReceiptFormatter.LineFormat(text));
		}
		receiptFormatter.setLineFormatsMerchant(printLayoutMerchant);

		return receiptFormatter;
	}

	/** @return <b>null</b> if the option is not present */
	@Nullable
	private String protocolOptionValue(
			List<ProtocolOption> protocolOptionList,
			OptionType optionType) {
		// The first option with a matching type wins, so a later duplicate of the same option is
		// ignored. Option type values that withValueIfValid maps to a different constant never
		// match.
		for (final ProtocolOption option : protocolOptionList) {
			if (optionType == OptionType.withValueIfValid(option.getOptionType())) {
				return option.getValue();
			}
		}
		return null;
	}

	/**
	 * Field initializers run before the constructor body, so both formatters exist before any
	 * message can be answered. They are built once per endpoint and reused.
	 */
	private final CustomReceiptFormatter receiptFormatterActivate =
			createReceiptFormatterActivate();
	private final CustomReceiptFormatter receiptFormatterBalance =
			createReceiptFormatterBalance();

	// Delivers virtual answers as if they had been received from the terminal
	private void forwardMessages(List<SixmlMessage> virtualAnswer) {
		// Each answer is serialised and fed through responseReceived in list order, so the
		// listener receives it exactly like a framed reply from a real terminal. It runs on the
		// main thread because sendMessage posts it there.
		for (SixmlMessage answer : virtualAnswer) {
			String sixml = xmlWriter.writeXml(answer.toXmlNode());
			responseReceived(sixml);
		}
	}
}
