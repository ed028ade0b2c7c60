/*
 * Sends HTTPS requests to the ZENNONEX server and returns or stores what it answers. doGET and
 * doPOST read the whole reply as text, and filePOST streams the reply bytes into a caller's file.
 * All three take their socket factory and hostname verifier from the static fields of
 * ZennonexConnection, and attach the session cookie in SsoZennonexLoginBuilder.ZENNONEX_COOKIE
 * when it is set. The inner HttpRequest and HttpResponse classes form a separate builder path.
 * That path uses the factory given to the constructor and reports only the status code.
 */
package zennonex.si.spletsispos.https;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * Holds no connection state of its own; every call opens and disconnects its own connection, and
 * the cookie is read from the shared static field at call time.
 */
public class LightHttpsClient {

    /**
     * Used only by HttpRequest.execute; doGET, doPOST and filePOST ignore it and use
     * ZennonexConnection.sslSocketFactory instead.
     */
    private javax.net.ssl.SSLSocketFactory sslContext = null;

    /**
     * Konstruktor
     *
     * @param sslContext SSL socket factory context
     */
    public LightHttpsClient(javax.net.ssl.SSLSocketFactory sslContext) {
        this.sslContext = sslContext;
    }

    /**
     * Pridobi oznako države po poštni številki.
     *
     * @param postna_st Int
     * @return String oznaka drzave
     */
    private String getDrzavaOznaka(Integer postna_st) {
        // Uses the app-wide helper's readable database, which is left open here; only the cursor
        // is closed.
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
        String query = "SELECT fk_sif_drzava_oznaka from sif_posta where postna_st = ?";
        Cursor cursor = null;
        String fk_drzava_oznaka = null;

        try {
            // postna_st must be non-null, since toString is called on it to bind the single query
            // parameter.
            cursor = db.rawQuery(query, new String[]{postna_st.toString()});

            // Only the first matching row is read, so duplicate postal numbers yield whichever row
            // SQLite returns first; no match leaves the result null.
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                fk_drzava_oznaka = cursor.getString(0);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return fk_drzava_oznaka;
    }

    /**
     * METODA ZA IZVAJANJE GET
     *
     * @param utl_path String url
     * @param json     Boolean
     * @return String odgovor
     * @throws IOException
     */
    public String doGET(String utl_path, boolean json) throws IOException {
        long startTime = System.currentTimeMillis();
        // Without the shared socket factory no request is attempted and the caller gets null, the
        // same value as for a network failure.
        if (ZennonexConnection.sslSocketFactory == null) {
            return null;
        }
        // Records how far the request got, so a timeout can be logged as 0 (before reading) or 1
        // (while opening or reading the response).
        int step = 0;
        HttpsURLConnection connection = null;
        BufferedReader rd = null;
        try {
            URL url = new URL(utl_path);
            connection = (HttpsURLConnection) url.openConnection();
            // Connection settings must all be applied before getInputStream, which is what
            // actually connects and sends the request.
            connection.setHostnameVerifier(ZennonexConnection.hostnameVerifierUnsecure);
            connection.setSSLSocketFactory(ZennonexConnection.sslSocketFactory);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10 * 1000);
            connection.addRequestProperty("Host", url.getHost());

            // The json flag only chooses the Content-Type header; a GET sends no body.
            if (json) {
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            } else {
                connection.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
            }

            // The cookie is whatever the last SSO login stored; when it is null the request goes
            // without one.
            if (SsoZennonexLoginBuilder.ZENNONEX_COOKIE != null) {
                connection.addRequestProperty("Cookie", SsoZennonexLoginBuilder.ZENNONEX_COOKIE);
            }

            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            step = 1;

            // getInputStream throws an IOException for error statuses, and that exception is not
            // caught below, so it reaches the caller.
            rd = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));

            StringBuilder response = new StringBuilder();
            String line;

            // Each line loses its original terminator and gains CRLF, so the result always ends in
            // CRLF unless the body is empty; for example "a\nb" becomes "a\r\nb\r\n".
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
                response.append('\n');
            }

            endTime = System.currentTimeMillis();
            totalTime = endTime - startTime;
            return response.toString();
        } catch (UnknownHostException e) {
            // An unknown host or a connect timeout ends in a log line and a null return; other
            // IOExceptions propagate.
            System.err
                    .println("Najverjetneni ni povezave z ZENNONEX sistemom ali ni internetne povezave");
        } catch (SocketTimeoutException e) {
            System.out.println("Connection step:" + step);
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    // Noop
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
        }
        // Reached only after one of the two caught exceptions, since the success path returns from
        // inside the try.
        return null;
    }

    /**
     * METODA ZA IZVAJANJE POST
     *
     * @param utl_path String url
     * @param json     Boolean
     * @param pojo     Object
     * @return String odgovor
     * @throws IOException
     */
    public String doPOST(String utl_path, boolean json, Object pojo)
            throws IOException {
        // Same flow as doGET, except this request writes the serialized pojo as its body before
        // reading the reply.
        long startTime = System.currentTimeMillis();
        int step = 0;
        HttpsURLConnection connection = null;
        BufferedReader rd = null;
        try {
            URL url = new URL(utl_path);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setHostnameVerifier(ZennonexConnection.hostnameVerifierUnsecure);
            // Unlike doGET, there is no null check on the shared factory here.
            connection.setSSLSocketFactory(ZennonexConnection.sslSocketFactory);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10 * 1000);
            connection.addRequestProperty("Host", url.getHost());

            if (json) {
                connection.setRequestProperty("Content-Type",
                        "application/json; charset=UTF-8");
            } else {
                connection.setRequestProperty("Content-Type",
                        "text/html; charset=UTF-8");
            }

            if (SsoZennonexLoginBuilder.ZENNONEX_COOKIE != null) {
                connection.addRequestProperty("Cookie", SsoZennonexLoginBuilder.ZENNONEX_COOKIE);
            }

            // The body is always the pojo serialized by the shared object mapper, whatever the
            // json flag says; the flag only changes the Content-Type header.
            final String objAsJson = BlagajnaPos.getObjectMapper().writer()
                    .writeValueAsString(pojo);

            System.out.println(objAsJson);

            // The writer uses the platform default charset, and closing it flushes and sends the
            // body; the reply can be read only after that.
            OutputStreamWriter osw = new OutputStreamWriter(
                    connection.getOutputStream());

            osw.write(objAsJson);
            try {
                osw.close();
            } catch (IOException e) {
            }

            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;

            step = 1;
            // Reading the input stream completes the exchange; error statuses raise an IOException
            // that leaves the method.
            rd = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;

            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
                response.append('\n');
            }

            endTime = System.currentTimeMillis();
            totalTime = endTime - startTime;

            return response.toString();
        } catch (UnknownHostException e) {
            // Handled like doGET: these two failures produce a log line and a null return, and all
            // other IOExceptions propagate.
            System.err
                    .println("Najverjetneni ni povezave z FURS sistemom ali ni internetne povezave");
        } catch (SocketTimeoutException e) {
            System.out.println("Connection step:" + step);
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    // Noop
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
        }
        return null;
    }

    /**
     * METODA ZA IZVAJANJE POST ZA PRILOGE
     *
     * @param fostream FileOutputStream
     * @param utl_path String url
     * @param json     boolean
     * @param pojo     Object
     * @throws IOException
     */
    public void filePOST(FileOutputStream fostream, String utl_path,
                         boolean json, Object pojo) throws IOException {
        // Sends the pojo like doPOST but copies the raw reply bytes into fostream. The stream is
        // not closed here, so the caller owns it and must close it.
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(utl_path);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setHostnameVerifier(ZennonexConnection.hostnameVerifierUnsecure);
            connection.setSSLSocketFactory(ZennonexConnection.sslSocketFactory);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10 * 1000);
            connection.addRequestProperty("Host", url.getHost());
            if (json) {
                connection.setRequestProperty("Content-Type",
                        "application/json; charset=UTF-8");
            } else {
                connection.setRequestProperty("Content-Type",
                        "text/html; charset=UTF-8");
            }

            if (SsoZennonexLoginBuilder.ZENNONEX_COOKIE != null) {
                connection.addRequestProperty("Cookie", SsoZennonexLoginBuilder.ZENNONEX_COOKIE);
            }

            // Serialized by the shared object mapper, as in doPOST; the json flag again only sets
            // the Content-Type header.
            final String objAsJson = BlagajnaPos.getObjectMapper().writer()
                    .writeValueAsString(pojo);

            OutputStreamWriter osw = new OutputStreamWriter(
                    connection.getOutputStream());

            osw.write(objAsJson);

            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                }
            }

            // Read only after the request body writer is closed, so the server has the full body
            // before the reply is consumed.
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int len = 0;

            // Copies in 8192-byte chunks until end of stream, so a reply of any size goes to the
            // file without being held in memory.
            while ((len = in.read(buffer)) != -1) {
                fostream.write(buffer, 0, len);
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        } catch (UnknownHostException e) {
            // Unlike doGET and doPOST, network failures are rethrown wrapped in IOException, so
            // the caller never gets a silent result.
            throw new IOException(e);
        } catch (SocketTimeoutException e) {
            throw new IOException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Prepares a new HttpRequest to the given URL with a GET method
     */
    public HttpRequest get(String url) {
        // The connection's default method is GET, and execute keeps that method as long as
        // setPostData is never called.
        return new HttpRequest(url);
    }

    /**
     * Prepares a new HttpRequest to the given URL with a POST method
     *
     * @param params Data to POST
     */
    public HttpRequest post(String url, Map<String, String> params) {
        // setPostData fills in the encoded body, which makes execute switch this request to POST.
        HttpRequest request = new HttpRequest(url);
        request.setPostData(params);
        return request;
    }

    /**
     * This is an inner class, so it needs a LightHttpsClient instance; it reads that instance's
     * sslContext when it runs.
     */
    public class HttpRequest {

        private String url;
        /**
         * Extra headers keyed by name; setting the same name again replaces the earlier value.
         */
        private Map<String, String> headers = new HashMap<>();
        private HttpURLConnection urlConnection = null;
        private String postData = null;

        public HttpRequest(String url) {
            this.url = url;
        }

        /**
         * Executes the request
         */
        public HttpResponse execute() {
            try {
                URL url = new URL(this.url);

                // The connection is kept in a field so that the catch blocks can disconnect it.
                urlConnection = (HttpURLConnection) url.openConnection();

                // If works in https mode
                if (url.getProtocol().equals("https")) {
                    // With a null sslContext, an https request keeps the connection's default
                    // socket factory and hostname verifier.
                    if (null != sslContext) {
                        ((HttpsURLConnection) urlConnection)
                                .setHostnameVerifier(ZennonexConnection.hostnameVerifierUnsecure);
                        ((HttpsURLConnection) urlConnection)
                                .setSSLSocketFactory(sslContext);
                    }
                }

                // Default headers
                urlConnection.addRequestProperty("Host", url.getHost());
                urlConnection.addRequestProperty("Accept-Language", "sl-SI,sl;q=0.8,en-GB;q=0.6,en;q=0.4");
                urlConnection.addRequestProperty("User-Agent", "ZennoNex Java Client");
                // Redirects are not followed, so a 3xx reply comes back as its own status code and
                // isOk reports false.
                urlConnection.setInstanceFollowRedirects(false);

                // Applied after the defaults with setRequestProperty, so a header set by the
                // caller replaces a default of the same name.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }

                if (SsoZennonexLoginBuilder.ZENNONEX_COOKIE != null) {
                    urlConnection.addRequestProperty("Cookie", SsoZennonexLoginBuilder.ZENNONEX_COOKIE);
                }

                // A body set through setPostData, even an empty one from an empty map, turns the
                // request into a form POST.
                if (null != postData) {
                    // Force the request to be a POST
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("POST");

                    urlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    urlConnection.setRequestProperty("charset", "utf-8");
                    // The encoded body is plain ASCII, so the byte count from getBytes equals the
                    // character count that writeBytes sends, one byte per character.
                    urlConnection.setRequestProperty("Content-Length", ""
                            + Integer.toString(postData.getBytes().length));
                    urlConnection.setUseCaches(false);

                    // Posting
                    DataOutputStream wr = new DataOutputStream(
                            urlConnection.getOutputStream());
                    wr.writeBytes(postData);
                    wr.flush();
                    wr.close();
                }
                // The HttpResponse constructor reads the status code, which completes the
                // exchange; this must happen before disconnect.
                HttpResponse response = new HttpResponse(urlConnection);
                // Disconnecting right away is possible because the response keeps only the status
                // code, already read.
                urlConnection.disconnect();
                return response;
            } catch (MalformedURLException e) {
                // Close connection if exists
                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                // Close connection if exists
                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            }
            // A malformed URL or any I/O failure, including one while reading the status, gives
            // null rather than an exception.
            return null;
        }

        /**
         * Sets a header to be sent in the request
         */
        public void setHeader(String header, String value) {
            headers.put(header, value);
        }

        /**
         * Sets the data to be sent in a POST
         */
        public void setPostData(Map<String, String> data) {
            // Builds an application/x-www-form-urlencoded string; for example {"a":"1 2"} gives
            // "a=1+2", and pairs are joined by '&' in the map's iteration order.
            StringBuffer result = new StringBuffer();
            // Each call replaces any earlier post data; calling it again does not merge with the
            // previous map.
            for (String key : data.keySet()) {
                if (result.length() > 0) {
                    result.append('&');
                }
                try {
                    result.append(URLEncoder.encode(key, "utf-8"));
                    result.append('=');
                    // A null value would make URLEncoder throw, so every value in the map must be
                    // non-null.
                    result.append(URLEncoder.encode(data.get(key), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // A non-null value here, even an empty string, is what makes execute send a POST.
            this.postData = result.toString();
        }

    }

    /**
     * Wraps a finished exchange and keeps only its HTTP status code.
     */
    public class HttpResponse {

        private HttpURLConnection urlConnection;
        private InputStream inputStream;
        /**
         * Stays -1 only if getResponseCode itself reports no valid code, because the constructor
         * sets it at once.
         */
        private int statusCode = -1;

        public HttpResponse(HttpURLConnection urlConnection) throws IOException {
            this.urlConnection = urlConnection;
            // getResponseCode sends the request if it has not been sent yet and throws IOException
            // on failure, which execute turns into null.
            statusCode = this.urlConnection.getResponseCode();
        }

        public boolean isOk() {
            // Only exactly 200 counts; other 2xx codes such as 201 or 204 return false.
            return (statusCode == 200);
        }
    }

}
