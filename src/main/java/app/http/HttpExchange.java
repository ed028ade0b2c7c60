package app.http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import okio.Sink;

/**
 * Transmit HTTP bytes on the network
 */
public interface HttpExchange {

    /**
     * Writes the request headers.
     */
    void writeRequestHeaders(Request request) throws IOException;

    /**
     * Create an output stream for request body
     * Called after {@link #writeRequestHeaders(Request) } with the request body's content length.
     */

    Sink createRequestBody(Request request, long contentLength);

    /**
     * Flush the request to the server
     */
    void flushRequest() throws IOException;

    /**
     * Send all bytes for the current request to the Remote Server
     */
    void finishRequest() throws IOException;

    /**
     * Read the response headers
     *
     * @param expectContinue true when waiting for a "100 Continue" response; the result may then be null
     * @return response builder
     */
    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    /**
     * Returns the response body corresponding to the provided response.
     *
     * @param response server response
     *
     * @return response body
     */
    HttpResponseBody openResponseBody(Response response);

    /** Cancel request/response */
    void cancel();
}
