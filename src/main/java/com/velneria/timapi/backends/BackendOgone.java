/*
 * Runs card refunds against a remote REST payment host over HTTPS, driven by a state machine,
 * instead of a card terminal. A CREDIT transaction call stores the merchant and payment
 * identifiers and the refund body in the state machine and fires its refund event. The state
 * machine then calls sendRequest, which builds a signed HTTP request and runs it on a single
 * worker thread. When the reply arrives, responseReceived parses the JSON and feeds one of three
 * events back into the state machine. Every state-machine event is fired while holding the
 * stateMachine monitor, so user calls, HTTP replies and timer callbacks never drive it at the same
 * time.
 */
package com.velneria.timapi.backends;

import static com.velneria.timapi.receipts.CustomReceiptFormatter.TextType.FIELD_AMOUNT;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TextType.FIELD_CURRENCY;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TextType.FIELD_ORIGINAL_TRANS_REF;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TextType.FIELD_TRX_REF_NUM;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TextType.TRANSACTION_TYPE;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TranslatedText.ORIGINAL_TRANS_REF;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TranslatedText.TOTAL_EFT;
import static com.velneria.timapi.receipts.CustomReceiptFormatter.TranslatedText.TRX_REF_NO;

import com.velneria.timapi.Amount;
import com.velneria.timapi.MerchantOption;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.constants.MerchantOptionType;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.JsonReader;
import com.velneria.timapi.protocol.JsonWriter;
import com.velneria.timapi.protocol.OgoneContainer;
import com.velneria.timapi.protocol.OgoneMessage;
import com.velneria.timapi.protocol.constants.ogone.FunctionTypes;
import com.velneria.timapi.protocol.ogone.AdditionalInfoForRequest;
import com.velneria.timapi.protocol.ogone.Request_Refund;
import com.velneria.timapi.protocol.ogone.Response_GetPayment;
import com.velneria.timapi.protocol.ogone.Response_Refund;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.ReceiptFormatter;
import com.velneria.timapi.statemachine.ogone.ConvertTimApi2Ogone;
import com.velneria.timapi.statemachine.ogone.StateMachine;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Only refunds (TransactionType.CREDIT) are accepted; every other transaction type ends in
 * API_FUNCTION_DISALLOWED.
 */
public class BackendOgone
	extends BackendSupportNone
{
	/**
	 * One HTTP exchange with the host. The constructor signs the request up front, so the signed
	 * date is the time the object is built, not the time it is sent. run performs the call and
	 * reports back through responseReceived unless cancel was called first.
	 */
	public class RunnableHttpRequest
		implements Runnable
	{
		/**
		 * Read and written only inside synchronized(this), because cancel is called from the
		 * submitting thread while run works on the scheduler thread.
		 */
		private boolean cancelled = false;
		private final URL url;
		private final String requestMethod;
		private final String dateTime;
		private final String content;
		private final String contentType;
		private final String metaInfo;
		private final String canonicalUrl;
		private final String encodedSignature;
		/**
		 * Set in run so that cancel can disconnect a call that is in progress; a disconnect makes
		 * the blocked read throw IOException, which run then drops because cancelled is set.
		 */
		private HttpURLConnection connection = null;

		/**
		 * relativePath is resolved against urlServer. content may be null for bodiless calls.
		 * integratorName goes only into the meta-info header. Throws TimException with
		 * API_CONNECT_FAIL_TERMINAL when the path cannot form a URL.
		 */
		public RunnableHttpRequest(final String relativePath, final String method, final String content, final String integratorName)
			throws TimException, IOException, GeneralSecurityException, URISyntaxException
		{
			// Prepare the request data: date, signature, etc.

			final ZonedDateTime gmtTime = ZonedDateTime.now(ZoneOffset.UTC);

			// The same string is sent as the Date header and signed, so the header and the
			// signature always agree; it is always formatted in UTC.
			dateTime = DateTimeFormatter.RFC_1123_DATE_TIME
				.format(gmtTime);

			try
			{
				// urlServer always ends in "/", so a path such as "M1/payments/P9" is appended
				// under the version segment rather than replacing its last segment.
				url = new URL(urlServer, relativePath);
			}
			catch(MalformedURLException e)
			{
				throw new TimException(ResultCode.API_CONNECT_FAIL_TERMINAL);
			}

			requestMethod = method;
			this.content = content;
			// Only POST carries a JSON body; for GET the content type is empty, both in the header
			// and in the second line of the signed string.
			contentType = method.equals("POST") ? "application/json" : "";

			// The meta-info JSON is Base64-encoded once here and reused, unchanged, for both the
			// header and the signature.
			final JsonNode rootNode = new JsonNode("");

			rootNode.getChildren().add(new JsonNode("PlatformIdentifier", " Java/"));
			rootNode.getChildren().add(new JsonNode("APIIdentifier", "Worldline_TIMAPI/v2.10.0"));
			rootNode.getChildren().add(new JsonNode("APICreator", "Worldline"));
			rootNode.getChildren().add(new JsonNode("Integrator", integratorName));

			metaInfo = new String(
				Base64.getEncoder().encode(
					new JsonWriter().writeJson(rootNode).getBytes(StandardCharsets.UTF_8)));

			// With no host given, java.net.URI leaves out the whole authority, port included, so
			// the result is just path, query and fragment, e.g. "/v2/M1/payments/P9/refund".
			canonicalUrl = new URI(null, null, null, url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toString();

			// Line breaks (and the run of characters the pattern matches after them) become one
			// space, and the ends are trimmed, so the value placed in the signed string sits on
			// one line. The basic Base64 encoder emits no line breaks, so metaInfo normally passes
			// through unchanged.
			final Pattern crlfPattern = Pattern.compile("\r?\n[\\s-[\r\n]]*", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

			// The signed string uses the lower-case header name, while the header actually sent
			// keeps its mixed-case spelling.
			final String headerMetaInfo = "X-GCS-ServerMetaInfo".toLowerCase();
			final String sanitizedMetaInfo = crlfPattern.matcher(metaInfo).replaceAll(" ").trim();

			// Fields are newline-terminated in a fixed order: method, content type, date,
			// meta-info header, path. For a refund this gives
			// "POST\napplication/json\n<date>\nx-gcs-servermetainfo:<base64>\n/v2/M1/payments/P9/refund\n".
			// Changing the order or any separator changes the HMAC.
			final StringBuilder stringBuilder = new StringBuilder()
				.append(requestMethod).append("\n")
				.append(contentType).append("\n")
				.append(dateTime).append("\n")
				.append(headerMetaInfo).append(":").append(sanitizedMetaInfo).append("\n")
				.append(canonicalUrl).append("\n");

			final byte[] canonical = stringBuilder.toString().getBytes("UTF-8");
			// HMAC-SHA256 keyed with the API secret prepared in the outer constructor; the Base64
			// digest is sent in the Authorization header as "GCS v1HMAC:<key>:<signature>".
			final Mac mac = Mac.getInstance("HmacSHA256");

			mac.init(hmacSecretKey);

			final String signature = new String(Base64.getEncoder().encode(mac.doFinal(canonical)));

			encodedSignature = signature;
		}

		/**
		 * Safe to call before, during or after run. Before run starts, it makes run return at
		 * once; during run, it disconnects the open connection.
		 */
		public synchronized void cancel()
		{
			cancelled = true;

			if(connection != null)
				connection.disconnect();
		}

		@Override
		public void run()
		{
			// A request cancelled while it waited in the scheduler queue never opens a connection.
			synchronized(this)
			{
				if(cancelled)
					return;
			}

			// Actually send the request to the server

			ResultCode code = ResultCode.OK;

			try
			{
				logger.info("URL: " + url);

				connection = (HttpURLConnection)url.openConnection();
				// The timeout setting is in seconds. Two seconds are added, so with 30 the read
				// timeout is 32000 ms, longer than the 30000 ms that armTaskTimeout waits.
				connection.setReadTimeout(getTerminal().getSettings().getOmnichannelHostTimeout() * 1000 + 2000);
				connection.setRequestProperty("connection", "close");
				connection.setRequestProperty("Content-Type", contentType);
				connection.setRequestProperty("Accept", "application/json");
				connection.setRequestProperty("Date", dateTime);
				connection.setRequestProperty("X-GCS-ServerMetaInfo", metaInfo);
				connection.setRequestProperty("Authorization", "GCS v1HMAC:" + authCredentialsKey + ":" + encodedSignature);
				connection.setRequestMethod(requestMethod);
				connection.setDoOutput(true);
				connection.setUseCaches(false);

				// A GET has a null body and writes nothing. After the body is written,
				// cancellation is checked again before waiting for the response.
				if(content != null)
				{
					final OutputStream os =connection.getOutputStream();

					os.write(content.getBytes(StandardCharsets.UTF_8));

					synchronized(this)
					{
						if(cancelled)
							return;
					}
				}

				logger.info("Response Code " + connection.getResponseCode());
				logger.info("Content length " + connection.getContentLength());

				// Result interpretation

				BufferedReader reader;
				final StringBuilder stringBuilder = new StringBuilder();

				// Any status outside 200..299 is an error. A 403 maps to DECLINED_INVALID_MERCHANT
				// and every other error to SIXML_INVALID_REQUEST; the error body, if any, is still
				// passed on for the state machine to read.
				if(connection.getResponseCode() >= 300 || connection.getResponseCode() < 200)
				{
					// Get error message

					if(connection.getResponseCode() == 403)
					{
						reader = (connection.getContentLength() > 0) ?
							new BufferedReader(new InputStreamReader(connection.getErrorStream())) :
							null;

						// Authentication/Authorization failed.

						code = ResultCode.DECLINED_INVALID_MERCHANT;
					}
					else
					{
						reader = (connection.getContentLength() > 0) ?
							new BufferedReader(new InputStreamReader(connection.getErrorStream())) :
							null;

						// Something bad with the request.

						code = ResultCode.SIXML_INVALID_REQUEST;
					}
				}
				else
				{
					// Read the response body, if there is one.

					reader = (connection.getContentLength() > 0) ?
						new BufferedReader(new InputStreamReader(connection.getInputStream())) :
						null;
				}

				// A body is read only when the server reports a positive Content-Length. A zero or
				// unknown (-1) length leaves resultString empty. Lines are joined without their
				// line breaks.
				if(reader != null)
				{
					while(true)
					{
						final String line = reader.readLine();

						if(line == null)
							break;

						stringBuilder.append(line);
					}
				}

				final String resultString = stringBuilder.toString();

				logger.info("Ogone response: " + resultString);

				// A cancelled request reports nothing, so a newer request that replaced it is the
				// only one that reaches the state machine.
				synchronized(this)
				{
					if(cancelled)
						return;
				}

				// Cleared before responseReceived, so a follow-up request started while the state
				// machine handles this reply does not find and cancel this finished one.
				synchronized(BackendOgone.this)
				{
					runnableHttpRequest = null;
				}

				responseReceived(code, resultString.getBytes("UTF-8"));
			}
			catch(IOException e)
			{
				// An IOException caused by cancel's disconnect is dropped here; only real network
				// failures are logged and reported.
				synchronized(this)
				{
					if(cancelled)
						return;
				}

				logger.log(Level.WARNING, "Failed sending request to server", e);

				synchronized(BackendOgone.this)
				{
					runnableHttpRequest = null;
				}

				// A null body tells responseReceived to store no message and fire the error event
				// with TIM_CONNECT_FAIL_PAYMENT_HOST.
				responseReceived(ResultCode.TIM_CONNECT_FAIL_PAYMENT_HOST, null);
			}
		}
	}

	/**
	 * Runs on the shared backend timer and re-arms itself, so it ticks every 10 seconds until
	 * cancelTaskKeepAliveCheck is called.
	 */
	public class TaskKeepAliveTimer
		extends TimerTask
	{
		private TaskKeepAliveTimer()
		{
		}

		@Override
		public void run()
		{
			eventKeepAliveTimer();
		}
	}

	/**
	 * Fires when the host does not answer within the configured timeout; responseReceived cancels
	 * it as soon as any reply arrives.
	 */
	public class TaskTimeout
		extends TimerTask
	{
		private TaskTimeout()
		{
		}

		@Override
		public void run()
		{
			eventTimeout();
		}
	}


	/**
	 * Immutable holder for a response string and an error flag; the one-argument constructor sets
	 * error to false.
	 */
	public static class OgoneResponseMessage
	{
		public final String data;
		public final boolean error;

		public OgoneResponseMessage(String data, boolean error)
		{
			this.data = data;
			this.error = error;
		}

		public OgoneResponseMessage(String data)
		{
			this.data = data;
			this.error = false;
		}

	}

	/**
	 * Mutable holder for the two kinds of host reply, a refund result and a payment lookup; each
	 * is null until its setter is called.
	 */
	public static class OgoneTransaction
	{
		public Response_Refund responseRefund = null;
		public Response_GetPayment responseGetPayment = null;

		public void setResponseRefund(Response_Refund responseRefund)
		{
			this.responseRefund = responseRefund;
		}

		public void setResponseGetPayment(Response_GetPayment responseGetPayment)
		{
			this.responseGetPayment = responseGetPayment;
		}
	}


	public static final String CLASS_NAME = BackendOgone.class.getName();

	/**
	 * Receives this backend so that its actions can call sendRequest and the timer methods; every
	 * event call is made under its monitor.
	 */
	private final StateMachine stateMachine = new StateMachine(this);

	/**
	 * Base host URL, normalised in the constructor to end in "v2/" or "V2/" followed by a slash;
	 * every request path is resolved against it.
	 */
	private URL urlServer = null;
	private String authCredentialsKey = null;
	private String authCredentialsSecret = null;
	/**
	 * Built once from the UTF-8 bytes of the API secret and shared by every request's HMAC.
	 */
	private SecretKeySpec hmacSecretKey = null;
	/**
	 * Each of the two timer fields is null while its timer is not armed; the cancel methods rely
	 * on that.
	 */
	private TimerTask taskTimeout = null;
	private TimerTask taskKeepAliveTimer = null;
	private TransactionType runningTransactionType = null;
	private ReceiptFormatter receiptFormatterTransaction = null;
	/**
	 * The request currently queued or in flight; guarded by the monitor of this backend. A new
	 * submit cancels the one held here.
	 */
	private RunnableHttpRequest runnableHttpRequest = null;
	/**
	 * A single thread, so requests run one at a time in submission order.
	 */
	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	/**
	 * Registered as a listener in the constructor; the blocking transaction call waits on it for
	 * the completion that the asynchronous path reports.
	 */
	private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();

	private final static String ogoneAPIVersion = "v2";


	/**
	 * Requires API key, API secret and host URL in the terminal settings and throws
	 * IllegalArgumentException when any is null or the URL is malformed. Starts the state machine
	 * before returning.
	 */
	public BackendOgone(final Terminal terminal, final TimSavedState timSavedState)
		throws UnsupportedEncodingException
	{
		super(terminal, timSavedState);

		if(	(terminal.getSettings().getOmnichannelAPIKey() == null) ||
			(terminal.getSettings().getOmnichannelAPISecret() == null) ||
			(terminal.getSettings().getOmnichannelHostURL() == null))
		{
			throw new IllegalArgumentException("Missing Ogone parameters");
		}

		createReceiptFormatterTransaction();

		// Compute base URL

		try
		{
			String url = getTerminal().getSettings().getOmnichannelHostURL();

			// Appending the slash first lets the version check below look for a trailing "v2/".
			if(url.charAt(url.length() - 1) != '/')
				url = url.concat("/");

			// The version test accepts either "v2/" or "V2/" as the ending. A base of ".../api"
			// becomes ".../api/v2/", while ".../V2" becomes ".../V2/" with no second version
			// segment.
			boolean ogoneAPIVesionMissing = true;

			if(url.endsWith(ogoneAPIVersion.toUpperCase() + "/"))
				ogoneAPIVesionMissing = false;
			else if(url.endsWith(ogoneAPIVersion.toLowerCase() + "/"))
				ogoneAPIVesionMissing = false;

			if(ogoneAPIVesionMissing)
				url = url.concat(ogoneAPIVersion + "/");

			urlServer = new URL(url);
		}
		catch(MalformedURLException e)
		{
			throw new IllegalArgumentException("Invalid URL");
		}

		authCredentialsKey = terminal.getSettings().getOmnichannelAPIKey();
		authCredentialsSecret = terminal.getSettings().getOmnichannelAPISecret();
		hmacSecretKey = new SecretKeySpec(authCredentialsSecret.getBytes("UTF-8"), "HmacSHA256");

		// There is no physical terminal connection, so the backend starts in the disconnected
		// status.
		setDisconnectedTerminalStatus();

		stateMachine.start();
		addListener(synchronousRequest);
	}


	/**
	 * Builds one custom layout used for both receipt copies. The cardholder and merchant lists are
	 * identical except for the printable card number field on the second line. Each list holds:
	 * blank line, transaction type, card number, blank line, date left with time right, reference
	 * number, original reference, blank line, total line.
	 */
	private void createReceiptFormatterTransaction()
	{
		receiptFormatterTransaction = new CustomReceiptFormatter();

		CustomReceiptFormatter.TextAlignment textAlignmentLeft = CustomReceiptFormatter.TextAlignment.LEFT;
		CustomReceiptFormatter.TextAlignment textAlignmentRight = CustomReceiptFormatter.TextAlignment.RIGHT;

		CustomReceiptFormatter.TextElement textElement;
		CustomReceiptFormatter.LineFormat lineFormat;
		List<CustomReceiptFormatter.TextElement> textElements;
		List<CustomReceiptFormatter.LineFormat> lineFormats = new ArrayList<>();

		// Cardholder receipt lines

		lineFormat = new CustomReceiptFormatter.LineFormat();
		lineFormats.add(lineFormat);

		// Transaction type

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(TRANSACTION_TYPE, textAlignmentLeft);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		// Card number

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, textAlignmentLeft);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		lineFormat = new CustomReceiptFormatter.LineFormat();
		lineFormats.add(lineFormat);

		// Date, time

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(FIELD_TIME_STAMP_DATE, textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_TIME_STAMP_TIME, textAlignmentRight);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		// Transaction Ref Nr

		textElements = new ArrayList<>();
		// Translated label rendered through "%s: " on the left and the field value on the right of
		// the same line.
		textElement = new CustomReceiptFormatter.TextElement(TRX_REF_NO, "%s: ", textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_TRX_REF_NUM, textAlignmentRight);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		// Original Transaction Ref

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(ORIGINAL_TRANS_REF, "%s: ", textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_ORIGINAL_TRANS_REF, textAlignmentRight);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		lineFormat = new CustomReceiptFormatter.LineFormat();
		lineFormats.add(lineFormat);

		// Total EFT

		textElements = new ArrayList<>();
		// Four elements on one line: translated label plus a space, currency, a literal colon,
		// then the amount aligned right.
		textElement = new CustomReceiptFormatter.TextElement(TOTAL_EFT, "%s ", textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_CURRENCY, textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(":", textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_AMOUNT, textAlignmentRight);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		((CustomReceiptFormatter)receiptFormatterTransaction).setLineFormatsCardholder(lineFormats);


		// Merchant receipt lines

		// Transaction type

		lineFormats = new ArrayList<>();

		// From here on the same line sequence is rebuilt for the merchant copy; a change to one
		// copy must be mirrored in the other to keep them aligned.
		lineFormat = new CustomReceiptFormatter.LineFormat();
		lineFormats.add(lineFormat);

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(TRANSACTION_TYPE, textAlignmentLeft);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		// Card number

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, textAlignmentLeft);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		lineFormat = new CustomReceiptFormatter.LineFormat();
		lineFormats.add(lineFormat);

		// Date, time

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(FIELD_TIME_STAMP_DATE, textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_TIME_STAMP_TIME, textAlignmentRight);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		// Transaction Ref Nr

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(TRX_REF_NO, "%s: ", textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_TRX_REF_NUM, textAlignmentRight);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		// Original Transaction Ref

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(ORIGINAL_TRANS_REF, "%s: ", textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_ORIGINAL_TRANS_REF, textAlignmentRight);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		lineFormat = new CustomReceiptFormatter.LineFormat();
		lineFormats.add(lineFormat);

		// Total EFT

		textElements = new ArrayList<>();
		textElement = new CustomReceiptFormatter.TextElement(TOTAL_EFT, "%s ", textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_CURRENCY, textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(":", textAlignmentLeft);
		textElements.add(textElement);
		textElement = new CustomReceiptFormatter.TextElement(FIELD_AMOUNT, textAlignmentRight);
		textElements.add(textElement);

		lineFormat = new CustomReceiptFormatter.LineFormat(textElements);
		lineFormats.add(lineFormat);

		((CustomReceiptFormatter)receiptFormatterTransaction).setLineFormatsMerchant(lineFormats);
	}


	/**
	 * Called on the scheduler thread. contentBytes is null only after a network failure. The
	 * timeout is cancelled first, so a reply that arrives late cannot also trigger the timeout
	 * event.
	 */
	private void responseReceived(ResultCode resultCode, byte[] contentBytes)
	{
		final String content = contentBytes != null ? new String(contentBytes, StandardCharsets.UTF_8) : null;

		logger.entering(CLASS_NAME, "responseReceived", new Object[] { resultCode, content });
		cancelTaskTimeout();

		try
		{
			final JsonNode jsonData = content != null ?
				new JsonReader().readJson(content) :
				null; // Some functions do not have response body

			// The parsed message is stored before the event fires, so the state machine's handlers
			// can read it. With no running request the reply is treated as invalid, whatever its
			// result code.
			synchronized(stateMachine)
			{
				stateMachine.setLastReceivedMessage(jsonData); // can be null

				if(getRunningRequest() == null)
					stateMachine.eventResponseInvalid();
				else if(resultCode == ResultCode.OK)
					stateMachine.eventResponseRequest();
				else
					stateMachine.eventResponseError();
			}
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING, "Failed to parse received response", e);

			// A parse failure, or a failure while the state machine handles the reply, ends in
			// eventResponseInvalid; an error thrown by that event is swallowed because nothing on
			// this worker thread could report it.
			try
			{
				synchronized(stateMachine)
				{
					stateMachine.eventResponseInvalid();
				}
			}
			catch(TimException e1)
			{
				// ignored
			}
		}

		logger.exiting(CLASS_NAME, "responseReceived");
	}

	/**
	 * Schedules one tick 10 seconds out. Overwriting the field without cancelling would leave an
	 * older timer running, which is why eventKeepAliveTimer cancels before re-arming.
	 */
	public void armKeepAliveTimer()
	{
		logger.entering(CLASS_NAME, "armKeepAliveTimer");

		taskKeepAliveTimer = new TaskKeepAliveTimer();
		Backend.sharedTimerSchedule(taskKeepAliveTimer, 10 * 1000);

		logger.exiting(CLASS_NAME, "armKeepAliveTimer");
	}

	/**
	 * The delay is the host timeout setting in seconds converted to milliseconds as a long, e.g.
	 * 30 gives 30000 ms.
	 */
	public void armTaskTimeout()
	{
		logger.entering(CLASS_NAME, "armTaskTimeout");

		taskTimeout = new TaskTimeout();
		Backend.sharedTimerSchedule(taskTimeout, getTerminal().getSettings().getOmnichannelHostTimeout() * 1000L);

		logger.exiting(CLASS_NAME, "armTaskTimeout");
	}

	/**
	 * Cancelling and nulling lets it be called repeatedly or when no timer is armed.
	 */
	public void cancelTaskKeepAliveCheck()
	{
		if(taskKeepAliveTimer != null)
		{
			taskKeepAliveTimer.cancel();
			taskKeepAliveTimer = null;
		}
	}

	public void cancelTaskTimeout()
	{
		if(taskTimeout != null)
		{
			taskTimeout.cancel();
			taskTimeout = null;
		}
	}

	/**
	 * The saved state is tagged "backendOgone" and filled by updateSavedState, which only
	 * delegates to the base class.
	 */
	@Override
	public TimSavedState createSavedState()
	{
		final TimSavedState result = new TimSavedState("backendOgone");

		updateSavedState(result);

		return result;
	}

	@Override
	public void dispose()
	{
		logger.entering(CLASS_NAME, "dispose");

		// Held so that no reply or timer event reaches the state machine while it is being torn
		// down.
		synchronized(stateMachine)
		{
			super.dispose();

			stateMachine.dispose();
		}

		// shutdown stops new submissions; a request already queued on the scheduler may still run.
		scheduler.shutdown();

		logger.exiting(CLASS_NAME, "dispose");
	}

	/**
	 * Each tick only cancels and re-arms the timer; no request is sent from here.
	 */
	public void eventKeepAliveTimer()
	{
		// eventKeepalive

		cancelTaskKeepAliveCheck();
		armKeepAliveTimer();
	}

	/**
	 * Cancelled first so the field is null before the state machine runs, letting its actions arm
	 * a fresh timeout. Exceptions are logged because this runs on the timer thread.
	 */
	public void eventTimeout()
	{
		cancelTaskTimeout();

		try
		{
			synchronized(stateMachine)
			{
				stateMachine.eventTaskTimeout();
			}
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING, "eventTimeout", e);
		}
	}

	public ReceiptFormatter getReceiptFormatterTransaction()
	{
		return receiptFormatterTransaction;
	}

	public TransactionType getRunningTransactionType()
	{
		return runningTransactionType;
	}

	/**
	 * Serialises requestMessage to JSON when present. A null message, used for the payment lookup,
	 * sends a request with no body.
	 */
	public void sendRequest(FunctionTypes functionName, OgoneMessage requestMessage, OgoneContainer requestContainer)
		throws TimException, IOException, GeneralSecurityException, URISyntaxException
	{
		String request = null;

		if(requestMessage != null)
		{
			request = new JsonWriter().writeJson(requestMessage.toJsonNode());

			logger.info("Send request(" + functionName + "): " + request);
		}

		submitRequestAsync(functionName, request, requestContainer);
	}

	/**
	 * Both amount-only overloads build a request from the terminal's current transaction data and
	 * merchant options, then delegate to the request-based variant.
	 */
	@Override
    public TransactionResponse transaction(TransactionType transactionType, Amount amount)
        throws TimException
    {
        TransactionRequest request = new TransactionRequest();

        request.setTransactionData(getTerminal().getTransactionData());
        request.setMerchantOptions(getTerminal().getMerchantOptions());
        request.setAmount(amount);

        return transaction(transactionType, request);
    }

	@Override
    public void transactionAsync(TransactionType transactionType, Amount amount)
        throws TimException
    {
        TransactionRequest request = new TransactionRequest();

        request.setTransactionData(getTerminal().getTransactionData());
        request.setMerchantOptions(getTerminal().getMerchantOptions());
        request.setAmount(amount);

        transactionAsync(transactionType, request);
    }

	@Override
	public void updateSavedState(TimSavedState savedState)
	{
		super.updateSavedState(savedState);
	}

	/**
	 * Blocks until the refund completes and returns its response, or throws the exception that the
	 * completion carried.
	 */
	@Override
	public TransactionResponse transaction(
		TransactionType transactionType,
		TransactionRequest request)
		throws TimException
	{
		// Only one request may run at a time; a second call fails at once with REQUEST_PENDING.
		if(hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		TransactionData transactionData = request.getTransactionData();

		if(transactionData == null)
		{
			throw new IllegalArgumentException("TransactionData is null");
		}

		final Amount timApiAmount = request.getAmount();

		switch(transactionType)
		{
			case CREDIT:
				{
					// A refund needs the payment ID of an earlier host payment, taken from the
					// transaction data.
					if(transactionData.getOmnichannelPaymentId() == null)
					{
						logger.log(Level.WARNING, "TransactionRequest: No payment ID available for an Ogone refund.");

						throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
					}

					AdditionalInfoForRequest additionalInfoForRequest = new AdditionalInfoForRequest();

					additionalInfoForRequest.setMerchantId(transactionData.getOmnichannelMerchantId());
					additionalInfoForRequest.setPaymentId(transactionData.getOmnichannelPaymentId());

					Request_Refund refundRequestObject = new Request_Refund();

					refundRequestObject.setAmountOfMoney(ConvertTimApi2Ogone.convertAmount(timApiAmount));

					String additionalMerchantData = null;

					// Only the first ADDITIONAL_MERCHANT_DATA option is used, and it becomes the
					// refund's references; later ones are ignored.
					for(MerchantOption merchantOption : request.getMerchantOptions())
					{
						if(merchantOption.getType() == MerchantOptionType.ADDITIONAL_MERCHANT_DATA)
						{
							additionalMerchantData = merchantOption.getValue();

							break;
						}
					}

					if(additionalMerchantData != null)
					{
						refundRequestObject.setReferences(
							ConvertTimApi2Ogone.convertReference(additionalMerchantData));
					}

					// Check if it is possible to do the Refund

					try
					{
						// All state is set and the refund event fired under one lock, so the
						// worker thread's reply cannot reach the state machine before the refund
						// data and running request are in place.
						synchronized(stateMachine)
						{
							setFailTransactionType(transactionType); // fail with transactionType, not requestType
							this.runningTransactionType = transactionType;
							stateMachine.setRequestFullInfo(additionalInfoForRequest);
							stateMachine.setRequestRefund(refundRequestObject);
							synchronousRequest.prepareWait(RequestType.TRANSACTION); // register listener before starting, as background thread may finish directly!
							setRunningRequest(RequestType.TRANSACTION);
							stateMachine.eventRefund();
						}
					}
					catch(TimException tE)
					{
						failRunningRequest(tE);

						throw tE;
					}
					catch(Exception e)
					{
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));

						// Checked exceptions from the try body are TimException and handled above,
						// so anything rethrown here is unchecked.
						throw e;
					}

					// Runs outside the stateMachine lock, so the reply thread can take that lock
					// and complete the request while this thread waits.
					synchronousRequest.waitForRequestCompleted();

					if(synchronousRequest.getLastException() != null)
						throw synchronousRequest.getLastException();

					logger.exiting(CLASS_NAME, "transaction");

					return synchronousRequest.getLastTransactionResponse();
				}
				default:
				{
					logger.log(Level.WARNING, "TransactionRequest: function type not allowed");

					throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
				}
		}
	}

	/**
	 * Same refund set-up as transaction, but it returns after firing the event and the result
	 * arrives through the listeners. A pending request is reported through
	 * notifyTransactionCompleted instead of being thrown.
	 */
	@Override
	public void transactionAsync(TransactionType transactionType, TransactionRequest request)
		throws TimException
	{
		if(hasRunningRequest())
		{
			notifyTransactionCompleted(new TimException(ResultCode.REQUEST_PENDING), null);
			return;
		}

		TransactionData transactionData = request.getTransactionData();

		if(transactionData == null)
		{
			throw new IllegalArgumentException("TransactionData is null");
		}

		final Amount timApiAmount = request.getAmount();

		switch(transactionType)
		{
			case CREDIT:
			{
				// Unlike the pending case above, a missing payment ID is thrown to the caller, not
				// sent to the listeners.
				if(transactionData.getOmnichannelPaymentId() == null)
				{
					logger.log(Level.WARNING, "TransactionRequest: No payment ID available for an Ogone refund.");

					throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
				}

				AdditionalInfoForRequest additionalInfoForRequest = new AdditionalInfoForRequest();

				additionalInfoForRequest.setMerchantId(transactionData.getOmnichannelMerchantId());
				additionalInfoForRequest.setPaymentId(transactionData.getOmnichannelPaymentId());

				Request_Refund refundRequestObject = new Request_Refund();

				refundRequestObject.setAmountOfMoney(ConvertTimApi2Ogone.convertAmount(timApiAmount));

				String additionalMerchantData = null;

				for(MerchantOption merchantOption : request.getMerchantOptions())
				{
					if(merchantOption.getType() == MerchantOptionType.ADDITIONAL_MERCHANT_DATA)
					{
						additionalMerchantData = merchantOption.getValue();

						break;
					}
				}

				if(additionalMerchantData != null)
				{
					refundRequestObject.setReferences(
						ConvertTimApi2Ogone.convertReference(additionalMerchantData));
				}

				// Check if it is possible to do the Refund

				try
				{
					synchronized(stateMachine)
					{
						setFailTransactionType(transactionType); // fail with transactionType, not requestType
						this.runningTransactionType = transactionType;
						stateMachine.setRequestFullInfo(additionalInfoForRequest);
						stateMachine.setRequestRefund(refundRequestObject);
						setRunningRequest(RequestType.TRANSACTION);
						stateMachine.eventRefund();
					}
				}
				catch(TimException tE)
				{
					failRunningRequest(tE);

					throw tE;
				}
				catch(Exception e)
				{
					failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));

					throw e;
				}


				break;
			}
			default:
			{
				logger.log(Level.WARNING, "TransactionRequest: function type not allowed");

				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			}
		}
	}

	/**
	 * Maps the function to a path and method: GETPAYMENT sends GET
	 * "<merchant>/payments/<payment>", and REFUND sends POST to the same path plus "/refund".
	 * requestContainer must be an AdditionalInfoForRequest, or the cast throws; any other function
	 * throws IllegalArgumentException.
	 */
	private void submitRequestAsync(FunctionTypes fn, String requestBody, OgoneContainer requestContainer)
		throws TimException, IOException, GeneralSecurityException, URISyntaxException
	{
		final String relativePath;
		final String requestMethod;

		switch(fn)
		{
			case GETPAYMENT:
			{
				AdditionalInfoForRequest additionalInfo = (AdditionalInfoForRequest)requestContainer;

				relativePath = additionalInfo.getMerchantId() + "/payments/" + additionalInfo.getPaymentId();
				requestMethod = "GET";

				break;
			}
			case REFUND:
			{
				AdditionalInfoForRequest additionalInfo = (AdditionalInfoForRequest)requestContainer;

				relativePath = additionalInfo.getMerchantId() + "/payments/" + additionalInfo.getPaymentId() + "/refund";
				requestMethod = "POST";

				break;
			}
			default:
				throw new IllegalArgumentException("Unknown Ogone function");
		}

		final RunnableHttpRequest newRequest;

		// The previous request is cancelled and its replacement stored under the same lock that
		// run uses to clear the field, so only the newest request can report back.
		synchronized(this)
		{
			if(runnableHttpRequest != null)
			{
				runnableHttpRequest.cancel();
				runnableHttpRequest = null;
			}

			runnableHttpRequest =
				new RunnableHttpRequest(
					relativePath,
					requestMethod,
					requestBody,
					((AdditionalInfoForRequest)requestContainer).getMerchantId());

			newRequest = runnableHttpRequest;
		}

		// Handed to the single-thread scheduler outside the lock; the request may start and finish
		// before this method returns.
		scheduler.execute(newRequest);
	}
}
