/*
 * Hides the soft keyboard for this field's window; does nothing if no input method service is
 * returned.
 */
package com.fenvevo.base.common.extensions

import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.fenvevo.designlib.circuitui.components.SumUpTextField

fun SumUpTextField.hideKeyboard() {
    val im = ContextCompat.getSystemService(context, InputMethodManager::class.java)
    if (im is InputMethodManager) {
        im.hideSoftInputFromWindow(windowToken, 0)
    }
}
