/*
 * Builds URL-encoded query strings and performs GET requests over HttpURLConnection, returning the
 * body as text; failures come back as null, not as exceptions.
 */
package si.zennonex.lang;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP GET calls to the back office.
 */
public class Networking {

    /**
     * The parameters as a URL query: key=value pairs, URL-encoded, joined with '&amp;'.
     */
    public static String getParamsString(Map<?, ?> params) {
        StringBuilder result = new StringBuilder();
        try {
            for (Map.Entry<?, ?> e : params.entrySet()) {
                // The '&' goes only between pairs, so one entry gives a=1 and an empty map gives
                // an empty string.
                if (result.length() > 0) {
                    result.append('&');
                }
                // Keys and values go through String.valueOf, so a null value is sent as the text
                // null; URLEncoder turns a space into '+', e.g. {q=a b} gives q=a+b.
                result.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"));
                result.append('=');
                result.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        return result.toString();
    }

    /**
     * The response body of a GET, or null when it fails or the server does not answer 200.
     */
    public static String doGet(String url) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            // Both limits are ten seconds; a timeout surfaces as an IOException and ends in null.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            // Any status but 200, 204 included, yields null without reading a body.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (con != null) {
                // disconnect runs on every path, the null returns included.
                con.disconnect();
            }
        }
    }
}
