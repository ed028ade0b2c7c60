/*
 * Lets a fragment hand a PDF to other apps, either shared or opened for viewing. A File is first
 * turned into a content Uri through a FileProvider, then sent with a send intent through the
 * system chooser. Sharing can take an optional BroadcastReceiver, which the chooser notifies
 * through a PendingIntent once a target is picked. Every path ends in openAppChooser.
 */
package com.fenvevo.base.common.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.ACTION_VIEW
import android.content.Intent.EXTRA_STREAM
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.IntentSender
import android.net.Uri

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.fenvevo.base.common.R

import java.io.File

/**
 * Request code of the PendingIntent that notifies the share receiver.
 */
const val SHARE_PDF_FILE_REQUEST_CODE = 99

@JvmOverloads
fun Fragment.sharePdfFile(file: File?, notificationReceiver: BroadcastReceiver? = null) {
    file ?: return

    // The authority must match a FileProvider the app declares, or getUriForFile throws.
    val authority = requireContext().getString(R.string.sumup_picture_provider_authority)
    val uri = FileProvider.getUriForFile(requireContext(), authority, file)
    sharePdfFile(uri, notificationReceiver)
}

@JvmOverloads
fun Fragment.sharePdfFile(uri: Uri?, notificationReceiver: BroadcastReceiver? = null) {
    uri ?: return

    val sendIntent = Intent(ACTION_SEND).apply {
        // Lets the chosen app read the content Uri without holding its own permission.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        type = "application/pdf"
        putExtra(EXTRA_STREAM, uri)
    }

    val sender = notificationReceiver?.let {
        // Targets the receiver's own class, and FLAG_IMMUTABLE keeps the chooser from changing the
        // intent.
        Intent(requireContext(), it::class.java).let { intent ->
            PendingIntent.getBroadcast(
                requireContext(),
                SHARE_PDF_FILE_REQUEST_CODE,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
    openAppChooser(sendIntent, intentSender = sender?.intentSender)
}

fun Fragment.openAppChooser(intent: Intent, intentSender: IntentSender? = null) {
    // Shows nothing when no installed app can handle the intent.
    if (intent.resolveActivity(requireActivity().packageManager) != null) {
        startActivity(Intent.createChooser(intent, null, intentSender))
    }
}

fun Fragment.viewPdf(uri: Uri) {
    val intent = Intent().apply {
        action = ACTION_VIEW
        setDataAndType(uri, "application/pdf")
        flags = FLAG_GRANT_READ_URI_PERMISSION or FLAG_ACTIVITY_NEW_TASK
    }
    openAppChooser(intent)
}
