/*
 * Converts dp and sp sizes to pixels with TypedValue.applyDimension and the context's display
 * metrics.
 */
package com.fenvevo.base.common.util

import android.content.Context
import android.util.TypedValue

fun Float.dpToPx(context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        context.resources.displayMetrics
    )
}

fun Int.toDp(context: Context): Int {
    // Gives pixels cut toward zero, so 3 dp at density 2.625 gives 7.875 and returns 7.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}

fun Int.toSp(context: Context): Int {
    // Sp scaling also applies the user's font scale, so the result changes with the text-size
    // setting.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}
