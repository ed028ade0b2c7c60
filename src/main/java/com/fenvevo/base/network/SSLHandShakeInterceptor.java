/*
 * Passes each request down the OkHttp chain unchanged, then reads the TLS version from the
 * response's handshake and returns the response as it came back.
 */
package com.fenvevo.base.network;

import androidx.annotation.NonNull;

import j$.util.Objects;

import java.io.IOException;

import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SSLHandShakeInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        printTlsAndCipherSuiteInfo(response);
        return response;
    }

    private void printTlsAndCipherSuiteInfo(Response response) {
        if (response == null) return;

        Handshake handshake = response.handshake();
        // A response over a connection without TLS has no handshake, so the method stops here.
        if (handshake == null) return;
        Objects.toString(handshake.tlsVersion());
    }
}
