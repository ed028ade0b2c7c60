package com.fenvevo.base.common.extensions

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks arriving within [clickSpanMillis] of the last handled click
 */
internal class OnClickListenerThrottled(
    private val block: () -> Unit,
    private val clickSpanMillis: Long
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        // lastClickTime starts at 0, so the first click passes. Ignored clicks do not extend the
        // window.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickSpanMillis) {
            return
        }
        // Recorded before block runs, so a slow or throwing block still starts the window.
        lastClickTime = SystemClock.elapsedRealtime()

        block()
    }
}
