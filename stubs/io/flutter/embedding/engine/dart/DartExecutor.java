package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor. There is no Dart VM here:
 * the executor holds the two ends of the engine's messenger; the host's code talks through
 * getBinaryMessenger(), and whatever plays the Dart side talks through getDartEndMessenger().
 */
public class DartExecutor {

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }

    private final BinaryMessenger[] ends = BinaryMessenger.pair();
    private DartEntrypoint entrypoint;

    public BinaryMessenger getBinaryMessenger() {
        return ends[0];
    }

    /** Stand-in only: the Dart end of the messenger. */
    public BinaryMessenger getDartEndMessenger() {
        return ends[1];
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            return;
        }
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }
}
