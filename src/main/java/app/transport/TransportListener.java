/*
 * Callbacks a transport raises toward its owner: readiness, received bytes, sent messages,
 * disconnection, reader sleep, init timeout control and fatal errors.
 */
package app.transport;

public interface TransportListener {
    void onTransportReady();

    void onTransportDisconnected();

    void onMessageSent();

    void onReceive(final byte[] response);

    void installInitTimeout();

    void cancelInitTimeout();

    void onFatalTransportError();

    void onReaderSleeping(boolean scheduleRetry);
}
