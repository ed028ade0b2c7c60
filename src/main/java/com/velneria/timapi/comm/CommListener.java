package com.velneria.timapi.comm;

import com.velneria.timapi.constants.ResultCode;

/**
 * Told by a CommEndpoint about its connection and about each message frame it receives.
 */
public interface CommListener {
	void connected();

	void connectionFailed(ResultCode resultCode);

	void disconnected();

	void messageReceived(byte[] terminalMessage);
}
