/*
 * Provides an SSLSocketFactory whose sockets come from a TLSv1.2 SSLContext built from the given
 * key and trust managers. Each createSocket overload delegates to the wrapped factory, then passes
 * the result through enableTLSOnSocket, which limits enabled protocols to TLSv1.2, or TLSv1 if
 * that setting is rejected. Cipher suite queries go straight to the wrapped factory. The second
 * constructor also hands the created SSLContext back to the caller.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TLSSocketFactory extends SSLSocketFactory 
{

    /**
     * Set once in either constructor; every method delegates to it.
     */
    private SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory(KeyManager[] km, TrustManager[] tm)
            throws KeyManagementException, NoSuchAlgorithmException 
    {

        // Throws NoSuchAlgorithmException if the runtime offers no TLSv1.2 context.
        SSLContext context = SSLContext.getInstance("TLSv1.2");

        // Null key or trust manager arrays make the context use the installed defaults; a null
        // SecureRandom uses the default source.
        context.init(km, tm, null);

        this.internalSSLSocketFactory = context.getSocketFactory();
    }

    /**
     * Null sockets and sockets that are not SSLSocket instances pass through unchanged.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        String[] protocols = {"TLSv1.2"};
        
        if (socket != null) {
            try {
                if (socket instanceof SSLSocket) {
                    ((SSLSocket) socket).setEnabledProtocols(protocols);
                }
            } catch (Exception e) { // fall back to TLSv1.0 when TLSv1.2 cannot be enabled
                String[] oldProtocols = {"TLSv1"};
                if (socket instanceof SSLSocket) {
                    ((SSLSocket) socket).setEnabledProtocols(oldProtocols);
                }
            }
        }
        // The same socket object is returned, now with its protocol list set.
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException 
    {

        // Layers TLS over an existing connected socket; autoClose decides whether closing the TLS
        // socket closes the underlying one.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites()
    {
        return this.internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {

        return this.internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port)
            throws IOException, UnknownHostException {

        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {

        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    /**
     * Same setup as the two-argument constructor; sslContext must have at least one element, since
     * the context is written into index 0.
     */
    public TLSSocketFactory(KeyManager[] km, TrustManager[] tm, SSLContext[] sslContext)
            throws KeyManagementException, NoSuchAlgorithmException 
    {

        SSLContext context = SSLContext.getInstance("TLSv1.2");

        context.init(km, tm, null);

        this.internalSSLSocketFactory = context.getSocketFactory();
        // Lets the caller reuse this exact context, for example for other connections with the
        // same managers.
        sslContext[0] = context;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException 
    {

        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }
}
