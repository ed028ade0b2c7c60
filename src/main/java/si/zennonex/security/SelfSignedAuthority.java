/*
 * Builds an X509TrustManager that trusts the platform's default CAs plus one extra CA certificate
 * read from a stream. setCustomCertificateAuthority parses the certificate, stores it under the
 * given alias in an empty in-memory KeyStore, and wraps that store in UnifiedTrustManager. The
 * trust manager asks the default manager first and consults the local one only when the default
 * rejects a chain; its accepted issuers combine both lists.
 */
package si.zennonex.security;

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

public class SelfSignedAuthority {

    /**
     * The stream is closed once parsing ends, even when parsing fails; any error, including a
     * malformed certificate, is rethrown as a RuntimeException.
     */
    public static X509TrustManager setCustomCertificateAuthority(String authorityName, InputStream certificateAuthority) {
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = new BufferedInputStream(certificateAuthority);
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so the one CA becomes its only entry.
            keyStore.load(null,null);
            keyStore.setCertificateEntry(authorityName, ca);
            UnifiedTrustManager unifiedTrustManager = new UnifiedTrustManager(keyStore);
            return unifiedTrustManager;
        } catch (Exception e) {
            throw new RuntimeException("Napaka pri branju CA javnega certifikata.", e);
        }
    }

    public static class UnifiedTrustManager implements X509TrustManager {

        private X509TrustManager defaultTrustManager;
        private X509TrustManager localTrustManager;

        public UnifiedTrustManager(KeyStore localKeyStore) throws KeyStoreException {
            try {
                // Passing null to init makes the factory use the system default trust store.
                this.defaultTrustManager = createTrustManager(null);
                this.localTrustManager = createTrustManager(localKeyStore);
            } catch(NoSuchAlgorithmException nae) {
                nae.printStackTrace();
            }
        }

        private X509TrustManager createTrustManager(KeyStore store) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(store);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            // The cast treats the first manager the factory returns as the X.509 one.
            return (X509TrustManager) trustManagers[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // A chain passes if either manager accepts it; when both reject it, the local
            // manager's exception propagates.
            try {
                defaultTrustManager.checkClientTrusted(chain, authType);
            } catch(CertificateException ce) {
                localTrustManager.checkClientTrusted(chain, authType);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch(CertificateException ce) {
                localTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509Certificate[] first = defaultTrustManager.getAcceptedIssuers();
            X509Certificate[] second = localTrustManager.getAcceptedIssuers();
            // With 150 default issuers and 1 local issuer, the result is a 151-entry array with
            // the local CA last.
            X509Certificate[] result = Arrays.copyOf(first, first.length + second.length);
            System.arraycopy(second, 0, result, first.length, second.length);
            return result;
        }
    }
}
