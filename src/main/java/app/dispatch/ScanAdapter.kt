/*
 * One class plays many unrelated roles: the integer `type` records which role an instance has, and
 * `target` holds the object for that role. Each method casts `target` to the class it needs, so a
 * method only works on an instance built for the matching role, and any other call throws
 * ClassCastException. The String/Charset constructor encodes a string into an int array of byte
 * values, ECI markers (ECI value plus 256) and 1000 for a special character. charAt, subSequence,
 * isEci, eciValue, length and toString then read that array. Other roles copy barcode fields from
 * R7_2 into app data types, write typed protobuf fields to a q_2, copy or re-encode capture frames
 * as JPEG packets, dispatch window insets and schedule stored work.
 */
package app.dispatch

import imagecapture.CaptureException
import imagecapture.CaptureUseCase
import imagecapture.ImageFrame
import imagecapture.Texts

import imaging.ExifData
import imaging.Transforms

import android.database.Cursor
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.util.Size
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.camera.core.impl.q0_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver

import app.codec.CharacterSource
import app.codec.CharsetEci
import app.codec.EncoderSet
import app.codec.PathEdge

import barcode.BarcodeResult

import barcodedata.CoordinatePair
import barcodedata.DataEntry
import barcodedata.DateEntry
import barcodedata.LicenseFields
import barcodedata.LinkEntry
import barcodedata.TypedLines
import barcodedata.TypedMessage
import barcodedata.TypedText

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.internal.mlkit_vision_barcode.H5_2
import com.google.android.gms.internal.mlkit_vision_barcode.I5_2
import com.google.android.gms.internal.mlkit_vision_barcode.R7_2
import com.google.android.gms.internal.mlkit_vision_barcode.q5_2
import com.google.android.gms.internal.mlkit_vision_barcode.r5_2
import com.google.android.gms.internal.mlkit_vision_barcode.t5_2
import com.google.android.gms.internal.mlkit_vision_barcode.t7_2
import com.google.android.material.navigation.NavigationView
import com.google.crypto.tink.shaded.protobuf.M_2
import com.google.crypto.tink.shaded.protobuf.d0_2
import com.google.crypto.tink.shaded.protobuf.i_2
import com.google.crypto.tink.shaded.protobuf.q_2
import com.google.crypto.tink.shaded.protobuf.r0_2
import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector

import descriptorcopies.CopiedDescriptor
import descriptornames.DescriptorName

import devicequirks.CaptureQuirk
import devicequirks.ValueQuirk

import diagnostics.DiagnosticsListener
import diagnostics.DiagnosticsLog

import edits.EditTextHelper

import environment.ModuleCheck

import eventstore.ContextQuery
import eventstore.CursorFunction
import eventstore.MetadataEntry

import exifio.ExifReader

import futures.AsyncMapper
import futures.FutureHelpers
import futures.ResultCallback

import guards.GuardedWork

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Objects

import jpeg.JpegEncodeException
import jpeg.YuvToJpeg

import kotlin.reflect.jvm.internal.impl.descriptors.A_2
import kotlin.reflect.jvm.internal.impl.descriptors.B_2
import kotlin.reflect.jvm.internal.impl.descriptors.H_2
import kotlin.reflect.jvm.internal.impl.descriptors.Z_2
import kotlin.reflect.jvm.internal.impl.descriptors.w_2
import kotlin.reflect.jvm.internal.impl.types.L_2

import mappers.ValueMapper

import menus.MenuCallback
import menus.MenuModel

import packets.SimplePacket

import panels.InsetPanel

import pending.PendingFuture

import quirks.JpegQuirk

import records.DetailRecord

import requests.JpegRequest

import schedulers.WorkScheduler

import sessions.ReaderSession

import si.zennonex.blagajna.dao.Messages

import streams.FlushedStream

import suppliers.ResultSupplier

import values.TaggedValue

import viewinsets.InsetsListener
import viewinsets.InsetsState
import viewinsets.InsetsViewHelper

class ScanAdapter : ResultSupplier, ResultCallback, A_2, t7_2, BarcodeResult, AsyncMapper, CharacterSource, MenuCallback,
    InsetsListener, DiagnosticsListener, GuardedWork, CursorFunction,
    com.nostra13.universalimageloader.core.download.d_2 {

    // Selects which role this instance plays
    @JvmField
    val type: Int

    /**
     * This is the object every method casts and delegates to. It is mutable, so a caller may
     * replace it after construction, and its class must match the role.
     */
    @JvmField
    var target: Any? = null

    /**
     * Stores the role and the target exactly as given, with no check that the two agree.
     */
    constructor(o: Any?, i: Int) {
        type = i
        target = o
    }

    /**
     * Fills `target` by looking up a quirk object in q0 by its class. Role 1 keeps the
     * CaptureQuirk itself. Role 7 nests a second adapter of role 14, which keeps the JpegQuirk.
     * Every other code keeps the value of a ValueQuirk, or null when there is none.
     */
    constructor(q0: q0_2, i: Int) {
        type = i
        when (i) {
            1 -> target = q0.b(CaptureQuirk::class.java) as CaptureQuirk?
            7 -> target = ScanAdapter(q0, 14)
            14 -> target = q0.b(JpegQuirk::class.java) as JpegQuirk?
            else -> {
                val quirk = q0.b(ValueQuirk::class.java) as ValueQuirk?
                if (quirk == null) {
                    target = null
                } else {
                    target = quirk.value
                }
            }
        }
    }

    constructor(s: String, charset: Charset) {
        type = 16
        val encoderSet = EncoderSet(s, charset)
        val encoders = encoderSet.encoders
        val length = encoders.size
        var best = -1
        var index = 0
        // With a single encoder, no ECI markers are written and each slot holds the character's
        // UTF-16 code, not charset bytes; for example, "Ab" becomes [65, 98].
        if (length == 1) {
            target = IntArray(s.length)
            while (index < (target as IntArray).size) {
                var charAt = s[index]
                val values = target as IntArray
                if (charAt.code == -1) {
                    charAt = '\u03e8'
                }
                values[index] = charAt.code
                index++
            }
        } else {
            val inputLength = s.length
            // Row p keeps, for each encoder, the cheapest edge that has consumed p characters and
            // ends in that encoder. Row 0 is never filled; the seed call below writes into row 1.
            val paths = Array(inputLength + 1) { arrayOfNulls<PathEdge>(encoders.size) }
            // Extend the cheapest paths position by position, keeping only the current row
            extendPaths(s, encoderSet, paths, 0, null)
            for (position in 1..inputLength) {
                for (encoderIndex in encoders.indices) {
                    val edge = paths[position][encoderIndex]
                    // Row inputLength is the end, so it is not extended; extending it would read
                    // s[inputLength].
                    if (edge != null && position < inputLength) {
                        extendPaths(s, encoderSet, paths, position, edge)
                    }
                }
                // Once its edges have been extended, a row is cleared, because the surviving edges
                // still reach earlier steps through their `previous` links.
                for (encoderIndex in encoders.indices) {
                    paths[position - 1][encoderIndex] = null
                }
            }
            // Choose the final edge with the lowest cost; the strict comparison keeps the lowest
            // encoder index on a tie.
            var minCost = Int.MAX_VALUE
            for (encoderIndex in encoders.indices) {
                val edge = paths[inputLength][encoderIndex]
                if (edge != null) {
                    val cost = edge.cost
                    if (cost < minCost) {
                        best = encoderIndex
                        minCost = cost
                    }
                }
            }
            // No encoder path reached the end, for example when some character cannot be encoded
            // by any encoder the path allows.
            if (best < 0) {
                throw IllegalStateException(Texts.concat("Failed to encode \"", s, "\""))
            }
            // Walks back from the chosen edge and inserts at index 0 each time, so the list ends
            // in input order.
            val list = ArrayList<Int>()
            var edge = paths[inputLength][best]
            while (edge != null) {
                val previous = edge.previous
                val encoderIndex = edge.encoderIndex
                val ch = edge.ch
                if (ch == '\u03e8') {
                    list.add(0, 1000)
                } else {
                    val encoder = encoders[encoderIndex]
                    // Bytes are added in reverse at index 0 so that they keep their order. A
                    // character encoded as C3 A9 adds A9 and then C3, which gives C3 A9.
                    val bytes = ("" + ch).toByteArray(encoder.charset())
                    for (byteIndex in bytes.size - 1 downTo 0) {
                        list.add(0, bytes[byteIndex].toInt() and 0xff)
                    }
                }
                // An ECI marker precedes each switch of encoder
                if ((if (previous == null) 0 else previous.encoderIndex) != encoderIndex) {
                    // A missing previous edge counts as encoder 0, so a path that starts in
                    // encoder 0 gets no leading marker. Adding 256 lifts the ECI value above every
                    // byte value; an ECI value of 3 is stored as 259, and eciValue subtracts 256
                    // to recover it.
                    list.add(0, CharsetEci.forCharset(encoders[encoderIndex].charset()).value() + 256)
                }
                edge = previous
            }
            // `index` is still 0 here, because the single-encoder branch that advances it was not
            // taken.
            val size = list.size
            val values = IntArray(size)
            while (index < size) {
                values[index] = list[index]
                index++
            }
            target = values
        }
    }

    /**
     * Binds this writer to `output` and stores itself in output.a. writeGroup later passes
     * output.a to the schema, so this back reference must exist before any group is written.
     */
    constructor(output: q_2) {
        type = 27
        M_2.a(output, "output")
        target = output
        output.a = this
    }

    /**
     * Holds an EditTextHelper built around the given field; none of the methods shown here read
     * it.
     */
    constructor(text: EditText) {
        type = 9
        target = EditTextHelper(text)
    }

    /**
     * `target` stays null for every code, including 25, until a caller assigns it.
     */
    constructor(i: Int) {
        type = i
        when (i) {
            25 -> target = null
            else -> {}
        }
    }

    /**
     * Returns null when R7_2.h is missing; otherwise it passes field b before field a to
     * TypedText.
     */
    override fun getLocation(): TypedText? {
        val entry = (target as R7_2).h
        return if (entry != null) TypedText(entry.b, entry.a) else null
    }

    /**
     * The mapper runs synchronously and the result is wrapped by FutureHelpers.immediate. An
     * exception from the mapper is thrown from apply itself and is not placed inside the returned
     * future.
     */
    override fun apply(o: Any?): PendingFuture {
        return FutureHelpers.immediate((target as ValueMapper).apply(o))
    }

    /**
     * Forwards the event to the shared DiagnosticsLog forwarder.
     */
    override fun onStart() {
        DiagnosticsLog.forwarder.onStart()
    }

    /**
     * Returns the held CopiedDescriptor unchanged. Every A_2 builder method in this class returns
     * `this` without recording its argument, so those calls have no effect on what build returns.
     */
    override fun build(): B_2 {
        return this.target as CopiedDescriptor
    }

    override fun charAt(i: Int): Char {
        val values = target as IntArray
        if (i < 0 || i >= values.size) {
            throw IndexOutOfBoundsException(Texts.ofInt(i, ""))
        }
        if (isEci(i)) {
            throw IllegalArgumentException(Messages.wrap(i, "value at ", " is not a character but an ECI"))
        }
        if (i < 0 || i >= values.size) {
            throw IndexOutOfBoundsException(Texts.ofInt(i, ""))
        }
        val codePoint = values[i]
        return if (codePoint == 1000) '\uFFFF' else codePoint.toChar()
    }

    /**
     * Closes the frame that was held for the pending work; onSuccess does nothing, so the frame is
     * closed here only on failure.
     */
    override fun onFailure(e: Throwable?) {
        (this.target as ImageFrame).close()
    }

    /**
     * Forwards the result to diagnostics first and then stores the code on the held
     * ProfileInstallReceiver.
     */
    override fun onResult(i: Int, o: Any?) {
        DiagnosticsLog.forwarder.onResult(i, o)
        (target as ProfileInstallReceiver).resultCode = i
    }

    /**
     * The builder methods from here through r() all return the same instance and ignore their
     * arguments.
     */
    override fun A(additionalAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.h_2): A_2 {
        return this
    }

    /**
     * Reads every remaining cursor row and groups column 1 and column 2 into sets keyed by the
     * event id in column 0. The set for an id is created on its first row. Results are left in the
     * held map, and the method always returns null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun applyCursor(o: Any?): Any? {
        val metadataByEvent = target as HashMap<Long, MutableSet<MetadataEntry>>
        val cursor = o as Cursor
        val encoding = SQLiteEventStore.e
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            var set = metadataByEvent[id]
            if (set == null) {
                set = HashSet()
                metadataByEvent[id] = set
            }
            set.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    override fun B(): A_2 {
        return this
    }

    override fun c(parameters: List<*>): A_2 {
        return this
    }

    /**
     * Builds a DataEntry that marks the module as TYPE_THICK when ModuleCheck reports it bundled
     * and TYPE_THIN otherwise. The held options are wrapped first in H5_2 and then in I5_2.
     */
    override fun a(): DataEntry {
        val options = this.target as r5_2
        val builder = t5_2()
        builder.c = if (ModuleCheck.isBundled()) q5_2.TYPE_THICK else q5_2.TYPE_THIN
        val holder = H5_2()
        holder.a = options
        builder.e = I5_2(holder)
        return DataEntry(builder, 0)
    }

    override fun d(modality: H_2?): A_2 {
        return this
    }

    override fun f(receiver: Z_2?): A_2 {
        return this
    }

    override fun g(): A_2 {
        return this
    }

    override fun h(userDataKey: kotlin.reflect.jvm.internal.impl.descriptors.a_2): A_2 {
        return this
    }

    override fun k(type: L_2): A_2 {
        return this
    }

    /**
     * Releases the ReaderSession stored in field b of the held object.
     */
    fun releaseSession() {
        ((target as BtSmartStackProtector).b as ReaderSession).release()
    }

    override fun q(): A_2 {
        return this
    }

    override fun s(name: DescriptorName): A_2 {
        return this
    }

    override fun t(parameters: List<*>): A_2 {
        return this
    }

    override fun v(visibility: w_2): A_2 {
        return this
    }

    override fun w(owner: kotlin.reflect.jvm.internal.impl.descriptors.n_2): A_2 {
        return this
    }

    override fun x(): A_2 {
        return this
    }

    override fun y(kind: kotlin.reflect.jvm.internal.impl.descriptors.c_2): A_2 {
        return this
    }

    override fun r(): A_2 {
        return this
    }

    /**
     * Converts R7_2.p into a DetailRecord, or returns null when it is missing. Within each array,
     * null entries are skipped, and an absent array becomes an empty list.
     */
    override fun getErrorCorrection(): DetailRecord? {
        val info = (this.target as R7_2).p
        if (info != null) {
            val nameParts = info.a
            val name: DetailRecord?
            if (nameParts == null) {
                name = null
            } else {
                name = DetailRecord(
                    nameParts.a, nameParts.b, nameParts.c, nameParts.d, nameParts.e, nameParts.f, nameParts.g
                )
            }
            val first = info.b
            val second = info.c
            val textEntries = info.d
            val textList = ArrayList<TypedText>()
            if (textEntries != null) {
                for (i in textEntries.indices) {
                    val entry = textEntries[i]
                    if (entry != null) {
                        textList.add(TypedText(entry.b, entry.a))
                    }
                }
            }
            val messageEntries = info.e
            // This counter is used only by the lineEntries loop further down; the message loop
            // uses its own `i`, so the counter is still 0 when that loop starts.
            var index = 0
            val messageList = ArrayList<TypedMessage>()
            if (messageEntries != null) {
                for (i in messageEntries.indices) {
                    val entry = messageEntries[i]
                    if (entry != null) {
                        messageList.add(TypedMessage(entry.a, entry.b, entry.c, entry.d))
                    }
                }
            }
            val strings = info.f
            // Arrays.asList returns a fixed-size list backed by `strings`, so writes through it
            // change info.f; when there are no strings, the result is a new mutable list.
            val stringList = if (strings != null) Arrays.asList(*strings) else ArrayList<String>()
            val lineEntries = info.g
            val lineList = ArrayList<TypedLines>()
            if (lineEntries != null) {
                while (index < lineEntries.size) {
                    val entry = lineEntries[index]
                    if (entry != null) {
                        lineList.add(TypedLines(entry.a, entry.b))
                    }
                    index++
                }
            }
            return DetailRecord(name, first, second, textList, messageList, stringList, lineList)
        }
        return null
    }

    /**
     * Under the lock, takes the pending flash mode and clears it in one step. The use case is
     * updated only if the pending mode differs from the current one; when nothing is pending,
     * nothing happens.
     */
    fun flushPending() {
        val useCase = this.target as CaptureUseCase
        synchronized(useCase.flashModeLock) {
            val pending = useCase.flashModeLock.getAndSet(null) as Int?
            if (pending != null) {
                if (pending != useCase.currentFlashMode()) {
                    useCase.updateFlashMode()
                }
                return
            }
        }
    }

    /**
     * Copies the frame's first plane into a new packet. When a JpegQuirk is present, the bytes are
     * checked and may be trimmed to a JPEG start; otherwise the whole buffer capacity is copied as
     * it is.
     */
    fun copyJpegPacket(request: JpegRequest): SimplePacket {
        val packet = request.packet
        val owner = target as ScanAdapter
        val frame = packet.data() as ImageFrame
        val quirk = owner.target as JpegQuirk?
        var start = 0
        var bytes: ByteArray
        if (quirk != null) {
            val buffer = frame.planes()[0].buffer()
            val capacity = buffer.capacity()
            bytes = ByteArray(capacity)
            buffer.rewind()
            buffer.get(bytes)
            // Both scans start after the first two bytes, where the start-of-image marker is
            // expected.
            var searchPos = 2
            var markerPos = 2
            // Skip marker segments up to start of scan; otherwise look for a later start-of-image marker
            while (true) {
                // At each 0xFF marker, the big-endian length in the next two bytes counts its own
                // two bytes, so adding 2 moves past the marker as well. For example, FF E0 00 10
                // at position 2 moves to 2 + 16 + 2 = 20. Reaching start of scan (FF DA) leaves
                // start at 0.
                if (markerPos + 4 <= capacity && bytes[markerPos] == (-1).toByte()) {
                    if (bytes[markerPos + 1] != (-38).toByte()) {
                        markerPos += (((bytes[markerPos + 2].toInt() and 0xff) shl 8) or
                            (bytes[markerPos + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    // Used when a marker is not where one is expected. It looks for the first FF
                    // D8 from byte 2 onward; if there is none, start becomes -1 and the full copy
                    // is kept.
                    while (true) {
                        val next = searchPos + 1
                        if (next >= capacity) {
                            start = -1
                            break
                        }
                        if (bytes[searchPos] == (-1).toByte() && bytes[next] == (-40).toByte()) {
                            start = searchPos
                            break
                        }
                        searchPos = next
                    }
                    if (start == -1) {
                        break
                    }
                }
                // When start of scan was reached, start is 0, so the copy keeps everything up to
                // the buffer limit and drops only bytes past it.
                bytes = Arrays.copyOfRange(bytes, start, buffer.limit())
                break
            }
        } else {
            val buffer = frame.planes()[0].buffer()
            bytes = ByteArray(buffer.capacity())
            buffer.rewind()
            buffer.get(bytes)
        }
        // A packet without Exif makes requireNonNull throw NullPointerException here.
        val exif = packet.exif()
        Objects.requireNonNull(exif)
        val size = packet.size()
        val rect = packet.cropRect()
        val rotation = packet.rotationDegrees()
        val matrix = packet.transform()
        val captureResult = packet.captureResult()
        return SimplePacket(bytes, exif, 256, size, rect, rotation, matrix, captureResult)
    }

    /**
     * The write methods from here on pass each value to a method of the held q_2 and do not check
     * the field number.
     */
    fun writeBool(fieldNumber: Int, value: Boolean) {
        (target as q_2).l(fieldNumber, value)
    }

    fun writeBytes(fieldNumber: Int, value: i_2?) {
        (target as q_2).m(fieldNumber, value)
    }

    /**
     * A double is written as its raw IEEE 754 bits through the same 64-bit method used by
     * writeFixed64.
     */
    fun writeDouble(fieldNumber: Int, value: Double) {
        val output = target as q_2
        output.p(fieldNumber, value.toRawBits())
    }

    fun writeEnum(fieldNumber: Int, value: Int) {
        (target as q_2).r(fieldNumber, value)
    }

    fun writeFixed32(fieldNumber: Int, value: Int) {
        (target as q_2).n(fieldNumber, value)
    }

    fun writeFixed64(fieldNumber: Int, value: Long) {
        (target as q_2).p(fieldNumber, value)
    }

    /**
     * A float is written as its raw 32-bit pattern through the same method used by writeFixed32.
     */
    fun writeFloat(fieldNumber: Int, value: Float) {
        val output = target as q_2
        output.n(fieldNumber, value.toRawBits())
    }

    /**
     * Brackets the message with tags using wire types 3 and 4, which are start group and end
     * group, and serializes the body through the back reference set in the q_2 constructor.
     */
    fun writeGroup(fieldNumber: Int, value: Any?, schema: r0_2) {
        val output = target as q_2
        val message = value as d0_2
        output.x(fieldNumber, 3)
        schema.e(message, output.a)
        output.x(fieldNumber, 4)
    }

    /**
     * writeInt32 and writeEnum call the same method, r.
     */
    fun writeInt32(fieldNumber: Int, value: Int) {
        (target as q_2).r(fieldNumber, value)
    }

    fun writeInt64(fieldNumber: Int, value: Long) {
        (target as q_2).A(fieldNumber, value)
    }

    fun writeMessage(fieldNumber: Int, value: Any?, schema: r0_2) {
        (target as q_2).t(fieldNumber, value as d0_2, schema)
    }

    fun writeSFixed32(fieldNumber: Int, value: Int) {
        (target as q_2).n(fieldNumber, value)
    }

    fun writeSFixed64(fieldNumber: Int, value: Long) {
        (target as q_2).p(fieldNumber, value)
    }

    /**
     * ZigZag mapping makes small negative numbers stay small: 0 becomes 0, -1 becomes 1, 1 becomes
     * 2 and -2 becomes 3. The result is then written with the same method as writeUInt32.
     */
    fun writeSInt32(fieldNumber: Int, value: Int) {
        (target as q_2).y(fieldNumber, (value shr 31) xor (value shl 1))
    }

    /**
     * This is the 64-bit ZigZag form; for example, -3 becomes 5. It is written through the same
     * method as writeInt64 and writeUInt64.
     */
    fun writeSInt64(fieldNumber: Int, value: Long) {
        (target as q_2).A(fieldNumber, (value shr 63) xor (value shl 1))
    }

    fun writeUInt32(fieldNumber: Int, value: Int) {
        (target as q_2).y(fieldNumber, value)
    }

    fun writeUInt64(fieldNumber: Int, value: Long) {
        (target as q_2).A(fieldNumber, value)
    }

    /**
     * Returns null when R7_2.n is missing. Otherwise its start and end become DateEntry values
     * built from their h fields, and each is null when missing.
     */
    override fun getDecoded(): DetailRecord? {
        val event = (this.target as R7_2).n
        var record: DetailRecord? = null
        if (event != null) {
            val start = event.f
            val end = event.g
            record = DetailRecord(
                event.a,
                event.b,
                event.c,
                event.d,
                event.e,
                if (start == null) null else DateEntry(start.h),
                if (end != null) DateEntry(end.h) else null
            )
        }
        return record
    }

    /**
     * Copies the fourteen fields of R7_2.q in order, or returns null when R7_2.q is missing.
     */
    override fun getExtras(): LicenseFields? {
        val fields = (this.target as R7_2).q
        var result: LicenseFields? = null
        if (fields != null) {
            result = LicenseFields(
                fields.a,
                fields.b,
                fields.c,
                fields.d,
                fields.e,
                fields.f,
                fields.g,
                fields.h,
                fields.j,
                fields.k,
                fields.l,
                fields.m,
                fields.n,
                fields.p
            )
        }
        return result
    }

    override fun getFormat(): Int {
        return (this.target as R7_2).a
    }

    override fun getLength(): Int {
        return (this.target as R7_2).f
    }

    override fun getMetadata(): TypedMessage? {
        val entry = (this.target as R7_2).g
        var result: TypedMessage? = null
        if (entry != null) {
            result = TypedMessage(
                entry.a, entry.b, entry.c, entry.d
            )
        }
        return result
    }

    /**
     * The first argument is always the constant 4, followed by the two fields of R7_2.j.
     */
    override fun getQuality(): TaggedValue? {
        val entry = (this.target as R7_2).j
        var result: TaggedValue? = null
        if (entry != null) {
            result = TaggedValue(4, entry.a, entry.b)
        }
        return result
    }

    override fun getRawBytes(): ByteArray? {
        return (this.target as R7_2).d
    }

    override fun getRawText(): String? {
        return (this.target as R7_2).c
    }

    override fun getResultPoints(): Array<Point?>? {
        return (this.target as R7_2).e
    }

    /**
     * The trailing 0 is passed as it stands after the three fields of R7_2.k.
     */
    override fun getSymbology(): DataEntry? {
        val entry = (this.target as R7_2).k
        var result: DataEntry? = null
        if (entry != null) {
            result = DataEntry(entry.a, entry.b, entry.c, 0)
        }
        return result
    }

    override fun getText(): String? {
        return (this.target as R7_2).b
    }

    override fun getTimestamp(): CoordinatePair? {
        val entry = (this.target as R7_2).m
        var result: CoordinatePair? = null
        if (entry != null) {
            result = CoordinatePair(entry.a, entry.b)
        }
        return result
    }

    override fun getUrl(): LinkEntry? {
        val entry = (this.target as R7_2).l
        var result: LinkEntry? = null
        if (entry != null) {
            result = LinkEntry(entry.a, entry.b, 0)
        }
        return result
    }

    /**
     * Counts every slot, so ECI markers count toward the length even though charAt rejects them.
     */
    override fun length(): Int {
        return (this.target as IntArray).size
    }

    /**
     * The bounds come from the minimum and maximum coordinates; points (1,5) and (4,2) give
     * Rect(1, 2, 4, 5). An empty array keeps the starting extremes and gives Rect(Int.MAX_VALUE,
     * Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE).
     */
    override fun getBoundingBox(): Rect? {
        val points = (this.target as R7_2).e
        if (points != null) {
            var maxX = Int.MIN_VALUE
            var maxY = Int.MIN_VALUE
            var minX = Int.MAX_VALUE
            var minY = Int.MAX_VALUE
            var index = 0
            while (index < points.size) {
                val point = points[index]
                minX = Math.min(minX, point.x)
                maxX = Math.max(maxX, point.x)
                minY = Math.min(minY, point.y)
                maxY = Math.max(maxY, point.y)
                index++
            }
            return Rect(minX, minY, maxX, maxY)
        }
        return null
    }

    /**
     * Reports the selection as handled only when the navigation view has a listener and that
     * listener accepts the item.
     */
    override fun onMenuItemSelected(menu: MenuModel?, menuItem: MenuItem?): Boolean {
        val listener = (target as NavigationView).h_3
        return listener != null && listener.onNavigationItemSelected(menuItem)
    }

    override fun onMenuModeChange(menu: MenuModel?) {}

    /**
     * For role 19, the bottom, left and right insets are copied to the panel and the insets are
     * returned unchanged. Any other role treats `target` as a CoordinatorLayout and does work only
     * when the insets differ from those it last stored.
     */
    override fun onApplyWindowInsets(
        view: View?,
        insets: InsetsState?
    ): InsetsState? {
        var current = insets
        when (this.type) {
            19 -> {
                val panel = target as InsetPanel
                panel.insetBottom = current!!.insetBottom()
                panel.insetLeft = current.insetLeft()
                panel.insetRight = current.insetRight()
                panel.applyInsets()
                return current
            }
            else -> {
                val layout = target as CoordinatorLayout
                if (!Objects.equals(layout.q, current)) {
                    layout.q = current
                    // A top inset marks the layout as needing to draw; without one, drawing is
                    // skipped unless there is a background.
                    layout.r = current!!.insetTop() > 0
                    layout.setWillNotDraw(!layout.r && layout.background == null)
                    // Passes the insets to the behavior of each child that fits system windows, in
                    // child order. Each behavior receives what the previous one returned, and the
                    // loop stops once the insets are consumed.
                    if (!current.impl.isConsumed()) {
                        val childCount = layout.childCount
                        var i = 0
                        while (i < childCount) {
                            val child = layout.getChildAt(i)
                            val viewRegistry = InsetsViewHelper.viewRegistry
                            if (child.fitsSystemWindows) {
                                @Suppress("UNCHECKED_CAST")
                                val behavior = (child.layoutParams as androidx.coordinatorlayout.widget.c_2).a
                                    as CoordinatorLayout.Behavior<View>?
                                if (behavior != null) {
                                    current = behavior.onApplyWindowInsets(layout, child, current!!)
                                    if (current!!.impl.isConsumed()) {
                                        break
                                    }
                                }
                            }
                            i++
                        }
                    }
                    layout.requestLayout()
                }
                return current
            }
        }
    }

    override fun onSuccess(result: Any?) {}

    override fun subSequence(
        i: Int,
        i2: Int
    ): CharSequence {
        // `i == i2` gives an empty result. The result is a new StringBuilder, and any ECI inside
        // the range throws IllegalArgumentException.
        if (i < 0 || i > i2 || i2 > (target as IntArray).size) {
            throw IndexOutOfBoundsException(Texts.ofInt(i, ""))
        }
        val sb = StringBuilder()
        var i3 = i
        while (i3 < i2) {
            if (isEci(i3)) {
                throw IllegalArgumentException(Messages.wrap(i3, "value at ", " is not a character but an ECI"))
            }
            sb.append(charAt(i3))
            i3++
        }
        return sb
    }

    override fun toString(): String {
        return when (type) {
            16 -> {
                val builder = StringBuilder()
                var i = 0
                while (i < (target as IntArray).size) {
                    if (i > 0) {
                        builder.append(", ")
                    }
                    if (isEci(i)) {
                        builder.append("ECI(")
                        builder.append(eciValue(i))
                        builder.append(')')
                    } else if (charAt(i) < '\u0080') {
                        builder.append('\'')
                        builder.append(charAt(i))
                        builder.append('\'')
                    } else {
                        builder.append(charAt(i).code)
                    }
                    i++
                }
                builder.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * A value from 256 through 999 is an ECI marker; 1000 and anything below 256 are not. An index
     * outside the array throws instead of returning false.
     */
    override fun isEci(i: Int): Boolean {
        if (i >= 0) {
            val values = target as IntArray
            if (i < values.size) {
                val value = values[i]
                return value > 255 && value <= 999
            }
        }
        throw IndexOutOfBoundsException(Texts.ofInt(i, ""))
    }

    /**
     * Undoes the +256 offset added during encoding, so 259 returns 3. A character slot throws
     * IllegalArgumentException.
     */
    override fun eciValue(i: Int): Int {
        val values = target as IntArray
        if (i < 0 || i >= values.size) {
            throw IndexOutOfBoundsException(Texts.ofInt(i, ""))
        }
        if (!isEci(i)) {
            throw IllegalArgumentException(Messages.wrap(i, "value at ", " is not an ECI but a character"))
        }
        return values[i] - 256
    }

    /**
     * Asks the event store for contexts using ContextQuery.INSTANCE and hands each one to the
     * scheduler with the arguments 1 and false. It always returns null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        val initializer = target as WorkInitializer
        val store = initializer.b as SQLiteEventStore
        for (context in store.r(ContextQuery.INSTANCE) as Iterable<com.google.android.datatransport.runtime.e_2>) {
            (initializer.c as WorkScheduler).schedule(context, 1, false)
        }
        return null
    }

    /**
     * Only HTTP and HTTPS streams are wrapped in FlushedStream. Every other stream is returned as
     * the delegate produced it. The obj argument is forwarded to the delegate.
     */
    override fun getStream(str: String?, obj: Any?): InputStream? {
        // The delegate is called before the scheme is checked, so its stream, or its exception,
        // comes first for every scheme.
        val stream = (target as com.nostra13.universalimageloader.core.download.d_2)
            .getStream(str, obj)
        return when (com.nostra13.universalimageloader.core.download.c_2.b(str)) {
            com.nostra13.universalimageloader.core.download.c_2.HTTP,
            com.nostra13.universalimageloader.core.download.c_2.HTTPS -> FlushedStream(
                stream
            )
            else -> stream
        }
    }

    companion object {
        @JvmStatic
        @Throws(CaptureException::class)
        fun toJpegImage(request: JpegRequest): SimplePacket {
            // Encodes the frame as a JPEG cropped to cropRect and rotated by the packet's
            // rotation, then reads Exif back from those bytes. The two CaptureException codes, 1
            // and 0, tell an encoding failure apart from an Exif failure.
            val packet = request.packet
            val frame = packet.data() as ImageFrame
            val rect = packet.cropRect()
            val code: ByteArray
            try {
                code = YuvToJpeg.convert(frame, rect, request.quality, packet.rotationDegrees())
            } catch (e: JpegEncodeException) {
                throw CaptureException(
                    1,
                    "Failed to encode the image to JPEG.",
                    e
                )
            }
            val exif: ExifData
            try {
                val stream = ByteArrayInputStream(code)
                exif = ExifData(ExifReader(stream))
            } catch (e: IOException) {
                throw CaptureException(
                    0,
                    "Failed to extract Exif from YUV-generated JPEG",
                    e
                )
            }
            // The output is the size of the crop, so the crop rectangle starts again at the
            // origin. The transform is moved by the old crop offset: a crop at (100,50)-(740,530)
            // gives 640x480 and a translation of (-100,-50).
            val size = Size(rect.width(), rect.height())
            val cropRect = Rect(0, 0, rect.width(), rect.height())
            val rotation = packet.rotationDegrees()
            val matrix = packet.transform()
            val normalizedRect = Transforms.NORMALIZED_RECT
            val transform = Matrix(matrix)
            transform.postTranslate((-rect.left).toFloat(), (-rect.top).toFloat())
            val captureResult = packet.captureResult()
            return SimplePacket(code, exif, 256, size, cropRect, rotation, transform, captureResult)
        }

        /**
         * Offers an edge for s[i] in each allowed encoder and stores it in row i+1 of `paths`. An
         * encoder's slot is replaced only by a strictly cheaper edge, so on equal cost the earlier
         * edge stays.
         */
        @JvmStatic
        fun extendPaths(
            s: String,
            encoderSet: EncoderSet,
            paths: Array<Array<PathEdge?>>,
            i: Int,
            previous: PathEdge?
        ) {
            val charAt = s[i]
            var length = encoderSet.encoders.size
            var encoderIndex = encoderSet.priorityIndex
            // When a priority encoder is set and can encode the character, only that encoder is
            // tried, because the loop runs from its index up to index + 1. Otherwise every encoder
            // is tried from index 0.
            if (encoderIndex >= 0 && (charAt.code == -1 || encoderSet.canEncode(charAt, encoderIndex))) {
                length = encoderIndex + 1
            } else {
                encoderIndex = 0
            }
            while (encoderIndex < length) {
                if (charAt.code == -1 || encoderSet.canEncode(charAt, encoderIndex)) {
                    val next = i + 1
                    val edge = PathEdge(charAt, encoderSet, encoderIndex, previous)
                    val row = paths[next]
                    val existing = row[encoderIndex]
                    if (existing == null || existing.cost > edge.cost) {
                        row[encoderIndex] = edge
                    }
                }
                encoderIndex++
            }
        }
    }
}
