/*
 * Keeps two untyped slots, handle and payload, whose contents depend on which constructor ran, and
 * each method casts them to the type it needs. The frame-buffer methods collect incoming bytes and
 * pass each complete frame to a FrameListener. The image methods forward to a wrapped ImageSource
 * and tag each acquired image with the pending request. The CaptureResult methods turn Camera2
 * metadata into EXIF attributes and 3A state values. Other methods delegate type-checker queries
 * to b_2, wrap CameraManager calls, create SoundPools and test emoji glyphs. No method checks
 * kind, so calling one on an instance built for another role fails at its cast.
 */
package app.camera2

import android.content.Context
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureResult
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.text.Editable
import android.text.Selection
import android.util.ArrayMap
import android.util.Size
import android.view.KeyEvent
import android.view.Surface

import androidx.camera.core.impl.I0_2
import androidx.camera.core.impl.d0_2
import androidx.camera.core.impl.e0_2
import androidx.camera.core.impl.o_2
import androidx.camera.core.impl.p_2
import androidx.camera.core.impl.q_2
import androidx.camera.core.impl.r_2
import androidx.camera.core.impl.s_2
import androidx.camera.core.impl.u_2
import androidx.cardview.widget.CardView
import androidx.work.impl.WorkDatabase_Impl

import audio.AudioContextConfig
import audio.PlayerHost
import availability.CameraAvailabilityCallback
import camera.CaptureResults
import camera.ImageFrame
import camera.ImageSource
import camera.Logs
import camera.SettableImageFrame
import capture.CaptureImageInfo
import compat.AvailabilityWrapper
import compat.CameraAccessFailure
import compat.DeviceStateCallbackWrapper
import compat.ManagerParams
import emoji.EmojiEntry
import emoji.EmojiMarkSpan
import emoji.PaintGlyphTester
import emoji.SpanMaker
import errortypes.ErrorKind
import errortypes.ErrorTypes
import executors.SerialExecutor
import exif.ExifBuilder
import exif.WhiteBalanceMode
import framecodec.FrameHeader
import frameerrors.FrameFormatException
import framelog.FrameLog
import frames.FrameBuffer
import frames.FrameListener
import futures.ResultCallback
import graphics.GlyphCompat
import listeners.ListenerAdapter
import names.Identifier
import processing.ProcessingImageInfo
import request.PendingCaptureRequest
import sync.CriticalWork
import telemetry.LoggingOptions
import telemetry.LoggingOptionsBuilder
import telemetryclient.TelemetryClient
import typemodel.CaptureKind
import typemodel.CapturedTypeRef
import typemodel.DefinitelyNotNullTypeRef
import typemodel.FlexibleTypeRef
import typemodel.SimpleTypeRef
import typemodel.TypeArgumentListRef
import typemodel.TypeArgumentsList
import typemodel.TypeConstructorRef
import typemodel.TypeRef
import typemodel.VarianceKind
import typeutils.TypeParameterBounds
import util.Checks
import util.ObjectPair
import variance.VarianceConverter

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.internal.mlkit_vision_barcode.M5_2
import com.google.android.gms.internal.mlkit_vision_barcode.O5_2

import kotlin.reflect.jvm.internal.impl.descriptors.l0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.H_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.I_2
import kotlin.reflect.jvm.internal.impl.types.C_2
import kotlin.reflect.jvm.internal.impl.types.K0_2
import kotlin.reflect.jvm.internal.impl.types.L_2
import kotlin.reflect.jvm.internal.impl.types.M_2
import kotlin.reflect.jvm.internal.impl.types.T_2
import kotlin.reflect.jvm.internal.impl.types.checker.D_2
import kotlin.reflect.jvm.internal.impl.types.checker.b_2
import kotlin.reflect.jvm.internal.impl.types.p0_2
import kotlin.reflect.jvm.internal.impl.types.w_2
import kotlin.reflect.jvm.internal.impl.types.x0_2
import kotlin.reflect.jvm.internal.impl.types.z0_2

import java.nio.BufferUnderflowException
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

open class CaptureResultHolder : e0_2, FrameBuffer, CriticalWork,
    kotlin.reflect.jvm.internal.impl.types.checker.d_2, u_2, ResultCallback {
    /**
     * Set by every constructor and never changed; toString reads it, and 12 selects the
     * parameter-list rendering.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped slot whose type depends on the constructor: an ImageSource, a ByteArray frame
     * buffer, a CameraManager, a substitution map, a PlayerHost and so on; each method casts it
     * without checking kind.
     */
    @JvmField
    var handle: Any? = null

    /**
     * Second untyped slot, filled per constructor like handle: a FrameListener, a CaptureResult or
     * PendingCaptureRequest, equality axioms, a SoundPool map, ManagerParams, among others.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Leaves both slots null, so any method that casts handle or payload to a non-null type fails
     * on this instance.
     */
    constructor() {
        kind = 4
    }

    constructor(listener: FrameListener) {
        kind = 5
        this.payload = listener
        // Starts the frame buffer as an empty ByteArray so the first append has something to
        // concatenate onto; without it append's cast of null fails.
        reset()
    }

    /**
     * The image methods (acquireLatestImage, getWidth, close and the rest) forward to this
     * ImageSource; wrapImage also needs a PendingCaptureRequest in payload, which this constructor
     * does not set.
     */
    constructor(handle: ImageSource) {
        kind = 2
        this.handle = handle
    }

    constructor(
        substitutions: HashMap<*, *>?,
        equalityAxioms: kotlin.reflect.jvm.internal.impl.types.checker.e_2,
        kotlinTypeRefiner: kotlin.reflect.jvm.internal.impl.types.checker.h_2,
        kotlinTypePreparator: kotlin.reflect.jvm.internal.impl.types.checker.g_2
    ) {
        // D0 reads handle as the substitution map, which may be null, and payload as the equality
        // axioms it consults.
        kind = 15
        this.handle = substitutions
        this.payload = equalityAxioms
    }

    constructor(
        loader: kotlin.reflect.jvm.internal.impl.load.kotlin.e_2?,
        memberAnnotations: HashMap<*, *>?,
        propertyConstants: HashMap<*, *>?
    ) {
        kind = 14
        this.handle = loader
        this.payload = memberAnnotations
    }

    /**
     * hasGlyph reads payload as the PaintGlyphTester whose paint it measures with.
     */
    constructor(metadataStore: EmojiMetadataStore?, spanMaker: SpanMaker?, glyphTester: PaintGlyphTester?) {
        kind = 3
        this.handle = metadataStore
        this.payload = glyphTester
    }

    constructor(context: Context, parameters: Int) {
        // kind takes the caller's number; only 10 builds the telemetry client and a -1 AtomicLong,
        // and every other value stores a fixed string in handle.
        kind = parameters
        when (parameters) {
            10 -> {
                this.payload = AtomicLong(-1L)
                val builder = LoggingOptionsBuilder(0)
                builder.api = "mlkit:vision"
                val options = LoggingOptions(builder.api)
                this.handle = TelemetryClient(context, TelemetryClient.API, options, com.google.android.gms.common.api.j_2.b)
            }
            else -> {
                context.applicationContext
                this.handle = "_androidx_security_master_key_"
            }
        }
    }

    constructor(handle: CardView?) {
        kind = 6
        this.payload = handle
    }

    constructor(context: Context, payload: ManagerParams?) {
        kind = 18
        // The camera-manager methods cast handle to this CameraManager and payload to
        // ManagerParams for its wrapper map and handler.
        this.handle = context.getSystemService("camera") as CameraManager?
        this.payload = payload
    }

    constructor(handle: PlayerHost?) {
        kind = 19
        this.handle = handle
        // getOrCreateSoundPool fills this map with one entry per distinct AudioAttributes.
        this.payload = HashMap<AudioAttributes, Any>()
    }

    constructor(handle: WorkDatabase_Impl, parameters: Int) {
        kind = parameters
        when (parameters) {
            // For kind 9 payload becomes a set that compares members by identity, so two equal but
            // distinct objects are both kept.
            9 -> {
                this.handle = handle
                this.payload = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
            }
            else -> {
                this.handle = handle
                this.payload = DatabaseBinding(handle, 3)
            }
        }
    }

    /**
     * Stores all three values as given; the caller must choose a kind and slot contents that fit
     * the methods it will call.
     */
    constructor(kind: Int, handle: Any?, payload: Any?) {
        this.kind = kind
        this.handle = handle
        this.payload = payload
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 12 starts an empty parameter list for addParam and toString and keeps the value
            // whose class name heads the rendering; any other kind stores the value and the
            // constructing thread.
            12 -> {
                this.payload = value
                this.handle = ArrayList<String>()
            }
            else -> {
                this.handle = value
                this.payload = Thread.currentThread()
            }
        }
    }

    /**
     * Add a param to the list rendered by [toString]
     *
     * @param value param value
     * @param name  param name
     */
    fun addParam(value: Any?, name: String?) {
        // Works only on kind 12 instances, where handle is the ArrayList; on others the cast
        // fails. Example: addParam(3, "id") appends the entry id=3.
        @Suppress("UNCHECKED_CAST")
        val params = this.handle as ArrayList<String>
        params.add("$name=$value")
    }

    /**
     * Removes every complete frame from the front of the buffer, in order, and hands each to the
     * listener; an incomplete tail stays buffered until append brings more bytes.
     */
    fun drainBuffer() {
        FrameLog.trace(handle as ByteArray)
        val params = handle as ByteArray
        // With no bytes there is no header to read, so there is nothing to drain.
        if (params.isEmpty()) return
        var collectionLength = 0
        try {
            // If the header cannot be parsed, the buffered bytes are discarded so that later
            // frames are not held up behind them.
            collectionLength = FrameHeader.payloadLength(params)
        } catch (e: FrameFormatException) {
            e.message
            reset()
            return
        }
        // A payload length of zero or less delivers nothing and leaves the buffer as it is.
        if (collectionLength > 0) {
            val data = handle as ByteArray
            // Header length depends on the high bit of the second byte
            val positionFrameLength = if (data.size < 2) -1 else if ((data[1].toInt() and 0x80) == 0x80) 4 + 1 else 4
            // Frame size is header bytes plus three plus the payload length plus four when a
            // checksum is present. Example: second byte 0x85 gives 5 header bytes, payload length
            // 10 and no checksum gives 5 + 2 + 1 + 10 = 18 bytes.
            val frameSize = positionFrameLength + 2 + 1 + collectionLength + if (FrameHeader.hasChecksum(data, true)) {
                4
            } else {
                0
            }
            // The frame is cut only once the buffer holds all of it; with 12 of 18 bytes buffered
            // the method returns and waits.
            if (frameSize > 0 && data.size >= frameSize) {
                val frame = data.copyOf(frameSize)
                // The leftover bytes become the new buffer before the listener runs, so a 25-byte
                // buffer with an 18-byte frame keeps 7 bytes.
                handle = data.copyOfRange(frameSize, data.size)
                FrameLog.traceFrame(frame)
                FrameLog.traceFrame(handle as ByteArray)
                (payload as FrameListener).onFrame(frame)
                // Recursion continues with the remainder, so one append can deliver several
                // frames, each in arrival order.
                drainBuffer()
            }
        }
    }

    /**
     * Synchronized, so two threads appending at once cannot interleave their bytes or drain the
     * same frame twice. Concatenates the old buffer and the new bytes (3 + 4 bytes give a 7-byte
     * array) and then drains. The listener is also called while the lock is held.
     */
    @Synchronized
    override fun append(bytes: ByteArray) {
        val parts = arrayOf(handle as ByteArray, bytes)
        var total = 0
        for (part in parts) {
            total += part.size
        }
        val merged = ByteArray(total)
        var offset = 0
        for (part in parts) {
            for (value in part) {
                merged[offset] = value
                offset++
            }
        }
        handle = merged
        drainBuffer()
    }

    override fun acquireLatestImage(): ImageFrame? {
        // Returns null when the source has no image; otherwise wrapImage attaches the pending
        // request's tag.
        val imageReference = (handle as ImageSource).acquireLatestImage()
        return wrapImage(imageReference)
    }

    override fun B0(): ImageFrame? {
        return wrapImage((handle as ImageSource).B0())
    }

    /**
     * The adapter receives this holder along with the caller's listener, so its callbacks can
     * refer to the wrapper rather than the raw source.
     */
    override fun H0(listener: d0_2, executor: Executor) {
        (handle as ImageSource).H0(ListenerAdapter(5, this, listener), executor)
    }

    override fun a(): I0_2? {
        return handle as I0_2?
    }

    /**
     * Writes EXIF tags only for values the CaptureResult actually carries; each missing key skips
     * its tag.
     */
    override fun b(builder: ExifBuilder) {
        CaptureResults.populateExifDefaults(this, builder)
        val attributes = builder.attributes
        val result = payload as CaptureResult
        // The crop region's size is written as the image width and length. Example: a crop of 4000
        // by 3000 pixels gives ImageWidth 4000 and ImageLength 3000.
        val rect = result[CaptureResult.SCALER_CROP_REGION]
        if (rect != null) {
            builder.setAttribute("ImageWidth", rect.width().toString(), attributes)
            builder.setAttribute("ImageLength", rect.height().toString(), attributes)
        }
        try {
            // The read sits in a try because the lookup can throw BufferUnderflowException; the
            // failure is logged and the remaining tags are still written.
            val jpegOrientation = result[CaptureResult.JPEG_ORIENTATION]
            if (jpegOrientation != null) {
                builder.setOrientationDegrees(jpegOrientation)
            }
        } catch (e: BufferUnderflowException) {
            Logs.warn("C2CameraCaptureResult", "Failed to get JPEG orientation.")
        }
        val exposure = result[CaptureResult.SENSOR_EXPOSURE_TIME]
        if (exposure != null) {
            // Exposure time is given in nanoseconds and EXIF expects seconds. Example: 10,000,000
            // ns divided by 1,000,000,000 gives "0.01".
            builder.setAttribute("ExposureTime", (exposure.toDouble() / TimeUnit.SECONDS.toNanos(1L)).toString(), attributes)
        }
        val aperture = result[CaptureResult.LENS_APERTURE]
        if (aperture != null) {
            builder.setAttribute("FNumber", aperture.toString(), attributes)
        }
        var sensitivity = result[CaptureResult.SENSOR_SENSITIVITY]
        if (sensitivity != null) {
            // The post-RAW sensitivity boost key only exists from API 24, so older devices use the
            // raw sensitivity.
            if (Build.VERSION.SDK_INT >= 24) {
                val rawSensitivityBoost = result[CaptureResult.CONTROL_POST_RAW_SENSITIVITY_BOOST]
                if (rawSensitivityBoost != null) {
                    sensitivity = (sensitivity * (rawSensitivityBoost / 100.0f).toInt())
                }
            }
            builder.setAttribute("SensitivityType", "3", attributes)
            // PhotographicSensitivity is capped at 65535; a computed 80000 is written as 65535.
            builder.setAttribute("PhotographicSensitivity", Math.min(65535, sensitivity).toString(), attributes)
        }
        val focalLength = result[CaptureResult.LENS_FOCAL_LENGTH]
        if (focalLength != null) {
            // Focal length becomes a rational with denominator 1000. Example: 4.38 mm gives
            // "4380/1000".
            builder.setAttribute("FocalLength", "${(focalLength * 1000.0f).toLong()}/1000", attributes)
        }
        val whiteBalance = result[CaptureResult.CONTROL_AWB_MODE]
        if (whiteBalance != null) {
            val mode = WhiteBalanceMode.AUTO
            // AWB mode 0 (off in Camera2) is tagged manual as "1"; every other mode counts as auto
            // and is tagged "0".
            val whiteBalanceMode = if (whiteBalance == 0) WhiteBalanceMode.MANUAL else mode
            var tagWhiteBalance: String? = null
            when (whiteBalanceMode) {
                WhiteBalanceMode.AUTO -> {
                    tagWhiteBalance = "0"
                }
                WhiteBalanceMode.MANUAL -> {
                    tagWhiteBalance = "1"
                }
            }
            builder.setAttribute("WhiteBalance", tagWhiteBalance, attributes)
        }
    }

    override fun c(): Long {
        // Returns -1 when the result has no sensor timestamp, so callers must treat -1 as missing.
        val timestamp = (payload as CaptureResult)[CaptureResult.SENSOR_TIMESTAMP] ?: return -1L
        return timestamp
    }

    override fun close() {
        (handle as ImageSource).close()
    }

    override fun s0(): CaptureResult? {
        return payload as CaptureResult?
    }

    /**
     * Builds one type for the intersection of the given types. Error types win over everything
     * else. If any element took the C_2 branch, the result combines the intersection of the mapped
     * list with the intersection of the M5_2.c values.
     */
    override fun c0(types: ArrayList<*>): K0_2 {
        val size = types.size
        // An empty list has no intersection and throws; a single type is returned unchanged
        // without any error or C_2 checks.
        if (size == 0) throw IllegalStateException("Expected some types")
        if (size == 1) return types.single() as K0_2

        var hasErrorType = false
        var hasDynamicType = false

        val flexibleBounds = types.map {
            val type = it as K0_2
            // If any of the types are error types, then the resulting type should be an error type.
            hasErrorType = hasErrorType || O5_2.a(type)

            when (type) {
                is T_2 -> {
                    type
                }
                is C_2 -> {
                    // For a C_2 element its b member goes into the mapped list in place of the
                    // element itself, and the flag routes the result to the combined branch below.
                    hasDynamicType = true
                    type.b
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        val simpleType: K0_2 = when {
            hasErrorType ->
                ErrorTypes.create(
                    ErrorKind.INTERSECTION_OF_ERROR_TYPES, types.toString()
                )
            hasDynamicType -> {
                // These values are taken from the original list, not from the mapped one.
                val rawUpperBounds = types.map { M5_2.c(it as K0_2) }
                M_2.c(D_2.a.b(flexibleBounds), D_2.a.b(rawUpperBounds))
            }
            else ->
                D_2.a.b(flexibleBounds)
        }

        return simpleType
    }

    override fun getWidth(): Int {
        return (handle as ImageSource).width
    }

    override fun getHeight(): Int {
        return (handle as ImageSource).height
    }

    override fun m(): Int {
        return (handle as ImageSource).m()
    }

    override fun r() {
        (handle as ImageSource).r()
    }

    override fun getSurface(): Surface? {
        return (handle as ImageSource).surface
    }

    /**
     * Releases the Surface before the SurfaceTexture; the result value is ignored.
     */
    override fun onSuccess(result: Any?) {
        (handle as Surface).release()
        (payload as SurfaceTexture).release()
    }

    override fun onFailure(error: Throwable) {
        // Any failure is rethrown as IllegalStateException with the original error as its cause.
        throw IllegalStateException("Future should never fail. Did it get completed by GC?", error)
    }

    /**
     * Requires a pending request in payload and clears it after use, so only the first image
     * acquired gets tagged. A second call with a non-null image fails the state check.
     */
    fun wrapImage(imageReference: ImageFrame?): SettableImageFrame? {
        imageReference ?: return null

        val pendingRequest = payload as PendingCaptureRequest?
        Checks.checkState("Pending request should not be null", pendingRequest != null)

        val tagBundle = I0_2(ArrayMap<String, Any>().apply {
            // Only the first of the request's tag values is stored, under the request's tag key.
            put(pendingRequest!!.tagKey, pendingRequest.tagValues[0])
        })

        payload = null

        return SettableImageFrame(
            imageReference,
            Size(imageReference.width, imageReference.height),
            ProcessingImageInfo(CaptureImageInfo(null, tagBundle, imageReference.imageInfo().timestamp()))
        )
    }

    override fun h0(): o_2 {
        // A result without the AE state key gives UNKNOWN, and so does any state value not listed
        // below; the latter is also logged.
        val aeMode = (payload as CaptureResult)[CaptureResult.CONTROL_AE_STATE] ?: return o_2.UNKNOWN
        when (aeMode) {
            CaptureResult.CONTROL_AE_STATE_INACTIVE -> {
                return o_2.INACTIVE
            }
            // Precapture is reported as SEARCHING, so callers cannot tell it apart from an
            // ordinary AE search.
            CaptureResult.CONTROL_AE_STATE_PRECAPTURE,
            CaptureResult.CONTROL_AE_STATE_SEARCHING -> {
                return o_2.SEARCHING
            }
            CaptureResult.CONTROL_AE_STATE_CONVERGED -> {
                return o_2.CONVERGED
            }
            CaptureResult.CONTROL_AE_STATE_LOCKED -> {
                return o_2.LOCKED
            }
            CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED -> {
                return o_2.FLASH_REQUIRED
            }
            else -> {
                Logs.debug("C2CameraCaptureResult", "Undefined ae state: $aeMode")
                return o_2.UNKNOWN
            }
        }
    }

    fun getAfMode(): p_2 {
        val afMode = (payload as CaptureResult)[CaptureResult.CONTROL_AF_MODE] ?: return p_2.UNKNOWN
        when (afMode) {
            // EDOF counts as OFF, and macro is grouped with auto as ON_MANUAL_AUTO.
            CaptureResult.CONTROL_AF_MODE_OFF,
            CaptureResult.CONTROL_AF_MODE_EDOF -> return p_2.OFF
            CaptureResult.CONTROL_AF_MODE_AUTO,
            CaptureResult.CONTROL_AF_MODE_MACRO -> return p_2.ON_MANUAL_AUTO
            CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
            CaptureResult.CONTROL_AF_MODE_CONTINUOUS_VIDEO -> return p_2.ON_CONTINUOUS_AUTO
            else -> {
                Logs.debug("C2CameraCaptureResult", "Undefined af mode: $afMode")
                return p_2.UNKNOWN
            }
        }
    }

    override fun w0(): q_2 {
        val afState = (payload as CaptureResult)[CaptureResult.CONTROL_AF_STATE] ?: return q_2.UNKNOWN
        when (afState) {
            CaptureResult.CONTROL_AF_STATE_INACTIVE -> {
                return q_2.INACTIVE
            }
            // Active and passive scans both map to SCANNING; the focused and unfocused outcomes
            // keep separate values.
            CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN,
            CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN -> {
                return q_2.SCANNING
            }
            CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED -> {
                return q_2.LOCKED_FOCUSED
            }
            CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED -> {
                return q_2.LOCKED_NOT_FOCUSED
            }
            CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED -> {
                return q_2.PASSIVE_FOCUSED
            }
            CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED -> {
                return q_2.PASSIVE_NOT_FOCUSED
            }
            else -> {
                Logs.debug("C2CameraCaptureResult", "Undefined af state: $afState")
                return q_2.UNKNOWN
            }
        }
    }

    override fun v0(): Int {
        return (handle as ImageSource).v0()
    }

    override fun u(): r_2 {
        val awbState = (payload as CaptureResult)[CaptureResult.CONTROL_AWB_STATE] ?: return r_2.UNKNOWN
        when (awbState) {
            // Camera2's SEARCHING state is reported as METERING; missing or unlisted states give
            // UNKNOWN.
            CaptureResult.CONTROL_AWB_STATE_INACTIVE -> {
                return r_2.INACTIVE
            }
            CaptureResult.CONTROL_AWB_STATE_SEARCHING -> {
                return r_2.METERING
            }
            CaptureResult.CONTROL_AWB_STATE_CONVERGED -> {
                return r_2.CONVERGED
            }
            CaptureResult.CONTROL_AWB_STATE_LOCKED -> {
                return r_2.LOCKED
            }
            else -> {
                Logs.debug("C2CameraCaptureResult", "Undefined awb state: $awbState")
                return r_2.UNKNOWN
            }
        }
    }

    override fun y(): s_2 {
        val flashState = (payload as CaptureResult)[CaptureResult.FLASH_STATE] ?: return s_2.UNKNOWN
        when (flashState) {
            // A partial flash counts as FIRED, and a charging flash is reported as NONE like an
            // unavailable one.
            CaptureResult.FLASH_STATE_FIRED,
            CaptureResult.FLASH_STATE_PARTIAL -> {
                return s_2.FIRED
            }
            CaptureResult.FLASH_STATE_UNAVAILABLE,
            CaptureResult.FLASH_STATE_CHARGING -> {
                return s_2.NONE
            }
            CaptureResult.FLASH_STATE_READY -> {
                return s_2.READY
            }
            else -> {
                Logs.debug("C2CameraCaptureResult", "Undefined flash state: $flashState")
                return s_2.UNKNOWN
            }
        }
    }

    /**
     * Records the four values on the card view, then passes each one plus the matching inset to
     * CardView.a. Example: left 2 with an inset of 3 passes 5.
     */
    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = payload as CardView
        cardView.d.set(left, top, right, bottom)
        val insets = cardView.c
        CardView.a(cardView, left + insets.left, top + insets.top, right + insets.right, bottom + insets.bottom)
    }

    // region Sound

    fun getOrCreateSoundPool(context: AudioContextConfig) {
        val attrs = context.buildAttributes()
        @Suppress("UNCHECKED_CAST")
        val map = (this.payload as HashMap<AudioAttributes, Any>)
        if (!map.containsKey(attrs)) {
            val pool = SoundPool.Builder()
                .setAudioAttributes(attrs)
                .setMaxStreams(32)
                .build()
            (handle as PlayerHost).handleLog("Create SoundPool with $attrs")
            val wrapper = xyz.luan.audioplayers.player.l_2(pool)
            pool.setOnLoadCompleteListener(xyz.luan.audioplayers.player.h_2(this, wrapper))
            map[attrs] = wrapper
        }
    }

    // end region

    // region Camera manager

    fun unregisterAvailabilityCallback2(callback: CameraManager.AvailabilityCallback?) {
        var delegate: AvailabilityWrapper? = null
        if (callback != null) {
            val session = payload as ManagerParams

            synchronized(session.wrappers) {
                delegate = session.wrappers.remove(callback) as AvailabilityWrapper?
            }
        }

        delegate?.disable()
        (handle as CameraManager).unregisterAvailabilityCallback(delegate)
    }

    @Throws(CameraAccessFailure::class)
    fun getCameraCharacteristics2(cameraId: String?): CameraCharacteristics {
        try {
            // A null cameraId throws NullPointerException here; CameraAccessException is rethrown
            // as CameraAccessFailure.
            return (handle as CameraManager).getCameraCharacteristics(cameraId!!)
        } catch (e: CameraAccessException) {
            throw CameraAccessFailure(e)
        }
    }

    @Throws(CameraAccessFailure::class)
    fun getEmptySet(): Set<*> {
        return Collections.EMPTY_SET
    }

    @Throws(CameraAccessFailure::class)
    fun openCamera2(cameraId: String?, executor: SerialExecutor, callback: CameraDevice.StateCallback) {
        // The wrapper carries the caller's executor, and the open call uses the handler stored in
        // ManagerParams.
        val cameraDeviceStateCallback = DeviceStateCallbackWrapper(executor, callback)
        val session = payload as ManagerParams
        try {
            (handle as CameraManager).openCamera(cameraId!!, cameraDeviceStateCallback, session.handler)
        } catch (e: CameraAccessException) {
            throw CameraAccessFailure(e)
        }
    }

    /**
     * Reuses the wrapper already stored for this callback, so registering the same callback twice
     * passes the same wrapper object. Unregistering later can then find it by callback. The map is
     * read and written under the wrappers lock.
     */
    fun registerAvailabilityCallback2(executor: SerialExecutor?, callback: CameraAvailabilityCallback?) {
        val session = payload as ManagerParams
        val delegate: AvailabilityWrapper
        synchronized(session.wrappers) {
            val tmp = session.wrappers[callback] as AvailabilityWrapper?
            if (tmp != null) {
                delegate = tmp
            } else {
                delegate = AvailabilityWrapper(executor, callback)
                session.wrappers[callback] = delegate
            }
        }
        (handle as CameraManager).registerAvailabilityCallback(delegate, session.handler)
    }

    // end region

    override fun execute(): Any? {
        // Reads the uploader's c member as the event store and hands it a StoreOperation built
        // with 8, the store and the request; whatever r returns is the result.
        val uploader = handle as Uploader
        val request = payload as com.google.android.datatransport.runtime.e_2
        val eventStore = uploader.c as SQLiteEventStore
        val uploadCallback = eventStore.r(
            StoreOperation(8, eventStore, request)
        )
        return uploadCallback
    }

    /**
     * Most of the following overrides forward to a b_2 function, passing this holder where that
     * function needs the checker context.
     */
    override fun o0(g: TypeRef): TypeRef {
        return b_2.V(this, g)
    }

    /**
     * A SimpleTypeRef counts its own arguments through b_2, and a TypeArgumentsList reports its
     * size. Any other implementation throws IllegalStateException naming its class.
     */
    override fun A(argumentList: TypeArgumentListRef): Int {
        if (argumentList is SimpleTypeRef) {
            return b_2.b(argumentList as TypeRef)
        }
        if (argumentList !is TypeArgumentsList) {
            error("unknown type argument list type: $argumentList, ${argumentList::class}")
        }
        return argumentList.size
    }

    override fun A0(inferenceConstructor: kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2): x0_2? {
        return b_2.P(inferenceConstructor)
    }

    override fun B(typeConstructor: TypeConstructorRef): Boolean {
        return b_2.v(typeConstructor)
    }

    override fun C(flexibleType: FlexibleTypeRef): kotlin.reflect.jvm.internal.impl.load.java.lazy.types.k_2? {
        return b_2.g(flexibleType)
    }

    override fun C0(typeConstructor: TypeConstructorRef): List<Any?> {
        return b_2.p(typeConstructor)
    }

    override fun D(receiver: CapturedTypeRef): Boolean {
        return receiver is kotlin.reflect.jvm.internal.impl.resolve.calls.inference.a_2
    }

    /**
     * Two constructors match if b_2.a says so or if the equality axioms in payload say so. Failing
     * both, they still match when the substitution map sends either one exactly to the other.
     */
    override fun D0(left: TypeConstructorRef, right: TypeConstructorRef): Boolean {
        require(left is p0_2)
        require(right is p0_2)
        if (!b_2.a(left, right)) {
            @Suppress("UNCHECKED_CAST")
            val substitutions = handle as Map<Any?, Any?>?
            if (!(payload as kotlin.reflect.jvm.internal.impl.types.checker.e_2).a(left, right)) {
                // Without a substitution map, two constructors that neither check accepts are
                // unequal.
                if (substitutions != null) {
                    val mappedLeft = substitutions[left] as p0_2?
                    val mappedRight = substitutions[right] as p0_2?
                    if (mappedLeft != null && mappedLeft == right || mappedRight != null && mappedRight == left) {
                        return true
                    }
                }
                return false
            }
        }
        return true
    }

    override fun E(typeConstructor: TypeConstructorRef): l0_2? {
        return b_2.q(typeConstructor)
    }

    override fun E0(typeConstructor: TypeConstructorRef): Boolean {
        return b_2.B(typeConstructor)
    }

    override fun F(receiver: x0_2): K0_2 {
        return receiver.type.l0()
    }

    override fun F0(type: TypeRef): p0_2 {
        val simple = b_2.h(type)
        // Uses b_2.h's result when it is non-null, otherwise the lower bound from Q, and then
        // takes b_2.S of that.
        return b_2.S(simple ?: Q(type))
    }

    override fun G(type: TypeRef) {
        b_2.f(type)
    }

    override fun G0(typeConstructor: TypeConstructorRef): Boolean {
        return b_2.D(typeConstructor)
    }

    override fun H(flexibleType: FlexibleTypeRef): T_2? {
        return b_2.U(flexibleType)
    }

    override fun I(receiver: l0_2): VarianceKind {
        val variance = receiver.H()
        return VarianceConverter.convert(variance)
    }

    override fun I0(type: SimpleTypeRef): TypeArgumentListRef? {
        return b_2.c(type)
    }

    override fun J(capturedType: CapturedTypeRef): kotlin.reflect.jvm.internal.impl.types.checker.o_2? {
        return b_2.T(capturedType)
    }

    override fun J0(type: TypeRef): T_2? {
        return b_2.r(type)
    }

    /**
     * Does nothing; the arguments are ignored.
     */
    override fun K(type: SimpleTypeRef, typeConstructor: TypeConstructorRef) {}

    /**
     * Same dispatch as A: a SimpleTypeRef is read through b_2.m, a TypeArgumentsList by position,
     * and any other list type throws.
     */
    override fun K0(argumentList: TypeArgumentListRef, index: Int): x0_2 {
        if (argumentList is SimpleTypeRef) {
            return b_2.m(argumentList as TypeRef, index)
        }
        if (argumentList !is TypeArgumentsList) {
            error("unknown type argument list type: $argumentList, ${argumentList::class}")
        }
        return argumentList.get(index) as x0_2
    }

    override fun M(first: SimpleTypeRef, second: SimpleTypeRef): K0_2? {
        return b_2.l(this, first, second)
    }

    override fun N(type: SimpleTypeRef) {
        b_2.H(type)
    }

    override fun O(type: SimpleTypeRef): Set<Any?> {
        return b_2.O(this, type)
    }

    override fun P(type: SimpleTypeRef): CapturedTypeRef? {
        return b_2.d(this, type)
    }

    /**
     * Prefers the J value of b_2.f's result and otherwise falls back to b_2.h, which must then be
     * non-null or the call throws NullPointerException.
     */
    override fun Q(type: TypeRef): T_2 {
        val flexible = b_2.f(type)
        if (flexible != null) {
            val lower = b_2.J(flexible)
            if (lower != null) {
                return lower
            }
        }
        return b_2.h(type)!!
    }

    override fun R(typeConstructor: TypeConstructorRef): Boolean {
        return b_2.z(typeConstructor)
    }

    override fun S(type: SimpleTypeRef, index: Int): x0_2? {
        // Returns null for any index outside zero up to the argument count. Example: with two
        // arguments, index 2 or -1 gives null.
        if (index >= 0 && index < b_2.b(type)) {
            return b_2.m(type, index)
        }
        return null
    }

    override fun T(definitelyNotNullType: DefinitelyNotNullTypeRef): T_2? {
        return b_2.M(definitelyNotNullType)
    }

    override fun U(type: TypeRef): Boolean {
        return b_2.y(type)
    }

    override fun V(type: TypeRef): Boolean {
        return type is SimpleTypeRef && b_2.C(type)
    }

    override fun W(type: TypeRef, index: Int): x0_2? {
        return b_2.m(type, index)
    }

    override fun X(type: TypeRef): K0_2? {
        return b_2.L(type)
    }

    override fun Y(type: TypeRef): List<Any?> {
        return b_2.n(type)
    }

    override fun Z(receiver: TypeRef): Boolean {
        return receiver is kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.j_2
    }

    override fun a0(receiver: x0_2): VarianceKind {
        val variance = receiver.a()
        return VarianceConverter.convert(variance)
    }

    override fun b0(type: SimpleTypeRef): p0_2? {
        return b_2.S(type)
    }

    override fun d(capturedType: CapturedTypeRef): K0_2? {
        return b_2.K(capturedType)
    }

    override fun d0(type: SimpleTypeRef): Boolean {
        return b_2.F(type)
    }

    override fun e(type: SimpleTypeRef): Boolean {
        return b_2.v(b_2.S(type))
    }

    /**
     * Mirrors Q but takes the U value of b_2.f's result before falling back to b_2.h.
     */
    override fun e0(type: TypeRef): T_2 {
        val flexible = b_2.f(type)
        if (flexible != null) {
            val upper = b_2.U(flexible)
            if (upper != null) {
                return upper
            }
        }
        return b_2.h(type)!!
    }

    /**
     * Returns the M value of b_2.e's result when both are present; otherwise the type comes back
     * unchanged.
     */
    override fun f(type: SimpleTypeRef): SimpleTypeRef {
        val definitelyNotNull = b_2.e(type)
        if (definitelyNotNull != null) {
            val original = b_2.M(definitelyNotNull)
            if (original != null) {
                return original
            }
        }
        return type
    }

    override fun f0(first: SimpleTypeRef, second: SimpleTypeRef): Boolean {
        return b_2.t(first, second)
    }

    override fun g(flexibleType: FlexibleTypeRef): T_2? {
        return b_2.J(flexibleType)
    }

    override fun g0(type: SimpleTypeRef): Boolean {
        val simple = b_2.h(type)
        // True only when b_2.h gives a value and b_2.d on that value is non-null.
        return (if (simple != null) b_2.d(this, simple) else null) != null
    }

    override fun h(capturedType: CapturedTypeRef): CaptureKind? {
        return b_2.k(capturedType)
    }

    override fun i(type: TypeRef): T_2? {
        return b_2.h(type)
    }

    /**
     * Replaces the type with b_2.W of its b_2.h value with true passed; if either step gives null,
     * the original type is returned.
     */
    override fun i0(type: TypeRef): TypeRef {
        val simple = b_2.h(type)
        if (simple != null) {
            val nullable = b_2.W(simple, true)
            if (nullable != null) {
                return nullable
            }
        }
        return type
    }

    override fun j(typeConstructor: TypeConstructorRef): Boolean {
        return b_2.A(typeConstructor)
    }

    override fun k(typeConstructor: TypeConstructorRef): Collection<Any?> {
        return b_2.R(typeConstructor)
    }

    override fun k0(type: SimpleTypeRef): Boolean {
        // Requires b_2.D on the F0 constructor and b_2.E false; F0 may itself fall back through Q.
        return b_2.D(F0(type)) && !b_2.E(type)
    }

    override fun l(type: SimpleTypeRef, status: CaptureKind): T_2? {
        return b_2.j(type, status)
    }

    override fun l0(type: SimpleTypeRef, nullable: Boolean): T_2? {
        return b_2.W(type, nullable)
    }

    override fun m0(type: SimpleTypeRef): Boolean {
        return b_2.C(type)
    }

    override fun n(type: TypeRef): Boolean {
        return b_2.E(type)
    }

    override fun n0(type: SimpleTypeRef): w_2? {
        return b_2.e(type)
    }

    override fun o(typeConstructor: TypeConstructorRef): Boolean {
        return b_2.x(typeConstructor)
    }

    override fun p(type: TypeRef): Boolean {
        // True when b_2.C gives different answers for the Q result and the e0 result of the same
        // type.
        return b_2.C(Q(type)) != b_2.C(e0(type))
    }

    override fun p0(receiver: x0_2): Boolean {
        return receiver.c()
    }

    override fun q(type: TypeRef): Boolean {
        val simple = b_2.h(type)
        // True only when b_2.h gives a value and b_2.e on it is non-null.
        return (if (simple != null) b_2.e(simple) else null) != null
    }

    override fun q0(typeConstructor: TypeConstructorRef): Boolean {
        return b_2.w(typeConstructor)
    }

    override fun r0(type: TypeRef): C_2? {
        return b_2.f(type)
    }

    override fun s(typeConstructor: TypeConstructorRef): Boolean {
        return b_2.u(typeConstructor)
    }

    override fun t(type: SimpleTypeRef): Boolean {
        return b_2.A(b_2.S(type))
    }

    override fun t0(parameter: l0_2, typeConstructor: TypeConstructorRef): Boolean {
        return b_2.s(parameter, typeConstructor)
    }

    override fun u0(typeConstructor: TypeConstructorRef): Int {
        return b_2.N(typeConstructor)
    }

    override fun v(type: TypeRef): z0_2? {
        return b_2.i(type)
    }

    override fun w(type: SimpleTypeRef) {
        b_2.I(type)
    }

    override fun x(typeConstructor: TypeConstructorRef, index: Int): l0_2? {
        return b_2.o(typeConstructor, index)
    }

    override fun x0(capturedType: CapturedTypeRef): Boolean {
        return b_2.G(capturedType)
    }

    override fun y0(type: TypeRef): Int {
        return b_2.b(type)
    }

    override fun z(type: SimpleTypeRef): kotlin.reflect.jvm.internal.impl.types.checker.c_2? {
        return b_2.Q(this, type)
    }

    override fun z0(parameter: l0_2): L_2? {
        return TypeParameterBounds.upperBound(parameter)
    }

    fun visitMember(name: Identifier, desc: String?): SignatureAnnotationVisitor {
        val signature = H_2.d(name.asString(), desc)
        return SignatureAnnotationVisitor(this, signature)
    }

    /**
     * Kind 12 renders the stored value's class name followed by the added parameters in braces.
     * Example: parameters id=3 and x=1 give Name{id=3, x=1}. Every other kind uses the default
     * rendering.
     */
    override fun toString(): String {
        when (kind) {
            12 -> {
                val builder = StringBuilder(100)
                builder.append(payload!!.javaClass.simpleName)
                builder.append('{')
                val list = handle as ArrayList<*>
                val sum = list.size
                for (i in 0 until sum) {
                    builder.append(list[i] as String?)
                    // The separator is skipped after the last entry, so one parameter gives no
                    // trailing comma.
                    if (i < sum - 1) builder.append(", ")
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Discards all buffered bytes; the FrameListener constructor calls it, and drainBuffer calls
     * it after a header parse failure.
     */
    override fun reset() {
        handle = ByteArray(0)
    }

    /**
     * Decides once per entry whether the paint can draw the text between start and end, and stores
     * the answer in glyphState so later calls skip measuring. Only state 2 counts as drawable.
     */
    fun hasGlyph(text: CharSequence, start: Int, end: Int, memoizedFont: EmojiEntry): Boolean {
        // Glyph state: 0 = not checked yet, 1 = no glyph, 2 = has glyph
        if (memoizedFont.glyphState == 0) {
            val tester = payload as PaintGlyphTester
            val table = memoizedFont.metadata()
            val offset = table.offset(8)
            // SDK level the emoji was added in, as recorded in the metadata
            val sdkAdded = if (offset != 0) table.buffer.getShort(offset + table.position) else 0.toShort()
            val sdk = Build.VERSION.SDK_INT
            // From API 23 the paint is always asked. Below it, an emoji recorded as added after
            // the running SDK is treated as missing without measuring.
            val hasGlyph: Boolean = if (sdk >= 23 || sdkAdded <= sdk) {
                val builders = PaintGlyphTester.builders
                // The StringBuilder lives in a thread-local and is cleared before use, so each
                // thread reuses one builder instead of allocating per call.
                if (builders.get() == null) {
                    builders.set(StringBuilder())
                }
                val builder = builders.get() as StringBuilder
                builder.setLength(0)
                for (index in start until end) {
                    builder.append(text[index])
                }
                val paint = tester.paint
                val candidate = builder.toString()
                // API 23 and later use the platform glyph check; earlier levels estimate from
                // measured widths and bounds.
                if (Build.VERSION.SDK_INT >= 23) {
                    GlyphCompat.Api23.hasGlyph(paint, candidate)
                } else run {
                    val length = candidate.length
                    // A single whitespace character is accepted, since its measurements cannot be
                    // compared with the fallback string used below.
                    if (length == 1 && Character.isWhitespace(candidate[0])) {
                        return@run true
                    }
                    val missingWidth = paint.measureText("\udb3f\udffd")
                    val mWidth = paint.measureText("m")
                    val width = paint.measureText(candidate)
                    var sum = 0.0f
                    // Zero width means nothing was drawn.
                    if (width == 0.0f) {
                        return@run false
                    }
                    if (candidate.codePointCount(0, candidate.length) > 1) {
                        // A sequence of several code points that renders wider than two letter m
                        // widths is taken as not joined into one glyph.
                        if (width > mWidth * 2.0f) {
                            return@run false
                        }
                        var index = 0
                        while (index < length) {
                            val next = Character.charCount(candidate.codePointAt(index)) + index
                            sum += paint.measureText(candidate, index, next)
                            index = next
                        }
                        // If the whole sequence is at least as wide as its code points measured
                        // one by one, nothing was combined. Example: three parts of 10 each sum to
                        // 30, so a width of 30 fails and 12 passes.
                        if (width >= sum) {
                            return@run false
                        }
                    }
                    // Equal width with the fixed comparison string is not decisive, so the bounds
                    // of both strings are compared. Any difference means a real glyph; equal
                    // bounds mean missing.
                    if (width == missingWidth) {
                        val pairs = GlyphCompat.rectPairs
                        // The Rect pair is thread-local and reused; an existing pair is emptied
                        // first so earlier bounds cannot leak into this comparison.
                        var pair = pairs.get() as ObjectPair?
                        if (pair == null) {
                            pair = ObjectPair(Rect(), Rect())
                            pairs.set(pair)
                        } else {
                            (pair.first as Rect).setEmpty()
                            (pair.second as Rect).setEmpty()
                        }
                        val textBounds = pair.second
                        val missingBounds = pair.first as Rect
                        paint.getTextBounds("\udb3f\udffd", 0, 2, missingBounds)
                        paint.getTextBounds(candidate, 0, length, textBounds as Rect)
                        !missingBounds.equals(textBounds)
                    } else {
                        true
                    }
                }
            } else {
                false
            }
            // Stores 2 for drawable and 1 for not, so the state never returns to 0 and the check
            // never runs again for this entry.
            memoizedFont.glyphState = if (hasGlyph) 2 else 1
        }
        return memoizedFont.glyphState == 2
    }

    companion object {
        @JvmStatic
        fun deleteSpanAtSelection(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            // Any modifier key pressed means the span is not deleted and the method returns false.
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor qualifies; a selected range or a missing selection (-1)
                // returns false.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, EmojiMarkSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Forward delete removes a span starting at the cursor, backspace one
                            // ending there, and either removes a span the cursor sits strictly
                            // inside. Example: span 4 to 6 with the cursor at 6 and backspace
                            // deletes 4 to 6. Only the first matching span is deleted.
                            if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                                editable.delete(spanStart, spanEnd)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }
}
