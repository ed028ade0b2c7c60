/*
 * Implements the CommEndpoint contract by delegating to the PclConnector owned by an Android
 * terminal. The constructor obtains the connector. connect registers this endpoint and its
 * listener on the connector before opening, and disconnect closes the connection and then
 * unregisters. Connect, disconnect and send are synchronized on the instance, so they do not
 * interleave.
 */
package com.velneria.timapi.comm;

import com.velneria.timapi.PclConnector;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalAndroid;
import com.velneria.timapi.TerminalSettingsImmutable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

public class PclCommEndpoint implements CommEndpoint {

	public final static String CLASS_NAME = PclCommEndpoint.class.getName();
	private final static Logger logger = Logger.getLogger(CLASS_NAME);
	private final CommListener listener;
	private final PclConnector pclConnector;

	/**
	 * The terminal must be a TerminalAndroid or the cast throws ClassCastException. An IOException
	 * from getPclConnector is rethrown as IllegalStateException, so construction either yields a
	 * usable connector or fails.
	 */
	public PclCommEndpoint(Terminal terminal, TerminalSettingsImmutable settings, CommListener listener) {
		logger.entering(CLASS_NAME, "<constructor>");
		this.listener = listener;
		try {
			pclConnector = ((TerminalAndroid) terminal).getPclConnector();
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new IllegalStateException(ex.toString());
		}
		logger.exiting(CLASS_NAME, "<constructor>");
	}

	@Override
	public synchronized void connect(boolean autoLogon) throws IOException {
		logger.entering(CLASS_NAME, "connect");
		// The endpoint and listener are registered first, so callbacks raised while connecting
		// already reach the listener.
		pclConnector.setEndpoint(this, listener);
		pclConnector.connect(autoLogon);
		logger.exiting(CLASS_NAME, "connect");
	}

	@Override
	public synchronized void disconnect() {
		logger.entering(CLASS_NAME, "disconnect");
		pclConnector.disconnect();
		pclConnector.clearEndpoint();
		logger.exiting(CLASS_NAME, "disconnect");
	}

	@Override
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		// Unregisters before disconnecting. disconnect then unregisters again, so dispose relies
		// on clearEndpoint tolerating a repeated call.
		pclConnector.clearEndpoint();
		disconnect();
		logger.exiting(CLASS_NAME, "dispose");
	}


	@Override
	public synchronized void sendMessage(int serviceId, byte[] terminalMessage) throws IOException {
		// The log text decodes every byte after the first as UTF-8. The message therefore needs at
		// least one byte: a zero-length array gives a negative length and the String constructor
		// throws before anything is sent.
		logger.entering(CLASS_NAME, "sendMessage", new String(terminalMessage, 1, terminalMessage.length - 1, StandardCharsets.UTF_8));
		pclConnector.sendMessage(serviceId, terminalMessage);
		logger.exiting(CLASS_NAME, "sendMessage");
	}
}
