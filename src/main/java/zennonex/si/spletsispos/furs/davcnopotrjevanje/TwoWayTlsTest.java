/*
 * Opens a mutual-TLS handshake to the test server on port 9002 using the client PKCS12 key and a
 * trust store holding only the test-tls certificate. Any failure, including a rejected handshake,
 * is printed as a stack trace.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class TwoWayTlsTest {
    public static void main(String[] args) {
        SSLSocket sslSocket;
        try {
            // The BouncyCastle provider reads the PKCS12 file that holds the client key and
            // certificate.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
            
            keyStore.load(new FileInputStream("certs/10111239-1.p12"), "<KEYSTORE_PASSWORD>".toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The key password is the same as the keystore password; the key manager presents this
            // key when the server requests a client certificate.
            keyManagerFactory.init(keyStore, "<KEYSTORE_PASSWORD>".toCharArray());
            
            KeyStore trustStore = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
            trustStore.load(null, null);
            // Only this certificate is trusted, so the handshake succeeds only if the server chain
            // validates against it.
            trustStore.setCertificateEntry("test-tls",
                    CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream("certs/test-tls.cer")));
            
            // Builds trust managers from the in-memory store loaded above.
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance("X.509");
            trustFactory.init(trustStore);

            SSLContext sc = SSLContext.getInstance("TLS");
    
            sc.init(keyManagerFactory.getKeyManagers(), trustFactory.getTrustManagers(), null);
            sslSocket = (SSLSocket) sc.getSocketFactory().createSocket("blagajne-test.fu.gov.si", 9002);
            // The handshake runs here rather than on first I/O, so certificate and trust errors
            // surface immediately in the catch.
            sslSocket.startHandshake();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
