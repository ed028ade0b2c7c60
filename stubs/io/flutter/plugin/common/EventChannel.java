package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's io.flutter.plugin.common.EventChannel. The host end sets a StreamHandler;
 * a listener on the other end (listen) gets an EventSink whose events reach it on the main thread.
 */
public final class EventChannel {

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** What the Dart end's receiveBroadcastStream().listen does: start the stream of the other end. */
    public void listen(final Object arguments, final EventSink listener) {
        final BinaryMessenger other = messenger.getPeer();
        other.post(new Runnable() {
            @Override
            public void run() {
                StreamHandler handler = (StreamHandler) other.getHandler(name);
                if (handler != null) {
                    handler.onListen(arguments, new EventSink() {
                        public void success(final Object event) {
                            messenger.post(() -> listener.success(event));
                        }

                        public void error(final String c, final String m, final Object d) {
                            messenger.post(() -> listener.error(c, m, d));
                        }

                        public void endOfStream() {
                            messenger.post(listener::endOfStream);
                        }
                    });
                }
            }
        });
    }
}
