/*
 * Copies text to the system clipboard as one plain-text clip tagged with the given label,
 * replacing the current primary clip.
 */
package com.fenvevo.base.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

fun Context.copyToClipboard(text: CharSequence, label: String) {
    val clipBoard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = ClipData.newPlainText(label, text)
    clipBoard.setPrimaryClip(clipData)
}
