/*
 * Calls a reader link exposes for sending, pinging, checking and ending the link.
 */
package app.transport;

public interface ReaderTransport {

    void write(byte[] message);

    void close();

    void disconnect();

    void ping();

    boolean isConnected();
}
