/*
 * connect only starts a daemon thread and returns. The thread's run method dials, publishes socket
 * and output under the object's lock, loops reading frames until the stream ends or fails, then
 * clears those fields and reports disconnected. The volatile closing flag, set by disconnect, lets
 * a close during dialing or reading end quietly. sendMessage runs on caller threads and takes the
 * same lock.
 */
package com.velneria.timapi.comm;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.constants.ResultCode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Connection to a terminal over TCP at the settings' IP address and port. Each message travels as
 * one frame: a 4-byte big-endian length, then that many bytes (the first byte is the message type).
 * Connecting and reading run on a thread of their own; the listener hears of the connection, each
 * received frame and the loss of the connection from that thread.
 */
public class SocketCommEndpoint implements CommEndpoint {
	public static final String CLASS_NAME = SocketCommEndpoint.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final TerminalSettingsImmutable settings;
	private final CommListener listener;
	private Socket socket;
	private DataOutputStream output;
	private Thread reader;
	private volatile boolean closing;

	public SocketCommEndpoint(Terminal terminal, TerminalSettingsImmutable settings, CommListener listener) {
		this.settings = settings;
		this.listener = listener;
	}

	@Override
	public synchronized void connect(boolean autoLogon) throws IOException {
		// reader is cleared only when run ends, so a second connect while dialing or connected
		// throws instead of opening a second socket.
		if (reader != null) {
			throw new IllegalStateException("Already connected");
		}
		closing = false;
		reader = new Thread(this::run, "SocketCommEndpoint");
		reader.setDaemon(true);
		reader.start();
	}

	private void run() {
		final Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(settings.getConnectionIPString(), settings.getConnectionIPPort()),
					Math.max(1, settings.getConnectTimeout()) * 1000);
			s.setTcpNoDelay(true);
			// Checked under the lock so a disconnect racing the dial either finds socket set and
			// closes it, or is seen here and the new socket is dropped.
			synchronized (this) {
				if (closing) {
					throw new IOException("Disconnected while connecting");
				}
				socket = s;
				output = new DataOutputStream(s.getOutputStream());
			}
		} catch (IOException e) {
			logger.log(Level.INFO, "Connecting failed", e);
			closeSocket(s);
			synchronized (this) {
				reader = null;
			}
			// A failure caused by disconnect does not raise connectionFailed.
			if (!closing) {
				listener.connectionFailed(ResultCode.API_CONNECT_FAIL_TERMINAL);
			}
			return;
		}
		listener.connected();
		try {
			final DataInputStream input = new DataInputStream(s.getInputStream());
			while (true) {
				final int length = input.readInt();
				// A zero or negative length ends the connection, because readInt reads the 4-byte
				// big-endian length as a signed int.
				if (length <= 0) {
					throw new IOException("Bad frame length " + length);
				}
				final byte[] frame = new byte[length];
				// readFully blocks until all bytes arrive; if the stream ends mid-frame it throws
				// EOFException, which ends the loop like a clean close.
				input.readFully(frame);
				listener.messageReceived(frame);
			}
		} catch (EOFException e) {
			logger.info("Terminal closed the connection");
		} catch (IOException e) {
			// Errors caused by disconnect closing the socket are not logged.
			if (!closing) {
				logger.log(Level.INFO, "Connection lost", e);
			}
		}
		closeSocket(s);
		synchronized (this) {
			socket = null;
			output = null;
			reader = null;
		}
		// Reached only after connected was called; a failed dial reports connectionFailed instead.
		listener.disconnected();
	}

	private static void closeSocket(Socket s) {
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	public synchronized void disconnect() {
		closing = true;
		// While dialing, socket is still null; run then sees closing once connect returns.
		if (socket != null) {
			closeSocket(socket);
		}
	}

	@Override
	public void dispose() {
		disconnect();
	}

	@Override
	public synchronized void sendMessage(int serviceId, byte[] terminalMessage) throws IOException {
		// output is null before the dial succeeds and again after run clears it.
		if (output == null) {
			throw new IOException("Not connected");
		}
		// The synchronized method keeps frames from concurrent senders whole, since length and
		// body are written under one lock.
		output.writeInt(terminalMessage.length);
		output.write(terminalMessage);
		output.flush();
	}
}
