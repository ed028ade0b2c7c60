/*
 * Builds the set of payment backends a terminal can use and picks one of them for each request.
 * The constructor always creates a BackendSixml as the default and adds BackendOgone and
 * BackendSaferpay only when all of their settings are present. Each backend gets part of any prior
 * saved state and a ForwardListener tied to the BackendRouting. The route tables filled at that
 * point are scanned by routeTransaction and the other route methods, which fall back to the
 * default backend when nothing matches. createSavedState and dispose walk allSupportedRoutes in
 * creation order.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class RoutingLogic {

	public static final String CLASS_NAME = RoutingLogic.class.getName();

	/**
	 * Set only by addOgoneRoute; while it is null, routeTransaction throws for payment IDs that
	 * point to this backend.
	 */
	private Backend routeOgone;
	/**
	 * Set only by addSaferPayRoute; when non-null, routeRequestAlias and requests carrying an
	 * alias go here instead of the default.
	 */
	private Backend routeSaferpayAlias;
	private List<RouteByReferenceNumber> routesRefNumber = new ArrayList<RouteByReferenceNumber>();
	/**
	 * Filled by addSaferPayRoute and scanned in insertion order by findRouteBySixTrxRefNum, so
	 * earlier entries take precedence.
	 */
	private List<RouteBySixTrxRefNum> routesSixTrxRefNum = new ArrayList<RouteBySixTrxRefNum>();
	private List<RouteByOmnichannelPaymentId> routeOmnichanelPaymentId = new ArrayList<RouteByOmnichannelPaymentId>();
	/**
	 * The fallback of every routing method; it is the BackendSixml after construction and null
	 * after dispose.
	 */
	private Backend defaultBackend;
	/**
	 * Holds every backend created here, with the default first and then any optional ones in the
	 * order they were added.
	 */
	private List<Backend> allSupportedRoutes = new ArrayList<Backend>();
	protected Logger logger = null;

	public RoutingLogic(BackendRouting backendRouting, TimSavedState savedState) throws IOException {
		// The logger name is the terminal's logger name followed by this package name minus its
		// first Terminal.LOGGER_NAME.length() characters, so each terminal gets its own logger for
		// this package.
		logger = java.util.logging.Logger.getLogger(backendRouting.getTerminal().getLoggerName() + this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
		String methodName = "<constructor>";
		logger.entering(CLASS_NAME, methodName);
		final TerminalSettingsImmutable settings = backendRouting
				.getTerminal().getSettings();

		TimSavedState stateSixml = null;
		if (savedState != null) {
			stateSixml = savedState.getSavedState("backendSixml");
		}
		// The default route is added first so that defaultBackend is set even when no optional
		// backend is configured; this also puts its state first in createSavedState.
		addSixmlRoute(backendRouting, stateSixml);

		if ((settings.getOmnichannelAPIKey() != null)
				&& (settings.getOmnichannelAPISecret() != null)) {
			// the Ogone backend receives the whole saved state
			addOgoneRoute(backendRouting, savedState);
		}

		// All three settings must be non-null; with any one missing there is no alias backend and
		// alias routing falls back to the default.
		if ((settings.getSaferpayTerminalId() != null)
				&& (settings.getSaferpayCredentials() != null)
				&& (settings.getSaferpayCustomerId() != null)) {
			TimSavedState stateSaferpay = null;
			if (savedState != null) {
				stateSaferpay = savedState.getSavedState("backendSaferpay");
			}
			addSaferPayRoute(backendRouting, stateSaferpay);
		}
		logger.exiting(CLASS_NAME, methodName);
	}

	private void addOgoneRoute(BackendRouting backendRouting,
			TimSavedState savedState) throws IOException {
		logger.info("Assign Ogone as Alternate Route");
		Backend ogoneBackend = new BackendOgone(backendRouting.getTerminal(), savedState);
		// Events from this backend are passed on to the BackendRouting through the listener.
		ogoneBackend.addListener(new ForwardListener(backendRouting));
		allSupportedRoutes.add(ogoneBackend);
		routeOgone = ogoneBackend;
		Set<TransactionType> preferOmniChannel = backendRouting.getTerminal()
				.getSettings().getPreferOmniChannel();
		// Only CREDIT is checked here, so at most one payment-ID route is added.
		for (TransactionType transactionType : EnumSet.of(TransactionType.CREDIT)) {
			if (preferOmniChannel.contains(transactionType)) {
				routeOmnichanelPaymentId.add(new RouteByOmnichannelPaymentId(null, -1L, OmnichannelReference.ReferenceType.REFTYPE_PAYMENT_ID, transactionType, ogoneBackend));
			}
		}
	}

	private void addSaferPayRoute(BackendRouting backendRouting,
			TimSavedState savedState) {
		logger.info("Assign SaferPay as Alternate Route");
		Backend saferpayBackend = new BackendSaferpay(backendRouting.getTerminal(), savedState);
		saferpayBackend.addListener(new ForwardListener(backendRouting));
		allSupportedRoutes.add(saferpayBackend);
		routeSaferpayAlias = saferpayBackend;
		// Added unconditionally and with a null transaction type, this route comes before the
		// per-type routes, so findRouteBySixTrxRefNum checks it first.
		routesSixTrxRefNum.add(new RouteBySixTrxRefNum(null, -1L, SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY, null, saferpayBackend));
		Set<TransactionType> preferOmniChannel = backendRouting.getTerminal()
				.getSettings().getPreferOmniChannel();
		// Each of these three types found in the preferred set adds two routes, one per reference
		// type; a preferred set of only CREDIT leaves three routes in the list.
		for (TransactionType transactionType : EnumSet.of(TransactionType.CREDIT, TransactionType.PURCHASE_RESERVATION, TransactionType.CANCEL_RESERVATION)) {
			if (preferOmniChannel.contains(transactionType)) {
				routesSixTrxRefNum.add(new RouteBySixTrxRefNum(null, -1L, SixTransactionReference.ReferenceType.REFTYPE_REF_NUM, transactionType, saferpayBackend));
				routesSixTrxRefNum.add(new RouteBySixTrxRefNum(null, -1L, SixTransactionReference.ReferenceType.REFTYPE_COMBINED, transactionType, saferpayBackend));
			}
		}
	}

	private void addSixmlRoute(BackendRouting backendRouting, TimSavedState savedState) {
		logger.info("Assign SIXml Route as Default Route");
		BackendSixml sixmlBackend = new BackendSixml(backendRouting.getTerminal(), savedState);
		sixmlBackend.addListener(new ForwardListener(backendRouting));
		allSupportedRoutes.add(sixmlBackend);
		defaultBackend = sixmlBackend;
	}

	/**
	 * Wraps each backend's own saved state as a child of a single state named routingLogic, in
	 * allSupportedRoutes order.
	 */
	public TimSavedState createSavedState() {
		TimSavedState savedState = new TimSavedState("routingLogic");
		for (Backend backend : allSupportedRoutes) {
			TimSavedState backendSavedState = backend.createSavedState();
			savedState.addSavedState(backendSavedState);
		}
		return savedState;
	}

	/**
	 * Disposes every backend before dropping the references; afterwards routeDefault returns null
	 * and createSavedState yields an empty routingLogic state.
	 */
	public void dispose() {
		for (Backend backend : allSupportedRoutes) {
			backend.dispose();
		}
		allSupportedRoutes.clear();

		routeOgone = null;
		routeSaferpayAlias = null;
		routesSixTrxRefNum.clear();
		routesRefNumber.clear();
		defaultBackend = null;
	}

	/**
	 * Returns the backend of the first route that accepts the reference, or null so that callers
	 * can fall back.
	 */
	public Backend findRouteByRefNum(TrmTransRef transRef) {
		for (RouteByReferenceNumber route : routesRefNumber) {
			if (route.matches(transRef)) {
				return route.getBackend();
			}
		}
		return null;
	}

	public Backend findRouteBySixTrxRefNum(SixTransactionReference sixTrxRefNum, TransactionType transType) {
		for (RouteBySixTrxRefNum route : routesSixTrxRefNum) {
			if (route.matches(sixTrxRefNum, transType)) {
				return route.getBackend();
			}
		}
		return null;
	}

	/**
	 * Returns the internal list itself, so any change a caller makes affects createSavedState and
	 * dispose.
	 */
	public List<Backend> getAllSupportedRoutes() {
		return allSupportedRoutes;
	}

	public Backend routeDefault() {
		return defaultBackend;
	}

	/**
	 * The alias argument is not inspected: every alias goes to routeSaferpayAlias when it exists,
	 * otherwise to the default.
	 */
	public Backend routeRequestAlias(String alias) {
		if (routeSaferpayAlias != null) {
			return routeSaferpayAlias;
		}
		return defaultBackend;
	}

	public Backend routeSixTransRef(String stringRef, TransactionType transType) {
		// A malformed reference makes the SixTransactionReference constructor throw
		// IllegalArgumentException before any route is checked.
		SixTransactionReference sixTrxRefNum = new SixTransactionReference(stringRef);
		Backend backend = findRouteBySixTrxRefNum(sixTrxRefNum, transType);
		if (backend != null) {
			return backend;
		}
		return defaultBackend;
	}

	/**
	 * Checks the transaction data in a fixed priority: omnichannel payment ID, alias,
	 * SixTrxRefNum, TrmTransRef, then the default. A request without transaction data always gets
	 * the default backend.
	 */
	public Backend routeTransaction(TransactionType transType, TransactionRequest request) {
		if (request.getTransactionData() != null) {
			TransactionData transactionData = request.getTransactionData();
			if (transactionData.getOmnichannelPaymentId() != null) {
				// Only a payment ID that this check maps to the source-system string compared
				// below is forced to routeOgone; any other ID moves on to the later checks.
				String sourceSystem = OmnichannelReference
						.checkPaymentIdForOmnichannelCompatibility(transactionData.getOmnichannelPaymentId());
				if ((sourceSystem != null)
						&& (sourceSystem.equals("Ogone"))) {
					if (transactionData.getOmnichannelMerchantId() != null) {
						if (routeOgone != null) {
							return routeOgone;
						}
					}
					// Reached when the payment ID targets routeOgone but the merchant ID is
					// missing or that backend is not configured; no fallback is tried.
					throw new IllegalArgumentException(
							"Invalid Ogone host parameters");
				}
			}
			// Without routeSaferpayAlias an alias alone decides nothing, so the later checks still
			// run.
			if (transactionData.getSaferpayAlias() != null) {
				if (routeSaferpayAlias != null) {
					return routeSaferpayAlias;
				}
			}
			if (transactionData.getSixTrxRefNum() != null) {
				// The transaction type is passed along because the routes from addSaferPayRoute
				// are kept per type.
				SixTransactionReference sixTrxRefNum = new SixTransactionReference(transactionData.getSixTrxRefNum());
				Backend backend = findRouteBySixTrxRefNum(sixTrxRefNum, transType);
				if (backend != null) {
					return backend;
				}
			}
			if (transactionData.getTrmTransRef() != null) {
				TrmTransRef transRef = new TrmTransRef(
						transactionData.getTrmTransRef());
				Backend backend = findRouteByRefNum(transRef);
				if (backend != null) {
					return backend;
				}
			}
		}
		return defaultBackend;
	}
}
