/*
 * A Runnable that packs many small deferred actions into one class, chosen in run() by the integer
 * type code given at construction. Each branch casts target and argument to the types it needs and
 * then acts only on those two objects, so branches share no state with each other. Codes 0 through
 * 18 have their own branches, and every other value falls to the final ConstraintTrackingWorker
 * branch. A target or argument that does not match its code is not caught when the object is
 * built; it fails with ClassCastException only when run() executes.
 */
package androidx.camera.core.impl

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.view.Surface

import androidx.room.H_2
import androidx.work.impl.W_2
import androidx.work.impl.f_2
import androidx.work.impl.s_2
import androidx.work.impl.x_2
import androidx.work.impl.constraints.a_2
import androidx.work.impl.constraints.controllers.c_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.t_2

import camera2.CameraImpl
import camera2.CaptureResultCheck
import camera2.CaptureResultListener
import camera2.RequestController
import camera2.RequestResolver

import com.velneria.timapi.comm.IntentCommEndpoint

import concurrent.CallbackToFutureAdapter

import constraintworker.ConstraintTrackingLog

import executors.CameraExecutors

import fonts.FontLoader

import foreground.ForegroundInfoTask

import futures.Futures
import futures.ListFuture

import launch.StopWorkRequest

import listenable.ListenableFuture

import model.WorkGenerationalId

import plugin.PendingResult

import tracking.ConstraintTracker

import workfutures.Cancellation
import workfutures.SettableFuture

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Future
import java.util.concurrent.TimeoutException

import si.zennonex.blagajna.vivawallet.VivaWalletSoftPOS

import zennonex.si.spletsispos.FiscalPotrdiRacun

/**
 * Runs one of several deferred tasks, selected by [type], on [target] with [argument].
 */
class TaskDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            // Timeout guard. If the future is still not done when this runs, the completer fails
            // with a TimeoutException that names 5000, and the future is cancelled with
            // interruption. If the future has already finished, nothing happens.
            0 -> {
                val future = target as ListFuture<*>
                val completer = argument as CallbackToFutureAdapter.Completer<*>
                 if (!future.isDone()) {
                    completer.setException(TimeoutException("Cannot complete surfaceList within " + 5000))
                    future.cancel(true)
                }
            }
            1 -> {
                val task = target as Runnable
                val db = argument as H_2
                try {
                    task.run()
                } finally {
                    db.d()
                }
            }
            2 -> {
                val tracker = target as s_2
                val token = argument as WorkGenerationalId?
                synchronized(tracker.k) {
                    val listeners = tracker.j as ArrayList<f_2>
                    for (listener in listeners) {
                        listener.d(token, false)
                    }
                }
            }
            3 -> {
                val worker = target as W_2
                val future: Future<*> = argument as ListenableFuture<*>
                // The argument future is cancelled only when worker.s holds a Cancellation;
                // otherwise it is left running.
                if (worker.s.value is Cancellation) {
                    future.cancel(true)
                }
            }
            4 -> {
                 IntentCommEndpoint.a(target as IntentCommEndpoint?, argument as List<*>?)
            }
            5 -> {
                 val callback = target as FontLoader.ResultCallback
                 // A null Typeface is passed straight through to the callback.
                 val tf = argument as Typeface?
                 callback.onTypefaceResult(tf)
            }
            6 -> {
                val container = target as StopWorkRequest
                val telemetry = argument as x_2?
                container.launcher.a(telemetry, 3)
            }
            7 -> {
                VivaWalletSoftPOS.handleResult(target as VivaWalletSoftPOS?, argument as String?)
            }
            8 -> {
                FiscalPotrdiRacun.posljiRacunLambda(target as FiscalPotrdiRacun?, argument as Int?)
            }
            9 -> {
                // Every element must be a c_2, or the cast inside the loop throws part-way through
                // and the remaining listeners are skipped.
                val listeners = target as List<a_2>
                val self = argument as ConstraintTracker
                for (listener in listeners) {
                    // currentState is read again for each listener, so if it changes during the
                    // loop, different listeners can see different states.
                    val state = self.currentState
                    (listener as c_2).a(state)
                }
            }
            10 -> {
                val handler = target as PendingResult
                // A null list is passed to success() unchanged.
                val items = argument as ArrayList<*>?
                handler.result.success(items)
            }
            11 -> {
                val controller = target as RequestController
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                // The sequence id is taken before the resolver is built, so the request is tied to
                // that id. The resolver's value reaches the completer unchanged through the
                // identity transform, on whichever thread finishes the inner future, because the
                // executor is direct.
                val id = controller.nextSequenceId()
                Futures.propagateTransform(
                    true,
                    CallbackToFutureAdapter.getFuture(RequestResolver(controller, id)),
                    Futures.identityTransform,
                    completer,
                    CameraExecutors.directExecutor()
                )
            }
            12 -> {
                (target as l_2).b(argument as u_2?)
            }
            13 -> {
                (target as l_2).c(argument as n_2?)
            }
            14 -> {
                val listener = target as CaptureResultListener
                val result = argument as TotalCaptureResult?
                val completed = HashSet<CaptureResultCheck>()
                val pending = listener.pendingChecks as HashSet<CaptureResultCheck>
                for (check in pending) {
                    if (check.onCaptureResult(result)) {
                        completed.add(check)
                    }
                }
                if (!completed.isEmpty()) {
                    pending.removeAll(completed)
                }
            }
            15 -> {
                val camera = target as CameraImpl
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                val useCase = camera.repeatingUseCase
                // With no repeating use case the completer gets false. Otherwise it gets whatever
                // attachState.i() returns for that use case's id.
                if (useCase == null) {
                    completer.set(false)
                } else {
                    val id = CameraImpl.useCaseIdOf(useCase)
                    completer.set(camera.attachState.i(id))
                }
            }
            16 -> {
                val surface = target as Surface
                val texture = argument as SurfaceTexture
                // The Surface is released before the SurfaceTexture it was created over.
                surface.release()
                texture.release()
            }
            17 -> {
                val camera = target as CameraImpl
                val useCaseId = argument as String?
                camera.debugLog("Use case " + useCaseId + " INACTIVE", null)
                val states = camera.attachState.c as LinkedHashMap<String?, J0>
                // An unknown id leaves the map untouched. A known one has d cleared, and its entry
                // is removed only when c is also false.
                if (states.containsKey(useCaseId)) {
                    val state = states[useCaseId] as J0
                    state.d = false
                    if (!state.c) {
                        states.remove(useCaseId)
                    }
                }
                // This runs in every case, even when the id was not in the map.
                camera.updateCaptureSession()
            }
            18 -> {
                val task = target as ForegroundInfoTask
                val result = argument as SettableFuture<Any?>
                // If the task's own future was cancelled, the result is cancelled too. Otherwise
                // the result follows the worker's foregroundInfoAsync.
                if (task.future.value !is Cancellation) {
                    result.setFuture(task.worker.foregroundInfoAsync)
                } else {
                    result.cancel(true)
                }
            }
            else -> {
                // Any type code outside 0 to 18 reaches this branch.
                val worker = target as ConstraintTrackingWorker
                val innerFuture = argument as ListenableFuture<*>
                // Holding worker.b keeps the check of worker.c and the completion of worker.d
                // atomic. When c is set, d is completed with t_2.b_2() and innerFuture is ignored;
                // otherwise d follows innerFuture.
                synchronized(worker.b) {
                    if (worker.c) {
                        val future = worker.d
                        @Suppress("UNUSED_VARIABLE")
                        val tag = ConstraintTrackingLog.TAG
                        future.set(t_2.b_2())
                    } else {
                        worker.d.setFuture(innerFuture)
                    }
                }
            }
        }
    }
        
}
