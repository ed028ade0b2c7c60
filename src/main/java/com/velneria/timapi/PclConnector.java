package com.velneria.timapi;

import app.bridge.LocalBinder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.alnolix.pclservice.PclService;
import com.alnolix.pclutilities.PclUtilities;
import com.alnolix.pclutilities.BluetoothDeviceEntry;
import com.alnolix.pclutilities.PclLog;
import com.velneria.timapi.comm.CommEndpoint;
import com.velneria.timapi.comm.CommEndpointFactories;
import com.velneria.timapi.comm.CommListener;
import com.velneria.timapi.comm.PclCommEndpoint;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.ResultCode;

import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class PclConnector {

	public static final String CLASS_NAME = PclConnector.class.getCanonicalName();

	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final Context context;
	private final CommEndpoint socketEndpoint;
	private BridgeConnectionHandler bridgeConnectionHandler = null;
	private BluetoothDeviceEntry companion = null;
	private StateReceiver stateReceiver = null;

	/**
	 * bridgeEstablished is set by a "CONNECTED" broadcast and cleared by stopBridge;
	 * serverConnected is set when the socket reports connected and cleared by disconnectServer;
	 * pendingServerConnection records a connect() request that is waiting for the bridge.
	 */
	private boolean bridgeEstablished = false;
	private boolean serverConnected = false;
	private boolean pendingServerConnection = false;
	private PclCommEndpoint endpoint = null;
	private CommListener listener;

	private static final String FILENAME_PAIRING_ADDR = "pairing_addr.txt";

	/**
	 * Called by a terminal to setup the PCL.
	 * 
	 * @throws IOException
	 */
	public PclConnector(Terminal term) throws IOException {
		// The cast requires an Android terminal; any other Terminal fails here with a
		// ClassCastException.
		context = ((TerminalAndroid) term).getContext();
		TerminalSettingsImmutable termSettsImmtmbl = term.getSettings();
		// Only log settings are carried over from the terminal; the socket always targets port
		// 7784 on the loopback address, the same port later passed to AddDynamicBridge.
		TerminalSettings termSettsLoc = new TerminalSettings();
		termSettsLoc.setConnectionMode(ConnectionMode.ON_FIX_IP);
		termSettsLoc.setConnectionIPString("127.0.0.1");
		termSettsLoc.setConnectionIPPort(7784);
		termSettsLoc.setLogDir(termSettsImmtmbl.getLogDir());
		termSettsLoc.setLogFileCountPerArchive(termSettsImmtmbl.getLogFileCountPerArchive());
		termSettsLoc.setLogRetainArchiveCount(termSettsImmtmbl.getLogRetainArchiveCount());
		termSettsLoc.setLogRetainFileCount(termSettsImmtmbl.getLogRetainFileCount());
		socketEndpoint = CommEndpointFactories.getFactory("socket").createEndpoint(term,
				new TerminalSettingsImmutable(termSettsLoc), new SocketEndpointListener());
		// Throws on file errors, or IllegalStateException when Bluetooth is off, no device is
		// paired or activation fails, so construction fails unless the bridge start completes.
		this.startBridge();
	}

	/**
	 * Forwards socket events to the current listener; each handler reads the listener under the
	 * connector's lock and, except for disconnected, calls it after releasing the lock.
	 */
	public class SocketEndpointListener implements CommListener {
		private SocketEndpointListener() {
		}

		@Override
		public void connected() {
			logger.entering(SocketEndpointListener.class.getCanonicalName(), "connected");
			CommListener l;
			synchronized (PclConnector.this) {
				serverConnected = true;
				l = listener;
			}
			if (l != null) {
				l.connected();
			}
			logger.exiting(SocketEndpointListener.class.getCanonicalName(), "connected");
		}

		@Override
		public void connectionFailed(ResultCode rc) {
			logger.entering(SocketEndpointListener.class.getCanonicalName(), "connectionFailed");
			CommListener l;
			synchronized (PclConnector.this) {
				// disconnectServer also drops any pending request, so a failed attempt is not
				// retried by a later "CONNECTED" broadcast.
				disconnectServer();
				l = listener;
			}
			if (l != null) {
				l.connectionFailed(rc);
			}
			logger.exiting(SocketEndpointListener.class.getCanonicalName(), "connectionFailed");
		}

		@Override
		public void disconnected() {
			logger.entering(SocketEndpointListener.class.getCanonicalName(), "disconnected");
			synchronized (PclConnector.this) {
				// Unlike the other handlers, this one runs the listener callback, through
				// onConnectionLost, while still holding the connector's lock.
				onConnectionLost();
			}
			logger.exiting(SocketEndpointListener.class.getCanonicalName(), "disconnected");
		}

		@Override
		public void messageReceived(byte[] message) {
			logger.entering(SocketEndpointListener.class.getCanonicalName(), "messageReceived");

			CommListener l;
			synchronized (PclConnector.this) {
				l = listener;
			}
			if (l != null) {
				l.messageReceived(message);
			}
			logger.exiting(SocketEndpointListener.class.getCanonicalName(), "messageReceived");
		}
	}

	/**
	 * Starts a connection to the server socket. Socket problems are reported
	 * to the listener as a communication failure.
	 */
	private void connectServer() {
		logger.entering(CLASS_NAME, "connectServer");
		// An already connected socket is left alone; both callers hold the connector's lock, so
		// this check and the flag update in the socket listener do not interleave.
		if (this.serverConnected) {
			logger.exiting(CLASS_NAME, "connectServer");
			return;
		}
		try {
			socketEndpoint.connect(false);
		} catch (IOException e) {
			// On failure the pending request is dropped and the listener gets
			// TIM_COMMUNICATION_FAILURE instead of an exception; serverConnected is only set
			// later, when the socket reports connected.
			pendingServerConnection = false;
			logger.log(Level.SEVERE, StateReceiver.class.getCanonicalName() + ".connectServer", e);
			CommListener l = listener;
			if (l != null) {
				l.connectionFailed(ResultCode.TIM_COMMUNICATION_FAILURE);
			}
		}
		logger.exiting(CLASS_NAME, "connectServer");
	}

	/**
	 * Closes the connection to the server socket.
	 */
	private void disconnectServer() {
		logger.entering(CLASS_NAME, "disconnectServer");
		// The pending request is cleared even when no socket is open, so this also cancels a
		// connect() that is still waiting for the bridge.
		pendingServerConnection = false;
		if (!serverConnected) {
			logger.exiting(CLASS_NAME, "disconnectServer");
			return;
		}
		if (socketEndpoint != null) {
			socketEndpoint.disconnect();
		}
		serverConnected = false;
		logger.exiting(CLASS_NAME, "disconnectServer");
	}

	private void onConnectionLost() {
		// Tears down the socket and the PCL endpoint, then notifies the listener; with no socket
		// open, disconnectServer only clears the pending request.
		CommListener l = listener;
		disconnectServer();
		if (endpoint != null) {
			endpoint.disconnect();
		}
		if (l != null) {
			l.disconnected();
		}
	}

	/**
	 * Connects a local PCL bridge to the terminal and starts monitoring the
	 * connection state.
	 * 
	 * @throws IOException
	 *             thrown if file handling fails
	 * @throws SecurityException
	 *             may be thrown by context.bindService
	 * @throws IllegalStateException
	 *             if no pairing is present or bluetooth is disabled
	 */
	private void startBridge() throws IOException, SecurityException {
		logger.entering(CLASS_NAME, "startBridge");
		// A non-null handler means a bind is already in place, so repeated calls do nothing until
		// stopBridge clears it.
		if (bridgeConnectionHandler != null) {
			logger.info("Device already connected");
			logger.exiting(CLASS_NAME, "startBridge");
			return;
		}
		// Makes sure the pairing file exists, leaving an existing one untouched, before its name
		// is handed to the utilities and to the service.
		new File(context.getFilesDir(), FILENAME_PAIRING_ADDR).createNewFile();
		PclUtilities pclUtilities = new PclUtilities(context, context.getPackageName(), FILENAME_PAIRING_ADDR);
		// Only entries shaped as three hex byte pairs, e.g. "0A:1b:FF", are added to the shared
		// static range list; anything else, such as a full six-pair address, is skipped.
		for (String pattern : TerminalAndroid.authorizedBTAddressRanges) {
			if (Pattern.matches("[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}", pattern))
				PclUtilities.addressRanges.add(pattern);
		}
		HashSet entries = pclUtilities.getPairedDevices();
		// A null set is taken to mean Bluetooth is off, an empty set that no usable device is
		// paired.
		if (entries == null) {
			throw new IllegalStateException("Bluetooth is disabled");
		}
		if (entries.isEmpty()) {
			throw new IllegalStateException("No PCL supporting devices paired");
		}
		// The first entry of the set is used; with several paired devices, which one comes first
		// depends on the set's iteration order.
		BluetoothDeviceEntry entry = (BluetoothDeviceEntry) entries.iterator().next();
		logger.info("Connect to device: " + entry.getBtDevice().getName());
		if (!entry.activate()) {
			throw new IllegalStateException("Failed activating device");
		}
		if (stateReceiver == null) {
			stateReceiver = new StateReceiver();
			final int sdkInt = Build.VERSION.SDK_INT;
			logger.info("Register State Receiver for SDK" + sdkInt);
			// From Android 14 on, the receiver is registered with an explicit export flag, which
			// apps targeting that level must pass; the receiver is registered only once per
			// connector.
			if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				context.registerReceiver(stateReceiver,
						new IntentFilter("com.alnolix.pclservice.intent.action.STATE_CHANGED"), Context.RECEIVER_EXPORTED);
			} else {
				context.registerReceiver(stateReceiver,
						new IntentFilter("com.alnolix.pclservice.intent.action.STATE_CHANGED"));
			}
		}

		bridgeConnectionHandler = new BridgeConnectionHandler();
		Intent intent = new Intent(context, PclService.class);
		intent.putExtra("PACKAGE_NAME", context.getPackageName());
		intent.putExtra("FILE_NAME", FILENAME_PAIRING_ADDR);
		intent.putExtra("IS_IP_TERMINAL", 0);
		intent.putExtra("FOREGROUND", true);
		// The handler is stored before binding so its callbacks and stopBridge can find it;
		// BIND_AUTO_CREATE starts the service if it is not running.
		context.bindService(intent, bridgeConnectionHandler, Context.BIND_AUTO_CREATE);

		companion = entry;
		logger.info("Device connected");
		logger.exiting(CLASS_NAME, "startBridge");
	}

	/**
	 * Stops local PCL bridge connection.
	 */
	private void stopBridge() {
		logger.entering(CLASS_NAME, "stopBridge");
		// The socket is closed before the receiver and binding are released, and the receiver is
		// unregistered even when no binding exists.
		disconnectServer();
		if (stateReceiver != null) {
			context.unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		if (bridgeConnectionHandler == null) {
			logger.exiting(CLASS_NAME, "stopBridge");
			return;
		}
		logger.info("Disconnected device " + (companion != null ? companion.getName() : "<null>"));
		context.unbindService(bridgeConnectionHandler);
		bridgeConnectionHandler = null;
		companion = null;
		// With the flag cleared and the handler null, a later connect() starts a new bridge and
		// waits for a fresh "CONNECTED" broadcast.
		bridgeEstablished = false;
		logger.exiting(CLASS_NAME, "stopBridge");
	}

	/**
	 * Bound-service callbacks; a dead binding, a lost service or a failure while starting the link
	 * each end with onConnectionLost followed by stopBridge under the connector's lock.
	 */
	public class BridgeConnectionHandler implements ServiceConnection {
		private BridgeConnectionHandler() {
		}

		@Override
		public void onBindingDied(ComponentName name) {
			logger.entering(BridgeConnectionHandler.class.getCanonicalName(), "onBindingDied");
			try {
				synchronized (PclConnector.this) {
					onConnectionLost();
					stopBridge();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, BridgeConnectionHandler.class.getCanonicalName() + ".onBindingDied", e);
			}
			logger.exiting(BridgeConnectionHandler.class.getCanonicalName(), "onBindingDied");
		}

		@Override
		public void onNullBinding(ComponentName name) {
			logger.entering(BridgeConnectionHandler.class.getCanonicalName(), "onNullBinding");
			logger.exiting(BridgeConnectionHandler.class.getCanonicalName(), "onNullBinding");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
			logger.entering(BridgeConnectionHandler.class.getCanonicalName(), "onServiceConnected");
			try {
				// The binder must be the service's LocalBinder; any other binder type fails the
				// cast and takes the failure path below.
				PclService pclService = (PclService) ((LocalBinder) serviceBinder).ref.get();
				// The dynamic bridge is added only when the service reports bridge mode 3, and on
				// the same port as the loopback socket.
				if (PclService.bridgeMode == 3) {
					PclLog.debug("PCLSERVICELIB_2.22.00", "Java:addDynamicBridge");
					pclService.AddDynamicBridge(7784, 0);
				}
				PclLog.debug("PCLSERVICELIB_2.22.00", "Java:setexchangeWaitTime1us");
				pclService.SetExchangeWaitTime1us(10000);
				pclService.startLink();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Failed starting bridge", e);
				synchronized (PclConnector.this) {
					onConnectionLost();
					stopBridge();
				}
			}
			logger.exiting(BridgeConnectionHandler.class.getCanonicalName(), "onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			logger.entering(BridgeConnectionHandler.class.getCanonicalName(), "onServiceDisconnected");
			try {
				synchronized (PclConnector.this) {
					onConnectionLost();
					stopBridge();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, BridgeConnectionHandler.class.getCanonicalName() + ".onServiceDisconnected", e);
			}
			logger.exiting(BridgeConnectionHandler.class.getCanonicalName(), "onServiceDisconnected");
		}
	}

	public class StateReceiver extends BroadcastReceiver {
		private StateReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			logger.entering(StateReceiver.class.getCanonicalName(), "onReceive");
			final CommEndpoint ep;
			final boolean sc;
			final boolean psc;
			// State is copied under the lock; CONNECTED reads and changes it under the lock again.
			synchronized (PclConnector.this) {
				ep = socketEndpoint;
				sc = serverConnected;
				psc = pendingServerConnection;
			}
			if (ep == null) {
				logger.exiting(StateReceiver.class.getCanonicalName(), "onReceive");
				return;
			}
			String s = intent.getStringExtra("state");
			// A broadcast without a "state" extra raises NullPointerException here rather than
			// being ignored.
			Objects.requireNonNull(s);
			switch (s) {
			case "CONNECTED":
				logger.info(StateReceiver.class.getCanonicalName() + ".onReceive: Connected (sc=" + sc + " psc=" + psc + ")");
				synchronized (PclConnector.this) {
					bridgeEstablished = true;
					// The live fields are checked again here, not the copies, so a connection that
					// finished or was cancelled since the copy is respected; with no pending
					// request only the bridge flag changes.
					if (!serverConnected) {
						if (pendingServerConnection)
							connectServer();
					}
				}
				break;
			case "DISCONNECTED":
				logger.info(
						StateReceiver.class.getCanonicalName() + ".onReceive: Disconnected (sc=" + sc + " psc=" + psc + ")");
				// Uses the copied flags: when the socket was neither connected nor waiting, a
				// bridge drop is only logged and the bridge stays bound.
				if (!sc && !psc) {
					break;
				}
				try {
					synchronized (PclConnector.this) {
						onConnectionLost();
						stopBridge();
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, StateReceiver.class.getCanonicalName() + ".onReceive", e);
				}
				break;
			default:
				break;
			}
			logger.exiting(StateReceiver.class.getCanonicalName(), "onReceive");
		}
	}

	 /**
	 * Clears the endpoint and listener objects.
	 */
	 public synchronized void clearEndpoint() {
		 logger.entering(CLASS_NAME, "setEndpoint()", endpoint);
		 // Closes any open socket first; afterwards socket events reach no listener and
		 // getEndpoint returns null.
		 disconnectServer();
		 endpoint = null;
		 listener = null;
		 logger.exiting(CLASS_NAME, "setEndpoint()");
	 }
	
	 /**
	 * @see CommEndpoint#connect()
	 */
	 public synchronized void connect(boolean autoReconnect) throws IOException {
		 logger.entering(CLASS_NAME, "connect");
		 // A second connect while connected or still waiting throws IllegalStateException rather
		 // than being merged with the first.
		 if (serverConnected) {
			 throw new IllegalStateException("Server already connected");
		 }
		 if(pendingServerConnection) {
			 throw new IllegalStateException("Server already connecting");
		 }
		 // With no binding the bridge is started and the request waits for "CONNECTED"; with an
		 // established bridge the socket connects now; with a binding still coming up the request
		 // only waits.
		 if (bridgeConnectionHandler == null) {
			 startBridge();
			 pendingServerConnection = true;
		 } else if (bridgeEstablished) {
			 connectServer();
		 } else {
			 pendingServerConnection = true;
		 }
		 logger.exiting(CLASS_NAME, "connect");
	 }
	
	 /**
	 * @see CommEndpoint#disconnect()
	 */
	 public synchronized void disconnect() {
		 logger.entering(CLASS_NAME, "disconnect");
		 // Only the socket is closed; the bridge binding and receiver stay in place for a later
		 // connect().
		 disconnectServer();
		 logger.exiting(CLASS_NAME, "disconnect");
	 }

	 /**
	 * Destroyes the connector instance.
	 */
	 public void dispose() {
		 // Runs under the lock, and stopBridge also disconnects the socket.
		 synchronized (this) {
			 stopBridge();
			 if (socketEndpoint != null) {
				 socketEndpoint.dispose();
			 }
		 }
	 }

	/**
	 * Gets the endpoint.
	 * 
	 * @return the endpoint
	 */
	public synchronized PclCommEndpoint getEndpoint() {
		return endpoint;
	}

	public synchronized void sendMessage(int instance, byte[] mesg) throws IOException {
		// The logged text skips the first byte and decodes the rest as UTF-8; for a 6-byte
		// message, bytes 1 to 5 are shown.
		logger.entering(CLASS_NAME, "sendMessage", new String(mesg, 1, mesg.length - 1, StandardCharsets.UTF_8));
		// Sending needs a socket that has reported connected; a request still waiting for the
		// bridge fails here with IllegalStateException.
		if (!serverConnected) {
			throw new IllegalStateException("Server not connected");
		}
		if (socketEndpoint == null) {
			throw new IllegalStateException("Server not connected");
		}
		socketEndpoint.sendMessage(instance, mesg);
		logger.exiting(CLASS_NAME, "sendMessage");
	}
	
	/**
	 * Sets the endpoint and listener to use.
	 * 
	 * @param ep
	 *            the endpoint to connect to the terminal
	 * @param lsnr
	 *            the listener to hold notified
	 */
	public synchronized void setEndpoint(PclCommEndpoint ep, CommListener lsnr) {
		logger.entering(CLASS_NAME, "setEndpoint()", new Object[] { ep, lsnr });
		// Any open socket is closed before the endpoint and listener are replaced, so the new
		// listener starts with no socket open.
		disconnectServer();
		endpoint = ep;
		listener = lsnr;
		logger.exiting(CLASS_NAME, "setEndpoint()");
	}

}
