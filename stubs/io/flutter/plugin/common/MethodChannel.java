package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's io.flutter.plugin.common.MethodChannel. invokeMethod returns at once;
 * the handler of this channel on the other end of the messenger runs later on the main thread,
 * and its answer reaches the given Result there. With no handler on the other end the answer is
 * notImplemented.
 */
public class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(final String method, final Object arguments, final Result callback) {
        final BinaryMessenger other = messenger.getPeer();
        other.post(new Runnable() {
            @Override
            public void run() {
                MethodCallHandler handler = (MethodCallHandler) other.getHandler(name);
                Result result = callback != null ? callback : new Result() {
                    public void success(Object r) { }
                    public void error(String c, String m, Object d) { }
                    public void notImplemented() { }
                };
                if (handler == null) {
                    result.notImplemented();
                } else {
                    handler.onMethodCall(new MethodCall(method, arguments), result);
                }
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }
}
