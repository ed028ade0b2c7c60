package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (the Flutter host). It owns a
 * DartExecutor whose messenger joins the host's channels with the Dart side's, and knows the
 * activity showing it.
 */
public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private Activity attachedActivity;

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** Stand-in only: the activity currently showing this engine, or null. */
    public Activity getAttachedActivity() {
        return attachedActivity;
    }

    public void attachToActivity(Activity activity) {
        attachedActivity = activity;
    }

    public void detachFromActivity(Activity activity) {
        if (attachedActivity == activity) {
            attachedActivity = null;
        }
    }

    public void destroy() {
        attachedActivity = null;
    }
}
