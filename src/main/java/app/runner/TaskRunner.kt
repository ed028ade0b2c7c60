/*
 * Runs one of many small jobs against a captured target, with the job chosen by a type code, so a
 * single Runnable class can be posted to handlers, executors and views. Most codes make one or two
 * calls. The longer paths are these: a drawer slide with a touch cancel, the serial executor's
 * drain loop, a sweep of due items, a Room invalidation check, a nanosecond wait loop, and an
 * auto-scroll step that reposts itself while it keeps animating. Targets are cast per code, so a
 * mismatched target fails with ClassCastException when the job runs.
 */
package app.runner

import android.content.Context
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager

import androidx.drawerlayout.widget.DrawerLayout
import androidx.drawerlayout.widget.a_2
import androidx.media.q_2
import androidx.room.o_2
import androidx.viewpager.widget.ViewPager

import apiclient.ClientConnection
import apiclient.ConnectionManager
import apiclient.ListenerHolder

import app.dispatch.CallbackTask

import autoscroll.AutoScroller

import builders.SetCollector

import camera.CameraLog

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore

import connection.ConnectionStatus

import drawable.StateDrawable

import executor.SequentialExecutor
import executor.WorkerState

import futures.CallbackLink

import java.util.concurrent.ConcurrentLinkedQueue

import notifier.Notifier

import okhttp3.l_2

import scheduling.DelayedRemover
import scheduling.ScheduledItem

import sets.EmptySetHolder

import sqlite.SimpleQuery

import tasks.CallbackTarget
import tasks.PendingCallback

import widget.PopupListView

/**
 * Shared runnable; [type] selects which task runs against the captured [target].
 */
class TaskRunner(
    val target: Any,
    val type: Int
) : Runnable {

    /**
     * Keeps only the notifier as the target, under code 13. The holder argument is not stored.
     */
    constructor(holder: ListenerHolder, notifier: Notifier) : this(notifier, 13)

    override fun run() {
        when (type) {
            0 -> (target as StateController).updateState(0);
            // Picks the child for edge 3 or edge 5 via d. It moves that child only if its left
            // edge has not yet reached the computed position and g on it returns 0. It then passes
            // the opposite-edge child to b and cancels touches once.
            1 -> {
                val included = target as a_2
                val drawerLayout = included.d

                val menuDrawer = included.b.o
                val slideView = included.a
                val leftToRight = slideView == 3
                var dragView: View?

                var offsetPx = 0

                if (leftToRight) {
                    dragView = drawerLayout.d(3)
                    // For edge 3 the target left is minus the child's width plus the offset from
                    // included.b, so only that offset stays visible; a width of 300 with offset 40
                    // gives -260. For edge 5 the target is the layout width minus the offset, so
                    // 1080 - 40 gives 1040.
                    val drawerPeekDistance = -(dragView?.width ?: 0)
                    val expandedOffset = drawerPeekDistance + menuDrawer
                    offsetPx = expandedOffset
                } else {
                    dragView = drawerLayout.d(5)
                    val expandedOffset = drawerLayout.width - menuDrawer
                    offsetPx = expandedOffset
                }

                // With no child on that edge, there is nothing to move.
                if (dragView == null)
                    return

                // A child already at or past the target position is left alone.
                val isPartOfTransition =
                    (leftToRight && dragView.left < offsetPx ||
                            !leftToRight && dragView.left > offsetPx)

                val peekDistance = isPartOfTransition && drawerLayout.g(dragView) == 0

                if (!peekDistance) return

                val childLayoutParams = dragView.layoutParams as DrawerLayout.LayoutParams

                // Moves the child to the computed left while keeping its top, then flags its
                // layout params and invalidates the layout so it redraws.
                included.b
                    .t(dragView, offsetPx, dragView.top)

                childLayoutParams.c = true
                drawerLayout.invalidate()

                val otherView = drawerLayout.d(if (slideView == 3) 5 else 3)

                if (otherView != null) {
                    drawerLayout.b(otherView)
                }

                // Guarded by the t flag, so this runs once. It sends a single ACTION_CANCEL at 0,0
                // to every child to end touch sequences in progress, then recycles the event.
                if (!drawerLayout.t) {
                    val now = SystemClock.uptimeMillis()
                    val cancel =
                        MotionEvent.obtain(
                            now, now,
                            MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0
                        )

                    val childCount = drawerLayout.childCount
                    for (i in 0 until childCount) {
                        drawerLayout.getChildAt(i)
                            .dispatchTouchEvent(cancel)
                    }
                    cancel.recycle()
                    drawerLayout.t = true
                }
            }
            // When draining throws an Error, the executor is set to IDLE under the queue lock
            // before the rethrow, so its state no longer reads as running. RuntimeExceptions from
            // tasks are logged inside drainQueue instead.
            2 -> {
                try {
                    drainQueue()
                } catch (e: Error) {
                    val included = target as SequentialExecutor
                    synchronized(included.queue) {
                        included.workerState = WorkerState.IDLE
                    }
                    throw e
                }
            }
            3 -> {
                val included = target as CallbackLink
                included.callback = null
                included.future = null
            }
            // Handles items in queue order and stops at the first one not yet due, so it relies on
            // the queue being ordered by due time. remove returning true ensures each item is
            // handled once even if another thread removes it.
            4 -> {
                val included = target as DelayedRemover
                val bodiesToRemove = included.queue
                if (bodiesToRemove.isEmpty()) return

                val now = System.nanoTime();

                for (bodyToRemove in bodiesToRemove as ConcurrentLinkedQueue<ScheduledItem>) {

                    if (bodyToRemove.dueTime > now) break
                    if (bodiesToRemove.remove(bodyToRemove)) {
                        included.handler.handle(bodyToRemove)
                    }
                }
            }
            5 -> {
                val included = target as View
                val inputMethodManager = included.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                inputMethodManager.showSoftInput(included, InputMethodManager.SHOW_IMPLICIT)
            }
            6 -> {
                val included = target as WorkInitializer
                (included.d as SQLiteEventStore).v(CallbackTask(included, 22))
            }
            7 -> {
                val included = target as androidx.media.c_2

                val manager = included.f.d
                manager.remove((included.d as q_2).a.binder)
            }
            8 -> notifyTableChanges()
            // Sets the pager idle before populate, so the populate pass runs in the idle scroll
            // state.
            9 -> {
                val included = target as ViewPager
                included.setScrollState(ViewPager.SCROLL_STATE_IDLE)
                included.populate()
            }
            10 -> (target as ClientConnection).runPending()
            11 -> {
                // Passes c a message made of the client's class name followed by the sign-out
                // reason.
                val included = ((target as CallbackTask).target as ClientConnection).client

                included.c(included
                    .javaClass.name
                    .plus(" disconnecting because it was signed out."))
            }
            12 -> {
                val included = target as ConnectionManager
                included.listener.onConnectionResult(ConnectionStatus(4))
            }
            13 -> throw NullPointerException()
            14 -> {
                // Refreshes the state first, then invalidates so the next draw reflects it.
                val included = target as StateDrawable
                included.refresh(true)
                included.invalidateSelf()
            }
            15 -> {
                val included = target as PopupListView
                // Clears the stored runnable first, so the view no longer holds this job when its
                // drawable state updates.
                included.pendingRunnable = null
                included.drawableStateChanged()
            }
            16 -> {
                val included = target as androidx.appcompat.widget.Toolbar
                included.t()
            }
            17 -> waitForDelay()
            18 -> flushPending()
            else -> {
                // One animation step, in order: reset timing on a fresh start, stop once the
                // ramp-down has elapsed or scrolling is no longer wanted, cancel touches once,
                // scroll by a time-scaled delta, then repost for the next frame.
                val swipeRefresh = target as AutoScroller

                val views = swipeRefresh.targetView
                val scroller = swipeRefresh.animation

                if (swipeRefresh.animating) {
                    if (swipeRefresh.needsReset) {
                        swipeRefresh.needsReset = false

                        val currTime = AnimationUtils.currentAnimationTimeMillis()

                        scroller.startTime = currTime
                        // A stopTime of -1 means no stop has been requested yet. lastTime starts
                        // equal to startTime, so the first delta is measured from the start.
                        scroller.stopTime = -1L

                        scroller.lastTime = scroller.startTime
                        scroller.stopValue = 0.5f
                    }

                    // Finishing requires both that a stop time has been set and that the ramp-down
                    // span after it has also passed.
                    val finished = scroller.stopTime > 0L &&
                            AnimationUtils.currentAnimationTimeMillis() > (scroller.stopTime + scroller.rampDownDuration)

                    if (finished || !swipeRefresh.shouldAnimate()) {
                        swipeRefresh.animating = false
                        return
                    }

                    if (swipeRefresh.needsCancel) {
                        swipeRefresh.needsCancel = false

                        val now = SystemClock.uptimeMillis()
                        val cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL,
                                0.toFloat(), 0.toFloat(), 0)
                        views.onTouchEvent(cancel)
                        cancel.recycle()
                    }

                    // A lastTime of 0 means start() never ran, so no delta can be computed.
                    if (scroller.lastTime == 0L)
                        throw RuntimeException("Cannot compute scroll delta before calling start()")

                    val ec = AnimationUtils.currentAnimationTimeMillis()
                    val asS = scroller.valueAt(ec)

                    val timePassed = ec - scroller.lastTime
                    scroller.lastTime = ec

                    // The factor -4v² + 4v equals 4v(1 - v), which is 0 at v = 0 or 1 and peaks at
                    // 1 when v = 0.5. Example: v = 0.25 gives 0.75, so 16 ms × 0.75 × a deltaScale
                    // of 10 scrolls 120 px.
                    val easing = -4.0f * asS * asS
                    var dy = timePassed * (easing + 4.0f * asS) * scroller.deltaScale

                    swipeRefresh.list.scrollListBy(dy.toInt());

                    // Reposts itself for the next animation frame. The loop ends only through the
                    // returns above, once animating is false.
                    views.postOnAnimation(this)
                } else return
            }
        }
    }

    /**
     * Holds the read lock while it checks, consumes the f flag and reads the invalidated tables
     * inside its own transaction. Closed-database errors are logged and treated as an empty change
     * set.
     */
    private fun notifyTableChanges() {
        val included = target as o_2
        val l = included.a.i.readLock()
        l.lock()
        var invalidated: Set<Int?>
        try {
            if (!included.a()) {
                return
            }
            // compareAndSet lets only one run consume a pending request, and runs that find the
            // flag already false return early.
            if (!included.f.compareAndSet(true, false)) {
                return
            }
            // If the database is already in a transaction, the method returns without reading, and
            // the flag stays cleared.
            if (!included.a.g().getDatabase().inTransaction()) {
                val readableDatabase = included.a.g().getDatabase()
                readableDatabase.beginTransaction()
                try {
                    invalidated = fetchInvalidatedTables()
                    readableDatabase.setTransactionSuccessful()
                } finally {
                    readableDatabase.endTransaction()
                }
            } else {
                return
            }
        } catch (illegalState: IllegalStateException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", illegalState)
            invalidated = EmptySetHolder.INSTANCE
        } catch (sqliteException: SQLiteException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", sqliteException)
            invalidated = EmptySetHolder.INSTANCE
        } finally {
            // The finally block releases the read lock on every path, including the early returns
            // inside the try.
            l.unlock()
        }
        // Observers are notified after the read lock is released but while the lock on k is held,
        // and each one receives the same set of ids.
        if (!invalidated.isEmpty()) {
            synchronized(included.k) {
                (included.k as Iterable<Map.Entry<*, *>>).forEach {
                    (it.value as androidx.room.m_2).a(invalidated)
                }
            }
        }
    }

    private fun flushPending() {
        val included = target as PendingCallback
        // Dispatch runs under the target's lock, so it cannot overlap other code that holds that
        // lock.
        synchronized(included.lock) {
            (included.callback as CallbackTarget).dispatch()
        }
    }

    fun fetchInvalidatedTables(): SetCollector {
        val included = target as o_2
        val invalidatedTablesIds = SetCollector()

        // Reads the first column of every log row with invalidated = 1. use closes the cursor even
        // when reading throws.
        val cursor = included.a.l(SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"))
        cursor.use {
            while (it.moveToNext()) {
                invalidatedTablesIds.add(it.getInt(0))
            }
        }

        val invalidatedTables = invalidatedTablesIds.build()
        val isNotEmpty = invalidatedTables.isNotEmpty()

        // Only a non-empty result touches the h statement. A null h then throws
        // IllegalStateException before a() can run.
        if (isNotEmpty) {
            if (included.h == null) {
                throw IllegalStateException("Required value was null.")
            }

            val statement = included.h
                ?: throw IllegalArgumentException("Required value was null.")

            statement.a()
        }

        return invalidatedTables
    }

    fun drainQueue() {
        val included = target as SequentialExecutor
        var started = false
        var interrupted = false
        try {
            while (true) {
                // The worker marks itself running once; it stops when the queue is empty or another worker runs.
                val task: Runnable = synchronized(included.queue) {
                    // Only the first pass claims the worker. If another worker is already RUNNING,
                    // this one exits and leaves the queue to it; otherwise it increments the run
                    // count and marks itself RUNNING.
                    if (!started) {
                        if (included.workerState == WorkerState.RUNNING) {
                            if (interrupted) Thread.currentThread().interrupt()
                            return
                        }
                        included.workerRunCount += 1L
                        included.workerState = WorkerState.RUNNING
                        started = true
                    }
                    // An empty queue ends the drain and sets IDLE inside the same lock, so a task
                    // enqueued afterwards sees the idle state.
                    val next = included.queue.poll() as Runnable?
                    if (next == null) {
                        included.workerState = WorkerState.IDLE
                        if (interrupted) Thread.currentThread().interrupt()
                        return
                    }
                    next
                }

                // Clears the thread's interrupt flag before each task but remembers it, so one
                // task's interrupt does not reach the next. The flag is restored when the loop
                // exits.
                interrupted = interrupted or Thread.interrupted()
                try {
                    task.run()
                } catch (t: RuntimeException) {
                    // A task's RuntimeException is logged and draining continues. Errors and other
                    // throwables leave the loop.
                    CameraLog.error("SequentialExecutor", "Exception while executing runnable $task", t)
                }
            }
        } catch (e: Throwable) {
            // Restores any interrupt that was swallowed during the drain before rethrowing.
            if (interrupted) Thread.currentThread().interrupt()
            throw e
        }
    }

    private fun waitForDelay() {
        val included = target as l_2
        while (true) {
            // a() returns a delay in nanoseconds for the current time. A value of -1 ends the
            // loop, 0 asks again at once, and a positive value waits on the target's monitor.
            val delay = included.a(System.nanoTime())
            if (delay == -1L) {
                return
            }
            if (delay > 0L) {
                // Splits the delay for Object.wait, so 2,500,000 ns becomes 2 ms plus 500,000 ns.
                val millis = delay / 1000000L
                val nanos = (delay - 1000000L * millis).toInt()
                synchronized(included) {
                    try {
                        (included as java.lang.Object).wait(millis, nanos)
                    } catch (e: InterruptedException) {
                    }
                }
            }
        }
    }
}
