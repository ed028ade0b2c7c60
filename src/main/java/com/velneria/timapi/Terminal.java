package com.velneria.timapi;

import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendOgone;
import com.velneria.timapi.backends.BackendRouting;
import com.velneria.timapi.backends.BackendSaferpay;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.comm.CommEndpoint;
import com.velneria.timapi.comm.CommEndpointFactories;
import com.velneria.timapi.comm.CommEndpointFactory;
import com.velneria.timapi.comm.CommListener;
import com.velneria.timapi.comm.PclUsbCommEndpoint;
import com.velneria.timapi.comm.SocketCommEndpoint;
import com.velneria.timapi.constants.AdditionalInfoItem;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.CustomerDataType;
import com.velneria.timapi.constants.EcrInfoType;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.MaintenanceType;
import com.velneria.timapi.constants.MobileTopupType;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.ThirdPartyApps;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.ReceiptFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Entry point for one payment terminal. Each public operation checks that the instance is not
 * disposed, logs the call and forwards it to the backend chosen in the constructor. Exceptions are
 * logged at SEVERE and rethrown unchanged. The POS ID, user ID, ECR, merchant, customer and
 * transaction data held here can be exported with createSavedState and passed to a new instance.
 */
public class Terminal
{
	/**
	 * Instance logger names start with this package name followed by a dot. Once a logger with
	 * this name exists, its handlers also receive each terminal's records through the parent
	 * handler chain.
	 */
	public static final String LOGGER_NAME = Terminal.class.getPackage().getName();
	private static final String CLASS_NAME = Terminal.class.getCanonicalName();
	public static final String COMM_DRIVER_TCPIP = "tcpip";

	/**
	 * Filled lazily by getBuildInfo and shared by all instances.
	 */
	private static Properties buildInfo = null;
	private Logger logger = null;
	private final TerminalSettingsImmutable settings;

	/**
	 * Backend implementation handling connection.
	 */
	protected final Backend backend;

	/**
	 * Transparent data to be send to terminal.
	 */
	private String posId = "0";
	/**
	 * posId defaults to "0" and userId to 0 until they are set or restored from a saved state.
	 */
	private int userId = 0;
	private EnumSet<ThirdPartyApps> allowedThirdPartyApps = EnumSet.noneOf(ThirdPartyApps.class);
	/**
	 * Unlike allowedThirdPartyApps, these collections are stored and handed out by reference. The
	 * setters keep the caller's object and the getters return the live one, so later changes made
	 * by a caller alter what this instance holds, sends and saves.
	 */
	private List<EcrInfo> ecrData = new ArrayList<EcrInfo>();
	private List<PrintOption> printOptions = new ArrayList<PrintOption>();
	private List<MerchantOption> merchantOptions = new ArrayList<MerchantOption>();
	private Map<CustomerDataType, String> customerData = new HashMap<CustomerDataType, String>();

	/**
	 * The transaction data used for the current transaction.
	 */
	private TransactionData transactionData;

	/**
	 * Class to format data send from terminal (e.g. receipts) to a readable string.
	 */
	private ReceiptFormatter receiptFormatter = new CustomReceiptFormatter();

	/**
	 * Once true, the flag is never reset, and almost every method throws IllegalStateException
	 * from then on. The exceptions are the static methods, getAllowedThirdPartyApps,
	 * setAllowedThirdPartyApps, getLoggerName, getItemTextcode and getItemTextcodeDescription, and
	 * canDcc while DCC is off in the settings.
	 */
	private boolean isDisposed = false;

	static { CommEndpointFactories.addFactory("socket", new CommEndpointFactory() {
		@Override
		public CommEndpoint createEndpoint(Terminal terminal, TerminalSettingsImmutable settings, CommListener listener) {
			// The static blocks register the "socket" and "pcl" endpoint factories when this class
			// is first loaded, before any instance exists. Each call builds a new endpoint for the
			// given terminal, settings and listener.
			return new SocketCommEndpoint(terminal, settings, listener);
		}
	});}

	static { CommEndpointFactories.addFactory("pcl", new CommEndpointFactory() {
		@Override
		public CommEndpoint createEndpoint(Terminal terminal, TerminalSettingsImmutable settings, CommListener listener) {
			return new PclUsbCommEndpoint(terminal, settings, listener);
		}
	});}

	/** Construct new terminal instance (without saved state)
	 *
	 * @param settings Terminal settings (e.g. connection information)
	 */
	public Terminal(TerminalSettings settings)
	{
		this(settings, null);
	}

	/**
	 * Construct new terminal instance (optionally using a saved state. See {@link #createSavedState()}).
	 *
	 * @param settings Terminal settings (e.g. connection information)
	 * @param savedState Saved state
	 */
	public Terminal(TerminalSettings settings, TimSavedState savedState)
	{
		// Logging is set up before the try block because the catch below logs through this logger.
		// An exception thrown by initLogging itself therefore reaches the caller unwrapped and
		// unlogged.
		initLogging(settings);

		// Only whether a saved state was given is logged, not its content.
		logger.entering(CLASS_NAME, "<constructor>", new Object[] {settings, savedState != null});
		logger.info("TimApiBuildInfo: Version='" + getBuildInfo().getProperty("buildVersion") + "' Date='" + getBuildInfo().getProperty("buildDate")+"'");
		logger.info("JavaInfo: version='" + System.getProperty("java.version") + "' vm.name='" + System.getProperty("java.vm.name") + "' vm.version='" + System.getProperty("java.vm.version") + "' runtime.name='" + System.getProperty("java.runtime.name") + "' runtime.version='" + System.getProperty("java.runtime.version") + "'");
		logger.info("<constructor>(" + settings + ")");

		// Every exception raised in this block reaches the caller wrapped in a RuntimeException
		// after being logged at SEVERE. This includes the IllegalArgumentException thrown for
		// invalid settings, so callers find it as the cause.
		try {
			// The settings are validated before anything is built, so an invalid configuration
			// never restores state or creates a backend. BROADCAST needs a terminal ID. ON_FIX_IP
			// needs the listen IP when listening is enabled and the connection IP otherwise.
			if (settings.getConnectionMode() == ConnectionMode.BROADCAST && settings.getTerminalId().isEmpty()) {
				throw new IllegalArgumentException("Terminal ID can not be empty if broadcast connection mode is used");
			}

			if (settings.isConnectionListen()) {
				if (settings.getConnectionMode() == ConnectionMode.ON_FIX_IP && settings.getConnectionListenIPString().isEmpty()) {
					throw new IllegalArgumentException("Connection Listen IP can not be empty if IP connection mode is used");
				}
			} else {
				if (settings.getConnectionMode() == ConnectionMode.ON_FIX_IP && settings.getConnectionIPString().isEmpty()) {
					throw new IllegalArgumentException("Connection IP can not be empty if IP connection mode is used");
				}
			}

			// Backends and getSettings() see this TerminalSettingsImmutable. The checks above and
			// the backend choice below read the passed settings object directly.
			this.settings = new TerminalSettingsImmutable(settings);
			this.transactionData = new TransactionData();

			// The defaults are filled in before the saved state is read, because each restore
			// below uses the current value as its fallback when its entry is missing.
			initEcrData();
			initPrintOptions();

			if (savedState != null) {
				// A missing "posId" or "userId" keeps the defaults "0" and 0.
				this.posId = savedState.getString("posId", posId);
				this.userId = savedState.getInteger("userId", userId);

				// The names read here have to stay in step with createSavedState. The "ecrInfo"
				// and "merchantOption" child names must also match the names produced by EcrInfo
				// and MerchantOption when they save themselves. A missing "ecrData" entry keeps
				// the two default entries built above.
				this.ecrData = savedState.getSavedState("ecrData", new TimSavedState.SavedStateLoader<List<EcrInfo>>() {
					public List<EcrInfo> load(TimSavedState savedState) {
						return savedState.allSavedState("ecrInfo", new TimSavedState.SavedStateLoader<EcrInfo>() {
							public EcrInfo load(TimSavedState savedState) {
								return new EcrInfo(savedState);
							}
						});
					}
				}, ecrData);

				this.merchantOptions = savedState.getSavedState("merchantOptions", new TimSavedState.SavedStateLoader<List<MerchantOption>>() {
					public List<MerchantOption> load(TimSavedState savedState) {
						return savedState.allSavedState("merchantOption", new TimSavedState.SavedStateLoader<MerchantOption>() {
							public MerchantOption load(TimSavedState savedState) {
								return new MerchantOption(savedState);
							}
						});
					}
				}, merchantOptions);

				// Each item carries an enum under "key" and a string under "value", as written by
				// createSavedState. If a key appears twice, the item read last wins.
				this.customerData = savedState.getSavedState("customerData", new TimSavedState.SavedStateLoader<Map<CustomerDataType,String>>() {
					public Map<CustomerDataType, String> load(TimSavedState savedState) {
						HashMap<CustomerDataType, String> customerData = new HashMap<CustomerDataType, String>();

						for (TimSavedState customerDataItem : savedState.allSavedState("customerData")) {
							customerData.put(customerDataItem.getEnum("key", CustomerDataType.class), customerDataItem.getString("value"));
						}

						return customerData;
					}
				}, customerData);

				// A missing entry keeps the fresh TransactionData created above.
				this.transactionData = savedState.getSavedState("transactionData", new TimSavedState.SavedStateLoader<TransactionData>() {
					public TransactionData load(TimSavedState savedState) {
						return new TransactionData(savedState);
					}
				}, transactionData);
			}

			// A backend counts as configured only when all three of its values are non-null and
			// non-empty. A partial set is treated the same as no set at all.
			boolean useSaferpay = (settings.getSaferpayTerminalId() != null && !settings.getSaferpayTerminalId().isEmpty()
					&& settings.getSaferpayCredentials() != null && !settings.getSaferpayCredentials().isEmpty()
					&& settings.getSaferpayCustomerId() != null && !settings.getSaferpayCustomerId().isEmpty());

			boolean useOmnichannel = (settings.getOmnichannelAPIKey() != null && !settings.getOmnichannelAPIKey().isEmpty()
					&& settings.getOmnichannelAPISecret() != null && !settings.getOmnichannelAPISecret().isEmpty()
					&& settings.getOmnichannelHostURL() != null && !settings.getOmnichannelHostURL().isEmpty());

			// Only the two flags are logged here, not the values they were derived from.
			logger.info("useSaferpay=" + useSaferpay + " useOmnichannel=" + useOmnichannel);

			// With ConnectionMode.NONE one of the two remote backends must be configured. Saferpay
			// takes precedence when both are set, and having neither is rejected.
			if (settings.getConnectionMode() == ConnectionMode.NONE) {
				if (useSaferpay) {
					// These two backends receive the whole terminal saved state (or null). The
					// routing and SIXML backends below receive only their own child entry.
					backend = new BackendSaferpay(this, savedState);
				} else if (useOmnichannel) {
					backend = new BackendOgone(this, savedState);
				} else {
					throw new IllegalArgumentException("Saferpay and Omnichannel parameters can not be empty if None connection mode is used");
				}
			} else {
				if (useSaferpay || useOmnichannel) {
					// For any connection mode other than NONE, any Saferpay or Omnichannel
					// configuration selects the routing backend. BackendSixml is used directly
					// only when neither is configured.
					backend = new BackendRouting(this, savedState != null ? savedState.getSavedState("backendRouting") : null);
				} else {
					backend = new BackendSixml(this, savedState != null ? savedState.getSavedState("backendSixml") : null);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".<constructor>() exception", e);

			throw new RuntimeException(e);
		}

		logger.exiting(CLASS_NAME, "<constructor>");
	}

	/**
	 * Guard for the forwarding methods, whose own catch block logs the failure. It throws without
	 * logging so the error is not written twice.
	 */
	private void assertNotDisposed()
	{
		if (isDisposed) {
			throw new IllegalStateException("Terminal instance has been disposed");
		}
	}

	/**
	 * Guard for getters and setters that have no catch block of their own. It logs the
	 * IllegalStateException at SEVERE under the given method name before throwing it.
	 */
	private void assertNotDisposed(String method)
	{
		if (isDisposed) {
			RuntimeException e = new IllegalStateException("Terminal instance has been disposed");

			logger.log(Level.SEVERE, CLASS_NAME + "." + method + "() exception", e);

			throw e;
		}
	}

	/**
	 * Converts a transaction reference of the form
	 * &lt;transaction-date&gt;:&lt;ecr-date&gt;:4:&lt;transaction-id&gt; into the legacy form
	 * &lt;transaction-date&gt;:&lt;ecr-date&gt;:1:&lt;transaction-id-without-first-16-chars&gt;
	 * if the remaining transaction id part has between 1 and 11 characters.
	 *
	 * @param transactionRef Current transaction ref
	 * @return Converted transaction ref or unchanged transaction ref
	 */
	public static String convertSIXTransRefToLegacy(String transactionRef)
	{
		// String.split drops trailing empty fields, so "a:b:4:" yields three parts and is returned
		// unchanged. A null reference throws NullPointerException here instead of being passed
		// through.
		String[] transactionRefParts = transactionRef.split(":");

		//  Transaction ref with version field 4 and a convertible transaction id?
		if (transactionRefParts.length == 4 && transactionRefParts[2].equals("4") && 
			transactionRefParts[3].length() > 16 && transactionRefParts[3].length() -16 <= 11) {
			// Only a reference whose third field is exactly "4" and whose fourth field is 17 to 27
			// characters long is rewritten. The result keeps the first two fields, sets the
			// version field to 1 and keeps only what follows the first 16 characters of the fourth
			// field. For example, a fourth field of 20 characters keeps its last 4, so "a:b:4:"
			// followed by 20 characters becomes "a:b:1:" followed by those 4 characters. Some
			// references are returned as given: a fourth field of exactly 16 characters (nothing
			// would remain), one of 28 or more characters, any other version value, and any
			// reference that does not split into exactly four parts.
			transactionRef = transactionRefParts[0] + ":" + transactionRefParts[1] + ":" + 1 + ":" + transactionRefParts[3].substring(16);
		}

		return transactionRef;
	}

	/**
	 * Loads the build properties once into a static field shared by all instances. If reading
	 * fails with an IOException, both "buildVersion" and "buildDate" are set to "?", so neither is
	 * null in that case.
	 */
	private static synchronized Properties getBuildInfo()
	{
		if (buildInfo == null) {
			buildInfo = new Properties();

			try (InputStream buildInfoStream = Terminal.class.getResourceAsStream("/resources/buildInfo.properties")) {
				buildInfo.load(buildInfoStream);
			} catch (IOException e) {
				buildInfo.setProperty("buildVersion", "?");
				buildInfo.setProperty("buildDate", "?");
			}
		}

		return buildInfo;
	}

	/**
	 * Information about the build date of the TIM API.
	 * @return TIM API build date
	 */
	public static final String getTimApiBuildDate()
	{
		return getBuildInfo().getProperty("buildDate");
	}

	/**
	 * Information about the version of the TIM API
	 * @return TIM API version
	 */
	public static final String getTimApiVersion()
	{
		return getBuildInfo().getProperty("buildVersion");
	}

	/**
	 * Builds the two default entries, EFT_API and OS, from the TIM API version and the JVM's os.*
	 * properties. A saved state, setEcrData or addEcrData can replace them later.
	 */
	private void initEcrData()
	{
		this.ecrData.clear();

		EcrInfo ecrInfo = new EcrInfo();
		ecrInfo.setType(EcrInfoType.EFT_API);
		ecrInfo.setName("TIM API");
		ecrInfo.setVersion(getTimApiVersion());
		ecrInfo.setArchitecture("Java");
		ecrInfo.setManufacturerName("Example Vendor");
		this.ecrData.add(ecrInfo);

		EcrInfo osInfo = new EcrInfo();
		osInfo.setType(EcrInfoType.OS);
		osInfo.setName(System.getProperty("os.name"));
		osInfo.setVersion(System.getProperty("os.version"));
		osInfo.setArchitecture(System.getProperty("os.arch"));
		this.ecrData.add(osInfo);
	}

	private void initLogging(TerminalSettings settings)
	{
		String logDir = settings.getLogDir();
		int logRetainFileCount = settings.getLogRetainFileCount();

		// Each instance gets its own logger, named after its runtime class and its hash code in
		// hex, so its file handler is not shared with other terminals. Level INFO drops the
		// entering and exiting records used throughout this class, because java.util.logging
		// writes those at FINER. Only the info and SEVERE records reach the handlers unless the
		// level is raised.
		logger = Logger.getLogger(String.format("%s@%x", this.getClass().getName(), this.hashCode()));
		logger.setLevel(Level.INFO);

		// A file handler is added only when the log directory is non-empty and the retain count is
		// not zero. In every other case this method only creates the logger and sets its level.
		if (!logDir.isEmpty() && logRetainFileCount != 0) {
			try {
				// The same build and JVM details that the constructor logs, plus the settings, are
				// handed to the handler as its new-file header.
				String header = "TimApiBuildInfo: Version='" + getBuildInfo().getProperty("buildVersion") + "' Date='" + getBuildInfo().getProperty("buildDate") + "'\n" +
						"JavaInfo: version='" + System.getProperty("java.version") + "' vm.name='" + System.getProperty("java.vm.name") + "' vm.version='" + System.getProperty("java.vm.version") + "' runtime.name='" + System.getProperty("java.runtime.name") + "' runtime.version='" + System.getProperty("java.runtime.version") + "'\n" +
						"settings=" + settings;

				// Logger.getLogger returns the already registered logger when the name exists.
				// Handlers left on it are therefore removed first; otherwise every record would be
				// written once per stale handler.
				while (logger.getHandlers().length > 0) {
					logger.removeHandler(logger.getHandlers()[0]);
				}

				// The prefix always starts with "TimApi-", and the switch appends a part that
				// depends on the connection mode. For PCL the result is "TimApi--pcl-" with a
				// doubled dash, and INTENT gives "TimApi--intent-" in the same way.
				String filePrefix = "TimApi-";

				switch (settings.getConnectionMode()) {
					case PCL:
						filePrefix += "-pcl-";
						break;
					case INTENT:
						filePrefix += "-intent-";
						break;
					case NONE:
						// The NONE prefix uses the Saferpay terminal ID even when the Omnichannel
						// backend ends up selected. In that case string concatenation writes a
						// null ID as "null".
						filePrefix += "-none-" + settings.getSaferpayTerminalId()	 + "-";
						break;
					case BROADCAST:
						filePrefix += settings.getTerminalId() + "-";
						break;
					case ON_FIX_IP:
						if (settings.isConnectionListen()) {
							// Every character that is not an ASCII letter or digit becomes an
							// underscore, so the dots and colons of an IP string never reach the
							// file name. Which IP string is used follows the listen flag, as in
							// the constructor checks.
							filePrefix += settings.getConnectionListenIPString().replaceAll("[^a-zA-Z0-9]", "_") + "-";
						} else {
							filePrefix += settings.getConnectionIPString().replaceAll("[^a-zA-Z0-9]", "_") + "-";
						}
						break;
				}

				try {
					// Probes whether java.nio.file.Files exists before the NIO-based handler is
					// built. The catch below then switches to FileRotationHandlerDeprecated, with
					// the same retention and archive settings and the same header.
					Class.forName("java.nio.file.Files");
					FileRotationHandler logHandler = new FileRotationHandler(logDir, filePrefix, null);
					logHandler.setRetainFileCount(logRetainFileCount);
					logHandler.setFileCountPerArchive(settings.getLogFileCountPerArchive());
					logHandler.setRetainArchiveCount(settings.getLogRetainArchiveCount());
					logHandler.setNewFileHeader(header);
					logger.addHandler(logHandler);
				} catch (Exception ignored) {
					// This fallback runs for any exception raised while the probe runs or the
					// first handler is created and configured, not only for a missing class. An
					// IOException from the fallback itself goes to the outer catch, and the logger
					// is then left without a file handler.
					FileRotationHandlerDeprecated logHandler = new FileRotationHandlerDeprecated(logDir, filePrefix, null);
					logHandler.setRetainFileCount(logRetainFileCount);
					logHandler.setFileCountPerArchive(settings.getLogFileCountPerArchive());
					logHandler.setRetainArchiveCount(settings.getLogRetainArchiveCount());
					logHandler.setNewFileHeader(header);
					logger.addHandler(logHandler);
					logger.log(Level.INFO, "Using Deprecated File Rotation Handler");
				}
			} catch (IOException | ClassNotFoundException e) {
				// Logging setup failures are printed to standard error and swallowed. The terminal
				// is still constructed, just without file logging.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Two default entries, merchant first and cardholder second, both in normal format with no
	 * flags. Print options are not saved, so every new or restored instance starts from these.
	 */
	private void initPrintOptions()
	{
		printOptions.clear();
		printOptions.add(new PrintOption(Recipient.MERCHANT, PrintFormat.NORMAL, 40, EnumSet.noneOf(PrintFlag.class)));
		printOptions.add(new PrintOption(Recipient.CARDHOLDER, PrintFormat.NORMAL, 40, EnumSet.noneOf(PrintFlag.class)));
	}

	/**
	 * Send activate command to terminal.
	 *
	 * @throws TimException
	 */
	public ActivateResponse activate()
		throws TimException
	{
		logger.entering(CLASS_NAME, "activate");
		logger.info("activate()");

		try {
			assertNotDisposed();

			ActivateResponse result = backend.activate();

			logger.exiting(CLASS_NAME, "activate", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".activate() exception", e);

			// The caught exception is rethrown unchanged after logging. Java's precise rethrow
			// limits it to TimException and unchecked exceptions from the try block, which is why
			// the clause can stay "throws TimException". Every forwarding method below follows
			// this pattern, and the exiting record is written only when the call succeeds.
			throw e;
		}
	}

	/**
	 * Asynchronously send activate command to terminal.
	 *
	 * @throws TimException
	 */
	public void activateAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "activateAsync");
		logger.info("activateAsync()");

		try {
			assertNotDisposed();
			backend.activateAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".activateAsync() exception", e);

			throw e;
		}

		// In void forwarding methods the exiting record comes after the try block, so a failure
		// skips it, the same as in the methods that return a value.
		logger.exiting(CLASS_NAME, "activateAsync");
	}

	/**
	 * Send command to terminal, activating service menu.
	 *
	 * @throws TimException
	 */
	public void activateServiceMenu()
		throws TimException
	{
		logger.entering(CLASS_NAME, "activateServiceMenu");
		logger.info("activateServiceMenu()");

		try {
			assertNotDisposed();
			backend.activateServiceMenu();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".activateServiceMenu() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "activateServiceMenu");
	}

	/**
	 * Asynchronously send command to terminal, activating service menu.
	 *
	 * @throws TimException
	 */
	public void activateServiceMenuAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "activateServiceMenuAsync");
		logger.info("activateServiceMenuAsync()");

		try {
			assertNotDisposed();
			backend.activateServiceMenuAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".activateServiceMenuAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "activateServiceMenuAsync");
	}

	/**
	 * Add ECR information sent to the terminal. An existing entry of the same type is replaced.
	 * On initialization of the terminal instance, {@link EcrInfoType#EFT_API} and {@link EcrInfoType#OS} is already pre-filled.
	 * @see EcrInfo
	 * @param ecrInfo EcrData object
	 */
	public void addEcrData(EcrInfo ecrInfo)
	{
		logger.entering(CLASS_NAME, "addEcrData", ecrInfo);
		logger.info("addEcrData(" + ecrInfo + ")");

		try {
			assertNotDisposed();

			//  Remove existing EcrInfo with same type
			for (EcrInfo currentEcrData : this.ecrData) {
				// Only the first entry with a matching type is removed. If several entries of that
				// type were passed in through setEcrData, the others stay in the list next to the
				// new one.
				if (currentEcrData.getType() == ecrInfo.getType()) {
					this.ecrData.remove(currentEcrData);
					// Leaving the loop right after the removal is required. Removing from an
					// ArrayList and then letting the for-each iterator continue can throw
					// ConcurrentModificationException on its next step.
					break;
				}
			}

			// The new entry always goes to the end of the list, so replacing a type also moves
			// that type behind the other entries.
			this.ecrData.add(ecrInfo);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".addEcrData() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "addEcrData");
	}

	/**
	 * Add terminal listener to process command and events sent by terminal.
	 *
	 * @param listener Terminal listener.
	 */
	public void addListener(TerminalListener listener)
	{
		logger.entering(CLASS_NAME, "addListener", listener);
		logger.info("addListener(" + listener + ")");

		try {
			assertNotDisposed();
			backend.addListener(listener);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".addListener() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "addListener");
	}

	/**
	 * Perform an age check.
	 *
	 * @param value Value passed to the age check
	 * @return Transaction information
	 * @throws TimException
	 */
	public TransactionInformation ageCheck(long value)
		throws TimException
	{
		logger.entering(CLASS_NAME, "ageCheck(long)", new Object[] {value});
		logger.info("ageCheck(long)");

		try {
			assertNotDisposed();

			TransactionInformation result = backend.ageCheck(value);

			logger.exiting(CLASS_NAME, "ageCheck()", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".ageCheck() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously perform an age check.
	 *
	 * @param value Value passed to the age check
	 * @throws TimException
	 */
	public void ageCheckAsync(long value)
		throws TimException
	{
		logger.entering(CLASS_NAME, "ageCheckAsync(long)", new Object[] {value});
		logger.info("ageCheckAsync()");

		try {
			assertNotDisposed();
			backend.ageCheckAsync(value);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".ageCheckAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "ageCheckAsync()");
	}

	/**
	 * The method amtAdjustment is used to alter an informative amount shown to the cardholder.
	 *
	 * @param informationalAmount Informational amount
	 * @throws TimException
	 */
	public void amtAdjustment(Amount informationalAmount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "amtAdjustment(Amount)", informationalAmount);
		logger.info("amtAdjustment(" + informationalAmount + ")");

		try {
			assertNotDisposed();
			backend.amtAdjustment(informationalAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".amtAdjustment(Amount) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "amtAdjustment(Amount)");
	}

	/**
	 * The method amtAdjustment is used to alter an informative amount shown to the cardholder,
	 * including discount and loyalty information.
	 *
	 * @param informationalAmount Informational amount
	 * @param amountDiscount Discount amount
	 * @param loyaltyCoupons Loyalty coupons
	 * @param loyaltyInformations Loyalty information
	 * @throws TimException
	 */
	public void amtAdjustment(Amount informationalAmount, AmountDiscount amountDiscount, List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformations)
			throws TimException
	{
		logger.entering(CLASS_NAME, "amtAdjustment(Amount,AmountDiscount,List<LoyaltyCoupon>,List<LoyaltyInformation>)", new Object[] {informationalAmount, amountDiscount, loyaltyCoupons, loyaltyInformations});
		logger.info("amtAdjustment(" + informationalAmount + "," + amountDiscount + "," + loyaltyCoupons + "," + loyaltyInformations + ")");

		try {
			assertNotDisposed();
			backend.amtAdjustment(informationalAmount, amountDiscount, loyaltyCoupons, loyaltyInformations);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".amtAdjustment(Amount,AmountDiscount,List<LoyaltyCoupon>,List<LoyaltyInformation>) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "amtAdjustment(Amount,AmountDiscount,List<LoyaltyCoupon>,List<LoyaltyInformation>)");
	}

	/**
	 * Request application information from the terminal.
	 *
	 * @throws TimException
	 */
	public void applicationInformation()
		throws TimException
	{
		logger.entering(CLASS_NAME, "applicationInformation");
		logger.info("applicationInformation()");

		try {
			assertNotDisposed();
			backend.applicationInformation();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".applicationInformation() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "applicationInformation");
	}

	/**
	 * Asynchronously request application information from the terminal.
	 */
	public void applicationInformationAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "applicationInformationAsync");
		logger.info("applicationInformationAsync()");

		try {
			assertNotDisposed();
			backend.applicationInformationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".applicationInformationAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "applicationInformationAsync");
	}

	/**
	 * Perform a balance.
	 * @return Balance response. See {@link BalanceResponse}.
	 * @throws TimException
	 */
	public BalanceResponse balance()
		throws TimException
	{
		logger.entering(CLASS_NAME, "balance");
		logger.info("balance()");

		try {
			assertNotDisposed();

			BalanceResponse result = backend.balance();

			logger.exiting(CLASS_NAME, "balance", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".balance() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously perform a balance. See also {@link #balance()}.
	 * @throws TimException
	 */
	public void balanceAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "balanceAsync");
		logger.info("balanceAsync()");

		try {
			assertNotDisposed();
			backend.balanceAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".balanceAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "balanceAsync");
	}

	/**
	 * Perform a balance inquiry.
	 * @return Balance inquiry response. See {@link BalanceInquiryResponse}.
	 * @throws TimException
	 */
	public BalanceInquiryResponse balanceInquiry()
		throws TimException
	{
		logger.entering(CLASS_NAME, "balanceInquiry");
		logger.info("balanceInquiry()");

		try {
			assertNotDisposed();

			BalanceInquiryResponse result = backend.balanceInquiry();

			logger.exiting(CLASS_NAME, "balanceInquiry", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".balanceInquiry() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously perform a balance inquiry. See also {@link #balanceInquiry()}.
	 * @throws TimException
	 */
	public void balanceInquiryAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "balanceInquiryAsync");
		logger.info("balanceInquiryAsync()");

		try {
			assertNotDisposed();
			backend.balanceInquiryAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".balanceInquiryAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "balanceInquiryAsync");
	}

	/**
	 * Check terminal features (see {@link #getFeatures()}) whether the terminal supports Dynamic Currency Conversion and the terminal
	 * is enabled to use DCC.
	 */
	public boolean canDcc() {
		// With DCC off in the settings the answer is false without consulting the backend, so this
		// path also skips the disposed check inside getFeatures.
		if (!settings.isDcc()) {
			return false;
		}

		Features features = getFeatures();

		// Unknown (null) features count as supported, so the caller may attempt DCC before any
		// features are known. canDeclinedReceipts and canMultiAccountSelection follow the same
		// rule.
		if (features == null) {
			return true;
		}

		// Either the classic flag or the EP2 flag is enough.
		return features.getPayment().canDcc() || features.getPayment().canEp2Dcc();
	}

	/**
	 * Check terminal features (see {@link #getFeatures()}) whether Declined Receipts are supported.
	 */
	public boolean canDeclinedReceipts() {
		Features features = getFeatures();

		if (features == null) {
			return true;
		}

		return features.getPayment().canDeclinedReceipts() || features.getPayment().canEp2DeclinedReceipts();
	}

	/**
	 * Check terminal features (see {@link #getFeatures()}) whether multi account selection is supported.
	 * @return True, if supported or features are unknown, otherwise false
	 */
	public boolean canMultiAccountSelection()
	{
		Features features = getFeatures();

		// Unlike the other checks, only the EP2 flag is consulted here.
		if (features == null) {
			return true;
		}

		return features.getPayment().canEp2MultiAccountSelection();
	}

	/**
	 * Cancels any running EFT transactions.
	 * @throws TimException
	 */
	public void cancel()
		throws TimException
	{
		logger.entering(CLASS_NAME, "cancel");
		logger.info("cancel()");

		try {
			assertNotDisposed();
			backend.cancel();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".cancel() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "cancel");
	}

	/**
	 * Cancels any running EFT transactions using the given options.
	 * @throws TimException
	 */
	public void cancel(boolean flag, boolean otherFlag)
		throws TimException
	{
		logger.entering(CLASS_NAME, "cancel(boolean,boolean)", new Object[] {flag, otherFlag});
		logger.info("cancel(" + flag + "," + otherFlag + ")");

		try {
			assertNotDisposed();
			backend.cancel(flag, otherFlag);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".cancel(boolean,boolean) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "cancel(boolean,boolean)");
	}

	/**
	 * The method changeLanguageForRequest can be used to override the language setting
	 * for a request.
	 * @param languageCode Language code
	 * @throws TimException
	 */
	public void changeLanguageForRequest(String languageCode)
		throws TimException
	{
		logger.entering(CLASS_NAME, "changeLanguageForRequest", languageCode);
		logger.info("changeLanguageForRequest(" + languageCode + ")");

		try {
			assertNotDisposed();
			backend.changeLanguageForRequest(languageCode);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".changeLanguageForRequest() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "changeLanguageForRequest");
	}

	/**
	 * The changeSettings() method allows to change terminal settings at runtime.
	 * @param settings The changed settings
	 * @throws TimException
	 */
	public void changeSettings(Map<SettingType, String> settings)
		throws TimException
	{
		logger.entering(CLASS_NAME, "changeSettings", settings);
		logger.info("changeSettings(" + settings + ")");

		try {
			assertNotDisposed();
			backend.changeSettings(settings);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".changeSettings() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "changeSettings");
	}

	/**
	 * {@link #changeSettings(Map)} asynchronously.
	 */
	public void changeSettingsAsync(Map<SettingType, String> settings)
		throws TimException
	{
		logger.entering(CLASS_NAME, "changeSettingsAsync", settings);
		logger.info("changeSettingsAsync(" + settings + ")");

		try {
			assertNotDisposed();
			backend.changeSettingsAsync(settings);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".changeSettingsAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "changeSettingsAsync");
	}

	/**
	 * The method clientIdentification() is used for the identification of the client.
	 * @return Client identification information. See {@link ClientIdentificationResponse}.
	 * @throws TimException
	 */
	public ClientIdentificationResponse clientIdentification()
		throws TimException
	{
		logger.entering(CLASS_NAME, "clientIdentification");
		logger.info("clientIdentification()");

		try {
			assertNotDisposed();

			ClientIdentificationResponse result = backend.clientIdentification();

			logger.exiting(CLASS_NAME, "clientIdentification", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".clientIdentification() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method clientIdentification().
	 * @see #clientIdentification()
	 * @throws TimException
	 */
	public void clientIdentificationAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "clientIdentificationAsync");
		logger.info("clientIdentificationAsync()");

		try {
			assertNotDisposed();
			backend.clientIdentificationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".clientIdentificationAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "clientIdentificationAsync");
	}

	/**
	 * The method closeDialogMode() closes the dialog mode opened by openDialogMode().
	 * @throws TimException
	 */
	public void closeDialogMode()
		throws TimException
	{
		logger.entering(CLASS_NAME, "closeDialogMode");
		logger.info("closeDialogMode()");

		try {
			assertNotDisposed();
			backend.closeDialogMode();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeDialogMode() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "closeDialogMode");
	}

	/**
	 * Asynchronous version of closeDialogMode().
	 * @see com.velneria.timapi.Terminal#closeDialogMode()
	 * @throws TimException
	 */
	public void closeDialogModeAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "closeDialogModeAsync");
		logger.info("closeDialogModeAsync()");

		try {
			assertNotDisposed();
			backend.closeDialogModeAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeDialogModeAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "closeDialogModeAsync");
	}

	/**
	 * Close the maintenance window.
	 * @throws TimException
	 */
	public void closeMaintenanceWindow()
		throws TimException
	{
		logger.entering(CLASS_NAME, "closeMaintenanceWindow");
		logger.info("closeMaintenanceWindow()");

		try {
			assertNotDisposed();
			backend.closeMaintenanceWindow();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeMaintenanceWindow() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "closeMaintenanceWindow");
	}

	/**
	 * Asynchronous version of closeMaintenanceWindow().
	 *
	 * @see #closeMaintenanceWindow()
	 * @throws TimException TIM Exception.
	 */
	public void closeMaintenanceWindowAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "closeMaintenanceWindowAsync");
		logger.info("closeMaintenanceWindowAsync()");

		try {
			assertNotDisposed();
			backend.closeMaintenanceWindowAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeMaintenanceWindowAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "closeMaintenanceWindowAsync");
	}

	/**
	 * Close the card reader of the terminal.
	 * @throws TimException
	 */
	public void closeReader()
		throws TimException
	{
		logger.entering(CLASS_NAME, "closeReader");
		logger.info("closeReader()");

		try {
			assertNotDisposed();
			backend.closeReader();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeReader() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "closeReader");
	}

	/**
	 * Asynchronous version of closeReader().
	 *
	 * @see #closeReader()
	 * @throws TimException TIM Exception.
	 */
	public void closeReaderAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "closeReaderAsync");
		logger.info("closeReaderAsync()");

		try {
			assertNotDisposed();
			backend.closeReaderAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeReaderAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "closeReaderAsync");
	}

	/**
	 * Commit the running transaction.
	 * @throws TimException
	 */
	public void commit()
		throws TimException
	{
		logger.entering(CLASS_NAME, "commit");
		logger.info("commit()");

		try {
			assertNotDisposed();
			backend.commit();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".commit() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "commit");
	}

	/**
	 * Commit the running transaction with the given amount.
	 *
	 * @param amount Amount to commit
	 * @return Print data
	 * @throws TimException
	 */
	public PrintData commit(Amount amount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "commit", amount);
		logger.info("commit(" + amount + ")");

		try {
			assertNotDisposed();

			PrintData result = backend.commit(amount);

			logger.exiting(CLASS_NAME, "commit");

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".commit() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronous version of commit().
	 *
	 * @see #commit()
	 * @throws TimException TIM Exception.
	 */
	public void commitAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "commitAsync");
		logger.info("commitAsync()");

		try {
			assertNotDisposed();
			backend.commitAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".commitAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "commitAsync");
	}

	/**
	 * Asynchronous version of commit(Amount).
	 *
	 * @see #commit(Amount)
	 * @throws TimException TIM Exception.
	 */
	public void commitAsync(Amount amount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "commitAsync", amount);
		logger.info("commitAsync(" + amount + ")");

		try {
			assertNotDisposed();
			backend.commitAsync(amount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".commitAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "commitAsync");
	}

	/**
	 * Pro-active connect with the terminal.
	 *
	 * @throws TimException TIM Exception.
	 */
	public void connect()
		throws TimException
	{
		logger.entering(CLASS_NAME, "connect");
		logger.info("connect()");

		try {
			assertNotDisposed();
			backend.connect();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".connect() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "connect");
	}

	/**
	 * Asynchronously pro-active connect with the terminal.
	 *
	 * @throws TimException TIM Exception.
	 */
	public void connectAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "connectAsync");
		logger.info("connectAsync()");

		try {
			assertNotDisposed();
			backend.connectAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".connectAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "connectAsync");
	}

	/**
	 * The method counterRequest() retrieves information about the counters from the terminal.
	 * @param counterType The requested counter type
	 * @return Counter type request response. See {@link Counters}.
	 * @throws TimException
	 */
	public Counters counterRequest(CounterType counterType)
		throws TimException
	{
		logger.entering(CLASS_NAME, "counterRequest", counterType);
		// This call writes two info records, the first one with the counter type only.
		logger.info("called: type=" + counterType);
		logger.info("counterRequest(" + counterType + ")");

		try {
			assertNotDisposed();

			Counters result = backend.counterRequest(counterType);

			logger.exiting(CLASS_NAME, "counterRequest", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".counterRequest() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method counterRequest().
	 *
	 * @param counterType The requested counter type
	 * @throws TimException
	 */
	public void counterRequestAsync(CounterType counterType)
		throws TimException
	{
		logger.entering(CLASS_NAME, "counterRequestAsync", counterType);
		logger.info("counterRequestAsync(" + counterType + ")");

		try {
			assertNotDisposed();
			backend.counterRequestAsync(counterType);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".counterRequestAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "counterRequestAsync");
	}

	/**
	 * Returns the internal state of the terminal instance, which can be passed to
	 * {@link #Terminal(TerminalSettings, TimSavedState)}.
	 *
	 * @return Saved state
	 */
	public TimSavedState createSavedState() {
		assertNotDisposed("createSaveState");

		// The layout written here is what the constructor reads back: the backend entry first,
		// then "posId", "userId", "ecrData", "merchantOptions", "customerData" and the transaction
		// data. Print options, allowed third party apps and the receipt formatter are not part of
		// it, so a restored instance starts with their defaults.
		TimSavedState savedState = new TimSavedState("terminal");

		// The constructor reads the backend's entry back as its "backendRouting" or "backendSixml"
		// child, or hands the whole state to the Saferpay and Omnichannel backends.
		if (backend != null) {
			savedState.addSavedState(backend.createSavedState());
		}

		savedState.addString("posId", posId);
		savedState.addInteger("userId", userId);

		/*
		 * Save ECR, merchant and customer information
		 */
		TimSavedState savedEcrData = new TimSavedState("ecrData");

		for (EcrInfo i : ecrData) {
			savedEcrData.addSavedState(i.createSavedState());
		}

		savedState.addSavedState(savedEcrData);

		TimSavedState savedMerchantOptions = new TimSavedState("merchantOptions");

		for (MerchantOption i : merchantOptions) {
			savedMerchantOptions.addSavedState(i.createSavedState());
		}

		savedState.addSavedState(savedMerchantOptions);

		TimSavedState savedCustomerData = new TimSavedState("customerData");

		for (Map.Entry<CustomerDataType, String> i : customerData.entrySet()) {
			// Each map entry becomes its own "customerData" item inside the "customerData"
			// container, which is the name the constructor's loader collects. Items come out in
			// HashMap iteration order, which has no fixed sequence.
			TimSavedState savedCustomerDataItem = new TimSavedState("customerData");
			savedCustomerDataItem.addEnum("key", i.getKey());
			savedCustomerDataItem.addString("value", i.getValue());

			savedCustomerData.addSavedState(savedCustomerDataItem);
		}

		savedState.addSavedState(savedCustomerData);

		//  Save current transaction data
		savedState.addSavedState(this.transactionData.createSavedState());

		return savedState;
	}

	/**
	 * The method dccRates() requests the DCC rates.
	 * @see TerminalSettings#setDcc(boolean)
	 * @throws TimException
	 */
	public PrintData dccRates()
		throws TimException
	{
		logger.entering(CLASS_NAME, "dccRates");
		logger.info("dccRates()");

		try {
			assertNotDisposed();

			PrintData result = backend.dccRates();

			logger.exiting(CLASS_NAME, "dccRates", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".dccRates() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronous version of dccRates().
	 *
	 * @see #dccRates()
	 * @throws TimException TIM Exception.
	 */
	public void dccRatesAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "dccRatesAsync");
		logger.info("dccRatesAsync()");

		try {
			assertNotDisposed();
			backend.dccRatesAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".dccRatesAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "dccRatesAsync");
	}

	/**
	 * Send deactivate command to terminal.
	 *
	 * @throws TimException
	 */
	public DeactivateResponse deactivate()
		throws TimException
	{
		logger.entering(CLASS_NAME, "deactivate");
		logger.info("deactivate()");

		try {
			assertNotDisposed();

			DeactivateResponse result = backend.deactivate();

			logger.exiting(CLASS_NAME, "deactivate", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".deactivate() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously send deactivate command to terminal.
	 *
	 * @throws TimException
	 */
	public void deactivateAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "deactivateAsync");
		logger.info("deactivateAsync()");

		try {
			assertNotDisposed();
			backend.deactivateAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".deactivateAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "deactivateAsync");
	}

	/**
	 * The deviceMaintenance() method can be used to perform maintenance tasks on the terminal.
	 * @param maintenanceType The requested maintenance task
	 * @throws TimException
	 */
	public void deviceMaintenance(MaintenanceType maintenanceType)
		throws TimException
	{
		logger.entering(CLASS_NAME, "deviceMaintenance", maintenanceType);
		logger.info("deviceMaintenance(" + maintenanceType + ")");

		try {
			assertNotDisposed();
			backend.deviceMaintenance(maintenanceType);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".deviceMaintenance() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "deviceMaintenance");
	}

	/**
	 * Asynchronous version of deviceMaintenance().
	 *
	 * @see #deviceMaintenance(MaintenanceType)
	 * @throws TimException TIM Exception.
	 */
	public void deviceMaintenanceAsync(MaintenanceType maintenanceType)
		throws TimException
	{
		logger.entering(CLASS_NAME, "deviceMaintenanceAsync", maintenanceType);
		logger.info("deviceMaintenanceAsync(" + maintenanceType + ")");

		try {
			assertNotDisposed();
			backend.deviceMaintenanceAsync(maintenanceType);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".deviceMaintenanceAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "deviceMaintenanceAsync");
	}

	/**
	 * The disconnect() method is used to disconnect from the terminal.
	 * @throws TimException TIM Exception.
	 */
	public void disconnect()
		throws TimException
	{
		logger.entering(CLASS_NAME, "disconnect");
		logger.info("disconnect()");

		try {
			assertNotDisposed();
			backend.disconnect();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".disconnect() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "disconnect");
	}

	/**
	 * Asynchronously execute the method disconnect() which is used to disconnect from the terminal.
	 * @throws TimException TIM Exception.
	 */
	public void disconnectAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "disconnectAsync");
		logger.info("disconnectAsync()");

		try {
			assertNotDisposed();
			backend.disconnectAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".disconnectAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "disconnectAsync");
	}

	/**
	 * Dispose terminal instance
	 */
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		logger.info("dispose()");

		try {
			// The flag is set only after backend.dispose() returns. If the backend throws, the
			// instance is not marked as disposed and a later call to dispose() tries again. Once
			// the flag is set, further calls only log and return.
			if (!isDisposed) {
				backend.dispose();
				isDisposed = true;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".dispose() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "dispose");
		closeLogHandlers();
	}

	private void closeLogHandlers()
	{
		while (logger.getHandlers().length > 0) {
			Handler handler = logger.getHandlers()[0];
			logger.removeHandler(handler);
			handler.close();
		}
	}

	/**
	 * If the method ejectCard() is called, the terminal will eject the currently inserted card.
	 * @throws TimException
	 */
	public void ejectCard()
		throws TimException
	{
		logger.entering(CLASS_NAME, "ejectCard");
		logger.info("ejectCard()");

		try {
			assertNotDisposed();
			backend.ejectCard();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".ejectCard() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "ejectCard");
	}

	/**
	 * Asynchronously execute the method ejectCard().
	 * @throws TimException
	 */
	public void ejectCardAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "ejectCardAsync");
		logger.info("ejectCardAsync()");

		try {
			assertNotDisposed();
			backend.ejectCardAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".ejectCardAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "ejectCardAsync");
	}

	@Override
	public void finalize() throws Throwable {
		// Detaches and closes the handlers added in initLogging when this object is collected, so a
		// later instance that gets the same logger name does not inherit them. The null check
		// covers an instance whose constructor failed before initLogging had created the logger.
		if (logger != null) {
			closeLogHandlers();
		}

		super.finalize();
	}

	/**
	 * Finish VAS checkout.
	 *
	 * @return VAS Checkout information
	 * @throws TimException
	 */
	public VasCheckoutInformation finishCheckout()
		throws TimException
	{
		logger.entering(CLASS_NAME, "finishCheckout");
		logger.info("finishCheckout()");

		try {
			assertNotDisposed();

			VasCheckoutInformation result = backend.finishCheckout();

			logger.exiting(CLASS_NAME, "finishCheckout", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".finishCheckout() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously finish VAS checkout.
	 *
	 * @throws TimException
	 */
	public void finishCheckoutAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "finishCheckoutAsync");
		logger.info("finishCheckoutAsync()");

		try {
			assertNotDisposed();
			backend.finishCheckoutAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".finishCheckoutAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "finishCheckoutAsync");
	}

	/**
	 * Returns the current actSeqCounter of the backend.
	 *
	 * @return Current actSeqCounter
	 */
	public int getActSeqCounter() {
		assertNotDisposed("getActSeqCounter");
		return backend.getActSeqCounter();
	}

	/**
	 * Returns a copy of the set of allowed third party apps
	 *
	 * @return Current allowed third party apps
	 */
	public EnumSet<ThirdPartyApps> getAllowedThirdPartyApps() {
		// EnumSet.copyOf also works on an empty EnumSet, so callers always get a fresh set they
		// can change without affecting this instance.
		return EnumSet.copyOf(allowedThirdPartyApps);
	}

	/**
	 * Returns a list of supported brands
	 *
	 * @return Brands instances
	 */
	public List<Brands> getBrands() {
		assertNotDisposed("getBrands");
		return backend.getBrands();
	}

	/**
	 * Return config data retrieved from terminal.
	 *
	 * @return Information about configuration
	 */
	public ConfigData getConfigData() {
		assertNotDisposed("getConfigData");
		return backend.getConfigData();
	}

	/**
	 * Customer data provided to terminal for current transaction
	 *
	 * @return Customer data
	 */
	public Map<CustomerDataType, String> getCustomerData() {
		assertNotDisposed("getCustomerData");
		return customerData;
	}

	/**
	 * Get EcrData provided to terminal
	 *
	 * @return ECR Data
	 */
	public List<EcrInfo> getEcrData() {
		assertNotDisposed("getEcrData");
		return ecrData;
	}

	/**
	 * Returns features of terminal as provided by the backend, possibly null.
	 *
	 * @return Feature (see {@link Features}) or null
	 * @see Features
	 */
	public Features getFeatures() {
		// May return null. canDcc, canDeclinedReceipts and canMultiAccountSelection rely on that
		// null to mean unknown.
		assertNotDisposed("getFeatures");

		return backend.getFeatures();
	}

	/**
	 * Provide Additional Information Item from a given Ecr Textcode.
	 *
	 * @param ecrTextcode Ecr textcode
	 * @return Additional Information Item or null if code is unknown
	 */
	public AdditionalInfoItem getItemTextcode(Long ecrTextcode) {
		if (ecrTextcode == null) {
			return null;
		}

		// Only the low 32 bits of the value take part in the match, so a value outside the int
		// range can still hit a case. For example, 4294967396 is 2^32 + 100, so it maps to MILEAGE
		// just as 100 does. Codes 100 to 109 map in order to the ten items below, and every other
		// value, like null, yields null.
		switch (ecrTextcode.intValue()) {
			case 100: return AdditionalInfoItem.MILEAGE;
			case 101: return AdditionalInfoItem.CAR_NUMBER;
			case 102: return AdditionalInfoItem.DRIVER_CODE;
			case 103: return AdditionalInfoItem.FLEET_ID;
			case 104: return AdditionalInfoItem.ADDITIONAL_INFORMATION;
			case 105: return AdditionalInfoItem.EMPLOYEE_NO;
			case 106: return AdditionalInfoItem.COST_CENTER;
			case 107: return AdditionalInfoItem.PROJECT_NO;
			case 108: return AdditionalInfoItem.LICENSE_PLATE;
			case 109: return AdditionalInfoItem.REFERENCE;

			default: return null;
		}
	}

	/**
	 * Provide Additional Information Item description.
	 *
	 * @param additionalInfoItem Just use enum {@link AdditionalInfoItem}
	 * @return Description or empty string if additional info entry is null or unknown
	 */
	public String getItemTextcodeDescription(AdditionalInfoItem additionalInfoItem) {
		if (additionalInfoItem == null) {
			return "";
		}

		switch (additionalInfoItem) {
			case MILEAGE: return "Enter Mileage + OK";
			case CAR_NUMBER: return "Enter your car number + OK";
			case DRIVER_CODE: return "Enter drivercode + OK";
			case FLEET_ID: return "Enter fleet ID + OK";
			case ADDITIONAL_INFORMATION: return "Enter additional information + OK";
			case EMPLOYEE_NO: return "Enter employee no + OK";
			case COST_CENTER: return "Enter cost center + OK";
			case PROJECT_NO: return "Enter project no + OK";
			case LICENSE_PLATE: return "Enter license plate + OK";
			case REFERENCE: return "Enter reference no + OK";

			default: return "";
		}
	}

	/**
	 * Returns currently always eight zero bytes
	 * @return License Infos
	 */
	public byte[] getLicense() {
		assertNotDisposed("getLicense");

		// Returns a new array on every call, so changing one copy has no effect on later results.
		return new byte[8];
	}

	/**
	 * Get name of actual logger
	 *
	 * @return Logger name
	 */
	public String getLoggerName() {
		// Works after dispose too, unlike the other getters.
		return logger.getName();
	}

	/**
	 * Returns the current merchant options specified by {@link #setMerchantOptions(List)} or empty list.
	 *
	 * @return Actual stored merchant options information (or empty list)
	 */
	public List<MerchantOption> getMerchantOptions() {
		assertNotDisposed("getMerchantOptions");
		return merchantOptions;
	}

	/**
	 * Get actual stored POS ID
	 *
	 * @return POS ID
	 */
	public String getPosId() {
		assertNotDisposed("getPosId");
		return posId;
	}

	/**
	 * Return current print options set by {@link #setPrintOptions(List)} or the default print options.
	 *
	 * @return Print options
	 */
	public List<PrintOption> getPrintOptions() {
		assertNotDisposed("getPrintOptions");
		return printOptions;
	}

	/**
	 * Get current receipt formatter
	 *
	 * @return Receipt formatter (set by {@link #setReceiptFormatter(ReceiptFormatter)} or default {@link CustomReceiptFormatter})
	 */
	public ReceiptFormatter getReceiptFormatter() {
		assertNotDisposed("getReceiptFormatter");
		return receiptFormatter;
	}

	/**
	 * Get connection and protocol settings of this terminal.
	 *
	 * @return Immutable settings
	 */
	public TerminalSettingsImmutable getSettings() {
		assertNotDisposed("getSettings");
		return settings;
	}

	/**
	 * Get terminal ID
	 *
	 * @return Terminal ID
	 */
	public String getTerminalId() {
		assertNotDisposed("getTerminalId");

		return backend.getTerminalId();
	}

	/**
	 * Returns information about current terminal status as provided by the backend, possibly null.
	 *
	 * @return Terminal Status or null
	 */
	public TerminalStatus getTerminalStatus() {
		assertNotDisposed("getTerminalStatus");

		return backend.getTerminalStatus();
	}

	/**
	 * Transaction data used for the current financial transaction.
	 *
	 * @return Transaction data
	 */
	public TransactionData getTransactionData() {
		assertNotDisposed("getTransactionData");
		return transactionData;
	}

	/**
	 * Get POS user ID (specified by {@link #setUserId(int)})
	 * @return POS user ID
	 */
	public int getUserId() {
		assertNotDisposed("getUserId");
		return userId;
	}

	/**
	 * This function returns information about the terminal hardware.
	 * @return Terminal information
	 * @throws TimException TIM Exception.
	 */
	public HardwareInformationResponse hardwareInformation()
			throws TimException
	{
		logger.entering(CLASS_NAME, "hardwareInformation");
		logger.info("hardwareInformation()");

		try {
			assertNotDisposed();

			HardwareInformationResponse result = backend.hardwareInformation();

			logger.exiting(CLASS_NAME, "hardwareInformation", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".hardwareInformation() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method hardwareInformation().
	 *
	 * @throws TimException TIM Exception.
	 */
	public void hardwareInformationAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "hardwareInformationAsync");
		logger.info("hardwareInformationAsync()");

		try {
			assertNotDisposed();
			backend.hardwareInformationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".hardwareInformationAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "hardwareInformationAsync");
	}

	/**
	 * Returns if a terminal has a SW update available.
	 *
	 * @return True if SW update is available, otherwise false
	 */
	public boolean hasSwUpdate()
	{
		TerminalStatus terminalStatus = getTerminalStatus();

		// Unknown status counts as no update available. This is the opposite of the feature checks
		// above, which treat unknown features as supported.
		if (terminalStatus == null) {
			return false;
		}

		return terminalStatus.getSwUpdateAvailable();
	}

	/**
	 * Send hold commit to the terminal.
	 * @throws TimException TIM Exception.
	 */
	public void holdCommit()
		throws TimException
	{
		logger.entering(CLASS_NAME, "holdCommit");
		logger.info("holdCommit()");

		try {
			assertNotDisposed();
			backend.holdCommit();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".holdCommit() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "holdCommit");
	}

	/**
	 * The method initTransaction() prepares a transaction.
	 * @param onlyReadCard Set only read card
	 * @param amount The transaction amount. See {@link Amount}
	 * @return Return card reading information. See {@link CardData}.
	 * @throws TimException TIM Exception.
	 */
	public CardData initTransaction(boolean onlyReadCard, Amount amount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransaction(boolean,Amount)", new Object[] {onlyReadCard, amount});
		logger.info("initTransaction(" + onlyReadCard + "," + amount + ")");

		try {
			assertNotDisposed();

			// This overload and the three-argument one pass null for the missing other amount and
			// function hint, so all three overloads reach the same backend call.
			CardData result = backend.initTransaction(onlyReadCard, amount, null, null);

			logger.exiting(CLASS_NAME, "initTransaction(boolean,Amount)", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransaction(boolean,Amount) exception", e);

			throw e;
		}
	}

	/**
	 * The method initTransaction() prepares a transaction using a function hint.
	 * @param onlyReadCard Set only read card
	 * @param amount The transaction amount. See {@link Amount}
	 * @param functionHint Function hint
	 * @return Return card reading information. See {@link CardData}.
	 * @throws TimException TIM Exception.
	 */
	public CardData initTransaction(boolean onlyReadCard, Amount amount, FunctionHint functionHint)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransaction(boolean,Amount,FunctionHint)", new Object[] {onlyReadCard, amount, functionHint});
		logger.info("initTransaction(" + onlyReadCard + "," + amount + "," + functionHint + ")");

		try {
			assertNotDisposed();

			CardData result = backend.initTransaction(onlyReadCard, amount, null, functionHint);

			logger.exiting(CLASS_NAME, "initTransaction(boolean,Amount,FunctionHint)", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransaction(boolean,Amount,FunctionHint) exception", e);

			throw e;
		}
	}

	/**
	 * The method initTransaction() prepares a transaction using an other amount and a function hint.
	 * @param onlyReadCard Set only read card
	 * @param amount The transaction amount. See {@link Amount}
	 * @param otherAmount Other amount
	 * @param functionHint Function hint
	 * @return Return card reading information. See {@link CardData}.
	 * @throws TimException TIM Exception.
	 */
	public CardData initTransaction(boolean onlyReadCard, Amount amount, Amount otherAmount, FunctionHint functionHint)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransaction(boolean,Amount,FunctionHint)", new Object[] {onlyReadCard, amount, otherAmount, functionHint});
		logger.info("initTransaction(" + onlyReadCard + "," + amount + "," + otherAmount + "," + functionHint + ")");

		try {
			assertNotDisposed();

			CardData result = backend.initTransaction(onlyReadCard, amount, otherAmount, functionHint);

			logger.exiting(CLASS_NAME, "initTransaction(boolean,Amount,AmountOther,FunctionHint)", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransaction(boolean,Amount,AmountOther,FunctionHint) exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method initTransaction().
	 *
	 * @param onlyReadCard Set only read card
	 * @param amount Amount of money to transfer
	 * @throws TimException TIM Exception.
	 */
	public void initTransactionAsync(boolean onlyReadCard, Amount amount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransactionAsync(boolean,Amount)", new Object[] {onlyReadCard, amount});
		logger.info("initTransactionAsync(" + onlyReadCard + "," + amount + ")");

		try {
			assertNotDisposed();
			backend.initTransactionAsync(onlyReadCard, amount, null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionAsync(boolean,Amount) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "initTransactionAsync(boolean,Amount)");
	}

	/**
	 * Asynchronously execute the method initTransaction() using a function hint.
	 *
	 * @param onlyReadCard Set only read card
	 * @param amount Amount of money to transfer
	 * @param functionHint Function hint
	 * @throws TimException TIM Exception.
	 */
	public void initTransactionAsync(boolean onlyReadCard, Amount amount, FunctionHint functionHint)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransactionAsync(boolean,Amount,FunctionHint)", new Object[] {onlyReadCard, amount, functionHint});
		logger.info("initTransactionAsync(" + onlyReadCard + "," + amount + "," + functionHint + ")");

		try {
			assertNotDisposed();
			backend.initTransactionAsync(onlyReadCard, amount, null, functionHint);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionAsync(boolean,Amount,FunctionHint) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "initTransactionAsync(boolean,Amount,FunctionHint)");
	}

	/**
	 * Asynchronously execute the method initTransaction() using an other amount and a function hint.
	 *
	 * @param onlyReadCard Set only read card
	 * @param amount Amount of money to transfer
	 * @param otherAmount Other amount
	 * @param functionHint Function hint
	 * @throws TimException TIM Exception.
	 */
	public void initTransactionAsync(boolean onlyReadCard, Amount amount, Amount otherAmount, FunctionHint functionHint)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransactionAsync(boolean,Amount,AmountOther,FunctionHint)", new Object[] {onlyReadCard, amount, otherAmount, functionHint});
		logger.info("initTransactionAsync(" + onlyReadCard + "," + amount + "," + otherAmount + "," + functionHint + ")");

		try {
			assertNotDisposed();
			backend.initTransactionAsync(onlyReadCard, amount, otherAmount, functionHint);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionAsync(boolean,Amount,AmountOther,FunctionHint) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "initTransactionAsync(boolean,Amount,AmountOther,FunctionHint)");
	}

	/**
	 * The function initTransactionWithDialog prepares a transaction and shows a dialog.
	 * @param amount The transaction amount. See {@link Amount}
	 * @param transactionType Function hint for the transaction
	 * @param dialogParameters The dialog parameters. See {@link ShowDialogRequest}.
	 * @return Response and the dialog result. See {@link InitTransactionResponse}.
	 * @throws TimException
	 */
	public InitTransactionResponse initTransactionWithDialog(Amount amount, FunctionHint transactionType, ShowDialogRequest dialogParameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransactionWithDialog", new Object[] {amount, transactionType, dialogParameters});
		logger.info("initTransactionWithDialog(" + amount + "," + transactionType + "," + dialogParameters + ")");

		try {
			assertNotDisposed();

			InitTransactionResponse result = backend.initTransactionWithDialog(amount, null, transactionType, dialogParameters);

			logger.exiting(CLASS_NAME, "initTransactionWithDialog", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionWithDialog() exception", e);

			throw e;
		}
	}

	/**
	 * The function initTransactionWithDialog prepares a transaction using an other amount and shows a dialog.
	 * @param amount The transaction amount. See {@link Amount}
	 * @param otherAmount Other amount
	 * @param transactionType Function hint for the transaction
	 * @param dialogParameters The dialog parameters. See {@link ShowDialogRequest}.
	 * @return Response and the dialog result. See {@link InitTransactionResponse}.
	 * @throws TimException
	 */
	public InitTransactionResponse initTransactionWithDialog(Amount amount, Amount otherAmount, FunctionHint transactionType, ShowDialogRequest dialogParameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransactionWithDialog", new Object[] {amount, otherAmount, transactionType, dialogParameters});
		logger.info("initTransactionWithDialog(" + amount + "," + otherAmount + "," + transactionType + "," + dialogParameters + ")");

		try {
			assertNotDisposed();

			InitTransactionResponse result = backend.initTransactionWithDialog(amount, otherAmount, transactionType, dialogParameters);

			logger.exiting(CLASS_NAME, "initTransactionWithDialog", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionWithDialog() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronous version of initTransactionWithDialog.
	 * @param amount The transaction amount. See {@link Amount}
	 * @param transactionType Function hint for the transaction
	 * @param dialogParameters The dialog parameters. See {@link ShowDialogRequest}.
	 * @throws TimException
	 */
	public void initTransactionWithDialogAsync(Amount amount, FunctionHint transactionType, ShowDialogRequest dialogParameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransactionWithDialogAsync", new Object[] {amount, transactionType, dialogParameters});
		logger.info("initTransactionWithDialogAsync(" + amount + "," + transactionType + "," + dialogParameters + ")");

		try {
			assertNotDisposed();
			backend.initTransactionWithDialogAsync(amount, null, transactionType, dialogParameters);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionWithDialogAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "initTransactionWithDialogAsync");
	}

	/**
	 * Asynchronous version of initTransactionWithDialog using an other amount.
	 * @param amount The transaction amount. See {@link Amount}
	 * @param otherAmount Other amount
	 * @param transactionType Function hint for the transaction
	 * @param dialogParameters The dialog parameters. See {@link ShowDialogRequest}.
	 * @throws TimException
	 */
	public void initTransactionWithDialogAsync(Amount amount, Amount otherAmount, FunctionHint transactionType, ShowDialogRequest dialogParameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "initTransactionWithDialogAsync", new Object[] {amount, otherAmount, transactionType, dialogParameters});
		logger.info("initTransactionWithDialogAsync(" + amount + "," + otherAmount + "," + transactionType + "," + dialogParameters + ")");

		try {
			assertNotDisposed();
			backend.initTransactionWithDialogAsync(amount, otherAmount, transactionType, dialogParameters);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionWithDialogAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "initTransactionWithDialogAsync");
	}

	/**
	 * Send login command to terminal.
	 *
	 * @throws TimException
	 */
	public void login()
		throws TimException
	{
		logger.entering(CLASS_NAME, "login");
		logger.info("login()");

		try {
			assertNotDisposed();
			backend.login();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".login() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "login");
	}

	/**
	 * Asynchronously send login command to terminal.
	 *
	 * @throws TimException
	 */
	public void loginAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "loginAsync");
		logger.info("loginAsync()");

		try {
			assertNotDisposed();
			backend.loginAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".loginAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "loginAsync");
	}

	/**
	 * Send logout command to terminal.
	 *
	 * @throws TimException
	 */
	public void logout()
		throws TimException
	{
		logger.entering(CLASS_NAME, "logout");
		logger.info("logout()");

		try {
			assertNotDisposed();
			backend.logout();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".logout() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "logout");
	}

	/**
	 * Asynchronously send logout command to terminal.
	 *
	 * @throws TimException
	 */
	public void logoutAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "logoutAsync");
		logger.info("logoutAsync()");

		try {
			assertNotDisposed();
			backend.logoutAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".logoutAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "logoutAsync");
	}

	/**
	 * Request loyalty data.
	 * @param functType Loyalty function type
	 * @param param0 First loyalty parameter
	 * @param param1 Second loyalty parameter
	 * @param forEws The 'forEws' flag
	 * @return Card data
	 * @see CardData
	 * @throws TimException
	 */
	public CardData loyaltyData(LoyaltyFunctionType functType, String param0, byte[] param1, boolean forEws)
		throws TimException
	{
		logger.entering(CLASS_NAME, "loyaltyData", new Object[] { functType, param0, param1, forEws });
		logger.info("loyaltyData(" + functType + "," + param0 + "," + param1 + "," + forEws + ")");

		try {
			assertNotDisposed();

			CardData result = backend.loyaltyData(functType, param0, param1, forEws);

			logger.exiting(CLASS_NAME, "loyaltyData", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".loyaltyData() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute loyaltyData().
	 * @param functType Loyalty function type
	 * @param param0 First loyalty parameter
	 * @param param1 Second loyalty parameter
	 * @param forEws The 'forEws' flag
	 * @see CardData
	 * @throws TimException
	 */
	public void loyaltyDataAsync(LoyaltyFunctionType functType, String param0, byte[] param1, boolean forEws)
		throws TimException
	{
		logger.entering(CLASS_NAME, "loyaltyDataAsync", new Object[] { functType, param0, param1, forEws });
		logger.info("loyaltyDataAsync(" + functType + "," + param0 + "," + param1 + "," + forEws + ")");

		try {
			assertNotDisposed();
			backend.loyaltyDataAsync(functType, param0, param1, forEws);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".loyaltyDataAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "loyaltyDataAsync");
	}

	/**
	 * Top up operation for mobile phones (e.g. load prepaid credit to a phone)
	 * @param transactionType Type of top up operation
	 * @param issuer Recharged mobile phone provider
	 * @param amount Amount of money to recharge
	 * @throws TimException
	 */
	public MobileTopupData mobileTopup(MobileTopupType transactionType, String issuer, Amount amount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "mobileTopup(TransactionType,String,Amount)");
		logger.info("mobileTopup(TransactionType,String,Amount)");

		// The value object is built before the try block, so a failure here is not logged by the
		// catch below, and on a disposed instance it is built and then discarded.
		MobileTopupValue MobileTopupInfo = new MobileTopupValue();
		MobileTopupInfo.setIssuerName(issuer);
		MobileTopupInfo.getAmount().add(amount);

		try {
			assertNotDisposed();

			MobileTopupData result = backend.mobileTopup(transactionType, MobileTopupInfo);

			logger.exiting(CLASS_NAME, "mobileTopup(TransactionType,String,Amount)");

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopup(TransactionType,String,Amount) exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the top up operation for mobile phones (e.g. load prepaid credit to a phone)
	 * @param transactionType Type of top up operation
	 * @param issuer Recharged mobile phone provider
	 * @param amount Amount of money to recharge
	 * @throws TimException
	 */
	public void mobileTopupAsync(MobileTopupType transactionType, String issuer, Amount amount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "mobileTopup(TransactionType,String,Amount)");
		logger.info("mobileTopup(TransactionType,String,Amount)");

		MobileTopupValue MobileTopupInfo = new MobileTopupValue();
		MobileTopupInfo.setIssuerName(issuer);
		MobileTopupInfo.getAmount().add(amount);

		try {
			assertNotDisposed();
			backend.mobileTopupAsync(transactionType, MobileTopupInfo);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopup(TransactionType,String,Amount) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "mobileTopup(TransactionType,String,Amount)");
	}

	/**
	 * Top up operation for mobile phones (e.g. load prepaid credit to a phone)
	 * @param transactionType Type of top up operation
	 * @param mobileTopupInfo Contains the necessary information for the Top up
	 * @throws TimException
	 */
	public MobileTopupData mobileTopup(MobileTopupType transactionType, MobileTopupValue mobileTopupInfo)
		throws TimException
	{
		logger.entering(CLASS_NAME, "mobileTopup(TransactionType,MobileTopupValue)");
		logger.info("mobileTopup(TransactionType,MobileTopupValue)");

		try {
			assertNotDisposed();

			MobileTopupData result = backend.mobileTopup(transactionType, mobileTopupInfo);

			logger.exiting(CLASS_NAME, "mobileTopup(TransactionType,MobileTopupValue)");

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopup(TransactionType,MobileTopupValue) exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute top up operation for mobile phones (e.g. load prepaid credit to a phone)
	 * @param transactionType Type of top up operation
	 * @param mobileTopupInfo Contains the necessary information for the Top up
	 * @throws TimException
	 */
	public void mobileTopupAsync(MobileTopupType transactionType, MobileTopupValue mobileTopupInfo)
		throws TimException
	{
		logger.entering(CLASS_NAME, "mobileTopup(TransactionType,MobileTopupValue)");
		logger.info("mobileTopup(TransactionType,MobileTopupValue)");

		try {
			assertNotDisposed();
			backend.mobileTopupAsync(transactionType, mobileTopupInfo);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopup(TransactionType,MobileTopupValue) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "mobileTopup(TransactionType,MobileTopupValue)");
	}

	/**
	 * The method mobileTopupIssuerInfo() is used to get the list of issuers for the top up service
	 * @return List of issuers
	 * @throws TimException
	 */
	public List<MobileTopupValue> mobileTopupIssuerInfo()
		throws TimException
	{
		logger.entering(CLASS_NAME, "mobileTopupIssuerInfo");
		logger.info("mobileTopupIssuerInfo()");

		try {
			assertNotDisposed();

			List<MobileTopupValue> result = backend.mobileTopupIssuerInfo();

			logger.exiting(CLASS_NAME, "mobileTopupIssuerInfo");

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopupIssuerInfo() exception", e);

			throw e;
		}
	}

	/** Asynchronous version of method mobileTopupIssuerInfo()
	 * @see Terminal#mobileTopupIssuerInfo()
	 * @throws TimException
	 */
	public void mobileTopupIssuerInfoAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "mobileTopupIssuerInfoAsync");
		logger.info("mobileTopupIssuerInfoAsync()");

		try {
			assertNotDisposed();
			backend.mobileTopupIssuerInfoAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopupIssuerInfoAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "mobileTopupIssuerInfoAsync");
	}

	/**
	 * Open the dialog mode. Same as {@link #openDialogMode(boolean)} with false.
	 * @throws TimException
	 */
	public void openDialogMode()
		throws TimException
	{
		// Same as openDialogMode(false). The flag is passed through to the backend as given.
		openDialogMode(false);
	}

	/**
	 * Open the dialog mode.
	 * @param flag Option passed to the backend
	 * @throws TimException
	 */
	public void openDialogMode(boolean flag)
		throws TimException
	{
		logger.entering(CLASS_NAME, "openDialogMode");
		logger.info("openDialogMode()");

		try {
			assertNotDisposed();
			backend.openDialogMode(flag);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openDialogMode() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "openDialogMode");
	}

	/**
	 * Asynchronous version of openDialogMode(). Same as {@link #openDialogModeAsync(boolean)} with false.
	 * @see Terminal#openDialogMode()
	 * @throws TimException
	 */
	public void openDialogModeAsync()
		throws TimException
	{
		openDialogModeAsync(false);
	}

	/**
	 * Asynchronous version of openDialogMode(boolean).
	 * @param flag Option passed to the backend
	 * @throws TimException
	 */
	public void openDialogModeAsync(boolean flag)
		throws TimException
	{
		logger.entering(CLASS_NAME, "openDialogModeAsync");
		logger.info("openDialogModeAsync()");

		try {
			assertNotDisposed();
			backend.openDialogModeAsync(flag);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openDialogModeAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "openDialogModeAsync");
	}

	/**
	 * Open the maintenance window.
	 * @throws TimException
	 */
	public void openMaintenanceWindow()
		throws TimException
	{
		logger.entering(CLASS_NAME, "openMaintenanceWindow");
		logger.info("openMaintenanceWindow()");

		try {
			assertNotDisposed();
			backend.openMaintenanceWindow();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openMaintenanceWindow() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "openMaintenanceWindow");
	}

	/**
	 * Asynchronously execute the method openMaintenanceWindow(). See also {@link Terminal#openMaintenanceWindow()}
	 * @throws TimException
	 */
	public void openMaintenanceWindowAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "openMaintenanceWindowAsync");
		logger.info("openMaintenanceWindowAsync()");

		try {
			assertNotDisposed();
			backend.openMaintenanceWindowAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openMaintenanceWindowAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "openMaintenanceWindowAsync");
	}

	/**
	 * Open the card reader of the terminal.
	 * @throws TimException
	 */
	public void openReader()
		throws TimException
	{
		logger.entering(CLASS_NAME, "openReader");
		logger.info("openReader()");

		try {
			assertNotDisposed();
			backend.openReader();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openReader() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "openReader");
	}

	/**
	 * Asynchronous version of openReader().
	 *
	 * @see #openReader()
	 * @throws TimException TIM Exception.
	 */
	public void openReaderAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "openReaderAsync");
		logger.info("openReaderAsync()");

		try {
			assertNotDisposed();
			backend.openReaderAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openReaderAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "openReaderAsync");
	}

	/**
	 * Order the terminal to print the given data.
	 * @param data Data to print
	 * @throws TimException TIM Exception.
	 */
	public void printOnTerminal(String data)
		throws TimException
	{
		logger.entering(CLASS_NAME, "printOnTerminal", data);
		logger.info("printOnTerminal(" + data + ")");

		try {
			assertNotDisposed();
			backend.printOnTerminal(data);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".printOnTerminal() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "printOnTerminal");
	}

	/**
	 * Asynchronous version of printOnTerminal().
	 *
	 * @see #printOnTerminal(String)
	 * @throws TimException TIM Exception.
	 */
	public void printOnTerminalAsync(String data)
		throws TimException
	{
		logger.entering(CLASS_NAME, "printOnTerminalAsync", data);
		logger.info("printOnTerminalAsync(" + data + ")");

		try {
			assertNotDisposed();
			backend.printOnTerminalAsync(data);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".printOnTerminalAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "printOnTerminalAsync");
	}

	/**
	 * Provide a loyalty basket with a list of items.
	 * @throws TimException
	 */
	public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> loyaltyBasket)
		throws TimException
	{
		logger.entering(CLASS_NAME, "provideLoyaltyBasket", loyaltyBasket);
		logger.info("provideLoyaltyBasket(" + loyaltyBasket + ")");

		try {
			assertNotDisposed();

			List<LoyaltyItem> result = backend.provideLoyaltyBasket(loyaltyBasket);

			logger.exiting(CLASS_NAME, "provideLoyaltyBasket", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".provideLoyaltyBasket() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously provide a loyalty basket with a list of items.
	 * @see #provideLoyaltyBasket(List)
	 * @throws TimException
	 */
	public void provideLoyaltyBasketAsync(List<LoyaltyItem> loyaltyBasket)
		throws TimException
	{
		logger.entering(CLASS_NAME, "provideLoyaltyBasketAsync", loyaltyBasket);
		logger.info("provideLoyaltyBasketAsync(" + loyaltyBasket + ")");

		try {
			assertNotDisposed();
			backend.provideLoyaltyBasketAsync(loyaltyBasket);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".provideLoyaltyBasketAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "provideLoyaltyBasketAsync");
	}

	/**
	 * Provide a VAS result to the terminal.
	 * @param vasChoiceResult Current VAS choice result.
	 * @throws TimException
	 */
	public VasResult provideVasResult(VasResult vasChoiceResult)
		throws TimException
	{
		logger.entering(CLASS_NAME, "provideVasResult", vasChoiceResult);
		logger.info("provideVasResult(" + vasChoiceResult + ")");

		try {
			assertNotDisposed();

			VasResult result = backend.provideVasResult(vasChoiceResult);

			logger.exiting(CLASS_NAME, "provideVasResult", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".provideVasResult() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously provide a VAS result to the terminal.
	 * @param vasChoiceResult Current VAS choice result.
	 * @throws TimException
	 */
	public void provideVasResultAsync(VasResult vasChoiceResult)
		throws TimException
	{
		logger.entering(CLASS_NAME, "provideVasResultAsync", vasChoiceResult);
		logger.info("provideVasResultAsync(" + vasChoiceResult + ")");

		try {
			assertNotDisposed();
			backend.provideVasResultAsync(vasChoiceResult);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".provideVasResultAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "provideVasResultAsync");
	}

	/**
	 * The method reboot() is used to reboot the terminal.
	 *
	 * @throws TimException
	 */
	public void reboot()
		throws TimException
	{
		logger.entering(CLASS_NAME, "reboot");
		logger.info("reboot()");

		try {
			assertNotDisposed();
			backend.reboot();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reboot() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "reboot");
	}

	/**
	 * Asynchronously execute the method reboot() which is used to reboot the terminal.
	 *
	 * @throws TimException TIM Exception.
	 */
	public void rebootAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "rebootAsync");
		logger.info("rebootAsync()");

		try {
			assertNotDisposed();
			backend.rebootAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".rebootAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "rebootAsync");
	}

	/**
	 * Request a receipt of the given type.
	 * @param receiptInjectionType Defines the type of the receiptRequest
	 * @return Receipt request result. See {@link ReceiptRequestResponse}.
	 * @throws TimException
	 */
	public ReceiptRequestResponse receiptRequest(ReceiptRequestType receiptInjectionType)
		throws TimException
	{
		logger.entering(CLASS_NAME, "receiptRequest", receiptInjectionType);
		logger.info("receiptRequest()");

		try {
			assertNotDisposed();

			ReceiptRequestResponse result = backend.receiptRequest(receiptInjectionType);

			logger.exiting(CLASS_NAME, "receiptRequest", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".receiptRequest() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method receiptRequest(). See also {@link #receiptRequest(ReceiptRequestType)}.
	 *
	 * @param receiptInjectionType Defines the type of the receiptRequest
	 * @throws TimException
	 */
	public void receiptRequestAsync(ReceiptRequestType receiptInjectionType)
		throws TimException
	{
		logger.entering(CLASS_NAME, "receiptRequestAsync", receiptInjectionType);
		logger.info("receiptRequestAsync()");

		try {
			assertNotDisposed();
			backend.receiptRequestAsync(receiptInjectionType);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".receiptRequestAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "receiptRequestAsync");
	}

	/**
	 * The method reconciliation() performs a reconciliation.
	 * @return Reconciliation result
	 * @throws TimException
	 */
	public ReconciliationResponse reconciliation()
		throws TimException
	{
		logger.entering(CLASS_NAME, "reconciliation");
		logger.info("reconciliation()");

		try {
			assertNotDisposed();

			ReconciliationResponse result = backend.reconciliation();

			logger.exiting(CLASS_NAME, "reconciliation", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconciliation() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method reconciliation(). See also {@link #reconciliation()}
	 *
	 * @throws TimException
	 */
	public void reconciliationAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "reconciliationAsync");
		logger.info("reconciliationAsync()");

		try {
			assertNotDisposed();
			backend.reconciliationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconciliationAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "reconciliationAsync");
	}

	/**
	 * The method reconfig() is used to reload the device configuration.
	 * @return Print the output of the reconfig action.
	 * @throws TimException
	 */
	public PrintData reconfig()
		throws TimException
	{
		logger.entering(CLASS_NAME, "reconfig");
		logger.info("reconfig()");

		try {
			assertNotDisposed();

			PrintData result = backend.reconfig();

			logger.exiting(CLASS_NAME, "reconfig", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconfig() exception", e);

			throw e;
		}
	}

	/**
	 * The method reconfig() is used to reload the device configuration using the given parameters.
	 * @param parameters Reconfig parameters
	 * @return Print the output of the reconfig action.
	 * @throws TimException
	 */
	public PrintData reconfig(ReconfigParameters parameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "reconfig");
		logger.info("reconfig(reconfigParameters)");

		try {
			assertNotDisposed();

			PrintData result = backend.reconfig(parameters);

			logger.exiting(CLASS_NAME, "reconfig", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconfig(reconfigParameters) exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronous version of the method reconfig(). See also {@link #reconfig()}.
	 *
	 * @throws TimException
	 */
	public void reconfigAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "reconfigAsync");
		logger.info("reconfigAsync()");

		try {
			assertNotDisposed();
			backend.reconfigAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconfigAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "reconfigAsync");
	}

	/**
	 * Asynchronous version of the method reconfig(ReconfigParameters). See also {@link #reconfig(ReconfigParameters)}.
	 *
	 * @throws TimException
	 */
	public void reconfigAsync(ReconfigParameters parameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "reconfigAsync");
		logger.info("reconfigAsync(reconfigParameters)");

		try {
			assertNotDisposed();
			backend.reconfigAsync(parameters);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconfigAsync(reconfigParameters) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "reconfigAsync");
	}

	/**
	 * Remove terminal listener.
	 *
	 * @param listener Terminal listener to remove.
	 */
	public void removeListener(TerminalListener listener)
	{
		logger.entering(CLASS_NAME, "removeListener", listener);
		logger.info("removeListener(" + listener + ")");

		try {
			assertNotDisposed();
			backend.removeListener(listener);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".removeListener() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "removeListener");
	}

	/**
	 * Request an alias.
	 * @param currentPageText Text passed to the alias request
	 * @return Alias Name
	 * @throws TimException
	 */
	public String requestAlias(String currentPageText)
		throws TimException
	{
		logger.entering(CLASS_NAME, "requestAlias", currentPageText);
		logger.info("requestAlias(" + currentPageText + ")");

		try {
			assertNotDisposed();

			String result = backend.requestAlias(currentPageText);

			logger.exiting(CLASS_NAME, "requestAlias", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".requestAlias() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronous version of the method requestAlias(). See also {@link #requestAlias(String)}.
	 *
	 * @param currentPageText Text passed to the alias request
	 * @throws TimException
	 */
	public void requestAliasAsync(String currentPageText)
		throws TimException
	{
		logger.entering(CLASS_NAME, "requestAliasAsync", currentPageText);
		logger.info("requestAliasAsync(" + currentPageText + ")");

		try {
			assertNotDisposed();
			backend.requestAliasAsync(currentPageText);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".requestAliasAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "requestAliasAsync");
	}

	/**
	 * The method rollback() rolls back the running transaction.
	 * @return Rollback print data
	 * @throws TimException
	 */
	public PrintData rollback()
		throws TimException
	{
		logger.entering(CLASS_NAME, "rollback");
		logger.info("rollback()");

		try {
			assertNotDisposed();

			PrintData result = backend.rollback();

			logger.exiting(CLASS_NAME, "rollback", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".rollback() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronous version of rollback(). See also {@link #rollback()}.
	 * @throws TimException
	 */
	public void rollbackAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "rollbackAsync");
		logger.info("rollbackAsync()");

		try {
			assertNotDisposed();
			backend.rollbackAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".rollbackAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "rollbackAsync");
	}

	/**
	 * Request a screenshot from the terminal.
	 * @throws TimException
	 */
	public void screenshot()
		throws TimException
	{
		logger.entering(CLASS_NAME, "screenshot");
		logger.info("screenshot()");

		try {
			assertNotDisposed();
			backend.screenshot();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".screenshot() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "screenshot");
	}

	/**
	 * The method sendCardCommand() is used to send a list of commands to a card and to receive
	 * the corresponding responses.
	 * @param cardCommands Card commands
	 * @return Response of card
	 * @throws TimException
	 */
	public List<CommandResponse> sendCardCommand(List<CommandRequest> cardCommands)
		throws TimException
	{
		logger.entering(CLASS_NAME, "sendCardCommand", cardCommands);
		logger.info("sendCardCommand(" + cardCommands + ")");

		try {
			assertNotDisposed();

			List<CommandResponse> result = backend.sendCardCommand(cardCommands);

			logger.exiting(CLASS_NAME, "sendCardCommand", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".sendCardCommand() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method sendCardCommand().
	 *
	 * @param cardCommand Card commands
	 * @throws TimException
	 */
	public void sendCardCommandAsync(List<CommandRequest> cardCommand)
		throws TimException
	{
		logger.entering(CLASS_NAME, "sendCardCommandAsync", cardCommand);
		logger.info("sendCardCommandAsync(" + cardCommand + ")");

		try {
			assertNotDisposed();
			backend.sendCardCommandAsync(cardCommand);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".sendCardCommandAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "sendCardCommandAsync");
	}

	/**
	 * Set list of allowed third party apps (a copy is stored).
	 *
	 * @param allowedThirdPartyApps Allowed third party apps
	 */
	public void setAllowedThirdPartyApps(EnumSet<ThirdPartyApps> allowedThirdPartyApps) {
		// A null argument throws NullPointerException. An empty set clears the allowed apps.
		this.allowedThirdPartyApps = EnumSet.copyOf(allowedThirdPartyApps);
	}

	/**
	 * Set customer data sent to the terminal
	 *
	 * @param customerData Customer data
	 */
	public void setCustomerData(Map<CustomerDataType, String> customerData) {
		logger.entering(CLASS_NAME, "setCustomerData", customerData);
		logger.info("setCustomerData(" + customerData + ")");

		assertNotDisposed("setCustomerData");

		this.customerData = customerData;

		logger.exiting(CLASS_NAME, "setCustomerData");
	}

	/**
	 * Set EcrData provided to the terminal. For further information see {@link #addEcrData(EcrInfo)}
	 *
	 * @param ecrData ECR Info
	 */
	public void setEcrData(List<EcrInfo> ecrData) {
		logger.entering(CLASS_NAME, "setEcrData", ecrData);
		logger.info("setEcrData(" + ecrData + ")");

		assertNotDisposed("setEcrData");

		// Replacing the list drops the EFT_API and OS entries unless the new list contains them.
		// Later calls to addEcrData then work on the caller's list object.
		this.ecrData = ecrData;

		logger.exiting(CLASS_NAME, "setEcrData");
	}

	/**
	 * Set merchant options send to the terminal.
	 *
	 * @param merchantOptions Merchant options
	 */
	public void setMerchantOptions(List<MerchantOption> merchantOptions) {
		logger.entering(CLASS_NAME, "setMerchantOptions", merchantOptions);
		logger.info("setMerchantOptions(" + merchantOptions + ")");

		assertNotDisposed("setMerchantOptions");

		this.merchantOptions = merchantOptions;

		logger.exiting(CLASS_NAME, "setMerchantOptions");
	}

	/**
	 * Set POS ID.
	 *
	 * @param posId POS ID
	 */
	public void setPosId(String posId) {
		logger.entering(CLASS_NAME, "setPosId", posId);
		logger.info("setPosId(" + posId + ")");

		assertNotDisposed("setPosId");

		this.posId = posId;

		logger.exiting(CLASS_NAME, "setPosId");
	}

	/**
	 * Set print options.
	 *
	 * @param printOptions Print options
	 */
	public void setPrintOptions(List<PrintOption> printOptions) {
		logger.entering(CLASS_NAME, "setPrintOptions", printOptions);
		logger.info("setPrintOptions(" + printOptions + ")");

		assertNotDisposed("setPrintOptions");

		this.printOptions = printOptions;

		logger.exiting(CLASS_NAME, "setPrintOptions");
	}

	/**
	 * Set the receipt formatter.
	 *
	 * @param receiptFormatter Receipt formatter
	 */
	public void setReceiptFormatter(ReceiptFormatter receiptFormatter) {
		assertNotDisposed("setReceiptFormatter");
		this.receiptFormatter = receiptFormatter;
	}

	/**
	 * Set transaction data used for the current financial transaction.
	 *
	 * @param transactionData Transaction data
	 * @see #getTransactionData()
	 */
	public void setTransactionData(TransactionData transactionData) {
		logger.entering(CLASS_NAME, "setTransactionData", transactionData);
		logger.info("setTransactionData(" + transactionData + ")");

		assertNotDisposed("setTransactionData");

		this.transactionData = transactionData;

		logger.exiting(CLASS_NAME, "setTransactionData");
	}

	/**
	 * Set POS user ID which can be used to identify a POS user
	 *
	 * @param userId POS user ID
	 */
	public void setUserId(int userId) {
		logger.entering(CLASS_NAME, "setUserId", userId);
		logger.info("setUserId(" + userId + ")");

		assertNotDisposed("setUserId");

		this.userId = userId;

		logger.exiting(CLASS_NAME, "setUserId");
	}

	/**
	 * Display a dialog on the terminal screen.
	 *
	 * @param dialogParameters The dialog parameters. See {@link ShowDialogRequest}.
	 * @throws TimException
	 */
	public ShowDialogResponse showDialog(ShowDialogRequest dialogParameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "showDialog", dialogParameters);
		logger.info("showDialog(" + dialogParameters + ")");

		try {
			assertNotDisposed();

			ShowDialogResponse result = backend.showDialog(dialogParameters);

			logger.exiting(CLASS_NAME, "showDialog", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".showDialog() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method showDialog().
	 *
	 * @param dialogParameters The dialog parameters. See {@link ShowDialogRequest}.
	 * @throws TimException
	 */
	public void showDialogAsync(ShowDialogRequest dialogParameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "showDialogAsync", dialogParameters);
		logger.info("showDialogAsync(" + dialogParameters + ")");

		try {
			assertNotDisposed();
			backend.showDialogAsync(dialogParameters);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".showDialogAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "showDialogAsync");
	}

	/**
	 * Show signature capture on the terminal.
	 * @param dialogParameters The signature capture parameters. See {@link ShowSignatureCaptureRequest}.
	 * @return Response of the signature capture. See {@link ShowSignatureCaptureResponse}.
	 * @throws TimException
	 */
	public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest dialogParameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "showSignatureCapture", dialogParameters);
		logger.info("showSignatureCapture(" + dialogParameters + ")");

		try {
			assertNotDisposed();

			ShowSignatureCaptureResponse result = backend.showSignatureCapture(dialogParameters);

			logger.exiting(CLASS_NAME, "showSignatureCapture", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".showSignatureCapture() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method showSignatureCapture().
	 *
	 * @param dialogParameters The signature capture parameters. See {@link ShowSignatureCaptureRequest}.
	 * @throws TimException
	 */
	public void showSignatureCaptureAsync(ShowSignatureCaptureRequest dialogParameters)
		throws TimException
	{
		logger.entering(CLASS_NAME, "showSignatureCaptureAsync", dialogParameters);
		logger.info("showSignatureCaptureAsync(" + dialogParameters + ")");

		try {
			assertNotDisposed();
			backend.showSignatureCaptureAsync(dialogParameters);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".showSignatureCaptureAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "showSignatureCaptureAsync");
	}

	/**
	 * Start a software update on the terminal.
	 * @return Update status
	 * @throws TimException
	 */
	public UpdateStatus softwareUpdate()
		throws TimException
	{
		logger.entering(CLASS_NAME, "softwareUpdate");
		logger.info("softwareUpdate()");

		try {
			assertNotDisposed();

			UpdateStatus result = backend.softwareUpdate();

			logger.exiting(CLASS_NAME, "softwareUpdate", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".softwareUpdate() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method softwareUpdate(). See also {@link #softwareUpdate()}.
	 *
	 * @throws TimException
	 */
	public void softwareUpdateAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "softwareUpdateAsync");
		logger.info("softwareUpdateAsync()");

		try {
			assertNotDisposed();
			backend.softwareUpdateAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".softwareUpdateAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "softwareUpdateAsync");
	}

	/**
	 * Start VAS checkout.
	 *
	 * @throws TimException
	 */
	public void startCheckout()
		throws TimException
	{
		logger.entering(CLASS_NAME, "startCheckout");
		logger.info("startCheckout()");

		try {
			assertNotDisposed();
			backend.startCheckout();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".startCheckout() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "startCheckout");
	}

	/**
	 * Asynchronously start VAS checkout.
	 *
	 * @throws TimException
	 */
	public void startCheckoutAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "startCheckoutAsync");
		logger.info("startCheckoutAsync()");

		try {
			assertNotDisposed();
			backend.startCheckoutAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".startCheckoutAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "startCheckoutAsync");
	}

	/**
	 * The method systemInformation() returns general system information.
	 * @return systemInformation
	 * @throws TimException TIM Exception.
	 */
	public SystemInformationResponse systemInformation()
		throws TimException
	{
		logger.entering(CLASS_NAME, "systemInformation");
		logger.info("systemInformation()");

		try {
			assertNotDisposed();

			SystemInformationResponse result = backend.systemInformation();

			logger.exiting(CLASS_NAME, "systemInformation", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".systemInformation() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method systemInformation().
	 * @throws TimException TIM Exception.
	 */
	public void systemInformationAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "systemInformationAsync");
		logger.info("systemInformationAsync()");

		try {
			assertNotDisposed();
			backend.systemInformationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".systemInformationAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "systemInformationAsync");
	}

	/**
	 * The method thirdPartyAppData() is used to send data to a third party app.
	 * @param payload The payload object containing the data to be send to the app.
	 * @throws TimException
	 */
	public void thirdPartyAppData(ThirdPartyAppPayload payload)
		throws TimException
	{
		logger.entering(CLASS_NAME, "thirdPartyAppData", payload);
		logger.info("thirdPartyAppData()");

		try {
			assertNotDisposed();
			backend.thirdPartyAppData(payload);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".thirdPartyAppData() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "thirdPartyAppData");
	}

	@Override
	public String toString()
	{
		// This check also runs in toString, so after dispose even string concatenation with this
		// instance throws IllegalStateException, including inside log calls.
		assertNotDisposed("toString");

		return "Terminal[" + hashCode() + "]";
	}

	/**
	 * The method transaction is a multi-purpose financial transaction method.
	 *
	 * @param type It defines the transaction type
	 * @param primaryAmount The payable amount
	 * @return Transaction response
	 * @throws TimException
	 */
	public TransactionResponse transaction(TransactionType type, Amount primaryAmount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "transaction(TransactionType,Amount)", new Object[] {type, primaryAmount});
		logger.info("transaction(" + type + "," + primaryAmount + ")");

		try {
			assertNotDisposed();

			TransactionResponse result = backend.transaction(type, primaryAmount);

			logger.exiting(CLASS_NAME, "transaction(TransactionType,Amount)", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transaction(TransactionType,Amount) exception", e);

			throw e;
		}
	}

	/**
	 * The method transaction using a transaction request.
	 *
	 * @param type It defines the transaction type
	 * @param request Transaction request
	 * @return Transaction response
	 * @throws TimException
	 */
	public TransactionResponse transaction(TransactionType type, TransactionRequest request)
		throws TimException
	{
		logger.entering(CLASS_NAME, "transaction(TransactionType,TransactionRequest)", new Object[] {type, request});
		logger.info("transaction(" + type + "," + request + ")");

		try {
			assertNotDisposed();

			TransactionResponse result = backend.transaction(type, request);

			logger.exiting(CLASS_NAME, "transaction(TransactionType,TransactionRequest)", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transaction(TransactionType,TransactionRequest) exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method transaction().
	 *
	 * @param type It defines the transaction type
	 * @param primaryAmount The payable amount
	 * @throws TimException
	 */
	public void transactionAsync(TransactionType type, Amount primaryAmount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "transactionAsync(TransactionType,Amount)", new Object[] {type, primaryAmount});
		logger.info("transactionAsync(" + type + "," + primaryAmount + ")");

		try {
			assertNotDisposed();
			backend.transactionAsync(type, primaryAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionAsync(TransactionType,Amount) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "transactionAsync(TransactionType,Amount)");
	}

	/**
	 * Asynchronously execute the method transaction() using a transaction request.
	 *
	 * @param type It defines the transaction type
	 * @param request Transaction request
	 * @throws TimException
	 */
	public void transactionAsync(TransactionType type, TransactionRequest request)
		throws TimException
	{
		logger.entering(CLASS_NAME, "transactionAsync(TransactionType,TransactionRequest)", new Object[] {type, request});
		logger.info("transactionAsync(" + type + "," + request + ")");

		try {
			assertNotDisposed();
			backend.transactionAsync(type, request);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionAsync(TransactionType,TransactionRequest) exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "transactionAsync(TransactionType,TransactionRequest)");
	}

	/**
	 * Perform a transaction with cashback.
	 *
	 * @param type It defines the transaction type
	 * @param primaryAmount Purchase amount
	 * @param additionalAmount Cash back amount
	 * @return Transaction response
	 * @throws TimException
	 */
	public TransactionResponse transactionCashback(TransactionType type, Amount primaryAmount, Amount additionalAmount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "transactionCashback", new Object[] {type, primaryAmount, additionalAmount});
		logger.info("transactionCashback(" + type + "," + primaryAmount + "," + additionalAmount + ")");

		try {
			assertNotDisposed();

			TransactionResponse result = backend.transactionCashback(type, primaryAmount, additionalAmount);

			logger.exiting(CLASS_NAME, "transactionCashback", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionCashback() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the transactionCashback method. See Also {@link #transactionCashback(TransactionType, Amount, Amount)}.
	 *
	 * @param type It defines the transaction type
	 * @param primaryAmount Purchase amount
	 * @param additionalAmount Cash back amount
	 * @throws TimException
	 */
	public void transactionCashbackAsync(TransactionType type, Amount primaryAmount, Amount additionalAmount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "transactionCashbackAsync", new Object[] {type, primaryAmount, additionalAmount});
		logger.info("transactionCashbackAsync(" + type + "," + primaryAmount + "," + additionalAmount + ")");

		try {
			assertNotDisposed();
			backend.transactionCashbackAsync(type, primaryAmount, additionalAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionCashback() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "transactionCashbackAsync()");
	}

	/**
	 * Request transaction information.
	 *
	 * @return Transaction info for the ECR
	 * @throws TimException
	 */
	public TransactionInfoRequestResponse transactionInfoRequest()
		throws TimException
	{
		logger.entering(CLASS_NAME, "transactionInfoRequest");
		logger.info("transactionInfoRequest()");

		try {
			assertNotDisposed();

			TransactionInfoRequestResponse result = backend.transactionInfoRequest();

			logger.exiting(CLASS_NAME, "transactionInfoRequest", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionInfoRequest() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method transactionInfoRequest(). See Also {@link #transactionInfoRequest()}.
	 *
	 * @throws TimException
	 */
	public void transactionInfoRequestAsync()
		throws TimException
	{
		logger.entering(CLASS_NAME, "transactionInfoRequestAsync");
		logger.info("transactionInfoRequestAsync()");

		try {
			assertNotDisposed();
			backend.transactionInfoRequestAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionInfoRequestAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "transactionInfoRequestAsync");
	}

	/**
	 * This method is used to book a transaction including a tip.
	 *
	 * @param type It defines the transaction type
	 * @param purchaseAmount Purchase amount
	 * @param tipAmount Tip amount
	 * @throws TimException
	 */
	public TransactionResponse transactionTip(TransactionType type, Amount purchaseAmount, Amount tipAmount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "transactionTip", new Object[] {type, purchaseAmount, tipAmount});
		logger.info("transactionTip(" + type + "," + purchaseAmount + "," + tipAmount + ")");

		try {
			assertNotDisposed();

			TransactionResponse result = backend.transactionTip(type, purchaseAmount, tipAmount);

			logger.exiting(CLASS_NAME, "transactionTip", result);

			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionTip() exception", e);

			throw e;
		}
	}

	/**
	 * Asynchronously execute the method transactionTip().
	 *
	 * @param type It defines the transaction type
	 * @param primaryAmount Purchase amount
	 * @param additionalAmount Tip amount
	 * @throws TimException
	 */
	public void transactionTipAsync(TransactionType type, Amount primaryAmount, Amount additionalAmount)
		throws TimException
	{
		logger.entering(CLASS_NAME, "transactionTipAsync", new Object[] {type, primaryAmount, additionalAmount});
		logger.info("transactionTipAsync(" + type + "," + primaryAmount + "," + additionalAmount + ")");

		try {
			assertNotDisposed();
			backend.transactionTipAsync(type, primaryAmount, additionalAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionTipAsync() exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "transactionTipAsync");
	}
}
