/*
 * Acts as a client for a payment server's REST interface over HTTPS with mutual TLS. The
 * constructor loads the client's private key from a PKCS#12 stream into clientKeyManagers, an RSA
 * server public key, and the trust managers for the server certificate. doPost and doGet then
 * build a TLSSocketFactory from those managers for each request. payment, paymentRefund and
 * paymentStatus build or address a transaction, send it through doPost or doGet, and map the JSON
 * reply with Jackson, reporting failures through LastError and a null result. A webhook URL
 * carries an encrypted id;externalId;time;amount string that decryptWebhoohSid splits back apart,
 * and setDevSimulation switches three of the calls to bundled JSON resources instead of the
 * network.
 */
package si.zennonex.blagajna.webapp.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyFactory;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.valu.ValuAmount;
import si.zennonex.blagajna.valu.ValuPaymenRequest;
import si.zennonex.blagajna.valu.ValuPaymentResponse;
import si.zennonex.blagajna.valu.ValuRegisterResponse;
import si.zennonex.blagajna.valu.ValuTransaction;
import si.zennonex.json.JsonUtils;

import zennonex.si.spletsispos.furs.davcnopotrjevanje.SelfSignedAuthority;
import zennonex.si.spletsispos.furs.davcnopotrjevanje.TLSSocketFactory;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.v2.JsonStatics;

import v7.Logger;
import v7.LogFactory;

public class ValuREST {

    private final static Logger log = LogFactory.getLogger(ValuREST.class);

    /**
     * Source of the server host and of the classpath paths and password for the default
     * certificate; every REST call prepends getValuHost() to its path.
     */
    private IValuSettings valuSettings = null;
    /**
     * Filled by readClientPrivateKey from the PKCS#12 store; stays null if loading fails or when
     * the one-argument constructor is used, until terminalRegistration loads the default
     * certificate.
     */
    private KeyManager[] clientKeyManagers;
    /**
     * Set by initTrustManager to either the platform defaults or one manager built for a given CA;
     * used by every request unless doGet is asked to ignore certificates.
     */
    private TrustManager[] serverTrustManagers;
    // Javni kljuc certifikata pri VALU
    private PublicKey publicServerKey = null;
    // Privatni certifikat stranke
    private X509Certificate privateX509Cert = null;
    // Privatni kljuc stranke
    private PrivateKey privateClientKey = null;
    // simulacija http komunikacije z lokalnimi odgovori
    private boolean devSimulation = false;
    
    private String webhookSid = null;

    /**
     * Order matters: the client key is read first, then the server key and the trust managers.
     * Server-key and trust-manager failures throw RuntimeException and stop construction, while
     * client-key failures are only logged and leave clientKeyManagers null.
     */
    public ValuREST(IValuSettings valuSettings, InputStream clientPrivKeyP12, String clientPrivKeyP12Password, 
            byte[] publicServerKeyContentBytes, InputStream valuServerCaCert) {
        this.valuSettings = valuSettings;

        // inicalozacija privatnega kljuca
        readClientPrivateKey(clientPrivKeyP12, clientPrivKeyP12Password);

        // inicializacija javnega kljuca serverja
        try {
            publicServerKey = createPublicKey(publicServerKeyContentBytes);
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException(nsae);
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException(nspe);
        } catch (InvalidKeySpecException ikse) {
            throw new RuntimeException(ikse);
        }

        initTrustManager("furs-trusted-ca", valuServerCaCert);
    }
    
    /**
     * Keeps only the settings and loads no keys or trust managers; terminalRegistration is the one
     * method here that fills clientKeyManagers afterwards, and serverTrustManagers stays null.
     */
    public ValuREST(IValuSettings valuSettings) {
        this.valuSettings = valuSettings;
    }

    /**
     * Funkcija generira geslo za vredu
     *
     * @param idVredu id vredu
     * @return String
     */
    public static String calculatePass(Integer idVredu) {
        // Integer division and remainder: for idVredu 100, dva is 14 and ena is 10; a null idVredu
        // throws on unboxing.
        Integer dva = idVredu / 7;
        Integer ena = idVredu % 15;
        String created = "93%xiDi%x8%xgb93DXdSn";
        // The pattern has three %x conversions, filled in order with dva, ena and idVredu as
        // lowercase hexadecimal, so the length grows with the size of the numbers.
        created = String.format(created, dva, ena, idVredu);
        // Results are cut to at most 15 characters; shorter ones are returned whole.
        if (created.length() >= 15) {
            created = created.substring(0, 15);
        }
        return created;
    }

    //<editor-fold defaultstate="collapsed" desc="Kljuci in certifikati">
    /**
     * Ta funkcija ustvari javni kljuc VALU streznika iz kodiranih bytov
     *
     * @param encodedPublicKey Polje bytov s kodiranim javnim kljucem
     */
    private PublicKey createPublicKey(byte[] encodedPublicKey) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        KeyFactory kf = null;
        // The bytes must be a DER-encoded X.509 SubjectPublicKeyInfo holding an RSA key; anything
        // else raises InvalidKeySpecException, which the constructor turns into a
        // RuntimeException.
        X509EncodedKeySpec pubKS = new X509EncodedKeySpec(encodedPublicKey);
        kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(pubKS);
    }

    public static String[] decryptWebhoohSid(String cr) {
        // Reverses createWebhookUrl: the decrypted text is split on ';' into id, external id,
        // creation time in milliseconds and amount, in that order.
        return (CryptoUtil.defaultDecrypt("valu-webhook", cr)).split(";");
    }

    private String devResponse(String url) {
        // Reads a classpath resource as UTF-8 text, appending a newline after every line; on a
        // read error the text gathered so far is returned.
        InputStream is = ValuREST.class.getResourceAsStream(url);
        BufferedReader reader = null;
        final StringBuilder out = new StringBuilder();
        String line = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = reader.readLine()) != null) {
                out.append(line).append("\n");
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return out.toString();
    }

    /**
     * Plain GET with the client certificate and trust managers and no read timeout set.
     */
    private String doGet(String url, String transactionId) {
        return doGet(url, transactionId, "GET", null, false);
    }

    /**
     * Metoda izvede HTTP POST klic na VALU
     *
     * @param completeUrl celotni url naslova klica POST
     * @param postData vsebina ki se prenese v POST klicu
     * @return String JSON odgovor z VALU sistema ali null
     */
    private String doPost(String completeUrl, String postData) {
        HttpsURLConnection conn = null;
        InputStream is = null;
        String history_json = null;
        byte[] responseBuffer;
        long start = 0;
        long end = 0;
        long startReq = System.currentTimeMillis();
        try {
            URL url = new URL(completeUrl);
            conn = (HttpsURLConnection) url.openConnection();

            // nastavljanje SSL socket factorya in certifikatov
            TLSSocketFactory socketFactory = new TLSSocketFactory(clientKeyManagers, serverTrustManagers);
            // A new socket factory is built per call from the current key and trust managers, so a
            // key loaded later by terminalRegistration is used by the next request.
            conn.setSSLSocketFactory(socketFactory);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(true);
            conn.setRequestMethod("POST");
            // The same timeout applies to connecting and to reading the response.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.addRequestProperty("Host", url.getHost());
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            // A null body sends nothing; terminalRegistration passes an empty string, which still
            // opens the output stream and sends an empty body.
            if (postData != null) {
                OutputStream os = conn.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os);
                osw.write(postData);
                try {
                    osw.close();
                } catch (IOException ioe) {

                }
            }

            start = System.currentTimeMillis();
            // getInputStream sends the request and waits for the reply; for an error status
            // HttpURLConnection throws IOException here, so error bodies end in the IOException
            // branch and a null result, unlike doGet.
            responseBuffer = inputStreamToByte(conn.getInputStream());
            if (responseBuffer == null) {
                throw new IOException("Napaka pri branju odgovora z VALÚ sistema.");
            }
            end = System.currentTimeMillis();
            history_json = new String(responseBuffer, "UTF-8");
        } catch (SocketTimeoutException ste) {
            // Logs 1 when the timeout happened after the start timestamp was taken, while waiting
            // for or reading the reply, and 0 when it happened earlier, during connect or writing
            // the body.
            log.error("Connection step:" + (start > 0 ? 1 : 0));
            ste.printStackTrace();
        } catch (UnknownHostException uhe) {
            log.error("Najverjetneni ni povezave z VALÚ sistemom ali ni internetne povezave");
        } catch (NoSuchAlgorithmException nsae) {
            log.logException("Napaka pri povezavi na VALÚ sistem.", nsae);
        } catch (KeyManagementException kme) {
            log.logException("Napaka pri povezavi na VALÚ sistem.", kme);
        } catch (IOException ioe) {
            log.logException("Napaka pri povezavi na VALÚ sistem.", ioe);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            long endt = System.currentTimeMillis();
            log.debug("Celotna povezava na VALÚ: " + (endt - startReq) + "ms");
            log.debug("Branje odgovora z VALÚ: " + (end - start) + "ms");
        }
        // Null after any caught failure.
        return history_json;
    }

    /**
     * Sends a bodiless request with the given method (GET for status, DELETE for refund) and
     * returns the body as text with a newline after each line, or null after a caught failure;
     * transactionId, when given, goes in the X-Request-ID header.
     */
    public String doGet(String completeUrl, String transactionId, String method, Integer timeout, boolean ignoreCertificates) {
        HttpsURLConnection conn = null;
        BufferedReader bufRead = null;
        long start = 0;
        long end = 0;
        long startReq = System.currentTimeMillis();
        try {
            URL url = new URL(completeUrl);
            conn = (HttpsURLConnection) url.openConnection();

            // nastavljanje SSL socket factorya in certifikatov
            if (ignoreCertificates) {
                // With ignoreCertificates no client certificate is offered and the server is
                // checked against the platform's default trust store instead of
                // serverTrustManagers.
                KeyManager[] km = new KeyManager[]{};
                TrustManager[] tm = defaultTrustManagers();
                TLSSocketFactory socketFactory = new TLSSocketFactory(km, tm);
                conn.setSSLSocketFactory(socketFactory);
            } else {
                TLSSocketFactory socketFactory = new TLSSocketFactory(clientKeyManagers, serverTrustManagers);
                conn.setSSLSocketFactory(socketFactory);
            }

            conn.setDoOutput(false);
            conn.setRequestMethod(method);
            System.out.println("HTTP SET REQUEST METHOD:" + method);
            conn.setConnectTimeout(10000);
            // timeout is in seconds: 30 gives a read timeout of 30000 ms; with null the
            // connection's default read timeout stays in place.
            if (timeout != null) {
                conn.setReadTimeout(timeout * 1000);
            }
            conn.addRequestProperty("Host", url.getHost());
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            if (transactionId != null) {
                conn.setRequestProperty("X-Request-ID", transactionId);
            }
            start = System.currentTimeMillis();
            // getResponseCode performs the request; the start timestamp is taken just before it so
            // the timeout log tells a request not yet sent from one in progress.
            int statusCode = conn.getResponseCode();
            System.out.println("HTTP status code:" + statusCode);
            // Any status other than 200 is read from the error stream (or the input stream when
            // there is none) and returned as if it were a normal body, so callers only see the
            // JSON content.
            if (statusCode != 200) {
                InputStream errStream = conn.getErrorStream();
                bufRead = new BufferedReader(
                        new InputStreamReader(errStream != null ? errStream : conn.getInputStream(), "UTF-8"));
            } else {
                bufRead = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "UTF-8"));
            }

            String line;
            StringBuilder responseOutput = new StringBuilder();
            while ((line = bufRead.readLine()) != null) {
                responseOutput.append(line).append('\n');
            }
            String response = responseOutput.toString();
            end = System.currentTimeMillis();
            return response;
        } catch (SocketTimeoutException ste) {
            log.error("Connection step:" + (start > 0 ? 1 : 0));
            ste.printStackTrace();
        } catch (UnknownHostException uhe) {
            log.error("Najverjetneni ni povezave z VALÚ sistemom ali ni internetne povezave");
        } catch (NoSuchAlgorithmException nsae) {
            log.logException("Napaka pri povezavi na VALÚ sistem. NoSuchAlgorithmException", nsae);
        } catch (KeyStoreException kse) {
            log.logException("Napaka pri povezavi na VALÚ sistem. KeyStoreException", kse);
        } catch (KeyManagementException kme) {
            log.logException("Napaka pri povezavi na VALÚ sistem. KeyManagementException", kme);
        } catch (IOException ioe) {
            log.logException("Napaka pri povezavi na VALÚ sistem. IOException", ioe);
        } finally {
            if (bufRead != null) {
                try {
                    bufRead.close();
                } catch (IOException ioe) {
                    // spusti
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            long endt = System.currentTimeMillis();
            log.debug("Celotna povezava na VALÚ: " + (endt - startReq) + "ms");
            log.debug("Branje odgovora z VALÚ: " + (end - start) + "ms");
        }
        // Reached only when an exception was caught; a success returns from inside the try after
        // the finally block closes the reader and disconnects.
        return null;
    }

    public static String extractPKCS7Cert(String pcks7WithCert) throws Exception {
        String begin = "-----BEGIN PKCS7-----";
        String end = "-----END PKCS7-----";
        int beginIdx = pcks7WithCert.indexOf(begin);
        int endIdx = pcks7WithCert.indexOf(end);
        // Takes the text between the two markers; both must be present with BEGIN first, and a
        // missing END marker makes substring throw.
        String pkcs7Cert = pcks7WithCert.substring(beginIdx + begin.length(), endIdx);
        // Removes every whitespace character, including line breaks, leaving the base64 body on
        // one line: AB, a newline and CD become ABCD.
        return pkcs7Cert.replaceAll("\\s+", "");
    }

    public static Bitmap getQrKode(String url) {
        // Wraps the URL as VA + url + LU before rendering it as a QR bitmap, so a url of x encodes
        // the text VAxLU.
        return TiskanjeDokumentov.valuQRCode("VA" + url + "LU");
    }

    public static InputStream getSslCaCert(IValuSettings valuSettings) {
        // No configured path means no custom CA; a null result, when handed to the constructor,
        // selects the default trust managers.
        if (valuSettings.getSslCaCertResourcePath() == null) {
            return null;
        }
        InputStream in = ValuREST.class.getResourceAsStream(valuSettings.getSslCaCertResourcePath());
        byte[] targetArray = new byte[0];
        try {
            // Only the first certificate of the file is kept, re-encoded as DER; on
            // CertificateException the array stays empty and an empty stream is returned.
            targetArray = readCertFromPKCS7(in);
        } catch (CertificateException ce) {
            log.logException("", ce);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    // spusti
                }
            }
        }
        return new ByteArrayInputStream(targetArray);
    }

    private void initTrustManager(String caAlias, InputStream pkcs7Cert) {
        // A null stream falls back to the platform's default trust managers; their checked
        // exceptions become RuntimeException so construction stops.
        if (pkcs7Cert == null) {
            try {
                serverTrustManagers = defaultTrustManagers();
            } catch (NoSuchAlgorithmException nsae) {
                throw new RuntimeException(nsae);
            } catch (KeyStoreException kse) {
                throw new RuntimeException(kse);
            }
        } else {
            // Otherwise exactly one trust manager is installed, built by SelfSignedAuthority for
            // the given alias and certificate stream.
            serverTrustManagers = new TrustManager[]{
                SelfSignedAuthority.setCustomCertificateAuthority(caAlias, pkcs7Cert)
            };
        }
    }

    private static TrustManager[] defaultTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore makes the factory use the platform's default trust
        // store, per the JSSE API.
        tmf.init((KeyStore) null);
        return tmf.getTrustManagers();
    }

    public static byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bAOS = new ByteArrayOutputStream();
            // Copies one byte per read() call until -1; any exception, including one from a null
            // stream, is printed and reported as null, which doPost turns into an IOException.
            int next = is.read();
            while (next > -1) {
                bAOS.write(next);
                next = is.read();
            }

            byte[] byteArray = bAOS.toByteArray();
            bAOS.close();
            return byteArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] readCertFromPKCS7(InputStream pkcs7CertIS) throws CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // generateCertificates accepts a PKCS#7 bundle or a sequence of certificates; only the
        // first is returned, and an empty input makes next() throw NoSuchElementException.
        Certificate certificate = cf.generateCertificates(pkcs7CertIS).iterator().next();
        return certificate.getEncoded();
    }

    /**
     * Loads a PKCS#12 store with BouncyCastle and fills privateClientKey and clientKeyManagers,
     * returning null on success or a logged failure message; privCertPassword must not be null,
     * since toCharArray is called on it.
     */
    private String readClientPrivateKey(InputStream privPKCS12CertIS, String privCertPassword) {
        /** store for the private key **/
        KeyStore pkcs12KS = null;
        try {
            pkcs12KS = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
        } catch (KeyStoreException kse) {
            // spusti
            log.logException("Napaka pri kreiranju PKCS12 instance", kse);
            return "Napaka pri kreiranju PKCS12 instance.";
        }

        try {
            pkcs12KS.load(privPKCS12CertIS, privCertPassword.toCharArray());
            Enumeration<String> eAliases = pkcs12KS.aliases();
            String aliasName;
            // Aliases are tried in the store's enumeration order; the first one that yields a
            // private key ends the loop, and each keyless alias before it replaces privateX509Cert
            // with its certificate.
            while (eAliases.hasMoreElements()) {
                aliasName = eAliases.nextElement();
                privateClientKey = (PrivateKey) pkcs12KS.getKey(aliasName, privCertPassword.toCharArray());
                if (privateClientKey != null) {
                    break;
                } else {
                    privateX509Cert = (X509Certificate) pkcs12KS.getCertificate(aliasName);
                }
            }

            // A store with no aliases or no key-bearing alias returns here and leaves
            // clientKeyManagers unchanged.
            if (privateClientKey == null) {
                log.error("Certifikat je prazen oz. ne obstaja 'alias' in privatni kljuc");
                return "Certifikat je prazen oz. ne obstaja 'alias' in privatni kljuc";
            }
            // The key manager factory receives the whole store, not only the alias found above,
            // using the same password for store and key.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(pkcs12KS, privCertPassword.toCharArray());
            clientKeyManagers = kmf.getKeyManagers();
        } catch (IOException ioe) {
            log.logException("Napaka pri branju privatnega certifikata.", ioe);
            return "Napaka pri branju privatnega certifikata.";
        } catch (CertificateException ce) {
            log.logException("Napaka pri branju privatnega certifikata.", ce);
            return "Napaka pri branju privatnega certifikata.";
        } catch (NoSuchAlgorithmException nsae) {
            log.logException("Napaka pri branju privatnega certifikata.", nsae);
            return "Napaka pri branju privatnega certifikata.";
        } catch (KeyStoreException kse) {
            log.logException("Napaka pri branju privatnega certifikata.", kse);
            return "Napaka pri branju privatnega certifikata.";
        } catch (UnrecoverableKeyException uke) {
            log.logException("Napaka pri branju privatnega ključa.", uke);
            return "Napaka pri branju privatnega ključa.";
        }
        return null;
    }

    /**
     * Reads the stream in 16 KiB chunks until end of stream; on an IOException it returns null
     * instead of partial content. The stream is not closed here.
     */
    public static byte[] readContentIntoByteArray(InputStream in) {
        ByteArrayOutputStream bOS = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int lengthRead;
        try {
            while ((lengthRead = in.read(buffer, 0, buffer.length)) != -1) {
                bOS.write(buffer, 0, lengthRead);
            }
            bOS.flush();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
        return bOS.toByteArray();
    }

    /**
     * Metoda prebere javni certifikat VALU servera in iz njega pridobi njegov
     * javni kljuc
     *
     * @param publicCertIS
     * @return String opis napake ali null
     */
    private String readServerPublicKey(InputStream publicCertIS) {

        CertificateFactory x509CertFact = null;
        X509Certificate x509Cert = null;

        try {
            x509CertFact = CertificateFactory.getInstance("X.509");
        } catch (CertificateException ce) {
            log.logException("Napaka pri branju pripravi javnega certifikata.", ce);
            return "Napaka pri branju pripravi javnega certifikata.";
        }
        try {
            // generateCertificate parses one X.509 certificate, in DER or PEM form, and its public
            // key replaces publicServerKey; on failure the previous key is kept and an error
            // message is returned.
            x509Cert = (X509Certificate) x509CertFact.generateCertificate(publicCertIS);
            publicServerKey = x509Cert.getPublicKey();
        } catch (CertificateException ce) {
            log.logException("Napaka pri branju javnega certifikata.", ce);
            return "Napaka pri branju javnega certifikata.";
        }
        return null;
    }

    public String getWebhookSid() {
        return webhookSid;
    }

    //</editor-fold>
    // začetek klicev REST
    public ValuPaymentResponse payment(Integer blagajna_id, BigDecimal socialAmont, String[] accReff, LastError le) {
        // Builds a payment request with a fresh random external id, one EUR amount and auto
        // capture on, then POSTs it as JSON to /payments/payment.
        ValuPaymenRequest transaction = new ValuPaymenRequest();
        transaction.setExternalId(UUID.randomUUID().toString());
        ValuAmount socialAmount = new ValuAmount(ValuBO.CURRENCY_EUR, socialAmont);
        transaction.setAmounts(new ValuAmount[]{socialAmount});
        transaction.setAutoCapture(true);

        // accReff must have at least one element; its first slot receives the webhook URL without
        // the /json suffix for the caller, while the request carries the URL with /json appended.
        accReff[0] = createWebhookUrl(blagajna_id, transaction.getExternalId(), socialAmont);
        transaction.setWebhook(accReff[0] + "/json");

        ObjectMapper mapper = new ObjectMapper();
        String requestJson;
        try {
            requestJson = mapper.writeValueAsString(transaction);
        } catch (JsonProcessingException jpe) {
            log.logException("", jpe);
            le.setLastError("Napaka pri pripravi podatkov");
            return null;
        }
        // The simulation flag is not consulted here, so this always goes to the network; a null
        // reply means doPost failed or timed out, and le gets the message.
        String replyJson = doPost(valuSettings.getValuHost() + "/payments/payment", requestJson);
        if (replyJson == null) {
            le.setLastError("Napaka pri kreiranju plačila");
            return null;
        }

        try {
            // A reply that is not valid JSON for ValuPaymentResponse is logged in full and
            // reported through le the same way as a failed request.
            return mapper.readValue(replyJson, ValuPaymentResponse.class);
        } catch (IOException ioe) {
            log.error(replyJson);
            log.logException("", ioe);
            le.setLastError("Napaka pri kreiranju plačila");
            return null;
        }
    }

    public ValuTransaction paymentRefund(String receipt_id, LastError le) {
        String refund_json;
        if (devSimulation) {
            // In simulation the refund and the status both read the same bundled history file.
            refund_json = devResponse("/valu-dev/terminal_history.json");
        } else {
            // The receipt id is form-encoded, then spaces are turned from + into %20 for a path
            // segment: A B becomes A+B, then A%20B; a literal + was already encoded as %2B and is
            // unaffected. The DELETE carries a random X-Request-ID and no read timeout.
            refund_json = doGet(valuSettings.getValuHost() + "/payments/refund/" + URLEncoder.encode(receipt_id).replace("+", "%20"), UUID.randomUUID().toString(), "DELETE", null, false);
        }
        if (refund_json == null) {
            le.setLastError("Napaka pri kreiranju plačila");
            return null;
        }
        try {
            // doGet returns error bodies too, so a non-200 reply reaches Jackson and either maps
            // to a ValuTransaction or fails with IOException, which is reported here.
            return new ObjectMapper().readValue(refund_json, ValuTransaction.class);
        } catch (IOException ioe) {
            log.error(refund_json);
            log.logException("", ioe);
            le.setLastError("Napaka pri kreiranju plačila");
            return null;
        }
    }

    public ValuTransaction paymentStatus(String extId, LastError le) {
        String st_json;
        if (devSimulation) {
            st_json = devResponse("/valu-dev/terminal_history.json");
        } else {
            // Same path encoding as the refund, sent as GET through the two-argument doGet with a
            // random request id.
            st_json = doGet(valuSettings.getValuHost() + "/payments/payment/" + URLEncoder.encode(extId).replace("+", "%20"), UUID.randomUUID().toString());
        }
        if (st_json == null) {
            le.setLastError("Napaka pri kreiranju plačila");
            return null;
        }
        try {
            return new ObjectMapper().readValue(st_json, ValuTransaction.class);
        } catch (IOException ioe) {
            log.error(st_json);
            log.logException("", ioe);
            le.setLastError("Napaka pri kreiranju plačila");
            return null;
        }
    }

    // konec klicev REST
    public void setDevSimulation(boolean s) {
        // Affects paymentRefund, paymentStatus and terminalRegistration; payment ignores it.
        devSimulation = s;
    }

    public static String createWebhookUrl(Integer id_vredu, String extId, BigDecimal total) {
        // The plain text is id;externalId;current time in ms;amount, for example 5;uuid;ms;12.50;
        // toPlainString keeps amounts out of exponent form, so 1E+1 is written as 10.
        String cr = CryptoUtil.defaultEncrypt("valu-webhook", id_vredu + ";" + extId + ";" + (System.currentTimeMillis()) + ";" + total.toPlainString());
        // Any newline characters in the encrypted text are removed so the URL stays on one line.
        cr = cr.replaceAll("\\n", "");
        return "https://pos.example/public-api/valu-wh/" + cr;
    }

    /**
     * Reloads the client key from the default certificate resource named in the settings,
     * replacing clientKeyManagers for all later requests, then POSTs an empty body to the
     * terminal's register path and maps the reply with JsonStatics.
     */
    public ValuRegisterResponse terminalRegistration(String terminalCode) {
        InputStream certIS = ValuREST.class.getResourceAsStream(valuSettings.getDefaultCertResourcePath());
        byte[] certContentByteArray = readContentIntoByteArray(certIS);
        try {
            certIS.close();
        } catch (IOException ioe) {
            // spusti
        }
        ByteArrayInputStream clientPrivateKey = new ByteArrayInputStream(certContentByteArray);
        String defCertPass = valuSettings.getDefaultCertPass();

        readClientPrivateKey(clientPrivateKey, defCertPass);

        String replyJson;
        if (devSimulation) {
            replyJson = devResponse("/valu-dev/register_response.json");
        } else {
            // terminalCode is inserted into the path without URL encoding.
            replyJson = doPost(valuSettings.getValuHost() + "/terminal/" + terminalCode + "/register", "");
        }

        return JsonStatics.fromJson(JsonUtils.objectMapper, replyJson, ValuRegisterResponse.class);
    }
}
