/*
 * A single Runnable type whose kind field picks which action to run on target, so many different
 * deferred jobs can be posted to handlers and executors. The target is cast to the type each kind
 * expects, and a wrong pairing fails with a ClassCastException when run. Kinds cover frame
 * throttling, image analysis hand-off, surface and camera lifecycle, emoji font loading, queue
 * draining, activity recreation and several static helper calls. Any kind without a case falls to
 * the default printer call. Kind 0 works with ImageAnalyzer and clears the throttle flag it sets.
 */
package app.camera;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.widget.EditText;

import androidx.lifecycle.S_2;
import androidx.work.CoroutineWorker;

import camera2.CameraImpl;
import camera2.InternalState;
import camera2.OpenTask;
import cameracore.CachedImage;
import cameracore.NonBlockingAnalyzer;
import cameracore.Processor;
import cameracore.RequestToken;
import capture.CallbackHolder;

import com.velneria.timapi.comm.CommListener;
import com.fenvevo.designlib.circuitui.components.SumUpTextField;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment;

import emoji.FontLoader;
import emoji.LoadCallback;
import emoji.MetadataReader;
import emojimeta.EmojiMetadata;
import engine.DeferredQueue;
import fontprovider.FontResult;
import futures.DelayedFuture;
import futures.PairRunnable;
import holders.ValueHolder;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewsController;

import j$.util.Objects;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;

import jobs.JobWatcher;
import processing.OutputSurface;
import processing.Renderer;
import processing.SurfaceEdge;
import processing.SurfaceGraph;
import processing.SurfaceProcessor;
import queue.QueuedCall;
import recreation.LifecycleCheckCallbacks;
import recreation.Recreator;

import si.zennonex.blagajna.flik.FlikPOS;
import si.zennonex.blagajna.ingenico.POSTerminalTCP;
import si.zennonex.blagajna.sevenpay.SevenPaySoftPOS;

import snapshot.SnapshotRequest;

import zennonex.si.spletsispos.escpos.DevicePrinterSenraise;

import threading.Threads;
import typeface.FontFiles;
import typeface.TypefaceFactory;
import workfutures.CancelledState;

public final class RunnableTask implements Runnable {
    public static final int FRAMEPROCESSING = 0;
    public static final int STANDARD = 3;
    public final int kind;
    public final Object target;

    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The token argument is unused; this constructor always creates a STANDARD task over the
     * holder.
     */
    public RunnableTask(CallbackHolder target, RequestToken ignored) {
        this.kind = STANDARD;
        this.target = target;
    }

    /**
     * Loads the emoji font for a FontLoader and reports the result to state.callback. It returns
     * early if no callback is registered. The callback is read under state.lock each time it is
     * used, because it can change between steps. Both the success and the failure paths end with
     * state.cleanup().
     */
    private void loadEmojiFont() {
        final FontLoader state = (FontLoader) target;
        synchronized (state.lock) {
            if (state.callback == null) {
                return;
            }
        }
        try {
            final FontResult result = state.fetchFont();
            final int resultCode = result.resultCode;
            if (resultCode == 2) {
                synchronized (state.lock) {
                }
            }
            // Result code 0 means a usable font. Any other code reaches the throw below and is
            // turned into an onFailed call by the catch.
            if (resultCode == 0) {
                EmojiMetadata repo;
                try {
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    Typeface typeface = TypefaceFactory.instance.createFromFonts(state.context, new FontResult[]{result}, 0);
                    MappedByteBuffer emojiBuffer = FontFiles.mapFile(state.context, result.uri);
                    // The typeface and the mapped file are both required to build the metadata, so
                    // either being null becomes a failure.
                    if (emojiBuffer == null || typeface == null) {
                        throw new RuntimeException("Unable to open file.");
                    }
                    try {
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        repo = new EmojiMetadata(typeface, MetadataReader.read(emojiBuffer));
                    } finally {
                        Trace.endSection();
                    }
                } finally {
                    Trace.endSection();
                }

                synchronized (state.lock) {
                    LoadCallback loader = state.callback;
                    if (loader != null) {
                        loader.onLoaded(repo);
                    }
                }
                state.cleanup();
                return;
            }
            // For example, a result code of 1 reaches the callback as "fetchFonts result is not
            // OK. (1)".
            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
        } catch (Throwable throwable) {
            synchronized (state.lock) {
                LoadCallback loader2 = state.callback;
                if (loader2 != null) {
                    loader2.onFailed(throwable);
                }
            }
            state.cleanup();
        }
    }

    @Override
    public void run() {
        switch (kind) {
            // Clears the throttle flag that ImageAnalyzer set, so the next NORMAL-speed frame is
            // scanned.
            case FRAMEPROCESSING:
                ((ScannerController) this.target).scannerTimeout = false;
                return;
            // Under the analyzer's lock, this marks nothing as posted and, if a newer image was
            // cached meanwhile, takes it and analyzes it, so a waiting frame is not lost.
            case 1: {
                NonBlockingAnalyzer analyzer = (NonBlockingAnalyzer) this.target;
                synchronized (analyzer.lock) {
                    analyzer.postedImage = null;
                    CachedImage cachedImage = analyzer.cachedImage;
                    if (cachedImage != null) {
                        analyzer.cachedImage = null;
                        analyzer.analyzeImage(cachedImage);
                    }
                }
                return;
            }
            case 2:
                ((Processor) this.target).process();
                return;
            // Throws unless a callback was set before release. The holder is released in either
            // case.
            case STANDARD: {
                CallbackHolder holder = (CallbackHolder) this.target;
                boolean isSuccess = holder.getCallback() != null;
                holder.release();
                if (isSuccess) {
                    Objects.requireNonNull(holder.getCallback());
                    return;
                }
                throw new IllegalStateException("One and only one callback is allowed.");
            }
            case 4:
                loadEmojiFont();
                return;
            case 5:
                ((SnapshotRequest.Completer) this.target).setException(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
                return;
            case 6:
                ((OutputSurface) this.target).close();
                return;
            // released is set before cleanup so that code checking the flag sees the processor as
            // released during cleanup.
            case 7: {
                SurfaceProcessor processor = (SurfaceProcessor) this.target;
                processor.released = true;
                processor.cleanup();
                return;
            }
            case 8:
                ((Renderer) this.target).stop();
                return;
            // Disconnects every output edge and marks each one disconnected.
            // Threads.checkMainThread runs before each edge. A null outputs map does nothing.
            case 9: {
                AbstractMap outputs = ((SurfaceGraph) this.target).outputs;
                if (outputs != null) {
                    for (SurfaceEdge edge : (Collection<SurfaceEdge>) outputs.values()) {
                        Threads.checkMainThread();
                        edge.disconnect();
                        edge.disconnected = true;
                    }
                }
                return;
            }
            case 10:
                SevenPaySoftPOS.showMissingSevenPayDialog((SevenPaySoftPOS) this.target);
                return;
            case 11: {
                JobWatcher watcher = (JobWatcher) this.target;
                try {
                    boolean[] jobID = {true};
                    int timeout = 3000;
                    // Poll the job on the main thread every 200 ms until it reports completion
                    while (jobID[0]) {
                        new Handler(Looper.getMainLooper()).post(new PostedTask(24, watcher, jobID));
                        timeout--;
                        if (timeout <= 0) {
                            throw new Exception("Timeout waiting for the job to finish");
                        } else if (jobID[0]) {
                            Thread.sleep(200L);
                        }
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new PostedTask(25, watcher, e));
                }
                watcher.worker = null;
                return;
            }
            case 12:
                ((MethodChannel.Result) this.target).notImplemented();
                return;
            case 13: {
                // Runs the queued calls in order from the head and removes each one only after its
                // action returns. The loop stops as soon as deferredQueue.failure becomes
                // non-null, which leaves the remaining calls queued.
                DeferredQueue deferredQueue = (DeferredQueue) this.target;
                ArrayList jobs = deferredQueue.pending;
                while (!jobs.isEmpty() && deferredQueue.failure == null) {
                    ((QueuedCall) jobs.get(0)).action.run();
                    jobs.remove(0);
                }
                return;
            }
            case 14:
                ((androidx.activity.k_2) this.target).invalidateMenu();
                return;
            // Runs holder.b at most once and then clears it. A null field does nothing.
            case 15: {
                androidx.activity.m_2 holder = (androidx.activity.m_2) this.target;
                Runnable runnable = holder.b;
                if (runnable != null) {
                    runnable.run();
                    holder.b = null;
                    return;
                }
                return;
            }
            case 16:
                androidx.activity.n_2.a((androidx.activity.n_2) this.target);
                return;
            // Opens the camera only while it is still PENDING_OPEN, so a task that runs after a
            // state change does nothing.
            case 17: {
                OpenTask openTask = (OpenTask) this.target;
                if (openTask.camera.state == InternalState.PENDING_OPEN) {
                    openTask.camera.openCamera(false);
                    return;
                }
                return;
            }
            // Closes the camera only when it is in the OPENED state.
            case 18: {
                ValueHolder valueHolder = (ValueHolder) this.target;
                if (((CameraImpl) valueHolder.value).state == InternalState.OPENED) {
                    ((CameraImpl) valueHolder.value).closeCamera();
                    return;
                }
                return;
            }
            case 19:
                ((DelayedFuture) this.target).cancel(true);
                return;
            // When owner.b is 0, this sets owner.c and dispatches ON_PAUSE. Then, if owner.a is
            // also 0 and owner.c is set, it dispatches ON_STOP and sets owner.d. So ON_STOP is
            // never sent without c being set.
            case 20: {
                S_2 owner = (S_2) this.target;
                androidx.lifecycle.E_2 registry = owner.f;
                S_2.b_2 companion = S_2.j;
                if (owner.b == 0) {
                    owner.c = true;
                    registry.f(androidx.lifecycle.s_2.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    registry.f(androidx.lifecycle.s_2.ON_STOP);
                    owner.d = true;
                    return;
                }
                return;
            }
            // Cancels coroutineWorker.a only when coroutineWorker.b.a holds a CancelledState.
            case 21: {
                CoroutineWorker coroutineWorker = (CoroutineWorker) this.target;
                if (coroutineWorker.b.a instanceof CancelledState) {
                    coroutineWorker.a.cancel(null);
                    return;
                }
                return;
            }
            case 22:
                ((CommListener) this.target).connected();
                return;
            case 23:
                SumUpTextField.b((EditText) this.target);
                return;
            case 24:
                TxSuccessFragment.c((ValueAnimator) this.target);
                return;
            // Recreates the activity unless it is finishing. From SDK 28 on, the platform
            // recreate() is used directly.
            case 25: {
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    Handler mainHandler = Recreator.mainHandler;
                    Method method = Recreator.relaunchMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= 28) {
                        activity.recreate();
                    } else {
                        // The reflective path is tried only when at least one stop method was
                        // found and, on SDK 26 or 27, the relaunch method was also found. If this
                        // condition fails, if the token or main-thread object is null, or if
                        // anything throws, execution reaches the plain recreate() below.
                        if ((sdk != 26 && sdk != 27 || method != null)
                                && (Recreator.stopActivityMethod != null || Recreator.stopActivityLegacyMethod != null)) {
                            try {
                                Object token = Recreator.tokenField.get(activity);
                                if (token != null) {
                                    Object instrumentation = Recreator.mainThreadField.get(activity);
                                    if (instrumentation != null) {
                                        final Application application = activity.getApplication();
                                        final LifecycleCheckCallbacks callbacks = new LifecycleCheckCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        // Lifecycle callbacks are registered and a PairRunnable
                                        // kind 18 is posted before relaunching. The finally block
                                        // always posts kind 19 with the application and the
                                        // callbacks, even if the relaunch throws.
                                        mainHandler.post(new PairRunnable(18, callbacks, token));
                                        boolean needShim = (sdk == 26 || sdk == 27);
                                        try {
                                            // SDK 26 and 27 relaunch through the reflected method
                                            // with the fixed argument list. Other SDKs below 28
                                            // call recreate() inside the same registered-callbacks
                                            // window.
                                            if (needShim) {
                                                method.invoke(
                                                        instrumentation,
                                                        token,
                                                        null,
                                                        null,
                                                        0,
                                                        Boolean.valueOf(false),
                                                        null,
                                                        null,
                                                        Boolean.valueOf(false),
                                                        Boolean.valueOf(false));
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            mainHandler.post(new PairRunnable(19, application, callbacks));
                                        }
                                        return;
                                    }
                                }
                            } catch (Throwable throwable) {
                                // fall through
                            }
                        }
                        activity.recreate();
                    }
                }
                return;
            }
            case 26:
                PlatformViewsController.b((PlatformViewsController) this.target);
                return;
            case 27:
                FlikPOS.runScheduledTask((FlikPOS) this.target);
                return;
            case 28:
                POSTerminalTCP.runScheduledTask((POSTerminalTCP) this.target);
                return;
            // Every kind without its own case, including any value above 28, ends up in this
            // printer-queue call.
            default:
                DevicePrinterSenraise.postSenraiseQueuePrint((DevicePrinterSenraise) this.target);
        }
    }
}
