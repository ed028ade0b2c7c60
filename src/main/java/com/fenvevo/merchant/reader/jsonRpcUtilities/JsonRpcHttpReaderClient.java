/*
 * Sends JSON-RPC calls over HTTP with OkHttp and returns the parsed JSON object of the reply. The
 * constructor derives one base client from the injected one and adds an HTTP proxy in proxy mode.
 * For each call, doJSONRequest copies that base client to set a read timeout, picked from the URL,
 * tag and method, and to add interceptors. It then POSTs the params JSON with device, client,
 * locale and optional authorization and transaction headers. Replies are checked with
 * resultIsValidJSON. The reply, or any error met while sending or parsing, is reported to the
 * JsonRpcLogger, and failures surface as JsonRpcException.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import android.os.Build;
import android.text.TextUtils;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.identitylib.network.LoginInterceptor;
import com.fenvevo.merchant.reader.models.OrderModel;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.network.ScreenAndReaderCommandsInterceptor;
import com.fenvevo.merchant.reader.tracking.AppMonitoringTracking;
import com.fenvevo.merchant.reader.util.StringUtils;
import com.fenvevo.merchant.reader.util.Utils;

import j$.util.Objects;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class JsonRpcHttpReaderClient extends JsonRpcReaderClient {

    private final EnvironmentHandler mEnvironmentHandler;
    private static final int JSON_INDENTATION_SPACES = 3;
    private static final int TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT = 10000;
    private final JsonRpcLogger mJsonRpcLogger;
    private final ReaderObservabilityAdapterApi mObservabilityAdapter;
    private final Analytics mAnalyticsTracker;
    /**
     * Base client, built once in the constructor with the proxy applied in proxy mode;
     * doJSONRequest never changes it and only derives per-call copies from it.
     */
    private final OkHttpClient mHttpClient;
    private final DeviceInformation mDeviceInformation;

    private final static String AUTHORIZATION_KEY = "Authorization";

    private static final String CONTENT_TYPE_JSON = "application/json";

    private final static MediaType MEDIA_TYPE_JSON;
    static {
        // Ignore IllegalArgumentExceptions thrown as they cannot occur.
        MediaType mt = null;
        try {
            mt = MediaType.parse(CONTENT_TYPE_JSON + "; charset=utf-8");
        } catch (IllegalArgumentException e) {
            // Ignore
        }
        MEDIA_TYPE_JSON = mt;
    }

    /**
     * Computed once when the class loads, so the SDK flag is read at that moment and later changes
     * to it do not alter the header.
     */
    private final static String USER_AGENT_NAME = (ReaderModuleCoreState.Instance().isSDK() ? "sumupsdk" : "sumup")
            + "/5.0.3 android/" + Build.VERSION.RELEASE;


    @Inject
    public JsonRpcHttpReaderClient(
            Analytics analyticsTracker,
            ReaderObservabilityAdapterApi observabilityAdapter,
            JsonRpcLogger jsonRpcLogger,
            OkHttpClient httpClient,
            DeviceInformation deviceInformation,
            EnvironmentHandler environmentHandler) {

        this.mAnalyticsTracker = analyticsTracker;
        this.mObservabilityAdapter = observabilityAdapter;
        this.mJsonRpcLogger = jsonRpcLogger;
        this.mDeviceInformation = deviceInformation;
        this.mEnvironmentHandler = environmentHandler;

        // newBuilder copies the injected client's settings into a new builder, so adding the proxy
        // affects only this client and not the injected instance.
        OkHttpClient.Builder builder = httpClient.newBuilder();

        if (ReaderModuleCoreState.isProxyMode()) {
            int port = Utils.asInt(StringUtils.getAltString("", "8888"));

            Proxy p = new Proxy(
                    Proxy.Type.HTTP,
                    new InetSocketAddress("", port));

            builder.proxy(p);
        }

        mHttpClient = builder.build();
    }

    /**
     * Accepts a reply whose result, read as a string, parses as a JSON object or array, or equals
     * ok in any letter case. Otherwise it falls back to reading result as a boolean with a null
     * default: null or a ClassCastException means invalid, and any other value means valid. For
     * example, OK passes at the string check, while a string that is neither JSON nor ok is
     * decided by the boolean lookup.
     */
    public static boolean resultIsValidJSON(JSONObject result) {
        String resultString = jsonUtil.getString(result, "result");
        try {
            new JSONObject(resultString);
        } catch (JSONException ex) {
            try {
                new JSONArray(resultString);
            } catch (JSONException ex2) {
                if (resultString.equalsIgnoreCase("ok")) {
                    return true;
                }

                try {
                    if (jsonUtil.getBool(result, "result", null) == null) {
                        return false;
                    }
                } catch (ClassCastException ex3) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public JSONObject doJSONRequest(JSONObject params, String tag, String method, String url, String authHeaderValue) throws JsonRpcException {
        // Per-call copy of the base client, so the timeout and interceptors chosen below apply to
        // this request alone and mHttpClient stays unchanged for later calls.
        OkHttpClient.Builder builder = mHttpClient.newBuilder();

        Request.Builder requestBuilder = new Request.Builder();
        // The tag is appended directly with no separator, so any separator must already end url;
        // for example, a base ending in a slash plus tag payment requests that base followed by
        // payment.
        requestBuilder.url(url + tag);
        requestBuilder.addHeader("Content-Type", CONTENT_TYPE_JSON);
        requestBuilder.addHeader("Accept", CONTENT_TYPE_JSON);
        requestBuilder.addHeader("User-Agent", USER_AGENT_NAME);
        requestBuilder.addHeader("x-sumup-device-id", mDeviceInformation.getDeviceId());
        requestBuilder.addHeader("x-sumup-device-model", mDeviceInformation.getDeviceModel());
        requestBuilder.addHeader("x-sumup-device-manufacturer", mDeviceInformation.getDeviceManufacturer());
        requestBuilder.addHeader("x-sumup-device-system-name", mDeviceInformation.getDeviceName());
        requestBuilder.addHeader("x-sumup-device-system-version", mDeviceInformation.getSystemVersion());
        requestBuilder.addHeader("x-sumup-client-id", ReaderModuleCoreState.Instance().isSDK() ? "com.fenvevo.merchant.reader.sdk" : mDeviceInformation.getBundleIdentifier());
        requestBuilder.addHeader("x-sumup-client-version-code", Integer.toString(mDeviceInformation.getAppVersionCode()));
        requestBuilder.addHeader("x-sumup-client-version-name", ReaderModuleCoreState.Instance().isSDK() ? "5.0.3" : mDeviceInformation.getAppVersionName());

        requestBuilder.addHeader("Accept-Language", Locale.getDefault().toString());

        if (authHeaderValue != null) {
            requestBuilder.addHeader(AUTHORIZATION_KEY, authHeaderValue);
        }

        String clientUniqueTransactionId = OrderModel.Instance().getClientUniqueTransactionId();
        // TextUtils.isEmpty treats both null and an empty id as absent, so the header is sent only
        // when the order has an id.
        if (!TextUtils.isEmpty(clientUniqueTransactionId)) {
            requestBuilder.addHeader("X-Transaction-Id", clientUniqueTransactionId);
        }

        // Timeout rules are tried in order and the first match wins. Any URL containing the
        // hardware URL gets 60 s, even for payment tags. Payment with getTransactionStatus gets 20
        // s, and this rule must stay before the general payment rule, which would otherwise give
        // it 160 s. Any payment tag or checkout method gets 160 s, auth gets 20 s, and everything
        // else gets the 10000 ms default.
        if (url.contains(mEnvironmentHandler.getHardwareUrl())) {
            // Extended timeout for hardware commands
            builder.readTimeout(60L, TimeUnit.SECONDS);
        } else if (tag.equals("payment") && method.equals("getTransactionStatus")) {
            builder.readTimeout(20L, TimeUnit.SECONDS);
        } else if (tag.equals("payment") || method.equals("checkout")) {
            // Extended timeout for payment related calls
            builder.readTimeout(160L, TimeUnit.SECONDS);
        } else if (tag.equals("auth")) {
            builder.readTimeout(20L, TimeUnit.SECONDS);
        } else {
            builder.readTimeout(TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT, TimeUnit.MILLISECONDS);
        }

        // Every call gets the screen and reader command interceptor, which is given the hardware
        // URL; the login interceptor is added only when the method name equals login exactly.
        builder.addInterceptor(new ScreenAndReaderCommandsInterceptor(mObservabilityAdapter, mEnvironmentHandler.getHardwareUrl()));
        if (method.equals("login")) {
            builder.addInterceptor(new LoginInterceptor());
        }

        OkHttpClient httpClient = builder.build();


        String requestString = params.toString();
        requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_JSON, requestString));
        Request request = requestBuilder.build();

        Response response;

        String responseString = null;
        JSONObject resultObject = null;
        Exception resultObjectException = null;

        try {
            response = httpClient.newCall(requestBuilder.build()).execute();

            // Status 515 is treated as server maintenance: it is logged with code 515, and the
            // response is closed before throwing because its body is never read on this path.
            if (response.code() == 515) {
                //API maintenance mode
                JsonRpcException ex = new JsonRpcException(("Server Maintenance"));
                ex.setErrorCode(515);
                mJsonRpcLogger.logCubeResult(url, response.code(), params, null, ex.getErrorCode());
                response.close();
                throw ex;
            }
            responseString = response.body().string();

            // A parse failure is kept rather than thrown so that its class can be logged below;
            // resultObject then stays null.
            try {
                resultObject = new JSONObject(responseString);
            } catch (Exception ex) {
                resultObjectException = ex;
            }

            // A reply is rejected when it is not a JSON object, or when it has a result entry that
            // resultIsValidJSON refuses; a reply with no result key is returned as is. If parsing
            // succeeded but the result was refused, JSONException is logged as the failure class.
            if (resultObject == null || (resultObject.has("result") && !resultIsValidJSON(resultObject))) {
                Objects.toString(resultObject);
                mJsonRpcLogger.logCubeResultFromJsonResponse(url, response.code(), params,
                        resultObjectException == null ? JSONException.class : resultObjectException.getClass(), resultObject);

                throw new JsonRpcException(Utils.getString(R.string.sumup_error_unexpected_response));
            }

            mJsonRpcLogger.logCubeResultFromJsonResponse(url, response.code(), params, null, resultObject);

            return resultObject;
        } catch (IOException e) {
            // A certificate problem is recognised either as an SSLException or as an IOException
            // caused by a CertificateException; it is tracked in analytics with its class name and
            // message, and it is reported with the certificate error text.
            if (e.getCause() instanceof CertificateException || e instanceof SSLException) {
                Logger2.log("Certificate exception!", e.getClass().getSimpleName());
                String message = e.getClass().getSimpleName() + ": " + e.getMessage();
                AppMonitoringTracking.trackCertificateExceptionCaught(mAnalyticsTracker, message);
                JsonRpcException exception = new JsonRpcException(Utils.getString(R.string.sumup_app_certificate_error), e);
                mJsonRpcLogger.logCubeResult(url, null, params, e.getClass(), exception.getErrorCode());
                throw exception;
            }

            // Any other I/O failure is flagged as an IO error on the exception and logged under
            // the generic IOException class with no HTTP status, since no response exists.
            JsonRpcException ex = new JsonRpcException(Utils.getString(R.string.sumup_error_io), e);
            ex.setIOException(true);

            mJsonRpcLogger.logCubeResult(url, null, params, IOException.class, null);

            throw ex;
        } catch (Exception e) {
            if (e instanceof JsonRpcException) {
                throw (JsonRpcException) e;
            } else {
                mJsonRpcLogger.logCubeResult(url, null, params, e.getClass(), null);
                throw new JsonRpcException(Utils.getString(R.string.sumup_error_unexpected_response), e);
            }
        }
    }
}
