package com.velneria.timapi.comm;

import java.io.IOException;

/**
 * One connection to a terminal. Received frames and connection changes go to the CommListener the
 * endpoint was made with.
 */
public interface CommEndpoint {
	void connect(boolean autoLogon) throws IOException;

	void disconnect();

	void dispose();

	void sendMessage(int serviceId, byte[] terminalMessage) throws IOException;
}
