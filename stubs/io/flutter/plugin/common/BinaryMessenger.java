package io.flutter.plugin.common;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's binary messenger (io.flutter.plugin.common.BinaryMessenger).
 * An engine has two ends: the host (Java) end and the Dart end. A channel registers its handler
 * on its own end; a call is delivered, on the main thread, to the handler of the same channel
 * name on the other end. A call with no handler there answers notImplemented.
 */
public final class BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();
    private BinaryMessenger peer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Makes two joined ends: [0] is the host end, [1] the Dart end. */
    public static BinaryMessenger[] pair() {
        BinaryMessenger host = new BinaryMessenger();
        BinaryMessenger dart = new BinaryMessenger();
        host.peer = dart;
        dart.peer = host;
        return new BinaryMessenger[] { host, dart };
    }

    synchronized void setHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    synchronized Object getHandler(String channel) {
        return handlers.get(channel);
    }

    BinaryMessenger getPeer() {
        return peer;
    }

    void post(Runnable task) {
        mainHandler.post(task);
    }
}
