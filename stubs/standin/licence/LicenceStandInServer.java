package standin.licence;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the back office's licence server: GET [context]/MCRapi-v1/cr_license_check with
 * activationKey and deviceID, as si/zennonex/lang/SubscriptionCheckWorker sends it. It always
 * refuses: status 1 with subscriptionStatus "subscriptionExpiredBlockApplication", valid until
 * yesterday. Plain HTTP on 127.0.0.1; the register's backend host is pointed at it.
 */
public final class LicenceStandInServer implements Closeable {

    private final HttpServer server;
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    /** Starts on 127.0.0.1:port (0: any free port). */
    public static LicenceStandInServer start(int port) throws IOException {
        return new LicenceStandInServer(port);
    }

    private LicenceStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            int status;
            String body;
            if (!"GET".equals(exchange.getRequestMethod()) || !path.endsWith("/MCRapi-v1/cr_license_check")) {
                status = 404;
                body = "";
            } else if (query == null || !query.contains("activationKey=") || !query.contains("deviceID=")) {
                status = 200;
                body = "{\"status\":0,\"errorKey\":\"err.general\"}";
            } else {
                queries.add(URLDecoder.decode(query, "UTF-8"));
                String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
                status = 200;
                body = "{\"status\":1,\"data\":{\"subscriptionStatus\":\"subscriptionExpiredBlockApplication\","
                        + "\"subscriptionValidUntil\":\"" + yesterday + "\"}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The address to use as the register's backend host, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The decoded queries of the licence checks received so far. */
    public List<String> queries() {
        return new ArrayList<>(queries);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the stand-in on the given port (default 8090) until stopped. */
    public static void main(String[] args) throws Exception {
        LicenceStandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Licence stand-in on " + s.url());
        Thread.currentThread().join();
    }
}
