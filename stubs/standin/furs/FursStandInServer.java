package standin.furs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.lang.JoseException;

/**
 * Stand-in for the Slovenian tax office's fiscal confirmation server (FURS, "blagajne" REST
 * service), on this machine. HTTPS that requires a client certificate; the paths of
 * furs/davcnopotrjevanje/FursSetingsTest and FursSetttingsProdukcija:
 * <ul>
 * <li>/v1/cash_registers/echo: {"EchoRequest": text} answers {"EchoResponse": text};</li>
 * <li>/v1/cash_registers/invoices and /v1/cash_registers/invoices/register: {"token": JWS} whose
 * signature is checked against the client certificate of the TLS session (the JWS header's serial
 * must name it). The answer is {"token": JWS} signed with the stand-in's signing key: an
 * InvoiceResponse with a new UniqueInvoiceID (EOR) for each confirmed invoice, a
 * BusinessPremiseResponse, or, for a refused request, the response with an Error.</li>
 * </ul>
 * Keys and certificates: gen-certs.sh beside this file; the app trusts the matching .cer files.
 */
public final class FursStandInServer implements Closeable {

    public static final int PORT_TEST = 9002;
    public static final int PORT_PRODUKCIJA = 9003;
    private static final String KEYSTORE = "/standin/furs-standin.p12";
    private static final char[] PASSWORD = "standin".toCharArray();

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpsServer server;
    private final PrivateKey signingKey;
    private final X509Certificate signingCert;
    private final List<String> eors = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonNode> invoices = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts on 127.0.0.1:port; signingAlias is "test" (test environment), "prod2024" or
     * "prod2023" (production).
     */
    public static FursStandInServer start(int port, String signingAlias) throws Exception {
        return new FursStandInServer(port, signingAlias);
    }

    private FursStandInServer(int port, String signingAlias) throws Exception {
        KeyStore all = KeyStore.getInstance("PKCS12");
        try (InputStream in = FursStandInServer.class.getResourceAsStream(KEYSTORE)) {
            all.load(in, PASSWORD);
        }
        signingKey = (PrivateKey) all.getKey(signingAlias, PASSWORD);
        signingCert = (X509Certificate) all.getCertificate(signingAlias);

        KeyStore tls = KeyStore.getInstance("PKCS12");
        tls.load(null, null);
        tls.setKeyEntry("tls", all.getKey("tls", PASSWORD), PASSWORD, all.getCertificateChain("tls"));
        server = httpsServer(port, tls, PASSWORD, new ClientCertificates());
        server.createContext("/v1/cash_registers/echo", this::echo);
        server.createContext("/v1/cash_registers/invoices", signed("InvoiceRequest", "InvoiceResponse"));
        server.createContext("/v1/cash_registers/invoices/register", signed("BusinessPremiseRequest", "BusinessPremiseResponse"));
        server.start();
    }

    /**
     * An HTTPS server on 127.0.0.1:port with the key of keys that needs a client certificate that
     * clients takes (the VALU stand-in's too).
     */
    public static HttpsServer httpsServer(int port, KeyStore keys, char[] password, TrustManager clients) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(kmf.getKeyManagers(), new TrustManager[]{clients}, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters ssl = context.getDefaultSSLParameters();
                ssl.setNeedClientAuth(true);
                params.setSSLParameters(ssl);
            }
        });
        return server;
    }

    /** The EORs given so far, in order. */
    public List<String> eors() {
        return new ArrayList<>(eors);
    }

    /** The confirmed invoices (the InvoiceRequest's "Invoice"), in order. */
    public List<JsonNode> invoices() {
        return new ArrayList<>(invoices);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void echo(HttpExchange exchange) throws IOException {
        JsonNode request = mapper.readTree(body(exchange));
        ObjectNode answer = mapper.createObjectNode();
        answer.set("EchoResponse", request.get("EchoRequest"));
        send(exchange, 200, mapper.writeValueAsString(answer));
    }

    private HttpHandler signed(String requestName, String responseName) {
        return exchange -> {
            ObjectNode response = mapper.createObjectNode();
            ObjectNode header = response.putObject("Header");
            header.put("MessageID", UUID.randomUUID().toString());
            header.put("DateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            String error = null;
            try {
                X509Certificate client = (X509Certificate) ((HttpsExchange) exchange).getSSLSession().getPeerCertificates()[0];
                JsonWebSignature jws = new JsonWebSignature();
                jws.setCompactSerialization(mapper.readTree(body(exchange)).path("token").asText());
                jws.setKey(client.getPublicKey());
                if (!client.getSerialNumber().toString().equals(jws.getHeader("serial"))) {
                    error = "Podpis ni narejen s certifikatom povezave.";
                } else if (!jws.verifySignature()) {
                    error = "Podpis sporočila ni veljaven.";
                } else {
                    JsonNode request = mapper.readTree(jws.getPayload()).path(requestName);
                    error = check(requestName, request);
                    if (error == null && "InvoiceRequest".equals(requestName)) {
                        String eor = UUID.randomUUID().toString();
                        response.put("UniqueInvoiceID", eor);
                        invoices.add(request.get("Invoice"));
                        eors.add(eor);
                    }
                }
            } catch (JoseException | SSLPeerUnverifiedException | RuntimeException e) {
                error = "Sporočilo ni pravilno podpisano: " + e.getMessage();
            }
            if (error != null) {
                ObjectNode err = response.putObject("Error");
                err.put("ErrorCode", "S002");
                err.put("ErrorMessage", error);
            }
            ObjectNode payload = mapper.createObjectNode();
            payload.set(responseName, response);
            send(exchange, 200, "{\"token\":\"" + sign(mapper.writeValueAsString(payload)) + "\"}");
        };
    }

    /** The fields the tax office needs of each request, or null when they are there. */
    private static String check(String requestName, JsonNode request) {
        if (!request.path("Header").hasNonNull("MessageID")) {
            return "Manjka glava sporočila.";
        }
        if ("InvoiceRequest".equals(requestName)) {
            JsonNode invoice = request.path("Invoice");
            JsonNode id = invoice.path("InvoiceIdentifier");
            if (!invoice.path("ProtectedID").asText().matches("[0-9a-f]{32}")) {
                return "ZOI ni pravilen.";
            }
            if (!invoice.hasNonNull("TaxNumber") || !invoice.hasNonNull("IssueDateTime") || !invoice.hasNonNull("InvoiceAmount")
                    || !id.hasNonNull("BusinessPremiseID") || !id.hasNonNull("ElectronicDeviceID") || !id.hasNonNull("InvoiceNumber")) {
                return "Manjkajo podatki računa.";
            }
        } else if (!request.path("BusinessPremise").hasNonNull("BusinessPremiseID")) {
            return "Manjka oznaka poslovnega prostora.";
        }
        return null;
    }

    private String sign(String payload) throws IOException {
        JsonWebSignature jws = new JsonWebSignature();
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_USING_SHA256);
        jws.setHeader("subject_name", signingCert.getSubjectX500Principal().getName());
        jws.setHeader("issuer_name", signingCert.getIssuerX500Principal().getName());
        jws.setHeader("serial", signingCert.getSerialNumber().toString());
        jws.setPayload(payload);
        jws.setKey(signingKey);
        try {
            return jws.getCompactSerialization();
        } catch (JoseException e) {
            throw new IOException(e);
        }
    }

    /** A request's body as text (the VALU stand-in's too). */
    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A JSON answer (the VALU stand-in's too). */
    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Takes any client certificate that is in its validity period; which register signed a request
     * is checked against the JWS signature.
     */
    private static final class ClientCertificates implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            chain[0].checkValidity();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("server side only");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /** Runs the stand-in: test environment on 9002 and production on 9003, until stopped. */
    public static void main(String[] args) throws Exception {
        start(PORT_TEST, "test");
        start(PORT_PRODUKCIJA, "prod2024");
        System.out.println("FURS stand-in on 127.0.0.1:" + PORT_TEST + " (test) and :" + PORT_PRODUKCIJA);
        Thread.currentThread().join();
    }
}
