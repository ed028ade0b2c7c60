package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds trust managers that also accept a CA supplied by the application.
 */
public class SelfSignedAuthority {
    private static final Logger log = LoggerFactory.getLogger(SelfSignedAuthority.class);
    
    /**
     * Reads one X.509 certificate from the stream and trusts it under the given alias, in addition
     * to the platform CAs. Returns null on any failure. The stream is always closed, even when
     * parsing fails.
     */
    public static X509TrustManager setCustomCertificateAuthority(String alias, InputStream in) {
        try {
            // X.509 certificate factory
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // Read the CA certificate from the stream
            InputStream caInput = new BufferedInputStream(in);
            Certificate crt;
            try {
                crt = factory.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A keystore must be loaded before entries can be added; loading with null creates an
            // empty one in memory.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(alias, crt);
            TrustManager trustManager = new UnifiedTrustManager(keyStore);
            return (X509TrustManager)trustManager;
        }
        catch (Exception ex){
            log.error("Napaka pri branju CA javnega certifikata.", ex);
        }
        return null;
    }
    
    /**
     *         Combined TrustManager approach, to check against system's default and
     *         application-specific trusted servers.
     *
     *         Anything trusted by either the system's default TrustManager or the
     *         TrustManager built from the application's keyStore is trusted by the app.
     *
     */
    public static class UnifiedTrustManager implements X509TrustManager {
        private X509TrustManager defaultTrustManager;
        private X509TrustManager localTrustManager;

        /**
         * Constructor for UnifiedTrustManager
         * 
         * @param trustStore The trusted keyStore
         * @throws KeyStoreException Thrown by the JavaSE TrustManager Java / Android.
         */
        public UnifiedTrustManager(KeyStore trustStore) throws KeyStoreException {

            // Step 1: get the default trust manager

            try {
                // A null store makes the factory use the platform's default trust store.
                defaultTrustManager = createTrustManager(null);
                localTrustManager = createTrustManager(trustStore);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            }
        }

        private X509TrustManager createTrustManager(KeyStore store)
                throws NoSuchAlgorithmException, KeyStoreException {
            String defaultAlg = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(defaultAlg);
            tmFactory.init(store);
            TrustManager tms[] = tmFactory.getTrustManagers();
            // Only the first manager the factory returns is used, and it is cast to
            // X509TrustManager.
            return (X509TrustManager) tms[0];
        }

        /*
         * Delegate to the default trust manager, falling back to the local one.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // The local manager is consulted only when the default one rejects the chain. If
                // both reject it, the local manager's exception is the one thrown.
                defaultTrustManager.checkClientTrusted(chain, authType);
            } catch (CertificateException excep) {
                localTrustManager.checkClientTrusted(chain, authType);
            }

        }

        /*
         * Delegate to the default trust manager, falling back to the local one.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException excep) {
                localTrustManager.checkServerTrusted(chain, authType);
            }

        }

        /*
         * Merge lists of acceptable CAs.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509Certificate[] local = defaultTrustManager.getAcceptedIssuers();
            X509Certificate[] appLocal = localTrustManager.getAcceptedIssuers();
            // The platform CAs come first, then the application ones; for example, 3 default and 1
            // local give an array of 4.
            X509Certificate[] certificates = Arrays.copyOf(local, local.length + appLocal.length);
            System.arraycopy(appLocal, 0, certificates, local.length, appLocal.length);

            return certificates;
        }
    }
}
