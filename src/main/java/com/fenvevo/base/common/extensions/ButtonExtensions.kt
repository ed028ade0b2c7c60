package com.fenvevo.base.common.extensions

import android.widget.Button

/**
 * Extensions function for simply hiding and showing a button's text
 */

private const val TEXT_SCALE_HIDE = 0f
private const val TEXT_SCALE_VISIBLE = 1f

fun Button.hideText() {
    // Squeezes the text to zero width without clearing it, so showText restores it.
    textScaleX = TEXT_SCALE_HIDE
}

fun Button.showText() {
    textScaleX = TEXT_SCALE_VISIBLE
}
