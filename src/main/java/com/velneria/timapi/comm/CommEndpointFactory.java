package com.velneria.timapi.comm;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;

/**
 * Makes the CommEndpoint of one kind of connection.
 */
public interface CommEndpointFactory {
	CommEndpoint createEndpoint(Terminal terminal, TerminalSettingsImmutable settings, CommListener listener);
}
