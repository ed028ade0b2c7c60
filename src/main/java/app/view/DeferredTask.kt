/*
 * Bundles three deferred jobs into one Runnable, fixed by which constructor built it. The swipe
 * job reposts itself on each animation frame while the drag helper keeps settling, and the
 * lifecycle job forwards its event once. Only the lifecycle and swipe jobs use flag.
 */
package app.view

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

import app.camera2.CameraStateCallback
import app.executor.SequentialExecutor
import app.viewsupport.ViewHelpers

import com.google.android.material.behavior.SwipeDismissBehavior

import java.util.concurrent.Executor

import zennonex.si.spletsispos.escpos.DispatchRunnable

/**
 * Runnable whose [kind] picks the task: 0 settles a swiped view,
 * 1 forwards a lifecycle event once, anything else hands work to an executor.
 */
class DeferredTask : Runnable {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val payload: Any?

    @JvmField
    var flag: Boolean = false

    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
        kind = 1
        target = registry
        payload = event
    }

    override fun run() {
        when (kind) {
            0 -> {
                val view = target as View
                val behavior = payload as SwipeDismissBehavior<*>
                val dragHelper = behavior.a
                // While settling continues the task reposts itself for the next frame. Once
                // settling ends, the dismiss listener runs only when flag was set at construction.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    val animatorMap = ViewHelpers.animatorMap
                    view.postOnAnimation(this)
                } else if (flag) {
                    val listener = behavior.b
                    listener?.onDismiss(view)
                }
            }
            1 -> {
                // Forward the event only on the first run.
                if (!flag) {
                    (target as LifecycleRegistry).handleLifecycleEvent(payload as Lifecycle.Event)
                    flag = true
                }
            }
            else -> (target as Executor).execute(DispatchRunnable(this, 8))
        }
    }

    constructor(behavior: SwipeDismissBehavior<*>, view: View, flag: Boolean) {
        // The flag passed in decides whether the dismiss listener is notified once settling ends.
        kind = 0
        payload = behavior
        target = view
        this.flag = flag
    }

    /**
     * This path wraps itself in a DispatchRunnable and hands that to the executor stored in
     * target.
     */
    constructor(callback: CameraStateCallback, executor: SequentialExecutor) {
        kind = 2
        payload = callback
        flag = false
        target = executor
    }
}
