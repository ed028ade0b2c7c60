/*
 * Sends JSON requests to one base address over HttpsURLConnection. jsonGET and jsonPost both go
 * through exchange, which applies the shared hostname verifier, the static socket factory when one
 * is set and the login cookie when present, then maps a 200 answer onto the requested type. The
 * static fields are shared by every instance and read on each request. Any other status or I/O
 * failure becomes a RestResponseException with the status, or -1 when there is none.
 */
package zennonex.si.spletsispos.https;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import zennonex.si.spletsispos.furs.davcnopotrjevanje.TLSSocketFactory;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;
import zennonex.si.spletsispos.ws.TrustAllHostnameVerifier;

/**
 * HTTPS connection to the back office: the shared socket factory and hostname verifier of the
 * app's HTTPS clients, and JSON GET/POST under the back office's address.
 */
public class ZennonexConnection {

    /**
     * Public and mutable; exchange reads it on every request.
     */
    public static HostnameVerifier hostnameVerifierUnsecure = new TrustAllHostnameVerifier();
    /**
     * When null, exchange leaves the connection's default factory in place.
     */
    public static SSLSocketFactory sslSocketFactory;

    private final String baseUrl;
    /**
     * Unknown JSON properties are skipped instead of failing the mapping.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public ZennonexConnection(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** A TLS 1.2 socket factory with the given client keys and trusted servers. */
    public static SSLSocketFactory getSSLSocketFactory(KeyManager[] keyManagers, TrustManager[] trustManagers)
            throws NoSuchAlgorithmException, KeyManagementException {
        return new TLSSocketFactory(keyManagers, trustManagers);
    }

    public Object jsonGET(String path, Class<?> type) throws RestResponseException {
        return exchange("GET", path, null, type);
    }

    public Object jsonPost(String path, Object body, Class<?> type) throws RestResponseException {
        return exchange("POST", path, body, type);
    }

    private Object exchange(String method, String path, Object body, Class<?> type) throws RestResponseException {
        HttpsURLConnection connection = null;
        try {
            // Base and path are joined by plain concatenation; an http address gives a connection
            // that is not HttpsURLConnection, and the cast throws ClassCastException, which is not
            // turned into RestResponseException.
            connection = (HttpsURLConnection) new URL(baseUrl + path).openConnection();
            connection.setHostnameVerifier(hostnameVerifierUnsecure);
            if (sslSocketFactory != null) {
                connection.setSSLSocketFactory(sslSocketFactory);
            }
            connection.setRequestMethod(method);
            // 10 s to connect and 30 s per read; a timeout is an IOException and so ends as status
            // -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (SsoZennonexLoginBuilder.ZENNONEX_COOKIE != null) {
                connection.addRequestProperty("Cookie", SsoZennonexLoginBuilder.ZENNONEX_COOKIE);
            }
            // Only jsonPost passes a body; a POST with a null body is sent with no content.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(mapper.writeValueAsBytes(body));
                }
            }
            // Sends the request if it has not gone yet; an unreachable host throws here.
            int status = connection.getResponseCode();
            // Only 200 counts as success: 201 or 204 also throw, carrying that status.
            if (status != HttpsURLConnection.HTTP_OK) {
                throw new RestResponseException(status, method + " " + path + ": HTTP " + status);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[8192];
                int n;
                // Reads to the end of the stream in 8 KB chunks, so the whole body is held in
                // memory.
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
            }
            String json = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            // An empty or whitespace-only body gives null instead of a parse error; a JSON mapping
            // error is an IOException and so ends as status -1.
            return json.trim().isEmpty() ? null : mapper.readValue(json, type);
        } catch (IOException e) {
            throw new RestResponseException(-1, e.getMessage(), e);
        } finally {
            if (connection != null) {
                // Runs on success and on failure alike.
                connection.disconnect();
            }
        }
    }

    /** A back office call that failed: no connection, or an answer other than HTTP 200. */
    public static class RestResponseException extends Exception {
        /**
         * HTTP status of the answer, or -1 for I/O and parsing failures.
         */
        private final int status;

        public RestResponseException(int status, String message) {
            super(message);
            this.status = status;
        }

        public RestResponseException(int status, String message, Throwable cause) {
            super(message, cause);
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
