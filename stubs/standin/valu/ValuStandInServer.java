package standin.valu;

import static standin.furs.FursStandInServer.body;
import static standin.furs.FursStandInServer.httpsServer;
import static standin.furs.FursStandInServer.send;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for the VALU payment server, on this machine: HTTPS that needs a terminal's client
 * certificate signed by the stand-in's CA (keys: gen-certs.sh beside this file). The calls of
 * webapp/util/ValuREST:
 * <ul>
 * <li>POST /payments/payment: a payment request (externalId, amounts in EUR) gets a new token, valid
 * for TOKEN_MINUTES, and the transaction waiting for the customer;</li>
 * <li>GET /payments/payment/{externalId}: the transaction as it stands.</li>
 * </ul>
 * The customer's VALU app pays a token with {@link #pay(int)}; the transaction is then completed.
 */
public final class ValuStandInServer implements Closeable {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_WAITING = 1;
    static final int TOKEN_MINUTES = 5;
    private static final char[] PASSWORD = "standin".toCharArray();

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpsServer server;
    private final X509Certificate ca;
    private final byte[] publicKey;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(9000);
    /** Transactions by externalId, and their externalId by token. */
    private final Map<String, ObjectNode> transactions = new ConcurrentHashMap<>();
    private final Map<Integer, String> tokens = new ConcurrentHashMap<>();
    private final Map<Integer, Long> validUntil = new ConcurrentHashMap<>();

    /** Starts on 127.0.0.1:port (0: any free port). */
    public static ValuStandInServer start(int port) throws Exception {
        return new ValuStandInServer(port);
    }

    private ValuStandInServer(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = ValuStandInServer.class.getResourceAsStream("/standin/valu-standin.p12")) {
            keys.load(in, PASSWORD);
        }
        ca = (X509Certificate) keys.getCertificate("ca");
        publicKey = keys.getCertificate("tls").getPublicKey().getEncoded();
        server = httpsServer(port, keys, PASSWORD, new Terminals());
        server.createContext("/payments/payment", this::payment);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The server certificate's public key, as the sync stores it with the terminal. */
    public byte[] publicKey() {
        return publicKey;
    }

    /**
     * The customer pays the token in the VALU app: a waiting transaction whose token is still valid
     * completes. Returns whether it did.
     */
    public boolean pay(int token) {
        String externalId = tokens.get(token);
        if (externalId == null || validUntil.get(token) < System.currentTimeMillis()) {
            return false;
        }
        ObjectNode transaction = transactions.get(externalId);
        synchronized (transaction) {
            if (transaction.get("status").asInt() != STATUS_WAITING) {
                return false;
            }
            transaction.put("status", STATUS_SUCCESS);
            transaction.put("reference", "VALU-" + transaction.get("id").asLong());
            transaction.put("completeTime", iso(new Date()));
        }
        return true;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void payment(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/payments/payment")) {
            newPayment(exchange, mapper.readTree(body(exchange)));
        } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/payments/payment/")) {
            ObjectNode transaction = transactions.get(URLDecoder.decode(path.substring("/payments/payment/".length()), "UTF-8"));
            if (transaction == null) {
                send(exchange, 404, "{\"message\":\"Transaction not found\"}");
            } else {
                synchronized (transaction) {
                    send(exchange, 200, mapper.writeValueAsString(transaction));
                }
            }
        } else {
            send(exchange, 404, "{\"message\":\"Not found\"}");
        }
    }

    private void newPayment(HttpExchange exchange, JsonNode request) throws IOException {
        String externalId = request.path("externalId").asText(null);
        JsonNode amount = request.path("amounts").path(0);
        if (externalId == null || transactions.containsKey(externalId) || amount.path("currency").asInt() != 978
                || !amount.path("value").isNumber() || amount.path("value").decimalValue().compareTo(BigDecimal.ZERO) <= 0) {
            send(exchange, 400, "{\"message\":\"Invalid payment request\"}");
            return;
        }
        int token;
        do {
            token = 10000000 + random.nextInt(90000000);
        } while (tokens.containsKey(token));
        long until = System.currentTimeMillis() + TOKEN_MINUTES * 60000L;

        ObjectNode transaction = mapper.createObjectNode();
        transaction.put("id", ids.incrementAndGet());
        transaction.put("externalId", externalId);
        transaction.put("status", STATUS_WAITING);
        transaction.put("isAutoCapture", request.path("autoCapture").asBoolean());
        transaction.put("startTime", iso(new Date()));
        transactions.put(externalId, transaction);
        validUntil.put(token, until);
        tokens.put(token, externalId);

        SimpleDateFormat validity = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        validity.setTimeZone(TimeZone.getTimeZone("CET"));
        ObjectNode answer = mapper.createObjectNode();
        answer.put("token", token);
        answer.put("tokenValidity", validity.format(new Date(until)));
        answer.set("transaction", transaction.deepCopy());
        send(exchange, 200, mapper.writeValueAsString(answer));
    }

    private static String iso(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    /** Takes a terminal's certificate that the stand-in's CA signed and that is in its validity period. */
    private final class Terminals implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                chain[0].verify(ca.getPublicKey());
            } catch (GeneralSecurityException e) {
                throw new CertificateException("not a VALU terminal", e);
            }
            chain[0].checkValidity();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("server side only");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{ca};
        }
    }
}
