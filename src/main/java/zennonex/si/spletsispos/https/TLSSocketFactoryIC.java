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

    private SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactoryIC(SSLSocketFactory delegate) throws KeyManagementException, NoSuchAlgorithmException {

        this.internalSSLSocketFactory = delegate;
    }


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


    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
        Socket ns = this.internalSSLSocketFactory.createSocket(socket, s, i, b);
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
    public Socket createSocket(String s, int i) throws IOException, UnknownHostException {
        Socket ns = this.internalSSLSocketFactory.createSocket(s, i);
        return enableTLSOnSocket(ns);
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int i1) throws IOException, UnknownHostException {
        Socket ns = this.internalSSLSocketFactory.createSocket(s, i, inetAddress, i1);
        return enableTLSOnSocket(ns);
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        Socket ns = this.internalSSLSocketFactory.createSocket(inetAddress, i);
        return enableTLSOnSocket(ns);
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i1) throws IOException {
        Socket ns = this.internalSSLSocketFactory.createSocket(inetAddress, i, inetAddress1, i1);
        return enableTLSOnSocket(ns);
    }

}
