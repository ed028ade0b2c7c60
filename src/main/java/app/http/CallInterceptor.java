package app.http;

import java.io.IOException;
import java.net.ProtocolException;

import connection.StreamAllocation;
import connection.Transmitter;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * Writes the request to the server and reads its response.
 */
public final class CallInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        // This only works inside a RealInterceptorChain; any other Chain fails this cast.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        HttpExchange exchange = realChain.httpExchange();
        StreamAllocation streamAllocation = realChain.streamAllocation();
        Transmitter transmitter = realChain.xmitter();
        Request request = realChain.request();


        // Taken before the headers go out, so it marks the start of sending.
        long sentRequestMillis = System.currentTimeMillis();

        realChain.eventListener().requestHeadersStart(request);
        exchange.writeRequestHeaders(request);


        Response.Builder responseBuilder = null;
        if (HttpMethod.permitsRequestBody(request.method()) && request.body() != null) {
            // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
            // Continue" response before transmitting the request body. If we don't get that, return
            // what we did get (such as a 4xx response) without ever transmitting the request body.
            if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
                // The headers must reach the server before this blocks on its interim reply.
                exchange.flushRequest();
                // Null here means 100 Continue arrived and the body should be sent.
                responseBuilder = exchange.readResponseHeaders(true);
            }

            // Write the request body
            if (responseBuilder == null) {
                long contentLength = request.body().contentLength();
                BufferedSink bufferedRequestBody = Okio.buffer(
                        new PassThroughSink(exchange.createRequestBody(request, contentLength)));
                request.body().writeTo(bufferedRequestBody);
                // Closing pushes the buffered body into the exchange sink; finishRequest must
                // follow it.
                bufferedRequestBody.close();
            } else {
                // The "Expect: 100-continue" expectation wasn't met: don't reuse this connection.
                streamAllocation.noNewStreams();
            }
        }

        exchange.finishRequest();

        if (responseBuilder == null) {
            responseBuilder = exchange.readResponseHeaders(false);
        }

        Response response = responseBuilder.request(request)
            .handshake(streamAllocation.connection().handshake())
            .sentRequestAtMillis(sentRequestMillis)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build();

        int code = response.code();
        // A 100 can arrive even without Expect; the next headers are the real response.
        if (code == 100) {
            // a "100 Continue" was received; read the actual response
            responseBuilder = exchange.readResponseHeaders(false);

            response = responseBuilder.request(request)
                .handshake(streamAllocation.connection().handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build();

            code = response.code();
        }

        // The body is opened only for the final response, never for a 100.
        response = response.newBuilder()
            .body(exchange.openResponseBody(response))
            .build();

        ResponseBody responseBody = response.body();

        if ("close".equalsIgnoreCase(response.request().header("Connection")) || "close".equalsIgnoreCase(response.header("Connection"))) {
            streamAllocation.noNewStreams();
        }
        // 204 and 205 carry no body; only a positive length is rejected, so an unknown length
        // passes.
        if ((code == 204 || code == 205) && responseBody.contentLength() > 0) {
            throw new ProtocolException(
                    "HTTP " + code + " had non-zero Content-Length: " + responseBody.contentLength());
        }

        return response;
    }
}
