package com.fenvevo.base.common.util

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Formats the BigDecimal to a human-readable price
 */
fun BigDecimal.formatAmountDecimal(decimalPlaces: Int? = null): String {
    val numberFormatter = NumberFormat.getInstance()
    // With no decimalPlaces the value's own scale is kept, so 12.50 prints two fraction digits and
    // 12 prints none.
    val fractionalDigits = decimalPlaces ?: countFractionalDigits()
    numberFormatter.apply {
        // Grouping is off, so 1234.5 prints without separators; the decimal separator still
        // follows the default locale.
        isGroupingUsed = false
        minimumFractionDigits = fractionalDigits
        maximumFractionDigits = fractionalDigits
    }
    return numberFormatter.format(this)
}

/**
 * Formats the BigDecimal into a human-readable price according to the currency code
 */
fun BigDecimal.formatAmountDecimal(currencyCode: String): String? {
    // Returns null when anything inside throws for this currency code.
    return runCatching {
        formatAmountDecimal(decimalPlaces = LocalMoneyFormatUtils.getDecimalPlaces(currencyCode))
    }.getOrNull()
}

/**
 * Returns the number of digits after the decimal point
 */
fun BigDecimal.countFractionalDigits(): Int {
    val scale = this.scale()
    // A negative scale, as in 1E+3, counts as zero fraction digits.
    return if (scale > 0) scale else 0
}

fun BigDecimal?.orZero(): BigDecimal {
    return this ?: BigDecimal.ZERO
}

fun BigDecimal?.isNullOrZero(): Boolean = (this == null || this.signum() == 0)

fun String.parseBigDecimal(): BigDecimal? = runCatching {
    val decimalFormat = NumberFormat.getInstance() as DecimalFormat
    // Without this, parse returns Long or Double and the cast below would fail.
    decimalFormat.isParseBigDecimal = true
    decimalFormat.parse(this) as BigDecimal
}.getOrNull()
