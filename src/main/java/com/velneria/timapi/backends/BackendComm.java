package com.velneria.timapi.backends;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.comm.CommEndpoint;
import com.velneria.timapi.comm.CommEndpointFactories;
import com.velneria.timapi.comm.CommEndpointFactory;
import com.velneria.timapi.comm.CommListener;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.internal.TimSavedState;

import java.io.IOException;

/**
 * Internal representation of a POS connection to one CAT instance. The actual connection is established
 * and managed by {@link CommEndpoint} instances.
 * 
 * @see CommEndpoint
 * @see Terminal
 * 
 */
public abstract class BackendComm extends Backend implements CommListener {

	/**
	 *  Class name for logging 
	 */
	public static final String CLASS_NAME = "com.velneria.timapi.backends.BackendComm";

	private CommEndpoint commEndpoint = null;

	/**
	 * Creates a new instance and connects immediately if the internal state indicates that a
	 * connection exists.
	 */
	public BackendComm(Terminal terminal, TimSavedState state) {
		super(terminal, state);
		
		// A null state never auto-connects. The flag read here is the one written by
		// updateSavedState, so a restored backend reconnects only if it held an endpoint when the
		// state was saved.
		boolean autoconnect = (state != null) && state.getBoolean("commEndpoint", Boolean.FALSE);
		if (autoconnect) {
			try {
				commConnect(true);
			} catch (IOException e) {
				e.printStackTrace();
				// The checked IOException cannot escape this constructor, so a failed automatic
				// reconnect aborts construction with an unchecked exception that wraps it.
				throw new RuntimeException(e);
			}
		}
	}

    /**
     * Connects to the terminal.
     *
     * @throws IOException if the connection could not be established
     */
	public void commConnect() throws IOException {
		commConnect(false);
	}
	
	/**
	 * Disconnects the current connection to the terminal.
	 */
	public void commDisconnect() {
		logger.entering(CLASS_NAME, "commDisconnect");
		if (commEndpoint != null) {
			commEndpoint.dispose();
			// Clearing the field makes a second call do nothing and lets commConnect run again.
			commEndpoint = null;
		}		
		logger.exiting(CLASS_NAME, "commDisconnect");
	}

    /* (non-Javadoc)
     * @see com.velneria.timapi.backends.Backend#dispose()
     */
    @Override
    public void dispose() {
        logger.entering(CLASS_NAME, "dispose");
        super.dispose();
        commDisconnect();
        logger.exiting(CLASS_NAME, "dispose");
    }

	/**
	 * Returns the CommEndpoint Object or null if not connected
	 * 
	 * @see CommEndpoint
	 * 
	 * @return CommEndpoint object or null
	 */
	public CommEndpoint getCommEndpoint() {
		return commEndpoint;
	}

	/**
	 * Returns true if a connection to the terminal is established
	 * 
	 * @return true if the endpoint is connected to the terminal.
	 */
	public boolean isCommConnected() {
		// This reports whether an endpoint object is held, not whether the link is currently up.
		return commEndpoint != null;
	}

	@Override
	public void updateSavedState(TimSavedState state) {
		super.updateSavedState(state);
		state.addBoolean("commEndpoint", commEndpoint != null);
	}

	private void commConnect(boolean automatic) throws IOException {
		logger.entering(CLASS_NAME, "commConnect", automatic);
		
		// Only one endpoint is held at a time, so call commDisconnect before connecting again.
		if (commEndpoint != null) {
			throw new IllegalStateException("Already connected to terminal");
		}

		logger.info("Connecting to terminal " + getTerminal().getSettings().getTerminalId());
		
		CommEndpointFactory commEndpointFactory;
		// Any mode other than PCL or INTENT, including null, falls through to the socket factory.
		if(ConnectionMode.PCL == getTerminal().getSettings().getConnectionMode()) {
			commEndpointFactory = CommEndpointFactories.getFactory("pcl");
		} else if(ConnectionMode.INTENT == getTerminal().getSettings().getConnectionMode()) {
			commEndpointFactory = CommEndpointFactories.getFactory("intent");
		} else { 			
			commEndpointFactory = CommEndpointFactories.getFactory("socket");
		}
		commEndpoint = commEndpointFactory.createEndpoint(getTerminal(), getTerminal().getSettings(), this);
		try {
			commEndpoint.connect(automatic);
		} catch (IOException e) {
			commEndpoint.dispose();
			commEndpoint = null;
			throw e;
		}

		logger.exiting(CLASS_NAME, "commConnect");
	}
}
