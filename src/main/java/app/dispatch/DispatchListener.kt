/*
 * Adapts one object to many callback interfaces. Each callback casts the captured target to the
 * type its code implies and forwards to it, so an instance serves only the callbacks that match
 * its code. A mismatched target fails with ClassCastException at the cast. In the camera paths,
 * attachCompleter wires a future's completer into a waiter, request, surface or controller. apply
 * then turns a Boolean or a completion into the next future. The image and transformation
 * callbacks pass reader and rotation data on to queues and surfaces, and the other codes route
 * task outcomes, activity results, raw bytes and ZOI values to their owners.
 */
package app.dispatch

import activityresult.ActivityResult
import activityresult.ResultCallback

import adapter.FutureAdapter
import adapter.Resolver

import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.view.View

import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.d0_2
import androidx.camera.core.impl.e0_2

import callbacks.FailureCallback
import callbacks.SuccessCallback
import callbacks.ValueCallback

import camera.CanceledOperationException
import camera.CaptureException
import camera.FrameListener
import camera.ImageQueue
import camera.PendingCapture
import camera.ResultCheck
import camera.SettableFrame
import camera.TransformationInfo

import cameracontrol.CameraController
import cameracontrol.CaptureCompletionCallback
import cameracontrol.CapturePipeline
import cameracontrol.PreCaptureCallback
import cameracontrol.PreCaptureTask
import cameracontrol.ResultWaiter

import capture.ImageReceiver

import com.google.android.gms.tasks.Task
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity
import com.fenvevo.reader.core.pinplus.transport.UsbCableTransport

import concurrent.FutureResult

import executor.CameraExecutors

import futures.AsyncTransform
import futures.FutureUtils
import futures.ImmediateFutures

import io.flutter.util.ViewUtils

import java.util.Collections
import java.util.concurrent.CountDownLatch

import options.CaptureOptionsBuilder

import processing.OutputConfig
import processing.OutputSurface
import processing.SettableSurface
import processing.SurfaceOutputImpl

import resources.CloseableResource

import zennonex.si.spletsispos.FiscalPotrdiRacun
import zennonex.si.spletsispos.furs.SyncBackgroundTask
import zennonex.si.spletsispos.pregled.RacunListActivity
import zennonex.si.spletsispos.pregled.RacunPredogledActivity

import tasks.CompleteListener
import tasks.FailureListener
import tasks.SuccessListener

import transform.TransformationListener

import transport.ByteListener

/**
 * Shared callback object; [type] selects the behaviour of each callback for the captured [target].
 */
class DispatchListener(
    val target: Any,
    val type: Int
) : Resolver, CompleteListener, SuccessListener, FailureListener, FrameListener, d0_2, ViewUtils.ViewVisitor, AsyncTransform, ByteListener, ResultCallback, TransformationListener, FiscalPotrdiRacun.IFiscalOnZoi {

    /**
     * Stores the request under code 26, so attachCompleter later attaches a
     * CaptureCompletionCallback holding the completer to that request.
     */
    constructor(pipeline: CapturePipeline, request: androidx.camera.core.impl.J_2) : this(request, 26)

    /**
     * Code 16 ignores its input and returns the pending capture's completion future. Every other
     * code reads the input as a Boolean flag.
     */
    override fun apply(input: Any?): FutureResult {
        return when (type) {
            16 -> {
                val included = target as PendingCapture

                (input as Void?)

                included.completionFuture
            }
            else -> {
                val included = target as CapturePipeline

                // Only Boolean TRUE starts a wait. False or null short-circuits to the immediate
                // null future, so the chain continues without waiting.
                if (java.lang.Boolean.TRUE == (input as Boolean?)) {
                    val timeout = included.timeout
                    val delayed = included.controller
                    val appAutoFillJob = ResultCheck(26)

                    // The waiter is bounded by the pipeline timeout and registered with the
                    // controller, and its future becomes the next step of the chain.
                    val delayableJobNextLoop = ResultWaiter(timeout, appAutoFillJob)

                    delayed.addResultWaiter(delayableJobNextLoop)
                    delayableJobNextLoop.future
                } else {
                    ImmediateFutures.NULL_FUTURE
                }
            }
        }
    }

    /**
     * Both branches close their target whether the task succeeded or failed: code 1 closes a
     * resource, and any other code closes a frame.
     */
    override fun onComplete(task: Task<*>) {
        if (type == 1) {
            val included = target as CloseableResource

            included.close()
        } else {
            val included = target as SettableFrame

            included.close()
        }
    }


    /**
     * Forwards every frame unchanged to the wrapped listener, whatever the code.
     */
    override fun onFrame(frame: SettableFrame) {
        val included = target as FrameListener

        included.onFrame(frame)
    }

    override fun run(view: View): Boolean {
        val included = target as Array<Class<*>>

        return ViewUtils.a(included, view)
    }

    override fun onSuccess(result: Any?) {
        if (type == 2) {
            val included = target as SuccessCallback

            included.invoke(result)
        } else {
            val included = target as ValueCallback

            included.invoke(result)
        }
    }

    override fun onZoiCreated(zoi: String?) {
        val included = target as CountDownLatch

        SyncBackgroundTask.receiveZoi(included, zoi)
    }

    /**
     * Code 18 goes to CardReaderPageActivity.t and code 21 to RacunListActivity. Every other code
     * goes to RacunPredogledActivity, and each receives the result cast to ActivityResult.
     */
    override fun onActivityResult(result: Any?) {
        when (type) {
            18 -> CardReaderPageActivity.t(target as CardReaderPageActivity, result as ActivityResult)
            21 -> RacunListActivity.handleActivityResult(target as RacunListActivity, result as ActivityResult)
            else -> RacunPredogledActivity.handleActivityResult(target as RacunPredogledActivity, result as ActivityResult)
        }
    }

    /**
     * Falls back to toString when the localized message is null, so the callback always receives a
     * non-null string.
     */
    override fun onFailure(e: Exception) {
        val included = target as FailureCallback

        included.invoke(e.localizedMessage ?: e.toString())
    }

    override fun a(reader: e0_2) {
        when (type) {
            7 -> {
                val included = target as ImageQueue

                // The pending count is raised under the queue's lock before the reader is handed
                // on, so the image is counted before its handling starts.
                synchronized(included.lock) { included.pendingCount++ }
                included.handleImage(reader)
            }
            else -> {
                val included = target as ImageReceiver

                // A null image and an IllegalStateException both become a CaptureException with
                // code 2, giving the receiver a single error path. Only the exception case carries
                // a cause.
                try {
                    val image = reader.acquireLatestImage()
                    if (image != null) {
                        included.onImage(image)
                    } else {
                        included.onError(CaptureException(2, "Failed to acquire latest image", null))
                    }
                } catch (e: IllegalStateException) {
                    included.onError(CaptureException(2, "Failed to acquire latest image", e))
                }
            }
        }
    }

    /**
     * Each branch stores or wires the completer into its target and returns a string label that
     * identifies the future.
     */
    override fun attachCompleter(completer: FutureAdapter.Completer): Any {
        return when (type) {
            0 -> {
                val included = target as RepeatingRequestWaiter
                included.completer = completer
                "WaitForRepeatingRequestStart[$included]"
            }
            11 -> {
                val included = target as FutureResult
                // Forwards the target future's outcome through the identity transform into the
                // completer on a direct executor, so no thread hop occurs.
                FutureUtils.propagate(false, included, FutureUtils.IDENTITY, completer, CameraExecutors.directExecutor())
                "nonCancellationPropagating[$included]"
            }
            12 -> {
                val included = target as SettableSurface
                included.completer = completer
                "SettableFuture hashCode: " + included.hashCode()
            }
            13 -> {
                val included = target as SurfaceOutputImpl
                included.closeCompleter = completer
                "SurfaceOutputImpl close future complete"
            }
            23 -> {
                val included = target as CameraController
                // Defers the work to the controller's executor, so the completer is driven from
                // there rather than from the calling thread.
                included.executor.execute(U_2(11, included, completer))
                "updateSessionConfigAsync"
            }
            25 -> {
                val included = target as PreCaptureTask
                val cameraThread = included.control.captureSession
                // An inactive session fails the future immediately. The preCaptureTriggered flag
                // below is set in both cases.
                if (!cameraThread.isActive) {
                    completer.setException(CanceledOperationException("Camera is not active."))
                } else {
                    // Builds one request from the session template with an AE precapture START
                    // trigger, and the PreCaptureCallback it carries holds the completer.
                    val thumbnail = androidx.camera.core.impl.J_2()
                    thumbnail.c = cameraThread.template
                    thumbnail.f = true

                    val packs = CaptureOptionsBuilder()
                    packs.setOption(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START)
                    thumbnail.c(packs.build())
                    thumbnail.b(PreCaptureCallback(completer))

                    val zXingScanHost = Collections.singletonList(thumbnail.d())
                    cameraThread.submitter.submitRequests(zXingScanHost)
                }
                included.state.preCaptureTriggered = true
                "AePreCapture"
            }
            26 -> {
                val included = target as androidx.camera.core.impl.J_2
                included.b(CaptureCompletionCallback(completer))
                "submitStillCapture"
            }
            else -> {
                // Any other code stores the completer on a ResultWaiter, which is the kind of
                // waiter whose future apply returns.
                val included = target as ResultWaiter
                included.completer = completer
                "waitFor3AResult"
            }
        }
    }

    override fun onBytes(bytes: ByteArray) {
        val included = target as UsbCableTransport
        included.b.onReceive(bytes);
    }

    override fun onTransformationInfo(info: TransformationInfo) {
        // For each output, the relative rotation is the info's rotation minus the output's own. It
        // is negated for mirrored outputs and wrapped into 0..359. Example: info 0 and output 90,
        // unmirrored, give -90, which becomes 270; mirrored, it gives 90.
        for ((key, value) in ((target as Map<*, *>).entries)) {
            val sensor = info.rotationDegrees() - (key as OutputConfig).rotationDegrees()

            val rotationDegrees = if (key.isMirroring()) -sensor else sensor
            // Kotlin's % keeps the dividend's sign, so 360 is added before the second modulo to
            // lift negative values into range.
            val handleInset = (rotationDegrees % 360 + 360) % 360
            (value as OutputSurface).updateRotation(handleInset, -1);
        }
    }
}
