/*
 * Turns the Kotlin Flow of window layout info into listener callbacks for Java code: adding a
 * consumer launches a coroutine that collects the activity's flow on the given executor and hands
 * each value to it, and the job is kept in a map under that consumer so that removing it cancels
 * the collection.
 */
package windowtracker;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

/**
 * Callback form of WindowInfoTracker's window layout flow: each listener gets every
 * WindowLayoutInfo of its activity on the given executor until it is removed.
 */
public class WindowLayoutTrackerAdapter {
    private final WindowInfoTracker tracker;
    /**
     * Keys use the consumer's equals and hashCode, so removeLayoutListener must get the same
     * consumer that was added; every access locks the map.
     */
    private final Map<Consumer<WindowLayoutInfo>, Job> jobs = new HashMap<>();

    public WindowLayoutTrackerAdapter(WindowInfoTracker tracker) {
        this.tracker = tracker;
    }

    public void addLayoutListener(Activity activity, Executor executor, Consumer<WindowLayoutInfo> consumer) {
        final Flow<WindowLayoutInfo> flow = tracker.windowLayoutInfo(activity);
        // collect suspends until the job is cancelled, so the coroutine runs as long as the
        // listener stays registered.
        Job job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(executor)),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> flow.collect((value, c) -> {
                    consumer.accept(value);
                    return Unit.INSTANCE;
                }, continuation));
        synchronized (jobs) {
            // Adding a consumer that is already present replaces its job and cancels the old one,
            // so each consumer has at most one collection running.
            Job previous = jobs.put(consumer, job);
            if (previous != null) {
                previous.cancel(null);
            }
        }
    }

    public void removeLayoutListener(Consumer<WindowLayoutInfo> consumer) {
        Job job;
        synchronized (jobs) {
            // An unknown consumer gives null and nothing is cancelled; cancel is called after the
            // lock is released.
            job = jobs.remove(consumer);
        }
        if (job != null) {
            job.cancel(null);
        }
    }
}
