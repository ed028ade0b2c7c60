/*
 * Connects a Flutter method channel to a Worldline TIM payment terminal. Dart calls arrive in
 * onMethodCall, which keeps the reply for the call in progress in the shared `result` field and
 * dispatches to a terminal operation. Most operations start asynchronous terminal requests, and
 * the reply is sent later by the inner listener classes, which answer `result` and clear it.
 * Display text, transaction outcomes and startup state are also pushed to Dart as prefixed strings
 * through nativeEventSink. startWorldline builds one instance from preferences, connects it and
 * registers it with the application, or disconnects it and shows an error dialog.
 */
package zennonex.si.spletsispos.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.DefaultTerminalListener;
import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.FileRotationHandler;
import com.velneria.timapi.SimpleLineLogFormatter;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalAndroid;
import com.velneria.timapi.TerminalSettings;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.constants.TransactionType;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;

import util.StringUtils;

/**
 * Set as the channel's call handler in the constructor. The terminal, the pending reply and the
 * event sink are instance fields that the inner listener classes and the posted UI-thread lambdas
 * also read and write.
 */
public class WorldlineTimPlugin implements MethodCallHandler {

    /**
     * startWorldline opens the channel under this name on the cached Flutter engine, so the Dart
     * side must use the same name.
     */
    public static final String WORLDLINE_TIM_CHANNEL = "com.landenia.mobilepos/worldline_tim";

    private final MethodChannel channel;
    private final ComponentActivity activity;
    /**
     * Holds the reply for the Dart call still waiting for an answer. Paths that answer it set it
     * back to null, so a non-null value means a call is still open. It is package-private because
     * the inner listeners and posted lambdas also use it.
     */
    Result result = null;
    private TerminalAndroid terminal;
    /**
     * Receives string events with the prefixes "tim/init:", "tim/tnx-status:", "tim/ui-msg:",
     * "tim/tnx-failed:" and "tim/tnx-success:", which the Dart side tells apart by prefix.
     */
    private EventChannel.EventSink nativeEventSink;
    /**
     * connect records the target here. disconnect does not clear it, so status can rebuild the
     * terminal with the same terminal id or IP.
     */
    private String terminalId = null;
    private String ipAddress = null;
    private RequestType runningRequest = null;
    /**
     * Attached to the terminal's java.util.logging logger in connect and kept here so disconnect
     * can detach and close it.
     */
    private FileRotationHandler terminalLogHandler = null;

    /**
     * The sink is copied from the application object at this moment. A sink created later must be
     * passed in with setNativeEventSink.
     */
    public WorldlineTimPlugin(MethodChannel channel, ComponentActivity activity) {
        this.channel = channel;
        this.activity = activity;
        this.channel.setMethodCallHandler(this);
        BlagajnaPos app = (BlagajnaPos) BlagajnaPos.getAppContext();
        this.nativeEventSink = app.nativeEventSink;
    }

    /**
     * Reads the enabled flag, the connection mode and the terminal id or IP from default shared
     * preferences. The ordering matters: the library is initialised for the activity before any
     * TerminalAndroid is built, and the instance is registered with the application only after
     * connect returns normally.
     */
    public static void startWorldline(final ComponentActivity activity) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        if (!sp.getBoolean("sp_worldline_tim_enabled", false)) {
            return;
        }
        // Only one instance is kept per application. Once one is registered, later calls do
        // nothing until a failure path resets the registration to null.
        if (BlagajnaPos.getWorldlineTimPlugin() != null) {
            return;
        }
        // Done before any TerminalAndroid is built in connect. An activity already started (the Dart
        // side's initializeDevices) did it when it was created; its lifecycle refuses to register again.
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            TerminalAndroid.onCreate(activity);
        }
        // Expects the Flutter engine to be cached under this id before this runs. The channel is
        // bound to that engine's messenger.
        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get("flutter_pos_engine_id");
        MethodChannel worldlineTimChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), WORLDLINE_TIM_CHANNEL);
        final WorldlineTimPlugin worldlineTimPlugin = new WorldlineTimPlugin(worldlineTimChannel, activity);
        // The mode is stored as a ConnectionMode ordinal. With -1 the method returns after the
        // channel handler is set but before the instance is registered. Other ordinals match
        // neither branch, and the instance is registered without a terminal.
        int terminalMode = sp.getInt("pref_worldline_tim_terminal_mode", -1);
        if (terminalMode == -1) {
            return;
        }
        try {
            // BROADCAST addresses the terminal by its terminal id. ON_FIX_IP addresses it by a
            // fixed IP address taken from a separate preference.
            if (terminalMode == ConnectionMode.BROADCAST.ordinal()) {
                String terminalId = StringUtils.nullIfBlank(sp.getString("pref_worldline_tim_terminal_id", null));
                if (terminalId == null) {
                    // A missing id is treated as not configured. Calling disconnect and clearing
                    // the registration means no half-built instance stays reachable through the
                    // application.
                    _showWorldlineError(activity, "Terminal not configured");
                    worldlineTimPlugin.disconnect();
                    BlagajnaPos.setWorldlineTimPlugin(null);
                    return;
                }
                worldlineTimPlugin.connect(terminalId, null);
            } else if (terminalMode == ConnectionMode.ON_FIX_IP.ordinal()) {
                String ip = StringUtils.nullIfBlank(sp.getString("pref_worldline_tim_terminal_ip", null));
                if (ip == null) {
                    _showWorldlineError(activity, "Terminal not configured");
                    worldlineTimPlugin.disconnect();
                    BlagajnaPos.setWorldlineTimPlugin(null);
                    return;
                }
                worldlineTimPlugin.connect(null, ip);
            }
            BlagajnaPos.setWorldlineTimPlugin(worldlineTimPlugin);
        } catch (TimException e) {
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
            builder.setTitle(R.string.error);

            String msg = ScriptEngineVelocity.getStringByName(e.getResultCode().name());
            // Codes whose name starts with "WPI_ERR_COND_" use a different key:
            // "worldline_error_tap_on_mobile_" followed by the full code name.
            if (e.getResultCode().name().startsWith("WPI_ERR_COND_")) {
                msg = ScriptEngineVelocity.getStringByName("worldline_error_tap_on_mobile_" + e.getResultCode().name());
            }

            builder.setMessage(msg);

            builder.setPositiveButton("OK", (dialog, which ) -> dialog.dismiss());
            ImmersiveDialog dialog = builder.create();
            dialog.show();
            worldlineTimPlugin.disconnect();
            BlagajnaPos.setWorldlineTimPlugin(null);
        } catch (Exception e) {
            _showWorldlineError(activity, e.getMessage());
            worldlineTimPlugin.disconnect();
            BlagajnaPos.setWorldlineTimPlugin(null);
        }
    }

    /**
     * Shows a modal error dialog whose only button dismisses it. The caller decides what to clean
     * up.
     */
    private static void _showWorldlineError(Activity activity, String message) {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.error);
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        ImmersiveDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * When a call arrives while an earlier reply is still pending, the earlier one is failed
     * first: with "Cardholder stop" if the new call is cancel, otherwise with "Previous request
     * not finished". The new reply then replaces it. Unchecked failures from any branch land in
     * the outer catch, for example a non-numeric amount string or an unknown currency name. These
     * are answered as "ERROR" with "Unexpected error: " and the message.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        try {
            if (this.result != null) {
                if (call.method.equals("cancel"))
                    this.result.error("ERROR", "Cardholder stop", null);
                else {
                    this.result.error("ERROR", "Previous request not finished", null);
                }
            }

            this.result = result;

            switch (call.method) {
                case "connect":
                    try {
                        // The arguments are a map with "terminalId" and "ipAddress", and either
                        // value may be missing. On success connect answers "done" itself.
                        connect(((Map< String, String>) call.arguments).get("terminalId"), ((Map< String, String>) call.arguments).get("ipAddress"));
                    } catch (TimException t) {
                        // The error code sent to Dart is the library result code's enum name.
                        result.error(t.getResultCode().name(), t.getErrorMessage(), null);
                        this.result = null;
                    }
                    break;
                case "disconnect":
                    disconnect();
                    break;
                case "logout":
                    logout();
                    break;
                case "deactivate":
                    deactivate();
                    break;
                case "purchase":
                    // The amount arrives as a decimal string so no binary rounding happens before
                    // the conversion to minor units. The currency arrives as a string name.
                    purchase(new BigDecimal((String) call.argument("amount")), call.argument("currency"));
                    break;
                case "credit":
                    credit(new BigDecimal((String) call.argument("amount")), call.argument("currency"));
                    break;
                case "reversal":
                    reversal(call.argument("lastTrxRefNum"));
                    break;
                case "cancel":
                    cancel();
                    break;
                case "balance":
                    try {
                        balance();
                    } catch (TimException exception) {
                        Log.e("Worldline_Terminal", exception.getErrorMessage(), exception);
                        activity.runOnUiThread(() -> {
                            this.result.error(exception.getResultCode().name(), exception.getErrorMessage(), null);
                            this.result = null;
                        });
                    }
                    break;
                case "status":
                    // Reports terminal status, reconnecting first if no terminal exists.
                    status(null);
                    break;
                case "connectAsync":
                    // The three async variants answer later from UpdateUIListener:
                    // connectCompleted, loginCompleted and activateCompleted.
                    connectAsync(null);
                    break;
                case "loginAsync":
                    loginAsync(null);
                    break;
                case "activateAsync":
                    activateAsync(null);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.error("ERROR", "Unexpected error: " + e.getMessage(), null);
            this.result = null;
        }
    }

    /**
     * Only starts the connection. On success the reply comes from connectCompleted. A synchronous
     * failure is answered on the UI thread with the code name, and with the exception's toString
     * when it has no error message.
     */
    private void connectAsync(JSONObject args) {
        try {
            terminal.connectAsync();
        } catch (TimException exception) {
            activity.runOnUiThread(() -> {
                result.error(exception.getResultCode().name(), exception.getErrorMessage() != null ? exception.getErrorMessage() : exception.toString(), null);
                result = null;
            });
        }
    }

    /**
     * If no terminal exists, it is rebuilt from the remembered terminal id and IP. The pending
     * reply is set aside during connect so that connect does not answer it with "done". It is
     * restored afterwards so the status map becomes the reply. If nothing was remembered, connect
     * throws TIM_COMMUNICATION_FAILURE and that error is sent.
     */
    private void status(JSONObject args) {
        if (this.terminal == null) {
            Result pending = result;
            result = null;
            try {
                connect(terminalId, ipAddress);
            } catch (TimException e) {
                result = pending;
                if (result != null) {
                    activity.runOnUiThread(() -> {
                        result.error(e.getResultCode().name(), e.getErrorMessage(), null);
                        result = null;
                    });
                }
                return;
            }
            result = pending;
        }

        try {
            // Status is read synchronously. Jackson converts it into a plain map so the channel
            // codec can send it.
            TerminalStatus response = this.terminal.getTerminalStatus();
            ObjectMapper json = FlutterJsonUtils.createObjectMapper();

            Map<String,Object> responseMap = json.convertValue(response, new TypeReference<Map<String, Object>>() {});
            if (result != null) {
                result.success(responseMap);
                this.result = null;
            }

        } catch (Exception e) {
            // Any failure here is answered with the generic "ERROR" code instead of a result code
            // name.
            Log.e("Worldline_Terminal", e.getMessage(), e);
            activity.runOnUiThread(() -> {
                result.error("ERROR", e.getMessage(), null);
                result = null;
            });
        }
    }

    /**
     * Starts login only. The reply comes from loginCompleted, whose error branch posts to the UI
     * thread before answering.
     */
    private void loginAsync(JSONObject args) {
        try {
            terminal.loginAsync();
        } catch (TimException exception) {
            activity.runOnUiThread(() -> {
                result.error(exception.getResultCode().name(), exception.getErrorMessage() != null ? exception.getErrorMessage() : exception.toString(), null);
                result = null;
            });
        }
    }

    /**
     * Starts activation only. The reply comes from activateCompleted, which sends the
     * ActivateResponse as a map.
     */
    private void activateAsync(JSONObject args) {
        try {
            terminal.activateAsync();
        } catch (TimException exception) {
            activity.runOnUiThread(() -> {
                result.error(exception.getResultCode().name(), exception.getErrorMessage() != null ? exception.getErrorMessage() : exception.toString(), null);
                result = null;
            });
        }
    }

    public void setNativeEventSink(EventChannel.EventSink nativeEventSink) {
        this.nativeEventSink = nativeEventSink;
    }

    public void connect(String terminalId, String ip) throws TimException {
        if (terminal == null) {
            if (terminalId == null && ip == null) {
                throw new TimException(ResultCode.TIM_COMMUNICATION_FAILURE, "Terminal ID and IP address cannot be empty", null, null, new HashMap<String, String>(), null, null);
            }
            // Stored before the terminal is created, so a later status call can retry with the
            // same target even when creation fails here.
            this.terminalId = terminalId;
            this.ipAddress = ip;

            TerminalSettings settings = new TerminalSettings();
            settings.setIntegratorId("YOUR-INTEGRATOR-ID");

            // The library's own logs go to "Logs" under the app-specific external files directory.
            // The rotating handler below writes to a separate "TerminalLogs" directory.
            final File logDir = new File(this.activity.getExternalFilesDir(null), "Logs");
            String rotationLogDir = logDir.getAbsolutePath();
            Log.d("WorldlineTimPlugin", "LogDir: " + rotationLogDir);

            settings.setLogDir(rotationLogDir);
            settings.setAutoCommit(Boolean.TRUE); //Potrditev po uspešno avtoriziranem plačilu
            settings.setEnableKeepAlive(true);
            settings.setDcc(true);
            settings.setTipAllowed(true);
            settings.setGuides(EnumSet.of(Guides.GASTRO, Guides.RETAIL));

            if (this.terminalId != null) {
                settings.setConnectionMode(ConnectionMode.BROADCAST);
                settings.setTerminalId(this.terminalId);
            } else if (ipAddress != null) {
                settings.setConnectionMode(ConnectionMode.ON_FIX_IP);
                settings.setConnectionIPString(this.ipAddress);
            }

            try {
                // Creating the terminal can throw ClassNotFoundException or IOException. Both are
                // rethrown below as TimException with TIM_COMMUNICATION_FAILURE, so callers handle
                // a single exception type.
                this.terminal = new TerminalAndroid(this.activity, settings);
                Log.d("Worldline_Terminal", "Terminal successfully initialized: " + this.terminal);

                final File terminalLogDir = new File(this.activity.getExternalFilesDir(null), "TerminalLogs");
                rotationLogDir = terminalLogDir.getAbsolutePath();
                Log.d("WorldlineTimPlugin", "RotationLogDir: " + rotationLogDir);

                // The log file prefix is "Terminal-", then the terminal id, or the IP when the id
                // is empty, then "-". For example, id "12345678" gives "Terminal-12345678-".
                final String name = "Terminal-" + (settings.getTerminalId().isEmpty() ? settings.getConnectionIPString() : settings.getTerminalId()) + "-";
                final FileRotationHandler fileRotationHandler = new FileRotationHandler(rotationLogDir, name, new SimpleLineLogFormatter());
                // At FINEST the handler itself filters out no record that the logger passes to it.
                fileRotationHandler.setLevel(Level.FINEST);
                Logger.getLogger(this.terminal.getLoggerName()).addHandler(fileRotationHandler);
                this.terminalLogHandler = fileRotationHandler;

                // Both listeners receive every terminal event. The first answers connect, login
                // and activate and forwards display text. The second answers balance and
                // transaction outcomes.
                this.terminal.addListener(new UpdateUIListener());
                this.terminal.addListener(new TransactionFinishedListener());

                this.nativeEventSink.success("tim/init: " + this.terminal.getTerminalId());

                // A status other than IDLE right after connecting means the terminal is already
                // busy with a transaction, so Dart is told which state it is in.
                if (this.terminal.getTerminalStatus().getTransactionStatus() != TransactionStatus.IDLE) {
                    this.nativeEventSink.success("tim/tnx-status: " + this.terminal.getTerminalStatus().getTransactionStatus());
                }

                // When startWorldline calls this, or when status has set the reply aside, `result`
                // is null and nothing is answered here.
                if (this.result != null) {
                    this.result.success("done");
                    this.result = null;
                }

            } catch (ClassNotFoundException | IOException e) {
                throw new TimException(ResultCode.TIM_COMMUNICATION_FAILURE, e.getMessage(), null, null, new HashMap<String, String>(), null, null);
            }
        } else {
            // The terminal is already built, so the call completes immediately without touching
            // the existing connection.
            if (this.result != null) {
                this.result.success("done");
                this.result = null;
            }
        }
    }

    /**
     * logout runs synchronously and answers "done" directly. A library failure is answered on the
     * UI thread with the generic "ERROR" code.
     */
    public void logout() {
        try {
            this.terminal.logout();
            this.result.success("done");
            this.result = null;
        } catch (TimException exception) {
            Log.e("Worldline_Terminal", exception.getErrorMessage(), exception);
            this.activity.runOnUiThread(() -> {
                result.error("ERROR", exception.getErrorMessage(), null);
                result = null;
            });
        }
    }

    /**
     * The log handler is detached and closed while the terminal still exists, because its logger
     * name comes from the terminal. The terminal is then disposed. Clearing `terminal` lets the
     * next connect build a new one. The remembered id and IP are kept. Any pending call is
     * answered "done", including when no terminal existed.
     */
    public void disconnect() {
        if (terminal != null) {
            if (terminalLogHandler != null) {
                Logger.getLogger(terminal.getLoggerName()).removeHandler(terminalLogHandler);
                terminalLogHandler.close();
                terminalLogHandler = null;
            }
            terminal.dispose();
            terminal = null;
        }
        if (result != null) {
            result.success("done");
            result = null;
        }
    }

    /**
     * Deactivation runs synchronously like logout and answers "done" on success.
     */
    public void deactivate() {
        try {
            this.terminal.deactivate();
            this.result.success("done");
            this.result = null;
        } catch (TimException exception) {
            Log.e("Worldline_Terminal", exception.getErrorMessage(), exception);
            this.activity.runOnUiThread(() -> {
                result.error("ERROR", exception.getErrorMessage(), null);
                result = null;
            });
        }
    }

    /**
     * The amount is converted to minor units with two decimal places and truncated: 12.50 becomes
     * 1250, and 12.345 becomes 1234.5 and then 1234. The currency string must exactly match a
     * constant name of the library's Currency enum. The reply arrives later from
     * transactionCompleted.
     */
    public void purchase(BigDecimal amount, String currency) {
        try {
            if (this.terminal != null) {

                this.terminal.transactionAsync(TransactionType.PURCHASE, new Amount(amount.movePointRight(2).longValue(), Currency.valueOf(currency)));
            } else {
                this.activity.runOnUiThread(() -> {
                    result.error("ERROR", "Terminal not configured", null);
                    result = null;
                });
            }
        } catch (TimException exception) {
            Log.e("Worldline_Terminal", exception.getErrorMessage(), exception);
            // REQUEST_PENDING means the terminal is still busy with another request. That request
            // is cancelled, and this purchase is still answered with an error, so Dart has to
            // start it again.
            if (ResultCode.REQUEST_PENDING.equals(exception.getResultCode())) {
                try {
                    this.terminal.cancel();
                } catch (TimException e) {
                    e.printStackTrace();
                }
            }
            this.activity.runOnUiThread(() -> {
                result.error("ERROR", exception.getErrorMessage(), null);
                result = null;
            });
        }
    }

    /**
     * Uses the same minor-unit conversion as purchase. Unlike purchase, a REQUEST_PENDING failure
     * does not cancel the running request.
     */
    public void credit(BigDecimal amount, String currency) {
        try {
            if (this.terminal != null) {
                this.terminal.transactionAsync(TransactionType.CREDIT, new Amount(amount.movePointRight(2).longValue(), Currency.valueOf(currency)));
            } else {
                activity.runOnUiThread(() -> {
                    result.error("ERROR", "Terminal not configured", null);
                    result = null;
                });
            }
        } catch (TimException exception) {
            Log.e("Worldline_Terminal", exception.getErrorMessage(), exception);
            this.activity.runOnUiThread(() -> {
                result.error("ERROR", exception.getErrorMessage(), null);
                result = null;
            });
        }
    }

    /**
     * Identifies the transaction to reverse by the reference number that an earlier purchase or
     * credit reported in its "tim/tnx-success:" event. The outcome arrives through
     * transactionCompleted.
     */
    public void reversal(String lastTrxRefNum) {
        try {
            TransactionRequest transactionRequest = new TransactionRequest();
            TransactionData transactionData = new TransactionData();

            transactionData.setSixTrxRefNum(lastTrxRefNum);
            transactionRequest.setTransactionData(transactionData);

            if (this.terminal != null) {
                this.terminal.transactionAsync(TransactionType.REVERSAL, transactionRequest);
            } else {
                activity.runOnUiThread(() -> {
                    result.error("ERROR", "Terminal not configured", null);
                    result = null;
                });
            }
        } catch (TimException exception) {
            Log.e("Worldline_Terminal", exception.getErrorMessage(), exception);
            this.activity.runOnUiThread(() -> {
                result.error("ERROR", exception.getErrorMessage(), null);
                result = null;
            });
        }
    }

    /**
     * Answers "done" as soon as the cancel call returns. The outcome of the cancelled request
     * arrives separately through the listeners. onMethodCall has already failed any earlier
     * pending reply with "Cardholder stop".
     */
    public void cancel() {
        try {
            if (this.terminal != null) {
                this.terminal.cancel();
                this.activity.runOnUiThread(() -> {
                    result.success("done");
                    result = null;
                });
            } else {
                this.activity.runOnUiThread(() -> {
                    result.error("ERROR", "Terminal not configured", null);
                    result = null;
                });
            }
        } catch (TimException exception) {
            Log.e("Worldline_Terminal", exception.getErrorMessage(), exception);
            this.activity.runOnUiThread(() -> {
                result.error("ERROR", exception.getErrorMessage(), null);
                result = null;
            });
        }
    }

    /**
     * Starts the balance request. The reply is sent later by balanceCompleted. A synchronous
     * failure is answered here and is not rethrown.
     */
    public void balance() throws TimException {
        try {
            this.terminal.balanceAsync();
        } catch (TimException exception) {
            Log.e("Worldline_Terminal", exception.getErrorMessage(), exception);
            this.activity.runOnUiThread(() -> {
                result.error("ERROR", exception.getErrorMessage(), null);
                result = null;
            });
        }
    }

    /**
     * Handles the replies to connectAsync, loginAsync and activateAsync, and forwards terminal
     * display text to Dart as "tim/ui-msg:" events.
     */
    public class UpdateUIListener extends DefaultTerminalListener {

        @Override
        public void activateCompleted(TimEvent timEvent, ActivateResponse activateResponse) {
            super.activateCompleted(timEvent, activateResponse);
            Log.d("Worldline_Terminal", "ACTIVATE COMPLETED");

            // A failed activation is reported even when no call is pending, so result is checked
            // before it is answered.
            if (timEvent.getException() != null && result != null) {
                // The error code is the result code name, with toString used when the exception
                // carries no message.
                final TimException exception = timEvent.getException();
                result.error(exception.getResultCode().name(), exception.getErrorMessage() != null ? exception.getErrorMessage() : exception.toString(), null);
                result = null;
            } else if (result != null) {
                // On success the ActivateResponse is converted into a map so the channel can carry
                // it.
                ObjectMapper json = FlutterJsonUtils.createObjectMapper();

                Map<String,Object> responseMap = json.convertValue(activateResponse, new TypeReference<Map<String, Object>>() {});
                result.success(responseMap);
                result = null;
            }
        }

        @Override
        public void loginCompleted(TimEvent timEvent) {
            super.loginCompleted(timEvent);

            Log.d("Worldline_Terminal", "LOGIN COMPLETED");

            // The error is posted to the UI thread, and reportLoginError checks `result` only when
            // it runs there, because another path may have answered it in between. Success answers
            // {"login": true}.
            if (timEvent.getException() != null) {
                final TimException timException = timEvent.getException();
                activity.runOnUiThread(() -> reportLoginError(timException));
            } else if (result != null) {
                Map< String, Boolean> map = new HashMap<>(1);
                map.put("login", Boolean.TRUE);
                result.success(map);
                result = null;
            }
        }

        @Override
        public void connectCompleted(TimEvent timEvent) {
            super.connectCompleted(timEvent);
            Log.d("Worldline_Terminal", "CONNECT COMPLETED");
            // Follows the same pattern as loginCompleted. Success answers {"connect": true}.
            if (timEvent.getException() != null) {
                final TimException timException = timEvent.getException();
                activity.runOnUiThread(() -> reportConnectError(timException));
            } else if (result != null) {
                Map< String, Boolean> map = new HashMap<>(1);
                map.put("connect", Boolean.TRUE);
                result.success(map);
                result = null;
            }
        }

        /**
         * Returns quietly when nothing is pending, so late or unrequested login errors are
         * dropped.
         */
        void reportLoginError(TimException exception) {
            if (result == null) return;
            result.error(exception.getResultCode().name(), exception.getErrorMessage() != null ? exception.getErrorMessage() : exception.toString(), null);
            result = null;
        }

        void reportConnectError(TimException exception) {
            if (result == null) return;
            result.error(exception.getResultCode().name(), exception.getErrorMessage() != null ? exception.getErrorMessage() : exception.toString(), null);
            result = null;
        }

        /**
         * There is no space after the colon. The Dart side receives the raw display text after
         * "tim/ui-msg:".
         */
        void notifyStatusMessage(String message) {
            nativeEventSink.success("tim/ui-msg:" + message);
        }

        void notifyRequestCompleted() {
            nativeEventSink.success("tim/ui-msg:completed");
        }

        /**
         * The display lines are joined with newlines and no trailing newline. For example, "Insert
         * card" and "12.50" become "Insert card\n12.50". An empty display sends an empty message.
         * The text is built on the calling thread and sent from the UI thread.
         */
        @Override
        public void terminalStatusChanged(Terminal terminal) {
            StringBuilder sb = new StringBuilder();
            for (String m : terminal.getTerminalStatus().getDisplayContent()) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(m);
            }

            String msg = sb.toString();
            activity.runOnUiThread(() -> notifyStatusMessage(msg));
        }

        @Override
        public void requestCompleted(TimEvent timEvent, Object o) {
            // The completion message is sent only for the request type held in runningRequest, and
            // the field is cleared so the same match is not signalled twice.
            if (runningRequest == timEvent.getRequestType()) {
                runningRequest = null;
                activity.runOnUiThread(() -> notifyRequestCompleted());
            }
        }
    }

    /**
     * Answers balance requests and reports every transaction outcome as an event, whether or not a
     * Dart call is still waiting.
     */
    public class TransactionFinishedListener extends DefaultTerminalListener {

        @Override
        public void balanceCompleted(TimEvent timEvent, BalanceResponse balanceResponse) {
            super.balanceCompleted(timEvent, balanceResponse);
            // A failed balance is answered on the UI thread only if a reply is still pending. It
            // returns early so the success path does not run.
            if (timEvent.getException() != null) {
                final TimException exception = timEvent.getException();
                activity.runOnUiThread(() -> {
                    if (result != null) {
                        result.error(exception.getResultCode().name(), exception.getErrorMessage() != null ? exception.getErrorMessage() : exception.toString(), null);
                        result = null;
                    }
                });
                return;
            }
            // The mapper is created here, but serialisation and the reply happen in
            // reportBalanceResult on the UI thread.
            ObjectMapper json = FlutterJsonUtils.createObjectMapper();

            activity.runOnUiThread(() -> reportBalanceResult(json, balanceResponse));
        }

        @Override
        public void transactionCompleted(TimEvent timEvent, TransactionResponse transactionResponse) {
            super.transactionCompleted(timEvent, transactionResponse);

            final TimException exception = timEvent.getException();
            // A non-null response alone selects the success path. Only a null response is treated
            // as failure, using the event's exception.
            if (transactionResponse != null) {
                activity.runOnUiThread(() -> dispatchTransactionResponse(transactionResponse));
            } else {
                activity.runOnUiThread(() -> reportTransactionFailure(exception));
            }
        }

        @Override
        public void requestCompleted(TimEvent timEvent, Object o) {
            // Unlike the UI listener, a matching completion is only logged and sends nothing to
            // Dart.
            if (runningRequest == timEvent.getRequestType()) {
                runningRequest = null;
                Log.d("Worldline_Terminal", "requestCompleted: " + o);
            }
        }

        /**
         * The response is serialised by FlutterJsonUtils.toJson with the given mapper. It returns
         * early when the reply was already answered.
         */
        void reportBalanceResult(ObjectMapper json, BalanceResponse balanceResponse) {
            if (result == null) return;
            result.success(FlutterJsonUtils.toJson(json, balanceResponse));
            result = null;
        }

        /**
         * The "tim/tnx-failed:" event is sent even when no call is pending. The error code uses
         * the result code's toString, while other paths use name().
         */
        public void reportTransactionFailure(TimException exception) {
            nativeEventSink.success("tim/tnx-failed:" + ErrorMessages.getErrorMessage(exception.getResultCode(), "default"));
            if (result != null) {
                result.error(exception.getResultCode().toString(), ErrorMessages.getErrorMessage(exception.getResultCode(), "default"), null);
                result = null;
            }
        }

        /**
         * Reversal responses do not read the reference number, so their event is just
         * "tim/tnx-success:" with an empty suffix. The mixin removes the isDomestic property from
         * TransactionResponse for this mapper only.
         */
        public void dispatchTransactionResponse(TransactionResponse tResp) {
            String sixTrxRefNum = "";
            if (tResp.getTransactionType() != TransactionType.REVERSAL) {
                sixTrxRefNum = tResp.getTransactionInformation().getSixTrxRefNum();
            }

            final ObjectMapper json = FlutterJsonUtils.createObjectMapper();
            json.addMixIn(TransactionResponse.class, IgnoreFaultyPropertyMixin.class);

            final String finalSixTrxRefNum = sixTrxRefNum;
            activity.runOnUiThread(() -> reportTransactionSuccess(finalSixTrxRefNum, json, tResp));
        }

        /**
         * The success event goes out before the reply, so Dart gets the reference number even when
         * no call is waiting.
         */
        void reportTransactionSuccess(String sixTrxRefNum, ObjectMapper json, TransactionResponse tResp) {
            nativeEventSink.success("tim/tnx-success:" + sixTrxRefNum);
            if (result != null) {
                result.success(FlutterJsonUtils.toJson(json, tResp));
                result = null;
            }
        }
    }

    public abstract class IgnoreFaultyPropertyMixin {

        @JsonIgnore
        public abstract boolean isDomestic();
    }
}
