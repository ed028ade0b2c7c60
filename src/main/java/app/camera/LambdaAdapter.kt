/*
 * Wraps several unrelated one-argument lambdas behind a single invoke, with kind choosing the
 * branch. Kinds 0 to 2 feed a ScannerCallback with an integer, a zoom level, or a list of scanned
 * barcodes converted to maps, and they return Unit. Kind 3 renders a collection element, kind 4
 * calls the x_2 held in delegate, and any other kind builds a regex match group for an index.
 */
package app.camera

import app.barcode.ScannedBarcode
import app.camerax.ZoomInfo
import app.collections.BaseCollection
import app.collections.CollectionUtils
import app.functional.UnaryInvokable
import app.mapping.BarcodeMapper
import app.ranges.RangeUtils
import app.regex.MatchGroupList
import app.regex.MatchGroupValue

import java.util.regex.Matcher

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.x_2

/**
 * Single-argument function whose [kind] selects which wrapped behaviour runs on [delegate].
 */
class LambdaAdapter(@JvmField val delegate: Any?, @JvmField val kind: Int) : UnaryInvokable {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val callback = delegate as ScannerCallback
                val value = p1 as Int?
                callback.invoke(value!!)
                return Unit
            }
            1 -> {
                (delegate as ScannerCallback).invoke((p1 as ZoomInfo).zoomLevel().toDouble())
                return Unit
            }
            2 -> {
                val callback = delegate as ScannerCallback
                val list = p1 as List<*>?
                val iterable: Iterable<*> = list!!
                val capacity = CollectionUtils.sizeOrDefault(iterable)
                // The list is presized from the iterable's size to avoid regrowth while mapping.
                val mapped = ArrayList<Any?>(capacity)
                for (item in iterable) {
                    val barcode = item as ScannedBarcode?
                    mapped.add(BarcodeMapper.toMap(barcode!!))
                }
                // An empty result is reported as null.
                if (mapped.isEmpty()) {
                    callback.invoke(null)
                } else {
                    callback.invoke(mapped)
                }
                return Unit
            }
            // A collection that contains itself would recurse forever in toString, so that element
            // is printed as a marker instead.
            3 -> return if (p1 === delegate as BaseCollection) "(this Collection)" else p1.toString()
            4 -> {
                val provider = delegate as x_2
                return provider.invoke()
            }
            else -> {
                val groups = delegate as MatchGroupList
                val index = p1 as Int
                // Matcher.start and end throw IndexOutOfBoundsException when index is not a group
                // of the pattern.
                val matcher = groups.result.matcher as Matcher
                val range = RangeUtils.until(matcher.start(index), matcher.end(index))
                val group: MatchGroupValue?
                // A negative start means the group did not take part in the match.
                if (range.first >= 0) {
                    val text: String = matcher.group(index)
                    group = MatchGroupValue(text, range)
                } else {
                    group = null
                }
                return group
            }
        }
    }
}
