package com.fenvevo.base.common.util

import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Rounds up a Double value to two decimal places and converts it into cents.
 * Examples:
 * 0.183 -> 18
 * 34.8333 -> 3483
 */
fun Double.convertToCents(): Long {
    // NaN is rejected here with an explicit message before any rounding.
    if (this.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // Rounds to the nearest cent, ties toward positive infinity: 34.8333 * 100 = 3483.33 -> 3483.
    return (this * 100).roundToLong()
}

/**
 * Rounds up a Double value to two decimal places.
 * Example:
 * 12.3685 -> 12.37
 * */
fun Double.formatToTwoDecimals(): Double {
    if (this.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // The result is a Double, so 12.37 is the nearest binary value, not an exact one.
    return (this * 100).roundToInt() / 100.0
}

/**
 * Divides a Long value by 100 and converts it into a decimal amount.
 * Example:
 * 1235 -> 12.35
 */
fun Long.convertCentsToDoubleAmount(): Double {
    return this / 100.0
}
