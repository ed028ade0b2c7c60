package androidx.camera.core.impl

import androidx.fragment.app.Fragment
import androidx.lifecycle.n0_2
import androidx.lifecycle.p0_2
import androidx.recyclerview.widget.RecyclerView

import callback.ConfigCallback

import com.google.android.gms.internal.mlkit_vision_barcode.g0_2
import com.google.android.gms.internal.mlkit_vision_barcode.h0_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.z0_2
import com.google.android.gms.internal.mlkit_vision_common.c_2
import com.google.android.gms.internal.mlkit_vision_common.d_2

import `j$`.util.DesugarCollections

import java.util.HashMap

import viewmodel.CreationExtras

object CodeHelpers {
    @JvmStatic
    fun appendFragment(sb: String, fragment: Fragment?, tail: String?): String {
        return StringBuilder(sb).append(fragment).append(tail).toString()
    }
    @JvmStatic
    fun appendClassName(sb: String, clazz: Class<*>?, tail: String?): String {
        return StringBuilder(sb).append(clazz).append(tail).toString()
    }
    @JvmStatic
    fun appendObject(sb: String, obj: Any?): String {
        return StringBuilder(sb).append(obj).toString()
    }
    @JvmStatic
    fun concatToBuilder(sb: String, s1: String?, s2: String?): StringBuilder {
        return StringBuilder(sb).append(s1).append(s2)
    }
    @JvmStatic
    fun createBarcodeClassMap(clazz: Class<*>?, obj: g0_2?): HashMap<Class<*>?, g0_2?> {
        return HashMap<Class<*>?, g0_2?>().apply { this[clazz] = obj }
    }
    @JvmStatic
    fun createCommonClassMap(clazz: Class<*>?, obj: c_2?): HashMap<Class<*>?, c_2?> {
        return HashMap<Class<*>?, c_2?>().apply { this[clazz] = obj }
    }
    @JvmStatic
    fun copyAsUnmodifiableMap(map: HashMap<*, *>): Map<*, *> {
        return DesugarCollections.unmodifiableMap(HashMap(map))
    }
    @JvmStatic
    fun appendClassNameTo(clazz: Class<*>, sb: StringBuilder, tail: String?) {
        sb.append(clazz.name)
        sb.append(tail)
    }
    @JvmStatic
    fun appendAllParts(sb: StringBuilder, p1: String?, p2: String?, p3: String?, p4: String?) {
        sb.append(p1).append(p2).append(p3).append(p4)
    }
    @JvmStatic
    fun copyUnmodifiableVoid(map: HashMap<*, *>) {
        DesugarCollections.unmodifiableMap(HashMap(map))
    }
    @JvmStatic
    fun computeSizeSum(field: Int, value: Int, otherValue: Int): Int =
        z0_2.s(field) + value + otherValue

    @JvmStatic
    fun computeProtoSizeSum(field: Int, length: Int, dataLen: Int, sizeLen: Int): Int =
        androidx.datastore.preferences.protobuf.q_2.j(field) + length + dataLen + sizeLen

    @JvmStatic
    fun multiplySizeAndAdd(field: Int, size: Int, otherValue: Int): Int =
        z0_2.s(field) * size + otherValue

    @JvmStatic
    fun computeSizeSum4(field: Int, a: Int, b: Int, c: Int): Int =
        z0_2.s(field) + a + b + c

    @JvmStatic
    fun computeTinkSizeSum(field: Int, varintSize: Int, length: Int): Int =
        com.google.crypto.tink.shaded.protobuf.q_2.h(field) + varintSize + length

    @JvmStatic
    fun hasConfigOption(config: s0_2, option: N_2<*>?): Boolean =
        config.i().k(option)

    @JvmStatic
    fun createViewModel(factory: p0_2, modelClass: Class<*>, extras: CreationExtras): n0_2 =
        factory.create(modelClass)

    @JvmStatic
    fun applyConfig(config: s0_2, other: ConfigCallback?) =
        config.i().L(other)

    @JvmStatic
    fun getNullableSessionOption(options: L0_2): N0_2? =
        options.f(L0_2.C0) as N0_2?

    @JvmStatic
    fun getOptionOrNull(config: s0_2, option: N_2<*>?): O_2? =
        config.i().D(option)

    @JvmStatic
    fun getOptionSet(config: s0_2, option: N_2<*>?): Set<*>? =
        config.i().F(option)

    @JvmStatic
    fun getIntOption(options: L0_2): Int =
        options.f(L0_2.x0) as Int

    @JvmStatic
    fun getIntOptionOrDefault(options: L0_2): Int =
        options.v(L0_2.x0, 0) as Int

    @JvmStatic
    fun getFlagOption(options: L0_2): Boolean =
        options.v(L0_2.B0, false) as Boolean

    @JvmStatic
    fun getAltFlagOption(options: L0_2): Boolean =
        options.v(L0_2.A0, false) as Boolean

    @JvmStatic
    fun getAllOptionKeys(config: s0_2): Set<*> =
        config.i().s()

    @JvmStatic
    fun getOptionValue(config: s0_2, option: N_2<*>?): Any? =
        config.i().f(option)

    @JvmStatic
    fun putOptionValue(config: s0_2, option: N_2<*>?, value: Any?): Any? =
        config.i().v(option, value)

    @JvmStatic
    fun retrieveOption(config: s0_2, option: N_2<*>?, optionValue: O_2?): Any? =
        config.i().r(option, optionValue)

    @JvmStatic
    fun computeSizeOne(size: Int, length: Int, someVariable: Int): Int =
        androidx.datastore.preferences.protobuf.q_2.i(size) + length + someVariable

    @JvmStatic
    fun scaleAndOffset(a: Int, b: Int, c: Int, d: Int): Int =
        a * b / c + d

    @JvmStatic
    fun hashWithSeed(seed: Int, multiplier: Int, value: String): Int =
        (seed + value.hashCode()) * multiplier

    @JvmStatic
    fun newBarcodeOptions(map: HashMap<*, *>): h0_2 {
        DesugarCollections.unmodifiableMap(HashMap(map))
        return h0_2()
    }

    @JvmStatic
    fun newCommonOptions(map: HashMap<*, *>): d_2 {
        DesugarCollections.unmodifiableMap(HashMap(map))
        return d_2()
    }

    @JvmStatic
    fun appendExceptionLabel(recycler: RecyclerView, sb: StringBuilder): String {
        sb.append(recycler.exceptionLabel())
        return sb.toString()
    }

    @JvmStatic
    fun concatClassName(clazz: Class<*>?, str: String): String {
        return StringBuilder(str).append(clazz).toString()
    }

    @JvmStatic
    fun appendClassNameAndString(clazz: Class<*>, sb: StringBuilder, tail: String?): String {
        sb.append(clazz.name)
        sb.append(tail)
        return sb.toString()
    }

    @JvmStatic
    fun appendExceptionMessage(e: Exception, sb: StringBuilder): String {
        sb.append(e.message)
        return sb.toString()
    }

    @JvmStatic
    fun appendArgumentMessage(e: IllegalArgumentException, sb: StringBuilder): String {
        sb.append(e.message)
        return sb.toString()
    }

    @JvmStatic
    fun prefixWithClassName(value: Any, prefix: String): String {
        return prefix + value::class.java.name
    }

    @JvmStatic
    fun buildIndexedString(base: String, i: Int, j: Int, suffix: String?): String {
        return StringBuilder(base).append(i).append(suffix).append(j).toString()
    }
}
