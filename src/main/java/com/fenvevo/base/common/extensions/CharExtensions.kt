package com.fenvevo.base.common.extensions

import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Detects if a char is a decimal separator in given locale Java Api Symbols.
 */
fun Char.isDecimalSeparator(locale: Locale = Locale.getDefault()): Boolean {
    val decimalFormatSymbols = DecimalFormatSymbols(locale)

    // The grouping separator also counts, so in Locale.US both '.' and ',' return true.
    return listOf(
        decimalFormatSymbols.decimalSeparator,
        decimalFormatSymbols.monetaryDecimalSeparator,
        decimalFormatSymbols.groupingSeparator
    ).contains(this)
}
