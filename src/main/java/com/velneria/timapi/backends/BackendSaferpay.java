/*
 * Drives card payments against a remote payment gateway by posting JSON over HTTP and feeding each
 * reply into a StateMachine. The public request methods build gateway request objects, store them
 * on the state machine, mark a running request and fire an event, all while holding the state
 * machine's lock. The state machine then calls sendRequest, which replaces any in-flight
 * RunnableHttpRequest and queues the new one on a single-thread scheduler; the runnable classifies
 * the HTTP reply and hands it to responseReceived, which parses the JSON and fires the matching
 * response event. Blocking variants wait on a SynchronousTerminalListener registered in the
 * constructor, while the Async variants return at once and leave the outcome to listeners. When
 * the connection mode is NONE, activation, connect, login and their counterparts complete locally
 * without any network traffic.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.JsonReader;
import com.velneria.timapi.protocol.JsonWriter;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.constants.saferpay.HttpPostCode;
import com.velneria.timapi.protocol.constants.saferpay.IdGenerator;
import com.velneria.timapi.protocol.constants.saferpay.StatusCode;
import com.velneria.timapi.protocol.saferpay.Options;
import com.velneria.timapi.protocol.saferpay.Recurring;
import com.velneria.timapi.protocol.saferpay.RegisterAlias;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeDirect;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeReferenced;
import com.velneria.timapi.protocol.saferpay.Request_Capture;
import com.velneria.timapi.protocol.saferpay.Request_InsertAlias;
import com.velneria.timapi.protocol.saferpay.Request_Refund;
import com.velneria.timapi.protocol.saferpay.Request_RefundDirect;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.CustomReceiptFormatter.LineFormat;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextAlignment;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextElement;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextType;
import com.velneria.timapi.receipts.NormalReceiptFormatter;
import com.velneria.timapi.receipts.ReceiptFormatter;
import com.velneria.timapi.statemachine.saferpay.ConvertSaferpay2TimApi;
import com.velneria.timapi.statemachine.saferpay.ConvertTimApi2Saferpay;
import com.velneria.timapi.statemachine.saferpay.StateMachine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;

/**
 * Implementation for a Saferpay Api backend interface.
 */
public class BackendSaferpay extends BackendSupportNone {
	
	/**
	 * Performs one POST to the gateway on the scheduler thread and reports its outcome through
	 * responseReceived. The success path clears the outer runnableHttpRequest field and reports
	 * unless the request was cancelled. The IOException path reports only while this instance is
	 * still the one stored in that field.
	 */
	public class RunnableHttpRequest implements Runnable {
		/**
		 * Set by cancel() from the thread calling sendRequest and read by run() on the scheduler
		 * thread without a lock, so it is volatile to make the change visible across threads.
		 */
		private volatile boolean cancelled;

		/**
		 * The HttpURLConnection of this request.
		 */
		private HttpURLConnection connection;

		/**
		 * The content to send in the request.
		 */
		private final String content;
		
		/**
		 * The final url for the request.
		 */
		private final URL url;
		
		
		/**
		 * Builds the target by resolving relativeUrl against urlServer. Because the constructor of
		 * the outer class makes urlServer end in '/', a base of ".../api/" and a relative "a/b"
		 * give ".../api/a/b". A MalformedURLException is reported as API_CONNECT_FAIL_TERMINAL.
		 */
		public RunnableHttpRequest(final String relativeUrl, final String content) throws TimException {
			super();
			this.cancelled = false;
			this.connection = null;
			
			try {
				this.url = new URL(urlServer, relativeUrl);
			} catch (MalformedURLException e) {
				throw new TimException(ResultCode.API_CONNECT_FAIL_TERMINAL);
			}
			this.content = content;
		}
		
		/**
		 * Cancels the current request.
		 */
		public synchronized void cancel() {
			// Disconnecting an open connection makes a blocked write or read in run() fail with an
			// IOException. If run() has not yet opened its connection, the field is still null,
			// and the flag alone stops run() at its first check.
			this.cancelled = true;
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		/**
		 * Reads from the stream until the buffer is full or the stream ends.
		 */
		private void readFully(final InputStream stream, final byte[] buffer) throws IOException {
			// Loops because a single read may return fewer bytes than requested. A -1 from the
			// stream ends the loop early and leaves the rest of the buffer as it was.
			int offset = 0;
			while (offset < buffer.length) {
				final int count = stream.read(buffer, offset, buffer.length - offset);
				if (count < 0) {
					break;
				}
				offset += count;
			}
		}
		
		/**
		 * Reads from the stream until the stream ends.
		 */
		private byte[] readAll(final InputStream stream) throws IOException {
			// Copies 4096-byte chunks into a growing output buffer until read returns -1. A stream
			// that ends at once yields an empty array.
			final ByteArrayOutputStream output = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			int count;
			while ((count = stream.read(buffer)) >= 0) {
				output.write(buffer, 0, count);
			}
			return output.toByteArray();
		}
		
		@Override
		public void run() {
			// Covers a request that sendRequest cancelled while it was still queued behind another
			// task on the single scheduler thread.
			if (cancelled) {
				return;
			}
			
			try {
				logger.info("URL: " + url);
				
				// "connection: close" asks the server to close the socket after replying, and the
				// body is declared as UTF-8 JSON. The credentials are appended to "Basic " exactly
				// as configured, with no encoding step here. setDoOutput must be called before
				// getOutputStream, and writing the body happens before getResponseCode sends the
				// request and waits for the reply.
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("connection", "close");
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				connection.setRequestProperty("Accept", "application/json");
				connection.setRequestProperty("Authorization", "Basic " + authCredentials);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.getOutputStream().write(content.getBytes(charsetUtf8));
				
				// A cancel during the upload ends the run here without calling responseReceived,
				// so the replacement request is the only one whose outcome reaches the state
				// machine.
				if (cancelled) {
					return;
				}
				
				// The status may come back null; a null status is mapped to SIXML_INVALID_REQUEST
				// below.
				final StatusCode statusCode = StatusCode.withValueIfValid(connection.getResponseCode());
				logger.info("Status Code " + statusCode);
				logger.info("Content length " + connection.getContentLength());
				logger.info("Content type " + connection.getContentType());
				
				// Starts as OK and is only downgraded. A status that is not in the error list
				// below, including a non-OK one, keeps OK and is delivered with whatever body was
				// read.
				ResultCode resultCode = ResultCode.OK;
				byte[] response;
				// Only the media type before ';' is compared, so "application/json; charset=utf-8"
				// matches. A missing or different content type skips reading entirely and delivers
				// an empty body with SIXML_INVALID_REQUEST.
				if (connection.getContentType() != null && "application/json".equals(connection.getContentType().split(";")[0].trim())) {
					// HttpURLConnection throws from getInputStream for error statuses, so any
					// non-OK body is read from the error stream. That stream can be null, in which
					// case an empty body is used.
					if (StatusCode.OK == statusCode) {
						response = readAll(connection.getInputStream());
					} else {
						final InputStream errorStream = connection.getErrorStream();
						response = errorStream == null ? new byte[0] : readAll(errorStream);
					}
					
					if (statusCode != null) {
						// These gateway error statuses all collapse to SIXML_INVALID_REQUEST, and
						// responseReceived turns that into eventResponseError while a request is
						// running.
						switch (statusCode) {
							case ACCESS_DENIED:
							case AUTHENTICATION_FAILED:
							case INTERNAL_ERROR:
							case NOT_ACCEPTABLE:
							case REQUEST_FAILED:
							case UNSUPPORTED_MEDIA_TYPE:
							case VALIDATION_ERROR:
								resultCode = ResultCode.SIXML_INVALID_REQUEST;
								break;
							default:
								break;
						}
					} else {
						resultCode = ResultCode.SIXML_INVALID_REQUEST;
					}
				} else {
					resultCode = ResultCode.SIXML_INVALID_REQUEST;
					response = new byte[0];
				}
				
				// The lock is the same one sendRequest holds while replacing the field, so the
				// field cannot be cleared in the middle of a swap. responseReceived is then called
				// outside that lock, because it takes the state machine's lock instead.
				if (!cancelled) {
					synchronized (BackendSaferpay.this) {
						runnableHttpRequest = null;						
					}
					
					responseReceived(resultCode, response);
				}
				
			} catch (IOException e) {
				// Reached on connect, write or read failures, and also when cancel() disconnects
				// the socket under a running request.
				logger.log(Level.WARNING, "Failed sending request to server", e);

				synchronized (BackendSaferpay.this) {
					// A request that sendRequest has already replaced returns here without
					// reporting, so a cancelled request does not produce an error event for its
					// successor.
					if (runnableHttpRequest != this) {
						return;
					}
					runnableHttpRequest = null;						
				}
				
				// Only the current request reaches this point, and it reports API_INVALID_ANSWER
				// with an empty body.
				responseReceived(ResultCode.API_INVALID_ANSWER, new byte[0]);
			}
			
		}
	}
	
	/** The name of this class for logging purposes. */
	public static final String CLASS_NAME = BackendSaferpay.class.getName();

	/**
	 * Used both to encode request bodies and to decode response bodies, so both directions match
	 * the charset declared in the Content-Type header.
	 */
	private static final Charset charsetUtf8 = Charset.forName("UTF-8");

	/**
	 * Read from the terminal settings in the constructor and sent verbatim after "Basic " on every
	 * request.
	 */
	private String authCredentials;

	private ReceiptFormatter receiptFormatterTransaction;
	/**
	 * The activation and deactivation formatters are only created in connection mode NONE and stay
	 * null otherwise; they are used only in the NONE branches of activate and deactivate.
	 */
	private CustomReceiptFormatter receiptFormatterActivate;
	private CustomReceiptFormatter receiptFormatterDeactivate;
	private CustomReceiptFormatter receiptFormatterBalance;

	/**
	 * Set at the start of both transaction entry points, before their arguments are validated, so
	 * it still holds the type even when validation then throws.
	 */
	private TransactionType runningTransactionType;
	
	/**
	 * The single in-flight HTTP request, or null when there is none. It is guarded by this
	 * object's monitor in sendRequest and in RunnableHttpRequest.run.
	 */
	private RunnableHttpRequest runnableHttpRequest;
	/**
	 * Has one thread, so HTTP requests run one after another in submission order, and a cancelled
	 * request finishes or exits before its replacement starts.
	 */
	private final ScheduledExecutorService scheduler;
	/**
	 * The blocking methods call prepareWait before firing their event and waitForRequestCompleted
	 * after releasing the state machine lock. dispose sets this field to null.
	 */
	private SynchronousTerminalListener synchronousRequest;

	/**
	 * A running counter for the sequence numbers of the requests.
	 */
	private int nextSequenceNumber;
	
	/**
	 * The state machine processing the Saferpay requests and responses.
	 */
	private final StateMachine stateMachine;
	
	/**
	 * The server to connect to.
	 */
	private URL urlServer;
	/**
	 * Creates a new backend interface.
	 *
	 * @param terminal the {@code Terminal} instance associated to this backend interface
	 * @param initData data used to restore disconnected terminals, may be {@code null}
	 */
	public BackendSaferpay(final Terminal terminal, final TimSavedState initData) {
		// The order matters: the receipt formatters and connection settings are prepared before
		// the state machine starts, and the waiting listener is registered last.
		super(terminal, initData);
		
		stateMachine = new StateMachine(this);
		runnableHttpRequest = null;
		scheduler = Executors.newScheduledThreadPool(1);
		synchronousRequest = new SynchronousTerminalListener();
		runningTransactionType = null;
		
		nextSequenceNumber = 1;
		urlServer = null;
		authCredentials = null;

		createReceiptFormatterTransaction();
		createReceiptFormatterBalance();
		
		// Only the local, network-free activate and deactivate paths print these receipts, so they
		// are built only in that mode.
		if (terminal.getSettings().getConnectionMode() == ConnectionMode.NONE) {
			createReceiptFormatterActivate();
			createReceiptFormatterDeactivate();
		}
		
		setTerminalId(getTerminal().getSettings().getSaferpayTerminalId());
		try {
			String baseUrl = getTerminal().getSettings().getSaferpayBaseUrl();
			// A trailing slash makes URL resolution append relative paths instead of replacing the
			// last segment; without it, ".../api" plus "a/b" would resolve to ".../a/b". An empty
			// base string makes charAt(-1) throw StringIndexOutOfBoundsException here, and that
			// exception is not caught.
			if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
				baseUrl += "/";
			}
			urlServer = new URL(baseUrl);
		} catch (MalformedURLException e) {
			// An invalid base URL fails the construction with an unchecked
			// IllegalArgumentException rather than a TimException.
			throw new IllegalArgumentException("Invalid URL");
		}
		
		authCredentials = terminal.getSettings().getSaferpayCredentials();
		
		// The terminal starts in the disconnected status before the state machine is started, so
		// the machine's initial work sees that status.
		setDisconnectedTerminalStatus();
		stateMachine.start();
		addListener(synchronousRequest);

	}

	/**
	 * Merchant-only layout printed in the order added: a blank line, a centred header, a blank
	 * line, date on the left with time on the right, the terminal id and the activation id.
	 */
	private void createReceiptFormatterActivate() {
		final CustomReceiptFormatter format = new CustomReceiptFormatter();

		final List<LineFormat> lfs = new ArrayList<LineFormat>();

		// add an empty line
		lfs.add(new LineFormat());

		// header *** Terminal Activation ***
		lfs.add(new LineFormat(Arrays.asList(new TextElement("*** Terminal activation ***", TextAlignment.CENTER))));

		// add an empty line
		lfs.add(new LineFormat());

		// date and time
		lfs.add(new LineFormat(Arrays.asList(
				new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT))));
		
		// terminal id
		lfs.add(new LineFormat(Arrays.asList(
				new TextElement("Trm-Id: ", TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT))));

		// activation id
		lfs.add(new LineFormat(Arrays.asList(
				new TextElement("Act-Id: ", TextAlignment.LEFT),
				new TextElement(TextType.FIELD_ACT_ID, TextAlignment.RIGHT))));

		// commit to the format and set the line formats
		format.setLineFormatsMerchant(lfs);
		
		receiptFormatterActivate = format;
	}
	
	/**
	 * Deactivation receipt for the Saferpay gateway.
	 */
	private void createReceiptFormatterDeactivate() {
		// Same layout as the activation receipt, differing only in the header text.
		final CustomReceiptFormatter format = new CustomReceiptFormatter();

		final List<LineFormat> lfs = new ArrayList<LineFormat>();

		// add an empty line
		lfs.add(new LineFormat());

		// header *** Terminal Deactivation ***
		lfs.add(new LineFormat(Arrays.asList(new TextElement("*** Trm deactivation ***", TextAlignment.CENTER))));

		// add an empty line
		lfs.add(new LineFormat());

		// date and time
		lfs.add(new LineFormat(Arrays.asList(
				new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT))));
		
		// terminal id
		lfs.add(new LineFormat(Arrays.asList(
				new TextElement("Trm-Id: ", TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT))));

		// activation id
		lfs.add(new LineFormat(Arrays.asList(
				new TextElement("Act-Id: ", TextAlignment.LEFT),
				new TextElement(TextType.FIELD_ACT_ID, TextAlignment.RIGHT))));

		// commit to the format and set the line formats
		format.setLineFormatsMerchant(lfs);
		
		receiptFormatterDeactivate = format;
	}
	
	/**
	 * Merchant-only layout for balance receipts; the ECR-Id line is printed only when the ECR_INFO
	 * condition holds, and the attendant line prints the USER_ID field.
	 */
	private void createReceiptFormatterBalance() {
		final CustomReceiptFormatter format = new CustomReceiptFormatter();

		final List<LineFormat> lfs = new ArrayList<LineFormat>();

		// add an empty line
		lfs.add(new LineFormat());

		// header Balance OK
		lfs.add(new LineFormat(Arrays.asList(new TextElement("Balance OK ", TextAlignment.CENTER))));

		// add an empty line
		lfs.add(new LineFormat());

		// date and time
		lfs.add(new LineFormat(Arrays.asList(
				new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT))));
		
		// Attendant ID
		lfs.add(new LineFormat(Arrays.asList(
				new TextElement("Attendant-Id: ", TextAlignment.LEFT),
				new TextElement(TextType.USER_ID, TextAlignment.RIGHT))));

		// ECR ID, only with ECR info
		lfs.add(new LineFormat(CustomReceiptFormatter.Condition.ECR_INFO, Arrays.asList(
				new TextElement("ECR-Id: ", TextAlignment.LEFT),
				new TextElement(TextType.POS_ID, TextAlignment.RIGHT)
				)));

		// terminal id
		lfs.add(new LineFormat(Arrays.asList(
				new TextElement("Trm-Id: ", TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT))
				));

		// commit to the format and set the line formats
		format.setLineFormatsMerchant(lfs);
		
		receiptFormatterBalance = format;
	}
	
	/**
	 * Uses the standard transaction layout, with an empty string set as the text printed for
	 * fields that have no value.
	 */
	private void createReceiptFormatterTransaction() {
		final CustomReceiptFormatter format = new NormalReceiptFormatter();
		format.setEmptyValueString("");
		
		receiptFormatterTransaction = format;
	}

	/**
	 * Decodes the body as UTF-8, parses it, and stores it as the state machine's last received
	 * message before choosing an event. With no running request the reply counts as stray and
	 * fires eventResponseInvalid; otherwise OK fires eventResponseRequest and any other code fires
	 * eventResponseError.
	 */
	private void responseReceived(ResultCode resultCode, byte[] content) {
		final String whlyJSON = new String(content, charsetUtf8);

		logger.entering(CLASS_NAME, "responseReceived", new Object[]{resultCode, whlyJSON});
		
		try {
			final JsonNode node = (new JsonReader()).readJson(whlyJSON);
			
			// Taking the state machine's lock keeps response events from interleaving with the
			// public methods, which fire their events under the same lock.
			synchronized (stateMachine) {
				stateMachine.setLastReceivedMessage(node);
				if (this.getRunningRequest() == null) {
					stateMachine.eventResponseInvalid();
				} else {
					if (resultCode == ResultCode.OK) {
						stateMachine.eventResponseRequest();
					} else {
						stateMachine.eventResponseError();
					}
				}
			}
		} catch (Exception e) {
			// Catches parse failures and also any exception thrown by the events above, and both
			// fall back to eventResponseInvalid. A TimException from that fallback is dropped so
			// the scheduler thread is not ended by it.
			logger.log(Level.WARNING, "Failed to parse received response", e);
			synchronized (stateMachine) {
				try {
					stateMachine.eventResponseInvalid();
				} catch (TimException te) {
					// Can be neglected due to invalid response.
				}
			}
		}
		
		logger.exiting(CLASS_NAME, "responseReceived");
	}

	@Override
	public ActivateResponse activate() throws TimException {
		// In mode NONE the response is built locally from the terminal id and the current time.
		// Listeners are notified before the response is returned, so both listener-based and
		// direct callers receive it.
		if (getTerminal().getSettings().getConnectionMode() == ConnectionMode.NONE) {
			final ActivateResponse ar = new ActivateResponse(
					new PrintData(
							receiptFormatterActivate.formatReceipt(
									getTerminal(),
									ConvertSaferpay2TimApi.createReceiptItemsActivate(
											getTerminalId(),
											new TimeDate(), 0)),
							new ArrayList<>()),
					0);
			
			notifyActivateCompleted(null, ar);
			
			return ar;
		} else {
			return super.activate();
		}
	}

	@Override
	public void activateAsync() throws TimException {
		// Delegates to the blocking version, so the work is already done when this returns, and
		// listeners have been notified inside activate.
		activate();
	}

	@Override
	public BalanceResponse balance() throws TimException {
		logger.entering(CLASS_NAME, "balance");
		
		// Rejects a second request while one is running, because the state machine holds only one
		// request context at a time.
		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}
		
		synchronized (stateMachine) {
			// The listener is prepared before the running request is set and the event is fired.
			// This way a completion arriving on the scheduler thread finds it ready.
			synchronousRequest.prepareWait(RequestType.BALANCE);
			setRunningRequest(RequestType.BALANCE);
			
			try {
				stateMachine.eventBalance();
			} catch (TimException te) {
				// failRunningRequest ends the running request with the error so that listeners and
				// waiters are released. Non-TimException failures are reported as
				// SIXML_GENERAL_ERROR, but the original exception is still rethrown to the caller.
				failRunningRequest(te);
				throw te;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		
		// The wait happens outside the lock, because responseReceived needs that lock to deliver
		// the completion.
		synchronousRequest.waitForRequestCompleted();

		if (synchronousRequest.getLastException() != null) {
			throw synchronousRequest.getLastException();
		}
		
		logger.exiting(CLASS_NAME, "balance");
		
		return synchronousRequest.getLastBalanceResposne();
	}

	@Override
	public void balanceAsync() throws TimException {
		// Fires the same event as balance but returns as soon as the event has been fired; the
		// result reaches listeners only.
		logger.entering(CLASS_NAME, "balanceAsync");
		
		synchronized (stateMachine) {
			setRunningRequest(RequestType.BALANCE);
			
			try {
				stateMachine.eventBalance();
			} catch (TimException te) {
				failRunningRequest(te);
				throw te;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		
		logger.exiting(CLASS_NAME, "balanceAsync");	
	}

	@Override
	public void commit() throws TimException {
		logger.entering(CLASS_NAME, "commit");
		
		// Same blocking pattern as balance: check for a pending request, prepare the wait, set the
		// request and fire the event under the lock, then wait outside it.
		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}
		
		synchronized (stateMachine) {
			synchronousRequest.prepareWait(RequestType.COMMIT);
			setRunningRequest(RequestType.COMMIT);
			
			try {
				stateMachine.eventCommit();
			} catch (TimException te) {
				failRunningRequest(te);
				throw te;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();

		if (synchronousRequest.getLastException() != null) {
			throw synchronousRequest.getLastException();
		}
		
		logger.exiting(CLASS_NAME, "commit");	
	}

	@Override
	public void commitAsync() throws TimException {
		// Non-blocking counterpart of commit that fires eventCommit and leaves the outcome to
		// listeners.
		logger.entering(CLASS_NAME, "commitAsync");
		
		synchronized (stateMachine) {
			setRunningRequest(RequestType.COMMIT);
			
			try {
				stateMachine.eventCommit();
			} catch (TimException te) {
				failRunningRequest(te);
				throw te;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		
		logger.exiting(CLASS_NAME, "commitAsync");
		
	}

	@Override
	public void connect() throws TimException {
		// In mode NONE there is nothing to connect to, so connect completes at once with a null
		// error.
		if (getTerminal().getSettings().getConnectionMode() == ConnectionMode.NONE) {
			notifyConnectCompleted(null);
		} else {
			super.connect();
		}
	}

	@Override
	public void connectAsync() throws TimException {
		// Delegates to the blocking version, so completion is signalled before this method
		// returns.
		connect();
	}

	/**
	 * Returns the sequence number to use for the next command message and increases the pending one to the next number.
	 *
	 * @return the current next sequence number
	 */
	public int consumeNextSequenceNumber() {
		// Counts from 1 up to Integer.MAX_VALUE and then wraps back to 1. For example, with a
		// pending value of 5 it returns 5 and leaves 6; with a pending value of MAX_VALUE it
		// returns MAX_VALUE and resets to 1, so 0 and negative values are never returned. The
		// value logged on exit is the new pending number.
		logger.entering(CLASS_NAME, "consumeNextSequenceNumber");

		if (nextSequenceNumber == Integer.MAX_VALUE) {
			//Integer.MAX_VALUE is returned once, then the counter starts over
			nextSequenceNumber = 1;
			return Integer.MAX_VALUE;
		} else {
	    	if (logger.isLoggable(Level.FINEST)) {
	    		logger.exiting(CLASS_NAME, "consumeNextSequenceNumber", nextSequenceNumber + 1);
	    	} else {
	    		logger.exiting(CLASS_NAME, "consumeNextSequenceNumber");
	    	}
			return nextSequenceNumber++;
		}
	}

	@Override
	public TimSavedState createSavedState() {
		// Tags the state with "backendSaferpay"; updateSavedState only delegates to the base
		// class.
		final TimSavedState savedState = new TimSavedState("backendSaferpay");
		updateSavedState(savedState);
		return savedState;
	}

	@Override
	public DeactivateResponse deactivate() throws TimException {
		// Builds a local deactivation receipt from the same receipt items as activation and
		// returns an empty SHIFT counter set, without any network call.
		if (getTerminal().getSettings().getConnectionMode() == ConnectionMode.NONE) {
			final DeactivateResponse dr = new DeactivateResponse(
					new PrintData(
							receiptFormatterDeactivate.formatReceipt(
									getTerminal(),
									ConvertSaferpay2TimApi.createReceiptItemsActivate(
											getTerminalId(),
											new TimeDate(), 0)),
							new ArrayList<>()),
					new Counters(CounterType.SHIFT, 0, new ArrayList<>()));
			
			notifyDeactivateCompleted(null, dr);
			
			return dr;
		} else {
			return super.deactivate();
		}
	}

	@Override
	public void deactivateAsync() throws TimException {
		deactivate();
	}

	@Override
	public void disconnect() throws TimException {
		if (getTerminal().getSettings().getConnectionMode() == ConnectionMode.NONE) {
			// In mode NONE, disconnect only notifies listeners with a null error.
			notifyDisconnected(null);
		} else {
			super.disconnect();
		}
	}

	@Override
	public void disconnectAsync() throws TimException {
		disconnect();
	}

	@Override
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		
		// Runs under the state machine lock so that no event is processed during teardown.
		// shutdownNow drops queued HTTP tasks and interrupts a running one, and the listener
		// reference is cleared last.
		synchronized (stateMachine) {
			super.dispose();
			stateMachine.dispose();
			scheduler.shutdownNow();
			synchronousRequest = null;
		}
		
		logger.exiting(CLASS_NAME, "dispose");	
	}

	public ReceiptFormatter getReceiptFormatterBalance() {
		return receiptFormatterBalance;
	}

	public ReceiptFormatter getReceiptFormatterTransaction() {
		return receiptFormatterTransaction;
	}

	public TransactionType getRunningTransactionType() {
		return runningTransactionType;
	}

	@Override
	public void login() throws TimException {
		if (getTerminal().getSettings().getConnectionMode() == ConnectionMode.NONE) {
			// In mode NONE, login completes at once with a null error.
			notifyLoginCompleted(null);
		} else {
			super.login();
		}
		
	}

	@Override
	public void loginAsync() throws TimException {
		login();
	}

	@Override
	public void logout() throws TimException {
		// In mode NONE, logout completes at once with a null error.
		if (getTerminal().getSettings().getConnectionMode() == ConnectionMode.NONE) {
			notifyLogoutCompleted(null);
		} else {
			super.logout();
		}
		
	}

	@Override
	public void logoutAsync() throws TimException {
		logout();
	}

	@Override
	public String requestAlias(final String sixTransactionReference) throws TimException {
		// Registers an alias for an earlier transaction and blocks until the state machine reports
		// the alias string.
		logger.entering(CLASS_NAME, "requestAlias", sixTransactionReference);
		
		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}
		
		final Request_InsertAlias request = new Request_InsertAlias();
		final RegisterAlias registerAlias = new RegisterAlias();
		// Asks the gateway to generate a random alias id, and the given reference is sanitized
		// before it is sent.
		registerAlias.setIdGenerator(IdGenerator.RANDOM.value);
		request.setRegisterAlias(registerAlias);
		request.setSixTransactionReference(ConvertTimApi2Saferpay.sanitizeReference(sixTransactionReference));
		
		synchronized (stateMachine) {
			synchronousRequest.prepareWait(RequestType.REQUEST_ALIAS);
			// The request is stored on the state machine before the event fires, because the
			// event's handler reads it from there.
			stateMachine.setRequestInsertAlias(request);
			setRunningRequest(RequestType.REQUEST_ALIAS);
			
			try {
				stateMachine.eventRequestAlias();
			} catch (TimException te) {
				failRunningRequest(te);
				throw te;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null) {
			throw synchronousRequest.getLastException();
		}
		
		logger.exiting(CLASS_NAME, "requestAlias");
		
		return synchronousRequest.getLastRequestAliasResponse();
	}

	@Override
	public void requestAliasAsync(final String sixTransactionReference) throws TimException {
		logger.entering(CLASS_NAME, "requestAliasAsync", sixTransactionReference);
		
		// Builds the same alias request as requestAlias but returns right after firing the event;
		// the alias reaches listeners only.
		final Request_InsertAlias request = new Request_InsertAlias();
		final RegisterAlias registerAlias = new RegisterAlias();
		registerAlias.setIdGenerator(IdGenerator.RANDOM.value);
		request.setRegisterAlias(registerAlias);
		request.setSixTransactionReference(ConvertTimApi2Saferpay.sanitizeReference(sixTransactionReference));
		
		synchronized (stateMachine) {
			stateMachine.setRequestInsertAlias(request);
			setRunningRequest(RequestType.REQUEST_ALIAS);
			
			try {
				stateMachine.eventRequestAlias();
			} catch (TimException te) {
				failRunningRequest(te);
				throw te;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		
		logger.exiting(CLASS_NAME, "requestAliasAsync");
	}

	@Override
	public PrintData rollback() throws TimException {
		logger.entering(CLASS_NAME, "rollback");
		
		// Blocks until the rollback completes or fails; on success it returns null, so no receipt
		// is handed back.
		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}
		
		synchronized (stateMachine) {
			synchronousRequest.prepareWait(RequestType.ROLLBACK);
			setRunningRequest(RequestType.ROLLBACK);
			
			try {
				stateMachine.eventRollback();
			} catch (TimException te) {
				failRunningRequest(te);
				throw te;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}
		
		synchronousRequest.waitForRequestCompleted();

		if (synchronousRequest.getLastException() != null) {
			throw synchronousRequest.getLastException();
		}
		
		logger.exiting(CLASS_NAME, "rollback");
		
		return null;
	}

	@Override
	public void rollbackAsync() throws TimException {
		logger.entering(CLASS_NAME, "rollbackAsync");
		
		// Fires eventRollback and returns without waiting; the outcome goes to listeners.
		synchronized (stateMachine) {
			setRunningRequest(RequestType.ROLLBACK);
			
			try {
				stateMachine.eventRollback();
			} catch (TimException te) {
				failRunningRequest(te);
				throw te;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		logger.exiting(CLASS_NAME, "rollbackAsync");
	}

	/**
	 * Serializes the message and logs the full JSON body. postCode.value is the relative path
	 * resolved against the server base URL.
	 */
	public void sendRequest(HttpPostCode postCode, SaferpayMessage saferpayMessage) throws TimException {
		final JsonWriter jsonWriter = new JsonWriter();
		final String content = jsonWriter.writeJson(saferpayMessage.toJsonNode());
		
		logger.info("Send request(" + postCode.value + "): " + content);
		
		final RunnableHttpRequest request;
		synchronized (this) {
			// Any request still in flight is cancelled and dropped from the field, so only the new
			// request can deliver a response.
			if (runnableHttpRequest != null) {
				runnableHttpRequest.cancel();
				
				runnableHttpRequest = null;
			}
			
			request = runnableHttpRequest = new RunnableHttpRequest(postCode.value, content);
		}
		
		// Submitted outside the lock. Since the scheduler has one thread, the new request starts
		// only after any cancelled one has returned.
		scheduler.execute(request);
	}
	@Override
	public TransactionResponse transaction(TransactionType transactionType, Amount amount) throws TimException {
		logger.entering(CLASS_NAME, "transaction", new Object[]{transactionType, amount});
		
		// Fills a request from the terminal's current transaction data and merchant options plus
		// the given amount, then uses the request-based overload.
		final TransactionRequest originTransactionRequest = new TransactionRequest();
		originTransactionRequest.setTransactionData(getTerminal().getTransactionData());
		originTransactionRequest.setMerchantOptions(getTerminal().getMerchantOptions());
		originTransactionRequest.setAmount(amount);

		final TransactionResponse transactionResponse = transaction(transactionType, originTransactionRequest);
		
		logger.exiting(CLASS_NAME, "transaction");
		
		return transactionResponse;
	}

	@Override
	public void transactionAsync(TransactionType transactionType, Amount amount) throws TimException {
		logger.entering(CLASS_NAME, "transactionAsync", new Object[]{transactionType, amount});

		// Builds the same request as the blocking overload from the terminal's current data and
		// the given amount, then hands it to the request-based async overload.
		final TransactionRequest originTransactionRequest = new TransactionRequest();
		originTransactionRequest.setTransactionData(getTerminal().getTransactionData());
		originTransactionRequest.setMerchantOptions(getTerminal().getMerchantOptions());
		originTransactionRequest.setAmount(amount);

		transactionAsync(transactionType, originTransactionRequest);

		logger.exiting(CLASS_NAME, "transactionAsync");
	}

	@Override
	public void updateSavedState(final TimSavedState savedState) {
		super.updateSavedState(savedState);
	}

	@Override
	public void commitAsync(Amount amount) throws TimException {
		// With an amount, the base class handles it first and the plain commit then runs as well;
		// with a null amount, only the plain commit runs.
		if (amount != null) { //amount given, call base class
			super.commitAsync(amount);
		}
		commitAsync();
	}

	@Override
	public PrintData commit(Amount amount) throws TimException {
		// A null amount means a plain commit, which has no receipt to return, while a given amount
		// goes to the base class.
		if (amount == null) { //no amount, plain commit
			commit();
			return null; //nothing to return in our case
		} else { //amount given, call base class
			return super.commit(amount);
		}
	}

	@Override
	public TransactionResponse transaction(final TransactionType transactionType, final TransactionRequest originTransactionRequest) throws TimException {
		logger.entering(CLASS_NAME, "transaction(TransactionType,TransactionRequest)", new Object[]{transactionType, originTransactionRequest});
		
		// Rejects the call while a request is running. runningTransactionType is assigned after
		// this check, so a rejected call leaves the running type unchanged.
		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}
		
		runningTransactionType = transactionType;
		
		final TransactionData transactionData = originTransactionRequest.getTransactionData();
		if (transactionData == null) {
			throw new IllegalArgumentException("TransactionData is null");
		}
		
		final Amount amount = originTransactionRequest.getAmount();
		
		// A missing reference stays null, and each branch below decides whether it needs one. A
		// present reference is sanitized once and then reused for lookups and request building.
		final String sixTrxRefNum = transactionData.getSixTrxRefNum() == null ? null : ConvertTimApi2Saferpay.sanitizeReference(transactionData.getSixTrxRefNum());
		
		switch (transactionType) {
			// Cancelling a reservation needs a reference, which the state machine looks up before
			// it cancels.
			case CANCEL_RESERVATION: {
				if (sixTrxRefNum == null) {
					throw new IllegalArgumentException("SixTrxRefNum is null");
				}
				
				synchronized (stateMachine) {
					// The fail type is recorded before the request starts, together with the wait
					// and running-request setup.
					setFailTransactionType(transactionType);
					synchronousRequest.prepareWait(RequestType.TRANSACTION);
					setRunningRequest(RequestType.TRANSACTION);

					try {
						stateMachine.setLookupTransactionReference(sixTrxRefNum);
						stateMachine.eventCancel();
					} catch (TimException te) {
						failRunningRequest(te);
						throw te;
					} catch (Exception e) {
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}

				synchronousRequest.waitForRequestCompleted();
				if (synchronousRequest.getLastException() != null) {
					throw synchronousRequest.getLastException();
				}

				logger.exiting(CLASS_NAME, "transaction");

				return synchronousRequest.getLastTransactionResponse();
			}
			
			// A credit uses a direct refund when a stored alias is present and a refund against an
			// earlier capture when only a reference is given. With neither, it throws
			// IllegalArgumentException before any state is changed.
			case CREDIT:
				if (transactionData.getSaferpayAlias() != null) {
					final Request_RefundDirect request = new Request_RefundDirect();
					// Long.parseLong throws NumberFormatException for a non-numeric terminal id
					// setting, before the lock is taken and before any running request is set.
					request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
					request.setRefund(ConvertTimApi2Saferpay.createRefund(originTransactionRequest.getMerchantOptions(), amount));
					request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));
					
					synchronized (stateMachine) {
						setFailTransactionType(transactionType);
						// The other refund slot is cleared so that the state machine holds exactly
						// one refund request for this transaction.
						stateMachine.setRequestRefundDirect(request);
						stateMachine.setRequestRefund(null);
						synchronousRequest.prepareWait(RequestType.TRANSACTION);
						setRunningRequest(RequestType.TRANSACTION);
						
						try {
							stateMachine.eventRefundDirect();
						} catch (TimException te) {
							failRunningRequest(te);
							throw te;
						} catch (Exception e) {
							failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
							throw e;
						}
					}
				} else if (sixTrxRefNum != null) {
					final Request_Refund request = new Request_Refund();
					request.setRefund(ConvertTimApi2Saferpay.createRefund(originTransactionRequest.getMerchantOptions(), amount));
					request.setCaptureReference(ConvertTimApi2Saferpay.createCaptureReference(sixTrxRefNum));
					
					synchronized (stateMachine) {
						setFailTransactionType(transactionType);
						stateMachine.setRequestRefundDirect(null);
						stateMachine.setRequestRefund(request);
						synchronousRequest.prepareWait(RequestType.TRANSACTION);
						setRunningRequest(RequestType.TRANSACTION);
						
						try {
							// A capture reference that already carries a transaction id is
							// refunded directly. Otherwise the state machine first looks up the
							// transaction by the reference and then refunds.
							if (request.getCaptureReference().getTransactionId() != null) {
								stateMachine.eventRefundReferenced();
							} else {
								stateMachine.setLookupTransactionReference(sixTrxRefNum);
								stateMachine.eventRefundLookup();
							}
						} catch (TimException te) {
							failRunningRequest(te);
							throw te;
						} catch (Exception e) {
							failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
							throw e;
						}
					}
				} else {
					throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");
				}
				
				synchronousRequest.waitForRequestCompleted();
				if (synchronousRequest.getLastException() != null) {
					throw synchronousRequest.getLastException();
				}
				
				break;
			
			// The three authorisation types share the request building. RESERVATION alone adds the
			// PreAuth option, and PURCHASE alone fires the commit variant of the event, so
			// PRE_AUTHORIZATION gets neither.
			case PURCHASE:
			case PRE_AUTHORIZATION:
			case RESERVATION:
				if (transactionData.getSaferpayAlias() != null) {
					final Request_AuthorizeDirect request = new Request_AuthorizeDirect();
					request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
					request.setPayment(ConvertTimApi2Saferpay.createPayment(originTransactionRequest.getMerchantOptions(), amount));
					request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));
					// A recurring transaction is marked as the initial one of its series.
					if (transactionData.getSaferpayRecurring()) {
						final Recurring recurring = new Recurring();
						recurring.setInitial(Boolean.TRUE);
						request.getPayment().setRecurring(recurring);
					}
					if (transactionType == TransactionType.RESERVATION) {
						final Options options = new Options();
						options.setPreAuth(Boolean.TRUE);
						request.getPayment().setOptions(options);
					}
					
					synchronized (stateMachine) {
						setFailTransactionType(transactionType);
						stateMachine.setRequestAuthorizeDirect(request);
						stateMachine.setRequestAuthorizeReferenced(null);
						synchronousRequest.prepareWait(RequestType.TRANSACTION);
						setRunningRequest(RequestType.TRANSACTION);
						
						try {
							if (transactionType == TransactionType.PURCHASE) {
								stateMachine.eventAuthorizeDirectCommit();
							} else {
								stateMachine.eventAuthorizeDirect();
							}
						} catch (TimException te) {
							failRunningRequest(te);
							throw te;
						} catch (Exception e) {
							failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
							throw e;
						}
					}
				} else if (sixTrxRefNum != null){
					final Request_AuthorizeReferenced request = new Request_AuthorizeReferenced();
					request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
					request.setPayment(ConvertTimApi2Saferpay.createPayment(originTransactionRequest.getMerchantOptions(), amount));
					request.setTransactionReference(ConvertTimApi2Saferpay.createTransactionReference(sixTrxRefNum));
					
					// A referenced authorisation needs the reference to yield a transaction id;
					// otherwise it is rejected before any state is changed.
					if (request.getTransactionReference().getTransactionId() == null) {
						throw new IllegalArgumentException("SixTrxRefNum is not a Saferpay Transaction Reference Number");
					}
					
					if (transactionData.getSaferpayRecurring()) {
						final Recurring recurring = new Recurring();
						recurring.setInitial(Boolean.TRUE);
						request.getPayment().setRecurring(recurring);
					}
					if (transactionType == TransactionType.RESERVATION) {
						final Options options = new Options();
						options.setPreAuth(Boolean.TRUE);
						request.getPayment().setOptions(options);
					}
					
					synchronized (stateMachine) {
						setFailTransactionType(transactionType);
						stateMachine.setRequestAuthorizeDirect(null);
						stateMachine.setRequestAuthorizeReferenced(request);
						synchronousRequest.prepareWait(RequestType.TRANSACTION);
						setRunningRequest(RequestType.TRANSACTION);
						
						try {
							if (transactionType == TransactionType.PURCHASE) {
								stateMachine.eventAuthorizeReferencedCommit();
							} else {
								stateMachine.eventAuthorizeReferenced();
							}
						} catch (TimException te) {
							failRunningRequest(te);
							throw te;
						} catch (Exception e) {
							failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
							throw e;
						}
					}
				} else {
					throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");
				}

				synchronousRequest.waitForRequestCompleted();
				if (synchronousRequest.getLastException() != null) {
					throw synchronousRequest.getLastException();
				}
				
				break;
			
			// Both types capture an earlier authorisation for the given amount. The state machine
			// looks up the transaction by reference and then captures it.
			case FINALIZE_PURCHASE:
			case PURCHASE_RESERVATION: {
				if (sixTrxRefNum == null) {
					throw new IllegalArgumentException("SixTrxRefNum is null");
				}
				
				synchronized (stateMachine) {
					setFailTransactionType(transactionType);
					synchronousRequest.prepareWait(RequestType.TRANSACTION);
					setRunningRequest(RequestType.TRANSACTION);

					try {
						final Request_Capture request = new Request_Capture();
						request.setAmount(ConvertTimApi2Saferpay.convertAmount(amount));
						
						stateMachine.setRequestCapture(request);
						stateMachine.setLookupTransactionReference(sixTrxRefNum);
						stateMachine.eventCaptureTransaction();
					} catch (TimException te) {
						failRunningRequest(te);
						throw te;
					} catch (Exception e) {
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}

				synchronousRequest.waitForRequestCompleted();
				if (synchronousRequest.getLastException() != null) {
					throw synchronousRequest.getLastException();
				}

				break;
			}
			
			// Other types are passed to the base class. That path skips the wait and the final
			// return below, and returns the base class result directly.
			default:
				return super.transaction(transactionType, originTransactionRequest);
		}
		
		logger.exiting(CLASS_NAME, "transaction");
		
		// Reached by the CREDIT, authorisation and capture branches after the wait succeeded; it
		// returns the response the listener stored.
		return synchronousRequest.getLastTransactionResponse();
	}

	@Override
	public void transactionAsync(final TransactionType transactionType, final TransactionRequest originTransactionRequest) throws TimException {
		logger.entering(CLASS_NAME, "transactionAsync", new Object[]{transactionType, originTransactionRequest});

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Assigned before validation, so an IllegalArgumentException thrown below leaves this type
		// in place.
		runningTransactionType = transactionType;

		final TransactionData transactionData = originTransactionRequest.getTransactionData();
		if (transactionData == null) {
			throw new IllegalArgumentException("TransactionData is null");
		}

		final Amount amount = originTransactionRequest.getAmount();

		final String sixTrxRefNum = transactionData.getSixTrxRefNum() == null ? null : ConvertTimApi2Saferpay.sanitizeReference(transactionData.getSixTrxRefNum());

		switch (transactionType) {
			case CANCEL_RESERVATION: {
				if (sixTrxRefNum == null) {
					throw new IllegalArgumentException("SixTrxRefNum is null");
				}

				// Looks up the reservation by reference and then cancels it, in the same order as
				// the blocking path.
				synchronized (stateMachine) {
					setFailTransactionType(transactionType);
					setRunningRequest(RequestType.TRANSACTION);

					try {
						stateMachine.setLookupTransactionReference(sixTrxRefNum);
						stateMachine.eventCancel();
					} catch (TimException te) {
						failRunningRequest(te);
						throw te;
					} catch (Exception e) {
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}

				break;
			}
			// The credit path here is the same as in the blocking overload, using a direct refund
			// for an alias and a referenced or looked-up refund for a reference.
			case CREDIT:
				if (transactionData.getSaferpayAlias() != null) {
					final Request_RefundDirect request = new Request_RefundDirect();
					request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
					request.setRefund(ConvertTimApi2Saferpay.createRefund(originTransactionRequest.getMerchantOptions(), amount));
					request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));

					synchronized (stateMachine) {
						setFailTransactionType(transactionType);
						stateMachine.setRequestRefundDirect(request);
						stateMachine.setRequestRefund(null);
						setRunningRequest(RequestType.TRANSACTION);

						try {
							stateMachine.eventRefundDirect();
						} catch (TimException te) {
							failRunningRequest(te);
							throw te;
						} catch (Exception e) {
							failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
							throw e;
						}
					}
				} else if (sixTrxRefNum != null) {
					final Request_Refund request = new Request_Refund();
					request.setRefund(ConvertTimApi2Saferpay.createRefund(originTransactionRequest.getMerchantOptions(), amount));
					request.setCaptureReference(ConvertTimApi2Saferpay.createCaptureReference(sixTrxRefNum));

					synchronized (stateMachine) {
						setFailTransactionType(transactionType);
						stateMachine.setRequestRefundDirect(null);
						stateMachine.setRequestRefund(request);
						setRunningRequest(RequestType.TRANSACTION);

						try {
							if (request.getCaptureReference().getTransactionId() != null) {
								stateMachine.eventRefundReferenced();
							} else {
								stateMachine.setLookupTransactionReference(sixTrxRefNum);
								stateMachine.eventRefundLookup();
							}
						} catch (TimException te) {
							failRunningRequest(te);
							throw te;
						} catch (Exception e) {
							failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
							throw e;
						}
					}
				} else {
					throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");
				}
				break;

			// Only RESERVATION gets the PreAuth option and only PURCHASE fires the commit variant,
			// exactly as in the blocking overload.
			case PURCHASE:
			case PRE_AUTHORIZATION:
			case RESERVATION:
				if (transactionData.getSaferpayAlias() != null) {
					final Request_AuthorizeDirect request = new Request_AuthorizeDirect();
					request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
					request.setPayment(ConvertTimApi2Saferpay.createPayment(originTransactionRequest.getMerchantOptions(), amount));
					request.setPaymentMeans(ConvertTimApi2Saferpay.createPaymentMeans(transactionData));
					if (transactionData.getSaferpayRecurring()) {
						final Recurring recurring = new Recurring();
						recurring.setInitial(Boolean.TRUE);
						request.getPayment().setRecurring(recurring);
					}
					if (transactionType == TransactionType.RESERVATION) {
						final Options options = new Options();
						options.setPreAuth(Boolean.TRUE);
						request.getPayment().setOptions(options);
					}

					synchronized (stateMachine) {
						setFailTransactionType(transactionType);
						stateMachine.setRequestAuthorizeDirect(request);
						stateMachine.setRequestAuthorizeReferenced(null);
						setRunningRequest(RequestType.TRANSACTION);

						try {
							if (transactionType == TransactionType.PURCHASE) {
								stateMachine.eventAuthorizeDirectCommit();
							} else {
								stateMachine.eventAuthorizeDirect();
							}
						} catch (TimException te) {
							failRunningRequest(te);
							throw te;
						} catch (Exception e) {
							failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
							throw e;
						}
					}
				} else if (sixTrxRefNum != null){
					final Request_AuthorizeReferenced request = new Request_AuthorizeReferenced();
					request.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
					request.setPayment(ConvertTimApi2Saferpay.createPayment(originTransactionRequest.getMerchantOptions(), amount));
					request.setTransactionReference(ConvertTimApi2Saferpay.createTransactionReference(sixTrxRefNum));

					// Rejected before any state is changed when the reference does not yield a
					// transaction id.
					if (request.getTransactionReference().getTransactionId() == null) {
						throw new IllegalArgumentException("SixTrxRefNum is not a Saferpay Transaction Reference Number");
					}

					if (transactionData.getSaferpayRecurring()) {
						final Recurring recurring = new Recurring();
						recurring.setInitial(Boolean.TRUE);
						request.getPayment().setRecurring(recurring);
					}
					if (transactionType == TransactionType.RESERVATION) {
						final Options options = new Options();
						options.setPreAuth(Boolean.TRUE);
						request.getPayment().setOptions(options);
					}

					synchronized (stateMachine) {
						setFailTransactionType(transactionType);
						stateMachine.setRequestAuthorizeDirect(null);
						stateMachine.setRequestAuthorizeReferenced(request);
						setRunningRequest(RequestType.TRANSACTION);

						try {
							if (transactionType == TransactionType.PURCHASE) {
								stateMachine.eventAuthorizeReferencedCommit();
							} else {
								stateMachine.eventAuthorizeReferenced();
							}
						} catch (TimException te) {
							failRunningRequest(te);
							throw te;
						} catch (Exception e) {
							failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
							throw e;
						}
					}
				} else {
					throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");
				}

				break;

			// Sets up a capture for the given amount and looks the transaction up by reference
			// before firing the capture event.
			case FINALIZE_PURCHASE:
			case PURCHASE_RESERVATION: {
				if (sixTrxRefNum == null) {
					throw new IllegalArgumentException("SixTrxRefNum is null");
				}

				synchronized (stateMachine) {
					setFailTransactionType(transactionType);
					setRunningRequest(RequestType.TRANSACTION);

					try {
						final Request_Capture request = new Request_Capture();
						request.setAmount(ConvertTimApi2Saferpay.convertAmount(amount));

						stateMachine.setRequestCapture(request);
						stateMachine.setLookupTransactionReference(sixTrxRefNum);
						stateMachine.eventCaptureTransaction();
					} catch (TimException te) {
						failRunningRequest(te);
						throw te;
					} catch (Exception e) {
						failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
						throw e;
					}
				}

				break;
			}

			default:
				// Other types are left to the base class's asynchronous handling.
				super.transactionAsync(transactionType, originTransactionRequest);
		}

		logger.exiting(CLASS_NAME, "transactionAsync", new Object[]{transactionType, originTransactionRequest});
	}
}
