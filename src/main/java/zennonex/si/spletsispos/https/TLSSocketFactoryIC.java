/*
 * Wraps another SSLSocketFactory so that the sockets it produces are limited to TLS 1.2. Each
 * createSocket overload asks the delegate for a socket and passes it through enableTLSOnSocket. If
 * the socket is an SSLSocket that lists TLSv1.2 among its supported protocols, that single version
 * replaces its enabled protocol list; any other socket is returned unchanged. Cipher suite queries
 * go straight to the delegate.
 */
package zennonex.si.spletsispos.https;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactoryIC extends SSLSocketFactory {
    private static String TLS_v1_2 = "TLSv1.2";

    /**
     * Delegate that creates the underlying sockets; it is assigned only in the constructor.
     */
    private SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactoryIC(SSLSocketFactory delegate) throws KeyManagementException, NoSuchAlgorithmException {

        this.internalSSLSocketFactory = delegate;
    }


    /**
     * setEnabledProtocols replaces the whole list, so any other version the socket had enabled,
     * such as TLSv1 or TLSv1.3, is turned off. When TLSv1.2 is not supported the socket keeps its
     * defaults, since enabling an unsupported protocol would throw IllegalArgumentException.
     */
    private static Socket enableTLSOnSocket(Socket socket) {

        if (socket != null && (socket instanceof SSLSocket)) {

            SSLSocket s = (SSLSocket) socket;
            if (TLSSocketFactoryIC.isTLSServerEnabled(s)) {
                s.setEnabledProtocols(new String[]{TLS_v1_2});
            }
        }

        return socket;
    }

    private static boolean isTLSServerEnabled(SSLSocket socket) {

        String[] protocols = socket.getSupportedProtocols();
        for (String protocol : protocols) {

            if (protocol.equals(TLS_v1_2))
                return true;
        }

        return false;
    }


    /**
     * Layered form for wrapping a socket that is already connected, for example through a proxy
     * tunnel; autoClose decides whether closing the TLS socket also closes the underlying one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket ns = this.internalSSLSocketFactory.createSocket(socket, host, port, autoClose);
        return enableTLSOnSocket(ns);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket ns = this.internalSSLSocketFactory.createSocket(host, port);
        return enableTLSOnSocket(ns);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket ns = this.internalSSLSocketFactory.createSocket(host, port, localHost, localPort);
        return enableTLSOnSocket(ns);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ns = this.internalSSLSocketFactory.createSocket(host, port);
        return enableTLSOnSocket(ns);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket ns = this.internalSSLSocketFactory.createSocket(address, port, localAddress, localPort);
        return enableTLSOnSocket(ns);
    }

}
