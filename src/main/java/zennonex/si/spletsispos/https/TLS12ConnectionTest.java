/*
 * Checks whether the device can reach the web login page over TLS 1.2 and stores the result in
 * default shared preferences under SHARED_KEY_TLS_1_2_ENABLED. testConnection opens an HTTPS
 * connection with a TLSv1.2 SSLContext that uses the platform's default key and trust managers.
 * print_content then scans the response body for a fixed marker line. A second path,
 * enableTls12OnPreLollipop, configures an OkHttp builder instead. For that path, initCerts loads
 * two bundled CA certificates into trust managers, builds a context from them and keeps the
 * resulting TLSSocketFactoryIC in a field that the builder then reads.
 */
package zennonex.si.spletsispos.https;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.ConnectionSpec;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.furs.davcnopotrjevanje.SelfSignedAuthority;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class TLS12ConnectionTest {

    public static String SHARED_KEY_TLS_1_2_ENABLED = "SHARED_KEY_TLS_1_2_ENABLED";
    public static String SHARED_KEY_TLS_UPDATE = "SHARED_KEY_TLS_UPDATE";

    /**
     * Filled by initTrustManager with one trust manager per bundled certificate, in the order of
     * the path array, and passed to the SSLContext by initCerts.
     */
    private TrustManager[] serverTrustManagers;
    private SSLSocketFactory sslSocketFactory;


    /**
     * initCerts must succeed first, and any failure while loading certificates or building the
     * context propagates to the caller. The specs list a MODERN_TLS copy limited to TLS 1.2 first,
     * then COMPATIBLE_TLS, then CLEARTEXT, so plain http URLs are still allowed.
     */
    private OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder builder) throws NoSuchAlgorithmException, KeyManagementException, IOException {

        initCerts();

        if (this.sslSocketFactory == null) {
            throw new NullPointerException("socketFactory == null");
        }
        builder.sslSocketFactory(this.sslSocketFactory);

        ConnectionSpec.Builder cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        cs.tlsVersions(TlsVersion.TLS_1_2);
        ConnectionSpec cts = cs.build();

        List<ConnectionSpec> specList = new ArrayList<>();
        specList.add(cts);
        specList.add(ConnectionSpec.COMPATIBLE_TLS);
        specList.add(ConnectionSpec.CLEARTEXT);

        builder.connectionSpecs(specList);

        return builder;
    }

    private SSLSocketFactory getTLS12_SocketFactory(KeyManager[] kmf, TrustManager[] tmf)
            throws NoSuchAlgorithmException, KeyManagementException {
        // A null SecureRandom makes the context use its default source, and null key managers mean
        // no client certificate is offered. The factory is wrapped so that each SSL socket it
        // creates has only TLSv1.2 enabled when the socket supports it.
        SSLContext sc = SSLContext.getInstance("TLS");

        sc.init(kmf, tmf, null);

        SSLSocketFactory sf = sc.getSocketFactory();

        SSLSocketFactory tlsSocketFactory = new TLSSocketFactoryIC(sf);

        return tlsSocketFactory;
    }






    private void initCerts() throws KeyManagementException, NoSuchAlgorithmException, IOException {

        String[] certPaths = {
                "certs/n_comodorsaaddtrustca.crt",
                "certs/n_comodorsadomainvalidationsecureserverca.crt"
        };

        initTrustManager(certPaths);



        this.sslSocketFactory = getTLS12_SocketFactory(null, serverTrustManagers);
    }

    /**
     * Each certificate is copied from app resources to a file, read through a stream and turned
     * into its own trust manager under the alias cert_ plus its index. The stream is closed in
     * finally even when parsing throws, and a failure while closing is ignored. An exception while
     * loading leaves the later array slots null and propagates.
     */
    private void initTrustManager(String[] certPaths) throws IOException {
        serverTrustManagers = new TrustManager[certPaths.length];

        for (int i = 0; i < certPaths.length; i++) {

            FileInputStream certInputStream = null;
            try {

                File certFile = FileUtil.resourceToFile(BlagajnaPos.getAppContext(),certPaths[i]);
                certInputStream = new FileInputStream(certFile);

                X509TrustManager trustManager = SelfSignedAuthority.setCustomCertificateAuthority("cert_" + i, certInputStream);

                serverTrustManagers[i] = trustManager;

            } finally {
                if (certInputStream != null) {
                    try {
                        certInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as a line containing the login page marker is read, and null otherwise:
     * for a null connection, for a body without the marker, or after an IOException, which is
     * printed and swallowed. getInputStream performs the connect and TLS handshake, so handshake
     * failures surface here.
     */
    private Boolean print_content(HttpsURLConnection httpsURLConnection) {
        BufferedReader in = null;

        Boolean isWorking = null;

        if (httpsURLConnection != null) {

            try {
                in = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
                for (; ; ) {
                    String line = in.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.contains("Prijavite se in nadaljujte v KasaPortal")) {
                        isWorking = true;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (final IOException e) {
                    }
                }
            }
        }

        return isWorking;
    }

    public void testConnection() {


        String loginUrl = "https://www.pos-login.example/cc/sso/login";

        // The editor is committed in finally, so whatever value a branch puts is saved on every
        // exit path; if no branch puts a value, the stored flag is left as it was.
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).edit();

        try {
            URL url = new URL(loginUrl);
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();

            // Asking for TLSv1.2 throws NoSuchAlgorithmException on platforms without it, and that
            // branch stores false. The null managers select the platform defaults, so the server
            // is checked against the system trust store rather than the bundled certificates.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null ,
                    null ,
                    new SecureRandom());

            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());


            Boolean tls12 = print_content(httpsURLConnection);

            if (tls12 == null) {
                System.out.println("TLS 1.2 = NULL");
            } else {
                if (tls12) {
                    preferences.putBoolean(SHARED_KEY_TLS_1_2_ENABLED, true);
                    System.out.println("TLS 1.2 = OK");
                } else {
                    System.out.println("TLS 1.2 = FALSE");
                }
            }

        } catch (MalformedURLException e) {
            // MalformedURLException has to be caught before IOException, its superclass, and it
            // leaves the preference untouched.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            preferences.putBoolean(SHARED_KEY_TLS_1_2_ENABLED, false);

            Log.e("TLS12ConnectionTest", "NoSuchAlgorithmException TLS 1.2", e);
            System.err.println("Nima TLS 1.2");
            SsoZennonexLoginBuilder.sendException(e, false);

        } catch (KeyManagementException e) {
            Log.e("TLS12ConnectionTest", "KeyManagementException TLS 1.2", e);
            SsoZennonexLoginBuilder.sendException(e, false);

        } catch (IOException e) {
            // Connection-level I/O failures are reported but leave the stored flag unchanged,
            // unlike the NoSuchAlgorithmException and generic Exception branches.
            Log.e("TLS12ConnectionTest", "IOException TLS 1.2", e);
            SsoZennonexLoginBuilder.sendException(e, false);

        } catch (Exception e) {
            preferences.putBoolean(SHARED_KEY_TLS_1_2_ENABLED, false);

            Log.e("TLS12ConnectionTest", "Exception TLS 1.2", e);
            SsoZennonexLoginBuilder.sendException(e, false);

        } finally {
            preferences.commit();
        }
    }

}
