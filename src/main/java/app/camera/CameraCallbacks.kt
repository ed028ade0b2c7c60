/*
 * Implements several callback interfaces with one class, carrying each callback's context in the
 * untyped slots first and second and casting them on use. Which interface method the caller
 * invokes decides the role. Where one method serves more than one role, kind chooses the branch.
 * The roles are forwarding image readers, checking resolved surfaces before a capture session
 * opens, giving a preview texture surface to a surface request, starting camera initialisation
 * futures, and handing printing and fiscal receipt events to their handlers. If first or second
 * does not match the cast a method expects, the call fails with ClassCastException.
 */
package app.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.view.Surface

import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.d0_2
import androidx.camera.core.impl.e0_2

import app.camera2.SyncCaptureSession
import app.camerax.CameraLog
import app.camerax.CameraRuntime
import app.camerax.ImageReaderWrapper
import app.camerax.InitTask
import app.camerax.SurfaceRequestData
import app.camerax.SurfaceRequestListener
import app.concurrent.AsyncResult
import app.executor.CameraExecutors
import app.functions.FunctionAdapter
import app.futures.FutureAdapter
import app.futures.FutureResolver
import app.futureutil.AsyncTransform
import app.futureutil.FailedFuture
import app.futureutil.FutureCallbackRunnable
import app.futureutil.FutureChain
import app.futureutil.FutureUtils
import app.imaging.ForwardingImageReader
import app.provider.CameraProviderState
import app.provider.InitCallback

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import zennonex.si.spletsispos.FiscalPotrdiRacun
import zennonex.si.spletsispos.escpos.DeviceTicket
import zennonex.si.spletsispos.escposparser.TicketParser
import zennonex.si.spletsispos.furs.SyncBackgroundTask
import zennonex.si.spletsispos.print.TiskanjeDokumentov

/**
 * Shared callback object; [kind] selects which camera, printing or fiscal callback it serves.
 */
class CameraCallbacks(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : SurfaceRequestListener, FutureResolver, d0_2, FiscalPotrdiRacun.IFiscalOnEor,
    DeviceTicket.IDeviceTicketConnected, AsyncTransform {

    /**
     * Kind 3 reads first as ImageReaderWrapper and any other kind reads it as
     * ForwardingImageReader. Both branches pass the reader held in first, not the argument, to the
     * d0_2 listener stored in second.
     */
    override fun a(imageReader: e0_2?) {
        when (kind) {
            3 -> {
                val reader = first as ImageReaderWrapper
                val listener = second as d0_2
                listener.a(reader)
            }
            else -> {
                val reader = first as ForwardingImageReader
                val listener = second as d0_2
                listener.a(reader)
            }
        }
    }

    /**
     * Each position in input is matched to the same position in the surfaces list from second, so
     * a null entry names the surface that could not be obtained. For example, input [s0, null, s2]
     * gives indexOf(null) = 1, and surfaces[1] goes into the SurfaceClosedException. The null
     * check runs before the empty check. An empty list fails with IllegalArgumentException, and
     * anything else completes at once with the same list.
     */
    override fun apply(input: Any?): AsyncResult {
        val session = first as SyncCaptureSession
        val surfaces = second as ArrayList<*>
        val list = input as List<Any?>
        CameraLog.debug("SyncCaptureSessionBase", "[" + session + "] getSurface...done")
        if (list.contains(null)) {
            val surface = surfaces[list.indexOf(null)] as DeferrableSurface
            val error = DeferrableSurface.SurfaceClosedException("Surface closed", surface)
            val identity = FutureUtils.identityFunction
            return FailedFuture(error)
        }
        if (list.isEmpty()) {
            val error = IllegalArgumentException("Unable to open capture session without surfaces")
            val identity = FutureUtils.identityFunction
            return FailedFuture(error)
        }
        return FutureUtils.immediateFuture(list)
    }

    /**
     * The texture's default buffer size is set to the requested resolution before it is wrapped in
     * a Surface, so frames arrive at that size. If textureEntry is null while camera or preview is
     * still set, the non-null assertion throws.
     */
    override fun onSurfaceRequested(request: SurfaceRequestData) {
        val controller = first as CameraController
        val executor = second as Executor
        val resolution = request.resolution
        // Nothing to provide once the camera has been stopped.
        if (controller.camera == null && controller.preview == null) {
            return
        }
        val textureEntry = controller.textureEntry!!
        val texture: SurfaceTexture = textureEntry.surfaceTexture()
        texture.setDefaultBufferSize(resolution.width, resolution.height)
        request.provideSurface(Surface(texture), executor, SurfaceReleaseCallback())
    }

    /**
     * The returned string is only a label for the completer; the work is started or stored as a
     * side effect.
     */
    override fun attachCompleter(completer: FutureAdapter.Completer?): Any? {
        when (kind) {
            2 -> {
                val runtime = first as CameraRuntime
                val context = second as Context
                val executor = runtime.executor
                // The start time comes from the monotonic clock, so wall-clock changes do not
                // shift it.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                executor.execute(InitTask(runtime, context, executor, completer, elapsedRealtime, 0))
                return "CameraX initInternal"
            }
            4 -> {
                val request = first as SurfaceRequestData
                (second as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            else -> {
                val providerState = first as CameraProviderState
                val runtime = second as CameraRuntime
                // Reading initFuture and attaching the listener both happen under
                // providerState.lock, so other holders of that lock see them as one step.
                synchronized(providerState.lock) {
                    val chain = FutureChain.from(providerState.initFuture)
                    val function = FunctionAdapter(runtime, 16)
                    val directExecutor = CameraExecutors.directExecutor()
                    val transformed = FutureUtils.transform(chain, function, directExecutor)
                    // InitCallback gets the completer, so the outcome of the transformed init
                    // future settles the future returned to the caller.
                    val callback = InitCallback(completer, runtime)
                    val listenerExecutor = CameraExecutors.directExecutor()
                    transformed.addListener(FutureCallbackRunnable(0, transformed, callback), listenerExecutor)
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
        }
    }

    override fun onDeviceConnected() {
        // Both casts allow null, so null slots are passed on unchanged to the printer.
        TiskanjeDokumentov.printTickets(first as Array<TicketParser>?, second as String?)
    }

    override fun onEorCreated(eor: String?) {
        // The EOR from the fiscal response is passed on together with the stored strings and
        // latch, which lets a waiting thread be released through the latch.
        SyncBackgroundTask.handleEor(first as Array<String>?, second as CountDownLatch?, eor)
    }
}
