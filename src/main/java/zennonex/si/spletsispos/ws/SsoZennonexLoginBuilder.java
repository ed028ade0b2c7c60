/*
 * Holds process-wide login state in static fields, a singleton created only when the device is
 * online, an OkHttp client factory and error reporting. sendException gathers device telemetry,
 * organization and operator details and a text log into a LandeniaErrorLog. It then delivers the
 * same JSON twice: to the Flutter side through a method channel, and by an asynchronous HTTP POST
 * using a client from getUnsafeOkHttpClient. close resets the shared static state, and
 * randomHexNumber produces random lowercase hex strings.
 */
package zennonex.si.spletsispos.ws;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.jaredrummler.android.device.DeviceName;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.utils.DoubleUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.v2.JsonStatics;

public class SsoZennonexLoginBuilder {

    /**
     * Static session state shared across the process; close() sets all three back to null.
     */
    public static String ZENNONEX_COOKIE;
    public static String USERNAME;
    public static String PASSWORD;

    private static SsoZennonexLoginBuilder instance = null;
    public static OkHttpClient client;

    private SsoZennonexLoginBuilder() {
    }

    /**
     * Clears the singleton, the static client, the credentials and the cookie. A later getInstance
     * call builds a new instance only if the device is online.
     */
    public static void close() {
        if (instance != null) {
            instance = null;
        }
        if (client != null) {
            client = null;
        }
        ZENNONEX_COOKIE = null;
        USERNAME = null;
        PASSWORD = null;
    }

    /**
     * Returns null when no instance exists and no network is connected or connecting. An existing
     * instance is returned without checking connectivity. The second null check inside the lock
     * stops two racing threads from both creating an instance.
     */
    public static SsoZennonexLoginBuilder getInstance() {
        if (instance == null) {
            synchronized (SsoZennonexLoginBuilder.class) {
                ConnectivityManager cm = (ConnectivityManager) BlagajnaPos.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected && instance == null) {
                    instance = new SsoZennonexLoginBuilder();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Compares the stored username with one fixed demo account; a null USERNAME yields false.
     */
    public static boolean jeDemoVerzija() {
        return "demo@pos-vendor.example".equals(USERNAME);
    }

    /**
     * Builds a client whose TLS uses the platform default trust managers, a hostname verifier that
     * delegates to the platform default, and 30-second connect, read and write timeouts. Any
     * exception during setup returns a client with plain OkHttp defaults instead.
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Use the platform's default trust managers to validate certificate chains
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Install the default trust managers
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with the default trust managers
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            X509TrustManager trustManager = null;
            // OkHttp's sslSocketFactory overload needs an X509TrustManager next to the factory, so
            // the loop keeps the first one found.
            for (TrustManager tm : trustManagers) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (sslSocketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            if (trustManager == null) {
                throw new NullPointerException("trustManager == null");
            }
            builder.sslSocketFactory(sslSocketFactory, trustManager);

            builder.hostnameVerifier(new TrustAllHostnameVerifier());
            // 30 s timeouts
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.writeTimeout(30L, TimeUnit.SECONDS);

            return builder.build();
        } catch (Exception ex) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            return builder.build();
        }
    }

    /**
     * Delegates to HttpsURLConnection's default hostname verifier; TrustAllHostnameVerifier calls
     * this.
     */
    public static boolean acceptHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * The shorter overloads fill in null request, false log and null data, and all of them end in
     * the five-argument version.
     */
    public static void sendException(Throwable e, boolean fatal) {
        sendException(e, null, fatal);
    }

    public static void sendException(Throwable e, Object request, boolean fatal) {
        sendException(e, request, fatal, false);
    }

    public static void sendException(Throwable e, Object request, boolean fatal, boolean log) {
        sendException(e, request, fatal, log, null);
    }

    public static void sendException(Throwable e, Object request, boolean fatal, boolean log, Map<String, Object> data) {
        Nastavitve nastavitve = BlagajnaPos.getNastavitve();
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        if (fatal) {
            pw.print("FATAL EXCEPTION: ");
        }
        DeviceName.DeviceInfo info;
        try {
            // Off the main thread, device info comes from Build fields only. On the main thread,
            // DeviceName.getDeviceName() supplies the name. Any exception falls back to the Build
            // fields.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                info = new DeviceName.DeviceInfo("", Build.DEVICE, "", Build.MODEL);
            } else {
                info = new DeviceName.DeviceInfo("", DeviceName.getDeviceName(), "", "");
            }
        } catch (Exception ex) {
            info = new DeviceName.DeviceInfo("", Build.DEVICE, "", Build.MODEL);
        }
        Telemetry telemetry = new Telemetry();
        telemetry.setDeviceInfo(info);
        telemetry.setHasNavigationBar(AppCommon.hasNavigationBar);
        telemetry.setCurrentApiVersion(AppCommon.currentApiVersion);
        telemetry.setScreenInches(DoubleUtil.print(AppCommon.screenInches, 1));
        telemetry.setScreenWidth(AppCommon.screenWidth);
        telemetry.setScreenHeight(AppCommon.screenHeight);
        telemetry.setDpiWidth(AppCommon.dpiWidth);
        telemetry.setDpiHeight(AppCommon.dpiHeight);
        telemetry.setAndroidVersion(Build.VERSION.RELEASE);
        // Resource app name plus fixed version and build values; the same string goes into both
        // the telemetry and the log record.
        String appVersion = String.format("%s: v%s-%d (%s)", BlagajnaPos.getAppContext().getString(R.string.app_name), "1.1.9", 167, "27.10.2026");
        telemetry.setAppVersion(appVersion);
        // A String request is written as-is and any other non-null object as JSON, each followed
        // by a newline and placed before the stack trace.
        if (request instanceof String) {
            pw.print(request + "\n");
        } else if (request != null) {
            pw.print(BlagajnaPos.toJson(request) + "\n");
        }
        if (e != null) {
            e.printStackTrace(pw);
        }
        LandeniaErrorLog landeniaErrorLog = new LandeniaErrorLog();
        InstancaBlagajne instancaBlagajne = BlagajnaPos.getInstancaBlagajne();
        // Without a cash-register instance, organization fields come from data's organizationData
        // map. String.valueOf turns a missing key into the text "null", and a map of the wrong
        // type is logged and skipped.
        if (instancaBlagajne == null) {
            try {
                if (data != null && data.containsKey("organizationData")) {
                    Map<String, Object> organizationData = ((Map<String, Object>) data.get("organizationData"));
                    landeniaErrorLog.setOrganizationName(String.valueOf(organizationData.get("organizationName")));
                    landeniaErrorLog.setTaxID(String.valueOf(organizationData.get("taxID")));
                    landeniaErrorLog.setOrganizationID(String.valueOf(organizationData.get("organizationID")));
                }
            } catch (Exception ex) {
                Log.e("SsoZennonexLoginBuilder", "", ex);
            }
        } else {
            landeniaErrorLog.setOrganizationID(instancaBlagajne.getOrganizationID());
        }
        landeniaErrorLog.setUsername(BlagajnaPos.prijavljenUporabnikNaziv);
        landeniaErrorLog.setOperatorCode(BlagajnaPos.prijavljenUporabnikCode);
        // When present, settings overwrite the taxID and organization name set above, so they take
        // precedence over the organizationData values.
        if (nastavitve != null) {
            landeniaErrorLog.setTaxID(nastavitve.getPodDs());
            landeniaErrorLog.setOrganizationName(nastavitve.getPodNaziv());
        }
        landeniaErrorLog.setTimestamp(new Date());
        landeniaErrorLog.setLog(writer.toString());
        landeniaErrorLog.setAppVersion(appVersion);
        landeniaErrorLog.setTelemetry(telemetry);

        // Passes the JSON record to the Flutter side; all three result callbacks are empty, so the
        // outcome is ignored.
        BlagajnaPos.flutterEngineChannel.invokeMethod("sendException", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), landeniaErrorLog), new MethodChannel.Result() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        });

        // POŠLJI DNEVNIK NA STREŽNIK
        OkHttpClient client = getUnsafeOkHttpClient();
        // A fresh client is built on each call, and the same JSON is POSTed as a text body to the
        // log endpoint.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://www.pos-vendor.example/cc/landenia-log");
        MediaType mediaType = null;
        // If the media type string is rejected, mediaType stays null and the body is created with
        // no content type.
        try {
            mediaType = MediaType.get("text/text; charset=utf-8");
        } catch (IllegalArgumentException ignored) {
        }
        requestBuilder.method("POST", RequestBody.create(mediaType, JsonStatics.toJson(BlagajnaPos.getObjectMapper(), landeniaErrorLog)));
        Request httpRequest = requestBuilder.build();
        Call call = client.newCall(httpRequest);
        // The PrintWriter is closed only once the call finishes, on success or failure, because
        // the log text was already copied by writer.toString(). Closing the response releases the
        // connection.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e1) {
                pw.close();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                pw.close();
            }
        };
        // enqueue returns at once and the request runs on OkHttp's dispatcher threads, so
        // sendException does not block the caller.
        call.enqueue(callback);
    }

    /**
     * Picks each character independently from AB using SecureRandom. Length 4 gives four
     * characters such as 3fa0, and length 0 gives an empty string. A negative length makes the
     * StringBuilder throw NegativeArraySizeException.
     */
    public static String  randomHexNumber(int length){
        StringBuilder sb = new StringBuilder(length);
        for(int i = 0; i < length;i++){
            int r = rnd.nextInt(16);
            sb.append(AB.charAt(r));
        }
        return sb.toString();
    }

    static final String AB = "0123456789abcdef";
    static SecureRandom rnd = new SecureRandom();
}
