/*
 * Sends signed cash-register messages to the FURS fiscal verification service over mutual TLS and
 * checks the signed replies. The constructor picks endpoint settings for the chosen environment.
 * It loads the client private key and key managers from a PKCS12 stream, the server public key
 * from an X.509 stream and a trust manager from an authority certificate, and fails with
 * IllegalArgumentException if either key cannot be read. Each send method builds its payload
 * through FursSporocilo from the certificate names and private key, posts it with doPost, and
 * passes the reply to validateAndGetPayload. That method checks the reply's JWS token against the
 * server key before the response JSON is inspected. Results come back as strings whose content or
 * prefix tells success from failure.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.lang.IntegrityException;
import org.jose4j.lang.JoseException;
import org.jose4j.lang.StringUtil;

import zennonex.si.spletsispos.furs.json.beans.BusinessPremiseRequest;
import zennonex.si.spletsispos.furs.json.beans.InvoiceRequest;
import zennonex.si.spletsispos.https.ZennonexConnection;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FursREST {

	/**
	 * Set by readClientPrivateKey to the first key found in the PKCS12 store, and passed to
	 * FursSporocilo to sign the invoice and premise payloads.
	 */
	private PrivateKey privateClientKey = null;
	/**
	 * Holds a single trust manager built from the authority certificate, used with
	 * clientKeyManagers for each connection's socket factory.
	 */
	private TrustManager serverTrustManagers[];
	private KeyManager clientKeyManagers[];
	/**
	 * Public key from the server certificate; validateAndGetPayload verifies response tokens
	 * against it.
	 */
	private PublicKey publicServerKey = null;
	/**
	 * Chosen once in the constructor; supplies the three endpoint URLs.
	 */
	private IFursSettings settings;
	/**
	 * These certificate identity values go unchanged into each signed invoice and premise payload
	 * and are exposed through the getters.
	 */
	private String certIssuerName;
	private String certSubjectName;
	private String certSerial;
	private static final Logger log = LoggerFactory.getLogger(FursREST.class);
	
	public FursREST(FursClientREST.Okolje okolje, ByteArrayInputStream privateCertInputStream, String privateCertPassword,
					ByteArrayInputStream publicCertInputStream, ByteArrayInputStream authoritySertifikatInputStream,
					String certSubjectName, String certIssuerName, String certSerial){

		this.certSubjectName = certSubjectName;
		this.certIssuerName = certIssuerName;
		this.certSerial = certSerial;
		
		// Only PRODUKCIJA selects production endpoints; any other environment value falls through
		// to the test endpoints.
		switch (okolje){
		case PRODUKCIJA:
			settings = new FursSetttingsProdukcija();
			break;
		default:
			settings = new FursSetingsTest();
			break;
		}
		// Keys are read in order and stop at the first error: the server certificate is read only
		// after the private key has loaded, and the message of whichever step failed becomes the
		// exception text. The trust manager is set up only when both succeed.
		String napaka = this.readClientPrivateKey(privateCertInputStream, privateCertPassword);
		if (napaka == null)
			napaka = this.readServerPublicKey(publicCertInputStream);
		if (napaka != null)
			throw new IllegalArgumentException(napaka);
		initTrustManager("furs-trusted-ca", authoritySertifikatInputStream);
	}

	private void initTrustManager(String alias, ByteArrayInputStream certInputStream){
		this.serverTrustManagers = new TrustManager[]{SelfSignedAuthority.setCustomCertificateAuthority(alias, certInputStream)};
	}

	/**
	 * Returns null on success or a user-facing error message; on success privateClientKey and
	 * clientKeyManagers are both set.
	 */
	private String readClientPrivateKey(ByteArrayInputStream privateCertInputStream, String privateCertPassword){
		KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
		} catch (KeyStoreException e) {
			log.error("Napaka pri kreiranju PKCS12 instance", e);
			return "Napaka pri kreiranju PKCS12 instance.";
		}
		KeyManagerFactory keyManagerFactory;
		try {
			// privateCertPassword must not be null, since toCharArray is called on it; the same
			// password unlocks the store and each key entry.
			keyStore.load(privateCertInputStream, privateCertPassword.toCharArray());
			Enumeration<String> enumeration = keyStore.aliases();
			// Takes the first alias that yields a private key; certificate-only entries return
			// null from getKey and are skipped.
			while (enumeration.hasMoreElements()) {
				String alias = enumeration.nextElement();
				privateClientKey = (PrivateKey) keyStore.getKey(alias, privateCertPassword.toCharArray());
				if (privateClientKey != null)
					break;
			}
			if (privateClientKey == null) {
				log.error("Certifikat je prazen oz. ne obstaja 'alias' in privatni kljuc");
				return "Certifikat je prazen oz. ne obstaja 'alias' in privatni kljuc";
			}
			// The key manager factory is given the whole store, so the TLS client certificate
			// comes from the store's key entries rather than only from the alias chosen above.
			keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagerFactory.init(keyStore, privateCertPassword.toCharArray());
			this.clientKeyManagers = keyManagerFactory.getKeyManagers();

		} catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException e) {
			SsoZennonexLoginBuilder.sendException(e, null, false, true);
			log.error("Napaka pri branju privatnega certifikata.", e);
			return "Napaka pri branju privatnega certifikata.";
		} catch (UnrecoverableKeyException e1) {
			SsoZennonexLoginBuilder.sendException(e1, null, false, true);
			log.error("Napaka pri branju privatnega ključa.", e1);
			return "Napaka pri branju privatnega ključa.";
		}
		return null;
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

	/**
	 * Reads one X.509 certificate and keeps only its public key; returns null on success or an
	 * error message.
	 */
	private String readServerPublicKey(ByteArrayInputStream publicCertInputStream){
		X509Certificate cert;
		CertificateFactory certificateFactory;
		try {
			certificateFactory = CertificateFactory.getInstance("X.509");
		} catch (CertificateException e1) {
			log.error("Napaka pri branju pripravi javnega certifikata.", e1);
			return "Napaka pri branju pripravi javnega certifikata.";
		}

		try {
			cert = (X509Certificate)certificateFactory.generateCertificate(publicCertInputStream);
			publicServerKey = cert.getPublicKey();
		} catch (CertificateException e1) {
			log.error("Napaka pri branju javnega certifikata.", e1);
			return "Napaka pri branju javnega certifikata.";
		}
		return null;
	}

	/**
	 * Posts data as JSON and returns the whole response body with line breaks dropped, since
	 * readLine strips them. On failure it returns null and appends a message to errorMessage, so
	 * callers check for null before reading the builder.
	 */
	private String doPost(String url, String data, StringBuilder errorMessage){		
		URL urlObject = null;

		HttpsURLConnection connection = null;		
		BufferedReader in = null;
		try {
			urlObject = new URL(url);
			connection = (HttpsURLConnection) urlObject.openConnection();
			connection.setHostnameVerifier(ZennonexConnection.hostnameVerifierUnsecure);
			// Client key managers present the client certificate for mutual TLS, and the trust
			// managers check the server's chain against the loaded authority.
			connection.setSSLSocketFactory(ZennonexConnection.getSSLSocketFactory(clientKeyManagers, serverTrustManagers));

			connection.setDoOutput(true); 
			connection.setDoInput(true);
			connection.setUseCaches(false); 
			connection.setRequestMethod("POST");			
			// Waits up to 10 seconds to connect and 4 seconds between reads; a slow reply ends in
			// the SocketTimeoutException branch.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(4000);

			connection.addRequestProperty("Host", urlObject.getHost());
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
			// Closing the writer finishes the request body before the response stream is opened.
			wr.write(data);
			wr.close();

			in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			StringBuilder responseBuilder = new StringBuilder();
			String inputLine;
			while ((inputLine = in.readLine()) != null) 
				responseBuilder.append(inputLine);
			return responseBuilder.toString();
		} catch (SocketTimeoutException ex) {
			SsoZennonexLoginBuilder.sendException(ex, "FURS potrjevanje", false, true);
			errorMessage.append("Potekel je čas čakanja na odgovor FURS sistema.");
			log.error("Potekel je čas čakanja na odgovor FURS sistema.", ex);
			return null;
		} catch (UnknownHostException ex) {
			SsoZennonexLoginBuilder.sendException(ex, "FURS potrjevanje", false, true);
			errorMessage.append("Najverjetneni ni povezave z FURS sistemom ali ni internetne povezave");
			log.error("Najverjetneni ni povezave z FURS sistemom ali ni internetne povezave");
			return null;
		} catch (NoSuchAlgorithmException | KeyManagementException | IOException e1) {
			SsoZennonexLoginBuilder.sendException(e1, "FURS potrjevanje", false, true);
			errorMessage.append("Napaka pri povezavi na FURS sistem." + e1.getMessage());
			log.error("Napaka pri povezavi na FURS sistem.", e1);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {	}
			}
			if (connection != null)
				connection.disconnect();		
		}
	}

	public PrivateKey getPrivateClientKey() {
		return privateClientKey;
	}

	public PublicKey getPublicServerKey() {
		return publicServerKey;
	}

	/**
	 * Returns the raw echo response on success or the error text on failure, with nothing to tell
	 * them apart; the echo reply is not signature-checked.
	 */
	public String posljiEcho(){
		String result;
		StringBuilder errorB = new StringBuilder();
		result = doPost(settings.getUrlEcho(), FursSporocilo.createEchoRequest(), errorB);
		return (result==null)?errorB.toString():result;
	}	

	/**
	 * Returns "OK" when registered, "NAPAKA:" plus code and message on a service error, "NAPAKA:"
	 * alone if no payload was built, and plain error text without the prefix on transport failure.
	 * Throws JSONException if the reply lacks BusinessPremiseResponse or its signature fails.
	 */
	public String posljiPoslovniProstor(BusinessPremiseRequest request) throws JSONException{
		String payload;		
		payload = FursSporocilo.createPoslovniProstor(certSubjectName, certIssuerName, certSerial, getPrivateClientKey(), request);
		if (payload!=null) {
			String result; 
			StringBuilder errorB = new StringBuilder();
			result = doPost(settings.getUrlPoslovniProstori(), payload, errorB);
			if (result==null)	return errorB.toString();

			JSONObject root = validateAndGetPayload(result);
			if (root.getJSONObject("BusinessPremiseResponse").has("Error")) {
				JSONObject error = root.getJSONObject("BusinessPremiseResponse").getJSONObject("Error");
				String msg = "Napaka pri prijavi poslovnega prostora. Napaka: " + error.getString("ErrorCode") +
						" Sporočilo: " + error.getString("ErrorMessage");
				log.error(msg);
				return "NAPAKA:" +  msg;
			}
			log.info("Poslovni prostor uspešno prijavljen: ");
			return "OK";
		}
		return "NAPAKA:";
	}

	/**
	 * Returns "EOR:" plus the unique invoice ID on success, the error code and message on a
	 * service error, and the transport text followed by the request JSON if the post failed.
	 * Numbered messages cover the rest: 01 for no payload or no InvoiceResponse, 02 for neither
	 * error nor ID, 03 when reading the header fails. dateTime needs at least one element, and
	 * dateTime[0] is written only when the response header carries DateTime.
	 */
	public String posljiRacun(InvoiceRequest request, String[] dateTime) throws JSONException {
		String payload;
		String result;

		payload = FursSporocilo.createRacun(certSubjectName, certIssuerName, certSerial, getPrivateClientKey(), request);

		if (payload!=null) {
			StringBuilder errorB = new StringBuilder();
			result = doPost(settings.getUrlRacuni(), payload, errorB);
			if (result==null)	return errorB + " REQUEST: " + invoiceRequestToJson(request);

			JSONObject root = validateAndGetPayload(result);

			if (root.has("InvoiceResponse")) {
				JSONObject invoiceResponse = root.getJSONObject("InvoiceResponse");				
				if (invoiceResponse.has("Error")) {
					JSONObject error = invoiceResponse.getJSONObject("Error");
					String msg = error.getString("ErrorCode") +  " Sporočilo: "
							+ error.getString("ErrorMessage");
					// The report is posted to the main looper, so it is sent later on the main
					// thread and does not delay the returned result.
					new Handler(Looper.getMainLooper()).post(() -> sendJsonErrorReport(msg, invoiceResponse, request));
					log.error(msg);
					return msg;
				}
				if (invoiceResponse.has("UniqueInvoiceID")) {
					try {
						if (invoiceResponse.has("Header")) {
							JSONObject header = invoiceResponse.getJSONObject("Header");
							if (header.has("DateTime")) {
								dateTime[0] = header.getString("DateTime");
							}
						}
					}
					catch (Exception e) {
						new Handler(Looper.getMainLooper()).post(() -> sendFailureReport(e, invoiceResponse, request));
						log.error("", e);
						return "Napaka pri potrjevaju: 03";
					}
					return "EOR:" + invoiceResponse.getString("UniqueInvoiceID");
				}
				return "Napaka pri potrjevaju: 02";
			}
		}
		return "Napaka pri potrjevaju: 01";
	}

	/**
	 * Wraps the request under an "InvoiceRequest" key, leaves out null fields and tolerates empty
	 * beans. It yields an empty string if serialization fails, so error reports still go out.
	 */
	private String invoiceRequestToJson(InvoiceRequest invoiceRequest) {
		Map<String, Object> wrappedInvoice = new HashMap<String, Object>();
		wrappedInvoice.put("InvoiceRequest", invoiceRequest);		
		ObjectMapper mapper = new ObjectMapper();
		
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		
		ObjectWriter writer = mapper.writer();
		String payload;
		try {
			payload = writer.writeValueAsString(wrappedInvoice);
		} catch (JsonProcessingException e) {
			payload = "";
		}	
		return payload;		
	}

	// true from 4 December 2024 on (Calendar months are zero-based)
	public static boolean jeNovoPotrdilo () {
		Calendar vnos = Calendar.getInstance();
		// Hours, minutes, seconds and milliseconds are all zeroed, so the cutoff is the very start
		// of that day rather than the current time of day.
		vnos.set(2024, 11, 4, 0, 0, 0); vnos.set(Calendar.MILLISECOND, 0);
		Calendar now = Calendar.getInstance();
		return (now.getTime().compareTo(vnos.getTime()) >= 0);
	}
	
	private void sendJsonErrorReport(String msg, JSONObject root, InvoiceRequest request) {
		SsoZennonexLoginBuilder.sendException(null, msg + " JSON: " + root + " REQUEST: "
				+ invoiceRequestToJson(request), false, true);
	}
	
	private void sendFailureReport(Exception e, JSONObject root, InvoiceRequest request) {
		SsoZennonexLoginBuilder.sendException(e, root + " REQUEST:" + invoiceRequestToJson(request), false, true);		
	}

	/**
	 * Parses the reply, takes its "token" field as a compact JWS, verifies it against
	 * publicServerKey and returns the decoded payload as JSON. Returns null for a null reply and
	 * throws JSONException when the token is missing or the signature does not verify, so an
	 * unverified payload is not returned.
	 */
	public JSONObject validateAndGetPayload(String result) throws JSONException {
		if (result==null) return null;
		JSONObject root = new JSONObject(result);
		String token = root.getString("token");
		JsonWebSignature jws = new JsonWebSignature();

		String msg = null;
		try {
			jws.setCompactSerialization(token);
			jws.setKey(publicServerKey);
			if (jws.verifySignature()) {
				boolean verifySignature = true;
				if (Boolean.getBoolean("org.jose4j.jws.getPayload-skip-verify")) {
					verifySignature = false;
				}
				if (verifySignature && !jws.verifySignature()) {
					throw new IntegrityException(
						"JWS signature is invalid.");
				}
				else {
					byte[] payload = jws.getUnverifiedPayloadBytes();
					msg = StringUtil.newString(payload, jws.getPayloadCharEncoding());
				}				 
			}
		} catch (JoseException e) {
			SsoZennonexLoginBuilder.sendException(e, null, false, true);
			log.error("", e);
		}		
		if (msg == null) {
			// not verified: the response payload is rejected
			throw new JSONException("Podpis odgovora FURS ni veljaven.");
		}
		return new JSONObject(msg);
	}
}
