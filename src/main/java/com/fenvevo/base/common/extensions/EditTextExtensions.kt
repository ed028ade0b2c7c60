package com.fenvevo.base.common.extensions

import android.text.Editable
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.getSystemService

/**
 * A null Editable yields an empty string.
 */
val Editable?.text: String
    get() = this?.toString() ?: ""

fun EditText.setTextAndSelectEnd(text: CharSequence) {
    setText(text)
    setSelection(text.length)
}

/** Set max length in EditText enabled by code */
fun EditText.maxLength(maxLength: Int) {
    require(maxLength >= 1) { "The maxLength parameter cannot be less than 1" }
    // Replaces all existing input filters rather than adding to them.
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

/**
 * Post a Runnable with showSoftInput function to show a keyboard on this View
 * Usages: if you set focus programmatically on a EditText, then the keyboard is not shown automatically
 *         and sometimes it's better to delay this task
 */
fun EditText.showKeyboard() {
    run {
        post {
            requestFocus()
            // If the service is unavailable, focus is still requested but no keyboard is shown.
            val inputMethodManager = context.getSystemService<InputMethodManager>()
            inputMethodManager?.showSoftInput(
                /* view = */ this,
                /* flags = */ InputMethodManager.SHOW_IMPLICIT,
            )
        }
    }
}
