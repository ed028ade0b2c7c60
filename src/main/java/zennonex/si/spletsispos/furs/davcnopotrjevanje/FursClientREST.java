/*
 * Connects a point-of-sale client to the tax authority's REST service over mutual TLS and checks
 * the signature on each reply. The constructor loads the client PKCS12 key store, the server's
 * X.509 certificate and a trust store, in that order, and stores the key managers, trust managers
 * and server public key in fields. doPost uses them to send JSON over HTTPS. posljiPoslovniProstor
 * and posljiRacun build a request with FursSporocilo, post it, and hand the reply to
 * validateAndGetPayload. validateAndGetPayload verifies the JWS token with the server key before
 * any payload is read.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

import org.jose4j.jws.JsonWebSignature;

import zennonex.si.spletsispos.furs.json.beans.BusinessPremiseRequest;
import zennonex.si.spletsispos.furs.json.beans.InvoiceRequest;
import zennonex.si.spletsispos.https.ZennonexConnection;

import org.jose4j.lang.IntegrityException;
import org.jose4j.lang.JoseException;
import org.jose4j.lang.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FursClientREST {
    private static final Logger log = LoggerFactory.getLogger(FursClientREST.class);
    /**
     * Sample reply in the shape validateAndGetPayload expects: a JSON object whose "token" field
     * holds a compact JWS string.
     */
    public static String ODGOVOR = "{ \"token\":\"eyJhbGciOiJSUzI1NiIsInN1YmplY3RfbmFtZSI6IkNOPUZVUlMsMi41LjQuNT0jMTMwMTMxLE9VPTc3Njk1NzcxLE9VPURhdlBvdFJhY1RFU1QsTz1zdGF0ZS1pbnN0aXR1dGlvbnMsQz1TSSIsImlzc3Vlcl9uYW1lIjoiQ049VGF4IENBIFRlc3QsTz1zdGF0ZS1pbnN0aXR1dGlvbnMsQz1TSSIsIng1YyI6WyJNSUlGWGpDQ0EwYWdBd0lCQWdJSVFZdTdsRTh5Q3Y0d0RRWUpLb1pJaHZjTkFRRUxCUUF3UURFTE1Ba0dBMVVFQmhNQ1Uwa3hHekFaQmdOVkJBb01Fbk4wWVhSbExXbHVjM1JwZEhWMGFXOXVjekVVTUJJR0ExVUVBd3dMVkdGNElFTkJJRlJsYzNRd0hoY05NVFV3T0RBME1UTXhNalEzV2hjTk1qQXdPREEwTVRNeE1qUTNXakJ3TVFzd0NRWURWUVFHRXdKVFNURWJNQmtHQTFVRUNnd1NjM1JoZEdVdGFXNXpkR2wwZFhScGIyNXpNUll3RkFZRFZRUUxEQTFFWVhaUWIzUlNZV05VUlZOVU1SRXdEd1lEVlFRTERBZzNOelk1TlRjM01URUtNQWdHQTFVRUJSTUJNVEVOTUFzR0ExVUVBd3dFUmxWU1V6Q0NBU0l3RFFZSktvWklodmNOQVFFQkJRQURnZ0VQQURDQ0FRb0NnZ0VCQUlmOGpWT0UxSmUrSnFicytJK0xNSzNcL09VSlwvWmoxR2JBZmRXc3RcL2dyektLRWg5M29lSUFDRXZxckp1T1p5MHFiMDVOV0owcmE4SjRhN0RnTDRVTTdIemM5T3M4VGdrVDVBN0RoODV3bEFYZ09LazRHRGk2bEhsaUhtYUhsYXEweW1QMktBdlRvM3llbm1XVmNJbmlRWWdiemlER1hiSEx0TWZIcGh0cVhEaDM4ckZoRkVTRThtNDUzbUx0ek5VT0JEN0pRYlJaMms1WGNKdG9GT1hkd1VJd2lmOUt6Um1cL3U3RTNUcUVWdnVWUTdrdWNsaTV6SG9EQzZFaUY2aVwvQnFBVWNOdU5ZbVRCVEZseFNablVqT2lXZ2lqK0RPdkZIdzM2Y3U0SXRyV2VYTDhKSElaeThndnhHTk1QSkZrNFwvRWkwOU9HZU1nbElVeEZ0VnRpS3dHVUNBd0VBQWFPQ0FTb3dnZ0VtTUhBR0NDc0dBUVVGQndFQkJHUXdZakEwQmdnckJnRUZCUWN3QW9Zb2FIUjBjRG92TDJOaExYUmxjM1F1WjI5MkxuTnBMMk5sY25RdlZHRjRRMEZVWlhOMExtTnlkREFxQmdnckJnRUZCUWN3QVlZZWFIUjBjRG92TDI5amMzQXRkR0Y0WTJFdGRHVnpkQzVuYjNZdWMya3ZNQjBHQTFVZERnUVdCQlFVVldzUGdmMkdjbVBBZ1wvdlwvdVlNYklGQyt5REFNQmdOVkhSTUJBZjhFQWpBQU1COEdBMVVkSXdRWU1CYUFGRFBOV3ZzSlI4Y0I1allvSnZXQmZMZU9OZmV5TUJvR0ExVWRJQVFUTUJFd0R3WU5Ld1lCQkFHQ2hHK1BYd2NWQVRBNEJnTlZIUjhFTVRBdk1DMmdLNkFwaGlkb2RIUndPaTh2WTJFdGRHVnpkQzVuYjNZdWMya3ZZM0pzTDFSaGVFTkJWR1Z6ZEM1amNtd3dEZ1lEVlIwUEFRSFwvQkFRREFnZUFNQTBHQ1NxR1NJYjNEUUVCQ3dVQUE0SUNBUUJET05CYXM3NFdVWThKU09PMFwvemxTcmsyeFdISUI3anBRc3lmeUFHcmZZVXdtQTY4NGVXdUJxRWZwT0J4MUZsbVl5VDJpVVJGbXdHQXBYVE5mQk42clp5WTBMSFc2UjVOXC9nMGJpZnNSSlpnWkJoK1Npamd1T3RsK3l1amVOQnFtQWlrd3BmU1V4U3lRd3VHR093MjlMQzJuXC9mNWtQYU01Y1JpWEFaeDNqa1JPeFRBQUhZTmpjMlwvXC8rajh4QlU1Zm9BOFoyWUdcL3V0STNtcXlcL1wvRkF0ZDFUS21wVW1DZE1LUTFBN2pabEd6OEZkQjM4VFBnOE9BVWZuVlFQR2dYSkozc01wazdKWFJQUkdISGVubFJmbk9YeXVLTGE2MlRzRytKVGFKK0hFVUlFQVBJNUdtMHVzV0RzYVNaN29HeUQwZFBuZ1NFdklUM1wvOEtiWWdlNGJ4RTBFYjIwZG56NlwvNlwvSFpvNGdCcVQzT1pNQ3UzcnpCVWxhZStcLzFBTERoR25xT1VaRXlnQWxqS2dxVW5cL281SzBRcldDSHlzdXNtVGdlZkpITnhYUFhRZ2tMMEtPY2prTm9valNuaWRhaUxXMzVYb0I3UUtXT2JqSzhFZ0p2c0hpcjE4ZjgyZTNBUDN0SmtCZ0h1M1VEMHlcL0EyME5iNGZ1aldjRTMzN2RBSHdzVkErRFB1ak44SWFuREROaFJuRlB1dGl1YzRZNkdNbkhTcGxmSkJxREh0VVRObXVjcm5JVFwvUjBLYlBERHM2cVwvRERJQ3lZbnh0Z2R5cHdWRGtOSElFWXI4VStRMXlJV3hzcUtwNktrNlwvTmtBS2lpWGhGeitYSFp4K3ZhS1o5MEY3eVcrZFY1RlwvekFMYVhMRnV3MloxbWF4bVFGaXQ3UzQ3VXNtMmVcL0hmZ2c9PSJdLCJzZXJpYWwiOjQ3MjMwNzQ4Nzk4ODYzMzA2MjJ9.CiAgICAgICAgewogICAgICAgICAgICAiSGVhZGVyIjogewogICAgICAgICAgICAgICAgIkRhdGVUaW1lIjogIjIwMTUtMDgtMTFUMDg6NDM6MDYuMDI2WiIsCiAgICAgICAgICAgICAgICAiTWVzc2FnZUlEIjogIjRlNjRhOTNhLTQwZmEtNGMwMi1hZmIxLTQ4ODUzNGI4NWU0YyIKICAgICAgICAgICAgfSwKICAgICAgICAgICAgIlVuaXF1ZUludm9pY2VJRCI6ICIyYzY0MTZhNi1kNDFmLTQ4ZjctYTRjZi1iYmJlOWQ4NjcyNWYiCiAgICAgICAgfQogICAgICAgIA.hV2ObylqrMqJNma6YVx1USGBflqJCZA3EBddG-Ra_ta7lxRuXoQjK_ngjjMPSxoBfTY5lJzF0zGLCV9XN1q-38uwZXcfBTd9pxvSLlEEIWv8GP6b5rt7Pwey0uA0NdGw69XLMiwgQ53VY2xmqGTE0DFjqtcNt4wFEyz0EE9OfZD_aXCN2Uw5FlFWDKpNSkIXwMLOcImsiPGZnqc9Y6wUHtFmR34be52w5uRfe7rUc4pgALYcMPKf6wbVt95tf0QtoSvOkz6kL_magkAOZ4NmCV8ktxfyiAoSt5iGs8QNgGlmU8Bt4Uls0QDw50ZOZhl949N4CKlnZgvRevWSKBoMQ\"}";
    private IFursSettings settings;
    /**
     * Picks the settings implementation, and through it the service URLs, in the constructor.
     */
    public enum Okolje {TEST, PRODUKCIJA};
    
    /**
     * The three certificate fields are filled only when the chosen key store entry's certificate
     * is an X509Certificate; otherwise they stay null.
     */
    private String certSerial;
    private String certSubjectName;
    private String certIssuerName;
    /**
     * Set by readClientPrivateKey from the first key store alias that yields a key, and exposed
     * through getPrivateClientKey.
     */
    private PrivateKey privateClientKey = null;
    /**
     * Taken from the server certificate file and used as the JWS verification key, so replies can
     * only be accepted if this loaded.
     */
    private PublicKey publicServerKey = null;
    /**
     * Both manager arrays feed the SSL socket factory in doPost: the key managers present the
     * client certificate, and the trust managers decide which server certificates are accepted.
     */
    private KeyManager[] clientKeyManagers;
    private TrustManager[] serverTrustManagers;
    
    public FursClientREST(Okolje okolje, String keyPath, String keyPasword, String serverPublicKeyPath, String serverKeyTrustPath) {
        // Any value other than PRODUKCIJA, which here is only TEST, gives the test settings; a
        // null okolje throws NullPointerException at equals.
        settings = (okolje.equals(Okolje.PRODUKCIJA)) ? new FursSetttingsProdukcija() : new FursSetingsTest();
        // Client private key
        String napaka = readClientPrivateKey(keyPath, keyPasword);
        if (napaka != null) {
            throw new IllegalStateException(napaka);
        }
        // Public Server key
        napaka = readServerPublicKey(serverPublicKeyPath);
        if (napaka != null) {
            throw new IllegalStateException(napaka);
        }
        // Read trust key
        initTrustManager("furs-trusted-ca", serverKeyTrustPath);
    }
    
    /**
     * Javanska metoda za posiljanje HTTP POST zahtevka
     * @param sUrl naslov storitve
     * @param postData vsebina zahtevka
     * @return odgovor strežnika ali null ob napaki
     */
    private String doPost(String sUrl, String postData){
        Long startTime = System.currentTimeMillis();
        
        BufferedReader br = null;
        HttpsURLConnection myHttpURLConnection = null;
        // 0 = vzpostavljanje povezave, 1 = branje odgovora
        int connectionStep = 0;

        try {
            URL url = new URL(sUrl);
            
            myHttpURLConnection = (HttpsURLConnection) url.openConnection();
            // Both TLS settings are per connection, so they depend on the constructor having
            // filled clientKeyManagers and serverTrustManagers first.
            myHttpURLConnection.setHostnameVerifier(ZennonexConnection.hostnameVerifierUnsecure);
            myHttpURLConnection.setSSLSocketFactory(ZennonexConnection.getSSLSocketFactory(clientKeyManagers, serverTrustManagers));
            myHttpURLConnection.setDoOutput(true);
            myHttpURLConnection.setDoInput(true);
            myHttpURLConnection.setUseCaches(false);
            
            myHttpURLConnection.setRequestMethod("POST");
            //Nastavimo Timeout
            myHttpURLConnection.setConnectTimeout(5000);
            myHttpURLConnection.setReadTimeout(2000);

            myHttpURLConnection.addRequestProperty("Host", url.getHost());
            myHttpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            OutputStreamWriter wr = new OutputStreamWriter(myHttpURLConnection.getOutputStream());
            
            wr.write(postData);

            // Closing the writer flushes the body; the request is sent in full before
            // getInputStream waits for the status and reply.
            wr.close();

            // Set only after the body is written, so the timeout handler's printout shows whether
            // time ran out while connecting or sending (0) or while reading the reply (1).
            connectionStep = 1;
            //Wait for response
            br = new BufferedReader(new InputStreamReader(myHttpURLConnection.getInputStream(), "UTF-8"));
            //Read response
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line reply arrives as one joined string. This
            // still parses as JSON when the breaks fall between tokens.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (SocketTimeoutException e) {
            System.out.println("Connection step:" + connectionStep);
            e.printStackTrace();
        } catch (UnknownHostException e) {
            System.err.println("Najverjetneni ni povezave z FURS sistemom ali ni internetne povezave");
        } catch (NoSuchAlgorithmException e) {
            log.error("Napaka pri povezavi na FURS sistem.", e);
        } catch (KeyManagementException e) {
            log.error("Napaka pri povezavi na FURS sistem.", e);
        } catch (IOException e) {
            log.error("Napaka pri povezavi na FURS sistem.", e);
        } finally {
            //Close connection 
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {}
            }
            if (myHttpURLConnection != null) myHttpURLConnection.disconnect();
            Long endTime = System.currentTimeMillis();
        }
        return null;        
    }

    /**
     * The first argument is passed to SelfSignedAuthority as the trust store password, and the
     * file stream is handed over with it. The result is wrapped as the only element of
     * serverTrustManagers.
     */
    private void initTrustManager(String trustKeyPassword, String serverKeyTrustPath) {
        // Create a TrustManager that trusts the CAs in our KeyStore
        try {
            FileInputStream fileInputStream = new FileInputStream(serverKeyTrustPath);
            this.serverTrustManagers = new TrustManager[] {SelfSignedAuthority.setCustomCertificateAuthority(trustKeyPassword, fileInputStream)};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    // Pozvedi zasebni kljuc
    private String readClientPrivateKey(String keyPath, String keyPasword) {
        FileInputStream myKeys = null;
        try {
            myKeys = new FileInputStream(keyPath);
        } catch (FileNotFoundException ex) {
            log.error("Ne najdem privatnega certifikata na poti:" + keyPath, ex);
            return "Ne najdem privatnega certifikata.";
        }
        KeyStore keystore = null;

        try {
            // The PKCS12 key store comes from a fresh BouncyCastle provider instance rather than
            // the platform's default provider.
            keystore = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
        } catch (KeyStoreException ex) {
            log.error("Napaka pri kreiranju PKCS12 instance", ex);
            try {
                myKeys.close();
            } catch (IOException e) {}
            return "Napaka pri kreiranju PKCS12 instance.";
        }
        try {

            try {
                // The same password unlocks the store here, each key entry below, and the
                // KeyManagerFactory; a store whose key password differs fails with
                // UnrecoverableKeyException. A null password throws NullPointerException here.
                keystore.load(myKeys, keyPasword.toCharArray());
            } finally {
                try {
                    myKeys.close();
                } catch (IOException e) {}
            }
            String alias = null;
            // Walks the aliases until one returns a non-null key. After the break, alias still
            // names that entry, so the certificate read below belongs to the same key. With no
            // aliases at all, the key stays null and the empty-store error is returned.
            for (Enumeration<String> e = keystore.aliases(); e.hasMoreElements();) {
                alias = e.nextElement();
                this.privateClientKey = (PrivateKey) keystore.getKey(alias, keyPasword.toCharArray());
                if (this.privateClientKey != null) {
                    break;
                }
            }
            if (this.privateClientKey == null) {
                log.error("Certifikat je prazen oz. ne obstaja 'alias' in privatni kljuc");
                return "Certifikat je prazen oz. ne obstaja 'alias' in privatni kljuc";
            }
            Certificate cert = keystore.getCertificate(alias);
            if (cert instanceof X509Certificate) {
                X509Certificate x509cert = (X509Certificate) cert;
                this.certSubjectName = x509cert.getSubjectDN().getName();
                this.certIssuerName = x509cert.getIssuerDN().getName();
                this.certSerial = x509cert.getSerialNumber().toString();
            }

            // PKIX key managers built from the whole key store supply the client certificate
            // during the TLS handshake in doPost.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("PKIX");
            keyManagerFactory.init(keystore, keyPasword.toCharArray());
            clientKeyManagers = keyManagerFactory.getKeyManagers();

            return null;
        } catch (IOException ex) {
            log.error("Napaka pri branju privatnega certifikata.", ex);
            return "Napaka pri branju privatnega certifikata.";
        } catch (CertificateException ex) {
            log.error("Napaka pri branju privatnega certifikata.", ex);            
            return "Napaka pri branju privatnega certifikata.";
        } catch (NoSuchAlgorithmException ex) {
            log.error("Napaka pri branju privatnega certifikata.", ex);            
            return "Napaka pri branju privatnega certifikata.";
        } catch (KeyStoreException ex) {
            log.error("Napaka pri branju privatnega certifikata.", ex);            
            return "Napaka pri branju privatnega certifikata.";
        } catch (UnrecoverableKeyException ex) {
            log.error("Napaka pri branju privatnega ključa.", ex);                        
            return "Napaka pri branju privatnega ključa.";
        }
    }

    /**
     * Same success or message convention as readClientPrivateKey. The file must hold one X.509
     * certificate, and only its public key is kept, for checking reply signatures.
     */
    private String readServerPublicKey(String serverKeyPath) {
        FileInputStream myKey = null;
        try {
            myKey = new FileInputStream(serverKeyPath);
        } catch (FileNotFoundException ex) {
            log.error("Ne najdem javnega certifikata na poti:" + serverKeyPath, ex);
            return "Ne najdem javnega certifikata.";
        }
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
        } catch (CertificateException ex) {
            log.error("Napaka pri branju pripravi javnega certifikata.", ex);
            try {
                myKey.close();
            } catch (IOException e) {}
            return "Napaka pri branju pripravi javnega certifikata.";
        }
        // load the keys
        try {
            X509Certificate cert;
            try {
                // generateCertificate reads the first certificate from the stream; the finally
                // block closes the file whether or not parsing succeeds.
                cert = (X509Certificate) cf.generateCertificate(myKey);
            } finally {
                try {
                    myKey.close();
                } catch (IOException e) {}
            }
            this.publicServerKey = cert.getPublicKey();
            return null;
        } catch (CertificateException ex) {
                log.error("Napaka pri branju javnega certifikata.", ex);            
                return "Napaka pri branju javnega certifikata.";        
        }
    }
        
    public String getCertIssuerName() {
        return certIssuerName;
    }

    public String getCertSerial() {
        return certSerial;
    }

    public String getCertSubjectName() {
        return certSubjectName;
    }
    
    public PrivateKey getPrivateClientKey() {
        return privateClientKey;
    }
    
    public PublicKey getPublicServerKey() {
        return publicServerKey;
    }
    
    /**
     * The echo reply is parsed as plain JSON and its EchoResponse string is printed. Its signature
     * is not checked, so this only tests the connection and TLS setup.
     */
    public void posljiEcho() throws JSONException {
        String zahteva = FursSporocilo.createEchoRequest();
        String odgovor = doPost(settings.getUrlEcho(), zahteva);
        if (odgovor == null) {
            log.error("Ni odgovora FURS sistema na echo zahtevek.");
            return;
        }
        JSONObject obj = new JSONObject(odgovor);
        System.out.println(obj.getString("EchoResponse"));
    }
    
    public void posljiPoslovniProstor(BusinessPremiseRequest podatki) throws JSONException{
        // A null request from FursSporocilo ends the call silently; FursSporocilo receives this
        // client, whose getters expose the loaded keys and certificate details.
        String zahteva = FursSporocilo.createPoslovniProstor(this, podatki);
        
        if (zahteva==null) {
            return;
        }
        
        String odgovor = doPost(settings.getUrlPoslovniProstori(), zahteva);
        // Null here means doPost got no reply. A reply whose signature fails does not return null
        // but throws JSONException out of this method.
        JSONObject jsonOdgovor = validateAndGetPayload(odgovor);        

        if (jsonOdgovor == null) {
            log.error("Ni odgovora FURS sistema pri prijavi poslovnega prostora.");
            return;
        }
        // getJSONObject throws JSONException if the verified payload lacks
        // BusinessPremiseResponse, so a reply of another shape propagates to the caller instead of
        // being logged.
        if (jsonOdgovor.getJSONObject("BusinessPremiseResponse").has("Error")) {
            JSONObject jsonErr = jsonOdgovor.getJSONObject("BusinessPremiseResponse").getJSONObject("Error");
            log.error("Napaka pri prijavi poslovnega prostora. Napaka: " + jsonErr.getString("ErrorCode") + " Sporočilo: " + jsonErr.getString("ErrorMessage"));
            return;
        }
        log.info("Poslovni prostor uspešno prijavljen: ");        
    }
    
    public void posljiRacun(InvoiceRequest podatki) throws JSONException{
        String zahteva = FursSporocilo.createRacun(this, podatki);

        if (zahteva == null) {
            return;
        }

        String odgovor = doPost(settings.getUrlRacuni(), zahteva);
        // Prints the raw signed reply, or "null" when doPost failed, before verification.
        System.out.println(odgovor);
        JSONObject jsonOdgovor = validateAndGetPayload(odgovor);        

        if (jsonOdgovor == null) {
            log.error("Ni odgovora FURS sistema pri posiljanju racuna.");
            return;
        }
        // Unlike the premise call, a missing InvoiceResponse is not an error here: the method just
        // returns without output.
        if (jsonOdgovor.has("InvoiceResponse")) {
            jsonOdgovor = jsonOdgovor.getJSONObject("InvoiceResponse");
            if (jsonOdgovor.has("Error")) {
                JSONObject jsonErr = jsonOdgovor.getJSONObject("Error");
                System.err.println(jsonErr.getString("ErrorMessage"));
                return;
            }
            if (jsonOdgovor.has("UniqueInvoiceID")) {
                // Prints the UniqueInvoiceID from the verified payload with the "EOR:" prefix,
                // using print, so no line break follows.
                System.out.print("EOR:" + jsonOdgovor.getString("UniqueInvoiceID"));
            }
        }
    }

    /**
     * Returns null only for a null input. A reply without a "token" field, or whose token fails
     * verification, throws JSONException. A valid token yields its payload parsed as a JSON
     * object.
     */
    public JSONObject validateAndGetPayload(String odgovor) throws JSONException {
        String payload = null;
        if (odgovor == null) {
            return null;
        }
        JSONObject jsonOdgovor = new JSONObject(odgovor);
        String token = jsonOdgovor.getString("token");
        
        // Validiraj JWS token
        JsonWebSignature jws = new JsonWebSignature();
        try {
            // Parsing the compact form and verifying against publicServerKey can throw
            // JoseException; that is logged below and leaves payload null.
            jws.setCompactSerialization(token);
            jws.setKey(publicServerKey);
            
            if (jws.verifySignature()) { // Ce je veljaven token verify vrne true
                // Boolean.getBoolean reads a JVM system property. Unless that property is "true",
                // the signature is verified a second time before the payload is taken; a false
                // result here throws IntegrityException, which is caught as a JoseException.
                if (!Boolean.getBoolean("org.jose4j.jws.getPayload-skip-verify")) {
                    if (!jws.verifySignature()) {
                        throw new IntegrityException("JWS signature is invalid.");
                    }
                }
                // The "unverified" payload accessor is read only after verifySignature has
                // returned true. It is decoded with the charset the JWS object reports.
                payload = StringUtil.newString(jws.getUnverifiedPayloadBytes(), jws.getPayloadCharEncoding());
            } 
        } catch (JoseException ex) {
            log.error("", ex);
        }
        // Reached with a null payload when verification returned false or a JoseException was
        // caught. Throwing here means a null return from this method can only signal a missing
        // reply.
        if (payload == null) {
            // Ce podpis ni preverjen, odgovora ne sprejmemo
            throw new JSONException("JWS podpis odgovora ni veljaven.");
        }
        
        // The verified payload must itself be a JSON object; otherwise JSONException is thrown to
        // the caller.
        return new JSONObject(payload);
    }
    
}
